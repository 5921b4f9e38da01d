/*
 * Named emotion, a data class holding only its name.
 */
package com.sylavik.entities

data class Emotion(

    var name: String

)
