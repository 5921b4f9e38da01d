/*
 * Gender with integer codes, 1 for female and 2 for male.
 */
package app.model2

enum class Gender(val value : Int) {
    FEMALE(1),MALE(2)
}
