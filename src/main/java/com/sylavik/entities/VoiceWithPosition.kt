/*
 * Pairs a BaeVoice with an integer position.
 */
package com.sylavik.entities

import com.sylavik.entities.voices.BaeVoice

data class VoiceWithPosition(
        val baeVoice: BaeVoice,
        val position: Int
)
