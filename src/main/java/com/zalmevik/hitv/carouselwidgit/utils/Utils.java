/*
 * Static helpers for a carousel widget: screen and list-item sizes in shared static fields, Glide
 * image loading, stored clarity preference, device and network checks, view position tests, and
 * URL signing. getScreenSize fills the size and density fields that isOutScreen, getPixelByDensity
 * and the short displayImage overload later read, so it should run first. The two URL signers
 * build an MD5 over a secret, the URL path and the hex server time through md5, and encryptUrl
 * edits existing query parameters with the two private string helpers.
 */
package com.zalmevik.hitv.carouselwidgit.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.zalmevik.hitv.carouselwidgit.R;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselChannelInfo;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselInfo;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils
{
    /**
     * Resolves to "Carousel-Utils"; every log line in this class uses it.
     */
    private static final String TAG = "Carousel-" + Utils.class.getSimpleName();

    // 获取屏幕的宽、高像素值
    public static int SCREEN_WIDTH = 0;
    public static int SCREEN_HEIGHT = 0;

    /**
     * These pixel defaults hold only until getScreenSize replaces them with the density-scaled
     * dimension resources of the same numbers.
     */
    public static int SMALL_SCREEN_WIDTH = 818;
    public static int SMALL_SCREEN_HEIGHT = 460;
    public static int LIST_ITEM_WIDTH = 268;
    public static int LIST_ITEM_HEIGHT = 224;

    public static int LIST_ITEM_HEIGHT_VISIBLE = 150;
    public static int LIST_VIEW_PADDING_TOP = 38;
    public static int LIST_VIEW_PADDING_BOTTOM = 38;

    // 获取手机密度
    public static float DENSITY;

    /**
     * Reads the real display metrics into SCREEN_WIDTH, SCREEN_HEIGHT and DENSITY, then the layout
     * sizes from dimension resources. Until this runs, SCREEN_WIDTH, SCREEN_HEIGHT and DENSITY
     * stay 0, and every later method that reads them works with those zeros.
     */
    public static void getScreenSize(Context context)
    {
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);
        SCREEN_WIDTH = metric.widthPixels;
        SCREEN_HEIGHT = metric.heightPixels;
        DENSITY = metric.density;
        // getDimensionPixelSize converts each dimension to whole pixels for the current display,
        // so these values already include density.
        SMALL_SCREEN_WIDTH =
            context.getResources().getDimensionPixelSize(R.dimen.size_818);
        SMALL_SCREEN_HEIGHT =
            context.getResources().getDimensionPixelSize(R.dimen.size_460);
        LIST_ITEM_WIDTH = context.getResources().getDimensionPixelSize(R.dimen.size_268);
        LIST_ITEM_HEIGHT =
            context.getResources().getDimensionPixelSize(R.dimen.size_224);
        LIST_ITEM_HEIGHT_VISIBLE =
            context.getResources().getDimensionPixelSize(R.dimen.size_150);
        LIST_VIEW_PADDING_TOP =
            context.getResources().getDimensionPixelSize(R.dimen.size_38);
        // Top and bottom padding both read size_38, so they always end up equal.
        LIST_VIEW_PADDING_BOTTOM =
            context.getResources().getDimensionPixelSize(R.dimen.size_38);

        Log.d(TAG, "SCREEN_WIDTH:" + SCREEN_WIDTH + ",SCREEN_Height:" + SCREEN_HEIGHT + ",destity:" + DENSITY
            + ",smallWidth:" + SMALL_SCREEN_WIDTH + ",height:" + SMALL_SCREEN_HEIGHT + ",listItem w:"
            + LIST_ITEM_WIDTH + ",h:" + LIST_ITEM_HEIGHT + ",top:" + LIST_VIEW_PADDING_TOP + ",bottom:"
            + LIST_VIEW_PADDING_BOTTOM);
    }

    /**
     * 配置Glide的内存缓存、位图池和磁盘缓存
     *
     * @param context
     */
    public static void configBitmapUtils(Context context)
    {

        // A null context does nothing, and a finishing Activity returns early so no Glide setup is
        // attached to a closing screen.
        if (context != null)
        {
            if (context instanceof Activity)
            {
                if (((Activity)context).isFinishing())
                {
                    return;
                }
            }
            try
            {
                // Glide.setup only works before Glide is first used, so the isSetup check makes
                // later calls a no-op instead of configuring twice.
                if (!Glide.isSetup())
                {

                    GlideBuilder builder = new GlideBuilder(context);
                    // A 3 MB memory cache, a bitmap pool of size 0 so decoded bitmaps are not
                    // pooled for reuse, and a 50 MB disk cache in the app's internal cache
                    // directory.
                    builder.setMemoryCache(new LruResourceCache(1024 * 1024 * 3));
                    builder.setBitmapPool(new LruBitmapPool(0));
                    builder.setDiskCache(new InternalCacheDiskCacheFactory(context, 1024 * 1024 * 50));
                    Glide.setup(builder);
                }
            }
            catch (Exception e)
            {
                // Any setup failure is only logged, and Glide then keeps whatever configuration it
                // already has.
                Log.d(TAG, "Catch configBitmapUtils Glide display image exception.");
            }
        }

    }

    public static String readStoredClarity(Context context)
    {
        // When nothing is stored yet, the stored value reads as an empty string.
        SharedPreferences sp = context.getSharedPreferences("clarity", Context.MODE_PRIVATE);
        return sp.getString("clarity", "");
    }

    /**
     * Writes to the same "clarity" file and key that readStoredClarity reads; commit saves
     * synchronously and returns only after the write is done.
     */
    public static void writeClarity(Context context, String clarity)
    {
        SharedPreferences sp = context.getSharedPreferences("clarity", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("clarity", clarity);
        editor.commit();
    }

    /**
     * 回收ImageView里边的bitmap
     */
    public static void recycleImageView(ImageView view)
    {
        // Only a BitmapDrawable is recycled; a null view, other drawable types and an already
        // recycled bitmap are left alone.
        if (view != null)
        {
            Drawable drawable = view.getDrawable();
            if (drawable instanceof BitmapDrawable)
            {
                Bitmap bmp = ((BitmapDrawable)drawable).getBitmap();
                if (bmp != null && !bmp.isRecycled())
                {
                    // The view is cleared before recycle so it never draws a recycled bitmap.
                    view.setImageBitmap(null);
                    bmp.recycle();
                }
            }
        }
    }

    /**
     * 加载图片
     *
     * @param context
     * @param imageView
     * @param imageUrl
     * @param defResid
     * @param width
     * @param height
     */
    public static void displayImage(final Context context, final ImageView imageView, String imageUrl, int defResid, final int width, final int height)
    {
        // Same guards as configBitmapUtils: null context does nothing and a finishing Activity
        // returns before any request starts.
        if (context != null)
        {
            if (context instanceof Activity)
            {
                if (((Activity)context).isFinishing())
                {
                    return;
                }
            }
            try
            {
                // The image is decoded at width x height, shows defResid if the load fails, and
                // DiskCacheStrategy.ALL caches both the downloaded source and the resized result.
                Glide.with(context).load(imageUrl).dontAnimate().override(width, height).error(defResid)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(new GlideDrawableImageViewTarget(imageView)
                    {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation)
                        {
                            Log.d(TAG, "onResourceReady.");
                            super.onResourceReady(resource, animation);
                            // Sets the drawable again after the base target did, then FIT_XY
                            // stretches it to fill the view bounds without keeping aspect ratio.
                            imageView.setImageDrawable(resource);
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable)
                        {
                            Log.d(TAG, "onLoadFailed.");
                            super.onLoadFailed(e, errorDrawable);
                        }

                    });
            }
            catch (Exception e)
            {
                // Exceptions thrown while building the request are only logged and the view keeps
                // its current image.
                Log.d(TAG, "Catch Glide display image exception.");
            }
        }
    }

    /**
     * 加载图片
     *
     * @param context
     * @param imageView
     * @param imageUrl
     * @param defResid
     */
    public static void displayImage(Context context, ImageView imageView, String imageUrl, int defResid)
    {
        if (context != null)
        {
            if (context instanceof Activity)
            {
                if (((Activity)context).isFinishing())
                {
                    return;
                }
            }
            Log.d(TAG, "displayImage view=" + imageView);
            Log.d(TAG, "displayImage url=" + imageUrl);
            // Uses the small-screen size as the decode size: 818 x 460 by default, or the resource
            // values once getScreenSize has run.
            displayImage(context, imageView, imageUrl, defResid, Utils.SMALL_SCREEN_WIDTH, Utils.SMALL_SCREEN_HEIGHT);
        }
    }

    public static boolean isK288()
    {
        // Reads a system property with an empty default, so a missing property gives false instead
        // of throwing.
        return SystemProperties.get("ro.product.series", "").contains("K280");
    }

    public static boolean isMT5505()
    {
        return SystemProperties.get("ro.product.board", "").contains("mt5505");
    }
    
    public static boolean isAndroid4_0()
    {
        // A prefix test: release "4.0.4" gives true, "4.1.2" gives false.
        return SystemProperties.get("ro.build.version.release", "").startsWith("4.0");
    }

    /**
     * Returns {x, y, width, height}, with x and y in screen coordinates; this order is what
     * isOutScreen expects.
     */
    public static int[] getViewLocation(View view)
    {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int[] result = {location[0], location[1], view.getWidth(), view.getHeight()};
        return result;
    }

    /**
     * location must be the four-value array from getViewLocation. A view at exactly (0,0) with
     * positive width and height skips the checks and counts as out of screen.
     */
    public static boolean isOutScreen(View view, int[] location)
    {
        boolean result = true;
        int x = location[0], y = location[1], width = location[2], height = location[3];
        Log.d(TAG, "x=" + x + ",y=" + y + ", width=" + width + ",height=" + height);
        if (x != 0 || y != 0 || width <= 0 || height <= 0)
        {
            // right
            if (x >= 0)
            {
                // With x on or right of the left edge, the view counts as out once its right side,
                // minus right padding, reaches SCREEN_WIDTH. Example: x=1800, width=268, padding
                // 0, SCREEN_WIDTH=1920 gives 2068 >= 1920, so true.
                result = x + width - view.getPaddingRight() >= SCREEN_WIDTH;
            }
            else
            {
                // With x negative, the view is out once left padding cannot bring its content back
                // past the left edge, e.g. x=-40 with padding 20 gives -20 <= 0.
                result = x + view.getPaddingLeft() <= 0;
            }
            // bottom
            if (y >= 0)
            {
                // The vertical test is OR-ed with the horizontal one, so leaving either axis is
                // enough for true.
                result = result || y + height - view.getPaddingBottom() >= SCREEN_HEIGHT;
            }
            else
            {
                result = result || y + view.getPaddingTop() <= 0;
            }
        }
        return result;
    }

    public static boolean isCarouselInfoValid(CarouselInfo carouselInfo)
    {
        // Only a channel entry whose id is "-1" is invalid; any other CarouselInfo, and null,
        // count as valid.
        return !(carouselInfo instanceof CarouselChannelInfo)
            || !"-1".equals(((CarouselChannelInfo)carouselInfo).getChannelId());
    }

    public static int getPixelByDensity(int pixel)
    {
        // Scales from a 1.5 density baseline and truncates: 300 gives 200 at density 1.0 and 300
        // at 1.5. It returns 0 until getScreenSize sets DENSITY.
        return (int)(pixel * DENSITY / 1.5f);
    }

    public static boolean isNetworkConnected(Context context)
    {
        ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Checks only the currently active network; no active network gives false.
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected())
        {
            return true;
        }
        return false;
    }
    
    public static boolean isVisibleForUser(Context context, Activity mActivity)
    {
        if (mActivity == null)
        {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for just the most recent task and compares its top activity's class name with the
        // given activity's class.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        
        if(runningTaskInfos != null)
        {                                                
            String cmpNameTemp = (runningTaskInfos.get(0).topActivity).getClassName();
            if(!TextUtils.isEmpty(cmpNameTemp) && cmpNameTemp.equals(mActivity.getClass().getCanonicalName()))
            {
                return true;
            }
        }
        
        return false;
    }
    
    public static  String md5(final String string) {
        byte[] hash;
        try {
            // The input is hashed as UTF-8 bytes; both exceptions are rethrown unchecked because
            // the platform is expected to provide MD5 and UTF-8.
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Pads each byte to two hex digits: 0x0A becomes "0a" rather than "a", and -1 becomes
            // "ff", so a 16-byte digest always yields 32 lowercase characters.
            if ((b & 0xFF) < 0x10)
                hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }
    
    public static String encryptPlayUrl(String playUrl, long serverTime, String streamSecurityVaBase64) 
    {
        String url = new String(playUrl);
        Log.d(TAG, "origin url is : " + url);
        if (url.contains("?")) {
            url = url.substring(0, url.indexOf("?"));
            Log.d(TAG, "origin url1 is : " + url);
        }
        String hexTime = Long.toHexString(serverTime);
        String path = Uri.parse(playUrl).getPath();
        if (!TextUtils.isEmpty(path))
        {
            // Spaces are removed from the path before hashing, so the hash is over the path
            // without spaces even though the returned URL keeps the original text.
            path = path.replaceAll(" ", "");
        }
        Log.d(TAG, "time=" + serverTime);
        String md5String = streamSecurityVaBase64 + path + hexTime;
        String md5 = Utils.md5(md5String);
        return url + "?wsSecret=" + md5 + "&wsTime="+ hexTime;
    }
    
    /**
     * Unlike encryptPlayUrl, keeps the existing query: it rewrites wsSecret and wsTime in place
     * when present, otherwise appends them. The hash input is built the same way.
     */
    public static String encryptUrl(String playUrl, long serverTime, String streamSecurityVaBase64) 
    {
        Log.d(TAG,"encryptUrl playUrl:"+playUrl);
        String hexTime = Long.toHexString(serverTime);
        String path = Uri.parse(playUrl).getPath();
        if (!TextUtils.isEmpty(path))
        {
            path = path.replaceAll(" ", "");
        }
        String md5String = streamSecurityVaBase64 + path + hexTime;
        String md5 = Utils.md5(md5String);
        String localURL = Uri.parse(playUrl).toString();
        String url = "";
        if(!TextUtils.isEmpty(localURL))
        {
            if(localURL.contains("wsSecret="))
            {
                url = replaceURLParamValue(localURL, "wsSecret", md5);
                Log.d(TAG, "after replace wsSecret,url is : " + url);
                url =  replaceURLParamValue(url, "wsTime", hexTime);
                Log.d(TAG, "after replace wsSecret and wsTime,url is : " + url);
                // keeptime is dropped only in the rewrite branch; a URL without wsSecret keeps any
                // keeptime parameter.
                if(localURL.contains("keeptime="))
                {
                    url = deleteURLParamValue(url, "keeptime");
                    Log.d(TAG, "after replace wsSecret and wsTime,and delete keeptime,url is : " + url);
                }
            }
            else
            {
                StringBuilder builder = new StringBuilder();
                if(localURL.contains("?"))
                {
                    if(localURL.endsWith("&"))
                    {
                        builder.append(localURL).append("wsSecret=").append(md5);
                    }
                    else
                    {
                        builder.append(localURL).append("&wsSecret=").append(md5);
                    }
                    builder.append("&wsTime=").append(hexTime);
                }
                else
                {
                    // With no query at all, the signature starts the query with "?".
                    builder.append(localURL).append("?wsSecret=").append(md5);
                    builder.append("&wsTime=").append(hexTime);
                }
                url = builder.toString();
            }
        }
        Log.d(TAG, "After encrypt url" + url);
        return url;
    }

    /**
     * Replaces the text from the first "key=" up to the next "&" with "key=value":
     * "a?wsSecret=old&wsTime=1" becomes "a?wsSecret=new&wsTime=1". An empty url, key or value, or
     * a missing key, returns url unchanged.
     */
    private static String replaceURLParamValue(String url, String key, String value)
    {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value))
        {
            int index = url.indexOf(key + "=");
            if(index != -1)
            {
                StringBuilder builder = new StringBuilder();
                builder.append(url.substring(0, index)).append(key + "=").append(value);
                int idx = url.indexOf("&", index);
                if(idx != -1)
                {
                    builder.append(url.substring(idx));
                }
                url = builder.toString();
            }
        }
        return url;
    }
    
    /**
     * Cuts from "key=" up to, but not including, the next "&": "a?keeptime=5&b=1" gives "a?&b=1",
     * and a trailing "a?x=1&keeptime=5" gives "a?x=1&".
     */
    private static String deleteURLParamValue(String url, String key)
    {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(key))
        {
            int index = url.indexOf(key + "=");
            if(index != -1)
            {
                StringBuilder builder = new StringBuilder();
                builder.append(url.substring(0, index));
                int idx = url.indexOf("&", index);
                if(idx != -1)
                {
                    builder.append(url.substring(idx));
                }
                url = builder.toString();
            }
        }
        return url;
    }

    /**
     * 语音配置命令集合
     *
     * @param context
     * @return
     */
    public static List<String> getFixedVoiceEvents(Context context)
    {
        // Three resource strings in this order: quit player, carousel list, switch to any channel.
        String[] events =
            { context.getResources().getString(R.string.voice_quit_player),
                context.getResources().getString(R.string.voice_carousel_list),
                context.getResources().getString(R.string.voice_switch_any_channel), };
        // Arrays.asList returns a fixed-size list backed by the array, so callers cannot add or
        // remove entries.
        return Arrays.asList(events);

    }

    public static boolean isNumeric(String event)
    {

        // The whole string must be digits, and because of "*" the empty string also matches: ""
        // and "123" give true, "-1" and "1.5" give false.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(event);
        return isNum.matches();
    }

    /**
     * An instance field, unlike every other member here, so each Utils object has its own copy,
     * starting as false.
     */
    public boolean isControlMem = false;
}
