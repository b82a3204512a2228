package com.zalmevik.sdk.domain;

import java.util.List;

/**
 * 获取频道或专题数据返回
 *
 */
public class GetResult {
	/** 总个数 */
	private int total;
	/** 视频信息列表 */
	private MediaInfo[] medias;
	/** 排序方式*/
	private List<SearchSort> resort; 
	/** 搜索返回结果id*/
	private String search_id;
	/** 时间戳*/
    private long ts;
    
   
	/**
	 * Keeps the list given, not a copy; null is accepted and returned as is.
	 */
	public void setResort(List<SearchSort> resort){
		this.resort=resort;
	}
	
	public List<SearchSort> getResort() {
		return resort;
	}

	/**
	 * 搜索id
	 * @return 返回结果id
	 */
	public String getSearch_id() {
		return search_id;
	}

	/**
	 * 设置搜索id
	 * @param search_id 搜索id 
	 */
	public void setSearch_id(String search_id) {
		this.search_id = search_id;
	}
  
	

	/**
	 * 获取视频信息列表
	 * @return 视频列表
	 */
	public MediaInfo[] getMedias() {
		return medias;
	}
  
	

	/**
	 * 获取总个数
	 * @return 总个数
	 */
	public int getTotal() {
		return total;
	}

	
	/**
	 * 设置总个数
	 * @param total 设置总个数
	 */
	public void setTotal(int total) {
		this.total = total;
	}


	

	/**
	 * Reads the same medias field as getMedias; both return the stored array itself, so changes to
	 * its elements show through either method.
	 */
	public MediaInfo[] GetMedias() {
		return medias;
	}
   
	


	/**
	 * 设置视频信息列表
	 * @param medias 视频信息列表
	 */
	public void setMedias(MediaInfo[] medias) {
		this.medias = medias;
	}
    /**
     * 搜索的时间*/
	public long getTs() {
		return ts;
	}

	public void setTs(long ts) {
		this.ts = ts;
	}
}
