/*
 * Declares Retrofit endpoints for the merchant API, covering merchants, their wares, tasks, task
 * items and task wares, task orders, per-user task records and verification codes. Each method
 * only builds a Call, which is sent when it is executed or enqueued. Five resources share one
 * pattern: a list call, a POST that saves a whole object, and a PUT that updates from a field map.
 * Ids are ints for merchants, merchant wares and tasks, but Strings for task items and task wares.
 * Cursor methods take size and a pageable string, and several return DataFeed values typed on a
 * record and a User.
 */
package com.zennora.live.service.client;

import com.obnonex.entity.CursorPage;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.merchant.Merchant;
import com.obnonex.entity.merchant.MerchantTask;
import com.obnonex.entity.merchant.MerchantTaskItem;
import com.obnonex.entity.merchant.MerchantTaskOrder;
import com.obnonex.entity.merchant.MerchantTaskWare;
import com.obnonex.entity.merchant.MerchantWare;
import com.obnonex.entity.merchant.UserMerchantCode;
import com.obnonex.entity.merchant.UserMerchantTask;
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

/**
 * Methods that share a name, such as cursorUserMerchantTask and cursorByMerchantTask, are told
 * apart only by their Java parameter types at compile time. Each overload maps to its own URL
 * template.
 */
public interface MerchantService {

    ///////////商店相关///////////
    @GET("/api/v1/merchant/merchant/list")
    Call<List<Merchant>> listMerchant();

    @POST("/api/v1/merchant/merchant/")
    Call<Merchant> saveMerchant(@Body Merchant merchant);

    /**
     * Sends only the map's name/value pairs as the PUT body; id 7 gives PUT
     * /api/v1/merchant/merchant/7.
     */
    @PUT("/api/v1/merchant/merchant/{id}")
    Call<Merchant> updateMerchant(@Path("id") int id, @Body Map<String, String> fields);

    ///////////商店商品/////////
    @GET("/api/v1/merchant/merchantWare/list/{merchantId}")
    Call<List<MerchantWare>> listMerchantWare(@Path("merchantId") int merchantId);

    @POST("/api/v1/merchant/merchantWare/")
    Call<MerchantWare> saveMerchantWare(@Body MerchantWare wareGroup);

    @PUT("/api/v1/merchant/merchantWare/{id}")
    Call<MerchantWare> updateMerchantWare(@Path("id") int id, @Body Map<String, String> fields);

    ///////////商店任务/////////////
    @GET("/api/v1/merchant/merchantTask/list")
    Call<List<MerchantTask>> listMerchantTask();

    @POST("/api/v1/merchant/merchantTask/")
    Call<MerchantTask> saveMerchantTask(@Body MerchantTask task);

    /**
     * Follows the same update pattern as updateMerchant, keyed by an int task id.
     */
    @PUT("/api/v1/merchant/merchantTask/{id}")
    Call<MerchantTask> updateMerchantTask(@Path("id") int id, @Body Map<String, String> fields);

    ////////////商店任务商品/////////////

    @GET("/api/v1/merchant/merchantTaskWare/list/{taskItemId}")
    Call<List<MerchantTaskWare>> listMerchantTaskWare(@Path("taskItemId") String taskItemId);

    @POST("/api/v1/merchant/merchantTaskWare/")
    Call<MerchantTaskWare> saveMerchantTaskWare(@Body MerchantTaskWare wareGroup);

    /**
     * Unlike updateMerchantWare, the task-ware id is a String, URL-encoded into a single path
     * segment.
     */
    @PUT("/api/v1/merchant/merchantTaskWare/{id}")
    Call<MerchantTaskWare> updateMerchantTaskWare(@Path("id") String id, @Body Map<String, String> fields);

    ///////////商店任务项/////////////

    @GET("/api/v1/merchant/merchantTaskItem/list/{merchantTaskId}")
    Call<List<MerchantTaskItem>> listMerchantTaskItem(@Path("merchantTaskId") int merchantTaskId);

    @POST("/api/v1/merchant/merchantTaskItem/")
    Call<MerchantTaskItem> saveMerchantTaskItem(@Body MerchantTaskItem taskItem);

    /**
     * Task item ids are Strings here, though listMerchantTaskItem selects items by an int merchant
     * task id.
     */
    @PUT("/api/v1/merchant/merchantTaskItem/{id}")
    Call<MerchantTaskItem> updateMerchantTaskItem(@Path("id") String id, @Body Map<String, String> fields);

    /********操作********/
    @GET("/api/v1/merchant/merchantTaskOrder/get/{taskItemId}/{uid}/{type}")
    Call<MerchantTaskOrder> addOrder(@Path("taskItemId") String taskItemId, @Path("uid") long uid, @Path("type") int type);

    /**
     * taskItemId is the same String kind of id that addOrder and getMerchantTaskItem take.
     */
    @GET("/api/v1/merchant/merchantTaskOrder/list/{taskItemId}")
    Call<List<DataFeed<MerchantTaskOrder,User>>> listOrder(@Path("taskItemId") String taskItemId);

    /**
     * Builds GET /userMerchantTask/get/random/<taskId>, with the literal random segment placed
     * before the id.
     */
    @GET("/api/v1/merchant/userMerchantTask/get/random/{taskId}")
    Call<DataFeed<UserMerchantTask,User>> getRandomMerchantTaskUser(@Path("taskId") String taskId);

    /**
     * Returns a single UserMerchantTask for a task item, without the User typing that the
     * cursorUserMerchantTask overload with a String id returns.
     */
    @GET("/api/v1/merchant/userMerchantTask/get/{taskItemId}")
    Call<UserMerchantTask> getUserMerchantTask(@Path("taskItemId") String taskItemId);

    @GET("/api/v1/merchant/merchantTaskOrder/listWithTask")
    Call<List<DataFeed<MerchantTaskItem,MerchantTaskOrder>>> listOrderWithTask();

    /**
     * Fetches one task item by its String id, the same id type that listMerchantTaskWare and
     * addOrder use.
     */
    @GET("/api/v1/merchant/merchantTaskItem/get/{id}")
    Call<MerchantTaskItem> getMerchantTaskItem(@Path("id") String id);

    /******微任务list*****/
    @GET("/api/v1/merchant/merchantTaskItem/listByPosition/{position}")
    Call<List<MerchantTaskItem>> listMerchantTaskByPosition(@Path("position") String postion);
    /******微任务分页*****/
    @GET("/api/v1/merchant/merchantTaskItem/cursor/multiPosition/{state}")
    Call<CursorPage<MerchantTaskItem>> cursorMultiPositionTaskItem(@Path("state") int state,
                                                                    @Query("size") int size, @Query("pageable") String pageable,
                                                                    @Query("position") String... position);

    /**
     * Both {merchantTaskId} and {state} are path segments. Task 3, state 1, size 20 and a null
     * pageable give /merchantTaskItem/cursor/3/1?size=20, because Retrofit drops null query
     * values.
     */
    @GET("/api/v1/merchant/merchantTaskItem/cursor/{merchantTaskId}/{state}")
    Call<CursorPage<MerchantTaskItem>> cursorMerchantTaskItemByMerchantTask(@Path("merchantTaskId") int merchantTaskId,
                                                                             @Path("state") int state,
                                                                             @Query("size") int size,
                                                                             @Query("pageable") String pageable);

    /**
     * Retrofit repeats the state key once per varargs element: states 1 and 2 append
     * state=1&state=2, and an empty array adds no state key.
     */
    @GET("/api/v1/merchant/merchantTaskItem/cursor/multiState")
    Call<CursorPage<MerchantTaskItem>> cursorMerchantTaskItem(@Query("size") int size,
                                                              @Query("pageable") String pageable,
                                                              @Query("state") int... state);

    /******用户任务分页****/
    @GET("/api/v1/merchant/userMerchantTask/cursor/{state}")
    Call<CursorPage<UserMerchantTask>> cursorMyUserMerchantTask(@Path("state") int state,
                                                                 @Query("size") int size,
                                                                 @Query("pageable") String pageable);

    /**
     * 验证码列表
     */
    @GET("/api/v1/merchant/userMerchantCode/cursor/{taskItemId}")
    Call<CursorPage<DataFeed<UserMerchantCode,User>>> cursorUserMerchantCode(@Path("taskItemId") String taskItemId,
                                                                     @Query("size") int size,
                                                                     @Query("pageable") String pageable);

    /**
     * The template puts selected before position, while the Java parameters come in the opposite
     * order. Retrofit matches by name, so ("top", true, 20, null) builds
     * /cursor/selected/true/top?size=20.
     */
    @GET("/api/v1/merchant/userMerchantCode/cursor/selected/{selected}/{position}")
    Call<CursorPage<DataFeed<UserMerchantCode,User>>> cursorCodeBySelected(@Path("position") String postion,
                                                                      @Path("selected") boolean selected,
                                                                      @Query("size") int size,
                                                                      @Query("pageable") String pageable);

    /**
     * 我的验证码列表
     */
    @GET("/api/v1/merchant/userMerchantCode/cursorMe/{taskItemId}")
    Call<CursorPage<DataFeed<UserMerchantCode,User>>> cursorMeUserMerchantCode(@Path("taskItemId") String taskItemId,
                                                                      @Query("size") int size,
                                                                      @Query("pageable") String pageable);

    /**
     * This overload takes a String item id and one segment, giving
     * /userMerchantTask/cursor/<itemId>. The int overload below adds a state segment.
     */
    @GET("/api/v1/merchant/userMerchantTask/cursor/{merchantTaskItemId}")
    Call<CursorPage<DataFeed<UserMerchantTask,User>>> cursorUserMerchantTask(@Path("merchantTaskItemId") String merchantTaskItemId,
                                                                    @Query("size") int size,
                                                                    @Query("pageable") String pageable);


    /***********后台用户分页**************/

    @GET("/api/v1/merchant/userMerchantTask/cursor/{merchantTaskId}/{state}")
    Call<CursorPage<UserMerchantTask>> cursorUserMerchantTask(@Path("merchantTaskId") int merchantTaskId,
                                                               @Path("state") String state,
                                                               @Query("size") int size,
                                                               @Query("pageable") String pageable);

    /**
     * Overload with only the state segment, /cursor/all/<state>; the next overload puts a merchant
     * task id before the state.
     */
    @GET("/api/v1/merchant/userMerchantTask/cursor/all/{state}")
    Call<CursorPage<DataFeed<UserMerchantTask,User>>> cursorByMerchantTask(@Path("state") int state,
                                                                           @Query("size") int size,
                                                                           @Query("pageable") String pageable);

    /**
     * Picked when an int merchant task id is passed before state, building
     * /cursor/all/<merchantTaskId>/<state>.
     */
    @GET("/api/v1/merchant/userMerchantTask/cursor/all/{merchantTaskId}/{state}")
    Call<CursorPage<DataFeed<UserMerchantTask,User>>> cursorByMerchantTask(@Path("merchantTaskId") int merchantTaskId,
                                                                    @Path("state") int state,
                                                                    @Query("size") int size,
                                                                    @Query("pageable") String pageable);
}
