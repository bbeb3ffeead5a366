/*
 * Prints cards through native methods. For each entry in a format list, printCard registers one
 * print item with the native side by its list index. After all items are registered, it calls the
 * native printAcard with the three magnetic track strings. If any item fails to register, already
 * registered items are deleted and that error code is returned without printing. Codes follow the
 * ErrorCodes values, which Messages can turn into text.
 */
package com.welrono.issue;

import com.welrono.ErrorCodes;

import java.util.List;

/**
 * Needs the native library behind these methods to be loaded before any call; only static members
 * are declared.
 */
public class CardIssuer implements ErrorCodes {

	public native static boolean setLogPath(String path);
	
	public static int printCard(String mag1, String mag2, String mag3, List<CardFormat> printItems ) {
	
		int rc = -1;
		// An empty list skips the loop, and printAcard then runs with no items registered here.
		int noi = printItems.size();
		
		for (int i = 0; i < noi; i++) {
			rc = setPrintItem(i, printItems.get(i));
			// Any nonzero code counts as failure and is returned unchanged.
			if (rc != 0) {
				// Clears the items registered in earlier loop passes before returning.
				deletePrintItems();
				return rc;
			}			
		}// end for
		
		// The result code comes straight from the native print call.
		rc = printAcard(mag1, mag2, mag3);
		return rc;

	}	

	/**
	 * Same flow with two extra print options; colored is unboxed only after every item has been
	 * registered.
	 */
	public static int printCard(String mag1, String mag2, String mag3, List<CardFormat> printItems, boolean isHico, Short colored ) {
	
		int rc = -1;
		int noi = printItems.size();
		
		for (int i = 0; i < noi; i++) {
			rc = setPrintItem(i, printItems.get(i));
			if (rc != 0) {
				deletePrintItems();
				return rc;
			}			
		}// end for
		
		rc = printAcard(mag1, mag2, mag3, isHico, colored.shortValue());
		return rc;
	}
	
	
	
	
	/**
	 * Packs the style flags into a bitmask and then dispatches on the payload type. For example,
	 * bold plus underlined gives 0x01 | 0x04 = 5.
	 */
	private static int setPrintItem ( int id, CardFormat format ) {
		int rc = -1;
		byte EZ_ATTR_BOLD       = 0x01 ;
		byte EZ_ATTR_ITALIC     = 0x02 ;
		byte EZ_ATTR_UNDERLINE  = 0x04 ; 
		int attrib = 0;
		attrib |= format.isBold() ? EZ_ATTR_BOLD : 0;
		attrib |= format.isItalic() ? EZ_ATTR_ITALIC : 0;
		attrib |= format.isUnderlined() ? EZ_ATTR_UNDERLINE : 0;
		
		// byte[] payloads go to the byte-array native overload.
		if ( format.getPrintItem() instanceof byte [] ) {				
			rc = setPrintItem(id, 
					          (byte [])format.getPrintItem(), 
					          format.getLabel(), 
					          format.xPosition.intValue(),
					          format.yPosition.intValue(),
					          format.labelxPosition.intValue(),
					          format.getFontName(), 
					          format.fontSize.shortValue(),
					          format.width.intValue(),
					          format.height.intValue(),
					          attrib,
					          format.isRTL(), 
					          format.printSide);
		}
		else if ( format.getPrintItem() instanceof String) {
			rc = setPrintItem(id, 
					          format.getPrintItem().toString(), 
					          format.getLabel(), 
					          format.xPosition.intValue(),
					          format.yPosition.intValue(),
					          format.labelxPosition.intValue(),
					          format.fontName, 
					          format.fontSize.shortValue(),
					          format.width.intValue(),
					          format.height.intValue(),
					          attrib,
					          format.isRTL(), 
					          format.printSide);
		}
		else {
			// Any other payload type is rejected before any native call.
			return SM_F_INVALIDPARAM;
		}
		return rc;
	}	//-----------------------------------------------------------------
	
	
	/**
	 * Native overloads are chosen by payload type; width, height, position and font size come from
	 * boxed fields unboxed by the caller.
	 */
	private native static int setPrintItem ( int id,
			                byte [] data, 
			                String labelName, 
			                int xPos, int yPos, 
			                int label_xPos, 
			                String fontname, 
			                int fontsize, 
			                int width, 
			                int height,
			                int attributes, 
			                boolean isRTL,
			                int printSide);
	
	private native static int setPrintItem ( int id,
			                String data, 
			                String labelName, 
			                int xPos, int yPos, 
			                int label_xPos, 
			                String fontName, 
			                int fontSize, 
			                int width, 
			                int height,
			                int attributes, 
			                boolean isRTL,
			                int printSide);
	private native static int deletePrintItems();
	//-----------------------------------------------------------------------------	
	private native static int printAcard(String mag1, String mag2, String mag3);
	private native static int printAcard(String mag1, String mag2, String mag3, boolean isHico, short colored);
	
	
	
	
}
