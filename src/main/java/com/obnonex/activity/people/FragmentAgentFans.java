/*
 * Shows a paged list of agent fans filtered by the audit status in the fragment arguments, with
 * approve and reject actions that depend on that status. onCreateView binds views, then initViews,
 * then setPageClass, which reads the status and builds the adapter and both refresh widgets.
 * onStart calls lazyLoad, which calls refreshData, which calls loadPage; each page is fetched by
 * cursor and appended, and a generation counter discards responses to superseded requests. Audit
 * actions first show a confirm dialog and then a result dialog. Both use the single tipsDialog
 * field, so at most one of them is open.
 */
package com.obnonex.activity.people;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cm.common.util.Logger;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.near.ActivityImages;
import com.obnonex.adapter.FansListAdapter;
import com.obnonex.base.BaseFragment;
import com.obnonex.entity.CursorPage;
import com.obnonex.entity.interactive.AgentFans;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.StatusViewHelper;
import com.obnonex.views.dialog.DialogCommonTips;

import java.util.ArrayList;
import java.util.List;

public class FragmentAgentFans extends BaseFragment implements View.OnClickListener, StatusViewHelper.StatusListener {

    /**
     * Released in onDestroyView.
     */
    private Unbinder unbinder = null;

    @BindView(R.id.txtTips)
    TextView txtTips = null;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout = null;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout = null;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView = null;

    StatusViewHelper statusView = null;
    /**
     * Set true on the handler after a successful page, and false after a failure or when the view
     * is destroyed. lazyLoad reloads only while it is false, so onStart after a good load does not
     * reload.
     */
    boolean dataLoaded = false;

    //审核状态: 0,审核中；1，审核已通过；2，审核未通过
    int fansStatus = -1;
    /**
     * Created in setPageClass. Until then it is null, and refreshData and loadPage return without
     * doing anything.
     */
    FansListAdapter adapter = null;

    /**
     * Number of items requested per page.
     */
    final int pageSize = 20;
    /**
     * null means "start from the first page". Each accepted response replaces it with the
     * response's next-page cursor.
     */
    String nextCursor = null;
    /**
     * Becomes false once a response returns a null cursor, and is reset to true by refreshData.
     */
    boolean hasMore = true;
    /**
     * Incremented by refreshData. Responses to requests sent before the latest refresh are ignored.
     */
    int requestGeneration = 0;

    /**
     * Shared slot for the confirm dialog and the result dialog. Each new dialog dismisses the
     * previous one first, and onDestroyView dismisses whatever is left.
     */
    DialogCommonTips tipsDialog = null;

    public FragmentAgentFans(){
        super();
    }

    /**
     * The arguments must hold "status". Without it, setPageClass returns before creating the
     * adapter, and every load becomes a no-op.
     */
    public static FragmentAgentFans newInstance(Bundle args){
        FragmentAgentFans fragment = new FragmentAgentFans();
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState){
        View rootView = inflater.inflate(R.layout.view_common_swipe_recyclerview, container, false);

        // Must run before initViews and setPageClass, which use the bound views.
        unbinder = ButterKnife.bind(this, rootView);

        // If initViews fails, setPageClass is skipped and the adapter stays null, so no data is
        // ever requested.
        if (initViews(rootView)) {
            setPageClass(this.getClass());
        } else {
            showToast("Init UI Error !");
        }

        return rootView;
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // Unbinding nulls the view fields. The posted runnables in finishRefreshing check those
        // fields for null because they can run after this point.
        unbinder.unbind();
        if(tipsDialog != null){
            tipsDialog.dismiss();
            tipsDialog = null;
        }
        // Reset so that a recreated view loads its data again in onStart.
        dataLoaded = false;
    }

    @Override
    protected boolean initViews(View rootView){

        // The status frame is optional: with no frame_parent, statusView stays null and callers
        // skip it. A frame that exists but for which no helper can be created fails initViews.
        ViewGroup parentView = (ViewGroup)rootView.findViewById(R.id.frame_parent);
        if (parentView != null) {
            statusView = StatusViewHelper.create(getActivity(), this, parentView);
            if (statusView == null) {
                return false;
            }
        }

        return true;
    }

    @Override
    protected boolean setPageClass(Class pageClass){
        super.setPageClass(pageClass);

        Bundle bundle = getArguments();

        // -1 marks a missing status. The value is later sent as the list filter and also selects
        // the action buttons.
        int _status = bundle.getInt("status", -1);
        if(-1 == _status){
            showToast("参数错误！");
            return false;
        }
        fansStatus = _status;

        txtTips.setVisibility(View.GONE);

        // Tapping an item opens ActivityImages with a one-element list that holds the item's
        // image.
        adapter = new FansListAdapter(getActivity(), new FansListAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(TypeData data) {
                if(ClickGuard.isFastClick()){
                    return;
                }

                AgentFans info = (AgentFans)data.getData();

                String screenshot = info.getImage();
                ArrayList<String> list = new ArrayList<String>();
                list.add(screenshot);

                Intent intent = new Intent(App.getInstance(), ActivityImages.class);
                intent.putStringArrayListExtra("list", list);
                startActivity(intent);
            }
        });

        // Status 0 gets both approve (audit value 1) and reject (audit value 2). Status 1 gets
        // only reject. Any other status gets no action buttons. Every action waits for OK in the
        // confirm dialog; cancel reports false and sends nothing.
        if(0 ==fansStatus){
            adapter.setPrimaryButton("通过", new FansListAdapter.OnPrimaryClickListener() {
                @Override
                public void onPrimaryClick(TypeData data) {
                    // final so that the anonymous ResultListener can capture it.
                    final AgentFans info = (AgentFans)data.getData();

                    ResultListener onResult = new ResultListener() {
                        @Override
                        public void onResult(boolean success, Object data) {
                            if(success){
                                auditFans(info, 1);
                            }
                        }
                    };

                    showConfirmDialog(onResult, "是否确定通过？");

                }
            });
            adapter.setSecondaryButton("拒绝", new FansListAdapter.OnSecondaryClickListener() {
                @Override
                public void onSecondaryClick(TypeData data) {
                    final AgentFans info = (AgentFans)data.getData();

                    ResultListener onResult = new ResultListener() {
                        @Override
                        public void onResult(boolean success, Object data) {
                            if(success){
                                auditFans(info, 2);
                            }
                        }
                    };

                    showConfirmDialog(onResult, "是否确定拒绝？");

                }
            });

        }else if(1 == fansStatus){
            adapter.setSecondaryButton("拒绝", new FansListAdapter.OnSecondaryClickListener() {
                @Override
                public void onSecondaryClick(TypeData data) {
                    final AgentFans info = (AgentFans)data.getData();

                    ResultListener onResult = new ResultListener() {
                        @Override
                        public void onResult(boolean success, Object data) {
                            if(success){
                                auditFans(info, 2);
                            }
                        }
                    };

                    showConfirmDialog(onResult, "是否确定拒绝？");

                }
            });
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        // Pull-to-refresh is handled by swipeRefreshLayout and calls refreshData. The smart layout
        // is used only for load-more.
        initSwipeRefresh();
        initSmartRefresh();

        return true;
    }

    @Override
    public void onStart(){
        super.onStart();
        // Runs on every start; lazyLoad skips the request once data has loaded.
        lazyLoad();
    }

    @Override
    public void lazyLoad(){
        if(!dataLoaded){
            refreshData();
        }
    }

    @Override
    public void onClick(View v) {
        if(ClickGuard.isFastClick()){
            return;
        }
        v.getId();
    }

    protected void initSwipeRefresh(){

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // The spinner scales in while moving from offset 0 to 100 px.
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }

    protected void initSmartRefresh(){

        // Pulling is disabled on this layout, so its own refresh listener never starts a reload.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);

        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // Loads the next page using the current nextCursor.
                loadPage();
            }
        });
    }

    /**
     * Bumping the generation before clearing makes older requests stale. For example, a page
     * request sent at generation 3 that answers after a pull has moved the counter to 4 is
     * dropped, so it never lands in the cleared list.
     */
    public void refreshData(){
        if(adapter == null){
            return;
        }

        //加载第一页
        requestGeneration++;
        nextCursor = null;
        hasMore = true;

        // The list is emptied at once, before the first page arrives.
        adapter.clearItems();

        loadPage();
    }

    public void loadPage(){
        if(adapter == null){
            return;
        }

        // Past the last page, only the loading animations are stopped; no request is sent.
        if(!hasMore){
            finishRefreshing();
            Logger.log("刷新", "已经是最后一页");
            return;
        }

        // Captured so the callback can tell whether a newer refresh has happened since this
        // request was sent.
        final int generation = requestGeneration;
        ResponseCallback responseCallback = new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                if(generation != requestGeneration){
                    return;
                }
                CursorPage response = (CursorPage)data;
                if(response != null){
                    List list = response.getContent();
                    // A page is used only when its content is non-null and its count is no more
                    // than the response size; for example, 25 items against a size of 20 is
                    // dropped. A dropped page leaves nextCursor and hasMore unchanged, so the next
                    // load-more asks for the same cursor.
                    if(list != null && list.size() <= response.getSize()){
                        //继续加载
                        nextCursor = response.getNextPageable();
                        // A null cursor marks the last page, so later loadPage calls stop at the
                        // hasMore check.
                        if(nextCursor == null){
                            hasMore = false;
                        }

                        addFans(list);
                    }
                }
                // Runs on every success that is not stale, whether or not the page was accepted.
                finishRefreshing();

                //刷新骨架图
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        // postAtFrontOfQueue runs this ahead of messages already queued on the
                        // handler, including the one finishRefreshing just posted.
                        dataLoaded = true;

                        if (statusView != null) {
                            statusView.showContent();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Throwable err) {
                if(generation != requestGeneration){
                    return;
                }
                Logger.log("获取用户列表", "错误 -> " + err);
                finishRefreshing();

                //刷新骨架图
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        // Kept false so that the next onStart tries the load again. The error
                        // state replaces the content view.
                        dataLoaded = false;

                        if(statusView != null){
                            statusView.showError();
                        }
                    }
                });
            }
        };

        // A null cursor requests the first page for fansStatus.
        ApiClient.getInstance().cursorAgentFans2(responseCallback, fansStatus, pageSize, nextCursor);

    }

    protected void finishRefreshing(){
        // When isFragmentReady reports false, the views are left untouched.
        if(!isFragmentReady()){
            return;
        }
        //关闭刷新动画
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The swipe spinner stops 500 ms later. The view may already be unbound by then,
                // hence the null check.
                if(swipeRefreshLayout != null){
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 500);
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if(refreshLayout != null){
                    // finishRefresh is called only while a refresh is active, but the load-more
                    // footer is always closed, both with a 500 ms delay.
                    if(refreshLayout.isRefreshing()){
                        refreshLayout.finishRefresh(500);
                    }
                    refreshLayout.finishLoadMore(500);
                }

                if(txtTips != null){
                    // The empty-list tip shows only when the adapter holds no items, for example
                    // after a first page with zero fans.
                    txtTips.setVisibility((adapter.getItemCount() > 0) ? View.GONE : View.VISIBLE);
                }
            }
        });

    }

    /**
     * Each fan is wrapped in a TypeData with the fixed type value 3 and added in one batch. A null
     * or empty list leaves the adapter unchanged.
     */
    public void addFans(List<AgentFans> list){
        if(list != null && list.size() > 0){
            List<TypeData> datas = new ArrayList<TypeData>();

            for(AgentFans fans : list){
                TypeData data = new TypeData(3, fans, null);
                datas.add(data);
            }

            adapter.addItems(datas);
        }
    }

    /**
     * The list is not reloaded after an audit; the success message asks the user to refresh later.
     * A null success payload is shown as a failure.
     */
    protected void auditFans(AgentFans fans, int status){

        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                if(data != null){
                    getHandler().post(new ShowTipsRunnable("操作成功，请稍后刷新！"));

                }else{
                    getHandler().post(new ShowTipsRunnable("操作失败！"));
                }
            }

            @Override
            public void onFailure(Throwable err) {
                showToast("网络异常，请稍后重试！");
            }
        };

        // Sends the agent uid, the fan uid, the field name "state" and the status as text, for
        // example 2 becomes "2".
        ApiClient.getInstance().updateAgentFans2(callback, fans.getAgentUid(), fans.getUid(), "state", "" + status);

    }

    /**
     * Both buttons dismiss the dialog and clear the field before calling the listener, so a dialog
     * the listener opens later is not closed by this one.
     */
    public void showConfirmDialog(final ResultListener listener, String content){
        if(tipsDialog != null){
            tipsDialog.dismiss();
            tipsDialog = null;
        }

        tipsDialog = new DialogCommonTips(getActivity(), "温馨提示", content);
        tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
            @Override
            public void onCancel(Dialog dialog) {
                if (tipsDialog != null){
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }

                if(listener != null){
                    listener.onResult(false, null);
                }
            }

            @Override
            public void onOk(Dialog dialog) {
                if (tipsDialog != null){
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }

                if(listener != null){
                    listener.onResult(true, null);
                }
            }
        });

        tipsDialog.setCancelButton(true, "放弃");
        tipsDialog.setOkButton(true, "确定");
        // Touching outside does not close the dialog, but the dialog stays cancelable.
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.setCancelable(true);
        tipsDialog.show();
    }

    /**
     * Posted from the audit callback, and rechecks fragment readiness when it runs, because the
     * response may arrive after the view is gone.
     */
    class ShowTipsRunnable implements Runnable {

        String message = "";

        public ShowTipsRunnable(String msg){

            message = msg;
        }

        @Override
        public void run() {
            if(!isFragmentReady()){
                return;
            }
            if (tipsDialog != null){
                tipsDialog.dismiss();
                tipsDialog = null;
            }

            tipsDialog = new DialogCommonTips(getActivity(), "温馨提示", message);
            tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
                @Override
                public void onCancel(Dialog dialog) {
                    if (tipsDialog != null){
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }
                }

                @Override
                public void onOk(Dialog dialog) {
                    if (tipsDialog != null){
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }
                }
            });

            tipsDialog.setCancelButton(true, "关闭");
            // The OK button is hidden, leaving only the close button.
            tipsDialog.setOkButton(false, "");
            tipsDialog.setCanceledOnTouchOutside(false);
            tipsDialog.setCancelable(true);
            tipsDialog.show();

        }
    }

}
