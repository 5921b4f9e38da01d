/*
 * A @Keep data class recording one coin transaction: amount, balance, chapter, entry, bae id and
 * name, and time.
 */
package com.sylavik.utils.baecoins.transactions

import androidx.annotation.Keep

@Keep
data class CoinsTransaction(
    var amount: Int,
    var balance: Int,
    var chapter: Int,
    var entry: Int,
    var baeId: Int,
    var baeName: String,
    var time: String
)
