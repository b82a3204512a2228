/*
 * Callbacks the presenter uses to push data into a content view: appended recommendations, master
 * data with clearList and cacheEnable flags, and an error message.
 */
package com.zalmevik.tvui.newhome.fragment.content;

import com.zalmevik.tvui.newhome.bean.SelectionBean;
import com.zalmevik.tvui.newhome.fragment.base.BaseContentInterface;

public interface HomeViewInterface extends BaseContentInterface{

    void addRecommandData(SelectionBean recommandData);

    void setMasterData(SelectionBean masterData, boolean clearList,
                       boolean cacheEnable);

    void getDataError(String errorMessage);
}
