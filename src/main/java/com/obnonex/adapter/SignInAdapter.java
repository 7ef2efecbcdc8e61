/*
 * Shows merchant task rows in a RecyclerView, where type 0 rows are daily sign-in entries and type
 * 1 rows are join entries, both inflated from the same layout and told apart only when binding.
 * Each TypeData wraps a MerchantTaskItem. A row whose effort is null is collapsed; otherwise it
 * shows the task icon, the HTML title and the name of the first attached ware. The button state
 * comes from whether the task already has a user record and, for sign-in rows, whether it is
 * today's entry. Row taps go to the SignInItemClickListener from the constructor, and taps on an
 * active button go to the SignListener set separately. Join buttons can be hidden by position
 * through limitPosition, or all at once through hideOperation.
 */
package com.obnonex.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnonex.R;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.merchant.MerchantTaskItem;
import com.obnonex.entity.merchant.MerchantTaskWare;
import com.obnonex.entity.merchant.MerchantWare;
import com.obnonex.struct.TypeData;

import java.util.ArrayList;
import java.util.List;

public class SignInAdapter extends RecyclerView.Adapter {

    Activity activity = null;
    List<TypeData> items = new ArrayList<TypeData>();
    /**
     * -1 means no limit; any other value hides the button on join rows whose position is greater
     * than it.
     */
    int limitPosition = -1;
    /**
     * When true, hides the button on every join row, whatever limitPosition says.
     */
    boolean hideOperation = false;
    SignInItemClickListener itemClickListener = null;
    SignListener signListener = null;
    public SignInAdapter(Activity activity, SignInItemClickListener itemClickListener) {
        this.activity = activity;
        this.itemClickListener = itemClickListener;
    }
    /**
     * Neither this nor setHideOperation redraws anything; the new value applies to rows as they
     * are next bound.
     */
    public void setLimitPosition(int position){
        this.limitPosition=position;
    }
    public void setHideOperation(boolean hide){
        this.hideOperation=hide;
    }
    public boolean isHideOperation(){
        return this.hideOperation;
    }
    /**
     * Both the sign-in button and the join button report to this one listener, so the receiver
     * tells them apart from the TypeData it gets.
     */
    public void setSignListener(SignListener listener){
        this.signListener=listener;
    }
    /**
     * Appends rather than replaces, then rebinds every row, which also re-applies limitPosition
     * and hideOperation.
     */
    public void addItems(List<TypeData> list){
        items.addAll(list);
        notifyDataSetChanged();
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
        bindItem((SignInBaseViewHolder)viewHolder,position);
    }
    /**
     * Types 0 and 1 share list_item_sign_in and the same holder class; the difference between them
     * lies only in which bind method runs.
     */
    public SignInBaseViewHolder createItemHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        switch (viewType) {
            case 0: {
                return new SignInViewHolder(inflater.inflate(R.layout.list_item_sign_in, viewGroup, false));
            }
            case 1: {
                return new SignInViewHolder(inflater.inflate(R.layout.list_item_sign_in, viewGroup, false));
            }
            default: return null;
        }
    }
    public void bindItem(final SignInBaseViewHolder viewHolder,  int position) {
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
    public abstract class SignInBaseViewHolder extends RecyclerView.ViewHolder {
        public SignInBaseViewHolder(View itemView) {
            super(itemView);
        }
        abstract void bindData(Object object, int position);
    }
    private class SignInViewHolder extends SignInBaseViewHolder {
        public SignInViewHolder(View itemView) {
            super(itemView);
        }
        @Override
        void bindData(Object object, int position) {
            // The holder's own view type selects sign-in binding for 0 and join binding for 1.
            switch (getItemViewType()) {
                case 0: {
                    bindSignInItem(itemView, (TypeData) object ,position);
                    break;
                }
                case 1: {
                    bindJoinItem(itemView, (TypeData) object ,position);
                    break;
                }
            }
        }
    }
    /**
     * Binds a daily sign-in row; the payload must be a MerchantTaskItem whose getMerchantTask() is
     * non-null whenever effort is set.
     */
    protected void bindSignInItem(View itemView, final TypeData data, int position) {
        View viewFrame = itemView.findViewById(R.id.viewFrame);
        ImageView imgIcon = (ImageView)itemView.findViewById(R.id.imgIcon);
        TextView txtTitle = (TextView)itemView.findViewById(R.id.txtTitle);
        TextView txtDesc = (TextView)itemView.findViewById(R.id.txtDesc);
        TextView txtOper = (TextView)itemView.findViewById(R.id.txtOper);
        MerchantTaskItem taskItem = (MerchantTaskItem)data.getData();
        // A null effort collapses the whole row and skips the rest of the binding. The explicit
        // VISIBLE branch is needed because a recycled view may have been collapsed for an earlier
        // row.
        if(taskItem.getEffort()==null){
            viewFrame.setVisibility(View.GONE);
            return;
        }else{
            viewFrame.setVisibility(View.VISIBLE);
        }
        DataUtils.loadImage(imgIcon,taskItem.getMerchantTask().getIcon(),0,null);
        txtTitle.setText(Html.fromHtml("" + taskItem.getTitle()));
        List<MerchantTaskWare> taskWares = taskItem.getTaskWares();
        // The description is the name of the first task ware, or empty when the list is null or
        // empty.
        txtDesc.setText(Html.fromHtml("" + ((taskWares!=null&&taskWares.size()>0)?taskWares.get(0).getMerchantWare().getName():"")));

        // Clears any listener left on a recycled view, because only an unsigned entry for today
        // sets a new one below.
        txtOper.setOnClickListener(null);
        // A task counts as done as soon as it has a user record, whatever that record holds.
        boolean done = taskItem.getUserMerchantTask()!=null;
        Boolean today = taskItem.getToday();
        // For today, an unsigned entry gets the sky button that triggers a sign-in, and a signed
        // one gets the black label. For other days the label is gray when unsigned and black when
        // signed, and it never responds to taps.
        if(today!=null&&today){//今天
            txtOper.setBackgroundResource(!done?R.drawable.selector_click_sky:R.drawable.bg_black_round);
            txtOper.setTextColor(activity.getResources().getColor(R.color.white));
            txtOper.setText(!done?"签到":"已签");
            if(!done){
                txtOper.setTag(data);
                txtOper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TypeData data = (TypeData)v.getTag();
                        if(signListener!=null){
                            signListener.onSignClick(data);
                        }
                    }
                });
            }
        }else {//非今天
            txtOper.setBackgroundResource(!done?R.drawable.bg_gray_round:R.drawable.bg_black_round);
            txtOper.setTextColor(activity.getResources().getColor(R.color.white));
            txtOper.setText(!done?"未签":"已签");
        }

        viewFrame.setTag(data);
        viewFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData data = (TypeData)v.getTag();
                if(itemClickListener!=null){
                    itemClickListener.onItemClick(data);
                }
            }
        });
    }
    /**
     * Binds a join row using the same payload and collapse rule as sign-in rows, plus the position
     * and hide rules for the button.
     */
    protected void bindJoinItem(View itemView, final TypeData data, int position) {
        View viewFrame = itemView.findViewById(R.id.viewFrame);
        ImageView imgIcon = (ImageView)itemView.findViewById(R.id.imgIcon);
        TextView txtTitle = (TextView)itemView.findViewById(R.id.txtTitle);
        TextView txtDesc = (TextView)itemView.findViewById(R.id.txtDesc);
        TextView txtOper = (TextView)itemView.findViewById(R.id.txtOper);
        MerchantTaskItem taskItem = (MerchantTaskItem)data.getData();
        if(taskItem.getEffort()==null){
            viewFrame.setVisibility(View.GONE);
            return;
        }else{
            viewFrame.setVisibility(View.VISIBLE);
        }
        DataUtils.loadImage(imgIcon,taskItem.getMerchantTask().getIcon(),0,null);
        txtTitle.setText(Html.fromHtml("" + taskItem.getTitle()));

        // Unlike sign-in rows, this path also tolerates a first ware with no MerchantWare and
        // leaves the description empty.
        String waresName = "";
        List<MerchantTaskWare> taskWares = taskItem.getTaskWares();
        if(taskWares!=null&&taskWares.size()>0){
            MerchantWare merchantWare = taskWares.get(0).getMerchantWare();
            if(merchantWare!=null){
                waresName = merchantWare.getName();
            }
        }
        txtDesc.setText(Html.fromHtml("" + waresName));

        // A joined task shows a non-clickable label on a transparent background with its listener
        // removed. An unjoined task shows the sky join button wired to the SignListener.
        boolean done = taskItem.getUserMerchantTask()!=null;
        if(done){//已参加
            txtOper.setOnClickListener(null);
            txtOper.setBackgroundResource(R.color.transparent);
            txtOper.setTextColor(activity.getResources().getColor(R.color.gray_dark));
            txtOper.setText("已参加");
        }else{//参加
            txtOper.setBackgroundResource(R.drawable.selector_click_sky);
            txtOper.setTextColor(activity.getResources().getColor(R.color.white));
            txtOper.setText("参　加");
            txtOper.setTag(data);
            txtOper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TypeData data = (TypeData)v.getTag();
                    if(signListener!=null){
                        signListener.onSignClick(data);
                    }
                }
            });
        }
        //超出限制位置的项隐藏操作按钮
        if (-1 == limitPosition) {
            // -1 leaves the button visible on every row.
            txtOper.setVisibility(View.VISIBLE);
        } else {
            // Example: with limitPosition 2, rows 0, 1 and 2 keep their button and rows from 3
            // onward hide it.
            if (position > limitPosition) {
                txtOper.setVisibility(View.GONE);
            } else {
                txtOper.setVisibility(View.VISIBLE);
            }
        }

        // Applied after the limit check so it overrides it.
        if (hideOperation) {
            txtOper.setVisibility(View.GONE);
        }

        // Tapping anywhere on the row reports its TypeData, independent of the button's state or
        // visibility.
        viewFrame.setTag(data);
        viewFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData data = (TypeData)v.getTag();
                if(itemClickListener!=null){
                    itemClickListener.onItemClick(data);
                }
            }
        });
    }
    /**
     * Receives the TypeData of any tapped sign-in or join row.
     */
    public interface SignInItemClickListener {
        void onItemClick(TypeData data);
    }
    /**
     * Called for both a sign-in tap and a join tap; the TypeData's type tells which one it was.
     */
    public interface SignListener {
        void onSignClick(TypeData data);
    }
}
