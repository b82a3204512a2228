/*
 * Holds the layout, media and display settings of one topic's detail view as a plain bean. It
 * covers sizes, orientation, backgrounds, music, status flags and an array of MediaInfo. Every
 * accessor passes the value straight through with no checks, so unset ints read 0 and unset
 * references read null.
 */
package com.zalmevik.sdk.domain;

/**
 * 话题详情
 */
public class TopicDetail {
	/**
	 * Stored on its own and not derived from medias; nothing here keeps it equal to medias.length.
	 */
	private int total;
	private String figure;  //宣传图片
	private String charactor;   //容器角色组
	private String background;  //背景
	private String music;   //音乐
	/**
	 * The setter accepts any int, so values outside 0 to 2 are kept as given. A detail that was
	 * never set reads 0, the ordinary case.
	 */
	private int is_new;     //0：普通， 1：最新，2：热门
	/**
	 * An unset value reads 0, which is neither of the two listed directions, so readers should
	 * handle that case.
	 */
	private int orient;     //方向：1上下，2左右
	private int height;     //高度
	/**
	 * Width, height, horizontal and vertical are independent ints. No method here derives one from
	 * another or checks that the region sizes fit inside the overall size.
	 */
	private int width;      //宽度
	private int horizontal; //水平区域宽度
	private int vertical;   //垂直区域高度
	/**
	 * setMedias stores the caller's array reference and getMedias returns that same reference.
	 * Element changes made through either side therefore show up here. The field is null until it
	 * is set.
	 */
	private MediaInfo[] medias;  //包含的媒资组 

	/**
	 * This flag and is_ad are plain ints rather than booleans, and no value is checked here.
	 */
	private int is_pointCard;     //是积分卡

    private int is_ad;            //是广告

	/**
	 * Kept apart from background; setting one of old_background, new_background or background
	 * never changes the others.
	 */
	private String old_background;
	
	private String new_background;
	
	/**
	 * Set and read only through its own accessors, with no link to width or height.
	 */
	private int list_width;
	
	private int list_height;
	
	private int s_x;
	
	private int s_y;

	/**
	 * A separate string from background, old_background and new_background, and it is null until
	 * set.
	 */
	private String topic_list_pic_new;         //话题详情背景
	
	public int getIs_ad() {
		return is_ad;
	}

	public void setIs_ad(int is_ad) {
		this.is_ad = is_ad;
	}

	public String getTopic_list_pic_new() {
		return topic_list_pic_new;
	}

	public void setTopic_list_pic_new(String topic_list_pic_new) {
		this.topic_list_pic_new = topic_list_pic_new;
	}

	public int getIs_pointCard() {
		return is_pointCard;
	}

	public void setIs_pointCard(int is_pointCard) {
		this.is_pointCard = is_pointCard;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public MediaInfo[] getMedias() {
		return medias;
	}

	public void setMedias(MediaInfo[] medias) {
		this.medias = medias;
	}

	public String getMusic() {
		return music;
	}

	public void setMusic(String music) {
		this.music = music;
	}

	public String getFigure() {
		return figure;
	}

	public void setFigure(String figure) {
		this.figure = figure;
	}

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public String getCharactor() {
		return charactor;
	}

	public void setCharactor(String charactor) {
		this.charactor = charactor;
	}

	public int getOrient() {
		return orient;
	}

	public void setOrient(int orient) {
		this.orient = orient;
	}

	public int getIs_new() {
		return is_new;
	}

	public void setIs_new(int is_new) {
		this.is_new = is_new;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHorizontal() {
		return horizontal;
	}

	public void setHorizontal(int horizontal) {
		this.horizontal = horizontal;
	}

	public int getVertical() {
		return vertical;
	}

	public void setVertical(int vertical) {
		this.vertical = vertical;
	}

	public String getOld_background() {
		return old_background;
	}

	public void setOld_background(String old_background) {
		this.old_background = old_background;
	}

	public String getNew_background() {
		return new_background;
	}

	public void setNew_background(String new_background) {
		this.new_background = new_background;
	}

	public int getList_width() {
		return list_width;
	}

	public void setList_width(int list_width) {
		this.list_width = list_width;
	}

	public int getList_height() {
		return list_height;
	}

	public void setList_height(int list_height) {
		this.list_height = list_height;
	}

	public int getS_x() {
		return s_x;
	}

	public void setS_x(int s_x) {
		this.s_x = s_x;
	}

	public int getS_y() {
		return s_y;
	}

	public void setS_y(int s_y) {
		this.s_y = s_y;
	}
}
