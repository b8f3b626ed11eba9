/*
 * Draws a scrollable list of the names in W_cli.File_List into an offscreen bitmap (bmp_paper via
 * cv), then composes it with a column of six buttons into a full-screen bitmap (bmp_paper1 via
 * cv1) that draw copies to the screen. SetSize has to run before any painting or hit-testing,
 * because it creates both bitmaps and canvases and lays out the button rectangles; draw runs it
 * once, on the first pass. Touch down selects a row or presses a button, and dragging moves the
 * scroll offset TopY. Release schedules runnable, which repeats every Timer_MS to coast the list
 * or bounce it back into range.
 */
package com.android.mfin2012;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class View_Main 
   extends View
{

	public int FontSize=10;
	
	public int Button_Width=38;
	public int Button_Height=38;
	public int ItemHeight=28;
	
	/**
	 * Bg_X/Bg_Y hold the previous touch point during a drag, TopY is the list's scroll offset in
	 * pixels, MaxY is the total list height, and dltY is the last drag step, which the release
	 * animation reuses as a velocity.
	 */
	public int Bg_X;
	public int Bg_Y;
	public int TopY=0;
	public int MaxY;
	public int dltY;
	
	/**
	 * Touch-down position, used to tell a tap from a drag: moving more than 10 px from it on
	 * either axis cancels the tap.
	 */
	public  int Last_MX=0;
	public  int Last_MY=0;
	
	/**
	 * Position of bmp_paper on cv1; hit-testing the list also measures from this origin.
	 */
	public int book_left=20;
	public int book_top=40;
	
	public String Hint="";
	
	/**
	 * Parallel arrays with one entry per button. Only the first bn_count (6) slots are laid out,
	 * drawn or hit-tested.
	 */
	int  []bn_x1=new int[8];
	int  []bn_x2=new int[8];
	int  []bn_y1=new int[8];
	int  []bn_y2=new int[8];
	boolean  []bn_sel=new boolean[8];
	boolean  []bn_down=new boolean[8];
	public int bn_count=6;
	String [] bn_caption1=new String[8];
	String [] bn_caption2=new String[8];
	
	/**
	 * Blank space allowed below the end of the list before it bounces back; SetSize sets it to
	 * half the screen height.
	 */
	public int noop_height=0;
	
	public    Bitmap bmp_paper=null; 
	public    Bitmap bmp_paper1=null;
	public    Bitmap bmp_back=null;
	public    Bitmap bmp_back0=null;
    
	public  Bitmap bmp_kjbb=null;
	
	public Bitmap bmp_book=null;
		
	/**
	 * Index into DataList, or -1 for none.
	 */
	public int selected_item=1;
	public int selected_button=-1;
	public int Timer_MS=200;     
	public boolean bl_mouse_down=false;

	boolean bl_Size=false;
	
	public int scr_width;	 
	public int scr_height;	 
		
	public List<String> DataList=null; 

	/**
	 * cv paints the list into bmp_paper, and cv1 paints the whole screen into bmp_paper1. Both
	 * stay null until SetSize runs.
	 */
	Canvas cv;
	Canvas cv1;
    Handler handler=new Handler();
	
	Context v_context=null;
	
	 
	public View_Main(Context context) 
	{
		
		super(context);    
		 
		v_context=context; 

		bmp_kjbb=BitmapFactory.decodeResource(getResources(), R.drawable.kjbb);  
		 bmp_back=BitmapFactory.decodeResource(getResources(), R.drawable.back);
		 bmp_back0=BitmapFactory.decodeResource(getResources(), R.drawable.back0);
		  
		 bmp_book=BitmapFactory.decodeResource(getResources(), R.drawable.p7);
		 
		bn_caption1[0]="打开";
		bn_caption2[0]="帐套";

		bn_caption1[1]="新建";
		bn_caption2[1]="帐套";
		
		bn_caption1[2]="删除";
		bn_caption2[2]="帐套";
		
		bn_caption2[3]="设置";
		bn_caption1[3]="";
		
		bn_caption1[4]="连接";
		bn_caption2[4]="电脑";
		
		bn_caption1[5]="关于";
		bn_caption2[5]="宝贝";
		
		// Shares the list object with W_cli.File_List rather than copying it, so changes there
		// appear after ReSizeMaxY and a repaint.
		DataList=W_cli.File_List;
		ReSizeMaxY();
		
		}
	
	public void ReSizeMaxY()
	{
		 // For example, 10 names with ItemHeight 28 give MaxY 280. This has to be rerun whenever
		 // DataList or ItemHeight changes, as SetSize does.
		 MaxY=DataList.size()*ItemHeight;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
	  
	    int action=event.getAction();
	    int dx,dy;
	    if (action==MotionEvent.ACTION_DOWN)
	    {
	    	
	    	
	    	bl_mouse_down=true;
            
    		// Stops any coasting or bounce animation, so the list stays where the finger landed.
    		handler.removeCallbacks(runnable);
    		dltY=0;
            
	    	Bg_Y=(int) event.getY();  
	    	Bg_X=(int) event.getX();
	    	Last_MX=Bg_X;
            Last_MY=Bg_Y;
            
            if (MouseInBookList(Bg_X,Bg_Y) )
            {
            	  	
                	// Converts the screen y to a row index by moving into bmp_paper coordinates
                	// and adding the scroll offset. For example, TopY 56, Bg_Y 100 and book_top 40
                	// give 116/28 = row 4.
                	int nn=TopY+Bg_Y-book_top;	                	
                	nn=nn/ItemHeight;
                	
                	if (nn>=0 && nn<DataList.size() )
                	{
                		selected_item=nn;
                 		
               	    }
                	else
                	{
                		selected_item=-1;
                		
                	}
                	
                	
        			myPaint			();	 
              	    postInvalidate(); 
            }
            else
            {
            	
            	int bn=MouseInButton(Bg_X,Bg_Y);
            	if (bn>=0)
            	{
            		 
           		   // Only one button is shown pressed at a time.
           		   Button_Down_Clear();
        		   bn_down[bn]=true;
            		
                   myPaint       ();
            	   postInvalidate();
            	}
            }
	    }
	    else if (action ==MotionEvent.ACTION_MOVE)
	    {	 

	  
	    	
	    	int  xx,yy;
	    	xx=(int) event.getX();  
		    yy=(int) event.getY();
		    	 
		     dx=xx-Last_MX;
		     dy=yy-Last_MY;
		    if (dx<0) { dx=-dx;}
		    if (dy<0) { dy=-dy;}
		    if (dx>10 || dy>10)
		    {	 
		    	bl_mouse_down=false;
		    	
		    }
	    	
	    	
	    	if (MouseInBookList((int)event.getX(),(int) event.getY()) )
	    	{
	    		 

	    		int y=(int) event.getY();
	    	    // The step is measured from the previous move event, because Bg_Y is updated
	    	    // below, so TopY changes incrementally. Dragging down (dy > 0) lowers TopY and
	    	    // reveals earlier rows.
	    	    dy=y-Bg_Y;
	    	    
	    	    dltY=dy;
	    	    
	    	    TopY=TopY-dy;
	    	    
	    	    myPaint			();	 
	    	    postInvalidate(); 
	    	    
	    	    
	    	    Bg_Y=y;
	    	    
	    	}
	    	    
	    }
	    else if (action==MotionEvent.ACTION_UP)
	    {
     	    // Every release schedules the animation, whether or not the list was dragged.
     	    handler.postDelayed(runnable, Timer_MS);
	    	
            if (bl_mouse_down)
            { 
    	     
     		   // A click is reported only if the touch never moved more than 10 px. The row check
     		   // uses selected_item as chosen at touch down and does not hit-test the release
     		   // point again.
     		   selected_button=MouseInButton((int)event.getX(),(int)event.getY());
	           if  (selected_button>=0)
    		   {
	         	  this.playSoundEffect(SoundEffectConstants.CLICK  ); 
	         	  return false;
    		   }
    		   else
    		   if  (selected_item>=0)
    		   {
              	  this.playSoundEffect(SoundEffectConstants.CLICK  ); 
              	  return false;
    		   }

            }
	     	     
	         
	    	
	    	
	    	
        }
	   
	    return true;
	}

	
	/**
	 * Rebuilds both bitmaps: the stretched backgrounds, the centred logo, the visible rows, the
	 * hint, then bmp_paper copied onto cv1, followed by the header and footer text and the
	 * buttons. It relies on SetSize having created cv, cv1 and bmp_paper.
	 */
	public void  myPaint()
	{
		Paint paint  =new Paint(); 
		List<String> m=new ArrayList<String>();
		Rect src=new Rect(); 
		Rect dst=new Rect(); 
		RectF dstF=new RectF();
		
		paint.setTextSize(FontSize);
		
		paint.getTextBounds("家",0,1,src); 

		int zh=src.height(); 
		
	    // Baseline offset that centres text vertically in a row. For example, ItemHeight 28 and a
	    // glyph height of 10 give 14 - 2 + 5 = 17.
	    int dy=ItemHeight/2-2+zh/2;
	    
	    src.left=0;
		src.top=0;
		src.right=bmp_back0.getWidth(); 
		src.bottom=bmp_back0.getHeight();
		
		 
		dst.left=0;
		dst.top=0;
		dst.right=cv1.getWidth();
		dst.bottom=cv1.getHeight();
		cv1.drawBitmap(bmp_back0,  src,  dst, paint);
		
 		src.left=0;
		src.top=0;
		src.right=bmp_back.getWidth(); 
		src.bottom=bmp_back.getHeight();
		
		 
		dst.left=0;
		dst.top=0;
		dst.right=cv.getWidth();
		dst.bottom=cv.getHeight();
		cv.drawBitmap(bmp_back,  src,  dst, paint);
		
		
		src.left=0;
		src.top=0;
		src.right=bmp_kjbb.getWidth(); 
		src.bottom=bmp_kjbb.getHeight();
		
		// Scales the logo to the canvas width while keeping its aspect ratio, then centres it
		// vertically. For example, a 400x200 image on a 200-wide, 500-high canvas gives aa 2, hh
		// 100 and top 200.
		double aa=bmp_kjbb.getWidth();
		aa=aa/cv.getWidth();
 		int hh=(int) (bmp_kjbb.getHeight()/aa);
 		int hh1=(cv.getHeight()-hh)/2;
		dst.left=0;
		dst.top=hh1;
		dst.right=cv.getWidth();
		dst.bottom=hh1+hh;
		cv.drawBitmap(bmp_kjbb,  src,  dst, paint);
		
		
		
		int nn;
		 

		// First row that could be visible. While TopY is negative during a bounce, earlier indexes
		// are skipped by the ii >= 0 test.
		int ii=TopY/ItemHeight;
		  
		int y;
		
		 nn=DataList.size();
		 
		 for (;ii<nn;ii++) 
		 {
			  
			 if (ii>=0)
			 {
				
		     y=ii*ItemHeight;
		     y=y-TopY;
		    
		     // Rows starting at or below scr_height are not drawn, which ends the loop early.
		     if (y>=scr_height)
		     {
		    	break; 
		     }
		     
		     String name=DataList.get(ii);
		     
			 paint.setTextSize(FontSize); 
		     
		     
			
			 if (ii==selected_item)
			 {  
				 paint.setColor(Color.rgb(122,222,133));
				 paint.setAlpha(64);
				 cv.drawRect( 0,y,   scr_width, ItemHeight+y, paint);
			 }
			 
			      
			 paint.setStyle(Style.FILL); 
			 paint.setStrokeWidth(0); 
			 paint.setColor(Color.BLACK);

			 paint.setTextAlign(Align.LEFT);
			 // Text starts after an icon column ItemHeight wide.
			 cv.drawText(name, ItemHeight+3,y+dy,paint);
			 
			 paint.setStrokeWidth(0.2f);
			 
			 cv.drawLine(0,y,scr_width,y,paint);
			 
			 
	 		src.left=0;
	 		src.top=0;
	 		src.right=bmp_book.getWidth(); 
	 		src.bottom=bmp_book.getHeight();
	 		
	 		dst.left=2;  
	 		dst.top=y+2;
	 		dst.right=ItemHeight;
	 		dst.bottom=ItemHeight+y-2;
	 		cv.drawBitmap(bmp_book,  src,  dst, paint);
	 		
	 	    cv.drawLine(0,ItemHeight+y,scr_width,ItemHeight+y,paint);
			
	 		
	 		

		   }
			 
		  }		 
		 	

	  
		 ShowHint(cv);	
		
		
		// Copied only after all the list drawing on cv, so cv1 receives the finished list.
		cv1.drawBitmap(bmp_paper,book_left,book_top,null);	     

	     
		 paint.setTextSize(W_cli.fontsize_small); 
		 paint.setColor(Color.rgb(255,255,255));
		 paint.setTextAlign(Align.CENTER);
		 paint.setStyle(Style.FILL);
		 
		  zh=W_cli.font_h_small;

		  
		   // The shadow applies to the two captions drawn next with this paint.
		   paint.setShadowLayer(  3      , 3      , 3      , 0xFF333333);  
		  
	 
		  
		  cv1.drawText("www.vendor.example", cv1.getWidth()/2,cv1.getHeight()-zh-zh/2,paint);	
	
		  cv1.drawText("示 例 公 司", cv1.getWidth()/2,zh+zh,paint);
		 
 		 myPaint_Button1S();
		 
	}
	
	
	
	public void  myPaint_Button1S()
	{
		int ii;
		for (ii=0;ii<bn_count;ii++)
		{
		    myPaint_Button1(bn_x1[ii],bn_y1[ii],bn_x2[ii],bn_y2[ii],bn_caption1[ii],bn_caption2[ii],bn_sel[ii],bn_down[ii]);
	    }
  	    
   	}
	

	
	
	/**
	 * Edges count as inside. Needs bmp_paper, so it is only valid after SetSize.
	 */
	public boolean  MouseInBookList(int mx,int my)
	{
		 if (mx>=book_left && mx<=book_left+bmp_paper.getWidth() &&
				 my>=book_top  && my<=book_top+bmp_paper.getHeight())
		 {
			 return true;
		 }
		 else
		 {
			 return false;
		 }
					 
				 
		 
		 
	}

	/**
	 * Returns the first button whose rectangle (edges included) contains the point, or -1 if none
	 * does.
	 */
	public int  MouseInButton(int mx,int my)
	{
		int ii;
		for (ii=0;ii< bn_count;ii++)
		{
		 if (mx>=bn_x1[ii] && mx<=bn_x2[ii] && my>=bn_y1[ii] && my<=bn_y2[ii])
		 {
			 return ii;
		 }   
		}
		
		return -1;
	}

	
	
	public void Button_Down_Clear()
	{
		int ii;
		for (ii=0;ii<bn_count;ii++)
		{
			bn_down[ii]=false;
		}
	}
	
	
	/**
	 * Fill colour gives priority to down over sel. The captions are stacked bottom-up and centred
	 * as a block: for a 40 px button with glyph height 10 and two captions, dh = 10, so caption2's
	 * baseline is at y2-11 and caption1's at y2-21. If one caption is empty, the other is centred
	 * alone.
	 */
	public void  myPaint_Button1(int x1,int y1,int x2,int y2,String caption1,String caption2,boolean sel,boolean down)
	{
		Rect rc=new Rect();
		 
		Paint paint=new Paint();
	 	
		int color=Color.rgb(230,230,250);
		
		if (down)
		{
			color=Color.rgb(220,255,222);
		}
		else
		if (sel)
		{
			color=Color.rgb(120,255,222);
		}
		
		
		PaintCylinder(cv1, x1,y1, x2, y2,color);
 
		paint.setTextSize(FontSize);
 		paint.setColor(Color.BLACK);

		paint.getTextBounds("家",0,1,rc); 
		int zh=rc.height();
		
		 
		paint.setTextAlign(Align.CENTER);
		paint.setStyle(Style.FILL);
		
		
		int dh;
		int xx=x2-x1;
        xx=xx/2+x1;
        
        int hh=0;
        
        if ((caption1!=null && !caption1.equals("")))
		{		
		hh=hh+zh;
		}
        
        if ((caption2!=null && !caption2.equals("")))
		{		
		hh=hh+zh;
		}
        
		dh=(y2-y1)-hh;
		dh=dh/2;
		
		if ((caption2!=null && !caption2.equals("")))
		{		
		cv1.drawText(caption2, xx,y2-dh-1,paint);
		dh=dh+zh;
		}
		
		if ((caption1!=null && !caption1.equals("")))
		{		
		cv1.drawText(caption1, xx,y2-dh-1,paint);
		}
		
 
		// Bevel: the top and left edges are white when idle and black when pressed or selected, so
		// the button looks sunken.
		if (sel || down)
		{
			paint.setColor(Color.BLACK);
		}
		else
		{
			paint.setColor(Color.WHITE);
		}
		cv1.drawLine(x1+1,y1+1,x2-1,y1+1,paint);
		cv1.drawLine(x1+1,y1+1,x1+1,y2-1,paint);

		
		if (sel )
		{
			paint.setColor(Color.WHITE);
		}
		else
		{
			paint.setColor(Color.BLACK);
		}
		cv1.drawLine(x2-1,y1+1,x2-1,y2-1,paint);
		cv1.drawLine(x1+1,y2-1,x2,y2-1,paint);
		
	}
	
 

	
	
	 
	
    /**
     * Fills the middle band, then draws ww lines at the top and bottom, each darker than the last
     * by vv per channel and clamped at 0, so the edges are darkest. For example, height 38 gives
     * ww 6 and vv 13, and the outermost line is 78 darker. Returns without drawing if the width or
     * height is zero.
     */
    public void PaintCylinder(
    Canvas cv,
    int x1,
    int y1,
    int x2,
    int y2,
    int color
    )
    {
    	
		Paint paint=new Paint();
    	  
	   int clr,clg,clb;
	   int bclr,bclg,bclb;
	   
	   if (x2==x1 || y2==y1)
	   {
		   return;
	   }
	       
	   
		  clr=Color.red(color);
  		  
		  clg=Color.green(color);
		  
		  clb=Color.blue(color);
		  
		int ww=(y2-y1)/6;
		if (ww<1) {ww=1;}
		
		paint.setStrokeWidth(1);
		
		
		 int ii;
		 
		 
		 int vv=80/ww;
		 if (vv<1) {vv=1;}
		 paint.setColor(color);
		  cv.drawRect( x1,y1+ww,x2,y2-ww,paint);
		 
		 for (ii=0;ii<=ww;ii++)
		 {
			 
			 bclr=clr-ii*vv;
			 if (bclr<0)
			 {
				 bclr=0;
			 }
			 
			 bclg=clg-ii*vv;
			 if (bclg<0)
			 {
				 bclg=0;
			 }
			 
			 bclb=clb-ii*vv;
			 if (bclb<0)
			 {
				 bclb=0;
			 }
			 
				 paint.setColor(Color.rgb(bclr, bclg,bclb));
			 
			 		  
			  cv.drawLine( x1,y1+ww-ii,x2,y1+ww-ii,paint); 
			  cv.drawLine( x1,y2-ww+ii,x2,y2-ww+ii,paint);		  
   	
			  
			  
			 
		}
		 
		 
		paint.setStyle(Style.STROKE); 
		
		paint.setColor(Color.BLACK); 
		cv.drawRect( x1,y1,x2,y2,paint);
	 
    }

	
    
    
	/**
	 * Sizes everything from the visible window frame and the metrics in W_cli, creates both
	 * bitmaps, places the buttons in a column to the right of bmp_paper, each 1.25 button heights
	 * below the last, and then paints.
	 */
	public void SetSize()
	{
		
		Rect rect = new Rect();      
		getWindowVisibleDisplayFrame(rect); 
		
		
		int   hh=rect.bottom-rect.top;
		int   ww=rect.right-rect.left;
		
		
		this.scr_width=ww;
		this.scr_height=hh;
		
		
		noop_height=hh/2;
		
		 
		 FontSize=W_cli.fontsize;
		 
		 Button_Width=W_cli.word_width*4;
		 Button_Height=Button_Width; 
		 ItemHeight=W_cli.word_width*3;
		 
		 ReSizeMaxY();
		 
		 book_top=W_cli.font_h_small*7/2;
        
		  bmp_paper1= Bitmap.createBitmap(  scr_width,scr_height,Config.ARGB_8888);
	      cv1=new Canvas(bmp_paper1);
		
		// The list area is the screen width minus the left margin and button column, and the
		// screen height minus book_top at both top and bottom.
		bmp_paper= Bitmap.createBitmap(  scr_width-Button_Width-book_left,scr_height-book_top*2,Config.ARGB_8888);
        cv=new Canvas(bmp_paper);
        
        bn_x1[0]=book_left+bmp_paper.getWidth();
        bn_x2[0]=bn_x1[0]+Button_Width;
        
        bn_y1[0]=book_top;
        bn_y2[0]=bn_y1[0]+Button_Height;
    
        bn_sel[0]=false;
        
        
        bn_x1[1]=book_left+bmp_paper.getWidth();
        bn_x2[1]=bn_x1[1]+Button_Width;
        
        bn_y1[1]=book_top+Button_Height+Button_Height/4;
        bn_y2[1]=bn_y1[1]+Button_Height;
    
        bn_sel[1]=false;
        
        
        bn_x1[2]=book_left+bmp_paper.getWidth();
        bn_x2[2]=bn_x1[2]+Button_Width;
        
        bn_y1[2]=bn_y1[1]+Button_Height+Button_Height/4;
        bn_y2[2]=bn_y1[2]+Button_Height;
    
        bn_sel[2]=false;

        
        
        bn_x1[3]=book_left+bmp_paper.getWidth();
        bn_x2[3]=bn_x1[3]+Button_Width;
        
        bn_y1[3]=bn_y1[2]+Button_Height+Button_Height/4;
        bn_y2[3]=bn_y1[3]+Button_Height;
    
        bn_sel[3]=false;

        
        
        bn_x1[4]=book_left+bmp_paper.getWidth();
        bn_x2[4]=bn_x1[4]+Button_Width;
        
        int y4=bn_y1[3]+Button_Height+Button_Height/4;
        // Keeps this button inside the screen height when the column would run past it.
        if ( Button_Height+y4>scr_height)
        {
        	y4=scr_height-Button_Height;
        }
        bn_y1[4]=y4;
        bn_y2[4]=bn_y1[4]+Button_Height;
    
        bn_sel[4]=false;

        
        
        bn_x1[5]=book_left+bmp_paper.getWidth();
        bn_x2[5]=bn_x1[5]+Button_Width;
        
        bn_y1[5]=bn_y1[4]+Button_Height+Button_Height/4;
        bn_y2[5]=bn_y1[5]+Button_Height;
    
        bn_sel[5]=false;
        
        Button_Down_Clear();
        
        myPaint();
        
 
	      
	}
	
	@Override
		public void draw(
		    Canvas canvas
		    )
		{

	  	// Setup is deferred to the first draw, when the window frame is known. After that, draw
	  	// only copies the prepared bitmap; myPaint does the painting.
	  	if (!bl_Size)
	  	{
	  		SetSize();
	    	bl_Size=true;
	    	
	  	}

	  	
	  	 
		    
	  	canvas.drawBitmap(bmp_paper1,0,0,null);
		} 
	
	/**
	 * Rebuilds the bitmaps and then schedules a redraw; use it after changing DataList, Hint or
	 * the selection.
	 */
	public void RePaint()
	{
		myPaint();
		
		this.postInvalidate();
		
	}
	
	public void Call_Invalidate()
	{
    
		this.postInvalidate(); 
 
		
	}

	// After release: bounce the list back into range, or let it coast to a stop.
	 Runnable runnable=new Runnable()
		{
	      @Override 
	      public void run() 
	      {
				
	    	  // The list end sits at MaxY - TopY from the top of the view. If it is higher than
	    	  // scr_height - noop_height, the list bounces back down. A list shorter than that at
	    	  // TopY 0 also takes this branch, which clamps TopY to 0 and stops.
	    	  if (TopY<0)
	    	  {
	    		  PopBack_List();
	    	  }
	    	  else
	    	  if (MaxY-TopY<scr_height-noop_height)
	    	  {
		    		PopBackB_List();
	    	  }
	    	  else
	    	  {
		    	  Move_List();
	    	  }
	    	  
 	    	  
			  
		
	      }
	      
	      
		public void PopBackB_List()
		{
			// Overshoot distance; 90% of it is removed on each tick. For example, scr_height 800,
			// noop 400, MaxY 1000 and TopY 700 give ww 100 → 90, so TopY goes to 610, then 601,
			// then stops once ww ≤ 3.
			int ww=scr_height-noop_height-MaxY+TopY;
			
			
			ww=ww*9/10;
			
			TopY=TopY-ww;
    	  
			if (TopY<0)   
			{
				
			   TopY=0;
				  
			    
			    myPaint();
			    Call_Invalidate();
			    handler.removeCallbacks(runnable);
			}
			else
			if (ww<=3)
			{
				handler.removeCallbacks(runnable);
			}
			else
			{
		   	
		   		 myPaint();
		  	     Call_Invalidate();

		  	     handler.postDelayed(this, Timer_MS);
		   		 
			}
			
		}
		
	      public void PopBack_List()
	      {
		    	  
		    	  
		    	  
		    	  // TopY is negative here, and each tick leaves 1/20 of the overshoot. For
		    	  // example, -200 goes to -10, then -1, then snaps to 0 once ww ≥ -3.
		    	  int ww=TopY*19/20;
		    	  
		    	  if (ww>=-3) 
		    	  {
					   TopY=0;
					   
					    
					    myPaint();
					    Call_Invalidate();

					    handler.removeCallbacks(runnable);
		    	  }
		    	  else
		    	  {
			    		TopY=TopY-ww;
			   		   
			    	
			   		 myPaint();
				  	     Call_Invalidate();

					    handler.postDelayed(this, Timer_MS);
		    	  }
	   		   
	      }
	      
	      public void Move_List()
	      {
	    	  
	    	  
	    	  int ww;
	    	  // Velocity decays to 3/4 on each tick and stops at 3 px or less. For example, 40
	    	  // goes through 30, 22, 16, 12, 9, 6 and 4, then stops at 3, for 99 px of travel.
	    	  // Each tick re-enters run, so the bounce checks take over if coasting passes either
	    	  // end.
	    	  dltY=dltY*3/4;
	    	  ww=dltY;
		   		 if (ww<0)
		   		 {
		   			 ww=-ww;
		   		 }
		   		 
		    	  
		    	  if (ww<=3)   
		    	  {
					   dltY=0;
					   
					    
					   
					    handler.removeCallbacks(runnable);
		    	  }
		    	  else
		    	  {
			    		  TopY=TopY-dltY ;
				  		  

				   		 myPaint();
					  	 Call_Invalidate();
   	
						 handler.postDelayed(this, Timer_MS);
		    	  }
	    	   
	      }


	      
	   };
	   
	   
	   /**
	    * Returns "" when nothing is selected or the selection is past DataList.
	    */
	   public String Selected_Str()
	   {
		   String itm="";
		   if (selected_item>=0 && selected_item<DataList.size())
		   {
			   itm=DataList.get(selected_item);
		   }
		   
		   return itm;
	   }
	   
	   public void ShowHint(Canvas cv)
	   {
		 
       	 
       	ShowHintBase(cv,Hint);
          
	   
	   }
	   
	   public void ShowHintBase(Canvas cv,String ss)
	   {
        	// An empty hint draws nothing, and Hint must not be null. The box has 10 px padding on
        	// each side and is centred on the canvas; the text size is fixed at 15 rather than
        	// FontSize.
        	if (!ss.equals(""))
	 		{		
 	 					Paint paint=new Paint();
 	 		   	 
				    paint.setTextSize(15);

			 		Rect rect = new Rect();  
				    paint.getTextBounds(ss, 0, ss.length(), rect); 
				    
				    
					
					
				    int ww=rect.width()+20;
					int hh=rect.height()+20;
					  
					int xx=cv.getWidth()-ww;
					xx=xx/2; 
					 
						int yy=cv.getHeight()-hh;
						yy=yy/2;
						
						
							paint.setColor(Color.WHITE);
			 				cv.drawRect(xx,yy,  xx+ww,yy+hh, paint);
			 				
			 				paint.setColor(Color.BLACK);
			 				cv.drawText( ss, xx+10, yy+hh-10, paint);
				 
	 		}
		  
	   }
	   
	   
}
