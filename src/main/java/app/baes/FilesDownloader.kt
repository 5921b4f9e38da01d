/*
 * Downloads the content at a URL into the app's external files directory under a random UUID name,
 * then hands the saved path to a callback on the main thread. The object is its own coroutine
 * scope, and its context is only Dispatchers.IO, so each launch runs with no parent job and
 * nothing cancels it. Any failure is printed and the callback is skipped.
 */
package app.baes

import com.sylavik.BaeApplication
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import java.util.UUID
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object FilesDownloader : CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO

    /**
     * completion fires at most once, and only after the whole body has been copied to disk. A null
     * external files directory also skips it.
     */
    fun downloadVoice(url: String, completion: (filePath: String) -> Unit) {
        try {
            val fileName = UUID.randomUUID().toString()
            // A failed download (bad address, no connection) is logged and never calls completion.
            launch(CoroutineExceptionHandler { _, e -> e.printStackTrace() }) {
                val u = URL(url)
                val c = u.openStream()
                c.use { input ->
                    BaeApplication.instance().getExternalFilesDir(null)?.absolutePath?.let { dir ->
                        val file =  File(dir, fileName)
                        file.parentFile.mkdirs()
                        try {
                            FileOutputStream(file).use { outputStream ->
                                input.copyTo(outputStream)
                                try {
                                    // If completion throws, the catch below prints it, and use
                                    // still closes the output stream.
                                    withContext(Dispatchers.Main) { completion(file.absolutePath) }
                                } catch (e: java.lang.Exception) {
                                    e.printStackTrace()
                                }
                            }
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}
