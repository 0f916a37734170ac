/*
 * Persists user records in the users table, keyed by the text column id rather than the integer
 * id_. insertOrUpdate looks up the id first, then updates the matching row or inserts a new one.
 * Other methods change the token, delete, clear, test for emptiness and load a user by username.
 * All statements go through the shared MSQLiteDatabase, and every write method except clear turns
 * an SQLException into a false return.
 */
package com.quadaren.changqingtianxia.demo.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.quadaren.changqingtianxia.demo.model.entity.User;

public class UserDBClient extends DBHelper{
	
	private static UserDBClient mClient;
	
	private MSQLiteDatabase db;
	
	private UserDBClient(Context context){
		super(context);
		db = getSQLiteDatabase();
	}
	
	public static UserDBClient get(Context context) {
		if (mClient == null) {
			mClient = new UserDBClient(context);
		}
		return mClient;
	}
	
	public boolean insertOrUpdate(User user){
		// Only insert adds a row; update rewrites every column, including id, in the row whose id
		// matches.
		return isExist(user.getId())?update(user):insert(user);
	}
	
	public boolean insert(User user){
		boolean flag = true;
		Object[] values = new Object[]{
				user.getId(),user.getUsername(),
				user.getPassword(),user.getNickname(),
				user.getDistrict_name(),user.getLng(),
				user.getLat(),user.getDeviceid(),
				user.getDevicetype(),user.getLastlogintime(),
				user.getLastloginversion(),user.getRegdate(),user.getToken()
		};
		try {
			db.execSQL("insert into "+USERS+" (id,username,password," +
					"nickname,district_name," +
					"lng,lat," +
					"deviceid,devicetype," +
					"lastlogintime,lastloginversion,regdate,token) values (?,?,?,?,?,?,?,?,?,?,?,?,?)",values);
		} catch (SQLException e) {
			flag = false;
		}
		return flag;
	}
	
	public boolean update(User user){
		boolean flag = true;
		String sql = "update "+USERS+" set id=?,username=?,password=?," +
				"nickname=?,district_name=?," +
				"lng=?,lat=?," +
				"deviceid=?,devicetype=?," +
				"lastlogintime=?,lastloginversion=?,regdate=?,token=?" +
				"where id=?";
		Object[] values = new Object[]{
				user.getId(),user.getUsername(),
				user.getPassword(),user.getNickname(),
				user.getDistrict_name(),user.getLng(),
				user.getLat(),user.getDeviceid(),
				user.getDevicetype(),user.getLastlogintime(),
				user.getLastloginversion(),user.getRegdate(),user.getToken(),
				String.valueOf(user.getId())
		};
		try {
			db.execSQL(sql,values);
		} catch (SQLException e) {
			flag = false;
		}
		return flag;
	}
	
	/**
	 * 更新token
	 */
	public boolean updateToken(User user){
		boolean flag = true;
		String sql = "update "+USERS+" set token=?" +
				"where id=?";
		Object[] values = new Object[]{
				user.getToken(),String.valueOf(user.getId())
		};
		try {
			db.execSQL(sql,values);
		} catch (SQLException e) {
			flag = false;
		}
		return flag;
	}
	
	public boolean isExist(String id){
		String sql = "select * from "+USERS+" where id=?";
		// String.valueOf on a null String yields the text "null", so a null id searches for that
		// text.
		Cursor cur = db.rawQuery(sql, new String[]{String.valueOf(id)});
		if (cur != null && cur.getCount()>0) {
			cur.close();
			return true;
		}
		cur.close();
		return false;
	}
	
	public boolean delete(User user){
		boolean result = false;
		try {
			db.execSQL("delete from "+USERS+" where id=?",
					new Object[]{String.valueOf(user.getId())});
			result = true;
		} catch (SQLException e) {
			result = false;
		}
		return result;
	}
	
	public void clear(){
		// Deletes every row but keeps the table; unlike the other writes, an SQLException
		// propagates to the caller.
		db.execSQL("delete from "+USERS);
	}
	
	public boolean isEmpty(){
		String sql = "select * from "+USERS;
		Cursor cur = db.rawQuery(sql, null);
		int nums = cur.getCount();
		cur.close();
		return nums == 0;
	}
	
	public User selectByMobile(String mobile){
		User user = null;
		String sql = "select " +
				"id,username,password," +
				"nickname,district_name," +
				"lng,lat," +
				"deviceid,devicetype," +
				"lastlogintime,lastloginversion,regdate,token " +
				"from "+USERS+" " +
				"where username=?";
		// Matches on username. If several rows share it, only the first row the cursor returns is
		// used; null comes back when none match.
		Cursor cur = db.rawQuery(sql, new String[]{String.valueOf(mobile)});
		if (cur != null && cur.getCount()>0) {
			cur.moveToFirst();
			// Arguments follow the select list column by column, 0 through 12.
			user = new User(
					cur.getString(0), cur.getString(1), cur.getString(2),
					cur.getString(3), cur.getString(4), cur.getString(5),
					cur.getString(6), cur.getString(7), cur.getString(8),
					cur.getString(9), cur.getString(10), cur.getString(11), 
					cur.getString(12));
			cur.close();
		}else{
			cur.close();
		}
		return user;
	}
	
}
