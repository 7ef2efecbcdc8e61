/*
 * Adapts a list of DataFeed entries into single-TextView rows; each bind sets the row text from
 * getK().getInfo() of the entry at that position.
 */
package com.obnonex.plus.view.agenttask;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnonex.entity.DataFeed;
import com.obnonex.entity.interactive.UserAgentTask;
import com.obnonex.entity.user.User;
import com.obnonex.plus.R;

import java.util.List;

/**
 * Shows one task per row, by its info.
 */
public class UserAgentTaskAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference as passed to the constructor; getItemCount and bindHolder read it at call
     * time, so it must not be null.
     */
    private List<DataFeed<UserAgentTask, User>> tasks;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserAgentTaskHolder userAgentTaskHolder = (UserAgentTaskHolder) holder;
        bindHolder(userAgentTaskHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public UserAgentTaskAdapter(List<DataFeed<UserAgentTask, User>> tasks) {
        this.tasks = tasks;
    }

    public UserAgentTaskHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The inflated layout's root must itself be a TextView, otherwise this cast throws
        // ClassCastException.
        TextView childView = (TextView)inflater.inflate(R.layout.plus_user_agent_list_item, parent, false);
        return new UserAgentTaskHolder(childView);
    }

    public void bindHolder(UserAgentTaskHolder holder, int position) {
        holder.textView.setText(tasks.get(position).getK().getInfo());
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    public static class UserAgentTaskHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public UserAgentTaskHolder(TextView itemView) {
            super(itemView);

            // Keeps the typed row view so that binding needs no findViewById lookup.
            textView = itemView;
        }
    }
}
