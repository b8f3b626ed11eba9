package com.android.mfin2012;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * Shows the \r\n-separated lines of the "Text" extra in a ViewInfo, wrapped and scrollable. Back
 * finishes.
 */
public class ActInfo extends Activity {
	public ViewInfo view;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String txt=getIntent().getStringExtra("Text");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		view = new ViewInfo(this);
		view.AddText(txt);
		setContentView(view);
	}
	@Override
	protected void onDestroy() {
		view.FreeBmp();
		super.onDestroy();
	}
}
