/*
 * Retrofit calls for push items under /api/v1/push: list them all, create one from a whole
 * PushItem, or patch one by its int id with a string field map.
 */
package com.zennora.live.service.client;

import com.obnonex.entity.push.PushItem;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * 推送管理接口
 */
public interface PushService {

    @GET("/api/v1/push/pushItem/list")
    Call<List<PushItem>> listPushItem();

    @POST("/api/v1/push/pushItem/")
    Call<PushItem> savePushItem(@Body PushItem item);

    @PUT("/api/v1/push/pushItem/{id}")
    Call<PushItem> updatePushItem(@Path("id") int id, @Body Map<String, String> fields);
}
