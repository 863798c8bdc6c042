/*
 * Exercises HomeActivity under Robolectric, with StubServer started before each test. It covers
 * the tab strip and search view, the video feed, the category grid, search results in
 * VideoListActivity, the drawer entries and the back-press dialogs. launch builds the activity and
 * drains the intents it started on creation, so next later returns only the intent a tap produced.
 * shownList waits until a list has laid-out children, because server replies arrive off the main
 * thread. The back-press test seeds the MP preferences to move from the exit dialog to the rate
 * dialog.
 */
package com.alberio.clip.videos.punjabiclipvideos

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alberio.clip.videos.punjabiclipvideos.activity.DownloadedActivity
import com.alberio.clip.videos.punjabiclipvideos.activity.FSVideoDetailActivity
import com.alberio.clip.videos.punjabiclipvideos.activity.HomeActivity
import com.alberio.clip.videos.punjabiclipvideos.activity.LikedActivity
import com.alberio.clip.videos.punjabiclipvideos.activity.VideoListActivity
import com.alberio.clip.videos.punjabiclipvideos.databinding.ActivityHomeBinding
import org.json.JSONObject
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
import org.robolectric.shadows.ShadowDialog
import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    @Before
    fun setUp() {
        startServer()
    }

    private fun launch(): HomeActivity {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Drop what the launch itself started (the storage permission request).
        while (shadowOf(activity).nextStartedActivity != null) { }
        return activity
    }

    /**
     * Declared non-null, so a test fails right here if the tap started nothing.
     */
    private fun next(activity: Activity): Intent = shadowOf(activity).nextStartedActivity

    private fun shownList(activity: Activity, id: Int): RecyclerView {
        val rv = activity.findViewById<RecyclerView>(id)
        // Checks childCount rather than itemCount, so the rows are laid out and can be read by
        // texts and tapped.
        waitUntil { rv.childCount > 0 }
        return rv
    }

    @Test
    fun launchShowsTabsAndTheFeedWhoseTapOpensTheVideo() {
        val activity = launch()
        val binding: ActivityHomeBinding = activity.mBinding
        assertEquals(listOf("Videos", "Status", "Memes"), texts(binding.appBarLayout.tabLayout))
        assertEquals(View.VISIBLE, binding.appBarLayout.svHome.visibility)

        val feed = shownList(activity, R.id.rv_video_list)
        // The server's latest videos, newest first
        assertEquals(10, feed.adapter!!.itemCount)
        assertTrue(texts(feed).containsAll(listOf("Moonlight Song", "Together Forever")))
        // Position 1 is the second newest video, expected as id 14, Together Forever, passed as
        // JSON in video_object.
        feed.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val intent = next(activity)
        assertEquals(FSVideoDetailActivity::class.java.name, intent.component!!.className)
        val video = JSONObject(intent.getStringExtra("video_object")!!)
        assertEquals(14, video.getInt("id"))
        assertEquals("Together Forever", video.getString("title"))
    }

    @Test
    fun categoryTapOpensTheVideoListOfThatCategory() {
        val activity = launch()
        // The second tab moves the pager to the category grid.
        activity.findViewById<View>(R.id.layout_second_tab).performClick()
        // The search is shown only on the feed page
        assertEquals(View.GONE, activity.mBinding.appBarLayout.svHome.visibility)
        val grid = shownList(activity, R.id.rv_video_category)
        assertTrue(texts(grid).containsAll(listOf("Bhangra", "Sad", "Romantic")))
        // Position 1 of the grid is Sad, with category id 2; the list is expected to open with
        // SortBy set to popular.
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val intent = next(activity)
        assertEquals(VideoListActivity::class.java.name, intent.component!!.className)
        assertEquals("2", intent.getStringExtra("CatID"))
        assertEquals("Sad", intent.getStringExtra("CatName"))
        assertEquals("popular", intent.getStringExtra("SortBy"))
    }

    @Test
    fun submittedSearchOpensTheVideoListWithTheQuery() {
        val activity = launch()
        // Passing true submits the query, and the submit starts VideoListActivity right away.
        activity.mBinding.appBarLayout.svHome.setQuery("love", true)
        val intent = next(activity)
        assertEquals(VideoListActivity::class.java.name, intent.component!!.className)
        assertEquals("love", intent.getStringExtra("SearchString"))
    }

    @Test
    fun searchShowsTheNoVideosNoteOnlyWhenNothingIsListed() {
        // Each search starts from a fresh HomeActivity, so next returns only that query's intent.
        fun search(query: String): VideoListActivity {
            val home = launch()
            home.mBinding.appBarLayout.svHome.setQuery(query, true)
            return Robolectric.buildActivity(VideoListActivity::class.java, next(home)).setup().get()
        }
        // A query that no title contains must leave the adapter empty and show the warning note.
        val none = search("qqqzz")
        waitUntil { none.mBinding.llVideoListWarning.visibility == View.VISIBLE }
        assertEquals(0, none.mBinding.rvVideoList.adapter!!.itemCount)

        // 11 titles hold an "o": two pages, then the page past the end keeps them, with no note
        // and no load-more spinner left
        val some = search("o")
        // Two pages are needed to reach 11 items, so this waits for the second page, not just the
        // first.
        waitUntil { some.mBinding.rvVideoList.adapter!!.itemCount == 11 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // Scrolling far past the last row asks for the next page.
        some.mBinding.rvVideoList.scrollBy(0, 10000)
        // Gives the server's reply time to arrive on its own thread before waitUntil starts idling
        // the looper.
        Thread.sleep(500)
        waitUntil { some.mBinding.progressLoadMoreVlist.visibility == View.GONE }
        assertEquals(View.GONE, some.mBinding.llVideoListWarning.visibility)
        // Still 11: the empty page past the end appends nothing and is not taken as a search with
        // no results.
        assertEquals(11, some.mBinding.rvVideoList.adapter!!.itemCount)
    }

    @Test
    fun drawerEntriesStartTheirScreensAndTheSwitchTurnsSoundsOff() {
        // Granted before launch; this test expects the downloaded entry to start
        // DownloadedActivity directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val activity = launch()
        val binding = activity.mBinding
        binding.likedButton.performClick()
        assertEquals(LikedActivity::class.java.name, next(activity).component!!.className)
        binding.downloadedButton.performClick()
        assertEquals(DownloadedActivity::class.java.name, next(activity).component!!.className)
        binding.shareButton.performClick()
        val chooser = next(activity)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the real share intent in EXTRA_INTENT; its text begins with
        // share_text, and more may follow.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith(activity.getString(R.string.share_text)))
        binding.privacyButton.performClick()
        // The privacy entry starts an intent whose data is the privacy_policy_url string.
        assertEquals(activity.getString(R.string.privacy_policy_url), next(activity).dataString)

        binding.switchSounds.performClick()
        // Reading with a default of true makes the check fail unless the click actually stored
        // false under is_sound_on.
        assertFalse(activity.getSharedPreferences("MP_PSV", Context.MODE_PRIVATE).getBoolean("is_sound_on", true))
    }

    @Test
    fun backShowsTheExitDialogThenFromTheThirdDayTheRateDialog() {
        val first = launch()
        first.onBackPressed()
        val exit = ShadowDialog.getLatestDialog()
        assertTrue(exit.isShowing)
        assertTrue(texts(exit.window!!.decorView).contains("Do you want to exit?"))
        exit.dismiss()

        // Third day of use: the count of days is 3 and today is already counted
        val today = SimpleDateFormat("dd-MMM-yyyy").format(Calendar.getInstance().time)
        first.getSharedPreferences("MP", Context.MODE_PRIVATE).edit()
            .putString("Date", today).putInt("Count", 3).putString("Rate", "false").commit()
        val activity = launch()
        activity.onBackPressed()
        val rate = ShadowDialog.getLatestDialog()
        assertTrue(rate.isShowing)
        assertEquals("Enjoying the app?", rate.findViewById<TextView>(R.id.tv_title).text.toString())
        // Never closes the dialog and stores the string true under Rate.
        rate.findViewById<View>(R.id.never_button).performClick()
        assertFalse(rate.isShowing)
        assertEquals("true", activity.getSharedPreferences("MP", Context.MODE_PRIVATE).getString("Rate", ""))
    }
}
