/*
 * A ComponentData whose added fields are all strings, read by BookParser for a TextViewComponent;
 * each default stands when the page file leaves that attribute out.
 */
package com.wellavo.android.data.model;

import com.wellavo.android.model.entity.ComponentData;

/**
 * A text component. Values are URL-encoded; colours are "r;g;b", borderColor an int colour.
 */
public class TextModel extends ComponentData {
	public String text = "";
	public String fontFamily = "";
	public String fontType = "normal";
	/**
	 * Stored as text, such as "14".
	 */
	public String fontSize = "14";
	/**
	 * By default, black text on a white background, with the border colour "0".
	 */
	public String textColor = "0;0;0";
	public String backgroundColor = "255;255;255";
	// background opacity, 0 to 1
	public String alpha = "0";
	public String lineSpacing = "1";
	public String borderColor = "0";

	public String getText() {
		return text;
	}

	public String getFontFamily() {
		return fontFamily;
	}

	public String getFontType() {
		return fontType;
	}

	public String getFontSize() {
		return fontSize;
	}

	public String getTextColor() {
		return textColor;
	}

	public String getBackgroundColor() {
		return backgroundColor;
	}

	public String getAlpha() {
		return alpha;
	}

	public String getLineSpacing() {
		return lineSpacing;
	}

	public String getBorderColor() {
		return borderColor;
	}
}
