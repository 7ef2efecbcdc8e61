/*
 * Declares the Retrofit calls for client settings: configs, app releases, intents, tags, media
 * groups, games, heroes and platforms. It also writes the BaseItem entries that BaseDataService
 * reads by position. Every lookup is a GET with an int or a String in the path.
 */
package com.zennora.live.service.client;

import com.obnonex.entity.app.BaseItem;
import com.obnonex.entity.app.ClientConfig;
import com.obnonex.entity.app.Game;
import com.obnonex.entity.app.GameHero;
import com.obnonex.entity.app.LiveApp;
import com.obnonex.entity.app.LiveIntent;
import com.obnonex.entity.app.LiveTag;
import com.obnonex.entity.app.Platform;
import com.obnonex.entity.media.MediaGroup;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * 应用配置接口
 */
public interface AppService {

    /**
     * Both channel and version go into the path as numbers.
     */
    @GET("/api/v1/app/clientConfig/list/{channel}/{version}")
    Call<List<ClientConfig>> listClientConfig(@Path("channel") int channel, @Path("version") int version);

    /** The newest release of the named app. */
    @GET("/api/v1/app/liveApp/last/{name}")
    Call<LiveApp> getLastApp(@Path("name") String name);

    /**
     * position is put into the path as a number, as in listMediaGroup.
     */
    @GET("/api/v1/app/liveIntent/list/{position}")
    Call<List<LiveIntent>> listLiveIntent(@Path("position") int position);

    @GET("/api/v1/app/liveTag/list/{type}")
    Call<List<LiveTag>> listLiveTag(@Path("type") int type);

    @GET("/api/v1/app/mediaGroup/list/{position}")
    Call<List<MediaGroup>> listMediaGroup(@Path("position") int position);

    @GET("/api/v1/app/game/list/{source}")
    Call<List<Game>> listGame(@Path("source") int source);

    @GET("/api/v1/app/gameHero/list")
    Call<List<GameHero>> listGameHero();

    @GET("/api/v1/app/platform/list/{source}")
    Call<List<Platform>> listPlatform(@Path("source") int source);

    /////////基础配置项/////////
    @POST("/api/v1/app/baseItem/")
    Call<BaseItem> save(@Body BaseItem item);

    /**
     * Unlike the int ids of ActivityService, BaseItem ids are strings; the map carries only the
     * fields to send.
     */
    @PUT("/api/v1/app/baseItem/{id}")
    Call<BaseItem> update(@Path("id") String id, @Body Map<String, String> fields);
}
