/*
 * Single read of BaseItem entries for a position; AppService holds the matching save and update.
 */
package com.zennora.live.service.client;

import com.obnonex.entity.app.BaseItem;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * 基础数据接口
 */
public interface BaseDataService {

    @GET("/api/v1/app/baseItem/list/{position}")
    Call<List<BaseItem>> listBaseItem(@Path("position") int position);
}
