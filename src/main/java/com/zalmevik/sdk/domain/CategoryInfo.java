/*
 * Holds two lists side by side: channel category headers, each an id and a name, and per-category
 * data groups, each with a count, a brand_id, a name and a list of entries carrying names, type
 * codes, icon URLs and ids. Nothing here links the two lists, so a caller that matches entries to
 * headers must compare channel_category_id itself. Each list accessor stores or returns the list
 * reference directly, with no copying or null checks.
 */
package com.zalmevik.sdk.domain;

import java.util.List;

public class CategoryInfo {
    private List<ChannelCategorysDatasEntity> channel_categorys_datas;
    private List<ChannelCategorysEntity> channel_categorys;

    public void setChannel_categorys_datas(List<ChannelCategorysDatasEntity> channel_categorys_datas) {
        this.channel_categorys_datas = channel_categorys_datas;
    }

    public void setChannel_categorys(List<ChannelCategorysEntity> channel_categorys) {
        this.channel_categorys = channel_categorys;
    }

    public List<ChannelCategorysDatasEntity> getChannel_categorys_datas() {
        return channel_categorys_datas;
    }

    public List<ChannelCategorysEntity> getChannel_categorys() {
        return channel_categorys;
    }

    /**
     * Static nested, so it can be built without a CategoryInfo instance.
     */
    public static class ChannelCategorysDatasEntity {
        /**
         * 数据量
         */
        private int count;
        /**
         * brand_id
         */
        private int brand_id;
        private String name;

        /**
         * count is set on its own, and nothing here keeps it equal to the size of data.
         */
        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setBrand_id(int brand_id) {
            this.brand_id = brand_id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setData(List<DataEntity> data) {
            this.data = data;
        }

        public int getBrand_id() {
            return brand_id;
        }

        public String getName() {
            return name;
        }

        public List<DataEntity> getData() {
            return data;
        }


        /**
         * data is declared after the methods but is an ordinary field; a new instance returns null
         * from getData until setData runs.
         */
        private List<DataEntity> data;

        public static class DataEntity {
            private String name;
            /**
             * typeCode defaults to 0 when never set, so a stored 0 cannot be told apart from an
             * absent value.
             */
            private int typeCode;
            /**
             * channel_category_id is a String here but an int in ChannelCategorysEntity, so
             * matching the two needs a conversion: String.valueOf(12) gives "12", which is then
             * compared with equals.
             */
            private String channel_category_id;
            private String iconUrl;
            private String mobile_iconUrl;
            private int id;

            public void setName(String name) {
                this.name = name;
            }

            public void setTypeCode(int typeCode) {
                this.typeCode = typeCode;
            }

            public void setChannel_category_id(String channel_category_id) {
                this.channel_category_id = channel_category_id;
            }

            public void setIconUrl(String iconUrl) {
                this.iconUrl = iconUrl;
            }

            public void setMobile_iconUrl(String mobile_iconUrl) {
                this.mobile_iconUrl = mobile_iconUrl;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public int getTypeCode() {
                return typeCode;
            }

            public String getChannel_category_id() {
                return channel_category_id;
            }

            public String getIconUrl() {
                return iconUrl;
            }

            public String getMobile_iconUrl() {
                return mobile_iconUrl;
            }

            public int getId() {
                return id;
            }
        }
    }

    /**
     * Static nested header type that pairs a display name with an int id; the id reads 0 when
     * unset.
     */
    public static class ChannelCategorysEntity {
        private String channel_category_name;
        private int channel_category_id;

        public void setChannel_category_name(String channel_category_name) {
            this.channel_category_name = channel_category_name;
        }

        public void setChannel_category_id(int channel_category_id) {
            this.channel_category_id = channel_category_id;
        }

        public String getChannel_category_name() {
            return channel_category_name;
        }

        public int getChannel_category_id() {
            return channel_category_id;
        }
    }
}
