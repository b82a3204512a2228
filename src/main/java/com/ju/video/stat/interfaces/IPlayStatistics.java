/*
 * Declares an empty interface that has no methods of its own.
 */
package com.ju.video.stat.interfaces;

public interface IPlayStatistics {
}
