/*
 * Shows one title row for a TitleBean, switching between the tip text and the count text so that
 * only one of the two is visible at a time.
 */
package com.ju.unifiedsearch.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ju.unifiedsearch.ui.R;
import com.ju.unifiedsearch.ui.bean.BaseBean;
import com.ju.unifiedsearch.ui.bean.TitleBean;

public class TitleHolder extends RecyclerView.ViewHolder {
    private TextView tipView;
    private TextView countView;
    private TitleBean titleBean;

    public TitleHolder(View itemView) {
        super(itemView);
        tipView = (TextView)itemView.findViewById(R.id.tip_view);
        countView = (TextView)itemView.findViewById(R.id.count_tip_view);
    }

    /**
     * Uses the first non-empty value among the left, not-found and right titles. If all three are
     * empty, nothing changes and the previous text stays.
     */
    public void updateView(BaseBean bean){
        if(bean!=null){
            titleBean = (TitleBean)bean;

            //标题优先级，推荐，找不到，分页
            if(!TextUtils.isEmpty(titleBean.getLeftTitle())){
                showRecommend(titleBean.getLeftTitle());
            }else if(!TextUtils.isEmpty(titleBean.getNotFoundTitle())){
                showNotFound(titleBean.getNotFoundTitle());
            }else if(!TextUtils.isEmpty(titleBean.getRightTitle())){
                showCount(titleBean.getRightTitle());
            }
        }
    }

    public void showNotFound(String title){
        tipView.setVisibility(View.VISIBLE);
        countView.setVisibility(View.GONE);
        // The query is quoted inside a fixed sentence; for example, a query abc appears as “abc”
        // within it.
        String content = "没找到“" + title + "”" +"的搜索结果，为您推荐以下内容：";
        tipView.setText(content);
    }

    public void showRecommend(String title){
        tipView.setVisibility(View.VISIBLE);
        countView.setVisibility(View.GONE);
        tipView.setText(title);
    }

    /**
     * The count text goes into countView, and tipView is removed from the layout with GONE.
     */
    public void showCount(String title){
        tipView.setVisibility(View.GONE);
        countView.setVisibility(View.VISIBLE);
        countView.setText(title);
    }
}
