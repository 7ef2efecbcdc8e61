/*
 * Wraps the app's remote service interfaces in callback-style methods, all reached through one
 * lazily created ApiClient. Methods get a Retrofit service from ServiceManager.getService, and
 * some first build an entity or a String-to-String map of the fields to change. They then enqueue
 * the Call, so the request runs asynchronously and the method returns at once. When the reply
 * arrives, the decoded body goes to the caller's ResponseCallback and a Throwable goes to onError.
 * The group that starts with cursorFollowed reports through onResult, and the rest use onSuccess.
 * Calls share no state apart from the singleton reference, so they can be made in any order.
 */
package com.norratec;

import com.zennora.live.service.base.ServiceManager;
import com.zennora.live.service.client.ActionService;
import com.zennora.live.service.client.AppService;
import com.zennora.live.service.client.InteractiveService;
import com.zennora.live.service.client.InternalService;
import com.zennora.live.service.client.MediaService;
import com.zennora.live.service.client.MediumService;
import com.zennora.live.service.client.MessageService;
import com.zennora.live.service.client.UserService;
import com.zennora.live.service.client.VerifyService;
import com.obnonex.entity.CursorPage;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.DrawAccount;
import com.obnonex.entity.action.Report;
import com.obnonex.entity.app.ClientConfig;
import com.obnonex.entity.app.LiveApp;
import com.obnonex.entity.app.LiveIntent;
import com.obnonex.entity.interactive.PlatformUserFans;
import com.obnonex.entity.media.MediaKey;
import com.obnonex.entity.medium.UserBill;
import com.obnonex.entity.medium.UserDraw;
import com.obnonex.entity.medium.UserMedium;
import com.obnonex.entity.medium.UserWare;
import com.obnonex.entity.medium.Ware;
import com.obnonex.entity.medium.WareGroup;
import com.obnonex.entity.user.Device;
import com.obnonex.entity.user.PostAddress;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserProfile;
import com.obnonex.entity.user.UserSocial;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import android.text.TextUtils;
import com.obnonex.base.JsonUtil;
import com.obnonex.entity.PageData;
import com.obnonex.entity.action.Praise;
import com.obnonex.entity.action.Read;
import com.obnonex.entity.activity.Activity;
import com.obnonex.entity.activity.ActivityGroup;
import com.obnonex.entity.activity.Effort;
import com.obnonex.entity.activity.RewardRule;
import com.obnonex.entity.activity.UserActivity;
import com.obnonex.entity.app.BaseItem;
import com.obnonex.entity.app.LiveTag;
import com.obnonex.entity.interactive.AgentFans;
import com.obnonex.entity.interactive.AgentGuard;
import com.obnonex.entity.interactive.CelebActivity;
import com.obnonex.entity.interactive.CelebActivityTask;
import com.obnonex.entity.interactive.CrowdTargetGroup;
import com.obnonex.entity.interactive.CrowdTask;
import com.obnonex.entity.interactive.CrowdTaskItem;
import com.obnonex.entity.interactive.FansTask;
import com.obnonex.entity.interactive.InteractiveServe;
import com.obnonex.entity.interactive.PlatformUser;
import com.obnonex.entity.interactive.Playmate;
import com.obnonex.entity.interactive.PlaymatePool;
import com.obnonex.entity.interactive.SaleItem;
import com.obnonex.entity.interactive.UserInteractiveServe;
import com.obnonex.entity.interactive.UserInviteCode;
import com.obnonex.entity.interactive.UserSaleItem;
import com.obnonex.entity.interactive.UserSupportAgent;
import com.obnonex.entity.internal.DiscernUserInfo;
import com.obnonex.entity.internal.RecommendItem;
import com.obnonex.entity.internal.RoleUser;
import com.obnonex.entity.internal.RoleUserTab;
import com.obnonex.entity.internal.UserAction;
import com.obnonex.entity.internal.UserEffort;
import com.obnonex.entity.internal.UserRank;
import com.obnonex.entity.internal.WealTask;
import com.obnonex.entity.job.UserWorker;
import com.obnonex.entity.job.UserWorkerTask;
import com.obnonex.entity.media.MediaGroup;
import com.obnonex.entity.medium.MediumRate;
import com.obnonex.entity.medium.UserCard;
import com.obnonex.entity.merchant.Merchant;
import com.obnonex.entity.merchant.MerchantTask;
import com.obnonex.entity.merchant.MerchantTaskItem;
import com.obnonex.entity.merchant.MerchantTaskOrder;
import com.obnonex.entity.merchant.MerchantTaskWare;
import com.obnonex.entity.merchant.MerchantWare;
import com.obnonex.entity.merchant.UserMerchantCode;
import com.obnonex.entity.merchant.UserMerchantTask;
import com.obnonex.entity.message.Broadcast;
import com.obnonex.entity.push.PushItem;
import com.obnonex.entity.room.TutorRoom;
import com.obnonex.entity.timeline.Blog;
import com.obnonex.entity.user.AgentLeader;
import com.obnonex.entity.user.AgentVideo;
import com.obnonex.entity.user.Army;
import com.obnonex.entity.user.InviteCode;
import com.obnonex.entity.user.UserAgent;
import com.obnonex.entity.user.UserArmy;
import com.obnonex.entity.user.UserConfig;
import com.obnonex.entity.user.UserGame;
import com.obnonex.entity.user.UserPlatform;
import com.obnonex.entity.user.UserRole;
import com.obnonex.entity.user.UserSocialRecord;
import com.zennora.live.service.client.ActivityService;
import com.zennora.live.service.client.BaseDataService;
import com.zennora.live.service.client.BlogService;
import com.zennora.live.service.client.DiscernService;
import com.zennora.live.service.client.MerchantService;
import com.zennora.live.service.client.PushService;
import com.zennora.live.service.client.RankService;
import com.zennora.live.service.client.RoleService;
import com.zennora.live.service.client.RoomService;
import com.zennora.live.service.client.UserWorkerService;
import com.zennora.live.service.client.interactive.UserSupportAgentService;

public class ApiClient {
    /**
     * Holds the single shared client. It starts null, getInstance sets it on first use, and
     * nothing here resets it, so the same instance serves the whole process.
     */
    private static ApiClient instance = null;

    /**
     * The private constructor leaves getInstance as the only way to obtain an ApiClient from
     * outside this class.
     */
    private ApiClient() {}

    /**
     * Uses double-checked creation. The outer null test skips the lock once the instance exists.
     * The inner test, made while holding the class lock, stops a second thread that also saw null
     * from building another instance after the first thread has left the block.
     */
    public static ApiClient getInstance() {
        if (ApiClient.instance == null) {
            synchronized (ApiClient.class) {
                if (ApiClient.instance == null) {
                    ApiClient.instance = new ApiClient();
                }
            }
        }
        return ApiClient.instance;
    }

    /**
     * Requests the client configuration entries for the given type and hands the list to
     * onSuccess. The caller chooses the type, but the version sent with it is not a parameter.
     */
    public void listClientConfigs(final ResponseCallback cb, int type) {
        AppService service = ServiceManager.getService(AppService.class);
        // The version is pinned here, so every caller of this method sends 2. Changing it changes
        // the request for all config lookups at once.
        int version = 2;
        Call<List<ClientConfig>> call = service.listClientConfig(type, version);
        call.enqueue(new Callback<List<ClientConfig>>() {
            @Override
            public void onResponse(Call<List<ClientConfig>> call, Response<List<ClientConfig>> response) {
                // Retrofit calls onResponse for every HTTP status, and body() is null when the
                // status is not 2xx. An error reply therefore reaches onSuccess as null rather
                // than reaching onError, and the other wrappers below behave the same way, so
                // callers must handle a null result.
                List<ClientConfig> configs = response.body();

                // A null callback is allowed. The request is still sent, and its outcome is simply
                // dropped, which lets callers use these methods as fire-and-forget.
                if (cb != null) {
                    cb.onSuccess(configs);
                }
            }

            // Retrofit only routes here when there is no usable response: a network error, a
            // timeout, or a body that the converter cannot decode. The Throwable is passed on
            // unchanged.
            @Override
            public void onFailure(Call<List<ClientConfig>> call, Throwable t) {
                if (cb != null) {
                    cb.onError(t);
                }
            }
        });
    }

    /**
     * Fetches the medium list for all users in one unpaged call. The caller receives a List of
     * UserMedium, or null for a non-2xx reply.
     */
    public void loadAllMedium(final ResponseCallback cb) {
        MediumService mediumService = ServiceManager.getService(MediumService.class);
        Call<List<UserMedium>> call = mediumService.listAllMedium();
        call.enqueue(new Callback<List<UserMedium>>() {
            @Override
            public void onResponse(Call<List<UserMedium>> call, Response<List<UserMedium>> response) {
                List<UserMedium> mediums = response.body();

                if (cb != null) {
                    cb.onSuccess(mediums);
                }
            }

            @Override
            public void onFailure(Call<List<UserMedium>> call, Throwable t) {
                if (cb != null) {
                    cb.onError(t);
                }
            }
        });
    }

    /**
     * Fetches the medium entries of one user, identified by uid. This mirrors loadAllMedium but
     * uses the per-user listUserMedium endpoint.
     */
    public void loadUserMedium(final ResponseCallback cb, long uid) {
        MediumService mediumService = ServiceManager.getService(MediumService.class);
        Call<List<UserMedium>> call = mediumService.listUserMedium(uid);
        call.enqueue(new Callback<List<UserMedium>>() {
            @Override
            public void onResponse(Call<List<UserMedium>> call, Response<List<UserMedium>> response) {
                List<UserMedium> mediums = response.body();

                if (cb != null) {
                    cb.onSuccess(mediums);
                }
            }

            @Override
            public void onFailure(Call<List<UserMedium>> call, Throwable t) {
                if (cb != null) {
                    cb.onError(t);
                }
            }
        });
    }

    /**
     * Asks the internal service for a draw count of the given target type. The result arrives as a
     * boxed Integer that is null on an error status, so a callback that unboxes it must check for
     * null first.
     */
    public void loadDrawCount(final ResponseCallback cb, int targetType) {
        InternalService service = ServiceManager.getService(InternalService.class);
        Call<Integer> call = service.getDrawCount(targetType);

        call.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                // This stays an Integer rather than an int, so a missing body passes through as
                // null instead of throwing during unboxing here.
                Integer count = response.body();

                if (cb != null) {
                    cb.onSuccess(count);
                }
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                if (cb != null) {
                    cb.onError(t);
                }
            }
        });
    }

    /**
     * Places an order for one ware. It builds a fresh UserWare holding the ware id and,
     * optionally, a delivery address, posts it through mediumOrderunify, and returns the server's
     * UserWare to the caller.
     */
    public void orderWare(final ResponseCallback cb, int wareId, PostAddress postAddress) {
        MediumService service = ServiceManager.getService(MediumService.class);
        UserWare order = new UserWare();
        order.setWareId(wareId);
        // The address is attached only when one is given, so orders that need no delivery leave
        // the field unset instead of carrying an explicit null.
        if (postAddress != null) {
            order.setPostAddress(postAddress);
        }
        Call<UserWare> call = service.mediumOrderunify(order);

        call.enqueue(new Callback<UserWare>() {
            @Override
            public void onResponse(Call<UserWare> call, Response<UserWare> response) {
                // This is the order object returned by the server, not the UserWare built above.
                // The inner variable shadows the outer one, so fields the server filled in (such
                // as an id) come from here.
                UserWare order = response.body();

                if (cb != null) {
                    cb.onSuccess(order);
                }
            }

            @Override
            public void onFailure(Call<UserWare> call, Throwable t) {
                if (cb != null) {
                    cb.onError(t);
                }
            }
        });
    }

    /**
     * Lists the ware groups for a position. The caller's targetType is passed to
     * listWareGroupByPosition as that position value.
     */
    public void loadWareGroups(final ResponseCallback cb, int targetType) {
        MediumService service = ServiceManager.getService(MediumService.class);
        Call<List<WareGroup>> call = service.listWareGroupByPosition(targetType);

        call.enqueue(new Callback<List<WareGroup>>() {
            @Override
            public void onResponse(Call<List<WareGroup>> call, Response<List<WareGroup>> response) {
                List<WareGroup> groups = response.body();

                if (cb != null) {
                    cb.onSuccess(groups);
                }
            }

            @Override
            public void onFailure(Call<List<WareGroup>> call, Throwable t) {
                if (cb != null) {
                    cb.onError(t);
                }
            }
        });
    }

    /**
     * Lists the wares that belong to one group, identified by groupId, and passes the list, or
     * null on an error status, to onSuccess.
     */
    public void loadWaresByGroup(final ResponseCallback cb, int groupId) {
        MediumService service = ServiceManager.getService(MediumService.class);

        Call<List<Ware>> call = service.listWareByGroup(groupId);

        call.enqueue(new Callback<List<Ware>>() {
            @Override
            public void onResponse(Call<List<Ware>> call, Response<List<Ware>> response) {
                List<Ware> wares = response.body();

                if (cb != null) {
                    cb.onSuccess(wares);
                }
            }

            @Override
            public void onFailure(Call<List<Ware>> call, Throwable t) {
                if (cb != null) {
                    cb.onError(t);
                }
            }
        });
    }

    /**
     * Creates or saves a whole WareGroup entity as given. Unlike updateWareGroup2, it sends the
     * full object and not a field map.
     */
    public void saveWareGroup2(final ResponseCallback cb, WareGroup group) {
        MediumService service = ServiceManager.getService(MediumService.class);
        Call<WareGroup> call = service.saveWareGroup(group);

        call.enqueue(new Callback<WareGroup>() {
            @Override
            public void onResponse(Call<WareGroup> call, Response<WareGroup> response) {
                WareGroup group = response.body();

                if (cb != null) {
                    cb.onSuccess(group);
                }
            }

            @Override
            public void onFailure(Call<WareGroup> call, Throwable t) {
                if (cb != null) {
                    cb.onError(t);
                }
            }
        });
    }

    /**
     * Sends a complete Ware entity to saveWare and returns the stored version the server replies
     * with.
     */
    public void saveWare2(final ResponseCallback cb, Ware ware) {
        MediumService service = ServiceManager.getService(MediumService.class);
        Call<Ware> call = service.saveWare(ware);

        call.enqueue(new Callback<Ware>() {
            @Override
            public void onResponse(Call<Ware> call, Response<Ware> response) {
                Ware ware = response.body();

                if (cb != null) {
                    cb.onSuccess(ware);
                }
            }

            @Override
            public void onFailure(Call<Ware> call, Throwable t) {
                if (cb != null) {
                    cb.onError(t);
                }
            }
        });
    }

    /**
     * Updates a ware group by id, sending only its title and position as strings. Other fields of
     * the group are not sent. For example, a group with id 4, title "Gifts" and position 2 sends
     * {"title":"Gifts","position":"2"} for group 4.
     */
    public void updateWareGroup2(final ResponseCallback cb, WareGroup wareGroup) {
        MediumService service = ServiceManager.getService(MediumService.class);
        // The id is read before the map is built, so a null wareGroup throws NullPointerException
        // here and no request is made.
        int groupId = wareGroup.getId();
        Map<String, String> info = new HashMap<>();
        info.put("title", wareGroup.getTitle());
        // Prepending the empty string turns the int position into its decimal text, because the
        // map only holds strings.
        info.put("position", "" + wareGroup.getPosition());

        Call<WareGroup> call = service.updateWareGroup(groupId, info);

        call.enqueue(new Callback<WareGroup>() {
            @Override
            public void onResponse(Call<WareGroup> call, Response<WareGroup> response) {
                WareGroup group = response.body();

                if (cb != null) {
                    cb.onSuccess(group);
                }
            }

            @Override
            public void onFailure(Call<WareGroup> call, Throwable t) {
                if (cb != null) {
                    cb.onError(t);
                }
            }
        });
    }

    /**
     * Updates a ware by id with eight of its fields, converting the numeric ones to text. For
     * example, a costMedium of 150 is sent as "150". The id itself is not in the map and selects
     * which ware to change.
     */
    public void updateWare2(final ResponseCallback cb, Ware ware) {
        MediumService service = ServiceManager.getService(MediumService.class);
        int wareId = ware.getId();
        Map<String, String> info = new HashMap<>();
        // The group, type, post type, cost and cost-type values are ints here, so concatenation
        // gives plain digits and the text "null" cannot appear.
        info.put("groupId", "" + ware.getGroupId());
        info.put("type", "" + ware.getType());
        info.put("postType", "" + ware.getPostType());
        info.put("costMedium", "" + ware.getCostMedium());
        info.put("costMediumType", "" + ware.getCostMediumType());
        // The icon, name and info strings go into the map exactly as the Ware holds them, without
        // conversion.
        info.put("icon", ware.getIcon());
        info.put("name", ware.getName());
        info.put("info", ware.getInfo());


        Call<Ware> call = service.updateWare(wareId, info);

        call.enqueue(new Callback<Ware>() {
            @Override
            public void onResponse(Call<Ware> call, Response<Ware> response) {
                Ware ware = response.body();

                if (cb != null) {
                    cb.onSuccess(ware);
                }
            }

            @Override
            public void onFailure(Call<Ware> call, Throwable t) {
                if (cb != null) {
                    cb.onError(t);
                }
            }
        });
    }

    /**
     * Loads one cursor page of bills. Both branches take the same page, size and ts arguments, and
     * the flag only chooses the endpoint.
     */
    public void loadBills(final ResponseCallback cb, boolean isAll, int page, int size, String ts) {
        MediumService service = ServiceManager.getService(MediumService.class);
        Call<CursorPage<UserBill>> call;

        // When isAll is true the general bill cursor is used, and when it is false the
        // cursorBillByMediumType endpoint is used.
        if (isAll) {
            call = service.cursorBill(page, size, ts);
        } else {
            call = service.cursorBillByMediumType(page, size, ts);
        }

        call.enqueue(new Callback<CursorPage<UserBill>>() {
            @Override
            public void onResponse(Call<CursorPage<UserBill>> call, Response<CursorPage<UserBill>> response) {
                CursorPage<UserBill> bills = response.body();

                if (cb != null) {
                    cb.onSuccess(bills);
                }
            }

            @Override
            public void onFailure(Call<CursorPage<UserBill>> call, Throwable t) {
                if (cb != null) {
                    cb.onError(t);
                }
            }
        });
    }

    /**
     * Loads a cursor page of bills from the celebCursor endpoint, starting from the given
     * timestamp and limited to size entries.
     */
    public void loadCelebBills(final ResponseCallback cb, long timestamp, int size, String ts) {
        MediumService service = ServiceManager.getService(MediumService.class);
        Call<CursorPage<UserBill>> call = service.celebCursor(timestamp, size, ts);

        call.enqueue(new Callback<CursorPage<UserBill>>() {
            @Override
            public void onResponse(Call<CursorPage<UserBill>> call, Response<CursorPage<UserBill>> response) {
                CursorPage<UserBill> bills = response.body();

                if (cb != null) {
                    cb.onSuccess(bills);
                }
            }

            @Override
            public void onFailure(Call<CursorPage<UserBill>> call, Throwable t) {
                if (cb != null) {
                    cb.onError(t);
                }
            }
        });
    }

    /**
     * Loads a cursor page of the wares the user holds. It takes page, size and a ts cursor string
     * like the bill loaders.
     */
    public void loadUserWares(final ResponseCallback cb, int page, int size, String ts) {
        MediumService service = ServiceManager.getService(MediumService.class);
        Call<CursorPage<UserWare>> call = service.listUserWare(page, size, ts);

        call.enqueue(new Callback<CursorPage<UserWare>>() {
            @Override
            public void onResponse(Call<CursorPage<UserWare>> call, Response<CursorPage<UserWare>> response) {
                CursorPage<UserWare> wares = response.body();

                if (cb != null) {
                    cb.onSuccess(wares);
                }
            }

            @Override
            public void onFailure(Call<CursorPage<UserWare>> call, Throwable t) {
                if (cb != null) {
                    cb.onError(t);
                }
            }
        });
    }

    /**
     * Looks up the single bill attached to a resource string and returns that UserBill, or null
     * when the server replies with an error status.
     */
    public void loadBillByResource(final ResponseCallback cb, String resource) {
        MediumService service = ServiceManager.getService(MediumService.class);
        Call<UserBill> call = service.getUserBillByResource(resource);

        call.enqueue(new Callback<UserBill>() {
            @Override
            public void onResponse(Call<UserBill> call, Response<UserBill> response) {
                UserBill bill = response.body();

                if (cb != null) {
                    cb.onSuccess(bill);
                }
            }

            @Override
            public void onFailure(Call<UserBill> call, Throwable t) {
                if (cb != null) {
                    cb.onError(t);
                }
            }
        });
    }

    /**
     * Asks the media service for an upload key. It sends a MediaKey carrying the suffix, the
     * target id, target type 5 and a key name built from fileId and suffix, and the server's
     * MediaKey comes back through onSuccess.
     */
    public void loadMediaKey(final ResponseCallback cb, String suffix, String targetId, String fileId) {
        MediaKey key = new MediaKey();
        key.setSuffix(suffix);
        key.setTargetId(targetId);
        // The target type is fixed at 5 and cannot be chosen by the caller.
        key.setTargetType(5);
        // The key name is the file id, a dot, then the suffix. For example, fileId "a1" with
        // suffix "png" gives "a1.png". If the suffix already starts with a dot, the name gets two
        // dots in a row.
        key.setKey(String.format("%s.%s", fileId, suffix));
        MediaService service = ServiceManager.getService(MediaService.class);

        Call<MediaKey> call = service.getKey(key);

        call.enqueue(new Callback<MediaKey>() {
            @Override
            public void onResponse(Call<MediaKey> call, Response<MediaKey> response) {
                MediaKey key = response.body();

                if (cb != null) {
                    cb.onSuccess(key);
                }
            }

            @Override
            public void onFailure(Call<MediaKey> call, Throwable t) {
                if (cb != null) {
                    cb.onError(t);
                }
            }
        });
    }

    /**
     * Fetches the latest app record of the "game" kind. The kind string is hard-coded, so this
     * method cannot query any other kind.
     */
    public void loadLastApp(final ResponseCallback cb) {
        AppService service = ServiceManager.getService(AppService.class);
        Call<LiveApp> call = service.getLastApp("game");

        call.enqueue(new Callback<LiveApp>() {
            @Override
            public void onResponse(Call<LiveApp> call, Response<LiveApp> response) {
                LiveApp app = response.body();

                if (cb != null) {
                    cb.onSuccess(app);
                }
            }

            @Override
            public void onFailure(Call<LiveApp> call, Throwable t) {
                if (cb != null) {
                    cb.onError(t);
                }
            }
        });
    }

    /**
     * Asks the message service to send a check code to the given phone number. The Void response
     * has no body, so success is reported as Boolean.TRUE.
     */
    public void requestCheckCode(final ResponseCallback cb, String phone) {
        MessageService service = ServiceManager.getService(MessageService.class);
        Call<Void> call = service.requestChekcCode(phone);

        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (cb != null) {
                    // TRUE is reported for any HTTP reply, including a rejection, because the
                    // status is not inspected. Only transport or conversion failures reach
                    // onError.
                    cb.onSuccess(Boolean.TRUE);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                if (cb != null) {
                    cb.onError(t);
                }
            }
        });
    }

    /**
     * Submits a phone change through the verify service. The UserProfile sent holds only the
     * phone, and the verification code goes as a separate argument. The updated profile from the
     * server is returned.
     */
    public void updateProfile2(final ResponseCallback cb, String phone, String code) {
        VerifyService service = ServiceManager.getService(VerifyService.class);
        UserProfile profile = new UserProfile();
        profile.setPhone(phone);
        Call<UserProfile> call = service.updateProfile(profile, code);

        call.enqueue(new Callback<UserProfile>() {
            @Override
            public void onResponse(Call<UserProfile> call, Response<UserProfile> response) {
            UserProfile profile = response.body();

            if (cb != null) {
                cb.onSuccess(profile);
            }
            }

            @Override
            public void onFailure(Call<UserProfile> call, Throwable t) {
                if (cb != null) {
                    cb.onError(t);
                }
            }
        });
    }

    /**
     * Registers this device's push id. The id is wrapped in a one-entry map under the key
     * "wkPushId", and the server returns the Device record it stores.
     */
    public void uploadPushId(final ResponseCallback cb, String pushId) {
        UserService service = ServiceManager.getService(UserService.class);
        Map<String, String> info = new HashMap<>();
        info.put("wkPushId", pushId);
        Call<Device> call = service.putPushId(info);

        call.enqueue(new Callback<Device>() {
            @Override
            public void onResponse(Call<Device> call, Response<Device> response) {
                Device device = response.body();

                if (cb != null) {
                    cb.onSuccess(device);
                }
            }

            @Override
            public void onFailure(Call<Device> call, Throwable t) {

                if (cb != null) {
                    cb.onError(t);
                }
            }
        });
    }

    /**
     * Lists live intents of the given type from the app service and forwards the list unchanged.
     */
    public void loadLiveIntents(final ResponseCallback cb, int type) {
        AppService service = ServiceManager.getService(AppService.class);
        Call<List<LiveIntent>> call = service.listLiveIntent(type);

        call.enqueue(new Callback<List<LiveIntent>>() {
            @Override
            public void onResponse(Call<List<LiveIntent>> call, Response<List<LiveIntent>> response) {
                List<LiveIntent> intents = response.body();

                if (cb != null) {
                    cb.onSuccess(intents);
                }
            }

            @Override
            public void onFailure(Call<List<LiveIntent>> call, Throwable t) {
                if (cb != null) {
                    cb.onError(t);
                }
            }
        });
    }

    /**
     * Submits a withdrawal-style draw. It builds a DrawAccount from the nickname, account and
     * type, nests it inside a new UserDraw together with the medium amount, and posts that draw.
     * For example, type 1, "Ann", "ann@x" and 500 produce a UserDraw whose medium is 500 and whose
     * drawAccount carries those three values.
     */
    public void submitDraw2(final ResponseCallback cb, int type, String nickname, String account, int medium) {
        MediumService service = ServiceManager.getService(MediumService.class);
        DrawAccount drawAccount = new DrawAccount();
        drawAccount.setNickname(nickname);
        drawAccount.setAccount(account);
        drawAccount.setType(type);
        UserDraw draw = new UserDraw();
        // The account details go inside the draw, not beside it, so the server receives a single
        // object that holds both the amount and the destination.
        draw.setDrawAccount(drawAccount);
        draw.setMedium(medium);

        Call<UserDraw> call = service.submitDraw(draw);

        call.enqueue(new Callback<UserDraw>() {
            @Override
            public void onResponse(Call<UserDraw> call, Response<UserDraw> response) {
                UserDraw draw = response.body();

                if (cb != null) {
                    cb.onSuccess(draw);
                }
            }

            @Override
            public void onFailure(Call<UserDraw> call, Throwable t) {
                if (cb != null) {
                    cb.onError(t);
                }
            }
        });
    }

    /**
     * Changes only the state of an existing draw, found by its string id. The state int is sent as
     * text under "state", so state 2 sends {"state":"2"}.
     */
    public void updateDrawState(final ResponseCallback cb, String drawId, int state) {
        MediumService service = ServiceManager.getService(MediumService.class);
        Map<String, String> info = new HashMap<>();
        info.put("state", "" + state);
        Call<UserDraw> call = service.updateUserDraw(drawId, info);

        call.enqueue(new Callback<UserDraw>() {
            @Override
            public void onResponse(Call<UserDraw> call, Response<UserDraw> response) {
                UserDraw draw = response.body();

                if (cb != null) {
                    cb.onSuccess(draw);
                }
            }

            @Override
            public void onFailure(Call<UserDraw> call, Throwable t) {
                if (cb != null) {
                    cb.onError(t);
                }
            }
        });
    }

    /**
     * Loads one cursor page of draws. isAll chooses the general cursor endpoint, and false chooses
     * cursorMyDraw. Both get the same page, size and ts values.
     */
    public void loadDraws(final ResponseCallback cb, boolean isAll, int page, int size, String ts) {
        MediumService service = ServiceManager.getService(MediumService.class);
        Call<CursorPage<UserDraw>> call;

        if (isAll) {
            call = service.cursor(page, size, ts);
        } else {
            call = service.cursorMyDraw(page, size, ts);
        }

        call.enqueue(new Callback<CursorPage<UserDraw>>() {
            @Override
            public void onResponse(Call<CursorPage<UserDraw>> call, Response<CursorPage<UserDraw>> response) {
                CursorPage<UserDraw> drawCursorPage = response.body();

                if (cb != null) {
                    cb.onSuccess(drawCursorPage);
                }
            }

            @Override
            public void onFailure(Call<CursorPage<UserDraw>> call, Throwable t) {
                if (cb != null) {
                    cb.onError(t);
                }
            }
        });
    }

    /**
     * Files a report. It builds a Report from the content, image list, type and target, sets its
     * state to 0 and stamps the current time before posting it. The stored Report from the server
     * is returned.
     */
    public void submitReport(final ResponseCallback cb, String content, String reason, List<String> files, int type, int targetType, String targetId) {
        ActionService service = ServiceManager.getService(ActionService.class);
        Report report = new Report();
        report.setContent(content);
        report.setImgs(files);
        // New reports start with state 0. The caller has no parameter to choose another starting
        // state.
        report.setState(0);
        report.setType(type);
        report.setTargetId(targetId);
        report.setTargetType(targetType);
        // The time is the device clock in milliseconds since the epoch, taken when the method
        // runs, not when the server receives the report.
        long time = System.currentTimeMillis();
        report.setTime(time);

        Call<Report> call = service.addReport(report);

        call.enqueue(new Callback<Report>() {
            @Override
            public void onResponse(Call<Report> call, Response<Report> res) {
                Report report = res.body();

                if (cb != null) {
                    cb.onSuccess(report);
                }
            }

            @Override
            public void onFailure(Call<Report> call, Throwable t) {
                if (cb != null) {
                    cb.onError(t);
                }
            }
        });
    }

    /**
     * Creates a social link of type 0 to the target user id. createSocial2 sends type 3 to the
     * same endpoint, so the two differ only in that constant.
     */
    public void createSocial3(final ResponseCallback cb, long targetId) {
        UserService service = ServiceManager.getService(UserService.class);
        UserSocial social = new UserSocial();
        social.setTargetId(targetId);
        social.setType(0);
        Call<UserSocial> call = service.createSocial(social);

        call.enqueue(new Callback<UserSocial>() {
            @Override
            public void onResponse(Call<UserSocial> call, Response<UserSocial> res) {
                UserSocial social = res.body();

                if (cb != null) {
                    cb.onSuccess(social);
                }
            }

            @Override
            public void onFailure(Call<UserSocial> call, Throwable t) {
                if (cb != null) {
                    cb.onError(t);
                }
            }
        });
    }

    /**
     * Removes the type-0 social link to the target. The Void call has no body, so onSuccess
     * receives null whether or not the server accepted the deletion. Only transport failures are
     * distinguished, through onError.
     */
    public void deleteSocial2(final ResponseCallback cb, long targetId) {
        UserService service = ServiceManager.getService(UserService.class);
        Call<Void> call = service.deleteSocial(targetId, 0);

        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> res) {
                if (cb != null) {
                    cb.onSuccess((Object) null);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                if (cb != null) {
                    cb.onError(t);
                }
            }
        });
    }

    /**
     * Loads a cursor page of social targets with type 3, pairing each UserSocial with its User.
     * The timestamp, size and ts values pass straight through.
     */
    public void loadSocialTargetsTypeThree(final ResponseCallback cb, long timestamp, int size, String ts) {
        UserService service = ServiceManager.getService(UserService.class);
        Call<CursorPage<DataFeed<UserSocial, User>>> call = service.cursorSocialTarget(timestamp, 3, size, ts);

        call.enqueue(new Callback<CursorPage<DataFeed<UserSocial, User>>>() {
            @Override
            public void onResponse(Call<CursorPage<DataFeed<UserSocial, User>>> call, Response<CursorPage<DataFeed<UserSocial, User>>> res) {
                CursorPage<DataFeed<UserSocial, User>> socials = res.body();

                if (cb != null) {
                    cb.onSuccess(socials);
                }
            }

            @Override
            public void onFailure(Call<CursorPage<DataFeed<UserSocial, User>>> call, Throwable t) {
                if (cb != null) {
                    cb.onError(t);
                }
            }
        });
    }

    /**
     * Same as loadSocialTargetsTypeThree, but with social type 0 in the second argument.
     */
    public void loadSocialTargetsTypeZero(final ResponseCallback cb, long timestamp, int size, String ts) {
        UserService service = ServiceManager.getService(UserService.class);
        Call<CursorPage<DataFeed<UserSocial, User>>> call = service.cursorSocialTarget(timestamp, 0, size, ts);

        call.enqueue(new Callback<CursorPage<DataFeed<UserSocial, User>>>() {
            @Override
            public void onResponse(Call<CursorPage<DataFeed<UserSocial, User>>> call, Response<CursorPage<DataFeed<UserSocial, User>>> res) {
                CursorPage<DataFeed<UserSocial, User>> socials = res.body();

                if (cb != null) {
                    cb.onSuccess(socials);
                }
            }

            @Override
            public void onFailure(Call<CursorPage<DataFeed<UserSocial, User>>> call, Throwable t) {
                if (cb != null) {
                    cb.onError(t);
                }
            }
        });
    }

    /**
     * Saves a fan record for a user on an external platform. It fills a PlatformUserFans with the
     * uid, image, platform id and platform user id, then posts it.
     */
    public void savePlatformUserFans2(final ResponseCallback cb, int platformId, String platformUserId, long uid, String image) {
        InteractiveService service = ServiceManager.getService(InteractiveService.class);
        PlatformUserFans fan = new PlatformUserFans();
        fan.setUid(uid);
        fan.setImage(image);
        fan.setPlatformId(platformId);
        fan.setPlatformUserId(platformUserId);
        Call<PlatformUserFans> call = service.savePlatformUserFans(fan);

        call.enqueue(new Callback<PlatformUserFans>() {
            @Override
            public void onResponse(Call<PlatformUserFans> call, Response<PlatformUserFans> res) {
                PlatformUserFans fan = res.body();

                if (cb != null) {
                    cb.onSuccess(fan);
                }
            }

            @Override
            public void onFailure(Call<PlatformUserFans> call, Throwable t) {
                if (cb != null) {
                    cb.onError(t);
                }
            }
        });
    }

    /**
     * Looks up the fan record for one platform and platform user id pair, and returns the single
     * PlatformUserFans or null on an error status.
     */
    public void loadPlatformUserFans(final ResponseCallback cb, int platform, String platformUserId) {
        InteractiveService service = ServiceManager.getService(InteractiveService.class);
        Call<PlatformUserFans> call = service.getPlatformUserFans(platform, platformUserId);

        call.enqueue(new Callback<PlatformUserFans>() {
            @Override
            public void onResponse(Call<PlatformUserFans> call, Response<PlatformUserFans> res) {
                PlatformUserFans fan = res.body();

                if (cb != null) {
                    cb.onSuccess(fan);
                }
            }

            @Override
            public void onFailure(Call<PlatformUserFans> call, Throwable t) {
                if (cb != null) {
                    cb.onError(t);
                }
            }
        });
    }

    /**
     * The type-4 counterpart of loadSocialTargetsTypeThree, sending 4 as the social type.
     */
    public void loadSocialTargetsTypeFour(final ResponseCallback cb, long timestamp, int size, String ts) {
        UserService service = ServiceManager.getService(UserService.class);
        Call<CursorPage<DataFeed<UserSocial, User>>> call = service.cursorSocialTarget(timestamp, 4, size, ts);

        call.enqueue(new Callback<CursorPage<DataFeed<UserSocial, User>>>() {
            @Override
            public void onResponse(Call<CursorPage<DataFeed<UserSocial, User>>> call, Response<CursorPage<DataFeed<UserSocial, User>>> res) {
                CursorPage<DataFeed<UserSocial, User>> socials = res.body();

                if (cb != null) {
                    cb.onSuccess(socials);
                }
            }

            @Override
            public void onFailure(Call<CursorPage<DataFeed<UserSocial, User>>> call, Throwable t) {
                if (cb != null) {
                    cb.onError(t);
                }
            }
        });
    }

    /**
     * Pages through followed users with social type 4, passing the timestamp as the first
     * argument. cursorFollowed and cursorFollowedType3 below call the same service method with
     * types 0 and 3 and report through onResult instead of onSuccess.
     */
    public void loadFollowedUsers(final ResponseCallback cb, long timestamp, int size, String ts) {
        UserService service = ServiceManager.getService(UserService.class);
        Call<CursorPage<DataFeed<UserSocial, User>>> call = service.cursorFollowed(timestamp, 4, size, ts);

        call.enqueue(new Callback<CursorPage<DataFeed<UserSocial, User>>>() {
            @Override
            public void onResponse(Call<CursorPage<DataFeed<UserSocial, User>>> call, Response<CursorPage<DataFeed<UserSocial, User>>> res) {
                CursorPage<DataFeed<UserSocial, User>> followers = res.body();

                if (cb != null) {
                    cb.onSuccess(followers);
                }
            }

            @Override
            public void onFailure(Call<CursorPage<DataFeed<UserSocial, User>>> call, Throwable t) {
                if (cb != null) {
                    cb.onError(t);
                }
            }
        });
    }

    // ---- part 2 ----
	// Followed entries of social type 0
	public void cursorFollowed(final ResponseCallback callback, final long uid, int limit,
				  String cursor) {
		// Here a uid fills the first argument that loadFollowedUsers fills with a timestamp. This
		// method reports the page through callback.onResult, not onSuccess, as the rest of this
		// group does.
		ServiceManager.getService(UserService.class).cursorFollowed(uid, 0,
				limit, cursor).enqueue(
				new Callback<CursorPage<DataFeed<UserSocial, User>>>() {

					@Override
					public void onResponse(
							Call<CursorPage<DataFeed<UserSocial, User>>> arg0,
							Response<CursorPage<DataFeed<UserSocial, User>>> arg1) {
						CursorPage<DataFeed<UserSocial, User>> res = arg1
								.body();
						// The onResult branch applies the same null-callback rule as onSuccess, so
						// a missing callback drops the page without error.
						if (callback != null) {
							callback.onResult(res);
						}
					}

					@Override
					public void onFailure(
							Call<CursorPage<DataFeed<UserSocial, User>>> arg0,
							Throwable arg1) {
						if (callback != null) {
							callback.onError(arg1);
						}
					}
				});
	}

	// Followed entries of social type 3
	public void cursorFollowedType3(final ResponseCallback callback, final long uid, int limit,
				  String cursor) {
		// The type-3 variant of cursorFollowed. It has the same argument order and reports through
		// onResult.
		ServiceManager.getService(UserService.class)
				.cursorFollowed(uid, 3, limit, cursor)
				.enqueue(
						new Callback<CursorPage<DataFeed<UserSocial, User>>>() {

							@Override
							public void onResponse(
									Call<CursorPage<DataFeed<UserSocial, User>>> arg0,
									Response<CursorPage<DataFeed<UserSocial, User>>> arg1) {
								CursorPage<DataFeed<UserSocial, User>> res = arg1
										.body();
								if (callback != null) {
									callback.onResult(res);
								}
							}

							@Override
							public void onFailure(
									Call<CursorPage<DataFeed<UserSocial, User>>> arg0,
									Throwable arg1) {
								if (callback != null) {
									callback.onError(arg1);
								}
							}
						});
	}

	/**
	 * Pages through users linked to an invite code. Only the code and a cursor string are sent, so
	 * the page size is left to the server.
	 */
	public void listByInviteCode(final ResponseCallback callback, int inviteCode,
				  String cursor) {
		ServiceManager.getService(UserService.class)
				.listByInviteCode(inviteCode, cursor)
				.enqueue(new Callback<CursorPage<User>>() {

					// In this group onFailure is declared before onResponse. Order of declaration
					// has no effect. Retrofit calls exactly one of the two for a given call.
					@Override
					public void onFailure(Call<CursorPage<User>> arg0,
										  Throwable arg1) {
						if (callback != null) {
							callback.onError(arg1);
						}
					}

					@Override
					public void onResponse(Call<CursorPage<User>> arg0,
										   Response<CursorPage<User>> arg1) {
						CursorPage<User> res = arg1.body();
						if (callback != null) {
							callback.onResult(res);
						}
					}
				});
	}

	/**
	 * Pages through the user's friends with a limit and a cursor, and reports the CursorPage of
	 * User through onResult.
	 */
	public void cursorFriend(final ResponseCallback callback, int limit, String cursor) {
		ServiceManager.getService(UserService.class)
				.cursorFriend(limit, cursor)
				.enqueue(new Callback<CursorPage<User>>() {

					@Override
					public void onFailure(Call<CursorPage<User>> arg0,
										  Throwable arg1) {
						if (callback != null) {
							callback.onError(arg1);
						}
					}

					@Override
					public void onResponse(Call<CursorPage<User>> arg0,
										   Response<CursorPage<User>> arg1) {
						CursorPage<User> res = arg1.body();
						if (callback != null) {
							callback.onResult(res);
						}
					}
				});
	}

	/**
	 * Pages through the members tied to a tutor target id, passing targetId, limit and cursor in
	 * the same order they are declared here.
	 */
	public void pageTutorMember(final ResponseCallback callback, String targetId,
				  int limit, String cursor) {
		ServiceManager.getService(UserService.class)
				.pageTutorMember(targetId, limit, cursor)
				.enqueue(new Callback<CursorPage<User>>() {

					@Override
					public void onFailure(Call<CursorPage<User>> arg0,
										  Throwable arg1) {
						if (callback != null) {
							callback.onError(arg1);
						}
					}

					@Override
					public void onResponse(Call<CursorPage<User>> arg0,
										   Response<CursorPage<User>> arg1) {
						CursorPage<User> res = arg1.body();
						if (callback != null) {
							callback.onResult(res);
						}
					}
				});
	}

	/**
	 * Likes a target. It builds a Praise with state 0, the current time, the given uid and target
	 * id, and target type 0, then posts it. The caller receives a plain true and not the stored
	 * Praise.
	 */
	public void addPraise(final ResponseCallback callback, long uid, String targetId) {
		Praise praise = new Praise();
		praise.setState(0);
		praise.setTime(System.currentTimeMillis());
		praise.setUid(uid);
		praise.setTargetId(targetId);
		// The target type is fixed at 0, the same value deletePraise sends, so an add and a delete
		// for the same target id address the same kind of target.
		praise.setTargetType(0);
		ServiceManager.getService(ActionService.class)
				.addPraise(praise).enqueue(new Callback<Praise>() {

			@Override
			public void onFailure(Call<Praise> arg0,
								  Throwable arg1) {
				if (callback != null) {
					callback.onError(arg1);
				}
			}

			@Override
			public void onResponse(Call<Praise> arg0,
								   Response<Praise> arg1) {
				Praise res = arg1
						.body();
				if (callback != null) {
					// true is sent for any HTTP reply, including an error status, because the
					// response is not examined. Only transport failures reach onError.
					callback.onResult(true);
				}
			}
		});
	}

	/**
	 * Withdraws a like on a target id with target type 0, and reports false through onResult once
	 * any HTTP reply arrives. Callers can store the result directly as the new liked flag.
	 */
	public void deletePraise(final ResponseCallback callback, String targetId) {
		ServiceManager
				.getService(ActionService.class)
				.deletePraise(targetId, 0)
				.enqueue(new Callback<Void>() {

					@Override
					public void onFailure(Call<Void> arg0, Throwable arg1) {
						if (callback != null) {
							callback.onError(arg1);
						}
					}

					@Override
					public void onResponse(Call<Void> arg0,
										   Response<Void> arg1) {
						if (callback != null) {
							callback.onResult(false);
						}
					}
				});
	}

	/**
	 * Lists activities with the fixed argument 0. The caller cannot choose a different value.
	 */
	public void listActivity(final ResponseCallback callback) {
		ServiceManager.getService(ActivityService.class)
				.listActivity(0).enqueue(new Callback<List<Activity>>() {

			@Override
			public void onFailure(Call<List<Activity>> arg0,
								  Throwable arg1) {
				if (callback != null) {
					callback.onError(arg1);
				}
			}

			@Override
			public void onResponse(Call<List<Activity>> arg0,
								   Response<List<Activity>> arg1) {
				List<Activity> res = arg1.body();
				if (callback != null) {
					callback.onResult(res);
				}
			}
		});
	}

	/**
	 * Lists a user's activities with type 1. The Type2, Type3 and Type4 methods below differ only
	 * in the constant passed after uid.
	 */
	public void listUserActivityType1(final ResponseCallback callback, long uid) {
		ServiceManager.getService(ActivityService.class)
				.listUserActivity(uid, 1).enqueue(
				new Callback<List<UserActivity>>() {

					@Override
					public void onFailure(Call<List<UserActivity>> arg0,
										  Throwable arg1) {
						if (callback != null) {
							callback.onError(arg1);
						}
					}

					@Override
					public void onResponse(Call<List<UserActivity>> arg0,
										   Response<List<UserActivity>> arg1) {
						List<UserActivity> res = arg1.body();
						if (callback != null) {
							callback.onResult(res);
						}
					}
				});
	}

	/**
	 * Lists a user's activities with type 2, reported through onResult.
	 */
	public void listUserActivityType2(final ResponseCallback callback, long uid) {
		ServiceManager.getService(ActivityService.class)
				.listUserActivity(uid, 2).enqueue(
				new Callback<List<UserActivity>>() {

					@Override
					public void onFailure(Call<List<UserActivity>> arg0,
										  Throwable arg1) {
						if (callback != null) {
							callback.onError(arg1);
						}
					}

					@Override
					public void onResponse(Call<List<UserActivity>> arg0,
										   Response<List<UserActivity>> arg1) {
						List<UserActivity> res = arg1.body();
						if (callback != null) {
							callback.onResult(res);
						}
					}
				});
	}

	/**
	 * Lists a user's activities with type 4. It is declared before the type-3 variant, but the
	 * order of methods has no effect.
	 */
	public void listUserActivityType4(final ResponseCallback callback, long uid) {
		ServiceManager.getService(ActivityService.class)
				.listUserActivity(uid, 4).enqueue(
				new Callback<List<UserActivity>>() {

					@Override
					public void onFailure(Call<List<UserActivity>> arg0,
										  Throwable arg1) {
						if (callback != null) {
							callback.onError(arg1);
						}
					}

					@Override
					public void onResponse(Call<List<UserActivity>> arg0,
										   Response<List<UserActivity>> arg1) {
						List<UserActivity> res = arg1.body();
						if (callback != null) {
							callback.onResult(res);
						}
					}
				});
	}

	/**
	 * Lists a user's activities with type 3, the last of the four fixed-type variants.
	 */
	public void listUserActivityType3(final ResponseCallback callback, long uid) {
		ServiceManager.getService(ActivityService.class)
				.listUserActivity(uid, 3).enqueue(
				new Callback<List<UserActivity>>() {

					@Override
					public void onFailure(Call<List<UserActivity>> arg0,
										  Throwable arg1) {
						if (callback != null) {
							callback.onError(arg1);
						}
					}

					@Override
					public void onResponse(Call<List<UserActivity>> arg0,
										   Response<List<UserActivity>> arg1) {
						List<UserActivity> res = arg1.body();
						if (callback != null) {
							callback.onResult(res);
						}
					}
				});
	}

	/**
	 * Lists broadcasts after the given cursor string. No size is sent, so the server decides how
	 * many come back.
	 */
	public void listBroadcast(final ResponseCallback callback, String cursor) {
		ServiceManager.getService(MessageService.class)
				.listBroadcast(cursor).enqueue(new Callback<List<Broadcast>>() {

			@Override
			public void onFailure(Call<List<Broadcast>> arg0,
								  Throwable arg1) {
				if (callback != null) {
					callback.onError(arg1);
				}
			}

			@Override
			public void onResponse(Call<List<Broadcast>> arg0,
								   Response<List<Broadcast>> arg1) {
				List<Broadcast> res = arg1.body();
				if (callback != null) {
					callback.onResult(res);
				}
			}
		});
	}

	/**
	 * Fetches one UserActivity by its int id and passes it, or null on an error status, to
	 * onResult.
	 */
	public void getUserActivity(final ResponseCallback callback, int id) {
		ServiceManager.getService(ActivityService.class)
				.getUserActivity(id).enqueue(new Callback<UserActivity>() {

			@Override
			public void onFailure(Call<UserActivity> arg0,
								  Throwable arg1) {
				if (callback != null) {
					callback.onError(arg1);
				}
			}

			@Override
			public void onResponse(Call<UserActivity> arg0,
								   Response<UserActivity> arg1) {
				UserActivity res = arg1.body();
				if (callback != null) {
					callback.onResult(res);
				}
			}
		});
	}


	/**
	 * Pages through users for a tutor. The method takes limit, cursor, id, but the service
	 * receives id, limit, cursor, so callers follow this method's order, not the service's.
	 */
	public void cursorByTutor(final ResponseCallback callback, int limit,
				  String cursor, int id) {
		ServiceManager.getService(ActivityService.class)
				.cursorByTutor(id, limit, cursor)
				.enqueue(new Callback<CursorPage<User>>() {

					@Override
					public void onFailure(Call<CursorPage<User>> arg0,
										  Throwable arg1) {
						if (callback != null) {
							callback.onError(arg1);
						}
					}

					@Override
					public void onResponse(Call<CursorPage<User>> arg0,
										   Response<CursorPage<User>> arg1) {
						CursorPage<User> res = arg1.body();
						if (callback != null) {
							callback.onResult(res);
						}
					}
				});
	}

	/**
	 * Pages through users matching the given endue value, using RoleService with a limit and a
	 * cursor.
	 */
	public void listByEndue(final ResponseCallback callback, int endue, int limit,
				  String cursor) {
		ServiceManager.getService(RoleService.class)
				.listByEndue(endue, limit, cursor)
				.enqueue(new Callback<CursorPage<User>>() {

					@Override
					public void onFailure(Call<CursorPage<User>> arg0,
										  Throwable arg1) {
						if (callback != null) {
							callback.onError(arg1);
						}
					}

					@Override
					public void onResponse(Call<CursorPage<User>> arg0,
										   Response<CursorPage<User>> arg1) {
						CursorPage<User> res = arg1.body();
						if (callback != null) {
							callback.onResult(res);
						}
					}
				});
	}

	/**
	 * Pages through bills whose type is among the given values. The varargs arrive as an int
	 * array, so calling with no types sends an empty array rather than null.
	 */
	public void cursorBillsByTypes(final ResponseCallback callback, int limit,
				  String cursor, int... types) {
		ServiceManager
				.getService(MediumService.class)
				.cursorByTypes(limit, cursor, types)
				.enqueue(new Callback<CursorPage<UserBill>>() {

					@Override
					public void onFailure(Call<CursorPage<UserBill>> arg0,
										  Throwable arg1) {
						if (callback != null) {
							callback.onError(arg1);
						}
					}

					@Override
					public void onResponse(Call<CursorPage<UserBill>> arg0,
										   Response<CursorPage<UserBill>> arg1) {
						CursorPage<UserBill> res = arg1.body();
						if (callback != null) {
							callback.onResult(res);
						}
					}
				});
	}

	/**
	 * Claims the reward for an activity id and returns the resulting UserBill through onResult.
	 */
	public void reward(final ResponseCallback callback, int id) {
		ServiceManager.getService(ActivityService.class)
				.reward(id)
				.enqueue(new Callback<UserBill>() {

					@Override
					public void onFailure(Call<UserBill> arg0,
										  Throwable arg1) {
						if (callback != null) {
							callback.onError(arg1);
						}
					}

					@Override
					public void onResponse(Call<UserBill> arg0,
										   Response<UserBill> arg1) {
						UserBill res = arg1.body();
						if (callback != null) {
							callback.onResult(res);
						}
					}
				});
	}

	/**
	 * Publishes a blog post. It copies content, location, coordinates, images and type into a new
	 * Blog, stores item as the target id and item2 as the target URL, then posts it and returns
	 * the stored Blog.
	 */
	public void addBlog(final ResponseCallback callback, String content,
				  String location, double x, double y, List<String> images,
				  int type, String item, String item2) {
		Blog blog = new Blog();
		blog.setContent(content);
		blog.setLocation(location);
		blog.setX(x);
		blog.setY(y);
		blog.setImages(images);
		blog.setType(type);
		// item fills targetId and item2 fills targetUrl, so swapping the two arguments silently
		// swaps what the post links to.
		blog.setTargetId(item);
		blog.setTargetUrl(item2);
		ServiceManager.getService(BlogService.class).add(blog)
				.enqueue(new Callback<Blog>() {

					@Override
					public void onFailure(Call<Blog> arg0, Throwable arg1) {
						if (callback != null) {
							callback.onError(arg1);
						}
					}

					@Override
					public void onResponse(Call<Blog> arg0, Response<Blog> arg1) {
						Blog res = arg1.body();
						if (callback != null) {
							callback.onResult(res);
						}
					}
				});
	}

	/**
	 * Pages through one user's blogs. The uid-first overload of BlogService.cursor is used, and
	 * each entry pairs a Blog with its author.
	 */
	public void cursorUserBlogs(final ResponseCallback callback, long uid, int limit,
				  String cursor) {
		ServiceManager
				.getService(BlogService.class)
				.cursor(uid, limit, cursor)
				.enqueue(
						new Callback<CursorPage<DataFeed<Blog, User>>>() {

							@Override
							public void onFailure(
									Call<CursorPage<DataFeed<Blog, User>>> arg0,
									Throwable arg1) {
								if (callback != null) {
									callback.onError(arg1);
								}
							}

							@Override
							public void onResponse(
									Call<CursorPage<DataFeed<Blog, User>>> arg0,
									Response<CursorPage<DataFeed<Blog, User>>> arg1) {
								CursorPage<DataFeed<Blog, User>> res = arg1.body();
								if (callback != null) {
									callback.onResult(res);
								}
							}
						});
	}

	/**
	 * Pages through blogs without a user filter, using the two-argument overload of
	 * BlogService.cursor.
	 */
	public void cursorBlogs(final ResponseCallback callback, int limit, String cursor) {
		ServiceManager.getService(BlogService.class)
				.cursor(limit, cursor).enqueue(
				new Callback<CursorPage<DataFeed<Blog, User>>>() {

					@Override
					public void onFailure(
							Call<CursorPage<DataFeed<Blog, User>>> arg0,
							Throwable arg1) {
						if (callback != null) {
							callback.onError(arg1);
						}
					}

					@Override
					public void onResponse(
							Call<CursorPage<DataFeed<Blog, User>>> arg0,
							Response<CursorPage<DataFeed<Blog, User>>> arg1) {
						CursorPage<DataFeed<Blog, User>> res = arg1.body();
						if (callback != null) {
							callback.onResult(res);
						}
					}
				});
	}

	/**
	 * Pages through blogs of a single type, using the limit and cursor values as given.
	 */
	public void cursorBlogsByType(final ResponseCallback callback, int type, int limit,
				  String cursor) {
		ServiceManager
				.getService(BlogService.class)
				.cursorByType(type, limit, cursor)
				.enqueue(
						new Callback<CursorPage<DataFeed<Blog, User>>>() {

							@Override
							public void onFailure(
									Call<CursorPage<DataFeed<Blog, User>>> arg0,
									Throwable arg1) {
								if (callback != null) {
									callback.onError(arg1);
								}
							}

							@Override
							public void onResponse(
									Call<CursorPage<DataFeed<Blog, User>>> arg0,
									Response<CursorPage<DataFeed<Blog, User>>> arg1) {
								CursorPage<DataFeed<Blog, User>> res = arg1.body();
								if (callback != null) {
									callback.onResult(res);
								}
							}
						});
	}

	/**
	 * Pages through blogs near a point. The two doubles choose the coordinate overload of
	 * BlogService.cursor, so passing ints here would still compile and reach the same overload
	 * after widening.
	 */
	public void cursorBlogsByLocation(final ResponseCallback callback, double x, double y,
				  int limit, String cursor) {
		ServiceManager
				.getService(BlogService.class)
				.cursor(x, y, limit, cursor)
				.enqueue(
						new Callback<CursorPage<DataFeed<Blog, User>>>() {

							@Override
							public void onFailure(
									Call<CursorPage<DataFeed<Blog, User>>> arg0,
									Throwable arg1) {
								if (callback != null) {
									callback.onError(arg1);
								}
							}

							@Override
							public void onResponse(
									Call<CursorPage<DataFeed<Blog, User>>> arg0,
									Response<CursorPage<DataFeed<Blog, User>>> arg1) {
								CursorPage<DataFeed<Blog, User>> res = arg1.body();
								if (callback != null) {
									callback.onResult(res);
								}
							}
						});
	}

	/**
	 * Pages through blogs from followed users, taking only a limit and a cursor.
	 */
	public void cursorFollowingBlogs(final ResponseCallback callback, int limit, String cursor) {
		ServiceManager
				.getService(BlogService.class)
				.cursorFollowing(limit, cursor)
				.enqueue(
						new Callback<CursorPage<DataFeed<Blog, User>>>() {

							@Override
							public void onFailure(
									Call<CursorPage<DataFeed<Blog, User>>> arg0,
									Throwable arg1) {
								if (callback != null) {
									callback.onError(arg1);
								}
							}

							@Override
							public void onResponse(
									Call<CursorPage<DataFeed<Blog, User>>> arg0,
									Response<CursorPage<DataFeed<Blog, User>>> arg1) {
								CursorPage<DataFeed<Blog, User>> res = arg1.body();
								if (callback != null) {
									callback.onResult(res);
								}
							}
						});
	}

	/**
	 * Pages through blogs in a given state. updateBlogState below changes that state on a single
	 * blog.
	 */
	public void cursorBlogsByState(final ResponseCallback callback, int state, int limit,
				  String cursor) {
		ServiceManager
				.getService(BlogService.class)
				.cursorByState(state, limit, cursor)
				.enqueue(
						new Callback<CursorPage<DataFeed<Blog, User>>>() {

							@Override
							public void onFailure(
									Call<CursorPage<DataFeed<Blog, User>>> arg0,
									Throwable arg1) {
								if (callback != null) {
									callback.onError(arg1);
								}
							}

							@Override
							public void onResponse(
									Call<CursorPage<DataFeed<Blog, User>>> arg0,
									Response<CursorPage<DataFeed<Blog, User>>> arg1) {
								CursorPage<DataFeed<Blog, User>> res = arg1.body();
								if (callback != null) {
									callback.onResult(res);
								}
							}
						});
	}

	/**
	 * Deletes a blog by id. The Void body is always null, so onResult receives null for both a
	 * successful and a rejected delete.
	 */
	public void deleteBlog(final ResponseCallback callback, String id) {
		ServiceManager.getService(BlogService.class)
				.delete(id)
				.enqueue(new Callback<Void>() {

					@Override
					public void onFailure(Call<Void> arg0, Throwable arg1) {
						if (callback != null) {
							callback.onError(arg1);
						}
					}

					@Override
					public void onResponse(Call<Void> arg0,
										   Response<Void> arg1) {
						Void res = arg1.body();
						if (callback != null) {
							callback.onResult(res);
						}
					}
				});
	}

	/**
	 * Lists the merchant task items for a position given as a string id. The List passes through
	 * unchanged.
	 */
	public void listMerchantTaskByPosition(final ResponseCallback callback, final String id) {
		ServiceManager
				.getService(MerchantService.class)
				.listMerchantTaskByPosition(id)
				.enqueue(new Callback<List<MerchantTaskItem>>() {

					@Override
					public void onFailure(Call<List<MerchantTaskItem>> arg0,
										  Throwable arg1) {
						if (callback != null) {
							callback.onError(arg1);
						}
					}

					@Override
					public void onResponse(Call<List<MerchantTaskItem>> arg0,
										   Response<List<MerchantTaskItem>> arg1) {
						List<MerchantTaskItem> list = arg1.body();
						if (callback != null) {
							callback.onResult(list);
						}
					}
				});
	}



	/**
	 * Pages through merchant codes that match a key. The boolean picks the endpoint, and both
	 * endpoints take the same key, limit and cursor.
	 */
	public void cursorUserMerchantCode(final ResponseCallback callback, boolean boo,
				  final String key, final int limit, String cursor) {
		MerchantService ms = ServiceManager
				.getService(MerchantService.class);
		Call<CursorPage<DataFeed<UserMerchantCode, User>>> call;
		// true selects cursorMeUserMerchantCode and false selects cursorUserMerchantCode. The
		// result type is the same either way, so the callback cannot tell which branch ran.
		if (boo) {
			call = ms.cursorMeUserMerchantCode(key, limit, cursor);
		} else {
			call = ms.cursorUserMerchantCode(key, limit, cursor);
		}
		call.enqueue(new Callback<CursorPage<DataFeed<UserMerchantCode, User>>>() {

			@Override
			public void onFailure(
					Call<CursorPage<DataFeed<UserMerchantCode, User>>> arg0,
					Throwable arg1) {
				if (callback != null) {
					callback.onError(arg1);
				}
			}

			@Override
			public void onResponse(
					Call<CursorPage<DataFeed<UserMerchantCode, User>>> arg0,
					Response<CursorPage<DataFeed<UserMerchantCode, User>>> arg1) {
				CursorPage<DataFeed<UserMerchantCode, User>> res = arg1
						.body();
				if (callback != null) {
					callback.onResult(res);
				}
			}
		});
	}

	/**
	 * Lists the user's games and passes the List of UserGame to onResult.
	 */
	public void listGame(final ResponseCallback callback) {
		ServiceManager.getService(UserService.class).listGame().enqueue(
				new Callback<List<UserGame>>() {
					@Override
					public void onFailure(Call<List<UserGame>> arg0,
										  Throwable arg1) {
						if (callback != null) {
							callback.onError(arg1);
						}
					}

					@Override
					public void onResponse(Call<List<UserGame>> arg0,
										   Response<List<UserGame>> arg1) {
						List<UserGame> list = arg1.body();
						if (callback != null) {
							callback.onResult(list);
						}
					}
				});
	}

	/**
	 * Fetches one UserGame by its int id.
	 */
	public void getUserGame(final ResponseCallback callback, int id) {
		ServiceManager.getService(UserService.class).getUserGame(id).enqueue(
				new Callback<UserGame>() {
					@Override
					public void onFailure(Call<UserGame> arg0,
										  Throwable arg1) {
						if (callback != null) {
							callback.onError(arg1);
						}
					}

					@Override
					public void onResponse(Call<UserGame> arg0,
										   Response<UserGame> arg1) {
						UserGame game = arg1.body();
						if (callback != null) {
							callback.onResult(game);
						}
					}
				});
	}

	/**
	 * Creates an agent from a string id through RoleService and returns the UserAgent the server
	 * creates.
	 */
	public void createAgent(final ResponseCallback callback, final String id) {
		ServiceManager.getService(RoleService.class).createAgent(id)
				.enqueue(new Callback<UserAgent>() {
					@Override
					public void onFailure(Call<UserAgent> arg0,
										  Throwable arg1) {
						if (callback != null) {
							callback.onError(arg1);
						}
					}

					@Override
					public void onResponse(Call<UserAgent> arg0,
										   Response<UserAgent> arg1) {
						UserAgent ua = arg1.body();
						if (callback != null) {
							callback.onResult(ua);
						}
					}
				});
	}

	/**
	 * Updates an agent record for a uid with five fields taken from the given UserAgent. The game
	 * id, platform id, fan count and level are stringified, and the phone goes in as is.
	 */
	public void updateUserAgent(final ResponseCallback callback, long uid, UserAgent agent) {
		Map<String, String> params = new HashMap<String, String>();
		// Appending the empty string turns each getter's value into text. If a getter returns a
		// boxed null, the value sent is the word "null" rather than an absent key.
		params.put("gameId", agent.getGameId() + "");
		params.put("platformId", agent.getPlatformId() + "");
		params.put("fansCount", agent.getFansCount() + "");
		params.put("phone", agent.getPhone());
		params.put("level", agent.getLevel() + "");

		ServiceManager.getService(RoleService.class)
				.updateUserAgent(uid, params)
				.enqueue(new Callback<UserAgent>() {
					@Override
					public void onFailure(Call<UserAgent> arg0,
										  Throwable arg1) {
						if (callback != null) {
							callback.onError(arg1);
						}
					}

					@Override
					public void onResponse(Call<UserAgent> arg0,
										   Response<UserAgent> arg1) {
						UserAgent ua = arg1.body();
						if (callback != null) {
							callback.onResult(ua);
						}
					}
				});

	}

	/**
	 * Saves a whole UserAgent entity, as opposed to the field-map updates in updateUserAgent and
	 * updateUserAgentField.
	 */
	public void saveAgent(final ResponseCallback callback, UserAgent agent) {
		ServiceManager.getService(RoleService.class).saveAgent(agent)
				.enqueue(new Callback<UserAgent>() {
					@Override
					public void onFailure(Call<UserAgent> arg0,
										  Throwable arg1) {
						if (callback != null) {
							callback.onError(arg1);
						}
					}

					@Override
					public void onResponse(Call<UserAgent> arg0,
										   Response<UserAgent> arg1) {
						UserAgent ua = arg1.body();
						if (callback != null) {
							callback.onResult(ua);
						}
					}
				});
	}

	/**
	 * Fetches an agent together with its user by id, through RoleService.getAgnetByUser, and
	 * returns the pair as a DataFeed.
	 */
	public void getAgentByUser(final ResponseCallback callback, long id) {
		ServiceManager.getService(RoleService.class).getAgnetByUser(id)
				.enqueue(new Callback<DataFeed<UserAgent, User>>() {
					@Override
					public void onFailure(Call<DataFeed<UserAgent, User>> arg0,
										  Throwable arg1) {
						if (callback != null) {
							callback.onError(arg1);
						}
					}

					@Override
					public void onResponse(
							Call<DataFeed<UserAgent, User>> arg0,
							Response<DataFeed<UserAgent, User>> arg1) {
						DataFeed<UserAgent, User> df = arg1.body();
						if (callback != null) {
							callback.onResult(df);
						}
					}
				});
	}

	/**
	 * Changes a single field of an agent. The key and value go into a one-entry map, so for
	 * example ("phone", "555") sends {"phone":"555"} and leaves every other field untouched.
	 */
	public void updateUserAgentField(final ResponseCallback callback, long uid, String key,
				  String value) {
		final Map<String, String> params = new HashMap<String, String>();
		params.put(key, value);

		ServiceManager.getService(RoleService.class)
				.updateUserAgent(uid, params)
				.enqueue(new Callback<UserAgent>() {
					@Override
					public void onFailure(Call<UserAgent> arg0,
										  Throwable arg1) {
						if (callback != null) {
							callback.onError(arg1);
						}
					}

					@Override
					public void onResponse(Call<UserAgent> arg0,
										   Response<UserAgent> arg1) {
						UserAgent ua = arg1.body();
						if (callback != null) {
							callback.onResult(ua);
						}
					}
				});
	}

    // ---- part 3 ----
    public void updateUserAgent2(final ResponseCallback callback, long uid, Map<String, String> params) {
        // Sends a map the caller has already built, so any field combination is possible. This is
        // the onSuccess counterpart of updateUserAgent and updateUserAgentField, which build their
        // maps themselves and report through onResult.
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
     * Fetches the current user's agent record, with no arguments, and passes the UserAgent to
     * onSuccess.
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
     * Saves a UserGame entity through UserService.saveGame and returns the stored game.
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
     * Updates a game by int id with a map the caller builds, so the caller decides which fields
     * change.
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
     * Asks the discern service for user info tied to a phone number and a game id, and returns a
     * DiscernUserInfo. acceptDiscern2 can then send that object back.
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
     * Confirms a discern result by posting the DiscernUserInfo. The reply is a UserGame, not the
     * info that was sent.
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
     * Records a read action on a target. It builds a Read with the target id, target type and
     * action, then posts it. An existing record id is attached only when one is given.
     */
    public void markRead(final ResponseCallback callback, String id, String targetId, int targetType, int action) {
        Read read = new Read();
        read.setTargetId(targetId);
        read.setTargetType(targetType);
        read.setAction(action);
        // TextUtils.isEmpty treats both null and "" as empty, so either value leaves the id unset
        // instead of sending a blank id.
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
     * Pages through the users who liked a target. The cursor comes first here, then the target
     * type and id, and the page holds User objects.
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

    
    /**
     * Fetches a tutor room by string id through RoomService.getToutorRoom.
     */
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
     * Fetches the user's rank for a rank type and a sort key, and returns a single UserRank.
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
     * Pages through a ranking for a type and sort, pairing each UserRank with its User, with a
     * limit and an after cursor.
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

    
    /**
     * Fetches the user returned by UserService.getGm. No argument is sent.
     */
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
     * Appoints a role at a level. A UserRole is built with the uid, role and level, posted through
     * appointRole, and the stored role is returned.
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
     * Saves a role for a user. Unlike appointRole2, no level is set on the UserRole, and
     * RoleService.save is used instead of appointRole.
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
     * Removes one role from a user, identified by uid and role. The Void body is null, so
     * onSuccess receives null whether or not a role was removed.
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
     * Pages through agents at a given level, each paired with its User, using a limit and an after
     * cursor.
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
     * Pages through invite codes of a type linked to the current user. Each entry pairs the
     * UserInviteCode with the User it involves.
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
     * Creates an invite code of the given type and returns the new InviteCode.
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
     * Disables the current invite code, with no argument, and returns the resulting InviteCode.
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
     * Consumes an invite code identified by a message id, and returns the UserInviteCode record
     * that results.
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
     * Creates codes for a merchant id. The reply is a List of InviteCode, so one call can yield
     * several codes.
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
     * Lists a user's invite codes in one state, without paging.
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
     * Updates an agent's state and level. Each value is optional, and only the non-null ones are
     * sent. For example, (uid, 1, null) sends {"state":"1"}, and (uid, null, 3) sends
     * {"level":"3"}. With both null an empty map is sent.
     */
    public void updateUserAgentState(final ResponseCallback callback, long uid, Integer state, Integer taobaoState) {
        Map<String, String> params = new HashMap<>();
        if (state != null) {
            params.put("state", state + "");
        }
        if (taobaoState != null) {
            // The second value is stored under the key "level", not under a key named after the
            // parameter.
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
     * Lists the sale items for a merchant id in one unpaged call.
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
     * The paged overload of listSaleItem. It sends the merchant id with a page number and returns
     * one page as a List.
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
     * Sets only the state of a sale item, sending for example {"state":"0"} for state 0 on the
     * given id.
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
     * Records that the user takes a sale item, by posting a UserSaleItem that holds only the sale
     * item id. The Void reply gives the callback null.
     */
    public void saveUserSaleItem(final ResponseCallback callback, String saleItemId) {
        UserSaleItem userSaleItem = new UserSaleItem();
        userSaleItem.setSaleItemId(saleItemId);
        ServiceManager.getService(InteractiveService.class).save(userSaleItem).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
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
     * Pages through the user's sale items with a limit and an after cursor.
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
     * Sends a gift with the bucket id, target type and gift id, and returns the UserBill that
     * records the charge.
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
     * Finds users holding any of the given roles. The service receives the fixed value 3 before
     * the roles array, and calling with no roles sends an empty array.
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
     * Creates type-0 social links to several targets in one call, and returns one UserSocial for
     * each link the server creates.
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
     * Replaces a tutor room's QR image URL. The value is sent under the key "codeUrl", so the
     * parameter name and the field name differ.
     */
    public void updateTutorRoom2(final ResponseCallback callback, String id, String qrUrl) {
        Map<String, String> params = new HashMap<>();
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
     * Fetches the current user's worker record from UserWorkerService.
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
     * Pulls one task for the worker. The server picks which task. The result is null when the
     * server replies with an error status, for example when nothing can be pulled.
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
     * Updates a worker task's state and, optionally, an image. The state is always sent as text,
     * and the image only when it is non-empty. For example, state 2 with image "p.jpg" sends
     * {"state":"2","image":"p.jpg"}.
     */
    public void updateUserTask2(final ResponseCallback callback, String id, int state, String image) {
        Map<String, String> params = new HashMap<>();
        params.put("state", "" + state);
        // A null or empty image leaves the key out, so the server keeps whatever image it already
        // has instead of receiving a blank value.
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
     * Pages through worker tasks in a state using an after cursor. loadTaskPageData serves the
     * same tasks by page number.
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
     * Loads worker tasks by page number, not by cursor, and returns a PageData. The arguments go
     * to page() as state, page, limit.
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

    // ---- part 4 ----
    public void listUserWorkerTasks(final ResponseCallback callback, long sourceUid, long createAt) {
        // Lists worker tasks for a source uid and a createAt value in one unpaged call, and
        // returns the List through onSuccess.
        Call<List<UserWorkerTask>> call = ServiceManager.getService(UserWorkerService.class).list(sourceUid, createAt);
        call.enqueue(new Callback<List<UserWorkerTask>>() {

            @Override
            public void onResponse(Call<List<UserWorkerTask>> call,
                                   Response<List<UserWorkerTask>> response) {
                List<UserWorkerTask> result = response.body();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<List<UserWorkerTask>> call, Throwable t) {
                if (callback != null) {
                    callback.onError(t);
                }
            }

        });
    }

    /**
     * Lists the available interactive serves, with no arguments.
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
     * Pages through crowd tasks of a type whose state is among the given strings. Each entry pairs
     * a CrowdTask with a CrowdTaskItem.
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
     * Pages through crowd task items for a user id and a position. The last cursor is sent, and
     * there is no size argument.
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
     * Pages through the current user's crowd task items. The arguments go as size, position,
     * cursor.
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
     * Pages through a crowd task's items at the given positions, each paired with its User. With
     * no positions an empty int array is sent.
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
     * Fetches the crowd task returned by getCrowdByInvite. The reply pairs the CrowdTask with a
     * List of User rather than a single user.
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
     * Pages through merchant tasks by type and position, with size and cursor, pairing each
     * UserMerchantTask with its User.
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
     * Requests a new crowd task with type, size and cursor, the same values the cursor methods
     * take, and returns the CrowdTask.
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
     * Pages through crowd tasks for a crowd target id and type, paired with their items.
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
     * Pages through the current user's crowd tasks at a position, with size and cursor.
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
     * Adds an item to a crowd task. A new CrowdTaskItem gets the task id and, when given, the
     * position value, then it is posted and the stored item is returned.
     */
    public void saveCrowdItem2(final ResponseCallback callback, String crowdTaskId, Integer position) {
        CrowdTaskItem t = new CrowdTaskItem();
        t.setCrowdTaskId(crowdTaskId);
        // A null position leaves the field unset. A non-null one is written through setMedium, so
        // the position value is carried in the item's medium field.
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
     * Pages through a crowd task's items, each paired with its User, with size and cursor.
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
     * Pages through crowd tasks for a numeric crowd target id, with the arguments in the order
     * size, position, crowdTargetId, cursor.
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
     * Pages through the user's interactive serve records. isPlaymate chooses the endpoint: true
     * uses the playmate view and false uses the ordinary one. Both return the same page type.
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
     * Updates an interactive serve record by its id. Only the non-null values are sent. For
     * example, state 3 with the others null sends {"state":"3"}, and adding pmUid 42 sends
     * "uidPlaymate":"42" as well.
     */
    public void updateUserInteractiveServe2(final ResponseCallback callback, UserInteractiveServe entity, Integer state, Long pmUid, PostAddress address) {

        // The id comes from the entity, so a null entity throws NullPointerException before any
        // request is built.
        String id = entity.getId();
        Map<String, String> params = new HashMap<>();
        if (state != null) {
            params.put("state", "" + state);
        }
        if (pmUid != null) {
            params.put("uidPlaymate", "" + pmUid);
        }
        // The address is serialized to JSON text with JsonUtil.toJson, so the server receives the
        // whole address as one string field.
        if (address != null) {
            params.put("postAddress", "" + JsonUtil.toJson(address));
        }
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
     * Lists playmates from RoleService, with no arguments.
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
     * Saves a Playmate entity and returns the stored one.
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
     * Fetches a playmate record for a uid and type, paired with the playmate's User.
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
     * Lists the current user's config entries.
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
     * Saves a list of config entries in one call. The server's returned list replaces the caller's
     * view, so callers should use the result rather than the list they sent.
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
     * Pages through user platform records from the agent's side (cursorByAgent), each paired with
     * its User.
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
     * The user-side counterpart of cursorUserPlatformsByAgent, using cursorByUser with the same
     * size and cursor.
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

    /**
     * Saves an agent-fans record. An AgentFans is built with the agent uid and the QR image,
     * posted through saveAgentFas, and the stored record is returned.
     */
    public void saveAgentFans(final ResponseCallback callback, long agentUid, String qrImage) {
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
     * Fetches the AgentFans record for an agent uid.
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
     * Changes one field of the record for an agent and fan pair. Both uids identify the record,
     * and the single key and value go in a one-entry map, for example ("state", "1") sends
     * {"state":"1"}.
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
     * Pages through AgentFans records in a state. The arguments go as size, state, cursor.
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
     * Fetches the user's platform record of the given type.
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
     * Lists every platform record of the current user without paging.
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
     * Saves a UserPlatform entity and returns what the server stored.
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
     * Creates a social link of type 3 to the target. It uses the same createSocial endpoint as
     * createSocial3, which sends type 0.
     */
    public void createSocial2(final ResponseCallback callback, long targetId) {
        UserSocial t = new UserSocial();
        t.setTargetId(targetId);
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

    // ---- part 5 ----
    public void updateBlogState(final ResponseCallback responseCallback, String blogId, int state) {
        // Only the state field is sent, as text under "state", so a blog moves between states
        // without its content being resent.
        Map<String, String> data = new HashMap<>();
        data.put("state", state + "");

        ServiceManager.getService(BlogService.class)
                .update(blogId, data)
                .enqueue(new Callback<Blog>() {
                    @Override
                    public void onResponse(Call<Blog> call, Response<Blog> response) {
                        // The blog in the reply shadows the map named data above. Only the
                        // returned Blog is forwarded.
                        final Blog data = response.body();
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

    /**
     * Saves an army record. A UserArmy is filled with the army uid, platform user id, fans image
     * path and state, then posted, and the stored record is returned.
     */
    public void saveUserArmy2(final ResponseCallback responseCallback, int state,
                                    long armyUid, String armyPlatformUserId, String fansImage) {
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
     * Lists the medium exchange rates from MediumService, with no arguments.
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
     * Converts medium using a rate id and a quantity of the source medium type. The server returns
     * a UserWare that records the result.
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
     * Records a user action with the fixed action value 3. The caller supplies no data, and the
     * stored UserAction comes back.
     */
    public void saveUserAction2(final ResponseCallback responseCallback) {
        UserAction data = new UserAction();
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
     * Fetches the current user's army record.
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
     * Pages through army records for an army user uid. The cursor is an int offset here, and the
     * platform user id filters the results.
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
     * Pages through army entries with an int cursor and a platform user id, each paired with its
     * User.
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

    /**
     * Sets only the state of one army record, identified by its long id, sending the state as text
     * under "state".
     */
    public void updateUserArmyState(final ResponseCallback responseCallback, long userArmyId,
                                          int state) {
        Map<String, String> data = new HashMap<>();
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
     * Fetches a crowd task by string id together with its CrowdTaskItem.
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
     * Fetches one merchant task item by its string id.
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
     * Adds a celeb bill with the given rate and returns the resulting UserBill.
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
     * Pages through social records with an int cursor, filtered by platform user id.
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
     * Updates a playmate for a target uid. The state goes as a separate argument, and the caller's
     * map carries any other fields.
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
     * Pages through playmates with an int cursor, a size and a platform user id, each paired with
     * its User.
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
     * Lists the role user tabs. cursorRoleUser2 takes one of these tabs' ids.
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
     * Pages through role users under a tab. roleUserTabId is an Integer, so a null is passed
     * through to the service unchanged.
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
     * Lists the current user's cards.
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
     * Consumes a count of a card, with a delivery address, and returns the List of UserWare the
     * consumption yields.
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
     * Lists recommended users with an int cursor and a size.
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
     * Submits an agent leader request, with no arguments, and returns the AgentLeader record the
     * server creates.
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
     * Fetches the current user's AgentLeader record.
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
     * Saves a CelebActivity entity and returns the stored version.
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

    /**
     * Sets only the state of a celeb activity, identified by its string id.
     */
    public void updateCelebActivity2(final ResponseCallback responseCallback, String id, int state) {
        Map<String, String> data = new HashMap<>();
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
     * Pages through the user's celeb activities filtered by name and by any of the given states.
     * With no states an empty int array is sent.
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
     * Pages through celeb activities in one state for the given platform user id, each paired with
     * its User.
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
     * Saves a PlatformUser entity and returns the stored one.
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
     * Pages through platform users with an int cursor, filtered by an image value.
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
     * Saves a FansTask and returns the stored task.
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
     * Changes one field of a fans task. For example, key "state" and value "2" sends {"state":"2"}
     * for the given id.
     */
    public void updateFansTask2(final ResponseCallback responseCallback, String fansTaskId,
                                      String key, String value) {
        Map<String, String> data = new HashMap<>();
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
     * Pages through the user's fans tasks, filtered by state and role, for the given platform user
     * id.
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
     * Saves a CelebActivityTask through InteractiveService.savCelebActivityTaske and returns the
     * stored task.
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
     * Sets the state of a celeb activity task. The id, task id and sign cursor identify it, and
     * the state goes in a one-entry map.
     */
    public void updateCelebActivityTask2(final ResponseCallback responseCallback, String id,
                                               String taskId, int signCursor, int state) {
        Map<String, String> data = new HashMap<>();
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
     * Pages through celeb activity tasks in one state. The InteractiveService method used is the
     * one named cursor.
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

    // ---- part 6 ----
    public void loadCelebActivityTasks(final ResponseCallback cb, String uid, int type, int state, String nextUrl) {
        Call<CursorPage<DataFeed<CelebActivityTask, User>>> call;
        // Pages through celeb activity tasks for a uid by type and state. nextUrl is the cursor
        // string, passed through unchanged.
        call = ServiceManager.getService(InteractiveService.class).cursorCelebActivityTask(uid, type, state, nextUrl);
        call.enqueue(new Callback<CursorPage<DataFeed<CelebActivityTask, User>>>() {
            @Override
            public void onResponse(Call<CursorPage<DataFeed<CelebActivityTask, User>>> c, Response<CursorPage<DataFeed<CelebActivityTask, User>>> response) {
                CursorPage<DataFeed<CelebActivityTask, User>> r = response.body();
                if (cb != null) cb.onSuccess(r);
            }

            @Override
            public void onFailure(Call<CursorPage<DataFeed<CelebActivityTask, User>>> call, Throwable t) {
                if (cb != null) cb.onError(t);
            }
        });
    }

    /**
     * Fetches one FansTask by its id.
     */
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
     * Looks up a platform user by platform and kuaiId.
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
     * Pages through platform records of a type and state, using nextUrl as the cursor and pairing
     * each record with its User.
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
     * Sets the state of a user's platform record of the given type, sending the state as text
     * under "state".
     */
    public void updateUserPlatformState(final ResponseCallback cb, long uid, int type, int state) {
        Call<UserPlatform> call;
        Map params = new HashMap<>();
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
     * Calls devote with a uid and an amount. The Void reply means onSuccess receives null on any
     * HTTP response.
     */
    public void devote(final ResponseCallback cb, int uid, int bill) {
        Call<Void> call;
        call = ServiceManager.getService(InteractiveService.class).devote(uid, bill);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> c, Response<Void> response) {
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
     * Sends a celeb bill amount to a uid through celebSend and returns the resulting UserBill.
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

    /**
     * Fetches a user by id through RoleService.get. The fixed value 11 is passed first, so the
     * caller cannot choose that argument.
     */
    public void loadUser(final ResponseCallback cb, int userId) {
        Call<User> call;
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
     * Adds a devote bill for a uid with an amount and a position, through MediumService.devoteAdd.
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

    /**
     * Lists the base items of a type from BaseDataService. Saving and updating those items go
     * through AppService in the two methods that follow.
     */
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
     * Saves a BaseItem through AppService.save and returns the stored item.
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

    /**
     * Updates a base item by its id, converted to text. Six fields are always sent, and action and
     * params are added only when present. For example, an item with position 1 and no action sends
     * "position":"1" and no "action" key.
     */
    public void updateBaseItem(final ResponseCallback cb, BaseItem item) {
        Call<BaseItem> call;
        String itemId = item.getId() + "";
        Map params = new HashMap<>();
        params.put("icon", item.getIcon());
        params.put("title", item.getTitle());
        params.put("info", item.getInfo());
        params.put("url", item.getUrl());
        params.put("name", item.getName());
        params.put("position", item.getPosition() + "");
        // Leaving action and params out when they are null keeps the server's current values,
        // instead of sending the null value into the map.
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

    /**
     * Lists the activity groups. loadActivitiesByGroup then reads one group's activities.
     */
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

    /**
     * Lists the activities in one group, identified by groupId.
     */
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
     * Creates an activity through ActivityService.addActivity and returns it.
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

    /**
     * Updates an activity by int id with ten fields. The step, rule id, effort id and state are
     * stringified, so a step of 3 is sent as "3".
     */
    public void updateActivity(final ResponseCallback cb, Activity item) {
        Call<Activity> call;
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

    /**
     * Lists the reward rules, with no arguments.
     */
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
     * Saves a RewardRule and returns the stored rule.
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

    /**
     * Updates a reward rule by id. The six numeric fields (bill type, medium amounts for three
     * levels, and both medium types) are sent as text, and the title and name as given.
     */
    public void updateRewardRule(final ResponseCallback cb, RewardRule item) {
        Call<RewardRule> call;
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

    /**
     * Lists efforts from InternalService. notifyEffortByType2 and the activity and task updates
     * refer to efforts by id.
     */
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

    /**
     * Lists the live tags under a parent tag id.
     */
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

    /**
     * Lists all merchants, without paging.
     */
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
     * Saves a Merchant and returns the stored merchant.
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

    /**
     * Updates a merchant by int id, with seven string fields taken straight from the Merchant,
     * kuaiId among them.
     */
    public void updateMerchant(final ResponseCallback cb, Merchant item) {
        Call<Merchant> call;
        int itemId = item.getId();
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

    /**
     * Lists the wares of one merchant.
     */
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
     * Saves a MerchantWare and returns the stored one.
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

    /**
     * Updates a merchant ware by id. The cost values are stringified, and wareId is added only
     * when the ware references one.
     */
    public void updateMerchantWare(final ResponseCallback cb, MerchantWare item) {
        Call<MerchantWare> call;
        int itemId = item.getId();
        Map params = new HashMap<>();
        params.put("name", item.getName());
        params.put("info", item.getInfo());
        params.put("url", item.getUrl());
        params.put("icon", item.getIcon());
        params.put("costMedium", item.getCostMedium() + "");
        params.put("costMediumType", item.getCostMediumType() + "");
        // Writing the icon key again replaces the earlier icon entry with the same value, so the
        // map still holds one icon.
        params.put("icon", item.getIcon());
        // The null check keeps wareId out of the map instead of sending the text "null" that
        // string concatenation would produce.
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

    /**
     * Lists the merchant tasks. loadMerchantTaskWares reads the wares attached to one of them.
     */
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
     * Saves a MerchantTask and returns the stored task.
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

    /**
     * Updates a merchant task by id with its URL, title, info, icon and merchant id, the merchant
     * id converted to text.
     */
    public void updateMerchantTask(final ResponseCallback cb, MerchantTask item) {
        Call<MerchantTask> call;
        int itemId = item.getId();
        Map params = new HashMap<>();
        params.put("url", item.getUrl());
        params.put("title", item.getTitle());
        params.put("info", item.getInfo());
        params.put("icon", item.getIcon());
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
     * Lists the wares attached to a merchant task, identified by its string id.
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

    /**
     * Saves a MerchantTaskWare and returns the stored record.
     */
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

    // ---- part 7 ----
    public void updateMerchantTaskWare2(final ResponseCallback callback, MerchantTaskWare data) {
        // Reads the string id first and then builds the field map. A null argument therefore fails
        // here with NullPointerException, before any request.
        String id = data.getId();

        Map<String,String> dataMap = new HashMap<>();
        // Numeric fields are turned into text by prefixing the empty string, so a count of 5 goes
        // out as "5".
        dataMap.put("taskItemId", ""+data.getTaskItemId());
        dataMap.put("merchantWareId", ""+data.getMerchantWareId());
        dataMap.put("count", ""+data.getCount());
        dataMap.put("rewardType", ""+data.getRewardType());
        dataMap.put("annotate", data.getAnnotate());
        // The rank bounds are boxed and optional. Each is sent only when set, so a null never
        // becomes the text "null". For example, rankStart 1 with the others null adds only
        // "rankStart":"1".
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
     * Pages through the items of a merchant task for a merchant id whose state is among the given
     * states. No states sends an empty array.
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
     * Saves a MerchantTaskItem and returns the stored item.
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
     * Updates a merchant task item by string id. It always sends the title, task id, position,
     * effort id, four time fields and state, with numbers and times converted to text.
     */
    public void updateMerchantTaskItem2(final ResponseCallback callback, MerchantTaskItem data) {
        String id = data.getId();

        Map<String,String> dataMap = new HashMap<>();
        dataMap.put("title", data.getTitle());
        dataMap.put("merchantTaskId", ""+data.getMerchantTaskId());
        dataMap.put("position", ""+data.getPosition());
        dataMap.put("effortId", ""+data.getEffortId());
        dataMap.put("timeShowStart", ""+data.getTimeShowStart());
        dataMap.put("timeShowEnd", ""+data.getTimeShowEnd());
        dataMap.put("timeStart", ""+data.getTimeStart());
        dataMap.put("timeEnd", ""+data.getTimeEnd());
        dataMap.put("state", ""+data.getState());
        // restartLife, code and autoActive are boxed and optional, and each is added only when
        // non-null, so the server keeps its existing values for the ones left out.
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
     * Pages through a user's merchant tasks in one state, each paired with its User, with a cursor
     * string.
     */
    public void cursorUserMerchantTask2(final ResponseCallback callback, String userId, int state, String cursor) {
        MerchantService service = ServiceManager.getService(MerchantService.class);
        Call<CursorPage<DataFeed<UserMerchantTask, User>>> call = service.cursorUserMerchantTask(userId, state, cursor);
        call.enqueue(new Callback<CursorPage<DataFeed<UserMerchantTask, User>>>() {
            @Override
            public void onResponse(Call<CursorPage<DataFeed<UserMerchantTask, User>>> call, Response<CursorPage<DataFeed<UserMerchantTask, User>>> response) {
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

    /**
     * Lists the push items from PushService.
     */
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

    /**
     * Saves a PushItem and returns the stored version.
     */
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
     * Updates a push item by int id with its content, effort id, notify type and state. The three
     * numbers are sent as text.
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
     * Asks InternalService to notify the effort of a type, and returns the resulting UserEffort.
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
     * Lists crowd target groups for a position. The support-agent flag and the agent uid together
     * pick one of three endpoints: supportAgent false uses listByPlaymatePosition whatever the uid
     * is, true with uid 7 uses listByAgentSupportPosition(position, 7), and true with null or -1
     * uses getCrowdTargetGroupByPosition.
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

    /**
     * Lists the current user's playmate pool entries.
     */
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
     * Adds crowd target groups to the playmate pool at a position. Several group ids can go in one
     * call, and the pool entries come back as a List.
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
     * Removes one crowd target group from the pool at a position. The Void reply hands the
     * callback null.
     */
    public void deletePlaymatePool2(final ResponseCallback callback, int position, int crowdTargetGroupId) {
        InteractiveService service = ServiceManager.getService(InteractiveService.class);
        Call<Void> call = service.deletePlaymatePool(position, crowdTargetGroupId);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Void data = response.body();
                if (null != callback) {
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
     * Loads one page of pool entries, each paired with its User. myPlaymate picks pagePlaymatePool
     * when true and pageByInteractiveServe when false.
     */
    public void pagePlaymatePool(final ResponseCallback callback, boolean myPlaymate, int position, int crowdTargetGroupId, int pageIndex, int pageSize) {
        InteractiveService service = ServiceManager.getService(InteractiveService.class);

        // Both endpoints receive crowdTargetGroupId before position, the reverse of this method's
        // parameter order, followed by pageIndex and pageSize.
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
     * Lists the guard records of the current user, each paired with its User.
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
     * Loads guard records from the agent's side by page number and page size, returning a
     * PageData.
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
     * Saves an AgentGuard and returns the stored record.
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
     * Lists merchant task items together with their orders. Each DataFeed pairs a MerchantTaskItem
     * with a MerchantTaskOrder.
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
     * Places an order for a merchant ware under a task item, with a count, and returns the created
     * MerchantTaskOrder.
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
     * Pages through the users returned by cursorRobot at a position, using a cursor string.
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
     * Updates the user with the given id through InternalService.updateRobot, using a map built by
     * the caller, and returns the updated User.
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
     * Asks whether a user profile matching the given string exists. The Boolean is null on an
     * error status, so an unboxing callback must check it first.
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
     * Asks whether a platform user id is already registered on a platform. The null-on-error rule
     * of checkUserProfileExist2 applies here too.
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
     * Fetches one AgentVideo from InternalService.recommendAgentVideo.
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
     * Saves the user's support for an agent. A new UserSupportAgent gets the agent uid and the
     * annotation copied from the recommend item, then it is posted.
     */
    public void saveUserSupportAgent(final ResponseCallback callback, long agentUid, RecommendItem recommendItem) {
        UserSupportAgent userSupportAgent = new UserSupportAgent();
        userSupportAgent.setAgentUid(agentUid);
        // recommendItem must be non-null. Only its annotation is read, and a null item throws
        // NullPointerException before any request.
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
     * Fetches the user's current support-agent record, paired with that agent's User.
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
     * Pages through support records for an agent uid at a position, each paired with its User.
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

    /**
     * Loads one page of recommended entries for a position, each pairing a RecommendItem with its
     * User.
     */
    public void pageRecommend2(final ResponseCallback callback, int position, int pageIndex, int pageSize) {
        InternalService service = ServiceManager.getService(InternalService.class);
        // The service receives pageSize before pageIndex, the reverse of this method's parameter
        // order. For example, pageRecommend2(cb, 1, 0, 20) calls pageRecommend(1, 20, 0).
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
     * Pages through merchant task items at a position in a state, across all the given task ids.
     * With no ids an empty String array is sent.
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
     * Lists the media groups for a group id through AppService.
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
     * Fetches recommended blogs of a type. Each entry pairs a Blog with a WealTask, not with a
     * User as the other blog feeds do.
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
