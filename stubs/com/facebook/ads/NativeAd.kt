// Stand-in for Audience Network's NativeAdBase and NativeAd: no ad server here, so no ad ever
// loads and the ad texts stay null.
package com.facebook.ads

import android.content.Context
import android.view.View

abstract class NativeAdBase : Ad {
    enum class MediaCacheFlag { NONE, ALL }
}

class NativeAd(context: Context, placementId: String) : NativeAdBase() {
    private var listener: NativeAdListener? = null
    val isAdLoaded = false
    val advertiserName: String? = null
    val adBodyText: String? = null
    val adSocialContext: String? = null
    val adCallToAction: String? = null
    val sponsoredTranslation: String? = null

    fun setAdListener(listener: NativeAdListener) {
        this.listener = listener
    }

    fun loadAd(flag: MediaCacheFlag) {
        listener?.onError(this, AdError(1001, "No fill"))
    }

    fun hasCallToAction() = false

    fun registerViewForInteraction(view: View, mediaView: MediaView?, adIconView: AdIconView?, clickableViews: List<View>) {}

    fun unregisterView() {}

    override fun destroy() {}
}
