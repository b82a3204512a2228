/*
 * Holds a private copy of a MediaInfo together with its vod URL and error state. getMedia returns
 * that internal copy. isInErr stays null until it is set, and errType defaults to 0.
 */
package com.ju.video.vendor.skgarden;

import com.ju.video.play.model.MediaInfo;

public class SkGardenMedia {

	private String vodUrl;
	private final MediaInfo media = new MediaInfo();
	private Boolean isInErr;
	private int errType;

	public SkGardenMedia(MediaInfo m) {
		media.set(m);
	}

	public MediaInfo getMedia() {
		return media;
	}

	public String getVodUrl() {
		return vodUrl;
	}

	public void setVodUrl(String vodUrl) {
		this.vodUrl = vodUrl;
	}

	public Boolean getInErr() {
		return isInErr;
	}

	public void setInErr(Boolean inErr) {
		isInErr = inErr;
	}

	public int getErrType() {
		return errType;
	}

	public void setErrType(int errType) {
		this.errType = errType;
	}
}
