package com.sylavik.views.textview

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView

class BaeRegularTextView : TextView {
    // on below line creating
    // a constructor for our class.
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

        applyTypeface(attrs)
    }

    /**
     * Instances built in code pass null, so they keep the default typeface, not Nunito Regular.
     */
    constructor(context: Context) : super(context) {
        applyTypeface(null)
    }

    // on below line creating
    // a method for typeface
    private fun applyTypeface(attrs: AttributeSet?) {
        // Only the XML constructor reaches the font, because it is the only one passing attrs.
        if (attrs != null) {
            // on below line we are creating
            // a typeface variable.
            val typeface: Typeface = Typeface.createFromAsset(context.assets, "fonts/Nunito-Regular.ttf")
            setTypeface(typeface)
        }
    }
}
