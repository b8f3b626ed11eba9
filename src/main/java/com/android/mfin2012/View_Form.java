/*
 * Renders a form on an Android View: units, an optional grid of cells, a border and a bottom strip
 * of buttons. All are painted into the offscreen bmp_paper and bmp_button bitmaps, which draw
 * copies to the screen. Forms come from CRLF-separated key=value text. U_ReadFromText builds free
 * units, while U_ReadFromTextB and the report methods also lay out a grid that Data or report
 * cells fill page by page. Touch handling picks units, cells and buttons, pans, pinch-zooms and
 * pages. On release it leaves CommandStr and CommandPara for the host. SetSize, run by the first
 * draw, must create the bitmaps before myPaint can run; RePaint checks for this.
 */
package com.android.mfin2012;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class View_Form extends View {
	int FontSize = 12;
	int Button_Width = 50;
	int Button_Height = 30;
	public long sys_time_ms = 0;
    public int scr_width;
    public int scr_height;
    public int noop_height;//不参加移动的高度
    
	/**
	 * Rows shown in the grid a page at a time, read through fun helpers. In report mode each entry
	 * is a "cell=value" line. Null makes Grid_GetTopRow return 0 and Data_To_Grid do nothing.
	 */
	public List<String> Data = null;
	public List<String> DataField = new ArrayList<String>();
    /**
     * For each grid column, the field index passed to fun.TabStr when a Data row is spread over
     * the grid. Data_To_Grid needs at least Grid_ColCount entries here.
     */
    public int Col_Idx[];
	public int Page = 0;//当前页次
	public int Pages = 0;//总页
	public DB_Struct fun = new DB_Struct();
	
	/**
	 * Set on ACTION_DOWN and cleared once the finger moves more than W_cli.mouse_dlt in either
	 * axis. ACTION_UP treats the touch as a tap only while this is still true.
	 */
	public boolean bl_down=false;
	/**
	 * Last finger position used as the drag anchor. The value -1 means no anchor: release and
	 * two-finger moves set it, so a single-finger move does not pan until the next down.
	 */
	public int M_X_Bg=0;
	public int M_Y_Bg=0;
	/**
	 * Paper offset in unscaled units. Every unit and cell gets it through Set_Po, and the paper
	 * fill and border start from it.
	 */
	public int Po_X=0;
	public int Po_Y=0;
	/**
	 * Position at ACTION_DOWN, kept so ACTION_MOVE can measure the total travel that tells a tap
	 * from a drag.
	 */
	public int Last_MX=0;
	public int Last_MY=0;
	/**
	 * Paper size in unscaled units. SetSize replaces a zero Width with the screen size, and the
	 * form builders set both fields from their layouts.
	 */
	public int Width=0;
	public int Height=0;
	
	public Bitmap bmp_back=null;	
	//命令字
	public String CommandStr="";
	/**
	 * CommandStr and CommandPara are written by a tap in onTouchEvent (Edit, List, HomePage, Send
	 * or Chat plus a parameter) for the caller to read.
	 */
	public String CommandPara="";
 
	//grid
	public int Grid_ColCount = 0;
	/**
	 * Counts the header row 0, which Grid_SetCol fills. When bl_sum is true it also counts the
	 * last row, which holds totals, so data rows run from 1 to Grid_RowCount-1, or to
	 * Grid_RowCount-2 with totals.
	 */
	public int Grid_RowCount = 0;
	public int Grid_Count = 0;
	
	/**
	 * Pixel height of every grid row. A GridH line can change it before the grid is created.
	 */
	public int Grid_ItemHeight = 28;
	public int Grid_Width = 0;
	public int Grid_Height = 0;
	
	/**
	 * Absolute row and column of the last cell hit by GetSelected_GU; row 0 is the header row.
	 * Grid_SetV(fieldname,...), Grid_FieldSum_ButRow and Grid_Data_GetV read them later.
	 */
	public int Grid_Col = 0;
	public int Grid_Row = 0;
	
	public int Grid_Color = Color.BLACK;
	/**
	 * Turned on by a Col spec with sum=1 or sum=true. It keeps the last grid row for totals that
	 * Grid_Sum writes on every paint, and it removes that row from selection and data paging.
	 */
	public boolean bl_sum=false;
	
	/**
	 * X of the first button in the strip. Dragging the strip moves it, and it may go off either
	 * edge of the screen.
	 */
	public int BU_Left=0;
	public int BU_Width=0;//总宽度
	public int BU_Height=25;//标准 高度
	/**
	 * Screen y where the strip bitmap is drawn. SetSize sets it to scr_height-BU_Height, and strip
	 * hit tests subtract it from the touch y.
	 */
	public int BU_Top=0;
	
	//hint
	public String Hint="";
	/**
	 * When non-empty this text is shown instead of Hint.
	 */
	public String Hint_Data="";

	//PageButton
	public boolean bl_SetPage=false;
	
	//报表
	public int Grid_TopRow=0;
	/**
	 * When true, paging rebuilds the whole form for the new page through Rep_NewPage instead of
	 * refilling the grid through Data_To_Grid.
	 */
	public boolean bl_report=false;
	public String report_format_text="";
	/**
	 * Noop_Line counts grid rows from the top, and Noop_LineB counts rows from the bottom, whose
	 * cells get bl_box=false. CreateForm reads both from the report text.
	 */
	public int Noop_Line=0;
	public int Noop_LineB=0;
	
	/**
	 * Grid cells in row-major order: the cell at row r and column c is GU[r*Grid_ColCount+c], and
	 * Grid_Count cells are in use. The array stays null until CreateGrid runs with a non-zero
	 * count, and Grid_AddRow replaces it with a larger copy.
	 */
	View_Form_Base GU[];
	/**
	 * Form units in paint and hit-test order, with MU_ID slots in use. The capacity is fixed at
	 * 500, so adding a 501st unit throws ArrayIndexOutOfBoundsException.
	 */
	View_Form_Base MU[] = new View_Form_Base[500];
	/**
	 * Strip buttons, with BU_ID slots in use and a fixed capacity of 100.
	 */
	View_Form_Base BU[] = new View_Form_Base[100];
	/**
	 * The four paging buttons. InitPageButton fills them and sets bl_PU; until then nothing reads
	 * PU.
	 */
	View_Form_Base PU[] = new View_Form_Base[4];
	public boolean bl_PU=false;
	int MU_ID = 0;
	int BU_ID = 0;
	/**
	 * Each U_Selected_Idx field is an index into its own array, or -1 when nothing is selected.
	 * The getters below give move buttons priority, then units, then cells.
	 */
	int U_Selected_Idx = -1;
	int U_Selected_Idx_GU = -1;
	int U_Selected_Idx_Button = -1;
	int U_Selected_Idx_Button_PU = -1;
	
	/**
	 * Second-finger position at ACTION_DOWN when two fingers are down.
	 */
	float M_Y_Bg1;
	float M_X_Bg1;
	/**
	 * Vector between the two fingers at the last zoom baseline. bl_dlt is 1 when that baseline is
	 * ready to compare and -1 when the next move should only record it.
	 */
	float M_X_dlt;
	float M_Y_dlt;
	float bl_dlt;
	
	/**
	 * Ticks left for the snap-back runnable; ACTION_UP sets it to 10.
	 */
	int Auto_Move_Num = 0;//自动移动最大次数
	
    /**
     * Zoom factor applied to the paper canvas. Pinching keeps it between 0.2 and 10 in steps of
     * 0.1.
     */
    float cv_Scale = 1;//屏幕缩放
    Bitmap bmp_paper=null;//画布paper
    Bitmap bmp_button=null;//画布 move button
    Canvas cv;
    /**
     * Makes draw call SetSize only the first time.
     */
    boolean bl_Size=false;//是否已设置大小
    
    Handler handler= new Handler();//活动hander
    /**
     * Snap-back animation run every 100 ms after a release. When the paper is pulled past an edge
     * and also overflows the usable area, it closes half the gap per tick: Po_Y 80 becomes 40,
     * then 20, and so on. It stops when no axis needs moving or the ticks run out.
     */
    Runnable runnable= new Runnable(){//活动runnable
    	public void run(){
    		Auto_Move_Num--;
    		// The counter is decremented before use, so a start value of 10 allows at most 9
    		// moves.
    		if (Auto_Move_Num<=0){
        		handler.removeCallbacks(runnable);
    		}
    		else{
    		boolean bl=false;
    		int ww=(int)(Width*cv_Scale);
    		int hh=(int)(Height*cv_Scale);
    		int scr_hh=scr_height;
    		// The strip covers the bottom BU_Height pixels whenever it is shown, so the bottom
    		// edge is checked against the height above it.
    		if ((BU_ID>0)||bl_PU) scr_hh=scr_hh-BU_Height;//计入button 占地面积
    		//上加速
    		if ((Po_Y>0)&&(Po_Y+hh>scr_hh)){
    			Po_Y=Po_Y/2;
    			bl=true;
    		}
    		//下加速
    		if ((Po_Y<0)&&(Po_Y+hh<scr_hh)){
    			// Moves the paper down by half the gap left under its bottom edge. For example,
    			// scr_hh 800, hh 1000 and Po_Y -300 give dy = (800+300-1000)/2 = 50, so Po_Y
    			// becomes -250.
    			int dy=(scr_hh-Po_Y-hh)/2;
    			Po_Y=Po_Y+dy;
    			bl=true;
    		}
    		//左加速
    		if ((Po_X>0)&&(Po_X+ww>scr_width)){
    			Po_X=Po_X/2;
    			bl=true;
    		}
    		//右加速
    		if ((Po_X<0)&&(Po_X+ww<scr_width)){
    			int dx=(scr_width-Po_X-ww)/2;
    			Po_X=Po_X+dx;
    			bl=true;
    		}
    		// The runnable is posted again only after a move, so the animation ends as soon as the
    		// paper fits.
    		if (bl){
    			  myPaint();
    		      Call_Invalidate();
      		      handler.postDelayed(this, 100);
    		}
    		else handler.removeCallbacks(runnable);
    		}
    	}
    };
    Context v_context;
    
	/**
	 * Loads the background drawable and the font and button sizes from W_cli. Both bitmaps stay
	 * null until SetSize, so nothing may be painted before the first draw.
	 */
	public View_Form(Context context) {
		super(context);
		v_context=context;
	    bmp_back = BitmapFactory.decodeResource(this.getResources(), R.drawable.back);
		FontSize=W_cli.fontsize;
	    Button_Width=60;//60
	    Button_Height=W_cli.button_height;
	    BU_Height=Button_Height;
	}
	/**
	 * Builds Grid_RowCount by Grid_ColCount cells, each 40 wide and Grid_ItemHeight tall, starting
	 * at (x,y). For example, with 2 columns, height 28 and origin (10,10), GU[3] is row 1, column
	 * 1 at Left 50, Top 38. If the count is zero, GU and the grid sizes stay as they were.
	 */
	public void CreateGrid(int x,int y){
	  Grid_Count=Grid_ColCount*Grid_RowCount;
	  if (Grid_Count>0){
		  GU=new View_Form_Base[Grid_Count];		  
		  
	      int cot=0;
		  for(int ii=0;ii<Grid_RowCount;ii++){
			  for(int jj=0;jj<Grid_ColCount;jj++){
				  GU[cot]=new View_Form_GridUnit();
				  GU[cot].Left=jj*40+x;
				  GU[cot].Top=Grid_ItemHeight*ii+y;
				  GU[cot].Width=40;
				  GU[cot].Height=Grid_ItemHeight;
				  GU[cot].Grid_Color=Grid_Color;
				  GU[cot].Text="";
				  GU[cot].Set_ORect();
				  cot++;
			  }
		  }
		  Grid_Width=Grid_ColCount*40;
		  Grid_Height=Grid_RowCount*Grid_ItemHeight;
	  }
	}
	/**
	 * Paints the strip into bmp_button. It first copies the bottom band of bmp_paper (from BU_Top
	 * down) as background, so it must run after the paper is painted. Then it places the move
	 * buttons from BU_Left onward, followed by the page buttons. It also points the shared cv
	 * field at bmp_button.
	 */
	public void myPaint_Button(){
		if ((BU_ID>0)||bl_PU){
		cv = new Canvas(bmp_button);		
        Rect src = new Rect();//图片src
        Rect dst = new Rect();//图片dst
        src.left = 0;//这个参数是BMP的左边坐标，
        src.top = BU_Top;//这个参数是BMP的上面坐标，
        src.bottom = scr_height;//下面坐标
        src.right = scr_width;//右面
        dst.left = 0;
        dst.top = 0;
        dst.right = scr_width;
        // Because BU_Top = scr_height-BU_Height, the source band and this destination have the
        // same height, so the copy is not stretched.
        dst.bottom = dst.top+BU_Height;
        cv.drawBitmap(bmp_paper, src, dst, null);
		int xx=BU_Left;
		int ii=0;
		for(ii=0;ii<BU_ID;ii++){
			  BU[ii].Left=xx;
			  xx=xx+BU[ii].Width;
			  BU[ii].UPaint(cv,1);		  
		}
		if (bl_PU){
			for(ii=0;ii<4;ii++){
				  PU[ii].Left=xx;
				  xx=xx+PU[ii].Width;
				  PU[ii].UPaint(cv,1);		  
			}
		}
		}
		
		
	}
	/**
	 * Full repaint of bmp_paper. The background is stretched over the whole bitmap, then the
	 * canvas is scaled and the paper, units, grid totals, cells, border and strip are drawn in
	 * that order. bmp_paper must already exist, which SetSize ensures.
	 */
	public void myPaint() {
		cv = new Canvas(bmp_paper);		
        Rect src = new Rect();//图片src
        Rect dst = new Rect();//图片dst
        src.left = 0;//这个参数是BMP的左边坐标
        src.top = 0;//这个参数是BMP的上面坐标
        src.right = bmp_back.getWidth();
        src.bottom = bmp_back.getHeight();
        dst.left = 0;
        dst.top = 0;
        dst.right = cv.getWidth();
        dst.bottom = cv.getHeight();
        //Draw bmp_back
        cv.drawBitmap(bmp_back, src, dst, new Paint());
        // The background is drawn before scaling so it always fills the screen. Everything after
        // this line uses unscaled form coordinates.
        cv.scale(cv_Scale, cv_Scale);
        
        //画 paper
        myPaint_Paper();
        
        for(int ii=0;ii<MU_ID;ii++){
           // Each unit is told the current paper offset before painting, so panning needs no
           // change to unit positions.
           MU[ii].Set_Po(Po_X,Po_Y);
           MU[ii].UPaint(cv,cv_Scale);
        }
        //grid
        Grid_Sum();
        myPaintGU(cv);
        
        //画 board
        myPaint_Board();
        //Button
        myPaint_Button();
	}
	/**
	 * Draws every cell at the current offset and scale on the canvas passed in.
	 */
	public void myPaintGU(Canvas cv){
		//画grid
        for(int ii=0;ii<Grid_Count;ii++){
           GU[ii].Set_Po(Po_X,Po_Y);
           GU[ii].UPaint(cv,cv_Scale);
        }
	}
	
	/**
	 * Draws the paper border on the shared cv. myPaint calls it before myPaint_Button points cv at
	 * the strip bitmap.
	 */
	public void myPaint_Board(){
        int x1=Po_X;
        int y1=Po_Y;
        int x2=x1+Width;
        int y2=y1+Height;
        Paint paint = new Paint();
        paint.setStrokeWidth((float) 0.5); 
    	cv.drawLine(x1, y1, x2, y1, paint);
        cv.drawLine(x1, y2, x2, y2, paint);
        cv.drawLine(x1, y1, x1, y2, paint);
        cv.drawLine(x2, y1, x2, y2, paint);
	}
	/**
	 * Fills the paper rectangle at the offset with a fixed light colour, under the units and
	 * cells.
	 */
	public void myPaint_Paper(){
        int x1=Po_X;
        int y1=Po_Y;
        int x2=x1+Width;
        int y2=y1+Height;
        Paint paint = new Paint();
		paint.setColor(Color.rgb(242, 222, 233));
		cv.drawRect(x1, y1, x2, y2, paint);
	}
	
	/**
	 * Centres the paper in each axis, or pins it at 0 when it is larger than the screen. For
	 * example, scr_width 480 and Width 400 give Po_X 40. The vertical centring leaves out the
	 * strip height only when move buttons exist.
	 */
	public void ToCenter(){
		int ww=scr_width-Width;
		ww=ww/2;
		if (ww<0) ww=0;
		Po_X=ww;
		ww=scr_height-Height;
		if (BU_ID>0) ww=ww-BU_Height;
		ww=ww/2;
		if (ww<0) ww=0;
		Po_Y=ww;
	}
	
	/**
	 * Measures the visible window frame, refreshes font and button sizes, resizes the buttons, and
	 * creates new paper and strip bitmaps at screen size. It then centres the strip and the paper
	 * and paints once. draw calls it before the first blit.
	 */
	public void SetSize(){
		//设置 屏幕大小...
	    Rect rect= new Rect();
	    getWindowVisibleDisplayFrame(rect);
		//获取屏幕高
		int hh=rect.bottom-rect.top;//特意去掉状态条高度
		int ww=rect.right-rect.left;
		scr_width=ww;
		scr_height=hh;
		// The frame excludes the status bar, so these sizes cover only the visible area.
		noop_height=hh/2;
		//-----------
		FontSize=W_cli.fontsize;
	    Button_Width=60;//60
	    Button_Height=W_cli.button_height;
	    BU_Height=Button_Height;
	    MoveButton_ReSize();
	    PageButton_ReSize();
		//----Bitmap
		FreeBitmap(bmp_button);
		FreeBitmap(bmp_paper);
		
		bmp_button = Bitmap.createBitmap(scr_width, BU_Height, Bitmap.Config.ARGB_8888);
		bmp_paper = Bitmap.createBitmap(scr_width, scr_height,Bitmap.Config.ARGB_8888);
		
		// A form that never set a size gets a paper the size of the screen.
		if (Width==0){
			Width=scr_width;
			Height=scr_height;
		}
		BU_Top=scr_height-BU_Height;
		int MoveB_W=MoveButton_Width();
		// The four page buttons at the widths PageButton_ReSize gave them.
		if (bl_PU) for(int ii=0;ii<4;ii++) MoveB_W=MoveB_W+PU[ii].Width;
		// Centres the button row in the strip. For example, 300 pixels of buttons on a 480-wide
		// screen give BU_Left 90, and a row wider than the screen starts at 0.
		ww=(scr_width-MoveB_W)/2;
		if (ww<0) ww=0;
		BU_Left=ww;
		
		ToCenter();
		//重画
		cv = new Canvas(bmp_paper);
		  
		myPaint();
	}
    @Override
     public void draw(Canvas canvas) {
    	if (!bl_Size){ 
    		SetSize();
    		bl_Size=true;
    	}
		canvas.drawBitmap(bmp_paper,0,0,null);
		if ((BU_ID>0)||bl_PU) {
			canvas.drawBitmap(bmp_button,0,BU_Top,null);
			ShowHint(canvas);
		}
    }
	/**
	 * Calls Free on each unit and empties its slot, so the next read starts at index 0.
	 */
	public void U_DeleteAll(){
		for(int ii=0;ii<MU_ID;ii++){
			MU[ii].Free();
			MU[ii]=null;
		}
		MU_ID=0;
	}
	/**
	 * Computes the bounding box of all units while refreshing their original rects, then sets the
	 * paper size to the far edge plus the near offset. For example, units spanning x 20 to 300
	 * give Width 320, a 20-pixel margin on each side.
	 */
	public void U_Set_ORect(){
		if (MU_ID>=1){			
		  MU[0].Set_ORect();
		  int x1=MU[0].Left;
		  int y1=MU[0].Top;
		  int x2=MU[0].Left+MU[0].Width;
		  int y2=MU[0].Top+MU[0].Height;
		  for(int ii=1;ii<MU_ID;ii++){
			  if (MU[ii].Left<x1) x1=MU[ii].Left;
			  if (MU[ii].Top<y1) y1=MU[ii].Top;
			  if (MU[ii].Left+MU[ii].Width>x2) x2=MU[ii].Left+MU[ii].Width;
			  if (MU[ii].Top+MU[ii].Height>y2) y2=MU[ii].Top+MU[ii].Height;
			  MU[ii].Set_ORect();
		  }
		  Width=x1+x2;
		  Height=y1+y2;
		}
	}
	/**
	 * Adds five captioned buttons, numbered 0 to 4, through MoveButton_Add.
	 */
	public void AddB1utton(){
		int xx=0;
		for(int ii=0;ii<5;ii++){
			MoveButton_Add("第"+String.valueOf(ii)+"按钮");
			xx=xx+65;
		}
	}
	/**
	 * Only resets the count. Old slots are ignored because every loop stops at BU_ID, and the next
	 * add overwrites them.
	 */
	public void MoveButton_Clear(){
		BU_ID=0;
	}
	public int MoveButton_Width(){
		int ww=0;
    	for(int ii=0;ii<BU_ID;ii++){
    		ww=ww+BU[ii].Width;
    	}
    	return ww;
	}
	public void MoveButton_Add(String caption){
		MoveButton_AddW(caption,0);
	}
	/**
	 * Appends a strip button. Its width is wd, or the measured caption width when wd is 0, raised
	 * to at least Button_Width and then increased by 10. For example, a text width of 30 with
	 * Button_Width 60 gives 70. myPaint_Button sets Left when it lays out the row.
	 */
	public void MoveButton_AddW(String caption,int wd){
        BU[BU_ID]=new View_Form_Button();
        BU[BU_ID].FontSize=W_cli.fontsize;
        
        int ww=wd;
        if (wd==0){
            ww=fun.Paint_TextWidth(BU[BU_ID].FontSize, caption);
        }
        if (ww<Button_Width) ww=Button_Width;
        
        BU[BU_ID].Text=caption;
        BU[BU_ID].Left=0;//实际确认
        BU[BU_ID].Top=0;
        BU[BU_ID].Width=ww+10;
        BU[BU_ID].Height=BU_Height;
        BU[BU_ID].Set_ORect();
        
        BU_ID=BU_ID+1;
	}
	/**
	 * Re-measures every move button after a font or size change: text width plus 10, with
	 * Button_Width as the minimum. For example, text 30 gives 40, which is raised to 60.
	 */
	public void MoveButton_ReSize(){
    	for(int ii=0;ii<BU_ID;ii++){
            BU[ii].FontSize=FontSize;
    		BU[ii].Width=BU[ii].TextWidth()+10;
    		BU[ii].Height=BU_Height;
    		if (BU[ii].Width<Button_Width) BU[ii].Width=Button_Width;
            BU[ii].Set_ORect();
    	}
	}
	/**
	 * Same re-measuring for the four page buttons, skipped until InitPageButton has run.
	 */
	public void PageButton_ReSize(){
		if (bl_PU){
	    	for(int ii=0;ii<4;ii++){
	    		PU[ii].FontSize=FontSize;
	    		PU[ii].Width=PU[ii].TextWidth()+10;
	    		PU[ii].Height=BU_Height;
	    		if (PU[ii].Width<Button_Width) PU[ii].Width=Button_Width;
	    		PU[ii].Set_ORect();
	    	}
		}
	}
	/**
	 * Replaces all units with ones parsed from CRLF lines. A "Name=Kind" line starts a new unit,
	 * and an unknown kind becomes a Label. Any other name=value line goes to SetV of the newest
	 * unit, and lines before the first Name are ignored. The paper size is then taken from the
	 * units' bounding box. Null text leaves everything unchanged.
	 */
	public void U_ReadFromText(String txt){
        if (txt!=null){
    	  String ss[]=txt.split("\r\n");
    	  U_DeleteAll();
    	  
    	  int ll=ss.length;
    	  for(int ii=0;ii<ll;ii++){
    		  String ssn=DB_Struct.Str_Left("=", ss[ii]);
    		  String ssv=DB_Struct.Str_Right("=", ss[ii]);
    		  
    		  if (ssn.equalsIgnoreCase("Name")){
    		  if (ssv.equalsIgnoreCase("Button")){
    			   MU[MU_ID]=new View_Form_Button();
    			   MU_ID=MU_ID+1;    			  
    		  }
    		  else if (ssv.equalsIgnoreCase("Edit")){
    			   MU[MU_ID]=new View_Form_Edit();
    			   MU_ID=MU_ID+1;    			  
    		  }
    		  else if (ssv.equalsIgnoreCase("Line")){
    			   MU[MU_ID]=new View_Form_Line();
    			   MU_ID=MU_ID+1;    			  
    		  }
    		  else if (ssv.equalsIgnoreCase("CheckBox")){
    			   MU[MU_ID]=new View_Form_CheckBox();
    			   MU_ID=MU_ID+1;    			  
    		  }
    		  else if (ssv.equalsIgnoreCase("RadioBox")){
    			   MU[MU_ID]=new View_Form_RadioBox();
    			   MU_ID=MU_ID+1;    			  
    		  }
    		  else if (ssv.equalsIgnoreCase("ComboBox")){
    			   MU[MU_ID]=new View_Form_ComboBox();
    			   MU_ID=MU_ID+1;    			  
    		  }
    		  else{
    			   MU[MU_ID]=new View_Form_Label();
    			   MU_ID=MU_ID+1;    			  
    		  }
    		  }
    		  else{
    			  int id=MU_ID-1;
    			  if (id>=0) MU[id].SetV(ssn, ssv);
    		  }
    	  }
    	  U_Set_ORect();
        }
	}
    /**
     * A down stops the snap-back and runs hit tests. A move either pinch-zooms or pans: the paper,
     * or the strip when the drag started in it. A release starts the snap-back and, for a tap,
     * acts on the selection. Most tap branches return false, page buttons return !Do_Page, and
     * every other path returns true.
     */
    public boolean onTouchEvent( MotionEvent event) {
    	int action=event.getAction();
    	
    	if (action==MotionEvent.ACTION_DOWN) {
    		handler.removeCallbacks(runnable);
    		
    		bl_down=true;
            int nn=event.getPointerCount();//手指数
    		// With two fingers down, only the zoom baseline is recorded and no hit testing is
    		// done.
    		if (nn>1){
    			//获取2点
    			M_Y_Bg=(int)event.getY();
    			M_X_Bg=(int)event.getX();
    			Last_MX=M_X_Bg;
    			Last_MY=M_Y_Bg;
    			M_Y_Bg1=event.getY(1);
    			M_X_Bg1=event.getX(1);
    			M_Y_dlt=(M_Y_Bg1-M_Y_Bg);
    			M_X_dlt=(M_X_Bg1-M_X_Bg);
    			bl_dlt=1;
    			
    		}
    		else{
        		M_Y_Bg=(int)event.getY();
    		    M_X_Bg=(int)event.getX();
    		    Last_MX=M_X_Bg;
    		    Last_MY=M_Y_Bg;
    		    
    		    int oPo_X=Po_X;
        		int oPo_Y=Po_Y;
        		int xx=M_X_Bg;
        		int yy=M_Y_Bg;
        		
        		// Strip buttons are tested in strip coordinates, with y shifted by BU_Top and
        		// scale 1, because the strip is never zoomed.
        		int idx=GetSelected_button_PU(xx, yy-BU_Top);
        		U_Selected_Idx_Button_PU=idx;
        		if (idx>=0){
        			U_Selected_Idx_Button=-1;
        			U_Selected_Idx_GU=-1;
        			U_Selected_Idx=-1;
        			ClearSelected_button_PU_But(idx);
        			myPaint();
        			this.postInvalidate();
       			}
        		
        		// Move buttons are tested even after a page-button hit. The page selection
        		// survives because only the other indices are reset here.
        		idx=GetSelected_button(xx, yy-BU_Top);
        		U_Selected_Idx_Button=idx;
        		if (idx>=0){
        			U_Selected_Idx_GU=-1;
        			U_Selected_Idx=-1;
        			ClearSelected_button_But(idx);
        			myPaint();
        			this.postInvalidate();
        		}
        		else{
        		idx=GetSelected(xx, yy);
        		U_Selected_Idx=idx;
        		if (idx>=0){
        			U_Selected_Idx_GU=-1;
        			ClearSelected_But(idx);
        			myPaint();
        			this.postInvalidate();
        		}
        		else{
        		  // This runs only when no unit was hit. A miss gives -1, which clears the
        		  // selection of every cell.
        		  idx=GetSelected_GU(xx, yy);
        		  U_Selected_Idx_GU=idx;
        		  ClearSelected_GU_But(idx);
      			  myPaint();
      			  this.postInvalidate();
        		}
        		}
        		
        		
        		
    		}
    	}
    	else if (action == MotionEvent.ACTION_UP) {
    		// Every release starts the snap-back animation and drops all drag and zoom anchors.
    		Auto_Move_Num=10;
    		handler.postDelayed(runnable, 100);
    		M_Y_Bg=-1;
    		M_X_Bg=-1;
    		M_Y_Bg1=-1;
			M_X_Bg1=-1;
			bl_dlt=-1;
			// The actions below run only for a tap, meaning bl_down survived the move threshold.
			if (bl_down){
			  bl_down=false;
			  bl_SetPage=false;
			  if (U_Selected_Idx_Button_PU>=0){
			     playSoundEffect(0);
			     bl_SetPage=true;
			     // Returns false when the page changed and true when it was already at the limit.
			     return !Do_Page(U_Selected_Idx_Button_PU);
			  }
			  else if (U_Selected_Idx_Button>=0){
				  playSoundEffect(0);
				  return false;
			  }
			  else if (U_Selected_Idx>=0 ){
			      playSoundEffect(0);
			      // A checkbox toggles in place and repaints; the host gets no command.
			      if (MU[U_Selected_Idx].UName.equalsIgnoreCase("CheckBox")){
			    	  MU[U_Selected_Idx].MChecked=!MU[U_Selected_Idx].MChecked;
					  myPaint();
					  this.postInvalidate();
					  return false;
			      }
			      else if (MU[U_Selected_Idx].UName.equalsIgnoreCase("RadioBox")){
			    	  MU[U_Selected_Idx].MChecked=!MU[U_Selected_Idx].MChecked;
			    	  if (MU[U_Selected_Idx].MChecked){
			    		  // Checking a radio unchecks every other radio in the form, so they act
			    		  // as one group. Unchecking leaves none checked.
			    		  ClearRadio_But(U_Selected_Idx);
			    	  }
					  myPaint();
					  this.postInvalidate();
					  return false;
			      }
			      else if (MU[U_Selected_Idx].UName.equalsIgnoreCase("Edit")){
			    	  //编辑文本
			    	  CommandStr="Edit";
			    	  CommandPara=MU[U_Selected_Idx].Text;
			    	  return false;
			      }
			      else if (MU[U_Selected_Idx].UName.equalsIgnoreCase("ComboBox")){
			    	  //选择列表
			    	  CommandStr="List";
			    	  CommandPara=MU[U_Selected_Idx].Text;
			    	  return false;
			      }
			      else if (MU[U_Selected_Idx].CommandStr.equalsIgnoreCase("链接页面")){
			    	  CommandStr="HomePage";
			    	  CommandPara=MU[U_Selected_Idx].CommandPara;
			      }
			      else if (MU[U_Selected_Idx].CommandStr.equalsIgnoreCase("发送")){
			    	  CommandStr="Send";
			    	  CommandPara=MU[U_Selected_Idx].CommandPara;
			      }
			      else if (MU[U_Selected_Idx].CommandStr.equalsIgnoreCase("洽谈")){
			    	  CommandStr="Chat";
			    	  CommandPara="";
			      }
			      return false;

			  }
			  else if (U_Selected_Idx_GU>=0 ){
			      playSoundEffect(0);
	    	      CommandStr="Edit";
	    	      CommandPara=GU[U_Selected_Idx_GU].Text;
	    	      return false;				  
			  }
			  
			  
			}
   	}        
        else if (action == MotionEvent.ACTION_MOVE) {
        	int xx=(int)event.getX();
        	int yy=(int)event.getY();
        	int ddx=xx-Last_MX;
        	int ddy=yy-Last_MY;
        	if (ddx<0) ddx=-ddx;
        	if (ddy<0) ddy=-ddy;
        	// Travel from the down point, not from the last move event, so slow drags also cancel
        	// the tap.
        	if ((ddx>W_cli.mouse_dlt)||(ddy>W_cli.mouse_dlt)) bl_down=false;
        	Hint="";
        	
        	int nn=event.getPointerCount();
    		if (nn>1){
    			float y0=event.getY();
    			float x0=event.getX();
    			float y1=event.getY(1);
    			float x1=event.getX(1);

    			float dx=(x1-x0);
    			float dy=(y1-y0);
    			// Zoom steps alternate. When a baseline is ready, the squared finger distances are
    			// compared and the scale moves by 0.1, then the baseline is dropped so the next
    			// move only records a new one. For example, a distance² of 10000 growing to 12100
    			// raises the scale by 0.1.
    			if (bl_dlt==1){
    				//bl_dlt缩放
    				float ll=M_X_dlt*M_X_dlt+M_Y_dlt*M_Y_dlt;
    				float ll1=dx*dx+dy*dy;
    				
    				float Save_Scale=cv_Scale;
    				
                    //4 尺寸检查
       			    if (ll1>ll) {
       			    	cv_Scale=(float) (cv_Scale+0.1);
    			    }
                    //5
       			    if (ll1<ll) {
       			    	cv_Scale=(float) (cv_Scale-0.1);
    			    }
 				    if (cv_Scale<0.2) cv_Scale=(float) 0.2;
 				    if (cv_Scale>10) cv_Scale=(float) 10;
 				    
					M_Y_dlt=dy;
     			    M_X_dlt=dx;
                    
     			    bl_dlt=-1;
     			    if (Save_Scale!=cv_Scale){
     			    	// Zooms around the midpoint of the two fingers so the point under them
     			    	// stays put. Po is in unscaled units, so Po' = Po + p/new - p/old. Example:
     			    	// Po_X 100, midpoint 330, scale 1 to 1.1 gives 100+300-330 = 70.
     			    	float px=(x1+x0)/2;
     			    	float aa=Po_X+px/cv_Scale-px/Save_Scale;
	    				Po_X=(int) aa;
	    				px=(y1+y0)/2;
     			    	aa=Po_Y+px/cv_Scale-px/Save_Scale;
 	    				Po_Y=(int) aa;
 	    				myPaint();
 	    			}
    			}
    			else{
    			   M_Y_dlt=dy;
    			   M_X_dlt=dx;
    			   bl_dlt=1;
    			}
    			// Clearing the anchor stops a jump in panning when one finger lifts and the other
    			// keeps moving.
    			M_X_Bg=-1;
    			M_Y_Bg=-1;
    		}
    		else{
    			float y=event.getY();
    			// A drag that began inside the strip scrolls the buttons sideways instead of the
    			// paper. Past the right edge the row is parked at scr_width+10, and past the left
    			// edge it is parked fully hidden at -ww-10.
    			if (((BU_ID>0)||bl_PU)&&(M_Y_Bg>=BU_Top)){
    				float x=event.getX();
    			    if (M_X_Bg>=0){
    			    	BU_Left=BU_Left+(int)(x-M_X_Bg);
    			    	if (BU_Left>scr_width) BU_Left=scr_width+10;
    			    	else{
    			    	   int ww=MoveButton_Width();
    			    	   if (bl_PU) for(int ii=0;ii<4;ii++) ww=ww+PU[ii].Width;
        			       if ((BU_Left+ww)<0) BU_Left=-ww-10;
    			    	}
    			    	M_X_Bg=(int)x;
    			    }
    			}
    			else{
    		    if (M_Y_Bg>=0){
                   // The finger delta is divided by the scale because Po is in unscaled units. For
                   // example, a 50-pixel drag at scale 2 moves Po_Y by 25.
                   Po_Y=(int)(Po_Y+(int)(y-M_Y_Bg)/cv_Scale);//比例调整
                   M_Y_Bg=(int)(y);
    		    }
    			float x=event.getX();
    		    if (M_X_Bg>=0){
                   Po_X=(int)(Po_X+(int)(x-M_X_Bg)/cv_Scale);
    		       M_X_Bg=(int)(x);
    		    }
    			}
    		}	
    		myPaint();
    		this.postInvalidate();
    	}
    	return true;
    }

    /**
     * Schedules a redraw through postInvalidate; the snap-back runnable uses it after each step.
     */
    public void Call_Invalidate(){
    	this.postInvalidate();
    }
    public void RePaint(){
		if (bmp_paper==null) return; // not drawn yet: the first draw paints
		myPaint();
		Call_Invalidate();
    }
    //RadioBox 操作
    public void ClearRadio_But(int idx){
    	for(int ii=0;ii<MU_ID;ii++){
    	  if ((ii!=idx)&&MU[ii].UName.equalsIgnoreCase("RadioBox")) MU[ii].MChecked=false;
    	}
    }
	/**
	 * Returns the first unit, in MU order, that accepts the point at the current scale, so the
	 * lower index wins where units overlap. Returns -1 on no hit.
	 */
	public int GetSelected(int px,int py){
		int idx=-1;
		for (int ii=0;ii<MU_ID;ii++){
			if (MU[ii].DoSelected(px,py,cv_Scale)){
				idx=ii;
				break;
			}
		}
		return idx;
	}
	/**
	 * Hit test for the page buttons at scale 1. Always -1 before InitPageButton.
	 */
	public int GetSelected_button_PU(int px,int py){
		int idx=-1;
		if (bl_PU){
			for (int ii=0;ii<4;ii++){
				if (PU[ii].DoSelected(px,py,1)){
					idx=ii;
					break;
				}
			}
		}
		else idx=-1;
		return idx;
	}
	/**
	 * Hit test for move buttons at scale 1, in strip order.
	 */
	public int GetSelected_button(int px,int py){
		int idx=-1;
		for (int ii=0;ii<BU_ID;ii++){
			if (BU[ii].DoSelected(px,py,1)){
				idx=ii;
				break;
			}
		}
		return idx;
	}
	/**
	 * Returns the first accepting cell, computing its row and column from the index. For example,
	 * with 4 columns, index 9 is row 2, column 1. With bl_sum, the totals row is skipped and
	 * returns -1, but Grid_Row and Grid_Col still record the last cell tested.
	 */
	public int GetSelected_GU(int px,int py){
		int idx=-1;
		    for(int ii=0;ii<Grid_Count;ii++){
  		        if (GU[ii].DoSelected(px,py,cv_Scale)){
  		        	//计算 Grid_Row
  		            if (Grid_ColCount>0){
  		            	Grid_Row=ii/Grid_ColCount;
  		            	Grid_Col=ii % Grid_ColCount;//内码 从 0 开始	
  		            }
  		            
      		        if (!bl_sum) {
      		           idx=ii;
      		           break;
      		        }
      		        else{
      		           if (Grid_Row<Grid_RowCount-1){
      		              idx=ii;
       		           	  break;
      		           }
      		        }
		        }
		    }
		return idx;
	}
	public void ClearSelected_But(int idx){
    	for(int ii=0;ii<MU_ID;ii++){
      	    if (ii!=idx) MU[ii].MSelected=false;
    	}
	}
	public void ClearSelected_button_PU_But(int idx){
    	for(int ii=0;ii<4;ii++){
      	    if (ii!=idx) PU[ii].MSelected=false;
    	}
	}
	public void ClearSelected_button_But(int idx){
    	for(int ii=0;ii<BU_ID;ii++){
      	    if (ii!=idx) BU[ii].MSelected=false;
    	}
	}
	public void ClearSelected_GU_But(int idx){
    	for(int ii=0;ii<Grid_Count;ii++){
      	    if (ii!=idx) GU[ii].MSelected=false;
    	}
	}
    /**
     * Writes host-edited text back to the selected unit, or else to the selected cell. A cell edit
     * also updates its Data row.
     */
    public void SetEditText(String txt){
    	if (U_Selected_Idx>=0){
    		MU[U_Selected_Idx].Text=txt;
    		myPaint();
    		this.postInvalidate();
    	}
    	else if (U_Selected_Idx_GU>=0){
    		GU[U_Selected_Idx_GU].Text=txt;
    		SetEditText_Data(txt);
    		myPaint();
    		this.postInvalidate();
    	}
    }
 
    /**
     * Maps the selected cell to a Data row and column. The row is the page's top row plus the cell
     * row minus 1, for the header. For example, page 2 with 10 rows per page and a cell in row 3
     * gives index 12. The column is the header Caption looked up in DataField.
     */
    public void SetEditText_Data(String txt){
    if (Data!=null){
      if (Grid_ColCount>0){
   	    
          int row=U_Selected_Idx_GU/Grid_ColCount;
          int col=U_Selected_Idx_GU % Grid_ColCount;
          int po=Grid_GetTopRow()+row-1;
          String field=Grid_ColField(col);
   		  int idx=fun.Str_In_List_Idx(field,DataField);
   		  String str=fun.ls(Data,po);
   		  str=fun.TabStrSet(str,idx,txt);
   		  fun.ls_set(Data,po,str);
      }
     }
    }
	
    /**
     * Sets Visible on every unit whose class name and name both match, ignoring case.
     */
    public void SetVisible(String classname,String unitname,boolean v){
    	for(int ii=0;ii<MU_ID;ii++){
      	 if (MU[ii].UName.equalsIgnoreCase(classname))
      	 if (MU[ii].GetName().equalsIgnoreCase(unitname)){
      	    MU[ii].Visible=v;
      	 }
    	}
    }
    public void SetEnabled(String classname,String unitname,boolean v){
    	for(int ii=0;ii<MU_ID;ii++){
      	 if (MU[ii].UName.equalsIgnoreCase(classname))
      	 if (MU[ii].GetName().equalsIgnoreCase(unitname)){
      	    MU[ii].Enabled=v;
      	 }
    	}
    }
    /**
     * Same as above but matches on the unit name alone.
     */
    public void SetEnabled(String unitname,boolean v){
    	for(int ii=0;ii<MU_ID;ii++){
         	if (MU[ii].GetName().equalsIgnoreCase(unitname)){
         	   MU[ii].Enabled=v;
         	}
    	}
    }
    /**
     * Applies SetEnabled to each CRLF-separated name; null text does nothing.
     */
    public void SetEnableds(String txt,boolean v){
     if (txt!=null){
      String ss[]=txt.split("\r\n");
      int sz=ss.length;
      for(int ii=0;ii<sz;ii++){ 
	       SetEnabled(ss[ii],v);
      }
    }
	
    }
    /**
     * Move buttons win over units, and units over cells. Page buttons are never reported, and ""
     * means nothing is selected.
     */
    public String GetSelectedClassName(){
    	if (U_Selected_Idx_Button>=0){
    		return BU[U_Selected_Idx_Button].UName;
    	}
    	else if (U_Selected_Idx<0){
    	   if ((U_Selected_Idx_GU>=0)){
    		  return GU[U_Selected_Idx_GU].UName;
    	   }else{
    		  return "";
    	   }
    	}
    	else{
    		return MU[U_Selected_Idx].UName;
    	} 
    }
    public String GetSelectedText(){
    	if (U_Selected_Idx_Button>=0){
    		return BU[U_Selected_Idx_Button].Text;
    	}
    	else if (U_Selected_Idx<0){
    	   if ((U_Selected_Idx_GU>=0)){
    		  return GU[U_Selected_Idx_GU].Text;
    	   }else{
    		  return "";
    	   }
    	}
    	else{
    		return MU[U_Selected_Idx].Text;
    	} 
    }
    /**
     * A unit's own CommandStr is returned directly. A cell with an empty or null one falls back to
     * the header cell of its column, GU[col]. For example, with 4 columns, cell 9 falls back to
     * GU[1].
     */
    public String GetSelectedCommandStr(){
    	String ss="";
    	if (U_Selected_Idx<0){
    	   if ((U_Selected_Idx_GU>=0)){
    		  ss=GU[U_Selected_Idx_GU].CommandStr;
    		  if ((ss==null)||(ss.equals(""))){
                int col=U_Selected_Idx_GU % Grid_ColCount;
                if (col<Grid_Count){
                   ss=GU[col].CommandStr;
                }else {
                   ss="";
                }
    		  }
    	   }else{
    		  ss="";
    	   }
    	}
    	else{
    		ss=MU[U_Selected_Idx].CommandStr;
    	} 
    	return ss;   	
    }
    
    /**
     * Same fallback from a cell to its column header as GetSelectedCommandStr, but for EditType.
     */
    public String GetSelectedEditType(){
    	String ss="";
    	if (U_Selected_Idx<0){
    	   if ((U_Selected_Idx_GU>=0)){
    		  ss=GU[U_Selected_Idx_GU].EditType;
    		  if ((ss==null)||(ss.equals(""))){
                int col=U_Selected_Idx_GU % Grid_ColCount;
                if (col<Grid_Count){
                   ss=GU[col].EditType;
                }else {
                   ss="";
                }
    		  }
    	   }else{
    		  ss="";
    	   }
    	}
    	else{
    		ss=MU[U_Selected_Idx].EditType;
    	} 
    	return ss;   	
    }
    /**
     * Same fallback from a cell to its column header, for ChangeStr.
     */
    public String GetChangeStr(){
    	String ss="";
    	if (U_Selected_Idx<0){
    	   if ((U_Selected_Idx_GU>=0)){
    		  ss=GU[U_Selected_Idx_GU].ChangeStr;
    		  if ((ss==null)||(ss.equals(""))){
                int col=U_Selected_Idx_GU % Grid_ColCount;
                if (col<Grid_Count){
                   ss=GU[col].ChangeStr;
                }else {
                   ss="";
                }
    		  }
    	   }else{
    		  ss="";
    	   }
    	}
    	else{
    		ss=MU[U_Selected_Idx].ChangeStr;
    	} 
    	return ss;   	
    }
    /**
     * Returns false when no unit matches both names.
     */
    public boolean GetUnitChecked(String classname,String unitname){
    	boolean bl=false;
    	for(int ii=0;ii<MU_ID;ii++){
      	 if (MU[ii].UName.equalsIgnoreCase(classname))
      	 if (MU[ii].GetName().equalsIgnoreCase(unitname)){
      		bl=MU[ii].MChecked;
      		break;
      	 }
    	}
    	return bl;
    }
    /**
     * Joins each unit's non-empty GetNameValue with a CRLF after each one, in unit order.
     */
    public String GetText(){
    	String txt="";
    	for(int ii=0;ii<MU_ID;ii++){
    		String ss=MU[ii].GetNameValue();
    		if (!ss.equals("")){
    		txt=txt+ss+"\r\n";	
    		}
    	}
		return txt;
    	
    }
    /**
     * Offers the pair to every unit. A radio that ends up selected clears the others, so a later
     * radio in MU order wins.
     */
    public void SetTextOne(String ssn,String ssv){
    	for(int ii=0;ii<MU_ID;ii++){
    		MU[ii].SetNameValue(ssn,ssv);
    		if (MU[ii].RadioSelected()) ClearRadio_But(ii);
    	}
    }

    /**
     * txt must not be null. Each CRLF line is split at "=" and passed to SetTextOne.
     */
    public void SetText(String txt){
      String ss[]=txt.split("\r\n");
      int ll=ss.length;
      for(int ii=0;ii<ll;ii++){
    	 String ssn=DB_Struct.Str_Left("=",ss[ii]);
    	 String ssv=DB_Struct.Str_Right("=",ss[ii]);
    	 SetTextOne(ssn,ssv);
      }
    }
    /**
     * Fills the grid from CRLF lines of tab-separated fields, starting at row 1 below the header.
     * Each line starts at its own row. A line with more fields than columns continues into the
     * next row, and filling stops once the last cell is written.
     */
    public void Grid_SetText(String txt){
        String ss[]=txt.split("\r\n");
        int ll=ss.length;
        for(int ii=0;ii<ll;ii++){ 
        	//行
        	String[] ss1 = ss[ii].split("\t");
        	int ll1=ss1.length;
        	int po=(ii+1)*Grid_ColCount;
        	if (po>=Grid_Count) break;
        	for(int ii1=0;ii1<ll1;ii1++){
        		//列[ii1]
                GU[po].Text=ss1[ii1];
                po++;
                if (po>=Grid_Count) break;
        	}
        }
    }
    /**
     * Changes one column's width and rebuilds Left and OLeft of every cell from GU[0].Left, using
     * the widths in row 0. For example, columns 40, 40, 40 at Left 10 with column 1 set to 100
     * give Lefts 10, 50 and 150 and a Grid_Width of 180.
     */
    public void Grid_SetColWidth(int col,int width){
    	if ((col>=0)&&(col<Grid_ColCount)){
    	if (Grid_ColCount>0) {
    		int[]ww=new int[Grid_ColCount];
    		int ii=0;
    		for(ii=0;ii<Grid_ColCount;ii++) ww[ii]=GU[ii].Width;
    		ww[col]=width;
    		int ll=GU[0].Left;//初始位置
    		int dl=ll;
    		int cot=0;
		    for(int jj=0;jj<Grid_RowCount;jj++){//行
		    	ll=dl;
		        for(ii=0;ii<Grid_ColCount;ii++){//列
					  GU[cot].Width=ww[ii];
					  GU[cot].Left=ll;
					  GU[cot].OLeft=ll;
					  GU[cot].OWidth=ww[ii];
					  ll+=ww[ii];
					  cot++;
		        }
			}
		    Grid_Width=ll-dl;
    	  }
    	}
    }
    /**
     * Sets Al on the column's cells in rows 1 and below, leaving the header untouched.
     * Out-of-range positions are skipped.
     */
    public void Grid_SetAlign(int col,int align){
		    for(int jj=1;jj<Grid_RowCount;jj++){//行
                int po=Grid_ColCount*jj+col;
				  if ((po>=0)&&(po<Grid_Count)) GU[po].Al=align;
			}
    }
    public void Grid_SetEnabled(int col,boolean bl){
		    for(int jj=1;jj<Grid_RowCount;jj++){//行
                int po=Grid_ColCount*jj+col;
				  if ((po>=0)&&(po<Grid_Count)) GU[po].Enabled=bl;
			}
    }
    /**
     * Sets Enabled on every cell, including the header row.
     */
    public void Grid_SetEnabled(boolean bl){
		    for(int jj=0;jj<Grid_Count;jj++){//全部
                GU[jj].Enabled=bl;
			}
    }
    /**
     * Here row is the absolute grid row, header included, unlike Grid_SetV and Grid_GetV, which
     * count data rows from 0.
     */
    public void Grid_SetCellEnabled(int row,int col,boolean bl){
        int po=row*Grid_ColCount;
	    po=po+col;
		if ((po>=0)&&(po<Grid_Count)) GU[po].Enabled=bl;
    }
    /**
     * Finds the column by header Caption, then uses the absolute row as above; an unknown field
     * does nothing.
     */
    public void Grid_SetCellEnabled(int row,String fieldname,boolean bl){
        int col=Grid_FieldCol(fieldname);
        if ((col>=0)&&(col<Grid_ColCount)){
          int po=row*Grid_ColCount;
	      po=po+col;
		  if ((po>=0)&&(po<Grid_Count)) GU[po].Enabled=bl;
        }
    }
    /**
     * Like the other column setters, this writes rows 1 and below only.
     */
    public void Grid_SetFontColor(int col,int cl){
    	for(int jj=1;jj<Grid_RowCount;jj++){//行
	          int po=Grid_ColCount*jj+col;
			  if ((po>=0)&&(po<Grid_Count)) GU[po].FontColor=cl;
		}
    }
    public void Grid_SetEditType(int col,String edtype){
    	for(int jj=1;jj<Grid_RowCount;jj++){//行
	          int po=Grid_ColCount*jj+col;
			  if ((po>=0)&&(po<Grid_Count)) GU[po].EditType=edtype;
		}
    }
    public void Grid_SetComStr(int col,String comstr){
    	for(int jj=1;jj<Grid_RowCount;jj++){//行
	          int po=Grid_ColCount*jj+col;
			  if ((po>=0)&&(po<Grid_Count)) GU[po].CommandStr=comstr;
		}
    }
    public void Grid_SetColText(int col,String txt){
    	for(int jj=1;jj<Grid_RowCount;jj++){//行
	          int po=Grid_ColCount*jj+col;
			  if ((po>=0)&&(po<Grid_Count)) GU[po].Text=txt;
		}
    }
    public void Grid_SetChange(int col,String change){
    	for(int jj=1;jj<Grid_RowCount;jj++){//行
	          int po=Grid_ColCount*jj+col;
			  if ((po>=0)&&(po<Grid_Count)) GU[po].ChangeStr=change;
		}
    }
    
    public void Grid_ClearCol(int col){
    	for(int jj=1;jj<Grid_RowCount;jj++){//行
	          int po=Grid_ColCount*jj+col;
			  if ((po>=0)&&(po<Grid_Count)) GU[po].Text="";
		}
    }
    /**
     * Here row is a data row (grid row row+1) and is not range-checked, so a row past the grid
     * throws.
     */
    public void Grid_ClearRow(int row){
      	int po=(row+1)*Grid_ColCount;
      	for(int ii=0;ii<Grid_ColCount;ii++){//列
      		GU[po+ii].Text="";
      	}
    }
    /**
     * Clears every cell text except the header row.
     */
    public void Grid_Clear(){
      	int po=Grid_ColCount;
    	for(int jj=1;jj<Grid_RowCount;jj++){//行
          	for(int ii=0;ii<Grid_ColCount;ii++){//列
          		GU[po].Text="";
          		po++;
          	}
		}
    }
    /**
     * Configures column col from a comma list. The first item's left side becomes the header text
     * and its right side the Caption that field lookups match. Later items adjust the data cells.
     * For example, "Qty=qty,Wd=8,sum=1" gives header "Qty", field "qty", width 80 and a totals
     * row. The header cell is disabled.
     */
    public void Grid_SetCol(int col,String txt){
        if (col<Grid_ColCount&&(col>=0)){
          String ss[]=txt.split(",");
          int ll=ss.length;
          String ssn=DB_Struct.Str_Left("=",ss[0]);
    	  String ssv=DB_Struct.Str_Right("=",ss[0]);
    	  GU[col].Text=ssn;
    	  GU[col].Caption=ssv;
    	  GU[col].Al=1;
    	  GU[col].Grid_Color=Grid_Color;
    	  GU[col].FontColor=Grid_Color;
    	  GU[col].Enabled=false;
          if (ll>1){
              for(int ii=1;ii<ll;ii++){
                  ssn=DB_Struct.Str_Left("=",ss[ii]);
            	  ssv=DB_Struct.Str_Right("=",ss[ii]);
            	  if (ssn.equalsIgnoreCase("Wd")) {
            		  int wd=fun.StrToIntDef(ssv, 0);
            		  // The Wd value is in tens of pixels.
            		  Grid_SetColWidth(col,wd*10);//*10
            	  }
            	  else if (ssn.equalsIgnoreCase("Al")) {
            		  int al=fun.StrToIntDef(ssv, 0);
            		  Grid_SetAlign(col,al);
            	  }
            	  else if (ssn.equalsIgnoreCase("Cl")) {
            		  int cl=fun.StrToColorB(";", ssv);
            		  Grid_SetFontColor(col,cl);
            	  }
            	  else if (ssn.equalsIgnoreCase("En")) {
            		  Grid_SetEnabled(col,fun.StrToBoolean(ssv));
            	  }
            	  else if (ssn.equalsIgnoreCase("Ed")) {
            		  Grid_SetEditType(col,ssv);
            	  }
            	  else if (ssn.equalsIgnoreCase("ComStr")) {
            		  Grid_SetComStr(col,ssv);
            	  }
            	  else if (ssn.equalsIgnoreCase("Change")) {
            		  Grid_SetChange(col,ssv);
            	  }
            	  else if (ssn.equalsIgnoreCase("v")) {
            		  Grid_SetColText(col,ssv);
            	  }
            	  else if (ssn.equalsIgnoreCase("sum")) {
            		  // The raw sum value stays on the header cell; Grid_ColSumB later decides
            		  // whether to write a total or this text.
            		  GU[col].bl_sum=ssv;
            		  if ((ssv.equalsIgnoreCase("1"))||(ssv.equalsIgnoreCase("true"))) bl_sum=true;
            	  }
            	  
              }
          }
    	}
    }
    /**
     * Appends a button unit at (xx,yy) and returns the horizontal advance, its width plus a
     * 3-pixel gap. Wd=n sets OWidth to TextWidthOne*n+6 and the advance uses that value. MU_ID
     * rises by one either way.
     */
    public int Grid_SetButton(int xx,int yy,String txt){
        String ss[]=txt.split(",");
        int ll=ss.length;
        int ww=0;
        String ssn=DB_Struct.Str_Left("=",ss[0]);
	    
		MU[MU_ID] = new View_Form_Button();
	    MU[MU_ID].Text=ssn;
	    MU[MU_ID].Left=xx;
	    MU[MU_ID].Top=yy;
	    int ww1=MU[MU_ID].TextWidth()+16;
	    MU[MU_ID].Width=ww1;
	    MU[MU_ID].Height=25;
	    MU[MU_ID].Set_ORect();

        if (ll>1){
            for(int ii=1;ii<ll;ii++){
                ssn=DB_Struct.Str_Left("=",ss[ii]);
          	    String ssv=DB_Struct.Str_Right("=",ss[ii]);
          	    
          	    if (ssn.equalsIgnoreCase("Wd")) {
          		  ww1=fun.StrToIntDef(ssv, 0);
                  ww1=MU[MU_ID].TextWidthOne()*ww1+6;
                  MU[MU_ID].OWidth=ww1;
          	    }
          	    else if (ssn.equalsIgnoreCase("En")) {
          		  MU[MU_ID].Enabled=fun.StrToBoolean(ssv);
          	    }
            }
            
     		MU_ID=MU_ID+1;
    		ww=ww+ww1+3;
            
        }
		else{
		   	MU_ID=MU_ID+1;
    	    ww=ww+ww1+3;
		}
        
        
       
        
        return ww;
    }
    
    /**
     * Appends a label unit and returns its advance. Wd=0 leaves OWidth at 0, which U_ReadFromTextB
     * later replaces with the full content width.
     */
    public int Grid_SetLabel(int xx,int yy,String txt){
        String ss[]=txt.split(",");
        int ll=ss.length;
        int ww=0;
        String ssn=DB_Struct.Str_Left("=",ss[0]);
	    
		MU[MU_ID] = new View_Form_Label();
	    MU[MU_ID].Text=ssn;
	    MU[MU_ID].Left=xx;
	    MU[MU_ID].Top=yy;
	    int ww1=MU[MU_ID].TextWidth()+16;
	    MU[MU_ID].Width=ww1;
	    MU[MU_ID].Height=25;
	    MU[MU_ID].FontColor=Grid_Color;
	    MU[MU_ID].Set_ORect();

        if (ll>1){
            for(int ii=1;ii<ll;ii++){
                ssn=DB_Struct.Str_Left("=",ss[ii]);
          	    String ssv=DB_Struct.Str_Right("=",ss[ii]);
          	    
          	    if (ssn.equalsIgnoreCase("Wd")) {
          		  ww1=fun.StrToIntDef(ssv, 0);
          		  if (ww1>0) ww1=MU[MU_ID].TextWidthOne()*ww1+6;
                  MU[MU_ID].OWidth=ww1;
          	    }
          	    else if (ssn.equalsIgnoreCase("Al")) {
                    MU[MU_ID].Al=fun.StrToIntDef(ssv, 0);
          	    }
          	    else if (ssn.equalsIgnoreCase("Cl")) {
                    MU[MU_ID].FontColor=fun.StrToColorB(";", ssv);
          	    }
          	    else if (ssn.equalsIgnoreCase("sz")) {
                  MU[MU_ID].FontSize=fun.StrToIntDef(ssv, 0);
          	    }
            }
            
     		MU_ID=MU_ID+1;
    		ww=ww+ww1+3;
            
        }
		else{
		   	MU_ID=MU_ID+1;
    	    ww=ww+ww1+3;
		}
        
        
       
        
        return ww;
    }
    /**
     * Adds two units: a label showing the left side of the first item, then an Edit 100 wide after
     * it. The Edit's Caption is the field name, so FieldIdx, GetV and SetV find it. For example, a
     * label 40 wide puts the Edit at xx+43 and returns 43+100+3 = 146.
     */
    public int Grid_SetEdit(int xx,int yy,String txt){
        String ss[]=txt.split(",");
        int ll=ss.length;
        int ww=0;
        String ssn=DB_Struct.Str_Left("=",ss[0]);
	    String ssv=DB_Struct.Str_Right("=",ss[0]);
	    
		MU[MU_ID] = new View_Form_Label();
	    MU[MU_ID].Text=ssn;	    
	    MU[MU_ID].Left=xx;
	    MU[MU_ID].Top=yy;
	    int ww1=MU[MU_ID].TextWidth();
	    MU[MU_ID].Width=ww1;
	    MU[MU_ID].Height=25;
	    MU[MU_ID].FontColor=Grid_Color;
	    MU[MU_ID].Set_ORect();
	    ww=ww+ww1+3;
	    
	    ww1=100;
		MU_ID=MU_ID+1;	    
		MU[MU_ID] = new View_Form_Edit();
	    MU[MU_ID].Text="";
	    MU[MU_ID].Caption=ssv;
	    MU[MU_ID].Left=xx+ww;
	    MU[MU_ID].Top=yy;
	    MU[MU_ID].Width=ww1;
	    MU[MU_ID].Height=25;
	    MU[MU_ID].Grid_Color=Grid_Color;
	    MU[MU_ID].Set_ORect();

        if (ll>1){
            for(int ii=1;ii<ll;ii++){
                ssn=DB_Struct.Str_Left("=",ss[ii]);
          	    ssv=DB_Struct.Str_Right("=",ss[ii]);
          	    
          	    if (ssn.equalsIgnoreCase("Wd")) {
          		  ww1=fun.StrToIntDef(ssv, 0);
                  ww1=MU[MU_ID].TextWidthOne()*ww1+6;
                  MU[MU_ID].OWidth=ww1;
          	    }
          	    else if (ssn.equalsIgnoreCase("Al")) {
          		    int al=fun.StrToIntDef(ssv, 0);
                    MU[MU_ID].Al=al;
          	    }
          	    else if (ssn.equalsIgnoreCase("En")) {
          		    MU[MU_ID].Enabled=fun.StrToBoolean(ssv);
          	    }
          	    else if (ssn.equalsIgnoreCase("Cl")) {
          		    int cl=fun.StrToColorB(";", ssv);
                    MU[MU_ID].FontColor=cl;
          	    }
          	    else if (ssn.equalsIgnoreCase("Ed")) {
            		  MU[MU_ID].EditType=ssv;
            	}
            	else if (ssn.equalsIgnoreCase("ComStr")) {
            		  MU[MU_ID].CommandStr=ssv;
            	}
            	else if (ssn.equalsIgnoreCase("Change")) {
            		  MU[MU_ID].ChangeStr=ssv;
            	}
            	else if (ssn.equalsIgnoreCase("v")) {
            		MU[MU_ID].Text=ssv;
            	}
            	else if (ssn.equalsIgnoreCase("bd")) {
            		MU[MU_ID].bl_board=fun.StrToBoolean(ssv);
            	}
            }
            
     		MU_ID=MU_ID+1;
    		ww=ww+ww1+3;
            
        }
		else{
		   	MU_ID=MU_ID+1;
    	    ww=ww+ww1+3;
		}
        
        
       
        
        return ww;
    }
    /**
     * Builds a laid-out form from CRLF lines: Grid=rows,cols, Col specs, GridH, Color, and Edit,
     * Button and Label items. Br starts a new item row and Split adds a horizontal gap. Items
     * before the grid go in rows above it, and items after it go in rows below. Width and Height
     * come from the layout.
     */
    public void U_ReadFromTextB(String txt){
        if (txt!=null){
        	int left=10;
        	int top=10;
        	int xx=left;
        	int yy=top;
        	
        	int ww=0;
        	int hh=0;
        	//u数据处理
        	int col=0;
        	int edrow_up=0;
        	int edrow_down=0;
        	int edh=30;
        	
      	    String ss[]=txt.split("\r\n");
     	    int ll=ss.length;

    	    // The unit count is reset without calling Free on the old units, unlike U_DeleteAll.
    	    MU_ID=0;
    	    Grid_ColCount=0;
    	    Grid_RowCount=0;
    	    Grid_Count=0;
    	    Grid_ItemHeight=28;
    	    Grid_Width=0;
    	    Grid_Height=0;
    	    Grid_Col=0;
    	    Grid_Row=0;
    	    Grid_Color=Color.BLACK;
    	    bl_sum=false;
    		
    	    for(int ii=0;ii<ll;ii++){
    		  String ssn=DB_Struct.Str_Left("=", ss[ii]);
    		  String ssv=DB_Struct.Str_Right("=", ss[ii]);
    		  if (ssn.equalsIgnoreCase("Grid")){
    			  String ss1=DB_Struct.Str_Left(",", ssv);
        		  String ss2=DB_Struct.Str_Right(",", ssv);
        		  // The left number is the row count and the right is the column count, each
        		  // defaulting to 1 and never below 1.
        		  int ColCount=fun.StrToIntDef(ss2, 1);
        		  int RowCount=fun.StrToIntDef(ss1, 1);
        		  if (ColCount<1) ColCount=1;
        		  if (RowCount<1) RowCount=1;
        		  Grid_ColCount=ColCount;
          	      Grid_RowCount=RowCount;
          	      xx=left;
          	      // The grid starts below any item rows already placed above it.
          	      if (edrow_up>0) yy=top+edrow_up*edh;
          	      else yy=top;
          	      CreateGrid(left, yy);//自动加到显示列表
          	      int te=Grid_Width+left+left;
          	      if (te>ww) ww=te;
    		  }
    		  else if (ssn.equalsIgnoreCase("Col")){
    			  // Each Col line fills the next column, so Col lines must follow the Grid line.
    			  // Extra Col lines beyond Grid_ColCount are ignored by Grid_SetCol.
    			  Grid_SetCol(col,ssv);
    			  
    			  int te=Grid_Width+left+left;
        		  if (te>ww) ww=te;
          	      col++;
    		  }
    		  else if (ssn.equalsIgnoreCase("GridH")){
    			  int te=fun.StrToIntDef(ssv, 0);
    			  if (te>0) Grid_ItemHeight=te;
    		  }
    		  else if (ssn.equalsIgnoreCase("Color")){
    			  Grid_Color=fun.StrToColor(ssv);
    		  }
    		  else if (ssn.equalsIgnoreCase("Edit")){
    			  // Items after the grid go in rows 10 pixels below it, each 30 apart. For
    			  // example, top 10, one row above and a grid 112 tall put the first row below at
    			  // 10+30+112+10 = 162 and the second at 192.
    			  if (Grid_Height>0){//下放
    			      yy=top+edrow_up*edh;
    				  yy=Grid_Height+yy+10;//10
    				  if (edrow_down==0) edrow_down=1;
    				  yy=yy+(edrow_down-1)*edh;
    			  }
    			  else{
    				  if (edrow_up==0) edrow_up=1;
    				  // Item row n above the grid sits at top+(n-1)*30.
    				  yy=top+(edrow_up-1)*edh;
    			  }
    			  
    			  int ww1=Grid_SetEdit(xx,yy,ssv);
    			  xx=xx+ww1;
    			  int te=xx+left;
    			  if (te>ww) ww=te;
    		  }
    		  else if (ssn.equalsIgnoreCase("Br")){
    			  if (Grid_Height>0){
    				  edrow_down=edrow_down+1;
    			  }
    			  else{
    			     edrow_up=edrow_up+1;
    			  }
        		  xx=left;
    		  }
    		  else if (ssn.equalsIgnoreCase("Split")){
    			  // Adds the given number of pixels before the next item on the row.
    			  xx=xx+fun.StrToIntDef(ssv, 0);
    		  }
    		  else if (ssn.equalsIgnoreCase("Button")){
    			  if (Grid_Height>0){//下放
    			      yy=top+edrow_up*edh;
      				  yy=Grid_Height+yy+10;//10
      				  if (edrow_down==0) edrow_down=1;
    				  yy=yy+(edrow_down-1)*edh;
    			  }
    			  else{
    				  if (edrow_up==0) edrow_up=1;
    				  yy=top+(edrow_up-1)*edh;
    			  }
    			  
    			  int ww1=Grid_SetButton(xx,yy,ssv);
    			  xx=xx+ww1;
    			  int te=xx+left;
    			  if (te>ww) ww=te;
    		  }
    		  else if (ssn.equalsIgnoreCase("Label")){
    			  if (Grid_Height>0){//下放
    			      yy=top+edrow_up*edh;
      				  yy=Grid_Height+yy+10;//10
      				  if (edrow_down==0) edrow_down=1;
    				  yy=yy+(edrow_down-1)*edh;
    			  }
    			  else{
    				  if (edrow_up==0) edrow_up=1;
    				  yy=top+(edrow_up-1)*edh;
    			  }
    			  
    			  int ww1=Grid_SetLabel(xx,yy,ssv);
    			  xx=xx+ww1;
    			  int te=xx+left;
    			  if (te>ww) ww=te;
    		  }
    	      
    	    }
            // With a grid, the height adds the grid, both margins, a 10-pixel gap and every item
            // row. Without one, it is the item rows times 30 plus 20, or 20 when there are none.
            if (Grid_Height>0){
            hh=Grid_Height+top+(10)+edrow_up*edh+top;
            if (edrow_down>0) hh=hh+edrow_down*edh;
            }
            else{
              if (edrow_up>0){
            	 hh=top+top;
            	 hh=edrow_up*edh+10+10;
              }
              else hh=top+top;
            }
    	    //set Width
    	    int ww1=Grid_Width;
    	    // Units with no OWidth take the grid width, or the content width minus margins when
    	    // there is no grid.
    	    if (ww1<=0) ww1=ww-left-left;
    	    for(int ii=0;ii<MU_ID;ii++){
    	    	if (MU[ii].OWidth==0) MU[ii].OWidth=ww1;
    	    }
    	    Width=ww;//总宽
    	    Height=hh;//总高
        }
    }
    /**
     * Matches the field against the header Captions of row 0, ignoring case; -1 if none matches.
     */
    public int Grid_FieldCol(String fieldname){
    	int idx=-1;
    	for(int ii=0;ii<Grid_ColCount;ii++){
    		if (fieldname.equalsIgnoreCase(GU[ii].Caption)) {
        	    idx=ii;
        	    break;
    		}
    	}
    	return idx;
    }
    /**
     * Returns the Caption of GU[col], or "" when col is outside 0 to Grid_Count-1.
     */
    public String Grid_ColField(int col){
    	if ((col>=0)&&(col<Grid_Count)){
    		return GU[col].Caption;
    	}
    	else return "";
    	
    }
    /**
     * Looks up a unit by Caption, which for edits is the field name set in Grid_SetEdit; -1 if
     * none matches.
     */
    public int FieldIdx(String fieldname){
    	int idx=-1;
    	for(int ii=0;ii<MU_ID;ii++){
    		if (fieldname.equalsIgnoreCase(MU[ii].Caption)) {
        	    idx=ii;
        	    break;
    		}
    	}
    	return idx;
    }
    /**
     * Writes into the row of the last hit cell, Grid_Row, which is absolute and so counts the
     * header.
     */
    public void Grid_SetV(String fieldname,String vv){
    	int idx=Grid_FieldCol(fieldname);
        if (idx>=0){
        	int po=Grid_Row*Grid_ColCount;
    	    po=po+idx;
    	    GU[po].Text=vv;
        }
    }
    /**
     * Here row is a data row and must be below the valid row count. For example, 6 grid rows with
     * totals allow rows 0 to 3, stored at grid rows 1 to 4.
     */
    public void Grid_SetV(int row,String fieldname,String vv){
    	int idx=Grid_FieldCol(fieldname);
        if ((idx>=0)&&(row>=0)){
        	
        	boolean nn=false;
        	if (bl_sum) {
        		if (row<(Grid_RowCount-2)) nn=true;
        	}
        	else if (row<(Grid_RowCount-1)) nn=true;
        	if (nn){
        		
            int po=(row+1)*Grid_ColCount;
            po=po+idx;
            if (po<Grid_Count) GU[po].Text=vv;
        	
        	}
        }
    	
    }
    public void Grid_SetV(int row,int col,String vv){
        if ((col>=0)&&(row>=0)){
      	  
        	boolean nn=false;
        	if (bl_sum) {
        		if (row<(Grid_RowCount-2)) nn=true;
        	}
        	else if (row<(Grid_RowCount-1)) nn=true;
        	if (nn){
        		
            int po=(row+1)*Grid_ColCount;
            po=po+col;
            if (po<Grid_Count) GU[po].Text=vv;
        	}
        }
    	
    }
    /**
     * The cell name gives a column and absolute report row. The row is made relative to this
     * page's Grid_TopRow and used as a grid row directly, with no header offset. Rows outside this
     * page are ignored.
     */
    public void Rep_Set_Cell_V(String cellname,String vv){
    	Point po=fun.Get_Cell_Po(cellname);//Col & row
    	
    	if (po.x>=0){
    		po.y=po.y-Grid_TopRow;
    		if ((po.y>=0)&&(po.y<Grid_RowCount)){
        	
            int po1=po.y*Grid_ColCount;
            po1=po1+po.x;
            if (po1<Grid_Count) GU[po1].Text=vv;
    		}
        }
    	
    }
    /**
     * Applies tab-separated attributes to the named cell: txt, al, sz, and head, which stretches
     * the cell across the whole grid from the first cell's OLeft.
     */
    public void Rep_Set_Cell(String cellname,String vv){
    	Point po=fun.Get_Cell_Po(cellname);//Col & row
    	if ((po.x>=0)&&(po.y>=0)){
        	
            int po1=po.y*Grid_ColCount;
            po1=po1+po.x;
            if (po1<Grid_Count){
            	String ss[]=vv.split("\t");
       		    int sz=ss.length;
       		    for(int ii=0;ii<sz;ii++){
                    String ssn1=DB_Struct.Str_Left("=", ss[ii]);
       		        String ssv1=DB_Struct.Str_Right("=", ss[ii]);
       		        if (ssn1.equalsIgnoreCase("txt")){
                        GU[po1].Text=ssv1;
       		        }else if (ssn1.equalsIgnoreCase("al")){
       		        	GU[po1].Al=fun.StrToIntDef(ssv1,0);
       		        }else if (ssn1.equalsIgnoreCase("sz")){
       		        	GU[po1].FontSize=fun.StrToIntDef(ssv1,0);
       		        }else if (ssn1.equalsIgnoreCase("head")){
       		        	GU[po1].OWidth=Grid_Width;
       		        	GU[po1].Width=Grid_Width;
       		        	GU[po1].OLeft=GU[0].OLeft;
       		        	GU[po1].Left=GU[0].OLeft;
       		        }
        		}
        		
            }
    		
        }
    	
    }
    
    /**
     * Clears bl_box on every cell of the first rows grid rows.
     */
    public void Rep_Set_Noop(int rows){
    	if (rows>0){
    		int po=0;
    	    for(int ii=0;ii<rows;ii++){
    	    	for(int jj=0;jj<Grid_ColCount;jj++){  
    	            if (po<Grid_Count) GU[po].bl_box=false;
    	            else break;
    	            po++;
    	    	}
    	    }
    	}
    }
    /**
     * Clears bl_box on the last rows grid rows, starting at row Grid_RowCount-rows.
     */
    public void Rep_Set_NoopB(int rows){
    	if (rows>0){
    		int po=(Grid_RowCount-rows)*Grid_ColCount;
    	    for(int ii=0;ii<rows;ii++){
    	    	for(int jj=0;jj<Grid_ColCount;jj++){  
    	            if (po<Grid_Count) GU[po].bl_box=false;
    	            else break;
    	            po++;
    	    	}
    	    }
    	}
    }
    public double Grid_FieldSum_ButRow(String fieldname){
       return Grid_FieldSum_But(fieldname, Grid_Row);
    }
    /**
     * Sums the field over the data rows, skipping the absolute row given and the totals row, then
     * rounds with fun.Round(aa,10). Returns 0 for an unknown field. Texts go through StrToFloatDef
     * with a default of 0.
     */
    public double Grid_FieldSum_But(String fieldname,int row){
    	int idx=Grid_FieldCol(fieldname);
        if (idx>=0){
        	double aa=0;
        	int nn=Grid_RowCount;
        	if (bl_sum) nn=nn-1;
        	for(int ii=1;ii<nn;ii++){
        		if (ii!=row){
        			int po=Grid_ColCount*ii+idx;
        			aa=aa+fun.StrToFloatDef(GU[po].Text, 0);
        		}
        	}
        	return fun.Round(aa,10);
        }
    	else return 0;
    }
    /**
     * Sums one column over rows 1 to the last data row; a negative col gives 0.
     */
    public double Grid_ColSum(int col){
        if (col>=0){
        	double aa=0;
        	int nn=Grid_RowCount;
        	if (bl_sum) nn=nn-1;
        	for(int ii=1;ii<nn;ii++){
        			int po=Grid_ColCount*ii+col;
        			aa=aa+fun.StrToFloatDef(GU[po].Text, 0);
        	}
        	return fun.Round(aa,10);
        }
    	else return 0;
    }
    /**
     * Uses the header cell's sum setting. With "1" or "true", the column total goes into the last
     * row. Any other non-empty value is copied there as text.
     */
    public void Grid_ColSumB(int col){
    	if ((GU[col].bl_sum!=null)&&!GU[col].bl_sum.equals("")){
    		if ((GU[col].bl_sum.equals("1"))||(GU[col].bl_sum.equals("true"))){
    			double aa=Grid_ColSum(col);
    			int po=(Grid_RowCount-1)*Grid_ColCount+col;
    			if (po<Grid_Count) GU[po].Text=fun.DoubleToStr(aa);
    		}
    		else{
    			String ss=GU[col].bl_sum;
    			int po=(Grid_RowCount-1)*Grid_ColCount+col;
    			if (po<Grid_Count) GU[po].Text=ss;
    		}
    	}
    }
    /**
     * Runs only when the totals row exists, once per column.
     */
    public void Grid_Sum(){
    	//和尾
    	if (bl_sum)
    	for(int ii=0;ii<Grid_ColCount;ii++){
    	   Grid_ColSumB(ii);
    	}
    }
    /**
     * Returns a new array of the same component type and newLength, with the first length elements
     * copied. A non-array gives null.
     */
    public Object goodArrayGrow(Object a, int length, int newLength) {
		Class cl = a.getClass();
		if (!cl.isArray())  
            return null;
		Class componentType = cl.getComponentType();
		Object newArray = Array.newInstance(componentType, newLength);
		System.arraycopy(a, 0, newArray, 0, length);
		return newArray;
	}
	/**
	 * Moves down by dy every unit whose OTop is below yy, making room for a grown grid.
	 */
	public void Grid_RePo(int yy,int dy){
    	for(int ii=0;ii<MU_ID;ii++){
          if (MU[ii].OTop>yy){
        	  MU[ii].OTop=MU[ii].OTop+dy;
          }
        }
	}
    /**
     * Appends one row of cells with the geometry of row 0, shifted down by the current grid
     * height. With totals, the new row takes over the old last row's settings and the old row
     * becomes an empty data row. Units below the grid then move down, the counts and sizes grow,
     * and the view repaints.
     */
    public void Grid_AddRow(){
    	//Grid Add row
    	GU=(View_Form_Base[])goodArrayGrow(GU, Grid_Count, Grid_Count+Grid_ColCount);
    	int cot=Grid_Count;
	    for(int jj=0;jj<Grid_ColCount;jj++){          
	  		  GU[cot]=new View_Form_GridUnit();
	  		  GU[cot].OLeft=GU[jj].OLeft;
	  		  GU[cot].OTop=GU[jj].OTop+Grid_Height;
	  		  GU[cot].OWidth=GU[jj].OWidth;
	  		  GU[cot].OHeight=Grid_ItemHeight;
	  		  GU[cot].Grid_Color=Grid_Color;
	  		  GU[cot].Text="";
			  cot++;
	    }
	    //复制或指定 和
	    if (bl_sum){
	       cot=Grid_Count-Grid_ColCount;
		   for(int jj=0;jj<Grid_ColCount;jj++){ 
			  GU[cot].Text="";
			  GU[Grid_ColCount+cot].Al=GU[cot].Al;
			  GU[Grid_ColCount+cot].CommandStr=GU[cot].CommandStr;
			  GU[Grid_ColCount+cot].ChangeStr=GU[cot].ChangeStr;
			  GU[Grid_ColCount+cot].FontColor=GU[cot].FontColor;
			  GU[Grid_ColCount+cot].Enabled=GU[cot].Enabled;
			  cot++;
		   }
		}
	    //再排列下面
	    Grid_RePo(GU[0].OTop+Grid_Height,Grid_ItemHeight);
	    Grid_RowCount=Grid_RowCount+1;
	    Grid_Height=Grid_Height+Grid_ItemHeight;
	    Grid_Count=Grid_Count+Grid_ColCount;
	    Height=Height+Grid_ItemHeight;
	    RePaint();
    }
    
    /**
     * Reads data row row of the named column; "" for an unknown field or a cell past the grid.
     */
    public String Grid_GetV(int row,String fieldname){
    	    int col=Grid_FieldCol(fieldname);
    	    if (col<0) return "";
    	    else{
    	      int po=(row+1)*Grid_ColCount+col;
    	      if (po>=Grid_Count) return "";
    	      else return GU[po].Text;
    	    }
    }
    public String GetV(String fieldname){
	    int idx=FieldIdx(fieldname);
	    if (idx<0) return "";
	    else{
	      return MU[idx].Text;	    	
	    }
    }
    public void SetV(String fieldname,String vv){
        int idx=FieldIdx(fieldname);
        if (idx>=0){
          MU[idx].Text=vv;
        }    	
    }
    /**
     * Numeric form of Grid_GetV, with 0 for a missing cell or unparsable text.
     */
    public double Grid_GetN(int row,String fieldname){
    	    int col=Grid_FieldCol(fieldname);
    	    if (col<0) return 0;
    	    else{
    	      int po=(row+1)*Grid_ColCount+col;
    	      if (po>=Grid_Count) return 0;
    	      else return fun.StrToFloatDef(GU[po].Text,0);
    	    }
    }
    /**
     * Number of data rows: all rows minus the header and, with totals, minus the sum row.
     */
    public int Grid_Valid_RowCount(){
        if (bl_sum) return Grid_RowCount-2;
        else return Grid_RowCount-1;
    }
    
    /**
     * Creates the four paging buttons at width 40 and turns on bl_PU. SetSize later widens them to
     * fit their text.
     */
    public void InitPageButton(){
    	bl_PU=true;
        PU[0]=new View_Form_Button();
        PU[0].Text="首页";
        PU[0].Left=0;//实际确认
        PU[0].Top=0;
        PU[0].Width=40;
        PU[0].Height=BU_Height;
        PU[0].Set_ORect();
        
        PU[1]=new View_Form_Button();
        PU[1].Text="上页";
        PU[1].Left=0;//实际确认
        PU[1].Top=0;
        PU[1].Width=40;
        PU[1].Height=BU_Height;
        PU[1].Set_ORect();

        PU[2]=new View_Form_Button();
        PU[2].Text="下页";
        PU[2].Left=0;//实际确认
        PU[2].Top=0;
        PU[2].Width=40;
        PU[2].Height=BU_Height;
        PU[2].Set_ORect();

        PU[3]=new View_Form_Button();
        PU[3].Text="尾页";
        PU[3].Left=0;//实际确认
        PU[3].Top=0;
        PU[3].Width=40;
        PU[3].Height=BU_Height;
        PU[3].Set_ORect();
    }
    /**
     * Copies one page of Data into the grid. Page is 1-based, and a page holds Grid_Valid_RowCount
     * rows. For example, Page 3 with 10 rows reads Data entries 20 to 29. Each column takes field
     * Col_Idx[col] of the row.
     */
    public void Data_To_Grid(){
    	//设置grid内容 Page
    	if (Data!=null){
    		int pg=Page-1;
    		if (pg<0) pg=0;
    	    int rows=Grid_Valid_RowCount();//有效行
    	    int po=pg*rows;
            for(int ii=0;ii<rows;ii++){
            	String ss=fun.ls(Data,po+ii);
          	    for(int jj=0;jj<Grid_ColCount;jj++){    
          	       String vv=fun.TabStr(ss,Col_Idx[jj]);
          	       Grid_SetV(ii,jj,vv);
          	    }
          	}
    	}
    }
    /**
     * Index of the page's first Data row, the same arithmetic Data_To_Grid uses.
     */
    public int Grid_GetTopRow(){
    	if (Data==null) return 0;
    	else{
    		int pg=Page-1;
    		if (pg<0) pg=0;
    	    int rows=Grid_Valid_RowCount();//有效行
    	    return pg*rows;
    	}
    }		
    /**
     * Buttons 0 to 3 go to the first, previous, next and last page within 1 to Pages. Returns true
     * and shows "Page/Pages" when the page changed. Otherwise it shows a limit hint and repaints.
     */
    public boolean Do_Page(int bnidx){
		boolean bl=false;
		switch (bnidx){
		case 0://首页
			if (Page>1) {
			  Page=1;
			  if (bl_report)
				  Rep_NewPage(Page);
			  else 
			      Data_To_Grid();
			  ShowPage();
			  RePaint();
			  bl=true;
			}
			else{
				Hint="已是首页";
				RePaint();
			}
			break;
		case 1://上页
			if (Page>1){
				Page--;
	            if (bl_report)
		            Rep_NewPage(Page);
	            else 
				    Data_To_Grid();
				ShowPage();
				RePaint();
				bl=true;
			}
			else{
				Hint="已是首页";
				RePaint();
			}
			break;
		case 2://下页
			if (Page<Pages){
				Page++;
		        if (bl_report)
			        Rep_NewPage(Page);
		        else 
					Data_To_Grid();
  			    ShowPage();
				RePaint();
				bl=true;
			}
			else{
				Hint="已是尾页";
				RePaint();
			}
			break;
		case 3://尾页
			if (Page<Pages){
				Page=Pages;
		        if (bl_report)
			        Rep_NewPage(Page);
		        else 
					Data_To_Grid();
				ShowPage();
				RePaint();
				bl=true;
			}
			else{
				Hint="已是尾页";
				RePaint();
			}
			break;
		}
		return bl;
    }
	/**
	 * For example, page 3 of 7 shows "3/7".
	 */
	public void ShowPage(){
		Hint=String.valueOf(Page)+"/"+String.valueOf(Pages);
	}
	public void ShowHint(Canvas cv){
		if (!Hint_Data.equals(""))
		    ShowHintBase(cv,Hint_Data);
		else ShowHintBase(cv,Hint);
	}	
	/**
	 * Draws the text in a white box centred on the screen, at text size 15 with 10 pixels of
	 * padding; empty text draws nothing.
	 */
	public void ShowHintBase(Canvas cv,String ss){
		if (!ss.equals("")){
			int ww=fun.Paint_TextWidth(15, ss)+20;
			int hh=fun.Paint_TextHeight(15, ss)+20;
			Paint paint = new Paint();
			paint.setTextSize(15);
			int xx=scr_width-ww;
			xx=xx/2;
			int yy=scr_height-hh;
			yy=yy/2;
			paint.setColor(Color.WHITE);		
			cv.drawRect(xx, yy, xx+ww, yy+hh, paint);
			paint.setColor(Color.BLACK);
			cv.drawText(ss, xx+10, yy+hh-10, paint);
		}
	}
    
	//----- 报表数据
	
	
	public String CreateForm(int page){
		// Builds U_ReadFromTextB text for report page page from report_format_text. The first pass
		// finds where the page starts and how many report rows came before it. The second pass
		// reads the first Grid spec of the page. The result is a red grid with one Col line per
		// width.
		String[] ss= report_format_text.split("\r\n");
		String wdstr="";
		int cols=0;
		int rows=0;
		int sz=ss.length;
		Noop_Line=0;
		Noop_LineB=0;
		int bg=0;
		int pg=0;
		int gridrows=0;//总数
		Grid_TopRow=0;
		//算起始行
		for(int ii=0;ii<sz;ii++){
		  String ssn=DB_Struct.Str_Left("=", ss[ii]);
		  String ssv=DB_Struct.Str_Right("=", ss[ii]);
		  // Each NewPage adds the last i_r seen to Grid_TopRow. For example, NewPage, Grid i_r=20,
		  // NewPage, Grid i_r=20, NewPage gives a top row of 40 for page 3, whose start is the
		  // third marker.
		  if (fun.str_EQ(ssn,"NewPage")){
			  //换页
			  Grid_TopRow=Grid_TopRow+gridrows;//行数累加
			  pg=pg+1;
			  if (pg>=page){
				  bg=ii;
				  break;
			  }
		  }
		  else if (ssn.equalsIgnoreCase("Grid")){
			   String[] ss1=ssv.split("\t");
		       int sz1=ss1.length;
		       for(int jj=0;jj<sz1;jj++){
		    	   String ssn1=DB_Struct.Str_Left("=", ss1[jj]);
		    	   String ssv1=DB_Struct.Str_Right("=", ss1[jj]);
		    	   if (ssn1.equalsIgnoreCase("i_r")){
		    		   gridrows=fun.StrToIntDef(ssv1,0);
		    	   }
			   }
		  }
          else if (ssn.equalsIgnoreCase("GridRows")){
			    rows=fun.StrToIntDef(ssv,0);
          		break;
          }
		}
		for(int ii=bg;ii<sz;ii++){
			  String ssn=DB_Struct.Str_Left("=", ss[ii]);
			  String ssv=DB_Struct.Str_Right("=", ss[ii]);
			  // The next NewPage ends this page, so later pages' grids are not read.
			  if (fun.str_EQ(ssn,"NewPage")&&(ii>bg)) break;
			  if (ssn.equalsIgnoreCase("Grid")){
			       String[] ss1=ssv.split("\t");
			       int sz1=ss1.length;
			       for(int jj=0;jj<sz1;jj++){
			    	   String ssn1=DB_Struct.Str_Left("=", ss1[jj]);
			    	   String ssv1=DB_Struct.Str_Right("=", ss1[jj]);
			    	   if (ssn1.equalsIgnoreCase("i_c")){
			    		   cols=fun.StrToIntDef(ssv1,0);
			    	   }
			    	   else if (ssn1.equalsIgnoreCase("i_r")){
			    		   rows=fun.StrToIntDef(ssv1,0);
			    	   }else if (ssn1.equalsIgnoreCase("w")){
			    		   wdstr=ssv1;
			    	   }
			    	   else if (ssn1.equalsIgnoreCase("noop")){
			    		   Noop_Line=fun.StrToIntDef(ssv1,0);
			    	   }
			    	   else if (ssn1.equalsIgnoreCase("noopb")){
			    		   Noop_LineB=fun.StrToIntDef(ssv1,0);
			    	   }
				   }
			  }
           else if (ssn.equalsIgnoreCase("GridRows")){
			    rows=fun.StrToIntDef(ssv,0);
          		break;
           }
		}
		// Each width is divided by 20, with 0 replaced by 2, and Grid_SetCol later multiplies by
		// 10. For example, "400,200" becomes columns 200 and 100 pixels wide.
		String rss="Color=Red\r\n";
		rss=rss+"Grid="+String.valueOf(rows)+","+String.valueOf(cols)+"\r\n";
		String[] ss2=wdstr.split(",");
		int sz2=ss2.length;
		for(int ii=0;ii<sz2;ii++){
			int wd=fun.StrToIntDef(ss2[ii], 0);
			wd=wd/20;
			if (wd==0) wd=2;
			rss=rss+"Col=,wd="+String.valueOf(wd)+"\r\n";
		}
		return rss;		
	}
	/**
	 * Data must not be null here. In report mode each entry is "cell=value" and goes to
	 * Rep_Set_Cell_V.
	 */
	public void Rep_Set_Grids(){
		int sz=Data.size();
	    for(int ii=0;ii<sz;ii++){
	    	String ss=Data.get(ii);
	    	
	  	    String ssn=DB_Struct.Str_Left("=", ss);
		    String ssv=DB_Struct.Str_Right("=", ss);
		    
	  	    Rep_Set_Cell_V(ssn,ssv);
	  	}
		  
	}
	/**
	 * The order matters. CreateForm sets Grid_TopRow and the noop counts, the parse builds the
	 * grid they apply to, and only then can cells be filled relative to the page.
	 */
	public void Rep_NewPage(int page){
		String formtxt=CreateForm(page);//Page
		
		U_ReadFromTextB(formtxt);
		Rep_Set_Noop(Noop_Line);
		Rep_Set_NoopB(Noop_LineB);
		Rep_Set_Grids();
	}
	
    /**
     * Checks the idx-th RadioBox, counting radios only, in unit order, and unchecks the rest. Any
     * exception from repainting is ignored.
     */
    public void SetV_Radio(int idx){
    	int id=0;
    	for(int ii=0;ii<MU_ID;ii++){
    	  if (MU[ii].UName.equalsIgnoreCase("RadioBox")){
    		if (id==idx) MU[ii].MChecked=true;
        	else MU[ii].MChecked=false;
        	id++;
    	  }
    	}
        try{
     		myPaint();
     		this.postInvalidate();
     	}catch (Exception e){
     	}
    }
    /**
     * Returns the position among radios of the first checked one, or -1.
     */
    public int GetV_Radio(){
    	int id=0;
    	for(int ii=0;ii<MU_ID;ii++){
    	  if (MU[ii].UName.equalsIgnoreCase("RadioBox")){
    		if (MU[ii].MChecked){return id;}
        	id++;
    	  }
    	}
    	return -1;
    }
    /**
     * Reads a field from the Data row behind the last hit cell: the page's top row plus Grid_Row
     * minus 1, for the header.
     */
    public String Grid_Data_GetV(String fieldname){
    	int idx=fun.Str_In_List_Idx(fieldname,DataField);
   	    int po=Grid_GetTopRow()+Grid_Row-1;
   	    String ss=fun.ls(Data,po);
   	    return fun.TabStr(ss,idx);
    }
    
    /**
     * Recycles only a non-null bitmap that is not already recycled, so calling it twice does
     * nothing more.
     */
    public void FreeBitmap(Bitmap bitmap){
    	if ((bitmap!=null)&&!bitmap.isRecycled()){
    	  bitmap.recycle();
    	}
    }
  
    /**
     * SetSize recreates the paper and strip bitmaps but bmp_back is decoded only in the
     * constructor, so the view should not be painted after this.
     */
    public void FreeBmp(){
    	FreeBitmap(bmp_paper);
    	FreeBitmap(bmp_back);
        FreeBitmap(bmp_button);
    	System.gc(); 
    }
	
}
