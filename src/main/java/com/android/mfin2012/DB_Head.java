/*
 * Holds the database header kept at offset 0. It has a tag, two version ints, begin/end/count
 * triples for the table, view, proc and trigger lists, and a deleted variable-record position,
 * followed by fixed byte blocks. Read and Write process the fields in identical order, ending with
 * two padding bytes, and the caller must seek to 0 first. A begin/end of -1 means an empty list,
 * as CreateDB sets it.
 */
package com.android.mfin2012;

import java.io.RandomAccessFile;

public class DB_Head extends DB_Struct {
	public int h_tag;                     //数据库文件标识符

	  public int h_ver;
	  public int  h_verb;  
	  /**
	   * File offsets of the first and last table records. CreateTable links each new table after
	   * h_table_ed.
	   */
	  public int h_table_bg,h_table_ed;   //位置，
	  public int h_table_count;
	  public int  h_view_bg, h_view_ed;   //位置，
	  public int  h_view_count;
	  public int  h_proc_bg,h_proc_ed;   //位置
	  public int h_proc_count;
	  public int h_tri_bg, h_tri_ed;   	//位置
	  public int h_tri_count ;
	  public int h_var_del_po;	//变长已删除记录位置
	  public byte[] h_pass=new byte[21];    //密码
	  public byte[]  h_enddate=new byte[30];      //过期日期
	  public byte[] h_nouse1=new byte[20];
	  public byte[] h_nouse2=new byte[81];
	  public byte[] h_nouse3=new byte[20];
	  public byte[] h_enddateb=new byte[30]; 
	  public int Length=268;
	  
		/**
		 * Each setter swaps in a StringToByteWdB array whose width equals the block's on-disk
		 * size.
		 */
		public void h_enddate_set(String value)
		{ h_enddate =StringToByteWdB(value,30);}

		public void h_enddateb_set(String value)
		{ h_enddateb =StringToByteWdB(value,30);}
	
		public void h_nouse1_set(String value)
		{ h_nouse1 =StringToByteWdB(value,20);}
		
		public void h_nouse2_set(String value)
		{ h_nouse2 =StringToByteWdB(value,81);}
		
		public void h_nouse3_set(String value)
		{ h_nouse3 =StringToByteWdB(value,20);}
	
	/**
	 * Any exception ends the read quietly, leaving the remaining fields as they were.
	 */
	public void Read(RandomAccessFile db )
	{
		try{
		h_tag=ReadInt(db);
		h_ver=ReadInt(db);
		h_verb=ReadInt(db);
		h_table_bg=ReadInt(db);
		h_table_ed=ReadInt(db);
		h_table_count=ReadInt(db);
		h_view_bg=ReadInt(db);
		h_view_ed=ReadInt(db);
		h_view_count=ReadInt(db);
		h_proc_bg=ReadInt(db);
		h_proc_ed=ReadInt(db);
		h_proc_count=ReadInt(db);
		h_tri_bg=ReadInt(db);
		h_tri_ed=ReadInt(db);
		h_tri_count=ReadInt(db);
		h_var_del_po=ReadInt(db);

		db.read(h_pass,0, 21);
		db.read(h_enddate,0, 30);
		db.read(h_nouse1,0, 20);
		db.read(h_nouse2,0, 81);
		db.read(h_nouse3,0, 20);
		db.read(h_enddateb,0, 30); 


		// Two padding bytes, written by Write as zeros.
		db.readByte();  // 填充
		db.readByte();  // 填充
    	}catch(Exception ee){
    	}
		
	}

	public void Write(RandomAccessFile db )
	{
		try{
		WriteInt(db,h_tag);
		WriteInt(db,h_ver);
		WriteInt(db,h_verb);
		WriteInt(db,h_table_bg);
		WriteInt(db,h_table_ed);
		WriteInt(db,h_table_count);
		WriteInt(db,h_view_bg);
		WriteInt(db,h_view_ed);
		WriteInt(db,h_view_count);
		WriteInt(db,h_proc_bg);
		WriteInt(db,h_proc_ed);
		WriteInt(db,h_proc_count);
		WriteInt(db,h_tri_bg);
		WriteInt(db,h_tri_ed);
		WriteInt(db,h_tri_count);
		WriteInt(db,h_var_del_po);

		db.write(h_pass,0, 21);
		db.write(h_enddate,0, 30);
		db.write(h_nouse1,0, 20);
		db.write(h_nouse2,0, 81);
		db.write(h_nouse3,0, 20);
		db.write(h_enddateb,0, 30); 
		db.writeByte(0);  // 填充
		db.writeByte(0);  // 填充
    	}catch(Exception ee){
    	}
		
	}
	
	  /**
	   * Debug text containing the tag, h_ver and the table list's begin, end and count. The other
	   * lists are omitted.
	   */
	  public String toText()
	  {String ss;
		  
		  
		  ss=String.valueOf(h_tag) + " " + String.valueOf(h_ver) + " ";
		  ss=ss + String.valueOf(h_table_bg) + " " +
	                  String.valueOf(h_table_ed) + " " +  String.valueOf(h_table_count);
		  return ss;
		  
	  }
			
}
