/*
 * Draws a vertically scrolling list of setting rows into an off-screen bitmap, and draw() copies
 * that bitmap to the screen. Rows are string maps in DataList, built from tab-separated key=value
 * text. A press is tested first against the bottom button strip in ButtonList and then against a
 * row; inside a row it can hit the left check area or the right up and down arrows. A release
 * counts as a click only if the finger stayed within 10 px and the 150 ms timer has not yet
 * expired the press. Each change calls myPaint to repaint bmp_paper through cv, then
 * postInvalidate to show it. After each release a Handler runnable ticks every Timer_MS to ease
 * the list back into range or carry on a fling.
 */
package com.android.mfin2012;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SetView extends View {
	public Bitmap bm;
	public int bmp_Y;
	/**
	 * Total list height in px, DataList.size() * ItemHeight. Only ReSizeMaxY sets it, so call
	 * ReSizeMaxY after rows are added or removed. The runnable compares it with TopY to spring
	 * back at the bottom.
	 */
	public int MaxY;
	/**
	 * Last touch point. ACTION_MOVE takes each step from here and then stores the new point, so
	 * each event applies only its own movement.
	 */
	public int Bg_X;
	public int Bg_Y;

	Context v_context;

	public int scr_width;
	public int scr_height;

	public int Button_Left = 0;
	public int Button_Top = 0;
	public int Button_Height = 40;
	public int Button_Max_Width = 0;
	public int Button_Width = 10; 

	public String Text = "";

	/**
	 * Index into ButtonList hit on the last press, or -1 if none was hit.
	 */
	public int Button_Selected = -1;	
	
	public List<Map<String, Object>> ButtonList;

	public  int chk_w = 10;
	public int basewd = 10;
	/**
	 * Press point. It stays fixed during a drag and is used for the 10 px click slop.
	 */
	public int Bg_Down_X = 0;
	public int Bg_Down_Y = 0;
	private Timer timer = new Timer();
	
	/**
	 * Side of each square arrow icon and width of the right-hand hit zone. SetSize sets it to
	 * ItemHeight/2.
	 */
	public int bn_up_w = 10;

	/**
	 * Set by bn_selected on press and read on release to pick the action.
	 */
	public boolean bl_bn_chk = false;	
	public boolean bl_bn_up = false;
	public boolean bl_bn_down = false;
		

	public int home_x,chat_x,edit_x;
	public int home_y,chat_y,edit_y;
	public int edit_w;

	public Bitmap bmp_paper = null;
	public Bitmap bmp_back = null;
	public Bitmap bmp_map = null;
	public Bitmap bmp_up = null;
	public Bitmap bmp_down = null;
	public Bitmap bmp_icon;
	public int Color_Def_Idx = 0;

	public int Color_Def[] = { Color.rgb(153, 204, 51),
			Color.rgb(124, 252, 0) // 绿草
	};

	Canvas cv;

	public List<Map<String, Object>> DataList;

	/**
	 * Step of the most recent move. Move_List uses dltY as the starting fling speed.
	 */
	public int dltX = 0;
	public int dltY = 0;
	/**
	 * Scroll offset in px of the list top above the view top. A negative value means the list was
	 * pulled down past its first row.
	 */
	public int TopY = 0;
	
	public  int ItemHeight = 40;
	
	public boolean bl_scroll_x = false;
	public boolean bl_scroll_y = false;

	public int Timer_MS = 50; // 毫秒
	
	public int noop_height = 100;
	

	public int icon_width = 50;
	
	boolean bl_Size = false;

	
	public int selected_item = -1;
	public int selected_icon = -1;
	
	public boolean bl_mouse_down = false;
	public boolean bl_bmp_move = false;
	public boolean bmp_in_screen = false;
	
	/**
	 * Timer ticks counted since the press; Do_Bmp_Move reads it.
	 */
	public int mouse_down_times = 0;
	public int move_x = 0;
	public int move_y = 100;
	public int move_id = 0;
	
	public int Timer_Move_MS = 200; // 毫秒

	Handler handler = new Handler();
	
	/**
	 * Example: 5 rows at ItemHeight 40 give MaxY 200.
	 */
	public void ReSizeMaxY(){
		MaxY = DataList.size() * ItemHeight;
		bmp_Y = MaxY;
	}
	
	public void Clear(){
		ButtonList.clear();
		DataList.clear();
	}
	
	/**
	 * An empty string adds nothing and returns -1.
	 */
	public int Add(String str){
		if (str.equals("")){
			return -1;
		}
		return  AddTxt(str);
	}
 	
	/**
	 * Builds one row from tab-separated fields, e.g. "type=font\tnum=2" gives {type:"font",
	 * num:"2"}. A field with no '=' becomes a key with value "". A repeated key keeps its last
	 * value. Returns the new row's index.
	 */
	public int AddTxt(String str){
		int ll;
		int ii;
		String ssn,ssv;
		String[] ss = str.split("\t");
		ll = ss.length;
		Map<String, Object> itm = new HashMap<String, Object>();
		for (ii=0;ii<ll;ii++){
			ssn = Str_Left("=",ss[ii]);
			ssv = Str_Right("=",ss[ii]);
			itm.put(ssn,ssv);			
		}
		DataList.add(itm);	
		return DataList.size()-1;
	}

	/**
	 * Removes the last row only if it has a "page" key; otherwise the list stays unchanged.
	 */
	public void KillNextButton(){
		int nn = DataList.size();
		if (nn<1){
			return;
		}
		if (DataList.get(nn-1).get("page") == null){ return; }
		DataList.remove(nn-1);
	}
	
	/**
	 * Needs selected_item to index an existing row. A missing key gives "", and any value is
	 * turned into text by concatenation.
	 */
	public String Get_Selected_ID(String IDName){
		String ss = "";
		Map<String, Object> itm = DataList.get(selected_item);
		if (itm.get(IDName) != null){
			ss += itm.get(IDName);
		}
		return ss;
	}	
	
	public String Get_Button_Selected_ID(String IDName){
		String ss = "";
		if (Button_Selected<0){ return ""; }
		Map<String, Object> itm = ButtonList.get(Button_Selected);
		if (itm.get(IDName) != null){
			ss += itm.get(IDName);
		}
		return ss;
	}
	
	/**
	 * A row outside 0..size-1 gives "" instead of failing.
	 */
	public String Get_ID(String IDName, int row){
		String ss = "";
		if (row<0){
			return ss;
		}
		if (row>=DataList.size()){
			return ss;
		}
		Map<String, Object> itm = DataList.get(row);
		if (itm.get(IDName) != null){
			ss += itm.get(IDName);
		}
		return ss;
	}
	
	/**
	 * myPaint reads only "type", so rows added here show only arrows and separator lines.
	 */
	public void DataList_Add(String Name, String Dis, String com) {
		Map<String, Object> itm = new HashMap<String, Object>();
		itm.put("Name",Name);
		itm.put("Dis",Dis);
		itm.put("com",com);
		DataList.add(itm);
	}

	/**
	 * Runs on the Timer thread every 150 ms, not the UI thread. ACTION_DOWN resets the count, so
	 * the click expires on the 11th tick, about 1.5 to 1.65 s after the press, depending on the
	 * timer phase.
	 */
	public void Do_Bmp_Move(){
		/* a press held too long no longer counts as a click */
		if (bl_mouse_down){
			if (mouse_down_times>=10){
				bl_mouse_down = false;
				return;
			}
			mouse_down_times += 1;
		}
	}
	
	/**
	 * Toggles "chk" between "1" and "". Checking sets "num" to "1" only when it is empty, so an
	 * existing count is kept.
	 */
	public void Item_Set_Chk(){
		if (selected_item<0){ return; }
		Map<String, Object> itm = DataList.get(selected_item);
		String chk = "";
		if (itm.get("chk") != null){
			chk = ""+itm.get("chk");
		}
		if (chk.equalsIgnoreCase("1")){ chk = "";  }
		else{ chk = "1"; }
		itm.put("chk", chk);
		
		String num = "";
		if (itm.get("num") != null){
			num = ""+itm.get("num");
		}
		if (chk.equalsIgnoreCase("1")){
			/* 选中 */
			if (num.equalsIgnoreCase("")){
				itm.put("num","1");
			}
		}else{
			/*未选中，清除数量*/
			itm.put("num", "");
		}
		
		DataList.set(selected_item, itm);
		
		myPaint();
		Call_Invalidate();
	}
	
	/**
	 * dlt is +1 from the up arrow and -1 from the down arrow.
	 */
	public void Item_Set_Num(int dlt){
		if (selected_item<0){ return; }
		Map<String, Object> itm = DataList.get(selected_item);
		String type = "";
		if (itm.get("type") != null){
			type = ""+itm.get("type");
		}
		// Only font and button_height rows change a setting. Any other type returns without a
		// redraw. The font size stays at least 1, since the row heights are multiples of it.
		if (type.equalsIgnoreCase("font")){
			W_cli.fontsize = Math.max(1, W_cli.fontsize + dlt);
		}else if (type.equalsIgnoreCase("button_height")){
			W_cli.button_height += dlt;
		}else{
			return;
		}
		
		myPaint();
		Call_Invalidate();
	}
	
	/**
	 * Height in px of the bounds of one sample glyph at the given text size; a new Paint is made
	 * on each call.
	 */
	public int getFontHeight(int size){   
	    Paint paint = new Paint();  
	    paint.setTextSize(size);
	    Rect rc = new Rect();
	    paint.getTextBounds("家", 0, 1, rc);
	    return rc.height();
	}
	
	/**
	 * Baseline offset inside a row that centres a glyph vertically. Example: ItemHeight 40, glyph
	 * 16, basewd 10 give (40+16)/2 = 28, minus 10/8 = 1, result 27.
	 */
	public int getShowPo_Y(int size){
		int zh;
		int dh;
		zh = getFontHeight(size);
		dh = (ItemHeight + zh) / 2;
		return dh-basewd/8;		
	}

	/**
	 * Repaints the whole frame into cv. bmp_back, bmp_up and bmp_down must not be recycled yet.
	 */
	public void myPaint() {
		int ftsz;
		int vv, nn;
		String ss;
		int x1, x2;
		Map<String, Object> itm;
		int y1, y2;

		RectF dst;
		Rect src;
		int fsz = W_cli.fontsize;
		Paint paint = new Paint();

		src = new Rect();
		dst = new RectF();

		src.left = 0;
		src.top = 0;
		src.right = bmp_back.getWidth();
		src.bottom = bmp_back.getHeight();

		dst.left = 0;
		dst.top = 0;
		dst.right = cv.getWidth();
		dst.bottom = cv.getHeight();
		cv.drawBitmap(bmp_back, src, dst, paint);

		int ii;
		
		// Starts at the first visible row. Example: TopY 90, ItemHeight 40 give ii 2 and y1 -10, a
		// row cut off at the top. TopY -50 gives -1; the loop skips that with continue, and row 0
		// lands at y 50.
		ii = TopY / ItemHeight;
		int ddy01;
		nn = DataList.size();
	
		for (;ii<nn;ii++){
			if (ii<0){ continue; }
			if (nn<=0){ break; }
			
			y1 = ii * ItemHeight;
			y1 -= TopY;
			// Stops at the first row whose top is below the view.
			if (y1>=scr_height){ break; }

			itm = DataList.get(ii);			
			String type = "";
			if (itm.get("type") != null){ type = "" + itm.get("type"); }
			
			paint.setColor(Color.BLACK);			
			paint.setTextAlign(Paint.Align.CENTER);
			if (type.equalsIgnoreCase("font")){
				ftsz = fsz;
				ss = "字的大小";
				y2 = getShowPo_Y(fsz);
				y2 += y1;
				paint.setTextSize(ftsz);
				cv.drawText(ss, scr_width/2, y2, paint);				
			}else if (type.equalsIgnoreCase("button_height")){				
				ftsz = fsz;
				ss = "按钮高";
				
				// The sample button spans the middle half of the width.
				x1 = scr_width / 4;
				x2 = x1 + scr_width/2;
				
				// Centres the button in its row. Example: ItemHeight 40, button_height 30 give vv
				// 5, so the button covers y1+5 to y1+35.
				vv = ItemHeight-W_cli.button_height;
				vv /= 2;
				
				vv = y1+vv;
				y2 = vv + W_cli.button_height;
				PaintButton(cv, x1, vv, x2, y2, ss);
			}

			// The up arrow ends at the row's middle and the down arrow starts there. With bn_up_w
			// at ItemHeight/2 the two fill the row's right edge.
			ddy01 = ItemHeight/2;
			ddy01 -= bn_up_w;
			
			src.left = 0;
			src.top = 0;
			src.right = bmp_up.getWidth();
			src.bottom = bmp_up.getHeight();			
			dst.left = scr_width - bn_up_w;
			dst.top = y1 + ddy01;
			dst.right = dst.left + bn_up_w;
			dst.bottom = dst.top + bn_up_w;
			cv.drawBitmap(bmp_up, src, dst, paint);

			ddy01 = ItemHeight/2;
			dst.left = scr_width - bn_up_w;
			dst.top = y1 + ddy01;
			dst.right = dst.left + bn_up_w;
			dst.bottom = dst.top + bn_up_w;
			cv.drawBitmap(bmp_down, src, dst, paint);
			
			paint.setStrokeWidth(1);
			paint.setColor(Color.rgb(222, 211, 255));
			// Separator at each row's top; the last row also gets one at its bottom.
			cv.drawLine(0, y1, scr_width, y1, paint);
			if (ii==nn-1){
				paint.setColor(Color.rgb(222, 211, 255));
				cv.drawLine(0, y1+ItemHeight, scr_width, y1+ItemHeight, paint);				
			}
		}


		if (bl_bmp_move && bmp_in_screen){
			cv.drawBitmap(bm, move_x, move_y, paint);			
		}
	}
	
	/**
	 * Classifies a press inside the selected row: the left chk_w px mean check, and the right
	 * bn_up_w px mean up above the row's middle and down below it. Example: ItemHeight 80, TopY 0,
	 * row 2 give by 160, so my below 200 means up.
	 */
	public void bn_selected(int mx,int my){
		int by;
		bl_bn_chk = false;
		bl_bn_up = false;
		bl_bn_down = false;
		if (selected_item<0){ return; }

		if (mx >= 0 && mx <= chk_w) {
			bl_bn_chk = true;			
		}
		if (mx <= scr_width && mx >= scr_width - bn_up_w) {
			by = selected_item * ItemHeight - TopY;
			if (my<(ItemHeight/2)+by){
				bl_bn_up = true;	
			}else{
				bl_bn_down = true;
			}
		}
	}

	
	/**
	 * Returns true except when a release is a click on a "page" row or a bottom button.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		int nn;
		int dx, dy;
		int ddx,ddy;
		int x, y, action;

		action = event.getAction();

		if (action == MotionEvent.ACTION_DOWN) {			
			bl_mouse_down = true;
			dltX = 0;
			dltY = 0;
			mouse_down_times = 0;
			// Stops any running settle or fling, so it does not move the list under the finger.
			handler.removeCallbacks(runnable);

			Bg_Y = (int) event.getY();
			Bg_X = (int) event.getX();			
			Bg_Down_X = Bg_X;
			Bg_Down_Y = Bg_Y;
			
			// A button hit takes priority and clears the row selection.
			Button_Selected = Button_Selected(Bg_X, Bg_Y);
			if (Button_Selected>=0){
				selected_item = -1;
			}else{
				// Row index from content y. Example: Bg_Y 130, TopY 50, ItemHeight 60 give 180/60
				// = 3.
				nn = Bg_Y + TopY;
				nn /= ItemHeight;;
				if (nn>=0 && nn<DataList.size()){
					selected_item = nn;
				}else{
					selected_item = -1;
				}
				bn_selected(Bg_X, Bg_Y);
			}
			
			myPaint();
			postInvalidate();
		} else if (action == MotionEvent.ACTION_MOVE) {
			y = (int) event.getY(); // 向下，为正
			x = (int) event.getX(); // 向右为正
			
			ddx = x - Bg_Down_X;
			ddy = y - Bg_Down_Y;
			if (ddx < 0){ ddx = -ddx; }
			if (ddy < 0){ ddy = -ddy; }
			// Moving more than 10 px on either axis from the press point cancels the click.
			if (ddx>10 || ddy>10){
				bl_mouse_down = false;
			}
			
			// Drags at or below Button_Top slide the button strip sideways; drags above it scroll
			// the list.
			if ( y>=Button_Top ){
				dx = x - Bg_X;
				dltX = dx;
				Button_Left += dx;

				// Keeps the strip from moving more than 2 px past either screen edge.
				if (Button_Left + Button_Max_Width < 0) {
					Button_Left = -Button_Max_Width - 2;
				}
				if (Button_Left > scr_width) {
					Button_Left = scr_width + 2;
				}
				
				myPaint();
				postInvalidate();

				Bg_X = x;
			}else{		
				dy = y - Bg_Y;
				dltY = dy;
				// Dragging down gives a positive dy and lowers TopY, so the content follows the
				// finger.
				TopY -= dy;

				myPaint();
				postInvalidate();

				Bg_Y = y;
			}			
		} else if (action == MotionEvent.ACTION_UP) {
			// Starts the settle runnable on every release, clicks included.
			handler.postDelayed(runnable, Timer_MS);

			if (bl_mouse_down){
				if (selected_item>=0){
					if (bl_bmp_move && selected_item>=DataList.size()){ return true; }					
					// Rows with a non-empty "page" value end the click here, before the check and
					// arrow handling.
					if (!Get_Selected_ID("page").equals("")){ 
						playSoundEffect(SoundEffectConstants.CLICK);
						return false;
					}
					if (bl_bn_chk){
						playSoundEffect(SoundEffectConstants.CLICK);						 
						Item_Set_Chk();
					}					
					if (bl_bn_up){
						playSoundEffect(SoundEffectConstants.CLICK);
						Item_Set_Num(1);
					}					
					if (bl_bn_down){
						playSoundEffect(SoundEffectConstants.CLICK);
						Item_Set_Num(-1);
					}
					return true;
				}else if (Button_Selected>=0){
					playSoundEffect(SoundEffectConstants.CLICK);
					return false;
				}				
			}else{
				if (dltX > 10 || dltX < -10) {
					bl_scroll_x = true;
				}
			}
		}

		return true;
	}

	/**
	 * On each tick, fixes an overshoot above the top first, then a gap at the bottom, and
	 * otherwise carries on the fling.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (TopY<0){
				PopBack_List();
			}else if (MaxY-TopY < scr_height-noop_height){
				PopBackB_List();
			}else{
				Move_List();
			}
		}
		
		// Each tick takes back 9/10 of the shortfall. Example: shortfall 100 gives ww 90, and TopY
		// goes from 300 to 210. If TopY would go below 0, it is set to 0 and the animation stops.
		public void PopBackB_List(){
			int ww;
			ww = (scr_height-noop_height) - (MaxY-TopY);
			ww *= 9;
			ww /= 10;;
			TopY -= ww;
			if (TopY < 0){
				TopY = 0;
				myPaint();
				Call_Invalidate();
				handler.removeCallbacks(runnable);			
			}else if (ww<=3){
				handler.removeCallbacks(runnable);
			}else{
				myPaint();
				Call_Invalidate();
				handler.postDelayed(this, Timer_MS);
			}
			
		}
		public void PopBack_List(){
			// TopY is negative on this path, so ww is negative: each tick takes back 19/20 of
			// the overshoot, and TopY is set to 0 once less than 4 px of it would move.
			int ww = TopY;
			// Example: TopY -100 gives ww -95 and TopY -5. Next, -95/20 truncates to -4, so TopY
			// becomes -1. Then ww is 0, and TopY is set to 0.
			ww *= 19;
			ww /= 20;
			if (ww>=-3){
				TopY = 0;
				myPaint();
				Call_Invalidate();
				handler.removeCallbacks(runnable);			
			}else{
				TopY -= ww;
				myPaint();
				Call_Invalidate();
				handler.postDelayed(this, Timer_MS);
			}
		}
		
		// The fling slows by 3/4 each tick. Example: dltY 20 moves 15, 11, 8, 6 and 4 px, then
		// stops at 3, 44 px in all.
		public void Move_List(){
			int ww;
			dltY *= 3;
			dltY /= 4;
			ww = dltY;
			if (ww<0){ ww = -ww; }
			if (ww<=3){
				dltY = 0;	
				handler.removeCallbacks(runnable);			
			}else{
				TopY -= dltY;
				myPaint();
				Call_Invalidate();
				handler.postDelayed(this, Timer_MS);
			}
		}
	};

	/**
	 * Checks regions in order: home gives 0, chat gives 2, edit gives 1. Only a lower bound is
	 * tested on y.
	 */
	public int icon_selected(int mx,int my){
		if (mx >= home_x && mx <= home_x + icon_width && my >= home_y) {
			return 0;
		}
		if (mx >= chat_x && mx <= chat_x + icon_width && my >= chat_y) {
			return 2;
		}
		if (mx >= edit_x && mx <= edit_x + edit_w && my >= edit_y) {
			return 1;
		}
		
		return -1;
	}

	/**
	 * Sizes from the window's visible display frame, not from the view's own size. ItemHeight only
	 * grows, to at least a sixth of that height: 900 px gives 150. bmp_paper is recycled and
	 * rebuilt at full size, and cv must be rebuilt with it.
	 */
	public void SetSize(){
		int ww,hh;		
		Rect rect = new Rect();
		getWindowVisibleDisplayFrame(rect);
		hh = rect.bottom - rect.top;
		ww = rect.right - rect.left;
		
		scr_width = ww;
		scr_height = hh;
		
		noop_height = scr_height / 2;		
		
		hh = scr_height / 6;
		if (ItemHeight < hh){
			ItemHeight = hh;
			ReSizeMaxY();
		}
		
		
		Button_Height = basewd * 3;
		Button_Top = scr_height - Button_Height;

		Button_Width = scr_width / 3;
		
		chat_x = scr_width - icon_width;
		chat_y = home_y;

		edit_x = icon_width;
		edit_y = home_y+3;
		edit_w = scr_width - icon_width*2;

		chk_w = ItemHeight/2;
		bn_up_w = chk_w;
		
		FreeBitmap(bmp_paper);
		bmp_paper = Bitmap.createBitmap(scr_width, scr_height,
				Bitmap.Config.ARGB_8888);
		cv = new Canvas(bmp_paper);
		myPaint();
	}

	/**
	 * Runs SetSize once on the first draw, then copies the ready bitmap.
	 */
	public void draw(Canvas canvas) {
		if (!bl_Size){
			SetSize();
			bl_Size = true;
		}

		canvas.drawBitmap(bmp_paper, 0, 0, null);
	}

	public void Call_Invalidate() {
		postInvalidate();
	}
	
	/**
	 * A 20x20 placeholder bitmap lets cv exist before SetSize runs. Rows and buttons start at 4 *
	 * W_cli.word_width px tall. The timer first fires after 150 ms and then every 150 ms.
	 */
	public SetView(Context context) {
		super(context);
	
		v_context = context;
		
		bmp_back = BitmapFactory.decodeResource(getResources(), R.drawable.back);
		
		bmp_up = BitmapFactory.decodeResource(getResources(), R.drawable.arrowup);
		bmp_down = BitmapFactory.decodeResource(getResources(),R.drawable.arrowdown);
		
		DataList = new ArrayList<Map<String, Object>>();
		ButtonList = new ArrayList<Map<String, Object>>();

		bmp_paper = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		cv = new Canvas(bmp_paper);
		
		basewd = W_cli.word_width;
		
		Button_Height = basewd * 4;
		ItemHeight = basewd * 4;
		ReSizeMaxY();
		
		task = new TimerTask() {
			@Override
			public void run() {
				Do_Bmp_Move();
			}
		};
		timer.schedule(task, 150, 150); 
	}
	private TimerTask task;

	
	/**
	 * Example: "12" gives 12. "x" or null gives v, because the exception is caught.
	 */
	public int StrToIntDef(String str, int v) {
		int nn = 0;
		try {
			nn = Integer.valueOf(str);
		} catch (Exception e) {
			nn = v;
		}

		return nn;
	}

	/**
	 * Draws into the field cv, not a passed canvas. Lines go out from the band's middle, each step
	 * darker by vv per channel and clamped at 0. Example: height 40 gives ww 20 and vv 4, so the
	 * edges are 80 darker. Zero width or height draws nothing.
	 */
	public void PaintCylinder(int x1, int y1, int x2, int y2, int color,
			Paint paint) {
		int ii, vv, nn, ww;
		int clr, clg, clb;
		int bclr, bclg, bclb;
		if (x2 == x1) {
			return;
		}
		if (y2 == y1) {
			return;
		}
		clr = Color.red(color);
		clg = Color.green(color);
		clb = Color.blue(color);
		ww = (y2 - y1) / 2;
		if (ww < 1) {
			ww = 1;
		}

		paint.setStrokeWidth(1);
		vv = 80 / ww;
		if (vv < 1) {
			vv = 1;
		}
		for (ii = 0; ii <= ww; ii++) {
			// ------------------上---------------------
			nn = ii;
			bclr = clr - nn * vv;
			if (bclr < 0) {
				bclr = 0;
			}
			bclg = clg - nn * vv;
			if (bclg < 0) {
				bclg = 0;
			}
			bclb = clb - nn * vv;
			if (bclb < 0) {
				bclb = 0;
			}
			paint.setColor(Color.rgb(bclr, bclg, bclb));
			cv.drawLine(x1, y1 + ww - ii, x2, y1 + ww - ii, paint);

			// ------------------下---------------------
			bclr = clr - nn * vv;
			if (bclr < 0) {
				bclr = 0;
			}
			bclg = clg - nn * vv;
			if (bclg < 0) {
				bclg = 0;
			}
			bclb = clb - nn * vv;
			if (bclb < 0) {
				bclb = 0;
			}
			paint.setColor(Color.rgb(bclr, bclg, bclb));
			cv.drawLine(x1, y2 - ww + ii, x2, y2 - ww + ii, paint);
		}
	}


	/**
	 * "a=b=c" gives "a". If substr is absent, the whole string is returned.
	 */
	protected String Str_Left(String substr, String str) {
		String ss = str;
		int idx = str.indexOf(substr, 0);
		if (idx >= 0) {
			ss = str.substring(0, idx);
		}
		return ss;
	}

	/**
	 * "a=b=c" gives "b=c". If substr is absent, the result is "".
	 */
	protected String Str_Right(String substr, String str) {
		String ss = "";
		int ll = substr.length();
		int idx = str.indexOf(substr, 0);
		if (idx >= 0) {
			ss = str.substring(idx + ll);
		}
		return ss;
	}

	/**
	 * Scales the bitmap into ww by hh with corners of 6 px radius. SRC_IN keeps the source only
	 * where the rounded rectangle was filled, so the corners stay transparent.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int ww, int hh) {
		Bitmap output = Bitmap.createBitmap(ww, hh, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(0, 0, ww, hh);
		final float roundPx = 6;
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rectF, paint);
		return output;
	}

	/**
	 * Greedy wrap by character: when adding the next character would make the line at least ww
	 * wide, the line is stored and that character starts a new one. Each line keeps at least one
	 * character, so a character wider than ww gets its own line.
	 */
	public void Txt_To_List(String adv, List<String> lst, Paint paint,int ww) {
		int ii;
		int ll;
		char cc;
		String ss1,ss = "";
		Rect rect = new Rect();

		lst.clear();
		if (adv == null || adv.equals("")) {
			return;
		}

		ll = adv.length();
		for (ii = 0; ii < ll; ii++) {
			cc = adv.charAt(ii);
			ss1 = ss + cc;
			if (!ss.equals("")) {
				paint.getTextBounds(ss1, 0, ss1.length(), rect);
				if (rect.width() >= ww) {
					lst.add(ss);
					ss = "";
				}
			}
			ss += cc;
		}
		if (!ss.equals("")) {
			lst.add(ss);
		}
	}
	
	/**
	 * Buttons run left to right from Button_Left, each Button_Width wide with a 2 px gap, and y
	 * must be below Button_Top. Example: Button_Left 0, width 100 put button 1 at 102..202.
	 */
	public int Button_Selected(int x,int y){
		int ww;
		int left = Button_Left;		
		int rst = -1;
		Map<String, Object> map;
		
		for (int ii=0;ii<ButtonList.size();ii++){
			map = ButtonList.get(ii);
			ww = Button_Width;
			if (y>Button_Top){
				if (x>=left && x<=left+ww){
					rst = ii;
					break;
				}
			}
			left += ww + 2;					
		}
		
		return rst;
	}
	
	/**
	 * For each checked row, returns one CRLF line of no, name, price and num joined by tabs. It
	 * also rebuilds Text as "[no]name(price)num". Missing keys appear as "".
	 */
	public String GetText(){
		String txt = "";
		String no = "";
		String name = "";
		String price = "";
		String chk;
		String num;
		Map<String, Object> itm;
		Text = "";
		
		for (int ii=0;ii<DataList.size();ii++){
			itm = DataList.get(ii);		
			chk = "";
			if (itm.get("chk") != null){
				chk = ""+itm.get("chk");
			}
			if (chk.equalsIgnoreCase("1")){			
				no = "";
				if (itm.get("no") != null){
					no = ""+itm.get("no");
				}
				name = "";
				if (itm.get("name") != null){
					name = ""+itm.get("name");
				}
				price = "";
				if (itm.get("price") != null){
					price = ""+itm.get("price");
				}
				num = "";
				if (itm.get("num") != null){
					num = ""+itm.get("num");
				}
				txt += no+"\t"+name+"\t"+price+"\t"+num +"\r\n";
				
				Text += "["+no+"]"+name+"("+price+")"+num+"\r\n";
			}
		}
		
		return txt;
	}
	
	/**
	 * Null or already-recycled bitmaps are skipped.
	 */
	public void FreeBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}
	
	/**
	 * A cancelled Timer cannot be rescheduled. After this, myPaint and draw must not run, because
	 * their bitmaps are recycled.
	 */
	public void FreeBmp(){
		timer.cancel();
		FreeBitmap(bmp_paper);
		FreeBitmap(bmp_back);
		FreeBitmap(bmp_map);		
		FreeBitmap(bmp_up);
		FreeBitmap(bmp_down);
		
		System.gc();
	}

	/**
	 * Raised-button look: a light face, white outer top and left edges, and dark outer bottom and
	 * right edges, with paler lines inside them. The caption baseline is y1-1+(height+zh)/2.
	 * Example: y1 100, y2 140, zh 16 give 127.
	 */
	public void PaintButton(Canvas cv, int x1, int y1, int x2, int y2, String caption){		
		Paint paint = new Paint();
		paint.setStrokeWidth(1);

		// ==================背景===================
		paint.setColor(Color.rgb(236, 236, 216));
		Rect rect = new Rect();
		rect.left = x1;
		rect.top = y1;
		rect.right = x2;
		rect.bottom = y2;
		cv.drawRect(rect, paint);

		// ==================三上 (白 w=1)==================
		paint.setColor(Color.WHITE);
		cv.drawLine(x1, y2, x1, y1, paint);
		cv.drawLine(x1, y1, x2 - 1, y1, paint);

		// ==================三下 ==================
		paint.setColor(Color.rgb(113, 111, 100));
		cv.drawLine(x2 - 1, y1, x2 - 1, y2 - 1, paint);
		cv.drawLine(x2 - 1, y2 - 1, x1, y2 - 1, paint);

		// ==================四中 ==================
		paint.setColor(Color.rgb(241, 239, 226));// 更白
		cv.drawLine(x1 + 1, y2 - 2, x1 + 1, y1 + 1, paint);
		cv.drawLine(x1 + 1, y1 + 1, x2 - 2, y1 + 1, paint);

		// ==================四下==================
		paint.setColor(Color.rgb(172, 168, 153));
		cv.drawLine(x2 - 2, y1 + 1, x2 - 2, y2 - 2, paint);
		cv.drawLine(x2 - 2, y2 - 2, x1 + 1, y2 - 2, paint);

		// ==================文字===================
		int zh;
		paint.setColor(Color.BLACK);
		paint.setTextSize(W_cli.fontsize);
		paint.setTextAlign(Paint.Align.CENTER);
		
		paint.getTextBounds(caption, 0, caption.length(), rect);
		zh = rect.height();
		
		paint.setStrokeWidth(0);
		cv.drawText(caption, (x2 - x1) / 2 + x1, y1 - 1 + (y2 - y1+zh) / 2, paint);
	}
}
