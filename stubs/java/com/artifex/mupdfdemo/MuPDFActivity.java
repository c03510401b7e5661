package com.artifex.mupdfdemo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the MuPDF viewer, a renderer that is not rebuilt here: it shows the path of the
 * document that it was asked to open.
 */
public class MuPDFActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView documento = new TextView(this);
		documento.setText(getIntent().getData().getPath());
		setContentView(documento);
	}
}
