package app.status.quotes

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.downloaded.ui.VideoCategoryFragment
import com.alberio.clip.videos.punjabiclipvideos.fragment.VideoListFragment
import java.lang.ref.WeakReference

/**
 * The pages of the Videos tab: 0 the "Punjabi" feed, 1 the categories. [fragments] holds the live
 * pages once the pager has made them. Pages get setUserVisibleHint, which is where they load.
 */
class VideoPagerAdapter(fm: FragmentManager, private val tags: ArrayList<String>) :
    FragmentPagerAdapter(fm, BEHAVIOR_SET_USER_VISIBLE_HINT) {

    val fragments = arrayOfNulls<WeakReference<Fragment>>(2)

    override fun getItem(position: Int): Fragment =
        if (position == 0) VideoListFragment() else VideoCategoryFragment()

    override fun getCount(): Int = 2

    override fun getPageTitle(position: Int): CharSequence = tags[position]

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        fragments[position] = WeakReference(fragment)
        return fragment
    }
}
