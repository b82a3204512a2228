/*
 * Stand-in for the TV's ad-service app (package com.zalmevik.service.ad, a device service that is
 * not rebuilt), answering from stubs/server/data/ads.json:
 * - Provider: its content provider content://com.zalmevik.service.ad/, as the app's ad library
 *   (com.ju.lib.adhelper) uses it: adtimeout answers the time limits, adcontent the ad booked for
 *   the asked ad code and object; registrations (adregister) and reports (adreport, errorreport)
 *   are taken and go no further, as the ad server they would reach is not rebuilt.
 * - StartAd: its service for com.zalmevik.hitv.startAD (EntryActivity's start ad): shows the ad's
 *   picture over the screen for its seconds, then tells the app the ad ended
 *   (com.zalmevik.hitv.finishAD<package>).
 * install(app) puts both on the device, as a TV has them, before the app starts; start() serves
 * the ads' pictures and video (stubs/server/data/ad) on the stand-in server.
 */
package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class AdService {
    public static final String PACKAGE = "com.zalmevik.service.ad";
    public static final String START_AD = "com.zalmevik.hitv.startAD";
    private static final File DIR = new File("stubs/server/data/ad");

    private static boolean started;

    private AdService() {
    }

    /** The ad-service app as the device has it: installed (version 500), its provider and start-ad service. */
    public static void install(Application app) {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.versionCode = 500;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName startAd = new ComponentName(PACKAGE, StartAd.class.getName());
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(startAd);
        shadowOf(app.getPackageManager()).addIntentFilterForService(startAd, new IntentFilter(START_AD));
        Robolectric.buildContentProvider(Provider.class).create(PACKAGE);
    }

    /** Serves the files of stubs/server/data/ad under /ad/. */
    public static synchronized void start() throws IOException {
        if (started) {
            return;
        }
        StubServer.start().handle("/ad/", exchange -> {
            File file = new File(DIR, exchange.getRequestURI().getPath().substring("/ad/".length()));
            if (file.isFile() && file.getParentFile().equals(DIR)) {
                StubServer.reply(exchange, 200, file.getName().endsWith(".png") ? "image/png" : "video/mp2t",
                        Files.readAllBytes(file.toPath()));
            } else {
                StubServer.reply(exchange, 404, "text/plain", "no such ad file");
            }
        });
        started = true;
    }

    private static JsonObject data() {
        try {
            String json = new String(Files.readAllBytes(new File("stubs/server/data/ads.json").toPath()), StandardCharsets.UTF_8);
            return JsonParser.parseString(json.replaceAll("(?m)^//.*$", "")).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The ad booked for the ad code and, where the ad names one, for the asked object; null if none. */
    static JsonObject find(String adCode, String objectId) {
        for (JsonElement element : data().getAsJsonArray("ads")) {
            JsonObject ad = element.getAsJsonObject();
            if (ad.get("adCode").getAsString().equals(adCode)
                    && (!ad.has("objectId") || ad.get("objectId").getAsString().equals(objectId))) {
                return ad;
            }
        }
        return null;
    }

    /** The ad's fields as the provider's Content column carries them (clickPath as text). */
    static String content(JsonObject ad) {
        JsonObject content = ad.deepCopy();
        content.remove("adCode");
        content.remove("seconds");
        if (content.has("clickPath") && !content.get("clickPath").isJsonPrimitive()) {
            content.addProperty("clickPath", content.get("clickPath").toString());
        }
        return content.toString();
    }

    /** The ad service's content provider. */
    public static class Provider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /** The selection is the request as JSON (adCode, packageName, objectId, ...). */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            try {
                JSONObject request = new JSONObject(selection);
                String packageName = request.optString("packageName");
                String path = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
                if (path.equals("adtimeout")) {
                    MatrixCursor cursor = new MatrixCursor(new String[] {"packageName", "timeout"});
                    cursor.addRow(new Object[] {packageName, data().get("timeout").getAsString()});
                    return cursor;
                }
                if (path.equals("adcontent")) {
                    MatrixCursor cursor = new MatrixCursor(new String[] {"packageName", "adCode", "Content"});
                    JsonObject ad = find(request.optString("adCode"), request.optString("objectId"));
                    if (ad != null) {
                        cursor.addRow(new Object[] {packageName, request.optString("adCode"), content(ad)});
                    }
                    return cursor;
                }
            } catch (org.json.JSONException e) {
                // not a request: nothing to answer
            }
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            String path = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
            return path.equals("adregister") || path.equals("adreport") || path.equals("errorreport") ? uri : null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** The ad service's start-ad service: the ad's picture over the screen, then the end broadcast. */
    public static class StartAd extends Service {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            final String adCode = intent.getStringExtra("adCode");
            final String packageName = intent.getStringExtra("packageName");
            final JsonObject ad = find(adCode, null);
            if (ad == null) {
                end(packageName, adCode, null);
                return START_NOT_STICKY;
            }
            new Thread(() -> {
                Bitmap picture = null;
                try (InputStream in = new URL(ad.get("adUrl").getAsString()).openStream()) {
                    picture = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    // no network: the ad is skipped
                }
                final Bitmap loaded = picture;
                handler.post(() -> show(ad, loaded, packageName, adCode));
            }).start();
            return START_NOT_STICKY;
        }

        private void show(JsonObject ad, Bitmap picture, String packageName, String adCode) {
            if (picture == null) {
                end(packageName, adCode, null);
                return;
            }
            FrameLayout window = new FrameLayout(this);
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setImageBitmap(picture);
            window.addView(image, new FrameLayout.LayoutParams(-1, -1));
            TextView text = new TextView(this);
            text.setText(ad.get("text").getAsString());
            text.setTextColor(Color.WHITE);
            text.setTextSize(32);
            window.addView(text, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(-1, -1,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.OPAQUE);
            ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(window, params);
            handler.postDelayed(() -> end(packageName, adCode, window), ad.get("seconds").getAsLong() * 1000);
        }

        private void end(String packageName, String adCode, View window) {
            if (window != null) {
                ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(window);
            }
            sendBroadcast(new Intent("com.zalmevik.hitv.finishAD" + packageName).putExtra("adCode", adCode));
            stopSelf();
        }
    }
}
