/*
 * Abstract base for receiving calls from native code, in which every callback overload has an
 * empty body.
 */
package com.fenmevik.tv.common;

public abstract class JNIEvent {

    /**
     * Callbacks invoked from native code; subclasses override the overloads they need.
     */
    public void JNICallback() {};
    /**
     * A call to an overload that the subclass does not override runs the empty body and is
     * silently ignored.
     */
    public void JNICallback(boolean asyncReqDesc){};
    public void JNICallback(String asyncReqDesc){};
    public void JNICallback(Object asyncRequestDesc){};
    public void JNICallback(int i1,Object o){};
    public void JNICallback(int value){};
    public void JNICallback(int i1,int i2){};
    public void JNICallback(int i1,int i2,int i3){};
    public void JNICallback(int i1,int i2,int i3,int i4){};
    public void JNICallback(int i1, int i2, Object o){};
}
