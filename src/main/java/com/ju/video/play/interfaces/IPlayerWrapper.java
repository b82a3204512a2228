package com.ju.video.play.interfaces;

import android.view.View;

/** A vendor player behind one container view, created by SDKManager.createPlayer. */
public interface IPlayerWrapper extends IPlayerController, IStreamController {
    String getLicense();
    View getView();
    void refresh();
    void preload();

    void adSetCallback(IADCallback cbk);
    boolean adSkip();
    boolean adEnter();
    boolean adExit();
    boolean adPauseCancel();
    boolean adIsPauseShown();

    void htSetCallback(IHTCallback cbk);
    void htSkipHeader(boolean skip);
    void htSkipTail(boolean skip);
}
