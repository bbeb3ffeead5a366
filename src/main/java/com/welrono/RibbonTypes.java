/*
 * Gives integer ids 0 through 9 for ribbon types; the first nine are fixed definitions and the
 * last marks a rewritable ribbon.
 */
package com.welrono;

public interface RibbonTypes {

	// internal (fixed) definitions for the SMART-50/III
	public final static int SMART_RIBBON_YMCKO 		= 0;
	public final static int SMART_RIBBON_YMCKOK 	= 1;
	public final static int SMART_RIBBON_hYMCKO 	= 2;
	public final static int SMART_RIBBON_KO 		= 3;
	public final static int SMART_RIBBON_K 			= 4;
	public final static int SMART_RIBBON_BO 		= 5;
	public final static int SMART_RIBBON_B 			= 6;
	public final static int SMART_RIBBON_BYMCKO 	= 7;
	public final static int SMART_RIBBON_YMCKFO 	= 8;
	// rewritable
	public final static int SMART_RIBBON_REWRITABLE	= 9;
	
}
