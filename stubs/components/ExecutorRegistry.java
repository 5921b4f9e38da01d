// Stand-in for Firebase's executor registrar: keeps the executors the factories create, so that they can
// be shut down together.
package components;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

public final class ExecutorRegistry {
    private static final List<ExecutorService> executors = new CopyOnWriteArrayList<>();

    private ExecutorRegistry() {}

    public static void register(ExecutorService executor) {
        executors.add(executor);
    }
}
