/*
 * Wraps a mutable list of analytics events in one request object.
 */
package com.cyvazo.sdk.smartlook.check

import com.cyvazo.sdk.smartlook.analytics.event.Event

internal data class EventsRequest(
        var events: ArrayList<Event>
)
