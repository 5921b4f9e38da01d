package base

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Parent of the compound views: each inflates its binding into this frame (attachToParent true).
 */
open class BaseCustomView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr)
