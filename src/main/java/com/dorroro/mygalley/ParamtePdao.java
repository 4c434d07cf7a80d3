/*
 * Stores named settings as strtype/strvalue text rows in table Paramp. Paramdef uses the "mypro"
 * row, whose value is a comma-separated list of album names. When the database is first created,
 * the table gets that row holding 'MY Album', and the Update methods change only rows that already
 * exist. Save, Update and Delte bind their values as arguments, while the other methods place
 * values in quoted SQL literals with each single quote doubled.
 */
package com.dorroro.mygalley;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Key-value store in table Paramp of database dorroro_Paramp. Each method opens and closes its own
 * connection, so no call leaves the database open.
 */
public class ParamtePdao {

	public static final String TABLE_NAME = "Paramp"; 
	public static final String CREATE_TABLE = " CREATE TABLE "+TABLE_NAME+" (strtype TEXT, strvalue TEXT) ;";
	/**
	 * Seed row that DBCreator.onCreate adds, so a new database already holds the "mypro" album
	 * list.
	 */
	public static final String CREATE_TABLE1 = " INSERT INTO "+TABLE_NAME+"(strtype, strvalue ) values( 'mypro','MY Album') ;";
	
	private Context context;
	private DBCreator dbCreator;
	private SQLiteDatabase dbInstance;
	
	public ParamtePdao(Context context) {
		this.context = context;
	}
	
		public void open() {
			// Database version 1. Raising it runs onUpgrade, which drops and recreates the table,
			// discarding stored values and restoring only the seed row.
			dbCreator = new DBCreator(context, "dorroro_Paramp", null, 1 ,CREATE_TABLE ,TABLE_NAME);
			dbInstance = dbCreator.getWritableDatabase();
		}
		
		public void close() {
			dbCreator.close();
		}
	
		public void Save(Paramter entity){
			open();
			// Inserts only when no row has this strtype, so an existing key keeps its value and
			// Update must be used to change it.
			String strsql = " INSERT INTO "+TABLE_NAME+"(strtype, strvalue) "+
							"SELECT ?,? WHERE ? NOT IN (SELECT strtype FROM "+TABLE_NAME+")";
			dbInstance.execSQL(strsql, new Object[]{entity.getStrtype(), entity.getStrvalue(), entity.getStrtype()});
			close();
		}
	

		/**
		 * Returns every strvalue, without its strtype, in cursor order, using an array sized from
		 * the row count.
		 */
		public String[] findbyALL() {
			open();
			String strsql = " SELECT strvalue  FROM "+TABLE_NAME;
			Cursor cursor = dbInstance.rawQuery(strsql, null);
			int intemp=cursor.getCount();
			String[] strartemp=new String[intemp];
			int i=0;
			while (cursor.moveToNext()) {			
				strartemp[i]=cursor.getString(0);
				i++;
			}
			if (!cursor.isClosed()) {
				cursor.close();
			}
			close();
			return strartemp;
		}
  
		
		public void Update(Paramter entity){
			open();
			String strsql = " UPDATE "+TABLE_NAME+" SET strvalue=? WHERE strtype=?";
			dbInstance.execSQL(strsql, new Object[]{entity.getStrvalue(), entity.getStrtype()});
			close();
		}
	
		
		public void Updatepassneed(String strneed){
			open();
			// Changes a 'needpass' row only if one already exists.
			String strsql = " UPDATE "+TABLE_NAME+" SET strvalue='"+strneed.replaceAll("'", "''")+"' WHERE strtype='needpass'";
			dbInstance.execSQL(strsql);
			close();
		}
		
		public void Updatepass(String strneed){
			open();
			if(strneed==null){strneed="";}
			strneed=strneed.replaceAll("'", "''");
			
			// Changes a 'pass' row only if one already exists. A null argument stores an empty
			// string.
			String strsql = " UPDATE "+TABLE_NAME+" SET strvalue='"+strneed+"' WHERE strtype='pass'";
			dbInstance.execSQL(strsql);
			close();
		}
	
		public void Delte(Paramter entity){
			open();
			// Removes every row that has this strtype.
			String strsql = " DELETE FROM "+TABLE_NAME+" WHERE  strtype=?";
			dbInstance.execSQL(strsql, new Object[]{entity.getStrtype()});
			close();
		}

		/**
		 * Returns the value of the last row read for strname, or "" when no row matches or the
		 * value is NULL. Paramdef treats "" as meaning there are no albums.
		 */
		public String findbyname(String strname)
		{
			open();
			if(strname==null){strname="";}
			strname=strname.replaceAll("'", "''");
			String strsql = " SELECT strvalue FROM "+TABLE_NAME+" WHERE  strtype='"+strname+"'";
			Cursor cursor = dbInstance.rawQuery(strsql, null);
			String account="";
			while (cursor.moveToNext()) {					
				account=cursor.getString(0);
			}					
			if (!cursor.isClosed()) {
				cursor.close();
			}
			close();
			if(account==null){account="";}
			return account;
		}
		
		private class DBCreator extends SQLiteOpenHelper {
			private Context context;
			private String tableName;
			private String createTableSql;
			public DBCreator(Context context, String dbname,SQLiteDatabase.CursorFactory factory, int version, String createTableSql,String tableName) {
				super(context, dbname, factory, version);
				this.context = context;
				this.createTableSql = createTableSql;
				this.tableName = tableName;
			}
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL(createTableSql);
				db.execSQL(CREATE_TABLE1);
			}
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				db.execSQL("drop table if exists " + tableName);
				onCreate(db);
			}
		}	
}
