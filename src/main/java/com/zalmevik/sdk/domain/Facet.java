/*
 * Describes one facet entry as plain fields: an id, a title and second title, a count, four corner
 * image strings, background pictures, category ids, filter cells, a vendor number and a type code.
 * Each field has a getter and setter that store or return it unchanged. Array setters keep the
 * caller's array reference, so later edits to that array show through the getters.
 */
package com.zalmevik.sdk.domain;

import java.io.Serializable;

/**
 * Serializable without an explicit serialVersionUID, so the JVM derives one from the class shape;
 * adding or removing members makes data serialized under the earlier shape unreadable.
 */
public class Facet implements Serializable{
	
	private String id;
	private long count;
	private String addon;
	/**
	 * filters, category_ids and backgroundImages use C-style array declarations, which mean the
	 * same as FilterCell[], Category_ids[] and Pics[].
	 */
	private FilterCell filters[];
	
	private long vendor;
	
	private String actionParams;
	
	private String secondTitle;
	
	private String leftBottomImage;
	private String leftTopImage;
	private String rightBottomImage;
	private String rightTopImage;
	
	private Category_ids category_ids[];
	private String title;
	private Pics backgroundImages[];
	
	
	/**
	 * typeCode reads 0 until setTypeCode is called, and no range is enforced.
	 */
	private int typeCode;
	
	
	
	public String getRightBottomImage() {
		return rightBottomImage;
	}
	public void setRightBottomImage(String rightBottomImage) {
		this.rightBottomImage = rightBottomImage;
	}
	public String getRightTopImage() {
		return rightTopImage;
	}
	public void setRightTopImage(String rightTopImage) {
		this.rightTopImage = rightTopImage;
	}
	public String getActionParams() {
		return actionParams;
	}
	public void setActionParams(String actionParams) {
		this.actionParams = actionParams;
	}
	public String getSecondTitle() {
		return secondTitle;
	}
	public void setSecondTitle(String secondTitle) {
		this.secondTitle = secondTitle;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}


	public String getLeftBottomImage() {
		return leftBottomImage;
	}
	public void setLeftBottomImage(String leftBottomImage) {
		this.leftBottomImage = leftBottomImage;
	}
	public Category_ids[] getCategory_ids() {
		return category_ids;
	}
	public void setCategory_ids(Category_ids[] category_ids) {
		this.category_ids = category_ids;
	}
	public Pics[] getBackgroundImages() {
		return backgroundImages;
	}
	public void setBackgroundImages(Pics[] backgroundImages) {
		this.backgroundImages = backgroundImages;
	}
	public String getLeftTopImage() {
		return leftTopImage;
	}
	public void setLeftTopImage(String leftTopImage) {
		this.leftTopImage = leftTopImage;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getAddon() {
		return addon;
	}
	public void setAddon(String addon) {
		this.addon = addon;
	}
	public FilterCell[] getFilters() {
		return filters;
	}
	public void setFilters(FilterCell[] filters) {
		this.filters = filters;
	}
	public long getCount() {
		return count;
	}
	public void setCount(long count) {
		this.count = count;
	}
	public long getVendor() {
		return vendor;
	}
	public void setVendor(long vendor) {
		this.vendor = vendor;
	}
	
	public int getTypeCode() {
		return typeCode;
	}
	public void setTypeCode(int typeCode) {
		this.typeCode = typeCode;
	}
	
	
}
