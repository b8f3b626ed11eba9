/*
 * Runs a small file database on one RandomAccessFile. A header sits at offset 0, and table and
 * field records are appended after it. OpenDB either reads the existing header or creates a fresh
 * one. CreateTable appends a table's field records and then its table record, links that record
 * after the previous tail through t_last/t_next, and rewrites the header. TableNameExists and
 * GetTables walk that chain from h_table_bg. fsm, db_head, db_table and db_field are shared
 * scratch buffers, so each call overwrites what the previous call loaded, and fsm must be opened
 * first.
 */
package com.android.mfin2012;

import java.io.RandomAccessFile;
import java.util.List;

public class DB_Base extends DB_Struct {
	
	public RandomAccessFile fsm;
public DB_Head db_head=new DB_Head();
public DB_Table db_table=new DB_Table();
public DB_Field db_field=new DB_Field();

public String Err_Msg="";

public int Size_VarRecord=16;
public int Size_Field=60;
public char Head_tag=5;

/**
 * I/O errors are only printed. If opening fails, fsm is null, so no other book is read or written.
 */
public void Open(String filename)
{

		fsm=null;
		try {
			fsm=new RandomAccessFile(filename,"rw");
			db_head.Read(fsm);
					} catch (Exception e) {
			e.printStackTrace();
		}
}

public String ReadHead()
{return db_head.toText();}


/**
 * Builds the header for an empty database and writes it at offset 0. Every list begin/end is -1,
 * meaning no entries, and every count is 0.
 */
public void CreateDB()
{
	db_head.h_tag=Head_tag;
	db_head.h_ver=0xA0B0C0D;
	db_head.h_verb=0x2030405;
	db_head.h_table_bg=-1;
	db_head.h_table_ed=-1;
	db_head.h_table_count=0;
	db_head.h_view_bg=-1;
	db_head.h_view_ed=-1;
	db_head.h_view_count=0;
	db_head.h_proc_bg=-1;
	db_head.h_proc_ed=-1;
	db_head.h_proc_count=0;
	db_head.h_tri_bg=-1;
	db_head.h_tri_ed=-1;
	db_head.h_tri_count=0;
	// Both end-date fields get the same Now()+30 text.
	String ss=String.valueOf(Now() + 30);
	String sn=Get_Temp_Sec(ss)+ Get_Temp_Sec("W" + ss) + Get_Temp_Sec("XH"+ss);
	
	
	
	db_head.h_enddate_set(ss);
	db_head.h_enddateb_set(ss);
	// Each of the three spare blocks gets its own Random_Str(15) value.
	ss=Random_Str(15);
	db_head.h_nouse1_set(ss);
	ss=Random_Str(15);
	db_head.h_nouse2_set(ss);
	ss=Random_Str(15);
	db_head.h_nouse3_set(ss);

	
	fsmSeek(0);

	db_head.Write(fsm);
	
}

/**
 * Unlike Open, errors here are swallowed silently. An existing file has its header read. A missing
 * file is created by "rw" mode and then initialised by CreateDB.
 */
public void OpenDB(String filename)
{
	fsm=null;
	if	(W_cli.fileIsExists(filename))
	{
     try {
			fsm=new RandomAccessFile(filename,"rw");
			
			db_head.Read(fsm);
					} catch (Exception e) {
			}
	}
	else 
	{
		try {
				fsm=new RandomAccessFile(filename,"rw");
				CreateDB();
						} catch (Exception e) {
				}
				
	}
	
}

public void Write(String text)
{
	// Uses the platform default charset and writes no length prefix or terminator.
	byte[] bb=text.getBytes();
	try {
		fsm.write(bb);
	} catch (Exception e) {
		e.printStackTrace();
	}
}

public void WriteInt(int ii)
{
	try {
		fsm.writeInt(ii);
	} catch (Exception e) {
		e.printStackTrace();
	}
}

public String ReadStr(int offset,int nn)
{ 
	// The buffer is one byte longer than nn, so the returned String ends with a zero char. Bytes
	// left unread also stay zero.
	byte[] bb=new byte[nn+1];
	try {
		fsm.seek(offset);
		fsm.read(bb,0,nn);
		bb[nn]=0;
		String ss=new String(bb);
		
		return ss;
	} catch (Exception e) {
		e.printStackTrace();
		// On failure this marker string is returned instead of an exception.
		return ("EEEEERROR");
	}
}

public void fsmSeek(long po)
{
	try {
		fsm.seek(po);
	} catch (Exception e) {
	}
}

public void fsmRead(byte[] b, int len)
{
	try {
		fsm.read(b,0, len);
	} catch (Exception e) {
	}
}

public long fsmSize()
{long ll=0;
	try {
		ll=fsm.length();
	} catch (Exception e) {
	}
	// Returns 0 when length() fails, and CreateTable would then append at offset 0.
	return ll;
}

public void fsmWrite(byte[] b, int len)
{
	try {
		fsm.write(b, 0, len);
	} catch (Exception e) {
	}
}

/**
 * Follows the table chain from h_table_bg and compares names case-insensitively.
 */
public boolean TableNameExists(String tablename)
{boolean rt=false;

	int ii;
	String ss;
	
	// With an empty list the file is not touched.
	if (db_head.h_table_bg<0 || db_head.h_table_count<=0) return rt;
	fsmSeek(db_head.h_table_bg);
		for (ii=0; ii<db_head.h_table_count; ii++)
			{
			db_table.Read(fsm);
			ss=db_table.TableName();
			if (ss.equalsIgnoreCase(tablename)) 
			{
				rt=true;
				return rt;
			}
			// A negative t_next ends the walk even if h_table_count promises more tables.
			if (db_table.t_next<0 ) break;
			fsmSeek(db_table.t_next);
			}
	
	return rt;
}

public String GetTables()
{

  String lst="";
  long lp; 
  int ii;

	  
	  // Re-reads the header from disk, so the list reflects the file rather than the cached
	  // db_head.
	  fsmSeek(0);
	  db_head.Read(fsm);

	  if (db_head.h_table_count>0)
	  {
		   lp=db_head.h_table_bg;
		  // Offset 0 holds the header, so an lp of 0 or below ends the walk.
		  for (ii=0; ii<db_head.h_table_count && lp>0; ii++)
				{
		  
		  fsmSeek(lp);
		  db_table.Read(fsm);
		  lst+=db_table.TableName() + "\r\n";
		  
				lp=db_table.t_next;
				}
	  }
	  return lst;
}

/**
 * Appends one field record for each usable entry of field_list, then the table record, then
 * updates the header.
 */
public boolean CreateTable(String tablename,List<String> field_list)
{boolean Result=false;
	int ii, ct=0;
	String ss, ssv, ssn, ssk, fi, als;
	int wd=10; 
	
	// Duplicate names are rejected case-insensitively, with Err_Msg set.
	if (TableNameExists(tablename))
	{Err_Msg="表:" + tablename + " 已存在";
	return Result;
	}
	
	  ii=tablename.length();
	  // Names of 20 characters or more are refused.
	  if (ii>=20)
		{
		  Err_Msg="表名太长";
		  return Result;
		}
	  
	  long fl=fsmSize();
	  
	  // Field records go to the end of the file, and fl becomes t_field_bg, so the fields lie back
	  // to back from there.
	  fsmSeek(fl);
	 
	  for (ii = 0; ii <=field_list.size() - 1; ii++)

	  {
	   ss=field_list.get(ii);
	
	  fi=Str_Left(" ", ss).trim();
	  als=Str_Right("=",fi).trim();
	  fi=Str_Left("=",fi).trim();
	  
	  //写字段 db_field
	  if (!fi.equals("")) 
	  { db_field.f_name_set(fi);
		db_field.f_alias_set(als);
	  
		  ss=Str_Right(" ", ss).trim();
		  ssk=Str_Right(" ",ss).trim();
		  ss=Str_Left(" ", ss).trim();
		  
		  
		    ssn=get_fun_name(ss);
	
	        // Type words map to f_type and width as follows: num 1/20, float 2/16, date 3/10,
	        // datetime 4/20, var 10/Size_VarRecord. Any other word gives type 0, with the width
	        // from get_fun_para, falling back to 10.
	        if (str_EQ(ssn,"num")) {db_field.f_type=1; wd=20;}
			else if (str_EQ(ssn,"float")) 
			   {db_field.f_type=2; wd=16;}
			else if (str_EQ(ssn,"date")) 
			 {db_field.f_type=3; wd=10;}
			else if (str_EQ(ssn,"datetime")) 
			 {db_field.f_type=4; wd=20;}
			else if (str_EQ(ssn,"var")) 
			   {db_field.f_type=10; wd=Size_VarRecord;}
			else if (str_EQ(ssn,"key")) 
			  ssk="key";
			else
			{
			 ssv=get_fun_para(ss);  
			 wd=StrToIntDef(ssv,10);
			 if (wd<1) wd=10;
			 db_field.f_type=0;
			}
		// db_field is reused, so both flags are reset for each field. key takes precedence over
		// sec.
		db_field.f_key=0;
		db_field.f_sec=0;
		if (str_EQ(ssk,"key"))
		db_field.f_key=1;
		else if (str_EQ(ssk,"sec"))
			db_field.f_sec=1;
		db_field.f_wd=wd;
		// The table's index is the table count before this table is added.
		db_field.f_id=(byte) db_head.h_table_count;
		  db_field.Write(fsm);
		  ct++;
      }

	  
	  }

	//写表
	  db_table.t_name_set(tablename);
	  db_table.t_field_bg=fl;
	  db_table.t_field_count=ct; 
	  db_table.t_rec_bg=-1;
	  db_table.t_rec_ed=-1; 
	  db_table.t_rec_count=0; 
	  db_table.t_id=(byte) db_head.h_table_count;
	  // The table record follows the last field record, and t_po keeps its own offset.
	  fl=fsmSize();
	  db_table.t_po=fl;
	  db_table.t_last=db_head.h_table_ed;
	  db_table.t_next=-1;
	  fsmSeek(fl);
	 
	  db_table.Write(fsm);
	  // ttt keeps the previous tail's offset because Read moves the pointer. The previous tail is
	  // then re-read, its t_next is set to fl, and it is rewritten in place.
	  if (db_table.t_last>0)
	  { long ttt=db_table.t_last;
		  fsmSeek(db_table.t_last);
		  db_table.Read(fsm);
		  db_table.t_next=fl;
		  fsmSeek(ttt);
		  db_table.Write(fsm);
	  }
	  // The first table also becomes the head of the list.
	  if (db_head.h_table_count<=0) db_head.h_table_bg=(int) fl;
      db_head.h_table_ed=(int) fl;
	  db_head.h_table_count++;

	  // The header is rewritten to store the new tail and count.
	  fsmSeek(0);
	  db_head.Write(fsm);
	  
	  
	  Result=true;
	
	  return Result;
}

}
