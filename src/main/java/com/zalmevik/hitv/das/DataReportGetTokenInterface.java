/*
 * Callback the host app supplies so the library can fetch a sign-on token when needed.
 */
package com.zalmevik.hitv.das;

public interface DataReportGetTokenInterface {
	public String getToken();
}
