/*
 * Turns raw ad playback positions into a sequence that never moves backwards. The time, raw
 * position and corrected position from the previous call let getFixedPosition extrapolate while
 * the raw value lags, and reset clears them before a new ad.
 */
package com.ju.video.play.adpter;

import android.os.SystemClock;

public class ADPositionAdapter
{
	private static final String TAG = ADPositionAdapter.class.getSimpleName();
	
	private long lastTime	= 0;
	private int lastPosition = 0;
	private int lastFixedPosition = 0;
	
	public ADPositionAdapter() {
	}
	
	// Keeps the reported ad position from moving backwards, advancing it by the elapsed time instead
	public int getFixedPosition(int duration, int position) {
		int fixedPosition = 0;
		
		final long currTime = SystemClock.elapsedRealtime();
		// Example: last fixed 5000, raw 900 then 1000, 200 ms apart, gives 5000 + min(200, 100) =
		// 5100; had the raw value fallen to 800, the full 200 ms would be added.
		if (lastFixedPosition > position) {
			int timeOffset = (int) (currTime - lastTime);
			int offset = position - lastPosition;
			
			if (offset >= 0) {
				offset = Math.min(timeOffset, offset);
				fixedPosition = lastFixedPosition + offset;
			} else {
				fixedPosition = lastFixedPosition + timeOffset;
			}
		} else {
			fixedPosition = position;
		}
		if (fixedPosition > duration) {
			fixedPosition = duration;
		}
		
		lastTime = currTime;
		lastPosition = position;
		lastFixedPosition = fixedPosition;
		
		return fixedPosition;
	}
	
	public void reset() {
		lastTime = 0;
		lastPosition = 0;
		lastFixedPosition = 0;
	}
}
