/*
 * Manages logcat capture files in the app's cache directory through a lazily created shared
 * instance. The constructor creates that directory and reads the eth0 MAC once. startLog clears
 * the directory, names a file from the MAC, a timestamp and a counter, and spawns logcat to write
 * there; stopLog kills that process by pid. LogService uses the path and MAC getters to name and
 * zip the output.
 */
package com.zalmevik.webcastSDK.data.uploadLog;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * log日志write类，SDK内部使用
 *
 */
public class WriteLog {

	private static final String TAG= "WebcastSDK-LogService";
	private static final String MAC_FILE="/sys/class/net/eth0/address";
    /**
     * Incremented by every startLog call on this instance, so file names stay distinct even within
     * the same second.
     */
    private int mId;
    private String mName;
    private String mEth0Mac;
    private SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss"); 
    private String mFilePath;
    private String mPath;
	
    private static WriteLog mWriteLog=null;
	
	public WriteLog(Context context){
		mFilePath="/data/data/"+ context.getPackageName()+"/cache";
		Log.i(TAG, " file path "+mFilePath);
		init();
	}
	
	public static WriteLog getInstance(Context context){
		// The first caller's context fixes the cache path; later calls ignore the context they
		// pass.
		if(mWriteLog==null){
			mWriteLog=new WriteLog(context);
		}
		return mWriteLog;
	}
	
	public String getLogFileName(){
		return mName;
	}
	public String getPath(){
		return mPath;
	}
	
	public String getFilePath(){
		return mFilePath;
	}
	
	public int startLog(){
		Log.i(TAG, " startLog called");
		// Clearing first removes files left from earlier runs, so a later zip holds only this
		// capture.
		deleteAllFiles(mFilePath);
		mId++;
		mPath=getLogName();
		List<String> commands= new ArrayList<String>();
	    commands.add("logcat");
	    commands.add("-f");
	    commands.add(mPath);
	    commands.add("-v");
	    commands.add("threadtime");
	    // With -r 2000, logcat rotates the file after about 2000 KB, and -n 2 keeps two old copies
	    // named path.1 and path.2, which LogService zips.
	    commands.add("-n");
	    commands.add("2");
	    commands.add("-r");
	    commands.add("2000");
	    commands.add("&");
		 int pid = 0;  
		 try { 
			Log.i(TAG, " start process");
            Process p = Runtime.getRuntime().exec(commands.toArray(new String[commands.size()])); 
            Log.i(TAG, " process:"+p.toString());
            
            // read the child's pid through reflection so it can be killed later
            Field f = p.getClass().getDeclaredField("pid");
            Log.i(TAG, " field:"+f.toString());
            f.setAccessible(true);
            pid = (Integer) f.get(p);
            Log.i(TAG, " process success:"+pid );
        } catch (Exception e) {
            Log.e(TAG, " process exceptipon:"+e.getMessage());
            pid=0;
        }  
	    return pid;
	    
	}
	
	private void deleteAllFiles(String path){
		try{
		File p=new File(path);
		if(!(p.exists()  && p.isDirectory())){
			Log.i(TAG, " path: "+path+ " is not exist or directory, return");
			return;
		}
		String [] tempList = p.list();
        File temp = null;
        if (tempList != null){
	        for (int i = 0; i < tempList.length; i++) {
	        	if (path.endsWith(File.separator)) {
		            temp = new File(path + tempList[i]);
		        }else {
		            temp = new File(path + File.separator + tempList[i]);
		        }
	        	if (temp.isFile()) {
	        		Log.i(TAG, " delete file "+temp.getPath());
	                temp.delete();
	            }
        	}
		}
		}catch(Exception e){
			Log.i(TAG, " delete all file exception:"+e.getMessage());
		}
	    
	}
	public void stopLog(int pid){
		 if(pid != 0){
			  List<String> commands= new ArrayList<String>();
			  commands.add("kill");
			  commands.add(""+pid);

			  try{
				  Log.i(TAG, " kill  pid:"+pid);
			      Process killProcess = Runtime.getRuntime().exec(commands.toArray(new String[commands.size()]));
			      // Waiting for kill to exit before destroying it means the signal has been sent
			      // by the time stopLog returns.
			      killProcess.waitFor();
			      killProcess.destroy();
			  }catch(Exception e){
					 Log.e(TAG, " process exceptipon:"+e.getMessage()+" cause"+e.getCause());
				  }
			  }
	}
	
	private String getLogName(){
		String name="unknown";
		try{
		String date=sdf.format(new Date());
		// For example, MAC 001122aabbcc on the third start gives <cache>/001122aabbcc_<time>_3.
		mName=mEth0Mac+"_"+date+"_"+mId;
		name=mFilePath+File.separator+mName;
		Log.i(TAG, " log nane :" +name);
		}catch(Exception e){
			Log.e(TAG, " getLogName exception:"+e.getMessage());
			name="unknown";
		}
		return name;
	}
	
	private void init(){
		try{
		File file=new File(mFilePath);
		// A failed mkdirs is only logged, and construction carries on to read the MAC.
		if(!file.isDirectory()){
			if(file.mkdirs()){
				Log.i(TAG, " log dir create success!!!");
			}else{
				Log.e(TAG, " log dir create fail");
			}
		}else{
			Log.i(TAG, " log dir already exist");
		}
		
		mEth0Mac=getEth0Mac();
		}catch(Exception e){
			Log.i(TAG, " init exception e"+e.getMessage());
		}
	}
	
	public String getEth0Mac(){
		String result="unknown";
		File file=new File(MAC_FILE);
		if(!file.exists()){
			Log.i(TAG, " not found eth0 mac file:"+MAC_FILE);
		}else{
			try{
			BufferedReader br=new BufferedReader(new FileReader(file));
			String read;
			read=br.readLine();
			if(!TextUtils.isEmpty(read)){
				// Colons are stripped, so "00:11:22:aa:bb:cc" becomes "001122aabbcc"; a missing
				// file, an empty first line or a read error yields "unknown".
				read=read.trim().replaceAll(":", "");
				result=read;
			}
			Log.i(TAG, " eth0 mac is "+ result);
			br.close();
			}catch(Exception e){
				Log.e(TAG," read file errror when get eth0 mac"+e.getMessage());
				result="unknown";
			}
		}
		return result;
	}
	
	/**
	 * The argument is ignored: every plain file in the cache directory is deleted, and
	 * subdirectories are left in place.
	 */
	public void deleteFile(String zipName){
		try{
			deleteAllFiles(mFilePath);
		}catch(Exception e){
			Log.i(TAG, " delete file exception: "+e.getMessage());
		}
	}
}
