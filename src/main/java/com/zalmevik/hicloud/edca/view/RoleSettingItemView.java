/*
 * Builds one vertical picker column: a ListView of property values shown as text with optional
 * icons, laid over a fixed highlight image. The list is padded with two blank header rows and two
 * blank footer rows, so list position p holds value p-2 and any value can scroll onto the
 * highlight. Key handling keeps D-pad selection inside the real values. Each selection
 * smooth-scrolls the chosen row onto the highlight, enlarges its text and records
 * "propertyId=valueId" for getPropertyValueId. Icons are loaded with Glide into custom targets
 * that place the image as the row's left compound drawable.
 */
package com.zalmevik.hicloud.edca.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SquaringDrawable;
import com.bumptech.glide.request.target.ViewTarget;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.sdk.domain.FigureDefinition.DefinitionEntity.PropertiesEntity;

import java.util.List;

/**
 * 角色设置条目
 */

public class RoleSettingItemView extends LinearLayout {

    private ListView roleSettingLv;
    private ImageView selectedImg;

    private RoleAdapter mAdapter;
    private List<PropertiesEntity.PropertyValuesEntity> mRoleValues;
    private int mPropertyId;

    /**
     * Index into mRoleValues, not the list position; starts at 0 and is set to the list position
     * minus 2 on each selection.
     */
    private int mSelectedPosition; //选中项
    /**
     * Milliseconds for the scroll that lines the selected row up with the highlight.
     */
    private int DURATION = 300; //动画时间


    /**
     * Current selection as "propertyId=valueId", the form that getParams in the list view joins
     * with '&'.
     */
    private String mSelectedValueId;
    /**
     * True while this column's list has focus; the delayed task in setAsCurrent reads it again
     * when it runs.
     */
    private boolean isSelected;

    public RoleSettingItemView(Context context) {
        this(context,null);
    }


    public RoleSettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        initView(context);
    }

    /**
     * Replaces the values and property id, installs a new adapter and defaults the selection to
     * the first value. For example, property 3 with first value id 7 gives "3=7". With null or
     * empty values, the stored id is left unchanged.
     */
    public void setFigurePropertiesCell(List<PropertiesEntity.PropertyValuesEntity> roleCell, int id) {
        this.mRoleValues = roleCell;
        this.mPropertyId = id;
        mAdapter = new RoleAdapter();
        roleSettingLv.setAdapter(mAdapter);
        // Scrolls so that list position mSelectedPosition+2, the value after the two header rows,
        // sits the given offset below the list top.
        roleSettingLv.setSelectionFromTop(mSelectedPosition+2,
                getResources().getDimensionPixelOffset(R.dimen.custom_dp_160px));
        if (mRoleValues != null && mRoleValues.size() > 0) {
            setPropertyValueId(mPropertyId + "=" + mRoleValues.get(0).getId());
        }
    }





    /**
     * Stacks the highlight image and the list in one FrameLayout that fills the remaining height;
     * the list is added after the image, so its rows draw on top of it.
     */
    private void initView(Context context) {
        FrameLayout containerFl = new FrameLayout(context);
        LayoutParams containerParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        containerParams.weight = 1;
        containerFl.setLayoutParams(containerParams);
        this.addView(containerFl);


        selectedImg = new ImageView(context);
        FrameLayout.LayoutParams selectedLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.custom_dp_84px));
        // Highlight row top; together with the list's top margin and the header-row height, it
        // marks where the selected row should come to rest.
        selectedLayoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.custom_dp_248px);
        selectedImg.setLayoutParams(selectedLayoutParams);
        selectedImg.setBackgroundResource(R.drawable.filter_item_normal);
        selectedImg.setVisibility(View.VISIBLE);
        containerFl.addView(selectedImg);


        roleSettingLv = new ListView(context);
        FrameLayout.LayoutParams listLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        listLayoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.custom_dp_88px);
        roleSettingLv.setLayoutParams(listLayoutParams);

        roleSettingLv.setDivider(getResources().getDrawable(R.drawable.transparent));
        roleSettingLv.setDividerHeight(0);
        roleSettingLv.setSelector(R.drawable.transparent);
        roleSettingLv.setHorizontalScrollBarEnabled(false);
        roleSettingLv.setVerticalScrollBarEnabled(false);

        roleSettingLv.setCacheColorHint(getResources().getColor(R.color.transparent));
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.custom_dp_84px));
        // Two non-selectable blank rows before the values and two after give room to scroll the
        // first and last value onto the highlight; all index math in this class assumes exactly
        // two headers.
        View headerView1 = new View(getContext());
        headerView1.setLayoutParams(params);
        roleSettingLv.addHeaderView(headerView1, null, false);
        View headerView2 = new View(getContext());
        headerView2.setLayoutParams(params);
        roleSettingLv.addHeaderView(headerView2, null, false);

        View footerView1 = new View(getContext());
        footerView1.setLayoutParams(params);
        roleSettingLv.addFooterView(footerView1, null, false);
        View footerView2 = new View(getContext());
        footerView2.setLayoutParams(params);
        roleSettingLv.addFooterView(footerView2, null, false);

        containerFl.addView(roleSettingLv);
        roleSettingLv.setCacheColorHint(getResources().getColor(R.color.transparent));

        // Consuming the key stops the selection from moving past the first or last value into the
        // blank rows.
        roleSettingLv.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if(event.getAction() == KeyEvent.ACTION_DOWN) {
                    if(keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        // Position 2 is the first value, since positions 0 and 1 are headers.
                        if(roleSettingLv.getSelectedItemPosition() <= 2) {
                            VodLog.i("setOnKeyListener -KEYCODE_DPAD_UP");
                            return true;
                        }
                    } else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // The last value's position is count minus the two footers minus one; for
                        // example, 3 values give count 7 and the selection stops at 4.
                        if(roleSettingLv.getSelectedItemPosition() >= roleSettingLv.getCount()-roleSettingLv.getFooterViewsCount()-1) {
                            VodLog.i("setOnKeyListener -KEYCODE_DPAD_DOWN");
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        roleSettingLv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {
               VodLog.i("ListView.setOnItemSelectedListener->position=" + index);

                if (view != null) {
                    Rect r = new Rect();
                    view.getGlobalVisibleRect(r);
                    Rect r1 = new Rect();
                    selectedImg.getGlobalVisibleRect(r1);

                    // Scrolls by the vertical gap between the row and the highlight so the
                    // selected row settles on it; the check skips a zero-length scroll.
                    if (r.top != r1.top) {
                        VodLog.i("ListView.setOnItemSelectedListener->r.top=" + r.top + ", r1.top=" + r1.top);
                        VodLog.i("ListView.setOnItemSelectedListener->view.top != ImageView.top");
                        roleSettingLv.smoothScrollBy(r.top - r1.top, DURATION);
                    }
                }
                // Converts list position to value index; header rows are not selectable, so index
                // is at least 2 here.
                mSelectedPosition = index-2;
                setPropertyValueId(mPropertyId + "=" + mRoleValues.get(index-2).getId());

                VodLog.i("propertyId=propertyValueId : " + mPropertyId + "=" + mRoleValues.get(index-2).getId());

                // Only attached rows are visited, and header and footer rows are plain Views, so
                // the instanceof test skips them. The selected row gets the larger size and every
                // other text row gets the normal size, which undoes the previous selection's
                // enlargement.
                for (int i = 0; i < roleSettingLv.getChildCount(); ++i) {
                    if(roleSettingLv.getChildAt(i) != null && roleSettingLv.getChildAt(i) instanceof TextView){
                        TextView tv = (TextView)roleSettingLv.getChildAt(i);
                        if(tv != roleSettingLv.getSelectedView()){
                            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                    getResources().getDimensionPixelOffset(R.dimen.custom_sp_36px));
                        } else {
                            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                    getResources().getDimensionPixelOffset(R.dimen.custom_sp_42px));
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });
    }

    public ListView getRoleSettingLv() {
        return roleSettingLv;
    }

    /**
     * Called with the list's focus state. On focus, the highlight image is hidden after 250 ms,
     * and the task checks isSelected again so that losing focus within that time leaves it
     * visible. Losing focus shows the image at once.
     */
    public void setAsCurrent(boolean b) {
        this.isSelected = b;
        if(isSelected){
            selectedImg.postDelayed(new Runnable() {
                @Override
                public void run() {
                    selectedImg.setVisibility(isSelected ? View.GONE : View.VISIBLE);
                }
            }, 250);
        } else {
            selectedImg.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 当前选中选项
     * @param valueId

     */
    private void setPropertyValueId(String valueId) {
        mSelectedValueId = valueId;
    }

    /**
     * Returns the "propertyId=valueId" string, or null if setFigurePropertiesCell was never given
     * values.
     */
    public String getPropertyValueId() {
        return mSelectedValueId;
    }


    /**
     * The listener receives list positions, which include the two header rows, so value index is
     * position minus 2.
     */
    public void setRoleItemClickListener(AdapterView.OnItemClickListener listener) {
        if (roleSettingLv != null)
            roleSettingLv.setOnItemClickListener(listener);
    }


    /**
     * Adapter over mRoleValues; positions here are value indices, since ListView wraps it with the
     * header and footer rows.
     */
    public class RoleAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mRoleValues == null ? 0 : mRoleValues.size();
        }

        @Override
        public Object getItem(int i) {
            return mRoleValues.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // Rows are plain TextViews that are created on demand and reused, so both branches
            // below reset what a previous value may have set.
            if (convertView == null) {
                convertView = new TextView(getContext());
            }

            TextView tv = (TextView)convertView;
            if (mRoleValues.get(i).getIcon_url() != null) {
                String icon_url = mRoleValues.get(i).getIcon_url();

                // The cast requires the view's context to be an Activity. Disk caching is off, so
                // icons are fetched again rather than read from the disk cache.
                Glide.with((Activity)getContext())
                        .load(icon_url)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(getTarget((TextView) convertView));
                convertView.setPadding(getResources().getDimensionPixelOffset(R.dimen.custom_dp_70px), 0, getResources().getDimensionPixelOffset(R.dimen.custom_dp_70px), 0);
            } else {
                // Cancels any icon load still bound to a recycled row so that a late result cannot
                // put an old icon on a text-only value, then removes the icon and padding.
                Glide.clear(convertView);
                tv.setCompoundDrawables(null, null, null, null);
                tv.setPadding(0, 0, 0, 0);
            }

            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
                    getResources().getDimensionPixelOffset(R.dimen.custom_dp_84px));
            tv.setLayoutParams(params);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(getResources().getColorStateList(R.drawable.filter_list_item_text_color));
            // Resets the text to the normal size; onItemSelected enlarges only the selected row.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.custom_sp_36px));

            VodLog.i("test ->getView() roleCell.values=" + mRoleValues.get(i).getValue());
            tv.setText(mRoleValues.get(i).getValue());

            return convertView;
        }
    }


    /**
     * Builds the Glide target for one row. The overridden onResourceReady is where the loaded
     * image reaches the TextView, because setResource in the target class does nothing.
     */
    private RoleSettingItemView.GlideDrawableTextViewTarget getTarget(TextView txview){

        RoleSettingItemView.GlideDrawableTextViewTarget textViewTarget = new RoleSettingItemView.GlideDrawableTextViewTarget(txview){

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                VodLog.i("test onLoadStarted");

            }

            @Override
            public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                super.onResourceReady(glideDrawable, glideAnimation);
                VodLog.i("test onResourceReady");
                // The current drawable is used as the icon, whether static or animated.
                Drawable drawable = glideDrawable.getCurrent();
                VodLog.i("test drawable.width=" + drawable.getMinimumWidth() + ", height=" + drawable.getMinimumHeight());
                // Compound drawables need explicit bounds to be drawn; the icon is fixed at 60 by
                // 60 px whatever its intrinsic size.
                drawable.setBounds(0,0,60,60);
                txview.setCompoundDrawables(drawable, null, null, null);
            }
        };
        return textViewTarget;
    }


    /**
     * Glide target for GlideDrawable results that adds optional squaring and starts animated
     * images, while leaving placement of the drawable to the override built in getTarget.
     */
    public class GlideDrawableTextViewTarget extends RoleSettingItemView.TextViewTarget<GlideDrawable> {

        private int maxLoopCount;
        private GlideDrawable resource;
        /**
         * Reports no current drawable to any GlideAnimation that asks through the ViewAdapter
         * interface.
         */
        @Override public Drawable getCurrentDrawable() { return null; }

        public GlideDrawableTextViewTarget(TextView view) {
            super(view);
        }

        @Override
        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
            // Wrap nearly square images shown in a nearly square view so they are drawn square
            if (!resource.isAnimated()) {
                // Both ratios use laid-out or intrinsic sizes, and being within 0.05 of 1 counts
                // as square; for example, 84 by 82 gives about 1.024.
                float viewRatio = view.getWidth() / (float) view.getHeight();
                float drawableRatio = resource.getIntrinsicWidth() / (float) resource.getIntrinsicHeight();
                if (Math.abs(viewRatio - 1f) <= 0.05f && Math.abs(drawableRatio - 1f) <= 0.05f) {
                    resource = new SquaringDrawable(resource, view.getWidth());
                }
            }
            // The base class runs the animation or setResource first; the resource is then kept
            // and started so animated icons play, using the loop count in maxLoopCount.
            super.onResourceReady(resource, animation);
            this.resource = resource;
            resource.setLoopCount(maxLoopCount);
            resource.start();
        }

        /**
         * Both are empty, so the base class's paths end here without changing the view.
         */
        @Override protected void setResource(GlideDrawable resource) { }
        @Override public void setDrawable(Drawable drawable) { }
    }

    /**
     * Glide ViewTarget for TextViews that uses the left compound drawable as the image slot and
     * implements GlideAnimation.ViewAdapter for animations.
     */
    public abstract class TextViewTarget<Z> extends ViewTarget<TextView, Z> implements GlideAnimation.ViewAdapter {

        public TextViewTarget(TextView view) {
            super(view);
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            // Puts the placeholder in the left compound slot; a null placeholder clears that slot.
            view.setCompoundDrawables(placeholder, null, null, null);
        }

        @Override
        public void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation) {
            // When there is no animation, or the animation declines to run, the resource goes
            // straight to setResource.
            if (glideAnimation == null || !glideAnimation.animate(resource, this))
                setResource(resource);
        }

        protected abstract void setResource(Z resource);

    }

}
