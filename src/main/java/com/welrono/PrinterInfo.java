package com.welrono;

/**
 * These are index selectors for querying printer counters and status, not the values themselves.
 * Values 8 and 9 are not defined here.
 */
public interface PrinterInfo {

	/**
	 * Returns the number of cleaning
	 */
	public final static int CLEAN_COUNT = 0;

	/**
	 * Returns skipped cleaning count
	 */
	public final static int CLEAN_SKIP 	= 1;

	/**
	 * Returns the number of contact parsing
	 */
	public final static int CONTACT_COUNT = 2;

	/**
	 * Returns the number of contactless parsing
	 */
	public final static int EXT_CONTACTLESS_COUNT = 3;

	/**
	 * Returns the number of 13.56MHz IC card tapped to the back of the
	 * card.refers to the SPRC
	 */
	public final static int INT_CONTACTLESS_COUNT 	= 4;
	
	/**
	 * Returns the number of Image processed. If it's a duplex printing, it will be calculated as two
	 */
	public final static int IMAGE_COUNT 	= 5;
	
	/**
	 * Returns the number of magnet read processing
	 */
	public final static int MAGNET_COUNT = 6;
	
	/**
	 * Returns the number of SIM issuing.
	 */
	public final static int SIM_COUNT 	= 7;
	
	/**
	 * Returns the status of the temperature control
	 */
	public final static int TEMPERATURE = 10;

	
}
