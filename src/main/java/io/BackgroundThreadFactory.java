/*
 * The single enum instance names each new thread from one shared atomic counter: "Background
 * Thread #0" first, then #1, #2 and so on in creation order.
 */
package io;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the threads of the background executors.
 */
enum BackgroundThreadFactory implements ThreadFactory {
    INSTANCE;

    private final AtomicInteger count = new AtomicInteger();

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "Background Thread #" + count.getAndIncrement());
    }
}
