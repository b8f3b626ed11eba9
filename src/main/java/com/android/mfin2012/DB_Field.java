/*
 * Holds one field definition: name and alias as 21-byte arrays, type code, width, key and secret
 * flags, and owning table index, plus padding. Read and Write handle the bytes in the same order
 * at the current file pointer, so the caller seeks first. CreateTable writes these records back to
 * back.
 */
package com.android.mfin2012;

import java.io.RandomAccessFile;

public class DB_Field extends DB_Struct {

	    public byte[]	f_name = new byte[21]  ;
		public byte[]     f_alias= new byte[21]  ;
		public byte f_type;  
		  //   0.字符串    1.整数    2.浮点    3.日期   4.日期时间   10   变长
		public int f_wd;
		
		 public byte f_key;     //    是否主键
		 public byte f_sec;    //  是否加密
		
		 public byte f_id;   //   所属表的序号
		 
		 public byte[] f_nouse= new byte[6];
		 
		/**
		 * The same value as DB_Base.Size_Field.
		 */
		public int Length=60;
		  
		/**
		 * Setters replace the array with a StringToByteWdB result sized to the on-disk width.
		 */
		public void f_name_set(String value)
		{f_name =StringToByteWdB(value,21);}
		
		public void f_alias_set(String value)
		{f_alias =StringToByteWdB(value,21);}
		
	/**
	 * Exceptions are swallowed, so a short read leaves earlier fields set and later ones stale.
	 */
	public void Read(RandomAccessFile db )
	{

		try {

			db.read(f_name,0,21); 
			db.read(f_alias,0,21); 
			
			f_type=db.readByte();  
			db.readByte();  // 填充
			f_wd=ReadInt(db);
			
			f_key=db.readByte();     //    是否主键
			f_sec=db.readByte();    //  是否加密
			
			f_id=db.readByte();   //   所属表的序号
			
			db.read(f_nouse, 0,6);
			  
			
			// Three trailing padding bytes, matching Write.
			db.readByte();  // 填充
			db.readByte();  // 填充
			db.readByte();  // 填充
		} catch (Exception re) {
		}
	}

	public void Write(RandomAccessFile db )
	{
		try {
			db.write(f_name,0,21); 
			db.write(f_alias,0,21); 

			db.writeByte(f_type);  
			db.writeByte(0);  // 填充
			WriteInt(db,f_wd);
			
			db.writeByte(f_key);     //    是否主键
			db.writeByte(f_sec);    //  是否加密
			
			db.writeByte(f_id);   //   所属表的序号
			
			db.write(f_nouse, 0,6);
			  
			

			db.writeByte(0);  // 填充
			db.writeByte(0);  // 填充

			db.writeByte(0);  // 填充


		} catch (Exception re) {
		}
	}
	

	public String FieldName()
	{
		return ByteToString(f_name,21);
	}
}
