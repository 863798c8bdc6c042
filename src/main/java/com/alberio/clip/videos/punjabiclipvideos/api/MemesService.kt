/*
 * Retrofit description of the server's endpoints for videos, quotes, tags and memes. Every call
 * except getVideoCategories is a form-encoded POST whose parameters go as form fields. Callers
 * build the Retrofit instance with the base URL, create this interface and enqueue the returned
 * Call. Endpoints that act for one device take a device_id field, and the like calls send the like
 * value as an Int field.
 */
package com.alberio.clip.videos.punjabiclipvideos.api

import com.alberio.clip.videos.punjabiclipvideos.model.Model_DP_List
import com.alberio.clip.videos.punjabiclipvideos.model.Model_Quote_Category
import com.alberio.clip.videos.punjabiclipvideos.model.Model_Quotes
import com.alberio.clip.videos.punjabiclipvideos.model.Model_Status_Tags
import com.alberio.clip.videos.punjabiclipvideos.model.Model_Video_Category
import com.alberio.clip.videos.punjabiclipvideos.model.Model_Video_List
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/** The app's server API; the base URL is R.string.server_url plus "api/v5/" or "api/v2/". */
interface MemesService {

    /** Videos of a category ("" for all), leaving out the ",id,id" already shown. */
    @FormUrlEncoded
    @POST("videos")
    fun getVideoList(@Field("cat_id") catId: String, @Field("video_ids") videoIds: String,
                     @Field("sort_by") sortBy: String): Call<Model_Video_List>

    /**
     * Search results for a query; the page number is sent as a string field.
     */
    @FormUrlEncoded
    @POST("search")
    fun searchVideoList(@Field("query") query: String, @Field("page") pageNo: String): Call<Model_Video_List>

    /**
     * Videos related to one video, given its category and video id.
     */
    @FormUrlEncoded
    @POST("related")
    fun fetchRelated(@Field("cat_id") categoryId: String, @Field("video_id") videoId: String): Call<Model_Video_List>

    /** Counts a download of the video. */
    @FormUrlEncoded
    @POST("download")
    fun fetchVideo(@Field("video_id") videoId: Int): Call<ResponseBody>

    /**
     * Sends a report for a video with reason, message and app fields; the reply body is returned
     * raw.
     */
    @FormUrlEncoded
    @POST("report")
    fun reportVideo(@Field("video_id") videoId: Int, @Field("reason") reason: String,
                    @Field("message") message: String, @Field("app") app: String): Call<ResponseBody>

    /**
     * Sends a requested video name together with the device id; the reply body is returned raw.
     */
    @FormUrlEncoded
    @POST("request")
    fun requestVideo(@Field("name") name: String, @Field("device_id") deviceId: String): Call<ResponseBody>

    /**
     * The only GET here: the video categories, with no parameters.
     */
    @GET("categories")
    fun getVideoCategories(): Call<Model_Video_Category>

    /**
     * Quote categories for a language, declared with a nullable model type.
     */
    @FormUrlEncoded
    @POST("quote_categories")
    fun getQuoteCategories(@Field("language") language: String): Call<Model_Quote_Category?>

    /** Quotes of a category in a language, pages of 20, each marked liked or not for the device. */
    @FormUrlEncoded
    @POST("quotes")
    fun getQuotes(@Field("cat_id") catId: String, @Field("language") language: String,
                  @Field("page") page: Int, @Field("device_id") deviceId: String): Call<Model_Quotes>

    /** The quotes the device liked, in a language, pages of 20. */
    @FormUrlEncoded
    @POST("liked_quotes")
    fun quotes(@Field("device_id") deviceId: String, @Field("page") page: Int,
               @Field("language") language: String): Call<Model_Quotes>

    /**
     * Sends the device's like value for one quote; the reply body is returned raw.
     */
    @FormUrlEncoded
    @POST("like_quote")
    fun likeQuote(@Field("device_id") deviceId: String, @Field("quote_id") quoteId: Int,
                  @Field("like") like: Int): Call<ResponseBody>

    /**
     * Posts only a type field to tags; getStatusTags sends the identical request and parses the
     * same model.
     */
    @FormUrlEncoded
    @POST("tags")
    fun tags(@Field("type") type: String): Call<Model_Status_Tags?>

    /**
     * Same endpoint, field and reply type as tags, so either can be used.
     */
    @FormUrlEncoded
    @POST("tags")
    fun getStatusTags(@Field("type") type: String): Call<Model_Status_Tags?>

    /**
     * Memes of a category for the device; lids is sent as a string field exactly as given.
     */
    @FormUrlEncoded
    @POST("memes")
    fun getMemesList(@Field("category") category: Int, @Field("lids") lids: String,
                     @Field("device_id") did: String): Call<Model_DP_List>

    /** The memes the device liked, pages of 20. */
    @FormUrlEncoded
    @POST("liked_memes")
    fun getMemes(@Field("page") page: Int, @Field("device_id") deviceId: String,
                 @Field("type") type: String): Call<Model_DP_List>

    /**
     * Sends the device's like value for one meme; the reply body is returned raw.
     */
    @FormUrlEncoded
    @POST("like_meme")
    fun likeMeme(@Field("device_id") deviceId: String, @Field("meme_id") memeId: Int,
                 @Field("like") like: Int): Call<ResponseBody>
}
