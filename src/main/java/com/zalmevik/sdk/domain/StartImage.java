/*
 * Holds two url strings for a startup screen, vision_startup_url and vision_bg_url, which stay
 * null until set; Serializable with no explicit serialVersionUID.
 */
package com.zalmevik.sdk.domain;

import java.io.Serializable;

public class StartImage implements Serializable {

	private String vision_startup_url;
	private String vision_bg_url;
	public String getVision_bg_url() {
		return vision_bg_url;
	}
	public void setVision_bg_url(String vision_bg_url) {
		this.vision_bg_url = vision_bg_url;
	}
	public String getVision_startup_url() {
		return vision_startup_url;
	}
	public void setVision_startup_url(String vision_startup_url) {
		this.vision_startup_url = vision_startup_url;
	}
	
	
}
