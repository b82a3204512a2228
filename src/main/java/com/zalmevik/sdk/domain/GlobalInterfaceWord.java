/*
 * Holds one array of GlobalInterfaceWordItem entries, which stays null until setConfigs assigns
 * it.
 */
package com.zalmevik.sdk.domain;

public class GlobalInterfaceWord {

	private GlobalInterfaceWordItem[] configs;

	public GlobalInterfaceWordItem[] getConfigs() {
		return configs;
	}

	public void setConfigs(GlobalInterfaceWordItem[] configs) {
		this.configs = configs;
	}
}
