/*
 * A custom Android view that draws eight category buttons in two rows above a scrolling list of
 * accounting menu entries. It paints everything into offscreen bitmaps, which draw() then copies
 * to the screen. SetSize runs once on the first draw: it measures the window, lays out the
 * buttons, and allocates the bitmaps. myPaint renders the list through cv into bmp_paper, then
 * composites that bitmap and the buttons through cv1 into bmp_paper1. Touches select entries,
 * switch menus through SetMenu, and drag TopY. On release, a Handler-driven Runnable keeps the
 * list flinging with decay or eases it back within bounds.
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

public class View_Menu extends View {

	public int scr_width, scr_height;
	/**
	 * Half the screen height, set in SetSize; the runnable keeps at least scr_height - noop_height
	 * pixels of content in view below TopY.
	 */
	public int noop_height = 0;
	public int ItemHeight = 28, Button_Width = 50, Button_Height = 25,	FontSize = 12;
	public Bitmap bmp_paper = null, bmp_paper1 = null, bmp_back = null;
	Context v_context;
	/**
	 * Screen position of the list bitmap; SetSize puts book_top just below the two button rows.
	 */
	public int book_left = 0, book_top = 52;
	/**
	 * cv draws into bmp_paper (the list area) and cv1 into bmp_paper1 (the full-screen composite).
	 * Both are null until SetSize runs, so myPaint must not be called before the first draw().
	 */
	Canvas cv, cv1;
	/**
	 * Total content height in pixels, DataList.size() times ItemHeight.
	 */
	public int MaxY;
	/**
	 * TopY is the list's scroll offset; positive values move content up. Bg_Y is the previous
	 * touch y used for drag steps, Last_MX/Last_MY keep the down point for the tap test, and dltY
	 * holds the last drag step as fling speed.
	 */
	public int TopY = 0, Bg_X, Bg_Y, Last_MX = 0, Last_MY = 0, dltY;
	/**
	 * Index into DataList, or -1 when no entry is selected.
	 */
	public int selected_item = 1;
	public int selected_button = -1;
	public int Timer_MS = 200;
	/**
	 * True from ACTION_DOWN until the finger strays more than 10 px; only then does a release
	 * count as a tap.
	 */
	public boolean bl_mouse_down = false;
	public Bitmap bmp_p0,bmp_p1,bmp_p2,bmp_p3,bmp_p4,bmp_p5,bmp_p6,bmp_p7,bmp_p8,bmp_p9,bmp_p10;

	/**
	 * Per-button edges, hover and pressed flags, and two caption lines; button index i corresponds
	 * to SetMenu(i + 1).
	 */
	int[] bn_x1 = new int[8];
	int[] bn_x2 = new int[8];
	int[] bn_y1 = new int[8];
	int[] bn_y2 = new int[8];
	boolean[] bn_sel = new boolean[8];
	boolean[] bn_down = new boolean[8];
	String[] bn_caption1 = new String[8];
	String[] bn_caption2 = new String[8];

	/**
	 * Makes draw() run SetSize only once, when the window frame can be measured.
	 */
	boolean bl_Size = false;

	/**
	 * Each entry maps the keys "Name", "Icon" and "ComStr" to strings.
	 */
	public List<Map<String, String>> DataList = new ArrayList<Map<String, String>>();

	public View_Menu(Context context) {
		super(context);
		v_context = context;

		bmp_back = BitmapFactory.decodeResource(getResources(), R.drawable.back);
		// Icons p0 to p10 are looked up by the codes "0" to "10" in GetBitmap.
		bmp_p0 = BitmapFactory.decodeResource(getResources(), R.drawable.p0);
		bmp_p1 = BitmapFactory.decodeResource(getResources(), R.drawable.p1);
		bmp_p2 = BitmapFactory.decodeResource(getResources(), R.drawable.p2);
		bmp_p3 = BitmapFactory.decodeResource(getResources(), R.drawable.p3);
		bmp_p4 = BitmapFactory.decodeResource(getResources(), R.drawable.p4);
		bmp_p5 = BitmapFactory.decodeResource(getResources(), R.drawable.p5);
		bmp_p6 = BitmapFactory.decodeResource(getResources(), R.drawable.p6);
		bmp_p7 = BitmapFactory.decodeResource(getResources(), R.drawable.p7);
		bmp_p8 = BitmapFactory.decodeResource(getResources(), R.drawable.p8);
		bmp_p9 = BitmapFactory.decodeResource(getResources(), R.drawable.p9);
		bmp_p10 = BitmapFactory.decodeResource(getResources(), R.drawable.p10);
		
		bn_caption2[0] = "期初";
		// Only caption2 is filled in, so each button shows one centred line.
		bn_caption1[0] = "";
		bn_caption2[1] = "凭证";
		bn_caption1[1] = "";
		bn_caption2[2] = "帐簿";
		bn_caption1[2] = "";
		bn_caption2[3] = "报表";
		bn_caption1[3] = "";
		bn_caption2[4] = "工资";
		bn_caption1[4] = "";
		bn_caption2[5] = "固定资产";
		bn_caption1[5] = "";
		bn_caption2[6] = "其他";
		bn_caption1[6] = "";
		bn_caption2[7] = "期末";
		bn_caption1[7] = "";

		// The starting list is Menu0, which no button reaches through SetMenu.
		Menu0();

	}

	public void ReSizeMaxY() {
		// Example: 11 entries at ItemHeight 28 give MaxY 308.
		MaxY = DataList.size() * ItemHeight;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			bl_mouse_down = true;
			// Stops any running fling or bounce so the finger takes over the list.
			handler.removeCallbacks(runnable);
			dltY = 0;
			Bg_Y = (int) event.getY();
			Bg_X = (int) event.getX();
			Last_MX = Bg_X;
			Last_MY = Bg_Y;

			if (MouseInBookList(Bg_X, Bg_Y)) {
				// Converts the touch to a row: y within the list bitmap plus TopY, divided by the
				// row height. With TopY 40, Bg_Y 150, book_top 52 and ItemHeight 28,
				// (40+150-52)/28 = 4.
				int nn = TopY + Bg_Y - book_top;
				nn = nn / ItemHeight;
				if (nn >= 0 && nn < DataList.size()) {
					selected_item = nn;
				} else {
					selected_item = -1;
				}
				myPaint();
				this.postInvalidate();

			} else {
				// A press outside the list clears the selection; if it hits a button, only that
				// button is marked pressed.
				selected_item = -1;
				int bn = MouseInButton(Bg_X, Bg_Y);
				if (bn >= 0) {
					Button_Down_Clear();
					bn_down[bn] = true;
					myPaint();
					this.postInvalidate();
				}
			}
		} else if (action == MotionEvent.ACTION_MOVE) {
			int xx, yy, dx,dy;
			xx = (int) (event.getX());
			yy = (int) (event.getY());
			dx = xx - Last_MX;
			dy = yy - Last_MY;
			// Tap tolerance: movement of more than 10 px on either axis from the down point turns
			// the gesture into a drag.
			if (dx < 0)
				dx = -dx;
			if (dy < 0)
				dy = -dy;
			if(dx>10||dy>10)
			{
				bl_mouse_down = false;
			}

			// Scrolls only while the finger is inside the list. Bg_Y is updated each move, so dy
			// is the step since the last event, and dltY keeps it as fling speed.
			if (MouseInBookList((int) event.getX(), (int) event.getY())) {
				int y = (int) event.getY();
				dy = y - Bg_Y;
				dltY = dy;
				// Dragging down (dy > 0) lowers TopY and reveals earlier rows.
				TopY -= dy;
				myPaint();
				this.postInvalidate();
				Bg_Y = y;
			}
		} else if (action == MotionEvent.ACTION_UP) {
			// Starts the runnable after Timer_MS to continue a fling or bounce back from
			// overscroll.
			handler.postDelayed(runnable, Timer_MS);

			if (bl_mouse_down) {
				// A tap on a button loads that button's menu, index + 1, and repaints.
				selected_button = MouseInButton((int) event.getX(), (int) event.getY());
				if (this.selected_button >= 0) {
					playSoundEffect(SoundEffectConstants.CLICK);
					SetMenu(selected_button+1);
					RePaint();
					return true;
				}
				// A tap on a list entry returns false, unlike every other path; the entry stays in
				// selected_item for Selected_ComStr.
				if (selected_item >= 0) {
					playSoundEffect(SoundEffectConstants.CLICK);
					return false;
				}
			}

		}
		return true;
	}

	public void myPaint() {
		Paint paint = new Paint();
		List<Rect> rt = new ArrayList<Rect>();
		Rect src = new Rect();
		Rect dst = new Rect();
		RectF rf = new RectF();

		paint.setTextSize(FontSize);
		// Measures one CJK glyph to centre text in a row. With ItemHeight 28 and glyph height 12,
		// the baseline sits 14 - 2 + 6 = 18 px below the row top.
		paint.getTextBounds("家", 0, 1, src);
		int zh = src.height();

		int dy = ItemHeight / 2 - 2 + zh / 2;
		cv1.drawColor(Color.rgb(64, 12, 33));

		src.left = 0;
		src.top = 0;
		src.right = bmp_back.getWidth();
		src.bottom = bmp_back.getHeight();
		dst.left = 0;
		dst.top = 0;
		dst.right = cv.getWidth();
		dst.bottom = cv.getHeight();
		// The background image is stretched over the whole list bitmap.
		cv.drawBitmap(bmp_back, src, dst, paint);

		String name, icon;
		int nn;
		// Starts at the first row visible at TopY. Negative indices, which occur when overscrolled
		// above the top, are skipped, and the loop stops at the first row whose top is past
		// scr_height.
		int ii = TopY / ItemHeight;
		nn = DataList.size();
		for (; ii < nn; ii++) {
			if (ii < 0)
				continue;
			int y = ii * ItemHeight;
			y = y - TopY;
			if (y >= scr_height)
				break;
			Map<String, String> itm = DataList.get(ii);
			// Concatenating with "" turns a missing key into the text "null", so drawText and
			// GetBitmap never receive null.
			name = "" + itm.get("Name");
			icon = "" + itm.get("Icon");

			paint.setTextSize(FontSize);

			// The selected row gets a translucent green band (alpha 64) under its text.
			if (ii == selected_item) {
				paint.setColor(Color.rgb(122, 222, 133));
				paint.setAlpha(64);
				cv.drawRect(0, y, scr_width, y + ItemHeight, paint);
			}

			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(0);
			paint.setColor(Color.BLACK);
			paint.setTextAlign(Align.LEFT);
			// Text begins just right of the icon square, which spans x 2 to ItemHeight.
			cv.drawText(name, ItemHeight + 3, y + dy, paint);

			// Icon codes GetBitmap does not know yield null, and the row is drawn without an icon.
			Bitmap bmp_icon = GetBitmap(icon);
			if (bmp_icon != null) {
				src.left = 0;
				src.top = 0;
				src.right = bmp_icon.getWidth();
				src.bottom = bmp_icon.getHeight();
				dst.left = 2;
				dst.top = y + 2;
				dst.right = ItemHeight;
				dst.bottom = y + ItemHeight - 2;
				cv.drawBitmap(bmp_icon, src, dst, paint);
			}

		}
		// Footer drawn over the list with a shadow. nn is 5 px above the bitmap's bottom: the unit
		// name sits two small-font lines higher, the period on the left and the operator on the
		// right.
		nn = cv.getHeight() - 5;
		ii = cv.getWidth();
		paint.setColor(Color.WHITE);
		paint.setShadowLayer(3, 3, 3, 0xFF333333);

		paint.setTextAlign(Align.LEFT);
		paint.setTextSize(W_cli.fontsize_small);
		cv.drawText("单位:" + W_cli.SYS_User, 0, nn - W_cli.font_h_small - W_cli.font_h_small, paint);
		paint.setTextAlign(Align.RIGHT);
	
		cv.drawText("操作员:" + W_cli.SYS_Operator, ii, nn, paint);
		paint.setTextAlign(Align.LEFT);
		cv.drawText("期间:" + String.valueOf(W_cli.SYS_Period), 0, nn, paint);

		// Composites the finished list below the buttons; this must come after the list drawing,
		// because cv1 receives bmp_paper as it is at this moment.
		cv1.drawBitmap(bmp_paper, book_left, book_top, null);
		myPaint_Button1S();

	}

	public void myPaint_Button1S() {
		for (int ii = 0; ii < 8; ii++) {
			myPaint_Button1(bn_x1[ii], bn_y1[ii], bn_x2[ii], bn_y2[ii],
					bn_caption1[ii], bn_caption2[ii], bn_sel[ii], bn_down[ii]);
		}
	}

	public boolean MouseInBookList(int mx, int my) {
		// Bounds are inclusive and use bmp_paper's size, so the test is only valid after SetSize.
		if (mx >= book_left && mx <= book_left + bmp_paper.getWidth()
				&& my >= book_top && my <= book_top + bmp_paper.getHeight()) {
			return true;
		} else {
			return false;
		}
	}

	public int MouseInButton(int mx, int my) {
		// Returns the first button whose inclusive rectangle contains the point. The 2 px gaps
		// between buttons hit none and give -1.
		for (int ii = 0; ii < 8; ii++) {
			if (mx >= bn_x1[ii] && mx <= bn_x2[ii] && my >= bn_y1[ii]
					&& my <= bn_y2[ii]) {
				return ii;
			}
		}
		return -1;
	}

	public void Button_Down_Clear() {
		for (int ii = 0; ii < 8; ii++) {
			bn_down[ii] = false;
		}
	}

	public void myPaint_Button1(int x1, int y1, int x2, int y2, String caption1,
			String caption2, boolean sel, boolean down) {
		// 按钮风格:x1,y1起始坐标,x2,y2终止坐标,caption标题,sel鼠标在按钮上,down是否按下
		Rect rc = new Rect();
		Paint paint = new Paint();

		// 背景 /////
		if (down) {
			paint.setColor(Color.rgb(220, 255, 222));
		} else if (sel) {
			paint.setColor(Color.rgb(120, 255, 222));
		} else {
			paint.setColor(Color.rgb(200, 211, 222));
		}
		cv1.drawRect(x1, y1, x2, y2, paint);
		paint.setTextSize(FontSize);
		paint.setColor(Color.BLACK);
		paint.getTextBounds("家", 0, 1, rc);
		int zh = rc.height();

		// 框 ////////////
		cv1.drawLine(x1, y1, x2, y1, paint);
		cv1.drawLine(x1, y1, x1, y2, paint);
		cv1.drawLine(x2, y1, x2, y2, paint);
		cv1.drawLine(x1, y2, x2, y2, paint);

		// 标题 ///
		paint.setTextAlign(Align.CENTER);
		paint.setStyle(Paint.Style.FILL);
		int xx = x2 - x1;
		xx = xx / 2 + x1;

		// hh totals the glyph heights of the non-empty captions, and half the leftover height
		// becomes the bottom margin. With y1 0, y2 30 and one caption of height 12, dh is 18, hh1
		// is 9, and the baseline lands at 30 - 9 - 1 = 20.
		int hh = 0;
		if (caption1 != null && !caption1.equals(""))
			hh = hh + zh;
		if (caption2 != null && !caption2.equals(""))
			hh = hh + zh;
		int dh = y2 - y1 - hh;
		int hh1 = dh / 2;

		if (caption2 != null && !caption2.equals("")) {
			cv1.drawText(caption2, xx, y2 - hh1 - 1, paint);
			// caption1, if present, sits one glyph height above caption2.
			hh1 = hh1 + zh;
		}
		if (caption1 != null && !caption1.equals("")) {
			cv1.drawText(caption1, xx, y2 - hh1 - 1, paint);
		}

		// 框边是否有光

		if (sel || down) {
			paint.setColor(Color.BLACK);
		} else {
			paint.setColor(Color.WHITE);
		}
		cv1.drawLine(x1 + 1, y1 + 1, x2 - 1, y1 + 1, paint);
		cv1.drawLine(x1 + 1, y1 + 1, x1 + 1, y2 - 1, paint);
		if (sel) {
			paint.setColor(Color.WHITE);
		} else {
			paint.setColor(Color.BLACK);
		}
		cv1.drawLine(x2 - 1, y1 + 1, x2 - 1, y2 - 1, paint);
		cv1.drawLine(x1 + 1, y2 - 1, x2, y2 - 1, paint);
	}

	public void SetSize() {
		Rect rect=new Rect();
		// Uses the part of the window not covered by system decorations as the screen size.
		getWindowVisibleDisplayFrame(rect);
		int hh = (rect.bottom - rect.top);
		int ww = (rect.right-rect.left);
		scr_width = ww;
		scr_height = hh;
		noop_height = hh / 2;
		FontSize = W_cli.fontsize;
		Button_Width = 80;
		Button_Height = W_cli.button_height;
		// Row height is three times W_cli.word_width.
		ItemHeight = W_cli.word_width * 3;
		book_top = Button_Height + Button_Height + 2;
		ReSizeMaxY();

		// Recycles the old bitmaps before allocating new ones. The list bitmap is the screen
		// height minus two button heights.
		FreeBitmap(bmp_paper);
		FreeBitmap(bmp_paper1);
		bmp_paper1 = Bitmap.createBitmap(scr_width, scr_height,
				Config.ARGB_8888);
		cv1 = new Canvas(bmp_paper1);
		bmp_paper = Bitmap.createBitmap(scr_width, scr_height - Button_Height
				- Button_Height, Config.ARGB_8888);
		cv = new Canvas(bmp_paper);

		// Four columns of scr_width/4, each button 2 px narrower to leave a gap. Row 0 starts at y
		// 0 and row 1 at hh+2; at width 480, button 0 spans x 0 to 118.
		ww = scr_width / 4;
		hh = Button_Height;
		bn_x1[0] = book_left;
		bn_x2[0] = bn_x1[0] + ww - 2;
		bn_y1[0] = 0;
		bn_y2[0] = bn_y1[0] + hh;
		bn_sel[0] = false;
		bn_x1[1] = book_left + ww;
		bn_x2[1] = bn_x1[1] + ww - 2;
		bn_y1[1] = 0;
		bn_y2[1] = bn_y1[1] + hh;
		bn_sel[1] = false;
		bn_x1[2] = book_left + ww + ww;
		bn_x2[2] = bn_x1[2] + ww - 2;
		bn_y1[2] = 0;
		bn_y2[2] = bn_y1[2] + hh;
		bn_sel[2] = false;
		bn_x1[3] = book_left + ww + ww + ww;
		bn_x2[3] = bn_x1[3] + ww - 2;
		bn_y1[3] = 0;
		bn_y2[3] = bn_y1[3] + hh;
		bn_sel[3] = false;
		bn_x1[4] = book_left;
		bn_x2[4] = bn_x1[4] + ww - 2;
		bn_y1[4] = hh + 2;
		bn_y2[4] = bn_y1[4] + hh;
		bn_sel[4] = false;
		bn_x1[5] = book_left + ww;
		bn_x2[5] = bn_x1[5] + ww - 2;
		bn_y1[5] = hh + 2;
		bn_y2[5] = bn_y1[5] + hh;
		bn_sel[5] = false;
		bn_x1[6] = book_left + ww + ww;
		bn_x2[6] = bn_x1[6] + ww - 2;
		bn_y1[6] = hh + 2;
		bn_y2[6] = bn_y1[6] + hh;
		bn_sel[6] = false;
		bn_x1[7] = book_left + ww + ww + ww;
		bn_x2[7] = bn_x1[7] + ww - 2;
		bn_y1[7] = hh + 2;
		bn_y2[7] = bn_y1[7] + hh;
		bn_sel[7] = false;
		Button_Down_Clear();
		myPaint();
	}

	@Override
	public void draw(Canvas canvas) {
		// Layout is deferred to the first draw; draw() itself only copies the composite, and all
		// painting happens in myPaint.
		if (!bl_Size) {
			SetSize();
			bl_Size = true;
		}
		canvas.drawBitmap(bmp_paper1, 0, 0, null);
	}

	public void Call_Invalidate() {
		this.postInvalidate();
	}

	public void DataList_Add(String Name, String Icon, String ComStr) {
		// Selected_ComStr falls back to Name when ComStr is empty, which holds for every entry
		// added here.
		Map<String, String> itm = new HashMap<String, String>();
		itm.put("Name", Name);
		itm.put("Icon", Icon);
		itm.put("ComStr", ComStr);
		DataList.add(itm);
	}

	public void Menu1() {
		DataList.clear();
		DataList_Add("期间选择", "8", "");
		DataList_Add("会计科目", "6", "");
		DataList_Add("科目期初数", "4", "");
		DataList_Add("摘要设置", "4", "");
		DataList_Add("结算方式设置", "4", "");
		DataList_Add("现金流量科目设置", "4", "");
		DataList_Add("往来单位设置", "4", "");
		DataList_Add("商品设置", "4", "");
		DataList_Add("项目设置", "4", "");
		DataList_Add("部门设置", "4", "");
		DataList_Add("员工设置", "4", "");
		ReSizeMaxY();
	}

	public void Menu2() {
		DataList.clear();
		// W_cli.SYS_OnePZ chooses between one generic voucher entry and three separate ones
		// (receipt, payment, transfer); Menu0 makes the same choice.
		if (W_cli.SYS_OnePZ) {
			DataList_Add("录入凭证", "6", "");
		} else {
			DataList_Add("录入收款凭证", "6", "");
			DataList_Add("录入付款凭证", "6", "");
			DataList_Add("录入转帐凭证", "6", "");
		}
		DataList_Add("凭证汇总表", "5", "");
		DataList_Add("凭证列表", "8", "");
		DataList_Add("会计分录序时簿", "8", "");
		ReSizeMaxY();
	}

	public void Menu3() {
		DataList.clear();
		DataList_Add("总帐", "5", "");
		DataList_Add("现金日记帐", "5", "");
		DataList_Add("银行存款日记帐", "7", "");
		DataList_Add("三栏式明细帐", "9", "");
		DataList_Add("数量金额明细帐", "5", "");
		DataList_Add("外币金额明细帐", "5", "");
		DataList_Add("多栏式明细帐", "7", "");
		DataList_Add("项目多栏帐", "7", "");
		DataList_Add("部门多栏帐", "7", "");
		DataList_Add("员工多栏帐", "7", "");
		DataList_Add("现金流量科目明细表", "7", "");
		ReSizeMaxY();
	}

	public void Menu4() {
		DataList.clear();
		DataList_Add("资产负债表", "6", "");
		DataList_Add("利润表", "2", "");
		DataList_Add("现金流量表", "3", "");
		DataList_Add("合并报表", "3", "");
		DataList_Add("科目余额表", "3", "");
		DataList_Add("试算平衡表", "3", "");
		DataList_Add("商品汇总表", "3", "");
		DataList_Add("往来帐款汇总表", "3", "");
		DataList_Add("项目汇总表", "3", "");
		DataList_Add("部门汇总表", "3", "");
		DataList_Add("员工汇总表", "3", "");
		ReSizeMaxY();
	}

	public void Menu5() {
		DataList.clear();
		DataList_Add("工资项目定义", "6", "");
		DataList_Add("录入工资表", "4", "");
		DataList_Add("工资表汇总表", "4", "");
		DataList_Add("打印工资表", "4", "");
		DataList_Add("打印工资条", "4", "");
		DataList_Add("工资费用分配设置", "4", "");
		ReSizeMaxY();
	}

	public void Menu6() {
		DataList.clear();
		DataList_Add("固定资产类型", "6", "");
		DataList_Add("录入固定资产卡片", "2", "");
		DataList_Add("提取折旧", "3", "");
		DataList_Add("固定资产一览表", "5", "");
		DataList_Add("折旧费用分配设置", "5", "");
		ReSizeMaxY();
	}

	public void Menu7() {
		DataList.clear();
		DataList_Add("修改密码", "5", "");
		DataList_Add("更换操作员", "5", "");
		DataList_Add("设置操作员及权限", "5", "");
		DataList_Add("导出帐套", "5", "");
		DataList_Add("导出到Excel", "5", "");
		ReSizeMaxY();
	}

	public void Menu8() {
		DataList.clear();
		DataList_Add("本期损益结转", "5", "");
		DataList_Add("工资费用结转", "5", "");
		DataList_Add("固定资产折旧费用结转", "5", "");
		DataList_Add("自动凭证转帐", "5", "");
		DataList_Add("凭证导出", "5", "");
		DataList_Add("期末结转", "5", "");
		ReSizeMaxY();
	}

	public void Menu0() {
		DataList.clear();
		DataList_Add("选择期间", "3", "");
		DataList_Add("修改会计科目", "2", "");
		DataList_Add("修改科目期初数", "5", "");
		if (W_cli.SYS_OnePZ) {
			DataList_Add("录入凭证", "6", "");
		} else {
			DataList_Add("录入收款凭证", "6", "");
			DataList_Add("录入付款凭证", "6", "");
			DataList_Add("录入转帐凭证", "6", "");
		}
		DataList_Add("查看帐簿", "8", "");
		DataList_Add("查看报表", "8", "");
		DataList_Add("期末结转", "9", "");
		ReSizeMaxY();
	}

	public void SetMenu(int id) {
		// Ids 1 to 8 load Menu1 to Menu8; any other id leaves DataList unchanged. TopY and the
		// selection are not reset, and no repaint happens here.
		if (id == 1) {
			Menu1();
		} else if (id == 2) {
			Menu2();
		} else if (id == 3) {
			Menu3();
		} else if (id == 4) {
			Menu4();
		} else if (id == 5) {
			Menu5();
		} else if (id == 6) {
			Menu6();
		} else if (id == 7) {
			Menu7();
		} else if (id == 8) {
			Menu8();
		}
	}

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Checks top overscroll first, then bottom overscroll, and otherwise continues the
			// fling. Each helper reschedules itself every Timer_MS until it settles.
			if (TopY < 0) {
				PopBack_List();
				return;
			}
			// Bottom overscroll means the content below TopY is shorter than scr_height -
			// noop_height.
			if (MaxY - TopY < scr_height - noop_height) {
				PopBackB_List();
				return;
			}
			Move_List();
		}
		
		public void PopBackB_List() {
			// Closes 90% of the shortfall per tick. With scr_height 800, noop_height 400, MaxY 308
			// and TopY 200, ww = 292 → 262, and TopY becomes -62, which the next lines clamp to 0.
			int ww = scr_height - noop_height - MaxY + TopY;
			ww = (ww * 9) / 10;
			TopY = TopY - ww;

			if (TopY < 0) {
				TopY = 0;
				myPaint();
				Call_Invalidate();
				handler.removeCallbacks(runnable);
			} else if (ww <= 3) {
				handler.removeCallbacks(runnable);
			} else {
				myPaint();
				Call_Invalidate();
				handler.postDelayed(this, Timer_MS);
			}

		}

		public void PopBack_List() {
			int ww = TopY;
			// Moves TopY 95% of the way back to 0 per tick, with integer division. From -100: ww
			// is -95 and TopY becomes -5, then ww is -4 and TopY -1, then ww is 0, which snaps
			// TopY to 0.
			ww = (ww * 19) / 20;
			if (ww >= -3) {
				TopY = 0;
				myPaint();
				Call_Invalidate();
				handler.removeCallbacks(runnable);
			} else {
				TopY = TopY - ww;
				myPaint();
				Call_Invalidate();
				handler.postDelayed(this, Timer_MS);
			}
		}

		public void Move_List() {
			// The fling speed decays by a quarter per tick. From 20, the steps are 15, 11, 8, 6
			// and 4, and it stops at 3, having scrolled 44 px.
			dltY = (dltY * 3) / 4;
			int ww = dltY;
			if (ww < 0)
				ww = -ww;
			if (ww <= 3) {
				dltY = 0;
				handler.removeCallbacks(runnable);
			} else {
				TopY -= dltY;
				myPaint();
				Call_Invalidate();
				handler.postDelayed(this, Timer_MS);
			}

		}

	};

	/**
	 * Runs the scroll runnable on the thread that created the view.
	 */
	Handler handler = new Handler();

	public Bitmap GetBitmap(String icon)
	{

		// Maps the codes "0" to "10" to the preloaded icons; anything else returns null.
		if (icon.equalsIgnoreCase("0"))return bmp_p0;
		if (icon.equalsIgnoreCase("1"))return bmp_p1;
		if (icon.equalsIgnoreCase("2"))return bmp_p2;
		if (icon.equalsIgnoreCase("3"))return bmp_p3;
		if (icon.equalsIgnoreCase("4"))return bmp_p4;
		if (icon.equalsIgnoreCase("5"))return bmp_p5;
		if (icon.equalsIgnoreCase("6"))return bmp_p6;
		if (icon.equalsIgnoreCase("7"))return bmp_p7;
		if (icon.equalsIgnoreCase("8"))return bmp_p8;
		if (icon.equalsIgnoreCase("9"))return bmp_p9;
		if (icon.equalsIgnoreCase("10"))return bmp_p10;
		
		return null;
	}
	
	public String Selected_ComStr() {
		// selected_item must be a valid index here; at -1 the list lookup throws.
		Map<String, String> itm = DataList.get(selected_item);
		String comstr = itm.get("ComStr");
		if (comstr == null || comstr.equals("")) {
			comstr = itm.get("Name");
		}
		return comstr;
	}

	public void RePaint() {
		// Rebuilds the offscreen bitmaps, then schedules the copy to the screen.
		myPaint();
		this.postInvalidate();
	}

	public void FreeBitmap(Bitmap bitmap) {
		// Null and already-recycled bitmaps are skipped, so a second call does nothing more.
		if (bitmap != null) {
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}

	public void FreeBmp() {
		// After this, the view must not be painted or drawn again, because every bitmap it draws
		// from is recycled.
		FreeBitmap(bmp_paper);
		FreeBitmap(bmp_paper1);
		FreeBitmap(bmp_back);
		FreeBitmap(bmp_p0);
		FreeBitmap(bmp_p1);
		FreeBitmap(bmp_p2);
		FreeBitmap(bmp_p3);
		FreeBitmap(bmp_p4);
		FreeBitmap(bmp_p5);
		FreeBitmap(bmp_p6);
		FreeBitmap(bmp_p7);
		FreeBitmap(bmp_p8);
		FreeBitmap(bmp_p9);
		FreeBitmap(bmp_p10);
		System.gc();
	}

}
