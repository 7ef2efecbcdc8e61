package com.zennora.live.service.client;

import com.obnonex.entity.activity.LiveActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * 直播间活动接口
 */
public interface LiveActivitysService {

    ///////////////直播间活动接口///////////

    /**
     * 获取所有直播间活动
     * @param postion 直播间活动位置
     */
    @GET("/api/v1/activity/position/{position}")
    Call<List<LiveActivity>> getActivityList(@Path("position") String postion);
}
