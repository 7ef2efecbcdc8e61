/*
 * Declares Retrofit endpoints for the internal API, covering role-user listings and tabs, user
 * actions, efforts, recommendations, user counts, robot accounts and effort management. Retrofit
 * turns each method into an HTTP request, filling the path, query and body from the annotated
 * parameters. Calling a method only builds a Call, and nothing is sent until execute() or
 * enqueue() runs it. The interface holds no state and needs no call order. Cursor methods take a
 * size and a pageable string as query values and return a CursorPage, while the page/size methods
 * return PageData.
 */
package com.zennora.live.service.client;

import com.obnonex.entity.CursorPage;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.PageData;
import com.obnonex.entity.activity.Effort;
import com.obnonex.entity.internal.RecommendItem;
import com.obnonex.entity.internal.RoleUser;
import com.obnonex.entity.internal.RoleUserTab;
import com.obnonex.entity.internal.UserAction;
import com.obnonex.entity.internal.UserCount;
import com.obnonex.entity.internal.UserEffort;
import com.obnonex.entity.internal.UserRecommendItem;
import com.obnonex.entity.internal.WealTask;
import com.obnonex.entity.timeline.Blog;
import com.obnonex.entity.user.AgentVideo;
import com.obnonex.entity.user.User;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface InternalService {

    ///////////角色用户分页展示/////////////
    @GET("/api/v1/internal/roleUser/cursor")
    Call<CursorPage<DataFeed<RoleUser, User>>> cursorRoleUser(@Query("role") Integer role,
                                                               @Query("size") int size,
                                                               @Query("pageable") String pageable);

    ///////////角色页签管理/////////////
    @GET("/api/v1/internal/roleUserTab/list")
    Call<List<RoleUserTab>> listRoleUserTab();

    //////////用户属性接口/////////////

    /**
     * 上传用户属性
     */
    @POST("/api/v1/internal/userAction/")
    Call<UserAction> saveUserAction(@Body UserAction userAction);

    /**
     * 用户属性列表
     */
    @GET("/api/v1/internal/userAction/cursor/{type}")
    Call<CursorPage<UserAction>> cursorTodayUserAction(@Path("type") String type,
                                                       @Query("size") int size,
                                                       @Query("pageable") String pageable);

    /*************任务成就**********/
    @GET("/api/v1/internal/effort/list")
    Call<List<Effort>> listEffort();

    /**
     * 获取任务成就
     */
    @GET("/api/v1/internal/userEffort/get/{effortId}")
    Call<UserEffort> getUserEffort(@Path("effortId") int type);

    /**
     * 手动领取激励
     */
    @GET("/api/v1/internal/userEffort/dispatch/{effortId}")
    Call<UserEffort> notifyEffort(@Path("effortId") int effortId);

    /**
     * 手动领取激励
     */
    @GET("/api/v1/internal/userEffort/dispatchByType/{effortType}")
    Call<UserEffort> notifyEffortByType(@Path("effortType") int effortType);

    /***推荐主播**/
    @GET("/api/v1/internal/recommend/agentVideo")
    Call<AgentVideo> recommendAgentVideo();

    /***推荐视频**/
    @GET("/api/v1/internal/recommend/recommend/video")
    Call<String> recommendVideo();

    /*******推荐榜*******/
    @GET("/api/v1/internal/recommend/{type}/{count}")
    Call<List<User>> listRecommend(@Path("type") int type, @Path("count") int count);

    /*******推荐榜分页*******/
    @GET("/api/v1/internal/recommend/page/{type}")
    Call<PageData<DataFeed<RecommendItem, User>>> pageRecommend(@Path("type") int type, @Query("page") int page, @Query("size") int size);

    /*****抽奖次数****/
    @GET("api/v1/condition/drawCount/{mediumType}")
    Call<Integer> getDrawCount(@Path("mediumType") int mediumType);

    /**
     * 用户统计
     */
    @GET("/api/v1/internal/usercount")
    Call<List<UserCount>> list();

    /**
     * Java picks among the four list overloads by the compile-time argument types. list(5) with an
     * int lands here on the {typeTarget} form, so a user id must be passed as a long to reach
     * list(long). For the value 5, this overload and the next both build
     * /api/v1/internal/usercount/5.
     */
    @GET("/api/v1/internal/usercount/{typeTarget}")
    Call<List<UserCount>> list(@Path("typeTarget") int type);

    /**
     * Takes a long, so list(42L) lands here and builds /usercount/42.
     */
    @GET("/api/v1/internal/usercount/{uid}")
    Call<List<UserCount>> list(@Path("uid") long uid);

    /**
     * Fills two segments, uid first and type second; uid 42 with type 3 gives GET
     * /api/v1/internal/usercount/42/3.
     */
    @GET("/api/v1/internal/usercount/{uid}/{typeTarget}")
    Call<List<UserCount>> list(@Path("uid") long uid, @Path("typeTarget") int type);

    /**
     * 获取推荐动态
     */
    @GET("/api/v1/internal/recommend/blog/{size}")
    Call<List<DataFeed<Blog,WealTask>>> recommendBlog(@Path("size") int size);

    /**
     * 创建机器人
     */
    @GET("/api/v1/internal/userRobot/add/{count}")
    Call<Void> addRobot(@Path("count") int count);

    /**
     * 更新机器人
     */
    @PUT("/api/v1/internal/userRobot/{uid}")
    Call<User> updateRobot( @Path("uid") long uid, @Body Map<String, String> fields);

    /**
     * 机器人分页
     */
    @GET("/api/v1/internal/userRobot/cursor")
    Call<CursorPage<User>> cursorRobot(@Query("size") int size,
                                       @Query("pageable") String pageable);

    /**
     * 用户推荐列表
     */
    @GET("/api/v1/internal/userRecommend/list/{recommendTye}")
    Call<List<DataFeed<UserRecommendItem,User>>> listUserRecommendItem(@Path("recommendTye") int recommendTye);

    /**
     *  推荐用户
     */
    @GET("/api/v1/internal/userRecommend/add/{targetId}/{recommendTye}")
    Call<UserRecommendItem> addUserRecommendItem(@Path("targetId") String targetId, @Path("recommendTye") int recommendTye);

    /**
     * 用户推荐分页
     */
    @GET("/api/v1/internal/userRecommend/page/{uid}/{recommendType}")
    Call<PageData<DataFeed<UserRecommendItem,User>>> pageUserRecommendItem(@Path("uid") long uid, @Path("recommendType") int recommendType,
                                                                           @Query("page") int page, @Query("size") int size);

    /*********用户相关任务管理********/

    @POST("/api/v1/internal/effort/")
    Call<Effort> savelistEfort(@Body Effort effort);

    /**
     * Updates effort id by sending the fields map as the PUT body, while savelistEfort sends a
     * whole Effort. Only the name/value pairs the caller puts in the map go into the body.
     */
    @PUT("/api/v1/internal/effort/{id}")
    Call<Effort> updatelistEfort(@Path("id") int id, @Body Map<String, String> fields);
}
