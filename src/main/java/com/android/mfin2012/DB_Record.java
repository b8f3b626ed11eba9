/*
 * Reads and writes one record header at the current file pointer. It holds a delete flag, previous
 * and next offsets, a width and an id, separated by padding bytes. Exceptions are swallowed in
 * both directions.
 */
package com.android.mfin2012;

import java.io.RandomAccessFile;

public class DB_Record extends DB_Struct {
	
	public byte r_del;
	public long r_last;
	public long r_next;
	public int r_wd;
	public byte r_id;
	public int Length=20;
	
	public void Read( RandomAccessFile db)
	{
		try
		{
		 r_del=db.readByte(); 
		 // Three padding bytes follow the delete flag, as in Write.
		 db.readByte();
		 db.readByte();
		 db.readByte();
		 r_last=ReadInt(db); 
		 r_next=ReadInt(db); 
		 r_wd=ReadInt(db); 
		 r_id=db.readByte(); 
		 db.readByte();
		 db.readByte();
		 db.readByte();
	}catch(Exception ee){
	}
	
	}
	
	
	public void Write( RandomAccessFile db)
	{   
	  try
	  {
		 
		  db.writeByte(r_del); 
		  db.writeByte(0);
		  db.writeByte(0);
		  db.writeByte(0);
		  WriteLong(db,r_last); 
		  WriteLong(db,r_next); 
		  WriteLong(db,r_wd); 
		  db.writeByte(r_id); 
		  db.writeByte(0);
		  db.writeByte(0);
		  db.writeByte(0);
	  }catch(Exception ee){
		}
	}
}
