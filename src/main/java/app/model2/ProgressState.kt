/*
 * Progress states with integer codes 1 to 3, from not started to ended.
 */
package app.model2

enum class ProgressState(val value:Int) {
    NOT_STARTED(1),STARTED(2),ENDED(3)
}
