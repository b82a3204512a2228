package com.zalmevik.sdk.domain;

import java.io.Serializable;
import java.util.List;

public class VIPPrice implements Serializable {
    public static class MemberPriceListBean implements Serializable {
        public static class ChannelInfoListBean implements Serializable {
            public static class PriceBean implements Serializable {
                private String priceId;
                private int price;
                private int days;
                private String discountId;
                private int discountPrice;
                private int discountCoefficient;
                private String renewallId;
                private int renewallPrice;
                private int renewallCoefficient;
                private int pricing_model;
                private String price_voice;

                public String getPriceId() {
                    return priceId;
                }

                public void setPriceId(String priceId) {
                    this.priceId = priceId;
                }

                public int getPrice() {
                    return price;
                }

                public void setPrice(int price) {
                    this.price = price;
                }

                public int getDays() {
                    return days;
                }

                public void setDays(int days) {
                    this.days = days;
                }

                public String getDiscountId() {
                    return discountId;
                }

                public void setDiscountId(String discountId) {
                    this.discountId = discountId;
                }

                public int getDiscountPrice() {
                    return discountPrice;
                }

                public void setDiscountPrice(int discountPrice) {
                    this.discountPrice = discountPrice;
                }

                public int getDiscountCoefficient() {
                    return discountCoefficient;
                }

                public void setDiscountCoefficient(int discountCoefficient) {
                    this.discountCoefficient = discountCoefficient;
                }

                public String getRenewallId() {
                    return renewallId;
                }

                public void setRenewallId(String renewallId) {
                    this.renewallId = renewallId;
                }

                public int getRenewallPrice() {
                    return renewallPrice;
                }

                public void setRenewallPrice(int renewallPrice) {
                    this.renewallPrice = renewallPrice;
                }

                public int getRenewallCoefficient() {
                    return renewallCoefficient;
                }

                public void setRenewallCoefficient(int renewallCoefficient) {
                    this.renewallCoefficient = renewallCoefficient;
                }

                public int getPricing_model() {
                    return pricing_model;
                }

                public void setPricing_model(int pricing_model) {
                    this.pricing_model = pricing_model;
                }

                public String getPrice_voice() {
                    return price_voice;
                }

                public void setPrice_voice(String price_voice) {
                    this.price_voice = price_voice;
                }

            }

            private int channelId;
            private String channelName;
            private String background_icon_url;
            private String mypage_buy_icon_url;
            private int daysLeft;
            private List<PriceBean> price;

            public int getChannelId() {
                return channelId;
            }

            public void setChannelId(int channelId) {
                this.channelId = channelId;
            }

            public String getChannelName() {
                return channelName;
            }

            public void setChannelName(String channelName) {
                this.channelName = channelName;
            }

            public String getBackground_icon_url() {
                return background_icon_url;
            }

            public void setBackground_icon_url(String background_icon_url) {
                this.background_icon_url = background_icon_url;
            }

            public String getMypage_buy_icon_url() {
                return mypage_buy_icon_url;
            }

            public void setMypage_buy_icon_url(String mypage_buy_icon_url) {
                this.mypage_buy_icon_url = mypage_buy_icon_url;
            }

            public int getDaysLeft() {
                return daysLeft;
            }

            public void setDaysLeft(int daysLeft) {
                this.daysLeft = daysLeft;
            }

            public List<PriceBean> getPrice() {
                return price;
            }

            public void setPrice(List<PriceBean> price) {
                this.price = price;
            }

        }

        private int figureId;
        private String figureName;
        private List<ChannelInfoListBean> channelInfoList;

        public int getFigureId() {
            return figureId;
        }

        public void setFigureId(int figureId) {
            this.figureId = figureId;
        }

        public String getFigureName() {
            return figureName;
        }

        public void setFigureName(String figureName) {
            this.figureName = figureName;
        }

        public List<ChannelInfoListBean> getChannelInfoList() {
            return channelInfoList;
        }

        public void setChannelInfoList(List<ChannelInfoListBean> channelInfoList) {
            this.channelInfoList = channelInfoList;
        }

    }

    private List<MemberPriceListBean> memberPriceList;

    public List<MemberPriceListBean> getMemberPriceList() {
        return memberPriceList;
    }

    public void setMemberPriceList(List<MemberPriceListBean> memberPriceList) {
        this.memberPriceList = memberPriceList;
    }

}
