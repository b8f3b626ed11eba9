package com.android.mfin2012;

import java.util.ArrayList;
import java.util.List;

public class Data extends DB_Struct {
	Data_Table Table = new Data_Table(db);
	Data_Table Table1 = new Data_Table(db);
	
	
	double j_this=0,d_this=0;
	List<String> List_Bg = new ArrayList<String>();
	List<String> List_PZ = new ArrayList<String>();
	public void Rep_Pz_All(String SYS_OnePZ, String pztype, String period, String bgpzh,String edpzh,String kmlen,List<String> lst){
		Table1.Open("subject");
		boolean bl=Table1.Eof();
		double aaj=0,aad=0;
		while (!bl){
			String kmno=Table1.GetV("i_kmno");
			int ll=kmno.length();
			if (ll<=vi(kmlen)){
				String kmname=Table1.GetV("i_kmname");
				Rep_Pz_All_Kmno(vi(pztype),vi(period),vi(bgpzh),vi(edpzh),kmno);
				// j_this and d_this are fields that the call above refills for each subject;
				// subjects with no movement are skipped.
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
		// The header is inserted after sorting so it stays first, and the total is appended last.
		Sort(lst);
		String ss="i_km\ti_j\ti_d\r\n";
		lst.add(0,ss);
		
		ss="合    计\t"+f_s(aaj)+"\t"+f_s(aad)+"\r\n";
		lst.add(ss);
	}
	
	public void Bg_To_List(int bgperiod,int edperiod,List<String> lst){
		Table.Open("bg");
		while (!Table.Eof()){
			int pe=Table.GetI("i_period");
			if (pe==bgperiod){
				String ss=Table.GetV("i_kmno");
				String ss1=i_s(pe);
				// Fixed-width zero padding keeps period, type and voucher number at equal length
				// in each row.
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
	
	/**
	 * Writes one subject's lines for one period and returns true once its opening-balance line has
	 * been written. An empty kmno writes nothing. The balance sign picks the side: for example,
	 * bgl 100, aaj 30 and aad 50 give 80 借; a negative balance shows 贷 with the absolute value,
	 * and zero shows 平.
	 */
	public boolean Rep_Gather_Append(String pe,boolean blbg,double jall,double dall,double bgl,double aaj,double aad,String kmno,List<String> lstkm,List<String> lst,List<String> lstpe){
		boolean Result=blbg;
		if (!kmno.equals("")){
			String ss=i_s(vi(pe));
			ss=value_In_List(ss,lstpe);
			double myR=myR(jall);double myR1=myR(dall);double myR2=myR(bgl);
			double myR3=myR(aaj);double myR4=myR(aad);
			String ss1;
			// The opening line is written only for the first period of a subject, because the
			// caller resets blbg to false on each new subject.
			if (!blbg){
				String kmname=value_In_List(kmno,lstkm);
				ss1=kmno;
				ss1+="\t"+kmname+"";
				ss1+="\t期初余额";
				ss1+="\t"+f_s(myR);
				ss1+="\t"+f_s(myR1);
				if (myR2>0){ss1+="\t借";ss1+="\t"+f_s(myR2);}else
					if (myR2<0){ss1+="\t贷";ss1+="\t"+f_s(-myR2);}else{ss1+="\t平";ss1+="\t";}
				ss1+="\t"+kmno;
				lst.add(ss1);
				Result=true;
			}
			ss1="";
			ss1+="\t";ss1+="\t"+ss+"本期合计";
			ss1+="\t"+f_s(myR3);ss1+="\t"+f_s(myR4);
			double aa=myR(myR2+myR3-myR4);
			
			if (aa>0){ss1+="\t借";ss1+="\t"+f_s(aa);}else
				if (aa<0){ss1+="\t贷";ss1+="\t"+f_s(-aa);}else{ss1+="\t平";ss1+="\t";}
			ss1+="\t"+kmno;
			
			lst.add(ss1);
			ss1="";
			ss1+="\t";ss1+="\t"+ss+"本年累计";
			ss1+="\t"+f_s(myR(myR+myR3));ss1+="\t"+f_s(myR(myR1+myR4));
			ss1+="\t";ss1+="\t";ss1+="\t"+kmno;
			lst.add(ss1);
		}
		return Result;
	}
	
	public void Rep_Gather(String bgperiod,String period,String pelist,String kmlen,List<String> lstb){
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
		Sort(lst);
		for (int ii=0;ii<lst.size();ii++){
			String ss=lst.get(ii);
			String kmno=TabStr(ss, 0);
			// Cutting the code to kmlen rolls detail subjects into their level-kmlen parent before
			// grouping.
			kmno=SubStr(kmno,0,ll);
			
			if (!kmno.equalsIgnoreCase(lastkmno)){
				// The return value is ignored because blbg is reset just below.
				Rep_Gather_Append(lastperiod,blbg,jall,dall,bgl,aaj,aad,lastkmno,lstkm,lstb,lstpe);
				lastkmno=kmno;lastperiod="";
				blbg=false;jall=0;dall=0;bgl=0;aaj=0;aad=0;
			}
			String ssperiod=TabStr(ss, 1);
			if (!ssperiod.equalsIgnoreCase(lastperiod)){
				if (!lastperiod.equals("")){
				// The period is flushed before its totals are added, so the balance shown starts
				// from bgl as it stood before this period. Swapping these steps would count the
				// period twice.
				blbg=Rep_Gather_Append(lastperiod,blbg,jall,dall,bgl,aaj,aad,lastkmno,lstkm,lstb,lstpe);
				jall+=aaj;dall+=aad;
				bgl=bgl+aaj-aad;
				aaj=0;aad=0;
				}
				lastperiod=ssperiod;
			}
			
			// Opening rows from Bg_To_List carry voucher number "000000" in column 3, so a zero
			// there marks an opening row. Their direction, amount and year totals sit in columns 9
			// to 12 after five empty columns.
			String ss1=TabStr(ss,3);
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
		// Flushes the last subject and period, which no later key change would trigger.
		Rep_Gather_Append(lastperiod,blbg,jall,dall,bgl,aaj,aad,lastkmno,lstkm,lstb,lstpe);
	}
	
	public TJD_Some Rep_Km_Left_Bg_N(String kmno,List<String> lst){
		TJD_Some aa=new TJD_Some();
		int ll=kmno.length();
		int bg=-1;
		for (int ii=0;ii<lst.size();ii++){
			String ss=lst.get(ii);
			String sskmno=TabStr(ss,0);
			// Matching on the code prefix includes child subjects. The scan then relies on the
			// list being ordered so that matching rows are contiguous, and it stops at the first
			// row that does not match.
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
				// Child rows are already inside their parent's prefix sums, so adding them here
				// would count them twice.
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
				// Net closing balance, debit minus credit; a positive result is a debit and
				// anything else, zero included, goes to the credit column.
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
				// Removes the year's own movements to get the year-start balance: for example, aa
				// 80, year debits 50 and year credits 20 give 80 - 50 + 20 = 50 on the debit side.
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
				// Next is skipped after Del because the loop expects the deletion to leave the
				// cursor on the following row.
				Table.Del();
			}else{
				if (tt==vi(pztype)&&pp==vi(period)&&hh>vi(pzh)){
					// Closes the gap: deleting number 5 turns 6 into 5 and 7 into 6.
					Table.SetV("i_pzh", IntToStr(hh-1));
				}
				Table.Next();
			}			
			bl=Table.Eof();
		}
	}
	
	/**
	 * Both tables are renumbered with the same rule so voucher numbers in "pzh" and "pz" stay
	 * matched.
	 */
	public void DeletePZH_Noop(String pzh, String pztype, String period){
		DeletePZH_NoopB("pzh", pzh, pztype, period);
		DeletePZH_NoopB("pz", pzh, pztype, period);
	}
	

}
