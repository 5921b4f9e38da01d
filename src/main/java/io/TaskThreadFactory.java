/*
 * The single enum instance names each new thread from its own atomic counter: "Task Thread #0"
 * first, then #1 and so on.
 */
package io;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the threads of the task executors.
 */
enum TaskThreadFactory implements ThreadFactory {
    INSTANCE;

    private final AtomicInteger count = new AtomicInteger();

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "Task Thread #" + count.getAndIncrement());
    }
}
