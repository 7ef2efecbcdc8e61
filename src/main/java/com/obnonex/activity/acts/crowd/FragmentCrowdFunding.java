/*
 * Shows crowd-funding tasks as a paged list or as a single task card, and runs the flow for
 * joining a task with a contribution. setPageClass picks the mode: list mode fills an adapter page
 * by page through loadPage and the nextPageable cursor, while detail mode loads one task into
 * crowdTask and crowdTaskItem for bindTaskCard. Join taps in either mode reach onJoinClick, whose
 * per-position checks lead to startJoin and MediumJoinTask, which bounds and saves a contribution
 * and merges the result back. Task data and the tip-dialog tasks are posted to getHandler() and
 * first check isFragmentReady. Each dialog field is dismissed before it is replaced and again in
 * onDestroyView.
 */
package com.obnonex.activity.acts.crowd;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.norratec.ServiceApi;
import com.obnonex.ActivityFragment;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.ActivityPersonal;
import com.obnonex.activity.acts.ActivityCrowdMembers;
import com.obnonex.activity.beaner.ActivityLivingFocus;
import com.obnonex.activity.beaner.ArmyAuthTask;
import com.obnonex.activity.home.ActivityCommonMoney;
import com.obnonex.activity.message.FragmentAgentReadme;
import com.obnonex.adapter.AdapterActivities;
import com.obnonex.base.BaseFragment;
import com.obnonex.entity.CursorPage;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.app.Game;
import com.obnonex.entity.interactive.AgentFans;
import com.obnonex.entity.interactive.CrowdTarget;
import com.obnonex.entity.interactive.CrowdTask;
import com.obnonex.entity.interactive.CrowdTaskItem;
import com.obnonex.entity.interactive.InteractiveServe;
import com.obnonex.entity.interactive.Playmate;
import com.obnonex.entity.medium.UserMedium;
import com.obnonex.entity.user.User;
import com.obnonex.struct.TypeData;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.StatusViewHelper;
import com.obnonex.views.dialog.DialogCommonTips;
import com.obnonex.views.dialog.DialogEnsureNetRed;
import com.obnonex.views.dialog.DialogMediumInput;

import cm.common.util.BitmapUtils;
import cm.common.util.Logger;
import cm.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the click listener and the StatusViewHelper listener. initViews passes this
 * fragment to StatusViewHelper.create, and loadPage later tells that helper to show either the
 * content or an error state.
 */
public class FragmentCrowdFunding extends BaseFragment
        implements View.OnClickListener,
        StatusViewHelper.StatusListener{

    /**
     * Empty-list hint. It is hidden when the list is first wired, then shown by finishRefresh and
     * the loadPage success path whenever the adapter holds no items.
     */
    @BindView(R.id.txtTips)
    TextView txtTips = null;
    /**
     * Used only for its load-more footer. initRefreshLayout disables this layout's own
     * pull-to-refresh, so pull-down gestures go to swipeRefreshLayout instead.
     */
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout =null;
    /**
     * Pulling down here calls refresh(), which drops the cursor and reloads from the first page.
     */
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout = null;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView = null;

    /**
     * List container, visible only in list mode. setPageClass hides it when an id or target-id
     * argument selects detail mode.
     */
    @BindView(R.id.frameCSR)
    View frameCSR = null;
    /**
     * frameItem, viewItemBottom and frameContents make up the detail-mode card area. setPageClass
     * shows them only when an "id" or "target-id" argument is present.
     */
    @BindView(R.id.frameItem)
    View frameItem = null;
    @BindView(R.id.viewItemBottom)
    View viewItemBottom = null;
    @BindView(R.id.frameContents)
    View frameContents = null;

    /**
     * ButterKnife's unbind resets the bound view fields to null. That is why runnables posted
     * later test txtTips, swipeRefreshLayout and refreshLayout for null before using them.
     */
    private Unbinder unbinder = null;

    /**
     * setPageClass reads this Bundle. "id" or "target-id" selects detail mode; otherwise
     * "crowdfuning" selects the list query, and "value" or "type" supply its filter.
     */
    public static FragmentCrowdFunding newInstance(Bundle arguments) {
        FragmentCrowdFunding fragment = new FragmentCrowdFunding();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Android recreates fragments through a public no-argument constructor, so any state has to
     * travel in the arguments set by newInstance rather than in constructor parameters.
     */
    public FragmentCrowdFunding() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.view_activities_with_frame_for_crowd, container, false);

        // Kept in a field because bindTaskCard finds every card view through rootView rather than
        // through the bindings.
        this.rootView = rootView;
        unbinder = ButterKnife.bind(this,rootView);

        // setPageClass is reached only when initViews reports success. On failure the page stays
        // unconfigured and adapter stays null, so refresh and loadPage return without loading
        // anything.
        boolean flag = initViews(rootView);
        if (flag) {
            setPageClass(this.getClass());
        }
        else {
            //初始化失败
            showToast("Init UI Error !");
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // dataLoaded is reset so the next onStart reloads the list into the new view. The dialogs
        // are dismissed so none outlives the view that created it, and their fields are nulled so
        // later dismiss calls never reach stale instances.
        super.onDestroyView();

        unbinder.unbind();

        dataLoaded=false;

        // The cached share thumbnail is dropped along with the view. The share buttons load the
        // icon again when this field is null.
        shareBitmap=null;

        if (tipsDialog!=null) {
            tipsDialog.dismiss();
            tipsDialog=null;
        }

        if (mediumDialog!=null) {
            mediumDialog.dismiss();
            mediumDialog=null;
        }

        if (netRedDialog!=null) {
            netRedDialog.dismiss();
            netRedDialog=null;
        }

    }

    @Override
    protected boolean initViews(View rootView) {
        // frame_parent is optional. Without it initViews still returns true and frameHelper stays
        // null, so loadPage skips its status display. Only a null result from
        // StatusViewHelper.create fails initialisation.
        ViewGroup vgParent=(ViewGroup)rootView.findViewById(R.id.frame_parent);
        if (vgParent!=null) {
            frameHelper = StatusViewHelper.create(getActivity(),this,vgParent);
            if (frameHelper==null) {
                return false;
            }
        }

        return true;
    }

    @Override
    protected boolean setPageClass(Class pageClass) {
        super.setPageClass(pageClass);

        // The arguments are read without a null check, so this fragment has to be created with a
        // Bundle, as newInstance does.
        Bundle args = getArguments();
        String detailId=args.getString("id");
        int activityId = args.getInt("target-id",-1);

        // List mode needs both an empty "id" and a missing "target-id". For example, {type:"x"}
        // gives list mode with crowdMode 0 and crowdType "x". {id:"9"} loads task 9 by its id, and
        // {target-id:5} loads the first task for target 5.
        if (StringUtils.isEmpty(detailId) && -1==activityId) {
            frameCSR.setVisibility(View.VISIBLE);
            frameItem.setVisibility(View.GONE);
            viewItemBottom.setVisibility(View.GONE);
            frameContents.setVisibility(View.GONE);

            // crowdMode picks the query in loadPage. Mode 1 lists the current user's items and
            // needs no extra argument; mode 2 needs a non-empty "value" list of target ids; any
            // other value needs a non-empty "type". A missing requirement toasts a parameter
            // error, finishes the host activity and returns false.
            crowdMode=args.getInt("crowdfuning",0);

            if (2==crowdMode) {
                ArrayList<String> targetIdList = args.getStringArrayList("value");
                if (targetIdList==null || targetIdList.size()<=0) {
                    showToast("参数错误！");
                    getActivity().finish();
                    return false;
                }

                // Converted to an array because cursorCrowdTasksByState takes the target ids in
                // that form.
                this.targetIds = targetIdList.toArray(new String[targetIdList.size()]);
            }
            else if (1!=crowdMode) {
                String type=args.getString("type");
                if (StringUtils.isEmpty(type)) {
                    showToast("参数错误！");
                    getActivity().finish();
                    return false;
                }
                else {
                    this.crowdType=type;
                }
            }

            // Hidden until the first page result decides whether the list is empty.
            txtTips.setVisibility(View.GONE);

            adapter = new AdapterActivities(getActivity());
            // Taps on a row itself are ignored. Only the row's operation button starts a join,
            // through onJoinClick, after the fast-click guard.
            adapter.setItemListener(new AdapterActivities.ItemClickListener() {
                @Override
                public void onItemClick(TypeData data) {
                }

                @Override
                public void onItemOperate(TypeData data) {
                    if (ClickGuard.isFastClick()) {
                        return;
                    }

                    onJoinClick(data);
                }
            });
            // Taps on the member count go to openMembers, which itself ignores tasks that have no
            // members.
            adapter.setMemberListener(new AdapterActivities.MemberListener() {
                @Override
                public void onMemberClick(TypeData data) {
                    if (ClickGuard.isFastClick()) {
                        return;
                    }

                    openMembers(data);
                }
            });
            // Taps on a user id load that user's basic profile and then open the personal page.
            adapter.setUserIdListener(new AdapterActivities.UserIdListener() {
                @Override
                public void onUserIdClick(long userId) {
                    if (ClickGuard.isFastClick()) {
                        return;
                    }

                    openUserProfile(userId);
                }
            });

            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);

            // Both refresh widgets are set up only in list mode; in detail mode they stay
            // unconfigured.
            initSwipeRefresh();
            initRefreshLayout();
        }
        else {
            // Setting detailMode makes refreshIfNeeded skip list loading on every later onStart.
            detailMode = true;
            frameCSR.setVisibility(View.GONE);
            frameItem.setVisibility(View.VISIBLE);
            viewItemBottom.setVisibility(View.VISIBLE);
            frameContents.setVisibility(View.VISIBLE);

            // Binding null first hides the card frame, so nothing stale shows while the request is
            // in flight.
            bindTaskCard(null);

            if (!StringUtils.isEmpty(detailId)) {
                // getCrowdTask2 returns a DataFeed whose K is the task and whose V is the current
                // user's item on it. The binding is posted to getHandler() and dropped if
                // isFragmentReady fails by then, because the view may have been destroyed while
                // the request was waiting.
                ApiClient.getInstance().getCrowdTask2(new ResponseCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        final DataFeed<CrowdTask, CrowdTaskItem> dataFeed = (DataFeed<CrowdTask, CrowdTaskItem>) obj;

                        if (dataFeed != null) {
                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {

                                    if (!isFragmentReady()) {
                                        return;
                                    }

                                    // Stored in fields because openCrowdLogger reads crowdTask,
                                    // and the contribution flow updates crowdTaskItem and rebinds
                                    // the card when there is no adapter.
                                    crowdTask = dataFeed.getK();
                                    crowdTaskItem = dataFeed.getV();
                                    bindTaskCard(new TypeData(-1, crowdTask, crowdTaskItem));
                                }
                            });
                        } else {
                            showToast("获取数据失败，请稍后重试");
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        //回调出现异常
                        showToast("网络异常，请稍后重试！");
                    }
                }, detailId);
            }
            else  {
                // The arguments follow the order of loadPage's cursor queries: the same 2, then 1
                // where loadPage passes pageSize, then null where it passes the cursor. Only the
                // first returned feed is bound. An empty page leaves the card hidden and shows no
                // toast.
                ApiClient.getInstance().cursorCrowdTasksByTargetId(new ResponseCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        CursorPage<DataFeed<CrowdTask, CrowdTaskItem>> page=(CursorPage<DataFeed<CrowdTask, CrowdTaskItem>>)obj;
                        if (page != null) {
                            List<DataFeed<CrowdTask, CrowdTaskItem>> items = page.getContent();
                            if (items!=null && items.size() > 0) {

                                final DataFeed<CrowdTask, CrowdTaskItem> dataFeed = items.get(0);

                                if (dataFeed != null) {
                                    getHandler().post(new Runnable() {
                                        @Override
                                        public void run() {

                                            if (!isFragmentReady()) {
                                                return;
                                            }

                                            crowdTask = dataFeed.getK();
                                            crowdTaskItem = dataFeed.getV();
                                            bindTaskCard(new TypeData(-1, crowdTask, crowdTaskItem));
                                        }
                                    });
                                } else {
                                    showToast("获取数据失败，请稍后重试");
                                }
                            }
                        }
                        Logger.log("获取记录列表", "失败");
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        Logger.log("获取记录列表", "错误 -> " + throwable);
                        showToast("网络异常，请稍后重试！");
                    }
                }, activityId,2, 1, null);
            }
        }

        return true;
    }

    /**
     * Opens the logger page for the task shown in detail mode. ActivityFragment receives the
     * fragment class name under "key" and the task's position under "type". Nothing happens until
     * crowdTask has been loaded.
     */
    public void openCrowdLogger() {
        if (!isFragmentReady()) {
            return;
        }

        if (null==crowdTask) {
            return;
        }

        Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
        intent.putExtra("key", FragmentCrowdLoger.class.getName());
        intent.putExtra("type",crowdTask.getPosition());
        startActivity(intent);
    }

    @Override
    public void refreshIfNeeded() {
        if (detailMode) {
            return;
        }
        if (!dataLoaded) {
            refresh();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        refreshIfNeeded();
        // Saves a fresh copy of the current user, so the role checks in onJoinClick, which read
        // PrefStore.getUser(), see up-to-date roles.
        loadUserInfo();
    }

    //region 刷新控件初始化

    final int pageSize = 20;
    /**
     * Set true by a successful page, and reset to false by a failed page or by onDestroyView.
     */
    boolean dataLoaded=false;
    View rootView=null;
    /**
     * Null when the layout has no frame_parent; every use checks for that.
     */
    StatusViewHelper frameHelper = null;
    /**
     * The colours cycle while a refresh is running. setProgressViewOffset(true, 0, 100) scales the
     * spinner in and lets it travel from 0 to 100 pixels below the top.
     */
    protected void initSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);

        swipeRefreshLayout.setProgressViewOffset(true,0,100);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    protected void initRefreshLayout() {

        // Pull-to-refresh is disabled on this layout, so pulling never reaches the empty
        // OnRefreshListener below. Load-more calls loadPage, which appends the page that follows
        // nextPageable.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);

        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale));

        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }
        });

        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadPage();
            }
        });
    }

    //endregion
    //region 事件


    @Override
    public void onClick(View view) {
        // Rapid repeat taps are dropped before any id dispatch.
        if (ClickGuard.isFastClick()) {
            return;
        }

        switch (view.getId()) {
        }
    }


    /**
     * The id is sent as a string. On success the fetched User is serialized into the intent for
     * ActivityPersonal; on failure nothing happens. The activity start is posted and skipped if
     * the fragment is no longer ready.
     */
    protected void openUserProfile(long uid) {
        String strUserId = ""+uid;
        ServiceApi.getBasicUserInfo(strUserId, new ResultListener() {
            @Override
            public void onResult(boolean succeed, Object data) {
                final User user = (User)data;
                if (succeed && user !=null) {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFragmentReady()) {
                                return;
                            }

                            Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
                            intent.putExtra(User.class.getName(), DataUtils.serialize(user));
                            startActivity(intent);
                        }
                    });
                }
            }
        });
    }

    protected void openMembers(TypeData data) {
        if (ClickGuard.isFastClick()) {
            return;
        }

        // The row's TypeData carries the CrowdTask as its data. With a user count of 0 the tap
        // does nothing.
        final CrowdTask crowdTask=(CrowdTask)data.getData();
        if (crowdTask.getUserCount()>0) {
            Intent intent = new Intent(App.getInstance(), ActivityCrowdMembers.class);
            intent.putExtra(CrowdTask.class.getName(), crowdTask);
            startActivity(intent);
        }
    }

    /**
     * Gates a join on the task's position string. "army" and "role_tutor" need a role (18 and 7
     * respectively) in the stored user; without it they post an explanatory task, and with it they
     * fall through to startJoin. "user-playmate", "user-agent" and "user-celeb" start asynchronous
     * checks and return. Any other position starts the join directly. The TypeData's tag holds the
     * user's current item, or null.
     */
    protected void onJoinClick(TypeData data) {
        if (ClickGuard.isFastClick()) {
            return;
        }

        final CrowdTask crowdTask=(CrowdTask)data.getData();
        final CrowdTaskItem taskItem=(CrowdTaskItem)data.getTag();
        if (crowdTask.getPosition().equals("army")) {
            if (!DataUtils.hasUserRole(PrefStore.getUser(),18)) {
                // ArmyAuthTask receives the activity and the handler; what it shows is defined in
                // that class.
                getHandler().post(new ArmyAuthTask(getActivity(),getHandler()));
                return;
            }
        }
        else if (crowdTask.getPosition().equals("role_tutor")) {
            if (!DataUtils.hasUserRole(PrefStore.getUser(),7)) {
                getHandler().post(new AgentOnlyTipsTask());
                return;
            }
        }
        else if (crowdTask.getPosition().equals("user-playmate")) {

            // Looks up the interactive serve whose id equals the task target's id and continues
            // with it in JoinPlaymateTask. If no serve matches, the tap ends silently.
            final CrowdTarget target=crowdTask.getCrowdTarget();
            ApiClient.getInstance().listInteractiveServes(new ResponseCallback() {
                @Override
                public void onSuccess(Object obj) {
                    final List<InteractiveServe> list=(List<InteractiveServe>)obj;
                    if (list!=null) {
                        for(InteractiveServe serve: list) {
                            if(target.getTarget()==serve.getId()) {
                                getHandler().post( new JoinPlaymateTask(serve, crowdTask, taskItem) );
                                break;
                            }
                        }
                    }
                    else {
                        showToast("获取数据失败！");
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    showToast("网络异常，请稍后重试！");
                }
            });

            return;
        }
        else if (crowdTask.getPosition().equals("user-agent")) {
            // Checks whether an AgentFans record exists for the task owner's uid. A record lets
            // the user join; no record, or a failed request, posts the fans-only tip. startJoin is
            // called straight from the callback, but it posts its own work to the handler.
            queryAgentFans(crowdTask.getUid(), new ResultListener() {
                @Override
                public void onResult(boolean succeed, Object data) {
                    if (succeed) {
                        startJoin(crowdTask,taskItem);
                    }
                    else {
                        getHandler().post(new FansOnlyTipsTask());
                    }
                }
            });

            return;
        }
        else if (crowdTask.getPosition().equals("user-celeb")) {
            // Only the confirm button reports back, so closing the dialog any other way ends the
            // join. A missing user or user agent shows a toast and never calls back.
            showNetRedDialog( crowdTask.getUser(), new ResultListener() {
                @Override
                public void onResult(boolean succeed, Object data) {
                    if (succeed) {
                        startJoin(crowdTask,taskItem);
                    }
                }
            });

            return;
        }

        startJoin(crowdTask,taskItem);
    }


    /**
     * Requests the playmate profile of uid for gameId. Success is reported only when the feed's K
     * is non-null, and that K is passed as the result data. A null feed or a failed request
     * reports (false, null). The callback may be null.
     */
    protected void queryTaskFeed(long uid, int gameId, final ResultListener callback) {
        ApiClient.getInstance().getPlaymate2(new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {

                DataFeed feed=(DataFeed)obj;
                if (feed!=null) {
                    if (callback!=null) {
                        callback.onResult(feed.getK()!=null, feed.getK());
                    }
                }
                else {
                    if (callback!=null) {
                        callback.onResult(false,null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (callback!=null) {
                    callback.onResult(false,null);
                }
            }
        },uid,gameId);
    }

    /**
     * Success is simply a non-null AgentFans in the response; a failed request reports (false,
     * null). The callback may be null.
     */
    protected void queryAgentFans(long uid, final ResultListener callback) {
        ApiClient.getInstance().getAgentFans2(new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {

                AgentFans agentFans=(AgentFans)obj;
                if (callback!=null) {
                    callback.onResult(agentFans!=null,agentFans);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (callback!=null) {
                    callback.onResult(false,null);
                }
            }
        },uid);
    }

    /**
     * One slot shared by showPlaymateTips and all the tip tasks below. Each dismisses whatever is
     * showing before creating its own dialog, and every button handler clears the field after
     * dismissing.
     */
    DialogCommonTips tipsDialog=null;
    protected void showPlaymateTips(Playmate playmate, final ResultListener callback) {
        if (tipsDialog!=null) {
            tipsDialog.dismiss();
            tipsDialog=null;
        }

        // A gender of 1 selects the first activity label in the heading; any other value selects
        // the second.
        int sex=playmate.getGender();

        // An unknown game id shows an empty game name instead of failing.
        Game game= DataUtils.getGameById(playmate.getGameId());
        final String gameName=game!=null?game.getName():"";

        tipsDialog = new DialogCommonTips(getActivity(),"温馨提示",String.format("您正在参加%s活动！",sex==1?"豆爷":"豆娘"),
                String.format("擅长游戏: <font color=\"#FF7F00\">%s</font>",gameName),
                String.format("游戏昵称: <font color=\"#FF7F00\">%s</font>",playmate.getGameNickName()),
                String.format("擅长英雄: <font color=\"#FF7F00\">%s</font>",playmate.getPreHero()),
                String.format("常走路线: <font color=\"#FF7F00\">%s</font>",playmate.getPrePath()),
                String.format("上分方式: <font color=\"#FF7F00\">%s</font>",playmate.getPreTeam())
        );
        // Cancel reports (false, null) and OK reports (true, null). JoinPlaymateTask proceeds to
        // startJoin only on true.
        tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
            @Override
            public void onCancel(Dialog dialog) {
                if (tipsDialog != null) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }

                if (callback!=null) {
                    callback.onResult(false,null);
                }
            }

            @Override
            public void onOk(Dialog dialog) {
                if (tipsDialog != null) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }

                if (callback!=null) {
                    callback.onResult(true,null);
                }


            }
        });
        tipsDialog.setCancelButton(true, "放弃");
        tipsDialog.setOkButton(true, "参加");
        // A touch outside the dialog does not close it, but the back key can, because the dialog
        // stays cancelable.
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.setCancelable(true);
        tipsDialog.show();
    }

    DialogEnsureNetRed netRedDialog=null;
    /**
     * Requires the task owner's User with a non-null user agent. Any existing dialog is dismissed
     * first, so at most one confirmation is open at a time.
     */
    protected void showNetRedDialog(User user, final ResultListener callback) {
        if (user==null || user.getUserAgent()==null) {
            showToast("用户信息不存在！");
            return;
        }

        if (netRedDialog != null) {
            netRedDialog.dismiss();
            netRedDialog = null;
        }

        // On confirm the dialog closes and the callback receives (true, null). Cancelling the
        // dialog has no callback here.
        netRedDialog = new DialogEnsureNetRed(getActivity(), user, new DialogEnsureNetRed.OnConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, User user) {
                if (netRedDialog != null) {
                    netRedDialog.dismiss();
                    netRedDialog = null;
                }

                if (callback!=null) {
                    callback.onResult(true,null);
                }
            }
        });
        netRedDialog.setCanceledOnTouchOutside(false);
        netRedDialog.setCancelable(true);
        netRedDialog.show();
    }

    /**
     * Only a task in state 2, which bindTaskCard labels as in progress, opens the contribution
     * flow. MediumJoinTask is posted, so it runs later on the handler.
     */
    protected void startJoin(CrowdTask crowdTask,CrowdTaskItem taskItem) {
        if (2==crowdTask.getState()) {
            getHandler().post(new MediumJoinTask(crowdTask,taskItem));
        }
        else if (taskItem!=null && 2!=taskItem.getState()&& 4!=taskItem.getState()) {
            taskItem.getState();
        }
    }

    /**
     * Shown when the fans check fails. OK opens ActivityLivingFocus, and close only dismisses.
     * Because the task is posted, it re-checks isFragmentReady before building a dialog.
     */
    class FansOnlyTipsTask implements  Runnable{
        @Override
        public void run() {
            if (!isFragmentReady()) {
                return;
            }

            if (tipsDialog != null) {
                tipsDialog.dismiss();
                tipsDialog = null;
            }

            tipsDialog = new DialogCommonTips(getActivity(), "温馨提示", "该活动只对该豆播的粉丝开放！");
            tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
                @Override
                public void onCancel(Dialog dialog) {
                    if (tipsDialog != null) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }
                }

                @Override
                public void onOk(Dialog dialog) {
                    if (tipsDialog != null) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }

                    Intent intent = new Intent(App.getInstance(), ActivityLivingFocus.class);
                    startActivity(intent);
                }
            });
            tipsDialog.setCancelButton(true, "关闭");
            tipsDialog.setOkButton(true, "订阅豆播");
            tipsDialog.setCanceledOnTouchOutside(false);
            tipsDialog.setCancelable(true);
            tipsDialog.show();
        }
    }

    /**
     * Shown when the stored user lacks the role needed for "role_tutor" tasks. OK opens
     * FragmentAgentReadme inside ActivityFragment by passing its class name under "key".
     */
    class AgentOnlyTipsTask implements  Runnable{
        @Override
        public void run() {
            if (!isFragmentReady()) {
                return;
            }

            if (tipsDialog != null) {
                tipsDialog.dismiss();
                tipsDialog = null;
            }

            tipsDialog = new DialogCommonTips(getActivity(), "温馨提示", "该活动只对大使开放！");
            tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
                @Override
                public void onCancel(Dialog dialog) {
                    if (tipsDialog != null) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }
                }

                @Override
                public void onOk(Dialog dialog) {
                    if (tipsDialog != null) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }

                    Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
                    intent.putExtra("key", FragmentAgentReadme.class.getName());
                    startActivity(intent);
                }
            });
            tipsDialog.setCancelButton(true, "关闭");
            tipsDialog.setOkButton(true, "大使权益");
            tipsDialog.setCanceledOnTouchOutside(false);
            tipsDialog.setCancelable(true);
            tipsDialog.show();
        }
    }

    /**
     * Shown when the balance cannot cover the minimum contribution or no type-0 medium exists. OK
     * opens ActivityCommonMoney with type 0.
     */
    class InsufficientBalanceTask implements Runnable {
        @Override
        public void run() {
            if (!isFragmentReady()) {
                return;
            }

            if (tipsDialog != null) {
                tipsDialog.dismiss();
                tipsDialog = null;
            }

            tipsDialog = new DialogCommonTips(getActivity(), "温馨提示", "您的余额不足，无法完成支付！");
            tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
                @Override
                public void onCancel(Dialog dialog) {
                    if (tipsDialog != null) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }
                }

                @Override
                public void onOk(Dialog dialog) {
                    if (tipsDialog != null) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }

                    Intent intent = new Intent(App.getInstance(), ActivityCommonMoney.class);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                }
            });
            tipsDialog.setCancelButton(true, "关闭");
            tipsDialog.setOkButton(true, "前往获取");
            tipsDialog.setCanceledOnTouchOutside(false);
            tipsDialog.setCancelable(true);
            tipsDialog.show();
        }
    }

    /**
     * Generic message dialog with only a close button, because setOkButton(false, "") hides OK. It
     * is used after a "user-agent" contribution succeeds.
     */
    class ShowTipsTask implements Runnable {
        String tips="";
        public ShowTipsTask(String tips) {
            this.tips=tips;
        }
        @Override
        public void run() {
            if (!isFragmentReady()) {
                return;
            }

            if (tipsDialog != null) {
                tipsDialog.dismiss();
                tipsDialog = null;
            }

            tipsDialog = new DialogCommonTips(getActivity(), "温馨提示", tips);
            tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
                @Override
                public void onCancel(Dialog dialog) {
                    if (tipsDialog != null) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }
                }

                @Override
                public void onOk(Dialog dialog) {
                    if (tipsDialog != null) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }
                }
            });
            tipsDialog.setCancelButton(true, "关闭");
            tipsDialog.setOkButton(false, "");
            tipsDialog.setCanceledOnTouchOutside(false);
            tipsDialog.setCancelable(true);
            tipsDialog.show();
        }
    }

    //endregion

    //region 报名流程

    DialogMediumInput mediumDialog=null;
    /**
     * The steps run in order: run, loadUserMedium, showMediumInput, dialog confirm,
     * saveCrowdItem2, then a merge into the list or the card. item starts as the user's existing
     * contribution and is replaced by the saved item the server returns.
     */
    class MediumJoinTask implements Runnable {
        CrowdTask task=null;
        CrowdTaskItem item=null;
        public MediumJoinTask(CrowdTask task, CrowdTaskItem item) {
            this.task=task;
            this.item=item;
        }

        @Override
        public void run() {

            if (!isFragmentReady()) {
                return;
            }

            loadUserMedium();
        }

        protected void loadUserMedium() {
            ApiClient.getInstance().loadAllMedium(new ResponseCallback() {
                @Override
                public void onSuccess(Object obj) {
                    List<UserMedium> items=(List<UserMedium>)obj;
                    if (items!=null) {
                        UserMedium userMedium=null;
                        for(UserMedium item:items) {
                            // The balance is the count of the first medium of type 0, the same
                            // type that DataUtils.getCoinName(0) names on the card. With no such
                            // medium, the balance is treated as insufficient.
                            if (0==item.getMediumType()) {
                                userMedium = item;
                                break;
                            }
                        }

                        if (userMedium!=null) {
                            // Copied into a final local so the posted Runnable can capture it.
                            final int finalMedium=userMedium.getCount();
                            getHandler().post( new Runnable() {
                                @Override
                                public void run() {

                                    if (!isFragmentReady()) {
                                        return;
                                    }

                                    showMediumInput(finalMedium);
                                }
                            });
                        }
                        else {
                            getHandler().post( new InsufficientBalanceTask() );
                        }
                    }
                    else {
                        Logger.log("获取Money", "失败");
                        showToast("网络异常，请稍后重试！");
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    Logger.log("获取Money", "异常");
                    showToast("网络异常，请稍后重试！");
                }
            });
        }

        protected void showMediumInput(int leftMedium) {
            // minPreMedium is both the smallest amount the dialog accepts and the balance needed
            // to open it. A lower balance posts InsufficientBalanceTask instead.
            int minPreMedium=task.getMinPreMedium();
            if (leftMedium<minPreMedium) {
                getHandler().post( new InsufficientBalanceTask() );
            }
            else {
                // Worked example with a minimum of 10. A target of 1000 with 900 raised leaves
                // 100, and a balance of 500 is capped to that 100. A per-user cap of 80 with 30
                // already given leaves 50, so the dialog accepts 10 to 50. With 75 already given
                // the cap becomes 5, which is below the minimum, so the toast appears instead.
                int restMedium = task.getCrowdTarget().getMedium() - task.getMediumCount();
                int maxMedium = Math.min(leftMedium, restMedium);
                int curSetupMedium = item == null ? 0 : item.getMedium();
                maxMedium=Math.min(maxMedium, task.getMaxItemMedium()-curSetupMedium);
                // A cap of zero or less, or one below the minimum contribution, means this player
                // cannot add more, so no dialog is shown.
                if (maxMedium<=0 || maxMedium<minPreMedium) {
                    showToast("该项目您的份额已筹集完！");
                    return;
                }

                // Replaces any amount dialog left open by an earlier tap.
                if (mediumDialog != null) {
                    mediumDialog.dismiss();
                    mediumDialog = null;
                }

                mediumDialog = new DialogMediumInput(getActivity(), minPreMedium, maxMedium, new DialogMediumInput.InputListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        if (mediumDialog != null) {
                            mediumDialog.dismiss();
                            mediumDialog = null;
                        }
                    }

                    @Override
                    public void onConfirm(Dialog dialog, int medium) {
                        // Saves the chosen amount against the task id, and the returned
                        // CrowdTaskItem replaces item. A null response shows a failure toast and
                        // leaves the dialog open.
                        ApiClient.getInstance().saveCrowdItem2(new ResponseCallback() {
                            @Override
                            public void onSuccess(Object obj) {
                                item=(CrowdTaskItem)obj;
                                if (item!=null) {
                                    getHandler().post(new Runnable() {
                                        @Override
                                        public void run() {

                                            if (!isFragmentReady()) {
                                                return;
                                            }

                                            if (mediumDialog != null) {
                                                mediumDialog.dismiss();
                                                mediumDialog = null;
                                            }

                                            // In list mode the adapter merges the saved item into
                                            // its row. Without an adapter (detail mode) the card
                                            // is updated locally: an existing item's medium grows
                                            // by the returned medium, so 30 + 20 shows 50. A first
                                            // contribution becomes crowdTaskItem and raises the
                                            // task's user count by 1. The card is then rebound.
                                            if (adapter != null) {
                                                adapter.mergeCrowdTaskItem(new TypeData(11, task, item));
                                            } else {
                                                if (crowdTaskItem!=null) {
                                                    crowdTaskItem.setMedium(crowdTaskItem.getMedium() + item.getMedium());
                                                }
                                                else {
                                                    crowdTaskItem=item;
                                                    task.setUserCount(task.getUserCount()+1);
                                                }

                                                bindTaskCard(new TypeData(-1, task, crowdTaskItem));
                                            }

                                            // "user-agent" tasks get a dialog pointing to where
                                            // their rewards are tracked; every other position gets
                                            // a short success toast.
                                            if (task.getPosition().equals("user-agent")) {
                                                getHandler().post( new ShowTipsTask("参加活动成功！请在\"我的\"->\"经纪人\"中关注您的福利情况！") );
                                            }
                                            else {
                                                showToast("参加活动成功，谢谢您的参与!");
                                            }
                                        }
                                    });
                                }
                                else {
                                    showToast("参加活动失败，请稍候再试！");
                                }
                            }

                            @Override
                            public void onFailure(Throwable throwable) {
                                showToast("网络异常，请稍后重试！");
                            }
                        }, task.getId(), medium);
                    }
                });
                mediumDialog.setCanceledOnTouchOutside(false);
                mediumDialog.setCancelable(true);
                mediumDialog.show();
            }
        }
    }

    /**
     * Carries the matched serve, task and item into the playmate join step. It is posted from the
     * serve lookup callback, so it re-checks isFragmentReady.
     */
    class JoinPlaymateTask implements Runnable {
        CrowdTask task=null;
        CrowdTaskItem item=null;
        InteractiveServe serve=null;
        public JoinPlaymateTask(InteractiveServe serve, CrowdTask task, CrowdTaskItem item) {
            this.task=task;
            this.item=item;
            this.serve=serve;
        }

        @Override
        public void run() {
            if (!isFragmentReady()) {
                return;
            }

            long uid=task.getUid();
            int gameId = serve.getGameId();
            // A game id of -1 stops with an error toast. In crowdMode 1 (the user's own items) the
            // playmate confirmation is skipped. Detail mode leaves crowdMode at 0, so it always
            // confirms.
            if (-1!=gameId) {
                if (1==crowdMode) {
                    startJoin(task, item);
                }
                else {
                    // Loads the task owner's playmate profile for that game and shows it through
                    // showPlaymateTips. The join starts only after the user presses OK.
                    queryTaskFeed(uid, gameId, new ResultListener() {
                        @Override
                        public void onResult(boolean succeed, Object data) {
                            Playmate playmate=(Playmate)data;
                            if (succeed && playmate!=null) {
                                showPlaymateTips(playmate, new ResultListener() {
                                    @Override
                                    public void onResult(boolean succeed, Object data) {
                                        if (succeed) {
                                            startJoin(task, item);
                                        }
                                    }
                                });
                            }
                            else {
                                showToast("活动信息异常！");
                            }
                        }
                    });
                }
            }
            else {
                showToast("任务信息异常！");
            }
        }
    }

    //endregion



    //region 团队抽皮肤奖励转发

    Bitmap shareBitmap=null;

    //endregion


    //region 数据加载

    String[] targetIds =null;
    /**
     * Filter used when crowdMode is neither 1 nor 2, taken from the "type" argument.
     */
    String crowdType="";
    /**
     * Stays 0 unless list mode sets it from the "crowdfuning" argument. JoinPlaymateTask also
     * reads it.
     */
    int crowdMode=0;
    /**
     * Cursor token for the next page, taken from the last response. Null requests the first page,
     * and a null value after a response marks the end.
     */
    String nextPageable=null;
    /**
     * Cleared when a response carries no next cursor; refresh sets it back to true.
     */
    boolean hasMore=true;

    /**
     * The detail-mode task. crowdTaskItem below is the current user's item on it, and is null
     * until they contribute.
     */
    CrowdTask crowdTask=null;
    CrowdTaskItem crowdTaskItem = null;

    /**
     * Refreshes the stored user on every start; a failed request keeps the old copy.
     */
    protected void loadUserInfo() {
        ServiceApi.getUserInfo(new ResultListener() {
            @Override
            public void onResult(boolean succeed, Object data) {
                User user=(User)data;
                if (succeed && user!=null) {
                    PrefStore.saveUser(user);
                }
            }
        });
    }

    /**
     * Resets paging and clears the rows before loading page one. In detail mode adapter is null,
     * so nothing happens.
     */
    public void refresh() {
        if (adapter == null) {
            return;
        }

        nextPageable = null;
        hasMore = true;
        adapter.clear();
        loadPage();
    }

    /**
     * Appends the page that follows nextPageable. For example, page one returns 20 rows with
     * cursor "c1", so nextPageable becomes "c1" and the next load-more passes it. A later page
     * with a null cursor sets hasMore false, after which calls only stop the spinners and log.
     */
    public void loadPage() {

        if (adapter == null) {
            return;
        }

        if (!hasMore) {
            finishRefresh();
            Logger.log("刷新", "已经是最后一页");
            return;
        }

        // Each request asks for 20 rows.
        final int pageSize = this.pageSize;

        ResponseCallback responseCallback = new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {
                if (obj != null) {
                    // crowdMode 1 returns a page of CrowdTaskItem, each holding its task. Other
                    // modes return DataFeed pairs of task and item, so the cast has to match the
                    // mode that issued the request.
                    if (1==crowdMode) {
                        CursorPage<CrowdTaskItem> page=(CursorPage<CrowdTaskItem>)obj;
                        List<CrowdTaskItem> list = page.getContent();
                        if (list != null) {
                            // Rows are added and the cursor advanced only when the content size
                            // does not exceed the page's size. Otherwise the rows are dropped and
                            // the cursor is kept.
                            if (list.size() <= page.getSize()) {
                                nextPageable = page.getNextPageable();
                                if (nextPageable == null) {
                                    hasMore = false;
                                }
                                addTaskItems(list);
                            }
                        } else {
                            Logger.log("获取记录列表", "失败");
                        }
                    }
                    else {
                        CursorPage<DataFeed<CrowdTask, CrowdTaskItem>> page=(CursorPage<DataFeed<CrowdTask, CrowdTaskItem>>)obj;
                        List<DataFeed<CrowdTask, CrowdTaskItem>> list = page.getContent();
                        if (list != null) {
                            if (list.size() <= page.getSize()) {
                                nextPageable = page.getNextPageable();
                                if (nextPageable == null) {
                                    hasMore = false;
                                }
                                addFeedItems(list);
                            }
                        } else {
                            Logger.log("获取记录列表", "失败");
                        }
                    }

                    finishRefresh();
                    // postAtFrontOfQueue puts this ahead of messages still waiting in the
                    // handler's queue, which can include the runnable finishRefresh just posted,
                    // so dataLoaded and the content state are set first.
                    getHandler().postAtFrontOfQueue(new Runnable() {
                        @Override
                        public void run() {
                            // The only place dataLoaded becomes true, which stops refreshIfNeeded
                            // from reloading on later starts.
                            dataLoaded=true;
                            if (frameHelper!=null) {
                                frameHelper.showContent();
                            }

                            if (txtTips!=null) {
                                txtTips.setVisibility(adapter.getItemCount()>0?View.GONE:View.VISIBLE);
                            }
                        }
                    });
                } else {
                    // A null page is treated like a failed request: the error state is shown and
                    // dataLoaded stays false, so onStart retries.
                    Logger.log("获取记录列表", "失败");
                    finishRefresh();
                    getHandler().postAtFrontOfQueue(new Runnable() {
                        @Override
                        public void run() {
                            dataLoaded=false;
                            if (frameHelper!=null) {
                                frameHelper.showError();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                Logger.log("获取记录列表", "错误 -> " + throwable);
                finishRefresh();
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        dataLoaded=false;
                        if (frameHelper!=null) {
                            frameHelper.showError();
                        }
                    }
                });
            }
        };

        //加载数据
        if (1==crowdMode) {

            // All three queries share the one callback and differ only in their filter: none for
            // the user's items, targetIds for mode 2, and crowdType otherwise.
            ApiClient.getInstance().cursorCrowdTaskItemsByUser(responseCallback,2,pageSize,nextPageable);

        }
        else if (2==crowdMode) {

            ApiClient.getInstance().cursorCrowdTasksByState(responseCallback,2,pageSize,nextPageable,targetIds);

        }
        else {

            ApiClient.getInstance().cursorCrowdTasks(responseCallback,crowdType,2,pageSize,nextPageable);

        }
    }

    /**
     * Returns early when the fragment is not ready. The swipe spinner stops after 500 ms. The
     * load-more footer, and a refresh if one is running, finish with a 500 ms delay. The empty
     * hint is then updated from the adapter's item count.
     */
    protected void finishRefresh() {
        if (!isFragmentReady()) {
            return;
        }

        //处理刷新、加载更多事件
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (swipeRefreshLayout!=null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 500);

        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout!=null) {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.finishRefresh(500);
                    }
                    refreshLayout.finishLoadMore(500);
                }

                if (txtTips!=null) {
                    txtTips.setVisibility(adapter.getItemCount()>0?View.GONE:View.VISIBLE);
                }
            }
        });
    }

    //endregion

    //region 设置数据

    AdapterActivities adapter =null;

    /**
     * Each item carries its own task, so rows are built as TypeData(11, task, item). A null or
     * empty list adds nothing.
     */
    public void addTaskItems(List<CrowdTaskItem> list) {
        if (list!=null && list.size()>0) {

            List<TypeData> activities = new ArrayList<>();

            for(CrowdTaskItem crowdTaskItem: list) {
                activities.add(new TypeData(11, crowdTaskItem.getCrowdTask(), crowdTaskItem));
            }

            adapter.addItems(activities);
        }
    }

    /**
     * Builds the same row shape as addTaskItems, with K as the task and V as the user's item.
     */
    public void addFeedItems(List<DataFeed<CrowdTask, CrowdTaskItem>> list) {
        if (list!=null && list.size()>0) {

            List<TypeData> activities = new ArrayList<>();

            for(DataFeed<CrowdTask, CrowdTaskItem> item: list) {
                activities.add(new TypeData(11, item.getK(), item.getV()));
            }

            adapter.addItems(activities);
        }
    }
    //endregion

    //region Views

    boolean detailMode = false;
    /**
     * Looks up every card view from rootView on each call and hides both action rows first. It
     * then fills in the header, the title with its status, progress by task type, the user's own
     * medium and the member count, and finally shows either the share row ("user-team") or the
     * operation button. A null td, or a task without a CrowdTarget, hides the frame.
     */
    public void bindTaskCard(final TypeData td) {

        final View root=rootView;

        View viewFrame = root.findViewById(R.id.viewFrame);
        View viewLine = root.findViewById(R.id.viewLine);

        final ImageView imgIcon= (ImageView)root.findViewById(R.id.imgIcon);
        ImageView imgHead = (ImageView)root.findViewById(R.id.imgHead);
        TextView txtUsername = (TextView)root.findViewById(R.id.txtUsername);

        TextView txtId = (TextView)root.findViewById(R.id.txtId);
        TextView txtName = (TextView)root.findViewById(R.id.txtName);
        TextView txtDesc = (TextView)root.findViewById(R.id.txtDesc);

        ProgressBar progressBar = (ProgressBar)root.findViewById(R.id.progressBar);
        TextView txt1 = (TextView)root.findViewById(R.id.txt1);
        TextView txt2 = (TextView)root.findViewById(R.id.txt2);
        TextView txt3 = (TextView)root.findViewById(R.id.txt3);
        TextView txtLable2=(TextView)root.findViewById(R.id.txtLable2);
        TextView txtLable3=(TextView)root.findViewById(R.id.txtLable3);

        View viewMember=root.findViewById(R.id.viewMember);
        TextView txtMyMedium = (TextView)root.findViewById(R.id.txtMyMedium);
        TextView txtMemberNum = (TextView)root.findViewById(R.id.txtMemberNum);
        TextView txtTitle = (TextView)root.findViewById(R.id.txtTitle);

        View viewInfos = root.findViewById(R.id.viewInfos);
        View viewProgressInfos=root.findViewById(R.id.viewProgressInfos);

        View viewOperation=root.findViewById(R.id.viewOperation);
        TextView txtOperation=(TextView)root.findViewById(R.id.txtOperation);

        View viewShare=root.findViewById(R.id.viewShare);
        View imgInviteByWxChat=root.findViewById(R.id.imgInviteByWxChat);
        View imgInviteByWxFriend=root.findViewById(R.id.imgInviteByWxFriend);
        View imgInviteMore=root.findViewById(R.id.imgInviteMore);

        // Both action rows start hidden so a card rebound for a different task does not keep the
        // other row visible.
        viewOperation.setVisibility(View.GONE);
        viewShare.setVisibility(View.GONE);

        if (td==null) {
            viewFrame.setVisibility(View.GONE);
            return;
        }

        viewFrame.setVisibility(View.VISIBLE);
        viewLine.setVisibility(View.VISIBLE);
        viewInfos.setVisibility(View.GONE);
        txtUsername.setVisibility(View.GONE);
        imgHead.setVisibility(View.GONE);

        final CrowdTask task=(CrowdTask)td.getData();
        final CrowdTaskItem item=(CrowdTaskItem)td.getTag();

        // The owner's avatar carries the User in its tag, and a tap opens their profile. Without
        // an owner, the name and avatar stay hidden.
        User user= task.getUser();
        if (user!=null) {
            txtUsername.setVisibility(View.VISIBLE);
            imgHead.setVisibility(View.VISIBLE);
            txtUsername.setText(user.getNickname()+"");
            imgHead.setVisibility(user!=null? View.VISIBLE:View.GONE);
            DataUtils.loadImageCircle(imgHead, user!=null?user.getAvatar():"",1,null);
            imgHead.setTag(user);
            imgHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    User user=(User)view.getTag();
                    if (user!=null) {
                        openUserProfile(user.getId());
                    }
                }
            });
        }

        int type = task.getType();
        final CrowdTarget target = task.getCrowdTarget();
        if (target == null) {
            viewFrame.setVisibility(View.GONE);
            return;
        }

        DataUtils.loadImage(imgIcon, target.getIcon(), 0,null);

        String taskTitle="";
        String taskDesc = target.getInfo();

        String status="";
        // States map as follows: 0 not started, 1 cancelled, 2 in progress, and 3, 4 and 5 ended.
        // Any other state leaves the status label empty.
        if (task.getState() == 0) {
            status="未开始";
        } else if (1== task.getState()) {
            status="已取消";
        }
        else if (2== task.getState()) {
            status="进行中";
        }
        else if (3== task.getState()||4== task.getState()||5== task.getState()) {
            status="已结束";
        }

        String strId="ID"+task.getId();

        StringBuilder stringBuilder=new StringBuilder();
        stringBuilder.append(target.getTitle());
        stringBuilder.append(" ");
        // The status is wrapped in an orange font tag, which Html.fromHtml renders.
        stringBuilder.append(String.format("<font color=\"#FF7F00\">%s</font>", status));
        taskTitle=stringBuilder.toString();

        txtId.setText(strId);
        txtName.setText(Html.fromHtml(taskTitle));
        txtTitle.setText(Html.fromHtml(target.getTitle()));
        txtDesc.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(taskDesc)) {
            txtDesc.setVisibility(View.VISIBLE);
            txtDesc.setText(Html.fromHtml(taskDesc + ""));
        }

        double progress = 0;
        String progressA = "";
        String progressB = "";
        // Type 0 measures money. 300 raised of 1000 gives 30%, with "300" plus the coin name as
        // raised and 700 as remaining. A target of 0 makes the float division give Infinity, or
        // NaN when nothing has been raised.
        if (0 == type) {
            progress = task.getMediumCount() * 100F / task.getCrowdTarget().getMedium();
            progressA=String.format("%d%s", task.getMediumCount(), DataUtils.getCoinName(0));
            progressB=String.format("%d%s", task.getCrowdTarget().getMedium() - task.getMediumCount(), DataUtils.getCoinName(0));

        }
        else if (1 == type) {
            progressA=String.format("%d%s", task.getMediumCount(), DataUtils.getCoinName(0));
            // A negative time left shows a dash and leaves progress at 0.
            if (task.getTimeLeft() < 0)
                progressB = "——";
            else {
                Long totalTime = task.getTimeExpire();
                Long startTime = task.getTimeCreate();
                Long timeLeft = task.getTimeLeft();
                if (totalTime != null && startTime != null && timeLeft != null) {
                    // Progress is elapsed time over total time. Created at 0, expiring at 10000,
                    // with 2500 left: (10000 - 0 - 2500) * 100 / 10000 = 75%.
                    progress = (totalTime.floatValue() - startTime.floatValue() - timeLeft.floatValue()) * 100F
                            / (totalTime.floatValue() - startTime.floatValue());
                }

                progressB = "";
                // The time left is divided by 1000 and split into days, hours and minutes, and
                // only the largest non-zero unit is shown. 90,000,000 gives 1 day and 7,200,000
                // gives 2 hours. 30,000 gives the starting label because it is under a minute.
                long milliSecond = task.getTimeLeft() / 1000;
                long day = milliSecond / (24 * 3600);
                long hour = (milliSecond - day * 24 * 3600) / 3600;
                long minute = (milliSecond - day * 24 * 3600 - hour * 3600) / 60;
                if (day > 0) {
                    progressB += "" + day + "天";
                }
                else if (hour > 0) {
                    progressB += "" + hour + "小时";
                }
                else if (minute > 0) {
                    progressB += "" + minute + "分钟";
                }
                else {
                    progressB = "正在开启";
                }
            }
        }
        else if (2 == type) {
            // Type 2 measures members. 15 of 50 gives 30%; the raised text is empty, and the third
            // label is renamed to the member limit, showing 50.
            progress = task.getUserCount() * 100F / target.getCount();
            progressA="";
            progressB=""+target.getCount();
            txtLable3.setText("人数上限");
        }

        progressBar.setMax(100);
        // The bar truncates while the text rounds: 33.7 sets the bar to 33 but shows "34%".
        progressBar.setProgress((int)progress);

        String strProgress=String.format("%.0f%%",progress);
        txt1.setText(strProgress);
        txt2.setText(progressA);
        txt3.setText(progressB);
        // The raised-amount label is hidden when there is no raised text, as for type 2.
        txtLable2.setVisibility(StringUtils.isEmpty(progressA)?View.GONE:View.VISIBLE);

        // Shows 0 when the user has no item on this task.
        txtMyMedium.setText(String.format("%s%s", DataUtils.formatCount(item==null?0:item.getMedium()),DataUtils.getCoinName(0)));
        txtMemberNum.setText(String.format("%d人",task.getUserCount()));

        if (task.getPosition().equals("user-team")) {
            viewOperation.setVisibility(View.GONE);
            viewShare.setVisibility(View.VISIBLE);

            // This prefetches the icon into shareBitmap so the share buttons usually have a
            // thumbnail ready. onDestroyView clears it.
            Picasso.with(App.getInstance())
                    .load(target.getIcon())
                    .into(new Target(){

                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            shareBitmap=bitmap;
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {

                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    });

            // The share link comes from client config entry 40. When its value is empty, no share
            // listeners are set during this bind.
            String link = PrefStore.getClientConfig(40).getValue();

            if (!StringUtils.isEmpty(link)) {
                User selfUser=PrefStore.getUser();

                // the placeholder between "{" and "}" is replaced by the task id
                int firstIdx = link.indexOf("{");
                int lastIdx = link.lastIndexOf("}");
                // Everything from the first "{" to the last "}" is replaced. Template "a{x}b" with
                // task id 42 becomes "a42b"; without both braces the link is used unchanged.
                // "?uid=" and the current user's id are then appended, giving "a42b?uid=7" for
                // user 7.
                if (-1!=firstIdx && -1!=lastIdx) {
                    String linkHead = link.substring(0, firstIdx);
                    String linkTail = link.substring(lastIdx+1);
                    link = linkHead + task.getId() + linkTail;
                }

                String strLink=String.format("%s?uid=%d",link,selfUser.getId());

                // Each button keeps the link in its tag, and its click handler reads it back from
                // the view.
                imgInviteByWxChat.setTag(strLink);
                imgInviteByWxChat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ClickGuard.isFastClick()) {
                            return;
                        }

                        String strLink = (String) view.getTag();
                        String title = target.getTitle();

                        String content="就等你啦！快来一起参加组团抽皮肤！";
                        boolean inTimeline=true;
                        // The prefetched thumbnail is used if it exists and has not been recycled.
                        // Otherwise the icon is loaded again and shared once it arrives, and a
                        // failed load shares nothing. inTimeline is true for this button and false
                        // for the next one.
                        if (shareBitmap!=null && !shareBitmap.isRecycled()) {
                            DataUtils.shareWebpageToWeChat(inTimeline, title, content, strLink, shareBitmap);
                        }
                        else {
                            final boolean inTimelineA=inTimeline;
                            final String titleA=title;
                            final String contentA=content;
                            final String strLinkA=strLink;
                            Picasso.with(App.getInstance())
                                    .load(target.getIcon())
                                    .into(new Target(){

                                        @Override
                                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                            shareBitmap=bitmap;
                                            DataUtils.shareWebpageToWeChat(inTimelineA, titleA, contentA, strLinkA, shareBitmap);
                                        }

                                        @Override
                                        public void onBitmapFailed(Drawable errorDrawable) {

                                        }

                                        @Override
                                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                                        }
                                    });
                        }
                    }
                });


                imgInviteByWxFriend.setTag(strLink);
                imgInviteByWxFriend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ClickGuard.isFastClick()) {
                            return;
                        }

                        String strLink = (String) view.getTag();
                        String title = target.getTitle();
                        String content="就等你啦！快来一起参加组团抽皮肤！";
                        boolean inTimeline=false;
                        // Follows the same flow as the previous button but shares with inTimeline
                        // false.
                        if (shareBitmap!=null && !shareBitmap.isRecycled()) {
                            DataUtils.shareWebpageToWeChat(inTimeline, title, content, strLink, shareBitmap);
                        }
                        else {
                            final boolean inTimelineA=inTimeline;
                            final String titleA=title;
                            final String contentA=content;
                            final String strLinkA=strLink;
                            Picasso.with(App.getInstance())
                                    .load(target.getIcon())
                                    .into(new Target(){

                                        @Override
                                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                            shareBitmap=bitmap;
                                            DataUtils.shareWebpageToWeChat(inTimelineA, titleA, contentA, strLinkA, shareBitmap);
                                        }

                                        @Override
                                        public void onBitmapFailed(Drawable errorDrawable) {

                                        }

                                        @Override
                                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                                        }
                                    });
                        }
                    }
                });

                imgInviteMore.setTag(strLink);
                imgInviteMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ClickGuard.isFastClick()) {
                            return;
                        }

                        String strLink = (String) view.getTag();
                        // Copies the link to the clipboard and shows a toast if the copy worked.
                        // It then launches the app with the hard-coded package name whether or not
                        // the copy succeeded.
                        if (!StringUtils.isEmpty(strLink)) {
                            if (DataUtils.copyToClipboard(App.getInstance(), strLink)) {
                                Toast.makeText(getActivity(), "分享链接已复制！", Toast.LENGTH_SHORT).show();
                            }

                            if (!StringUtils.isEmpty("com.tencent.mobileqq")) {
                                DataUtils.launchApp(App.getInstance(), "com.tencent.mobileqq", false);
                            }
                        }
                    }
                });
            }

        }
        else {
            viewOperation.setVisibility(View.VISIBLE);
            viewShare.setVisibility(View.GONE);

            // The button starts disabled. A task in state 2 enables it as the sign-up button.
            // Otherwise only an item in state 2 (awaiting reward) enables it. Item states 4
            // (reward claimed), 3 (refunded) and any other state (activated) only set the label.
            // With no item, the label reads not activated.
            viewOperation.setEnabled(false);
            if (2== task.getState()) {
                viewOperation.setEnabled(true);
                txtOperation.setText("报 名");
            }
            else {
                if (item!=null) {
                    if (2==item.getState()) {
                        viewOperation.setEnabled(true);
                        txtOperation.setText("待领奖");
                    }
                    else if (4==item.getState()) {
                        txtOperation.setText("已领奖");
                    }
                    else if (3==item.getState()) {
                        txtOperation.setText("已退款");
                    }
                    else {
                        txtOperation.setText("已激活");
                    }
                }
                else {
                    viewOperation.setEnabled(false);
                    txtOperation.setText("未激活");
                }
            }

            // The TypeData is kept in the tag so the click handler passes exactly the bound task
            // and item to onJoinClick.
            viewOperation.setTag(td);
            viewOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TypeData td=(TypeData) view.getTag();
                    onJoinClick(td);
                }
            });
        }

        // The member row passes the bound td to openMembers, which opens the member list only when
        // the count is above 0.
        viewMember.setTag(td);
        viewMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TypeData td=(TypeData) view.getTag();
                openMembers(td);
            }
        });
    }

    //endregion



}
