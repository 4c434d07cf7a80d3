/*
 * Stores text values under text keys in table "potodaliy", created empty. daliy is an
 * add-or-update: it loads every key through findbyALL and then calls addnew or updatehave, so it
 * opens and closes the database twice. findbyname reads a value by key, and Delte removes all rows
 * with a key.
 */
package com.dorroro.mygalley.ui;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Arrays;

/**
 * Key and value rows in "dorroro_potodaliy". The key column has no uniqueness rule, so duplicates
 * are possible.
 */
public class Potodaliydao {
	
	public static final String TABLE_NAME = "potodaliy";
	
	public static final String CREATE_TABLE = " CREATE TABLE " 
		+ TABLE_NAME  + " (strkeyvalue TEXT,strvalue TEXT) ;";
	
	private SQLiteDatabase dbInstance;
	
	private DBCreator dbCreator;
	
	private Context context;
	
	public Potodaliydao(Context context){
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
	
	/*添加或更新*/
	public void daliy(String strkey,String strvalue){
		// Null key and value become "", so an empty key is stored like any other.
		if (strkey==null) strkey="";
		if (strvalue==null) strvalue="";
		
		// Compares the raw key against the stored keys before quote doubling; addnew and
		// updatehave do the doubling themselves.
		if( !Arrays.asList(findbyALL()).contains(strkey) ){
			addnew(strkey,strvalue);
		}else{
			updatehave(strkey,strvalue);
		}
	}
	/**
	 * 添加一个
	 */	
	public void addnew(String strkey,String strvalue){
		this.open();
		if (strkey==null) strkey="";
	    	if (strvalue==null) strvalue="";
		strkey = strkey.replaceAll("'", "''");
		strvalue = strvalue.replaceAll("'", "''");
			// A plain insert: called directly, it adds a second row when the key already exists.
			String strsql = " INSERT INTO " + TABLE_NAME +
					" (strkeyvalue,strvalue ) values ('" + strkey +"','" +strvalue+"')";
		 dbInstance.execSQL(strsql);
		this.close();
	}
	
    public void Delte(String strkey)
    {
    	this.open();
    	if (strkey==null) strkey="";
    	strkey = strkey.replaceAll("'", "''");  	
    	String strsql =  " DELETE from  "+ TABLE_NAME   + " WHERE  strkeyvalue='" + strkey + "'";
    	// Any failure is printed to System.out and swallowed, and close still runs; a missing key
    	// simply deletes nothing.
    	try{
    		dbInstance.execSQL(strsql);
    	}catch(Exception e){System.out.print(e);}
    	
		this.close();
    }
	
	
	/**
	 * 更新一个
	 */		
	public void updatehave(String strkey,String strvalue){
		this.open();
		if (strkey==null) strkey="";
		if (strvalue==null) strvalue="";
		strkey = strkey.replaceAll("'", "''");
		strvalue = strvalue.replaceAll("'", "''");
			// Rewrites every row with this key, so duplicates all get the same value.
			String strsql = " UPDATE "+ TABLE_NAME + " SET " + 
				"strvalue='" + strvalue + "'" + "  WHERE  strkeyvalue='" + strkey + "'";
		 dbInstance.execSQL(strsql);
		this.close();
	}
	

	/**
	 * get value by key
	 */
	public String findbyname(String strname){
		this.open();
		if (strname==null) strname="";
		strname = strname.replaceAll("'", "''");
		String strsql = " SELECT strvalue FROM "+ TABLE_NAME + 
		" WHERE  strkeyvalue='"+strname+"'  ";
		Cursor cursor =dbInstance.rawQuery(strsql, null);
		String account="";
		// With duplicates the last row returned wins; with none the result is "".
		while (cursor.moveToNext()) {
			account = cursor.getString(0);
		} 
		if(!cursor.isClosed()) {
			cursor.close();
		}
		this.close();
		return account;
	}
	
	public String[] findbyALL() {
		this.open();
		String strsql = " SELECT strkeyvalue "
		+" FROM "+ TABLE_NAME ;
		
		Cursor cursor =	dbInstance.rawQuery(strsql, null);
	    int intemp = cursor.getCount();
	    // Every key is returned, duplicates included, in the order the query yields them; an empty
	    // table gives an empty array.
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
			// Any version change drops the table and recreates it empty.
			db.execSQL("drop table if exists "+tableName);
			this.onCreate(db);
		}
        
	}	
}
