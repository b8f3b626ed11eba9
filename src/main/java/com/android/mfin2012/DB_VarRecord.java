/*
 * Reads and writes a small descriptor: a record position, two widths, and a sequence number
 * followed by three padding bytes. Length equals DB_Base.Size_VarRecord, which CreateTable uses as
 * the width of var fields.
 */
package com.android.mfin2012;

import java.io.RandomAccessFile;

public class DB_VarRecord extends DB_Struct {
	public long v_rec_po;
	public int v_wd;
	public int v_vwd;
	public byte v_id;   //顺序号
	public int Length=16;
	public void Read( RandomAccessFile db)
	{
		try {

		 v_rec_po=ReadInt(db); 
		 v_wd=ReadInt(db); 
		 v_vwd=ReadInt(db); 
		 v_id=db.readByte(); 
		 db.readByte();
		 db.readByte();
		 db.readByte();

		} catch (Exception e) {
			
		}
	}
	
	public void Write( RandomAccessFile db)
	{   
	  try {
		WriteLong(db,v_rec_po);
		WriteInt(db,v_wd);
		WriteInt(db,v_vwd);
		
		db.writeByte(v_id); 
		db.writeByte(0);
		db.writeByte(0);
		db.writeByte(0);

	} catch (Exception e) {
		
	}
	}
}
