/*
 * Shows scrollable, touch-driven text by painting into an off-screen bitmap and copying that
 * bitmap to the screen. Text stored with AddText is split on CRLF. An optional [H], [C], [R] or
 * [L] prefix becomes a style flag, and each line is wrapped to the screen width and kept in
 * DataList as "flag=B=text" or "flag=T=text" entries. myPaint redraws the visible entries and a
 * right-edge column of buttons through the field cv. draw copies that bitmap and overlays Hint.
 * Dragging shifts TopY directly; on release a Handler runnable repeats every Timer_MS to glide or
 * spring back. SetSize, which the first draw triggers, must run before any painting because it
 * creates cv.
 */
package com.android.mfin2012;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ViewInfo extends View
{
	/**
	 * Bg_X and Bg_Y hold the latest touch point, MaxY is the total content height in pixels, and
	 * dltY is the last drag step, which the runnable reuses as fling velocity.
	 */
	public int Bg_X,Bg_Y,MaxY,dltY;
	public int scr_width,scr_height;
	//--------------------------------------
	public String Text;
	public int Button_Width=50,Button_Height=30,FontSize=12;//交互按钮长和宽
	public int ItemHeight=36;//列表项目高度
	//--------------------------------------
    ToneGenerator mToneGenerator=new ToneGenerator(AudioManager.STREAM_MUSIC, 80);		// Audio feedback
	/**
	 * TopY is the content pixel shown at the top of the screen. SetSize sets noop_height to half
	 * the screen, so the end of the content may rise only to mid-screen.
	 */
	public int TopY=0,Last_MX=0,Last_MY=0,noop_height=0;	
	public Bitmap  bmp_paper=null;
	public Bitmap bmp_back=null;
	/**
	 * A value of -1 means nothing is selected.
	 */
	public int  selected_item=-1,selected_button=-1;
	public int Timer_MS=200;
	/**
	 * Stays true only while the finger remains within 10 px of the press point, so on release it
	 * marks a tap rather than a drag.
	 */
	public boolean bl_mouse_down=false;
	public String Hint="";
	public int basewd=10;
	/**
	 * Becomes true after the first draw has run SetSize.
	 */
	boolean bl_Size=false;
	//--------------------------------------	
	public Paint   paint=new Paint();
	public List<String> ButtonList=new ArrayList<String>();
	public List<String> DataList=new ArrayList<String>();
	/**
	 * Scratch buffer that AddString reuses for the wrapped pieces of one source line.
	 */
	public List<String> teList=new ArrayList<String>();
	//--------------------
	Canvas cv;
	Context v_context;
	Handler handler = new Handler();
	/**
	 * On each tick one branch is chosen: spring back from scrolling above the top, spring back
	 * from scrolling past the end, or inertial glide. Each branch reposts itself until its step
	 * becomes small.
	 */
	Runnable runnable=new Runnable()
       {
        @Override
        public void run()
        {
        	//--------------------------------------
        	if( TopY<0 )//向下越界
        		PopBack_List();
        	else if( MaxY-TopY<scr_height-noop_height )//向上越界
        		PopBackB_List();
        	else
        		Move_List();
        }
        //----------------------------------------------------------------------
        public void PopBackB_List()
        {
        	// ww is how far the content falls short of that limit. For example, with scr_height
        	// 800, noop_height 400, MaxY 1000 and TopY 700, ww is 100, becomes 90 after decay, and
        	// TopY becomes 610. Later steps shrink until one is 3 or less.
        	int ww=scr_height-noop_height-MaxY+TopY;
    		ww=9*ww/10;//速度衰减(加速度为负)
    		TopY-=ww;
    		// When the content is shorter than the limit, the pull would go below zero, so TopY is
    		// clamped to 0 and the animation ends.
    		if( TopY<0 )
    		{
    			TopY=0;
    			myPaint();
    			Call_Invalidate();//显示最后结果
    			handler.removeCallbacks(runnable);//停止滚动
    		}
    		else
    		{
    			if( ww<=3 )//是否滚动结束
    				handler.removeCallbacks(runnable);
    			else 
    			{
    				myPaint();
    				Call_Invalidate();//显示中间过程
    				handler.postDelayed(this, Timer_MS);
    			}
    		}
        }
        //----------------------------------------------------------------------
        public void PopBack_List()
        {
        	// Moves back 95 percent of the overshoot on each tick, using integer division. For
        	// example, TopY -100 becomes -5, then -1; the step then rounds to 0, which is at least
        	// -3, so TopY snaps to 0.
        	int ww=TopY*19/20;//速度衰减(加速度为负)
    		if( ww>=-3 )
    		{
    			TopY=0;
    			myPaint();
    			Call_Invalidate();//显示最后结果
    			handler.removeCallbacks(runnable);//停止滚动
    		}
    		else
    		{
    			TopY-=ww;
    			myPaint();
    			Call_Invalidate();//显示中间过程
    			handler.postDelayed(this, Timer_MS);
    		}
        }
        //----------------------------------------------------------------------
        public void Move_List()
        {
        	// Velocity decays before each move. From 40 the steps are 30, 22, 16, 12, 9, 6 and 4,
        	// then 3 stops the glide. TopY is not clamped here; an overshoot is caught by the next
        	// tick's branch test.
        	dltY=3*dltY/4;//速度衰减(加速度为负)
    		int ww=dltY;
    		if( ww<0 ) ww=-ww;
    		if( ww<=3 )
    		{
    			dltY=0;
    			handler.removeCallbacks(runnable);//停止滚动
    		}
    		else
    		{
    			TopY-=dltY;
    			myPaint();
    			Call_Invalidate();//显示中间过程
    			handler.postDelayed(this, Timer_MS);
    		}
        }
        //----------------------------------------------------------------------
        };
	//--------------------------------------	
    public ViewInfo(Context context)
    {
        // Sizes that depend on the screen are set later in SetSize. Here ItemHeight is two word
        // widths, and MaxY starts at 0 because DataList is empty.
        super(context);
        v_context=context;
        bmp_back=BitmapFactory.decodeResource(getResources(),R.drawable.back);
        basewd=W_cli.word_width;//基本宽度单位
		ItemHeight=2*basewd;
        paint.setTextSize(W_cli.fontsize);//文本大小
        ReSizeMaxY();
    }
    //------------------------------------------------------------------------------------------------
	public void Button_Clear() {ButtonList.clear(); }
	public void Button_Add(String ss) { ButtonList.add(ss); }
	//------------------------------------------------------------------------------------------------
	public void ReSizeMaxY()
	{
		// Must be called after DataList changes, because the scroll limits and Bottom depend on
		// MaxY.
		if( DataList!=null )
			MaxY=DataList.size()*ItemHeight;
	}
	//------------------------------------------------------------------------------------------------
	public void SetButton_Width(int ww) { Button_Width=ww; }
	public void SetButton_Height(int hh) { Button_Height=hh; }
	//------------------------------------------------------------------------------------------------
	@Override public boolean onTouchEvent(MotionEvent event)
    {
    	// On down the animation stops and the press selects a button or a list item; move scrolls
    	// the list; up starts the runnable and beeps on a tap.
    	int idx,nn,xx,yy,bn,dx,dy;
    	int action=event.getAction();//动作
    	//---------------------------------------------------------------------
    	if( action==MotionEvent.ACTION_DOWN )//如果按下
    	{
    		Hint="";
        	bl_mouse_down=true;
        	handler.removeCallbacks(runnable);//停止掉上一次的位置
        	dltY=0;
        	Bg_Y=(int)event.getY();
        	Bg_X=(int)event.getX();
        	Last_MX=Bg_X;
        	Last_MY=Bg_Y;
        	//----------------------------------------
			bn=MouseInButton(Bg_X,Bg_Y);
        	if( bn>=0 )
        		selected_button=bn;
        	else if( DataList!=null )
  	  			{
        			// The content row under the finger is (TopY+y)/ItemHeight. For example, TopY
        			// 100, y 50 and ItemHeight 36 give 150/36 = 4.
        			nn=TopY+Bg_Y;
        			idx=nn/ItemHeight;
	    	        if( idx>=0&&idx<DataList.size() )
	    	        	selected_item=idx;
  	  			}
        	myPaint();
        	postInvalidate();//更新UI刷新
    	}
    	else if( action==MotionEvent.ACTION_MOVE )//如果移动
        {
    		xx=(int)event.getX();
    		yy=(int)event.getY();
    		dx=xx-Last_MX;
    		dy=yy-Last_MY;
    		if( dx<0 ){ dx=-dx; }
    		if( dy<0 ){ dy=-dy; }
    		// Last_MX and Last_MY are set only on down, so this measures the total drift from the
    		// press point, not the per-event motion.
    		if( dx>10||dy>10 )
    		{
        		bl_mouse_down=false;
    		}
    		//----------------------------------------
    		yy=(int)event.getY();
		    // Bg_Y is updated after each move, so dy is the step since the previous move event; it
		    // becomes the initial fling velocity.
		    dy=yy-Bg_Y;
    		//----------------------------------------
            dltY=dy;
    		TopY-=dy;
        	myPaint();
        	postInvalidate();//更新UI刷新
        	Bg_Y=yy;
        }
    	else if( action==MotionEvent.ACTION_UP )//如果抬起
    	{
        	// The runnable is started on every release, so an overscroll springs back even after a
        	// plain tap.
        	handler.postDelayed(runnable,Timer_MS);

    		if( bl_mouse_down )
    		{
    			selected_button=MouseInButton((int)event.getX(),(int)event.getY());
    			if( selected_button>=0 ) 
    			{
    	        	mToneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP);//发声
    	 			// Returns false after a tap on a button or on a selected item; every other
    	 			// event returns true.
    	 			return false;
    			}
    			else 
    				if( selected_item>=0 )
    				{
    					mToneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP);//发声
    					return false;
    				}
    		}
    	}
    	return true;
    }
	//------------------------------------------------------------------------------------------------
	public void myPaint()
	{
		// Paints the background stretched over the whole canvas, then draws the entries from the
		// first visible one until an entry's top reaches scr_height. Each entry is read apart with
		// DB_Struct.Str_Left and Str_Right around "=", matching the layout AddString writes.
		if(  DataList!=null )
       {
        	// This local paint hides the field paint, so the field's settings do not affect list
        	// drawing.
        	Paint paint=new Paint();
        	List<String> teList=new ArrayList<String>();
        	//------------------------------------------
        	Rect rect=new Rect();
        	Rect srcRect=new Rect();
        	RectF rt=new RectF(); 
        	//--------------------------------------------
        	paint.setTextSize(W_cli.fontsize);//文本大小
        	paint.getTextBounds("家",0,1,rect);
        	int zh=rect.height(),idx,xx,y,dy;
        	// dy is the baseline offset that centres a glyph of height zh in a row. For example,
        	// ItemHeight 36 and zh 14 give 18-2+7 = 23.
        	dy=ItemHeight/2-2+zh/2;
        	//--------------------------------------------
			srcRect.left=0;srcRect.top=0;
			srcRect.right=bmp_back.getWidth();
			srcRect.bottom=bmp_back.getHeight();
			rect.left=0;rect.top=0;
			rect.right=cv.getWidth();
			rect.bottom=cv.getHeight();
			cv.drawBitmap(bmp_back,srcRect, rect, paint);//绘制背景
       	   	//--------------------------------------------
       	   	idx=TopY/ItemHeight;
       	   	int nn=DataList.size(),bww;
       	   	String bss;
       	   	if( nn>0 )
       	   	{
       	   		for(int ii=idx;ii<nn;ii++)
       	   		{
       	   			if( ii>=0 )
       	   			{
       	   				y=ii*ItemHeight;//列之间的间隔
       	   				y-=TopY;
       	   				if( y>=scr_height ) break;
       	   				String pStr=DataList.get(ii),com;
       	   				com=DB_Struct.Str_Left("=",pStr);
       	   				pStr=DB_Struct.Str_Right("=",pStr);
       	   				bss=DB_Struct.Str_Left("=",pStr);
       	   				pStr=DB_Struct.Str_Right("=",pStr);
       	   				paint.setStrokeWidth(0);//线条宽度0
       	   				bww=0;
       	   				// H, C and R draw red text aligned left, centre and right. L draws only a
       	   				// horizontal rule. Anything else draws black text, indented by a further
       	   				// 2*basewd when the second field is B, which marks the first wrapped piece
       	   				// of a source line.
       	   				if( com.equalsIgnoreCase("H") ) 
       	   				{//左对齐
       	   					paint.setColor(Color.RED);//
       	   					paint.setTextAlign(Paint.Align.LEFT);//文本左对齐
       	   					cv.drawText(pStr, basewd, y+dy,paint);
       	   				}
       	   				else if( com.equalsIgnoreCase("C") ) 
       	   				{//居中对齐
       	   					paint.setColor(Color.RED);//
       	   					paint.setTextAlign(Paint.Align.CENTER);//文本居中对齐
       	   					cv.drawText(pStr, scr_width/2, y+dy,paint);
       	   				}
       	   				else if( com.equalsIgnoreCase("R") ) 
       	   				{//右对齐
        	   			   paint.setColor(Color.RED);//
        	   			   paint.setTextAlign(Paint.Align.RIGHT);//文本右对齐
       	   				   cv.drawText(pStr,scr_width-basewd,y+dy,paint);
       	   				}
       	   				else if( com.equalsIgnoreCase("L") ) 
       	   				{//中间划线
       	   					paint.setColor(Color.rgb(200,170,12));//
       	   					paint.setStrokeWidth(basewd/5.0f);//线条宽度
       	   					cv.drawLine(basewd,y+dy/2,scr_width-basewd,y+dy/2, paint);
       	   				}
       	   				else //普通正体
       	   				{
       	   					if( bss.equalsIgnoreCase("B") )
       	   						bww=basewd*2;
       	   					paint.setColor(Color.BLACK);
       	   					paint.setTextAlign(Paint.Align.LEFT);//文本左对齐
       	   					cv.drawText(pStr,basewd+bww,y+dy,paint);
       	   				}
       	   			}
       	   		}
       	   	}
       	   	//--------------------------------------------
       	    myPaint_Button();
       }
	}
	//------------------------------------------------------------------------------------------------
	public void SetSize()
	{//--------------------------------------------
		// Reads the visible window frame. When its smaller side exceeds 240 px, fixed larger
		// button, font and row sizes are used. The method then rebuilds the bitmap and canvas,
		// rewraps Text to the new width and repaints. Sizes must be set before DoAddText because
		// the wrap width depends on scr_width, and the canvas must exist before myPaint.
		Rect rc=new Rect();
       	this.getWindowVisibleDisplayFrame(rc);//获取屏幕可用尺寸
       	scr_height=rc.bottom-rc.top;
		scr_width=rc.right-rc.left;
		noop_height=scr_height/2;
		//--------------------------------------------
		int mm=scr_width;
		if( mm>scr_height ) mm=scr_height;
			if( mm>240 )//如果是高清的屏幕
			{
				FontSize=16;
				Button_Width=80;
				Button_Height=50;
				ItemHeight=50;
			}
		ReSizeMaxY();
		//--------------------------------------------
		FreeBitmap(bmp_paper);
		bmp_paper=Bitmap.createBitmap(scr_width, scr_height,Bitmap.Config.ARGB_8888);
		cv=new Canvas(bmp_paper);
        DoAddText(Text);//添加文本
	    myPaint();
	}
	//------------------------------------------------------------------------------------------------
	@Override public void draw(Canvas cv)
    {
		// SetSize runs once, on the first draw, because it needs the window's visible frame.
		if( !bl_Size ) 
		{
			SetSize();
			bl_Size=true;
		}
		cv.drawBitmap(bmp_paper, 0, 0, null);
		ShowHint(cv);
    }
	//------------------------------------------------------------------------------------------------
	public void Call_Invalidate()
	{
		this.postInvalidate();
	}
	//------------------------------------------------------------------------------------------------
	//绘制交互按钮
	public void myPaint_Button()
	{
		// Stacks the buttons vertically, centred at the right edge with a 2 px margin and 3 px
		// gaps. For example, 3 buttons of height 50 on an 800 px screen give hh 156 and a first
		// top of 322. This geometry must match MouseInButton.
		int x1,y1,x2;
		int nn=ButtonList.size();
		int hh=nn*Button_Height+(nn-1)*3;//按钮总高度(按钮之间加上3个像素的空隙)
		y1=(scr_height-hh)/2;
		x1=scr_width-Button_Width-2;
		x2=x1+Button_Width;//唯一X坐标
		//------------------------------------------------------------------------------------------------
		int ii;
		String str;
		for(ii=0;ii<nn;ii++)
		{
			str=""+ButtonList.get(ii);
			myPaint_Button1(x1,y1,x2,y1+Button_Height,"",str, selected_button==ii,false);
			y1=y1+Button_Height+3;
		}
	}
	//------------------------------------------------------------------------------------------------
	//绘制单个按钮
	public void myPaint_Button1(int x1,int y1,int x2,int y2,String caption1,String caption2,boolean sel,boolean down)
	{//caption1 主标签，caption2副标签
		// The fill colour depends on down and sel. A black outer border is drawn, then the
		// captions are centred horizontally with caption2 lowest and caption1 above it. A bevel
		// follows, whose light and dark edges swap when sel is true.
		Rect rc=new Rect();
		int xx,zh,hh,dh;
		Paint paint=new Paint();
		if( down )
			paint.setColor(Color.rgb(220,255,222));
		else if( sel )
			paint.setColor(Color.rgb(120,255,222));
		else
			paint.setColor(Color.rgb(200,211,222));
		cv.drawRect(x1,y1,x2,y2,paint);
		//---------------------------------------
		paint.setColor(Color.BLACK);//---------------------------------------
		paint.setTextSize(FontSize);
		paint.getTextBounds("家",0,1,rc);
		zh=rc.height();
		cv.drawLine(x1,y1,x2,y1,paint);//四条边框
		cv.drawLine(x1,y1,x1,y2,paint);
		cv.drawLine(x2,y1,x2,y2,paint);
		cv.drawLine(x1,y2,x2,y2,paint);
		//---------------------------------------
		paint.setTextAlign(Paint.Align.CENTER);//文本居中对齐
		paint.setStyle(Paint.Style.FILL);//填充
		//---------------------------------------
		xx=x2-x1;
		xx=xx/2+x1;
		hh=0;
		if( caption1!=null&&!caption1.equals("") ) 	hh+=zh;
		if( caption2!=null&&!caption2.equals("") ) 	hh+=zh;
		// dh is the height left after the captions; half of it pads the bottom caption's baseline.
		dh=(y2-y1)-hh;		
		hh=dh/2;
		if( caption2!=null&&!caption2.equals("") ) 
		{
			cv.drawText(caption2,xx,y2-hh-1, paint);//副标签
			hh=hh+zh;
		}
		if( caption1!=null&&!caption1.equals("") ) 
		{
			cv.drawText(caption1,xx,y2-hh-1, paint);//主标签
		}
		//---------------------------------------		
		//画边框线
		if( sel||down ) //选中或者按下交与处理
			paint.setColor(Color.BLACK);//
		else 
			paint.setColor(Color.WHITE);//
		//---------------------------------------
		cv.drawLine(x1+1,y1+1,x2-1,y1+1, paint);
		cv.drawLine(x1+1,y1+1,x1+1,y2-1, paint);
		if( sel ) //交与处理
			paint.setColor(Color.WHITE);//
		else 
			paint.setColor(Color.BLACK);//
		cv.drawLine(x2-1,y1+1,x2-1,y2-1, paint);
		cv.drawLine(x1+1,y2-1,x2,y2-1, paint);
	}
	//------------------------------------------------------------------------------------------------
	//取在某点上的按钮
	public int MouseInButton(int mx,int my)
	{
		// Uses the same layout as myPaint_Button with inclusive edges and returns the first button
		// hit, or -1. With no buttons the loop never runs.
		int x1,y1,x2;
		int nn=ButtonList.size();
		int hh=nn*Button_Height+(nn-1)*3;//按钮总高度(按钮之间加上3个像素的空隙)
		y1=(scr_height-hh)/2;
		x1=scr_width-Button_Width-2;
		x2=x1+Button_Width;//唯一X坐标
		//取在哪个按钮上
		int ii;
		for(ii=0;ii<nn;ii++)
		{
			if( mx>=x1&&mx<=x2&&my>=y1&&my<=(y1+Button_Height) ) 
				return ii;
			y1=y1+Button_Height+3;
		}
		return -1;
	}
	//------------------------------------------------------------------------------------------------
	//取指定按钮的标签
	public String GetButtonCaption(int idx)
	{
		int nn=ButtonList.size();
		if( idx>=0&&idx<nn )
			return ButtonList.get(idx);
		return "";
	}
	//------------------------------------------------------------------------------------------------
	//取选中的字串
	public String GetSelectedString()
	{
		String str="";
		if( DataList==null )
			return "";
		int nn=DataList.size();
		if( selected_item>=0&&selected_item<nn )
			str=DataList.get(selected_item);
		return str;
	}
	//------------------------------------------------------------------------------------------------
	//删除选中的字串
	public boolean DelSelectedString()
	{
		// After removal selected_item is unchanged, so it points at the following entry, or past
		// the end if the last entry was removed. The view is not repainted here.
		if( DataList==null )
			return false;
		int nn=DataList.size();
		if( selected_item>=0&&selected_item<nn )
		{
			DataList.remove(selected_item);
			ReSizeMaxY();
			return true;
		}
		return false;
	}
	//------------------------------------------------------------------------------------------------
	//将DataList排序
	public void Sort()
	{
		if(  DataList==null ) return;
		Sort_List sl=new Sort_List();
		sl.byString(DataList);
	}
	//------------------------------------------------------------------------------------------------
	//设置选中的字串
	public void SetSelectedString(String ss)
	{
		if( DataList==null )
			return ;
		int nn=DataList.size();
		if( selected_item>=0&&selected_item<nn )
			DataList.set(selected_item,ss);
	}
	//------------------------------------------------------------------------------------------------
	public void AddText(String ss)
	{
		// Only stores the text; it is wrapped into DataList when SetSize calls DoAddText.
		Text=ss;
	}
	//------------------------------------------------------------------------------------------------
	public void RePaint()
	{
		myPaint();
		postInvalidate();//更新UI刷新
	}
	//------------------------------------------------------------------------------------------------
	public void Bottom()
	{
		ReSizeMaxY();
		// Places the end of the content at mid-screen, the same limit the spring-back enforces.
		TopY=MaxY-scr_height/2;
		myPaint();
		postInvalidate();//更新UI刷新
	}
	//------------------------------------------------------------------------------------------------
	public void Top()
	{
		ReSizeMaxY();
		TopY=0;
		myPaint();
		postInvalidate();//更新UI刷新
	}
	//------------------------------------------------------------------------------------------------
	public void ToString(String sel)
	{
		int hh;
		// The match is against whole stored entries, so sel must include the "flag=B=" or
		// "flag=T=" prefix. A match scrolls the row half a screen below the top, clamped at 0; for
		// example, index 30, ItemHeight 36 and scr_height 800 give TopY 680. No match leaves the
		// view unchanged.
		if(  DataList!=null )
		{
			int sz=DataList.size();
			int idx=-1;
			for(int ii=0;ii<sz;ii++)
			{
				String line=DataList.get(ii);
				if( line.equalsIgnoreCase(sel) )
				{
					idx=ii;
					break;
				}
			}
			if( idx>=0 )
			{
				hh=idx*ItemHeight;//行高
				hh-=scr_height/2;//屏幕居中
				if( hh<0 ) hh=0;
				TopY=hh;
				myPaint();
				postInvalidate();//更新UI刷新
			}
		}
	}
	//------------------------------------------------------------------------------------------------
	//绘制提示字符串
	public void ShowHint(Canvas cv)
	{
		ShowHintBase(cv,Hint);		
	}
	//------------------------------------------------------------------------------------------------
	public void ShowHintBase(Canvas cv,String Hint)
	{
		// Draws a white box centred on screen, padded 10 px on each side, with the text at a fixed
		// size of 15. The parameter hides the field Hint.
		if( !Hint.equals("") )
		{
			Paint paint=new Paint();//---------------------
			paint.setTextSize(15);
			Rect r=new Rect();
			paint.getTextBounds(Hint,0,Hint.length(),r);
			//-----------------------
			int w=r.width()+20;
			int h=r.height()+20;
			int x=scr_width-w;
			x=x/2;
			int y=scr_height-h;
			y=y/2;
			//-----------------------
			paint.setColor(Color.WHITE);
			cv.drawRect(x,y,x+w,y+h,paint);
			paint.setColor(Color.BLACK);
			cv.drawText(Hint,x+10,y+h-10,paint);
		}
	}
	//------------------------------------------------------------------------------------------------
	//将str_text 以wd(单位为象素)为单位分割成多行
	public void Str_To_List_by_Width(String str_text,List<String> lt,Paint pt, int wd)
	{
		// Wraps greedily one character at a time. When the line plus the next character, plus the
		// indent, reaches wd, the line is flushed and the character starts a new line. Only the
		// first line carries the 2*basewd indent. Each line holds at least one character, because
		// the test is skipped while ls is empty.
		lt.clear();
		if( str_text==null||str_text.equals("") )
			return;
		int ll= str_text.length();
		String ls="";
		char cc;
		String ts;
		int ii,bgw=basewd*2;//首行缩进
		Rect rect=new Rect();
		//---------------------------------------------------------------
		for(ii=0;ii<ll;ii++)
		{
			cc=str_text.charAt(ii);
			ts=ls+cc;
			if( !ls.equals("") )
			{
				pt.getTextBounds(ts,0,ts.length(),rect);
				if( rect.width()+bgw>=wd )//超出限度就开始新的一行
				{
					lt.add(ls);
					ls="";
					bgw=0;
				}
			}
			ls+=cc;//追加
		}
		if( !ls.equals("") )
			lt.add(ls);
	}
	//------------------------------------------------------------------------------------------------
	//添加文本
	public void DoAddText(String str)
	{
		// Splits only on CRLF and clears DataList first, so repeated calls replace the content.
		// The prefix is detected only when the line is longer than 3 characters. For example,
		// "[C]Title" becomes flag C with the text "Title", while a bare "[H]" stays as plain text.
		String ss[]=str.split("\r\n");
		int ii,ll=ss.length,wd;
		String str_flag="T";
		DataList.clear();
		for(ii=0;ii<ll;ii++)
		{
			str_flag="T";
			String ss1=ss[ii];
			wd=ss[ii].length();
			if( wd>3 )//[H]abc,[L]abc,[C]中间:)
			{
				String css=ss1.substring(0,3);
				if( css.equalsIgnoreCase("[H]")||css.equalsIgnoreCase("[C]")||css.equalsIgnoreCase("[R]")
					||css.equalsIgnoreCase("[L]") )
				{
					str_flag=	css.substring(1,2);
					ss1=ss1.substring(3,ss1.length());
				}
			}
			//--------------------------------------------------------
			AddString(str_flag,ss1);
		}
		ReSizeMaxY();
	}
	//------------------------------------------------------------------------------------------------
	public void AddString(String flag,String str)//添加单个字串
	{
		teList.clear();
		// Wraps to scr_width minus 2*basewd using the field paint, sized in the constructor. An
		// empty source line yields no pieces and so adds no entry.
		Str_To_List_by_Width(str,teList,paint,scr_width-basewd*2);
		for(int ii=0;ii<teList.size();ii++)
		{
			// The first piece is marked B and the rest T; myPaint indents B pieces of plain-style
			// lines.
			if( ii==0 )
				DataList.add(flag+"=B="+teList.get(ii));
			else
				DataList.add(flag+"=T="+teList.get(ii));
		}
	}
	//------------------------------------------------------------------------------------------------
	//free bitmap
	public void FreeBitmap(Bitmap bitmap) 
	{
		if( bitmap!=null&&!bitmap.isRecycled() )
			bitmap.recycle();
	}
	//------------------------------------------------------------------------------------------------
	public void FreeBmp()
	{
		// Both bitmaps are recycled and the tone generator released, so the view must not be
		// drawn or touched again afterwards.
		FreeBitmap(bmp_paper);
		FreeBitmap(bmp_back);
		mToneGenerator.release();
        System.gc();
	}
}
