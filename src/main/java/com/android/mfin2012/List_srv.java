/*
 * Lists the servers to connect to. The first row is a fixed local default built from
 * W_cli.PUB_Code and PUB_Pass, followed by one row per W_cli.SRV_List entry in "name;code;pass"
 * form. Tapping a row copies its code and pass into the PUB fields and opens frm_comm with
 * "Comtxt" set to "JXC_LOGIN". A long press offers delete, which removes the SRV_List entry,
 * rebuilds the rows and writes the config.
 */
package com.android.mfin2012;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class List_srv extends Activity
{
	private W_cli client;
	public List<Map<String,String>>	ListData;
    public Map<String,String> ListMap;
	public SimpleAdapter adapter;	
	
    /**
     * Ids of the context menu items, which onContextItemSelected compares against.
     */
    static final int M_ITEM1 = 1001;
    static final int M_ITEM2 = 1002; 		
    
	public TextView TxtV1,TxtV2;

	public String comtxt,bgdatestr,eddatestr;
	    
    @Override public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);         
	    setContentView(R.layout.list_srv_view);	      
	    
	    AdapterView.OnItemClickListener listener1= new AdapterView.OnItemClickListener() 
	    { 
	        @Override 
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	        { 
	        	ListMap=ListData.get(position);
	        	
	        	String code=ListMap.get("code");
	        	String pass=ListMap.get("pass");
	        	
	        	// These globals also feed the default row, so after a server is chosen a later
	        	// rebuild shows that server's code on row 0.
	        	W_cli.PUB_Code=code;
				W_cli.PUB_Pass=pass;
	        	
	        	Intent intent = new Intent(List_srv.this, frm_comm.class);
				intent.putExtra("Comtxt","JXC_LOGIN");
				
		        // If frm_comm is already in the task, the activities above it are closed and it
		        // receives this intent.
		        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				List_srv.this.startActivity(intent); 
	        } 
	    }; 
	    
	    ListView lv_cat = (ListView)findViewById(R.id.listView1);
		
		lv_cat.setOnItemClickListener(listener1);
    	
	    //注册一个上下文菜单
	     registerForContextMenu(lv_cat); 	

        // The adapter wraps this same list, so Proc_Str refilling it plus notifyDataSetChanged
        // updates the view.
        ListData = new ArrayList<Map<String,String>>(); 	
        Proc_Str();
	     
        String[] mapFrm = new String[]{"txt1"}; 
        int[] mapTo = new int[]{R.id.txt1}; 
        
        adapter = new SimpleAdapter(this,ListData, 
        		R.layout.list_srv_item, mapFrm,mapTo); 
        lv_cat.setAdapter(adapter);	     
    }


	private void Proc_Str()    
	{
		ListData.clear();
		
        ListMap= new HashMap<String,String>();					    			    
        ListMap.put("txt1","本机默认");  
        ListMap.put("code",W_cli.PUB_Code);  
        ListMap.put("pass",W_cli.PUB_Pass);  
        ListData.add(ListMap);

		String ss="";
		
		int ii,nn=W_cli.SRV_List.size();
		for(ii=0;ii<nn;ii++)
		{
	        ListMap= new HashMap<String,String>();					    			    
	        
	        ss=W_cli.SRV_List.get(ii);
			// Example: "Shop;123;pw" gives the label Shop, code 123 and pass pw; "Shop" alone
			// leaves code and pass absent, so a tap sets both PUB fields to null.
			String[] ss1=ss.split(";");
			int ll=ss1.length;
			if(ll>0)   ListMap.put("txt1",ss1[0]);  
			if(ll>1)   ListMap.put("code",ss1[1]);  
			if(ll>2)   ListMap.put("pass",ss1[2]);  
	        ListData.add(ListMap);
		}		
	}

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) 
    { 
  	  
        //重写上下文菜单时，系统会将上下文菜单中的所有选项全部回调  
        //然后通过向方法传递参数来判断用户点击了哪个菜单  
        //即通过menu.add(0,menuid,0,"")的menuid进行一一判断  
        menu.setHeaderTitle("操作提示"); 
        menu.add(0,M_ITEM1,0,"删除");      
        menu.add(0,M_ITEM2,0,"取消");       
    } 
  
    //上下文菜单被选中后回调此方法  
    @Override
    public boolean onContextItemSelected(MenuItem item) 
    { 
        //获取当前Item的详细信息  
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo(); 	  
        switch (item.getItemId()) 
        { 
	    case M_ITEM1:          
	          ListView m_TxtView1 = (ListView) findViewById(R.id.listView1); 
	          // SimpleAdapter's id is the position. Row 0 is the default, so row n maps to
	          // SRV_List index n-1; a long press on position 2 removes SRV_List[1].
	          int rid=(int)adapter.getItemId(menuInfo.position);  
	          
	          if(rid>0)
	          {
	        	 W_cli.SRV_List.remove(rid-1);
	        	 Proc_Str();
	 			 adapter.notifyDataSetChanged();
				 // Saves the shortened server list.
				 W_cli.Write_Config();
			  }
	          else
	          {
				 Toast.makeText(getApplicationContext(), "不能删除本机默认", Toast.LENGTH_LONG).show();
	          }
	              	            
	          // The cancel item and any other id fall through and just return true, which closes
	          // the menu.
	          break;
        }
        
        return true;  	  	  	  
    }	
    	    
	
}
