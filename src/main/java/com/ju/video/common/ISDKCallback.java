/*
 * Callback giving the license, a success flag and a string map of extra data.
 */
package com.ju.video.common;

import java.util.Map;

public interface ISDKCallback
{
	public void onFinished(String license, boolean isSuccess, Map<String, String> data);
}
