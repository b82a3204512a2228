/*
 * Keeps a map of log-upload policies keyed by event code, saves it to two files in the app's files
 * directory, and decides per event whether to trigger a log upload. The public methods only post
 * work to the handler from Tools.getRunner(); every method that reads or changes the map runs
 * there, so updates are applied one at a time in posting order. The constructor posts the file
 * load first, so later setNewParams and prepareReport tasks see the stored policies. setNewParams
 * replaces the policy set from a JSON string, and prepareReport hands a matching event to its
 * policy, which uploads and counts it, after which the map is saved again.
 */
package com.ju.video.stat.logcat;

import android.content.Context;
import android.os.Handler;

import com.ju.video.stat.event.Event;
import com.ju.video.stat.util.Tools;
import com.ju.video.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportManager {

    private static final String TAG = ReportManager.class.getSimpleName();

    /**
     * Primary and backup files under getFilesDir(); both are written with identical content, and
     * the backup is read only when the primary yields no policies.
     */
    private static final String FILE_NAME = "player_stat_report_logcat_params";
    private static final String FILE_NAME_BAK = "player_stat_report_logcat_params_bak";

    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile ReportManager sInstance;

    private final Context context;
    private final Handler handler;
    /**
     * Policies keyed by the event code as a decimal string; only the handler tasks touch this map.
     */
    private final HashMap<String, ReportPolicy> policies = new HashMap<String, ReportPolicy>();

    /**
     * Posts the file load as the first task on the handler, ahead of anything queued by later
     * calls on this instance.
     */
    private ReportManager(Context context) {
        this.context = context.getApplicationContext();
        final Context c = context;
        this.handler = Tools.getRunner();
        handler.post(new Runnable() {
            @Override
            public void run() {
                ReportManager.this._readPolicy(c);
            }
        });
    }

    /**
     * Double-checked lock on the TAG string; the context of the first call builds the instance and
     * later contexts are ignored.
     */
    public static final ReportManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (TAG) {
                if (sInstance == null) {
                    sInstance = new ReportManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Applies the JSON asynchronously; once it runs, an empty or unparsable string removes all
     * stored policies.
     */
    public void setNewParams(final String json) {
        final Context c = context;
        handler.post(new Runnable() {
            @Override
            public void run() {
                ReportManager.this._setNewParams(c, json);
            }
        });
    }

    /**
     * Skips null events and events already marked as uploaded before posting; the flag is checked
     * again on the handler because it may change in between.
     */
    public void prepareReport(final Event e) {
        if (e != null && !e.hasReportLogcat) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ReportManager.this._prepareReport(e);
                }
            });
        }
    }

    /**
     * Reconciles the stored map with the new set in place: keys absent from the new set are
     * removed, new keys are added, and shared keys are merged. For example, old {A, B} and new {B,
     * C} removes A, adds C and updates B only if its expireTime changed; the files are rewritten
     * once if anything changed.
     */
    private void _setNewParams(Context context, String json) {
        Log.v(TAG, "_setNewParams: " + json);
        HashMap<String, ReportPolicy> newPolicies;
        {
            newPolicies = createPolicy(context, json);
            if (newPolicies == null) {
                newPolicies = new HashMap<String, ReportPolicy>();
            }
        }
        HashMap<String, ReportPolicy> oldPolicies = policies;
        boolean needWrite = false;
        // Keys are copied so entries can be removed from the map while looping.
        ArrayList<String> oldKeys = new ArrayList<String>(oldPolicies.keySet());
        for (String key : oldKeys) {
            ReportPolicy newPolicy = newPolicies.get(key);
            if (newPolicy == null) {
                ReportPolicy oldPolicy = oldPolicies.remove(key);
                needWrite = true;
                Log.w(TAG, "remove empty report policy: " + key + " " + oldPolicy);
            }
        }
        for (Map.Entry<String, ReportPolicy> entry : newPolicies.entrySet()) {
            String key = entry.getKey();
            ReportPolicy newPolicy = entry.getValue();
            ReportPolicy oldPolicy = oldPolicies.get(key);
            if (oldPolicy == null) {
                if (newPolicy != null) {
                    oldPolicies.put(key, newPolicy);
                    needWrite = true;
                    Log.w(TAG, "add new report policy: " + key + " " + newPolicy);
                }
            } else if (newPolicy != null) {
                // merge keeps the existing object and its reportCount unless expireTime differs,
                // in which case the count is taken from the new rule.
                boolean ft = oldPolicy.merge(newPolicy);
                if (ft) {
                    needWrite = true;
                    Log.w(TAG, "merge new report policy: " + key + " old=" + oldPolicy);
                }
            }
        }
        if (needWrite) {
            _writePolicy(context);
        }
    }

    /**
     * Falls back to the backup when the primary is missing, unreadable or not valid JSON; a
     * primary holding an empty JSON object counts as success and the backup is not tried.
     */
    private void _readPolicy(Context context) {
        HashMap<String, ReportPolicy> ps = readPolicy(context, FILE_NAME);
        if (ps == null) {
            ps = readPolicy(context, FILE_NAME_BAK);
        }
        if (ps != null) {
            policies.putAll(ps);
        }
        Log.v(TAG, "_readPolicy: " + _getPolicyString());
    }

    /**
     * Writes the same text to both files so either one can restore the state.
     */
    private void _writePolicy(Context context) {
        String data = _getPolicyString();
        Log.v(TAG, "_writePolicy: " + data);
        writeFile(context, FILE_NAME, data);
        writeFile(context, FILE_NAME_BAK, data);
    }

    /**
     * Entries whose toJson throws are skipped and so are left out of the saved text.
     */
    private String _getPolicyString() {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, ReportPolicy> entry : policies.entrySet()) {
            try {
                json.put(entry.getKey(), entry.getValue().toJson());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return json.toString();
    }

    /**
     * Looks up the policy by event code; the event is marked before uploading so a later call for
     * the same event is dropped, and the policy is saved right after so the increased reportCount
     * survives a restart.
     */
    private void _prepareReport(Event e) {
        if (!e.hasReportLogcat) {
            String key = String.valueOf(e.getEventCode());
            ReportPolicy p = policies.get(key);
            Log.v(TAG, "check policy: " + key + " " + p);
            Log.v(TAG, "check event: " + e);
            if (p != null && p.needReport(e)) {
                e.hasReportLogcat = true;
                Log.v(TAG, "begin upload logcat: " + e.getEventCode());
                p.report(e);
                _writePolicy(context);
            }
        }
    }

    private static HashMap<String, ReportPolicy> readPolicy(Context context, String fileName) {
        String data = readFile(context, fileName);
        return createPolicy(context, data);
    }

    /**
     * Returns null for null, empty or invalid JSON and a possibly empty map otherwise; keys whose
     * values are not JSON objects are skipped.
     */
    private static HashMap<String, ReportPolicy> createPolicy(Context context, String data) {
        if (data != null && data.length() != 0) {
            try {
                JSONObject json = new JSONObject(data);
                Iterator<String> keys = json.keys();
                HashMap<String, ReportPolicy> result = new HashMap<String, ReportPolicy>();
                while (keys.hasNext()) {
                    String key = keys.next();
                    JSONObject value = json.optJSONObject(key);
                    if (value != null) {
                        ReportPolicy p = new ReportPolicy(context, value);
                        result.put(key, p);
                    }
                }
                return result;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns the whole file decoded as UTF-8, or null when it is missing, is not a regular file,
     * or reading throws.
     */
    private static String readFile(Context context, String fileName) {
        FileInputStream inputStream = null;
        String result = null;
        File file = new File(context.getFilesDir(), fileName);
        if (!file.exists()) {
            Log.e(TAG, "config file is not exists: " + file.getPath());
        } else if (!file.isFile()) {
            Log.e(TAG, "config file is not a file: " + file.getPath());
            file.deleteOnExit();
        } else {
            // The buffer is sized from the file length; the size check above 64000 only logs.
            int size = (int) file.length();
            if (size > 64000) {
                Log.e(TAG, "config file is too large: " + file.getPath());
            }
            try {
                inputStream = new FileInputStream(file);
                byte[] data = new byte[size];
                inputStream.read(data);
                result = new String(data, "UTF-8");
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                close(inputStream);
            }
        }
        return result;
    }

    /**
     * Overwrites the file with the UTF-8 bytes of data; an IOException is printed and not passed
     * on.
     */
    private static boolean writeFile(Context context, String fileName, String data) {
        FileOutputStream outputStream = null;
        File file = new File(context.getFilesDir(), fileName);
        try {
            outputStream = new FileOutputStream(file);
            outputStream.write(data.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(outputStream);
        }
        return true;
    }

    /**
     * Ignores null and swallows close errors, so it can run in finally blocks after a failed open.
     */
    private static final void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
