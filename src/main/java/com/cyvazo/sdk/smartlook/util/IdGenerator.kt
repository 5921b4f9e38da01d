/*
 * Makes ids from random UUIDs as 36-character text, with a new value on every call.
 */
package com.cyvazo.sdk.smartlook.util

import java.util.UUID

object IdGenerator {
    @JvmStatic
    fun generateId(): String = UUID.randomUUID().toString()
}
