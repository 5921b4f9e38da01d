package coroutines

object Dispatchers{
    @JvmStatic
    val Default: Dispatcher = kotlinx.coroutines.scheduling.c_2.k

    @JvmStatic
    val IO: Dispatcher = kotlinx.coroutines.scheduling.b_2.b

    @JvmStatic
    val Main: MainDispatcher
        get() = kotlinx.coroutines.internal.v_2.c

    public val Unconfined: Dispatcher = UnconfinedDispatcher
}
