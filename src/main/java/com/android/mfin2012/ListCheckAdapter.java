/*
 * Adapter for rows held as maps: "txt1" gives the label, and "chk1" equal to "1" ticks the
 * checkbox. Tapping a box flips "chk1" in the row's map itself, so a caller holding the same list
 * reads the choices directly. getView inflates a new row view on every call.
 */
package com.android.mfin2012;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public  class ListCheckAdapter extends BaseAdapter 
{
	private Activity context; 
	public ListCheckAdapter(Activity context,ArrayList<HashMap<String,String>> map) 
	{ 
		super(); 
		this.context = context;
		this.map=map;
	}
	
	/**
	 * The caller's list is stored by reference, so the caller sees changes made here and the view
	 * shows the caller's changes.
	 */
	ArrayList<HashMap<String,String>> map ;	@Override
	public int getCount() {
		return map.size();
	}		
	
	@Override
	public Object getItem(int position) {
		return map.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The id is the position itself.
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) { 
		View itemView = context.getLayoutInflater().inflate(R.layout.list_check_i, null); 

		final HashMap<String,String> itm = map.get(position);
	
		if(itm != null)
		{
			String ss="";
			// A missing key shows as the text "null", because of the concatenation.
			ss=""+itm.get("txt1");
			TextView tv=(TextView)itemView.findViewById(R.id.txt1);
			if(tv!=null) {tv.setText(ss);}	
		
			ss=""+itm.get("chk1");
			CheckBox cb=(CheckBox)itemView.findViewById(R.id.chk1);
			if(cb!=null)
			{
				// Any value but "1", including a missing one, shows unchecked.
				if(ss.equals("1")) {cb.setChecked(true);}
				else	{cb.setChecked(false);}
			}
		
			cb.setOnClickListener(
					new View.OnClickListener()
					{
						@Override public void onClick(View v) 
						{
							CheckBox cb=((CheckBox)v);
							
							// The flag and the box change together, so a row inflated again later
							// shows the same state from the map.
							if(itm.get("chk1").equals("1")) 
							{itm.put("chk1","0"); cb.setChecked(false);}
							else
							{itm.put("chk1","1"); cb.setChecked(true);}
						}
					}
					);
		}
		
		return itemView; 
	}
}
