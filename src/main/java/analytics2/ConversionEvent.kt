package analytics2

/** A tracked event that also counts as a conversion, under the name the trackers know it by. */
class ConversionEvent(val eventName: String)
