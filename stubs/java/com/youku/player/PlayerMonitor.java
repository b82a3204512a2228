/* Stand-in for the Youku TV player SDK (com.youku.player, not served): the events of its player. */
package com.youku.player;

import com.youku.player.entity.PlayItemBuilder;
import com.youku.player.manager.AdvertShow;
import com.youku.player.manager.AdvertType;
import com.youku.player.manager.VideoPlayType;

import java.util.HashMap;

public interface PlayerMonitor {
    void onVideoType(VideoPlayType videoPlayType);
    void onVideoClick();
    void onStop();
    void onStartLoading();
    void onSkipTail(int time);
    void onSkipHeader(int time);
    void onShowPauseAdvert();
    void onDismissPauseAdvert();
    void onSeekComplete();
    void onProgressUpdated(int position, int percentBuffer, int downloadSpeedKb);
    void onPreviousNextStateChange(boolean hasPrevious, boolean hasNext);
    void onPreparing();
    void onPrepared();
    void onPlayOver(PlayItemBuilder builder);
    void onPlayItemChanged(PlayItemBuilder builder, int index);
    void onPlay();
    void onPause();
    void onMidAdvertWillPlay();
    void onLoadSuccess();
    void onLoadFail(LoadFailure failure, HashMap<String, Object> params);
    void onLanguageChanged(int language);
    void onError(PlayerError error, PlayerErrorInfo errorInfo, Object object);
    void onDefinitionChanged(int change);
    void onDecodeChanged(boolean changed, int first, int second);
    void onComplete();
    void onBufferingSize(int size);
    void onBuffering(int state, boolean isSystemPlayer, int percent);
    void onAdvertPlay(AdvertType advertType, AdvertShow isShow);
}
