/*
 * Shows one row per category name and turns a tap into a deferred navigation request on the
 * hosting HomeActivity. The row stores the tapped position and a pending-action code there, then
 * starts the activity's ad step, after which the activity opens that category's list.
 */
package app.status.quotes

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alberio.clip.videos.punjabiclipvideos.activity.HomeActivity
import com.alberio.clip.videos.punjabiclipvideos.model.ModelVideoCategory
import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R

/** The video categories; a tap opens (after the gating ad) the video list of that category. */
class VideoCategoryAdapter(
    private val categories: ArrayList<ModelVideoCategory>,
    private val activity: Activity
) : RecyclerView.Adapter<VideoCategoryAdapter.CategoryHolder>() {

    class CategoryHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvCategoryName: TextView = view.findViewById(R.id.tv_category_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryHolder =
        CategoryHolder(LayoutInflater.from(activity).inflate(R.layout.row_video_category, parent, false))

    override fun onBindViewHolder(holder: CategoryHolder, position: Int) {
        holder.tvCategoryName.text = categories[position].name
        holder.itemView.setOnClickListener {
            // The cast throws ClassCastException unless the adapter was created with a
            // HomeActivity.
            val home = activity as HomeActivity
            // Both values are stored before showAdThenOpen because the category opens later, from
            // the activity's pending state (for example through openPendingScreen when its
            // interstitial closes). adapterPosition is read at tap time and is -1 if the row has
            // left the adapter.
            home.clickPosition = holder.adapterPosition
            home.setPendingAction(HomeActivity.PENDING_ACTION_VIDEO_CATEGORY)
            home.showAdThenOpen()
        }
    }

    override fun getItemCount(): Int = categories.size
}
