/*
 * Runs work in the background through AbsThreadTask while holding an optional weak reference to an
 * outer object. The background result and that object are handed together to the two-argument
 * postedToFore.
 */
package com.zalmevik.sdk.utils.thread;

import java.lang.ref.WeakReference;

/**
 * <p> 用于异步处理数据。</p>
 *     <p>在后台线程里处理完成后通过{@link BackForeTask#postedToFore(Object)}回到前台。</p> <p>注意：持有的
 *     对象引用是弱引用，有可能在处理过程中被回收，要{@link BackForeTask#getOutInstance()}判空</p>
 */
public abstract class BackForeTask<T, V> extends AbsThreadTask<V> {
    /**
     * Stays null when no object or a null one was passed, so both readers below check it before
     * calling get().
     */
    private WeakReference<T> reference;

    public BackForeTask() {}

    public BackForeTask(T t) {
        if (t != null)
            reference = new WeakReference<T>(t);
    }

    public BackForeTask(T t, boolean canRemove) {
        super(canRemove);
        if (t != null)
            reference = new WeakReference<T>(t);
    }

    public BackForeTask(T t, boolean canRemove, boolean background) {
        super(canRemove, background);
        if (t != null)
            reference = new WeakReference<T>(t);
    }

    public T getOutInstance() {
        return reference != null ? reference.get() : null;
    }

    @Override
    protected abstract V doInBack();

    protected abstract void postedToFore(T t, V r);

    /**
     * Fixed at zero and final, so no subclass can change its order.
     */
    @Override
    protected final int getOrder() {
        return 0;
    }

    @Override
    protected void postedToFore(V r) {
        // Resolves the reference only at delivery time, so subclasses get null if no object was
        // given or it has been collected.
        postedToFore(reference != null ? reference.get() : null, r);
    }
}
