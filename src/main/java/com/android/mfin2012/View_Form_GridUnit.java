/*
 * Draws one grid cell with wrapped text, a white fill while selected and an optional border, and
 * exchanges its value as "Caption=Text" keyed by Caption.
 */
package com.android.mfin2012;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public class View_Form_GridUnit extends View_Form_Base{
	
	/**
	 * Own RectF, since text measurement overwrites the shared rect.
	 */
	RectF rectf=new RectF();
	
	public View_Form_GridUnit( ) {

		super();
		
		Left=12;
		Top=120;
		Width= 80;
		Height=20;
				
		UName="GridUnit";
		
		Caption="输入";
		Text="输入";
		
		return;
	}
	
	public void UPaint(Canvas cv,float scale) {
		
		if (!Visible)
			return ;

		if (!InScreen(cv,scale))
			return ;
		
		rectf.left=Left;
		rectf.top=Top;
		rectf.right=Left+Width;
		rectf.bottom=Top+Height;
		
		//选中时画白色背景。
		if ( MSelected ) {

			// The background is painted only while the cell is selected.
			paint.setStrokeWidth(1);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.WHITE);			

			cv.drawRect(rectf, paint);
			}
			
		// FILL is reset because the paint may still be in STROKE from the last border.
		paint.setColor(FontColor);
		paint.setStyle(Paint.Style.FILL);

		TextToList();
		UPaintList(cv,scale);
		// bl_box controls whether the cell border is drawn.
		if (bl_box) {

			paint.setColor(Grid_Color);
			paint.setStrokeWidth(0);
			paint.setStyle(Paint.Style.STROKE);
			cv.drawRect(rectf, paint);
		}		

		UPaint_Selected(cv);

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
	
	public void SetNameValue(String name,String value) {

		// Only a name equal to Caption, ignoring case, updates Text.
		if (name.equalsIgnoreCase(Caption))
		{ 
			Text = value;
		}
	}
	
	
}
