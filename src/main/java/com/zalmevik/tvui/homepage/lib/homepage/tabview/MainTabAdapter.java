/*
 * A list adapter for the main home-page tabs, one row per Figure. Each row shows an icon, a name
 * and an arrow. updateSelectPos marks exactly one figure as selected. getView recycles a
 * ViewHolder stored in the row's tag, and updateView restyles the row by that selected flag. The
 * icon is loaded with Glide from one of three URLs, chosen by whether the row is selected and
 * whether the list currently holds focus. upodateShowState hides or shows the content of every row
 * at once.
 */
package com.zalmevik.tvui.homepage.lib.homepage.tabview;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.tvui.newhome.view.tabview.Channel;
import com.zalmevik.tvui.newhome.view.tabview.Figure;
import com.zalmevik.tvui.newhome.view.tabview.RestoreLastFocusListView;

import java.util.List;

public class MainTabAdapter extends BaseAdapter {
    private RestoreLastFocusListView listView;
    private List<Figure> list;
    /**
     * Read by every updateView; when false, each row's content layout is GONE while the row itself
     * keeps its height.
     */
    private boolean isShow;

    public MainTabAdapter(RestoreLastFocusListView listView) {
        this.listView = listView;
    }

    public void setData(List<Figure> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void upodateShowState(boolean beShow) {
        this.isShow = beShow;
        notifyDataSetChanged();
    }

    public void updateSelectPos(int pos) {
        // Out-of-range positions, including any position while the list is null, are ignored
        // without a refresh; a valid position clears every other figure's flag so only one is
        // selected.
        if (pos >= 0 && pos < getCount()) {
            for (int i = 0; i < getCount(); i++) {
                list.get(i).setSelected(i == pos);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MainTabAdapter.ViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent, the root's own layout params are not applied, so a
            // wrap-width row whose height is the dimen_132 resource is set explicitly below.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tab_view_item, null);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
                    (int) dp2px(com.ju.uilib.R.dimen.dimen_132, convertView));
            convertView.setLayoutParams(params);
            holder = new ViewHolder();
            holder.initView(convertView);
        } else {
            // Recycled rows carry the holder that initView placed in their tag.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.updateView(position);
        return convertView;
    }


    public void setOnLineFigureIcon(int pos, ImageView imageView, boolean isSelected) {
        // Positions at or past the end do nothing; the same drawable serves as placeholder and
        // error image in each branch, so a row shows a local icon until the URL loads or if it
        // fails.
        if (pos < getCount()) {
            Figure online = list.get(pos);
            if (online != null) {
                Context context = listView.getContext();
                if (isSelected) {
                    // A selected row uses the focused icon while the list has focus, and the
                    // selected icon otherwise; unselected rows always use the default icon.
                    if (listView.hasFocus()) {
                        Glide.with(context)
                                .load(online.getIcon_focused())
                                .dontAnimate()
                                .placeholder(R.drawable.ic_home_tab_selected_focused)
                                .error(R.drawable.ic_home_tab_selected_focused)
                                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                                .into(imageView);
                    } else {
                        Glide.with(context).load(online
                                .getIcon_selected())
                                .dontAnimate()
                                .placeholder(R.drawable.ic_home_tab_selected_leftfocus)
                                .error(R.drawable.ic_home_tab_selected_leftfocus)
                                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                                .into(imageView);
                    }
                } else {
                    Glide.with(context)
                            .load(online.getIcon_default())
                            .dontAnimate()
                            .placeholder(R.drawable.ic_home_tab_selected_normal)
                            .error(R.drawable.ic_home_tab_selected_normal)
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .into(imageView);
                }
            }
        }
    }

    /**
     * Caches one row's views; initView runs once per inflated row, and updateView runs on every
     * bind.
     */
    public class ViewHolder {
        private ImageView iconIv;
        private ImageView arrowIv;
        private TextView nameTv;
        private LinearLayout linearLayout;

        public void initView(View view) {
            arrowIv = (ImageView) view.findViewById(R.id.arrow_iv);
            iconIv = (ImageView) view.findViewById(R.id.tab_icon_iv);
            nameTv = (TextView) view.findViewById(R.id.tab_name_tv);
            linearLayout = (LinearLayout) view.findViewById(R.id.tab_item_ll);
            // Storing the holder in the tag is what lets getView reuse it for recycled rows.
            view.setTag(this);
        }

        public void updateView(int pos) {
            linearLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
            // A position past the end yields null, and the row is left as it was last drawn, apart
            // from its visibility.
            final Figure figure = pos < getCount() ? list.get(pos) : null;
            if (figure != null) {
                List<Channel> sublist = figure.getChannel_list();
                // The arrow appears only when the figure has two or more channels; null or
                // single-channel lists hide it.
                arrowIv.setVisibility(sublist != null && sublist.size() > 1 ? View.VISIBLE : View.GONE);
                String figureName = figure.getFigure_name();
                // With a single-item list the only valid position is 0, so this reads the same
                // figure's name again.
                if (list != null && list.size() == 1) {
                    figureName = list.get(0).getFigure_name();
                }
                nameTv.setText(figureName);
                if(!TextUtils.isEmpty(figureName)){
                	 ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
                	 // Names longer than two characters get the dimen_272 width and shorter ones
                	 // get dimen_202; a three-character name therefore gets the wider box, and an
                	 // empty name keeps the previous width.
                	 layoutParams.width = (int) (figureName.length() > 2 ? dp2px(com.ju.uilib.R.dimen.dimen_272, nameTv) : dp2px(com.ju.uilib.R.dimen.dimen_202, nameTv));
                	 linearLayout.setLayoutParams(layoutParams);
                }
                final boolean isSelected = figure.isSelected();
                // Selected rows get the highlighted background, text sized by dimen_36 in
                // FFFFFFFF, and a dimen_82 square icon; unselected rows clear the background and
                // use dimen_30 text in E6FFFFFF with a dimen_72 icon.
                if (isSelected) {
                    setOnLineFigureIcon(pos, iconIv, true);
                    linearLayout.setBackgroundResource(R.drawable.tab_sub_focus);
                    nameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(com.ju.uilib.R.dimen.dimen_36, nameTv));
                    nameTv.setTextColor(nameTv.getResources().getColor(R.color.FFFFFFFF));
                    ViewGroup.LayoutParams layoutParams = iconIv.getLayoutParams();
                    layoutParams.height = (int) dp2px(com.ju.uilib.R.dimen.dimen_82, iconIv);
                    layoutParams.width = (int) dp2px(com.ju.uilib.R.dimen.dimen_82, iconIv);
                    iconIv.setLayoutParams(layoutParams);
                } else {
                    setOnLineFigureIcon(pos, iconIv, false);
                    linearLayout.setBackgroundResource(0);
                    nameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(com.ju.uilib.R.dimen.dimen_30, nameTv)); //设置字体大小
                    nameTv.setTextColor(nameTv.getResources().getColor(R.color.E6FFFFFF));
                    ViewGroup.LayoutParams layoutParams = iconIv.getLayoutParams();
                    layoutParams.height = (int) dp2px(com.ju.uilib.R.dimen.dimen_72, iconIv);
                    layoutParams.width = (int) dp2px(com.ju.uilib.R.dimen.dimen_72, iconIv);
                    iconIv.setLayoutParams(layoutParams);
                }
            }
        }


    }


    /**
     * getDimension already returns pixels scaled for the display, so no further dp conversion
     * happens here.
     */
    private float dp2px(int resourceId, View view) {
        return view.getResources().getDimension(resourceId);
    }
}
