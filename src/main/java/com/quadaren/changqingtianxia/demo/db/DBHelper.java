/*
 * Owns the local SQLite file, with a settings table and a users table, and gives subclasses one
 * shared writable connection. The first DBHelper constructor creates the static MSQLiteDatabase
 * wrapper, and clients that fetch it through getSQLiteDatabase send their statements through its
 * single synchronized method. Opening that connection on a fresh file runs onCreate, which builds
 * both tables. copyDataBase is a separate static path that overwrites the database file with a
 * copy from the app's assets.
 */
package com.quadaren.changqingtianxia.demo.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quadaren.changqingtianxia.demo.model.SysCache;
import com.quadaren.changqingtianxia.demo.model.entity.User;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DBHelper extends SQLiteOpenHelper {
	
	// Database Name
    private static final String DBNAME = "changqingtianxia.db";

    /**
     * Static so it outlives any one helper; as an inner-class instance it stays bound to the
     * DBHelper that first created it.
     */
    private static MSQLiteDatabase mdb;

    protected static final String SYSINFO = "sysinfo";
    protected static final String USERS = "users";

	public DBHelper(Context context){
		// Schema version 1; onUpgrade is empty, so raising this number alone changes no tables.
		super(context,DBNAME,null,1);
		if(mdb==null){
			mdb = new MSQLiteDatabase();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table "+SYSINFO+" (id integer primary key,"
				 +"sys_must_update text,sys_web_root text,sys_web_service text,"
				 +"sys_pagesize text,sys_service_phone text,"
				 +"iphone_update_url text,iphone_comment_url text,"
				 +"msg_invite text,iphone_version text,"
				 +"android_update_url text,android_version text)");
		// id_ is the row key; the separate text column id holds the user id that UserDBClient
		// matches on.
		db.execSQL("create table "+USERS+"  (id_ integer primary key,"
				+"id text,username text,password text,"
				+"nickname text,district_name text,"
				+"lng text,lat text,"
				+"deviceid text,devicetype text,"
				+"lastlogintime text,lastloginversion text,regdate text,token text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	public synchronized MSQLiteDatabase getSQLiteDatabase(){
		return mdb;
	}
	
	// Shared writable database; all statements run through one synchronized method
	public class MSQLiteDatabase{
		private SQLiteDatabase db;
		public MSQLiteDatabase(){
			db = getWritableDatabase();
		}
		public void execSQL(String sql) throws SQLException{
			execute(sql, null, null, 1);
		}
		public void execSQL(String sql,Object[] values) throws SQLException{
			execute(sql, values, null, 2);
		}
		public Cursor rawQuery(String sql, String[] selectionArgs){
			return execute(sql, null, selectionArgs, 3);
		}
		private synchronized Cursor execute(String sql, Object[] values,
				String[] selectionArgs, int type) {
			Cursor cursor = null;
			// type selects the call: 1 runs plain SQL, 2 runs SQL with bound values and 3 runs a
			// query with string args. Any other value does nothing and returns null. Only case 3
			// returns a cursor, which the caller must close.
			switch (type) {
			case 1:
				db.execSQL(sql);
				break;
			case 2:
				db.execSQL(sql,values);
				break;
			case 3:
				cursor = db.rawQuery(sql,selectionArgs);
				break;
			default:
				break;
			}
			return cursor;
		}
	}
	
	public User getUser(){
		return SysCache.getUser();
	}
	
	// Copies the bundled database from assets into the app's database path
	public static boolean copyDataBase(Context ctx) {
		boolean flag = false;
		String location = ctx.getDatabasePath(DBNAME).getPath();
		// Strips the file name from the full path to get its folder, e.g.
		// /data/.../databases/changqingtianxia.db becomes /data/.../databases/.
		String dir = location.replace(DBNAME, "");
		try {
			InputStream isDb = ctx.getAssets().open(DBNAME);
			File destDir =new File(dir);
			if(!destDir.exists()){
				destDir.mkdir();
			}
			File dbFile = new File(location);
			dbFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(dbFile);
			byte[] b = new byte[1024];
			int len;
			while ((len = isDb.read(b)) > 0) {
				fos.write(b, 0, len);
			}

			fos.close();

			isDb.close();

			flag = true;

		} catch (IOException e) {

			e.printStackTrace();

		}

		// true only when the whole asset was copied; any IOException leaves it false.
		return flag;
	}
}
