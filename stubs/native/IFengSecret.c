/*
 * Stand-in for libIFengSecret, which gives com.ju.video.vendor.ifeng.NativeUtil the flag that
 * signs IFENG play urls (not in the tree). The flag is a plain placeholder value.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_ju_video_vendor_ifeng_NativeUtil_getSecurityFlag(JNIEnv *env,
                                                                                   jclass clazz,
                                                                                   jobject context) {
    return (*env)->NewStringUTF(env, "YOUR_SECURITY_FLAG");
}
