@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package mainthread

import kotlinx.coroutines.Delay as DelaySupport
import kotlinx.coroutines.MainCoroutineDispatcher as MainDispatcher

sealed class MainDispatcherBase : MainDispatcher(), DelaySupport {}
