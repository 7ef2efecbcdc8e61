/*
 * Declares Retrofit endpoints for organizations, covering member paging, org lookup, creation and
 * update, joining and quitting, and org roles. Path values bind by their annotation names, so
 * several methods list their Java parameters in a different order than their URL segments. Each
 * method only builds a Call, which runs when executed or enqueued.
 */
package com.zennora.live.service.client;

import com.obnonex.entity.CursorPage;
import com.obnonex.entity.org.Org;
import com.obnonex.entity.org.OrgMember;
import com.obnonex.entity.org.OrgRole;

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
 * 组织接口
 */
public interface OrgService {

    /**
     * 公会成员分页
     */
    @GET("/api/v1/org/member/cursor/{orgId}/{type}/{state}")
    Call<CursorPage<OrgMember>> cursorMember(@Path("type") int type,
                                              @Path("state") int state,
                                              @Path("orgId") String orgId,
                                              @Query("size") int size,
                                              @Query("pageable") String pageable);

    /**
     * 组织分页
     */
    @GET("/api/v1/org/cursor/{type}")
    Call<CursorPage<Org>> cursorOrg(@Path("type") int type,
                                    @Query("size") int size,
                                    @Query("pageable") String pageable);

    /****
     * 获取信息
     */
    @GET("/api/v1/org/get/{id}/{type}")
    Call<Org> getOrg(@Path("id") String id, @Path("type") int type);

    /**
     * Overload without an id segment: getOrg(2) builds /org/get/2, while getOrg("abc", 2) builds
     * /org/get/abc/2.
     */
    @GET("/api/v1/org/get/{type}")
    Call<Org> getOrg(@Path("type") int type);

    /**
     * 更新组织
     */
    @PUT("/api/v1/org/{id}/{type}")
    Call<Org> updateOrg(@Path("type") int type, @Path("id") String id, @Body Map<String, String> fields);

    /***********创建公会**********/
    @POST("/api/v1/org/")
    Call<Org> createOrg(@Body Org org);

    /**
     * Org roles are read from /api/v1/room/orgRole rather than /api/v1/org, and so are the three
     * role methods below.
     */
    @GET("/api/v1/room/orgRole/get/{orgId}")
    Call<OrgRole> getOrgRole(@Path("orgId") String orgId);

    //////更新成员///////
    @PUT("/api/v1/org/member/{uid}/{orgId}/{type}")
    Call<OrgMember> updateMember(@Path("uid") long uid, @Path("type") int type,
                                 @Path("orgId") String orgId, @Body Map<String, String> fields);

    /****加入公会******/
    @GET("/api/v1/org/member/join/{id}/{type}")
    Call<OrgMember> joinOrg(@Path("type") int type, @Path("id") String id);

    /****退出公会*****/
    @DELETE("/api/v1/org/member/{uid}/{orgId}/{type}")
    Call<Void> quitOrg(@Path("type") int type, @Path("uid") long uid, @Path("orgId") String orgId);

    /******组织角色******/
    @GET("/api/v1/room/orgRole/list")
    Call<List<OrgRole>> listOrgRole();

    /**
     * Returns a list of Org, not OrgRole, though it sits under the orgRole path.
     */
    @GET("/api/v1/room/orgRole/listOrg")
    Call<List<Org>> listOrg();

    /**
     * Posts the whole OrgRole as the body, unlike updateOrg, which sends a field map.
     */
    @POST("/api/v1/room/orgRole/")
    Call<OrgRole> saveOrgRole(@Body OrgRole orgRole);
}
