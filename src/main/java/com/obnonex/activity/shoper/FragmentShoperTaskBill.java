/*
 * Fetches a worker record from the API client and shows two amounts from it: the bill count, and
 * the total minus the bill count. onCreateView binds views with ButterKnife, then initViews builds
 * the status overlay; if that succeeds, setPageClass installs the pull-to-refresh listener. Each
 * onStart and each pull-down calls requestBill. Its callback schedules the spinner stop and posts
 * a BillTextUpdater to the fragment's handler, which writes the amounts.
 */
package com.obnonex.activity.shoper;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cm.common.util.Logger;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.R;
import com.obnonex.base.BaseFragment;
import com.obnonex.entity.job.UserWorker;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.StatusViewHelper;

public class FragmentShoperTaskBill extends BaseFragment implements View.OnClickListener, StatusViewHelper.StatusListener {
    private Unbinder unbinder = null;
    @BindView(R.id.txtBillYes)
    TextView txtBillYes = null;
    @BindView(R.id.txtBillNo)
    TextView txtBillNo = null;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout = null;

    StatusViewHelper overlay = null;

    boolean loaded = false;

    /**
     * Passing args through setArguments lets the framework restore them when it recreates the
     * fragment.
     */
    public static FragmentShoperTaskBill newInstance(Bundle args) {
        FragmentShoperTaskBill fragment = new FragmentShoperTaskBill();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.view_shoper_task_bill, container, false);
        // Binding must come before setPageClass, because setupRefresh dereferences
        // swipeRefreshLayout.
        unbinder = ButterKnife.bind(this, root);
        // If initViews fails, setPageClass is skipped, so no refresh listener is installed and
        // only a toast is shown.
        if (initViews(root)) {
            setPageClass(this.getClass());
        } else {
            showToast("Init UI Error !");
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This nulls the bound views; a delayed stopRefreshing runnable can still fire afterwards,
        // which is why it checks for null.
        unbinder.unbind();
        loaded = false;
    }

    @Override
    protected boolean initViews(View root) {
        ViewGroup layout_parent = (ViewGroup) root.findViewById(R.id.frame_parent);
        if (layout_parent != null) {
            // A layout without frame_parent is accepted and leaves overlay null; only a null from
            // create counts as failure.
            overlay = StatusViewHelper.create(getActivity(), this, layout_parent);
            if (overlay == null)
                return false;
        }
        return true;
    }

    @Override
    protected boolean setPageClass(Class cls) {
        super.setPageClass(cls);
        getArguments();

        setupRefresh();

        return true;
    }

    @Override
    public void loadData() {
        if (!loaded) {
        }
        requestBill();
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, so returning to the screen fetches the bill again.
        loadData();
    }

    protected void setupRefresh() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestBill();
            }
        });
    }

    protected void stopRefreshing() {
        // The 500 ms delay keeps the spinner visible briefly; the view may be unbound by the time
        // it fires.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.isFastClick())
            return;

        switch (v.getId()) {
            default:
                break;
        }
    }

    protected void requestBill() {
        ApiClient.getInstance().loadUserWork(new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                // Both the success and failure paths stop the spinner, so it does not stay on
                // after a reply.
                stopRefreshing();

                UserWorker result = (UserWorker) object;
                if (result != null) {
                    // The text update is posted to the fragment's handler instead of running
                    // inside the network callback.
                    getHandler().post(new BillTextUpdater(result));
                } else {
                    Logger.log("获取兑换专员信息", "失败");
                }
            }

            @Override
            public void onFailure(Throwable t) {
                stopRefreshing();
                Logger.log("获取兑换专员信息", "错误 -> " + t);
            }
        });
    }

    /**
     * Carries one result to the handler and checks readiness only when run, since the view may be
     * gone by then.
     */
    class BillTextUpdater implements Runnable {
        UserWorker worker = null;

        public BillTextUpdater(UserWorker worker) {
            this.worker = worker;
        }

        @Override
        public void run() {
            if (!isFragmentReady())
                return;
            // Amounts are divided by 1000 with integer truncation. A bill count of 12500 shows 12,
            // and with a total of 30000 the other field shows (30000-12500)/1000 = 17.
            txtBillYes.setText(String.format("%d ￥", worker.getBillCount() / 1000L));
            txtBillNo.setText(String.format("%d ￥", (worker.getTotalCount() - worker.getBillCount()) / 1000L));
        }
    }
}
