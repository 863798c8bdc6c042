/*
 * Binds video titles and thumbnails in a RecyclerView and routes taps back to the activity hosting
 * the list. The tapped position is written into the host's clickPosition before the host's open
 * method runs, so the host reads which video to open from that field. Taps in any host other than
 * the three handled ones do nothing.
 */
package com.alberio.clip.videos.punjabiclipvideos.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alberio.clip.videos.punjabiclipvideos.activity.FSVideoDetailActivity
import com.alberio.clip.videos.punjabiclipvideos.activity.HomeActivity
import com.alberio.clip.videos.punjabiclipvideos.activity.VideoListActivity
import com.alberio.clip.videos.punjabiclipvideos.model.ModelVideoList
import com.bumptech.glide.Glide
import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R

/**
 * Video thumbnails with titles. A tap opens the video through the host screen: the video list,
 * the detail screen (related videos) or the home feed.
 */
class VideoListAdapter(private val mVideoList: ArrayList<ModelVideoList>, private val mContext: Activity) :
    RecyclerView.Adapter<VideoListAdapter.ViewHolder>() {

    /**
     * Holds the row's thumbnail and title views, looked up once per inflated row.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivThumb = view.findViewById<ImageView>(R.id.iv_video_thumb)
        val tvTitle = view.findViewById<TextView>(R.id.tv_video_title)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.row_video_list, parent, false))

    override fun getItemCount(): Int = mVideoList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val video = mVideoList[position]
        holder.tvTitle.text = video.title
        // Glide ties the load to the activity and replaces any earlier load into the same recycled
        // image view.
        Glide.with(mContext).load(video.thumbUrl).into(holder.ivThumb)
        holder.itemView.setOnClickListener {
            // adapterPosition is read at tap time instead of the bound position, so it follows
            // later inserts and moves; it is RecyclerView.NO_POSITION (-1) while the row is being
            // removed.
            val clickPosition = holder.adapterPosition
            when (mContext) {
                is VideoListActivity -> {
                    mContext.clickPosition = clickPosition
                    mContext.openVideoDetail()
                }
                is FSVideoDetailActivity -> {
                    mContext.clickPosition = clickPosition
                    mContext.openRelatedVideo()
                }
                is HomeActivity -> {
                    mContext.clickPosition = clickPosition
                    // The home host records a pending video-list action, then shows its ad before
                    // opening the video.
                    mContext.setPendingAction(HomeActivity.PENDING_ACTION_VIDEO_LIST)
                    mContext.showAdThenOpen()
                }
            }
        }
    }
}
