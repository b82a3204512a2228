/*
 * Holds no state or behaviour beyond an empty IPlayStatistics implementation.
 */
package com.ju.video.stat;

import com.ju.video.stat.interfaces.IPlayStatistics;

public class PlayStatistics implements IPlayStatistics {
    public PlayStatistics() {
    }
}
