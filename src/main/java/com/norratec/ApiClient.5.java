package com.norratec;

import com.zennora.live.service.base.ServiceManager;
import com.zennora.live.service.client.BlogService;
import com.zennora.live.service.client.InteractiveService;
import com.zennora.live.service.client.InternalService;
import com.zennora.live.service.client.MediumService;
import com.zennora.live.service.client.MerchantService;
import com.zennora.live.service.client.RoleService;
import com.zennora.live.service.client.UserService;
import com.obnonex.entity.CursorPage;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.interactive.CelebActivity;
import com.obnonex.entity.interactive.CelebActivityTask;
import com.obnonex.entity.interactive.CrowdTask;
import com.obnonex.entity.interactive.CrowdTaskItem;
import com.obnonex.entity.interactive.FansTask;
import com.obnonex.entity.interactive.PlatformUser;
import com.obnonex.entity.interactive.Playmate;
import com.obnonex.entity.internal.RoleUser;
import com.obnonex.entity.internal.RoleUserTab;
import com.obnonex.entity.internal.UserAction;
import com.obnonex.entity.medium.MediumRate;
import com.obnonex.entity.medium.UserBill;
import com.obnonex.entity.medium.UserCard;
import com.obnonex.entity.medium.UserWare;
import com.obnonex.entity.merchant.MerchantTaskItem;
import com.obnonex.entity.timeline.Blog;
import com.obnonex.entity.user.AgentLeader;
import com.obnonex.entity.user.Army;
import com.obnonex.entity.user.PostAddress;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserArmy;
import com.obnonex.entity.user.UserSocialRecord;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each method builds one request, hands it to enqueue and returns at once. The outcome arrives
 * later through the ResponseCallback, as exactly one of onSuccess or onError. Every call creates a
 * fresh Call object, so calling a method twice sends two separate requests. Nothing here caches,
 * merges or deduplicates them, and the two completions may arrive in either order.
 */
public class ApiClient {

    private static ApiClient instance;

    public void updateBlogState(final ResponseCallback responseCallback, String blogId, int state) {
        Map<String, String> data = new HashMap<>();
        // The update endpoints take their fields as a string map, so the int is sent in decimal
        // text. State 2 becomes "2" and state -1 becomes "-1". The map holds only this one key, so
        // no other field of the blog is sent in this request.
        data.put("state", state + "");

        ServiceManager.getService(BlogService.class)
                .update(blogId, data)
                .enqueue(new Callback<Blog>() {
                    @Override
                    public void onResponse(Call<Blog> call, Response<Blog> response) {
                        // Retrofit calls onResponse for every HTTP reply, including error status
                        // codes. For a non-2xx status body() is null, so onSuccess then receives
                        // null and onError is not called. A caller must null-check what it gets in
                        // onSuccess, in this method and in every other method of this class.
                        final Blog data = response.body();
                        // A null responseCallback is allowed. The request is still sent and still
                        // takes effect on the server, but its result is dropped. Every handler in
                        // this class repeats this guard, so passing null gives fire-and-forget
                        // behaviour.
                        if (responseCallback != null) {
                            responseCallback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFailure(Call<Blog> call, Throwable t) {
                        if (responseCallback != null) {
                            responseCallback.onError(t);
                        }
                    }
                }
                );
    }

    public void saveUserArmy2(final ResponseCallback responseCallback, int state,
                                    long armyUid, String armyPlatformUserId, String fansImage) {
        // Only these four fields are set on the object that is sent. Any other UserArmy field
        // keeps whatever a freshly constructed UserArmy holds. Null strings for armyPlatformUserId
        // or fansImage are passed through without any check.
        UserArmy data = new UserArmy();
        data.setArmyUid(armyUid);
        data.setPlatformUserId(armyPlatformUserId);
        data.setImagePath(fansImage);
        data.setState(state);
        ServiceManager.getService(RoleService.class)
                .saveUserArmy(data)
                .enqueue(new Callback<UserArmy>() {
                    @Override
                    public void onResponse(Call<UserArmy> call, Response<UserArmy> response) {
                        UserArmy data = response.body();
                        if (responseCallback != null) {
                            responseCallback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFailure(Call<UserArmy> call, Throwable t) {
                        if (responseCallback != null) {
                            responseCallback.onError(t);
                        }
                    }
                }
                );
    }

    /**
     * No arguments are needed; the whole list arrives in one reply, and that reply may be null on
     * an error status.
     */
    public void listMediumRates(final ResponseCallback responseCallback) {
        ServiceManager.getService(MediumService.class)
                .listMediumRate()
                .enqueue(new Callback<List<MediumRate>>() {
                    @Override
                    public void onResponse(Call<List<MediumRate>> call, Response<List<MediumRate>> response) {
                        List<MediumRate> data = response.body();
                        if (responseCallback != null) {
                            responseCallback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<MediumRate>> call, Throwable t) {
                        if (responseCallback != null) {
                            responseCallback.onError(t);
                        }
                    }
                }
                );
    }

    /**
     * All three ints are passed straight through without a check, so a zero or negative quantity
     * reaches the service as is. The reply is a single UserWare.
     */
    public void changeMedium2(final ResponseCallback responseCallback,
                                    int mediumRateId, int sourceMediumType,
                                    int sourceMediumQuantity) {
        ServiceManager.getService(MediumService.class)
                .changeMedium(mediumRateId, sourceMediumType, sourceMediumQuantity)
                .enqueue(new Callback<UserWare>() {
                    @Override
                    public void onResponse(Call<UserWare> call, Response<UserWare> response) {
                        UserWare data = response.body();
                        if (responseCallback != null) {
                            responseCallback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFailure(Call<UserWare> call, Throwable t) {
                        if (responseCallback != null) {
                            responseCallback.onError(t);
                        }
                    }
                }
                );
    }

    /**
     * There is no caller input apart from the callback, so every call sends an identical body.
     */
    public void saveUserAction2(final ResponseCallback responseCallback) {
        UserAction data = new UserAction();
        // The action is always 3 on every call, and no argument can change it. Every other field
        // of the UserAction is left as a new instance has it.
        data.setAction(3);
        ServiceManager.getService(InternalService.class)
                .saveUserAction(data)
                .enqueue(new Callback<UserAction>() {
                    @Override
                    public void onResponse(Call<UserAction> call, Response<UserAction> response) {
                        UserAction data = response.body();
                        if (responseCallback != null) {
                            responseCallback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFailure(Call<UserAction> call, Throwable t) {
                        if (responseCallback != null) {
                            responseCallback.onError(t);
                        }
                    }
                }
                );
    }

    /**
     * Only the callback is taken, and the reply is a single UserArmy that may be null.
     */
    public void getUserArmy2(final ResponseCallback responseCallback) {
        ServiceManager.getService(RoleService.class)
                .getUserArmy()
                .enqueue(new Callback<UserArmy>() {
                    @Override
                    public void onResponse(Call<UserArmy> call, Response<UserArmy> response) {
                        UserArmy data = response.body();
                        if (responseCallback != null) {
                            responseCallback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFailure(Call<UserArmy> call, Throwable t) {
                        if (responseCallback != null) {
                            responseCallback.onError(t);
                        }
                    }
                }
                );
    }

    /**
     * cursor and size are forwarded without any range check, so a zero, negative or very large
     * size is left for the service to handle. The same holds for every cursor method below.
     */
    public void cursorUserArmy2(final ResponseCallback responseCallback, long armyUserUid,
                                      int cursor, int size, String platformUserId) {
        ServiceManager.getService(RoleService.class)
                .cursorUserArmy(armyUserUid, cursor, size, platformUserId)
                .enqueue(new Callback<CursorPage<DataFeed<UserArmy, User>>>() {
                    @Override
                    public void onResponse(Call<CursorPage<DataFeed<UserArmy, User>>> call,
                                           Response<CursorPage<DataFeed<UserArmy, User>>> response) {
                        CursorPage<DataFeed<UserArmy, User>> data = response.body();
                        if (responseCallback != null) {
                            responseCallback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFailure(Call<CursorPage<DataFeed<UserArmy, User>>> call, Throwable t) {
                        if (responseCallback != null) {
                            responseCallback.onError(t);
                        }
                    }
                }
                );
    }

    /**
     * Unlike cursorUserArmy2, this method has no size argument, so the page length is whatever the
     * service chooses.
     */
    public void cursorArmy2(final ResponseCallback responseCallback, int cursor, String platformUserId) {
        ServiceManager.getService(RoleService.class)
                .cursorArmy(cursor, platformUserId)
                .enqueue(new Callback<CursorPage<DataFeed<Army, User>>>() {
                    @Override
                    public void onResponse(Call<CursorPage<DataFeed<Army, User>>> call,
                                           Response<CursorPage<DataFeed<Army, User>>> response) {
                        CursorPage<DataFeed<Army, User>> data = response.body();
                        if (responseCallback != null) {
                            responseCallback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFailure(Call<CursorPage<DataFeed<Army, User>>> call, Throwable t) {
                        if (responseCallback != null) {
                            responseCallback.onError(t);
                        }
                    }
                }
                );
    }

    public void updateUserArmyState(final ResponseCallback responseCallback, long userArmyId,
                                          int state) {
        Map<String, String> data = new HashMap<>();
        // The state is sent as decimal text, for example 3 becomes "3". userArmyId is a long, so
        // ids beyond the int range pass through unchanged.
        data.put("state", state + "");

        ServiceManager.getService(RoleService.class)
                .update(userArmyId, data)
                .enqueue(new Callback<UserArmy>() {
                    @Override
                    public void onResponse(Call<UserArmy> call, Response<UserArmy> response) {
                        final UserArmy data = response.body();
                        if (responseCallback != null) {
                            responseCallback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFailure(Call<UserArmy> call, Throwable t) {
                        if (responseCallback != null) {
                            responseCallback.onError(t);
                        }
                    }
                }
                );
    }

    /**
     * The reply pairs a CrowdTask with a CrowdTaskItem in one DataFeed, and it may be null as
     * described for onResponse.
     */
    public void getCrowdTask2(final ResponseCallback responseCallback, String id) {
        ServiceManager.getService(InteractiveService.class)
                .getCrowdTask(id)
                .enqueue(new Callback<DataFeed<CrowdTask, CrowdTaskItem>>() {
                    @Override
                    public void onResponse(Call<DataFeed<CrowdTask, CrowdTaskItem>> call,
                                           Response<DataFeed<CrowdTask, CrowdTaskItem>> response) {
                        DataFeed<CrowdTask, CrowdTaskItem> data = response.body();
                        if (responseCallback != null) {
                            responseCallback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFailure(Call<DataFeed<CrowdTask, CrowdTaskItem>> call, Throwable t) {
                        if (responseCallback != null) {
                            responseCallback.onError(t);
                        }
                    }
                }
                );
    }

    /**
     * The id is forwarded as given. A null or empty id is not checked here.
     */
    public void getMerchantTaskItem2(final ResponseCallback responseCallback,
                                           String merchantTaskItemId) {
        ServiceManager.getService(MerchantService.class)
                .getMerchantTaskItem(merchantTaskItemId)
                .enqueue(new Callback<MerchantTaskItem>() {
                    @Override
                    public void onResponse(Call<MerchantTaskItem> call,
                                           Response<MerchantTaskItem> response) {
                        MerchantTaskItem merchantTaskItem = response.body();
                        if (responseCallback != null) {
                            responseCallback.onSuccess(merchantTaskItem);
                        }
                    }

                    @Override
                    public void onFailure(Call<MerchantTaskItem> call, Throwable t) {
                        if (responseCallback != null) {
                            responseCallback.onError(t);
                        }
                    }
                }
                );
    }

    /**
     * addRate is forwarded as is. The reply is one UserBill.
     */
    public void celebAddUserBill2(final ResponseCallback responseCallback, int addRate) {
        ServiceManager.getService(MediumService.class)
                .celebAddUserBill(addRate)
                .enqueue(new Callback<UserBill>() {
                    @Override
                    public void onResponse(Call<UserBill> call, Response<UserBill> response) {
                        UserBill data = response.body();
                        if (responseCallback != null) {
                            responseCallback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFailure(Call<UserBill> call, Throwable t) {
                        if (responseCallback != null) {
                            responseCallback.onError(t);
                        }
                    }
                }
                );
    }

    /**
     * Only a cursor and a platform user id are sent; the page length is left to the service.
     */
    public void cursorSocialRecord2(final ResponseCallback responseCallback, int cursor,
                                          String platformUserId) {
        ServiceManager.getService(UserService.class)
                .cursorSocialRecord(cursor, platformUserId)
                .enqueue(new Callback<CursorPage<UserSocialRecord>>() {
                    @Override
                    public void onResponse(Call<CursorPage<UserSocialRecord>> call,
                                           Response<CursorPage<UserSocialRecord>> response) {
                        CursorPage<UserSocialRecord> data = response.body();
                        if (responseCallback != null) {
                            responseCallback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFailure(Call<CursorPage<UserSocialRecord>> call, Throwable t) {
                        if (responseCallback != null) {
                            responseCallback.onError(t);
                        }
                    }
                }
                );
    }

    /**
     * The params map is handed to the service as given, and state travels as its own argument
     * rather than inside that map. If params also holds a "state" key, both values reach the
     * service.
     */
    public void updatePlaymate2(final ResponseCallback responseCallback, long targetUserUid,
                                      int state, Map<String, String> params) {
        ServiceManager.getService(RoleService.class)
                .updatePlaymate(targetUserUid, state, params)
                .enqueue(new Callback<Playmate>() {
                    @Override
                    public void onResponse(Call<Playmate> call, Response<Playmate> response) {
                        final Playmate data = response.body();
                        if (responseCallback != null) {
                            responseCallback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFailure(Call<Playmate> call, Throwable t) {
                        if (responseCallback != null) {
                            responseCallback.onError(t);
                        }
                    }
                }
                );
    }

    /**
     * size is forwarded untouched. A size of 0 or less is not rejected here.
     */
    public void cursorPlaymate2(final ResponseCallback responseCallback, int cursor, int size,
                                      String platformUserId) {
        ServiceManager.getService(RoleService.class)
                .cursorPlaymate(cursor, size, platformUserId)
                .enqueue(new Callback<CursorPage<DataFeed<Playmate, User>>>() {
                    @Override
                    public void onResponse(Call<CursorPage<DataFeed<Playmate, User>>> call,
                                           Response<CursorPage<DataFeed<Playmate, User>>> response) {
                        CursorPage<DataFeed<Playmate, User>> data = response.body();
                        if (responseCallback != null) {
                            responseCallback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFailure(Call<CursorPage<DataFeed<Playmate, User>>> call, Throwable t) {
                        if (responseCallback != null) {
                            responseCallback.onError(t);
                        }
                    }
                }
                );
    }

    /**
     * The whole tab list arrives in one reply, and it may be null on an error status.
     */
    public void listRoleUserTabs(final ResponseCallback responseCallback) {
        ServiceManager.getService(InternalService.class)
                .listRoleUserTab()
                .enqueue(new Callback<List<RoleUserTab>>() {
                    @Override
                    public void onResponse(Call<List<RoleUserTab>> call,
                                           Response<List<RoleUserTab>> response) {
                        List<RoleUserTab> data = response.body();
                        if (responseCallback != null) {
                            responseCallback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<RoleUserTab>> call, Throwable t) {
                        if (responseCallback != null) {
                            responseCallback.onError(t);
                        }
                    }
                }
                );
    }

    /**
     * roleUserTabId is a boxed Integer, so a caller may pass null here, unlike the int arguments
     * in the other cursor methods. It is forwarded without a check.
     */
    public void cursorRoleUser2(final ResponseCallback responseCallback, Integer roleUserTabId,
                                      int cursor, String platformUserId) {
        ServiceManager.getService(InternalService.class)
                .cursorRoleUser(roleUserTabId, cursor, platformUserId)
                .enqueue(new Callback<CursorPage<DataFeed<RoleUser, User>>>() {
                    @Override
                    public void onResponse(Call<CursorPage<DataFeed<RoleUser, User>>> call,
                                           Response<CursorPage<DataFeed<RoleUser, User>>> response) {
                        CursorPage<DataFeed<RoleUser, User>> data = response.body();
                        if (responseCallback != null) {
                            responseCallback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFailure(Call<CursorPage<DataFeed<RoleUser, User>>> call, Throwable t) {
                        if (responseCallback != null) {
                            responseCallback.onError(t);
                        }
                    }
                }
                );
    }

    /**
     * The whole card list arrives in one reply, and it may be null on an error status.
     */
    public void listCards(final ResponseCallback responseCallback) {
        ServiceManager.getService(MediumService.class)
                .listCard()
                .enqueue(new Callback<List<UserCard>>() {
                    @Override
                    public void onResponse(Call<List<UserCard>> call, Response<List<UserCard>> response) {
                        List<UserCard> data = response.body();
                        if (responseCallback != null) {
                            responseCallback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<UserCard>> call, Throwable t) {
                        if (responseCallback != null) {
                            responseCallback.onError(t);
                        }
                    }
                }
                );
    }

    /**
     * A postAddress is sent with the card id and count. A null address is passed through without a
     * check. The reply is a list of UserWare rather than a single one.
     */
    public void consumeCard2(final ResponseCallback responseCallback, int cardId,
                                   int consumeCount, PostAddress postAddress) {
        ServiceManager.getService(MediumService.class)
                .consumeCard(cardId, consumeCount, postAddress)
                .enqueue(new Callback<List<UserWare>>() {
                    @Override
                    public void onResponse(Call<List<UserWare>> call, Response<List<UserWare>> response) {
                        List<UserWare> data = response.body();
                        if (responseCallback != null) {
                            responseCallback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<UserWare>> call, Throwable t) {
                        if (responseCallback != null) {
                            responseCallback.onError(t);
                        }
                    }
                }
                );
    }

    /**
     * The result is a plain List rather than a CursorPage. The caller therefore has to manage
     * cursor and size itself to move on to later results.
     */
    public void listRecommend2(final ResponseCallback responseCallback, int cursor, int size) {
        ServiceManager.getService(InternalService.class)
                .listRecommend(cursor, size)
                .enqueue(new Callback<List<User>>() {
                    @Override
                    public void onResponse(Call<List<User>> call, Response<List<User>> response) {
                        List<User> data = response.body();
                        if (responseCallback != null) {
                            responseCallback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<User>> call, Throwable t) {
                        if (responseCallback != null) {
                            responseCallback.onError(t);
                        }
                    }
                }
                );
    }

    /**
     * This method takes no arguments, so the request carries only what the service layer adds
     * itself.
     */
    public void submitAgentLeader2(final ResponseCallback responseCallback) {
        ServiceManager.getService(RoleService.class)
                .submitAgentLeader()
                .enqueue(new Callback<AgentLeader>() {
                    @Override
                    public void onResponse(Call<AgentLeader> call, Response<AgentLeader> response) {
                        AgentLeader data = response.body();
                        if (responseCallback != null) {
                            responseCallback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFailure(Call<AgentLeader> call, Throwable t) {
                        if (responseCallback != null) {
                            responseCallback.onError(t);
                        }
                    }
                }
                );
    }

    /**
     * The reply is a single AgentLeader that may be null.
     */
    public void getAgentLeader2(final ResponseCallback responseCallback) {
        ServiceManager.getService(RoleService.class)
                .getAgentLeader()
                .enqueue(new Callback<AgentLeader>() {
                    @Override
                    public void onResponse(Call<AgentLeader> call, Response<AgentLeader> response) {
                        AgentLeader data = response.body();
                        if (responseCallback != null) {
                            responseCallback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFailure(Call<AgentLeader> call, Throwable t) {
                        if (responseCallback != null) {
                            responseCallback.onError(t);
                        }
                    }
                }
                );
    }

    /**
     * The object passed in is the request body. onSuccess receives the service's reply, not the
     * argument, so any fields filled in by the server appear only on the returned object.
     */
    public void saveCelebActivity2(final ResponseCallback responseCallback,
                                         CelebActivity celebActivity) {
        ServiceManager.getService(InteractiveService.class)
                .saveCelebActivity(celebActivity)
                .enqueue(new Callback<CelebActivity>() {
                    @Override
                    public void onResponse(Call<CelebActivity> call, Response<CelebActivity> response) {
                        CelebActivity celebActivity = response.body();
                        if (responseCallback != null) {
                            responseCallback.onSuccess(celebActivity);
                        }
                    }

                    @Override
                    public void onFailure(Call<CelebActivity> call, Throwable t) {
                        if (responseCallback != null) {
                            responseCallback.onError(t);
                        }
                    }
                }
                );
    }

    public void updateCelebActivity2(final ResponseCallback responseCallback, String id, int state) {
        Map<String, String> data = new HashMap<>();
        // As in the other update methods, the single "state" entry is the whole update body. State
        // 1 becomes "1".
        data.put("state", state + "");

        ServiceManager.getService(InteractiveService.class)
                .updateCelebActivity(id, data)
                .enqueue(new Callback<CelebActivity>() {
                    @Override
                    public void onResponse(Call<CelebActivity> call, Response<CelebActivity> response) {
                        final CelebActivity data = response.body();
                        if (responseCallback != null) {
                            responseCallback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFailure(Call<CelebActivity> call, Throwable t) {
                        if (responseCallback != null) {
                            responseCallback.onError(t);
                        }
                    }
                }
                );
    }

    /**
     * Because state is a varargs parameter, calling with no states passes an empty int array
     * rather than null. The array is forwarded unchanged, so its order and any duplicates reach
     * the service as the caller wrote them.
     */
    public void cursorMyCelebActivity2(final ResponseCallback responseCallback, int cursor,
                                             String platformUserName, int... state) {
        ServiceManager.getService(InteractiveService.class)
                .cursorMyCelebActivity(cursor, platformUserName, state)
                .enqueue(new Callback<CursorPage<DataFeed<CelebActivity, User>>>() {
                    @Override
                    public void onResponse(Call<CursorPage<DataFeed<CelebActivity, User>>> call,
                                           Response<CursorPage<DataFeed<CelebActivity, User>>> response) {
                        CursorPage<DataFeed<CelebActivity, User>> data = response.body();
                        if (responseCallback != null) {
                            responseCallback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFailure(Call<CursorPage<DataFeed<CelebActivity, User>>> call, Throwable t) {
                        if (responseCallback != null) {
                            responseCallback.onError(t);
                        }
                    }
                }
                );
    }

    /**
     * A single state is sent here, whereas cursorMyCelebActivity2 accepts several.
     */
    public void cursorCelebActivity2(final ResponseCallback responseCallback, int cursor,
                                           int state, String myPlatformUserId) {
        ServiceManager.getService(InteractiveService.class)
                .cursorCelebActivity(cursor, state, myPlatformUserId)
                .enqueue(new Callback<CursorPage<DataFeed<CelebActivity, User>>>() {
                    @Override
                    public void onResponse(Call<CursorPage<DataFeed<CelebActivity, User>>> call,
                                           Response<CursorPage<DataFeed<CelebActivity, User>>> response) {
                        CursorPage<DataFeed<CelebActivity, User>> data = response.body();
                        if (responseCallback != null) {
                            responseCallback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFailure(Call<CursorPage<DataFeed<CelebActivity, User>>> call, Throwable t) {
                        if (responseCallback != null) {
                            responseCallback.onError(t);
                        }
                    }
                }
                );
    }

    /**
     * As with the other save methods, the caller's object is sent and the reply object is what
     * reaches onSuccess.
     */
    public void savePlatformUser2(final ResponseCallback responseCallback,
                                        PlatformUser platformUser) {
        ServiceManager.getService(InteractiveService.class)
                .savePlatformUser(platformUser)
                .enqueue(new Callback<PlatformUser>() {
                    @Override
                    public void onResponse(Call<PlatformUser> call, Response<PlatformUser> response) {
                        PlatformUser platformUser = response.body();
                        if (responseCallback != null) {
                            responseCallback.onSuccess(platformUser);
                        }
                    }

                    @Override
                    public void onFailure(Call<PlatformUser> call, Throwable t) {
                        if (responseCallback != null) {
                            responseCallback.onError(t);
                        }
                    }
                }
                );
    }

    /**
     * The image path is the filter argument, forwarded unchanged.
     */
    public void cursorPlatformUser2(final ResponseCallback responseCallback, int cursor, String platformUserImage) {
        ServiceManager.getService(InteractiveService.class)
                .cursorPlatformUser(cursor, platformUserImage)
                .enqueue(new Callback<CursorPage<PlatformUser>>() {
                    @Override
                    public void onResponse(Call<CursorPage<PlatformUser>> call,
                                           Response<CursorPage<PlatformUser>> response) {
                        CursorPage<PlatformUser> data = response.body();
                        if (responseCallback != null) {
                            responseCallback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFailure(Call<CursorPage<PlatformUser>> call, Throwable t) {
                        if (responseCallback != null) {
                            responseCallback.onError(t);
                        }
                    }
                }
                );
    }

    /**
     * The reply FansTask, not the argument, is handed to onSuccess.
     */
    public void saveFansTask2(final ResponseCallback responseCallback, FansTask fansTask) {
        ServiceManager.getService(InteractiveService.class)
                .saveFansTask(fansTask)
                .enqueue(new Callback<FansTask>() {
                    @Override
                    public void onResponse(Call<FansTask> call, Response<FansTask> response) {
                        FansTask fansTask = response.body();
                        if (responseCallback != null) {
                            responseCallback.onSuccess(fansTask);
                        }
                    }

                    @Override
                    public void onFailure(Call<FansTask> call, Throwable t) {
                        if (responseCallback != null) {
                            responseCallback.onError(t);
                        }
                    }
                }
                );
    }

    /**
     * Exactly one field is sent per call. To change several fields, a caller has to call this
     * method once per field. Each call is its own request, so the completions may arrive in any
     * order and one may fail while another succeeds.
     */
    public void updateFansTask2(final ResponseCallback responseCallback, String fansTaskId,
                                      String key, String value) {
        Map<String, String> data = new HashMap<>();
        // HashMap accepts a null key and a null value, so neither is rejected at this point.
        // Whatever key the caller passes is sent as given; this method keeps no list of allowed
        // keys.
        data.put(key, value);

        ServiceManager.getService(InteractiveService.class)
                .updateFansTask(fansTaskId, data)
                .enqueue(new Callback<FansTask>() {
                    @Override
                    public void onResponse(Call<FansTask> call, Response<FansTask> response) {
                        final FansTask data = response.body();
                        if (responseCallback != null) {
                            responseCallback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFailure(Call<FansTask> call, Throwable t) {
                        if (responseCallback != null) {
                            responseCallback.onError(t);
                        }
                    }
                }
                );
    }

    /**
     * state and role are both ints, so an "unset" value cannot be expressed as null. The caller
     * must pass a value the service accepts.
     */
    public void cursorMyFansTask2(final ResponseCallback responseCallback, int cursor,
                                        int state, int role, String myPlatformUserId) {
        ServiceManager.getService(InteractiveService.class)
                .cursorMyFansTask(cursor, state, role, myPlatformUserId)
                .enqueue(new Callback<CursorPage<FansTask>>() {
                    @Override
                    public void onResponse(Call<CursorPage<FansTask>> call,
                                           Response<CursorPage<FansTask>> response) {
                        CursorPage<FansTask> data = response.body();
                        if (responseCallback != null) {
                            responseCallback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFailure(Call<CursorPage<FansTask>> call, Throwable t) {
                        if (responseCallback != null) {
                            responseCallback.onError(t);
                        }
                    }
                }
                );
    }

    /**
     * This method calls savCelebActivityTaske on the service. The caller's object is sent as
     * given, and the object the service returns is what goes to onSuccess.
     */
    public void saveCelebActivityTask(final ResponseCallback responseCallback,
                                            CelebActivityTask celebActivityTask) {
        ServiceManager.getService(InteractiveService.class)
                .savCelebActivityTaske(celebActivityTask)
                .enqueue(new Callback<CelebActivityTask>() {
                    @Override
                    public void onResponse(Call<CelebActivityTask> call,
                                           Response<CelebActivityTask> response) {
                        CelebActivityTask data = response.body();
                        if (responseCallback != null) {
                            responseCallback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFailure(Call<CelebActivityTask> call, Throwable t) {
                        if (responseCallback != null) {
                            responseCallback.onError(t);
                        }
                    }
                }
                );
    }

    /**
     * Only state goes into the string map. The id, taskId and signCursor are handed to the service
     * as separate arguments, so they are not part of the update map. As elsewhere, state is sent
     * as decimal text.
     */
    public void updateCelebActivityTask2(final ResponseCallback responseCallback, String id,
                                               String taskId, int signCursor, int state) {
        Map<String, String> data = new HashMap<>();
        // The map carries only the "state" key. Nothing else about the task is changed through
        // this request.
        data.put("state", state + "");

        ServiceManager.getService(InteractiveService.class)
                .updateCelebActivityTask(id, taskId, signCursor, data)
                .enqueue(new Callback<CelebActivityTask>() {
                    @Override
                    public void onResponse(Call<CelebActivityTask> call,
                                           Response<CelebActivityTask> response) {
                        final CelebActivityTask data = response.body();
                        if (responseCallback != null) {
                            responseCallback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFailure(Call<CelebActivityTask> call, Throwable t) {
                        if (responseCallback != null) {
                            responseCallback.onError(t);
                        }
                    }
                }
                );
    }

    /**
     * This method calls the service's generic cursor method. The state and myPlatformUserId are
     * forwarded unchanged.
     */
    public void cursorCelebActivityTask2(final ResponseCallback responseCallback, int cursor,
                                               int state, String myPlatformUserId) {
        ServiceManager.getService(InteractiveService.class)
                .cursor(cursor, state, myPlatformUserId)
                .enqueue(new Callback<CursorPage<DataFeed<CelebActivityTask, User>>>() {
                    @Override
                    public void onResponse(Call<CursorPage<DataFeed<CelebActivityTask, User>>> call,
                                           Response<CursorPage<DataFeed<CelebActivityTask, User>>> response) {
                        CursorPage<DataFeed<CelebActivityTask, User>> data = response.body();
                        if (responseCallback != null) {
                            responseCallback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFailure(Call<CursorPage<DataFeed<CelebActivityTask, User>>> call, Throwable t) {
                        if (responseCallback != null) {
                            responseCallback.onError(

                                    t);
                        }
                    }
                }
                );
    }
}
