/*
 * Turns numeric device error codes into readable messages in two steps. A static map first gives
 * each code a symbolic key name, and that name is then looked up in the resource bundle
 * "com.welrono.messages". The int overloads call the String overloads, so for a given code the
 * default-locale and explicit-locale paths differ only in which bundle they read. Missing codes
 * and missing bundle entries both produce an "Unknown error code: " text, never an exception.
 */
package com.welrono;

import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Holds only static state and static lookups, so the class needs no instances.
 */
@SuppressWarnings("unused")
public class Messages implements ErrorCodes {

	/**
	 * Base name used by both the preloaded default bundle and the per-call locale lookups;
	 * properties files must use this package path.
	 */
	private static final String BUNDLE_NAME = "com.welrono.messages"; //$NON-NLS-1$

	/**
	 * Loaded once when the class initializes, for the JVM default locale; if no bundle of this
	 * name exists, getBundle throws and the class fails to initialize.
	 */
	private static ResourceBundle RESOURCE_BUNDLE = ResourceBundle
			.getBundle(BUNDLE_NAME);

	/**
	 * Written only inside the static initializer below and afterwards only read by the int
	 * lookups; every value must match a key in the bundle, or the lookup falls back to the
	 * unknown-code text naming the key.
	 */
	private static HashMap<Integer, String> map = new HashMap<Integer, String>();

	static {
		// Zero and minus one come first; the rest are negative codes grouped by key name, not
		// sorted by value.
		map.put(0, "SM_SUCCESS");
		map.put(-1, "SM_FAIL");
		map.put(-2147483632, "SM_F_CARDIN");
		map.put(-2147483639, "SM_F_CARDISINSIDE");
		map.put(-2147483631, "SM_F_CARDOUT");
		map.put(-2147483630, "SM_F_CARDOUTBACK");
		map.put(-2147483634, "SM_F_CASEOPEN");
		map.put(-2147483131, "SM_F_CONFIGFILEFAILED");
		map.put(-2147483609, "SM_F_CREATEDC");
		map.put(-2147483642, "SM_F_DEVIO");
		map.put(-2147483606, "SM_F_DEVNOTOPENED");
		map.put(-2147483643, "SM_F_DEVOPENFAILED");
		map.put(-2147483619, "SM_F_EMPTYRIBBON");
		map.put(-2147483633, "SM_F_ERRORSTATUS");
		map.put(-2147483611, "SM_F_FIELDNOTFOUND");
		map.put(-2147483612, "SM_F_FILENOTFOUND");
		map.put(-2147483585, "SM_F_FILEOPEN");
		map.put(-2147483584, "SM_F_FILEREAD");
		// Integer.MIN_VALUE is itself a key here, so it does map to a name.
		map.put(Integer.MIN_VALUE, "SM_F_FOUNDNODEV");
		map.put(-2147483641, "SM_F_FOUNDNODRV");
		map.put(-2147483637, "SM_F_HOPPEREMPTY");
		map.put(-2147483579, "SM_F_ICCONNECT");
		map.put(-2147483577, "SM_F_ICDISCONNECT");
		map.put(-2147483581, "SM_F_ICESTABLISH");
		map.put(-2147483578, "SM_F_ICGETSTATUS");
		map.put(-2147483617, "SM_F_ICHDN");
		map.put(-2147483618, "SM_F_ICHUP");
		map.put(-2147483580, "SM_F_ICLISTREADER");
		map.put(-2147483576, "SM_F_ICRELEASE");
		map.put(-2147483610, "SM_F_IMAGELOAD");
		map.put(-2147483582, "SM_F_INSUFFICIENTBUF");
		map.put(-2147483646, "SM_F_INVALIDBUFPOINTER");
		map.put(-2147483647, "SM_F_INVALIDDEVIDX");
		map.put(-2147483640, "SM_F_INVALIDHANDLE");
		map.put(-2147483136, "SM_F_INVALIDNAME");
		map.put(-2147483594, "SM_F_INVALIDPACKET");
		map.put(-2147483644, "SM_F_INVALIDPARAM");
		map.put(-2147483598, "SM_F_INVALIDSOCKET");
		map.put(-2147483596, "SM_F_LESSRECVED");
		map.put(-2147483597, "SM_F_LESSSENDED");
		map.put(-2147483122, "SM_F_LOCK");
		map.put(-2147483624, "SM_F_MAGRW");
		map.put(-2147483625, "SM_F_MOVE2DEV");
		map.put(-2147483628, "SM_F_MOVE2IC");
		map.put(-2147483629, "SM_F_MOVE2MAG");
		map.put(-2147483627, "SM_F_MOVE2RF");
		map.put(-2147483626, "SM_F_MOVE2ROT");
		map.put(-2147483620, "SM_F_MOVERIBBON");
		map.put(-2147483638, "SM_F_NOCARDISINSIDE");
		map.put(-2147483636, "SM_F_NOCARDONBOTH");
		map.put(-2147483623, "SM_F_NOPRINTDATA");
		map.put(-2147483129, "SM_F_NOPRINTHREAD");
		map.put(-2147483645, "SM_F_NOTEXISTDEV");
		map.put(-2147483583, "SM_F_NOTSUPPORTYET");
		map.put(-2147483590, "SM_F_PACKETFLAGARGUMENT");
		map.put(-2147483588, "SM_F_PACKETFLAGBADCMD");
		map.put(-2147483589, "SM_F_PACKETFLAGEXE");
		map.put(-2147483586, "SM_F_PACKETFLAGHANDLE");
		map.put(-2147483591, "SM_F_PACKETFLAGHEADER");
		map.put(-2147483587, "SM_F_PACKETFLAGINIT");
		map.put(-2147483592, "SM_F_PACKETFLAGNOREPLY");
		map.put(-2147483593, "SM_F_PACKETSEQDIFFER");
		map.put(-2147483622, "SM_F_PRINT");
		map.put(-2147483613, "SM_F_REQMULTIMAGTRACK");
		map.put(-2147483614, "SM_F_REQNOMAGTRACK");
		map.put(-2147483599, "SM_F_RESERVED");
		map.put(-2147483567, "SM_F_RFALREADYOPENED");
		map.put(-2147483184, "SM_F_RFCOMMSTATEERROR");
		map.put(-2147483182, "SM_F_RFCOMMSTATEERRORFORMAT");
		map.put(-2147483181, "SM_F_RFCOMMSTATEERRORLENGTH");
		map.put(-2147483180, "SM_F_RFCOMMSTATEERRORLRC");
		map.put(-2147483179, "SM_F_RFCOMMSTATEERRORTIMEOUT");
		map.put(-2147483183, "SM_F_RFCOMMSTATEERRORWRITE");
		map.put(-2147483297, "SM_F_RFCOMMSTATEFINISH");
		map.put(-2147483311, "SM_F_RFCOMMSTATEPROCESS");
		map.put(-2147483573, "SM_F_RFCONNECT");
		map.put(-2147483562, "SM_F_RFFAILCOMMIOTHREAD");
		map.put(-2147483564, "SM_F_RFFAILGETCOMMSTATE");
		map.put(-2147483563, "SM_F_RFFAILSETCOMMSTATE");
		map.put(-2147483565, "SM_F_RFINVALIDCOMMPORT");
		map.put(-2147483575, "SM_F_RFINVALIDSETTING");
		map.put(-2147483574, "SM_F_RFOPEN");
		map.put(-2147483566, "SM_F_RFOPENFAIL");
		map.put(-2147483561, "SM_F_RFPARAMETER");
		map.put(-2147483615, "SM_F_ROTBOTTOM");
		map.put(-2147483616, "SM_F_ROTTOP");
		map.put(-2147483621, "SM_F_SEEKRIBBON");
		map.put(-2147483603, "SM_F_SOCKETCONNECT");
		map.put(-2147483604, "SM_F_SOCKETCREATE");
		map.put(-2147483595, "SM_F_SOCKETERROR");
		map.put(-2147483607, "SM_F_SPOOLING");
		map.put(-2147483600, "SM_F_SSLCONNECT");
		map.put(-2147483601, "SM_F_SSLCREATE");
		map.put(-2147483602, "SM_F_SSLINIT");
		map.put(-2147483132, "SM_F_SUBDLLLOADFAILED");
		map.put(-2147483123, "SM_F_UNLOCK");
		map.put(-2147483605, "SM_F_USEDBYOTHER");
		map.put(-2147483608, "SM_F_VERIFYDRV");
		map.put(-2147483635, "SM_F_WAITTIMEOUT");
		// The MCA entries use a separate block of consecutive negative values.
		map.put(-2013265919, "MCA_F_DLL_LOAD");
		map.put(-2013265918, "MCA_F_PROCEDURE_LOAD");
		map.put(-2013265917, "MCA_F_LOCKED");
		map.put(-2013265916, "MCA_F_INIT");
		map.put(-2013265915, "MCA_F_UNINITIALIZED");
		map.put(-2013265914, "MCA_F_GET_STATUS");
		map.put(-2013265913, "MCA_F_THDOWN");
		map.put(-2013265912, "MCA_F_THUP");
		map.put(-2013265911, "MCA_F_SPOOLFULL");
		map.put(-2013265910, "MCA_F_CARDERASE");
		map.put(-2013265909, "MCA_F_DATA");
		map.put(-2013265908, "MCA_F_INCORRECT_PW");
		map.put(-2013265907, "MCA_F_MAGREADT1");
		map.put(-2013265906, "MCA_F_MAGREADT2");
		map.put(-2013265905, "MCA_F_MAGREADT3");
		map.put(-2013265904, "MCA_F_MOVEFROMROTATOR");
		map.put(-2013265903, "MCA_F_MOVETOPRINT");
		map.put(-2013265902, "MCA_F_SET");
		map.put(-2013265901, "MCA_F_MOVETOIC");
		map.put(-2013265900, "MCA_F_EMPTYBUFFER");
		map.put(-2013265899, "MCA_F_NULLPOINTER");
		map.put(-2013265897, "MCA_F_INVALIDRIBBONTYPE");
		map.put(-2013265896, "MCA_F_EQUIPROTATOR");
		map.put(-2013265895, "MCA_F_RESETMAGBUF");
		map.put(-2013265888, "MCA_F_WRITEMAG");
		map.put(-2013265887, "MCA_F_READMAG");
		map.put(-2013265886, "MCA_F_LONGPASSWORD");

		// Some keys below were already put above. A later put replaces the earlier value, so these
		// lines decide the final name for those codes.
		map.put(-2147483130, "SM_F_OVERHEATED");
		map.put(-2147483129, "SM_F_NOPRINTHREAD");
		map.put(-2147483123, "SM_F_UNLOCK");
		map.put(-2147483122, "SM_F_LOCK");
		// This code is set only here, not in the list above.
		map.put(-2147483124, "SM_F_CHANGEPASSWORD");

	}

	/**
	 * Private so the class is used only through its static methods.
	 */
	private Messages() {

	}

	/**
	 * Two lookups: code to name, then name to text through the default bundle. For example, 0
	 * gives "SM_SUCCESS" and then that key's bundle text, while 12345 is not in the map and
	 * returns "Unknown error code: 12345".
	 */
	public static String getString(int key) {
		String name = map.get(key);

		if (name == null)
			return "Unknown error code: " + key;
		else
			return getString(name);
	}

	/**
	 * Same as the default-locale version, but a null locale falls through to the String overload,
	 * which returns its null-argument message.
	 */
	public static String getString(int key, Locale l) {
		String name = map.get(key);

		if (name == null)
			return "Unknown error code: " + key;
		else
			return getString(name, l);
	}

	/**
	 * Uses the bundle preloaded at class init, so no reload happens per call. Only
	 * MissingResourceException is caught, and it yields the fallback text with the key name rather
	 * than a number.
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return "Unknown error code: " + key;
		}
	}

	/**
	 * The null check comes first because getBundle and getString do not accept null arguments.
	 */
	public static String getString(String key, Locale l) {

		if (key == null || l == null)
			return "key or locale cannot be null";

		try {
			// getBundle is called on every request, relying on ResourceBundle's own caching and
			// its normal fallback from the requested locale toward the base bundle.
			ResourceBundle bundle = ResourceBundle.getBundle(BUNDLE_NAME, l);
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			return "Unknown error code: " + key;
		}

	}
}
