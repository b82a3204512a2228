/*
 * Renders one card of a row: setContentItem takes the item at a position from a VerticalItem,
 * stores the paid and load flags, and then initView lays out the text, sizes, image and corner
 * mark. Where the text goes depends on the item's HorizontalItemType. The poster width comes from
 * the horizontal item and its height from the row. The image is loaded only when the load flag is
 * set; otherwise any Glide request on the poster is cleared.
 */
package com.zalmevik.tvui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.tvui.bean.HorizontalItem;
import com.zalmevik.tvui.bean.VerticalItem;
import com.zalmevik.tvui.utils.HorizontalItemType;

/**
 * 水平组件View
 */
public class HorizontalItemView extends LinearLayout {

	/**
	 * When true, the bought mark replaces the item's own corner icon in initView.
	 */
	private boolean isPayed;
	/**
	 * 海报图片
	 */
	private ImageView mPosterIv;

	/**
	 * 角标
	 */
	private ImageView mMarkCardIv;

	/**
	 * 主标题
	 */
	private TextView mMainTitleTv;

	/**
	 * 子标题
	 */
	private TextView mSubTitleTv;

	/**
	 * 描述
	 */
	private RelativeLayout despLl;

	/**
	 * 海报上文字
	 */
	private TextView mDespOnPosterTv;

	/**
	 * 图片布局
	 */
	private FrameLayout posterFl;

	/**
	 * 内容信息
	 */
	private HorizontalItem horizontalItem;

	private VerticalItem verticalItem;

	/**
	 * Set from recycleIsVisible; it decides between loading the poster and clearing it.
	 */
	private boolean mLoadBitmap = false;

	public HorizontalItemView(Context context) {
		this(context, null);
	}

	/**
	 * Inflates horizontal_item_view into this vertical, horizontally centred layout and caches its
	 * child views for initView.
	 */
	public HorizontalItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		View v = LayoutInflater.from(context).inflate(R.layout.horizontal_item_view, this);

		mPosterIv = (ImageView) v.findViewById(R.id.iv_poster);
		mMarkCardIv = (ImageView) v.findViewById(R.id.iv_mark_card);
		posterFl = (FrameLayout) v.findViewById(R.id.fl_poster);
		mMainTitleTv = (TextView) v.findViewById(R.id.tv_desp_1);
		mSubTitleTv = (TextView) v.findViewById(R.id.tv_desp_2);
		despLl = (RelativeLayout) v.findViewById(R.id.ll_desp);
		mDespOnPosterTv = (TextView) v.findViewById(R.id.tv_desp_on_poster);
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		// Without an item there is nothing to bind, so the view keeps its current content.
		if (horizontalItem == null) {
			return;
		}
		
		// All three text views are cleared first, so a reused card does not keep text from a
		// previous item in fields the current type leaves unset.
		mMainTitleTv.setText("");
		mSubTitleTv.setText("");
		mDespOnPosterTv.setText("");

		HorizontalItemType type = horizontalItem.getHorizontalItemType();
		if (type == HorizontalItemType.TYPE_TEXT_ON_POSTER_IMAGE) { 
			// 设置文字在海报上显示
			mDespOnPosterTv.setText(horizontalItem.getMainTitle());
		} else if (type == HorizontalItemType.TYPE_TEXT_BELOW_POSTER_IMAGE) { 
			// 设置文字在海报下方显示
			if (despLl != null) {
				despLl.setVisibility(View.VISIBLE);
			}
			// With a subtitle, the main title is kept to one line and the subtitle is shown;
			// without one, the main title may take two lines and the subtitle is removed.
			if (!TextUtils.isEmpty(horizontalItem.getSubTitle())) {
				mMainTitleTv.setSingleLine(true);
				mSubTitleTv.setVisibility(View.VISIBLE);
				mSubTitleTv.setText(horizontalItem.getSubTitle());
			} else {
				mMainTitleTv.setSingleLine(false);
				mMainTitleTv.setLines(2);
				mSubTitleTv.setVisibility(View.GONE);
			}
			mMainTitleTv.setText(horizontalItem.getMainTitle());
		} else if (type == HorizontalItemType.TYPE_NO_TEXT) { // 没有文字显示
			if (despLl != null) {
				despLl.setVisibility(View.GONE);
			}
		}
		
		// Height comes from verticalItem rather than the horizontal item, so every card bound from
		// the same row shares one poster height.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(horizontalItem.getImageWidth(),
				verticalItem.getImageHeight());
		mPosterIv.setLayoutParams(params);

		int despLayoutHeight = getResources().getDimensionPixelOffset(R.dimen.horizontal_item_desp_height);
		// The description area uses the taller height only when a subtitle exists, and its width
		// follows the poster width.
		if (TextUtils.isEmpty(horizontalItem.getSubTitle())) {
			despLayoutHeight = getResources().getDimensionPixelOffset(R.dimen.horizontal_item_desp_height_singleline);
		}
		LinearLayout.LayoutParams despLayoutParams = new LinearLayout.LayoutParams(params.width, despLayoutHeight);
		if (despLl != null) {
			despLl.setLayoutParams(despLayoutParams);
		}

		// The on-poster text is narrower than the poster by the card margin and is anchored
		// bottom-centre; for example, a 300 px poster with a 20 px margin gives a 280 px wide
		// label.
		FrameLayout.LayoutParams mainTitleTvParams = new FrameLayout.LayoutParams(params.width - getResources().getDimensionPixelOffset(R.dimen.card_text_margin_left_right),
				LayoutParams.WRAP_CONTENT);
		mainTitleTvParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		mainTitleTvParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.card_text_margin_bottom);
		mDespOnPosterTv.setLayoutParams(mainTitleTvParams);

		if(mLoadBitmap){
			BaseApplication.loadImage(getContext(),mPosterIv,horizontalItem.getPosterUrl(), R.drawable.default_netwoeking, R.drawable.default_netwoeking);
		}else{
			Glide.clear(mPosterIv);
		}
		
		// Priority is paid mark first, then the item's corner resource if it is nonzero, and
		// otherwise the mark is hidden.
		if(isPayed){
			mMarkCardIv.setVisibility(VISIBLE);
			mMarkCardIv.setImageResource(R.drawable.mark_card_bought);
		}else if (mMarkCardIv != null && horizontalItem.getCornorResId() != 0) {
			mMarkCardIv.setVisibility(VISIBLE);
			mMarkCardIv.setImageResource(horizontalItem.getCornorResId());
		} else if(mMarkCardIv != null){
			mMarkCardIv.setVisibility(View.GONE);
		}

		setBackgroundResource(R.drawable.card_movie_bg_normal);
	}
	
	/**
	 * 加载数据
	 * @param verticalItem 垂直项数据
	 * @param position 水平项位置
	 */
	public void setContentItem(VerticalItem verticalItem, int position,boolean isPayed,boolean recycleIsVisible) {
		// position must be a valid index into the row's horizontal items, and the element is cast
		// to HorizontalItem. Fields are set before initView because it reads all of them.
		this.horizontalItem = (HorizontalItem) verticalItem.getHorizontalItems().get(position);
		this.verticalItem = verticalItem;
		this.isPayed = isPayed;
		mLoadBitmap = recycleIsVisible;

		initView();
	}
	
	/**
	 * 获取角标视图
	 * @return ImageView
	 */
	public ImageView getCornorIcon() {
		return mMarkCardIv == null ? null : mMarkCardIv;
	}
}
