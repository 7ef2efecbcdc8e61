/*
 * Retrofit endpoints for screenshot recognition: one call submits a DiscernInfo, and the other
 * reads back the recognised DiscernUserInfo.
 */
package com.zennora.live.service.client;

import com.obnonex.entity.activity.DiscernInfo;
import com.obnonex.entity.internal.DiscernUserInfo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * 截图识别接口
 */
public interface DiscernService {

    @POST("/api/v1/discern/")
    Call<DiscernInfo> submitDiscern(@Body DiscernInfo info);

    /**
     * The result is keyed by the phone and game id. UserService.acceptDiscern takes this same
     * DiscernUserInfo type as its body.
     */
    @GET("/api/v1/discern/result/{phone}/{gameId}")
    Call<DiscernUserInfo> getDiscernResult(@Path("phone") String phone, @Path("gameId") int gameId);
}
