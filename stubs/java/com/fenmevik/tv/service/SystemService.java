/*
 * Stand-in for the TV platform's system service (a device, package com.fenmevik.tv.service):
 * there is no panel, sleep timer or external control here; it keeps the sleep timer and MEMC
 * settings it is given and refuses the hardware commands.
 */
package com.fenmevik.tv.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;

public class SystemService extends Service {

    private final RemoteCallbackList<ISystemServiceObserver> mObservers =
            new RemoteCallbackList<ISystemServiceObserver>();
    private boolean mSleepTimerEnabled;
    private int mSleepTimeInSec;
    private int mMemcMode;

    private final ISystemRemoteService.Stub mBinder = new ISystemRemoteService.Stub() {
        @Override
        public int oemCommandInterface(String command, String[] response) {
            return -1;
        }

        @Override
        public boolean saveMemcMode(int mode) {
            mMemcMode = mode;
            return true;
        }

        @Override
        public int loadMemcMode(boolean isCustomSource) {
            return mMemcMode;
        }

        @Override
        public boolean setScreenShutdownState(boolean screenOff, boolean audioOff, int powerFlag) {
            return false;
        }

        @Override
        public boolean setSleepTimerMode(boolean enabled, int waitTimeInSec) {
            mSleepTimerEnabled = enabled;
            mSleepTimeInSec = waitTimeInSec;
            return true;
        }

        @Override
        public int getLeftTimeToSleepMode() {
            return mSleepTimerEnabled ? mSleepTimeInSec : 0;
        }

        @Override
        public boolean isSleepTimerModeEnabled() {
            return mSleepTimerEnabled;
        }

        @Override
        public void updateFrc() {
        }

        @Override
        public boolean upgradePeripheralDevice(String path, int deviceType, String selector) {
            return false;
        }

        @Override
        public String getPeripheralDeviceVersion(int deviceType) {
            return null;
        }

        @Override
        public void updateBacklightDriver() {
        }

        @Override
        public boolean getExternalControlStatus() {
            return false;
        }

        @Override
        public boolean turnOffExternalControl() {
            return false;
        }

        @Override
        public boolean writeToExternalControl(int action, byte[] data, int length) {
            return false;
        }

        @Override
        public boolean initExternalControl() {
            return false;
        }

        @Override
        public void registerObserver(ISystemServiceObserver observer) {
            mObservers.register(observer);
        }

        @Override
        public void unregisterObserver(ISystemServiceObserver observer) {
            mObservers.unregister(observer);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
