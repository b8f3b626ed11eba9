/*
 * Hosts a View_Form editor that starts with the text passed in the "Text" extra and sends each
 * touched field to an editor or lookup activity. onCreate builds the form. onTouchEvent reads the
 * view's current selection and starts a child activity, and the request code chosen there tells
 * onActivityResult which named value to fill from the child's "Edit" result. The "确定" button
 * returns the whole form text to the caller and "取消" just closes. Every callback uses the view
 * field, so none of them can work before onCreate has run.
 */
package com.android.mfin2012;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;

import java.util.ArrayList;

public class Act_PZ_App extends Activity
{
	/**
	 * Created in onCreate and used by every later callback as the only holder of form state.
	 */
	public View_Form view;
	public ArrayList<String> lst;
	DB_Struct fun=new DB_Struct();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState); 
		// Defaults to empty, so the form still loads when the activity is started without extras.
		String txt="";
        Bundle extras=this.getIntent().getExtras();
		if (extras!=null)
		{
		  txt=extras.getString("Text");
		}
		// Android requires window features to be requested before setContentView, so this call
		// must stay ahead of the setContentView call below.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		view= new View_Form(this);
		// The labels given here are the exact strings onTouchEvent compares against when a button
		// is touched.
		view.MoveButton_AddW("确定", 60);
		view.MoveButton_AddW("取消", 60);
	    view.U_ReadFromTextB(txt);
	    setContentView(view);
    }
	 @Override   
	 protected void onActivityResult(int requestCode, int resultCode, Intent data)    
	 {	      
		 Bundle b=null;
		 String edstr="";
		 String edst1="";
		 String edst2="";
		 //requestCode标识请求的标志
		 //resultCode表示返回的标志     
		 switch(resultCode)	     
		 {	     
		 	// Only RESULT_OK and result code 2012 are handled; any other result, including a
		 	// cancelled child, leaves the form unchanged.
		 	case RESULT_OK:		     
		    b=data.getExtras(); //data为B中回传的Intent			 
		    switch(requestCode)		 	
			{		     
		     // Request code 101 comes from the mode_list lookup; the returned string goes straight
		     // into the selected edit with no split.
		     case 101: 		     
		     edstr="";				 
		     edstr+=b.getString("Edit");			
		     view.SetEditText(edstr);		     
		     view.RePaint();				 
		     break;				 
		     // The returned string is passed through Str_Left and Str_Right with a space
		     // separator. The Str_Left result is shown in the selected edit and the Str_Right
		     // result is stored under a named value; cases 102 to 106 differ only in that name.
		     case 102:
				 edstr="";
				 edstr+=b.getString("Edit"); 
				edst1=DB_Struct.Str_Right(" ",edstr);
				edst2=DB_Struct.Str_Left(" ",edstr);
				view.SetEditText(edst2);
				
				view.SetV("i_assetname", edst1);
				view.RePaint();
				break;
			case 103: //项目
				edstr="";
				edstr+=b.getString("Edit"); 
				edst1=DB_Struct.Str_Right(" ",edstr);
				edst2=DB_Struct.Str_Left(" ",edstr);
				view.SetEditText(edst2);				
				view.SetV("i_projname", edst1);
				view.RePaint();
				break;
			case 104: //部门
				edstr="";
				edstr+=b.getString("Edit");
				edst1=DB_Struct.Str_Right(" ",edstr);
				edst2=DB_Struct.Str_Left(" ",edstr);
				view.SetEditText(edst2);				
				view.SetV("i_deptname", edst1);
				view.RePaint();
				break;
			case 105: //员工
				edstr="";
				edstr+=b.getString("Edit"); 
				edst1=DB_Struct.Str_Right(" ",edstr);
				edst2=DB_Struct.Str_Left(" ",edstr);
				view.SetEditText(edst2);				
				view.SetV("i_empname", edst1);
				view.RePaint();
				break;
			case 106: //客户
				edstr="";
				edstr+=b.getString("Edit"); 
				edst1=DB_Struct.Str_Right(" ",edstr);
				edst2=DB_Struct.Str_Left(" ",edstr);
				view.SetEditText(edst2);		     
				view.SetV("i_cliname", edst1);
				view.RePaint();
				break;
			}		     
		     break;		     
        // This case matches on the result code, not the request code, so any child that returns
        // 2012 fills i_warename.
        case 2012:			     
			b=data.getExtras(); //data为B中回传的Intent				 
			edstr="";				
			edstr+=b.getString("Edit");	
			edst1=DB_Struct.Str_Right(" ",edstr);
			edst2=DB_Struct.Str_Left(" ",edstr);
			view.SetEditText(edst2);	
			view.SetV("i_warename", edst1);
			view.RePaint();
			break;
		}       		    
	 }
     @Override
     public boolean onTouchEvent(MotionEvent event) 
	 {
		 String com1;
		 String txt;
		 String edtype;
		 String classname;
		 // The view remembers the last touched element, and its class name decides between field
		 // handling and button handling.
		 classname=view.GetSelectedClassName();
		if (classname.equalsIgnoreCase("Edit")||classname.equalsIgnoreCase("GridUnit"))
			{      
		    com1=view.GetSelectedCommandStr();
		    // An empty command string marks a plain field, whose editor is chosen by its edit
		    // type; unknown types fall back to the plain text editor.
		    if ((com1.equalsIgnoreCase(""))){
		   	edtype=view.GetSelectedEditType();
		   	txt=view.GetSelectedText();
		   		if (edtype.equalsIgnoreCase("num") ) {
			   		Intent intent = new Intent(this,Edit_txt.class);	
					intent.putExtra("Edit", txt);	
					intent.putExtra("InputType", "Num");
					// Request code 0 has no case in the RESULT_OK switch, so these editors change
					// the form only if they return result code 2012.
					this.startActivityForResult(intent, 0);	
					} else 					    
					 if (edtype.equalsIgnoreCase("list") ) {
					    	Intent intent = new Intent(this,Edit_list.class);
					    	startActivityForResult(intent, 0);	
					    } else 
						 if (edtype.equalsIgnoreCase("date") ) {
					   Intent intent = new Intent(this,Edit_date.class);	
					   intent.putExtra("Edit", txt);
						 startActivityForResult(intent, 0);	
					   } else	{
						 Intent intent = new Intent(this,Edit_txt.class);	
						 intent.putExtra("Edit", txt);	
						 intent.putExtra("InputType", "0");
						 startActivityForResult(intent, 0);	 
						   }
			    	}  else if (com1.equalsIgnoreCase("memo_list"))  {
			    		   Intent intent = new Intent(this,Act_Memo.class);				                    
			    		   startActivityForResult(intent, 0);	
			    	} 
				else if (com1.equalsIgnoreCase("kmno_list"))  {
					   Intent intent = new Intent(this,Act_Subject.class);			                    
					   startActivityForResult(intent, 0);
				}
				else if (com1.equalsIgnoreCase("ware_list"))  {
				   Intent intent = new Intent(this,Act_Ware.class);				                    
				   startActivityForResult(intent, 0);
				}
				else if (com1.equalsIgnoreCase("mode_list"))  {
				   Intent intent = new Intent(this,Act_Mode.class);				                    
				   startActivityForResult(intent, 101);
				}
				else if (com1.equalsIgnoreCase("flow_list"))  {
				   Intent intent = new Intent(this,Act_Flow.class);				                    
				   startActivityForResult(intent, 102);
				} else if (com1.equalsIgnoreCase("proj_list"))  	{
				   Intent intent = new Intent(this,Act_Proj.class);				                    
				   startActivityForResult(intent,103 );
				} else if (com1.equalsIgnoreCase("dept_list"))  
				{
				   Intent intent = new Intent(this,Act_Dept.class);				                    
				   startActivityForResult(intent, 104);
				} else if (com1.equalsIgnoreCase("emp_list"))  
				{
				   Intent intent = new Intent(this,Act_Emp.class);				                    
				   startActivityForResult(intent,105);
				}  else if (com1.equalsIgnoreCase("cli_list"))  
				{
				   Intent intent = new Intent(this,Act_Cli.class);				                    
				   startActivityForResult(intent,106);
				}
			}else
		    if(classname.equalsIgnoreCase("Button"))   
		 		{
		   			 txt=view.GetSelectedText();
		   			if (txt.equalsIgnoreCase("确定")){
		   				String ss=view.GetText();
		 				Intent intent = new Intent();
		 				intent.putExtra("Text", ss);
		 				// Result code 2014 carries the form text under "Text", the same key
		 				// onCreate reads on the way in.
		 				setResult(2014, intent);    
		 				finish();
		   			}			    	
		    		else
		   			if (txt.equalsIgnoreCase("取消")){
		   				finish();
		   			}
		   } 
		 // Returning true consumes every touch, including touches that select nothing.
		 return (true); 
	 }
	/**
	 * Shows txt in Act_List; the request code 0 matches no RESULT_OK case, so its result is not
	 * written into the form.
	 */
	public void Info(String txt){
      Intent intent = new Intent(this,Act_List.class);	
      intent.putExtra("Text", txt);	
		startActivityForResult(intent, 0);
	}
	@Override
	protected void onDestroy() {
		// Frees the view's bitmaps before the platform tears the activity down.
		view.FreeBmp();
		super.onDestroy();
	}
}
