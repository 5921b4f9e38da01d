/*
 * Fills an avatar circle in one of four ways: from a profile's image URL with a border coloured by
 * online status, from a bundled drawable chosen by id, from a bare URL, or from a profile with a
 * caller-chosen colour resource. Every method sets both the border width and the colour, so a
 * reused view does not keep the previous border. Images load through Glide with the application
 * context, so each load follows the application's lifecycle rather than the lifecycle of the
 * screen hosting this view.
 */
package com.sylavik.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import app.binding.BaeCircleBinding
import com.bumptech.glide.Glide
import com.sylavik.BaeApplication
import com.sylavik.R
import com.sylavik.entities.BaeDetails
import base.BaseCustomView
import status.BaeOnlineStatus

class BaeCircleView : BaseCustomView {
    private var binding = BaeCircleBinding.inflate(LayoutInflater.from(context), this, true)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun bindProfile(bae: BaeDetails) {
        with(binding) {
            Glide.with(BaeApplication.appContext).load(bae.profileImage?.url).into(baeAvatar)

            // Each known status uses the bae_view_border1 width with its own colour. Any other
            // status, including null, gives width 0 and a transparent colour, so no ring is drawn.
            when (bae.onlineStatus) {
                BaeOnlineStatus.ONLINE.value -> {
                    baeAvatar.setBorderWidth(BaeApplication.appContext.resources.getDimensionPixelSize(R.dimen.bae_view_border1))
                    baeAvatar.setBorderColor(BaeApplication.appContext.resources.getColor(R.color.green_online))

                }
                BaeOnlineStatus.AWAY.value -> {
                    baeAvatar.setBorderWidth(BaeApplication.appContext.resources.getDimensionPixelSize(R.dimen.bae_view_border1))
                    baeAvatar.setBorderColor(BaeApplication.appContext.resources.getColor(R.color.orange1))

                }
                BaeOnlineStatus.OFFLINE.value -> {
                    baeAvatar.setBorderWidth(BaeApplication.appContext.resources.getDimensionPixelSize(R.dimen.bae_view_border1))
                    baeAvatar.setBorderColor(BaeApplication.appContext.resources.getColor(R.color.red7))

                }
                else -> {
                    baeAvatar.setBorderWidth(0)
                    baeAvatar.setBorderColor(Color.TRANSPARENT)
                }
            }
        }
    }

    /**
     * borderColor is a colour value, not a resource id, and it is passed straight through. For
     * example, setBaeId(3, null, 4) shows the noelle drawable with border width 4 and a
     * transparent colour.
     */
    fun setBaeId(id: Int?, borderColor: Int?, borderWidth: Int?) {
        with(binding) {
            // Ids outside 1 to 5, and null, leave the previous image in place. The border is still
            // updated below.
            when (id) {
                1 -> {
                    baeAvatar.setImageResource(R.drawable.kaylee)
                }
                3 -> {
                    baeAvatar.setImageResource(R.drawable.noelle)
                }
                2 -> {

                    baeAvatar.setImageResource(R.drawable.vasilena)

                }
                4 -> {
                    baeAvatar.setImageResource(R.drawable.dean)
                }
                5 -> {
                    baeAvatar.setImageResource(R.drawable.noah)

                }
            }

            borderWidth?.let {
                baeAvatar.setBorderWidth(it);
            } ?: kotlin.run {
                baeAvatar.setBorderWidth(0)
            }
            borderColor?.let {
                baeAvatar.setBorderColor(it);
            } ?: kotlin.run {
                baeAvatar.setBorderColor(Color.TRANSPARENT)
            }
        }
    }

    /**
     * With the default nulls, the border width is 0 and the colour transparent, so the image shows
     * with no ring.
     */
    fun loadImage(url: String?, borderColor: Int? = null, borderWidth: Int? = null) {
        with(binding) {
            Glide.with(BaeApplication.appContext).load(url).into(baeAvatar)

            borderWidth?.let {
                baeAvatar.setBorderWidth(it);
            } ?: kotlin.run {
                baeAvatar.setBorderWidth(0)
            }

            borderColor?.let {
                baeAvatar.setBorderColor(it);
            } ?: kotlin.run {
                baeAvatar.setBorderColor(Color.TRANSPARENT)
            }
        }
    }

    /**
     * Unlike setBaeId and loadImage, colorRes is a colour resource id that is resolved here. The
     * width is always the bae_view_border1 dimension.
     */
    fun setBae(bae: BaeDetails, colorRes: Int) {
        with(binding) {
            Glide.with(BaeApplication.appContext).load(bae.profileImage?.url).into(baeAvatar)
            baeAvatar.setBorderWidth(BaeApplication.appContext.resources.getDimensionPixelSize(R.dimen.bae_view_border1))
            baeAvatar.setBorderColor(BaeApplication.appContext.resources.getColor(colorRes))
        }
    }
}
