/*
 * HomeActivity hosts a three-tab pager, a side drawer and a search view, and sends navigation
 * through a pending-action string. A caller sets pendingAction with setPendingAction, plus
 * clickPosition or searchString when the target needs them, and then calls showAdThenOpen. That
 * method either opens the screen at once through openPendingScreen or shows an interstitial first,
 * leaving the action pending. onCreate wires the views, keeps a one-row policy flag in a local
 * SQLite table, updates daily counters in the "MP" and "MP_PSV" preference files, starts a remote
 * config fetch that picks the ad network, registers a tab-switch receiver and preloads the exit
 * native ad. Back presses go through the drawer, then the search view, then a one-time rate
 * dialog, then the exit dialog.
 */
package com.alberio.clip.videos.punjabiclipvideos.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Color
import android.graphics.PorterDuff
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment

import com.facebook.ads.AdIconView
import com.facebook.ads.AdOptionsView
import com.facebook.ads.AdView
import com.facebook.ads.InterstitialAd as FbInterstitialAd
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdBase
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd as MobInterstitialAd
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import com.alberio.clip.videos.punjabiclipvideos.adapter.HomePagerAdapter
import com.alberio.clip.videos.punjabiclipvideos.databinding.ActivityHomeBinding
import com.alberio.clip.videos.punjabiclipvideos.databinding.DialogExitBinding
import com.alberio.clip.videos.punjabiclipvideos.databinding.DialogRateUsBinding
import app.downloaded.ui.StatusMainFragment
import app.downloaded.ui.VideoHomeFragment
import app.downloaded.ui.VideoCategoryFragment
import com.alberio.clip.videos.punjabiclipvideos.fragment.VideoListFragment
import com.alberio.clip.videos.punjabiclipvideos.helper.SPHelper
import com.alberio.clip.videos.punjabiclipvideos.tablayout.CustomTabLayout
import com.alberio.clip.videos.punjabiclipvideos.utils.Globals

import java.text.SimpleDateFormat
import java.util.Calendar

import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R

/**
 * Declared open so it can be subclassed; every lateinit field below is assigned in onCreate, and
 * reading one earlier throws UninitializedPropertyAccessException.
 */
open class HomeActivity : AppCompatActivity() {

    /**
     * Set to this activity in onCreate; listeners and the companion helpers reach it through
     * getContext.
     */
    lateinit var mContext: Activity
    lateinit var mBinding: ActivityHomeBinding
    /**
     * Registered near the end of onCreate and unregistered in onDestroy.
     */
    lateinit var brTabRefresh: BroadcastReceiver
    lateinit var adapterHomeFragment: HomePagerAdapter
    lateinit var mDrawerToggle: ActionBarDrawerToggle
    /**
     * Assigned after the drawer setup in onCreate, so getSearchView throws if called before then.
     */
    lateinit var mSearchView: SearchView

    fun getSearchView(): SearchView = mSearchView
    lateinit var preferences: SharedPreferences
    /**
     * Assigned only when onCreate writes the date counters, so it stays uninitialized on a launch
     * within the same day.
     */
    lateinit var editor: SharedPreferences.Editor

    /**
     * Reaches through the first pager page, cast to VideoHomeFragment, into its inner adapter and
     * dereferences the stored entry at index i. A wrong page type throws ClassCastException, and a
     * missing or cleared entry throws NullPointerException through !!.
     */
    fun getHomeFragment(i: Int): Fragment {
        return (adapterHomeFragment.getItem(0) as VideoHomeFragment).adapterVideoFragment.fragments[i]?.get()!!
    }

    /**
     * Passed as the "SearchString" extra when PENDING_ACTION_SEARCH_VIDEO is opened.
     */
    var searchString = ""

    /**
     * A broadcast with this action and an "isFrom" extra of "Videos", "Status" or "Memes" selects
     * that tab through the receiver built in onCreate.
     */
    var brTabRefreshAction = "com.alberio.clip.videos.punjabiclipvideos.BROADCAST_TAB_REFRESH"

    /**
     * Dispatches on pendingAction and clears it before starting the target, so a repeated call
     * opens nothing. An empty or unknown value matches no branch and does nothing. Every branch
     * adds FLAG_ACTIVITY_CLEAR_TOP and overrides the transition animation.
     */
    fun openPendingScreen() {
        when (pendingAction) {
            PENDING_ACTION_LIKED -> {
                pendingAction = ""
                val intent = Intent(mContext, LikedActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right)
            }
            PENDING_ACTION_DOWNLOADED -> {
                pendingAction = ""
                val intent = Intent(mContext, DownloadedActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right)
            }
            PENDING_ACTION_VIDEO_LIST -> {
                pendingAction = ""
                val intent = Intent(mContext, FSVideoDetailActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.putExtra("fromBackground", false)
                // Assumes the first inner page is a VideoListFragment and that clickPosition is a
                // valid index; otherwise this throws. The video goes into the intent as a Gson
                // JSON string because the extra is a plain string.
                val video = (getHomeFragment(0) as VideoListFragment).arrayList[clickPosition]
                intent.putExtra("video_object", Gson().toJson(video))
                startActivity(intent)
                overridePendingTransition(R.anim.bottom_to_up_with_right_to_left, R.anim.full_to_transparent)
            }
            PENDING_ACTION_VIDEO_CATEGORY -> {
                pendingAction = ""
                // The second inner page must be a VideoCategoryFragment, and clickPosition indexes
                // its arrayList.
                val category = (getHomeFragment(1) as VideoCategoryFragment).arrayList[clickPosition]
                val intent = Intent(mContext, VideoListActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                // category.id!! throws if the id is null; the "" + concatenation passes it on as a
                // String extra.
                intent.putExtra("CatID", "" + category.id!!.toString())
                intent.putExtra("CatName", category.name)
                intent.putExtra("SortBy", category.sortBy)
                startActivity(intent)
                overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right)
            }
            PENDING_ACTION_SEARCH_VIDEO -> {
                pendingAction = ""
                val intent = Intent(mContext, VideoListActivity::class.java)
                intent.putExtra("SearchString", searchString)
                intent.putExtra("SortBy", "random")
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right)
            }
            PENDING_ACTION_REQUEST_VIDEO -> {
                pendingAction = ""
                val intent = Intent(mContext, RequestVideoActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right)
            }
            PENDING_ACTION_UPLOAD_VIDEO -> {
                pendingAction = ""
                val intent = Intent(mContext, UploadVideoActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right)
            }
            PENDING_ACTION_STATUS_LIST -> {
                pendingAction = ""
                // Unlike the video branches, this reads the second top-level pager page (the
                // Status tab) directly rather than going through getHomeFragment.
                val category = (adapterHomeFragment.getItem(1) as StatusMainFragment).categories[clickPosition]
                val language = (adapterHomeFragment.getItem(1) as StatusMainFragment).language
                val intent = Intent(mContext, StatusListActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.putExtra("Cat_ID", category.id)
                intent.putExtra("Cat_Name", category.name)
                intent.putExtra("Language", language)
                startActivity(intent)
                overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right)
            }
            PENDING_ACTION_STATUS_DOWNLOADER -> {
                pendingAction = ""
                val intent = Intent(mContext, DashboardSDActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right)
            }
        }
    }

    /**
     * Only one of these is created per showShareAd call, depending on the network;
     * onActivityResult shows whichever one has finished loading.
     */
    var mShareAd: MobInterstitialAd? = null
    var mShareInterstitial: FbInterstitialAd? = null

    /**
     * Starts loading a share interstitial on the network named by the remote config key
     * Globals.adNetwork. Loading is asynchronous, so the ad is shown later, in onActivityResult,
     * once the share chooser returns. mFirebaseRemoteConfig!! throws if this runs before onCreate
     * assigns it. Exceptions on the Facebook path are swallowed, and in that case no share ad is
     * loaded.
     */
    fun showShareAd() {
        if (mFirebaseRemoteConfig!!.getString(Globals.adNetwork) == "facebook" &&
            isFacebookInstalled()) {
            try {
                val adUnitId = resources.getString(R.string.fb_share_app_inter)
                mShareInterstitial = FbInterstitialAd(mContext, adUnitId)
                mShareInterstitial!!.loadAd()
            } catch (e: Exception) {}
        } else {
            mShareAd = MobInterstitialAd(this)
            mShareAd!!.adUnitId = getString(R.string.gl_share_app_inter)
            val adRequest = AdRequest.Builder().build()
            mShareAd!!.loadAd(adRequest)
        }
    }

    /**
     * Builds and shows the exit dialog, then fills its ad area with the preloaded native ad when
     * that ad has loaded. The dialog is shown only while the activity is not finishing.
     */
    fun showExitDialog() {
        val dialogBinding = DataBindingUtil.inflate<DialogExitBinding>(
            LayoutInflater.from(mContext), R.layout.dialog_layout_exit_app, null, false)
        val dialog = Dialog(mContext, R.style.MyAlertDialog)
        dialog.setContentView(dialogBinding.root)
        dialog.setCancelable(true)
        if (!isFinishing) {
            dialog.show()
        }

        if (isFacebookInstalled()) {
            if (mNativeAd != null) {
                if (mNativeAd!!.isAdLoaded) {
                    dialogBinding.frameAdContainer.visibility = View.VISIBLE
                    dialogBinding.nativeAdContainer.visibility = View.VISIBLE

                    // The same NativeAd may already be registered with the view of an earlier exit
                    // dialog, so it is unregistered before it binds to the new view.
                    mNativeAd!!.unregisterView()
                    val inflater = LayoutInflater.from(mContext)
                    val adView = inflater.inflate(R.layout.layout_native_ad,
                        dialogBinding.nativeAdContainer, false) as LinearLayout

                    dialogBinding.nativeAdContainer.addView(adView)
                    val layoutNativeAd = adView.findViewById<LinearLayout>(R.id.native_ad_unit)
                    val layoutAdChoices = adView.findViewById<LinearLayout>(R.id.ad_choices_container)
                    // The choices container is cleared before the new AdOptionsView goes in at
                    // index 0, so repeated inflation does not stack duplicates.
                    val adChoicesView = AdOptionsView(mContext, mNativeAd, dialogBinding.nativeAdContainer)
                    layoutAdChoices.removeAllViews()
                    layoutAdChoices.addView(adChoicesView, 0)
                    val nativeAdIcon = adView.findViewById<AdIconView>(R.id.native_ad_icon)
                    val nativeAdTitle = adView.findViewById<TextView>(R.id.native_ad_title)
                    val nativeAdMedia = adView.findViewById<MediaView>(R.id.native_ad_media)
                    val nativeAdSocialContext = adView.findViewById<TextView>(R.id.native_ad_social_context)
                    val nativeAdBody = adView.findViewById<TextView>(R.id.native_ad_body)
                    val sponsoredLabel = adView.findViewById<TextView>(R.id.native_ad_sponsored_label)
                    val nativeAdCallToAction = adView.findViewById<Button>(R.id.native_ad_call_to_action)
                    nativeAdTitle.text = mNativeAd!!.advertiserName
                    nativeAdBody.text = mNativeAd!!.adBodyText
                    nativeAdSocialContext.text = mNativeAd!!.adSocialContext
                    nativeAdCallToAction.visibility = if (mNativeAd!!.hasCallToAction()) View.VISIBLE else View.INVISIBLE
                    nativeAdCallToAction.text = mNativeAd!!.adCallToAction
                    sponsoredLabel.text = mNativeAd!!.sponsoredTranslation
                    // Only the title and the call-to-action button are registered as clickable for
                    // the ad.
                    val clickableViews = ArrayList<View>()
                    clickableViews.add(nativeAdTitle)
                    clickableViews.add(nativeAdCallToAction)
                    mNativeAd!!.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews)

                    layoutNativeAd.visibility = View.VISIBLE
                } else {
                    dialogBinding.frameAdContainer.visibility = View.GONE
                }
            }
        } else {
            dialogBinding.frameAdContainer.visibility = View.GONE
        }

        dialogBinding.closeButton.setOnClickListener(DialogCloseClickListener(dialog))

        dialogBinding.noButton.setOnClickListener {
            playClickSound(R.raw.button_tap)
            dialog.dismiss()
        }

        dialogBinding.stayButton.setOnClickListener {
            playClickSound(R.raw.button_tap)
            dialog.dismiss()
        }

        // Opens the launcher home screen, finishes this activity and then ends the whole process
        // with System.exit(0).
        dialogBinding.exitButton.setOnClickListener {
            playClickSound(R.raw.button_tap)
            dialog.dismiss()
            val startMain = Intent(Intent.ACTION_MAIN)
            startMain.addCategory(Intent.CATEGORY_HOME)
            startMain.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(startMain)
            finish()
            System.exit(0)
        }
    }

    /**
     * Tries the store app's market: scheme first; if nothing handles it, the
     * ActivityNotFoundException falls through to the web store page.
     */
    private fun rateApp() {
        try {
            startActivity(Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo")))
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo")))
        }
    }

    /**
     * Both network branches follow the same rules. If show_psv is not "true", the screen opens at
     * once. Otherwise the elapsed milliseconds since "last_date_for_ads" in MP_PSV must exceed
     * Globals.adInterval before an ad is shown. The stored default is 0, so the first call always
     * exceeds it. Example: interval 60000 and last ad at 1,000,000; at 1,050,000 the difference of
     * 50,000 opens directly, and at 1,070,000 the difference of 70,000 shows the ad. When the ad
     * is shown, openPendingScreen is not called here and pendingAction stays set.
     */
    fun showAdThenOpen() {
        // The network name is compared case-insensitively here, but case-sensitively in
        // showShareAd.
        if (mFirebaseRemoteConfig!!.getString(Globals.adNetwork).equals("facebook", ignoreCase = true) &&
            isFacebookInstalled()) {
            if (mFirebaseRemoteConfig!!.getString(Globals.show_psv) != "true") {
                openPendingScreen()
                return
            }

            val currentDate = System.currentTimeMillis()
            val previousDate = mContext.getSharedPreferences("MP_PSV", Context.MODE_PRIVATE).getLong("last_date_for_ads", 0)
            val difference = currentDate - previousDate

            // toLong throws NumberFormatException if the remote value is not numeric.
            if (difference > mFirebaseRemoteConfig!!.getString(Globals.adInterval)!!.toLong()) {

                if (mInterstitialAd == null) {
                    openPendingScreen()
                    return
                }

                if (!mInterstitialAd!!.isAdLoaded) {
                    openPendingScreen()
                    return
                }

                // The timestamp is stored only after an ad is actually shown, so a null or
                // unloaded ad does not restart the interval.
                mInterstitialAd!!.show()
                mContext.getSharedPreferences("MP_PSV", Context.MODE_PRIVATE).edit()
                    .putLong("last_date_for_ads", System.currentTimeMillis())
                    .apply()
            } else {
                openPendingScreen()
            }
        } else {
            if (mFirebaseRemoteConfig!!.getString(Globals.show_psv) != "true") {
                openPendingScreen()
                return
            }

            val currentDate = System.currentTimeMillis()
            val previousDate = mContext.getSharedPreferences("MP_PSV", Context.MODE_PRIVATE).getLong("last_date_for_ads", 0)
            val difference = currentDate - previousDate

            if (difference > mFirebaseRemoteConfig!!.getString(Globals.adInterval)!!.toLong()) {

                if (mGoogleInterstitial == null) {
                    openPendingScreen()
                    return
                }

                if (!mGoogleInterstitial!!.isLoaded) {
                    openPendingScreen()
                    return
                }

                mGoogleInterstitial!!.show()
                mContext.getSharedPreferences("MP_PSV", Context.MODE_PRIVATE).edit()
                    .putLong("last_date_for_ads", System.currentTimeMillis())
                    .apply()
            } else {
                openPendingScreen()
            }
        }
    }

    /**
     * super.onBackPressed is never called, so back does not finish the activity directly. Each
     * press handles one layer: it closes an open END drawer, else collapses an expanded search
     * view, else shows the rate dialog or the exit dialog.
     */
    @SuppressLint("WrongConstant", "SetTextI18n")
    override fun onBackPressed() {
        if (mBinding.drawerLayout.isDrawerOpen(GravityCompat.END)) {
            mBinding.drawerLayout.closeDrawers()
        } else {
            if (!mBinding.appBarLayout.svHome.isIconified) {
                mBinding.appBarLayout.svHome.isIconified = true
                return
            } else {
                // A missing "Rate" value reads as "", which is not "false", so the exit dialog is
                // shown instead.
                val rateValue = preferences.getString("Rate", "")!!
                if (rateValue.equals("false", ignoreCase = true)) {
                    // "Count" is raised once per new calendar day in onCreate, starting at 1.
                    // Example: first launch gives 1, the next day 2, the day after 3, and 3 > 2
                    // shows the dialog.
                    if (preferences.getInt("Count", 0) > 2) {
                        val rateDialogBinding = DataBindingUtil.inflate<DialogRateUsBinding>(
                            LayoutInflater.from(mContext), R.layout.dialog_rate_us, null, false)
                        val rateDialog = Dialog(mContext, R.style.MyAlertDialog)
                        // Not cancelable, so the dialog closes only through its buttons. Each
                        // dismissing button stores "Rate" as "true", so the prompt is not offered
                        // again.
                        rateDialog.setCancelable(false)
                        rateDialog.setContentView(rateDialogBinding.root)
                        rateDialog.show()

                        rateDialogBinding.yesButton.setOnClickListener(null)

                        rateDialogBinding.neverButton.setOnClickListener {
                            playClickSound(R.raw.button_tap)
                            rateDialog.dismiss()
                            preferences.edit().putString("Rate", "true").apply()
                        }

                        rateDialogBinding.rateLaterButton.setOnClickListener {
                            playClickSound(R.raw.button_tap)
                            rateDialog.dismiss()
                            val editor = preferences.edit()
                            editor.putString("Rate", "true")
                            editor.apply()
                        }

                        // Switches the dialog to the rate-us step without dismissing it; "Rate" is
                        // left unchanged until a later button is pressed.
                        rateDialogBinding.yesButtonAlt.setOnClickListener {
                            playClickSound(R.raw.button_tap)
                            rateDialogBinding.layoutEnjoying.visibility = View.GONE
                            rateDialogBinding.tvTitle.text = getString(R.string.rate_title_2)
                            rateDialogBinding.tvBody.text = getString(R.string.rate_body_2)
                            rateDialogBinding.layoutRateUs.visibility = View.VISIBLE
                        }

                        // Stores "Rate" before calling rateApp, so the prompt stays suppressed
                        // whether or not the store opens.
                        rateDialogBinding.rateNowButton.setOnClickListener {
                            rateDialog.dismiss()
                            playClickSound(R.raw.button_tap)
                            val editor = preferences.edit()
                            editor.putString("Rate", "true")
                            editor.apply()
                            rateApp()
                        }

                        rateDialogBinding.closeButton.setOnClickListener {
                            rateDialog.dismiss()
                            val editor = preferences.edit()
                            editor.putString("Rate", "true")
                            editor.apply()
                            playClickSound(R.raw.button_tap)
                        }
                    } else {
                        showExitDialog()
                    }
                } else {
                    showExitDialog()
                }
            }
        }
    }

    /**
     * Setup order matters: mContext and mBinding come first because almost everything below uses
     * them, and mFirebaseRemoteConfig is assigned only near the end.
     */
    @SuppressLint("InflateParams", "WrongConstant", "CommitPrefEdits")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this@HomeActivity
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this@HomeActivity, R.color.colorPrimary)

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_home)

        preferences = this@HomeActivity.getSharedPreferences("MP", Context.MODE_PRIVATE)

        // An unlimited max width lets the expanded search view fill the whole toolbar.
        mBinding.appBarLayout.svHome.maxWidth = Int.MAX_VALUE
        // The text field and close button inside the AppCompat SearchView are found by its
        // internal ids and tinted white.
        val searchAutoCompleteTextView = mBinding.appBarLayout.svHome.findViewById<AutoCompleteTextView>(
                R.id.search_src_text)
        searchAutoCompleteTextView.setTextColor(ContextCompat.getColor(
            mContext, R.color.white))
        try {
            // Reflection on a private framework field. Any failure, including the field lookup,
            // skips the cursor drawable.
            val mCursorDrawableRes = TextView::class.java.getDeclaredField("mCursorDrawableRes")
            mCursorDrawableRes.isAccessible = true
            mCursorDrawableRes.set(searchAutoCompleteTextView, R.drawable.cursor)
        } catch (ignore: Exception) {}
        val closeButtonImage = mBinding.appBarLayout.svHome.findViewById<ImageView>(
                R.id.search_close_btn)
        closeButtonImage.setColorFilter(ContextCompat.getColor(mContext, R.color.white), PorterDuff.Mode.MULTIPLY)

        if (!TextUtils.isEmpty(searchString)) {
            mBinding.appBarLayout.svHome.setQuery(searchString.toLowerCase(), true)
            mBinding.appBarLayout.svHome.isIconified = false
        }
        mBinding.appBarLayout.svHome.setOnQueryTextListener(SearchQueryListener(this))
        mBinding.appBarLayout.svHome.setOnSearchClickListener(SearchClickListener(this))
        mBinding.appBarLayout.svHome.setOnCloseListener(SearchCloseListener(this))

        val nvsRemoteToken = mContext.getSharedPreferences("MP_PSV", Context.MODE_PRIVATE)
            .getString("FCMID", "")
        Log.e("Token ", nvsRemoteToken!!)

        // The "NVSData" database stays open for the activity's lifetime and is closed in
        // onDestroy.
        mDatabase = openOrCreateDatabase("NVSData", Context.MODE_PRIVATE, null)
        mDatabase.execSQL("CREATE TABLE IF NOT EXISTS privacy_policy_nvs (p_id INTEGER PRIMARY KEY AUTOINCREMENT, policy_value TEXT);")
        // The loop keeps the id and value of the last row it reads; the table is expected to hold
        // a single row.
        cursorPolicy = mDatabase.rawQuery("SELECT * FROM privacy_policy_nvs", null)

        if (cursorPolicy != null) {
            if (cursorPolicy!!.moveToFirst()) {
                do {
                    policyId = cursorPolicy!!.getInt(0)
                    policyValue = cursorPolicy!!.getString(1)
                } while (cursorPolicy!!.moveToNext())
            }
            cursorPolicy!!.close()
        }

        // On first run, no row exists, so one is inserted with "false". policyValue is still "" at
        // this point, which is why the table is queried again further down.
        if (policyValue.isEmpty()) {
            val contentValues = ContentValues(1)
            contentValues.put("policy_value", "false")
            mDatabase.insert("privacy_policy_nvs", "", contentValues)
        }

        // While the END drawer slides, the app bar content moves left by drawer width × offset.
        // Example: a 300 px drawer at offset 0.5 gives translationX −150.
        mDrawerToggle = object : ActionBarDrawerToggle(this, mBinding.drawerLayout, R.string.drawer_open, R.string.drawer_close) {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                super.onDrawerSlide(drawerView, slideOffset)
                val sidewaysTranslation = drawerView.width * slideOffset
                getBinding(this@HomeActivity).appBarLayout.appBarContainer.translationX = -sidewaysTranslation
            }
        }
        mBinding.drawerLayout.addDrawerListener(mDrawerToggle)
        // A transparent scrim lets the shifted content stay visible next to the drawer; the
        // hardware layer is set on the drawer layout.
        mBinding.drawerLayout.setScrimColor(Color.TRANSPARENT)
        mBinding.drawerLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        mDrawerToggle.syncState()
        mSearchView = mBinding.appBarLayout.svHome

        // "SDCount" is raised each time the status downloader opens; from the third time on, the
        // "new" badge stays hidden.
        if (preferences.getInt("SDCount", 0) >= 3) {
            mBinding.cvNewSymbol.visibility = View.GONE
        }

        mBinding.appBarLayout.menuButton.setOnClickListener(ClickHandler(ClickHandler.MENU_BUTTON, this))
        mBinding.backButton.setOnClickListener(null)
        mBinding.uploadButton.setOnClickListener(ClickHandler(ClickHandler.UPLOAD_BUTTON, this))
        mBinding.statusDownloaderButton.setOnClickListener(ClickHandler(ClickHandler.STATUS_DOWNLOADER_BUTTON, this))
        // The switch is stored as "is_sound_on" in MP_PSV, which playClickSound reads on every
        // click, so a change takes effect at once.
        mBinding.switchSounds.isChecked = mContext.getSharedPreferences("MP_PSV", Context.MODE_PRIVATE).getBoolean("is_sound_on", true)
        mBinding.switchSounds.setOnCheckedChangeListener { button, checked ->
            getContext(this).getSharedPreferences("MP_PSV", Context.MODE_PRIVATE).edit()
                .putBoolean("is_sound_on", checked).apply()
        }
        mBinding.likedButton.setOnClickListener(ClickHandler(ClickHandler.LIKED_BUTTON, this))
        mBinding.downloadedButton.setOnClickListener(ClickHandler(ClickHandler.DOWNLOADED_BUTTON, this))
        mBinding.privacyButton.setOnClickListener(ClickHandler(ClickHandler.PRIVACY_BUTTON, this))
        mBinding.termsButton.setOnClickListener(ClickHandler(ClickHandler.TERMS_BUTTON, this))
        mBinding.shareButton.setOnClickListener(ClickHandler(ClickHandler.SHARE_BUTTON, this))
        mBinding.rateButton.setOnClickListener(ClickHandler(ClickHandler.RATE_BUTTON, this))

        // Tab order is relied on elsewhere: the tab receiver and the tab listener use indices 0, 1
        // and 2 for these titles.
        val tabList = ArrayList<String>()
        tabList.add("Videos")
        tabList.add("Status")
        tabList.add("Memes")

        adapterHomeFragment = HomePagerAdapter(supportFragmentManager, tabList)
        mBinding.appBarLayout.vpHome.adapter = adapterHomeFragment
        // A limit of 3 keeps all three pages alive, so fragments reached through getItem keep
        // their loaded lists.
        mBinding.appBarLayout.vpHome.offscreenPageLimit = 3
        mBinding.appBarLayout.tabLayout.setupWithViewPager(mBinding.appBarLayout.vpHome)
        mBinding.appBarLayout.tabLayout.addOnTabSelectedListener(object : CustomTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: CustomTabLayout.Tab) {
                // The search view is shown only on the Videos tab while its inner pager is on page
                // 0; any other tab hides it.
                if (tab.position == 0 && (adapterHomeFragment.getItem(0) as VideoHomeFragment).currentPage == 0) {
                    getBinding(this@HomeActivity).appBarLayout.svHome.visibility = View.VISIBLE
                } else {
                    mSearchView.visibility = View.GONE
                }
            }

            override fun onTabUnselected(tab: CustomTabLayout.Tab) {

            }

            override fun onTabReselected(tab: CustomTabLayout.Tab) {

            }
        })

        // Re-read so that policyValue and policyId reflect the row that may have just been
        // inserted above.
        cursorPolicy = mDatabase.rawQuery("SELECT * FROM privacy_policy_nvs", null)

        if (cursorPolicy != null) {
            if (cursorPolicy!!.moveToFirst()) {
                do {
                    policyId = cursorPolicy!!.getInt(0)
                    policyValue = cursorPolicy!!.getString(1)
                } while (cursorPolicy!!.moveToNext())
            }
            cursorPolicy!!.close()
        }

        // hasPermissions returns true when a permission is still missing. In that case
        // PermissionRunnable is posted to the UI thread. When all permissions are granted, the row
        // is set to "true" so this branch is skipped on later launches.
        if (policyValue == "false") {
            if (hasPermissions(mContext, *permissions)) {
                runOnUiThread(PermissionRunnable(this@HomeActivity))
            } else {
                updatePolicy(policyId)
            }
        }

        // Dates use the pattern "dd-MMM-yyyy" in the default locale, so a new day is detected by a
        // string mismatch. The first launch sets Count to 1 and Rate to "false"; each later new
        // day adds 1 to Count.
        val calendar = Calendar.getInstance()
        val simpleDateFormat = SimpleDateFormat("dd-MMM-yyyy")
        val date = simpleDateFormat.format(calendar.time)
        Log.e("Today'sDate>>>", date)
        if (preferences.getString("Date", null) != null) {
            if (!preferences.getString("Date", "")!!.equals(date, ignoreCase = true)) {
                editor = preferences.edit()
                editor.putString("Date", date)
                editor.putString("CatName", "Picture Status")
                val mCount = preferences.getInt("Count", 0)
                editor.putInt("Count", mCount + 1)
                editor.apply()
            }
        } else {
            editor = preferences.edit()
            editor.putString("Date", date)
            editor.putString("CatName", "Picture Status")
            editor.putInt("Count", 1)
            editor.putString("Rate", "false")
            editor.apply()
        }

        // The same day-change check for the search counter: when the date differs,
        // "nvs_search_count" is raised by one and the date is stored through SPHelper.
        if (mContext.getSharedPreferences("MP_PSV", Context.MODE_PRIVATE)
                .getString("nvs_search_date", "") != null) {
            if (mContext.getSharedPreferences("MP_PSV", Context.MODE_PRIVATE)
                    .getString("nvs_search_date", "") != date) {
                SPHelper.setSearchDate(mContext, date)
                val count = mContext.getSharedPreferences("MP_PSV", Context.MODE_PRIVATE)
                    .getInt("nvs_search_count", 0)
                SPHelper.getEditor(mContext).putInt("nvs_search_count", count + 1).apply()
            }
        } else {
            SPHelper.setSearchDate(mContext, date)
            SPHelper.getEditor(mContext).putInt("nvs_search_count", 1).apply()
        }

        mBinding.appBarLayout.svHome.visibility = View.VISIBLE

        // The defaults come from R.xml.remote_config, and fetch(3600L) accepts cached values up to
        // an hour old; RemoteConfigListener receives the completion.
        val remoteConfigSettings = FirebaseRemoteConfigSettings.Builder().build()
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        mFirebaseRemoteConfig!!.setConfigSettingsAsync(remoteConfigSettings)
        mFirebaseRemoteConfig!!.setDefaultsAsync(R.xml.remote_config)
        mFirebaseRemoteConfig!!.fetch(3600L).addOnCompleteListener(this, RemoteConfigListener(this@HomeActivity))

        // A missing or unknown "isFrom" value matches no branch and selects nothing; getTabAt!!
        // throws if that tab index does not exist.
        brTabRefresh = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                when (intent.getStringExtra("isFrom")) {
                    "Videos" -> mBinding.appBarLayout.tabLayout.getTabAt(0)!!.select()
                    "Status" -> mBinding.appBarLayout.tabLayout.getTabAt(1)!!.select()
                    "Memes" -> mBinding.appBarLayout.tabLayout.getTabAt(2)!!.select()
                }
            }
        }
        // Registered as not exported, so broadcasts from other apps are not delivered to this
        // receiver.
        ContextCompat.registerReceiver(mContext, brTabRefresh, IntentFilter(brTabRefreshAction), ContextCompat.RECEIVER_NOT_EXPORTED)

        // The exit dialog's native ad is preloaded only when the package checked by
        // isFacebookInstalled is present, so showExitDialog finds it ready.
        if (isFacebookInstalled()) {
            val adFbId = mContext.resources.getString(R.string.fb_exit_native)
            mNativeAd = NativeAd(mContext, adFbId)
            mNativeAd!!.setAdListener(ExitNativeAdListener())
            mNativeAd!!.loadAd(NativeAdBase.MediaCacheFlag.ALL)
        }
    }

    /**
     * Checks the sound preference on every click and creates a new MediaPlayer each time. The
     * player releases itself on completion. A null result from MediaPlayer.create ends in the
     * catch block without playing.
     */
    private fun playClickSound(soundId: Int) {
        val pref: SharedPreferences = mContext.getSharedPreferences("MP_PSV", Context.MODE_PRIVATE)
        val isSoundOn: Boolean = pref.getBoolean("is_sound_on", true)
        if (isSoundOn) {
            var mp = MediaPlayer.create(mContext, soundId)
            try {
                if (mp.isPlaying) {
                    mp.stop()
                    mp.release()
                    mp = MediaPlayer.create(mContext, soundId)
                }
                mp.start()
                mp.setOnCompletionListener { it.release() }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * getApplicationInfo throws NameNotFoundException when the package is absent, which maps to
     * false; the result decides which ad network path runs.
     */
    fun isFacebookInstalled(): Boolean {
        try {
            packageManager.getApplicationInfo("com.facebook.katana", 0)
            return true
        } catch (e: PackageManager.NameNotFoundException) {}
        return false
    }

    /**
     * Each button gets its own instance carrying a fixed id from the companion constants; an id
     * not listed there throws RuntimeException on click.
     */
    class ClickHandler(private val id: Int, private val activity: HomeActivity) : View.OnClickListener {

        companion object {
            const val SHARE_BUTTON = 0
            const val RATE_BUTTON = 1
            const val MENU_BUTTON = 2
            const val UPLOAD_BUTTON = 3
            const val STATUS_DOWNLOADER_BUTTON = 4
            const val LIKED_BUTTON = 5
            const val DOWNLOADED_BUTTON = 6
            const val PRIVACY_BUTTON = 7
            const val TERMS_BUTTON = 8
        }

        override fun onClick(view: View) {
            when (id) {
                SHARE_BUTTON -> {
                    activity.playClickSound(R.raw.button_tap)
                    getBinding(activity).drawerLayout.closeDrawers()
                    activity.showShareAd()
                    val shareBody = activity.getString(R.string.share_text) +
                        "\n\n" + activity.resources.getString(R.string.app_playstore_path)
                    val sharingIntent = Intent(Intent.ACTION_SEND)
                    sharingIntent.type = "text/plain"
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
                        activity.getString(R.string.app_name))
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
                    // Request code 100 is what lets onActivityResult show the share interstitial
                    // after the chooser closes.
                    activity.mContext.startActivityForResult(Intent.createChooser(sharingIntent,
                        activity.mContext.resources.getString(R.string.app_name)), 100)
                }
                RATE_BUTTON -> {
                    activity.playClickSound(R.raw.button_tap)
                    getBinding(activity).drawerLayout.closeDrawers()
                    activity.rateApp()
                }
                MENU_BUTTON -> {
                    activity.playClickSound(R.raw.button_tap)
                    getBinding(activity).drawerLayout.openDrawer(GravityCompat.END)
                }
                UPLOAD_BUTTON -> {
                    activity.playClickSound(R.raw.button_tap)
                    // A true result means a storage permission is missing, so permissions are
                    // requested with code 1234 and nothing opens; the upload screen is queued only
                    // when all permissions are granted.
                    if (activity.hasPermissions(getContext(activity), *activity.permissions)) {
                        ActivityCompat.requestPermissions(getContext(activity),
                            activity.permissions, 1234)
                    } else {
                        getBinding(activity).drawerLayout.closeDrawers()
                        activity.setPendingAction(PENDING_ACTION_UPLOAD_VIDEO)
                        activity.showAdThenOpen()
                    }
                }
                STATUS_DOWNLOADER_BUTTON -> {
                    activity.playClickSound(R.raw.button_tap)
                    getBinding(activity).drawerLayout.closeDrawers()
                    if (activity.hasPermissions(getContext(activity), *activity.permissions)) {
                        ActivityCompat.requestPermissions(getContext(activity),
                            activity.permissions, 1234)
                    } else {
                        // The downloader opens only if package com.whatsapp is installed;
                        // otherwise a toast is shown and no action is queued.
                        var whatsAppFound = false
                        try {
                            activity.packageManager.getApplicationInfo("com.whatsapp", 0)
                            whatsAppFound = true
                        } catch (e: PackageManager.NameNotFoundException) {}
                        if (whatsAppFound) {
                            activity.setPendingAction(PENDING_ACTION_STATUS_DOWNLOADER)
                            // The counter is raised on each open. At exactly 3 the badge is hidden
                            // right away, and onCreate hides it on later launches through its >= 3
                            // check.
                            var count = getPreferences(activity).getInt("SDCount", 0)
                            count++
                            if (count == 3) {
                                getBinding(activity).cvNewSymbol.visibility = View.GONE
                            }
                            // The counter is saved before showAdThenOpen, so it is raised even if
                            // the ad path delays the screen.
                            val editor = getPreferences(activity).edit()
                            editor.putInt("SDCount", count)
                            editor.apply()
                            activity.showAdThenOpen()
                        } else {
                            Toast.makeText(
                                getContext(activity),
                                "WhatsApp not installed!",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
                LIKED_BUTTON -> {
                    activity.playClickSound(R.raw.button_tap)
                    getBinding(activity).drawerLayout.closeDrawers()
                    activity.setPendingAction(PENDING_ACTION_LIKED)
                    activity.showAdThenOpen()
                }
                DOWNLOADED_BUTTON -> {
                    activity.playClickSound(R.raw.button_tap)
                    if (activity.hasPermissions(getContext(activity), *activity.permissions)) {
                        ActivityCompat.requestPermissions(getContext(activity),
                            activity.permissions, 1234)
                    } else {
                        getBinding(activity).drawerLayout.closeDrawers()
                        activity.setPendingAction(PENDING_ACTION_DOWNLOADED)
                        activity.showAdThenOpen()
                    }
                }
                PRIVACY_BUTTON -> {
                    activity.playClickSound(R.raw.button_tap)
                    getBinding(activity).drawerLayout.closeDrawers()
                    openPrivacyPolicy(activity)
                }
                TERMS_BUTTON -> {
                    activity.playClickSound(R.raw.button_tap)
                    getBinding(activity).drawerLayout.closeDrawers()
                    openTermsAndConditions(activity)
                }
                else -> throw RuntimeException()
            }
        }
    }

    // Returns true when at least one of the permissions is not granted yet
    fun hasPermissions(context: Context?, vararg permissions: String): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null) {
            for (permission in permissions) {
                if (ContextCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Must be called before showAdThenOpen; openPendingScreen reads and clears the value.
     */
    fun setPendingAction(action: String) {
        pendingAction = action
    }

    /**
     * After the share chooser (request 100), a loaded Google share ad takes priority, and the
     * Facebook one is shown only if the Google one is absent or not loaded.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100) {
            if (mShareAd != null && mShareAd!!.isLoaded) {
                mShareAd!!.show()
            } else {
                if (mShareInterstitial != null && mShareInterstitial!!.isAdLoaded) {
                    mShareInterstitial!!.show()
                }
            }
        }
    }

    /**
     * unregisterReceiver is wrapped so that an unregistered receiver does not abort teardown; the
     * database is closed last and cannot be used afterwards.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mAdView != null) {
            mAdView!!.destroy()
        }
        try {
            mContext.unregisterReceiver(brTabRefresh)
        } catch (ignore: Exception) {}
        mDatabase.close()
    }

    /**
     * Resumes the layout's banner ad view and collapses the search view so the toolbar starts in
     * its compact state each time the activity returns.
     */
    override fun onResume() {
        super.onResume()
        mBinding.appBarLayout.adView.resume()
        mBinding.appBarLayout.svHome.isIconified = true

        mBinding.appBarLayout.svHome.isIconified = true
        mBinding.appBarLayout.backSearch.visibility = View.GONE
    }

    /**
     * Hold the last row read from privacy_policy_nvs; onCreate fills them, and updatePolicy takes
     * the id.
     */
    var cursorPolicy: Cursor? = null
    var policyId = 0
    var policyValue = ""
    /**
     * Index used by the VIDEO_LIST, VIDEO_CATEGORY and STATUS_LIST actions to pick the tapped
     * item, so it must be set before showAdThenOpen.
     */
    var clickPosition = 0

    /**
     * Sets policy_value to "true" for the row whose p_id matches, using an integer placed directly
     * in the where clause.
     */
    fun updatePolicy(id: Int) {
        val contentValues = ContentValues()
        contentValues.put("policy_value", "true")
        mDatabase.update("privacy_policy_nvs", contentValues, "p_id=$id", null)
    }

    /**
     * Storage permissions checked before upload, the status downloader and downloaded videos, and
     * requested together under code 1234.
     */
    val permissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    lateinit var mDatabase: SQLiteDatabase

    var mNativeAd: NativeAd? = null
    /**
     * showAdThenOpen reads these two interstitials; a null or unloaded one makes it open the
     * pending screen directly.
     */
    var mInterstitialAd: FbInterstitialAd? = null

    /**
     * An empty string means nothing is pending.
     */
    private var pendingAction = ""

    var mGoogleInterstitial: MobInterstitialAd? = null
    var mFirebaseRemoteConfig: FirebaseRemoteConfig? = null
    var mAdView: AdView? = null

    /**
     * The PENDING_ACTION values are the strings openPendingScreen matches on; the helper functions
     * give the nested ClickHandler access to the activity's binding, context and preferences.
     */
    companion object {

        const val PENDING_ACTION_LIKED = "Liked"
        const val PENDING_ACTION_DOWNLOADED = "Downloaded"
        const val PENDING_ACTION_STATUS_DOWNLOADER = "StatusDownloader"
        const val PENDING_ACTION_VIDEO_LIST = "VideoList"
        const val PENDING_ACTION_VIDEO_CATEGORY = "VideoCategory"
        const val PENDING_ACTION_SEARCH_VIDEO = "SearchVideo"
        const val PENDING_ACTION_REQUEST_VIDEO = "RequestVideo"
        const val PENDING_ACTION_UPLOAD_VIDEO = "UploadVideo"
        const val PENDING_ACTION_STATUS_LIST = "StatusList"

        private fun getBinding(activity: HomeActivity): ActivityHomeBinding {
            return activity.mBinding
        }

        private fun getContext(activity: HomeActivity): Activity {
            return activity.mContext
        }

        private fun getPreferences(activity: HomeActivity): SharedPreferences {
            return activity.preferences
        }

        /**
         * Opens the URL stored in resources with ACTION_VIEW; the terms helper below does the same
         * with its own URL.
         */
        private fun openPrivacyPolicy(activity: HomeActivity) {
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(activity.resources.getString(R.string.privacy_policy_url))
            activity.startActivity(i)
        }

        private fun openTermsAndConditions(activity: HomeActivity) {
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(activity.resources.getString(R.string.terms_and_conditions_url))
            activity.startActivity(i)
        }
    }
}
