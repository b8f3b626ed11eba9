/*
 * Shows a spreadsheet-style report whose layout text comes from W_cli.data.ReportFormat for the
 * name in the RepName extra, and fills its cells with computed values. onCreate builds a column
 * layout from the first page with CreateForm, creates the form view and places fixed text and
 * formulas with ReadData, which also gathers the formulas' references into Calc_Text. A short
 * timer then fetches the report data into Calc_Text and runs CalcCells, which resolves formulas
 * over repeated passes and writes the results into the view. Touches open editor activities for
 * editable cells or act on the form's buttons.
 */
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

public class Act_Rep_ZCFZ extends Activity{
	public View_Form_Acc		view;
	public Base_Calc Calc    = new Base_Calc();
	public List<String> DataApp = new ArrayList<String>();
	/**
	 * Both period fields are overwritten in onCreate from W_cli.SYS_Period, so these defaults only
	 * hold before then.
	 */
	public String PZ_Period    =  "2";
	public String PZ_Period_Bg =  "2";
	public String Balance_Str  = "";
	public String SYS_OnePZ    = "1";
	public String kmno = "101";
	public String kmname = "";
	public String RepName = "资产负债表";
	public boolean bl_mx_3  = false;
	public String Text = "";
	public List<String> Calc_Text = new ArrayList<String>();
	public List<String> V_List  = new ArrayList<String>();
	/**
	 * Set by CreateForm from the grid's noop and noopb keys, and passed to the view before it is
	 * shown.
	 */
	public int Noop_Line = 0;
	public int Noop_LineB = 0;
	/**
	 * Number of formula entries evaluated in the latest CalcCells_One pass; CalcCells uses the
	 * first pass's count to cap how many more passes it runs.
	 */
	public int Calc_Count=0;
	/**
	 * Counted by Get_V_List_FromText from the NewPage lines and copied to the view once the cells
	 * are computed.
	 */
	public int Pages = 0;

	DB_Struct fun = new DB_Struct();
	Timer timer;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PZ_Period = "" + W_cli.SYS_Period;
		PZ_Period_Bg = PZ_Period;
		SYS_OnePZ = fun.b_s(W_cli.SYS_OnePZ);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		List<String> lst = new ArrayList<String>();
		// An empty list view is shown until the report form replaces it a few lines below.
		View_List vi = new View_List(this,lst);
		setContentView(vi);
		Bundle extras = getIntent().getExtras();
	    if(extras!=null) {
		   	  String ss = extras.getString("RepName");
		   	  if( ss != null )RepName = ss;
   		}

		// The order matters here: CreateForm must run before Rep_Set_Noop because it sets
		// Noop_Line, and ReadData must run after the view exists because it writes cells into it.
		Text   = W_cli.data.ReportFormat(RepName);
		String txt= CreateForm(Text);
		view   = new View_Form_Acc(this,V_List,txt,true);
		view.bl_report = true;
		view.report_format_text = Text;
		
		view.Rep_Set_Noop(Noop_Line);
		view.Rep_Set_NoopB(Noop_LineB);
		setContentView(view);
		ReadData(Text);
		// Load the report data and compute the cells after the form is shown
		timer = new Timer();  
        // 100 ms later, after the form is set as the content view, the Timer's own thread hands
        // the task to the main thread, which alone touches the view and its lists. onDestroy
        // cancels the timer.
        timer.schedule(new TimerTask() { 
            public void run() { 
            	runOnUiThread(new Runnable() {
            		public void run() {
        				// The period argument takes the entry of Period_ListC at index
        				// SYS_Period-1 and keeps the part left of its first comma; Calc_Text,
        				// filled by ReadData, is passed in as well.
        				W_cli.data.GetReport_Data("1","0","0",PZ_Period,fun.Str_Left(",",fun.ls(W_cli.Period_ListC,W_cli.SYS_Period-1)),fun.ListToText(W_cli.Period_ListC),Calc_Text);
        		
        				// Appends the current user as a name=value entry so formulas can refer to
        				// it.
        				Calc_Text.add("单位="+W_cli.SYS_User);
        				CalcCells(Calc_Text);
        				view.Pages = Pages;
        				view.Hint = "";
        				view.Hint_Data = "";
        				view.RePaint();
            		}
            	});
            }        
        }, 100); 
	}	
	
	protected void onActivityResult(int requestCode,  
            int resultCode, Intent data){
		Bundle b;
		String edstr = "";
		switch (resultCode) {
		// Only result code 2012 carries edited text back to the selected cell; every other result
		// is ignored.
		case 2012:
			b = data.getExtras();
			edstr = ""+b.getString("Edit");
			view.SetEditText(edstr);
			break;
		}
	}	
	
	@Override public boolean onTouchEvent(MotionEvent event) {
		// While the view is changing pages, touches are consumed without any other action.
		if( view.bl_SetPage ) return true;
		String txt,ss,classname = view.GetSelectedClassName();
		if( classname.equalsIgnoreCase("Edit") ||
			classname.equalsIgnoreCase("GridUnit") ) {
			// Only cells with an empty command string open an editor; the edit type then picks a
			// numeric text, list or date editor.
			if( view.GetSelectedCommandStr().equalsIgnoreCase("") ) {
				String edtype = view.GetSelectedEditType();
				txt = view.GetSelectedText();
			    if( edtype.equalsIgnoreCase("num") ) {
			    	Intent intent = new Intent(this, Edit_txt.class);
					intent.putExtra("Edit",txt);
					intent.putExtra  ("InputType","Num");
			    	startActivityForResult(intent, 0);
			    } else if( edtype.equalsIgnoreCase("list") ) {
			    	Intent intent = new Intent(this, Edit_list.class);
			    	startActivityForResult(intent, 0);
			    } else if( edtype.equalsIgnoreCase("date") ) {
			    	Intent intent = new Intent(this, Edit_date.class);
			    	intent.putExtra("Edit",txt);
			    	startActivityForResult(intent, 0);
			    }  
		    }
		} else if( classname.equalsIgnoreCase("Button") ) {
			txt = view.GetSelectedText();
			// The confirm button returns the whole form text with result code 2000 and closes; the
			// close button only finishes.
			if( txt.equalsIgnoreCase("确定") ) {
				ss = view.GetText();
				Intent intent = new Intent(this,Act_Subject.class);
				intent.putExtra("Text",ss);
				setResult(2000,intent);
				finish();
			} else if( txt.equalsIgnoreCase("关闭") ) {
				finish();
			}
		}
		
		return true;
	}

	public void Info(String txt) {
    	Intent intent = new Intent(this,Act_List.class);
		intent.putExtra  ("Text",txt);
    	startActivityForResult(intent, 0);
	}
	
	public String CreateForm(String txt) {
		String rss,ssn,ssv,ssn1,ssv1,wdstr,ss1[],ss2[];
		String str[];
		int ii,jj,i;
		int sz,sz1;
		int wd,rows;
		int cols;
		
		str = txt.split("\r\n");
		wdstr = "";
		cols = 0;rows=0;
		sz = str.length;sz1=0;
		int npg = 0;
		for(ii=0;ii<sz;ii++) {
			ssn = DB_Struct.Str_Left   ("=",str[ii]);
			ssv = DB_Struct.Str_Right  ("=",str[ii]);
			// As in ReadData, the second NewPage ends the first page, whose grid the form shows.
			if( ssn.equalsIgnoreCase("NewPage") && (++npg>=2) ) break;
			if( ssn.equalsIgnoreCase("Grid") ) {
				ss1 = ssv.split("\t");
				sz1 = ss1.length;
				for(jj=0;jj<sz1;jj++) {
					ssn1 = DB_Struct.Str_Left("=", ss1[jj]);
					ssv1 = DB_Struct.Str_Right("=", ss1[jj]);
					if( ssn1.equalsIgnoreCase("i_c") )    cols    = fun.StrToIntDef(ssv1,0);
					else if( ssn1.equalsIgnoreCase("i_r") )    rows    = fun.StrToIntDef(ssv1,0);
					else if( ssn1.equalsIgnoreCase("w") ) wdstr   = ssv1;
					else if( ssn1.equalsIgnoreCase("noop") )     Noop_Line = fun.StrToIntDef(ssv1,0);
					else if( ssn1.equalsIgnoreCase("noopb") )     Noop_LineB = fun.StrToIntDef(ssv1,0);
				}
				
			} else if( ssn.equalsIgnoreCase("GridRows") ) {
				rows = fun.StrToIntDef(ssv,0);
				// A GridRows line overrides the row count and ends the scan, because ii is set
				// past the end.
				ii = sz;
			}
		}
		
		rss = "Color=Red\r\n";
		rss += "Grid="+String.valueOf(rows)+","+String.valueOf(cols)+"\r\n";
		// An empty width string still splits into one empty item, which yields one column of width
		// 2.
		ss2 = wdstr.split(",");
		sz1 = ss2.length;
		for(i=0;i<sz1;i++) {
			wd = fun.StrToIntDef(ss2[i],0);
			// Source widths are divided by 20, so 180 becomes 9; any value below 20 gives 0 and is
			// raised to 2.
			wd = wd/20; if( wd==0 ) wd = 2;
			rss += "Col=,wd="+String.valueOf(wd)+"\r\n";
		}
		return rss;
	}

	public void ReadData(String txt) {
		String ssn,ssv,ssn1,ssv1;
		int sz;
		String ss[];
		int npg;
		int i;

		ss = txt.split("\r\n");
		sz = ss.length;
		npg = 0;
		i = 0;
		Calc_Text.clear();
		for(i=0;i<sz;i++) {
			ssn = fun.Str_Left("=",ss[i]);
			// Only the first page is read
			if( ssn.equalsIgnoreCase("NewPage") )  {
				npg++;
				if( npg>=2 ) {
					break;
				}
			}
				
			// Each line is read as cell=kind=value; the value is then cut at its first tab.
			ssv = fun.Str_Right("=",ss[i]);
			ssn1= fun.Str_Left("=",ssv);
			ssv1= fun.Str_Right("=",ssv);
			ssv1= fun.Str_Left("\t",ssv1);
			if( ssn1.equalsIgnoreCase("txt") ) {
				view.Rep_Set_Cell(ssn,ssv);
			} else if( ssn1.equalsIgnoreCase("calc") ) {
				// Formula lines with a value add their references to Calc_Text, and the cell is
				// set whether or not the value is empty.
				if( !ssv1.equals("") ) {
					fun.Cut_V_From_Str(ssv1, Calc_Text); 
				} view.Rep_Set_Cell(ssn,ssv);
			}
		}
	}

	public void Get_V_List_FromText(String txt,List<String> lst) {
		String ssn,ssv,ssn1,ssv1;
		String cellname;
		String ss[];
		int sz;
		int i;
		int rowtop,gridrows;

		ss = txt.split("\r\n");
		sz = ss.length;
		i = 0;
		lst.clear();
		rowtop = 0;
		gridrows = 0;
		Pages = 0;
		for(i=0;i<sz;i++) {
			ssn = fun.Str_Left("=",ss[i]);
			ssv = fun.Str_Right("=",ss[i]);
			// Unlike ReadData, this reads every page: each NewPage shifts later cell names down by
			// the previous grid's i_r rows, so with i_r=40 a second-page cell is renamed 40 rows
			// lower.
			if( ssn.equalsIgnoreCase("NewPage") ) {
				Pages++;
				rowtop = rowtop + gridrows;
				continue;
			}
			if( ssn.equalsIgnoreCase("Grid") ) {
				String [] ss1= ssv.split("\t");
				int sz1=ss1.length;
				for(int j=0;j<sz1;j++) {
					ssn1 = fun.Str_Left("=",ss1[j]);
					ssv1 = fun.Str_Right("=",ss1[j]);
					if( ssn1.equalsIgnoreCase("i_r") )      gridrows = fun.StrToIntDef(ssv1,0);
				}
				continue;
			}
			if( ssn.equalsIgnoreCase("GridRows") ) {
				// A GridRows line ends the scan.
				i = sz;
			} else {
				ssn1= fun.Str_Left("=",ssv);
				ssv1= fun.Str_Right("=",ssv);
				ssv1= fun.Str_Left("\t",ssv1);
				if( ssn1.equalsIgnoreCase("txt") )  {
					if( !ssv1.equals("") ) {
						cellname = fun.Get_Cell_Name_AddTop(ssn,rowtop);
						lst.add(cellname+"="+ssv1);
					}
				} else if( ssn1.equalsIgnoreCase("calc") ) {
					if( !ssv1.equals("") ) {
						cellname = fun.Get_Cell_Name_AddTop(ssn,rowtop);
						// Formulas are stored as name==formula and plain text as name=text, so
						// CalcCells_One can tell the two apart.
						lst.add(cellname+"=="+ssv1);
					}
				}
			}
		}
	}

	public boolean CalcCells_One() {
		boolean Result = false;
		String ss,ss1,ss2,ss3;
		Calc_Count = 0;
		for(int ii=0;ii<V_List.size();ii++) {
			ss = V_List.get(ii);
			ss1 = fun.Str_Left("=",ss);
			// For "B3==A1+A2" ss1 is "B3", the rest is "=A1+A2" and ss3 is "A1+A2"; a plain "B3=5"
			// leaves nothing in ss3 after the second split.
			ss  = fun.Str_Right("=",ss);
			ss2 = fun.Str_Left("=",ss);
			ss3 = fun.Str_Right("=",ss);
			if( fun.str_NEQ(ss3,"") ) {
			  Calc_Count++;
			  Calc.CellName = ss1;
			  ss3  = Calc.CalcStr(ss3);
			  // When Calc reports unresolved references the entry stays a formula for the next
			  // pass; otherwise it is replaced by name=result and later passes skip it.
			  if( Calc.bl_V_Calc )
				Result   = true;
			  else
				V_List.set(ii,ss1+"="+ss3);
			}
		}
		return Result;
	}
	
	public void CalcCells(List<String> vlst) {
		boolean bl;
		int ii,cot;
		
		Get_V_List_FromText(Text,V_List);
		// Calc is given this same list object, so a result stored in one pass can be seen by
		// formulas evaluated later in that pass.
		Calc.V_List = V_List;
		Calc.V_ListB= vlst;
		bl = CalcCells_One();
		cot = Calc_Count;
		ii = 0;
		// Repeat while cells still depend on uncalculated ones, at most once per formula
		while( bl && ((++ii)<=cot) ) {
			bl = CalcCells_One();
		}
		Set_V_List_To();
	}

	public void Set_V_List_To() {
		String ss,ssn,ssv;
		int sz = V_List.size();
		for(int ii=0;ii<sz;ii++) {
			ss = V_List.get(ii);
			ssn = fun.Str_Left("=",ss);
			ssv = fun.Str_Right("=",ss);
			view.Rep_Set_Cell_V(ssn, ssv);
		}
	}
	


	/**
	 * Builds the text for a ledger-detail form with a period field and a 20-row grid: 7 columns
	 * when bl_mx_3 is set, otherwise 10, adding the three settlement columns.
	 */
	public String Form_Text(String title) {
		String txt = "";
		txt += "Color=Red\r\n";
		txt += "Label="+title+",wd=0,al=1,sz=15\r\n";
		txt += "Br\r\n";
		txt += "Edit=期间=i_app,bd=0,wd=3,en=0,v="+PZ_Period+"\r\n";
		if( bl_mx_3) {
			txt += "Grid=20,7\r\n";
		} else {
			txt += "Grid=20,10\r\n";
		}
		txt += "Col=日期=i_date,wd=9,en=0\r\n";
		txt += "Col=凭证=i_pz,wd=4,al=1,en=0\r\n";
		txt += "Col=摘要=i_mem,al=0,en=0,wd=12\r\n";
		txt += "Col=借方金额=i_j,wd=8,en=0,al=2\r\n";
		txt += "Col=贷方金额=i_d,wd=8,en=0,al=2\r\n";
		txt += "Col=借贷=i_jd,wd=3,en=0,al=2\r\n";
		txt += "Col=余额=i_l,wd=8,en=0,al=2\r\n";
		if( !bl_mx_3 ) {
			txt += "Col=结算方式=i_mode,wd=8,en=0,al=1\r\n";
			txt += "Col=结算号=i_modeno,wd=8,en=0,al=1\r\n";
			txt += "Col=对方科目=i_okm,wd=8,en=0,al=0\r\n";
		}
		
		return txt;
	}
	
	protected void onDestroy() {
		// Cancelling the timer keeps its pending task from touching the view once the activity is
		// destroyed.
		timer.cancel();
		view.FreeBmp();
		super.onDestroy();
	}
	
}
