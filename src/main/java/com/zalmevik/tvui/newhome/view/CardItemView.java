/*
 * A focusable tile for a TV home screen, built from a TileBean. It inflates the poster,
 * corner-mark, title, subtitle and update-label layout, sizes those views from the bean, and
 * enlarges or shrinks the card as focus changes. Three static nested listeners hold the card
 * through weak references and handle D-pad keys, focus changes and clicks; a click tries the ad
 * first and falls back to navigation. Ad show logging is driven by attach, visibility, layout and
 * scroll callbacks that all go through adLogReport, where a shared hasReportedLog flag gates
 * reporting until the card leaves the screen. Call setTileBean before initLayoutParams,
 * setNormalAttr or handleFocus, because each of these does nothing while the bean is null.
 */
package com.zalmevik.tvui.newhome.view;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.util.AndroidUtils;
import com.zalmevik.hicloud.edca.util.GetInItDataUtil;
import com.zalmevik.hicloud.edca.util.ToastHelper;
import com.zalmevik.sdk.domain.FacetNew;
import com.zalmevik.tvui.newhome.bean.TileBean;
import com.zalmevik.tvui.newhome.inter.OnLeftKeyListener;
import com.zalmevik.tvui.utils.Utils;
import com.ju.lib.adhelper.admanager.AdHelper;
import com.ju.lib.adhelper.admanager.AdUtils;
import com.ju.lib.adhelper.admanager.bean.AdContentInfo;

import java.lang.ref.WeakReference;

public class CardItemView extends RelativeLayout{

	private static final String TAG = CardItemView.class.getSimpleName();
	private final Context mContext;
	/**
	 * The 390 default is replaced in initView by the dimen_390 pixel value; handleFocus compares
	 * the tile width against it to choose the focus zoom.
	 */
	private int mStandardWidth = 390;
	public ImageView mPostImg;
	public ImageView mMarkImg;
	public TextView mTitleTx;
	public TextView mSubTitleTX;
	public TextView mUpdateTx;
	public RelativeLayout mImgContainer;
	/**
	 * Zero means the focused title color has not been loaded yet; handleFocus reads the resource
	 * on first focus and reuses it after that.
	 */
	private int mFontcolor;
	/**
	 * Public because the nested listeners read it directly, and they do so without a null check.
	 */
	public TileBean mTileBean;
	//广告字段
	private AdContentInfo mInfo;
	/**
	 * Snapshot picked by adLogReport for the delayed runnable: mInfo is preferred, otherwise the
	 * AdContentInfo stored in the view tag.
	 */
	private AdContentInfo mADlogInfo;
	//广告上报字段,每个广告初始化都设置为false
	private boolean hasReportedLog = false;

	public CardItemView(Context context) {
		this(context, null);
	}

	public CardItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CardItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}

	private void initView() {
		// Clipping is turned off so the enlarged focused card and its focus background can draw
		// past their bounds; FOCUS_BEFORE_DESCENDANTS lets the card itself take focus before its
		// children.
		setClipChildren(false);
		setClipToPadding(false);
		setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		// With attachToRoot set to true, the inflated views are added under this layout, so the
		// findViewById calls below find them.
		LayoutInflater.from(mContext).inflate(R.layout.item_home_layout, this,
				true);
		
		mImgContainer = (RelativeLayout)findViewById(R.id.layout_img_container);
		mPostImg = (ImageView) findViewById(R.id.img_item_poster);
		mMarkImg = (ImageView) findViewById(R.id.img_item_mark);
		mTitleTx = (TextView) findViewById(R.id.tx_item_title);
		mSubTitleTX = (TextView) findViewById(R.id.tx_item_subtitle);
		mUpdateTx = (TextView) findViewById(R.id.tx_item_update);
		
		mStandardWidth = mContext.getResources().getDimensionPixelOffset(com.ju.uilib.R.dimen.dimen_390);
	}

	/**
	 * The mark is made visible first and hidden again when there is no bean or no icon URL; the
	 * icon loads at low priority so posters load first.
	 */
	public void setCornerIconNew() {
		mMarkImg.setVisibility(View.VISIBLE);
		if (mTileBean != null) {
			if (!TextUtils.isEmpty(mTileBean.getCornerIcon())) {
				Glide.with(mContext).load(mTileBean.getCornerIcon()).priority(Priority.LOW).into(mMarkImg);
			} else {
				mMarkImg.setVisibility(View.GONE);
			}
		} else {
			mMarkImg.setVisibility(View.GONE);
		}
	}

	/**
	 * Picks a bundled corner drawable by type code. For example, type 6001 with is_new 0 and isFee
	 * false gives corner_free, while the same type with isFee true leaves resId at 0, so the mark
	 * is hidden.
	 */
	public void setCornerIcon() {
		if (mTileBean != null) {
			Integer typeCode = mTileBean.getTypeCode();
			Log.d("sloven", typeCode + "---" + mTileBean.isFee());
			int resId = 0;
			// typeCode is a boxed Integer, so it is null-checked before each comparison to avoid
			// unboxing null.
			if (typeCode != null && (typeCode == 2005 || typeCode == 2008)) {
				// 专题
				Log.d("sloven", typeCode + "专题");
				mMarkImg.setVisibility(View.VISIBLE);
				resId = R.drawable.corner_special;
			} else if (typeCode != null
					&& (6001 == typeCode
					|| 6002 == typeCode
					|| 1002 == typeCode
					|| 1003 == typeCode)) {
				if (mTileBean.getIs_new() == 1) {
					mMarkImg.setVisibility(View.VISIBLE);
					resId = R.drawable.corner_newcourse;
				} else {
					if (!mTileBean.isFee()) {
						// 免费
						mMarkImg.setVisibility(View.VISIBLE);
						resId = R.drawable.corner_free;
					}
				}
			} else {
				mMarkImg.setVisibility(View.GONE);
			}

			if (resId != 0) {
				Glide.with(mContext).load(resId).priority(Priority.LOW).into(
						mMarkImg);
			} else {
				mMarkImg.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Chooses between Utils.setViewBigger and setViewSecondBigger. Below API 18, the last column
	 * gets setViewSecondBigger, and so does the second-to-last in a two-line grid: with indexCount
	 * 6 and isTwoLine true, indexes 4 and 5 both do. Tiles wider than mStandardWidth always get
	 * setViewSecondBigger.
	 */
	public void handleFocus() {
		if (mTileBean != null) {
			if (mTileBean.getWidth() <= mStandardWidth) {

				if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {

					int index = mTileBean.getHorizontalIndex();
					boolean isTwoLine = mTileBean.isTwoLine();
					int indexCount = mTileBean.getIndexCount();
					if (index == indexCount - 1) {
						Utils.setViewSecondBigger(this);
					} else {
						if (isTwoLine &&( index == indexCount - 2)) {
							Utils.setViewSecondBigger(this);
						} else {
							Utils.setViewBigger(this);
						}
					}
				} else {
					Utils.setViewBigger(this);
				}
			} else {
				Utils.setViewSecondBigger(this);
			}
			
			Log.d(TAG,"handleFocus subtile===>:"+mTileBean.getSubTitle());
			// Visibility follows the bean's subtitle, not the facet's secondary title that
			// setSubTitleAndUpdate writes into the same view; a shown subtitle hides the update
			// label.
			if (!TextUtils.isEmpty(mTileBean.getSubTitle())) {
				mSubTitleTX.setVisibility(View.VISIBLE);
				mUpdateTx.setVisibility(View.GONE);
			} else {
				mSubTitleTX.setVisibility(View.GONE);
			}
			if(mFontcolor ==0){
				mFontcolor = mContext.getResources().getColor(R.color.color_ffffffff);
			}
			mTitleTx.setTextColor(mFontcolor);
			mTitleTx.setSelected(true);
			// CardFocusChangeListener restores normal_back_new when focus is lost.
			mImgContainer.setBackgroundResource(R.drawable.focus_back_new);
		}
	}

	public void setTileBean(TileBean bean) {
		mTileBean = bean;
	}

	/**
	 * Tile sizes are scaled into pixels by the ratio of 20 to the dimen_20 pixel value. If
	 * dimen_20 is 30 px, pixelScale is 20/30, so a tile width of 390 becomes 585 px. A
	 * non-positive result falls back to dimen_390 or dimen_220, and that value is written back
	 * into the bean.
	 */
	public void initLayoutParams() {

		if (mTileBean != null) {
			int defaultWidth = 20;
			int defaultPixelWidth = getResources().getDimensionPixelOffset(
					com.ju.uilib.R.dimen.dimen_20);
			double pixelScale = defaultWidth / (double) defaultPixelWidth;
			int height = (int) (mTileBean.getHeight() / pixelScale);
			int width = (int) (mTileBean.getWidth() / pixelScale);
			Log.i(TAG, "width=" + width + ",height=" + height);

			if (width <= 0) {
				width = mContext.getResources().getDimensionPixelOffset(
						com.ju.uilib.R.dimen.dimen_390);
				mTileBean.setWidth(width);
			}
			if (height <= 0) {
				height = mContext.getResources()
						.getDimensionPixelOffset(com.ju.uilib.R.dimen.dimen_220);
				mTileBean.setHeight(height);
			}
			// These casts assume the poster and both text views sit in RelativeLayout parents in
			// item_home_layout.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPostImg
					.getLayoutParams();
			params.width = width;
			params.height = height;
			mPostImg.setLayoutParams(params);

			params = (RelativeLayout.LayoutParams) mSubTitleTX.getLayoutParams();
			params.width = width;
			mSubTitleTX.setLayoutParams(params);

			params = (RelativeLayout.LayoutParams) mTitleTx.getLayoutParams();
			params.width = width;
			mTitleTx.setLayoutParams(params);

			// Shows a placeholder poster until a real image is loaded; the subtitle starts hidden
			// and handleFocus reveals it.
			Glide.with(mContext).load(R.drawable.poster_load).into(mPostImg);
			mSubTitleTX.setVisibility(View.GONE);
		}
	}

	/**
	 * Sets the corner mark, then the title, then the subtitle and update label, all from the
	 * current bean.
	 */
	public void setNormalAttr() {
		// 设置角标
		setCornerIconNew();
		// 设置标题
		setTitle();
		// 更新,和课程列表
		setSubTitleAndUpdate();
	}

	//reset ad attribute
	public void setAdAttr() {
		// An ad tile shows only its poster, so every text view and the mark are hidden and their
		// backgrounds cleared.
		mMarkImg.setVisibility(View.GONE);
		mTitleTx.setVisibility(View.GONE);
		mUpdateTx.setVisibility(View.GONE);
		mSubTitleTX.setVisibility(View.GONE);
		mMarkImg.setBackgroundResource(0);
		mTitleTx.setBackgroundResource(0);
		mUpdateTx.setBackgroundResource(0);
		mSubTitleTX.setBackgroundResource(0);
	}
	
	private void setTitle() {
		if (mTileBean != null) {
			String title = mTileBean.getTitle();
			boolean showTitle = mTileBean.showTitle();
			if (showTitle) {
				mTitleTx.setText(title);
				// Visibility is changed only when needed, which avoids an extra layout pass when
				// the title is already shown.
				if (mTitleTx.getVisibility() != View.VISIBLE) {
					mTitleTx.setVisibility(View.VISIBLE);
				}
			} else {
				mTitleTx.setVisibility(View.GONE);
			}
		}
	}

	private void setSubTitleAndUpdate() {
		if (mTileBean != null) {
			FacetNew facet = mTileBean.getFacet();
			if (facet != null) {
				String totalNum = facet.getTotal();
				String currentNum = facet.getCurrent();
				String secondary_title = facet.getSecondary_title();
				
				// The counts are compared as strings. Total "20" with current "20" gives "20课全",
				// current "12" gives "更新至12课", and an empty total or "0" hides the label.
				if(!TextUtils.isEmpty(totalNum) && !totalNum.equals("0")){
					mUpdateTx.setVisibility(View.VISIBLE);
					mUpdateTx.setBackgroundResource(R.drawable.shape_update_background);
					if(totalNum.equals(currentNum)){
						mUpdateTx.setText(totalNum+"课全");
					}else{
						mUpdateTx.setText("更新至"+currentNum+"课");
					}
				}else{
					mUpdateTx.setVisibility(View.GONE);
				}
				
				// A present secondary title only gets its text and mask here; its visibility is
				// left as initLayoutParams and handleFocus set it.
				if (!TextUtils.isEmpty(secondary_title)) {
					mSubTitleTX.setText(secondary_title);
					mSubTitleTX.setBackgroundResource(R.drawable.mask_down);
				} else {
					mSubTitleTX.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Clearing the Glide requests first stops pending loads from landing in a reused view; the
	 * drawables are then dropped.
	 */
	public void releaseImg() {
		if (mPostImg != null) {
			Glide.clear(mPostImg);
			mPostImg.setImageResource(0);
			mPostImg.setImageDrawable(null);
		}
		if (mMarkImg != null) {
			Glide.clear(mMarkImg);
			mMarkImg.setImageResource(0);
			mMarkImg.setImageDrawable(null);
		}
	}

	/**
	 * The weak reference keeps the listener from holding the card alive. onKey returns true only
	 * to stop default focus movement at grid edges.
	 */
	public static class CardKeyListener implements OnKeyListener {
		private WeakReference<CardItemView> reference = null;
		private OnLeftKeyListener onLeftKeyHandler;

		public CardKeyListener(CardItemView view, OnLeftKeyListener listener) {
			reference = new WeakReference<CardItemView>(view);
			onLeftKeyHandler = listener;
		}

		@Override
		public boolean onKey(View view, int keyCode, KeyEvent e) {
			boolean consume = false;
			CardItemView instance = reference.get();
			if (instance != null) {
				TileBean tileBean = instance.mTileBean;
				int index = tileBean.getHorizontalIndex();
				boolean isTwoLine = tileBean.isTwoLine();
				int indexCount = tileBean.getIndexCount();
				int verticalIndex = tileBean.getVerticalIndex();
				int totalSize = tileBean.getTotalSize();
				if (e.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
						// Index 0 counts as the first column, and so does index 1 in a two-line
						// grid. Focus is cleared either way, but the key is consumed only when a
						// left handler exists.
						if (index == 0 ||(isTwoLine && ( index ==1))) {
							instance.clearFocus();
							if (onLeftKeyHandler != null) {
								onLeftKeyHandler.onLeftKeyHandle();
								consume = true;
							}
						}
					} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
						Log.d(CardItemView.TAG,
								"shake right key" + indexCount + "----"
										+ index);
						// Right edge: with indexCount 7 in a two-line grid, both index 6 and index
						// 5 shake instead of moving.
						if (index == (indexCount - 1)) {
							Utils.beginShakeHorAnimaiton(instance);
							consume = true;
						} else {
							if (isTwoLine && ( index == (indexCount - 2))) {
								Utils.beginShakeHorAnimaiton(instance);
								consume = true;
							}
						}
					} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
						Log.d(CardItemView.TAG,
								"shake down key" + totalSize + "----"
										+ verticalIndex);
						// On the last vertical row of a two-line grid, only odd indexes, the lower
						// tile of each column, shake. DOWN is never consumed, so default
						// navigation still runs.
						if (verticalIndex == (totalSize - 1)) {
							if (isTwoLine) {
								if (index % 2 == 1) {
									Utils.beginShakeVerAnimation(instance);
								}
							} else {
								Utils.beginShakeVerAnimation(instance);
							}
						}
					}
				}

			}
			return consume;
		}

	}

	public static class CardFocusChangeListener implements
			View.OnFocusChangeListener {
		private WeakReference<CardItemView> reference = null;
		private final static String TAG = CardItemView.class.getSimpleName();

		public CardFocusChangeListener(CardItemView view) {
			reference = new WeakReference<CardItemView>(view);
		}

		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			CardItemView instance = reference.get();
			if (instance != null) {
				if (hasFocus) {

					instance.handleFocus();
				} else {
					Log.d(TAG,"onFocusChange total===>:"+instance.mTileBean.getTotalClass());
					// A normal tile shows the update label only when totalClass is non-null,
					// non-empty and not "0"; null is checked first so equals is never called on
					// null. Ad tiles keep the label hidden by setAdAttr.
					if(instance.mInfo == null){ //普通
						instance.mUpdateTx
								.setVisibility(instance.mTileBean.getTotalClass()==null || instance.mTileBean.getTotalClass().equals("0")
										|| TextUtils.isEmpty(instance.mTileBean.getTotalClass()) ? View.GONE
										: View.VISIBLE);
					}
					instance.mSubTitleTX.setVisibility(View.GONE);
					instance.mTitleTx.setSelected(false);
					instance.mTitleTx.setTextColor(instance.getResources()
							.getColor(R.color.color_e6ffffff));
					instance.mImgContainer.setBackgroundResource(R.drawable.normal_back_new);
					
					// Applied to the view the listener is registered on, which is expected to be
					// the card itself.
					Utils.setViewSmall(view);
				}
			}
		}
	}

	public static class CardClickListener implements View.OnClickListener {

		private WeakReference<CardItemView> reference = null;

		public CardClickListener(CardItemView view) {
			reference = new WeakReference<CardItemView>(view);
		}

		@Override
		public void onClick(View view) {
			CardItemView instance = reference.get();
			if (instance != null) {
				//广告部分
				if(instance.mInfo != null){
					boolean isconnect = AndroidUtils.isNetworkConnected(instance.getContext());
					if (!isconnect) {
						ToastHelper.makeText(instance.getContext(),instance.getContext().getResources().getString(R.string.net_no_connect), 
								2000).show();
						return;	
					}
					boolean res = false;
					try {
						res = AdHelper.getInstance(instance.getContext()).performAdClick(instance.mInfo);	
						GetInItDataUtil.uploadAdClickLog(instance.mInfo);
					} catch (Exception e) {
						Log.d(TAG,"performAdClick catch Exception:"+(e==null ? "":e.getMessage()));
					}
					if(res){
						return;
					}
				}

				TileBean tileBean = instance.mTileBean;
				if (tileBean != null) {
					FacetNew facetNew = tileBean.getFacet();

					int verticalIndex = tileBean.getVerticalIndex();
					int horizontalIndex = tileBean.getHorizontalIndex();

					String original = tileBean.getOriginal();
					// The facet is dereferenced without a check, so the bean must carry one for
					// clicks to work.
					String objectId = facetNew.getId();
					String algId = tileBean.getAlgid();
					if (!BaseApplication.sIsOffLine) {
						// The row goes out one-based (verticalIndex + 1), and horizontalIndex is
						// passed in two positions.
						GetInItDataUtil.targetNewUIActivityByTypeCode(
								instance.mContext, facetNew, horizontalIndex,
								verticalIndex + 1, horizontalIndex, objectId,
								algId, tileBean.getNavigationId(),original);
					}else{
						Utils.handleOfflineClick(instance.mContext);
					}

				}
			}

		}
	}

	/**
	 * 设置广告信息
	 * @param info
	 */
	public void setmInfo(AdContentInfo info) {
		// The flag is reset and any pending report is cancelled, so the new ad is reported on the
		// next on-screen check. When the tile shows titles, the ad text replaces the title; a null
		// info changes neither flag nor title beyond this.
		this.mInfo = info;
		//初始化时需要全部设置为false
		hasReportedLog = false;
		removeCallbacks(mRunnableAdLogReport);
		if(mTileBean != null && info!=null){
			boolean showTitle = mTileBean.showTitle();
			if (showTitle) {
				mTitleTx.setText(info.getText());
				if (mTitleTx.getVisibility() != View.VISIBLE) {
					mTitleTx.setVisibility(View.VISIBLE);
				}
			} else {
				mTitleTx.setVisibility(View.GONE);
			}
		}
		
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The listeners are added on each attach and removed in onDetachedFromWindow, so they
		// never pile up across reattachments.
		getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
		getViewTreeObserver().addOnScrollChangedListener(mOnScrollChangedListener);
		Log.d(TAG,"adlog-onAttachedToWindow adbeantag===>:"+getTag(AdUtils.VIEW_AD_BEAN_TAG));
		Log.d(TAG,"adlog-onAttachedToWindow-title : "+(mTileBean == null? "":mTileBean.getTitle()));
		Log.d(TAG,"--------report22222222222222222");
		//有可能直接在新的view中显示了
		adLogReport();//判断在屏幕上不在显示
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// removeOnGlobalLayoutListener exists only from API 16 on; older releases use the
		// deprecated removeGlobalOnLayoutListener.
		if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.JELLY_BEAN){
			getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
		}else{
			getViewTreeObserver().removeGlobalOnLayoutListener(mOnGlobalLayoutListener);
		}
		getViewTreeObserver().removeOnScrollChangedListener(mOnScrollChangedListener);
		hasReportedLog = false;
		Log.d(TAG,"onDetachedFromWindow-title : "+(mTileBean == null? "":mTileBean.getTitle()));
	}
	
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Only tiles with an objectId take part in visibility-driven reporting; hiding the tile
		// re-arms the flag.
		if(mTileBean != null &&!TextUtils.isEmpty(mTileBean.getObjectId())){
			if (visibility == View.VISIBLE) {
				Log.d(TAG,"--------report333333333333333333333");
				adLogReport();
			} else {
				hasReportedLog = false;
			}
			Log.d(TAG,"CEXX-onVisibilityChanged-title : "+(mTileBean == null? "":mTileBean.getTitle()));
		}
	}
	
	/**
	 * Uses the card's screen position and the poster's size against a 1920x1080 design screen. At
	 * x = -400 with width 390, the right edge is at -10, so it returns false. At x = 1900 it
	 * returns true even though most of the card is past the edge, because any partly visible card
	 * counts. Without a poster view it returns false.
	 */
	private boolean isOnScreen(){
		boolean b = true;
		if (mPostImg != null) { //海报显示在整个屏幕上则显示
			int[] location = new int[2];
			getLocationOnScreen(location);
			//判断海报图片是否显示在整个屏幕上，左上角,右下角
			int width = mPostImg.getWidth();
			int height = mPostImg.getHeight();
			int screenWidth = getResources().getDimensionPixelOffset(com.ju.uilib.R.dimen.dimen_1920);
			int screenHeight = getResources().getDimensionPixelOffset(com.ju.uilib.R.dimen.dimen_1080);
			if ((location[0] + width) < 0
					|| (location[1] + height) < 0) {//左上角, 只要坐标大于0 说明在范围内，右下角必须小于screenWidth，screenHeight
				b = false;
			} else {
				if (location[0] <= screenWidth && location[1] <= screenHeight) {

				} else {
					b = false;
				}
			}
		}else{
			b = false;
		}
		return b;
	}

    /**
     * After each layout pass, an on-screen card that is not yet reported is reported, and an
     * off-screen card is re-armed.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		
		@Override
		public void onGlobalLayout() {
			if (mTileBean != null && !TextUtils.isEmpty(mTileBean.getObjectId())) {
				boolean b = isOnScreen();
					Log.d(TAG, "CEXX-onGlobalLayout-b:" + b
							+ ",hasReportedLog:" + hasReportedLog);
				if (b) {
					if (!hasReportedLog) {
						Log.d("CardItemView","--------report444444444444444");
						adLogReport();
					}
				} else {
					if (hasReportedLog) {
						hasReportedLog = false;
					}
				}
			}
		}
	};
	//监听整个带移动的recylerview的滑动
	private ViewTreeObserver.OnScrollChangedListener mOnScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
		
		@Override
		public void onScrollChanged() {
			if (mTileBean != null && !TextUtils.isEmpty(mTileBean.getObjectId())) {
				boolean b = isOnScreen();
					Log.d(TAG, "CEXX-onScrollChanged-b:" + b
							+ ",hasReportedLog:" + hasReportedLog);
				if (b) {
					if (!hasReportedLog) {
						adLogReport();
					}
				} else {
					if (hasReportedLog) {
						hasReportedLog = false;
					}
				}
			}
		}
	};

	/**
	 * The flag is set before posting, and any earlier post is removed, so rapid calls from layout,
	 * scroll and attach end in a single report 100 ms later.
	 */
	public void adLogReport(){
		boolean b = isOnScreen();
		mADlogInfo = null;
		if(mInfo != null){
			mADlogInfo = mInfo;
		}else if(getTag(AdUtils.VIEW_AD_BEAN_TAG) != null){
			mADlogInfo = (AdContentInfo) getTag(AdUtils.VIEW_AD_BEAN_TAG);
		}
		Log.d(TAG,"adlog-adLogReport-mAdContentInfo:"+mADlogInfo+",b:"+b);
		if(mADlogInfo != null && !hasReportedLog && b){
			hasReportedLog = true;
			removeCallbacks(mRunnableAdLogReport);
			postDelayed(mRunnableAdLogReport, 100);
		}
	}
	
	/**
	 * Reads mADlogInfo when it runs, so a later adLogReport call with no ad can null it first and
	 * skip the report. Exceptions from the ad library are logged and dropped.
	 */
	private Runnable mRunnableAdLogReport = new Runnable() {
		
		@Override
		public void run() {
			Log.d(TAG,"adlog-mRunnableAdLogReport-mAdContentInfo : "+mADlogInfo);
			if(mADlogInfo != null){
				Log.d(TAG,"adlog-mRunnableAdLogReport-adId : "+mADlogInfo.getAdId());
				try {
					AdHelper.getInstance(getContext()).reportLog(mADlogInfo.trans2AdReportParam(AdContentInfo.AdLogType.AD_LOG_SHOW));
				} catch (Exception e) {
					Log.d(TAG,"report ad log catch exception:"+(e==null ? "":e.getMessage()));
				}
			}
		}
	};
}
