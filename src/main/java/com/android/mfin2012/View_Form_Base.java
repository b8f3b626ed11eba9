/*
 * Holds the position, size, text, flags and paint objects that every form control shares, and
 * supplies default drawing, hit-testing and property handling that subclasses override. SetV turns
 * name/value pairs into fields. DoSelected hit-tests a scaled touch point and sets MSelected,
 * which UPaint_Selected then outlines in blue. Set_ORect must run before Set_Po, which moves the
 * control from that snapshot. TextToList wraps Text into TextList by measured width, and
 * UPaintList draws that list, so it needs TextToList first; both reuse the shared paint and rect.
 */
package com.android.mfin2012;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class View_Form_Base extends DB_Struct
{
	/**
	 * UPaintList treats 2 as right, 1 as centered and every other value as left.
	 */
	int Al=0;  //文本对齐  0左 1中 2右  

	public boolean MChecked = false;
	public boolean MSelected = false;
	public boolean Visible = true;
    public boolean Enabled = true;
    
    /**
     * Snapshot taken by Set_ORect; Set_Po offsets from it.
     */
    int OLeft,OTop,OWidth,OHeight;

	int Grid_Color = Color.BLACK;
	int FontColor = Color.BLACK;
    
    public String bl_sum = null;  //是否纳入合计
	
	List<String> TextList=new ArrayList<String>();
	
	
	boolean bl_board=true;  //表格上下需要边框
	boolean bl_box=true;		//单元格需要边框
	

     int FontSize=12;
     

	String ColorStr="";  
	String Text="";  
	String UName="";		//控件的类型
	String FileName="";
	String Caption="";
	String CommandStr="";//指向一个函数
	String CommandPara="";//函数的参数
	String ChangeStr="";
	String EditType="";
	
	/**
	 * Default design-unit geometry; each subclass constructor except Label's overwrites it.
	 */
	int 	Left=99, Top=60, Width=100, Height=30;

	Paint paint = new Paint();
	Rect rect = new Rect();

	public void UPaint(Canvas cv,float scale) {
		}

	public void UPaint_Selected(Canvas cv) {
		if ((Visible) && MSelected)
		{
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.BLUE);
			paint.setStrokeWidth(2);

			rect.left = Left;
			rect.top = Top;
			rect.right = Left + Width;
			rect.bottom = Top + Height;

			cv.drawRect(rect, paint);
		}

	}

	/**
	 * Names match case-insensitively and unknown names are ignored; subclasses check their own
	 * keys first and fall back here.
	 */
	public void SetV(String ssn,String ssv) {
		if ( ssn.equalsIgnoreCase("Left") ) 
			Left = StrToIntDef(ssv,0);
		else if ( ssn.equalsIgnoreCase("Top") ) 
			Top = StrToIntDef(ssv,0);
		else if ( ssn.equalsIgnoreCase("Width") ) 
			Width = StrToIntDef(ssv,0);
		else if ( ssn.equalsIgnoreCase("Height") ) 
			Height = StrToIntDef(ssv,0);
		else if ( ssn.equalsIgnoreCase("FontSize") ) 
			FontSize = StrToIntDef(ssv,0);
		else if ( ssn.equalsIgnoreCase("Name") ) 
			UName = ssv;
		else if ( ssn.equalsIgnoreCase("Act") ) 
			CommandStr = ssv;
		else if ( ssn.equalsIgnoreCase("ActStr") ) 
			CommandPara = ssv;
	}

	public void Free() {
		paint=null;
		rect=null;
		TextList=null;
		Text=null;
	}

	/**
	 * Disabled or hidden controls never select. MSelected is cleared first, so a miss also
	 * deselects.
	 */
	public boolean DoSelected(int mx, int my,float scale) {	
		boolean br;
		if ( !Visible ) {
			return false;
        }
        if ( !Enabled) {
            return false;
        }

		MSelected=false;
		
		// With no command, only the listed control types can be picked; others such as Label or
		// Line return false.
		if ( CommandStr.equals("") ) {
			boolean bl=false;
			if ( UName.equalsIgnoreCase("Edit" ))
				bl=true;
			else if ( UName.equalsIgnoreCase("ComboBox" ))
				bl=true;
            else if ( UName.equalsIgnoreCase("RadioBox" ))
                bl=true;
            else if ( UName.equalsIgnoreCase("CheckBox" ))
                bl=true;
            else if ( UName.equalsIgnoreCase("GridUnit" ))
				bl=true;
			else if (UName.equalsIgnoreCase("Button" ))
				bl=true;
			if ( !bl)
				return false;
		}

		// Bounds are scaled to screen pixels and edges count as hits: Left 12, Top 80, Width 80,
		// Height 20 at scale 2 accepts x 24..184 and y 160..200.
		int ww=(int)(Width*scale);
		int hh=(int)(Height*scale);		
		int xx=(int)(Left*scale);
		int yy=(int)(Top*scale);

		if ((mx<xx) || (mx>xx+ww) || (my<yy) || (my>yy+hh) ) 
			br=false; 
		else {
			MSelected=true;  
			br=true;
		}	
		return br;
	}


	public void Set_ORect() {		
		OLeft=Left;
		OTop=Top;
		OWidth=Width;
		OHeight=Height;
		return;	
	}


	/**
	 * Offsets are applied to the snapshot, not the current position, so repeated calls during a
	 * drag do not add up; size is restored from the snapshot.
	 */
	public void Set_Po(int px,int py) {		
		Left=OLeft+px;
		Top=OTop+py;
		Width=OWidth;
		Height=OHeight;
		return;	
	}

	
	
	/**
	 * A non-empty Caption wins over Text.
	 */
	public String GetName() {

		if (!Caption.equals( "") ) 
			return Caption;
		else
			return Text;
	}

	
	public String GetNameValue() 	{	
		return "";
	}

	
	public void SetNameValue(String name,String value) {
	}

	/**
	 * True only for a RadioBox that is currently selected.
	 */
	public boolean RadioSelected() {
		
		boolean isok=false;

		if (UName.equalsIgnoreCase("RadioBox" ))
			isok=MSelected;

		return isok;
	}


	//控件是否在屏幕可见区域内
	public boolean InScreen(Canvas cv,float scale) {
		
		// A zero scale counts as on screen, which also avoids dividing by zero below.
		if (scale==0)
			return true;
		
		// The canvas size is divided by scale to get design units, so it can be compared with
		// unscaled bounds: an 800-pixel canvas at scale 2 gives w 400, and Left 400 is off screen.
		int w=(int)(cv.getWidth()/scale);
		int h=(int)(cv.getHeight()/scale);
		
		if ((Left>=w) || (Left+Width<=0) || (Top>=h) || (Top+Height<=0)) {
			return false;
		} else
			return true;
	}

	/**
	 * Uses a fresh Paint but writes the bounds into the shared rect.
	 */
	public int TextWidth() {
		Paint paint = new Paint();
		paint.setTextSize(FontSize);

		paint.getTextBounds(Text, 0, Text.length(), rect);	

		return rect.width();
	}

	
	/**
	 * Width of one full-width glyph at FontSize.
	 */
	public int TextWidthOne() {
		
		String txt="家";

		Paint paint = new Paint();
		paint.setTextSize(FontSize);

		paint.getTextBounds(txt, 0, txt.length(), rect);	
		
		return rect.width();
	}
	
	/**
	 * A carriage return ends a line and keeps empty lines; a newline is skipped, so CRLF breaks
	 * once.
	 */
	public void TextToList() {
		
		TextList.clear();
		if ( Text==null || Text.equals("")) 
			return ;
		
		int ii;
		int ll=Text.length();
		
		char ch;
		
		String ss="";
		String ss1;

		paint.setTextSize(FontSize);
		for (ii=0;ii<ll;ii++) {

			ch=Text.charAt(ii);
			
			if (ch=='\r') {
				TextList.add(ss);
				ss="";
				continue;
			} if (ch=='\n') 
				continue;

			ss1=ss+ch;

			// The first character of a line is always taken, so a glyph wider than Width still
			// gets its own line instead of looping empty.
			if  (ss.equals("")) {
				ss=ss+ch;
				continue;
			}
			
			// Measured at FontSize.
			paint.getTextBounds(ss1, 0, ss1.length(), rect);	

			// If adding the character overflows Width, the current line is stored and the
			// character starts the next one: with Width 30 and 12-wide glyphs, "abc" gives "ab"
			// and "c".
			if (rect.width()>Width) {
				TextList.add(ss);
				ss="";
			}
			ss=ss+ch;
		}
		if  (!ss.equals("")) {
			TextList.add(ss);
		}

		return;
	}

	// 按Al绘制TextList  0左对齐 1中间 2右对齐
	public void UPaintList(Canvas cv,float scale) {
		
		int ii,hh;
		
		String ss;
		
		int ll=TextList.size();
		
		if (ll==0)
			return;
		
		hh=0;
		
		paint.setTextSize(FontSize);
		paint.getTextBounds("家", 0, 1, rect);	
		int zh=rect.height();		
		
		// Only this assignment depends on the count. One line is centered: Height 20 and glyph
		// height 12 give hh 4, so the baseline lands at 16; several lines start at the top.
		if (ll==1)		
			hh=(Height+zh)/2-zh;

			paint.setStrokeWidth(0);

			for (ii=0;ii<ll;ii++) {

				ss=TextList.get(ii);

				hh+=zh;
				// Stops at the first line whose baseline would pass the bottom edge.
				if (hh>Height)
					break;

				if (Al==2) {
					paint.setTextAlign(Paint.Align.RIGHT);
					cv.drawText(ss, Left+Width, Top+hh, paint);		
				} else if ( Al==1)  {
					paint.setTextAlign(Paint.Align.CENTER);
					cv.drawText(ss, Left+Width/2, Top+hh, paint);		
				} else {
					paint.setTextAlign(Paint.Align.LEFT);
					cv.drawText(ss, Left, Top+hh, paint);		
				}
				
			}
	}

};
