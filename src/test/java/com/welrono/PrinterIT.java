package com.welrono;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.MemoryImageSource;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.jar.JarOutputStream;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs MCASmart against the stand-in in stubs/, installed from the packaged jar. The printers come
 * from MCASMART_DEVICES in the failsafe configuration.
 */
public class PrinterIT implements ErrorCodes {

	/**
	 * Set by a test so that release() can free the device even when an assertion fails.
	 */
	private MCASmart printer;

	@BeforeClass
	public static void install() throws IOException {
		MCALibTools.checkInstall("target/MCASmart.jar", "target");
	}

	@After
	public void release() {
		// Null when the test opened nothing or its open threw.
		if (printer != null)
			assertEquals(SM_SUCCESS, printer.ReleaseInstance());
	}

	@Test
	public void installLoadsTheBridge() throws Exception {
		// The static form returns the names joined by commas.
		assertEquals("SMART-51,SMART-70", MCASmart.getDeviceList());
		try {
			// A missing jar must raise an IOException whose message quotes the path.
			MCALibTools.checkInstall("target/missing/MCASmart.jar", "target");
			fail();
		} catch (IOException e) {
			assertTrue(e.getMessage().contains("\"target/missing/MCASmart.jar\""));
		}
		File empty = new File("target/empty/MCASmart.jar");
		empty.getParentFile().mkdirs();
		// An empty but valid archive makes checkInstall throw NullPointerException.
		new JarOutputStream(new FileOutputStream(empty)).close();
		try {
			MCALibTools.checkInstall(empty.getPath(), "target/empty");
			fail();
		} catch (NullPointerException e) {
		}
		// Linux only: no open descriptor may still refer to the empty jar, so the failed install
		// must have closed it.
		for (File fd : new File("/proc/self/fd").listFiles())
			assertNotEquals(empty.getCanonicalPath(), fd.getCanonicalPath());

		// checkInstall() finds the jar from its own class; its path is read without the leading slash.
		File jar = new File("target/a+b/MCASmart.jar");
		jar.getParentFile().mkdirs();
		Files.copy(new File("target/MCASmart.jar").toPath(), jar.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// The child JVM has the copied jar first on its class path and runs in "/", so relative
		// paths can't find the jar there.
		ProcessBuilder run = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", jar.getAbsolutePath() + File.pathSeparator
				+ new File("target/test-classes").getAbsolutePath(), PrinterIT.class.getName()).directory(new File("/")).inheritIO();
		run.environment().put("windir", new File("target/windows").getAbsolutePath());
		// Exit code 0 means the argument-free checkInstall() succeeded in the child.
		assertEquals(0, run.start().waitFor());
	}

	/**
	 * Entry point for the child process started by installLoadsTheBridge.
	 */
	public static void main(String[] args) throws IOException {
		MCALibTools.checkInstall();
	}

	@Test
	public void findPrinters() {
		ArrayList<String> names = new ArrayList<String>();
		assertEquals(SM_SUCCESS, MCASmart.GetDeviceList(names));
		assertEquals(Arrays.asList("SMART-51", "SMART-70"), names);
	}

	@Test
	public void openAndRelease() throws IOException {
		try {
			MCASmart.getInstance("SMART-99");
			fail();
		} catch (IOException e) {
			// A lowercase name still returns an instance, and its last error is expected to be
			// SM_F_NOTEXISTDEV.
			assertEquals(SM_F_NOTEXISTDEV, MCASmart.getInstance("smart-51").GetLastSMError());
		}
		printer = MCASmart.getInstance("SMART-51");
		try {
			// Only one device can be open at a time, so a second open fails while SMART-51 is
			// held.
			MCASmart.getInstance("SMART-70");
			fail();
		} catch (IOException e) {
		}
		try {
			MCASmart.getInstance(" ");
			fail();
		} catch (NullPointerException e) {
		}
		// Releasing frees the slot, so the other device can then be opened.
		assertEquals(SM_SUCCESS, printer.ReleaseInstance());
		printer = MCASmart.getInstance("SMART-70");
		assertEquals("S70B0002", printer.GetSerialNumber());
	}

	@Test
	public void lockAndPassword() throws IOException {
		printer = MCASmart.getInstance("SMART-70");
		// A fresh instance has the empty password, so only "" locks it.
		assertEquals(MCA_F_INCORRECT_PW, printer.Lock("wrong"));
		assertEquals(SM_SUCCESS, printer.Lock(""));
		// While locked, card moves fail and track reads return null.
		assertEquals(MCA_F_LOCKED, printer.CardIn());
		assertNull(printer.ReadMagneticTrack(1));
		assertEquals(SM_SUCCESS, printer.Unlock("", 0));
		assertEquals(SM_SUCCESS, printer.ChangePassword("", "secret"));
		// After the change, the old empty password no longer unlocks.
		assertEquals(MCA_F_INCORRECT_PW, printer.Unlock("", 0));
		assertEquals(SM_SUCCESS, printer.Lock("secret"));
		assertEquals(SM_SUCCESS, printer.Unlock("secret", 0));
		assertEquals(SM_SUCCESS, printer.CardIn());
	}

	@Test
	public void propertiesAndCounters() throws IOException {
		printer = MCASmart.getInstance("SMART-70");
		assertEquals("S70B0002", printer.GetSerialNumber());
		assertEquals(RibbonTypes.SMART_RIBBON_hYMCKO, printer.GetRibbonType());
		assertEquals(SM_SUCCESS, printer.CardIn());
		assertEquals(SM_SUCCESS, printer.ICHeadContact());
		assertEquals(SM_SUCCESS, printer.ReadMS(new String[3]));
		// In request order: no image printed, one ReadMS, one head contact, and a temperature of
		// 0.
		assertArrayEquals(new int[] { 0, 1, 1, 0 },
				printer.GetDeviceInfo(PrinterInfo.IMAGE_COUNT, PrinterInfo.MAGNET_COUNT, PrinterInfo.CONTACT_COUNT, PrinterInfo.TEMPERATURE));
		// One unsupported kind makes the whole call return null and leaves SM_F_INVALIDPARAM as
		// the last error.
		assertNull(printer.GetDeviceInfo(PrinterInfo.IMAGE_COUNT, 8));
		assertEquals(SM_F_INVALIDPARAM, printer.GetLastSMError());
	}

	@Test
	public void cardMoves() throws IOException {
		printer = MCASmart.getInstance("SMART-70");
		// Ejecting needs a card inside, and inserting needs none.
		assertEquals(SM_F_NOCARDISINSIDE, printer.CardOut());
		assertEquals(SM_SUCCESS, printer.CardIn());
		assertEquals(SM_F_CARDISINSIDE, printer.CardIn());
		assertEquals(SM_SUCCESS, printer.CardOut());
		assertEquals(SM_SUCCESS, printer.CardIn());
		// CardOutBack also ejects, so the next CardOutBack finds no card.
		assertEquals(SM_SUCCESS, printer.CardOutBack());
		assertEquals(SM_F_NOCARDISINSIDE, printer.CardOutBack());
	}

	@Test
	public void icHead() throws IOException {
		printer = MCASmart.getInstance("SMART-70");
		// Head contact needs an inserted card.
		assertEquals(SM_F_NOCARDISINSIDE, printer.ICHeadContact());
		assertEquals(SM_SUCCESS, printer.CardIn());
		assertEquals(SM_SUCCESS, printer.ICHeadContact());
		assertEquals(SM_SUCCESS, printer.ICHeadDiscontact());
		// Only the contact is counted; the discontact adds nothing.
		assertEquals(1, printer.GetDeviceInfo(PrinterInfo.CONTACT_COUNT)[0]);
	}

	@Test
	public void printImages() throws IOException {
		printer = MCASmart.getInstance("SMART-70");
		File color = new File("target/color.png");
		File overlay = new File("target/overlay.jpg");
		ImageIO.write(new BufferedImage(40, 25, BufferedImage.TYPE_INT_RGB), "png", color);
		ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "jpg", overlay);
		// The fourth argument is the overlay, and printing fails while no card is inside.
		assertEquals(SM_F_NOCARDISINSIDE, printer.PrintImage(color, null, null, overlay));
		assertEquals(SM_SUCCESS, printer.CardIn());
		assertEquals(SM_SUCCESS, printer.PrintImage(color, null, null, overlay));
		assertEquals(SM_F_NOPRINTDATA, printer.PrintImage((File) null, null, null, null));
		byte[] bmp = MCASmart.imageToByte(ImageIO.read(color));
		// The bitmap is 25 pixels high, but 24 is passed, so loading fails.
		assertEquals(SM_F_IMAGELOAD, printer.PrintImage(bmp, 40, 24, null, -1, -1, null, -1, -1, null, -1, -1));
		// An animated source never completes, so the wait for it runs and is interrupted.
		MemoryImageSource source = new MemoryImageSource(40, 24, new int[40 * 24], 0, 40);
		source.setAnimated(true);
		// With the flag set beforehand, the image wait ends at once instead of blocking.
		Thread.currentThread().interrupt();
		assertEquals(SM_F_IMAGELOAD, printer.PrintImage(Toolkit.getDefaultToolkit().createImage(source), null, null, null));
		// Confirms the flag survived the failed print and clears it for later code.
		assertTrue(Thread.interrupted());
		// Only the one successful print is counted.
		assertEquals(1, printer.GetDeviceInfo(PrinterInfo.IMAGE_COUNT)[0]);
	}

	@Test
	public void magneticStripe() throws IOException {
		printer = MCASmart.getInstance("SMART-70");
		assertEquals(SM_F_NOCARDISINSIDE, printer.WriteMS("T1", "T2", null));
		assertEquals(SM_SUCCESS, printer.CardIn());
		assertEquals(SM_SUCCESS, printer.WriteMS("T1", "T2", null));
		// A null track is left as it was, so track 1 keeps T1 while tracks 2 and 3 change.
		assertEquals(SM_SUCCESS, printer.WriteMS(null, "T2B", "T3"));
		String[] tracks = new String[3];
		assertEquals(SM_SUCCESS, printer.ReadMS(tracks));
		assertArrayEquals(new String[] { "T1", "T2B", "T3" }, tracks);
		// ReadMS needs an array of exactly three entries.
		assertEquals(SM_F_INVALIDPARAM, printer.ReadMS(new String[2]));
		assertNull(printer.ReadMagneticTrack(4));
		assertEquals(SM_F_INVALIDPARAM, printer.GetLastSMError());

		assertEquals(SM_SUCCESS, printer.WriteAESMS(true, "SECRET", null, null, "0x1234"));
		assertEquals("SECRET", printer.ReadAESMagneticTrack(1, "0x1234"));
		assertNotNull(printer.ReadMagneticTrack(1));
		// The raw read of an AES track returns something other than the plain text.
		assertNotEquals("SECRET", printer.ReadMagneticTrack(1));
		// A wrong key yields null with MCA_F_READMAG.
		assertNull(printer.ReadAESMagneticTrack(1, "0x9999"));
		assertEquals(MCA_F_READMAG, printer.GetLastSMError());
		// The AES write passed null for track 2, so T2B is still there.
		assertEquals("T2B", printer.ReadMagneticTrack(2));
		assertEquals(6, printer.GetDeviceInfo(PrinterInfo.MAGNET_COUNT)[0]);
	}

	@Test
	public void setAESKey() throws IOException {
		printer = MCASmart.getInstance("SMART-70");
		// Setting a key needs the current password.
		assertEquals(MCA_F_INCORRECT_PW, printer.SetAESKey("wrong", "0x412C54BD80"));
		assertEquals(SM_SUCCESS, printer.SetAESKey("", "0x412C54BD80"));
		// A shorter key and one without the 0x prefix are both rejected.
		assertEquals(SM_F_INVALIDPARAM, printer.SetAESKey("", "0x412"));
		assertEquals(SM_F_INVALIDPARAM, printer.SetAESKey("", "412C"));
	}
}
