/*
 * Declares Retrofit endpoints for the medium API, covering charge checks, rates, per-user medium
 * balances, orders, wares and ware groups, draws, bills, rewards, gifts and user cards. Each
 * method only builds a Call, which is sent when the caller executes or enqueues it and may run
 * once. Cursor methods pass size and a pageable string as query values, and a null pageable leaves
 * that key out of the URL. Update methods send a Map of field names to string values as the PUT
 * body.
 */
package com.zennora.live.service.client;

import com.obnonex.entity.CursorPage;
import com.obnonex.entity.medium.ChargeNotify;
import com.obnonex.entity.medium.MediumRate;
import com.obnonex.entity.medium.UserBill;
import com.obnonex.entity.medium.UserCard;
import com.obnonex.entity.medium.UserDraw;
import com.obnonex.entity.medium.UserMedium;
import com.obnonex.entity.medium.UserWare;
import com.obnonex.entity.medium.Ware;
import com.obnonex.entity.medium.WareGroup;
import com.obnonex.entity.medium.WkOrder;
import com.obnonex.entity.user.PostAddress;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MediumService {

    /**
     * orderNo is URL-encoded into one path segment, so a / or a space is percent-escaped instead
     * of splitting the path.
     */
    @GET("/api/v1/medium/order/check/{orderNo}")
    Call<ChargeNotify> getChargeNotify(@Path("orderNo") String orderNo);

    @GET("/api/v1/medium/mediumRate/list")
    Call<List<MediumRate>> listMediumRate();

    /***************钱包**************/

    /**
     * 用户钱包
     */
    @GET("/api/v1/medium/medium/user/all")
    Call<List<UserMedium>> listAllMedium();

    /**
     * Same path as listAllMedium plus a uid segment; uid 42 gives
     * /api/v1/medium/medium/user/all/42.
     */
    @GET("/api/v1/medium/medium/user/all/{uid}")
    Call<List<UserMedium>> listUserMedium(@Path("uid") long uid);

    /**
     * Takes the same UserWare body as mediumOrderunify, but it posts to /order/costmoney and
     * returns a WkOrder instead of a UserWare.
     */
    @POST("/api/v1/medium/order/costmoney")
    Call<WkOrder> moneyOrderunify(@Body UserWare order);

    @POST("/api/v1/medium/order/costmedium")
    Call<UserWare> mediumOrderunify(@Body UserWare order);

    /**
     * 兑换金额
     */
    @GET("/api/v1/medium/order/mediumRate/{medium}/{mediumType}/{fromMediumType}")
    Call<UserWare> changeMedium(@Path("medium") int medium, @Path("mediumType") int mediumType, @Path("fromMediumType") int fromMediumTypeId);

    /**
     * The Java parameter is named medium but fills {mediumType}. Retrofit binds by the annotation
     * name, so Java names and argument order need not match the template.
     */
    @GET("/api/v1/medium/medium/user/{mediumType}")
    Call<UserMedium> get(@Path("mediumType") int medium);

    /****************资源管理**************/
    @POST("/api/v1/medium/ware/")
    Call<Ware> saveWare(@Body Ware ware);


    @GET("/api/v1/medium/ware/list/{groupId}")
    Call<List<Ware>> listWareByGroup(@Path("groupId") int groupId);

    /**
     * The id is an int here, whereas updateUserDraw takes a String id. Both send only the map's
     * name/value pairs as the PUT body.
     */
    @PUT("/api/v1/medium/ware/{id}")
    Call<Ware> updateWare(@Path("id") int id, @Body Map<String, String> fields);

    @POST("/api/v1/medium/draw")
    Call<UserDraw> submitDraw(@Body UserDraw draw);

    /**
     * id is a String path value and is URL-encoded, so it reaches the server as a single segment.
     */
    @PUT("/api/v1/medium/draw/{id}")
    Call<UserDraw> updateUserDraw(@Path("id") String id, @Body Map<String, String> fields);

    @POST("/api/v1/medium/waregroup/")
    Call<WareGroup> saveWareGroup(@Body WareGroup group);

    @GET("/api/v1/medium/waregroup/{position}")
    Call<List<WareGroup>> listWareGroupByPosition(@Path("position") int position);

    @PUT("/api/v1/medium/waregroup/{id}")
    Call<WareGroup> updateWareGroup(@Path("id") int id, @Body Map<String, String> fields);

    /**
     * 订单列表
     */
    @GET("/api/v1/medium/order/list/{wareType}")
    Call<CursorPage<UserWare>> listUserWare(@Path("wareType") int wareType, @Query("size") int size, @Query("pageable") String pageable);

    /*********************钱包账单预明细********/

    @GET("/api/v1/medium/userbill/type/{type}")
    Call<CursorPage<UserBill>> cursorBill(@Path("type") int type, @Query("size") int size, @Query("pageable") String page);

    /**
     * Pages like cursorBill, but its path segment selects a medium type. The Java parameter page
     * fills the pageable query key.
     */
    @GET("/api/v1/medium/userbill/mediumType/{mediumType}")
    Call<CursorPage<UserBill>> cursorBillByMediumType(@Path("mediumType") int mediumType, @Query("size") int size, @Query("pageable") String page);
    /**********账户明细********/

    @GET("/api/v1/medium/userbill")
    Call<CursorPage<UserBill>> listUserBill(@Query("size") int size, @Query("pageable") String page);
    /**********打赏********/

    @GET("/api/v1/medium/userbill/admin/{targetId}/{medium}/{mediumType}")
    Call<UserBill> devoteAdd(@Path("targetId") long targetId, @Path("medium") int medium, @Path("mediumType") int mediumType);

    /**************礼物********************/

    @GET("/api/v1/medium/userbill/gift/{targetId}/{medium}/{mediumType}")
    Call<UserBill> gift(@Path("targetId") long targetId, @Path("medium") int medium, @Path("mediumType") int mediumType);

    @GET("/api/v1/medium/userbill/get/{resource}")
    Call<UserBill> getUserBillByResource(@Path("resource") String resource);


    //////////列表分页//////////////
    @GET("/api/v1/medium/userbill/types")
    Call<CursorPage<UserBill>> cursorByTypes(@Query("size") Integer size, @Query("pageable") String page,
                                             @Query("types") int... types);

    /*******全部分页*****/
    @GET("/api/v1/medium/draw/cursor/{state}")
    Call<CursorPage<UserDraw>> cursor(@Path("state") int state, @Query("size") int size, @Query("pageable") String page);

    /*******我的分页*****/
    @GET("/api/v1/medium/draw/cursor/my/{state}")
    Call<CursorPage<UserDraw>> cursorMyDraw(@Path("state") int state, @Query("size") int size, @Query("pageable") String page);


    @GET("/api/v1/medium/userbill/celeb/{medium}")
    Call<UserBill> celebAddUserBill(@Path("medium") int medium);

    @GET("/api/v1/medium/userbill/celeb/cursor/{uid}")
    Call<CursorPage<UserBill>> celebCursor(@Path("uid") long uid, @Query("size") int size, @Query("pageable") String page);

    /***************用户卡*******************/
    @GET("/api/v1/medium/userCard/list/{wareType}")
    Call<List<UserCard>> listCard(@Path("wareType") String wareType);

    /**
     * Overload without the wareType segment: listCard("3") calls /userCard/list/3, while
     * listCard() calls /userCard/list.
     */
    @GET("/api/v1/medium/userCard/list")
    Call<List<UserCard>> listCard();

    /**
     * 使用卡片兑换
     */
    @POST("/api/v1/medium/userCard/consume/{wareId}/{count}")
    Call<List<UserWare>> consumeCard(@Path("wareId") int wareId,@Path("count") int count,@Body PostAddress postAddress);


}
