/*
 * Ranking endpoints: one reads a single UserRank, the other pages the ranking as UserRank-User
 * pairs. Both filter by type in the path and by an optional sort.
 */
package com.zennora.live.service.client;

import com.obnonex.entity.CursorPage;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.internal.UserRank;
import com.obnonex.entity.user.User;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 排行榜接口；sort 是榜单内的分组（地区码、角色号…），null 为全部
 */
public interface RankService {

    /** The caller's place in the ranking. */
    @GET("/api/v1/rank/userRank/get/{type}")
    Call<UserRank> getUserRank(@Path("type") int type, @Query("sort") String sort);

    /**
     * When sort is null, Retrofit leaves it out of the URL. size is always sent, and pageable is
     * dropped when null.
     */
    @GET("/api/v1/rank/userRank/cursor/{type}")
    Call<CursorPage<DataFeed<UserRank, User>>> cursorUserRank(@Path("type") int type, @Query("sort") String sort,
                                                              @Query("size") int size, @Query("pageable") String pageable);
}
