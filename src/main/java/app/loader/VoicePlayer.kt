/*
 * Plays local voice files through one shared MediaPlayer and keeps a stored map of voice URIs. The
 * constructor parses the given JSON array into voicesById and restores the URI map from
 * preferences. playLocalVoice reads the file's duration on the IO dispatcher, then switches to the
 * main thread to prepare and start playback. The duration goes to the caller once playback starts,
 * and setUri writes each change back to preferences at once.
 */
package app.loader

import android.content.res.AssetFileDescriptor
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import app.baes.UserPreferences
import app.json.JsonCodec
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sylavik.entities.BaeDetails
import com.sylavik.entities.VoiceWithPosition
import com.sylavik.entities.voices.BaeVoice
import java.io.FileInputStream
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray

class VoicePlayer(voices: JSONArray?) : CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO

    private lateinit var mediaPlayer: MediaPlayer
    private var isPlaying: Boolean = false
    private var descriptor: AssetFileDescriptor? = null


    /**
     * Filled once in init; a later voice with the same id replaces the earlier one.
     */
    val voicesById: HashMap<Long, BaeVoice> = hashMapOf()

    // Saved voice URIs, keyed by the bae's name followed by the id
    private var uris: HashMap<String, String> = hashMapOf()
    var currentVoice: VoiceWithPosition? = null

    init {
        try {
            mediaPlayer = MediaPlayer()

            voices?.let { array ->
                for (i in 0 until array.length()) {
                    val voiceJson = array.get(i).toString()
                    val voice = JsonCodec.shared().fromJson(voiceJson, BaeVoice::class.java)
                    voicesById[voice.id] = voice
                }
            }

            // An empty stored string leaves the map empty; otherwise the JSON written by saveUris
            // is read back into it.
            val savedUris = UserPreferences.getString("VoicesURIs")
            if (!savedUris.isEmpty()) {
                val typeToken = object : TypeToken<HashMap<String, String>>() {}.type
                uris = Gson().fromJson(savedUris, typeToken)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun playLocalVoice(path: String?, lengthReady: (duration: Long) -> Unit) {
        path?.let {
            try {
                // launch uses coroutineContext, so the metadata read runs on Dispatchers.IO, off
                // the main thread.
                launch {
                    val retriever = MediaMetadataRetriever()
                    try {
                        FileInputStream(path).use { retriever.setDataSource(it.fd) }
                        // The duration is the metadata string in milliseconds, e.g. "5230"; a null
                        // result becomes "0", so the later toLong call still gets a number.
                        val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) ?: "0"
                        retriever.release()
                        withContext(Dispatchers.Main) {
                            prepareAndPlay(path, duration, lengthReady)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Stop and reset return the player to its idle state, so a new data source can be set even
     * while a previous voice is playing.
     */
    private fun prepareAndPlay(path: String, duration: String, lengthReady: (duration: Long) -> Unit) {
        mediaPlayer.run {
            stop()
            reset()
            setDataSource(path)
            prepareAsync()
            setOnPreparedListener { onPrepared(lengthReady, duration, it) }
        }
    }

    /**
     * Runs once the player is prepared; the duration string is converted here, so "5230" reaches
     * lengthReady as 5230.
     */
    private fun onPrepared(lengthReady: (duration: Long) -> Unit, duration: String, mp: MediaPlayer) {
        mediaPlayer.start()
        isPlaying = true
        mediaPlayer.setOnCompletionListener { onCompletion(it) }
        lengthReady(duration.toLong())
    }

    private fun onCompletion(mp: MediaPlayer) {
        isPlaying = false
    }

    /**
     * With name "Ava" and noteId 12 the key is "Ava12".
     */
    fun hasUri(baeDetails: BaeDetails, noteId: Long): Boolean = uris.containsKey(baeDetails.name + noteId)
    fun getUri(baeDetails: BaeDetails, noteId: Long): String? = uris[baeDetails.name + noteId]

    fun setUri(baeDetails: BaeDetails, noteId: Long, uri: String) {
        uris[baeDetails.name + noteId] = uri
        saveUris()
    }

    fun stop() {
        mediaPlayer.stop()
        mediaPlayer.reset()
        try {
            descriptor?.run {
                close()
            }
            descriptor = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Rewrites the whole map under "VoicesURIs", the key init reads from.
     */
    private fun saveUris() {
        val json = JsonCodec.shared().toJson(uris)
        UserPreferences.putString("VoicesURIs", json)
    }
}
