/*
 * Holds positional definition parameters and returns them cast to the caller's type.
 */
package definitionparams

import org.koin.core.error.NoParameterFoundException

/**
 * Definitions parameters holder
 */
class ParameterValues(private vararg val values: Any?) {

    /**
     * Get parameter value at given index
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> getValueAt(i: Int): T {
        // An index past the end throws NoParameterFoundException, for example index 0 on an empty
        // holder. The cast is unchecked, so a wrong type fails only where the value is used.
        if (values.size > i) {
            return values[i] as T
        } else {
            throw NoParameterFoundException("Can't get parameter value #$i from $this")
        }
    }

    /**
     * Get first parameter value
     */
    fun <T> first(): T {
        return getValueAt(0)
    }

    companion object
}
