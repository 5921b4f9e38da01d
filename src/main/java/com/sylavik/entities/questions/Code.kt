package com.sylavik.entities.questions

/**
 * The code block of a question's metadata; each question kind adds its own fields.
 */
open class Code
