/*
 * Shows a horizontal, D-pad driven grid of course videos, with one row for fewer than four videos
 * and three rows otherwise. setData installs the list and a new layout manager; the adapter binds
 * each video's title, a playing icon and a fee icon that is hidden once the course is bought. Item
 * focus records mSelectedPosition, and key handlers on each item use it or the layout position to
 * decide whether a press is consumed, shakes the item, dismisses the view or hands focus on
 * through IDetailPageListener. scrollRecylerView moves the playing marker between videos and does
 * nothing until setData has set a layout manager.
 */
package com.zalmevik.hicloud.edca.mediaplayer.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.mediaplayer.interfaces.IDetailPageListener;
import com.zalmevik.sdk.domain.Play_ways;
import com.zalmevik.sdk.domain.Videos;
import com.zalmevik.tvui.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns the RecyclerView, its adapter and the shared selection state; the adapter and view holder
 * are inner classes, so they read and write these fields directly.
 */
public class DetailCourseSelectorView extends FrameLayout {
    private final String TAG = DetailCourseSelectorView.class.getSimpleName();
    private RecyclerView mRecylerView;
    private CourseAdapter mCourseAdapter;
    private SelecClassLayoutManager mGridLayoutManager;
    private IDetailPageListener mListener;
    private boolean mIsActivity;
    /**
     * Span count of the grid: 0 until setData receives a non-empty list, then 1 or 3. The key
     * handlers take modulo and compare against it, so they rely on setData having run.
     */
    private int mRows;
    /**
     * Position of the video marked as playing; scrollRecylerView clears the old one before
     * overwriting this, and setItemFocus focuses it.
     */
    private int mIndex;
    /**
     * setData replaces this with the caller's list reference, so playing flags set here change the
     * caller's Videos objects too.
     */
    private List<Videos> mVideoList = new ArrayList<Videos>();
    /**
     * Position of the item that last gained focus, written by the item focus listener and read by
     * the manager methods.
     */
    private int mSelectedPosition = 0;
    /**
     * When true, every item's fee icon is hidden at bind time.
     */
    private boolean mIsBuy;
    private Context mContext;

    public DetailCourseSelectorView(Context context) {
        super(context);
        mContext = context;
        initUI(context);
    }

    public DetailCourseSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initUI(context);
    }

    public void setIDetailPageListener(IDetailPageListener listener) {
        mListener = listener;
    }

    public void setData(List<Videos> videoList, boolean isBuy, boolean isActivity) {
        mIsBuy = isBuy;
        mVideoList = videoList;
        mIsActivity = isActivity;
        // The layout manager is rebuilt only for a non-empty list; a null or empty list keeps the
        // old one. Example: 3 videos give one row, while 10 videos give three rows, filling four
        // columns with one item in the last.
        if (mVideoList != null && mVideoList.size() > 0) {
            if (mVideoList.size() < 4) {
                mRows = 1;
            } else {
                mRows = 3;
            }
            // Horizontal orientation with mRows spans puts positions down each column before
            // moving right, which is the layout the key handlers assume.
            mGridLayoutManager = new SelecClassLayoutManager(mContext, mRows, SelecClassLayoutManager.HORIZONTAL, false);
            mRecylerView.setLayoutManager(mGridLayoutManager);
        }

        // Runs even for a null or empty list so that old items disappear.
        mCourseAdapter.notifyDataSetChanged();
    }

    /**
     * Updates the purchase state and refreshes the list.
     */
    public void refreshData(boolean isBuy) {
        mIsBuy = isBuy;
        if (mCourseAdapter != null) {
            // Only the fee icon depends on mIsBuy, so rebinding after a purchase hides it on every
            // item.
            mCourseAdapter.notifyDataSetChanged();
        }
    }

    private void initUI(Context context) {
        // Inflating with this as root attaches the layout to the FrameLayout, so the recycler view
        // is looked up through the returned root.
        View rootView = LayoutInflater.from(context).inflate(R.layout.course_view_layout, this);
        mRecylerView = (RecyclerView) rootView.findViewById(R.id.course_recyler_view);
        mCourseAdapter = new CourseAdapter();
        // The adapter is created in every constructor, so setData can notify it unconditionally.
        mRecylerView.setAdapter(mCourseAdapter);
    }

    public void setItemFocus() {
        if (mRecylerView.getLayoutManager() != null) {
            Log.d(TAG, "setItemFocus==============");
            // findViewByPosition returns null for a position not currently laid out, for example
            // when mIndex has scrolled off screen, and then no focus is requested.
            View chailed = mRecylerView.getLayoutManager().findViewByPosition(mIndex);
            if (chailed != null) {
                Log.d(TAG, "setItemFocus,111111,mindex View request focus ");
                chailed.requestFocus();
            } else {
                Log.d(TAG, "setItemFocus===chailed==null");
            }
        }
    }

    public void scrollRecylerView(int position){
        Log.d(TAG,"scrollRecylerView,POSITION:  "+position +" mIsActivity:" +mIsActivity);
        // Does nothing before setData has installed a layout manager, so the playing marker cannot
        // move until then.
        if (mRecylerView.getLayoutManager() != null) {
            Log.d(TAG, "11befor scroll,old mIndex is : " + mIndex);
            // The old flag must be cleared before mIndex is overwritten, since the old position is
            // lost afterwards. Example: moving from 2 to 5 clears video 2 and marks video 5.
            setPlayViewIconVisibleStatus(mIndex, false);
            mIndex = position;
            mRecylerView.getLayoutManager().scrollToPosition(position);
            setPlayViewIconVisibleStatus(position, true);
            // A full rebind is needed because onBindViewHolder is where the play icon visibility
            // is read from the flags.
            if (mCourseAdapter != null) {
                Log.d(TAG, "scrollRecylerView :notifyDataSetChanged ");
                mCourseAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sets the playing flag of the video at the given position.
     */
    private void setPlayViewIconVisibleStatus(int position,boolean visible){
        Log.d(TAG, "setPlayViewIconVisibleStatus,visible:" + visible);
        if(mVideoList != null){
            // Only the upper bound is checked, so callers pass a non-negative position; positions
            // at or past the end are just logged.
            if (position < mVideoList.size()) {
                Videos video = mVideoList.get(position);
                if (video != null) {
                    Log.d(TAG, "jdoe,setPlayViewIconVisibleStatus,set view play icon visible:" + visible);
                    mVideoList.get(position).setPlaying(visible);
                }
            } else {
                Log.d(TAG, "jdoe,setPlayViewIconVisibleStatus,mindex is invalid");
            }
        }else{
            Log.d(TAG, "jdoe,setPlayViewIconVisibleStatus,mVideoList == null");
        }

    }

    /**
     * manager the key down focus.
     */
    private boolean managerDownFocus() {
        // Returning true consumes DOWN and keeps focus in place; false lets the RecyclerView move
        // focus to the next item down the column.
        boolean result = true;
        if (mRecylerView.getLayoutManager() != null) {
            // The focused child's position is only logged; the decision uses mSelectedPosition
            // from the focus listener.
            int postion = mRecylerView.getChildLayoutPosition(mRecylerView.getLayoutManager().getFocusedChild());
            Log.d(TAG, "managerDownFocus,postion is:" + postion + "mSelectedPosition:" + mSelectedPosition);
            if (mVideoList == null) {
                return false;
            }
            // A single row has no item below, so DOWN is consumed.
            if (mRows == 1) {
                return result;
            } else if (mRows == 3) {
                // Bottom row of three: selection 5 gives 6 % 3 == 0 and is consumed, while 4 gives
                // 5 % 3 == 2 and focus moves down to 5.
                if ((mSelectedPosition + 1) % 3 == 0) {
                    return result;
                } else {
                    return false;
                }
            } else {
                // Reached when mRows is neither 1 nor 3, such as 0 before setData; it tests for a
                // four-row bottom edge.
                if ((mSelectedPosition + 1) % 4 == 0) {
                    return result;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * manager the key up focus.
     */
    private boolean managerUpFocus() {
        // Pressing UP from the top row closes the course view through the listener and consumes
        // the key.
        boolean result = true;
        if (mRecylerView.getLayoutManager() != null) {
            int postion = mRecylerView.getChildLayoutPosition(mRecylerView.getLayoutManager().getFocusedChild());
            Log.d(TAG, "managerDownFocus,postion is:" + postion + "mSelectedPosition:" + mSelectedPosition);
            if (mVideoList == null) {
                return false;
            }
            if (mRows == 1) {
                if (mListener != null) {
                    mListener.dismissCourseView();
                }
                return result;
            } else if (mRows == 3) {
                // Top row of three: selections 0, 3, 6 and so on dismiss; 4 gives 4 % 3 == 1, so
                // focus moves up to 3.
                if (mSelectedPosition % 3 == 0) {
                    if (mListener != null) {
                        mListener.dismissCourseView();
                    }
                    return result;
                } else {
                    return false;
                }
            }
        }
        // Other mRows values fall through to false, leaving UP to the default focus search.
        return false;
    }

    /**
     * manager the key left focus.
     */
    private boolean managerLeftFocus() {
        // True when the selection is in the first column, where LEFT has no item to move to:
        // positions 0 to mRows - 1, or 0 to 3 for a row count other than 1 and 3.
        boolean result = true;
        if (mRecylerView.getLayoutManager() != null) {
            int postion = mRecylerView.getChildLayoutPosition(mRecylerView.getLayoutManager().getFocusedChild());
            Log.d(TAG, "managerLeftFocus,postion is:" + postion + "mSelectedPosition:" + mSelectedPosition);
            if (mVideoList == null) {
                return false;
            }
            if (mRows == 1) {
                if (mSelectedPosition == 0) {
                    return result;
                } else {
                    return false;
                }
            } else if (mRows == 3) {
                if (mSelectedPosition == 0 || mSelectedPosition == 1 || mSelectedPosition == 2) {
                    return result;
                } else {
                    return false;
                }
            } else {
                if (mSelectedPosition == 0 || mSelectedPosition == 1 || mSelectedPosition == 2
                        || mSelectedPosition == 3) {
                    return result;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * manager the key right focus.
     */
    private boolean managerRightKeyFocus() {
        // True when the selection is among the trailing positions of the list, counted back from
        // its end.
        boolean result = true;
        if (mRecylerView.getLayoutManager() != null) {
            int postion = mRecylerView.getChildLayoutPosition(mRecylerView.getLayoutManager().getFocusedChild());
            Log.d(TAG, "managerRightKeyFocus,postion is:" + postion + "mSelectedPosition:" + mSelectedPosition);
            if (mVideoList == null) {
                return false;
            }
            if (mRows == 1) {
                // One row: only the final video counts, e.g. position 6 of 7.
                if (mSelectedPosition == mVideoList.size() - 1) {
                    return result;
                } else {
                    return false;
                }
            } else if (mRows == 3) {
                if (mRows % 3 == 0) {
                    // For three rows the last three positions count; for 10 videos that is 7, 8
                    // and 9.
                    if (mSelectedPosition == mVideoList.size() - 1 || mSelectedPosition == mVideoList.size() - 2
                            || mSelectedPosition == mVideoList.size() - 3) {
                        return result;
                    } else {
                        return false;
                    }
                } else if (mRows % 3 == 1) {
                    if (mSelectedPosition == mVideoList.size() - 1) {
                        return result;
                    } else {
                        return false;
                    }
                } else {
                    if (mSelectedPosition == mVideoList.size() - 1 || mSelectedPosition == mVideoList.size() - 2) {
                        return result;
                    } else {
                        return false;
                    }
                }
            } else {
                // For other row counts the number of trailing positions checked follows mRows % 4.
                if (mRows % 4 == 0) {
                    if (mSelectedPosition == mVideoList.size() - 1 || mSelectedPosition == mVideoList.size() - 2
                            || mSelectedPosition == mVideoList.size() - 3 || mSelectedPosition == mVideoList.size() - 4) {
                        return result;
                    } else {
                        return false;
                    }
                } else if (mRows % 4 == 1) {
                    if (mSelectedPosition == mVideoList.size() - 1) {
                        return result;
                    } else {
                        return false;
                    }
                } else if (mRows % 4 == 2) {
                    if (mSelectedPosition == mVideoList.size() - 1 || mSelectedPosition == mVideoList.size() - 2) {
                        return result;
                    } else {
                        return false;
                    }
                } else {
                    if (mSelectedPosition == mVideoList.size() - 1 || mSelectedPosition == mVideoList.size() - 2
                            || mSelectedPosition == mVideoList.size() - 3) {
                        return result;
                    } else {
                        return false;
                    }
                }
            }
        }
        return false;
    }

    class CourseAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent leaves the view without layout params, so the fallback
            // below normally supplies them: wrap-content width and dimen_92 height.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyler_item_view_layout, null);
            ItemViewHolder itemViewHolder = new ItemViewHolder(view);
            itemViewHolder.itemView.setFocusable(true);
            itemViewHolder.itemView.setFocusableInTouchMode(true);
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new GridLayoutManager.LayoutParams(GridLayoutManager.LayoutParams.WRAP_CONTENT,
                        getResources().getDimensionPixelOffset(R.dimen.dimen_92));
            }
            // Left and right margins of dimen_10 separate neighbouring columns; rows get no
            // vertical margin.
            layoutParams.setMargins(getResources().getDimensionPixelOffset(R.dimen.dimen_10), 0,
                    getResources().getDimensionPixelOffset(R.dimen.dimen_10), 0);
            itemViewHolder.itemView.setLayoutParams(layoutParams);
            return itemViewHolder;
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {

            // Guards against a bind after the list was emptied; getItemCount normally prevents
            // this.
            if (mVideoList == null || mVideoList.size() <= 0) {
                return;
            }
            Videos video = mVideoList.get(position);
            if (video != null) {
                // Stored so the focus and click listeners, created once per holder, know which
                // video the holder currently shows.
                holder.mPosition = position;
                holder.mTextView.setText(video.getTitle());
                // The flag set by setPlayViewIconVisibleStatus decides the play icon.
                if (video.isPlaying()) {
                    holder.mPlayIconIv.setVisibility(View.VISIBLE);
                } else {
                    holder.mPlayIconIv.setVisibility(View.INVISIBLE);
                }

                if (mIsBuy) {
                    holder.mFreeIconIv.setVisibility(View.INVISIBLE);
                } else {
                    // Only the first play way is checked. The fee icon shows when its fee is 1 and
                    // feeSeconds is positive or -1; fee 1 with feeSeconds 0 hides it. With no play
                    // ways or a null first one, the icon keeps the visibility it had from its
                    // previous binding.
                    Play_ways[] ways = video.getPlay_ways();
                    if (ways != null && ways.length > 0) {
                        Play_ways way = ways[0];
                        if (way != null) {
                            int fee = way.getFee();
                            if (fee == 1 && (way.getFeeSeconds() > 0 || way.getFeeSeconds() == -1)) {
                                holder.mFreeIconIv.setVisibility(View.VISIBLE);
                            } else {
                                holder.mFreeIconIv.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            // A null list yields zero items, so the grid stays empty until setData gets a list.
            return mVideoList != null ? mVideoList.size() : 0;
        }

    }

    /**
     * Carries per-item focus styling and key routing; its listeners read the outer view's fields
     * when events arrive, so they see the current list, row count and mode.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements OnClickListener {
        TextView mTextView;
        ImageView mFreeIconIv;
        ImageView mPlayIconIv;
        LinearLayout mBgll;
        int mPosition;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.course_name_tv);
            mFreeIconIv = (ImageView) itemView.findViewById(R.id.free_icon_iv);
            mPlayIconIv = (ImageView) itemView.findViewById(R.id.play_icon_iv);
            mBgll = (LinearLayout) itemView.findViewById(R.id.bg_ll);
            itemView.setOnFocusChangeListener(new OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // Only the playing item has a visible play icon, so only it switches to
                        // the focused arrow.
                        if (mPlayIconIv.getVisibility() == View.VISIBLE) {
                            mPlayIconIv.setImageResource(R.drawable.arrow_play_focus);
                        }

                        // The only code that updates mSelectedPosition, so the manager methods see
                        // the last item that gained focus.
                        mSelectedPosition = mPosition;
                        mTextView.setTextColor(getContext().getResources().getColor(R.color.color_ffffffff));
                        mBgll.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.btn_focused));
                        Log.d(TAG, "DetailCourseSelectorView,ItemViewHolder,setOnFocusChangeListener,mSelectedPosition:"
                                + mPosition);
                    } else {
                        // The playing item shows the selected-but-unfocused arrow once focus
                        // leaves it.
                        if (mPlayIconIv.getVisibility() == View.VISIBLE) {
                            mPlayIconIv.setImageResource(R.drawable.arrow_play_selected);
                        }

                        mTextView.setTextColor(getContext().getResources().getColor(R.color.color_e6ffffff));
                        mBgll.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.btn_normal));
                    }
                }
            });

            itemView.setOnKeyListener(new OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    // Only presses are handled; ACTION_UP and other actions fall through to false.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {

                            // Outside activity mode the manager methods decide; in activity mode
                            // only the bottom row reacts to DOWN, and other rows let the default
                            // focus search move down.
                            if (!mIsActivity) {
                                return managerDownFocus();
                            } else {
                                int postion = mRecylerView.getChildLayoutPosition(mRecylerView.getLayoutManager().getFocusedChild());
                                Log.d(TAG, "onKey ===>postion:" + postion);
                                // Position % mRows == mRows - 1 is the bottom row. From
                                // there DOWN leaves the grid and focus goes to the related media.
                                int num = postion % mRows;
                                if (num == mRows - 1) {
                                    // The listener's return value becomes onKey's result, so the
                                    // listener decides whether DOWN is consumed.
                                    return mListener.focus2RelativeMedias();
                                }
                            }

                        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                            // In activity mode UP is not handled here, so focus may leave the grid
                            // upward.
                            if (!mIsActivity) {
                                return managerUpFocus();
                            }
                        }else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                            // Layout positions below mRows form the first column; LEFT there
                            // shakes the item but still returns false, so the event continues to
                            // other handlers.
                            if ( (getLayoutPosition())  <mRows) {
                                Utils.beginShakeHorAnimaiton(itemView);
                            }

                        }  else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            // RIGHT is consumed only in the last column, where manageRightKey also
                            // shakes the item.
                            return manageRightKey(itemView);

                        }
                    }
                    return false;
                }
            });
            itemView.setOnClickListener(this);
        }

        private boolean manageRightKey(View itemView) {
            boolean result=true;
            int count= mCourseAdapter.getItemCount();
            // count % mRows is the number of items in a partly filled last column. Example: 10
            // videos in 3 rows give 1, so only position 9 is in the last column; 9 videos give 0,
            // so the full last column 6, 7, 8 starts at count - mRows.
            int colPosition=count % mRows;
            if ( colPosition!= 0 ) {
                if (getLayoutPosition() >=  count-colPosition) {
                    Utils.beginShakeHorAnimaiton(itemView);
                    // Consuming the key stops focus from leaving the grid to the right.
                    return result;

                }
            } else {
                if (getLayoutPosition() >= count-mRows) {
                    Utils.beginShakeHorAnimaiton(itemView);
                    return result;
                }
            }
            return false;
        }

        @Override
        public void onClick(View v) {
            if (mPosition < 0) {
                return;
            }
            // Bounds are checked again because the list may have been replaced after this holder
            // was bound.
            if (mVideoList != null && mVideoList.size() > 0 && mPosition < mVideoList.size()) {
                if (mListener != null) {

                    Log.d(TAG, "onclick onclick, position:" + mPosition + "       mIndex:" + mIndex + "  mIsActivity:"
                            + mIsActivity);

                    // The whole list and the index are passed rather than a single video, together
                    // with the mode flag.
                    mListener.onItemClick(v, mVideoList, mPosition, mIsActivity);
                } else {
                    Log.w(TAG, "IDetailPageListener is null");
                }
            }
        }

    }

}
