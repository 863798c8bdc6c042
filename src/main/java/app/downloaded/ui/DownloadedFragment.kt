/*
 * Shows downloaded images and videos from one folder as a two-column staggered grid, and reloads
 * the list whenever a save or delete broadcast arrives. onCreateView sets up the grid, the
 * scroll-to-top button and both receivers, then clears data and fills it from disk.
 * loadDownloadedFiles sorts the folder's files newest first, turns each supported file into a
 * ModelSD with a tile size, and switches between the grid and the empty layout. The receivers stay
 * registered on the activity until onDestroyView, and data is the list the adapter reads.
 */
package app.downloaded.ui

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.status.quotes.DownloadAdapter
import app.status.video.clip.downloader.databinding.FragmentDownloadedBinding
import com.alberio.clip.videos.punjabiclipvideos.model.ModelSD
import com.alberio.clip.videos.punjabiclipvideos.utils.RemoteConfigKeys
import java.io.File
import java.util.Arrays
import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R

/**
 * Open so that subclasses can supply their own adapter through createAdapter.
 */
open class DownloadedFragment : Fragment() {

    /**
     * Set in onCreateView, so any member that uses it before the first view is created throws.
     */
    lateinit var mContext: Activity

    private lateinit var mBinding: FragmentDownloadedBinding
    private lateinit var layoutManager: RecyclerView.LayoutManager
    lateinit var adapter: DownloadAdapter
    /**
     * Passed to the adapter in createAdapter, and refilled in place so that notifyDataSetChanged
     * reflects each change.
     */
    val data = ArrayList<ModelSD>()

    private lateinit var brSave: BroadcastReceiver
    private lateinit var brDelete: BroadcastReceiver

    /**
     * Both receivers only hear these actions, and because they are registered as not exported,
     * only broadcasts from inside this app reach them.
     */
    private val ACTION_SAVE = "com.alberio.clip.videos.punjabiclipvideos.BROADCAST_SAVE"
    private val ACTION_DELETE = "com.alberio.clip.videos.punjabiclipvideos.BROADCAST_DELETE"

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ):
            View {

        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_downloaded, container, false)

        // The !! throws if the fragment is not attached to an activity when its view is created.
        mContext = activity!!

        layoutManager = StaggeredGridLayoutManager(
                2,
                StaggeredGridLayoutManager.VERTICAL
        )

        mBinding.rvDownloadedImagesVideos.layoutManager = layoutManager

        adapter = createAdapter()

        mBinding.rvDownloadedImagesVideos.adapter = adapter


        mBinding.rvDownloadedImagesVideos.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // findFirstVisibleItemPositions gives one position per span, and only the
                    // first span is checked, so the button appears once that column's first
                    // visible item is past position 5.
                    if ((layoutManager as StaggeredGridLayoutManager).findFirstVisibleItemPositions(null)[0] > 5) {
                        //fab up
                        mBinding.btnScrollTop.show()
                    } else {
                        mBinding.btnScrollTop.hide()
                    }
            }
        })

        mBinding.btnScrollTop.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The tap sound plays only when "is_sound_on" is true, and a missing key counts as
                // true.
                val isSoundOn = mContext.getSharedPreferences(
                        "MP_PSV", Context.MODE_PRIVATE
                ).getBoolean(
                        "is_sound_on", true
                )

                if (isSoundOn) {
                    var tap = MediaPlayer.create(mContext, R.raw.button_tap)
                    try {
                        if (tap.isPlaying) {
                            tap.stop()
                            tap.release()
                            tap = MediaPlayer.create(mContext, R.raw.button_tap)
                        }
                        tap.start()
                        // Each click creates its own player, which is released here when playback
                        // ends.
                        tap.setOnCompletionListener(MediaPlayer::release)
                    } catch (e: Exception) {
                        // A failed sound is only logged, and the scroll to the top still happens.
                        e.printStackTrace()
                    }
                }
                mBinding.rvDownloadedImagesVideos.scrollToPosition(0)
            }
        })

        brSave = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                reloadFiles()
            }
        }

        // Each receiver is registered once per view creation and unregistered in onDestroyView, so
        // the pair stays matched across view recreation.
        ContextCompat.registerReceiver(mContext, brSave, IntentFilter(ACTION_SAVE), ContextCompat.RECEIVER_NOT_EXPORTED)

        brDelete = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                reloadFiles()
            }
        }

        ContextCompat.registerReceiver(mContext, brDelete, IntentFilter(ACTION_DELETE), ContextCompat.RECEIVER_NOT_EXPORTED)

        // data outlives the view, so a recreated view lists the files afresh
        data.clear()
        loadDownloadedFiles()

        return mBinding.root
    }


    override fun onDestroyView() {
        super.onDestroyView()

        try {
            // A failed unregister is swallowed, so the second unregister still runs.
            mContext.unregisterReceiver(brDelete)
        } catch (e: Exception) {

        }

        try {
            mContext.unregisterReceiver(brSave)
        } catch (e: Exception) {

        }
    }

    private fun loadDownloadedFiles() {

        // A "folder" argument (the Recent tab, DownloadedActivity's tabs) replaces this folder.
        val path: String = arguments?.getString("folder") ?: (Environment.getExternalStorageDirectory().toString() + File.separator + mContext.resources.getString(R.string.app_name)
                + File.separator + "Status Downloader - " + mContext.resources.getString(R.string.app_name))

        val tDirectory = File(path)

        // mkdirs lets the default folder exist before it is first listed. If it fails, listFiles
        // returns null and the empty state is shown.
        if (!tDirectory.exists()) {
            tDirectory.mkdirs()
        }

        // listFiles returns null when the path is not a readable directory, and null or empty both
        // lead to the empty-state branch.
        val files = tDirectory.listFiles()

        if (files != null) {
            // For example, files modified at 2000 and 1000 come out in that order, newest first.
            Arrays.sort(files, DateComparator())
        }

        if (files != null && files.isNotEmpty()) {
            var modelSD: ModelSD

            for (file in files) {

                // The extension match is case-sensitive, so a name such as "a.JPG" is skipped, and
                // so is any file with another extension.
                if (file.name.endsWith(".jpg") || file.name.endsWith(".png") || file.name.endsWith(".gif")) {

                    var options = BitmapFactory.Options()
                    // With this flag, decodeFile reads only the header, so outHeight and outWidth
                    // are filled in without allocating the bitmap.
                    options.inJustDecodeBounds = true

                    BitmapFactory.decodeFile(file.absolutePath, options)

                    var imageHeight = options.outHeight

                    var imageWidth = options.outWidth

                    modelSD = ModelSD(file.name, file.absolutePath, imageHeight, imageWidth)

                    data.add(modelSD)

                } else if (file.name.endsWith(".mp4") || file.name.endsWith(".3gp")) {

                    // Videos get no decoded size, so both sides are half the screen width less
                    // 5dp: on a 1080-px screen where dpToPx(5f) is 15, the tile is 525 by 525.
                    var imageHeight = (mContext.resources.displayMetrics.widthPixels) / 2 - RemoteConfigKeys.dpToPx(5f).toInt()

                    var imageWidth = (mContext.resources.displayMetrics.widthPixels) / 2 - RemoteConfigKeys.dpToPx(5f).toInt()

                    modelSD = ModelSD(file.name, file.absolutePath, imageHeight, imageWidth)

                    data.add(modelSD)
                }
            }

            // Detaching and reattaching the layout manager and adapter makes the RecyclerView drop
            // its existing views and lay the grid out again from the new data.
            mBinding.rvDownloadedImagesVideos.layoutManager = null

            mBinding.rvDownloadedImagesVideos.adapter = null

            adapter.notifyDataSetChanged()

            mBinding.rvDownloadedImagesVideos.layoutManager = layoutManager
            mBinding.rvDownloadedImagesVideos.adapter = adapter

            mBinding.emptyCenterLayoutDownloaded.visibility = View.GONE
            mBinding.rvDownloadedImagesVideos.visibility = View.VISIBLE

        } else {
            // This branch also hides the grid, so a folder that was emptied by a delete shows only
            // the empty layout.
            mBinding.emptyCenterLayoutDownloaded.visibility = View.VISIBLE
            mBinding.rvDownloadedImagesVideos.visibility = View.GONE
        }
    }

    fun reloadFiles() {
        // loadDownloadedFiles only appends to data, so without this clear every broadcast would
        // list each file again.
        data.clear()
        adapter.notifyDataSetChanged()
        loadDownloadedFiles()
    }

    /**
     * Unlike loadDownloadedFiles, this only toggles the empty layout from the adapter's item count
     * and leaves the grid's visibility as it is.
     */
    fun updateEmptyState() {
        adapter.notifyDataSetChanged()
        layoutManager.requestLayout()
        if (adapter.itemCount == 0) {
            mBinding.emptyCenterLayoutDownloaded.visibility = View.VISIBLE
        } else {
            mBinding.emptyCenterLayoutDownloaded.visibility = View.GONE
        }
    }

    /**
     * Called once per onCreateView, and it shares the fragment's own data list with the adapter.
     */
    open fun createAdapter() = DownloadAdapter(data, mContext)

    // Sorts newest files first
    internal class DateComparator() : Comparator<File> {
        override fun compare(f1: File, f2: File): Int {
            val f1Date = f1.lastModified()
            val f2Date = f2.lastModified()

            // Equal timestamps return 0, so Arrays.sort, which is stable for objects, keeps such
            // files in the order listFiles gave them.
            if (f1Date > f2Date) return -1
            else if (f1.lastModified() < f2.lastModified()) return 1

            return 0
        }
    }

}
