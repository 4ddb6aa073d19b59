/*
 * Renders model-driven text as a TextView subclass that breaks, positions and draws its own lines
 * rather than letting TextView lay out text. The data constructor stores the model and paints the
 * background. load() then runs layoutLines(), which builds textPaint from the model's font, color
 * and size and splits the decoded text into the lines and lineWidths vectors, setting lineCount,
 * textX, textY, lineHeight and textHeight. layoutWrappedText() fills the same state using
 * word-boundary breaks. onDraw draws a one-pixel border, then drawLines reads that state and
 * justifies each line whose stored width is not negative.
 */
package com.wellavo.android.view.component.textview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.animation.AnimationSet;
import android.widget.TextView;

import com.wellavo.android.model.entity.ComponentData;
import com.wellavo.android.data.model.TextModel;
import com.wellavo.android.common.ScreenScale;
import com.wellavo.android.view.component.base.Component;
import com.wellavo.android.view.component.listener.LifecycleCallback;

import java.io.InputStream;
import java.net.URLDecoder;
import java.util.Vector;

public class TextViewComponent extends TextView implements Component {

	public TextViewComponent(Context context) {
		super(context);
	}
	
	/**
	 * Alpha is a fraction string scaled to 0..255, so "0.5" gives (int) 127.5 = 127; the model
	 * must be a TextModel, since it is cast without a check.
	 */
	public TextViewComponent(Context context, ComponentData data){
		super(context);
		this.setModel(data);
		
		TextModel textData = (TextModel) this.data;
		String alpha = textData.getAlpha();
		String color = textData.getBackgroundColor();		
		int fAlpha = (int) (Float.valueOf(alpha) * 255);
		applyBackground(fAlpha, color);
	}

	/**
	 * Model read by both layout methods and onDraw, each of which casts it to TextModel.
	 */
	public ComponentData data = null;

	public AnimationSet animation = null;


	/**
	 * Text of each laid-out line in draw order; index i pairs with index i of lineWidths.
	 */
	Vector lines = new Vector();
	
	// natural width of each line, or -1 for a line drawn without justification
	Vector lineWidths = new Vector();
	
	/**
	 * Number of lines layout has added; drawLines draws exactly this many.
	 */
	int lineCount = 0;
	
	/**
	 * Baseline origin of the first line, set by layout; each later line sits one lineHeight lower.
	 */
	float textX = 0;
	float textY = 0;
	float lineHeight;
	


	/**
	 * lineHeight times lineCount truncated to int, for callers that size the view.
	 */
	private int textHeight;

	/**
	 * Paint for every glyph drawLines draws; null until a layout method runs, but drawLines
	 * touches it only when lineCount is above zero.
	 */
	private TextPaint textPaint = null;
	
	
	/**
	 * Sums per-character advance widths after removing every space, so the result covers the words
	 * alone; drawSpacedLine subtracts it from the layout width to get the room left for spaces.
	 */
	private float measureWidth(String text) {
		text = text.replaceAll(" ", "");
		float length = 0;
		for (int i = 0; i < text.length(); i++) {
			String character = text.substring(i, i + 1);
			float[] charWidth = new float[1];
			textPaint.getTextWidths(character, charWidth);
			length += charWidth[0];
		}
		
		return length;
	}


	/**
	 * The color is a semicolon-separated red;green;blue string, URL-decoded first; fewer than
	 * three parts or a non-integer part throws here, since nothing catches it.
	 */
	private void applyBackground(int alpha, String color) {
		String[] splitColors = URLDecoder.decode(color).split(";");
		int iColor = Color.argb(alpha, 
				Integer.valueOf(splitColors[0]), 
				Integer.valueOf(splitColors[1]), 
				Integer.valueOf(splitColors[2]));
		this.setBackgroundColor(iColor);
	}

	
	/**
	 * Spreads the gap between the layout width and the stored natural width over the characters,
	 * one gap before each character after the first. For example, width 100, natural width 90 and
	 * five 18-pixel characters give a gap of 2, placing characters at x, x+22, x+42, x+62 and
	 * x+82, so the last one ends exactly at x+100.
	 */
	private void drawJustifiedLine(String line, float x, float y,
			Canvas canvas, int lineIndex) {
		int charCount = line.length();
		float gapPerChar = (this.getLayoutParams().width - (Float) lineWidths
				.elementAt(lineIndex)) / charCount;

		float totalLineLength = 0;
		for (int i = 0; i < charCount; i++) {
			String character = line.substring(i, i + 1);
			float[] charWidth = new float[1];
			textPaint.getTextWidths(character, charWidth);
			if (i == 0) {
				canvas.drawText(character, x, y, textPaint);
			} else {
				canvas.drawText(character, x + totalLineLength + gapPerChar, y, textPaint);
			}
			totalLineLength += charWidth[0] + gapPerChar;
		}
	}
	
	/**
	 * A zero or negative count gives an empty string.
	 */
	private String makeSpaces(int spaceNumber) {
		String spaces = "";
		for (int i = 0; i < spaceNumber; i++) {
			spaces += " ";
		}
		return spaces;
	}

	/**
	 * Turns the room left after the words into a whole number of space characters, then shares
	 * them between word gaps by integer division, dropping the remainder; 40 pixels of room with
	 * 4-pixel spaces gives 10 spaces, so three words get 5 per gap. A single word is drawn
	 * unchanged.
	 */
	private void drawSpacedLine(String line, float x, float y, Canvas canvas, int lineIndex) {
		float spaceLength = (this.getLayoutParams().width - measureWidth(line));
		float[] separatorWidth = new float[1];
		textPaint.getTextWidths(" ", separatorWidth);
		String spaces = makeSpaces((int) (spaceLength / separatorWidth[0]));
		String[] words = line.split(" ");
		int totalSpaceCount = spaces.length();
		int spaceCount = 0;
		if (words.length > 1) {
			spaceCount = totalSpaceCount / (words.length - 1);
			String newLine = "";
			for (int i = 0; i < words.length; i++) {
				newLine += words[i];
				if (i != words.length - 1) {
					newLine += makeSpaces(spaceCount);
				}
			}
			canvas.drawText(newLine, x, y, textPaint);
		} else {
			canvas.drawText(line, x, y, textPaint);	
		}
	}
	
	
	/**
	 * True when the text encodes to more bytes than chars in the platform default charset, that
	 * is, when any character needs more than one byte.
	 */
	private boolean hasWideChars(String text) {
		return text.length() < text.getBytes().length; 
	}
	@Override
	public ComponentData getModel() {
		return this.data;
	}

	@Override
	public void setComponentAlpha(float scale) {

	}

	public void setTextHeight(int textHeight) {
		this.textHeight = textHeight;
	}

	/**
	 * The baseline of line i is textY + i * lineHeight. A negative stored width draws the line as
	 * it is, and any other width sends it through drawJustifiedLine to fill the layout width.
	 */
	protected void drawLines(Canvas canvas) {
		int i = 0;
		int j = 0;
		while (i < lineCount) {
			float lineWidth = (Float) lineWidths.elementAt(i);
			if (lineWidth < 0) {
				canvas.drawText((String)lines.elementAt(i), textX, textY + lineHeight * j, textPaint);
			} else {
				drawJustifiedLine((String) lines.elementAt(i), textX, textY
						+ lineHeight * j, canvas, i);
			}
			i++;
			j++;
		}
	}

	@Override
	public void setModel(ComponentData data) {
		this.data = data;
	}

	@Override
	public void setLifecycleCallback(LifecycleCallback componentCallBack) {

	}

	@Override
	public void loadStream(InputStream stream) {

	}

	@Override
	public void setData(Object arg0) {

	}

	@Override
	public Object getData() {
		return null;
	}

	@Override
	public void load() {
		// Layout on load uses the character-based breaking, not layoutWrappedText.
		layoutLines();
	}
	
	/**
	 * Breaks on character widths alone: the rounded-up width of each character is added to count,
	 * and a line closes as soon as count exceeds the layout width, just before the overflowing
	 * character. With width 50 and characters 12.4 wide (13 rounded), counts run 13, 26, 39, 52,
	 * so the fourth character starts a new line and the first line stores 37.2. Results are
	 * appended to lines and lineWidths and added to lineCount.
	 */
	public void layoutLines() {
		
		TextModel textData = (TextModel) this.data;
		
		// Text, font family, font type and size all arrive as URL-encoded model strings.
		String txt = URLDecoder.decode(textData.getText());
		
		
		String fontFamily = URLDecoder.decode(textData.getFontFamily());
		
		String fontType = URLDecoder.decode(textData.getFontType());
		
		Typeface font = null;
		// Times New Roman comes from the font asset, and any other family goes through
		// Typeface.create. A font type other than normal or bold leaves font null for other
		// families; for Times it leaves the view's typeface untouched while the paint still gets
		// the asset face.
		if (fontFamily.equals("Times New Roman")) {
			font = Typeface.createFromAsset(getContext().getAssets(), "fonts/times.ttf");
			if (fontType.equals("normal")) {
				setTypeface(font, Typeface.NORMAL);
			} else if (fontType.equals("bold")){
				setTypeface(font, Typeface.BOLD);
				// the bold face the view made, so the text paint draws bold too
				font = getTypeface();
			}
				
		} else {
		
			if (fontType.equals("normal")) {
				font = Typeface.create(fontFamily, Typeface.NORMAL);
			} else if (fontType.equals("bold")){
				font = Typeface.create(fontFamily, Typeface.BOLD);
			}
			setTypeface(font);
		}
	
		
		textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
		textPaint.measureText("H");
		
        
		// Parsing runs before the empty check, so an empty or malformed value fails in
		// Integer.valueOf and the catch picks black.
		try {
			String textColor = URLDecoder.decode(textData.getTextColor());
			String[] splitColors = textColor.split(";");
			int iTextColor = Color.rgb(Integer.valueOf(splitColors[0]), 
					Integer.valueOf(splitColors[1]), 
					Integer.valueOf(splitColors[2]));
			if (textColor ==null || textColor.equals("")) {
				textPaint.setColor(Color.BLACK);
			} else {
				textPaint.setColor(iTextColor);
			}
		} catch (Exception e) {
			textPaint.setColor(Color.BLACK);
		}
		textPaint.setTypeface(font);
		
		
		float textSize = Float.valueOf(URLDecoder.decode(textData.getFontSize()));
		
		Context c = getContext();
		Resources r = null;
		float fPixelSize;
		if (c == null){
			r = Resources.getSystem();
		}
		else{
			r = c.getResources();
		}
		
		// The model size is in sp and is multiplied by ScreenScale.scale before conversion to
		// pixels.
		fPixelSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize * ScreenScale.scale, r.getDisplayMetrics());
		
		textPaint.setTextSize(fPixelSize);
		
		// Layout params must exist before layout runs, and every break is measured against this
		// width.
		int width = this.getLayoutParams().width;
		
		Paint.FontMetrics metrics = textPaint.getFontMetrics();
		float top = metrics.top;
		float bottom = metrics.bottom;
		float leading = metrics.leading;
		float ascent = metrics.ascent;
		float descent = metrics.descent;
		
		float spaceBwLines = Float.valueOf(textData.getLineSpacing());
		
		// The line pitch is the full top-to-bottom box rounded up, plus leading scaled by the
		// model's line spacing; top -20, bottom 5.3, leading 2 and spacing 1.5 give 3 + 26 = 29.
		lineHeight = (float) (spaceBwLines * leading + Math.ceil(bottom - top));
		

		
		
		textX = 0;
		// ascent is negative, so this is the ascent-to-descent height; ascent -18 and descent 5
		// put the first baseline at 23.
		textY = descent - ascent;
		
		
		String line = "";
		int count = 0;
		int readIndex = 0;
		float lineWidth = 0;
		for (int i = 0; i < txt.length(); i++) {
			char ch = txt.charAt(i);
			float[] charWidth = new float[1];
			textPaint.getTextWidths(String.valueOf(ch), charWidth);
			// An explicit newline closes the line without the newline character and marks it
			// unjustified.
			if (ch == '\n') {
				lineCount++;
				line = txt.substring(readIndex, i);
				lines.addElement(line);
				readIndex = i + 1;
				line = "";
				lineWidths.add(Float.valueOf(-1f));
				lineWidth = 0;
				count = 0;
			} else {
				// count uses rounded-up widths for the overflow test, while lineWidth keeps the
				// exact sum that justification needs.
				int roundedWidth = (int) Math.ceil(charWidth[0]);
				count += roundedWidth;
				// An overflow-broken line keeps its natural width so drawLines justifies it.
				// Newline-ended lines and the final line store -1. A character wider than the
				// line still takes a line of its own.
				if (count > width && i > readIndex) {
					lineCount++;
					line = txt.substring(readIndex, i);
					lines.addElement(line);
					lineWidths.add(lineWidth);
					count = 0;
					lineWidth = 0;
					// the current character starts the next line
					readIndex = i--;
				} else {
					lineWidth += charWidth[0];
					// The last character flushes the remaining text, so text ending in a newline
					// adds no extra empty line and empty text adds no line at all.
					if (i == txt.length() - 1) {
						lineCount++;
						line = txt.substring(readIndex, txt.length());
						lines.addElement(line);
						lineWidths.add(Float.valueOf(-1f));
						lineWidth = 0;
					}
				}
			}

		}
		
		// Height covers whole line pitches only; 3 lines of 29 give 87.
		setTextHeight((int) (lineHeight * lineCount));
	}

	@Override
	public void activate() {

	}

	@Override
	public void stop() {

	}

	/**
	 * Breaks at the last space before the overflow point. The text color here is a single integer
	 * string, and the font size is not multiplied by ScreenScale.scale.
	 */
	public void layoutWrappedText() {

TextModel textData = (TextModel) this.data;
		
		String txt = URLDecoder.decode(textData.getText());
		
		String fontFamily = URLDecoder.decode(textData.getFontFamily());
		
		String fontType = URLDecoder.decode(textData.getFontType());
		
		Typeface font = null;
		if (fontFamily.equals("Times New Roman")) {
			font = Typeface.createFromAsset(getContext().getAssets(), "fonts/times.ttf");
			if (fontType.equals("normal")) {
				setTypeface(font, Typeface.NORMAL);
			} else if (fontType.equals("bold")){
				setTypeface(font, Typeface.BOLD);
				// the bold face the view made, so the text paint draws bold too
				font = getTypeface();
			}
				
		} else {
		
			if (fontType.equals("normal")) {
				font = Typeface.create(fontFamily, Typeface.NORMAL);
			} else if (fontType.equals("bold")){
				font = Typeface.create(fontFamily, Typeface.BOLD);
			}
			setTypeface(font);
		}
	
		
		textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
		textPaint.setDither(true);
		textPaint.measureText("H");
		
        
		try {
			String textColor = textData.getTextColor();
			if(textColor ==null || textColor.equals("")){
				textPaint.setColor(Color.BLACK);
			}else{
				textPaint.setColor(Integer.valueOf(textData.getTextColor()));
			}
		} catch (Exception e) {
			textPaint.setColor(Color.BLACK);
		}
		textPaint.setTypeface(font);
		
		
		float textSize = Float.valueOf(URLDecoder.decode(textData.getFontSize()));
		
		Context c = getContext();
		Resources r = null;
		float fPixelSize;
		if (c == null){
			r = Resources.getSystem();
		}
		else{
			r = c.getResources();
		}
		
		fPixelSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, r.getDisplayMetrics());
		
		textPaint.setTextSize(fPixelSize);
		
		int width = this.getLayoutParams().width;
		
		Paint.FontMetrics metrics = textPaint.getFontMetrics();
		float top = metrics.top;
		float bottom = metrics.bottom;
		float leading = metrics.leading;
		float ascent = metrics.ascent;
		float descent = metrics.descent;
		
		float spaceBwLines = Float.valueOf(textData.getLineSpacing());
		
		lineHeight = (float) (spaceBwLines * leading + Math.ceil(bottom - top));
		

		
		
		textX = 0;
		textY = descent - ascent;
		
		
		String line = "";
		int count = 0;
		int readIndex = 0;
		float lineWidth = 0;
		for (int i = 0; i < txt.length(); i++) {
			char ch = txt.charAt(i);
			float[] charWidth = new float[1];
			textPaint.getTextWidths(String.valueOf(ch), charWidth);
			if (ch == '\n') {
				lineCount++;
				line = txt.substring(readIndex, i);
				lines.addElement(line);
				lineWidths.add(Float.valueOf(-1f));
				readIndex = i + 1;
				count = 0;
				lineWidth = 0;
			} else {
				int roundedWidth = (int) Math.ceil(charWidth[0]);
				count += roundedWidth;
				// Given width 100 and 12-pixel characters, "aaa bbb ccc" overflows at i = 8.
				// unwrapped is "aaa bbb " with its last space at 7, so the line is "aaa bbb "
				// including the space, i becomes 7 and readIndex 8, and the next line begins at
				// the first c.
				if (count > width && i > readIndex) {
					lineCount++;
					// break the line after its last space
					String unwrapped = txt.substring(readIndex, i);
					int space = unwrapped.lastIndexOf(" ");
					// With no space, space points at the last character of unwrapped, so all of it
					// becomes the line and the break falls just before the overflowing character,
					// as in layoutLines.
					if (space < 0) {
						space = i - readIndex - 1;
					}
					line = txt.substring(readIndex, readIndex + space + 1);
					lines.addElement(line);
					// The loop increment then moves to the first character of the new line.
					i = space + readIndex;
					// The natural width includes the trailing space, and being non-negative it
					// makes drawLines justify this line.
					lineWidths.add(textPaint.measureText(line));
					lineWidth = 0;
					readIndex = i + 1;
					count = 0;
				} else {
					lineWidth += charWidth[0];
					if (i == txt.length() - 1) {
						lineCount++;
						line = txt.substring(readIndex, txt.length());
						lines.addElement(line);
						lineWidths.add(Float.valueOf(-1f));
						lineWidth = 0;
					}
				}
			}

		}
		
		setTextHeight((int) (lineHeight * lineCount));
	
	}

	@Override
	public void recycle() {

	}

	@Override
	public void show() {

	}

	@Override
	public void hide() {

	}

	@Override
	public void refresh() {

	}
	
	public int getTextHeight() {
		return this.textHeight;
	}
	/**
	 * The border color is parsed as a single integer string, not the red;green;blue form, and a
	 * bad value throws while drawing. The four lines trace the view's outer pixel edge before the
	 * text is drawn over it.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		
		TextModel textModel = (TextModel) this.data;
		Paint paint = new Paint();
		int iBlockColor =Integer.valueOf( textModel.getBorderColor() );
		paint.setColor(iBlockColor);
		canvas.drawLine(0, 0, getWidth() - 1, 0, paint);
		canvas.drawLine(0, 0, 0, getHeight() - 1, paint);
		canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - 1, paint);
		canvas.drawLine(0, getHeight() - 1, getWidth() - 1, getHeight() - 1, paint);
		
		drawLines(canvas);
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
	}
}
