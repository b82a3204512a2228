package com.zalmevik.sdk.domain;

import java.io.Serializable;
import java.util.List;

public class CategoryListInfo implements Serializable {
    public static class CategoryListDetail implements Serializable {
        private int id;
        private String name;
        private List<MediasDetail> medias;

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

        public List<MediasDetail> getMedias() {
            return medias;
        }

        public void setMedias(List<MediasDetail> medias) {
            this.medias = medias;
        }

    }

    public static class MediasDetail implements Serializable {
        private String id;
        private String title;
        private String image_icon_url;
        private String mark;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage_icon_url() {
            return image_icon_url;
        }

        public void setImage_icon_url(String image_icon_url) {
            this.image_icon_url = image_icon_url;
        }

        public String getMark() {
            return mark;
        }

        public void setMark(String mark) {
            this.mark = mark;
        }

    }

    private List<CategoryListDetail> second_class_list;

    public List<CategoryListDetail> getSecond_class_list() {
        return second_class_list;
    }

    public void setSecond_class_list(List<CategoryListDetail> second_class_list) {
        this.second_class_list = second_class_list;
    }

}
