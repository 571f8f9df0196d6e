/*
 * SQLiteOpenHelper for about.db3 in the /ds/ folder on external storage. onCreate and onUpgrade
 * add no tables, so the file has to exist already with its tables. query runs a substring search
 * of Customers and returns a cursor that the caller must close. SQL_quiry1 runs one statement or
 * reads one scalar value, and opens and closes the database on each call.
 */
package com.welneto.android.publiclib;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

public class DB_about extends SQLiteOpenHelper {
	
	private static final int    VERSION         = 24;
    /**
     * The file name is joined to FileUtil.pkName with no separator added here.
     */
    private static final String DATABASE_PATH   = Environment.getExternalStorageDirectory().getAbsolutePath() +"/ds/"+FileUtil.pkName;
    private static final String DATABASE_NAME   = DATABASE_PATH+"about.db3";
    
    
    
    
	public DB_about(Context context) {
		
		super(context, DATABASE_NAME, null, VERSION);

	}
 
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}  
 
	private void upgradeDatabaseToVersion1(SQLiteDatabase db) {
		 
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int currentVersion) {
		
	}
	
	//电话查询
	public Cursor query(String Phone) {
		SQLiteDatabase db = getReadableDatabase();

		// The same key fills all four placeholders. A row matches when Phone, CompanyName, City or
		// TaxNumber contains it anywhere, up to 10 rows, and ID is renamed _id as CursorAdapter
		// expects.
		String key = String.valueOf(Phone);
		Cursor cur = db.rawQuery(
				"select  ID as _id, CompanyName,Phone  from Customers   where Phone like '%' || ? || '%'"
						+ " or CompanyName  like '%' || ? || '%'"
						+ "   or City  like '%' || ? || '%'"
						+ " or TaxNumber  like '%' || ? || '%' limit 10",
				new String[] { key, key, key, key });

		return cur;
	}
 
 

	public String SQL_quiry1(String sqlstr,boolean return_val) {
		String msgsql = "";
		// A missing file returns the marker 重启APP before any open, so this method does not create
		// an empty file. Any exception later gives the same marker.
		if (!FileUtil.Exist(DATABASE_NAME)) {
			return "重启APP";
		} else {
			try {
				SQLiteDatabase db =getReadableDatabase();
				// An empty statement does nothing and returns "". return_val false runs execSQL
				// and also returns "". True returns the first column of the first row, or "".
				if (sqlstr.length() == 0) {

				} else {

					if (return_val==false) {

						db.execSQL(sqlstr);
					} else {
						Cursor rec = db.rawQuery(sqlstr, null);
						if (rec != null) {
							if (rec.moveToNext())// 把指针移动到下一行，返回true，即存在数据行
							{
								if (!rec.isNull(0))
									msgsql = rec.getString(0);// 获取第一列的值
							}
						}
						rec.close();
					}

				}
				db.close();
			} catch (Exception e) {
				msgsql="重启APP";
			} finally {
			}
		}
		return msgsql;

	}
}
