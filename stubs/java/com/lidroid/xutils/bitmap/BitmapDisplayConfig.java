/*
 * Stand-in for xUtils 2's BitmapDisplayConfig (not served by Maven Central): how a bitmap was
 * shown, handed to BitmapLoadCallBack.onLoadCompleted.
 */
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
