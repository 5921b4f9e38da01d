/*
 * Declares an empty singleton object with no members or state.
 */
package mc

object y_2 {

}
