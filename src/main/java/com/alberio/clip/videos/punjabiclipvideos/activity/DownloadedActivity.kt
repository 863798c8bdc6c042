/*
 * Shows downloaded media on a screen with three tabs, Video, Status and Memes, whose pages come
 * from a VideoTabsAdapter on a ViewPager. onCreate must run first, because it sets the lateinit
 * binding and adapter that openOfflineVideo, getAdapter and the lifecycle overrides read. The back
 * button plays an optional tap sound before leaving, and remote config values are fetched in the
 * background. Playing a file goes through openOfflineVideo, which uses clickPosition to pick an
 * item from the first tab's list. Returning from request 100 shows any interstitial that has
 * loaded.
 */
package com.alberio.clip.videos.punjabiclipvideos.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import app.databinding.ActivityDownloadedBinding
import app.detail.listeners.ConfigFetchListener
import app.downloaded.ui.Fragment_Downloaded_Videos
import app.status.quotes.VideoTabsAdapter

import com.google.android.gms.ads.InterstitialAd as AdMobInterstitialAd
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

import com.facebook.ads.AdView
import com.facebook.ads.InterstitialAd
import com.alberio.clip.videos.punjabiclipvideos.model.ModelDownloadedVideos

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil

import java.util.ArrayList

import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R

class DownloadedActivity : AppCompatActivity() {
    private var interstitialAd: InterstitialAd? = null
    private var adView: AdView? = null
    private lateinit var mContext: Activity
    private lateinit var adapterDownloadedFragment: VideoTabsAdapter
    private var loadedInterstitialAd: InterstitialAd? = null
    /**
     * Must be set before openOfflineVideo runs; it indexes the first tab's list, so it has to lie
     * inside that list's range.
     */
    var clickPosition: Int = 0
    private lateinit var mBinding: ActivityDownloadedBinding
    private var adMobInterstitial: AdMobInterstitialAd? = null
    private var adMobBackInterstitial: AdMobInterstitialAd? = null
    private var remoteConfig: FirebaseRemoteConfig? = null

    override fun onBackPressed() {
        super.onBackPressed()
        // This comes after super so that the animation applies to the finish that
        // super.onBackPressed starts.
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left)
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        super.onCreate(savedInstanceState)
        mContext=this
        // The status bar color set next takes effect only when the window draws the system bar
        // backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.statusBarColor= ContextCompat.getColor(this,R.color.colorPrimary)

        mBinding= DataBindingUtil.setContentView(this,R.layout.activity_downloaded)

        mBinding.toolbarTitle.setText("Downloaded")

        mBinding.backButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The tap sound plays unless the is_sound_on flag in the MP_PSV preferences is
                // false; navigation back happens either way.
                if (mContext.getSharedPreferences("MP_PSV", Context.MODE_PRIVATE).getBoolean("is_sound_on", true)) {
                    var mp = MediaPlayer.create(mContext, R.raw.button_tap)
                    try {
                        // A freshly created player is not playing yet, so it starts, and the
                        // completion listener frees it once the sound ends.
                        if (mp.isPlaying) {
                            mp.stop()
                            mp.release()
                            mp = MediaPlayer.create(mContext, R.raw.button_tap)
                        } else {
                            mp.start()
                        }
                        mp.setOnCompletionListener(MediaPlayer::release)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                onBackPressed()

            }
        })

        remoteConfig = FirebaseRemoteConfig.getInstance();
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .build();
        remoteConfig!!.let { config->
            config.setConfigSettingsAsync(configSettings)
        }


        remoteConfig!!.setDefaultsAsync(R.xml.remote_config)

        // Values fetched within the last 3600 seconds are reused from the cache instead of asking
        // the server; ConfigFetchListener receives the result.
        remoteConfig!!.fetch(3600)
            .addOnCompleteListener(this, ConfigFetchListener(this))

        val tabsName =  ArrayList<String>()
        tabsName.add("Video")
        tabsName.add("Status")
        tabsName.add("Memes")

        adapterDownloadedFragment = VideoTabsAdapter(supportFragmentManager, tabsName)

        mBinding.vpDownloaded.adapter = adapterDownloadedFragment
        // A limit equal to the tab count, here 3, keeps every page alive while the user switches
        // tabs.
        mBinding.vpDownloaded.offscreenPageLimit = tabsName.size

        mBinding.tabLayout.setupWithViewPager(mBinding.vpDownloaded)
    }

    fun openOfflineVideo() {
        // Expects page 0 of the adapter to be a Fragment_Downloaded_Videos; the chosen file's path
        // is passed to PlayOfflineVideoActivity under the FileName key.
        val downloadedVideosFragment = adapterDownloadedFragment.getItem(0) as Fragment_Downloaded_Videos
        val videos = downloadedVideosFragment.arrayList[clickPosition] as ModelDownloadedVideos
        val intent = Intent(mContext, PlayOfflineVideoActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("FileName", videos.getFilePath() )
        startActivity(intent)
        overridePendingTransition(R.anim.bottom_to_up_with_right_to_left, R.anim.full_to_transparent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // When the screen started with request 100 returns, each interstitial that has finished
        // loading is shown, the AdMob one first.
        if(requestCode == 100) {
            adMobInterstitial?.let {
                if(it.isLoaded) {
                    it.show()
                }
            }

            loadedInterstitialAd?.let {
                if(it.isAdLoaded) {
                    it.show()
                }
            }

        }
    }

    /**
     * The banner in the layout follows this screen's lifecycle: it is paused, resumed and
     * destroyed along with it.
     */
    override fun onDestroy() {
        super.onDestroy()
        mBinding.adManager.destroy()
        adView?.destroy()
    }

    override fun onPause() {
        super.onPause()
        mBinding.adManager.pause()
    }

    override fun onResume() {
        super.onResume()
        mBinding.adManager.resume()
    }

    fun getAdapter() = adapterDownloadedFragment

    /**
     * Returns true when either of the two package names is installed, and false only when both
     * lookups fail.
     */
    private fun isFacebookInstalled(): Boolean {
        try {
            packageManager.getApplicationInfo("com.facebook.katana", 0)
            return true
        } catch (e: PackageManager.NameNotFoundException) {

            try {
                mContext.packageManager.getApplicationInfo("com.facebook.lite", 0)
                return true
            } catch (ex: Exception) {
                return false
            }
        }
    }
}
