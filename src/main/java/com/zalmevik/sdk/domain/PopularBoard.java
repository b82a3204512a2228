/*
 * Carries a popularity listing split into five MediaInfo arrays by category, plus a success flag
 * and a total; arrays are stored and returned by reference, so editing a returned array changes
 * the board, and a category never set stays null.
 */
package com.zalmevik.sdk.domain;

public class PopularBoard {
	private MediaInfo[] anime;
	private MediaInfo[] other;
	private MediaInfo[] tv;
	private MediaInfo[] movie;
	private MediaInfo[] entertainment;
	private boolean success;
	/**
	 * Stored as given, not computed from the array lengths.
	 */
	private int total;

	public MediaInfo[] getAnime() {
		return anime;
	}

	public void setAnime(MediaInfo[] anime) {
		this.anime = anime;
	}

	public MediaInfo[] getOther() {
		return other;
	}

	public void setOther(MediaInfo[] other) {
		this.other = other;
	}

	public MediaInfo[] getTv() {
		return tv;
	}

	public void setTv(MediaInfo[] tv) {
		this.tv = tv;
	}

	public MediaInfo[] getMovie() {
		return movie;
	}

	public void setMovie(MediaInfo[] movie) {
		this.movie = movie;
	}

	public MediaInfo[] getEntertainment() {
		return entertainment;
	}

	public void setEntertainment(MediaInfo[] entertainment) {
		this.entertainment = entertainment;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
