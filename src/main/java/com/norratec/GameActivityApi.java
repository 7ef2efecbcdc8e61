/*
 * Wraps the game, hero, platform, recognition and activity-ticket endpoints in one lazily created
 * shared instance. Each public method builds any request object it needs, gets a service from
 * ServiceManager, enqueues one Retrofit call and reports through an optional ResponseCallback.
 * Before reading a body, nearly every response handler passes the response through
 * reportHttpError, which sends a non-2xx status to onError and stops the handler. loadActiveTicket
 * is the one handler that skips that check. No state is kept apart from the instance itself.
 */
package com.norratec;

import com.zennora.live.service.base.ServiceManager;
import com.zennora.live.service.client.ActivityService;
import com.zennora.live.service.client.AppService;
import com.zennora.live.service.client.DiscernService;
import com.obnonex.entity.CursorPage;
import com.obnonex.entity.activity.DiscernInfo;
import com.obnonex.entity.activity.UserActivityTicket;
import com.obnonex.entity.app.DiscernConfig;
import com.obnonex.entity.app.Game;
import com.obnonex.entity.app.GameHero;
import com.obnonex.entity.app.Platform;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class GameActivityApi {

    //region 单例
    private static GameActivityApi instance;

    private GameActivityApi() {

    }

    /**
     * Builds the instance on first use; the second null check runs under the class lock so two
     * racing threads create only one object.
     */
    public static GameActivityApi getInstance() {
        if (instance == null) {
            synchronized (GameActivityApi.class) {
                if (instance == null) {
                    instance = new GameActivityApi();
                }
            }
        }
        return instance;
    }
    //endregion

    //region 封装方法
    private static boolean reportHttpError(ResponseCallback callback, Response<?> response) {
        // Returns true once it has dealt with a non-2xx response, and every caller then returns at
        // once; a 2xx status returns false and leaves the body to the caller.
        if (response.isSuccessful()) return false;
        // The error text carries the status line: a 404 with message Not Found becomes an
        // Exception reading HTTP 404 Not Found. With a null callback nothing is reported, yet true
        // is still returned so the body is never read.
        if (callback != null) callback.onError(new Exception("HTTP " + response.code() + " " + response.message()));
        return true;
    }

    /**
     * source is sent unchanged to listGame, and nothing here checks its value.
     */
    public void loadGames(final ResponseCallback callback, int source) {
        AppService service = ServiceManager.getService(AppService.class);
        Call<List<Game>> call = service.listGame(source);
        call.enqueue(new Callback<List<Game>>() {
            @Override
            public void onResponse(Call<List<Game>> call, Response<List<Game>> response) {
                // Retrofit calls onResponse for every HTTP status. A non-2xx status goes to
                // onError; body() is null for an empty body, so onSuccess can still receive null.
                if (reportHttpError(callback, response)) return;
                List<Game> games = response.body(); 
                if (callback != null) callback.onSuccess(games);
            }

            @Override
            public void onFailure(Call<List<Game>> call, Throwable t) {
                if (callback != null) callback.onError(t);
            }
        });
    }

    /**
     * Sends no parameters and no paging; the hero list arrives in a single response body.
     */
    public void loadGameHeroes(final ResponseCallback callback) {
        AppService service = ServiceManager.getService(AppService.class);
        Call<List<GameHero>> call = service.listGameHero();
        call.enqueue(new Callback<List<GameHero>>() {
            @Override
            public void onResponse(Call<List<GameHero>> call, Response<List<GameHero>> response) {
                if (reportHttpError(callback, response)) return;
                List<GameHero> heros = response.body();      
                if (callback != null) callback.onSuccess(heros);
            }

            @Override
            public void onFailure(Call<List<GameHero>> call, Throwable t) {
                if (callback != null) callback.onError(t);
            }
        });
    }

    /**
     * Builds a ticket with only gameId set; the ticket in the response body, not this local one,
     * is what onSuccess receives.
     */
    public void acceptTicket(final ResponseCallback callback, final int gameId) {
        UserActivityTicket ticket = new UserActivityTicket();
        ticket.setGameId(gameId);

        ActivityService service = ServiceManager.getService(ActivityService.class);
        Call<UserActivityTicket> call = service.ticketAccept(ticket);
        call.enqueue(new Callback<UserActivityTicket>() {

            @Override
            public void onResponse(Call<UserActivityTicket> call, Response<UserActivityTicket> response) {
                if (reportHttpError(callback, response)) return;
                UserActivityTicket res = response.body();
                if (callback != null) callback.onSuccess(res);
            }

            @Override
            public void onFailure(Call<UserActivityTicket> call, Throwable t) {
                if (callback != null) callback.onError(t);
            }
        });
    }

    /**
     * discernConfig must be non-null, since its id and type are read while the request is built. A
     * null config throws NullPointerException on the calling thread before any call is enqueued,
     * and the callback then never hears of it.
     */
    public void submitDiscern2(final ResponseCallback callback,
                               final int gameId,
                               final String imagePath,
                               final String textCns,
                               final DiscernConfig discernConfig) {
        DiscernInfo discernInfo = new DiscernInfo();
        discernInfo.setGameId(gameId);
        discernInfo.setImagePath(imagePath);
        discernInfo.setDiscernId(discernConfig.getDiscernId());
        discernInfo.setDiscernType(discernConfig.getDiscernType());
        // textCns becomes the target id; imagePath is sent as a string field of the request, not
        // as an uploaded file.
        discernInfo.setTargetId(textCns);

        DiscernService discernService = ServiceManager.getService(DiscernService.class);
        Call<DiscernInfo> call = discernService.submitDiscern(discernInfo);
        call.enqueue(new Callback<DiscernInfo>() {

            @Override
            public void onResponse(Call<DiscernInfo> call, Response<DiscernInfo> response) {
                if (reportHttpError(callback, response)) return;
                DiscernInfo discernInfo = response.body();
                if (callback != null) callback.onSuccess(discernInfo);
            }

            @Override
            public void onFailure(Call<DiscernInfo> call, Throwable t) {
                if (callback != null) callback.onError(t);
            }
        });
    }

    /**
     * Builds the same request as submitDiscern2 field for field, with textName as the target id,
     * and has the same null rule for discernConfig.
     */
    public void submitDiscernAlt(final ResponseCallback callback,
                                 final int gameId,
                                 final String imagePath,
                                 final String textName,
                                 final DiscernConfig discernConfig) {
        DiscernInfo discernInfo = new DiscernInfo();
        discernInfo.setGameId(gameId);
        discernInfo.setImagePath(imagePath);
        discernInfo.setDiscernId(discernConfig.getDiscernId());
        discernInfo.setDiscernType(discernConfig.getDiscernType());
        discernInfo.setTargetId(textName);

        DiscernService discernService = ServiceManager.getService(DiscernService.class);
        Call<DiscernInfo> call = discernService.submitDiscern(discernInfo);
        call.enqueue(new Callback<DiscernInfo>() {

            @Override
            public void onResponse(Call<DiscernInfo> call, Response<DiscernInfo> response) {
                if (reportHttpError(callback, response)) return;
                DiscernInfo discernInfo = response.body();
                if (callback != null) callback.onSuccess(discernInfo);
            }

            @Override
            public void onFailure(Call<DiscernInfo> call, Throwable t) {
                if (callback != null) callback.onError(t);
            }
        });
    }

    //释放活动
    public void deleteTicketActivity2(final ResponseCallback callback, String id) {
        // The id is sent as given. A transport failure or a non-2xx status reaches onError.
        ActivityService service = ServiceManager.getService(ActivityService.class);
        Call<Void> call = service.deleteTicketActivity(id);
        call.enqueue(new Callback<Void>() {

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (reportHttpError(callback, response)) return;
                Void res = response.body();
                // A Response<Void> never carries a body, so success is always reported with null.
                if (callback != null) callback.onSuccess(null);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                if (callback != null) callback.onError(t);
            }
        });
    }

    //返回进行中的票
    public void loadActiveTicket(final ResponseCallback callback) {
        // A missing body or an error status (as when no ticket is active) reaches onSuccess as
        // null, the same way a returned ticket does.
        ActivityService service = ServiceManager.getService(ActivityService.class);
        Call<UserActivityTicket> call = service.getActive();
        call.enqueue(new Callback<UserActivityTicket>() {

            @Override
            public void onResponse(Call<UserActivityTicket> call, Response<UserActivityTicket> response) {
                UserActivityTicket res = response.body();
                if (callback != null) callback.onSuccess(res);
            }

            @Override
            public void onFailure(Call<UserActivityTicket> call, Throwable t) {
                if (callback != null) callback.onError(t);
            }
        });
    }

    /**
     * id is passed through unchecked; whatever status the server returns for it reaches onError
     * when it is not 2xx.
     */
    public void loadTicketById(final ResponseCallback callback, String id) {
        ActivityService service = ServiceManager.getService(ActivityService.class);
        Call<UserActivityTicket> call = service.getById(id);
        call.enqueue(new Callback<UserActivityTicket>() {

            @Override
            public void onResponse(Call<UserActivityTicket> call, Response<UserActivityTicket> response) {
                if (reportHttpError(callback, response)) return;
                UserActivityTicket res = response.body();
                if (callback != null) callback.onSuccess(res);
            }

            @Override
            public void onFailure(Call<UserActivityTicket> call, Throwable t) {
                if (callback != null) callback.onError(t);
            }
        });
    }

    /**
     * pageSize and readCursor are passed unchanged to the cursor endpoint, so a null or empty
     * cursor is left for the service to interpret; the CursorPage body is handed to onSuccess as
     * is.
     */
    public void loadTicketPage(final ResponseCallback callback, int pageSize, String readCursor) {
        ActivityService service = ServiceManager.getService(ActivityService.class);
        Call<CursorPage<UserActivityTicket>> call = service.cursor(pageSize, readCursor);
        call.enqueue(new Callback<CursorPage<UserActivityTicket>>() {

            @Override
            public void onResponse(Call<CursorPage<UserActivityTicket>> call, Response<CursorPage<UserActivityTicket>> response) {
                if (reportHttpError(callback, response)) return;
                CursorPage<UserActivityTicket> res = response.body();
                if (callback != null) callback.onSuccess(res);
            }

            @Override
            public void onFailure(Call<CursorPage<UserActivityTicket>> call, Throwable t) {
                if (callback != null) callback.onError(t);
            }
        });
    }

    /**
     * Follows loadGames with the same source parameter, returning platforms instead of games.
     */
    public void loadPlatforms(final ResponseCallback callback, int source) {
        AppService service = ServiceManager.getService(AppService.class);
        Call<List<Platform>> call = service.listPlatform(source);
        call.enqueue(new Callback<List<Platform>>() {
            @Override
            public void onResponse(Call<List<Platform>> call, Response<List<Platform>> response) {
                if (reportHttpError(callback, response)) return;
                List<Platform> platforms = response.body();
                if (callback != null) callback.onSuccess(platforms);
            }

            @Override
            public void onFailure(Call<List<Platform>> call, Throwable t) {
                if (callback != null) callback.onError(t);
            }
        });
    }


}
