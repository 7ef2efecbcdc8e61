package com.norratec;

import com.zennora.live.service.base.ServiceManager;
import com.zennora.live.service.client.InteractiveService;
import com.zennora.live.service.client.MerchantService;
import com.zennora.live.service.client.RoleService;
import com.zennora.live.service.client.UserService;
import com.zennora.live.service.client.UserWorkerService;
import com.obnonex.base.JsonUtil;
import com.obnonex.entity.CursorPage;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.interactive.AgentFans;
import com.obnonex.entity.interactive.CrowdTask;
import com.obnonex.entity.interactive.CrowdTaskItem;
import com.obnonex.entity.interactive.InteractiveServe;
import com.obnonex.entity.interactive.Playmate;
import com.obnonex.entity.interactive.UserInteractiveServe;
import com.obnonex.entity.job.UserWorkerTask;
import com.obnonex.entity.merchant.UserMerchantTask;
import com.obnonex.entity.user.PostAddress;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserConfig;
import com.obnonex.entity.user.UserPlatform;
import com.obnonex.entity.user.UserSocial;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 接口调用管理类
 */
public class ApiClient {
    private static ApiClient instance;
    /**
     * Queues the request and returns at once, and the result arrives later through callback. Every
     * method in this class has this shape. Each Call is enqueued exactly once, because a Retrofit
     * Call cannot run twice.
     */
    public void listUserWorkerTasks(final ResponseCallback callback, long sourceUid, long createAt) {
        // A new Call is built on every invocation, so repeated calls send separate requests.
        // Nothing here merges duplicates or cancels an earlier request that is still running.
        Call<List<UserWorkerTask>> call = ServiceManager.getService(UserWorkerService.class).list(sourceUid, createAt);
        call.enqueue(new Callback<List<UserWorkerTask>>() {

            @Override
            public void onResponse(Call<List<UserWorkerTask>> call,
                                   Response<List<UserWorkerTask>> response) {
                // Retrofit calls onResponse for every HTTP reply, error statuses included. body()
                // is null when the status is not 2xx, so onSuccess can receive null and callers
                // must check for it. The same holds for every onResponse in this class.
                List<UserWorkerTask> result = response.body();
                // A null callback is accepted: the request is still sent and its result is
                // dropped.
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<List<UserWorkerTask>> call, Throwable t) {
                // Only failures with no parsed reply get here, such as I/O errors, cancellation or
                // a body that could not be converted. A server error status goes to onSuccess with
                // a null result instead.
                if (callback != null) {
                    callback.onError(t);
                }
            }

        });
    }

    /**
     * This takes no arguments, and the whole list arrives in one reply with no paging.
     */
    public void listInteractiveServes(final ResponseCallback callback) {
        Call<List<InteractiveServe>> call = ServiceManager.getService(InteractiveService.class).listInteractiveServe();
        call.enqueue(new Callback<List<InteractiveServe>>() {

            @Override
            public void onResponse(Call<List<InteractiveServe>> call,
                                   Response<List<InteractiveServe>> response) {
                List<InteractiveServe> result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<List<InteractiveServe>> call, Throwable t) {
                if (callback != null) {
                    callback.onError(t);
                }
            }

        });
    }

    /**
     * crowdState is passed through as given, whether it is empty or null. type, size and cursor
     * are forwarded unchanged.
     */
    public void cursorCrowdTasksByState(final ResponseCallback callback, int type, int size, String cursor, String[] crowdState) {
        Call<CursorPage<DataFeed<CrowdTask, CrowdTaskItem>>> call = ServiceManager.getService(InteractiveService.class).cursorCrowdTaskByState(type, size, cursor, crowdState);
        call.enqueue(new Callback<CursorPage<DataFeed<CrowdTask, CrowdTaskItem>>>() {

            @Override
            public void onResponse(Call<CursorPage<DataFeed<CrowdTask, CrowdTaskItem>>> call,
                                   Response<CursorPage<DataFeed<CrowdTask, CrowdTaskItem>>> response) {
                CursorPage<DataFeed<CrowdTask, CrowdTaskItem>> result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<CursorPage<DataFeed<CrowdTask, CrowdTaskItem>>> call, Throwable t) {
                if (callback != null) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * This variant takes userId and a cursor named last, and has no size argument, unlike
     * cursorCrowdTaskItemsByUser.
     */
    public void cursorCrowdTaskItemsByUserAndPosition(final ResponseCallback callback, String userId, int position, String last) {
        Call<CursorPage<CrowdTaskItem>> call = ServiceManager.getService(InteractiveService.class).cursorByUserAndPosition(userId, position, last);
        call.enqueue(new Callback<CursorPage<CrowdTaskItem>>() {

            @Override
            public void onResponse(Call<CursorPage<CrowdTaskItem>> call,
                                   Response<CursorPage<CrowdTaskItem>> response) {
                CursorPage<CrowdTaskItem> result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<CursorPage<CrowdTaskItem>> call, Throwable t) {
                if (callback != null) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * No user id is passed here, unlike cursorCrowdTaskItemsByUserAndPosition. Only size, position
     * and cursor reach the service.
     */
    public void cursorCrowdTaskItemsByUser(final ResponseCallback callback, int size, int position, String cursor) {
        Call<CursorPage<CrowdTaskItem>> call = ServiceManager.getService(InteractiveService.class).cursorItemByUser(size, position, cursor);
        call.enqueue(new Callback<CursorPage<CrowdTaskItem>>() {

            @Override
            public void onResponse(Call<CursorPage<CrowdTaskItem>> call,
                                   Response<CursorPage<CrowdTaskItem>> response) {
                CursorPage<CrowdTaskItem> result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<CursorPage<CrowdTaskItem>> call, Throwable t) {
                if (callback != null) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * positions is varargs. A call with no positions passes an empty array, not null, and the
     * array is handed on unchanged.
     */
    public void cursorCrowdItemsByPosition(final ResponseCallback callback, String crowdTaskId, int size, String cursor, int... positions) {
        Call<CursorPage<DataFeed<CrowdTaskItem, User>>> call = ServiceManager.getService(InteractiveService.class).cursorCrowdItemByPosition(crowdTaskId, size, cursor, positions);
        call.enqueue(new Callback<CursorPage<DataFeed<CrowdTaskItem, User>>>() {

            @Override
            public void onResponse(Call<CursorPage<DataFeed<CrowdTaskItem, User>>> call,
                                   Response<CursorPage<DataFeed<CrowdTaskItem, User>>> response) {
                CursorPage<DataFeed<CrowdTaskItem, User>> result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<CursorPage<DataFeed<CrowdTaskItem, User>>> call, Throwable t) {
                if (callback != null) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * This takes no arguments, and the reply pairs one CrowdTask with a list of users.
     */
    public void getCrowdTaskByInvite(final ResponseCallback callback) {
        Call<DataFeed<CrowdTask, List<User>>> call = ServiceManager.getService(InteractiveService.class).getCrowdByInvite();
        call.enqueue(new Callback<DataFeed<CrowdTask, List<User>>>() {

            @Override
            public void onResponse(Call<DataFeed<CrowdTask, List<User>>> call,
                                   Response<DataFeed<CrowdTask, List<User>>> response) {
                DataFeed<CrowdTask, List<User>> result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<DataFeed<CrowdTask, List<User>>> call, Throwable t) {
                if (callback != null) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * This is the only paged query that goes through MerchantService. Each entry pairs a
     * UserMerchantTask with a User.
     */
    public void cursorMerchantTasks(final ResponseCallback callback, int type, int size, int position, String cursor) {
        Call<CursorPage<DataFeed<UserMerchantTask, User>>> call = ServiceManager.getService(MerchantService.class).cursorByMerchantTask(type, size, position, cursor);
        call.enqueue(new Callback<CursorPage<DataFeed<UserMerchantTask, User>>>() {

            @Override
            public void onResponse(Call<CursorPage<DataFeed<UserMerchantTask, User>>> call,
                                   Response<CursorPage<DataFeed<UserMerchantTask, User>>> response) {
                CursorPage<DataFeed<UserMerchantTask, User>> result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<CursorPage<DataFeed<UserMerchantTask, User>>> call, Throwable t) {
                if (callback != null) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * Although this adds a task, it takes the same type, size and cursor arguments as the paged
     * queries. The reply is a single CrowdTask.
     */
    public void addCrowdTask2(final ResponseCallback callback, int type, int size, String cursor) {
        Call<CrowdTask> call = ServiceManager.getService(InteractiveService.class).addCrowdTask(type, size, cursor);
        call.enqueue(new Callback<CrowdTask>() {

            @Override
            public void onResponse(Call<CrowdTask> call,
                                   Response<CrowdTask> response) {
                CrowdTask result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<CrowdTask> call, Throwable t) {
                if (callback != null) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * crowdTargetId is a String here and comes first, ahead of type, size and cursor.
     */
    public void cursorCrowdTasks(final ResponseCallback callback, String crowdTargetId, int type, int size, String cursor) {
        Call<CursorPage<DataFeed<CrowdTask, CrowdTaskItem>>> call = ServiceManager.getService(InteractiveService.class).cursorCrowdTask(crowdTargetId, type, size, cursor);
        call.enqueue(new Callback<CursorPage<DataFeed<CrowdTask, CrowdTaskItem>>>() {

            @Override
            public void onResponse(Call<CursorPage<DataFeed<CrowdTask, CrowdTaskItem>>> call,
                                   Response<CursorPage<DataFeed<CrowdTask, CrowdTaskItem>>> response) {
                CursorPage<DataFeed<CrowdTask, CrowdTaskItem>> result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<CursorPage<DataFeed<CrowdTask, CrowdTaskItem>>> call, Throwable t) {
                if (callback != null) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * This has no user id argument; only size, position and cursor are forwarded.
     */
    public void cursorCrowdTasksByUser(final ResponseCallback callback, int size, int position, String cursor) {
        Call<CursorPage<DataFeed<CrowdTask, CrowdTaskItem>>> call = ServiceManager.getService(InteractiveService.class).cursorCrowdTaskByUser(size, position, cursor);
        call.enqueue(new Callback<CursorPage<DataFeed<CrowdTask, CrowdTaskItem>>>() {

            @Override
            public void onResponse(Call<CursorPage<DataFeed<CrowdTask, CrowdTaskItem>>> call,
                                   Response<CursorPage<DataFeed<CrowdTask, CrowdTaskItem>>> response) {
                CursorPage<DataFeed<CrowdTask, CrowdTaskItem>> result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<CursorPage<DataFeed<CrowdTask, CrowdTaskItem>>> call, Throwable t) {
                if (callback != null) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * position is an Integer rather than an int, so callers can leave it out by passing null.
     */
    public void saveCrowdItem2(final ResponseCallback callback, String crowdTaskId, Integer position) {
        // Only the task id and, when given, the position are filled in. Every other field keeps
        // the value a new CrowdTaskItem starts with.
        CrowdTaskItem t = new CrowdTaskItem();
        t.setCrowdTaskId(crowdTaskId);
        // position is stored with setMedium. When it is null that setter is skipped, and the field
        // stays as the new object left it.
        if (position != null) {
            t.setMedium(position);
        }
        Call<CrowdTaskItem> call = ServiceManager.getService(InteractiveService.class).saveCrowdItem(t);
        call.enqueue(new Callback<CrowdTaskItem>() {

            @Override
            public void onResponse(Call<CrowdTaskItem> call,
                                   Response<CrowdTaskItem> response) {
                CrowdTaskItem result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<CrowdTaskItem> call, Throwable t) {
                if (callback != null) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * This has no position filter. cursorCrowdItemsByPosition covers the filtered case with the
     * same reply type.
     */
    public void cursorCrowdItems(final ResponseCallback callback, String crowdTaskId, int size, String cursor) {
        Call<CursorPage<DataFeed<CrowdTaskItem, User>>> call = ServiceManager.getService(InteractiveService.class).cursorCrowdItem(crowdTaskId, size, cursor);
        call.enqueue(new Callback<CursorPage<DataFeed<CrowdTaskItem, User>>>() {

            @Override
            public void onResponse(Call<CursorPage<DataFeed<CrowdTaskItem, User>>> call,
                                   Response<CursorPage<DataFeed<CrowdTaskItem, User>>> response) {
                CursorPage<DataFeed<CrowdTaskItem, User>> result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<CursorPage<DataFeed<CrowdTaskItem, User>>> call, Throwable t) {
                if (callback != null) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * Unlike cursorCrowdTasks, this takes crowdTargetId as an int and adds a position. Arguments
     * are passed in the order size, position, crowdTargetId, cursor.
     */
    public void cursorCrowdTasksByTargetId(final ResponseCallback callback, int size, int position, int crowdTargetId, String cursor) {
        Call<CursorPage<DataFeed<CrowdTask, CrowdTaskItem>>> call = ServiceManager.getService(InteractiveService.class).cursorCrowdTaskBycrowdTargetId(size, position, crowdTargetId, cursor);
        call.enqueue(new Callback<CursorPage<DataFeed<CrowdTask, CrowdTaskItem>>>() {

            @Override
            public void onResponse(Call<CursorPage<DataFeed<CrowdTask, CrowdTaskItem>>> call,
                                   Response<CursorPage<DataFeed<CrowdTask, CrowdTaskItem>>> response) {
                CursorPage<DataFeed<CrowdTask, CrowdTaskItem>> result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<CursorPage<DataFeed<CrowdTask, CrowdTaskItem>>> call, Throwable t) {
                if (callback != null) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * isPlaymate picks between two endpoints that take the same size and cursor and return the
     * same page type. That is why one callback serves both branches.
     */
    public void cursorUserInteractiveServes(final ResponseCallback callback, boolean isPlaymate, int size, String cursor) {
        InteractiveService service = ServiceManager.getService(InteractiveService.class);
        Call<CursorPage<UserInteractiveServe>> call;
        if (isPlaymate) {
            call = service.cursorUserInteractiveServeByPlaymate(size, cursor);
        } else {
            call = service.cursorUserInteractiveServe(size, cursor);
        }

        call.enqueue(new Callback<CursorPage<UserInteractiveServe>>() {
            @Override
            public void onResponse(Call<CursorPage<UserInteractiveServe>> call, Response<CursorPage<UserInteractiveServe>> response) {
                CursorPage<UserInteractiveServe> result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<CursorPage<UserInteractiveServe>> call, Throwable t) {
                if (callback != null) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * Sends a partial update. Only non-null arguments become map entries, so passing null for
     * state, pmUid or address leaves that key out of the request. entity must not be null, since
     * its id is read before anything is sent.
     */
    public void updateUserInteractiveServe2(final ResponseCallback callback, UserInteractiveServe entity, Integer state, Long pmUid, PostAddress address) {

        String id = entity.getId();
        // All values travel as strings, so numbers are turned into text before they are put in the
        // map.
        Map<String, String> params = new HashMap<>();
        if (state != null) {
            // Concatenating with an empty string gives the decimal text, e.g. state 2 is sent as
            // "2".
            params.put("state", "" + state);
        }
        if (pmUid != null) {
            // The key here is uidPlaymate, which differs from the parameter name pmUid. A number
            // like 1024 is sent as "1024".
            params.put("uidPlaymate", "" + pmUid);
        }
        if (address != null) {
            // The whole address is sent as one JSON string under a single key, not as separate
            // fields.
            params.put("postAddress", "" + JsonUtil.toJson(address));
        }
        // With all three optional arguments null the map is empty, and the request carries only
        // the id.
        Call<UserInteractiveServe> call = ServiceManager.getService(InteractiveService.class).updateUserInteractiveServe(id, params);
        call.enqueue(new Callback<UserInteractiveServe>() {
            @Override
            public void onResponse(Call<UserInteractiveServe> call, Response<UserInteractiveServe> response) {
                UserInteractiveServe result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<UserInteractiveServe> call, Throwable t) {
                if (callback != null) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * This takes no arguments, and the whole list arrives in one reply with no paging.
     */
    public void listPlaymates(final ResponseCallback callback) {
        Call<List<Playmate>> call = ServiceManager.getService(RoleService.class).listPlaymate();
        call.enqueue(new Callback<List<Playmate>>() {

            @Override
            public void onResponse(Call<List<Playmate>> call,
                                   Response<List<Playmate>> response) {
                List<Playmate> result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<List<Playmate>> call, Throwable t) {
                if (callback != null) {
                    callback.onError(t);
                }
            }

        });
    }

    /**
     * The entity is sent as given, with no fields set or checked here. The saved Playmate comes
     * back in the reply.
     */
    public void savePlaymate2(final ResponseCallback callback, Playmate entity) {
        Call<Playmate> call = ServiceManager.getService(RoleService.class).savePlaymate(entity);
        call.enqueue(new Callback<Playmate>() {

            @Override
            public void onResponse(Call<Playmate> call,
                                   Response<Playmate> response) {
                Playmate result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<Playmate> call, Throwable t) {
                if (callback != null) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * Each result pairs the Playmate with its User record.
     */
    public void getPlaymate2(final ResponseCallback callback, long uidPlaymate, int type) {
        Call<DataFeed<Playmate, User>> call = ServiceManager.getService(RoleService.class).getPlaymate(uidPlaymate, type);
        call.enqueue(new Callback<DataFeed<Playmate, User>>() {

            @Override
            public void onResponse(Call<DataFeed<Playmate, User>> call,
                                   Response<DataFeed<Playmate, User>> response) {
                DataFeed<Playmate, User> result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<DataFeed<Playmate, User>> call, Throwable t) {
                if (callback != null) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * This takes no arguments, and the whole list arrives in one reply with no paging.
     */
    public void listUserConfigs(final ResponseCallback callback) {
        Call<List<UserConfig>> call = ServiceManager.getService(UserService.class).listConfig();
        call.enqueue(new Callback<List<UserConfig>>() {

            @Override
            public void onResponse(Call<List<UserConfig>> call,
                                   Response<List<UserConfig>> response) {
                List<UserConfig> result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<List<UserConfig>> call, Throwable t) {
                if (callback != null) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * The whole list goes in one request, and the reply is a list as well.
     */
    public void saveUserConfigs(final ResponseCallback callback, List<UserConfig> user) {
        Call<List<UserConfig>> call = ServiceManager.getService(UserService.class).saveConfig(user);
        call.enqueue(new Callback<List<UserConfig>>() {

            @Override
            public void onResponse(Call<List<UserConfig>> call,
                                   Response<List<UserConfig>> response) {
                List<UserConfig> result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<List<UserConfig>> call, Throwable t) {
                if (callback != null) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * This has the same arguments and reply type as cursorUserPlatformsByUser and differs only in
     * the endpoint called.
     */
    public void cursorUserPlatformsByAgent(final ResponseCallback callback, int size, String cursor) {
        Call<CursorPage<DataFeed<UserPlatform, User>>> call = ServiceManager.getService(InteractiveService.class).cursorByAgent(size, cursor);
        call.enqueue(new Callback<CursorPage<DataFeed<UserPlatform, User>>>() {

            @Override
            public void onResponse(Call<CursorPage<DataFeed<UserPlatform, User>>> call,
                                   Response<CursorPage<DataFeed<UserPlatform, User>>> response) {
                CursorPage<DataFeed<UserPlatform, User>> result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<CursorPage<DataFeed<UserPlatform, User>>> call, Throwable t) {
                if (callback != null) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * This has the same arguments and reply type as cursorUserPlatformsByAgent and differs only in
     * the endpoint called.
     */
    public void cursorUserPlatformsByUser(final ResponseCallback callback, int size, String cursor) {
        Call<CursorPage<DataFeed<UserPlatform, User>>> call = ServiceManager.getService(InteractiveService.class).cursorByUser(size, cursor);
        call.enqueue(new Callback<CursorPage<DataFeed<UserPlatform, User>>>() {

            @Override
            public void onResponse(Call<CursorPage<DataFeed<UserPlatform, User>>> call,
                                   Response<CursorPage<DataFeed<UserPlatform, User>>> response) {
                CursorPage<DataFeed<UserPlatform, User>> result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<CursorPage<DataFeed<UserPlatform, User>>> call, Throwable t) {
                if (callback != null) {
                    callback.onError(t);
                }
            }
        });
    }

    public void saveAgentFans(final ResponseCallback callback, long agentUid, String qrImage) {
        // The new AgentFans gets only agentUid and the image string, and nothing else is set
        // before it is sent.
        AgentFans t = new AgentFans();
        t.setAgentUid(agentUid);
        t.setImage(qrImage);

        Call<AgentFans> call = ServiceManager.getService(InteractiveService.class).saveAgentFas(t);
        call.enqueue(new Callback<AgentFans>() {

            @Override
            public void onResponse(Call<AgentFans> call,
                                   Response<AgentFans> response) {
                AgentFans result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<AgentFans> call, Throwable t) {
                if (callback != null) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * A single AgentFans is looked up by agentUid alone.
     */
    public void getAgentFans2(final ResponseCallback callback, long agentUid) {
        Call<AgentFans> call = ServiceManager.getService(InteractiveService.class).getAgentFans(agentUid);
        call.enqueue(new Callback<AgentFans>() {

            @Override
            public void onResponse(Call<AgentFans> call,
                                   Response<AgentFans> response) {
                AgentFans result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<AgentFans> call, Throwable t) {
                if (callback != null) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * The map holds exactly one entry, so changing two fields takes two calls and two requests.
     * HashMap accepts a null key or value, so nulls are passed on as given.
     */
    public void updateAgentFans2(final ResponseCallback callback, long agentUid, long fansUid, String updateKey, String updateVal) {
        Map<String, String> params = new HashMap<>();
        params.put(updateKey, updateVal);
        Call<AgentFans> call = ServiceManager.getService(InteractiveService.class).updateAgentFans(agentUid, fansUid, params);
        call.enqueue(new Callback<AgentFans>() {
            @Override
            public void onResponse(Call<AgentFans> call, Response<AgentFans> response) {
                AgentFans result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<AgentFans> call, Throwable t) {
                if (callback != null) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * state is an int, so every call filters on some state value and cannot leave it out.
     */
    public void cursorAgentFans2(final ResponseCallback callback, int size, int state, String cursor) {
        Call<CursorPage<AgentFans>> call = ServiceManager.getService(InteractiveService.class).cursorAgentFans(size, state, cursor);
        call.enqueue(new Callback<CursorPage<AgentFans>>() {

            @Override
            public void onResponse(Call<CursorPage<AgentFans>> call,
                                   Response<CursorPage<AgentFans>> response) {
                CursorPage<AgentFans> result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<CursorPage<AgentFans>> call, Throwable t) {
                if (callback != null) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * A single platform record is requested by type. The reply body may be null as well as the
     * callback.
     */
    public void getUserPlatform2(final ResponseCallback callback, int type) {
        Call<UserPlatform> call = ServiceManager.getService(UserService.class).getUserPlatform(type);
        call.enqueue(new Callback<UserPlatform>() {

            @Override
            public void onResponse(Call<UserPlatform> call,
                                   Response<UserPlatform> response) {
                UserPlatform result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<UserPlatform> call, Throwable t) {
                if (callback != null) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * This takes no arguments, and the whole list arrives in one reply with no paging.
     */
    public void listUserPlatforms(final ResponseCallback callback) {
        Call<List<UserPlatform>> call = ServiceManager.getService(UserService.class).listUserPlatform();
        call.enqueue(new Callback<List<UserPlatform>>() {

            @Override
            public void onResponse(Call<List<UserPlatform>> call,
                                   Response<List<UserPlatform>> response) {
                List<UserPlatform> result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<List<UserPlatform>> call, Throwable t) {
                if (callback != null) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * data is sent as given. The stored platform comes back as the result.
     */
    public void saveUserPlatform2(final ResponseCallback callback, UserPlatform data) {
        Call<UserPlatform> call = ServiceManager.getService(UserService.class).saveUserPlatform(data);
        call.enqueue(new Callback<UserPlatform>() {

            @Override
            public void onResponse(Call<UserPlatform> call,
                                   Response<UserPlatform> response) {
                UserPlatform result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<UserPlatform> call, Throwable t) {
                if (callback != null) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * Builds a new UserSocial with only the target id and the fixed type set. All other fields
     * keep the values a new object starts with.
     */
    public void createSocial2(final ResponseCallback callback, long targetId) {
        UserSocial t = new UserSocial();
        t.setTargetId(targetId);
        // The type is always 3 here; callers of this method cannot choose another type.
        t.setType(3);
        Call<UserSocial> call = ServiceManager.getService(UserService.class).createSocial(t);
        call.enqueue(new Callback<UserSocial>() {

            @Override
            public void onResponse(Call<UserSocial> call,
                                   Response<UserSocial> response) {
                UserSocial result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<UserSocial> call, Throwable t) {
                if (callback != null) {
                    callback.onError(t);
                }
            }
        });
    }
}
