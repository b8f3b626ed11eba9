/*
 * Main launcher activity of an Android accounting client. It lists account-book files (.wdb) from
 * external storage, lets the user open, create or delete them, and keeps app-wide state in public
 * static fields that other screens read and write. onCreate sizes fonts from the screen, loads
 * settings from mfin_sj.ini in the app files directory, and derives device identifiers. It also
 * unpacks a demo book from the bundled demo.zip when no book exists, then installs View_Main,
 * whose selected_button drives onTouchEvent. Remote calls first choose a host, either a direct
 * IPv4 code, an already known SRV_IP, or the two-stage user_Login lookup, and then post form data
 * with CODE and TELNO to port 8009 of that host. Many static helpers depend on File_Path,
 * Voucher_Path, resource, context and view, so onCreate must have run before they are used.
 */
package com.android.mfin2012;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EncodingUtils;
import org.apache.http.util.EntityUtils;

public class W_cli extends Activity {	
	/**
	 * Assigned in onCreate. The one-argument getFromAssets reads through it, so that overload only
	 * works once the activity has been created.
	 */
	static Resources resource;
	public static String SDPath;
	/**
	 * Created at the end of onCreate. Static helpers such as ListBooks and the delete-confirm
	 * dialog repaint it, so they must not be reached before then.
	 */
	public static View_Main view; // 视图 
	/**
	 * Application context stored by onCreate. The one-argument myToast shows its toast through it.
	 */
	public static  Context context=null;
	public static int fontsize=10; //默认缺省值
	public static int bn_base_width=10; //button的基本宽度
	/**
	 * Recomputed in onCreate as fontsize*5/2, for example 24 gives 60. A button_height line in
	 * mfin_sj.ini then overrides that value.
	 */
	public static int button_height=30;
	
	public static int fontsize_small=5; //小字的大小
	public static int font_h_small=5;
	
	public static int font_h=10;  //默认
	public static int word_width=10;  //默认
	/**
	 * Set by get_base_width to half the word width, never below 10.
	 */
	public static int mouse_dlt=10;
	
	/**
	 * Proxy settings read only by HTTP_Get. isNeedProxy fills host and port but does not set
	 * bl_Proxy itself. HTTP_Post and the image download pick their proxy from NetType_ID instead.
	 */
	static boolean bl_Proxy=false;
	static String Proxy_Host="";
	static int Proxy_Port=80;
	/**
	 * Set to true by isNeedProxy when the active network is Wi-Fi. Nothing shown resets it.
	 */
	public static boolean bl_wifi=false;
	/**
	 * Becomes true when data.ReadMimaConfig reports failure in onCreate.
	 */
	static boolean blOnlyLook=false;  // 只读
	
	/**
	 * Shared Data instance through which OpenBookB opens the selected book.
	 */
	public static Data data=new Data();	
	public static int[] PUB_KMGrade=new int[6];
	public static String SYS_KM_XJ="101";	
	public static String SYS_KM_YHCK="102";
	public static String SYS_KM_LJZJ="165";
	public static String SYS_KM_YFGZ="211";	
	
	public static String SYS_KM_BNLR="321";	
	
	public static String PUB_MoneyCode="RMB";
	public static String PUB_MoneyName="人民币";
	public static int SYS_Months=1;//会计月数
	public static List<String> Msg_List = new ArrayList<String>();
	public static List<String> Msg_ListB = new ArrayList<String>();
	public static List<String> V_Rep_List = new ArrayList<String>();
	public static String SYS_User="";
	public static boolean SYS_NewRuler=false; // 是否新会计准则，新准则没有期末栏目
	public static boolean SYS_OnePZ=true; // 转账不换凭证号
	public static boolean SYS_AutoGetLeft=false; // 自动带出办数
	public static boolean SYS_FlowOnlyOne=false; // true:一个现金流量项目只显示一次。false:允许同一凭证分拆
	
	public static String SYS_verb = "49";
	public static String SYS_ver = "";
	public static int SYS_Num_Dot=2;//金额的小数位数
	public static int SYS_WB_Dot=2;//外币的小数位数
	public static String PUB_DefaultRecv=""; //默认借：科目
	public static String PUB_DefaultMain="";
	public static int SYS_PZ_Lines=5;//凭证预留行数
	public static boolean bl_Auto_WB_Col=true; // 是否自动开启外币数量单价
	public static String PUB_WareTitle="";   // 默认存货标题，一般是“存货"或 ""
	public static boolean bl_Bill_ORG=false; // 是否对单位辨认
	
	static List <String> Operator_List= new ArrayList<String>(); //操作员表
	static List <String> Period_List= new ArrayList<String>(); //会计月表
	static List <String> Period_ListB= new ArrayList<String>(); //会计月表
	static List <String> Period_ListC= new ArrayList<String>(); //会计月表,结账号表
	public static int SYS_Period=1;//当前会计月
	public static boolean SYS_PeriodStop=false;//会计月是否锁定
	public static String SYS_Operator="本机";   //当前操作员，初始名是"本机"
	public static String SYS_Password="";   //当前操作员密码

	public static String SYS_Power="";//  当前操作员的权限
	
	public static String Login_Code="";
	public static String Login_Pass="";
	
	public static String mima_Reg_Day="";
	public static String mima_Drv_Size="";
	public static boolean mima_Stop=true;	
	public static boolean blStop=false;	
	public static boolean mima_Proxy=false;
	public static boolean mima_UserCode_Modify=false; // 是否修改了用户号
	
	public static String mima_Proxy_Disk="";
	public static String mima_CpuNo="";
	public static String mima_CurDate="";
	public static String mima_Now="";
	public static String mima_DefDate="";
	public static String mima_EndDate="";
	
	public static String mima_Note="";
	
	public static List<String> List_Subject= new ArrayList<String>(); //科目表	
	public static List<String> List_Memo= new ArrayList<String>(); //摘要表
	public static List<String> List_Ware= new ArrayList<String>(); //商品表
	public static List<String> List_Mode= new ArrayList<String>(); //结算表
	public static List<String> List_Flow= new ArrayList<String>(); //现金流量表
	public static List<String> List_Proj= new ArrayList<String>(); //项目表
	public static List<String> List_Dept= new ArrayList<String>(); //部门表
	public static List<String> List_Emp= new ArrayList<String>(); //职员表
	public static List<String> List_Cli= new ArrayList<String>(); //客户表
	
	public static String PUB_Str=""; // 传递来自外界的文件名或Ini内容
	public static String Voucher_Path="";
	public static String PUB_Str_From_File = ""; //不为空时用该文件名保存
	public static boolean bl_HTTP_Assets =false; //true:从服务下载文件
	public static boolean bl_PUB_Str =false;   //false:自动查找文件名, true: Str为文件名或Ini内容
	public static boolean bl_PUB_Str_As_Data = false; //true:作为数据库

	public static String URL_Str1="http://link-one.example/asp/link/";
	public static String URL_Str2="http://link-two.example/asp/link/";
	/**
	 * Set to URL_Str1 in onCreate. user_Login_two queries URL_Str1 directly rather than this
	 * field.
	 */
	public static String URL_Str;
	/**
	 * Routing key for HTTP_Post and the image download: empty, shorter than 6 characters, or a
	 * usable host. user_Login_one overwrites it from a SERVERIP line.
	 */
	public static String SRV_IP;
	public static String SRV_VDays="100";
	public static String SRV_Result;
	public static String SRV_ErrMsg;
	public static String SRV_Note;
	public static String SRV_Code;
	public static String SRV_Open;
	public static String DATA_Server;
	/**
	 * Parsed from VDAYS by user_Login. Show_Left_Days warns once when it drops below 15.
	 */
	public static int SRV_Days=100;
	public static boolean if_Show_Days=false;
	
	public static long SYS_BgTime;
	public static String PUB_Code;
	public static String PUB_Msno;
	public static String PUB_Telno;
	public static String PUB_UserName;
	public static String PUB_Pass;
	public static String SRV_Pass;
	public static List <String> PUB_Para_List; //HTTP_Post带参数
	
	/**
	 * Outcome of the last server-selection step or request. Callers such as Download_File read it
	 * right after the call, because the returned string alone cannot separate a reply from an
	 * error text.
	 */
	public static boolean HTTP_Post_State;
	public static boolean CB_Pass;  //是否保存密码
	/**
	 * Both lists are refilled from repeated User_List= and SRV_List= lines by Read_Config and
	 * written back in the same form by Write_Config.
	 */
	public static List <String> User_List;
	public static List <String> SRV_List;

	static String File_Path;
	/**
	 * Holds book names without extension after the list-taking GetFiles, but full paths after the
	 * recursive GetFiles, because both fill this same list.
	 */
	public static List<String> File_List;
	
	public static int NetType_ID; // 0:普通网 1:电信代理 2:移动代理
	public static String MimaPath="msys/ms1/ms2/ms3/ms4";

	private TimerTask task;   
    private Timer timer = new Timer();
	
	public static int Data_List_Count;	
	public static String[] Data_List_Name;// 数据内容及类型
	/**
	 * Ten parallel slots allocated in onCreate. Data_List_Name[i] describes Data_List[i].
	 */
	public static List<String>[] Data_List;
	
    /**
     * Order matters here. File_Path must be set before Read_Config and Write_Config, the lists
     * must exist before Read_Config clears them, and fontsize is computed from the screen before
     * the config may override it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);  
 		resource = this.getResources();
 		CB_Pass=false;
 		User_List= new ArrayList<String>(); //登录密码
 		SRV_List= new ArrayList<String>(); //登录密码
 		File_List= new ArrayList<String>(); //已有文件表
 		PUB_Para_List= new ArrayList<String>(); //HTTP_Post带参数
 		
 		context=getApplicationContext();  
 		
 		Data_List_Count=10;
 		Data_List_Name= new String[Data_List_Count];// 数据内容及类型
 		// A raw array is needed because Java cannot create a generic array. Each slot then gets
 		// its own ArrayList, so no entry stays null.
 		Data_List = new List[Data_List_Count];
 		for (int ii=0;ii<Data_List_Count;ii++){
 			Data_List[ii] = new ArrayList<String>();
 		}
 		
         // Must run before setContentView adds content, which is why it comes early.
         requestWindowFeature(Window.FEATURE_NO_TITLE);
         fontsize=adjustFontSize();
 		 button_height=fontsize*5/2;
 		 
 		PUB_Telno=GetPhoneNo(); 		
 		 
 		Context c = this.getApplicationContext();
 		// Base directory that ReadStr_FromFile and WritrStr_ToFile prefix to relative names such
 		// as mfin_sj.ini.
 		File_Path=""+c.getFilesDir();
 		
 		SDPath=getSDPath(); 		
 		Voucher_Path=SDPath+ "/mfin";
 		MimaPath=SDPath+ "/mfin/backup";
 		
 		// mkdirs also creates the intermediate mfin folder, so both Voucher_Path and the backup
 		// folder exist afterwards.
 		if (!fileIsExists(MimaPath+"/")){// 如目录不存在，就创建
 			MkDir(MimaPath+"/");
 		} 		
 		
 		// The read-only flag is the inverse of whether the config could be read.
 		boolean bl= data.ReadMimaConfig();
 		if (bl) blOnlyLook=false;
 		else blOnlyLook=true;
 		
 		NetType_ID=0;
 		PUB_Code="";
		// Login state is reset here. Read_Config below may restore Code and Pass from the stored
		// file.
		URL_Str=URL_Str1;
 		PUB_Code="";
 		PUB_Pass="";
		SRV_Code="";
		SRV_Pass="SRV_PASS_PLACEHOLDER";

		SRV_IP="";
 		
 		// Stored fontsize, button_height and NetType replace the values computed above, whenever
 		// those keys are present.
 		Read_Config();
 		
 		{
 			// When the stored Ver differs from SYS_verb, the new version is saved at once and
 			// mfin.exe is removed from the SD mfin folder. The next start then skips this block.
 			if (!SYS_verb.equals(SYS_ver)){
 				SYS_ver = SYS_verb;
 				Write_Config();  
 				
 				String path = getSDPath();
 				String ess = "mfin.exe";
 				if (!path.equals("")) {
 					path += "/mfin";
 					if (fileIsExists(path + "/" + ess)){
 						DeleteFile(path + "/" + ess);
 					}
 				}
 			}
 		}

 		// Derived after Read_Config, so it follows any stored fontsize. For example, 24*4/5 gives
 		// 19.
 		fontsize_small=fontsize*4/5; // 小字
 		
 		get_base_width();
 		
 		// Reuses the Msno from the config when it is non-blank. Otherwise a random digit string is
 		// generated; it is persisted the next time Write_Config runs.
 		if (PUB_Msno==null){
 			PUB_Msno=GetRandStr();
 		}else{
 			PUB_Msno=PUB_Msno.trim();
 			if (PUB_Msno.length()<1)
 				PUB_Msno=GetRandStr();
 		}
 		
 		// GetPhoneNo may yield null or blank, in which case the Msno stands in as the phone
 		// identity. PUB_UserName copies the final value.
 		if (PUB_Telno==null){
 			PUB_Telno=PUB_Msno;
 		}else{
 			PUB_Telno=PUB_Telno.trim();
 			if (PUB_Telno.length()<1)
 				PUB_Telno=PUB_Msno;
 		} 		
 		PUB_UserName=PUB_Telno;
 		
 		new View.OnClickListener() {
 			public void onClick(View v) {
 				if (SRV_List.size()>0){
 					Intent Intent1 = new Intent(W_cli.this, List_srv.class);
 					W_cli.this.startActivity(Intent1);
 				}else{
 	 				if ((PUB_Code == null||PUB_Code.equals("")==true)){
 	 					myToast(W_cli.this.getApplicationContext(), "请设置远程码后再连接！");
 	 				}else{
 	 					bl_HTTP_Assets=false;
 	 					bl_PUB_Str=false;
 	 					PUB_Str_From_File="";
 	 					bl_PUB_Str_As_Data=false;
 	 					
 	 					Intent Intent1 = new Intent(W_cli.this, frm_comm.class);
 						Intent1.putExtra("Comtxt", "MFIN_LOGIN");
 						W_cli.this.startActivity(Intent1);
 	 				}
 				}
 			}
 		};
 		
 		new View.OnClickListener() {
 			public void onClick(View v) {
					Data data = new Data();

					data.Open(Voucher_Path + "/示例账套2012.wdb");
					data.GetSubject(true, true, List_Subject);
					Sort_List sl = new Sort_List();
					sl.byStringB(List_Subject);//按编码排序
					
					W_cli.GetFiles(Voucher_Path, ".wdb", List_Subject);					
					
					Intent Intent1 = new Intent(W_cli.this, Act_Subject.class);
					W_cli.this.startActivity(Intent1);
 			}
 		};
 		 		
 		new View.OnClickListener() {
 			public void onClick(View v) {
 			     bl_HTTP_Assets=true;
 				Intent Intent1 = new Intent(W_cli.this, frm_comm.class);
 				Intent1.putExtra("Comtxt", "index.txt");
 				W_cli.this.startActivity(Intent1);
 			}
 		};
 		
 		// With no .wdb book in the voucher folder, the bundled demo is unpacked so the list is not
 		// empty on first start.
 		if (!SDPath.equals("")){
 			GetFiles(Voucher_Path, ".wdb", File_List);
 			if (File_List.size()<1 ){
 				Copy_Mfin(this.getResources(),null);
 			} 
 		}
 		
        view = new View_Main(this);
        // getSDPath returns an absolute path, so this hint appears only if that path is empty.
        if (SDPath.equals("")) view.Hint="没有SD卡，无法操作";
        setContentView(view);
    }
    
    	
	/**
	 * Returns the GBK byte length, which counts a Chinese character as 2 and ASCII as 1. For
	 * example, "ab中" gives 4. An encoding failure yields 0.
	 */
	public int StrWidth(String str){
		int w=0;
		try{
			byte[] b = str.getBytes( "GBK" );
			w=b.length;			
		} catch (Exception e) {
		}
		return w;
	}
		

	/**
	 * Little-endian assembly with b0 as the lowest byte. Masking with 0xff stops sign extension.
	 * For example, bytes 0x34,0x12,0,0 give 0x1234 = 4660.
	 */
	public int byteToInt(byte b0,byte b1,byte b2,byte b3){
		return ((b3 & 0xff) << 24) + ((b2 & 0xff) << 16)
				+ ((b1 & 0xff) << 8) + (b0 & 0xff);
	}
	
	public int byteToInt1(byte b0,byte b1,byte b2,byte b3){
		int ii = b3 << 24;
		int ii2 = b2 << 16;
		int ii3 = b1 << 8;
		int ii4 = (b0 & 0xff);
		return ii4;
	}	
	
	
	///////////////////////////////////////////////////////////////////////
	public static String HTTP_Post(String comstr,List<NameValuePair> params) 
	{
		// Chooses a server, prepends identity fields to the caller's params list (which is
		// modified in place), and returns the GBK-decoded body. It may instead return "", the
		// login error text, or an exception text, with HTTP_Post_State telling success apart.
		String str="";
		String srv_ip="";

		{
			// Routing by SRV_IP. If it is empty, a PUB_Code in IPv4 form is used as the host. If
			// it is shorter than 6 characters, user_Login is run first and may rewrite SRV_IP. Any
			// other value is used as is.
			if (SRV_IP.equals("")){
				if (isIpAddress(PUB_Code)){   //用远程码作为本机的IP
					srv_ip="http://"+ PUB_Code + ":8009/";  
					HTTP_Post_State=true;
					NetType_ID=0;
				}else{
					HTTP_Post_State=false;
				}
			}else if(SRV_IP.length()<6){			
				if (user_Login()){
					srv_ip = "http://" + SRV_IP + ":8009/";
					HTTP_Post_State=true;
				}else{
					HTTP_Post_State=false;
					str = SRV_ErrMsg;
				}
			}else{
				srv_ip = "http://" + SRV_IP + ":8009/";
				HTTP_Post_State=true;
			}
		}

		if (HTTP_Post_State){
			HttpPost httpRequest = new HttpPost(srv_ip + comstr);
			// Both branches leave TELNO at index 0: inserted in front of existing params, or
			// appended to an empty list.
			if (params.size()>0){
				params.add(0,new BasicNameValuePair("TELNO", PUB_Telno));
			}else{
				params.add(new BasicNameValuePair("TELNO", PUB_Telno));
			}
			
			// Inserting at index 0 each time reverses PUB_Para_List. For example, ["A=1","B=2"]
			// yields B=2, A=1, CODE, TELNO, then the caller's params.
			params.add(0,new BasicNameValuePair("CODE", PUB_Code));
			
			int nn=PUB_Para_List.size();
			for(int ii=0;ii<nn;ii++){
				String ss=  PUB_Para_List.get(ii);
				// Splits at the first '=' only, so "K=a=b" gives the name K and the value "a=b".
				// An entry without '=' gets an empty value.
				String ssn=Str_Left("=",ss);
				String ssv=Str_Right("=",ss);
				
				params.add(0,new BasicNameValuePair(ssn, ssv));
			}
			
			DefaultHttpClient httpClient = new DefaultHttpClient();
			try {
				// NetType_ID 1 and 2 route through fixed proxy hosts on port 80. Any other value
				// connects directly.
				if (NetType_ID==2){
					HttpHost proxy = new HttpHost("10.0.0.172", 80);
					httpClient.getParams().setParameter( "http.route.default-proxy", proxy);
				}else if (NetType_ID==1){
					HttpHost proxy = new HttpHost("10.0.0.200", 80);
					httpClient.getParams().setParameter( "http.route.default-proxy", proxy);
				}
				
				// Connection timeout is 15000 ms.
				httpClient.getParams().setParameter( "http.connection.timeout", 15000);
				
				UrlEncodedFormEntity mystr = new UrlEncodedFormEntity( params ,"UTF-8");
				httpRequest.setEntity(mystr);
				HttpResponse httpResponse = httpClient.execute(httpRequest);

				// A non-200 status leaves str empty while HTTP_Post_State stays true.
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					str = EncodingUtils.getString(EntityUtils.toByteArray(httpResponse.getEntity()),"GBK");
				}
				httpClient.getConnectionManager().shutdown();
			} catch (Exception e) {
				// An exception text is returned in place of the body, and the state flag turns
				// false.
				str = e.toString();
				HTTP_Post_State=false;
			}			
		}
		return str;
	}
	
	
	////////////////////////////////////////////////////////////////////
	// 显示图片，本地已有缓存文件时直接读取，否则从服务器下载
	public static void HTTP_Get_Img(ImageView iv,String comstr){
    	// Cache file is SD/Workmake/<DATA_Server>/<comstr>. When it exists it is decoded locally;
    	// otherwise the folder is created and the three-argument overload downloads, shows and
    	// stores the image.
    	String path=getSDPath()+"/Workmake/"+DATA_Server;
    	String fname=path+"/"+comstr;
    	if(!fileIsExists(fname)){
			MkDir(path);
			HTTP_Get_Img(iv,comstr,fname);
    	}else{
	    	Bitmap bitmap = BitmapFactory.decodeFile(fname);
	        iv.setImageBitmap(bitmap);
    	}
	}
	
	////////////////////////////////////////////////////////////////////
	// 从服务器下载图片，显示并保存到文件
	public static String HTTP_Get_Img(ImageView iv,String comstr,String fname){
		// Uses the same server choice as HTTP_Post, but sends only CODE and TELNO. It returns "OK"
		// after the image has been shown and saved, or else an empty, login-error or exception
		// text.
		String str="";
		String srv_ip="";

		{
			if (SRV_IP.equals("")){
				if (isIpAddress(PUB_Code)){   //用远程码作为本机的IP
					srv_ip="http://"+ PUB_Code + ":8009/";  
					HTTP_Post_State=true;
					NetType_ID=0;
				}else{
					HTTP_Post_State=false;
				}
			}else if(SRV_IP.length()<6){			
				if (user_Login()){
					srv_ip = "http://" + SRV_IP + ":8009/";
					HTTP_Post_State=true;
				}else{
					HTTP_Post_State=false;
					str = SRV_ErrMsg;
				}
			}else{
				srv_ip = "http://" + SRV_IP + ":8009/";
				HTTP_Post_State=true;
			}
		}

		if (HTTP_Post_State){
			List<NameValuePair> params = new ArrayList<NameValuePair>();			
			HttpPost httpRequest = new HttpPost(srv_ip + comstr);
			if (params.size()>0){
				params.add(0,new BasicNameValuePair("TELNO", PUB_Telno));
			}else{
				params.add(new BasicNameValuePair("TELNO", PUB_Telno));
			}
			
			params.add(0,new BasicNameValuePair("CODE", PUB_Code));
			DefaultHttpClient httpClient = new DefaultHttpClient();
			try {
				if (NetType_ID==2){
					HttpHost proxy = new HttpHost("10.0.0.172", 80);
					httpClient.getParams().setParameter( "http.route.default-proxy", proxy);
				}else if (NetType_ID==1){
					HttpHost proxy = new HttpHost("10.0.0.200", 80);
					httpClient.getParams().setParameter( "http.route.default-proxy", proxy);
				}
				
				httpClient.getParams().setParameter( "http.connection.timeout", 15000);
				
				UrlEncodedFormEntity mystr = new UrlEncodedFormEntity( params ,"UTF-8");
				httpRequest.setEntity(mystr);
				HttpResponse httpResponse = httpClient.execute(httpRequest);

				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					HttpEntity httpEntity=httpResponse.getEntity();
					InputStream is=httpEntity.getContent();
					byte[] b=new byte[1024];
					// The whole response body is buffered, so the same bytes can both be decoded
					// for display and written to the cache file.
					byte[] buf = readStream(is);					
					int ll=buf.length;
					
			    	Bitmap bitmap = BitmapFactory.decodeByteArray(buf, 0, ll);
			    	is.close();
			        iv.setImageBitmap(bitmap);  
			        
			        // Writes the downloaded bytes unchanged. A failed write is ignored and does
			        // not affect the "OK" result.
			        try_SaveToJPGFile(fname,buf,ll);
			        
			        str="OK";
				}

				httpClient.getConnectionManager().shutdown();
			} catch (Exception e) {
				str = e.toString();
			}			
		}
		return str;
	}
		
	/**
	 * Wrapper that discards any exception from the file write.
	 */
	public static void try_SaveToJPGFile(String fname,byte[] buf,int ll){
		try{
			SaveToJPGFile(fname,buf,ll); 
		} catch (Exception e) {
		}		
	}
	
	/**
	 * Overwrites fname with the first ll bytes of buf.
	 */
	public static void SaveToJPGFile(String fname,byte[] buf,int ll) throws Exception{
	      FileOutputStream fout = new FileOutputStream(fname);
	      fout.write(buf,0,ll);
	      fout.flush();
	      fout.close();		
	}		
		
	/**
	 * Copies the stream in 1024-byte chunks until read returns -1. It closes the input and returns
	 * all bytes read.
	 */
	public static byte[] readStream(InputStream in) throws Exception {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		// 读到文件结束时返回-1
		while ((len = in.read(buffer)) != -1) {
			outputStream.write(buffer, 0, len);
		}
		outputStream.close();
		in.close();
		return outputStream.toByteArray();
	}
	
	public static boolean isIpAddress(String value) {
		boolean bl;
	    // Find out how many blocks from the string.
	    int start = 0;
	    int end = value.indexOf('.');
	    int numBlocks = 0;
	    
	    while (start < value.length()) {

	         if (end == -1) {
	             end = value.length();
	         }

	         try {
	             int block = Integer.parseInt(value.substring(start, end));
	             if ((block > 255) || (block < 0)) {
	             	bl=false;
	                 return bl;
	             }
	         } catch (NumberFormatException e) {
	         	bl=false;
	             return bl;
	         }

	         numBlocks++;

	         // Moves past the dot. When no dot remains, end becomes the string length on the next
	         // pass, so the last part is still checked.
	         start = end + 1;
	         end = value.indexOf('.', start);
	    }
	    bl=(numBlocks == 4);
	    return bl;
	}

	/**
	 * Sends code and pass as query parameters to look_8.asp under urlss. It reads key=value lines
	 * from the reply into the shared SRV_ fields and returns true if any known key was found. Keys
	 * absent from the reply keep their earlier values.
	 */
	public static boolean user_Login_one(String urlss,String code,String pass){
		boolean blr=false;
		String str=urlss + "look_8.asp?code=" + code;
		str+="&sec=" + pass;
		String tstr=HTTP_Get(str);
		String[] ss = tstr.split("\r\n"); 
		
		for (int ii=0;ii<ss.length;ii++){
			String strl = ss[ii];
			// Only the first two pieces are used, so "SERVER=a=b" stores just "a". A line without
			// '=' gets an empty value.
			String[] ss1 = strl.split("="); 
			String ssn="";
			String ssv="";
			
			int ll=ss1.length;
			if (ll>0){
				ssn=ss1[0];
			}
			if (ll>1){
				ssv=ss1[1];
			}
			
			if (ssn.equalsIgnoreCase("SERVER")){
				SRV_Result=""+ssv;
				blr=true;
			}else if (ssn.equalsIgnoreCase("SERVERNOTE")){
				SRV_Note=""+ssv;
				blr=true;
			}else if (ssn.equalsIgnoreCase("GROUP")){
				SRV_Code=""+ssv;
				blr=true;
			}else if (ssn.equalsIgnoreCase("SERVERIP")){
				SRV_IP=""+ssv.trim();
				blr=true;
			}else if (ssn.equalsIgnoreCase("OPEN")){
				SRV_Open=""+ssv;
				blr=true;
			}else if (ssn.equalsIgnoreCase("VDAYS")){
				SRV_VDays=""+ssv;
				blr=true;
			}
		}
		return blr;
	}
	
	/**
	 * Always queries URL_Str1 and ignores the boolean result. Callers inspect SRV_Result and the
	 * other fields instead.
	 */
	public static void user_Login_two(String code,String pass){
		user_Login_one(URL_Str1,code,pass);
	}
	
	/**
	 * Shows the warning at most once, until SRV_Para_Init clears if_Show_Days.
	 */
	public static void Show_Left_Days(Context context){
		if (SRV_Days < 15 && if_Show_Days == false){
			if_Show_Days=true;
			String ss = String.valueOf(SRV_Days);
			myToast(context, "远程码有效期还有" + ss + "天");
		}	
	}
		
	/**
	 * Two-stage check that returns true only when both the device's code and the server's group
	 * code are valid, open, and SRV_IP is at least 6 characters long. On failure SRV_ErrMsg holds
	 * the reason.
	 */
	public static boolean user_Login(){ 
		boolean blr;
		SRV_ErrMsg="没有正确登录";
		
		// A code shorter than 4 characters is accepted only for one fixed PUB_Telno value. No
		// request is made in that case.
		if (PUB_Code.length()<4){
			if (PUB_Telno.equalsIgnoreCase("13800000000")){
				blr = true;
			}else{
				blr = false;
				SRV_ErrMsg = "没有正确的远程码";
			}			

		}else{
			user_Login_two(PUB_Code,PUB_Pass);
			
			if (SRV_Result.equalsIgnoreCase("OK")){
				SRV_ErrMsg="";
				if (SRV_Open.equalsIgnoreCase("1")){
					SRV_ErrMsg="";
					double da=100;
					// VDAYS is parsed as a double and truncated, so "30.9" becomes 30 days. An
					// empty value keeps 100, and a non-numeric value throws NumberFormatException
					// out of this method.
					if (SRV_VDays.length()>0) da=Double.valueOf(SRV_VDays);
					SRV_Days = (int)da;
					
					// 再验证服务器的用户号
					user_Login_two(SRV_Code, SRV_Pass);
					
					if (SRV_Result.equalsIgnoreCase("OK")) {     
						SRV_ErrMsg = "";
						if (SRV_Open.equalsIgnoreCase("1")) {
							SRV_ErrMsg = "";
							if (SRV_IP.length()<6){
								blr=false;
								SRV_ErrMsg="服务器未打开";
							}else{
								blr=true;
							}
						} else {
							blr = false;
							SRV_ErrMsg = "服务器的用户号未开通";
						}
					} else {
						blr = false;
						SRV_ErrMsg = "" + SRV_Note;
						// Concatenating a null SRV_Note produces the text "null", which is why
						// that literal is tested to choose the default message.
						if (SRV_ErrMsg.equalsIgnoreCase("null")) {
							SRV_ErrMsg = "服务器的用户号不存在或没有开通";
						} else {
							SRV_ErrMsg = "服务器:" + SRV_ErrMsg;
						}
					}
				}else{
					blr=false;
					SRV_ErrMsg="本机远程码未开通";
				}
			}else{
				blr=false;
				SRV_ErrMsg="" + SRV_Note;
				if (SRV_ErrMsg.equalsIgnoreCase("null")){
					SRV_ErrMsg="本机远程码不存在或没有开通";
				}else{
					 SRV_ErrMsg="本机:"+ SRV_ErrMsg;
				}					
			}
		}
		
		return blr;
	}
	
	///////////////////////////////////////////////////////////////////
    public static void myToast(Context context,String str)
    {
        // Long toast centred on the screen.
        Toast t = Toast.makeText(context, str, Toast.LENGTH_LONG);
        t.setGravity(Gravity.CENTER, 0, 0);
        t.show();
    }
	

	/**
	 * Returns the line number, falling back to the SIM serial when it is null or empty. It may
	 * still return null, which onCreate handles. Any exception gives "".
	 */
	public String GetPhoneNo() {
		String ss = "";
		try {
			TelephonyManager phoneMgr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
			ss = phoneMgr.getLine1Number();
			if (ss == null || ss.equals("")) {
				ss = phoneMgr.getSimSerialNumber();// 获取序列号
			}
		} catch (Exception e) {
			ss = "";
		}
		return ss;
	}

	///////////////////////////////////////////////////////////////////
	public static void Read_Config() {
		// Parses mfin_sj.ini from the app files directory as CRLF-separated key=value lines. Keys
		// match case-insensitively and unknown keys are ignored. A missing file reads as "", which
		// matches no key.
		SRV_List.clear();
		User_List.clear();
 		String ss="";
 		
 		ss = ReadStr_FromFile("mfin_sj.ini");
		
		CB_Pass=false;

		// Repeated SRV_List or User_List lines append in file order. Every other key simply keeps
		// its last occurrence.
		String[] ss2 = ss.split("\r\n"); 
		for (int ii=0;ii<ss2.length;ii++){
			String strl = ss2[ii];
			String[] ss1 = strl.split("="); 
			String ssn="";
			String ssv="";
			
			int ll=ss1.length;
			if (ll>0){
				ssn=ss1[0];
			}
			if (ll>1){
				ssv=ss1[1];
			}
			
			if (ssn.equalsIgnoreCase("Code")){
				PUB_Code=ssv;
			}else if (ssn.equalsIgnoreCase("Pass")){
				PUB_Pass=ssv;
			}else if (ssn.equalsIgnoreCase("Ver")){
				SYS_ver=ssv;
			}else if (ssn.equalsIgnoreCase("CB_Pass")){
				// Presence alone turns CB_Pass on; the value after '=' is not checked.
				CB_Pass=true;
			}else if (ssn.equalsIgnoreCase("SRV_List")){
				SRV_List.add(ssv);
			}else if (ssn.equalsIgnoreCase("User_List")){
				User_List.add(ssv);
			}else if (ssn.equalsIgnoreCase("Msno")){
				PUB_Msno=ssv;
			}else if (ssn.equalsIgnoreCase("NetType")){
				// Integer.valueOf throws NumberFormatException on a non-numeric value, which ends
				// the parse there.
				if (ssv!=null && ssv !="")
					NetType_ID=Integer.valueOf(ssv); //0原始 1电信 2移动
			}else if (ssn.equalsIgnoreCase("fontsize")){
				if (ssv!=null && ssv !="")
					fontsize=Integer.valueOf(ssv);
			}else if (ssn.equalsIgnoreCase("button_height")){
				if (ssv!=null && ssv !="")
					button_height=Integer.valueOf(ssv);
			}
		}
	}
	
	///////////////////////////////////////////////////////////////////
	public static void Write_Config() {
 		// Rewrites the whole file in the CRLF key=value layout that Read_Config parses. CB_Pass is
 		// written only when true, so that an absent line reads back as false.
 		String ss="";
 		String rnstr="\r\n";
 		
 			ss="Code=" + PUB_Code;
 			ss=ss+ rnstr + "Pass=" + PUB_Pass;
 			ss=ss+ rnstr + "Ver=" + SYS_ver;

 			ss=ss+ rnstr + "fontsize=" + String.valueOf(fontsize);
 			ss=ss+ rnstr + "button_height=" + String.valueOf(button_height);
 			ss=ss+ rnstr + "NetType=" + String.valueOf(NetType_ID);
 			
 		int nn=SRV_List.size();
 		for (int ii=0;ii<nn;ii++){
 			String str = SRV_List.get(ii);
 			ss=ss+ rnstr + "SRV_List=" + str;
 		}
 		nn=User_List.size();
 		for (int ii=0;ii<nn;ii++){
 			String str = User_List.get(ii);
 			ss=ss+ rnstr + "User_List=" + str;
 		}
 		if (CB_Pass){
 			ss=ss+ rnstr + "CB_Pass=" + "1";
 		} 		

 			ss=ss+ rnstr + "Msno=" + PUB_Msno;
 			
 			// Read_Config does not recognise the two Noop lines.
 			ss=ss+ rnstr + "Noop1=" + "12dfhhfhh";
 			ss=ss+ rnstr + "Noop2=" + "dfhfgjtyjhgjg";
 			WritrStr_ToFile("mfin_sj.ini",ss); 
		
	}
	
	/**
	 * Drops the leading "0." of Math.random(). For example, 0.5372914 gives "5372914".
	 */
	public String GetRandStr(){
		String str="";
		str=String.valueOf(Math.random()).substring(2);
		return str;
	}
	
	/**
	 * Overwrites a file under File_Path using the platform default charset. Failures are swallowed
	 * silently.
	 */
	public static void WritrStr_ToFile(String fname,String txt){
		String fileName = File_Path+"/"+fname;
		try{
			FileOutputStream fout = new FileOutputStream(fileName);
			byte[] ss = txt.getBytes();
			fout.write(ss);
			fout.close();
		} catch (Exception e) {
		}
	}		

	/**
	 * Same as WritrStr_ToFile, but fname is used as a complete path.
	 */
	public static void WritrStr_ToAbsFile(String fname,String txt){
		String fileName = fname;
		try{
			FileOutputStream fout = new FileOutputStream(fileName);
			byte[] ss = txt.getBytes();
			fout.write(ss);
			fout.close();
		} catch (Exception e) {
		}
	}		
	
    public static boolean fileIsExists(String fname){
		 File f=new File(fname);
		 return f.exists();
    }
    
	/**
	 * Reads a file under File_Path into a string with the default charset. A missing file or a
	 * read error gives "".
	 */
	public static String ReadStr_FromFile(String fname){ 
		String fileName=File_Path+"/"+fname; 
        String res=""; 
        if (fileIsExists(fileName)){
	        try{ 
	        	FileInputStream fin = new FileInputStream(fileName); 
		        int length = fin.available(); 
		        byte [] buffer = new byte[length]; 
		        fin.read(buffer);     
		        res = new String(buffer);			         
		        fin.close();     
	        } catch(Exception e){ 
	        }
        }
        return res; 
	} 
	
	/**
	 * Absolute-path counterpart of ReadStr_FromFile.
	 */
	public static String ReadStr_FromAbsFile(String fname){ //fname:绝对路径
		String fileName=fname; 
        String res=""; 
        if (fileIsExists(fileName)){
	        try{ 
	        	FileInputStream fin = new FileInputStream(fileName); 
		        int length = fin.available(); 
		        byte [] buffer = new byte[length]; 
		        fin.read(buffer);     
		        res = new String(buffer);			         
		        fin.close();     
	        } catch(Exception e){ 
	        }
        }
        return res; 
	} 
		
	/**
	 * True when any CRLF-separated line equals "R=OK", ignoring case. Voucher_SaveToFile's success
	 * result matches this.
	 */
	public static boolean returnIsOk(String str){		
		boolean bl=false;
		String[] ssl = str.split("\r\n"); 
		for (int ii=0;ii<ssl.length;ii++){
			if (ssl[ii].equalsIgnoreCase("R=OK")){
				bl=true;
			}
		}
		return bl;
	}
	
	/**
	 * Clears server routing and the validity-day state, so the next HTTP_Post with an empty SRV_IP
	 * falls back to IPv4-code routing and the days warning can show again.
	 */
	public static void SRV_Para_Init(){
		SRV_IP="";
		SRV_VDays="100";
		SRV_ErrMsg="";
		SRV_Days=100;
		if_Show_Days=false;
	}
	
	/**
	 * mkdirs creates any missing parent folders. Errors are ignored.
	 */
	public static void MkDir(String sDir) {
		try {
			File destDir = new File(sDir);
			if (!destDir.exists()) {
				destDir.mkdirs();
			}
		} catch (Exception e) {
		}
	}
	
	public static String getSDPath(){ 	 
		   return Environment.getExternalStorageDirectory().getAbsolutePath();
	} 
	
	/**
	 * 获取路径下的某种类型的所有文件
	 * Path:文件夹路径
	 * Extension:扩展名
	 */
	public static void DoGetFiles( String Path, String Extension,boolean IsIterative)  //搜索目录，扩展名，是否进入子文件夹
	{
		// Clears the shared File_List, then fills it with full paths from the recursive search.
		File_List.clear();
		GetFiles(Path,Extension,IsIterative);
	}
	
	/**
	 * Clears lst1 and adds plain names whose ending matches Extension, ignoring case. For example,
	 * "账套A.WDB" becomes "账套A". A name that is only the extension, such as ".wdb", is skipped
	 * because ll must be positive.
	 */
	public static void GetFiles( String Path, String Extension,List<String> lst1)  //搜索目录，扩展名，结果表（文件名不带扩展名）
	{
		File f=new File(Path);
		String[] ss = f.list();
		int ext_len=Extension.length();
		lst1.clear();
		int nn=ss.length;
		for (int ii=0;ii<nn;ii++){
			String ss1=ss[ii];
			int ll=ss1.length()-ext_len;
			if (ll>0){
				String ssext=ss1.substring(ll);
				if (ssext.equalsIgnoreCase(Extension)){
					ss1=ss1.substring(0,ll);
					lst1.add(ss1);
				}
			}
		}
	}
	
	/**
	 * Appends full paths to File_List without clearing it. Folders whose path contains "/." are
	 * skipped.
	 */
	public static void GetFiles( String Path, String Extension, boolean IsIterative)  //搜索目录，扩展名，是否进入子文件夹
	{
	    File[] files=new File(Path).listFiles();

	    for(int i=0;i<files.length;i++)
	    {
	        File f=files[i];
	        if(f.isFile())
	        {
	            // The extension test is case-sensitive here, unlike the list-filling overload.
	            if (f.getPath().substring(f.getPath().length() - Extension.length()).equals(Extension))  //判断扩展名
	                File_List.add(f.getPath());

	            // Without iteration the loop stops at the first plain file met in a folder,
	            // whether or not it matched.
	            if (!IsIterative)
	                break;
	        }
	        else if (f.isDirectory()&& f.getPath().indexOf("/.") == -1)
	            GetFiles(f.getPath(), Extension, IsIterative);
	    }
	}
	
	/**
	 * Reads an asset completely and decodes it as GBK. Any failure gives "".
	 */
	public static String getFromAssets(Resources res,String fileName){ 	
	    String s = ""; 
	    try{ 	 	        
		    InputStream in = res.getAssets().open(fileName); 	        
		    int length = in.available(); 	        
		    byte [] buffer = new byte[length]; 	        
		    in.read(buffer);     
		    s = EncodingUtils.getString(buffer,"GBK"); 				         
	    } catch(Exception e){ 
	    } 
	    return s; 
	}

	/**
	 * Same as the Resources overload, but uses the static resource set in onCreate.
	 */
	public static String getFromAssets(String fileName){ 	 
	     String s = ""; 	
	         try{ 	 	        
	         InputStream in = resource.getAssets().open(fileName); 	        
	         int length = in.available(); 	        
	         byte [] buffer = new byte[length]; 	        
	         in.read(buffer);     
	         s = EncodingUtils.getString(buffer,"GBK"); 				         
	     } catch(Exception e){ 
	     } 	     
	     return s; 
	} 
	
	/**
	 * Returns the first unused path v_N.pz for N from 1 to 9999. For example, with v_1 and v_2
	 * present it returns v_3.pz. If all are taken it returns "".
	 */
	public static String getVoucher_File(){ 
		String fs="";
        for (int ii=1;ii<10000;ii++){
    		String ss1="v_"+String.valueOf(ii)+".pz";
    		ss1=Voucher_Path+"/"+ss1;
    		if (!fileIsExists(ss1)){
    			fs=ss1;
    			break;
    		}
        }
        return fs;
	}
	
	/**
	 * An empty name from getVoucher_File makes this return an error text instead of "R=OK".
	 */
	public static String Voucher_SaveToFile(String txt){ 
		String str;
		String filename;
		if (PUB_Str_From_File.equals("")){
			filename=getVoucher_File();
		}else{
			filename=PUB_Str_From_File;
		}
		
		if (!filename.equals("")){
			WritrStr_ToAbsFile(filename,txt);
			str="R=OK";
		}else{
			str="数量超过极限";
		}		
		return str;
	}		

	/**
	 * A copy in the voucher folder takes precedence over the bundled asset. The file copy is
	 * decoded with the default charset, the asset with GBK.
	 */
	public static String Get_List_FromFile(Resources res,String filename){ 
		String ss = Voucher_Path+"/"+filename; 
		
		String str="";
		
		if (fileIsExists(ss)){
			str=ReadStr_FromAbsFile(ss); 
		}else{
			str=getFromAssets(res,filename);
		} 
		
		return str;
	}		

	/**
	 * Deletes the file only if it exists; the result of the delete is not checked.
	 */
	public static void DeleteFile(String filename) {  
		File file = new File(filename);  
		  
		if (file.exists()) {  
			file.delete();  
		}  
	}	
	
	/**
	 * Text before the first substr, or the whole string when it is absent. For example, ("=",
	 * "a=b") gives "a".
	 */
	protected static String Str_Left(String substr,String str){
		int idx=str.indexOf(substr, 0);
		String ss;
		if (idx>=0){
			ss=str.substring(0,idx);
		}else{
			ss=str;
		}
		return ss;
	}		

	/**
	 * Text after the first substr, or "" when it is absent. For example, ("=", "a=b=c") gives
	 * "b=c".
	 */
	protected static String  Str_Right(String substr,String str){
		int ll=substr.length();
		int idx=str.indexOf(substr, 0);
		String ss;
		if (idx>=0){
			ss=str.substring(idx+ll);
		}else{
			ss="";
		}
		return ss;
	}
	
	/**
	 * Saves the reply under fname in the app files directory, but only if the post succeeded and
	 * returned something.
	 */
	public static void Download_File(String fname,String comtxt){ //server是系统文件名
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		String str=	HTTP_Post(comtxt,params);

		if (HTTP_Post_State && str.length()>0){
			WritrStr_ToFile(fname,str);
		}
	}
	
		  /**
		   * Replaces path/filename with a byte copy of the asset. Errors are swallowed.
		   */
		  public static void CopyFile_FromAssets(Resources res,String filename,String path)   
		  {   
		    InputStream in;
		    try{
				File outFile = new File(path, filename);
				if (outFile.exists()){
					outFile.delete();
				}
				in = res.getAssets().open(filename);
				OutputStream out = new FileOutputStream(outFile);
				byte[] buf = new byte[1024];   	     
		    
				int len; 	   
				while ((len = in.read(buf)) > 0) { 
					out.write(buf, 0, len);   
				}  
				in.close();
				out.close();  
		    } catch(Exception e){}   
		  } 
				
		/**
		 * Busy loop of ti*1000 iterations whose work has no effect, so the pause length depends on
		 * CPU speed.
		 */
		public static void Delay(int ti) {
			for(int ii=0;ii<ti;ii++){
				for(int jj=0;jj<1000;jj++){
					int aa=jj;
					aa=aa + jj;
				}
			}

		}	
		
		/**
		 * Only when SD/mfin/demo.wdb is missing, copies demo.zip there, extracts it in place and
		 * deletes the zip. tv1 is used only for the no-SD message and may be null.
		 */
		public static void Copy_Mfin(final Resources res,final TextView tv1){
			String path=getSDPath();
			String fss="demo.zip";
			String ess="demo.wdb";
			
			if (!path.equals("")){
				path += "/mfin";
				if (!fileIsExists(path + "/" + ess)){
					MkDir(path);
					CopyFile_FromAssets(res, fss,path);
					upZip_mfin_File();
					
					DeleteFile(path + "/" + fss);
					
				}
			}else{
				if (tv1!=null) tv1.setText("没有SD卡");
			}
		}
		
	   /**
	    * Extracts every entry under folderPath and overwrites existing files. Parent folders are
	    * created on demand.
	    */
	   public static void upZipFile(File zipFile, String folderPath) throws ZipException,IOException {   
	        final int BUFF_SIZE = 1024;   
	        
	        File desDir=new File(folderPath);   
	        if(!desDir.exists()){   
	            desDir.mkdirs();   
	        }   
	        
	        ZipFile zf = new ZipFile(zipFile);   
	        for(Enumeration<?> entries = zf.entries();entries.hasMoreElements();){   
	            ZipEntry entry = ((ZipEntry)entries.nextElement());   
	            InputStream in = zf.getInputStream(entry);   
	            String str = folderPath + File.separator + entry.getName();   
	            // Re-decodes the entry path from ISO-8859-1 bytes as GB2312, so Chinese entry
	            // names come out readable.
	            str = new String(str.getBytes("8859_1"), "GB2312");   
	            File desFile = new File(str);   
	            if(!desFile.exists()){   
	                File fileParentDir = desFile.getParentFile();   
	                if(!fileParentDir.exists()){   
	                    fileParentDir.mkdirs();   
	                }   
	                desFile.createNewFile();   
	            }   
	            OutputStream out = new FileOutputStream(desFile);   
	            byte buffer[] = new byte[BUFF_SIZE];   
	            int realLength;   
	            while ((realLength = in.read(buffer)) > 0) {   
	                out.write(buffer, 0, realLength);   
	            }   

	            in.close();   
	            out.close();   
	        }   
	    }   
		   
		   /**
		    * Extracts SD/mfin/demo.zip into SD/mfin. Errors are only printed.
		    */
		   public static void upZip_mfin_File() { 			  
				String path=getSDPath();
			    File file=new File(path + "/mfin/demo.zip");  
			    try {   
			    	upZipFile(file, path + "/mfin");   
			    } catch (ZipException e) {   
			        e.printStackTrace();   
			    } catch (IOException e) {   
			        e.printStackTrace();   
			    }   
			}  
		   
			/**
			* 取SD卡的可用容量
			*/
	        public long getSD_AvailaleSize(){
	                // Multiplies in long. For example, 1,000,000 blocks of 4096 bytes is
	                // 4,096,000,000, which would overflow an int.
	                File path = Environment.getExternalStorageDirectory(); //取得sdcard文件路径
	                StatFs stat = new StatFs(path.getPath()); 

	                long blockSize = stat.getBlockSize();
	                long availableBlocks = stat.getAvailableBlocks();

	                return availableBlocks * blockSize;
	        }

	        //取SD卡的总容量
	        public long getSD_AllSize(){
	                File path = Environment.getExternalStorageDirectory(); //取得sdcard文件路径
	                StatFs stat = new StatFs(path.getPath()); 

	                long blockSize = stat.getBlockSize();
	                long availableBlocks = stat.getBlockCount();

	                return availableBlocks * blockSize;
	        }
	        
	        /**
	         * On confirm, deletes <bookname>.wdb from the voucher folder, refreshes File_List and
	         * repaints the static view, which must already exist.
	         */
	        public static void dialog_ok_cancel( Context context,String str,final String bookname) {
			    AlertDialog.Builder builder = new AlertDialog.Builder(context);
			    builder.setMessage(str);
			    builder.setTitle("提示");
			    builder.setIcon(android.R.drawable.ic_dialog_alert);
			    builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					String filename = Voucher_Path + "/" + bookname + ".wdb";						
					DeleteFile(filename);						
					GetFiles(Voucher_Path, ".wdb", File_List);	
					view.RePaint();
				}
			    });
			 
			    builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			    });
			 
			    builder.create().show();

			}
	        
		   /**
		    * Opens whichever book View_Main reports as selected.
		    */
		   public void OpenBook(){
			   String bookname=view.Selected_Str();
			   OpenBookB(bookname);
		   }
		   
		   /**
		    * An empty name does nothing. Otherwise it loads the book into the shared data, clears
		    * the per-book lookup lists so later screens reload them, and starts the password
		    * screen with request code 0.
		    */
		   public void OpenBookB(String bookname){
				if (!bookname.equals("")){	          
					String txt=data.OpenData(Voucher_Path + "/" + bookname + ".wdb");
					data.OpenDataB(txt);
					
					//清除上次打开的帐套的各表
					List_Subject.clear();
					List_Memo.clear();
					List_Ware.clear();
					List_Mode.clear();
					List_Flow.clear();
					List_Proj.clear();
					List_Dept.clear();
					List_Emp.clear();
					List_Cli.clear();
						
					Intent Intent1 = new Intent(W_cli.this, Edit_password.class);
					startActivityForResult(Intent1,0);			
				}
		   }
		   
		   /**
		    * View_Main sets selected_button before the touch arrives here. Index 0 and a negative
		    * index both open the selected book, while indexes 1 to 5 start create, delete,
		    * settings, PC-link or about. Every event is consumed.
		    */
		   public boolean onTouchEvent(MotionEvent event) {
			   if (view.selected_button>=0){ 
				   if (view.selected_button==0){
					   OpenBook();
				   }else if (view.selected_button==1){//建账套
					   Intent Intent1 = new Intent(W_cli.this, Act_New.class);
					   startActivityForResult(Intent1,202);   
				   }else if (view.selected_button==2){//删账套
					   DB_Struct db_struct=new DB_Struct();
					   String bookname=view.Selected_Str();
					   if (bookname.equals("")){
						   myToast(this, "未选帐套");
					   }else{
						   String str= "警告：帐套删除以后将不可恢复，一定要删除[" + bookname + "]吗？";	
						   dialog_ok_cancel(this,str,bookname);
					   }
				   }else if (view.selected_button==5){//关于
					   String txt = "";
					   txt += "会计宝贝是深受用户喜爱十多年的“通用财务”的升级版，是国内第一款即可以在手机上使用，也可以在电脑上使用的专业财务软件，且在电脑上不用安装（直接拷贝在U盘、硬盘、手机卡上），即插即用。\r\n";
					   txt += "会计宝贝不需要使用者掌握太多的专业知识，特别不需要知道什么叫软件初始化设置，打开就能直接输入凭证，不需要记帐等多余的操作，输入凭证后就能看到帐簿与报表。\r\n";
					   txt += "会计宝贝的凭证、帐簿、报表可以自由设计，放大、缩小、任意拖动。且数据输出灵活，一键导出多种帐簿、报表到Excel，方便其他软件共享财务数据。\r\n";

					   txt += "下载地址:www.soft-site.example\r\n";
					   txt += "咨询电话:010-00000000,00000001\r\n";
					   Info(txt);
				   }else if (view.selected_button==3){//设置
					   Intent Intent1 = new Intent(W_cli.this, SetActivity.class);
					   W_cli.this.startActivityForResult(Intent1, 0);		
				   }else if (view.selected_button==4){//与电脑连机
						StartFTP();					
				   }
			   }else{//点击帐套
				   OpenBook();
			   } 
			   return true;
		   } 
		   
		   /**
		    * Shows txt in ActInfo through the "Text" extra.
		    */
		   public void Info(String txt){
				Intent Intent1 = new Intent(W_cli.this, ActInfo.class);
				Intent1.putExtra("Text", txt);
				startActivity(Intent1);	   
		   }
		   
		   /**
		    * Shows connection instructions in ActFTPServer. When a local IP is available, it is
		    * first reported to a web endpoint through HTTP_Get.
		    */
		   public void StartFTP(){
			   Intent Intent1 = new Intent(W_cli.this, ActFTPServer.class);
			   String txt="";
			   String ipss=getLocalIPAddress();
			   if (ipss==""){
				   txt="没有网络WLAN";
			   }else{
				   txt="    \r\n    \r\n";
				   txt +="......与电脑连机状态......\r\n    \r\n    \r\n    \r\n";
				   txt +="1、手机Wifi上网，无线连接电脑，进行帐套传送。\r\n";
				   txt +="2、电脑上要安装会计宝贝，如果没有安装，请从www.soft-site.example下载安装。\r\n";
				   txt +="3、在电脑的会计宝贝帐套管理窗口，点【手机】选项卡，直接读取手机上的帐套。\r\n";
				   
				   String str="http://www.soft-site.example/users/mfin_sj_put_ip.php?pass=PASS_PLACEHOLDER&lip="+ipss;
				   HTTP_Get(str);
			   }
			   Intent1.putExtra("Text", txt);
			   startActivity(Intent1);	   
		   }
		   
		   @Override 
		   protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
				// Switches on resultCode, not requestCode. 2012 from any child opens the main
				// menu, and 8888 saves settings and re-lays out the view. RESULT_OK is acted on
				// only for request 202.
				switch (resultCode) {

				case 2012:
					Intent Intent1 = new Intent(W_cli.this, Act_Menu.class);
					W_cli.this.startActivity(Intent1);
					break;
				
				   case 8888:
					   Write_Config(); 
					   get_base_width();
					   view.SetSize();
					   view.RePaint();
					   break;

				case Activity.RESULT_OK:
					if (requestCode ==  202) {//新建帐套后打开
						// The new-book screen passes the book name in the "book" extra. Prefixing
						// "" turns a missing value into the text "null".
						Bundle b = data.getExtras();  //得到传过来的bundle   
						String bookname = "" + b.getString("book");
						
						GetFiles(Voucher_Path, ".wdb", File_List);	
						view.RePaint();
						OpenBookB(bookname);
					}
					break;
				}			
		   }
			
		   /**
		    * Scales from the shorter screen side. For example, 720x1280 gives bn_base_width
		    * 720/100 = 7 and a font of 720/30 = 24. 240x320 gives 8, which is raised to the
		    * minimum of 10.
		    */
		   public int adjustFontSize(){
	        DisplayMetrics dMetrics = new DisplayMetrics();
	        this.getWindowManager().getDefaultDisplay().getMetrics(dMetrics);
	        int screenWidth = dMetrics.widthPixels;
	        int screenHeight = dMetrics.heightPixels;

	        int dw=screenWidth;
	        if (dw>screenHeight){
	        	dw=screenHeight;
	        }
	        
	        bn_base_width=dw/100; // 基本大小   	        
	        
	        if (screenWidth>screenHeight){
	        	screenWidth=screenHeight;
	        }	        
	        int sz=screenWidth/30;
	        if (sz<10) sz=10;
	        
	        return sz;
	    }
	    
	    /**
	     * Recomputes the derived metrics from fontsize and fontsize_small. For example, a font of
	     * 24 gives mouse_dlt 12, and 16 gives 8, raised to 10.
	     */
	    public void get_base_width(){
	    	word_width = fontsize;
	    	font_h = fontsize;
	    	mouse_dlt = word_width / 2;
	    	if (mouse_dlt < 10) mouse_dlt = 10;
	    	font_h_small = fontsize_small;
	    }
	   
		/**
		 * Only the first press of Back or Home opens the exit dialog; auto-repeats are ignored.
		 */
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME ) && event.getRepeatCount() == 0) {
				dialog_exit(this);
		    }
		    return false;
		}
			
	    /**
	     * Confirming kills the whole process rather than finishing the activity.
	     */
	    public static void dialog_exit(Context context){
		    AlertDialog.Builder builder = new AlertDialog.Builder(context);
		    builder.setMessage("确认要退出会计宝贝吗?");
		    builder.setTitle("提示");
		    builder.setIcon(android.R.drawable.ic_dialog_info);
		    builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				android.os.Process.killProcess(android.os.Process.myPid()); 
		    }});
		    builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		    });
		    builder.create().show();
		}
		
	    public boolean test(){
	        String mima_Config_File="858909062304.dat"; 
	        // Reads the given file from the backup folder through Data and returns its result.
	        boolean bl= data.ReadMimaConfigB(MimaPath+"/"+mima_Config_File);
	        return bl;
	    }
	    private String intToIp(int i) {       
	    	   
	        return (i & 0xFF ) + "." +       
	      ((i >> 8 ) & 0xFF) + "." +       
	      ((i >> 16 ) & 0xFF) +  "." +       
	      ( i >> 24 & 0xFF) ;
	   }
		    
	    // 获取当前网络ip 
	    public String getLocalIPAddress() { 
	    	// Switches Wi-Fi on if it is off, then formats the connection's IPv4 address. Only an
	    	// exception leaves it "".
	    	String ip="";
	        try { 
	            WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);  
	  	         if(!wifiManager.isWifiEnabled()) {  
	  	           wifiManager.setWifiEnabled(true);  
	  	         }   

	  	        WifiInfo wifiInfo = wifiManager.getConnectionInfo();  
	  	        int ipAddress = wifiInfo.getIpAddress();          
	  	        ip = intToIp(ipAddress); 
	 	
	        } catch (Exception ex) { 
	        	
	        } 
	        return ip; 
	    }
	     
	    /**
	     * Plain GET with a 10000 ms timeout, optionally through the HTTP_Get proxy fields. Returns
	     * the GBK-decoded body, or "" on a non-200 status or an error.
	     */
	    public static String HTTP_Get(String ssurl){
	    	String str="";
	    	
	    	DefaultHttpClient httpClient = new DefaultHttpClient();
	    	HttpGet request = new HttpGet(ssurl);  

	    	try{
	    		if (bl_Proxy){
	    			HttpHost proxy = new HttpHost(Proxy_Host,Proxy_Port);
	    			httpClient.getParams().setParameter("http.route.default-proxy",proxy);
	    		}
	    		httpClient.getParams().setParameter( "http.connection.timeout", 10000); //超时设置
	    		HttpResponse response = httpClient.execute(request);  

	    		if (response.getStatusLine().getStatusCode() == 200) {
	    			str = EncodingUtils.getString(EntityUtils.toByteArray(response.getEntity()), "GBK");
	    		}
	    		httpClient.getConnectionManager().shutdown();

	    	} catch (Exception e) {
	    	}
	    	
	    	return str;
	    }
	    
		/**
		 * 判断当前网络是否需要代理，需要时记下移动网络的代理地址和端口
		 * ***********************************************************************/
		public static boolean isNeedProxy(Context context) {
			// Wi-Fi returns false and sets bl_wifi. Mobile returns true only when the preferred
			// APN row has both a proxy host and a numeric port, which are stored in Proxy_Host and
			// Proxy_Port. No active network gives false.
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
			if (activeNetInfo != null) {
				String type=activeNetInfo.getTypeName();
				if (type.equalsIgnoreCase("WIFI")){
					bl_wifi=true;
					return false;
				}else if (type.equalsIgnoreCase("MOBILE")){				
					Uri uri = Uri.parse("content://telephony/carriers/preferapn");
					Cursor mCur = context.getContentResolver().query(uri, null, null, null, null);
					if (mCur != null) {
						mCur.moveToFirst();
						// Columns 9 and 10 of the preferred-APN row are read as proxy host and
						// port.
						String mobileProxyIp = mCur.getString(9);
						String mobileProxyPort = mCur.getString(10);
						mCur.close();
							if (mobileProxyIp != null && mobileProxyIp.length() > 0 
											&& mobileProxyPort != null && mobileProxyPort.length() > 0) {
								// 代理连接
								Proxy_Host = mobileProxyIp;
								{
									// Proxy_Host is already assigned at this point, even if the
									// port fails to parse and false is returned.
									try{
										Proxy_Port=Integer.parseInt(mobileProxyPort);
									} catch (Exception e) {
										return false;
									} 
								}
								return true;
							} else {
								return false;
							}
					} else {
						return false;
					}					
				}
			} 
			return false;
		}
		
	    /**
	     * Refreshes the book names and redraws the view. It needs onCreate to have set
	     * Voucher_Path and view.
	     */
	    public static void ListBooks(){
			GetFiles(Voucher_Path, ".wdb", File_List);	
			view.RePaint(); 
	    }
	    
	    /**
	     * Uses the static application context, so it only works after onCreate has stored it.
	     */
	    public static void myToast(String str){
	        Toast t = Toast.makeText(context, str, Toast.LENGTH_LONG);
	        t.setGravity(Gravity.CENTER, 0, 0);
	        t.show();
	    }
	    
	    /**
	     * Background task that runs Copy_Mfin off the UI thread and ignores any exception.
	     */
	    class Copy_ZIP extends AsyncTask<Void, Void, Void> {
	    	Bitmap Bmp;
	    	String FileName;
	      	int U_ID;
	      	
			Resources Res;
			TextView Tv;
			
	        Copy_ZIP(Resources res,TextView tv){
	        	this.Res=res;
	        	this.Tv=tv;
	        }
			
			@Override
			protected Void doInBackground(Void... params) { // 耗时操作
				try{
					Copy_Mfin(Res,Tv);
				} catch (Exception e) {
				}
				return null; 
			}				
	    }

}
