/*
 * Serializable record for one logged event: device identifiers, version strings, time, device
 * model, an event type code, an event name and free detail text. The setters for event type, model
 * and uuid pass their value through checkBeyondLimits, which cuts it to that field's maximum
 * length. The other setters store their value as given. toString renders all nine fields in a
 * single bracketed line.
 */
package com.velreren.video.logger.model;

import java.io.Serializable;

public class QEventLog implements Serializable{

	private static final long serialVersionUID = 1L;

	private static final int MAC_MAX_LENGTH = 17;

	private static final int TIME_MAX_LENGTH = 20;

	private static final int SVN_VERSION_MAX_LENGTH = 8;

	private static final int VERSION_MAX_LENGTH = 16;

	private static final int EVENT_NAME_MAX_LENGTH = 32;

	private static final int EVENT_TYPE_MAX_LENGTH = 3;

	private static final int DETAIL_MAX_LENGTH = 256;

	private static final int MODEL_MAX_LENGTH = 32;

	private static final int UUID_MAX_LENGTH = 32;

	/**
	 * Event type code for a crash; it fits the 3-character event type limit.
	 */
	public static final String TYPE_CRASH = "0";

	/**
	 * Event type code for a server exception.
	 */
	public static final String TYPE_SERVER_EXCEPTION = "1";

	private String uuid;

	private String mac;

	private String version;

	private String svnVersion;

	private String time;

	private String model;

	private String eventType;

	private String eventName;

	private String detail;

	public String getEventType() {
		return eventType;
	}

	public void setEventType(String eventType) {
		// Longer codes are cut to 3 characters, so "ABCDE" is stored as "ABC"; null stays null.
		this.eventType = checkBeyondLimits(eventType, EVENT_TYPE_MAX_LENGTH);
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		// A 40-character model string keeps only its first 32 characters.
		this.model = checkBeyondLimits(model, MODEL_MAX_LENGTH);
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		// Cut to 32 characters, which is the length of a UUID written without hyphens.
		this.uuid = checkBeyondLimits(uuid, UUID_MAX_LENGTH);
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getSvnVersion() {
		return svnVersion;
	}

	public void setSvnVersion(String svnVersion) {
		this.svnVersion = svnVersion;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	@Override
	public String toString() {
		return "QLog [uuid=" + uuid + ", mac=" + mac + ", version=" + version
				+ ", svnVersion=" + svnVersion + ", time=" + time + ", model="
				+ model + ", eventType=" + eventType + ", eventName="
				+ eventName + ", detail=" + detail + "]";
	}
	
	/**
	 * Returns null and "" unchanged, and returns strings no longer than length unchanged; a longer
	 * string is replaced by its first length characters, so ("abcdef", 4) gives "abcd".
	 */
	private String checkBeyondLimits(String reference, int length) {
        if (reference != null && !"".equals(reference) && reference.length() > length) {
            return reference.substring(0, length);
        } else
            return reference;
    }

}
