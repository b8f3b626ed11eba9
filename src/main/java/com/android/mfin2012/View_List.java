/*
 * Shows a vertically scrolling list of strings, with a column of buttons centred on the right
 * edge. Everything is painted into the off-screen bitmap bmp_paper through cv, and draw just
 * copies that bitmap and overlays the hint. cv is created only in SetSize, which draw runs on the
 * first frame, so painting calls need that first draw to have happened. Touch-down selects a row
 * or button, dragging shifts TopY, and lifting the finger starts the timed runnable. On each tick
 * the runnable either continues the flick with decaying speed or springs the list back when it is
 * scrolled past either end.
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
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class View_List extends View
{
  /**
   * Last touch position; Bg_Y is moved to the current finger y on every move event so each move
   * uses only the newest step.
   */
  public int    Bg_X,Bg_Y;
  public int    scr_width, scr_height;

  public int    Button_Width = 50,Button_Height = 30;
  public int    FontSize = 12;
  public int    ItemHeight = 36;
  /**
   * TopY is the pixel offset of the list content shown at the top of the view, negative when
   * pulled down past the start; MaxY is the total content height.
   */
  public int    TopY = 0, MaxY,Last_MX = 0, Last_MY = 0;
  /**
   * Half the screen height; the list may be scrolled until its end reaches this distance from the
   * bottom before it springs back.
   */
  public int    noop_height = 0;

  Context v_context;

  public Bitmap bmp_paper = null;
  public Bitmap bmp_back = null;
  /**
   * Canvas over bmp_paper; null until SetSize runs.
   */
  Canvas cv;
  public int    selected_item = -1;
  public int    selected_button = -1;
  /**
   * dltY holds the last drag step in pixels and serves as the flick speed for the inertia ticks.
   */
  public int    Timer_MS = 200,dltY;
  /**
   * Stays true only while the finger has not moved more than 10 pixels from the touch-down point,
   * so lifting it counts as a tap.
   */
  public boolean bl_mouse_down = false;
  public String  Hint = "";
  /**
   * Ensures SetSize runs only on the first draw.
   */
  boolean         bl_Size = false;

  public  List<String> ButtonList = new ArrayList<String>();
  public List<String> DataList = null;

  public View_List(Context context,List<String> lst)
  {

    super(context);

    v_context = context;

    bmp_back = BitmapFactory.decodeResource(getResources(),R.drawable.back);

    // Buttons are square, sized from the shared button height.
    Button_Height = W_cli.button_height;
    Button_Width = Button_Height;
    DataList = lst;
    // The first row is preselected when the list is not empty.
    if(DataList != null && DataList.size() > 0)
      selected_item = 0;
    ReSizeMaxY();
    
  }

  public void Button_Clear()
  {
    ButtonList.clear();
  }
  //--------------------------------------------------------------------------

  public void Button_Add(String str)
  {
    ButtonList.add(str);
  }
  //--------------------------------------------------------------------------

  public void ReSizeMaxY()
  {
    // Must be re-run whenever the list size or ItemHeight changes, because the spring-back bounds
    // depend on MaxY.
    if(DataList != null)
    {
      MaxY = DataList.size() * ItemHeight;
    }
  }
  //--------------------------------------------------------------------------

  public void SetButton_Width(int ww)
  {
    Button_Width = ww;
  }

  public void SetButton_Height(int hh)
  {
    Button_Height = hh;
  }
  //--------------------------------------------------------------------------------------------------------------------

  public boolean onTouchEvent(MotionEvent event)
  {
    // On touch-down, any running inertia is cancelled. A hit on a button takes precedence over
    // selecting a row.
    int xx,yy,dx,dy,action,nn,bn;

    action = event.getAction();
    if(action == MotionEvent.ACTION_DOWN)
    {
      Hint = "";
      bl_mouse_down = true;
      handler.removeCallbacks(runnable);
      dltY = 0;
      Bg_Y = (int) event.getY();
      Bg_X = (int) event.getX();
      Last_MX = Bg_X;
      Last_MY = Bg_Y;
      bn = this.MouseInButton(Bg_X,Bg_Y);
      if(bn >= 0)
      {
        selected_button = bn;
      }
      else if(DataList != null)
      {
        // Row under the finger is (TopY + y) / ItemHeight; with TopY 50, y 100 and ItemHeight 36
        // that is 150 / 36 = row 4.
        nn = TopY + Bg_Y;
        nn = nn / ItemHeight;
        if(nn >= 0 && nn < DataList.size())
        {
          selected_item = nn;
        }
      }
      myPaint();
      postInvalidate();
    } else if(action == MotionEvent.ACTION_MOVE)
    {
      xx = (int) event.getX();
      yy = (int) event.getY();
      dx = xx - Last_MX;
      dy = yy - Last_MY;
      if(dx < 0)
        dx = -dx;
      if(dy < 0)
        dy = -dy;
      // 移动超过阈值则不再视为点击
      if(dx > 10 || dy > 10)
        bl_mouse_down = false;

      // Dragging down gives a positive step, which lowers TopY and moves the content down with the
      // finger.
      dy = (int) event.getY();
      yy = dy - Bg_Y;
      dltY = yy;
      TopY -= yy;
      myPaint();
      postInvalidate();

      Bg_Y = dy;

    } else if(action == MotionEvent.ACTION_UP)
    {
      // The runnable is started on every release, so bounds are corrected even after a drag that
      // was not a tap.
      handler.postDelayed(runnable,Timer_MS);
      if(bl_mouse_down == true)
      {
        xx = (int) event.getX();
        yy = (int) event.getY();
        selected_button = MouseInButton(xx,yy);
        if(selected_button >= 0)
        {
          this.playSoundEffect(android.view.SoundEffectConstants.CLICK);
          // Returns false only for a tap on a button or while a row is selected; every other event
          // returns true.
          return false;
        } else if(selected_item >= 0)
        {
          this.playSoundEffect(android.view.SoundEffectConstants.CLICK);
          return false;
        }
      }
    }

    return true;
  }

  //--------------------------------------------------------------------------------------------------------------------  
  public void myPaint()
  {
    // Fills the background, then the visible rows, then the buttons.
    if(DataList == null)
      return;

        Paint paint = new Paint();
    List<Integer> iList = new ArrayList<Integer>();
    Rect src=new Rect();
    Rect dst=new Rect();
    RectF ds=new RectF();
    String name;
    int ii, nn, hh, zh, dy;

    paint.setTextSize(FontSize);
    paint.getTextBounds("家", 0, 1, src);
    zh = src.height();
    // Baseline that vertically centres a glyph of height zh within a row.
    dy = ItemHeight/2 - 2 + zh/2;
    
    src.left = 0;
    src.top = 0;
    src.right = bmp_back.getWidth();
    src.bottom = bmp_back.getHeight();
    
    dst.left = 0;
    dst.top = 0;
    dst.right = cv.getWidth();
    dst.bottom = cv.getHeight();
    
    
    
    cv.drawBitmap(bmp_back,src,dst,paint);
    
    // Index of the first visible row. When TopY is negative this is zero or negative, and the ii
    // >= 0 check skips the empty space above the list.
    ii = TopY / ItemHeight;
    nn = DataList.size();

    for(; ii < nn; ii++)
    {
      if(ii >= 0)
      {
        hh = ii * ItemHeight;
        hh = hh - TopY;
        // Rows whose top is already below the screen end the loop.
        if(hh >= scr_height)
          break;
        
        name = DataList.get(ii);

        paint.setTextSize(FontSize);
        if(ii == selected_item)
        {
          paint.setColor(Color.rgb(122,222,133));
          cv.drawRect(0,hh,scr_width,hh + ItemHeight,paint);
        }
        paint.setStrokeWidth(0.0f);
        paint.setColor(Color.BLACK);

        paint.setTextAlign(Paint.Align.LEFT);

        cv.drawText(name,5,hh+dy,paint);
          
        paint.setStrokeWidth(0.2f);

        cv.drawLine(0,hh,scr_width,hh,paint);
      }

    }

    myPaint_Button();
  }

//-----------------------------------------------------------------------------
  public void SetSize()
  {
    // Sizes the view to the visible display frame, picks up the shared font and button sizes, and
    // allocates the off-screen bitmap and canvas. It then paints for the first time.
    Rect rect = new Rect();
    int hh,ww;

    this.getWindowVisibleDisplayFrame(rect);

    hh = rect.bottom - rect.top;
    ww = rect.right - rect.left;
    scr_width = ww;
    scr_height = hh;
    noop_height = hh / 2;

    FontSize = W_cli.fontsize;
    Button_Height = W_cli.button_height;
    // Rows are three character widths high.
    ItemHeight = W_cli.word_width * 3;
    
    ReSizeMaxY();
    
    bmp_paper = Bitmap.createBitmap(scr_width,scr_height,Bitmap.Config.ARGB_8888);
    cv = new Canvas(bmp_paper);
    this.myPaint();

  }

  //--------------------------------------------------------------------------------------------------------------------  
  public void draw(Canvas canvas)
  {
    if(bl_Size == false)
    {
      this.SetSize();
      bl_Size = true;
    }
    
    canvas.drawBitmap(bmp_paper,0,0,null);
    ShowHint(canvas);
  }

  public void Call_Invalidate()
  {
    postInvalidate();
  }

//--------------------------------------------------------------------------------------------------------------------
  Handler handler = new Handler();

  // 松手后的惯性滚动与越界回弹
  Runnable runnable = new Runnable()
  {
    @Override
    public void run()
    {
      // A negative TopY springs back to the top. Overscroll at the bottom springs back the other
      // way. Otherwise the flick continues. Each step reposts this runnable, so the checks are
      // repeated on every tick.
      if(TopY < 0)
      {
        PopBack_List();
        return;
      }
      // True when less than half a screen of content remains below TopY, i.e. the list has been
      // pushed up past its end.
      if(MaxY - TopY < scr_height - noop_height)
      {
        PopBackB_List();
          return;
      }
      
        Move_List();
    }

    //--------------------------------------------------------------------------------------------------------------------  
    public void Move_List()
    {
        // Each tick keeps three quarters of the speed and stops at 3 pixels or less; a step of 20
        // goes 15, 11, 8, 6, 4 and then 3, where it stops.
        dltY = dltY *3/4;
      int ww = dltY;
      if(ww < 0)
        ww = -ww;
        if(ww <= 3)
        {
        dltY = 0;
        handler.removeCallbacks(runnable);
      } else
      {

        TopY = TopY - dltY;
        myPaint();
        Call_Invalidate();
      
        handler.postDelayed(this,Timer_MS);
      }
    }
    //--------------------------------------------------------------------------------------------------------------------  
    public void PopBackB_List()
    {
      // Overshoot beyond the allowed end; with scr_height 800, noop_height 400, MaxY 360 and TopY
      // 100 it is 140. Nine tenths of it, 126, is taken back, so TopY becomes -26 and is clamped
      // to 0.
      int ww = scr_height - noop_height - MaxY + TopY;

      ww = ww*9/10;
      TopY = TopY -  ww;
      
      if(TopY < 0)
      {
        
        TopY = 0;
        myPaint();
        Call_Invalidate();      
        handler.removeCallbacks(runnable);
        return;
          
      } 
      if(ww <= 3)
      {
        
        handler.removeCallbacks(runnable);
        return;
      }
      myPaint();
      Call_Invalidate();      
      handler.postDelayed(this,Timer_MS);
    }
    //--------------------------------------------------------------------------------------------------------------------  
    public void PopBack_List()
    {
      // Takes back 19/20 of the negative offset each tick; TopY -100 goes to -5 and then -1, and a
      // remaining step of -3 or more snaps it to 0.
      int ww = TopY;

      ww = ww*19/20;
      
      if(ww >= -3)
      {
        
        TopY = 0;
        myPaint();
        Call_Invalidate();      
        handler.removeCallbacks(runnable);
        
      }
      else
      {
        TopY -= ww;
        myPaint();
        Call_Invalidate();
        handler.postDelayed(this,Timer_MS);
      }
    }
  };

//--------------------------------------------------------------------------------------------------------------------  

  public void myPaint_Button()
  {
    // The buttons, with 3-pixel gaps between them, are centred vertically: two 30-pixel buttons on
    // an 800-pixel screen span 63 pixels, so they start at 368 and 401. MouseInButton repeats this
    // layout and must stay in step with it.
    int nn = ButtonList.size();
    int hh = (Button_Height * nn) + (nn - 1) * 3;
    hh = (scr_height - hh) / 2;

    int x1 = scr_width - Button_Width - 2;
    int x2 = x1 + Button_Width;
    String ss;
    for(int ii = 0; ii < nn; ii++)
    {
      ss = "" + ButtonList.get(ii);
      myPaint_Button1(x1,hh,x2,hh + Button_Height,"",ss,selected_button == ii,false);
      hh = hh + Button_Height + 3;
    }
  }
//------------------------------------------------------------------------------  

  public void myPaint_Button1(int x1,int y1,int x2,int y2,String caption1,String caption2,boolean sel,boolean down)
  {

    // Fills the button, outlines it, centres the captions, and adds a bevel that is inverted when
    // the button is selected.
    Rect rc = new Rect();
    Paint paint = new Paint();

    if(down == true)
    {
      paint.setColor(Color.rgb(220,255,222));
    } else
    {
      if(sel == true)
        paint.setColor(Color.rgb(120,255,222));
      else
        paint.setColor(Color.rgb(200,211,222));
    }
    cv.drawRect(x1,y1,x2,y2,paint);
    paint.setColor(Color.BLACK);
    paint.setTextSize(FontSize);
    paint.getTextBounds("家", 0, 1, rc);
    int zh = rc.height();
    
    cv.drawLine(x1,y1,x2,y1,paint);
    cv.drawLine(x1,y1,x1,y2,paint);
    cv.drawLine(x2,y1,x2,y2,paint);
    cv.drawLine(x1,y2,x2,y2,paint);
    int xx,hh,dh,hh1;

    paint.setTextAlign(Paint.Align.CENTER);
    paint.setStyle(Paint.Style.FILL);

    xx = x2 - x1;
    xx = xx / 2;
    xx += x1;
    
    hh = 0;
    if(caption1 != null && caption1.equals("") == false)
      hh += zh;
    if(caption2 != null && caption2.equals("") == false)
      hh += zh;

    // Space left after the caption glyph heights is split evenly; a 30-pixel button with one
    // 12-pixel caption puts the baseline at y2 - 10.
    dh = y2 - y1 - hh;
    
    hh1 = dh / 2;

    if(caption2 != null && caption2.equals("") == false)
    {
      cv.drawText(caption2,xx,y2-hh1-1,paint);
      // caption2 is drawn lower, and caption1 goes one glyph height above it.
      hh1 = hh1 + zh;
    }
    if(caption1 != null && caption1.equals("") == false)
    {
      cv.drawText(caption1,xx,y2-hh1-1,paint);
    }

    if(sel == true || down == true)
      paint.setColor(Color.BLACK);
    else
      paint.setColor(Color.WHITE);

    cv.drawLine(x1+1,y1+1,x2-1,y1+1,paint);
    cv.drawLine(x1+1,y1+1,x1+1,y2-1,paint);

    if(sel == true)
      paint.setColor(Color.WHITE);
    else
      paint.setColor(Color.BLACK);

    cv.drawLine(x2-1,y1+1,x2-1,y2-1,paint);
    cv.drawLine(x1+1,y2-1,x2,y2-1,paint);

  }
  //--------------------------------------------------------------------------------------------------------------------  

  public int MouseInButton(int mx,int my)
  {
    // Hit test with the layout from myPaint_Button and inclusive edges; returns the button index,
    // or -1 when no button is hit.
    int hh,nn,x1,x2;

    nn = ButtonList.size();
    hh = (Button_Height * nn) + (nn - 1) * 3;
    hh = (scr_height - hh) / 2;

    x1 = scr_width - Button_Width - 2;
    x2 = x1 + Button_Width;

    for(int ii = 0; ii < nn; ii++)
    {
      if(mx >= x1 && mx <= (x2) && my >= hh &&
        my <= (hh + Button_Height))
        return (ii);
      hh = hh + Button_Height + 3;
    }
    return (-1);
  }
  //--------------------------------------------------------------------------------------------------------------------  

  // 返回按钮的标题

  public String GetButtonCaption(int idx)
  {
    int nn = ButtonList.size();
    if(idx >= 0 && idx < nn)
    {
      return (ButtonList.get(idx));
    }
    return ("");
  }
  //--------------------------------------------------------------------------------------------------------------------------------------------------------------

  // 当前选定的字串

  public String GetSelectedString()
  {
    if(this.DataList == null)
      return("");
    
    int nn = DataList.size();
    if(selected_item >= 0 && selected_item < nn)
    {
      return (DataList.get(selected_item));
    }
    return ("");
  }

  /**
   * selected_item is not changed, so it now points to the following row. After removing the last
   * row it points past the end, and the getters then return an empty string.
   */
  public boolean DelSelectedString()
  {
    if(this.DataList == null)
      return(false);
    
    int nn = DataList.size();
    if(selected_item >= 0 && selected_item < nn)
    {
      DataList.remove(selected_item);
      ReSizeMaxY();
      return (true);
    }
    return (false);
  }
  //--------------------------------------------------------------------------------------------------------------------------------------------------------------

  public void Sort()
  {
    if(this.DataList == null)
      return;
    Sort_List sl = new Sort_List();
    sl.byString(DataList);
    
  }
 
  
  //--------------------------------------------------------------------------------------------------------------------------------------------------------------

  // 替换当前选定的字串

  public void SetSelectedString(String str)
  {
    if(this.DataList == null)
      return;
    
    int nn = DataList.size();
    if(selected_item >= 0 && selected_item < nn)
    {
      DataList.set(selected_item,str);
    }
  }
  //--------------------------------------------------------------------------------------------------------------------------------------------------------------

  public void AddString (String str)
  {
    this.DataList.add(str);
    this.ReSizeMaxY();
  }
  public void RePaint()
  {
    myPaint();
    postInvalidate();
  }
  public void Bottom()
  {
    this.ReSizeMaxY();
    // Puts the end of the list at mid-screen.
    TopY = MaxY - scr_height/2;
    myPaint();
    postInvalidate();
  }
public void Top()
  {
    this.ReSizeMaxY();
    TopY = 0;
    myPaint();
    postInvalidate();
  }





/**
 * Scrolls so that the first row matching str, ignoring case, sits about half a screen down,
 * clamped to the top; if nothing matches, the view does not move.
 */
public void ToString(String str)
{
  if(this.DataList == null)
    return;
  
  int sz = DataList.size();
  int ii;
  String ss;
  int yy = -1;
  for(ii=0; ii < sz; ii++)
  {
    ss = DataList.get(ii);
    if(ss.equalsIgnoreCase(str))
    {
      yy = ii;
      break;
    }
  }
  if(yy >= 0)
  {
    int hh = yy*ItemHeight;
    
      hh = hh - scr_height/2;
      if(hh < 0)
          hh = 0;
      TopY = hh;
      myPaint();
      postInvalidate();
      return;
    }
  
}
  //--------------------------------------------------------------------------------------------------------------------------------------------------------------

  public void ShowHint(Canvas cv)
  {
    ShowHintBase(cv,Hint);
   
  }
  //--------------------------------------------------------------------------------------------------------------------------------------------------------------

  public void ShowHintBase(Canvas cv,String ss)
  {
    // An empty hint draws nothing; otherwise the text is shown in a white box centred on the
    // screen, with 10 pixels of padding on each side.
    if(ss.equals("") == true)
      return;    
    
    Paint paint = new Paint();
    paint.setTextSize(15);
    Rect rect = new Rect();   
    paint.getTextBounds(ss,0,ss.length(),rect);
    
    
    int ww = rect.width() + 20;
    int hh = rect.height() + 20;
    
    int xx = scr_width - ww;
    xx = xx/2;
    
    int yy = scr_height - hh;
    yy = yy/2;
    paint.setColor(Color.WHITE);    
    cv.drawRect(xx,yy,xx+ww,yy+hh,paint);
    paint.setColor(Color.BLACK);    
    cv.drawText(ss,xx+10,yy+hh-10,paint);
  }
  //--------------------------------------------------------------------------------------------------------------------------------------------------------------  
  public void FreeBitmap(Bitmap bitmap)
  {    
    if(bitmap == null)
      return;
    
    if(bitmap.isRecycled() == false)
      bitmap.recycle();
    
    
  }
  //--------------------------------------------------------------------------------------------------------------------------------------------------------------  
  public void FreeBmp()
  {        
   // Recycled bitmaps can no longer be drawn, so this belongs after the view stops being shown.
   FreeBitmap(bmp_paper);
   FreeBitmap(bmp_back);   
   
   System.gc();
  }
 }
