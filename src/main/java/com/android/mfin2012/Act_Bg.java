/*
 * Edits the period's starting figures per account code in a grid and saves them. The form layout
 * comes from Form_Text with the current period. Its rows are loaded into DataApp 100 ms after
 * creation through W_cli.data.GetSubject_BG. The first row is then kept in place, the rest are
 * sorted, and the view is initialised. ReSetGrid decides per visible row which amount cells are
 * editable, and it runs again when the view reports a page change. The balance-check button writes
 * a debit/credit report into Balance_Str and shows it. Save writes through W_cli.data.Rep_Bg_Save,
 * asking for confirmation first when the figures do not balance.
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

public class Act_Bg extends Activity {
	public View_Form_Acc view;
	public List<String> DataApp=new ArrayList<String>();	
	/**
	 * Holds the period as a string. The "2" default is replaced from W_cli.SYS_Period in onCreate,
	 * before Form_Text embeds it in the form's period edit.
	 */
	public String PZ_Period="2";
	/**
	 * Holds the report text left by the last Check_Balance call, which the balance-check toast and
	 * the save confirmation dialog both show.
	 */
	public String Balance_Str="";
	
	DB_Struct fun=new DB_Struct();
	Timer timer;

    
    @Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);
        
        // This must come before the view is constructed, because Form_Text reads PZ_Period while
        // building the layout.
        PZ_Period=W_cli.SYS_Period+"";
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        view=new View_Form_Acc(this,DataApp,Form_Text("科目期初数"),true);
        setContentView(view);
        view.MoveButton_Add("平衡检查");
        view.MoveButton_Add("保存");
        
        // 延时加载期初数据
        timer = new Timer();
        // 100 ms later, after setContentView has run, the Timer's thread hands the loading to the
        // main thread, which alone touches DataApp and the view. onDestroy cancels the timer.
        timer.schedule(new TimerTask(){
        	public void run(){
        	runOnUiThread(new Runnable(){
        		public void run(){
    				W_cli.data.GetSubject_BG(DataApp,PZ_Period);
                
    				// 首行保持在最前，其余排序
    				String ss=null;
    				// The first row is held aside while the rest are sorted, then put back at
    				// index 0. For example, [H, c, a, b] becomes [H, a, b, c]. An empty list skips
    				// both steps.
    				if(DataApp.size()>0) {
    					ss=DataApp.get(0);
    					DataApp.remove(0);
    				}
    				fun.Sort(DataApp);
    				if(ss!=null) DataApp.add(0,ss);

            		view.InitData();
            		ReSetGrid();
        		}});
        }},100);
        
    }  
    
    
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
        case 2012:
    		Bundle b = data.getExtras(); //data为B中回传的Intent
    		
    		String edstr=""+b.getString("Edit");
    		
    		view.SetEditText(edstr);
    		
        break;

        }
    }
	
	
	/**
	 * Walks only the rows on the current page, starting at the grid's top data row, and stops
	 * early when the data runs out. For example, 20 visible rows with top row 15 and 30 data rows
	 * touch data 15 to 29. Grid rows are addressed as ii+1 within the visible page.
	 */
	public void ReSetGrid() {
        if(view.Data==null ) return;

		int nn=view.Grid_Valid_RowCount();
		int po=view.Grid_GetTopRow();

		int i_wb=fun.Str_In_List_Idx("i_blwb",view.DataField);
		int i_num=fun.Str_In_List_Idx("i_blnum",view.DataField);
			

		String ss;
		
		int po1;
		for(int ii=0;ii<nn;ii++) {
			po1=po+ii;
			if(po1>=view.Data.size()) break;
			
			ss=view.Data.get(po1);
			
			// 禁用
			String sswb=fun.TabStr(ss, i_wb);
			String ssnum=fun.TabStr(ss, i_num);

			view.Grid_SetCellEnabled(ii+1,"i_jall",true);	
			view.Grid_SetCellEnabled(ii+1,"i_dall",true);	
			view.Grid_SetCellEnabled(ii+1,"i_l",true);	

			// The i_wb cell is editable only when the row's i_blwb flag is "1" or t/T; any other
			// value, including empty, disables it. The i_num cell follows i_blnum the same way.
			if(sswb.equals("1") || sswb.equalsIgnoreCase("t"))
				view.Grid_SetCellEnabled(ii+1,"i_wb",true);	
			else 
				view.Grid_SetCellEnabled(ii+1,"i_wb",false);	
			if(ssnum.equals("1") || ssnum.equalsIgnoreCase("t"))
				view.Grid_SetCellEnabled(ii+1,"i_num",true);
			else 
				view.Grid_SetCellEnabled(ii+1,"i_num",false);	
		}
	}


    public boolean onTouchEvent(MotionEvent event) {
    	
 		// While bl_SetPage is set, a touch only reapplies cell enablement for the rows now shown;
 		// no editor or button action runs.
 		if(view.bl_SetPage) {
			ReSetGrid();
			
		} else {

	    	String classname=view.GetSelectedClassName();
	    	
	    	if(classname.equalsIgnoreCase("Edit") || classname.equalsIgnoreCase("GridUnit") ) {
	    		
	    		String com1=view.GetSelectedCommandStr();
	    		if(com1.equalsIgnoreCase("")) {
	    		
	    		String ed_type=view.GetSelectedEditType();
	
	 			String txt=view.GetSelectedText();
	 	 			
	 			Intent intent;  
	 			if(ed_type.equalsIgnoreCase("num")) {
	 	            intent = new Intent(Act_Bg.this, Edit_txt.class);
	 	            intent.putExtra("Edit", txt);  
	 	            intent.putExtra("InputType", "Num");  
	 	            startActivityForResult(intent,0);
	 	            
	 			} else if(ed_type.equalsIgnoreCase("list")) {
	 	            intent = new Intent(Act_Bg.this, Edit_list.class);
	 	            startActivityForResult(intent,0);
		 			
				} else if(ed_type.equalsIgnoreCase("date")) {
	 	            intent = new Intent(Act_Bg.this, Edit_date.class);
	 	            intent.putExtra("Edit", txt);  
	 	            startActivityForResult(intent,0);
	 			} else {
					intent=new Intent(Act_Bg.this, Edit_txt.class);
					intent.putExtra("Edit", txt);  
		            intent.putExtra("InputType", "0");  
		            startActivityForResult(intent,0);
	 			}
	    		} else  if(com1.equalsIgnoreCase("memo_list")) {
		    		Intent intent = new Intent(Act_Bg.this, Act_Memo.class);  
		    		startActivityForResult(intent,0);
	    		} else  if(com1.equalsIgnoreCase("kmno_list")) {
		    		Intent intent = new Intent(Act_Bg.this, Act_Subject.class);  
		    		startActivityForResult(intent,0);
	    		}
	    	} else if(classname.equalsIgnoreCase("Button")) {
	    		
	 			String txt=view.GetSelectedText();
	 			if(txt.equalsIgnoreCase("确定")) {
	 	 			 			
	 	 	        Intent intent = new Intent(Act_Bg.this, Act_Subject.class);  
	 				String ss=view.GetText();
	 		    
	 		        intent.putExtra("Text", ss);  
	 		        
	 		       
		            setResult(2000, intent);
					
		            finish();// 结束该activity
		            
	 			}else if(txt.equalsIgnoreCase("关闭")) {
	 		        finish();// 结束该activity
	 			} else if(txt.equalsIgnoreCase("平衡检查")) {
	 				
	 				Check_Balance();
	 				W_cli.myToast(Act_Bg.this,Balance_Str);
	 			} else if(txt.equalsIgnoreCase("保存")) {
	 				// Saving goes straight through only when the figures balance. Otherwise the
	 				// user must confirm in dialog_save, whose message begins with the same report.
	 				if(Check_Balance()) {
	 					Do_Save();
	 					
	 				} else {
	 					dialog_save(Balance_Str);
	 				}
	 			}
			}
    	}
    	
    	
        	
		return true;
    }

    
    /**
     * Only the positive button saves; the negative button just dismisses the dialog.
     */
    public void dialog_save(String txt)
    {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setMessage(txt+"\n一定要保存吗?");
    	builder.setTitle("提示");
    	builder.setIcon(android.R.drawable.ic_dialog_alert);
    	builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int which) {
    			dialog.dismiss();
    			Do_Save();
    		}
    		});
    	builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
    	public void onClick(DialogInterface dialog, int which) {
    		dialog.dismiss();
    		return;
    	}
    	});
    	builder.create().show();
    	return;
    }

	/**
	 * Sums both year-to-date columns over all rows, not only the visible ones. It splits the i_l
	 * balance by the i_jd side: rows marked 借 add to the debit total, and every other value adds
	 * to the credit total. Each total is passed through fun.Round(...,2) before the exact == test.
	 * Example: i_jall 100+50, i_dall 150, and balances 30 借 and 30 贷 give 150=150 and 30=30, so
	 * the result is true. With no data it returns true and leaves Balance_Str unchanged.
	 */
	public boolean Check_Balance() {
		boolean Result=true;
		if(view.Data==null) return Result;
		int nn=view.Data.size();
		
		int i_jall=fun.Str_In_List_Idx("i_jall",view.DataField);
		int i_dall=fun.Str_In_List_Idx("i_dall",view.DataField);
		int i_jd=fun.Str_In_List_Idx("i_jd",view.DataField);
		int i_l=fun.Str_In_List_Idx("i_l",view.DataField);
		
		double aajall=0;double aadall=0;
		double aaj=0;double aad=0;
		String ss,jd;
		for(int ii=0;ii<nn;ii++) { 
			ss=view.Data.get(ii);
			aajall+=fun.TabN(ss,i_jall);
			aadall+=fun.TabN(ss,i_dall);
			
			jd=fun.TabStr(ss,i_jd);
			if(jd.equalsIgnoreCase("借")) aaj+=fun.TabN(ss,i_l);
			else aad+=fun.TabN(ss,i_l);
		}
		aajall=fun.Round(aajall,2);
		aadall=fun.Round(aadall,2);
		aaj=fun.Round(aaj,2);
		aad=fun.Round(aad,2);

		String jj;
		boolean Result2=true;
		jj="本年累计合计:"+aajall+"(借)"+","+aadall+"(贷)";
		jj+="\n余额合计:"+aaj+"(借)"+","+aad+"(贷)";
		
		if(aajall==aadall && aaj==aad) {
			jj+="\n\n期初数据平衡！";
			Result2=true;
		} else {
			jj+="\n\n期初数据不平衡！";
			Result2=false;
		}
		

		Balance_Str=jj;
		Result=Result2;
		return Result;
	}

    
    
    public void Info(String txt) {
		Intent intent1 = new Intent(Act_Bg.this, Act_List.class);
        intent1.putExtra("Text", txt);  
        
        startActivityForResult(intent1,0);
		return;

    }

    /**
     * Layout lines are separated by CRLF. The column names declared here (i_jall, i_dall, i_l,
     * i_wb, i_num) are the ones ReSetGrid enables or disables by name.
     */
    public String Form_Text(String Caption) {
    	String txt="";
		txt+="Color=Red\r\n";

		txt+="Label="+Caption+",wd=0,al=1,sz=15\r\n";
		txt+="Br\r\n";
		   	txt+="Edit=期间=i_app,bd=0,wd=3,en=0,v="+PZ_Period+"\r\n";
		txt+="Grid=20,8\r\n";
		txt+="Col=科目代码=i_kmno,wd=6,en=0\r\n";
		txt+="Col=科目名称=i_kmname,wd=14,en=0\r\n";
		txt+="Col=本年借方累计=i_jall,al=2,ed=num,wd=8\r\n";
		txt+="Col=本年贷方累计=i_dall,al=2,ed=num,wd=8\r\n";
		txt+="Col=借贷=i_jd,wd=2,al=1,en=0\r\n";
		txt+="Col=期初余额=i_l,wd=8,ed=num,al=2\r\n";
		txt+="Col=辅助项-外币=i_wb,wd=8,ed=num,al=2\r\n";
		txt+="Col=辅助项-数量=i_num,wd=8,ed=num,al=2\r\n";

		return txt;
	}
  
    /**
     * The while(true) with breaks works as a single pass that can stop early: a closed period only
     * shows a toast and saves nothing. PeriodStop checks W_cli.SYS_Period while the save uses
     * PZ_Period, which onCreate copied from it.
     */
    public void Do_Save(){
        while(true) {
    		//当前期封帐后不能保存。
         	if(W_cli.data.PeriodStop(W_cli.SYS_Period)) {
        		W_cli.myToast(Act_Bg.this, "本期已封帐！");
         		break;
         	}
         	
         	W_cli.data.Rep_Bg_Save(PZ_Period,view.Data,view.DataField);

            W_cli.myToast(Act_Bg.this, "已保存");
        	break;
        }
    }

	@Override  
	protected void onDestroy() {
		timer.cancel();
		view.FreeBmp();
		super.onDestroy();
	} 
    
}
