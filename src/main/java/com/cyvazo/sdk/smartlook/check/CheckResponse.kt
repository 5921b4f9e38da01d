/*
 * Models the server's check reply and converts it to and from org.json objects.
 * CheckResponse.fromJson reads the top-level object, passes each nested object to the matching
 * nested type's fromJson, and then sets ok on the built instance. toJson walks the same tree back
 * out. Each nested type also exposes a CONSISTENCY_LIST of ConsistencyRule entries that name its
 * keys, and the two allowed flags are derived from the nested ok values.
 */
package com.cyvazo.sdk.smartlook.check

import com.cyvazo.sdk.smartlook.json.ConsistencyRule
import com.cyvazo.sdk.smartlook.json.JsonDeserializer
import com.cyvazo.sdk.smartlook.json.JsonSerializable
import org.json.JSONObject

/**
 * copy() builds a new instance from the five constructor properties only, so ok, which is
 * inherited from BaseResponse, is not carried over and must be set again.
 */
internal data class CheckResponse(
        val vid: String?,
        val recording: RecordingSettings?,
        val analytics: AnalyticsSettings?,
        val options: SDKOptions,
        val consent: Consent
) : BaseResponse(),
        JsonSerializable {
    /**
     * Both flags count a missing settings block as not allowed: a null analytics or recording
     * gives false, the same as ok = false.
     */
    val isAnalyticsAllowed: Boolean
        get() = analytics?.ok == true
    val isRecordingAllowed: Boolean
        get() = recording?.ok == true

    /**
     * @property ok tells whether recording is allowed or not
     * @property writerHost host to send data about the recording
     */
    data class RecordingSettings(
            val ok: Boolean,
            val writerHost: String,
            val sensitive: Boolean?
    ) : JsonSerializable {

        override fun toJson(): JSONObject {
            return JSONObject().apply {
                put("ok", ok)
                put("writerHost", writerHost)
                // A null sensitive is written as false, so a toJson/fromJson round trip never
                // brings back null.
                put("sensitive", sensitive ?: false)
            }
        }

        companion object : JsonDeserializer<RecordingSettings> {
            /**
             * The entries flagged true here are exactly the keys fromJson reads with optBoolean.
             * The entries flagged false are read with getters that throw JSONException when the
             * key is missing.
             */
            val CONSISTENCY_LIST: List<ConsistencyRule> = listOf(
                ConsistencyRule("ok", false),
                ConsistencyRule("writerHost", false),
                ConsistencyRule("sensitive", true)
            )

            /**
             * A missing sensitive key yields false rather than null, so parsed settings never hold
             * a null sensitive.
             */
            override fun fromJson(json: JSONObject): RecordingSettings {
                return RecordingSettings(
                        ok = json.getBoolean("ok"),
                        writerHost = json.getString("writerHost"),
                        sensitive = json.optBoolean("sensitive")
                )
            }
        }
    }

    data class AnalyticsSettings(
            val ok: Boolean,
            val writerHost: String
    ) : JsonSerializable {

        override fun toJson(): JSONObject {
            return JSONObject().apply {
                put("ok", ok)
                put("writerHost", writerHost)
            }
        }

        companion object : JsonDeserializer<AnalyticsSettings> {
            val CONSISTENCY_LIST: List<ConsistencyRule> = listOf(
                ConsistencyRule("ok", false),
                ConsistencyRule("writerHost", false)
            )

            /**
             * Throws JSONException if either key is missing, and that aborts the whole
             * CheckResponse parse.
             */
            override fun fromJson(json: JSONObject): AnalyticsSettings {
                return AnalyticsSettings(
                        ok = json.getBoolean("ok"),
                        writerHost = json.getString("writerHost")
                )
            }
        }
    }

    data class SDKOptions(
            val storeGroup: String,
            /**
             * Framerate for recording
             */
            val mobileFramerate: Int,
            /**
             * Bitrate for recording
             */
            val mobileBitrate: Int,
            /**
             * Target height for the resulting video.
             */
            val mobileTargetHeight: Int,
            val maxRecordDuration: Int,
            /**
             * Establishes whether the data of the app should be recorded on mobile data or not.
             */
            val mobileData: Boolean
    ) : JsonSerializable {

        override fun toJson(): JSONObject {
            return JSONObject().apply {
                put("storeGroup", storeGroup)
                put("mobileFramerate", mobileFramerate)
                put("mobileBitrate", mobileBitrate)
                put("mobileTargetHeight", mobileTargetHeight)
                put("maxRecordDuration", maxRecordDuration)
                put("mobileData", mobileData)
            }
        }

        companion object : JsonDeserializer<SDKOptions> {
            val CONSISTENCY_LIST: List<ConsistencyRule> = listOf(
                ConsistencyRule("storeGroup", false),
                ConsistencyRule("mobileFramerate", false),
                ConsistencyRule("mobileBitrate", false),
                ConsistencyRule("mobileTargetHeight", false),
                ConsistencyRule("maxRecordDuration", false),
                ConsistencyRule("mobileData", false)
            )

            /**
             * Every key is required: getString, getInt and getBoolean throw JSONException when one
             * is missing, and that exception propagates out of CheckResponse.fromJson.
             */
            override fun fromJson(json: JSONObject): SDKOptions {
                return SDKOptions(
                        storeGroup = json.getString("storeGroup"),
                        mobileFramerate = json.getInt("mobileFramerate"),
                        mobileBitrate = json.getInt("mobileBitrate"),
                        mobileTargetHeight = json.getInt("mobileTargetHeight"),
                        maxRecordDuration = json.getInt("maxRecordDuration"),
                        mobileData = json.getBoolean("mobileData")
                )
            }
        }
    }

    /**
     * Every flag defaults to false, both in the constructor and when a key is absent from the
     * parsed JSON, so an empty object yields all three false.
     */
    data class Consent(
            val ip: Boolean = false,
            val api: Boolean = false,
            val forms: Boolean = false,
    ) : JsonSerializable {

        override fun toJson(): JSONObject {
            return JSONObject().apply {
                put("ip", ip)
                put("api", api)
                put("forms", forms)
            }
        }

        companion object : JsonDeserializer<Consent> {
            val CONSISTENCY_LIST: List<ConsistencyRule> = listOf(
                ConsistencyRule("ip", true),
                ConsistencyRule("api", true),
                ConsistencyRule("forms", true)
            )

            override fun fromJson(json: JSONObject): Consent {
                return Consent(
                    ip = json.optBoolean("ip", false),
                    api = json.optBoolean("api", false),
                    forms = json.optBoolean("forms", false)
                )
            }
        }
    }

    /**
     * Putting a null value removes the key in org.json, so a response with no vid, recording or
     * analytics is written without those keys, and fromJson reads them back as null.
     */
    override fun toJson(): JSONObject {
        return JSONObject().apply {
            put("ok", ok)
            put("vid", vid)
            put("recording", recording?.toJson())
            put("analytics", analytics?.toJson())
            put("options", options.toJson())
            put("consent", consent.toJson())
        }
    }

    companion object : JsonDeserializer<CheckResponse> {
        /**
         * options and consent are read with getJSONObject, so a reply missing either one throws
         * JSONException. A missing recording, analytics or vid just gives null.
         */
        override fun fromJson(json: JSONObject): CheckResponse {
            return CheckResponse(
                    vid = json.optString("vid", null),
                    recording = json.optJSONObject("recording")
                            ?.let { RecordingSettings.fromJson(it) },
                    analytics = json.optJSONObject("analytics")
                            ?.let { AnalyticsSettings.fromJson(it) },
                    options = json.getJSONObject("options")
                            .let { SDKOptions.fromJson(it) },
                    consent = json.getJSONObject("consent")
                        .let { Consent.fromJson(it) }
            ).apply {
                // "ok" lives in the base response, so it is set after construction
                ok = json.optBoolean("ok", false)
            }
        }
    }
}
