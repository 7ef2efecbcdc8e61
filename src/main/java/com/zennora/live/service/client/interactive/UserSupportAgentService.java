/*
 * Retrofit interface for supporting an agent: saving a support record, reading the caller's own
 * record paired with its user, and paging an agent's supporters by cursor. In cursor, the pageable
 * string from the previous page is passed back to get the next one, and size caps each page.
 */
package com.zennora.live.service.client.interactive;

import com.obnonex.entity.CursorPage;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.interactive.UserSupportAgent;
import com.obnonex.entity.user.User;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 支持主播接口
 */
public interface UserSupportAgentService {

    /**
     * Posts the whole record as the JSON body, and the answer is parsed back into a
     * UserSupportAgent.
     */
    @POST("/api/v1/interactive/userSupportAgent/")
    Call<UserSupportAgent> save(@Body UserSupportAgent agent);

    /** The agent the caller supports. */
    @GET("/api/v1/interactive/userSupportAgent/get")
    Call<DataFeed<UserSupportAgent, User>> get();

    /** Supporters of the agent. */
    @GET("/api/v1/interactive/userSupportAgent/cursor/{agentUid}")
    Call<CursorPage<DataFeed<UserSupportAgent, User>>> cursor(@Path("agentUid") long agentUid, @Query("size") int size,
                                                              @Query("pageable") String pageable);
}
