/*
 * Runs VideoListActivity under Robolectric against StubServer, which starts before each test. The
 * tests cover paging a category list, re-sorting it through the sort dialog and opening a video;
 * the inline retry after a load-more fails offline; pull-to-refresh of a search after paging past
 * its end; and a video request reaching the server. Replies arrive on other threads, so each step
 * waits on adapter counts or views with waitUntil, and scrollDown brings the list to its end to
 * ask for the next page.
 */
package com.alberio.clip.videos.punjabiclipvideos

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.alberio.clip.videos.punjabiclipvideos.activity.FSVideoDetailActivity
import com.alberio.clip.videos.punjabiclipvideos.activity.RequestVideoActivity
import com.alberio.clip.videos.punjabiclipvideos.activity.VideoListActivity
import com.alberio.clip.videos.punjabiclipvideos.model.ModelVideoList
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R
import stubserver.StubServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VideoListActivityTest {
    @Before
    fun setUp() {
        startServer()
    }

    private fun launch(vararg extras: Pair<String, String>): VideoListActivity {
        // Each pair becomes a string extra, and setup() takes the activity through create, start
        // and resume.
        val intent = Intent(RuntimeEnvironment.getApplication(), VideoListActivity::class.java)
        extras.forEach { intent.putExtra(it.first, it.second) }
        return Robolectric.buildActivity(VideoListActivity::class.java, intent).setup().get()
    }

    /** Lets layout passes run, then scrolls the list to its end. */
    private fun scrollDown(activity: VideoListActivity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // The 10000 px overshoots any page, so the list lands on its last row whatever the row
        // height.
        activity.mBinding.rvVideoList.scrollBy(0, 10000)
    }

    @Test
    fun categoryListLoadsMoreResortsAndOpensVideo() {
        // CatID "" lists every category: 15 videos, pages of 10
        val activity = launch("CatID" to "", "CatName" to "All", "SortBy" to "latest")
        val adapter = activity.mBinding.rvVideoList.adapter!!
        // The first page holds 10; ">=" lets the check pass if the second page has come in too.
        waitUntil { adapter.itemCount >= 10 }
        assertEquals("All", activity.mBinding.toolbarParentLayout.toolbarTitle.text.toString())
        scrollDown(activity)
        // The first page's 10 plus the last 5.
        waitUntil { adapter.itemCount == 15 }

        activity.mBinding.fabSort.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The check change sorts the list and dismisses the dialog, so the dialog must no longer
        // be showing.
        dialog.findViewById<RadioButton>(R.id.rb_sort_oldest).performClick()
        assertFalse(dialog.isShowing)
        // After the re-sort the list loads again from its first page.
        waitUntil { adapter.itemCount >= 10 }

        // A layout pass is needed before row 0 has a view holder to click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        activity.mBinding.rvVideoList.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(FSVideoDetailActivity::class.java.name, next.component!!.className)
        // oldest first: the video with id 1
        assertEquals(1, Gson().fromJson(next.getStringExtra("video_object"), ModelVideoList::class.java).id)
    }

    @Test
    fun inlineRetryAfterAFailedLoadMoreLoadsThePageAndHidesItsSpinner() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The real network is kept to restore later; with none active the activity opens in its
        // no-internet state.
        val network = manager.activeNetworkInfo
        shadowOf(manager).setActiveNetworkInfo(null)
        val activity = launch("CatID" to "", "CatName" to "All", "SortBy" to "latest")
        val adapter = activity.mBinding.rvVideoList.adapter!!
        // Back online, the first page loads, and the network drops as it arrives, so the next
        // page fails and offers the inline retry
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                // Start 0 marks the first page's insert, so the network drops just after it and
                // the next page's load fails.
                if (positionStart == 0) shadowOf(manager).setActiveNetworkInfo(null)
            }
        })
        shadowOf(manager).setActiveNetworkInfo(network)
        // Reloads from the no-internet layout now that a network is active.
        activity.mBinding.layoutNoInternet.tryAgainButton.performClick()
        waitUntil { adapter.itemCount == 10 }
        scrollDown(activity)
        // The inline retry row shown under the list after the failed page.
        assertEquals(View.VISIBLE, activity.mBinding.layoutTryMore.visibility)

        shadowOf(manager).setActiveNetworkInfo(network)
        activity.mBinding.tvRetryMore.performClick()
        // Advances the main looper clock by 1.5 s so delayed work posted there runs too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        waitUntil { adapter.itemCount == 15 }
        // The load-more spinner must be hidden once the retried page is in.
        assertEquals(View.GONE, activity.mBinding.progressLoadMoreVlist.visibility)
    }

    @Test
    fun searchPullToRefreshAfterThePagePastTheEndStartsOverAndPagesAgain() {
        // 11 titles hold an "o": two pages of the search, then one past the end
        val activity = launch("SearchString" to "o", "SortBy" to "latest")
        val adapter = activity.mBinding.rvVideoList.adapter!!
        // The first page's 10 plus 1 on the second.
        waitUntil { adapter.itemCount == 11 }
        scrollDown(activity)
        // The scroll asks for a third page, past the end; the sleep lets that request go out, and
        // the hidden spinner marks its reply.
        Thread.sleep(500)
        waitUntil { activity.mBinding.progressLoadMoreVlist.visibility == View.GONE }

        pullToRefresh(activity.mBinding.swipeVideoList)
        // The refresh empties the list at once before it loads page 1 again.
        assertEquals(0, adapter.itemCount)
        waitUntil { adapter.itemCount >= 10 }
        scrollDown(activity)
        // Paging must work again after the end had been reached.
        waitUntil { adapter.itemCount == 11 }
    }

    @Test
    fun requestReachesServer() {
        val list = launch("CatID" to "1", "CatName" to "Bhangra", "SortBy" to "latest")
        list.mBinding.fabRequest.performClick()
        val next = shadowOf(list).nextStartedActivity
        assertEquals(RequestVideoActivity::class.java.name, next.component!!.className)

        // The started intent builds the request screen, so whatever extras it carries reach that
        // screen.
        val activity = Robolectric.buildActivity(RequestVideoActivity::class.java, next).setup().get()
        val name = activity.findViewById<EditText>(R.id.et_video_name)
        activity.findViewById<android.view.View>(R.id.btn_send).performClick()
        // Sending with an empty name only marks the field with an error.
        assertNotNull(name.error)
        name.setText("Harvest Festival Dance")
        activity.findViewById<android.view.View>(R.id.btn_send).performClick()
        // Reads the recorded requests under StubServer's lock, as they are added on another
        // thread.
        waitUntil { synchronized(StubServer) { StubServer.requests.any { it.name == "Harvest Festival Dance" } } }
    }
}
