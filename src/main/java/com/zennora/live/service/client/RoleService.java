/*
 * Retrofit interface for role records under /api/v1/role: user roles, agents, agent leaders,
 * playmates and armies. Records are created by POSTing a whole entity, changed by PUTting a string
 * map addressed by uid, and listed through cursor pages that pair each record with its User.
 * Several reads and submits take no id at all, so the server alone decides which record they
 * touch.
 */
package com.zennora.live.service.client;

import com.obnonex.entity.CursorPage;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.interactive.Playmate;
import com.obnonex.entity.user.AgentLeader;
import com.obnonex.entity.user.Army;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserAgent;
import com.obnonex.entity.user.UserArmy;
import com.obnonex.entity.user.UserRole;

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
 * 角色接口：角色、主播、陪玩、军团
 */
public interface RoleService {

    /////////角色/////////
    @POST("/api/v1/role/userRole/")
    Call<UserRole> save(@Body UserRole role);

    /** Gives the role to the user on the caller's authority. */
    @POST("/api/v1/role/userRole/appoint")
    Call<UserRole> appointRole(@Body UserRole role);

    /**
     * Removes one role from one uid. uid is a long here, while get below takes it as an int.
     */
    @DELETE("/api/v1/role/userRole/{uid}/{role}")
    Call<Void> delete(@Path("uid") long uid, @Path("role") int role);

    /** Users the caller gave the role to. */
    @GET("/api/v1/role/userRole/cursor/endue/{role}")
    Call<CursorPage<User>> listByEndue(@Path("role") int role, @Query("size") int size, @Query("pageable") String pageable);

    /** At most count users holding any of the roles. */
    @GET("/api/v1/role/userRole/users/{count}")
    Call<List<User>> findByRoles(@Path("count") int count, @Query("role") int[] role);

    /** The user if he holds the role. */
    @GET("/api/v1/role/user/{role}/{uid}")
    Call<User> get(@Path("role") int role, @Path("uid") int uid);

    /////////主播/////////
    @POST("/api/v1/role/userAgent/")
    Call<UserAgent> saveAgent(@Body UserAgent agent);

    /** Makes the caller an agent through the inviter's code. */
    @GET("/api/v1/role/userAgent/create/{code}")
    Call<UserAgent> createAgent(@Path("code") String code);

    /**
     * Partial update of the agent addressed by uid, with only the mapped fields in the body.
     */
    @PUT("/api/v1/role/userAgent/{uid}")
    Call<UserAgent> updateUserAgent(@Path("uid") long uid, @Body Map<String, String> fields);

    /**
     * Takes no uid, unlike getAgnetByUser, which takes one and also pairs the agent with its User.
     */
    @GET("/api/v1/role/userAgent/get")
    Call<UserAgent> getUserAgent();

    /**
     * uid is a primitive long, so a value always fills the path.
     */
    @GET("/api/v1/role/userAgent/get/{uid}")
    Call<DataFeed<UserAgent, User>> getAgnetByUser(@Path("uid") long uid);

    /**
     * level filters the agents as a path segment, with cursor paging as elsewhere.
     */
    @GET("/api/v1/role/userAgent/cursor/{level}")
    Call<CursorPage<DataFeed<UserAgent, User>>> cursorUserAgent(@Path("level") int level, @Query("size") int size,
                                                                @Query("pageable") String pageable);

    /**
     * A GET with no arguments that answers an AgentLeader. getAgentLeader below reads one without
     * this submit route.
     */
    @GET("/api/v1/role/agentLeader/submit")
    Call<AgentLeader> submitAgentLeader();

    /**
     * Takes no argument, so the server picks which AgentLeader comes back.
     */
    @GET("/api/v1/role/agentLeader/get")
    Call<AgentLeader> getAgentLeader();

    /////////陪玩/////////
    @GET("/api/v1/role/playmate/list")
    Call<List<Playmate>> listPlaymate();

    /**
     * Posts a whole Playmate. Later changes, including its state, go through updatePlaymate.
     */
    @POST("/api/v1/role/playmate/")
    Call<Playmate> savePlaymate(@Body Playmate playmate);

    /**
     * Needs both uid and type in the path to find the record.
     */
    @GET("/api/v1/role/playmate/get/{uid}/{type}")
    Call<DataFeed<Playmate, User>> getPlaymate(@Path("uid") long uid, @Path("type") int type);

    /** Sets the playmate's state to toState along with the given fields. */
    @PUT("/api/v1/role/playmate/{uid}/{toState}")
    Call<Playmate> updatePlaymate(@Path("uid") long uid, @Path("toState") int toState, @Body Map<String, String> fields);

    /**
     * Lists the playmates of one type, each paired with its User.
     */
    @GET("/api/v1/role/playmate/cursor/{type}")
    Call<CursorPage<DataFeed<Playmate, User>>> cursorPlaymate(@Path("type") int type, @Query("size") int size,
                                                              @Query("pageable") String pageable);

    /////////军团/////////
    @POST("/api/v1/role/userArmy/")
    Call<UserArmy> saveUserArmy(@Body UserArmy army);

    /**
     * Takes no uid, while update below addresses a UserArmy by uid.
     */
    @GET("/api/v1/role/userArmy/get")
    Call<UserArmy> getUserArmy();

    /**
     * Despite its generic name, this patches a UserArmy, not a role.
     */
    @PUT("/api/v1/role/userArmy/{uid}")
    Call<UserArmy> update(@Path("uid") long uid, @Body Map<String, String> fields);

    /**
     * Lists the members of one army uid in one state, each with a User.
     */
    @GET("/api/v1/role/userArmy/cursor/{armyUid}/{state}")
    Call<CursorPage<DataFeed<UserArmy, User>>> cursorUserArmy(@Path("armyUid") long armyUid, @Path("state") int state,
                                                              @Query("size") int size, @Query("pageable") String pageable);

    /**
     * Lists Army records rather than UserArmy memberships, each paired with a User.
     */
    @GET("/api/v1/role/army/cursor")
    Call<CursorPage<DataFeed<Army, User>>> cursorArmy(@Query("size") int size, @Query("pageable") String pageable);
}
