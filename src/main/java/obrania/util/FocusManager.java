/*
 * Process-wide singleton that passes focus changes to one registered FocusedListener. While a
 * scroll is under way it reports unfocused instead of focused. beginScroll and finshScroll bracket
 * scrolls with a counter, and the last recorded view is re-reported only when the counter drops to
 * zero. A Handler resets the counter 5 s after the latest beginScroll.
 */
package obrania.util;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 简单的焦点控制器，用于同步所有Item的焦点在一个控件上
 */
public class FocusManager {

	private FocusedListener focusedListener;

	private View focusedView;

	private FocusManager() {
	}

	/**
	 * The holder idiom creates the instance on the first obtain().
	 */
	private static final class Factory {
		public final static FocusManager instance = new FocusManager();
	}

	public static FocusManager obtain() {
		return Factory.instance;
	}

	private boolean handleScroll = false;

	public void changeFocus(View view) {

		if (focusedListener != null) {
			if (!handleScroll) {
				focusedListener.onFocused(view);
			}else{
				focusedListener.onUnFocused();
			}
		}
		this.focusedView = view;

	}
	
	public void forceFocus() {
		if(focusedListener != null && focusedView != null){
			focusedListener.onFocused(focusedView);
		}
	}

	private int sameCount = 0;
	/**
	 * Binds to the Looper of the thread that first calls obtain(), which therefore needs one.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == CLEAR_MORE){
				sameCount = 0;
			}
		}
		
	};
	
	private final int CLEAR_MORE = 1;
	
	public void beginScroll() {

		handleScroll = true;

		if (focusedListener != null) {
			focusedListener.onScroll(true);
		}
		
		// For example, two begins give 2; the first finish drops it to 1 silently, and the second
		// reports onScroll(false) and then the focus.
		sameCount++;
		mHandler.removeMessages(CLEAR_MORE);
		mHandler.sendEmptyMessageDelayed(CLEAR_MORE,5000);
		
	}

	public void finshScroll() {
		if(sameCount>1){
			sameCount--;
		}else{
			sameCount = 0;
			if (focusedListener != null) {
				focusedListener.onScroll(false);
				if (focusedView != null) {
					focusedListener.onFocused(focusedView);
				}
			}
			handleScroll = false;
		}

	}

	public interface FocusedListener {
		public void onScroll(boolean isScroll);

		public void onFocused(View view);
		
		public void onUnFocused();
		
		public void loseFocus();
	}

	public void loseFocus() {
		if (focusedListener != null && focusedView != null) {
			focusedListener.loseFocus();
		}
		this.focusedView = null;
	}

	/**
	 * 只允许注册一个，如果二次注册，那么只有第二个注册实现回调
	 * @param focusedListener
	 */
	public void registerFocusListener(FocusedListener focusedListener) {
		// Clearing the view makes forceFocus do nothing until the next changeFocus.
		this.focusedListener = focusedListener;
		focusedView = null;
	}
	
	public void unregisterFocusListener(){
		focusedListener = null;
	}
	
	
}
