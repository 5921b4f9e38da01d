/*
 * Sends error, exception and warning reports to a Slack webhook, but only when the "slack"
 * preference was true at construction. Each report method gathers device diagnostics and builds a
 * request with a blue metadata attachment. A second coloured attachment carries the text, the
 * reason and the user id: red for errors and exceptions, amber for warnings. The request then goes
 * to SlackClient with a new callback. If building the report throws, a one-line message with the
 * exception's text is sent instead.
 */
package app.baes

import app.auth2.GoogleSignInHelper
import slack.api.SlackClient
import slack.model.SlackAttachment
import slack.model.SlackRequest
import java.util.HashMap

class SlackReporter(firebaseAuthentication:GoogleSignInHelper) {

    /**
     * Read once at construction; later changes to the preference do not affect an existing
     * instance.
     */
    private var enabled:Boolean = UserPreferences.getBoolean("slack")
    /**
     * Falls back to "UNDEFINED" when the sign-in helper has no user id, so the report field is
     * never empty.
     */
    private val userId = firebaseAuthentication.getUserId() ?: "UNDEFINED"
    private val webhookPath = "YOUR_SLACK_WEBHOOK_PATH"

    /**
     * Null requests are dropped silently; every non-null one is sent with a fresh
     * SlackLogCallback.
     */
    private fun sendMessage(slackRequest: SlackRequest?) {
        if (slackRequest != null) {
            SlackClient.send(slackRequest, SlackLogCallback())
        }
    }

    fun reportError( errorText:String, attachmentText:String, reason:String ) {
        if (enabled) {
            try {
                // The diagnostics map must hold a nested HashMap under "times"; a missing or
                // differently typed value makes the cast throw, and the catch below sends the
                // fallback message instead.
                val details = DeviceInfo.buildDiagnostics(true)
                val times = details.get("times") as HashMap<*, *>

                // The metadata attachment lists the same ten fields in the same order in all three
                // report methods, so a change to the diagnostics keys must be made in each.
                val slackRequest = SlackRequest.SlackRequestBuilder(webhookPath).setText(errorText)
                        .addAttachment(SlackAttachment.SlackAttachmentBuilder()
                                .setColor("#3090C7").setText("Metadata")
                                .addField("App Version", details["appVersion"].toString())
                                .addField("OS Version", details["osVersion"].toString())
                                .addField("Device Name", details["deviceName"].toString())
                                .addField("Time Zone", times["timeZone"].toString())
                                .addField("Last Seen", times["lastSeen"].toString())
                                .addField("Registration Time", times["registerTime"].toString())
                                .addField("Country", details["country"].toString())
                                .addField("Locale", details["locale"].toString())
                                .build())
                        .addAttachment(SlackAttachment.SlackAttachmentBuilder()
                                .setColor("#f25959")
                                .setText(attachmentText)
                                .addField("reason", reason)
                                .addField("userId", userId).build())
                        .build()
                sendMessage(slackRequest)
            } catch (e: Exception) {
                e.printStackTrace()
                // The fallback carries only the exception's string form, without metadata, reason
                // or user id.
                sendMessage(SlackRequest.SlackRequestBuilder(webhookPath)
                        .setText("Slack Exception $e").build())
            }
        }
    }

    fun reportException( reason:String, exception:Exception ) {
        if (enabled) {
            try {
                val details = DeviceInfo.buildDiagnostics(true)
                val times = details["times"] as HashMap<*, *>

                // The header text is fixed; the red attachment shows the exception's message
                // instead of caller-supplied text.
                val slackRequest = SlackRequest.SlackRequestBuilder(webhookPath).setText("EXCEPTION!")
                        .addAttachment(SlackAttachment.SlackAttachmentBuilder()
                                .setColor("#3090C7").setText("Metadata")
                                .addField("App Version", details["appVersion"].toString())
                                .addField("OS Version", details["osVersion"].toString())
                                .addField("Device Name", details["deviceName"].toString())
                                .addField("Time Zone", times["timeZone"].toString())
                                .addField("Last Seen", times["lastSeen"].toString())
                                .addField("Registration Time", times["registerTime"].toString())
                                .addField("Country", details["country"].toString())
                                .addField("Locale", details["locale"].toString())
                                .build())
                        .addAttachment(SlackAttachment.SlackAttachmentBuilder()
                                .setColor("#C71C1C").setText(exception.message).addField("reason", reason)
                                .addField("userId", userId).build()).build()
                sendMessage(slackRequest)
            } catch (e: Exception) {
                e.printStackTrace()
                sendMessage(SlackRequest.SlackRequestBuilder(webhookPath).setText("Slack Exception $e").build())
            }
        }
    }

    fun reportWarning(text:String,attachmentText:String,reason:String) {
        if (enabled) {
            try {
                val details = DeviceInfo.buildDiagnostics(true)
                val times = details.get("times") as HashMap<*, *>

                // Identical in shape to reportError except for the amber attachment colour.
                val slackRequest = SlackRequest.SlackRequestBuilder( webhookPath).setText(text)
                        .addAttachment(SlackAttachment.SlackAttachmentBuilder().setColor("#3090C7").setText("Metadata")
                                .addField("App Version", details["appVersion"].toString())
                                .addField("OS Version", details["osVersion"].toString())
                                .addField("Device Name", details["deviceName"].toString())
                                .addField("Time Zone", times["timeZone"].toString())
                                .addField("Last Seen", times["lastSeen"].toString())
                                .addField("Registration Time", times["registerTime"].toString())
                                .addField("Country", details["country"].toString())
                                .addField("Locale", details["locale"].toString()).build())
                        .addAttachment(SlackAttachment.SlackAttachmentBuilder().setColor("#f8b645")
                                .setText(attachmentText).addField("reason", reason).addField("userId", userId).build()).build()
                sendMessage(slackRequest)
            } catch (e: Exception) {
                e.printStackTrace()
                sendMessage(SlackRequest.SlackRequestBuilder(webhookPath).setText("Slack Exception $e").build())
            }
        }
    }

    /**
     * Passed to every send; it declares no members of its own here.
     */
    class SlackLogCallback : SlackClient.SlackCallback

}
