/*
 * Shows the "Text" extra in a View_List, one row per CRLF-separated line.
 */
package com.android.mfin2012;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import java.util.ArrayList;

public class Act_List extends Activity {
	public View_List view;
	public ArrayList<String> lst = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();    	 
		if (extras != null) {
	        String txt=extras.getString("Text");
	        // When extras exist, Text must be present; an empty Text leaves lst null, and that
	        // null is passed to View_List as is.
	        if (!txt.equals("")) {
	        	lst = new ArrayList<String>();
	        	String[] ss = txt.split("\r\n");
	        	int ll = ss.length;
	        	for (int ii=0; ii<ll; ii++) {
	        		lst.add(ss[ii]);
	        	}
	        }
		}
		// 生成列表
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		view = new View_List(this,lst);
		setContentView(view);
	}     
	@Override
	protected void onDestroy() {
		view.FreeBmp();
		super.onDestroy();
	}
}
