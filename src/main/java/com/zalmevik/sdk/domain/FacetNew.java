/*
 * Holds a facet record with title strings, counts kept as strings, image and grade fields, a
 * position, category, filter and background arrays, a Fee, and an untyped start-info object. Each
 * is read and written through a plain getter and setter. Fields are declared between the accessors
 * rather than at the top, which changes nothing at run time. No method validates or converts a
 * value.
 */
package com.zalmevik.sdk.domain;

import java.io.Serializable;

public class FacetNew implements Serializable{

	/**
	 * A fixed serialVersionUID of 1L keeps the serialized form's version stable across edits to
	 * the class; change it only when previously serialized data must stop being readable.
	 */
	private static final long serialVersionUID = 1L;
	private String grade;
    private int position;
	private String image_icon_url_new;
	private String voice_title;
	/**
	 * total and current are Strings here, unlike the int fields of the same names in DetailsPage,
	 * so any arithmetic on them needs parsing first.
	 */
	private String total;
	private String current;
	private String mark;

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public String getVoice_title() {
		return voice_title;
	}

	public void setVoice_title(String voice_title) {
		this.voice_title = voice_title;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getCurrent() {
		return current;
	}

	public void setCurrent(String current) {
		this.current = current;
	}


	public void setImage_icon_url_new(String image_icon_url_new) {
		this.image_icon_url_new = image_icon_url_new;
	}

	public String getImage_icon_url_new(){
		return image_icon_url_new;
	}

	/**
	 * type_code and typeCode are two independent ints; setting one leaves the other at its own
	 * value, 0 by default.
	 */
	private int type_code;

	public void setType_code(int type_code) {
		this.type_code = type_code;
	}

	public int getType_code(){
		return type_code;
	}

	/**
	 * The accessors follow the JavaBeans boolean style, so bean tools see a property called
	 * secCategorySearch, false until set.
	 */
	public boolean isSecCategorySearch() {
		return isSecCategorySearch;
	}

	public void setSecCategorySearch(boolean isSecCategorySearch) {
		this.isSecCategorySearch = isSecCategorySearch;
	}

	private boolean isSecCategorySearch;
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	private String title;
	 
	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	private int typeCode;
 
	private Category_ids category_ids[];
	private Pics backgroundImages[];
 
	private FilterCell filters[];
	private String secondary_title;
	private String id;
    private Fee fee;

	public int getTypeCode() {
		return typeCode;
	}
	public void setTypeCode(int typeCode) {
		this.typeCode = typeCode;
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
	
	public FilterCell[] getFilters() {
		return filters;
	}
	public void setFilters(FilterCell[] filters) {
		this.filters = filters;
	}
	public String getSecondary_title() {
		return secondary_title;
	}
	public void setSecondary_title(String secondary_title) {
		this.secondary_title = secondary_title;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

	public Fee getFee() {
		return fee;
	}

	public void setFee(Fee fee) {
		this.fee = fee;
	}

	/**
	 * Declared as Object, so callers must cast to whatever type was stored, and a wrong cast fails
	 * with ClassCastException.
	 */
	private Object relatedAppStartInfo;

	public Object getRelatedAppStartInfo() {
		return relatedAppStartInfo;
	}

	public void setRelatedAppStartInfo(Object relatedAppStartInfo) {
		this.relatedAppStartInfo = relatedAppStartInfo;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
    
    
	
	
}
