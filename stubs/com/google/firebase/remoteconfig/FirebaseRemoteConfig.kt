// Stand-in for Firebase Remote Config: no config server here, so the values are the defaults
// read from the app's XML resource (<defaultsMap><entry><key/><value/></entry>), and a fetch
// completes at once with nothing new.
package com.google.firebase.remoteconfig

import com.alberio.clip.videos.punjabiclipvideos.MyApplication
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.xmlpull.v1.XmlPullParser

class FirebaseRemoteConfig private constructor() {
    private val values = HashMap<String, String>()

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> = Tasks.forResult(null)

    fun setDefaults(resourceId: Int) {
        val parser = MyApplication.instance!!.resources.getXml(resourceId)
        var tag: String? = null
        var key = ""
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> tag = parser.name
                XmlPullParser.END_TAG -> tag = null
                XmlPullParser.TEXT -> if (tag == "key") key = parser.text else if (tag == "value") values[key] = parser.text
            }
        }
    }

    fun setDefaultsAsync(resourceId: Int): Task<Void> {
        setDefaults(resourceId)
        return Tasks.forResult(null)
    }

    fun fetch(minimumFetchIntervalInSeconds: Long): Task<Void> = Tasks.forResult(null)

    fun activate(): Task<Boolean> = Tasks.forResult(true)

    /** The value of [key], or "" when there is none. */
    fun getString(key: String) = values[key] ?: ""

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}
