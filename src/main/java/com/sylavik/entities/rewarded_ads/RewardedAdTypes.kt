/*
 * Gives each ad source a fixed integer code; fromInt throws NoSuchElementException for a code with
 * no match, such as 3.
 */
package com.sylavik.entities.rewarded_ads

enum class RewardedAdTypes(val value: Int) {
    DISABLED(0),
    ADMOB(1),
    FACEBOOK(2);

    companion object {
        fun fromInt(value: Int) = values().first { it.value == value }
    }
}
