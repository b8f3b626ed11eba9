/*
 * Lets the user browse, add, edit and delete chart-of-accounts subject codes held in the shared
 * list W_cli.List_Subject, or pick one and return it to the caller. Button taps in onTouchEvent
 * record the selected code in KMNO and the action in MODE, then open Act_Subject_Set.
 * onActivityResult then uses MODE to choose Do_Update, Do_Add or Do_AddSon, which update both the
 * list and W_cli.data. Code hierarchy is derived from W_cli.PUB_KMGrade, read as per-level digit
 * widths. For example, with widths 4,2,2 the code "100101" is level 2 under "1001".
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

public class Act_Subject extends Activity {
    /**
     * Code of the subject selected when an action began. Later result handlers read it because the
     * selection may not be reloaded by then.
     */
    public String KMNO="";
    /**
     * Pending action ("ADD", "ADDSON" or "Update"), matched case-insensitively in
     * onActivityResult.
     */
    public String MODE="";
    public ArrayList<String> lst;
    public View_List view;
    /**
     * When true, tapping a list item opens the edit screen instead of returning the subject to the
     * caller.
     */
    public boolean bl_set=false;
    DB_Struct fun=new DB_Struct();    
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b=getIntent().getExtras();
        if(b!=null){
        	lst=b.getStringArrayList("Para");
        	bl_set=b.getBoolean("Set");
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);        
        // Loads and sorts the shared subject list only on first use. Later activity instances
        // reuse the already filled list.
        if( W_cli.List_Subject.size() <= 0 ){
        	W_cli.data.GetSubject(true,true,W_cli.List_Subject);
        	Sort_List sl=new Sort_List();
        	sl.byString(W_cli.List_Subject);
        }
        view=new View_List(this,W_cli.List_Subject);
        view.SetButton_Width(W_cli.word_width*6);
        view.Button_Clear();
        view.Button_Add("添加同级");
        view.Button_Add("添加下级");
        view.Button_Add("修改");
        view.Button_Add("删除");
        setContentView(view);   
	}
    /**
     * Handles a button first; otherwise a tap on a list item either edits it or returns it. The
     * selected_button index is reset afterwards so the same button is not handled again on the
     * next touch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	String edstr;
    	if( view.selected_button >= 0 ){
    		String comstr=view.GetButtonCaption(view.selected_button);
    		if(comstr.equalsIgnoreCase("修改")){
    			Bn_Do_Mod();    			
    		}else if( comstr.equalsIgnoreCase("添加同级") ){
    			if( view.selected_item < 0 ){
    				W_cli.myToast(this,"未选科目");
    				return false;
    			}
    			String kmno=view.GetSelectedString();
    			// List entries look like "code-name[jd]", so the part before "-" is the subject
    			// code.
    			kmno=DB_Struct.Str_Left("-", kmno);
    			KMNO=kmno;
    			MODE="ADD";
    			kmno=GetNoDefKmno(kmno);
    			String txt="i_kmno="+kmno+"\r\ni_kmname=";
        	    	Intent intent=new Intent(this,Act_Subject_Set.class);
            		intent.putExtra("Text",txt);
            		intent.putExtra("Mode",MODE);
	           		startActivityForResult(intent,0);    
    		}else if( comstr.equalsIgnoreCase( "添加下级" ) ){
    			if( view.selected_item < 0 ){
    				W_cli.myToast(this,"未选科目");
    				return false;
    			}
    			String kmno=view.GetSelectedString();
    			kmno=DB_Struct.Str_Left("-", kmno);
    			KMNO=kmno;
    			MODE="ADDSON";
    			// System-defined subjects flagged by isSysKM_NoSon may never get children.
    			if( W_cli.data.isSysKM_NoSon(kmno) ){
    				W_cli.myToast(this,"系统规定的默认科目，不能增加下级科目！");
	    			return false;    				
    			}

    			String used =W_cli.data.SubjectUsed( kmno );
    			// A subject already used in records needs confirmation first, because its activity
    			// is to move to the new child.
    			if( used.equals( "1" ) ){	//科目已经使用
    				dialog_AddSon(kmno);
    			}else{
    				Proc_AddSon(kmno);
    			}
    		}else if( comstr.equalsIgnoreCase("删除") ){
    			Proc_Del();

    		}
    		view.selected_button = -1;
    	}else{
    		if( view.selected_item >= 0 ){
    			if( bl_set ){
    				Bn_Do_Mod();
    			}else{
    				Intent intent=new Intent(this,frm_comm.class);
    				edstr=W_cli.List_Subject.get(view.selected_item);
    				String kmno=DB_Struct.Str_Left("-",edstr); 
    				// The full name is sent only for leaf subjects. A parent subject is returned
    				// with an empty name.
    				String km="";
    				if( hasChild(kmno) == false ) 
    					km=FullKmname(kmno);
    				intent.putExtra("Kmno",kmno);
    				intent.putExtra("Km",km);
    				// Result code 2013 tells the caller that a subject was picked.
    				setResult(2013, intent);
    				finish();
    			}
    		}
    	}
    	return true;
    }
    public void Bn_Do_Mod(){
	   	String kmno=view.GetSelectedString();
		kmno=DB_Struct.Str_Left("-", kmno);
		KMNO=kmno;
		MODE="Update";
		String txt=W_cli.data.GetSubjectOne( kmno );
   		Intent intent=new Intent(this,Act_Subject_Set.class);
		intent.putExtra("Text",txt);
		intent.putExtra("Mode",MODE);
        startActivityForResult(intent,0);    		
    }
    /**
     * Deletion requires, in order, a selection, no child codes, not a system subject and not used.
     * Only then is the confirmation dialog shown.
     */
    public void Proc_Del(){
    	int i=view.selected_item;
       	if( i < 0 ){
    		W_cli.myToast(this,"未选科目");
    	}else{
    		String kmno=view.GetSelectedString();
    		kmno=DB_Struct.Str_Left("-", kmno);
    		if( hasChild(kmno) ){	//有下级科目
    			W_cli.myToast(this,"该科目存在下级科目，不能删除！");
    		}else if( W_cli.data.isSysKM(kmno) ){
    			W_cli.myToast(this,"系统规定的默认科目，不能删除！'");
    		}else {
        		String used =W_cli.data.SubjectUsed(kmno);
        		if( used.equals( "1" ) ){	//科目已经使用
        			W_cli.myToast(this,"该科目已经使用，不能删除！");
        		}else{
        			dialog_DelKmno(kmno);
        		}
    		}
    	}		
    }
    public void Proc_AddSon(String kmno){
		String txt="i_kmno="+GetNoDefKmnoSon(kmno)+"\r\ni_kmname=";
		Intent intent=new Intent(this,Act_Subject_Set.class);
		intent.putExtra("Text",txt);
		intent.putExtra("Mode",MODE);
        startActivityForResult(intent,0);    			
    }
    protected void onActivityResult(int reqCode,int resCode,Intent data) {
        // Only result code 2000 from Act_Subject_Set carries edited text. Any other code, such as
        // a cancel, is ignored.
        switch (resCode){
        case 2000: 
        	Bundle b=data.getExtras();
        	String txt=b.getString("Text");
        	if( MODE.equalsIgnoreCase("Update")){
        		Do_Update(txt);	
        	}else if( MODE.equalsIgnoreCase("Add")){
        		Do_Add(txt);	
        	}else if( MODE.equalsIgnoreCase("AddSon")){
        		Do_AddSon(txt);	
        	}
        	break;
        default:
        	break;
        }
    }
    /**
     * Replaces the selected list entry with the edited code, name and jd. The record is saved
     * under KMNO, the code captured when editing began.
     */
    public void Do_Update(String txt){
    	String edstr;
    	int i=view.selected_item;
    	if( i<0 ){
    		W_cli.myToast(this,"未选科目");
    		return;
    	}
  		String kmno=fun.Value_In_List("i_kmno",txt);  
    	String kmname=fun.Value_In_List("i_kmname",txt);
       	String jd=fun.Value_In_List("i_jd",txt);
    	edstr=kmno+"-"+kmname+"["+jd+"]";
		W_cli.List_Subject.set(i,edstr);
		String km="";
		// As in selection, the stored i_km full name stays empty for subjects that have children.
		if( hasChild(kmno) == false ) km=FullKmname(kmno);
		edstr="i_km="+km;				
		W_cli.data.SetSubjectOne(KMNO,txt+"\r\n"+edstr);
		view.RePaint();						
    }
    public void Do_Add(String txt){
    	String edstr;
   		String kmno=fun.Value_In_List("i_kmno",txt);
    	String kmname=fun.Value_In_List("i_kmname",txt);
    	String jd=fun.Value_In_List("i_jd",txt);

    	if( KmnoExists( kmno ) ){
    		W_cli.myToast(this,"科目已经存在");
    		return;
    	}
		edstr=kmno+"-"+kmname+"["+jd+"]";
		W_cli.List_Subject.add(edstr);
		edstr="i_km="+FullKmname(kmno);							
		W_cli.data.AddSubjectOne(KMNO,txt+"\r\n"+edstr);
		// The list is re-sorted after appending so the new code lands among its siblings.
		Sort_List sl=new Sort_List();
		sl.byString(W_cli.List_Subject);
		view.RePaint();		
    }
    /**
     * Validates the child code before adding it. With widths 4,2,2 and parent "1001", "100103"
     * passes: its grade 2 equals 1+1 and its first 4 chars equal the parent.
     */
    public void Do_AddSon(String txt){
    	String edstr;
   		String kmno=fun.Value_In_List("i_kmno",txt);  
		int ww,ww1;
		ww=GetGrade(KMNO);	
		ww1=GetGrade(kmno);
    	if( ww1 != ww+1 ){
    		W_cli.myToast(this,"科目长度不对");
    		return;
    	}
    	ww=KMNO.length();
    	edstr=kmno.substring(0,ww);
    	if( edstr.equals( KMNO ) == false ){
    		W_cli.myToast(this,"不是选定科目的下级科目");
    		return;
    	}
   	   	String kmname=fun.Value_In_List("i_kmname",txt);  
    	String jd=fun.Value_In_List("i_jd",txt);

    	if( KmnoExists( kmno ) ){
    		W_cli.myToast(this,"科目已经存在");
    		return;
    	}
		edstr=kmno+"-"+kmname+"["+jd+"]";
		W_cli.List_Subject.add(edstr);
		edstr="i_km="+FullKmname(kmno);							
		W_cli.data.AddSubjectOne(kmno,txt+"\r\n"+edstr);

		// After the child is stored, the parent's full name is cleared and the parent's data is
		// moved onto the child through ModAllSubject and Update_CN.
		W_cli.data.ClearSubjectFullName(KMNO);
		W_cli.data.ModAllSubject(KMNO, kmno);
		W_cli.data.Update_CN(kmno,FullKmname(KMNO),FullKmname(kmno));
		
		Sort_List sl=new Sort_List();
		sl.byString(W_cli.List_Subject);
		view.RePaint();		
    }

// 是否存在下级科目
    public boolean hasChild(String kmno){
		int ll,nn,ii,ll1;
		boolean bl=false;
		String ss,ss1;
    	ll=kmno.length();
		nn=W_cli.List_Subject.size();
		for(ii=0;ii<nn;ii++){
			ss=W_cli.List_Subject.get(ii);
			ss1=DB_Struct.Str_Left("-", ss);
			ll1=ss1.length();
			if( ll1 > ll ){
				if( ss1.substring(0,ll).equalsIgnoreCase(kmno) ){
					bl=true;
					break;
				}
			}				
		}
		return bl;
    }
// 是否存在科目编号
    public boolean KmnoExists(String kmno){
		int ll,nn,ii,ll1;
		boolean bl=false;
		String ss,ss1;
    	ll=kmno.length();
		nn=W_cli.List_Subject.size();
		for(ii=0;ii<nn;ii++){
			ss=W_cli.List_Subject.get(ii);
			ss1=DB_Struct.Str_Left("-", ss);
			ll1=ss1.length();
			if( ll1 == ll ){
				if( ss1.equalsIgnoreCase(kmno) ){
					bl=true;
					break;
				}
			}				
		}
		return bl;
    }
// 该科目的上一级科目全名
    public String ParentKmname(String kmno){
    	int ii,ll,ww,nn;
    	String ss1,result;
    	result="";
    // The loop stops at the level whose cumulative width reaches the code length, so the last
    // level is excluded. With widths 4,2,2, "100101" gives only the name of "1001".
    ll=kmno.length();
    ww=0;
    nn=0;
    for(ii =0;ii<6;ii++){
    	ww=ww+W_cli.PUB_KMGrade[ii];
    	if( ww >= ll ) break;
    	nn++;
    }
    ww=0;
    for(ii=0;ii<nn;ii++){
    	int tt=W_cli.PUB_KMGrade[ii];
    	ww=ww+tt;
    	ss1=kmno.substring(0,ww);
	    ss1=GetKmname(ss1);
	    if( result.equals("") ){
			result=ss1;
		}else{
			result=result+"－"+ss1;
		}
    }
    return result;    
    }
// 该科目的全称：各级科目名称以“－”连接
    public String FullKmname(String kmno){
    	int ii,ll,ww,nn;
    	String ss1,result;
    	result="";
		ll=kmno.length();
	    ww=0;
	    nn=0;
	    // Unlike ParentKmname, this loop breaks only when the width exceeds the length, so the
	    // code's own level is included. For "100101" the result is name("1001")－name("100101").
	    for(ii =0;ii<6;ii++){
			ww=ww+W_cli.PUB_KMGrade[ii];
			if( ww > ll ) 
				break;
			nn++;
	    }
	    ww=0;
	    for(ii=0;ii<nn;ii++){
    	int tt=W_cli.PUB_KMGrade[ii];
	    ww=ww+tt;
	    ss1=kmno.substring(0,ww);
	    ss1=GetKmname(ss1);
	    if( result.equals("") ){
			result=ss1;
		}else{
			result=result+"－"+ss1;
		}
	    }
	    return result;	    
    }
// 获取科目名称
    public String GetKmname(String kmno){
    	int ll,nn,ii,ll1;
    	String result,ss,ss1;
    	result="";
    	ll=kmno.length();
		nn=W_cli.List_Subject.size();
		for(ii=0;ii<nn;ii++){
			ss=W_cli.List_Subject.get(ii);
			ss1=DB_Struct.Str_Left("-", ss);
			ll1=ss1.length();
			if( ll1 == ll ){
				if( ss1.substring(0,ll).equalsIgnoreCase(kmno) ){
					result=ss.substring(ll+1,ss.length()-3);
					break;
				}
			}				
		}
		return result;
    }    
    public void Info(String txt){
        Intent intent=new Intent(this,Act_List.class);
		intent.putExtra( "Text", txt );
		startActivity(intent);    	
    }
    public String GetNoDefKmno(String kmno){
    	// 返回同级中第一个未使用的科目编号
    	String Result="";
		int ll=0;
		int kmw=kmno.length();
		for(int ii=0;ii<6;ii++){
			int ww=W_cli.PUB_KMGrade[ii];
			// Finds where the last level of kmno starts. For "100101" with widths 4,2,2, ll
			// becomes 4, so the prefix is "1001" and the level width is 2.
			if( (ll+ww) >= kmw ) break;
			ll=ll+ww;
		}
		// A code no longer than the first level leaves ll at 0; the prefix is then forced to one
		// character.
		if( ll <= 0 ) ll=1;

		int ww=kmw-ll;
		String asskmno=kmno.substring(0, ll);

		int gg=1;
		String assf="";
		for(int ii=0;ii<ww;ii++){
			gg=gg*10;
			assf=assf+"0";
		}
		int wd=assf.length();
		// Tries serial numbers 1 to gg-1 (1..99 for width 2) after the prefix. Returns "" when
		// every candidate already exists.
		for( int ii=1;ii<gg;ii++){
			String ass=asskmno+fun.set_str_width_B("0", String.valueOf(ii), wd);
			if( KmnoExists(ass) == false ){
				Result=ass;
				break;
			}				
		}
		return Result;
    }
    /**
     * Counts the levels whose cumulative width fits in the code length. With widths 4,2,2: "1001"
     * gives 1 and "100101" gives 2.
     */
    public int GetGrade(String kmno){
    	// 科目编号的级数
    	int rt=0;
		int ll=0;
		int kmw=kmno.length();
		for(int ii=0;ii<6;ii++){
			int ww=W_cli.PUB_KMGrade[ii];
			ll=ll+ww;
			if( ll > kmw ) break;
			rt++;
		}
		return rt;
    }
    public int GetGradeLen(int gr){
    	// 前gr级科目编号的总长度
    	int rt=0;
		for(int ii=0;ii<gr;ii++){
			int ww=W_cli.PUB_KMGrade[ii];
			rt=rt+ww;
		}
		return rt;
    }
    public String GetNoDefKmnoSon(String Kmno){
    	// 返回第一个未使用的下级科目编号
    	String Result="";
		int ll=0;
		int kmw=Kmno.length();
		int ii;
		for(ii=0;ii<6;ii++){
			int ww=W_cli.PUB_KMGrade[ii];
			ll=ll+ww;
			if( ll > kmw ) break;
		}
		// Here ii is the index of the first level past the code's length. If the code already
		// fills all six levels, ii is 6 and the code itself is returned.
		if( ii < 6 ){
			int ww=W_cli.PUB_KMGrade[ii];
			String assf="";
			int gg=1;
			for( ii=0;ii<ww;ii++){
				assf=assf+"0";
				gg=gg*10;
			}
			// 序号前补“0”到下级编号宽度
			int wd=assf.length();
			for( ii=1;ii<gg;ii++){
				// For parent "1001" with a next level of width 2, candidates are "100101",
				// "100102", and so on until one is unused.
				String ass=Kmno+fun.set_str_width_B("0", String.valueOf(ii), wd);
				if( KmnoExists(ass) == false ){
					Result=ass;
					break;
				}
			}
		}else{
			Result=Kmno;
		}
		return Result;
    }
    public void dialog_AddSon( final String kmno ){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("该科目已经使用，若设明细科目，则该科目所发生的业务将转移到明细科目上。"+"\n\n一定要设明细科目吗？");
		builder.setTitle("提示");
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton("确认",new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					Proc_AddSon(kmno);
		       }
		});
		builder.setNegativeButton("取消",new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
	               dialog.dismiss();
	           }
        });
        builder.create().show();    	
    }
    public void dialog_DelKmno( final String kmno ){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("是否一定要删除科目："+kmno+"?");
		builder.setTitle("提示");
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton("确认",new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Removes the item at the selection current when the user confirms, so the
					// selection must still point at kmno.
					W_cli.data.DelSubject(kmno);
					W_cli.List_Subject.remove(view.selected_item );
					view.RePaint();
				}
		 });
		 builder.setNegativeButton("取消",new android.content.DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int which) {
	               dialog.dismiss();
	           }
	       });
	       builder.create().show();    	
    }
    
    protected void onDestroy() {
    	// Releases the view's bitmap before the activity is torn down.
    	view.FreeBmp();
        super.onDestroy();
     }
}
