package com.zennora.live.service.client;

import com.obnonex.entity.user.AccountBinder;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * 账号绑定接口
 */
public interface AccountBinderService {

    /** Accounts signed in before on the device. */
    @GET("/api/v1/user/accountBinder/list/{deviceId}")
    Call<List<AccountBinder>> list(@Path("deviceId") String deviceId);
}
