package com.sylavik.entities.questions

/**
 * The code block of a location question.
 */
class LocationCode : Code()
