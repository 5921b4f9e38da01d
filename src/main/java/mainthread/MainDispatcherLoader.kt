/*
 * Creates the main-thread coroutine dispatcher, backed by an asynchronous handler on the main
 * looper, and picks how to build that handler from the platform level.
 */
package mainthread

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.annotation.VisibleForTesting

/**
 * Represents the application main thread in UI contexts.
 */
@JvmField
val mainDispatcher: MainDispatcherBase? = runCatching {
    // If building the handler or dispatcher throws, mainDispatcher is null instead of the error
    // propagating.
    HandlerBackedDispatcher(createHandler(Looper.getMainLooper(), async = true))
}.getOrNull()

@Volatile
private var choreographer: Choreographer? = null

/**
 * Creates a handler for [looper]; when [async] is set, an asynchronous handler is created where the platform allows it.
 */
@VisibleForTesting // Not private for tests
internal fun createHandler(looper: Looper, async: Boolean): Handler {
    if (!async || Build.VERSION.SDK_INT < 16) {
        return Handler(looper)
    } else if (Build.VERSION.SDK_INT >= 28) {
        // From level 28 the static factory createAsync is looked up by reflection and called with
        // the looper.
        val method = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
        return method.invoke(null, looper) as Handler
    } else {
        val ctor = try {
            Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                Boolean::class.javaPrimitiveType
            )
        } catch (ignored: NoSuchMethodException) {
            // Hidden constructor absent. Fall back to a plain handler.
            return Handler(looper)
        }

        // The third argument true asks for asynchronous messages, and null leaves the handler
        // without a callback.
        return ctor.newInstance(looper, null, true)
    }
}
