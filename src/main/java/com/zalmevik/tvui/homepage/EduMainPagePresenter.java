/*
 * Keeps the Figure list that the view shows as tabs, and rewrites it when VIP state changes.
 * initialize and refreshData take the shared BaseApplication.mFigureList reference itself, not a
 * copy, so the edits made below also change that shared list. refreshData and a successful
 * account-change VIP request promote each channel that has an active VIP record out of its parent
 * Figure into a tab of its own, through initVipInfo and findVipInfo. notifyAfterBuyChannelVip does
 * the same for one bought channel and tells the view which tab to select.
 */
package com.zalmevik.tvui.homepage;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.util.GetInItDataUtil;
import com.zalmevik.hicloud.edca.util.HiSDKLogReport;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.sdk.domain.VipInfo;
import com.zalmevik.sdk.net.IHttpCallback;
import com.zalmevik.sdk.net.model.NetworkError;
import com.zalmevik.sdk.utils.EduHttpDnsUtils;
import com.zalmevik.tvui.homepage.lib.base.BasePresenter;
import com.zalmevik.tvui.homepage.lib.base.UIException;
import com.zalmevik.tvui.newhome.view.tabview.Channel;
import com.zalmevik.tvui.newhome.view.tabview.Figure;
import com.zalmevik.tvui.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class EduMainPagePresenter extends BasePresenter implements IEDUMainPageContract.IPresenter {
    private static final String TAG = "EduMainPagePresenter";
    private IEDUMainPageContract.IView mView;
    private List<Figure> mList;

    public EduMainPagePresenter(Context context, IEDUMainPageContract.IView view) throws UIException {
        super(context);
        Log.d(TAG, "MainPagePresenter() enter");
        this.mView = view;
    }

    @Override
    public void initialize() {
        mList = BaseApplication.mFigureList;
        mView.updateView(mList);
    }

    @Override
    public void destroy() {

    }

    @Override
    public void notifyAfterBuyChannelVip(int id, int tabLastSelected, int defaultPos) {
        // A snapshot taken before findVipInfo, so the position of any Figure it removes can be
        // found by comparing the two lists.
        List<Figure> figuresBefore = new ArrayList<>(mList);
        Figure tabFigure = findVipInfo(id);
        // When no channel matches id, the list is unchanged and the view is not updated.
        if (tabFigure != null) {
            // Keeps the last selection when it is at or before defaultPos, otherwise selects the
            // new tab at defaultPos + 1. Example: tabLastSelected 5 and defaultPos 2 give index 3
            // and insertPos 3. If findVipInfo emptied and removed the Figure at position 1, both
            // values drop to 2.
            int index = tabLastSelected <= defaultPos ? tabLastSelected : defaultPos + 1;
            // findVipInfo may have just removed a figure, which shrinks the list, so positions
            // after the removed figure move down by one.
            int insertPos = defaultPos + 1;
            if (mList.size() < figuresBefore.size()) {
                int removedPos = 0;
                // Identity comparison stops at the first position where the lists differ, which is
                // where the Figure was removed. If the last Figure was removed, the loop stops at
                // mList.size(), which is that Figure's old position.
                while (removedPos < mList.size() && mList.get(removedPos) == figuresBefore.get(removedPos)) {
                    removedPos++;
                }
                if (removedPos < insertPos) {
                    insertPos--;
                }
                if (removedPos < index) {
                    index--;
                }
            }
            // List.add throws IndexOutOfBoundsException if insertPos is greater than the current
            // size.
            mList.add(insertPos, tabFigure);
            mView.updateViewWithIndex(mList, index);
        }

    }

    @Override
    public void refreshData() {
        mList = BaseApplication.mFigureList;
        initVipInfo();
        mView.updateView(mList);
    }

    @Override
    public void accountChange() {

        // When no figure JSON is stored, nothing happens, not even a view update.
        if (!TextUtils.isEmpty(BaseApplication.mFiguresStr)) {
            List<Figure> changeList = Utils.json2List(BaseApplication.mFiguresStr);
            // Puts the current first two tabs, the ones the adapter builds as the search and user
            // pages, in front of the rebuilt list. Inserting both at 0 in reverse order keeps
            // their original order. mList must hold at least two entries here.
            if (mList != null) {
                changeList.add(0, mList.get(1));
                changeList.add(0, mList.get(0));
            }
            mList = changeList;
            Log.d(TAG, "\ufffd\ufffd\ufffd\u02fa\u0175\ufffdfigureList\ufffd\ufffd\ufffd\ufffd====>" + mList.size());
            String http = GetInItDataUtil.getHttp(getContext(), 10106);
            // When no URL is available for the VIP request, the view is updated without any VIP
            // promotion.
            if (TextUtils.isEmpty(http)) {
                mView.updateView(mList);
                return;
            }
            EduHttpDnsUtils.getInstance().getVipInfo(http, new IHttpCallback<VipInfo>() {

                @Override
                public void onSuccess(VipInfo response) {
                    VodLog.d(TAG, "vipInfo request success \ufffd\ufffd");
                    // The purchased icons are stored globally before initVipInfo, which reads
                    // BaseApplication.sVipInfos.
                    BaseApplication.sVipInfos = response.getPurchasedIcon();
                    initVipInfo();
                    mView.updateView(mList);
                }

                @Override
                public void onFailed(NetworkError error) {
                    VodLog.d(TAG, "vipInfo request falied X");
                    HiSDKLogReport.getInstance(BaseApplication.getInstace())
                        .exceptionLogReport("027", "130", "GetVipInfo", "GetVipInfoFailed", error.toString(),
                            error.getMessage());
                    // On failure, initVipInfo is not called, so the view gets the rebuilt list
                    // with no channels promoted.
                    mView.updateView(mList);
                }
            });

        }
    }

    /**
     * Collects a tab Figure for each channel whose VIP record has a non-null endTime and a
     * non-null, non-zero memberType. findVipInfo removes each of these channels from its parent
     * Figure as it goes. All collected tabs are then inserted together. The value of endTime is
     * not compared. Nothing changes when the list or the VIP data is null or empty.
     */
    private void initVipInfo() {
        List<VipInfo.FigureVipInfo> vipInfos = BaseApplication.sVipInfos;
        List<Figure> tempList = new ArrayList<>();
        if (mList == null || mList.size() == 0 || vipInfos == null || vipInfos.size() == 0) {
            return;
        }
        for (VipInfo.FigureVipInfo figureVip : vipInfos) {
            Log.d(TAG, figureVip.getFigureId() + "figureVip ID");
            List<VipInfo.ChannelVipInfo> channelInfoList = figureVip.getChannelInfoList();
            if (channelInfoList == null || channelInfoList.size() == 0) {
                continue;
            }
            for (VipInfo.ChannelVipInfo channelVipInfo : channelInfoList) {
                Log.d(TAG, channelVipInfo.getChannelId() + "");
                Integer memberType = channelVipInfo.getMemberType();
                Long endTime = channelVipInfo.getEndTime();
                if (memberType == null || endTime == null || memberType == 0) {
                    continue;
                }
                Figure figure = findVipInfo(channelVipInfo.getChannelId());
                if (figure != null) {
                    tempList.add(figure);
                }
            }
        }
        // Example: if six Figures remain after the removals and two channels were promoted, the
        // two tabs land at positions 3 and 4, in the order of the VIP records. With fewer than two
        // Figures, the collected tabs are dropped.
        if (mList != null && mList.size() >= 2) {
            // insert after the fixed tabs, never past the end of the list
            mList.addAll(Math.min(3, mList.size()), tempList);
        }

    }

    /**
     * Besides finding, this changes data. It removes the first channel with the given id from its
     * Figure, marks that channel bought, turns it into a standalone Figure, and removes the parent
     * Figure from mList if no channels are left. It returns null when no channel matches.
     */
    private Figure findVipInfo(int channelId) {
        for (Figure figure : mList) {
            List<Channel> channels = figure.getChannel_list();
            if (channels == null || channels.size() == 0) {
                continue;
            }
            for (Channel channel : channels) {
                if (channel.getChannel_id() == channelId) {
                    // Both removals happen inside enhanced-for loops. The method returns straight
                    // afterwards, before either iterator moves to its next element.
                    channels.remove(channel);
                    channel.buyVip();
                    Figure tabFigure = channel.translateToFigure();
                    if (channels.size() < 1) {
                        mList.remove(figure);
                    }
                    return tabFigure;
                }
            }
        }
        return null;
    }
}
