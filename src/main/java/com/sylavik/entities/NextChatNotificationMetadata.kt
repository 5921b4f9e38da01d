/*
 * Mutable message count paired with text; instances compare by identity, not value.
 */
package com.sylavik.entities

class NextChatNotificationMetadata(var msgsNumber: Int, var text: String) {}
