/*
 * Builds two test overlays in code from BaeApplication.currentActivity. One is a white panel
 * listing every scheduled notification, with an OK button that removes it. The other holds a
 * number picker, a numeric text field, a SELECT button and the app version label. Each panel is a
 * vertical LinearLayout given RelativeLayout parameters centered in the parent, so the centering
 * holds only in a RelativeLayout container. Results leave through the completion callbacks, and
 * the notification times object is only read.
 */
package app.chapter.flow

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.RelativeLayout
import android.widget.TextView
import app.baes.DateFormatter
import com.sylavik.BaeApplication
import com.sylavik.R
import com.sylavik.entities.NotificationsTimes

class NotificationTestPanel(private val notificationsTimes: NotificationsTimes) {

    private fun onPickerChanged(picker: NumberPicker, oldVal: Int, newVal: Int) {
    }

    /**
     * An empty field sends 1 as the second value. Text that does not fit an Int is ignored.
     */
    private fun selectValueOnClick(et: EditText, completion: (Int, Int) -> Unit, np: NumberPicker, v: View) {
        // Example: with the picker on 3 and the field holding "7", this gives completion(3, 7);
        // with the field empty it gives completion(3, 1).
        val startNumberString = et.text.toString()
        if(startNumberString.length > 0) {
            val second = startNumberString.toIntOrNull() ?: return
            completion(np.value, second)
        } else {
            completion(np.value, 1)
        }
    }

    private fun removeListOnClick(viewGroup: ViewGroup, ll: LinearLayout, v: View) {
        viewGroup.removeView(ll)
    }

    /**
     * Upper bound for the picker by month: 1 gives 26, 2 gives 21, 3 gives 24, 4 and 5 give 19,
     * and any other month, such as 0 or 6, gives 0.
     */
    fun maxValueForMonth(month: Int): Int {
        if(month == 1) {
            return 26
        } else if(month == 2) {
            return 21
        } else if (month == 3) {
            return 24
        } else if(month == 4 || month == 5) {
            return 19
        } else {
            return 0
        }
    }

    fun addNotificationList(context: Context, viewGroup: ViewGroup, completion: () -> Unit) {
        val context = BaeApplication.currentActivity

        val ll = LinearLayout(context)
        val lp: RelativeLayout.LayoutParams =  RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
        ll.setLayoutParams(lp)
        ll.orientation = LinearLayout.VERTICAL
        ll.setBackgroundColor(Color.WHITE)

        // Each entry of scheduledNotifications becomes one centered line "baeId-type, time with
        // seconds, text", in the map's key order. A null map leaves only the OK button, and a
        // missing targetTime is formatted as 0.
        val values = notificationsTimes.scheduledNotifications
        val keySet = notificationsTimes.scheduledNotifications?.keys
        if (keySet != null) {
            for (key in keySet) {
                val n = values?.get(key)

                val tv = TextView(context)
                val textlp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                textlp.gravity = Gravity.CENTER_HORIZONTAL
                tv.setLayoutParams(textlp)
                tv.setGravity(Gravity.CENTER)
                tv.setText("${n?.baeId}-${n?.type}, ${DateFormatter.formatWithSeconds(n?.targetTime ?: 0L)}, ${n?.text}")
                ll.addView(tv)
            }
        }

        // Create a button
        val btn = Button(context)
        // Button size comes from dimension resources, converted to pixels by
        // getDimensionPixelSize.
        val btnWidth = context.getResources().getDimensionPixelSize(R.dimen.test_number_btn_width)
        val btnHeight = context.getResources().getDimensionPixelSize(R.dimen.test_number_btn_height)
        val layoutParams = LinearLayout.LayoutParams(btnWidth, btnHeight)
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL
        btn.setLayoutParams(layoutParams)
        btn.setText("OK")
        // OK removes the whole panel from viewGroup and then calls completion.
        btn.setOnClickListener {
                v: View ->  removeListOnClick(viewGroup, ll, v)
                completion()
        }
        ll.addView(btn)

        // Nothing removes the panel except OK, so each call stacks another panel on viewGroup.
        viewGroup.addView(ll)
    }

    fun addNumberPicker(month: Int, rlContent: RelativeLayout, completion: (Int, Int) -> Unit) {
        val context = BaeApplication.currentActivity

        val ll = LinearLayout(context)
        val lp: RelativeLayout.LayoutParams =  RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
        ll.setLayoutParams(lp)
        ll.orientation = LinearLayout.VERTICAL
        ll.setBackgroundColor(Color.WHITE)

        val numberPicker = NumberPicker(context)
        val npHeigth = context.getResources().getDimensionPixelSize(R.dimen.test_number_picker_height)
        val numPicLP = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, npHeigth)
        numberPicker.setLayoutParams(numPicLP)
        // Values run from 1 to the month's bound and wrap around. The change listener does
        // nothing, so the chosen value is read only when SELECT is pressed.
        numberPicker.setMinValue(1)
        numberPicker.setMaxValue(maxValueForMonth(month))
        numberPicker.setWrapSelectorWheel(true)
        numberPicker.setOnValueChangedListener { picker: NumberPicker, oldValue: Int, newValue: Int -> onPickerChanged(picker, oldValue, newValue) }
        ll.addView(numberPicker)

        val secondDigits = EditText(context)
        // The field is 150 by 80 raw pixels, not scaled by density, and TYPE_CLASS_NUMBER asks for
        // a numeric keyboard.
        val secondDigitsLayout = LinearLayout.LayoutParams(150, 80)
        secondDigitsLayout.gravity = Gravity.CENTER
        secondDigits.setLayoutParams(secondDigitsLayout)
        secondDigits.setInputType(InputType.TYPE_CLASS_NUMBER)
        ll.addView(secondDigits)

        // Create a button
        val btn = Button(context)
        val btnWidth = context.getResources().getDimensionPixelSize(R.dimen.test_number_btn_width)
        val btnHeight = context.getResources().getDimensionPixelSize(R.dimen.test_number_btn_height)
        val layoutParams = LinearLayout.LayoutParams(btnWidth, btnHeight)
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL
        btn.setLayoutParams(layoutParams)
        btn.setText("SELECT")
        // SELECT reports through completion but leaves the panel on screen; this method never
        // removes it.
        btn.setOnClickListener {
                v: View ->  selectValueOnClick(secondDigits, completion, numberPicker, v)
        }
        ll.addView(btn)

        val version = TextView(context)
        val versionLayout = LinearLayout.LayoutParams(150, 50)
        versionLayout.gravity = Gravity.LEFT
        version.setLayoutParams(versionLayout)
        // If the package lookup fails, the stack trace is printed and the label is still added,
        // empty.
        try {
            val versionName = context.packageManager
                .getPackageInfo(context.packageName, 0).versionName
            version.setText("v$versionName")
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        ll.addView(version)

        rlContent.addView(ll)
    }
}
