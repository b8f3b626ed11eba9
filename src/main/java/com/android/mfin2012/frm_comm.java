package com.android.mfin2012;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Shows a page fetched by the command in the "Comtxt" extra: from the assets (or <sd>/mfin) when
 * W_cli.bl_HTTP_Assets is set, else from the PC program's server through W_cli.HTTP_Post. A page
 * is one "caption=command" line per row; a tap on a row with a command fetches that command.
 * Back finishes.
 */
public class frm_comm extends Activity {
	public View_List view;
	public List<String> lst = new ArrayList<String>();		// 显示的标题
	public List<String> Com_List = new ArrayList<String>();	// 每行的命令
	Handler handler = new Handler();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String comtxt=getIntent().getStringExtra("Comtxt");
		if (comtxt==null || comtxt.equals("")) {
			finish();
			return;
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		view = new View_List(this,lst);
		setContentView(view);
		Load(comtxt);
	}
	// 在后台线程取页面，取到后在UI线程显示
	public void Load(final String comtxt) {
		view.Hint="正在读取...";
		view.postInvalidate();
		new Thread() {
			public void run() {
				final String str=GetPage(comtxt);
				handler.post(new Runnable() {
					public void run() {
						ShowPage(str);
					}
				});
			}
		}.start();
	}
	// 取页面；失败时返回的页面只有提示，没有命令
	public String GetPage(String comtxt) {
		String str;
		if (W_cli.bl_HTTP_Assets) {
			str=W_cli.Get_List_FromFile(getResources(),comtxt);
		} else {
			if (W_cli.PUB_Code==null || W_cli.PUB_Code.equals(""))
				return "请设置远程码后再连接！";
			str=W_cli.HTTP_Post(comtxt,new ArrayList<NameValuePair>());
			if (!W_cli.HTTP_Post_State || str.indexOf("Exception")>=0)
				return "连接不成功\r\n" + str;
		}
		if (str.equals(""))
			str="没有内容";
		return str;
	}
	// 每行一项：'='前是标题，'='后是命令
	public void ShowPage(String str) {
		lst.clear();
		Com_List.clear();
		String[] ss = str.split("\r\n");
		for (int ii=0; ii<ss.length; ii++) {
			lst.add(W_cli.Str_Left("=",ss[ii]));
			Com_List.add(W_cli.Str_Right("=",ss[ii]));
		}
		view.Hint="";
		view.selected_item=-1;
		view.TopY=0;
		view.ReSizeMaxY();
		if (view.bl_Size)
			view.RePaint();
		else
			view.postInvalidate();
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int idx=view.selected_item;
		if (idx>=0 && idx<Com_List.size() && !Com_List.get(idx).equals(""))
			Load(Com_List.get(idx));
		return true;
	}
}
