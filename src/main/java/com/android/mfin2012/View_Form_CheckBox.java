/*
 * Draws a checkbox with a sunken 12-pixel square, an optional tick and a label to its right, and
 * maps the checked state to and from a "Text=1"/"Text=0" pair so a form can save and restore it by
 * label.
 */
package com.android.mfin2012;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class View_Form_CheckBox extends View_Form_Base{

 
	public View_Form_CheckBox( )
	{	
		super();
	    Left=12;
		Top=160;
		Width= 80;
		Height=20;
				
		UName="CheckBox";
		
		Text="复选框";
		
        return;
	}



	public void UPaint(Canvas cv,float scale) {
		
		if (!Visible)
			return ;

		if (!InScreen(cv,scale))
			return ;
		
		paint.setStrokeWidth(1);
		
		//画小方块。
		int bww=12;
		// The box is centered vertically: Height 20 gives hh 4, so it spans Top+4 to Top+16.
		int bhh=12;

		int hh=Height-bhh;
		hh/=2;
		
		paint.setStyle(Paint.Style.FILL);		
		if ( Enabled ) 
			paint.setColor(Color.WHITE);
		else
			paint.setColor(Color.rgb(242,222,255));
		
		rect.left=Left;
        rect.top=Top+hh;
		rect.right=Left+bww;
		rect.bottom=Top+hh+bhh;		
		
		cv.drawRect(rect, paint);

		//画勾子
		if (MChecked)  {
			// The tick is two strokes meeting at Left+5, Top+hh+9.
			paint.setStrokeWidth(2);
			paint.setColor(Color.BLACK);

			cv.drawLine(Left+3,Top+hh+5,  Left+5,Top+hh+9,  paint);
			cv.drawLine(Left+5,Top+hh+9,  Left+bww-1,Top+hh+2,  paint);
		}

		 
		paint.setStrokeWidth(1);
		// Dark edges top/left and light edges right/bottom make the box look sunken.
		paint.setColor(StrToColor("172,168,153" ));
		cv.drawLine(Left,Top+hh+bhh, Left,Top+hh,  paint);		
		cv.drawLine(Left,Top+hh,  Left+bww,Top+hh,  paint);		

		paint.setColor(StrToColor("241,239,226" ));
		cv.drawLine(Left+bww,Top+hh, Left+bww,Top+hh+bhh,  paint);		
		cv.drawLine(Left+bww,Top+hh+bhh, Left+1,Top+hh+bhh,  paint);		

		paint.setColor(StrToColor("113,111,100" ));
		cv.drawLine(Left+1,Top+hh+bhh, Left+1,Top+hh+1,  paint);		
		cv.drawLine(Left+1,Top+hh+1,  Left+bww,Top+hh+1,  paint);		

		//画文字。
				
		paint.setTextSize(FontSize);
		paint.setStrokeWidth(0);
		paint.setColor(Color.BLACK);
		
		paint.getTextBounds(Text, 0, Text.length(), rect);	
		// Text is centered on the row height; rect is reused for the bounds.
		hh=(rect.height()+Height)/2;

		paint.setTextAlign(Paint.Align.LEFT);
		// Label starts 4 pixels right of the box.
		cv.drawText(Text, Left+bww+4, Top+hh-1, paint);
		
		UPaint_Selected(cv);
	}



	/**
	 * Checked is parsed with StrToBoolean; other keys fall through to the base.
	 */
	public void SetV(String ssn,String ssv) {
		if ( ssn.equalsIgnoreCase("Text") )		
			Text = ssv;
		else if ( ssn.equalsIgnoreCase("Checked") )		
			MChecked = StrToBoolean(ssv);
		else 
			super.SetV(ssn,ssv);
	}

	/**
	 * Empty when hidden, otherwise label=1 or label=0.
	 */
	public String GetNameValue() 	{
		String bls="";

		if (!Visible)
			return bls;

		if (MChecked)
			bls+=Text+"=1";
		else
			bls+=Text+"=0";

		return bls;
	}

	/**
	 * Matches the label case-insensitively; "1" or any-case "true" checks, any other value clears,
	 * and other names are ignored.
	 */
	public void SetNameValue(String name,String value) {
		if (name.equalsIgnoreCase(Text)) { 
			
			if (value.equals("1")||value.equalsIgnoreCase("True"))
				MChecked=true;
			else
				MChecked=false;
		}	
	} 

}
