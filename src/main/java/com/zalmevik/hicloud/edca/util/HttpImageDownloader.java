/*
 * Downloads one URL, when run, into a file under the app's internal files directory. Bytes stream
 * into the path plus ".tmp", which is renamed to the path only when the byte count equals the
 * server's Content-Length. An incomplete download is therefore never renamed to the final name.
 */
package com.zalmevik.hicloud.edca.util;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpImageDownloader implements Runnable {
	private static int count = 0;
	
	private final String TAG     = "HttpDownloader";
	private final int MAX_BUFFER_SIZE = 1024*4;
	private final int HTTP_RESPONSE_CODE_OK  = 2;
	private final int EXIST          = 1;
	private final int COMPLETED      = 2;
	private final int ERROR          = 4;
	
	private String url;
	private String path;
	private Context mcontext;
    private int id;
	
	public HttpImageDownloader(String url, String path,Context context){
		// The ID comes from a static counter incremented once per instance and only labels log
		// lines.
		id = count++;
		this.url = url;
		this.path = path;
		mcontext=context;
		VodLog.i(TAG, "url="+url + " path::" + path);
	}

	public void run() {
		
		if(url == null){
			VodLog.i(TAG,"invalid path");
			return;
		}
		
		
		URL srvUrl;
		try {
			srvUrl = new URL(url);
		}
		catch (MalformedURLException e) {
			VodLog.i(TAG,"invalid url");
			return;
		}
		
		HttpURLConnection connection = null;
		RandomAccessFile raf = null;
		InputStream ins = null;
		File resourceFile = null;
		File temporaryFile = null;
		int hasDownloaded = 0;
		
		try {
			VodLog.i(TAG,"httpdownloader" + id + ":to connect http server.");
			connection = (HttpURLConnection) srvUrl.openConnection();
			// hasDownloaded is still 0 here, so the request always asks for the whole resource
			// from byte 0.
			connection.setRequestProperty("Range", "bytes=" + hasDownloaded + "-");
			connection.connect();
			int code = connection.getResponseCode();
			// Integer division keeps only the status class: 200 and 206 both give 2, and any other
			// class ends the run without writing.
			if(code/100 != HTTP_RESPONSE_CODE_OK){
				connection.disconnect();
				VodLog.i(TAG,"failed to connect http server.");
				return;
			}
			
		
			int contentLength = connection.getContentLength();
			// A length of -1 (unknown) or 0 also ends the run, because the completeness check
			// below needs a real length.
			if(contentLength <1){
				connection.disconnect();
				return;
			}
			
			resourceFile = new File(mcontext.getFilesDir() +"/"+ path);

			
			temporaryFile = new File(mcontext.getFilesDir() +"/"+ path+".tmp");
			raf = new RandomAccessFile(mcontext.getFilesDir() +"/"+ path+".tmp", "rw");

			raf.seek(0);
			ins = connection.getInputStream();
			byte[] buf = new byte[MAX_BUFFER_SIZE];
			
			for(;;){
				int len = ins.read(buf);
				if(len == -1){
					break;
				}
				raf.write(buf, 0, len);
				// The running total is compared with contentLength once the stream ends.
				hasDownloaded += len;
			}
			raf.close();
			raf = null;
			
			// Keep the temporary file only if it is complete and could be moved into place
			if(hasDownloaded != contentLength || !temporaryFile.renameTo(resourceFile)){
				temporaryFile.delete();
			}
		}
		catch (Exception e) {

			e.printStackTrace();
			
			if(raf != null){
				try {
					raf.close();
				}
				catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			if(null != temporaryFile){
				// The partial file is only marked for deletion when the JVM exits, not removed
				// now.
				if(temporaryFile.exists()) temporaryFile.deleteOnExit();
			}
			
		}
		finally{
			// Runs on every path after the connection is opened, including the early returns, so
			// the stream is closed and the connection dropped.
			if(ins != null){
				try {
					ins.close();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			if(connection != null){
				connection.disconnect();
				connection = null;
			}
		}
	}
}
