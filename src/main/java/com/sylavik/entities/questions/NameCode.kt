package com.sylavik.entities.questions

/**
 * The code block of a name question.
 */
class NameCode : Code()
