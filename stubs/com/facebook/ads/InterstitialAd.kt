// Stand-in for Audience Network's InterstitialAd: no ad server here, so no ad ever loads.
package com.facebook.ads

import android.content.Context

class InterstitialAd(context: Context, placementId: String) : Ad {
    private var listener: InterstitialAdListener? = null
    val isAdLoaded = false

    fun setAdListener(listener: InterstitialAdListener) {
        this.listener = listener
    }

    fun loadAd() {
        listener?.onError(this, AdError(1001, "No fill"))
    }

    fun show() = false

    override fun destroy() {}
}
