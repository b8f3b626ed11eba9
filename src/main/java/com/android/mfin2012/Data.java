/*
 * Keeps an accounting ledger in a DB_Base database: subjects and side lists, vouchers split into
 * pzh header rows and pz line rows, balance rows, report rows, and carries of balances into the
 * next period or year. Calls pass text both ways, as name=value lines or tab-separated columns
 * that inherited helpers such as Str_Left, TabStr and TextToList split and join. Every method
 * reopens one of the shared cursors Table, Table1, Table2, TabTmp (over db) or TableB (over dbb),
 * so one call moves a cursor another call was using. Shared lists and totals hand results from
 * filler methods to reader methods, so a filler must run first.
 */
package com.android.mfin2012;

import java.util.ArrayList;
import java.util.List;

public class Data extends DB_Struct
{
     /**
      * Opened by Open, OpenData, NewData and NewTest. Every cursor except TableB reads and writes
      * through it.
      */
     DB_Base db=new DB_Base();
     /**
      * Opened only by CreateFin_Pass. TableB is bound to it and is the target of every carry with
      * blNextYear "1", so CreateFin_Pass has to run before such a carry.
      */
     DB_Base dbb=new DB_Base();
     
	 /**
	  * Main cursor for most report and carry loops. It is also reopened by helpers such as MaxPZH,
	  * InsertPZH_NoopB and GetKmJD, so it keeps no position from one public call to the next.
	  */
	 Data_Table Table=new Data_Table(db);
	 /**
	  * Used for subject and side-list edits. In SavePZ it holds the voucher's pzh header row while
	  * MaxPZH works on Table. In GetPZ it stays on Subject for the whole call.
	  */
	 Data_Table Table1=new Data_Table(db);
	 /**
	  * Holds the voucher line cursor in SavePZ and the name lookups in GetPZ. It is also the
	  * same-database target when a carry goes to the next period rather than the next year.
	  */
	 Data_Table Table2=new Data_Table(db);
	 /**
	  * Used only by Order_Pzh and Find_KmName. Both run while Rep_MX_PZ is walking Table, so they
	  * need a cursor of their own.
	  */
	 Data_Table TabTmp=new Data_Table(db);
	 Data_Table TableB=new Data_Table(dbb);
	 
	/**
	 * Set true by Rep_MX_PZ whenever a pz line of the requested code is written out. Rep_MX clears
	 * it before its period loop.
	 */
	boolean bl_Km_Occur=false;
	 /**
	  * Running balance, with debit counted positive. Rep_MX_Bg seeds it with the opening balance
	  * and Rep_MX_PZ adds i_j minus i_d for each matching line.
	  */
	 double bg_l=0;
     /**
      * Sums of i_jall and i_dall from the bg rows read by Rep_MX_Bg. Rep_MX adds them to the
      * period totals to build its 本年累计 row.
      */
     double bg_j=0;
     double bg_d=0;
     /**
      * Shared accumulators with more than one meaning: period debit and credit totals in
      * Rep_MX_PZ, and opening i_jall and i_dall totals in GetReportData_BG_N and
      * GetReport_Data_V_One. Each user zeroes them before it starts.
      */
     double j_all=0;
     double d_all=0;
     /**
      * Current-period debit and credit totals. GetReportData_PZ_N, Rep_Profit_num and
      * Rep_Pz_All_Kmno set them, and their callers read them straight afterwards.
      */
     double j_this=0;
     double d_this=0;
     /**
      * Period number, as text, that Order_Pzh last loaded into List_Pzh.
      */
     public String List_Pzh_Name="";	
     /**
      * Decoded configuration text kept by ReadMimaConfigB, with a "cmp=" line of the two compared
      * times appended.
      */
     public String Text="";
     /**
      * Rows of "period\ttype\tpzh\tdate" built by Order_Pzh and searched by Find_PZ_Date_N.
      */
     List<String> List_Pzh=new ArrayList<String> ();
     /**
      * The layout depends on the last filler: Order_Bg writes "kmno\tjd\tl\tjall\tdall",
      * App_PassTo writes "no\tdebit\tcredit[\tnum debit\tnum credit]" and CheckPZError writes
      * "kmno=i_km". A reader must run right after the matching filler.
      */
     List<String> List_Bg=new ArrayList<String> ();
     /**
      * The layout also depends on the filler: Order_Pz writes "kmno\tj\td", Pz_To_List_All writes
      * 13 columns ending with the code columns App_PassTo indexes, and Pz_Order_To_List writes 8
      * sortable columns.
      */
     List<String> List_PZ=new ArrayList<String> ();
    /**
     * Set by Find_O_Kmno when a further line of the same voucher lies beyond the one whose code it
     * returned. Rep_MX_PZ then appends "等" to the counterpart name.
     */
    public boolean bl_Muti_OKM=false;
     public void Open(String dbname)
     {
     	// Only opens the file. The settings on W_cli are loaded by OpenData and OpenDataB.
     	db.Open(dbname);
     	
     }
	 public void GetSubject(boolean bljd,boolean blmx,List<String> lst)
	    {
	    	// Builds display labels from Subject in table order. With blmx the label is
	    	// i_kmno-i_kmname and every row is kept; without it the label is i_kmno-i_km and rows
	    	// with an empty i_km are dropped. bljd appends i_jd in brackets, so a row 1002 with
	    	// i_km "Bank" and i_jd "借" gives "1002-Bank[借]" when blmx is false and bljd is true.
	    	Table1.Open("Subject");
	    	int idx_kmno=Table1.FieldIdx("i_kmno");
	    	int idx_kmname=Table1.FieldIdx("i_kmname");
	    	int idx_km=Table1.FieldIdx("i_km");
	    	int idx_jd=Table1.FieldIdx("i_jd");

	    	
	    	
	    	// The caller's list is emptied first, so a reused list never carries labels over from
	    	// an earlier call.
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
		    		// An empty i_km is the marker other methods also read: ClearSubjectFullName
		    		// sets it, and CheckPZError reports such a code as 不是明细科目.
		    		if(!sskm.equals(""))
		    			lst.add(ss);

	    		}	    			

	    		Table1.Next();
	    	}
	    	
	    }		  
	public String GetSubjectOne(String kmno)
	{
		// Returns the whole matching Subject row as name=value text through GetV_NV_List, or ""
		// when the code is absent.
		Table1.Open("Subject");
    	if(Table1.LocateV("i_kmno", kmno))
    	{
    		return Table1.GetV_NV_List();
    	}
    	return("");
	}
	public void SetSubjectOne(String kmno,String txt)
	{
		// Does nothing and reports nothing when the code is absent. Otherwise SetV_Text writes the
		// fields named in txt into the located row.
		Table1.Open("Subject");
    	if(Table1.LocateV("i_kmno", kmno))
    	{
    		Table1.SetV_Text(txt);
    	}
	}
	public void AddSubjectOne(String kmno,String txt)
	{
		// kmno is not used here: the new row gets only what txt names, so the code must be inside
		// txt. No duplicate check is made, unlike InsertFlow and its siblings.
		Table1.Open("Subject");
		Table1.Append();
		Table1.SetV_Text(txt);
	
	}
	public boolean isSysKM_NoSon(String kmno)
    {
    	// Exact string match against three of the system codes held on W_cli, so a child code such
    	// as "100201" never matches. isSysKM also checks the cash and bank codes.
    	boolean Result=false;
    	if(kmno.equals(W_cli.SYS_KM_LJZJ))
    		Result=true;
    	if(kmno.equals(W_cli.SYS_KM_YFGZ))
    		Result=true;
    	if(kmno.equals(W_cli.SYS_KM_BNLR))
    		Result=true;
    	return Result;
    }
	public String SubjectUsed(String kmno)
	{
		// Answers "1" when any pz line carries this exact i_kmno and "0" otherwise. bg rows are
		// not checked.
		Table1.Open("pz");
		if(Table1.V_Exists("i_kmno",kmno))
			return("1");
		else
			return("0");

	}
	public String ClearSubjectFullName(String kmno)
	{
		// Blanking i_km makes GetSubject with blmx false, GetSubject_BG, Subject_To_ListB and
		// Rep_Profit skip the subject. The answer is "R=OK" whether or not the code was found.
		Table1.Open("Subject");
		if(Table1.LocateV("i_kmno",kmno))
		{
			Table1.SetV("i_km","");
		}

		return "R=OK";
	}
	public String ModAllSubject(String oldkmno,String newkmno)
	{
		// Each criterion and each new value is a "field=value" string. Every pz and bg row whose
		// i_kmno equals oldkmno gets newkmno; the Subject row itself is not renamed here.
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
    	// Uses the first-level code length PUB_KMGrade[0] and the cash and bank codes currently
    	// set on W_cli.
    	return(Update_CNB(newkmno,oldkmname,newkmname,String.valueOf(W_cli.PUB_KMGrade[0]),W_cli.SYS_KM_XJ,W_cli.SYS_KM_YHCK));
    }
    public String Update_CNB(String newkmno,String oldkmname, String newkmname,String kmlen,String SYS_KM_XJ,String SYS_KM_YHCK)
    {
    	// Returns "1" after renaming i_type from oldkmname to newkmname in CN and CNBG, but only
    	// when newkmno begins with the cash or bank code. For example, kmlen "4" cuts "100201" to
    	// "1002", which matches a bank code of "1002"; any other code returns "0" and touches
    	// nothing.
    	String Result="0";
    	// A kmlen that is not a number becomes 0 through StrToIntDef, so the prefix is cut to
    	// length 0.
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
		// True for an exact match with any of the five system codes on W_cli; a child code of any
		// of them is false.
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
    	// Deletes only the first Subject row with this code and answers "1", or "0" when none
    	// exists. pz and bg rows using the code are left in place; SubjectUsed tells whether pz
    	// still refers to it.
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
    	// Returns every Memo i_mem in table order, after clearing the caller's list.
    	Table1.Open("Memo");
    	int idx=Table1.FieldIdx("i_mem");
    	
    	lst.clear();
    	while (!Table1.Eof()) {
    		String ssmemo=Table1.GetV_Idx(idx);
    		lst.add(ssmemo);
    		Table1.Next();
    	}
    	
    }	  	
	public void GetXJ_Km(String XJ,List<String> lst)
    {
    	// Lists "i_kmno i_kmname" for every subject whose code starts with XJ, ignoring case. For
    	// example, XJ "1001" keeps "1001" and "100101" but not "1002".
    	Table1.Open("Subject");
    	int idx=Table1.FieldIdx("i_kmno");
    	int idx1=Table1.FieldIdx("i_kmname");
    	
    	lst.clear();
    	int kmll=XJ.length();
    	while (!Table1.Eof()) {
    		String sskmno=Table1.GetV_Idx(idx);
    		// Codes shorter than the prefix are skipped before SubStr, so "10" never counts as a
    		// match for "1001".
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
    	// Every subject, as "i_kmno i_kmname" joined by a space, in table order.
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
    	// Ware rows as "i_no i_name". The same i_no values appear in pz i_wareno, which GetPZ
    	// resolves back to names.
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
    	// FlowItem rows as "i_no i_name". pz i_assetno refers to these numbers in GetPZ and in the
    	// cash-flow sums of GetReportData_XJ.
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
    	// Projt rows as "i_no i_name". pz i_projno refers to them.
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
    	// Dept rows as "i_no i_name". pz i_deptno refers to them.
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
    	// Employee rows as "i_no i_name". pz i_empno refers to them.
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
    	// Client rows as "i_no i_name". pz i_cli refers to them.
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
    	// Only i_name is listed, because Mode has no number column. pz i_mode stores these names.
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
		// txt holds name=value lines, which become the criteria list given to Insert. Always
		// answers "OK"; no duplicate check is made.
		List<String> lst=new ArrayList<String> ();
    	TextToList(txt,lst);
    	Table1.Open("Memo");
    	Table1.Insert(lst);
		return"OK";
    }
    public String InsertMode(String txt)
    {
    	// Same path as InsertMemo, but into Mode.
    	List<String> lst=new ArrayList<String> ();
    	TextToList(txt,lst);
    	Table1.Open("Mode");
    	Table1.Insert(lst);
    	
		return"OK";
    }  	
	 public String DelMode(String no)
    {
    	// Matches on i_name and deletes the first hit only. Returns "1" when a row was deleted and
    	// "0" otherwise.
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
    	// Matches the memo text itself in i_mem. Returns "1" when a row was deleted and "0"
    	// otherwise.
    	Table1.Open("Memo");
     	String Result="0";
    	if(Table1.LocateV("i_mem", no))
    	{
     		Table1.Del();
     		Result="1";
    	}
    	return Result;
    }	  
    public String MaxPZH(String pztype,String period)
    {
       	// Highest i_pzh among pzh headers of this type and period, returned as a decimal string.
       	// Callers add 1 to get the next free number. It works on Table, so a header already
       	// positioned in Table1 stays where it is.
       	List<String> lst=new ArrayList<String> ();
    	lst.add("i_type="+pztype);
    	lst.add("i_period="+period);
    	Table.Open("pzh");
   		int ii=Table.MaxI("i_pzh", lst);
    	return String.valueOf(ii);					
    	
    }
    public void InsertPZH_Noop(String pzh,String pztype, String period)
    {
    	// Opens a gap at number pzh in both headers and lines, so a voucher can be inserted under
    	// that number.
    	InsertPZH_NoopB("pzh",pzh,pztype,period);
    	InsertPZH_NoopB("pz",pzh,pztype,period);
    }    
    public void InsertPZH_NoopB(String tablename,String pzh,String pztype, String period)
    {
    	// Walks every row and compares type, period and number as integers through StrToIntDef, so
    	// "03" and "3" match and text that is not a number counts as 0. For example, inserting at
    	// 3 when 1..5 exist renumbers 3, 4 and 5 to 4, 5 and 6; rows of other types or periods are
    	// not touched.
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
    			// Each row is visited once going forward, so every number at or above pzh moves up
    			// by exactly one.
    			if(hh>=StrToIntDef(pzh, 0))
    			{
    				Table.SetV("i_pzh",String.valueOf(hh+1));
    			}
    		}
    		Table.Next();
    		bl=Table.Eof();
		}
}  	

    public String SavePZ(String pztype,String period,String data)
    {
    	// Applies voucher text line by line. "Mode=" picks Add, Update or Insert, "MV=field=value"
    	// writes a header field, "DF=" gives the tab-separated line column names and each "DV="
    	// gives one line's tab-separated values. Returns "OK=<number>" once the i_pzh line is
    	// handled, or "OK" if none arrives.
    	List<String> lst=new ArrayList<String> ();
    	List<String> lstb=new ArrayList<String> ();
    	int cot=0;
    	int pzh=0;
    	String mode="";
    	String df="";
    	String Result="OK";
    	// Line order is part of the contract: Mode comes before "MV=i_pzh", "MV=i_pzh" comes
    	// before the other MV lines because it positions Table1, and DF comes before any DV.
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
    				// Any other MV name is written with SetV into whatever header row Table1 is
    				// on, so it has to follow the i_pzh line.
    				if(ssn.equalsIgnoreCase("i_pzh"))
    				{
    					
    					// An unknown or missing Mode stops parsing at the i_pzh line and returns
    					// the Result so far, which is "OK".
    					if(mode.equalsIgnoreCase("Add"))
    					{
    						// Add: Table1 gets a new header row and Table2 is moved to Eof, so
    						// every DV line takes the Append branch below.
    						Table1.Open("pzh");
    						Table2.Open("pz");
    						// For example, if MaxPZH gives 7 for this type and period, the new
    						// voucher is numbered 8 and the answer is "OK=8".
    						pzh=StrToIntDef(MaxPZH(pztype,period), 0)+1;
    						Result="OK="+String.valueOf(pzh);
    						Table1.Append();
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
    						// Update: the number comes from the MV value. Both cursors go to the
    						// first row with that number, type and period, so DV lines overwrite
    						// the existing lines in order.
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
    						// Insert: a number of 0 or not a number takes the next free number;
    						// any other number first shifts later vouchers up through
    						// InsertPZH_Noop, which uses Table before Table1 and Table2 are
    						// opened.
    						pzh=StrToIntDef(ssv,0);
    						if(pzh==0)
    							pzh=StrToIntDef(MaxPZH(pztype,period), 0)+1;
    						else
    							InsertPZH_Noop(String.valueOf(pzh),pztype,period);
    						Result="OK="+String.valueOf(pzh);
    						Table1.Open("pzh");
    						Table2.Open("pz");
    						lstb.clear();
    						// After the shift, the voucher that held this number now holds pzh+1.
    						// Inserting at 3 therefore searches for 4, and the new header goes in
    						// front of it.
    						lstb.add("i_pzh="+String.valueOf(pzh+1));
    						lstb.add("i_type="+pztype);
    						lstb.add("i_period="+period);        						
    						if(Table1.Locate(lstb))
    						{
    							// MidInsert puts the header before that later voucher. When there
    							// is none, for example when the number came from MaxPZH, Append is
    							// used instead.
    							Table1.MidInsert();
    						}
    						else
    							Table1.Append();
        					// Table2 goes to the first line of that later voucher, so each DV line
        					// sees another voucher's key and is placed in front of it with
        					// MidInsert.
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
    					// cot is the number of columns named in DF. Only that many values of each
    					// DV line are read.
    					df=ssv;
    					cot=TabStrCols(df);
    				}
    				else
    					if(ssn.equalsIgnoreCase("DV"))
    					{
    						// At Eof a new line row is appended. Otherwise the row under the
    						// cursor is reused only when it already belongs to this voucher.
    						if(Table2.Eof())
    							Table2.Append();
    						else
    						{
    							String s_period=Table2.GetV("i_period");
    							String	s_pztype=Table2.GetV("i_type");
	    						String	s_pzh=Table2.GetV("i_pzh");
	    						// A row with another voucher's key gets a new row inserted in
	    						// front of it, so lines of other vouchers are never overwritten.
	    						if(!s_period.equals(period)||!s_pztype.equals(pztype)||!s_pzh.equals(String.valueOf(pzh)))
	    							Table2.MidInsert();
    						}
    							
    						Table2.SetV("i_period",period);
    						Table2.SetV("i_type",pztype);
    						Table2.SetV("i_pzh", String.valueOf(pzh));
    						// DF column jj receives DV value jj; DV values beyond cot are ignored.
    						for(int jj=0;jj<cot;jj++)
			    			{
    							String ss1=TabStr(df, jj);
    							String ss2=TabStr(ssv, jj);
			    				Table2.SetV(ss1,ss2);
			    			}
    						// Moving on leaves the next existing line of this voucher under the
    						// cursor for the next DV, or Eof after the last row.
    						Table2.Next();
    					}      				
    		
    	}  
		lstb.clear();
		lstb.add("i_pzh="+String.valueOf(pzh));
		lstb.add("i_type="+pztype);
		lstb.add("i_period="+period);        						
    	// Lines of this voucher still left from Table2's position onward are handed to
    	// Del_if_to_bottom, so updating a five-line voucher with three DV lines gets rid of the
    	// last two.
    	Table2.Del_if_to_bottom(lstb);
    	return Result;
    }
 


	
	// ---凭证
	// 输出MV变量,输出DF字段行,每条分录输出一行DV
	public String GetPZ(String sspzh, String sspztype, String ssperiod)
	{
		// One criteria list of type, period and number serves both the pzh header and the pz
		// lines. The result has one MV line per header field, one DF line, then one DV line per
		// voucher line, all ended by "\r\n".
		List<String> lst = new ArrayList<String>();
		String s = "";
		lst.add("i_type=" + sspztype);
		lst.add("i_period=" + ssperiod);
		lst.add("i_pzh=" + sspzh);
		Table.Open("pzh");
		// Places Table on the header whose fields fill the MV lines below.
		Table.Locate(lst);
		// 凭证号
		s += "MV=i_pzh=" + sspzh + "\r\n";
		s += "MV=i_date=" + Table.GetV("i_date") + "\r\n";
		s += "MV=i_make=" + Table.GetV("i_make") + "\r\n";
		s += "MV=i_chk=" + Table.GetV("i_chk") + "\r\n";
		s += "MV=i_rec=" + Table.GetV("i_rec") + "\r\n";
		s += "MV=i_manage=" + Table.GetV("i_manage") + "\r\n";
		s += "MV=i_out=" + Table.GetV("i_out") + "\r\n";
		s += "MV=i_app=" + Table.GetV("i_app") + "\r\n";

		Table.Open("pz");
		Table1.Open("Subject");
		// bl records whether any line exists. The DF line is written even when the voucher has no
		// lines.
		boolean bl = Table.Locate(lst);
		String s1 = "";
		int ii;
		boolean bll;
		// 字段行,不含关键字段
		for (ii = 0; ii < Table.Cur_Field_Count; ii++)
		{
			// i_type, i_period and i_pzh are left out of DF and DV, because the arguments and the
			// "MV=i_pzh" line already carry them.
			bll = false;
			if (Table.Field_name[ii].equalsIgnoreCase("i_type"))
			{
				bll = true;
			}
			if (Table.Field_name[ii].equalsIgnoreCase("i_period"))
			{
				bll = true;
			}
			if (Table.Field_name[ii].equalsIgnoreCase("i_pzh"))
			{
				bll = true;
			}
			if (!bll)
			{
				s1 += Table.Field_name[ii] + "\t";
			}
		}
		// Seven name columns follow the table's own columns, in the same order as the seven
		// lookups after the field loop, so DF and DV columns line up.
		s1 += "i_km" + "\t";
		s1 += "i_warename" + "\t";
		s1 += "i_cliname" + "\t";
		s1 += "i_projname" + "\t";
		s1 += "i_assetname" + "\t";
		s1 += "i_deptname" + "\t";
		s1 += "i_empname" + "\t";
		s += "DF=" + s1 + "\r\n";

		for (; bl; bl = Table.LocateNext(lst))
		{
			// Table columns go out in Field_name order, each followed by a tab, while the code
			// columns are kept aside for the lookups.
			s1 = "";
			String kmno = "";
			String wareno = "";
			String clino = "";
			String projno = "";
			String assetno = "";
			String deptno = "";
			String empno = "";
			for (ii = 0; ii < Table.Cur_Field_Count; ii++)
			{
				bll = false;
				if (Table.Field_name[ii].equalsIgnoreCase("i_type"))
				{
					bll = true;
				}
				if (Table.Field_name[ii].equalsIgnoreCase("i_period"))
				{
					bll = true;
				}
				if (Table.Field_name[ii].equalsIgnoreCase("i_pzh"))
				{
					bll = true;
				}
				if (!bll)
				{
					String ss = Table.GetV(Table.Field_name[ii]);
					s1 += ss + "\t";
					// Only these seven columns are captured; a code left empty produces an empty
					// name column below.
					if (Table.Field_name[ii].equalsIgnoreCase("i_kmno"))
					{
						kmno = ss;
					}
					else if (Table.Field_name[ii].equalsIgnoreCase("i_wareno"))
					{
						wareno = ss;
					}
					else if (Table.Field_name[ii].equalsIgnoreCase("i_cli"))
					{
						clino = ss;
					}
					else if (Table.Field_name[ii].equalsIgnoreCase("i_projno"))
					{
						projno = ss;
					}
					else if (Table.Field_name[ii].equalsIgnoreCase("i_assetno"))
					{
						assetno = ss;
					}
					else if (Table.Field_name[ii].equalsIgnoreCase("i_deptno"))
					{
						deptno = ss;
					}
					else if (Table.Field_name[ii].equalsIgnoreCase("i_empno"))
					{
						empno = ss;
					}
				}
			}
			// 科目表
			if (!kmno.equals(""))
			{
				// Table1 stays on Subject for the whole call, so each lookup needs only LocateV.
				// The subject's i_km, not i_kmname, becomes the name.
				Table1.LocateV("i_kmno", kmno);
				String km = Table1.GetV("i_km");
				s1 += km + "\t";
			}
			else
			{
				s1 += "\t";
			}
			if (!wareno.equals(""))
			{
				// Table2 is reopened for each lookup because the six side tables differ.
				Table2.Open("ware");
				Table2.LocateV("i_no", wareno);
				s1 += Table2.GetV("i_name") + "\t";
			}
			else
			{
				s1 += "\t";
			}
			if (!clino.equals(""))
			{
				Table2.Open("client");
				Table2.LocateV("i_no", clino);
				s1 += Table2.GetV("i_name") + "\t";
			}
			else
			{
				s1 += "\t";
			}
			if (!projno.equals(""))
			{
				Table2.Open("projt");
				Table2.LocateV("i_no", projno);
				s1 += Table2.GetV("i_name") + "\t";
			}
			else
			{
				s1 += "\t";
			}
			if (!assetno.equals(""))
			{
				// The i_assetno code is looked up in flowitem, not in the ASSET table.
				Table2.Open("flowitem");
				Table2.LocateV("i_no", assetno);
				s1 += Table2.GetV("i_name") + "\t";
			}
			else
			{
				s1 += "\t";
			}
			if (!deptno.equals(""))
			{
				Table2.Open("dept");
				Table2.LocateV("i_no", deptno);
				s1 += Table2.GetV("i_name") + "\t";
			}
			else
			{
				s1 += "\t";
			}
			if (!empno.equals(""))
			{
				Table2.Open("employee");
				Table2.LocateV("i_no", empno);
				s1 += Table2.GetV("i_name") + "\t";
			}
			else
			{
				s1 += "\t";
			}
			// Each DV line has exactly as many columns as the DF line, both ending with a tab.
			s += "DV=" + s1 + "\r\n";
		}
		return s;
	}

	public String InsertFlow(String txt) {
		// 查同名,添加提示信息
		String s1 = v_in_text("i_no", txt);
		Table1.Open("FlowItem");
		if (Table1.V_Exists("i_no", s1)) {
			return "编号[" + s1 + "]已存在";
		}
		Table1.Insert(txt);
		return "OK";
	}

	public String UpdateFlow(String no, String txt) {
		// SetV_List writes the fields named in txt into the row located by no. An unknown number
		// returns a message and changes nothing.
		Table1.Open("FlowItem");
		if (Table1.LocateV("i_no", no)) {
			Table1.SetV_List(txt);
		} else {
			return "没有找到编号[" + no + "]";
		}
		return "OK";
	}

	public String DelFlow(String no) {
		// Deletes the first FlowItem row with this number, or returns "<no>不存在" when none exists.
		Table1.Open("FlowItem");
		if (Table1.LocateV("i_no", no)) {
			Table1.Del();
		} else {
			return no+"不存在";
		}
		return "OK";
	}

	// ----------------------------------------------------------------------------
	public String Get_Table_Text(String tablename, String keyfield,
			String keyvalue) {
		// Any table, any key: the first row whose keyfield equals keyvalue comes back as
		// name=value text from GetV_NV_List, or "" when none matches.
		Table1.Open(tablename);
		if (Table1.LocateV(keyfield, keyvalue)) {
			return Table1.GetV_NV_List();
		}

		return "";
	}

	// ----------------------------------------------------------------------------
	public String InsertClient(String txt) {
		// 查同名,添加提示信息
		String s1 = v_in_text("i_no", txt);
		// Same duplicate-number check and insert as InsertFlow, on the client table.
		Table1.Open("client");
		if (Table1.V_Exists("i_no", s1)) {
			return "编号[" + s1 + "]已存在";
		}
		Table1.Insert(txt);
		return "OK";
	}

	public String UpdateClient(String no, String txt) {
		// Updates the located client row from the name=value text, or names the number that was
		// not found.
		Table1.Open("client");
		if (Table1.LocateV("i_no", no)) {
			Table1.SetV_List(txt);
		} else {
			return "没有找到编号[" + no + "]";
		}
		return "OK";
	}

	public String DelClient(String no) {
		// Deletes the first Client row with this number. The failure message has a space before
		// 不存在, unlike DelFlow's.
		Table1.Open("Client");
		if (Table1.LocateV("i_no", no)) {
			Table1.Del();
		} else {
			return no+" 不存在";
		}
		return "OK";
	}

	// ----------------------------------------------------------------------------
	public String InsertWare(String txt) {
		// 查同名,添加提示信息
		String s1 = v_in_text("i_no", txt);
		// Same duplicate-number check and insert as InsertFlow, on the ware table.
		Table1.Open("ware");
		if (Table1.V_Exists("i_no", s1)) {
			return "编号[" + s1 + "]已存在";
		}
		Table1.Insert(txt);
		return "OK";
	}

	public String UpdateWare(String no, String txt) {
		// Updates the located ware row from the name=value text, or names the number that was not
		// found.
		Table1.Open("ware");
		if (Table1.LocateV("i_no", no)) {
			Table1.SetV_List(txt);
		} else {
			return "没有找到编号[" + no + "]";
		}
		return "OK";
	}

	public String DelWare(String no) {
		// Deletes the first Ware row with this number, or reports that it does not exist.
		Table1.Open("Ware");
		if (Table1.LocateV("i_no", no)) {
			Table1.Del();
		} else {
			return no+" 不存在";
		}
		return "OK";
	}

	// ----------------------------------------------------------------------------
	public String InsertProj(String txt) {
		// 查同名,添加提示信息
		String s1 = v_in_text("i_no", txt);
		// Same duplicate-number check and insert as InsertFlow, on Projt.
		Table1.Open("Projt");
		if (Table1.V_Exists("i_no", s1)) {
			return "编号[" + s1 + "]已存在";
		}
		Table1.Insert(txt);
		return "OK";
	}

	public String UpdateProj(String no, String txt) {
		// Updates the located Projt row from the name=value text, or names the number that was not
		// found.
		Table1.Open("Projt");
		if (Table1.LocateV("i_no", no)) {
			Table1.SetV_List(txt);
		} else {
			return "没有找到编号[" + no + "]";
		}
		return "OK";
	}

	public String DelProj(String no) {
		// Deletes the first Projt row with this number, or reports that it does not exist.
		Table1.Open("Projt");
		if (Table1.LocateV("i_no", no)) {
			Table1.Del();
		} else {
			return no+" 不存在";
		}
		return "OK";
	}

	// ----------------------------------------------------------------------------
	public String InsertDept(String txt) {
		// 查同名,添加提示信息
		String s1 = v_in_text("i_no", txt);
		// Same duplicate-number check and insert as InsertFlow, on Dept.
		Table1.Open("Dept");
		if (Table1.V_Exists("i_no", s1)) {
			return "编号[" + s1 + "]已存在";
		}
		Table1.Insert(txt);
		return "OK";
	}

	public String UpdateDept(String no, String txt) {
		// Updates the located Dept row from the name=value text, or names the number that was not
		// found.
		Table1.Open("Dept");
		if (Table1.LocateV("i_no", no)) {
			Table1.SetV_List(txt);
		} else {
			return "没有找到编号[" + no + "]";
		}
		return "OK";
	}

	public String DelDept(String no) {
		// Deletes the first Dept row with this number, or reports that it does not exist.
		Table1.Open("Dept");
		if (Table1.LocateV("i_no", no)) {
			Table1.Del();
		} else {
			return no+" 不存在";
		}
		return "OK";
	}

	// ----------------------------------------------------------------------------
	public String InsertEmp(String txt) {
		// 查同名,添加提示信息
		String s1 = v_in_text("i_no", txt);
		// Same duplicate-number check and insert as InsertFlow, on Employee.
		Table1.Open("Employee");
		if (Table1.V_Exists("i_no", s1)) {
			return "编号[" + s1 + "]已存在";
		}
		Table1.Insert(txt);
		return "OK";
	}

	public String UpdateEmp(String no, String txt) {
		// Updates the located Employee row from the name=value text, or names the number that was
		// not found.
		Table1.Open("Employee");
		if (Table1.LocateV("i_no", no)) {
			Table1.SetV_List(txt);
		} else {
			return "没有找到编号[" + no + "]";
		}
		return "OK";
	}

	public String DelEmp(String no) {
		// Deletes the first Employee row with this number, or reports that it does not exist.
		Table1.Open("Employee");
		if (Table1.LocateV("i_no", no)) {
			Table1.Del();
		} else {
			return no+" 不存在";
		}
		return "OK";
	}

	// ----------------------------------------------------------------------------
	public void GetSubject_BG(List<String> lst, String period) {
		// Joins Subject with the period's bg rows into the tab-separated grid described by the
		// header line. lstbg holds each bg row's code and lstbg1 holds its values at the same
		// index, so Str_In_List_Idx on the code gives the index of the values.
		List<String> lstbg = new ArrayList<String>();
		List<String> lstbg1 = new ArrayList<String>();

		Rep_Bg(period, lstbg, lstbg1);

		Table1.Open("Subject");
		int idx_kmno = Table1.FieldIdx("i_kmno");
		int idx_kmname = Table1.FieldIdx("i_kmname");
		int idx_km = Table1.FieldIdx("i_km");
		int idx_jd = Table1.FieldIdx("i_jd");
		int idx_wb = Table1.FieldIdx("i_blwb");
		int idx_num = Table1.FieldIdx("i_blnum");

		lst.clear();
		// Output columns: code, name, jall, dall, the subject's jd, then l, wb and num, the i_km
		// flag, blwb and blnum.
		lst.add("i_kmno\ti_kmname\ti_jall\ti_dall\ti_jd\ti_l\ti_wb\ti_num\ti_km\ti_blwb\ti_blnum");
		// -----------------------------------------------
		while (!Table1.Eof()) {
			String sskmno = Table1.GetV_Idx(idx_kmno);
			String sskmname = Table1.GetV_Idx(idx_kmname);
			String sskm = Table1.GetV_Idx(idx_km);
			// i_km is reduced to a "1" flag. Only subjects with a non-empty i_km are added to lst.
			if (!sskm.equals("")) {
				sskm = "1";
			}
			String ssjd = Table1.GetV_Idx(idx_jd).trim();
			String sswb = Table1.GetV_Idx(idx_wb);
			String ssnum = Table1.GetV_Idx(idx_num);

			String ss = sskmno + "\t" + sskmname;
			// Each Rep_Bg value string begins with a tab, so column 0 is empty and columns 1 to 6
			// hold i_jall, i_dall, i_jd, i_l, i_wb and i_num.
			int idx = Str_In_List_Idx(sskmno, lstbg);

			if (idx >= 0) {
				String ss1 = lstbg1.get(idx);
				String jd1 = TabStr(ss1, 3).trim();
				ss += "\t" + TabStrF(ss1, 1);
				ss += "\t" +TabStrF(ss1, 2);
				ss += "\t" +ssjd;
				// When the stored direction matches the subject's direction the amounts are
				// copied. Otherwise they are negated, so a bg row with i_jd "贷" and i_l 500 on a
				// "借" subject shows -500.
				if (jd1.equalsIgnoreCase(ssjd)) {
					ss += "\t" + TabStrF(ss1, 4);
					ss += "\t" +TabStrF(ss1, 5);
					// 外币&数量
					ss += "\t" +TabStrF(ss1, 6);
				} else {
					// 如异向
					String ss2 = TabStr(ss1, 4);
					double aa = StrToFloatDef(ss2, 0.0);
					ss2 = DoubleToStr(-aa);
					ss += "\t" +ss2;
					ss2 = TabStr(ss1, 5);
					aa = StrToFloatDef(ss2, 0.0);
					ss2 = DoubleToStr(-aa);
					ss += "\t" +ss2;
					// 外币&数量
					ss2 = TabStr(ss1, 6);
					aa = StrToFloatDef(ss2, 0.0);
					ss2 = DoubleToStr(-aa);
					ss += "\t" + ss2;
				}
				ss += "\t" + sskm + "\t" + sswb + "\t" + ssnum;
			} else {
				// A subject with no bg row gets only empty jall and dall columns plus its
				// direction; the remaining columns are left off.
				ss += "\t\t\t" + ssjd;
			}
			// -----------------------------------------------------
			if (sskm.equals("1")) {
				lst.add(ss);
			}
			Table1.Next();
		}
	}

	public void Rep_Bg(String period, List<String> lst, List<String> lst1) 
	{
		// Both lists are cleared and then grow in step, one entry per bg row of the period, in
		// cursor order.
		lst.clear();
		lst1.clear();
		String pss=period;
		
		Table.Open("bg");
		for (boolean bl = Table.LocateV("i_period", pss); bl; bl = Table.LocateVNext("i_period", pss)) {
			String sskmno = Table.GetV("i_kmno");
			String ss = "";
			// Each value begins with a tab, which puts the amounts at columns 1 to 6 for TabStr
			// readers.
			ss += "\t"+ Table.GetV("i_jall");
			ss += "\t"+ Table.GetV("i_dall");
			ss += "\t"+ Table.GetV("i_jd");
			ss += "\t"+ Table.GetV("i_l");
			// 外币
			ss += "\t"+ Table.GetV("i_wb");
			// 数量
			ss += "\t"+ Table.GetV("i_num");
			lst.add(sskmno);
			lst1.add(ss);
		}
	}

	public void Rep_Bg_Save(String period, List<String> Data1,
			List<String> DataField) {
		// Column positions are looked up by name in DataField, so Data1 rows may arrange their
		// columns in any order.
		int i_kmno = Str_In_List_Idx("i_kmno", DataField);
		int i_jall = Str_In_List_Idx("i_jall", DataField);
		int i_dall = Str_In_List_Idx("i_dall", DataField);
		// 借贷方向
		int i_jd = Str_In_List_Idx("i_jd", DataField);
		int i_l = Str_In_List_Idx("i_l", DataField);
		int i_wb = Str_In_List_Idx("i_wb", DataField);
		int i_num = Str_In_List_Idx("i_num", DataField);

		Table.Open("bg");
		// bl says whether the cursor is on a row of this period that can be overwritten. Existing
		// rows are reused in order and new rows are appended only after they run out.
		boolean bl = Table.LocateV("i_period", period);
		int sz = Data1.size();
		for (int ii = 0; ii < sz; ii++) {
			String ss = Data1.get(ii);
			String kmno = TabStr(ss, i_kmno);
			double aajall = TabN(ss, i_jall);
			double aadall = TabN(ss, i_dall);
			// 借贷方向
			String jd = TabStr(ss, i_jd);
			double aal = TabN(ss, i_l);
			double aawb = TabN(ss, i_wb);
			double aanum = TabN(ss, i_num);

			// 如不为零,写入/添加
			if ((aajall != 0) || (aadall != 0) || (aal != 0) || (aawb != 0)
					|| (aanum != 0)) {
				if (!bl) {
					// i_period is set only on appended rows; located rows already carry it.
					Table.Append();
					Table.SetV("i_period", period);
				}
				Table.SetV("i_kmno", kmno);
				// 借贷方向
				Table.SetV("i_jd", jd);
				Table.SetV("i_jall", DoubleToStr(aajall));
				Table.SetV("i_dall", DoubleToStr(aadall));
				Table.SetV("i_l", DoubleToStr(aal));
				Table.SetV("i_wb", DoubleToStr(aawb));
				Table.SetV("i_num", DoubleToStr(aanum));
				// The cursor moves on only after a row is written, so an all-zero line leaves
				// the row under it for the next line or for the delete below.
				bl = Table.LocateVNext("i_period", period);
			}
		}
		// 重删数据
		List<String> lst = new ArrayList<String>();
		// Rows of this period still left from the cursor onward belong to no line of Data1 and are
		// removed.
		lst.add("i_period=" + period);
		Table.Del_if_to_bottom(lst);
	}

	


    //Report------------------------------------------------------s


    //转换报表格式 成 系统标准格式 pzb.. s
    public void Rep_Pz_List(String SYS_OnePZ,String period,List<String> lst) {
        // Produces one row per pzh header of the period: date, the GetPZTypeStr label, a memo,
        // i_app, i_make, i_chk, i_rec, period, type and number, with the field-name row first.
        List<String> lstb = new ArrayList<String>();
        String  fields="";
        fields+="i_date"+"\t";
        fields+="i_pz"+"\t";
        fields+="i_mem"+"\t";
        fields+="i_app"+"\t";
        fields+="i_make"+"\t";
        fields+="i_chk"+"\t";
        fields+="i_rec"+"\t";
        fields+="i_period"+"\t";
        fields+="i_type"+"\t";
        fields+="i_pzh"+"\t";

        lst.add(fields);
        boolean blOnePZ=StrToBoolean(SYS_OnePZ);
        boolean bl;
        String ss,sspzh,sstype,ss1,pss=period;

        Table1.Open("pz");
        bl=Table1.LocateV("i_period",pss);
        // lstb gets the previous "type-pzh=i_mem" text each time the text changes between
        // consecutive pz rows, so it starts with an empty entry and the last run is added after
        // the loop.
        ss1="";
        while (bl){
            sspzh=Table1.GetV("i_pzh");
            sstype=Table1.GetV("i_type");
            ss=sstype+"-"+sspzh+"="+Table1.GetV("i_mem");
            if (!ss.equalsIgnoreCase(ss1)) {
                // A voucher whose lines carry different memos leaves one lstb entry per change.
                lstb.add(ss1);
                ss1=ss;
            }
            bl=Table1.LocateVNext("i_period",pss);
        }
        lstb.add(ss1);

        Table.Open("pzh");
        bl=Table.LocateV("i_period",pss);
        while (bl){

            sspzh=Table.GetV("i_pzh");
            sstype=Table.GetV("i_type");
            ss = Table.GetV("i_date");
            ss+="\t"+GetPZTypeStr(blOnePZ,sstype,sspzh);
            // value_In_List looks up the "type-pzh" name among those entries to fetch the memo.
            ss+="\t"+value_In_List(sstype+"-"+sspzh,lstb); //摘要
            ss+="\t"+Table.GetV("i_app");//审核
            ss+="\t"+Table.GetV("i_make");//记账
            ss+="\t"+Table.GetV("i_chk");//管理
            ss += "\t" + Table.GetV("i_rec");//出纳
            ss += "\t" + Table.GetV("i_period");
            ss+="\t"+sstype;
            ss+="\t"+sspzh;
            lst.add(ss);
            bl=Table.LocateVNext("i_period",pss);
        }
    }

    public void Subject_To_ListB(List<String> lst) {
        String ss,kmname,kmno;

        // Appends "i_kmno=i_km" for subjects with a non-empty i_km, without clearing lst, so the
        // caller must pass an empty list.
        Table.Open("subject");
        while (!Table.Eof()) {
            kmname=Table.GetV("i_km");
            if (!kmname.equals("")) {
                kmno=Table.GetV("i_kmno");
                ss=kmno+"="+kmname;
                lst.add(ss);
            }
            Table.Next();
        }
    }

    public void Rep_Pz_List_Sno(String SYS_OnePz,String period,List<String> lst) {
        // One row per pz line of the period, each carrying the date of its header. Header dates
        // are gathered first into lstb as "type-pzh=date", and subject names into lstc.
        List<String> lstb = new ArrayList<String>();
        List<String> lstc = new ArrayList<String>();
        boolean blOnePz=StrToBoolean(SYS_OnePz);

        String  fields;
        fields="i_date"+"\t";
        fields += "i_pz" + "\t";
        fields+="i_mem"+"\t";
        fields+="i_kmno"+"\t";
        fields+="i_kmname"+"\t";
        fields+="i_j"+"\t";
        fields+="i_d"+"\t";
        fields += "i_period" + "\t";
        fields+="i_type"+"\t";
        fields+="i_pzh";

        lst.add(fields);
        boolean bl;
        String ss,sspzh,sstype,ss1,pss=period;

        Table.Open("pzh");
        bl=Table.LocateV("i_period", pss);
        while (bl){
            sspzh = Table.GetV("i_pzh");
            sstype = Table.GetV("i_type");
            ss1 = Table.GetV("i_date");
            ss = sstype + "-" + sspzh + "=" + ss1;
            lstb.add(ss);
            bl = Table.LocateVNext("i_period", pss);
        }

        Subject_To_ListB(lstc);//转换科目代码

        Table1.Open("pz");
        bl=Table1.LocateV("i_period", pss);
        while (bl){

            sspzh=Table1.GetV("i_pzh");
            sstype=Table1.GetV("i_type");
            // The header date is found by the "type-pzh" name. A line whose header is missing gets
            // whatever value_In_List returns for an absent name.
            ss1=value_In_List(sstype+"-"+sspzh,lstb);
            ss=ss1;
            ss+="\t" + GetPZTypeStr(blOnePz, sstype, sspzh);
            ss+="\t"+Table1.GetV("i_mem");//摘要
            String kmno = Table1.GetV("i_kmno");
            // The name is i_km, as gathered by Subject_To_ListB.
            String kmname=value_In_List(kmno,lstc);
            ss+="\t"+kmno;
            ss += "\t" + kmname;
            ss+="\t"+Table1.GetV("i_j");
            ss+="\t"+Table1.GetV("i_d");
            ss+="\t"+pss;
            ss+="\t"+sstype;
            ss+="\t"+sspzh;
            lst.add(ss);
            bl=Table1.LocateVNext("i_period",pss);
        }
    }

    //转换报表格式 成 系统标准格式 pzb.. e



    public void Rep_MX_Bg(int period,String kmno,boolean append,String fields,List<String> lst,boolean bljd) {
        // Computes the opening balance of kmno and its children in one period from bg rows, with
        // debit counted positive. The result goes into bg_l and the i_jall and i_dall sums into
        // bg_j and bg_d. With append set, an opening row is also added to lst.
        double aa=0;

        String ss,sskmno,ssjd;
        double aa1;

        Table.Open("bg");
        String pss=String.valueOf(period);

        boolean bl=Table.LocateV("i_period",pss);
        int ll=kmno.length();

        while (bl){
            sskmno = Table.GetV("i_kmno");
            // Codes are cut to the length of kmno, so kmno "1002" also collects "100201" and
            // "100202".
            sskmno=SubStr(sskmno,0,ll);
            if (sskmno.equalsIgnoreCase(kmno)) {
                ssjd = Table.GetV("i_jd");
                aa1 = Table.GetN("i_l");
                // For example, rows 1002 "借" 300 and 100201 "贷" 50 give 250.
                if (ssjd.equalsIgnoreCase("借")) aa+=aa1; else aa-=aa1;
                bg_j += Table.GetN("i_jall");
                bg_d += Table.GetN("i_dall");
            }

            bl=Table.LocateVNext("i_period",pss);
        }

        if (append) {
            ss = "";
            // TabStrSet_F places each value in the column named in fields, so the row lines up
            // with the header Rep_MX wrote.
            ss = TabStrSet_F(ss, fields, "i_mem", "期初余额");
            if (bljd) {
                // With bljd, the sign turns into a direction word and a positive amount, for
                // example -80 becomes "贷" 80; a zero balance gets "平" and no amount.
                if (aa > 0) {
                    ss = TabStrSet_F(ss, fields, "i_jd", "借");
                    ss = TabStrSet_F(ss, fields, "i_l", f_s(aa));
                } else if (aa < 0) {
                    ss = TabStrSet_F(ss, fields, "i_jd", "贷");
                    ss = TabStrSet_F(ss, fields, "i_l", f_s(-aa));
                } else if (aa == 0) {
                    ss = TabStrSet_F(ss, fields, "i_jd", "平");
                }
            } else {
                ss = TabStrSet_F(ss, fields, "i_l", f_s(aa));
            }
            ss=TabStrSet_F(ss, fields, "i_j", f_s(bg_j));
            ss=TabStrSet_F(ss, fields, "i_d", f_s(bg_d));
            lst.add(ss);
        }

        bg_l=aa;
    }


    //List_Pzh Sort
    public void Order_Pzh(int period) {
        if (List_Pzh_Name!=String.valueOf(period)) { //如果此期间未排序过，则排序并存储下来
            // Rows of "period\ttype\tpzh\tdate" for the period's pzh headers, read through TabTmp
            // so Table is not moved, then sorted.
            List_Pzh_Name=String.valueOf(period);
            String pss,ss;

            List_Pzh.clear();
            TabTmp.Open("pzh");
            pss=String.valueOf(period);
            boolean bl=TabTmp.LocateV("i_period",pss);
            while (bl){
                ss = TabTmp.GetV("i_period");
                ss+="\t"+TabTmp.GetV("i_type");
                ss+="\t"+TabTmp.GetV("i_pzh");
                ss+="\t"+TabTmp.GetV("i_date");
                List_Pzh.add(ss);
                bl=TabTmp.LocateVNext("i_period",pss);
            }
            Sort(List_Pzh);
        }
    }

    public String Find_PZ_Date_N(String period,String pztype,String pzh,List<String> lst) {
        // Linear scan of List_Pzh rows "period\ttype\tpzh\tdate". The first row whose three keys
        // equal the arguments, ignoring case, gives its date; otherwise "". Keys are compared as
        // text, so "03" does not match "3".
        String Result="";
        String ss,ss1,ss2,ss3;
        int sz=lst.size();
        for (int ii=0;ii<sz;ii++){
            ss=lst.get(ii);
            ss1=TabStr(ss,0);
            ss2=TabStr(ss,1);
            ss3=TabStr(ss,2);
            if (ss1.equalsIgnoreCase(period)&&ss2.equalsIgnoreCase(pztype)&&ss3.equalsIgnoreCase(pzh)) {
                Result=TabStr(ss, 3);
                break;
            }
        }
        return Result;
    }

    //Crdit Order

    public String Find_O_Kmno(String period,String pztype,String pzh) {
        // Finds the counterpart subject of the line Table is on: first the nearest earlier line of
        // the same voucher through LocateLast, otherwise the nearest later one through LocateNext.
        String kmno1,kmno2,Result;
        boolean bl;
        List<String>  lst=new ArrayList<String>();
        kmno1="";
        Result="";
        bl_Muti_OKM=false;

        // FixPo is called first and BackPo on every way out, so the search works on the same Table
        // that Rep_MX_PZ is walking.
        Table.FixPo();
        lst.add("i_period=" + period);
        lst.add("i_type="+pztype);
        lst.add("i_pzh="+pzh);
        bl = Table.LocateLast(lst);
        while (bl) {
            kmno2 = Table.GetV("i_kmno");
            if (kmno1.equalsIgnoreCase(kmno2)) {
                bl = Table.LocateLast(lst);
            } else {
                Result = Table.GetV("i_kmno"); //if not same kmno
                // A second earlier line sets bl_Muti_OKM, which the caller shows by appending "等".
                if (Table.LocateLast(lst)) bl_Muti_OKM=true; //has Kmno1 above Kmno2
                Table.BackPo();
                return Result;
            }
        }
        Table.BackPo();

        // The forward search runs only after BackPo, which comes after the backward search has
        // found nothing.
        bl=Table.LocateNext(lst);
        while (bl) {
            kmno2 = Table.GetV("i_kmno");
            if (!kmno1.equalsIgnoreCase(kmno2)) {
                Result=Table.GetV("i_kmno"); //if not same kmno
                if (Table.LocateNext(lst)) bl_Muti_OKM = true; //has Kmno1 above Kmno2
                Table.BackPo();
                return Result;
            }
            bl=Table.LocateNext(lst);
        }
        Table.BackPo();
        return Result;
    }

    public String Find_KmName(String kmno) {
        // Looks up i_km through TabTmp, so Table's position in the caller's loop is not moved.
        // Returns "" for an unknown code.
        TabTmp.Open("subject");
        if (TabTmp.LocateV("i_kmno",kmno))
            return TabTmp.GetV("i_km"); else return "";
    }

    //Crdit Order

    public boolean Rep_MX_PZ(boolean SYS_OnePZ,int period, String kmno,boolean blokm,String fields,List<String> lst,boolean bljd) {
        // Appends one detail row per pz line of the period whose code starts with kmno, and
        // returns whether any line matched.
        String ss,ss1;
        String ssperiod,ssmem = "",sstype,sspzh,sskmno;
        String ssokm;
        boolean Result=false;

        double aa;
        aa = 0;

        String pss;
        int ll;
        boolean bl;

        // bg_l must already hold the opening balance from Rep_MX_Bg, and List_Pzh must hold this
        // period's headers from Order_Pzh.
        Table.Open("Pz");
        pss=String.valueOf(period);

        bl=Table.LocateV("i_period",pss); //find the Mn
        ll=kmno.length();

        while (bl){
            sskmno = Table.GetV("i_kmno");
            ss1 = Table.GetV("i_mem");
            // The last non-empty i_mem seen on any line of the period is carried forward, so a
            // line with an empty memo shows the memo of an earlier line.
            if (!ss1.equals("")) {
                ssmem = ss1;
            }

            sskmno = SubStr(sskmno, 0, ll); //科目代码可能有两个层次
            if (sskmno.equalsIgnoreCase(kmno)) {
                Result = true;
                sspzh = Table.GetV("i_pzh");
                ssperiod = Table.GetV("i_period");
                sstype = Table.GetV("i_type");

                double aaj = Table.GetN("i_j");
                // j_this and d_this are never zeroed here, while j_all and d_all are zeroed by
                // Rep_MX for each period.
                j_this += aaj;
                double aad = Table.GetN("i_d");
                d_this += aad;
                j_all += aaj;
                d_all += aad;

                ss = "";
                ss = TabStrSet_F(ss, fields, "i_mem", ssmem);
                ss = TabStrSet_F(ss, fields, "i_j", f_s(aaj));
                ss = TabStrSet_F(ss, fields, "i_d", f_s(aad));

                // The balance runs line by line: opening 250, then a line with i_j 100 gives 350
                // and a line with i_d 400 gives -50, shown as "贷" 50 when bljd is set.
                bg_l=bg_l+aaj-aad;
                if (bljd) {
                    if (bg_l > 0) {
                        ss = TabStrSet_F(ss, fields, "i_jd", "借");
                        ss = TabStrSet_F(ss, fields, "i_l", f_s(bg_l));
                    } else if (bg_l < 0) {
                        ss = TabStrSet_F(ss, fields, "i_jd", "贷");
                        ss = TabStrSet_F(ss, fields, "i_l", f_s(-bg_l));
                    } else if (bg_l == 0) {
                        ss = TabStrSet_F(ss, fields, "i_jd", "平");
                    }
                } else {
                    ss = TabStrSet_F(ss, fields, "i_l", f_s(bg_l));
                }

                // The date comes from the sorted header list, not from the pz row.
                ss1 = Find_PZ_Date_N(ssperiod, sstype, sspzh,List_Pzh);
                ss = TabStrSet_F(ss, fields, "i_date", ss1);
                ss = TabStrSet_F(ss, fields, "i_pzh", sspzh);
                ss = TabStrSet_F(ss, fields, "i_period", ssperiod);
                ss = TabStrSet_F(ss, fields, "i_type", sstype);

                if (blokm) {
                    // The counterpart lookup uses the line's own period, type and number; the
                    // counterpart's i_km follows its code.
                    ssokm = Find_O_Kmno(ssperiod, sstype, sspzh);
                    ss1 = Find_KmName(ssokm);
                    if (bl_Muti_OKM) ss1 += "等";
                    ss=TabStrSet_F(ss, fields, "i_okm", ssokm + ss1);
                }

                ss = TabStrSet_F(ss, fields, "i_mode", Table.GetV("i_mode"));
                ss = TabStrSet_F(ss, fields, "i_modeno", Table.GetV("i_modeno"));
                ss1 = GetPZTypeStr(SYS_OnePZ, sstype, sspzh);
                ss = TabStrSet_F(ss, fields, "i_pz", ss1);

                lst.add(ss);
                bl_Km_Occur = true;
            }
            bl=Table.LocateVNext("i_period",pss);
        }

        bg_l = aa;
        return Result;
    }

    /**
     * Builds a ledger of one code over periods bgperiod to period: a header row, the opening row
     * of the first period, each period's lines, and, for periods with lines, a 本期合计 row and a 本年累计
     * row.
     */
    public void  Rep_MX(String SYS_OnePZ,String bgperiod, String period, String kmno,String blokm,String bljd,List<String> lst) {

        //不含等级的明细部分
        String fields;

        // These names fix the column order used by every TabStrSet_F call in the report.
        fields="i_date"+"\t";
        fields+="sys_sum"+"\t";
        fields+="i_period"+"\t";
        fields+="i_pzh"+"\t";
        fields+="i_pz"+"\t";
        fields+="i_type"+"\t";
        fields+="i_mem"+"\t";
        fields+="i_j"+"\t";
        fields+="i_d"+"\t";
        fields+="i_l"+"\t";
        fields+="i_jd"+"\t";
        fields+="i_mode"+"\t";
        fields+="i_modeno"+"\t";
        fields+="i_okm";

        lst.add(fields);

        bg_l = 0;
        bg_j = 0; bg_d = 0; j_all = 0; d_all = 0;
        boolean bl=true;
        bl_Km_Occur = false;

        // Non-numeric period text becomes 0 through StrToIntDef. If bgperiod is above period,
        // nothing follows the header row.
        int i_bgperiod=StrToIntDef(bgperiod,0),i_period=StrToIntDef(period,0);
        int pi;
        String ss;
        boolean blmx;

        for (int period1=i_bgperiod;period1<=i_period;period1++) {
            // Every period starts from its own stored bg opening balance rather than from the
            // previous period's running balance.
            bg_l = 0;
            bg_j = 0; bg_d = 0; j_all = 0; d_all = 0;
            pi=period1;
            // bl is true only on the first pass, so only the first period gets an opening row.
            Rep_MX_Bg(pi,kmno,bl,fields,lst,StrToBoolean(bljd));
            Order_Pzh(pi);//List_Pzh排序
            blmx=Rep_MX_PZ(StrToBoolean(SYS_OnePZ),pi,kmno,StrToBoolean(blokm),fields,lst,StrToBoolean(bljd));
            bl=false;

            if (blmx) {
                ss = "";
                // The "1" in sys_sum marks the total rows for the report's merged-total handling.
                ss = TabStrSet_F(ss, fields, "sys_sum", "1"); //合并计算 参数
                ss = TabStrSet_F(ss, fields, "i_mem", "本期合计");
                ss = TabStrSet_F(ss, fields, "i_j", f_s(j_all));
                ss = TabStrSet_F(ss, fields, "i_d", f_s(d_all));
                lst.add(ss);

                ss = "";
                ss = TabStrSet_F(ss, fields, "sys_sum", "1"); //合并计算 参数
                ss = TabStrSet_F(ss, fields, "i_mem", "本年累计");
                // For example, an opening i_jall of 400 and period debits of 200 give a 本年累计 debit
                // of 600.
                ss = TabStrSet_F(ss, fields, "i_j", f_s(j_all + bg_j));
                ss = TabStrSet_F(ss, fields, "i_d", f_s(d_all + bg_d));
                lst.add(ss);
            }

        }
    }


    public String ReportFormat(String repname) {
        // The report layout text is kept in i_note of the Base1 row whose i_name is repname. Error
        // messages are stored the same way under "ErrMsg".
        Table1.Open("base1");
        Table1.LocateV("i_name", repname);
        String ss = Table1.GetV("i_note");
        return ss;
    }

    public void Order_Bg(int period,List<String> lst) {
      String pss,sskmno,ssjd,ssl,ssjall,ssdall;
      String ss;

      // Rows of "kmno\tjd\tl\tjall\tdall" for one period, sorted. GetReportData_BG_N reads a
      // contiguous run of codes sharing a prefix, so it relies on this sort.
      lst.clear();
      Table1.Open("bg");
      pss=String.valueOf(period);

      boolean bl=Table1.LocateV("i_period",pss);
      while (bl){

          sskmno = Table1.GetV("i_kmno");
          ssjd = Table1.GetV("i_jd");
          ssl = Table1.GetV("i_l");
          ssjall = Table1.GetV("i_jall");
          ssdall = Table1.GetV("i_dall");

          ss = sskmno + "\t" + ssjd + "\t" + ssl+ "\t"+ssjall+ "\t"+ssdall;
          lst.add(ss);

          bl=Table1.LocateVNext("i_period",pss);
      }

      
      Sort(lst);
    }

    
    public void Order_Pz(int period,List<String> lst) {
        String kmno,ssj,ssd;
        String ss,pss;

        // Rows of "kmno\tj\td" for every pz line of the period, sorted for the same prefix-run
        // lookups in GetReportData_PZ_N.
        lst.clear();
        Table1.Open("pz");
        pss=String.valueOf(period);

        boolean bl=Table1.LocateV("i_period",pss);
        while (bl){
            kmno = Table1.GetV("i_kmno");
            ssj = Table1.GetV("i_j");
            ssd = Table1.GetV("i_d");
            ss = kmno + "\t" + ssj + "\t" + ssd;
            lst.add(ss);
            bl=Table1.LocateVNext("i_period",pss);
        }

        Sort(lst);
    }

    
    public int YM_To_Period(int yy,int mm,List<String> Period_ListC) {
        // Each Period_ListC entry is "y1,m1=y2,m2". Both ends and the asked month are turned into
        // y*100+m and compared, and the 1-based index of the first entry containing the month is
        // returned, or -1. For example, "2012,3=2012,5" holds 2012 and month 4, because 201204
        // lies in 201203..201205, giving period 1.
        int Result=-1,ii,ye1,mn1,ye2,mn2;
        String ss,ss1,ssv,ssn;

        for (ii=0;ii< Period_ListC.size();ii++){
            ss=Period_ListC.get(ii);
            ss1=Str_Left("=",ss);
            ssn=Str_Left(",",ss1);
            ssv=Str_Right(",",ss1);
            ye1=StrToIntDef(ssn,0);
            mn1=StrToIntDef(ssv,0);

            ss1=Str_Right("=",ss);
            ssn=Str_Left(",",ss1);
            ssv=Str_Right(",",ss1);
            ye2=StrToIntDef(ssn,0);
            mn2=StrToIntDef(ssv,0);

            ye1=ye1*100+mn1;
            ye2=ye2*100+mn2;

            int ye=yy*100+mm;

            if ((ye>=ye1)&&(ye<=ye2)) {
                Result=ii+1; //period=ii+1
                break;
            }
        }
        return Result;
    }

    
    public int Period_To_M(int yy,int pe,List<String> Period_ListC) {
        // Returns the start month of period pe from its Period_ListC entry; yy is not used. For
        // example, "2012,3=2012,5" as period 1 gives 3. A period outside the list gives -1.
        int Result=-1;
        int ii=pe-1;

        if ((ii>=0)&&(ii< Period_ListC.size())) {
            String ss = Period_ListC.get(ii);
            String ss1 = Str_Left("=", ss);
            String ssv = Str_Right(",", ss1);
            int mn1 = StrToIntDef(ssv, 0);
            Result = mn1;
        }
        return Result;
    }

    //Report



	public String GetReportData_XJ_Year(String pelst,String xjno){
		// pelst holds "i_period=n" lines, and Locate_OR visits pz lines of any of those periods.
		// Lines whose i_assetno equals xjno, ignoring case, add both i_j and i_d, so a flow item's
		// debits and credits add up rather than cancel.
		List<String> lstb=new ArrayList<String>();
		TextToList(pelst,lstb);
		Table1.Open("pz");
		boolean bl = Table1.Locate_OR(lstb);  
		double aa = 0.0;
		while(bl){
			String ss = Table1.GetV("i_assetno");  
			if(ss.equalsIgnoreCase(xjno)){
				double aa1 = Table1.GetN("i_j");  
				double aa2 = Table1.GetN("i_d"); 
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
		// The result is the period number, or -1 when no period covers the month; "上期" in period 1
		// also gives -1.
		int Result = -1;
		if(str.equalsIgnoreCase("上期")){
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
		// Sums i_j plus i_d over pz lines of one period with this exact i_assetno, then rounds
		// with myR and formats with f_s.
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
		// vname reads "kmno.cmd.qualifier", where the qualifier may be empty. The answer is
		// "vname=value", or "" when nothing applies.
		String Result = "";
		//vname格式：科目编号.命令.期间限定
		String kmno = Str_Left(".",vname);
		String ss = Str_Right(".",vname);
		String sse=Str_Right( ".",ss);
		ss= Str_Left(".", ss);
		if(ss.equalsIgnoreCase("现金流量")){
			int ipe = StrToIntDef(period,0);
			int nyear = vi(SYS_Year);
			// npe is the start month of the current period and bounds the months summed for
			// year-to-date flows.
			int npe = Period_To_M(nyear,ipe,lst);
			String pelst="";
			int lastpe=0;
			if(sse.equals("")){
				if(SYS_FlowOnlyOne.equals("1")){
					Result=vname+"="+GetReportData_XJ(i_s(ipe), kmno);
				}
				else{
					// Months 1 to npe are turned into distinct period numbers. With three-month
					// periods starting in January and npe 4, months 1 to 4 give periods 1, 1, 1
					// and 2, listed as "i_period=1" and "i_period=2"; months with no period (-1)
					// are skipped.
					for(int ii=1;ii<=npe;ii++){
						int pe = YM_To_Period(nyear,ii,lst);
						if(pe != lastpe){
							if(pe!=-1)pelst += "i_period="+String.valueOf(pe)+"\r\n";
							lastpe = pe;
						}
					}
					Result=vname+"="+GetReportData_XJ_Year(pelst, kmno);
				}
			}else if(sse.equalsIgnoreCase("本年")){
				// "本年" always takes the year-to-date path, whatever SYS_FlowOnlyOne says.
				for(int ii=1;ii<=npe;ii++){
					int pe = YM_To_Period(nyear,ii,lst);
					if(pe != lastpe){
						if(pe!=-1)pelst += "i_period="+String.valueOf(pe)+"\r\n";
						lastpe = pe;
					}
				}
				Result=vname+"="+GetReportData_XJ_Year(pelst, kmno);
			}else{
				// Any other qualifier goes through Str_To_Period; a result of 0 or less leaves
				// Result empty.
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
			// Any other command reads balances. A qualifier naming another period is turned into a
			// period number, and 0 or less returns "".
			int pe = StrToIntDef(period, 0);
			if(!sse.equals("")){
				pe = Str_To_Period(sse,vi(period),vi(SYS_Year),lst);
				if(pe<=0){
					return Result;
				}
			}
			// A cell of another period reads that period's rows; the current period's are put
			// back for the next cell.
			if(pe!=StrToIntDef(period, 0)){
				Order_Bg(pe,List_Bg);
				Order_Pz(pe,List_PZ);
			}
			Result = GetReport_Data_V_One(pe
				,SYS_AutoGetLeft,SYS_NewRuler,kmno, ss, sse);
			if(pe!=StrToIntDef(period, 0)){
				Order_Bg(StrToIntDef(period, 0),List_Bg);
				Order_Pz(StrToIntDef(period, 0),List_PZ);
			}
		}
		return Result;
	}

	public String GetKmJD(String kmno){
		// Returns the subject's i_jd, or the text "nil" when the code is absent, which
		// GetReport_Data_V_One treats as "no such subject".
		Table.Open("subject");
		if(Table.LocateV("i_kmno",kmno)){
			return Table.GetV("i_jd");
		}
		return "nil";
	}

	/*
	"记账"表借贷数据组合，得到实际余额
	*/
	public double GetReportData_BG_N(String kmno,List<String> lst){
		// Over the sorted List_Bg run whose codes start with kmno, sums i_l with "贷" rows negative
		// and adds columns 3 and 4 to j_all and d_all. It stops at the first code outside the
		// prefix, so List_Bg must come from Order_Bg.
		double aa = 0.0;
		String ss,sskmno;
		int ll = kmno.length();
		int bg = -1;
		for(int ii=0;ii < lst.size();ii++){
			ss = lst.get(ii);
			sskmno = TabStr(ss,0);
			// For example, kmno "1002" matches "1002" and "100201" but stops at "1003".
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
			// A code with no bg row returns 0 and leaves j_all and d_all as they were.
			aa=myR(aa);
		}
		return aa;
	}

	public double GetReportData_PZ_N(
		String SYS_AutoGetLeft,
		String SYS_NewRuler,String kmno,List<String> lst){
		// Over the sorted List_PZ run whose codes start with kmno, j_this and d_this collect
		// debits and credits and the result is their difference; List_PZ must come from Order_Pz.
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
				// aa2 ends up as the net amount of the last line in the run, which the
				// SYS_AutoGetLeft branch uses.
				aa2 = aa1;	//借方金额
				j_this=j_this+aa1;//本期借方金额合计
				aa1 = vf(TabStr(ss,2));//贷方金额
				aa2 = aa2 - aa1;
				d_this=d_this+aa1;//本期贷方金额合计
				aa = aa + aa2;
			}
			if(SYS_AutoGetLeft.equalsIgnoreCase("1")){
				// 按科目编号首位扣除最后一笔发生额
				ss =SubStr(kmno, 0,1);   
				if(SYS_NewRuler.equalsIgnoreCase("1")){
					// For example, lines with nets +100, +50 and -150 give 0; with the rule on and
					// a code starting with "6" (or "5" without SYS_NewRuler) the last net is taken
					// off, giving 150.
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
		// Turns one command into "kmno.command[.qualifier]=value". Opening figures come from
		// List_Bg and period figures from List_PZ, and amounts are signed by the subject's
		// direction, negated for subjects not marked "借". Unknown commands return "".
		String Result="";
		double aa = 0.0;
		j_all = 0.0;
		d_all = 0.0;
		// The result's name is the cell's own "kmno.cmd.qualifier", so the qualifier keeps its dot.
		if(!sse.equals(""))sse="."+sse;
		String ssjd = GetKmJD(kmno);
		if(ssjd.equalsIgnoreCase("nil"))return Result;
		//记账数据组合，返回对应科目的实际余额
		aa = GetReportData_BG_N(kmno,List_Bg);
		j_all=myR(j_all);
		d_all=myR(d_all);
		double bgleft=aa;
		
		if(cmd.equalsIgnoreCase("期初余额")){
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
				// From here the commands need period figures. For example, j_this 200 and d_this
				// 50 give a 本期发生 of 150 on a "借" subject.
				aa = myR(j_this-d_this);
				if(cmd.equalsIgnoreCase("本期发生"))
				{
					if(ssjd.equalsIgnoreCase("借"))Result=kmno+".本期发生"+sse+"="+DoubleToStr(aa);
					else Result=kmno+".本期发生"+sse+"="+DoubleToStr(-aa);
				}
				else{
					// j_all and d_all switch meaning here: opening year totals plus this period's
					// totals. For example, 400+200 and 100+50 give 600 and 150.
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
						// Closing balance with debit positive. For example, bgleft 1000 plus 200
						// less 50 gives 1150, and 年初数 is 1150-600+150 = 700.
						aa = myR(j_this+bgleft-d_this);
						if(cmd.equalsIgnoreCase("年初数"))
						{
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
		// Fills List_Bg and List_PZ for the current period once, then replaces each non-empty
		// entry of lst in place with its "name=value" answer. Entries that yield nothing become
		// "".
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
				// plst, built from period_list, gives the Period_ListC entries that map months to
				// periods.
				ssv = GetReport_Data_V(SYS_FlowOnlyOne,SYS_AutoGetLeft,
				SYS_NewRuler,period,SYS_Year,ss,plst);
				lst.set(j, ssv);
			}
		}
	}	
	

	public String ReadBaseInfo(){
		String info;
		// Returns i_note of the Base1 row named "建帐信息", or "" when it is missing. OpenData sends
		// its lines out with the "IF=" prefix.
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
		// Returns the Base1 row "科目及基本信息". OpenData sends it out as "KMIF=" lines.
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
		// Reads the same Base1 row as ReadKMBaseInfo. OpenData sends it out a second time, as
		// "KM=" lines.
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
		// One "i_name\ti_mima\ti_power" line per MyUser row. The text is also split into
		// W_cli.Operator_List as a side effect.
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
		TextToList(cmd,W_cli.Operator_List);
		return  cmd;
	}
	public String ReadPeriod(){
		// One line per Period row, "n=i_year,i_period=i_modify", where n counts rows from 1 in
		// table order. ReadPeriodB, PeriodStop and Conversion_Period_To parse this form.
		String cmd="";
		Table.Open("Period");
		boolean bl=Table.Eof();
		int pi=1;
		while(!bl){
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
		// Packs everything OpenDataB needs into one text, each line prefixed by its source: IF,
		// KMIF, KM, OP, PE and MSG.
		List<String> lst = new ArrayList<String>();
		List<String> lstb=new ArrayList<String>();
		// db is opened here, so later calls on the cursors use this file.
		db.Open(dbname);
		ss = ReadBaseInfo();
		TextToList(ss,lstb);
		for(ii=0;ii < lstb.size();ii++){
			ss1 = lstb.get(ii);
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
		// The stored message codes are read from the Base1 row "ErrMsg", which Msg_Del_All also
		// rewrites.
		ss = ReportFormat("ErrMsg");
		TextToList(ss,lstb);
		for(ii=0;ii < lstb.size();ii++){
			ss1 = lstb.get(ii);
			lst.add("MSG="+ss1);
		}
		return  ListToText(lst);
	}


	/**
	 * 读入帐套基本信息(单位、科目级次、币种等)，并补全未设置的科目级次
	 * 
	 * @param txt
	 *            基本信息文本，每行为 名称=值
	 */
	public void ReadBaseInfo(String txt) {
		String ssn;
		String ssv;
		int ll;
		int ii;
		int la;
		int wd;

		String[] tss;
		String ss;
		// Lines are "name=value" split on "\r\n". Unknown names are ignored, and names missing
		// from the text leave the W_cli values as they were.
		tss = txt.split("\r\n");
		ll = tss.length;
		for (ii = 0; ii < ll; ii++) {
			ss = tss[ii];
			ssn = Str_Left("=", ss);
			ssv = Str_Right("=", ss);
			if (str_EQ(ssn, "User")) { // 帐套全称
				W_cli.SYS_User = ssv;
			} else if (str_EQ(ssn, "KMGrade0")) { // 科目级次
				W_cli.PUB_KMGrade[0] = vi(ssv);
			} else if (str_EQ(ssn, "KMGrade1")) { // 科目级次
				W_cli.PUB_KMGrade[1] = vi(ssv);
			} else if (str_EQ(ssn, "KMGrade2")) { // 科目级次
				W_cli.PUB_KMGrade[2] = vi(ssv);
			} else if (str_EQ(ssn, "KMGrade3")) { // 科目级次
				W_cli.PUB_KMGrade[3] = vi(ssv);
			} else if (str_EQ(ssn, "KMGrade4")) { // 科目级次
				W_cli.PUB_KMGrade[4] = vi(ssv);
			} else if (str_EQ(ssn, "KMGrade5")) { // 科目级次
				W_cli.PUB_KMGrade[5] = vi(ssv);
			} else if (str_EQ(ssn, "MoneyCode")) { // 币种代码
				W_cli.PUB_MoneyCode = ssv;
			} else if (str_EQ(ssn, "MoneyName")) { // 币种名称
				W_cli.PUB_MoneyName = ssv;
			} else if (str_EQ(ssn, "NewRuler")) { // 新会计制度
				W_cli.SYS_NewRuler = StrToBoolean(ssv);
			} else if (str_EQ(ssn, "OnePZ")) {
				W_cli.SYS_OnePZ = StrToBoolean(ssv);
			}

		}
		// 未设置的级次按上一级的长度补齐，总长度不超过15
		la = W_cli.PUB_KMGrade[0];
		// Missing levels are filled from the previous level's length, capped so the total does not
		// pass 15. For example, grade 0 of 4 with grades 1 to 5 unset gives 4, 4 and 3, which
		// reaches 15, and then leaves grades 4 and 5 at 0.
		ll = la;
		for (ii = 1; ii <= 5; ii++) {
			if (W_cli.PUB_KMGrade[ii] <= 0) {
				wd = 15 - ll;
				if (wd > 0) {
					if (wd > la) {
						W_cli.PUB_KMGrade[ii] = la;
					} else {
						W_cli.PUB_KMGrade[ii] = wd;
					}
				}
			}
			la = W_cli.PUB_KMGrade[ii];
			ll = ll + la;
		}

	}

	/**
	 * 从预定义的数值给科目赋值 后期没有文件 也能使用
	 */
	public void Set_Default_KM() {
		// With a four-digit first level the codes depend on SYS_NewRuler; any other first-level
		// length gets the three-digit set. ReadBaseInfo must therefore run before this.
		if (W_cli.PUB_KMGrade[0] == 4) {
			if (W_cli.SYS_NewRuler) {
				W_cli.SYS_KM_XJ = "1001";
				W_cli.SYS_KM_YHCK = "1002";
				W_cli.SYS_KM_BNLR = "4103";
				W_cli.SYS_KM_LJZJ = "1602";
				W_cli.SYS_KM_YFGZ = "2211";
			} else {
				W_cli.SYS_KM_XJ = "1001";
				W_cli.SYS_KM_YHCK = "1002";
				W_cli.SYS_KM_BNLR = "3131";
				W_cli.SYS_KM_LJZJ = "1502";
				W_cli.SYS_KM_YFGZ = "2151";
			}
		} else {
			W_cli.SYS_KM_XJ = "101";
			W_cli.SYS_KM_YHCK = "102";
			W_cli.SYS_KM_BNLR = "321";
			W_cli.SYS_KM_LJZJ = "165";
			W_cli.SYS_KM_YFGZ = "211";
		}
	}

	/**
	 * 从科目信息文件中得到科目的默认值
	 * 
	 * @param txt
	 *            科目信息文件中的全部内容
	 */
	public void ReadKMInfo(String txt) {
		String ss;
		// Empty text falls back to the built-in codes and turns automatic remainder off. Otherwise
		// each code is read from its name=value line.
		if (txt.equals("")) {
			Set_Default_KM();
			W_cli.SYS_AutoGetLeft = false;
		} else {
			W_cli.SYS_KM_XJ = v_in_text("KM_Cash", txt);
			W_cli.SYS_KM_YHCK = v_in_text("KM_Bank", txt);
			W_cli.SYS_KM_LJZJ = v_in_text("KM_Depreciation", txt);
			W_cli.SYS_KM_YFGZ = v_in_text("KM_Salary", txt);
			W_cli.SYS_KM_BNLR = v_in_text("KM_Profit", txt);
			ss = v_in_text("SYS_AutoGetLeft", txt);
			W_cli.SYS_AutoGetLeft = StrToBoolean(ss);
		}
	}

	public void ReadKMBaseInfo(String txt) { // 默认科目编码
		String ssn;
		String ssv;
		int ll;
		int ii;
		String ss;
		// Months and FlowOnlyOne are reset before parsing, so text without those names gets 1 and
		// false rather than a previous account's values.
		W_cli.SYS_Months = 1;
		W_cli.SYS_FlowOnlyOne = false;// 流水无限延展
		String tss[] = txt.split("\r\n");
		ll = tss.length;
		for (ii = 0; ii < ll; ii++) {
			ss = tss[ii];
			ssn = Str_Left("=", ss);
			ssv = Str_Right("=", ss);
			if (str_EQ(ssn, "KM_Cash")) { // 科目 现金
				W_cli.SYS_KM_XJ = ssv;
			} else if (str_EQ(ssn, "KM_Bank")) { // 科目 银行存款
				W_cli.SYS_KM_YHCK = ssv;
			} else if (str_EQ(ssn, "KM_Salary")) { // 科目 工资
				W_cli.SYS_KM_YFGZ = ssv;
			} else if (str_EQ(ssn, "KM_Profit")) { // 科目 年度利润
				W_cli.SYS_KM_BNLR = ssv;
			} else if (str_EQ(ssn, "KM_Depreciation")) { // 科目 累积折旧
				W_cli.SYS_KM_LJZJ = ssv;
			} else if (str_EQ(ssn, "SYS_NumDot")) { // 数量小数位
				W_cli.SYS_Num_Dot = vi(ssv);
			} else if (str_EQ(ssn, "SYS_WBDot")) { // 外币小数位
				W_cli.SYS_WB_Dot = vi(ssv);
			} else if (str_EQ(ssn, "SYS_AutoGetLeft")) { // 自动取余额
				W_cli.SYS_AutoGetLeft = StrToBoolean(ssv);
			} else if (str_EQ(ssn, "PUB_DefaultRecv")) {
				W_cli.PUB_DefaultRecv = ssv;
			} else if (str_EQ(ssn, "PUB_DefaultMain")) {
				W_cli.PUB_DefaultMain = ssv;
			} else if (str_EQ(ssn, "SYS_PZ_Lines")) { // 每页显示行数
				W_cli.SYS_PZ_Lines = vi(ssv);
			} else if (str_EQ(ssn, "Auto_WB_Col")) {
				W_cli.bl_Auto_WB_Col = StrToBoolean(ssv);
			} else if (str_EQ(ssn, "WareTitle")) {
				W_cli.PUB_WareTitle = ssv;
			} else if (str_EQ(ssn, "Bill_ORG")) {
				W_cli.bl_Bill_ORG = StrToBoolean(ssv);
			} else if (str_EQ(ssn, "FlowOnlyOne")) {
				W_cli.SYS_FlowOnlyOne = StrToBoolean(ssv);
			} else if (str_EQ(ssn, "Months")) { // 每期月数，限定在1到12之间
				// For example, a Months value of 0 becomes 1 and 24 becomes 12.
				W_cli.SYS_Months = vi(ssv);
				if (W_cli.SYS_Months < 1) {
					W_cli.SYS_Months = 1;
				}
				if (W_cli.SYS_Months > 12) {
					W_cli.SYS_Months = 12;
				}
			}
		}

	}

	/**
	 * 读入分期列表到W_cli.Period_List，并由最后一行得到W_cli.SYS_Period和W_cli.SYS_PeriodStop
	 * 
	 * @param txt
	 *            读入的文件内容
	 */
	public void ReadPeriodB(String txt) {
		String ssmod;
		String sspe;
		// The whole text is split into W_cli.Period_List. Only the last line sets the current
		// period and its stop flag.
		TextToList(txt, W_cli.Period_List);
		String ss = "";
		if (W_cli.Period_List.size() > 0) {
			ss = W_cli.Period_List.get(W_cli.Period_List.size() - 1);
		}
		sspe = Str_Left("=", ss);

		ss = Str_Right("=", ss);
		ss = Str_Right(",", ss);
		ssmod = Str_Right("=", ss);
		// For example, with Str_Left and Str_Right taking text before and after the first
		// separator, a last line "3=2012,5=0" gives SYS_Period 3 and the flag from "0".
		W_cli.SYS_Period = vi(sspe);
		W_cli.SYS_PeriodStop = StrToBoolean(ssmod);

	}

	/**
	 * 分期情况转换成文本格式 如2012年3个月一期，共5期，起始期从3月开始
	 * 
	 * 
	 * 则会生成 第1期:2012年3月至5月 第2期:2012年6月至8月 第3期:2012年9月至11月 第4期:
	 * 2012年12月至2013年2月 第5期:2013年3月至5月
	 * 
	 * @param bgyear
	 *            开始年
	 * @param bgmon
	 *            开始月
	 * @param months
	 *            一期的月份数目 如1 2 3 4 6 12
	 * @param count
	 *            分期的总数
	 * @param lst
	 *            存储每个分期的信息，一个分期占一行 如第1期:2012年3月至5月
	 * @param lstb
	 *            内部使用的存储原始数据
	 */
	public void Period_Conversion(int bgyear, int bgmon, int months, int count, List<String> lst, List<String> lstb) {
		int yy;
		int yy2 = 0;
		int mm;
		int mm2 = 0;
		// lst gets the display line of each period and lstb the machine form "y1,m1=y2,m2" that
		// YM_To_Period and Period_To_M parse.
		lst.clear();
		lstb.clear();
		String ss;
		int ct = 0;
		yy = bgyear;
		mm = bgmon;
		if (months > 1) {
			yy2 = bgyear;
			// The first period's end month wraps into the next year. For example, three months
			// from November end in 2013,1.
			mm2 = bgmon + months - 1;
			if (mm2 > 12) {
				yy2++;
				mm2 = mm2 - 12;
			}
		}

		while (ct < count) {
			if (months > 1) {
				if (yy2 != yy) {
					ss = "第" + i_s(ct + 1) + "期:" + i_s(yy) + "年" + i_s(mm) + "月至" + i_s(yy2) + "年" + i_s(mm2) + "月";
				} else {
					ss = "第" + i_s(ct + 1) + "期:" + i_s(yy) + "年" + i_s(mm) + "月至" + i_s(mm2) + "月";
				}
			} else {
				ss = "第" + i_s(ct + 1) + "期:" + i_s(yy) + "年" + i_s(mm) + "月";
				// Single-month periods end where they start, for example "2012,3=2012,3".
				yy2 = yy;
				mm2 = mm;
			}
			lst.add(ss);
			lstb.add(i_s(yy) + "," + i_s(mm) + "=" + i_s(yy2) + "," + i_s(mm2));
			ct++;
			if (months > 1) {
				// The next start moves on by whole periods, wrapping the month past 12 into the
				// next year before the new end is computed.
				mm = mm + months;
				if (mm > 12) {
					mm = mm - 12;
					yy++;
				}
				mm2 = mm + months - 1;
				yy2 = yy;
				if (mm2 > 12) {
					yy2++;
					mm2 = mm2 - 12;
				}
			} else {
				mm++;
				if (mm > 12) {
					mm = 1;
					yy++;
				}
			}
		}
	}

	// 按Period_List首期的起始年月生成Period_ListB和Period_ListC
	public void Conversion_Period_To() {
		String ssyy;
		String ssmm;
		// The first Period_List line "1=2012,3=0" gives year "2012" and month "3". Periods are
		// counted from there, SYS_Months long, one per Period_List line.
		String ss = ls(W_cli.Period_List, 0);
		ss = Str_Right("=", ss);
		ssyy = Str_Left(",", ss);
		ss = Str_Right(",", ss);
		ssmm = Str_Left("=", ss);
		Period_Conversion(vi(ssyy), vi(ssmm), W_cli.SYS_Months, W_cli.Period_List.size(), W_cli.Period_ListB, W_cli.Period_ListC);

	}

	// 将Msg_ListB中的消息代码转换成文字存入Msg_List
	public void Msg_Code_To_Str() {
		// Codes come as "period=code" in Msg_ListB. Unknown codes and period numbers not above 0
		// add nothing, and any code from 111 up adds one closing line at the end. For example,
		// "3=121" gives "第3期:凭证修改".
		W_cli.Msg_List.clear();
		String ss;
		String ssn;
		String ssv;
		boolean bl = false;
		for (int ii = 0; ii < W_cli.Msg_ListB.size(); ii++) {
			ss = W_cli.Msg_ListB.get(ii);
			ssn = Str_Left("=", ss);
			ssv = Str_Right("=", ss);
			if (str_EQ(ssv, "10")) {
				ss = "期初数据不平衡";
			} else if (str_EQ(ssv, "111")) {
				bl = true;
				ss = "期初数据改动";
			} else if (str_EQ(ssv, "121")) {
				bl = true;
				ss = "凭证修改";
			} else if (str_EQ(ssv, "131")) {
				bl = true;
				ss = "部门期初数修改";
			} else if (str_EQ(ssv, "132")) {
				bl = true;
				ss = "员工期初数修改";
			} else if (str_EQ(ssv, "133")) {
				bl = true;
				ss = "往来期初数修改";
			} else if (str_EQ(ssv, "134")) {
				bl = true;
				ss = "商品期初数修改";
			} else if (str_EQ(ssv, "135")) {
				bl = true;
				ss = "项目期初数修改";
			} else {
				ss = "";
			}
			if (!ss.equals("")) {
				if (vi(ssn) > 0) {
					W_cli.Msg_List.add("第" + ssn + "期:" + ss);
				}
			}
		}
		if (bl) {
			W_cli.Msg_List.add("数据改动后要结转下期");
		}
	}

	/**
	 * 将起始期与结束期参数转换成报表所用的期间文字 如X年8月至10月
	 * 
	 * @param bgperiod
	 *            开始期
	 * @param period
	 *            结束期
	 * @return 开始时间到结束时间
	 */
	public String Rep_Period(int bgperiod, int period) {
		String ss;
		String ss1;
		String ss2;
		String ssbgy, ssbgm, ssedy, ssedm;
		String sspe1;
		String Result;
		// A range joins the start of the first period with the end of the last and leaves out the
		// second year when both years match. A single period shows only its start year and month.
		if (bgperiod < period) {
			ss = ls(W_cli.Period_ListC, bgperiod - 1);
			ss1 = Str_Left("=", ss);
			ss = ls(W_cli.Period_ListC, period - 1);
			ss2 = Str_Right("=", ss);
			ssbgy = Str_Left(",", ss1);
			ssbgm = Str_Right(",", ss1);
			ssedy = Str_Left(",", ss2);
			ssedm = Str_Right(",", ss2);
			if (ssbgy != null && ssbgy.equals(ssedy)) {
				Result = ssbgy + "年" + ssbgm + "月至" + ssedm + "月";
			} else {
				Result = ssbgy + "年" + ssbgm + "月至" + ssedy + "年" + ssedm + "月";
			}
		} else {
			ss = ls(W_cli.Period_ListC, period - 1);
			ss1 = Str_Left("=", ss);
			ss2 = Str_Right("=", ss);
			sspe1 = Str_Left(",", ss1);
			ssbgm = Str_Right(",", ss1);
			Result = sspe1 + " 年 " + ssbgm + " 月";
		}
		return Result;

	}

	// 初始化报表公用数据
	public void Init_V_Rep(int pe) {
		// The year shown comes from the start of the current period's Period_ListC entry; pe picks
		// the period shown in <期间>.
		String ss = ls(W_cli.Period_ListC, W_cli.SYS_Period - 1);
		ss = Str_Left(",", ss);
		W_cli.V_Rep_List.clear();
		W_cli.V_Rep_List.add("<单位>=" + W_cli.SYS_User);
		W_cli.V_Rep_List.add("<日期>=" + NowStr());
		W_cli.V_Rep_List.add("<操作员>=" + W_cli.SYS_Operator);
		W_cli.V_Rep_List.add("<期间>=" + Rep_Period(pe, pe));
		W_cli.V_Rep_List.add("<年度>=" + ss + " 年度");
	}

	public String OpenDataB(String txt) {
		String tss[];
		String ssop;
		String sskminfo;
		String ss;
		String ssn, ssv;
		String ssperiod;
		String sskm;
		String ssinfo;
		int ii;
		int ll;
		// Defaults are set first, so values missing from the text keep them.
		W_cli.SYS_KM_XJ = "101";
		W_cli.SYS_KM_YHCK = "102";
		W_cli.SYS_KM_LJZJ = "165";
		W_cli.SYS_KM_YFGZ = "211";
		W_cli.SYS_KM_BNLR = "321";
		W_cli.PUB_KMGrade[0] = 3;
		W_cli.PUB_KMGrade[1] = 3;
		W_cli.PUB_KMGrade[2] = 3;
		W_cli.PUB_KMGrade[3] = 3;
		W_cli.PUB_KMGrade[4] = 3;
		W_cli.PUB_KMGrade[5] = 3;
		W_cli.PUB_MoneyCode = "RMB";
		W_cli.PUB_MoneyName = "人民币";
		W_cli.SYS_Months = 1;
		W_cli.Msg_ListB.clear();
		ssinfo = "";
		sskm = "";
		ssperiod = "";
		ssop = "";
		sskminfo = "";
		tss = txt.split("\r\n");
		ll = tss.length;
		for (ii = 0; ii < ll; ii++) {
			ss = tss[ii];

			// Each line goes to the buffer for its prefix, as written by OpenData. MSG lines go
			// straight into Msg_ListB.
			ssn = Str_Left("=", ss);
			ssv = Str_Right("=", ss);
			if (str_EQ(ssn, "IF")) {
				ssinfo = ssinfo + ssv + "\r\n";
			} else if (str_EQ(ssn, "KMIF")) {
				sskminfo = sskminfo + ssv + "\r\n";

			} else if (str_EQ(ssn, "OP")) {
				ssop = ssop + ssv + "\r\n";
			} else if (str_EQ(ssn, "KM")) {
				sskm = sskm + ssv + "\r\n";
			} else if (str_EQ(ssn, "PE")) {
				ssperiod = ssperiod + ssv + "\r\n";
			} else if (str_EQ(ssn, "MSG")) {
				W_cli.Msg_ListB.add(ssv);
			}

		}

		// Order matters: ReadKMInfo falls back to Set_Default_KM, which reads the grade and
		// SYS_NewRuler set by ReadBaseInfo; ReadKMBaseInfo then overrides the same codes, and the
		// period steps need Period_List before Period_ListC and Init_V_Rep.
		ReadBaseInfo(ssinfo);
		ReadKMInfo(sskm);
		ReadKMBaseInfo(sskminfo);
		ReadPeriodB(ssperiod);

		Conversion_Period_To();
		Msg_Code_To_Str();
		Init_V_Rep(W_cli.SYS_Period);

		// The caller receives the operator lines, "name\tmima\tpower", collected from the OP
		// entries.
		return ssop;

	}




//生成数据表
public void CreateFin_Tables(DB_Base DB1) {
    // Each table is described by "NAME Type(size)" strings, and lst is cleared after every
    // CreateTable so the next table starts empty. pz and pzh share the key columns I_TYPE,
    // I_PERIOD and I_PZH used by every voucher method.
    List<String> lst = new ArrayList<String>();

    //固定资产折旧
        lst.add("I_NO Char(16)");
        lst.add("I_DATE Date");
        lst.add("I_PERIOD Float");
        lst.add("I_DEP Float");
        DB1.CreateTable("ASDEP", lst);
        lst.clear();

    //客户管理-固定资产数据表
        lst.add("I_NO String(16)");
        lst.add("I_NAME String(40)");
        lst.add("I_KMNO String(16)");
        lst.add("I_TYPE String(16)");
        lst.add("I_NOTE String(30)");
        lst.add("I_APP Var");
        lst.add("I_DEPT String(16)");
        lst.add("I_MADE String(30)");
        lst.add("I_INDATE DateTime");
        lst.add("I_BGDATE DateTime");
        lst.add("I_EDDATE DateTime");
        lst.add("I_YEARS Float");
        lst.add("I_WORKS Float");
        lst.add("I_ORGVALUES Float");
        lst.add("I_PRELEFT Float");
        lst.add("I_PRECLEAR Float");
        lst.add("I_CLEARFEE Float");
        lst.add("I_METHOD String(16)");
        lst.add("I_CLEARIN Float");
        lst.add("I_DEP Float");
        lst.add("I_BIGMOD Var");
        lst.add("I_PZYEAR Float");
        lst.add("I_PZMONTH Float");
        lst.add("I_PZH Float");
        lst.add("I_PZTAG Float");
        lst.add("I_FEEKMNO String(16)");
        lst.add("I_BGDEP Float");
        lst.add("I_YWORKS Float");//已使用期间数
        lst.add("I_USED String(1)");
        lst.add("I_NETVALUE Float");
        lst.add("I_CLEARREC Var");
        DB1.CreateTable("ASSET", lst);
        lst.clear();
        //客户管理-固定资产部门档案数据表
        lst.add("I_NAME String(20)");
        DB1.CreateTable("ASSETM", lst);
        lst.clear();
        //银行信息
        lst.add("I_BANK String(30)"); //开户银行
        lst.add("I_BANKNO String(30)"); //卡号
        lst.add("I_KMNO String(16)"); //科目编号
        lst.add("I_MEM String(60)"); //备注
        DB1.CreateTable("BANKACC", lst);
        lst.clear();
        //银行账
        lst.add("I_PERIOD Float");
        lst.add("I_DATE DateTime");
        lst.add("I_MEM String(30)");
        lst.add("I_KMNO String(16)");
        lst.add("I_MODE String(16)"); //结算方式类型
        lst.add("I_MODENO String(16)"); //结算方式(票号)
        lst.add("I_J Float"); //借方金额
        lst.add("I_D Float"); //贷方金额
        lst.add("I_L Float"); //余额
        lst.add("I_SNO Float"); //顺序号
        DB1.CreateTable("BANKL", lst);
        lst.clear();
        //基础信息
        lst.add("I_NAME String(30)");
        lst.add("I_NOTE Var"); //内容
        DB1.CreateTable("Base1", lst);
        lst.clear();
        //账表结转
        lst.add("I_PERIOD Float"); //期间
        lst.add("I_KMNO String(16)"); //料目编号
        lst.add("I_JALL Float"); //借方发生额
        lst.add("I_DALL Float"); //贷方发生额
        lst.add("I_JD String(2)"); //借贷
        lst.add("I_L Float"); //余额
        lst.add("I_WB Float"); //外币金额
        lst.add("I_NUM Float"); //数量
        DB1.CreateTable("Bg", lst);
        lst.clear();
        //内部档案-客户资料
        lst.add("I_NO String(16)"); //编号
        lst.add("I_NAME String(40)"); //名称
        lst.add("I_MAN String(14)"); //法人代表
        lst.add("I_ADDR String(50)"); //地址
        lst.add("I_POST String(10)"); //邮编
        lst.add("I_TEL String(30)"); //电话
        lst.add("I_FAX String(30)"); //传真
        lst.add("I_MAIL String(30)"); //E-mail
        lst.add("I_BANKNAME String(40)"); //银行账户名称
        lst.add("I_BANK String(40)"); //开户银行
        lst.add("I_BANKNO String(30)"); //帐号
        lst.add("I_MEM String(50)"); //备注
        lst.add("I_USED String(1)"); //是否打开
        DB1.CreateTable("Client", lst);
        lst.clear();
        //凭证数据
        lst.add("I_PERIOD Float"); //期间
        lst.add("I_DATE DateTime"); //日期
        lst.add("I_MEM String(40)"); //摘要
        lst.add("I_MEM1 String(40)"); //内部摘要
        lst.add("I_J Float"); //借方
        lst.add("I_D Float"); //贷方
        lst.add("I_L Float"); //余额
        lst.add("I_MAKE String(8)"); //制单人
        lst.add("I_CHK String(8)"); //审核人
        lst.add("I_REC String(8)"); //记帐人
        lst.add("I_ID Integer"); //辅助核算
        lst.add("I_KMNO String(16)"); //料目编号
        lst.add("I_TYPE String(100)"); //辅助核算类型
        DB1.CreateTable("Cn", lst);
        lst.clear();
        //账表结转
        lst.add("I_PERIOD Float"); //期间
        lst.add("I_L Float"); //金额
        lst.add("I_TYPE String(100)"); //辅助核算类型
        lst.add("I_J Float"); //借方
        lst.add("I_D Float"); //贷方
        DB1.CreateTable("Cnbg", lst);
        lst.clear();
        //货币信息
        lst.add("I_NO String(6)"); //编号
        lst.add("I_NAME String(10)"); //名称
        lst.add("I_X Float"); //汇率
        lst.add("I_MODE String(1)"); //系数计算法
        lst.add("I_USED String(1)"); //是否打开
        DB1.CreateTable("Currency", lst);
        lst.clear();
        //内部档案-部门档案
        lst.add("I_NO String(16)"); //编号
        lst.add("I_NAME String(20)"); //名称
        lst.add("I_USED String(1)"); //是否打开
        DB1.CreateTable("Dept", lst);
        lst.clear();
        //内部档案-人员档案
        lst.add("I_NO String(16)"); //员工号
        lst.add("I_NAME String(16)"); //姓名
        lst.add("I_GENDER String(2)"); //性别
        lst.add("I_BORN String(14)"); //出生日期
        lst.add("I_DEPT String(12)"); //部门
        lst.add("I_FROM String(30)"); //籍贯
        lst.add("I_FOLK String(10)"); //民族
        lst.add("I_MARRIED String(10)"); //婚姻状况
        lst.add("I_RANK String(12)"); //职称/称职务
        lst.add("I_SCHOOL String(40)"); //毕业学校
        lst.add("I_GDATE String(14)"); //毕业日期
        lst.add("I_EDU String(12)"); //学历
        lst.add("I_SPE String(40)"); //专业
        lst.add("I_INDATE String(14)"); //参加工作日期
        lst.add("I_ID String(20)"); //身份证号
        lst.add("I_ADDR String(50)"); //家庭住址
        lst.add("I_TEL String(30)"); //联系电话
        lst.add("I_BANKNO String(30)"); //卡号
        lst.add("I_USED String(1)"); //是否打开
        DB1.CreateTable("Employee", lst);
        lst.clear();
        //流量项目
        lst.add("I_NO String(8)"); //编号
        lst.add("I_NAME String(60)"); //名称
        DB1.CreateTable("FlowItem", lst);
        lst.clear();
        //Memo
        lst.add("I_MEM String(40)"); //备注
        lst.add("I_SNO Float"); //顺序号
        DB1.CreateTable("Memo", lst);
        lst.clear();
        //摘要关联科目
        lst.add("I_MEM String(40)"); //备注
        lst.add("I_KM String(120)"); //关联科目
        DB1.CreateTable("MemoKM", lst);
        lst.clear();
        //结算方式
        lst.add("I_NAME String(16)"); //名称
        DB1.CreateTable("Mode", lst);
        //登录用户
        lst.clear();
        // These two entries carry the extra words "key" and "sec", passed to CreateTable as part
        // of the column spec.
        lst.add("I_NAME String(12) key"); //名称
        lst.add("I_MIMA String(12) sec"); //密码
        lst.add("I_POWER String(50)"); //权限

        DB1.CreateTable("MyUser", lst);
        lst.clear();
        //期间档案
        lst.add("I_YEAR Float"); //年份
        lst.add("I_PERIOD Float"); //期间
        lst.add("I_MODIFY String(1)"); //是否修改固定资产
        DB1.CreateTable("Period", lst);
        lst.clear();
        //工程项目
        lst.add("I_NO String(16)"); //项目编号
        lst.add("I_NAME String(40)"); //项目名称
        lst.add("I_MEM Memo(600)"); //备注
        lst.add("I_USED String(1)"); //是否打开
        DB1.CreateTable("Projt", lst);
        lst.clear();

        //凭证分录
        lst.add("I_TYPE String(10)"); //单类，凭证-PZ，核对-VOU，
        lst.add("I_PERIOD Float"); //期间
        lst.add("I_SNO Float"); //顺序号
        lst.add("I_KMNO String(16)"); //料目编号
        lst.add("I_MEM String(40)"); //摘要
        lst.add("I_J Float"); //借方
        lst.add("I_D Float"); //贷方
        lst.add("I_WB Float"); //外币金额
        lst.add("I_X Float"); //汇率
        lst.add("I_CLI String(15)"); //客户
        lst.add("I_MODE String(16)"); //结算方式
        lst.add("I_MODENO String(16)"); //结算票号
        lst.add("I_WARENO String(15)"); //商品
        lst.add("I_NUM Float"); //数量
        lst.add("I_PRICE Float"); //单价
        lst.add("I_ASSETNO String(15)"); //资产名称
        lst.add("I_DEPTNO String(10)"); //部门
        lst.add("I_PROJNO String(15)"); //工程项目
        lst.add("I_EMPNO String(10)"); //人员
        lst.add("I_PZH Integer"); //凭证号
        DB1.CreateTable("Pz", lst);
        lst.clear();
        //凭证抬头
        lst.add("I_TYPE String(10)"); //单类，凭证-PZ，核对-VOU，
        lst.add("I_PERIOD Float"); //期间
        lst.add("I_DATE DateTime"); //日期
        lst.add("I_APP Float"); //张数
        lst.add("I_MAKE String(8)"); //制单人
        lst.add("I_CHK String(8)"); //审核人
        lst.add("I_REC String(8)"); //记帐人
        lst.add("I_MEM String(10)"); //附注
        lst.add("I_OUT String(8)"); //出纳
        lst.add("I_MANAGE String(8)");
        lst.add("I_PZH Integer"); //凭证号
        DB1.CreateTable("Pzh", lst);
        lst.clear();
        //系统设置表
        lst.add("I_ITEM String(16)"); //条目名称
        lst.add("I_DATA String(1)"); //数据类型
        lst.add("I_PRT String(1)");
        lst.add("I_SNO Float"); //顺序号
        DB1.CreateTable("SITEMS", lst);
        lst.clear();


        //科目表
        lst.add("I_KMNO String(16)"); //料目编号
        lst.add("I_KMNAME String(60)"); //料目名称
        lst.add("I_KM String(120)"); //科目
        lst.add("I_MX String(4)"); //明细科目
        lst.add("I_JD String(2)"); //借贷方向
        lst.add("I_ZB String(4)");
        lst.add("I_BLWB String(1)"); //外币核算
        lst.add("I_WB String(6)"); //外币名称
        lst.add("I_BLWL String(1)"); //数量核算
        lst.add("I_BLMODE String(1)"); //结算方式
        lst.add("I_BLNUM String(1)"); //单位核算
        lst.add("I_UNIT String(8)"); //单位名称
        lst.add("I_BLZC String(1)"); //辅助资产
        lst.add("I_BLDEPT String(1)"); //部门核算
        lst.add("I_BLPROJ String(1)"); //工程项目
        lst.add("I_BLEMP String(1)"); //人员辅助
        lst.add("I_BLSYS String(1)"); //现金流量
        lst.add("I_USED String(1)"); //是否打开
        DB1.CreateTable("Subject", lst);
        lst.clear();

        lst.add("I_PERIOD Float"); //期间
        lst.add("I_DATE DateTime"); //日期
        lst.add("I_MEM String(30)"); //摘要
        lst.add("I_KMNO String(16)"); //料目编号
        lst.add("I_MODE String(16)"); //结算方式
        lst.add("I_MODENO String(16)"); //结算票号
        lst.add("I_J Float"); //借方金额
        lst.add("I_D Float"); //贷方金额
        lst.add("I_L Float"); //余额
        lst.add("I_BANK String(6)"); //银行编号
        lst.add("I_SNO Float"); //顺序号
        DB1.CreateTable("Usen", lst);
        lst.clear();

        //商品信息
        lst.add("I_NO String(16)"); //商品编号
        lst.add("I_NAME String(40)"); //名称
        lst.add("I_NOTE String(40)"); //备注
        lst.add("I_UNIT String(10)"); //单位
        lst.add("I_USED String(1)"); //是否打开
        DB1.CreateTable("Ware", lst);
        lst.clear();

        lst.add("I_PERIOD Float"); //期间
        lst.add("I_NO String(16)"); //编号
        lst.add("I_JD String(2)");
        lst.add("I_L Float"); //余额
        DB1.CreateTable("Wl", lst);
        lst.clear();
        lst.add("I_PERIOD Float"); //期间
        lst.add("I_NO String(16)"); //编号
        lst.add("I_num Float"); //数量
        lst.add("I_price Float"); //单价
        lst.add("I_L Float"); //余额
        DB1.CreateTable("WareBg", lst);
        lst.clear();
        lst.add("I_PERIOD Float"); //期间
        lst.add("I_NO String(16)"); //编号
        lst.add("I_JD String(2)");
        lst.add("I_L Float"); //余额
        DB1.CreateTable("DeptBg", lst);
        lst.clear();
        lst.add("I_PERIOD Float"); //期间
        lst.add("I_NO String(16)"); //编号
        lst.add("I_JD String(2)");
        lst.add("I_L Float"); //余额
        DB1.CreateTable("EmpBg", lst);
        lst.clear();
        lst.add("I_PERIOD Float"); //期间
        lst.add("I_NO String(16)"); //编号
        lst.add("I_JD String(2)");
        lst.add("I_L Float"); //余额
        DB1.CreateTable("ProjBg", lst);
    }

    // Copies "F=" (tab-separated field names) / "V=" (tab-separated values) lines from an asset file into a table
    public void NewData_Copy_Subject(String tablename, String ResName) {
        // Lines starting "G" are skipped; each "V" line appends a row filled column by column from
        // the latest "F" line. For example, "F=i_kmno\ti_kmname" then "V=1001\tCash" appends one
        // Subject row.
        List<String> lst = new ArrayList<String>();
        String ss = W_cli.getFromAssets(ResName);
        TextToList(ss, lst);

        Table.Open(tablename);
        String ss1 = "";
        int nn = 0;
        String ssf = "";
        String ssn = "";
        String ssv = "";
        int ii = 0;
        while (ii < lst.size()) {
            ss1 = lst.get(ii);
            ssn = Str_Left("=", ss1);
            ssv = Str_Right("=", ss1);
            if (!ssn.equalsIgnoreCase("G")) {
                if (ssn.equalsIgnoreCase("F")) {
                    ssf = ssv;
                    nn = TabStrCols(ssf);
                } else
                if (ssn.equalsIgnoreCase("V")) {
                    Table.Append();
                    for (int jj = 0; jj < nn; jj++) {
                        ss1 = TabStr(ssf, jj);
                        ss = TabStr(ssv, jj);
                        Table.SetV(ss1, ss);
                    }
                }
            }
            ii = ii + 1;
        }
    }

    public void NewData_Copy_Report(Data_Table Tab, String RepName, String ResName) {
        String ss = W_cli.getFromAssets(ResName);
        // Tab must already be open on Base1; the report text becomes the i_note of a new row named
        // RepName.
        Tab.Append();
        Tab.SetV("i_name", RepName);
        Tab.SetV("i_note", ss);
    }

    public String NewTest(String dbfile) {
        // Creates the full table set in dbfile and fills nothing.
        db.OpenDB(dbfile);
        CreateFin_Tables(db);
        return "";
    }

    //建立新的空帐套
        public String NewData(String dbfile, String para) {
        // Only runs when dbfile does not exist yet: it creates the tables, seeds modes and memos,
        // writes the period, operator and setup rows, and copies subjects, flow items and report
        // layouts from app assets. An existing file gets "文件已经存在".
        List<String> lst = new ArrayList<String>();
        String op_name = "";
        String op_pass = "";
        String kmg0 = "";
        String kmg1 = "";
        String kmg2 = "";
        String kmg3 = "";
        String kmg4 = "";
        String kmg5 = "";
        String MoneyCode = "";
        String MoneyName = "";
        String SYS_User = "";
        String OnePz = "1";
        String NewRuler = "0";
        String bg_year = "";
        String bg_mon = "";

        if (!W_cli.fileIsExists(dbfile)) {
            //#region 创建账表数据表
            TextToList(para, lst);
            db.OpenDB(dbfile);
            CreateFin_Tables(db);
            //结算方式
            Table.Open("mode");
            Table.Append();
            Table.SetV("i_name", "现金");
            Table.Append();
            Table.SetV("i_name", "支票");
            Table.Append();
            Table.SetV("i_name", "电汇");
            //摘要
            Table.Open("memo");
            Table.Append();
            Table.SetV("i_mem", "收款");
            Table.Append();
            Table.SetV("i_mem", "付款");
            Table.Append();
            Table.SetV("i_mem", "管理费用");
            Table.Append();
            Table.SetV("i_mem", "结转本期损益");
            Table.Append();
            Table.SetV("i_mem", "报销差旅费");
            Table.Append();
            Table.SetV("i_mem", "付工资");
            Table.Append();
            Table.SetV("i_mem", "结转工资费用");

            String ss = "";
            String ssn = "";
            String ssv = "";
            // para lines are "name=value". Names missing from para leave their defaults, so OnePz
            // stays "1" and NewRuler "0".
            for (int ii = 0; ii < lst.size(); ii++) {
                ss = lst.get(ii);
                ssn = Str_Left("=", ss);
                ssv = Str_Right("=", ss);
                if (str_EQ(ssn, "Op_Name"))
                    op_name = ssv;
                else if (str_EQ(ssn, "Op_Pass"))
                    op_pass = ssv;
                else if (str_EQ(ssn, "bg_year"))
                    bg_year = ssv;
                else if (str_EQ(ssn, "bg_mon"))
                    bg_mon = ssv;
                else if (str_EQ(ssn, "KM_Grade0"))
                    kmg0 = ssv;
                else if (str_EQ(ssn, "KM_Grade1"))
                    kmg1 = ssv;
                else if (str_EQ(ssn, "KM_Grade2"))
                    kmg2 = ssv;
                else if (str_EQ(ssn, "KM_Grade3"))
                    kmg3 = ssv;
                else if (str_EQ(ssn, "KM_Grade4"))
                    kmg4 = ssv;
                else if (str_EQ(ssn, "KM_Grade5"))
                    kmg5 = ssv;
                else if (str_EQ(ssn, "User"))
                    SYS_User = ssv;
                else if (str_EQ(ssn, "MoneyCode"))
                    MoneyCode = ssv;
                else if (str_EQ(ssn, "MoneyName"))
                    MoneyName = ssv;
                else if (str_EQ(ssn, "OnePz"))
                    OnePz = ssv;
                else if (str_EQ(ssn, "NewRuler"))
                    NewRuler = ssv;
            }

            //期间设置
            Table.Open("period");
            Table.Append();
            Table.SetV("i_year", bg_year);
            Table.SetV("i_period", bg_mon);

            ss = "1";
            ss += "=" + bg_year;
            ss += "," + bg_mon;
            ss += "=0";

            //用户权限
            Table.Open("MyUser");
            // The first operator gets the power string "1111111111".
            Table.Append();
            Table.SetV("i_name", op_name);
            Table.SetV("i_mima", op_pass);
            Table.SetV("i_power", "1111111111");

            //建账信息
            ss = "";
            // The setup text uses the names ReadBaseInfo(String) parses, so KM_Grade0 from para is
            // stored as KMGrade0.
            ss += "User=" + SYS_User + "\r\n";
            ss += "KMGrade0=" + kmg0 + "\r\n";
            ss += "KMGrade1=" + kmg1 + "\r\n";
            ss += "KMGrade2=" + kmg2 + "\r\n";
            ss += "KMGrade3=" + kmg3 + "\r\n";
            ss += "KMGrade4=" + kmg4 + "\r\n";
            ss += "KMGrade5=" + kmg5 + "\r\n";
            ss += "OnePZ=" + OnePz + "\r\n";
            ss += "NewRuler=" + NewRuler + "\r\n";
            ss += "MoneyCode=" + MoneyCode + "\r\n";
            ss += "MoneyName=" + MoneyName + "\r\n";

            //建账信息
            Table.Open("Base1");
            Table.Append();
            Table.SetV("i_name", "建帐信息");
            Table.SetV("i_note", ss);

            //#endregion
            //#region 初始化账表数据
            //科目-基础科目
            NewData_Copy_Subject("subject", "d_subject1.txt");
            //流量-固定科目
            NewData_Copy_Subject("flowitem", "d_flowitem1.txt");
            //报表
            Table.Open("Base1");
            NewData_Copy_Report(Table, "资产负债表", "d_zcfz1.txt");
            NewData_Copy_Report(Table, "损益表", "d_sy1.txt");
            NewData_Copy_Report(Table, "现金流量表", "d_xjll1.txt");
            NewData_Copy_Report(Table, "利润分配表", "d_lrfp1.txt");
            NewData_Copy_Report(Table, "财务状况变动表", "d_cwzk1.txt");
            //#endregion
            return "OK";
        } else
            return "文件已经存在";
    }

    public void Rep_Profit_num (int period, String kmno) {
        // j_this and d_this start from the subject's bg row of the period, with a "贷" row's i_l
        // going into d_this negated, and then take the i_j and i_d of every pz line with this
        // exact code.
        List<String> lst = new ArrayList<String>();
        lst.add("i_period=" + i_s(period));
        lst.add("i_kmno=" + kmno);
        j_this = 0;
        d_this = 0;
        Table1.Open("bg");
        if (Table1.Locate(lst)) {
            if (Table1.GetV("i_jd").equalsIgnoreCase("贷")) {
                d_this = -Table1.GetN("i_l");
            } else {
                j_this = Table1.GetN("i_l");
            }
        }
        Table1.Open("pz");
        boolean bl = Table1.Locate(lst);
        while (bl) {
            j_this += Table1.GetN("i_j");
            d_this += Table1.GetN("i_d");
            bl = Table1.LocateNext(lst);
        }
    }

    public String Rep_Profit(String SYS_NewRuler, String period) {
        List<String> lst = new ArrayList<String>();
        // Output starts with "F=" naming the columns, then one "V=" row per profit-and-loss
        // subject whose debit and credit differ after rounding. Subjects starting with "6" are
        // used when SYS_NewRuler is "1", and "5" otherwise.
        String ss = "i_kmno\ti_km\ti_jd\ti_l";
        lst.add("F=" + ss);

        String hss = "";
        if (SYS_NewRuler.equalsIgnoreCase("1"))
            hss = "6";
        else
            hss = "5";


        Table.Open("subject");
        while (!Table.Eof()) {
            String kmno = Table.GetV("i_kmno");
            if (SubStr(kmno, 0, 1).equalsIgnoreCase(hss)) {
                String km = Table.GetV("i_km");
                String ssjd = Table.GetV("i_jd");
                // Subjects with an empty i_km are skipped, so only subjects with a full name take
                // part.
                if (!km.equals("")) {
                    Rep_Profit_num (vi(period), kmno);
                    j_this = myR (j_this);
                    d_this = myR (d_this);
                    if (j_this != d_this) {
                        ss = kmno + "\t" + km + "\t" + ssjd;
                        if (ssjd.equalsIgnoreCase("借")) {
                            // The amount is signed by the subject's direction: debit less credit
                            // for "借", otherwise credit less debit.
                            ss += "\t" + DoubleToStr (j_this - d_this);
                        } else {
                            ss += "\t" + DoubleToStr (d_this - j_this);
                        }
                        lst.add("V=" + ss);
                    }
                }
            }
            Table.Next();
        }
        return ListToText (lst);
    }



	

	//*****************************************************************
	//按月结转利润
	public void Profit_PassTo(String SYS_Operator,
							String SYS_KM_BNLR,String SYS_NewRuler,
		                    String period)
	{
		// Writes a type "0" voucher that clears every row Rep_Profit lists into SYS_KM_BNLR.
		// Nothing is written when only the "F=" header came back.
		List<String> lst = new ArrayList<String>();
		List<String> lstb = new ArrayList<String>();
      
    
		//计算利润表
		String ss=Rep_Profit(SYS_NewRuler, period);
    
		//生成凭证列表
		TextToList(ss, lst);
          
		//******************************************************
		//生成凭证
		if(lst.size()>1)
		{
 
			lstb.add("i_period="+period);
			lstb.add("i_type=0");
			Table.Open("pzh");
			// The voucher number is the highest type-0 number of the period plus one.
			int pzh=Table.MaxI("i_pzh",lstb);
			pzh++;
		 
			double aa=0;
			Table.Open("pz");
			int ii;
			// Row 0 is the "F=" header, so lines start at index 1 and i_sno counts from 0.
			for(ii=1;ii<lst.size();++ii)
			{
				String ss1=lst.get(ii),kmno,jd;
				ss1=Str_Right("=",ss1);
				kmno=TabStr(ss1,0);
				jd=TabStr(ss1,2);
				ss1=TabStr(ss1,3);
		
				//转为数值
				double aa1=vf(ss1);
				Table.Append();
				Table.SetV("i_period",period);
				Table.SetV("i_type","0");
				Table.SetV("i_pzh",i_s(pzh));
				Table.SetV("i_sno",i_s(ii-1));
				if(ii==1)
				{
					Table.SetV("i_mem","结转损益");
				}
				Table.SetV("i_kmno",kmno);
				// Each subject is closed on the side opposite its direction. For example, a "借"
				// subject of 300 goes to i_d 300 and a "贷" subject of 1000 to i_j 1000, leaving aa
				// at -700.
				if(jd.equalsIgnoreCase("借"))
				{
					aa=myR(aa+aa1);
					Table.SetV("i_d",DoubleToStr(aa1));
				}
				else
				{
					aa=myR(aa-aa1);
					Table.SetV("i_j",DoubleToStr(aa1));
				}
			}
		
			//本年利润
			Table.Append();
			Table.SetV("i_period",period);
			Table.SetV("i_type","0");
			Table.SetV("i_pzh",i_s(pzh));
			Table.SetV("i_sno",i_s(ii-1));
			Table.SetV("i_kmno",SYS_KM_BNLR);
			// The closing line balances the voucher: -700 in the example becomes i_d 700 on
			// SYS_KM_BNLR.
			if(aa>=0)Table.SetV("i_j",DoubleToStr(aa));
			else Table.SetV("i_d",DoubleToStr(-aa));
         
		 
			// The header is written last, dated by NowStr and stamped with the operator.
			Table.Open("pzh");
			Table.Append();
			Table.SetV("i_period",period);
			Table.SetV("i_type","0");
			Table.SetV("i_pzh",i_s(pzh));
			Table.SetV("i_date",NowStr());
			Table.SetV("i_make",SYS_Operator);
		}
	}
	//*****************************************************************
	
	//**********************************************************************
	//将总账凭证内容写入列表
	//**********************************************************************
	public void Pz_To_List_All(int bgperiod,int edperiod)
	{
	    int pe;
        // List_PZ is rebuilt in 13 columns: kmno, j, d, mode, modeno, num, wb, cli, wareno,
        // assetno, projno, deptno and empno. PassTo_Next passes 7, 8, 10, 11 and 12 as the column
        // of each side list.
        List_PZ.clear();

	    Table.Open("pz");
		while(!Table.Eof())
		{
		   // Lines outside the period range are skipped; i_period is read as an integer.
		   pe=Table.GetI("i_period");
		   if(pe<bgperiod || pe>edperiod)
		   {
			   Table.Next();
               continue;
		   }

		   String ss=Table.GetV("i_kmno");
		   ss=ss+"\t"+Table.GetV("i_j");
		   ss=ss+"\t"+Table.GetV("i_d");
		   ss=ss+"\t"+Table.GetV("i_mode");
           ss=ss+"\t"+Table.GetV("i_modeno");
		   ss=ss+"\t"+Table.GetV("i_num");

 		   ss=ss+"\t"+Table.GetV("i_wb");
		   ss=ss+"\t"+Table.GetV("i_cli");
		   ss=ss+"\t"+Table.GetV("i_wareno");
		   ss=ss+"\t"+Table.GetV("i_assetno");
		   ss=ss+"\t"+Table.GetV("i_projno");
		   ss=ss+"\t"+Table.GetV("i_deptno");
		   ss=ss+"\t"+Table.GetV("i_empno");
           List_PZ.add(ss);

		   Table.Next();
		}

        Sort(List_PZ);
	}

	//**********************************************************************
	//获得科目借贷方向
	//**********************************************************************
	public void Subject_JD_To_List(List<String> lst)
	{
        // Appends "i_kmno=i_jd" for every subject without clearing lst. Kmno_PassTo looks
        // directions up here by code.
        String kmno,jd,ss;
		Table.Open("subject");
		while(!Table.Eof())
		{
          kmno=Table.GetV("i_kmno");
		  jd=Table.GetV("i_jd");

		  ss=kmno+"="+jd;
          lst.add(ss);

       	  Table.Next();
		}
    }


	//************************************************************
	//把一个科目的余额结转到数据集
	//*********************************************************************
 	public boolean Kmno_PassTo_NewBg(Data_Table Tab,int period,String kmno,String jd,
                                   double aal,double jall,double dall,double aafor,double aanum)
	{
    	// Writes one subject's carried totals into the target row under Tab's cursor, appending
    	// when at Eof, and returns whether the next row of the period exists. An empty code or
    	// all-zero totals write nothing and return false.
    	aal=myR(aal);
		jall=myR(jall);
		dall=myR(dall);
        aafor=Round(aafor,10);
        aanum=Round(aanum,10);

        if(kmno.equals(""))return false;
		
		//此处无余额
		if(aal==0 && jall==0 && dall==0 && aafor==0 && aanum==0){return false;}

	    if(Tab.Eof())
	    {
		  Tab.Append();
          Tab.SetV("i_period",i_s(period));
	    }

        Tab.SetV("i_kmno",kmno);
        Tab.SetV("i_jd",jd);
        // aal is passed with debit positive; a "贷" subject stores it negated, so a credit balance
        // is stored as a positive i_l.
        if(jd.equalsIgnoreCase("贷"))
        {
          aal=-aal;aafor=-aafor;aanum=-aanum;
  	    }
        Tab.SetV("i_l",f_s(aal));
		Tab.SetV("i_wb",f_s(aafor));
		Tab.SetV("i_num",f_s(aanum));
        Tab.SetV("i_jall",f_s(jall));
  	 	Tab.SetV("i_dall",f_s(dall));

	    // Stepping to the next row of the period leaves it ready to be overwritten by the next
	    // subject.
	    return Tab.LocateVNext("i_period",i_s(period));
	}
	//*********************************************************************

	//*********************************************************************
	//结转至下一年度/月度
	//blNextYear----为"1"时代费下一年度
	//blYearPass----为"1"时不结转上年发生数
	//*********************************************************************
	public void Kmno_PassTo(String blNextYear,String blYearPass,String period)
	{
		// Carries every subject's balance from period into the next period (Table2) or into period
		// 1 of the pass database (TableB). List_PZ must already hold Pz_To_List_All rows for the
		// period, as PassTo_Next arranges.
		int ii;
		List<String> lst=new ArrayList<String>();
		List<String> lstkm=new ArrayList<String>();
		String ss,ss1,kmno,jd,lastkmno;
		double aa,aal,aaj,aad,aan,aaf;

		//目标数据集
		Data_Table Tab;
		//目标年份
		int newperiod;

		if(blNextYear.equalsIgnoreCase("1"))
		{
			newperiod=1;
			Tab=TableB;
		}
		else
		{
			newperiod=vi(period)+1;
			Tab=Table2;
		}

		 Tab.Open("bg");
         // The target cursor starts on the first existing row of the new period, so earlier
         // carried rows are overwritten in order.
         Tab.LocateV("i_period",i_s(newperiod));

		//******************************************************
		//科目借贷方向列表
		Subject_JD_To_List(lstkm);

		//******************************************************
		//加入余额表凭证数组, 并按科目代码及年度排序
		//******************************************************
		Table.Open("bg");

		//******************************************************
		while(!Table.Eof())
		{
		  //************************************
		  //处理凭证行
		  //************************************
          ss=Table.GetV("i_period");
		  if(!ss.equalsIgnoreCase(period))
  			{
				Table.Next();
				continue;
			}

		  // bg rows go into an 11-column layout: code, two empty columns, jall, dall, jd, l, two
		  // empty columns, num and wb.
		  ss=Table.GetV("i_kmno")+"\t";
		  ss=ss+"\t"+"\t"+Table.GetV("i_jall");
		  ss=ss+"\t"+Table.GetV("i_dall");
          ss=ss+"\t"+Table.GetV("i_jd");
		  ss=ss+"\t"+Table.GetV("i_l")+"\t"+"\t";

		  ss=ss+"\t"+Table.GetV("i_num");
		  ss=ss+"\t"+Table.GetV("i_wb");

		  lst.add(ss);

		  Table.Next();
		}

		//******************************************************
		//从PZ数取出同年科目追加至数组
		//******************************************************
		for(ii=0;ii<List_PZ.size();++ii)
		{
		   ss=List_PZ.get(ii);
		   // pz rows fill the same layout as code, j, d, four empty columns, then num at column 7
		   // and wb at column 8.
		   ss1=TabStr(ss,0);
		   ss1=ss1+"\t"+TabStr(ss,1);

		   ss1=ss1+"\t"+TabStr(ss,2);

		   //余额表的累计借贷、方向及余额列留空
		   ss1=ss1+"\t"+"\t";
           ss1=ss1+"\t"+"\t";

		   //数量 外币
	 	   ss1=ss1+"\t"+TabStr(ss,5)+"\t"+TabStr(ss,6);

	 	   lst.add(ss1);
		}

		//按科目代码及年度排序
		Sort(lst);

		//***************************************************
		//结转各科目余额至下一年/下一月
		//************************************
		lastkmno="";
		aal=aaj=aad=aan=aaf=0;
        //************************************
        for(ii=0;ii<lst.size();++ii)
	    {
	      ss=lst.get(ii);
		  kmno=TabStr(ss,0);//科目代码

		  if(!kmno.equalsIgnoreCase(lastkmno))
		  {
            //第一次不结转
		    jd=value_In_List(lastkmno,lstkm);
			// On the first row lastkmno is "", so Kmno_PassTo_NewBg writes nothing.
			Kmno_PassTo_NewBg(Tab,newperiod,lastkmno,jd,aal,aaj,aad,aaf,aan);

			lastkmno=kmno;
  		    aal=aaj=aad=aan=aaf=0;
		  }

		  // For example, a bg row "借" 500 then pz rows with j 200 and d 80 give 620 carried for
		  // the code.
		  jd=TabStr(ss,5);//借贷
		  ss1=TabStr(ss,6);//余额
		  aa=vf(ss1);
		  if(jd.equalsIgnoreCase("贷"))
          {
             	aal=aal-aa;
				aan=aan-vf(TabStr(ss,9));
               aaf=aaf-vf(TabStr(ss,10));
		  }
		  else
          {
             	aal=aal+aa;
				aan=aan+vf(TabStr(ss,9));
               aaf=aaf+vf(TabStr(ss,10));
		  }

		  ss1=TabStr(ss,1);//借方
		  aa=vf(ss1);
		  // With blYearPass "1", period debits and credits go only into the balance, not into the
		  // carried jall and dall.
		  if(!blYearPass.equalsIgnoreCase("1"))aaj=aaj+aa;
          aal=aal+aa;

		  ss1=TabStr(ss,2);//贷方
		  aa=vf(ss1);
		  if(!blYearPass.equalsIgnoreCase("1"))aad=aad+aa;
		  aal=aal-aa;

		  // Quantity and foreign amount on pz rows count as incoming when the credit is 0 and as
		  // outgoing otherwise.
		  if(aa==0)
          {
             	aan=aan+vf(TabStr(ss,7));
               aaf=aaf+vf(TabStr(ss,8));
		  }
		  else
          {
             	aan=aan-vf(TabStr(ss,7));
               aaf=aaf-vf(TabStr(ss,8));
		  }

		  //下一年清零
		  if(!blYearPass.equalsIgnoreCase("1"))
          {
  			  	ss1=TabStr(ss,3);//借方
		  	    aa=vf(ss1);
		  		aaj=aaj+aa;

			  	ss1=TabStr(ss,4);//贷方
		        aa=vf(ss1);
		  	    aad=aad+aa;
          }
		}

    	//结转最后一个科目
		jd=value_In_List(lastkmno,lstkm);
		Kmno_PassTo_NewBg(Tab,newperiod,lastkmno,jd,aal,aaj,aad,aaf,aan);

		//删除次科目之后数据
		Tab.Del_if_to_bottomV("i_period",i_s(newperiod));
	}

    //**********************************************************************
	//将余额发生内容写入列表
	//**********************************************************************
	public void App_Bg_To_List(int bgperiod,int edperiod,String bgtab,boolean blnum)
	{
	    int pe;
	    String ssno, jd, ss;

	    // Adds one row per bgtab row in the period range to List_Bg, with the amount in the debit
	    // or credit column according to i_jd and, with blnum, the quantity in the matching
	    // quantity column.
	    Table1.Open(bgtab);
		while(!Table1.Eof())
		{
		   pe=Table1.GetI("i_period");
		   if(pe<bgperiod || pe>edperiod)
		   {
			   Table1.Next();
               continue;
		   }
           ssno=Table1.GetV("i_no");
           jd=Table1.GetV("i_jd");

		   ss=ssno;
		   // For example, "贷" 300 becomes "no\t\t300" and "借" 300 becomes "no\t300\t".
		   if(jd.equalsIgnoreCase("贷"))
		   {
           	 ss=ss+"\t"+"\t"+Table1.GetV("i_l");
			 if(blnum)
			 {
			   	ss=ss+"\t"+"\t"+Table1.GetV("i_num");
			 }
		   }
		   else
		   {
           	 ss=ss+"\t"+Table1.GetV("i_l")+"\t";
			 if(blnum)
			 {
			   	ss=ss+"\t"+Table1.GetV("i_num")+"\t";
			 }
		   }

           List_Bg.add(ss);

		   Table1.Next();
		}
	}
    //*****************************************************************
	//将LIstPZ中值填入List_Bg
	//*****************************************************************
    public void App_PzList_To_List(int idx_no,List<String> lst,boolean blnum)
	{
       String ss,ss1,ss2,ssno;

	   // Adds a row for every List_PZ line whose column idx_no is non-empty: "no\tj\td", plus the
	   // quantity in the debit or credit quantity column decided by whether j is non-zero.
	   for(int ii=0;ii<List_PZ.size();++ii)
       {
    	   ss=List_PZ.get(ii);
     	   ssno=TabStr(ss,idx_no);
    		if(ssno.equalsIgnoreCase(""))
    		{
    	      	continue;
    		}

		    ss1=TabStr(ss,1);	
		    ss2=ssno;
            ss2=ss2+"\t"+ss1;
		    ss2=ss2+"\t"+TabStr(ss,2);
		  
            if(blnum)
            {
              if(vf(ss1)!=0)
              {
                ss2=ss2+"\t"+TabStr(ss,5)+"\t";    
              }
              else
              {
  		          ss2=ss2+"\t"+"\t"+TabStr(ss,5);     
  	          }
            }  
		    lst.add(ss2);
       }
    }
    //*****************************************************************

    //****************************************************************
	//把数量金额结转到数据集
	//****************************************************************
	public void Ware_PassTo_NewBg(Data_Table Tab,int period,String clino,double aan,double aal)
	{
      double bb;

    // Nothing is written when the amount is 0, even if the quantity is not. The price is the
    // amount over the quantity rounded by Round(...,6), or 0 for no quantity; for example, 1000
    // over 8 gives 125.
    if(aal!=0)
    {
	  if(Tab.Eof())
	  {
		Tab.Append();
        Tab.SetV("i_period",i_s(period));
	  }

      Tab.SetV("i_no",clino);

      if(aan!=0){bb=Round(aal/aan,6);}else{bb=0;}
      Tab.SetV("i_l",f_s(aal));
	  Tab.SetV("i_num",f_s(aan));
	  Tab.SetV("i_price",f_s(bb));

	  Tab.LocateVNext("i_period",i_s(period));
    }
	}
	//*****************************************************************
	//把余额结转到数据集
	//*****************************************************************
	public void App_PassTo_NewBg(Data_Table Tab,int period,String clino,double aal)
	{
      // Zero balances are skipped; the sign becomes "借" or "贷" with a positive amount.
      if(aal!=0)
      {
	    if(Tab.Eof())
        {
		   Tab.Append();
          Tab.SetV("i_period",i_s(period));
        }

        Tab.SetV("i_no",clino);
		if(aal>=0)
  		{
            Tab.SetV("i_jd","借");
	   	    Tab.SetV("i_l",f_s(aal));
   	    }
  	    else
  		{
            Tab.SetV("i_jd","贷");
   	        Tab.SetV("i_l",f_s(-aal));
   	    }

	    Tab.LocateVNext("i_period",i_s(period));
      }
	}
	//*****************************************************************
	//结转至下一年度/月度
	//blNextYear----为"1"时代费下一年度
	//*****************************************************************
	public void App_PassTo(int period,int idx_no,
                           String blNextYear,String bgtab,String no,
                           boolean blnum)
	{
		// Carries one side list's balances by number, from bgtab rows and List_PZ lines of the
		// period, into the same table for the next period or for period 1 of the pass database.
		int newperiod;
		String lastno,ssno,ss;
		double aa,aaj,aad,nj,nd;
		
		//目标年份
		Data_Table Tab;

		if(blNextYear.equalsIgnoreCase("1"))
		{
			newperiod=1;
			Tab=TableB;
		}
		else
		{
			newperiod=period+1;
			Tab=Table2;
		}

		 Tab.Open(bgtab);
         Tab.LocateV("i_period",i_s(newperiod));

		//******************************************************
		//从数据集余额表取出同期内容
		//******************************************************
        List_Bg.clear();
    	// List_Bg is rebuilt for this side list only, and the sort groups each number's rows
    	// together.
    	App_Bg_To_List(period,period,bgtab,blnum);
		App_PzList_To_List(idx_no,List_Bg,blnum);
		Sort(List_Bg);

		//***************************************************
		//结转各科目余额至下一年/下一月
		//************************************
		lastno="";
        // As in Kmno_PassTo, totals are written when the number changes, skipping the empty first
        // number.
        aaj=aad=nj=nd=0;
        //************************************
        for(int ii=0;ii<List_Bg.size();++ii)
	    {
	      ss=List_Bg.get(ii);
		  ssno=TabStr(ss,0);

		  if(!ssno.equalsIgnoreCase(lastno))
		  {
            //第一次不处理
			if(!lastno.equals(""))
            {
	            if(blnum)
                {
		    	  // With blnum the quantity net goes with the amount net; otherwise only the
		    	  // amount is carried.
		    	  Ware_PassTo_NewBg(Tab,newperiod,lastno,myR(nj-nd),myR(aaj-aad));
                }
			    else
  	            {
		    	  App_PassTo_NewBg(Tab,newperiod,lastno,myR(aaj-aad));
                }
            }

  		    aaj=aad=nj=nd=0;
            lastno=ssno;
		  }

		  aa=vf(TabStr(ss,1));//借方
          aaj=aaj+aa;

		  aa=vf(TabStr(ss,2));//贷方
 		  aad=aad+aa;

		  if(blnum)
		  {
		    aa=vf(TabStr(ss,3));//借方
		    nj=nj+aa;

		    aa=vf(TabStr(ss,4));//贷方
		    nd=nd+aa;
		  }
		}

    	//结转最后一个科目
		if(!lastno.equalsIgnoreCase(""))
        {
	         if(blnum)
             {
		    	Ware_PassTo_NewBg(Tab,newperiod,lastno,myR(nj-nd),myR(aaj-aad));
             }
			 else
  	         {
    		    App_PassTo_NewBg(Tab,newperiod,lastno,myR(aaj-aad));
             }
	    }

		//删除次科目之后数据
		Tab.Del_if_to_bottomV("i_period",i_s(newperiod));
	}
	//*****************************************************************

	public void PassTo_Next(String blNextYear,String blYearPass,String period)
 	{
         int pe=vi(period);

	     // List_PZ is filled once in Pz_To_List_All's layout, and every carry below reads it.
	     Pz_To_List_All(pe,pe);

         //余额
         Kmno_PassTo(blNextYear,blYearPass,period);

		 //往来表
 	  	 App_PassTo(pe,7,blNextYear,"wl","i_cli",false);

		 //项目表
 	  	 App_PassTo(pe,10,blNextYear,"projbg","i_projno",false);
         App_PassTo(pe,11,blNextYear,"deptbg","i_deptno",false);
 	  	 App_PassTo(pe,12,blNextYear,"empbg","i_empno",false);

		 //存货表
 	  	 App_PassTo(pe,8,blNextYear,"warebg","i_wareno",true);
    }

	//***************************************************************************
    //备份基础表到结转数据库并打开
    //***************************************************************************
	public void CreateFin_Pass(String filename)
	{
	  // These base tables are copied into filename by Backup_Tables, and dbb is opened on the
	  // copy, so TableB's later next-year writes go there.
	  List<String> lst=new ArrayList<String>();
        
      lst.add("ASSET");
      lst.add("ASSETM");
      lst.add("BANKACC");
      lst.add("Base1");
      lst.add("Client");
      lst.add("Currency");
      lst.add("Dept");
      lst.add("Employee");
      lst.add("FlowItem");
      lst.add("Memo");
      lst.add("MemoKM");
      lst.add("Mode");
      lst.add("MyUser");
      lst.add("Projt");  
      lst.add("SITEMS");
      lst.add("Subject");
      lst.add("Ware");
   
	  Table.Backup_Tables(filename,lst);
		
	  dbb.OpenDB(filename);
    }
	//********************************************************************
	//类型 借方 贷方 余额
	public void Cn_PassTo_Lst(List<String> lst,
	                                      String sstype,
   	                                      double aaj,double aad,double aal)
	{
		// Merges one amount set into lst by type: an existing "type\tj\td\tl" row has the amounts
		// added, otherwise a new row is appended.
		boolean bl;
		int ii;
	    bl=false;
		
		for(ii=0;ii<lst.size();++ii)
		{
		   String ss=lst.get(ii);
           String ss1=TabStr(ss,0);
		   if(!str_EQ(ss1,sstype))
              continue;

		   bl=true;
           ss1=TabStr(ss,1); double aa1=vf(ss1);  
           ss1=TabStr(ss,2); double aa2=vf(ss1); 
           ss1=TabStr(ss,3); double aa3=vf(ss1); 

           lst.set(ii,sstype+"\t"+f_s(aa1+aaj)+"\t"+
                                  f_s(aa2+aad)+"\t"+
			                      f_s(aal+aa3));

		   break;
		}

		//插入数组
		if(!bl)
    	lst.add(sstype+"\t"+f_s(aaj)+"\t"+f_s(aad)+"\t"+f_s(aal));
	}
	//********************************************************************
	public void Cn_PassTo_NewBg(Data_Table Tab,int period,
	                                      String sstype,
   	                                      double aaj,double aad,double aal)
	{
	    // Overwrites the row under the cursor, or appends at Eof, then steps to the next row of
	    // the period.
	    if(Tab.Eof())
        {
		   Tab.Append();
           Tab.SetV("i_period",i_s(period));
        }

        Tab.SetV("i_type",sstype);
        Tab.SetV("i_j",f_s(aaj));
        Tab.SetV("i_d",f_s(aad));
        Tab.SetV("i_l",f_s(aal));
  	    Tab.LocateVNext("i_period",i_s(period));
	}
	//********************************************************************
	public void Cn_PassTo(String blNextYear,String period)
	{
		// Carries per-type totals into cnbg of the target period. CN rows of the period give j, d
		// and j-d, CnBg rows give their stored j, d and l, and rows for the same type are merged.
		int pe,ii,newperiod;
		List<String> lst=new ArrayList<String>();
		String ss;
		String sstype; double aaj,aad,aal;

		//目标数据集
		Data_Table Tab;

		if(blNextYear.equalsIgnoreCase("1"))
		{
			newperiod=1;
			Tab=TableB;
		}
		else
		{
			newperiod=vi(period)+1;
			Tab=Table2;
		}


   		Tab.Open("cnbg");
    	Tab.LocateV("i_period",i_s(newperiod));


		Table.Open("Cn");
		while(!Table.Eof())
		{
			pe=Table.GetI("i_period");
			if(pe!=vi(period))
			{
		        Table.Next();
    		    continue;
			}

			sstype=Table.GetV("i_type");
			aaj=Table.GetN("i_j");
			aad=Table.GetN("i_d");

			//插入列表
			Cn_PassTo_Lst(lst,sstype,aaj,aad,aaj-aad);

			Table.Next();
		}

		Table.Open("CnBg");
		while(!Table.Eof())
		{
			pe=Table.GetI("i_period");
			if(pe!=vi(period))
			{
		       Table.Next();
    		   continue;
			}

			sstype=Table.GetV("i_type");
			aaj=Table.GetN("i_j");
			aad=Table.GetN("i_d");
			aal=Table.GetN("i_l");

			//插入列表
			Cn_PassTo_Lst(lst,sstype,aaj,aad,aal); 

			Table.Next();
		}

		for(ii=0;ii<lst.size();++ii)
        {
           ss=lst.get(ii);
           sstype=TabStr(ss,0); aaj=vf(TabStr(ss,1));
                                aad=vf(TabStr(ss,2));
                                aal=vf(TabStr(ss,3));

		    aaj=myR(aaj);aad=myR(aad);aal=myR(aal);

     	    // For example, CN j 500, d 200 and a CnBg l of 100 for one type carry 500, 200 and
     	    // 400. Types whose three figures round to 0 are dropped.
     	    if(aaj!=0 || aad!=0 || aal!=0)
             Cn_PassTo_NewBg(Tab,newperiod,sstype,aaj,aad,aal);
        }

	    //删除次后多余记录
		Tab.Del_if_to_bottomV("i_period",i_s(newperiod));
	}
    //********************************************************************    


	
	
	
	public boolean Bank_PassTo_ifInBank(int period,String kmno,String mode,String modeno){
		// Whether bankl has a row of this period, code, mode and modeno. It uses Table1, so the
		// caller's loop on Table is not moved.
		List<String> lst = new ArrayList<String>();
		lst.add("i_period=" + i_s(period));
		lst.add("i_kmno=" + kmno);
		lst.add("i_mode=" + mode);
		lst.add("i_modeno=" + modeno);
		Table1.Open("bankl");
		return Table1.Locate(lst);
	}
	
	public boolean Bank_PassTo_NewUsen(Data_Table Tab,int newperiod,String kmno,String mode,String modeno,String date,String mem,String ssj,String ssd,String bank){
		// The period is set on every row, reused or appended. The return value tells whether the
		// next row of the new period exists.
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
		// Carries usen rows marked "银行" that still have no matching bankl row.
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
		// Carries pz lines whose code, cut to kmlen, equals the bank code, that have both a mode
		// and a modeno and no matching bankl row. They become usen rows marked "银行".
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
		// Whether a pz line of this period, code, mode and modeno exists, checked on Table1.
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
		// Carries usen rows marked "企业" that have no matching pz line.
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
		// Carries bankl rows of the period that have no matching pz line, as usen rows marked
		// "企业".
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
				if (!Bank_PassTo_ifInUser(period,kmno,mode,modeno)) {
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
		// Rebuilds the new period's usen rows from the four checks. Their order fixes the row
		// order, and leftovers are removed at the end.
		int newperiod;
		Data_Table Tab;
		if (blNextYear.equalsIgnoreCase("1")) {
			newperiod = 1;
			Tab = TableB;
		} else {
			newperiod = vi(period) + 1;
			Tab = Table2;
		}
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
		// Appends "kmno=name" per subject, with i_km or i_kmname chosen by blkm. With blmx every
		// subject is kept; otherwise only codes exactly kmlen long. For example, kmlen 4 keeps
		// "1002" and drops "100201".
		String ss,kmno,kmname;
		int ll,ll1;
		ll  = kmlen;
		Table.Open("subject");	
		while (!(Table.Eof() ) )	{
		  kmno = Table.GetV("i_kmno");
		  if (blkm) {kmname = Table.GetV("i_km");}  
		     else{kmname = Table.GetV("i_kmname");}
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
		// Builds sortable rows "period\ttype\tpzh\tsno\tmem\tkmno\tj\td" for pz lines in the
		// period range.
		lst.clear();

		Table.Open("pz");
		sno  = 0;
		while (!(Table.Eof()))	{
		  pe = Table.GetI("i_period");
		  if (pe >= bgperiod && pe <= edperiod)	{
			  ss="";
			  ss1 = i_s(pe);
			  // The keys pass through set_str_width_B with "0" and widths 4, 4 and 6 so the string
			  // Sort below groups each voucher. sno counts in table order, keeping each voucher's
			  // lines in their stored order.
			  ss1 = set_str_width_B("0", ss1, 4);
  			  ss = ss + ss1;
  	 		  ss1 = Table.GetV("i_type");
  	 		  ss1 = set_str_width_B("0", ss1, 4);
  			  ss = ss + "\t" + ss1;
  	 		  ss1 = Table.GetV("i_pzh");
 			  ss1 = set_str_width_B("0", ss1, 6);
  			  ss = ss + "\t" + ss1;
  			  ss1 = i_s(sno);
  	 		  sno = sno +1;
 			  ss1 = set_str_width_B("0", ss1, 6);
  			  ss = ss + "\t" + ss1;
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
		// Checks the period's vouchers and returns one message line per problem, or "" when none
		// is found.
		String Result = "";
		String  ss,ssperiod,sspzh,sstype,sskmno,km;
		double aaj,aad;
		int ii,line;
		boolean bl_OnePz = StrToBoolean(SYS_OnePz);
		
		List_Bg.clear();
		// List_Bg becomes "kmno=i_km" for every subject. Value_In_List_Nil then gives "[*nil*]"
		// for an unknown code and "" for a subject whose i_km is empty.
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
			// A change of period, type or number closes the previous voucher. Its rounded debits
			// and credits must be equal, and with OnePz "1" any type above 0 is reported.
			if (!(ssperiod.equalsIgnoreCase(lastperiod) && sstype.equalsIgnoreCase(lasttype) && sspzh.equalsIgnoreCase(lastpzh))){
				   aaj = myR(aaj);aad=myR(aad);
				   if (!lastpzh.equals("")){   	   
					   if (aaj != aad){
						   Result = Result + GetPZTypeStr(bl_OnePz,i_s(vi(lasttype)) , i_s(vi(lastpzh)) ) + ":借贷不相等"+lastperiod+"--"+lasttype+"--"+lastpzh + "\r\n";				   
					   }
					   if ( (vi(lasttype) > 0  )  && (SYS_OnePz.equalsIgnoreCase("1")) ){
							   Result = Result + "发现有收付凭证，请在帐套信息窗口，按整理数据清除。"+"\r\n";			    			    	  
					   }
				   }			  			
				   // The line counter restarts at 1 for each voucher, so messages count lines from
				   // 1.
				   lastperiod=ssperiod;lasttype = sstype; lastpzh =sspzh; 	line = 1;			  
				   aaj = 0;aad=0;
			}
			sskmno = TabStr(ss,5);    
			
			if (sskmno.equalsIgnoreCase("")){   	  
				// The last* keys already name the current voucher here, because the group switch
				// above runs first.
				Result = Result + GetPZTypeStr(bl_OnePz,i_s(vi(lasttype)) , i_s(vi(lastpzh)) ) + ":第"+i_s(line)+"行,无效的空行"+"\r\n";      			    	  
			}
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

		// The final voucher is checked after the loop, with the same two rules.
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
		// Returns i_modify of the Period row for SYS_Period+1, counting rows from 1 in table
		// order, or "0" when there are fewer rows.
		String Result = "0";
		int pe,ii;				
		Table.Open("Period");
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
		// Reads the flag after the second "=" of the period's Period_List line, for example "0" in
		// "2=2012,4=0".
		String ss;
		boolean Result;
		ss= ls(W_cli.Period_List,pe-1);
		ss = Str_Right("=",ss);
		ss =  Str_Right("=",ss);
		Result=StrToBoolean(ss); 		
		return Result;		
	}
	
	
	public void WritePeriod(String blNextYear,String period,String yy, String mm){
		// The target Period table gets a row for the new period only when it has fewer rows than
		// that number. For example, newperiod 4 with three rows appends one, with yy and mm as
		// year and month.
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
	    if  (!bl ) {
			Tab.Append();
			Tab.SetV("i_year",yy);
			Tab.SetV("i_period",mm);
	    }  
	}	
	
	public void ReportFormat_Save(String repname,String txt){
		// Writes i_note of the Base1 row named repname, creating the row when it is missing.
		Table1.Open("base1");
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
		// Removes every code above 100 belonging to period pe from Msg_ListB. After a removal the
		// index stays put, because the next entry has moved into it.
		int ii;
		boolean bl=false;
        String ss,ssn,ssv;
        ii = 0;
        while (ii < W_cli.Msg_ListB.size())  {
            ss = W_cli.Msg_ListB.get(ii);
            ssn = Str_Left("=", ss);
            ssv = Str_Right("=", ss);
            if (vi(ssn) == pe) {
   				if   (vi(ssv) > 100)   {
		            W_cli.Msg_ListB.remove(ii);           
		            bl = true;
				} else ii += 1;
	    	}  else  ii = ii + 1;
	    }
		// Only when something was removed are the message texts rebuilt and the code list saved
		// back to the "ErrMsg" row read by OpenData.
		if  (bl )	{
        	Msg_Code_To_Str(); 
        	ReportFormat_Save("ErrMsg",ListToText(W_cli.Msg_ListB));
    	}		  
	}
	
	public  String ReadMimaFile(String fname){
		// Reads the file at that absolute path and returns it decoded by BaseCode.Base_Decode.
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
		// Decoded lines are "name=value" and fill the matching W_cli fields. Empty text returns
		// false and leaves mima_Stop unchanged.
		ss = ReadMimaFile(fname);
		Text = ss;
		TextToList(ss,lst);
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
   			if (!((aa1 <= aa2) && ((1+ aa1) > aa2)) ){
   				W_cli.mima_Stop = true;  				
   			}
    		// A date comparison result above 0 or below -80 also stops use.
    		ii = my_cmp_DateB(W_cli.mima_CurDate, W_cli.mima_EndDate);
    		if ((ii > 0) || (ii < -80))	{
    			W_cli.mima_Stop = true;    				
    		}
    		if (!W_cli.mima_DefDate.equalsIgnoreCase(""))	{
    			// A DefDate from 0 to 30 days after CurDate sets a note naming the login code and
    			// that date.
    			ii = my_Date_Days(W_cli.mima_CurDate, W_cli.mima_DefDate);
    			if ((ii >= 0) && (ii <= 30) )	{
    				W_cli.mima_Note  = "该用户号[" +  W_cli.Login_Code + "]有效期至:" + W_cli.mima_DefDate;
				}
			}					
			if (W_cli.Login_Code.equals("")){
				Result = false;
			}	
			// The result is true only when no check stopped use.
			if (!W_cli.mima_Stop) Result = true;

		}
		return Result;
	}

	public  boolean ReadMimaConfig(){
		Now_Year_I();  		
		String mima_Config_File = "858909062304.dat";
		// The file name is fixed and joined to W_cli.MimaPath.
		return ReadMimaConfigB(W_cli.MimaPath + "/" + mima_Config_File);
	}		

	public void Rep_Pz_All_Kmno(int pztype,int period,int bgpzh,int edpzh,String kmno){
		int  ll,pzh;
		String pss,tss;
		double aaj,aad;
		String sst,sskmno;
		
		// Sums i_j and i_d into j_this and d_this for pz lines of one period and type whose code
		// starts with kmno and whose number is from bgpzh to edpzh. An edpzh of 0 or less leaves
		// the range open at the top.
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
			sskmno = SubStr(sskmno,0,ll); 
			if (str_EQ(sskmno,kmno) && str_EQ(tss,sst)){
				pzh = Table.GetI("i_pzh");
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
		j_this = myR(aaj);
		d_this = myR(aad);			   
	}	
	

	
	
	public void Rep_Pz_All(String SYS_OnePZ, String pztype, String period, String bgpzh,String edpzh,String kmlen,List<String> lst){
		// Lists each subject no longer than kmlen with non-zero sums as "kmno-name\tj\td", sorted,
		// with the field-name row put first and a total row last.
		Table1.Open("subject");
		boolean bl=Table1.Eof();
		double aaj=0,aad=0;
		while (!bl){
			String kmno=Table1.GetV("i_kmno");
			int ll=kmno.length();
			if (ll<=vi(kmlen)){
				String kmname=Table1.GetV("i_kmname");
				Rep_Pz_All_Kmno(vi(pztype),vi(period),vi(bgpzh),vi(edpzh),kmno);
				if (j_this!=0||d_this!=0){
					aaj+=j_this;
					aad+=d_this;
					String ss=kmno+"-"+kmname+"\t"+f_s(j_this)+"\t"+f_s(d_this);
					lst.add(ss);
				}
			}
			Table1.Next();
			bl=Table1.Eof();
		}
		Sort(lst);
		String ss="i_km\ti_j\ti_d";
		// The header is inserted after the sort, so it stays at the top.
		lst.add(0,ss);
		
		ss="合    计\t"+f_s(aaj)+"\t"+f_s(aad);
		lst.add(ss);
	}
	
	public void Bg_To_List(int bgperiod,int edperiod,List<String> lst){
		// Rows for bg records of bgperiod only; edperiod is not read. The layout is code, padded
		// period, zero type and number, five empty columns, then jd, l, jall and dall at columns 9
		// to 12.
		Table.Open("bg");
		while (!Table.Eof()){
			int pe=Table.GetI("i_period");
			if (pe==bgperiod){
				String ss=Table.GetV("i_kmno");
				String ss1=i_s(pe);
				ss1=set_str_width_B("0", ss1, 4);
				ss+="\t"+ss1;
				ss1="0";
				ss1=set_str_width_B("0", ss1, 4);
				ss+="\t"+ss1;
				ss1="0";
				ss1=set_str_width_B("0", ss1, 6);
				ss+="\t"+ss1;
				
				ss+="\t";
				ss+="\t";
				ss+="\t";
				ss+="\t";
				ss+="\t";
				ss1=Table.GetV("i_jd");
				ss+="\t"+ss1;
				ss1=Table.GetV("i_l");
				ss+="\t"+ss1;
				ss1=Table.GetV("i_jall");
				ss+="\t"+ss1;
				ss1=Table.GetV("i_dall");
				ss+="\t"+ss1;
				lst.add(ss);
			}
			Table.Next();
		}
	}
	
	public void Pz_To_List(int bgperiod,int edperiod,List<String> lst){
		// Rows for pz lines in the range: code, padded period, type and number, an empty column,
		// then j and d at columns 5 and 6. A non-zero number in column 3 tells Rep_Gather these
		// from bg rows.
		Table.Open("pz");
		while (!Table.Eof()){
			int pe=Table.GetI("i_period");
			if (pe>=bgperiod&&pe<=edperiod){
				String ss=Table.GetV("i_kmno");
				String ss1=i_s(pe);
				ss1=set_str_width_B("0", ss1, 4);
				ss+="\t"+ss1;
				ss1=Table.GetV("i_type");
				ss1=set_str_width_B("0", ss1, 4);
				ss+="\t"+ss1;
				ss1=Table.GetV("i_pzh");
				ss1=set_str_width_B("0", ss1, 6);
				ss+="\t"+ss1;
				
				ss+="\t";
				ss1=Table.GetV("i_j");
				ss+="\t"+ss1;
				ss1=Table.GetV("i_d");
				ss+="\t"+ss1;
				lst.add(ss);
			}
			Table.Next();
		}
	}
	
	public boolean Rep_Gather_Append(String pe,boolean blbg,double jall,double dall,double bgl,double aaj,double aad,String kmno,List<String> lstkm,List<String> lst,List<String> lstpe){
		// Writes one code's rows for one period: the opening row the first time (blbg false), then
		// 本期合计 and 本年累计 labelled through lstpe. Returns true once the opening row exists, so the
		// caller passes it back.
		boolean Result=blbg;
		if (!kmno.equals("")){
			String ss=i_s(vi(pe));
			// The period text is padded, for example "0001", so it goes through vi and i_s to "1"
			// before lstpe is searched.
			ss=value_In_List(ss,lstpe);
			double jall_r=myR(jall);double dall_r=myR(dall);double bgl_r=myR(bgl);
			double aaj_r=myR(aaj);double aad_r=myR(aad);
			String ss1;
			if (!blbg){
				String kmname=value_In_List(kmno,lstkm);
				ss1=kmno;
				ss1+="\t"+kmname+"";
				ss1+="\t期初余额";
				ss1+="\t"+f_s(jall_r);
				ss1+="\t"+f_s(dall_r);
				if (bgl_r>0){ss1+="\t借";ss1+="\t"+f_s(bgl_r);}else
					if (bgl_r<0){ss1+="\t贷";ss1+="\t"+f_s(-bgl_r);}else{ss1+="\t平";ss1+="\t";}
				ss1+="\t"+kmno;
				lst.add(ss1);
				Result=true;
			}
			ss1="";
			ss1+="\t";ss1+="\t"+ss+"本期合计";
			ss1+="\t"+f_s(aaj_r);ss1+="\t"+f_s(aad_r);
			// The period's closing balance follows from the opening balance and the period totals.
			// For example, 1000 plus 200 less 50 shows "借" 1150.
			double aa=myR(bgl_r+aaj_r-aad_r);
			
			if (aa>0){ss1+="\t借";ss1+="\t"+f_s(aa);}else
				if (aa<0){ss1+="\t贷";ss1+="\t"+f_s(-aa);}else{ss1+="\t平";ss1+="\t";}
			ss1+="\t"+kmno;
			
			lst.add(ss1);
			ss1="";
			ss1+="\t";ss1+="\t"+ss+"本年累计";
			ss1+="\t"+f_s(myR(jall_r+aaj_r));ss1+="\t"+f_s(myR(dall_r+aad_r));
			ss1+="\t";ss1+="\t";ss1+="\t"+kmno;
			lst.add(ss1);
		}
		return Result;
	}
	
	public void Rep_Gather(String bgperiod,String period,String pelist,String kmlen,List<String> lstb){
		// Groups bg and pz rows by code cut to kmlen, then by period, and writes opening, period
		// and year rows through Rep_Gather_Append.
		List<String> lst=new ArrayList<String>();
		List<String> lstkm=new ArrayList<String>();
		List<String> lstpe=new ArrayList<String>();
		TextToList(pelist,lstpe);
		String fields="i_kmno\t";
		fields=fields+"i_kmname\t";
		fields=fields+"i_mem\t";
		fields=fields+"i_j\t";
		fields=fields+"i_d\t";
		fields=fields+"i_jd\t";
		fields=fields+"i_l\t";
		fields=fields+"i_kmno1";
		lstb.add(fields);
		
		Bg_To_List(vi(bgperiod),vi(period),lst);
		Pz_To_List(vi(bgperiod),vi(period),lst);
		String lastkmno="";
		double jall=0,dall=0,bgl=0,aaj=0,aad=0;
		int ll=vi(kmlen);
		String lastperiod = "";
		boolean blbg=false;
		Subject_To_List(ll, lstkm,false,false);
		// Codes are cut to kmlen before sorting too, so each parent's rows come in period order.
		for (int ii=0;ii<lst.size();ii++)
			lst.set(ii,SubStr(TabStr(lst.get(ii),0),0,ll)+lst.get(ii).substring(lst.get(ii).indexOf("\t")));
		Sort(lst);
		for (int ii=0;ii<lst.size();ii++){
			String ss=lst.get(ii);
			String kmno=TabStr(ss, 0);
			kmno=SubStr(kmno,0,ll);
			
			if (!kmno.equalsIgnoreCase(lastkmno)){
				Rep_Gather_Append(lastperiod,blbg,jall,dall,bgl,aaj,aad,lastkmno,lstkm,lstb,lstpe);
				lastkmno=kmno;lastperiod="";
				blbg=false;jall=0;dall=0;bgl=0;aaj=0;aad=0;
			}
			String ssperiod=TabStr(ss, 1);
			if (!ssperiod.equalsIgnoreCase(lastperiod)){
				if (!lastperiod.equals("")){
				// When the period changes, the finished period is written and its totals roll into
				// the year totals and balance for the next period.
				blbg=Rep_Gather_Append(lastperiod,blbg,jall,dall,bgl,aaj,aad,lastkmno,lstkm,lstb,lstpe);
				jall+=aaj;dall+=aad;
				bgl=bgl+aaj-aad;
				aaj=0;aad=0;
				}
				lastperiod=ssperiod;
			}
			
			String ss1=TabStr(ss,3);
			// Number 0 marks a bg row, which sets the opening figures; any other row adds period
			// debit and credit.
			if (vi(ss1)==0){
				ss1=TabStr(ss,10);
				double aa=vf(ss1);
				ss1=TabStr(ss, 9);
				if (ss1.equalsIgnoreCase("贷"))bgl-=aa;
				else bgl+=aa;
				ss1=TabStr(ss,11);
				aa=vf(ss1);
				jall+=aa;
				ss1=TabStr(ss,12);
				aa=vf(ss1);
				dall+=aa;
			}else{
				ss1=TabStr(ss,5);
				double aa=vf(ss1);
				aaj+=aa;
				ss1=TabStr(ss,6);
				aa=vf(ss1);
				aad+=aa;
			}
		}
		Rep_Gather_Append(lastperiod,blbg,jall,dall,bgl,aaj,aad,lastkmno,lstkm,lstb,lstpe);
	}
	
	public TJD_Some Rep_Km_Left_Bg_N(String kmno,List<String> lst){
		// Over the sorted List_Bg run for kmno, bg_j and bg_d split the opening i_l by direction
		// and ed_j and ed_d sum jall and dall. A code with no rows returns all zeros.
		TJD_Some aa=new TJD_Some();
		int ll=kmno.length();
		int bg=-1;
		for (int ii=0;ii<lst.size();ii++){
			String ss=lst.get(ii);
			String sskmno=TabStr(ss,0);
			if (SubStr(sskmno,0,ll).equalsIgnoreCase(kmno)){
				bg=ii;
				break;
			}
		}
		if (bg!=-1){
			for (int ii=bg;ii<lst.size();ii++){
				String ss=lst.get(ii);
				String sskmno=TabStr(ss,0);
				if (!SubStr(sskmno,0,ll).equalsIgnoreCase(kmno))break;
				if (TabStr(ss,1).equalsIgnoreCase("借"))aa.bg_j+=vf(TabStr(ss,2));
					else aa.bg_d+=vf(TabStr(ss,2));
				aa.ed_j+=vf(TabStr(ss,3));
				aa.ed_d+=vf(TabStr(ss,4));
			}
			aa.bg_j=myR(aa.bg_j);aa.bg_d=myR(aa.bg_d);
			aa.ed_j=myR(aa.ed_j);aa.ed_d=myR(aa.ed_d);
		}
		return aa;
	}
	
	public TJD_Some Rep_Km_Left_PZ_N(String kmno,List<String> lst){
		// Over the sorted List_PZ run for kmno only bg_j and bg_d are used, holding the period's
		// debit and credit.
		TJD_Some aa=new TJD_Some();
		int ll=kmno.length();
		int bg=-1;
		for (int ii=0;ii<lst.size();ii++){
			String ss=lst.get(ii);
			String sskmno=TabStr(ss,0);
			if (SubStr(sskmno,0,ll).equalsIgnoreCase(kmno)){
				bg=ii;
				break;
			}
		}
		if (bg!=-1){
			for (int ii=bg;ii<lst.size();ii++){
				String ss=lst.get(ii);
				String sskmno=TabStr(ss,0);
				if (!SubStr(sskmno,0,ll).equalsIgnoreCase(kmno))break;
				aa.bg_j+=vf(TabStr(ss,1));
				aa.bg_d+=vf(TabStr(ss,2));
			}
			aa.bg_j=myR(aa.bg_j);aa.bg_d=myR(aa.bg_d);
		}
		return aa;
	}
	
	public void Rep_Km_Left(String period,String blmx,String kmlen,List<String> lst){
		List<String> lstkm=new ArrayList<String>();
		String fields="i_no\t";
		fields=fields+"sys_sum\t";
		fields=fields+"i_name\t";
		fields=fields+"i_bg_j\t";
		fields=fields+"i_bg_d\t";
		fields=fields+"i_th_j\t";
		fields=fields+"i_th_d\t";
		fields=fields+"i_ed_j\t";
		fields=fields+"i_ed_d\t";
		fields=fields+"i_ye_bg_j\t";
		fields=fields+"i_ye_bg_d\t";
		fields=fields+"i_ye_ed_j\t";
		fields=fields+"i_ye_ed_d";
		lst.add(fields);
		double ye_bg_j=0,ye_bg_d=0,bg_j=0,bg_d=0,th_j=0,th_d=0,ye_ed_j=0,ye_ed_d=0,ed_j=0,ed_d=0;
		// Subjects come from Subject_To_List with blmx choosing all codes or only top-level ones,
		// sorted to match List_Bg and List_PZ, which are refilled for the period.
		Subject_To_List(vi(kmlen), lstkm,StrToBoolean(blmx),false);
		Sort(lstkm);
		Order_Bg(vi(period),List_Bg);
		Order_Pz(vi(period),List_PZ);
		boolean bl_km0;
		int i_kmlen=vi(kmlen);
		for (int ii=0;ii<lstkm.size();ii++){
			String ss=lstkm.get(ii);
			String kmno=Str_Left("=",ss);
			String kmname=Str_Right("=",ss);
			// only top-level subjects are added to the totals
			if (kmno.length()==i_kmlen)bl_km0=true;else bl_km0=false;
			TJD_Some aabg=Rep_Km_Left_Bg_N(kmno,List_Bg);
			TJD_Some aath=Rep_Km_Left_PZ_N(kmno,List_PZ);
			if (aabg.bg_j!=0||aabg.bg_d!=0||aabg.ed_j!=0||aabg.ed_d!=0||aath.bg_j!=0||aath.bg_d!=0){
				ss="";
				ss=TabStrSet_F(ss, fields, "i_no", kmno);
				ss=TabStrSet_F(ss, fields, "i_name", kmname);
				ss=TabStrSet_F(ss, fields, "i_bg_j", f_s(aabg.bg_j));
				ss=TabStrSet_F(ss, fields, "i_bg_d", f_s(aabg.bg_d));
				ss=TabStrSet_F(ss, fields, "i_th_j", f_s(aath.bg_j));
				ss=TabStrSet_F(ss, fields, "i_th_d", f_s(aath.bg_d));
				if (bl_km0){
					bg_j+=aabg.bg_j;
					bg_d+=aabg.bg_d;
					th_j+=aath.bg_j;
					th_d+=aath.bg_d;
					ye_ed_j=ye_ed_j+aath.bg_j+aabg.ed_j;
					ye_ed_d=ye_ed_d+aath.bg_d+aabg.ed_d;
				}
				
				ss=TabStrSet_F(ss, fields, "i_ye_ed_j", f_s(aath.bg_j+aabg.ed_j));
				ss=TabStrSet_F(ss, fields, "i_ye_ed_d", f_s(aath.bg_d+aabg.ed_d));
				// Closing balance with debit positive; 0 or below goes to the credit column.
				double aa=aabg.bg_j+aath.bg_j-aabg.bg_d-aath.bg_d;
				if (aa>0){
					if (bl_km0){
						ed_j+=aa;
					}
					ss=TabStrSet_F(ss, fields, "i_ed_j", f_s(aa));
				}
				else{
					if (bl_km0){
					ed_d-=aa;
					}
					ss=TabStrSet_F(ss, fields, "i_ed_d", f_s(-aa));
				}
				// Year opening is the closing balance less year debits plus year credits. For
				// example, 1150 with year totals 600 and 150 gives 700.
				double bb=aa-(aabg.ed_j+aath.bg_j)+(aabg.ed_d+aath.bg_d);
				if (bb>0){
					if (bl_km0){
					ye_bg_j+=bb;
					}
					ss=TabStrSet_F(ss, fields, "i_ye_bg_j", f_s(bb));
				}
				else{
					if (bl_km0){
					ye_bg_d-=bb;
					}
					ss=TabStrSet_F(ss, fields, "i_ye_bg_d", f_s(-bb));
				}
				lst.add(ss);
			}
			
		}
		// Totals are rounded once at the end. The total row has sys_sum "1" and no code.
		ye_bg_j=myR(ye_bg_j);ye_bg_d=myR(ye_bg_d);
		bg_j=myR(bg_j);bg_d=myR(bg_d);
		th_j=myR(th_j);th_d=myR(th_d);
		ye_ed_j=myR(ye_ed_j);ye_ed_d=myR(ye_ed_d);
		ed_j=myR(ed_j);ed_d=myR(ed_d);
		
		String ss="";
		ss=TabStrSet_F(ss, fields, "sys_sum", "1");
		ss=TabStrSet_F(ss, fields, "i_name", "合    计");
		ss=TabStrSet_F(ss, fields, "i_ye_bg_j", f_s(ye_bg_j));
		ss=TabStrSet_F(ss, fields, "i_ye_bg_d", f_s(ye_bg_d));
		ss=TabStrSet_F(ss, fields, "i_bg_j", f_s(bg_j));
		ss=TabStrSet_F(ss, fields, "i_bg_d", f_s(bg_d));
		ss=TabStrSet_F(ss, fields, "i_th_j", f_s(th_j));
		ss=TabStrSet_F(ss, fields, "i_th_d", f_s(th_d));
		ss=TabStrSet_F(ss, fields, "i_ye_ed_j", f_s(ye_ed_j));
		ss=TabStrSet_F(ss, fields, "i_ye_ed_d", f_s(ye_ed_d));
		ss=TabStrSet_F(ss, fields, "i_ed_j", f_s(ed_j));
		ss=TabStrSet_F(ss, fields, "i_ed_d", f_s(ed_d));
		
		lst.add(ss);
	}
	
	// Deletes the given voucher number and moves later numbers of the same type and period down by one.
	public void DeletePZH_NoopB(String tablename,String pzh, String pztype, String period){
		// Compares type, period and number as integers. The loop calls Next only when it did not
		// delete, so it relies on Del leaving the cursor on the following row.
		Table.Open(tablename);
		boolean bl=Table.Eof();
		while (!bl){
			String sstype=Table.GetV("i_type");
			String ssperiod=Table.GetV("i_period");
			String ss=Table.GetV("i_pzh");
			int hh=StrToIntDef(ss,0);
			int tt=StrToIntDef(sstype,0);
			int pp=StrToIntDef(ssperiod,0);
			if (tt==vi(pztype)&&pp==vi(period)&&hh==vi(pzh)){
				Table.Del();
			}else{
				if (tt==vi(pztype)&&pp==vi(period)&&hh>vi(pzh)){
					Table.SetV("i_pzh", IntToStr(hh-1));
				}
				Table.Next();
			}			
			bl=Table.Eof();
		}
	}
	
	public void DeletePZH_Noop(String pzh, String pztype, String period){
		// Renumbers headers and lines alike, so the two tables stay keyed the same way after a
		// voucher is removed.
		DeletePZH_NoopB("pzh", pzh, pztype, period);
		DeletePZH_NoopB("pz", pzh, pztype, period);
	}
	

}
