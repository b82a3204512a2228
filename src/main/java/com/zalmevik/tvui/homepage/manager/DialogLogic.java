/*
 * Runs the home screen's dialogs for one activity: an exit confirmation, a channel chooser, a
 * promotional ad and a loading indicator. The exit and channel dialogs are built on first use and
 * reused, with the bitmap from Utils.getRootBitmap as backdrop when memory allows. The ad is
 * requested from the server and shown only when its id is missing from the ids stored in the "edu"
 * preferences; either ad button adds the id there so it is not offered again. destroy cancels the
 * held dialogs and clears their fields, so a later show call builds them anew.
 */
package com.zalmevik.tvui.homepage.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.util.CommonUtils;
import com.zalmevik.hicloud.edca.util.GetInItDataUtil;
import com.zalmevik.hicloud.edca.util.HiSDKLogReport;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.hicloud.edca.view.ChooseChannelDialog;
import com.zalmevik.sdk.domain.AdDialog;
import com.zalmevik.sdk.net.IHttpCallback;
import com.zalmevik.sdk.net.model.NetworkError;
import com.zalmevik.sdk.utils.EduHttpDnsUtils;
import com.zalmevik.tvui.utils.Blur;
import com.zalmevik.tvui.utils.Utils;
import com.zalmevik.tvui.view.AdDialogView;
import com.zalmevik.tvui.view.ChangeAccountLoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DialogLogic {

	private static final String TAG = DialogLogic.class.getSimpleName();

	private Activity context;

	private Dialog mExitDialog;

	private Resources resources;

	private Bitmap mAppQrcode;

	private ChooseChannelDialog channelDialog;

	private SharedPreferences mAdDialogSP;

	private SharedPreferences.Editor mAdDialogEditor;

	/**
	 * Id of the most recently received ad; both ad buttons record this value.
	 */
	private String mAdIdStr;

	/**
	 * Ids of ads the user already answered, refilled from the "adDialogArray" preference on each
	 * ad response and written back with List.toString, so the stored form looks like "[12, 34]".
	 */
	private List<String> mAdArray = new ArrayList<String>();

	private ChangeAccountLoadingDialog mLoadingView;

	/**
	 * When this is null the exit dialog falls back to a plain black background.
	 */
	private Bitmap mRootBitmap;

	private SharedPreferences.Editor mEditor;

	private AdDialogView mMainAdDialog;

	public DialogLogic(Activity context){
		this.context=context;
		resources=context.getResources();
		// Mode 0 is Context.MODE_PRIVATE.
		mAdDialogSP = context.getSharedPreferences("edu", 0);
		mAdDialogEditor = mAdDialogSP.edit();
	}


	public void showExitDialog() {
		if (mExitDialog == null) {
			initExitDialog();
		}
		if (!mExitDialog.isShowing()) {
			mExitDialog.show();
		}
	}



	private void initExitDialog() {
		View view = LayoutInflater.from(context).inflate(R.layout.exit_dialog,
				null);
		mExitDialog = new Dialog(context, R.style.fullscreen_loading_dialog);
		mExitDialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		RelativeLayout dialogLayout = (RelativeLayout) view.findViewById(R.id.exit_dialog_bg);

		// The exit dialog is built only once, so its blurred backdrop comes from the bitmap taken
		// at the first showExitDialog call.
		getRootBitmap();
		if (mRootBitmap != null) {
			// setBackground exists from API 16; older versions get the same drawable through the
			// deprecated setBackgroundDrawable.
			if(Build.VERSION.SDK_INT>=16){
				dialogLayout.setBackground(new BitmapDrawable(resources, Blur.doBlur(mRootBitmap, 7, true)));
			}else{
				dialogLayout.setBackgroundDrawable(new BitmapDrawable(resources, Blur.doBlur(mRootBitmap, 7, true)));
			}
		} else {
			dialogLayout.setBackgroundResource(R.color.bg_color_black);
		}

		ImageView appQrcodeImageView = (ImageView) view.findViewById(R.id.app_qrcode);

		String qrUrl = PreferenceManager.getDefaultSharedPreferences(context).getString(
						"qrImageWithUrl", "");

		// The QR payload is the URL from the default preferences with the sign-on token appended
		// when sign-on info exists, otherwise the URL alone; width and height are both the
		// dimen_580 size.
		mAppQrcode = CommonUtils.createQRImage(qrUrl
				+ (BaseApplication.getInstace().getmSignonInfo() == null ? ""
						: BaseApplication.getInstace().getmSignonInfo().getToken()),

				resources.getDimensionPixelOffset(com.ju.uilib.R.dimen.dimen_580), resources.getDimensionPixelOffset(com.ju.uilib.R.dimen.dimen_580));
		// A null or recycled bitmap is not set, leaving the image view as the layout defines it.
		if (mAppQrcode != null && !mAppQrcode.isRecycled()) {
			appQrcodeImageView.setImageBitmap(mAppQrcode);
		}

		Button ok = (Button) view.findViewById(R.id.ok);
		Button cancle = (Button) view.findViewById(R.id.cancel);
		ok.requestFocus();

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exitApp();
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mExitDialog.dismiss();
			}
		});
	}

	private void exitApp() {
		mExitDialog.cancel();
		long endTime = System.currentTimeMillis();
		if (BaseApplication.mPreference == null) {
			BaseApplication.mPreference = context.getSharedPreferences(
							"SETTING_PREF", Context.MODE_PRIVATE);
		}
		if (BaseApplication.mPreference != null) {

			mEditor = BaseApplication.mPreference.edit();
			// Records run times before quitting. The pair is rewritten when this run started later
			// than the stored one, or when it is the same run and lasted longer than stored.
			// Example: with stored STARTTIME 5000 and ANIMATION_DURATION 3000, startTime 5000 and
			// endTime 9000, 4000 > 3000 so 4000 is stored. With startTime 7000 the second branch
			// stores 7000 and endTime minus 7000.
			if ((BaseApplication.startTime == BaseApplication.mPreference
					.getLong("STARTTIME", 0)
					&& endTime
							- BaseApplication.startTime > BaseApplication.mPreference
							.getLong("ANIMATION_DURATION", 0))
					|| (BaseApplication.startTime > BaseApplication.mPreference
							.getLong("STARTTIME", 0))) {

				mEditor.putLong("STARTTIME", BaseApplication.startTime);
				mEditor.putLong("ANIMATION_DURATION", endTime
						- BaseApplication.startTime);
				mEditor.commit();
			}
		}

		context.finish();
		BaseApplication.quitApp();
	}

	private Bitmap getRootBitmap() {
		// On low-memory configurations no bitmap is taken and mRootBitmap keeps its earlier value,
		// which is null if none was taken before.
		if (!Utils.isLowMemoryConfiguration()) {
			mRootBitmap = Utils.getRootBitmap(context);
		} else {
			Log.i(TAG, "this is LowMemoryConfiguration ");
		}
		return mRootBitmap;
	}

	/**
	 * The dialog keeps the bitmap taken when it was first built; the business log report runs on
	 * every call, even when the dialog was already showing.
	 */
	public void showChoiceChannelDialog() {
		if (channelDialog == null) {
			channelDialog = new ChooseChannelDialog(context, R.style.choose_dialog,getRootBitmap());
		}
		if(!channelDialog.isShowing()){
			channelDialog.show();
		}
		HiSDKLogReport.getInstance(BaseApplication.getInstace())
		.businessLogReport("","203000",null);
	}

	public void checkIfGetAdDialog() {
		// The flag defaults to true, so the ad is requested unless the preference holds false.
		boolean ifShowAdDialog =mAdDialogSP.getBoolean("IfShowAdDialog", true);
		if (ifShowAdDialog) {
			getAdDialog();
		}
	}

	private void getAdDialog() {
		// Start of the request timing; the duration is logged and reported only on success.
		final long beginHttpTime=SystemClock.elapsedRealtime();
		Log.i(TAG, "mBeginHttpTime : " +  String.valueOf(beginHttpTime));
		EduHttpDnsUtils.getInstance().getAdDialog(new IHttpCallback<AdDialog>() {
			@Override
			public void onSuccess(AdDialog response) {
				long finishHttpTime=SystemClock.elapsedRealtime();
				Log.i(TAG, "finishHttpTime : " +  String.valueOf(finishHttpTime)
						+ " 网络请求用时：  " + String.valueOf(finishHttpTime - beginHttpTime));
				HiSDKLogReport.getInstance(BaseApplication.getInstace())
				.processLogReport("164","002","HttpConnection",String.valueOf(finishHttpTime-beginHttpTime),"");

				// Responses without detail or vod parameters are dropped, since the positive
				// button needs the vod parameters to dispatch.
				if(response==null||response.getDetail()==null||response.getDetail().getVodParam()==null){
					return;
				}
				mAdIdStr = String.valueOf(response.getId());
				String adDialogStr = mAdDialogSP.getString("adDialogArray","");
				Log.d(TAG,"local message id list is : " + adDialogStr);
				if(!TextUtils.isEmpty(adDialogStr)){
				// stored value is a List.toString() form: strip the brackets and split the ids
				String[] adArrayStr = adDialogStr.substring(1,adDialogStr.length()-1).split(",");
				mAdArray.clear();
				for(String t : adArrayStr){
					mAdArray.add(t);
				}
					// Entries after the first carry a leading space from List.toString; ifContains
					// trims them before comparing.
					if(!ifContains(mAdArray,mAdIdStr)){
						showAdDialog(response);
					}
				}else {
					// With no stored list the ad is shown directly and mAdArray keeps whatever it
					// already held.
					showAdDialog(response);
				}
			}

			@Override
			public void onFailed(NetworkError error) {
				VodLog.i("get adDialog error: "+error.getMessage());
				HiSDKLogReport.getInstance(BaseApplication.getInstace())
				.exceptionLogReport("002","131","MainPage","GetAdDialogFailed"
							,error.toString(),error.getMessage());
			}
		});
	}

	private void showAdDialog(final AdDialog dialogInfo) {

		// The display is reported to the server before the dialog view is created.
		Map<String,String> logMap = EduHttpDnsUtils.getInstance().setLogMap("",1002,"",
				String.valueOf(dialogInfo.getId()),9016,"");
		EduHttpDnsUtils.getInstance().uploadInfo(context,logMap,true,null);

		if (dialogInfo != null) {
			// A new dialog view is created for each ad shown.
			mMainAdDialog= new AdDialogView(context);
			mMainAdDialog.mAdIdString = String.valueOf(dialogInfo.getId());
			mMainAdDialog.setNegativeButton(R.string.adDialog_ignore, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Both buttons record the id and commit at once, so the same ad is filtered
					// out on the next response even if the app quits right after.
					mAdArray.add(mAdIdStr);
					mAdDialogEditor.putString("adDialogArray", mAdArray.toString());
					mAdDialogEditor.commit();
					mMainAdDialog.dismiss();
				}
			});
			// The button text comes from BaseApplication.adDialogText, which LoadInfoLogic sets
			// from the system parameters of the default data.
			mMainAdDialog.setPositiveButton(BaseApplication.adDialogText, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mAdArray.add(mAdIdStr);
					mAdDialogEditor.putString("adDialogArray", mAdArray.toString());
					mAdDialogEditor.commit();
					mMainAdDialog.dismiss();
					if(dialogInfo==null||dialogInfo.getDetail()==null||dialogInfo.getDetail().getVodParam()==null){
							return ;
						}
					Gson gson = new Gson();
					// The vod parameters are turned into JSON text with Gson and handed to
					// GetInItDataUtil.dispatchActivity.
					GetInItDataUtil.dispatchActivity(context,gson.toJson(dialogInfo.getDetail().getVodParam()), "");
				}
			});
			if(dialogInfo==null||dialogInfo.getDetail()==null||dialogInfo.getDetail().getVodParam()==null){
				return ;
			}
			BaseApplication.loadImage(context, mMainAdDialog.mAdImageView, dialogInfo.getPostUrl(), R.drawable.default_netwoeking, R.drawable.default_netwoeking);
			mMainAdDialog.show();
			HiSDKLogReport.getInstance(BaseApplication.getInstace())
			.businessLogReport("","222000",null);
			Log.e(TAG, "mMainAdDialog.show()");
		}
	}

	public void showLoadView(){
		if(mLoadingView==null){
		mLoadingView = new ChangeAccountLoadingDialog(context);
		}
		if(!mLoadingView.isShowing()){
			mLoadingView.show();
		}
	}

	public void hideLoadView(){
		if (null != mLoadingView && mLoadingView.isShowing()) {
			mLoadingView.cancel();
			// Clearing the field makes the next showLoadView create a fresh dialog.
			mLoadingView = null;
		}
	}

	/**
	 * Returns true at the first entry that equals the target after trimming; empty entries never
	 * match.
	 */
	private boolean ifContains(List<String> arr ,String targetValue){
		boolean s = false;
		for(String str : arr){
			if(!TextUtils.isEmpty(str) && str.trim().equals(targetValue)){
				s = true;
				return s;
			}
		}
		return s;
	}

	/**
	 * Recycles the QR bitmap and cancels each dialog held, clearing every field so later show
	 * calls build new ones.
	 */
	public void destroy(){
		if (mAppQrcode != null) {
			mAppQrcode.recycle();
		}
		mAppQrcode = null;

		if(mExitDialog!=null){
			mExitDialog.cancel();
		}
		mExitDialog=null;

		if(channelDialog!=null){
			channelDialog.cancel();
		}
		channelDialog=null;

		if(mMainAdDialog!=null){
			mMainAdDialog.cancel();
		}

		mMainAdDialog=null;

		if(mLoadingView!=null){
			mLoadingView.cancel();
		}
		mLoadingView=null;
	}


}
