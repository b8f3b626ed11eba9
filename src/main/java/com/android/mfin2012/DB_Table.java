/*
 * Holds one table record: a 21-byte name with three padding bytes, the first field offset and
 * field count, record list begin/end/count, a deleted position, its own offset t_po, and
 * t_last/t_next links. The links chain tables from the header's h_table_bg. The record ends with
 * an id and 21 spare bytes. Read and Write share this order at the current pointer.
 */
package com.android.mfin2012;

import java.io.RandomAccessFile;

public class DB_Table extends DB_Struct {

	 public byte[]  t_name=new byte[21] ;
	 public long t_field_bg;
	 public int   t_field_count;
	 public long t_rec_bg, t_rec_ed;
	  public long t_rec_count;
	  public long t_del_po;
	  public long t_po;
	  public long t_last;
	  /**
	   * -1 when this is the last table. TableNameExists stops at a negative value.
	   */
	  public long t_next;
      public byte t_id;  // --加序号
      public byte[] t_nouse=new byte[21];
      public int Length=84;
  
      public void t_name_set(String value)
	{t_name =StringToByteWdB(value,21);}
      
	/**
	 * Exceptions are swallowed, so a short read leaves later fields stale.
	 */
	public void Read(RandomAccessFile db)
	{

		try {
			db.read(t_name,0,21);
			db.readByte();
			db.readByte();
			db.readByte();
			t_field_bg=ReadInt(db);
			t_field_count=ReadInt(db);
			t_rec_bg=ReadInt(db);
			t_rec_ed=ReadInt(db);
			t_rec_count=ReadInt(db);
			t_del_po=ReadInt(db);
			t_po=ReadInt(db);
			t_last=ReadInt(db);
			t_next=ReadInt(db);
			t_id=db.readByte();
			db.read(t_nouse,0,21);
			
		

			db.readByte();
			db.readByte();
			
    	}catch(Exception ee){
    	}
		
	}

	public void Write(RandomAccessFile db)
	{

		try {
			db.write(t_name,0,21);
			db.writeByte(0);
			db.writeByte(0);
			db.writeByte(0);
			WriteLong(db,t_field_bg);
			WriteLong(db,t_field_count);
			WriteLong(db,t_rec_bg);
			WriteLong(db,t_rec_ed);
			WriteLong(db,t_rec_count);
			WriteLong(db,t_del_po);
			WriteLong(db,t_po);
			WriteLong(db,t_last);
			WriteLong(db,t_next);
			
			db.writeByte(t_id);
			db.write(t_nouse,0,21);
			

			db.writeByte(0);
			db.writeByte(0);

			
    	}catch(Exception ee){
    	}
		
	}
	
	public String TableName()
	{return	ByteToString(t_name,21);}
}
