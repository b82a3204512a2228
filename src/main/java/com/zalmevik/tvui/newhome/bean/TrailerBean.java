/*
 * Holds one trailer entry and turns it into a carousel TileBean with a single facet.
 * translate2FacetNew reads the JSON stored in trailer_hyperlink. When that JSON holds a vodParam
 * object, the tile takes its title, id and type code from vodParam. Otherwise, or when the text
 * cannot be parsed, the tile falls back to the bean's own title, an empty id and type code -1.
 * Both paths use trailer_poster as the only background image.
 */
package com.zalmevik.tvui.newhome.bean;

import android.util.Log;

import com.zalmevik.sdk.domain.FacetNew;
import com.zalmevik.sdk.domain.Pics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TrailerBean implements Serializable{
	/**
	 * A fixed UID means the runtime does not derive one from the class shape, so instances
	 * serialized earlier stay readable after compatible changes such as added fields.
	 */
	private static final long serialVersionUID = 0L;
	
	private String resourceId;
	private String title;
	private String trailer_hyperlink;
	private String trailer_poster;
	private String trailer_icon_poster;
	private String trailer_url;
	private String typeCode;
	
	public String getTypeCode() {
		return typeCode;
	}
	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}
	public String getResourceId() {
		return resourceId;
	}
	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTrailer_hyperlink() {
		return trailer_hyperlink;
	}
	public void setTrailer_hyperlink(String trailer_hyperlink) {
		this.trailer_hyperlink = trailer_hyperlink;
	}
	
	public String getTrailer_poster() {
		return trailer_poster;
	}
	public void setTrailer_poster(String trailer_poster) {
		this.trailer_poster = trailer_poster;
	}
	
	public String getTrailer_icon_poster() {
		return trailer_icon_poster;
	}
	public void setTrailer_icon_poster(String trailer_icon_poster) {
		this.trailer_icon_poster = trailer_icon_poster;
	}
	public String getTrailer_url() {
		return trailer_url;
	}
	public void setTrailer_url(String trailer_url) {
		this.trailer_url = trailer_url;
	}
	
	public TileBean translate2FacetNew(){
		TileBean tileBean = null;
			try {
				// A null hyperlink is parsed as an empty object, so it reaches the fallback below
				// without an exception; malformed text throws JSONException and goes to the catch.
				JSONObject hyperlinkJSON = new JSONObject(trailer_hyperlink == null ? "{}" : trailer_hyperlink);
				if (hyperlinkJSON.has("vodParam")) {
					JSONObject vodParamJSon = hyperlinkJSON.getJSONObject("vodParam");
					// optString and optInt give an empty string and 0 for missing keys, so a
					// vodParam of {"id":12} yields title "", id "12" and type code 0.
					String vodTitile = vodParamJSon.optString("title");
					int vodId = vodParamJSon.optInt("id");
					int vodTypeCode = vodParamJSon.optInt("typeCode");
					if (vodParamJSon.has("category_ids")) {
					}
					if (vodParamJSon.has("filters")) {
					}
					tileBean = new TileBean();
					FacetNew facetNew = new FacetNew();
					facetNew.setTitle(vodTitile);
					facetNew.setId(String.valueOf(vodId));
					Pics pic = new Pics();
					pic.setHorizonUrl(trailer_poster);
					Pics pics[] = {pic};
					facetNew.setBackgroundImages(pics);
					facetNew.setTypeCode(vodTypeCode);
					List<FacetNew> facets = new ArrayList<FacetNew>();
					facets.add(facetNew);
					tileBean.setFacets(facets);
					tileBean.setIs_new(0);
					tileBean.setmIsCarous(true);
					// Returning here skips the fallback; the poster, is_new 0 and the carousel
					// flag are set the same way on both paths.
					return tileBean;
				}
				//异常情况 vodParam 未返回
			} catch (JSONException e) {
				Log.e("Trailer", "shortvideo turn to normal poster exception occour", e);
			}
			
			tileBean = new TileBean();
			FacetNew facetNew = new FacetNew();
			facetNew.setTitle(title);
			facetNew.setId("");
			Pics pic = new Pics();
			pic.setHorizonUrl(trailer_poster);
			Pics pics[] = {pic};
			facetNew.setBackgroundImages(pics);
			facetNew.setTypeCode(-1);
			List<FacetNew> facets = new ArrayList<FacetNew>();
			facets.add(facetNew);
			tileBean.setFacets(facets);
			tileBean.setIs_new(0);
			tileBean.setmIsCarous(true);
		return tileBean;
	}
}
