/*
 * Plays one video from the "video" extra in a loop and hides the spinner once the video is ready.
 * It logs the same "Picture " analytics event and increments the same picture counter as the image
 * pager, with "Video Url" in place of "Image Url".
 */
package com.sylavik.activities

import android.net.Uri
import android.os.Bundle
import android.view.View
import analytics2.AnalyticsTracker
import app.chat.BaseActivity
import app.model2.AppKeys
import app.binding.VideoBinding
import app.baes.UserPreferences
import app.baes.BaeListManager
import org.koin.android.ext.android.inject

class ActivityVideo : BaseActivity() {
    private lateinit var binding: VideoBinding
    private val analytics: AnalyticsTracker by inject()
    private val baeListManager: BaeListManager by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = VideoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        intent.extras?.apply {
            val videoUrl = getString("video")
            binding.videoView.setVideoURI(Uri.parse(videoUrl))
            // Runs once the media is prepared, so playback starts only after loading and then
            // repeats because looping is on.
            binding.videoView.setOnPreparedListener {
                binding.progressBar.visibility = View.GONE
                binding.progressBar.clearAnimation()
                it.isLooping = true
                binding.videoView.start()
            }
            // A missing "baeId" reads as 0.
            baeListManager.getBaeById(getInt("baeId")) { bae->
                    val bundle = Bundle()
                bundle.putInt("Bae Id", bae.id ?: 0)
                bundle.putString("Bae Name", bae.name)
                // The URL is added only when it is non-null and non-empty.
                if (videoUrl?.isNotEmpty() == true) {
                    bundle.putString("Video Url", videoUrl)
                }
                bundle.putInt("Chapter", bae.chapter)
                bundle.putInt("Entry", bae.entry)
                // Treats -1 as no count yet, so the first view stores 1 and a stored 7 becomes 8.
                // The image pager increments this same counter.
                var picCount = UserPreferences.getInt(AppKeys.getPictureCountKey())
                if (picCount != -1) {
                    picCount += 1
                } else {
                    picCount = 1
                }
                UserPreferences.putInt(AppKeys.getPictureCountKey(), picCount)
                bundle.putInt("Count", picCount)
                analytics.logEventWithBundle("Picture ", bundle)
            }
        }

    }
}
