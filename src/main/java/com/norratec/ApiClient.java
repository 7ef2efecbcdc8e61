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

/**
 * Thin wrapper over the Retrofit services. Each method builds a request, enqueues it and returns
 * at once, and the result reaches the ResponseCallback later. Every callback checks cb for null,
 * so passing null turns any method into a fire-and-forget call. Retrofit calls onResponse for
 * every HTTP status, so onSuccess can receive a null result when the server answers with an error
 * status. onError is reached only when no usable response exists, such as a network or
 * body-conversion failure.
 */
public class ApiClient {
    /**
     * This is the only field, so the instance keeps no per-request state and one object serves
     * every caller.
     */
    private static ApiClient instance = null;

    private ApiClient() {}

    /**
     * Lazily creates the single instance. The second null check inside the lock stops two threads
     * that both saw null from each creating one.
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
     * The version is always sent as 2, whatever the caller passes. Only the type comes from the
     * caller.
     */
    public void listClientConfigs(final ResponseCallback cb, int type) {
        AppService service = ServiceManager.getService(AppService.class);
        int version = 2;
        Call<List<ClientConfig>> call = service.listClientConfig(type, version);
        call.enqueue(new Callback<List<ClientConfig>>() {
            @Override
            public void onResponse(Call<List<ClientConfig>> call, Response<List<ClientConfig>> response) {
                // For non-2xx statuses Retrofit leaves body() null, and that null is handed to
                // onSuccess unchanged. The same holds in every onResponse below.
                List<ClientConfig> configs = response.body();

                if (cb != null) {
                    cb.onSuccess(configs);
                }
            }

            @Override
            public void onFailure(Call<List<ClientConfig>> call, Throwable t) {
                if (cb != null) {
                    cb.onError(t);
                }
            }
        });
    }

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

    public void loadDrawCount(final ResponseCallback cb, int targetType) {
        InternalService service = ServiceManager.getService(InternalService.class);
        Call<Integer> call = service.getDrawCount(targetType);

        call.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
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

    public void orderWare(final ResponseCallback cb, int wareId, PostAddress postAddress) {
        MediumService service = ServiceManager.getService(MediumService.class);
        UserWare order = new UserWare();
        order.setWareId(wareId);
        // Without an address the order goes out with whatever UserWare holds for that field by
        // default.
        if (postAddress != null) {
            order.setPostAddress(postAddress);
        }
        Call<UserWare> call = service.mediumOrderunify(order);

        call.enqueue(new Callback<UserWare>() {
            @Override
            public void onResponse(Call<UserWare> call, Response<UserWare> response) {
                // This is the server's reply, and it shadows the request object built in the outer
                // method. The reply, not the request, is what reaches cb.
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
     * Sends the whole group object. updateWareGroup2 sends only title and position.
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
     * Only title and position are sent, keyed by the group's id. Other fields on wareGroup are
     * ignored, and wareGroup must not be null because its getters are read directly.
     */
    public void updateWareGroup2(final ResponseCallback cb, WareGroup wareGroup) {
        MediumService service = ServiceManager.getService(MediumService.class);
        int groupId = wareGroup.getId();
        Map<String, String> info = new HashMap<>();
        info.put("title", wareGroup.getTitle());
        // Concatenating with "" turns the value into text, for example position 3 becomes "3". The
        // title goes in unchanged, so a null title is put into the map as null.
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
     * All eight fields are sent on every call, keyed by the ware's id. A field left at its default
     * is sent as that default, so pass a fully populated Ware.
     */
    public void updateWare2(final ResponseCallback cb, Ware ware) {
        MediumService service = ServiceManager.getService(MediumService.class);
        int wareId = ware.getId();
        Map<String, String> info = new HashMap<>();
        // Numeric fields are turned into text by concatenation, for example costMedium 100 becomes
        // "100". The icon, name and info strings are put in unchanged and may be null.
        info.put("groupId", "" + ware.getGroupId());
        info.put("type", "" + ware.getType());
        info.put("postType", "" + ware.getPostType());
        info.put("costMedium", "" + ware.getCostMedium());
        info.put("costMediumType", "" + ware.getCostMediumType());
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
     * isAll picks between the two endpoints. Both receive the same page, size and ts.
     */
    public void loadBills(final ResponseCallback cb, boolean isAll, int page, int size, String ts) {
        MediumService service = ServiceManager.getService(MediumService.class);
        Call<CursorPage<UserBill>> call;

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
     * This cursor is keyed by a timestamp rather than a page number. size and ts are passed
     * through as given.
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
     * The storage key is built from fileId and suffix. The target type is always 5, whatever the
     * caller passes.
     */
    public void loadMediaKey(final ResponseCallback cb, String suffix, String targetId, String fileId) {
        MediaKey key = new MediaKey();
        key.setSuffix(suffix);
        key.setTargetId(targetId);
        key.setTargetType(5);
        // For example, fileId "a1" and suffix "png" give the key "a1.png". A null part is
        // formatted as the text "null".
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

    public void loadLastApp(final ResponseCallback cb) {
        AppService service = ServiceManager.getService(AppService.class);
        // Always asks for the "game" app. The caller cannot choose another.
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

    public void requestCheckCode(final ResponseCallback cb, String phone) {
        MessageService service = ServiceManager.getService(MessageService.class);
        Call<Void> call = service.requestChekcCode(phone);

        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // A Void call carries no body, so any HTTP response counts as success here. Error
                // statuses are reported as TRUE as well.
                if (cb != null) {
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
     * Only the phone is set on the outgoing profile. The code travels as a separate argument to
     * the service.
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

    public void uploadPushId(final ResponseCallback cb, String pushId) {
        UserService service = ServiceManager.getService(UserService.class);
        Map<String, String> info = new HashMap<>();
        // "wkPushId" is the key the request carries. Renaming it changes what the service
        // receives.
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
     * The account details are nested in a DrawAccount, and the medium value sits on the UserDraw
     * itself.
     */
    public void submitDraw2(final ResponseCallback cb, int type, String nickname, String account, int medium) {
        MediumService service = ServiceManager.getService(MediumService.class);
        DrawAccount drawAccount = new DrawAccount();
        drawAccount.setNickname(nickname);
        drawAccount.setAccount(account);
        drawAccount.setType(type);
        UserDraw draw = new UserDraw();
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

    public void updateDrawState(final ResponseCallback cb, String drawId, int state) {
        MediumService service = ServiceManager.getService(MediumService.class);
        Map<String, String> info = new HashMap<>();
        // The state is sent as text, for example 2 becomes "2".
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
     * isAll picks between the two draw endpoints. Both receive the same page, size and ts.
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

    public void submitReport(final ResponseCallback cb, String content, String reason, List<String> files, int type, int targetType, String targetId) {
        ActionService service = ServiceManager.getService(ActionService.class);
        Report report = new Report();
        report.setContent(content);
        report.setImgs(files);
        // New reports always start in state 0. The caller cannot set another.
        report.setState(0);
        report.setType(type);
        report.setTargetId(targetId);
        report.setTargetType(targetType);
        // The time comes from the device clock in milliseconds since the epoch, so a skewed device
        // clock gives a skewed report time.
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

    public void createSocial3(final ResponseCallback cb, long targetId) {
        UserService service = ServiceManager.getService(UserService.class);
        UserSocial social = new UserSocial();
        social.setTargetId(targetId);
        // Relations created here always use type 0.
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

    public void deleteSocial2(final ResponseCallback cb, long targetId) {
        UserService service = ServiceManager.getService(UserService.class);
        // Passes type 0, the same type createSocial3 creates with.
        Call<Void> call = service.deleteSocial(targetId, 0);

        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> res) {
                // As with requestCheckCode, any HTTP response, including an error status, is
                // reported as success.
                if (cb != null) {
                    // The cast fixes the argument's static type as Object, so overload resolution
                    // on onSuccess never depends on a bare null literal.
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
     * Uses the same endpoint as loadSocialTargetsTypeZero and loadSocialTargetsTypeFour. Only the
     * type argument differs, 3 here.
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
     * The same cursor as the other social-target loaders, with type 0.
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
     * uid, image and the platform pair are all set on the outgoing record. Fields not passed stay
     * at their defaults.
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
     * Looks up by platform and the user id on that platform, and returns a single record or null.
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
     * The same cursor as the other social-target loaders, with type 4.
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

    public void loadFollowedUsers(final ResponseCallback cb, long timestamp, int size, String ts) {
        UserService service = ServiceManager.getService(UserService.class);
        // Uses a different endpoint from the social-target loaders. The type is fixed at 4, the
        // same value loadSocialTargetsTypeFour uses.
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
}
