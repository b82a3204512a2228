/*
 * Extends ListView for remote-control navigation. After each selection it adjusts its padding and
 * scrolls to keep the selected row near the vertical centre. It also throttles key-down events and
 * reports arrow presses to a carousel key listener, together with whether the press reached an
 * edge. It registers itself as the list's item-selected listener and forwards each selection to
 * the listener given through setOnItemSelectedListener, which is why that setter is overridden.
 */
package com.zalmevik.hitv.carouselwidgit.view;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zalmevik.hitv.carouselwidgit.api.ICarouselInternal;
import com.zalmevik.hitv.carouselwidgit.utils.Utils;

/**
 * ListView that keeps the selected item centred and reports border key presses.
 */
public class MyListView extends ListView implements AdapterView.OnItemSelectedListener {

    private static final String TAG = "Carousel-MyListView";
    
    /**
     * Outside listener that receives forwarded selection events; the list's own listener slot
     * holds this view.
     */
    private AdapterView.OnItemSelectedListener mOnItemSelectedListener;
    
    private ICarouselInternal.OnCarouselKeyDownListener mOnCarouselKeyDownListener;
    
    /**
     * Selects the centring formula in setSelectionAndPadding; read once, at construction.
     */
    private boolean mIsAndroid4_0 = false;
    
    private Handler mHandler = new Handler();
    
    /**
     * Uptime in milliseconds of the last key-down that was let through.
     */
    private long longPressTimeRecord = 0;
    
    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calls super directly, because the overridden setter only stores the listener and would
        // not register it.
        super.setOnItemSelectedListener(this);
        mIsAndroid4_0 = Utils.isAndroid4_0();
    }
    
    @Override
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }
    
    public void setOnCarouselKeyDownListener(ICarouselInternal.OnCarouselKeyDownListener listener) {
        mOnCarouselKeyDownListener = listener;
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view,
            final int position, final long id) {
        Log.d(TAG, "onItemSelected position:" + position);
        if (mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onItemSelected(parent, view, position, id);
        }
        // Posted so the padding and scroll run after the current selection handling returns rather
        // than inside it.
        mHandler.post(new Runnable() {
            
            @Override
            public void run() {
                setSelectionAndPadding(view,position);
            }
        });
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        if (mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onNothingSelected(parent);
        }
    }
    
    /**
     * The first and last rows get padding only on the side away from the edge, and padding is
     * copied from the row view only when there are more than 3 items. Middle rows are scrolled so
     * their centre lines up with the list's; for example, list height 600, row height 100 and top
     * padding 40 give 600/2 - 100/2 - 40 = 210, or 250 when mIsAndroid4_0 is set.
     */
    public void setSelectionAndPadding(View view,int position) {
        Log.d(TAG, "setSelectionAndPadding position:" + position);
        ListAdapter adapter = getAdapter();
        if (adapter != null && view != null) {
            if (position == 0) {
                int bottonPadding = 0;
                if (adapter.getCount() > 3) {
                    bottonPadding = view.getPaddingBottom();
                }
                setPadding(0, 0, 0, bottonPadding);
            } else if(position == adapter.getCount() - 1){
                int topPadding = 0;
                if (adapter.getCount() > 3) {
                    topPadding = view.getPaddingTop();
                } 
                setPadding(0, topPadding, 0, 0);  
            } else {
                int topPadding = 0;
                int bottonPadding = 0;
                if (adapter.getCount() > 3) {
                    topPadding = view.getPaddingTop();
                    bottonPadding = view.getPaddingBottom();
                }
                setPadding(0, topPadding, 0,bottonPadding);
                int offset = 0;
                if (mIsAndroid4_0) {
                    offset = getHeight() / 2 - view.getHeight() / 2;
                } else  {
                    offset = getHeight() / 2 - view.getHeight() / 2 - getPaddingTop();
                }
                smoothScrollToPositionFromTop(position, offset);
            }
        }
    }
    
    // Swallows key-down events that arrive within 300 ms of the previous one
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            long currentTime = SystemClock.elapsedRealtime();
            // Example: key-downs at 0, 100 and 350 ms. The one at 100 is swallowed and does not
            // update the record, so 350 passes because 350 - 0 >= 300. Key-up events are never
            // throttled.
            if ((currentTime - longPressTimeRecord) < 300L) {
                
                return true;
            }
            longPressTimeRecord = SystemClock.elapsedRealtime();
        }
        return super.dispatchKeyEvent(event);
    }
    
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyDown keyCode:" + keyCode);
        boolean toBorder = false;
        // Only DPAD_LEFT with a listener set is consumed here; every other key still reaches
        // ListView's own handling, which moves the selection.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (mOnCarouselKeyDownListener != null) {
                    mOnCarouselKeyDownListener.onCarouselKeyDown(this, false,keyCode,event);
                    return true;
                }
                break;
                
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (mOnCarouselKeyDownListener != null) {
                    // A right press is always reported with the border flag set to true.
                    mOnCarouselKeyDownListener.onCarouselKeyDown(this, true,keyCode,event);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                // An up press reaches the border only from the first row.
                int currentPosition = getSelectedItemPosition();
                if (currentPosition == 0){
                    toBorder = true;
                } else {
                    toBorder = false;
                }
                if (mOnCarouselKeyDownListener != null) {
                    mOnCarouselKeyDownListener.onCarouselKeyDown(this, toBorder,keyCode,event);
                    
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                currentPosition = getSelectedItemPosition();
                ListAdapter adapter = getAdapter();
                // With no adapter, a down press counts as reaching the border.
                if (adapter != null) {
                    if (currentPosition == adapter.getCount() - 1){
                        toBorder = true;
                    } else {
                        toBorder = false;
                    }
                } else {
                    toBorder = true;
                }
                if (mOnCarouselKeyDownListener != null) {
                    mOnCarouselKeyDownListener.onCarouselKeyDown(this, toBorder,keyCode,event);
                }
                break;
        }
        
        return super.onKeyDown(keyCode, event);
    }
}
