/*
 * Retrofit service: each method returns a Call that sends nothing until execute() or enqueue().
 * The paths are relative and resolve against the base URL of the Retrofit that created the
 * service.
 */
package com.dorlefen.zonaapp.rests;

import com.dorlefen.zonaapp.callbacks.CallbackComments;
import com.dorlefen.zonaapp.callbacks.CallbackTrailers;
import com.dorlefen.zonaapp.models.SeasonsInfo;
import com.dorlefen.zonaapp.models.SerialInfo;
import com.dorlefen.zonaapp.models.VideoList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Calls of the catalogue API (base RestAdapter.BASE_URL). getComments is used on the comments
 * server's base URL instead.
 */
public interface ApiInterface {

    @GET("trailers")
    Call<CallbackTrailers> getVideoPost();

    /**
     * Retrofit URL-encodes path values; nameId "tikhaia-gavan" requests films/tikhaia-gavan. The
     * film and series calls both parse into SerialInfo.
     */
    @GET("films/{name_id}")
    Call<SerialInfo> getLoadFilmInfo(@Path("name_id") String nameId);

    @GET("serials/{name_id}")
    Call<SerialInfo> getLoadSerialInfo(@Path("name_id") String nameId);

    /**
     * nameId "x" with number 2 requests serials/x/seasons/2.
     */
    @GET("serials/{name_id}/seasons/{number}")
    Call<SeasonsInfo> getLoadSeasonInfo(@Path("name_id") String nameId, @Path("number") int number);

    // Answers {"url": hd, "lqUrl": lq}, read into SerialInfo's link fields.
    @GET("links/{mobi_link_id}")
    Call<SerialInfo> getLinkMp4(@Path("mobi_link_id") String mobiLinkId);

    // "0" for any filter means any value.
    @GET("search")
    Call<VideoList> getSearchVideo(@Query("genre") String genre, @Query("year") String year,
                                   @Query("rating") String rating, @Query("geo") String geo,
                                   @Query("sort") String sort, @Query("page") int page);

    /**
     * Relative too, so with the comments base URL id 101 requests api/get_comments?id=101 under
     * it.
     */
    @GET("api/get_comments")
    Call<CallbackComments> getComments(@Query("id") int id);
}
