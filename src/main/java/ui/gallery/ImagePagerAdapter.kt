/*
 * Pages through a list of image entries, creating one PagerImageView per page. Entries starting
 * with http are loaded by Glide, and all others are parsed as an integer drawable id. The view
 * itself is the page key: instantiateItem adds and returns it, isViewFromObject compares by
 * identity, and destroyItem removes it.
 */
package ui.gallery

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.sylavik.BaeApplication
import widget.PagerImageView

class ImagePagerAdapter(private val images: List<String>) : PagerAdapter() {

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    override fun getCount(): Int {
        return images.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): View {
        val imageView = PagerImageView(container.context)
        // Entries are either remote URLs or drawable resource ids.
        if (images[position].startsWith("http") || images[position].startsWith("https"))
            // Loads through the app's current activity, not the container's context. Any entry
            // that does not start with http takes the else branch, where Integer.valueOf throws
            // NumberFormatException for a non-number such as "abc".
            Glide.with(BaeApplication.currentActivity)
                .load(images[position])
                .into(imageView)
        else
            imageView.setImageDrawable(
                BaeApplication.currentActivity.resources.getDrawable(
                    Integer.valueOf(
                        images[position]
                    )
                )
            )

        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        // Fills the container in both dimensions.
        container.addView(imageView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)

        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getPageWidth(position: Int): Float {
        // 1f makes each page exactly one pager width.
        return 1f
    }
}
