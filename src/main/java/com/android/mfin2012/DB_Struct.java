/*
 * Helpers for a program that stores records as fixed-width GBK byte fields and 32-bit
 * little-endian integers in a RandomAccessFile, and handles rows as tab-separated strings and
 * settings as "name=value" lines. Strings are padded or cut to a byte width by ByteSetWidth and
 * ByteSetWidthB, and ByteToString reverses either by stopping at the first zero byte and trimming
 * the spaces. Tab-field getters and setters share one split-on-tab model. Dates become day counts
 * through Str_To_Date_V and Date_V, and spreadsheet cell names convert to and from zero-based
 * points. The class keeps no state, so calls can come in any order.
 */
package com.android.mfin2012;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.List;

public class DB_Struct {

	// rd
	public int byteToInt(byte b0, byte b1, byte b2, byte b3) {
		return ((b3 & 0xff) << 24) + ((b2 & 0xff) << 16) + ((b1 & 0xff) << 8)
				+ ((b0 & 0xff));
	}

	public int ReadInt(RandomAccessFile db) {
		byte a0, a1, a2, a3;
		a0 = 0;
		a1 = 0;
		a2 = 0;
		a3 = 0;
		// Any read failure such as end of file is swallowed, so bytes not yet read stay 0 and the
		// caller gets a partial value with no error.
		try {
			a0 = db.readByte();
			a1 = db.readByte();
			a2 = db.readByte();
			a3 = db.readByte();
		} catch (Exception e) {

		}

		return byteToInt(a0, a1, a2, a3);
	}

	// wr
	public void WriteInt(RandomAccessFile db, int val) {
		byte a0, a1, a2, a3;
		a3 = (byte) (val >> 24);
		a2 = (byte) (val >> 16);
		a1 = (byte) (val >> 8);
		a0 = (byte) val;
		try {
			db.writeByte(a0);
			db.writeByte(a1);
			db.writeByte(a2);
			db.writeByte(a3);
		} catch (Exception e) {

		}
	}

	/**
	 * Writes only the low 32 bits of val, little-endian, so the record uses four bytes just as
	 * WriteInt does.
	 */
	public void WriteLong(RandomAccessFile db, long val) {
		byte a0, a1, a2, a3;
		a3 = (byte) (val >> 24);
		a2 = (byte) (val >> 16);
		a1 = (byte) (val >> 8);
		a0 = (byte) val;
		try {
			db.writeByte(a0);
			db.writeByte(a1);
			db.writeByte(a2);
			db.writeByte(a3);
		} catch (Exception e) {

		}
	}

	/**
	 * Returns the index of the first zero byte, or arLen if none of the first arLen bytes is zero.
	 */
	public int ByteLen(byte[] ar, int arLen) {
		int i;
		int Result = arLen;
		for (i = 0; i < arLen; i++) {
			if (ar[i] == 0) {
				Result = i;
				break;
			}
		}
		return Result;
	}

	public void ByteCopy(byte[] s, byte[] t, int sLen_t) {
		int i;
		for (i = 0; i < sLen_t; i++) {
			t[i] = s[i];
		}
	}

	/**
	 * Decodes up to the first zero byte as GBK and trims, so both space padding from ByteSetWidth
	 * and zero padding from ByteSetWidthB are removed. If decoding fails the result is "".
	 */
	public String ByteToString(byte[] ar, int arLen) {
		String Result = "";
		arLen = ByteLen(ar, arLen);
		byte[] bt = new byte[arLen];
		ByteCopy(ar, bt, arLen);
		try {
			Result = new String(bt, "GBK");
		} catch (Exception e) {
		}
		Result = Result.trim();
		return Result;
	}

	/**
	 * Counts GBK bytes, not chars, so each Chinese character counts as two. This matches the byte
	 * widths used by ByteSetWidth.
	 */
	public int StrWidth(String ss) {
		int Result = 0;
		try {
			byte strBytes[] = ss.getBytes("GBK"); // 对应的GBK
			Result = strBytes.length;
		} catch (Exception e) {

		}

		return Result;
	}

	public byte[] StringToByteWd(String value, int FieldWidth) {
		byte[] bs;
		bs = StringToByte(value);
		return ByteSetWidth(bs, FieldWidth);
	}

	public byte[] StringToByteWdB(String value, int FieldWidth) {
		byte[] bs;
		bs = StringToByte(value);
		return ByteSetWidthB(bs, FieldWidth);
	}

	/**
	 * If encoding fails, a single zero byte comes back, which ByteToString reads as an empty
	 * string.
	 */
	public byte[] StringToByte(String value) {
		byte[] bs;
		try {
			bs = value.getBytes("GBK");
		} catch (Exception e) {
			bs = new byte[1];
			bs[0] = 0;
		}
		return bs;
	}

	/**
	 * Returns exactly D bytes. Shorter input is padded with spaces (32): 2 bytes at D=4 gives the
	 * two bytes plus two spaces. Longer input is cut at D.
	 */
	public byte[] ByteSetWidth(byte[] vByte, int D) {
		byte[] bs = new byte[D];
		int l = vByte.length;
		int i;
		if (l == D) {
			for (i = 0; i < l; i++) {
				bs[i] = vByte[i];
			}
		} else {
			if (l > D) // 超长
			{
				// A byte above 160 is taken as the first of a two-byte GBK character, so the pair
				// is copied together. If only one slot is left, a space goes there instead of half
				// a character: bytes 'a' plus a two-byte character at D=2 give 'a' and a space.
				for (i = 0; i < D; i++) {
					if ((vByte[i] & 0xff) > 160) // 如果是汉字GBK
					{
						if (i + 1 >= D) // 超过长度D 写空，防止截断
						{
							bs[i] = 32; // 刚好写满, 减少一个空格
							i++;
							break;
						}
						bs[i] = vByte[i];
						i++;
						bs[i] = vByte[i];
					} else {
						bs[i] = vByte[i];
					}
				}
				return bs;
			}

			for (i = 0; i < l; i++) {
				bs[i] = vByte[i];
			}
			int nn = D - l;
			for (i = 0; i < nn; i++) {
				bs[i + l] = 32;
			}
		}
		return bs;
	}

	// 用零填充
	public byte[] ByteSetWidthB(byte[] vByte, int D) {
		byte[] bs = new byte[D];
		int l = vByte.length;
		int i;
		if (l == D) {
			for (i = 0; i < l; i++) {
				bs[i] = vByte[i];
			}
		} else {
			if (l > D) // 超长
			{
				for (i = 0; i < D; i++) {
					if ((vByte[i] & 0xff) > 160) // 如果是汉字GBK
					{
						if (i + 1 >= D) // 超过长度D 写空，防止截断
						{
							bs[i] = 0;
							i++;
							break;
						}
						bs[i] = vByte[i];
						i++;
						bs[i] = vByte[i];
					} else {
						bs[i] = vByte[i];
					}
				}
				return bs;
			}

			for (i = 0; i < l; i++) {
				bs[i] = vByte[i];
			}
			int nn = D - l;
			for (i = 0; i < nn; i++) {
				bs[i + l] = 0;
			}
		}
		return bs;
	}

	public byte[] SpaceByte(int len) {
		byte[] bs = new byte[len];
		int i;
		for (i = 0; i < len; i++) {
			bs[i] = 32;
		}
		return bs;
	}

	/**
	 * Returns the text before the first subS, or all of aStr when subS is absent. Str_Right
	 * returns "" in that case, and key lookups rely on this difference.
	 */
	public static String Str_Left(String subS, String aStr) {
		String Result = aStr;
		int po = aStr.indexOf(subS, 0);
		if (po >= 0) {
			Result = aStr.substring(0, po);
		}
		return Result;
	}

	public static String Str_Right(String subS, String aStr) {
		String Result = "";
		int slen = subS.length();
		int po = aStr.indexOf(subS, 0);
		if (po >= 0) {
			Result = aStr.substring(po + slen);
		}
		return Result;
	}

	
	/**
	 * Returns Result when S cannot be parsed or is null, because the catch takes every exception.
	 */
	public double StrToFloatDef(String S, double Result) {
		Double v;
		try {
			v = Double.valueOf(S);
		} catch (Exception e) {
			v = Result;
		}
		return v;
	}

	public int StrToIntDef(String S, int Result) {
		Integer i;
		try {
			i = Integer.valueOf(S);
		} catch (Exception e) {
			i = Result;
		}
		return i;
	}

	
	/**
	 * Only "1" or "true" in any letter case gives true. Null and all other text give false.
	 */
	public boolean StrToBoolean(String aval) {
		boolean Result = false;
		try {
			if (aval == null) {
				Result = false;
			} else if (aval.equals("1")) {
				Result = true;
			} else if(aval.equalsIgnoreCase("True")) {
				Result = true;
			} 
		} catch (Exception e) {
			Result = false;
		}
		return Result;
	}

	
	/**
	 * Returns the value after the first '=' on the first line whose key equals aname in any case,
	 * or "" when none matches. A line without '=' matches by its whole text and yields "".
	 */
	public String value_In_List(String aname, List<String> pinis) {
		String Result = "";
		int i;
		String s, s1;
		for (i = 0; i < pinis.size(); i++) {
			s = pinis.get(i);
			s1 = Str_Left("=", s);
			if (s1.equalsIgnoreCase(aname)) {
				Result = Str_Right("=", s);
				break;
			}
		}
		return Result;
	}

	public int StrToColor(String S) {
		return StrToColorB(",", S);
	}

	/**
	 * "r,g,b" with the SPO separator gives Color.rgb: "255,0,0" splits into "255", "0" and "0".
	 * Text without the separator is matched against a few colour names, and any other text gives
	 * black. Missing or non-numeric parts count as 0.
	 */
	public int StrToColorB(String SPO, String S) {
		int Result = Color.BLACK;
		int R, G, B;
		String rest = Str_Right(SPO, S);
		if (rest.equals("")) {
			if (S.equalsIgnoreCase("Red")) {
				Result = Color.RED;
			} else if (S.equalsIgnoreCase("BLUE")) {
				Result = Color.BLUE;
			} else if (S.equalsIgnoreCase("CYAN")) {
				Result = Color.CYAN;
			} else if (S.equalsIgnoreCase("DKGRAY")) {
				Result = Color.DKGRAY;
			} else if (S.equalsIgnoreCase("GRAY")) {
				Result = Color.GRAY;
			} else if (S.equalsIgnoreCase("GREEN")) {
				Result = Color.GREEN;
			} else if (S.equalsIgnoreCase("MAGENTA")) {
				Result = Color.MAGENTA;
			} else if (S.equalsIgnoreCase("YELLOW")) {
				Result = Color.YELLOW;
			} else if (S.equalsIgnoreCase("WHITE")) {
				Result = Color.WHITE;
			}
		} else {
			String s3 = Str_Left(SPO, S);
			String s2 = Str_Left(SPO, rest);
			String s1 = Str_Right(SPO, rest);
			R = StrToIntDef(s3, 0);
			G = StrToIntDef(s2, 0);
			B = StrToIntDef(s1, 0);
			Result = Color.rgb(R, G, B);
		}
		return Result;
	}

	/**
	 * Same lookup as value_In_List, but over one text split on CRLF.
	 */
	public String Value_In_List(String aname, String alist) {

		String Result = "";
		String s, s1;
		int i;
		String[] li = alist.split("\r\n");
		int lc = li.length;
		for (i = 0; i < lc; i++) {
			s = li[i];
			s1 = Str_Left("=", s);
			if (s1.equalsIgnoreCase(aname)) {
				Result = Str_Right("=", li[i]);
				break;
			}
		}
		return Result;
	}

	/**
	 * Returns the sentinel "[*nil*]" when no key matches, so callers can tell a missing key from a
	 * key whose value is empty.
	 */
	public String Value_In_List_Nil(String aname, List<String> pinis) {
		String Result = "[*nil*]";
		int i;
		String s, s1;
		for (i = 0; i < pinis.size(); i++) {
			s = pinis.get(i);
			s1 = Str_Left("=", s);
			if (str_EQ(s1, aname)) {
				Result = Str_Right("=", s);
				break;
			}
		}
		return Result;
	}

	/**
	 * Prepends subS once for each missing char: ("0", "7", 3) gives "007". The text is left as is
	 * when already at least len chars.
	 */
	public String set_str_width_B(String subS, String aStr, int len) {
		String Result = aStr;
		int s;
		s = aStr.length();
		if (s < len) {
			int nn = len - s;
			int i;
			for (i = 0; i < nn; i++) {
				Result = subS + Result;
			}
		} else {
			return Result;
		}
		return Result;
	}

	
	/**
	 * "".split gives one empty element, so lc is forced to 0 and empty text clears the list
	 * instead of adding one blank line.
	 */
	public void TextToList(String aari, List<String> aaro) {
		String[] li = aari.split("\r\n");
		int lc = aari.equals("") ? 0 : li.length;
		int i;
		aaro.clear();
		for (i = 0; i < lc; i++) {
			aaro.add(li[i]);
		}
	}

	/**
	 * Each item, the last included, is followed by CRLF, so TextToList on the result returns the
	 * same items.
	 */
	public String ListToText(List<String> aaro) {
		String Result = "";
		int lc = aaro.size();
		int i;
		for (i = 0; i < lc; i++) {
			Result = Result + aaro.get(i) + "\r\n";
		}
		return Result;
	}

	
	/**
	 * Without a negative limit, split drops trailing empty fields, so "a\t\t" yields only one
	 * item.
	 */
	public void TabStrToList(String aari, List<String> aaro) {
		String[] li = aari.split("\t");
		int lc = li.length;
		int i;
		aaro.clear();
		for (i = 0; i < lc; i++) {
			aaro.add(li[i]);
		}
	}

	public String DoubleToStr(double aval) {
		String Result = "";
		double F;
		int I;
		if (aval == 0) {
			Result = "";
			return Result;
		}
		aval = Round(aval, 10);
		I = (int) aval;
		F = aval - I;
		{
			NumberFormat ddf1 = NumberFormat.getNumberInstance();
			ddf1.setMaximumFractionDigits(18);
			ddf1.setGroupingUsed(false);
			Result = ddf1.format(aval);
		}
		return Result;
	}

	/**
	 * Same as DoubleToStr but keeps the locale's grouping separators.
	 */
	public String DoubleToStrB(double aval) {
		String Result = "";
		double F;
		int I;
		if (aval == 0) {
			Result = "";
			return Result;
		}
		aval = Round(aval, 10);
		I = (int) aval;
		F = aval - I;
		{
			NumberFormat ddf1 = NumberFormat.getNumberInstance();
			ddf1.setMaximumFractionDigits(18);
			Result = ddf1.format(aval);
		}
		return Result;
	}

	public int TabStrCols(String tabStr) {
		String[] li = tabStr.split("\t");
		int lc = li.length;
		return lc;
	}

	/**
	 * Returns field iNix of a tab row, or "" when the index is out of range.
	 */
	public String TabStr(String aStr, int iNix) {
		String Result = "";
		String[] li = aStr.split("\t");
		int lc = li.length;
		if (iNix < 0) {
			return Result;
		}
		if (iNix >= lc) {
			return Result;
		}
		Result = li[iNix];
		return Result;
	}

	
	/**
	 * Like TabStr, but a field that parses to zero or is not numeric also gives "".
	 */
	public String TabStrF(String aStr, int iNix) {
		String Result = "";
		String[] li = aStr.split("\t");
		int lc = li.length;
		if (iNix < 0) {
			return Result;
		}
		if (iNix >= lc) {
			return Result;
		}
		if (vf(li[iNix]) == 0) {
			return Result;
		}
		Result = li[iNix];
		return Result;
	}

	/**
	 * Field iNix as a number, or 0 when it is out of range or not numeric.
	 */
	public double TabN(String aStr, int iNix) {
		double Result = 0;
		String[] li = aStr.split("\t");
		int lc = li.length;
		if (iNix < 0) {
			return Result;
		}
		if (iNix >= lc) {
			return Result;
		}
		Result = StrToFloatDef(li[iNix], 0.00);
		return Result;
	}

	
	/**
	 * A null or empty aVal leaves the row unchanged. An index past the end appends empty fields
	 * first: "a\tb" with iNix 4 becomes "a\tb\t\t\tX", so X lands at index 4.
	 */
	public String TabStrSet(String aStr, int iNix, String aVal) {
		String Result = aStr;
		if (aVal == null) {
			return Result;
		}
		if (aVal.equals("")) {
			return Result;
		}
		// The limit -1 keeps trailing empty fields, so "a\t\t" has three and aVal lands at iNix.
		String[] li = aStr.split("\t", -1);
		int lc = li.length;
		if (lc < 1) {
			if (iNix == 0) {
				return aVal;
			} else {
				return Result;
			}
		}
		int i;
		if (iNix < 0) {
			return Result;
		}
		if (iNix < lc) {
			li[iNix] = aVal;
			Result = li[0];
			for (i = 1; i < lc; i++) {
				Result = Result + "\t" + li[i];
			}
		} else {
			iNix = iNix - lc;
			for (i = 0; i < iNix; i++) {
				Result = Result + "\t";
			}
			Result = Result + "\t" + aVal;
		}
		return Result;
	}

	
	/**
	 * Returns the index of the first item equal to aStr in any case, or -1.
	 */
	public int Str_In_List_Idx(String aStr, List<String> Oo) {
		String s;
		int Result = -1;
		int i;
		for (i = 0; i < Oo.size(); i++) {
			s = Oo.get(i);
			if (aStr.equalsIgnoreCase(s)) {
				Result = i;
				break;
			}
		}
		return Result;
	}

	public boolean Str_In_List(String aStr, List<String> Oo) {
		String s;
		int i;
		for (i = 0; i < Oo.size(); i++) {
			s = Oo.get(i);
			if (aStr.equalsIgnoreCase(s)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Safe list get: returns "" for any index outside 0..size-1.
	 */
	public String ls(List<String> li, int iNix) {
		String Result = "";
		if (iNix < 0) {
			return Result;
		}
		if (iNix >= li.size()) {
			return Result;
		}
		Result = li.get(iNix);
		return Result;
	}

	public int vi(String aaa) {
		return StrToIntDef(aaa, 0);
	}

	public double vf(String aaa) {
		return StrToFloatDef(aaa, 0.00);
	}

	public String i_s(int aa) {
		return Integer.toString(aa);
	}

	public String f_s(double aa) {
		String sss;
		sss = DoubleToStr(aa);
		return sss;
	}

	public String b_s(boolean aa) {
		String Result;
		Result = "0";
		if (aa == true) {
			Result = "1";
		}
		return Result;
	}

	public double myR(double aVal) {
		return Round(aVal, 2);
	}

	
    /**
     * new BigDecimal(value) keeps the exact binary value of the double, so 2.675, stored slightly
     * below itself, rounds half-up to 2.67 at scale 2.
     */
    public double Round(double value,int newScale) 
    { 
        BigDecimal big = new BigDecimal(value); 
        big=big.setScale(newScale,BigDecimal.ROUND_HALF_UP); //注意第二参数 
        return big.doubleValue(); 
    }

	/**
	 * Builds the pattern "##0" plus newDot zeros after a point: 3.14159 with newDot 2 uses
	 * "##0.00" and gives "3.14".
	 */
	public String FloatToStrDot(double value, int newDot) {
		String Result;
		String s;
		s = "##0";
		if (newDot > 0) {
			s = s + ".";
			int i;
			for (i = 0; i < newDot; i++) {
				s = s + "0";
			}
		}
		DecimalFormat fnum = new DecimalFormat(s);
		Result = fnum.format(value);
		return Result;
	}

	public String IntToStr(int aval) {
		return Integer.toString(aval);
	}

	/**
	 * Today as a day count, obtained by formatting the date with NowStr and parsing it back
	 * through Str_To_Date_V.
	 */
	public double Now() {
		String s = NowStr();
		double F;

		F = Str_To_Date_V(s);
		return F;
	}

	/**
	 * Calendar.MONTH counts from 0, hence the +1. Parts are not zero-padded, giving "Y-M-D".
	 */
	public String NowStr() {
		String Result = "";
		Calendar c = Calendar.getInstance();
		int tyear = c.get(Calendar.YEAR);
		int tmonth = c.get(Calendar.MONTH);
		int tday = c.get(Calendar.DAY_OF_MONTH);
		Result = String.valueOf(tyear) + "-" + String.valueOf(tmonth + 1)
				+ "-" + String.valueOf(tday);
		return Result;
	}

	public String Now_Year() {
		Calendar c = Calendar.getInstance();
		int tyear = c.get(Calendar.YEAR);
		return String.valueOf(tyear);
	}

	public int Now_Year_I() {
		Calendar c = Calendar.getInstance();
		int tyear = c.get(Calendar.YEAR);
		return tyear;
	}

	public String Now_Month() {
		Calendar c = Calendar.getInstance();
		int tmonth = c.get(Calendar.MONTH);
		return String.valueOf(tmonth + 1);
	}

	public String Now_Day() {
		Calendar c = Calendar.getInstance();
		int tday = c.get(Calendar.DAY_OF_MONTH);
		return String.valueOf(tday);
	}

	/**
	 * Allocates a new Paint on each call and returns the width of the tight text bounds at the
	 * given size, not the advance width.
	 */
	public int Paint_TextWidth(int afontsize, String aStr) {
		int Result;
		Paint P = new Paint();
		P.setTextSize(afontsize);
		Rect rec = new Rect();
		P.getTextBounds(aStr, 0, aStr.length(), rec);
		Result = rec.width();
		return Result;
	}

	
	public int Paint_TextHeight(int afontsize, String aStr) {
		int Result;
		Paint P = new Paint();
		P.setTextSize(afontsize);
		Rect rec = new Rect();
		P.getTextBounds(aStr, 0, aStr.length(), rec);
		Result = rec.height();
		return Result;
	}

	/**
	 * Grows the list with "" so aAlue lands exactly at iNix: size 2 and iNix 4 adds two blanks,
	 * then the value at index 4. A negative index does nothing.
	 */
	public void ls_set(List<String> aList, int iNix, String aAlue) {
		if (iNix >= 0) {
			if (iNix >= aList.size()) {
				int i;
				int n = (iNix) - aList.size();
				for (i = 0; i < n; i++) {
					aList.add("");
				}
				aList.add(aAlue);

			} else {
				aList.set(iNix, aAlue);
			}
		}
		return;

	}

	/**
	 * Same lookup as Value_In_List, returning the first CRLF line whose key matches aname in any
	 * case.
	 */
	public String v_in_text(String aname, String atext) {
		String Result = "";
		String se, s;
		String[] li = atext.split("\r\n");
		int lc = li.length;
		int i;
		for (i = 0; i < lc; i++) {
			se = Str_Left("=", li[i]);
			s = Str_Right("=", li[i]);
			if (se.equalsIgnoreCase(aname)) {
				return s;
			}
		}
		return Result;
	}

	
	/**
	 * A null list is ignored. Otherwise the list is handed to Sort_List.byString.
	 */
	public void Sort(List<String> aList) {
		if (aList == null) {
			return;
		}

		Sort_List sl;

		sl = new Sort_List();
		sl.byString(aList);
	}

	/**
	 * Returns the index of the first row whose field vNix equals aStr in any case, or -1.
	 */
	public int TabStr_In_List(String aStr, int vNix, List<String> Oo) {
		String s, s1;
		int Result = -1;
		int i;
		for (i = 0; i < Oo.size(); i++) {
			s1 = Oo.get(i);
			s = TabStr(s1, vNix);
			if (s.equalsIgnoreCase(aStr)) {
				Result = i;
				break;
			}
		}
		return Result;
	}

	
	/**
	 * Status "1" adds the prefix "收-" and status "2" adds "付-". Any other status gives aPZH
	 * unchanged when ififs is true, and otherwise adds the prefix "转-".
	 */
	public String GetPZTypeStr(boolean ififs, String aStatus, String aPZH) {
		String Result = "";
		if (aStatus.equalsIgnoreCase("1")) {
			Result = "收-" + aPZH;
		} else if (aStatus.equalsIgnoreCase("2")) {
			Result = "付-" + aPZH;
		} else {
			if (ififs) {
				Result = aPZH;
			} else {
				Result = "转-" + aPZH;
			}
		}
		return Result;
	}

	
	/**
	 * Returns the index of the first header name equal to aNam in any case, or -1.
	 */
	public int TabStrIdx(String aStr, String aNam) {
		int i;
		String[] li = aStr.split("\t");
		int lc = li.length;
		for (i = 0; i < lc; i++) {
			if (li[i].equalsIgnoreCase(aNam)) {
				return i;
			}
		}
		return -1;
	}

	
	/**
	 * Finds the column by name in the header row aFields, then sets that field in aStr. An unknown
	 * name returns aStr unchanged.
	 */
	public String TabStrSet_F(String aStr, String aFields, String aFName, String aVal) {
		int n;
		n = TabStrIdx(aFields, aFName);
		if (n < 0) {
			return aStr;
		}
		return TabStrSet(aStr, n, aVal);
	}

	
	/**
	 * Zero-based column i and row j to a cell name with at most two letters: (0,0) gives "A1" and
	 * (27,0) gives iEd 1 and remainder 1, so "AB1".
	 */
	public String Get_Cell_Name(int i, int j) {
		String Result;
		int iEd;
		iEd = i / 26;
		i = i % 26;
		Result = "";
		if (iEd > 0) {
			Result = Result + String.valueOf((char) (65 + iEd - 1));
		}
		Result = Result + String.valueOf((char) (65 + i)) + String.valueOf(j + 1);
		return Result;
	}

	
	public String Get_Cell_Name_AddTop(String aCellName, int addTop) {
		if (addTop <= 0) {
			return aCellName;
		}
		Point po = new Point();
		po = Get_Cell_Po(aCellName);
		return Get_Cell_Name(po.x, po.y + addTop);
	}

	
	/**
	 * Splits at the first char that is not a letter, then reads the letters as base 26 with A=1.
	 * "AB1" gives x = 1*26 + 2 - 1 = 27 and y = 1 - 1 = 0, the reverse of Get_Cell_Name. A name
	 * with no digit leaves R1 empty and gives (-1,-1).
	 */
	public Point Get_Cell_Po(String aCellName) {
		Point Result = new Point();
		String R1, R2;
		R1 = "";
		R2 = "";
		String s;
		int i, len;
		s = aCellName.toUpperCase();
		len = s.length();
		char c;
		for (i = 0; i < len; i++) {
			c = s.charAt(i);
			if ((c < 'A') || (c > 'Z')) {
				R1 = s.substring(0, i);
				R2 = s.substring(i, len);
				break;
			}
		}
		len = R1.length();
		if (len == 0) {
			Result.x = 0;
		} else if (len == 1) {
			c = R1.charAt(0);
			c = (char) (c - 64);
			Result.x = c;
		} else if (len == 2) {
			c = R1.charAt(0);
			c = (char) (c - 64);
			Result.x = c * 26;
			c = R1.charAt(1);
			c = (char) (c - 64);
			Result.x += c;
		} else if (len > 2) {
			c = R1.charAt(0);
			c = (char) (c - 64);
			Result.x = c * 26 * 26;
			c = R1.charAt(1);
			c = (char) (c - 64);
			Result.x += c * 26;
			c = R1.charAt(2);
			c = (char) (c - 64);
			Result.x += c;
		}

		Result.x = Result.x - 1;
		Result.y = StrToIntDef(R2, 0) - 1;

		return Result;
	}

	
	/**
	 * True when the trimmed text starts with a double quote.
	 */
	public boolean is_Colon_Str(String aStr) {
		boolean Result;

		String s;
		s = aStr;
		s = s.trim();
		s = s.substring(0, 1);
		if (s.equals("\"")) {
			Result = true;
		} else {
			Result = false;
		}
		return Result;
	}

	/**
	 * Removes one pair of surrounding double quotes from the trimmed text. If only the last char
	 * is a quote, the trimmed text is kept.
	 */
	public String vs(String aStr) {
		String Result, s2;
		Result = "";
		s2 = aStr.trim();
		int len = s2.length();
		s2 = s2.substring(len - 1, len);
		if (s2.equals("\"")) {
			Result = aStr.trim();
			s2 = Result.substring(0, 1);
			if (s2.equals("\"")) {
				Result = Result.substring(1, len - 1);
			}
		} else {
			Result = aStr.trim();
		}
		return Result;
	}

	
	/**
	 * Splits the expression at + ( ) - * / % and the comma, and adds to Res each quoted token that
	 * contains a dot, without its quotes. In "\"T.a\"+2", "T.a" is added and the unquoted 2 is
	 * skipped. The loop leaves the last token pending, so it is checked again after the loop.
	 */
	public void Cut_V_From_Str(String aStr, List<String> Res) {
		if (aStr == "") {
			return;
		}
		char c;
		int len = aStr.length();
		String t = "";
		int i, po;
		for (i = 0; i < len; i++) {
			c = aStr.charAt(i);
			if ((c == '+') || (c == '(') || (c == ')') || (c == '-')
					|| (c == '*') || (c == '/') || (c == '%') || (c == ',')) {
				t = t.trim();
				if (t.equals("")) {
					t = "";
					continue;
				}
				if (is_Colon_Str(t)) {
					t = vs(t);
					po = t.indexOf(".");
					if (po >= 0) {
						Res.add(t);
					}
				}
				t = "";
			} else {
				t = t + c;
			}
		}
		t = t.trim();
		if (t.equals("")) {
			return;
		}
		if (is_Colon_Str(t)) {
			t = vs(t);
			po = t.indexOf(".");
			if (po >= 0) {
				Res.add(t);
			}
		}
	}

	/**
	 * True for any text Double.parseDouble accepts, which includes forms such as "1e3".
	 */
	public boolean IfDigit(String aStr) {
		boolean Result;
		double aa;
		try {
			aa = Double.parseDouble(aStr);
			Result = true;
		} catch (NumberFormatException e) {
			Result = false;
		}
		return Result;
	}

	public boolean str_EQ(String aStr1, String aStr2) {
		if (aStr1.equalsIgnoreCase(aStr2)) {
			return true;
		} else {
			return false;
		}
	}

	public boolean str_NEQ(String aStr1, String aStr2) {
		return (!(str_EQ(aStr1, aStr2)));
	}

	public boolean dot_in_str(String aStr) {
		boolean Result = false;
		int len = aStr.length();
		int i;
		char c;
		for (i = 0; i < len; i++) {
			c = aStr.charAt(i);
			if (c == '.') {
				return true;
			}
		}
		return Result;
	}

	public boolean is_colon_str(String aStr) {
		String Result = "";
		boolean b;
		aStr = aStr.trim();
		Result = aStr.substring(0, 1);
		b = str_EQ(Result, "\"");
		return b;
	}

	// 有括号
	public boolean bracket_in_str(String aStr) {
		boolean Result = false;
		String s;
		int len = aStr.length();
		String s1;
		s = aStr.substring(0, 1);
		s1 = aStr.substring(len - 1, len);
		if (s.equalsIgnoreCase("<")) {
			if (s1.equalsIgnoreCase(">")) {
				Result = true;
			}
		}
		return Result;
	}

	/**
	 * Text before the first '(', or the whole text: "sum(a,b)" gives "sum".
	 */
	public String get_fun_name(String aStr) {
		String Result = aStr;
		int po;
		po = aStr.indexOf("(", 0);
		if (po >= 0) {
			Result = aStr.substring(0, po);
		}
		return Result;
	}

	/**
	 * Text between the first '(' and the first ')' after it: "sum(a,b)" gives "a,b". Anything else
	 * gives "".
	 */
	public String get_fun_para(String aStr) {
		String Result = "";
		int po1, po2;
		po1 = aStr.indexOf("(", 0);
		po2 = aStr.indexOf(")", 0);
		if (po1 >= 0 && po2 > po1) {
			Result = aStr.substring(po1 + 1, po2);
		}

		return Result;
	}

	// six digit characters derived from weighted byte sums of the string
	public String Get_Temp_Sec(String aStr) {
		byte[] bs = new byte[6];
		byte[] Res;
		// Uses the platform default charset. "AB" gives bytes 65 and 66, so s0=131, s1=65+132=197
		// and s2=3*197=591, and the six remainders 1,5,1,7,1,6 give "151716".
		Res = aStr.getBytes();
		int s0, s1, s2;
		int n0, n1, n2, n3, n4, n5;
		n0 = 0;
		n1 = 0;
		n2 = 0;
		s0 = 0;
		s1 = 0;
		s2 = 0;
		int i, len;
		len = Res.length;
		for (i = 0; i < len; i++) {
			s0 += Res[i];
			s1 += Res[i] * (i + 1);
			s2 += Res[i] * 3 * (i + 1);
		}
		n0 = s0 % 10;
		n1 = s0 % 6;
		n2 = s1 % 7;
		n3 = s1 % 10;
		n4 = s2 % 5;
		n5 = s2 % 9;

		byte v;

		v = (byte) (n0 + 48);
		bs[0] = v;

		v = (byte) (n1 + 48);
		bs[1] = v;

		v = (byte) (n2 + 48);
		bs[2] = v;

		v = (byte) (n3 + 48);
		bs[3] = v;

		v = (byte) (n4 + 48);
		bs[4] = v;

		v = (byte) (n5 + 48);
		bs[5] = v;

		String Result = new String(bs);
		return Result;
	}

	// Calendar
	public boolean learyear(int aY) {
		boolean Result = false;
		int n0, n1, Y;
		Y = aY;
		n0 = Y % 100;
		if (n0 == 0) {
			n1 = Y % 400;
			if (n1 == 0) {
				Result = true;
			}
		} else {
			n0 = Y % 4;
			if (n0 == 0) {
				Result = true;
			}

		}
		return Result;
	}

	public int Get_Year_Days(int aY) {
		if (learyear(aY)) {
			return 366;
		}
		return 365;
	}

	/**
	 * Month numbers are 1-12. Any other value, as well as 4, 6, 9 and 11, gives 30.
	 */
	public int Get_Month_Days(int aY, int aM) {
		int Result = 30;
		switch (aM) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12: {
			Result = 31;
		}
			break;
		case 2: {
			if (learyear(aY)) {
				Result = 29;
			} else {
				Result = 28;
			}
		}
			break;
		default: {
			Result = 30;
		}
			break;
		}
		return Result;
	}

	// 1900 1899.12.31
	public double Date_V(int aY, int aM, int aD) {
		double Result = 0;
		int dd = aY - 1900;
		if (dd > 0) {

		} else {
			return Result;
		}

		// 总天数
		int i = 0;
		for (i = 0; i < dd; i++) {
			Result += Get_Year_Days(1900 + i);
		}

		// 本年本月前
		for (i = 1; i < aM; i++) {
			Result += Get_Month_Days(aY, i);
		}

		// 本月本日前
		Result = Result + aD + 1;
		return Result;
	}

	/**
	 * Text before the first '-' is the year, the text up to the next '-' is the month, and the
	 * rest up to a space is the day, so a trailing time part is dropped. Unparsable parts count as
	 * 0.
	 */
	public double Str_To_Date_V(String aDate) {
		double Result = 0;
		String s;
		int aY, aM, aD;
		String yyyy, mm, dd;
		s = Str_Right("-", aDate);
		yyyy = Str_Left("-", aDate);
		s = Str_Right("-", aDate);
		mm = Str_Left("-", s);
		dd = Str_Right("-", s);
		dd = Str_Left(" ", dd);
		aY = StrToIntDef(yyyy, 0);
		aM = StrToIntDef(mm, 0);
		aD = StrToIntDef(dd, 0);
		Result = Date_V(aY, aM, aD);
		return Result;
	}

	
	/**
	 * Positive when Date1 is later, negative when earlier and 0 on the same day.
	 */
	public int my_cmp_DateB(String Date1, String Date2) {
		double d1 = Str_To_Date_V(Date1);
		double d2 = Str_To_Date_V(Date2);
		return (int) (d1 - d2);
	}

	// 前后多久
	public int my_Date_Days(String aDate1, String aDate2) {
		// Days from aDate1 to aDate2, positive when aDate2 is later.
		double d1 = Str_To_Date_V(aDate1);
		double d2 = Str_To_Date_V(aDate2);
		return (int) (d2 - d1);
	}

	// a-z
	String Random_Str(int aLength)
	{
		String Result = "";
		char cc;
		int i,iR;
		for(i = 0; i< aLength; i++)
		{
			// Math.random() * 26 plus 'a', truncated, gives one of the 26 lowercase letters.
			iR = (int)(Math.random() * (26) + 'a');
			cc = (char)iR;
			Result = Result + String.valueOf(cc);
		}
		
		return Result;
	}
	
	/**
	 * Returns aStr whole when s is at or past its length. Otherwise len is capped at the length
	 * and used as the end index of substring, not as a count.
	 */
	String SubStr(String aStr,int s,int len)
	{
		String Result;
		Result = aStr;
		int l = aStr.length();
		if(s >= l)
		{
			return aStr;
		}
		if(len > l)
		{
			len = l;
		}
		Result = aStr.substring(s ,len);
		return Result;
	}
	
	
}
