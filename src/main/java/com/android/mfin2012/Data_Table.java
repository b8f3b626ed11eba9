package com.android.mfin2012;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Cursor over one table of a DB_Base. Several cursors may share one DB_Base and one table: each
 * keeps its own position and seeks before every read and write, and every write goes straight to
 * the file. Values go in and out as text; names of tables and fields ignore case.
 *
 * A row is a DB_Record header (20 bytes) followed by one slot per field, of the width CreateTable
 * gave it. Text slots hold zero-padded GBK; a Var slot holds a DB_VarRecord that points at a block
 * appended to the file. Rows are linked by r_last and r_next from t_rec_bg to t_rec_ed; a deleted
 * row is flagged, unlinked and never reused.
 */
public class Data_Table extends DB_Struct {

	DB_Base db;
	DB_Table tab=new DB_Table();
	DB_Record rec=new DB_Record();
	DB_VarRecord vrec=new DB_VarRecord();

	public String[] Field_name=new String[0];
	public int Cur_Field_Count=0;
	byte[] f_type;
	int[] f_wd;
	int[] f_off;
	int r_wd=0;
	byte[] buf;

	/**
	 * t_po is the table record's offset, cur the current row's and fix the one FixPo keeps. -1
	 * means none: no table, or Eof.
	 */
	long t_po=-1;
	long cur=-1;
	long fix=-1;

	public Data_Table(DB_Base adb)
	{
		db=adb;
	}

	/**
	 * Stands on the first live row. A missing table leaves no fields and Eof, and every later call
	 * does nothing.
	 */
	public boolean Open(String tablename)
	{
		t_po=-1;
		cur=-1;
		fix=-1;
		Field_name=new String[0];
		Cur_Field_Count=0;
		if (db.fsm==null) return false;
		long lp=db.db_head.h_table_bg;
		for (int ii=0; ii<db.db_head.h_table_count && lp>0; ii++)
		{
			db.fsmSeek(lp);
			tab.Read(db.fsm);
			if (tab.TableName().equalsIgnoreCase(tablename))
			{
				t_po=lp;
				break;
			}
			lp=tab.t_next;
		}
		if (t_po<0) return false;

		int nn=tab.t_field_count;
		DB_Field fd=new DB_Field();
		Field_name=new String[nn];
		f_type=new byte[nn];
		f_wd=new int[nn];
		f_off=new int[nn];
		r_wd=0;
		// A table's fields are contiguous 60-byte records from t_field_bg.
		db.fsmSeek(tab.t_field_bg);
		for (int ii=0; ii<nn; ii++)
		{
			fd.Read(db.fsm);
			Field_name[ii]=fd.FieldName();
			f_type[ii]=fd.f_type;
			f_wd[ii]=fd.f_wd;
			f_off[ii]=rec.Length+r_wd;
			r_wd+=fd.f_wd;
		}
		Cur_Field_Count=nn;
		buf=new byte[rec.Length+r_wd];
		cur=Live(tab.t_rec_bg,false);
		return true;
	}

	public boolean Eof()
	{
		return cur<=0;
	}

	public void Next()
	{
		if (cur<=0) return;
		ReadRec(cur);
		cur=Live(IntAt(8),false);
	}

	public void toEof()
	{
		cur=-1;
	}

	/**
	 * One slot: BackPo returns to the kept row and keeps it for the next BackPo.
	 */
	public void FixPo()
	{
		fix=cur;
	}

	public void BackPo()
	{
		cur=fix;
	}

	//***************************************************************************
	// Row and table record I/O
	//***************************************************************************

	/**
	 * Other cursors may have added or removed rows, so the table record is read again before every
	 * change to the list.
	 */
	private boolean ReadTab()
	{
		if (t_po<=0) return false;
		db.fsmSeek(t_po);
		tab.Read(db.fsm);
		return true;
	}

	private void WriteTab()
	{
		db.fsmSeek(t_po);
		tab.Write(db.fsm);
	}

	/**
	 * Reads the whole row at po, header and slots, into buf in one read.
	 */
	private void ReadRec(long po)
	{
		db.fsmSeek(po);
		db.fsmRead(buf,rec.Length+r_wd);
	}

	/**
	 * An int of buf: 4 is r_last, 8 is r_next.
	 */
	private long IntAt(int ii)
	{
		return byteToInt(buf[ii],buf[ii+1],buf[ii+2],buf[ii+3]);
	}

	/**
	 * First live row from po on, following r_last when bk, else r_next; that row is left in buf.
	 * -1 when there is none.
	 */
	private long Live(long po,boolean bk)
	{
		while (po>0)
		{
			ReadRec(po);
			if (buf[0]==0) return po;
			po=bk ? IntAt(4) : IntAt(8);
		}
		return -1;
	}

	/**
	 * Writes a new blank row at the end of the file; every slot is zero, which reads "".
	 */
	private long NewRec(long last,long next)
	{
		long pos=db.fsmSize();
		rec.r_del=0;
		rec.r_last=last;
		rec.r_next=next;
		rec.r_wd=r_wd;
		rec.r_id=tab.t_id;
		db.fsmSeek(pos);
		rec.Write(db.fsm);
		db.fsmWrite(new byte[r_wd],r_wd);
		return pos;
	}

	/**
	 * Sets the r_last (at 4) or r_next (at 8) of the row at po.
	 */
	private void SetLink(long po,int at,long val)
	{
		db.fsmSeek(po+at);
		WriteLong(db.fsm,val);
	}

	//***************************************************************************
	// Reading values
	//***************************************************************************

	public int FieldIdx(String field)
	{
		for (int ii=0; ii<Cur_Field_Count; ii++)
			if (Field_name[ii].equalsIgnoreCase(field)) return ii;
		return -1;
	}

	/**
	 * Value of field ii of the row in buf; "" for an unknown field.
	 */
	private String Val(int ii)
	{
		if (ii<0) return "";
		int po=f_off[ii];
		if (f_type[ii]!=10)
			return ByteToString(Arrays.copyOfRange(buf,po,po+f_wd[ii]),f_wd[ii]);
		long vp=IntAt(po);
		int vl=(int) IntAt(po+8);
		if (vp<=0 || vl<=0) return "";
		byte[] bb=new byte[vl];
		db.fsmSeek(vp);
		db.fsmRead(bb,vl);
		try {
			return new String(bb,"GBK");
		} catch (Exception e) {
			return "";
		}
	}

	public String GetV_Idx(int idx)
	{
		if (cur<=0 || idx<0 || idx>=Cur_Field_Count) return "";
		ReadRec(cur);
		return Val(idx);
	}

	public String GetV(String field)
	{
		return GetV_Idx(FieldIdx(field));
	}

	public double GetN(String field)
	{
		return vf(GetV(field));
	}

	/**
	 * Through vf, so "3", "3.0" and "" all work.
	 */
	public int GetI(String field)
	{
		return (int) vf(GetV(field));
	}

	/**
	 * One "name=value" line per field, each ended by "\r\n"; "" at Eof.
	 */
	public String GetV_NV_List()
	{
		String Result="";
		if (cur<=0) return Result;
		for (int ii=0; ii<Cur_Field_Count; ii++)
			Result=Result+Field_name[ii]+"="+GetV_Idx(ii)+"\r\n";
		return Result;
	}

	//***************************************************************************
	// Searching
	//***************************************************************************

	/**
	 * Tests the row in buf against "field=value" lines: all of them, or any of them when blOr.
	 * Lines with no field name are skipped; values compare trimmed and ignoring case.
	 */
	private boolean Match(List<String> cond,boolean blOr)
	{
		for (String ss : cond)
		{
			String fi=Str_Left("=",ss).trim();
			if (fi.equals("")) continue;
			boolean bl=Val(FieldIdx(fi)).equalsIgnoreCase(Str_Right("=",ss).trim());
			if (bl==blOr) return bl;
		}
		return !blOr;
	}

	/**
	 * Moves to the first live row from po on (backwards when bk) that matches; Eof when none.
	 */
	private boolean Find(long po,List<String> cond,boolean blOr,boolean bk)
	{
		cur=Live(po,bk);
		while (cur>0 && !Match(cond,blOr))
			cur=Live(bk ? IntAt(4) : IntAt(8),bk);
		return cur>0;
	}

	private long First()
	{
		if (!ReadTab()) return -1;
		return tab.t_rec_bg;
	}

	private long After()
	{
		if (cur<=0) return -1;
		ReadRec(cur);
		return IntAt(8);
	}

	private List<String> Cond(String field,String value)
	{
		List<String> lst=new ArrayList<String>();
		lst.add(field+"="+value);
		return lst;
	}

	public boolean Locate(List<String> cond)
	{
		return Find(First(),cond,false,false);
	}

	public boolean LocateNext(List<String> cond)
	{
		return Find(After(),cond,false,false);
	}

	/**
	 * Searches backwards from the row before the current one, or from the last row at Eof.
	 */
	public boolean LocateLast(List<String> cond)
	{
		long po=-1;
		if (cur>0)
		{
			ReadRec(cur);
			po=IntAt(4);
		}
		else if (ReadTab())
			po=tab.t_rec_ed;
		return Find(po,cond,false,true);
	}

	public boolean Locate_OR(List<String> cond)
	{
		return Find(First(),cond,true,false);
	}

	public boolean LocateNext_OR(List<String> cond)
	{
		return Find(After(),cond,true,false);
	}

	public boolean LocateV(String field,String value)
	{
		return Locate(Cond(field,value));
	}

	public boolean LocateVNext(String field,String value)
	{
		return LocateNext(Cond(field,value));
	}

	/**
	 * The cursor keeps its row.
	 */
	public boolean V_Exists(String field,String value)
	{
		long po=cur;
		boolean bl=LocateV(field,value);
		cur=po;
		return bl;
	}

	/**
	 * Largest GetI(field) among the rows that match cond, or 0 when none do.
	 */
	public int MaxI(String field,List<String> cond)
	{
		int Result=0;
		for (boolean bl=Locate(cond); bl; bl=LocateNext(cond))
		{
			int ii=GetI(field);
			if (ii>Result) Result=ii;
		}
		return Result;
	}

	//***************************************************************************
	// Writing
	//***************************************************************************

	/**
	 * Writes to the current row on disk at once. Text is cut to the slot's width on a character
	 * boundary; a Var value that outgrows its block gets a new block at the end of the file. Does
	 * nothing at Eof or for an unknown field.
	 */
	public void SetV(String field,String value)
	{
		int ii=FieldIdx(field);
		if (cur<=0 || ii<0) return;
		String ss=(value==null) ? "" : value;
		if (f_type[ii]!=10)
		{
			while (StrWidth(ss)>f_wd[ii])
				ss=ss.substring(0,ss.length()-1);
			db.fsmSeek(cur+f_off[ii]);
			db.fsmWrite(StringToByteWdB(ss,f_wd[ii]),f_wd[ii]);
			return;
		}
		byte[] bb=StringToByte(ss);
		int len=bb.length;
		db.fsmSeek(cur+f_off[ii]);
		vrec.Read(db.fsm);
		if (vrec.v_wd<len)
		{
			vrec.v_rec_po=db.fsmSize();
			vrec.v_wd=len;
		}
		if (len>0)
		{
			db.fsmSeek(vrec.v_rec_po);
			db.fsmWrite(bb,len);
		}
		vrec.v_vwd=len;
		vrec.v_id=(byte) ii;
		db.fsmSeek(cur+f_off[ii]);
		vrec.Write(db.fsm);
	}

	/**
	 * SetV for every "name=value" line, in order; lines without "=" are skipped.
	 */
	private void SetLines(List<String> lst)
	{
		for (String ss : lst)
			if (ss.indexOf("=")>=0) SetV(Str_Left("=",ss),Str_Right("=",ss));
	}

	public void SetV_List(String text)
	{
		List<String> lst=new ArrayList<String>();
		TextToList(text,lst);
		SetLines(lst);
	}

	public void SetV_Text(String text)
	{
		SetV_List(text);
	}

	/**
	 * Adds a blank row at the end of the table, whatever the position, and stands on it.
	 */
	public void Append()
	{
		if (!ReadTab()) return;
		long pos=NewRec(tab.t_rec_ed,-1);
		if (tab.t_rec_ed>0) SetLink(tab.t_rec_ed,8,pos);
		else tab.t_rec_bg=pos;
		tab.t_rec_ed=pos;
		tab.t_rec_count++;
		WriteTab();
		cur=pos;
	}

	public void Insert(String text)
	{
		Append();
		SetV_List(text);
	}

	public void Insert(List<String> lst)
	{
		Append();
		SetLines(lst);
	}

	/**
	 * Adds a blank row just before the current one and stands on it; at Eof it appends.
	 */
	public void MidInsert()
	{
		if (cur<=0)
		{
			Append();
			return;
		}
		ReadTab();
		ReadRec(cur);
		long last=IntAt(4);
		long pos=NewRec(last,cur);
		if (last>0) SetLink(last,8,pos);
		else tab.t_rec_bg=pos;
		SetLink(cur,4,pos);
		tab.t_rec_count++;
		WriteTab();
		cur=pos;
	}

	/**
	 * Sets the "field=value" lines of newlst on every row that matches all of cond.
	 */
	public void Update(List<String> newlst,List<String> cond)
	{
		for (boolean bl=Locate(cond); bl; bl=LocateNext(cond))
			SetLines(newlst);
	}

	public void UpdateV(String field,String value,String keyfield,String keyvalue)
	{
		for (boolean bl=LocateV(keyfield,keyvalue); bl; bl=LocateVNext(keyfield,keyvalue))
			SetV(field,value);
	}

	/**
	 * Flags and unlinks the current row, then stands on the next live row or Eof. The row keeps
	 * its own links, so another cursor still on it can go on with Next.
	 */
	public void Del()
	{
		if (cur<=0) return;
		ReadTab();
		ReadRec(cur);
		long last=IntAt(4);
		long next=IntAt(8);
		db.fsmSeek(cur);
		db.fsmWrite(new byte[] {1},1);
		if (last>0) SetLink(last,8,next);
		else tab.t_rec_bg=next;
		if (next>0) SetLink(next,4,last);
		else tab.t_rec_ed=last;
		tab.t_rec_count--;
		WriteTab();
		cur=Live(next,false);
	}

	/**
	 * Deletes, from the current row to the end, every row that matches all of cond; ends at Eof.
	 */
	public void Del_if_to_bottom(List<String> cond)
	{
		while (cur>0)
		{
			ReadRec(cur);
			if (Match(cond,false)) Del();
			else Next();
		}
	}

	public void Del_if_to_bottomV(String field,String value)
	{
		Del_if_to_bottom(Cond(field,value));
	}

	//***************************************************************************
	// Backup
	//***************************************************************************

	/**
	 * Makes filename a new book holding every table of this cursor's book, with the same fields,
	 * and copies the rows of the tables in lst. This cursor is left on the last table copied.
	 */
	public void Backup_Tables(String filename,List<String> lst)
	{
		if (db.fsm==null) return;
		new File(filename).delete();
		DB_Base nb=new DB_Base();
		nb.OpenDB(filename);
		if (nb.fsm==null) return;

		DB_Table tb=new DB_Table();
		DB_Field fd=new DB_Field();
		List<String> specs=new ArrayList<String>();
		long lp=db.db_head.h_table_bg;
		for (int ii=0; ii<db.db_head.h_table_count && lp>0; ii++)
		{
			db.fsmSeek(lp);
			tb.Read(db.fsm);
			lp=tb.t_next;
			specs.clear();
			db.fsmSeek(tb.t_field_bg);
			for (int jj=0; jj<tb.t_field_count; jj++)
			{
				fd.Read(db.fsm);
				String ss=fd.FieldName();
				if (fd.f_type==1) ss+=" num";
				else if (fd.f_type==2) ss+=" Float";
				else if (fd.f_type==3) ss+=" Date";
				else if (fd.f_type==4) ss+=" DateTime";
				else if (fd.f_type==10) ss+=" Var";
				else ss+=" String("+fd.f_wd+")";
				if (fd.f_key!=0) ss+=" key";
				else if (fd.f_sec!=0) ss+=" sec";
				specs.add(ss);
			}
			nb.CreateTable(tb.TableName(),specs);
		}

		// Values are copied one by one, so Var texts get blocks in the new file.
		Data_Table dt=new Data_Table(nb);
		for (String tn : lst)
		{
			Open(tn);
			dt.Open(tn);
			while (!Eof())
			{
				dt.Append();
				for (int jj=0; jj<Cur_Field_Count; jj++)
					dt.SetV(Field_name[jj],GetV_Idx(jj));
				Next();
			}
		}
		try {
			nb.fsm.close();
		} catch (Exception e) {
		}
	}
}
