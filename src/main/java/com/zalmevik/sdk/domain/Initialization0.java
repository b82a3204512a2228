/*
 * Carries an array of Cell items together with integer layout sizes, an element total and a cached
 * timestamp, all set and read through plain accessors.
 */
package com.zalmevik.sdk.domain;

public class Initialization0 {
	/** 预加载标签*/
	private Cell[] medias;
	
	private int cell_width;
	private int total_elements;
	private int cell_y_width;
	private int cell_gap;
	private int cell_x_width;
	private long cached_timestamp;
	public Cell[] getMedias() {
		return medias;
	}

	/**
	 * The only method that writes medias; its name does not match the getter getMedias, so code
	 * pairing accessors by name will not treat them as one property.
	 */
	public void setMedias_info(Cell[] cell) {
		this.medias = cell;
	}

	public int getCell_width() {
		return cell_width;
	}

	/**
	 * Lower case after "set" here, and in the cell_y_width and cell_x_width accessors, is part of
	 * the method name callers must use.
	 */
	public void setcell_width(int cell_width) {
		this.cell_width = cell_width;
	}

	public int getTotal_elements() {
		return total_elements;
	}

	public void setTotal_elements(int total_elements) {
		this.total_elements = total_elements;
	}

	public int getcell_y_width() {
		return cell_y_width;
	}

	public void setcell_y_width(int cell_y_width) {
		this.cell_y_width = cell_y_width;
	}

	public int getCell_gap() {
		return cell_gap;
	}

	public void setCell_gap(int cell_gap) {
		this.cell_gap = cell_gap;
	}

	public int getcell_x_width() {
		return cell_x_width;
	}

	public void setcell_x_width(int cell_x_width) {
		this.cell_x_width = cell_x_width;
	}

	public long getCached_timestamp() {
		return cached_timestamp;
	}

	public void setCached_timestamp(long cached_timestamp) {
		this.cached_timestamp = cached_timestamp;
	}
	
}
