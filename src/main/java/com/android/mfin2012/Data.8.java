package com.android.mfin2012;

import java.util.ArrayList;
import java.util.List;

public class Data extends DB_Struct  {
	Data_Table Table = new Data_Table(db);
	Data_Table Table1 = new Data_Table(db);
	Data_Table Table2 = new Data_Table(db);	
	Data_Table TableB = new Data_Table(dbb);	
	
	double j_this = 0;
	double d_this = 0;	
	
	public String Text = "";
	List<String> List_Bg = new ArrayList<String>();
	List<String> List_PZ = new ArrayList<String>();
	
	/**
	 * A match needs all four of period, kmno, mode and modeno to be equal.
	 */
	public boolean Bank_PassTo_ifInBank(int period,String kmno,String mode,String modeno){
		List<String> lst = new ArrayList<String>();
		lst.add("i_period=" + i_s(period));
		lst.add("i_kmno=" + kmno);
		lst.add("i_mode=" + mode);
		lst.add("i_modeno=" + modeno);
		// Uses Table1 so that the caller's scan over Table keeps its position. Reopening Table
		// here would reset that loop.
		Table1.Open("bankl");
		return Table1.Locate(lst);
	}
	
	/**
	 * Overwrites the row under the cursor and appends only at Eof. It then moves to the next row
	 * of newperiod, so rows already held for that period are reused in place.
	 */
	public boolean Bank_PassTo_NewUsen(Data_Table Tab,int newperiod,String kmno,String mode,String modeno,String date,String mem,String ssj,String ssd,String bank){
		if (Tab.Eof())Tab.Append();
		Tab.SetV("i_period",i_s(newperiod));
		Tab.SetV("i_kmno",kmno);
		Tab.SetV("i_mode",mode);
		Tab.SetV("i_modeno",modeno);
		Tab.SetV("i_date",date);
		Tab.SetV("i_mem",mem);
		Tab.SetV("i_j",ssj);
		Tab.SetV("i_d",ssd);
		Tab.SetV("i_bank",bank);		
		return Tab.LocateVNext("i_period",i_s(newperiod));			
	}	
	//bank
	public void Bank_PassTo_BgBankCheck(Data_Table Tab,int period,int newperiod){
		String pss = String.valueOf(period);		
		String kmno;
		String mode;
		String modeno;
		String date;
		String mem;
		String ssj;
		String ssd;
		String bank;
		Table.Open("Usen");
		boolean bl = Table.LocateV("i_period", pss);
		while (bl) {
			bank = Table.GetV("i_bank");
			if (str_EQ(bank, "银行")) {
				kmno = Table.GetV("i_kmno");
				mode = Table.GetV("i_mode");
				modeno = Table.GetV("i_modeno");
				if (!Bank_PassTo_ifInBank(period,kmno,mode,modeno)) {
					date = Table.GetV("i_date");
					mem = Table.GetV("i_mem");
					ssj = Table.GetV("i_j");
					ssd = Table.GetV("i_d");
					Bank_PassTo_NewUsen(Tab,newperiod,kmno,mode,modeno,date,mem,ssj,ssd,bank);				
				}
			}
			bl = Table.LocateVNext("i_period", pss);
		}	
	}		

	
	//User
	public void Bank_PassTo_UserCheck(Data_Table Tab,int period,int newperiod,int kmlen,String SYS_KM_YHCK){
		String pss = String.valueOf(period);		
		String kmno;
		String mkmno;
		String mode;
		String modeno;
		String date;
		String mem;
		String ssj;
		String ssd;
		String bank;		
		Table.Open("Pz");
		boolean bl = Table.LocateV("i_period", pss);
		while (bl) {
			kmno = Table.GetV("i_kmno");
			mkmno = SubStr(kmno,0,kmlen);
			// Only the first kmlen characters of kmno are compared. Rows with an empty mode or
			// modeno are never carried.
			if (str_EQ(mkmno,SYS_KM_YHCK)) 	{		
				mode = Table.GetV("i_mode");
				modeno = Table.GetV("i_modeno");
				if (!mode.equals("") && !modeno.equals("")){
					if (!Bank_PassTo_ifInBank(period,kmno,mode,modeno)) {				
						date = Table.GetV("i_date");
						mem = Table.GetV("i_mem");
						ssj = Table.GetV("i_j");
						ssd = Table.GetV("i_d");
						bank = "银行";
						Bank_PassTo_NewUsen(Tab,newperiod,kmno,mode,modeno,date,mem,ssj,ssd,bank);		
					}
				}
			}
			bl = Table.LocateVNext("i_period", pss);
		}	
	}

	//user
	public boolean Bank_PassTo_ifInUser(int period,String kmno,String mode,String modeno){
		List<String> lst = new ArrayList<String>();
		lst.add("i_period=" + i_s(period));
		lst.add("i_kmno=" + kmno);
		lst.add("i_mode=" + mode);
		lst.add("i_modeno=" + modeno);
		Table1.Open("Pz");
		return Table1.Locate(lst);
	}
	//user
	public void Bank_PassTo_BgUserCheck(Data_Table Tab,int period,int newperiod){
		String pss = String.valueOf(period);		
		String kmno;
		String mode;
		String modeno;
		String date;
		String mem;
		String ssj;
		String ssd;
		String bank;
		Table.Open("Usen");
		boolean bl = Table.LocateV("i_period", pss);
		while (bl) {
			bank = Table.GetV("i_bank");
			if (str_EQ(bank, "企业")) {
				kmno = Table.GetV("i_kmno");
				mode = Table.GetV("i_mode");
				modeno = Table.GetV("i_modeno");
				if (!Bank_PassTo_ifInUser(period,kmno,mode,modeno)) {
					date = Table.GetV("i_date");
					mem = Table.GetV("i_mem");
					ssj = Table.GetV("i_j");
					ssd = Table.GetV("i_d");
					Bank_PassTo_NewUsen(Tab,newperiod,kmno,mode,modeno,date,mem,ssj,ssd,bank);				
				}
			}
			bl = Table.LocateVNext("i_period", pss);
		}	
	}		

	//bank
	public void Bank_PassTo_BankCheck(Data_Table Tab,int period,int newperiod){
		String pss = String.valueOf(period);		
		String kmno;
		String mode;
		String modeno;
		String date;
		String mem;
		String ssj;
		String ssd;
		String bank;
		Table.Open("Bankl");
		boolean bl = Table.LocateV("i_period", pss);
		while (bl) {
				kmno = Table.GetV("i_kmno");
				mode = Table.GetV("i_mode");
				modeno = Table.GetV("i_modeno");
				if (!Bank_PassTo_ifInBank(period,kmno,mode,modeno)) {
					date = Table.GetV("i_date");
					mem = Table.GetV("i_mem");
					ssj = Table.GetV("i_j");
					ssd = Table.GetV("i_d");
					bank = "企业";
					Bank_PassTo_NewUsen(Tab,newperiod,kmno,mode,modeno,date,mem,ssj,ssd,bank);				
				}
			bl = Table.LocateVNext("i_period", pss);
		}	
	}		
	
	// 转入下个期间
	public void Bank_PassTo(String blNextYear,
			String period,String kmlen,String SYS_KM_YHCK) {
		int newperiod;
		Data_Table Tab;
		// "1" writes period 1 through TableB, which is opened on dbb. Any other value writes
		// period+1 through Table2 on db.
		if (blNextYear.equalsIgnoreCase("1")) {
			newperiod = 1;
			Tab = TableB;
		} else {
			newperiod = vi(period) + 1;
			Tab = Table2;
		}
		// Parks the cursor on the first existing row of the target period so that the checks below
		// overwrite those rows before appending new ones.
		Tab.Open("usen");
		Tab.LocateV("i_period", i_s(newperiod));

		//bank
		Bank_PassTo_BgBankCheck(Tab,vi(period),newperiod);
		//User
		Bank_PassTo_UserCheck(Tab,vi(period),newperiod,vi(kmlen),SYS_KM_YHCK);		
		//User
		Bank_PassTo_BgUserCheck(Tab,vi(period),newperiod);
		//Bank
		Bank_PassTo_BankCheck(Tab,vi(period),newperiod);
		//del over records
		Tab.Del_if_to_bottomV("i_period", i_s(newperiod));
	}
	
	// 是否明细
	public void Subject_To_List(int kmlen,List<String> lst,boolean blmx,boolean blkm){
		String ss,kmno,kmname;
		int ll,ll1;
		ll  = kmlen;
		Table.Open("subject");	
		while (!(Table.Eof() ) )	{
		  kmno = Table.GetV("i_kmno");
		  if (blkm) {kmname = Table.GetV("i_km");}  
		     else{kmname = Table.GetV("i_kmname");}
		  // With blmx false, only codes exactly kmlen characters long are kept. blkm selects i_km
		  // or i_kmname as the value.
		  if (!blmx)
		  {
		    ll1 = kmno.length();
		    if (ll1 == ll)	{
		    	ss = kmno + "=" + kmname;
		    		lst.add(ss);
		    }
		    
		  }
		  else	{
		  	ss = kmno + "=" + kmname;
		  	lst.add(ss);
		  }
			  Table.Next();
		}

	}	

	public void Pz_Order_To_List(int bgperiod,int edperiod,List<String> lst){
		String ss,ss1;
		int sno,pe;
		lst.clear();

		Table.Open("pz");
		sno  = 0;
		while (!(Table.Eof()))	{
		  pe = Table.GetI("i_period");
		  if (pe >= bgperiod && pe <= edperiod)	{
			  ss="";
			  ss1 = i_s(pe);
			  ss1 = set_str_width_B("0", ss1, 4);
  			  ss = ss + ss1;
  	 		  ss1 = Table.GetV("i_type");
  	 		  ss1 = set_str_width_B("0", ss1, 4);
  			  ss = ss + "\t" + ss1;
  	 		  ss1 = Table.GetV("i_pzh");
 			  ss1 = set_str_width_B("0", ss1, 6);
  			  ss = ss + "\t" + ss1;
  			  // sno is the running count of rows taken. As the fourth field it keeps the rows of
  			  // one voucher in table order after Sort.
  			  ss1 = i_s(sno);
  	 		  sno = sno +1;
 			  ss1 = set_str_width_B("0", ss1, 6);
  			  ss = ss + "\t" + ss1;
  			  // Tab fields are: 0 period, 1 type, 2 pzh, 3 sno, 4 i_Mem, 5 i_kmno, 6 i_j, 7 i_d.
  			  ss1 = Table.GetV("i_Mem");
  			  ss = ss + "\t" + ss1;
  			  ss1 = Table.GetV("i_kmno");
 			  ss = ss + "\t" + ss1;
  			  ss1 = Table.GetV("i_j");
  			  ss = ss + "\t" + ss1;
 			  ss1 = Table.GetV("i_d");
   			  ss = ss + "\t" + ss1;			  
  			  lst.add(ss );
		  }
		  Table.Next();
		}
		Sort(lst);
	}		

	public String CheckPZError(String SYS_OnePz,String period){
		String Result = "";
		String  ss,ssperiod,sspzh,sstype,sskmno,km;
		double aaj,aad;
		int ii,line;
		boolean bl_OnePz = StrToBoolean(SYS_OnePz);
		
		List_Bg.clear();
		// kmlen is ignored here because blmx is true, so every subject is listed.
		Subject_To_List(0,List_Bg,true,true);	  // 是否明细
		Sort(List_Bg);

		List_PZ.clear();
		Pz_Order_To_List(vi(period), vi(period),List_PZ);
		String lastperiod="";
		String lasttype = "";
		String lastpzh ="";	
		aaj = 0;aad =0;
		line = 1;
		for(ii=0;ii<List_PZ.size();ii++){ 
			ss = List_PZ.get(ii);      		
			
			ssperiod = TabStr(ss,0); 
			sstype = TabStr(ss,1); 
			sspzh = TabStr(ss,2); 
			// A change of period, type or pzh closes the previous voucher. On the first row
			// lastpzh is still empty, so nothing is checked.
			if (!(ssperiod.equalsIgnoreCase(lastperiod) && sstype.equalsIgnoreCase(lasttype) && sspzh.equalsIgnoreCase(lastpzh))){
				   // Both totals pass through myR before the != comparison.
				   aaj = myR(aaj);aad=myR(aad);
				   if (!lastpzh.equals("")){   	   
					   if (aaj != aad){
						   Result = Result + GetPZTypeStr(bl_OnePz,i_s(vi(lasttype)) , i_s(vi(lastpzh)) ) + ":借贷不相等"+lastperiod+"--"+lasttype+"--"+lastpzh + "\r\n";				   
					   }
					   if ( (vi(lasttype) > 0  )  && (SYS_OnePz.equalsIgnoreCase("1")) ){
							   Result = Result + "发现有收付凭证，请在帐套信息窗口，按整理数据清除。"+"\r\n";			    			    	  
					   }
				   }			  			
				   lastperiod=ssperiod;lasttype = sstype; lastpzh =sspzh; 	line = 1;			  
				   aaj = 0;aad=0;
			}
			sskmno = TabStr(ss,5);    
			
			if (sskmno.equalsIgnoreCase("")){   	  
				Result = Result + GetPZTypeStr(bl_OnePz,i_s(vi(lasttype)) , i_s(vi(lastpzh)) ) + ":第"+i_s(line)+"行,无效的空行"+"\r\n";      			    	  
			}
			// "[*nil*]" means kmno is absent from List_Bg. An empty value means the subject exists
			// but its i_km is empty.
			km = Value_In_List_Nil(sskmno,List_Bg); 
			if (km.equalsIgnoreCase("[*nil*]")){   	  
				Result = Result + GetPZTypeStr(bl_OnePz,i_s(vi(lasttype)) , i_s(vi(lastpzh)) ) + ":科目"+sskmno+" 不存在"+"\r\n";      			    	  
			}
			else if (km.equalsIgnoreCase("")){   	  
				Result = Result + GetPZTypeStr(bl_OnePz,i_s(vi(lasttype)) , i_s(vi(lastpzh)) ) + ":科目"+sskmno+" 不是明细科目"+"\r\n";      			    	  
			}
			aaj = aaj + vf(TabStr(ss,6));
			aad = aad + vf(TabStr(ss,7));

			line += 1;
		}

		// The last voucher has no following row to trigger the check in the loop, so it is checked
		// here.
		if (!lastpzh.equalsIgnoreCase("")){
			  aaj = myR(aaj);aad=myR(aad);
			   if (aaj != aad){
				   Result = Result + GetPZTypeStr(bl_OnePz,i_s(vi(lasttype)) , i_s(vi(lastpzh)) ) + ":借贷不相等"+"\r\n";				   
			   }
			   if ( (vi(lasttype) > 0  )  && (SYS_OnePz.equalsIgnoreCase("1")) ){
					   Result = Result + "发现有收付凭证，请在帐套信息窗口，按整理数据清除。"+"\r\n";			    			    	  
			   }
		}
		
		return Result;
	}
	
	public String NextPeriodStop(String SYS_Period){
		String Result = "0";
		int pe,ii;				
		Table.Open("Period");
		// Returns i_modify of row SYS_Period+1, counting rows from 1 in table order. SYS_Period 3
		// reads the fourth row, and "0" is returned when the table is shorter.
		pe = vi(SYS_Period)+1;
		ii = 1;	
	    while  (!(Table.Eof() ))	{
	    	if (ii == pe){
	    		Result = Table.GetV("i_modify");
	    		break;
	    	}
	    	ii = ii + 1;
	    	Table.Next();
	    }	
    
		return Result;
	}

	//  = 0 没结帐
	public boolean PeriodStop(int pe){
		String ss;
		boolean Result;
		// Entry pe-1 of Period_List is used, so pe counts from 1. Str_Right is applied twice to
		// reach the text after the second "=".
		ss= ls(W_cli.Period_List,pe-1);
		ss = Str_Right("=",ss);
		ss =  Str_Right("=",ss);
		Result=StrToBoolean(ss); 		
		return Result;		
	}
	
	
	public void WritePeriod(String blNextYear,String period,String yy, String mm){
		int ii,newperiod;
		Data_Table Tab;
			
		if (blNextYear.equalsIgnoreCase("1")) {
			newperiod = 1;
			Tab = TableB;
		} else {
			newperiod = vi(period) + 1;
			Tab = Table2;		
		}
		Tab.Open("Period");
		
		ii = 1;	
		 boolean  bl = false;
	    while  (!(Tab.Eof()  ))	{
	    	if (ii == newperiod)	{
	    		bl = true;
	    		break;
	    	}
	    	ii = ii + 1;
	    	Tab.Next();
	    }
	    // One row is appended only when the table holds fewer than newperiod rows. It stores yy
	    // and mm, and an existing row is left unchanged.
	    if  (!bl ) {
			Tab.Append();
			Tab.SetV("i_year",yy);
			Tab.SetV("i_period",mm);
	    }  
	}	
	
	public void ReportFormat_Save(String repname,String txt){
		Table1.Open("base1");
    	// Updates i_note of the row named repname, or appends that row when none exists.
    	if (Table1.LocateV("i_name", repname)) {
    		Table1.SetV("i_note",txt);    		
    	}
    	else{
    		Table1.Append();
    		Table1.SetV("i_name",repname);
    		Table1.SetV("i_note",txt);    		
    	}    	
	}
	public void Msg_Del_All(int pe){
		int ii;
		boolean bl=false;
        String ss,ssn,ssv;
        ii = 0;
        while (ii < W_cli.Msg_ListB.size())  {
            ss = W_cli.Msg_ListB.get(ii);
            ssn = Str_Left("=", ss);
            ssv = Str_Right("=", ss);
            // Only entries for period pe whose value exceeds 100 are dropped. The index stays put
            // after a removal because later items shift down into it.
            if (vi(ssn) == pe) {
   				if   (vi(ssv) > 100)   {
		            W_cli.Msg_ListB.remove(ii);           
		            bl = true;
				} else ii += 1;
	    	}  else  ii = ii + 1;
	    }
		// The list is saved only when something was removed.
		if  (bl )	{
        	Msg_Code_To_Str(); 
        	ReportFormat_Save("ErrMsg",ListToText(W_cli.Msg_ListB));
    	}		  
	}
	
	public  String ReadMimaFile(String fname){
		String ss = fname;
        ss = W_cli.ReadStr_FromAbsFile(ss);
        BaseCode basecode = new BaseCode();
        return basecode.Base_Decode(ss);
	}
	
	public  boolean ReadMimaConfigB(String fname){
		List<String> lst = new ArrayList<String>();
		int ii;
		boolean Result=false;
		String ss,ssn,ssv;
		boolean blstop = false;
		ss = ReadMimaFile(fname);
		Text = ss;
		TextToList(ss,lst);
		// An empty decoded file returns false and leaves every W_cli setting untouched. mima_Stop
		// is raised while the keys are read, and keys not listed here are ignored.
		if ( lst.size() != 0 ){
    		W_cli.mima_Stop = true;
			for(ii = 0;ii<lst.size();ii++) {
    			ss = lst.get(ii); 			   
    			ssn = Str_Left("=", ss);
    			ssv = Str_Right("=", ss);
    			if (str_EQ(ssn, "Login_Code"))	{
    				W_cli.Login_Code = ssv;
    			}
    			else if (str_EQ(ssn, "Login_Pass"))	{
    					W_cli.Login_Pass = ssv;  
					}
    				else if (str_EQ(ssn, "Reg_Day"))	{
							W_cli.mima_Reg_Day = ssv;  
						}					
					else if (str_EQ(ssn, "Drv_Size"))	{
							W_cli.mima_Drv_Size = ssv;  
						}					
  					else if (str_EQ(ssn, "Stop"))	{
  						W_cli.blStop = StrToBoolean(ssv);  
    				}
  					else if (str_EQ(ssn, "Proxy"))		{
  						W_cli.mima_Proxy= StrToBoolean(ssv);  
    				}
  					else if (str_EQ(ssn, "Proxy_Disk"))	{
  						W_cli.mima_Proxy_Disk = ssv.trim();  
    				}					
    				else if (str_EQ(ssn, "CpuNo"))	{
    					W_cli.mima_CpuNo = ssv;    				  				
    				}
    				else if (str_EQ(ssn, "CurDate"))	{
    					W_cli.mima_CurDate = ssv;    					
    				}
    				else if (str_EQ(ssn, "Now"))	{
    					W_cli.mima_Now = ssv;    					
    				}    				
                    else if (str_EQ(ssn, "EndDate"))	{
                    	W_cli.mima_EndDate = ssv;                    	
                    }
    				else if (str_EQ(ssn, "DefDate")){
    					W_cli.mima_DefDate = ssv;    					
    				}
    				else if (str_EQ(ssn, "UserCode_Modify")){
    					W_cli.mima_UserCode_Modify =  StrToBoolean(ssv);
    				}  				
  			}
			if (blstop)	{
				return Result;
			}
			W_cli.mima_Stop = blstop;
			//服务器时间与当前时间不一致
			double aa1 = Now();
			double aa2 = StrToFloatDef(W_cli.mima_Now, Now());
   			Text = Text +"\r\ncmp="+String.valueOf(aa1)+'-'+String.valueOf(aa2);
   			// The run is stopped unless the stored time is not earlier than Now() and less than
   			// one unit ahead of it. For example, with Now() 100.2, a stored value of 100.5 passes,
   			// while 99.9 or 101.3 stops.
   			if (!((aa1 <= aa2) && ((1+ aa1) > aa2)) ){
   				W_cli.mima_Stop = true;  				
   			}
    		// A comparison result above zero or below -80 stops the run.
    		ii = my_cmp_DateB(W_cli.mima_CurDate, W_cli.mima_EndDate);
    		if ((ii > 0) || (ii < -80))	{
    			W_cli.mima_Stop = true;    				
    		}
    		if (!W_cli.mima_DefDate.equalsIgnoreCase(""))	{
    			ii = my_Date_Days(W_cli.mima_CurDate, W_cli.mima_DefDate);
    			if ((ii >= 0) && (ii <= 30) )	{
    				W_cli.mima_Note  = "该用户号[" +  W_cli.Login_Code + "]有效期至:" + W_cli.mima_DefDate;
				}
			}					
			if (W_cli.Login_Code.equals("")){
				Result = false;
			}	
			if (!W_cli.mima_Stop) Result = true;

		}
		return Result;
	}

	public  boolean ReadMimaConfig(){
		Now_Year_I();  		
		String mima_Config_File = "858909062304.dat";
		return ReadMimaConfigB(W_cli.MimaPath + "/" + mima_Config_File);
	}		

	public void Rep_Pz_All_Kmno(int pztype,int period,int bgpzh,int edpzh,String kmno){
		int  ll,pzh;
		String pss,tss;
		double aaj,aad;
		String sst,sskmno;
		
		pss = i_s(period);
		tss = i_s(pztype);
		Table.Open("pz");
		boolean bl = Table.LocateV("i_period", pss);
		aaj = 0;
		aad = 0;
		ll = kmno.length();
	    while  (bl)	{
			sst = Table.GetV("i_type");
			sskmno = Table.GetV("i_kmno");
			// This is a prefix match: kmno "1002" also takes "100201".
			sskmno = SubStr(sskmno,0,ll); 
			if (str_EQ(sskmno,kmno) && str_EQ(tss,sst)){
				pzh = Table.GetI("i_pzh");
				// An edpzh of zero or less leaves the upper bound open.
				if (edpzh > 0 ){
					if (pzh >= bgpzh && pzh <= edpzh ){
						aaj  = aaj  + Table.GetN("i_j");
						aad = aad + Table.GetN("i_d");				
					}
				}
				else	{
					if (pzh >= bgpzh)  {
						aaj  = aaj  + Table.GetN("i_j");
						aad = aad + Table.GetN("i_d");				
					}
				}
			}
	    	bl = Table.LocateVNext("i_period", pss);
	     }
		// The totals are left in j_this and d_this instead of being returned.
		j_this = myR(aaj);
		d_this = myR(aad);			   
	}	
	
}
