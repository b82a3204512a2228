/*
 * start calls stop(false) on the previously registered HIVideoView, if it is still reachable and
 * differs from the new one, then records the new view through a soft reference. stop clears the
 * record only when the given view is the registered one, so a stale view's stop leaves a newer
 * registration in place.
 */
package com.ju.video.play.adpter;

import com.ju.video.play.HIVideoView;
import com.ju.video.util.Log;

import java.lang.ref.SoftReference;

public class MultiPlayerProtection 
{
	private static final String TAG = MultiPlayerProtection.class.getSimpleName();
	
	private static SoftReference<HIVideoView> sPlayer;
	
	public static final void start(HIVideoView player) {
		SoftReference<HIVideoView> c = sPlayer;
		Log.v(TAG, "new HIVideoView=" + player);
		
		if (c != null) {
			HIVideoView p = c.get();
			Log.v(TAG, "old HIVideoView=" + p);
			if (p != null && p != player) {
				Log.i(TAG, "stop old HIVideoView: " + p);
				p.stop(false);
			}
		}

		Log.w(TAG, "save HIVideoView soft reference: " + player);
		sPlayer = new SoftReference<HIVideoView> (player);
	}
	
	public static final void stop(HIVideoView player) {
		SoftReference<HIVideoView> c = sPlayer;
		if (c != null) {
			HIVideoView p = c.get();
			if (p == player) {
				Log.w(TAG, "clear HIVideoView soft reference: " + p);
				c.clear();
			}
		}
	}
}
