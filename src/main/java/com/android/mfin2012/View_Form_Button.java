/*
 * Draws a raised push button with centered text and handles the Text property; its constructor
 * gives it a default position, size and label.
 */
package com.android.mfin2012;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class View_Form_Button extends View_Form_Base{

	
	public View_Form_Button( )
	{
		super();
		
		Left=12;
		Top=80;
		Width= 80;
		Height=20;
				
				UName="Button";
				
				Text="按钮";
				
				return;
	}
	
 	/**
 	 * A new Paint each call resets style and alignment left by earlier draws.
 	 */
 	public void UPaint(Canvas cv,float scale) {
 		
		if (!Visible)
			return ;

		if (!InScreen(cv,scale))
			return ;
 		
		paint=new Paint();
		paint.setStrokeWidth(1);

		//画背景。
		paint.setColor(Color.rgb(236, 236, 216));

		rect.left=Left;
		rect.top=Top;
		rect.right=Left+Width;
		rect.bottom=Top+Height;

		cv.drawRect(rect, paint);

		// Light outer top/left, dark outer right/bottom, then a paler inner pair, giving a raised
		// bevel.
		paint.setColor(Color.WHITE);
		cv.drawLine(Left,Top+Height,  Left,Top,  paint);		
		cv.drawLine(Left,Top,  Left+Width-1,Top,  paint);		

		paint.setColor(Color.rgb(113, 111, 100));
		cv.drawLine(Left+Width-1,Top,  Left+Width-1,Top+Height-1,  paint);	
		cv.drawLine(Left+Width-1,Top+Height-1 ,  Left,Top+Height-1,  paint);	
		
		paint.setColor(Color.rgb(241, 239, 226));
		cv.drawLine(Left+1,Top+Height-2,  Left+1,Top+1,  paint);		
		cv.drawLine(Left+1,Top+1,  Left+Width-2,Top+1,  paint);		

		paint.setColor(Color.rgb(172, 168, 153));
		cv.drawLine(Left+Width-2,Top+1,  Left+Width-2,Top+Height-2,  paint);		
		cv.drawLine(Left+Width-2,Top+Height-2,  Left+1,Top+Height-2,  paint);		

		//画文字。
		paint.setColor(Color.BLACK);

		paint.setTextSize(FontSize);
		paint.setTextAlign(Paint.Align.CENTER);
		// rect is free for text bounds because the background is already drawn.
		paint.getTextBounds(Text, 0, Text.length(), rect);	
		int zh=rect.height();

		paint.setStrokeWidth(0);
		// Height 20 and text height 12 put the baseline at Top+15.
		cv.drawText(Text, Left+Width/2, Top-1+(Height+zh)/2, paint);
					
		UPaint_Selected(cv);
	}

	/**
	 * Text is handled here; every other key goes to the base.
	 */
	public void SetV(String ssn,String ssv) {
		if ( ssn.equalsIgnoreCase("Text") )
			Text = ssv;
		else 
			super.SetV(ssn,ssv);
	}

}
