/*
 * Card that carries a list of recommendation strings. The constructor sets its type to
 * CardType.RECOMMEND (3003), so callers need not set it.
 */
package com.ju.unifiedsearch.ui.bean;

import java.util.ArrayList;

public class RecommendBean extends BaseBean {
    private ArrayList<String> recommend;

    public RecommendBean(){
        setType(BaseBean.CardType.RECOMMEND);
    }

    public ArrayList<String> getRecommend() {
        return recommend;
    }

    public void setRecommend(ArrayList<String> recommend) {
        this.recommend = recommend;
    }
}
