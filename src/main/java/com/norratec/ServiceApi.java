/*
 * Static wrappers over the app's network clients (ApiClient, AccountApi, UserService2,
 * GameActivityApi and FeedApi) for account, user, game-activity, feed and client-config requests.
 * Each method builds an anonymous ResponseCallback, passes it to a client singleton and returns
 * without waiting. The outcome arrives later through ResultListener.onResult(success, data). The
 * class keeps no state of its own, and only loadGlobalConfig writes data locally (to PrefStore)
 * before it notifies the caller. Every onError handler logs the error under a per-operation tag
 * and reports (false, null), so callers only have to handle the listener's flag and payload.
 */
package com.norratec;

import com.obnonex.App;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.CursorPage;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.TokenFeed;
import com.obnonex.entity.activity.DiscernInfo;
import com.obnonex.entity.activity.UserActivityTicket;
import com.obnonex.entity.app.ClientConfig;
import com.obnonex.entity.app.DiscernConfig;
import com.obnonex.entity.user.AccountBinder;
import com.obnonex.entity.user.Device;
import com.obnonex.entity.user.User;
import com.obnonex.tools.AppUtil;
import com.obnonex.tools.ResultListener;
import cm.common.util.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务接口，封装对网络API的调用
 */
public class ServiceApi {

    /**
     * Fetches the client configuration list for this build's channel and saves each entry to
     * PrefStore before telling the listener. An empty or null list counts as failure and nothing
     * is saved. A null listener is allowed: the configs are still saved and only the notification
     * is skipped.
     */
    public static void loadGlobalConfig(final ResultListener listener) {
        // The channel is read once, before the request goes out, and is passed as the last
        // argument to listClientConfigs.
        int channel = AppUtil.getChannel(App.getInstance());
        ApiClient.getInstance().listClientConfigs(new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                // The generic cast does not check element types. A list holding other objects
                // would only fail with a ClassCastException when the loop below reads an element.
                List<ClientConfig> list = (List<ClientConfig>) result;
                // Unlike the other list calls in this class, an empty list is treated the same as
                // null. For example, a response of [] logs a failure and reports (false, null).
                if ((list != null) && (list.size() > 0)) {
                    // Every config is saved before the listener runs, in list order. A listener
                    // can therefore read the fresh values from PrefStore straight away.
                    for (ClientConfig config : list) {
                        PrefStore.saveClientConfig(config);
                    }
                    if (listener != null) {
                        // This branch is only reached with a non-empty list, so the flag here is
                        // always true and the listener gets the same list that was just saved.
                        listener.onResult(((list != null) && (list.size() > 0)),
                                list);
                    }
                } else {
                    // This covers a successful response that carried no configs. Transport
                    // failures go to onError instead.
                    Logger.log("全局配置", "失败");
                    if (listener != null) {
                        listener.onResult(false, null);
                    }
                }
            }

            @Override
            public void onError(Throwable error) {
                // The error is concatenated into the log message, so its toString() text is what
                // gets logged.
                Logger.log("全局配置", "错误 -> " + error);
                if (listener != null) {
                    listener.onResult(false, null);
                }
            }
        }, channel);
    }

    /**
     * Forwards the token unchanged to AccountApi.saveToken. Nothing here validates it or checks it
     * for null.
     */
    public static void setToken(String token) {
        AccountApi.getInstance().saveToken(token);
    }

    public static void clearToken(String token) {
        AccountApi.getInstance().saveClientId(token);
    }

    /**
     * Loads the account bindings that the server holds for this device's UUID. device must be
     * non-null: getDeviceUUID() is called before the request is sent, so a null device throws at
     * once and the listener is never called.
     */
    public static void getDeviceAccounts(Device device, final ResultListener listener) {
        @SuppressWarnings("unchecked")
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                List<AccountBinder> list = (List<AccountBinder>) result;
                if (listener != null) {
                    // Here success means only "non-null". An empty list is reported as (true, []),
                    // unlike loadGlobalConfig, which treats an empty list as failure.
                    listener.onResult((list != null), list);
                }
                // The listener is notified before the failure is logged, so the log line comes
                // after any work the listener does synchronously.
                if (list == null) {
                    Logger.log("设备登陆过账号列表", "失败");
                }
            }

            @Override
            public void onError(Throwable error) {
                Logger.log("设备登陆过账号列表", "错误 -> " + error);
                if (listener != null) {
                    listener.onResult(false, null);
                }
            }
        };
        // The callback is fully built before this call, so a response that arrives quickly still
        // finds a complete handler.
        AccountApi.getInstance().loadAccountBinders(callback, device.getDeviceUUID());
    }

    /**
     * Asks AccountApi.refreshToken for a TokenFeed and reports (token != null, token). It takes no
     * arguments, so whatever credentials the refresh needs come from AccountApi itself.
     */
    public static void getLoginToken(final ResultListener listener) {
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                TokenFeed token = (TokenFeed) result;
                if (listener != null) {
                    listener.onResult((token != null), token);
                }
                if (token == null) {
                    Logger.log("获取登录Token", "失败");
                }
            }

            @Override
            public void onError(Throwable error) {
                Logger.log("获取登录Token", "错误 -> " + error);
                if (listener != null) {
                    listener.onResult(false, null);
                }
            }
        };
        AccountApi.getInstance().refreshToken(callback);
    }

    /**
     * Performs a guest login for the given device and hands the resulting TokenFeed to the
     * listener. A null token in a successful response is reported as (false, null) and logged.
     */
    public static void guestLogin(Device device, final ResultListener listener) {
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                TokenFeed token = (TokenFeed) result;
                if (listener != null) {
                    listener.onResult((token != null), token);
                }
                if (token == null) {
                    Logger.log("游客登陆", "失败");
                }
            }

            @Override
            public void onError(Throwable error) {
                Logger.log("游客登陆", "错误 -> " + error);
                if (listener != null) {
                    listener.onResult(false, null);
                }
            }
        };
        AccountApi.getInstance().guestLogin(device, callback);
    }

    /**
     * Sends the token and binder to AccountApi.loginWk and reports the TokenFeed it returns. It
     * logs under the same tag as getLoginToken and requestLoginToken, so those three calls cannot
     * be told apart in the logs.
     */
    public static void loginByAccount(String token, AccountBinder binder, final ResultListener listener) {
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                TokenFeed data = (TokenFeed) result;
                if (listener != null) {
                    listener.onResult((data != null), data);
                }
                if (data == null) {
                    Logger.log("获取登录Token", "失败");
                }
            }

            @Override
            public void onError(Throwable error) {
                Logger.log("获取登录Token", "错误 -> " + error);
                if (listener != null) {
                    listener.onResult(false, null);
                }
            }
        };
        AccountApi.getInstance().loginWk(token, binder, callback);
    }

    /**
     * Same flow as loginByAccount, but the request goes through AccountApi.loginWx. The listener
     * contract is identical: (true, feed) on a non-null feed, otherwise (false, null).
     */
    public static void requestLoginToken(String token, AccountBinder binder, final ResultListener listener) {
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                TokenFeed data = (TokenFeed) result;
                if (listener != null) {
                    listener.onResult((data != null), data);
                }
                if (data == null) {
                    Logger.log("获取登录Token", "失败");
                }
            }

            @Override
            public void onError(Throwable error) {
                Logger.log("获取登录Token", "错误 -> " + error);
                if (listener != null) {
                    listener.onResult(false, null);
                }
            }
        };
        AccountApi.getInstance().loginWx(token, binder, callback);
    }

    /**
     * Logs in with the phone details carried by binder. Note the argument order of loginPhone: the
     * callback comes first, unlike loginWk and loginWx.
     */
    public static void loginByPhone(AccountBinder binder, final ResultListener listener) {
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                TokenFeed data = (TokenFeed) result;
                if (listener != null) {
                    listener.onResult((data != null), data);
                }
                if (data == null) {
                    Logger.log("手机号登陆", "失败");
                }
            }

            @Override
            public void onError(Throwable error) {
                Logger.log("手机号登陆", "错误 -> " + error);
                if (listener != null) {
                    listener.onResult(false, null);
                }
            }
        };
        AccountApi.getInstance().loginPhone(callback, binder);
    }

    /**
     * Registers the phone number together with binder. A successful registration is expected to
     * return a TokenFeed, which is passed to the listener as the login result.
     */
    public static void registerByPhone(String phone, AccountBinder binder, final ResultListener listener) {
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                TokenFeed data = (TokenFeed) result;
                if (listener != null) {
                    listener.onResult((data != null), data);
                }
                if (data == null) {
                    Logger.log("手机号注册", "失败");
                }
            }

            @Override
            public void onError(Throwable error) {
                Logger.log("手机号注册", "错误 -> " + error);
                if (listener != null) {
                    listener.onResult(false, null);
                }
            }
        };
        AccountApi.getInstance().registerPhone(callback, phone, binder);
    }

    /**
     * Passes phone, verification code and binder to updatePhonePassword. Success is judged only by
     * whether a TokenFeed came back, so a response without a token is reported as failure even if
     * the password was changed.
     */
    public static void changePhonePassword(String phone, String code, AccountBinder binder, final ResultListener listener) {
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                TokenFeed data = (TokenFeed) result;
                if (listener != null) {
                    listener.onResult((data != null), data);
                }
                if (data == null) {
                    Logger.log("手机号密码修改", "失败");
                }
            }

            @Override
            public void onError(Throwable error) {
                Logger.log("手机号密码修改", "错误 -> " + error);
                if (listener != null) {
                    listener.onResult(false, null);
                }
            }
        };
        AccountApi.getInstance().updatePhonePassword(callback, phone, code, binder);
    }

    /**
     * Loads the current user's full User record through UserService2.loadUser. No user id is
     * passed, so the record is for whichever session UserService2 currently holds.
     */
    public static void getUserInfo(final ResultListener listener) {
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                User data = (User) result;
                if (listener != null) {
                    listener.onResult((data != null), data);
                }
                if (data == null) {
                    Logger.log("获取用户信息", "失败");
                }
            }

            @Override
            public void onError(Throwable error) {
                Logger.log("获取用户信息", "错误 -> " + error);
                if (listener != null) {
                    listener.onResult(false, null);
                }
            }
        };
        UserService2.getInstance().loadUser(callback);
    }

    /**
     * Updates one user field by wrapping key and json in a single-entry map and sending it through
     * the same path as updateUserInfoMap. Any successful response is reported as (true, result),
     * even when result is null.
     */
    public static void updateUserInfo(String key, String json, final ResultListener listener) {
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                if (listener != null) {
                    listener.onResult(true, result);
                }
            }

            @Override
            public void onError(Throwable error) {
                Logger.log("修改用户信息", "错误 -> " + error);
                if (listener != null) {
                    listener.onResult(false, null);
                }
            }
        };

        // A fresh HashMap is built on each call, so later calls never share or leak entries.
        // HashMap also accepts a null key or value, so those reach updateUser unchanged.
        Map<String, String> map = new HashMap<>();
        map.put(key, json);
        UserService2.getInstance().updateUser(callback, map);
    }

    /**
     * Sends the caller's map to updateUser as it is, with no copy, so changing the map before the
     * request is serialized could change what is sent. An empty map is not rejected here.
     */
    public static void updateUserInfoMap(Map<String, String> map, final ResultListener listener) {
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                if (listener != null) {
                    listener.onResult(true, result);
                }
            }

            @Override
            public void onError(Throwable error) {
                Logger.log("修改用户信息", "错误 -> " + error);
                if (listener != null) {
                    listener.onResult(false, null);
                }
            }
        };

        UserService2.getInstance().updateUser(callback, map);
    }

    /**
     * Uploads the avatar at the given file argument. Any successful response counts as success and
     * its raw result is passed through, so the listener must cast it to whatever type the service
     * returns.
     */
    public static void uploadAvatar(String file, final ResultListener listener) {
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                if (listener != null) {
                    listener.onResult(true, result);
                }
            }

            @Override
            public void onError(Throwable error) {
                Logger.log("上传头像", "错误 -> " + error);
                if (listener != null) {
                    listener.onResult(false, null);
                }
            }
        };
        UserService2.getInstance().uploadAvatar(callback, file);
    }

    /**
     * Loads the list of activities for gameId through ApiClient.loadLiveIntents. The listener is
     * the first parameter here, while most other methods take it last.
     */
    public static void getActivities(final ResultListener listener, int gameId) {
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                List<?> list = (List<?>) result;
                if (listener != null) {
                    listener.onResult((list != null), list);
                }
                if (list == null) {
                    Logger.log("获取活动", "失败");
                }
            }

            @Override
            public void onError(Throwable error) {
                Logger.log("获取活动", "错误 -> " + error);
                if (listener != null) {
                    listener.onResult(false, null);
                }
            }
        };
        ApiClient.getInstance().loadLiveIntents(callback, gameId);
    }

    /**
     * Loads the basic User record for uid. A null record is reported as (false, null), but unlike
     * getUserInfo no failure is logged for it.
     */
    public static void getBasicUserInfo(String uid, final ResultListener listener) {
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                User data = (User) result;
                if (listener != null) {
                    listener.onResult((data != null), data);
                }
            }

            @Override
            public void onError(Throwable error) {
                Logger.log("获取基本用户信息", "错误 -> " + error);
                if (listener != null) {
                    listener.onResult(false, null);
                }
            }
        };
        UserService2.getInstance().loadBasicUser(callback, uid);
    }

    /**
     * Loads the game list for gameId. Elements are left untyped (List<?>), so callers cast each
     * entry themselves.
     */
    public static void getGameList(int gameId, final ResultListener listener) {
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                List<?> list = (List<?>) result;
                if (listener != null) {
                    listener.onResult((list != null), list);
                }
                if (list == null) {
                    Logger.log("获取游戏列表", "失败");
                }
            }

            @Override
            public void onError(Throwable error) {
                Logger.log("获取游戏列表", "错误 -> " + error);
                if (listener != null) {
                    listener.onResult(false, null);
                }
            }
        };
        GameActivityApi.getInstance().loadGames(callback, gameId);
    }

    /**
     * Loads the hero list with no filter argument. An empty list still counts as success.
     */
    public static void getGameHeroList(final ResultListener listener) {
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                List<?> list = (List<?>) result;
                if (listener != null) {
                    listener.onResult((list != null), list);
                }
                if (list == null) {
                    Logger.log("获取游戏英雄列表", "失败");
                }
            }

            @Override
            public void onError(Throwable error) {
                Logger.log("获取游戏英雄列表", "错误 -> " + error);
                if (listener != null) {
                    listener.onResult(false, null);
                }
            }
        };
        GameActivityApi.getInstance().loadGameHeroes(callback);
    }

    /**
     * Signs up for the activity of gameId and returns the resulting UserActivityTicket. A null
     * ticket is reported as failure and logged.
     */
    public static void applyBlackReport(int gameId, final ResultListener listener) {
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                UserActivityTicket ticket = (UserActivityTicket) result;
                if (listener != null) {
                    listener.onResult((ticket != null), ticket);
                }
                if (ticket == null) {
                    Logger.log("开黑报名", "失败");
                }
            }

            @Override
            public void onError(Throwable error) {
                Logger.log("开黑报名", "错误 -> " + error);
                if (listener != null) {
                    listener.onResult(false, null);
                }
            }
        };
        GameActivityApi.getInstance().acceptTicket(callback, gameId);
    }

    /**
     * Submits the recognition request for gameId with the phone, uuid and DiscernConfig, and
     * reports the DiscernInfo the server returns.
     */
    public static void submitBlackDiscern(int gameId, String phone, String uuid,
                                          DiscernConfig config, final ResultListener listener) {
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                DiscernInfo ticket = (DiscernInfo) result;
                if (listener != null) {
                    listener.onResult((ticket != null), ticket);
                }
                if (ticket == null) {
                    Logger.log("开黑提交", "失败");
                }
            }

            @Override
            public void onError(Throwable error) {
                Logger.log("开黑提交", "错误 -> " + error);
                if (listener != null) {
                    listener.onResult(false, null);
                }
            }
        };
        // All four values go straight to submitDiscern2. Nothing here checks them, so null phone
        // or uuid values are left for the service to handle.
        GameActivityApi.getInstance().submitDiscern2(callback, gameId, phone, uuid, config);
    }

    /**
     * Uploads the image named by file, with its fileType, for recognition under the given config.
     * It goes through submitDiscernAlt and also yields a DiscernInfo, so callers handle it the
     * same way as submitBlackDiscern.
     */
    public static void uploadAuthImage(int gameId, String file, String fileType,
                                       DiscernConfig config, final ResultListener listener) {
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                DiscernInfo data = (DiscernInfo) result;
                if (listener != null) {
                    listener.onResult((data != null), data);
                }
                if (data == null) {
                    Logger.log("上传认证的游戏信息图片", "失败");
                }
            }

            @Override
            public void onError(Throwable error) {
                Logger.log("上传认证的游戏信息图片", "错误 -> " + error);
                if (listener != null) {
                    listener.onResult(false, null);
                }
            }
        };
        GameActivityApi.getInstance().submitDiscernAlt(callback, gameId, file, fileType, config);
    }

    /**
     * Deletes the ticket activity with this id. The response body is discarded.
     */
    public static void abandonBlackSubmit(String id, final ResultListener listener) {
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                if (listener != null) {
                    // Success always carries null data, so the listener has to rely on the flag
                    // alone, just as on the error path.
                    listener.onResult(true, null);
                }
            }

            @Override
            public void onError(Throwable error) {
                Logger.log("开黑放弃提交", "错误 -> " + error);
                if (listener != null) {
                    listener.onResult(false, null);
                }
            }
        };
        GameActivityApi.getInstance().deleteTicketActivity2(callback, id);
    }

    /**
     * Asks for the user's currently active ticket. A successful response with no ticket is still
     * reported as success.
     */
    public static void getUnfinishedTask(final ResultListener listener) {
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                UserActivityTicket data = (UserActivityTicket) result;
                if (listener != null) {
                    // The flag is true even when data is null. For example, if there is no open
                    // ticket the listener gets (true, null), so callers must null-check the
                    // payload rather than trust the flag.
                    listener.onResult(true, data);
                }
            }

            @Override
            public void onError(Throwable error) {
                Logger.log("开黑未完成任务获取", "错误 -> " + error);
                if (listener != null) {
                    listener.onResult(false, null);
                }
            }
        };
        GameActivityApi.getInstance().loadActiveTicket(callback);
    }

    /**
     * Fetches the ticket with this id, whose state holds the recognition result. As in
     * getUnfinishedTask, a null ticket still comes back with a true flag.
     */
    public static void getRecognitionResult(String id, final ResultListener listener) {
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                UserActivityTicket data = (UserActivityTicket) result;
                if (listener != null) {
                    listener.onResult(true, data);
                }
            }

            @Override
            public void onError(Throwable error) {
                Logger.log("开黑获取识别结果", "错误 -> " + error);
                if (listener != null) {
                    listener.onResult(false, null);
                }
            }
        };
        GameActivityApi.getInstance().loadTicketById(callback, id);
    }

    /**
     * Loads one CursorPage of records for gameId, starting at cursor. A null page is reported as
     * (false, null).
     */
    public static void getRecordList(int gameId, String cursor, final ResultListener listener) {
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                CursorPage data = (CursorPage) result;
                if (listener != null) {
                    listener.onResult((data != null), data);
                } else {
                    Logger.log("获取记录列表", "失败");
                }
            }

            @Override
            public void onError(Throwable error) {
                Logger.log("获取记录列表", "错误 -> " + error);
                if (listener != null) {
                    listener.onResult(false, null);
                }
            }
        };
        // cursor is forwarded unchanged, so whatever value the service treats as "first page" must
        // be chosen by the caller.
        GameActivityApi.getInstance().loadTicketPage(callback, gameId, cursor);
    }

    /**
     * Loads one feed item by id through FeedApi and reports (data != null, data). Both paths log
     * under the same tag as getDynamicList.
     */
    public static void getDynamicDetail(String id, final ResultListener listener) {
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                DataFeed data = (DataFeed) result;
                if (listener != null) {
                    listener.onResult((data != null), data);
                } else {
                    Logger.log("获取动态详情", "失败");
                }
            }

            @Override
            public void onError(Throwable error) {
                Logger.log("获取动态详情", "错误 -> " + error);
                if (listener != null) {
                    listener.onResult(false, null);
                }
            }
        };
        FeedApi.getInstance().loadFeed(callback, id);
    }

    /**
     * Loads a list for gameId through GameActivityApi.loadPlatforms and reports it untyped. An
     * empty list is a success, and a null list is reported as failure.
     */
    public static void getDynamicList(int gameId, final ResultListener listener) {
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                List<?> data = (List<?>) result;
                if (listener != null) {
                    listener.onResult((data != null), data);
                } else {
                    Logger.log("获取动态详情", "失败");
                }
            }

            @Override
            public void onError(Throwable error) {
                Logger.log("获取动态详情", "错误 -> " + error);
                if (listener != null) {
                    listener.onResult(false, null);
                }
            }
        };
        GameActivityApi.getInstance().loadPlatforms(callback, gameId);
    }
}
