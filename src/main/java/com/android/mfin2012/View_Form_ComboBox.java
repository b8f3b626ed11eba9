/*
 * Draws a drop-down field showing its current Text with a 30-pixel button and arrow on the right.
 * Each "Text" property adds an option to TextList, the first becoming the shown value, and the
 * value is exported as "Caption=Text".
 */
package com.android.mfin2012;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;

public class View_Form_ComboBox extends View_Form_Base{
	
	public View_Form_ComboBox( ) {

		super();
		
		

		Left=220;
		Top=60;
		Width= 80;
		Height=40;
		
		UName="ComboBox";
				
		Text="";
		
		// Gives this control its own empty option list.
		TextList=new ArrayList<String>();

		return;
	}

	public void UPaint(Canvas cv,float scale) {

		if (!Visible)
			return ;

		if (!InScreen(cv,scale))
			return ;
		
		paint.setStrokeWidth(1);
		paint.setStyle(Paint.Style.FILL);
		
		if ( Enabled ) 
			paint.setColor(Color.WHITE);
		else
			paint.setColor(Color.rgb(242,222, 255));
		
		rect.left=Left;
		rect.top=Top;
		rect.right=Left+Width;
		rect.bottom=Top+Height;		
		
		cv.drawRect(rect, paint);

		// Outline drawn over the fill with the same rect.
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.BLACK);
		cv.drawRect(rect, paint);

		//写文字。
		paint.setTextSize(FontSize);
		paint.setStrokeWidth(0);
		paint.setStyle(Paint.Style.FILL);

		// Text bounds overwrite rect, so the button rect is rebuilt below.
		paint.getTextBounds(Text, 0, Text.length(), rect);	
		int hh=(rect.height()+Height)/2;
		
		paint.setTextAlign(Paint.Align.LEFT);
		cv.drawText(Text, Left+4, Top+hh-1, paint);
		
		//画下拉按钮。
		int bww=30;

		paint.setColor(StrToColor("236,236,216" ));			
		paint.setStyle(Paint.Style.FILL);
		
		// Button area is the rightmost 30 pixels.
		rect.left=Left+Width-bww;
		rect.top=Top;
		rect.right=Left+Width;
		rect.bottom=Top+Height;		
		
		cv.drawRect(rect, paint);
		
		paint.setColor(StrToColor("241,239,226" ));
		cv.drawLine(Left+Width+1-bww,Top+Height-2,  Left+Width+1-bww,Top+1,  paint);		
		cv.drawLine(Left+Width+1-bww,Top+1,  Left+Width-2,Top+1,  paint);		
		
		paint.setColor(StrToColor("172,168,153" ));		
		cv.drawLine(Left+Width-2,Top+1,  Left+Width-2,Top+Height-2,  paint);		
		cv.drawLine(Left+Width-2,Top+Height-2,  Left+Width+1-bww,Top+Height-2,  paint);		

		// Six rows, each 1 pixel lower and right and 2 pixels shorter: row 1 spans ww+1..ww+13,
		// row 6 spans ww+6..ww+8, forming a downward triangle.
		int ww=Left+Width-21;
		paint.setColor(Color.BLACK);
		hh=(Height-5)/2;
		bww=12;

		for (int ii=1;ii<=6;ii++) {

			//逐行画倒三角形
			cv.drawLine(ww+ii,Top+hh+ii,  ww+ii+bww,Top+hh+ii,  paint);		
			bww-=2;
		}
			
		UPaint_Selected(cv);
			
		return;
	}

	public void SetV(String ssn,String ssv) {

		// The first Text becomes the shown value; every Text, duplicates included, is appended as
		// an option.
		if ( ssn.equalsIgnoreCase("Text") ) {
			if ( Text.equals("")) 
				Text = ssv;
			TextList.add(ssv);
		} else if ( ssn.equalsIgnoreCase("Caption") ) 
			Caption = ssv;
		else 
			super.SetV(ssn, ssv);

		return;
	}
	
	/**
	 * Empty when hidden, otherwise Caption=Text.
	 */
	public String GetNameValue() 	{

		String bls="";
		if (!Visible)
			return bls;

		bls+=Caption +"="+Text;

		return bls;
	}
	
}
