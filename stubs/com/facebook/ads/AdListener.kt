// Stand-in for Audience Network's listeners: the callbacks an ad reports to.
package com.facebook.ads

interface AdListener {
    fun onError(ad: Ad, adError: AdError)
    fun onAdLoaded(ad: Ad)
    fun onAdClicked(ad: Ad)
    fun onLoggingImpression(ad: Ad)
}

interface InterstitialAdListener : AdListener {
    fun onInterstitialDisplayed(ad: Ad)
    fun onInterstitialDismissed(ad: Ad)
}

interface NativeAdListener : AdListener {
    fun onMediaDownloaded(ad: Ad)
}
