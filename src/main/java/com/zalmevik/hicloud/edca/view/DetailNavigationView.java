/*
 * Vertical bar of text titles separated by thin line images and driven by D-pad keys. addData
 * appends one title and, unless it is the last, one separator; removeOldTitles clears both and
 * resets the indices. isTopFocused holds two modes: in title mode, up and down key presses move
 * the selection through setSelection and center leaves the mode. Outside it, releasing the up key
 * returns to title mode. setSelection updates the indices at once, then recolors titles, may
 * scroll the ScrollView and reports the new index to the OnCustomItemSelectedListener from a
 * posted runnable.
 */
package com.zalmevik.hicloud.edca.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.util.VodLog;

public class DetailNavigationView extends LinearLayout {
    private View  mRootView;
    private LayoutInflater mInflater;
    private Context mContext;
    
    private LinearLayout mTitleLayout;
    private LinearLayout mImageLayout;
    private ScrollView mScrollTotal;
    
    /**
     * Index of the selected title; starts at 0 and changes only through setSelection and
     * removeOldTitles.
     */
    private int mCurrentIndex = 0;
    /**
     * -1 means there was no earlier selection; getChildAt(-1) returns null, so the first repaint
     * skips the previous title.
     */
    private int mPreviousIndex = -1;
    
    /**
     * Counts the titles added through addData; the down key stops at mTitleSize - 1.
     */
    private int mTitleSize = 0;
    
    private Handler mHandler = new Handler();
    
    private OnCustomItemSelectedListener mItemSelectListener;
    
    private final String TAG = "DetailNavigationView";
    
    /**
     * Stays true until a draw finds a title at mCurrentIndex and gives it the focus color.
     */
    private boolean isFirst = true;
    boolean isTopFocused = true;  // title是否被选中

    public DetailNavigationView(Context context) {
        super(context);
        init(context);
    }

    public DetailNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    private void init(Context context){
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // Inflated without a parent, then added with MATCH_PARENT in both directions.
        mRootView = mInflater.inflate(R.layout.detail_navigation_layout, null);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(mRootView, linearParams);
        
        mScrollTotal = (ScrollView)mRootView.findViewById(R.id.scroll_total);
        
        mTitleLayout = (LinearLayout)mRootView.findViewById(R.id.titleview_layout);
        
        mImageLayout = (LinearLayout)mRootView.findViewById(R.id.imageview_layout);
    }
    
    public void removeOldTitles(){
        mTitleLayout.removeAllViews();
        mImageLayout.removeAllViews();
        mCurrentIndex = 0;
        mPreviousIndex = -1;
        mTitleSize = 0;
    }
    
    public int getCurrentSelectItemPositon(){
    	return mCurrentIndex;
    }
    
    public View getCurrentSelectItem(){
    	// Returns null when there is no title at mCurrentIndex.
    	return mTitleLayout.getChildAt(mCurrentIndex);
    }
    
    public View getChildView(int position){
    	return (mTitleLayout != null) ? mTitleLayout.getChildAt(position) : null;
    }
    
  //增加list
  	public void addData(int position,String name,boolean isLast,OnFocusChangeListener listener){	
  	    VodLog.i(TAG, "--addData--position==" + position + "--name==" + name);
	    TextView nTextview = new TextView(mContext);
	    nTextview.setText(name);
	    nTextview.setSingleLine(true);
	    nTextview.setEllipsize(TextUtils.TruncateAt.MARQUEE);
	    nTextview.setGravity(Gravity.CENTER);
	    nTextview.setTextSize(19f);
	    nTextview.setBackgroundResource(R.drawable.topic_fram);
	    nTextview.setTextColor(mContext.getResources().getColor(R.color.navbar_unfocus_color));
	    nTextview.setTag(name);
	    nTextview.setFocusable(true);
	    // The title's view id is the position the caller passes.
	    nTextview.setId(position);
	    // An 80 px height plus a 246 px bottom margin places each title 326 px below the one
	    // before, the same step setSelection scrolls by.
	    LinearLayout.LayoutParams paramsTx = new LinearLayout.LayoutParams(200,80);
	    paramsTx.bottomMargin = 246;
	
	    ImageView nImageView = new ImageView(mContext);
	    nImageView.setImageResource(R.drawable.vertical_line);
	    nImageView.setFocusable(false);
	    nImageView.setScaleType(ImageView.ScaleType.FIT_XY);//拉伸，填充满
	   
	    // Separators are 2x226 px. The first gets a 90 px top margin and later ones get 100 px, so
	    // separator k starts at 90 + 326k px; the second starts at 90 + 226 + 100 = 416. That
	    // keeps the separators on the same 326 px step as the titles.
	    LinearLayout.LayoutParams paramsIg = new LinearLayout.LayoutParams(2,226 );
	    if(mImageLayout.getChildCount() == 0){
	        paramsIg.topMargin = 90;
	    } else {
	        paramsIg.topMargin = 100;
	    }
	
	    mTitleLayout.addView(nTextview,paramsTx);
	    if(!isLast) {   //最后一个item不加竖线
	    	mImageLayout.addView(nImageView,paramsIg);
	    }
	
	    // Only titles are counted, not separators.
	    mTitleSize++;
	    
	    nTextview.setOnFocusChangeListener(listener);
  	}
 
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        VodLog.i(TAG, "--dispatchKeyEvent--isTopFocused=" + isTopFocused);
        // In title mode, up at index 0 and down at the last index are consumed without moving, so
        // those keys never carry focus out of the bar.
        if(isTopFocused == true && event.getAction() == KeyEvent.ACTION_DOWN){
            VodLog.i(TAG, "--dispatchKeyEvent--ACTION_DOWN--");
            if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP){
                if(mCurrentIndex == 0){
                    return true;
                }
                // Passing isTop as true makes the runnable focus the new title and skip scrolling.
                setSelection(mCurrentIndex - 1,true);
                return true;
            } else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN){
                if(mCurrentIndex == mTitleSize - 1){
                    return true;
                }
                setSelection(mCurrentIndex + 1,true);
                return true;
            }else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER){
                VodLog.i(TAG, "--dispatchKeyEvent--ACTION_DOWN--CENTER--");
                View v = null;
                if(mCurrentIndex < mTitleLayout.getChildCount()){
                    v = mTitleLayout.getChildAt(mCurrentIndex);
                }
                VodLog.i(TAG, "v" + v);
                if(v != null){
                    AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
                    animation.setFillAfter(true);
                    animation.setDuration(500);
                }
                // Center leaves title mode; from then on, key presses pass to super until the up
                // key is released.
                isTopFocused = false;
                return true;
            }
        }else if(isTopFocused == false && event.getAction() == KeyEvent.ACTION_UP){
            VodLog.i(TAG, "--dispatchKeyEvent--ACTION_UP--");
            if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP){
                if(mCurrentIndex < mTitleLayout.getChildCount()){
                    View v = mTitleLayout.getChildAt(mCurrentIndex);
                    if(v != null){
                        v.setFocusable(true);
                        v.requestFocus();
                    }
                }
                isTopFocused = true;
                return true;
            }
        }
        // Everything else goes to normal dispatch, including the up key's press outside title
        // mode.
        return super.dispatchKeyEvent(event);
    }
    
    /**
     * The indices change at once, but the repaint is posted. The runnable keeps copies of the
     * indices as they were when posted.
     */
    public void setSelection(final int position ,final boolean isTop){
        // Calling with the current position makes both indices equal, so the runnable recolors the
        // titles but neither scrolls nor notifies the listener.
        mPreviousIndex = mCurrentIndex;
        mCurrentIndex = position;
        mHandler.post(new Runnable() {
            private final int mCurrentIndex = position;
            private final int mPreviousIndex = DetailNavigationView.this.mPreviousIndex;

            @Override
            public void run() {
            	// A position at or beyond mTitleSize is skipped when the runnable runs, although
            	// the indices have already moved.
            	if(mCurrentIndex < mTitleSize){
                    View previousView = mTitleLayout.getChildAt(mPreviousIndex);
                    if(previousView != null){
                        TextView previousText = (TextView) previousView;
                        previousText.setTextColor(mContext.getResources().getColor(R.color.navbar_unfocus_color));
                    }
                    View currentView = mTitleLayout.getChildAt(mCurrentIndex);
                    if(currentView != null){
                        TextView currentText = (TextView) currentView;
                        currentText.setTextColor(mContext.getResources().getColor(R.color.navbar_focus_color));

		                if(isTop == false){
	                        // The scroll is always one 326 px step, added to mTitleLayout's scroll
	                        // offset: down for a higher index, up for a lower one. A jump from
	                        // index 2 to 5 therefore still scrolls only 326 px.
	                        if(mCurrentIndex > mPreviousIndex){
	                            mScrollTotal.smoothScrollBy(0,  mTitleLayout.getScrollY() + 326);
	                        }else if(mCurrentIndex < mPreviousIndex){
	                            mScrollTotal.smoothScrollBy(0,  mTitleLayout.getScrollY() - 326);
	                        }
		                }
                        
                        // Resets every other title to the unfocused color, including any title
                        // left colored by an earlier runnable.
                        for(int i=0; i < mTitleLayout.getChildCount(); i++){
                        	View v = mTitleLayout.getChildAt(i);
                        	if(v != null){
                        		TextView text = (TextView) v;
                        		if(!currentText.equals(text)){
		                            text.setTextColor(mContext.getResources().getColor(R.color.navbar_unfocus_color));
                        		}
                        	}
                        }
                    }
                    // The listener is told only when the index actually changed.
                    if(mCurrentIndex != mPreviousIndex){
                    	if(mItemSelectListener != null){
                    	    mItemSelectListener.onCustomItemSelected(mCurrentIndex);
                        }
                    }

                    if(isTop == true){
                        mTitleLayout.getChildAt(mCurrentIndex).requestFocus();
                    }
                }
            }
        });
    }
    
    public static interface OnCustomItemSelectedListener{
        public void onCustomItemFocusedPosition(int position);
        public void onCustomItemSelected(int position);
    }
    
    public void setOnCustomItemSelectListener(OnCustomItemSelectedListener listener){
        mItemSelectListener = listener;
    }
    
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
    	VodLog.i(TAG, "drawChild--isFirst==" + isFirst);
        // drawChild runs for every child draw, but the color is applied only until a title exists
        // at mCurrentIndex.
        if(isFirst){
            TextView currentView = (TextView) mTitleLayout.getChildAt(mCurrentIndex);
            VodLog.i(TAG, "drawChild--currentView==" + currentView);
            if(currentView != null){
                currentView.setTextColor(mContext.getResources().getColor(R.color.navbar_focus_color));
                isFirst = false;
            }
        }
        return super.drawChild(canvas, child, drawingTime);
    }
    
    public View getItemByPosition(int position){
        // Returns null for positions at or beyond the child count.
        return (mTitleLayout != null && mTitleLayout.getChildCount() > position) ? mTitleLayout
                .getChildAt(position) : null;
    }
}
