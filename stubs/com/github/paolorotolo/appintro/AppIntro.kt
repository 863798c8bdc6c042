// Stand-in for AppIntro (com.github.paolorotolo:appintro): the served 4.1.0 is built on the old
// com.android.support library, unusable with androidx (see ../shared/android-build/NOTES.md).
// Only the members the app calls: a pager of the added slides with Skip, Next and Done.
package com.github.paolorotolo.appintro

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R

abstract class AppIntro : AppCompatActivity() {
    private val slides = ArrayList<Fragment>()
    protected lateinit var pager: ViewPager
    private lateinit var nextButton: Button
    private lateinit var doneButton: Button

    private val adapter by lazy {
        object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int) = slides[position]
            override fun getCount() = slides.size
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.appintro_stand_in)
        pager = findViewById<ViewPager>(R.id.appintro_pager)
        nextButton = findViewById<Button>(R.id.appintro_next)
        doneButton = findViewById<Button>(R.id.appintro_done)
        pager.adapter = adapter
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = updateButtons()
        })
        findViewById<View>(R.id.appintro_skip).setOnClickListener { onSkipPressed(currentSlide()) }
        nextButton.setOnClickListener { pager.currentItem = pager.currentItem + 1 }
        doneButton.setOnClickListener { onDonePressed(currentSlide()) }
        updateButtons()
    }

    fun addSlide(fragment: Fragment) {
        slides.add(fragment)
        adapter.notifyDataSetChanged()
        updateButtons()
    }

    /** Pages turn with a rotation about the vertical axis. */
    fun setFlowAnimation() {
        pager.setPageTransformer(true) { page, position -> page.rotationY = position * -30f }
    }

    /** Hides the status and navigation bars; a swipe shows them for a while. */
    fun setImmersiveMode(isEnabled: Boolean) {
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        if (isEnabled) {
            controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            controller.hide(WindowInsetsCompat.Type.systemBars())
        } else {
            controller.show(WindowInsetsCompat.Type.systemBars())
        }
    }

    open fun onSkipPressed(currentFragment: Fragment?) {}

    open fun onDonePressed(currentFragment: Fragment?) {}

    private fun currentSlide() = slides.getOrNull(pager.currentItem)

    private fun updateButtons() {
        val last = pager.currentItem >= slides.size - 1
        nextButton.visibility = if (last) View.GONE else View.VISIBLE
        doneButton.visibility = if (last) View.VISIBLE else View.GONE
    }
}
