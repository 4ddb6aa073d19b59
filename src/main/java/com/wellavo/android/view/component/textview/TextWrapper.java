/*
 * Rewraps a TextView's own text in place, stretching each wrapped line except the last of its
 * paragraph by widening its spaces. wrapText splits the text at newlines and word-wraps each
 * paragraph that is too wide with wrapWords. It then trims each wrapped line's trailing space and
 * pads the line with fillToWidth, which calls spreadSpaces repeatedly. Measurement goes through
 * one static Paint that wrapText reconfigures from the view on each call.
 */
package com.wellavo.android.view.component.textview;

import android.graphics.Paint;
import android.view.Gravity;
import android.widget.TextView;

public class TextWrapper {
    static final String NEWLINE = "\n";
    static final float SEPARATOR_SCALE = 5.12f;

    static final Paint paint = new Paint();

    /**
     * The builder starts with a newline so that splitting it yields the line being filled. For the
     * first word the split is empty, index -1 throws, and the catch appends the word without a
     * break test. A new line starts when the word plus the current line, which still ends in a
     * space, is wider than width.
     */
    private static String wrapWords(String raw, float width, Paint paint){
        StringBuilder builder = new StringBuilder();

        String[] separatedWords = raw.split("\\s");
        builder.append(NEWLINE);

        for (int i = 0; i < separatedWords.length; i++){
            String word = separatedWords[i];

            float totalPrintWidth = paint.measureText(word);
            String[] alreadyWrapped = builder.toString().split(NEWLINE);

            try {
                totalPrintWidth += paint.measureText(alreadyWrapped[alreadyWrapped.length - 1]);

                if (totalPrintWidth > width){
                    builder.append(NEWLINE);
                }
            } catch (Exception e) {

            }

            builder.append(word + " ");
        }

        return builder.toString().replaceFirst(NEWLINE, "");
    }

    private static String removeLastOccurrence(String original, String trim){
        String removed = original;
        if (original.contains(trim)){
            int start = original.lastIndexOf(trim);
            int end = trim.length() + start;
            if (start == 0) removed = original.substring(1);
            else if (start == original.length() - 1) removed = original.substring(0, start);
            else {
                removed = original.substring(0, start) + original.substring(end);
            }
        }

        return removed;
    }

    /**
     * The text must be a String, since it is cast directly; width loses 5 pixels before any
     * measuring.
     */
    public static void wrapText(TextView view, float width){
        String rawText = (String)view.getText();
        paint.setTypeface(view.getTypeface());
        paint.setTextSize(view.getTextSize());
        String[] lines = rawText.split(NEWLINE);

        width -= 5;
        for (int i = 0; i < lines.length; i++){
            if (paint.measureText(lines[i]) > width){
                String sourceLine = lines[i];
                String wrappedSource = wrapWords(sourceLine, width, paint);

                String[] wrappedSourceLines = wrappedSource.split(NEWLINE);
                // The last wrapped line keeps its trailing space and is not stretched.
                for (int j = 0; j < wrappedSourceLines.length - 1; j++){
                    String trimmed = wrappedSourceLines[j];
                    trimmed = removeLastOccurrence(trimmed, " ");

                    wrappedSourceLines[j] = fillToWidth(trimmed, width, paint);
                }

                StringBuilder builder = new StringBuilder();
                for (int j = 0; j < wrappedSourceLines.length; j++){
                    builder.append(wrappedSourceLines[j] + (j + 1 < wrappedSourceLines.length ? NEWLINE : ""));
                }

                lines[i] = builder.toString();
            }
        }

        StringBuilder builder = new StringBuilder();
        for(String each : lines){
            builder.append(each + NEWLINE);
        }

        view.setGravity(Gravity.LEFT);
        // no newline after the last line
        view.setText(builder.toString().replaceFirst(NEWLINE + "$", ""));
    }

    /**
     * Each pass puts the marker after the first space whose next character is not one of the
     * marker's characters, so widened gaps are skipped and the gaps fill left to right. maxWidth
     * grows by the marker's width less a space's, since each marker later becomes one space; "a b
     * c" becomes "a Mb Mc", then "a  b  c".
     */
    private static String spreadSpaces(String line, float maxWidth, Paint paint){
        // a random number not found in the line marks the inserted spaces; from 1 up, so it is
        // never written with an exponent
        float random = (float)(1 + Math.random() * SEPARATOR_SCALE);
        while (line.contains(Float.toString(random))){
            random = (float)(1 + Math.random() * SEPARATOR_SCALE);
        }

        String marker = Float.toString(random);
        int insertions = 0;
        while (paint.measureText(line) < maxWidth){
            if (insertions >= 100) break;

            line = line.replaceFirst(" ([^" + marker + "])", " " + marker + "$1");
            maxWidth = paint.measureText(marker) + maxWidth - paint.measureText(" ");

            insertions++;
        }

        return line.replaceAll(marker, " ");
    }

    /**
     * Stops when the width is reached, no space remains, or a pass leaves the line unchanged.
     */
    private static String fillToWidth(String trimmed, float width, Paint paint){
        while (paint.measureText(trimmed) < width && trimmed.contains(" ")){
            String spread = spreadSpaces(trimmed, width, paint);
            if (spread.equals(trimmed)) break;
            trimmed = spread;
        }
        return trimmed;
    }
}
