package com.fenmevik.tv;

import android.content.Context;
import android.util.Log;

import com.fenmevik.tv.common.AbstractChannelInfo;
import com.fenmevik.tv.dtv.ICiListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * This class provides the methods of controlling the CI/CAM.
 */
public final class CamManager {

    private static final String TAG = CamManager.class.getSimpleName();
    /**
     * @hide
     * 
     *       CA system Id status
     */
    public static final int CA_SYSTEM_ID_WAIT = 1;
    /**
     * These values are narrowed to a byte and passed to camSystemIDStatusUpdated().
     */
    public static final int CA_SYSTEM_ID_READY = 2;
    public static final int CA_SYSTEM_ID_MATCH = 3;
    public static final int CA_SYSTEM_ID_NOT_MATCH = 4;

    private CiManager mCiManager;

    private Context mContext;
    private List<CamStatusUpdateListener> mCamStatusUpdateListeners = new CopyOnWriteArrayList<CamStatusUpdateListener>();
    private List<MenuEnqUpdateListener> mMenuEnqUpdateListeners = new CopyOnWriteArrayList<MenuEnqUpdateListener>();
    private List<CamHostControlListener> mCamHostControlListeners = new CopyOnWriteArrayList<CamHostControlListener>();
    private CAMMenu mCamMenu;
    private CAMEnquiry mCamEnquiry;

    private String mLastCiCommand;
    private String mLastCiResponse;
    private boolean mLastCiResult;
    private String mLastCiError;

    /**
     * @hide
     */
    CamManager() {
        // Instances need a Context for CiManager, so only the one-argument constructor can be
        // used.
        throw new IllegalStateException("Cannot instantiate using the default c-tor, use the parametrized one instead!");
    }
    
    /**
     * Whether to treat CI notifications as immediate or delayable (default is
     * immediate)
     */
    private boolean mDelayNotifications;
    private ArrayList<Notification> mDelayedNotifications = new ArrayList<Notification>();

    CamManager(Context context) {
        mContext = context;
        mCiManager = TvManager.getInstance().getCiManager(context);
        // Every CI notification from CiManager enters here as delayable, so
        // setDelayNotifications(true) can hold it back.
        mCiManager.addListener(new ICiListener() {
            @Override
            public void ciNotification(String notification) {
                Log.v(TAG, "CI notification: " + notification);
                handleNotification(new Notification(notification), true);
            }
        });
    }

    /**
     * Disconnect the service
     */
    public void disconnect() {
        Log.d(TAG, "Disconnecting from CiManager");
        mCiManager.disconnect();
    }

    /**
     * Indicates if this manager is connected to the server
     */
    public boolean isConnected() {
        Log.d(TAG, "isConnected from CiManager");
        return mCiManager.isConnected();
    }

    /**
     * Adds a listener for the state of this manager
     */
    public boolean addManagerStateListener(IManagerStateListener listener) {
        Log.d(TAG, "addManagerStateListener: " + listener);
        return mCiManager.addManagerStateListener(listener);
    }

    public boolean removeManagerStateListener(IManagerStateListener listener) {
        Log.d(TAG, "removeManagerStateListener: " + listener);
        return mCiManager.removeManagerStateListener(listener);
    }

    /* Delay notification support */
    /**
     * @hide
     *       Sets the delay notification state. This must be called before
     *       starting playback to avid missing some notifications (if using
     *       runDelayedNotifications() this should be done at the point the
     *       notifications should be processed.
     */
    public void setDelayNotifications(boolean delayNotifications) {
        synchronized (mDelayedNotifications) {
            mDelayNotifications = delayNotifications;
        }
    }

    /**
     * @hide
     *       Cancels all delayed notifications that have not yet been run
     */
    public void cancelDelayedNotifications() {
        synchronized (mDelayedNotifications) {
            mDelayedNotifications.clear();
        }
    }

    /**
     * @hide
     *       Runs any notifications received since {@link #setDelayNotifications}
     *       was called with a parameter of true. Note that this is not
     *       thread-safe... Care must be taken to make sure this method and
     *       {@link #setDelayNotifications(boolean)} are not called by different
     *       threads, or called again while it is executing.
     */
    public void runDelayedNotifications() {
        ArrayList<Notification> temp;
        synchronized (mDelayedNotifications) {
            // Copy and clear under the lock, then run the handlers outside it. A listener can then
            // call back into this manager, and new live notifications can keep queuing while the
            // batch runs.
            temp = new ArrayList<Notification>(mDelayedNotifications);
            mDelayedNotifications.clear();
        }

        for (Notification n : temp) {
            handleNotification(n, false);
        }
    }

    /**
     * Register a listener to be notified when updates to various CAM status
     * changes are available.
     * 
     * @param listener A listener that will be notified when changes become
     *            available. Cannot be null.
     * @throws java.lang.IllegalArgumentException if the listener is null.
     * @hide
     */
    public void registerCamStatusListener(CamStatusUpdateListener listener) {
        Log.d(TAG, "registerCamStatusListener: " + listener);
        if (listener == null) {
            throw new IllegalArgumentException();
        }

        synchronized (this) {
            // Registering the same listener twice has no effect; it is still notified once.
            if (!mCamStatusUpdateListeners.contains(listener)) {
                mCamStatusUpdateListeners.add(listener);
            }
        }
    }

    /**
     * @hide
     * 
     *       Removes a {@link CamStatusUpdateListener}.
     * 
     * @param listener A CamStatusUpdateListener.
     */
    public void removeCamStatusListener(CamStatusUpdateListener listener) {
        Log.d(TAG, "removeCamStatusListener: " + listener);
        mCamStatusUpdateListeners.remove(listener);
    }

    /**
     * @hide
     * 
     *       Removes all {@link CamStatusUpdateListener CamStatusUpdateListeners}.
     */
    public void clearCamStatusListeners() {
        Log.d(TAG, "clearCamStatusListeners");
        mCamStatusUpdateListeners.clear();
    }

    /**
     * Register a listener to be notified when updates to CAM MenuEnq changes
     * are available.
     * 
     * @param listener A listener that will be notified when changes become
     *            available. Cannot be null.
     * @throws java.lang.IllegalArgumentException if the listener is null.
     */
    public void registerMenuEnqUpdateListener(MenuEnqUpdateListener listener) {
        Log.d(TAG, "registerMenuEnqUpdateListener: " + listener);
        if (listener == null) {
            throw new IllegalArgumentException();
        }
        synchronized (this) {
            if (!mMenuEnqUpdateListeners.contains(listener)) {
                mMenuEnqUpdateListeners.add(listener);
            }
        }
    }

    /**
     * @hide
     * 
     *       Removes a {@link MenuEnqUpdateListener}.
     * 
     * @param listener A MenuEnqUpdateListener.
     */
    public void removeMenuEnqUpdateListener(MenuEnqUpdateListener listener) {
        Log.d(TAG, "removeMenuEnqUpdateListener: " + listener);
        mMenuEnqUpdateListeners.remove(listener);
    }

    /**
     * @hide
     * 
     *       Removes all {@link MenuEnqUpdateListener MenuEnqUpdateListeners}.
     */
    public void clearMenuEnqUpdateListeners() {
        Log.d(TAG, "clearMenuEnqUpdateListeners");
        mMenuEnqUpdateListeners.clear();
    }

    /**
     * @hide
     * 
     *       Register a listener to be notified when updates to CAM HostControl
     *       commands are available.
     * 
     * @param listener A listener that will be notified when updates become
     *            available. Cannot be null.
     * @throws java.lang.IllegalArgumentException if the listener is null.
     */
    public void registerCamHostControlListener(CamHostControlListener listener) {
        Log.d(TAG, "registerCamHostControlListener: " + listener);
        if (listener == null) {
            throw new IllegalArgumentException();
        }
        synchronized (this) {
            if (!mCamHostControlListeners.contains(listener)) {
                mCamHostControlListeners.add(listener);
            }
        }
    }

    /**
     * @hide
     * 
     *       Removes a {@link CamHostControlListener}.
     * 
     * @param listener A CamHostControlListener.
     */
    public void removeCamHostControlListener(CamHostControlListener listener) {
        Log.d(TAG, "removeCamHostControlListener: " + listener);
        mCamHostControlListeners.remove(listener);
    }

    /**
     * @hide
     * 
     *       Removes all {@link CamHostControlListener CamHostControlListeners}.
     */
    public void clearCamHostControlListeners() {
        Log.d(TAG, "clearCamHostControlListeners");
        mCamHostControlListeners.clear();
    }

    /**
     * get the number of CIS slot
     */
    public synchronized int getCISlotNum() {
        int numSlots = 0;
        if (ciCommand("get slot count")) {
            // Returns 0 when the command fails or the count does not parse.
            numSlots = ciIntResponse(0, 0);
        }
        return numSlots;
    }

    /**
     * get the CIS App Name for specific slot
     * 
     * @param slotId the CIS slot Identifier
     * @return the name of CAM or "Unknown" if app name could not be retrieved
     */
    private synchronized String getCamName(int slotId) {
        String name = "Unknown";
        if (ciCommand("get appname " + slotId)) {
            name = ciStringResponse(0, name);
        }
        return name;
    }

    /**
     * get the CIS App Name of first CIS slot
     */
    public String getCamName() {
        return getCamName(0);
    }

    /**
     * @hide
     * 
     *       Delete the current mmi window.
     * 
     *       Note: Tv application need to call this function only if user
     *       press cancel key.
     */
    public void closeCurrentMMI() {
        int slotId = 0;
        ciCommand("mmi close " + slotId);
    }

    /**
     * get the current CAM MMI Menu
     */
    public CAMMenu getCamMenu() {
        return mCamMenu;
    }

    /**
     * get current CAM MMI Enquiry
     */
    public CAMEnquiry getCamEnquiry() {
        return mCamEnquiry;
    }

    private synchronized boolean isSlotActive(int slotId) {
        boolean slotActive = false;
        if (ciCommand("get slot info " + slotId)) {
            // Any nonzero first field counts as an active slot. Returns false when the query
            // fails.
            slotActive = (ciIntResponse(0, 0) != 0);
            // TODO check what second
            // result means
            @SuppressWarnings("unused")
            int rb = ciIntResponse(1, 0);
        }
        return slotActive;
    }

    /**
     * if there is a CAM attached
     */
    public boolean isSlotActive() {
        return isSlotActive(0);
    }

    /**
     * go into the CI/CAM Host Menu
     */
    public void enterCAMMainMenu() {
        this.isSlotActive();

        int slotId = 0;
        ciCommand("mmi enter menu " + slotId);
    }

    /**
     * select the CI/CAM Host Menu item
     * 
     * @param num means the position of which item you select. 0 means the first
     *            item of the menu; 1 means the second item of the menu; so and
     *            so on.
     */
    public void selectMenuItem(int num) {
        if (mCamMenu != null) {
            mCamMenu.selectMenuItem(num);
        }
    }

    /**
     * cancel the current CI/CAM Host Menu
     */
    public void cancelCurrMenu() {
        if (mCamMenu != null) {
            mCamMenu.cancelCurrMenu();
        }
    }

    /**
     * answer CAM Host Enquiry
     * 
     * @param isAns True means answer the enquiry. False means not answer.
     * @param pwd the answer text sent to the CAM
     */
    public void answerEnquiry(boolean isAns, String pwd) {
        if (mCamEnquiry != null) {
            mCamEnquiry.answerEnquiry(isAns, pwd);
        }
    }

    public void enableNotifications(boolean enabled) // FIXME not supported?
    {
    }

    /**
     * Every call overwrites the mLastCi* fields. ciStringResponse() and ciIntResponse() read
     * whatever the most recent command returned, so they must follow their ciCommand() with no
     * other command in between.
     */
    private synchronized boolean ciCommand(String command) {
        mLastCiError = "";
        mLastCiCommand = command;
        mLastCiResponse = mCiManager.ciCommand(command);
        // "OK..." counts as success. "ERR..." is a failure, with the text after the three-letter
        // prefix kept as the error. Anything else, including a null reply, fails with
        // "INVALID_RESPONSE".
        if (mLastCiResponse != null && mLastCiResponse.startsWith("OK")) {
            mLastCiResult = true;
        }
        else if (mLastCiResponse != null && mLastCiResponse.startsWith("ERR")) {
            mLastCiError = mLastCiResponse.substring(3).trim();
            mLastCiResult = false;
        }
        else {
            // Invalid response
            mLastCiError = "INVALID_RESPONSE";
            mLastCiResult = false;
        }

        // Enquiry answers may carry a PIN; keep them out of the log
        String loggedCommand = mLastCiCommand.startsWith("mmi enquiry answer ") ? "mmi enquiry answer <hidden>"
                : mLastCiCommand;
        // Successes are logged at debug level and failures at error level, each using the masked
        // command text.
        if (mLastCiResult) {
            Log.d(TAG, "Command: " + loggedCommand + " -> " + mLastCiResponse);
        }
        else {
            Log.e(TAG, "Command: " + loggedCommand + " -> " + mLastCiError);
        }
        return mLastCiResult;
    }

    private String ciStringResponse(int index, String defaultValue) {
        if (mLastCiResult) {
            // Drops the two-character "OK" prefix; this is only reached when the last command
            // succeeded.
            String resp = mLastCiResponse.substring(2).trim(); // Remove ok
            int argNum = 0;
            boolean inString = false;
            StringBuilder arg = new StringBuilder();
            // Splits on spaces outside quotes. Quoted text is one argument with its quotes
            // removed, and a backslash takes the next character literally. For example, `OK 2 "My
            // CAM"` gives index 0 = "2" and index 1 = "My CAM". The loop stops once the requested
            // index has been passed.
            for (int i = 0; i < resp.length() && argNum <= index; i++) {
                char c = resp.charAt(i);
                if (c == ' ') {
                    if (inString) {
                        arg.append(c);
                    }
                    else if (arg.length() > 0) {
                        if (argNum == index) {
                            return arg.toString();
                        }
                        argNum++;
                        arg.setLength(0);
                    }
                }
                else if (c == '"' && !inString) {
                    inString = true;
                }
                else if (c == '"' && inString) {
                    if (argNum == index) {
                        return arg.toString();
                    }
                    argNum++;
                    arg.setLength(0);
                }
                else if (c == '\\' && i < resp.length() - 1) {
                    char nextChar = resp.charAt(++i);
                    if (inString && nextChar == 'u' && i <= resp.length() - 5) {
                        // Unicode: four hex digits follow the 'u'
                        String s = resp.substring(i + 1, i + 5);
                        try {
                            int u = Integer.parseInt(s, 16);
                            arg.append((char) u);
                            i += 4;
                        } catch (NumberFormatException e) {
                            arg.append(nextChar);
                        }
                    }
                    else {
                        arg.append(nextChar);
                    }
                }
                else {
                    arg.append(c);
                }
            }

            // A trailing token with no space or closing quote after it is returned here. An empty
            // reply yields defaultValue.
            if (arg.length() != 0) {
                return arg.toString();
            }
        }

        // No string response
        return defaultValue;
    }

    private int ciIntResponse(int index, int defaultValue) {
        int value = defaultValue;
        try {
            // The default is passed in as text, so a missing field parses back to the same number.
            // A non-numeric field also falls back to the default through the catch.
            value = Integer.parseInt(ciStringResponse(index, "" + defaultValue));
        } catch (NumberFormatException e) {
            // Keep the default value
        }

        return value;
    }

    private static String unescape(String in) {
        StringBuilder sb = new StringBuilder(in.length());

        for (int i = 0; i < in.length(); i++) {
            char c = in.charAt(i);
            if (c == '\\' && in.length() - i >= 6 && in.charAt(i + 1) == 'u') {
                // Unicode char
                try {
                    c = (char) Integer.parseInt(in.substring(i + 2, i + 6), 16);
                    i += 5;
                } catch (NumberFormatException e) {
                    // Keep the backslash as is
                }
                sb.append(c);
            }
            else {
                sb.append(c);
            }
        }

        return sb.toString();
    }

    private static String escape(String in) {
        StringBuilder sb = new StringBuilder(in.length() * 6);

        for (int i = 0; i < in.length(); i++) {
            char c = in.charAt(i);

            // Escape non-ascii chars, quote and backslash
            if (c > 127 || c == '"' || c == '\\') {
                sb.append("\\u");
                sb.append(String.format("%04x", (int) c));
            }
            else {
                sb.append(c);
            }
        }

        return sb.toString();
    }

    private void handleNotification(Notification n, boolean delayable) {
        try {
            // Notifications replayed by runDelayedNotifications() pass delayable=false, so they
            // are always handled and never queued a second time. Only live notifications from the
            // CiManager listener can be held back.
            boolean delayed = delayable & mDelayNotifications;

            String type = n.getArg(0);
            if ("mmi".equals(type)) {
                if (!delayed) {
                    handleMmiNotification(n);
                }
            }
            else if ("card".equals(type)) {
                if (!delayed) {
                    handleCardNotification(n);
                }
            }
            else if ("systemid".equals(type)) {
                // "systemid" notifications are always handled at once, even while delaying is on,
                // and are never queued.
                handleSystemidNotification(n);
                delayed = false;
            }
            else if ("host".equals(type)) {
                if (!delayed) {
                    handleHostNotification(n);
                }
            }
            else {
                // An empty notification gives a null type and lands here too. The catch below logs
                // and drops it, so one bad line never reaches the listener callback.
                throw new IllegalArgumentException("Unknown notification type: " + type);
            }
            if (delayed) {
                Log.d(TAG, "Delaying notification: " + n);
                synchronized (mDelayedNotifications) {
                    mDelayedNotifications.add(n);
                }
            }
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Invalid notification: '" + n + "'", e);
        }
    }

    private void handleMmiNotification(Notification n) {
        Log.d(TAG, "handleMmiNotification: " + n);
        String sub = n.getArg(1);
        if ("close".equals(sub)) {
            @SuppressWarnings("unused")
            int slotId = n.getNamedIntArg("slot", 0);
            // The value is narrowed to a byte, so values over 127 wrap around. For example, 200
            // becomes -56.
            byte closeDelay = (byte) n.getNamedIntArg("close_delay", 0);
            Log.d(TAG, "Notifying 'close' to (" + mMenuEnqUpdateListeners.size() + ") MenuEnqUpdateListeners");
            for (MenuEnqUpdateListener l : mMenuEnqUpdateListeners) {
                l.menuEnqClosed(closeDelay);
            }
        }
        else if ("enquiry".equals(sub)) {
            // Each new enquiry replaces the current one before listeners are told, so
            // getCamEnquiry() already returns it inside enqReceived().
            mCamEnquiry = new CAMEnquiry(this, n);
            Log.d(TAG, "Notifying 'enquiry' to (" + mMenuEnqUpdateListeners.size() + ") MenuEnqUpdateListeners");
            for (MenuEnqUpdateListener l : mMenuEnqUpdateListeners) {
                l.enqReceived(mCamEnquiry);
            }
        }
        else if ("menu".equals(sub) || "list".equals(sub)) {
            // "menu" and "list" are both stored as a CAMMenu and reported through menuReceived().
            mCamMenu = new CAMMenu(this, n);
            Log.d(TAG, "Notifying '" + sub + "' to (" + mMenuEnqUpdateListeners.size() + ") MenuEnqUpdateListeners");
            for (MenuEnqUpdateListener l : mMenuEnqUpdateListeners) {
                l.menuReceived(mCamMenu);
            }
        }
        else {
            throw new IllegalArgumentException("Invalid 'mmi' notification");
        }
    }

    private void handleCardNotification(Notification n) {
        Log.d(TAG, "handleCardNotification: " + n);
        String sub = n.getArg(1);
        @SuppressWarnings("unused")
        int slotId = n.getNamedIntArg("slot", 0);
        if ("inserted".equals(sub)) {
            for (CamStatusUpdateListener l : mCamStatusUpdateListeners) {
                l.camInsertUpdated();
            }
        }
        else if ("named".equals(sub)) {
            // The name is not in the notification. It is fetched with a fresh "get appname 0"
            // command, and "Unknown" is reported if that fails.
            String name = getCamName();
            for (CamStatusUpdateListener l : mCamStatusUpdateListeners) {
                l.camNameUpdated(name);
            }
        }
        else if ("removed".equals(sub)) {
            for (CamStatusUpdateListener l : mCamStatusUpdateListeners) {
                l.camRemoveUpdated();
            }
        }
        else {
            throw new IllegalArgumentException("Invalid 'card' notification");
        }
    }

    private void handleSystemidNotification(Notification n) {
        Log.d(TAG, "handleSystemidNotification: " + n);
        String sub = n.getArg(1);
        @SuppressWarnings("unused")
        int slotId = n.getNamedIntArg("slot", 0);
        byte callbackStatus;

        if ("wait".equals(sub)) {
            callbackStatus = CA_SYSTEM_ID_WAIT;
        }
        else if ("ready".equals(sub)) {
            callbackStatus = CA_SYSTEM_ID_READY;
        }
        else if ("matched".equals(sub)) {
            callbackStatus = CA_SYSTEM_ID_MATCH;
        }
        else if ("unmatched".equals(sub)) {
            callbackStatus = CA_SYSTEM_ID_NOT_MATCH;
        }
        else {
            throw new IllegalArgumentException("Invalid 'card' notification");
        }

        for (CamStatusUpdateListener l : mCamStatusUpdateListeners) {
            l.camSystemIDStatusUpdated(callbackStatus);
        }
    }

    private void handleHostNotification(Notification n) {
        Log.d(TAG, "handleHostNotification: " + n);
        String sub = n.getArg(1);
        @SuppressWarnings("unused")
        int slotId = n.getNamedIntArg("slot", 0);

        if ("tune".equals(sub)) {
            // TODO
            Log.e(TAG, "host tune notification UNIMPLEMENTED");
        }
        else if ("replace".equals(sub)) {
            for (CamHostControlListener l : mCamHostControlListeners) {
                l.camHostControlReplace();
            }
        }
        else if ("clear-replace".equals(sub)) {
            for (CamHostControlListener l : mCamHostControlListeners) {
                l.camHostControlClearReplace();
            }
        }
        else {
            throw new IllegalArgumentException("Invalid 'host' notification");
        }
    }

    private class Notification {
        private final List<String> mArgs = new ArrayList<String>();
        private final HashMap<String, String> mNamedArgs = new HashMap<String, String>();
        private final String mSourceNotification;

        /**
         * Tokens are split on spaces outside double quotes, and the quotes stay in the token. For
         * example, `mmi menu id=3 title="Main Menu"` gives the four args mmi, menu, id=3 and
         * title="Main Menu". Runs of spaces never produce empty tokens.
         */
        public Notification(String notification) {
            mSourceNotification = notification;

            StringBuilder arg = new StringBuilder();
            boolean betweenQuotes = false;
            int index = 0;

            while (index < notification.length()) {
                if (notification.charAt(index) == ' ') {
                    ++index;
                    continue;
                }
                while (index < notification.length()) {
                    char c = notification.charAt(index++);
                    if (betweenQuotes || c != ' ') {
                        if (c == '"') {
                            betweenQuotes = !betweenQuotes;
                        }
                        arg.append(c);
                        continue;
                    }
                    mArgs.add(arg.toString());
                    arg.setLength(0);
                    break;
                }
            }

            if (arg.length() > 0) {
                mArgs.add(arg.toString());
            }

            // Parse named args
            ListIterator<String> lit = mArgs.listIterator();
            while (lit.hasNext()) {
                String thisArg = lit.next();
                int eqIndex = thisArg.indexOf('=');
                if (eqIndex >= 0) {
                    // Skip args where a quote comes before the '='
                    int quoteIndex = thisArg.indexOf('"');
                    // A quote before the '=' means the '=' sits inside quoted text, so the token
                    // is not treated as a name=value pair.
                    if (quoteIndex < 0 || quoteIndex >= eqIndex) {
                        // Arg is named, extract key/value
                        String name = thisArg.substring(0, eqIndex);
                        String value = thisArg.substring(eqIndex + 1);
                        if (value.length() >= 2 && value.charAt(0) == '"' && value.charAt(value.length() - 1) == '"') {
                            // Quoted, unescape removing the quotes
                            value = unescape(value.substring(1, value.length() - 1));
                        }

                        mNamedArgs.put(name, value);
                    }
                }
            }
        }

        public int getNumArgs() {
            return mArgs.size();
        }

        public String getArg(int n) {
            // An out-of-range index gives null rather than throwing. The handlers' equals() checks
            // then fall through to their IllegalArgumentException.
            return n >= 0 && n < mArgs.size() ? mArgs.get(n) : null;
        }

        public String getNamedStringArg(String name) {
            return getNamedStringArg(name, null);
        }

        public String getNamedStringArg(String name, String defaultValue) {
            String arg = mNamedArgs.get(name);
            if (arg == null) {
                arg = defaultValue;
            }
            return arg;
        }

        public int getNamedIntArg(String name) {
            return getNamedIntArg(name, 0);
        }

        /**
         * A missing or non-numeric value returns defaultValue.
         */
        public int getNamedIntArg(String name, int defaultValue) {
            int value = defaultValue;
            String arg = mNamedArgs.get(name);
            if (arg != null) {
                try {
                    value = Integer.parseInt(arg);
                } catch (NumberFormatException e) {
                    // Keep the default value
                }
            }

            return value;
        }

        @Override
        public String toString() {
            return mSourceNotification;
        }
    }

    /**
     * @hide
     * 
     *       Listener that will be notified of update when a CiMenu or
     *       CiEnquiry is updated
     */
    public static interface MenuEnqUpdateListener {

        /**
         * @hide
         * 
         *       This callback is invoked when new MenuEnq is updated.
         * 
         * @param enq the received enquiry
         */
        void enqReceived(CAMEnquiry enq);

        void menuReceived(CAMMenu CamMenu);

        void menuEnqClosed(byte mmiCloseDelay);
    }

    /**
     * @hide
     * 
     *       Handy inner class that provide same character as CiMenu, which
     *       contains list of selection.
     */
    public static class CAMMenu {
        private final CamManager mCamManager;
        private final Notification mN;
        private final String[] mItemList;

        CAMMenu(CamManager camManager, Notification n) {
            mCamManager = camManager;
            mN = n;

            // choice_nb must be 1 to 254, otherwise the list is empty. Items are read from menu[0]
            // up to menu[choice_nb-1], and a missing item becomes "".
            int numItems = mN.getNamedIntArg("choice_nb", -1);
            if (numItems > 0 && numItems < 255) {
                mItemList = new String[numItems];
                for (int i = 0; i < numItems; i++) {
                    mItemList[i] = mN.getNamedStringArg("menu[" + i + "]", "");
                }
            }
            else {
                mItemList = new String[0];
            }
        }

        public String getTitle() {
            return mN.getNamedStringArg("title", "");
        }

        public String getSubtitle() {
            return mN.getNamedStringArg("subtitle", "");
        }

        public String getBottom() {
            return mN.getNamedStringArg("bottom", "");
        }

        public String[] getItemList() {
            return mItemList;
        }

        public void selectMenuItem(int num) {
            // Converts the 0-based index to the 1-based value sent to the CAM. For example, item 0
            // is sent as 1, and cancel (-1) is sent as 0.
            mCamManager.ciCommand("mmi menu answer " + mN.getNamedIntArg("id", 0) + " " + (num + 1));
            // The field is cleared only if this is still the current menu, so a newer menu
            // received in the meantime is kept.
            if (mCamManager.mCamMenu == this) {
                mCamManager.mCamMenu = null;
            }
        }

        public void cancelCurrMenu() {
            selectMenuItem(-1);
        }
    }

    public static class CAMEnquiry {
        private final CamManager mCamManager;
        private final Notification mN;

        CAMEnquiry(CamManager camManager, Notification n) {
            mCamManager = camManager;
            mN = n;
        }

        public String getText() {
            return mN.getNamedStringArg("text", "");
        }

        public byte getAnsTextLen() {
            // Narrowed to a byte, so lengths above 127 come back negative.
            return (byte) mN.getNamedIntArg("ans_txt_len");
        }

        public boolean isBlindAns() {
            return mN.getNamedIntArg("blind_ans") != 0;
        }

        public void answerEnquiry(boolean isAns, String pwd) {
            // The answer is sent as 1/0 plus the escaped text in quotes. pwd must be non-null.
            mCamManager.ciCommand("mmi enquiry answer " + mN.getNamedIntArg("id", 0) + " " + (isAns ? 1 : 0) + " \""
                    + escape(pwd) + "\"");
            // Cleared only if no newer enquiry has replaced this one.
            if (mCamManager.mCamEnquiry == this) {
                mCamManager.mCamEnquiry = null;
            }
        }
    }

    public interface CamStatusUpdateListener {
        void camInsertUpdated();

        void camNameUpdated(String name);

        void camRemoveUpdated();

        void camSystemIDStatusUpdated(byte status);
    }

    /**
     * @hide
     * 
     *       Listener that will be notified of update when a Host Control
     *       command is received
     */
    public static interface CamHostControlListener {

        /**
         * @hide
         * 
         *       This callback is invoked when new host control : tune is
         *       updated.
         * 
         * @param channel the channel to tune to
         */
        void camHostControlTune(AbstractChannelInfo channel);

        void camHostControlReplace();

        void camHostControlClearReplace();
    }

}
