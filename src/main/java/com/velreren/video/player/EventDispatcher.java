/*
 * Relays playback events from the player's controller to the IVideoStateListener held by the
 * owning QiyiVideoPlayer. Each method logs its event when debug logging is on, then calls the
 * matching listener method only if a listener is set; otherwise the event is dropped. The listener
 * is read from the player at each call rather than cached here, so a listener the player holds
 * later is used for later events. onError2 does extra work: it logs out on an expired login, then
 * returns the listener's answer.
 */
package com.velreren.video.player;

import com.velreren.video.player.data.Definition;
import com.velreren.video.player.data.Video;
import com.velreren.video.player.error.ErrorType;
import com.velreren.video.player.error.ErrorInfo2;
import com.velreren.video.utils.LogUtils;
import com.velreren.video.utils.PlayerConfig;

import java.util.List;

public final class EventDispatcher {

	private static final String TAG = "PlayerSdk/QiyiVideoPlayer";

	/**
	 * Back-reference to the owning player, used to reach its listener and playback info at
	 * dispatch time.
	 */
	private QiyiVideoPlayer mPlayer;

	/**
	 * Package-private, so only classes in this package can create a dispatcher; QiyiVideoPlayer
	 * makes one per player.
	 */
	EventDispatcher(QiyiVideoPlayer player){
		mPlayer = player;
	}

	
	/**
	 * Notify current playback completed.
	 */
	public final void onMovieComplete(){
		if (LogUtils.mIsDebug){
			LogUtils.d(TAG, "onMovieComplete");
		}

		if (mPlayer.mStateListener != null){
			mPlayer.mStateListener.onMovieComplete();
		}
	}

	
	/**
	 * Notify error.
	 */
	public final boolean onError2(Video video, ErrorInfo2 error) {
		
		if (LogUtils.mIsDebug){
			LogUtils.d(TAG, "onError(video:"+video+", error:"+error+")");
		}

		// Only the expired-login detail of an account error clears the login, and it does so
		// before the listener is called.
		if (error.getType() == ErrorType.ACCOUNT_ERROR
				&& error.getDetailType() == ErrorType.Detail.ACCOUNT_ERROR_LOGIN_EXPIRED) {
			PlayerConfig.logout();
		}

		// Returns false when no listener is set. The listener receives the player's stored
		// IPlaybackInfo, not the Video argument, together with the error.
		return mPlayer.mStateListener != null && mPlayer.mStateListener.onError(mPlayer.mPlaybackInfo, error);
	}
	
	/**
	 * Notify ad start.
	 */
	public final void onAdStart(){
		if (LogUtils.mIsDebug){
			LogUtils.d(TAG, "onAdStart");
		}
		
		if (mPlayer.mStateListener != null) {
			mPlayer.mStateListener.onAdStart();
		}
	}

	/**
	 * Notify AdComplete.
	 */
	public final void onAdEnd(){
		if (LogUtils.mIsDebug){
			LogUtils.d(TAG, "onAdEnd");
		}
		
		if (mPlayer.mStateListener != null) {
			mPlayer.mStateListener.onAdEnd();
		}
	}

	/**
	 * Notify MovieStart when main program start.
	 */
	public final void onMovieStart(){
		if (LogUtils.mIsDebug){
			LogUtils.d(TAG, "onMovieStart");
		}
		
		if (mPlayer.mStateListener != null) {
			mPlayer.mStateListener.onMovieStart();
		}
	}

	
	/**
	 * onMoviePause
	 */
	public final void onMoviePause(){
		if (LogUtils.mIsDebug){
			LogUtils.d(TAG, "onMoviePause");
		}
		
		if (mPlayer.mStateListener != null) {
			mPlayer.mStateListener.onMoviePause();
		}
	}
	
	
	/**
	 * onMovieStop
	 */
	public final void onMovieStop(){
		if (LogUtils.mIsDebug){
			LogUtils.d(TAG, "onMovieStop");
		}
		
		if (mPlayer.mStateListener != null) {
			mPlayer.mStateListener.onMovieStop();
		}
	}
	
	
	/**
	 * Notify the beginning of buffering
	 */
	public final void onBufferStart(){
		if (LogUtils.mIsDebug){
			LogUtils.d(TAG, "onBufferStart");
		}
		
		if (mPlayer.mStateListener != null) {
			mPlayer.mStateListener.onBufferStart();
		}
	}

	
	/**
	 * Notify end of loading buffer
	 */
	public final void onBufferEnd(){
		if (LogUtils.mIsDebug){
			LogUtils.d(TAG, "onBufferEnd");
		}
		
		if (mPlayer.mStateListener != null) {
			mPlayer.mStateListener.onBufferEnd();
		}
	}

	
	/**
	 * Notify video is ready for playback.
	 */
	public final void onPrepared(){
		if (LogUtils.mIsDebug){
			LogUtils.d(TAG, "onPrepared");
		}
		
		if (mPlayer.mStateListener != null) {
			mPlayer.mStateListener.onPrepared();
		}
	}
	

	/**
	 * Notify video size changed.
	 * @param width
	 * @param height
	 */
	public final void onVideoSizeChange2(int width, int height){
		
		if (LogUtils.mIsDebug){
			LogUtils. d(TAG, "onVideoSizeChange(" + width + ", " + height + ")");
		}
		
		if (mPlayer.mStateListener != null) {
			// Width and height are forwarded unchanged to the listener's onVideoSizeChange.
			mPlayer.mStateListener.onVideoSizeChange(width, height);
		}
	}

	
	/**
	 * onSeekComplete
	 */
	public final void onSeekComplete(){
		if (LogUtils.mIsDebug){
			LogUtils.d(TAG, "onSeekComplete");
		}
		
		if (mPlayer.mStateListener != null) {
			mPlayer.mStateListener.onSeekComplete();
		}
	}
	
	
	/**
	 * Notify bit stream list is ready for selection.
	 * @param bitStreamList
	 */
	public final void onBitStreamListReady2(List<Definition> bitStreamList){
		
		if (LogUtils.mIsDebug){
			LogUtils.d(TAG, "onBitStreamListReady(" + bitStreamList + ")");
		}
		
		if (mPlayer.mStateListener != null) {
			// The list reaches the listener as the same object, so the listener sees whatever the
			// caller later does to it.
			mPlayer.mStateListener.onBitStreamListReady(bitStreamList);
		}
	}
	
	
	/**
	 * Notify video header/tailer length is ready for access
	 * @param headerInMillisecond
	 * @param tailerInMillisecond
	 */
	public final void onHeaderTailerInfoReady2(int headerInMillisecond, int tailerInMillisecond) {
		
		if (LogUtils.mIsDebug){
			LogUtils.d(TAG, "onHeaderTailerInfoReady(header:" + headerInMillisecond + ", tailer:" + tailerInMillisecond + ")");
		}
		
		if (mPlayer.mStateListener != null) {
			// Header and tailer lengths are in milliseconds and are forwarded unchanged.
			mPlayer.mStateListener.onHeaderTailerInfoReady(headerInMillisecond, tailerInMillisecond);
		}
	}
	
	
	/**
	 * 自动／手动切码率完成后的事件
	 * @param definition
	 */
	public final void onPlaybackBitStreamSelected2(Definition definition){
		
		if (LogUtils.mIsDebug){
			LogUtils.d(TAG, "onPlaybackBitStreamSelected(" + definition + ")");
		}
		
		if (mPlayer.mStateListener != null) {
			// Fires after a bit stream switch finishes, whether the switch was automatic or
			// manual.
			mPlayer.mStateListener.onPlaybackBitStreamSelected(definition);
		}
	}

	
	/**
	 * Notify completion of the preview before video playback start
	 */
	public final void onPreviewCompleted(){
		if (LogUtils.mIsDebug){
			LogUtils.d(TAG, "onPreviewCompleted");
		}
		
		if (mPlayer.mStateListener != null) {
			mPlayer.mStateListener.onPreviewCompleted();
		}
	}

	
	/**
	 * Notify ready state of playback preview stage.
	 * 
	 * @param ready
	 * @param thirdAdvId
	 */
	public final void onPreviewInfoReady(boolean ready, int thirdAdvId){
		if (LogUtils.mIsDebug){
			LogUtils.d(TAG, "onPreviewCompleted");
		}
		
		if (mPlayer.mStateListener != null) {
			// The ready flag and the ad id are forwarded as given.
			mPlayer.mStateListener.onPreviewInfoReady(ready, thirdAdvId);
		}
	}
}
