package com.proexpress.slackwebhook.model

/**
 * Thrown by SlackRequest.SlackRequestBuilder.build when a request has neither text nor attachments.
 */
class SlackPropertyException(message: String) : RuntimeException(message)
