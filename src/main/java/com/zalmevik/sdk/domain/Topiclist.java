/*
 * Holds one topic's id and name together with its Pics array, passing every value through plain
 * accessors with no checks.
 */
package com.zalmevik.sdk.domain;

/**
 * 搜索得到的话题组，内含Pics数组
 */
public class Topiclist {
	private long topicId;
	private String topicName;
	/**
	 * The array reference is shared with callers of getPics and setPics rather than copied. It is
	 * null until set.
	 */
	private Pics[] pics;
	public String getTopicName() {
		return topicName;
	}
	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}
	public Pics[] getPics() {

		return pics;
	}
	public void setPics(Pics[] pics) {
		this.pics = pics;
	}
	public long getTopicId() {
		return topicId;
	}
	public void setTopicId(long topicId) {
		this.topicId = topicId;
	}
	
	
}
