/*
 * Room endpoints under /api/v1/room. A room is created by POST, then entered, left and closed by
 * GETs keyed by its String id. Members are listed in numbered pages, activities by cursor, and
 * tutor rooms are read and patched separately.
 */
package com.zennora.live.service.client;

import com.obnonex.entity.CursorPage;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.PageData;
import com.obnonex.entity.room.Room;
import com.obnonex.entity.room.RoomActivity;
import com.obnonex.entity.room.RoomMember;
import com.obnonex.entity.room.TutorRoom;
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
 * 房间接口
 */
public interface RoomService {

    @POST("/api/v1/room/")
    Call<Room> createRoom(@Body Room room);

    @GET("/api/v1/room/get/{id}")
    Call<Room> getRoom(@Path("id") String id);

    @GET("/api/v1/room/list")
    Call<List<Room>> listRoom();

    /**
     * Answers a RoomMember for the room. quitRoom and closeRoom take the same String id.
     */
    @GET("/api/v1/room/enter/{id}")
    Call<RoomMember> enterRoom(@Path("id") String id);

    /**
     * Call<Void> gives only the outcome, so the caller gets no updated member back.
     */
    @GET("/api/v1/room/quit/{id}")
    Call<Void> quitRoom(@Path("id") String id);

    @GET("/api/v1/room/close/{id}")
    Call<Void> closeRoom(@Path("id") String id);

    /**
     * Numbered pages, with each RoomMember paired with its User.
     */
    @GET("/api/v1/room/member/page/{roomId}")
    Call<PageData<DataFeed<RoomMember, User>>> pageMember(@Path("roomId") String roomId, @Query("page") int page, @Query("size") int size);

    /**
     * state is repeated in the query once per array element, and a null array drops it.
     */
    @GET("/api/v1/room/roomActivity/cursor")
    Call<CursorPage<RoomActivity>> cursorRoomActivity(@Query("size") int size, @Query("pageable") String pageable,
                                                      @Query("state") int[] state);

    /////////导师房间/////////
    @GET("/api/v1/room/tutorRoom/get/{id}")
    Call<TutorRoom> getToutorRoom(@Path("id") String id);

    /**
     * Partial update keyed by the same String id that getToutorRoom takes.
     */
    @PUT("/api/v1/room/tutorRoom/{id}")
    Call<TutorRoom> updateTutorRoom(@Path("id") String id, @Body Map<String, String> fields);
}
