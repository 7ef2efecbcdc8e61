package com.zennora.live.service.client;

import com.obnonex.entity.user.UserProfile;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * 验证接口
 */
public interface VerifyService {

    /** Binds the profile's phone once the SMS code checks out. */
    @PUT("/api/v1/verify/profile/{code}")
    Call<UserProfile> updateProfile(@Body UserProfile profile, @Path("code") String code);
}
