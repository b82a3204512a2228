/*
 * Lists the packages offered under one summary that has a String id, a name and a picture. Each
 * package carries its ids, display names, a description, two prices, a needPhone value and a day
 * count. Accessors store and return values as given, with no validation.
 */
package com.zalmevik.sdk.domain;

import java.util.List;

public class ComboSummary {
    private String id;
    private String name;
    private String picUrl;
    private List<PackagesEntity> packages;

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPackages(List<PackagesEntity> packages) {
        this.packages = packages;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public List<PackagesEntity> getPackages() {
        return packages;
    }

    /**
     * Non-static inner class, so code that creates one needs an outer ComboSummary, as in
     * summary.new PackagesEntity().
     */
    public class PackagesEntity {
        /**
         * pkgId is an int; passing it where ComboDetail's String pkgId is expected needs
         * String.valueOf, and going back with Integer.parseInt throws NumberFormatException on
         * non-numeric text.
         */
        private int pkgId;
        private int priceId;
        /**
         * needPhone is an int stored as given; nothing here limits it to particular values.
         */
        private int needPhone;
        private String showname;
        /**
         * pkgPrice and totalPrice are set independently; nothing here derives one from the other
         * or from days.
         */
        private int pkgPrice;
        private int totalPrice;
        private String name;
        private String desc;
        private int days;

        public int getDays() {
            return days;
        }

        public void setDays(int days) {
            this.days = days;
        }

        public int getPriceId() {
            return priceId;
        }

        public void setPriceId(int priceId) {
            this.priceId = priceId;
        }

        public String getShowname() {
            return showname;
        }

        public void setShowname(String showname) {
            this.showname = showname;
        }

        public int getNeedPhone() {
            return needPhone;
        }

        public void setNeedPhone(int needPhone) {
            this.needPhone = needPhone;
        }

        public void setPkgPrice(int pkgPrice) {
            this.pkgPrice = pkgPrice;
        }

        public void setTotalPrice(int totalPrice) {
            this.totalPrice = totalPrice;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPkgId(int pkgId) {
            this.pkgId = pkgId;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getPkgPrice() {
            return pkgPrice;
        }

        public int getTotalPrice() {
            return totalPrice;
        }

        public String getName() {
            return name;
        }

        public int getPkgId() {
            return pkgId;
        }

        public String getDesc() {
            return desc;
        }
    }
}
