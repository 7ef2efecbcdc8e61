/*
 * Retrofit interface for user-centred data under /api/v1/user: the user record, socials, game
 * accounts, configs and linked platform accounts. Reads about the signed-in user carry no id,
 * while reads about others take one in the path. Lists come whole or as cursor pages sized by size
 * and continued with a pageable string, and social feeds pair each record with the User at the
 * other end.
 */
package com.zennora.live.service.client;

import com.obnonex.entity.CursorPage;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.internal.DiscernUserInfo;
import com.obnonex.entity.user.Device;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserConfig;
import com.obnonex.entity.user.UserGame;
import com.obnonex.entity.user.UserPlatform;
import com.obnonex.entity.user.UserSocial;
import com.obnonex.entity.user.UserSocialRecord;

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
 * 用户接口：关系、游戏、平台、配置
 */
public interface UserService {

    /**
     * Sends a string map to change the device's push id and answers the Device. No device id
     * appears in the URL.
     */
    @PUT("/api/v1/user/device/pushId")
    Call<Device> putPushId(@Body Map<String, String> fields);

    /** The signed-in user. */
    @GET("/api/v1/user/get")
    Call<User> get();

    /**
     * Reads another user by a String id, unlike get, which takes no argument.
     */
    @GET("/api/v1/user/get/{id}")
    Call<User> getBasic(@Path("id") String id);

    /** Changes the signed-in user's fields. */
    @PUT("/api/v1/user/")
    Call<User> updateUser(@Body Map<String, String> fields);

    /**
     * Takes no argument and answers one User.
     */
    @GET("/api/v1/user/gm")
    Call<User> getGm();

    /** Users who signed up with the caller's invite code. */
    @GET("/api/v1/user/cursor/invited")
    Call<CursorPage<User>> listByInviteCode(@Query("size") int size, @Query("pageable") String pageable);

    /** Users who follow the caller and whom the caller follows. */
    @GET("/api/v1/user/cursor/friend")
    Call<CursorPage<User>> cursorFriend(@Query("size") int size, @Query("pageable") String pageable);

    /**
     * Cursor-paged users for one targetId, which is passed as a String path segment.
     */
    @GET("/api/v1/user/cursor/tutor/{targetId}")
    Call<CursorPage<User>> pageTutorMember(@Path("targetId") String targetId, @Query("size") int size, @Query("pageable") String pageable);

    /////////关系/////////
    @POST("/api/v1/user/social/")
    Call<UserSocial> createSocial(@Body UserSocial social);

    /**
     * Every target id becomes a repeated query value, so {5, 9} sends targetId=5&targetId=9. The
     * call answers a list of UserSocial.
     */
    @GET("/api/v1/user/social/batch/{type}")
    Call<List<UserSocial>> createBatchSocial(@Path("type") int type, @Query("targetId") long[] targetId);

    /**
     * Addresses one social by targetId then type. The Void result reports only the outcome.
     */
    @DELETE("/api/v1/user/social/{targetId}/{type}")
    Call<Void> deleteSocial(@Path("targetId") long targetId, @Path("type") int type);

    /** The user's socials of the type, each with its target user. */
    @GET("/api/v1/user/social/cursor/target/{uid}/{type}")
    Call<CursorPage<DataFeed<UserSocial, User>>> cursorSocialTarget(@Path("uid") long uid, @Path("type") int type,
                                                                    @Query("size") int size, @Query("pageable") String pageable);

    /** Socials of the type aimed at the user, each with the user who made it. */
    @GET("/api/v1/user/social/cursor/followed/{targetId}/{type}")
    Call<CursorPage<DataFeed<UserSocial, User>>> cursorFollowed(@Path("targetId") long targetId, @Path("type") int type,
                                                                @Query("size") int size, @Query("pageable") String pageable);

    /**
     * Cursor paging with no filter in the request.
     */
    @GET("/api/v1/user/socialRecord/cursor")
    Call<CursorPage<UserSocialRecord>> cursorSocialRecord(@Query("size") int size, @Query("pageable") String pageable);

    /////////游戏/////////
    @GET("/api/v1/user/userGame/list")
    Call<List<UserGame>> listGame();

    /**
     * Reads by gameId, while updateUserGame takes a path value named id.
     */
    @GET("/api/v1/user/userGame/get/{gameId}")
    Call<UserGame> getUserGame(@Path("gameId") int gameId);

    /**
     * Posts a whole UserGame. acceptDiscern also answers a UserGame, built from a DiscernUserInfo.
     */
    @POST("/api/v1/user/userGame/")
    Call<UserGame> saveGame(@Body UserGame game);

    /**
     * Partial update, with only the mapped fields in the body.
     */
    @PUT("/api/v1/user/userGame/{id}")
    Call<UserGame> updateUserGame(@Path("id") int id, @Body Map<String, String> fields);

    /** Takes the discern result as the caller's game account. */
    @POST("/api/v1/user/userGame/discern")
    Call<UserGame> acceptDiscern(@Body DiscernUserInfo info);

    /////////配置/////////
    @GET("/api/v1/user/userConfig/list")
    Call<List<UserConfig>> listConfig();

    /**
     * Posts the whole list in one request and answers a list.
     */
    @POST("/api/v1/user/userConfig/")
    Call<List<UserConfig>> saveConfig(@Body List<UserConfig> configs);

    /**
     * Response.body() is null for an unsuccessful reply, so unboxing this Boolean straight to
     * boolean can throw.
     */
    @GET("/api/v1/user/userProfile/exist/{phone}")
    Call<Boolean> checkUserProfileExist(@Path("phone") String phone);

    /////////平台账号/////////
    @GET("/api/v1/user/userPlatform/list")
    Call<List<UserPlatform>> listUserPlatform();

    /**
     * Reads by platformId alone, while update below needs a uid as well.
     */
    @GET("/api/v1/user/userPlatform/get/{platformId}")
    Call<UserPlatform> getUserPlatform(@Path("platformId") int platformId);

    @POST("/api/v1/user/userPlatform/")
    Call<UserPlatform> saveUserPlatform(@Body UserPlatform platform);

    /**
     * Addressed by uid and platformId together. The map holds only the fields to change.
     */
    @PUT("/api/v1/user/userPlatform/{uid}/{platformId}")
    Call<UserPlatform> update(@Path("uid") long uid, @Path("platformId") int platformId, @Body Map<String, String> fields);

    /**
     * Filters by state, and each UserPlatform comes with its User.
     */
    @GET("/api/v1/user/userPlatform/cursor/{state}")
    Call<CursorPage<DataFeed<UserPlatform, User>>> cursorUserPlatform(@Path("state") int state, @Query("size") int size,
                                                                      @Query("pageable") String pageable);

    /**
     * The same null-Boolean care applies as in checkUserProfileExist. It is keyed like
     * InteractiveService.getPlatformUser.
     */
    @GET("/api/v1/user/userPlatform/exist/{platformId}/{platformUserId}")
    Call<Boolean> checkUserPlatformExist(@Path("platformId") int platformId, @Path("platformUserId") String platformUserId);
}
