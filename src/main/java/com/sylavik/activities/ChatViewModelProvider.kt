/*
 * Each invoke asks Koin's getViewModel for a ChatViewModel held by the given activity, passing on
 * the optional qualifier and parameter definition, so callers can defer lookup until needed.
 */
package com.sylavik.activities

import androidx.activity.ComponentActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import app.chat.ChatViewModel

class ChatViewModelProvider(
    private val owner: ComponentActivity,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ChatViewModel? {
    override fun invoke(): ChatViewModel? {
        return owner.getViewModel<ChatViewModel>(
            qualifier, parameters = parameters
        )
    }
}
