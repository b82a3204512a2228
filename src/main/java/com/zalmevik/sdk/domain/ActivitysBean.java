/*
 * Holds a list of image entries, each with an image URL, an index and jump info, through plain
 * accessors that do no checks.
 */
package com.zalmevik.sdk.domain;

import java.util.List;

public class ActivitysBean {
    private List<Img> datas;

    public List<Img> getDatas() {
        return datas;
    }

    public void setDatas(List<Img> datas) {
        this.datas = datas;
    }

    /**
     * Img is a non-static inner class, so code that builds one needs an outer instance, as in
     * bean.new Img().
     */
    public class Img {
      private String image_url;
      /**
       * index is text, so sorting by it puts "10" before "2".
       */
      private String index;
      private String jump_info;

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public String getIndex() {
            return index;
        }

        public void setIndex(String index) {
            this.index = index;
        }

        public String getJump_info() {
            return jump_info;
        }

        public void setJump_info(String jump_info) {
            this.jump_info = jump_info;
        }
    }
}
