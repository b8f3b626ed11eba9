/*
 * Draws a radio-button form element and converts its checked state to and from name/value strings.
 * UPaint draws a circle at the left, a dot inside it when checked, and the caption to its right.
 * SetV applies property settings. GetNameValue and SetNameValue exchange the checked state, using
 * the caption text as the key.
 */
package com.android.mfin2012;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class View_Form_RadioBox extends View_Form_Base
{

  public View_Form_RadioBox()
  {
    Left = 12;
    Top = 190;
    Width = 80;
    Height = 20;
    UName = "RadioBox";
    Text = "单选钮";
  }

  public void UPaint(Canvas cv, float scale)
  {
    if(Visible && InScreen(cv,scale))
    {
      paint.setStrokeWidth(1.0f);
      int bww = 12;
      int bhh = 12;
      int hh;

      // Half the element height is the circle's vertical centre; with the default Height of 20 the
      // centre sits at Top+10.
      hh = Height/2;
      paint.setStyle(Paint.Style.FILL);
      if(Enabled == true)
        paint.setColor(Color.WHITE);
      else
        paint.setColor(Color.rgb(242,222,255));

      rect.left = Left;
      rect.top = Top + hh;
      rect.right = Left + bww;
      rect.bottom = Top + hh + bhh;

      cv.drawCircle(Left + bww/2,Top + hh,6,paint);
      paint.setColor(Color.BLACK);
      paint.setStyle(Paint.Style.STROKE);
      cv.drawCircle(Left + bww/2,Top + hh,6,paint);
      
      if(MChecked == true)
      {
        paint.setStyle(Paint.Style.FILL);
        cv.drawCircle(Left + bww/2,Top + hh,3,paint);
      }

      paint.setTextSize(FontSize);
      paint.setStrokeWidth(0.0f);
      paint.setStyle(Paint.Style.STROKE);
      paint.setColor(Color.BLACK);

      paint.getTextBounds(Text, 0, Text.length(), rect);
      // Baseline offset is the caption height plus the element height, halved; a 10-pixel caption
      // in a 20-pixel box gives 15, so the baseline lands at Top+14.
      hh = (rect.height() + Height) / 2;
      paint.setTextAlign(Paint.Align.LEFT);
      cv.drawText(Text, Left + bww + 4, Top + hh - 1, paint);

      this.UPaint_Selected(cv);

    }
  }

  public void SetV(String ssn,String ssv)
  {
    if(ssn.equalsIgnoreCase("Text"))
      Text = ssv;
    else if(ssn.equalsIgnoreCase("Checked"))
      MChecked = StrToBoolean(ssv);
    else
      super.SetV(ssn,ssv);
  }

  public String GetNameValue()
  {
    // A hidden box contributes nothing, and neither does an unchecked one; a checked box captioned
    // A yields A=1.
    if(Visible == false)
      return "";

    String ss = "";

    if(MChecked) ss = Text + "=1";

    return ss;
  }


  public void SetNameValue(String name,String value)
  {
    // Names other than the caption, compared ignoring case, leave MChecked untouched; for a
    // matching name only 1 or True checks it and any other value clears it.
    if(name.equalsIgnoreCase(Text) == true)
    {
      if(value.equals("1") || value.equalsIgnoreCase("True"))
        MChecked = true;
      else
        MChecked = false;
    }
  }
}
