/*
 * Builds one equal-width TextView tab per adapter page and keeps the tab list, the attached pager
 * and the selected index in step. A tab tap only moves the pager. The pager's page-change callback
 * then restyles the tabs and notifies listeners, with unselected first and selected second.
 * Tapping the tab that is already selected sends onTabReselected instead. setupWithViewPager needs
 * the pager's adapter set beforehand and reads the page count once.
 */
package com.alberio.clip.videos.punjabiclipvideos.tablayout

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager

/**
 * A row of tabs, one per page title of a [ViewPager]: a tap selects the page, and a page change
 * selects the tab and tells the listeners. Titles are white; the selected one is bold and opaque.
 */
class CustomTabLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    interface OnTabSelectedListener {
        fun onTabSelected(tab: Tab)
        fun onTabUnselected(tab: Tab)
        fun onTabReselected(tab: Tab)
    }

    inner class Tab(val position: Int, val view: TextView) {
        fun select() {
            // This only moves the pager; the styling and listener calls come from the pager's
            // onPageSelected.
            viewPager?.currentItem = position
        }
    }

    private val tabs = ArrayList<Tab>()
    private val listeners = ArrayList<OnTabSelectedListener>()
    private var viewPager: ViewPager? = null
    /**
     * -1 means no tab is selected yet, which lets onPageSelected skip the unselect call the first
     * time.
     */
    private var selected = -1

    fun getTabAt(index: Int): Tab? = tabs.getOrNull(index)

    fun addOnTabSelectedListener(listener: OnTabSelectedListener) {
        listeners.add(listener)
    }

    fun setupWithViewPager(viewPager: ViewPager) {
        this.viewPager = viewPager
        removeAllViews()
        tabs.clear()
        // Throws NullPointerException if the pager has no adapter yet.
        val adapter = viewPager.adapter!!
        for (i in 0 until adapter.count) {
            val view = TextView(context)
            view.text = adapter.getPageTitle(i)
            view.gravity = Gravity.CENTER
            view.setTextColor(0xFFFFFFFF.toInt())
            view.setOnClickListener {
                // Listeners are iterated over a copy, so one that adds a listener during the loop
                // does not cause a ConcurrentModificationException.
                if (i == selected) listeners.toList().forEach { it.onTabReselected(tabs[i]) } else tabs[i].select()
            }
            addView(view, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
            tabs.add(Tab(i, view))
        }
        // showSelected then marks the pager's current page without telling any listener.
        selected = -1
        showSelected(viewPager.currentItem)
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                val previous = selected
                showSelected(position)
                // previous is read before showSelected overwrites selected. For example, moving
                // from page 0 to page 2 calls onTabUnselected(tab 0) and then onTabSelected(tab
                // 2).
                if (previous >= 0) listeners.toList().forEach { it.onTabUnselected(tabs[previous]) }
                listeners.toList().forEach { it.onTabSelected(tabs[position]) }
            }
        })
    }

    private fun showSelected(position: Int) {
        selected = position
        for (tab in tabs) {
            val isSelected = tab.position == position
            tab.view.alpha = if (isSelected) 1f else 0.7f
            tab.view.setTypeface(null, if (isSelected) Typeface.BOLD else Typeface.NORMAL)
        }
    }
}
