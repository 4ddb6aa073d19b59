package org.vudroid.pdfdroid.codec;

/**
 * Stand-in for vudroid's PDF codec context; holds nothing.
 */
public class PdfContext {
}
