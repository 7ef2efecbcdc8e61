/*
 * Shows a single guard button for the agent whose id arrives in the fragment arguments, and its
 * state on the server. setPageClass reads the button text, editability and agent id; each onStart
 * fetches the current user's guard records and marks the button done if one matches the agent. A
 * click sends a guard request for the agent, and a non-null response marks the button done the
 * same way. Both network callbacks post their view changes to the handler and skip them once the
 * fragment is no longer ready.
 */
package com.obnonex.activity.beaner;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.interactive.AgentGuard;
import com.obnonex.entity.user.User;
import com.obnonex.tools.ClickGuard;

import java.util.List;

public class FragmentGuard extends BaseFragment implements View.OnClickListener {

    /**
     * Released in onDestroyView, after which the bound views are no longer valid.
     */
    private Unbinder unbinder = null;

    public static FragmentGuard newInstance(Bundle args) {
        FragmentGuard fragment = new FragmentGuard();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_out_agent_guard, container, false);

        unbinder = ButterKnife.bind(this, view);

        if (!initViews(view)) {
            showToast("Init UI Error !");
            return view;
        }

        setPageClass(this.getClass());
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fetching on each start refreshes the button after the fragment returns from the
        // background.
        loadRecords();
    }

    @Override
    protected boolean setPageClass(Class aClass) {
        super.setPageClass(aClass);

        txtOper.setOnClickListener(this);

        Bundle bundle = getArguments();
        String operTxt = bundle.getString("value");
        boolean isEdit = bundle.getBoolean("is-editable", false);
        // A missing "user-id" reads as -1, which is rejected as an argument error.
        long agentUid = bundle.getLong("user-id", -1);
        if (-1 == agentUid) {
            showToast("参数错误！");
            return false;
        }

        this.agentUid = agentUid;

        txtOper.setText(operTxt);
        // With "is-editable" absent or false the button is shown but disabled.
        txtOper.setEnabled(isEdit);

        return true;
    }

    @Override
    public void onClick(View v) {
        if (!ClickGuard.isFastClick()) {
            if (v.getId() == R.id.txtOper) {
                guardAgent();
            }
        }
    }

    /**
     * -1 marks an agent id not yet read from the arguments.
     */
    long agentUid = -1;

    public void guardAgent() {
        AgentGuard agentGuard = new AgentGuard();
        agentGuard.setAgentUid(agentUid);

        ApiClient.getInstance().saveAgentGuard2(new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                // Any non-null result counts as success; null is reported as a failure toast.
                if (result != null) {
                    showToast("守护成功！");

                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFragmentReady()) {
                                return;
                            }

                            txtOper.setText("守护成功");
                            // Removing the listener stops repeat guard requests for an agent
                            // already guarded.
                            txtOper.setOnClickListener(null);
                        }
                    });

                } else {
                    showToast("守护失败！");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                showToast("网络异常，请稍后重试！");
            }
        }, agentGuard);
    }

    @BindView(R.id.txtOper)
    TextView txtOper = null;

    protected void loadRecords() {
        ApiClient.getInstance().listGuardByUser2(new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                // Unchecked cast: the list type is assumed, not verified.
                List<DataFeed<AgentGuard, User>> records = (List<DataFeed<AgentGuard, User>>) result;
                if (records != null) {
                    getHandler().post(new RecordListUpdater(records));
                } else {
                    Logger.log("获取记录列表", "失败");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.log("获取记录列表", "错误 -> " + throwable);
            }
        });
    }

    @Override
    protected boolean initViews(View view) {
        return true;
    }

    /**
     * Applies a fetched record list to the button on the handler's thread, after checking the
     * fragment is still ready.
     */
    class RecordListUpdater implements Runnable {

        List<DataFeed<AgentGuard, User>> records = null;

        public RecordListUpdater(List<DataFeed<AgentGuard, User>> records) {
            this.records = records;
        }

        @Override
        public void run() {
            if (!isFragmentReady()) {
                return;
            }

            if (records != null && records.size() > 0) {
                for (DataFeed<AgentGuard, User> record : records) {
                    // A record matches when its getK() agent uid equals this fragment's agentUid;
                    // null records or null getK() are skipped.
                    if (record != null && record.getK() != null && record.getK().getAgentUid() == agentUid) {
                        txtOper.setText("守护成功");
                        txtOper.setOnClickListener(null);
                        // Stops at the first match; with no match or an empty list the button
                        // keeps the state set in setPageClass.
                        return;
                    }
                }
            }
        }
    }
}
