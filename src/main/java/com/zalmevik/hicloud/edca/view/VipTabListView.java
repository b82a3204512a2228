/*
 * Extends ListView so that regaining focus restores the item selected before, at the same vertical
 * offset, and so that the d-pad cannot move the selection above the first item after the headers
 * or below the last item before the footers.
 */
package com.zalmevik.hicloud.edca.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 会员tab listview
 */
public class VipTabListView extends ListView {

	public VipTabListView(Context context) {
		super(context);
	}

	public VipTabListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VipTabListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
								  Rect previouslyFocusedRect) {
		// The position is read before super.onFocusChanged, which may move the selection. If that
		// row is not among the visible children, getChildAt returns null and the row is restored
		// at the top edge.
		int lastSeclection = getSelectedItemPosition();
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		if (gainFocus) {
			// 重新获得焦点时恢复之前选中项的位置
			int firstVisiblePosition = this.getFirstVisiblePosition();
			View selectedView = getChildAt(lastSeclection
					- firstVisiblePosition);
			int top;
			if (selectedView == null) {
				top = 0;
			} else {
				top = selectedView.getTop();
			}

			Log.e("sloven", "top" + top + "w位置" + lastSeclection);
			setSelectionFromTop(lastSeclection, top);
		}
	}

	@Override
	public View focusSearch(View focused, int direction) {
		return super.focusSearch(focused, direction);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int lastSelecteds = getSelectedItemPosition();
		// With headers or footers, getCount counts them too, so with 10 rows and 2 footers the
		// last real item is 7. A DOWN there, or an UP on the first item after the headers, is
		// consumed and goes nowhere.
		if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
				&& lastSelecteds == getAdapter().getCount()
				- getFooterViewsCount() - 1) {
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP
				&& lastSelecteds == getHeaderViewsCount()) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void setSelectionFromTop(int position, int y) {
		super.setSelectionFromTop(position, y);
	}

}
