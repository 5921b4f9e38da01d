/*
 * Holds a session number and two day counts; the no-arg constructor sets all three to zero.
 */
package com.sylavik.entities

data class Visit(
        val session: Int,
        val straightVisitDays: Int,
        val installedDays: Int
) {
    constructor() : this(0, 0, 0)
}
