/*
 * Lists agent tasks fetched from AgentTaskService under the title 活动选择. onCreateView sets up the
 * view and layout manager before the request starts, so the asynchronous reply finds recyclerView
 * assigned. Each successful reply installs a fresh AgentTaskAdapter over the received list, and a
 * message reply is shown as a long toast.
 */
package com.obnonex.plus.view.agenttask;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zennora.live.service.BaseRequest;
import com.zennora.live.service.base.ResponseListener;
import com.zennora.live.service.base.ServiceManager;
import com.zennora.live.service.client.interactive.AgentTaskService;
import com.obnonex.entity.interactive.AgentTask;
import com.obnonex.plus.R;
import com.obnonex.plus.base.BaseTitleFragment;

import java.util.List;

public class AgentTaskListFragment extends BaseTitleFragment {

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.plus_agent_task_list_fragment, container, false);

        recyclerView = (RecyclerView) root.findViewById(R.id.agentTaskList);
        // Tells RecyclerView that adapter changes do not alter its own size, letting it skip a
        // full layout pass when items change.
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        loadTasks();

        return root;
    }

    private void loadTasks() {
        BaseRequest.send(ServiceManager.getService(AgentTaskService.class).list(0), new ResponseListener() {
            @Override
            public void onData(Object data) {
                // This is an unchecked cast: the reply must be a List of AgentTask, or the failure
                // surfaces only when a row is bound.
                List<AgentTask> tasks = (List<AgentTask>) data;
                handleTasks(tasks);
            }

            public void handleTasks(List<AgentTask> tasks) {
                showTasks(tasks);
            }

            @Override
            public void onMessage(String message) {
                // getContext() is null once the fragment is detached, and the toast is skipped in
                // that case.
                if (getContext() == null) return;
                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void showTasks(List<AgentTask> tasks) {
        adapter = new AgentTaskAdapter(tasks);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public String getTitle() {
        return "活动选择";
    }
}
