/*
 * Stand-in for the TV platform's factory service (a device, package com.fenmevik.tv.service):
 * there is no panel, ADC, amplifier or EEPROM here, so every factory command fails.
 */
package com.fenmevik.tv.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FactoryService extends Service {

    private final IFactoryRemoteService.Stub mBinder = new IFactoryRemoteService.Stub() {
        @Override
        public int autoAdc(int[] colors) {
            return -1;
        }

        @Override
        public int[] getAmpGain(int type, int length) {
            return null;
        }

        @Override
        public int setAmpGain(int type, int length, int[] value) {
            return -1;
        }

        @Override
        public int getDdrData(int controlType) {
            return -1;
        }

        @Override
        public boolean setDdrData(int controlType, int value) {
            return false;
        }

        @Override
        public int getLvdsData(int controlType) {
            return -1;
        }

        @Override
        public boolean setLvdsData(int controlType, int value) {
            return false;
        }

        @Override
        public String[] getLaunchedPackages() {
            return new String[0];
        }

        @Override
        public void masterClear() {
        }

        @Override
        public int setBlueMute(int focusWindowID, boolean blueMute) {
            return -1;
        }

        @Override
        public int showSnowAsNoSignal(int focusWindowID, boolean snow) {
            return -1;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
