/*
 * Matches play-history records from BaseApplication's database manager against a program ID or a
 * list of videos to find a resume position or the index of the video to select.
 */
package com.zalmevik.hicloud.edca.util;

import android.util.Log;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.sdk.domain.MediaInfo;
import com.zalmevik.sdk.domain.Videos;

import java.util.List;

public class HistoryUtil {
	
	private static final String TAG = "HistoryUtil";

	public static String getHistoryList(String programId,String episodeId) {

		String breakpoint = null;
		
		// Up to four lookups with a 400 ms sleep after each miss, including the last, so a program
		// with no history returns null after about 1.6 s.
		for(int failTime=0;failTime<4;failTime++){
			List<MediaInfo> historyList = BaseApplication.mDbManager.getPlayHistory();
			for (int i = 0; i < historyList.size(); i++) {
	
					if (programId != null && historyList.get(i) != null) {
	
							String mediaId = historyList.get(i).getProgram_id();
							
							if(programId.equals(mediaId)){ 

								// The first matching record in history order gives the position.
								breakpoint = historyList.get(i).getPosition();
								break;
							}
					}
			}
			if(breakpoint != null){
				return breakpoint;
			}
			
			try {
				Thread.sleep(400);
			}
			catch (InterruptedException e) {
	
				e.printStackTrace();
			}
		}
		
		return breakpoint;
	}

	public static int getRecentHistory(String programId, List<Videos> mVideosList) {
        String recentVideoId = BaseApplication.mDbManager.getRecentHistory(programId);
        VodLog.i(TAG,"recentVideoId=" + recentVideoId);
		// Zero is returned both when the first video matches and when none does.
		int videoClickPos = 0;
		for (int i = 0; i < mVideosList.size(); i++) {
			Videos videos = mVideosList.get(i);
			if (videos != null && recentVideoId != null) {
				String videoId = videos.getId();
				if (videoId.equals(recentVideoId)) {
					VodLog.i(TAG,"videoId=" + videoId + "==i=" + i);
					videoClickPos = i;
					break;
				}
			}
		}
		return videoClickPos;
	}

	public static int selectMaxHistory(String mediaId,List<Videos> mVideosList) {

		List<MediaInfo> historyList = BaseApplication.mDbManager.getPlayHistory();
		int videoClickPos = 0;

		// Every history record is scanned and each match overwrites the result, so the last
		// history record with a matching episode wins; e.g. history [episode v3, episode v1]
		// against videos [v1, v2, v3] sets 2, then 0, and returns 0.
		for (int j = 0; j < historyList.size(); j++) {
			Log.i(TAG, "mediaId:test"+mediaId + "mVideosList="+mVideosList +" historyList.get(j)" + String.valueOf(historyList.get(j)));
            if(mediaId != null && historyList.get(j) != null && mVideosList!=null){


				for (int i = 0; i < mVideosList.size(); i++) {
					Videos videos = mVideosList.get(i);
					if (videos != null) {
						String videoId = videos.getId();

						if (videoId.equals(historyList.get(j).getEpisode_id())) {
							videoClickPos = i;
						}
					}
				}
			}
		}
	
		return videoClickPos;
	}
}
