/*
 * Runs logcat capture and upload jobs on the IntentService worker thread. The taskName extra
 * selects the job, and a job runs only while EPGDataManager's upload flag is set. A start task
 * launches logcat through WriteLog and records its pid and output path in the "logCtach"
 * preferences. A stop task reads these back and kills the process; if asked, it zips the rotated
 * log files, posts the zip as multipart data, and clears the cache files. The stored status
 * ("unknown", "catching", "ending") keeps start and stop in order across service instances.
 */
package com.zalmevik.webcastSDK.data.uploadLog;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.webcastSDK.data.internal.EPGDataManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 日志抓取服务类，SDK内部使用
 *
 */
public class LogService extends IntentService {

	private static String TAG = "WebcastSDK-LogService";
	
	
    private static final String PREF="logCtach";
	private static final String URL="http://logs.example/upload_file?app=lblogfile";
	    
	public static final String START_FTP_LOG="startFtpLog";
	public  static final String STOP_FTP_LOG="stopFtpLog";
	
	public static final String TASKNAME="taskName";
	public static final String ERRCODE="errCode";
	public static final String UPLOAD="upLoad";
	private EPGDataManager mEpgDataManager;
	
	/**
	 * Holds the status last read from preferences; each handler reloads it before deciding what to
	 * do.
	 */
	private String status="unknown";
    
    private String mLogFilePath;
    private String mZipName;
    private String mZipPathName;
	private int mPid;
	
	public LogService(){
		super(TAG);
		Log.d(TAG,  "into LogService");
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "into onCreate");
		mEpgDataManager=EPGDataManager.getInstance(this);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onHandleIntent(Intent intent) {
		// getExtras() returns null for an intent without extras, so every intent sent here must
		// carry the taskName extra.
		String taskName=intent.getExtras().getString(TASKNAME);
		Log.d(TAG, " onHandleIntent taskname = "+taskName);
		if(START_FTP_LOG.equals(taskName)){
			Log.i(TAG, "do "+START_FTP_LOG);
			if (mEpgDataManager != null && mEpgDataManager.getUploadFTPLogFlag()){
				startCatchLog(this);
			}
		}else if(STOP_FTP_LOG.equals(taskName)){
			Log.i(TAG, "do "+STOP_FTP_LOG);
			if (mEpgDataManager != null && mEpgDataManager.getUploadFTPLogFlag()){
				// The stop task takes its error code from ERRCODE and the upload choice from
				// UPLOAD. A missing UPLOAD extra reads as false, so the logs are deleted without
				// being uploaded.
				stopCatchLog(this, intent.getExtras().getString(ERRCODE), "", intent.getExtras().getBoolean(UPLOAD));
			}
		}else{
			Log.d(TAG,"invaild taskName:"+taskName);
		}
	}

	private void stopCatchLog(Context context,String errorCode,String errorMsg,boolean upload){
		try{
		SharedPreferences share=context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
		status=share.getString("status", "unknown");
		Log.i(TAG, " status is " + status);
		SharedPreferences.Editor editor=share.edit();
		// Any status other than "catching", including "ending" left by an interrupted stop, resets
		// the stored state and returns without killing a process.
		if(!status.equals("catching")){
			Log.i(TAG, " now is not catching log  return");
			editor.putString("status", "unknown");
			editor.putInt("pid", 0);
			editor.putString("path", "unknown");
	        editor.commit();
			return;
		}
		// "ending" is stored before the kill, so a start task that arrives now sees a status other
		// than "unknown" and returns.
		editor.putString("status", "ending");
		editor.commit();
		
		mPid = share.getInt("pid", 0);
		mLogFilePath=share.getString("path", "unkown");
		WriteLog.getInstance(context).stopLog(mPid);
		
		Log.i(TAG, " log process stoped pid="+mPid+" upload="+upload+ " path="+mLogFilePath);
		if(upload){
			
	    	// zipFile sets mZipPathName, which uploadFile and the later delete rely on, so zipping
	    	// must come first.
	    	zipFile(errorCode);
	    	Log.i(TAG, " zip file complete");
	    	
	    	uploadFile();
	    	Log.i(TAG, " upload file complete");
	    	Log.i(TAG, " mZipPathName="+mZipPathName);
	    	
	    	WriteLog.getInstance(context).deleteFile(mZipPathName);
	    	Log.i(TAG, " delete files");
	    	
		}else{
			// deleteFile ignores its argument and clears every file in the cache directory, so
			// both branches remove the captured logs.
			WriteLog.getInstance(context).deleteFile("unknown");
		}
		

        // Returning to "unknown" is what lets the next start task launch a capture.
        editor.putString("status", "unknown");
        editor.putInt("pid", 0);
        editor.putString("path", "unknown");
		editor.commit();
		}catch(Exception e){
			Log.e(TAG, " fatal stop log exception:"+e.getMessage());
		}
		
	}
	
	private void startCatchLog(Context context){
		 try{
			 Log.i(TAG, " startCatchLog called");
		  SharedPreferences share=context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
		  status=share.getString("status", "unknown");
		  Log.i(TAG, " calle start  status is "+ status);
		  // Only the idle "unknown" status allows a new capture; "catching" or "ending" leaves the
		  // current one alone.
		  if(!status.equals("unknown")){
			  Log.i(TAG, " already catching, return ");
			  return;
		  }

		  // startLog returns 0 when the pid cannot be read, yet the status still becomes
		  // "catching"; stopLog later skips the kill for pid 0.
		  mPid = WriteLog.getInstance(context).startLog();
		  mLogFilePath=WriteLog.getInstance(context).getPath();
		  SharedPreferences.Editor editor=share.edit();
		  editor.putString("status", "catching");
		  editor.putInt("pid", mPid);
		  editor.putString("path", mLogFilePath);
		  Log.i(TAG," pref save value, catch=true pid="+mPid+" path:"+WriteLog.getInstance(context).getPath());
		  editor.commit();
		 }catch(Exception e){
			 Log.e(TAG, " fatal start log exception:"+e.getMessage());
		 }
		  
	}
	
	private void zipFile(String errorCode){
		try{
			Log.i(TAG, " zip file start");
			//current error code
			String code= errorCode;
			// A null error code becomes "null" and an empty one becomes "empty", so the zip name
			// always has a code segment.
			if (null ==code){
				code="null";
			}else if (TextUtils.isEmpty(code)){
				code="empty";
			}
			
			Collection<File> resFileList = new ArrayList<File>();
			Log.i(TAG, "mLogFilePath ="+ mLogFilePath);
		
			// Collects the current file plus the rotated copies ".1" and ".2" that logcat keeps
			// with -n 2; any file that does not exist is left out of the zip.
			String name_1=mLogFilePath+".1";
			File srcFile=new File(mLogFilePath);
			if(!srcFile.exists()){
				Log.e(TAG, " fatal error "+mLogFilePath+" not exist");
			}else{
				resFileList.add(srcFile);
				Log.i(TAG,  mLogFilePath+" exist");
			}
			
			File srcFile1=new File(name_1);
			boolean canUpdate=srcFile1.exists();
			if(canUpdate){
				Log.i(TAG,mLogFilePath+".1  exist");
				resFileList.add(srcFile1);
			}else{
				Log.i(TAG, mLogFilePath+".1 not exist");
			}
			
			String name_2=mLogFilePath+".2";
			File srcFile2=new File(name_2);
			canUpdate=srcFile2.exists();
			if(canUpdate){
				Log.i(TAG, mLogFilePath+".2  exist");
				resFileList.add(srcFile2);
			}else{
				Log.i(TAG, mLogFilePath+".2 not exist");
			}
		
			String ip="unknown";;
			try{
				String url="http://pandora.mi.com/ip";
				String ret= HttpRequest.Get(url);
				// The public address is read from the "ip" field of a JSON reply; any request or
				// parse failure leaves "unknown".
				JSONObject json = new JSONObject(ret);
				ip=json.getString("ip");
				Log.i(TAG, new StringBuilder().append(" ip is ").append(ip).toString());
				
			}catch(Exception e){
				Log.i(TAG," get ip Exception:"+e.getMessage());
				ip="unknown";
			}
			
			if(ip==null || (!ip.contains(".")) ||  ip.length()>18){
				Log.i(TAG, " ip format error");
				ip="unknown";
			}
			
			  SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss"); 
	        // The name takes the form Webcast_<code>_<ip>_<mac>_<time>.zip, for example
	        // Webcast_empty_unknown_unknown_<time>.zip when every lookup failed.
	        mZipName="Webcast_"+code+"_"+ip+"_"+WriteLog.getInstance(this).getEth0Mac()+"_"+sdf.format(new Date())+".zip";
	        Log.i(TAG," zip name is"+mZipName);
	        getPackageName();
	        mZipPathName=WriteLog.getInstance(this).getFilePath()+"/"+mZipName;
	        Log.d(TAG, "==Zip path:" + mZipPathName);
	        File zipFile = new File(mZipPathName);
	        zipFile.setWritable(true, false);
	        zipFile.setReadable(true, false);
	        ZipUtils.zipFiles(resFileList, zipFile);
	  
		}catch(Exception e){
			Log.e(TAG, " zip File exception:"+e.getMessage());
		}
	}
	
	private void uploadFile(){
	boolean ret;
	Log.i(TAG, " upload file start.");
	ret=post(mZipPathName,URL);
	if(ret){
		Log.i(TAG," upload log success!");
	}
	}
	
	 public boolean post(String pathToOurFile, String urlServer) {
		 boolean upload_success = false; 
		 HttpClient httpClient = new DefaultHttpClient();
		 try{
		    httpClient.getParams().setParameter(
		          CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		    httpClient.getParams().setParameter("http.connection.timeout", 60000);//60s
		  	httpClient.getParams().setParameter("http.socket.timeout", 120000);//120s

		    HttpPost httppost = new HttpPost(urlServer);
		    File file = new File(pathToOurFile);

		    MultipartEntity mpEntity = new MultipartEntity();
		    ContentBody cbFile = new FileBody(file);
		    mpEntity.addPart("userfile", cbFile);


		    httppost.setEntity(mpEntity);

		    HttpResponse response = httpClient.execute(httppost );
		    HttpEntity resEntity = response.getEntity();
		    Log.e(TAG, "getStatusLine = "+String.valueOf(response.getStatusLine()));
		    // Success means only an HTTP 200 status; the response body is logged and consumed but
		    // not parsed.
		    upload_success = response.getStatusLine().getStatusCode() == HttpStatus.SC_OK;
            if (resEntity != null) { 
            	String ret=EntityUtils.toString(resEntity, "utf-8");
            	Log.i(TAG,  "upload FTP log with response = "+ret);
            }
            if( resEntity != null){
		        resEntity.consumeContent();
            }
		 }catch(Exception e){
			 Log.e(TAG, " get success exception:"+e.getMessage());
		 }finally{
		    // Shutting down in finally releases the client's connections whether or not the
		    // request threw.
		    httpClient.getConnectionManager().shutdown();
		 }
		 return upload_success;
	 }
	
	
}
