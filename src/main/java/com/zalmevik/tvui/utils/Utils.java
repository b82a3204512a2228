/*
 * Static helpers shared across the TV UI: screen metrics, toasts and an offline-network dialog,
 * image decoding and Glide/BitmapUtils cache setup, focus animations, view teardown, stored
 * preferences and a few small parsers. Several methods share mutable static state: getScreenSize
 * fills SCREEN_WIDTH, SCREEN_HEIGHT and DENSITY, which getRootBitmap needs to be non-zero. The
 * single toast is reused by showToast. mNetworkDialog and sOfflineClickTimes link
 * handleOfflineClick, showNetworkDialog and dismissNetworkDialog. Callers are expected to run
 * getScreenSize and configBitmapUtils early, before the helpers that depend on them.
 */
package com.zalmevik.tvui.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.SystemProperties;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.activity.setting.NetDiagnoseActivity;
import com.zalmevik.hicloud.edca.util.GetDeviceConfig;
import com.zalmevik.sdk.net.model.NetworkError;
import com.zalmevik.tvui.bean.HorizontalPosition;
import com.zalmevik.tvui.newhome.view.tabview.Figure;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class Utils {
    private final static String TAG = Utils.class.getSimpleName();
    /**
     * One Toast is shared by every showToast call, so it is built with whichever context reaches
     * showToast first.
     */
    private static Toast toast;
    public static float DENSITY;
    public static int SCREEN_WIDTH, SCREEN_HEIGHT;
    public static BitmapUtils bitmapUtils;
    private static final long TIME_ANIMATION = 200;
    /**
     * Compared by isLowMemoryDevices against BaseApplication.sTotalMemSize. A service may
     * overwrite it, and a value of zero or below is reset to 1024 there.
     */
    public static long sMemorySizeLimitFromService = 1024; //默认1G
    private static String sProductName;
    private static String xProductName;
    public static HashMap<Integer, HorizontalPosition> storedPositions = new HashMap<Integer, HorizontalPosition>();

    /**
     * Reusing the existing toast replaces its text in place, so rapid calls update one message
     * instead of stacking several.
     */
    public static void showToast(Context context, String text) {
        if (null == toast) {
            toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    /**
     * The key is injected on a new thread because Instrumentation.sendKeyDownUpSync refuses to run
     * on the main thread. Failures are only logged.
     */
    public static void sendKeyEvent(final int keyCode) {
        new Thread() {
            public void run() {
                try {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(keyCode);
                } catch (Exception e) {
                    Log.d(TAG, "按键异常keyCode:" + keyCode + "---------错误类型:" + e.toString());
                    e.printStackTrace();
                }
            }

        }.start();

    }

    /**
     * Must be called before getRootBitmap(View), which returns null while SCREEN_WIDTH or
     * SCREEN_HEIGHT is still zero.
     */
    public static void getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);
        SCREEN_WIDTH = metric.widthPixels;
        SCREEN_HEIGHT = metric.heightPixels;
        DENSITY = metric.density;
        Log.i(TAG, "getScreenSize() SCREEN_WIDTH = " + SCREEN_WIDTH + ", SCREEN_HEIGHT = " + SCREEN_HEIGHT + ", DENSITY = " + DENSITY);
    }

    /**
     * Refreshes the screen size first, so this overload always has non-zero dimensions before it
     * snapshots the decor view's root.
     */
    public static Bitmap getRootBitmap(Activity act) {
        getScreenSize(act);
        View view = act.getWindow().getDecorView();
        return getRootBitmap(view.getRootView());
    }

    public static Bitmap getRootBitmap(View view) {
        if (SCREEN_WIDTH > 0 && SCREEN_HEIGHT > 0) {
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            // The snapshot is scaled to a twelfth of the screen; on a 1920x1080 screen the
            // thumbnail is 160x90.
            Bitmap viewbmp = ThumbnailUtils.extractThumbnail(view.getDrawingCache(), SCREEN_WIDTH / 12, SCREEN_HEIGHT / 12);
            // The full-size drawing cache is released right after the thumbnail is made, so only
            // the small copy is kept.
            view.destroyDrawingCache();
            return viewbmp;
        }
        return null;
    }

    /**
     * 配置BitmapUtils
     *
     * @param context
     */
    public static void configBitmapUtils(Context context) {
        // BitmapUtils is created only once, with a 30 MB cache when memory control is on and 50 MB
        // otherwise.
        if (Utils.bitmapUtils == null) {
            Utils.bitmapUtils = new BitmapUtils(context, context.getFilesDir().getAbsolutePath() + "/cache", BaseApplication.getInstace().mIsControlMem ? 30 * 1024 * 1024 : 50 * 1024 * 1024);
        }

        //Glide
        MemorySizeCalculator calculator = new MemorySizeCalculator(context);
        int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        int defaultBitmapPoolSize = calculator.getBitmapPoolSize();
        Log.i(TAG, "configBitmapUtils(): defaultMemoryCacheSize = " + defaultMemoryCacheSize + ", defaultBitmapPoolSize = " + defaultBitmapPoolSize);
        GlideBuilder builder = new GlideBuilder(context);
        // With memory control on, Glide keeps its computed default sizes. Otherwise the memory
        // cache and bitmap pool are enlarged by half; for example, a default of 8,000,000 bytes
        // becomes 12,000,000.
        builder.setMemoryCache(new LruResourceCache(BaseApplication.getInstace().mIsControlMem ? defaultMemoryCacheSize : (int) (1.5 * defaultMemoryCacheSize)));
        builder.setBitmapPool(new LruBitmapPool(BaseApplication.getInstace().mIsControlMem ? defaultBitmapPoolSize : (int) (1.5 * defaultBitmapPoolSize)));
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, BaseApplication.getInstace().mIsControlMem ? 30 * 1024 * 1024 : 50 * 1024 * 1024));
        // The builder only takes effect once it is passed to Glide.setup, so this must run before
        // the first Glide.with call.
        Glide.setup(builder);
    }

    /**
     * 读取存储域名
     */
    public static String getStoreDomainName() {
        // Reads through the application instance rather than a passed context. It returns an empty
        // string when no domain has been stored.
        SharedPreferences sp = BaseApplication.getInstace().getSharedPreferences("edu", Context.MODE_PRIVATE);
        return sp.getString("newDomainName", "");
    }

    /**
     * 读取用户选择的清晰度
     */
    public static String readStoredClarity(Context context) {
        // Returns an empty string if writeClarity has never run, so callers must treat "" as no
        // choice.
        SharedPreferences sp = context.getSharedPreferences("clarity", Context.MODE_PRIVATE);
        return sp.getString("clarity", "");
    }

    /**
     * 存储用户选择的清晰度
     */
    public static void writeClarity(Context context, String clarity) {
        SharedPreferences sp = context.getSharedPreferences("clarity", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("clarity", clarity);
        // apply writes to disk asynchronously, while the in-memory value is visible to
        // readStoredClarity at once.
        editor.apply();
    }

    /**
     * 将文本中的全角字符，转换成半角字符
     *
     * @param s
     * @return
     */
    public static String converText(String s) {
        // Null and empty input are returned unchanged. Otherwise a copy of the characters is
        // rewritten, and any character outside the two handled cases is kept as is.
        if (s != null && s.length() != 0) {
            char[] c = s.toCharArray();

            for (int i = 0; i < c.length; i++) {
                // The ideographic space 12288 becomes the ASCII space 32.
                if (c[i] == 12288) {
                    c[i] = (char) 32;
                } else if (c[i] > 65280 && c[i] < '｟') {
                    // Characters in the full-width block are shifted down by the code of the
                    // second literal, which moves them onto their half-width counterparts.
                    c[i] = (char) (c[i] - 'ﻠ');
                }
            }

            s = new String(c);
        }
        return s;
    }

    /**
     * 把图片居中裁成正方形后变成圆形
     *
     * @param bitmap  需要修改的图片
     * @param pixels  未使用
     * @return 圆形图片
     */
    public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {

        // The shorter side becomes the square's edge. For 300x200 the edge is 200, and the crop
        // starts at x = (300 - 200) / 2 = 50.
        int length = bitmap.getWidth() < bitmap.getHeight() ? bitmap.getWidth() : bitmap.getHeight();

        Bitmap squardBitmap;
        if (bitmap.getWidth() >= bitmap.getHeight()) {
            squardBitmap = Bitmap.createBitmap(bitmap,
                    (bitmap.getWidth() - bitmap.getHeight()) / 2,
                    0,
                    length,
                    length);
        } else {
            squardBitmap = Bitmap.createBitmap(bitmap,
                    0,
                    (bitmap.getHeight() - bitmap.getWidth()) / 2,
                    length,
                    length);
        }

        // ARGB_4444 keeps an alpha channel, so the area outside the circle stays transparent.
        Bitmap output = Bitmap.createBitmap(length, length, Config.ARGB_4444);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, length, length);
        final RectF rectF = new RectF(rect);
        // A corner radius equal to the full edge length is clamped to half the edge, so the
        // rounded rectangle is drawn as a full circle.
        final float roundPx = length;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps the bitmap's pixels only where the grey circle was painted, which cuts the
        // square into a circle.
        paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
        canvas.drawBitmap(squardBitmap, rect, rect, paint);

        return output;
    }

    //低内存 小于1G
    public static boolean isLowMemoryDevices() {
        // Guards against a non-positive limit from the service, which would otherwise mark no
        // device as low-memory.
        if (sMemorySizeLimitFromService <= 0) {
            sMemorySizeLimitFromService = 1024;
        }

        Log.i("Util", "memory : total=" + BaseApplication.sTotalMemSize + ",limit=" + sMemorySizeLimitFromService);
        // With the default limit of 1024, a total of exactly 1024 counts as low memory, and so
        // does anything smaller.
        return BaseApplication.sTotalMemSize <= sMemorySizeLimitFromService;
    }

    //低配机型
    public static boolean isLowMemoryConfiguration() {
        // Both system properties are read once and cached in static fields. The second one is read
        // only if the first does not match.
        if (null == sProductName) {
            sProductName = SystemProperties.get("ro.product.series", "");
        }
        if (sProductName.contains("K370") || sProductName.contains("K680") || sProductName.contains("K600") || sProductName.contains("MTK5507")) {
            return true;
        }

        if (null == xProductName) {
            xProductName = SystemProperties.get("ro.build.product", "");
        }

        // Also returns true when the device check or the application's memory-control flag is set,
        // even if neither property matches.
        if (xProductName.contains("PX8") || GetDeviceConfig.isVISION() || BaseApplication.sControlMem) {
            return true;
        }

        return false;
    }

    public static boolean isCannotSetMinusPadding() {
        return true;
    }

    /**
     * True on API 17 (JELLY_BEAN_MR1) and every older level; false on any newer level.
     */
    public static boolean isLowDevice() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1 ? false : true;
    }

    /**
     * 释放ImageView内存
     *
     * @param imageView
     */
    public static void recycleImageView(ImageView imageView) {//这里不要使用glide
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            // Only bitmap drawables are recycled and cleared; any other drawable type is left on
            // the view untouched.
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                // Skips a bitmap that is already recycled, so calling this twice on the same view
                // does not throw.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                imageView.setImageResource(0);
                imageView.setImageDrawable(null);
            }
        }
    }

    /**
     * 释放Backgrount内存
     *
     * @param view 对应的View
     */
    public static void recycleBackground(View view) {
        if (view != null) {
            Drawable drawable = view.getBackground();
            BitmapDrawable bitmapDrawable = null;
            Bitmap bitmap = null;
            if (drawable instanceof BitmapDrawable) {
                bitmapDrawable = (BitmapDrawable) drawable;
                bitmap = bitmapDrawable.getBitmap();

                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            // Runs whether or not the background was a bitmap, so every background is removed.
            view.setBackgroundResource(0);
        }
    }

    /**
     * 读取Assets本地图片(资源占用少)
     *
     * @param fileName
     * @param context
     * @return
     */
    public static Bitmap getImageFromAssetsFile(String fileName, Context context) {
        Bitmap image = null;
        AssetManager am = context.getResources().getAssets();
        Options opt = new Options();
        // RGB_565 with inSampleSize 2 halves each dimension and uses two bytes per pixel. An
        // 800x600 asset therefore decodes to 400x300.
        opt.inPreferredConfig = Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        opt.inSampleSize = 2;
        try {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is, null, opt);
            // Returns null if the asset cannot be opened or read; the error is only printed.
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * 从Resource读取本地图片(资源占用少)
     *
     * @param resourceId
     * @param context
     * @return
     */
    public static Bitmap getImageFromResource(int resourceId, Context context) {
        Options opt = new Options();
        opt.inPreferredConfig = Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        //获取资源图片
        InputStream is = context.getResources().openRawResource(resourceId);
        Bitmap bmp;
        try {
            bmp = BitmapFactory.decodeStream(is, null, opt);
        } finally {
            closeQuietly(is);
        }
        return bmp;
    }

    /**
     * Decodes in two passes. The first reads only the image size, and the second decodes at a
     * sample size chosen from the requested bounds. It returns null if the file is missing or
     * memory runs out.
     */
    public static Bitmap getLoacalBitmap(File file, int reqWidth, int reqHeight) {
        Bitmap b = null;
        try {
            Options opt = new Options();
            // Bounds-only decoding fills outWidth and outHeight without allocating pixels, and it
            // consumes the stream.
            opt.inJustDecodeBounds = true;
            FileInputStream in = new FileInputStream(file);
            try {
                BitmapFactory.decodeStream(in, null, opt);
            } finally {
                closeQuietly(in);
            }

            opt.inSampleSize = calculateInSampleSize(opt, reqWidth, reqHeight);
            opt.inJustDecodeBounds = false;
            opt.inPreferredConfig = Config.RGB_565;
            opt.inPurgeable = true;
            opt.inInputShareable = true;
            in = new FileInputStream(file);
            try {
                b = BitmapFactory.decodeStream(in, null, opt);
            } finally {
                closeQuietly(in);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return b;
    }

    private static void closeQuietly(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns 1 when options is null or either requested size is not positive, so the image
     * decodes at full size.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize;
        if (options != null && reqWidth > 0 && reqHeight > 0) {
            final int height = options.outHeight;
            final int width = options.outWidth;
            inSampleSize = 1;

            if (height > reqHeight || width > reqWidth) {
                final int heightRatio = Math.round((float) height / (float) reqHeight);
                final int widthRatio = Math.round((float) width / (float) reqWidth);
                // The smaller of the two rounded ratios is used, so neither side shrinks much
                // below its request. For 1000x800 against 300x300, the ratios round(3.33)=3 and
                // round(2.67)=3 give a sample size of 3.
                inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
            }
        } else {
            inSampleSize = 1;
        }
        return inSampleSize;
    }

    public static Animation getShakeAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.shake_x);
    }

    public static Animation getVerticalShakeAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.shake_y);
    }

    /**
     * 抖动效果
     *
     * @param direction 焦点方向
     * @param titleTv 需要抖动的view
     */
    public static void shakeAnimation(int direction, View titleTv) {
        switch (direction) {
            case View.FOCUS_LEFT:
            case View.FOCUS_RIGHT:
                Utils.beginShakeHorAnimaiton(titleTv);
                break;
            case View.FOCUS_UP:
            case View.FOCUS_DOWN:
                Utils.beginShakeVerAnimation(titleTv);
                break;

            default:
                break;
        }

    }

    public static void beginShakeHorAnimaiton(View mTitleView) {
        if (mTitleView != null) {
            TranslateAnimation anim = new TranslateAnimation(0f, 4f, 0f, 0f);
            // CycleInterpolator(2) swings the 4-pixel offset back and forth twice within the 500
            // ms and ends at the starting position.
            CycleInterpolator cycleInterpolator = new CycleInterpolator(2);
            anim.setInterpolator(cycleInterpolator);
            anim.setDuration(500);
            mTitleView.startAnimation(anim);
        }
    }

    public static void beginShakeVerAnimation(View mTitleView) {
        if (mTitleView != null) {
            TranslateAnimation anim = new TranslateAnimation(0f, 0f, 0f, 4f);// 0,4
            CycleInterpolator cycleInterpolator = new CycleInterpolator(2);
            anim.setInterpolator(cycleInterpolator);
            anim.setDuration(500);
            mTitleView.startAnimation(anim);
        }
    }

    /**
     * 视图放大
     **/
    public static void setViewBigger(View view) {
        setViewSecondBigger(view);
    }

    public static void setAlphaChanage(View view, long duration, float fromAplpha, float toAplpha) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(fromAplpha, toAplpha);
        alphaAnimation.setDuration(duration);
        // fillAfter keeps the final alpha once the animation ends; without it the view would snap
        // back to its original opacity.
        alphaAnimation.setFillAfter(true);
        view.startAnimation(alphaAnimation);
    }

    public static void setViewSecondBigger(View view) {
        setViewSizeChange(view, 1.04f);
    }

    /**
     * 视图还原
     **/
    public static void setViewSmall(View view) {
        setViewSizeChange(view, 1.0f);
    }

    /**
     * 改变视图的大小
     **/
    public static void setViewSizeChange(View view, float parent) {
        // A scale of 1.04 (setViewSecondBigger) enlarges the view by 4% and 1.0 (setViewSmall)
        // restores it, each over TIME_ANIMATION ms. A null view or a non-positive scale is
        // ignored.
        if (view != null && parent > 0) {
            ViewCompat.animate(view).scaleX(parent).scaleY(parent).setDuration(TIME_ANIMATION).start();
        }
    }

    public static void setImage(Context context, String url, ImageView imageView, int placeResId, int errorResId) {
        if (context != null) {
            // The cast selects Glide's Activity overload, which ties the request to that
            // activity's lifecycle. A null context loads nothing.
            if (context instanceof Activity) {
                Glide.with((Activity) context).load(url).placeholder(placeResId).error(errorResId).into(imageView);
            } else {
                Glide.with(context).load(url).placeholder(placeResId).error(errorResId).into(imageView);
            }
        }
    }

    public static void setImage(Fragment fragment, String url, ImageView imageView, int placeResId, int errorResId) {
        // Loading is skipped when the fragment is not attached to an activity.
        if (fragment != null && fragment.getActivity() != null) {
            Glide.with(fragment).load(url).placeholder(placeResId).error(errorResId).into(imageView);
        }
    }

    public static void dumpNetworkError(String logtag, com.zalmevik.sdk.net.model.NetworkError volleyError) {
        // A null error is ignored; otherwise its message and type are logged at error level.
        if (volleyError != null) {
            Log.e(logtag, "error message: " + volleyError.getMessage());
            Log.e(logtag, "error type: " + volleyError.getErrorType());
        }
    }

    // 打印当前界面焦点
    public static void getCurrentFocus(final String TAG, final Activity activity) {
        // The polling thread holds the activity until it finishes or is destroyed.
        Thread getFocusViewThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop logs focus every 800 ms until the activity is finishing or destroyed,
                // or the thread is interrupted.
                while (!activity.isFinishing()
                        && !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
                    try {
                        Thread.sleep(800);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                    View view = activity.getCurrentFocus();
                    Log.i(TAG, "get focusview = " + view);
                }
            }
        });
        getFocusViewThread.start();
    }


    /**
     * 格式化时间戳
     */
    public static String formatTime2ymd(long time) {
        // The input is in seconds and is multiplied by 1000 for Date. Formatting uses the device's
        // default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        Date data = new Date(time * 1000);
        return format.format(data);
    }

    public static void releaseViewGroup(View view, boolean isRemove) {
        // Runs with no background or image recycling; only Glide requests and drawables are
        // cleared.
        releaseViewGroup(view, isRemove, false, false);
    }

    public static void releaseViewGroup(View view, boolean isRemove, boolean recycleBg, boolean recycleImage) {
        if (view != null) {
            try {
                if (view instanceof ViewGroup) {
                    ViewGroup vg = (ViewGroup) view;
                    int count = vg.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View itemView = vg.getChildAt(i);
                        // Children are handled by the two-argument form, so the recycle flags
                        // given here do not reach nested views.
                        releaseViewGroup(itemView, isRemove);
                    }
                    //AdapterView不支持removeAllViews
                    if (isRemove && !(vg instanceof AdapterView<?>)) {
                        vg.removeAllViews();
                    }
                } else {
                    if (recycleBg) {
                        recycleBackground(view);
                    }
                    view.setBackgroundResource(0);

                    if (view instanceof ImageView) {
                        ImageView imageView = (ImageView) view;
                        // Glide.clear cancels any pending load into this view before its drawable
                        // is cleared; otherwise a late load could repopulate it.
                        Glide.clear(imageView);
                        if (recycleImage) {
                            recycleImageView(imageView);
                        }
                        imageView.setImageDrawable(null);
                    }
                }
            } catch (Exception e) {
                // Any exception during teardown is logged and swallowed, so this call never throws
                // to its caller.
                Log.e(TAG, "releaseViewGroup", e);
            }
        }
    }

    public static boolean getHttpStatus(String homeStr) {
        Log.i(TAG, "homestr:" + homeStr);
        if (TextUtils.isEmpty(homeStr)) return false;
        HttpURLConnection mUrlConnection = null;
        try {
            URL homeUrl = new URL(homeStr);
            homeUrl.toString();
            // Built only for logging; the request itself goes to the full homeStr.
            String myUrl = homeUrl.getProtocol() + homeUrl.getHost();
            Log.i(TAG, "myUrl=" + myUrl);
            mUrlConnection = (HttpURLConnection) homeUrl.openConnection();
            mUrlConnection.setRequestMethod("GET");
            mUrlConnection.setReadTimeout(5000);
            mUrlConnection.setConnectTimeout(5000);
            int retCode = mUrlConnection.getResponseCode();
            // Only codes from 200 to 399 count as reachable. Other codes are stored in
            // BaseApplication.mNetResponseCode, while exceptions and timeouts return false without
            // storing a code.
            if (retCode >= 400 || retCode < 200) {
                BaseApplication.mNetResponseCode = retCode;
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            Log.i(TAG, "http exception", e);
            return false;
        } finally {
            if (mUrlConnection != null) {
                // The connection is disconnected on every path, including the early returns and
                // exceptions.
                mUrlConnection.disconnect();
            }
        }
    }

    private static int sOfflineClickTimes = 0;
    private static Dialog mNetworkDialog;

    public static void showNetworkDialog(final Context context, boolean isSingle) {
        Log.d(TAG, "show no network dialog");
        if (context != null) {
            View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_netwok_tip, null);
            // Each call builds a new dialog and overwrites mNetworkDialog. dismissNetworkDialog
            // can therefore only reach the most recently shown one.
            mNetworkDialog = new Dialog(context, R.style.fullscreen_loading_dialog);
            mNetworkDialog.setContentView(dialogView);
            Button btnContinue = (Button) dialogView.findViewById(R.id.btn_continue);
            Button btnDiagnose = (Button) dialogView.findViewById(R.id.btn_diagnose);

            // Single mode hides the continue button, leaving diagnosis as the only choice.
            if (isSingle) {
                btnContinue.setVisibility(View.GONE);
            }
            btnDiagnose.requestFocus();
            btnContinue.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNetworkDialog.dismiss();
                }
            });
            btnDiagnose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, NetDiagnoseActivity.class);
                    context.startActivity(i);
                    mNetworkDialog.dismiss();
                    // Choosing diagnosis resets the offline click counter, so the next three
                    // offline clicks show toasts again.
                    sOfflineClickTimes = 0;
                }
            });

            mNetworkDialog.show();
        }
    }

    public static void dismissNetworkDialog() {
        Log.d(TAG, "dismiss no network dialog");
        if (mNetworkDialog != null && mNetworkDialog.isShowing()) {
            Log.d(TAG, "dismiss success");
            mNetworkDialog.dismiss();
            // The field is cleared only when the dialog was showing; a dialog that is already
            // hidden keeps its reference.
            mNetworkDialog = null;
        }
    }

    public static void showTopToast(Context context, int strId) {
        if (context != null) {
            View toastView = LayoutInflater.from(context).inflate(R.layout.toast, null);
            TextView textView = (TextView) toastView.findViewById(R.id.text_toast);
            textView.setText(strId);
            // Unlike showToast, each call creates a separate Toast, shown for a short time near
            // the top via the -400 vertical offset.
            Toast toast = new Toast(context);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, -400);
            toast.setView(toastView);
            toast.show();
        }
    }

    public static void handleOfflineClick(Context context) {
        if (context != null) {
            sOfflineClickTimes++;
            // The first three offline clicks show a toast. The fourth click and every later one
            // open the single-button network dialog, until diagnosis resets the count.
            if (sOfflineClickTimes >= 4) {
                showNetworkDialog(context, true);
            } else {
                showTopToast(context, R.string.network_fail_click);
            }
        }
    }

    public static List<Figure> json2List(String json) {
        List<Figure> tabList = new ArrayList<Figure>();
        // Null input gives an empty list. Malformed JSON is not caught here, so Gson's parse
        // exception reaches the caller.
        if (json == null) {
            return tabList;
        }
        Gson gson = new Gson();
        tabList = gson.fromJson(json, new TypeToken<List<Figure>>() {
        }.getType());
        return tabList;
    }

    public static void mkTextMarqueeRepeat(TextView tv, boolean flag) {
        if (tv != null) {
            if (flag) {
                // A marquee only scrolls while the TextView is selected, and -1 makes it repeat
                // forever.
                tv.setSelected(true);
                tv.setSingleLine(true);
                tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                tv.setMarqueeRepeatLimit(-1);
            } else {
                // With the flag off, overlong text is cut with an ellipsis at the end instead of
                // scrolling.
                tv.setSingleLine(true);
                tv.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }
    
    /**
     * 将String转换成int
     * 
     * @param str
     * @return
     */
    public static int parseString2Int(String str) {
        // Returns -1 for null or non-numeric input, which callers cannot tell apart from a parsed
        // "-1".
        int temp = -1;
        try {
            temp = Integer.parseInt(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return temp;
    }
}
