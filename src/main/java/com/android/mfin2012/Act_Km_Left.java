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
 * Shows the account balance table (科目余额表) for the current period: opening, current and closing
 * debit and credit per account, in a View_Form_Acc laid out by Form_Text. DataApp is empty when
 * the view is built and is filled by W_cli.data.Rep_Km_Left from a 100 ms timer, after which
 * view.InitData is called. Editable cells open num, list or date input screens, and their 2012
 * result goes back through SetEditText. Any other cell, and the 打开明细 button, open Act_MX_XJ for
 * the selected account, while 确定 hands the form text back with result code 2000.
 */
public class Act_Km_Left extends Activity {
	public View_Form_Acc view;
	public List<String> DataApp = new ArrayList<String>();
	/**
	 * Both defaults are replaced by W_cli.SYS_Period in onCreate; PZ_Period sets the form's period
	 * field and the report period.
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
			// If any extras are passed, Mx3 must be among them, since its value is compared
			// without a null check.
			if (extras.getString("Mx3").equals("1")) { bl_mx_3 = true; }
		}
		// Must follow the PZ_Period assignment, because Form_Text writes that value into the
		// period field.
		view = new View_Form_Acc(this,DataApp,Form_Text("科目余额表"), true); 
		view.Grid_SetEnabled(true); // 设置排序功能 
		setContentView(view);
		view.MoveButton_Add("打开明细"); // 移动类按钮
		// The report is loaded 100 ms later: the Timer thread hands it to the main thread, which
		// alone touches DataApp and the view, and InitData runs after DataApp is filled.
		// onDestroy cancels the timer.
		timer = new Timer();
		timer.schedule(new TimerTask()
		{
			 public void run()
			 {
				 runOnUiThread(new Runnable()
				 {
					 public void run()
					 {
						 // The first-level entry of W_cli.PUB_KMGrade is passed to the report as
						 // text, together with the period and the literal "0".
						 String kmlen = String.valueOf(W_cli.PUB_KMGrade[0]);
						 W_cli.data.Rep_Km_Left(PZ_Period,"0",kmlen,DataApp);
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
    			// A missing Edit value becomes the text "null" through the "" prefix, never a null
    			// reference.
    			String edstr = "" + b.getString("Edit");   	
    			view.SetEditText(edstr);
    			break;
    		}
    	}
	}
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// Touches are ignored while the view is in its set-page state.
    	if (view.bl_SetPage) { return true; }
    	String classname = view.GetSelectedClassName();
		String txt;
    	if (classname.equalsIgnoreCase("Edit") || classname.equalsIgnoreCase("GridUnit")) {
    		// Cells that carry a command string fall through with nothing done; the rest are
    		// dispatched by edit type.
    		if (view.GetSelectedCommandStr().equalsIgnoreCase("")) {
    			// 直接输入
    			String edtype = view.GetSelectedEditType();
    			txt = view.GetSelectedText();
    			if (edtype.equalsIgnoreCase("num")) {
    				Intent intent1 = new Intent(this, Edit_txt.class);
    				intent1.putExtra("Edit",txt);
    				intent1.putExtra("InputType","Num");
    				// Request code 0 is used for every input screen because the result is told
    				// apart only by result code 2012.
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
    			// Act_Subject is only named in the result intent; the text returns through
    			// setResult with code 2000 and no activity is started.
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
		// The touch is always reported as handled.
		return true;
    }    
    public void OpenMX() {
		Intent intent1 = new Intent(this, Act_MX_XJ.class);
		// Code and name come from the selected row's i_no and i_name grid columns, both present on
		// every row of this report.
		String kmno = view.Grid_Data_GetV("i_no");
		String kmname = view.Grid_Data_GetV("i_name");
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
    	txt = txt + "Edit=期间=i_app,bd=0,wd=3,en=0,v="+PZ_Period+"\r\n";
    	txt = txt + "Grid=20,8"	+ "\r\n";
    	txt = txt + "Col=科目代码=i_no,al=0,en=0,wd=5"+"\r\n";
    	txt = txt + "Col=科目名称=i_name,al=0,en=0,wd=12"	+ "\r\n";
    	txt = txt + "Col=期初借方=i_bg_j,wd=8,en=0,al=2"	+ "\r\n";
    	txt = txt + "Col=期初贷方=i_bg_d,wd=8,en=0,al=2"	+ "\r\n";
    	txt = txt + "Col=本期借方=i_th_j,wd=8,en=0,al=2"	+ "\r\n";
    	txt = txt + "Col=本期贷方=i_th_d,wd=8,en=0,al=2"	+ "\r\n";
    	txt = txt + "Col=期末借方=i_ed_j,wd=8,en=0,al=2"	+ "\r\n";
    	txt = txt + "Col=期末贷方=i_ed_d,wd=8,en=0,al=2"	+ "\r\n";
    	return txt;
    }
    @Override
	protected void onDestroy() {
		// The timer is cancelled first so a pending report load cannot reach a freed view.
		timer.cancel();
		view.FreeBmp();
		super.onDestroy();
	}
}
