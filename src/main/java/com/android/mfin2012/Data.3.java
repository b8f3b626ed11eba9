package com.android.mfin2012;

import java.util.ArrayList;
import java.util.List;

/**
 * Report builders over the pz, pzh, bg and subject tables. Table, Table1 and TabTmp are shared
 * cursors that each method reopens, so a method that loops over one must not call anything that
 * reopens the same cursor.
 */
public class Data extends DB_Struct  {

    //Report------------------------------------------------------s
    Data_Table
            Table = new Data_Table(db),
            Table1 = new Data_Table(db),
            TabTmp = new Data_Table(db);


    //转换报表格式 成 系统标准格式 pzb.. s
    public void Rep_Pz_List(String SYS_OnePZ,String period,List<String> lst) {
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
        ss1="";
        while (bl){
            sspzh=Table1.GetV("i_pzh");
            sstype=Table1.GetV("i_type");
            ss=sstype+"-"+sspzh+"="+Table1.GetV("i_mem");
            // Consecutive pz rows with the same type-number=memo text give one entry. The very
            // first entry added is the initial empty ss1.
            if (!ss.equalsIgnoreCase(ss1)) {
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
            // The memo is looked up by the key type-number in lstb, built from pz above. pz must
            // therefore be read before pzh.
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

        Table.Open("subject");
        // Subjects with an empty name are left out. The entries take the form code=name, for
        // value_In_List.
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

        // The header row goes first. Each later row uses the same tab-separated column order.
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
            // The voucher date comes from pzh by the type-number key, and the account name comes
            // from lstc by code.
            ss1=value_In_List(sstype+"-"+sspzh,lstb);
            ss=ss1;
            ss+="\t" + GetPZTypeStr(blOnePz, sstype, sspzh);
            ss+="\t"+Table1.GetV("i_mem");//摘要
            String kmno = Table1.GetV("i_kmno");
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


    boolean bl_Km_Occur=false;
    /**
     * Running state shared by Rep_MX_Bg and Rep_MX_PZ. Rep_MX_Bg must run first for each period,
     * because Rep_MX_PZ continues from the bg_l it leaves.
     */
    double bg_l=0,bg_j=0,bg_d=0;
    double j_all=0,d_all=0,j_this=0,d_this=0;

    public void Rep_MX_Bg(int period,String kmno,boolean append,String fields,List<String> lst,boolean bljd) {
        double aa=0;

        String ss,sskmno,ssjd;
        double aa1;

        Table.Open("bg");
        String pss=String.valueOf(period);

        boolean bl=Table.LocateV("i_period",pss);
        int ll=kmno.length();

        while (bl){
            sskmno = Table.GetV("i_kmno");
            sskmno=SubStr(sskmno,0,ll);
            if (sskmno.equalsIgnoreCase(kmno)) {
                ssjd = Table.GetV("i_jd");
                aa1 = Table.GetN("i_l");
                // 借 adds and anything else subtracts. aa is therefore a signed balance that is
                // positive on the debit side.
                if (ssjd.equalsIgnoreCase("借")) aa+=aa1; else aa-=aa1;
                bg_j += Table.GetN("i_jall");
                bg_d += Table.GetN("i_dall");
            }

            bl=Table.LocateVNext("i_period",pss);
        }

        if (append) {
            ss = "";
            ss = TabStrSet_F(ss, fields, "i_mem", "期初余额");
            if (bljd) {
                // The sign picks the 借 or 贷 label and the amount is shown without sign. Zero shows
                // only 平, with no amount.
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

    public String List_Pzh_Name="";
    List<String>  List_Pzh=new ArrayList<String>();

    //List_Pzh Sort
    public void Order_Pzh(int period) {
        if (List_Pzh_Name!=String.valueOf(period)) { //如果此期间未排序过，则排序并存储下来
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
                // The columns are period, type, voucher number and date, matching the positions 0
                // to 3 that Find_PZ_Date_N reads.
                List_Pzh.add(ss);
                bl=TabTmp.LocateVNext("i_period",pss);
            }
            Sort(List_Pzh);
        }
    }

    /**
     * This is a linear, case-insensitive scan where the first match wins. It returns an empty
     * string when no row matches.
     */
    public String Find_PZ_Date_N(String period,String pztype,String pzh,List<String> lst) {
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
    public boolean  bl_Muti_OKM=false;

    public String Find_O_Kmno(String period,String pztype,String pzh) {
        String kmno1,kmno2,Result;
        boolean bl;
        List<String>  lst=new ArrayList<String>();
        kmno1="";
        Result="";
        bl_Muti_OKM=false;

        // Rep_MX_PZ is still looping over Table when it calls this. FixPo and BackPo keep and
        // restore that position so its LocateVNext carries on from the current row.
        Table.FixPo();
        lst.add("i_period=" + period);
        lst.add("i_type="+pztype);
        lst.add("i_pzh="+pzh);
        bl = Table.LocateLast(lst);
        while (bl) {
            kmno2 = Table.GetV("i_kmno");
            // kmno1 stays empty, so only rows with an empty i_kmno are skipped. The first row with
            // any code ends the search.
            if (kmno1.equalsIgnoreCase(kmno2)) {
                bl = Table.LocateLast(lst);
            } else {
                Result = Table.GetV("i_kmno"); //if not same kmno
                // Another row of the same voucher beyond the one found sets bl_Muti_OKM. The
                // caller then appends 等 to the account name.
                if (Table.LocateLast(lst)) bl_Muti_OKM=true; //has Kmno1 above Kmno2
                Table.BackPo();
                return Result;
            }
        }
        // The position is restored before the forward search, so it starts from the caller's row
        // and not from where the backward search stopped.
        Table.BackPo();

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
        // This uses TabTmp rather than Table so that the row loop in Rep_MX_PZ keeps its place.
        TabTmp.Open("subject");
        if (TabTmp.LocateV("i_kmno",kmno))
            return TabTmp.GetV("i_km"); else return "";
    }

    //Crdit Order

    public boolean Rep_MX_PZ(boolean SYS_OnePZ,int period, String kmno,boolean blokm,String fields,List<String> lst,boolean bljd) {
        String ss,ss1;
        String ssperiod,ssmem = "",sstype,sspzh,sskmno;
        String ssokm;
        boolean Result=false;

        double aa;
        aa = 0;

        String pss;
        int ll;
        boolean bl;

        Table.Open("Pz");
        pss=String.valueOf(period);

        bl=Table.LocateV("i_period",pss); //find the Mn
        ll=kmno.length();

        while (bl){
            sskmno = Table.GetV("i_kmno");
            ss1 = Table.GetV("i_mem");
            // The last non-empty memo is carried forward, so voucher lines with a blank memo show
            // the memo of an earlier line.
            if (!ss1.equals("")) {
                ssmem = ss1;
            }

            // Only the leading part of the stored code, as long as kmno, is compared. This way a
            // parent code also picks up its sub-account rows.
            sskmno = SubStr(sskmno, 0, ll); //科目代码可能有两个层次
            if (sskmno.equalsIgnoreCase(kmno)) {
                Result = true;
                sspzh = Table.GetV("i_pzh");
                ssperiod = Table.GetV("i_period");
                sstype = Table.GetV("i_type");

                double aaj = Table.GetN("i_j");
                j_this += aaj;
                double aad = Table.GetN("i_d");
                d_this += aad;
                j_all += aaj;
                d_all += aad;

                ss = "";
                ss = TabStrSet_F(ss, fields, "i_mem", ssmem);
                ss = TabStrSet_F(ss, fields, "i_j", f_s(aaj));
                ss = TabStrSet_F(ss, fields, "i_d", f_s(aad));

                // The running balance moves by debit minus credit on each matching row. An opening
                // of 100 followed by j=30 and d=50 gives 80, shown as 借 80.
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

                ss1 = Find_PZ_Date_N(ssperiod, sstype, sspzh,List_Pzh);
                ss = TabStrSet_F(ss, fields, "i_date", ss1);
                ss = TabStrSet_F(ss, fields, "i_pzh", sspzh);
                ss = TabStrSet_F(ss, fields, "i_period", ssperiod);
                ss = TabStrSet_F(ss, fields, "i_type", sstype);

                if (blokm) {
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

    public void  Rep_MX(String SYS_OnePZ,String bgperiod, String period, String kmno,String blokm,String bljd,List<String> lst) {

        //不含等级的明细部分
        String fields;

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

        int i_bgperiod=StrToIntDef(bgperiod,0),i_period=StrToIntDef(period,0);
        int pi;
        String ss;
        boolean blmx;

        for (int period1=i_bgperiod;period1<=i_period;period1++) {
            // Totals restart every period. The 本期合计 and 本年累计 rows therefore cover only that period
            // plus its own bg totals.
            bg_l = 0;
            bg_j = 0; bg_d = 0; j_all = 0; d_all = 0;
            pi=period1;
            // bl is true only on the first pass, so the opening-balance row is written once for
            // the whole period range.
            Rep_MX_Bg(pi,kmno,bl,fields,lst,StrToBoolean(bljd));
            Order_Pzh(pi);//List_Pzh排序
            blmx=Rep_MX_PZ(StrToBoolean(SYS_OnePZ),pi,kmno,StrToBoolean(blokm),fields,lst,StrToBoolean(bljd));
            bl=false;

            if (blmx) {
                ss = "";
                // sys_sum = 1 marks summary rows apart from detail rows.
                ss = TabStrSet_F(ss, fields, "sys_sum", "1"); //合并计算 参数
                ss = TabStrSet_F(ss, fields, "i_mem", "本期合计");
                ss = TabStrSet_F(ss, fields, "i_j", f_s(j_all));
                ss = TabStrSet_F(ss, fields, "i_d", f_s(d_all));
                lst.add(ss);

                ss = "";
                ss = TabStrSet_F(ss, fields, "sys_sum", "1"); //合并计算 参数
                ss = TabStrSet_F(ss, fields, "i_mem", "本年累计");
                // Year-to-date equals this period's totals plus the accumulated totals stored in
                // bg. For example, j_all 40 and bg_j 260 give 300.
                ss = TabStrSet_F(ss, fields, "i_j", f_s(j_all + bg_j));
                ss = TabStrSet_F(ss, fields, "i_d", f_s(d_all + bg_d));
                lst.add(ss);
            }

        }
    }


    public String ReportFormat(String repname) {
        Table1.Open("base1");
        Table1.LocateV("i_name", repname);
        String ss = Table1.GetV("i_note");
        return ss;
    }

    /**
     * The list is cleared first and then filled with one tab-separated line per bg row of the
     * period, sorted.
     */
    public void Order_Bg(int period,List<String> lst) {
      String pss,sskmno,ssjd,ssl,ssjall,ssdall;
      String ss;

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

    
    /**
     * The list is cleared first and then filled with code, debit and credit for each pz row of the
     * period, sorted.
     */
    public void Order_Pz(int period,List<String> lst) {
        String kmno,ssj,ssd;
        String ss,pss;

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

    
    /**
     * Each entry is startYear,startMonth=endYear,endMonth. Values compare as year*100+month, so
     * year 5 month 3 becomes 503. The result is the 1-based index of the first range holding the
     * month, or -1 if none does.
     */
    public int YM_To_Period(int yy,int mm,List<String> Period_ListC) {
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

    
    /**
     * This returns the start month of period pe, where pe is 1-based, or -1 when pe is outside the
     * list. yy is not used.
     */
    public int Period_To_M(int yy,int pe,List<String> Period_ListC) {
        int Result=-1;
        int ii=pe-1;

        if ((ii>=0)&&(ii< Period_ListC.size())) {
            String ss = Period_ListC.get(ii);
            String ss1 = Str_Left("=", ss);
            Str_Left(",", ss1);
            String ssv = Str_Right(",", ss1);
            int mn1 = StrToIntDef(ssv, 0);
            Result = mn1;
        }
        return Result;
    }

    //Report

}
