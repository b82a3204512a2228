/*
 * Stand-in for libhproxy, the native m3u8 proxy behind com.zalmevik.hproxy.Hproxy (not in the
 * tree). It serves no proxy: setUrl hands the url on unchanged and, as the proxy does once it is
 * ready, tells the listener onHproxyPrepared() from a thread of its own.
 */
#include <jni.h>
#include <pthread.h>

static JavaVM *vm;
static jobject listener;
static int running;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *jvm, void *reserved) {
    vm = jvm;
    return JNI_VERSION_1_6;
}

JNIEXPORT jint JNICALL Java_com_zalmevik_hproxy_Hproxy_setErrorListener(JNIEnv *env, jobject self,
                                                                       jobject l) {
    if (listener != NULL) {
        (*env)->DeleteGlobalRef(env, listener);
    }
    listener = l != NULL ? (*env)->NewGlobalRef(env, l) : NULL;
    return 0;
}

static void *notify_prepared(void *arg) {
    jobject l = (jobject) arg;
    JNIEnv *env;
    if ((*vm)->AttachCurrentThread(vm, (void **) &env, NULL) != JNI_OK) {
        return NULL;
    }
    jclass c = (*env)->GetObjectClass(env, l);
    jmethodID m = (*env)->GetMethodID(env, c, "onHproxyPrepared", "()V");
    if (m != NULL) {
        (*env)->CallVoidMethod(env, l, m);
    }
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
    }
    (*env)->DeleteGlobalRef(env, l);
    (*vm)->DetachCurrentThread(vm);
    return NULL;
}

JNIEXPORT jstring JNICALL Java_com_zalmevik_hproxy_Hproxy_setUrl(JNIEnv *env, jobject self,
                                                                jstring url, jstring key,
                                                                jlong mediaSeq, jstring path,
                                                                jstring type) {
    if (listener != NULL) {
        pthread_t t;
        jobject l = (*env)->NewGlobalRef(env, listener);
        if (pthread_create(&t, NULL, notify_prepared, l) == 0) {
            pthread_detach(t);
        } else {
            (*env)->DeleteGlobalRef(env, l);
        }
    }
    return url;
}

JNIEXPORT jint JNICALL Java_com_zalmevik_hproxy_Hproxy_startProxy(JNIEnv *env, jobject self) {
    running = 1;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_zalmevik_hproxy_Hproxy_stopProxy(JNIEnv *env, jobject self) {
    running = 0;
    return 0;
}

JNIEXPORT jboolean JNICALL Java_com_zalmevik_hproxy_Hproxy_checkProxyStatus(JNIEnv *env,
                                                                           jobject self) {
    return running ? JNI_TRUE : JNI_FALSE;
}
