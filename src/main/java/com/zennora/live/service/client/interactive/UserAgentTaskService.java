/*
 * Retrofit interface that fetches user agent tasks one page at a time. Each item pairs a
 * UserAgentTask with its User, and page and size are sent as query parameters.
 */
package com.zennora.live.service.client.interactive;

import com.obnonex.entity.DataFeed;
import com.obnonex.entity.PageData;
import com.obnonex.entity.interactive.UserAgentTask;
import com.obnonex.entity.user.User;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 用户主播任务接口
 */
public interface UserAgentTaskService {

    @GET("/api/v1/interactive/userAgentTask/page")
    Call<PageData<DataFeed<UserAgentTask, User>>> page(@Query("page") int page, @Query("size") int size);
}
