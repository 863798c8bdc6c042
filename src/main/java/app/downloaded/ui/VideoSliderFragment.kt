/*
 * Shows one item of the host activity's media list full-screen, either as a video in a player or
 * as an image loaded by Glide, depending on whether its url contains ".3gp" or ".mp4". The host
 * must be VideoSliderActivity: onCreateView reads its list, current index and flags. Every later
 * method reads the item through the shared position field, which playVideo and showImage set
 * before updateSaveButton wires the action buttons. Save copies the file into a folder on external
 * storage; share and the fixed-package send build ACTION_SEND intents with a FileProvider uri;
 * delete removes the file. Save and delete also announce themselves with an app-local broadcast,
 * and onPause pauses whatever player the player library reports as current.
 */
package app.downloaded.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment

import androidx.core.content.FileProvider

import app.downloaded.databinding.RowLayoutVideoSliderBinding

import cn.jzvd.JZMediaManager
import cn.jzvd.JZVideoPlayer
import cn.jzvd.JZVideoPlayerManager
import cn.jzvd.JZVideoPlayerStandard

import com.alberio.clip.videos.punjabiclipvideos.activity.VideoSliderActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.alberio.clip.videos.punjabiclipvideos.model.ModelSD

import java.io.File
import java.io.IOException
import org.apache.commons.io.FileUtils

import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R

class VideoSliderFragment : Fragment() {
    /**
     * Index into videos of the item on screen, read by updateSaveButton and ActionClickListener at
     * click time; it stays 0 unless playVideo or showImage set it.
     */
    private var position = 0
    private var videos: ArrayList<ModelSD>? = null
    private lateinit var context: Activity
    private lateinit var binding: RowLayoutVideoSliderBinding
    private var videoPlayer: JZVideoPlayerStandard? = null
    /**
     * Both actions are sent with setPackage, so only receivers inside this app get them.
     */
    private val saveAction = "com.alberio.clip.videos.punjabiclipvideos.BROADCAST_SAVE"
    private val deleteAction = "com.alberio.clip.videos.punjabiclipvideos.BROADCAST_DELETE"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.row_layout_video_slider, container, false)
        // Throws if the fragment is not attached to an activity when the view is created.
        context = activity!!

        // A different host activity makes this cast throw ClassCastException, so the fragment only
        // works inside VideoSliderActivity.
        val videosSliderActivity = context as VideoSliderActivity
        videos = videosSliderActivity.videoList
        videoPlayer = binding.exoPlayerView

        // Only when the activity sets showCurrentItem does the fragment load content and wire the
        // save, share and delete buttons; otherwise only the back button responds.
        if (videosSliderActivity.showCurrentItem) {
            // The check is a substring test, so any url containing ".mp4" or ".3gp" counts as
            // video, and one ending in ".jpg" goes to showImage; a null url throws here.
            if (videos!![videosSliderActivity.currentPosition].url!!.contains(".3gp") || videos!![videosSliderActivity.currentPosition].url!!.contains(".mp4")) {
                playVideo(videosSliderActivity.currentPosition)
            } else {
                showImage(videosSliderActivity.currentPosition)
            }

            updateSaveButton()
        }

        // The click sound plays before the back press, so the fragment must still be attached when
        // playSound reads its preferences.
        binding.backButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                playSound(this@VideoSliderFragment, R.raw.button_tap)
                getActivityContext().onBackPressed()
            }
        })

        return binding.root
    }

    /**
     * The saved copy is looked up by the item's name, not its url. For example, the name "a.mp4"
     * checks "<download dir>/a.mp4", and the downloaded icon shows if that file exists. In
     * downloaded-items mode the save button is hidden and delete is shown instead. Listeners are
     * set again on every call, replacing the previous ones.
     */
    private fun updateSaveButton() {
        val videoPath = getDownloadDir() + videos!![position].name!!
        val file = File(videoPath)

        if (!(context as VideoSliderActivity).isDownloadedItems) {
            if (file.exists()) {
                binding.ibSaveItem.setImageResource(R.drawable.ic_downloaded_file)
            } else {
                binding.ibSaveItem.setImageResource(R.drawable.ic_save)
            }
        } else {
            binding.ibSaveItem.visibility = View.GONE
            binding.ibDeleteItem.visibility = View.VISIBLE
        }

        // Type codes for ActionClickListener: 0 saves, 1 shares, and any other value sends to the
        // fixed package.
        binding.ibSaveItem.setOnClickListener(ActionClickListener(0, this))

        binding.ibShareItem.setOnClickListener(ActionClickListener(1, this))

        binding.ibWhatsappItem.setOnClickListener(ActionClickListener(2, this))

        binding.ibDeleteItem.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                playSound(this@VideoSliderFragment, R.raw.button_tap)
                val builder = AlertDialog.Builder(getActivityContext())
                    .setMessage("Do you want to delete this file?")
                // On "Yes", the file at the item's url is deleted. If deletion fails, a toast
                // shows and nothing else happens. On success, the media scanner is told about the
                // now-missing path so galleries drop it, then the delete broadcast is sent, then
                // the back press closes the slider.
                builder.setPositiveButton(
                    "Yes"
                ) { dialog, which ->
                    val selectedFile = File(videos!![position].url)
                    if (!selectedFile.delete()) {
                        Toast.makeText(getActivityContext(), "Could not delete the file!", Toast.LENGTH_SHORT).show()
                        return@setPositiveButton
                    }

                    Toast.makeText(getActivityContext(), "Deleted successful!", Toast.LENGTH_SHORT)
                        .show()

                    getActivityContext().sendBroadcast(
                        Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).setData(Uri.fromFile(selectedFile))
                    )

                    getActivityContext().sendBroadcast(
                        Intent(
                            deleteAction
                        ).setPackage(getActivityContext().packageName)
                    )

                    getActivityContext().onBackPressed()
                }.setNegativeButton(
                    "No", null
                ).create().show()
            }
        })
    }

    /**
     * Player setup runs only when videoPlayer is non-null, but position and the buttons are
     * updated either way.
     */
    private fun playVideo(position: Int) {
        if (videoPlayer != null) {
            binding.exoPlayerView.visibility = View.VISIBLE
            binding.ivSliderImage.visibility = View.GONE
            this.position = position
            // the player takes its sources as url maps; this one only has the default url
            val urlMap = LinkedHashMap<String, String?>()
            urlMap["URL_KEY_DEFAULT"] = videos!![position].url
            videoPlayer!!.setUp(
                arrayOf<Any>(urlMap), 0, 1
            )
            // The player's full-screen mode needs the old support library, which the app does not have.
            videoPlayer!!.fullscreenButton.visibility = View.GONE

            // The url is also loaded as the player's thumbnail. Memory caching is skipped, while
            // the disk cache keeps both source and result.
            val requestOptions = Glide.with(context).load(
                videos!![position].url
            ).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL)

            requestOptions.into(videoPlayer!!.thumbImageView)
        }

        this.position = position
        updateSaveButton()
    }

    /**
     * Builds "<external storage>/<app_name>/Status Downloader - <app_name>/"; with app_name "X"
     * that is ".../X/Status Downloader - X/". The mkdirs result is not checked. The returned path
     * always ends with a separator so callers can append a file name directly.
     */
    private fun getDownloadDir(): String {
        val dir = File(
            Environment.getExternalStorageDirectory()
                .toString() + File.separator + context.resources.getString(
                R.string.app_name
            ) + File.separator + "Status Downloader - " + context.resources.getString(R.string.app_name) + File.separator
        )
        if (!dir.exists()) dir.mkdirs()
        return dir.path + File.separator
    }

    /**
     * Keeps a reference to the fragment and reads its videos and position only when clicked, so it
     * always acts on the item shown at that moment.
     */
    private class ActionClickListener(private val type: Int, private val fragment: VideoSliderFragment) : View.OnClickListener {
        override fun onClick(view: View) {
            if (type == 0) {
                playSound(fragment, R.raw.water)
                val downloadDir = fragment.getDownloadDir()

                try {
                    val originalPath = fragment.videos!![fragment.position].url
                    val savedPath = fragment.getDownloadDir() + fragment.videos!![fragment.position].name!!
                    val savedFile = File(savedPath)
                    if (!savedFile.exists()) {
                        // copyFileToDirectory keeps the source file's own name. That is why the
                        // scanner uri below is built from the url's last segment: "/a/b/clip.mp4"
                        // becomes downloadDir + "clip.mp4".
                        FileUtils.copyFileToDirectory(File(originalPath), File(downloadDir))

                        fragment.getActivityContext().sendBroadcast(
                            Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).setData(
                                Uri.fromFile(
                                    File(
                                        downloadDir + originalPath!!.substring(
                                            originalPath.lastIndexOf('/') + 1
                                        )
                                    )
                                )
                            )
                        )

                        // Sent only after the copy succeeds, so receivers never see a save that
                        // threw.
                        fragment.getActivityContext().sendBroadcast(
                            Intent(
                                fragment.saveAction
                            ).setPackage(fragment.getActivityContext().packageName)
                        )

                        // Changes the icon directly rather than calling updateSaveButton, which
                        // would re-register the listeners.
                        fragment.binding.ibSaveItem.setImageResource(R.drawable.ic_downloaded_file)
                        Toast.makeText(
                            fragment.getActivityContext(),
                             "Downloaded successfully!",
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    } else {
                        Toast.makeText(
                            fragment.getActivityContext(),
                             "File already downloaded!",
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                } catch (e: IOException) {
                    Log.e("Download>>>", Log.getStackTraceString(e))
                    Toast.makeText(fragment.getActivityContext(), "Download failed!", Toast.LENGTH_SHORT).show()
                }
            } else if (type == 1) {
                // prepareShare runs on the activity before the intent is built.
                playSound(fragment, R.raw.water)
                (fragment.getActivityContext() as VideoSliderActivity).prepareShare()

                val share = Intent(Intent.ACTION_SEND)
                share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                share.putExtra(
                    Intent.EXTRA_SUBJECT,
                    "Sharing by " + fragment.getActivityContext().resources.getString(R.string.app_name)
                )
                share.putExtra(
                    Intent.EXTRA_TEXT,
                    fragment.getActivityContext().resources.getString(R.string.share_text_sd) + "\n\n" + "Click here to install:\n" + fragment.getActivityContext().resources.getString(R.string.app_playstore_path) + "\n"
                )

                // The same substring test as in onCreateView picks the MIME type, so video and
                // image sharing stay consistent with how the item was shown.
                if (fragment.videos!![fragment.position].url!!.contains(".3gp") || fragment.videos!![fragment.position].url!!.contains(
                        ".mp4"
                    )
                ) {
                    share.type = "video/*"
                } else {
                    share.type = "image/*"
                }

                val file = File(fragment.videos!![fragment.position].url)
                // The authority packageName + ".provider" must match a provider declared in the
                // manifest whose paths cover this file; otherwise getUriForFile throws
                // IllegalArgumentException.
                val photoURI = FileProvider.getUriForFile(
                    fragment.getActivityContext(),
                    fragment.getActivityContext().packageName + ".provider",
                    file
                )
                share.putExtra(Intent.EXTRA_STREAM, photoURI)

                // The chooser is started for a result with request code 100, so any result arrives
                // in the activity's onActivityResult.
                fragment.getActivityContext().startActivityForResult(
                    Intent.createChooser(
                        share,
                        fragment.getActivityContext().resources.getString(R.string.app_name)
                    ), 100
                )
            } else {
                // Same as sharing but without subject or text. setPackage limits the send to one
                // fixed app, and the chooser then lists only that app's targets.
                playSound(fragment, R.raw.water)
                (fragment.getActivityContext() as VideoSliderActivity).prepareShare()

                val whatsapp = Intent()
                whatsapp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                whatsapp.action = Intent.ACTION_SEND


                if (fragment.videos!![fragment.position].url!!.contains(".3gp") || fragment.videos!![fragment.position].url!!.contains(".mp4")) {
                    whatsapp.type = "video/*"
                } else {
                    whatsapp.type = "image/*"
                }

                val file = File(fragment.videos!![fragment.position].url)
                val photoURI = FileProvider.getUriForFile(
                    fragment.getActivityContext(),
                    fragment.getActivityContext().packageName + ".provider",
                    file
                )
                whatsapp.putExtra(Intent.EXTRA_STREAM, photoURI)
                whatsapp.setPackage("com.whatsapp")

                fragment.getActivityContext().startActivityForResult(
                    Intent.createChooser(
                        whatsapp,
                        fragment.getActivityContext().resources.getString(R.string.app_name)
                    ), 100
                )
            }
        }
    }

    /**
     * Sets position before updateSaveButton so the buttons act on this image, and hides the player
     * so only the image view is visible.
     */
    private fun showImage(position: Int) {
        this.position = position
        binding.ivSliderImage.visibility = View.VISIBLE
        binding.exoPlayerView.visibility = View.GONE
        val requestOptions = Glide.with(context).load(
            videos!![position].url
        ).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL)

        requestOptions.into(binding.ivSliderImage)

        updateSaveButton()

    }

    /**
     * Nothing is restarted on resume; a video paused in onPause stays paused until the user plays
     * it again.
     */
    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        // The current player is global to the player library, so this pauses whichever player is
        // active, not necessarily this fragment's.
        if (JZVideoPlayerManager.getCurrentJzvd() != null) {
            val currentPlayer = JZVideoPlayerManager.getCurrentJzvd()
            val state = currentPlayer.currentState
            // leave completed, idle and failed players alone, pause the rest
            if (state != JZVideoPlayer.CURRENT_STATE_AUTO_COMPLETE && state != JZVideoPlayer.CURRENT_STATE_NORMAL && state != JZVideoPlayer.CURRENT_STATE_ERROR) {
                // onStatePause updates the player's own state and controls, and
                // JZMediaManager.pause stops the shared media output; both are needed to keep them
                // in step.
                currentPlayer.onStatePause()
                JZMediaManager.pause()
            }
        }
    }

    private fun getActivityContext(): Activity = context

    companion object {
        /**
         * Plays a raw sound unless the "is_sound_on" preference is false; a missing key counts as
         * on. The player releases itself when the clip completes. MediaPlayer.create returns null
         * if the resource cannot be opened; the resulting exception is caught and printed, so a
         * missing sound never breaks the click.
         */
        fun playSound(fragment: VideoSliderFragment, music: Int) {
            if (fragment.context.getSharedPreferences("MP_PSV", Context.MODE_PRIVATE)
                    .getBoolean("is_sound_on", true)
            ) {
                var mp = MediaPlayer.create(fragment.context, music)
                try {
                    if (mp.isPlaying) {
                        mp.stop()
                        mp.release()
                        mp = MediaPlayer.create(fragment.context, music)
                    } else {
                        mp.start()
                    }
                    mp.setOnCompletionListener { it.release() }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
