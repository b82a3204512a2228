package com.zalmevik.hitv.paysdk.bean;

import java.util.List;

public class RecordResult extends ChcaDataReply {
	private static final long serialVersionUID = 1L;
	private List<RecordInfo> recordList;

	public List<RecordInfo> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<RecordInfo> recordList) {
		this.recordList = recordList;
	}
}
