/*
 * Loads the bold asset font lazily and keeps it for later calls.
 */
package app.baes

import android.graphics.Typeface
import com.sylavik.BaeApplication

/**
 * The asset fonts that views set in code; each is read from the assets once.
 */
object FontProvider {
    private var boldTypeface: Typeface? = null

    fun getBoldTypeface(): Typeface {
        // Only the first call reads the asset; later calls return the stored typeface.
        return boldTypeface ?: Typeface.createFromAsset(BaeApplication.appContext().assets, "fonts/Nunito-Bold.ttf")
            .also { boldTypeface = it }
    }
}
