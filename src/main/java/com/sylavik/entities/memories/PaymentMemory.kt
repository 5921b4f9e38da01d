/*
 * Stores a payment answer as a PaymentStatuses ordinal and tests it against each status.
 */
package com.sylavik.entities.memories

import com.sylavik.entities.questions.MemoryTypes

class PaymentMemory : Memory {

    /**
     * Defaults to 0, which matches YES.
     */
    var answer: Int = 0
    val isBroken: Boolean
        get() = answer == PaymentStatuses.BROKEN.ordinal
    val isNo: Boolean
        get() = answer == PaymentStatuses.NO.ordinal
    val isYes: Boolean
        get() = answer == PaymentStatuses.YES.ordinal

    override val memoryType: Int
        get() = MemoryTypes.M_PAYMENT_PERMISSION.ordinal

    constructor() : super() {}

    constructor(answer: Int) : super() {
        this.answer = answer
    }

    /**
     * Shows the raw number, so answer 2 (BROKEN) gives "2".
     */
    override fun getChatText(): String {
        return "" + answer
    }
}
