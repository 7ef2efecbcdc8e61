/*
 * Shows one tab of a task list in a RecyclerView. The "position" and "user-id" arguments pick the
 * tab and user, and each onStart fetches the matching list through ApiClient. The response is
 * posted to the fragment's handler, where it replaces the adapter contents. Tapping an item either
 * goes through handleEffort, which opens a screen chosen by the effort's type and value, or claims
 * a reward and then reloads that single entry. Order matters: onCreateView binds the views, then
 * setPageClass reads the arguments and creates the adapter that the loaders and posted runnables
 * use.
 */
package com.obnonex.activity.mine.task;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cm.common.util.Logger;
import cm.common.util.StringUtils;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.ActivityFragment;
import com.obnonex.App;
import com.obnonex.MainActivity;
import com.obnonex.R;
import com.obnonex.activity.ActivityWeb;
import com.obnonex.activity.beaner.ActivityApplyPlatemate;
import com.obnonex.activity.beaner.ActivityApplyStar;
import com.obnonex.activity.beaner.ActivityAuthActor;
import com.obnonex.activity.beaner.ActivityOutAgentTools;
import com.obnonex.activity.beaner.ArmyAuthTask;
import com.obnonex.activity.home.ActivityHomeActivities;
import com.obnonex.activity.home.ActivityHomeSkin;
import com.obnonex.activity.kaihei.FragmentActor;
import com.obnonex.activity.kaihei.FragmentArmy;
import com.obnonex.activity.kaihei.FragmentGameManager;
import com.obnonex.activity.kaihei.FragmentKaiheiShop;
import com.obnonex.activity.message.ActivityMyInnerAgent;
import com.obnonex.activity.message.ActivityMyPlaymate;
import com.obnonex.activity.message.FragmentAgentReadme;
import com.obnonex.activity.message.FragmentTeachBeyond;
import com.obnonex.activity.message.FragmentTeachReadme;
import com.obnonex.activity.message.FragmentTeacher;
import com.obnonex.activity.mine.ActivityAgentLeader;
import com.obnonex.activity.mine.ActivityInviteLetter;
import com.obnonex.activity.mine.edit.ActivityMineEdit;
import com.obnonex.activity.mine.identify.FragmentVerifyGame;
import com.obnonex.activity.mine.identify.FragmentVerifyPlatform;
import com.obnonex.activity.near.ActivityDynamicTypeSelect;
import com.obnonex.adapter.MultiAdapterTask;
import com.obnonex.base.BaseFragment;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.activity.Activity;
import com.obnonex.entity.activity.Effort;
import com.obnonex.entity.activity.UserActivity;
import com.obnonex.entity.medium.UserBill;
import com.obnonex.entity.user.User;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.dialog.DialogCommonTips;

import java.util.ArrayList;
import java.util.List;

public class FragmentTask extends BaseFragment implements View.OnClickListener {
    /**
     * Holds the binding made in onCreateView; onDestroyView unbinds it, which sets
     * recyclerViewTask back to null.
     */
    private Unbinder unbinder = null;
    @BindView(R.id.recyclerViewTask)
    RecyclerView recyclerViewTask = null;

    final boolean loaded = false;
    /**
     * Stays -1 until setPageClass copies the "user-id" argument; the four user-activity list
     * requests send it.
     */
    long userId = -1;
    /**
     * Tab index copied from the "position" argument; it sets the adapter mode and chooses the
     * loader in onStart.
     */
    int position = -1;
    MultiAdapterTask adapter = null;
    /**
     * Dismissed and cleared in onDestroyView so no dialog stays open after the view is gone.
     */
    DialogCommonTips tipsDialog = null;

    /**
     * The bundle must carry "position" and "user-id". Without either, setPageClass shows an error
     * toast and never attaches an adapter.
     */
    public static FragmentTask newInstance(Bundle bundle) {
        FragmentTask fragment = new FragmentTask();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.view_task, container, false);
        // Binding must come before setPageClass, because setPageClass configures recyclerViewTask.
        unbinder = ButterKnife.bind(this, view);

        // initViews here returns true, so setPageClass always runs; the error toast is reached
        // only if a subclass's initViews returns false.
        if (initViews(view)) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }

        return view;
    }

    @Override
    protected boolean initViews(View v) {
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // After this call recyclerViewTask is null, so nothing may touch the list once the view is
        // destroyed.
        unbinder.unbind();

        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
    }

    /**
     * Empty hook that handleEffort calls with the effort id for type 6; subclasses may override
     * it.
     */
    protected void onPageSelected(int position) {

    }

    @Override
    protected boolean setPageClass(Class cls) {
        super.setPageClass(cls);

        Bundle arguments = getArguments();
        int position = arguments.getInt("position", -1);
        long userId = arguments.getLong("user-id", -1);
        // -1 is the default in both lookups, so it marks a missing argument. An explicitly passed
        // -1 is rejected the same way.
        if (-1 == position) {
            showToast("参数错误！");
            return false;
        }
        if (-1 == userId) {
            showToast("参数错误！");
            return false;
        }

        this.position = position;
        this.userId = userId;

        // The adapter mode is the tab position, so one adapter class serves every tab.
        adapter = new MultiAdapterTask(getActivity());
        adapter.setMode(position);
        adapter.setItemListener(new MultiAdapterTask.OnItemListener() {
            @Override
            public void onItemClick(TypeData data) {
            }

            @Override
            public void onItemClick(Object item) {
                // Ignores the tap whenever ClickGuard.isFastClick returns true.
                if (ClickGuard.isFastClick())
                    return;

                // Activity items go straight to handleEffort. For UserActivity items, status 0
                // goes to handleEffort, status 1 claims the reward, and any other status does
                // nothing.
                if (item instanceof Activity) {
                    Activity activity = (Activity) item;
                    Effort effort = activity.getEffort();
                    handleEffort(effort);

                } else if (item instanceof UserActivity) {
                    final UserActivity userActivity = (UserActivity) item;
                    Effort effort = userActivity.getActivity().getEffort();

                    if (userActivity.getStatus() == 0) {
                        handleEffort(effort);

                    } else if (1 == userActivity.getStatus()) {
                        // 已完成，去领奖
                        getHandler().post(new ClaimRewardTask(userActivity));
                    }
                }
            }
        });

        // Vertical, non-reversed list.
        recyclerViewTask.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerViewTask.setLayoutManager(manager);
        recyclerViewTask.setAdapter(adapter);

        return true;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every onStart, so coming back to the fragment refreshes the list. Position 0
        // loads general tasks through listActivity, and 1 loads records. Position 2 loads type 2,
        // 3 loads type 3 and 4 loads type 4. Any other position loads nothing.
        if (position == 0) {
            loadGeneralTasks();

        } else if (1 == position) {
            loadRecords();

        } else if (2 == position) {
            loadPremiumTasks();

        } else if (4 == position) {
            loadRareTasks();

        } else if (3 == position) {
            loadHiddenTasks();
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();

        switch (id) {
        }
    }

    //region 关联功能
    protected void handleEffort(Effort effort) {
        // Dispatches on effort.getType(). Types without a case reach default and do nothing. Types
        // 0 and 11 also parse effort.getValue() as an int with -1 as the fallback and branch on
        // that number.
        switch (effort.getType()) {
            case 0: {
                // 按任务值打开对应的身份页面
                int activityId = StringUtils.toInt(effort.getValue(), -1);
                if (11 == activityId) {
                    openTeachPage();
                } else if (7 == activityId) {
                    openAgentPage();
                } else if (18 == activityId) {
                    openArmyPage();
                } else if (9 == activityId || 0 == activityId) {
                    openPlaymatePage();
                } else if (13 == activityId) {
                    openStarPage();
                } else if (8 == activityId) {
                    openActorPage();
                } else {
                    showToast("敬请期待！");
                }
            }
            break;
            case 3: {
                // 订阅豆播
                Intent intentt = new Intent(App.getInstance(), ActivityFragment.class);
                intentt.putExtra("key", FragmentActor.class.getName());
                intentt.putExtra("type", 2);
                intentt.putExtra("title", "订阅豆播");
                startActivity(intentt);
            }
            break;
            case 4: {
                // Started from the application context, which Android allows only with
                // FLAG_ACTIVITY_NEW_TASK. SINGLE_TOP reuses a MainActivity already on top, which
                // then gets the "ation" and "key" extras.
                Intent intentt = new Intent(App.getInstance(), MainActivity.class);
                intentt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intentt.putExtra("ation", "main.goto.near");
                intentt.putExtra("key", "2");
                App.getInstance().startActivity(intentt);
            }
            break;
            case 5: {
                // Same shop fragment as type 32 but with type 1 and no title.
                Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
                intent.putExtra("key", FragmentKaiheiShop.class.getName());
                intent.putExtra("type", 1);
                startActivity(intent);
            }
            break;
            case 6:
                // Passes the effort's id, not its value, to the page hook.
                onPageSelected(effort.getId());
                break;
            case 9: {
                // 发布动态
                Intent intent = new Intent(App.getInstance(), ActivityDynamicTypeSelect.class);
                intent.putExtra("is-task", true);
                startActivity(intent);
            }
            break;
            case 10: {
                // 管理接受的开黑游戏
                Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
                intent.putExtra("key", FragmentGameManager.class.getName());
                startActivity(intent);
            }
            break;
            case 11: {
                // Value 0 opens the focus list in task mode and 3 opens FragmentTeacher. Any other
                // value opens nothing.
                int activityId = StringUtils.toInt(effort.getValue(), -1);
                if (activityId == 0) {
                    Intent t_intent = new Intent(App.getInstance(), ActivityTaskFocusList.class);
                    t_intent.putExtra("is-task", true);
                    startActivity(t_intent);
                } else if (3 == activityId) {
                    Intent t_intent2 = new Intent(App.getInstance(), ActivityFragment.class);
                    t_intent2.putExtra("key", FragmentTeacher.class.getName());
                    startActivity(t_intent2);
                }
            }
            break;
            case 12:
                // 完善资料
                startActivity(new Intent(App.getInstance(), ActivityMineEdit.class));
                break;
            case 15: {
                // 绑定游戏账号
                Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
                intent.putExtra("key", FragmentVerifyGame.class.getName());
                startActivity(intent);
            }
            break;
            case 17: {
                // Client config entry 34 supplies the base address. When it is empty the method
                // returns without navigating.
                String value = PrefStore.getClientConfig(34).getValue();
                User user = PrefStore.getUser();
                if (TextUtils.isEmpty(value)) return;
                Intent intent2 = new Intent(App.getInstance(), ActivityWeb.class);
                // The current user id is appended as a query. For a base B and user id 42,
                // "cover-url" becomes B + "?uid=42".
                intent2.putExtra("cover-url", value + String.format("?uid=%d", user.getId()));
                startActivity(intent2);
            }
            break;
            case 18:
                // 装饰首页
                startActivity(new Intent(App.getInstance(), ActivityHomeSkin.class));
                break;
            // Types 19 and 21 share one target, with the same "key" extra 1.
            case 19:
            case 21: {
                // 邀请函
                Intent intent = new Intent(App.getInstance(), ActivityInviteLetter.class);
                intent.putExtra("key", 1);
                startActivity(intent);
            }
            break;
            case 20: {
                // 接单约玩认证
                Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
                // Opens FragmentVerifyPlatform inside the ActivityFragment host.
                intent.putExtra("key", FragmentVerifyPlatform.class.getName());
                startActivity(intent);
            }
            break;
            case 22: {
                // 活动页
                Intent intent2 = new Intent(App.getInstance(), ActivityHomeActivities.class);
                this.startActivity(intent2);
            }
            break;
            case 32: {
                Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
                // Same shop fragment as type 5 but with type 12 and a title.
                intent.putExtra("key", FragmentKaiheiShop.class.getName());
                intent.putExtra("type", 12);
                intent.putExtra("title", "提现商店");
                startActivity(intent);
            }
            break;
            default:
                break;
        }
    }
    //endregion

    //region 功能实现
    // 任务通用
    class ActivityUpdate implements Runnable {
        /**
         * Runs on the handler after listActivity returns. It wraps each Activity as TypeData with
         * view type 1 and flag true; UserActivityUpdate uses false for the same view type.
         */
        List<Activity> activities = null;
        public ActivityUpdate(List<Activity> activities) {
            this.activities = activities;
        }

        @Override
        public void run() {
            // The runnable runs later than the response that created it, so it quits if the
            // fragment is no longer ready.
            if (!isFragmentReady()) return;

            final List<TypeData> temp = new ArrayList<>();
            for (Activity entity : activities) {
                temp.add(new TypeData(1, entity, true));
            }
            // Clearing first means each load starts from an empty list and does not add to the
            // previous one.
            adapter.clear();
            adapter.mergeData(temp);
        }
    }

    // 任务特殊
    class UserActivityUpdate implements Runnable {
        /**
         * Holds the list from any of the four user-activity loaders; run() replaces the adapter
         * contents just as ActivityUpdate does.
         */
        List<UserActivity> userActivities = null;
        public UserActivityUpdate(List<UserActivity> userActivities) {
            this.userActivities = userActivities;
        }

        @Override
        public void run() {
            if (!isFragmentReady()) return;

            final List<TypeData> temp = new ArrayList<>();
            for (UserActivity entity : userActivities) {
                temp.add(new TypeData(1, entity, false));
            }
            adapter.clear();
            adapter.mergeData(temp);
        }
    }

    /**
     * Errors and a null result are only logged, and the current list stays as it is. A non-null
     * list is handed to the handler, not applied inside the callback.
     */
    protected void loadGeneralTasks() {
        final ApiClient apiClient = ApiClient.getInstance();
        apiClient.listActivity(new ResponseCallback() {
            @Override
            public void onError(Throwable e) {
                Logger.log("获取任务通用", "错误 -> " + e);
            }

            @Override
            public void onResult(Object result) {
                List<Activity> activities = (List<Activity>) result;
                if (activities != null) {
                    getHandler().post(new ActivityUpdate(activities));
                } else {
                    Logger.log("获取任务通用", "失败");
                }
            }
        });
    }

    /**
     * Tab 1: listUserActivityType1 for userId, shown through UserActivityUpdate.
     */
    protected void loadRecords() {
        final ApiClient apiClient = ApiClient.getInstance();
        apiClient.listUserActivityType1(new ResponseCallback() {
            @Override
            public void onError(Throwable e) {
                Logger.log("获取记录列表", "错误 -> " + e);
            }

            @Override
            public void onResult(Object result) {
                List<UserActivity> userActivities = (List<UserActivity>) result;
                if (userActivities != null) {
                    getHandler().post(new UserActivityUpdate(userActivities));
                } else {
                    Logger.log("获取记录列表", "失败");
                }
            }
        }, userId);
    }

    /**
     * Tab 2: listUserActivityType2 for userId.
     */
    protected void loadPremiumTasks() {
        final ApiClient apiClient = ApiClient.getInstance();
        apiClient.listUserActivityType2(new ResponseCallback() {
            @Override
            public void onError(Throwable e) {
                Logger.log("获取任务特殊", "错误 -> " + e);
            }

            @Override
            public void onResult(Object result) {
                List<UserActivity> userActivities = (List<UserActivity>) result;
                if (userActivities != null) {
                    getHandler().post(new UserActivityUpdate(userActivities));
                } else {
                    Logger.log("获取任务特殊", "失败");
                }
            }
        }, userId);
    }

    /**
     * Tab 4: this uses listUserActivityType4, while tab 3 uses listUserActivityType3.
     */
    protected void loadRareTasks() {
        final ApiClient apiClient = ApiClient.getInstance();
        apiClient.listUserActivityType4(new ResponseCallback() {
            @Override
            public void onError(Throwable e) {
                Logger.log("获取任务特殊", "错误 -> " + e);
            }

            @Override
            public void onResult(Object result) {
                List<UserActivity> userActivities = (List<UserActivity>) result;
                if (userActivities != null) {
                    getHandler().post(new UserActivityUpdate(userActivities));
                } else {
                    Logger.log("获取任务特殊", "失败");
                }
            }
        }, userId);
    }

    /**
     * Tab 3: listUserActivityType3 for userId, with the same log labels as tabs 2 and 4.
     */
    protected void loadHiddenTasks() {
        final ApiClient apiClient = ApiClient.getInstance();
        apiClient.listUserActivityType3(new ResponseCallback() {
            @Override
            public void onError(Throwable e) {
                Logger.log("获取任务特殊", "错误 -> " + e);
            }

            @Override
            public void onResult(Object result) {
                List<UserActivity> userActivities = (List<UserActivity>) result;
                if (userActivities != null) {
                    getHandler().post(new UserActivityUpdate(userActivities));
                } else {
                    Logger.log("获取任务特殊", "失败");
                }
            }
        }, userId);
    }

    /**
     * Users with role 11 open FragmentTeachBeyond; all others open FragmentTeachReadme. Both are
     * hosted by ActivityFragment.
     */
    protected void openTeachPage() {
        User user = PrefStore.getUser();
        if (DataUtils.hasUserRole(user, 11)) {
            Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
            intent.putExtra("key", FragmentTeachBeyond.class.getName());
            startActivity(intent);

        } else {
            Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
            intent.putExtra("key", FragmentTeachReadme.class.getName());
            startActivity(intent);
        }
    }

    /**
     * Role 7 opens ActivityMyInnerAgent directly; without it, FragmentAgentReadme opens in the
     * ActivityFragment host.
     */
    protected void openAgentPage() {
        User user = PrefStore.getUser();
        if (DataUtils.hasUserRole(user, 7)) {
            Intent intent = new Intent(App.getInstance(), ActivityMyInnerAgent.class);
            startActivity(intent);

        } else {
            Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
            intent.putExtra("key", FragmentAgentReadme.class.getName());
            startActivity(intent);
        }
    }

    /**
     * Role 18 opens FragmentArmy. Otherwise an ArmyAuthTask is posted, built with the host
     * activity and this fragment's handler.
     */
    protected void openArmyPage() {
        User user = PrefStore.getUser();
        if (DataUtils.hasUserRole(user, 18)) {
            Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
            intent.putExtra("key", FragmentArmy.class.getName());
            startActivity(intent);
        } else {
            getHandler().post(new ArmyAuthTask(getActivity(), getHandler()));
        }
    }

    /**
     * Either role 9 or role 0 is enough to open ActivityMyPlaymate with position "user-playmate".
     * Users with neither role go to ActivityApplyPlatemate.
     */
    protected void openPlaymatePage() {
        User user = PrefStore.getUser();
        boolean playmate = DataUtils.hasUserRole(user, 9);
        boolean parterner = DataUtils.hasUserRole(user, 0);

        if (playmate || parterner) {
            Intent intent = new Intent(App.getInstance(), ActivityMyPlaymate.class);
            intent.putExtra("position", "user-playmate");
            startActivity(intent);

        } else {
            Intent intent = new Intent(App.getInstance(), ActivityApplyPlatemate.class);
            startActivity(intent);
        }
    }

    /**
     * Role 13 opens ActivityAgentLeader; otherwise ActivityApplyStar.
     */
    protected void openStarPage() {
        User user = PrefStore.getUser();
        if (DataUtils.hasUserRole(user, 13)) {
            Intent intent = new Intent(App.getInstance(), ActivityAgentLeader.class);
            startActivity(intent);

        } else {
            Intent intent = new Intent(App.getInstance(), ActivityApplyStar.class);
            startActivity(intent);
        }
    }

    protected void openActorPage() {
        User user = PrefStore.getUser();
        boolean editing = DataUtils.hasUserRole(user, 8);
        boolean unpayed = DataUtils.hasUserRole(user, 33);

        // Only role 8 decides the target: ActivityOutAgentTools with it, ActivityAuthActor without
        // it.
        if (editing) {
            Intent intent = new Intent(App.getInstance(), ActivityOutAgentTools.class);
            startActivity(intent);

        } else {
            Intent intent = new Intent(App.getInstance(), ActivityAuthActor.class);
            startActivity(intent);
        }
    }

    /**
     * Fetches one user activity by its activity id and asks the adapter, on the handler, to update
     * that entry in place. ClaimRewardTask calls it after a successful claim so the row shows the
     * new state.
     */
    protected void loadUserActivity(int activityId) {
        ApiClient apiClient = ApiClient.getInstance();
        apiClient.getUserActivity(new ResponseCallback() {
            @Override
            public void onError(Throwable e) {
                Logger.log("获取任务对象", "错误 -> " + e);
            }

            @Override
            public void onResult(Object result) {
                final UserActivity userActivity = (UserActivity) result;
                if (userActivity != null) {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.updateUserActivity(userActivity);
                        }
                    });
                } else {
                    Logger.log("获取任务对象", "失败");
                }
            }
        }, activityId);
    }

    /**
     * Claims the reward for one UserActivity, sending its activity id. A non-null result shows the
     * amount and reloads that entry through loadUserActivity. A null result shows "领奖失败！", and
     * errors are only logged.
     */
    class ClaimRewardTask implements Runnable {
        UserActivity userActivity = null;

        public ClaimRewardTask(UserActivity userActivity) {
            this.userActivity = userActivity;
        }

        @Override
        public void run() {
            // Posted through the handler, so it can run after the view is destroyed; then it sends
            // no request.
            if (!isFragmentReady()) return;

            ApiClient apiClient = ApiClient.getInstance();
            apiClient.reward(new ResponseCallback() {
                @Override
                public void onError(Throwable e) {
                    Logger.log("任务领奖", "错误 -> " + e);
                }

                @Override
                public void onResult(Object result) {
                    UserBill userBill = (UserBill) result;
                    if (result != null) {
                        // For example, if getMedium() is 50, the toast reads "领奖成功，获得50" followed
                        // by the name DataUtils.getCoinName gives for getMediumType().
                        showToast("领奖成功，获得" + userBill.getMedium() + DataUtils.getCoinName(userBill.getMediumType()));
                        loadUserActivity(userActivity.getActivityId());
                    } else {
                        showToast("领奖失败！");
                    }
                }
            }, userActivity.getActivityId());
        }
    }
    //endregion
}
