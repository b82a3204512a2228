/*
 * Hosts the top row of a TV home page by inflating a horizontal grid RecyclerView and shaping it
 * by a ViewType. setFragment should come before setData, because setData hands the stored fragment
 * to the new adapter. setData then picks span sizes and height, swaps the item decoration and
 * attaches the adapter. When the list gains focus, focus returns to the adapter's last selected
 * position or to its carousel view. While attached to a window the view listens on the event bus,
 * and history and VIP events rebind adapter positions 0 and 1.
 */
package com.zalmevik.tvui.newhome.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.eventbus.BusProvider;
import com.zalmevik.hicloud.edca.eventbus.event.HistoryChangeEvent;
import com.zalmevik.hicloud.edca.eventbus.event.VipInfoUpDateEvent;
import com.zalmevik.tvui.newhome.bean.SelectionItemBean;
import com.zalmevik.tvui.newhome.inter.OnLeftKeyListener;
import com.zalmevik.tvui.utils.Utils;
import com.squareup.otto.Subscribe;

public class SpecialFirstView extends RelativeLayout {
    private static final String TAG = SpecialFirstView.class.getSimpleName();
    private final Context mContext;
    private FirstLineRecyclerView mRecyclerView;
    private FirstLineAdapter mAdapter;
    /**
     * Cells across a column of the horizontal grid: 6 * 7 = 42, which the type lookups split as
     * 42, 21 + 21, 19 + 23 or 20 + 11 + 11.
     */
    private int mSpanCount = 6 * 7;
    /**
     * Holds TypeThree until setData replaces it; the decoration built in setData reads it.
     */
    private ViewType mFirstLineType = ViewType.TypeThree;
    private FirstlineLayoutManager mFirstLineLayoutManager;
    private Fragment mContainerFramgnet;
    private MyItemDecoration mItemDecoration;

    public SpecialFirstView(Context context) {
        this(context, null);
    }

    public SpecialFirstView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpecialFirstView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.firstline_layout, this);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        mRecyclerView = (FirstLineRecyclerView) findViewById(R.id.recyclerview_top);
        // Only above API 17 is the top margin replaced with this dimension; older versions keep
        // the margin from the layout file.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            RelativeLayout.LayoutParams relativeLayoutParam = (RelativeLayout.LayoutParams) mRecyclerView.getLayoutParams();
            relativeLayoutParam.setMargins(0, mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_minus10), 0, 0);
        }
        mFirstLineLayoutManager = new FirstlineLayoutManager(mContext, mSpanCount, GridLayoutManager.HORIZONTAL, false);
        Utils.getScreenSize(mContext);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        mRecyclerView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.i(TAG, "onFocusChange:" + hasFocus);
                if (hasFocus) {
                    // Posting defers the restore until the current focus change has finished. With
                    // no adapter, lastPos stays 0; a value of -1 from the adapter gives centered
                    // focus to the carousel view instead of a grid item.
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            int lastPos = 0;
                            if (mAdapter != null) {
                                lastPos = mAdapter.getLastSelectPos();
                            }
                            if (lastPos == -1) {
                                if (mAdapter != null && mAdapter.getCarouseView() != null) {
                                    mAdapter.getCarouseView().setCenterFocus();
                                }
                            } else {
                                setSelection(lastPos);
                            }
                            Log.i(TAG, "last pos=" + lastPos);
                        }
                    });
                    mRecyclerView.setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
                }
            }
        });
    }

    /**
     * A fresh adapter is built on each call. setFirstLineType runs before the decoration is
     * created so MyItemDecoration gets the new type. The old decoration is removed first because
     * RecyclerView keeps every added decoration, and their offsets would add up.
     */
    public void setData(ViewType viewType, SelectionItemBean selectionItemBean, OnLeftKeyListener keyListener, int channelId) {
        mAdapter = new FirstLineAdapter(mContext, viewType, selectionItemBean, channelId);
        setFirstLineType(viewType);
        mAdapter.setFragment(mContainerFramgnet);
        mAdapter.setLeftKeyListener(keyListener);
        boolean canShowTrailer = mAdapter.canShowTrailer();
        Log.i(TAG, "setData ,canshowtrailer:" + canShowTrailer);
        if (mItemDecoration != null) {
            mRecyclerView.removeItemDecoration(mItemDecoration);
        }
        mItemDecoration = new MyItemDecoration(mFirstLineType,canShowTrailer);
        mRecyclerView.addItemDecoration(mItemDecoration);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Works only for positions that are currently laid out; for off-screen ones findViewByPosition
     * returns null and nothing happens.
     */
    private void setSelection(int pos) {
        if (null != mFirstLineLayoutManager) {
            View view = mFirstLineLayoutManager.findViewByPosition(pos);
            if (null != view) {
                mFirstLineLayoutManager.findViewByPosition(pos).requestFocus();
            }
        }
    }

    /**
     * Each span size is an item's share of a column's 42 cells. TypeTwo: positions 0 and 1 (19 +
     * 23 = 42) share the first column, position 2 fills the second, and later items pair up at 21
     * each. TypeThree packs positions 0, 1 and 2 as 20 + 11 + 11 = 42. A type with no case here
     * keeps the previous lookup.
     */
    private void setFirstLineType(ViewType firstLineType) {
        mFirstLineType = firstLineType;
        switch (mFirstLineType) {
            case TypeZero:
                mFirstLineLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return position == 0 ? mSpanCount : mSpanCount / 2;
                    }
                });
                break;
            case TypeOne:
                mFirstLineLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return position == 0 ? mSpanCount : position == 1 ? mSpanCount : mSpanCount / 2;
                    }
                });
                break;
            case TypeTwo:
                mFirstLineLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (position == 0) {
                            return 19;
                        } else if (position == 1) {
                            return 23;
                        } else if (position == 2) {
                            return mSpanCount;
                        } else {
                            return mSpanCount / 2;
                        }
                    }
                });
                break;
            case TypeThree:
                mFirstLineLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (position == 0) {
                            return 20;
                        } else if (position == 1 || position == 2) {
                            return 11;
                        } else if (position == 3) {
                            return mSpanCount;
                        } else {
                            return mSpanCount / 2;
                        }
                    }
                });
                break;
        }
        // Only TypeThree and TypeTwo change the list height; other types keep the current height.
        if (mFirstLineType == ViewType.TypeThree) {
            ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
            layoutParams.height = mContext.getResources().getDimensionPixelOffset(com.ju.uilib.R.dimen.dimen_506);
            mRecyclerView.setLayoutParams(layoutParams);
        } else if (mFirstLineType == ViewType.TypeTwo) {
            ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
            layoutParams.height = mContext.getResources().getDimensionPixelOffset(com.ju.uilib.R.dimen.dimen_510);
            mRecyclerView.setLayoutParams(layoutParams);
        }
        mRecyclerView.setLayoutManager(mFirstLineLayoutManager);
    }

    /**
     * A non-positive spanCount keeps the current count. The given lookup always replaces the one
     * chosen by setFirstLineType, and GridLayoutManager rejects any span size above the resulting
     * count.
     */
    public void setSpanCount(int spanCount, GridLayoutManager.SpanSizeLookup spanSizeLookup) {
        if (spanCount > 0)
            mSpanCount = spanCount;
        mFirstLineLayoutManager.setSpanCount(mSpanCount);
        mFirstLineLayoutManager.setSpanSizeLookup(spanSizeLookup);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows window attachment, so the handlers below fire only while attached;
        // detaching unregisters.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void onHistoryChanged(HistoryChangeEvent event) {
        // The count check keeps notifyItemChanged to an existing position; a history change
        // rebinds position 0.
        if (mAdapter != null && mAdapter.getItemCount() > 0) {
            mAdapter.notifyItemChanged(0);
        }
    }

    @Subscribe
    public void onVipInfoUpdate(VipInfoUpDateEvent vipInfoUpDateEvent) {
        // At least two items are needed so that position 1 exists.
        if (mAdapter != null && mAdapter.getItemCount() > 1) {
            mAdapter.notifyItemChanged(1);
        }
    }

    public void setFragment(Fragment containerFramgnet) {
        mContainerFramgnet = containerFramgnet;
    }

    /**
     * With cleanFragment true the stored fragment is dropped and the flag is passed on to the
     * adapter; false keeps the fragment for a later setData.
     */
    public void release(boolean cleanFragment) {
        if (cleanFragment) {
            mContainerFramgnet = null;
        }
        if (mAdapter != null) {
            mAdapter.release(cleanFragment);
        }
    }

    /**
     * Gives items negative offsets in raw pixels so that neighbouring cards overlap, depending on
     * the type and on whether a trailer can be shown. Position 0 never gets an offset, and types
     * other than TypeTwo and TypeThree get none.
     */
    public static class MyItemDecoration extends RecyclerView.ItemDecoration {
        private static final String TAG = MyItemDecoration.class.getSimpleName();
        private final ViewType mItemViewType;
        private final boolean mCanShowTrailer;

        public MyItemDecoration(ViewType firstLineType,boolean canShowTrailer) {
            mItemViewType = firstLineType;
            mCanShowTrailer = canShowTrailer;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildLayoutPosition(view);
            if (pos != 0) {
                // The general rules run first and the trailer block below may overwrite them.
                // Example with a trailer at pos 5: odd and above 3 gives top -5 and left -6, then
                // the trailer block sets left to -32. Without a trailer, pos 3 gets only left -6.
                if (mItemViewType == ViewType.TypeThree) {
                    if (pos <= 2) {
                        if (pos == 1) {
                            outRect.top = mCanShowTrailer ? -17 : -14;
                        }
                        if (pos == 2) {
                            outRect.top = -15;
                        }
                    } else {
                        if (pos % 2 == 1 && pos > 3) {
                            outRect.top = mCanShowTrailer ? -5 : -8;
                            outRect.left = -6;
                        } else {
                            outRect.left = -6;
                        }

                    }
                    // With a trailer, positions 3 to 5 move further left to -32 and later ones
                    // keep -6; pos 3 also gets top -16.
                    if (mCanShowTrailer) {
                        if (pos == 3) {
                            outRect.top = -16;
                            outRect.left = -32;
                        } else if (pos == 4 || pos == 5) {
                            outRect.left = -32;
                        } else if (pos > 5) {
                            outRect.left = -6;
                        }
                    }
                } else if (mItemViewType == ViewType.TypeTwo) {
                    outRect.left = -6;
                    if (pos == 1) {
                        if (mCanShowTrailer) {
                        }
                        outRect.top = -4;
                        outRect.left = 0;
                    } else if (pos % 2 == 0 && pos != 0 && pos != 2) {
                        outRect.top = mCanShowTrailer ? -7 : -8;
                        if (mCanShowTrailer && pos == 4) {
                            outRect.left = -32;
                        }
                    } else {
                        if (mCanShowTrailer) {
                            if (pos == 2) {
                                outRect.top = -15;
                                outRect.left = -32;
                            } else if (pos == 3) {
                                outRect.left = -32;
                            }
                        }
                    }
                }
                Log.i(TAG, "getItemOffsets rect=" + outRect + ",pos=" + pos);
            }
        }
    }

    /**
     * Does nothing before setData has created an adapter.
     */
    public void pause() {
        if (mAdapter != null) {
            mAdapter.pause();
        }
    }

    public void refreshData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * getChildAt(0) is the first attached child, which is adapter position 0 only when the list
     * sits at its start.
     */
    public void setHistoryRequestFocus() {
        View childAt = mRecyclerView.getChildAt(0);
        Log.d("setHistoryRequestFocus", "===>" + (childAt == null));
        if (childAt != null) {
            mRecyclerView.setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
            childAt.requestFocus();
        }
    }

    /**
     * With an adapter, the same adapter is set again, which clears and rebinds all item views; the
     * smooth scroll to 0 runs only when there is no adapter but children are attached.
     */
    public void scroll2Zero() {
        if (mAdapter != null && mRecyclerView != null) {
            mRecyclerView.setAdapter(mAdapter);
        } else if (mRecyclerView != null && mRecyclerView.getChildCount() > 0) {
            mRecyclerView.smoothScrollToPosition(0);
        }
    }
}
