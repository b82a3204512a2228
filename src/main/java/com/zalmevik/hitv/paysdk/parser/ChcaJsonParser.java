/*
 * Base class for parsers: subclasses read the data string in parse() and store a ChcaDataReply in
 * result, which getResult returns. The data string starts out empty.
 */
package com.zalmevik.hitv.paysdk.parser;

import com.zalmevik.hitv.paysdk.bean.ChcaDataReply;

public abstract class ChcaJsonParser {
	protected String data = "";

	protected ChcaDataReply result;

	public ChcaJsonParser() {
	}

	public ChcaJsonParser(String data) {
		this.data = data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public ChcaDataReply getResult() {
		return result;
	}

	public abstract void parse();

}
