/*
 * Shows the current period's journal entries in a read-only grid, with one line per account row,
 * and lets the user open the owning voucher in Act_PZ or delete it after confirmation. onCreate
 * builds the form from Form_Text, and a timer fills the shared DataApp list through
 * Rep_Pz_List_Sno about 100 ms later. OpenPZ and DeletePZ both read keyed values of the selected
 * row. After a delete, the list is cleared, refilled in place and redrawn with InitData.
 */
package com.android.mfin2012;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Act_PZ_Sno extends Activity
{
	public View_Form_Acc view;
	/**
	 * The view is built over this list, so clearing and refilling it and then calling InitData
	 * refreshes the grid in place.
	 */
	public List<String> DataApp = new ArrayList<String >();
	public String PZ_Period="2";
	public String Balance_Str="";
	public String SYS_OnePZ="1";
	DB_Struct fun=new DB_Struct();
	Timer timer;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		List<String> lst = new ArrayList<String >();
		// Must be set before Form_Text is called below, because the header edit shows PZ_Period.
		PZ_Period=String.valueOf(W_cli.SYS_Period);
		// The fun.b_s result is the flag passed to Rep_Pz_List_Sno on both the first load and each
		// reload.
		SYS_OnePZ=fun.b_s(W_cli.SYS_OnePZ);
		view= new View_Form_Acc(this,DataApp,Form_Text("会计分录序时簿"),true);
		view.Grid_SetEnabled(true);
		setContentView(view);
		view.MoveButton_Add("打开");
		view.MoveButton_Add("删除");
		// Held in a field so onDestroy can cancel the scheduled first fill.
		timer = new Timer();  
		TimerTask task=new TimerTask() {		
			@Override
			public void run() {
				//fill the grid shortly after the form is shown, on the main thread, which alone touches the view
				runOnUiThread(new Runnable() {
					public void run() {
						W_cli.data.Rep_Pz_List_Sno(SYS_OnePZ,PZ_Period,DataApp);  
						view.InitData();
					}
				});
			}
		};
		timer.schedule(task, 100);
    }
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data)    
	{
		Bundle b=null;
		String edstr="";
	     switch(resultCode)	     
	     {	     
	     case 2012:			     
			b=data.getExtras(); //data为B中回传的Intent				 
			edstr="";				
			edstr+=b.getString("Edit");	
			view.SetEditText(edstr);				
			break;
		}       		    
	 }
     @Override
     public boolean onTouchEvent(MotionEvent event) 
	 {
    	 // While the view's bl_SetPage flag is set, every touch is swallowed without effect.
    	 if (view.bl_SetPage) return true;
 		 String txt;
 		 String classname;
		 classname=view.GetSelectedClassName();
		if (classname.equalsIgnoreCase("Edit")||classname.equalsIgnoreCase("GridUnit")) {     
		    String com1=view.GetSelectedCommandStr();
			if (com1.equalsIgnoreCase("")){
		   	String edtype=view.GetSelectedEditType();
		   	txt=view.GetSelectedText();
		   		if (edtype.equalsIgnoreCase("num") ) {
			   		Intent intent = new Intent(this,Edit_txt.class);	
					intent.putExtra("Edit", txt);	
					intent.putExtra("InputType", "Num");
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
							// A grid cell with no command and no special edit type opens the
							// voucher that owns the selected entry.
							OpenPZ();
						   }
			    	} 
			}else
		    if(classname.equalsIgnoreCase("Button"))   
		 		{
		   			 txt=view.GetSelectedText();
		   			if (txt.equalsIgnoreCase("确定")){
		   				String ss=view.GetText();
		 				Intent intent = new Intent(this,Act_Subject.class);	
		 				intent.putExtra("Text", ss);
		 				setResult(2000, intent);    
		 				finish();
		   			}			    	
		    		else
			   			if (txt.equalsIgnoreCase("关闭")){
			   				finish();
			   			}else
		    			if (txt.equalsIgnoreCase("打开")){
		    				 OpenPZ();   			
		   				}else
		   				if (txt.equalsIgnoreCase("删除")){
		   					 DeletePZ();   			
		  				}	
		   }  
		 return (true); 
	 }
     public void OpenPZ(){
    	// These keys are read from the selected row's data; only i_pzh decides whether anything
    	// opens.
    	String pztype=view.Grid_Data_GetV("i_type");
  		String pzperiod=view.Grid_Data_GetV("i_period");
  		String pzh=view.Grid_Data_GetV("i_pzh");
  		// An empty voucher number starts nothing.
  		if (!pzh.equalsIgnoreCase("")){
  			Intent intent = new Intent(this,Act_PZ.class);
  			intent.putExtra("PZ_Period", pzperiod);
  			intent.putExtra("PZ_Type", pztype);
  			intent.putExtra("PZH", pzh);
  			startActivityForResult(intent, 0);	   
  		}
     }
	public void Info(String txt){
      Intent intent = new Intent(this,Act_List.class);	
      intent.putExtra("Text", txt);	
		startActivityForResult(intent, 0);	 	
	}
	public String Form_Text(String title){
		String txt="";
		txt+="Color=Red\r\n";
		txt+="Label="+title+",wd=0,al=1,sz=15\r\nBr\r\n";
		txt+="Edit=期间=i_app,bd=0,wd=3,en=0,v="+PZ_Period+"\r\n";
		// Grid=20,7 is followed by exactly seven Col lines: date, voucher, memo, account code,
		// account name and two amount columns, which use al=2.
		txt+="Grid=20,7\r\n";
		txt+="Col=日期=i_date,wd=9,en=0\r\n";
		txt+="Col=凭证=i_pz,wd=4,al=1,en=0\r\n";
		txt+="Col=摘要=i_mem,al=0,en=0,wd=12\r\n";	
		txt+="Col=科目代码=i_kmno,al=0,en=0,wd=8\r\n";	
		txt+="Col=科目名称=i_kmname,wd=15,al=0,en=0\r\n";	
		txt+="Col=借方金额=i_j,wd=8,en=0,al=2\r\n";		
		txt+="Col=贷方金额=i_d,wd=8,en=0,al=2\r\n";		
		return txt;
	}
	public void DeletePZ(){
		// A closed period stops the delete before any row value is read.
		if (W_cli.data.PeriodStop(W_cli.SYS_Period)){
		  W_cli.myToast(Act_PZ_Sno.this,"本期已封帐！");
		  return;
		}
		String pztype=view.Grid_Data_GetV("i_type");
		String pzperiod=view.Grid_Data_GetV("i_period");
		final String pzh=view.Grid_Data_GetV("i_pzh");
		String pzchk=view.Grid_Data_GetV("i_chk");
		// Any non-empty i_chk value counts as reviewed and blocks deletion before the dialog
		// appears.
		if (!pzchk.equals("")){
			W_cli.myToast(Act_PZ_Sno.this,"已审核，不能删除");
			return;
		}
		dialog_delpz(pzperiod, pztype, pzh);
	}
	public void dialog_delpz(final String pzperiod,final String pztype,final String pzh){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("是否一定要删除："+pzh+"?");
		builder.setTitle("提示");
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			    dialog.dismiss();
			    // Deleting a voucher can remove several entry rows, so the list is rebuilt from
			    // Rep_Pz_List_Sno rather than edited row by row.
			    W_cli.data.DeletePZH_Noop(pzh,pztype,pzperiod);
			    DataApp.clear();
			    view.ReSet_sys_time_ms();
				W_cli.data.Rep_Pz_List_Sno(SYS_OnePZ,PZ_Period,DataApp);  
				view.InitData();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	@Override
	protected void onDestroy() {
		// Cancelling first means a pending fill cannot run against a view whose bitmaps have been
		// freed.
		timer.cancel();
		view.FreeBmp();
		super.onDestroy();
	}
}
