package com.android.mfin2012;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns report cell names of the form 科目编号.命令.期间限定 into values, using the 记账, 凭证 and pz tables.
 */
public class Data extends DB_Struct{

	public String GetReportData_XJ_Year(String pelst,String xjno){
		List<String> lstb=new ArrayList<String>();
		TextToList(pelst,lstb);
		Table1.Open("pz");
		// Each line of pelst is an alternative condition, so rows from any listed period match;
		// the asset filter is applied inside the loop.
		boolean bl = Table1.Locate_OR(lstb);  
		double aa = 0.0;
		while(bl){
			String ss = Table1.GetV("i_assetno");  
			if(ss.equalsIgnoreCase(xjno)){
				double aa1 = Table1.GetN("i_j");  
				double aa2 = Table1.GetN("i_d"); 
				// Debit and credit are added together, not netted.
				aa = aa + aa1 + aa2;
			}
			bl = Table1.LocateNext_OR(lstb);  
		}
		return f_s(myR(aa));
	}
	
	/*
	将"上期"或"N月"换算为期间号，无法换算时返回-1
	*/
	public int Str_To_Period(String str,int period,int SYS_Year,List<String> lst){
		int Result = -1;
		if(str.equalsIgnoreCase("上期")){
			// In period 1, 上期 gives -1, so there is no wrap into the previous year.
			if(period>1)Result=period-1;
		}
		else if(str.equalsIgnoreCase("1月")){
			Result = YM_To_Period(SYS_Year,1,lst);
		}
		else if(str.equalsIgnoreCase("2月")){
			Result = YM_To_Period(SYS_Year,2,lst);
		}
		else if(str.equalsIgnoreCase("3月")){
			Result = YM_To_Period(SYS_Year,3,lst);
		}
		else if(str.equalsIgnoreCase("4月")){
			Result = YM_To_Period(SYS_Year,4,lst);
		}
		else if(str.equalsIgnoreCase("5月")){
			Result = YM_To_Period(SYS_Year,5,lst);
		}
		else if(str.equalsIgnoreCase("6月")){
			Result = YM_To_Period(SYS_Year,6,lst);
		}
		else if(str.equalsIgnoreCase("7月")){
			Result = YM_To_Period(SYS_Year,7,lst);
		}
		else if(str.equalsIgnoreCase("8月")){
			Result = YM_To_Period(SYS_Year,8,lst);
		}
		else if(str.equalsIgnoreCase("9月")){
			Result = YM_To_Period(SYS_Year,9,lst);
		}
		else if(str.equalsIgnoreCase("10月")){
			Result = YM_To_Period(SYS_Year,10,lst);
		}
		else if(str.equalsIgnoreCase("11月")){
			Result = YM_To_Period(SYS_Year,11,lst);
		}
		else if(str.equalsIgnoreCase("12月")){
			Result = YM_To_Period(SYS_Year,12,lst);
		}
		return Result;
	}
	
	public String GetReportData_XJ(String period,String xjno){
		List<String> lstb=new ArrayList<String>();
		lstb.add("i_period="+period);
		lstb.add("i_assetno="+xjno);
		Table1.Open("pz");
		boolean bl = Table1.Locate(lstb);  
		double aa = 0.0;
		while(bl){
			double aa1 = Table1.GetN("i_j");  
			double aa2 = Table1.GetN("i_d"); 
			aa = aa + aa1 + aa2;
			bl = Table1.LocateNext(lstb);  
		}
		return f_s(myR(aa));
	}

	public String GetReport_Data_V(
		String SYS_FlowOnlyOne,
		String SYS_AutoGetLeft,
		String SYS_NewRuler,
		String period,
		String SYS_Year,
		String vname,List<String> lst){
		String Result = "";
		//vname格式：科目编号.命令.期间限定
		String kmno = Str_Left(".",vname);
		String ss = Str_Right(".",vname);
		String sse=Str_Right( ".",ss);
		ss= Str_Left(".", ss);
		if(ss.equalsIgnoreCase("现金流量")){
			// A non-numeric period becomes 0.
			int ipe = StrToIntDef(period,0);
			int nyear = vi(SYS_Year);
			int npe = Period_To_M(nyear,ipe,lst);
			String pelst="";
			int lastpe=0;
			if(sse.equals("")){
				if(SYS_FlowOnlyOne.equals("1")){
					Result=vname+"="+GetReportData_XJ(i_s(ipe), kmno);
				}
				else{
					for(int ii=1;ii<=npe;ii++){
						int pe = YM_To_Period(nyear,ii,lst);
						// Consecutive months that fall in the same period are listed only once,
						// and months with no period (-1) are left out.
						if(pe != lastpe){
							if(pe!=-1)pelst += "i_period="+String.valueOf(pe)+"\r\n";
							lastpe = pe;
						}
					}
					Result=vname+"="+GetReportData_XJ_Year(pelst, kmno);
				}
			}else if(sse.equalsIgnoreCase("本年")){
				for(int ii=1;ii<=npe;ii++){
					int pe = YM_To_Period(nyear,ii,lst);
					if(pe != lastpe){
						if(pe!=-1)pelst += "i_period="+String.valueOf(pe)+"\r\n";
						lastpe = pe;
					}
				}
				Result=vname+"="+GetReportData_XJ_Year(pelst, kmno);
			}else{
				// The parsed period only decides whether anything is returned; when flows are not
				// limited to one period, the year-to-date list is summed as in 本年.
				int pe = Str_To_Period(sse,ipe,nyear,lst);
					if(pe>0){
						if(SYS_FlowOnlyOne.equals("1")){
							Result=vname+"="+GetReportData_XJ(i_s(pe), kmno);
						}
						else{
							for(int ii=1;ii<=npe;ii++){
								pe = YM_To_Period(nyear,ii,lst);
								if(pe != lastpe){
									if(pe!=-1)pelst += "i_period="+String.valueOf(pe)+"\r\n";
									lastpe = pe;
								}
							}
							Result=vname+"="+GetReportData_XJ_Year(pelst, kmno);
						}
					}
			}
		}
		else{
			int pe = StrToIntDef(period, 0);
			if(!sse.equals("")){
				pe = Str_To_Period(sse,vi(period),vi(SYS_Year),lst);
				// An unparseable qualifier returns an empty string, and GetReport_Data then writes
				// that empty string into the cell.
				if(pe<=0){
					return Result;
				}
			}
			Result = GetReport_Data_V_One(pe
				,SYS_AutoGetLeft,SYS_NewRuler,kmno, ss, sse);
		}
		return Result;
	}

	public String GetKmJD(String kmno){
		Table.Open("subject");
		if(Table.LocateV("i_kmno",kmno)){
			return Table.GetV("i_jd");
		}
		// "nil" is the not-found marker that GetReport_Data_V_One checks for.
		return "nil";
	}

	/*
	"记账"表借贷数据组合，得到实际余额
	*/
	public double GetReportData_BG_N(String kmno,List<String> lst){
		double aa = 0.0;
		String ss,sskmno;
		int ll = kmno.length();
		int bg = -1;
		// Matching is by prefix, so a parent subject also sums its child subjects. Rows must be
		// grouped by subject so that all matches are contiguous; the scan stops at the first row
		// that does not match.
		for(int ii=0;ii < lst.size();ii++){
			ss = lst.get(ii);
			sskmno = TabStr(ss,0);
			if(SubStr(sskmno,0,ll).equalsIgnoreCase(kmno)){
				bg=ii;
				break;
			}
		}
		if(bg!=-1){
			for(int ii=bg;ii < lst.size();ii++){
				ss = lst.get(ii);
				sskmno = TabStr(ss,0);
				if(!SubStr(sskmno,0,ll).equalsIgnoreCase(kmno))break;
				if(TabStr(ss,1).equalsIgnoreCase("贷")){
					aa = aa - vf(TabStr(ss,2));
				}
				else{
					aa = aa + vf(TabStr(ss,2));
				}
				//期初借贷金额合计
				j_all=j_all+vf(TabStr(ss,3));
				d_all=d_all+vf(TabStr(ss,4));
			}
			aa=myR(aa);
		}
		return aa;
	}

	public double GetReportData_PZ_N(
		String SYS_AutoGetLeft,
		String SYS_NewRuler,String kmno,List<String> lst){
		// Reset here so that a subject with no voucher rows reports 0 debit and 0 credit.
		j_this=0.0;
		d_this=0.0;
		double aa = 0.0;
		double aa1,aa2;
		String ss,sskmno;
		int ll = kmno.length();
		int bg = -1;
		for(int ii=0;ii < lst.size();ii++){
			ss = lst.get(ii);
			sskmno = TabStr(ss,0);
			sskmno = SubStr(sskmno, 0,ll);
			if(sskmno.equalsIgnoreCase(kmno)){
				bg=ii;
				break;
			}
		}
		if(bg!=-1){
			aa2=0.0;
			for(int ii=bg;ii < lst.size();ii++){
				ss = lst.get(ii);
				sskmno = TabStr(ss,0);
				sskmno = SubStr(sskmno, 0,ll);
				if(!sskmno.equalsIgnoreCase(kmno))break;
				aa1 = vf(TabStr(ss,1));
				aa2 = aa1;	//借方金额
				j_this=j_this+aa1;//本期借方金额合计
				aa1 = vf(TabStr(ss,2));//贷方金额
				aa2 = aa2 - aa1;
				d_this=d_this+aa1;//本期贷方金额合计
				aa = aa + aa2;
			}
			// After the loop, aa2 holds the last matched row's debit minus credit. With net rows
			// of 100 then 30, aa is 130 and drops to 100.
			if(SYS_AutoGetLeft.equalsIgnoreCase("1")){
				// 按科目编号首位扣除最后一笔发生额
				ss =SubStr(kmno, 0,1);   
				if(SYS_NewRuler.equalsIgnoreCase("1")){
					if(ss.equalsIgnoreCase("6"))aa=aa - aa2;
				}
				else {
					if(ss.equalsIgnoreCase("5"))aa=aa - aa2;
				}
			}
			aa=myR(aa);
		}
		return aa;
	}

	public String GetReport_Data_V_One(int period,
		String SYS_AutoGetLeft,
		String SYS_NewRuler,String kmno, String cmd,String sse){
		String Result="";
		double aa = 0.0;
		j_all = 0.0;
		d_all = 0.0;
		String ssjd = GetKmJD(kmno);
		// GetKmJD returns "nil" for an unknown subject, which yields an empty result.
		if(ssjd.equalsIgnoreCase("nil"))return Result;
		//记账数据组合，返回对应科目的实际余额
		aa = GetReportData_BG_N(kmno,List_Bg);
		j_all=myR(j_all);
		d_all=myR(d_all);
		double bgleft=aa;
		
		if(cmd.equalsIgnoreCase("期初余额")){
			// Subjects whose direction is not 借 report negated values, so credit balances show as
			// positive.
			if(ssjd.equalsIgnoreCase("借"))Result=(kmno+".期初余额"+sse+"="+DoubleToStr(aa));
			else Result=(kmno+".期初余额"+sse+"="+DoubleToStr(-aa));
		}
		else if(cmd.equalsIgnoreCase("期初借方")){
			Result=kmno+".期初借方"+sse+"="+DoubleToStr(j_all);
		}
		else if(cmd.equalsIgnoreCase("期初贷方")){
			Result=kmno+".期初贷方"+sse+"="+DoubleToStr(d_all);
		}
		else
		{
			//凭证组合，返回对应科目本期合计
			aa = GetReportData_PZ_N(SYS_AutoGetLeft,SYS_NewRuler,kmno,List_PZ);
			j_this=myR(j_this);
			d_this=myR(d_this);

			if(cmd.equalsIgnoreCase("本期借方")){
				Result=kmno+".本期借方"+sse+"="+DoubleToStr(j_this);
			}
			else if(cmd.equalsIgnoreCase("本期贷方")){
				Result=kmno+".本期贷方"+sse+"="+DoubleToStr(d_this);
			}
			else{
				aa = myR(j_this-d_this);
				if(cmd.equalsIgnoreCase("本期发生"))
				{
					if(ssjd.equalsIgnoreCase("借"))Result=kmno+".本期发生"+sse+"="+DoubleToStr(aa);
					else Result=kmno+".本期发生"+sse+"="+DoubleToStr(-aa);
				}
				else{
					// From here on, j_all and d_all include this period's amounts.
					j_all = myR(j_all + j_this);
					d_all = myR(d_all + d_this);
					if(cmd.equalsIgnoreCase("期末借方")){
						Result=kmno+".期末借方"+sse+"="+DoubleToStr(j_all);
					}
					else if(cmd.equalsIgnoreCase("期末贷方")){
					  Result=kmno+".期末贷方"+sse+"="+DoubleToStr(d_all);
					}
					else
					{
						aa = myR(j_this+bgleft-d_this);
						if(cmd.equalsIgnoreCase("年初数"))
						{
							// Example: bgleft 1000, j_this 200, d_this 50, opening debit 300 and
							// opening credit 100. Then aa is 1150, the totals become 500 and 150,
							// and 年初数 is 1150-500+150=800.
							if(ssjd.equalsIgnoreCase("借"))Result=kmno+".年初数"+sse+"="+DoubleToStr(myR(aa - j_all + d_all));
							else Result=kmno+".年初数"+sse+"="+DoubleToStr(myR(-aa + j_all - d_all));
						}
						else if(cmd.equalsIgnoreCase("期末余额"))
						{
							if(ssjd.equalsIgnoreCase("借"))Result=kmno+".期末余额"+sse+"="+DoubleToStr(aa);
							else Result=kmno+".期末余额"+sse+"="+DoubleToStr(-aa);
						}
						else{
							aa = myR(j_this-d_this);//得到本期发生额。
							if(cmd.equalsIgnoreCase("期增加额"))
							{
								if(ssjd.equalsIgnoreCase("借"))Result=kmno+".期增加额"+sse+"="+DoubleToStr(aa);
								else Result=kmno+".期增加额"+sse+"="+DoubleToStr(-aa);
							}
							else if(cmd.equalsIgnoreCase("期减少额"))
							{
								if(ssjd.equalsIgnoreCase("借"))Result=kmno+".期减少额"+sse+"="+DoubleToStr(-aa);
								else Result=kmno+".期减少额"+sse+"="+DoubleToStr(aa);
							}
							else{
								//得到本年发生额。
								aa = myR(j_all-d_all);
								if(cmd.equalsIgnoreCase("年增加额"))
								{
									if(ssjd.equalsIgnoreCase("借"))Result=kmno+".年增加额"+sse+"="+DoubleToStr(aa);
									else Result=kmno+".年增加额"+sse+"="+DoubleToStr(-aa);
								}
								else if(cmd.equalsIgnoreCase("年减少额"))
								{
									if(ssjd.equalsIgnoreCase("借"))Result=kmno+".年减少额"+sse+"="+DoubleToStr(-aa);
									else Result=kmno+".年减少额"+sse+"="+DoubleToStr(aa);
								}
								//其它命令返回空串
							}
						}
					}
				}
			}
		}
		return Result;
	}

	/**
	 * Filled by Order_Bg and Order_Pz in GetReport_Data, which must run before any
	 * GetReport_Data_V call.
	 */
	List<String> List_Bg=new ArrayList<String>();
	List<String> List_PZ=new ArrayList<String>() ;
	/*
	lst中每个非空项替换为对应的取数结果
	*/
	public void GetReport_Data(
				String SYS_FlowOnlyOne,
				String SYS_AutoGetLeft,
				String SYS_NewRuler,
				String period,
				String SYS_Year,
				String period_list,List<String> lst){
		List<String> plst = new ArrayList<String>();
		TextToList(period_list,plst);
		//记账数据分组排序
		Order_Bg(StrToIntDef(period, 0),List_Bg);
		//凭证数据分组排序	
		Order_Pz(StrToIntDef(period, 0),List_PZ);
		String ss,ssv;
		int sz=lst.size();
		for(int j=0;j < sz;j++){
			ss = lst.get(j);
			if(!ss.equals("")){
				ssv = GetReport_Data_V(SYS_FlowOnlyOne,SYS_AutoGetLeft,
				SYS_NewRuler,period,SYS_Year,ss,plst);
				// The result replaces the cell even when it is empty.
				lst.set(j, ssv);
			}
		}
	}	
	
	DB_Base db = new DB_Base();
	Data_Table Table = new Data_Table(db);
	Data_Table Table1 = new Data_Table(db);
	double j_all = 0.0;
	double d_all = 0.0;
	double j_this = 0.0;
	double d_this = 0.0;

	public String ReadBaseInfo(){
		String info;
		Table.Open("Base1");
		if(Table.LocateV("i_name","建帐信息")){
			info=Table.GetV("i_note");
		}
		else
		info="";
		return  info;
	}
	public String ReadKMBaseInfo(){
		String info;
		Table.Open("Base1");
		if(Table.LocateV("i_name","科目及基本信息")){
			info=Table.GetV("i_note");
		}
		else
		info="";
		return  info;
	}

	public String ReadKMInfo(){
		String info;
		Table.Open("Base1");
		if(Table.LocateV("i_name","科目及基本信息")){
			info=Table.GetV("i_note");
		}
		else
		info="";
		return  info;
	}

	public String ReadOperators(){
		String cmd;
		Table.Open("myuser");
		cmd="";
		while(!Table.Eof()){
			 cmd=cmd+(Table.GetV("i_name"));
			 cmd=cmd+("\t");
			 cmd=cmd+(Table.GetV("i_mima"));
			 cmd=cmd+("\t");
			 cmd=cmd+(Table.GetV("i_power"));
			 cmd=cmd+("\r\n");
			 Table.Next();
		}
		// The operator rows are also loaded into W_cli.Operator_List.
		TextToList(cmd,W_cli.Operator_List);
		return  cmd;
	}
	public String ReadPeriod(){
		String cmd="";
		Table.Open("Period");
		boolean bl=Table.Eof();
		int pi=1;
		while(!bl){
			 // Rows are numbered from 1, giving lines of the form n=year,period=modify.
			 String ss1 = String.valueOf(pi);
			 String ss2 = Table.GetV("i_year");
			 ss1=ss1+("=");
			 ss1=ss1+(ss2);
			 ss2 = Table.GetV("i_period");
			 ss1=ss1+(",");
			 ss1=ss1+(ss2);
			 ss2 = Table.GetV("i_modify");
			 ss1=ss1+("=");
			 ss1=ss1+(ss2);

			cmd=cmd+(ss1) ;
			cmd=cmd+( "\r\n");
			Table.Next();
			bl=Table.Eof();
			pi=pi+1;
		} 
		return  cmd;
	}

	public String OpenData(String dbname){
		String ss;
		String ss1;
		int ii;
		List<String> lst = new ArrayList<String>();
		List<String> lstb=new ArrayList<String>();
		db.Open(dbname);
		ss = ReadBaseInfo();
		TextToList(ss,lstb);
		for(ii=0;ii < lstb.size();ii++){
			ss1 = lstb.get(ii);
			// Each section's lines are tagged with a prefix so that all sections travel in one
			// text.
			lst.add("IF="+ss1);
		}
		ss = ReadKMBaseInfo();
		TextToList(ss,lstb);
		for(ii=0;ii < lstb.size();ii++){
			ss1 = lstb.get(ii);
			lst.add("KMIF="+ss1);
		}
		ss = ReadKMInfo();
		TextToList(ss,lstb);
		for(ii=0;ii < lstb.size();ii++){
			ss1 = lstb.get(ii);
			lst.add("KM="+ss1);
		}

		ss = ReadOperators();
		TextToList(ss,lstb);
		for(ii=0;ii < lstb.size();ii++){
			ss1 = lstb.get(ii);
			lst.add("OP="+ss1);
		}
		ss = ReadPeriod();
		TextToList(ss,lstb);
		for(ii=0;ii < lstb.size();ii++){
			ss1 = lstb.get(ii);
			lst.add("PE="+ss1);
		}		
		ss = ReportFormat("ErrMsg");
		TextToList(ss,lstb);
		for(ii=0;ii < lstb.size();ii++){
			ss1 = lstb.get(ii);
			lst.add("MSG="+ss1);
		}
		return  ListToText(lst);
	}
}
