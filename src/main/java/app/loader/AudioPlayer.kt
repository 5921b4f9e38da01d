/*
 * Plays one bundled asset audio file at a time through a single shared MediaPlayer and keeps a
 * flag saying whether playback is running. playFile opens the asset, resets the player, starts it,
 * then reads the file's length with a metadata retriever. The caller's callback runs when playback
 * completes, and stop can end playback at any time.
 */
package app.loader

import android.content.res.AssetFileDescriptor
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import com.sylavik.BaeApplication

object AudioPlayer {
    private var playing = false
    /**
     * One player is reused for every file, so each new play stops and resets it before setting the
     * new source.
     */
    private var mediaPlayer = MediaPlayer()

    private fun onCompletion(completed: () -> Unit, mp: MediaPlayer) {
        isPlaying = false
        completed()
    }

	var isPlaying: Boolean
        get() = playing
        set(playing) {
            this.playing = playing
        }

    val instance get() = this

    fun play(filePath: String?, completed: () -> Unit) = playFile(filePath, completed)

    // Returns the duration of that file in millisecond, or -1 when nothing plays
    fun playFile(filePath: String?, completed: () -> Unit): Long {
        // Stays -1 for a null path or a failed open, becomes 0 once playback has started, and
        // holds the metadata length only when that can be read.
        var duration = -1L
        var fd: AssetFileDescriptor? = null
        try {
            if (filePath == null)
                return duration
            fd = BaeApplication.getInstance().assets.openFd(filePath)
            mediaPlayer.stop()
            mediaPlayer.reset()
            if (fd == null)
                return duration
            mediaPlayer.setDataSource(fd.fileDescriptor, fd.startOffset, fd.length)
            mediaPlayer.prepare()
            mediaPlayer.start()
            isPlaying = true
            duration = 0L
            mediaPlayer.setOnCompletionListener { mp -> onCompletion(completed, mp) }
            val retriever = MediaMetadataRetriever()
            retriever.setDataSource(fd.fileDescriptor, fd.startOffset, fd.length)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.let {
                duration = it.toLong()
            }
            retriever.release()

            // Here we have the length of the file
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                fd?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return duration

    }

    /**
     * Stops the playing voice
     */
    fun stop() {
        mediaPlayer.stop()
        mediaPlayer.reset()
        isPlaying = false
    }

}
