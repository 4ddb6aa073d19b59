package org.vudroid.core;

import org.vudroid.pdfdroid.codec.PdfContext;

/**
 * Stand-in for vudroid's page decoding service; decodes nothing.
 */
public class DecodeServiceBase {
	public DecodeServiceBase(PdfContext codecContext) {
	}
}
