package com.sylavik.entities

/**
 * Selected option in a spinner
 */
data class SelectionString(var single: String, var plural: String)
    : SpinnerSelection {
    /**
     * Uses the same text for both the singular and plural forms.
     */
    constructor(single: String) : this(single, single) {}
}
