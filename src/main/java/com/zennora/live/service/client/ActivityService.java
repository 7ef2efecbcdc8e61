/*
 * Declares the Retrofit calls for activities, user activities, reward rules, boxes and tickets,
 * grouped by the section comments. Ids are ints, except ticket ids, which are strings, and user
 * ids, which are longs. Cursor endpoints take a page size and a pageable string and return a
 * CursorPage; Retrofit leaves a null pageable out of the URL.
 */
package com.zennora.live.service.client;

import com.obnonex.entity.CursorPage;
import com.obnonex.entity.activity.Activity;
import com.obnonex.entity.activity.ActivityGroup;
import com.obnonex.entity.activity.RewardRule;
import com.obnonex.entity.activity.UserActivity;
import com.obnonex.entity.activity.UserActivityTicket;
import com.obnonex.entity.box.Box;
import com.obnonex.entity.box.UserBox;
import com.obnonex.entity.box.UserBoxItem;
import com.obnonex.entity.box.UserBoxRecord;
import com.obnonex.entity.medium.UserBill;
import com.obnonex.entity.user.User;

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
 * 任务活动接口
 */
public interface ActivityService {

    /**
     * state is put into the path as a number.
     */
    @GET("/api/v1/activity/list/{state}")
    Call<List<Activity>> listActivity(@Path("state") int state);

    @GET("/api/v1/activity/list/group/{groupId}")
    Call<List<Activity>> listActivityByGroup(@Path("groupId") int groupId);

    @POST("/api/v1/activity/")
    Call<Activity> addActivity(@Body Activity activity);

    /**
     * Only the entries in the map are sent, as a JSON object of string values by the Gson
     * converter, so numbers must be given as strings.
     */
    @PUT("/api/v1/activity/{id}")
    Call<Activity> updateActivity(@Path("id") int id, @Body Map<String, String> fields);

    @GET("/api/v1/activity/activityGroup/list")
    Call<List<ActivityGroup>> listActivityGroup();

    /////////用户任务/////////
    @GET("/api/v1/activity/userActivity/list/{uid}/{type}")
    Call<List<UserActivity>> listUserActivity(@Path("uid") long uid, @Path("type") int type);

    /**
     * Looks the user activity up by the activity's id; no user id is passed, unlike
     * listUserActivity.
     */
    @GET("/api/v1/activity/userActivity/get/{activityId}")
    Call<UserActivity> getUserActivity(@Path("activityId") int activityId);

    /** Pays the finished activity's reward to the caller. */
    @GET("/api/v1/activity/userActivity/reward/{activityId}")
    Call<UserBill> reward(@Path("activityId") int activityId);

    /** Users the caller tutors, by activity. */
    @GET("/api/v1/activity/tutor/cursor/{activityId}")
    Call<CursorPage<User>> cursorByTutor(@Path("activityId") int activityId, @Query("size") int size,
                                         @Query("pageable") String pageable);

    /////////奖励规则/////////
    @GET("/api/v1/activity/rewardRule/list")
    Call<List<RewardRule>> listRewardRule();

    /**
     * save posts a whole rule, while updateRewardRule sends only the fields in its map.
     */
    @POST("/api/v1/activity/rewardRule/")
    Call<RewardRule> saveRewardRule(@Body RewardRule rule);

    @PUT("/api/v1/activity/rewardRule/{id}")
    Call<RewardRule> updateRewardRule(@Path("id") int id, @Body Map<String, String> fields);

    /////////宝箱/////////
    @GET("/api/v1/activity/box/list")
    Call<List<Box>> listBox();

    /**
     * No user id is passed; the only identity sent is the token header ServiceManager adds, when
     * one is set.
     */
    @GET("/api/v1/activity/userBox/list")
    Call<List<UserBox>> listUserBox();

    /** Buys one box for its medium price; answers the caller's box. */
    @GET("/api/v1/activity/userBox/exchange/{boxId}")
    Call<UserBox> exchangeBox(@Path("boxId") int boxId);

    /** Opens one of the caller's boxes; answers the ware won (picked by the items' proportion). */
    @GET("/api/v1/activity/userBox/open/{boxId}")
    Call<UserBoxItem> openBox(@Path("boxId") int boxId);

    /**
     * Box records page through a cursor like the other lists here.
     */
    @GET("/api/v1/activity/userBoxRecord/cursor")
    Call<CursorPage<UserBoxRecord>> cursorBoxRecord(@Query("size") int size, @Query("pageable") String pageable);

    /////////开黑门票/////////
    @POST("/api/v1/activity/ticket/accept")
    Call<UserActivityTicket> ticketAccept(@Body UserActivityTicket ticket);

    /**
     * Returns Void, so a success reaches onData with null.
     */
    @DELETE("/api/v1/activity/ticket/{id}")
    Call<Void> deleteTicketActivity(@Path("id") String id);

    /**
     * Takes no argument; as with listUserBox, the token header is the only identity sent.
     */
    @GET("/api/v1/activity/ticket/active")
    Call<UserActivityTicket> getActive();

    @GET("/api/v1/activity/ticket/get/{id}")
    Call<UserActivityTicket> getById(@Path("id") String id);

    /**
     * Named plain cursor, but it pages tickets only.
     */
    @GET("/api/v1/activity/ticket/cursor")
    Call<CursorPage<UserActivityTicket>> cursor(@Query("size") int size, @Query("pageable") String pageable);
}
