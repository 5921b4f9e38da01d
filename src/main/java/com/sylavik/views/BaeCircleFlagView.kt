/*
 * Shows a bundled avatar and country flag for a bae id, and colours the avatar border by online
 * status. The border width is never set here, so it comes from the layout or an earlier caller.
 */
package com.sylavik.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import app.binding.BaeCircleFlagBinding
import com.sylavik.R
import com.sylavik.entities.BaeDetails
import base.BaseCustomView
import status.BaeOnlineStatus

class BaeCircleFlagView : BaseCustomView {
    private var binding = BaeCircleFlagBinding.inflate(LayoutInflater.from(context), this, true)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun bindDetails(details: BaeDetails?) {
        with(binding) {

            // Only ids 1 to 5 are mapped. A null or other id leaves both images as they were,
            // which matters when the view is reused for another bae.
            when (details?.id) {
                1 -> {
                    flag.setImageResource(R.drawable.usa_circle)
                    baeAvatar.setImageResource(R.drawable.kaylee)
                }
                3 -> {
                    flag.setImageResource(R.drawable.belgium_circle)
                    baeAvatar.setImageResource(R.drawable.noelle)
                }
                2 -> {
                    flag.setImageResource(R.drawable.romania_circle)
                    baeAvatar.setImageResource(R.drawable.vasilena)
                }
                4 -> {
                    flag.setImageResource(R.drawable.usa_circle)
                    baeAvatar.setImageResource(R.drawable.dean)
                }
                5 -> {
                    flag.setImageResource(R.drawable.england_circle)
                    baeAvatar.setImageResource(R.drawable.noah)

                }
            }

            // The status is compared against the BaeOnlineStatus values. A null or unknown status
            // gives a transparent border rather than keeping the previous colour.
            when (details?.onlineStatus) {
                BaeOnlineStatus.ONLINE.value -> {
                    baeAvatar.setBorderColor(context.resources.getColor(R.color.green6))

                }
                BaeOnlineStatus.AWAY.value -> {
                    baeAvatar.setBorderColor(context.resources.getColor(R.color.orange1))

                }
                BaeOnlineStatus.OFFLINE.value -> {
                    baeAvatar.setBorderColor(context.resources.getColor(R.color.red7))

                }
                else -> {
                    baeAvatar.setBorderColor(Color.TRANSPARENT)
                }
            }

        }
    }

}
