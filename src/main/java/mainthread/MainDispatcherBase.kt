/*
 * Base type for main-thread coroutine dispatchers that also support delayed scheduling.
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package mainthread

import kotlinx.coroutines.Delay
import kotlinx.coroutines.MainCoroutineDispatcher

sealed class MainDispatcherBase : MainCoroutineDispatcher(), Delay {}
