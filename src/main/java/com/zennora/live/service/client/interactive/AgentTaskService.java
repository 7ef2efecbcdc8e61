/*
 * Retrofit interface that lists agent tasks; the state number is put into the request path to
 * choose which tasks come back.
 */
package com.zennora.live.service.client.interactive;

import com.obnonex.entity.interactive.AgentTask;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * 主播任务接口
 */
public interface AgentTaskService {

    @GET("/api/v1/interactive/agentTask/list/{state}")
    Call<List<AgentTask>> list(@Path("state") int state);
}
