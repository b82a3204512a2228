/*
 * A focusable tile that shows one MediaInfo item: the title in marquee text, a network-loaded
 * picture, and badges for new, favourite and chased items. The constructor inflates the layout,
 * hides every badge and takes the HTTP client, database manager and user id from BaseApplication.
 * setDataInfo fills the views and then calls checkHistory, which posts a delayed task that queries
 * the user's collections to choose the favourite badge. refreshDataInfo hides the badges and runs
 * setDataInfo again on the stored item. Focus changes swap the background, the text colour and the
 * ellipsize mode.
 */
package com.zalmevik.hicloud.edca.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.sdk.domain.MediaInfo;
import com.zalmevik.sdk.utils.DbManager;
import com.zalmevik.sdk.utils.VoDHttpClient;

import java.util.List;

public class PlayHistoryView extends LinearLayout {
    private static final String TAG = "PlayHistoryView";
    private Context mContext;
    private View mRootView;
    private FrameLayout mMediaLayout;
    private NetworkImageView mMediaShot;
    private ImageView mMediaTypeIcon;
    private ImageView mMediaCollectIcon;
    private ImageView mMediaProcessIcon;
    private ImageView mMediaNewIcon;
    private MarqueeText mMediaName;
    private MediaInfo mMediaInfo;
    private DbManager mDbManager;
    private VoDHttpClient mHttpClient;
    private int mUserId;

    public PlayHistoryView(Context context)
    {
        super(context);
        this.mContext = context;
        // With this view as the root, inflate attaches the layout to the tile and returns the tile
        // itself, so mRootView is this.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.play_history_view, this);
        mMediaLayout = (FrameLayout)mRootView.findViewById(R.id.media_image_layout);
        mMediaShot = (NetworkImageView)mRootView.findViewById(R.id.media_shot);
        mMediaTypeIcon = (ImageView)mRootView.findViewById(R.id.media_type_icon);

        mMediaCollectIcon = (ImageView)mRootView.findViewById(R.id.media_collection_icon);
    	mMediaProcessIcon = (ImageView)mRootView.findViewById(R.id.media__process_icon);
        mMediaNewIcon = (ImageView)mRootView.findViewById(R.id.media_new_icon);
        mMediaName = (MarqueeText)mRootView.findViewById(R.id.media_name_text);
        // The default drawable shows while a URL loads, and the error drawable shows if the load
        // fails.
        mMediaShot.setDefaultImageResId(R.drawable.networkimage_default);
        mMediaShot.setErrorImageResId(R.drawable.networkimage_error);
        // Badges start hidden; setDataInfo and the delayed check turn them on.
        mMediaCollectIcon.setVisibility(View.GONE);
        mMediaProcessIcon.setVisibility(View.GONE);
        mMediaNewIcon.setVisibility(View.GONE);

        mHttpClient = BaseApplication.mClient;

        mDbManager = BaseApplication.mDbManager;

        // The user id is read once, so the badge check always queries the user who was current
        // when the view was built.
        mUserId = BaseApplication.getInstace().getUserId();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect)
    {
        if (gainFocus)
        {
            // Focused: highlighted frame, focus colour, and a marquee that scrolls forever, since
            // -1 means no repeat limit.
            mMediaLayout.setBackgroundResource(R.drawable.gridview_item_focused);
            mMediaName.setTextColor(mContext.getResources().getColor(R.color.media_text_focus));
            mMediaName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            mMediaName.setMarqueeRepeatLimit(-1);
        }
        else
        {
            // Unfocused: no frame, and long titles are cut with an ellipsis instead of scrolling.
            mMediaLayout.setBackgroundDrawable(null);
            mMediaName.setTextColor(mContext.getResources().getColor(R.color.media_text_default));
            mMediaName.setEllipsize(TextUtils.TruncateAt.END);
        }
     VodLog.i(TAG, "--PlayHistoryView7zyl -onFocusChanged==");
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    /**
     * One Handler shared by every tile, bound to the Looper of the thread that initialises the
     * class, so delayed checks run on that thread.
     */
    private static Handler mHandler = new Handler();

    public void setDataInfo(final MediaInfo mediaInfo)
    {
    	this.mMediaInfo = mediaInfo;
    	// A null item only logs, and the views keep whatever they showed before.
    	if(mediaInfo!=null ){
    		 VodLog.i(TAG, "--createItemViewfff----ok-777777777777777-");
            mMediaName.setText(mediaInfo.getTitle());
            if (!TextUtils.isEmpty(mediaInfo.getImage_icon_url())) {
                String picUrl = mediaInfo.getImage_icon_url();
                VodLog.i(TAG, "--screenshots=="+picUrl);
                mMediaShot.setImageUrl(picUrl, mHttpClient.getImageLoader());
                // The type icon sits over the picture as a placeholder and is hidden once the
                // second request below returns a real bitmap.
                mMediaTypeIcon.setVisibility(VISIBLE);
                mHttpClient.getImageLoader().get(picUrl, new ImageLoader.ImageListener() {
                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                        // Volley can call onResponse first with a null bitmap while loading, so
                        // the icon is hidden only when a bitmap is present.
                        if (response.getBitmap() != null) {
                            mMediaTypeIcon.setVisibility(GONE);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
            } else {
                // Without a URL the error drawable becomes the default image; the type icon's
                // visibility is left as it was.
                mMediaShot.setDefaultImageResId(R.drawable.networkimage_error);
            }

            // Only the value 1 shows the new badge; any other value hides it.
            if (mediaInfo.getIs_new() == 1)
            	mMediaNewIcon.setVisibility(View.VISIBLE);
            else
            	mMediaNewIcon.setVisibility(View.GONE);

            // The badge is cleared before the async check, so a reused tile does not keep the
            // previous item's badge.
            mMediaCollectIcon.setVisibility(View.GONE);
            checkHistory(mediaInfo, mMediaCollectIcon, mMediaProcessIcon);
    	}else{
    		VodLog.i(TAG, "mediaInfo == null");
    	}


    }


    private void checkHistory(final MediaInfo mediaInfo, final ImageView mMediaCollectIcon, final ImageView mMediaProcessIcon) {
	VodLog.d(TAG, "dby------------------------- checkHistory");
    	// The database query runs after a 1000 ms delay on the shared Handler's thread, not
    	// straight away.
    	mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
		    		// Reference check: if setDataInfo was called again with another item during
		    		// the delay, this stale task exits without touching the badges.
		    		if (mediaInfo != mMediaInfo) {
		    			return;
		    		}
		    		// Type 0 is the favourites list; program_id is a string compared with the
		    		// entry id turned into text, so "1024" matches id 1024.
		    		List<MediaInfo> collectList = mDbManager.getUserCollection(mUserId, 0);
	    			for(int i = 0;i < collectList.size();i++){
	    				if (mediaInfo.getProgram_id()!=null&&collectList.get(i) != null && mediaInfo.getProgram_id().equals(collectList.get(i).getId()+"")) {
	    					mMediaCollectIcon.setImageResource(R.drawable.ind_badge_favorite_medium);
	    					mMediaCollectIcon.setVisibility(View.VISIBLE);
	    				}
	    			}

		    		// The type 1 list is checked second, so when an item is in both lists the
		    		// chase badge replaces the favourite badge.
		    		List<MediaInfo> chaseList = mDbManager.getUserCollection(mUserId, 1);
		    		for(int i = 0;i < chaseList.size();i++){
		    			VodLog.i(TAG, "testzylr--mediaInfo.getId()=="+mediaInfo.getId()+"--chaseList.get(i).getMediaId()=="+chaseList.get(i).getId());
		    			if (mediaInfo.getProgram_id()!=null&&chaseList.get(i) != null && mediaInfo.getProgram_id().equals(chaseList.get(i).getId()+"")) {
		    				mMediaCollectIcon.setImageResource(R.drawable.chase50);
		    				mMediaCollectIcon.setVisibility(View.VISIBLE);
		    			}
		    		}
			}
    	}, 1000);
    }

	/**
	 * Hides both badges and rebinds the stored item, so the badges are rebuilt by the delayed
	 * query.
	 */
	public void refreshDataInfo(){
    	mMediaCollectIcon.setVisibility(View.GONE);
	    mMediaProcessIcon.setVisibility(View.GONE);
        setDataInfo(mMediaInfo);
    }

    public void onDestroy()
    {
    }
}
