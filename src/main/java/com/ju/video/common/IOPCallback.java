/*
 * Abstract SDK callback whose getThreadType reports THREAD_TYPE_MAIN unless a subclass overrides
 * it.
 */
package com.ju.video.common;

public abstract class IOPCallback implements ISDKCallback
{
	public static final int THREAD_TYPE_MAIN = 0;
	public static final int THREAD_TYPE_WORK = 1;
	
	
	public int getThreadType()
	{
		return THREAD_TYPE_MAIN;
	}
	
}
