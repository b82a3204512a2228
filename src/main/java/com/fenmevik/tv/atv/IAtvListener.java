package com.fenmevik.tv.atv;

/**
 * Listener of ATV scans and channel selection.
 */
public interface IAtvListener {

    void notifyScanStarted();

    void notifyScanProgress(AtvChannelInfo atvChannelInfo);

    void notifyScanPercentageProgress(int percent, int channelsFound);

    void notifyScanFrequency(int frequency);

    void notifyScanCompleted();

    void notifyScanCanceled();

    void notifyScanError();

    void notifyScanUserIntervention(int frequency, int channels, int data);

    void notifyChannelSelect(int messageType, int messageData);
}
