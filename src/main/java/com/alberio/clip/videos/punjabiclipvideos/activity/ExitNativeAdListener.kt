package com.alberio.clip.videos.punjabiclipvideos.activity

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.NativeAdListener

/** The exit dialog's native ad needs no callbacks: the dialog checks isAdLoaded when it opens. */
class ExitNativeAdListener : NativeAdListener {
    override fun onMediaDownloaded(ad: Ad) {}
    override fun onError(ad: Ad, adError: AdError) {}
    override fun onAdLoaded(ad: Ad) {}
    override fun onAdClicked(ad: Ad) {}
    override fun onLoggingImpression(ad: Ad) {}
}
