/*
 * Declares the Retrofit calls for reports, praise, comments and reads; ServiceManager builds the
 * proxy and BaseRequest sends the calls. Cursor endpoints take a pageable string and return a
 * CursorPage.
 */
package com.zennora.live.service.client;

import com.obnonex.entity.CursorPage;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.action.Comment;
import com.obnonex.entity.action.Praise;
import com.obnonex.entity.action.Read;
import com.obnonex.entity.action.Report;
import com.obnonex.entity.user.User;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 用户行为接口：举报、点赞、阅读
 */
public interface ActionService {

    @POST("/api/v1/action/report/")
    Call<Report> addReport(@Body Report report);

    @POST("/api/v1/action/praise/")
    Call<Praise> addPraise(@Body Praise praise);

    /**
     * Removing praise names its target by id and type in the path; the Void answer has no body, so
     * onData receives null.
     */
    @DELETE("/api/v1/action/praise/{targetId}/{targetType}")
    Call<Void> deletePraise(@Path("targetId") String targetId, @Path("targetType") int targetType);

    /** Users who praised the target. */
    @GET("/api/v1/action/praise/cursor")
    Call<CursorPage<User>> cursorPraise(@Query("pageable") String pageable, @Query("targetType") int targetType,
                                        @Query("targetId") String targetId);

    @POST("/api/v1/action/comment/")
    Call<Comment> addComment(@Body Comment comment);

    /**
     * Returns the whole comment list for the target at once, unlike cursorComment.
     */
    @GET("/api/v1/action/comment/list/{targetId}")
    Call<List<Comment>> listComment(@Path("targetId") String targetId);

    /**
     * Each comment comes paired with its User in a DataFeed.
     */
    @GET("/api/v1/action/comment/cursor/{targetId}")
    Call<CursorPage<DataFeed<Comment, User>>> cursorComment(@Path("targetId") String targetId, @Query("size") int size,
                                                            @Query("pageable") String pageable);

    /**
     * onRead posts a Read record; despite its name it is a request, not a callback.
     */
    @POST("/api/v1/action/read/")
    Call<Read> onRead(@Body Read read);
}
