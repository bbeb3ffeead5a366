/*
 * Declares the integer status codes that the native printer calls return, grouped by value range:
 * MCA_F codes in the 0x88000000 range, SM_F codes in the 0x80000000 range, plus SM_SUCCESS and
 * SM_FAIL. The constants carry no behaviour of their own. Code that compares a returned status
 * against them needs each value to appear only once across all blocks, because the blocks
 * interleave in value. MCASmart implements the interface so it can use the names without
 * qualification.
 */
package com.welrono;

/**
 * Fields in an interface are implicitly public, static and final, so any implementing class, such
 * as MCASmart, reads them as its own constants. For example, it returns SM_F_IMAGELOAD directly.
 */
public interface ErrorCodes {

	////////////////////// FATAL ERRORS ///////////////////////////////////////////////	
	/////////////////////////////////////////////////////////////////////////////////////
	
	static final int MCA_F_DLL_LOAD = 0x88000001;
	/**
	 * The top hex digit is 8, so every MCA_F value is negative as a Java int; 0x88000001 is
	 * -2013265919. Equality checks work as usual, but an ordering check such as code < 0 cannot
	 * tell these codes apart from SM_F codes.
	 */
	static final int MCA_F_PROCEDURE_LOAD = 0x88000002;
	static final int MCA_F_LOCKED = 0x88000003;
	static final int MCA_F_INIT = 0x88000004;
	static final int MCA_F_UNINITIALIZED = 0x88000005;
	static final int MCA_F_GET_STATUS = 0x88000006;
	static final int MCA_F_THDOWN = 0x88000007;
	static final int MCA_F_THUP = 0x88000008;
	static final int MCA_F_SPOOLFULL = 0x88000009;
	static final int MCA_F_CARDERASE = 0x8800000A;
	static final int MCA_F_DATA = 0x8800000B;
	static final int MCA_F_INCORRECT_PW = 0x8800000C;
	static final int MCA_F_MAGREADT1 = 0x8800000D;
	static final int MCA_F_MAGREADT2 = 0x8800000E;
	static final int MCA_F_MAGREADT3 = 0x8800000F;
	static final int MCA_F_MOVEFROMROTATOR = 0x88000010;
	static final int MCA_F_MOVETOPRINT = 0x88000011;
	static final int MCA_F_SET = 0x88000012;
	static final int MCA_F_MOVETOIC = 0x88000013;
	static final int MCA_F_EMPTYBUFFER = 0x88000014;
	static final int MCA_F_NULLPOINTER = 0x88000015;
	/**
	 * The count jumps from 0x88000015 to 0x88000017, so no constant in this interface holds
	 * 0x88000016.
	 */
	static final int MCA_F_INVALIDRIBBONTYPE = 0x88000017;
	static final int MCA_F_EQUIPROTATOR = 0x88000018;
	static final int MCA_F_RESETMAGBUF = 0x88000019;
	/**
	 * After 0x88000019 the next value is 0x88000020, so the hex values 0x8800001A through
	 * 0x8800001F belong to no constant here.
	 */
	static final int MCA_F_WRITEMAG = 0x88000020;
	static final int MCA_F_READMAG = 0x88000021;
	static final int MCA_F_LONGPASSWORD = 0x88000022;

	////////////////////// ERRORS ///////////////////////////////////////////////	
	/////////////////////////////////////////////////////////////////////////////////////
	
	static final int SM_F_OVERHEATED = 0x80000206;
	/**
	 * These values share the 0x800002xx range with SM_F_INVALIDNAME through SM_F_CHANGEPASSWORD,
	 * which are declared at the end of the interface.
	 */
	static final int SM_F_NOPRINTHREAD = 0x80000207;
	static final int SM_F_UNLOCK = 0x8000020D;
	static final int SM_F_LOCK = 0x8000020E;

	////////////////////// NORMAL RETURN VALUES ///////////////////////////////////////////////	
	///////////////////////////////////////////////////////////////////////////////////////////
	
	static final int SM_SUCCESS = 0x00000000;
	/**
	 * As a Java int, 0xFFFFFFFF is -1, so a native call that returns -1 matches SM_FAIL.
	 * SM_SUCCESS is 0, the value that MCASmart's status != 0 checks treat as success.
	 */
	static final int SM_FAIL = 0xFFFFFFFF;

	////////////////////// NORMAL ERRORS ///////////////////////////////////////////////	
	/////////////////////////////////////////////////////////////////////////////////////

	static final int SM_F_FOUNDNODEV = 0x80000000;
	/**
	 * This block counts up one by one from 0x80000000, where the top bit is the only high bit set.
	 * The codes therefore never collide with the 0x88000000 MCA_F range.
	 */
	static final int SM_F_INVALIDDEVIDX = 0x80000001;
	static final int SM_F_INVALIDBUFPOINTER = 0x80000002;
	static final int SM_F_NOTEXISTDEV = 0x80000003;
	static final int SM_F_INVALIDPARAM = 0x80000004;
	static final int SM_F_DEVOPENFAILED = 0x80000005;
	static final int SM_F_DEVIO = 0x80000006;
	static final int SM_F_FOUNDNODRV = 0x80000007;
	static final int SM_F_INVALIDHANDLE = 0x80000008;
	static final int SM_F_CARDISINSIDE = 0x80000009;
	static final int SM_F_NOCARDISINSIDE = 0x8000000A;
	static final int SM_F_HOPPEREMPTY = 0x8000000B;
	static final int SM_F_NOCARDONBOTH = 0x8000000C;
	static final int SM_F_WAITTIMEOUT = 0x8000000D;
	static final int SM_F_CASEOPEN = 0x8000000E;
	static final int SM_F_ERRORSTATUS = 0x8000000F;

	static final int SM_F_CARDIN = 0x80000010;
	static final int SM_F_CARDOUT = 0x80000011;
	static final int SM_F_CARDOUTBACK = 0x80000012;
	static final int SM_F_MOVE2MAG = 0x80000013;
	static final int SM_F_MOVE2IC = 0x80000014;
	static final int SM_F_MOVE2RF = 0x80000015;
	static final int SM_F_MOVE2ROT = 0x80000016;
	static final int SM_F_MOVE2DEV = 0x80000017;
	static final int SM_F_MAGRW = 0x80000018;
	static final int SM_F_NOPRINTDATA = 0x80000019;
	/**
	 * Java hex digits are case-insensitive, so 0x8000001a and 0x8000001A are the same value; the
	 * mixed case in this block has no effect.
	 */
	static final int SM_F_PRINT = 0x8000001a;
	static final int SM_F_SEEKRIBBON = 0x8000001B;
	static final int SM_F_MOVERIBBON = 0x8000001C;
	static final int SM_F_EMPTYRIBBON = 0x8000001D;

	static final int SM_F_ICHUP = 0x8000001E;
	static final int SM_F_ICHDN = 0x8000001F;
	static final int SM_F_ROTTOP = 0x80000020;
	static final int SM_F_ROTBOTTOM = 0x80000021;
	static final int SM_F_REQNOMAGTRACK = 0x80000022;
	static final int SM_F_REQMULTIMAGTRACK = 0x80000023;
	static final int SM_F_FILENOTFOUND = 0x80000024;
	static final int SM_F_FIELDNOTFOUND = 0x80000025;
	/**
	 * MCASmart.PrintImage(Image, Image, Image, Image) returns this code when a given image
	 * converts to null byte data.
	 */
	static final int SM_F_IMAGELOAD = 0x80000026;
	static final int SM_F_CREATEDC = 0x80000027;
	static final int SM_F_VERIFYDRV = 0x80000028;
	static final int SM_F_SPOOLING = 0x80000029;

	static final int SM_F_DEVNOTOPENED = 0x8000002a;
	static final int SM_F_USEDBYOTHER = 0x8000002b;
	static final int SM_F_SOCKETCREATE = 0x8000002c;
	static final int SM_F_SOCKETCONNECT = 0x8000002D;
	static final int SM_F_SSLINIT = 0x8000002e;
	static final int SM_F_SSLCREATE = 0x8000002f;
	static final int SM_F_SSLCONNECT = 0x80000030;
	static final int SM_F_RESERVED = 0x80000031;
	static final int SM_F_INVALIDSOCKET = 0x80000032;
	static final int SM_F_LESSSENDED = 0x80000033;

	static final int SM_F_LESSRECVED = 0x80000034;
	static final int SM_F_SOCKETERROR = 0x80000035;
	static final int SM_F_INVALIDPACKET = 0x80000036;
	static final int SM_F_PACKETSEQDIFFER = 0x80000037;
	static final int SM_F_PACKETFLAGNOREPLY = 0x80000038;
	static final int SM_F_PACKETFLAGHEADER = 0x80000039;
	static final int SM_F_PACKETFLAGARGUMENT = 0x8000003a;
	static final int SM_F_PACKETFLAGEXE = 0x8000003b;
	static final int SM_F_PACKETFLAGBADCMD = 0x8000003c;
	static final int SM_F_PACKETFLAGINIT = 0x8000003d;

	static final int SM_F_PACKETFLAGHANDLE = 0x8000003e;
	static final int SM_F_FILEOPEN = 0x8000003f;
	static final int SM_F_FILEREAD = 0x80000040;
	static final int SM_F_NOTSUPPORTYET = 0x80000041;

	static final int SM_F_INSUFFICIENTBUF = 0x80000042;
	static final int SM_F_ICESTABLISH = 0x80000043;
	static final int SM_F_ICLISTREADER = 0x80000044;
	static final int SM_F_ICCONNECT = 0x80000045; // general error when trying to connect to any card
	static final int SM_F_ICGETSTATUS = 0x80000046;
	static final int SM_F_ICDISCONNECT = 0x80000047; // error while trying to disconnect from the ic card
	static final int SM_F_ICRELEASE = 0x80000048; // error while trying to release (destroy) the context we created

	static final int SM_F_RFINVALIDSETTING = 0x80000049;
	static final int SM_F_RFOPEN = 0x8000004A;
	static final int SM_F_RFCONNECT = 0x8000004B;

	/**
	 * The count jumps from 0x8000004B to 0x80000051, so 0x8000004C through 0x80000050 belong to no
	 * constant here.
	 */
	static final int SM_F_RFALREADYOPENED = 0x80000051;
	static final int SM_F_RFOPENFAIL = 0x80000052;
	static final int SM_F_RFINVALIDCOMMPORT = 0x80000053;
	static final int SM_F_RFFAILGETCOMMSTATE = 0x80000054;
	static final int SM_F_RFFAILSETCOMMSTATE = 0x80000055;
	static final int SM_F_RFFAILCOMMIOTHREAD = 0x80000056;

	static final int SM_F_RFPARAMETER = 0x80000057;

	/**
	 * These three codes sit in 0x8000015x, apart from the other RF codes; SM_F_RFCOMMSTATEFINISH
	 * takes the last slot, 0x8000015F.
	 */
	static final int SM_F_RFCOMMSTATE = 0x80000150;
	static final int SM_F_RFCOMMSTATEPROCESS = 0x80000151;
	static final int SM_F_RFCOMMSTATEFINISH = 0x8000015F;

	/**
	 * This group occupies 0x800001D0 through 0x800001D5.
	 */
	static final int SM_F_RFCOMMSTATEERROR = 0x800001D0;
	static final int SM_F_RFCOMMSTATEERRORWRITE = 0x800001D1;
	static final int SM_F_RFCOMMSTATEERRORFORMAT = 0x800001D2;
	static final int SM_F_RFCOMMSTATEERRORLENGTH = 0x800001D3;
	static final int SM_F_RFCOMMSTATEERRORLRC = 0x800001D4;
	static final int SM_F_RFCOMMSTATEERRORTIMEOUT = 0x800001D5;

	static final int SM_F_INVALIDNAME = 0x80000200;
	static final int SM_F_OBJECTNOTFOUND = 0x80000203;
	static final int SM_F_SUBDLLLOADFAILED = 0x80000204;
	/**
	 * The next values, 0x80000206 and 0x80000207, are SM_F_OVERHEATED and SM_F_NOPRINTHREAD in the
	 * ERRORS block near the top. Anyone adding a code in this range must check both places.
	 */
	static final int SM_F_CONFIGFILEFAILED = 0x80000205;

	/**
	 * 0x8000020C falls between SM_F_NOPRINTHREAD (0x80000207) and SM_F_UNLOCK (0x8000020D), which
	 * are declared further up. Each value must stay unique across both blocks.
	 */
	static final int SM_F_CHANGEPASSWORD = 0x8000020C;
}
