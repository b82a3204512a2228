/*
 * Lays out one picker column per figure property side by side in a horizontal scroller, plus an
 * appended confirm column, all over one shared highlight image. Focusing a column's list animates
 * that highlight onto the column's selected row and scrolls the strip when the row is near an
 * edge. Clicking the confirm column builds a query string from the figure id and every column's
 * "propertyId=valueId", posts it through VoDHttpClient and passes the returned Channel to the
 * OnConfirmListener. setFifureCellLists must run before any of this, and each call rebuilds all
 * columns.
 */
package com.zalmevik.hicloud.edca.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.sdk.domain.Channel;
import com.zalmevik.sdk.domain.FigureDefinition.DefinitionEntity.PropertiesEntity;
import com.zalmevik.sdk.utils.ApiCallback;
import com.zalmevik.sdk.utils.VoDHttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  选择某个角色
 */
public class RoleSettingListView extends HorizontalScrollView {

    private final static String TAG = RoleSettingListView.class.getSimpleName();

    /**
     * Single highlight shared by all columns; it is moved by translation animations, not by
     * changing its layout.
     */
    private ImageView selectedIv;

    /**
     * The list passed in, which includes the appended confirm entry after setup.
     */
    private List<PropertiesEntity> roleCellLists;
    private int mFigureId;

    private OnConfirmListener mOnConfirmListener;
    Map<String, String> mParams = new HashMap<String, String>();

    /**
     * Columns in the same order as roleCellLists; getParams reads them by index.
     */
    private ArrayList<RoleSettingItemView> roleItemViews;
    private ArrayList<String> propertyIdList = new ArrayList<String>();

    public RoleSettingListView(Context context, AttributeSet attrs) {
       super(context, attrs);
        this.setHorizontalScrollBarEnabled(false);
    }


    /**
     * 设置数据源
     * @param roleCellLists
     */
     public void setFifureCellLists(List<PropertiesEntity> roleCellLists, int figure_id) {

        VodLog.i("RoleSettingListView setRoleCellLists");

        // Drops previous columns before the new data is checked, so a null or empty list leaves
        // the scroller empty.
        removeAllViews();

        this.roleCellLists = roleCellLists;
        this.mFigureId = figure_id;
        if (roleCellLists == null || roleCellLists.size() == 0) {
            return;
        }

        if (roleItemViews == null) {
            roleItemViews = new ArrayList<RoleSettingItemView>();
        } else {
            roleItemViews.clear();
        }

        // A synthetic property with a single value labeled with the ok string becomes the last
        // column. It is appended to the caller's list itself, so that list grows by one on each
        // call.
        final PropertiesEntity.PropertyValuesEntity valuesEntity = new PropertiesEntity.PropertyValuesEntity();
        valuesEntity.setId(0);
        valuesEntity.setIcon_url("");
        valuesEntity.setValue(getResources().getString(R.string.ok));
        List<PropertiesEntity.PropertyValuesEntity> tmplist = new ArrayList<PropertiesEntity.PropertyValuesEntity>();
        tmplist.add(valuesEntity);
        final PropertiesEntity propertiesEntity = new PropertiesEntity();
        propertiesEntity.setProperty_id(8888);
        propertiesEntity.setProperty_name("queding");
        propertiesEntity.setProperty_values(tmplist);
        roleCellLists.add(propertiesEntity);

        // The width covers both side margins, every column, the gaps between columns and one extra
        // pixel per gap. For example, 3 columns give 2×list margin + 3×item width + 4×item margin
        // + 2 px. The result is raised to 1920 when smaller.
        int totalWidth = getResources().getDimensionPixelOffset(R.dimen.filter_list_margin_leftright)*2 +
                getResources().getDimensionPixelOffset(R.dimen.filter_item_width) * (roleCellLists.size()) +
                getResources().getDimensionPixelOffset(R.dimen.filter_item_margin_leftright)*2*(roleCellLists.size()-1) +
                1*(roleCellLists.size()-1);
        if(totalWidth < 1920)
            totalWidth = 1920;

        VodLog.i("totalWidth=" + totalWidth);

        FrameLayout containerFl = new FrameLayout(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(totalWidth, LayoutParams.FILL_PARENT);
        addView(containerFl, params);

        selectedIv = new ImageView(getContext());
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.custom_dp_360px),
                getResources().getDimensionPixelOffset(R.dimen.custom_dp_84px));

        // For two and three columns, the confirm column included, this offset equals the first
        // column's left margin set in the loop below.
        if(roleCellLists.size() == 1){
            VodLog.i("lists size = 1");
            params2.leftMargin = getResources().getDimensionPixelOffset(R.dimen.custom_dp_600px);
        } else if(roleCellLists.size() == 2){
            VodLog.i("lists size = 2");
            params2.leftMargin = getResources().getDimensionPixelOffset(R.dimen.custom_dp_582px);
        } else if(roleCellLists.size() == 3) {
            VodLog.i("lists size = 3");
            params2.leftMargin = getResources().getDimensionPixelOffset(R.dimen.custom_dp_384px);
        }

        params2.topMargin = getResources().getDimensionPixelOffset(R.dimen.custom_dp_248px);
        selectedIv.setLayoutParams(params2);
        selectedIv.setBackgroundResource(R.drawable.filter_item_selected);
        containerFl.addView(selectedIv);


        LinearLayout listContainerLl = new LinearLayout(getContext());
        FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(totalWidth,
                getResources().getDimensionPixelOffset(R.dimen.custom_dp_500px));
        listContainerLl.setLayoutParams(params3);
        listContainerLl.setGravity(Gravity.LEFT);
        containerFl.addView(listContainerLl);

        for(int i = 0; i < roleCellLists.size(); ++i) {

            final RoleSettingItemView itemView = new RoleSettingItemView(getContext());
            LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.custom_dp_360px),
                    getResources().getDimensionPixelOffset(R.dimen.custom_dp_480px));


            // Only the first column gets a count-dependent offset; later columns are spaced by a
            // fixed gap.
            if (i == 0) {
                if(roleCellLists.size() == 2){
                    params4.leftMargin = getResources().getDimensionPixelOffset(R.dimen.custom_dp_582px);
                } else if(roleCellLists.size() == 3)
                    params4.leftMargin = getResources().getDimensionPixelOffset(R.dimen.custom_dp_384px);
            } else if (i > 0){
                params4.leftMargin = getResources().getDimensionPixelOffset(R.dimen.custom_dp_36px);
            }

            itemView.setLayoutParams(params4);

            // Each column starts with its first value as the selection.
            itemView.setFigurePropertiesCell(roleCellLists.get(i).getProperty_values(), roleCellLists.get(i).getProperty_id());


            // setAsCurrent toggles the column's own highlight, while on focus this shared
            // highlight is moved onto the column's selected row.
            itemView.getRoleSettingLv().setOnFocusChangeListener(new OnFocusChangeListener(){

                @Override
                public void onFocusChange(View view, boolean b) {
                    itemView.setAsCurrent(b);
                    if(b) {
                        View cur_view = itemView.getRoleSettingLv().getSelectedView();
                        if(cur_view != null) {
                            Rect r = new Rect();
                            cur_view.getGlobalVisibleRect(r);
                            Rect r1 = new Rect();
                            selectedIv.getGlobalVisibleRect(r1);
                            // The selected row's width is used as one scroll step.
                            int width_item = r.right - r.left;

                            VodLog.i("r.top=" + r.top + ", r1.top=" + r1.top);
                            VodLog.i("r.left=" + r.left + ", r1.left=" + r1.left);

                            // Offsets come from the gap between the two global rects, so the move
                            // is relative to wherever the highlight currently sits.
                            ViewPropertyAnimatorCompat anim = ViewCompat.animate(selectedIv).translationXBy
                                    (r.left - r1.left).translationYBy(r.top - r1.top).setDuration(250);

                            // Rows within one width of the left edge, or of 1920 on the right,
                            // scroll the strip by one width and delay the animation by 50 ms.
                            if(r.left < width_item) {
                                smoothScrollBy(-1 * width_item, 0);
                                anim.setStartDelay(50);
                            } else if(r.right > 1920 - width_item) {
                                smoothScrollBy(width_item, 0);
                                anim.setStartDelay(50);
                            } else {
                                anim.setStartDelay(0);
                            }

                            anim.start();
                        }
                    }

                }
            });

            roleItemViews.add(itemView);
            listContainerLl.addView(itemView);

            if(i == roleCellLists.size()-1) {
                // The confirm column sends the chosen properties; the server answers with the
                // channel of that role, which goes to the confirm listener.
                itemView.setRoleItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    VodLog.i("This is the last view -ok click");
                    // getParams runs at click time, so it reflects the current selection in every
                    // column.
                    VoDHttpClient.getClient(getContext()).postSelectFigure(getContext(), getParams(), new ApiCallback<Channel>() {
                        @Override
                        public void onResponse(Channel response) {
                            // setOnConfirmListener must have been called before a confirm click,
                            // because the listener is used here without a check; errors are only
                            // logged.
                            mOnConfirmListener.onConfirm(response);
                        }

                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            VodLog.i("postSelectFigure onErrorResponse " + volleyError);
                        }
                    });
                    }
                });
            }
        }
    }



    /**
     * Joins the figure id with each property column's value id, skipping the last, confirm column.
     * For example, figure 5 with columns "1=10" and "2=20" gives "figure_id=5&1=10&2=20".
     */
    private String getParams() {
        String params = "figure_id="+mFigureId+"&";

        VodLog.i("getParams size=" +roleCellLists.size());
        for(int i =0; i<roleCellLists.size()-1;i++){
            // Index size-2 is the last property column before the confirm column, so it gets no
            // trailing '&'.
            if(i == roleCellLists.size() - 2)
                params += roleItemViews.get(i).getPropertyValueId();
            else
                params += roleItemViews.get(i).getPropertyValueId()+"&";
        }
        VodLog.i("This is getParams="+params);

        return params;
    }

    /**
     * 设置选定事件监听器
     * @param listener
     */
    public void setOnConfirmListener(OnConfirmListener listener) {
        // Stores the receiver of the Channel returned after a confirm click; a later call replaces
        // it.
        mOnConfirmListener = listener;
    }

    /**
     * 监听选定事件
     */
    public interface OnConfirmListener {
        /**
         * Receives the Channel the server returned for the chosen properties.
         */
        void onConfirm(Channel channel);
    }


}
