package com.zalmevik.hitv.das.util;

import com.zalmevik.hicloud.edca.util.MD5Signature;

/**
 * The MD5 checksum of a report's content.
 */
public class MD5 {

	private final String mText;

	public MD5(String text) {
		mText = text;
	}

	/**
	 * @return the digest of the text's UTF-8 bytes in lower-case hex
	 */
	public String compute() {
		return MD5Signature.md5(mText);
	}
}
