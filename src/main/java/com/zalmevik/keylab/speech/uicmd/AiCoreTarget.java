/*
 * Keeps one shared bridge between the app and a speech service bound over Binder, plus a store of
 * command phrases held in UiCmds. bindAiCore or setContext must run first, since they set the
 * Context and the UiCmds instance that the list methods use; several of those methods dereference
 * mUiCmds without a check. Once connected, the service calls onNLUResult on a binder thread, which
 * posts a MainThreadCallback to mMainThreadHandler and blocks until matching through UiCmds and
 * the app's ICommandsInterface finishes. doMatchWithSql and getMatchedStr match directly: the
 * first sends a playback broadcast through HisAppControl, the second stores JSON in mMatchedParam.
 */
package com.zalmevik.keylab.speech.uicmd;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.zalmevik.keylab.speech.appcontrol.HisAppControl;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AiCoreTarget{
	private final String TAG = "speech_AiCoreTarget";
	/**
	 * volatile so the double-checked locking in getInstance never hands out a reference to a
	 * partly built object.
	 */
	private volatile static AiCoreTarget singleton = null;
	private IAiCoreServices mAiCoreService = null;
	/**
	 * Kept while the service is unbound, so onServiceConnected can register again with it.
	 */
	private ICommandsInterface mCmdListener = null;
	private UiCmds mUiCmds = null;
	private Context mContext = null;
    private final String AiActionStr = "com.zalmevik.speech.core.STARTSERVICE";
	private final String PACKAGE_NAME_VOD = "com.fenmevik.tv.vod";
	/**
	 * Both values are set only in setContext; bindAiCore does not refresh them, so
	 * isVodSupportSeek stays false until setContext runs.
	 */
	private String version_vod = null;
	private boolean isVodSupportSeek = false;
	
    /**
     * Implemented by the app. doCommands returns whether the command was handled, and false turns
     * the reply to the service into "fail".
     */
    public interface ICommandsInterface {
        public boolean doCommands(String action, String title, int index,int nameIndex,int area, String extra);
		public void onShowMediaList(String mediatype);
    }

	private AiCoreTarget(){
	}
	
    public static AiCoreTarget getInstance() {
        if (singleton == null) {
            synchronized (AiCoreTarget.class) {
                if (singleton == null) {
                    singleton = new AiCoreTarget();
                }
            }
        }
        return singleton;
    }
	
	public void setContext(Context context){
		mContext = context;
		mUiCmds = UiCmds.getInstance(mContext);
		// getCurrentVersionName returns null when the package is not installed, and
		// checkSupportSeek treats null as unsupported.
		version_vod = getCurrentVersionName(mContext,PACKAGE_NAME_VOD);
		isVodSupportSeek = checkSupportSeek(version_vod);
	}

    /**
     * Only the part before the first dot counts: "4.0.1" and "10.2" give true, "3.9" gives false,
     * "4" with no dot gives false, and "abc.1" fails to parse and gives false.
     */
    public boolean checkSupportSeek(String vodversion) {
        boolean supported = false;

        try {
            if (vodversion != null && !vodversion.equals("")
                    && vodversion.contains(".")) {
                String[] versionnums = vodversion.split("\\.");
                if (versionnums.length > 0) {
                    if (Integer.parseInt(versionnums[0]) > 3) {
                        supported = true;
                    }
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return supported;
    }
	/**
	 * Binding is asynchronous: mAiCoreService stays null until mConnection.onServiceConnected
	 * runs.
	 */
	public void bindAiCore(Context context){
		Log.d(TAG,"bindAiCore started!sdk version 20180428");
        mContext = context;
        mUiCmds = UiCmds.getInstance(mContext);
        if (mContext != null) {
            Intent intentAiCore = new Intent(AiActionStr);
            intentAiCore.setPackage("com.keylab.speech.core.vidaa");
            mContext.bindService(intentAiCore, mConnection, Context.BIND_AUTO_CREATE);
        }
	}
	
	/**
	 * Unbinds only once a connection exists. Clearing mAiCoreService makes setUICmdsListener
	 * rebind on its next call.
	 */
	public void unbindAiCore(){
		Log.d(TAG,"unbindAiCore!");
		if(mContext != null){
			Log.d(TAG,"mContext != null");
			if(mAiCoreService != null){
			  Log.d(TAG,"mAiCoreService != null");
			  mContext.unbindService(mConnection);
			  Log.d(TAG,"unbindService ok!");
			  mAiCoreService = null;
			}else{
				Log.d(TAG,"mAiCoreService is null");
			}
		}
	}

    /**
     * Registers mAPPListener, the single Binder stub of this class, not the caller's object;
     * mAPPListener forwards to mCmdListener. Returns true only when the remote setListener call
     * went through.
     */
    public boolean setUICmdsListener(ICommandsInterface cmdlistener) {
        boolean ret = false;
        Log.d(TAG, "setUICmdsListener!");
        mCmdListener = cmdlistener;
        if (cmdlistener != null) {
            Log.d(TAG, "cmdlistener != null!");
            if (mAiCoreService != null) {
                Log.d(TAG, "mAiCoreService != null");
                try {
                    mAiCoreService.setListener(mAPPListener);
                    ret = true;
                    Log.d(TAG, "set APPListener!");
                } catch (RemoteException e) {
                    Log.d(TAG, "e:" + e.toString());
                    e.printStackTrace();
                }
            } else {
                // With no connection it binds and returns false; onServiceConnected then calls
                // this method again with the stored listener.
                Log.d(TAG, "bindAiCore again!");
                bindAiCore(mContext);
            }
        } else {
            // A null listener unregisters at the service. With no connection it only clears
            // mCmdListener and returns false.
            Log.d(TAG, "cmdlistener == null then setListener = null!");
            ret = false;
            if (mAiCoreService != null) {
                Log.d(TAG, "set APPListener = null，mAiCoreService != null");
                try {
                    mAiCoreService.setListener(null);
                    ret = true;
                    Log.d(TAG, "set APPListener = null!");
                } catch (RemoteException e) {
                    Log.d(TAG, "e:" + e.toString());
                    e.printStackTrace();
                }
            } 
        }
        return ret;
    }
	
    public void unsetUICmdsListener() {
        Log.d(TAG, "unsetUICmdsListener!");
        mCmdListener = null;
        if (mAiCoreService != null) {
            try {
                mAiCoreService.setListener(null);
                Log.d(TAG, "set APPListener = null!");
            } catch (RemoteException e) {
                Log.d(TAG, "e:" + e.toString());
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "mAiCoreService is null");
        }
    }
	
    /**
     * Replaces the global list: it clears it with the same null argument clearCmds uses, then
     * writes. writeGlobal is reached here without a null check on mUiCmds.
     */
    public void setGlobalCmdlist(final List<String> playlist) {
        Log.d(TAG, "setGlobalCmdlist.size: "+playlist.size());
		removeGlobalList(null);
		mUiCmds.writeGlobal(playlist);
    }

    /**
     * Writes without clearing first, so entries add to what the set methods left.
     */
    public void addGlobalCmdlist(final List<String> playlist) {
        Log.d(TAG, "addGlobalCmdlist.size: "+playlist.size());
		if(mUiCmds != null){
			mUiCmds.writeGlobal(playlist);
		}else{
			Log.d(TAG,"addGlobalCmdlist,mUiCmds is null");
		}
    }
	
    public void addGlobalCmd(final String cmdName) {
        if(mUiCmds != null){
			mUiCmds.addGlobal(cmdName);
		}else{
			Log.d(TAG,"addGlobalCmd,mUiCmds is null");
		}
    }	

    public void setLocalCmdlist(final List<String> playlist) {
        Log.d(TAG, "setLocalCmdlist.size: "+playlist.size());
        removeLocalList(null);
		if(mUiCmds != null){
			mUiCmds.writeLocal(playlist);
		}else{
			Log.d(TAG,"setLocalCmdlist,mUiCmds is null");
		}
    }

    public void addLocalCmdlist(final List<String> playlist) {
        Log.d(TAG, "addLocalCmdlist.size: "+playlist.size());
		if(mUiCmds != null){
			mUiCmds.writeLocal(playlist);
		}else{
			Log.d(TAG,"addLocalCmdlist,mUiCmds is null");
		}
    }
	
    public void addLocalCmd(final String cmdName) {
        if(mUiCmds != null){
			mUiCmds.addLocal(cmdName);
		}else{
			Log.d(TAG,"addLocalCmd,mUiCmds is null");
		}
    }	
	
    /**
     * Returns -1 when UiCmds is not set; otherwise it returns the sum of the values UiCmds reports
     * for global and local removal.
     */
    public int clearCmds(){
        Log.d(TAG, "removeList");
		int res = -1;
		if(mUiCmds != null){
		  res = mUiCmds.removeGlobalList(null)+mUiCmds.removeLocalList(null);
		}else{
			Log.d(TAG,"clearCmds,mUiCmds is null");
		}
		return res;
    }
	
    public int removeGlobalList(final List<String> playlist){
        Log.d(TAG, "removeGlobalList");
		int res = -1;
		if(mUiCmds != null){
		  res = mUiCmds.removeGlobalList(playlist);
		}else{
			Log.d(TAG,"removeGlobalList,mUiCmds is null");
		}
		return res;
    }

    public int removeLocalList(final List<String> playlist){
        Log.d(TAG, "removeLocalList");
		int res = -1;
		if(mUiCmds != null){
		  res = mUiCmds.removeLocalList(playlist);
		}else{
			Log.d(TAG,"removeLocalList,mUiCmds is null");
		}
		return res;
    }
	
    /**
     * Neither this method nor removeLocalCmd checks mUiCmds for null.
     */
    public boolean removeGlobalCmd(String cmdName){
       return mUiCmds.removeGlobal(cmdName);
    }

    public boolean removeLocalCmd(String cmdName){
       return mUiCmds.removeLocal(cmdName);
    }
  
	public int removeLocalCmdData(final List<String> cmddata){
        Log.d(TAG, "removeLocalCmdData");
		return mUiCmds.removeLocalCmdData(cmddata);
	}
	
	/**
	 * Clears the existing local command data first, so the map replaces it rather than extending
	 * it.
	 */
	public void setLocalCmdData(final HashMap<String,String> cmddata){
		removeLocalCmdData(null);
		if(mUiCmds != null){
		  mUiCmds.writeLocalCmdData(cmddata);
		}
	}
 
 	/**
 	 * Only versionName is read from the PackageInfo; returns null when the package is not found.
 	 */
 	public String getCurrentVersionName(Context context,String packageName){    
		String versionName = null;
	   //获取packagemanager的实例    
	   PackageManager packageManager = context.getPackageManager();    
	   PackageInfo packInfo;
	   try {
		   packInfo = packageManager.getPackageInfo(packageName,PackageManager.GET_SERVICES);
		   versionName = packInfo.versionName;
		   Log.d(TAG,packageName+"--current versionname:"+versionName);
		} catch (PackageManager.NameNotFoundException e) {
		   e.printStackTrace();
		}
	   return versionName;    
	}
	
	private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
			  Log.d(TAG,"IAiCoreServices onServiceConnected started!");
              mAiCoreService = IAiCoreServices.Stub.asInterface(service);
			  // Restores the registration after a first bind or a reconnect, so the app need not
			  // call setUICmdsListener again.
			  if((mAiCoreService != null) && (mCmdListener != null)){
				  Log.d(TAG,"setUICmdsListener again!");
				  setUICmdsListener(mCmdListener);
			  }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
			  Log.d(TAG,"IAiCoreServices Disconnected!bindAiCore again");
              // Rebinds at once with the last Context.
              bindAiCore(mContext);
        }
        
    };
	
	/**
	 * Runs one match on the handler's thread for onNLUResult and hands the reply back in restult,
	 * which is written before notify.
	 */
	private class MainThreadCallback implements Runnable {
            public volatile String restult;
            String sdata;
			String asrtext;
            public MainThreadCallback(String data,String text){
                sdata = data;
				asrtext = text;
            }
            @Override
            public void run() {
                try {
                    Log.d(TAG, "MainThreadCallback--onNLUResult:" + sdata+";asrtext:"+asrtext);
					// The reply stays "fail" on no match, on any exception, or when doCommands
					// returns false. With no listener set, it is the matched title even though
					// nothing ran.
					String matchcmd = "fail";
                    try {
                        Log.d(TAG, "doMatchWorkWithSql start");
                        boolean isSuccess = mUiCmds.doMatchWork(sdata,asrtext);
                        Log.d(TAG, "doMatchWorkWithSql end");
                        if(isSuccess){
                            Log.d(TAG, "MatchWork Success!");
							matchcmd = mUiCmds.getMatchCmd();
                            if(mCmdListener != null){
								String cmdaction = mUiCmds.getActionName();
								int cmdindex = mUiCmds.getVideoIndex();
								int cmdtype = mUiCmds.getCmdType();
								int cmdpara1 = mUiCmds.getCmdPara1();
								String extracmd = mUiCmds.getExtraCmd();
								// cmdpara1 is passed as nameIndex and cmdtype as area of
								// ICommandsInterface.doCommands.
								isSuccess = mCmdListener.doCommands(cmdaction, matchcmd, cmdindex, cmdpara1,cmdtype, extracmd);
								Log.d(TAG, "doCommands! action:"+cmdaction+";title:" + matchcmd + ";index:"+cmdindex+";para1:"+cmdpara1+";cmdtype:"+cmdtype+";extracmd:"+extracmd);
								Log.d(TAG, "doCommands ret:"+isSuccess);
								if(!isSuccess){
								    matchcmd = "fail";
								}
							}else{
								Log.d(TAG, "mCmdListener is null!");
							}
							
                        }else{
							Log.d(TAG, "MatchWork Fail!");
						}
                    } catch (Exception e) {
                        Log.d(TAG, "e:" + e.toString());
                        e.printStackTrace();
                    }
                    restult = matchcmd;
                } finally {
                    // wake the binder thread waiting in onNLUResult
                    synchronized (this) {
                        notify();
                    }
                }
            }
        }
		
        private IAPPListener mAPPListener = new IAPPListener.Stub() {
            public String onNLUResult(String sdata,String asrtext) throws RemoteException {
                // run the match on the main thread and wait for its result
                MainThreadCallback callback = new MainThreadCallback(sdata,asrtext);
                // The post happens while this thread holds callback's monitor. run cannot enter
                // its synchronized block to notify until wait releases that monitor, so the notify
                // cannot be missed.
                synchronized (callback) {
                    try {
                        mMainThreadHandler.post(callback);
                        callback.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // If the wait is interrupted, this returns whatever restult holds, which is null
                // if run has not finished.
                return callback.restult;
            }
            public void onShowMediaList(String para) throws RemoteException {
                Log.d(TAG, "onShowMediaList:" + para);
				if(mCmdListener != null){
				    mCmdListener.onShowMediaList(para);
				}

            }
        };
		
        /**
         * new Handler() binds to the Looper of the thread that first calls getInstance. That first
         * call must come from the main thread; on a thread without a Looper, construction throws.
         */
        Handler mMainThreadHandler = new Handler();
		
		/**
		 * Set by getMatchedStr; it is empty after a call that did not match.
		 */
		private String mMatchedParam = "";
		
		
	public String getMatchedParam(){
		return mMatchedParam;
	}
	
	/**
	 * Matches with empty ASR text, then reads the action, index and para1 from the same JSON in
	 * sdata. Returns true once a playback broadcast is sent, and false on no match, an unhandled
	 * action or invalid JSON.
	 */
	public boolean doMatchWithSql(String sdata,String currtitle,int sequence,int mediatype){
		boolean isMatched = mUiCmds.doMatchWork(sdata,"");
		try{
			if(isMatched){
				JSONObject slotsObject = new JSONObject(sdata);
				String cmdaction = slotsObject.optString("action","");
				int cmdindex = slotsObject.optInt("index",0);
				int cmdpara1 = slotsObject.optInt("para1",0);
				String extracmd = slotsObject.optString("extracmd","");
				int cmdtype = slotsObject.optInt("priority",0);
				String matchcmd = mUiCmds.getMatchCmd();
				Log.d(TAG, "doCommands! action:"+cmdaction+";matchcmd:" + matchcmd + ";index:"+cmdindex+";para1:"+cmdpara1+";extracmd:"+extracmd);
				// flag is 0 for the action "打开" and 1 otherwise.
				int flag = 1;
                // With a matched command, its local parameter becomes the id. Otherwise only the
                // actions "播放", "打开" and "跳转" play, using the parameter stored for currtitle.
                if ((matchcmd != null) && (!matchcmd.equals(""))) {
                    String id = mUiCmds.getLocalCmdPara(matchcmd);
					if(cmdaction.equals("打开")){
					   flag = 0;
					}
						// Example: id "123", para1 90 and a VOD major version above 3 give
						// "123,90"; para1 0 leaves "123".
						if(isVodSupportSeek&&(cmdpara1 > 0)){
							id += ","+String.valueOf(cmdpara1);
						}					
						HisAppControl.playVideo(mContext,id,cmdindex,flag);
                } else {
                    if ((cmdaction != null) && (cmdaction.equals("播放") || cmdaction.equals("打开") 
                        || cmdaction.equals("跳转"))) {
					    if(cmdaction.equals("打开")){
						    flag = 0;
						}
                        String id = mUiCmds.getLocalCmdPara(currtitle);
                        if((cmdpara1 > 0)&&isVodSupportSeek&&(cmdaction.equals("跳转") 
                            || cmdaction.equals("播放") || cmdaction.equals("打开"))){
							id += ","+String.valueOf(cmdpara1);
                        }
						HisAppControl.playVideo(mContext,id,cmdindex,flag);
					}else{
						return false;
					}
				}
				return true;
			}else{
				return false;
			}
			}catch(JSONException e){
		    	e.printStackTrace();
		    return false;
		}
	}

	
	/**
	 * Adds the matched command under "title" to the input JSON, so {"action":"a"} gains a "title"
	 * entry, and stores the result in mMatchedParam. Returns false with mMatchedParam empty on no
	 * match or invalid JSON.
	 */
	public boolean getMatchedStr(String sdata){
		boolean result = false;
		if(mUiCmds == null){
			Log.d(TAG, "getMatchedStr mUiCmds==null");
			return result;
		}
		boolean isMatched = mUiCmds.doMatchWork(sdata,"");
		mMatchedParam = "";
		try{
			if(isMatched){
				JSONObject slotsObject = new JSONObject(sdata);
				slotsObject.put("title",mUiCmds.getMatchCmd());
				mMatchedParam = slotsObject.toString();
                Log.d(TAG, "getMatchedStr! mMatchedParam:" + mMatchedParam);
				result = true;
			}
		}catch(JSONException e){
		    e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Returns the last match held by UiCmds, from whichever match path ran most recently.
	 */
	public String getMachedCmd(){
		return mUiCmds.getMatchCmd();
	}
	
}
