package com.norratec;

import com.zennora.live.service.base.ServiceManager;
import com.zennora.live.service.client.AppService;
import com.zennora.live.service.client.InteractiveService;
import com.zennora.live.service.client.InternalService;
import com.zennora.live.service.client.MerchantService;
import com.zennora.live.service.client.PushService;
import com.zennora.live.service.client.UserService;
import com.zennora.live.service.client.interactive.UserSupportAgentService;
import com.obnonex.entity.CursorPage;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.PageData;
import com.obnonex.entity.interactive.AgentGuard;
import com.obnonex.entity.interactive.CrowdTargetGroup;
import com.obnonex.entity.interactive.PlaymatePool;
import com.obnonex.entity.interactive.UserSupportAgent;
import com.obnonex.entity.internal.RecommendItem;
import com.obnonex.entity.internal.UserEffort;
import com.obnonex.entity.internal.WealTask;
import com.obnonex.entity.media.MediaGroup;
import com.obnonex.entity.merchant.MerchantTaskItem;
import com.obnonex.entity.merchant.MerchantTaskOrder;
import com.obnonex.entity.merchant.MerchantTaskWare;
import com.obnonex.entity.merchant.UserMerchantTask;
import com.obnonex.entity.push.PushItem;
import com.obnonex.entity.timeline.Blog;
import com.obnonex.entity.user.AgentVideo;
import com.obnonex.entity.user.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Thin asynchronous wrappers over the service interfaces. Each method enqueues one Retrofit call
 * and returns at once, so results only arrive through the callback. For each call the callback
 * receives exactly one of onSuccess or onError. onError covers only cases where no response
 * arrived or the body could not be converted. An HTTP error status still goes to onResponse, where
 * response.body() is null, so onSuccess is then called with null. A null callback is allowed: the
 * request is still sent and its result is dropped.
 */
public class ApiClient {

    private static ApiClient instance;

    /**
     * Sends a partial update for the ware named by data.getId(), so data must be non-null or this
     * throws before any request is made. The three rank fields are added only when set, which
     * keeps an unset rank out of the request instead of sending it.
     */
    public void updateMerchantTaskWare2(final ResponseCallback callback, MerchantTaskWare data) {
        String id = data.getId();

        Map<String,String> dataMap = new HashMap<>();
        // The ""+ concatenation turns each value into text, so an Integer 3 goes out as "3". If a
        // getter returns a null object, the field carries the text "null" and is not left out.
        dataMap.put("taskItemId", ""+data.getTaskItemId());
        dataMap.put("merchantWareId", ""+data.getMerchantWareId());
        dataMap.put("count", ""+data.getCount());
        dataMap.put("rewardType", ""+data.getRewardType());
        // annotate is put without the string conversion, so a null annotation becomes a null map
        // value rather than the text "null".
        dataMap.put("annotate", data.getAnnotate());
        if (null != data.getRankStart()) {
            dataMap.put("rankStart", ""+data.getRankStart());
        }
        if (null != data.getRankEnd()) {
            dataMap.put("rankEnd", ""+data.getRankEnd());
        }
        if (null != data.getRankTotal()) {
            dataMap.put("rankTotal", ""+data.getRankTotal());
        }

        MerchantService service = ServiceManager.getService(MerchantService.class);
        Call<MerchantTaskWare> call = service.updateMerchantTaskWare(id, dataMap);
        call.enqueue(new Callback<MerchantTaskWare>() {
            @Override
            public void onResponse(Call<MerchantTaskWare> call, Response<MerchantTaskWare> response) {
                // Null when the server answered with an error status. It is still handed to
                // onSuccess, so callers must check for null.
                MerchantTaskWare merchantTaskWare = response.body();
                if (null != callback) {
                    callback.onSuccess(merchantTaskWare);
                }
            }

            @Override
            public void onFailure(Call<MerchantTaskWare> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * states is passed through unchanged. A call with no states sends an empty array, not null.
     */
    public void cursorMerchantTaskItem2(final ResponseCallback callback, int taskId, String merchantId, int... states) {
        MerchantService service = ServiceManager.getService(MerchantService.class);
        Call<CursorPage<MerchantTaskItem>> call = service.cursorMerchantTaskItem(taskId, merchantId, states);
        call.enqueue(new Callback<CursorPage<MerchantTaskItem>>() {
            @Override
            public void onResponse(Call<CursorPage<MerchantTaskItem>> call, Response<CursorPage<MerchantTaskItem>> response) {
                CursorPage<MerchantTaskItem> page = response.body();
                if (null != callback) {
                    callback.onSuccess(page);
                }
            }

            @Override
            public void onFailure(Call<CursorPage<MerchantTaskItem>> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * Unlike the update method, no field map is built here. The whole item is handed to the
     * service as one object.
     */
    public void saveMerchantTaskItem2(final ResponseCallback callback, MerchantTaskItem data) {
        MerchantService service = ServiceManager.getService(MerchantService.class);
        Call<MerchantTaskItem> call = service.saveMerchantTaskItem(data);
        call.enqueue(new Callback<MerchantTaskItem>() {
            @Override
            public void onResponse(Call<MerchantTaskItem> call, Response<MerchantTaskItem> response) {
                MerchantTaskItem merchantTaskItem = response.body();
                if (null != callback) {
                    callback.onSuccess(merchantTaskItem);
                }
            }

            @Override
            public void onFailure(Call<MerchantTaskItem> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * Partial update of the item named by data.getId(), so data must be non-null. The nine core
     * fields are always put. restartLife, code and autoActive are added only when non-null, so
     * leaving them null keeps them out of the request.
     */
    public void updateMerchantTaskItem2(final ResponseCallback callback, MerchantTaskItem data) {
        String id = data.getId();

        Map<String,String> dataMap = new HashMap<>();
        dataMap.put("title", data.getTitle());
        dataMap.put("merchantTaskId", ""+data.getMerchantTaskId());
        dataMap.put("position", ""+data.getPosition());
        dataMap.put("effortId", ""+data.getEffortId());
        // Times are sent as the plain text of whatever the getters return, so a long 1500 becomes
        // "1500". No date formatting happens here.
        dataMap.put("timeShowStart", ""+data.getTimeShowStart());
        dataMap.put("timeShowEnd", ""+data.getTimeShowEnd());
        dataMap.put("timeStart", ""+data.getTimeStart());
        dataMap.put("timeEnd", ""+data.getTimeEnd());
        dataMap.put("state", ""+data.getState());
        if (null != data.getRestartLife()) {
            dataMap.put("restartLife", ""+data.getRestartLife());
        }
        if (null != data.getCode()) {
            dataMap.put("code", ""+data.getCode());
        }
        if (null != data.getAutoActive()) {
            dataMap.put("autoActive", ""+data.getAutoActive());
        }

        MerchantService service = ServiceManager.getService(MerchantService.class);
        Call<MerchantTaskItem> call = service.updateMerchantTaskItem(id, dataMap);
        call.enqueue(new Callback<MerchantTaskItem>() {
            @Override
            public void onResponse(Call<MerchantTaskItem> call, Response<MerchantTaskItem> response) {
                MerchantTaskItem merchantTaskItem = response.body();
                if (null != callback) {
                    callback.onSuccess(merchantTaskItem);
                }
            }

            @Override
            public void onFailure(Call<MerchantTaskItem> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * cursor is passed on as given. Each entry in the page pairs a task with its User in a
     * DataFeed.
     */
    public void cursorUserMerchantTask2(final ResponseCallback callback, String userId, int state, String cursor) {
        MerchantService service = ServiceManager.getService(MerchantService.class);
        Call<CursorPage<DataFeed<UserMerchantTask, User>>> call = service.cursorUserMerchantTask(userId, state, cursor);
        call.enqueue(new Callback<CursorPage<DataFeed<UserMerchantTask, User>>>() {
            @Override
            public void onResponse(Call<CursorPage<DataFeed<UserMerchantTask, User>>> call, Response<CursorPage<DataFeed<UserMerchantTask, User>>> response) {
                // Null on an error status, as with every onResponse here.
                CursorPage<DataFeed<UserMerchantTask, User>> userTaskPage = response.body();
                if (null != callback) {
                    callback.onSuccess(userTaskPage);
                }
            }

            @Override
            public void onFailure(Call<CursorPage<DataFeed<UserMerchantTask, User>>> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    public void listPushItem2(final ResponseCallback callback) {
        PushService service = ServiceManager.getService(PushService.class);
        Call<List<PushItem>> call = service.listPushItem();
        call.enqueue(new Callback<List<PushItem>>() {
            @Override
            public void onResponse(Call<List<PushItem>> call, Response<List<PushItem>> response) {
                List<PushItem> list = response.body();
                if (null != callback) {
                    callback.onSuccess(list);
                }
            }

            @Override
            public void onFailure(Call<List<PushItem>> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    public void savePushItem2(final ResponseCallback callback, PushItem pushItem) {
        PushService service = ServiceManager.getService(PushService.class);
        Call<PushItem> call = service.savePushItem(pushItem);
        call.enqueue(new Callback<PushItem>() {
            @Override
            public void onResponse(Call<PushItem> call, Response<PushItem> response) {
                PushItem savedPushItem = response.body();
                if (null != callback) {
                    callback.onSuccess(savedPushItem);
                }
            }

            @Override
            public void onFailure(Call<PushItem> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * The id is read as an int before the map is built, so data must be non-null. Only these four
     * fields are sent, and content is put without the string conversion.
     */
    public void updatePushItem2(final ResponseCallback callback, PushItem data) {
        int id = data.getId();

        Map<String,String> dataMap = new HashMap<>();
        dataMap.put("content", data.getContent());
        dataMap.put("effortId", ""+data.getEffortId());
        dataMap.put("notifyType", ""+data.getNotifyType());
        dataMap.put("state", ""+data.getState());

        PushService service = ServiceManager.getService(PushService.class);
        Call<PushItem> call = service.updatePushItem(id, dataMap);
        call.enqueue(new Callback<PushItem>() {
            @Override
            public void onResponse(Call<PushItem> call, Response<PushItem> response) {
                PushItem updatedPushItem = response.body();
                if (null != callback) {
                    callback.onSuccess(updatedPushItem);
                }
            }

            @Override
            public void onFailure(Call<PushItem> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * type is passed straight to the service, with no range check on this side.
     */
    public void notifyEffortByType2(final ResponseCallback callback, int type) {
        InternalService service = ServiceManager.getService(InternalService.class);
        Call<UserEffort> call = service.notifyEffortByType(type);
        call.enqueue(new Callback<UserEffort>() {
            @Override
            public void onResponse(Call<UserEffort> call, Response<UserEffort> response) {
                UserEffort userEffort = response.body();
                if (null != callback) {
                    callback.onSuccess(userEffort);
                }
            }

            @Override
            public void onFailure(Call<UserEffort> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * With supportAgent false, agentUid is ignored and only position is used. In the support-agent
     * branch, null is tested before -1 because comparing with -1 unboxes agentUid, which would
     * throw on null. The short-circuit order therefore has to stay.
     */
    public void listCrowdTargetGroup(final ResponseCallback callback, int position, boolean supportAgent, Long agentUid) {
        InteractiveService service = ServiceManager.getService(InteractiveService.class);
        // Without a valid agent uid (null or -1) the support-agent list falls back to the plain position lookup
        Call<List<CrowdTargetGroup>> call = supportAgent ?
                ( (null == agentUid || -1 == agentUid)? service.getCrowdTargetGroupByPosition(position) : service.listByAgentSupportPosition(position, agentUid) ) :
                service.listByPlaymatePosition(position);
        call.enqueue(new Callback<List<CrowdTargetGroup>>() {
            @Override
            public void onResponse(Call<List<CrowdTargetGroup>> call, Response<List<CrowdTargetGroup>> response) {
                List<CrowdTargetGroup> list = response.body();
                if (null != callback) {
                    callback.onSuccess(list);
                }
            }

            @Override
            public void onFailure(Call<List<CrowdTargetGroup>> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    public void listMyPlaymatePool2(final ResponseCallback callback) {
        InteractiveService service = ServiceManager.getService(InteractiveService.class);
        Call<List<PlaymatePool>> call = service.listMyPlaymatePool();
        call.enqueue(new Callback<List<PlaymatePool>>() {
            @Override
            public void onResponse(Call<List<PlaymatePool>> call, Response<List<PlaymatePool>> response) {
                List<PlaymatePool> playmatePools = response.body();
                if (null != callback) {
                    callback.onSuccess(playmatePools);
                }
            }

            @Override
            public void onFailure(Call<List<PlaymatePool>> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * Adds several crowd target groups at one position in a single request. With no ids passed,
     * the array sent is empty. The reply is a list of pools, not a single entry.
     */
    public void addPlaymatePool2(final ResponseCallback callback, int position, int... crowdTargetGroupIds) {
        InteractiveService service = ServiceManager.getService(InteractiveService.class);
        Call<List<PlaymatePool>> call = service.addPlaymatePool(position, crowdTargetGroupIds);
        call.enqueue(new Callback<List<PlaymatePool>>() {
            @Override
            public void onResponse(Call<List<PlaymatePool>> call, Response<List<PlaymatePool>> response) {
                List<PlaymatePool> playmatePools = response.body();
                if (null != callback) {
                    callback.onSuccess(playmatePools);
                }
            }

            @Override
            public void onFailure(Call<List<PlaymatePool>> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * The body type is Void, so onSuccess always receives null here. Only the choice between
     * onSuccess and onError carries meaning.
     */
    public void deletePlaymatePool2(final ResponseCallback callback, int position, int crowdTargetGroupId) {
        InteractiveService service = ServiceManager.getService(InteractiveService.class);
        Call<Void> call = service.deletePlaymatePool(position, crowdTargetGroupId);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Void data = response.body();
                if (null != callback) {
                    // On an error status this still reports success with null, because onFailure
                    // is reached only when no response arrived.
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * myPlaymate only picks the endpoint. Both branches get the same arguments in the same order,
     * with crowdTargetGroupId ahead of position. pageIndex and pageSize are passed through without
     * bounds checks.
     */
    public void pagePlaymatePool(final ResponseCallback callback, boolean myPlaymate, int position, int crowdTargetGroupId, int pageIndex, int pageSize) {
        InteractiveService service = ServiceManager.getService(InteractiveService.class);

        Call<PageData<DataFeed<PlaymatePool, User>>> call = myPlaymate ?
                service.pagePlaymatePool(crowdTargetGroupId, position, pageIndex, pageSize) :
                service.pageByInteractiveServe(crowdTargetGroupId, position, pageIndex, pageSize);

        call.enqueue(new Callback<PageData<DataFeed<PlaymatePool, User>>>() {
            @Override
            public void onResponse(Call<PageData<DataFeed<PlaymatePool, User>>> call, Response<PageData<DataFeed<PlaymatePool, User>>> response) {
                PageData<DataFeed<PlaymatePool, User>> pageData = response.body();
                if (null != callback) {
                    callback.onSuccess(pageData);
                }
            }

            @Override
            public void onFailure(Call<PageData<DataFeed<PlaymatePool, User>>> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * No parameters are sent. Each list entry pairs a guard record with a User.
     */
    public void listGuardByUser2(final ResponseCallback callback) {
        InteractiveService service = ServiceManager.getService(InteractiveService.class);
        Call<List<DataFeed<AgentGuard,User>>> call = service.listGuardByUser();
        call.enqueue(new Callback<List<DataFeed<AgentGuard, User>>>() {
            @Override
            public void onResponse(Call<List<DataFeed<AgentGuard, User>>> call, Response<List<DataFeed<AgentGuard, User>>> response) {
                List<DataFeed<AgentGuard, User>> list = response.body();
                if (null != callback) {
                    callback.onSuccess(list);
                }
            }

            @Override
            public void onFailure(Call<List<DataFeed<AgentGuard, User>>> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * pageIndex and pageSize are passed through unchecked. Any limits are left to the server.
     */
    public void pageGuardByAgent2(final ResponseCallback callback, int pageIndex, int pageSize) {
        InteractiveService service = ServiceManager.getService(InteractiveService.class);
        Call<PageData<DataFeed<AgentGuard, User>>> call = service.pageGuardByAgent(pageIndex, pageSize);
        call.enqueue(new Callback<PageData<DataFeed<AgentGuard, User>>>() {
            @Override
            public void onResponse(Call<PageData<DataFeed<AgentGuard, User>>> call, Response<PageData<DataFeed<AgentGuard, User>>> response) {
                PageData<DataFeed<AgentGuard,User>> data = response.body();
                if (null != callback) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(Call<PageData<DataFeed<AgentGuard, User>>> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * The guard object goes to the service as given. The reply is the object the server returns,
     * not the one passed in.
     */
    public void saveAgentGuard2(final ResponseCallback callback, AgentGuard agentGuard) {
        InteractiveService service = ServiceManager.getService(InteractiveService.class);
        Call<AgentGuard> call = service.saveAgentGuard(agentGuard);
        call.enqueue(new Callback<AgentGuard>() {
            @Override
            public void onResponse(Call<AgentGuard> call, Response<AgentGuard> response) {
                AgentGuard data = response.body();
                if (null != callback) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(Call<AgentGuard> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * Each entry pairs a task item with its order in a DataFeed.
     */
    public void listOrderWithTask2(final ResponseCallback callback) {
        MerchantService service = ServiceManager.getService(MerchantService.class);
        Call<List<DataFeed<MerchantTaskItem, MerchantTaskOrder>>> call = service.listOrderWithTask();
        call.enqueue(new Callback<List<DataFeed<MerchantTaskItem, MerchantTaskOrder>>>() {
            @Override
            public void onResponse(Call<List<DataFeed<MerchantTaskItem, MerchantTaskOrder>>> call, Response<List<DataFeed<MerchantTaskItem, MerchantTaskOrder>>> response) {
                List<DataFeed<MerchantTaskItem, MerchantTaskOrder>> merchantTaskOrders = response.body();
                if (null != callback) {
                    callback.onSuccess(merchantTaskOrders);
                }
            }

            @Override
            public void onFailure(Call<List<DataFeed<MerchantTaskItem, MerchantTaskOrder>>> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * merchantTaskItemId is a String while merchantWareId is a long. Keep these types in line with
     * the service method if either changes.
     */
    public void addOrder2(final ResponseCallback callback, String merchantTaskItemId, long merchantWareId, int count) {
        MerchantService service = ServiceManager.getService(MerchantService.class);
        Call<MerchantTaskOrder> call = service.addOrder(merchantTaskItemId, merchantWareId, count);
        call.enqueue(new Callback<MerchantTaskOrder>() {
            @Override
            public void onResponse(Call<MerchantTaskOrder> call, Response<MerchantTaskOrder> response) {
                MerchantTaskOrder merchantTaskOrder = response.body();
                if (null != callback) {
                    callback.onSuccess(merchantTaskOrder);
                }
            }

            @Override
            public void onFailure(Call<MerchantTaskOrder> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * position and cursor are passed through. The page holds plain User records.
     */
    public void cursorRobot2(final ResponseCallback callback, int position, String cursor) {
        InternalService service = ServiceManager.getService(InternalService.class);
        Call<CursorPage<User>> call = service.cursorRobot(position, cursor);
        call.enqueue(new Callback<CursorPage<User>>() {
            @Override
            public void onResponse(Call<CursorPage<User>> call, Response<CursorPage<User>> response) {
                CursorPage<User> userCursorPage = response.body();
                if (null != callback) {
                    callback.onSuccess(userCursorPage);
                }
            }

            @Override
            public void onFailure(Call<CursorPage<User>> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * The caller builds dataMap, so the caller decides which fields change. Nothing is converted,
     * added or filtered here.
     */
    public void updateRobot2(final ResponseCallback callback, long id, Map<String,String> dataMap) {
        InternalService service = ServiceManager.getService(InternalService.class);
        Call<User> call = service.updateRobot(id, dataMap);
        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                User robot = response.body();
                if (null != callback) {
                    callback.onSuccess(robot);
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * The result is a boxed Boolean and can be null on an error status. Callers should check it
     * before unboxing to avoid a NullPointerException.
     */
    public void checkUserProfileExist2(final ResponseCallback callback, String testString) {
        UserService service = ServiceManager.getService(UserService.class);
        Call<Boolean> call = service.checkUserProfileExist(testString);
        call.enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                Boolean result = response.body();
                if (null != callback) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<Boolean> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * Same null rule as the profile check. A null result is not the same as false.
     */
    public void checkUserPlatformExist2(final ResponseCallback callback, int platformId, String userId) {
        UserService service = ServiceManager.getService(UserService.class);
        Call<Boolean> call = service.checkUserPlatformExist(platformId, userId);
        call.enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                Boolean result = response.body();
                if (null != callback) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<Boolean> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * No parameters are sent. The reply can be null, and onSuccess still receives it.
     */
    public void recommendAgentVideo2(final ResponseCallback callback) {
        InternalService service = ServiceManager.getService(InternalService.class);
        Call<AgentVideo> call = service.recommendAgentVideo();
        call.enqueue(new Callback<AgentVideo>() {
            @Override
            public void onResponse(Call<AgentVideo> call, Response<AgentVideo> response) {
                AgentVideo agentVideo = response.body();
                if (null != callback) {
                    callback.onSuccess(agentVideo);
                }
            }

            @Override
            public void onFailure(Call<AgentVideo> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * Builds a new record from agentUid and recommendItem's annotation only. No other field of
     * recommendItem is sent, and recommendItem must be non-null.
     */
    public void saveUserSupportAgent(final ResponseCallback callback, long agentUid, RecommendItem recommendItem) {
        UserSupportAgent userSupportAgent = new UserSupportAgent();
        userSupportAgent.setAgentUid(agentUid);
        userSupportAgent.setAnnotation(recommendItem.getAnnotation());
        UserSupportAgentService service = ServiceManager.getService(UserSupportAgentService.class);
        Call<UserSupportAgent> call = service.save(userSupportAgent);
        call.enqueue(new Callback<UserSupportAgent>() {
            @Override
            public void onResponse(Call<UserSupportAgent> call, Response<UserSupportAgent> response) {
                UserSupportAgent saved = response.body();
                if (null != callback) {
                    callback.onSuccess(saved);
                }
            }

            @Override
            public void onFailure(Call<UserSupportAgent> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * No parameters are sent. The result pairs the support-agent record with a User and can be
     * null on an error status.
     */
    public void getSupportAgent(final ResponseCallback callback) {
        UserSupportAgentService service = ServiceManager.getService(UserSupportAgentService.class);
        Call<DataFeed<UserSupportAgent, User>> call = service.get();
        call.enqueue(new Callback<DataFeed<UserSupportAgent, User>>() {
            @Override
            public void onResponse(Call<DataFeed<UserSupportAgent, User>> call, Response<DataFeed<UserSupportAgent, User>> response) {
                DataFeed<UserSupportAgent, User> data = response.body();
                if (null != callback) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(Call<DataFeed<UserSupportAgent, User>> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * agentUid, position and cursor are passed through. Each entry pairs a support-agent record
     * with its User.
     */
    public void cursorSupportAgent(final ResponseCallback callback, long agentUid, int position, String cursor) {
        UserSupportAgentService service = ServiceManager.getService(UserSupportAgentService.class);
        Call<CursorPage<DataFeed<UserSupportAgent, User>>> call = service.cursor(agentUid, position, cursor);
        call.enqueue(new Callback<CursorPage<DataFeed<UserSupportAgent, User>>>() {
            @Override
            public void onResponse(Call<CursorPage<DataFeed<UserSupportAgent, User>>> call, Response<CursorPage<DataFeed<UserSupportAgent, User>>> response) {
                CursorPage<DataFeed<UserSupportAgent, User>> page = response.body();
                if (null != callback) {
                    callback.onSuccess(page);
                }
            }

            @Override
            public void onFailure(Call<CursorPage<DataFeed<UserSupportAgent, User>>> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    public void pageRecommend2(final ResponseCallback callback, int position, int pageIndex, int pageSize) {
        InternalService service = ServiceManager.getService(InternalService.class);
        Call<PageData<DataFeed<RecommendItem, User>>> call = service.pageRecommend(position, pageSize, pageIndex);
        call.enqueue(new Callback<PageData<DataFeed<RecommendItem, User>>>() {
            @Override
            public void onResponse(Call<PageData<DataFeed<RecommendItem, User>>> call, Response<PageData<DataFeed<RecommendItem, User>>> response) {
                PageData<DataFeed<RecommendItem, User>> pageData = response.body();
                if (null != callback) {
                    callback.onSuccess(pageData);
                }
            }

            @Override
            public void onFailure(Call<PageData<DataFeed<RecommendItem, User>>> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * taskIds comes last as varargs. Calling with no ids sends an empty array.
     */
    public void cursorMultiPositionTaskItem2(final ResponseCallback callback, int position, int state, String cursor, String... taskIds) {
        MerchantService service = ServiceManager.getService(MerchantService.class);
        Call<CursorPage<MerchantTaskItem>> call = service.cursorMultiPositionTaskItem(position, state, cursor, taskIds);
        call.enqueue(new Callback<CursorPage<MerchantTaskItem>>() {
            @Override
            public void onResponse(Call<CursorPage<MerchantTaskItem>> call, Response<CursorPage<MerchantTaskItem>> response) {
                CursorPage<MerchantTaskItem> cursorPage = response.body();
                if (null != callback) {
                    callback.onSuccess(cursorPage);
                }
            }

            @Override
            public void onFailure(Call<CursorPage<MerchantTaskItem>> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * groupId is passed straight to the service. The list can be null on an error status.
     */
    public void listMediaGroup2(final ResponseCallback callback, int groupId) {
        AppService service = ServiceManager.getService(AppService.class);
        Call<List<MediaGroup>> call = service.listMediaGroup(groupId);
        call.enqueue(new Callback<List<MediaGroup>>() {
            @Override
            public void onResponse(Call<List<MediaGroup>> call, Response<List<MediaGroup>> response) {
                List<MediaGroup> list = response.body();
                if (null != callback) {
                    callback.onSuccess(list);
                }
            }

            @Override
            public void onFailure(Call<List<MediaGroup>> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * Each entry pairs a Blog with a WealTask. type is passed through unchecked.
     */
    public void recommendBlog2(final ResponseCallback callback, int type) {
        InternalService service = ServiceManager.getService(InternalService.class);
        Call<List<DataFeed<Blog, WealTask>>> call = service.recommendBlog(type);
        call.enqueue(new Callback<List<DataFeed<Blog, WealTask>>>() {
            @Override
            public void onResponse(Call<List<DataFeed<Blog, WealTask>>> call, Response<List<DataFeed<Blog, WealTask>>> response) {
                List<DataFeed<Blog, WealTask>> feedList = response.body();
                if (null != callback) {
                    callback.onSuccess(feedList);
                }
            }

            @Override
            public void onFailure(Call<List<DataFeed<Blog, WealTask>>> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }
}
