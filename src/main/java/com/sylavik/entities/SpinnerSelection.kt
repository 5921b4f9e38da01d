package com.sylavik.entities

/** Marker for the values selected in a spinner */
interface SpinnerSelection
