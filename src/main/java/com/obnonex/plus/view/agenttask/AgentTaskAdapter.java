/*
 * Binds a list of AgentTask objects to RecyclerView rows inflated from plus_agent_task_item. Each
 * bind looks up both text views again through the holder's root view: the view with id title
 * receives an HTML summary of the task's prices, and the view with id info receives the task's
 * title. The list is held by reference, not copied, so later changes to it show on the next bind.
 */
package com.obnonex.plus.view.agenttask;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnonex.base.MessageUtil;
import com.obnonex.entity.interactive.AgentTask;
import com.obnonex.plus.R;

import java.util.List;

public class AgentTaskAdapter extends RecyclerView.Adapter {

    private List<AgentTask> tasks;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AgentTaskHolder taskHolder = (AgentTaskHolder) holder;
        bindHolder(taskHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public AgentTaskAdapter(List<AgentTask> tasks) {
        this.tasks = tasks;
    }

    public AgentTaskHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View childView = inflater.inflate(R.layout.plus_agent_task_item, parent, false);
        AgentTaskHolder holder = new AgentTaskHolder(childView);
        return holder;
    }

    public void bindHolder(AgentTaskHolder holder, int position) {
        bindSummary(holder, position);
        bindInfo(holder, position);
    }

    private void bindInfo(AgentTaskHolder holder, int position) {
        AgentTask task = tasks.get(position);
        TextView info = (TextView) holder.rootView.findViewById(R.id.info);
        info.setText(task.getTitle());
    }

    private void bindSummary(AgentTaskHolder holder, int position) {
        AgentTask task = tasks.get(position);
        TextView summary = (TextView) holder.rootView.findViewById(R.id.title);
        // Html.fromHtml turns each <br/> into a line break, giving three lines: the participation
        // cost, the reward for completing, and the host's deduction, which reuses the price and
        // medium type from the first line. For a price of 5 and a reward of 8, the lines read 5
        // and 8, each followed by the coin name MessageUtil gives for its type.
        summary.setText(Html.fromHtml(new StringBuffer()
                .append("用户参与花费：").append(task.getPrice()).append(MessageUtil.getCoinTypeName(task.getMediumType())).append("<br/>")
                .append("用户完成获得：").append(task.getRewardMedium()).append(MessageUtil.getCoinTypeName(task.getRewardMediumType())).append("<br/>")
                .append("用户完成活动主播许扣费").append(task.getPrice()).append(MessageUtil.getCoinTypeName(task.getMediumType()))
                .toString()));
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    public static class AgentTaskHolder extends RecyclerView.ViewHolder {

        public View rootView;

        public AgentTaskHolder(View itemView) {
            super(itemView);

            rootView = itemView;
        }
    }
}
