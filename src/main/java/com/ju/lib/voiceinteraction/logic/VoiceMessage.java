/*
 * Carries one recognized command (action, keyword, extra text, episode index and time value) from
 * the speech callback to listeners; the setters let any holder change it in place.
 */
package com.ju.lib.voiceinteraction.logic;

public class VoiceMessage {
    private String mAction; // 表示action，由应用开发者自己决定
    private String mKeyword; // 关键字
    private String mExtraParams; // 额外参数，比如电视剧名字，歌手名字，相声名字
    private int mEpisodeIndex; // 电视剧集数，专辑名称
    private int mParaTime; // 时间输入，比如xxx分钟，xxx秒

    /**
     * Leaves both strings null and both ints zero.
     */
    public VoiceMessage() {
        super();
    }

    /**
     * The parameter order puts extraParams before the two ints, unlike the callback's order.
     */
    public VoiceMessage(String mAction, String mKeyword, String mExtraParams, int mEpisodeIndex, int mParaTime) {
        super();
        this.mAction = mAction;
        this.mKeyword = mKeyword;
        this.mExtraParams = mExtraParams;
        this.mEpisodeIndex = mEpisodeIndex;
        this.mParaTime = mParaTime;
    }

    public String getmAction() {
        return mAction;
    }

    public void setmAction(String mAction) {
        this.mAction = mAction;
    }

    public String getmKeyword() {
        return mKeyword;
    }

    public void setmKeyword(String mKeyword) {
        this.mKeyword = mKeyword;
    }

    public String getmExtraParams() {
        return mExtraParams;
    }

    public void setmExtraParams(String mExtraParams) {
        this.mExtraParams = mExtraParams;
    }

    public int getmEpisodeIndex() {
        return mEpisodeIndex;
    }

    public void setmEpisodeIndex(int mEpisodeIndex) {
        this.mEpisodeIndex = mEpisodeIndex;
    }

    public int getmParaTime() {
        return mParaTime;
    }

    public void setmParaTime(int mParaTime) {
        this.mParaTime = mParaTime;
    }

    /**
     * Used for logging; null fields print as the text null inside quotes.
     */
    @Override
    public String toString() {
        return "VoiceMessage{" +
                "mAction='" + mAction + '\'' +
                ", mKeyword='" + mKeyword + '\'' +
                ", mExtraParams='" + mExtraParams + '\'' +
                ", mEpisodeIndex=" + mEpisodeIndex +
                ", mParaTime=" + mParaTime +
                '}';
    }
}
