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
import java.util.Calendar;
import java.util.List;

/**
 * Holds all layout, data and selection state as fields; every painting routine draws into cv,
 * which targets bmp_Paper, so the visible result changes only when draw copies that bitmap.
 */
public class Draw_table extends View
{
	  
	/**
	 * Palette used in order for pie slices whose row names no color; the index wraps back to 0
	 * after the last entry.
	 */
	public int cl_def[] = new int[]
      {Color.RED , Color.BLUE , Color.CYAN , Color.BLACK , Color.WHITE ,Color.GREEN,Color.GRAY,Color.MAGENTA,Color.LTGRAY};
 
	
	/**
	 * Head field whose value GetBillText emits as a Key= line instead of an MV= line.
	 */
	public String BillNo_Field = "i_bno";
	public String BillType_Field = "i_btype";
	/**
	 * Set by a BillType= line in AddDataB and written as the first data line of GetBillText.
	 */
	public String BillType = "";
	/**
	 * Number of non-empty rows counted by the latest GetBillText call.
	 */
	int ValidRows = 0;
	/**
	 * Number of configured columns; it bounds every loop over the Col_ arrays and the first
	 * Col_Count entries of Col_Width.
	 */
	int Col_Count = 5;
	/**
	 * Column widths in unscaled paper pixels; the constructor seeds five, SetTitls/AddTitle
	 * overwrite them and SetData/AddData only widen them.
	 */
	int[] Col_Width = new int[100]; 
	/**
	 * Parallel per-head arrays indexed by head number below HeadCount; AddHead fills one slot per
	 * call, up to 20.
	 */
	String[] Head_Caption = new String[20]; 
	String[] Head_Field = new String[20]; 
	String[] Head_Data = new String[20]; 
	String[] Head_ComStr = new String[20]; 
	String[] Head_Calc = new String[20]; 
	String[] Head_Change = new String[20]; 
	String[] Head_ComTitle = new String[20]; 
	String[] Head_Invalid = new String[20]; 
	String[] Head_AllowEdit = new String[20]; 
	/**
	 * Head positions and widths computed by AddHead's flow layout and reused by both myPaint_Head
	 * and GetSelected_Head.
	 */
	int[] Head_Left = new int[20]; 
	int[] Head_Top = new int[20]; 
	int[] Head_Width = new int[20]; 
	int[] Head_Caption_Width = new int[20]; 
	/**
	 * Parallel per-column arrays with 30 slots; AddTitle_Bill fills every one of them with ""
	 * defaults, while AddTitle_Rep sets only title, align and width.
	 */
	String[] Col_Align = new String[30]; 
	String[] Col_Title = new String[30]; 
	String[] Col_Field = new String[30]; 
	String[] Col_Calc = new String[30]; 
	String[] Col_Change = new String[30]; 
	String[] Col_ComTitle = new String[30]; 
	String[] Col_AllowEdit = new String[30]; 
	String[] Col_Invalid = new String[30]; 
	String[] Col_ComStr = new String[30]; 
	String[] Col_SUM = new String[30]; 
	/**
	 * One string per row with cells separated by tabs. In report mode cell 0 is a command string
	 * that is not drawn; in chart mode each row starts with a numeric value before ';'.
	 */
	List<String> DataList = new ArrayList<String>(); 
	/**
	 * Button specs of the form caption=command; the caption is drawn and GetComStr returns the
	 * text after the first '='.
	 */
	List<String> ButtonList = new ArrayList<String>(); 
		
	
		/**
		 * Viewport size that the snap-back animation centers the paper within.
		 */
		int window_width,window_height; //=== 窗体大小
		Handler handler = new Handler(); 
		/**
		 * Remaining snap-back ticks; it is set to 10 on finger lift and decremented before each
		 * step, so at most nine moves run.
		 */
		int Auto_Move_Num; 
		
		/**
		 * Snap-back step, repeated every 100 ms after a finger lifts. It computes where the paper
		 * would sit centered, clamped to the window with a 30 px strip kept at the bottom. It then
		 * moves Po_X/Po_Y half the remaining distance toward that target. Example: paper left at
		 * 200 with target 40 moves to 120, then 80, then 60.
		 */
		Runnable runnable=new Runnable() {  // 定时器处理函数 
		@Override 
		public void run() { 
			int ww,cv_w,cv_h,ps_x,ps_y; 
			boolean bl_move;
			
			
			Auto_Move_Num --; 
			if (Auto_Move_Num<=0)
				handler.removeCallbacks(runnable);
			else 
			{ 
				bl_move = false;
				cv_w=cv.getWidth();
				cv_h=cv.getHeight(); 
				// The value is negative when the paper is larger than the window; clamping to 0
				// makes the target the window's top-left edge.
				ps_x = (window_width-cv_w)/2;
				ps_y = (window_height-cv_h)/2;
				if (ps_x<0) ps_x=0;
				if (ps_y<0) ps_y=0;
				int ps_x2 = ps_x + cv_w;
				if (ps_x2>window_width)
					ps_x2=window_width;
				int ps_y2 = ps_y + cv_h;
				if (ps_y2+30>window_height)
					ps_y2=window_height-30;	 
				
				// On each axis only one side is corrected per tick: an offset past the near edge
				// is checked first, and a gap at the far edge only if there is none.
				if (Po_X>ps_x)
				{
					  bl_move = true;
					  ww = Po_X-ps_x;
					  Po_X-=ww/2; 
				} 
				else 
					if ((Po_X+cv_w)<ps_x2)
					{
						  bl_move = true;
						  ww = ps_x2-Po_X-cv_w;
						  Po_X+=ww/2; 
					} 
				if (Po_Y>ps_y)
				{
					  bl_move = true;
					  ww = Po_Y-ps_y;
					  Po_Y-=ww/2; 
				} 
				else 
					if ((Po_Y+cv_h)<ps_y2)
					{
						  bl_move = true;
						  ww = ps_y2-Po_Y-cv_h;
						  Po_Y+=ww/2; 
					} 
					
				// The step is repeated only while something moved; otherwise the callbacks are
				// cancelled.
				if (bl_move)
				{
					Call_Invalidate();
					handler.postDelayed(this, 100);// 每隔100毫秒执行 
				}
				else 
				   handler.removeCallbacks(runnable);
				 
			}	
		} // run
	}; // Runnable runnable
	
	
	
	//======
	int  color_ed=Color.WHITE;
	/**
	 * Fill for a selected cell or head value that cannot be edited; color_ed is the fill for an
	 * editable one.
	 */
	int  color_noed= Color.rgb(250, 220, 200);
	/**
	 * Anchor of the one-finger drag; -1 means no anchor, and MOVE then does not pan on that axis.
	 */
	float M_Y_Bg=-1; //存放触摸点初始坐标值
	float M_X_Bg=-1;
	float M_Y_Bg1=-1; //存放触摸点初始坐标值
	float M_X_Bg1=-1;
	/**
	 * Finger-to-finger vector at the last pinch sample; bl_dlt is 1 when this vector is a valid
	 * baseline for the next comparison.
	 */
	float M_X_dlt = -1;
	float M_Y_dlt = -1;
	float bl_dlt = -1;
	/**
	 * Zoom factor, kept between 0.2 and 2.0; myPaint multiplies the bitmap size by it and scales
	 * cv by it.
	 */
	float cv_Scale = 1;
	
	/**
	 * Rows drawn in bill mode, whether or not DataList holds them; OrgBillRows is the starting
	 * count restored by NewBill and the floor for DelRow.
	 */
	int BillRows = 7; 
	int OrgBillRows = 7; 
	/**
	 * When true, AddData in bill mode sets BillRows to the data count plus one, so one empty row
	 * always follows the data.
	 */
	boolean  bl_bill_autoline = true;
	public String Send_Command="Send_Bill"; 
	/**
	 * Cell found by the latest Selected_Bill; unlike Selected_Row, these index DataList for edits,
	 * calculations and lookups.
	 */
	int Row=-1; 
	int Col=-1; 
	/**
	 * Last tapped row; it survives a later tap on a button, so DelRow can still find the row to
	 * delete.
	 */
	int LastRow=-1; 
	public boolean blGraph=false; 
	/**
	 * Chart kind for myPaint_Graph: 1 bar, 2 pie, anything else a line chart.
	 */
	int Graph_Type = 0; 
	public boolean blBill = false; 
	/**
	 * Set when any column has SUM=1; the last bill row then shows totals and is excluded from cell
	 * hit-testing.
	 */
	public boolean blSUM =false; 
	/**
	 * Result of GetBillText validation; Msg_Invalid keeps the message of the last failing field.
	 */
	boolean bl_Invalid = false;
	public String Msg_Invalid;
	public boolean blBill_AllowEdit = true; 
	/**
	 * Vertical space taken by the head fields above the table; it grows by one ItemHeight per head
	 * line.
	 */
	int HeadHeight = 0; 
	int HeadCount = 0; 
	/**
	 * Layout cursor for the next head field, relative to the margins.
	 */
	int Head_Cur_Left=0; 
	int Head_Cur_Top=0; 
	/**
	 * Tallest measured caption height, used to center text vertically in a row as (ItemHeight -
	 * FontHeight)/2.
	 */
	int FontHeight=18; 
	int FontSize=18; 
	int ItemHeight=40; 
	int Margin_Left=10; 
	int Margin_Top=10; 
	/**
	 * Selection state shared by hit-testing, painting and the accessors; when the tap handler sets
	 * one of row, button or head, it resets the other two.
	 */
	int Selected_Row=-1; 
	int Selected_Button=-1; 
	int Selected_Col=-1; 
	int Selected_Head=-1; 
	/**
	 * True from ACTION_DOWN until the first MOVE or UP; UP treats the gesture as a tap only if no
	 * move came in between.
	 */
	boolean bl_down = false; 
	/**
	 * Padding inside cells, and half of the horizontal gap between head fields.
	 */
	int Indent=10;
	/**
	 * bmp_Paper is the offscreen page at the current scale and is replaced on every myPaint;
	 * bmp_back is stretched over the whole view behind it.
	 */
	Bitmap bmp_Paper,bmp_back;   
	int Paper_Width,Paper_Height; 
	/**
	 * Plot rectangle of a chart in unscaled paper coordinates, set by myPaint_Graph.
	 */
	int Graph_X1,Graph_X2,Graph_Y1,Graph_Y2; 

	/**
	 * Screen offset of the paper bitmap; it is changed by dragging, by zooming around the pinch
	 * midpoint and by the snap-back runnable.
	 */
	int Po_X,Po_Y; 
	Canvas cv;
	Paint paint;
	
	
	ToneGenerator mToneGenerator;
	
	/**
	 * Seeds five default columns and a 400×300 placeholder paper, so draw has a bitmap to show
	 * before the first myPaint.
	 */
	public Draw_table(Context context) {  
	      super(context);
  
		Col_Width[0] = 100;
		Col_Width[1] = 110;
		Col_Width[2] = 120;
		Col_Width[3] = 130;
		Col_Width[4] = 140;
		Col_Title[0] = "编号";
		Col_Title[1] = "名称";
		Col_Title[2] = "规格";
		Col_Title[3] = "数量";
		Col_Title[4] = "金额";
		
		
		Po_X = 0;
		Po_Y = 0;
		  
		  
  
		bmp_Paper=Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		
		bmp_back = BitmapFactory.decodeResource(getResources(), R.drawable.back);
		cv=new Canvas(bmp_Paper);

		paint=new Paint();
		
		 cv.drawColor(0xffeebbaa); 
		
		paint.setTextSize(FontSize); // 设置打印字体大小
		
		// The tone plays on the music stream at 20 below maximum volume.
		mToneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME-20); // 生成声音

    }
	
	/**
	 * DOWN stops any snap-back and either records a two-finger baseline or hit-tests the tap. MOVE
	 * pans with one finger or zooms with two. UP starts the snap-back, and for a tap on an item
	 * that has a command string or an edit marker it beeps and returns false.
	 */
	@Override 
	public boolean onTouchEvent( MotionEvent event) { //重写onTouchEvent
		
		int mx,my; 
		float x;
		float y;
		float x1;
		float y1; 
		float dx1;
		float dy1;
		float Save_Scale; 
		float ll,ll1;

		int act_id = event.getAction();
	

		
		if (act_id == MotionEvent.ACTION_DOWN)
		{
			handler.removeCallbacks(runnable);
			bl_down = true;
			int nn = event.getPointerCount(); 	// 取得手指的个数 
			if (nn>1)
			{
				M_Y_Bg =event.getY(); 
				M_X_Bg =event.getX(); 
				M_Y_Bg1 = event.getY(1); 
				M_X_Bg1 = event.getX(1); 
				
				M_Y_dlt = M_Y_Bg1 - M_Y_Bg;
				M_X_dlt = M_X_Bg1 - M_X_Bg; 
				bl_dlt = 1;
			}
			else 
			{ 
				M_Y_Bg =event.getY(); 
				M_X_Bg =event.getX(); 
				  
				// Subtracting the paper offset and dividing by the scale gives unscaled paper
				// coordinates, which is what the hit tests use. Example: touch x 250, Po_X 50 and
				// scale 2 give mx 100.
				x = M_X_Bg-Po_X; 
				y = M_Y_Bg-Po_Y; 
				mx = (int) (x / cv_Scale);
				my = (int) (y / cv_Scale);
				
				// Hit-test order is table cell, then button, then head field; the first one that
				// hits wins.
				int row = GetSelected(mx,my);
				if (row == -1)
				{ 
					row = GetSelected_Button(mx,my);
					if (row==-1)
					{
						// A miss everywhere also returns -1 here; that clears the row and button
						// selection only if a head was selected before the tap.
						row = GetSelected_Head(mx,my);
						if (row != Selected_Head)
						{ 
							Selected_Head = row;
							Selected_Row=-1;
							Selected_Button=-1; 
							myPaint();
						}
					} 
					else 
						if (row != Selected_Button)
						{
							Selected_Button = row; 
							Selected_Row=-1;
							Selected_Head=-1; 
							myPaint(); 
						}
					
					if (row ==-100)
					{
					   int ww=GetPaper_Width();
					   int hh=GetPaper_Height(); 
						if ((mx>=Po_X)&&(mx<=Po_X+ww))
						{
						   if ((my < Po_Y) || (my > Po_Y + hh))
						   { 
							   Po_X=0;
							   Po_Y=0;
						   }
						}
						else 
						{ 
							   Po_X=0;
							   Po_Y=0;
						} 
					}
				} 
				else 
					if ((row != Selected_Row)||(Selected_Col!= Col))
					{
						Selected_Row = row; 
						LastRow=row; 
						Selected_Col = Col; 
						Selected_Button=-1;
						Selected_Head=-1; 
						myPaint(); 
					}
				
			} 
			// postInvalidate only makes draw run again; the selection highlight itself was already
			// painted into the bitmap by myPaint.
			postInvalidate();	
			
		}// if (act_id == MotionEvent.ACTION_DOWN)
			
		if (act_id == MotionEvent.ACTION_UP)
		{
			// Ten ticks at 100 ms each drive the snap-back.
			Auto_Move_Num = 10;
			handler.postDelayed(runnable,100);
		 // Clearing the anchors stops a later MOVE without a new DOWN from panning.
		 M_Y_Bg = -1; 
		 M_X_Bg = -1; 
		 M_Y_Bg1 = -1; 
		 M_X_Bg1 = -1; 
		 bl_dlt = -1;
		 postInvalidate();	
		 
		 if (bl_down)
		 { 
		        bl_down = false;
		 
		        // Only a tap with no move in between reaches this point, because MOVE clears
		        // bl_down.
		        if ((Selected_Row>=0)||((Selected_Button>=0))||((Selected_Head>=0)))
		        {
		           // A non-empty command string, or an edit marker, for the tapped item makes the
		           // handler beep and return false, which skips super.onTouchEvent.
		           String str = GetComStr(); 
		           if ((str!=null)&&(!str.equals("")))
		           { 
		        	   mToneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP); //发出提示用户的声音		
		        	   return false;
		           }
		           str = GetAllowEdit(); 
		           if (str!=null)
		           { 
		               if (!str.equals("")) 
		               {
		            	   mToneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP); //发出提示用户的声音		
		            	   return false;
		               }
		           }
		        }
		  }	
	}
		if (act_id == MotionEvent.ACTION_MOVE)
		{ 
			// Any movement cancels the pending tap.
			bl_down = false;
			int nn = event.getPointerCount(); 	// 取得手指的个数 
			
			if (nn>1)
			{ 
				// Pointer 0 gives (x1,y1) and pointer 1 gives (x,y); dx1,dy1 is the vector between
				// the fingers.
				y1 = event.getY(); 
				x1 = event.getX(); 
				y = event.getY(1); 
				x = event.getX(1); 
				dx1 = x - x1;
				dy1 = y - y1;
				
				
				// Compares squared finger distances with the baseline and steps the scale by 0.1,
				// clamped to 0.2..2.0. A compared sample uses up the baseline (bl_dlt becomes -1),
				// so the next MOVE only records a new one, and zoom changes at most every other
				// event.
				if (bl_dlt == 1)
				{
				ll = M_X_dlt*M_X_dlt + M_Y_dlt*M_Y_dlt; 
				ll1 = dx1*dx1 + dy1*dy1; 
				Save_Scale = cv_Scale; 
				if (ll1>ll) // 放大
					cv_Scale+=0.1; 
				
				if (ll1<ll) //缩小
					cv_Scale-=0.1; 
				
				if (cv_Scale<0.2) cv_Scale=0.2f;
				if (cv_Scale>2.0f) cv_Scale=2.0f;
				M_Y_dlt = dy1;
				M_X_dlt =dx1;
				bl_dlt =-1;
						
						if (Save_Scale!=cv_Scale)
						{
							bl_dlt =-1;
							// Rescales the offset about the midpoint m between the fingers, so the
							// point under the fingers stays put: new = m + (old - m) · new scale /
							// old scale. Example: Po_X 0, m 100 and scale 1 to 1.1 give Po_X -10.
							x = (float) ((x1+x)/2.0);
							y = (float) ((y1+y)/2.0);
							Po_X=(int) (cv_Scale*(Po_X-x)/Save_Scale + x); 
							Po_Y=(int) (cv_Scale*(Po_Y - y)/Save_Scale + y); 
							
							// The bitmap is rebuilt at the new scale, because draw copies
							// bmp_Paper without scaling it.
							myPaint(); 
						}
				}
				else 
				{ 
					M_Y_dlt = dy1;
					M_X_dlt =dx1;
					bl_dlt =1;
				}
				
				// Dropping the one-finger anchor means that lifting one finger of a pinch does not
				// pan until a new DOWN sets an anchor.
				M_X_Bg=-1;
				M_Y_Bg=-1;
			} 
			else 
			{ 
				y = event.getY();
				// Pans by the change since the last event, then moves the anchor to the current
				// point, so the deltas do not add up twice.
				if (M_Y_Bg>=0)
				{
					Po_Y+= (int)(y-M_Y_Bg); 
					M_Y_Bg=y;
				}
				
				x = event.getX();
				if (M_X_Bg>=0)
				{
					Po_X += (int)(x-M_X_Bg); 
					M_X_Bg=x;
				}
				
			} 
			postInvalidate();
	}	
		 
	// Every path that reaches here reports the event as consumed.
	super.onTouchEvent(event);
	return true;
	}// onTouchEvent
	
	/**
	 * Stretches the background over the whole view, then copies the paper at Po_X,Po_Y without
	 * scaling; zoom is already built into bmp_Paper.
	 */
	@Override 
	public void draw(Canvas canvas) { 
	//重写该方法，完成画布的绘制
	
	canvas.scale(1, 1);

    Rect src = new Rect();
    Rect dst = new Rect(); 
    
    src.left=0;
    src.top=0;
    src.right = bmp_back.getWidth();
    src.bottom = bmp_back.getHeight();
    
    dst.left=0;
    dst.top=0;
    dst.right = canvas.getWidth();
    dst.bottom = canvas.getHeight();
    
    
	canvas.drawBitmap(bmp_back, src, dst,paint);
	
	canvas.drawBitmap(bmp_Paper, Po_X, Po_Y,paint);
	
	
	}
	
	
	/**
	 * Bill mode tests single cells; report mode tests whole rows.
	 */
	public int GetSelected(int px,int py)
	{
	   int row; 
	   if (blBill)
	      row = Selected_Bill(px,py); 
	   else 
		  row = Selected_Rep(px,py); 
	   
	   return row; 
	}
	
	/**
	 * Whole-row hit test for report mode. Rows start one ItemHeight below the heads, after the
	 * title row, and span the column area. It returns the DataList index, or -1. Example:
	 * Margin_Top 10, no heads and ItemHeight 40 put row 0 at 50..90, so py 60 hits row 0.
	 */
	public int Selected_Rep(int px,int py)
	{
	   int row=-1,xx1,yy1,xx2,ii,sz;
	   xx1 = Margin_Left;
	   yy1 = Margin_Top+ItemHeight+HeadHeight;
	   sz = DataList.size();
	   xx2 = GetPaper_Width()+xx1-Margin_Left-Margin_Left;
	   for (ii=0;ii<sz;ii++)
	   {
		   if ((px>xx1)&&(px<xx2)&&(py>yy1)&&(py<yy1+ItemHeight))
		      return ii; 
		   
		   yy1+=ItemHeight;
	   } 
	   return row; 
	}
	
	
	/**
	 * Finds the row from y and the column from x separately, then stores them in Row/Col. Both
	 * become -1 unless both hit. With blSUM the last bill row is left out, because it holds the
	 * totals. Border pixels miss, since the comparisons are strict.
	 */
	public int Selected_Bill(int px,int py)
	{
	   int sz,ii,xx1,yy1,xx2,row=-1,col=-1; 
	   xx1 = Margin_Left;
	   yy1 = Margin_Top+ItemHeight+HeadHeight;
	   if (blBill)
	   { 
		   if (blSUM)
			   sz = BillRows - 1;
		   else 
		      sz = BillRows;
	   }
	   else 
		  sz = DataList.size();
	   
	   for (ii=0;ii<sz;ii++)
	   {
		   if ((py>yy1)&&(py<yy1+ItemHeight))
		   {
			   row = ii;
			   break;
		   }
		   
		   yy1+=ItemHeight;
	   } 
	   
	   for (ii=0;ii<Col_Count;ii++)
	   {
		  xx2 = xx1+Col_Width[ii];
		  if ((px>xx1)&&(px<xx2))
		  {
		     col = ii; 
		     break;
		  }
		  xx1+=Col_Width[ii];
	   }
	   if (col==-1) 
	      row = -1;
	   if (row==-1) 
		   col = -1;
	   
	   Row=row;
	   Col=col;
		   
	   return row; 
	}
	
	/**
	 * Draws the column captions centered in each column on the title row. The baseline is the row
	 * top plus FontSize plus half the spare height; for example 10 + 0 + 18 + 11 = 39 with
	 * ItemHeight 40 and FontHeight 18.
	 */
	public void DrawTitle()
	{
	    int jj,dt,tt,ll; 
	    
   	    paint.setColor(Color.BLUE);
   	    dt = (ItemHeight-FontHeight)/2;
   	    tt = Margin_Top + HeadHeight +FontSize + dt+0;
   	    ll = Margin_Left;
   	    paint.setTextAlign(Paint.Align.CENTER);
		for (jj=0;jj<Col_Count;jj++)
		{
	   	     cv.drawText(Col_Title[jj], (ll+Col_Width[jj]/2), tt, paint);
			 ll+=Col_Width[jj]; 
		}
	}

	/**
	 * Draws each DataList row one ItemHeight below the last, starting under the title row. Tab
	 * field jj goes to column jj-bgpo, so in report mode column 0 shows field 1.
	 */
	public void DrawCell()
	{
		int ii,jj,nn,dll,dt,tt,ll,bgpo,colnn; 
		String[] ss1; 
		 nn = DataList.size();
		    
	   	    paint.setColor(Color.BLACK);
	   	    dt = (ItemHeight-FontHeight)/2;
	   	    tt = Margin_Top + HeadHeight +ItemHeight + FontSize + dt+0;
	   	    
	   	    paint.setTextAlign(Paint.Align.LEFT);
	   	    // 报表模式下第一列为命令串，不显示
	   	    if (blBill)
	   	    	bgpo=0;
	   	    else 
	   	        bgpo=1; 
	   	    
			for (ii=0;ii<nn;ii++)
			{ 
				ll = Margin_Left + Indent;
				ss1 =DataList.get(ii).split("\t");
				colnn = ss1.length; 
				if (colnn>bgpo) 
					for (jj=bgpo;jj<colnn;jj++)
					{ 
						// ll already includes one Indent. Align "1" centers at half the width
						// minus that Indent, and "2" right-aligns Indent inside the right edge.
						// Example: a width-100 right-aligned cell ends its text 90 px from the
						// column's left edge.
						if (Col_Align[jj-bgpo]==null) 
					    { 
				            paint.setTextAlign(Paint.Align.LEFT);
				            dll = 0;
					    } 
					    else 
											   
						   if (Col_Align[jj-bgpo].equals("1")) 
						   { 
				              paint.setTextAlign(Paint.Align.CENTER);
				              dll = Col_Width[jj-bgpo]/2 - Indent;
						   } 
						   else 
							   if (Col_Align[jj-bgpo].equals("2")) 
							   { 
				                 paint.setTextAlign(Paint.Align.RIGHT);
				                 dll = Col_Width[jj-bgpo] - Indent-Indent;
				              } 
						      else 
						      { 
					             paint.setTextAlign(Paint.Align.LEFT);
			                     dll = 0;
						      }
					    
						// Edit type "check" draws a tick only for the value "1" and leaves the
						// cell blank otherwise.
						if (Col_AllowEdit[jj-bgpo]==null)
						{
							cv.drawText(ss1[jj], ll+dll, tt, paint); 
						}
						else 
						{
                            if (Col_AllowEdit[jj-bgpo].equalsIgnoreCase("check"))
                            {
                            	if (ss1[jj].equals("1")) 
                            		cv.drawText("√", ll+dll, tt, paint);
                            }
                            else 
                        		cv.drawText(ss1[jj], ll+dll, tt, paint);
						}
						ll+=Col_Width[jj-bgpo]; 
					} // for J
				tt+=ItemHeight;
			} // for I
	}
	
	/**
	 * A light top and left edge with a dark bottom and right edge make the paper look raised.
	 */
	public void DrawPaperMargin()
	{
	   final int color_line=Color.WHITE;
	   final int color_shdw=Color.BLACK;
	   final int linew = 2;
	   int ww = Paper_Width;
	   int hh = Paper_Height;
	   
	  paint.setStrokeWidth(linew);  // 设置线条宽度 
	  paint.setColor(color_line);          // 设置线条颜色 
	  cv.drawLine(0, 0, ww, 0, paint); // 画一条线
	  cv.drawLine(0, 0, 0, hh, paint);
	  paint.setColor(color_shdw);          // 设置线条颜色 
	  cv.drawLine(0, hh-1,ww, hh-1, paint);
	  cv.drawLine(ww-1, 0, ww-1, hh, paint);
	}
	
	
	/**
	 * nn counts the data or bill rows plus the title row. The grid gets nn+1 horizontal lines and
	 * Col_Count+1 vertical lines; for example, 7 bill rows give 9 horizontal lines.
	 */
	public void DrawTableLine()
	{
	    int ii,nn,hh,ww,ll,tt;
	    final int color_line=0x55555555;
	    
	    if (blBill)
	        nn=BillRows+1; 
	    else 
	    	nn=DataList.size()+1; 
	    
	    ll = Margin_Left;
	    tt = Margin_Top+HeadHeight;
	    ww = 0;
	    hh = ItemHeight*nn;
	    
	    paint.setColor(color_line); 
	    
		for (ii=0;ii<Col_Count;ii++)
			ww+=Col_Width[ii];
		
		 for (ii=0;ii<=nn;ii++)
		 { 
		     cv.drawLine(ll, tt,ll+ww,tt,paint); 
			 tt+=ItemHeight;
		  } 
		 
		 tt = Margin_Top+HeadHeight;
			for (ii=0;ii<=Col_Count;ii++)
			{
			    cv.drawLine(ll, tt,ll,tt+hh,paint); 
				ll+=Col_Width[ii];
			} 
	}
	
	/**
	 * Each CRLF-separated line is caption[,align]. The width is reset to the caption width plus
	 * two Indents, FontHeight grows to the tallest caption, and Col_Count becomes the number of
	 * lines.
	 */
	public void SetTitls(String titlelist)
	{
	    String ss1[],ss2[]; 
	    int ii, ll,ll2,hh;
	    Rect rect = new Rect();
	    
	    String ssn,ssal="";
	    ss1 =titlelist.split("\r\n");
	    ll = ss1.length;
	    
	    
	    for (ii=0;ii<ll;ii++)
	    {
	        ssn = "";
	        ssal = "";
	        ss2 = ss1[ii].split(",");
	       	ll2 = ss2.length; 
	       	
	        if (ll2>0) ssn = ss2[0];
	        
	       	if (ll2>1) ssal = ss2[1];
	       	
	       	Col_Title[ii] = ssn;
	       	Col_Align[ii] = ssal;
	       	
	        paint.getTextBounds(ssn, 0, ssn.length(), rect);
			Col_Width[ii] = rect.width()+Indent+Indent;
	    	hh = rect.height();
	    	if (hh>FontHeight)
	    	    FontHeight = hh; 
	    } 
	    
	    Col_Count = ll; 
    }
	
	
	/**
	 * Replaces all rows. Each cell after the first (the command field) may widen column jj-1 to
	 * its text width plus padding, capped at 800, but never narrows it.
	 */
	public void SetData(String datalist)
	{
		String ss1[],ss2[]; 
	    int ii,ll,ww,ll2,jj; 
	    Rect rect = new Rect();
	    
	    ss1 =datalist.split("\r\n");
	    ll = ss1.length;
	    DataList.clear();
	    for (ii=0;ii<ll;ii++)
	    { 
	    	DataList.add(ss1[ii]);
	        ss2 =ss1[ii].split("\t");
	        ll2  =ss2.length; 
	        if (ll2>1)
	           for (jj=1;jj<ll2;jj++)
	           {
	     		 	paint.getTextBounds(ss2[jj], 0,ss2[jj].length(), rect);
		   			ww = rect.width()+Indent+Indent;
		   			if (ww>800)
		   				ww = 800;
		   			if (ww>Col_Width[jj-1])
		   				Col_Width[jj-1] = ww; 
	           }
	    } // for (ii=0;ii<ll;ii++)
	    
	    // Selects index 1, the second row, after a load.
	    Selected_Row = 1;
	    
	}
	
	
	/**
	 * Sum of the column widths plus a margin on each side, in unscaled pixels.
	 */
	public int GetPaper_Width()
	{ 
	    int ii,wd;  
	    
	    wd = 0;
	    for (ii=0;ii<Col_Count;ii++)
	    {
	    	wd+=Col_Width[ii];
	    } 
	    wd+=Margin_Left+Margin_Left;
	    return wd; 
	}
	
	
	/**
	 * Adds three rows to the data rows: the title row, the button row (drawn 12 px below the grid)
	 * and a spare row. Example: 7 bill rows, ItemHeight 40, margins 10 and no heads give 40·10 +
	 * 20 = 420.
	 */
	public int GetPaper_Height()
	{
		int hh;
		int nn; 
		
		if (blBill)
			nn = BillRows; 
		else 
			nn = DataList.size(); 
	    
	    hh = ItemHeight*(nn+3) + Margin_Top + Margin_Top+HeadHeight;  // 后面加一行存放按钮
	    
	    return hh;
	}
	
	
	/**
	 * Lays the buttons out left to right exactly as myPaint_Button does: each is its text width +
	 * 30 wide, 10 px apart, 12 px below the grid's last line. Returns the index under the point,
	 * or -1. A change to one layout must be copied to the other, or taps will miss.
	 */
	public int GetSelected_Button(int px,int py)
	{
	   int row=-1,ii,sz,ww; 
	   RectF rect = new RectF();
	   Rect rect1 = new Rect();
	   String ssn,ss1[]; 
	   int ll,sz1;
	   sz = ButtonList.size();
	   if (blBill)
		   sz1 = BillRows;
	   else 
		  sz1 = DataList.size(); 
	   
	   rect.left = Margin_Left;
	   rect.top = Margin_Top + HeadHeight +(sz1+1)*ItemHeight + 12; 
	   rect.bottom = rect.top + ItemHeight; 
	   for (ii=0;ii<sz;ii++)
	   {
			ss1 = ButtonList.get(ii).split("=");
			ssn = "";
			ll = ss1.length; 
			if (ll>0) ssn = ss1[0];
			
	        paint.getTextBounds(ssn, 0, ssn.length(), rect1);
			ww = rect1.width()+30;
			
			rect.right = rect.left + ww; 
			if ((px>rect.left)&&(px<rect.right)&&(py>rect.top)&&(py<rect.bottom))
			      return ii;
			
			rect.left = rect.right + 10;
	   }
	   
	   return row; 

	}
	
	/**
	 * The hit area covers the caption, the value and two Indents of spacing, and is one ItemHeight
	 * tall; the first match in the order added wins.
	 */
	public int GetSelected_Head(int px,int py)
	{
	    int ii;
	    for (ii=0;ii<HeadCount;ii++)
	    {
	       if ((px>Head_Left[ii])&&(px<Head_Left[ii]+Indent+Indent+Head_Caption_Width[ii] + Head_Width[ii])&&(py>Head_Top[ii])&&(py<Head_Top[ii]+ItemHeight))
	       {
	          return ii;
	       }
	    } 
	    return -1; 
	}
	
	
	/**
	 * The selected button is filled yellow and the others grey; each caption is centered, with its
	 * baseline 12 px above the button's bottom edge.
	 */
	public void myPaint_Button()
	{
	   int ii,ww,sz,sz1; 
	   RectF rect = new RectF();
	   RectF rectb = new RectF();
	   Rect rect1 = new Rect();
	   String ssn,ss1[]; 
	   int ll;
	   sz = ButtonList.size();
	   
	   if (blBill)
		   sz1 = BillRows;
	   else 
		  sz1 = DataList.size(); 
	   
	   rect.left = Margin_Left;
	   rect.top = Margin_Top + HeadHeight+(sz1+1)*ItemHeight + 12; 
	   rect.bottom = rect.top + ItemHeight; 
	   for (ii=0;ii<sz;ii++)
	   {
			ss1 = ButtonList.get(ii).split("=");
			ssn = "";
			ll = ss1.length; 
			if (ll>0) ssn = ss1[0];
			
	        paint.getTextBounds(ssn, 0, ssn.length(), rect1);
			ww = rect1.width()+30;
	        
			rect.right = rect.left + ww; 
			rectb.left = rect.left + 3; 
			rectb.right = rect.right + 3; 
			rectb.top = rect.top + 3; 
			rectb.bottom = rect.bottom + 3; 
			
			// ll is reused here to hold the fill color.
			ll = 0xcccccccc;
			if (ii==Selected_Button)
			  ll = Color.YELLOW;
		    myPaint_Button_One(rect.left,rect.top,rect.right,rect.bottom,ll);
		    paint.setColor(Color.BLACK);
		    
			paint.setTextAlign(Paint.Align.CENTER);
		    cv.drawText(ssn, rect.left + ww/2, rect.bottom -12, paint);
			
			rect.left = rect.right + 10;
	   }
	}
	
	
	/**
	 * Draws 11 nested rounded rectangles, from 10 px inside the given box out to its edge. Each is
	 * 10 units darker per channel (clamped at 0), with a growing corner radius. Only the first is
	 * filled, because the style switches to STROKE after it. FILL is restored at the end so later
	 * rectangles and text are filled.
	 */
	public void myPaint_Button_One(float x1,float y1,float x2,float y2,int color)
	{
	    int ii,ww,vv,clr,clg,clb,bclr,bclg,bclb,rw;
	    RectF rect = new RectF();
	    
	    clr = Color.red(color); 
	    clg = Color.green(color); 
	    clb = Color.blue(color); 

	    ww = 10;
	    
    	paint.setStrokeWidth(1);  
	    vv = 100/ww;
	    if (vv<1) vv=1;
	    for (ii=0;ii<=ww;ii++)
	    { 
	        bclr=clr-vv*ii;
	        if (bclr<0) bclr =0;

	        bclg = clg-vv*ii;
	        if (bclg<0) bclg =0;

	        bclb = clb-vv*ii;
	        if (bclb<0) bclb =0;
		    paint.setColor(Color.rgb(bclr, bclg, bclb));
	        rect.left = ww+ x1-ii;
	        rect.right = x2-ww +ii;
	        rect.top = ww + y1-ii;
	        rect.bottom = y2-ww +ii;
	        
	        rw = ii/2;
	        cv.drawRoundRect(rect, rw, rw, paint);
	        paint.setStyle(Paint.Style.STROKE);
	    } 
        paint.setStyle(Paint.Style.FILL);

	}
	
	/**
	 * Only the selected head gets a value background. It is the non-editable color for an empty or
	 * "0" edit marker, the editable color otherwise, and a pale fill when editing is off. Every
	 * head then draws its caption, its value after the caption width, and an underline 10 px above
	 * its row bottom.
	 */
	public void myPaint_Head()
	{
	   int ii; 
	   Rect rect = new Rect();
	   
	   
	   for (ii=0;ii<HeadCount;ii++)
	   {
		   if (ii==Selected_Head)
		   {
			   if (blBill_AllowEdit)
			   {
			      if ((Head_AllowEdit[ii].equals(""))||(Head_AllowEdit[ii].equals("0")))
			         paint.setColor(color_noed);
			      else 
		              paint.setColor(color_ed);
			   }
			   else
				   paint.setColor(0xeeffeedd); 
			   rect.left = Head_Left[ii]+Head_Caption_Width[ii];
			   rect.top = Head_Top[ii]+Indent;
			   rect.right = Head_Left[ii]+Head_Caption_Width[ii] + Head_Width[ii];
			   rect.bottom = Head_Top[ii]+ItemHeight-Indent; 
			   cv.drawRect(rect, paint);
		   }
		   
    	   paint.setColor(Color.BLUE);
    	   paint.setTextAlign(Paint.Align.LEFT);
		   cv.drawText(Head_Caption[ii], Head_Left[ii], Head_Top[ii]+ItemHeight-15, paint);
		   
		   
    	   paint.setColor(Color.BLACK);
		   cv.drawText(Head_Data[ii], Head_Left[ii]+Head_Caption_Width[ii], Head_Top[ii]+ItemHeight-15, paint);
			paint.setColor(0x55555555);
		    cv.drawLine(Head_Left[ii]+Head_Caption_Width[ii], Head_Top[ii]+ItemHeight-10,Head_Left[ii]+Head_Caption_Width[ii]+Head_Width[ii], Head_Top[ii]+ItemHeight-10,paint);
	   }
	}
	
	public void myPaint_Selected()
	{
		if (blBill) 
			myPaint_Selected_Bill();
		else 
			myPaint_Selected_Rep(); 
	}
	
	/**
	 * Full-row highlight, offset one row to skip the titles; it is yellow when the row has a
	 * command string in field 0 and pale otherwise.
	 */
	public void myPaint_Selected_Rep()
	{
	    int ww,sz,ll; 
	    Rect rect = new Rect();
	    String css,ss1[]; 
	    
	    if (Selected_Row<0) return; 
	    
	    ww = GetPaper_Width()-Margin_Left-Margin_Left;
	    sz = DataList.size();
	    css = "";
	    if (Selected_Row<sz)
	    {
	    	ss1 = DataList.get(Selected_Row).split("\t");
	    	ll = ss1.length;
	    	
	    	if (ll>0) css = ss1[0];
	    }
	    
	    rect.left = Margin_Left;
	    rect.right = Margin_Left + ww; 
	    rect.top = Margin_Top+HeadHeight+ItemHeight*(Selected_Row+1); 
	    rect.bottom = rect.top +ItemHeight; 
	    if (css.equals(""))
	       paint.setColor(0xeeffeedd); 
	    else 
	    	paint.setColor(Color.YELLOW);
	    
	    cv.drawRect(rect, paint);
	}
	
	/**
	 * Highlights one cell. x comes from summing the widths before Col; y comes from Selected_Row,
	 * which a cell tap sets together with Row.
	 */
	public void myPaint_Selected_Bill()
	{
	    int ii,ww; 
	    Rect rect = new Rect();
	    
	    if (Row<0) return; 
	    
	    ww = 0;
	    for (ii=0;ii<Col;ii++) 
	       ww+=Col_Width[ii]; 
	    
	    rect.left = Margin_Left + ww;
	    rect.right = rect.left+Col_Width[Col]; 
	    rect.top = Margin_Top + HeadHeight+ItemHeight*(Selected_Row+1); 
	    rect.bottom = rect.top +ItemHeight; 
	    
	    // An empty edit marker, or editing turned off globally, gives the non-editable fill.
	    if ((Col_AllowEdit[Col].equals(""))||(blBill_AllowEdit==false))
	       paint.setColor(color_noed); 
		else 
	    	paint.setColor(color_ed);	
	    
	    cv.drawRect(rect, paint);
	}
	
	/**
	 * Command for the current selection: the column's ComStr in bill mode, field 0 of the row in
	 * report mode, the text after the first '=' for a button, or the head's ComStr. Returns ""
	 * when nothing applies.
	 */
	public String GetComStr()
	{
	    int sz,ll; 
	   
	    if (Selected_Row>=0)
	    { 
	    	if (blBill)
	    	{
	    		if (Col>=0)
	    		   return Col_ComStr[Col];
	    	}
	    	else 
	    	{
			    sz = DataList.size();
			    if (Selected_Row<sz)
			    {
			    	String ss1[] = DataList.get(Selected_Row).split("\t");
			    	ll = ss1.length;
			    	
			    	if (ll>0) return ss1[0];
			    }
	    	}
	    	    
	    }
	    else 
	    	if (Selected_Button>=0)
	    	{
	            sz = ButtonList.size();
		        if (Selected_Button<sz)
		        { 
		        	String str = ButtonList.get(Selected_Button);
		        	return Str_Right("=" ,str);
		        }
	    	}
	    	else 
	    		if (Selected_Head>=0)
	    		{ 
	    			if (Selected_Head<HeadCount)
	    			  return Head_ComStr[Selected_Head];
	    		}
	    
	    return ""; 
	}
	
	
	/**
	 * Edit marker of the selected cell's column or head; it is "" when editing is off globally, in
	 * report mode, or for a button.
	 */
	public String GetAllowEdit()
	{
	   if (blBill_AllowEdit == false) 
		   return "";
	   
	   if (Selected_Row>=0)
	   { 
	   	  if (blBill)
	      { 
	         if (Col>=0)
	            return Col_AllowEdit[Col]; 
	      }
	   } 
	   else 
		  if (Selected_Head>=0)
		  { 
			  if (Selected_Head<HeadCount)
				  return Head_AllowEdit[Selected_Head]; 
		  }
	   
	    return ""; 
	}
	
	/**
	 * Current value of the selected cell (tab field Col of row Row, or "" for a bill row not yet
	 * stored) or of the selected head.
	 */
	public String GetEditStr()
	{
		if (Selected_Row>=0)
		   { 
		   	  if (blBill)
		      { 
		           int ll = DataList.size();
		    	   
		    	   if (Row>=ll)
		    		     return "";
		    	   else
		         	  return GetTabStr(DataList.get(Row),Col);
		      }
		    	   
		   } 
		   else 
			  if (Selected_Head>=0)
			  { 
				  if (Selected_Head<HeadCount)
					  return Head_Data[Selected_Head]; 
			  }
		   
		    return ""; 
	}
	
	
	/**
	 * Change setting of the selected column or head, resolved the same way as GetAllowEdit but
	 * without the global edit switch.
	 */
	public String GetChangeStr()
	{
		
			   if (Selected_Row>=0)
			   { 
			   	  if (blBill)
			      { 
			         if (Col<Col_Count)
			            return Col_Change[Col]; 
			      }
			   } 
			   else 
				  if (Selected_Head>=0)
				  { 
					  if (Selected_Head<HeadCount)
						  return Head_Change[Selected_Head]; 
				  }
			   
			    return ""; 
			
		
	}
	
	
	/**
	 * Title setting (key T) of the selected column or head, resolved the same way as GetChangeStr.
	 */
	public String GetComTitle()
	{
		
			   if (Selected_Row>=0)
			   { 
			   	  if (blBill)
			      { 
			         if (Col<Col_Count)
			            return Col_ComTitle[Col]; 
			      }
			   } 
			   else 
				  if (Selected_Head>=0)
				  { 
					  if (Selected_Head<HeadCount)
						  return Head_ComTitle[Selected_Head]; 
				  }
			   
			    return ""; 
		
	}
	
	
	/**
	 * Takes name=value and writes the value into every column of row Row whose title or field
	 * matches the name, ignoring case; nothing happens without a selected cell.
	 */
	public void SetV_Detail(String vv)
	{
		String ssn,ssv,ss[];
		int ii,ll;
		
		if (Row>=0)
		{
			ssn = "";
			ssv = "";
			
			ss =vv.split("=");
			ll = ss.length;
			if (ll>0) ssn = ss[0]; 
			if (ll>1) ssv = ss[1]; 
			
			for (ii=0; ii<Col_Count; ii++)
			{
				if ((Col_Title[ii].equalsIgnoreCase(ssn))||(Col_Field[ii].equalsIgnoreCase(ssn)))
				    SetEditStrB(ssv,ii);
			} 
		}
	}
	
	/**
	 * Sets the value of every head whose caption or field matches the name part of name=value; the
	 * text after a second '=' is dropped.
	 */
	public void SetV_Main(String vv)
	{
		String ssn,ssv,ss[];
		int ii,ll;
		
		ssn = "";
		ssv = "";
		
		ss =vv.split("=");
		ll = ss.length;
		if (ll>0) ssn = ss[0]; 
		if (ll>1) ssv = ss[1]; 
		
		for (ii=0; ii<HeadCount; ii++)
		{
			if ((Head_Caption[ii].equalsIgnoreCase(ssn))||(Head_Field[ii].equalsIgnoreCase(ssn)))
			   Head_Data[ii]=ssv;
		} 
	}
	
	/**
	 * Value of the first head whose caption or field matches, or "" when none does.
	 */
	public String GetV_Main(String field)
	{
		String rss = "";
		int ii;
		
		for (ii=0;ii<HeadCount;ii++)
		{ 
				if ((Head_Caption[ii].equalsIgnoreCase(field))||(Head_Field[ii].equalsIgnoreCase(field)))
				{
					rss = Head_Data[ii];
					break;
				}
		} 
		
		return rss; 
	} 
	
	

    /**
     * Returns the cell of the first column whose title or field matches fname. If no column
     * matches it returns the row's whole tab string; for a row past the data it returns "".
     */
    public String GetV_Detail(String fname,int row)
	{
	    int ll,ii;
	    String str;
	    
	    ll = DataList.size();
	    
	    if (row<ll)
	    {
	    	str = DataList.get(row);
	    	for (ii=0; ii<Col_Count; ii++)
	    	{
	    		if ((Col_Title[ii].equalsIgnoreCase(fname))||(Col_Field[ii].equalsIgnoreCase(fname)))
	    		{
	    		   str = GetTabStr(str, ii);
	    		   return str; 
	    		}
	    	}
	    	
	    	return str; 
	    } 
	    else 
	       return ""; 
	}
    
	/**
	 * Unparsable, empty or null input counts as 0.
	 */
	public double try_StrToFloat(String str)
	{
		double aa;
		aa =0;
		
		try
		{
		   aa = Double.valueOf(str);
		}
		catch(Exception e) 
		{ } 
		
        return aa;
	}
	
	
	/**
	 * Recomputes, in column order, each column of row Row that has a Calc formula and stores the
	 * result. A formula can read a column computed earlier in the same pass, because each result
	 * is written back before the next column.
	 */
	public void Calc()
	{ 
	    String ssv; 
	    int ii; 
	    
	    if (Row>=0)
	    	   for (ii=0; ii<Col_Count; ii++)
	    	   { 
	    		   if ((Col_Calc[ii]!=null)&&(Col_Calc[ii].equals("")==false))
	    		   { 
	    			   
		               ssv = myCalc_Str(Col_Calc[ii]); 
                       SetEditStrB(ssv,ii); 
	    		   } 
	    	   } 
	}
	
	/**
	 * Sums tab field col over all rows, counting unparsable cells as 0. A zero total gives "".
	 */
	public String SUM_Col(int col)
	{
		int sz,ii;
		double aa,bb; 
		String ss,ss1;
		
		sz = DataList.size(); 
		aa = 0; 
		for (ii=0; ii<sz; ii++)
		{
			ss = DataList.get(ii);
			ss = GetTabStr(ss, col);
			bb = try_StrToFloat(ss);
			aa+=bb;
		} 
		
		if (aa==0)
			return ""; 
		
		ss = String.valueOf(aa);  // 12.0000000
		// A zero fraction is dropped: a total of 3.5 + 8.5 = 12.0 becomes "12", while 12.25 stays
		// as it is.
		sz = ss.indexOf(".");
		if (sz>=0)
		{ 

			ss1 = ss.substring(sz+1);
			if (Double.valueOf(ss1)==0)
			   ss = ss.substring(0,sz);
		} 
	    
	    return ss; 
		
	}
	
	/**
	 * Matches Col_Field only, unlike the title-or-field lookups; it returns -1 when nothing
	 * matches.
	 */
	public int getcol(String colname)
	{
		int rt,ii; 
		
		rt = -1;
   	   for (ii=0; ii<Col_Count; ii++)
   	   { 
   		   if (Col_Field[ii].equalsIgnoreCase(colname)) 
   		   { 
   		      rt = ii;
   		      break;
   		   }
   	   } 
   	   return rt; 
	}
	
	
	/**
	 * Same sum and formatting as SUM_Col, but for the column found by field name and leaving out
	 * row Row.
	 */
	public String SUM_Col_ButRow(String colname)
	{
		int sz,ii,col;
		double aa,bb; 
		String ss;
		 
		sz = DataList.size(); 
		
		col = getcol(colname);

		if (col<0)
			return "";
		 
		aa = 0; 
		for (ii=0; ii<sz; ii++)
		{
			ss = DataList.get(ii);
			ss = GetTabStr(ss, col);
			bb = try_StrToFloat(ss);
			if (ii!=Row)
			   aa+=bb; 
		}
		
		if (aa==0)
			return "";
		
		ss = String.valueOf(aa);  // 12.0000000
		sz = ss.indexOf(".");
		if (sz>=0)
		{ 
			String ss1 = ss.substring(sz+1);
			if (Double.valueOf(ss1)==0)
			   ss = ss.substring(0,sz);
		} 
	    
	    return ss; 
		
	}
	
	
	/**
	 * Draws the totals on the last bill row (index BillRows-1), which Selected_Bill keeps out of
	 * hit-testing. SUM "1" sums the column, "0" or "" draws nothing, and any other value is drawn
	 * as fixed text using the column's alignment.
	 */
	public void myPaint_SUM()
	{
	   String str; 
	   int dt,ll,tt,ii,dll;
	   
	   if (blSUM)
	   {
		    dt = (ItemHeight-FontHeight)/2;
		    tt = Margin_Top + HeadHeight +ItemHeight*BillRows+ FontSize + dt;
		    ll = Margin_Left+Indent;
		    for (ii=0; ii<Col_Count; ii++)
		    { 
		    	if (Col_SUM[ii].equals("")==false)
		    	{ 
		    	   if (Col_SUM[ii].equals("1"))
		    		  str = SUM_Col(ii); 
		    	   else 
		    		  if (Col_SUM[ii].equals("0"))
		    			  str=""; 
		    		  else 
		    			 str= Col_SUM[ii]; 
		    	
		    	   if (str.equals("")==false)
		    	   { 
		                if (Col_Align[ii]==null) 
				         { 
					            paint.setTextAlign(Paint.Align.LEFT);
					            dll = 0;
				         } 
				         else 
										   
					        if (Col_Align[ii].equals("1")) 
					        { 
			                     paint.setTextAlign(Paint.Align.CENTER);
			                     dll = Col_Width[ii]/2 - Indent;
					        } 
					        else 
							   if (Col_Align[ii].equals("2")) 
							   { 
							      paint.setTextAlign(Paint.Align.RIGHT);
							      dll = Col_Width[ii] - Indent-Indent;
							   } 
						       else 
						       { 
						    	   paint.setTextAlign(Paint.Align.LEFT);
				                   dll = 0;
						       } 
		    	   
		    	   
			    	   cv.drawText(str, ll+dll, tt, paint);
		    	   }
		    	}
		    	
		    	ll +=Col_Width[ii]; 
		    } 
	   }
	}
	
	
	/**
	 * Writes str into field col of row Row. When Row is past the end it first adds empty rows, so
	 * list indexes keep matching the drawn rows. Example: 2 stored rows and Row 4 add two "" rows
	 * and then the new row.
	 */
	public void SetEditStrB(String str,int col)
	{
	    int ll,ii; 
	    String ss; 
	    
	       ll = DataList.size();

       	   if (Row>=ll)
       	   { 
       		   for (ii=0;ii<Row-ll;ii++)
       			   DataList.add("");
			   DataList.add(SetTabStr("", col,str )); 
       	   }
       	   else 
       	   { 
       		    ss = DataList.get(Row);
       		    ss = SetTabStr(ss, col,str );
        		DataList.set(Row,ss);
       	   } 
	}
	
	/**
	 * Same write as SetEditStrB, using the tapped Col in bill mode, or replaces the selected
	 * head's value; it repaints in every case.
	 */
	public void SetEditStr(String str)
	{
	    int ll,ii; 
	    String ss; 
	    
	    if (Selected_Row>=0)
	    { 
	    	if (blBill)
	    	{
			    	
			       ll = DataList.size();
			
			       	   if (Row>=ll)
			       	   { 
			       		   for (ii=0;ii<Row-ll;ii++)
			       			   DataList.add("");
	   	        		   DataList.add(SetTabStr("", Col,str )); 
			       	   }
			       	   else 
			       	   { 
			       		    ss = DataList.get(Row);
			       		    ss = SetTabStr(ss, Col,str );
			        		DataList.set(Row,ss);
			       	   } 
	    	} 
	    } 
	    else 
	    	if ((Selected_Head>=0)&&(Selected_Head<HeadCount))
	    	{ 
		        Head_Data[Selected_Head] = str; 
	    	} 
	    
	    myPaint(); 
	}
	
	
	/**
	 * Resets counts and selection so columns, heads and buttons can be added again; the array
	 * slots keep their old contents until they are overwritten.
	 */
	public void Clear()
	{
		DataList.clear(); 
		ButtonList.clear(); 
		
		Selected_Row = -1;
		Selected_Button = -1; 
		blSUM =false; 
		
		Col_Count = 0;
		HeadCount = 0; 
		HeadHeight = 0; 
		Head_Cur_Left=0; 
		Head_Cur_Top=0;
	}
	
	/**
	 * Empties the rows, restores the starting row count and puts the paper back at the origin.
	 */
	public void NewBill()
	{
	    DataList.clear(); 
	    BillRows = OrgBillRows;
	    
	    Po_X=0;
	    Po_Y=0; 
		myPaint();
	}
	
	public void AddRow()
	{
	    BillRows++;
		myPaint();
	}
	
	/**
	 * Without a remembered row it only shrinks the bill, and never below OrgBillRows. Otherwise it
	 * removes that data row if it is stored, then shrinks. LastRow is left as it is, so a second
	 * call removes the row that moved into that index.
	 */
	public void DelRow()
	{
	    if (LastRow < 0) 
	    { 
	        if (BillRows>OrgBillRows)
	        { 
		        BillRows--;
				myPaint();
	        }
	        return; 
	    }
	    
	    if (LastRow<DataList.size())
	       DataList.remove(LastRow); 
	
	    if (BillRows>OrgBillRows)
	        BillRows--;
		myPaint();
	}

	/**
	 * Column slots end at 30, the size of the Col_ string arrays.
	 */
	public void AddTitle(String title)
	{ 
	    if (Col_Count>=30) return;
	    
	    if (blBill)
	       AddTitle_Bill(title); 
	    else 
	       AddTitle_Rep(title);
	}
	
	/**
	 * Report spec caption[,align]; only the title, alignment and width are set.
	 */
	public void AddTitle_Rep(String title)
	{
	    String ss2[]; 
	    int ll2,hh;
	    Rect rect = new Rect();
	    
	    String ssn,ssal="";
	    
        ssn = "";
        ssal = "";
        ss2 = title.split(",");
       	ll2 = ss2.length; 
       	
        if (ll2>0) ssn = ss2[0];
        
       	if (ll2>1) ssal = ss2[1];
       	
       	Col_Title[Col_Count] = ssn;
       	Col_Align[Col_Count] = ssal;
       	
        paint.getTextBounds(ssn, 0, ssn.length(), rect);
		Col_Width[Col_Count] = rect.width()+Indent+Indent;
    	hh = rect.height();
    	if (hh>FontHeight)
    	    FontHeight = hh;
    	
    	Col_Count++;
	} 
	
	/**
	 * Spec is caption=field followed by ,key=value options; the keys (al, Ed, Invalid, SUM, Calc,
	 * Change, T, ComStr, Wd) ignore case, and unknown keys are skipped. Widths count reference
	 * glyphs: 5 by default, or Wd glyphs. Example: an 18 px glyph with Wd=4 gives 72 px.
	 */
	public void AddTitle_Bill(String title)
	{
	   
	    int ww;
	    Rect rect = new Rect();
	    String ssn = "",ssv = "国", ss2[],ss3[]; 
	    int ll2,ll3,ii;
	    

		// Width of one reference glyph at the current text size; it is the unit for Wd.
		paint.getTextBounds(ssv, 0, ssv.length(), rect);
		int zw = rect.width(); 
		
		ss2 = title.split(",");
       	ll2 = ss2.length; 
       	
        if (ll2>0)  ssn= ss2[0]; 
        
        ss3 = ssn.split("=");
       	ll3 = ss3.length; 
        
       	ssn = ""; ssv = "";
        if (ll3>0)  ssn= ss3[0]; 
        if (ll3>1)  ssv= ss3[1]; 

       	Col_Title[Col_Count] = ssn;
       	Col_Field[Col_Count] = ssv;
       	Col_Align[Col_Count] = "";
       	Col_AllowEdit[Col_Count] = "";
       	Col_Calc[Col_Count] = "";
       	Col_Change[Col_Count] = "";
       	Col_ComTitle[Col_Count] = "";
       	Col_Invalid[Col_Count] = "";
       	Col_ComStr[Col_Count] = "";
       	Col_SUM[Col_Count] = "";
       	
       	Col_Width[Col_Count] = (5*zw);
       	
        for (ii=1;ii<ll2;ii++)
        { 
        	ss3 = ss2[ii].split("=");
           	ll3 = ss3.length; 
           	
           	ssn = ""; ssv = "";
            if (ll3>0)  ssn= ss3[0]; 
            if (ll3>1)  ssv= ss3[1]; 

            if (ssn.equalsIgnoreCase("al"))            	
            	Col_Align[Col_Count] = ssv;
            else if (ssn.equalsIgnoreCase("Ed"))   
            	Col_AllowEdit[Col_Count] = ssv; 
            else if (ssn.equalsIgnoreCase("Invalid"))   
            	Col_Invalid[Col_Count] = ssv;
            else if (ssn.equalsIgnoreCase("SUM"))   
            {
            	Col_SUM[Col_Count] = ssv; 
            	// A single SUM=1 column turns on the totals row for the whole bill.
            	if (ssv.equals("1")) blSUM = true; 
            } 
            else if (ssn.equalsIgnoreCase("Calc"))   
            	Col_Calc[Col_Count] = ssv; 
            else if (ssn.equalsIgnoreCase("Change"))   
            	Col_Change[Col_Count] = ssv; 
            else if (ssn.equalsIgnoreCase("T"))
            	Col_ComTitle[Col_Count] = ssv; 
            else if (ssn.equalsIgnoreCase("ComStr"))
            	Col_ComStr[Col_Count] = ssv; 
            else if (ssn.equalsIgnoreCase("Wd"))   
            {  
            	ww = 5;
            	// An unparsable Wd keeps the default of 5 glyphs.
            	try{
               	ww = Integer.valueOf(ssv);
            	}
            	catch(Exception e) 
            	{
            		
            	}
	            	Col_Width[Col_Count] = (ww*zw);
            } 
        }
	
       	Col_Count++;
	
	}
	
	
	/**
	 * Uses the same spec format as bill columns, with keys Ed, Calc, V, T, Invalid, Change,
	 * ComStr, Text and Wd. The marker 换行 starts a new head line instead of adding a field. A field
	 * goes on the current line unless that would overflow the table width.
	 */
	public void AddHead(String str)
	{
	    int ll2,ll3,ii,ww,zw; 
	    Rect rect = new Rect();
	    String ssn = "",ssv = "国", ss2[],ss3[]; 

	    // Head slots end at 20, the size of the Head_ arrays.
	    if (HeadCount>=20) return;
	    
	    if (str.equals("换行"))
	    { 
	       HeadHeight+=ItemHeight; 
	       Head_Cur_Left=0; 
	       Head_Cur_Top += ItemHeight;
	       return; 
	    }
	    
	    
		paint.getTextBounds(ssv, 0, ssv.length(), rect);
		zw = rect.width(); 
		
		ss2 = str.split(",");
       	ll2 = ss2.length; 
       	
        if (ll2>0)  ssn= ss2[0]; 
        
        ss3 = ssn.split("=");
       	ll3 = ss3.length; 
        
       	ssn = ""; ssv = "";
        if (ll3>0)  ssn= ss3[0]; 
        if (ll3>1)  ssv= ss3[1]; 

       	Head_Caption[HeadCount] = ssn;
       	Head_Field[HeadCount] = ssv;
       	Head_AllowEdit[HeadCount] = "";
       	Head_ComStr[HeadCount] = "";
       	Head_Calc[HeadCount] = "";
       	Head_Change[HeadCount] = "";
       	Head_ComTitle[HeadCount] = "";
       	Head_Invalid[HeadCount] = "";
       	Head_Data[HeadCount] = "";
       	Head_Width[HeadCount] = (5*zw);
       	
   	   	paint.getTextBounds(ssn, 0, ssn.length(), rect);
   	   	Head_Caption_Width[HeadCount] = rect.width()+Indent;
   	   	
       	
        for (ii=1;ii<ll2;ii++)
        { 
        	ss3 = ss2[ii].split("=");
           	ll3 = ss3.length; 
           	
           	ssn = ""; ssv = "";
            if (ll3>0)  ssn= ss3[0]; 
            if (ll3>1)  ssv= ss3[1]; 

            
            if (ssn.equalsIgnoreCase("Ed"))
            	Head_AllowEdit[HeadCount] = ssv;
            else if (ssn.equalsIgnoreCase("Calc"))
            	Head_Calc[HeadCount] = ssv; 
            else if (ssn.equalsIgnoreCase("V"))
            { 
            	 // V with an empty value on a head whose Ed is Date fills in today's date as
            	 // year-month-day without zero padding; Calendar.MONTH counts from 0, hence mm+1.
            	 // Ed must appear before V in the spec for this to apply.
            	 if (ssv.equals(""))
            	 { 
            	     if (Head_AllowEdit[HeadCount].equalsIgnoreCase("Date"))
         	    	 { 
         	    	    Calendar c = Calendar.getInstance();
         	    	    int yy = c.get(Calendar.YEAR);
         	    	    int mm = c.get(Calendar.MONTH);
         	    	    int dd = c.get(Calendar.DATE);
         	    	    Head_Data[HeadCount] = String.valueOf(yy)+"-"+String.valueOf(mm+1)+"-"+String.valueOf(dd);
         	    	 } 
            	 } 
            	 else 
            	    Head_Data[HeadCount] = ssv; 
            } 
            else if (ssn.equalsIgnoreCase("T"))
            	Head_ComTitle[HeadCount] = ssv;
            else if (ssn.equalsIgnoreCase("Invalid"))
            	Head_Invalid[HeadCount] = ssv;
            else if (ssn.equalsIgnoreCase("Change"))
            	Head_Change[HeadCount] = ssv;
            else if (ssn.equalsIgnoreCase("ComStr"))
            	Head_ComStr[HeadCount] = ssv;
            else if (ssn.equalsIgnoreCase("Text"))
            	Head_Data[HeadCount] = ssv;
            else if (ssn.equalsIgnoreCase("Wd"))
            { 
            	ww = 5;
            	try{
               	 ww = Integer.valueOf(ssv);
            	}
            	catch(Exception e)
            	{ 
            		
            	}
            	
            	Head_Width[HeadCount] = (ww*zw);
            } 
        }
        
        
       	// Wrapping depends on the table width, so columns must be added before heads. Example:
       	// table 500, cursor 300 and a 250 px field start a new line.
       	ww = GetTableWidth();
       	ll2 = Head_Cur_Left + Head_Width[HeadCount]+Head_Caption_Width[HeadCount];
       	if (ll2>ww)
       	{ 
       		HeadHeight+=ItemHeight; 
       		Head_Cur_Left=0; 
       		Head_Cur_Top += ItemHeight;
       	}
       	else 
       	  if (HeadHeight==0) 
       	    HeadHeight+=ItemHeight; 
        
       	Head_Left[HeadCount] = Margin_Left + Head_Cur_Left; 
       	// The cursor moves past the caption, the value and two Indents of spacing.
       	Head_Cur_Left += Head_Caption_Width[HeadCount]+Head_Width[HeadCount]+Indent+Indent;
       	Head_Top[HeadCount] = Margin_Top + Head_Cur_Top; 
      
       	HeadCount++;
	
	} 
	
	public int GetTableWidth()
	{
	    int ww,ii; 
	   	ww = 0;
	   	for (ii=0;ii<Col_Count;ii++)
	   		ww+=Col_Width[ii];
	   	 
	   	return ww; 
	}
	
	public void AddButton(String str)
	{
		ButtonList.add(str);
	}
	
	/**
	 * Appends a row after replacing backspace characters (code 8) with spaces, and widens columns
	 * the same way SetData does.
	 */
	public void AddData(String str)
	{ 
	    String ss2[];  
	    int ll2,jj,ww;
	    Rect rect = new Rect();
   	   String s = StrChange(str);
       DataList.add(s);
       
        ss2 =s.split("\t");
        ll2  =ss2.length; 
        if (ll2>1)
           for (jj=1;jj<ll2;jj++)
           {
     		 	paint.getTextBounds(ss2[jj], 0,ss2[jj].length(), rect);
	   			ww = rect.width()+Indent+Indent;
	   			if (ww>800)
	   				ww = 800;
	   			if (ww>Col_Width[jj-1])
	   				Col_Width[jj-1] = ww; 
           }
   		// In bill mode with auto-line, one empty row is kept after the stored data.
   		if (blBill)
   			if (bl_bill_autoline)
   				BillRows = DataList.size() + 1; 
	}
	
	
	public String StrChange(String str)
	{
		int ll,ii;
		char cc;
		String ss = "";
		ll = str.length();
		
	    for (ii=0;ii<ll;ii++)
	    {
	    	cc = str.charAt(ii);
			if (cc==8)
		  	   cc = ' ';
			ss+=cc;
	    }
	    
	    return ss;
	}
	
	
	/**
	 * Handles key=rest lines, split at the first '=': BillType sets the type, MV passes name=value
	 * to SetV_Main, and DV appends a raw row. Other keys are ignored.
	 */
	public void AddDataB(String str)
	{
	    String ssn,ssv; 
	    ssn = Str_Left("=",str);
	    ssv = Str_Right("=",str); 
	    if (ssn.equalsIgnoreCase("BillType"))
	    	BillType = ssv; 
	    else if (ssn.equalsIgnoreCase("MV"))
	    	SetV_Main(ssv); 
	    else if (ssn.equalsIgnoreCase("DV"))
	    	DataList.add(ssv); 
	}
	
	/**
	 * Returns "" for an index out of range. String.split drops trailing empty fields, so trailing
	 * blank cells also read as "".
	 */
	public String GetTabStr(String tabstr,int idx)
	{
	   String str="" ,ss1[];
	   int ll1;
	   ss1 = tabstr.split("\t");
	   
	   ll1 = ss1.length;
	   
	   if ((idx>=0)&&(idx<ll1))
		   str = ss1[idx];

	   return str;
	}
	
	
	/**
	 * Builds CRLF lines: BillType=, then Key= or MV=field=value for each head that has a field,
	 * then DF= with the tab-joined column fields, then one DV= line per row that has any non-empty
	 * field. Blank rows are skipped and not validated. bl_Invalid is reset at the start, while
	 * Msg_Invalid keeps only the last failure.
	 */
	public String GetBillText()
	{
		 String rss,ss,ss11,ss2,msg;
		 int sz,ii,jj;
		 boolean flag;
		    rss = "\r\n";
		    rss += ("BillType=" + BillType + "\r\n");
		  
		    bl_Invalid =false;  
			for (ii=0; ii<HeadCount;ii++)
			{
			   if (Head_Field[ii].equals("") ==false)
			   {
			      if ((Head_Invalid[ii].equals(""))==false)
			      {
			         // Heads check only the "null" rule (value must not be empty).
			         if ((Head_Invalid[ii].equals("null")))
				       if (((Head_Data[ii]==null))||(Head_Data[ii].equals("")))
				       { 
				    	   bl_Invalid = true;
				    	   Msg_Invalid = "["+ Head_Caption[ii] +"]不能为空";
			           } 
			      }
			   
			      if ((Head_Field[ii].equals(BillNo_Field)))
			      { 
			    	  rss+=("Key=" + Head_Field[ii] + "=" + Head_Data[ii] + "\r\n");
				     			         
			      }
			      else 
			      { 
			    	  rss +=("MV=" + Head_Field[ii] + "=" + Head_Data[ii] + "\r\n");
			      } 
			   }
			} // for (ii=0; ii<HeadCount;ii++)
			
			   ss="";
			   for (ii=0; ii<Col_Count;ii++)
			   if (Col_Field[ii].equals("") ==false)
			   { 
				  if (ss.equals(""))
				    ss = Col_Field[ii];
				  else 
					  ss += "\t" + Col_Field[ii];
			   } 
			   
	        rss +=("DF=" + ss + "\r\n");

	        sz = DataList.size();
	        ValidRows =0; 
	        for (ii=0;ii<sz;ii++)
	        {
	        	String ss1 = DataList.get(ii);
	        	ss11 = ""; 
	        	flag = false;
	        	msg="";
	        	for (jj=0; jj<Col_Count;jj++)
	        	{
		          if (Col_Field[jj].equals("") ==false)
		     	  {
		        	  ss2 = GetTabStr(ss1,jj);
		        	  if (flag ==false)
		        	  { 
		        		  flag = true;
		        		  ss11 = ss2;
		        	  }
		        	  else 
		        		  ss11 += "\t" + ss2;
		        			  
		        	  // Invalid=null requires a non-empty cell and Invalid=0 a non-zero number;
		        	  // the messages number rows from 1.
		        	  if (Col_Invalid[jj].equals("")==false)
		        	  { 
		        	     if ((Col_Invalid[jj].equals("null")))
		        	     {
		        	    	 if ((ss2==null)||(ss2.equals("")))
		        	    		 msg = "第" +(ii+1) +"行:["+ Col_Title[jj] +"]不能为空";  
		        	     }
		        	     else 
		        	    	 if ((Col_Invalid[jj].equals("0"))&&(try_StrToFloat(ss2)==0))
			        	     {
		        	    		 msg = "第" +(ii+1) +"行:["+ Col_Title[jj] +"]不能为零";  
			        	     }
			    	     
			    	     		    	 
		        	  } 
		     	  } 
	        	}
	        	
	        	// Only fielded columns count, so a row whose only text is in columns without a
	        	// field is skipped.
	        	if (TabStr_Empty(ss11)==false)
	        	{ 
	        		ValidRows++;
	        		if (msg.equals("") ==false)
	        		{
	        	       bl_Invalid = true;
	        		   Msg_Invalid = msg;
	        		}
				    rss +=("DV=" + ss11 + "\r\n");
				}

	        	
	        } 
	        
	        return rss ; 
	  }			 
			
			
	  /**
	   * Replaces field idx of a tab string, padding with tabs when idx is past the end. Example:
	   * "a\tb", idx 3 and "x" give "a\tb\t\tx". A null str returns the input unchanged.
	   */
	  public String SetTabStr(String tabstr,int idx,String str)
	  {
	        String rss = tabstr; 
	   	    String ss1[];
	   	    int ll1,nn,ii;
	   	    
	   	    if (str==null) return rss; 
	   	    
	   	    ss1 = tabstr.split("\t");
	   	    ll1 = ss1.length;
	   	   
	   	    if (ll1<1)
	   	    { 
	   	    	if (idx==0)
		   	       rss = str; 
	   	    }
	   	    else 
	   	    { 
	   	       if ((idx<0)) return rss; 
	   	       
	   	       if (idx<ll1)
	   	       { 
	   	           ss1[idx] = ""+ str;
	   	    	   rss =ss1[0]; 
	   	    	   for (ii=1;ii<ll1;ii++)
	   	    		   rss += "\t"+ss1[ii];
	   	       } 
	   	       else 
	   	       { 
	   	           nn = idx - ll1; 
	   	    	   for (ii=0;ii<nn;ii++)
	   	    		   rss +="\t"; 
	   	    	   rss+="\t"+str;
	   	       }
	   	    }
	   	    
	   	    
			return rss;
	   }	
	        
	  /**
	   * Evaluates tokens bg..ed in place, in two passes. First each * or / takes the nearest
	   * non-empty token on each side, blanks them and writes the result into its own slot. Then +
	   * and - run left to right over the non-empty tokens. Dividing by zero gives 0. Example:
	   * [2,+,3,*,4] becomes [2,+,"",12.0,""] and sums to 14.
	   */
	  public double myCalc_Str_Simple(List<String> lst,int bg,int ed)
	  {
		    int ii,kk;
		    double aa,aa1;
		    String ssc,ss1,ss2;
		    boolean flag;
		    flag = true;
		    
		    ii = bg;
		    aa = 0;  
		    // 先算乘除
		    while (flag)
		    { 
		    	ssc = lst.get(ii);
		    	if ((ssc.equals("*"))||(ssc.equals("/")))
		    	{ 
		    		ss1 = "0";
		    		ss2 = "0";
		    		if (ii>0)
		    		{ 
		    			// In a chain such as 2*3*4, the second operator's left search finds the
		    			// first product, so products group from the left.
		    			for (kk=ii-1;kk>=bg;kk--)
		    			{ 
		    				ss1 = lst.get(kk);
				    		if (ss1.equals("") ==false)
				    		{ 
					    	   lst.set(kk, "");
					    	   break; 
					    	} 
		    			}
		    		} 
		    		
		    		if (ii+1<=ed)
		    		{ 
		    			for (kk=ii+1;kk<=ed;kk++)
		    			{ 
		    				ss2 = lst.get(kk);
				    		if (ss2.equals("") ==false)
				    		{ 
					    	   lst.set(kk, "");
					    	   break; 
					    	} 
		    			}
		    		} 
		    		
		    		aa1 = myCalc_VV(ss1);
		    		double aa2 = myCalc_VV(ss2);
		    		if (ssc.equals("*"))
		    		{
		    			aa = aa1*aa2; 
		    		} 
		    		else 
		    			if (aa2 ==0)
		    				aa = 0; 
		    			else 
		    			   aa = aa1/aa2; 
		    		
		    		ss1 =String.valueOf(aa);
		    		lst.set(ii, ss1);
		    		
		    	} 
		    	
		    	ii++;
		    	if (ii>ed)
		    		break;
		    } 
		    
		    // 再算加减
		    aa =0; 
		    // A number with no sign before it is added, so a leading "-" token negates the first
		    // operand.
		    ssc = "+";
		    ii =bg;
		    while (flag)
		    {
		    	ss1 = lst.get(ii);
		    	
		    	if ((ss1.equals("+"))||(ss1.equals("-")))
		    		ssc = ss1;
		    	else 
		    	{ 
		    		if (ss1.equals("") ==false)
		    		{ 
			    		aa1 =myCalc_VV(ss1); 
			    		if (ssc.equals("+"))
			    		 aa =aa+aa1;
			    		else 
			    		  aa =aa-aa1; 
		    		}
		    	} 
		    	
		    	ii++; 
		    	
		    	if (ii>ed)
		    		break; 
		    } 
		    
		    return aa;  
	}
	  
	  /**
	   * Parses a number token directly; otherwise the token is looked up as a column title or
	   * field of row Row. Anything still unparsable counts as 0.
	   */
	  public double myCalc_VV(String para)
	  {
	    double aa; 
	    
	    aa = 0; 
	    
		try {
	    	aa = Double.valueOf(para);
		} 
		catch(Exception e1) 
		{
			// 不是数字时按字段名取当前行的值
			try{
			  String str = GetV_Detail(para,Row);
		      aa = Double.valueOf(str);
	    	}
			catch(Exception e2) 
			{
				
			} 
		}
		
		return aa; 
	}
	
	/**
	 * ZeroOne turns a zero or unparsable argument into "1" and passes other values through; an
	 * unknown name returns the argument unchanged.
	 */
	public String myCalc_Fun(String name,String para)
	{
		String rss = para;
		
		if (name.equalsIgnoreCase("ZeroOne"))
		{ 
			if (try_StrToFloat(para)==0)
		        rss="1"; 
		}
		
		return rss; 
	}
	

	/**
	 * Splits the text on + - * / ( ) and trims operands, so field names may contain inner spaces.
	 * Innermost parentheses are reduced first, and a name just before '(' is applied as a
	 * function. The flat list is evaluated last. A zero result gives ""; otherwise it is cut to at
	 * most five decimals and a zero fraction is dropped.
	 */
	public String myCalc_Str(String str)
	{
        List<String> lst = new ArrayList<String>(); 
	    int sz,ii,jj,left,ll;
	    String ssc,ss1; 
	    boolean flag = false;
	    
	    sz = str.length(); 
	    
	    ss1 = "";
	    for (ii=0; ii<sz; ii++)
	    {
	    	ssc = str.substring(ii,ii+1); 
	    	if ((ssc.equals("+")==false)&&(ssc.equals("-")==false)&&(ssc.equals("*")==false)&&(ssc.equals("/")==false)&&(ssc.equals("(")==false)&&(ssc.equals(")")==false))
	    		ss1+=ssc; 
	    	else 
	    	{ 
	    		ss1 = ss1.trim(); 
	    		if (ss1.equals("") ==false)
	    		   lst.add(ss1);
	    		lst.add(ssc); 
	    		ss1 = ""; 
	    	} 
	    } 
	    
	    ss1 = ss1.trim(); 
	    if (ss1.equals("") ==false)
	    	lst.add(ss1);
	    
	    flag = false;
	    // left holds the most recent "(" seen, so the first ")" closes against it. The whole "(
	    // ... )" collapses into its value in the "(" slot, left goes back to the enclosing "(",
	    // and scanning resumes from there.
	    left = -1;
	    sz = lst.size();
	    ii =0; 
	    while (flag==false)
	    { 
	    	ssc = lst.get(ii);
	    	if (ssc.equals("("))
	    		left = ii; 
	    	else 
	    		if (ssc.equals(")"))
	    		{ 
	    			if (left>=0)
	    			{ 
	    				// The tokens strictly between the parentheses are evaluated. The '(' slot
	    				// takes the value, and the inner tokens plus ')' are removed.
	    				ss1 = String.valueOf(myCalc_Str_Simple(lst,left+1,ii-1));
	    				lst.set(left, ss1);
	    				
	    				for (jj =left+1; jj<=ii; jj++)
	    				    lst.remove(left+1); 
	    				
	    				// Scanning resumes at the collapsed slot; the ii++ below moves past it.
	    				ii = left; 
	    				sz = lst.size(); 
	    				
	    				// 括号前是函数名时调用函数
	    				if (left>0)
	    				{
		    				String ssc1 = lst.get(left-1);
		    				if ((ssc1.equals("+")==false)&&(ssc1.equals("-")==false)&&(ssc1.equals("*")==false)&&(ssc1.equals("/")==false)&&(ssc1.equals("(")==false)&&(ssc1.equals(")")==false))
		    				{
		    					// Example: [ZeroOne,(,0,)] first becomes [ZeroOne,0.0] and then
		    					// ["1"].
		    					ss1 = myCalc_Fun(ssc1,ss1);
		    					lst.set(left-1, ss1);
		    					lst.remove(left); 
			    				sz = lst.size(); 
			    				ii = left-1; 
		    				}
	    				}
	    				// The enclosing "(", if any, is the last one before the collapsed value.
	    				left = -1;
	    				for (jj=0; jj<ii; jj++)
	    					if (lst.get(jj).equals("("))
	    						left = jj;
	    			} 
	    		}
	    	
	    	ii++; 
	    	if (ii>=sz) 
	    	   break; 
	    } // while I  
	    
	    double aa = myCalc_Str_Simple(lst, 0, lst.size()-1); 
	    
	    // A zero result gives an empty string, so a computed zero leaves the cell blank.
	    if (aa==0)
	    	ss1 = "";
	    else 
	    { 
	       ss1 = String.valueOf(aa);  // 12.000006
	       sz = ss1.indexOf(".");
	       ll = ss1.length(); 
	       // More than four digits after the point are cut, not rounded, to five. Example:
	       // 12.000006 becomes 12.0 and then "12".
	       if ((ll-sz)>5)
	       { 
	    	   aa = Double.valueOf(ss1.substring(0, sz+6));
	    	   ss1 = String.valueOf(aa); 
	       } 
	       
	       if (sz>0)
	       { 
			   ssc = ss1.substring(sz+1);
			   if (Double.valueOf(ssc)==0)
			      ss1 = ss1.substring(0,sz);
	       } 
	    } 
	    
	    
		return ss1;
	}

	
	
	/**
	 * True for null, "" or a string of only empty fields, such as "\t\t".
	 */
	public boolean TabStr_Empty(String str)
	{
		boolean rt = true;
		int ii,ll;
		String[] ss1; 
		
		if ((str==null)||(str.equals("")))
			return true; 
		
		ss1 = str.split("\t");
		ll = ss1.length;

		rt =true; 
		for (ii=0;ii<ll;ii++)
		{
			if (ss1[ii].equals("")==false)
			{ 
				rt = false; 
				break; 
			} 
		} 
		
		return rt; 
		
	}
	
	/**
	 * "1" turns editing on; any other value turns it off.
	 */
	public void AllowEdit(String aled)
	{
	  if (aled.equals("1"))
	     blBill_AllowEdit = true; 
	  else 
		blBill_AllowEdit = false; 
	}
	
	/**
	 * Increments the trailing run of digits in a document number, keeping the prefix and the
	 * original digit count through leading zeros. Example: "AB0099" gives "AB0100", and "AB9"
	 * gives "AB10", because padding adds width and never cuts it. A string with no trailing digits
	 * fails to parse and gets "1" appended.
	 */
	public String NoInc(String no)
	{
       int ll,ii,wd;
       char chr;
       boolean flag = false;
       String ssc,rss; 
       double aa; 
       
       ll = no.length();

       // 从末尾找出连续的数字部分
       for (ii=0;ii<ll;ii++) 
	   {
			 chr = no.charAt(ll-ii-1);
			 if ((chr<'0')||(chr>'9'))
			 { 
				flag = true;
				break;
			} 
	   } 

		
       if (flag)
       {
           wd = ii;
           // Only the last 15 digits are treated as the number; longer runs keep the rest in the
           // prefix.
           if (wd>15) wd =15; 
           ssc= no.substring(0, ll-wd);
           rss = no.substring(ll-wd);
       } 
       else 
       { 
    	   ssc = "";
    	   rss = no;
       } 
       
       try
       { 
           ll = rss.length();
    	   aa = Double.valueOf(rss) + 1;
    	   // %.0f prints the whole number without an exponent or fraction, unlike String.valueOf
    	   // for large doubles; the loop below pads it back to the original width.
    	   rss = String.format("%.0f", aa); 
    	   ii = rss.length(); 
    	   ll = ll - ii;
    	   if (ll>0)
    		   for (ii=0;ii<ll;ii++)
    			   rss = "0"+rss; 
      	   ii = rss.indexOf(".");
      	   if (ii>=0)
      	     rss = rss.substring(0, ii);
      	   rss = ssc+rss; 
       }
       catch (Exception e)
       { 
    	   rss = no + "1";
       } 

     
      return rss; 
	}
	
	
	/**
	 * Chooses between the chart page and the table page; every state change that should become
	 * visible has to go through here.
	 */
	public void myPaint() {       
		
		 if (blGraph)
	        myPaint_Graph();
		 else 
	        myPaint_Bill(); 
	 }
	
	/**
	 * Rebuilds the paper: the bitmap is the unscaled layout size times cv_Scale, and all drawing
	 * uses unscaled coordinates through cv.scale. The selection fill is drawn first so the grid,
	 * text and buttons appear on top of it, and the margin edges are drawn last.
	 */
	public void myPaint_Bill()
	{ 
	   int ww,hh;
	   ww = GetPaper_Width();
	   hh = GetPaper_Height();
	   
	   Paper_Width = ww;
	   Paper_Height = hh; 
		if (bmp_Paper.isRecycled() == false)
			bmp_Paper.recycle();
		

	   double aa = ww*cv_Scale;
	   ww = (int)aa;
	   
	   aa = hh*cv_Scale;
	   hh = (int)aa;
	   
		try {
			
		    bmp_Paper=Bitmap.createBitmap(ww, hh, Bitmap.Config.ARGB_8888);
		}
		catch (Exception e) { 
			// If creation fails, bmp_Paper stays null and nothing is drawn.
			bmp_Paper = null;
			} 

		if (bmp_Paper != null)
		{
			cv=new Canvas(bmp_Paper);
		    cv.drawColor(0xffbbbbaa); 
		
		    cv.scale(cv_Scale,cv_Scale);
		    
		    myPaint_Selected();
			myPaint_Head();
			DrawTableLine();
			DrawTitle();
		
		    DrawCell();
		    myPaint_SUM();
		    myPaint_Button();
		    
		    DrawPaperMargin();
			
		}
	}
	
	/**
	 * Text before the first match, or the whole string when there is no match.
	 */
	protected String Str_Left(String substr,String str)
	{
	 int idx;
	 String ss;
	 
	 idx = str.indexOf(substr, 0);
	 if (idx>=0)
	    ss = str.substring(0,idx);
	 else 
		 ss = str; 
	    
	 return ss;
	}
	
	
	/**
	 * Text after the first match, or "" when there is no match.
	 */
	protected String Str_Right(String substr,String str)
	{
	 int idx,ll;
	 String ss;
	 
	 ll = substr.length();
	 idx = str.indexOf(substr, 0);
	 if (idx>=0)
	    ss = str.substring(idx+ll);
	 else 
		 ss = ""; 
	    
	 return ss;
	}
	
	
	/**
	 * Returns defv instead of throwing when str is not a number.
	 */
	public double StrToFloatDef(String str,double defv)
	{
	   double aa;
	   try
	   {
		   aa =Double.valueOf(str);
	   }
	   catch(Exception e) 
	   {
		   aa = defv;
	   } 
	   
	   return aa;
	}
	
	/**
	 * Returns v instead of throwing when str is not an integer.
	 */
	public int StrToIntDef(String str,int v)
	{
	   int nn;
	   try
	   { 
		   
		   nn = Integer.valueOf(str);
	   }
	   catch(Exception e) 
	   {
		 nn = v; 
	   } 
	   
	   return nn; 
	}
	
	/**
	 * Color names are matched ignoring case, and an unknown name gives black. A string with a
	 * comma is read as r,g,b, with unparsable parts as 0. Example: "255,128" gives rgb(255,128,0).
	 */
	public int StrToColor(String str)
	{ 
	   int cl ; 
	   String ss1,ss2,ss3;
	   int cl1,cl2,cl3;
	   ss2 = Str_Right(",",str);
	   if (ss2.equals(""))
	   { 
		   if (str.equalsIgnoreCase("Red"))
			   cl = Color.RED; 
		   else 
			   if (str.equalsIgnoreCase("BLUE"))
				   cl = Color.BLUE; 
			   else 
				   if (str.equalsIgnoreCase("CYAN"))
					   cl = Color.CYAN; 
				   else 
					   if (str.equalsIgnoreCase("DKGRAY"))
						   cl = Color.DKGRAY; 
					   else 
						   if (str.equalsIgnoreCase("GRAY"))
							   cl = Color.GRAY;
						   else 
							   if (str.equalsIgnoreCase("GREEN"))
								   cl = Color.GREEN; 
							   else 
								   if (str.equalsIgnoreCase("MAGENTA"))
									   cl = Color.MAGENTA; 
								   else 
									   if (str.equalsIgnoreCase("YELLOW"))
										   cl = Color.YELLOW; 
									   else 
										   if (str.equalsIgnoreCase("WHITE"))
											   cl = Color.WHITE; 
										   else
											   cl = Color.BLACK; 
	   } 
	   else 
	   { 
		   // 形如 "r,g,b" 的颜色值
		   ss1 = Str_Left(",",str);
		   ss3 = Str_Right(",",ss2);
		   ss2 = Str_Left(",",ss2);
		   
		   cl1 = StrToIntDef(ss1,0); 
		   cl2 = StrToIntDef(ss2,0);
		   cl3 = StrToIntDef(ss3,0); 
		   
		   
		   cl = Color.rgb(cl1, cl2, cl3);
	   } 
	   
	   return cl; 
	}
	
	
	/**
	 * Shades a bar with vertical lines drawn from the center outwards. Each channel darkens by
	 * 180/halfwidth per step (at least 1), so the edges end up about 180 darker. A zero width or
	 * height draws nothing. Example: width 40 gives 20 steps of 9.
	 */
	public void PaintCylinder(int x1,int y1,int x2,int y2,int pw,int color)
	{
	   int ii,ww,vv,clr,clg,clb,bclr,bclg,bclb;

	   if (x2==x1) return;
	   if (y2==y1) return;
	    
	    clr = Color.red(color); 
	    clg = Color.green(color); 
	    clb = Color.blue(color); 

	    ww = (x2-x1) / 2;
	    
	    if (ww<1) ww=1; 
	    
    	paint.setStrokeWidth(1);  // 设置线条宽度 
	    vv = 180/ww;
	    if (vv<1) vv=1;
	    for (ii=0;ii<=ww;ii++)
	    { 
	        bclr=clr-vv*ii;
	        if (bclr<0) bclr =0;

	        bclg = clg-vv*ii;
	        if (bclg<0) bclg =0;

	        bclb = clb-vv*ii;
	        if (bclb<0) bclb =0;
		    paint.setColor(Color.rgb(bclr, bclg, bclb));
		    cv.drawLine(x1+ww-ii, y1, x1+ww-ii, y2, paint);
		    cv.drawLine(x2-ww+ii, y1, x2-ww+ii, y2, paint);
	    } 
	    
	}
	
	
	/**
	 * Rows are value;color;label, with red when no color is given. The plot width is split into
	 * 2n-1 slots, so n bars alternate with n-1 gaps. Bar height is value/max times the plot
	 * height, drawn up from the lower plot edge. Example: a 540 px plot and 3 rows give 108 px
	 * bars at x 30, 246 and 462.
	 */
	public void myPaint_Graph_Bar()
	{ 
	    int ii,nn,ww,ll,x1,y1,x2,y2,hh,hh1,cl,dw; 
	    String ss1,ssn,ssb,ssc;
	    double aa,aa1,aamax;
	    boolean flag =false;
	     
	    nn = DataList.size();
	     if (nn<1) return; 
	     
	     nn = nn+nn-1; 
	     ww = (Graph_X2 - Graph_X1) / (nn);
	     dw = ww / 2;
	     ll = Graph_X1;
	     
	     aamax = 0;
	     for (ii=0;ii<DataList.size();ii++)
	     { 
	    	 ss1 = DataList.get(ii);
	    	 ssn = Str_Left(";", ss1);
  	    	 aa = StrToFloatDef(ssn, 0);
  	    	 
  	    	 if (flag == false)
  	    	    aamax = aa;
  	    	 else 
  	    		if (aa>aamax)
  	    		  aamax = aa; 
  	    	 
    	    	 flag = true; 
	     } 
	     
	     // A maximum of 0 would divide by zero in the height formula, so nothing is drawn.
	     if (aamax ==0)
	    	 return;
	     
	     if (Graph_Y1<Graph_Y2)
		     y2 = Graph_Y2;
	     else 
	         y2 = Graph_Y1;
		     
		     hh = Graph_Y2 - Graph_Y1;
		     for (ii=0;ii<DataList.size();ii++)
		     { 
		    	 ss1 = DataList.get(ii);
		    	 ssn = Str_Left(";", ss1);
	  	    	 ssb = Str_Right(";", ss1); 
	  	    	 ssc = Str_Left(";", ssb);
	  	    	 ssb = Str_Right(";", ssb);
		    	 
		    	 if (ssc.equals(""))
		    		 cl = Color.RED; 
		    	 else 
		    		 cl =StrToColor(ssc);
		    	 
		         x1 = ll + ii*ww*2;
			     x2 = x1+ww;
		    	 aa = StrToFloatDef(ssn, 0);
		    	 // Example: a plot 400 high, value 5 and maximum 20 give a 100 px bar.
		    	 aa1 = (hh * aa / aamax);
		    	 hh1 = (int) aa1;
		         y1 = y2 - hh1; 
			     PaintCylinder(x1,y1,x2,y2,1,cl);
		         
		         paint.setTextAlign(Paint.Align.CENTER);
				 cv.drawText(ssn, x1+dw, y1-4, paint);
		         if (ssb.equals("") ==false)
		         {
					 cv.drawText(ssb, x1+dw, y2+20, paint);
		         }
		            
		     } // for (ii=0;ii<DataList.size();ii++)

	}
	
	
	/**
	 * Line chart of value;label rows; it needs at least two rows. Points are spread evenly with
	 * the first at Graph_X1 and scaled like the bars. They are joined by red lines, with the value
	 * at each point and the label on the base line.
	 */
	public void myPaint_Graph_Cur()
	{ 
	    int ii,nn,ww,ll,x1,y1,y2,hh,hh1,mx1,my1; 
	    String ss1,ssn,ssb;
	    double aa,aa1,aamax;
	    boolean flag =false;
	     
	    aamax = 0;
	    
	    nn = DataList.size();
	     if (nn<2) return; 
	     
	     ww = (Graph_X2 - Graph_X1) / (nn-1);
	     ll = Graph_X1;
	     
	     
	     for (ii=0;ii<DataList.size();ii++)
	     { 
	    	 ss1 = DataList.get(ii);
	    	 ssn = Str_Left(";", ss1);
  	    	 aa = StrToFloatDef(ssn, 0);
  	    	 
  	    	 if (flag == false)
  	    	    aamax = aa;
  	    	 else 
  	    		if (aa>aamax)
  	    		  aamax = aa; 
  	    	 
    	    	 flag = true; 
	     } 
	     
	     if (aamax ==0)
	    	 return;
	     
	     if (Graph_Y1<Graph_Y2)
		     y2 = Graph_Y2;
	     else 
	         y2 = Graph_Y1;
		     
		     hh = Graph_Y2 - Graph_Y1;
		     
		     ss1 = DataList.get(0); 
	    	 ssn = Str_Left(";", ss1);
  	    	 ssb = Str_Right(";", ss1); 
	    	 
	         x1 = ll; 
	    	 aa = StrToFloatDef(ssn, 0);
	    	 aa1 = hh * aa / aamax;
	    	 hh1 = (int) aa1;
		     
	         y1 = y2 - hh1; 
		     mx1 = x1; 
		     my1 = y1; 
		     paint.setColor(Color.RED);
		     
		     paint.setTextAlign(Paint.Align.CENTER);
			 cv.drawText(ssn, x1, y1, paint);
	         if (ssb.equals("") ==false)
	         {
				 cv.drawText(ssb, x1, y2, paint);
	         }
	    	 
		     for (ii=1;ii<nn;ii++)
		     { 
		    	 ss1 = DataList.get(ii);
		    	 ssn = Str_Left(";", ss1); 
	  	    	 ssb = Str_Right(";", ss1); 
	  	    	 
	         x1 = ll + ii * ww; 
	    	 aa = StrToFloatDef(ssn, 0);
	    	 aa1 = (hh * aa / aamax);
		     hh1 = (int) aa1;
		         y1 = y2 - hh1; 
		         cv.drawLine(mx1, my1, x1, y1, paint);
		         mx1 = x1;
		         my1 = y1;
		         
		         
					 cv.drawText(ssn, x1, y1, paint);
			         if (ssb.equals("") ==false)
			         {
						 cv.drawText(ssb, x1, y2, paint);
			         }
		            
		     }

	}
	
	

	/**
	 * Charts use a fixed 600×600 paper with a 30 px side margin and a 100 px top and bottom
	 * margin, scaled by cv_Scale like the table. Any exception while drawing is caught, which
	 * leaves the page partly drawn.
	 */
	public void myPaint_Graph()
	{
		 Paper_Width = 600; 
		 Paper_Height = 600; 
		 
		 Graph_X1 = 30; 
		 Graph_X2 = Paper_Width - 30; 
		 Graph_Y1 = 100; 
		 Graph_Y2 = Paper_Height - 100; 
		 
		if (bmp_Paper.isRecycled() == false)
			bmp_Paper.recycle();
		bmp_Paper = null; 

		double aa = Paper_Width*cv_Scale;
		int ww = (int)aa;
		   
		   aa = Paper_Height*cv_Scale;
		   int hh = (int)aa;
		   
			try {
				
			    bmp_Paper=Bitmap.createBitmap(ww, hh, Bitmap.Config.ARGB_8888);
			}
			catch (Exception e) { 
				bmp_Paper = null;
				} 
			
 		  if (bmp_Paper !=null)
 		  {
 	        try {
 			cv=new Canvas(bmp_Paper);
 		    cv.drawColor(0xffbbbbaa); 
 		
 		    cv.scale(cv_Scale,cv_Scale);
   		  
 		   if (Graph_Type==1)
 		      myPaint_Graph_Bar(); 
 		   else if (Graph_Type==2)
 			     myPaint_Graph_Pie(); 
		       else 
 		          myPaint_Graph_Cur(); 
 		   
 		    
 		   DrawPaperMargin();
 		  } 
 	        catch (Exception e) { } 
 		   
		  } 
	    
	     
	}
	
	
	/**
	 * Filled wedge from the oval's center, angles in degrees.
	 */
	public void PaintPie(RectF oval,float startAngle,float sweepAngle) 
	{
		 
		   cv.drawArc (oval,startAngle,sweepAngle,true,paint);
		} 
	
	
	/**
	 * Each slice sweeps 360·value/total, starting where the previous one ended at 0 degrees. Under
	 * the circle each row gets a color swatch in an equal-width slot, then its value, its
	 * percentage to two decimals, and its label. Example: values 1 and 3 give 90° (25.0%) and 270°
	 * (75.0%). It needs two rows and a non-zero total.
	 */
	public void myPaint_Graph_Pie()
	{ 
        RectF oval= new RectF(Graph_X1,Graph_Y1,Graph_X2,Graph_Y2); 
        int ii,nn,ww,x1,y2,hh,cl,cl_def_id,dw,bx1; 
	    String ss1,ssn,ssb,ssc;
	    double aa,aa1,aamax,bgang; 
	    
	    paint.setStyle(Paint.Style.FILL);
	    cl_def_id = 0; 
	    aamax = 0;
	    
	    nn = DataList.size();
	    if (nn<2) return; 
	    ww = (Graph_X2 - Graph_X1) / (nn);
	    dw = ww / 2;
	     
	     
	     for (ii=0;ii<DataList.size();ii++)
	     { 
	    	 ss1 = DataList.get(ii);
	    	 ssn = Str_Left(";", ss1);
  	    	 aa = StrToFloatDef(ssn, 0);
  	    	 
  	    	    aamax +=aa;
	     }         
	     
	     
	     if (aamax ==0)
	    	 return;
	     
	     if (Graph_Y1<Graph_Y2)
		     y2 = Graph_Y2;
	     else 
	         y2 = Graph_Y1;
		     
		     bgang =0;
		     hh = Graph_Y2 - Graph_Y1;
		     if (hh<0)
		    	 hh = -hh; 
		     
		     y2 = y2 - 6; 
		     
		     x1 = Graph_X1;
		    bx1 = x1;
			
		     for (ii=0;ii<DataList.size();ii++)
		     { 
		    	 ss1 = DataList.get(ii);
		    	 ssn = Str_Left(";", ss1);
	  	    	 ssb = Str_Right(";", ss1); 
	  	    	 ssc = Str_Left(";", ssb);
	  	    	 ssb = Str_Right(";", ssb);
		    	 
		    	 if (ssc.equals(""))
		    	 { 
		    		 cl = cl_def[cl_def_id]; 
		    		 cl_def_id++;
		    		 if (cl_def_id>=cl_def.length) cl_def_id=0;
		    	 }
		    	 else 
		    		 cl =StrToColor(ssc);
		    	 
		    	 
		    	 aa = StrToFloatDef(ssn, 0);
		    	 aa1 =  360 * aa / aamax;
		    	  
		         paint.setColor(cl);
 	            PaintPie(oval, (float) bgang,(float) (aa1));
		    	bgang +=aa1;

		         cv.drawRect(bx1,y2+10,bx1+ww,y2+10+12,paint) ;
		         
		         
					 paint.setTextAlign(Paint.Align.CENTER);
			         cv.drawText(ssn, bx1+dw, y2+42 , paint);
			         
			     
			    	 // The sweep angle is turned back into a percentage and rounded to hundredths.
			    	 aa1 = 100 * aa1 / 360; 
			         aa1 = Math.round(aa1*100)/100.0;
					 ss1 = String.valueOf(aa1) + '%'; 
			         cv.drawText(ss1, bx1+dw, y2+62 , paint);
			    	 
			    	 
			         if (ssb.equals("") ==false)
			         {
						 cv.drawText(ssb, bx1+dw, y2+82 , paint);
			         }
			          

		         
			     bx1+=ww;
		            
		     } // for (ii=0;ii<DataList.size();ii++)
		         
		         

	}

	
	/**
	 * Draws fixed sample text at sizes 3 and 5, and leaves the paint's text size at 5 for whatever
	 * draws next.
	 */
	public void myPaint_Graph_Test()
	{
        paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(3);
		 cv.drawText("中国", 100, 20, paint);
		 paint.setTextSize(5);
		 cv.drawText("中国", 100, 120, paint);
		
	}
	
	   /**
	    * The snap-back runnable calls this to ask for a redraw; postInvalidate may be called from
	    * any thread.
	    */
	   public void Call_Invalidate()
	   {
		    postInvalidate();
	   }
	   
} // class Draw_table
