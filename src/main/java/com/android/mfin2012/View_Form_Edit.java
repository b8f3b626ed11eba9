/*
 * Draws an input box with filled background, wrapped text and a border or underline, and exchanges
 * its value as "Caption=Text", matched by Caption.
 */
package com.android.mfin2012;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public class View_Form_Edit extends View_Form_Base {
     
	/**
	 * A separate RectF, because the shared rect is overwritten by text measurement in TextToList
	 * and UPaintList.
	 */
	RectF rectf=new RectF();
	
	public View_Form_Edit() {	
		super();
		
		Left=12;
		Top=120;
		Width= 80;
		Height=20;
				
		UName="Edit";
		
		Caption="输入";
		Text="输入";
		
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
			paint.setColor(Color.rgb(242, 222, 255));                                              
		
		rectf.left=Left;
		rectf.top=Top;
		rectf.right=Left+Width;
		rectf.bottom=Top+Height;		
		
		cv.drawRect(rectf, paint);

		// UPaintList does not set a color, so FontColor must be set here.
		paint.setColor(FontColor);

		TextToList();
		UPaintList(cv,scale);
		
		paint.setColor(Grid_Color);
		paint.setStrokeWidth(0);
		paint.setStyle(Paint.Style.STROKE);
		
		// bl_board draws the full border; otherwise only the bottom line.
		if (bl_board)
			cv.drawRect(rectf, paint);
		else
			cv.drawLine(rectf.left,rectf.bottom,  rectf.right,rectf.bottom,  paint);
		
		UPaint_Selected(cv);
	
		return;
	}
	
	
	public void SetV(String ssn,String ssv) {

		if ( ssn.equalsIgnoreCase("Text") ) 
			Text = ssv;
		else if ( ssn.equalsIgnoreCase("Caption") ) 
			Caption = ssv;
		else 
			super.SetV(ssn, ssv);

		return;
	}

	public String GetNameValue() 	{

		String bls="";
		if (!Visible)
			return bls;

		// Empty when hidden, otherwise Caption=Text.
		bls+=Caption +"="+Text;

		return bls;
	}
	
	/**
	 * Only a name equal to Caption, ignoring case, updates Text.
	 */
	public void SetNameValue(String name,String value) {
		if (name.equalsIgnoreCase(Caption))
		{ 
			Text = value;
		}
	}
	
}
