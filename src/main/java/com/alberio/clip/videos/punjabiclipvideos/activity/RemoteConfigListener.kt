/*
 * Picks its work by the runtime type of the activity. HomeActivity and FSVideoDetailActivity each
 * get one interstitial stored in their own field, and any other activity only gets the activation.
 * Two private helpers build, wire and start loading an ad of either network and return it, with
 * the close action passed in as a lambda.
 */
package com.alberio.clip.videos.punjabiclipvideos.activity

import android.app.Activity
import android.content.Intent
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.alberio.clip.videos.punjabiclipvideos.utils.Globals
import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R

/**
 * After the remote-config fetch: activates the fetched values and loads the screen's interstitial
 * from the configured network ("facebook" with Facebook installed, else AdMob). Closing the ad
 * goes where it stood in the way: HomeActivity's pending screen, or home from the video detail.
 */
class RemoteConfigListener(private val activity: Activity) : OnCompleteListener<Void> {

    override fun onComplete(task: Task<Void>) {
        // The task's outcome is not checked, so activate applies whatever fetched values exist
        // even after a failed fetch.
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        remoteConfig.activate()
        // Case-insensitive: "Facebook" and "FACEBOOK" both choose Facebook, but only if
        // isFacebookInstalled is also true.
        val facebook = remoteConfig.getString(Globals.adNetwork).equals("facebook", ignoreCase = true)
        if (activity is HomeActivity) {
            if (facebook && activity.isFacebookInstalled()) {
                activity.mInterstitialAd = loadFacebook(R.string.fb_home_inter) { activity.openPendingScreen() }
            } else {
                activity.mGoogleInterstitial = loadAdMob(R.string.gl_home_inter) { activity.openPendingScreen() }
            }
        } else if (activity is FSVideoDetailActivity) {
            // CLEAR_TOP finishes the activities above an existing HomeActivity in the task, so
            // leaving the detail screen returns to home instead of stacking another copy.
            val goHome = {
                activity.startActivity(Intent(activity, HomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
            }
            if (facebook && activity.isFacebookInstalled()) {
                activity.facebookBackInterstitial = loadFacebook(R.string.fb_video_detail_back_inter, goHome)
            } else {
                activity.adMobBackInterstitial = loadAdMob(R.string.gl_video_detail_back_inter, goHome)
            }
        }
    }

    private fun loadAdMob(adUnit: Int, onClosed: () -> Unit): InterstitialAd {
        val ad = InterstitialAd(activity)
        ad.adUnitId = activity.getString(adUnit)
        ad.adListener = object : AdListener() {
            override fun onAdClosed() {
                onClosed()
            }
        }
        // The ad starts loading before it is returned; the caller keeps the reference in the
        // activity's field.
        ad.loadAd(AdRequest.Builder().build())
        return ad
    }

    private fun loadFacebook(placement: Int, onClosed: () -> Unit): com.facebook.ads.InterstitialAd {
        val ad = com.facebook.ads.InterstitialAd(activity, activity.getString(placement))
        ad.setAdListener(object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {}
            override fun onInterstitialDismissed(ad: Ad) {
                onClosed()
            }
            // A load or show error calls nothing, so onClosed runs only after a dismissal.
            override fun onError(ad: Ad, adError: AdError) {}
            override fun onAdLoaded(ad: Ad) {}
            override fun onAdClicked(ad: Ad) {}
            override fun onLoggingImpression(ad: Ad) {}
        })
        ad.loadAd()
        return ad
    }
}
