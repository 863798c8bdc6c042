/*
 * Hosts a two-page dashboard, a "Recent" list and a "Downloaded" list, in a ViewPager, and runs
 * the bulk actions of their selection mode from the toolbar: select all, copy to a download
 * folder, share and delete. Selection state is split between this activity (recentList,
 * downloadedList, selectedCount, isAllSelected) and static flags on RecentAdapter and
 * DownloadAdapter (isSelectionMode, isItemSelected, selectAllMode), and each way out of selection
 * mode resets the counters and the matching adapter flags before asking the fragment to refresh.
 * Opening a video goes through maybeShowAd, which either shows an interstitial, throttled by a
 * remote-config interval stored in the "MP_PSV" preferences, or calls openSelectedVideo directly.
 * onCreate must run first, because it sets mContext, mBinding, the pager adapter and
 * mFirebaseRemoteConfig, which the other methods dereference.
 */
package com.alberio.clip.videos.punjabiclipvideos.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.viewpager.widget.ViewPager

import com.facebook.ads.AdView
import com.facebook.ads.InterstitialAd
import com.google.android.gms.ads.AdRequest
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import com.google.android.material.tabs.TabLayout
import com.alberio.clip.videos.punjabiclipvideos.adapter.DashboardPagerAdapter
import app.status.quotes.DownloadAdapter
import com.alberio.clip.videos.punjabiclipvideos.adapter.RecentAdapter
import com.alberio.clip.videos.punjabiclipvideos.databinding.CustomTabBinding
import com.alberio.clip.videos.punjabiclipvideos.databinding.DashboardBinding
import app.downloaded.ui.DownloadedFragment as Fragment_Downloaded
import com.alberio.clip.videos.punjabiclipvideos.fragment.Fragment_New
import com.alberio.clip.videos.punjabiclipvideos.model.ModelSD
import com.alberio.clip.videos.punjabiclipvideos.utils.Globals
import org.apache.commons.io.FileUtils

import java.io.File
import java.io.IOException
import java.util.ArrayList

import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R

class DashboardSDActivity : AppCompatActivity() {
    /**
     * Number of items chosen in selection mode; the select-all button shows it in tvSelectedCount,
     * and the share button starts the share sheet only when it is above zero.
     */
    var selectedCount = 0
    /**
     * Index into the tapped page's data list, read by openSelectedVideo; this class only reads it.
     */
    var clickPosition = 0
    /**
     * Toggle for the select-all button: false means the next tap selects every item, true means
     * the next tap clears the selection.
     */
    var isAllSelected = false
    /**
     * Items picked on the Recent page; the download button copies them and the share button sends
     * them from tab 0.
     */
    var recentList: ArrayList<ModelSD> = arrayListOf()
    /**
     * Items picked on the Downloaded page; the delete button removes them and the share button
     * sends them from any tab other than 0.
     */
    var downloadedList: ArrayList<ModelSD> = arrayListOf()
    /**
     * "SDNew" or "SDDownloaded" tells openSelectedVideo which page's video to open; any other
     * value makes that call return without doing anything.
     */
    var pendingAction = ""
    /**
     * Set to this activity at the start of onCreate; the getters, dialogs, toasts and broadcasts
     * use it as their context.
     */
    private lateinit var mContext: Activity
    /**
     * Interstitials read by maybeShowAd; this class never creates them, so a null or unloaded one
     * is skipped and the video opens straight away.
     */
    var mGoogleInterstitial: com.google.android.gms.ads.InterstitialAd? = null
    var mFbInterstitial: InterstitialAd? = null
    /**
     * Share interstitials, recreated by loadShareAd on every press of the share button and shown
     * from onActivityResult when the share sheet returns.
     */
    private var mGoogleShareInterstitial: com.google.android.gms.ads.InterstitialAd? = null
    private var mFbShareInterstitial: InterstitialAd? = null
    private lateinit var tvSelectedCount: TextView
    var mAdView: AdView? = null
    /**
     * Assigned in onCreate; maybeShowAd and loadShareAd dereference it with !!, so neither may run
     * before onCreate.
     */
    var mFirebaseRemoteConfig: FirebaseRemoteConfig? = null
    lateinit var mBinding: DashboardBinding
    private lateinit var adapterDashFragments: DashboardPagerAdapter

    fun getAdapter(): DashboardPagerAdapter {
        return adapterDashFragments
    }

    fun getBinding(): DashboardBinding {
        return mBinding
    }

    fun getContext(): Activity {
        return mContext
    }

    // Plays the given sound unless sounds are switched off in the preferences
    private fun playSound(soundId: Int) {
        // The preference defaults to true, so sounds play until "is_sound_on" is written as false.
        if (mContext.getSharedPreferences("MP_PSV", Context.MODE_PRIVATE).getBoolean("is_sound_on", true)) {
            var mp = MediaPlayer.create(mContext, soundId)
            try {
                if (mp.isPlaying) {
                    mp.stop()
                    mp.release()
                    mp = MediaPlayer.create(mContext, soundId)
                } else {
                    mp.start()
                }
                // A new player is created on every call, and it releases itself when the clip
                // finishes playing.
                mp.setOnCompletionListener { it.release() }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns "<external storage>/<app_name>/Status Downloader - <app_name>/" with a
     * trailing separator, so a file name can be appended directly.
     */
    fun getDownloadDir(): String {
        val dir = Environment.getExternalStorageDirectory().toString() +
                File.separator +
                mContext.resources.getString(R.string.app_name) +
                File.separator +
                "Status Downloader - " +
                mContext.resources.getString(R.string.app_name) +
                File.separator
        // Example: with external storage "/storage/emulated/0" and app_name "X", dir is
        // "/storage/emulated/0/X/Status Downloader - X/". File.path drops the trailing separator,
        // so the return statement appends it again.
        val file = File(dir)
        // If the directory doesn't exist create the directory
        if (!file.exists()) {
            // The result of mkdirs is not checked, so the path is returned even when the folder
            // could not be created.
            file.mkdirs()
        }
        // If the directory exists do nothing and only return the directory path
        return file.path + File.separator
    }

    /**
     * Returns true when the first package name resolves. Otherwise it tries the second package
     * name, and any exception from that second lookup counts as not installed.
     */
    fun isFacebookInstalled(): Boolean {
        return try {
            packageManager.getApplicationInfo("com.facebook.katana", 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            try {
                mContext.packageManager.getApplicationInfo("com.facebook.lite", 0)
                true
            } catch (e1: Exception) {
                false
            }
        }
    }

    fun getTvSelectedCount(): TextView {
        return tvSelectedCount
    }

    /**
     * Keeps the tab colours in step with the selection and leaves selection mode whenever the user
     * switches pages.
     */
    private val onTabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            mBinding.menuLayoutSelect.visibility = View.GONE
            mBinding.tvAppTitle.visibility = View.VISIBLE
            mBinding.ibHelp.visibility = View.VISIBLE
            selectedCount = 0
            isAllSelected = false
            // Recent is checked first, so only one adapter is reset per switch. Its list of picks
            // is emptied and the Recent fragment reloads its files.
            if (RecentAdapter.isSelectionMode) {
                RecentAdapter.isSelectionMode = false
                RecentAdapter.isItemSelected = false
                RecentAdapter.selectAllMode = 0
                recentList.clear()
                (getAdapter().getFragment(0) as Fragment_New).reloadFiles()
            } else if (DownloadAdapter.isSelectionMode) {
                DownloadAdapter.isSelectionMode = false
                DownloadAdapter.isItemSelected = false
                DownloadAdapter.selectAllMode = 0
                downloadedList.clear()
                (getAdapter().getFragment(1) as Fragment_Downloaded).updateEmptyState()
            }
            // The Downloaded page is refreshed every time it is selected, even when it was not in
            // selection mode.
            if (tab.position == 1) {
                (getAdapter().getFragment(1) as Fragment_Downloaded).updateEmptyState()
            }
            // The !! calls assume every tab already has its custom view; onCreate adds this
            // listener only after the loop that sets those views.
            val v = mBinding.tabsDashboard.getTabAt(tab.position)!!.customView!!
            val tvCustomTab = v.findViewById<TextView>(R.id.tv_custom_tab)
            val ivCustomTab = v.findViewById<ImageView>(R.id.iv_custom_tab)
            tvCustomTab.setTextColor(ContextCompat.getColor(mContext, R.color.white))
            ivCustomTab.setColorFilter(ContextCompat.getColor(mContext, R.color.white))
        }

        // Reselecting the current tab does nothing.
        override fun onTabReselected(tab: TabLayout.Tab) {
        }

        // Dims the tab that lost selection to the same grey used for inactive tabs in onCreate.
        override fun onTabUnselected(tab: TabLayout.Tab) {
            val v = mBinding.tabsDashboard.getTabAt(tab.position)!!.customView!!
            val tvCustomTab = v.findViewById<TextView>(R.id.tv_custom_tab)
            val ivCustomTab = v.findViewById<ImageView>(R.id.iv_custom_tab)
            tvCustomTab.setTextColor(Color.parseColor("#BBBBBB"))
            ivCustomTab.setColorFilter(Color.parseColor("#BBBBBB"))
        }

    }

    fun openSelectedVideo() {
        // Example: pendingAction "SDNew" and clickPosition 3 open item 3 of the Recent fragment's
        // data, pass that page's whole list as JSON under "VideoObject" so the slider can page
        // through it, and set isDownloadScreen to false. pendingAction is cleared first, so a
        // second call does nothing.
        if (pendingAction == "SDNew") {
            pendingAction = ""
            val modelSD = (getAdapter().getFragment(0) as Fragment_New).data[clickPosition]
            val intent = Intent(mContext, VideoSliderActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("Position", clickPosition)
            intent.putExtra("FileName", modelSD.name)
            intent.putExtra("FilePath", modelSD.url)
            intent.putExtra("VideoObject", Gson().toJson((getAdapter().getFragment(0) as Fragment_New).data))
            intent.putExtra("isDownloadScreen", false)
            startActivity(intent)
        } else if (pendingAction == "SDDownloaded") {
            pendingAction = ""
            val modelSD = (getAdapter().getFragment(1) as Fragment_Downloaded).data[clickPosition]
            val intent = Intent(mContext, VideoSliderActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("Position", clickPosition)
            intent.putExtra("FileName", modelSD.name)
            intent.putExtra("FilePath", modelSD.url)
            intent.putExtra("VideoObject", Gson().toJson((getAdapter().getFragment(1) as Fragment_Downloaded).data))
            intent.putExtra("isDownloadScreen", true)
            startActivity(intent)
        } else {
            // With no pending action no activity starts, so the transition animation below is
            // skipped as well.
            return
        }
        overridePendingTransition(R.anim.bottom_to_up_with_right_to_left, R.anim.full_to_transparent)
    }

    /**
     * Chooses between showing an interstitial and opening the pending video at once; showedAd
     * records which of the two happened.
     */
    fun maybeShowAd() {
        var showedAd = false
        val mFirebaseRemoteConfig = mFirebaseRemoteConfig!!
        // Matches "facebook" ignoring case and also requires the package check to pass; otherwise
        // the Google branch is used. Both branches are gated by show_psv being exactly "true".
        if (mFirebaseRemoteConfig.getString(Globals.ads_type).equals("facebook", ignoreCase = true) &&
            isFacebookInstalled()
        ) {
            if (mFirebaseRemoteConfig.getString(Globals.show_psv) == "true") {
                val currTime = System.currentTimeMillis()
                val savedTime =
                    mContext.getSharedPreferences("MP_PSV", Context.MODE_PRIVATE).getLong(
                        "last_date_for_ads", 0
                    )
                // Example: ads_interval "60000" with the last ad shown 30,000 ms ago gives diff
                // 30000, which is not greater than 60000, so no ad is shown and the video opens.
                // The saved time defaults to 0, so before the first ad diff equals the current
                // epoch time. An ads_interval that is not a whole number makes toLong throw.
                val diff = currTime - savedTime
                val interval =
                    mFirebaseRemoteConfig.getString(Globals.ads_interval)!!.toLong()
                if (diff > interval) {
                    // The timestamp is written only when an ad is actually shown, so a skipped or
                    // unloaded ad does not restart the interval.
                    if (mFbInterstitial != null && mFbInterstitial!!.isAdLoaded) {
                        showedAd = true
                        mFbInterstitial!!.show()
                        val editor =
                            mContext.getSharedPreferences("MP_PSV", Context.MODE_PRIVATE).edit()
                        editor.putLong("last_date_for_ads", System.currentTimeMillis())
                            .apply()
                    }
                }
            }
        } else if (mFirebaseRemoteConfig.getString(Globals.show_psv) == "true") {
            val currTime = System.currentTimeMillis()
            val savedTime = mContext.getSharedPreferences(
                "MP_PSV",
                Context.MODE_PRIVATE
            ).getLong(
                "last_date_for_ads", 0
            )
            val diff = currTime - savedTime
            val interval =
                mFirebaseRemoteConfig.getString(Globals.ads_interval)!!.toLong()
            if (diff > interval) {
                if (mGoogleInterstitial != null && mGoogleInterstitial!!.isLoaded) {
                    showedAd = true
                    mGoogleInterstitial?.show()
                    val editor =
                        mContext.getSharedPreferences("MP_PSV", Context.MODE_PRIVATE).edit()
                    editor.putLong("last_date_for_ads", System.currentTimeMillis())
                        .apply()
                }
            }
        }

        // When an ad was shown, the video is not opened here and pendingAction stays set.
        if(!showedAd){
            openSelectedVideo()
        }
    }

    /**
     * Creates and starts loading a new share interstitial on every call, replacing the previous
     * one.
     */
    fun loadShareAd() {
        val mFirebaseRemoteConfig = mFirebaseRemoteConfig!!
        // Unlike maybeShowAd, this check is case-sensitive, so a value such as "Facebook" takes
        // the Google branch.
        if (mFirebaseRemoteConfig.getString(Globals.ads_type) == "facebook" &&
            isFacebookInstalled()
        ) {
            // Any exception while creating or loading the ad is ignored, and the share goes ahead
            // without it.
            try {
                mFbShareInterstitial = InterstitialAd(
                    mContext,
                    resources.getString(R.string.fb_status_down_share_inter)
                )
                mFbShareInterstitial?.loadAd()
            } catch (e: Exception) {
            }
        } else {
            mGoogleShareInterstitial = com.google.android.gms.ads.InterstitialAd(this)
            mGoogleShareInterstitial?.adUnitId = getString(R.string.gl_status_down_share_inter)
            val adRequest = AdRequest.Builder().build()
            mGoogleShareInterstitial!!.loadAd(adRequest)
        }
    }

    override fun onBackPressed() {
        // On tabs 0 and 1, the first back press only leaves selection mode and keeps the screen
        // open.
        when (mBinding.tabsDashboard.selectedTabPosition) {
            0 -> if (RecentAdapter.isSelectionMode) {
                recentList.clear()
                isAllSelected = false
                selectedCount = 0
                RecentAdapter.isItemSelected = false
                RecentAdapter.selectAllMode = 0
                RecentAdapter.isSelectionMode = false
                (getAdapter().getFragment(0) as Fragment_New).reloadFiles()
                mBinding.menuLayoutSelect.visibility = View.GONE
                mBinding.tvAppTitle.visibility = View.VISIBLE
                mBinding.ibHelp.visibility = View.VISIBLE
                return
            }
            1 -> if (DownloadAdapter.isSelectionMode) {
                downloadedList.clear()
                isAllSelected = false
                selectedCount = 0
                DownloadAdapter.isItemSelected = false
                DownloadAdapter.selectAllMode = 0
                DownloadAdapter.isSelectionMode = false
                (getAdapter().getFragment(1) as Fragment_Downloaded).updateEmptyState()
                mBinding.menuLayoutSelect.visibility = View.GONE
                mBinding.tvAppTitle.visibility = View.VISIBLE
                mBinding.ibHelp.visibility = View.VISIBLE
                return
            }
            else -> return
        }
        // Reached only on tab 0 or 1 when that tab's adapter is not in selection mode.
        super.onBackPressed()
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // mContext has to be set before anything below uses it, including playSound and
        // getDownloadDir.
        mContext = this
        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_dashboard_sd)
        tvSelectedCount = mBinding.tvSelectedCount
        mBinding.menuLayoutSelect.visibility = View.GONE
        val toolbar: Toolbar = mBinding.toolbar
        delegate.setSupportActionBar(toolbar)
        // The toolbar shows its own title (tvAppTitle) and the selection menu.
        delegate.supportActionBar?.setDisplayShowTitleEnabled(false)
        val viewPager: ViewPager = mBinding.vpDash
        val list: ArrayList<String> = arrayListOf("Recent", "Downloaded")
        // The page titles come from this list. setupWithViewPager then creates one tab per page,
        // and the custom-tab loop further down depends on those tabs.
        adapterDashFragments = DashboardPagerAdapter(supportFragmentManager, list)
        viewPager.setAdapter(adapterDashFragments)
        mBinding.tabsDashboard.setupWithViewPager(mBinding.vpDash)
        mBinding.ibBack.setOnClickListener {
            playSound(R.raw.button_tap)
            onBackPressed()
        }
        mBinding.ibSelectAll.setOnClickListener {
            playSound(R.raw.button_tap)
            // Example: on Recent in selection mode with 12 items, the first tap sets selectAllMode
            // to 1, copies all 12 items into recentList and shows "12"; the next tap sets
            // selectAllMode to 2, clears the list and shows "0".
            if (!isAllSelected) {
                if (RecentAdapter.isSelectionMode) {
                    RecentAdapter.selectAllMode = 1
                    (getAdapter().getFragment(0) as Fragment_New).updateEmptyState()
                    recentList.clear()
                    recentList.addAll((getAdapter().getFragment(0) as Fragment_New).data)
                    isAllSelected = true
                    selectedCount = recentList.size
                } else {
                    DownloadAdapter.selectAllMode = 1
                    (getAdapter().getFragment(1) as Fragment_Downloaded).updateEmptyState()
                    (getAdapter().getFragment(1) as Fragment_Downloaded).updateEmptyState()
                    downloadedList.clear()
                    downloadedList.addAll((getAdapter().getFragment(1) as Fragment_Downloaded).data)
                    isAllSelected = true
                    selectedCount = downloadedList.size
                }
            } else {
                if (RecentAdapter.isSelectionMode) {
                    RecentAdapter.selectAllMode = 2
                    (getAdapter().getFragment(0) as Fragment_New).updateEmptyState()
                    recentList.clear()
                    selectedCount = 0
                    isAllSelected = false
                } else {
                    DownloadAdapter.selectAllMode = 2
                    (getAdapter().getFragment(1) as Fragment_Downloaded).updateEmptyState()
                    downloadedList.clear()
                    isAllSelected = false
                    selectedCount = 0
                }
            }
            tvSelectedCount.text = selectedCount.toString()
        }
        mBinding.ibDownload.setOnClickListener {
            playSound(R.raw.button_tap)
            // Only picks from the Recent page are copied by this button.
            if (recentList.size > 0) {
                try {
                    val dirPath = getDownloadDir()
                    for (modelNew in recentList) {
                        val newPath = modelNew.url
                        // A file is skipped when one with the model's name already exists in the
                        // folder, so repeated downloads never overwrite a copy.
                        val filePath = getDownloadDir() + modelNew.name
                        if (!File(filePath).exists()) {
                            FileUtils.copyFileToDirectory(File(newPath), File(dirPath))
                            // copyFileToDirectory keeps the source file name, so the scan path is
                            // rebuilt from the url's last segment to point at the new copy.
                            val fileName = newPath!!.substring(newPath.lastIndexOf('/') + 1)
                            val file = File("$dirPath$fileName")
                            // The media-scan broadcast makes the copied file visible to gallery
                            // apps.
                            val i: Intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply { data = Uri.fromFile(file) }
                            mContext.sendBroadcast(i)
                        }
                    }
                    Toast.makeText(mContext, "Files downloaded successfully!", Toast.LENGTH_SHORT).show()
                    // After a successful copy, Recent selection mode is cleared and both pages
                    // reload, so the new files appear under Downloaded.
                    recentList.clear()
                    selectedCount = 0
                    isAllSelected = false
                    mBinding.menuLayoutSelect.visibility = View.GONE
                    mBinding.tvAppTitle.visibility = View.VISIBLE
                    RecentAdapter.isSelectionMode = false
                    RecentAdapter.isItemSelected = false
                    RecentAdapter.selectAllMode = 0
                    (getAdapter().getFragment(1) as Fragment_Downloaded).reloadFiles()
                    (getAdapter().getFragment(0) as Fragment_New).reloadFiles()
                } catch (e: IOException) {
                    // An IOException stops the loop part way: files already copied stay, and the
                    // selection is left as it was.
                    Toast.makeText(mContext, "Files not downloaded!", Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(mContext, "No files selected!", Toast.LENGTH_LONG).show()
            }
            // The help button is shown again whatever the outcome.
            mBinding.ibHelp.visibility = View.VISIBLE
        }
        mBinding.ibShare.setOnClickListener {
            playSound(R.raw.button_tap)
            val baseIntent = Intent()
            baseIntent.action = Intent.ACTION_SEND_MULTIPLE
            baseIntent.putExtra(
                Intent.EXTRA_SUBJECT,
                "Sharing by " + resources.getString(
                    R.string.app_name
                )
            )
            baseIntent.putExtra(
                Intent.EXTRA_TEXT, (resources.getString(
                    R.string.share_text_sd
                ) + "\n\n" +
                        "Click here to install:" + "\n" +
                        resources.getString(
                            R.string.app_playstore_path
                        ) + "\n"
                        )
            )
            // Both MIME patterns are passed in a single type string.
            baseIntent.type = "image/*,video/*"
            val list: ArrayList<Uri> = arrayListOf()
            // Tab 0 shares recentList; any other tab shares downloadedList.
            if (mBinding.tabsDashboard.selectedTabPosition == 0) {
                for (modelRecent in recentList) {
                    val file = File(modelRecent.url)
                    list.add(
                        FileProvider.getUriForFile(
                            mContext,
                            "${mContext.packageName}.provider",
                            file
                        )
                    )
                }
                baseIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, list)
                // The sheet is started with request code 100, which onActivityResult checks before
                // showing the share ad. loadShareAd starts loading while the sheet is open and
                // runs even when nothing was selected.
                if(selectedCount > 0) {
                    startActivityForResult(baseIntent, 100)
                    loadShareAd()
                } else {
                    Toast.makeText(mContext, "No files selected!", Toast.LENGTH_SHORT).show()
                    loadShareAd()
                }
            } else {
                downloadedList.forEach {
                    val file = File(it.url)
                    list.add(
                        FileProvider.getUriForFile(
                            mContext,
                            "${mContext.packageName}.provider",
                            file
                        )
                    )
                }
                baseIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, list)
                if(selectedCount > 0){
                    startActivityForResult(baseIntent, 100)
                    loadShareAd()
                } else {
                    Toast.makeText(mContext, "No files selected!", Toast.LENGTH_SHORT).show()
                    loadShareAd()
                }

            }
        }
        mBinding.ibDelete.setOnClickListener {
            playSound(R.raw.button_tap)
            // Asks for confirmation, showing how many files will be deleted.
            if (downloadedList.size > 0) {
                AlertDialog.Builder(getContext()).setMessage("Do you want to delete ${downloadedList.size} file(s)?").setPositiveButton(
                    "Yes"
                ) { _, _ ->
                    for (i in downloadedList.indices) {
                        // For each pick, the file is deleted (the result is not checked), the same
                        // object is removed from the Downloaded fragment's list, and a media scan
                        // of the old path is broadcast so the media store drops it.
                        val file = File(downloadedList[i].url)
                        file.delete()
                        (getAdapter().getFragment(1) as Fragment_Downloaded).data.remove(downloadedList[i])
                        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply {
                            data = Uri.fromFile(file)
                        }
                        getContext().sendBroadcast(intent)
                    }
                    Toast.makeText(getContext(), "Deleted successfully!", Toast.LENGTH_SHORT).show()
                    // Downloaded selection mode is cleared. The Downloaded page is refreshed
                    // before downloadedList is emptied, and the Recent page is reloaded as well.
                    selectedCount = 0
                    isAllSelected = false
                    DownloadAdapter.isSelectionMode = false
                    DownloadAdapter.isItemSelected = false
                    DownloadAdapter.selectAllMode = 0
                    (getAdapter().getFragment(1) as Fragment_Downloaded).updateEmptyState()
                    downloadedList.clear()
                    (getAdapter().getFragment(0) as Fragment_New).reloadFiles()
                    mBinding.menuLayoutSelect.visibility = View.GONE
                    mBinding.tvAppTitle.visibility = View.VISIBLE
                    mBinding.ibHelp.visibility = View.VISIBLE
                }.setNegativeButton("No", null).show()
            } else {
                // With no picks on the Downloaded page, only a toast is shown.
                Toast.makeText(getContext(), "No files selected!", Toast.LENGTH_SHORT).show()
            }
        }
        val viewPagerDash = mBinding.vpDash
        val tabsDashboard = mBinding.tabsDashboard
        val viewPagerDashAdapter = viewPagerDash.adapter!!
        // Builds one custom tab view per page. Icons are fixed for pages 0 and 1, the current page
        // starts white and every other page starts grey, matching the colours the tab listener
        // uses.
        for (i in 0 until viewPagerDashAdapter.count) {
            val customTabBinding: CustomTabBinding = DataBindingUtil.inflate(
                LayoutInflater.from(mContext),
                R.layout.custom_tab_view,
                null,
                false
            )
            when (i) {
                0 -> {
                    customTabBinding.ivCustomTab.setImageResource(R.drawable.ic_recent)
                }
                1 -> {
                    customTabBinding.ivCustomTab.setImageResource(R.drawable.ic_downloaded_file)
                }
            }
            if (i == viewPagerDash.currentItem) {
                customTabBinding.tvCustomTab.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                customTabBinding.ivCustomTab.setColorFilter(ContextCompat.getColor(mContext, R.color.white))
            } else {
                customTabBinding.tvCustomTab.setTextColor(Color.parseColor("#BBBBBB"))
                customTabBinding.ivCustomTab.setColorFilter(Color.parseColor("#BBBBBB"))
            }
            customTabBinding.tvCustomTab.text = viewPagerDashAdapter.getPageTitle(i)
            // getTabAt returns null for a page without a tab, and then that page keeps the default
            // tab view.
            tabsDashboard.getTabAt(i)?.setCustomView(customTabBinding.root)
        }
        // The listener is added only after every tab has its custom view, because its handlers
        // dereference customView with !!.
        mBinding.tabsDashboard.addOnTabSelectedListener(onTabSelectedListener)
        mBinding.ibHelp.setOnClickListener {
            playSound(R.raw.button_tap)
            val intentHelp = Intent(mContext, AppIntroActivity::class.java)
            intentHelp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intentHelp)
        }
        // Uses default settings. The XML defaults apply until fetched values are activated, and
        // fetch(3600L) accepts cached values up to an hour old. The completion listener is tied to
        // this activity's lifecycle.
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .build()
        // Apply the remote config settings on the remote config executor
        mFirebaseRemoteConfig!!.setConfigSettingsAsync(configSettings)
        mFirebaseRemoteConfig?.setDefaultsAsync(R.xml.remote_config)
        mFirebaseRemoteConfig?.fetch(3600L)?.addOnCompleteListener(this, RemoteConfigFetchListener(this))
    }


    public override fun onResume() {
        super.onResume()
        // The banner in the layout is resumed, paused and destroyed together with the activity.
        mBinding.adView.resume()
    }

    public override fun onPause() {
        super.onPause()
        mBinding.adView.pause()
    }

    public override fun onDestroy() {
        super.onDestroy()
        mBinding.adView.destroy()
        // mAdView is separate from the banner in the layout and is destroyed only if it was set.
        mAdView?.destroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 100 marks a return from the share sheet; whichever share interstitial has finished
        // loading is shown, and if neither has loaded nothing appears.
        if (requestCode == 100) {
            if (mGoogleShareInterstitial != null && mGoogleShareInterstitial?.isLoaded!!) {
                mGoogleShareInterstitial?.show()
            }
            if (mFbShareInterstitial != null && mFbShareInterstitial?.isAdLoaded!!) {
                mFbShareInterstitial?.show()
            }
        }
    }

}
