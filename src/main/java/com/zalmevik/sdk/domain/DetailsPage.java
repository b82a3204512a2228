/*
 * Holds the detail record for one media item as plain fields, each with a getter and setter, plus
 * three inner classes for related items, gifts and VIP fees. No method does any work beyond
 * reading or storing a field. It extends JHXJsonErrorBean, so it also carries whatever that parent
 * declares. Setters keep the exact reference passed in and getters hand it back, so arrays and
 * lists are shared with the caller rather than copied, and changing them from outside changes this
 * object. Nothing checks values or keeps any two fields consistent.
 */
package com.zalmevik.sdk.domain;

import java.io.Serializable;
import java.util.List;

public class DetailsPage extends JHXJsonErrorBean {
	/**
	 * The _new image URLs are fields of their own beside image_post_url and image_icon_url below;
	 * setting either pair never touches the other.
	 */
	private String image_post_url_new;
	private String image_icon_url_new;

	private String title;
	private String id;
	private String category;

	private String definition; // 清晰度
	private String[] director;
	private String[] actor;
	private String[] child_category;
	private String language;
	private String country;
	private String rate;// 评分
	private String pubdate;
	private int is_new;
	private String summary; // 介绍文字
	/**
	 * total and current are ints that read 0 when never set, so a 0 cannot be told apart from a
	 * missing value without other context.
	 */
	private int total;// 总集数
	private int current;// 当前集号
	private int is_series;
	/**
	 * The array is kept by reference, so a caller that edits its elements after setVideos changes
	 * what getVideos returns.
	 */
	private Videos[] videos;

	private String image_post_url; // 海报
	private String image_icon_url;

	private String default_play_source; // 默认点播

	/**
	 * The id arrays are separate from the director and actor name arrays; no code here ties their
	 * lengths or order together, so pairing a name with an id needs both checked by the caller.
	 */
	private long[] director_id_list;
	private long[] actor_id_list;
	private int[] vip_id;
	private int category_id; // 影片二级分类id

	private int playCount;
	private int voteCount;
	private String tag;
	/**
	 * Elements are instances of the inner RelatedMediaEntity class, which can only be created
	 * through an existing DetailsPage.
	 */
	private List<RelatedMediaEntity> related_medias;

	/**
	 * Each Fee_detail can work out its own lowest price with getFloorPrice; this class does not
	 * combine them.
	 */
	private List<Fee_detail> fee_detail;

	/**
	 * is_discount and is_fee start at 0 and is_limitFree at 1; a fresh object keeps these until
	 * the setters run, so getIs_limitFree returns 1 on an object never filled in.
	 */
	private int is_discount = 0;
	private int is_fee = 0;
	private int is_limitFree=1;
	/**
	 * Both times default to 0 and are stored as given; nothing checks that the start comes before
	 * the end.
	 */
	private long limitFreeStartTime;
	private long limitFreeEndTime;

	/**
	 * Entries are boxed Integers, so unboxing a null entry into an int throws
	 * NullPointerException.
	 */
	private List<Integer> channel_ids;
	private String image_rec_url;
	private int question_display;
	private String intentedFor;

	/**
	 * gifts and has_gift are set independently; storing a Gifts object does not update has_gift,
	 * and the reverse holds too.
	 */
	private Gifts gifts;
	private int has_gift;

	/**
	 * C-style array declaration, the same type as VipFee[].
	 */
	private VipFee vip_fee[];
	/** 视频试看地址 */
	private String trailer_url;
	/** 视频试看海报 */
	private String trailer_poster;

	private String algid; //算法id  
	/**
	 * limit_free is a String kept apart from the int is_limitFree; neither setter affects the
	 * other.
	 */
	private String limit_free;

	private int vender_online;
	
	public String getAlgid() {
		return algid;
	}

	public void setAlgid(String algid) {
		this.algid = algid;
	}

	public String getLimit_free() {
		return limit_free;
	}

	public void setLimit_free(String limit_free) {
		this.limit_free = limit_free;
	}

	public void setChannel_ids(List<Integer> channel_ids){
		this.channel_ids=channel_ids;
	}
	
	public List<Integer> getChannel_ids() {
		return channel_ids;
	}

	public String getImage_post_url_new() {
		return image_post_url_new;
	}

	public void setImage_post_url_new(String image_post_url_new) {
		this.image_post_url_new = image_post_url_new;
	}

	public String getImage_icon_url_new() {
		return image_icon_url_new;
	}

	public void setImage_icon_url_new(String image_icon_url_new) {
		this.image_icon_url_new = image_icon_url_new;
	}

	public String getTrailer_poster(){
		return trailer_poster;
	}

	public void setTrailer_poster(String trailer_poster){
		this.trailer_poster = trailer_poster;
	}

	public String getTrailer_url(){
		return trailer_url;
	}

	public void setTrailer_url(String trailer_url){
		this.trailer_url = trailer_url;
	}


	public int getHas_gift() {
		return has_gift;
	}

	public void setHas_gift(int has_gift) {
		this.has_gift = has_gift;
	}

	public Gifts getGifts() {
		return gifts;
	}

	public void setGifts(Gifts gifts) {
		this.gifts = gifts;
	}

	public String getIntentedFor() {
		return intentedFor;
	}

	public void setIntentedFor(String intentedFor) {
		this.intentedFor = intentedFor;
	}

	public long getLimitFreeEndTime() {
		return limitFreeEndTime;
	}

	public void setLimitFreeEndTime(long limitFreeEndTime) {
		this.limitFreeEndTime = limitFreeEndTime;
	}

	public long getLimitFreeStartTime() {
		return limitFreeStartTime;
	}

	public void setLimitFreeStartTime(long limitFreeStartTime) {
		this.limitFreeStartTime = limitFreeStartTime;
	}

	public List<Fee_detail> getFee_detail() {
		return fee_detail;
	}

	public void setFee_detail(List<Fee_detail> fee_detail) {
		this.fee_detail = fee_detail;
	}

	public int getIs_discount() {
		return is_discount;
	}

	public void setIs_discount(int is_discount) {
		this.is_discount = is_discount;
	}


	public int getIs_fee() {
		return is_fee;
	}

	public void setIs_fee(int is_fee) {
		this.is_fee = is_fee;
	}

	public int getIs_limitFree() {
		return is_limitFree;
	}

	public void setIs_limitFree(int is_limitFree) {
		this.is_limitFree = is_limitFree;
	}

	public String[] getChild_category() {
		return child_category;
	}

	public void setChild_category(String[] child_category) {
		this.child_category = child_category;
	}

	public String[] getActor() {
		return actor;
	}

	public String getCategory() {
		return category;
	}



	public int getCategory_id() {
		return category_id;
	}

	public String getCountry() {
		return country;
	}

	public int getCurrent() {
		return current;
	}

	public String getDefinition() {
		return definition;
	}

	public String[] getDirector() {
		return director;
	}

	public String getId() {
		return id;
	}

	public int getIs_new() {
		return is_new;
	}

	public int getIs_series() {
		return is_series;
	}

	public String getLanguage() {
		return language;
	}

	public String getPubdate() {
		return pubdate;
	}

	public String getRate() {
		return rate;
	}

	public String getSummary() {
		return summary;
	}

	public String getTitle() {
		return title;
	}

	public int getTotal() {
		return total;
	}

	public Videos[] getVideos() {
		return videos;
	}

	public void setActor(String[] actor) {
		this.actor = actor;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setCategory_id(int category_id) {
		this.category_id = category_id;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setCurrent(int current) {
		this.current = current;
	}

	public void setDefinition(String definition) {
		this.definition = definition;
	}

	public void setDirector(String[] director) {
		this.director = director;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIs_new(int is_new) {
		this.is_new = is_new;
	}

	public void setIs_series(int is_series) {
		this.is_series = is_series;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setPubdate(String pubdate) {
		this.pubdate = pubdate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setVideos(Videos[] videos) {
		this.videos = videos;
	}

	public String getImage_post_url() {
		return image_post_url;
	}

	public void setImage_post_url(String image_post_url) {
		this.image_post_url = image_post_url;
	}

	public String getImage_icon_url() {
		return image_icon_url;
	}

	public void setImage_icon_url(String image_icon_url) {
		this.image_icon_url = image_icon_url;
	}

	public String getDefault_play_source() {
		return default_play_source;
	}

	public void setDefault_play_source(String default_play_source) {
		this.default_play_source = default_play_source;
	}

	public String getImage_rec_url() {
		return image_rec_url;
	}

	public void setImage_rec_url(String image_rec_url) {
		this.image_rec_url = image_rec_url;
	}

	public long[] getDirector_id_list() {
		return director_id_list;
	}

	public void setDirector_id_list(long[] director_id_list) {
		this.director_id_list = director_id_list;
	}

	public long[] getActor_id_list() {
		return actor_id_list;
	}

	public void setActor_id_list(long[] actor_id_list) {
		this.actor_id_list = actor_id_list;
	}

	public int[] getVip_id() {
		return vip_id;
	}

	public void setVip_id(int[] vip_id) {
		this.vip_id = vip_id;
	}

	/** 播放的次数 */
	public int getPlayCount() {
		return playCount;
	}

	/** 播放的次数 */
	public void setPlayCount(int playCount) {
		this.playCount = playCount;
	}

	public int getVoteCount() {
		return voteCount;
	}

	public void setVoteCount(int voteCount) {
		this.voteCount = voteCount;
	}

	/** 视频标签 */
	public String getTag() {
		return tag;
	}

	/** 视频标签 */
	public void setTag(String tag) {
		this.tag = tag;
	}

	public List<RelatedMediaEntity> getRelated_medias() {
		return related_medias;
	}

	public void setRelated_medias(List<RelatedMediaEntity> related_medias) {
		this.related_medias = related_medias;
	}

	/**
	 * Non-static inner class: each instance holds a reference to its enclosing DetailsPage, must
	 * be created through one, and serializing it writes that outer object as well. iconUrl and
	 * icon_url_new are independent fields.
	 */
	public class RelatedMediaEntity implements Serializable{

		private int id;
		private String iconUrl;
		private String name;
		private String icon_url_new;
		/**
		 * This vip_id array is stored by reference, like the outer class's own vip_id, and the two
		 * are not linked.
		 */
		private int []vip_id;

		public String getIcon_url_new() {
			return icon_url_new;
		}

		public void setIcon_url_new(String icon_url_new) {
			this.icon_url_new = icon_url_new;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getIconUrl() {
			return iconUrl;
		}

		public void setIconUrl(String iconUrl) {
			this.iconUrl = iconUrl;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int[] getVip_id() {
			return vip_id;
		}

		public void setVip_id(int[] vip_id) {
			this.vip_id = vip_id;
		}

	}

	/**
	 * Also non-static, so a Gifts object is tied to its enclosing DetailsPage in the same way;
	 * gift_amount reads 0 when never set.
	 */
	public class Gifts implements Serializable{

		private String gift_pic;
		private int gift_amount;

		public String getGift_pic() {
			return gift_pic;
		}

		public void setGift_pic(String gift_pic) {
			this.gift_pic = gift_pic;
		}

		public int getGift_amount() {
			return gift_amount;
		}

		public void setGift_amount(int gift_amount) {
			this.gift_amount = gift_amount;
		}

	}

	 /**
	  * Returns the stored array itself, so changes made through it show up in this object.
	  */
	 public VipFee[] getVip_fee() {
		return vip_fee;
	}

	 /**
	  * Pairs an id with a fee as ints, both 0 until set; like the other inner classes it needs an
	  * enclosing DetailsPage to be created.
	  */
	 public class   VipFee implements Serializable {

		private int id;
		private int fee;

		public int getFee() {
			return fee;
		}

		public void setFee(int fee) {
			this.fee = fee;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}
	}
	public void setVip_fee(VipFee[] vip_fee) {
		this.vip_fee = vip_fee;
	}

	/**
	 * 是否显示用户满意度问卷 1为显示，0为不显示
	 */
	public int getQuestion_display() {
		return question_display;
	}

	/**
	 * 是否显示用户满意度问卷 1为显示，0为不显示
	 */
	public void setQuestion_display(int question_display) {
		this.question_display = question_display;
	}


	/**
	 * vender_online is a plain int with no range check, 0 when never set.
	 */
	public int getVender_online() {
		return vender_online;
	}

	public void setVender_online(int vender_online) {
		this.vender_online = vender_online;
	}

}
