package com.sylavik.views.button

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.Button

/**
 * Button that always uses the Nunito Regular asset font. Its only constructor takes attrs, so it
 * is created from XML.
 */
class BaeRegularButton(context: Context, attrs: AttributeSet) : Button(context, attrs) {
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
            val typeface: Typeface = Typeface.createFromAsset(context.assets, "fonts/Nunito-Regular.ttf")
            setTypeface(typeface)
        }
    }
}
