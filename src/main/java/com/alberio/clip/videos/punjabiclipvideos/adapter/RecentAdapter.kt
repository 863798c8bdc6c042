package com.alberio.clip.videos.punjabiclipvideos.adapter

import android.app.Activity
import app.status.quotes.DownloadAdapter
import com.alberio.clip.videos.punjabiclipvideos.model.ModelSD

/** The Recent tab's grid: selects into DashboardSDActivity.recentList and opens as "SDNew". */
class RecentAdapter(files: ArrayList<ModelSD>, mContext: Activity) :
    DownloadAdapter(files, mContext, RecentAdapter, "SDNew") {
    companion object : DownloadAdapter.Selection()
}
