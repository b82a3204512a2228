/*
 * Operations on the player view returned by getView: taking window focus, receiving a
 * CarouselListInfo, reporting whether it is playing, switching between posters and playback
 * (immediately, after a delay, or with log info when resuming), and registering product-jump and
 * key-down listeners defined in ICarouselInternal.
 */
package com.zalmevik.hitv.carouselwidgit.api;

import com.zalmevik.hitv.carouselwidgit.bean.CarouselListInfo;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselLogBaseInfo;

public interface ICarouselPlayer {

	void setPlayerWindowFocus();

	void setData(CarouselListInfo carouselListInfo);

	boolean isCarouselPlaying();

	void resetPoster(boolean isResumingPlay);

	boolean testVoice(int index);

	void clearPostersAndStopPlay();

	/**
	 * Same as the no-argument form, but takes a delay in milliseconds.
	 */
	void clearPostersAndStopPlay(long delayMillis);

	void setPosterAndStopPlay();

	void clearPosterAndPlay(CarouselLogBaseInfo carouselLogBaseInfo);

	void setOnProductJumpListener(ICarouselInternal.OnProductJumpListener onProductJumpListener);

	void smoothScroll();

	void setOnCarouselKeyDownListener(ICarouselInternal.OnCarouselKeyDownListener onCarouselKeyDownListener);
}
