// Stand-in for Google Mobile Ads' banner AdView: a plain empty view, since no ad ever loads.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class AdView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    fun loadAd(request: AdRequest) {}
    fun resume() {}
    fun pause() {}
    fun destroy() {}
}
