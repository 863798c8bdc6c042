// Stand-in for Google Mobile Ads' AdListener: the callbacks an ad reports to.
package com.google.android.gms.ads

open class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(errorCode: Int) {}
    open fun onAdOpened() {}
    open fun onAdClosed() {}
}
