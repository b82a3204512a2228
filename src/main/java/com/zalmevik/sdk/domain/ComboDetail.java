/*
 * Describes a package by its pkgId, name and picture URL, plus a list of resources, each with a
 * type, id, name, picture, price, price text and an array of vip ids. Accessors store and return
 * values as given, with no copying or checks.
 */
package com.zalmevik.sdk.domain;

import java.util.List;

public class ComboDetail {
    private List<ResourcesEntity> resources;
    private String picUrl;
    private String name;
    /**
     * pkgId is a String here but an int in ComboSummary.PackagesEntity, so linking the two needs a
     * conversion, such as String.valueOf(42) to get "42".
     */
    private String pkgId;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResources(List<ResourcesEntity> resources) {
        this.resources = resources;
    }

    public void setPkgId(String pkgId) {
        this.pkgId = pkgId;
    }

    public String getName() {
        return name;
    }

    public List<ResourcesEntity> getResources() {
        return resources;
    }

    public String getPkgId() {
        return pkgId;
    }

    /**
     * ResourcesEntity is a non-static inner class, so code that builds one needs an outer
     * ComboDetail, as in detail.new ResourcesEntity().
     */
    public class ResourcesEntity {
        private int resourceType;
        private String picUrl;
        private String name;
        private int resourceId;
        /**
         * price is an int held apart from priceDesc; nothing here keeps the text in step with the
         * number.
         */
        private int price;
        private String priceDesc;
        private int[] vip_id;

        /**
         * Returns the array itself, so writes to it change this entity.
         */
        public int[] getVip_id() {
            return vip_id;
        }

        public void setVip_id(int[] vip_id) {
            this.vip_id = vip_id;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public void setResourceId(int resourceId) {
            this.resourceId = resourceId;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPriceDesc(String priceDesc) {
            this.priceDesc = priceDesc;
        }

        public void setResourceType(int resourceType) {
            this.resourceType = resourceType;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public int getResourceId() {
            return resourceId;
        }

        public int getPrice() {
            return price;
        }

        public String getName() {
            return name;
        }

        public String getPriceDesc() {
            return priceDesc;
        }

        public int getResourceType() {
            return resourceType;
        }
    }
}
