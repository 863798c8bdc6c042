/*
 * Runs when the dashboard's config fetch finishes, without checking whether it succeeded, and
 * prepares one interstitial on the activity. It is a Facebook ad if the ads type value is
 * "facebook" in any letter case and Facebook is installed, else a Google one. Either ad's close
 * callback calls openSelectedVideo.
 */
package com.alberio.clip.videos.punjabiclipvideos.activity

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.alberio.clip.videos.punjabiclipvideos.utils.Globals
import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R

/**
 * Once the config is fetched, activates it and loads the interstitial of the configured network
 * for the status downloader; when that ad is closed, the tapped status opens.
 */
class RemoteConfigFetchListener(private val activity: DashboardSDActivity) : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        // The activity must have created its remote-config instance before this runs, or the !!
        // throws.
        val config = activity.mFirebaseRemoteConfig!!
        config.activate()
        if (config.getString(Globals.ads_type).equals("facebook", ignoreCase = true) && activity.isFacebookInstalled()) {
            activity.mFbInterstitial = InterstitialAd(activity, activity.getString(R.string.fb_status_down_share_inter))
            activity.mFbInterstitial!!.setAdListener(object : InterstitialAdListener {
                override fun onInterstitialDismissed(ad: Ad) = activity.openSelectedVideo()
                override fun onInterstitialDisplayed(ad: Ad) {}
                // Load errors are ignored; the failed ad stays stored on the activity.
                override fun onError(ad: Ad, adError: AdError) {}
                override fun onAdLoaded(ad: Ad) {}
                override fun onAdClicked(ad: Ad) {}
                override fun onLoggingImpression(ad: Ad) {}
            })
            activity.mFbInterstitial!!.loadAd()
        } else {
            activity.mGoogleInterstitial = com.google.android.gms.ads.InterstitialAd(activity)
            activity.mGoogleInterstitial!!.adUnitId = activity.getString(R.string.gl_status_down_share_inter)
            // Only onAdClosed is overridden; the other AdListener callbacks keep their empty
            // defaults.
            activity.mGoogleInterstitial!!.adListener = object : AdListener() {
                override fun onAdClosed() = activity.openSelectedVideo()
            }
            activity.mGoogleInterstitial!!.loadAd(AdRequest.Builder().build())
        }
    }
}
