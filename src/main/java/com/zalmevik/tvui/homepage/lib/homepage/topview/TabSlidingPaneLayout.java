/*
 * Keeps a sliding pane in step with focus and thins out rapid key presses. setView names the tab
 * and page children and makes the tab the starting focus owner. requestChildFocus then opens or
 * closes the pane only when focus passes to a different direct child. dispatchKeyEvent drops a
 * key-down that follows the previous one within 120 ms, as long as the time already spent dropping
 * is at or under 120 ms; key-ups always pass.
 */
package com.zalmevik.tvui.homepage.lib.homepage.topview;

import android.content.Context;
import android.content.res.Resources;
import android.os.SystemClock;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

// Sliding pane that opens or closes with the focused child and drops fast repeated key presses
public class TabSlidingPaneLayout extends SlidingPaneLayout
{

	private Context mContext;

	private static final String TAG = "TabSlidingPaneLayout";

	/**
	 * Direct child that last held focus; focus moving between views inside the same child leaves
	 * the pane unchanged.
	 */
	private View mPreFocusedLayout = null;

	private View mTabView = null;

	private View mViewPage = null;

	/**
	 * Until this is called both views are null, so every change of focused child opens the pane.
	 */
	public void setView(View tabView, View viewPage)
	{

		mTabView = tabView;
		mViewPage = viewPage;

		mPreFocusedLayout = mTabView;
	}

	public TabSlidingPaneLayout(Context context)
	{
		super(context);
		mContext = context;
		Log.d(TAG, "TabSlidingPaneLayout(Context context) this : " + this.hasFocus());
	}

	public TabSlidingPaneLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
		Log.d(TAG, "TabSlidingPaneLayout(Context context, AttributeSet attrs)  this : " + this.hasFocus());
	}

	public TabSlidingPaneLayout(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		mContext = context;
		Log.d(TAG, "TabSlidingPaneLayout(Context context, AttributeSet attrs, int defStyleAttr)  this : " + this.hasFocus());
	}

	@Override
	public void requestChildFocus(View child, View focused)
	{
		super.requestChildFocus(child, focused);

		Resources res = mContext.getResources();
		Log.d(TAG, "requestChildFocus() " + "this : " + res.getResourceEntryName(TabSlidingPaneLayout.this.getId()) + ",  child : "
				+ res.getResourceEntryName(child.getId()) + ",  focused :" + focused.getId());
		// Focus moving to the page closes the pane, focus moving elsewhere opens it
		if (child != mPreFocusedLayout)
		{

			if (child == mViewPage)
			{
				closePane();
			}
			else
			{
				openPane();
			}
		}
		mPreFocusedLayout = child;
	}

	private long mTimeDelay;

	private long mTimeLast;

	/**
	 * Sum of the gaps of presses dropped since the last press that passed.
	 */
	private long mTimeSpace;

	private final long TIME_SPEED = 120;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		int action = event.getAction();

		// 只过滤KEYDOWN事件
		if (action == KeyEvent.ACTION_DOWN)
		{

			long now = SystemClock.elapsedRealtime();
			// mTimeLast starts at 0, so the first key-down measures from boot, gets a large delay
			// and passes.
			mTimeDelay = now - mTimeLast;
			mTimeLast = now;

			// With presses every 50 ms, the first passes with the sum at 0. The next three are
			// dropped as the sum grows to 50, 100 and 150. The one after passes because 150
			// exceeds 120, so about one press in four gets through.
			if (mTimeSpace <= TIME_SPEED && mTimeDelay <= TIME_SPEED)
			{

				// 计时，丢弃事件
				mTimeSpace += mTimeDelay;
				return true;
			}

			mTimeSpace = 0;
		}

		return super.dispatchKeyEvent(event);
	}

}
