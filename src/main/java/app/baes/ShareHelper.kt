/*
 * Builds ACTION_SEND chooser intents that invite a recipient. Both methods format the subject and
 * body from string resources with the recipient name and append the url after a space. shareImage
 * also attaches a snapshot of the given view, saved through ViewCapture. Results return through
 * startActivityForResult with request code 1002 for images and 1003 for text.
 */
package app.baes

import android.app.Activity
import android.content.Intent
import android.view.View
import com.sylavik.R

object ShareHelper {

    fun shareImage(activity: Activity, view: View, recipientName: String?, url:String) {
        val share = Intent(Intent.ACTION_SEND)
        share.type = "image/*"
        val title = activity.getString(R.string.invitation_title)
        share.putExtra(Intent.EXTRA_SUBJECT, String.format(title, recipientName))
        val shareInto = activity.getString(R.string.share_intro)
        share.putExtra(Intent.EXTRA_TEXT, String.format(shareInto, recipientName)
                + " " + url)

        val utility = ViewCapture
        // The view must already be laid out, because captureView sizes the bitmap from the view's
        // current width and height.
        val shareImage = utility.captureView(view)
        share.putExtra(Intent.EXTRA_STREAM,
                utility.saveBitmapToUri(activity, shareImage))
        activity.startActivityForResult(Intent.createChooser(share, ""),
                1002)
    }

    fun shareText(activity: Activity, url:String, recipientName:String?) {
        // Only the text variant catches exceptions; failures in shareImage propagate to the
        // caller.
        try {
            val share = Intent(Intent.ACTION_SEND)
            share.type = "text/plain"
            val title = activity.getString(R.string.invitation_title)
            share.putExtra(Intent.EXTRA_SUBJECT, String.format(title, recipientName))
            val shareInto = activity.getString(R.string.share_intro)
            share.putExtra(Intent.EXTRA_TEXT, String.format(shareInto, recipientName)
                    + " " + url)
            activity.startActivityForResult(Intent.createChooser(share, ""),
                    1003)
        } catch (error: Exception) { error.printStackTrace() }
    }
}
