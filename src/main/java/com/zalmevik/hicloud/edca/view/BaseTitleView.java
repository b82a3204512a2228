/*
 * Horizontally scrolling strip of text titles for remote-control navigation, with a pair of
 * indicator icons kept centered under the selected title. Callers add titles with addData and pick
 * one with setSelection. Left and right keys and clicks also go through setSelection, which
 * updates the indices at once and posts the recoloring, icon placement, scrolling and listener
 * callback. The isTopFocused flag records whether the strip or the content below owns focus: down
 * or center hands focus away and fades the active icon, and up or setViewFocus brings it back. The
 * first draw that finds a selected child focuses it and shows the icons.
 */
package com.zalmevik.hicloud.edca.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.util.VodLog;

public class BaseTitleView extends HorizontalScrollView implements View.OnClickListener{
	private LayoutInflater mInflater;
	private Context mContext;
	private View mRootView;
	private LinearLayout mTitleLayout;
	private ImageView mActiveIcon,mPassiveIcon;
	/**
	 * Index of the selected title; it is -1 until setSelection is first called, and lookups by
	 * that index find no child.
	 */
	private int mCurrentIndex = -1;
	private int mPreviousIndex = -1;
	private OnCustomItemSelectedListener mItemSelectListener;
	/**
	 * Count of titles added through addData; the right-key clamp and the posted selection check
	 * compare against this count rather than the layout's child count.
	 */
	private int mTitleSize = 0;
	
	/**
	 * Handler bound to the thread that constructs the view, used to defer selection updates to a
	 * later pass of its message loop.
	 */
	private Handler mHandler = new Handler();
	private final String TAG = "BaseTitleView";
	
	public BaseTitleView(Context context) {
		super(context);	
		init(context);
	}
	
	public BaseTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);	
		init(context);
	}
	
	private void init(Context context){
		mContext = context;
		mInflater = LayoutInflater.from(mContext);		
		mRootView = mInflater.inflate(R.layout.base_title_view, null);
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		// The inflated layout becomes the scroll view's single child, and the title row and both
		// icons are looked up inside it.
		addView(mRootView,linearParams);
		setHorizontalScrollBarEnabled(false); 
		
		mTitleLayout = (LinearLayout)mRootView.findViewById(R.id.titleview_layout);
		mActiveIcon = (ImageView)mRootView.findViewById(R.id.titleview_active_icon);
		mPassiveIcon = (ImageView)mRootView.findViewById(R.id.titleview_passive_icon);		
	}
	
	public void addData(int position, String name){
		VodLog.i(TAG, "--addData--position=="+position+"--name=="+name);
		TextView nTextview = new TextView(mContext);
		nTextview.setSingleLine(true);
		nTextview.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		nTextview.setGravity(Gravity.CENTER_VERTICAL);
		nTextview.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
				R.dimen.play_history_title_textsize));
		// Caps each title at 18 times its text size, so a 24 px size gives a 432 px limit; longer
		// names are cut off on their single line.
		int maxWidth = (int) (18 * nTextview.getTextSize());
		nTextview.setMaxWidth(maxWidth);
		nTextview.setText(name);
		nTextview.setTextColor(mContext.getResources().getColor(R.color.navbar_unfocus_color));
		nTextview.setTag(name);
		nTextview.setFocusable(true);
		// The position becomes the view id, but selection, clicks and key handling all work by
		// child index in the row.
		nTextview.setId(position);
		nTextview.setOnClickListener(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
		params.setMargins(20, 0, 20, 0);
		params.gravity = Gravity.CENTER;
		mTitleLayout.addView(nTextview, params);
		// Incremented once per title, so the count matches the number of titles added only if
		// nothing else adds children to the row.
		mTitleSize++;
	}
	
	/**
	 * True while the title strip holds focus; it decides whether key-down events move the
	 * selection or whether the up key's key-up reclaims focus.
	 */
	boolean isTopFocused = true;
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		VodLog.i(TAG, "--dispatchKeyEvent--");
		// Only key-down is handled while the strip is focused; other actions and unlisted keys
		// fall through to the scroll view.
		if(isTopFocused && event.getAction() == KeyEvent.ACTION_DOWN){
			VodLog.i(TAG, "--dispatchKeyEvent--ACTION_DOWN--");
			if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
				VodLog.i(TAG, "--dispatchKeyEvent--ACTION_DOWN--LEFT--");
				// At the first title, or with nothing selected, the left key is consumed without
				// moving, so focus cannot leave the strip sideways.
				if (mCurrentIndex <= 0) {
					return true;
				}else{
					setSelection(mCurrentIndex -1, true);
				}				
				return true;
			}else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
				VodLog.i(TAG, "--dispatchKeyEvent--ACTION_DOWN--RIGHT--");
				// At the last added title the right key is likewise consumed with no change.
				if (mCurrentIndex == mTitleSize -1) {
					return true;
				}else{
					setSelection(mCurrentIndex +1, true);
				}				
				return true;
			}else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN){
				VodLog.i(TAG, "--dispatchKeyEvent--ACTION_DOWN--DOWN--");
				View v = null;
				VodLog.i(TAG, "currentIndex"+mCurrentIndex);
				// With nothing selected the lookup yields null and the fade-out is skipped, but
				// the listener is still called with the current index.
				if(mCurrentIndex < mTitleLayout.getChildCount()){
					v = mTitleLayout.getChildAt(mCurrentIndex);
				}				
				VodLog.i(TAG, "v"+v);
				if(v != null){
					((AnimationDrawable)mActiveIcon.getBackground()).stop();
					AlphaAnimation alpha = new AlphaAnimation(1, 0);
					alpha.setFillAfter(true);
					alpha.setDuration(500);
					mActiveIcon.startAnimation(alpha);
				}
				if(mItemSelectListener != null){
					mItemSelectListener.onCustomItemFocusedPosition(mCurrentIndex);
				}
				// From here key-down events pass through to the scroll view until the up key's
				// key-up or setViewFocus sets this flag again.
				isTopFocused = false;
				
				return true;
			}else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER){
				VodLog.i(TAG, "--dispatchKeyEvent--ACTION_DOWN--CENTER--");
				View v = null;
				if(mCurrentIndex < mTitleLayout.getChildCount()){
					v = mTitleLayout.getChildAt(mCurrentIndex);
				}			
				VodLog.i(TAG, "v"+v);
				if(v != null){
					((AnimationDrawable)mActiveIcon.getBackground()).stop();
					AlphaAnimation alpha = new AlphaAnimation(1, 0);
					alpha.setFillAfter(true);
					alpha.setDuration(500);
					mActiveIcon.startAnimation(alpha);
				}
				if(mItemSelectListener != null){
					mItemSelectListener.onCustomItemFocusedPosition(mCurrentIndex);
				}
				isTopFocused = false;
				
				return true;
			}
		}else if(!isTopFocused && event.getAction() == KeyEvent.ACTION_UP){
			VodLog.i(TAG, "--dispatchKeyEvent--ACTION_UP--");
			if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP){
				VodLog.i(TAG, "--dispatchKeyEvent--ACTION_DOWN--UP--");
				View v = null;
				if(mCurrentIndex < mTitleLayout.getChildCount()){
					v = mTitleLayout.getChildAt(mCurrentIndex);
				}				
				if(v != null){
					v.requestFocus();
				}
				AlphaAnimation alpha = new AlphaAnimation(0, 1);
				alpha.setFillAfter(true);
				alpha.setDuration(500);
				mActiveIcon.startAnimation(alpha);
				((AnimationDrawable)mActiveIcon.getBackground()).start();
				isTopFocused = true;
				return true;
			}
		}		
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * Indices change at once but the visual update is posted. The runnable keeps copies of
	 * mCurrentIndex and mPreviousIndex as they were when posted.
	 */
	public void setSelection(final int position, final boolean isTop){
		mPreviousIndex = mCurrentIndex;
		mCurrentIndex = position;
		mHandler.post(new Runnable() {			
			private final int mCurrentIndex = position;
			private final int mPreviousIndex = BaseTitleView.this.mPreviousIndex;

			@Override
			public void run() {
				VodLog.i(TAG, "setSelection--isTop=="+isTop+"--mTitleSize=="+mTitleSize+"--mTitleLayout.getChildCount()=="+mTitleLayout.getChildCount()+"--mCurrentIndex=="+mCurrentIndex);
				// Checked in the posted pass, so a position at or past the added titles changes
				// only the indices and updates no views.
				if(mCurrentIndex < mTitleSize){
					View tempv = mTitleLayout.getChildAt(mPreviousIndex);
					if(tempv != null){
						TextView tempTextView = (TextView)tempv;
						tempTextView.setTextColor(mContext.getResources().getColor(R.color.navbar_unfocus_color));
					}
					View v1 = mTitleLayout.getChildAt(mCurrentIndex);
					if(v1 != null){
						TextView textView = (TextView)v1;
						textView.setTextColor(mContext.getResources().getColor(R.color.navbar_focus_color));
						// Every title except the selected one is reset to the unfocused color, not
						// just the previous one.
						for(int i = 0; i < mTitleLayout.getChildCount(); i++){
							View v = mTitleLayout.getChildAt(i);
							if(v != null){
								TextView tempTextView = (TextView)v;
								if(!textView.equals(tempTextView)){
									tempTextView.setTextColor(mContext.getResources().getColor(R.color.navbar_unfocus_color));
								}
							}
						}
						if(textView!=null){
							VodLog.i(TAG, "v1.getWidth()=" + textView.getWidth());
							int[] locations = new int[2];
							textView.getLocationOnScreen(locations);
							int[] mLocation = new int[2];
							mTitleLayout.getLocationOnScreen(mLocation);
							VodLog.i(TAG, "setSelection--textView.getWidth()=="+textView.getWidth()+"--locations[0]=="+locations[0]+"--mLocation[0]=="+mLocation[0]);
							// Center the indicator icons below the selected title
							FrameLayout.LayoutParams parasRelative = (FrameLayout.LayoutParams)mActiveIcon.getLayoutParams();
							// Centers the icon under the title relative to the row, then subtracts
							// a fixed 130 px; a title at screen x 400 with width 80 in a row at x
							// 100 gives 400 + 40 - 130 - 100 = 210.
							parasRelative.leftMargin = locations[0]+textView.getWidth()/2-130-mLocation[0];
							mActiveIcon.setLayoutParams(parasRelative);
							// Both icons receive the same LayoutParams object, so they always
							// share one margin.
							mPassiveIcon.setLayoutParams(parasRelative);
						}
					}
					// The callback and scroll run only when the index changed; reselecting the
					// same title just recolors it and refocuses it.
					if(mCurrentIndex != mPreviousIndex){
						if(mItemSelectListener != null){
							mItemSelectListener.onCustomItemSelected(mCurrentIndex);
						}
						// Scrolls so the title sits in the middle of the view: left 600, view
						// width 1000 and title width 100 give 600 - 450 = 150.
						int scrollPos = mTitleLayout.getChildAt(mCurrentIndex).getLeft() -
								(getWidth() - mTitleLayout.getChildAt(mCurrentIndex).getWidth()) / 2;
						BaseTitleView.this.smoothScrollTo(scrollPos, 0);						
					}	
					// Focus moves to the title only when requested, so selecting from outside with
					// isTop false leaves focus where it is.
					if(isTop){
						mTitleLayout.getChildAt(mCurrentIndex).requestFocus();
					}
				}
			}
		});
	}
	
	/**
	 * Callback contract for selection and focus handoff; as a non-static inner class, each
	 * instance must be created against a BaseTitleView instance.
	 */
	public abstract class OnCustomItemSelectedListener{
		/**
		 * Called when an item is selected.
		 * @param position the index of the item selected, from 0 to n-1.
		 */
		public abstract void onCustomItemSelected(int position);
		
		/**
		 * Called when an item is focused.
		 * @param position the index of the item focused, from 0 to n-1.
		 */
		public abstract void onCustomItemFocusedPosition(int position);
	}
	public void setOnCustomItemSelectListener(OnCustomItemSelectedListener listener){
		mItemSelectListener = listener;
	}
	
	/**
	 * Cleared once a draw finds a child at mCurrentIndex; until then every child draw retries the
	 * initial focus and icon setup.
	 */
	boolean isFirst = true;

	
	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		VodLog.i(TAG, "drawChild--isFirst=="+isFirst);
		if(isFirst){
		    TextView currentView = (TextView) mTitleLayout.getChildAt(mCurrentIndex);
		    VodLog.i(TAG, "drawChild--currentView=="+currentView);
			if(currentView != null){
			    currentView.requestFocus();
			    isFirst = false;
			    int[] locations = new int[2];
			    currentView.getLocationOnScreen(locations);
			    int[] mLocation = new int[2];
			    mTitleLayout.getLocationOnScreen(mLocation);
			    VodLog.i(TAG, "drawChild--currentView.getWidth()=="+currentView.getWidth()+"--locations[0]=="+locations[0]+"--mLocation[0]=="+mLocation[0]);
			    FrameLayout.LayoutParams parasRelative = (FrameLayout.LayoutParams)mActiveIcon.getLayoutParams();
			    parasRelative.leftMargin = locations[0]+currentView.getWidth()/2-130-mLocation[0];
			    mActiveIcon.setLayoutParams(parasRelative);
			    mPassiveIcon.setLayoutParams(parasRelative);
			    // The icons become visible here, on the first draw with a selected title.
			    mActiveIcon.setVisibility(View.VISIBLE);
			    mPassiveIcon.setVisibility(View.VISIBLE);
			    ((AnimationDrawable)mActiveIcon.getBackground()).start();
			}
		}
		return super.drawChild(canvas, child, drawingTime);
	}

	
	@Override
	public void onClick(View v) {
		// Maps the clicked title back to its child index by scanning the row, then selects it and
		// keeps focus on the strip.
		for(int i = 0; i < mTitleLayout.getChildCount(); i++){
			View tempv = mTitleLayout.getChildAt(i);
			if(v!=null&&v.equals(tempv)){
				setSelection(i, true);
				VodLog.i(TAG, "on item click" + i);
				break;
			}
		}
	}
	
	public int getCurrentIndex(){
		return mCurrentIndex;
	}
	
	public void setViewFocus(){
		VodLog.i(TAG, "--dispatchKeyEvent--ACTION_DOWN--UP--");
		// Bounds-checked so it can be called with nothing selected; the fade-in and animation
		// start run either way.
		if(mCurrentIndex >= 0 && mCurrentIndex < mTitleLayout.getChildCount() && mTitleLayout != null){
			mTitleLayout.getChildAt(mCurrentIndex).requestFocus();
		}
		AlphaAnimation alpha = new AlphaAnimation(0, 1);
		alpha.setFillAfter(true);
		alpha.setDuration(500);
		mActiveIcon.startAnimation(alpha);
		((AnimationDrawable)mActiveIcon.getBackground()).start();
		isTopFocused = true;
	}
}
