/*
 * A carousel list item showing a channel's number and name, a poster image and mChannelPicIv,
 * which is shown only while the item is playing. It marks itself current by growing 1%, switching
 * to the focused background and using the focused name color. The constructor inflates the layout
 * and binds the three child views. initData fills them from a CarouselInfo, setAsCurrent switches
 * the focus look, and setCurrentTv toggles mChannelPicIv alone. setAsCurrent stores misCurrent so
 * that a later initData picks the matching background.
 */
package com.zalmevik.hitv.carouselwidgit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.zalmevik.hitv.carouselwidgit.R;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselChannelInfo;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselInfo;
import com.zalmevik.hitv.carouselwidgit.utils.Utils;
import com.zalmevik.webcastSDK.views.MarqueTextView;

public class CarouselChannelItemView extends RelativeLayout {
	
	private static final String TAG = "Carousel-" + CarouselChannelItemView.class.getSimpleName();
	
	private ScaleAnimation mAnimBig;
	private ScaleAnimation mAnimSmall;

	private ImageView mChannelPicIv;
	private ImageView mCurrentTv;
	private MarqueTextView mChannelName;
	
	private Context mContext;
	
	private boolean misCurrent = false;
	private boolean isPlaying = false;

	public CarouselChannelItemView(Context context) {
		this(context, null);
	}

	public CarouselChannelItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		View view = LayoutInflater.from(context).inflate(
				R.layout.carousel_item_view, this);
		mChannelPicIv = (ImageView) view
				.findViewById(R.id.rec_channel_pic_img);
		mChannelName = (MarqueTextView) view
				.findViewById(R.id.rec_channel_name_tv);
		mCurrentTv = (ImageView) view.findViewById(R.id.iv_poster);
	}

	public void setAsCurrent(boolean iscurrent) {
		
		Log.d(TAG, "iscurrent:" + iscurrent + ",isPlaying:" + isPlaying);
		misCurrent = iscurrent;
		if (iscurrent) {
			// The 100 ms duration only takes effect the first time, because each animation is
			// built once and then reused.
			scaleBigger(100);
		} else {
			scaleSmaller(100);
		}
		int resId = R.drawable.carousel_unfocus_poster;
		if (iscurrent) {
			resId = R.drawable.carousel_focus_poster;
		}
        setBackgroundResource(resId);
	}

	private void scaleSmaller(int duration) {
		Log.d(TAG, "scaleSmaller.");
		// The animation is built lazily and shrinks from 1.01 back to 1.00 about the view's centre
		// (pivot 0.5 of its own size). setFillAfter keeps the final scale once it ends.
		if (null == mAnimSmall) {
			mAnimSmall = new ScaleAnimation(1.01f, 1.00f, 1.01f, 1.00f,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
			mAnimSmall.setFillAfter(true);
			mAnimSmall.setDuration(duration);
		}
		startAnimation(mAnimSmall);

		mChannelName.setTextColor(mContext.getResources().getColor(R.color.channel_name_normal));
	}

	private void scaleBigger(int duration) {
		Log.d(TAG, "scaleBigger()!!!!!!!!!!!!!!!!");
		// The animation grows from 1.00 to 1.01 about the centre, a 1% enlargement. Fill-after
		// holds the enlarged size until scaleSmaller runs.
		if (null == mAnimBig) {
			mAnimBig = new ScaleAnimation(1.00f, 1.01f, 1.00f, 1.01f,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
			mAnimBig.setFillAfter(true);
			mAnimBig.setDuration(duration);
		}
		startAnimation(mAnimBig);
		
		mChannelName.setTextColor(mContext.getResources().getColor(R.color.channel_name_focused));
	}

	public void initData(CarouselInfo item, boolean isLoadPic) {
		if (item != null) {
			// The background follows misCurrent from the last setAsCurrent call, so rebinding data
			// keeps the focused look on the current item.
			int resId = R.drawable.carousel_unfocus_poster;
			if (misCurrent) {
				resId = R.drawable.carousel_focus_poster;
			}
			setBackgroundResource(resId);

			boolean isChannelValid = true;
			if (item instanceof CarouselChannelInfo) {
				CarouselChannelInfo itemChannel = (CarouselChannelInfo) item;
				String channelNumber = itemChannel.getNum();
				String channelName = itemChannel.getName();
				// For example, num "5" and name "News" give "5.News".
				String carouselName = channelNumber + "." + channelName;
				// A channel id of "-1" marks the entry invalid. The name view is then neither set
				// nor hidden and keeps whatever it showed before.
				if ("-1".equals(itemChannel.getChannelId())) {
					isChannelValid = false;
				}
				if (isChannelValid) {
					mChannelName.setText(carouselName);
					mChannelName.setVisibility(View.VISIBLE);
				}
			} else {
				// Items that are not channels hide the name but keep its space, because INVISIBLE
				// still takes part in layout.
				mChannelName.setVisibility(View.INVISIBLE);
			}
			if (item.isPlaying()) {
				mChannelPicIv.setVisibility(View.VISIBLE);
			} else {
				mChannelPicIv.setVisibility(View.INVISIBLE);
			}
			
			if (isLoadPic) {
				Log.d(TAG, "Listitem imageUrl:" + item.getSmallPoster());
				// The poster is loaded into mCurrentTv at the list item size, with a default
				// drawable.
				Utils.displayImage(getContext(), mCurrentTv,
						item.getSmallPoster(), 
						R.drawable.carousel_default_image,
						Utils.LIST_ITEM_WIDTH, 
						Utils.LIST_ITEM_HEIGHT_VISIBLE);
			} else {
				Log.d(TAG, "Clear pic.");
				// When no picture is wanted, any Glide request on the poster view is cleared.
				Glide.clear(mCurrentTv);
			}
		}
	}

	

	/**
	 * This updates only the playing indicator, without rebinding the rest of the item.
	 */
	public void setCurrentTv(boolean isPlaying) {
		if (isPlaying) {
			mChannelPicIv.setVisibility(View.VISIBLE);
		} else {
			mChannelPicIv.setVisibility(View.INVISIBLE);
		}
	}
}
