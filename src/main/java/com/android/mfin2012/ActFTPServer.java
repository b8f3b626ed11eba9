/*
 * Runs an embedded Apache FtpServer for the life of the activity. onCreate calls StartServer and
 * shows the outcome as text, and onDestroy stops whatever StartServer left in server. If starting
 * throws, the address lines are replaced by the exception text.
 */
package com.android.mfin2012;

import android.app.Activity;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/**
 * While open, serves the books folder W_cli.Voucher_Path over FTP on port 2121 to anonymous users,
 * with write permission, so the PC can list, download and upload books. Shows the "Text" extra
 * plus the address and port in a ViewInfo. The server stops in onDestroy.
 */
public class ActFTPServer extends Activity {
	public static int FTP_Port=2121;
	public ViewInfo view;
	public FtpServer server=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String txt=getIntent().getStringExtra("Text");
		txt += "\r\n    \r\n";
		String ip=GetIP();
		try {
			StartServer();
			if (ip.equals("0.0.0.0"))
				txt += "没有网络WLAN，端口：" + FTP_Port + "\r\n";
			else
				txt += "地址：ftp://" + ip + ":" + FTP_Port + "\r\n";
			txt += "用户名：anonymous，不用密码\r\n";
		} catch (Exception e) {
			txt += "FTP服务没有启动：" + e.toString() + "\r\n";
		}
		// This must come before setContentView, because Android rejects window features once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		view = new ViewInfo(this);
		view.AddText(txt);
		setContentView(view);
	}
	public void StartServer() throws Exception {
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setPort(FTP_Port);
		factory.addListener("default", listener.createListener());

		UserManager um = new PropertiesUserManagerFactory().createUserManager();
		// The user is given no password, which matches the login line shown in onCreate.
		BaseUser user = new BaseUser();
		user.setName("anonymous");
		user.setHomeDirectory(W_cli.Voucher_Path);
		List<Authority> auths = new ArrayList<Authority>();
		auths.add(new WritePermission());
		user.setAuthorities(auths);
		um.save(user);
		factory.setUserManager(um);

		server = factory.createServer();
		server.start();
	}
	// 本机Wifi的IP
	public String GetIP() {
		WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
		int ii = wifiManager.getConnectionInfo().getIpAddress();
		// getIpAddress packs the first octet in the low byte, so 0x0501A8C0 gives 192.168.1.5. The
		// last mask drops the sign bits that >> copies in when the top octet is 128 or more.
		return (ii & 0xFF) + "." + ((ii >> 8) & 0xFF) + "." + ((ii >> 16) & 0xFF) + "." + (ii >> 24 & 0xFF);
	}
	@Override
	protected void onDestroy() {
		// server is still null when StartServer threw before createServer.
		if (server!=null) server.stop();
		view.FreeBmp();
		super.onDestroy();
	}
}
