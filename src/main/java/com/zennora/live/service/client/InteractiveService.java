/*
 * Retrofit interface in which each method maps to one HTTP call under /api/v1/interactive, grouped
 * by the section markers. Nothing is sent until a caller executes or enqueues the returned Call,
 * and each Call runs only once, so a retry needs clone(). Lists come three ways: a plain List, a
 * PageData driven by page and size, or a CursorPage driven by size plus a String pageable.
 * DataFeed pairs a record with a related object, usually a User. Partial updates send a
 * Map<String, String> body instead of a whole entity.
 */
package com.zennora.live.service.client;

import com.obnonex.entity.CursorPage;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.PageData;
import com.obnonex.entity.interactive.AgentFans;
import com.obnonex.entity.interactive.AgentGuard;
import com.obnonex.entity.interactive.CelebActivity;
import com.obnonex.entity.interactive.CelebActivityTask;
import com.obnonex.entity.interactive.CrowdTargetGroup;
import com.obnonex.entity.interactive.CrowdTask;
import com.obnonex.entity.interactive.CrowdTaskItem;
import com.obnonex.entity.interactive.FansTask;
import com.obnonex.entity.interactive.InteractiveServe;
import com.obnonex.entity.interactive.PlatformUser;
import com.obnonex.entity.interactive.PlatformUserFans;
import com.obnonex.entity.interactive.PlaymatePool;
import com.obnonex.entity.interactive.SaleItem;
import com.obnonex.entity.interactive.UserInteractiveServe;
import com.obnonex.entity.interactive.UserInviteCode;
import com.obnonex.entity.interactive.UserSaleItem;
import com.obnonex.entity.medium.UserBill;
import com.obnonex.entity.user.InviteCode;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserPlatform;

import java.util.List;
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
 * 互动接口：邀请码、拍卖、众筹、陪玩、网红、粉丝
 */
public interface InteractiveService {

    /////////邀请码/////////
    @GET("/api/v1/interactive/inviteCode/create/{type}")
    Call<InviteCode> createInviteCode(@Path("type") int type);

    /**
     * No id travels in the path, query or body. The server alone picks which code is affected and
     * returns it as an InviteCode.
     */
    @GET("/api/v1/interactive/inviteCode/disable")
    Call<InviteCode> disableInviteCode();

    /**
     * Retrofit URL-encodes the code into the path, and a null code fails with
     * IllegalArgumentException while the request is built.
     */
    @GET("/api/v1/interactive/inviteCode/consume/{code}")
    Call<UserInviteCode> consumeCode(@Path("code") String code);

    /**
     * This GET answers several InviteCode records for one merchant. The merchant id is a long here
     * but a String in listSaleItem.
     */
    @GET("/api/v1/interactive/inviteCode/merchant/{merchantId}")
    Call<List<InviteCode>> createMerchantCode(@Path("merchantId") long merchantId);

    /**
     * Creator uid and state are both path segments, so neither can be left out to widen the
     * filter.
     */
    @GET("/api/v1/interactive/inviteCode/list/{createUid}/{state}")
    Call<List<InviteCode>> listInviteCode(@Path("createUid") long createUid, @Path("state") int state);

    /** Users who used the caller's codes. */
    @GET("/api/v1/interactive/userInviteCode/cursor/{codeType}")
    Call<CursorPage<DataFeed<UserInviteCode, User>>> cursorCodeByUser(@Path("codeType") int codeType, @Query("size") int size,
                                                                      @Query("pageable") String pageable);

    /////////拍卖/////////
    @GET("/api/v1/interactive/saleItem/list/{merchantId}")
    Call<List<SaleItem>> listSaleItem(@Path("merchantId") String merchantId);

    /**
     * Overloads listSaleItem: the one-argument form hits /list and this form hits /page, so the
     * overload chosen decides the endpoint. No size is sent, so the server decides how long a page
     * is.
     */
    @GET("/api/v1/interactive/saleItem/page/{merchantId}")
    Call<List<SaleItem>> listSaleItem(@Path("merchantId") String merchantId, @Query("page") int page);

    /**
     * Partial update: the map carries only the fields to change, all as strings, and the updated
     * SaleItem comes back.
     */
    @PUT("/api/v1/interactive/saleItem/{id}")
    Call<SaleItem> updateSaleItem(@Path("id") String id, @Body Map<String, String> fields);

    /**
     * With Call<Void> the response body is discarded, so the caller learns only the outcome.
     * Non-2xx replies arrive as unsuccessful Responses; only transport failures raise exceptions.
     */
    @POST("/api/v1/interactive/userSaleItem/")
    Call<Void> save(@Body UserSaleItem item);

    /**
     * Cursor paging: size is a primitive and always sent, while a null pageable is dropped from
     * the URL by Retrofit.
     */
    @GET("/api/v1/interactive/userSaleItem/cursor")
    Call<CursorPage<UserSaleItem>> cursorUserSaleItem(@Query("size") int size, @Query("pageable") String pageable);

    /////////服务/////////
    @GET("/api/v1/interactive/interactiveServe/list")
    Call<List<InteractiveServe>> listInteractiveServe();

    /**
     * Same cursor paging as cursorUserSaleItem. Unlike the /playmate variant below, no extra path
     * segment narrows this list.
     */
    @GET("/api/v1/interactive/userInteractiveServe/cursor")
    Call<CursorPage<UserInteractiveServe>> cursorUserInteractiveServe(@Query("size") int size, @Query("pageable") String pageable);

    /** Serves the caller takes as playmate. */
    @GET("/api/v1/interactive/userInteractiveServe/cursor/playmate")
    Call<CursorPage<UserInteractiveServe>> cursorUserInteractiveServeByPlaymate(@Query("size") int size, @Query("pageable") String pageable);

    /**
     * The serve is addressed by a String id, and only the mapped fields travel in the body.
     */
    @PUT("/api/v1/interactive/userInteractiveServe/{id}")
    Call<UserInteractiveServe> updateUserInteractiveServe(@Path("id") String id, @Body Map<String, String> fields);

    /////////众筹/////////
    @GET("/api/v1/interactive/crowdTask/add/{crowdTargetId}/{type}/{position}")
    Call<CrowdTask> addCrowdTask(@Path("crowdTargetId") int crowdTargetId, @Path("type") int type, @Path("position") String position);

    /**
     * The DataFeed pairs the task with a single CrowdTaskItem. To page through every item of a
     * task, use cursorCrowdItem with the same id.
     */
    @GET("/api/v1/interactive/crowdTask/get/{id}")
    Call<DataFeed<CrowdTask, CrowdTaskItem>> getCrowdTask(@Path("id") String id);

    /** The open crowd task the caller was invited to, with its members. */
    @GET("/api/v1/interactive/crowdTask/invite")
    Call<DataFeed<CrowdTask, List<User>>> getCrowdByInvite();

    /**
     * position is a String path segment here but an int query value in
     * cursorCrowdTaskBycrowdTargetId. type is also a path segment, so both must be non-null.
     */
    @GET("/api/v1/interactive/crowdTask/cursor/position/{position}/{type}")
    Call<CursorPage<DataFeed<CrowdTask, CrowdTaskItem>>> cursorCrowdTask(@Path("position") String position, @Path("type") int type,
                                                                         @Query("size") int size, @Query("pageable") String pageable);

    /** Crowd tasks of the type aimed at any of the targets. */
    @GET("/api/v1/interactive/crowdTask/cursor/targets/{type}")
    Call<CursorPage<DataFeed<CrowdTask, CrowdTaskItem>>> cursorCrowdTaskByState(@Path("type") int type, @Query("size") int size,
                                                                                @Query("pageable") String pageable,
                                                                                @Query("crowdTargetId") String[] crowdTargetId);

    /** Crowd tasks the caller joined. */
    @GET("/api/v1/interactive/crowdTask/cursor/user/{type}")
    Call<CursorPage<DataFeed<CrowdTask, CrowdTaskItem>>> cursorCrowdTaskByUser(@Path("type") int type, @Query("size") int size,
                                                                               @Query("pageable") String pageable);

    /**
     * All four inputs go in the query string. size, position and crowdTargetId are primitives and
     * always sent; only pageable can be dropped, by passing null.
     */
    @GET("/api/v1/interactive/crowdTask/cursor/target")
    Call<CursorPage<DataFeed<CrowdTask, CrowdTaskItem>>> cursorCrowdTaskBycrowdTargetId(@Query("size") int size, @Query("position") int position,
                                                                                         @Query("crowdTargetId") int crowdTargetId,
                                                                                         @Query("pageable") String pageable);

    /**
     * Posts a whole CrowdTaskItem and answers the item the server returns.
     */
    @POST("/api/v1/interactive/crowdTaskItem/")
    Call<CrowdTaskItem> saveCrowdItem(@Body CrowdTaskItem item);

    /**
     * Lists the items of one crowd task, each paired with a User, using the same String task id
     * that getCrowdTask takes.
     */
    @GET("/api/v1/interactive/crowdTaskItem/cursor/task/{crowdTaskId}")
    Call<CursorPage<DataFeed<CrowdTaskItem, User>>> cursorCrowdItem(@Path("crowdTaskId") String crowdTaskId, @Query("size") int size,
                                                                    @Query("pageable") String pageable);

    /**
     * Retrofit repeats position once per array element, so {1, 3} sends position=1&position=3. An
     * empty array sends none, and a null array drops the parameter.
     */
    @GET("/api/v1/interactive/crowdTaskItem/cursor/positions/{crowdTaskId}")
    Call<CursorPage<DataFeed<CrowdTaskItem, User>>> cursorCrowdItemByPosition(@Path("crowdTaskId") String crowdTaskId, @Query("size") int size,
                                                                              @Query("pageable") String pageable, @Query("position") int[] position);

    /** Items the caller holds. */
    @GET("/api/v1/interactive/crowdTaskItem/cursor/user/{position}")
    Call<CursorPage<CrowdTaskItem>> cursorItemByUser(@Path("position") int position, @Query("size") int size, @Query("pageable") String pageable);

    /**
     * Shares the /cursor/user/ prefix with cursorItemByUser, but the added position segment makes
     * it a separate route. position is a String here and an int there.
     */
    @GET("/api/v1/interactive/crowdTaskItem/cursor/user/position/{position}")
    Call<CursorPage<CrowdTaskItem>> cursorByUserAndPosition(@Path("position") String position, @Query("size") int size,
                                                            @Query("pageable") String pageable);

    /////////众筹目标组/////////
    @GET("/api/v1/interactive/crowdTargetGroup/list/{position}")
    Call<List<CrowdTargetGroup>> getCrowdTargetGroupByPosition(@Path("position") int position);

    /**
     * agentUid is a boxed Long bound to a path segment. Retrofit rejects a null path value with
     * IllegalArgumentException, so callers must always supply it.
     */
    @GET("/api/v1/interactive/crowdTargetGroup/list/support/{position}/{agentUid}")
    Call<List<CrowdTargetGroup>> listByAgentSupportPosition(@Path("position") int position, @Path("agentUid") Long agentUid);

    /**
     * The same position-keyed group lookup as getCrowdTargetGroupByPosition, on the playmate
     * route.
     */
    @GET("/api/v1/interactive/crowdTargetGroup/list/playmate/{position}")
    Call<List<CrowdTargetGroup>> listByPlaymatePosition(@Path("position") int position);

    /////////陪玩池/////////
    @GET("/api/v1/interactive/playmatePool/list/my")
    Call<List<PlaymatePool>> listMyPlaymatePool();

    /** Puts the caller in the pool of each group; answers the caller's pools. */
    @GET("/api/v1/interactive/playmatePool/add/{position}")
    Call<List<PlaymatePool>> addPlaymatePool(@Path("position") int position, @Query("targetId") int[] targetId);

    /**
     * Removes one pool entry, addressed by position and a single targetId. A Call<Void> reports
     * only the status.
     */
    @DELETE("/api/v1/interactive/playmatePool/{position}/{targetId}")
    Call<Void> deletePlaymatePool(@Path("position") int position, @Path("targetId") int targetId);

    /**
     * Uses numbered pages, not a cursor. The URL puts targetId before position, but Retrofit binds
     * by annotation name, so callers only need the Java argument order.
     */
    @GET("/api/v1/interactive/playmatePool/page/{targetId}/{position}")
    Call<PageData<DataFeed<PlaymatePool, User>>> pagePlaymatePool(@Path("targetId") int targetId, @Path("position") int position,
                                                                  @Query("page") int page, @Query("size") int size);

    /** Pool members of the group who have a serve open. */
    @GET("/api/v1/interactive/playmatePool/page/serve/{targetId}/{position}")
    Call<PageData<DataFeed<PlaymatePool, User>>> pageByInteractiveServe(@Path("targetId") int targetId, @Path("position") int position,
                                                                        @Query("page") int page, @Query("size") int size);

    /////////守护/////////
    @GET("/api/v1/interactive/agentGuard/list/user")
    Call<List<DataFeed<AgentGuard, User>>> listGuardByUser();

    /**
     * The paged lookup keyed by agent. listGuardByUser returns its records in one unpaged list.
     */
    @GET("/api/v1/interactive/agentGuard/page/agent")
    Call<PageData<DataFeed<AgentGuard, User>>> pageGuardByAgent(@Query("page") int page, @Query("size") int size);

    /**
     * Posts a whole AgentGuard and answers the stored record.
     */
    @POST("/api/v1/interactive/agentGuard/")
    Call<AgentGuard> saveAgentGuard(@Body AgentGuard guard);

    /////////主播粉丝/////////
    @POST("/api/v1/interactive/agentFans/")
    Call<AgentFans> saveAgentFas(@Body AgentFans fans);

    /**
     * Looks up by agentUid alone, whereas updateAgentFans addresses a record by both agentUid and
     * uid.
     */
    @GET("/api/v1/interactive/agentFans/get/{agentUid}")
    Call<AgentFans> getAgentFans(@Path("agentUid") long agentUid);

    /**
     * Both ids are primitive longs in the path, so they are always present. The map holds only the
     * fields to change.
     */
    @PUT("/api/v1/interactive/agentFans/{agentUid}/{uid}")
    Call<AgentFans> updateAgentFans(@Path("agentUid") long agentUid, @Path("uid") long uid, @Body Map<String, String> fields);

    /**
     * state filters the fans in the path, with cursor paging as elsewhere.
     */
    @GET("/api/v1/interactive/agentFans/cursor/{state}")
    Call<CursorPage<AgentFans>> cursorAgentFans(@Path("state") int state, @Query("size") int size, @Query("pageable") String pageable);

    /////////平台账号/////////
    @GET("/api/v1/interactive/userPlatform/cursor/agent")
    Call<CursorPage<DataFeed<UserPlatform, User>>> cursorByAgent(@Query("size") int size, @Query("pageable") String pageable);

    /**
     * The same UserPlatform-with-User feed as cursorByAgent. Neither call takes an id, so the
     * server decides whose records come back.
     */
    @GET("/api/v1/interactive/userPlatform/cursor/user")
    Call<CursorPage<DataFeed<UserPlatform, User>>> cursorByUser(@Query("size") int size, @Query("pageable") String pageable);

    /**
     * Posts a PlatformUser. getPlatformUser reads it back by platform id and platform user id.
     */
    @POST("/api/v1/interactive/platformUser/")
    Call<PlatformUser> savePlatformUser(@Body PlatformUser user);

    /**
     * platformUserId is a String and is URL-encoded into the path, while platformId is an int.
     */
    @GET("/api/v1/interactive/platformUser/get/{platformId}/{platformUserId}")
    Call<PlatformUser> getPlatformUser(@Path("platformId") int platformId, @Path("platformUserId") String platformUserId);

    /**
     * Cursor paging with no filter in the request.
     */
    @GET("/api/v1/interactive/platformUser/cursor")
    Call<CursorPage<PlatformUser>> cursorPlatformUser(@Query("size") int size, @Query("pageable") String pageable);

    /**
     * Follows the same save-then-get pattern as PlatformUser, and getPlatformUserFans uses the
     * same two ids.
     */
    @POST("/api/v1/interactive/platformUserFans/")
    Call<PlatformUserFans> savePlatformUserFans(@Body PlatformUserFans fans);

    /**
     * Takes the same arguments as getPlatformUser, so both lookups can be made for one platform
     * account.
     */
    @GET("/api/v1/interactive/platformUserFans/get/{platformId}/{platformUserId}")
    Call<PlatformUserFans> getPlatformUserFans(@Path("platformId") int platformId, @Path("platformUserId") String platformUserId);

    /////////网红活动/////////
    @POST("/api/v1/interactive/celebActivity/")
    Call<CelebActivity> saveCelebActivity(@Body CelebActivity activity);

    /**
     * Partial update of an activity by its String id.
     */
    @PUT("/api/v1/interactive/celebActivity/{id}")
    Call<CelebActivity> updateCelebActivity(@Path("id") String id, @Body Map<String, String> fields);

    /**
     * One state goes in the path here, while cursorMyCelebActivity sends an int[] of states as
     * repeated query values.
     */
    @GET("/api/v1/interactive/celebActivity/cursor/{state}")
    Call<CursorPage<DataFeed<CelebActivity, User>>> cursorCelebActivity(@Path("state") int state, @Query("size") int size,
                                                                        @Query("pageable") String pageable);

    /** The caller's own celeb activities in the given states. */
    @GET("/api/v1/interactive/celebActivity/cursor/my")
    Call<CursorPage<DataFeed<CelebActivity, User>>> cursorMyCelebActivity(@Query("size") int size, @Query("pageable") String pageable,
                                                                          @Query("state") int[] state);

    /**
     * Posts a task. updateCelebActivityTask later addresses it by id and taskId.
     */
    @POST("/api/v1/interactive/celebActivityTask/")
    Call<CelebActivityTask> savCelebActivityTaske(@Body CelebActivityTask task);

    /**
     * Three path segments plus a map body. id and taskId must be non-null or Retrofit fails while
     * building the request, and sign is an int written into the URL as text.
     */
    @PUT("/api/v1/interactive/celebActivityTask/{id}/{taskId}/{sign}")
    Call<CelebActivityTask> updateCelebActivityTask(@Path("id") String id, @Path("taskId") String taskId, @Path("sign") int sign,
                                                    @Body Map<String, String> fields);

    /**
     * Despite its generic name, this lists CelebActivityTask records in one state, each with a
     * User.
     */
    @GET("/api/v1/interactive/celebActivityTask/cursor/{state}")
    Call<CursorPage<DataFeed<CelebActivityTask, User>>> cursor(@Path("state") int state, @Query("size") int size,
                                                               @Query("pageable") String pageable);

    /** Tasks aimed at the target. */
    @GET("/api/v1/interactive/celebActivityTask/cursor/target/{targetId}/{targetType}")
    Call<CursorPage<DataFeed<CelebActivityTask, User>>> cursorCelebActivityTask(@Path("targetId") String targetId,
                                                                                @Path("targetType") int targetType, @Query("size") int size,
                                                                                @Query("pageable") String pageable);

    /////////粉丝任务/////////
    @POST("/api/v1/interactive/fansTask/")
    Call<FansTask> saveFansTask(@Body FansTask task);

    /**
     * Partial update by task id, the same String id that getFansTask reads.
     */
    @PUT("/api/v1/interactive/fansTask/{id}")
    Call<FansTask> updateFansTask(@Path("id") String id, @Body Map<String, String> fields);

    @GET("/api/v1/interactive/fansTask/get/{id}")
    Call<FansTask> getFansTask(@Path("id") String id);

    /** The caller's fans tasks. */
    @GET("/api/v1/interactive/fansTask/cursor/my/{state}/{type}")
    Call<CursorPage<FansTask>> cursorMyFansTask(@Path("state") int state, @Path("type") int type, @Query("size") int size,
                                                @Query("pageable") String pageable);

    /////////打赏/////////
    /** Gives medium from the caller to the user; the server books the bills. */
    @GET("/api/v1/interactive/devote/{uid}/{medium}")
    Call<Void> devote(@Path("uid") int uid, @Path("medium") int medium);

    /**
     * Has the same uid/medium path shape as devote, but answers a UserBill instead of Void.
     */
    @GET("/api/v1/interactive/celeb/send/{uid}/{medium}")
    Call<UserBill> celebSend(@Path("uid") int uid, @Path("medium") int medium);
}
