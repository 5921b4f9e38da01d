/*
 * Every get call supplies a new single-thread executor whose threads come from
 * BackgroundThreadFactory.INSTANCE, and the executor is registered with ExecutorRegistry before it
 * is returned.
 */
package io;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import components.ExecutorRegistry;
import com.google.firebase.inject.Provider;

public final class BackgroundExecutorFactory implements Provider {
    @Override
    public final Object get() {
        return BackgroundExecutorFactory.createExecutor();
    }

    public static Executor createExecutor() {
        // A new executor per call, so callers that need to share one thread must keep the result.
        ExecutorService executor = Executors.newSingleThreadExecutor(BackgroundThreadFactory.INSTANCE);
        ExecutorRegistry.register(executor);
        return executor;
    }
}
