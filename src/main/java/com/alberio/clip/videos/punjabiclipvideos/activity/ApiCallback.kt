package com.alberio.clip.videos.punjabiclipvideos.activity

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Callback of the download count sent when a save starts; the reply is not used. */
class ApiCallback : Callback<ResponseBody> {
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {}

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {}
}
