/*
 * Serves resolved addresses from a static, synchronized in-memory map of HostInfo keyed by
 * hostname. getDnsRAMCache returns null when the host is absent, has no IPs or is stale. Otherwise
 * it returns a list of InetAddress objects that carry the hostname.
 */
package com.zalmevik.httpclient.cache;

import android.os.SystemClock;

import com.zalmevik.httpclient.bean.http.HostInfo;
import com.zalmevik.httpclient.utils.HttpSDKUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RAMCache {
	public static Map<String, HostInfo> allHostInfo = Collections.synchronizedMap(new HashMap<String, HostInfo>());
	
	public static long httpdnsDelayTime = 0;

	public static List<InetAddress> getDnsRAMCache(String hostname){
		List<InetAddress> ipList = null;
		if(allHostInfo!=null && allHostInfo.containsKey(hostname)){
			HostInfo hostInfo = allHostInfo.get(hostname);
			if(hostInfo!=null){
				List<String> ips = hostInfo.getIps();
				if(ips ==null || ips.isEmpty()){
					return ipList;
				}
				HttpSDKUtil.LogD("RAMCache", "hostInfo.getClientTimeStamp()="+hostInfo.getClientTimeStamp());
				HttpSDKUtil.LogD("RAMCache", "hostInfo.getTtl()="+hostInfo.getTtl());
				HttpSDKUtil.LogD("RAMCache", "SystemClock.elapsedRealtime()="+SystemClock.elapsedRealtime());
				
				// 首个ip为127.0.0.1时不校验ttl
				if("127.0.0.1".equals(ips.get(0)) ||
						SystemClock.elapsedRealtime()-hostInfo.getClientTimeStamp()<=hostInfo.getTtl()*1000){
					 ipList = new ArrayList<InetAddress>();
					 InetAddress inb;
					 for (String ip : ips) {
				        try {
				        	inb = InetAddress.getByName(ip);
				        	// getByAddress attaches the hostname to the raw bytes. Entries that
				        	// throw UnknownHostException are skipped, so a fresh entry can still
				        	// yield an empty, non-null list.
				        	InetAddress ia = InetAddress.getByAddress(hostname, inb.getAddress());
				        	ipList.add(ia);
				        } catch (UnknownHostException e) {
				           e.printStackTrace();
				        }
				    }
				}			
			}
		}
		return ipList;
	}

}
