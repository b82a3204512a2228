/*
 * Holds a search response: MediaInfo results, a total, a ts value and two arrays of the inner
 * VipsEntity type, vips and members. Each VipsEntity can turn itself into a MediaInfo through
 * toMediaInfo, so callers can handle those entries with the same type as the media results.
 */
package com.zalmevik.sdk.domain;

import java.io.Serializable;

public class SearchResult implements Serializable {
	private MediaInfo[] medias;
	private int total;
	private long ts;
	private VipsEntity[] vips;
	private VipsEntity[] members;
	
	
	
	public VipsEntity[] getMembers() {
        return members;
    }
    public void setMembers(VipsEntity[] members) {
        this.members = members;
    }
    public VipsEntity[] getVips() {
		return vips;
	}
	public void setVips(VipsEntity[] vips) {
		this.vips = vips;
	}
	public long getTs() {
		return ts;
	}
	public void setTs(long ts) {
		this.ts = ts;
	}
	public MediaInfo[] getMedias() {
		return medias;
	}
	public void setMedias(MediaInfo[] medias) {
		this.medias = medias;
	}
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	/**
	 * Non-static inner class, so each instance holds a reference to an enclosing SearchResult, is
	 * created as outer.new VipsEntity(), and Java serialization writes that enclosing object along
	 * with it.
	 */
	public class VipsEntity implements Serializable {
		private String desc;
		private int id;
		private int isFee;
		private int isGift;
		private String name;
		private int venderId;
		private int isUpdate;
		private String iconUrl;
		private String picUrl;
		private String mypage_image_url;
		private int valid;
		/**
		 * startTime is stored here but toMediaInfo does not copy it; only endTime reaches the
		 * MediaInfo.
		 */
		private long startTime; 
		private long endTime;
		public String getMypage_image_url() {
            return mypage_image_url;
        }
        public void setMypage_image_url(String mypage_image_url) {
            this.mypage_image_url = mypage_image_url;
        }
        public void setIsFee(int isFee){
			this.isFee = isFee;
		}
		public void setPicUrl(String picUrl){
			this.picUrl = picUrl;
		}
		public void setName(String name){
			this.name = name;
		}
		public void setVenderId(int venderId){
			this.venderId = venderId;
		}
		public void setIsGift(int isGift){
			this.isGift = isGift;
		}
		public void setId(int id){
			this.id = id;
		}
		public void setIconUrl(String iconUrl){
			this.iconUrl = iconUrl;
		}
		public void setIsUpdate(int isUpdate){
			this.isUpdate = isUpdate;
		}
		public void setDesc(String desc){
			this.desc = desc;
		}
		public int getIsFee() {
			return isFee;
		}
		public String getPicUrl() {
			return picUrl;
		}
		public String getName() {
			return name;
		}
		public int getVenderId() {
			return venderId;
		}
		public int getIsGift() {
			return isGift;
		}
		public int getId() {
			return id;
		}
		public String getIconUrl() {
			return iconUrl;
		}
		public int getIsUpdate() {
			return isUpdate;
		}
		public String getDesc() {
			return desc;
		}
		public long getStartTime() {
			return startTime;
		}
		public void setStartTime(long startTime) {
			this.startTime = startTime;
		}
		public long getEndTime() {
			return endTime;
		}
		public void setEndTime(long endTime) {
			this.endTime = endTime;
		}
		
		public int getValid() {
            return valid;
        }
        public void setValid(int valid) {
            this.valid = valid;
        }
		
		/**
		 * Builds a new MediaInfo on every call from a subset of fields: the int id becomes text
		 * through id+"" (42 becomes "42"), name becomes the title, iconUrl and mypage_image_url
		 * fill the two icon fields and picUrl the poster; desc, venderId, isGift, isUpdate and
		 * startTime are left out.
		 */
		public MediaInfo toMediaInfo(){
			MediaInfo mediaInfo = new MediaInfo();
			mediaInfo.setId(id+"");
			mediaInfo.setTitle(name);
			mediaInfo.setIs_fee(isFee);
			mediaInfo.setImage_icon_url(iconUrl);
			mediaInfo.setImage_icon_url_new(mypage_image_url);
			mediaInfo.setImage_post_url(picUrl);
			// The same fixed type code is set for every converted entry, whatever its fields hold.
			mediaInfo.setTypeCode(1008);
			mediaInfo.setValid(valid);
			mediaInfo.setEndTime(endTime);
			return mediaInfo;
		}
	}
}
