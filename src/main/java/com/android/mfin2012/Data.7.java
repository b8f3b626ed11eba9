package com.android.mfin2012;

import java.util.ArrayList;
import java.util.List;

/**
 * Month-end and year-end carry-forward of ledger, sub-ledger and cash balances. Table and Table1
 * read the source tables, and Table2 writes next-month rows into the same database. TableB writes
 * period 1 into the database that CreateFin_Pass opens.
 */
public class Data extends DB_Struct
{
	DB_Base dbb=new DB_Base();
	Data_Table Table=new Data_Table(db);
	Data_Table Table1=new Data_Table(db);
	/**
	 * Table2 is a separate cursor, so it can write "bg" rows while Table still walks the "bg" rows
	 * of the source period.
	 */
	Data_Table Table2=new Data_Table(db);
	
	Data_Table TableB=new Data_Table(dbb);

	//*****************************************************************
	//按月结转利润
	public void Profit_PassTo(String SYS_Operator,
							String SYS_KM_BNLR,String SYS_NewRuler,
		                    String period)
	{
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
			// The new voucher number is one above the highest i_pzh of type 0 in this period.
			int pzh=Table.MaxI("i_pzh",lstb);
			pzh++;
		 
			double aa=0;
			Table.Open("pz");
			int ii;
			for(ii=1;ii<lst.size();++ii)
			{
				String ss1=lst.get(ii),kmno,jd;
				// Each line reads as "x=kmno\t?\tjd\tamount", and only the part after "=" is used.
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
				// A debit-direction line is closed by a credit entry, and the reverse for credit
				// lines. aa tracks debits of the closing lines minus credits, with the sign
				// flipped.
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
			Table.SetV("i_sno",i_s(ii));
			Table.SetV("i_kmno",SYS_KM_BNLR);
			// For example, income 1000 (贷) and expense 600 (借) leave aa at -400, so the profit
			// account is credited 400 and the voucher balances.
			if(aa>=0)Table.SetV("i_j",DoubleToStr(aa));
			else Table.SetV("i_d",DoubleToStr(-aa));
         
		 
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
	
	List<String> List_Bg=new ArrayList<String>();
    /**
     * List_PZ is shared state. Pz_To_List_All clears and refills it, and the pass methods only
     * read it.
     */
    List<String> List_PZ=new ArrayList<String>();
	//**********************************************************************
	//将总账凭证内容写入列表
	//**********************************************************************
	public void Pz_To_List_All(int bgperiod,int edperiod)
	{
	    int pe;
        List_PZ.clear();

	    Table.Open("pz");
		while(!Table.Eof())
		{
		   pe=Table.GetI("i_period");
		   if(pe<bgperiod || pe>edperiod)
		   {
			   Table.Next();
               continue;
		   }

		   // Column order is fixed: 0 kmno, 1 i_j, 2 i_d, 3 mode, 4 modeno, 5 num, 6 wb, 7 cli, 8
		   // wareno, 9 assetno, 10 projno, 11 deptno, 12 empno.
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
        String kmno,jd,ss;
		Table.Open("subject");
		while(!Table.Eof())
		{
          kmno=Table.GetV("i_kmno");
		  jd=Table.GetV("i_jd");

		  // "kmno=jd" is the entry form that value_In_List looks up.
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
    	aal=myR(aal);
		jall=myR(jall);
		dall=myR(dall);
        // Rounded to 10 places so that floating residue does not defeat the all-zero test below.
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
        // Credit-direction subjects store balance, foreign amount and quantity as positive
        // figures.
        if(jd.equalsIgnoreCase("贷"))
        {
          aal=-aal;aafor=-aafor;aanum=-aanum;
  	    }
        Tab.SetV("i_l",f_s(aal));
		Tab.SetV("i_wb",f_s(aafor));
		Tab.SetV("i_num",f_s(aanum));
        Tab.SetV("i_jall",f_s(jall));
  	 	Tab.SetV("i_dall",f_s(dall));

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
		int ii;
		List<String> lst=new ArrayList<String>();
		List<String> lstkm=new ArrayList<String>();
		String ss,ss1,kmno,jd,lastkmno;
		double aa,aal,aaj,aad,aan,aaf;

		//目标数据集
		Data_Table Tab;
		//目标年份
		int newperiod;

		// "1" means next year. It targets period 1 in the database opened by CreateFin_Pass, and
		// otherwise the next period of the current database.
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

		 // Rows of the target period are rewritten in place from this position, and a row is
		 // appended only once the table runs out. Leftover rows of that period are removed at the
		 // end, so a rerun does not keep stale balances.
		 Tab.Open("bg");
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

		  // Builds the same 11-column layout as the voucher rows: 0 kmno, 1 debit, 2 credit, 3
		  // jall, 4 dall, 5 jd, 6 balance, 7 qty moved, 8 foreign moved, 9 qty balance, 10 foreign
		  // balance.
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

		//按科目代码及年度排序
		Sort(lst);
		
		//******************************************************
		//从PZ数取出同年科目追加至数组
		//******************************************************
		for(ii=0;ii<List_PZ.size();++ii)
		{
		   ss=List_PZ.get(ii);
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

		  // Totals are combined only for consecutive rows with the same code. On the first row
		  // lastkmno is "", and Kmno_PassTo_NewBg returns false for an empty code, so nothing is
		  // written.
		  if(!kmno.equalsIgnoreCase(lastkmno))
		  {
            //第一次不结转
		    jd=value_In_List(lastkmno,lstkm);
			Kmno_PassTo_NewBg(Tab,newperiod,lastkmno,jd,aal,aaj,aad,aaf,aan);

			lastkmno=kmno;
  		    aal=aaj=aad=aan=aaf=0;
		  }

		  jd=TabStr(ss,5);//借贷
		  ss1=TabStr(ss,6);//余额
		  aa=vf(ss1);
		  // aal is kept signed with debit positive. For example, an opening 贷 balance of 500
		  // followed by a credit of 200 gives -700, and a 贷 subject then stores 700.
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
		  if(!blYearPass.equalsIgnoreCase("1"))aaj=aaj+aa;
          aal=aal+aa;

		  ss1=TabStr(ss,2);//贷方
		  aa=vf(ss1);
		  if(!blYearPass.equalsIgnoreCase("1"))aad=aad+aa;
		  aal=aal-aa;

		  // Quantity and foreign amount count as inflow when the credit amount is zero, and as
		  // outflow otherwise.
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
		   // Bg amounts are stored positive with a direction. A 贷 row puts the amount in column 2
		   // and the quantity in column 4, and any other row uses columns 1 and 3. The row format
		   // is no, debit, credit, qty in, qty out.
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

	   for(int ii=0;ii<List_PZ.size();++ii)
       {
    	   ss=List_PZ.get(ii);
     	   ssno=TabStr(ss,idx_no);
    		// Voucher lines without a code in this column do not belong to this sub-ledger.
    		if(ssno.equalsIgnoreCase(""))
    		{
    	      	continue;
    		}

		    ss1=TabStr(ss,1);	
		    ss2=ssno;
            ss2=ss2+"\t"+ss1;
		    ss2=ss2+"\t"+TabStr(ss,2);
		  
            // Quantity goes into the inflow column when the debit amount is nonzero, and into the
            // outflow column otherwise.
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

    // Only a nonzero amount is carried forward, so a quantity left with no value is dropped.
    if(aal!=0)
    {
	  if(Tab.Eof())
	  {
		Tab.Append();
        Tab.SetV("i_period",i_s(period));
	  }

      Tab.SetV("i_no",clino);

      // Unit price is amount over quantity, for example 150 / 4 = 37.5, and it is 0 when the
      // quantity is 0.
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
      if(aal!=0)
      {
	    if(Tab.Eof())
        {
		   Tab.Append();
          Tab.SetV("i_period",i_s(period));
        }

        Tab.SetV("i_no",clino);
		// The sign of the net balance decides the direction, and the amount is stored positive.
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
    	App_Bg_To_List(period,period,bgtab,blnum);
		App_PzList_To_List(idx_no,List_Bg,blnum);

		//***************************************************
		//结转各科目余额至下一年/下一月
		//************************************
		lastno="";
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

	     // List_PZ must be filled first. Kmno_PassTo and every App_PassTo call read it, and the
	     // column indices 7, 10, 11, 12 and 8 below are positions in the rows built by
	     // Pz_To_List_All.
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
   
	  // The base tables are copied into the carry-forward file before it is opened as dbb.
	  Table.Backup_Tables(filename,lst);
		
	  dbb.OpenDB(filename);
    }
	//********************************************************************
	//类型 借方 贷方 余额
	public void Cn_PassTo_Lst(List<String> lst,
	                                      String sstype,
   	                                      double aaj,double aad,double aal)
	{
		boolean bl;
		int ii;
	    bl=false;
		
		for(ii=0;ii<lst.size();++ii)
		{
		   String ss=lst.get(ii);
           String ss1=TabStr(ss,0);
		   // Only the first row of the same type is merged into. Otherwise a new row is appended.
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

     	    // Types whose figures all round to zero are not written.
     	    if(aaj!=0 || aad!=0 || aal!=0)
             Cn_PassTo_NewBg(Tab,newperiod,sstype,aaj,aad,aal);
        }

	    //删除次后多余记录
		Tab.Del_if_to_bottomV("i_period",i_s(newperiod));
	}
    //********************************************************************    

}
