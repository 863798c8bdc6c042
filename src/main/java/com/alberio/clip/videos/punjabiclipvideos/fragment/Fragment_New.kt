package com.alberio.clip.videos.punjabiclipvideos.fragment

import android.os.Bundle
import android.os.Environment
import app.downloaded.ui.DownloadedFragment
import com.alberio.clip.videos.punjabiclipvideos.adapter.RecentAdapter

/** The Recent tab: the statuses WhatsApp keeps after they were viewed, newest first. */
class Fragment_New : DownloadedFragment() {
    init {
        arguments = Bundle().apply {
            putString("folder", Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/.Statuses")
        }
    }

    override fun createAdapter() = RecentAdapter(data, mContext)
}
