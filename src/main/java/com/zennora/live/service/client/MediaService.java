/*
 * Declares three Retrofit endpoints under /api/v1/media: a GET of Media by numeric type, and two
 * POSTs that send a MediaKey or a UserMedia as the body.
 */
package com.zennora.live.service.client;

import com.obnonex.entity.media.Media;
import com.obnonex.entity.media.MediaKey;
import com.obnonex.entity.media.UserMedia;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface MediaService {

    @GET("/api/v1/media/{type}")
    Call<Media> getMedia(@Path("type") int type);

    @POST("/api/v1/media/")
    Call<MediaKey> getKey(@Body MediaKey key);

    @POST("/api/v1/media/user/")
    Call<UserMedia> onUserMedia(@Body UserMedia media);

}
