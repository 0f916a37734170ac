/*
 * Keeps a search history in a table that insert creates when it is missing; clear drops the table
 * and select reads it back newest first. Each method opens its own writable connection and closes
 * it before returning.
 */
package com.quadaren.changqingtianxia.demo.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;

public class SearchDBClient extends DBHelper {
	private static SearchDBClient mClient;
	private static Context mContext;
	private String name = "sys_cascade_search";
	
	private SearchDBClient(Context context){
		super(context);
	}
	
	/**
	 * Single instance; later calls only replace the stored context.
	 */
	public static SearchDBClient get(Context context) {
		mContext = context;
		if (mClient == null) {
			mClient = new SearchDBClient(context);
		}
		return mClient;
	}
	
	public boolean insert(final String str) {
		boolean flag = true;
		SQLiteDatabase db = getWritableDatabase();
		try {
			db.execSQL("create table if not exists "+name+" (topicname text,blogtitle text,clientname text, clienttype text ," +
					"time text,topicid text, blogid text)");
			// Only topicname is filled; the other columns stay null.
			db.execSQL("insert into " + name + "(topicname) " + "values (?)", new Object[]{str});
		} catch (SQLException e) {
			flag = false;
		}
		db.close();
		return flag;
	}
	
	public void clear() {
		SQLiteDatabase db = getWritableDatabase();
		try {
			db.execSQL("drop table "+ name);
		} catch (SQLiteException e) {
			
		} catch (SQLException e) {
		}
		db.close();
	}
	
	public boolean isEmpty() {
		SQLiteDatabase db = getWritableDatabase();
		int nums = 0;
		try {
			Cursor cur = db.rawQuery("select * from "+ name, null);
			nums = cur.getCount();
			cur.close();
		} catch (SQLiteException e) {
		}
		db.close();
		// A missing table, as after clear, raises SQLiteException, which leaves nums at 0 and
		// reports empty.
		return nums == 0;
	}
	
	public ArrayList<String> select(){
		SQLiteDatabase db = getWritableDatabase();
		Cursor cur = null;
		ArrayList<String> history = null;
		try {
			cur = db.rawQuery("select * from "+ name, null);
			if (cur != null && cur.getCount()>0) {
				history =  new ArrayList<String>();
				cur.moveToFirst();
				for (int i = 0; i < cur.getCount(); i++) {
					// Inserting at index 0 reverses the row order: rows A, B, C give [C, B, A].
					// select returns null when there are no rows or the query fails.
					history.add(0,cur.getString(0));
					cur.moveToNext();
				}
			}
		} catch (Exception e) {
		}
		if (cur!=null) {
			cur.close();
		}
		db.close();
		return history;
	}
}
