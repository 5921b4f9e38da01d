package com.sylavik.views.edittext

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.EditText

/**
 * EditText that always uses the Nunito Regular asset font; only the XML constructor with attrs
 * exists.
 */
class BaeRegularEditText(context: Context, attrs: AttributeSet) : EditText(context, attrs) {
    init {
        applyTypeface(attrs)
    }

    // on below line creating
    // a method for typeface
    private fun applyTypeface(attrs: AttributeSet?) {
        // The constructor passes a non-null attrs, so this check always passes.
        if (attrs != null) {
            // on below line we are creating
            // a typeface variable.
            val typeface: Typeface = Typeface.createFromAsset(context.assets, "fonts/Nunito-Regular.ttf")
            setTypeface(typeface)
        }
    }
}
