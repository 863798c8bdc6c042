/*
 * Plays one video in a custom-controlled ExoPlayer, lists related videos, and downloads the video
 * file so it can be saved or shared to other apps. onCreate reads the video from intent extras,
 * sizes the player from the video's width and height, starts a remote config fetch, requests
 * related videos and prepares a media source backed by a shared disk cache. Downloads go through
 * the system DownloadManager, and each download id is stored under its video id in a JSON array in
 * the "SETTING_PREF" preferences, so onResume can find a running download and show its progress
 * again. A share button pressed before the file exists records its target in shareVia and triggers
 * the save button; a polling thread then clicks that same share button once the download succeeds.
 * A share interstitial is loaded when the chooser opens and shown in onActivityResult if it has
 * loaded by then.
 */
package com.alberio.clip.videos.punjabiclipvideos.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Color
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.detail.listeners.ReportVideoClickListener
import app.detail.listeners.TryAgainClickListener

import com.facebook.ads.AdView
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.util.Util
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd as AdMobInterstitialAd
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.alberio.clip.videos.punjabiclipvideos.MyApplication
import com.alberio.clip.videos.punjabiclipvideos.api.MemesService
import com.alberio.clip.videos.punjabiclipvideos.cache.VideoCache
import com.alberio.clip.videos.punjabiclipvideos.databinding.DialogReportVideoBinding
import com.alberio.clip.videos.punjabiclipvideos.databinding.FsvideoDetailBinding
import com.alberio.clip.videos.punjabiclipvideos.model.DownloadStatus
import com.alberio.clip.videos.punjabiclipvideos.model.ModelVideoList
import com.alberio.clip.videos.punjabiclipvideos.utils.RemoteConfigKeys

import java.io.File
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The activity is its own click listener for the save, cancel, report and share buttons, and every
 * one of those clicks goes through onClick.
 */
class FSVideoDetailActivity : AppCompatActivity(), View.OnClickListener {


    /**
     * Set once in onCreate; the companion's getBinding exposes it to helper listener classes.
     */
    private lateinit var binding: FsvideoDetailBinding
    private lateinit var context: Activity
    private lateinit var preferences: SharedPreferences

    /**
     * Network-only factory built in onCreate; prepareExoPlayer wraps it in a cache layer, so it
     * must be set before that call.
     */
    private var dataSourceFactory: DataSource.Factory? = null

    /**
     * Public and nullable so listener classes can reach it; onDestroy releases it and sets it to
     * null, and the null-safe calls elsewhere then do nothing.
     */
    var player: SimpleExoPlayer? = null
    private var bannerAdView: AdView? = null

    private lateinit var playerView: PlayerView
    lateinit var playButton: ImageView
    lateinit var pauseButton: ImageView
    lateinit var replayButton: ImageView

    /**
     * Filled in onResume from the stored download list; when the list has no entry for this video
     * it holds a freshly constructed DownloadStatus.
     */
    private var downloadStatus: DownloadStatus? = null
    var video: ModelVideoList? = null
    private lateinit var videoName: String
    private lateinit var videoSize: String
    private lateinit var videoDuration: String
    private lateinit var videoViews: String
    /**
     * Filled by the related-videos callback; openRelatedVideo reads the entry at clickPosition, so
     * clickPosition must be a valid index into this list first.
     */
    val relatedVideos = ArrayList<ModelVideoList>()
    var clickPosition = 0

    var videoId = 0
    private var categoryId = 0

    /**
     * Both entries must be granted before a download starts; onRequestPermissionsResult checks
     * results at indexes 0 and 1 in this order.
     */
    private var storagePermissions =
        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

    /**
     * System download service obtained in onCreate; the cancel handler and both polling threads
     * use it.
     */
    private var downloadManager: DownloadManager? = null
    /**
     * Id of the most recent download for this video; onResume replaces it with the stored id, and
     * the save handler replaces it with the id of a newly enqueued request.
     */
    private var downloadId: Long = 0
    private var downloadStatusCode = 0
    private var fileName: String? = null

    /**
     * Pixel sizes used only in onCreate to pick the player height; serverHeight is the video's own
     * height passed through RemoteConfigKeys.dpToPx.
     */
    private var screenHeight = 0
    private var serverHeight = 0

    /**
     * Zero means no share is waiting; a share button sets it to a RemoteConfigKeys.SHARE_* value
     * before triggering save, and the value is stored with the download record.
     */
    private var shareVia = 0

    /**
     * True when the screen was opened from a notification payload; onBackPressed then goes to
     * HomeActivity instead of finishing normally.
     */
    private var isNotification = false

    /**
     * Back interstitials are public because they are assigned outside this class; the share
     * interstitials are private and replaced on every showShareInterstitial call.
     */
    var adMobBackInterstitial: AdMobInterstitialAd? = null
    private var adMobInterstitial: AdMobInterstitialAd? = null
    private var adMobShareInterstitial: AdMobInterstitialAd? = null

    private var facebookInterstitial: com.facebook.ads.InterstitialAd? = null
    var facebookBackInterstitial: com.facebook.ads.InterstitialAd? = null
    private var facebookShareInterstitial: com.facebook.ads.InterstitialAd? = null
    /**
     * Read here before any automatic pause or resume, so the player does not fight a manual pause;
     * neither flag is written in this class.
     */
    var isPaused = false
    var isStopped = false

    /**
     * Created in onCreate; showShareInterstitial uses it with !!, so a share before onCreate
     * finishes would fail.
     */
    private var remoteConfig: FirebaseRemoteConfig? = null

    /**
     * Set-up order matters here: the content view must be bound before any binding field is
     * touched, the video must be parsed before its fields fill the title and size labels, and the
     * player must be created before prepareExoPlayer, which dereferences it with !!.
     */
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        context = this

        // Draws the status bar in the app's primary color; this window flag is what makes
        // statusBarColor take effect.
        window.apply {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = ContextCompat.getColor(this@FSVideoDetailActivity, R.color.colorPrimary)
        }

        // The layout name differs from the generated binding class name, so the binding type is
        // fixed by the declared field rather than inferred.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_fsvideo_detail)

        // Keeps the screen awake for as long as this activity is visible, which playback needs.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Plain HTTP source with the application's user agent; it has no transfer listener, so
        // nothing here measures bandwidth.
        dataSourceFactory = DefaultDataSourceFactory(
            MyApplication.sInstance,
            null,
            DefaultHttpDataSourceFactory(MyApplication.sInstance.userAgent, null)
        )

        // "MP" holds the IsSound flag checked on save and the VideoDID/VName pair written by
        // trackDownloadProgress.
        preferences = getSharedPreferences("MP", Context.MODE_PRIVATE)

        downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager


        playerView = binding.playerView


        // Normal launches pass the video as JSON in "video_object"; Gson returns null for a null
        // string, which sends control to the "data" branch used by notification launches.
        isNotification = intent.getBooleanExtra("isNotification", false)
        video = Gson().fromJson(intent.getStringExtra("video_object"), ModelVideoList::class.java)
        val extras = intent.extras
        if (video != null) {
            val modelVideoList = video!!

            categoryId = modelVideoList.categoryId!!
            videoId = modelVideoList.id!!
            videoName = modelVideoList.title!!
            videoSize = modelVideoList.size!!
            videoDuration = modelVideoList.duration!!
            videoViews = modelVideoList.views!!

        } else if (extras != null) {
            // A notification payload carries the same JSON under "data", so isNotification is
            // forced true here whatever the boolean extra said.
            val modelData = extras.getString("data")
            video = Gson().fromJson(modelData, ModelVideoList::class.java)
            isNotification = true
            val modelVideoList = video!!

            categoryId = modelVideoList.categoryId!!
            videoId = modelVideoList.id!!
            videoName = modelVideoList.title!!
            videoSize = modelVideoList.size!!
            videoDuration = modelVideoList.duration!!
            videoViews = modelVideoList.views!!
        }

        binding.imgBack.apply {
            setColorFilter(ContextCompat.getColor(context, R.color.white))
            setOnClickListener {
                playSound(R.raw.button_tap)
                onBackPressed()
            }
        }

        binding.tvTitle.text = videoName
        binding.tvVideoDuration.text = videoDuration
        binding.tvVideoSize.text = "$videoSize MB"
        binding.tvVideoViews.text = videoViews

        // Screen height in pixels is the space the player height is measured against below.
        val displayMetrics = resources.displayMetrics
        screenHeight = displayMetrics.heightPixels
        // Only the height is converted here; the width is converted inside the layout step, where
        // both are compared.
        serverHeight = RemoteConfigKeys.dpToPx(video!!.height).toInt()

        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.rvRelatedVideos.layoutManager = linearLayoutManager
        binding.rvRelatedVideos.isNestedScrollingEnabled = false

        // Strip a trailing extension, but only when the last dot comes after the last path separator
        var baseName = video!!.title + "-" + videoId
        var extensionIndex = baseName.lastIndexOf('.')
        if (baseName.lastIndexOf('/') > extensionIndex) {
            extensionIndex = -1
        }
        if (extensionIndex != -1) {
            baseName = baseName.substring(0, extensionIndex)
        }
        // Worked case: title "My Clip.v2" with id 42 gives "My Clip.v2-42", the last dot sits at
        // index 7, so the name becomes "My Clip" and then "my-clip" plus the suffix and extension;
        // a title without a dot, such as "Song Two" with id 7, keeps its id and becomes
        // "song-two-7". Any slash or backslash becomes a dash, so the name cannot reach into
        // another folder.
        baseName = baseName.replace('/', '-').replace('\\', '-')
        // The same name is used as the DownloadManager destination and for the File existence
        // check, so both must produce identical strings or the app will not find its own download.
        fileName = "${baseName.replace(" ", "-").toLowerCase()}${RemoteConfigKeys.FILE_NAME_SUFFIX}${RemoteConfigKeys.FILE_EXTENSION}"

        // getDownloadPath ends with a separator, so plain concatenation gives a valid path.
        val file = File("${getDownloadPath()}${fileName!!}")

        Log.e("fileNameToSave" , "Name : $fileName" )
        Log.e("fileNameToSave" , "Path : ${file.absolutePath}" )
        Log.e("fileNameToSave" , "Exists : ${file.exists()}" )

        // The save icon shows the already-downloaded state only when the file exists in the
        // download folder when the screen opens; trackDownloadProgress updates it later.
        binding.btnSave.setImageResource(
            if (file.exists()) R.drawable.ic_downloaded_file
            else R.drawable.ic_file_download
        )

        binding.btnSave.setOnClickListener(this)
        binding.btnWhatsapp.setOnClickListener(this)
        binding.btnFb.setOnClickListener(this)
        binding.btnHike.setOnClickListener(this)
        binding.btnInsta.setOnClickListener(this)
        binding.ivReportVideo.setOnClickListener(this)
        binding.btnMessenger.setOnClickListener(this)
        binding.btnShare.setOnClickListener(this)
        binding.btnDownloadCancel.setOnClickListener(this)

        // Default settings are applied before fetch, then defaults come from the XML resource, so
        // getString returns a value even before any fetch finishes.
        remoteConfig = FirebaseRemoteConfig.getInstance()
        val firebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder().build()
        remoteConfig!!.setConfigSettingsAsync(firebaseRemoteConfigSettings)

        // fetch(3600) reuses values fetched within the last hour instead of calling the server;
        // the completion listener is scoped to this activity and is dropped when it stops.
        remoteConfig!!.let {
            it.setDefaults(R.xml.remote_config)
            it.fetch(3600)
                .addOnCompleteListener(this, RemoteConfigListener(this))
        }

        // Passing true shows the progress indicator while related videos load; without a network
        // connection the retry layout appears instead.
        loadData(true)


        // Reserves 215 dp for the rest of the screen; the player may use what remains. Example:
        // with defaultHeight at 430 px and a 2000 px screen, remainHeight is 1570.
        val defaultHeight = RemoteConfigKeys.dpToPx(215f).toInt()
        val remainHeight = screenHeight - defaultHeight
        // Integer arithmetic; this width only appears in the log and is not applied to any view.
        val remainWidth = remainHeight * (RemoteConfigKeys.dpToPx(video!!.width).toInt()) / serverHeight
        val serverWidth = RemoteConfigKeys.dpToPx(video!!.width).toInt()


        // Height that keeps the video's aspect ratio at full screen width. Example: a 1080 px wide
        // screen and a 1000×600 video give 1080 × 600 / 1000 = 648 px.
        val fullWidthHeight = resources.displayMetrics.widthPixels * serverHeight / serverWidth


        Log.i("Params>>>", "RemainHeight : $remainHeight")
        Log.i("Params>>>", "RemainWidth : $remainWidth")
        Log.i("Params>>>", "ServerHeight : $serverHeight")
        Log.i("Params>>>", "ServerWidth : $serverWidth")


        // Branches are checked in order. With remainHeight 1570: a 1000×1800 video takes the first
        // branch (1570 px tall); a 1000×600 video takes the second (aspect-fit height); a 700×1200
        // video takes the third (1570 px). If remainHeight equals serverHeight on a tall video, no
        // branch matches and the XML layout height stays.
        when {
            remainHeight < serverHeight && serverHeight > serverWidth -> {
                val params = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    remainHeight
                )
                binding.playerView.layoutParams = params
            }
            serverHeight <= serverWidth -> {
                val params = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    fullWidthHeight
                )
                binding.playerView.layoutParams = params

            }
            remainHeight > serverHeight -> {
                val params = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    remainHeight
                )
                binding.playerView.layoutParams = params
            }
        }


        // Only true on first creation in this instance, since onDestroy is the only place that
        // clears the field.
        if (player == null) {
            player = SimpleExoPlayer.Builder(context).build()

            playerView.apply {
                player = this@FSVideoDetailActivity.player
                setBackgroundColor(Color.BLACK)
                playButton = findViewById(R.id.ib_play_video)
                pauseButton = findViewById(R.id.ib_pause_video)
                replayButton = findViewById(R.id.ib_replay_video)

                // The built-in controller is turned off below, so these image buttons are the only
                // playback controls; each gets its own ControlClickListener with a distinct code.
                playButton.setOnClickListener(ControlClickListener(0, this@FSVideoDetailActivity))
                pauseButton.setOnClickListener(ControlClickListener(1, this@FSVideoDetailActivity))

                // Seeking on the controller's time bar is reported to a listener that holds this
                // activity.
                val progressSeekListener: ProgressSeekListener =
                    ProgressSeekListener(this@FSVideoDetailActivity)
                (findViewById<View>(R.id.exo_progress) as DefaultTimeBar).apply {
                    addListener(progressSeekListener)
                }

                replayButton.setOnClickListener(ControlClickListener(2, this@FSVideoDetailActivity))

                // This timeout has no effect while useController is false.
                setControllerShowTimeoutMs(2000)

                useController = false

            }

            // Autoplays as soon as a source is prepared; state changes go to PlayerStateListener,
            // which has access to this activity.
            val listener = PlayerStateListener(this@FSVideoDetailActivity)
            player!!.apply {
                addListener(listener)
                playWhenReady = true
            }

        }

        // Must run after the player exists, because prepareExoPlayer calls player!!.prepare.
        prepareExoPlayer(Uri.parse(video!!.videoUrl))
    }

    /** Requests the related videos, showing the progress bar when [isShowProgress]. */
    fun loadData(isShowProgress: Boolean) {
        // The service takes both ids as strings, so they are formatted here.
        val categoryID = "$categoryId"
        val videoID = "$videoId"
        val connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        // Having an active network is the only check; a connected but unusable network still goes
        // down the request path and fails inside the callback.
        if (connectivityManager.activeNetworkInfo != null) {
            showProgress(isShowProgress)

            val okHttpClient = OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build()
            // A new client and Retrofit instance are built per call, with 60-second connect and
            // read timeouts and lenient Gson parsing of the response.
            val retrofit = Retrofit.Builder()
                .baseUrl(getString(R.string.server_url) + "api/v5/")
                .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
                .client(okHttpClient)
                .build()

            val memesService = retrofit.create(MemesService::class.java)
            val call = memesService.fetchRelated(categoryID, videoID)
            // The result is handled asynchronously by RelatedVideosCallback, which holds this
            // activity.
            call.enqueue(RelatedVideosCallback(this))
        } else {
            // Tapping anywhere on the offline layout calls TryAgainClickListener, which has access
            // to this activity.
            binding.layoutNoInternet.layoutTryAgain.visibility = View.VISIBLE
            binding.layoutNoInternet.root.setOnClickListener(TryAgainClickListener(this))
        }
    }

    /**
     * Source chain: HTTP factory, then a disk cache, then an HLS or progressive media source
     * chosen by the URI.
     */
    private fun prepareExoPlayer(uri: Uri) {

        // 104857600 bytes is 100 MiB; once the cache folder passes that size, the least recently
        // used entries are evicted.
        val evictor = LeastRecentlyUsedCacheEvictor(104857600)
        // Only one SimpleCache may use a folder at a time, so the instance is created once and
        // shared through VideoCache across every activity instance.
        if (VideoCache.simpleCache == null) {
            VideoCache.simpleCache = SimpleCache(File(context.cacheDir, "media"), evictor)
        }
        val cache = VideoCache.simpleCache!!
        val dataSourceFactory = CacheDataSourceFactory(cache, this.dataSourceFactory!!)
        val mimeType = null

        // mimeType is null, so TextUtils.isEmpty is true and the type is always inferred from the
        // URI; for example, a path ending in ".m3u8" gives TYPE_HLS and ".mp4" gives TYPE_OTHER.
        @C.ContentType val type = if (TextUtils.isEmpty(mimeType))
            Util.inferContentType(uri)
        else Util.inferContentType(".$mimeType")

        // DASH and SmoothStreaming URIs fall into the else branch and throw, ending onCreate with
        // an exception.
        val mediaSource =
            when (type) {
                C.TYPE_HLS -> HlsMediaSource.Factory(dataSourceFactory)
                    .setAllowChunklessPreparation(true)
                    .createMediaSource(uri)
                C.TYPE_OTHER -> ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(uri)
                else -> throw IllegalStateException("Unsupported type: $type")
            }

        // Preparing with playWhenReady already true starts playback as soon as enough data is
        // buffered.
        player!!.prepare(mediaSource)
    }

    /**
     * The saved download list is read again on every resume, so a download started before the
     * activity was recreated, or on another screen for the same video, still shows progress.
     */
    override fun onResume() {
        super.onResume()

        // Keyed by video id: when the JSON holds two entries for one video, put keeps the later
        // one.
        val sparseArray = SparseArray<DownloadStatus>()
        val downloadArray = try {
            JSONArray(
                context.getSharedPreferences("SETTING_PREF", Context.MODE_PRIVATE)
                    .getString("DOWNLOADING_DATA", "")
            )
        } catch (e: JSONException) {
            JSONArray()
        }
        for (j in 0 until downloadArray.length()) {
            try {
                val downloading = Gson().fromJson(
                    downloadArray.getJSONObject(j).toString(),
                    DownloadStatus::class.java
                )
                // Entries that fail JSON access are skipped, so one bad element does not hide the
                // rest.
                sparseArray.put(downloading.videoId, downloading)
            } catch (e: JSONException) {
            }
        }

        // With no stored entry, the default DownloadStatus supplies the id that
        // trackDownloadProgress then queries.
        downloadStatus = sparseArray.get(videoId, DownloadStatus())

        // trackDownloadProgress switches the UI to progress mode only if the system reports this
        // id as pending or running.
        downloadId = downloadStatus!!.downloadId
        trackDownloadProgress(downloadId)
        // Resumes playback unless the user paused it manually, which isPaused records.
        player?.apply {
            if (!isPaused) {
                updatePlayPauseState(true)
            }
        }
        binding.adView.resume()
    }

    /**
     * Pauses on leaving the foreground unless the user already paused, mirroring onResume.
     */
    override fun onPause() {
        super.onPause()
        player?.apply {
            if (!isPaused) {
                updatePlayPauseState(false)
            }
        }
        binding.adView.pause()

    }

    /**
     * Releasing the player frees its decoders; setting the field to null makes later null-safe
     * calls in listeners or polling threads skip player work.
     */
    override fun onDestroy() {
        super.onDestroy()
        player?.apply {
            release()
            player = null
        }

        binding.adView.destroy()
        bannerAdView?.destroy()

        facebookInterstitial?.destroy()
    }

    /**
     * Returning after show() leaves the activity open under the ad and skips the transition below,
     * so the next back press or the ad's own listeners decide what follows.
     */
    override fun onBackPressed() {
        if (isNotification) {
            // The AdMob back ad takes precedence; the Facebook one is tried only when AdMob has
            // none loaded.
            adMobBackInterstitial?.apply {
                if (isLoaded) {
                    return show()
                }
            }
            facebookBackInterstitial?.apply {
                if (isAdLoaded) {
                    show()
                    return
                }
            }
            // CLEAR_TOP reuses an existing HomeActivity and removes the activities above it, since
            // a notification launch may have no home screen below.
            context.startActivity(Intent(context, HomeActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            })
        } else {
            super.onBackPressed()
        }
        // Runs after both navigation paths, but not when an interstitial was shown and the method
        // returned early.
        overridePendingTransition(
            R.anim.transparent_to_visible,
            R.anim.up_to_bottom_with_left_to_right
        )
    }

    /**
     * Code 100 is what every share chooser is started with, so a share ad shows only after
     * returning from a share, when one has loaded by then.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100) {
            adMobShareInterstitial?.apply {
                if (isLoaded) {
                    return show()
                }
            }
            facebookShareInterstitial?.apply {
                if (isAdLoaded) {
                    show()
                    return
                }
            }
        }
    }

    /**
     * 1234 matches the permission request in the save handler; both storage permissions must be
     * granted, and the save click is then replayed so the download starts without a second tap.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1234 && grantResults.size > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            binding.btnSave.performClick()
        }
    }

    /**
     * The SDK level is read once because the save handler uses it both for runtime permission
     * checks (API 23 and up) and for the download destination (API 29 and up).
     */
    override fun onClick(v: View) {
        val sdkVersion = Build.VERSION.SDK_INT
        when (v.id) {

            // Opens the report dialog; dismissal, closing, text changes and submission are each
            // handled by separate listener classes, and the skip button has no listener.
            R.id.iv_report_video -> {
                playSound(R.raw.button_tap)

                val reportVideoBinding = DataBindingUtil.inflate<DialogReportVideoBinding>(
                    LayoutInflater.from(context),
                    R.layout.dialog_layout_report_video,
                    null,
                    false
                )
                val reportDialog = Dialog(context, R.style.MyAlertDialog)
                reportDialog.setContentView(reportVideoBinding.root)
                reportDialog.show()
                reportDialog.setOnDismissListener(DialogDismissListener(this))

                    reportVideoBinding.closeButton.setOnClickListener(DialogCloseClickListener(reportDialog))

                    reportVideoBinding.commentEditText.addTextChangedListener(
                        ReportTextWatcher(reportVideoBinding)
                    )

                reportVideoBinding.skipButton.setOnClickListener(null)

                reportVideoBinding.submitButton.setOnClickListener(ReportVideoClickListener(this,reportVideoBinding,reportDialog))


                // Pauses only if playback is active, so a manually paused video stays as it was.
                player!!.apply {
                    if (playWhenReady) {
                        updatePlayPauseState(false)
                    }
                }

            }

            // Save flow: check the file, then permissions, then network; enqueue a DownloadManager
            // request, store its id by video id, and poll progress. If shareVia is set, a second
            // poller clicks the matching share button once the download succeeds.
            R.id.btn_save -> {

                // Two separate sound switches apply here: "IsSound" in "MP" and "is_sound_on"
                // inside playSound; both must allow it.
                if (preferences.getBoolean("IsSound", true)) {
                    playSound(R.raw.button_tap)
                }
                val file = File("${getDownloadPath()}${fileName!!}")
                // An existing file skips the download and shows the already-downloaded toast
                // instead.
                if (file.exists().not()) {

                // The loop stops at the first missing permission, so downloadAllowed ends true
                // only if every storage permission is granted.
                var downloadAllowed = false
                if (sdkVersion >= Build.VERSION_CODES.M) {
                    for (permission in storagePermissions) {
                        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                            downloadAllowed = true
                        } else {
                            downloadAllowed = false
                            break
                        }
                    }
                } else {
                    downloadAllowed = true
                }
                if (downloadAllowed) {
                    // Without a network connection nothing happens and no message is shown.
                    val cm = context.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
                    if (cm.activeNetworkInfo != null) {
                            val cn = context.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
                            if (cn.activeNetworkInfo != null) {
                                val okHttpClient = OkHttpClient.Builder()
                                    .connectTimeout(60, TimeUnit.SECONDS)
                                    .readTimeout(60, TimeUnit.SECONDS)
                                    .build()
                                val retrofit = Retrofit.Builder()
                                    .baseUrl(getString(R.string.server_url) + "api/v5/")
                                    .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
                                    .client(okHttpClient)
                                    .build()
                                val memesService = retrofit.create(MemesService::class.java)
                                // This fetchVideo response is handled by ApiCallback and does not
                                // gate the download, which is enqueued right after whatever the
                                // response is.
                                val callback = ApiCallback()
                                val call = memesService.fetchVideo(videoId)
                                call.enqueue(callback)
                            }

                        // The download uses the same URL that the player streams from.
                        val url = Uri.parse(video!!.videoUrl)

                        val request = DownloadManager.Request(url)
                        request.allowScanningByMediaScanner()
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                        request.setVisibleInDownloadsUi(false)
                        // Wi-Fi or mobile data, but not while roaming; the system holds the
                        // download until such a network is available.
                        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
                        request.setAllowedOverRoaming(false)
                        request.setDescription(fileName)

                        // On API 29 and up the file goes to the public Downloads folder; below
                        // that it goes to the app folder, matching the two cases in
                        // getDownloadPath so the existence check finds the file.
                        if (sdkVersion >= Build.VERSION_CODES.Q) {
                            request.setDestinationInExternalPublicDir(
                                Environment.DIRECTORY_DOWNLOADS,
                                fileName
                            )
                            request.setTitle("Downloading in ${Environment.DIRECTORY_DOWNLOADS}")
                        } else {
                            request.setTitle("Downloading in ${getAppFolderName()}")
                            request.setDestinationInExternalPublicDir(getAppFolderName(), fileName)
                        }


                        // enqueue returns at once with the new id; the download runs inside the
                        // system service and outlives this activity.
                        downloadId = downloadManager!!.enqueue(request)
                        // The record saved for this video carries the pending share target so it
                        // survives with the download entry.
                        val currentDownload = DownloadStatus().apply {
                            this.downloadId = this@FSVideoDetailActivity.downloadId
                            this.savedFileName = fileName
                            this.videoId = this@FSVideoDetailActivity.videoId
                            this.shareVia = this@FSVideoDetailActivity.shareVia
                        }

                        // Read, merge, write: existing entries are loaded into a SparseArray by
                        // video id, then the current one is added, so each video keeps at most one
                        // record.
                        val downloadList = JSONArray()
                        val sparseArray = SparseArray<DownloadStatus>()
                        val downloadArray = try {
                            JSONArray(
                                context.getSharedPreferences("SETTING_PREF", Context.MODE_PRIVATE)
                                    .getString("DOWNLOADING_DATA", "")
                            )
                        } catch (e: JSONException) {
                            JSONArray()
                        }
                        for (j in 0 until downloadArray.length()) {
                            try {
                                val downloading = Gson().fromJson(
                                    downloadArray.getJSONObject(j).toString(),
                                    DownloadStatus::class.java
                                )
                                sparseArray.put(downloading.videoId, downloading)
                            } catch (e: JSONException) {
                            }
                        }

                        // When a record for this video id already exists, append falls back to
                        // replacing it, so an older download id for the same video is overwritten.
                        sparseArray.append(currentDownload.videoId, currentDownload)

                        // Rebuilt by hand with four fields; the cancel handler writes the same key
                        // with Gson instead, so both writers must produce field names that
                        // DownloadStatus reads back.
                        for (j in 0 until sparseArray.size()) {
                            try {
                                val jsonObject = JSONObject()
                                val model = sparseArray.get(sparseArray.keyAt(j))
                                jsonObject.put("videoId", model.videoId)
                                jsonObject.put("downloadId", model.downloadId)
                                jsonObject.put("savedFileName", model.savedFileName)
                                jsonObject.put("shareVia", model.shareVia)
                                downloadList.put(jsonObject)
                            } catch (e: JSONException) {

                            }
                        }

                        // apply writes in the background; onResume reads the key back on its next
                        // call.
                        context.getSharedPreferences("SETTING_PREF", Context.MODE_PRIVATE)
                            .edit()
                            .putString("DOWNLOADING_DATA", downloadList.toString())
                            .apply()

                        // Switches the buttons to the progress layout and starts the progress
                        // poller for the new id.
                        trackDownloadProgress(downloadId)

                        // A second poller exists only when a share is waiting; it fires the share
                        // once, on STATUS_SUCCESSFUL.
                        if (shareVia != 0) {
                            Thread {
                                var isDownloading = true
                                while (isDownloading) {
                                    try {
                                        val q = DownloadManager.Query()
                                        q.setFilterById(downloadId)
                                        val downloadManager: DownloadManager =
                                            this@FSVideoDetailActivity.downloadManager!!
                                        val cursor: Cursor? = downloadManager.query(q)
                                        if (cursor != null) {
                                            if (cursor.count > 0) {
                                                cursor.moveToFirst()
                                                val bytes_downloaded =
                                                    cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                                                val bytes_total =
                                                    cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                                                val downloadStatusCode =
                                                    cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                                                // The loop stops on success or failure, or below
                                                // when the row no longer exists, for example after
                                                // cancel removes it.
                                                if (downloadStatusCode == DownloadManager.STATUS_SUCCESSFUL || downloadStatusCode == DownloadManager.STATUS_FAILED) {
                                                    isDownloading = false
                                                }
                                                // Multiplying by 100L does the arithmetic in Long,
                                                // so large byte counts do not overflow Int. Example:
                                                // 3,000,000 of 12,000,000 bytes gives 25.
                                                val dl_progress: Double =
                                                    (bytes_downloaded * 100L / bytes_total).toInt().toDouble()
                                                // View work and performClick must run on the main
                                                // thread; the share button's handler now finds the
                                                // finished file and opens the share path.
                                                runOnUiThread {
                                                    if (downloadStatusCode == DownloadManager.STATUS_SUCCESSFUL) {
                                                        if (shareVia == RemoteConfigKeys.SHARE_WA) {

                                                            binding.btnWhatsapp.performClick()
                                                            if (player != null && !isPaused && !isStopped && player!!.playWhenReady) {
                                                                updatePlayPauseState(false)
                                                            }
                                                        } else if (shareVia == RemoteConfigKeys.SHARE_HIKE) {

                                                            binding.btnHike.performClick()
                                                            if (player != null && !isPaused && !isStopped && player!!.playWhenReady) {
                                                                updatePlayPauseState(false)
                                                            }
                                                        } else if (shareVia == RemoteConfigKeys.SHARE_MESSENGER) {

                                                            binding.btnMessenger.performClick()
                                                            if (player != null && !isPaused && !isStopped && player!!.playWhenReady) {
                                                                updatePlayPauseState(false)
                                                            }
                                                        } else if (shareVia == RemoteConfigKeys.SHARE_FB) {

                                                            binding.btnFb.performClick()
                                                            if (player != null && !isPaused && !isStopped && player!!.playWhenReady) {
                                                                updatePlayPauseState(false)
                                                            }
                                                        } else if (shareVia == RemoteConfigKeys.SHARE_INSTA) {

                                                            binding.btnInsta.performClick()
                                                            if (player != null && !isPaused && !isStopped && player!!.playWhenReady) {
                                                                updatePlayPauseState(false)
                                                            }
                                                        } else if (shareVia == RemoteConfigKeys.SHARE_GENERIC) {

                                                            binding.btnShare.performClick()
                                                            if (player != null && !isPaused && !isStopped && player!!.playWhenReady) {
                                                                updatePlayPauseState(false)
                                                            }
                                                        }
                                                    }
                                                    Log.e("Progress : ", dl_progress.toString())
                                                }
                                            } else {
                                                isDownloading = false
                                            }
                                            cursor.close()
                                        }
                                        // Polls every half second; any exception, including one
                                        // from a released download row, ends the thread.
                                        Thread.sleep(500)
                                    } catch (e: Exception) {
                                        Log.e("Error : ", e.localizedMessage)
                                        break
                                    }
                                }
                            }.start()
                        }

                    }
                } else {
                    // The result arrives in onRequestPermissionsResult with code 1234.
                    ActivityCompat.requestPermissions(context, storagePermissions, 1234)
                }

                } else {

                    // Shown only when the file already exists at the computed path.
                    Toast.makeText(context, R.string.string_already_downloaded, Toast.LENGTH_SHORT).show()
                }
            }

            // Each share button runs the same pattern: if the file exists, build an ACTION_SEND
            // video intent with a FileProvider URI and send it to one package; if it is missing,
            // record the target in shareVia and trigger a download, after which the poller clicks
            // this button again.
            R.id.btn_whatsapp -> {
                val file = File(getDownloadPath() + fileName!!)
                // The existence check decides between sharing now and downloading first.
                if (file.exists()) {
                    try {
                        val share = Intent()
                        share.type = "video/*"
                        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        share.action = Intent.ACTION_SEND
                        // The authority must match the provider declared as the package name plus
                        // ".provider", or getUriForFile throws.
                        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "$packageName.provider", file))

                            if (isPackageInstalled("com.whatsapp")) {
                                if (player != null && !isPaused && !isStopped) {
                                    updatePlayPauseState(false)
                                }
                            } else {
                                Toast.makeText(
                                    this,
                                    "Whatsapp not installed!",
                                    Toast.LENGTH_SHORT
                                ).show()
                                return
                            }

                        // Restricting the intent to one package means the chooser lists only that
                        // app.
                        share.setPackage("com.whatsapp")

                        // Loads a share ad now; onActivityResult shows it when the chooser returns
                        // with code 100.
                        showShareInterstitial()
                        startActivityForResult(
                            Intent.createChooser(
                                share,
                                context.resources.getString(R.string.app_name)
                            ), 100
                        )

                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(context, "You don't have app to share", Toast.LENGTH_SHORT)
                            .show()
                    }

                } else {
                    // The poller started by save reads this value and clicks this button again
                    // once the file exists.
                    shareVia = RemoteConfigKeys.SHARE_WA
                    binding.btnSave.performClick()
                }
            }


            // Two package names are accepted; the first is preferred when both are installed.
            R.id.btn_hike -> {
                val file = File(getDownloadPath() + fileName!!)
                if (file.exists()) {
                    try {
                        val share = Intent()
                        share.type = "video/*"
                        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        share.action = Intent.ACTION_SEND
                        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "$packageName.provider", file))

                        // The player is paused only when a target package is found; otherwise a
                        // toast is shown and nothing is shared.
                        if (isPackageInstalled("com.hike.chat.stickers") || isPackageInstalled("com.bsb.hike")) {

                            if (isPackageInstalled("com.hike.chat.stickers")) {
                                if (player != null && !isPaused && !isStopped) {
                                    updatePlayPauseState(false)
                                }
                                share.setPackage("com.hike.chat.stickers")
                                showShareInterstitial()
                                startActivityForResult(
                                    Intent.createChooser(
                                        share,
                                        context.resources.getString(R.string.app_name)
                                    ), 100
                                )
                            } else {
                                if (player != null && !isPaused && !isStopped) {
                                    updatePlayPauseState(false)
                                }
                                share.setPackage("com.bsb.hike")
                                showShareInterstitial()
                                startActivityForResult(
                                    Intent.createChooser(
                                        share,
                                        context.resources.getString(R.string.app_name)
                                    ), 100
                                )
                            }
                        } else {
                            Toast.makeText(
                                this,
                                "Hike not installed!",
                                Toast.LENGTH_SHORT
                            ).show()
                            return
                        }
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(context, "You don't have app to share", Toast.LENGTH_SHORT)
                            .show()
                    }
                } else {
                    shareVia = RemoteConfigKeys.SHARE_HIKE
                    binding.btnSave.performClick()
                }
            }

            // Same flow as the other share buttons, with one target package and its own
            // missing-app toast.
            R.id.btn_fb -> {
                val file = File(getDownloadPath() + fileName!!)
                if (file.exists()) {
                    try {
                        val share = Intent()
                        share.type = "video/*"
                        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        share.action = Intent.ACTION_SEND
                        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "$packageName.provider", file))

                        if (isPackageInstalled("com.facebook.katana")) {
                            if (player != null && !isPaused && !isStopped) {
                                updatePlayPauseState(false)
                            }
                            share.setPackage("com.facebook.katana")
                            showShareInterstitial()
                            startActivityForResult(
                                Intent.createChooser(
                                    share,
                                    context.resources.getString(R.string.app_name)
                                ), 100
                            )
                        } else {
                            Toast.makeText(
                                this,
                                "Facebook App not installed!",
                                Toast.LENGTH_SHORT
                            ).show()
                            return
                        }
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(context, "You don't have app to share", Toast.LENGTH_SHORT)
                            .show()
                    }

                } else {

                    shareVia = RemoteConfigKeys.SHARE_FB
                    binding.btnSave.performClick()
                }
            }
            // Same flow as the other share buttons, restricted to its own target package.
            R.id.btn_messenger -> {
                val file = File(getDownloadPath() + fileName!!)
                if (file.exists()) {
                    try {
                        val share = Intent()
                        share.type = "video/*"
                        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        share.action = Intent.ACTION_SEND
                        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "$packageName.provider", file))

                        if (isPackageInstalled("com.facebook.orca")) {
                            if (player != null && !isPaused && !isStopped) {
                                updatePlayPauseState(false)
                            }
                            share.setPackage("com.facebook.orca")
                            showShareInterstitial()
                            startActivityForResult(
                                Intent.createChooser(
                                    share,
                                    context.resources.getString(R.string.app_name)
                                ), 100
                            )
                        } else {
                            Toast.makeText(
                                this,
                                "Facebook Messenger not installed!",
                                Toast.LENGTH_SHORT
                            ).show()
                            return
                        }
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(
                            context,
                            "You don't have app to share",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {

                    shareVia = RemoteConfigKeys.SHARE_MESSENGER
                    binding.btnSave.performClick()
                }
            }
            // Same flow as the other share buttons; here the player is paused after the chooser
            // starts instead of before.
            R.id.btn_insta -> {
                val file = File(getDownloadPath() + fileName!!)
                if (file.exists()) {
                    try {
                        val share = Intent()
                        share.type = "video/*"
                        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        share.action = Intent.ACTION_SEND
                        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "$packageName.provider", file))

                        if (isPackageInstalled("com.instagram.android")) {
                            share.setPackage("com.instagram.android")
                            showShareInterstitial()
                            startActivityForResult(
                                Intent.createChooser(
                                    share,
                                    context.resources.getString(R.string.app_name)
                                ), 100
                            )
                            // startActivityForResult returns at once, so pausing here still
                            // happens while the chooser opens.
                            if (player != null && !isPaused && !isStopped) {
                                updatePlayPauseState(false)
                            }
                        } else {
                            Toast.makeText(
                                this,
                                "Instagram not installed!",
                                Toast.LENGTH_SHORT
                            ).show()
                            return
                        }
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(
                            context,
                            "You don't have app to share",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {

                    shareVia = RemoteConfigKeys.SHARE_INSTA
                    binding.btnSave.performClick()
                }
            }

            // Not restricted to a package, so the chooser lists every app that accepts a video,
            // and no installed-app check is needed.
            R.id.btn_share -> {
                val file = File(getDownloadPath() + fileName!!)
                if (file.exists()) {
                    try {
                        val share = Intent()
                        share.type = "video/*"
                        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        share.action = Intent.ACTION_SEND
                        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "$packageName.provider", file))
                        if (player != null && !isPaused && !isStopped) {
                            updatePlayPauseState(false)
                        }
                        showShareInterstitial()
                        startActivityForResult(
                            Intent.createChooser(
                                share,
                                context.resources.getString(R.string.app_name)
                            ), 100
                        )
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(
                            context,
                            "You don't have app to share",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {

                    shareVia = RemoteConfigKeys.SHARE_GENERIC
                    binding.btnSave.performClick()
                }
            }
            // Cancels the current download id and removes this video's record, so a later onResume
            // will not show progress for it.
            R.id.btn_download_cancel -> {
                downloadManager?.let {
                    // The block runs whatever count remove returns, so the UI resets even if the
                    // id was not known to the system.
                    it.remove(downloadId).also {
                        val sparseArray = SparseArray<DownloadStatus>()
                        val downloadArray = try {
                            JSONArray(
                                context.getSharedPreferences("SETTING_PREF", Context.MODE_PRIVATE)
                                    .getString("DOWNLOADING_DATA", "")
                            )
                        } catch (e: JSONException) {
                            JSONArray()
                        }
                        for (i in 0 until downloadArray.length()) {
                            try {
                                val downloading = Gson().fromJson(
                                    downloadArray.getJSONObject(i).toString(),
                                    DownloadStatus::class.java
                                )
                                sparseArray.put(downloading.videoId, downloading)
                            } catch (e: JSONException) {
                            }
                        }
                        // Remove download of current class video
                        sparseArray.remove(videoId)
                        // The stored list is rewritten from the remaining SparseArray values with
                        // Gson serialization of DownloadStatus.
                        context.getSharedPreferences("SETTING_PREF", Context.MODE_PRIVATE).edit()
                            .putString("DOWNLOADING_DATA", Gson().toJson((0 until sparseArray.size()).map { sparseArray.valueAt(it) }))
                            .apply()

                        // Resetting the progress bar to 0 keeps a later download from starting at
                        // the old value.
                        binding.layoutProgress.visibility = View.GONE
                        binding.pbDownload.progress = 0
                        binding.layoutButtons.visibility = View.VISIBLE
                        binding.btnSave.setImageResource(R.drawable.ic_file_download)
                        Toast.makeText(context, "Downloading Cancelled!", Toast.LENGTH_SHORT).show()

                    }
                }
            }
        }
    }

    /**
     * Launches a new instance for the tapped related video with the same "video_object" extra that
     * onCreate reads; clickPosition must already be set by the list's click handler.
     */
    fun openRelatedVideo() {
        val modelVideoList = relatedVideos[clickPosition]
        context.startActivity(Intent(context, FSVideoDetailActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            putExtra("isNotification", false)
            putExtra("video_object", Gson().toJson(modelVideoList))

        })
        overridePendingTransition(
            R.anim.bottom_to_up_with_right_to_left,
            R.anim.full_to_transparent
        )
    }

    /**
     * Toggles the related-videos loading indicator; loadData calls it before the request.
     */
    fun showProgress(isShow: Boolean) {
        binding.progressVideoDetail.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * A new ad object is created and loaded on every call, replacing the previous one; the network
     * comes from the AD_NETWORK remote config value, and any value other than "facebook", or a
     * missing Facebook app, selects AdMob.
     */
    fun showShareInterstitial() {
        // Checks for an installed Facebook app as well; without one, AdMob is used even when
        // remote config asks for Facebook.
        if (remoteConfig!!.getString(RemoteConfigKeys.AD_NETWORK) == "facebook" && isFacebookInstalled()) {
            try {
                facebookShareInterstitial = com.facebook.ads.InterstitialAd(context, resources.getString(R.string.fb_video_detail_share_inter)).apply {
                    loadAd()
                }
            } catch (ignored: Exception) {
            }
        } else {
            // Loading is asynchronous, so isLoaded stays false until the ad arrives and
            // onActivityResult may find nothing to show.
            adMobShareInterstitial = AdMobInterstitialAd(this).apply {
                adUnitId = getString(R.string.gl_video_detail_share_inter)
                loadAd(AdRequest.Builder().build())
            }
        }

    }

    /**
     * getApplicationInfo throws NameNotFoundException for an unknown package, which this turns
     * into false.
     */
    fun isPackageInstalled(packageName: String): Boolean {
        return try {
            packageManager.getApplicationInfo(packageName, 0)
            true
        } catch (ignored: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * A one-time query decides whether the download is pending or running; only then are the
     * progress layout and a polling thread started. The thread updates the progress bar every 500
     * ms and restores the buttons on success (downloaded icon) or failure (download icon).
     */
    fun trackDownloadProgress(downloadId: Long) {
        val q = DownloadManager.Query()
        val c: Cursor =
            downloadManager!!.query(q.setFilterById(downloadId))
        var isDownloading = false
        // An unknown id gives an empty cursor, so isDownloading stays false and the UI is left
        // alone.
        if (c.moveToFirst()) {
            val status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS))
            isDownloading = status == DownloadManager.STATUS_PENDING || status == DownloadManager.STATUS_RUNNING
        }
        c.close()
        // Finished, failed or unknown downloads leave the buttons visible, so onResume can call
        // this for any stored id.
        if (isDownloading) {
                binding.layoutButtons.visibility = View.GONE
                binding.layoutProgress.visibility = View.VISIBLE
                // The id and file name in "MP" preferences are overwritten for each tracked
                // download, so only the latest one is kept there.
                preferences.edit().also {
                    it.putLong("VideoDID", downloadId)
                    it.putString("VName", fileName)
                    it.apply()
                }
                // Runs off the main thread because it sleeps between queries; it stops on a final
                // status, a missing row, or any exception.
                Thread {
                    var isDownloading = true
                    while (isDownloading) {
                        try {
                            val q = DownloadManager.Query()
                            q.setFilterById(downloadId)
                            val downloadManager: DownloadManager =
                                this@FSVideoDetailActivity.downloadManager!!
                            val cursor: Cursor? = downloadManager.query(q)
                            if (cursor != null) {
                                if (cursor.count > 0) {
                                    cursor.moveToFirst()
                                    val bytes_downloaded =
                                        cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                                    val bytes_total =
                                        cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                                    val downloadStatusCode =
                                        cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                                    if (downloadStatusCode == DownloadManager.STATUS_SUCCESSFUL || downloadStatusCode == DownloadManager.STATUS_FAILED) {
                                        isDownloading = false
                                    }
                                    // Same formula as the share poller: Long arithmetic, truncated
                                    // to a whole percent before the progress bar receives it.
                                    val dl_progress: Double =
                                        (bytes_downloaded * 100L / bytes_total).toInt().toDouble()
                                    // Progress is set on every tick, including the final one, so a
                                    // successful download leaves the bar at its last value under
                                    // the hidden layout.
                                    runOnUiThread {
                                        if (downloadStatusCode == DownloadManager.STATUS_SUCCESSFUL) {
                                            binding.layoutButtons.visibility = View.VISIBLE
                                            binding.btnSave.setImageResource(R.drawable.ic_downloaded_file)
                                            binding.btnSave.isEnabled = true

                                            binding.layoutProgress.visibility = View.GONE

                                        } else if (downloadStatusCode == DownloadManager.STATUS_FAILED) {
                                            binding.layoutButtons.visibility = View.VISIBLE
                                            binding.btnSave.setImageResource(R.drawable.ic_file_download)
                                            binding.btnSave.isEnabled = true

                                            binding.layoutProgress.visibility = View.GONE

                                        }
                                        binding.pbDownload.progress = dl_progress.toInt()
                                    }
                                } else {
                                    isDownloading = false
                                }
                                cursor.close()
                            }
                            Thread.sleep(500)
                        } catch (e: Exception) {
                            Log.e("DownloadError>>>", e.localizedMessage)
                            break
                        }
                    }
                }.start()
        }
    }

    /**
     * True when either of the two listed Facebook packages is installed; the second lookup catches
     * any exception, not only NameNotFoundException.
     */
    fun isFacebookInstalled(): Boolean {
        return try {
            packageManager.getApplicationInfo("com.facebook.katana", 0)
            true
        } catch (ignored: PackageManager.NameNotFoundException) {
            try {
                context.packageManager.getApplicationInfo("com.facebook.lite", 0)
                true
            } catch (ignored1: Exception) {
                false
            }
        }
    }

    /**
     * Instance shortcut for the companion version that uses this activity as the context.
     */
    fun getDownloadPath(): String = getDownloadPath(context)

    /**
     * The relative path under external storage used as the download destination below API 29; it
     * must match the folder built in the companion's getDownloadPath.
     */
    @SuppressLint("ObsoleteSdkInt")
    fun getAppFolderName(): String {
        return "${context.resources.getString(R.string.app_main_name)}${File.separator}Videos - ${context.resources.getString(R.string.app_main_name)}"
    }

    /**
     * Plays a short sound unless "is_sound_on" in "MP_PSV" is false; each call creates its own
     * MediaPlayer.
     */
    fun playSound(soundRes: Int) {
        val preferences = context.getSharedPreferences("MP_PSV", Context.MODE_PRIVATE)
        val isSoundOn = preferences.getBoolean("is_sound_on", true)
        if (isSoundOn) {
            // create returns a player already prepared, so start can be called right away.
            var mediaPlayer = MediaPlayer.create(context, soundRes)
            try {
                if (mediaPlayer.isPlaying) {
                    mediaPlayer.stop()
                    mediaPlayer.release()
                    mediaPlayer = MediaPlayer.create(context, soundRes)
                }
                mediaPlayer.start()
                // Releasing on completion frees the player once the sound ends, since no reference
                // is kept.
                mediaPlayer.setOnCompletionListener(MediaPlayer::release)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Sets playWhenReady and swaps the play and pause icons; pausing leaves the replay button as
     * it was. It does nothing when the player has been released.
     */
    fun updatePlayPauseState(isPlay: Boolean) {
        player?.apply {
            if (isPlay) {
                playWhenReady = true

                playButton.visibility = View.GONE
                replayButton.visibility = View.GONE
                pauseButton.visibility = View.VISIBLE
            } else {
                playWhenReady = false

                playButton.visibility = View.VISIBLE
                pauseButton.visibility = View.GONE
            }
        }
    }

    /**
     * Accessors let listener classes that receive this activity reach its private binding and
     * context.
     */
    companion object {
        fun getBinding(activity: FSVideoDetailActivity): FsvideoDetailBinding = activity.binding

        fun getActivityContext(activity: FSVideoDetailActivity): Activity = activity.context

        /**
         * Returns the folder that both the existence checks and the share handlers look in, with a
         * trailing separator; it creates the folder if it is missing, and a failed mkdirs is not
         * reported.
         */
        @SuppressLint("ObsoleteSdkInt")
        fun getDownloadPath(context: Context): String {
            val downloadPath: File
            // From API 29 the public Downloads folder is used, matching the destination set in the
            // save handler for those versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                downloadPath = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toURI())
            } else {
                // Below API 29 the folder is the app-named directory with a "Videos - " subfolder
                // under external storage, the same relative path that getAppFolderName gives
                // DownloadManager.
                downloadPath = File("${Environment.getExternalStorageDirectory()}${File.separator}${context.resources.getString(R.string.app_main_name)}${File.separator}Videos - ${context.resources.getString(R.string.app_main_name)}${File.separator}")
            }

            if (downloadPath.exists().not()) {
                downloadPath.mkdirs()
            }
            // Callers concatenate the file name directly, so the separator must stay.
            return downloadPath.path + File.separator
        }
    }
}
