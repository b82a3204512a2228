/*
 * One host's IP list plus a TTL and the time it was stored. RAMCache treats it as fresh while
 * elapsed milliseconds since clientTimeStamp stay within ttl seconds.
 */
package com.zalmevik.httpclient.bean.http;

import java.util.List;

public class HostInfo {

	private String hostname;

	private long ttl;

	private long clientTimeStamp;

	private List<String> ips;

	public String getHostName() {
		return hostname;
	}

	public void setHostName(String hostname) {
		this.hostname = hostname;
	}

	public long getTtl() {
		return ttl;
	}

	public void setTtl(long ttl) {
		this.ttl = ttl;
	}

	public long getClientTimeStamp() {
		return clientTimeStamp;
	}

	public void setClientTimeStamp(long clientTimeStamp) {
		this.clientTimeStamp = clientTimeStamp;
	}

	public List<String> getIps() {
		return ips;
	}

	public void setIps(List<String> ips) {
		this.ips = ips;
	}

}
