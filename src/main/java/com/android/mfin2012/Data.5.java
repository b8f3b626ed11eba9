package com.android.mfin2012;
import java.util.List;

public class Data extends DB_Struct {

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
		ll = la;
		// Fill each unset grade (0 or less) with the previous grade's length, capped so the total
		// code length stays within 15. Example: grades 4,3,3 with the rest unset give 3 (total
		// 13), then 2 (total 15); the last grade stays unset because nothing is left.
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
		// A 4-digit first grade uses the codes of the chart chosen by SYS_NewRuler. Any other
		// first grade uses the 3-digit codes.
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
		// Without KM lines, AutoGetLeft is also turned off.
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
		// Reset on every call, so a file without a Months line gets 1-month periods.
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
		TextToList(txt, W_cli.Period_List);
		String ss = "";
		// With an empty list, the period and stop flag are parsed from an empty string.
		if (W_cli.Period_List.size() > 0) {
			ss = W_cli.Period_List.get(W_cli.Period_List.size() - 1);
		}
		// The last line is read as period=year,month=stop flag.
		sspe = Str_Left("=", ss);

		ss = Str_Right("=", ss);
		Str_Left(",", ss);
		ss = Str_Right(",", ss);
		Str_Left("=", ss);
		ssmod = Str_Right("=", ss);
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
		lst.clear();
		lstb.clear();
		String ss;
		int ct = 0;
		yy = bgyear;
		mm = bgmon;
		// A single subtraction of 12 is enough because mm is at most 12 and SYS_Months is clamped
		// to 12, so mm2 is at most 23.
		if (months > 1) {
			yy2 = bgyear;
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
				// A one-month period ends in its own start month.
				ss = "第" + i_s(ct + 1) + "期:" + i_s(yy) + "年" + i_s(mm) + "月";
				yy2 = yy;
				mm2 = mm;
			}
			lst.add(ss);
			// Stored as "start year,month=end year,month", for example "2012,12=2013,2".
			// Rep_Period and Init_V_Rep split it at "=" and ",".
			lstb.add(i_s(yy) + "," + i_s(mm) + "=" + i_s(yy2) + "," + i_s(mm2));
			ct++;
			if (months > 1) {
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
		// The start year and month come from the first period. The period count is the number of
		// lines in Period_List.
		String ss = ls(W_cli.Period_List, 0);
		ss = Str_Right("=", ss);
		ssyy = Str_Left(",", ss);
		ss = Str_Right(",", ss);
		ssmm = Str_Left("=", ss);
		Period_Conversion(vi(ssyy), vi(ssmm), W_cli.SYS_Months, W_cli.Period_List.size(), W_cli.Period_ListB, W_cli.Period_ListC);

	}

	// 将Msg_ListB中的消息代码转换成文字存入Msg_List
	public void Msg_Code_To_Str() {
		W_cli.Msg_List.clear();
		String ss;
		String ssn;
		String ssv;
		boolean bl = false;
		for (int ii = 0; ii < W_cli.Msg_ListB.size(); ii++) {
			ss = W_cli.Msg_ListB.get(ii);
			ssn = Str_Left("=", ss);
			ssv = Str_Right("=", ss);
			// Unknown codes give an empty text and are dropped.
			if (str_EQ(ssv, "10")) {
				ss = "期初数据不平衡";
			} else if (str_EQ(ssv, "111")) {
				// Every code except 10 also asks for the carry-forward reminder, even when its
				// period is 0 or less and the message itself is skipped.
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
		// The reminder is added once, after all the messages.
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
		// Periods are 1-based indexes into Period_ListC. When bgperiod is not below period, only
		// the start month of period is shown.
		if (bgperiod < period) {
			ss = ls(W_cli.Period_ListC, bgperiod - 1);
			ss1 = Str_Left("=", ss);
			ss = ls(W_cli.Period_ListC, period - 1);
			ss2 = Str_Right("=", ss);
			ssbgy = Str_Left(",", ss1);
			ssbgm = Str_Right(",", ss1);
			ssedy = Str_Left(",", ss2);
			ssedm = Str_Right(",", ss2);
			// The end year is left out when both ends fall in the same year, for example
			// 2012年3月至5月.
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
			Str_Left(",", ss2);
			Str_Right(",", ss2);
			Result = sspe1 + " 年 " + ssbgm + " 月";
		}
		return Result;

	}

	// 初始化报表公用数据
	public void Init_V_Rep(int pe) {
		// The year is the start year of the current period SYS_Period, not of pe.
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
		W_cli.SYS_KM_XJ = "101";
		W_cli.SYS_KM_YHCK = "102";
		W_cli.SYS_KM_LJZJ = "165";
		W_cli.SYS_KM_YFGZ = "211";
		W_cli.SYS_KM_BNLR = "321";
		// Defaults applied before parsing. Lines in the IF block override them.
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

			ssn = Str_Left("=", ss);
			ssv = Str_Right("=", ss);
			if (str_EQ(ssn, "IF")) {
				// Each tagged line's value is rejoined with CRLF so the sub-readers split it the
				// same way.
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

		// Order matters. ReadKMInfo may fall back to Set_Default_KM, which reads PUB_KMGrade[0]
		// and SYS_NewRuler, so the base info must come first. ReadKMBaseInfo runs after
		// ReadKMInfo, so KMIF entries override KM entries. It also sets SYS_Months, which
		// Conversion_Period_To uses.
		ReadBaseInfo(ssinfo);
		ReadKMInfo(sskm);
		ReadKMBaseInfo(sskminfo);
		ReadPeriodB(ssperiod);

		// Needs Period_List from ReadPeriodB. Init_V_Rep then needs Period_ListC and SYS_Period,
		// which are built here and in ReadPeriodB.
		Conversion_Period_To();
		Msg_Code_To_Str();
		Init_V_Rep(W_cli.SYS_Period);

		return ssop;

	}

}
