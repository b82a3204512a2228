package com.zalmevik.sdk.utils.thread;

import java.lang.ref.WeakReference;

/**
 * Work done wholly off the main thread: doInTheBack(), then doneInTheBack() with its result on the
 * same worker. The outer object is held weakly (see getOutInstance()).
 */
public abstract class BackgroundTask<T, V> extends AbsThreadTask<V> {

    private WeakReference<T> reference;
    private String name;

    public BackgroundTask() {
        super(true, true);
    }

    public BackgroundTask(T outInstance) {
        super(true, true);
        if (outInstance != null) {
            reference = new WeakReference<T>(outInstance);
        }
    }

    /** A task whose worker thread carries this name while it runs. */
    public BackgroundTask(String name) {
        super(true, true);
        this.name = name;
    }

    public T getOutInstance() {
        return reference != null ? reference.get() : null;
    }

    protected abstract V doInTheBack();

    protected void doneInTheBack(T outInstance, V doneValue) {
    }

    @Override
    protected final V doInBack() {
        if (name == null) {
            return doInTheBack();
        }
        Thread thread = Thread.currentThread();
        String old = thread.getName();
        thread.setName(name);
        try {
            return doInTheBack();
        } finally {
            thread.setName(old);
        }
    }

    @Override
    protected final int getOrder() {
        return 1;
    }

    @Override
    protected final void postedToFore(V r) {
        doneInTheBack(getOutInstance(), r);
    }
}
