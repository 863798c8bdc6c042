// Stand-in for Audience Network's views (banner AdView, NativeAdLayout, AdIconView, MediaView,
// AdOptionsView): plain empty views, since no ad ever loads.
package com.facebook.ads

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class AdView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), Ad {
    override fun destroy() {}
}

class NativeAdLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)

class AdIconView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)

class MediaView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)

class AdOptionsView(context: Context, ad: NativeAdBase?, layout: NativeAdLayout?) : FrameLayout(context)
