package app.status.quotes

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.downloaded.ui.LikedMemesFragment
import app.downloaded.ui.LikedStatusFragment

/**
 * Tabs of the Liked screen: liked statuses and liked memes. The pages load from
 * setUserVisibleHint, so the legacy visible-hint behaviour is kept.
 */
class HomeFragmentAdapter(fm: FragmentManager, private val titles: ArrayList<String>) :
    FragmentPagerAdapter(fm, BEHAVIOR_SET_USER_VISIBLE_HINT) {

    override fun getItem(position: Int): Fragment =
        if (position == 0) LikedStatusFragment() else LikedMemesFragment()

    override fun getCount() = titles.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
