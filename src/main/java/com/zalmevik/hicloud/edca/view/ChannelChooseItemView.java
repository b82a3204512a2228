/*
 * Provides a D-pad driven channel picker for one figure. A fixed highlight bar sits behind a
 * ListView padded with two empty header rows and two footer rows. Each newly selected row is
 * scrolled to line up with the bar, and rows within two places of it get graded text sizes,
 * colours and check icons. Clicking a row toggles its channel in two static lists shared by every
 * instance, capped at six entries, and mirrors the result onto ChooseChannelDialog's static next
 * button, title image, line image and recycler view. setChooseItemCell must be called before the
 * list shows anything, since the adapter reports zero rows while no figure is set; the Glide
 * targets and SpacesItemDecoration below support showing icons and spacing horizontal items.
 */
package com.zalmevik.hicloud.edca.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SquaringDrawable;
import com.bumptech.glide.request.target.ViewTarget;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.adapter.ChoosenItemAdapter;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.hicloud.edca.view.recyclerview.HorRecyclerView;
import com.zalmevik.tvui.newhome.view.tabview.Channel;
import com.zalmevik.tvui.newhome.view.tabview.Figure;
import com.zalmevik.tvui.view.HeaderView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChannelChooseItemView extends LinearLayout {
    private static final String TAG = ChannelChooseItemView.class.getSimpleName();

    /**
     * Highlight bar placed at the dimen_176 top margin behind the list; selected rows are scrolled
     * so their top meets its top, and setAsCurrent shows or hides it.
     */
    private ImageView selectedImg;

    /**
     * Length in milliseconds of the smooth scroll that brings a selected row under selectedImg.
     */
    private int DURATION = 100;

    private ListView roleSettingLv;

    private String mSelectedValueId;

    /**
     * Holds a channel-list index, that is the ListView position minus the two header rows;
     * setChooseItemCell adds the 2 back when restoring the scroll.
     */
    private int mSelectedPosition;// 用于记录选中的position
    private RoleAdapter mAdapter;
    private Figure mRoleValues;

    /**
     * Latest value passed to setAsCurrent; the delayed runnable there reads it again when it runs
     * rather than capturing the argument.
     */
    private boolean isSelected;
    /**
     * When true the adapter shows a single row with the figure name and check icons stay hidden.
     */
    private boolean isTitle;

    private View mLastSelectedView;

    private HorRecyclerView mRecyclerView;
    private SpacesItemDecoration mItemDecoration;
    private ChoosenItemAdapter mChoosenItemAdapter;
    /**
     * Both lists are static, so every instance shares one selection. mChannelList holds the chosen
     * channels and mSelectedList their ids, which getSelectedList sorts.
     */
    private static List<Channel> mChannelList = new ArrayList<Channel>();
    private static List<Integer> mSelectedList = new ArrayList<Integer>();
    private int j = 0;
    private int i = 0;

    public ChannelChooseItemView(Context context) {
        this(context, null);
    }

    /**
     * initView must run first because it creates roleSettingLv, and it adds the header and footer
     * rows before setAdapter is called here, which ListView requires on older platform versions.
     */
    public ChannelChooseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        initView(context);
        mAdapter = new RoleAdapter();
        roleSettingLv.setAdapter(mAdapter);
    }

    /**
     * Swaps in a new figure and redraws; the static selection lists are kept, so channels chosen
     * earlier stay checked wherever their ids reappear in this figure.
     */
    public void setChooseItemCell(Figure roleCell, boolean isTitle) {
        this.isTitle = isTitle;
        mRoleValues = roleCell;
        mAdapter.notifyDataSetChanged();
        // Positions the selected channel's row (mSelectedPosition plus the two headers) at the
        // dimen_176 offset, the same top margin selectedImg uses, so the list lines up with the
        // highlight bar when a new figure is shown.
        roleSettingLv.setSelectionFromTop(mSelectedPosition + 2,
                getResources().getDimensionPixelOffset(R.dimen.dimen_176));
    }

    public ListView getRoleSettingLv() {
        return roleSettingLv;
    }

    /**
     * The bar is added to the FrameLayout before the list, so the list draws over it; header and
     * footer rows use the bar's dimen_84 height.
     */
    private void initView(Context context) {
        FrameLayout mFrameLayout = new FrameLayout(context);
        LayoutParams mParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mParams.weight = 1;
        mFrameLayout.setLayoutParams(mParams);
        addView(mFrameLayout);

        selectedImg = new ImageView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.dimen_84));
        params.topMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_176);
        selectedImg.setLayoutParams(params);
        selectedImg.setBackgroundResource(R.drawable.btn_normal);
        selectedImg.setVisibility(View.VISIBLE);
        mFrameLayout.addView(selectedImg);

        roleSettingLv = new ListView(context);
        FrameLayout.LayoutParams lvParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        lvParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_8);
        roleSettingLv.setLayoutParams(lvParams);
        roleSettingLv.setDivider(getResources().getDrawable(R.drawable.transparent));
        roleSettingLv.setDividerHeight(0);
        roleSettingLv.setSelector(R.drawable.transparent);
        roleSettingLv.setHorizontalScrollBarEnabled(false);
        roleSettingLv.setVerticalScrollBarEnabled(false);
        // Two empty rows above and below the channel items; list positions are offset by 2
        AbsListView.LayoutParams emptyParams = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.dimen_84));
        HeaderView headerView_id_1 = new HeaderView(getContext(), null);
        headerView_id_1.setLayoutParams(emptyParams);
        roleSettingLv.addHeaderView(headerView_id_1, null, false);

        HeaderView headerView_id_2 = new HeaderView(getContext(), null);
        headerView_id_2.setLayoutParams(emptyParams);
        roleSettingLv.addHeaderView(headerView_id_2, null, false);

        // Footers are plain Views rather than HeaderView, so the selection handler skips them only
        // because they lack item_textView and choosen_imageView.
        View footerView_id_1 = new View(getContext());
        footerView_id_1.setLayoutParams(emptyParams);
        roleSettingLv.addFooterView(footerView_id_1, null, false);

        View footerView_id_2 = new View(getContext());
        footerView_id_2.setLayoutParams(emptyParams);
        roleSettingLv.addFooterView(footerView_id_2, null, false);
        mFrameLayout.addView(roleSettingLv);

        roleSettingLv.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down events are examined; anything not consumed here falls through to
                // the ListView's own navigation.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        // Position 2 is the first channel row after the two headers, so UP is
                        // consumed there and focus never moves onto a header row.
                        if (roleSettingLv.getSelectedItemPosition() <= 2) {
                            VodLog.i("setOnKeyListener -KEYCODE_DPAD_UP");
                            return true;
                        }
                    }

                    else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // getCount includes headers and footers: with 5 channels the count is 9
                        // and the last channel sits at 9 - 2 - 1 = 6, where DOWN moves focus to
                        // the dialog's next button instead of into the empty footers.
                        if (roleSettingLv.getSelectedItemPosition() >= roleSettingLv.getCount()
                                - roleSettingLv.getFooterViewsCount() - 1) {
                            VodLog.i("setOnKeyListener -KEYCODE_DPAD_DOWN");
                            ChooseChannelDialog.mNextButton.requestFocus();
                            return true;
                        }
                    }
                }
                return false;
            }

        });
        roleSettingLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View currentView, int position, long id) {
                // Ends as the index of the clicked channel in mChannelList, or -1 when it has not
                // been chosen yet.
                int pos = -1;
                Log.v(TAG, "ListView.setOnItemClickListener->id=" + mRoleValues.getChannel_list().get(position - 2).getChannel_id());
                Log.v(TAG, "ListView.setOnItemClickListener->name=" + mRoleValues.getChannel_list().get(position - 2).getChannel_name());
                // These texts reflect the list before the toggle below; the block after the toggle
                // sets them again from the updated size.
                if (null != mChannelList && mChannelList.size() != 0)
                    ChooseChannelDialog.mNextButton.setText(R.string.next_with_choose);
                else {
                    ChooseChannelDialog.mNextButton.setText(R.string.next_no_choose);
                    ChooseChannelDialog.mTitleImageView.setVisibility(View.VISIBLE);
                    ChooseChannelDialog.mRecyclerView.setVisibility(View.GONE);

                }
                if (mChannelList != null) {
                    Log.v(TAG, "mSelectedList == " + mSelectedList.toString());
                    // position - 2 maps the ListView position to the channel index, skipping the
                    // two header rows.
                    int roleId = mRoleValues.getChannel_list().get(position - 2).getChannel_id();
                    Channel newChannel = mRoleValues.getChannel_list().get(position - 2);
                    // Matches by channel id rather than by object, because stored entries are new
                    // Channel objects built in the else branch.
                    for (int i = 0; i < mChannelList.size(); i++){
                        if(mChannelList.get(i).getChannel_id() == roleId) {
                            pos = i;
                            break;
                        }
                    }
                    Log.v(TAG,"roleId " + roleId + " pos " +  pos );
                    if (pos > -1) {
                        // Removing by index from mChannelList and by Integer value from
                        // mSelectedList keeps both lists in step; passing a plain int to
                        // mSelectedList.remove would remove by index instead.
                        mChannelList.remove(pos);
                        mSelectedList.remove(Integer.valueOf(roleId));
                        // getChildAt indexes visible children, so the first visible position is
                        // subtracted: position 7 with first visible 4 gives child 3. A row off
                        // screen gives null, and getView restores its check from mSelectedList
                        // when it is bound again.
                        currentView = roleSettingLv.getChildAt(position-roleSettingLv.getFirstVisiblePosition());
                        if(currentView != null){
                            Log.v(TAG,"currentView getClass" + currentView.getClass());
                                ImageView image = (ImageView) currentView.findViewById(R.id.choosen_imageView);
                            if (image !=null) image.setVisibility(View.GONE);
                            Log.v(TAG, "!(currentView instanceof HeaderView)image.getVisibility()  " + image.getVisibility());
                        }
                    } else {
                        // The stored Channel carries only the id, name and interest icon copied
                        // from the figure's entry.
                        Channel tmpChannel = new Channel();
                        tmpChannel.setChannel_id(roleId);
                        tmpChannel.setChannel_name(mRoleValues.getChannel_list().get(position - 2).getChannel_name());
                        tmpChannel.setIcon_interest_tag(mRoleValues.getChannel_list().get(position - 2).getIcon_interest_tag());

                        // size > 5 means six channels are already chosen, so a seventh click shows
                        // the most_6 toast and leaves both lists unchanged.
                        if(mChannelList.size() > 5 ){
                            Toast.makeText(getContext(), getResources().getString(R.string.most_6), Toast.LENGTH_SHORT).show();
                        }else {
                            mChannelList.add(tmpChannel);
                            mSelectedList.add(roleId);
                            currentView = roleSettingLv.getChildAt(position-roleSettingLv.getFirstVisiblePosition());
                            if(currentView != null){
                                Log.v(TAG,"currentView getClass" + currentView.getClass());
                                ImageView image = (ImageView) currentView.findViewById(R.id.choosen_imageView);
                                if(image !=null)image.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    Log.v(TAG, "mSelectedList new == " + mSelectedList.toString());
                    ChooseChannelDialog.mTitleImageView.setVisibility(View.GONE);
                    ChooseChannelDialog.mRecyclerView.setVisibility(View.VISIBLE);

                    // A new adapter over the shared mChannelList, with the figure's default icon,
                    // replaces the dialog recycler view's adapter on every click.
                    mChoosenItemAdapter = new ChoosenItemAdapter(mChannelList,mRoleValues.getIcon_default());
                    ChooseChannelDialog.mRecyclerView.setAdapter(mChoosenItemAdapter);
                    mChoosenItemAdapter.notifyDataSetChanged();

                    // Final state after the toggle: an empty list shows the title image with the
                    // no-choice text, otherwise the recycler view stays visible with the
                    // with-choice text.
                    if(mChannelList.size() == 0) {
                        ChooseChannelDialog.mNextButton.setText(R.string.next_no_choose);
                        ChooseChannelDialog.mTitleImageView.setVisibility(View.VISIBLE);
                        ChooseChannelDialog.mRecyclerView.setVisibility(View.GONE);
                    }else {
                        ChooseChannelDialog.mNextButton.setText(R.string.next_with_choose);
                    }
                }

                // The divider line is shown exactly when the title image is hidden.
                ChooseChannelDialog.mLineImageView.setVisibility(ChooseChannelDialog.mTitleImageView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);


            }
        });
        roleSettingLv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                VodLog.i("ListView.setOnItemSelectedListener->position=" + position);
                // Compares the row's on-screen top with the bar's: a row at 400 px and the bar at
                // 300 px scrolls the list by 100 px over DURATION, bringing the row up to the bar;
                // a negative difference scrolls the other way.
                if (view != null) {
                    Rect r = new Rect();
                    view.getGlobalVisibleRect(r);

                    Rect r1 = new Rect();
                    selectedImg.getGlobalVisibleRect(r1);
                    if (r.top != r1.top) {
                        VodLog.i("ListView.setOnItemSelectedListener->r.top=" + r.top + ", r1.top=" + r1.top);
                        VodLog.i("ListView.setOnItemSelectedListener->view.top != ImageView.top");
                        roleSettingLv.smoothScrollBy(r.top - r1.top, DURATION);
                    }
                }
                // Kept as a channel index so setChooseItemCell can restore this row after adding
                // back the two headers.
                mSelectedPosition = position - 2;
                Log.v(TAG, "roleSettingLv.getChildCount() " + roleSettingLv.getChildCount());

                int firstPos = roleSettingLv.getFirstVisiblePosition();

                View currentView = roleSettingLv.getChildAt(position - firstPos);
                if (currentView != null) {
                    // Header rows carry no check icon; selectPos is also bounded by the channel
                    // list because footer rows lie past its end.
                    if(!(currentView instanceof HeaderView)){
                    ImageView image = (ImageView) currentView.findViewById(R.id.choosen_imageView);
                    int selectPos = position - 2;
                    if(image !=null && selectPos >= 0 && selectPos < mRoleValues.getChannel_list().size()) {
                        Log.v(TAG, " mSelectedList.toString() " + mSelectedList.toString() + " mRoleValues id " +  mRoleValues.getChannel_list().get(selectPos).getChannel_id());
                        if (mSelectedList.contains(mRoleValues.getChannel_list().get(selectPos).getChannel_id())) {
                            image.setVisibility(VISIBLE);
                        } else {
                            image.setVisibility(GONE);
                        }
                        // Title mode never shows the check, whatever mSelectedList holds.
                        if(isTitle)image.setVisibility(GONE);
                    }
                    }
                }
                Log.v(TAG," getFirstVisiblePosition " + firstPos);
                // Restyles the selected row and two on each side: distance 2 gets the light
                // unfocused colour at dimen_30, distance 1 the unfocused colour at dimen_30, and
                // the centre the focus colour at dimen_36 with the focused check icon. Rows
                // further away keep whatever style getView last gave them.
                for (int i = position - 2; i <= position + 2; i++) {
                    currentView = roleSettingLv.getChildAt(i - firstPos);

                    if (currentView != null) {
                    // Header rows have no text or icon to restyle.
                    if (currentView instanceof HeaderView) {

                    } else {

                        TextView tv = (TextView) currentView.findViewById(R.id.item_textView);
                        ImageView image = (ImageView) currentView.findViewById(R.id.choosen_imageView);

                        // Footer rows are plain Views without these children, so both lookups give
                        // null and they are skipped.
                        if (tv != null && image != null) {
                            if (i == position - 2 || i == position + 2) {
                                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimen_30));
                                tv.setTextColor(getResources().getColor(R.color.title_unfocus_light));
                                image.setImageResource(R.drawable.icon_selected_normal2);
                            } else if (i == position - 1 || i == position + 1) {

                                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimen_30));
                                tv.setTextColor(getResources().getColor(R.color.title_unfocus));
                                image.setImageResource(R.drawable.icon_selected_normal1);
                            } else {

                                tv.setTextColor(getResources().getColor(R.color.focus_text));
                                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimen_36));
                                image.setImageResource(R.drawable.icon_selected_focused);
                            }

                        }
                    }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Showing the bar is immediate, while hiding waits 100 ms and re-reads isSelected when it
     * runs, so a quick true then false leaves the bar visible.
     */
    public void setAsCurrent(boolean isSelected) {
        this.isSelected = isSelected;
        if (this.isSelected) {
            selectedImg.postDelayed(new Runnable() {

                @Override
                public void run() {
                    selectedImg.setVisibility(ChannelChooseItemView.this.isSelected ? View.GONE : View.VISIBLE);
                }
            }, 100);
        } else selectedImg.setVisibility(View.VISIBLE);
    }

    /**
     * Adapter over mRoleValues: adapter positions are channel indexes, while ListView positions
     * are two higher because of the headers.
     */
    private class RoleAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Zero rows until a figure is set; title mode always has exactly one row, the figure
            // name.
            return mRoleValues == null ? 0 : (isTitle ? 1 : mRoleValues.getChannel_list().size());
        }

        @Override
        public Object getItem(int position) {
            // Returns the name String, not a Channel.
            return isTitle ? mRoleValues.getFigure_name() : mRoleValues.getChannel_list().get(position).getChannel_name();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_channel_list, null);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.item_textView);
            ImageView image = (ImageView) convertView.findViewById(R.id.choosen_imageView);

            // Text and check come from the figure, and the check reflects the shared
            // mSelectedList, so rows recycled after scrolling still show the current selection.
            if (mRoleValues != null && mRoleValues.getChannel_list() != null && mRoleValues.getChannel_list().size() > 0) {
                Log.v(TAG, "getView mRoleValues id " + mRoleValues.getChannel_list().get(position).getChannel_id());
                if(isTitle) {
                    tv.setText(mRoleValues.getFigure_name());
                    image.setVisibility(GONE);
                }
                else {
                    tv.setText(mRoleValues.getChannel_list().get(position).getChannel_name());
                    if (mSelectedList.contains(mRoleValues.getChannel_list().get(position).getChannel_id())) {
                        image.setVisibility(VISIBLE);
                    } else {
                        image.setVisibility(GONE);
                    }

                }
            }

            Log.v(TAG, "getView getSelectedItemPosition " + roleSettingLv.getSelectedItemPosition() + " position "
                    + position);
            // Converts the ListView's selected position to an adapter position before comparing.
            // With nothing selected getSelectedItemPosition returns -1, current becomes -3 and no
            // row matches, so a recycled view keeps its earlier style; the same holds for rows
            // more than two away.
            int current = roleSettingLv.getSelectedItemPosition() - 2;
            if (position == current - 2 || position == current + 2) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimen_30));
                tv.setTextColor(getResources().getColor(R.color.title_unfocus_light));
                image.setImageResource(R.drawable.icon_selected_normal2);
                Log.v(TAG, "title_unfocus_light");
            } else if (position == current - 1 || position == current + 1) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimen_30));
                tv.setTextColor(getResources().getColor(R.color.title_unfocus));
                image.setImageResource(R.drawable.icon_selected_normal1);
                Log.v(TAG, "title_unfocus");
            } else if (position == current) {
                Log.v(TAG, "focus_text");
                tv.setTextColor(getResources().getColor(R.color.focus_text));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimen_36));
                image.setImageResource(R.drawable.icon_selected_focused);
            }

            return convertView;
        }
    }

    /**
     * Sorts the shared id list ascending in place and returns that same list object, so later
     * clicks change what the caller holds and the caller's edits reach every instance.
     */
    public List<Integer> getSelectedList() {
        Collections.sort(mSelectedList, new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                return o1.compareTo(o2);
            }
        });
        Log.v(TAG, "Collections.sort mSelectedList " + mSelectedList);
        return mSelectedList;
    }

    /**
     * Once the image is ready, the current frame is cast to GlideBitmapDrawable, bounded to 60 by
     * 60 px and set as the TextView's left compound drawable; setCompoundDrawables draws with the
     * drawable's existing bounds, which is why setBounds comes first.
     */
    private GlideDrawableTextViewTarget getTarget(final TextView txview) {
        GlideDrawableTextViewTarget target = new GlideDrawableTextViewTarget(txview) {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);

                VodLog.i("test onLoadStarted");
            }

            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                // super runs first so the squaring and loop setup in GlideDrawableTextViewTarget
                // happen before the drawable is placed on the text view.
                super.onResourceReady(resource, animation);
                VodLog.i("test onResourceReady");

                GlideBitmapDrawable drawable = (GlideBitmapDrawable) resource.getCurrent();
                VodLog.i("test drawable.width=" + drawable.getMinimumWidth() + ", height="
                        + drawable.getMinimumHeight());
                drawable.setBounds(0, 0, 60, 60);
                txview.setCompoundDrawables(drawable, null, null, null);

            }
        };

        return target;
    }

    /**
     * Its setResource and ViewAdapter methods do nothing, so a loaded drawable appears only
     * through subclass code such as the override in getTarget.
     */
    public class GlideDrawableTextViewTarget extends TextViewTarget<GlideDrawable> {
        private int maxLoopCount;
        private GlideDrawable resource;

        public GlideDrawableTextViewTarget(TextView view) {
            super(view);
        }

        @Override
        public Drawable getCurrentDrawable() {
            // Reports to GlideAnimation that the view has no current drawable.
            return null;
        }

        @Override
        protected void setResource(GlideDrawable resource) {
        }

        @Override
        public void setDrawable(Drawable drawable) {
        }

        @Override
        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
            // A nearly square view and drawable, each within 0.05 of a 1:1 ratio, get the drawable
            // wrapped in SquaringDrawable at the view width: a 200x196 view (ratio about 1.02)
            // with a 100x100 image yields a 200 px square. Animated resources are left unwrapped.
            if (!resource.isAnimated()) {
                float viewRatio = ((float) (((TextView) view).getWidth()) / ((TextView) view).getHeight());
                float drawableRatio = ((float) resource.getIntrinsicWidth()) / resource.getIntrinsicHeight();
                if (Math.abs(viewRatio - 1f) <= .05f && Math.abs(drawableRatio - 1f) <= .05f) {
                    resource = new SquaringDrawable(resource, ((TextView) view).getWidth());
                }
            }

            super.onResourceReady(resource, animation);
            // Keeps the possibly wrapped resource; maxLoopCount is 0 here, as no code in this
            // class assigns it.
            this.resource = resource;
            resource.setLoopCount(maxLoopCount);
            resource.start();
        }

    }

    /**
     * Glide ViewTarget over a TextView that shows the placeholder as the left compound drawable
     * and leaves applying the final resource to setResource.
     */
    public abstract class TextViewTarget<Z> extends ViewTarget<TextView, Z> implements GlideAnimation.ViewAdapter {

        public TextViewTarget(TextView textView) {
            super(textView);
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            view.setCompoundDrawables(placeholder, null, null, null);
        }

        @Override
        public void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation) {
            // With no animation, or when the animation declines to run, the resource is applied
            // directly through setResource.
            if (glideAnimation == null || !glideAnimation.animate(resource, this)) {
                setResource(resource);
            }
        }

        protected abstract void setResource(Z resource);
    }

    /**
     * Gives every item a left gap of space pixels except adapter position 0: with space 10, items
     * 0, 1 and 2 get 0, 10 and 10, so nothing precedes the first item. Right, top and bottom
     * offsets stay zero.
     */
    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        private SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            if (parent.getChildAdapterPosition(view) == 0) outRect.left = 0;
        }
    }

}
