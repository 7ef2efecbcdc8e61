/*
 * Job endpoints under /api/v1/job: read a UserWorker, pull a task, patch it by id, and list tasks
 * by state or by user and time.
 */
package com.zennora.live.service.client;

import com.obnonex.entity.CursorPage;
import com.obnonex.entity.PageData;
import com.obnonex.entity.job.UserWorker;
import com.obnonex.entity.job.UserWorkerTask;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 打工接口
 */
public interface UserWorkerService {

    /**
     * Takes no argument, so the server picks which UserWorker comes back.
     */
    @GET("/api/v1/job/userWorker/get")
    Call<UserWorker> getUserWork();

    /** Hands the caller the oldest waiting task. */
    @GET("/api/v1/job/userWorkerTask/pull")
    Call<UserWorkerTask> pullOne();

    /**
     * Partial update of a task by its String id.
     */
    @PUT("/api/v1/job/userWorkerTask/{id}")
    Call<UserWorkerTask> updateUserTask(@Path("id") String id, @Body Map<String, String> fields);

    /**
     * Cursor-paged tasks in one state.
     */
    @GET("/api/v1/job/userWorkerTask/cursor/{state}")
    Call<CursorPage<UserWorkerTask>> cursorTask(@Path("state") int state, @Query("size") int size, @Query("pageable") String pageable);

    /**
     * The same state filter as cursorTask, but with numbered pages answering PageData.
     */
    @GET("/api/v1/job/userWorkerTask/page/{state}")
    Call<PageData<UserWorkerTask>> page(@Path("state") int state, @Query("page") int page, @Query("size") int size);

    /** The user's tasks created after since. */
    @GET("/api/v1/job/userWorkerTask/list/{uid}/{since}")
    Call<List<UserWorkerTask>> list(@Path("uid") long uid, @Path("since") long since);
}
