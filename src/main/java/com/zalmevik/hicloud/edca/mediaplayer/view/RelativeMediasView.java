/*
 * Shows a horizontal grid of related-media posters on a detail page, in one row or two depending
 * on list size. setData stores the shared list and picks the grid shape, and the inner adapter
 * binds names and images from that list. View holders record the focused position in
 * mLastFocusPos, which canRequestFocus later uses to put focus back. Up and down keys ask the
 * listener to scroll the page, while each item's key listener consumes left and right at the list
 * edges and shakes the item. Clicking an item starts DetailPlayActivity with the entity id and
 * logging extras.
 */
package com.zalmevik.hicloud.edca.mediaplayer.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.mediaplayer.activity.DetailPlayActivity;
import com.zalmevik.hicloud.edca.mediaplayer.interfaces.IDetailPageListener;
import com.zalmevik.sdk.domain.DetailsPage;
import com.zalmevik.tvui.utils.Utils;

import java.util.List;

/**
 * Description: 详情页，相关推荐view
 */
public class RelativeMediasView extends FrameLayout {
    private Context mContext;
    private RelativeMediaRecylerView mRecylerView;
    private List<DetailsPage.RelatedMediaEntity> mResourcesEntities;
    private ItemAdapter mRelativeAdapter;
    private IDetailPageListener mListener;
    private GridLayoutManager mGridLayoutManager;
    /**
     * Grid row count, 1 or 2, set by initUI and setData and read by every key handler to find
     * edges and choose the scroll target.
     */
    private int mRows;
    private final String TAG = RelativeMediasView.class.getSimpleName();
    /**
     * Adapter position of the most recently focused item, written in onFocusChange and read by
     * canRequestFocus and the DOWN shake check; it starts at 0.
     */
    private int mLastFocusPos;
    /**
     * Sent as the algid extra on click, where null or empty becomes "-1".
     */
    private String mAlgid;

    public RelativeMediasView(Context context) {
        super(context);
        initUI(context);
    }

    public RelativeMediasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public void setmAlgid(String algid) {
        this.mAlgid = algid;
    }

    /**
     * On DOWN release it passes the row count (1 or 2) to scrollUI. On UP press it passes 0,
     * except in two-row mode when the focused item is in the bottom row. The event always goes on
     * to the normal dispatch, so it is never consumed here.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.d(TAG, "dispatchKeyEvent " + " event.getKeyCode()：" + event.getKeyCode());
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (mListener != null) {
                    if (mRows == 1) {
                        mListener.scrollUI(1);
                    } else if (mRows == 2) {
                        mListener.scrollUI(2);
                    }
                }
            }
        } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && mListener != null) {
                // The position is read on the UP press, before focus moves. In two rows the grid
                // fills each column top to bottom, so even positions are the top row: position 4
                // is top and 5 is bottom.
                int lastFocuPos = mRecylerView.getChildLayoutPosition(mRecylerView.getLayoutManager().getFocusedChild());
                if (mRows == 2) {
                    if (lastFocuPos % 2 == 0) {
                        mListener.scrollUI(0);
                    }
                } else {
                    mListener.scrollUI(0);
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void setIDetailPageListener(IDetailPageListener listener) {
        mListener = listener;
    }


    /**
     * Stores the list reference and chooses the grid shape. Ten or more items give two rows, so 12
     * items fill six columns, and fewer give one row. A null or empty list is still stored, but it
     * causes no new layout manager and no adapter notification.
     */
    public void setData(List<DetailsPage.RelatedMediaEntity> list) {
        this.mResourcesEntities = list;
        if (mResourcesEntities != null && mResourcesEntities.size() > 0) {
            if (mResourcesEntities.size() >= 10) {
                mGridLayoutManager = new GridLayoutManager(mContext, 2, GridLayoutManager.HORIZONTAL, false);
                mRows = 2;
                mRecylerView.setLayoutManager(mGridLayoutManager);
            } else {
                mGridLayoutManager = new GridLayoutManager(mContext, 1, GridLayoutManager.HORIZONTAL, false);
                mRows = 1;
                mRecylerView.setLayoutManager(mGridLayoutManager);
            }
            mRelativeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Moves focus into the list and reports whether it could. It first tries the last focused item
     * if that view is laid out, then the first attached child, and returns false only when neither
     * exists or the grid is not set up.
     */
    public boolean canRequestFocus() {
        if (mRecylerView != null && mGridLayoutManager != null) {
            View lastFocusView = mGridLayoutManager.findViewByPosition(mLastFocusPos);
            if (lastFocusView != null) {
                lastFocusView.requestFocus();
            } else {
                if (mRecylerView.getChildAt(0) != null) {
                    mRecylerView.getChildAt(0).requestFocus();
                } else {

                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Inflates the layout into this view and starts in one-row mode with an empty adapter, so key
     * handling has a layout manager before any setData call.
     */
    private void initUI(Context context) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.detail_relative_view_layout, this);
        mRecylerView = (RelativeMediaRecylerView) view.findViewById(R.id.relative_recyler_view);

        mGridLayoutManager = new GridLayoutManager(mContext, 1, GridLayoutManager.HORIZONTAL, false);
        mRecylerView.setLayoutManager(mGridLayoutManager);
        mRelativeAdapter = new ItemAdapter();
        mRecylerView.setAdapter(mRelativeAdapter);

        mRecylerView.setItemDecoration(1);
        mRows = 1;

    }

    /**
     * Consumes RIGHT and shakes the item when it is in the last column, so focus does not leave
     * the list. With two rows, the last column holds the last one or two positions, e.g. 8 and 9
     * for 10 items.
     */
    private boolean managerRightKeyStatus() {
        if (mRecylerView.getLayoutManager() != null) {
            int focusPos = mRecylerView.getChildLayoutPosition(mRecylerView.getLayoutManager().getFocusedChild());
            View view = mRecylerView.getFocusedChild();
            if (mResourcesEntities != null) {
                if (mRows == 1) {
                    if (focusPos == mResourcesEntities.size() - 1) {
                        Utils.beginShakeHorAnimaiton(view);
                        return true;
                    }
                } else if (mRows == 2) {
                    // Integer division gives the column index. With 11 items the last column is
                    // (11 - 1) / 2 = 5, and it holds only position 10.
                    if (focusPos / 2 == (mResourcesEntities.size() - 1) / 2) {
                        Utils.beginShakeHorAnimaiton(view);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Consumes LEFT and shakes the item when it is in the first column: position 0 in one row, or
     * positions 0 and 1 in two rows. Otherwise it returns false so the normal focus search moves
     * left.
     */
    private boolean managerLeftKeyStatus() {
        if (mRecylerView.getLayoutManager() != null) {
            int focusPos = mRecylerView.getChildLayoutPosition(mRecylerView.getLayoutManager().getFocusedChild());
            View view = mRecylerView.getFocusedChild();
            if (mRows == 1) {
                if (focusPos == 0) {
                    Utils.beginShakeHorAnimaiton(view);
                    return true;
                }
            } else if (mRows == 2) {
                if (focusPos == 0 || focusPos == 1) {
                    Utils.beginShakeHorAnimaiton(view);
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Reads items straight from the outer view's list, so the count and contents follow whatever
     * setData last stored.
     */
    class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.play_detail_recycle_adapter, null);
            ItemViewHolder itemViewHolder = new ItemViewHolder(view);
            itemViewHolder.itemView.setFocusable(true);
            itemViewHolder.itemView.setFocusableInTouchMode(true);
            // Inflating with a null parent leaves the root without layout params, so the fallback
            // below supplies wrap-content ones of the grid's type.
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new GridLayoutManager.LayoutParams(GridLayoutManager.LayoutParams.WRAP_CONTENT, GridLayoutManager.LayoutParams.WRAP_CONTENT);
            }

            itemViewHolder.itemView.setLayoutParams(layoutParams);

            return itemViewHolder;
        }

        /**
         * Gives position 0 its own view type so it gets separate holders, though
         * onCreateViewHolder builds the same layout for both types.
         */
        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 0 : 1;
        }

        @Override
        public void onBindViewHolder(final ItemViewHolder itemViewHolder, final int position) {
            // Positions outside the list and null entries are skipped, which leaves the holder's
            // text, image and mPosition unchanged.
            if (position >= 0 && mResourcesEntities != null && position < mResourcesEntities.size()) {
                final DetailsPage.RelatedMediaEntity entry = mResourcesEntities.get(position);
                if (entry != null) {
                    // The bound position is kept for this holder's click and focus handlers.
                    itemViewHolder.mPosition = position;
                    itemViewHolder.mDescTv.setText(entry.getName());
                    BaseApplication.loadImage(mContext, itemViewHolder.mPosterIv,
                            entry.getIcon_url_new(),R.drawable.default_netwoeking,R.drawable.default_netwoeking);
                }
            }
        }

        @Override
        public int getItemCount() {
            return mResourcesEntities != null ? mResourcesEntities.size():0;
        }
    }

    /**
     * Each item handles its own focus highlight, click launch and edge keys, using the outer
     * view's mRows, mLastFocusPos and list.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnFocusChangeListener, View.OnClickListener {
        ImageView mPosterIv;
        TextView mDescTv;
        FrameLayout mPosterBg;
        private int mPosition;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mPosterIv = (ImageView) itemView.findViewById(R.id.iv_icon);
            mDescTv = (TextView) itemView.findViewById(R.id.tv_desp_2);
            mPosterBg = (FrameLayout) itemView.findViewById(R.id.re_poster_bg_fl);
            mPosterBg.setBackgroundDrawable(null);
            itemView.setOnFocusChangeListener(this);
            itemView.setOnClickListener(this);

            // Only key presses are handled. Returning false lets the RecyclerView still move
            // focus, except when an edge check consumes LEFT or RIGHT.
            itemView.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        int keyCodeValue = event.getKeyCode();
                        if (keyCodeValue == KeyEvent.KEYCODE_DPAD_LEFT) {
                            return managerLeftKeyStatus();
                        } else if (keyCodeValue == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            return managerRightKeyStatus();
                        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                            // DOWN shakes the item in one-row mode, or in two rows when the last
                            // focused position is odd (the bottom row, such as position 7). The
                            // press itself is not consumed.
                            View view = mRecylerView.getFocusedChild();
                            if (mRows == 1) {
                                Utils.beginShakeVerAnimation(view);
                            } else if (mLastFocusPos % mRows == 1) {
                                Utils.beginShakeVerAnimation(view);
                            }
                        }
                    }
                    return false;
                }
            });
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Records the layout position for restoring focus later and passes the bound position
            // to the recycler view.
            if (hasFocus) {
                mLastFocusPos = mRecylerView.getChildLayoutPosition(v);
                mRecylerView.setItemOnFocusPosition(mPosition);
                mPosterBg.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.focus_back_new));
            } else {
                mPosterBg.setBackgroundDrawable(null);
            }

            Utils.mkTextMarqueeRepeat(mDescTv, hasFocus);

            mDescTv.setTextColor(getResources().getColor(
                    hasFocus ? R.color.color_ffffffff : R.color.color_e6ffffff));

            // Focused items grow to 115% over 250 ms and return to normal size when focus leaves.
            ViewCompat.animate(v).scaleX(hasFocus ? 1.15f : 1.0f)
                    .scaleY(hasFocus ? 1.15f : 1.0f).setInterpolator(new AccelerateDecelerateInterpolator())
                    .setDuration(250).start();
        }

        @Override
        public void onClick(View v) {
            if (mResourcesEntities != null && mPosition >= 0 && mPosition < mResourcesEntities.size()){
                DetailsPage.RelatedMediaEntity entry = mResourcesEntities.get(mPosition);
                // NEW_TASK lets startActivity work even when this view's context is not an
                // activity.
                Intent intent = new Intent(getContext(), DetailPlayActivity.class);

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("typeCode", 1002);
                // The id is turned into a string by concatenation, and the source media id comes
                // from DetailPlayActivity's static field.
                intent.putExtra("mediaId", "" + entry.getId());
                intent.putExtra("srceventcode","207000");
                intent.putExtra("srcmediaid",DetailPlayActivity.mMediaId);
                intent.putExtra("original","1");
                intent.putExtra("algid",TextUtils.isEmpty(mAlgid)?"-1":mAlgid);

                // srcoriginal is added only when the activity's static log map exists and holds a
                // non-empty "original" entry.
                String srcoriginal = "";
                if (DetailPlayActivity.sLogMap != null) {
                    srcoriginal = DetailPlayActivity.sLogMap.get("original");
                }
                if (!TextUtils.isEmpty(srcoriginal)) {
                    intent.putExtra("srcoriginal", srcoriginal);
                }
                getContext().startActivity(intent);
            }
        }
    }
}
