/*
 * Describes how to launch a related app: startupType picks one of three modes, and the per-field
 * notes give how startupUrl, packageName and startupCommand are read in each mode. Nothing here
 * checks that the fields match the mode, and an unset startupType is 0, which is none of the
 * three.
 */
package com.zalmevik.sdk.domain;

import java.io.Serializable;

public class RelatedAppStartInfo implements Serializable {
	private int startupType; // 启动方式，1-图片；2-URI；3-可执行命令
	private String startupUrl; // 1-图片，url为图片路径，2-为URI地址，3-为空
	private String packageName; // 1-为空，2-为跳转应用包名，3-为可执行启动包名
	private String startupCommand; // 1-为空，2-为携带参数，3-为可执行命令

	public int getStartupType() {
		return startupType;
	}

	public void setStartupType(int startupType) {
		this.startupType = startupType;
	}

	public String getStartupUrl() {
		return startupUrl;
	}

	public void setStartupUrl(String startupUrl) {
		this.startupUrl = startupUrl;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getStartupCommand() {
		return startupCommand;
	}

	public void setStartupCommand(String startupCommand) {
		this.startupCommand = startupCommand;
	}
}
