/*
 * Keeps app settings as type/value text rows in table "Paramter" of database "dorroro_Paramter".
 * On creation the table is seeded with five rows: needpass '0', pass '', admin '0', del '0' and
 * clud ''. Each public method calls open, which builds a fresh helper and writable handle, runs
 * one statement, then calls close, so no handle is held between calls. The Update methods only
 * rewrite an existing row, so they depend on the seeded rows. findbyname reads any row back by its
 * strtype.
 */
package com.dorroro.mygalley.ui;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Paramterdao {
	
	public static final String TABLE_NAME = "Paramter";
	
	/**
	 * Neither column is a key; rows are found only by the strtype text.
	 */
	public static final String CREATE_TABLE = " CREATE TABLE " 
		+ TABLE_NAME  + " (strtype TEXT, strvalue TEXT) ;";
	
	/**
	 * These seed statements run only from onCreate, that is when the file is first made or after
	 * onUpgrade drops the table.
	 */
	public static final String CREATE_TABLE2 = " INSERT INTO " 
		+ TABLE_NAME  + "(strtype, strvalue ) values( 'needpass','0') ;";
	
	public static final String CREATE_TABLE3 = "INSERT INTO " 
		+ TABLE_NAME  + "(strtype, strvalue ) values( 'pass','')";
	
	public static final String CREATE_TABLE4 = "INSERT INTO " 
		+ TABLE_NAME  + "(strtype, strvalue ) values( 'admin','0')";
	
	public static final String CREATE_TABLE5 = "INSERT INTO " 
		+ TABLE_NAME  + "(strtype, strvalue ) values( 'del','0')";
	
	public static final String CREATE_TABLE6 = "INSERT INTO " 
		+ TABLE_NAME  + "(strtype, strvalue ) values( 'clud','')";
	
	/**
	 * Valid only between open and close; every method here sets and releases it itself.
	 */
	private SQLiteDatabase dbInstance;
	
	private DBCreator dbCreator;
	
	private Context context;
	
	public Paramterdao(Context context){
		this.context = context; 
	}
	
	/**
	 * 打开数据库 
	 * */
	public void open(){
		// The database file is "dorroro_Paramter" at version 1. Raising the version sends an
		// existing file through onUpgrade.
		dbCreator = new DBCreator(context,"dorroro_"+TABLE_NAME,null,1,CREATE_TABLE,TABLE_NAME);
		dbInstance = dbCreator.getWritableDatabase();
	}
	
	/**
	 * 关闭数据库 
	 * */
	public void close(){
		// Calling close before any open throws NullPointerException, since dbCreator is still
		// null.
		dbCreator.close();
	}
	
	/**
	 * update club
	 * @param strneed
	 * */
    public void Updateclub(String strneed)
    {     
    	open();
    	// Null is stored as an empty string. Quotes are then doubled so the value stays one SQL
    	// literal, e.g. it's becomes it''s and is stored back as it's.
    	if (strneed==null) strneed="";
    	strneed = strneed.replaceAll("'", "''");        
		String strsql = " UPDATE "+ TABLE_NAME + " SET " + 
		"strvalue='" + strneed+ "' WHERE strtype='clud'";
		// If the 'clud' row is missing, the statement matches nothing and no row is added.
		dbInstance.execSQL(strsql);
		close();
    }
    
	/**
	 * update pass need
	 * @param strneed
	 * */
    public void Updatepassneed(String strneed)
    {     
    	open();
    	if (strneed==null) strneed="";
    	strneed = strneed.replaceAll("'", "''");        
		String strsql = " UPDATE "+ TABLE_NAME + " SET " + 
		"strvalue='" + strneed+ "' WHERE strtype='needpass'";
		// Same pattern as Updateclub, aimed at the 'needpass' row seeded with '0'.
		dbInstance.execSQL(strsql);
		close();
    }
    
    /**
     * update pass word
     * @param strneed
     * */
    public void Updatepass(String strneed)
    {     
    	open();
    	if (strneed==null) strneed="";
    	strneed = strneed.replaceAll("'", "''");        
		String strsql = " UPDATE "+ TABLE_NAME + " SET " + 
		"strvalue='" + strneed+ "' WHERE strtype='pass'";
		dbInstance.execSQL(strsql);
		close();
    }
    
    /**
     *  update del
     *  @param strneed
     * */
    public void Updatedel(String strneed)
    {     
    	open();
    	if (strneed==null) strneed="";
    	strneed = strneed.replaceAll("'", "''");        
		String strsql = " UPDATE "+ TABLE_NAME + " SET " + 
		"strvalue='" + strneed+ "' WHERE strtype='del'";
		dbInstance.execSQL(strsql);
		close();
    }
    
    /**
     * update admin
     * @param strneed
     * */
    public void Updateadmin(String strneed)
    {     
    	open();
    	if (strneed==null) strneed="";
    	strneed = strneed.replaceAll("'", "''");        
		String strsql = " UPDATE "+ TABLE_NAME + " SET " + 
		"strvalue='" + strneed+ "' WHERE strtype='admin'";
		dbInstance.execSQL(strsql);
		close();
    }

	/**
	 * get value by type
	 */
	public String findbyname(String strname){
		this.open();
		if (strname==null) strname="";
		strname = strname.replaceAll("'", "''");
		
		String strsql = " SELECT strvalue FROM "+ TABLE_NAME + " WHERE  strtype='"+strname+"'";
		Cursor cursor =dbInstance.rawQuery(strsql, null);
		String account="";
		// Keeps the last matching row's value. With no match the result stays "", so an unknown
		// type reads the same as the seeded empty 'pass'.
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
			// The table must exist before the five seed inserts that follow.
			db.execSQL(createTableSql);
			db.execSQL(CREATE_TABLE2);
			db.execSQL(CREATE_TABLE3);
			db.execSQL(CREATE_TABLE4);
			db.execSQL(CREATE_TABLE5);
			db.execSQL(CREATE_TABLE6);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version change drops the table and reseeds it, so stored settings go back to the
			// defaults above.
			db.execSQL("drop table if exists "+tableName);
			this.onCreate(db);
		}
        
	}
}
