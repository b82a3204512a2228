/*
 * Static helpers for an app-update flow: checking the active network, comparing free space on
 * internal data storage or mounted external storage against a download size, checking and clearing
 * downloaded files, running chmod on a path, handing an APK to the system installer, and removing
 * a package through a PackageManager method looked up by reflection. The methods share no state,
 * and each one queries the system again on every call.
 */
package tv.quaritix.android.appupdate.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.RemoteException;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;

public class AppUpdateUtil {
	
	

	/**
	 * 判断当前网络是否可用
	 * 
	 * @param context
	 * @return true:  可用
	 *         false: 不可用
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network= cm.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when no network is active, so that case answers false.
		// Otherwise isAvailable decides.
		if(network != null) {
			return network.isAvailable();
		}
		return false;
		
	}
	/**
	 * 安装应用
	 * 
	 * @param apkPath
	 * 		  安装包路径
	 */
	public static void installApk(Context context,String apkPath,boolean force,boolean is_fenmevik_app,String activity_path){
		// The intent pairs a file URI with the package-archive MIME type so the installer handles
		// it. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it. The three extras go to
		// whichever activity handles the intent and are not read here.
		Uri uri = Uri.fromFile(new File(apkPath));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		intent.putExtra("activity_path",activity_path);
		intent.putExtra("force_install",force);
		intent.putExtra("is_fenmevik_app",is_fenmevik_app);
		context.startActivity(intent);
	}
	
	/**
	 * 获得当前应用的版本号
	 * 
	 * @param context
	 * @return
	 */
	public static PackageInfo getAppLocalVersion(Context context) {
		// Returns null if the package name is not found, so callers must check before use.
		// GET_PERMISSIONS also fills in the requested permissions.
		PackageManager pm = context.getPackageManager();
		PackageInfo packInfo = null;
		try {
			// 能获取到应用信息（名称、版本、权限等）即安装
			packInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
			Log.i("AppUpdateUtil", "packageName=" + packInfo.packageName);
			Log.i("AppUpdateUtil", "versionCode=" + packInfo.versionCode);
			Log.i("AppUpdateUtil", "versionName=" + packInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			//当前应用包名错误
			e.printStackTrace();
		}
		return packInfo;
	}
	
	/**
	 * flash空间是否足够存放下载包
	 * 
	 * @param fileSize bytes
	 * 
	 * @return
	 */
	public static boolean isFlashEnoughForDownload(long fileSize){
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		long availableBlocks = stat.getAvailableBlocks();
		// Free bytes are available blocks times block size. For example, 1,000 blocks of 4,096
		// bytes give 4,096,000 bytes, which is enough for a 4,000,000-byte file. Both values are
		// widened to long before multiplying, which avoids int overflow on large volumes.
		long flashSizeLeft = availableBlocks * blockSize;
		return flashSizeLeft >= fileSize;
	}
	
	/**
	 * sdcard空间是否足够存放下载包
	 * 
	 * @param fileSize bytes
	 * 
	 * @return
	 */
	public static boolean isSDCardEnoughForDownload(long fileSize){
		String status = Environment.getExternalStorageState();
		Log.d("AppUpdateUtil", "Environment.getExternalStorageState()==" + Environment.getExternalStorageState());
		boolean isEnough = false;
		// If external storage is not mounted, the answer stays false and StatFs is never built for
		// it.
		if(Environment.MEDIA_MOUNTED.equals(status)){
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			long availableBlocks = stat.getAvailableBlocks();
			long sdCardSizeLeft = availableBlocks * blockSize;
			isEnough =  sdCardSizeLeft >= fileSize;
		}
		return isEnough;
	}
	
	//是否已下载
	/**
	 * 校验文件是否存在
	 * 
	 * @param filePath 文件路径，绝对路径
	 * 
	 * @return true：存在，false：不存在
	 */
	public static boolean isFileExists(String filePath){
		File file = new File(filePath);
		return file.exists();
	}
	
	/**
	 * 获取flash可用空间大小
	 */
	public static long getFlashSpaceLeft(){
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		long availableBlocks = stat.getAvailableBlocks();
		// Same computation as isFlashEnoughForDownload, returning the byte count instead of
		// comparing it.
		return availableBlocks * blockSize;
	}
	
	/**
	 * 获取flash总量
	 */
	public static long getFlashSpaceTotal(){
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		// The total counts every block, including used ones, so it is never less than
		// getFlashSpaceLeft.
		return totalBlocks * blockSize;
	}
	/**
	 * 权限提升
	 */
	public static int modifyAccess(String fileDir){
		// -999 is returned when exec or waitFor throws, which keeps it apart from chmod's own exit
		// codes, where 0 means success.
		int exitValue = -999;
		try {
			Log.i("AppUpdate", "filePath=" + fileDir);
			
			Process process=Runtime.getRuntime().exec(new String[] {"chmod", "755", fileDir});
			//非0代表有错误
				exitValue = process.waitFor();
			if(exitValue==0){
				Log.i("AppUpdate", "chmod succeed");
			}else{
				Log.i("AppUpdate", "chmod failed");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return exitValue;
	}
	/**
	 * 清除目录下的文件
	 * @param dir
	 */
	public static void deleteFiles(String dir){
		File path = new File(dir);
		// listFiles gives null when the path is missing or not a directory, and then nothing is
		// deleted. Only direct children are removed, delete results are ignored, and non-empty
		// subdirectories stay.
		File[] fileList = path.listFiles();
		if (fileList != null){
			for(File outdatedFile : fileList){
				Log.i("AppUpdate", "file[" + outdatedFile.getName() + "] outdated" + ", deleting...");
				outdatedFile.delete();
			}
		}
		
	}
	/**
	 * 静默卸载
	 * @param context
	 * @param packagename
	 */
	public static void silentUnInstallApk(Context context,String packagename) {
		// The observer gets the result asynchronously and only logs the return code. The caller is
		// never told the outcome.
		PackageDeleteObserver pdo = new PackageDeleteObserver(); 
		try { 
			//使用反射 加载IPackageDeleteObserver 
			Class<?> clazz = Class.forName("android.content.pm.IPackageDeleteObserver"); 
			//获取到 deletePackage 这个方法 
			Method remethod = context.getPackageManager().getClass().getDeclaredMethod("deletePackage", 
			new Class[] {String.class, clazz, int.class}); 
			//会导致错误SecurityException 您没有 android.permission.DELETE_PACKAGES 权限 
			remethod.setAccessible(true); 
			// The delete flags are 0. Any failure, including a lookup miss or a permission error
			// wrapped by invoke, is caught and printed here.
			remethod.invoke(context.getPackageManager(), new Object[] {packagename, pdo, 0}); 
			} catch (Exception e) { 
				e.printStackTrace(); 
			} 
	}
	/**
	 * The package manager calls packageDeleted over binder once the deletion attempt ends.
	 */
	public static class PackageDeleteObserver extends IPackageDeleteObserver.Stub { 
		@Override 
		public void packageDeleted(String packageName, int returnCode) throws RemoteException { 
			Log.i("PackageDeleteObserver", "deleteFlags is ..........." + returnCode); 
		}
	};
	
}
