/*
 * Keeps named entries with an integer order in table "Paytype", seeded with 'p1' and 'p2' at order
 * 0. Update sets the order of rows by name, and Delte removes rows whose whitespace-stripped name
 * matches. findbyname reads one order, and findbyALL lists names with an optional SQL tail
 * appended to the query. Each call opens and closes its own handle.
 */
package com.dorroro.mygalley.ui;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Name and order pairs stored in "dorroro_Paytype". Each public method opens and closes the
 * database itself.
 */
public class Paytypedao {
	
	public static final String TABLE_NAME = "Paytype";
	
	public static final String CREATE_TABLE = " CREATE TABLE " 
		+ TABLE_NAME  + " (strname TEXT, intord INTEGER) ";
	
	public static final String CREATE_TABLE2 = " INSERT INTO " 
		+ TABLE_NAME  + "(strname, intord ) SELECT 'p1',0 ";
	
	public static final String CREATE_TABLE3 = " INSERT INTO " 
		+ TABLE_NAME  + "(strname, intord ) SELECT 'p2',0 ";
	
	private SQLiteDatabase dbInstance;
	
	private DBCreator dbCreator;
	
	private Context context;
	
	public Paytypedao(Context context){
		this.context = context; 
	}
	
	/**
	 * 打开数据库 
	 * */
	public void open(){
		// At version 2, an existing file at version 1 goes through onUpgrade when
		// getWritableDatabase runs below, and its rows are replaced by the seed rows.
		dbCreator = new DBCreator(context,"dorroro_"+TABLE_NAME,null,2,CREATE_TABLE,TABLE_NAME);
		dbInstance = dbCreator.getWritableDatabase();
	}
	
	/**
	 * 关闭数据库 
	 * */
	public void close(){
		dbCreator.close();
	}
    
    public void Update(int entity,String strname)
    {     
    	this.open();
    	if (strname==null) strname="";
    	strname = strname.replaceAll("'", "''");
       
		String strsql = " UPDATE "+ TABLE_NAME + " SET " + 
		"intord=" + entity + " WHERE strname='" + strname + "'";
		dbInstance.execSQL(strsql);
		this.close();
    }
    
    public void Delte(String strname)
    {
    	this.open();
    	if (strname==null) strname="";
    	
    	// strip all whitespace from the name
    	Pattern p = Pattern.compile("\\s*|\t|\r|\n");  
		Matcher m = p.matcher(strname);
		strname.replaceAll("'", "''");
		strname = m.replaceAll("");    	

    	String s1= " DELETE from "+  TABLE_NAME + " WHERE  strname LIKE '" + strname + "'";
    	// The name goes in as a bound argument, so no quote doubling is needed, and the comparison
    	// is exact equality.
    	dbInstance.delete(TABLE_NAME, " strname=?", new String[]{strname});
		this.close();
    }
    
	/**
	 * get order value by name
	 */
	public int findbyname(String strname){
		this.open();
		if (strname==null) strname="";
		strname = strname.replaceAll("'", "''");
		
		
		String strsql = " SELECT  intord FROM "+ TABLE_NAME + " WHERE strname='" + strname + "'"; 	
		Cursor cursor =	dbInstance.rawQuery(strsql, null);
		int intemp =0;
		// Returns the last matching row's order, or 0 when none matches, which looks the same as
		// the seeded order 0.
		while (cursor.moveToNext()) {
			intemp = cursor.getInt(0);
		} 
		if(!cursor.isClosed()) {
			cursor.close();
		}
		this.close();	
		return intemp;
	}   
    
	
	/**
	 * get all names
	 */
	public String[] findbyALL(String condition){
		this.open();
		
		if (condition==null) condition="";
		
		// The condition is appended directly after the table name, so it must start with a space,
		// e.g. " ORDER BY intord". Null lists every row.
		String strsql = " SELECT strname, intord FROM "+ TABLE_NAME + condition;
		Cursor cursor =	dbInstance.rawQuery(strsql, null);
	    int intemp = cursor.getCount();
	    // Sized from getCount, so the loop fills each slot exactly once; an empty table gives an
	    // empty array.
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
			// Runs the same CREATE_TABLE constant passed to the helper, then the two seed rows.
			db.execSQL(CREATE_TABLE);
			db.execSQL(CREATE_TABLE2);
			db.execSQL(CREATE_TABLE3);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("drop table if exists "+tableName);
			this.onCreate(db);
		}
        
	}	
}
