package com.wellavo.android.model.entity;

/**
 * A PDF document (sourcePath) opened at a 1-based page.
 */
public class DocumentData extends ComponentData {
	public String pageNumber = "1";

	public String getPageNumber() {
		return pageNumber;
	}

	public String getDocumentName() {
		return sourcePath;
	}
}
