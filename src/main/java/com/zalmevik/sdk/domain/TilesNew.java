/*
 * Describes one tile by index, width, an array of FacetNew facets, a time and a package name, all
 * through plain accessors.
 */
package com.zalmevik.sdk.domain;

import java.io.Serializable;

public class TilesNew implements Serializable {
	private int index;
	private int width;
	private FacetNew[] facets;
	/**
	 * Boxed Long, unlike the int index and width, so it is null when absent and unboxing it
	 * unchecked throws NullPointerException.
	 */
	private Long time;
	private String package_name;

	public String getPackage_name() {
		return package_name;
	}

	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}

	public Long getTime() {
		return time;
	}

	public void setTime(Long time) {
		this.time = time;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public FacetNew[] getFacets() {
		return facets;
	}

	public void setFacets(FacetNew[] facets) {
		this.facets = facets;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

}
