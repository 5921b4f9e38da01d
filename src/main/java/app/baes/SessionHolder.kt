/*
 * Holds one process-wide mutable string, empty until assigned.
 */
package app.baes

object SessionHolder {
    var value: String = ""
}
