/*
 * Declares Retrofit endpoints for broadcasts by position, SMS code requests by phone, and two IM
 * sends. Each builds a Call that is sent only when executed or enqueued.
 */
package com.zennora.live.service.client;

import com.obnonex.entity.BaseResponse;
import com.obnonex.entity.message.Broadcast;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 *  消息接口
 */
public interface MessageService {

    /***********跑马灯显示**************/
    @GET("/api/v1/message/broadcast/{position}")
    Call<List<Broadcast>> listBroadcast(@Path("position") String position);

    /************请求验证码***************/

    @GET("/api/v1/message/sms/send/{phone}")
    Call<Void> requestChekcCode(@Path("phone") String phone);

    /****************任务***************/
    @GET("/api/v1/message/im/tutor")
    Call<BaseResponse> sendByTutor();

    /**
     * Works like sendByTutor but on the invite path, with no parameters.
     */
    @GET("/api/v1/message/im/invite")
    Call<BaseResponse> sendByInvite();

}
