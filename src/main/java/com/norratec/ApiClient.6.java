package com.norratec;

import com.zennora.live.service.base.ServiceManager;
import com.zennora.live.service.client.ActivityService;
import com.zennora.live.service.client.AppService;
import com.zennora.live.service.client.BaseDataService;
import com.zennora.live.service.client.InteractiveService;
import com.zennora.live.service.client.InternalService;
import com.zennora.live.service.client.MediumService;
import com.zennora.live.service.client.MerchantService;
import com.zennora.live.service.client.RoleService;
import com.zennora.live.service.client.UserService;
import com.obnonex.entity.CursorPage;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.activity.Activity;
import com.obnonex.entity.activity.ActivityGroup;
import com.obnonex.entity.activity.Effort;
import com.obnonex.entity.activity.RewardRule;
import com.obnonex.entity.app.BaseItem;
import com.obnonex.entity.app.LiveTag;
import com.obnonex.entity.interactive.CelebActivityTask;
import com.obnonex.entity.interactive.FansTask;
import com.obnonex.entity.interactive.PlatformUser;
import com.obnonex.entity.medium.UserBill;
import com.obnonex.entity.merchant.Merchant;
import com.obnonex.entity.merchant.MerchantTask;
import com.obnonex.entity.merchant.MerchantTaskWare;
import com.obnonex.entity.merchant.MerchantWare;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserPlatform;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Thin asynchronous wrapper over the Retrofit service interfaces obtained from ServiceManager.
 * Every method builds a fresh Call, enqueues it and returns at once. The result reaches cb later
 * via onSuccess or onError, and cb may be null.
 */
public class ApiClient {

    private static ApiClient instance;

    /**
     * Fetches one cursor page of celeb activity tasks paired with their users. nextUrl is
     * forwarded unchanged to the service to pick the page.
     */
    public void loadCelebActivityTasks(final ResponseCallback cb, String uid, int type, int state, String nextUrl) {
        Call<CursorPage<DataFeed<CelebActivityTask, User>>> call;
        // A new Call is built on each invocation because a Retrofit Call can be enqueued only
        // once. Reusing one would throw on the second request.
        call = ServiceManager.getService(InteractiveService.class).cursorCelebActivityTask(uid, type, state, nextUrl);
        call.enqueue(new Callback<CursorPage<DataFeed<CelebActivityTask, User>>>() {
            @Override
            public void onResponse(Call<CursorPage<DataFeed<CelebActivityTask, User>>> c, Response<CursorPage<DataFeed<CelebActivityTask, User>>> response) {
                // onResponse runs for every HTTP reply, error status codes included, and body() is
                // null for those. onSuccess can therefore receive null, so callers must check for
                // it rather than expect onError. The same holds for every callback in this class.
                CursorPage<DataFeed<CelebActivityTask, User>> r = response.body();
                // The null check lets a caller pass no callback and just fire the request. The
                // reply or failure is then dropped.
                if (cb != null) cb.onSuccess(r);
            }

            @Override
            public void onFailure(Call<CursorPage<DataFeed<CelebActivityTask, User>>> call, Throwable t) {
                // onFailure runs only when no usable reply arrived, such as a transport error or a
                // body the converter could not read. This is the only path that reaches onError.
                if (cb != null) cb.onError(t);
            }
        });
    }

    public void loadFansTask(final ResponseCallback cb, String taskId) {
        Call<FansTask> call;
        call = ServiceManager.getService(InteractiveService.class).getFansTask(taskId);
        call.enqueue(new Callback<FansTask>() {
            @Override
            public void onResponse(Call<FansTask> c, Response<FansTask> response) {
                FansTask r = response.body();
                if (cb != null) cb.onSuccess(r);
            }

            @Override
            public void onFailure(Call<FansTask> call, Throwable t) {
                if (cb != null) cb.onError(t);
            }
        });
    }

    /**
     * Looks up a platform user by platform code and kuaiId. Both are passed through unchanged.
     */
    public void loadPlatformUser(final ResponseCallback cb, int platform, String kuaiId) {
        Call<PlatformUser> call;
        call = ServiceManager.getService(InteractiveService.class).getPlatformUser(platform, kuaiId);
        call.enqueue(new Callback<PlatformUser>() {
            @Override
            public void onResponse(Call<PlatformUser> c, Response<PlatformUser> response) {
                PlatformUser r = response.body();
                if (cb != null) cb.onSuccess(r);
            }

            @Override
            public void onFailure(Call<PlatformUser> call, Throwable t) {
                if (cb != null) cb.onError(t);
            }
        });
    }

    /**
     * Fetches one cursor page of user platform entries paired with their users, filtered by type
     * and state. nextUrl is forwarded unchanged.
     */
    public void loadUserPlatforms(final ResponseCallback cb, int type, int state, String nextUrl) {
        Call<CursorPage<DataFeed<UserPlatform, User>>> call;
        call = ServiceManager.getService(UserService.class).cursorUserPlatform(type, state, nextUrl);
        call.enqueue(new Callback<CursorPage<DataFeed<UserPlatform, User>>>() {
            @Override
            public void onResponse(Call<CursorPage<DataFeed<UserPlatform, User>>> c, Response<CursorPage<DataFeed<UserPlatform, User>>> response) {
                CursorPage<DataFeed<UserPlatform, User>> r = response.body();
                if (cb != null) cb.onSuccess(r);
            }

            @Override
            public void onFailure(Call<CursorPage<DataFeed<UserPlatform, User>>> call, Throwable t) {
                if (cb != null) cb.onError(t);
            }
        });
    }

    /**
     * Updates the state of one user platform entry, identified by uid together with type.
     */
    public void updateUserPlatformState(final ResponseCallback cb, long uid, int type, int state) {
        Call<UserPlatform> call;
        Map params = new HashMap<>();
        // The state goes over as decimal text, for example 2 becomes "2". The map holds only this
        // one field.
        params.put("state", state + "");
        call = ServiceManager.getService(UserService.class).update(uid, type, params);
        call.enqueue(new Callback<UserPlatform>() {
            @Override
            public void onResponse(Call<UserPlatform> c, Response<UserPlatform> response) {
                UserPlatform r = response.body();
                if (cb != null) cb.onSuccess(r);
            }

            @Override
            public void onFailure(Call<UserPlatform> call, Throwable t) {
                if (cb != null) cb.onError(t);
            }
        });
    }

    /**
     * Sends a devote request for uid and bill. No result body is expected.
     */
    public void devote(final ResponseCallback cb, int uid, int bill) {
        Call<Void> call;
        call = ServiceManager.getService(InteractiveService.class).devote(uid, bill);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> c, Response<Void> response) {
                // A Void body is always null, so onSuccess(null) here only signals that some HTTP
                // reply came back. An error status arrives the same way, so the argument cannot
                // tell success from rejection.
                Void r = response.body();
                if (cb != null) cb.onSuccess(r);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                if (cb != null) cb.onError(t);
            }
        });
    }

    /**
     * Sends a celeb bill for uid and returns the created UserBill.
     */
    public void sendCelebBill(final ResponseCallback cb, int uid, int bill) {
        Call<UserBill> call;
        call = ServiceManager.getService(InteractiveService.class).celebSend(uid, bill);
        call.enqueue(new Callback<UserBill>() {
            @Override
            public void onResponse(Call<UserBill> c, Response<UserBill> response) {
                UserBill r = response.body();
                if (cb != null) cb.onSuccess(r);
            }

            @Override
            public void onFailure(Call<UserBill> call, Throwable t) {
                if (cb != null) cb.onError(t);
            }
        });
    }

    public void loadUser(final ResponseCallback cb, int userId) {
        Call<User> call;
        // The first argument is always 11 for this lookup. Only userId comes from the caller.
        call = ServiceManager.getService(RoleService.class).get(11, userId);
        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> c, Response<User> response) {
                User r = response.body();
                if (cb != null) cb.onSuccess(r);
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                if (cb != null) cb.onError(t);
            }
        });
    }

    /**
     * Adds a devote bill through MediumService using uid, money and position as given.
     */
    public void addDevoteBill(final ResponseCallback cb, long uid, int money, int position) {
        Call<UserBill> call;
        call = ServiceManager.getService(MediumService.class).devoteAdd(uid, money, position);
        call.enqueue(new Callback<UserBill>() {
            @Override
            public void onResponse(Call<UserBill> c, Response<UserBill> response) {
                UserBill r = response.body();
                if (cb != null) cb.onSuccess(r);
            }

            @Override
            public void onFailure(Call<UserBill> call, Throwable t) {
                if (cb != null) cb.onError(t);
            }
        });
    }

    public void loadBaseItems(final ResponseCallback cb, int type) {
        Call<List<BaseItem>> call;
        call = ServiceManager.getService(BaseDataService.class).listBaseItem(type);
        call.enqueue(new Callback<List<BaseItem>>() {
            @Override
            public void onResponse(Call<List<BaseItem>> c, Response<List<BaseItem>> response) {
                List<BaseItem> r = response.body();
                if (cb != null) cb.onSuccess(r);
            }

            @Override
            public void onFailure(Call<List<BaseItem>> call, Throwable t) {
                if (cb != null) cb.onError(t);
            }
        });
    }

    /**
     * Saves a new BaseItem by sending the whole object. The update path below sends a field map
     * instead.
     */
    public void saveBaseItem(final ResponseCallback cb, BaseItem item) {
        Call<BaseItem> call;
        call = ServiceManager.getService(AppService.class).save(item);
        call.enqueue(new Callback<BaseItem>() {
            @Override
            public void onResponse(Call<BaseItem> c, Response<BaseItem> response) {
                BaseItem r = response.body();
                if (cb != null) cb.onSuccess(r);
            }

            @Override
            public void onFailure(Call<BaseItem> call, Throwable t) {
                if (cb != null) cb.onError(t);
            }
        });
    }

    public void updateBaseItem(final ResponseCallback cb, BaseItem item) {
        Call<BaseItem> call;
        // The id is turned into text for AppService.update, whereas the other update methods pass
        // an int id. For example, id 15 becomes "15".
        String itemId = item.getId() + "";
        Map params = new HashMap<>();
        params.put("icon", item.getIcon());
        params.put("title", item.getTitle());
        params.put("info", item.getInfo());
        params.put("url", item.getUrl());
        params.put("name", item.getName());
        params.put("position", item.getPosition() + "");
        // action and params are added only when non-null. The other text fields are put into the
        // map even when their values are null.
        if (item.getAction() != null) {
            params.put("action", item.getAction());
        }
        if (item.getParams() != null) {
            params.put("params", item.getParams());
        }
        call = ServiceManager.getService(AppService.class).update(itemId, params);
        call.enqueue(new Callback<BaseItem>() {
            @Override
            public void onResponse(Call<BaseItem> c, Response<BaseItem> response) {
                BaseItem r = response.body();
                if (cb != null) cb.onSuccess(r);
            }

            @Override
            public void onFailure(Call<BaseItem> call, Throwable t) {
                if (cb != null) cb.onError(t);
            }
        });
    }

    public void loadActivityGroups(final ResponseCallback cb) {
        Call<List<ActivityGroup>> call;
        call = ServiceManager.getService(ActivityService.class).listActivityGroup();
        call.enqueue(new Callback<List<ActivityGroup>>() {
            @Override
            public void onResponse(Call<List<ActivityGroup>> c, Response<List<ActivityGroup>> response) {
                List<ActivityGroup> r = response.body();
                if (cb != null) cb.onSuccess(r);
            }

            @Override
            public void onFailure(Call<List<ActivityGroup>> call, Throwable t) {
                if (cb != null) cb.onError(t);
            }
        });
    }

    public void loadActivitiesByGroup(final ResponseCallback cb, int groupId) {
        Call<List<Activity>> call;
        call = ServiceManager.getService(ActivityService.class).listActivityByGroup(groupId);
        call.enqueue(new Callback<List<Activity>>() {
            @Override
            public void onResponse(Call<List<Activity>> c, Response<List<Activity>> response) {
                List<Activity> r = response.body();
                if (cb != null) cb.onSuccess(r);
            }

            @Override
            public void onFailure(Call<List<Activity>> call, Throwable t) {
                if (cb != null) cb.onError(t);
            }
        });
    }

    /**
     * Creates an activity from the whole object. updateActivity sends a field map keyed by id
     * instead.
     */
    public void saveActivity(final ResponseCallback cb, Activity item) {
        Call<Activity> call;
        call = ServiceManager.getService(ActivityService.class).addActivity(item);
        call.enqueue(new Callback<Activity>() {
            @Override
            public void onResponse(Call<Activity> c, Response<Activity> response) {
                Activity r = response.body();
                if (cb != null) cb.onSuccess(r);
            }

            @Override
            public void onFailure(Call<Activity> call, Throwable t) {
                if (cb != null) cb.onError(t);
            }
        });
    }

    public void updateActivity(final ResponseCallback cb, Activity item) {
        Call<Activity> call;
        // Every field of the activity is sent on each update, not only changed ones. Numeric
        // fields go as decimal text, e.g. step 3 becomes "3" and state 0 becomes "0".
        int itemId = item.getId();
        Map params = new HashMap<>();
        params.put("name", item.getName());
        params.put("title", item.getTitle());
        params.put("des", item.getDes());
        params.put("url", item.getUrl());
        params.put("icon", item.getIcon());
        params.put("step", item.getStep() + "");
        params.put("ruleId", item.getRuleId() + "");
        params.put("effortId", item.getEffortId() + "");
        params.put("billAnnotation", item.getBillAnnotation());
        params.put("state", item.getState() + "");
        call = ServiceManager.getService(ActivityService.class).updateActivity(itemId, params);
        call.enqueue(new Callback<Activity>() {
            @Override
            public void onResponse(Call<Activity> c, Response<Activity> response) {
                Activity r = response.body();
                if (cb != null) cb.onSuccess(r);
            }

            @Override
            public void onFailure(Call<Activity> call, Throwable t) {
                if (cb != null) cb.onError(t);
            }
        });
    }

    public void loadRewardRules(final ResponseCallback cb) {
        Call<List<RewardRule>> call;
        call = ServiceManager.getService(ActivityService.class).listRewardRule();
        call.enqueue(new Callback<List<RewardRule>>() {
            @Override
            public void onResponse(Call<List<RewardRule>> c, Response<List<RewardRule>> response) {
                List<RewardRule> r = response.body();
                if (cb != null) cb.onSuccess(r);
            }

            @Override
            public void onFailure(Call<List<RewardRule>> call, Throwable t) {
                if (cb != null) cb.onError(t);
            }
        });
    }

    /**
     * Creates a reward rule from the whole object. updateRewardRule sends a field map keyed by id
     * instead.
     */
    public void saveRewardRule(final ResponseCallback cb, RewardRule item) {
        Call<RewardRule> call;
        call = ServiceManager.getService(ActivityService.class).saveRewardRule(item);
        call.enqueue(new Callback<RewardRule>() {
            @Override
            public void onResponse(Call<RewardRule> c, Response<RewardRule> response) {
                RewardRule r = response.body();
                if (cb != null) cb.onSuccess(r);
            }

            @Override
            public void onFailure(Call<RewardRule> call, Throwable t) {
                if (cb != null) cb.onError(t);
            }
        });
    }

    public void updateRewardRule(final ResponseCallback cb, RewardRule item) {
        Call<RewardRule> call;
        // All six numeric rule fields are converted to decimal text before sending. The title and
        // name are sent as they are.
        int itemId = item.getId();
        Map params = new HashMap<>();
        params.put("billType", item.getBillType() + "");
        params.put("medium", item.getMedium() + "");
        params.put("parentMedium", item.getParentMedium() + "");
        params.put("grandpaMedium", item.getGrandpaMedium() + "");
        params.put("mediumType", item.getMediumType() + "");
        params.put("agentMediumType", item.getAgentMediumType() + "");
        params.put("title", item.getTitle());
        params.put("name", item.getName());
        call = ServiceManager.getService(ActivityService.class).updateRewardRule(itemId, params);
        call.enqueue(new Callback<RewardRule>() {
            @Override
            public void onResponse(Call<RewardRule> c, Response<RewardRule> response) {
                RewardRule r = response.body();
                if (cb != null) cb.onSuccess(r);
            }

            @Override
            public void onFailure(Call<RewardRule> call, Throwable t) {
                if (cb != null) cb.onError(t);
            }
        });
    }

    public void loadEfforts(final ResponseCallback cb) {
        Call<List<Effort>> call;
        call = ServiceManager.getService(InternalService.class).listEffort();
        call.enqueue(new Callback<List<Effort>>() {
            @Override
            public void onResponse(Call<List<Effort>> c, Response<List<Effort>> response) {
                List<Effort> r = response.body();
                if (cb != null) cb.onSuccess(r);
            }

            @Override
            public void onFailure(Call<List<Effort>> call, Throwable t) {
                if (cb != null) cb.onError(t);
            }
        });
    }

    public void loadLiveTags(final ResponseCallback cb, int parent) {
        Call<List<LiveTag>> call;
        call = ServiceManager.getService(AppService.class).listLiveTag(parent);
        call.enqueue(new Callback<List<LiveTag>>() {
            @Override
            public void onResponse(Call<List<LiveTag>> c, Response<List<LiveTag>> response) {
                List<LiveTag> r = response.body();
                if (cb != null) cb.onSuccess(r);
            }

            @Override
            public void onFailure(Call<List<LiveTag>> call, Throwable t) {
                if (cb != null) cb.onError(t);
            }
        });
    }

    public void loadMerchants(final ResponseCallback cb) {
        Call<List<Merchant>> call;
        call = ServiceManager.getService(MerchantService.class).listMerchant();
        call.enqueue(new Callback<List<Merchant>>() {
            @Override
            public void onResponse(Call<List<Merchant>> c, Response<List<Merchant>> response) {
                List<Merchant> r = response.body();
                if (cb != null) cb.onSuccess(r);
            }

            @Override
            public void onFailure(Call<List<Merchant>> call, Throwable t) {
                if (cb != null) cb.onError(t);
            }
        });
    }

    /**
     * Creates a merchant from the whole object. updateMerchant sends a field map keyed by id
     * instead.
     */
    public void saveMerchant(final ResponseCallback cb, Merchant item) {
        Call<Merchant> call;
        call = ServiceManager.getService(MerchantService.class).saveMerchant(item);
        call.enqueue(new Callback<Merchant>() {
            @Override
            public void onResponse(Call<Merchant> c, Response<Merchant> response) {
                Merchant r = response.body();
                if (cb != null) cb.onSuccess(r);
            }

            @Override
            public void onFailure(Call<Merchant> call, Throwable t) {
                if (cb != null) cb.onError(t);
            }
        });
    }

    public void updateMerchant(final ResponseCallback cb, Merchant item) {
        Call<Merchant> call;
        int itemId = item.getId();
        // This map is typed to String values, and every field put here is already text from the
        // getter, so no conversion is done.
        Map<String, String> params = new HashMap<>();
        params.put("name", item.getName());
        params.put("info", item.getInfo());
        params.put("url", item.getUrl());
        params.put("icon", item.getIcon());
        params.put("kuaiId", item.getKuaiId());
        params.put("poster", item.getPoster());
        params.put("media", item.getMedia());
        call = ServiceManager.getService(MerchantService.class).updateMerchant(itemId, params);
        call.enqueue(new Callback<Merchant>() {
            @Override
            public void onResponse(Call<Merchant> c, Response<Merchant> response) {
                Merchant r = response.body();
                if (cb != null) cb.onSuccess(r);
            }

            @Override
            public void onFailure(Call<Merchant> call, Throwable t) {
                if (cb != null) cb.onError(t);
            }
        });
    }

    public void loadMerchantWares(final ResponseCallback cb, int merchantId) {
        Call<List<MerchantWare>> call;
        call = ServiceManager.getService(MerchantService.class).listMerchantWare(merchantId);
        call.enqueue(new Callback<List<MerchantWare>>() {
            @Override
            public void onResponse(Call<List<MerchantWare>> c, Response<List<MerchantWare>> response) {
                List<MerchantWare> r = response.body();
                if (cb != null) cb.onSuccess(r);
            }

            @Override
            public void onFailure(Call<List<MerchantWare>> call, Throwable t) {
                if (cb != null) cb.onError(t);
            }
        });
    }

    /**
     * Creates a merchant ware from the whole object. updateMerchantWare sends a field map keyed by
     * id instead.
     */
    public void saveMerchantWare(final ResponseCallback cb, MerchantWare item) {
        Call<MerchantWare> call;
        call = ServiceManager.getService(MerchantService.class).saveMerchantWare(item);
        call.enqueue(new Callback<MerchantWare>() {
            @Override
            public void onResponse(Call<MerchantWare> c, Response<MerchantWare> response) {
                MerchantWare r = response.body();
                if (cb != null) cb.onSuccess(r);
            }

            @Override
            public void onFailure(Call<MerchantWare> call, Throwable t) {
                if (cb != null) cb.onError(t);
            }
        });
    }

    public void updateMerchantWare(final ResponseCallback cb, MerchantWare item) {
        Call<MerchantWare> call;
        int itemId = item.getId();
        Map params = new HashMap<>();
        params.put("name", item.getName());
        params.put("info", item.getInfo());
        params.put("url", item.getUrl());
        params.put("icon", item.getIcon());
        // Both cost fields are sent as decimal text, e.g. costMedium 100 becomes "100".
        params.put("costMedium", item.getCostMedium() + "");
        params.put("costMediumType", item.getCostMediumType() + "");
        params.put("icon", item.getIcon());
        // wareId is added only when set. Without the check, string concatenation would turn a null
        // into the four-character text "null" and send that.
        if (item.getWareId() != null) {
            params.put("wareId", item.getWareId() + "");
        }
        call = ServiceManager.getService(MerchantService.class).updateMerchantWare(itemId, params);
        call.enqueue(new Callback<MerchantWare>() {
            @Override
            public void onResponse(Call<MerchantWare> c, Response<MerchantWare> response) {
                MerchantWare r = response.body();
                if (cb != null) cb.onSuccess(r);
            }

            @Override
            public void onFailure(Call<MerchantWare> call, Throwable t) {
                if (cb != null) cb.onError(t);
            }
        });
    }

    public void loadMerchantTasks(final ResponseCallback cb) {
        Call<List<MerchantTask>> call;
        call = ServiceManager.getService(MerchantService.class).listMerchantTask();
        call.enqueue(new Callback<List<MerchantTask>>() {
            @Override
            public void onResponse(Call<List<MerchantTask>> c, Response<List<MerchantTask>> response) {
                List<MerchantTask> r = response.body();
                if (cb != null) cb.onSuccess(r);
            }

            @Override
            public void onFailure(Call<List<MerchantTask>> call, Throwable t) {
                if (cb != null) cb.onError(t);
            }
        });
    }

    /**
     * Creates a merchant task from the whole object. updateMerchantTask sends a field map keyed by
     * id instead.
     */
    public void saveMerchantTask(final ResponseCallback cb, MerchantTask item) {
        Call<MerchantTask> call;
        call = ServiceManager.getService(MerchantService.class).saveMerchantTask(item);
        call.enqueue(new Callback<MerchantTask>() {
            @Override
            public void onResponse(Call<MerchantTask> c, Response<MerchantTask> response) {
                MerchantTask r = response.body();
                if (cb != null) cb.onSuccess(r);
            }

            @Override
            public void onFailure(Call<MerchantTask> call, Throwable t) {
                if (cb != null) cb.onError(t);
            }
        });
    }

    public void updateMerchantTask(final ResponseCallback cb, MerchantTask item) {
        Call<MerchantTask> call;
        int itemId = item.getId();
        Map params = new HashMap<>();
        params.put("url", item.getUrl());
        params.put("title", item.getTitle());
        params.put("info", item.getInfo());
        params.put("icon", item.getIcon());
        // merchantId is sent as decimal text alongside the text fields of the task.
        params.put("merchantId", item.getMerchantId() + "");
        call = ServiceManager.getService(MerchantService.class).updateMerchantTask(itemId, params);
        call.enqueue(new Callback<MerchantTask>() {
            @Override
            public void onResponse(Call<MerchantTask> c, Response<MerchantTask> response) {
                MerchantTask r = response.body();
                if (cb != null) cb.onSuccess(r);
            }

            @Override
            public void onFailure(Call<MerchantTask> call, Throwable t) {
                if (cb != null) cb.onError(t);
            }
        });
    }

    /**
     * taskId is a String here, while merchant task updates use an int id. It is passed through
     * unchanged.
     */
    public void loadMerchantTaskWares(final ResponseCallback cb, String taskId) {
        Call<List<MerchantTaskWare>> call;
        call = ServiceManager.getService(MerchantService.class).listMerchantTaskWare(taskId);
        call.enqueue(new Callback<List<MerchantTaskWare>>() {
            @Override
            public void onResponse(Call<List<MerchantTaskWare>> c, Response<List<MerchantTaskWare>> response) {
                List<MerchantTaskWare> r = response.body();
                if (cb != null) cb.onSuccess(r);
            }

            @Override
            public void onFailure(Call<List<MerchantTaskWare>> call, Throwable t) {
                if (cb != null) cb.onError(t);
            }
        });
    }

    public void saveMerchantTaskWare(final ResponseCallback cb, MerchantTaskWare item) {
        Call<MerchantTaskWare> call;
        call = ServiceManager.getService(MerchantService.class).saveMerchantTaskWare(item);
        call.enqueue(new Callback<MerchantTaskWare>() {
            @Override
            public void onResponse(Call<MerchantTaskWare> c, Response<MerchantTaskWare> response) {
                MerchantTaskWare r = response.body();
                if (cb != null) cb.onSuccess(r);
            }

            @Override
            public void onFailure(Call<MerchantTaskWare> call, Throwable t) {
                if (cb != null) cb.onError(t);
            }
        });
    }

}
