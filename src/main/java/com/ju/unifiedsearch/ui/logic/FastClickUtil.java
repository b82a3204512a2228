/*
 * Rejects clicks arriving less than spaceTime milliseconds, 50 by default, after the last accepted
 * one.
 */
package com.ju.unifiedsearch.ui.logic;

public class FastClickUtil {
	private long lastTime;
	private int spaceTime = 50;

	public FastClickUtil() {
		this.spaceTime = 50;
	}

	public FastClickUtil(int spaceTime) {
		this.spaceTime = spaceTime;
	}

	public boolean isFastClick() {
		boolean isFastClick;
		if (System.currentTimeMillis() - this.lastTime < this.spaceTime) {
			isFastClick = true;
		} else {
			isFastClick = false;
			// Only accepted clicks restart the window; initTime restarts it without a click.
			this.lastTime = System.currentTimeMillis();
		}
		return isFastClick;
	}

	public void initTime() {
		this.lastTime = System.currentTimeMillis();
	}
}
