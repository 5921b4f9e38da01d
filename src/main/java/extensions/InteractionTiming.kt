/*
 * Computes a question's typing delay from the length of its text.
 */
package extensions

import com.sylavik.entities.interactions.Interaction

/** Typing time before a question appears: 40 ms a character of its text, from 1 to 4 seconds. */
object InteractionTiming {
    fun typingDelay(interaction: Interaction): Long {
        val length = interaction.metadata?.interactionText()?.length ?: 0
        // For example, 60 characters give 2400 ms, 10 characters give 1000 ms, and no text gives
        // 1000 ms.
        return (length * 40L).coerceIn(1000L, 4000L)
    }
}
