/*
 * Holds four double values, all starting at 0.0.
 */
package com.android.mfin2012;

public class TJD_Some {
	public double bg_j=0.0;
	public double bg_d=0.0;
	public double ed_j=0.0;
	public double ed_d=0.0;	
	public TJD_Some() {
		bg_j=0.0;
		bg_d=0.0;
		ed_j=0.0;
		ed_d=0.0;
	}
}
