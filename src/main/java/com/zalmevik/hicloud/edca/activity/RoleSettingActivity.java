/*
 * Lets the user pick a role (channel) from the figure definition passed in the launching intent,
 * over a blurred snapshot of the previous screen. Views and data are set up in onResume, not
 * onCreate, so both run again on every resume. Confirming a channel with a non-zero id updates the
 * current channel in BaseApplication and then finishes, either broadcasting the change or
 * returning it as a result.
 */
package com.zalmevik.hicloud.edca.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.util.Uploadlog;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.hicloud.edca.view.RoleSettingListView;
import com.zalmevik.hicloud.edca.view.RoleSettingListView.OnConfirmListener;
import com.zalmevik.sdk.domain.Channel;
import com.zalmevik.sdk.domain.FigureDefinition.DefinitionEntity;
import com.zalmevik.sdk.domain.FigureDefinition.DefinitionEntity.PropertiesEntity;
import com.zalmevik.tvui.utils.Blur;

import java.util.ArrayList;
import java.util.List;

public class RoleSettingActivity extends Activity{

	private static final String TAG = RoleSettingActivity.class.getSimpleName();
	private Context mContext = RoleSettingActivity.this;
	private RoleSettingListView mRoleRootView;
	private ImageView mRoleImgTitle;
	private List<DefinitionEntity> mFigureList = new ArrayList<DefinitionEntity>();
	private List<PropertiesEntity> mRolePropertiesList = new ArrayList<PropertiesEntity>();
	
	private Bitmap mBitmap;
	private int mFigureId;
	private boolean mIsFromMain = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rolesetting);
	}

	/**
	 * Expects the launching intent to carry an extras bundle; "is_from_main" defaults to false and
	 * "bitmap" may be absent.
	 */
	private void initViews(){

		mRoleRootView = (RoleSettingListView) findViewById(R.id.rolesetting_view_root);
		mRoleImgTitle=(ImageView) findViewById(R.id.rolesetting_img_title);
		mIsFromMain = getIntent().getExtras().getBoolean("is_from_main",false);
		mBitmap = (Bitmap) getIntent().getExtras().getParcelable("bitmap");
		// Without a snapshot the root falls back to a plain black background.
		if(mBitmap != null){
			// blurred snapshot as background
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {  
				// setBackground exists from API 16 onward, and older releases use
				// setBackgroundDrawable with the same blurred drawable.
				findViewById(R.id.rolesetting_root).setBackground(new BitmapDrawable(getResources(), Blur.doBlur(mBitmap, 7, true)));
			} else {  
				findViewById(R.id.rolesetting_root).setBackgroundDrawable(new BitmapDrawable(getResources(), Blur.doBlur(mBitmap, 7, true)));
			}
		}else{
			findViewById(R.id.rolesetting_root).setBackgroundResource(R.color.bg_color_black);
		}
		mRoleRootView.setOnConfirmListener(new OnConfirmListener() {

			@Override
			public void onConfirm(Channel response) {
				VodLog.i("yes yes yes onResponse:" + response);				
				// A null response or a channel id of 0 counts as no role: a toast is shown and the
				// activity stays open.
				if (response != null&& response.getChannel_id() != 0) {
					Uploadlog.uploadRoleChoose(RoleSettingActivity.this,0,1);
					// The previous channel id is saved before it is overwritten, so the broadcast
					// or the result can report both the old and the new channel.
					int lastId = BaseApplication.currentChannelID;
					Log.i(TAG,"postSelectFigure --- channelId = " + response.getChannel_id());
					BaseApplication.currentChannelID =response.getChannel_id();
					BaseApplication.currentChannelUrl = response.getIcon_url();
					// The channel is stored locally only when the user is not really logged in.
					if(!BaseApplication.getInstace().isRealLogin(RoleSettingActivity.this))
						BaseApplication.putLocalLastChannel(RoleSettingActivity.this,response.getChannel_id(),response.getIcon_url());
					// When opened from the main screen, the change goes out as a broadcast with
					// source_type 1004. Otherwise it is returned to the caller with result code
					// 10011 and source_type 1002.
					if(mIsFromMain){
						Intent channelIntent=new Intent();
						channelIntent.setAction("com.zalmevik.hicloud.edca.mobile.lastchannelId");
						channelIntent.putExtra("channel_id",response.getChannel_id());
						channelIntent.putExtra("is_check_version",true);
						channelIntent.putExtra("last_id",lastId);
						channelIntent.putExtra("source_type", 1004);
						sendBroadcast(channelIntent);
						finish();
					}else{
						Intent intent = new Intent();
						intent.putExtra("channel_id", response.getChannel_id());
						intent.putExtra("last_id", lastId);
						intent.putExtra("source_type", 1002);
						setResult(10011, intent);
						finish();
					}
	
				} else {
					Toast.makeText(RoleSettingActivity.this, R.string.no_role, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void initData(){
		// Without a "figure" extra, the list and title image are left untouched.
		DefinitionEntity definitionEntity= (DefinitionEntity) getIntent().getSerializableExtra("figure");
		if(definitionEntity != null){
			mRolePropertiesList = definitionEntity.getProperties();
			mFigureId = definitionEntity.getId();
			mRoleRootView.setFifureCellLists(mRolePropertiesList,mFigureId);
			BaseApplication.loadImage(mContext, mRoleImgTitle, definitionEntity.getPropUrl(), R.drawable.preschool_title);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		initViews();
		initData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles the snapshot taken from the intent once the screen is gone.
		if(mBitmap != null && !mBitmap.isRecycled()){
			mBitmap.recycle();
		}
	}
	
}
