package com.alberio.clip.videos.punjabiclipvideos.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.downloaded.ui.DownloadedFragment
import com.alberio.clip.videos.punjabiclipvideos.fragment.Fragment_New

/** The status downloader's tabs: Recent (WhatsApp statuses) and Downloaded. */
class DashboardPagerAdapter(fm: FragmentManager, private val titles: ArrayList<String>) : FragmentPagerAdapter(fm) {
    private val fragments = arrayOfNulls<Fragment>(2)

    override fun getItem(position: Int): Fragment = if (position == 0) Fragment_New() else DownloadedFragment()

    // Keeps the page the pager actually shows, also when the fragment manager restored it.
    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        super.instantiateItem(container, position).also { fragments[position] = it as Fragment }

    /** The live page at [position]. */
    fun getFragment(position: Int): Fragment = fragments[position]!!

    override fun getCount() = titles.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
