package com.alberio.clip.videos.punjabiclipvideos.activity

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import app.downloaded.ui.VideoSliderFragment
import cn.jzvd.JZVideoPlayer
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.alberio.clip.videos.punjabiclipvideos.model.ModelSD
import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R

/**
 * Pages through the status files given as "VideoObject" (JSON), starting at "Position"; each page
 * is a [VideoSliderFragment], which reads the item at [currentPosition] when its view is made.
 */
class VideoSliderActivity : AppCompatActivity() {
    var videoList: ArrayList<ModelSD>? = null
    var showCurrentItem = true
    var currentPosition = 0
    /** Files of the Downloaded tab: the pages offer delete instead of save. */
    var isDownloadedItems = false
    private var shareInterstitial: InterstitialAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_slider)
        videoList = Gson().fromJson(intent.getStringExtra("VideoObject"), object : TypeToken<ArrayList<ModelSD>>() {}.type)
        isDownloadedItems = intent.getBooleanExtra("isDownloadScreen", false)
        val pager = findViewById<ViewPager>(R.id.vp_slider)
        pager.adapter = object : FragmentStatePagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment = VideoSliderFragment()
            override fun getCount() = videoList!!.size

            // Each page's view is made at once, while currentPosition names its item.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                currentPosition = position
                return super.instantiateItem(container, position).also { finishUpdate(container) }
            }
        }
        pager.currentItem = intent.getIntExtra("Position", 0)
        // A video left playing on another page stops when the page changes.
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = JZVideoPlayer.releaseAllVideos()
        })
    }

    /** Loads the share interstitial, shown when the share sheet returns (request 100). */
    fun prepareShare() {
        shareInterstitial = InterstitialAd(this)
        shareInterstitial!!.adUnitId = getString(R.string.gl_status_down_share_inter)
        shareInterstitial!!.loadAd(AdRequest.Builder().build())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && shareInterstitial?.isLoaded == true) {
            shareInterstitial!!.show()
        }
    }
}
