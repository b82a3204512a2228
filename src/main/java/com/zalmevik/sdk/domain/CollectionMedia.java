package com.zalmevik.sdk.domain;

import java.io.Serializable;
import java.util.List;

public class CollectionMedia implements Serializable {
    public static class CollectMedia implements Serializable {
        private int id;
        private String name;
        private String poster;
        private int typeCode;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPoster() {
            return poster;
        }

        public void setPoster(String poster) {
            this.poster = poster;
        }

        public int getTypeCode() {
            return typeCode;
        }

        public void setTypeCode(int typeCode) {
            this.typeCode = typeCode;
        }

    }

    private List<CollectMedia> media_list;

    public List<CollectMedia> getMedia_list() {
        return media_list;
    }

    public void setMedia_list(List<CollectMedia> media_list) {
        this.media_list = media_list;
    }

}
