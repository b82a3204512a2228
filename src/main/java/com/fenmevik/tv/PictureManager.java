/*
 * Exposes TV picture settings as getter and setter pairs, plus a few direct picture operations,
 * all backed by three bound remote services: configuration, picture and source. Most accessors
 * pass a fixed integer category id, and the value if setting, to configuration helpers inherited
 * from BaseManager, along with the configuration and source proxies. The constructor starts all
 * three bindings, and each connection callback stores its proxy, registers an observer where there
 * is one, and calls onServiceBound. checkAllServicesBound reports readiness only once all three
 * proxies are held. Screenshot status changes from the picture service are fanned out to the
 * registered listeners, and disconnect unregisters both observers before delegating to the base
 * class.
 */
package com.fenmevik.tv;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.fenmevik.tv.common.ICaptureScreenShotStatusListener;
import com.fenmevik.tv.common.VideoInfo;
import com.fenmevik.tv.internal.BaseManager;
import com.fenmevik.tv.service.IConfigurationRemoteService;
import com.fenmevik.tv.service.IConfigurationServiceObserver;
import com.fenmevik.tv.service.IPictureRemoteService;
import com.fenmevik.tv.service.IPictureServiceObserver;
import com.fenmevik.tv.service.ISourceRemoteService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The constructor is package-private, so instances can only be created by code in this same
 * package.
 */
public class PictureManager extends BaseManager {
    private static final String TAG = PictureManager.class.getSimpleName();
    /**
     * Not final, and only gates the extra debug logging; the error and warning logs below are
     * written regardless of it.
     */
    private static boolean DEBUG = false;

    public static final long EXTIRATIONTIME = 15000;

    /**
     * Assigned only in the picture connection callback and reset to null on disconnection; methods
     * that use it directly first pass it through checkServiceBound.
     */
    private IPictureRemoteService mPictureRemoteService;
    /**
     * Created once in the constructor, registered every time the picture service connects, and
     * unregistered in disconnect.
     */
    private IPictureServiceObserver mServiceObserver;
    /**
     * This service has no observer; it is used for input source and video info queries and is
     * handed to every configuration helper call.
     */
    private ISourceRemoteService mSourceRemoteService;
    // Listeners notified when a screen shot capture changes status
    private List<ICaptureScreenShotStatusListener> mCpatureScreenShotStatueListeners;

    private IConfigurationRemoteService mConfigurationRemoteService;
    /**
     * Replaced by a fresh instance on every configuration connection, so disconnect unregisters
     * whichever instance was registered most recently.
     */
    private IConfigurationServiceObserver mConfigurationServiceObserver;

    /**
     * The remote fields are assigned only inside the onServiceConnected callbacks, so they stay
     * null until each connection arrives. A failed createServiceBinding is logged and does not
     * stop the bindings that follow it.
     */
    PictureManager(Context context) {
        super(context);
        // A copy-on-write list lets ServiceObserver iterate over it while addListener or
        // removeListener modify it from other threads, without a ConcurrentModificationException.
        mCpatureScreenShotStatueListeners = new CopyOnWriteArrayList<ICaptureScreenShotStatusListener>();
        // Built before the picture binding is requested, so the picture connection callback always
        // has a non-null observer to register.
        mServiceObserver = new ServiceObserver();

        ServiceConnection sc = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {
                // The proxy is stored before registration so that the null guard below and the
                // later accessors see the same reference.
                mConfigurationRemoteService = IConfigurationRemoteService.Stub
                        .asInterface(service);
                if (DEBUG)
                    Log.d(TAG, "onServiceConnected... remote service: "
                            + mConfigurationRemoteService);
                // A new observer is made per connection, so a reconnect registers a fresh instance
                // rather than reusing the previous one.
                mConfigurationServiceObserver = new ConfigurationServiceObserver();
                try {
                    // Guards the registration so a null proxy skips registration instead of
                    // throwing; onServiceBound still runs afterwards.
                    if (mConfigurationRemoteService != null) {
                        mConfigurationRemoteService.registerObserver(mConfigurationServiceObserver);
                        if (DEBUG)
                            Log.d(TAG, "RegisterObserver Finished.....");
                    }
                } catch (RemoteException e) {
                    // A registration failure is only logged; onServiceBound is still called, so
                    // readiness does not depend on the observer being registered.
                    Log.e(TAG, "registerObserver failed!:", e);

                }

                // All three connection callbacks call this; checkAllServicesBound is what tells
                // whether every service is present yet.
                onServiceBound();
            }

            @Override
            public void onServiceDisconnected(ComponentName className) {
                // Called while the field still holds the old proxy; the field is cleared only
                // afterwards.
                onServiceUnbound();
                // Once this is null, disconnect skips unregistering the configuration observer.
                mConfigurationRemoteService = null;
                if (DEBUG)
                    Log.d(TAG, "onServiceDisconnected... remote service: "
                            + mConfigurationRemoteService);
            }
        };

        // Each binding names a package and a class; the same package is used for all three
        // services.
        if (!createServiceBinding(sc, "com.fenmevik.tv.service",
                "com.fenmevik.tv.service.ConfigurationService")) {
            Log.e(TAG, "ConfigurationService binding FAILED.");
        }

        ServiceConnection sc1 = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {
                // From here on, the picture-only methods such as autoAdjustVga and takeScreenShot
                // can reach the service.
                mPictureRemoteService = IPictureRemoteService.Stub.asInterface(service);
                if (DEBUG)
                    Log.d(TAG, "onServiceConnected... remote service: "
                            + mPictureRemoteService);

                try {
                    // Registers the observer created in the constructor so that screenshot status
                    // changes reach ServiceObserver; failure is logged and the connection still
                    // counts toward readiness.
                    mPictureRemoteService.registerObserver(mServiceObserver);
                } catch (RemoteException e) {
                    Log.e(TAG, "Failed to register source observer:", e);
                }

                onServiceBound();
            }

            @Override
            public void onServiceDisconnected(ComponentName className) {
                // Same order as the other callbacks: notify the base class first, then drop the
                // proxy.
                onServiceUnbound();
                // After this, checkAllServicesBound returns false until the picture service
                // connects again.
                mPictureRemoteService = null;
                if (DEBUG)
                    Log.d(TAG, "onServiceDisconnected... remote service: "
                            + mPictureRemoteService);
            }
        };

        if (!createServiceBinding(sc1, "com.fenmevik.tv.service",
                "com.fenmevik.tv.service.PictureService")) {
            Log.e(TAG, "PictureService binding FAILED.");
        }

        ServiceConnection sc2 = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {
                // No observer is registered for this service, so its connection only stores the
                // proxy and signals readiness.
                mSourceRemoteService = ISourceRemoteService.Stub.asInterface(service);
                if (DEBUG)
                    Log.d(TAG, "onServiceConnected... remote service: "
                            + mSourceRemoteService);

                onServiceBound();
            }

            @Override
            public void onServiceDisconnected(ComponentName className) {
                onServiceUnbound();
                // After this, checkAllServicesBound returns false, and is3dDisplaying and
                // getIndexOfGeoConfigArray find no video info.
                mSourceRemoteService = null;
                if (DEBUG)
                    Log.d(TAG, "onServiceDisconnected... remote service: "
                            + mSourceRemoteService);
            }
        };

        if (!createServiceBinding(sc2, "com.fenmevik.tv.service",
                "com.fenmevik.tv.service.SourceService")) {
            Log.e(TAG, "SourceService binding FAILED.");
        }
    }

    /**
     * The configuration service is checked through checkServiceBound, which can throw
     * RemoteException; in that case bound stays false. The picture and source services are judged
     * by non-null references only. For example, if configuration and picture are connected but
     * source is not yet, the result is false.
     */
    @Override
    protected boolean checkAllServicesBound() {
        boolean bound = false;
        try {
            bound = checkServiceBound(mConfigurationRemoteService);
        } catch (RemoteException re) {
            Log.e(TAG, "Exception occured checking ConfigurationRemoteService binding", re);
        }
        return bound && (mPictureRemoteService != null) && (mSourceRemoteService != null);
    }

    @Override
    public void disconnect() {
        // Only the picture and configuration services carry observers; the source service has
        // nothing to unregister.
        if (mPictureRemoteService != null) {
            try {
                mPictureRemoteService.unregisterObserver(mServiceObserver);
            } catch (RemoteException e) {
                Log.e(TAG, "Failed to unregister picture observer:", e);
            }
        }
        if (mConfigurationRemoteService != null) {
            try {
                // Unregisters the observer instance stored by the latest configuration connection.
                mConfigurationRemoteService.unregisterObserver(mConfigurationServiceObserver);
            } catch (RemoteException e) {
                Log.e(TAG, "unregisterObserver failed!:", e);
            }
        }

        // Runs last, so the unregister calls above use proxies that are still held.
        super.disconnect();
    }

    /**
     * Like every configuration accessor below, it passes a fixed category id, together with both
     * the configuration and source proxies, to the inherited helper, and returns whatever the
     * helper returns. A getter and its setter must use the same id, as 50331654 is shared with
     * setPictureMode.
     */
    public int getPictureMode() {
        return getConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331654);
    }

    /**
     * Setters return the helper's boolean result unchanged; nothing is cached locally, so each
     * getter call goes back through the helper.
     */
    public boolean setPictureMode(int pictureMode) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331654, pictureMode);
    }

    public int getZoomMode() {
        return getConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331663);
    }

    public boolean setZoomMode(int zoomMode) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331663, zoomMode);
    }

    public int getBrightness() {
        return getConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331649);
    }

    public boolean setBrightness(int brightness) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331649, brightness);
    }

    public int getContrast() {
        return getConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331650);
    }

    public boolean setContrast(int contrast) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331650, contrast);
    }

    public int getSaturation() {
        return getConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331651);
    }

    public boolean setSaturation(int saturation) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331651, saturation);
    }

    public int getSharpness() {
        return getConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331652);
    }

    public boolean setSharpness(int sharpness) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331652, sharpness);
    }

    public int getHue() {
        return getConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331653);
    }

    public boolean setHue(int hue) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331653, hue);
    }

    public int getCustomBacklight() {
        return getConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331671);
    }

    public boolean setCustomBacklight(int customBacklight) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331671, customBacklight);
    }

    public int getBacklightMode() {
        return getConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331670);
    }

    public boolean setBacklightMode(int backlightMode) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331670, backlightMode);
    }

    public int getColorTemperature() {
        return getConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331655);
    }

    public boolean setColorTemperature(int colorTemperature) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331655, colorTemperature);
    }

    public int getNoiseReduction() {
        return getConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331656);
    }

    public boolean setNoiseReduction(int noiseReductionMode) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331656, noiseReductionMode);
    }

    public int getMweMode() {
        return getConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331669);
    }

    public boolean setMweMode(int mweMode) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331669, mweMode);
    }

    /**
     * Horizontal and vertical position and size go through the private geometry wrappers, which
     * forward to the same helper with the same two services. The path differs from a direct call
     * only by that indirection.
     */
    public int getHorizontalPosition() {
        return getGeomConfiguration(50331658);
    }

    public boolean setHorizontalPosition(int pos) {
        return setGeomConfiguration(50331658, pos);
    }

    public boolean setVerticalPosition(int pos) {
        return setGeomConfiguration(50331659, pos);
    }

    public int getVerticalPosition() {
        return getGeomConfiguration(50331659);
    }

    /**
     * The VGA-mode positions use their own ids, separate from the ones used by the geometry
     * wrappers above, and call the helper directly.
     */
    public int getVgaModeHorizontalPosition() {
        return getConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331672);
    }

    public boolean setVgaModeHorizontalPosition(int pos) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331672, pos);
    }

    public boolean setVgaModeVerticalPosition(int pos) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331673, pos);
    }

    public int getVgaModeVerticalPosition() {
        return getConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331673);
    }

    public int getHorizontalSize() {
        return getGeomConfiguration(50331660);
    }

    public boolean setHorizontalSize(int size) {
        return setGeomConfiguration(50331660, size);
    }

    public int getVerticalSize() {
        return getGeomConfiguration(50331661);
    }

    public boolean setVerticalSize(int size) {
        return setGeomConfiguration(50331661, size);
    }

    /**
     * The clock and phase accessors follow the same direct helper pattern; the phase id sits just
     * below the clock id.
     */
    public int getPCModeClock() {
        return getConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331665);
    }

    public boolean setPCModeClock(int clock) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331665, clock);
    }

    public int getPCModePhase() {
        return getConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331664);
    }

    public boolean setPCModePhase(int phase) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331664, phase);
    }

    /**
     * Goes straight to the picture service rather than through the configuration helpers. It
     * returns false both when the service is not bound and when the remote call fails, so a false
     * result alone does not say which of these happened.
     */
    public boolean autoAdjustVga() {
        try {
            if (checkServiceBound(mPictureRemoteService)) {
                return mPictureRemoteService.autoAdjustVga();
            }
        } catch (RemoteException re) {
            Log.e(TAG, "Remote Exception caught in autoAdjustVga():", re);
        }
        return false;
    }

    /**
     * Same pattern as autoAdjustVga: false covers unbound, failed and refused alike.
     */
    public boolean setImageFreeze(boolean isFreeze) {
        try {
            if (checkServiceBound(mPictureRemoteService)) {
                return mPictureRemoteService.setImageFreeze(isFreeze);
            }
        } catch (RemoteException re) {
            Log.e(TAG, "Remote Exception caught in setImageFreeze():", re);
        }
        return false;
    }

    /**
     * Reports false when the service cannot be reached, so it cannot be told apart from freeze
     * being off.
     */
    public boolean isImageFreezeEnabled() {
        try {
            if (checkServiceBound(mPictureRemoteService)) {
                return mPictureRemoteService.isImageFreezeEnabled();
            }
        } catch (RemoteException re) {
            Log.e(TAG, "Remote Exception caught in isImageFreezeEnabled():", re);
        }
        return false;
    }

    /**
     * @param sFileStorePath path the screen shot is stored to
     * @param bAnimation whether animation is enabled
     * @param bGraphic whether graphic is enabled
     */
    public boolean takeScreenShot(String sFileStorePath, boolean bAnimation, boolean bGraphic) {
        // Stays false unless the bound picture service returns true.
        boolean blResult = false;

        // A null or empty path is rejected before any remote call, whether or not the service is
        // bound.
        if ((sFileStorePath == null) || (sFileStorePath.isEmpty())) {
            Log.e(TAG, "File Store Path can not be null or empty");
            return false;
        }

        try {
            // The return value is only the service's immediate answer; status changes are reported
            // later through ServiceObserver to the listeners added with addListener.
            if (checkServiceBound(mPictureRemoteService)) {
                blResult = mPictureRemoteService.takeScreenShot(sFileStorePath, bAnimation,
                        bGraphic);
            }
        } catch (RemoteException re) {
            // In debug builds the call arguments are logged as well; the plain error line below is
            // always written.
            if (DEBUG) {
                Log.e(TAG, "takeScreenShot failed! FileStorePath[" + sFileStorePath
                        + "],Animation[:" + bAnimation + "]Graphic[" + bGraphic + "]", re);
            }
            Log.e(TAG, "Remote Exception caught in takeScreenShot():", re);
        }
        return blResult;
    }

    public int getSkinTone() {
        return getConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331657);
    }

    public boolean setSkinTone(int skinTone) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331657, skinTone);
    }

    public boolean setHdmiRange(int hdmiRange) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331667, hdmiRange);
    }

    public int getHdmiRange() {
        return getConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331667);
    }

    public boolean setHdmiMode(int hdmiMode) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331668, hdmiMode);
    }

    public int getHdmiMode() {
        return getConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331668);
    }

    /**
     * Reads the same id that is3dDisplaying reads into trueTag3d.
     */
    public int autoDetect3DTag() {
        return getConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331703);
    }

    /**
     * The 3D on/off switch and the left/right swap use the boolean variants of the helpers; each
     * setter and its checker share one id.
     */
    public boolean set3DSwitch(boolean on) {
        return setConfigurationBooleanValue(mConfigurationRemoteService, mSourceRemoteService,
                50331675, on);
    }

    public boolean is3DSwitchEnabled() {
        return getConfigurationBooleanValue(mConfigurationRemoteService, mSourceRemoteService,
                50331675);
    }

    public int get3DMode() {
        return getConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331676);
    }

    public boolean set3DMode(int mode) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331676, mode);
    }

    public int get3DDepth() {
        return getConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331677);
    }

    public boolean set3DDepth(int depth) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331677, depth);
    }

    public int get3DViewPoint() {
        return getConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331678);
    }

    public boolean set3DViewPoint(int viewPoint) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331678, viewPoint);
    }

    public boolean set3DLeftRightSwap(boolean swap) {
        return setConfigurationBooleanValue(mConfigurationRemoteService, mSourceRemoteService,
                50331679, swap);
    }

    public boolean is3DLeftRightSwapEnabled() {
        return getConfigurationBooleanValue(mConfigurationRemoteService, mSourceRemoteService,
                50331679);
    }

    /**
     * Takes an int despite the boolean-sounding parameter name, and shares its id with
     * get3Dto2DMode.
     */
    public boolean set3Dto2DMode(int is2D) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331680, is2D);
    }

    public int get3Dto2DMode() {
        return getConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331680);
    }

    /**
     * Only a setter is provided for this id.
     */
    public boolean setVideoLumaMode(int mode) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331707, mode);
    }

    /**
     * <p>
     * Check whether 3D video is displaying.
     * </p>
     * <p>
     * Returns false if no video is displayed (video height is 0).
     * If manual 3D switching is not supported, returns true for any displayed video.
     * Otherwise the 3D mode decides:
     * 3D mode 0: returns false.
     * 3D mode 1: returns true only if a 3D tag is detected.
     * Any other 3D mode up to 512: returns true.
     * An out-of-range 3D mode is treated as 2D and returns false.
     * </p>
     * 
     * @return true if 3D video is displaying, false otherwise.
     */
    public boolean is3dDisplaying() {
        boolean is3dDisplaying = false;
        boolean is3dManualSwitchSupported = false;
        VideoInfo videoInfo = null;
        // Both configuration reads happen before the source service check, so they run even when
        // the source service is not bound.
        int current3dMode = getConfigurationIntValue(mConfigurationRemoteService,
                mSourceRemoteService, 50331676);
        int trueTag3d = getConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331703);

        try {
            // When the source service is not bound, videoInfo stays null and the null check below
            // returns false.
            if (checkServiceBound(mSourceRemoteService)) {
                is3dManualSwitchSupported = mSourceRemoteService.is3DManualSwitchSupported();
                videoInfo = mSourceRemoteService.getCurrentVideoInfo();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in is3DDisplaying():", e);
            // Any remote failure ends the method with false, without using the 3D values already
            // read.
            return is3dDisplaying;
        }

        // This covers both an unbound source service and a service that returned no info.
        if (videoInfo == null) {
            Log.e(TAG, "Got null VideoInfo");
            return is3dDisplaying;
        }

        int videoHeight = videoInfo.getVideoHeight();

        if (DEBUG) {
            Log.d(TAG, "is3dDisplaying(): manual switch support is " + is3dManualSwitchSupported
                    + ", current 3d mode is " + current3dMode + ", detect 3D tag is " + trueTag3d
                    + ", video height is " + videoHeight);
        }

        // For example, with height 1080, manual switching supported, mode 1 and tag 5, the result
        // is true. A tag of 0 or 2048 gives false, because both ends of the tag range are
        // excluded.
        if (videoHeight > 0) {
            if (!is3dManualSwitchSupported) {
                // no manual sw support
                is3dDisplaying = true;
            } else {
                // Both bounds are inclusive, so 0 and 512 reach the switch, while -1 or 513 take
                // the warning branch.
                if ((current3dMode >= 0) && (current3dMode <= 512)) {
                    switch (current3dMode) {
                    case 0:
                        is3dDisplaying = false;
                        break;
                    case 1:
                        if ((trueTag3d > 0) && (trueTag3d < 2048)) {
                            is3dDisplaying = true;
                        }
                        break;
                    default:
                        is3dDisplaying = true;
                        break;
                    }
                } else {
                    is3dDisplaying = false;
                    Log.w(TAG, "is3dDisplaying(): invalid 3D mode: " + current3dMode
                            + ", treate as 2D signal");
                }
            }
        }

        return is3dDisplaying;
    }

    public boolean isUhdMode() {
        return getConfigurationBooleanValue(mConfigurationRemoteService, 0,
                50331706);
    }

    /**
     * Null and duplicate listeners are ignored, so each listener is notified at most once per
     * status change.
     */
    public void addListener(ICaptureScreenShotStatusListener listener) {
        if ((listener != null) && !mCpatureScreenShotStatueListeners.contains(listener)) {
            mCpatureScreenShotStatueListeners.add(listener);
        }
    }

    /**
     * Removing a null or unregistered listener is a no-op.
     */
    public void removeListener(ICaptureScreenShotStatusListener listener) {
        if ((listener != null) && mCpatureScreenShotStatueListeners.contains(listener)) {
            mCpatureScreenShotStatueListeners.remove(listener);
        }
    }

    /**
     * The geometry wrappers add no logic of their own; they fix the two service arguments for the
     * position and size accessors.
     */
    private boolean setGeomConfiguration(int configCategory, int value) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                configCategory, value);
    }

    private int getGeomConfiguration(int configCategory) {
        return getConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                configCategory);
    }

    // Maps the current source category and video format to a geometry config index, -1 if none
    private int getIndexOfGeoConfigArray() {
        // This default survives only when the source service is not bound, but in that case
        // videoInfo stays null and the method returns -1 before the switch.
        int sourceId = 2816;
        int videoHeight = 0;
        boolean isProgressive = false;
        VideoInfo videoInfo = null;

        try {
            if (checkServiceBound(mSourceRemoteService)) {
                // Clearing the low eight bits groups input sources by their upper bits; for
                // example, 515 (0x203) becomes 512 and 1283 becomes 1280.
                sourceId = mSourceRemoteService.getCurrentInputSource() & ~0xff;
                videoInfo = mSourceRemoteService.getCurrentVideoInfo();
            }
        } catch (RemoteException re) {
            Log.e(TAG, "Remote Exception caught getting source/videoinfo:", re);
            return -1;
        }

        if (videoInfo == null) {
            Log.e(TAG, "Coulnd't get the videoInfo for sourceId=" + sourceId);
            return -1;
        }

        videoHeight = videoInfo.getVideoHeight();
        isProgressive = videoInfo.isProgressive();

        // This log is written unconditionally, not gated by DEBUG.
        Log.d(TAG, "Source:" + sourceId + ",VideoHeight:" + videoHeight + ",Progressive:"
                + isProgressive);
        // Maps the masked source and the video format to an index from 0 to 17. For example,
        // source 1283 becomes 1280, and height 576 gives 13, while interlaced 1080 gives 15. Any
        // height not listed, such as 1440, leaves the inner switch and returns -1.
        switch (sourceId) {
        case 256:
            return 1;

        case 512:
            switch (videoHeight) {
            case 0:
                return 2;
            case 480:
            case 576:
                return 3;
            case 720:
                return 4;
            // In this branch 1088 is treated like 1080; the 768 and 1280 branches match 1080 only,
            // so 1088 there yields -1.
            case 1080:
            case 1088:
                if (isProgressive) {
                    return 6;
                } else {
                    return 5;
                }

            default:
                break;
            }
            break;

        case 768:
            switch (videoHeight) {
            case 0:
                return 7;
            case 480:
            case 576:
                return 8;
            case 720:
                return 9;
            case 1080:
                if (isProgressive) {
                    return 11;
                } else {
                    return 10;
                }

            default:
                break;
            }
            break;

        // Both of these sources map to index 0 whatever the video format.
        case 1024:
        case 1792:
            return 0;

        case 1280:
            switch (videoHeight) {
            case 0:
                return 12;
            case 480:
            case 576:
                return 13;
            case 720:
                return 14;
            case 1080:
                if (isProgressive) {
                    return 16;
                } else {
                    return 15;
                }

            default:
                break;
            }
            break;

        // Only reached when the service itself reports this value, since the unbound default
        // already returned -1 above.
        case 2816:
            return 17;

        default:
            break;
        }

        return -1;
    }

    /**
     * The UHD image view flag goes through the boolean setter helper; no matching getter is
     * provided.
     */
    public boolean setUHDImageViewMode(boolean mode) {
        return setConfigurationBooleanValue(mConfigurationRemoteService, mSourceRemoteService,
                50331705, mode);
    }

    /**
     * Returns false when the picture service is unbound or the call fails; otherwise it returns
     * the service's answer.
     */
    public boolean setDemoMode(int mode) {
        boolean result = false;
        try {
            if (checkServiceBound(mPictureRemoteService)) {
                result = mPictureRemoteService.setDemoMode(mode);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException caught in setDemoMode", e);
        }
        return result;
    }

    public int getDemoMode() {
        // -1 is returned when the picture service is not bound or the remote call fails.
        int result = -1;

        try {
            if (checkServiceBound(mPictureRemoteService)) {
                result = mPictureRemoteService.getDemoMode();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteExctption caught in getDemoMode", e);
        }
        return result;
    }

    /**
     * Invoked by the picture service through its registered binder. Each status is forwarded to
     * the listeners in the list's snapshot at the moment iteration starts, in the order they were
     * added.
     */
    private class ServiceObserver extends IPictureServiceObserver.Stub {
        @Override
        public void onCaptureScreenShotStatusChanged(int status) {
            Log.d(TAG, "#### onCaptureScreenShotStatusChanged status=" + status);
            for (ICaptureScreenShotStatusListener listener : mCpatureScreenShotStatueListeners) {
                Log.d(TAG, "#### notify onCaptureScreenShotStatusChanged status=" + status);
                listener.onCaptureScreenShotStatusChanged(status);
            }
        }
    }
}
