/*
 * Builds a playback log record that inherits the shared base fields and adds event codes, screen
 * mode, a first-report flag, a play action id and a replay flag. Its copy constructor takes any
 * base log object and copies as much as the source's type allows, so a record can be derived
 * either from plain base info or from another full log record.
 */
package com.zalmevik.hitv.carouselwidgit.bean;

import android.util.Log;

public class CarouselLogInfo extends CarouselLogBaseInfo {
	protected String srcEventCode;
    protected String eventCode;

    protected boolean isFullScreen;
    protected boolean isFirstReport;

    /**
     * Play action UUID.
     */
    protected String playActionUUID;

    /**
     * Not copied by the constructor, so every new record, including a copy of one in replay state,
     * starts false.
     */
    private boolean isReplayState = false;

	private static final String TAG = "Carousel-" + CarouselLogInfo.class.getSimpleName();

    /**
     * With a plain CarouselLogBaseInfo only the eight base fields are copied; with a
     * CarouselLogInfo the five log fields follow as well. A null source is logged and leaves every
     * field at its default.
     */
    public CarouselLogInfo(CarouselLogBaseInfo carouselLogBaseInfo){
        if (null == carouselLogBaseInfo) {
            Log.d(TAG, "===================>source CarouselLogBaseInfo is null, may be some log info is missing.");
        } else {
            // Init base info.
            this.srcColumnId = carouselLogBaseInfo.getSrcColumnId();
            this.srcGroupId = carouselLogBaseInfo.getSrcGroupId();
            this.srcRowId = carouselLogBaseInfo.getSrcRowId();
            this.srcTabId = carouselLogBaseInfo.getSrcTabId();
            this.objectId = carouselLogBaseInfo.getObjectId();
            this.sessionId = carouselLogBaseInfo.getSessionId();
            this.license = carouselLogBaseInfo.getLicense();
            this.deviceMsg = carouselLogBaseInfo.getDeviceMsg();
            // Init log info fields.
            if (carouselLogBaseInfo instanceof CarouselLogInfo) {
                CarouselLogInfo carouselLogInfo = (CarouselLogInfo) carouselLogBaseInfo;
                this.srcEventCode = carouselLogInfo.getSrcEventCode();
                this.eventCode = carouselLogInfo.getEventCode();
                this.isFullScreen = carouselLogInfo.isFullScreen();
                this.isFirstReport = carouselLogInfo.isFirstReport();
                this.playActionUUID = carouselLogInfo.getPlayActionUUID();
            }
        }

    }

    public boolean isFirstReport() {
        return isFirstReport;
    }

    public void setFirstReport(boolean isFirstReport) {
        this.isFirstReport = isFirstReport;
    }

    public String getSrcEventCode() {
        return srcEventCode;
    }

    public void setSrcEventCode(String srcEventCode) {
        this.srcEventCode = srcEventCode;
    }

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public void setFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    public boolean isReplayState() {
        return isReplayState;
    }

    public void setReplayState(boolean isReplayState) {
        this.isReplayState = isReplayState;
    }

    public String getPlayActionUUID() {
        return playActionUUID;
    }

    public void setPlayActionUUID(String playActionUUID) {
        this.playActionUUID = playActionUUID;
    }
}
