/*
 * Shows one actor's support page: a header with avatar, nickname, guard days, family size and a
 * currency count, a list of items, and a scrolling broadcast banner. The launching intent must
 * carry a UserSupportAgent and a User; setPageClass reads them, wires the views and builds the
 * list adapter. Each onStart fires independent network loads, and their callbacks post UI updates
 * through the activity handler. Most taps are gated by isQualified, which combines the stored user
 * with agentFans loaded asynchronously; an unqualified tap opens a dialog that leads to the fan
 * authentication page.
 */
package com.obnonex.activity.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.Logger;
import cm.common.util.StringUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.norratec.ServiceApi;
import com.obnonex.ActivityFragment;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.ActivityPersonal;
import com.obnonex.activity.acts.ActivityDailySigninPage;
import com.obnonex.activity.beaner.ActivityAuthFans;
import com.obnonex.activity.mine.ActivityInviteLetter;
import com.obnonex.activity.near.ActivityDynamicTypeSelect;
import com.obnonex.activity.near.FragmentDynamic;
import com.obnonex.adapter.HomeItemAdapter;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.app.BaseItem;
import com.obnonex.entity.interactive.AgentClan;
import com.obnonex.entity.interactive.AgentFans;
import com.obnonex.entity.interactive.UserSupportAgent;
import com.obnonex.entity.medium.UserMedium;
import com.obnonex.entity.message.Broadcast;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserAgent;
import com.obnonex.entity.user.UserGame;
import com.obnonex.entity.user.UserPlatform;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.ScrollTextBanner;
import com.obnonex.views.StatusViewHelper;
import com.obnonex.views.TextViewStatus;
import com.obnonex.views.dialog.DialogCommonTips;

import java.util.ArrayList;
import java.util.List;

public class ActivitySupportAgents extends BaseActivity
        implements View.OnClickListener,
        StatusViewHelper.StatusListener
{
    @BindView(R.id.txtTitle)
    TextView txtTitle = null;

    @BindView(R.id.imgBack)
    ImageView imgBack = null;

    @BindView(R.id.txtToolAuth)
    TextView txtToolAuth = null;

    @BindView(R.id.txtToolShare)
    TextView txtToolShare = null;

    @BindView(R.id.txtTips)
    TextView txtTips = null;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout = null;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout = null;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView = null;

    @BindView(R.id.viewNumPanel)
    View viewNumPanel = null;

    @BindView(R.id.txtNumHoor)
    TextViewStatus txtNumHoor = null;

    @BindView(R.id.txtNumFamily)
    TextView txtNumFamily = null;

    @BindView(R.id.txtNumGuardDays)
    TextView txtNumGuardDays = null;

    @BindView(R.id.imgActorIcon)
    ImageView imgActorIcon = null;

    @BindView(R.id.txtActorName)
    TextView txtActorName = null;

    @BindView(R.id.lottieAnimationView)
    View lottieAnimationView = null;

    @BindView(R.id.scrollTextBanner)
    ScrollTextBanner scrollTextBanner = null;

    /**
     * The actor whose page this is, taken from the intent and replaced by the fetched copy when
     * loadUserInfo succeeds.
     */
    User actor = null;

    /**
     * Support data from the intent; it supplies the guard-day count and, through its clan, the
     * family member count.
     */
    UserSupportAgent supportAgent = null;

    /**
     * Stays null until loadAgentFans succeeds, so until then isQualified is false for anyone but
     * the actor.
     */
    AgentFans agentFans = null;
    HomeItemAdapter adapter = null;

    /**
     * At most one tips dialog is kept here; showAuthDialog dismisses any earlier one before
     * creating a new one.
     */
    DialogCommonTips tipsDialog = null;

    /**
     * Both animations are loaded once in setPageClass and shared by every view that plays them.
     */
    Animation scaleAnim = null;
    Animation alphaAnim = null;

    /**
     * Stays null when the layout has no frame_parent view, so every use of it checks for null
     * first.
     */
    StatusViewHelper statusHelper = null;

    /**
     * Set true only after a successful list load and reset on error, so loadIfNeeded retries on
     * the next onStart after a failure.
     */
    boolean dataLoaded = false;

    /**
     * One shared instance, so removeCallbacks can cancel the blink loop before it is posted again.
     */
    AuthBlinker blinkTask = new AuthBlinker();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The content view and ButterKnife binding must exist before isNeedImmersion and
        // setPageClass look up and use views.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_support_agents);
        ButterKnife.bind(this);

        // setPageClass runs only when the status helper could be created or was not needed;
        // otherwise the page shows only a toast and no listeners or data are set up.
        if (isNeedImmersion()) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Dismissing here keeps the dialog window from outliving the activity.
        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
    }


    @Override
    protected boolean isNeedImmersion()
    {
        // isNeedImmersion returns false only when frame_parent exists but StatusViewHelper.create
        // returns null; with no frame_parent it returns true and statusHelper stays null.
        ViewGroup frameParent = (ViewGroup) findViewById(R.id.frame_parent);
        if (frameParent != null) {
            statusHelper = StatusViewHelper.create(this, this, frameParent);
            if (statusHelper == null) {
                return false;
            }
        }

        return true;
    }


    @Override
    protected boolean setPageClass(Class cls)
    {
        super.setPageClass(cls);

        imgBack.setOnClickListener(this);

        txtNumHoor.setOnClickListener(this);
        txtNumFamily.setOnClickListener(this);
        imgActorIcon.setOnClickListener(this);

        txtToolAuth.setOnClickListener(this);
        txtToolShare.setOnClickListener(this);
        lottieAnimationView.setOnClickListener(this);

        txtToolAuth.setTypeface(App.getInstance().getIconTypeface());
        txtToolShare.setTypeface(App.getInstance().getIconTypeface());

        Intent intent = getIntent();

        // The extras are keyed by class name; a missing or wrongly typed extra ends the activity
        // before any view is filled.
        UserSupportAgent proxy = (UserSupportAgent) intent.getSerializableExtra(UserSupportAgent.class.getName());
        User actor = (User) intent.getSerializableExtra(User.class.getName());

        if (proxy == null || actor == null) {
            showToast("参数错误！");
            finish();
            return false;
        }

        // The local actor shadows the field until this assignment, so later methods and callbacks
        // see it only from this point.
        this.actor = actor;
        this.supportAgent = proxy;

        if(supportAgent != null) {
            // 守护天数
            txtNumGuardDays.setText("" + proxy.getCountDay());

            AgentClan agentClan = supportAgent.getAgentClan();
            if (agentClan != null) {
                // 家族人数
                txtNumFamily.setText("" + agentClan.getCountMember());
            }
        }

        // 头像
        DataUtils.loadImageCircle(imgActorIcon, actor.getAvatar(), 0, R.drawable.user_null);
        // 昵称
        txtActorName.setText(DataUtils.ellipsizeText("" + actor.getNickname(), 12));

        scaleAnim = AnimationUtils.loadAnimation(App.getInstance(), R.anim.anim_scale);
        alphaAnim = AnimationUtils.loadAnimation(App.getInstance(), R.anim.anim_alpha);

        txtTips.setVisibility(View.GONE);

        // The click listener checks qualification on every click, not once at bind time, so it
        // follows later changes to the user and agentFans.
        adapter = new HomeItemAdapter(getActivity2(), new HomeItemAdapter.OnHomeItemClickListener()
        {
            @Override
            public void onItemClick(TypeData typeData)
            {
                if(!isQualified()) {
                    showAuthDialog();
                    return;
                }

                // Only type 0 entries are acted on; showAgents wraps every loaded item as type 0.
                if (typeData.getType() == 0) {
                    BaseItem data = (BaseItem) typeData.getData();
                    // The jump is posted with the actor read at click time, so an actor replaced
                    // by loadUserInfo is the one passed on.
                    getHandler().post(new HomeItemJumper(data,
                            (BaseActivity) getActivity2(), getHandler(), ActivitySupportAgents.this.actor));
                }
            }
        });

        // 初始化列表
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity2()));
        recyclerView.setAdapter(adapter);

        // Pull-to-refresh comes from the SwipeRefreshLayout; initSmartRefresh turns off both
        // refresh and load-more on the other layout.
        initSwipeRefresh();
        initSmartRefresh();

        return true;
    }


    @Override
    protected void onStart()
    {
        super.onStart();

        // The item list reloads only if no earlier load has succeeded, while money, user info, fan
        // data and broadcasts are requested on every start.
        loadIfNeeded();

        loadMoney();

        loadUserInfo();
        loadAgentFans();

        loadBroadcasts();
    }


    @Override
    protected void onStop()
    {
        super.onStop();

        // Stops the auth-button blink loop; ButtonStateUpdater starts it again when the refreshed
        // user is still not qualified.
        getHandler().removeCallbacks(blinkTask);
    }


    @Override
    public void loadIfNeeded()
    {
        if(!dataLoaded) {
            refresh();
        }
    }


    protected void initSwipeRefresh()
    {
        // 设置顶部刷新控件进度条颜色
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);

        // 启用下拉刷新
        swipeRefreshLayout.setEnabled(true);

        // 设置下拉动作的滑动距离
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);

        // 设置刷新回调函数
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // A swipe always reloads, whatever dataLoaded says.
                refresh();
            }
        });
    }


    protected void initSmartRefresh()
    {
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);

        //设置 Footer加载 为 球脉冲
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity2()).setSpinnerStyle(SpinnerStyle.Scale));

        // 空回调
        com.scwang.smartrefresh.layout.listener.OnRefreshListener onLoadMoreListener = new com.scwang.smartrefresh.layout.listener.OnRefreshListener()
        {
            @Override
            public void onRefresh(RefreshLayout refreshlayout)
            {
            }
        };
        refreshLayout.setOnRefreshListener(onLoadMoreListener);

        // 空回调
        com.scwang.smartrefresh.layout.listener.OnLoadMoreListener onLoadMoreListener2 = new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener()
        {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout)
            {
            }
        };
        refreshLayout.setOnLoadMoreListener(onLoadMoreListener2);
    }


    @Override
    public void onClick(View v)
    {
        // Returns early when ClickGuard reports a fast click, so a quick double tap does not open
        // two pages.
        if (ClickGuard.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.imgBack:
                goBack();
                break;

            case R.id.txtNumHoor:
                openMoneyPage();
                break;
            case R.id.txtNumFamily:
                openFamilyPage();
                break;

            case R.id.txtToolSign:
                signIn();
                break;

            case R.id.txtToolAuth:
                requestAuth();
                break;

            case R.id.txtToolShare:
                openInviteLetter();
                break;

            case R.id.txtToolDaily:
                openDynamicTypeSelect();
                break;

            case R.id.imgActorIcon:
                openPersonalPage();
                break;

            case R.id.lottieAnimationView:
                openDynamicFragment();
                break;
        }
    }


    public void goBack()
    {
        finish();
    }


    public void openMoneyPage()
    {
        // This method and others repeat the same qualification gate, so an unqualified tap shows
        // the auth dialog and opens nothing.
        if(!isQualified()) {
            showAuthDialog();
            return;
        }

        txtNumHoor.startAnimation(scaleAnim);

        Intent intent = new Intent(App.getInstance(), ActivityCommonMoney.class);
        // Type 101 matches the medium type whose count loadMoney shows in txtNumHoor.
        intent.putExtra("type", 101);
        startActivity(intent);
    }


    public void openFamilyPage()
    {
        if(!isQualified()) {
            showAuthDialog();
            return;
        }

        txtNumFamily.startAnimation(scaleAnim);

        Intent intent = new Intent(App.getInstance(), ActivitySupportAgentFamily.class);
        // Only the actor's id is passed here, whereas other pages receive the whole User.
        intent.putExtra("actor-id", actor.getId());
        startActivity(intent);
    }


    public void openAuthFans()
    {
        Intent intent = new Intent(App.getInstance(), ActivityAuthFans.class);
        intent.putExtra(User.class.getName(), actor);
        startActivity(intent);
    }


    public void openPersonalPage()
    {
        if(actor == null) {
            showToast("主播信息异常！");
            return;
        }

        Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
        // This page is given the serialized form of the actor rather than the User object itself.
        intent.putExtra(User.class.getName(), DataUtils.serialize(actor));
        startActivity(intent);
    }


    public void requestAuth()
    {
        // The test is reversed here: qualified users get a toast, and others go straight to the
        // auth page with no dialog.
        if (isQualified()) {
            showToast("已经通过认证！");
            return;
        }

        openAuthFans();
    }


    public void openDynamicFragment()
    {
        Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
        intent.putExtra("key", FragmentDynamic.class.getName());
        intent.putExtra("type", 1);
        intent.putExtra("is-add", true);
        startActivity(intent);
    }


    /**
     * Requires qualification, then sends the sign-in action; a null success payload counts as a
     * failed sign-in.
     */
    public void signIn()
    {
        if(!isQualified()) {
            showAuthDialog();
            return;
        }

        ApiClient.getInstance().saveUserAction2(new ResponseCallback()
        {
            @Override
            public void onSuccess(Object data)
            {
                if (data != null) {
                    // 刷新用户信息
                    loadUserInfo();

                    // 展示签到页面
                    getHandler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // The sign-in page opens one second later, so the activity may be gone
                            // by then; if so, nothing is opened.
                            if (!hasActivity()) {
                                return;
                            }

                            Intent i = new Intent(App.getInstance(), ActivityDailySigninPage.class);
                            ActivitySupportAgents.this.startActivity(i);
                        }
                    }, 1000);

                    showToast("签到成功！");
                } else {
                    showToast("签到失败！");
                }
            }

            @Override
            public void onError(Throwable e)
            {
                showToast("网络异常，请稍后重试！");
            }
        });
    }


    public void openDynamicTypeSelect()
    {
        if(!isQualified()) {
            showAuthDialog();
            return;
        }

        if (actor == null) {
            showToast("豆播用户异常！");
            return;
        }

        // Content is chosen in order: the actor's agent blog text, then the value of client config
        // 8000, then the literal "666". For example, an actor with no UserAgent and an empty
        // config value gets "666".
        String content = "";

        UserAgent userAgent = actor.getUserAgent();
        if(userAgent != null) {
            content = userAgent.getBlogContent();
        }

        if(StringUtils.isEmpty(content)) {
            content = PrefStore.getClientConfig(8000).getValue();
        }

        if(StringUtils.isEmpty(content)) {
            content = "666";
        }

        Intent intent = new Intent(App.getInstance(), ActivityDynamicTypeSelect.class);
        intent.putExtra("type", 16);
        // No preset list is sent, only the type and the chosen content.
        intent.putStringArrayListExtra("list", null);
        intent.putExtra("content", content);
        startActivity(intent);
    }


    public void openInviteLetter()
    {
        if(!isQualified()) {
            showAuthDialog();
            return;
        }

        Intent intent = new Intent(App.getInstance(), ActivityInviteLetter.class);
        intent.putExtra("key", 4);
        intent.putExtra(User.class.getName(), actor);
        startActivity(intent);
    }


    protected void showAuthDialog()
    {
        // Closes any earlier dialog first, so repeated gated taps do not stack dialogs.
        if(tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }

        tipsDialog = new DialogCommonTips(getActivity2(), "温馨提示",
                "您还未完成粉丝认证！", "是否立即前往？");

        tipsDialog.setListener(new DialogCommonTips.CommonTipsListener()
        {
            @Override
            public void onCancel(Dialog dialog)
            {
                // Both buttons clear the field, so the next showAuthDialog starts from null.
                if(tipsDialog != null) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }
            }

            @Override
            public void onOk(Dialog dialog)
            {
                if(tipsDialog != null) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }

                // The dialog is closed before the auth page opens, so it is not left behind this
                // activity.
                openAuthFans();
            }
        });

        tipsDialog.setCancelButton(true, "放弃");
        tipsDialog.setOkButton(true, "立即前往");

        // Outside touches are ignored but the back key may still cancel the dialog.
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.setCancelable(true);

        tipsDialog.show();
    }


    /**
     * Returns true for the actor viewing their own page; otherwise all three checks must pass: a
     * platform with state 1, agentFans with state 2 and a game with state 3. For example, a bound
     * platform and fans state 2 with no game in state 3 gives false. With no stored user it
     * returns false.
     */
    protected boolean isQualified()
    {
        User user = PrefStore.getUser();
        if (user != null) {

            // 是我自己
            if(user.getId() == actor.getId()) {
                return true;
            }

            // 获取用户平台数据
            List<UserPlatform> platformList = user.getUserPlatforms();
            // 是否已经绑定平台
            boolean isBindPlatform = false;
            if (platformList != null) {
                for (UserPlatform userPlatform : platformList) {
                    if (1 == userPlatform.getState()) {
                        isBindPlatform = true;
                        break;
                    }
                }
            }

            // 是否经完成粉丝认证
            boolean isSubmitFansAuth = (agentFans != null && 2 == agentFans.getState());

            // 获取用户游戏列表
            List<UserGame> gameList = user.getUserGames();
            // 是否经完成游戏认证
            boolean isGameAuth = false;
            if (gameList != null) {
                for (UserGame userGame : gameList) {
                    if (3 == userGame.getState()) {
                        isGameAuth = true;
                        break;
                    }
                }
            }

            if (isBindPlatform && isSubmitFansAuth && isGameAuth) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }


    /**
     * 刷新数据
     */
    public void refresh()
    {
        // Does nothing until setPageClass has built the adapter, which also covers the case where
        // bad extras ended the activity early.
        if (adapter == null) {
            return;
        }

        loadAgents();
    }


    /**
     * 加载记录列表
     */
    public void loadAgents()
    {
        if (adapter == null) {
            return;
        }

        // Success with a null list still ends the spinners and marks the data as loaded; only
        // onError leaves dataLoaded false.
        ApiClient.getInstance().loadBaseItems(new ResponseCallback()
        {
            @Override
            public void onSuccess(Object data)
            {
                List<BaseItem> list = (List<BaseItem>) data;
                if (list != null) {
                    showAgents(list);
                } else {
                    Logger.log("获取记录列表", "失败");
                }

                finishRefresh();

                // Posted to the front of the queue so the status view and empty tip update before
                // other pending handler work.
                getHandler().postAtFrontOfQueue(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        dataLoaded = true;

                        if (statusHelper != null) {
                            statusHelper.showContent();
                        }

                        if (txtTips != null) {
                            // The empty tip shows only when the adapter holds no items, which
                            // includes an empty result that left no earlier items.
                            txtTips.setVisibility(adapter.getItemCount()>0 ? View.GONE : View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable e)
            {
                finishRefresh();

                getHandler().postAtFrontOfQueue(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        dataLoaded = false;

                        if (statusHelper != null) {
                            statusHelper.showError();
                        }
                    }
                });
            }
        }, 2);
    }


    protected void finishRefresh()
    {
        // Skips all refresh cleanup once the activity is gone, so the spinner is not stopped on a
        // dead page.
        if (!hasActivity()) {
            return;
        }

        // 设置顶部刷新控件停止刷新
        getHandler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 500);

        // 结束 SmartRefreshLayout 的动画
        getHandler().post(new Runnable()
        {
            @Override
            public void run()
            {
                if (refreshLayout != null) {
                    if (refreshLayout.isRefreshing()) {
                        // finishRefresh is called only while refreshing, but finishLoadMore is
                        // always called, each with a 500 ms delay.
                        refreshLayout.finishRefresh(500);
                    }

                    refreshLayout.finishLoadMore(500);
                }

                if(txtTips != null) {
                    txtTips.setVisibility(adapter.getItemCount()>0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }


    /**
     * 将记录显示到页面
     */
    public void showAgents(List<BaseItem> list)
    {
        // An empty or null list keeps the current items instead of clearing them, so a blank reply
        // does not wipe the page.
        if (list != null && list.size() > 0) {
            List<TypeData> items = new ArrayList<TypeData>();

            // 添加任务项目
            for (BaseItem item : list) {
                items.add(new TypeData(0, item, null));
            }

            // 清理数据
            adapter.clear();

            // 添加并刷新
            adapter.addItems(items);
        }
    }


    /**
     * 加载用户信息
     */
    protected void loadUserInfo()
    {
        // Two separate requests: one refreshes the stored user and the button states, the other
        // refreshes the actor field.
        final User user = PrefStore.getUser();
        if (user != null) {
            ServiceApi.getBasicUserInfo("" + user.getId(), new ResultListener()
            {
                @Override
                public void onResult(boolean ret, Object value)
                {
                    if (ret == true) {
                        // The fetched user is saved before ButtonStateUpdater is posted, so the
                        // updater runs after the save.
                        PrefStore.saveUser((User)value);
                        getHandler().post(new ButtonStateUpdater(user));
                    }
                }
            });
        }

        if(actor != null) {
            ServiceApi.getBasicUserInfo("" + actor.getId(), new ResultListener()
            {
                @Override
                public void onResult(boolean ret, Object value)
                {
                    if (ret == true) {
                        // Only the field changes; the header views set in setPageClass are not
                        // redrawn from the new actor.
                        actor = (User) value;
                    }
                }
            });
        }
    }


    /**
     * 获取用户粉丝认证详情
     */
    protected void loadAgentFans()
    {
        // The result is kept only when it is non-null, so a failed or empty reply leaves the
        // previous agentFans in place.
        ApiClient.getInstance().getAgentFans2(new ResponseCallback()
        {
            @Override
            public void onSuccess(Object data)
            {
                AgentFans fans = (AgentFans) data;
                if (fans != null) {
                    agentFans = fans;
                }
            }

            @Override
            public void onError(Throwable e)
            {

            }
        }, actor.getId());
    }


    /**
     * 获取用户Money资产
     */
    protected void loadMoney()
    {
        ApiClient.getInstance().loadAllMedium(new ResponseCallback()
        {
            @Override
            public void onSuccess(Object data)
            {
                List<UserMedium> list = (List<UserMedium>) data;
                if (list != null) {
                    int count5 = 0;
                    int count6 = 0;
                    int count2 = 0;
                    int count0 = 0;
                    int count9 = 0;
                    int count101 = 0;

                    // Each recognised medium type sets its own count; if a type appears twice, the
                    // later entry wins. Unknown types are ignored and missing ones stay 0.
                    for (UserMedium m : list) {
                        if (m.getMediumType() == 5) {
                            count5 = m.getCount();
                        }
                        else if (m.getMediumType() == 6) {
                            count6 = m.getCount();
                        }
                        else if (m.getMediumType() == 2) {
                            count2 = m.getCount();
                        }
                        else if (m.getMediumType() == 0) {
                            count0 = m.getCount();
                        }
                        else if (m.getMediumType() == 9) {
                            count9 = m.getCount();
                        }
                        else if (m.getMediumType() == 101) {
                            count101 = m.getCount();
                        }
                    }

                    // 显示媒介数量
                    getHandler().post(new MoneyNumberUpdater(count5, count6, count2, count0, count9, count101));
                } else {
                    Logger.log("获取Money", "失败");
                }
            }

            @Override
            public void onError(Throwable e)
            {
                Logger.log("获取Money", "异常");
            }
        });
    }


    /**
     * 获取公告列表
     */
    protected void loadBroadcasts()
    {
        ApiClient.getInstance().listBroadcast(new ResponseCallback()
        {
            @Override
            public void onSuccess(Object data)
            {
                List<Broadcast> list = (List<Broadcast>) data;
                if (list != null) {
                    getHandler().post(new BannerUpdater(list));
                } else {
                    Logger.log("获取公告列表", "失败");
                }
            }

            @Override
            public void onError(Throwable e)
            {
                Logger.log("获取公告列表", "错误 -> " + e);
            }
        }, "all");
    }



    /**
     * Plays the scale animation on the auth button every 2000 ms by posting itself again, until
     * the activity is gone or the callback is removed.
     */
    class AuthBlinker implements Runnable
    {
        @Override
        public void run()
        {
            if(!hasActivity()) {
                return;
            }

            txtToolAuth.startAnimation(scaleAnim);

            getHandler().postDelayed(this, 2000);
        }
    }


    /**
     * 按钮状态刷新
     */
    class ButtonStateUpdater implements Runnable
    {
        /**
         * The user captured when loadUserInfo was called; its daily-share flag decides the share
         * button colour.
         */
        User user = null;

        public ButtonStateUpdater(User user)
        {
            this.user = user;
        }

        @Override
        public void run()
        {
            if (!hasActivity()) {
                return;
            }

            if (user == null) {
                return;
            }

            Boolean qualified = isQualified();
            Boolean share = user.getDailyShare();

            // Both buttons are first reset to grey, so a state lost since the last update does not
            // stay red.
            txtToolAuth.setTextColor(0xFF444444);
            txtToolShare.setTextColor(0xFF444444);

            // Any running blink is cancelled before a new one might be posted, so only one blink
            // loop runs at a time.
            getHandler().removeCallbacks(blinkTask);

            // 是否显示认证按钮闪烁动画
            if (qualified != null && qualified == true) {
                txtToolAuth.setTextColor(0xFFFF0000);

                // 显示分享按钮可点击状态
                if (share != null && share == true) {
                    txtToolShare.setTextColor(0xFFFF0000);
                }
            } else {
                getHandler().post(blinkTask);
            }
        }
    }


    /**
     * 资源个数刷新
     */
    class MoneyNumberUpdater implements Runnable
    {
        int count5 = 0;
        int count6 = 0;
        int count2 = 0;
        int count0 = 0;
        int count9 = 0;
        int count101 = 0;

        public MoneyNumberUpdater(int count5, int count6, int count2, int count0, int count9, int count101)
        {
            this.count5 = count5;
            this.count6 = count6;
            this.count2 = count2;
            this.count0 = count0;
            this.count9 = count9;
            this.count101 = count101;
        }

        @Override
        public void run()
        {
            if (!hasActivity()) {
                return;
            }

            // Hooy数量
            if (txtNumHoor != null) {
                // Only the type-101 count is shown, formatted by DataUtils.formatCount.
                txtNumHoor.setText("" + DataUtils.formatCount(count101));
            }
        }
    }


    /**
     * 广告轮播条刷新
     */
    class BannerUpdater implements Runnable
    {
        /**
         * The list from listBroadcast, read on the main thread when the updater runs.
         */
        List<Broadcast> broadcasts = null;

        public BannerUpdater(List<Broadcast> broadcasts)
        {
            this.broadcasts = broadcasts;
        }

        @Override
        public void run()
        {
            updateBanner();
        }

        /**
         * 显示系统轮播消息
         */
        protected void updateBanner()
        {
            if (scrollTextBanner == null) {
                return;
            }

            // 如果之前已经显示过，则本次不显示
            List<String> list = scrollTextBanner.getList();
            // A banner that already has entries keeps them, so repeated onStart loads do not
            // restart the scroll with a new list.
            if (list != null && list.size() > 0) {
                return;
            }

            List<String> list2 = new ArrayList<String>();
            // One banner line per broadcast content; an empty broadcast list sets an empty list
            // and still calls startScroll.
            for (Broadcast b : broadcasts) {
                list2.add(b.getContent());
            }

            scrollTextBanner.setList(list2);
            scrollTextBanner.startScroll();
        }
    }
}
