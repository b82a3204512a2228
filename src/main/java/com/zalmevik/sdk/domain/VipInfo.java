package com.zalmevik.sdk.domain;

import com.zalmevik.hicloud.edca.BaseApplication;

import java.io.Serializable;
import java.util.List;

public class VipInfo implements Serializable {
    public static class FigureVipInfo implements Serializable {
        private int figureId;
        private List<ChannelVipInfo> channelInfoList;

        public int getFigureId() {
            return figureId;
        }

        public void setFigureId(int figureId) {
            this.figureId = figureId;
        }

        public List<ChannelVipInfo> getChannelInfoList() {
            return channelInfoList;
        }

        public void setChannelInfoList(List<ChannelVipInfo> channelInfoList) {
            this.channelInfoList = channelInfoList;
        }

    }

    public static class ChannelVipInfo implements Serializable {
        private int channelId;
        private String name;
        private Integer memberType;
        private Long endTime;
        private Long currentTime;
        private String icon;
        private String icon_voice;

        public int getChannelId() {
            return channelId;
        }

        public void setChannelId(int channelId) {
            this.channelId = channelId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getMemberType() {
            return memberType;
        }

        public void setMemberType(Integer memberType) {
            this.memberType = memberType;
        }

        public Long getEndTime() {
            return endTime;
        }

        public void setEndTime(Long endTime) {
            this.endTime = endTime;
        }

        public Long getCurrentTime() {
            return currentTime;
        }

        public void setCurrentTime(Long currentTime) {
            this.currentTime = currentTime;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getIcon_voice() {
            return icon_voice;
        }

        public void setIcon_voice(String icon_voice) {
            this.icon_voice = icon_voice;
        }

    }

    /** The VIP entry of a channel among the user's VIPs (BaseApplication.sVipInfos), or null. */
    public static ChannelVipInfo getVipInfoByChannelId(int channelId) {
        if (BaseApplication.sVipInfos == null) {
            return null;
        }
        for (FigureVipInfo figure : BaseApplication.sVipInfos) {
            if (figure == null || figure.getChannelInfoList() == null) {
                continue;
            }
            for (ChannelVipInfo info : figure.getChannelInfoList()) {
                if (info != null && info.getChannelId() == channelId) {
                    return info;
                }
            }
        }
        return null;
    }

    private List<FigureVipInfo> purchasedIcon;

    public List<FigureVipInfo> getPurchasedIcon() {
        return purchasedIcon;
    }

    public void setPurchasedIcon(List<FigureVipInfo> purchasedIcon) {
        this.purchasedIcon = purchasedIcon;
    }

}
