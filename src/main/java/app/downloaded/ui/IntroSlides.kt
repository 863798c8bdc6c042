/*
 * Shows one numbered step of the status downloader's help as a single centred line of large text.
 */
package app.downloaded.ui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

/** One help slide of the status downloader: a single centred step. */
open class IntroSlide(private val step: String) : Fragment() {
    /**
     * The slide is a bare TextView: the 22 is in scaled pixels, while the 48 of padding is in raw
     * pixels on each side.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            text = step
            textSize = 22f
            gravity = Gravity.CENTER
            setPadding(48, 48, 48, 48)
        }
}

/**
 * Each step is a no-argument subclass, which the framework needs to recreate a fragment when its
 * state is restored.
 */
class IntroSlideOne : IntroSlide("1. Open WhatsApp and view the statuses you like.")
class IntroSlideTwo : IntroSlide("2. Come back here: the viewed statuses are listed under Recent.")
class IntroSlideThree : IntroSlide("3. Tap a status to view it, save it or share it.")
class IntroSlideFour : IntroSlide("4. Long-press to select statuses, then download or share them together.")
class IntroSlideFive : IntroSlide("5. Find your saved statuses under Downloaded.")
