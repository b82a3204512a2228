package com.ju.lib.download;

/**
 * 下载参数定义实体
 */
public class DownloadPara {
	/**
	 * No setters; values are fixed at construction and copied into a new DownloadData by
	 * HiDownloader.beginDownload.
	 */
	private String url;
	private String folder;
	private String fileName;
	private String md5;
	/**
	 * Matched by exact equals in getAllDownloadData(tag).
	 */
	private String tag;

	/**
	 * 
	 * @param url 下载链接
	 * @param folder 下载文件夹，绝对路径
	 * @param fileName 下载文件名
	 * @param md5  文件的md5值，用于做一致性校验。强烈建议填入,设置为空字符串则不使用
	 * @param tag 标签，设置后，可以使用 getTag() 将所有的该tag下的下载实体取出
	 */
	public DownloadPara(String url, String folder, String fileName, String md5,
			String tag) {
		this.url = url;
		this.folder = folder;
		this.fileName = fileName;
		this.md5 = md5;
		this.tag = tag;
	}

	public String getUrl() {
		return url;
	}

	public String getFolder() {
		return folder;
	}

	public String getFileName() {
		return fileName;
	}

	public String getMd5() {
		return md5;
	}

	public String getTag() {
		return tag;
	}

}
