package com.alberio.clip.videos.punjabiclipvideos.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.downloaded.ui.MemesListFragment
import app.downloaded.ui.StatusMainFragment
import app.downloaded.ui.VideoHomeFragment

/**
 * The home tabs: Videos, Status, Memes. [getItem] returns the live page (the one the pager shows,
 * also after a restore). Pages get setUserVisibleHint, which is where they start loading.
 */
class HomePagerAdapter(fm: FragmentManager, private val tabList: ArrayList<String>) :
    FragmentPagerAdapter(fm, BEHAVIOR_SET_USER_VISIBLE_HINT) {

    private val pages = arrayOf(VideoHomeFragment(), StatusMainFragment(), MemesListFragment())

    override fun getItem(position: Int): Fragment = pages[position]

    override fun getCount(): Int = pages.size

    override fun getPageTitle(position: Int): CharSequence = tabList[position]

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        pages[position] = fragment
        return fragment
    }
}
