/*
 * Mutable holder for one ad's values, set field by field and read back with no checks or
 * conversions. VastParserUtil creates one per Ad element and sets the id, position, texts, CDN
 * values, tracking addresses, duration and media attributes. The serverVersion, md5, click,
 * trigger, coordinate and text-content fields have setters but are not set by that parser. Unset
 * String fields read as null and unset ints as 0.
 */
package com.zalmevik.android.ovp.vo;

public class Ad {

    /**
     * Taken from the Ad element's id attribute; null when that attribute is missing.
     */
    private String mId;

    private String mTitle;
    private String mDescription;
    private String mError;
    private String mImpression;
    /**
     * Whole seconds from the Duration text, with the fraction dropped, so 00:00:30.9 is stored as
     * 30; 0 means either no Duration or a zero one.
     */
    private int mDuration;
    /**
     * These explicit nulls match the default that every other unset reference field already has.
     */
    private String mTriggerPonit = null;
    private String mTriggerDuration = null;
    private String mXCoordinate = null;
    private String mYCoordinate = null;
    private String mTextContent = null;
    private String mTrackingEvent;
    private String mClickThrough;
    private String mClickTracking;
    /**
     * Text of the last MediaFile element read for this ad.
     */
    private String mUrl;
    private String mPosition;
    /**
     * Kept as the raw element text; nothing turns it into a boolean, so any true or false meaning
     * is left to the reader.
     */
    private String mIsThirdpartyAd;
    /**
     * Bitrate, width and height come from MediaFile attributes parsed as int, and stay 0 when
     * absent.
     */
    private int mBitrate;
    private int mWidth;
    private int mHeight;
    private String mServerVersion;
    private String mMd5;
    private String mCdnKey;
    /**
     * Like the third-party value, kept as the raw string, possibly empty when the element is
     * empty.
     */
    private String mIsCdnChain;
    private String mCdnName;
    private String mType;
    /**
     * Delivery, scalable and maintainAspectRatio hold MediaFile attribute text exactly as given.
     */
    private String mDelivery;
    private String mScalable;
    private String mMaintainAspectRatio;

    /**
     * Text of Tracking elements whose event is start or complete in any letter case; a repeated
     * event keeps the last text.
     */
    private String mAdStartLogreportpath;
    private String mAdCompleteLogreportpath;

    public String getServerVersion() {
        return mServerVersion;
    }

    public void setServerVersion(String serverVersion) {
        this.mServerVersion = serverVersion;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    /**
     * Used by the parser; every field starts unset and is filled afterwards.
     */
    public Ad() {
    }

    /**
     * Sets only id and position; everything else stays null or 0.
     */
    public Ad(String id, String position) {
        this.mId = id;
        this.mPosition = position;
    }

    public String getId() {
        return mId;
    }

    /**
     * The parameter shadows the field, so the this. prefix is what makes the assignment reach the
     * field.
     */
    public void setId(String mId) {
        this.mId = mId;
    }

    public String getPosition() {
        return mPosition;
    }

    public void setPosition(String position) {
        this.mPosition = position;
    }

    public int getDuration() {
        return mDuration;
    }

    /**
     * Expects seconds already converted; no range check is made, so any int is kept as given.
     */
    public void setDuration(int duration) {
        this.mDuration = duration;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public String getIsThirdpartyAd() {
        return mIsThirdpartyAd;
    }

    public void setIsThirdpartyAd(String isThirdpartyAd) {
        this.mIsThirdpartyAd = isThirdpartyAd;
    }

    public int getBitrate() {
        return mBitrate;
    }

    public void setBitrate(int bitrate) {
        this.mBitrate = bitrate;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        this.mWidth = width;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public String getImpression() {
        return mImpression;
    }

    public void setImpression(String impression) {
        this.mImpression = impression;
    }

    public String getAdStartLogreportpath() {
        return mAdStartLogreportpath;
    }

    public void setAdStartLogreportpath(String adStartLogreportpath) {
        this.mAdStartLogreportpath = adStartLogreportpath;
    }

    public String getAdCompleteLogreportpath() {
        return mAdCompleteLogreportpath;
    }

    public void setAdCompleteLogreportpath(String adCompleteLogreportpath) {
        this.mAdCompleteLogreportpath = adCompleteLogreportpath;
    }

    public String getError() {
        return mError;
    }

    public void setError(String ad_error) {
        mError = ad_error;

    }

    public String getTriggerPonit() {
        return mTriggerPonit;
    }

    public void setTriggerPonit(String triggerPonit) {
        mTriggerPonit = triggerPonit;
    }

    public String getTriggerDuration() {
        return mTriggerDuration;
    }

    public void setTriggerDuration(String triggerDuration) {
        mTriggerDuration = triggerDuration;
    }

    public String getXCoordinate() {
        return mXCoordinate;
    }

    public void setXCoordinate(String xCoordinate) {
        mXCoordinate = xCoordinate;
    }

    public String getYCoordinate() {
        return mYCoordinate;
    }

    public void setYCoordinate(String yCoordinate) {
        mYCoordinate = yCoordinate;
    }

    public String getTextContent() {
        return mTextContent;
    }

    public void setTextContent(String textContent) {
        mTextContent = textContent;
    }

    public String getTrackingEvent() {
        return mTrackingEvent;
    }

    public void setTrackingEvent(String trackingEvent) {
        mTrackingEvent = trackingEvent;
    }

    public String getClickThrough() {
        return mClickThrough;
    }

    public void setClickThrough(String clickThrough) {
        mClickThrough = clickThrough;
    }

    public String getClickTracking() {
        return mClickTracking;
    }

    public void setClickTracking(String clickTracking) {
        mClickTracking = clickTracking;
    }

    public String getMd5() {
        return mMd5;
    }

    public void setMd5(String md5) {
        mMd5 = md5;
    }

    public String getCdnKey() {
        return mCdnKey;
    }

    public void setCdnKey(String cdnKey) {
        mCdnKey = cdnKey;
    }

    public String getIsCdnChain() {
        return mIsCdnChain;
    }

    public void setIsCdnChain(String isCdnChain) {
        mIsCdnChain = isCdnChain;
    }

    public String getCdnName() {
        return mCdnName;
    }

    public void setCdnName(String cdnName) {
        mCdnName = cdnName;
    }

    public String getDelivery() {
        return mDelivery;
    }

    public void setDelivery(String delivery) {
        mDelivery = delivery;
    }

    public String getScalable() {
        return mScalable;
    }

    public void setScalable(String scalable) {
        mScalable = scalable;
    }

    public String getMaintainAspectRatio() {
        return mMaintainAspectRatio;
    }

    /**
     * Called once for each MediaFile that carries this attribute, so the last such MediaFile
     * decides the value.
     */
    public void setMaintainAspectRatio(String maintainAspectRatio) {
        mMaintainAspectRatio = maintainAspectRatio;
    }

}
