/*
 * Logs an operator in. The user picks a name in a spinner filled from W_cli.Operator_List and
 * types a password, and Cmp_OP checks the pair against that list. On a match, the operator's name,
 * password and power go into W_cli's static SYS fields and the activity returns result 2012. Each
 * Operator_List entry is read by TabStr as field 0 for the name, field 1 for the password and
 * field 2 for the power. Three failed tries close the activity.
 */
package com.android.mfin2012;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

public class Edit_password extends Activity
{
	private W_cli MainActivity;
	DB_Struct fun=new DB_Struct();

    EditText edittext;
	String LastAct;
    public ArrayAdapter<String> spinner_adapter;
	/**
	 * Tries left; listener1 takes one away on each failure.
	 */
	public int cmp_times=3;
	/**
	 * Set by Cmp_OP only on a match and read by listener1 right after.
	 */
	public String op_power="";
	
    @Override public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		String edstr="";
		String inputtype="";
	    Bundle extras = getIntent().getExtras();
		if(extras!=null)
	    {
	        LastAct=extras.getString("LastAct");
	    	edstr = extras.getString("Edit");	    	
	    	String tstr = extras.getString("Title");
	    	if(tstr!=null&&!tstr.equals("")) {this.setTitle(tstr);}
	    	// A missing extra becomes the string "null" here, which matches no input type.
	    	inputtype = ""+extras.getString("InputType");
	    }
				
		setContentView(R.layout.dlg_passwordb);	    
		Button button1 = (Button)findViewById(R.id.button1);
		button1.setOnClickListener(listener1);	   
		Button button2 = (Button)findViewById(R.id.button2);
		button2.setOnClickListener(listener2);	   
	    edittext = (EditText)findViewById(R.id.editText1);
	    edittext.setText(edstr);
	    
	    // "Num" in any case switches to the phone keypad; any other value keeps the layout's
	    // default.
	    if(inputtype.equalsIgnoreCase("Num")) 
	    {
	    	edittext.setInputType(InputType.TYPE_CLASS_PHONE);
	    }
	    
	    spinner_adapter=new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
    	// Entries are added in list order, so a spinner position equals the Operator_List index.
    	for(int ii=0;ii<W_cli.Operator_List.size();ii++) 
    	{
    		String ss=W_cli.Operator_List.get(ii);
    		spinner_adapter.add(fun.TabStr(ss,0));
    	}   
    	
        spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    
	    Spinner spinner_op = (Spinner)this.findViewById(R.id.spinner1);        
        spinner_op.setAdapter(spinner_adapter);
        class SpinnerOnSelectedListener implements AdapterView.OnItemSelectedListener 
        {
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) 
            {
            	String str=adapterView.getItemAtPosition(position).toString();
            }

            public void onNothingSelected(AdapterView<?> adapterView) {}
        }	
        spinner_op.setOnItemSelectedListener(new SpinnerOnSelectedListener());	    
	}

	public void Info(String txt)
	{
		Intent intent = new Intent(this, Act_List.class);
		intent.putExtra("Text",txt);		
			
		startActivityForResult(intent,0);
	}

	View.OnClickListener listener1 = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			Spinner spinner_op = (Spinner)findViewById(R.id.spinner1);     
			String ssname=spinner_op.getSelectedItem().toString();
			
			edittext=(EditText)findViewById(R.id.editText1);
			String sspass=""+edittext.getText();
			if(Cmp_OP(ssname,sspass))
			{
				W_cli.SYS_Operator=ssname;
				W_cli.SYS_Password=sspass;
				W_cli.SYS_Power=op_power;
				
				Intent intent = new Intent();			
				Edit_password.this.setResult(2012,intent);
				Edit_password.this.finish();
			}
			else
			{
				// Example: starting at 3, the first failure toasts with 2 tries left, the second
				// with 1, and the third reaches 0 and finishes without setResult.
				cmp_times--;
				if(cmp_times>0)
				{
					String str="密码不对，你还有";
					str+=String.valueOf(cmp_times);
					str+="次试密码机会";
					W_cli.myToast(getApplicationContext(),str);					
				}
				else  finish();						
			}
		}		
	};

	View.OnClickListener listener2 = new View.OnClickListener(){
		@Override public void onClick(View v) {		
			Edit_password.this.finish();
		}		
	};
	
	/**
	 * Scans Operator_List in order and takes the first entry whose name and password both match by
	 * str_EQ. op_power changes only on a match, so a failed check leaves its earlier value.
	 */
	public boolean Cmp_OP(String name,String pass)
	{
		boolean bl=false;
		String txt="";
    	for(int ii=0;ii<W_cli.Operator_List.size();ii++) 
    	{
    		String ss=W_cli.Operator_List.get(ii);
    		String ssn=fun.TabStr(ss,0);
    		String ssp=fun.TabStr(ss,1);
    		txt+=name+","+pass+":"+ssn+","+ssp+"\r\n";
    		if(fun.str_EQ(name,ssn)&&fun.str_EQ(pass,ssp)) 
    		{
    			op_power=fun.TabStr(ss,2);
    			bl=true; break;
    		}
    	}   
    	return bl;		
	}
	
}
