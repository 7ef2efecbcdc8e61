/*
 * Every sign-in route answers a TokenFeed. Most send an AccountBinder body, the guest route sends
 * a Device, and refresh sends no arguments at all.
 */
package com.zennora.live.service.client;

import com.obnonex.entity.TokenFeed;
import com.obnonex.entity.user.AccountBinder;
import com.obnonex.entity.user.Device;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * 登录令牌接口
 */
public interface TokenService {

    @POST("/api/v1/token/guest")
    Call<TokenFeed> geustLogin(@Body Device device);

    @GET("/api/v1/token/refresh")
    Call<TokenFeed> refresh();

    /**
     * openId goes URL-encoded into the path, and the binder travels as the body.
     */
    @POST("/api/v1/token/wk/{openId}")
    Call<TokenFeed> wkLogin(@Path("openId") String openId, @Body AccountBinder binder);

    @POST("/api/v1/token/wx/{openId}")
    Call<TokenFeed> wxLogin(@Path("openId") String openId, @Body AccountBinder binder);

    @POST("/api/v1/token/phone")
    Call<TokenFeed> phoneLogin(@Body AccountBinder binder);

    @POST("/api/v1/token/phone/register/{code}")
    Call<TokenFeed> phoneRegister(@Path("code") String code, @Body AccountBinder binder);

    /**
     * The Java parameters list code before phone, but Retrofit binds by annotation name, so the
     * URL still reads phone then code. Callers must pass arguments in the Java order.
     */
    @PUT("/api/v1/token/phone/password/{phone}/{code}")
    Call<TokenFeed> phoneUpdatePassword(@Path("code") String code, @Path("phone") String phone, @Body AccountBinder binder);
}
