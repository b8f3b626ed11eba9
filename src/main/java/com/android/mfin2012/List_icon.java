/*
 * Shows eleven rows, numbered 0 to 10, each with its matching drawable p0 to p10. Each row is a
 * map whose "txt1" and "img1" keys a SimpleAdapter binds to the item layout's text and image
 * views.
 */
package com.android.mfin2012;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class List_icon extends Activity 
{
    public List<Map<String,Object>>	ListData;
	public  Map<String,Object> ListMap;
	public SimpleAdapter List_Adapter;
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);        
	    setContentView(R.layout.dlg_list_icon);
	    
	    
	    ListData= new ArrayList<Map<String,Object>>(); 	
		int ii;
        // The bound is inclusive, giving 11 rows.
        for(ii=0;ii<=10;ii++)
        {
        	ListMap= new HashMap<String,Object>();
        	int pp =this.IntTodrawableID(ii);        	
		    ListMap.put("img1", pp);
		    // The map is added before "txt1" is put; the list holds the same object, so the row
		    // still gets its text.
		    ListData.add(ListMap);
            
		    String vv=String.valueOf(ii);
		    ListMap.put("txt1",vv);    			    
        }		        
        
		List_Adapter=new SimpleAdapter(this,ListData,
				R.layout.dlg_list_icon_item1,
						new String[]{"txt1","img1"},
						new int[]{R.id.txt1,R.id.img1});  	
	    
	    ListView ListView_Icon =(ListView)findViewById(R.id.listView1);  
	    ListView_Icon.setAdapter(List_Adapter);	
    }
    

	
	
    /**
     * Maps 1 to 10 to p1 to p10; any other value, including 0 and negatives, falls back to p0.
     */
    protected int IntTodrawableID(int pp)
    {
    	int id=R.drawable.p0;
		
    	switch(pp)
    	{
    	case 1: id=R.drawable.p1;  break;    	
    	case 2: id=R.drawable.p2;  break;    	
    	case 3: id=R.drawable.p3;  break;    	
    	case 4: id=R.drawable.p4;  break;    	
    	case 5: id=R.drawable.p5;  break;    	
    	case 6: id=R.drawable.p6;  break;    	
    	case 7: id=R.drawable.p7;  break;    	
    	case 8: id=R.drawable.p8;  break;    	
    	case 9: id=R.drawable.p9;  break;    	
    	case 10: id=R.drawable.p10;  break;    	
    	}
    	
    	return id;
    }
    
}
