/*
 * Serializable holder for the newer start-up data: a parameter version, a list of
 * SelectionItemBean entries, partner and API-mapping maps, system parameters, city, a tag list,
 * channel settings, contact entries, search filters and hot words. Every outer member is a plain
 * accessor without checks, so the object holds whatever the setters receive. The venders and
 * apiMapping maps start empty, while every other reference field starts null. Both inner classes
 * are non-static, so each of their instances is tied to an enclosing InitializationNew.
 */
package com.zalmevik.sdk.domain;

import com.zalmevik.tvui.newhome.bean.SelectionItemBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取菜单数据
 * 
 */
public class InitializationNew implements Serializable {

	/** sys param version*/
	private String version;
	/** 预加载标签 */
	private List<SelectionItemBean> masterViews ;
	/** 合作商信息 */
	private Map<String, VendersValueNew> venders = new HashMap<String, VendersValueNew>();
	/** api mapping */
	private Map<String, ApimappingValue> apiMapping = new HashMap<String, ApimappingValue>();
	/** pay account */
	private String pay_account;
	/**
	 * The same StartImage type that Initialization uses for its start-up image.
	 */
	private StartImage startup_bg;

	/**
	 * Null until setSys_param assigns it, and getSys_param returns that null before then.
	 */
	private  SystemParams sys_param;
	
	/**
	 * City id and city name are separate fields with separate setters; nothing here keeps them
	 * consistent with each other.
	 */
	private int city_id;
	private String city_name;
	/**
	 * The element type is written with its full package name instead of being imported.
	 */
	private List<com.zalmevik.tvui.newhome.view.tabview.Figure> tag_list;
	private int selection_channel_id;
	private String channel_bk_url;
	private String super_accounts;
	private String  product_name;
	/**
	 * Declared as ArrayList rather than List, so the setter only accepts an ArrayList; elements
	 * are the inner ContentUsEntity type.
	 */
	private ArrayList<ContentUsEntity>  communicate_list;
	private ArrayList<SearchFilter> search_filters;
	private ArrayList<HotWord> hot_words;
	
	public ArrayList<SearchFilter> getSearch_filters() {
		return search_filters;
	}

	public void setSearch_filters(ArrayList<SearchFilter> search_filters) {
		this.search_filters = search_filters;
	}
	public String getPay_account() {
		return pay_account;
	}

	public void setPay_account(String pay_account) {
		this.pay_account = pay_account;
	}

	/**
	 * Returns the map itself, not a copy; it is an empty HashMap until setApiMapping replaces it.
	 */
	public Map<String, ApimappingValue> getApiMapping() {
		return apiMapping;
	}

	public void setApiMapping(Map<String, ApimappingValue> apiMapping) {
		this.apiMapping = apiMapping;
	}



	public Map<String, VendersValueNew> getVenders() {
		return venders;
	}

	public void setVenders(Map<String, VendersValueNew> venders) {
		this.venders = venders;
	}

	public StartImage getStartup_bg() {
		return startup_bg;
	}

	public void setStartup_bg(StartImage startup_bg) {
		this.startup_bg = startup_bg;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getSuper_accounts() {
		return super_accounts;
	}

	public void setSuper_accounts(String super_accounts) {
		this.super_accounts = super_accounts;
	}

	public String getChannel_bk_url() {
		return channel_bk_url;
	}

	public void setChannel_bk_url(String channel_bk_url) {
		this.channel_bk_url = channel_bk_url;
	}

	public int getSelection_channel_id() {
		return selection_channel_id;
	}

	public void setSelection_channel_id(int selection_channel_id) {
		this.selection_channel_id = selection_channel_id;
	}

	public List<com.zalmevik.tvui.newhome.view.tabview.Figure> getTag_list() {
		return tag_list;
	}

	public void setTag_list(List<com.zalmevik.tvui.newhome.view.tabview.Figure> tag_list) {
		this.tag_list = tag_list;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public int getCity_id() {
		return city_id;
	}

	public void setCity_id(int city_id) {
		this.city_id = city_id;
	}

	public SystemParams getSys_param() {
		return sys_param;
	}

	public void setSys_param(SystemParams sys_param) {
		this.sys_param = sys_param;
	}

	/**
	 * Non-static inner class: creating one needs an enclosing InitializationNew, and each instance
	 * carries a reference to it, so serializing an entry also serializes that outer object.
	 */
	public class ContentUsEntity implements Serializable {
        private String  pic;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        /**
         * These fields are declared after their accessors; the placement has no effect on
         * behaviour.
         */
        private String  name;
        private String  desc;
    }

	public ArrayList<ContentUsEntity> getCommunicate_list() {
		return communicate_list;
	}

	public void setCommunicate_list(ArrayList<ContentUsEntity> communicate_list) {
		this.communicate_list = communicate_list;
	}

	/**
	 * Non-static inner class like ContentUsEntity, but it does not implement Serializable; its two
	 * fields are read and written only through plain accessors.
	 */
	public class DefinitionData {
		private String definitionId;
		private int definitionName;
		
		public String getDefinitionId() {
			return definitionId;
		}
		public void setDefinitionId(String definitionId) {
			this.definitionId = definitionId;
		}
		public int getDefinitionName() {
			return definitionName;
		}
		public void setDefinitionName(int definitionName) {
			this.definitionName = definitionName;
		}
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public List<SelectionItemBean> getMasterViews() {
		return masterViews;
	}

	public void setMasterViews(List<SelectionItemBean> masterViews) {
		this.masterViews = masterViews;
	}

	public ArrayList<HotWord> getHot_words() {
		return hot_words;
	}

	public void setHot_words(ArrayList<HotWord> hot_words) {
		this.hot_words = hot_words;
	}
	
}
