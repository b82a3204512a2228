/*
 * Decides whether external volumes or internal data storage have room for a download, and deletes
 * files that no download record accounts for. The space checks take the manager's full task list
 * and sum the bytes still missing for tasks saved in the same kind of storage. They then require
 * free space beyond that sum plus twice the file size plus a 5 MB reserve. External volumes are
 * found through StorageManager's getVolumeList by reflection, and free space is read with StatFs.
 */
package com.ju.lib.download.core;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import com.ju.lib.utils.log.LogUtil;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

// 判断下载后的剩余空间是否能够满足存放下载文件的大小
public class DownloadSpaceUtil {

  //保留空间大小，避免剩余全部用完
  private static final long RESERVE_SPACE = 5*1024*1024;

  /**
   * The loop counts every external task, including the one being checked if it is already listed
   * as external.
   */
  public static String getExternalAvailablePath(Context context, DownloadData data){
    DownloadManager manager = DownloadManager.getInstance(context);

    List<DownloadData> allDatas = manager.getAllDownloadData();
    long dataSize = data.getmTotalSize();
    long need_space = 0;
    long all_task_need_space = 0;
    //外存需保留容量 = 所有任务保存在sd上未下载完文件空间 + 2*任务容量 + 保留空间
    for(int i=0;i<allDatas.size();i++){
      DownloadData savedData = allDatas.get(i);
      if(savedData.getmSaveMode() == DownloadData.SAVE_EXTERNAL_SDCARD){
        need_space = savedData.getmTotalSize() - savedData.getmDownloadedSize();
        all_task_need_space += need_space;
      }

    }
    //所有任务所需要空间+2倍的本任务空间（保存临时文件和rename时占用）+一定保留空间
    long mustRetainSize = dataSize * 2 + all_task_need_space + RESERVE_SPACE;
    // Example: a 100 MB download with 50 MB still missing across external tasks needs 200 + 50 + 5
    // = 255 MB. The first volume with more free space than that is returned, or null if none has
    // it.
    return getExtenalAvailablePath(context, mustRetainSize);
  }


  public static String getExtenalAvailablePath(Context context, long mustRetainSize) {
    // Volumes are tried in the order getVolumeList reports them; a null or empty list yields null.
    ArrayList<String> extenalPathList = getExtenalAvailablePath(context);
    String aviPath = null;
    if (extenalPathList != null && extenalPathList.size() != 0) {
      for (int i = 0; i < extenalPathList.size(); i++) {
        String path = extenalPathList.get(i);
        File file = new File(path);
        if (file.exists() && file.isDirectory()) {
          StatFs statFs = new StatFs(path);
          long blockSize = statFs.getBlockSize();
          long availableBlocks = statFs.getAvailableBlocks();
          long avaibleSize = availableBlocks * blockSize;//可用的空间
          if (avaibleSize > mustRetainSize) {//至少保证文件体积的剩余量
            aviPath = path;
            return aviPath;
          }
        }
      }
    }
    return aviPath;
  }

  // 检测是否有可用的扩展存储卡提供下载
  public static boolean checkExteralSapceAvailble(Context context, DownloadData data) {

    String path = getExternalAvailablePath(context, data);
    if (path != null) {
      return true;
    }
    return false;
  }

  // 检测内部存储是否有剩余空间
  public static boolean checkDataSpaceAvailable(Context context, DownloadData data) {
    DownloadManager manager = DownloadManager.getInstance(context);

    List<DownloadData> allDatas = manager.getAllDownloadData();
    long downloadSize = data.getmTotalSize();
    //android data 剩余空间= AndroidData空间-（所有任务保存在内部存储未下载完文件空间）
    long availbleData = getAndroidDataAvailableMemorySize();
    long need_space = 0;
    long all_task_need_space = 0;
    LogUtil.d("DownloadSpaceUtil","list size="+allDatas.size());
    for (int i = 0; i < allDatas.size(); i++) {
      DownloadData task = allDatas.get(i);
      LogUtil.d("DownloadSpaceUtil","data.getmSaveMode()="+task.getmSaveMode());
      if (task.getmSaveMode() == DownloadData.SAVE_INTERNAL_DATA) {//如果保存在内部存储,并且该数据不是要写入的数据
        // The record being checked is skipped, so its own missing bytes are not counted on top of
        // the doubled size below.
        if(task.getmId() == data.getmId()){//ID相同不计算
          continue;
        }
        need_space = task.getmTotalSize() - task.getmDownloadedSize();
        all_task_need_space += need_space;
      }
    }
    // Subtracting the other internal tasks' missing bytes leaves what this download may use. It
    // goes negative when those bytes exceed free space, and the check then fails.
    long mustRetainSize = availbleData - all_task_need_space;

    LogUtil.d("DownloadSpaceUtil","availbleData="+availbleData+" all_task_need_space="+all_task_need_space+" mustRetainSize="+mustRetainSize+" downloadSize * 2 + RESERVE_SPACE:"+(downloadSize * 2 + RESERVE_SPACE));
    // Example: 1000 MB free minus 300 MB still owed gives 700 MB, and a 200 MB download needs more
    // than 2 × 200 + 5 = 405 MB, so the check passes.
    return mustRetainSize > (downloadSize * 2 + RESERVE_SPACE);//由于rename一次，需要保存两倍的容量。available>2*totalsize+保留空间 保证充足
  }

  // 获取扩展存储卡路径
  public static ArrayList<String> getExtenalAvailablePath(Context context) {
    ArrayList<String> pathList = new ArrayList<String>();
    StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
    try {
      // getVolumeList is not public API, so it is looked up and invoked by reflection, and each
      // volume's getPath is called the same way.
      Method method = StorageManager.class.getMethod("getVolumeList");//隐藏API，只能用反射调用
      method.setAccessible(true);
      Object[] invokes = (Object[]) method.invoke(storageManager);
      if (invokes == null) {
        // A null volume array makes this return null instead of an empty list; the callers shown
        // test for null.
        pathList = null;
      } else {
        LogUtil.d("DownloadSpaceUtil","extorage size="+invokes.length);
        for (int i = 0; i < invokes.length; i++) {
          Object obj = invokes[i];
          Method getPath = obj.getClass().getMethod("getPath");
          String path = (String) getPath.invoke(obj);
          pathList.add(path);
        }
      }
    } catch (Exception e) {
      LogUtil.d("DownloadSpaceUtil","excption="+e);
      e.printStackTrace();
    }
    return pathList;
  }

  public static long getAndroidDataAvailableMemorySize(){
    File root = Environment.getDataDirectory();
    StatFs sf = new StatFs(root.getPath());
    long blockSize = sf.getBlockSize();
    long blockCountAvailable = sf.getAvailableBlocks();
    return blockCountAvailable * blockSize;
  }
  public static boolean isSdPath(String saveFolder){
    File SdDirectory = Environment.getExternalStorageDirectory();
    String SdPath=SdDirectory.getAbsolutePath();
    // This is a plain substring test, so any folder string containing the external storage root
    // path counts as external.
    return saveFolder.contains(SdPath);
  }
  
  /**
   * 判断下载的文件路径是否存在
   * @param fileFold
   * @return
   */
  public static boolean isDownloadFileDirectExsist(String fileFold){
	  File file = new File(fileFold);
	  if(file.exists()&&file.isDirectory()){
			return true;
		}
	  return false;
  }
  
  /**
	 * 清理剩余空间
	 * @param context
	 * @param fileFold
	 */
	public static void clearFileSpace(Context context,String fileFold){
		File file=new File(fileFold);
		File files[]=null;
		// A missing folder or a plain file leaves files null, and nothing is deleted.
		if(file.exists()&&file.isDirectory()){
			files=file.listFiles();
		}
		int downloadDataPostion=0;
		if (files!=null) {
			DownloadManager manager=DownloadManager.getInstance(context);
			List<DownloadData> mDownloadTaskList=manager.getAllDownloadData();
			
			for (int i = 0; i < files.length; i++) {
				// With no download records at all, every entry in the folder is deleted.
				if(mDownloadTaskList.size()==0){
					files[i].delete();
					continue;
				}
				
				// Leaves downloadDataPostion at the first record with the same file name, or at
				// the list size when none matches. Only the name is compared, not the record's
				// folder.
				for (downloadDataPostion = 0; downloadDataPostion < mDownloadTaskList.size(); downloadDataPostion++) {
					String sdFileName=files[i].getName();
					DownloadData downloadData=mDownloadTaskList.get(downloadDataPostion);
					String downloadDataFileName=downloadData.getmFileName();
					String downloadDaaFileFolder=downloadData.getmFileFolder();
					File downloadFile=new File(downloadDaaFileFolder,downloadDataFileName);
					LogUtil.d("DownloadSpaceUtil", "sdFileName="+sdFileName+" downloadDataFileName="+downloadDataFileName);
					if (sdFileName.equals(downloadDataFileName)) {
						//已被记录
						break;
					}
				}
				LogUtil.d("DownloadSpaceUtil", "downloadDataPostion="+downloadDataPostion+" mDownloadTaskList.size()"+mDownloadTaskList.size());
				if(downloadDataPostion<mDownloadTaskList.size()){
					continue;
				}else{
					files[i].delete();
				}
				
			}
			
		}
	}

}
