/*
 * Lets the user pick a value from a named list or type one, and returns it to the caller under the
 * "Edit" extra with result code 2012. onCreate picks a slot in the shared W_cli.Data_List arrays
 * and fills it from an asset file or an HTTP post when it is empty. to_List then copies the name
 * part of each row into List, which the adapter shows. Rows stay in W_cli.Data_List[List_Idx] in
 * raw "name=value" form, so a list position indexes both List and the slot. Proc_Str must run
 * before to_List, and both must run before the adapter is notified.
 */
package com.android.mfin2012;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Edit_list extends Activity
{
	private W_cli MainActivity;
	private ArrayAdapter Adapter;
	String Filter="";
	String ListName;		//List Name
	String LastAct;
	/**
	 * -1 means no slot is chosen yet; onCreate always leaves it at 0 or above before any listener
	 * can read it.
	 */
	int List_Idx=-1;
	/**
	 * Holds only the display names, one per slot row and in the same order, so a clicked position
	 * also indexes W_cli.Data_List[List_Idx].
	 */
	List<String> List = new ArrayList<String>();	
    EditText edittext;  // 输入框

    @Override public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		String edstr="";						//Get Title and Edit
	    Bundle extras = getIntent().getExtras();
	    if(extras !=null)
	    {
	    	LastAct=extras.getString("LastAct");
	    	edstr = extras.getString("Edit");
	    	ListName = extras.getString("ListName");
	    	
	    	String tstr ="" + extras.getString("Title", "");
	    	if(!tstr.equals("")) {this.setTitle(tstr);}
	    }
	    
	    setContentView(R.layout.dlg_list0);	
	    
		ListView lv=(ListView)findViewById(R.id.listView1);	
	    {
	    	String str; int ii;	    	
	    	// A slot is chosen by name: the first slot whose name matches case-insensitively, or
	    	// else the first unnamed (null) empty slot, which is claimed below. An unnamed slot with
	    	// rows holds an unnamed list's rows and is passed over.
	    	if(ListName!=null&&!ListName.equals("") )	//LISTNAME?
	    	{
		    	for(ii=0;ii<W_cli.Data_List_Count;ii++)
		    	{
	    			if(W_cli.Data_List_Name[ii] ==null) {if(W_cli.Data_List[ii].size()<1) {List_Idx =ii;break;} continue;}
	    			if(W_cli.Data_List_Name[ii].equalsIgnoreCase(ListName)) 	    				
	    			{List_Idx =ii;break;}	    		
		    	}	    			    			  
	    	}
	    	
	    	// Fallback: take the first empty slot whatever its name. If every slot has rows, slot
	    	// 0 is cleared and reused, and its earlier rows are lost.
	    	if(List_Idx<0)//old List?
	    	{
		    	for(ii=0;ii<W_cli.Data_List_Count;ii++)
		    	{
	    			if(W_cli.Data_List[ii].size()<1) 	    				
	    			{List_Idx =ii;break;}	    		
		    	}	    			    			  
		    	if(List_Idx<0) {List_Idx=0;W_cli.Data_List[List_Idx].clear();}
	    	}
	    	
	    	// A slot that already has rows is shown as it is, without reloading.
	    	int sz=W_cli.Data_List[List_Idx].size();//Get Data
	    	if(sz<1)
	    	{
		    	if(ListName!=null&&!ListName.equals("") )	//LISTNAME?
		    	{
					// bl_HTTP_Assets reads the list from the app's resources instead of posting to
					// the server with no parameters.
					if(W_cli.bl_HTTP_Assets)
					{
						str=W_cli.Get_List_FromFile(getResources(),ListName);
					}
					else
					{
						List<NameValuePair> params = new ArrayList<NameValuePair>();				
						str=W_cli.HTTP_Post(ListName,params);
						W_cli.Show_Left_Days(getApplicationContext());
					}
					
					// The slot is named only when it is loaded by name, so a later open with the
					// same name finds it and reuses its rows.
					W_cli.Data_List_Name[List_Idx]=ListName;
		    	}
		    	else
		    	{
		    		str="没有内容";
		    	}
		        // Replaces the slot's rows with the text split into CRLF lines.
		        Proc_Str(str);		    		
	    	}
	    	
	    	to_List();
	    	Adapter = new ArrayAdapter<String>(this,
	        		android.R.layout.simple_expandable_list_item_1,	List);

		    lv.setAdapter(Adapter);
			lv.setOnItemClickListener(listener1);
	    }
	    
	    edittext =(EditText)findViewById(R.id.editText1);
	    edittext.setText(edstr);
	    Button button1 = (Button)findViewById(R.id.button1);
	    button1.setOnClickListener(listener2);	    
	    button1.setFocusable(true);
	    button1.setFocusableInTouchMode(true);
	    button1.requestFocus();	 
	    Button button2 = (Button)findViewById(R.id.button2);					    
	    button2.setOnClickListener(listener3);	
	    Button button3 = (Button)findViewById(R.id.button3);					    
	    button3.setOnClickListener(listener_cancel);	
	}

	/**
	 * Returns the value part of the clicked row, or its name when there is no value. Example:
	 * "Apple=A01" returns "A01"; "Apple\tRed" has no '=' and returns "Apple".
	 */
	AdapterView.OnItemClickListener listener1= new AdapterView.OnItemClickListener() 
    { 
        @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        { 
        	String[] ss1 = W_cli.Data_List[List_Idx].get(position).split("=");
			String ssn="";
			String ssv="";
			int ll1=ss1.length;
			if(ll1>0) ssn=ss1[0];
			if(ll1>1) ssv=ss1[1];
			
			if(ssv.equals(""))
			{
				// With no value, only the text before the first tab is returned.
				ss1=ssn.split("\t");
				if(ss1.length>0) {ssn=ss1[0];}
				
				Intent intent = new Intent(Edit_list.this, frm_comm.class);
				intent.putExtra("Edit",ssn);						
					
				Edit_list.this.setResult(2012,intent);
				Edit_list.this.finish();
			}
			else
			{
				Intent intent = new Intent(Edit_list.this, frm_comm.class);
				intent.putExtra("Edit",ssv);						
					
				Edit_list.this.setResult(2012,intent);
				Edit_list.this.finish();				
			}			
        }       
    }; 
	
	/**
	 * Returns the typed text as it stands, without checking it against the list.
	 */
	View.OnClickListener listener2 = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			
			Intent intent = new Intent(Edit_list.this, frm_comm.class);
			Editable eds = edittext.getText();
			String edstr="";
			if(eds !=null)
			{
		    	edstr=""+eds;
			}
			intent.putExtra("Edit",edstr);						
			
			Edit_list.this.setResult(2012,intent);
			Edit_list.this.finish();
		}		
	};
	
	/**
	 * Finishes without setResult, so the caller gets the default canceled result and no "Edit"
	 * extra.
	 */
	View.OnClickListener listener_cancel = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			Edit_list.this.finish();	
		}		
	};
	
	/**
	 * Posts the list name again with a "Filter" parameter holding the typed text, replaces the
	 * slot's rows and refreshes the view; the activity stays open.
	 */
	View.OnClickListener listener3 = new View.OnClickListener(){
		@Override public void onClick(View v) {		
			Intent intent = new Intent(Edit_list.this, frm_comm.class);
			
			Editable eds = edittext.getText();
			String edstr="";
			if(eds !=null)
			{
		    	edstr=""+eds;
			}
			Filter=edstr;
				    			
	        List<NameValuePair> params = new ArrayList<NameValuePair>();				
			params.add(0,new BasicNameValuePair("Filter",Filter));    	
			String str=W_cli.HTTP_Post(ListName,params);
			W_cli.Show_Left_Days(getApplicationContext());
			Proc_Str(str);
			to_List();
			Adapter.notifyDataSetChanged();
		}		
	};	
	
	/**
	 * Clears the slot and adds one row per CRLF-separated line, and it always returns false.
	 * Example: "a=1\r\nb=2" gives two rows; an empty string gives one empty row.
	 */
	private boolean Proc_Str(String str)
    {		
    	boolean bl=false;
    	String[] ss = str.split("\r\n");
    	W_cli.Data_List[List_Idx].clear();
    	for(int ii=0; ii < ss.length; ii++) 
    	{
        	W_cli.Data_List[List_Idx].add(ss[ii]); 
    	}
    	
        return bl;
    }	
	
	/**
	 * Rebuilds List from the slot, keeping the text before the first '='. Example: "Apple=A01"
	 * shows "Apple", and "=A01" shows an empty line.
	 */
	private void to_List()
	{
    	int sz=W_cli.Data_List[List_Idx].size();	    	
    	List.clear();    	
    	for(int ii=0;ii<sz;ii++) 
    	{
			String[] ss1 = W_cli.Data_List[List_Idx].get(ii).split("=");
			String ssn="";						
			int ll1=ss1.length; if(ll1>0) ssn=ss1[0];			
    		List.add(ssn); 
    	}    			    				    
	}
}
