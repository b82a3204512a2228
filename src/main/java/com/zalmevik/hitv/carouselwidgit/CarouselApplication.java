/*
 * Lazily created holder for shared carousel settings: a server-time offset, a security string and
 * an encryption flag. Server time is kept as an offset from SystemClock.elapsedRealtime, so it
 * advances with the monotonic clock and ignores wall-clock changes.
 */
package com.zalmevik.hitv.carouselwidgit;

import android.os.SystemClock;

public class CarouselApplication {
	private static CarouselApplication sInstance;              //实例对象

	private long mTimeOffset;
	private String mSecurity;
	private boolean needEncrypt;

	/**
	 * 单例模式，返回实例对象
	 * @return 实例对象
	 */
	public static CarouselApplication getInstance() {
		if(sInstance == null){
			sInstance = new CarouselApplication();
		}
		return sInstance;
	}

	public long getServerTime(){
		return mTimeOffset + SystemClock.elapsedRealtime();
	}

	public void setServerTime(long time){
		// Example: setting 1,000,000 when elapsedRealtime is 50,000 stores an offset of 950,000;
		// ten seconds later getServerTime returns 1,010,000.
		mTimeOffset = time - SystemClock.elapsedRealtime();
	}

	public String getSecurity() {
		return mSecurity;
	}

	public void setSecurity(String mSecurity) {
		this.mSecurity = mSecurity;
	}

	public boolean isNeedEncrypt() {
		return needEncrypt;
	}

	public void setNeedEncrypt(boolean needEncrypt) {
		this.needEncrypt = needEncrypt;
	}
}
