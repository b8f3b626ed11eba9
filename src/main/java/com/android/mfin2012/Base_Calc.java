package com.android.mfin2012;

import java.util.ArrayList;
import java.util.List;

/**
 * Report formula evaluator for Act_Rep_ZCFZ: + - * / and parentheses over numbers, quoted data
 * names looked up in V_ListB ("name=value") and cell names looked up in V_List ("Cell=value", or
 * "Cell==formula" while that cell is not computed yet).
 */
public class Base_Calc extends DB_Struct {
	public List<String> V_List = new ArrayList<String>();
	public List<String> V_ListB = new ArrayList<String>();
	public String CellName = "";
	public boolean bl_V_Calc = false;

	private List<String> Tokens = new ArrayList<String>();
	private int Po = 0;

	/**
	 * Returns the value as DoubleToStr text, so zero gives "". A formula that is a single operand
	 * with a text value returns that text, e.g. "单位". bl_V_Calc is true when a cell used is still
	 * a formula; the caller then keeps the formula for its next pass.
	 */
	public String CalcStr(String aStr) {
		String s;
		bl_V_Calc = false;
		Cut_Tokens(aStr);
		if (Tokens.size() == 1) {
			s = Token_V(Tokens.get(0));
			if (!s.equals("") && !IfDigit(s)) {
				return s;
			}
		}
		Po = 0;
		return DoubleToStr(Calc_Expr());
	}

	// Splits on + - * / ( ) as Cut_V_From_Str does; operands are trimmed and keep their quotes.
	private void Cut_Tokens(String aStr) {
		char c;
		String t = "";
		Tokens.clear();
		for (int i = 0; i < aStr.length(); i++) {
			c = aStr.charAt(i);
			if ((c == '+') || (c == '-') || (c == '*') || (c == '/')
					|| (c == '(') || (c == ')')) {
				t = t.trim();
				if (!t.equals("")) {
					Tokens.add(t);
				}
				Tokens.add(String.valueOf(c));
				t = "";
			} else {
				t = t + c;
			}
		}
		t = t.trim();
		if (!t.equals("")) {
			Tokens.add(t);
		}
	}

	// expr = term { (+|-) term }
	private double Calc_Expr() {
		double aa = Calc_Term();
		String s = ls(Tokens, Po);
		while (s.equals("+") || s.equals("-")) {
			Po++;
			if (s.equals("+")) {
				aa = aa + Calc_Term();
			} else {
				aa = aa - Calc_Term();
			}
			s = ls(Tokens, Po);
		}
		return aa;
	}

	// term = factor { (*|/) factor }; division by zero gives 0
	private double Calc_Term() {
		double aa = Calc_Factor();
		double bb;
		String s = ls(Tokens, Po);
		while (s.equals("*") || s.equals("/")) {
			Po++;
			bb = Calc_Factor();
			if (s.equals("*")) {
				aa = aa * bb;
			} else if (bb == 0) {
				aa = 0;
			} else {
				aa = aa / bb;
			}
			s = ls(Tokens, Po);
		}
		return aa;
	}

	// factor = - factor | + factor | ( expr ) | operand
	private double Calc_Factor() {
		double aa;
		String s = ls(Tokens, Po);
		Po++;
		if (s.equals("-")) {
			return -Calc_Factor();
		} else if (s.equals("+")) {
			return Calc_Factor();
		} else if (s.equals("(")) {
			aa = Calc_Expr();
			// skip the ")"
			Po++;
			return aa;
		}
		return vf(Token_V(s));
	}

	// A quoted name is read from V_ListB, a number is itself, anything else is a cell of V_List.
	// A cell still held as "Cell==formula" sets bl_V_Calc. Missing names give "".
	private String Token_V(String aStr) {
		String s;
		if (aStr.equals("")) {
			return "";
		}
		if (is_Colon_Str(aStr)) {
			return value_In_List(vs(aStr), V_ListB);
		}
		if (IfDigit(aStr)) {
			return aStr;
		}
		s = value_In_List(aStr, V_List);
		if (s.startsWith("=")) {
			bl_V_Calc = true;
			s = "";
		}
		return s;
	}
}
