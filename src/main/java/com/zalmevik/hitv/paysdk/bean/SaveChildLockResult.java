/*
 * Carries one integer result for saving a child lock; the getter has an is-prefix yet returns the
 * stored int unchanged rather than a boolean.
 */
package com.zalmevik.hitv.paysdk.bean;

public class SaveChildLockResult extends ChcaDataReply{
	private static final long serialVersionUID = -4035959897749863117L;
	
	private int mSaveChildLockResult;

	public int ismSaveChildLockResult() {
		return mSaveChildLockResult;
	}

	public void setmSaveChildLockResult(int mSaveChildLockResult) {
		this.mSaveChildLockResult = mSaveChildLockResult;
	}
	
	
	
}
