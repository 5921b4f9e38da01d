/*
 * Payment answer values; PaymentMemory compares against their ordinals, so reordering changes what
 * stored numbers mean.
 */
package com.sylavik.entities.memories

enum class PaymentStatuses {
    YES, NO, BROKEN
}
