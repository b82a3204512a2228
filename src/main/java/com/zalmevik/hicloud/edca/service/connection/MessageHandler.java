/*
 * Runs on the main looper and turns JSON push messages, read from the "message" string of the
 * bundle, into playback starts. Only type JuEdu is acted on. A play_type of url has its video list
 * parsed; any other play_type passes media id, class and start position to startActivity.
 * startActivity opens the detail player directly when the home activity is running, and otherwise
 * launches the third-party entry activity through StartAppUtil with a JSON startup template.
 */
package com.zalmevik.hicloud.edca.service.connection;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.mediaplayer.activity.DetailPlayActivity;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.hitv.hicloud.util.StartAppUtil;
import com.zalmevik.sdk.domain.TVVideo;
import com.zalmevik.sdk.domain.ThirdPartnerEntry;
import com.zalmevik.tvui.newhome.HomeMainActivity;

import java.util.List;

import org.apache.commons.lang3.math.NumberUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageHandler extends Handler {

	Context mContext;

	/**
	 * Binding to the context's main looper makes handleMessage run on the UI thread, whichever
	 * thread posts the message.
	 */
	public MessageHandler(Context c) {
		super(c.getMainLooper());
		mContext = c;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg == null || msg.getData() == null) {
			return;
		}

		String message = msg.getData().getString("message");
		// A null or empty message is dropped silently, while malformed JSON is logged in the catch
		// below.
		if (TextUtils.isEmpty(message))
			return;
		try {
			Log.d("MessageHandler", "receive msg is: " + message);
			JSONObject jsonobject = new JSONObject(message);
			// 只处理type为JuEdu的消息
			if (jsonobject.optString("type").equals("JuEdu")) {
				if ("url".equals(jsonobject.optString("play_type"))) {
					// 解析url视频列表
					try {
						String objectString = jsonobject.optString("videosurl");
						Gson gson = new Gson();
						List<TVVideo> videos = gson.fromJson(objectString, new TypeToken<List<TVVideo>>() {
						}.getType());
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				} else {
					// 播放mediaid
					String mediaid = jsonobject.optString("mediaid");
					String meidaclass = jsonobject.optString("meidaclass");
					String startpos = jsonobject.optString("startpos");
					startActivity(mContext, mediaid, meidaclass, startpos);
				}
			}
		} catch (JSONException e) {
			VodLog.e("Invalid message format: " + e);
		}
	}

	/**
	 * Strips a leading byte order mark so the text parses as JSON. Null and unmarked input come
	 * back unchanged.
	 */
	public static String JSONTokener(String in) {
		if (in != null && in.startsWith("\ufeff")) {
			in = in.substring(1);
		}
		return in;
	}

	static void startActivity(Context mContext, String mediaid, String meidaclass, String startpos) {
		if (HomeMainActivity.isRunning) {
			Log.d("MessageHandler", "mediaid is:" + mediaid);
			Intent intent = new Intent(mContext, DetailPlayActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("typeCode", 1002);
			intent.putExtra("mediaId", mediaid);
			// toInt returns 0 instead of throwing on non-numeric input: "3" gives 3, "abc" gives
			// 0.
			intent.putExtra("mSelectedClassFromPhone", NumberUtils.toInt(meidaclass));
			intent.putExtra("mSelectedClassPosFromPhone", NumberUtils.toInt(startpos));
			intent.putExtra("source_id", "");
			intent.putExtra("source_type", 1004);
			intent.putExtra("source_detail", "");
			/** 页面数据埋点 */
			BaseApplication.mResourceType = "1002";
			BaseApplication.mResourceMsg = BaseApplication.mEntranceMsg + "," + BaseApplication.mainUIX + "," + BaseApplication.mainUIY;

			mContext.startActivity(intent);
		} else {
			ThirdPartnerEntry mThirdPartnerEntry = new ThirdPartnerEntry();
			mThirdPartnerEntry.setTypeCode("10021");
			mThirdPartnerEntry.setId(mediaid);
			// Class and start position are packed into the title, joined by three backticks; class
			// 2 and position 5 become "2```5".
			mThirdPartnerEntry.setTitle(meidaclass + "```" + startpos);
			mThirdPartnerEntry.setBackToMain(false);
			// 以json模板格式的启动参数拉起ThirdPartnerEntryActivity
			String vodParam = new Gson().toJson(mThirdPartnerEntry);
			// vodParam is spliced in unquoted, so its value in the template is a nested JSON
			// object.
			String Json = "{\"startupType\":4,\"startupUrl\":[{\"key\":\"startupType\",\"value\":1,\"type\":\"int\"},"
					+ "{\"key\":\"packageName\",\"value\":\"com.zalmevik.hicloud.edca\",\"type\":\"String\"},"
					+ "{\"key\":\"className\",\"value\":\"com.zalmevik.hicloud.edca.activity.ThirdPartnerEntryActivity\",\"type\":\"String\"},"
					+ "{\"key\":\"vodParam\",\"value\":" + vodParam + ",\"type\":\"String\"}]}";
			
			StartAppUtil.startApp(mContext, Json);
		}
	}
}
