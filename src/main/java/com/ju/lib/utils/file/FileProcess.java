/*
 * Provides static file helpers: existence checks, zipping a file or directory tree into one
 * archive, copying a file with an optional overwrite, and deleting a regular file. zip opens a
 * single ZipOutputStream and hands each top-level item to zipFileOrDirectory. That method recurses
 * into directories, extends the entry path at each level and closes each input file itself, while
 * zip closes the stream once at the end. Most IO failures are logged and swallowed, but copyFile
 * rethrows IOException to its caller.
 */
package com.ju.lib.utils.file;

import android.content.Context;

import com.ju.lib.utils.log.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileProcess {

    private static final String TAG = "FileProcess";
	
	/**
	 * A 1 MiB read buffer is allocated anew for each file added to the archive.
	 */
	private static final int BUFF_SIZE = 1048576;

	/**
	 * Tests the directory that FilePathConstants resolves for enType, not a file inside it.
	 */
	public static boolean isExists(Context context, String spName , FilePathConstants.Type enType){
		String dir = FilePathConstants.getDirectory(context, enType);
		return isExists(dir);
	}
	
	public static boolean isExists(String path){
		File file = new File(path);  
		return file.exists();
	}
	
	public static File zip(final String src, final String dest){
		LogUtil.d(TAG , "zip() src =" , src, ", dest=" , dest);
		ZipOutputStream zout = null;
		File destFile = new File(dest);
		File srcFile = new File(src);
		
		try {
			zout = new ZipOutputStream(new FileOutputStream(destFile));
			LogUtil.d(TAG , "zip()  srcFile.isFile() =" , srcFile.isFile());
			// A single file goes in at the archive root. For a directory, only its children are
			// added, without the directory's own name, so zipping "logs" that holds "a.txt" yields
			// the entry "a.txt", not "logs/a.txt".
			if (srcFile.isFile()) { 
				zipFileOrDirectory(zout,  srcFile, ""); 
			} else { 
				File[] entries = srcFile.listFiles(); 
				// listFiles gives null for a missing source or on an IO error, and then an archive
				// with no entries is written.
				if(entries != null && entries.length > 0){
					LogUtil.d(TAG , "zip()  file.count =" , entries.length);
					for (int i = 0; i < entries.length; i++) { 
						LogUtil.d(TAG , "zip()  for() i =", i, ", file=" , entries[i]);
						zipFileOrDirectory(zout, entries[i], ""); 
					} 
				}
			} 
		} catch (IOException e) {
			LogUtil.e(TAG , "zip()1" , e.getMessage());
		}finally{
			if(zout!= null){
				try {
					zout.close();
				} catch (IOException e) {
					LogUtil.e(TAG , "zip()2" , e.getMessage());
				}
			}
		}
		// destFile is returned whether or not zipping succeeded.
		return destFile;
	}
	
	private static void zipFileOrDirectory(ZipOutputStream out, File fileOrDirectory, String curPath) throws IOException { 
		FileInputStream in = null; 
		try { 
			if (fileOrDirectory.isDirectory()) { 
				File[] entries = fileOrDirectory.listFiles(); 
				if(entries != null &&entries.length > 0){
					for (int i = 0; i < entries.length; i++) { 
						// Each directory level appends its name and "/", so top/sub/x.txt becomes
						// the entry "sub/x.txt". Empty directories produce no entry.
						zipFileOrDirectory(out, entries[i], curPath + fileOrDirectory.getName() + "/"); 
					} 
				}
			} else { 
				byte[] buffer = new byte[BUFF_SIZE]; 
				in = new FileInputStream(fileOrDirectory); 
				ZipEntry entry = new ZipEntry(curPath + fileOrDirectory.getName()); 
				out.putNextEntry(entry); 
				int bytes_read; 
				while ((bytes_read = in.read(buffer)) != -1) { 
					out.write(buffer, 0, bytes_read); 
				} 
				out.closeEntry(); 
			} 
		} catch (IOException e) {
			LogUtil.e(TAG , "zipFileOrDirectory(1)" , e.getMessage());
		}finally{
			if(in != null){
				try {
					in.close();
				} catch (IOException e) {
					LogUtil.e(TAG , "zipFileOrDirectory(2)" , e.getMessage());
				}
			}
		}
	} 
	
	public static boolean copyFile(String srcFileName , String desFileName , boolean reWrite) throws IOException{
		LogUtil.i(TAG , "copyFile() start");
		boolean resultRet = false;
		File srcFile = new File(srcFileName);
		File desFile = new File(desFileName);

		// Returns false, without throwing, when the source is missing, is not a regular file or
		// cannot be read.
		if(!srcFile.exists()){
			LogUtil.i(TAG , "copyFile() source file not exist.");
			resultRet = false;
		}else if(!srcFile.isFile()){
			LogUtil.i(TAG , "copyFile() source file not a file.");
			resultRet = false;
		}else if(!srcFile.canRead()){
			LogUtil.i(TAG , "copyFile() source file can't read.");
			resultRet = false;
		}else{
			InputStream inStream = null;
			FileOutputStream outStream = null;
			// An existing destination is left untouched and false returned when reWrite is false.
			if (desFile.exists() && !reWrite) {
				LogUtil.i(TAG , "copyFile() destination file exists, not rewritten.");
				return false;
			}
			// A failed delete is only logged, and the copy still goes ahead.
			if (desFile.exists() && reWrite) {
				LogUtil.i(TAG , "copyFile() before copy File, delete first.");
				if(!desFile.delete()){
					LogUtil.i(TAG , "copyFile() before copy File, delete fail");
				}
			}
			
			try{
				inStream = new FileInputStream(srcFile);
				outStream = new FileOutputStream(desFile);
				byte[] buf = new byte[1024];

				int byteRead = 0;
				while ((byteRead = inStream.read(buf)) != -1) {
					outStream.write(buf, 0, byteRead);
		        }

				outStream.flush();
			}catch(IOException e){
				// The IOException reaches the caller after finally has closed both streams. Other
				// exceptions are logged, and the method still reports true.
				throw e;
			}catch(Exception ex){
				LogUtil.e(TAG , "copyFile(1)" , ex.getMessage());
			}finally{
				if(outStream != null){
					try {
						outStream.close();
					} catch (Exception e) {
						LogUtil.e(TAG , "copyFile(2)" , e.getMessage());
					}
				}
				if(inStream  != null){
					try {
						inStream.close();
					} catch (Exception e) {
						LogUtil.e(TAG , "copyFile(3)" , e.getMessage());
					}
				}
			}

			LogUtil.i(TAG , "copyFile() end");
			// The result is true once the copy loop finishes without an IOException.
			resultRet = true;
		}

		return resultRet;
	}

	public static boolean deleteFile(String filePath){
		boolean blResult = false;
		File srcFile = new File(filePath);
		// Returns false for a missing path or a directory. Otherwise the result is that of
		// File.delete.
		if(!srcFile.exists()){
			LogUtil.i(TAG , "copyFile() source file not exist.");
		}else if(!srcFile.isFile()){
			LogUtil.i(TAG , "copyFile() source file not a file.");
		}else{
			blResult = srcFile.delete();
		}
		return blResult;
	}

}
