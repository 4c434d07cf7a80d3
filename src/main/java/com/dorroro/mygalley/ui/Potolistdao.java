/*
 * Tracks files by old name in table "potolist": each row holds the old name (strvalue), a new name
 * (strnewvalue), a lock flag (strlock) and a further name (strtemvalue). addnew inserts a row with
 * the lock at 1. deletehave only clears the lock to 0, so no method here removes rows. Each lookup
 * that takes a name opens and closes the database, doubles quotes in the name, and filters by old
 * or new name plus lock state. It returns the last match, or "" when none. VidoAdapterg reads
 * findbyname to choose its lock icon.
 */
package com.dorroro.mygalley.ui;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Potolistdao {
	
	public static final String TABLE_NAME = "potolist";
	
	/**
	 * strlock is TEXT, yet 1 and 0 are written as numbers; with TEXT affinity SQLite stores them
	 * as '1' and '0', which still match the strlock=1 and strlock=0 filters.
	 */
	public static final String CREATE_TABLE = " CREATE TABLE " 
		+ TABLE_NAME  + " (strvalue TEXT,strnewvalue TEXT,strlock TEXT,strtemvalue TEXT) ;";
	
	private SQLiteDatabase dbInstance;
	
	private DBCreator dbCreator;
	
	private Context context;
	
	public Potolistdao(Context context){
		this.context = context; 
	}
	
	/**
	 * 打开数据库 
	 * */
	public void open(){
		dbCreator = new DBCreator(context,"dorroro_"+TABLE_NAME,null,1,CREATE_TABLE,TABLE_NAME);
		dbInstance = dbCreator.getWritableDatabase();
	}
	
	/**
	 * 关闭数据库 
	 * */
	public void close(){
		dbCreator.close();
	}
	
	/**
	 * 添加一个
	 */	
	public void addnew(String oldstr,String newstr){
		this.open();
		if (oldstr==null) oldstr="";
	    if (newstr==null) newstr="";
		oldstr = oldstr.replaceAll("'", "''");
		newstr = newstr.replaceAll("'", "''");
			String strsql = " INSERT INTO " + TABLE_NAME +
					" (strvalue,strnewvalue,strlock ) values ('" + oldstr +"','" +newstr+"', 1)";
		 dbInstance.execSQL(strsql);
		this.close();
	}
	
	/**
	 * 删除一個
	 * @param strneed old filename
	 */	
	public void deletehave(String strneed){
		this.open();
		if (strneed==null) strneed="";
		strneed = strneed.replaceAll("'", "''");
			// Unlocks instead of deleting: the row stays and from then on is seen only by
			// findbyoldname2, which asks for strlock=0.
			String strsql = " UPDATE "+ TABLE_NAME + " SET " + 
				"strlock=0 " + " WHERE  strvalue='" + strneed + "'";
		 dbInstance.execSQL(strsql);
		this.close();
	}
	
	/**
	 * get old name value if locked
	 * @param strname old filename
	 */
	public String findlockbyname(String strname){
		this.open();
		if (strname==null) strname="";
		strname = strname.replaceAll("'", "''");
		String strsql = " SELECT strvalue FROM "+ TABLE_NAME + 
		" WHERE  strvalue='"+strname+"' AND strlock=1 ";
		Cursor cursor =dbInstance.rawQuery(strsql, null);
		String account="";
		while (cursor.moveToNext()) {
			account = cursor.getString(0);
		} 
		if(!cursor.isClosed()) {
			cursor.close();
		}
		this.close();
		return account;
	}	
	
	/**
	 * get new name value
	 * @param strname old filename
	 */
	public String findbyname(String strname){
		this.open();
		if (strname==null) strname="";
		strname = strname.replaceAll("'", "''");
		String strsql = " SELECT strnewvalue FROM "+ TABLE_NAME + 
		" WHERE  strvalue='"+strname+"' AND strlock=1 ";
		Cursor cursor =dbInstance.rawQuery(strsql, null);
		String account="";
		while (cursor.moveToNext()) {
			account = cursor.getString(0);
			// An empty new name is reported as "1", so "" keeps meaning no locked row;
			// VidoAdapterg draws its vlock icon for "1".
			if (account.length()==0)account="1";
		} 
		if(!cursor.isClosed()) {
			cursor.close();
		}
		this.close();
		return account;
	}
	
	public String findtempname(String strname){
		this.open();
		if (strname==null) strname="";
		strname = strname.replaceAll("'", "''");
		String strsql = " SELECT strtemvalue FROM "+ TABLE_NAME + 
		" WHERE  strnewvalue='"+strname+"' AND strlock=1 ";
		Cursor cursor =dbInstance.rawQuery(strsql, null);
		String account="";
		while (cursor.moveToNext()) {
			account = cursor.getString(0);
			
		} 
		if(!cursor.isClosed()) {
			cursor.close();
		}
		this.close();
		return account;
	}
	
	public String findbyoldname2(String strname){
		this.open();
		if (strname==null) strname="";
		strname = strname.replaceAll("'", "''");
		String strsql = " SELECT strvalue FROM "+ TABLE_NAME + 
		" WHERE  strnewvalue='"+strname+"' AND strlock=0 ";
		
		
		Cursor cursor =dbInstance.rawQuery(strsql, null);
		String account="";
		while (cursor.moveToNext()) {
			
				account = cursor.getString(0);
			
		} 
		if(!cursor.isClosed()) {
			cursor.close();
		}
		this.close();
		return account;
	}


	public String findbyoldname(String strname){
		this.open();
		if (strname==null) strname="";
		strname = strname.replaceAll("'", "''");
		String strsql = " SELECT strvalue FROM "+ TABLE_NAME + 
		" WHERE  strnewvalue='"+strname+"' AND strlock=1 ";
		Cursor cursor =dbInstance.rawQuery(strsql, null);
		String account="";
		while (cursor.moveToNext()) {
			account = cursor.getString(0);
		} 
		if(!cursor.isClosed()) {
			cursor.close();
		}
		this.close();
		return account;
	}	
	
	/**
	 * get all new name values
	 */
	public String[] findALL() {
		this.open();
		// Only locked rows are listed; unlocked rows stay in the table but are left out.
		String strsql = " SELECT strnewvalue FROM "+ TABLE_NAME + " WHERE strlock=1 ";
		Cursor cursor =	dbInstance.rawQuery(strsql, null);
	    int intemp = cursor.getCount();
	    String[] strartemp = new String[intemp]; int i=0;
		while (cursor.moveToNext()) {
			 String account = cursor.getString(0);
			 strartemp[i]= account;i++;
		} 
		if(!cursor.isClosed()) {
			cursor.close();
		}
		this.close();
		return strartemp;
	}
	
	/**
	 * private class (create、upgrade db)
	 */
	private class DBCreator extends SQLiteOpenHelper{
		
		private String createTableSql;
		
		private String tableName;
		
		private Context context;
		
		public DBCreator(Context context, String dbname,
				SQLiteDatabase.CursorFactory cursorFactory, int version,String createTableSql,String tableName) {
			super(context, dbname, cursorFactory, version);
			this.context = context;
			this.createTableSql = createTableSql;
			this.tableName = tableName;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(createTableSql);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version change drops the table, losing every name mapping and lock.
			db.execSQL("drop table if exists "+tableName);
			this.onCreate(db);
		}
        
	}	
}
