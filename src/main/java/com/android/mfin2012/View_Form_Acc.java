/*
 * Builds a paged grid from a list of strings whose first row holds the field names. The
 * constructor keeps the rows, may set a preparing message, records the start time and passes
 * header to U_ReadFromTextB. InitData then maps each grid column to a field index, counts the
 * pages, fills the grid and reports the page number and elapsed time in Hint.
 */
package com.android.mfin2012;

import android.content.Context;

import java.util.List;

public class View_Form_Acc extends View_Form
{
//-------------------------------------------------------------------------------------------------------------------------------
    public View_Form_Acc(Context context,List<String> sl,String header,boolean bl)
    {
        super(context);
        //---------------------------------------------------
        Data=sl;
      	if( bl )
      		Hint_Data="正在准备数据...";
        sys_time_ms=System.currentTimeMillis();
    	U_ReadFromTextB(header);
      	InitPageButton();
    }
	//-------------------------------------------------------------------------------------------------------------------------------
    public void ReSet_sys_time_ms()
    {
        sys_time_ms=System.currentTimeMillis();
    }
	//---------------------------------------------------
    public void InitData()
    {    	
		// Identity mapping by default, which stays in use when there are no rows.
		Col_Idx=new int[Grid_ColCount];//列对应的字段下标
		int ii;
		for(ii=0;ii<Grid_ColCount;ii++)
			Col_Idx[ii]=ii;
	    //---------------------------------------------------
		if( Data!=null&&Data.size()>0 )
		{
			String ss=Data.get(0);
			fun.TabStrToList(ss,DataField);//取出字段名
			// Data refers to the caller's list, so the caller's list also loses its header row.
			Data.remove(0);//去掉第一行-->即字段名
			//-------------------------------------------------------------------------
			for(ii=0;ii<Grid_ColCount;ii++)
			{
				String ss1=Grid_ColField(ii);
				Col_Idx[ii]=fun.Str_In_List_Idx(ss1,DataField);//取列的真实下标如：[bh,hjm,tes]下标为[0,1,5]
			}
			//-------------------------------------------------------------------------
			Page=1;
			int nn=Grid_Valid_RowCount();
			if( nn>0 )
			{
				// Ceiling division: 45 rows at 20 per page gives 3 pages.
				Pages=Data.size()/nn;
				if( Data.size()%nn!=0 )
					Pages++;
			}
		}
		//-------------------------------------------------------------------------
		Data_To_Grid();
        Hint_Data="";
        // Turns the stored start time into elapsed milliseconds, so ReSet_sys_time_ms must be
        // called again before another timing.
        sys_time_ms=System.currentTimeMillis()-sys_time_ms;
        Hint=""+String.valueOf(Page)+"/"+String.valueOf(Pages)+"(耗时:"+String.valueOf(sys_time_ms)+"毫秒)";
        RePaint();
    }
	//-------------------------------------------------------------------------------------------------------------------------------
//-------------------------------------------------------------------------------------------------------------------------------
}
