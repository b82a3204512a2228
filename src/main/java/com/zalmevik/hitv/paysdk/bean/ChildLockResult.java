/*
 * Carries child-lock settings returned as a ChcaDataReply: an integer lock switch, a password
 * string and a phone string, each stored and returned unchanged through plain getters and setters.
 */
package com.zalmevik.hitv.paysdk.bean;

public class ChildLockResult extends ChcaDataReply{
	private static final long serialVersionUID = -1306882136547099315L;

	private int enableLock;
	private String password;
	private String lockPhone;
	
	public int getEnableLock() {
		return enableLock;
	}
	public void setEnableLock(int enableLock) {
		this.enableLock = enableLock;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getLockPhone() {
		return lockPhone;
	}
	public void setLockPhone(String lockPhone) {
		this.lockPhone = lockPhone;
	}
	
}
