/*
 * Builds a horizontal row of focusable text tabs, one for each addData call, and drives tab
 * selection from D-pad keys. A focus listener on each tab keeps isTopFocused current.
 * dispatchKeyEvent uses that flag to handle left and right moves through setSelection, which
 * recolours tabs and notifies the registered OnCustomItemSelectedListener. Down, centre and enter
 * go through moveToSearchContent, which lets the listener act first and otherwise marks the
 * current tab. Each tab's index in the row is also its view id, and that index is what the
 * listener receives.
 */
package com.zalmevik.hicloud.edca.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.tvui.newhome.view.tabview.Figure;
import com.zalmevik.tvui.utils.Utils;

import java.util.List;

public class SearchTitleNewView extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "SearchTitleNewView";
    private LayoutInflater mInflater;
    private LinearLayout mTitleLayout;
    private int mCurrentIndex = 0;
    private int mPreviousIndex = 0;
    private int mTitleSize = 0;
    private Context mContext;
    private TextView mResultCountTextView;
    private long mSearchDataCount;
    private View mRootView;
    private OnCustomItemSelectedListener mItemSelectListener;
    /**
     * True while one of the tabs holds focus; the tab focus listeners set it, and dispatchKeyEvent
     * reads it.
     */
    private boolean isTopFocused = true;
    /**
     * Pixel width that the estimated tab widths are compared against in addData.
     */
    private int maxWidth = 0;
    private float mTotalWidth=0;
    /**
     * Number of tabs at which the estimated width first went past maxWidth; it stays 0 until then
     * and is never changed afterwards.
     */
    private int mItemCountOneScreen = 0;

    public SearchTitleNewView(Context context) {
        super(context);
        init(context);
    }

    public SearchTitleNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private int leftPosition = -1;

    /**
     * Moves focus to the current tab and gives it the focused colour and the normal selector
     * background.
     */
    public void currentItemRequestFocus() {
        if (null != mTitleLayout) {
            View currentView = mTitleLayout.getChildAt(mCurrentIndex);
            if (null != currentView) {
                currentView.requestFocus();
                TextView nTextView = (TextView) currentView;
                nTextView.setTextColor(mContext.getResources().getColor(R.color.focus_text));
                nTextView.setBackgroundResource(R.drawable.search_result_title_item_selector);
            }
        }
    }

    /**
     * Gives the current tab the same colour and background as setLeftPositionColor, without
     * logging.
     */
    public void setFirstChooseColor() { 
        if (null != mTitleLayout) {
            View currentView = mTitleLayout.getChildAt(mCurrentIndex);
            if (null != currentView) {
                TextView nTextView = (TextView) currentView;
                nTextView.setTextColor(mContext.getResources().getColor(R.color.new_edu_green));
                nTextView.setBackgroundResource(R.drawable.btn_search_left);
            }
        }
    }

    /**
     * Puts every tab back to the normal colour and selector background. The casts assume that each
     * child of mTitleLayout is a TextView.
     */
    public void resetItemColor() {
        if (null != mTitleLayout) {
            for (int i = 0; i < mTitleLayout.getChildCount(); i++) {
                View currentView = mTitleLayout.getChildAt(i);
                if (null != currentView) {
                    TextView nTextView = (TextView) currentView;
                    nTextView.setTextColor(mContext.getResources().getColor(R.color.search_history_normal));
                    nTextView.setBackgroundResource(R.drawable.search_result_title_item_selector);
                }
            }
        }
    }
    
    /**
     * Marks the current tab with the highlight colour and the btn_search_left background. It is
     * used when focus leaves the row to the left or toward the content.
     */
    public void setLeftPositionColor() {
        Log.v(TAG, "mSearchResultTitle mTitleLayout   " + mTitleLayout);
        if (null != mTitleLayout) {
            Log.v(TAG, "mSearchResultTitle mCurrentIndex   " + mCurrentIndex);
            View currentView = mTitleLayout.getChildAt(mCurrentIndex);
            if (null != currentView) {
                TextView nTextView = (TextView) currentView;
                nTextView.setTextColor(mContext.getResources().getColor(R.color.new_edu_green));
                nTextView.setBackgroundResource(R.drawable.btn_search_left);
            }
        }
    }

    private void init(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);

        // Inflates the layout with no parent and then adds it with match-parent params, so it
        // fills this view.
        mRootView = mInflater.inflate(R.layout.search_title_view, null);
        LayoutParams linearParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mRootView, linearParams);
        
        // Always created here, so the null check in clearData passes once a constructor has run.
        totalLinearLayout = new LinearLayout(mContext);

        mTitleLayout = (LinearLayout) mRootView.findViewById(R.id.titleview_layout);
        maxWidth = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_1210);
    }
    
    /**
     * Removes the tabs and resets the tab count; mTotalWidth, mItemCountOneScreen and the current
     * index keep their values.
     */
    public void clearData() {
        if (null != totalLinearLayout) {
            totalLinearLayout.removeAllViews();
            mTitleLayout.removeAllViews();
            mTitleSize = 0;
        }
    }
    
    private LinearLayout totalLinearLayout;
    
    /**
     * Adds one tab. A figure_id of -1 gives the "total" label. Any other id is looked up in the
     * JSON tab data, and the first Figure with that id gives the name. If there is no data or no
     * match, the tab has an empty label.
     */
    public void addData(final int position, final int figure_id) {
    	Log.i(TAG,"--addData--position=="+position+"--figure_id=="+figure_id);
        String name = "";
        if(figure_id == -1){
        	name = getResources().getString(R.string.total);
        }else{
	        String figureListStr = BaseApplication.getTabOriginData();
	        if (!TextUtils.isEmpty(figureListStr)) {
	        	List<Figure> figureList = Utils.json2List(figureListStr);
	        	if(null != figureList){
		        	for(Figure f:figureList){
		        		if(f.getFigure_id()== figure_id){
		        			name = f.getFigure_name();
		        			Log.d(TAG, "addData ===>:" + name + "figure_id:" + figure_id);
		        			break;
		        		}
		        	}	      	
	        	}
	        } else {
	            Log.v(TAG, "no search title because vipInfo request falied ");
	        }
        }
        
        int layoutMarginLeft = getResources().getDimensionPixelOffset(R.dimen.dimen_12);
        final TextView nTextview = new TextView(mContext);
        nTextview.setText(name);      
        nTextview.setSingleLine(true);
        nTextview.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        nTextview.setGravity(Gravity.CENTER);
        nTextview.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_36));
        nTextview.setTextColor(mContext.getResources().getColor(R.color.search_history_normal));
        // The label is kept as the tag, and position becomes the view id, so callers can read
        // either back from the view.
        nTextview.setTag(name);
        nTextview.setFocusable(true);
        nTextview.setId(position);
        nTextview.setBackgroundResource(R.drawable.search_result_title_item_selector);
        nTextview.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                	VodLog.i(TAG, "--dispatchKeyEvent--onFocusChange--hasFocus == true---");
                    nTextview.setTextColor(getResources().getColor(R.color.focus_text));
                    isTopFocused = true;
                } else {
                	VodLog.i(TAG, "--dispatchKeyEvent--onFocusChange--hasFocus == false---");
                    isTopFocused = false;
                }
            }
        });
        
        // Every tab gets the same fixed width and height, whatever its label length.
        LayoutParams params = new LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dimen_120), getResources().getDimensionPixelOffset(R.dimen.dimen_64));
	    params.setMargins(layoutMarginLeft, 0, layoutMarginLeft, 0);
	    mTitleLayout.addView(nTextview, params);
	    mTitleSize++;
        // Estimates the tab's width as text size times character count plus both margins. For
        // example, a 36 px text size, a 4-character name and 12 px margins add 144 + 24 = 168.
        mTotalWidth = mTotalWidth+ (nTextview.getTextSize())*name.length()+(layoutMarginLeft)*2;
	    // With 168 per tab and a maxWidth of 1210, seven tabs total 1176 and the eighth reaches
	    // 1344, so mItemCountOneScreen becomes 8.
	    if((mTotalWidth > maxWidth)&&(mItemCountOneScreen == 0)){
	        mItemCountOneScreen = mTitleSize;
	    }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
    	VodLog.i(TAG,"--dispatchKeyEvent--isTopFocused=="+isTopFocused);
        // Only key-down events are handled while a tab has focus; other events reach super unless
        // the up-key branch below takes them.
        if (isTopFocused && event.getAction() == KeyEvent.ACTION_DOWN) {
        	VodLog.i(TAG,"--dispatchKeyEvent--ACTION_DOWN--mCurrentIndex=="+mCurrentIndex);
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            	VodLog.i(TAG,"--dispatchKeyEvent--ACTION_DOWN--LEFT--");
                // At the first tab, left returns false without calling super, so the key is
                // reported as not handled. The tab is also marked with the left colour.
                if (mCurrentIndex == 0) {
                   setLeftPositionColor();
                    return false;
                }
                setSelection(mCurrentIndex - 1, true,false);
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            	VodLog.i(TAG,"--dispatchKeyEvent--ACTION_DOWN--RIGHT--");
                // At the last tab, right is consumed, so focus cannot leave the row to the right.
                if (mCurrentIndex == (mTitleSize - 1)) {
                    return true;
                }
                setSelection(mCurrentIndex + 1, true,false);
                return true;
            }else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                return moveToSearchContent();
            }else if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)||(event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            	VodLog.i(TAG,"--dispatchKeyEvent--ACTION_DOWN--CENTER--");
                return moveToSearchContent();
            }
        }else if(!isTopFocused && event.getAction() == KeyEvent.ACTION_UP){
        	VodLog.i(TAG,"--dispatchKeyEvent--ACTION_UP--");
        	if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
        		VodLog.i(TAG,"--dispatchKeyEvent--ACTION_DOWN--UP--");
        		 return true;
        	}
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * The listener gets the current index first, and a true result is returned as it is. Otherwise
     * the current tab is marked and true is returned, so down, centre and enter are always
     * consumed while a tab has focus.
     */
    private boolean moveToSearchContent() {

        if (null != mItemSelectListener) {
            boolean onCustomItemFocusedPosition = mItemSelectListener.onCustomItemFocusedPosition(mCurrentIndex);
            if (onCustomItemFocusedPosition) {
                return onCustomItemFocusedPosition;
            }
        }
        setLeftPositionColor();
        return true;
    }

    /**
     * Because this is an inner, non-static abstract class, every implementation needs an enclosing
     * SearchTitleNewView instance.
     */
    public abstract class OnCustomItemSelectedListener {
        public abstract void onCustomItemSelected(int position);

        public abstract boolean onCustomItemFocusedPosition(int position);
    }

    /**
     * Both the old and the new tab are set to the normal colour. When isTop is true, the
     * requestFocus call then triggers the tab's focus listener, which applies the focused colour.
     * The listener is told only when the index changes and isResetPosition is false.
     */
    public void setSelection(int position, boolean isTop,boolean isResetPosition) {
        mPreviousIndex = mCurrentIndex;
        mCurrentIndex = position;
        VodLog.i(TAG,"setSelection--isTop=="+isTop+"--mTitleSize=="+mTitleSize+"--mTitleLayout.getChildCount()=="+mTitleLayout.getChildCount()+"--mCurrentIndex=="+mCurrentIndex);
        // Only the upper bound is checked; the indexes have already been updated at this point.
        if (mCurrentIndex < mTitleSize) {
            View previousView = mTitleLayout.getChildAt(mPreviousIndex);
            if (null != previousView) {
                TextView textView = (TextView) previousView;
                textView.setTextColor(mContext.getResources().getColor(R.color.search_history_normal));
            }

            View currentView = mTitleLayout.getChildAt(mCurrentIndex);
            if (null != currentView) {
                TextView nTextView = (TextView) currentView;
                nTextView.setTextColor(mContext.getResources().getColor(R.color.search_history_normal));
            }
            if(!isResetPosition){
	            if (mCurrentIndex != mPreviousIndex && null != mItemSelectListener) {
	                mItemSelectListener.onCustomItemSelected(mCurrentIndex);
	            }            
            }
           
            if (isTop) {
                // A null check is not needed here: the index is below mTitleSize, which counts the
                // tabs added by addData.
                mTitleLayout.getChildAt(mCurrentIndex).requestFocus();
            }
        }
    }

    public void setOnCustomItemSelectListener(OnCustomItemSelectedListener listener) {
        mItemSelectListener = listener;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Stores the count and, when a result-count text view is present, shows it with a fixed
     * suffix.
     */
    public void setSearchDataCount(long count) {
        mSearchDataCount = count;
        if (mResultCountTextView != null) {
            mResultCountTextView.setText(count + "部");
        }
    }

}
