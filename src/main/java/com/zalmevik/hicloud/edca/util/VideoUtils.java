/*
 * Turns server video records into playable UrlPlayInfo objects. For each play way, securityRC4
 * Base64-decodes the encrypted play param and RC4-decrypts it with the "product_name" value from
 * default SharedPreferences, then reads the plaintext as JSON for its "url". Those urls are filed
 * by quality code into a "urls" JSON object, which is handed to the UrlPlayInfo constructor. The
 * builders also write static fields shared through VideoInfo (poster, resolution, play limit) that
 * later readers rely on. Separate static helpers decide the resume position and the tip string
 * shown when playback starts.
 */
package com.zalmevik.hicloud.edca.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.mediaplayer.interfaces.IDetailPageListener;
import com.zalmevik.hicloud.edca.mediaplayer.video.VideoInfo;
import com.zalmevik.hicloud.edca.mediaplayer.video.url.UrlPlayInfo;
import com.zalmevik.sdk.domain.Centralized_play_params;
import com.zalmevik.sdk.domain.Play_ways;
import com.zalmevik.sdk.domain.Videos;
import com.ju.video.util.Tools;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.json.JSONObject;

public class VideoUtils {
	
	private static final String TAG = "EduVideoUtils" ;
	private static boolean bFavorite = false;
	private static int mPlayType=0;
	private static int mPosition=0;
	private static String mEpisodeId;
	private static String mProgramId;
	private static String mClassId;
	private static String mTopicTitle;
	private static int mTypeCode = 0;
	private static String contentName;
	private static final int MAX_VIDEO_TIME = 43200000;
	private static final String EXCEPTION_REPORT_TAG = "011";
	private static  final String LOG_REPORT_TAG = "110";
	private static String mResolution;
	private static Centralized_play_params mGenericPlayParams=null;
	
	private String mTitle ;
	private String mSubTitle ;
	private String mPlayParams ;
	private int mPlayResourceType;
	
	/**
	 * Held only between setIDetailPageListener and release, which clears it.
	 */
	private IDetailPageListener mListener;
    public void setIDetailPageListener(IDetailPageListener listener){
    	mListener = listener;
    }

    // Decrypts a Base64 RC4-encrypted play param, keyed by the stored product name
    String securityRC4(String jString){
		try {
			// The decryption key is read fresh on each call, so changing the preference takes
			// effect on the next decrypt.
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(BaseApplication.mContext);
			String device_passwd = preferences.getString("product_name", "");
			// If either the param or the key is empty, the input comes back unchanged rather than
			// decrypted.
			if(!StringUtils.isEmpty(jString) && !StringUtils.isEmpty(device_passwd)){
				jString = new String(RC4Base(decode(jString), device_passwd));
			}
		}catch (Exception e) {
			e.printStackTrace();
			// Any failure, such as malformed Base64 or a null key schedule, gives "", which the
			// callers treat as "skip this play way".
			jString = "";
		}

		return jString;
	}
	public VideoUtils(Context context)
	{
	}
	
	public static int correctTipStringId(boolean istrailer, int rowPosition, int voicePosition) {
        Log.i(TAG, "correctTipStringId()-- istrailer = "+istrailer+", rowPosition = "+rowPosition + ", + voicePosition = "+voicePosition);
        // A result of 0 means no tip string resource applies.
        int tipStringId = 0;
        // With voicePosition 0 or negative, no tip is shown whatever rowPosition is.
        if (voicePosition > 0) {
            if (rowPosition < 0) {
                rowPosition = 0;
            }
            // Example: voicePosition 5, rowPosition 90000, not a trailer, gives
            // play_continue_time; rowPosition 30000 gives play_from_start; trailers always give 0.
            if (rowPosition > 60000) {
                if(istrailer) {
                    tipStringId = 0;
                } else {
                    tipStringId = R.string.play_continue_time;
                }
            } else {
                if (istrailer) {
                    tipStringId = 0;
                } else if(rowPosition <= 60000 && rowPosition > 0){
                    tipStringId = R.string.play_from_start;
                } else {
                    tipStringId = 0;
                }
            }
        }
        return tipStringId;
    }
	      
	public static int correctPosition(boolean istrailer, int rowPosition, int voicePosition) {
        Log.i(TAG, "correctPosition()-- istrailer = "+istrailer + ", rowPosition = "+ rowPosition + ", voicePosition = "+voicePosition);
        // A positive voicePosition wins over rowPosition, and a negative rowPosition becomes 0.
        int correctposition = 0;
        if (voicePosition > 0) {
            correctposition = voicePosition;
        } else {
            if (rowPosition >= 0) {
                correctposition = rowPosition;
            } else {
                correctposition = 0;
            }
        }
        
        // Only positions above 60000 survive, and trailers always restart at 0. Example: voice 0,
        // row 90000, not a trailer gives 90000; voice 45000 gives 0.
        if (correctposition > 60000) {
            if (istrailer) {
                correctposition = 0;
            }
        } else {
            correctposition = 0;
        }
        return correctposition;
    }
	
	/**
	 * Decodes standard Base64 (A-Z, a-z, 0-9, '+', '/') with optional '=' padding into raw bytes.
	 */
	public static byte[] decode(String str){
		return decode(str.toCharArray());
	}
	
	public static byte[] decode(char[] in_array) {
		return decode(in_array,0,in_array.length);
	}
	
	/**
	 * Indexed by ASCII code; every slot not in the alphabet stays -1 so decode can reject it.
	 */
	private static byte[] map2 = new byte[128];
	private static char[] map1 = new char[64];
	// Base64 alphabet and its reverse lookup table
	static {
        int j = 0;
        for (int i = 0; i<26; i++)     map1[j++] = (char) ('A'+i);
        for (int i = 0; i<26; i++)     map1[j++] = (char) ('a'+i);
        for (int i = 0; i<10; i++)     map1[j++] = (char) ('0'+i);
        map1[j++] = '+';     map1[j++] = '/';
        // Filled with -1 first, then the 64 alphabet characters overwrite their own slots with
        // their 6-bit values.
        for (int i = 0; i < map2.length; i++) map2[i] = -1;
        for (int i = 0; i < 64; i++) map2[map1[i]] = (byte)i;
   }

	public static byte[] decode(char[] in_array, int iOff, int iLen) {
        // The length check runs before padding is trimmed, so "TWE=" passes but "TWE" throws.
        if (iLen%4 != 0) throw new IllegalArgumentException ("Length of Base64 encoded input string is not a multiple of 4.");
        while (iLen > 0 && in_array[iOff+iLen-1] == '=') iLen--;
        // Each remaining character carries 6 bits. Example: "TWE=" trims to 3 characters, giving
        // 3*3/4 = 2 output bytes; empty input gives an empty array.
        int oLen = (iLen*3) / 4;
        byte[] out_array = new byte[oLen];
        int ip = iOff;
        int iEnd = iOff + iLen;
        int op = 0;
        while (ip < iEnd) {
            int i0 = in_array[ip++];
            int i1 = in_array[ip++];
            // A missing third or fourth character in the last group is treated as 'A' (value 0),
            // adding only zero bits that the oLen checks below never write.
            int i2 = ip < iEnd ? in_array[ip++] : 'A';
            int i3 = ip < iEnd ? in_array[ip++] : 'A';
            if (i0 > 127 || i1 > 127 || i2 > 127 || i3 > 127)
                throw new IllegalArgumentException ("Illegal character in Base64 encoded data.");
            int b0 = map2[i0];
            int b1 = map2[i1];
            int b2 = map2[i2];
            int b3 = map2[i3];
            if (b0 < 0 || b1 < 0 || b2 < 0 || b3 < 0)
                throw new IllegalArgumentException ("Illegal character in Base64 encoded data.");
            // Four 6-bit values are regrouped into three bytes: all of b0 with the top 2 bits of
            // b1, then the low 4 of b1 with the top 4 of b2, then the low 2 of b2 with all of b3.
            int o0 = ( b0 <<2) | (b1>>>4);
            int o1 = ((b1 & 0xf)<<4) | (b2>>>2);
            int o2 = ((b2 & 3)<<6) | b3;
            out_array[op++] = (byte)o0;
            // Stops at oLen, so a padded final group writes only 1 or 2 bytes.
            if (op<oLen) out_array[op++] = (byte)o1;
            if (op<oLen) out_array[op++] = (byte)o2;
        }
        return out_array;
    }

	// RC4 key scheduling; null for an empty key
	private byte[] initKey(String aKey) {
		byte[] b_key = null;
		try {
			// The key bytes are the UTF-8 encoding of the preference string.
			b_key = aKey.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		byte state[] = new byte[256];

		for (int i = 0; i < 256; i++) {
			state[i] = (byte) i;
		}
		int index1 = 0;
		int index2 = 0;
		if (b_key == null || b_key.length == 0) {
			return null;
		}
		for (int i = 0; i < 256; i++) {
			// Key scheduling: each slot is swapped with one chosen by the running sum of key byte,
			// slot value and previous index, all masked with 0xff so Java's signed bytes act as
			// 0..255 and the key repeats cyclically.
			index2 = ((b_key[index1] & 0xff) + (state[i] & 0xff) + index2) & 0xff;
			byte tmp = state[i];
			state[i] = state[index2];
			state[index2] = tmp;
			index1 = (index1 + 1) % b_key.length;
		}
		return state;
	}

	// XORs the input with the RC4 keystream
	private byte[] RC4Base(byte[] input, String mKkey) {
		int x = 0;
		int y = 0;
		// A fresh schedule is built on every call because the loop below permutes it in place.
		byte key[] = initKey(mKkey);
		int xorIndex;
		byte[] result = new byte[input.length];

		for (int i = 0; i < input.length; i++) {
			// x steps through the state and y accumulates state values; after the swap, the byte
			// at the sum of both slots is the keystream byte.
			x = (x + 1) & 0xff;
			y = ((key[x] & 0xff) + y) & 0xff;
			byte tmp = key[x];
			key[x] = key[y];
			key[y] = tmp;
			xorIndex = ((key[x] & 0xff) + (key[y] & 0xff)) & 0xff;
			// XOR makes the routine its own inverse, so the same call encrypts or decrypts, and
			// the output length always equals the input length.
			result[i] = (byte) (input[i] ^ key[xorIndex]);
		}
		return result;
	}

	/**
	 * get trailer video info
	 */
	public VideoInfo getTrailerVideoInfo(String mTitle, String videoresource, String mProgramId, String mClassId,	String mProgramTitle,  String vender_id) {
		// Returns null when building the JSON or the UrlPlayInfo throws.
		VideoInfo info = null;
		try {
			UrlPlayInfo uinfo = null;
			Log.d(TAG,"jdoe trailer url is "+videoresource);
			JSONObject j = new JSONObject();
			j.put("title", TextUtils.isEmpty(mTitle)?"":mTitle);
			j.put("subTitle",  TextUtils.isEmpty(mTitle)?"":mTitle);
			j.put("program_id", mProgramId);
			// A trailer has no separate episode, so the program id also serves as episode_id.
			j.put("episode_id", mProgramId);
			j.put("fee", 0);
			j.put("typeCode", 1002);
			j.put("classId", mClassId);
			j.put("topicTitle", mProgramTitle);
			JSONObject urls = new JSONObject();
			// Only one url is stored, under the application's default quality key.
			urls.put(""+BaseApplication.sDefaultVideoQuality, videoresource);
			j.put("urls", urls);
			j.put("vendor", "URL");
			uinfo = new UrlPlayInfo(j);
			// The vendor id falls back to "1" when none is given.
			uinfo.setVendorId(TextUtils.isEmpty(vender_id)?"1":vender_id);
			uinfo.setmIsTrailer(true);
			// This static resolution is shared with every other play info, so building a trailer
			// changes the resolution seen later.
			UrlPlayInfo.sResolution=""+BaseApplication.sDefaultVideoQuality;
			info = uinfo;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}
	
	public VideoInfo getNextVideoInfo(String mTitle, Videos nextVideos, String mProgramId, String mClassId, String mProgramTitle, String mProgramTag, int mEpisodeTag, int isFavorite, String mPicUrl){
		Log.d(TAG, "getNextVideoInfo===========================");
		VideoInfo info = null; 
		// Returns null for a null video or when it has no play ways.
		if (nextVideos==null){
			return  null;
		}
		
		Play_ways[] playWaysList = nextVideos.getPlay_ways();
		try{
			if(null == playWaysList ||playWaysList.length<=0)
			{
				Log.d(TAG, "jdoe,getNextVideoInfo,playways list is null or size is zero");
				return  null ;
			}
			
			JSONObject rootJsonObject = new JSONObject();
			rootJsonObject.put("title", TextUtils.isEmpty(mTitle)?"":mTitle);
			rootJsonObject.put("program_id", mProgramId);
			rootJsonObject.put("episode_id", nextVideos.getId());
			
			JSONObject urlsJsonObject = new JSONObject();
			// Null play ways and ones whose param decrypts to "" are skipped.
			for(int i = 0; i < playWaysList.length; i++) {
				Play_ways playWays = playWaysList[i];
				if(playWays == null)continue;
				String url = securityRC4(playWays.getVideo_play_param());
				Log.d(TAG, "jdoe param:"+url);
				Log.d(TAG, "mTitle:"+this.mTitle+"\n mProgramId"+mProgramId+"\n mEpisodeId:"+nextVideos.getId()+"\nmClassId:"+mClassId+"\nmTopicTitle:"+mProgramTitle);
				if(!TextUtils.isEmpty(url)){
					JSONObject mJSonObject =  new JSONObject(url);
					// getString throws when "url" is missing; the catch below then makes the whole
					// call return null.
					String trueurl=mJSonObject.getString("url");
					if(!TextUtils.isEmpty(trueurl)){
						// The five listed quality codes are kept under their own key, and a later
						// play way with the same code replaces the earlier url.
						if("11".equals(playWays.getVideo_quality())||"21".equals(playWays.getVideo_quality())||"31".equals(playWays.getVideo_quality())
								||"41".equals(playWays.getVideo_quality())||"51".equals(playWays.getVideo_quality())){
							urlsJsonObject.put(""+playWays.getVideo_quality(), trueurl);
						}else if(!urlsJsonObject.has("21")){
							urlsJsonObject.put("21", trueurl);
						}
					}
					rootJsonObject.put("urls", urlsJsonObject);
					rootJsonObject.put("vendor", "URL");
					// A new info is built on each usable play way from the urls gathered so far,
					// so the last usable play way supplies the vendor id and the final url set.
					info = new UrlPlayInfo(rootJsonObject);
					info.setVendorId(""+playWays.getId());
					info.setmIsTrailer(false);
				}
			}

			// Set even when no play way produced an info and null is returned.
			VideoInfo.sPosterUrl = mPicUrl ;
     			
		}catch (Exception e) {
		e.printStackTrace();
		info = null;
		}
		return info;
		
	}

	// Builds the URL play info from the video's play ways, collecting the urls by video quality
	public VideoInfo getVideoInfo(String mTitle, Videos videos, String mProgramId, String mClassId, String mProgramTitle, String mProgramTag, int mEpisodeTag, int isFavorite, String mPicUrl) {
		Log.d(TAG, "jdoe getVideoInfo");
		VideoInfo info = null;
		if (videos==null){
			return info ;
		}
		
		Play_ways[] playWaysList = videos.getPlay_ways();
		try{			
			if(null == playWaysList ||playWaysList.length<=0)
			{
				Log.d(TAG, "jdoe,getVideoInfo,playways list is null or size is zero");
				return  null ;
			}
			int watchtime = 0 ;
		    if(mProgramTag != null){
		    	watchtime =  NumberUtils.toInt(mProgramTag);
		    }
			// Same JSON layout as the trailer builder, except subTitle comes from the video's own
			// title.
			JSONObject j = new JSONObject();
			j.put("title", TextUtils.isEmpty(mTitle)?"":mTitle);
			j.put("subTitle", TextUtils.isEmpty(videos.getTitle())?"":videos.getTitle());
			j.put("program_id", mProgramId);
			j.put("episode_id", videos.getId());
			j.put("fee", 0);
			j.put("typeCode", 1002);
			j.put("classId", mClassId);
			j.put("topicTitle", mProgramTitle);

			JSONObject urls = new JSONObject();
			// Quality handling matches getNextVideoInfo: the five known codes keep their own key,
			// and any other code fills "21" only when it is still empty.
			for(int i = 0; i < playWaysList.length; i++) {
				Play_ways playWays = playWaysList[i];
				if(playWays == null)continue;
				String url = securityRC4(playWays.getVideo_play_param());
				Log.d(TAG, "jdoe param:"+url);
				Log.d(TAG, "mTitle:"+this.mTitle+"\n mProgramId"+mProgramId+"\n mEpisodeId:"+videos.getId()+"\nmClassId:"+mClassId+"\nmTopicTitle:"+mProgramTitle);
				if(!TextUtils.isEmpty(url)){
					JSONObject mJSonObject =  new JSONObject(url);
					String trueurl=mJSonObject.getString("url");
					if("11".equals(playWays.getVideo_quality())){
						if(!TextUtils.isEmpty(trueurl))
						 {	 
							 urls.put("11", trueurl);
								Log.d(TAG, "jdoe,URL,quality url ,11:"+trueurl);
						 }
					}else if("21".equals(playWays.getVideo_quality())){
						if(!TextUtils.isEmpty(trueurl))
						 {	 
							 urls.put("21", trueurl);
								Log.d(TAG, "jdoe,URL,quality url ,21:"+trueurl);
						 }
					}else if("31".equals(playWays.getVideo_quality())){
						if(!TextUtils.isEmpty(trueurl))
						 {	 
							 urls.put("31", trueurl);
								Log.d(TAG, "jdoe,URL,quality url ,31:"+trueurl);
						 }
					}else if("41".equals(playWays.getVideo_quality())){
						if(!TextUtils.isEmpty(trueurl))
						 {	 
							 urls.put("41", trueurl);
								Log.d(TAG, "jdoe,URL,quality url ,41:"+trueurl);
						 }
					}else if("51".equals(playWays.getVideo_quality())){
						if(!TextUtils.isEmpty(trueurl))
						 {	 
							 urls.put("51", trueurl);
								Log.d(TAG, "jdoe,URL,quality url ,51:"+trueurl);
						}
					}else{
						     if(!urls.has("21") &&!TextUtils.isEmpty(trueurl)){
						    	Log.d(TAG, "jdoe,url no quality****set default quality 21,url is"+trueurl);
						    	urls.put("21", trueurl); 
						     }
					}
					
					
					j.put("urls", urls);
					j.put("vendor", "URL");
					// As in getNextVideoInfo, the last play way with a decryptable param decides
					// the vendor id and the static play limit.
					info = new UrlPlayInfo(j);
					info.setVendorId(""+playWays.getId());
					info.setmIsTrailer(false);
					// Static, so this play limit applies to whatever plays next.
					VideoInfo.sPlayLimitTime = playWays.getFeeSeconds();
				}
			}
			
			// The episode tag and isFavorite arguments are stored into VideoInfo's static total
			// and index fields as given.
			VideoInfo.sTotal = mEpisodeTag;
			VideoInfo.sIndex = isFavorite;
			VideoInfo.sPosterUrl = mPicUrl ;
			// The shared resolution is set only when still empty, so an earlier choice, such as
			// the trailer builder's, is kept.
			if(TextUtils.isEmpty(VideoInfo.sResolution)){
				VideoInfo.sResolution=""+BaseApplication.sDefaultVideoQuality;
			} 
			if(TextUtils.isEmpty(VideoInfo.sResolution)){
				VideoInfo.sResolution="21";
			} 
			// When no play way yielded a param, info is null here and getVendorId throws; the
			// catch turns that into a null return after the static fields above were already set.
			Log.d(TAG, "jdoe,Init videoinfo,info.sPlayLimitTime:"+VideoInfo.sPlayLimitTime+"  total:"
					+mEpisodeTag+"  sindex:"+isFavorite+"  sPosterUrl:"+VideoInfo.sPosterUrl+"    venderid: "+info.getVendorId()+"  sResolution:"+VideoInfo.sResolution);
			
			
			
		}catch (Exception e) {
			e.printStackTrace();
			info = null;
		}
		
		return info;
	}
	
	public static String transStateText(int errorCode) {
		// Maps a player error code to display text through the video library's Tools.
		return Tools.getPlayerStateString(errorCode);
	}
	
	
	public void release(){
		// Drops the listener reference so the page passed in through setIDetailPageListener is no
		// longer held.
		mListener = null ;
	}
   
}
