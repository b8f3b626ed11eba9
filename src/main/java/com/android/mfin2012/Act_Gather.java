package com.android.mfin2012;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows the general ledger (总帐) report for the current period in a View_Form_Acc whose layout
 * comes from Form_Text, with a sortable grid and a movable 打开明细 button. DataApp starts empty and
 * is filled later by W_cli.data.Rep_Gather, after which view.InitData is called. Touches on
 * editable cells open an input screen chosen by edit type, and its 2012 result is written back
 * with SetEditText. Other cells and the 打开明细 button open Act_MX_XJ for the selected row's account,
 * and 确定 returns the form text with result code 2000.
 */
public class Act_Gather extends Activity {
	public View_Form_Acc view;
	public List<String> DataApp = new ArrayList<String>();
	/**
	 * Both start as "2" and are replaced in onCreate by W_cli.SYS_Period; PZ_Period feeds both the
	 * form's period field and the report query.
	 */
	public String PZ_Period = "2", PZ_Period_Bg = "2";
	public String Balance_Str = "";
	public String SYS_OnePZ = "1";
	public String kmno = "101";
	public String kmname = "";
	public boolean bl_mx_3 = false; // 明细账样式3
	DB_Struct fun = new DB_Struct();
	Timer timer;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		PZ_Period = String.valueOf(W_cli.SYS_Period);
		PZ_Period_Bg = PZ_Period;
		SYS_OnePZ = fun.b_s(W_cli.SYS_OnePZ);
		List<String> ds = new ArrayList<String>();
		Bundle extras = getIntent().getExtras();    	 
		if (extras != null) { 
			String str = extras.getString("Text");
			String mode = extras.getString("Mode");
			kmno = extras.getString("Kmno");
			kmname = extras.getString("Kmname");
			// When extras exist, Mx3 must be present, because its value is compared without a null
			// check.
			if (extras.getString("Mx3").equals("1")) { bl_mx_3 = true; }
		}
		// Form_Text reads PZ_Period, so it has to run after the period is set above; otherwise the
		// form would show the "2" default.
		view = new View_Form_Acc(this,DataApp,Form_Text("总    帐"), true); 
		view.Grid_SetEnabled(true); // 设置排序功能 
		setContentView(view);
		view.MoveButton_Add("打开明细"); // 移动类按钮
		// Loading is delayed 100 ms; the Timer thread hands it to the main thread, which alone
		// touches DataApp and the view. InitData follows Rep_Gather so the view sees the filled
		// list. onDestroy cancels the timer.
		timer = new Timer();
		timer.schedule(new TimerTask()
		{
			 public void run()
			 {
				 runOnUiThread(new Runnable()
				 {
					 public void run()
					 {
						 // The code length passed to the report is the first entry of
						 // W_cli.PUB_KMGrade, as text, and the same period is given as both start
						 // and end.
						 String kmlen = String.valueOf(W_cli.PUB_KMGrade[0]);
						 W_cli.data.Rep_Gather(PZ_Period,PZ_Period,"",kmlen,DataApp);
						 view.InitData();
					 }
				 });
			 }
		},100);		
	}        
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	switch (resultCode) {
    		case 2012:{
    			Bundle b = data.getExtras();		
    			// Prefixing "" turns a missing Edit value into the text "null" rather than a null
    			// reference.
    			String edstr = "" + b.getString("Edit");   	
    			view.SetEditText(edstr);
    			break;
    		}
    	}
	}
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// While view.bl_SetPage is set, touches are consumed without any action.
    	if (view.bl_SetPage) { return true; }
    	String classname = view.GetSelectedClassName();
		String txt;
    	if (classname.equalsIgnoreCase("Edit") || classname.equalsIgnoreCase("GridUnit")) {
    		// Only cells with an empty command string are handled; num, list and date types open
    		// their input screens, and any other type opens the detail ledger.
    		if (view.GetSelectedCommandStr().equalsIgnoreCase("")) {
    			// 直接输入
    			String edtype = view.GetSelectedEditType();
    			txt = view.GetSelectedText();
    			if (edtype.equalsIgnoreCase("num")) {
    				Intent intent1 = new Intent(this, Edit_txt.class);
    				intent1.putExtra("Edit",txt);
    				intent1.putExtra("InputType","Num");
    				// Every input screen uses request code 0; onActivityResult switches only on
    				// the result code.
    				startActivityForResult(intent1, 0);
    			}
    			else if (edtype.equalsIgnoreCase("list")) {
    				Intent intent1 = new Intent(this, Edit_list.class);
    				startActivityForResult(intent1, 0);
    			}
    			else if (edtype.equalsIgnoreCase("date")) {
    				Intent intent1 = new Intent(this, Edit_date.class);
    				intent1.putExtra("Edit",txt);
    				startActivityForResult(intent1, 0);
    			}
    			else {
    				OpenMX();
    			} 
    		}
    	}
    	else if (classname.equalsIgnoreCase("Button")) {
			txt = view.GetSelectedText();
    		if (txt.equalsIgnoreCase("确定")) {
    			String ss = view.GetText();
    			// The Act_Subject target only carries the form text back through setResult with
    			// code 2000; it is never started.
    			Intent intent1 = new Intent(this, Act_Subject.class);
    			intent1.putExtra("Text",ss);
    			setResult(2000,intent1);
    			finish();
    		}
    		else if (txt.equalsIgnoreCase("打开明细")) {
    			OpenMX();
    		}
    		else if (txt.equalsIgnoreCase("关闭")) {
    			finish();
    		}
    	}
		// Every touch is reported handled, whatever branch ran.
		return true;
    }    
    public void OpenMX() {
		Intent intent1 = new Intent(this, Act_MX_XJ.class);
		// i_kmno1 is on every row, i_kmname only on 期初余额. The locals hide the fields of the same
		// name.
		String kmno = view.Grid_Data_GetV("i_kmno1");
		String kmname = view.Grid_Data_GetV("i_kmname");
		intent1.putExtra("Kmno",kmno);
		intent1.putExtra("Kmname",kmname);
		intent1.putExtra("Mx3","1"); // 样式3
		startActivity(intent1);
    }
    public void Info(String txt) {
		Intent intent1 = new Intent(this, Act_List.class);
		intent1.putExtra("Text",txt);
		startActivityForResult(intent1, 0);
    }
    // 结构命令
    public String Form_Text(String title)	{
    	String txt="";
    	txt = txt + "Color=Red" + "\r\n";
    	txt = txt + "Label="+title+",wd=0,al=1,sz=15"	+ "\r\n";
    	txt = txt + "Br"	+ "\r\n";
    	// The period field shows PZ_Period through v=, so it reflects the value set in onCreate.
    	txt = txt + "Edit=期间=i_app,bd=0,wd=3,en=0,v="+PZ_Period+"\r\n";
    	txt = txt + "Grid=20,7"	+ "\r\n";
    	txt = txt + "Col=科目代码=i_kmno,al=0,en=0,wd=4"+"\r\n";
    	txt = txt + "Col=科目名称=i_kmname,al=0,en=0,wd=12"	+ "\r\n";
    	txt = txt + "Col=摘要=i_mem,al=0,en=0,wd=5"+"\r\n";
    	txt = txt + "Col=借方金额=i_j,wd=8,en=0,al=2"	+ "\r\n";
    	txt = txt + "Col=贷方金额=i_d,wd=8,en=0,al=2"	+ "\r\n";
    	txt = txt + "Col=借贷=i_jd,al=1,en=0,wd=4"	+ "\r\n";
    	txt = txt + "Col=余额=i_l,al=2,en=0,wd=8"	+ "\r\n";
    	return txt;
    }
    @Override
	protected void onDestroy() {
		// Cancelling the timer stops a load that is still pending from running after the view is
		// freed.
		timer.cancel();
		view.FreeBmp();
		super.onDestroy();
	}
}
