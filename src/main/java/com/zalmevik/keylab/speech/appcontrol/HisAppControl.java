/*
 * Packs a video id, a command index and a flag into a broadcast under one action string and sends
 * it through the caller's Context. The send does not wait for receivers, so the caller cannot tell
 * whether any receiver handled it.
 */
package com.zalmevik.keylab.speech.appcontrol;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class HisAppControl{
	public static final String TAG = "speech_HisAppControl";
	/**
	 * Not final, so reassigning it changes the action of every later broadcast.
	 */
	public static String ACTION_HISAPP_VOD_PAGE = "com.zalmevik.speech.VOD.PAGE";
	
    @SuppressLint("InlinedApi")
    public static void playVideo(Context context, String id, int index, int flag) {
        Log.d(TAG,"id:"+id+";index:"+index+";flag:"+flag);
		String retaction = ACTION_HISAPP_VOD_PAGE;
        Intent intent = new Intent(retaction);
        intent.putExtra("id", id);
		intent.putExtra("flag", flag);
        intent.putExtra("cmdindex", index);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Log.d(TAG, "FLAG_RECEIVER_FOREGROUND");
        context.sendBroadcast(intent);
    }	
}
