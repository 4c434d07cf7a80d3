/*
 * Keeps album-to-file links as rows in table ParampD, where strtype is an album name and strvalue
 * a file path, with many rows allowed per name. Save adds a pair only if that path is not already
 * stored under that name. findbyALL returns a name's paths whose files exist on disk, and Paramdef
 * passes these on as the "bucket" extra. Every query method opens a new helper and closes it
 * before returning.
 */
package com.dorroro.mygalley;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

public class ParamterPddao {

	public static final String TABLE_NAME = "ParampD";
	public static final String CREATE_TABLE = " CREATE TABLE "+TABLE_NAME+" (strtype TEXT, strvalue TEXT) ;";
	
	private Context context;
	private DBCreator dbCreator;
	private SQLiteDatabase dbInstance;
	
	public ParamterPddao(Context context) {
		this.context = context;
	}
		
		public void open() {
			// Database version 2. A database created at version 1 goes through onUpgrade, which
			// drops ParampD and recreates it empty.
			dbCreator = new DBCreator(context, "dorroro_ParampD", null, 2 ,CREATE_TABLE ,TABLE_NAME);
			dbInstance = dbCreator.getWritableDatabase();
		}
		
		public void close() {
			dbCreator.close();
		}
	
		
		/**
		 * Copies only paths whose files exist into an array sized by the row count, then trims it
		 * to the number kept. For example, 3 rows with one missing file give an array of length 2.
		 * Rows for missing files stay in the table.
		 */
		public String[] findbyALL(String condition){
			open();
			if(condition==null){condition="";}
			condition=condition.replaceAll("'", "''");
			String strsql = " SELECT strvalue  FROM "+TABLE_NAME+" WHERE strtype='"+condition+"'";
			Cursor cursor = dbInstance.rawQuery(strsql, null);
			int intemp=cursor.getCount();
			String[] strartemp=new String[intemp];
			int i=0;
			while (cursor.moveToNext()) {		
				File f = new File(cursor.getString(0));
				if(f.exists()){	
					strartemp[i]=cursor.getString(0);
					i++;					
				}
			}
			// The exact-size copy leaves no null slots for callers, and when no files exist its
			// length is 0.
			String[] strarout=new String[i];
			if(i>0)
			{
				for(int j=0;j<i;j++)
				{
					strarout[j]=strartemp[j];
				}
			}
			if (!cursor.isClosed()) {
				cursor.close();
			}
			close();
			return strarout;
		}
 
		
		public void Save(String photname,String phourl){
			open();
			if(photname==null){photname="";}
			if(phourl==null){phourl="";}
			photname=photname.replaceAll("'", "''");
			phourl=phourl.replaceAll("'", "''");
			// The NOT IN check skips a path already stored under this name, so repeated saves of
			// the same pair add one row. The same path can still appear under different names.
			String strsql = " INSERT INTO "+TABLE_NAME+"(strtype, strvalue) "+
							"SELECT '"+photname+"','"+phourl+"' WHERE  '"+phourl+"' NOT IN (SELECT strvalue FROM "+TABLE_NAME+" WHERE strtype='"+photname+"')";
			dbInstance.execSQL(strsql);
			close();
		}	
		
		public void Update(Paramter entity){
			open();
			// Sets every row of this strtype to one value, so all paths under that name become the
			// same.
			String strsql = " UPDATE "+TABLE_NAME+" SET strvalue=? WHERE strtype=?";
			dbInstance.execSQL(strsql, new Object[]{entity.getStrvalue(), entity.getStrtype()});
			close();
		}
	
		
		public void Updatepassneed(String strneed){
			open();
			if(strneed==null){strneed="";}
			strneed=strneed.replaceAll("'", "''");
			// Changes only an existing 'needpass' row and inserts nothing.
			String strsql = " UPDATE "+TABLE_NAME+" SET strvalue='"+strneed+"' WHERE strtype='needpass'";
			dbInstance.execSQL(strsql);
			close();
		}
		
		public void Updatepass(String strneed){
			open();
			if(strneed==null){strneed="";}
			strneed=strneed.replaceAll("'", "''");
			// Changes only an existing 'pass' row and inserts nothing.
			String strsql = " UPDATE "+TABLE_NAME+" SET strvalue='"+strneed+"' WHERE strtype='pass'";
			dbInstance.execSQL(strsql);
			close();
		}
	

		public void Delte(String name,String strurl){
			open();
			if(name==null){name="";}
			if(strurl==null){strurl="";}
			name=name.replaceAll("'", "''");
			strurl=strurl.replaceAll("'", "''");
			
			// Removes only the rows that match both the name and the path, leaving the album's
			// other paths.
			String strsql = " DELETE from  "+TABLE_NAME+" WHERE  strtype='"+name+"' AND strvalue='"+strurl+"'";
			dbInstance.execSQL(strsql);
			close();
		}

		/**
		 * Returns the value of the last matching row read, or "" when no row matches.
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
				// Creates the table empty. Unlike ParamtePdao, no seed row is inserted.
				db.execSQL(createTableSql);
			}
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				db.execSQL("drop table if exists " + tableName);
				onCreate(db);
			}
		}	
}
