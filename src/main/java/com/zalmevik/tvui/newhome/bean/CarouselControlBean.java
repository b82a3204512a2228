/*
 * Mutable holder of carousel state that callers read and write through plain getters and setters,
 * with no logic beyond storing values. Both nested enums start at None, so a new instance reports
 * no position and no layer state until a setter runs. Nothing links the fields to each other: any
 * order between the activity stop and resume flags, or between the turn-gone and turn-visible
 * flags, must be kept by the callers sharing this instance.
 */
package com.zalmevik.tvui.newhome.bean;

public class CarouselControlBean {
    //切换陀螺仪位置状态
    public enum PositionStatus {
        /**
         * None is the starting value of both the horizontal and vertical position fields.
         */
        None,
        In,
        Out
    }

    //图层状态
    public enum LevelStatus {
        /**
         * None is the starting value of the layer field, meaning no layer change has been recorded
         * yet.
         */
        None,
        Down,
        Front
    }

    /**
     * Stays -1 until setChannelId is called, so callers can compare against -1 to detect an unset
     * channel.
     */
    private int mChannelId = -1;
    //当前y轴的偏移值
    private float mSlideOffset;
    //当从大牌跳转进入详情页时，果籽轮播未点选 全集，默认选中选集
    private boolean mShouldSelectCenter;
    //果籽轮播是否处于前台显示
    private boolean mTabOpen;
    //切换陀螺仪后的水平位置状态
    private PositionStatus mHoriPosStatus = PositionStatus.None;
    //切换陀螺仪后的竖直位置状态
    private PositionStatus mVerPosStatus = PositionStatus.None;
    //图层状态
    private LevelStatus mLevelStatus = LevelStatus.None;
    //是否已经切换静默
    private boolean mSiloChangeFlag;
    //是否已切换停止
    private boolean mSiloChangeStop;

    /**
     * The stop and change Silo flags are independent; setting one leaves the other unchanged, and
     * both start false.
     */
    public boolean ismSiloChangeStop() {
        return mSiloChangeStop;
    }

    public void setmSiloChangeStop(boolean mSiloChange) {
        this.mSiloChangeStop = mSiloChange;
    }

    public boolean ismSiloChangeFlag() {
        return mSiloChangeFlag;
    }

    public void setmSiloChangeFlag(boolean mSiloChange) {
        this.mSiloChangeFlag = mSiloChange;
    }

    public LevelStatus getLevelStatus() {
        return mLevelStatus;
    }

    public void setLevelStatus(LevelStatus mLevelStatus) {
        this.mLevelStatus = mLevelStatus;
    }

    public PositionStatus getHoriPosStatus() {
        return mHoriPosStatus;
    }

    public void setHoriPosStatus(PositionStatus mHoriPosStatus) {
        this.mHoriPosStatus = mHoriPosStatus;
    }

    public PositionStatus getVerPosStatus() {
        return mVerPosStatus;
    }

    public void setVerPosStatus(PositionStatus mVerPosStatus) {
        this.mVerPosStatus = mVerPosStatus;
    }

    public boolean isShouldSelectCenter() {
        return mShouldSelectCenter;
    }

    public void setShouldSelectCenter(boolean mShouldSelectCenter) {
        this.mShouldSelectCenter = mShouldSelectCenter;
    }

    public int getChannelId() {
        return mChannelId;
    }

    public void setChannelId(int mChannelId) {
        this.mChannelId = mChannelId;
    }

    private boolean mHasTurnGone;

    /**
     * Plain float store with no clamping; starts at 0.0 until a value is set.
     */
    public float getmSlideOffset() {
        return mSlideOffset;
    }

    public void setmSlideOffset(float mSlideOffset) {
        this.mSlideOffset = mSlideOffset;
    }

    public boolean hasTurnGone() {
        return mHasTurnGone;
    }

    public void setHasTurnGone(boolean mHasTurnGone) {
        this.mHasTurnGone = mHasTurnGone;
    }

    public boolean ismTabOpen() {
        return mTabOpen;
    }

    public void setmTabOpen(boolean mTabOpen) {
        this.mTabOpen = mTabOpen;
    }

    /**
     * Counterpart of mHasTurnGone, kept independently, so both can be true at once since neither
     * setter clears the other.
     */
    private boolean mHasTurnVisible;

    public boolean hasTurnVisible() {
        return mHasTurnVisible;
    }

    public void setHasTurnVisible(boolean mHasTurnVisible) {
        this.mHasTurnVisible = mHasTurnVisible;
    }

    /**
     * Nothing here resets this flag when the resume flag is set; callers must clear it themselves.
     */
    private boolean mActivityHasStop;

    public boolean isActivityHasStop() {
        return mActivityHasStop;
    }

    public void setActivityHasStop(boolean mActivityHasStop) {
        this.mActivityHasStop = mActivityHasStop;
    }

    /**
     * Written only by setActivityHasStart and read by isActivityHasResume.
     */
    private boolean mActivityHasResume;

    public boolean isActivityHasResume() {
        return mActivityHasResume;
    }

    /**
     * Stores into mActivityHasResume, so a value set here is read back through
     * isActivityHasResume.
     */
    public void setActivityHasStart(boolean mActivityHasResume) {
        this.mActivityHasResume = mActivityHasResume;
    }


    /**
     * Written by setShoudScroll and read by getShouldScroll; defaults to false.
     */
    private boolean mShoudScroll;

    public void setShoudScroll(boolean mShoudScroll) {
        this.mShoudScroll = mShoudScroll;

    }

    public boolean getShouldScroll() {
        return mShoudScroll;
    }

    /**
     * Prints the scroll, activity, turn, channel, offset, selection, tab and status fields; the
     * two Silo flags are not included.
     */
    @Override
    public String toString() {
        return "CarouselControlBean{" +
                "mShoudScroll=" + mShoudScroll +
                ", mActivityHasResume=" + mActivityHasResume +
                ", mActivityHasStop=" + mActivityHasStop +
                ", mHasTurnGone=" + mHasTurnGone +
                ", mHasTurnVisible=" + mHasTurnVisible +
                ", mChannelId=" + mChannelId +
                ", mSlideOffset=" + mSlideOffset +
                ", mShouldSelectCenter=" + mShouldSelectCenter +
                ", mTabOpen=" + mTabOpen +
                ", mHoriPosStatus=" + mHoriPosStatus +
                ", mVerPosStatus=" + mVerPosStatus +
                ", mLevelStatus=" + mLevelStatus +
                '}';
    }
}
