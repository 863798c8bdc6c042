/*
 * Covers the Status and Memes tabs of HomeActivity and the liked pages of LikedActivity under
 * Robolectric. Before each test, StubServer is reset, the cached status tags are cleared and a
 * fixed ANDROID_ID is set. That ANDROID_ID is the key under which StubServer's quoteLikes and
 * memeLikes hold this device's likes, so tests seed likes or check them there. Pages are reached
 * through the ViewPager and found by fragment type. tap clicks a TextView by its text, while count
 * and shown read adapter sizes and visibility. Failures are produced with StubServer.stop or
 * withServerError, and the tests then follow the retry paths.
 */
package com.alberio.clip.videos.punjabiclipvideos

import android.app.Activity
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import app.downloaded.ui.LikedMemesFragment
import app.downloaded.ui.LikedStatusFragment
import app.downloaded.ui.MemesListFragment
import app.downloaded.ui.StatusMainFragment
import com.alberio.clip.videos.punjabiclipvideos.activity.HomeActivity
import com.alberio.clip.videos.punjabiclipvideos.activity.LikedActivity
import com.alberio.clip.videos.punjabiclipvideos.activity.StatusListActivity
import com.alberio.clip.videos.punjabiclipvideos.utils.RemoteConfigKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R
import stubserver.StubServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StatusAndMemesTest {
    /**
     * Written as the ANDROID_ID in setUp; likes are asserted under this same key in StubServer's
     * maps.
     */
    private val device = "device-1"

    @Before
    fun setUp() {
        startServer()
        // startServer starts the server only once per JVM, so reset clears what earlier tests
        // recorded.
        StubServer.reset()
        // The tag cache lives in RemoteConfigKeys and outlives each activity, so it would
        // otherwise carry over from a previous test.
        RemoteConfigKeys.cachedStatusTags.clear()
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, device)
    }

    private fun launchHome(tab: Int): HomeActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Drains the intents started on launch, so later nextStartedActivity calls see only the
        // ones the test causes.
        while (shadowOf(home).nextStartedActivity != null) { }
        // Tab 0 is the video feed, 1 is Status and 2 is Memes, as the tests below use them.
        home.findViewById<ViewPager>(R.id.vp_home)!!.currentItem = tab
        return home
    }

    /**
     * first throws if no fragment of type T has been added, and view!! throws if that fragment has
     * no view yet.
     */
    private inline fun <reified T : Fragment> page(activity: FragmentActivity): View =
        activity.supportFragmentManager.fragments.first { it is T }.view!!

    /** Taps the shown view whose text is [text]. */
    private fun tap(view: View, text: String) {
        // Depth-first search that returns the first TextView whose whole text matches; partial
        // matches do not count, and a miss fails at the !! below.
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(view)!!.performClick()
    }

    private fun count(root: View, id: Int) = root.findViewById<RecyclerView>(id)!!.adapter!!.itemCount

    private fun shown(root: View, id: Int) = root.findViewById<View>(id)!!.visibility == View.VISIBLE

    @Test
    fun statusTabListsEachTagOnceAfterItsCategoriesFailed() {
        // Opening LikedActivity fills the shared tag cache, which must hold 2 tags before the
        // Status tab is shown.
        Robolectric.buildActivity(LikedActivity::class.java).setup()
        waitUntil { RemoteConfigKeys.cachedStatusTags.size == 2 }
        val home = launchHome(0)
        val vp = home.findViewById<ViewPager>(R.id.vp_home)!!
        // Offline, the categories fail; the tab is shown again, then its retry succeeds
        StubServer.stop()
        vp.currentItem = 1
        val status = page<StatusMainFragment>(home)
        // The failed category load shows the full-screen retry.
        waitUntil { shown(status, R.id.layout_try_again) }
        // Leaving the tab and coming back shows it again while its categories are still failed.
        vp.currentItem = 2
        vp.currentItem = 1
        startServer()
        status.findViewById<View>(R.id.btn_try_again)!!.performClick()
        waitUntil { "Motivation" in texts(status) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // Exactly 2 tags after the re-show and the retry, so neither step added a second copy of
        // the cached tags.
        assertEquals(2, count(status, R.id.rv_status_tags))
    }

    @Test
    fun statusTabSwitchesLanguageAndOpensTheCategorysStatuses() {
        val home = launchHome(1)
        val status = page<StatusMainFragment>(home)
        // Both language tags appear along with the English categories, English being the starting
        // choice.
        waitUntil { texts(status).containsAll(listOf("English", "Punjabi", "Motivation", "Love")) }

        tap(status, "Punjabi")
        waitUntil { texts(status).containsAll(listOf("Pyaar", "Dosti")) }
        // Switching language replaces the categories rather than adding to them.
        assertFalse("Motivation" in texts(status))

        tap(status, "Pyaar")
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(StatusListActivity::class.java.name, intent.component!!.className)
        // The lowercase language name is passed to the status list.
        assertEquals("punjabi", intent.getStringExtra("Language"))
        val list: Activity = Robolectric.buildActivity(StatusListActivity::class.java, intent).setup().get()
        val root = list.window.decorView
        waitUntil { "Pyaar 1: dil di gall dil hi jaane." in texts(root) }
        assertTrue("Pyaar" in texts(root))
        // The first page of 20
        assertEquals(20, count(root, R.id.rv_quotes_list))

        // A like is kept for this device
        val rv = root.findViewById<RecyclerView>(R.id.rv_quotes_list)!!
        // The first row's Like is found by its text inside that row's view.
        tap(rv.findViewHolderForAdapterPosition(0)!!.itemView, "Like")
        // The first Pyaar quote is id 29 in StubServer's data, and the like is stored under this
        // device's id.
        waitUntil { StubServer.quoteLikes[device] == setOf(29) }
        // The row is looked up again because it may have been rebound when the reply updated the
        // list.
        waitUntil { "Liked" in texts(rv.findViewHolderForAdapterPosition(0)!!.itemView) }
    }

    @Test
    fun memesTabLoadsMoreAndALikeShowsUnderLikedWhoseUnlikeReloadsTheTab() {
        val home = launchHome(2)
        val memes = page<MemesListFragment>(home)
        val rv = memes.findViewById<RecyclerView>(R.id.rv_memes_list)!!
        // The first page holds 10 memes.
        waitUntil { rv.adapter!!.itemCount == 10 && "Meme 1" in texts(rv) }
        // Scrolling to the last row loads the next page, taking the count from 10 to 20.
        rv.scrollToPosition(9)
        waitUntil { rv.adapter!!.itemCount == 20 }
        // The next page is asked past these ids, each once
        assertEquals((1..20).joinToString("") { ",$it" }, home.supportFragmentManager.fragments.filterIsInstance<MemesListFragment>().first().memeIds)

        // Back at the top, waits for row 0 to be bound again before tapping its Like.
        rv.scrollToPosition(0)
        waitUntil { rv.findViewHolderForAdapterPosition(0) != null }
        tap(rv.findViewHolderForAdapterPosition(0)!!.itemView, "Like")
        waitUntil { StubServer.memeLikes[device] == setOf(1) }

        val liked = Robolectric.buildActivity(LikedActivity::class.java).setup().get()
        // Pager page 1 of LikedActivity holds the liked memes, and page 0 holds the liked
        // statuses.
        liked.findViewById<ViewPager>(R.id.vp_home)!!.currentItem = 1
        val likedMemes = page<LikedMemesFragment>(liked)
        waitUntil { count(likedMemes, R.id.rv_memes_list) == 1 && "Meme 1" in texts(likedMemes) }

        // Unliking there reloads the Memes tab from its first page
        tap(likedMemes, "Liked")
        // A count of 10 rather than 20 shows the Memes tab reloaded from its first page.
        waitUntil { StubServer.memeLikes[device].isNullOrEmpty() && rv.adapter!!.itemCount == 10 }
    }

    @Test
    fun memesLoadMoreServerErrorHidesItsSpinnerAndPullToRefreshStillReloads() {
        val memes = page<MemesListFragment>(launchHome(2))
        val rv = memes.findViewById<RecyclerView>(R.id.rv_memes_list)!!
        waitUntil { rv.adapter!!.itemCount == 10 }
        // Inside the block, every request on the same port gets status 500.
        withServerError {
            rv.scrollToPosition(9)
            // The failed next page must still hide the load-more spinner.
            waitUntil { !shown(memes, R.id.progress_load_more_memes) }
        }
        rv.scrollToPosition(0)
        val swipe = memes.findViewById<SwipeRefreshLayout>(R.id.swipe_memes)!!
        // Set first, as a real pull would, because pullToRefresh only calls the listener.
        swipe.isRefreshing = true
        pullToRefresh(swipe)
        // The refresh replaces the list with the first 10 memes and hides the main spinner.
        waitUntil { rv.adapter!!.itemCount == 10 && !shown(memes, R.id.progress_memes_list) }
        // Paging works again from the new first page
        rv.scrollToPosition(9)
        waitUntil { rv.adapter!!.itemCount == 20 }
    }

    @Test
    fun likedMemesServerErrorShowsTheRetryWhichLoadsThem() {
        // Seeds one liked meme, id 3, for this device before LikedActivity loads.
        StubServer.memeLikes[device] = linkedSetOf(3)
        val liked = Robolectric.buildActivity(LikedActivity::class.java).setup().get()
        lateinit var likedMemes: View
        withServerError {
            liked.findViewById<ViewPager>(R.id.vp_home)!!.currentItem = 1
            likedMemes = page<LikedMemesFragment>(liked)
            // Waits until the failure shows the retry and the loading spinner is gone.
            waitUntil { shown(likedMemes, R.id.layout_try_again) && !shown(likedMemes, R.id.progress_memes_list) }
        }
        likedMemes.findViewById<View>(R.id.try_again_button)!!.performClick()
        // Outside withServerError the server answers again, so the retry loads the single like.
        waitUntil { count(likedMemes, R.id.rv_memes_list) == 1 }
    }

    @Test
    fun likedStatusPageFailureShowsTheInlineRetryAndThePagePastTheEndStopsPaging() {
        // Twenty likes, ids 1 to 20 in insertion order, make exactly one full page.
        StubServer.quoteLikes[device] = (1..20).toCollection(LinkedHashSet())
        val liked = Robolectric.buildActivity(LikedActivity::class.java).setup().get()
        val fragment = liked.supportFragmentManager.fragments.filterIsInstance<LikedStatusFragment>().first()
        val likedStatus = fragment.view!!
        val rv = likedStatus.findViewById<RecyclerView>(R.id.rv_quotes_list)!!
        waitUntil { rv.adapter!!.itemCount == 20 }
        // Offline while paging: the retry row under the list, not the full-screen one
        StubServer.stop()
        rv.scrollToPosition(19)
        // The inline retry row appears for the failed page.
        waitUntil { shown(likedStatus, R.id.layout_try_more) }
        assertFalse(shown(likedStatus, R.id.layout_try_again))
        // Back online, its retry asks for page 2, which is past the end
        startServer()
        likedStatus.findViewById<View>(R.id.tv_retry_more)!!.performClick()
        // Advances the looper 1500 ms so the retried request's reply is handled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        waitUntil { !shown(likedStatus, R.id.layout_try_more) && !shown(likedStatus, R.id.progress_load_more) }
        // so later scrolls ask for no further page
        rv.scrollToPosition(0)
        // Scrolling to the top and back down again would ask for another page if paging had not
        // stopped.
        shadowOf(Looper.getMainLooper()).idle()
        rv.scrollToPosition(19)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // page stays at 2 and the list keeps its 20 items, so the empty page ended paging.
        assertEquals(2, fragment.page)
        assertEquals(20, rv.adapter!!.itemCount)
    }

    @Test
    fun likedMemesWithNoLikeShowsTheEmptyState() {
        val liked = Robolectric.buildActivity(LikedActivity::class.java).setup().get()
        liked.findViewById<ViewPager>(R.id.vp_home)!!.currentItem = 1
        val likedMemes = page<LikedMemesFragment>(liked)
        waitUntil { likedMemes.findViewById<View>(R.id.ll_no_favourites_item)!!.visibility == View.VISIBLE }
        assertEquals(0, count(likedMemes, R.id.rv_memes_list))
    }

    @Test
    fun likedStatusListsThisDevicesLikesByTagAndDoneReturnsToTheStatusTab() {
        // Two likes for this device, one per language as the counts below show; the other device's
        // like must not appear.
        StubServer.quoteLikes[device] = linkedSetOf(26, 29)
        StubServer.quoteLikes["other-device"] = linkedSetOf(27)
        // Home is opened first, so it still exists when LikedActivity's Done returns to it.
        val home = launchHome(0)
        val vp = home.findViewById<ViewPager>(R.id.vp_home)!!

        val liked = Robolectric.buildActivity(LikedActivity::class.java).setup().get()
        val likedStatus = page<LikedStatusFragment>(liked)
        waitUntil { texts(likedStatus).containsAll(listOf("English", "Punjabi", "Love 1: the heart knows the way.")) }
        assertEquals(1, count(likedStatus, R.id.rv_quotes_list))

        tap(likedStatus, "Punjabi")
        waitUntil { "Pyaar 1: dil di gall dil hi jaane." in texts(likedStatus) }
        assertEquals(1, count(likedStatus, R.id.rv_quotes_list))

        tap(likedStatus, "Done")
        // Done finishes LikedActivity.
        assertTrue(liked.isFinishing)
        // The Status tab is selected and shows the categories of the chosen tag
        val status = page<StatusMainFragment>(home)
        waitUntil { vp.currentItem == 1 && "Pyaar" in texts(status) }
        // The language chosen on the liked page reached the home's StatusMainFragment as punjabi.
        assertEquals("punjabi", (home.supportFragmentManager.fragments.first { it is StatusMainFragment } as StatusMainFragment).language)
    }
}
