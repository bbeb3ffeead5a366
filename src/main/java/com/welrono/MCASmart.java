/*
 * Gives Java access to the native card printer library: locking, device lists and properties,
 * printing, magnetic tracks, AES keys, IC head contact and card movement. It adds Java helpers
 * that turn images into BMP bytes and look up error messages. A single static instance is bound to
 * one device name. getInstance opens the device through native OpenPrinter and returns that same
 * object for the same name, ignoring case. Any other name fails until ReleaseInstance closes the
 * device. The native methods work only after MCASmartL3JDLL.dll is loaded, for example by
 * MCALibTools.checkInstall.
 */
package com.welrono;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import javax.imageio.ImageIO;

public class MCASmart implements ErrorCodes {

	//////////////////////////////////////////// START MCASmart-C++ INTERFACE ///////////////////////////////////////////////////////////////////////////
	//
	//
	////////////////////////////////////
	// Authorization & Initialization //
	////////////////////////////////////
	public native int Lock(String password);

	public static native String getDeviceList();

	public static native int GetDeviceList(ArrayList<String> deviceNames);

	public native int Unlock(String password, int executeFlags);

	///////////////////////
	// Device Properties //
	///////////////////////
	public native String GetSerialNumber();

	public native int GetLastSMError();

	public native int GetRibbonType();

	public native int ChangePassword(String currentPassword, String newPassword);

	////////////////////
	// Card Printing //
	///////////////////
	//
	// Each layer is passed as its image data with width and height; a missing layer
	// is passed as null data with -1 width and height.

	public native int PrintImage(byte[] cimageData, int cwidth, int cheight, byte[] bimageData, int bwidth, int bheight, byte[] uimageData, int uwidth,
			int uheight, byte[] oimageData, int owidth, int oheight);

	////////////////////////
	// Magnetic Stripe(s) //
	////////////////////////

	public int WriteMS(String track1, String track2, String track3) {
		// Defaults checkAfterWriting to true.
		return WriteMS(true, track1, track2, track3);
	}

	public native int WriteMS(boolean checkAfterWriting, String track1, String track2, String track3);

	public native int WriteAESMS(boolean checkAfterWriting, String track1, String track2, String track3, String key);

	public native int ReadMS(String[] tracks);

	public native String ReadAESMagneticTrack(int trackNo, String key);

	public native String ReadMagneticTrack(int trackNo);

	//////////////
	// Card I/O //
	//////////////
	public native int CardIn();

	public native int CardOut();

	public native int CardOutBack();

	/**
	 * 
	 * @return 0 for a successful result, an error code otherwise
	 ***/
	private native int ClosePrinter();

	private native int OpenPrinter(String deviceName);

	public static String GetErrorMessage(int errorCode) {
		return Messages.getString(errorCode);
	}

	public static String GetErrorMessage(int errorCode, Locale locale) {
		return Messages.getString(errorCode, locale);
	}

	// //////////////////////// END MCASmart-C++ INTERFACE ///////////////////////////////////

	private static MCASmart instance = null;

	/**
	 * Holds the name used to open the current instance. Like instance, it is static and shared by
	 * every caller.
	 */
	private static String devName = null;

	/**
	 * Acts on the static instance, not on this object. It returns 0 when nothing is open. If
	 * ClosePrinter fails, the status is returned and the instance and name are kept, so a later
	 * call can try again.
	 */
	public int ReleaseInstance() {
		if (instance == null)
			return 0;
		int status = instance.ClosePrinter();
		if (status != 0)
			return status;
		devName = null;
		instance = null;
		return 0;
	}

	private MCASmart(String devName) throws IOException {
		// On a nonzero status the constructor throws, so the half-built object is never stored in
		// instance.
		int status = OpenPrinter(devName);
		if (status != 0) {
			throw new IOException("Failed to open \"" + devName.toUpperCase() + "\"");
		}
	}

	public static MCASmart getInstance(String deviceName) throws IOException {
		// A blank name such as "  " is rejected the same way as null.
		if (deviceName == null || deviceName.trim().isEmpty())
			throw new NullPointerException("Received a null pointer or an empty string as device name");

		if (instance == null) {
			instance = new MCASmart(deviceName);
			devName = deviceName;
		}
		// At this point instance is non-null. "Printer1" and "PRINTER1" share one instance, but
		// any other name throws while a device is open.
		if (instance != null && devName.equalsIgnoreCase(deviceName))
			return instance;
		else
			throw new IOException("A device is already open and connected: " + devName);

	}

	// ///////////////////////// MCA Extensions //////////////////////////

	///////////////////////////
	// Card Printing Methods //
	///////////////////////////

	public int PrintImage(File cimageFile, File bimageFile, File uimageFile, File oimageFile) throws IOException {
		Image cimage = null;
		Image bimage = null;
		Image uimage = null;
		Image oimage = null;

		if (cimageFile != null)
			cimage = ImageIO.read(cimageFile);
		if (bimageFile != null)
			bimage = ImageIO.read(bimageFile);
		if (uimageFile != null)
			uimage = ImageIO.read(uimageFile);
		if (oimageFile != null)
			oimage = ImageIO.read(oimageFile);

		return PrintImage(cimage, bimage, uimage, oimage);
	}

	public int PrintImage(Image cimg, Image bimg, Image uimg, Image oimg) {
		byte[] cimageData = imageToByte(cimg);
		byte[] bimageData = imageToByte(bimg);
		byte[] uimageData = imageToByte(uimg);
		byte[] oimageData = imageToByte(oimg);
		// A given image with null data was interrupted while loading, so it is not printed.
		if (cimg != null && cimageData == null || bimg != null && bimageData == null || uimg != null && uimageData == null || oimg != null
				&& oimageData == null)
			return SM_F_IMAGELOAD;

		// The layers go to the native call in the order c, b, u, o. An absent layer gets -1 for
		// width and height.
		return PrintImage(cimageData, cimg != null ? cimg.getWidth(null) : -1, cimg != null ? cimg.getHeight(null) : -1, bimageData, bimg != null ? bimg
				.getWidth(null) : -1, bimg != null ? bimg.getHeight(null) : -1, uimageData, uimg != null ? uimg.getWidth(null) : -1,
				uimg != null ? uimg.getHeight(null) : -1, oimageData, oimg != null ? oimg.getWidth(null) : -1,
				oimg != null ? oimg.getHeight(null) : -1);
	}

	public static byte[] imageToByte(Image img) {
		if (img == null)
			return null;
		// TYPE_INT_RGB has no alpha channel, so any transparency is dropped before the BMP is
		// encoded.
		BufferedImage bimg = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_RGB);

		Graphics2D graphics = bimg.createGraphics();
		// When drawImage reports the image is not yet fully available, the thread sleeps one
		// second before encoding; drawImage is not called again.
		boolean drawn = graphics.drawImage(img, 0, 0, null);

		ByteArrayOutputStream imageBytes = new ByteArrayOutputStream();
		try {
			if (!drawn)
				Thread.sleep(1000);
			ImageIO.write(bimg, "bmp", imageBytes);
		} catch (InterruptedException e1) {
			// An interrupted wait keeps the thread's interrupt status and returns null, the same
			// value as for a missing image.
			Thread.currentThread().interrupt();
			return null;
		} catch (IOException e) {
			// IMPOSSIBLE
		}

		return imageBytes.toByteArray();
	}

	/////////////////////////////
	// Device Info Methods //
	/////////////////////////////
	public native int[] GetDeviceInfo(int... infoType);

	/////////////////////////////////////
	// DES/AES Encryption Key Settings //
	/////////////////////////////////////
	public int SetAESKey(String pwd, String key) {
		// getBytes uses the platform default charset and sends the key's characters, not parsed
		// hex. For example, "0x41" becomes the four bytes 0x30, 0x78, 0x34, 0x31 in an
		// ASCII-compatible charset.
		byte[] bkey = key.getBytes();
		return SetAESKey(pwd, bkey);
	}

	// Native function with AES Encryption key parameter in Hexadecimal format.
	// ex. For Hex Array = [0x41, 0x2C, 0x54, 0xBD, 0x80]
	// Pass it like this " 0x412C54BD80 "
	private native int SetAESKey(String pwd, byte[] key);

	public native int ICHeadContact();

	public native int ICHeadDiscontact();

}
