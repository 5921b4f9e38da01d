/*
 * Bundles a date with an integer result and a flag for showing a popup.
 */
package com.sylavik.entities.weekly

data class WeeklyRewardDateReport(
    var dayMonthYear: DayMonthYear,
    var result: Int,
    var showPopup: Boolean
)
