/*
 * Holds a search response: an algid string and a list of OtherSearchItem entries, each with a
 * figure id, title and FacetNew list. A second inner class, OtherSearchItemVedio, holds an id,
 * type code, title and image URL. Both inner classes are non-static, so their instances need an
 * enclosing OtherSearch.
 */
package com.zalmevik.sdk.domain;

import java.util.ArrayList;

public class OtherSearch {
	private  String  algid;
	public String getAlgid() {
		return algid;
	}
	public void setAlgid(String algid) {
		this.algid = algid;
	}
	public class OtherSearchItemVedio{
		private int id;
		public void setId(int id) {
			this.id = id;
		}
		public int getId() {
			return id;
		}
		public void setType_code(int type_code) {
			this.type_code = type_code;
		}
		public int getType_code() {
			return type_code;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getTitle() {
			return title;
		}
		public void setImage_icon_url_new(String image_icon_url_new) {
			this.image_icon_url_new = image_icon_url_new;
		}
		public String getImage_icon_url_new() {
			return image_icon_url_new;
		}
		private int type_code;
		private String title;
		private String image_icon_url_new;
		
	}
	public class OtherSearchItem{
		private int figure_id;
		public void setFigure_id(int figure_id) {
			this.figure_id = figure_id;
		}
		public int getFigure_id() {
			return figure_id;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getTitle() {
			return title;
		}
		public void setFacets(ArrayList<FacetNew> facets) {
			this.facets = facets;
		}
		public ArrayList<FacetNew> getFacets() {
			return facets;
		}
		private ArrayList<FacetNew>facets;		
		private String title;
	}
	/**
	 * Null until setSearching runs; the getter returns the list itself, so changes a caller makes
	 * to it show up in this object.
	 */
	private ArrayList<OtherSearchItem>searching;
	public void setSearching(ArrayList<OtherSearchItem> searching) {
		this.searching = searching;
	}
	public ArrayList<OtherSearchItem> getSearching() {
		return searching;
	}
	
}
