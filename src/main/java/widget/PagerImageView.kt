package widget

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView

/**
 * One page of the picture pager: the image view that ImagePagerAdapter fills and adds to the pager.
 */
class PagerImageView(context: Context) : AppCompatImageView(context)
