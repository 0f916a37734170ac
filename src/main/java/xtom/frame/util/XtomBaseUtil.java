/*
 * Static helpers that read screen density and version info for the running package from a Context,
 * build timestamp strings, and pick app-specific storage folders. The folder helpers use external
 * storage when it is mounted and internal files otherwise, create the folder if needed, and return
 * its path ending in "/".
 */
package xtom.frame.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 基本工具类 DPI、版本号、时间
 */
public class XtomBaseUtil {
	/**
	 * 获取屏幕dpi
	 * @param context
	 * @return 
	 */
	public static final String getDpi(Context context){
		// Stays null unless density equals one of the five exact values below; a density such as
		// 1.3 or 4.0 returns null.
		String dpi = null;
		DisplayMetrics metrics = context.getResources().getDisplayMetrics(); 
		float density = metrics.density;
		if(density==0.75f){
			dpi = "ldpi";
		}else if(density==1.0f){
			dpi = "mdpi";
		}else if(density==1.5f){
			dpi = "hdpi";
		}else if(density==2.0f){
			dpi = "xhdpi";
		}else if(density==3.0f){
			dpi = "xxhdpi";
		}
			
		return dpi;
	}
	
	
	public static final int getAppVersionCode(Context context) throws NameNotFoundException{
		PackageManager manager = context.getPackageManager(); 
		// Flags 0 asks for no extra package data; a NameNotFoundException passes to the caller.
		PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
		return info.versionCode;
	}
	public static final String getAppVersionName(Context context) throws NameNotFoundException{
		PackageManager manager = context.getPackageManager(); 
		PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
		return info.versionName;
	}
	
	
	/**
	 * 生成临时文件名
	 * @return
	 */
	 @SuppressLint("SimpleDateFormat") 
	public static final String getFileName(){
		Date date = new Date(System.currentTimeMillis());
		// Output is "yyyyMMdd_HHmmss" in local time, so two calls within the same second return
		// the same name.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
		return format.format(date);
	 }

	
	
	/**
	 * 检测是否可用外存
	 * @return
	 */
	public static final boolean isExternalMemoryAvailable(){
		
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}	
	
	
	/**
	 * 放置临时文件目录
	 * @param context
	 * @return
	 */
	public static final String getTempFileDir(Context context){
		String str = "";
		if(isExternalMemoryAvailable()){
			// The trailing "/" lets callers append a file name directly.
			str = context.getExternalFilesDir(null).getPath()+"/";
		}else{
			str = context.getFilesDir().getPath()+"/";
		}
		File file = new File(str);
		if(!file.exists()){ 
			file.mkdirs();
		}
		
		return str;
	}
	
	public static final String getTempSubDir(Context context){
		String str = "";
		if(isExternalMemoryAvailable()){
			// Same choice of root as getTempFileDir, with a "temp/" folder beneath it.
			str = context.getExternalFilesDir(null).getPath()+"/temp/";
		}else{
			str = context.getFilesDir().getPath()+"/temp/";
		}
		File file = new File(str);
		if(!file.exists()){
			file.mkdirs();
		}
		
		return str;
	}
}
