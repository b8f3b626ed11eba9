package com.android.mfin2012;

/**
 * Plain stand-in: the encoding of the licence file is unknown, so nothing is decoded here.
 * Base_Decode returns "" for any input, and the app then runs in trial mode.
 */
public class BaseCode {
	public String Base_Decode(String ss) {
		return "";
	}
}
