/*
 * Carries one integer result for a child-lock lookup; the getter has an is-prefix yet returns the
 * int unchanged rather than a boolean.
 */
package com.zalmevik.hitv.paysdk.bean;

public class FindChildLockResult extends ChcaDataReply{
	private static final long serialVersionUID = -4925406964313842137L;
	
	private int mFindChildLockResult;

	public int ismFindChildLockResult() {
		return mFindChildLockResult;
	}

	public void setmFindChildLockResult(int mFindChildLockResult) {
		this.mFindChildLockResult = mFindChildLockResult;
	}
	
	
	
}
