/*
 * SQLiteOpenHelper for log.db3 at schema version 1. It builds the log and msgSyncQueue tables and
 * inserts one starting log row when the file is first created. SQL_quiry1 executes a statement or
 * reads one scalar value, then closes the database.
 */
package com.welneto.android.publiclib;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

public class DB_log extends SQLiteOpenHelper {
	
	private static final int    VERSION         = 1;
    private static final String DATABASE_PATH   = Environment.getExternalStorageDirectory().getAbsolutePath() +"/ds/"+FileUtil.pkName;
    private static final String DATABASE_NAME   = DATABASE_PATH+"log.db3";
    
    /**
     * Columns with no declared type take SQLite's dynamic typing, so any value type can be stored.
     */
    String createSql="create table log(ID integer primary key,AddTime,message,type,ctl,LastStatus,ID2)"; 
    String createSql1="create table msgSyncQueue(ID integer primary key,sqlstr)"; //执行同步SQL语句记录
    String initsql="insert into log(message,type) values ('版本','1')"; 
    
    
    
	public DB_log(Context context) {
		
		super(context, DATABASE_NAME, null, VERSION);

	}
  
	
	@Override
	public void onCreate(SQLiteDatabase db) {
			
		db.execSQL(createSql);  
		
		db.execSQL(createSql1);  
		
		// The seed insert runs right after the tables are made, so a new log file starts with
		// exactly one log row of type '1'.
		db.execSQL(initsql);  
	}  
 
	private void upgradeDatabaseToVersion1(SQLiteDatabase db) {
		 
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int currentVersion) {
		
	}
	 
	public String SQL_quiry1(String sqlstr,boolean return_val) {
		String msgsql="";
		
		// Unlike the file-checked helpers here, this method neither checks for the file nor
		// catches errors, so a bad statement throws to the caller.
		SQLiteDatabase db = getReadableDatabase();	
		
		
		if(sqlstr.length()==0){
			
		} else {
			 
			// false executes the statement and returns "". true returns the first column of the
			// first row, or "" when there is no row or the value is null.
			if(return_val==false){
				 
				db.execSQL(sqlstr);	
			} else {
				Cursor rec = db.rawQuery(sqlstr, null);   		 		 
				if(rec!=null)  { 
					if (rec.moveToNext())//把指针移动到下一行，返回true，即存在数据行
		    		{
						if(!rec.isNull(0))
							msgsql=rec.getString(0);//获取第一列的值
		    		}
				}
				rec.close();   
			}
	 
		}
		 
		db.close();			 
	 	
		return msgsql;
		
	}
     
    

  

}
