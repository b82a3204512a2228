/*
 * Stand-in for xUtils 2's BitmapLoadFrom (not served by Maven Central): where a bitmap came from.
 */
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
    URI
}
