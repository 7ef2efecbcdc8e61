/*
 * Administrator list of reward rules. fetchRules loads RewardRule records from ApiClient, wraps
 * each in a TypeData of type 5 and merges them into a MultiAdapterTask shown in a RecyclerView
 * with swipe-to-refresh. Each row offers an edit action that opens ActivityRewardRulesForPublish
 * with the rule, and a view action that shows the rule's fields in a DialogCommonTips, naming its
 * bill type from a separately loaded LiveTag list. The header button opens the same publish screen
 * with no rule; both use request code 17, and a RESULT_OK reply reloads the list.
 */
package com.obnonex.activity.mine.administrator;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.Logger;
import cm.common.util.StringUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.adapter.MultiAdapterTask;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.activity.RewardRule;
import com.obnonex.entity.app.LiveTag;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.StatusViewHelper;
import com.obnonex.views.dialog.DialogCommonTips;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class ActivityRewardRules extends BaseActivity implements View.OnClickListener, StatusViewHelper.StatusListener{

    @BindView(R.id.imgBack)
    ImageView imgBack = null;
    @BindView(R.id.txtTitle)
    TextView txtTitle = null;
    @BindView(R.id.btnExt)
    Button btnExt = null;
    @BindView(R.id.txtTips)
    TextView txtTips = null;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout = null;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout = null;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView = null;

    /**
     * Null until setPageClass builds it; refreshData and fetchRules do nothing while it is null.
     */
    MultiAdapterTask adapter = null;
    /**
     * At most one detail dialog is tracked; a new one dismisses the old, and onDestroy dismisses
     * whatever is left.
     */
    DialogCommonTips tipsDialog = null;
    StatusViewHelper stateView = null;
    /**
     * Set true after a fetch response and false after a failure; onRetry refetches only while it
     * is false, so onStart does not reload a list already shown.
     */
    boolean dataLoaded = false;

    /**
     * Tags used to name a rule's bill type; null until loadTags succeeds.
     */
    List<LiveTag> tags = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_logger);
        ButterKnife.bind(this);

        if(isNeedImmersion()) {
            setPageClass(this.getClass());
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(null != tipsDialog){
            tipsDialog.dismiss();
            tipsDialog = null;
        }
    }

    @Override
    protected boolean isNeedImmersion() {

        // When the layout has frame_parent, a StatusViewHelper is attached to it, and a failed
        // attach returns false so onCreate shows the error toast instead of wiring the page;
        // without that container the page is set up with no status view.
        ViewGroup contentview = (ViewGroup) this.findViewById(R.id.frame_parent);
        if(null != contentview) {
            stateView = StatusViewHelper.attach(this, this, contentview);
            if (null == stateView) {
                return false;
            }
        }

        return true;
    }

    @Override
    protected boolean setPageClass(Class pageclazz){

        super.setPageClass(pageclazz);

        imgBack.setOnClickListener(this);
        btnExt.setOnClickListener(this);
        txtTitle.setText("奖励规则列表");
        txtTips.setVisibility(View.GONE);
        btnExt.setText("发布");
        btnExt.setVisibility(View.VISIBLE);

        adapter = new MultiAdapterTask(getActivity2());
        // Plain row clicks do nothing; only the two operation buttons act.
        adapter.setItemListener(new MultiAdapterTask.OnItemListener() {
            @Override
            public void onItemClick(TypeData entry) {
            }

            @Override
            public void onItemClick(Object data) {
            }
        });
        adapter.setOper1("编辑", new MultiAdapterTask.OnOper1Listener() {
            @Override
            public void onOper1(TypeData entry) {

                // The rule goes as an extra keyed by the RewardRule class name, under request code
                // 17, which onActivityResult reloads on.
                RewardRule data = (RewardRule) entry.getData();
                Intent it = new Intent(App.getInstance(), ActivityRewardRulesForPublish.class);
                it.putExtra(RewardRule.class.getName(), data);
                startActivityForResult(it, 17);
            }
        });
        adapter.setOper2("查看", new MultiAdapterTask.OnOper2Listener() {
            @Override
            public void onOper2(TypeData entry) {

                RewardRule data = (RewardRule) entry.getData();
                // Without tags the bill type cannot be named, so the tap starts a load and asks
                // the user to retry instead of opening the dialog.
                if(null == tags){
                    loadTags();
                    ActivityRewardRules.this.showToast("请稍后再试!");
                    return;
                }

                String tname = "";
                for(LiveTag tag : tags){
                    // Each tag value is converted by StringUtils.toInt(value, -1) and compared
                    // with the rule's bill type; for example, a rule of type 2 takes the name of
                    // the tag whose value is "2", and with no match the name stays empty.
                    if(data.getBillType() == StringUtils.toInt(tag.getValue(), -1)){
                        tname = tag.getName();
                        break;
                    }
                }

                List<String> list = new ArrayList<>();
                list.add("【奖励规则】");
                list.add(String.format("名称：%s", ""+data.getName()));
                list.add(String.format("标题：%s", ""+data.getTitle()));
                list.add(String.format("账单类型：%s", ""+tname));
                list.add(String.format("奖励数额：%s", ""+data.getMedium()));
                // The two invite reward lines appear only when those amounts are non-null; the two
                // coin-type lines always appear, with a placeholder when the type is null.
                if(null != data.getParentMedium()) {
                    list.add(String.format("邀请奖励：%s", "" + data.getParentMedium()));
                }
                if(null != data.getGrandpaMedium()) {
                    list.add(String.format("二级邀请奖励：%s", "" + data.getGrandpaMedium()));
                }

                list.add(String.format("普通用户奖励类型：%s", data.getMediumType() == null ? "无" : DataUtils.getCoinName(data.getMediumType())));
                list.add(String.format("豆播用户奖励类型：%s", data.getAgentMediumType() == null ? "无" : DataUtils.getCoinName(data.getAgentMediumType())));

                String[] msgs = list.toArray(new String[list.size()]);
                // Any dialog still open is dismissed first, so only one is ever tracked in
                // tipsDialog.
                if(null != tipsDialog){
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }

                tipsDialog = new DialogCommonTips(getActivity2(), msgs);
                tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
                    @Override
                    public void onOk(Dialog dialog) {

                    }

                    @Override
                    public void onCancel(Dialog dialog) {

                        if(null != tipsDialog){
                            tipsDialog.dismiss();
                            tipsDialog = null;
                        }
                    }
                });
                // Only the cancel button is shown; its listener dismisses the dialog and clears
                // the field.
                tipsDialog.setCancelButton(true, "关闭");
                tipsDialog.setOkButton(false, "");
                tipsDialog.setCanceledOnTouchOutside(false);
                tipsDialog.setCancelable(true);
                tipsDialog.show();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity2()));
        recyclerView.setAdapter(adapter);

        initSwipeRefresh();
        initRefreshLayout();

        return true;
    }

    @Override
    public void onRetry() {

        if(!dataLoaded){
            refreshData();
        }
    }

    @Override
    public void onStart(){
        super.onStart();

        // onRetry refetches only if no fetch has set dataLoaded, while tags are reloaded on every
        // start.
        onRetry();
        loadTags();
    }

    protected void initSwipeRefresh() {

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                refreshData();
            }
        });
    }

    protected void initRefreshLayout() {

        // Pull-to-refresh and load-more on the SmartRefreshLayout are both disabled and its
        // listeners are empty, so the SwipeRefreshLayout is the only refresh path.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity2()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both the edit and publish screens use code 17; a successful result clears and reloads
        // the whole list.
        if(17 == requestCode && RESULT_OK == resultCode){
            refreshData();
        }
    }

    @Override
    public void onClick(View v) {

        if (ClickGuard.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.imgBack:
                goBack();
                break;
            case R.id.btnExt:
                openPublish();
                break;
            default:
                break;
        }
    }

    public void goBack(){
        finish();
    }

    public void openPublish(){

        Intent it = new Intent(App.getInstance(), ActivityRewardRulesForPublish.class);
        startActivityForResult(it, 17);
    }

    public void loadTags() {

        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {

                List<LiveTag> data = (List<LiveTag>)obj;
                if(null != data) {
                    tags = data;
                }
            }

            @Override
            public void onFailure(Throwable exp) {
                Logger.log("获取记录列表", "错误 -> "+exp);
            }
        };

        // Asks for tag list 3; a null or failed response leaves tags as it was.
        ApiClient.getInstance().loadLiveTags(callback, 3);
    }

    public void refreshData(){
        if(null == adapter){
            return;
        }
        // Clearing first makes a refresh replace the list, because showRules only merges rows into
        // the adapter.
        adapter.clear();
        fetchRules();
    }

    public void fetchRules(){
        if(null == adapter){
            return;
        }

        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {

                List<RewardRule> data = (List<RewardRule>)obj;
                // A null list is only logged, yet dataLoaded still becomes true below, so onRetry
                // will not fetch again.
                if(null != data) {
                    showRules(data);
                } else {
                    Logger.log("获取记录列表", "失败");
                }
                // Refresh indicators are stopped on both success and failure.
                ActivityRewardRules.this.finishRefreshing();
                // Posted at the front of the handler's queue, ahead of the runnables
                // finishRefreshing has just posted.
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {

                        dataLoaded = true;
                        if(null != stateView){
                            stateView.showContent();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Throwable exp) {
                Logger.log("获取记录列表", "错误 -> "+exp);
                ActivityRewardRules.this.finishRefreshing();
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {

                        // A failure leaves dataLoaded false and shows the error state, so the next
                        // onStart or onRetry fetches again.
                        dataLoaded = false;
                        if(null != stateView){
                            stateView.showError();
                        }
                    }
                });
            }
        };

        ApiClient.getInstance().loadRewardRules(callback);
    }

    protected void finishRefreshing() {

        // Skips when hasActivity() returns false.
        if (!hasActivity()) {
            return;
        }

        // The swipe spinner stops after 500 ms, while the other layout and the empty-list tip are
        // updated on the next handler pass.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 500);

        getHandler().post(new Runnable() {
            @Override
            public void run() {

                if (refreshLayout != null) {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.finishRefresh(500);
                    }
                    refreshLayout.finishLoadMore(500);
                }

                if(txtTips != null) {
                    // The tip shows only when the adapter has no rows, for example after a refresh
                    // cleared the list and the response was empty or null.
                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    public void showRules(List<RewardRule> rules){

        // A null or empty list adds nothing; each rule becomes a TypeData of type 5 with null as
        // its third argument.
        if(rules != null && rules.size() > 0){
            List<TypeData> list = new ArrayList<>();
            for(RewardRule item : rules){
                list.add(new TypeData(5, item, null));
            }
            adapter.mergeData(list);
        }
    }
}
