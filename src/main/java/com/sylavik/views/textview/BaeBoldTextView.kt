package com.sylavik.views.textview

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView

/**
 * TextView that always uses the Nunito Bold asset font. Its only constructor takes attrs, so it is
 * created from XML.
 */
class BaeBoldTextView(context: Context, attrs: AttributeSet) : TextView(context, attrs) {
    init {
        applyTypeface(attrs)
    }

    // on below line creating
    // a method for typeface
    private fun applyTypeface(attrs: AttributeSet?) {
        // attrs is never null through the constructor, so the font is always applied.
        if (attrs != null) {
            // on below line we are creating
            // a typeface variable.
            val typeface: Typeface = Typeface.createFromAsset(context.assets, "fonts/Nunito-Bold.ttf")
            setTypeface(typeface)
        }
    }
}
