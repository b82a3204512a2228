/*
 * Holds a MediaInfo of its own, filled from the given one through set, and turns that media's Wasu
 * extra fields into the UrlProperty the Wasu player takes together with a URL.
 */
package com.ju.video.vendor.wasu;

import com.ju.video.play.model.MediaInfo;
import com.ju.video.util.Tools;
import com.wasu.tvplayersdk.player.UrlProperty;

/**
 * 华数点播播放Entity, 内部{@link MediaInfo}的拓展
 */
public class WasuMedia {

	private MediaInfo media;

	WasuMedia(MediaInfo media) {
		this.media = new MediaInfo();
		this.media.set(media);
	}

	/** 从媒体的附加字段构造华数播放属性 */
	UrlProperty getExtras() {
		MediaInfo m = media;
		UrlProperty url = new UrlProperty();
		url.setNodeId(m.getExtra("WasuNodeId"));
		url.setResourceId(m.getExtra("WasuResourceId"));
		url.setResourceName(m.getExtra("WasuResourceName"));
		// The price goes through Tools.parseDouble with 0 as the fallback argument, and forward
		// ads are always turned off.
		url.setPrice(Tools.parseDouble(m.getExtra("WasuPrice"), 0));
		url.setAllowForwardAd(false);
		return url;
	}

	@Override
	public String toString() {
		return "Media{" +
				media +
				'}';
	}
}
