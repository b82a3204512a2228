/*
 * Reply bean that adds a string-keyed map of string lists to the BaseReply fields; the setter
 * keeps the given map object itself.
 */
package com.zalmevik.httpclient.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class DomainListReplyInfo extends BaseReply implements Serializable {
	private static final long serialVersionUID = -1276210595211420855L;
	private HashMap<String, List<String>> domainMap;

	public HashMap<String, List<String>> getDomainMap() {
		return domainMap;
	}

	public void setDomainMap(HashMap<String, List<String>> domainMap) {
		this.domainMap = domainMap;
	}
}
