/*
 * Exposes the kotlinx.coroutines dispatchers under one object. The exception is Main, which is
 * read from mainthread.mainDispatcher on every access and throws NullPointerException while that
 * value is null.
 */
package coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.MainCoroutineDispatcher

object Dispatchers{
    @JvmStatic
    val Default: CoroutineDispatcher = kotlinx.coroutines.Dispatchers.Default

    @JvmStatic
    val IO: CoroutineDispatcher = kotlinx.coroutines.Dispatchers.IO

    @JvmStatic
    val Main: MainCoroutineDispatcher
        get() = mainthread.mainDispatcher!!

    public val Unconfined: CoroutineDispatcher = kotlinx.coroutines.Dispatchers.Unconfined
}
