package coroutines

import kotlinx.coroutines.CoroutineDispatcher as Dispatcher
import kotlinx.coroutines.MainCoroutineDispatcher as MainDispatcher
import kotlinx.coroutines.Dispatchers.Unconfined as UnconfinedDispatcher

object Dispatchers{
    @JvmStatic
    val Default: Dispatcher = kotlinx.coroutines.Dispatchers.Default

    @JvmStatic
    val IO: Dispatcher = kotlinx.coroutines.Dispatchers.IO

    @JvmStatic
    val Main: MainDispatcher
        get() = mainthread.mainDispatcher!!

    public val Unconfined: Dispatcher = UnconfinedDispatcher
}
