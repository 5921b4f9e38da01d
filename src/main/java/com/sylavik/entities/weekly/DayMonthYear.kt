/*
 * Stores a calendar date. toVideoAdsMetadataFormat keeps only day and year, so day 5 and year 7
 * give "5/7".
 */
package com.sylavik.entities.weekly

data class DayMonthYear(val day: Int, val month: Int, val year: Int) {
    fun toVideoAdsMetadataFormat(): String {
        return (day.toString() + "/" + year)
    }
}
