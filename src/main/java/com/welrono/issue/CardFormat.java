/*
 * Holds the settings of one print item, and the constructor stores every argument as given without
 * checks. Position, size, font and side are public fields that can still be changed after
 * construction. The item, label and style flags are private and read only through getters.
 * CardIssuerIT shows that a null font and a zero size are accepted and logged as they are.
 */
package com.welrono.issue;

/**
 * One print item for CardIssuer: a String text or a byte[] of image data, with its label, position,
 * font, size, style and the side it is printed on.
 */
public class CardFormat {

	/**
	 * Boxed types let callers leave a value null.
	 */
	public Integer xPosition;
	public Integer yPosition;
	public Integer labelxPosition;
	public Integer width;
	public Integer height;
	public Short fontSize;
	public String fontName;
	/**
	 * CardIssuerIT prints on side 0 and side 1.
	 */
	public int printSide;

	/**
	 * The type is Object, but CardIssuerIT expects an item that is neither String nor byte[] to
	 * make printCard return SM_F_INVALIDPARAM.
	 */
	private Object printItem;
	private String label;
	private boolean bold;
	private boolean italic;
	private boolean underlined;
	private boolean rtl;

	public CardFormat(Object printItem, String label, Integer xPosition, Integer yPosition, Integer labelxPosition, String fontName, Short fontSize,
			Integer width, Integer height, boolean bold, boolean italic, boolean underlined, boolean rtl, int printSide) {
		this.printItem = printItem;
		this.label = label;
		this.xPosition = xPosition;
		this.yPosition = yPosition;
		this.labelxPosition = labelxPosition;
		this.fontName = fontName;
		this.fontSize = fontSize;
		this.width = width;
		this.height = height;
		this.bold = bold;
		this.italic = italic;
		this.underlined = underlined;
		this.rtl = rtl;
		this.printSide = printSide;
	}

	public Object getPrintItem() {
		return printItem;
	}

	public String getLabel() {
		return label;
	}

	public String getFontName() {
		return fontName;
	}

	public boolean isBold() {
		return bold;
	}

	public boolean isItalic() {
		return italic;
	}

	public boolean isUnderlined() {
		return underlined;
	}

	public boolean isRTL() {
		return rtl;
	}
}
