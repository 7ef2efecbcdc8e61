/*
 * Declares the Retrofit calls for blog posts: create, read, update, delete and several cursor
 * feeds. Reads come as DataFeed pairs, inside a CursorPage for feeds, which page by size and a
 * pageable string.
 */
package com.zennora.live.service.client;

import com.obnonex.entity.CursorPage;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.timeline.Blog;
import com.obnonex.entity.user.User;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 动态接口；每条动态与作者成对返回
 */
public interface BlogService {

    /**
     * add posts the bare Blog and gets a Blog back, without the author pair.
     */
    @POST("/api/v1/blog/")
    Call<Blog> add(@Body Blog blog);

    @GET("/api/v1/blog/get/{id}")
    Call<DataFeed<Blog, User>> get(@Path("id") String id);

    @PUT("/api/v1/blog/{id}")
    Call<Blog> update(@Path("id") String id, @Body Map<String, String> fields);

    /**
     * Void answer: onData receives null on success.
     */
    @DELETE("/api/v1/blog/{id}")
    Call<Void> delete(@Path("id") String id);

    @GET("/api/v1/blog/cursor")
    Call<CursorPage<DataFeed<Blog, User>>> cursor(@Query("size") int size, @Query("pageable") String pageable);

    /**
     * The three cursor overloads differ in argument count: two for all blogs, three for one user,
     * four for nearby ones; an int uid widens to long and picks this one.
     */
    @GET("/api/v1/blog/cursor/user/{uid}")
    Call<CursorPage<DataFeed<Blog, User>>> cursor(@Path("uid") long uid, @Query("size") int size, @Query("pageable") String pageable);

    /** Blogs near the point x (longitude), y (latitude). */
    @GET("/api/v1/blog/cursor/near")
    Call<CursorPage<DataFeed<Blog, User>>> cursor(@Query("nearX") double x, @Query("nearY") double y,
                                                  @Query("size") int size, @Query("pageable") String pageable);

    /**
     * type and state are numbers in the path.
     */
    @GET("/api/v1/blog/cursor/type/{type}")
    Call<CursorPage<DataFeed<Blog, User>>> cursorByType(@Path("type") int type, @Query("size") int size, @Query("pageable") String pageable);

    @GET("/api/v1/blog/cursor/state/{state}")
    Call<CursorPage<DataFeed<Blog, User>>> cursorByState(@Path("state") int state, @Query("size") int size, @Query("pageable") String pageable);

    /** Blogs of the users the caller follows. */
    @GET("/api/v1/blog/cursor/following")
    Call<CursorPage<DataFeed<Blog, User>>> cursorFollowing(@Query("size") int size, @Query("pageable") String pageable);
}
