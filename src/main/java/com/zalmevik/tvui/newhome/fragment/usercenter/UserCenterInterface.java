/*
 * Declares the callbacks a user-center content view implements, on top of the base content
 * contract, to refresh its account entry and to receive its collection, history, class and setting
 * lists.
 */
package com.zalmevik.tvui.newhome.fragment.usercenter;

import com.zalmevik.tvui.newhome.bean.user.LearnRecordBean;
import com.zalmevik.tvui.newhome.bean.user.SettingBean;
import com.zalmevik.tvui.newhome.fragment.base.BaseContentInterface;

import java.util.List;

public interface UserCenterInterface extends BaseContentInterface {

    void setAccountList();

    void setCollectionList(List<LearnRecordBean> mCollectionList);

    void setHistoryList(List<LearnRecordBean> mHistoryList);

    void setClassList(List<LearnRecordBean> mClassList);

    void setSettingList(List<SettingBean> mSettingList);

}
