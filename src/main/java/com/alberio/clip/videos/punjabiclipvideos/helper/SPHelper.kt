package com.alberio.clip.videos.punjabiclipvideos.helper

import android.content.Context
import android.content.SharedPreferences

/** The "MP_PSV" preferences: the day the search counter last counted, and an editor of the file. */
object SPHelper {
    fun setSearchDate(context: Context, date: String) {
        getEditor(context).putString("nvs_search_date", date).apply()
    }

    fun getEditor(context: Context): SharedPreferences.Editor =
        context.getSharedPreferences("MP_PSV", Context.MODE_PRIVATE).edit()
}
