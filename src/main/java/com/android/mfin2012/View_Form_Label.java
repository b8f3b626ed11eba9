/*
 * Draws wrapped text in FontColor, aligned by the Align property, with no background or border.
 */
package com.android.mfin2012;

import android.graphics.Canvas;

public class View_Form_Label extends View_Form_Base {

	public View_Form_Label() {
		super();
		UName = "Label";
		return;
	}

	public void UPaint(Canvas cv,float scale) {
		
		if (!Visible)
			return ;

		if (!InScreen(cv,scale))
			return ;
		
		// Rewraps on each paint, so Text or Width changes show at once.
		TextToList();
		
		paint.setColor(FontColor);
		UPaintList(cv,scale);
		
		return;
	}

	/**
	 * Align sets Al; FontSize and Color are handled here before the base.
	 */
	public  void SetV(String ssn, String ssv) {
		
		if (ssn.equalsIgnoreCase("Text")) 
			Text = ssv;
		else if (ssn.equalsIgnoreCase("Color")) 
			ColorStr = ssv;
		else if (ssn.equalsIgnoreCase("FontSize")) 
			FontSize =StrToIntDef( ssv,0);
		else if (ssn.equalsIgnoreCase("Align")) 
			Al =StrToIntDef( ssv,0);
		else
			super.SetV(ssn, ssv);

		return;
	}


}
