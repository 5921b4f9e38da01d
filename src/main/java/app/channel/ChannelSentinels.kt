/*
 * The suppression gives access to the internal Symbol class of kotlinx.coroutines, so the object
 * can hold six named sentinel values for channel results.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.channel

import kotlinx.coroutines.internal.Symbol

internal object ChannelSentinels {
    val EMPTY = Symbol("EMPTY")
    val OFFER_SUCCESS = Symbol("OFFER_SUCCESS")
    val OFFER_FAILED = Symbol("OFFER_FAILED")
    val POLL_FAILED = Symbol("POLL_FAILED")
    val ENQUEUE_FAILED = Symbol("ENQUEUE_FAILED")
    val ON_CLOSE_HANDLER_INVOKED = Symbol("ON_CLOSE_HANDLER_INVOKED")
}
