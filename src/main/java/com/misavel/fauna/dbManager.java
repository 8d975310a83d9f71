/*
 * Runs raw SQL through a dbCreator helper. readQry returns the first column of the first row as
 * text, and execQry runs a statement and logs it if it throws. Each call opens and closes its own
 * database handle.
 */
package com.misavel.fauna;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class dbManager {
	private dbCreator dbHelper;
	private SQLiteDatabase db;
	public dbManager(Context context) {dbHelper = new dbCreator(context);}
	public void open() throws SQLException {db = dbHelper.getWritableDatabase();}
	public void close() {dbHelper.close();}
	public String readQry(String Qry){
		db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(Qry, null);
		String sonuc;
		if (cursor.moveToFirst()) {
			cursor.moveToFirst();
			sonuc = cursor.getString(0);
		} else {
			// When there are no rows the result is "0", which secAta then parses as a number.
			sonuc = "0";
		}
		cursor.close();
		db.close();
		return sonuc;
	}
	public void execQry(String SQLquery){
		db = dbHelper.getWritableDatabase();
		try{
			db.execSQL(SQLquery);
		}catch(Exception e) {
			Log.e("SQL hata : ",SQLquery);
		}
		db.close();
	}
}
