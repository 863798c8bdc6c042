/*
 * Supplies the Downloaded screen's pages, one per tab name. instantiateItem records the
 * container's context and every page the pager creates or restores. getItem returns that recorded
 * page when there is one, otherwise a new fragment: videos at 0, the status folder at 1 and the
 * memes folder at every later position. The behaviour flag keeps only the current page resumed.
 */
package app.status.quotes

import android.content.Context
import android.os.Bundle
import android.os.Environment
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.downloaded.ui.DownloadedFragment
import app.downloaded.ui.Fragment_Downloaded_Videos
import java.io.File
import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R

/** Tabs of the Downloaded screen: saved videos, saved statuses and saved memes. */
class VideoTabsAdapter(fm: FragmentManager, private val tabsName: ArrayList<String>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    // The pages the pager shows, so getItem returns the live ones.
    private val fragments = arrayOfNulls<Fragment>(tabsName.size)
    private lateinit var context: Context

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Set before super.instantiateItem, which calls getItem for a page not yet in the
        // FragmentManager. The memes branch reads this context, so a getItem call before any
        // instantiateItem would fail on the uninitialised property.
        context = container.context
        val fragment = super.instantiateItem(container, position) as Fragment
        fragments[position] = fragment
        return fragment
    }

    override fun getItem(position: Int): Fragment = fragments[position] ?: when (position) {
        0 -> Fragment_Downloaded_Videos()
        // The status downloader's folder.
        1 -> DownloadedFragment()
        // The folder the Memes tab saves into.
        else -> {
            val appName = context.getString(R.string.app_name)
            DownloadedFragment().apply {
                arguments = Bundle().apply {
                    putString("folder", "${Environment.getExternalStorageDirectory()}${File.separator}$appName${File.separator}Memes - $appName")
                }
            }
        }
    }

    override fun getCount() = tabsName.size

    override fun getPageTitle(position: Int): CharSequence = tabsName[position]
}
