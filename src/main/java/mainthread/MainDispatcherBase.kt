package mainthread

import coroutines.DelaySupport
import coroutines.MainDispatcher

sealed class MainDispatcherBase : MainDispatcher(), DelaySupport {}
