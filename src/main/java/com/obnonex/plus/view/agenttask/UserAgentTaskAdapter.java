package com.obnonex.plus.view.agenttask;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnonex.plus.R;

/**
 * Shows one string per row, so the row count is the length of labels.
 */
public class UserAgentTaskAdapter extends RecyclerView.Adapter {

    private String[] labels;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserAgentTaskHolder userAgentTaskHolder = (UserAgentTaskHolder) holder;
        bindHolder(userAgentTaskHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public UserAgentTaskAdapter(String[] labels, int pageSize) {
        this.labels = labels;
    }

    public UserAgentTaskHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The item layout's root must be a TextView; any other root throws ClassCastException
        // here.
        TextView childView = (TextView)inflater.inflate(R.layout.plus_user_agent_list_item, parent, false);
        return new UserAgentTaskHolder(childView);
    }

    public void bindHolder(UserAgentTaskHolder holder, int position) {
        // The position always lies below labels.length, because getItemCount returns that length.
        holder.textView.setText(labels[position]);
    }

    @Override
    public int getItemCount() {
        return labels.length;
    }

    public static class UserAgentTaskHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public UserAgentTaskHolder(TextView itemView) {
            super(itemView);

            textView = itemView;
        }
    }
}
