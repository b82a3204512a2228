/*
 * Declares the contract between the user center view and its presenter: the presenter side has
 * parameterless get methods, one per kind of data, none returning a value, and the view side has
 * one list-taking update method per kind, so results can only reach the view through those update
 * calls.
 */
package com.zalmevik.tvui.homepage.contentview.usercenter;

import com.zalmevik.tvui.homepage.lib.base.IBasePresenter;
import com.zalmevik.tvui.homepage.lib.base.IBasePresenterView;
import com.zalmevik.tvui.newhome.bean.user.LearnRecordBean;
import com.zalmevik.tvui.newhome.bean.user.SettingBean;
import com.zalmevik.tvui.newhome.bean.user.VipBean;

import java.util.List;

/**
 * interface between UserCenterFragment and UserCenterPresenter
 */

public interface IUserCenterContract {

    public interface IView extends IBasePresenterView{

        public void updateVipInformation(List<VipBean> list);

        /**
         * Class, history and collection updates all take LearnRecordBean lists, so only the method
         * called tells these lists apart.
         */
        public void updateClassInformation(List<LearnRecordBean> list);

        public void updateHistoryInformation(List<LearnRecordBean> list);

        public void updateCollectionInformation(List<LearnRecordBean> list);

        public void updateSettingInformation(List<SettingBean> list);

        public Object getViewTag();

    }

    public interface IPresenter extends IBasePresenter{

        public void getUserData();

        public void getVipData();

        public void getDBData();

        public void getPayedData();

        public void getCollectionData();

        public void getAccountData();

        public void getSettingData();
    }
}
