/*
 * Stores download records in one SQLite table, Download, inside the database DBBrowser at schema
 * version 11. Callers get the shared helper from getInstance, then insert rows, read them all
 * back, change a status or delete. Rows are matched by the DID column rather than the
 * autoincrement id.
 */
package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.model.DownloadItem;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper{
/**
 * Built once by getInstance from the application context rather than the caller's context, then
 * reused.
 */
public static  DatabaseHelper instance;

	public DatabaseHelper(Context context) {
		
		super(context, "DBBrowser", null, 11);
		
	}
	
	public synchronized static DatabaseHelper getInstance(Context context) {

	    if (instance == null) {
	        instance = new DatabaseHelper(context.getApplicationContext());
	    }
	    return instance;
	}



public void insertDownload(DownloadItem item) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues vl = new ContentValues();
		// getDid must hold a decimal integer string; otherwise Integer.parseInt throws
		// NumberFormatException and nothing is inserted.
		vl.put("DID",Integer.parseInt(item.getDid()));
		vl.put("FileName",item.getFileName());
		vl.put("FileUrl",item.getFileUrl());
		vl.put("path", item.getPath());
		vl.put("status", item.getStatus());
		db.insert("Download", null, vl);
		
	   
	}

public ArrayList<DownloadItem> getAllDownloads() {
		
		ArrayList<DownloadItem> downloadlist = new  ArrayList<DownloadItem>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * from Download", null);

	    // An empty table skips the loop and yields an empty list; moveToFirst is needed because a
	    // fresh cursor sits before the first row.
	    if(cursor.getCount() > 0)
	    {

	        cursor.moveToFirst();
	        do
	        {
	        	// Each column, including the integer id and DID, is looked up by name and read as
	        	// a string, so column order in the table does not matter.
	        	DownloadItem item = new DownloadItem(cursor.getString(cursor.getColumnIndex("id")), cursor.getString(cursor.getColumnIndex("DID")), cursor.getString(cursor.getColumnIndex("FileUrl")),cursor.getString(cursor.getColumnIndex("FileName")),cursor.getString(cursor.getColumnIndex("path")),cursor.getString(cursor.getColumnIndex("status")) );
	            downloadlist.add(item);
	        }
	        while(cursor.moveToNext());
	    }
	    cursor.close();
	    
		return downloadlist;
	}

public void deleteDownload(int did) {

		SQLiteDatabase db = this.getWritableDatabase();
		// Deletes every row whose DID equals did; the schema does not make DID unique, so
		// duplicates all go.
		db.delete("Download", "DID = ?",new String[] {String.valueOf(did) });


	}


@Override
	public void onCreate( SQLiteDatabase db) {
		
		db.execSQL("create table Download (id integer primary key autoincrement, DID integer, FileName text not null,FileUrl text not null,path text not null,status text);");
		
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table and recreates it empty, so stored download records
		// are lost.
		db.execSQL("DROP TABLE IF EXISTS Download");
		onCreate(db);

		
	}
	public void updateStatus(int did, String s) {

		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put("status",s);

		   db.update("Download", values, "DID = ?",new String[] {String.valueOf(did) });


	}



}
