package com.zalmevik.sdk.utils.thread;

/**
 * A piece of work for ThreadManager's workers: doInBack() runs on a worker, then postedToFore()
 * gets its result, on the main thread, or on the same worker for a background task.
 */
public abstract class AbsThreadTask<V> implements Runnable, Comparable<AbsThreadTask<?>> {

    /** Whether postedToFore runs on the worker instead of the main thread. */
    private final boolean background;
    long sequence;

    public AbsThreadTask() {
        this(true, false);
    }

    public AbsThreadTask(boolean canRemove) {
        this(canRemove, false);
    }

    /** canRemove: whether the task may be dropped from the queue; nothing drops queued tasks here. */
    public AbsThreadTask(boolean canRemove, boolean background) {
        this.background = background;
    }

    protected abstract V doInBack();

    /** Lower orders run first. */
    protected abstract int getOrder();

    protected void postedToFore(V r) {
    }

    public void start() {
        ThreadManager.execute(this);
    }

    @Override
    public void run() {
        final V result = doInBack();
        if (background) {
            postedToFore(result);
        } else {
            ThreadManager.postToMain(new Runnable() {
                @Override
                public void run() {
                    postedToFore(result);
                }
            });
        }
    }

    @Override
    public int compareTo(AbsThreadTask<?> other) {
        if (getOrder() != other.getOrder()) {
            return getOrder() < other.getOrder() ? -1 : 1;
        }
        return sequence < other.sequence ? -1 : (sequence == other.sequence ? 0 : 1);
    }
}
