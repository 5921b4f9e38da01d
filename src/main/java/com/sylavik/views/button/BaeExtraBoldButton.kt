package com.sylavik.views.button

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.Button
import com.sylavik.R

/**
 * Button with the Nunito ExtraBold asset font and extra bottom padding.
 */
class BaeExtraBoldButton(context: Context, attrs: AttributeSet) : Button(context, attrs) {
    init {
        applyTypeface(attrs)
    }

    // on below line creating
    // a method for typeface
    private fun applyTypeface(attrs: AttributeSet?) {
        if (attrs != null) {
            // on below line we are creating
            // a typeface variable.
            val typeface: Typeface = Typeface.createFromAsset(context.assets, "fonts/Nunito-ExtraBold.ttf")
            setTypeface(typeface)
            // Only the bottom gets padding; the other three sides become zero, replacing any
            // padding from XML or style.
            val dpAsPixels = context.resources.getDimensionPixelSize(R.dimen.button_padding)
            setPadding(0,0,0,dpAsPixels)
        }
    }
}
