/*
 * Stand-in for the TV platform's configuration service (a device, package
 * com.fenmevik.tv.service): a config store keyed by input source and option, whose device
 * identity (product name, software version, PLM number) comes from this machine's Build.
 */
package com.fenmevik.tv.service;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteCallbackList;

import com.fenmevik.tv.common.ConfigValue;

import java.util.HashMap;
import java.util.Map;

public class ConfigurationService extends Service {

    static final int PRODUCT_NAME = 0x1000007;
    static final int SOFTWARE_VERSION = 0x1000008;
    static final int PLM_NUMBER = 0x1000009;

    private final Map<Long, ConfigValue> mValues = new HashMap<Long, ConfigValue>();
    private final RemoteCallbackList<IConfigurationServiceObserver> mObservers =
            new RemoteCallbackList<IConfigurationServiceObserver>();

    private final IConfigurationRemoteService.Stub mBinder = new IConfigurationRemoteService.Stub() {
        @Override
        public boolean checkAllConfigOptionsLoaded() {
            return true;
        }

        @Override
        public ConfigValue getConfig(int source, int configOption, int configType) {
            synchronized (mValues) {
                ConfigValue value = mValues.get(key(source, configOption));
                return value != null && value.getType() == configType ? value : null;
            }
        }

        @Override
        public boolean setConfig(int source, int configOption, ConfigValue value) {
            synchronized (mValues) {
                mValues.put(key(source, configOption), value);
            }
            return true;
        }

        @Override
        public boolean isFirstTimePowerOn() {
            return false;
        }

        @Override
        public boolean isOtaUpgradeSucceed() {
            return false;
        }

        @Override
        public boolean resetConfig(int resetType) {
            synchronized (mValues) {
                mValues.clear();
                putIdentity();
            }
            return true;
        }

        @Override
        public void registerObserver(IConfigurationServiceObserver observer) {
            mObservers.register(observer);
        }

        @Override
        public void unregisterObserver(IConfigurationServiceObserver observer) {
            mObservers.unregister(observer);
        }
    };

    public ConfigurationService() {
        putIdentity();
    }

    private void putIdentity() {
        mValues.put(key(0, PRODUCT_NAME), new ConfigValue(Build.MODEL));
        mValues.put(key(0, SOFTWARE_VERSION), new ConfigValue(Build.DISPLAY));
        mValues.put(key(0, PLM_NUMBER), new ConfigValue(Build.PRODUCT));
    }

    private static long key(int source, int configOption) {
        return ((long) source << 32) | (configOption & 0xffffffffL);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
