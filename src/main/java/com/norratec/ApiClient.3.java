package com.norratec;

import android.text.TextUtils;

import com.zennora.live.service.base.ServiceManager;
import com.zennora.live.service.client.ActionService;
import com.zennora.live.service.client.DiscernService;
import com.zennora.live.service.client.InteractiveService;
import com.zennora.live.service.client.MediumService;
import com.zennora.live.service.client.RankService;
import com.zennora.live.service.client.RoleService;
import com.zennora.live.service.client.RoomService;
import com.zennora.live.service.client.UserService;
import com.zennora.live.service.client.UserWorkerService;
import com.obnonex.entity.CursorPage;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.PageData;
import com.obnonex.entity.action.Read;
import com.obnonex.entity.interactive.SaleItem;
import com.obnonex.entity.interactive.UserInviteCode;
import com.obnonex.entity.interactive.UserSaleItem;
import com.obnonex.entity.internal.DiscernUserInfo;
import com.obnonex.entity.internal.UserRank;
import com.obnonex.entity.job.UserWorker;
import com.obnonex.entity.job.UserWorkerTask;
import com.obnonex.entity.medium.UserBill;
import com.obnonex.entity.room.TutorRoom;
import com.obnonex.entity.user.InviteCode;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserAgent;
import com.obnonex.entity.user.UserGame;
import com.obnonex.entity.user.UserRole;
import com.obnonex.entity.user.UserSocial;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 网络服务接口调用
 **/
public class ApiClient {

    private static ApiClient instance;

    
    /**
     * Every method here follows the same pattern: it gets the service from ServiceManager,
     * enqueues the call asynchronously and returns at once, then passes either the response body
     * or the Throwable to callback. A null callback is allowed, and the result is then dropped.
     * This method sends params to updateUserAgent unchanged, so the caller chooses which keys go
     * out.
     */
    public void updateUserAgent2(final ResponseCallback callback, long uid, Map<String, String> params) {
        ServiceManager.getService(RoleService.class).updateUserAgent(uid, params).enqueue(new Callback<UserAgent>() {
            @Override
            public void onResponse(Call<UserAgent> call, Response<UserAgent> response) {
                // Retrofit calls onResponse for any HTTP status, not only 2xx. For an error
                // status, body() is null and the status is not checked here, so onSuccess can get
                // null. The same holds in every onResponse in this class.
                UserAgent result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            // Retrofit calls onFailure only when no usable response came back, for example a
            // network error, a cancelled call or a body that could not be converted. An HTTP error
            // status never reaches this path.
            @Override
            public void onFailure(Call<UserAgent> call, Throwable throwable) {
                if (callback != null) {
                    callback.onError(throwable);
                }
            }
        });
    }

    /**
     * No uid is passed here, unlike updateUserAgent2 and updateUserAgentState, which name the user
     * explicitly.
     */
    public void loadUserAgent(final ResponseCallback callback) {
        ServiceManager.getService(RoleService.class).getUserAgent().enqueue(new Callback<UserAgent>() {
            @Override
            public void onResponse(Call<UserAgent> call, Response<UserAgent> response) {
                UserAgent result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<UserAgent> call, Throwable throwable) {
                if (callback != null) {
                    callback.onError(throwable);
                }
            }
        });
    }

    
    /**
     * The UserGame is sent as given. The callback receives the UserGame returned by the call, not
     * the argument.
     */
    public void saveUserGame(final ResponseCallback callback, UserGame userGame) {
        ServiceManager.getService(UserService.class).saveGame(userGame).enqueue(new Callback<UserGame>() {
            @Override
            public void onResponse(Call<UserGame> call, Response<UserGame> response) {
                UserGame result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<UserGame> call, Throwable throwable) {
                if (callback != null) {
                    callback.onError(throwable);
                }
            }
        });
    }

    
    /**
     * Here the id is an int, while the user-agent and role methods take a long uid.
     */
    public void updateUserGame2(final ResponseCallback callback, int id, Map<String, String> params) {
        ServiceManager.getService(UserService.class).updateUserGame(id, params).enqueue(new Callback<UserGame>() {
            @Override
            public void onResponse(Call<UserGame> call, Response<UserGame> response) {
                UserGame result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<UserGame> call, Throwable throwable) {
                if (callback != null) {
                    callback.onError(throwable);
                }
            }
        });
    }

    
    /**
     * Both values are forwarded unchanged. The phone string is not checked for null or format
     * before the call.
     */
    public void loadDiscernResult(final ResponseCallback callback, String phone, int otpGameId) {
        ServiceManager.getService(DiscernService.class).getDiscernResult(phone, otpGameId).enqueue(new Callback<DiscernUserInfo>() {
            @Override
            public void onResponse(Call<DiscernUserInfo> call, Response<DiscernUserInfo> response) {
                DiscernUserInfo result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<DiscernUserInfo> call, Throwable throwable) {
                if (callback != null) {
                    callback.onError(throwable);
                }
            }
        });
    }

    
    /**
     * This goes through UserService, not DiscernService. The callback gets a UserGame, not the
     * DiscernUserInfo that was sent.
     */
    public void acceptDiscern2(final ResponseCallback callback, DiscernUserInfo discernUserInfo) {
        ServiceManager.getService(UserService.class).acceptDiscern(discernUserInfo).enqueue(new Callback<UserGame>() {
            @Override
            public void onResponse(Call<UserGame> call, Response<UserGame> response) {
                UserGame result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<UserGame> call, Throwable throwable) {
                if (callback != null) {
                    callback.onError(throwable);
                }
            }
        });
    }

    
    /**
     * A Read is built from the arguments. targetType and action are always set, and id only when
     * one is given.
     */
    public void markRead(final ResponseCallback callback, String id, String targetId, int targetType, int action) {
        Read read = new Read();
        read.setTargetId(targetId);
        read.setTargetType(targetType);
        read.setAction(action);
        // TextUtils.isEmpty is true for both null and "". Either value leaves the id on the Read
        // unset, instead of sending an empty id.
        if (!TextUtils.isEmpty(id)) {
            read.setId(id);
        }
        ServiceManager.getService(ActionService.class).onRead(read).enqueue(new Callback<Read>() {
            @Override
            public void onResponse(Call<Read> call, Response<Read> response) {
                Read result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<Read> call, Throwable throwable) {
                if (callback != null) {
                    callback.onError(throwable);
                }
            }
        });
    }

    /**
     * Cursor paging: after is the cursor for the page to fetch. targetType and targetId select
     * what the praises belong to.
     */
    public void loadPraises(final ResponseCallback callback, String after, int targetType, String targetId) {
        ServiceManager.getService(ActionService.class).cursorPraise(after, targetType, targetId).enqueue(new Callback<CursorPage<User>>() {
            @Override
            public void onResponse(Call<CursorPage<User>> call, Response<CursorPage<User>> response) {
                CursorPage<User> result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<CursorPage<User>> call, Throwable throwable) {
                if (callback != null) {
                    callback.onError(throwable);
                }
            }
        });
    }

    
    public void loadTutorRoom(final ResponseCallback callback, String id) {
        ServiceManager.getService(RoomService.class).getToutorRoom(id).enqueue(new Callback<TutorRoom>() {
            @Override
            public void onResponse(Call<TutorRoom> call, Response<TutorRoom> response) {
                TutorRoom result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<TutorRoom> call, Throwable throwable) {
                if (callback != null) {
                    callback.onError(throwable);
                }
            }
        });
    }

    
    /**
     * This fetches a single UserRank for the given type and sort. loadUserRankPage returns the
     * paged list.
     */
    public void loadUserRank(final ResponseCallback callback, int type, String sort) {
        ServiceManager.getService(RankService.class).getUserRank(type, sort).enqueue(new Callback<UserRank>() {
            @Override
            public void onResponse(Call<UserRank> call, Response<UserRank> response) {
                UserRank result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<UserRank> call, Throwable throwable) {
                if (callback != null) {
                    callback.onError(throwable);
                }
            }
        });
    }

    /**
     * The argument order differs from loadUserRank, because limit and after come last. Each item
     * pairs a UserRank with its User in a DataFeed.
     */
    public void loadUserRankPage(final ResponseCallback callback, int type, String sort, int limit, String after) {
        ServiceManager.getService(RankService.class).cursorUserRank(type, sort, limit, after).enqueue(new Callback<CursorPage<DataFeed<UserRank, User>>>() {
            @Override
            public void onResponse(Call<CursorPage<DataFeed<UserRank, User>>> call, Response<CursorPage<DataFeed<UserRank, User>>> response) {
                CursorPage<DataFeed<UserRank, User>> result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<CursorPage<DataFeed<UserRank, User>>> call, Throwable throwable) {
                if (callback != null) {
                    callback.onError(throwable);
                }
            }
        });
    }

    
    public void loadGm(final ResponseCallback callback) {
        ServiceManager.getService(UserService.class).getGm().enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                User result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable throwable) {
                if (callback != null) {
                    callback.onError(throwable);
                }
            }
        });
    }

    
    /**
     * Unlike saveRole, this also sets level on the UserRole before sending it to appointRole.
     */
    public void appointRole2(final ResponseCallback callback, long uid, int level, int role) {
        UserRole userRole = new UserRole();
        userRole.setUid(uid);
        userRole.setRole(role);
        userRole.setLevel(level);

        ServiceManager.getService(RoleService.class).appointRole(userRole).enqueue(new Callback<UserRole>() {
            @Override
            public void onResponse(Call<UserRole> call, Response<UserRole> response) {
                UserRole result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<UserRole> call, Throwable throwable) {
                if (callback != null) {
                    callback.onError(throwable);
                }
            }
        });
    }

    
    /**
     * Only uid and role are set. level is not set, so it keeps whatever value a new UserRole has.
     */
    public void saveRole(final ResponseCallback callback, long uid, int role) {
        UserRole userRole = new UserRole();
        userRole.setUid(uid);
        userRole.setRole(role);

        ServiceManager.getService(RoleService.class).save(userRole).enqueue(new Callback<UserRole>() {
            @Override
            public void onResponse(Call<UserRole> call, Response<UserRole> response) {
                UserRole result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<UserRole> call, Throwable throwable) {
                if (callback != null) {
                    callback.onError(throwable);
                }
            }
        });
    }

    
    /**
     * With a Void response type, Retrofit always gives a null body. onSuccess therefore always
     * receives null, and only the choice between onSuccess and onError carries information.
     */
    public void deleteRole(final ResponseCallback callback, long uid, int role) {
        ServiceManager.getService(RoleService.class).delete(uid, role).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Void result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable throwable) {
                if (callback != null) {
                    callback.onError(throwable);
                }
            }
        });
    }

    /**
     * Cursor page of user agents filtered by level. Each item pairs a UserAgent with its User.
     */
    public void loadUserAgentPage(final ResponseCallback callback, int level, int limit, String after) {
        ServiceManager.getService(RoleService.class).cursorUserAgent(level, limit, after).enqueue(new Callback<CursorPage<DataFeed<UserAgent, User>>>() {
            @Override
            public void onResponse(Call<CursorPage<DataFeed<UserAgent, User>>> call, Response<CursorPage<DataFeed<UserAgent, User>>> response) {
                CursorPage<DataFeed<UserAgent, User>> result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<CursorPage<DataFeed<UserAgent, User>>> call, Throwable throwable) {
                if (callback != null) {
                    callback.onError(throwable);
                }
            }
        });
    }

    /**
     * Cursor page of invite codes of the given type. Each item pairs a UserInviteCode with its
     * User.
     */
    public void loadInviteCodePage(final ResponseCallback callback, int type, int limit, String after) {
        ServiceManager.getService(InteractiveService.class).cursorCodeByUser(type, limit, after).enqueue(new Callback<CursorPage<DataFeed<UserInviteCode, User>>>() {
            @Override
            public void onResponse(Call<CursorPage<DataFeed<UserInviteCode, User>>> call, Response<CursorPage<DataFeed<UserInviteCode, User>>> response) {
                CursorPage<DataFeed<UserInviteCode, User>> result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<CursorPage<DataFeed<UserInviteCode, User>>> call, Throwable throwable) {
                if (callback != null) {
                    callback.onError(throwable);
                }
            }
        });
    }

    
    /**
     * Each call sends a separate create request. Nothing here prevents duplicate codes if it is
     * called twice.
     */
    public void createInviteCode2(final ResponseCallback callback, int type) {
        ServiceManager.getService(InteractiveService.class).createInviteCode(type).enqueue(new Callback<InviteCode>() {
            @Override
            public void onResponse(Call<InviteCode> call, Response<InviteCode> response) {
                InviteCode result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<InviteCode> call, Throwable throwable) {
                if (callback != null) {
                    callback.onError(throwable);
                }
            }
        });
    }

    
    /**
     * No arguments are sent, so the call itself decides which invite code is disabled.
     */
    public void disableInviteCode2(final ResponseCallback callback) {
        ServiceManager.getService(InteractiveService.class).disableInviteCode().enqueue(new Callback<InviteCode>() {
            @Override
            public void onResponse(Call<InviteCode> call, Response<InviteCode> response) {
                InviteCode result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<InviteCode> call, Throwable throwable) {
                if (callback != null) {
                    callback.onError(throwable);
                }
            }
        });
    }

    
    /**
     * The argument is a messageId and is passed to consumeCode unchanged.
     */
    public void consumeInviteCode(final ResponseCallback callback, String messageId) {
        ServiceManager.getService(InteractiveService.class).consumeCode(messageId).enqueue(new Callback<UserInviteCode>() {
            @Override
            public void onResponse(Call<UserInviteCode> call, Response<UserInviteCode> response) {
                UserInviteCode result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<UserInviteCode> call, Throwable throwable) {
                if (callback != null) {
                    callback.onError(throwable);
                }
            }
        });
    }

    
    /**
     * One call returns a list of InviteCode objects. An error status gives a null list, not an
     * empty one.
     */
    public void createMerchantCodes(final ResponseCallback callback, long merchantId) {
        ServiceManager.getService(InteractiveService.class).createMerchantCode(merchantId).enqueue(new Callback<List<InviteCode>>() {
            @Override
            public void onResponse(Call<List<InviteCode>> call, Response<List<InviteCode>> response) {
                List<InviteCode> result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<List<InviteCode>> call, Throwable throwable) {
                if (callback != null) {
                    callback.onError(throwable);
                }
            }
        });
    }

    
    /**
     * uid and state are both forwarded as filters. A null body means an error status, not an empty
     * result.
     */
    public void listInviteCodes(final ResponseCallback callback, long uid, int state) {
        ServiceManager.getService(InteractiveService.class).listInviteCode(uid, state).enqueue(new Callback<List<InviteCode>>() {
            @Override
            public void onResponse(Call<List<InviteCode>> call, Response<List<InviteCode>> response) {
                List<InviteCode> result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<List<InviteCode>> call, Throwable throwable) {
                if (callback != null) {
                    callback.onError(throwable);
                }
            }
        });
    }

    /**
     * This uses the same updateUserAgent endpoint as updateUserAgent2, but builds the map itself.
     * A null argument leaves its key out, so only the fields the caller gives are sent. If both
     * are null, the request still goes out with an empty map.
     */
    public void updateUserAgentState(final ResponseCallback callback, long uid, Integer state, Integer taobaoState) {
        Map<String, String> params = new HashMap<>();
        if (state != null) {
            // Converts the Integer to its decimal text, so state 2 becomes "2".
            params.put("state", state + "");
        }
        if (taobaoState != null) {
            // The second argument is stored under the key "level", not under a key matching its
            // parameter name.
            params.put("level", taobaoState + "");
        }

        ServiceManager.getService(RoleService.class).updateUserAgent(uid, params).enqueue(new Callback<UserAgent>() {
            @Override
            public void onResponse(Call<UserAgent> call, Response<UserAgent> response) {
                UserAgent result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<UserAgent> call, Throwable throwable) {
                if (callback != null) {
                    callback.onError(throwable);
                }
            }
        });
    }

    
    /**
     * Without a page argument, this uses the one-argument listSaleItem overload.
     */
    public void listSaleItems(final ResponseCallback callback, String merchantId) {
        ServiceManager.getService(InteractiveService.class).listSaleItem(merchantId).enqueue(new Callback<List<SaleItem>>() {
            @Override
            public void onResponse(Call<List<SaleItem>> call, Response<List<SaleItem>> response) {
                List<SaleItem> result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<List<SaleItem>> call, Throwable throwable) {
                if (callback != null) {
                    callback.onError(throwable);
                }
            }
        });
    }

    /**
     * This uses the two-argument listSaleItem overload. Unlike the cursor methods, the page number
     * is passed instead of a cursor.
     */
    public void listSaleItemsPaged(final ResponseCallback callback, String merchantId, int page) {
        ServiceManager.getService(InteractiveService.class).listSaleItem(merchantId, page).enqueue(new Callback<List<SaleItem>>() {
            @Override
            public void onResponse(Call<List<SaleItem>> call, Response<List<SaleItem>> response) {
                List<SaleItem> result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<List<SaleItem>> call, Throwable throwable) {
                if (callback != null) {
                    callback.onError(throwable);
                }
            }
        });
    }

    
    /**
     * Only the state field is sent, as text, so 1 becomes "1". No other SaleItem fields are
     * changed by this map.
     */
    public void updateSaleItemState(final ResponseCallback callback, String id, int state) {
        Map<String, String> params = new HashMap<>();
        params.put("state", state + "");
        ServiceManager.getService(InteractiveService.class).updateSaleItem(id, params).enqueue(new Callback<SaleItem>() {
            @Override
            public void onResponse(Call<SaleItem> call, Response<SaleItem> response) {
                SaleItem result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<SaleItem> call, Throwable throwable) {
                if (callback != null) {
                    callback.onError(throwable);
                }
            }
        });
    }

    
    /**
     * Only saleItemId is set on the new UserSaleItem before it is saved.
     */
    public void saveUserSaleItem(final ResponseCallback callback, String saleItemId) {
        UserSaleItem userSaleItem = new UserSaleItem();
        userSaleItem.setSaleItemId(saleItemId);
        ServiceManager.getService(InteractiveService.class).save(userSaleItem).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // The response is never read, so callers get null for both a 2xx and an error
                // status. Only onError separates a failed call.
                if (callback != null) {
                    callback.onSuccess((Object) null);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable throwable) {
                if (callback != null) {
                    callback.onError(throwable);
                }
            }
        });
    }

    /**
     * Cursor page of the user's sale items. No user id is passed.
     */
    public void loadUserSaleItemPage(final ResponseCallback callback, int limit, String after) {
        ServiceManager.getService(InteractiveService.class).cursorUserSaleItem(limit, after).enqueue(new Callback<CursorPage<UserSaleItem>>() {
            @Override
            public void onResponse(Call<CursorPage<UserSaleItem>> call, Response<CursorPage<UserSaleItem>> response) {
                CursorPage<UserSaleItem> result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<CursorPage<UserSaleItem>> call, Throwable throwable) {
                if (callback != null) {
                    callback.onError(throwable);
                }
            }
        });
    }

    
    /**
     * bucketId, targetType and giftId are forwarded unchanged. The callback receives the UserBill
     * returned by the call.
     */
    public void sendGift(final ResponseCallback callback, long bucketId, int targetType, int giftId) {
        ServiceManager.getService(MediumService.class).gift(bucketId, targetType, giftId).enqueue(new Callback<UserBill>() {
            @Override
            public void onResponse(Call<UserBill> call, Response<UserBill> response) {
                UserBill result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<UserBill> call, Throwable throwable) {
                if (callback != null) {
                    callback.onError(throwable);
                }
            }
        });
    }

    
    /**
     * Varargs: calling with no roles sends an empty array, not null. The first argument to
     * findByRoles is fixed here and cannot be set by the caller.
     */
    public void findUsersByRoles(final ResponseCallback callback, int... roles) {
        ServiceManager.getService(RoleService.class).findByRoles(3, roles).enqueue(new Callback<List<User>>() {
            @Override
            public void onResponse(Call<List<User>> call, Response<List<User>> response) {
                List<User> result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<List<User>> call, Throwable throwable) {
                if (callback != null) {
                    callback.onError(throwable);
                }
            }
        });
    }

    
    /**
     * The first argument to createBatchSocial is fixed at 0. targetIds is forwarded as given,
     * including an empty array.
     */
    public void createBatchSocials(final ResponseCallback callback, long[] targetIds) {
        ServiceManager.getService(UserService.class).createBatchSocial(0, targetIds).enqueue(new Callback<List<UserSocial>>() {
            @Override
            public void onResponse(Call<List<UserSocial>> call, Response<List<UserSocial>> response) {
                List<UserSocial> result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<List<UserSocial>> call, Throwable throwable) {
                if (callback != null) {
                    callback.onError(throwable);
                }
            }
        });
    }

    
    /**
     * Only the code URL field is sent in the update map.
     */
    public void updateTutorRoom2(final ResponseCallback callback, String id, String qrUrl) {
        Map<String, String> params = new HashMap<>();
        // The value is stored under "codeUrl" even when qrUrl is null or empty. There is no
        // isEmpty check here, unlike updateUserTask2.
        params.put("codeUrl", qrUrl);

        ServiceManager.getService(RoomService.class).updateTutorRoom(id, params).enqueue(new Callback<TutorRoom>() {
            @Override
            public void onResponse(Call<TutorRoom> call, Response<TutorRoom> response) {
                TutorRoom result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<TutorRoom> call, Throwable throwable) {
                if (callback != null) {
                    callback.onError(throwable);
                }
            }
        });
    }

    /**
     * No arguments are sent. The callback receives a UserWorker, or null on an error status.
     */
    public void loadUserWork(final ResponseCallback callback) {
        ServiceManager.getService(UserWorkerService.class).getUserWork().enqueue(new Callback<UserWorker>() {
            @Override
            public void onResponse(Call<UserWorker> call, Response<UserWorker> response) {
                UserWorker result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<UserWorker> call, Throwable throwable) {
                if (callback != null) {
                    callback.onError(throwable);
                }
            }
        });
    }

    /**
     * Each call requests one task. Calling it twice sends two pull requests, and nothing here
     * stops that.
     */
    public void pullOneTask(final ResponseCallback callback) {
        ServiceManager.getService(UserWorkerService.class).pullOne().enqueue(new Callback<UserWorkerTask>() {
            @Override
            public void onResponse(Call<UserWorkerTask> call, Response<UserWorkerTask> response) {
                UserWorkerTask result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<UserWorkerTask> call, Throwable throwable) {
                if (callback != null) {
                    callback.onError(throwable);
                }
            }
        });
    }

    /**
     * state is always sent, while image is sent only when given.
     */
    public void updateUserTask2(final ResponseCallback callback, String id, int state, String image) {
        Map<String, String> params = new HashMap<>();
        params.put("state", "" + state);
        // A null or "" image is left out of the map, so the update does not send an empty image
        // value.
        if (!TextUtils.isEmpty(image)) {
            params.put("image", image);
        }
        ServiceManager.getService(UserWorkerService.class).updateUserTask(id, params).enqueue(new Callback<UserWorkerTask>() {
            @Override
            public void onResponse(Call<UserWorkerTask> call, Response<UserWorkerTask> response) {
                UserWorkerTask result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<UserWorkerTask> call, Throwable throwable) {
                if (callback != null) {
                    callback.onError(throwable);
                }
            }
        });
    }

    /**
     * Cursor paging: the order is state, limit, after. loadTaskPageData takes page before limit,
     * so the two orders must not be mixed up.
     */
    public void loadTaskPage(final ResponseCallback callback, int state, int limit, String after) {
        ServiceManager.getService(UserWorkerService.class).cursorTask(state, limit, after).enqueue(new Callback<CursorPage<UserWorkerTask>>() {
            @Override
            public void onResponse(Call<CursorPage<UserWorkerTask>> call, Response<CursorPage<UserWorkerTask>> response) {
                CursorPage<UserWorkerTask> result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<CursorPage<UserWorkerTask>> call, Throwable throwable) {
                if (callback != null) {
                    callback.onError(throwable);
                }
            }
        });
    }

    /**
     * Page-number paging returns a PageData. The argument order here is state, page, limit.
     */
    public void loadTaskPageData(final ResponseCallback callback, int state, int page, int limit) {
        ServiceManager.getService(UserWorkerService.class).page(state, page, limit).enqueue(new Callback<PageData<UserWorkerTask>>() {
            @Override
            public void onResponse(Call<PageData<UserWorkerTask>> call, Response<PageData<UserWorkerTask>> response) {
                PageData<UserWorkerTask> result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<PageData<UserWorkerTask>> call, Throwable throwable) {
                if (callback != null) {
                    callback.onError(throwable);
                }
            }
        });
    }
}
