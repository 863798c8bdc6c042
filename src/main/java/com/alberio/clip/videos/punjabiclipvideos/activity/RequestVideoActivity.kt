/*
 * Validates the typed video name, then sends it with the device's ANDROID_ID through
 * MemesService.requestVideo and reports the outcome in a toast. A Retrofit client is built on
 * every send tap rather than kept. The back button simply behaves like the system back.
 */
package com.alberio.clip.videos.punjabiclipvideos.activity

import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.alberio.clip.videos.punjabiclipvideos.api.MemesService
import okhttp3.ResponseBody
import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The user names a video that the app lacks; the request is sent to the server. */
class RequestVideoActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_request_video)
        val etVideoName = findViewById<EditText>(R.id.et_video_name)
        findViewById<View>(R.id.btn_back).setOnClickListener { onBackPressed() }
        findViewById<View>(R.id.btn_send).setOnClickListener {
            // Surrounding spaces are removed, so "  song  " is sent as "song", and a name of only
            // spaces counts as empty.
            val name = etVideoName.text.toString().trim()
            if (name.isEmpty()) {
                etVideoName.error = "Please enter the video's name"
                return@setOnClickListener
            }
            // The resource string is joined to "api/v5/" with no separator, so server_url must end
            // with a slash for the path to start a new segment.
            val memesService = Retrofit.Builder()
                .baseUrl(getString(R.string.server_url) + "api/v5/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(MemesService::class.java)
            // A null ANDROID_ID is replaced with an empty string, so the request is still sent.
            val deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) ?: ""
            memesService.requestVideo(name, deviceId).enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    runOnUiThread {
                        // isSuccessful means an HTTP 2xx status. Only then is the field cleared,
                        // so after an error reply the text stays for another try.
                        if (response.isSuccessful) {
                            etVideoName.setText("")
                            Toast.makeText(this@RequestVideoActivity, "Request sent. Thank you!", Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(this@RequestVideoActivity, "The request could not be sent.", Toast.LENGTH_SHORT).show()
                        }
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    runOnUiThread {
                        Toast.makeText(this@RequestVideoActivity, R.string.connection_problem, Toast.LENGTH_SHORT).show()
                    }
                }
            })
        }
    }
}
