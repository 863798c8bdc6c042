// Stand-in for Google Mobile Ads' InterstitialAd: no ad server here, so no ad ever loads.
package com.google.android.gms.ads

import android.content.Context

class InterstitialAd(context: Context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null
    val isLoaded = false

    /** Reports ERROR_CODE_NO_FILL (3) to the listener. */
    fun loadAd(request: AdRequest) {
        adListener?.onAdFailedToLoad(3)
    }

    fun show() {}
}
