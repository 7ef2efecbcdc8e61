/*
 * Shows a flat list of TypeData rows in a RecyclerView, and each row's getType() picks both the
 * layout and the bind routine: 1 is an invite body row, 2 is a head row showing a link or a status
 * icon, and 3 is a reward row with an action button. Callers fill the list through addItems and
 * clearItems, and both redraw every row. A single holder class passes binding to the adapter's
 * bind methods according to the holder's view type, and each method casts getData() to the payload
 * class it expects. Reward rows report taps on the row to the ItemClickListener from the
 * constructor and taps on the button to the OperationListener set through setEditModeAndListener.
 */
package com.obnonex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnonex.R;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.activity.UserMultiActivityItem;
import com.obnonex.entity.app.BaseItem;
import com.obnonex.struct.TypeData;

import java.util.ArrayList;
import java.util.List;

import cm.common.util.StringUtils;

public class InviteAdapter extends RecyclerView.Adapter {

    Context context = null;
    List<TypeData> items = new ArrayList<TypeData>();
    /**
     * Only an explicit true switches reward rows to edit styling; null and false both give the
     * normal action button.
     */
    Boolean editMode =null;
    ItemClickListener itemClickListener = null;
    OperationListener operationListener = null;
    public InviteAdapter(Context context, ItemClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
    }
    /**
     * Sets no redraw itself, so rows already on screen keep their old button style and listener
     * until they are bound again, for example after addItems or clearItems.
     */
    public void setEditModeAndListener(Boolean editMode,OperationListener operationListener) {
        this.operationListener=operationListener;
        this.editMode = editMode;
    }
    /**
     * Appends rather than replaces, so calling it twice without clearItems shows both lists. The
     * full notifyDataSetChanged also matters because the divider on the last row depends on
     * items.size(), and the previous last row must be rebound to show its line again.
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
        bindItem((InviteBaseViewHolder)viewHolder,position);
    }
    /**
     * The viewType is the TypeData type from getItemViewType: 1 inflates the body layout, 2 the
     * head layout, and 3 the reward layout. All three use the same holder class because the choice
     * of binder is made later from the same type.
     */
    public InviteBaseViewHolder createItemHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        switch (viewType) {
            case 1: {
                return new InviteViewHolder(inflater.inflate(R.layout.list_item_invite_body, viewGroup, false));
            }
            case 2: {
                return new InviteViewHolder(inflater.inflate(R.layout.list_item_invite_head, viewGroup, false));
            }
            case 3: {
                return new InviteViewHolder(inflater.inflate(R.layout.list_item_reward,viewGroup,false));
            }
            default: return null;
        }
    }
    /**
     * The position indexes items directly, so items must match the count that RecyclerView was
     * last told about.
     */
    public void bindItem(final InviteBaseViewHolder viewHolder,  int position) {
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
    /**
     * This is the common base that onBindViewHolder casts every created holder to, so the adapter
     * can call bindData without knowing the concrete layout.
     */
    public abstract class InviteBaseViewHolder extends RecyclerView.ViewHolder {
        public InviteBaseViewHolder(View itemView) {
            super(itemView);
        }
        abstract void bindData(Object object, int position);
    }
    private class InviteViewHolder extends InviteBaseViewHolder {
        public InviteViewHolder(View itemView) {
            super(itemView);
        }
        @Override
        void bindData(Object object, int position) {
            // The holder's getItemViewType() returns the type it was created for, which is the
            // same number createItemHolder switched on, so the binder always matches the inflated
            // layout.
            switch (getItemViewType()) {
                case 1: {
                    bindInviteBody(itemView, (TypeData) object, position);
                    break;
                }
                case 2: {
                    bindHeadItem(itemView, (TypeData) object, position);
                    break;
                }
                case 3: {
                    bindRewardItem(itemView, (TypeData) object ,position);
                    break;
                }
            }
        }
    }
    /**
     * Binds an invite body row whose payload must be a UserMultiActivityItem: the info field is
     * rendered as HTML, the medium amount as plain text, and the coin name comes from DataUtils by
     * medium type.
     */
    protected void bindInviteBody(View itemView,final TypeData data,int position){
        View viewFrame = itemView.findViewById(R.id.viewFrame);
        TextView txtDesc = (TextView)itemView.findViewById(R.id.txtDesc);
        TextView txt1 = (TextView)itemView.findViewById(R.id.txt1);
        TextView txt2 = (TextView)itemView.findViewById(R.id.txt2);
        View viewLine = itemView.findViewById(R.id.viewLine);

        UserMultiActivityItem inviteItem = (UserMultiActivityItem)data.getData();
        // Prefixing the empty string turns any value into a String before Html.fromHtml, including
        // the text "null" if info is null.
        txtDesc.setText(Html.fromHtml("" + inviteItem.getInfo()));
        txt1.setText("" + inviteItem.getMedium());
        txt2.setText(DataUtils.getCoinName(inviteItem.getMediumType()));

        // Hides the divider under the last row only. With 5 items, position 4 gets INVISIBLE,
        // which keeps the space in the layout unlike GONE. Both branches are needed because
        // recycled views carry the previous row's visibility.
        if(position==items.size()-1){
            viewLine.setVisibility(View.INVISIBLE);
        }else{
            viewLine.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Binds a head row: the TypeData tag must be a Boolean, where true shows only the link view
     * and false shows the status icon.
     */
    protected void bindHeadItem(View itemView, final TypeData data, int position){
        ImageView imgIcon = (ImageView)itemView.findViewById(R.id.imgIcon);
        View viewLink = itemView.findViewById(R.id.viewLink);
        imgIcon.setVisibility(View.GONE);
        viewLink.setVisibility(View.GONE);
        UserMultiActivityItem item = (UserMultiActivityItem)data.getData();
        if((Boolean)data.getTag()){//连接
            imgIcon.setVisibility(View.GONE);
            viewLink.setVisibility(View.VISIBLE);

        }else{
            // The icon background follows the item state: 1 gives the green circle, 0 the empty
            // circle, and any other value the close icon.
            imgIcon.setVisibility(View.VISIBLE);
            viewLink.setVisibility(View.GONE);
            //设置状态
            if(1==item.getState()){//完成
                imgIcon.setBackgroundResource(R.drawable.bg_green_circle);
            }else{
                if(item.getState()==0){//未完成
                    imgIcon.setBackgroundResource(R.drawable.bg_edg_empty_circle);
                }else{//无效
                    imgIcon.setBackgroundResource(R.drawable.closeicon);
                }
            }
        }
    }
    /**
     * Binds a reward row whose payload must be a BaseItem, showing its icon, title and info, plus
     * a button whose look depends on editMode.
     */
    protected void bindRewardItem(View itemView,final TypeData data,int position){
        View viewFrame = itemView.findViewById(R.id.viewFrame);
        ImageView imgIcon = (ImageView)itemView.findViewById(R.id.imgIcon);
        TextView txtTitle = (TextView)itemView.findViewById(R.id.txtTitle);
        TextView txtDesc = (TextView)itemView.findViewById(R.id.txtDesc);
        TextView txtOper = (TextView)itemView.findViewById(R.id.txtOper);
        View viewLine = itemView.findViewById(R.id.viewLine);

        if(position==items.size()-1){
            viewLine.setVisibility(View.INVISIBLE);
        }else{
            viewLine.setVisibility(View.VISIBLE);
        }
        BaseItem item = (BaseItem)data.getData();
        DataUtils.loadImage(imgIcon,item.getIcon(),0,null);
        txtTitle.setText(item.getTitle());
        txtDesc.setText(item.getInfo());

        // In edit mode the button shows a fixed edit label in black on a white background.
        // Otherwise it shows the item's action text, or a default label when that is empty, in
        // white on a red oval.
        if(editMode!=null&&editMode){//编辑模式
            txtOper.setText("修改");
            txtOper.setTextColor(Color.BLACK);
            txtOper.setBackgroundResource(R.drawable.selector_click_white_alpha_bg);
        }else{
            txtOper.setText(!StringUtils.isEmpty(item.getAction())?item.getAction():"立即前往");
            txtOper.setTextColor(Color.WHITE);
            txtOper.setBackgroundResource(R.drawable.selector_click_red_oval);
        }

        // The listeners read the row data back from the view's tag, so a tap always reports the
        // TypeData of the most recent bind of that view.
        txtOper.setTag(data);
        txtOper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData operData = (TypeData)v.getTag();
                // The OperationListener is only set through setEditModeAndListener, so until then
                // taps on the button are ignored.
                if(operationListener!=null){
                    operationListener.onOperationClick(operData);
                }
            }
        });
        viewFrame.setTag(data);
        viewFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData itemData = (TypeData)v.getTag();
                if(itemClickListener!=null){
                    itemClickListener.onItemClick(itemData);
                }
            }
        });
    }
    /**
     * Receives the whole TypeData of a tapped reward row, not just its payload.
     */
    public interface ItemClickListener {
        void onItemClick(TypeData data);
    }
    /**
     * Receives the TypeData of the reward row whose action button was tapped, in either edit or
     * normal mode.
     */
    public interface OperationListener {
        void onOperationClick(TypeData data);
    }
}
