/*
 * Holds the common data of one search-result card: a card type drawn from CardType, poster, title,
 * subtitle and corner-icon URLs, a jump URL, an other-app flag, a media id and a category id.
 * Subclasses such as EduBean, VideoBean and RecommendBean add their own fields on top of these
 * accessors. The nested CardType constants are the values stored in type.
 */
package com.ju.unifiedsearch.ui.bean;

public class BaseBean {
    /**
     * Holds one of the CardType constants. A bean whose type was never set reads 0, which equals
     * CardType.ALL.
     */
    private int type;
    private String mPosterUrl;
    private String mTitle;
    private String mSubTitle;
    private String mLeftTopIconUrl;
    private String jumpUrl;
    private boolean isOtherApp;

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    private String mediaId;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    private int categoryId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getmPosterUrl() {
        return mPosterUrl;
    }

    public void setmPosterUrl(String mPosterUrl) {
        this.mPosterUrl = mPosterUrl;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getmSubTitle() {
        return mSubTitle;
    }

    public void setmSubTitle(String mSubTitle) {
        this.mSubTitle = mSubTitle;
    }

    public String getmLeftTopIconUrl() {
        return mLeftTopIconUrl;
    }

    public void setmLeftTopIconUrl(String mLeftTopIconUrl) {
        this.mLeftTopIconUrl = mLeftTopIconUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public boolean isOtherApp() {
        return isOtherApp;
    }

    public void setOtherApp(boolean otherApp) {
        isOtherApp = otherApp;
    }

    @Override
    public String toString() {
        // Leaves out mediaId and categoryId. EduBean.toString cuts the first four characters and
        // the last one from this string, so the "BaseBean:{" prefix and the closing brace must
        // stay exactly as they are.
        return "BaseBean:{" +
                "type:" + type +
                ", mPosterUrl:'" + mPosterUrl + '\'' +
                ", mTitle:'" + mTitle + '\'' +
                ", mSubTitle:'" + mSubTitle + '\'' +
                ", mLeftTopIconUrl:'" + mLeftTopIconUrl + '\'' +
                ", jumpUrl:'" + jumpUrl + '\'' +
                ", isOtherApp:" + isOtherApp +
                '}';
    }

    /**
     * Content kinds use hundreds (VOD 100, ARTIST 101, EDU 200, GAME 300, SHOP 400, APP 500, LIVE
     * 600), and row kinds such as TITLE, HISTORY and AD use 3000 and up. Declaration order is not
     * numeric order: SHOP 400 is declared after APP 500.
     */
    public static class CardType {
        public static final int ALL = 0;
        public static final int VOD = 100;
        public static final int ARTIST = 101;
        public static final int EDU = 200;
        public static final int GAME = 300;
        public static final int APP = 500;
        public static final int SHOP = 400;
        public static final int LIVE = 600;
        public static final int TITLE = 3000;
        public static final int BTTM = 3001;
        public static final int HISTORY = 3002;
        public static final int RECOMMEND = 3003;
        public static final int AD = 3004;
    }

}
