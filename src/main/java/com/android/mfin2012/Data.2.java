package com.android.mfin2012;

import java.util.ArrayList;
import java.util.List;

/**
 * Voucher and master-data access over the shared db. Each method reopens the table it needs, so a
 * call leaves Table, Table1 and Table2 pointing at whatever was opened last.
 */
public class Data extends DB_Struct
{
	// 数据表
	Data_Table Table = new Data_Table(db);	
	Data_Table Table1 = new Data_Table(db);
	Data_Table Table2 = new Data_Table(db);

	
	// ---凭证
	// 输出MV变量,输出DF字段行,每条分录输出一行DV
	public String GetPZ(String sspzh, String sspztype, String ssperiod)
	{
		List<String> lst = new ArrayList<String>();
		String s = "";
		lst.add("i_type=" + sspztype);
		lst.add("i_period=" + ssperiod);
		lst.add("i_pzh=" + sspzh);
		// The voucher header row comes from pzh. The entries come from pz, located with the same
		// type/period/number keys.
		Table.Open("pzh");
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

		// Table is reused for the entries, so every header value must be read before this reopen.
		Table.Open("pz");
		Table1.Open("Subject");
		boolean bl = Table.Locate(lst);
		String s1 = "";
		int ii;
		boolean bll;
		// 字段行,不含关键字段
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
				s1 += Table.Field_name[ii] + "\t";
			}
		}
		// These seven name columns come after the raw fields. Each DV row appends the looked-up
		// names in this same order, so both lists must change together.
		s1 += "i_km" + "\t";
		s1 += "i_warename" + "\t";
		s1 += "i_cliname" + "\t";
		s1 += "i_projname" + "\t";
		s1 += "i_assetname" + "\t";
		s1 += "i_deptname" + "\t";
		s1 += "i_empname" + "\t";
		s += "DF=" + s1 + "\r\n";

		// Each matching pz row becomes one DV line. When no entry matches, only the MV and DF
		// lines are returned.
		for (; bl; bl = Table.LocateNext(lst))
		{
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
				// Table1 stays on Subject for the whole loop. Table2 serves six lookup tables, so
				// it is reopened before each lookup.
				Table1.LocateV("i_kmno", kmno);
				String km = Table1.GetV("i_km");
				s1 += km + "\t";
			}
			else
			{
				// An empty code still adds a tab, so every DV line has as many columns as the DF
				// line.
				s1 += "\t";
			}
			if (!wareno.equals(""))
			{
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
			s += "DV=" + s1 + "\r\n";
		}
		return s;
	}

	/**
	 * Success returns "OK". Otherwise a message naming the duplicate i_no is returned and nothing
	 * is inserted.
	 */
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

	/**
	 * Success returns "OK". When no row has i_no equal to no, a message is returned and nothing
	 * changes.
	 */
	public String UpdateFlow(String no, String txt) {
		Table1.Open("FlowItem");
		if (Table1.LocateV("i_no", no)) {
			Table1.SetV_List(txt);
		} else {
			return "没有找到编号[" + no + "]";
		}
		return "OK";
	}

	public String DelFlow(String no) {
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
		// An empty string means no row matched.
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
		Table1.Open("client");
		if (Table1.V_Exists("i_no", s1)) {
			return "编号[" + s1 + "]已存在";
		}
		Table1.Insert(txt);
		return "OK";
	}

	public String UpdateClient(String no, String txt) {
		Table1.Open("client");
		if (Table1.LocateV("i_no", no)) {
			Table1.SetV_List(txt);
		} else {
			return "没有找到编号[" + no + "]";
		}
		return "OK";
	}

	public String DelClient(String no) {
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
		Table1.Open("ware");
		if (Table1.V_Exists("i_no", s1)) {
			return "编号[" + s1 + "]已存在";
		}
		Table1.Insert(txt);
		return "OK";
	}

	public String UpdateWare(String no, String txt) {
		Table1.Open("ware");
		if (Table1.LocateV("i_no", no)) {
			Table1.SetV_List(txt);
		} else {
			return "没有找到编号[" + no + "]";
		}
		return "OK";
	}

	public String DelWare(String no) {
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
		Table1.Open("Projt");
		if (Table1.V_Exists("i_no", s1)) {
			return "编号[" + s1 + "]已存在";
		}
		Table1.Insert(txt);
		return "OK";
	}

	public String UpdateProj(String no, String txt) {
		Table1.Open("Projt");
		if (Table1.LocateV("i_no", no)) {
			Table1.SetV_List(txt);
		} else {
			return "没有找到编号[" + no + "]";
		}
		return "OK";
	}

	public String DelProj(String no) {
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
		Table1.Open("Dept");
		if (Table1.V_Exists("i_no", s1)) {
			return "编号[" + s1 + "]已存在";
		}
		Table1.Insert(txt);
		return "OK";
	}

	public String UpdateDept(String no, String txt) {
		Table1.Open("Dept");
		if (Table1.LocateV("i_no", no)) {
			Table1.SetV_List(txt);
		} else {
			return "没有找到编号[" + no + "]";
		}
		return "OK";
	}

	public String DelDept(String no) {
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
		Table1.Open("Employee");
		if (Table1.V_Exists("i_no", s1)) {
			return "编号[" + s1 + "]已存在";
		}
		Table1.Insert(txt);
		return "OK";
	}

	public String UpdateEmp(String no, String txt) {
		Table1.Open("Employee");
		if (Table1.LocateV("i_no", no)) {
			Table1.SetV_List(txt);
		} else {
			return "没有找到编号[" + no + "]";
		}
		return "OK";
	}

	public String DelEmp(String no) {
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
		// Fills lst with one header line plus one tab-separated line for each subject whose i_km
		// is non-empty. Balances come from the bg rows of the given period.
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
		// Every data line below follows this column order.
		lst.add("i_kmno\ti_kmname\ti_jall\ti_dall\ti_jd\ti_l\ti_wb\ti_num\ti_km\ti_blwb\ti_blnum");
		// -----------------------------------------------
		while (!Table1.Eof()) {
			String sskmno = Table1.GetV_Idx(idx_kmno);
			String sskmname = Table1.GetV_Idx(idx_kmname);
			String sskm = Table1.GetV_Idx(idx_km);
			if (!sskm.equals("")) {
				// Any non-empty i_km becomes "1". That value marks the row for output and is also
				// written into the i_km column.
				sskm = "1";
			}
			String ssjd = Table1.GetV_Idx(idx_jd).trim();
			String sswb = Table1.GetV_Idx(idx_wb);
			String ssnum = Table1.GetV_Idx(idx_num);

			String ss = sskmno + "\t" + sskmname;
			// lstbg and lstbg1 are parallel, so the same index gives this subject's saved balance
			// string.
			int idx = Str_In_List_Idx(sskmno, lstbg);

			if (idx >= 0) {
				String ss1 = lstbg1.get(idx);
				// Each lstbg1 entry starts with a tab, so field 1 is i_jall, 3 is i_jd, 4 is i_l,
				// 5 is i_wb and 6 is i_num.
				String jd1 = TabStr(ss1, 3).trim();
				ss += "\t" + TabStrF(ss1, 1);
				ss += "\t" +TabStrF(ss1, 2);
				ss += "\t" +ssjd;
				if (jd1.equalsIgnoreCase(ssjd)) {
					ss += "\t" + TabStrF(ss1, 4);
					ss += "\t" +TabStrF(ss1, 5);
					// 外币&数量
					ss += "\t" +TabStrF(ss1, 6);
				} else {
					// 如异向
					String ss2 = TabStr(ss1, 4);
					// The saved direction differs from the subject's, so each amount is negated.
					// For example, a saved i_l of 100 is shown as -100.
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
				// A subject with no saved balance gets empty debit and credit columns plus its
				// direction.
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
		// Clears both lists, then appends one subject number to lst and the matching tab-led value
		// string to lst1 for each bg row of the period.
		lst.clear();
		lst1.clear();
		String pss=period;
		
		Table.Open("bg");
		for (boolean bl = Table.LocateV("i_period", pss); bl; bl = Table.LocateVNext("i_period", pss)) {
			String sskmno = Table.GetV("i_kmno");
			String ss = "";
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
		// Column positions are looked up by name in DataField, so Data1 lines may use any column
		// order that DataField describes.
		int i_kmno = Str_In_List_Idx("i_kmno", DataField);
		int i_jall = Str_In_List_Idx("i_jall", DataField);
		int i_dall = Str_In_List_Idx("i_dall", DataField);
		// 借贷方向
		int i_jd = Str_In_List_Idx("i_jd", DataField);
		int i_l = Str_In_List_Idx("i_l", DataField);
		int i_wb = Str_In_List_Idx("i_wb", DataField);
		int i_num = Str_In_List_Idx("i_num", DataField);

		Table.Open("bg");
		// bl is true while an existing bg row of this period is under the cursor. Such rows are
		// overwritten in order.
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
				// Once the existing rows run out, new rows are appended and given the period.
				if (!bl) {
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
			}
			// The cursor moves on even when a line is all zero and nothing is written.
			bl = Table.LocateVNext("i_period", period);
		}
		// 重删数据
		List<String> lst = new ArrayList<String>();
		lst.add("i_period=" + period);
		// Removes this period's rows that remain after the cursor, so rows from an earlier, longer
		// save do not survive.
		Table.Del_if_to_bottom(lst);
	}

	
}
