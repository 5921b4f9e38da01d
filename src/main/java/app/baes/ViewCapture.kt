/*
 * Turns a view into an image and stores it in the device media store, returning a Uri for it.
 * captureView draws the view into an ARGB_8888 bitmap of the same size. saveBitmapToUri inserts
 * that bitmap into MediaStore under the title "Title" and parses the returned path into a Uri.
 */
package app.baes

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import java.io.ByteArrayOutputStream

class ViewCapture {

    companion object {

        fun captureView(view:View) :Bitmap {
            // A view with zero width or height cannot be captured, because createBitmap rejects
            // zero dimensions.
            val bmp = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bmp)
            view.draw(canvas)
            return bmp
        }

        fun saveBitmapToUri(inContext:Context, inImage:Bitmap):Uri {
            val bytes = ByteArrayOutputStream()
            inImage.compress(Bitmap.CompressFormat.JPEG, 70, bytes)
            val path = MediaStore.Images.Media.insertImage(inContext.contentResolver, inImage, "Title", null)
            return Uri.parse(path)
        }
    }
}
