/*
 * Draws a horizontal line, vertical line or rectangle outline inside its bounds, chosen by the
 * Style property, with width, color and an optional dash pattern set through SetV.
 */
package com.android.mfin2012;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;

public  class View_Form_Line extends View_Form_Base{
	/**
	 * LineStyle 2 is a box, 1 vertical, anything else horizontal; PenStyle 1 is dashed.
	 */
	int LineStyle=0,LineWidth=1,PenStyle=0;
	
    public View_Form_Line( ) {	
    	super();
		
		Left=20;
		Top=200;
		Width= 120;
		Height=40;
				
		UName="Line";

		return;
	}
	
	public void Paint_Line(Canvas cv) {
		
		paint.setStrokeWidth(LineWidth);
		paint.setColor(StrToColor(ColorStr));
		
		// The line runs through the vertical middle of the bounds.
		int hh = Height/2;
		
		//绘制直线  
		cv.drawLine(Left, Top+hh, Left+Width, Top+hh, paint);  
		return;
	}                                                                               
	
	public void Paint_LineV(Canvas cv) {
		
		paint.setStrokeWidth(LineWidth);
		paint.setColor(StrToColor(ColorStr));
		
		// The line runs through the horizontal middle of the bounds.
		int ww = Width/2;
		
		//绘制直线  
		cv.drawLine(Left+ww, Top, Left+ww, Top+Height, paint);  
		return;
	}
	
	
	public void Paint_Box(Canvas cv) {
		
		paint.setStrokeWidth(LineWidth);
		paint.setColor(StrToColor(ColorStr));
		// STROKE so only the outline is drawn.
		paint.setStyle(Paint.Style.STROKE);

		rect.left=Left;
		rect.top=Top;
		rect.right=Left+Width;
		rect.bottom=Top+Height;		

		cv.drawRect(rect, paint);
	}

	public void UPaint(Canvas cv,float scale) {
		
		if (!Visible)
			return ;

		if (!InScreen(cv,scale))
			return ;
		
		if ( PenStyle==1 ) {
		        // Dashes of 5 on and 5 off with phase 1, set on this control's paint.
		        PathEffect effects = new DashPathEffect(new float[]{5,5,5,5},1);  
		        paint.setPathEffect(effects); 
        }

		if (LineStyle==2) 
			Paint_Box(cv);
		else if (LineStyle==1) 
			Paint_LineV(cv);
		else 
			Paint_Line(cv);
		return;
	}
	

	public void SetV(String ssn,String ssv) {
		// Style, PenStyle and PenWidth are parsed as integers and Color is kept as text for
		// StrToColor.
		if ( ssn.equalsIgnoreCase("Style") ) 
			LineStyle =StrToIntDef( ssv,0);
		else if ( ssn.equalsIgnoreCase("PenStyle") ) 
			PenStyle =StrToIntDef( ssv,0);
		else if ( ssn.equalsIgnoreCase("Color") ) 
			ColorStr = ssv;
		else if ( ssn.equalsIgnoreCase("PenWidth") ) 
			LineWidth = StrToIntDef( ssv,0);
		else
		   super.SetV(ssn,ssv);
		return;
	}
};
