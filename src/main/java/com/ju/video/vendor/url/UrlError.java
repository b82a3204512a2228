/*
 * Holds a what/extra error code pair and translates it into an ErrorInfo labelled "URL" with the
 * fixed code -4.
 */
package com.ju.video.vendor.url;

import com.ju.video.play.interfaces.IError;
import com.ju.video.play.model.ErrorInfo;

public class UrlError implements IError {
	
	protected int what;
	protected int extra;
	
	public UrlError(int what, int extra) {
		this.what = what;
		this.extra = extra;
	}
	
	@Override
	public ErrorInfo translate() {
		return new ErrorInfo("URL", -4, what, extra);
	}
}
