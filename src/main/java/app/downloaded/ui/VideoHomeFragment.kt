/*
 * Hosts two video tabs backed by a ViewPager and a two-column grid of tag items, and keeps the tab
 * highlighting and the host's search view in step with the chosen page. onCreateView inflates the
 * layout, stores the host activity in mContext, sets the starting tab colours, and wires both tab
 * buttons, the tag grid and the pager from one list of two tag names. Tab clicks go through
 * TabClickListener, which plays a tap sound, recolours the tabs, sets the search view's visibility
 * and moves the pager; swiping only updates currentPage and the search view. The host is cast to
 * HomeActivity wherever the search view is touched.
 */
package app.downloaded.ui

import android.app.Activity
import android.content.Context
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager.widget.ViewPager
import app.databinding.FragmentVideoMainBinding
import app.status.quotes.VideoPagerAdapter
import app.status.quotes.VideoTagsAdapter
import com.alberio.clip.videos.punjabiclipvideos.activity.HomeActivity
import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R

class VideoHomeFragment : Fragment() {
    lateinit var mContext: Activity
    lateinit var adapterVideoFragment: VideoPagerAdapter
    lateinit var videoTags: VideoTagsAdapter
    var currentPage: Int = 0
    lateinit var mBinding: FragmentVideoMainBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_video_main, container, false

        )

        // Must be set before the tab colour calls below, which resolve their colours through
        // mContext.
        mContext = activity!!
        // At start the views named "second" carry the active colour; TabClickListener keeps that
        // pairing, highlighting the second-named views for position 0 and the first-named ones for
        // position 1.
        setSecondTabSelected(true)
        setFirstTabSelected(false)
        mBinding.layoutFirstTab.setOnClickListener(   TabClickListener (0, this))
        mBinding.layoutSecondTab.setOnClickListener (  TabClickListener(1,this))
        // The same list feeds both the tag grid and the pager adapter.
        val tags = ArrayList<String>()
        tags.add("Punjabi")
        tags.add("Category")
        val layoutManager = GridLayoutManager(mContext, 2)

        videoTags = VideoTagsAdapter(tags, mContext, this)
        mBinding.rvVideoTags.setHasFixedSize(true)
        mBinding.rvVideoTags.layoutManager = layoutManager
        mBinding.rvVideoTags.adapter = videoTags

        adapterVideoFragment = VideoPagerAdapter(childFragmentManager, tags)
        mBinding.vpVideoHome.adapter = adapterVideoFragment
        mBinding.vpVideoHome.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(i: Int) {}
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {
            }

            // Page 0 shows the search view and every other page hides it; for example, swiping to
            // page 1 sets it to GONE. Tab colours are not changed here.
            override fun onPageSelected(i: Int) {
                currentPage = i
                var visibility = View.GONE
                if (i == 0) {
                    visibility = View.VISIBLE
                }
                (getHostActivity(this@VideoHomeFragment) as HomeActivity).getSearchView().visibility = visibility
            }
        })
        return mBinding.root
    }

    override fun onStart() {
        super.onStart()
    }

    fun selectTab(position: Int) {
        // Scrolls with animation; if the page differs from the current one, the pager then reports
        // it through onPageSelected.
        mBinding.vpVideoHome.setCurrentItem(position, true)
    }


    fun setFirstTabSelected(isSelected: Boolean) {
        val colorRes: Int = if (isSelected) {
            R.color.colorActiveTab
        } else {
            R.color.black_light

        }
        mBinding.ivFirstTab.setColorFilter(ContextCompat.getColor(mContext, colorRes))
        mBinding.tvFirstTab.setTextColor(ContextCompat.getColor(mContext, colorRes))
    }

    fun setSecondTabSelected(isSelected: Boolean) {
        val colorRes = if (isSelected) R.color.colorActiveTab else R.color.black_light
        mBinding.ivSecondTab.setColorFilter(ContextCompat.getColor(mContext, colorRes))
        mBinding.tvSecondTab.setTextColor(ContextCompat.getColor(mContext, colorRes))
    }

    internal class TabClickListener (
        private val position: Int,
        private val fragment: VideoHomeFragment
    ) :
        View.OnClickListener {
        override fun onClick(v: View) {
            when (position) {
                0 -> {
                    playButtonSound(fragment, R.raw.button_tap)
                    fragment.setSecondTabSelected(true)
                    fragment.setFirstTabSelected(false)
                    (getHostActivity(fragment) as HomeActivity).getSearchView().visibility =
                        View.VISIBLE
                    fragment.selectTab(0)
                }
                1 -> {
                    playButtonSound(fragment, R.raw.button_tap)
                    fragment.setSecondTabSelected(false)
                    fragment.setFirstTabSelected(true)
                    (getHostActivity(fragment) as HomeActivity).getSearchView().visibility = View.GONE
                    fragment.selectTab(1)

                }
                else -> throw NullPointerException()
            }
        }

    }

    companion object {
        // Plays the given sound only when sound is enabled in the preferences
        fun playButtonSound(fragment: VideoHomeFragment, sound: Int) {
            // Reads "is_sound_on" from the "MP_PSV" preferences and treats a missing value as on.
            if (fragment.mContext
                    .getSharedPreferences(
                        "MP_PSV",
                        Context.MODE_PRIVATE

                    ).getBoolean("is_sound_on", true)
            ) {
                var mp = MediaPlayer.create(fragment.mContext, sound)
                try {
                    if (mp.isPlaying) {
                        mp.stop()
                        mp.release()
                        mp = MediaPlayer.create(fragment.mContext, sound)
                    }
                    mp.start()
                    // Each tap creates its own player, which releases itself once playback ends.
                    mp.setOnCompletionListener { mediaPlayer -> mediaPlayer.release() }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }
        /**
         * Returns the activity stored in onCreateView, so it can only be used after that method
         * has run.
         */
        fun getHostActivity(fragment: VideoHomeFragment): Activity {
         return   fragment.mContext
        }
    }

}
