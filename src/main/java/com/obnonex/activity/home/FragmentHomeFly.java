/*
 * Shows crowd targets split into group tabs, and lets the user join or leave a target's pool and
 * open detail, "more" and profile screens from list taps. After the views bind, setPageClass reads
 * the fragment arguments and wires the tab and list adapters. onStart then calls loadData, which
 * fetches the user's own pools first and only then fetches the target groups for the
 * argument-supplied position, flag and actor id. Picking a tab posts a TargetsUpdateTask that
 * pairs each target with those pools and refills the list. Join and leave results patch one row in
 * place through the adapter instead of reloading.
 */
package com.obnonex.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.ActivityPersonal;
import com.obnonex.adapter.ChooseAdapter;
import com.obnonex.adapter.MultiAdapterTask;
import com.obnonex.base.BaseFragment;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.interactive.CrowdTarget;
import com.obnonex.entity.interactive.CrowdTargetConfig;
import com.obnonex.entity.interactive.CrowdTargetGroup;
import com.obnonex.entity.interactive.Playmate;
import com.obnonex.entity.interactive.PlaymatePool;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserAgent;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.StatusViewHelper;

import cm.common.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentHomeFly extends BaseFragment implements View.OnClickListener, StatusViewHelper.StatusListener {

    /**
     * Created in onCreateView and released in onDestroyView.
     */
    private Unbinder unbind = null;
    @BindView(R.id.txtTips)TextView txtTips = null;
    @BindView(R.id.refreshLayout)SmartRefreshLayout refreshLayout = null;
    @BindView(R.id.swipeRefreshLayout)SwipeRefreshLayout swipeRefreshLayout = null;
    @BindView(R.id.recyclerView)RecyclerView recyclerView = null;
    @BindView(R.id.recyclerViewTitle)RecyclerView recyclerViewTitle = null;

    /**
     * Copied from the arguments in setPageClass and passed unchanged to listCrowdTargetGroup on
     * every load.
     */
    long actorId = -1;
    boolean flagValue = false;
    int position = -1;
    /**
     * Passed to the task adapter to show or hide its sign-up panel.
     */
    boolean isShow = false;

    /**
     * Result of the first request in loadData; TargetsUpdateTask reads it to find which targets
     * the user has already joined.
     */
    List<PlaymatePool> playmatePools = null;
    /**
     * Groups from the second request in loadData, each turned into one tab item.
     */
    List<CrowdTargetGroup> targetGroups = null;

    Animation alphaAnimation = null;

    MultiAdapterTask adapter = null;
    ChooseAdapter titleAdapter = null;

    StatusViewHelper viewController = null;

    /**
     * Set only after a successful group load, so onStart does not reload on every return to the
     * screen; a failed load clears it so the next onStart tries again.
     */
    boolean dataLoaded = false;

    /**
     * Bundle keys read later are actor-id, value, position and is-show; only position is required.
     */
    public static FragmentHomeFly newInstance(Bundle bundle){
        FragmentHomeFly fragment = new FragmentHomeFly();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // initViews runs first because setPageClass relies on the bound views; setPageClass is
        // skipped when initViews fails.
        View view = inflater.inflate(R.layout.view_home_fly, container, false);
        unbind = ButterKnife.bind(this, view);

        if (initViews(view)) {
            setPageClass(getClass());
        }
        else
            showToast("Init UI Error !");

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields; the runnables posted by this class check isFragmentReady or null
        // before touching views.
        unbind.unbind();
    }

    @Override
    protected boolean initViews(View view) {
        // Returns false only when a non-null root fails to get a status helper; without a helper,
        // later calls simply skip showContent and showError.
        ViewGroup parentView = (ViewGroup) view;
        if (parentView != null) {
            viewController = StatusViewHelper.create(this.getActivity(), this, parentView);
            if (viewController == null)
                return false;
        }

        return true;
    }

    @Override
    protected boolean setPageClass(Class pageClass) {
        super.setPageClass(pageClass);

        Bundle bundle = getArguments();

        alphaAnimation = AnimationUtils.loadAnimation(App.getInstance(), R.anim.anim_alpha);
        txtTips.setVisibility(View.GONE);

        // Missing keys fall back to defaults, and only position is checked; -1 closes the host
        // activity, since the group request needs it.
        actorId  = bundle.getLong("actor-id", -1);
        flagValue  = bundle.getBoolean("value", false);
        int position = bundle.getInt("position", -1);
        boolean isShow = bundle.getBoolean("is-show", false);
        if (-1 == position) {
            showToast("参数错误！");
            this.getActivity().finish();
            return false;
        }
        this.position = position;
        this.isShow = isShow;

        // Stays hidden until a load returns more than one group, so a single group shows no tab
        // strip.
        recyclerViewTitle.setVisibility(View.GONE);
        titleAdapter = new ChooseAdapter(this.getActivity(), true, new ChooseAdapter.ChooseListener(){
            @Override
            public void onItemClick(TypeData item) {
                // Tab items are built in loadData with the group as payload, so this cast matches
                // them.
                CrowdTargetGroup group = (CrowdTargetGroup)item.getData();
                showGroupTargets(group);
            }
        });
        recyclerViewTitle.setHasFixedSize(true);
        recyclerViewTitle.setLayoutManager(new LinearLayoutManager(this.getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerViewTitle.setAdapter(titleAdapter);

        DataUtils.hasUserRole(PrefStore.getUser(), 8);
        DataUtils.hasUserRole(PrefStore.getUser(), 9);
        DataUtils.hasUserRole(PrefStore.getUser(), 0);
        if (this.position != 1 && this.position != 2) {
            int currentPosition = this.position;
        }

        adapter = new MultiAdapterTask(this.getActivity());
        adapter.setShowSignUpPanel(isShow);
        adapter.setItemListener(new MultiAdapterTask.OnItemListener() {
            @Override
            public void onItemClick(Object item) {
            }

            @Override
            public void onItemClick(TypeData typeData) {
                // List rows of type 12 carry a CrowdTarget as data; tapping one opens its
                // crowd-funding screen with the title and id.
                CrowdTarget crowdTarget = (CrowdTarget)typeData.getData();
                Intent intent = new Intent(App.getInstance(), ActivityCrowdFunding.class);
                intent.putExtra("title", crowdTarget.getTitle());
                intent.putExtra("target-id", crowdTarget.getId());
                startActivity(intent);
            }
        });
        adapter.setCrowdActionListener(new MultiAdapterTask.OnCrowdActionListener(){

            @Override
            public void onCrowdAction(final int type, final CrowdTarget target, final PlaymatePool self, final PlaymatePool other) {
                if (null == self) {
                    List<CrowdTargetConfig> configs = target.getConfigs();

                    // A target with no configs is open to everyone; otherwise sign-up starts
                    // denied and the scan below may allow it.
                    boolean canSignUp = true;
                    if (configs != null && !configs.isEmpty()){
                        canSignUp = false;
                        // With no stored user, canSignUp stays false.
                        User user = PrefStore.getUser();
                        if (user != null){
                            boolean isPlayMate = DataUtils.hasUserRole(user, 9);
                            boolean isUser = DataUtils.hasUserRole(user, 0);
                            boolean isAgent = DataUtils.hasUserRole(user, 8);

                            levelBlock:
                            for (CrowdTargetConfig config : configs){
                                int userRole = config.getUserRole();
                                int level = config.getRoleTargetLevel();

                                // A config for role 9 or 0 that the user holds ends the scan
                                // whatever the level result. Example: configs [role 8 level 2,
                                // role 0 level 3] for a user with roles 8 and 0, agent level 1 and
                                // one playmate at level 3. The first config fails the agent check
                                // and the scan goes on; the second matches role 0, finds the
                                // level-3 playmate and allows sign-up.
                                if ((isPlayMate && 9 == userRole)
                                        || (isUser && 0 == userRole)){
                                    // Any one playmate in the user's list at the config's level is
                                    // enough.
                                    List<Playmate> playmates = user.getPlaymates();
                                    if (playmates != null) {
                                        for (Playmate playmate : playmates) {
                                            if (playmate != null) {
                                                if (playmate.getLevel() == level) {
                                                    canSignUp = true;
                                                    break levelBlock;
                                                }
                                            }
                                        }
                                    }
                                    // the first config matching a playmate/user role decides
                                    break levelBlock;
                                }
                                else if (isAgent && 8 == userRole){
                                    // An agent config whose level doesn't match does not end the
                                    // scan, so a later config can still allow sign-up.
                                    UserAgent userAgent = user.getUserAgent();
                                    if (userAgent != null) {
                                        if (userAgent.getLevel() == level) {
                                            canSignUp = true;
                                            break levelBlock;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Stops with a toast before any request is sent.
                    if (!canSignUp){
                        showToast("您的等级不够参加该活动！");
                        return;
                    }

                    ResponseCallback callback = new ResponseCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            // Only the first pool in the response is used; a null or empty list is
                            // treated as a failed join.
                            List<PlaymatePool> playmatePools = (List<PlaymatePool>)o;
                            PlaymatePool playmatePool = null;
                            if (playmatePools != null && playmatePools.size() > 0)
                                playmatePool = playmatePools.get(0);
                            if (playmatePool != null){
                                showToast("参加成功！");
                                final PlaymatePool finalPool = playmatePool;
                                // The row update goes through the handler, and the fragment may be
                                // gone by then, hence the ready check.
                                getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isFragmentReady())
                                            return;
                                        if (adapter != null){
                                            Pair<PlaymatePool, PlaymatePool> pair = null;
                                            // Type 8 puts the new pool in the pair's first slot
                                            // and every other type uses the second slot, the same
                                            // layout TargetsUpdateTask builds; other keeps the
                                            // opposite channel's pool.
                                            if (8 == type)
                                                pair = Pair.create(finalPool, other);
                                            else
                                                pair = Pair.create(other, finalPool);
                                            // Replaces only this target's row rather than
                                            // reloading the whole list.
                                            adapter.updateCrowdTarget(new TypeData(12, target, pair));
                                        }
                                    }
                                });
                            }
                            else {
                                showToast("参加失败！");
                            }
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            showToast("网络异常，请稍后重试！");
                        }
                    };

                    // Joins the target for the single channel type passed in by the row.
                    ApiClient.getInstance().addPlaymatePool2(callback, target.getId(), new int[]{ type });
                }
                else {
                    ResponseCallback callback = new ResponseCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            showToast("取消成功！");
                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFragmentReady())
                                        return;
                                    if (adapter != null) {
                                        Pair<PlaymatePool, PlaymatePool> pair = null;
                                        // Empties this channel's slot and keeps other in the
                                        // opposite one.
                                        if (8 == type)
                                            pair = Pair.create(null, other);
                                        else
                                            pair = Pair.create(other, null);
                                        adapter.updateCrowdTarget(new TypeData(12, target, pair));
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            showToast("网络异常，请稍后重试！");
                        }
                    };

                    // Leaves the target's pool for this channel type.
                    ApiClient.getInstance().deletePlaymatePool2(callback, target.getId(), type);
                }
            }
        });
        // The "more" action opens the full list of pool members for the target.
        adapter.setOper2("更多", new MultiAdapterTask.OnOper2Listener(){

            @Override
            public void onOper2(TypeData item) {
                CrowdTarget target = (CrowdTarget)item.getData();
                Intent intent = new Intent(App.getInstance(), ActivityMoreFlyPlaymates.class);
                intent.putExtra("target-id", target.getId());
                intent.putExtra("title", "更多");
                startActivity(intent);
            }
        });
        adapter.setUserClickListener(new MultiAdapterTask.OnUserClickListener() {
            @Override
            public void onUserClick(User user) {
                // Drops a rapid second tap so two profile screens are not opened.
                if (ClickGuard.isFastClick())
                    return;
                Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
                // The user is passed as a serialized extra keyed by the User class name.
                intent.putExtra(User.class.getName(), DataUtils.serialize((Object) user));
                startActivity(intent);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        recyclerView.setAdapter(adapter);

        // Pull-down on the swipe layout reloads; the SmartRefreshLayout has both gestures turned
        // off.
        initSwipeRefresh();

        initRefreshLayout();

        return true;
    }

    @Override
    public void loadIfNeeded() {
        // Skipped once a load has succeeded.
        if (!dataLoaded)
            loadData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The first load happens here, after setPageClass has built the adapters.
        loadIfNeeded();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 9 with RESULT_OK forces a reload even when data is already loaded.
        if (9 == requestCode){
            if (Activity.RESULT_OK == resultCode){
                loadData();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.isFastClick())
            return;
        v.getId();
    }

    /**
     * Does nothing for a null group or a group without a target list; otherwise the list is
     * rebuilt on the handler.
     */
    protected void showGroupTargets(CrowdTargetGroup group){
        if (null == group)
            return;
        List<CrowdTarget> targets = group.getCrowdTargets();
        if (null == targets)
            return;

        getHandler().post(new TargetsUpdateTask(targets));
    }

    protected void initSwipeRefresh(){
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // Scaling is on, and the spinner travels from offset 0 to 100.
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                FragmentHomeFly.this.loadData();
            }
        });
    }

    protected void initRefreshLayout() {
        // Both gestures are disabled; finishRefreshing still calls finishRefresh and
        // finishLoadMore on this layout.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);

        BallPulseFooter footer = (BallPulseFooter) new BallPulseFooter(this.getActivity()).setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale);
        refreshLayout.setRefreshFooter(footer);

        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
            }
        });

        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
            }
        });
    }

    /**
     * Fetches the user's own pools and reports them through listener: true with the list on
     * success, false with null on a network failure.
     */
    protected void requestGroups(final ResultListener listener){
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                List<PlaymatePool> playmatePools = (List<PlaymatePool>)o;
                listener.onResult(true, playmatePools);
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (listener != null)
                    listener.onResult(false, null);
            }
        };
        ApiClient.getInstance().listMyPlaymatePool2(callback);
    }

    /**
     * Does nothing before setPageClass has built the adapter. The groups request is sent only
     * after the pools request succeeds, so tabs are never shown without the pools from the same
     * load.
     */
    public void loadData(){
        if (adapter == null)
            return;

        requestGroups(new ResultListener() {
            @Override
            public void onResult(boolean success, Object result) {
                // A failed pools request ends the load here with a toast, and the groups request
                // is not sent.
                if (!success){
                    showToast("网络异常，请稍后重试！");
                    return;
                }

                playmatePools = (List<PlaymatePool>)result;

                ResponseCallback callback = new ResponseCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        // Replaces the stored groups even when the new list is empty or null.
                        targetGroups = (List<CrowdTargetGroup>)o;
                        if (targetGroups != null && targetGroups.size() > 0){
                            if (titleAdapter != null){
                                // Each group becomes a type-8 tab item carrying the group.
                                final List<TypeData> list = new ArrayList<>();
                                for (CrowdTargetGroup group : targetGroups){
                                    list.add(new TypeData(8, group, null));
                                }
                                getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isFragmentReady())
                                            return;
                                        // The strip appears only for two or more groups.
                                        if (list.size() > 1)
                                            recyclerViewTitle.setVisibility(View.VISIBLE);
                                    }
                                });
                                titleAdapter.clear();
                                titleAdapter.addItems(list);
                            }
                        }
                        else {
                            Logger.log("获取记录列表", "失败");
                        }

                        // Stops both refresh indicators and updates the empty-list tip.
                        finishRefreshing();

                        // Posted to the front of the queue so the loaded state and content view
                        // are set ahead of already-queued runnables; the tip shows when the list
                        // has no rows.
                        getHandler().postAtFrontOfQueue(new Runnable() {
                            @Override
                            public void run() {
                                dataLoaded = true;

                                if (viewController != null)
                                    viewController.showContent();

                                if (txtTips != null)
                                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                            }
                        });
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        finishRefreshing();

                        getHandler().postAtFrontOfQueue(new Runnable() {
                            @Override
                            public void run() {
                                // Cleared so the next onStart tries the load again.
                                dataLoaded = false;

                                if (viewController != null)
                                    viewController.showError();
                            }
                        });
                    }
                };

                // position, flagValue and actorId all come from the fragment arguments.
                ApiClient.getInstance().listCrowdTargetGroup(callback, position, flagValue, actorId);
            }
        });
    }

    /**
     * Rebuilds the list for one group's targets on the handler thread, pairing each target with
     * the user's pools.
     */
    class TargetsUpdateTask implements Runnable{
        List<CrowdTarget> targets = null;
        public TargetsUpdateTask(List<CrowdTarget> targets){
            this.targets = targets;
        }

        @Override
        public void run() {
            if (!isFragmentReady())
                return;
            if (this.targets == null)
                return;

            // Maps each target id to a pair of (channel-8 pool, other-channel pool). Example:
            // pools {target 5, channel 8} and {target 5, channel 3} give 5 → (first, second); a
            // target with no pool gets (null, null). A later pool for the same target and slot
            // replaces the earlier one.
            Map<Integer, Pair<PlaymatePool, PlaymatePool>> crowdMap = new HashMap<>();

            if (playmatePools != null){
                for (PlaymatePool pool : playmatePools){
                    Pair<PlaymatePool, PlaymatePool> pair = crowdMap.get(pool.getTargetId());
                    if (pair == null){
                        if (8 == pool.getGameChannelId())
                            pair = Pair.create(pool, null);
                        else
                            pair = Pair.create(null, pool);
                    }
                    else {
                        if (8 == pool.getGameChannelId())
                            pair = Pair.create(pool, pair.second);
                        else
                            pair = Pair.create(pair.first, pool);
                    }
                    crowdMap.put(pool.getTargetId(), pair);
                }
            }

            // The old rows are cleared before the new ones are merged.
            adapter.clear();

            List<TypeData> list = new ArrayList<>();
            if (targets != null){
                for (CrowdTarget target : targets){
                    Pair<PlaymatePool, PlaymatePool> pair = crowdMap.get(target.getId());
                    if (pair == null)
                        pair = Pair.create(null, null);
                    list.add(new TypeData(12, target, pair));
                }
            }

            adapter.mergeData(list);
        }
    }

    /**
     * Returns at once if the fragment is not ready. Otherwise the swipe spinner stops after 500
     * ms, the SmartRefreshLayout gets 500 ms finish delays, and the empty-list tip is updated.
     */
    protected void finishRefreshing(){
        if (!isFragmentReady())
            return;

        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (swipeRefreshLayout != null)
                    swipeRefreshLayout.setRefreshing(false);
            }
        }, 500);

        getHandler().post(new Runnable(){
            @Override
            public void run() {

                if (refreshLayout != null) {
                    if (refreshLayout.isRefreshing())
                        refreshLayout.finishRefresh(500);
                    refreshLayout.finishLoadMore(500);
                }

                if (txtTips != null)
                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
    }
}
