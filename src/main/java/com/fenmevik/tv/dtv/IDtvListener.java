package com.fenmevik.tv.dtv;

/**
 * Listener of DTV scans, channel selection and EPG updates.
 */
public interface IDtvListener {

    void notifyScanStarted();

    void notifyScanProgress(DtvChannelInfo dtvChannelInfo);

    void notifyScanPercentageProgress(int percentage, int foundChannelCount);

    void notifyScanFrequency(int channelFrequency);

    void notifyScanCompleted();

    void notifyScanCanceled();

    void notifyScanError();

    void notifyChannelSelect(int dtvSignalStatus, int channelID);

    void notifyPFEventInfoUpdate();

    void notifyPFEventInfoUpdate(int channelNumber);

    void notifyScheduledEventInfoUpdate(int channelNumber);

    void notifyDtvStandardChanged(int standardType);
}
