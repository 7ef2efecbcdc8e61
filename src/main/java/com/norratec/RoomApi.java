/*
 * Wraps the room endpoints in one lazily created public shared instance: create, enter, quit,
 * close, list, load, and the activity and member pages. Each method gets RoomService from
 * ServiceManager, enqueues one Retrofit call and reports through an optional ResponseCallback. No
 * method checks the HTTP status. Any response reaches onSuccess: the data methods pass body(),
 * which is null on a non-2xx status, and quitRoom2 and closeRoom2 pass null. Only failures
 * Retrofit reports through onFailure reach onError.
 */
package com.norratec;

import android.text.TextUtils;

import com.zennora.live.service.base.ServiceManager;
import com.zennora.live.service.client.RoomService;
import com.obnonex.entity.CursorPage;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.PageData;
import com.obnonex.entity.room.Room;
import com.obnonex.entity.room.RoomActivity;
import com.obnonex.entity.room.RoomMember;
import com.obnonex.entity.user.User;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RoomApi {

    private static RoomApi instance = null;

    /**
     * Builds the instance on first use, checking again under the class lock so two racing threads
     * create only one object.
     */
    public static RoomApi getInstance() {
        if (instance == null) {
            synchronized (RoomApi.class) {
                if (instance == null) {
                    instance = new RoomApi();
                }
            }
        }
        return instance;
    }

    private RoomApi() {

    }

    /**
     * title, poster and background are set as given, null included; only the id is treated
     * conditionally.
     */
    public void createRoom2(final ResponseCallback callback, String id, String title, String poster, String background) {
        Room room = new Room();
        // TextUtils.isEmpty is true for both null and "", so either leaves the room id unset; an
        // id such as "r1" is copied onto the request.
        if (!TextUtils.isEmpty(id)) {
            room.setId(id);
        }
        room.setTitle(title);
        room.setPoster(poster);
        room.setBackground(background);

        RoomService service = ServiceManager.getService(RoomService.class);
        Call<Room> call = service.createRoom(room);
        call.enqueue(new Callback<Room>() {
            @Override
            public void onResponse(Call<Room> call, Response<Room> response) {
                Room res = response.body();
                if (callback != null) callback.onSuccess(res);
            }

            @Override
            public void onFailure(Call<Room> call, Throwable t) {
                if (callback != null) callback.onError(t);
            }
        });
    }

    /**
     * Returns the caller's membership record in the body; an error status reaches onSuccess as
     * null.
     */
    public void enterRoom2(final ResponseCallback callback, String id) {
        RoomService service = ServiceManager.getService(RoomService.class);
        Call<RoomMember> call = service.enterRoom(id);
        call.enqueue(new Callback<RoomMember>() {
            @Override
            public void onResponse(Call<RoomMember> call, Response<RoomMember> response) {
                RoomMember res = response.body();
                if (callback != null) callback.onSuccess(res);
            }

            @Override
            public void onFailure(Call<RoomMember> call, Throwable t) {
                if (callback != null) callback.onError(t);
            }
        });
    }

    /**
     * Every HTTP response, error statuses included, is reported as onSuccess(null); only onFailure
     * reaches onError.
     */
    public void quitRoom2(final ResponseCallback callback, String id) {
        RoomService service = ServiceManager.getService(RoomService.class);
        Call<Void> call = service.quitRoom(id);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (callback != null) callback.onSuccess(null);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                if (callback != null) callback.onError(t);
            }
        });
    }

    /**
     * Reports in the same way as quitRoom2: any HTTP response gives onSuccess(null).
     */
    public void closeRoom2(final ResponseCallback callback, String id) {
        RoomService service = ServiceManager.getService(RoomService.class);
        Call<Void> call = service.closeRoom(id);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (callback != null) callback.onSuccess(null);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                if (callback != null) callback.onError(t);
            }
        });
    }

    /**
     * Sends no parameters and no paging; the list body goes to onSuccess as is, or null on an
     * error status.
     */
    public void listRooms(final ResponseCallback callback) {
        RoomService service = ServiceManager.getService(RoomService.class);
        Call<List<Room>> call = service.listRoom();
        call.enqueue(new Callback<List<Room>>() {

            @Override
            public void onResponse(Call<List<Room>> call, Response<List<Room>> response) {
                List<Room> res = response.body();
                if (callback != null) callback.onSuccess(res);
            }

            @Override
            public void onFailure(Call<List<Room>> call, Throwable t) {
                if (callback != null) callback.onError(t);
            }
        });
    }

    /**
     * activities is varargs, so a call with none passes an empty int array to cursorRoomActivity
     * along with the page size and cursor.
     */
    public void loadRoomActivityPage(final ResponseCallback callback, int pageSize, String readCursor, int... activities){
        RoomService service = ServiceManager.getService(RoomService.class);
        Call<CursorPage<RoomActivity>> call = service.cursorRoomActivity(pageSize, readCursor, activities);
        call.enqueue(new Callback<CursorPage<RoomActivity>>() {
            @Override
            public void onResponse(Call<CursorPage<RoomActivity>> call, Response<CursorPage<RoomActivity>> response) {
                CursorPage<RoomActivity> res = response.body();
                if (callback != null) callback.onSuccess(res);
            }

            @Override
            public void onFailure(Call<CursorPage<RoomActivity>> call, Throwable t) {
                if (callback != null) callback.onError(t);
            }
        });
    }

    /**
     * Uses index paging, unlike the cursor methods: id, pageIndex and pageSize are sent as given,
     * and each item in the page pairs a RoomMember with a User.
     */
    public void loadMemberPage(final ResponseCallback callback, String id, int pageIndex, int pageSize) {
        RoomService service = ServiceManager.getService(RoomService.class);
        Call<PageData<DataFeed<RoomMember, User>>> call = service.pageMember(id, pageIndex, pageSize);
        call.enqueue(new Callback<PageData<DataFeed<RoomMember, User>>>() {
            @Override
            public void onResponse(Call<PageData<DataFeed<RoomMember, User>>> call, Response<PageData<DataFeed<RoomMember, User>>> response) {
                PageData<DataFeed<RoomMember, User>> res = response.body();
                if (callback != null) callback.onSuccess(res);
            }

            @Override
            public void onFailure(Call<PageData<DataFeed<RoomMember, User>>> call, Throwable t) {
                if (callback != null) callback.onError(t);
            }
        });
    }

    /**
     * Fetches one room by id; a null body from an error status reaches onSuccess just as a found
     * room would.
     */
    public void loadRoom(final ResponseCallback callback, String id) {
        RoomService service = ServiceManager.getService(RoomService.class);
        Call<Room> call = service.getRoom(id);
        call.enqueue(new Callback<Room>() {
            @Override
            public void onResponse(Call<Room> call, Response<Room> response) {
                Room res = response.body();
                if (callback != null) callback.onSuccess(res);
            }

            @Override
            public void onFailure(Call<Room> call, Throwable t) {
                if (callback != null) callback.onError(t);
            }
        });
    }

}
