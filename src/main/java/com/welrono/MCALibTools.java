/*
 * Finds the folder that holds the running jar and extracts the native Windows DLLs from
 * MCASmart.jar into it, using an x64 subfolder on non-x86 JVMs. It also copies the C++ runtime
 * DLLs into System32 or SysWOW64 when they are missing. It then loads MCASmartL3JDLL.dll and hands
 * its folder to the native setLibPath. The no-argument checkInstall derives the two paths and
 * calls the two-argument checkInstall, which calls installLibrary once for each missing file. The
 * library must be loaded before setLibPath runs.
 */
package com.welrono;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

public class MCALibTools {

	/**
	 * This native method is bound only once MCASmartL3JDLL.dll has been loaded by System.load.
	 * Calling it earlier throws UnsatisfiedLinkError.
	 */
	private static native boolean setLibPath(String path);

	private static boolean checkExists(String loc) {
		File f = new File(loc);
		return f.exists();
	}

	public static void checkInstall() throws IOException {
		// For a jar the URL looks like
		// "jar:file:/C:/x/MCASmart.jar!/com/welrono/MCALibTools.class". Skipping 3 + 7 = 10
		// characters removes "jar:file:/", and for "file:/..." skipping 4 + 2 = 6 characters
		// removes "file:/".
		URL url = MCALibTools.class.getClassLoader().getResource("com/welrono/MCALibTools.class");
		File loc = null;
		if (url.getProtocol().equalsIgnoreCase("file"))
			loc = new File(url.toString().substring(url.getProtocol().length() + 2));
		else if (url.getProtocol().equalsIgnoreCase("jar"))
			loc = new File(url.toString().substring(url.getProtocol().length() + 7));
		else
			loc = new File(url.toString());

		loc = loc.getParentFile(); // get the com.welrono folder
		loc = loc.getParentFile(); // get the com folder
		// Moves up from the class file through com/welrono and com to the folder holding the jar. That
		// folder is treated as both the jar folder and the install folder.
		loc = loc.getParentFile().getParentFile();

		// The path is URL-encoded, so it is decoded here; for example, "%20" becomes a space
		// before File uses the path. A plus sign in a URL path is itself, so it is kept.
		String dlllocation = URLDecoder.decode(loc.toString().replace("+", "%2B"), "UTF-8") + File.separatorChar;
		String jarfilelocation = dlllocation + "MCASmart.jar";
		checkInstall(jarfilelocation, dlllocation);
	}

	public static void checkInstall(String jarfilelocation, String dlllocation) throws IOException {

		// "x86" or "i386" selects the jar root and the dll folder itself. Any other value, for
		// example "amd64", selects the "x64" subfolder in both places.
		String type = System.getProperty("os.arch");
		String location = "";
		if (type.equalsIgnoreCase("x86") || type.equalsIgnoreCase("i386"))
			location = "";
		else
			location = "x64";

		if (jarfilelocation == null || dlllocation == null)
			throw new NullPointerException("Given paths cannot be null");

		// The trailing separator lets the later concatenations form valid paths; "C:\x" becomes
		// "C:\x\".
		dlllocation = dlllocation.endsWith(File.separator) ? dlllocation : dlllocation + File.separator;

		JarFile jar = null;
		try {
			// The jar stays open through every extraction below and is closed in the finally
			// block.
			jar = new JarFile(jarfilelocation);
		} catch (IOException ee) {
			String loc = new File(".").getAbsolutePath();
			String msg = "An IO Exception occurred while trying to load MCASmart.jar. Current path is: \"" + loc + "\"" +
					". The Jar file that was searched for is: \"" + jarfilelocation + "\"";
			throw new IOException(msg, ee);
		}

		try {
			String filename = "MCASmartL3JDLL.dll";
			// Only missing files are extracted; an existing file with the same name is left as it
			// is. When location is empty the path has a doubled separator, which File normalizes.
			if (!checkExists(dlllocation + location + File.separator + filename)) {
				installLibrary(jar, location, filename, dlllocation + location, filename);
			}

			filename = "SmartComm2.dll";
			if (!checkExists(dlllocation + location + File.separator + filename)) {
				installLibrary(jar, location, filename, dlllocation + location, filename);
			}

			filename = "MCASmartLayer2Lib32.dll";
			if (!checkExists(dlllocation + location + File.separator + filename)) {
				installLibrary(jar, location, filename, dlllocation + location, filename);
			}

			String windir = System.getenv("windir");
			windir = windir.endsWith("\\") ? windir : windir + "\\";
			String windir64 = windir + "System32\\";
			String windir32 = windir + "SysWOW64\\";
			String MSVCR110 = "msvcr110.dll";
			String MSVCP110 = "msvcp110.dll";

			// A 64-bit JVM copies the runtime DLLs from the jar's x64 folder into System32. A
			// 32-bit JVM copies the jar-root copies into SysWOW64 when that folder exists, and
			// into System32 otherwise.
			if (location.equalsIgnoreCase("x64")) // we running on 64bit system
			{
				if (!checkExists(windir64 + MSVCP110)) {
					installLibrary(jar, location, MSVCP110, windir64, MSVCP110);
				}
				if (!checkExists(windir64 + MSVCR110)) {
					installLibrary(jar, location, MSVCR110, windir64, MSVCR110);
				}
			}
			else {
				if (new File(windir32).exists()) {// we running on 32bit system but looks like 64 bit OS is installed
					if (!checkExists(windir32 + MSVCP110)) {
						installLibrary(jar, "", MSVCP110, windir32, MSVCP110);
					}
					if (!checkExists(windir32 + MSVCR110)) {
						installLibrary(jar, "", MSVCR110, windir32, MSVCR110);
					}
				}
				else {// we running on 32bit system, and 64bit OS is not installed
					if (!checkExists(windir64 + MSVCR110)) {
						installLibrary(jar, "", MSVCR110, windir64, MSVCR110);
					}
					if (!checkExists(windir64 + MSVCP110)) {
						installLibrary(jar, "", MSVCP110, windir64, MSVCP110);
					}
				}
			}
			// dlllocation already ends with a separator, so only "x64" needs a trailing backslash.
			// An empty location leaves the path as dlllocation + "MCASmartL3JDLL.dll".
			location = location.equals("x64") ? location + "\\" : location;
			System.load(new File(dlllocation + location + "MCASmartL3JDLL.dll").getAbsolutePath());
		} finally {
			jar.close();
		}
		// This runs after the finally block has closed the jar, and only if the load succeeded.
		// For x64 the path passed is dlllocation + "x64\".
		setLibPath(dlllocation + location);
	}

	public static void installLibrary(JarFile jar, String libLoc, String dllName, String extractionFolder, String fileName) throws IOException {
		// Jar entry names use '/', so "x64" and "msvcr110.dll" become "x64/msvcr110.dll". An empty
		// libLoc looks up the name at the jar root.
		if (libLoc != null && !libLoc.equals("") && !libLoc.endsWith("/"))
			dllName = libLoc + '/' + dllName;
		ZipEntry zipItem = jar.getEntry(dllName);
		BufferedInputStream zin = new BufferedInputStream(jar.getInputStream(zipItem));
		try {
			extractionFolder = extractionFolder.endsWith("\\") ? extractionFolder : extractionFolder + "\\";
			File destinationFolder = new File(extractionFolder);
			if (!destinationFolder.exists()) {
				// mkdir creates only the last folder level; a missing parent folder stays missing.
				destinationFolder.mkdir();
			}
			File dest = new File(extractionFolder + fileName);
			// If the file already exists, createNewFile does nothing, and the FileOutputStream
			// opened next truncates the file anyway.
			dest.createNewFile();
			BufferedOutputStream fout = new BufferedOutputStream(new FileOutputStream(dest));
			try {
				int data;
				// Copies exactly getSize() bytes, the entry's uncompressed length, one byte at a
				// time through the buffered streams.
				for (long i = 0, l = zipItem.getSize(); i < l; ++i) {
					data = zin.read();
					fout.write(data);
				}
				fout.flush();
			} finally {
				fout.close();
			}
		} finally {
			zin.close();
		}

	}

}
