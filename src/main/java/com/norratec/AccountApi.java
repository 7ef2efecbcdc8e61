/*
 * Wraps the account and token endpoints in one lazily created shared instance. Each method gets a
 * service interface from ServiceManager, enqueues one Retrofit call and reports the outcome to an
 * optional ResponseCallback. The guest, refresh, login, registration and password-update calls
 * share one flow. When a response has a non-null TokenFeed body, they store its token through
 * saveToken and only then pass the body to onSuccess, so callback code already sees the new token
 * set. Responses are not checked for an HTTP status, so an error status reaches onSuccess with a
 * null body and leaves the stored token as it was; failures reported by onFailure go to onError.
 */
package com.norratec;

import com.zennora.live.service.base.ServiceManager;
import com.zennora.live.service.client.AccountBinderService;
import com.zennora.live.service.client.TokenService;
import com.obnonex.entity.TokenFeed;
import com.obnonex.entity.user.AccountBinder;
import com.obnonex.entity.user.Device;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Package-private, so only classes in com.norratec can reach this wrapper.
 */
class AccountApi {
    //region 单例
    private static AccountApi instance;

    private AccountApi() {

    }

    /**
     * Builds the instance on first use; the second null check runs under the class lock so two
     * threads that both pass the outer check create only one object.
     */
    public static AccountApi getInstance() {
        if (instance == null) {
            synchronized (AccountApi.class) {
                if (instance == null) {
                    instance = new AccountApi();
                }
            }
        }
        return instance;
    }
    //endregion

    //region 封装方法
    public void saveToken(String token) {
        // Hands the token to the process-wide ServiceManager; each token method below calls this
        // with the returned token before it notifies its callback.
        ServiceManager svcManager = ServiceManager.instance();
        svcManager.setToken(token);
    }

    public void saveClientId(String clientId) {
        // Stores the client id on the same ServiceManager; no method in this class calls it, so
        // callers must set it themselves.
        ServiceManager svcManager = ServiceManager.instance();
        svcManager.setClientId(clientId);
    }

    //查询账号绑定或账号信息
    public void loadAccountBinders(final ResponseCallback callback, String userId){
        // Lists the binders for userId. The status is not checked, so an error status reaches
        // onSuccess as a null list, and with a null callback the result is dropped.
        AccountBinderService service = ServiceManager.getService(AccountBinderService.class);
        Call<List<AccountBinder>> call = service.list(userId);
        call.enqueue(new Callback<List<AccountBinder>>() {
            @Override
            public void onResponse(Call<List<AccountBinder>> call, Response<List<AccountBinder>> response) {
                List<AccountBinder> ds = response.body();
                if(callback!= null) callback.onSuccess(ds);
            }

            @Override
            public void onFailure(Call<List<AccountBinder>> call, Throwable t) {
                if(callback!= null) callback.onError(t);
            }
        });
    }

    /**
     * Requests a token for an anonymous device; a failed request or an empty body leaves any token
     * saved earlier in place, because saveToken only runs on a non-null body.
     */
    public void guestLogin(Device device, final ResponseCallback callback) {
        TokenService tokenService = ServiceManager.getService(TokenService.class);
        Call<TokenFeed> call = tokenService.geustLogin(device);
        call.enqueue(new Callback<TokenFeed>() {
            @Override
            public void onResponse(Call<TokenFeed> call, Response<TokenFeed> response) {
                TokenFeed ds = response.body();
                // A null body, from an empty response or a non-2xx status, skips saveToken but
                // still reaches onSuccess below.
                if (ds != null) {
                    saveToken(ds.getToken());
                }

                if (callback != null) callback.onSuccess(ds);
            }

            @Override
            public void onFailure(Call<TokenFeed> call, Throwable t) {
                if (callback != null) callback.onError(t);
            }
        });
    }

    /**
     * Takes no arguments; the refreshed token replaces the saved one before onSuccess runs.
     */
    public void refreshToken(final ResponseCallback callback) {
        TokenService tokenService = ServiceManager.getService(TokenService.class);
        Call<TokenFeed> call = tokenService.refresh();
        call.enqueue(new Callback<TokenFeed>() {

            @Override
            public void onResponse(Call<TokenFeed> call, Response<TokenFeed> response) {
                TokenFeed ds = response.body();
                if (ds != null) {
                    saveToken(ds.getToken());
                }

                if (callback != null) callback.onSuccess(ds);
            }

            @Override
            public void onFailure(Call<TokenFeed> call, Throwable t) {
                if (callback != null) callback.onError(t);
            }
        });
    }

    /**
     * Sends opendId together with the binder object; the callback flow matches guestLogin,
     * including the null body on an error status.
     */
    public void loginWk(final String opendId, final AccountBinder accountBinder, final ResponseCallback callback) {
        TokenService tokenService = ServiceManager.getService(TokenService.class);
        Call<TokenFeed> call = tokenService.wkLogin(opendId, accountBinder);
        call.enqueue(new Callback<TokenFeed>() {

            @Override
            public void onResponse(Call<TokenFeed> call, Response<TokenFeed> response) {
                TokenFeed ds = response.body();
                if (ds != null) {
                    saveToken(ds.getToken());
                }

                if (callback != null) callback.onSuccess(ds);
            }

            @Override
            public void onFailure(Call<TokenFeed> call, Throwable t) {
                if (callback != null) callback.onError(t);
            }
        });
    }

    /**
     * Same flow as loginWk, sent through wxLogin instead.
     */
    public void loginWx(final String opendId, final AccountBinder accountBinder, final ResponseCallback callback) {
        TokenService tokenService = ServiceManager.getService(TokenService.class);
        Call<TokenFeed> call = tokenService.wxLogin(opendId, accountBinder);
        call.enqueue(new Callback<TokenFeed>() {

            @Override
            public void onResponse(Call<TokenFeed> call, Response<TokenFeed> response) {
                TokenFeed ds = response.body();
                if (ds != null) {
                    saveToken(ds.getToken());
                }

                if (callback != null) callback.onSuccess(ds);
            }

            @Override
            public void onFailure(Call<TokenFeed> call, Throwable t) {
                if (callback != null) callback.onError(t);
            }
        });
    }

    /**
     * Takes the callback first, unlike the login methods above, and sends only the binder.
     */
    public void loginPhone(final ResponseCallback callback, final AccountBinder accountBinder) {
        TokenService tokenService = ServiceManager.getService(TokenService.class);
        Call<TokenFeed> call = tokenService.phoneLogin(accountBinder);
        call.enqueue(new Callback<TokenFeed>() {
            @Override
            public void onResponse(Call<TokenFeed> call, Response<TokenFeed> response) {
                TokenFeed ds = response.body();
                if (ds != null) {
                    saveToken(ds.getToken());
                }

                if (callback != null) callback.onSuccess(ds);
            }

            @Override
            public void onFailure(Call<TokenFeed> call, Throwable t) {
                if (callback != null) callback.onError(t);
            }
        });
    }

    /**
     * Sends randomCode with the binder; the returned token is stored at once, so registration ends
     * with a saved token just as a login does.
     */
    public void registerPhone(final ResponseCallback callback, String randomCode, AccountBinder accountBinder) {
        TokenService tokenService = ServiceManager.getService(TokenService.class);
        Call<TokenFeed> call = tokenService.phoneRegister(randomCode, accountBinder);
        call.enqueue(new Callback<TokenFeed>() {
            @Override
            public void onResponse(Call<TokenFeed> call, Response<TokenFeed> response) {
                TokenFeed ds = response.body();
                if (ds != null) {
                    saveToken(ds.getToken());
                }

                if (callback != null) callback.onSuccess(ds);
            }

            @Override
            public void onFailure(Call<TokenFeed> call, Throwable t) {
                if (callback != null) callback.onError(t);
            }
        });
    }

    /**
     * Sends randomCode, phone and the binder, and the reply is a TokenFeed whose token replaces
     * the saved one the same way a login does.
     */
    public void updatePhonePassword(final ResponseCallback callback, String randomCode, String phone, AccountBinder accountBinder) {
        TokenService tokenService = ServiceManager.getService(TokenService.class);
        Call<TokenFeed> call = tokenService.phoneUpdatePassword(randomCode, phone, accountBinder);
        call.enqueue(new Callback<TokenFeed>() {
            @Override
            public void onResponse(Call<TokenFeed> call, Response<TokenFeed> response) {
                TokenFeed ds = response.body();
                if (ds != null) {
                    saveToken(ds.getToken());
                }

                if (callback != null) callback.onSuccess(ds);
            }

            @Override
            public void onFailure(Call<TokenFeed> call, Throwable t) {
                if (callback != null) callback.onError(t);
            }
        });
    }
    //endregion
}
