/*
 * Describes one way to play a video: a play method with its parameter string, a quality label, fee
 * values, three vender ids, a startup type and a nested Centralized_play_params. All members are
 * plain accessors over private fields, and toString renders the whole record for logs.
 */
package com.zalmevik.sdk.domain;

import java.io.Serializable;

/**
 * Serializable with no explicit serialVersionUID, so the JVM computes one from the class shape;
 * adding, removing or retyping a field makes earlier serialized copies unreadable.
 */
public class Play_ways implements Serializable {
	private String video_play_param;
	private String video_play_method;
	/**
	 * id, fee, startup_type and feeSeconds are primitives, so a value missing from the input reads
	 * as 0 and cannot be told apart from an explicit 0.
	 */
	private long id;
	private String name;
	private String video_quality;
	private int fee;
	private String vender_vid;
	private String vender_sid;
	private String vender_cid;
	private int startup_type;
	/**
	 * Must itself be Serializable when non-null, or Java serialization of the enclosing Play_ways
	 * throws NotSerializableException.
	 */
	private Centralized_play_params centralized_play_params;
	private int feeSeconds;

	public int getFeeSeconds() {
		return feeSeconds;
	}

	public void setFeeSeconds(int feeSeconds) {
		this.feeSeconds = feeSeconds;
	}

	public String getVideo_quality() {
		return video_quality;
	}

	public void setVideo_quality(String video_quality) {
		this.video_quality = video_quality;
	}

	public String getVideo_play_param() {
		return video_play_param;
	}

	public void setVideo_play_param(String video_play_param) {
		this.video_play_param = video_play_param;
	}

	public String getVideo_play_method() {
		return video_play_method;
	}

	public void setVideo_play_method(String video_play_method) {
		this.video_play_method = video_play_method;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getFee() {
		return fee;
	}

	public void setFee(int fee) {
		this.fee = fee;
	}

	public String getVender_vid() {
		return vender_vid;
	}

	public void setVender_vid(String vender_vid) {
		this.vender_vid = vender_vid;
	}

	public String getVender_sid() {
		return vender_sid;
	}

	public void setVender_sid(String vender_sid) {
		this.vender_sid = vender_sid;
	}

	public String getVender_cid() {
		return vender_cid;
	}

	public void setVender_cid(String vender_cid) {
		this.vender_cid = vender_cid;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getStartup_type() {
		return startup_type;
	}

	public void setStartup_type(int startup_type) {
		this.startup_type = startup_type;
	}

	public Centralized_play_params getCentralized_play_params() {
		return centralized_play_params;
	}

	public void setCentralized_play_params(Centralized_play_params centralized_play_params) {
		this.centralized_play_params = centralized_play_params;
	}

	@Override
	public String toString() {
		// Fields print in declaration order; strings sit in single quotes and a null one prints as
		// name='null', while numbers and the nested object are unquoted, the latter through its
		// own toString or as null.
		return "Play_ways{" +
				"video_play_param='" + video_play_param + '\'' +
				", video_play_method='" + video_play_method + '\'' +
				", id=" + id +
				", name='" + name + '\'' +
				", video_quality='" + video_quality + '\'' +
				", fee=" + fee +
				", vender_vid='" + vender_vid + '\'' +
				", vender_sid='" + vender_sid + '\'' +
				", vender_cid='" + vender_cid + '\'' +
				", startup_type=" + startup_type +
				", centralized_play_params=" + centralized_play_params +
				", feeSeconds=" + feeSeconds +
				'}';
	}
}
