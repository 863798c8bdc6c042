package app.detail.listeners

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Callback of a sent report; the reply is not used. */
internal class ReportVideoCallback : Callback<ResponseBody> {
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {}

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {}
}
