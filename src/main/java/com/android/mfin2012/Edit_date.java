package com.android.mfin2012;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

/**
 * Shows a DatePicker dialog. An incoming "Edit" extra in y-m-d form preselects the date, and a
 * non-empty "Title" extra sets the title. OK finishes with result code 2012 and the picked date in
 * "Edit", unpadded. For example, March 5 2012 gives "2012-3-5". Cancel finishes without setting a
 * result.
 */
public class Edit_date extends Activity {
	EditText edittext;
	
	String LastAct;
	
	private W_cli MainActivity;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String tstr;
		

		View.OnClickListener listener1 = new View.OnClickListener() {
			public void onClick(View v) {
				
				Intent intent1 = new Intent(Edit_date.this, frm_comm.class);
				DatePicker bgdt = (DatePicker) findViewById(R.id.bgdate);
				// getMonth is zero-based, hence +1.
				int mm = bgdt.getMonth() + 1;
				int yy = bgdt.getYear();
				int dd = bgdt.getDayOfMonth();
				 String edstr = String.valueOf(yy) + "-" + String.valueOf(mm) + "-" + String.valueOf(dd);
				
				intent1.putExtra("Edit",edstr);
				 Edit_date.this.setResult(2012, intent1);
					Edit_date.this.finish();

				
			}

		};

   View.OnClickListener listener2 = new View.OnClickListener() {
			public void onClick(View v) {
	
				Edit_date.this.finish();
			
			}

		};
		
		Bundle extras = getIntent().getExtras();
		int ll;
		 String edstr = "";
		if (extras != null) {
			LastAct=extras.getString("LastAct");
			// The "" prefix turns a missing extra into the text "null". Split then gives one part,
			// and the preset is skipped.
			edstr = "" + extras.getString("Edit");
			tstr="" + extras.getString("Title", "");
		if (!tstr.equals("")) setTitle(tstr);
		}
		

		setContentView(R.layout.dlg_date);

	    Button button1 = (Button) findViewById(R.id.button1);
		button1.setOnClickListener(listener1);
		 button1 = (Button) findViewById(R.id.button2);
		button1.setOnClickListener(listener2);
		if (!edstr.equals(""))
		{   String[] ds=edstr.split("-");
        ll=ds.length;
        // Fewer than three parts leaves the picker at its default date.
        if (ll>2) 
        { int yy=StrToIntDef(ds[0], 2012);
         int mm=StrToIntDef(ds[1], 1);
         // DatePicker months are zero-based
         if (mm>0) mm--;
         int dd=StrToIntDef(ds[2], 1);
         DatePicker bgdt = (DatePicker) findViewById(R.id.bgdate);
         // If init throws, the picker keeps its default date.
         try
         {
        	 bgdt.init(yy, mm, dd, null);
         }
         catch(Exception ex){
        	 
         }
        }
		}
		
	}
	  /**
	   * Any parse failure, including null, returns defaultValue. For example, "07" gives 7, and
	   * "x" with default 1 gives 1.
	   */
	  protected int StrToIntDef(String str, int defaultValue) {
	        int nn;
	        try {
	            nn = Integer.valueOf(str);
	        } catch (Exception e) {
	            nn = defaultValue;
	            }
	        return nn;
	    }


}
