/*
 * Stores the single server-settings record as row id 1 of the sysinfo table. insertOrUpdate checks
 * for that row and either updates it or inserts a new one, and select reads it back into a
 * SysInfo. All statements go through the shared MSQLiteDatabase. insert and update turn an
 * SQLException into a false return.
 */
package com.quadaren.changqingtianxia.demo.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.quadaren.changqingtianxia.demo.model.entity.SysInfo;

public class SysInfoDBClient extends DBHelper{
	private static SysInfoDBClient mClient;
	private MSQLiteDatabase db;
	
	private SysInfoDBClient(Context context){
		super(context);
		db = getSQLiteDatabase();
	}
	
	public static SysInfoDBClient get(Context context){
		if (mClient == null) {
			mClient = new SysInfoDBClient(context);
		}
		return mClient;
	}
	
	public boolean insertOrUpdate(SysInfo sys){
		// insert leaves id unset, so SQLite assigns the integer key. In an empty table that key is
		// 1, the row that isExist and update later look for.
		return isExist()?update(sys):insert(sys);
	}
	
	private boolean insert(SysInfo sys){
		boolean flag = true;
		Object[] values = new Object[]{
				sys.getSys_must_update(),sys.getSys_web_root(),
				sys.getSys_web_service(),sys.getSys_pagesize(),
				sys.getSys_service_phone(),sys.getIphone_update_url(),
				sys.getIphone_comment_url(),sys.getMsg_invite(),
				sys.getIphone_version(),sys.getAndroid_update_url(),
				sys.getAndroid_version()
		};
		try {
			db.execSQL("insert into "+SYSINFO+" (sys_must_update,sys_web_root,sys_web_service," +
					"sys_pagesize,sys_service_phone," +
					"iphone_update_url,iphone_comment_url," +
					"msg_invite,iphone_version," +
					"android_update_url,android_version) values (?,?,?,?,?,?,?,?,?,?,?)",values);
		} catch (SQLException e) {
			flag = false;
		}
		return flag;
	}
	
	private boolean update(SysInfo sys){
		boolean flag = true;
		String sql = "update "+SYSINFO+" set sys_must_update=?,sys_web_root=?,sys_web_service=?," +
				"sys_pagesize=?,sys_service_phone=?," +
				"iphone_update_url=?,iphone_comment_url=?," +
				"msg_invite=?,iphone_version=?," +
				"android_update_url=?,android_version=? where id='1'";
		Object[] values = new Object[]{
				sys.getSys_must_update(),sys.getSys_web_root(),
				sys.getSys_web_service(),sys.getSys_pagesize(),
				sys.getSys_service_phone(),sys.getIphone_update_url(),
				sys.getIphone_comment_url(),sys.getMsg_invite(),
				sys.getIphone_version(),sys.getAndroid_update_url(),
				sys.getAndroid_version()
		};
		try {
			db.execSQL(sql,values);
		} catch (SQLException e) {
			flag = false;
		}
		return flag;
	}
	
	private boolean isExist(){
		String sql = "select * from "+SYSINFO+" where id='1'";
		Cursor cur = db.rawQuery(sql, null);
		// A count above zero means row 1 exists; the cursor is closed on both paths.
		if (cur != null && cur.getCount()>0) {
			cur.close();
			return true;
		}
		cur.close();
		return false;
	}
	
	public SysInfo select(){
		SysInfo sys = null;
		String sql = "select " +
				"sys_must_update,sys_web_root,sys_web_service," +
				"sys_pagesize,sys_service_phone," +
				"iphone_update_url,iphone_comment_url," +
				"msg_invite,iphone_version," +
				"android_update_url,android_version " +
				"from "+SYSINFO+" where id='1'";
		Cursor cur = db.rawQuery(sql, null);
		if (cur != null && cur.getCount()>0) {
			cur.moveToFirst();
			// The SysInfo constructor takes its fields in its own order, so the indexes are passed
			// out of select order. The first argument is column 1 (sys_web_root) and the fifth is
			// column 0 (sys_must_update). If either list is reordered, this mapping must be kept.
			sys = new SysInfo(
					cur.getString(1), cur.getString(2), cur.getString(8),
					cur.getString(3), cur.getString(0), cur.getString(10),
					cur.getString(4), cur.getString(7), cur.getString(5),
					cur.getString(6),cur.getString(9));
			cur.close();
		}else{
			cur.close();
		}
		// null when row 1 is absent.
		return sys;
	}
}
