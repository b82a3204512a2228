/*
 * Manages the on-disk log files: measures file sizes, picks which of the rotating files to write
 * next, marks which files exist, copies files, and reads a file back as gzip-compressed bytes
 * packed into a string. It also persists the report switch, derives the whole-hour offset of the
 * device time zone, and starts a size-triggered report once a file fills. The Global path and
 * existence arrays must already hold fileSize entries before any flag-based method is called.
 */
package com.zalmevik.hitv.das.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemProperties;

import com.zalmevik.hitv.das.common.LogConstants;
import com.zalmevik.hitv.das.global.Global;
import com.zalmevik.hitv.das.util.CommonUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.TimeZone;
import java.util.zip.GZIPOutputStream;

public class LogHelper{
	
	/**
	 * Uses available() on a fresh stream as the byte length; returns 0 for a missing file and -1
	 * if the file cannot be opened or read.
	 */
	public int getFilesize(String filePath){
		int size = 0;
		File f = new File(filePath);
    	if(!f.exists()){
    		size = 0;
    		return size;
    	}
    	try {
        	FileInputStream fis = new FileInputStream(f);
        	size = fis.available();
        	if(fis!=null){
        		try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
        	}
			  } catch (FileNotFoundException e) {
				e.printStackTrace();
				size = -1;
			  } catch (IOException e){
				e.printStackTrace();
				size = -1;
			  }
			  return size;
	}

	
	/**
	 * Returns the first file in the chosen set still under logFileSize. When all are full, the
	 * least recently modified file is deleted and its index reused; e.g. times {300,100,200,400}
	 * give minimum 100, so file 1 is deleted and 1 returned. Any other flag gives -1.
	 */
	public int getWriteFilename(int flag){
		if(flag==Global.NRTFile){
			for(int i=0;i<Global.fileSize;i++){
				int filesize;
				filesize = getFilesize(Global.filePathList[i]);
		    	   // A missing file measures 0 and an unreadable one -1, so both count as having
		    	   // room.
		    	   if(filesize<Global.logFileSize){
		    		   return i;
		    	   }
		    	   
		       }
			long[] l = new long[4];
			for(int i=0;i<Global.fileSize;i++){
				File f = new File(Global.filePathList[i]);
				l[i] = f.lastModified();
				CommonUtil.LogI(LogConstants.TAG,"file lastmodifitime "+l[i]);
			}
			long s = l[0];
			for(int  j=0;j<Global.fileSize;j++){
				if(l[j]<s){
					s = l[j];
				}
			}
			// The minimum is one of the stored times, so this loop always returns; on ties the
			// lowest index wins.
			for(int i=0;i<Global.fileSize;i++){
				if(s == l[i]){
					CommonUtil.deleteFile(Global.filePathList[i]);
					return i;
				}
			}
						  
		}else if(flag==Global.RTFile){
			for(int i=0;i<Global.fileSize;i++){
				int filesize;
				filesize = getFilesize(Global.filePathListRT[i]);
		    	   if(filesize<Global.logFileSize){
		    		   return i;
		    	   }
		    	   
		       }
			long[] l = new long[4];
			for(int i=0;i<Global.fileSize;i++){
				File f = new File(Global.filePathListRT[i]);
				l[i] = f.lastModified();
				CommonUtil.LogI(LogConstants.TAG,"file lastmodifitime "+l[i]);
			}
			long s = l[0];
			for(int  j=0;j<Global.fileSize;j++){
				if(l[j]<s){
					s = l[j];
				}
			}
			for(int i=0;i<Global.fileSize;i++){
				if(s == l[i]){
					CommonUtil.deleteFile(Global.filePathListRT[i]);
					return i;
				}
			}
			
		}
		return -1;
	}
	
	/**
	 * Sets the Global existence entry to true for each file found, never back to false, and
	 * returns true if at least one file in the chosen set exists.
	 */
	public boolean writefileExists(int flag){
		boolean exist = false;
		if(flag == Global.NRTFile){
			for(int i=0;i<Global.fileSize;i++){
				File f = new File(Global.filePathList[i]);
				try{
					if(!f.exists()){
						CommonUtil.LogI(LogConstants.TAG,"write file "+i+" not exist ");
					}else{
						Global.fileList[i] = true;
						exist = true;
					}
				}catch (Exception e) {
					e.printStackTrace();
				}		
			}
		}else if(flag == Global.RTFile){
			for(int i=0;i<Global.fileSize;i++){
				File f = new File(Global.filePathListRT[i]);
				try{
					if(!f.exists()){
						CommonUtil.LogI(LogConstants.TAG,"write file "+i+" not exist ");
					}else{
						Global.fileListRT[i] = true;
						exist = true;
					}
				}catch (Exception e) {
					e.printStackTrace();
				}		
			}
		}
		
		return exist;
	}
	
	 /**
	  * Copies from into to in chunks of up to logFileSize bytes, overwriting to; returns false if
	  * from is missing or any step throws.
	  */
	 public boolean copyFile(File from,File to){
	    	FileInputStream in = null;
	    	FileOutputStream out = null;
	    	boolean isSuccess = false;
                
	    	try{
	    		if (!from.exists()) {
					CommonUtil.LogI(LogConstants.TAG,"copyFile file not exist : "+from.getAbsolutePath());
					return isSuccess;
				}
	           	if (!to.exists()) {
				    to.createNewFile();
				}

	    	   in = new FileInputStream(from);
	    	   out = new FileOutputStream(to);
	    	   int lengh = -1;
	    	   byte[] b = new byte[Global.logFileSize];
	    	   while((lengh = in.read(b))!=-1){
	    		   out.write(b, 0, lengh);
	    	   }
	         out.flush();
	         isSuccess = true;
	    	}catch (Exception e) {
				e.printStackTrace();
			}finally {
				try{
	    		if(out!=null){
                     out.close();
	    		     }
					if(in!=null){
                       in.close();
					      }
				}catch (IOException e) {
					e.printStackTrace();
				}
			  }
	    	return isSuccess;
	 }
	 
	 /**
	  * Returns the file's contents gzip-compressed, with each compressed byte kept as one
	  * character through ISO-8859-1, or null when the result is empty or on any error.
	  */
	 public String getStringFromFile(String fileName){
		 String line = null;
		 InputStream dataBuffer = null;
		 try{
		     InputStream is =  new FileInputStream(fileName);
		     // keep the file stream so it is closed if the conversion fails
		     dataBuffer = is;
		     dataBuffer = gzipConvert(is);
			 byte[] data;
			 // For the in-memory stream from gzipConvert, available() is the full compressed
			 // length, so the single read below takes all of it.
			 int fileBufferSize = getFileBufferSize(dataBuffer);
			 if(fileBufferSize <= 0)
				 return null;
			 data = new byte[fileBufferSize];
			 dataBuffer.read(data);
			 line = new String(data,"ISO-8859-1");
		 }catch(FileNotFoundException e){
				e.printStackTrace();
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				try{
					if(dataBuffer!=null)
					dataBuffer.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		return line;
	 }
	 
	 
	 public int getFileBufferSize(InputStream in){
		 int size = 0;
	    	try{
	    	    size = in.available();
	    	}catch (Exception e) {
				e.printStackTrace();
			}
		return size;
	 }
	 
	  /**
	   * Reads the input as UTF-8 lines and writes each with a trailing newline into an in-memory
	   * gzip stream, so line endings become \n and the last line gets one even if it had none. The
	   * writers are closed before toByteArray so the gzip trailer is included.
	   */
	  public static InputStream gzipConvert(InputStream ins) throws IOException {  
	        InputStreamReader inr = new InputStreamReader(ins,"UTF-8");  
	        BufferedReader r = new BufferedReader(inr);  
	        ByteArrayOutputStream bos = new ByteArrayOutputStream();  
	        GZIPOutputStream gos = new GZIPOutputStream(bos);  
	        OutputStreamWriter ow = new OutputStreamWriter(gos,"UTF-8");    
            String line = r.readLine();  
            while(line != null){  
              ow.write(line); 
              line = r.readLine();
              ow.write('\n');
            }  
            r.close();  
            inr.close();  
            ow.close();  
            gos.close();
            bos.close();
            
            InputStream nins = new ByteArrayInputStream(bos.toByteArray()); 
            return nins;  
    }
	  
	/**
	 * On a new thread, stores the current Global.reportSwitch under "reportSwitch" in the private
	 * LocalSwitch preferences, then reads it back into Global; commit writes synchronously, and
	 * the thread keeps that off the caller.
	 */
	public static void writeReportSwitch(final Context context) {
				
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					
					SharedPreferences sp = context.getSharedPreferences("LocalSwitch",Context.MODE_PRIVATE);	
					
					SharedPreferences.Editor editor = sp.edit();
					
					editor.putBoolean("reportSwitch", Global.reportSwitch);
           				    	
					editor.commit();
					
					Global.reportSwitch = sp.getBoolean("reportSwitch", false);
					
					CommonUtil.LogI(LogConstants.TAG," get report switch in local ..."+ Global.reportSwitch);
												
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * Returns the whole hours of the raw offset of the persist.sys.timezone zone, falling back to
	 * Asia/Shanghai when the property is empty. Integer division truncates, so a +5:30 zone
	 * (19800000 ms) gives "5"; an unknown id maps to GMT and gives "0". Daylight saving is not
	 * applied.
	 */
	public static String getTimeZone() {
		String StrTimeZone;
		StrTimeZone= SystemProperties.get("persist.sys.timezone");
		if (StrTimeZone==null || StrTimeZone.length() ==0) {
			StrTimeZone="Asia/Shanghai";
		}
		TimeZone tz=TimeZone.getTimeZone(StrTimeZone);
		String timeZone = "";
		try{
		  timeZone = String.valueOf(tz.getRawOffset()/3600000);
		}catch(Exception e){
			e.printStackTrace();
                      
		}
		if (timeZone==null || timeZone.equals("") ) {
			timeZone = "8";
		}
		return timeZone;
    }
       
	/**
	 * Checks the named file under Global.filePath and, once it reaches logFileSize bytes, starts
	 * one LogReportBySizeTask; a null name or unreadable file does nothing.
	 */
	public void reportBySize(String filename){
    	FileInputStream in = null;
    	if(filename == null){
    	 return;
    	}
    	File file = new  File(Global.filePath,filename);
    	try{
    		in = new FileInputStream(file);
    		int count = in.available();
    		if(count>=Global.logFileSize){//check file is full
    			CommonUtil.LogI(LogConstants.TAG,"BySize status : "+Global.reportBySize);
    			// takeReportBySize clears the flag atomically, so more full files or the timer
    			// loop cannot start a second report until the task sets it back.
    			if(Global.takeReportBySize()){
    				CommonUtil.LogI(LogConstants.TAG,"BySize count is : "+count);
    				Thread t = new Thread(new LogReportBySizeTask());
        			t.start();
    			}
        	}
    	}catch (Exception e) {
    		e.printStackTrace();
		}finally{
    		if(in!=null){
        		try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
        	}
    	}
    }

}
