/*
 * Always reports no conversion: every bundle maps to null.
 */
package analytics2

import android.os.Bundle

/** Decides whether an event's parameters make a conversion; none of the app's events is one yet. */
class ConversionMapper {
    fun map(bundle: Bundle): ConversionEvent? = null
}
