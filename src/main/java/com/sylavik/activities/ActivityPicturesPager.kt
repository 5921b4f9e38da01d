/*
 * Full-screen image pager opened with the intent extras "images" (a URL list), "pos" (the starting
 * page) and "baeId". It shows the images and logs a "Picture " analytics event for the looked-up
 * bae.
 */
package com.sylavik.activities

import android.os.Bundle
import ui.gallery.ImagePagerAdapter
import analytics2.AnalyticsTracker
import app.chat.BaseActivity
import app.model2.AppKeys
import app.binding.ActivityPicturesPagerBinding
import app.baes.UserPreferences
import app.baes.BaeListManager
import org.koin.android.ext.android.inject

class ActivityPicturesPager : BaseActivity() {
    private lateinit var binding: ActivityPicturesPagerBinding
    private val baeListManager: BaeListManager by inject()
    private val analytics: AnalyticsTracker by inject()

    private var images: ArrayList<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPicturesPagerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // With no extras or no images list, the pager stays empty and nothing is logged.
        intent.extras?.let {
            images = it.getStringArrayList("images")
            images?.let { imageUrls ->
                binding.viewPager.adapter = ImagePagerAdapter(images = imageUrls)
                // A missing "pos" reads as 0, the first page.
                binding.viewPager.currentItem = it.getInt("pos")
                baeListManager.getBaeById(it.getInt("baeId")) { bae->
                    val bundle = Bundle()
                    bundle.putInt("Bae Id", bae.id ?: 0)
                    bundle.putString("Bae Name", bae.name)
                    if (imageUrls.isNotEmpty()) {
                        // The first URL is logged even when the pager opens on another page.
                        bundle.putString("Image Url", imageUrls.get(0))
                    }
                    bundle.putInt("Chapter", bae.chapter)
                    bundle.putInt("Entry", bae.entry)
                    // A stored -1 means no count yet, so the first view gives 1 and a stored 4
                    // becomes 5. ActivityVideo increments this same counter.
                    var picCount = UserPreferences.getInt(AppKeys.getPictureCountKey())
                    if (picCount != -1) {
                        picCount += 1
                    } else {
                        picCount = 1
                    }
                    UserPreferences.putInt(AppKeys.getPictureCountKey(), picCount)
                    bundle.putInt("Count", picCount)
                    // Uses the same event name and counter key as the video screen.
                    analytics.logEventWithBundle("Picture ", bundle)
                }
            }
        }
    }
}
