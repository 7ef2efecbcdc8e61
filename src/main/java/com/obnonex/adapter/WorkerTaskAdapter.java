/*
 * Lists a worker's UserWorkerTask records in a RecyclerView with one row type, 0, using the
 * list_item_shoper layout. Each row shows the recipient's contact details formatted by the ware's
 * post type, the task id and creation time, the ware's icon, name and cost, and indicators driven
 * by the task state. addItems skips null or empty lists, while clearItems always empties and
 * redraws. Taps on the show label and on the row pass the UserWorkerTask itself, not the TypeData,
 * to the single WorkerTaskListener from the constructor.
 */
package com.obnonex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnonex.R;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.job.UserWorkerTask;
import com.obnonex.entity.medium.UserWare;
import com.obnonex.entity.medium.Ware;
import com.obnonex.entity.user.PostAddress;
import com.obnonex.struct.TypeData;

import java.util.ArrayList;
import java.util.List;

import cm.common.util.StringUtils;

public class WorkerTaskAdapter extends RecyclerView.Adapter {

    Context context = null;
    List<TypeData> items = new ArrayList<TypeData>();

    WorkerTaskListener listener = null;
    public WorkerTaskAdapter(Context context, WorkerTaskListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * A null or empty list changes nothing, so it also avoids a needless full redraw.
     */
    public void addItems(List<TypeData> list){
        if(list!=null&&list.size()>0){
            items.addAll(list);
            notifyDataSetChanged();
        }
    }
    public void clearItems(){
        items.clear();
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemHolder(viewGroup, viewType);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((WorkerBaseViewHolder)viewHolder,position);
    }
    /**
     * Only view type 0 has a layout here, so every TypeData added is expected to carry type 0.
     */
    public WorkerBaseViewHolder createItemHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        switch (viewType) {
            case 0: {
                return new WorkerViewHolder(inflater.inflate(R.layout.list_item_shoper, viewGroup, false));
            }
            default: return null;
        }
    }
    public void bindItem(final WorkerBaseViewHolder viewHolder,  int position) {
        viewHolder.bindData(items.get(position),position);
    }
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
    public abstract class WorkerBaseViewHolder extends RecyclerView.ViewHolder {
        public WorkerBaseViewHolder(View itemView) {
            super(itemView);
        }
        abstract void bindData(Object object, int position);
    }
    private class WorkerViewHolder extends WorkerBaseViewHolder {
        public WorkerViewHolder(View itemView) {
            super(itemView);
        }
        @Override
        void bindData(Object object, int position) {
            switch (getItemViewType()) {
                case 0: {
                    bindTaskItem(itemView, (TypeData) object, position);
                    break;
                }
            }
        }
    }
    /**
     * The payload must be a UserWorkerTask whose getUserWare() and getWare() are non-null, because
     * both are dereferenced before any check.
     */
    public void bindTaskItem(View itemView, final TypeData data, final int position) {
        View viewFrame = itemView.findViewById(R.id.viewFrame);
        TextView txtUserInfo = (TextView) itemView.findViewById(R.id.txtUserInfo);
        TextView txtTaskId = (TextView) itemView.findViewById(R.id.txtTaskId);
        TextView txtTaskTime = (TextView) itemView.findViewById(R.id.txtTaskTime);
        TextView txtStatus = (TextView) itemView.findViewById(R.id.txtStatus);
        ImageView imgIcon = (ImageView) itemView.findViewById(R.id.imgIcon);
        TextView txtDesc1 = (TextView) itemView.findViewById(R.id.txtDesc1);
        TextView txtDesc2 = (TextView) itemView.findViewById(R.id.txtDesc2);
        TextView txtShow = (TextView) itemView.findViewById(R.id.txtShow);
        TextView txtDeal = (TextView) itemView.findViewById(R.id.txtDeal);

        UserWorkerTask workItem = (UserWorkerTask) data.getData();
        UserWare userWare = workItem.getUserWare();
        Ware ware = userWare.getWare();

        PostAddress postAddress = userWare.getPostAddress();
        // The post type picks the fields shown. 0 shows name and phone. 1 adds the post code
        // labelled as an account. 2 shows nickname, phone, the post code labelled as WeChat, and
        // the content labelled as server. Any other value leaves sText empty, so the view ends up
        // blank.
        int postType = ware.getPostType();
        //必须有物流信息（内容）
        if (postAddress != null) {
            String sText = "";
            if (postType == 0) {
                sText = "名字: <font color=\"#FF7F00\">%s</font>  ";
                sText += "电话: <font color=\"#FF7F00\">%s</font>  ";
                // Each %s is filled through orNone, so a missing field shows the placeholder
                // instead of an empty highlighted span.
                sText = String.format(sText, orNone(postAddress.getUserName()), orNone(postAddress.getPhone()));
            } else if (1 == postType) {
                sText = "名字: <font color=\"#FF7F00\">%s</font>  ";
                sText += "电话: <font color=\"#FF7F00\">%s</font>  ";
                sText += "账号: <font color=\"#FF7F00\">%s</font>  ";
                sText = String.format(sText, orNone(postAddress.getUserName()), orNone(postAddress.getPhone()), orNone(postAddress.getPostCode()));
            } else if (2 == postType) {
                sText = "昵称: <font color=\"#FF7F00\">%s</font>  ";
                sText += "电话: <font color=\"#FF7F00\">%s</font>  ";
                sText += "微信: <font color=\"#FF7F00\">%s</font>  ";
                sText += "区服: <font color=\"#FF7F00\">%s</font>  ";
                sText = String.format(sText, orNone(postAddress.getUserName()), orNone(postAddress.getPhone()), orNone(postAddress.getPostCode()), orNone(postAddress.getContent()));
            }
            txtUserInfo.setText(Html.fromHtml(sText));
        } else {
            // Without a post address the ware's post type is ignored, and a fixed no-user-info
            // message is shown as plain text.
            txtUserInfo.setText("无用户信息");
        }

        txtTaskId.setText("ID: " + workItem.getId());
        // timeCreate is divided by 1000L before formatting, so formatTime receives whole seconds.
        // For example, 1500 ms becomes 1.
        txtTaskTime.setText(StringUtils.formatTime(workItem.getTimeCreate() / 1000L, "yyyy-MM-dd HH:mm:ss"));
        // Falls back to logo_icon; the 1 argument is passed through as DataUtils expects.
        DataUtils.loadImageRoundedNoCache(imgIcon, ware.getIcon(), 1, R.drawable.logo_icon);
        txtDesc1.setText(Html.fromHtml(ware.getName()));
        txtDesc2.setText(ware.getCostMedium() + " " + DataUtils.getCoinName(ware.getCostMediumType()));

        // The text is cleared first so that a recycled view does not keep the completed label;
        // only state 2 sets it.
        txtStatus.setText("");
        if (2 == workItem.getState()) {
            txtStatus.setText("已完成");
        }

        // The deal label is shown only for state 6 and hidden for every other state, again so that
        // recycled rows reset.
        txtDeal.setVisibility(View.GONE);
        if (6 == workItem.getState()) {
            txtDeal.setVisibility(View.VISIBLE);
        }

        // INVISIBLE rather than GONE keeps the label's space when there is no image, so row
        // layouts stay aligned.
        int txtShowVisibility = View.INVISIBLE;
        if (!StringUtils.isEmpty(workItem.getImage())) {
            txtShowVisibility = View.VISIBLE;
        }
        txtShow.setVisibility(txtShowVisibility);

        // Both listeners read the task from the view's tag, so a tap reports the task of the
        // view's most recent bind.
        txtShow.setTag(workItem);
        txtShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserWorkerTask workItem2 = (UserWorkerTask) v.getTag();
                if (listener != null) {
                    listener.onShowClick(workItem2);
                }
            }
        });

        viewFrame.setTag(workItem);
        viewFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserWorkerTask workItem2 = (UserWorkerTask) v.getTag();
                if (listener != null) {
                    listener.onTaskClick(workItem2);
                }
            }
        });
    }
    /**
     * Returns the placeholder whenever StringUtils.isEmpty judges the value empty, and otherwise
     * returns the value unchanged.
     */
    protected String orNone(String s){
        return StringUtils.isEmpty(s)?"无":s;
    }
    /**
     * onShowClick fires from the show label, which is visible only when the task has an image;
     * onTaskClick fires from the whole row.
     */
    public interface WorkerTaskListener {
        void onShowClick(UserWorkerTask item);
        void onTaskClick(UserWorkerTask item);
    }
}
