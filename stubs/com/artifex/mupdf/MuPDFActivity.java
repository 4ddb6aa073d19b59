package com.artifex.mupdf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for MuPDF's PDF viewer activity, which no registry serves: it shows the path of the
 * document it was asked to open.
 */
public class MuPDFActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView view = new TextView(this);
		view.setText(String.valueOf(getIntent().getData()));
		setContentView(view);
	}
}
