package com.android.mfin2012;

import java.util.ArrayList;
import java.util.List;

public class Data extends DB_Struct
{
     /**
      * Table, Table1, Table2 and TabTmp share db, and TableB uses dbb. Each method reopens its
      * table, so a call moves that table's cursor for any caller still using it.
      */
     DB_Base db=new DB_Base();
     DB_Base dbb=new DB_Base();
     
	 Data_Table Table=new Data_Table(db);
	 Data_Table Table1=new Data_Table(db);
	 Data_Table Table2=new Data_Table(db);
	 Data_Table TabTmp=new Data_Table(db);
	 Data_Table TableB=new Data_Table(dbb);
	 
	boolean bl_Km_Occur=false;
	 double bg_l=0;
     double bg_j=0;
     double bg_d=0;
     double j_all=0;
     double d_all=0;
     double j_this=0;
     double d_this=0;
     public String List_Pzh_Name="";	
     public String Text="";
     List<String> List_Pzh=new ArrayList<String> ();
     List<String> List_Bg=new ArrayList<String> ();
     List<String> List_PZ=new ArrayList<String> ();
    public boolean bl_Muti_OKM=false;
     public void Open(String dbname)
     {
     	db.Open(dbname);
     	
     }
	 /**
	  * With blmx each entry is "kmno-kmname" and every row is listed. Without it, each entry is
	  * "kmno-km" and rows with an empty i_km are skipped. bljd appends "[jd]". lst is cleared
	  * first.
	  */
	 public void GetSubject(boolean bljd,boolean blmx,List<String> lst)
	    {
	    	Table1.Open("Subject");
	    	int idx_kmno=Table1.FieldIdx("i_kmno");
	    	int idx_kmname=Table1.FieldIdx("i_kmname");
	    	int idx_km=Table1.FieldIdx("i_km");
	    	int idx_jd=Table1.FieldIdx("i_jd");

	    	
	    	
	    	lst.clear();
	    	while (!Table1.Eof()) {
	    		String sskmno=Table1.GetV_Idx(idx_kmno);
	    		String sskm=Table1.GetV_Idx(idx_km);
	    		String ssjd=Table1.GetV_Idx(idx_jd);
	    		String ss;
	    		if(blmx)
	    		{
		    		String sskmname=Table1.GetV_Idx(idx_kmname);
		    		ss=sskmno+"-"+sskmname;	    			
	    		}
	    		else
	    			ss=sskmno+"-"+sskm;
		    		
		    	if(bljd)
		    		ss=ss+"["+ssjd+"]";
	    		if(blmx)
				{
					lst.add(ss);
				}
	    		else
	    		{
		    		if(!sskm.equals(""))
		    			lst.add(ss);

	    		}	    			

	    		Table1.Next();
	    	}
	    	
	    }		  
	public String GetSubjectOne(String kmno)
	{
		Table1.Open("Subject");
    	if(Table1.LocateV("i_kmno", kmno))
    	{
    		return Table1.GetV_NV_List();
    	}
    	return("");
	}
	public void SetSubjectOne(String kmno,String txt)
	{
		Table1.Open("Subject");
    	if(Table1.LocateV("i_kmno", kmno))
    	{
    		Table1.SetV_Text(txt);
    	}
	}
	/**
	 * Appends a new row and fills it from txt; kmno is not used.
	 */
	public void AddSubjectOne(String kmno,String txt)
	{
		Table1.Open("Subject");
		Table1.Append();
		Table1.SetV_Text(txt);
	
	}
	/**
	 * Same checks as isSysKM, without the cash and bank codes.
	 */
	public boolean isSysKM_NoSon(String kmno)
    {
    	boolean Result=false;
    	if(kmno.equals(W_cli.SYS_KM_LJZJ))
    		Result=true;
    	if(kmno.equals(W_cli.SYS_KM_YFGZ))
    		Result=true;
    	if(kmno.equals(W_cli.SYS_KM_BNLR))
    		Result=true;
    	return Result;
    }
	/**
	 * "1" if any pz row uses this subject, else "0".
	 */
	public String SubjectUsed(String kmno)
	{
		Table1.Open("pz");
		if(Table1.V_Exists("i_kmno",kmno))
			return("1");
		else
			return("0");

	}
	/**
	 * Empties i_km only. Returns "R=OK" even when no row matches.
	 */
	public String ClearSubjectFullName(String kmno)
	{
		Table1.Open("Subject");
		if(Table1.LocateV("i_kmno",kmno))
		{
			Table1.SetV("i_km","");
		}

		return "R=OK";
	}
	/**
	 * Rewrites the subject number only in pz and bg. The Subject row itself is not touched here.
	 */
	public String ModAllSubject(String oldkmno,String newkmno)
	{
		List<String> oldlst=new ArrayList<String> ();
		List<String> newlst=new ArrayList<String> ();
		oldlst.add("i_kmno="+oldkmno);
		newlst.add("i_kmno="+newkmno);
		Table1.Open("pz");
		Table1.Update(newlst, oldlst);
		Table1.Open("bg");
		Table1.Update(newlst, oldlst);
		return("R=OK");
	}
	 
    public String Update_CN(String newkmno,String oldkmname, String newkmname)
    {
    	return(Update_CNB(newkmno,oldkmname,newkmname,String.valueOf(W_cli.PUB_KMGrade[0]),W_cli.SYS_KM_XJ,W_cli.SYS_KM_YHCK));
    }
    /**
     * Compares only the first kmlen characters of newkmno with the two codes. With kmlen "4",
     * "100201" is checked as "1002". If it matches, renames i_type from old to new in CN and CNBG
     * and returns "1"; otherwise returns "0" and changes nothing.
     */
    public String Update_CNB(String newkmno,String oldkmname, String newkmname,String kmlen,String SYS_KM_XJ,String SYS_KM_YHCK)
    {
    	String Result="0";
    	String ss=SubStr(newkmno,0,StrToIntDef(kmlen, 0));
    	if(ss.equals(SYS_KM_XJ)||ss.equals(SYS_KM_YHCK))
    	{
    		Table1.Open("CN");
    		Table1.UpdateV("i_type", newkmname, "i_type", oldkmname);
    		
    		Table1.Open("CNBG");
    		Table1.UpdateV("i_type", newkmname, "i_type", oldkmname);
    		Result="1";
    	}
    	return Result;
    }
	public boolean isSysKM(String kmno)
    {
		boolean Result=false;
		if(kmno.equals(W_cli.SYS_KM_XJ))
				Result=true;
		if(kmno.equals(W_cli.SYS_KM_YHCK))
				Result=true;
		if(kmno.equals(W_cli.SYS_KM_LJZJ))
			Result=true;
		if(kmno.equals(W_cli.SYS_KM_YFGZ))
			Result=true;
		if(kmno.equals(W_cli.SYS_KM_BNLR))
			Result=true;
	
		return Result;
    }	    
    public String DelSubject(String kmno)
    {
    	Table1.Open("Subject");
    	if(Table1.LocateV("i_kmno", kmno))
    	{

    		Table1.Del();
    		return ("1");
    	}
    	return("0");

    }
	public void GetMemo(List<String> lst)
    {
    	Table1.Open("Memo");
    	int idx=Table1.FieldIdx("i_mem");
    	
    	lst.clear();
    	while (!Table1.Eof()) {
    		String ssmemo=Table1.GetV_Idx(idx);
    		lst.add(ssmemo);
    		Table1.Next();
    	}
    	
    }	  	
	/**
	 * Lists subjects whose number starts with XJ, ignoring case. An empty XJ matches every row.
	 */
	public void GetXJ_Km(String XJ,List<String> lst)
    {
    	Table1.Open("Subject");
    	int idx=Table1.FieldIdx("i_kmno");
    	int idx1=Table1.FieldIdx("i_kmname");
    	
    	lst.clear();
    	int kmll=XJ.length();
    	while (!Table1.Eof()) {
    		String sskmno=Table1.GetV_Idx(idx);
    		int ll=sskmno.length();
    		if(ll>=kmll)
    		{
    			String ss1=SubStr(sskmno,0,kmll);
    			if(ss1.equalsIgnoreCase(XJ))
    			{
    				String sskmname=Table1.GetV_Idx(idx1);
    				lst.add(sskmno+" "+sskmname);
    			}
    		}
    		Table1.Next();
    	}
    }	    	
	public void GetAll_Km(List<String> lst)
    {
    	Table1.Open("Subject");
    	int idx=Table1.FieldIdx("i_kmno");
    	int idx1=Table1.FieldIdx("i_kmname");
    	
    	lst.clear();
    	while (!Table1.Eof()) {
    		String sskmno=Table1.GetV_Idx(idx);
    		String sskmname=Table1.GetV_Idx(idx1);
    		lst.add(sskmno+" "+sskmname);
    		Table1.Next();
    	}
    }
    
	public void GetWare(List<String> lst)
    {
    	Table1.Open("Ware");
    	int idx=Table1.FieldIdx("i_no");
    	int idx1=Table1.FieldIdx("i_name");
    	
    	lst.clear();
    	while (!Table1.Eof()) {
    		String ssno=Table1.GetV_Idx(idx);
    		String ssname=Table1.GetV_Idx(idx1);
    		lst.add(ssno+" "+ssname);
    		Table1.Next();
    	}
    }	
	public void GetFlow(List<String> lst)
    {
    	Table1.Open("FlowItem");
    	int idx=Table1.FieldIdx("i_no");
    	int idx1=Table1.FieldIdx("i_name");
    	
    	lst.clear();
    	while (!Table1.Eof()) {
    		String ssno=Table1.GetV_Idx(idx);
    		String ssname=Table1.GetV_Idx(idx1);
    		lst.add(ssno+" "+ssname);
    		Table1.Next();
    	}
    }
	public void GetProj(List<String> lst)
    {
    	Table1.Open("Projt");
    	int idx=Table1.FieldIdx("i_no");
    	int idx1=Table1.FieldIdx("i_name");
    	
    	lst.clear();
    	while (!Table1.Eof()) {
    		String ssno=Table1.GetV_Idx(idx);
    		String ssname=Table1.GetV_Idx(idx1);
    		lst.add(ssno+" "+ssname);
    		Table1.Next();
    	}
    }
    public void GetDept(List<String> lst)
    {
    	Table1.Open("Dept");
    	int idx=Table1.FieldIdx("i_no");
    	int idx1=Table1.FieldIdx("i_name");
    	
    	lst.clear();
    	while (!Table1.Eof()) {
    		String ssno=Table1.GetV_Idx(idx);
    		String ssname=Table1.GetV_Idx(idx1);
    		lst.add(ssno+" "+ssname);
    		Table1.Next();
    	}
    	
    }
    public void GetEmp(List<String> lst)
    {
    	Table1.Open("Employee");
    	int idx=Table1.FieldIdx("i_no");
    	int idx1=Table1.FieldIdx("i_name");
    	
    	lst.clear();
    	while (!Table1.Eof()) {
    		String ssno=Table1.GetV_Idx(idx);
    		String ssname=Table1.GetV_Idx(idx1);
    		lst.add(ssno+" "+ssname);
    		Table1.Next();
    	}
    	
    }
    public void GetCli(List<String> lst)
    {
    	Table1.Open("Client");
    	int idx=Table1.FieldIdx("i_no");
    	int idx1=Table1.FieldIdx("i_name");
    	
    	lst.clear();
    	while (!Table1.Eof()) {
    		String ssno=Table1.GetV_Idx(idx);
    		String ssname=Table1.GetV_Idx(idx1);
    		lst.add(ssno+" "+ssname);
    		Table1.Next();
    	}
    	
    }	
	public void GetMode(List<String> lst)
    {
    	Table1.Open("Mode");
    	int idx=Table1.FieldIdx("i_name");
    	
    	lst.clear();
    	while (!Table1.Eof()) {
    		String ssname=Table1.GetV_Idx(idx);
    		lst.add(ssname);
    		Table1.Next();
    	}
    	
    }		  
	public String InsertMemo(String txt)
    {
		List<String> lst=new ArrayList<String> ();
    	TextToList(txt,lst);
    	Table1.Open("Memo");
    	Table1.Insert(lst);
		return"OK";
    }
    public String InsertMode(String txt)
    {
    	List<String> lst=new ArrayList<String> ();
    	TextToList(txt,lst);
    	Table1.Open("Mode");
    	Table1.Insert(lst);
    	
		return"OK";
    }  	
	 public String DelMode(String no)
    {
    	Table1.Open("Mode");
     	String Result="0";
    	if(Table1.LocateV("i_name", no))
    	{
     		Table1.Del();
     		Result="1";
    	}
    	return Result;
    }	  

	public String DelMemo(String no)
    {
    	Table1.Open("Memo");
     	String Result="0";
    	if(Table1.LocateV("i_mem", no))
    	{
     		Table1.Del();
     		Result="1";
    	}
    	return Result;
    }	  
    /**
     * Highest i_pzh for this type and period, as text. Callers add 1 for the next number.
     */
    public String MaxPZH(String pztype,String period)
    {
       	List<String> lst=new ArrayList<String> ();
    	lst.add("i_type="+pztype);
    	lst.add("i_period="+period);
    	Table.Open("pzh");
   		int ii=Table.MaxI("i_pzh", lst);
    	return String.valueOf(ii);					
    	
    }
    /**
     * Renumbers headers and details alike so both tables keep matching numbers. Uses Table, so
     * Table1 and Table2 keep their positions in SavePZ.
     */
    public void InsertPZH_Noop(String pzh,String pztype, String period)
    {
    	InsertPZH_NoopB("pzh",pzh,pztype,period);
    	InsertPZH_NoopB("pz",pzh,pztype,period);
    }    
    /**
     * Increments i_pzh on every row of the same type and period whose number is >= pzh. Inserting
     * at 3 when 1..5 exist turns 3,4,5 into 4,5,6. Non-numeric values count as 0.
     */
    public void InsertPZH_NoopB(String tablename,String pzh,String pztype, String period)
    {
    	Table.Open(tablename);
    	boolean bl=Table.Eof();
    	while (!bl) {
    		String sstype=Table.GetV("i_type");
    		String ssperiod=Table.GetV("i_period");
    		String ss=Table.GetV("i_pzh");
    		int hh=StrToIntDef(ss, 0);
    		int tt=StrToIntDef(sstype, 0);
    		int pp=StrToIntDef(ssperiod, 0);
    		if((tt==StrToIntDef(pztype, 0))&&(pp==StrToIntDef(period, 0)))
    		{
    			if(hh>=StrToIntDef(pzh, 0))
    			{
    				Table.SetV("i_pzh",String.valueOf(hh+1));
    			}
    		}
    		Table.Next();
    		bl=Table.Eof();
		}
}  	

    /**
     * Applies one voucher sent as "name=value" lines. A "Mode" line must come before the
     * "MV=i_pzh=..." line, which positions Table1 on the pzh header row and Table2 on the pz
     * detail rows. Later "MV" lines set header fields on that row, "DF" names the detail columns,
     * and each "DV" line fills one detail row. Returns "OK=<number>" once a number is chosen.
     */
    public String SavePZ(String pztype,String period,String data)
    {
    	List<String> lst=new ArrayList<String> ();
    	List<String> lstb=new ArrayList<String> ();
    	int cot=0;
    	int pzh=0;
    	String mode="";
    	String df="";
    	String Result="OK";
    	TextToList(data, lst);
    	int sz=lst.size();
    	for(int ii=0;ii<sz;ii++)
    	{
    		String ss=lst.get(ii);
    		String ssn=Str_Left("=", ss);
    		String ssv=Str_Right("=", ss);
    		if(ssn.equalsIgnoreCase("Mode"))
    		{
    			mode=ssv;
    		}
    		else
    			if(ssn.equalsIgnoreCase("MV"))
    			{
    				ssn=Str_Left("=",ssv);
    				ssv=Str_Right("=",ssv);
    				if(ssn.equalsIgnoreCase("i_pzh"))
    				{
    					
    					if(mode.equalsIgnoreCase("Add"))
    					{
    						Table1.Open("pzh");
    						Table2.Open("pz");
    						pzh=StrToIntDef(MaxPZH(pztype,period), 0)+1;
    						Result="OK="+String.valueOf(pzh);
    						Table1.Append();
    						// Detail rows for a new voucher are appended after every existing pz
    						// row.
    						Table2.toEof();
    						Table1.SetV("i_pzh", String.valueOf(pzh));
    						Table1.SetV("i_type",pztype);
    						Table1.SetV("i_period",period);
    					}
    					else
    					if(mode.equalsIgnoreCase("Update"))
    					{
    						Table1.Open("pzh");
    						Table2.Open("pz");
    						pzh=StrToIntDef(ssv, 0);
    						Result="OK="+String.valueOf(pzh);
    						lstb.clear();
    						lstb.add("i_pzh="+String.valueOf(pzh));
    						lstb.add("i_type="+pztype);
    						lstb.add("i_period="+period);
    						Table1.Locate(lstb);
   							Table2.Locate(lstb);
    					}
    					else
    					if(mode.equalsIgnoreCase("Insert"))
    					{
    						pzh=StrToIntDef(ssv,0);
    						if(pzh==0)
    							pzh=StrToIntDef(MaxPZH(pztype,period), 0)+1;
    						else
    							InsertPZH_Noop(String.valueOf(pzh),pztype,period);
    						Result="OK="+String.valueOf(pzh);
    						Table1.Open("pzh");
    						Table2.Open("pz");
    						lstb.clear();
    						lstb.add("i_pzh="+String.valueOf(pzh+1));
    						lstb.add("i_type="+pztype);
    						lstb.add("i_period="+period);        						
    						if(Table1.Locate(lstb))
    						{
    							Table1.MidInsert();
    						}
    						else
    							Table1.Append();
        					Table2.Locate(lstb);
       						Table1.SetV("i_pzh", String.valueOf(pzh));
    						Table1.SetV("i_type",pztype);
    						Table1.SetV("i_period",period);
    					}
    					else
    						return Result;
    				}
    				else
    					Table1.SetV(ssn,ssv);
    				
    			}
    			else
    				if(ssn.equalsIgnoreCase("DF"))
    				{
    					df=ssv;
    					// cot caps how many tab-separated DV values are written, so extra values
    					// in a DV line are dropped.
    					cot=TabStrCols(df);
    				}
    				else
    					if(ssn.equalsIgnoreCase("DV"))
    					{
    						if(Table2.Eof())
    							Table2.Append();
    						else
    						{
    							String s_period=Table2.GetV("i_period");
    							String	s_pztype=Table2.GetV("i_type");
	    						String	s_pzh=Table2.GetV("i_pzh");
	    						if((s_period!=period)||(s_pztype!=pztype)||(s_pzh!=String.valueOf(pzh)))
	    							Table2.MidInsert();
    						}
    							
    						Table2.SetV("i_period",period);
    						Table2.SetV("i_type",pztype);
    						Table2.SetV("i_pzh", String.valueOf(pzh));
    						// Column jj of the DF line receives value jj of this DV line.
    						for(int jj=0;jj<cot;jj++)
			    			{
    							String ss1=TabStr(df, jj);
    							String ss2=TabStr(ssv, jj);
			    				Table2.SetV(ss1,ss2);
			    			}
    						Table2.Next();
    					}      				
    		
    	}  
		// Runs once after all lines, with the key of the voucher just written.
		lstb.clear();
		lstb.add("i_pzh="+String.valueOf(pzh));
		lstb.add("i_type="+pztype);
		lstb.add("i_period="+period);        						
    	Table2.Del_if_to_bottom(lstb);
    	return Result;
    }
 
}
