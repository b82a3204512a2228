/*
 * Shows one category as a row with a title, an item count and a horizontal list of that category's
 * entries, steered by the D-pad. A row is filled either by the four-argument constructor or by
 * initData, and both end in initView, which binds the adapter and listeners and restores any saved
 * selection from Utils.storedPositions. When an item gets focus, onItemSelected shrinks the
 * previously enlarged item (hideDesp), enlarges the new one (showSelectedItem) and scrolls it
 * toward screen centre. The key listener saves the row's selection before vertical moves and stops
 * focus at the first row, the last row and the list's left end. changeMainBgHandler receives
 * messages with codes 1000 and 1001, and lastSelectedView links the enlarge and shrink animations.
 */
package com.zalmevik.tvui.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.R;
import com.zalmevik.sdk.domain.CategoryInfo;
import com.zalmevik.tvui.adapter.CategoryHorizontalListAdapter;
import com.zalmevik.tvui.bean.HorizontalPosition;
import com.zalmevik.tvui.listeners.OnHorizontalItemClickListener;
import com.zalmevik.tvui.utils.Utils;

import it.sephiroth.android.library.widget.AbsHListView;
import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.List;

public class CategoryVerticalItemView extends FrameLayout {

    public static final String TAG = "VerticalItemView";
    /**
     * The category shown by this row; initView and showSelectedItem read its name, count and data
     * list, so it must be set before initView runs.
     */
    private CategoryInfo.ChannelCategorysDatasEntity verticalItem;
    private TextView titleTv;
    private TextView cursorTv;
    private HListView horizontalListView;
    /**
     * List中当前选中的垂直项的序列号
     */
    private int verticalSelectedPosition;
    /**
     * Number of rows in the category list, used by the key listener to detect the last row (index
     * verticalItemSize - 1).
     */
    private int verticalItemSize;
    private boolean isListSelected;
    /**
     * Click listener handed to the list in initView; initData replaces it with a wrapper that adds
     * the row index.
     */
    private AdapterView.OnItemClickListener onHorizontalItemClickListener;
    private Handler changeMainBgHandler;

    private CategoryHorizontalListAdapter adapter;
    private Context context;
    /**
     * Set to false while the end-of-list bounce runs and back to true 500 ms later, so holding
     * RIGHT at the last item does not restart the bounce on every key repeat.
     */
    private boolean horizontalShotable = true;


    /**
     * Only inflates the layout; verticalItem and context are still unset, so initData must run
     * before anything that calls initView.
     */
    public CategoryVerticalItemView(Context context) {
        super(context);
        initUI(context);
    }

    /**
     * Like the one-argument constructor, but also adds invisible width-only header and footer
     * views that pad the list's ends. They are added with isSelectable false, so adapter position
     * 0 is never selected and the first data item sits at position 1.
     */
    public CategoryVerticalItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
        View headView = new View(context);
        AbsHListView.LayoutParams params = new AbsHListView.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.horizontal_list_header_width), 1);
        headView.setLayoutParams(params);
        horizontalListView.addHeaderView(headView, null, false);
        View footView = new View(context);
        AbsHListView.LayoutParams params1 = new AbsHListView.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.horizontal_list_footer_width), 1);
        footView.setLayoutParams(params1);
        horizontalListView.addFooterView(footView, null, false);
    }

    /**
     * context must be assigned before initView, which passes it to the adapter. No header or
     * footer is added here, so getHeaderViewsCount() is 0 for rows built this way.
     */
    public CategoryVerticalItemView(Context context,
                                    CategoryInfo.ChannelCategorysDatasEntity verticalItem, AdapterView.OnItemClickListener onHorizontalItemClickListener, Handler changeMainBgHandler) {
        super(context);

        this.context = context;
        this.onHorizontalItemClickListener = onHorizontalItemClickListener;
        this.changeMainBgHandler = changeMainBgHandler;
        this.verticalItem = verticalItem;
        initUI(context);
        initView();
    }

    private void initUI(Context context) {
        // Inflates into this FrameLayout itself, so the three lookups below search the inflated
        // layout.
        View view = LayoutInflater.from(context).inflate(R.layout.category_vertical_item_view, this);
        titleTv = (TextView) view.findViewById(R.id.tv_title);
        cursorTv = (TextView) view.findViewById(R.id.tv_cursor);
        horizontalListView = (HListView) view.findViewById(R.id.hlv_content);
    }

    /**
     * Binds the current verticalItem to the list. Calling it again replaces the adapter and
     * listeners, and the stored selection for verticalSelectedPosition is re-applied, so that
     * index must already be set.
     */
    public void initView() {
        titleTv.setText(verticalItem.getName());
        adapter = new CategoryHorizontalListAdapter(context, verticalItem);
        // Scales the divider dimension by Utils.DENSITY / 1.5 and truncates: a 6 px dimension
        // gives 6 px at density 1.5 and 8 px at density 2.0.
        horizontalListView.setDividerWidth((int) (1.0f * getResources().getDimensionPixelOffset(R.dimen.horizontal_list_divider_width) * Utils.DENSITY / 1.5f));
        horizontalListView.setAdapter(adapter);
        horizontalListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Shrinks the item enlarged earlier before any new one is enlarged, so at most one
                // item stays scaled up.
                if (lastSelectedView != null) {
                    hideDesp();
                }
                // Selection can change without focus, for example when the adapter is replaced or
                // the selection is restored, and then the item is neither enlarged nor scrolled.
                if (horizontalListView.hasFocus()) {
                    showSelectedItem();
                    cursorTv.setText("共" + verticalItem.getCount() + "个");
                    scrollHorizontalListView();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        horizontalListView.setOnItemClickListener(onHorizontalItemClickListener);
        horizontalListView.setOnKeyListener(horizontalListOnKeyListener);

        HorizontalPosition storedPosition;
        // Positions are stored per row index by the key listener and storePosition. The saved left
        // edge (plus 20) puts the item back near where it was on screen when the user left the
        // row.
        if (Utils.storedPositions.containsKey(verticalSelectedPosition)) {
            storedPosition = Utils.storedPositions.get(verticalSelectedPosition);
        } else {
            storedPosition = null;
        }
        if (storedPosition != null) {
            horizontalListView.setSelectionFromLeft(storedPosition.getPosition(), storedPosition.getLeft() + 20);
        }
    }

    /**
     * Moves the list so the selected item's centre lines up with the screen centre. With
     * SCREEN_WIDTH 1920 the target is 960; an item spanning 1000–1300 has centre 1150, so the list
     * scrolls by 190 px over 250 ms and the content moves left.
     */
    private void scrollHorizontalListView() {
        View currentSelectionView = horizontalListView.getSelectedView();
        if (currentSelectionView != null) {
            int centerPointX = Utils.SCREEN_WIDTH / 2;
            Rect currentSelectionViewRect = new Rect();
            currentSelectionView.getGlobalVisibleRect(currentSelectionViewRect);

            int currentLeft = currentSelectionViewRect.left;
            int currentRight = currentSelectionViewRect.right;
            int viewCenter = (currentLeft + currentRight) / 2;
            if (viewCenter != centerPointX) {
                horizontalListView.smoothScrollBy(viewCenter - centerPointX, 250, false);
            }
        }
    }

    /**
     * Switches the row between focused styling (focus colours, count text, full alpha, enlarged
     * item) and normal styling (shrunk item, empty count, alpha 0.65). If the text views are
     * missing, only a log line is written.
     */
    public void setItemAsCurrent(boolean isCurrent) {
        if (null != titleTv && null != cursorTv) {
            if (isCurrent) {
                titleTv.setTextColor(getResources().getColor(R.color.title_txt_color_focus));
                titleTv.setShadowLayer(2, 0, 1, getResources().getColor(R.color.title_txt_shadow_color_focus));
                cursorTv.setTextColor(getResources().getColor(R.color.title_txt_color_focus));
                cursorTv.setShadowLayer(2, 0, 1, getResources().getColor(R.color.title_txt_shadow_color_focus));
                cursorTv.setText("共" + verticalItem.getCount() + "个");
                setAlpha(1.0f);
                showSelectedItem();
            } else {
                hideDesp();
                titleTv.setTextColor(getResources().getColor(R.color.title_txt_color_normal));
                titleTv.setShadowLayer(2, 0, 1, getResources().getColor(R.color.title_txt_shadow_color_normal));
                cursorTv.setTextColor(getResources().getColor(R.color.title_txt_color_normal));
                cursorTv.setShadowLayer(2, 0, 1, getResources().getColor(R.color.title_txt_shadow_color_normal));
                cursorTv.setText("");
                setAlpha(0.65f);
            }
        } else {
            Log.i(TAG, "text view is null.");
        }
    }

    public void showSelectedItem() {
        // Remembers the enlarged view so that the next hideDesp call shrinks this exact view, even
        // after the selection has moved on.
        lastSelectedView = horizontalListView.getSelectedView();
        final View selectedView = lastSelectedView;
        if (lastSelectedView != null) {
            ViewCompat.animate(selectedView).scaleX(1.15f).scaleY(1.15f).setInterpolator(new AccelerateDecelerateInterpolator()).setListener(new ViewPropertyAnimatorListener() {
                @Override
                public void onAnimationStart(View arg0) {
                    selectedView.findViewById(R.id.hiv_content).findViewById(R.id.ll_desp).setBackgroundResource(R.color.item_bg);
                }

                @Override
                public void onAnimationEnd(View arg0) {

                    selectedView.findViewById(R.id.hiv_content).findViewById(R.id.ll_desp).setBackgroundResource(R.color.item_bg);
                }

                @Override
                public void onAnimationCancel(View arg0) {

                }
            }).setDuration(250).start();

            // Dropping any pending 1001 message before queueing a new one with a 500 ms delay
            // means that only an item that stays selected for half a second reaches the handler.
            // Fast scrolling therefore sends one message, not one per item.
            changeMainBgHandler.removeMessages(1001);
            Message msg = new Message();
            msg.what = 1001;
            // arg1 carries the raw adapter position, header included, while obj carries the icon
            // URL of the matching data entry.
            msg.arg1 = horizontalListView.getSelectedItemPosition();
            // Adapter position 0 is the header view added in the AttributeSet constructor, so data
            // index is the selected position minus the header count, which is 0 for other
            // constructors.
            msg.obj = (((CategoryInfo.ChannelCategorysDatasEntity.DataEntity) verticalItem.getData().get(horizontalListView.getSelectedItemPosition() - horizontalListView.getHeaderViewsCount())).getIconUrl());
            changeMainBgHandler.sendMessageDelayed(msg, 500);
        }
    }

    /**
     * Scales the remembered view back to normal over 250 ms and clears its description background
     * only when the animation ends. lastSelectedView is not cleared, so a repeated call animates
     * the same view again.
     */
    public void hideDesp() {
        if (lastSelectedView != null) {
            final View unSelectedView = lastSelectedView;
            ViewCompat.animate(unSelectedView).scaleX(1.0f).scaleY(1.0f).setInterpolator(new DecelerateInterpolator()).setListener(new ViewPropertyAnimatorListener() {
                @Override
                public void onAnimationStart(View arg0) {

                }

                @Override
                public void onAnimationEnd(View arg0) {
                    unSelectedView.findViewById(R.id.hiv_content).findViewById(R.id.ll_desp).setBackgroundResource(R.color.transparent);
                }

                @Override
                public void onAnimationCancel(View arg0) {

                }
            }).setDuration(250).start();
        }
    }

    private void showDespLl(boolean show) {
        if (lastSelectedView.findViewById(R.id.ll_desp) == null) {
            return;
        }
        CategoryInfo.ChannelCategorysDatasEntity.DataEntity selectedItem;
        if (verticalItem.getData().size() > 0 && horizontalListView.getSelectedItemPosition() > 0)
            selectedItem = (CategoryInfo.ChannelCategorysDatasEntity.DataEntity) verticalItem.getData().get(horizontalListView.getSelectedItemPosition() - 1);
        else
            selectedItem = null;
        if (show && selectedItem != null && selectedItem.getTypeCode() != 9005) {
        }
    }

    /**
     * Fills a row reused from a list of categories, with projectIndex as this row's index. The
     * wrapped listener passes the row index and subtracts one from the adapter position to skip
     * the header, so a click on adapter position 3 reports data index 2.
     */
    public void initData(List<CategoryInfo.ChannelCategorysDatasEntity> categorys, final int projectIndex,
                         final OnHorizontalItemClickListener onHorizontalItemClickListener, Handler changeMainBgHandler, boolean isListSelected) {
        this.context = getContext();
        this.changeMainBgHandler = changeMainBgHandler;
        this.onHorizontalItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onHorizontalItemClickListener.onItemClick(parent, view, projectIndex, position - 1);
            }
        };

        // These fields must be set before initView, which uses verticalSelectedPosition to look up
        // the saved horizontal position.
        verticalItem = categorys.get(projectIndex);
        verticalSelectedPosition = projectIndex;
        verticalItemSize = categorys.size();
        this.isListSelected = isListSelected;
        initView();
    }

    /**
     * Rebinds the row to another category without calling initView. The existing listeners stay in
     * place and no saved position is restored, and the bounce gate is reset in case a bounce's 500
     * ms timer was still running.
     */
    public void updateData(List<CategoryInfo.ChannelCategorysDatasEntity> categorys, final int projectIndex) {
        verticalItem = categorys.get(projectIndex);
        verticalSelectedPosition = projectIndex;
        verticalItemSize = categorys.size();
        horizontalShotable = true;
        titleTv.setText(verticalItem.getName());
        adapter = new CategoryHorizontalListAdapter(context, verticalItem);
        horizontalListView.setAdapter(adapter);
        // Waits 50 ms after the new adapter is set before reading the selected view.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (horizontalListView.hasFocus()) {
                    showSelectedItem();
                }
            }
        }, 50);
    }

    /**
     * Acts only on ACTION_DOWN. Returning true consumes the key so focus stays put, while
     * returning false lets the list and parent views handle navigation as usual.
     */
    private View.OnKeyListener horizontalListOnKeyListener = new OnKeyListener() {

        @Override
        public boolean onKey(View arg0, int keyCode, KeyEvent event) {

            if (KeyEvent.ACTION_UP != event.getAction()) {
                if (KeyEvent.ACTION_DOWN == event.getAction()) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        Rect r = new Rect();
                        if (horizontalListView.getSelectedView() != null) {
                            horizontalListView.getSelectedView().getGlobalVisibleRect(r);
                            // Saves the selection before focus leaves the row, so that initView
                            // can restore it when this row is shown again.
                            Utils.storedPositions.put(verticalSelectedPosition, new HorizontalPosition(horizontalListView.getSelectedItemPosition(), r.left));
                        }
                        // On the last row DOWN is consumed and the item stays enlarged; otherwise
                        // the item is shrunk and focus moves to the next row.
                        if (verticalSelectedPosition == verticalItemSize - 1)
                            return true;
                        hideDesp();
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        Rect r = new Rect();
                        if (horizontalListView.getSelectedView() != null) {
                            horizontalListView.getSelectedView().getGlobalVisibleRect(r);
                            Utils.storedPositions.put(verticalSelectedPosition, new HorizontalPosition(horizontalListView.getSelectedItemPosition(), r.left));
                            // UP is consumed on the first row only when a selected view exists;
                            // with no selected view the key falls through.
                            if (verticalSelectedPosition == 0)
                                return true;
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        // Position 1 is the first data item because the header occupies position
                        // 0. Pressing LEFT there sends message 1000 to the handler and consumes
                        // the key instead of moving into the header.
                        if (horizontalListView.getSelectedItemPosition() == 1) {
                            changeMainBgHandler.sendEmptyMessage(1000);
                            return true;
                        } else {
                            hideDesp();
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // With one header, the last data item's adapter position equals the data
                        // size: for 5 items the positions are 1–5, so position 5 is the end.
                        if (horizontalListView.getSelectedItemPosition() != verticalItem.getData().size()) {
                            hideDesp();
                        } else {
                            if (horizontalShotable) {
                                // At the end of the list, the list is nudged 30 px left and back
                                // over two 100 ms animations as a bounce. The key still returns
                                // false.
                                ViewPropertyAnimatorCompat animator = ViewCompat.animate(horizontalListView).translationX(-30).setInterpolator(new AccelerateDecelerateInterpolator()).setListener(new ViewPropertyAnimatorListener() {
                                    @Override
                                    public void onAnimationStart(View arg0) {

                                    }

                                    @Override
                                    public void onAnimationEnd(View arg0) {
                                        ViewPropertyAnimatorCompat animator = ViewCompat.animate(horizontalListView).translationX(0).setInterpolator(new AccelerateDecelerateInterpolator()).setListener(new ViewPropertyAnimatorListener() {
                                            @Override
                                            public void onAnimationStart(View arg0) {

                                            }

                                            @Override
                                            public void onAnimationEnd(View arg0) {
                                                arg0.clearAnimation();
                                            }

                                            @Override
                                            public void onAnimationCancel(View arg0) {

                                            }
                                        }).setDuration(100);

                                        animator.start();
                                    }

                                    @Override
                                    public void onAnimationCancel(View arg0) {

                                    }
                                }).setDuration(100);
                                animator.start();
                                horizontalShotable = false;
                                // A background thread sleeps 500 ms and then re-enables the
                                // bounce, so at most one bounce starts in each half-second.
                                new Thread() {

                                    @Override
                                    public void run() {
                                        try {
                                            Thread.sleep(500);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        horizontalShotable = true;
                                    }

                                }.start();
                            }

                        }
                    }

                }
            }
            return false;
        }
    };
    /**
     * The item view last enlarged by showSelectedItem; null until the first selection. hideDesp
     * and onItemSelected use it to shrink that view.
     */
    private View lastSelectedView;

    /**
     * Saves the current selection and its on-screen left edge under this row's index, the same
     * record the key listener writes before vertical moves, for callers that move focus away by
     * other means.
     */
    public void storePosition() {
        Rect r = new Rect();
        if (horizontalListView.getSelectedView() != null) {
            horizontalListView.getSelectedView().getGlobalVisibleRect(r);
            Utils.storedPositions.put(verticalSelectedPosition, new HorizontalPosition(horizontalListView.getSelectedItemPosition(), r.left));
        }
    }
}
