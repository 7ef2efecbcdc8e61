/*
 * Shows a mixed list of account records in a RecyclerView, where each TypeData's type picks both
 * the row layout and the bind method: 0 title, 1 bill, 2 social record, 3 role, 4 ware order, 5
 * draw request. getItemViewType returns that type, createHolder inflates the matching layout, and
 * LoggerViewHolder.bind switches on the same type to call one bind method, which casts getData()
 * to that type's entity. Callers change the list through appendItems, clearItems and updateItem,
 * each of which redraws the whole list with notifyDataSetChanged. Clicks go to three optional
 * listeners; the handlers read the listener fields only when tapped, so listeners can be set
 * before or after binding.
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

import com.squareup.picasso.Picasso;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.internal.RoleTab;
import com.obnonex.entity.internal.RoleUserTab;
import com.obnonex.entity.medium.UserBill;
import com.obnonex.entity.medium.UserDraw;
import com.obnonex.entity.medium.UserWare;
import com.obnonex.entity.medium.Ware;
import com.obnonex.entity.user.UserSocialRecord;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import cm.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AdapterMoneyLogerAccount extends RecyclerView.Adapter {

    /**
     * Used only to look up color resources in bindBill and bindDraw.
     */
    Context context = null;
    /**
     * Backing list read by every bind method; each entry's type code serves as both its view type
     * and the choice of bind method, so it must match the class of the entry's data.
     */
    List<TypeData> items = null;
    /**
     * Click targets for role rows, ware share buttons and draw admin buttons; any of them may stay
     * null, and then the matching tap does nothing.
     */
    ItemClickListener itemClickListener = null;
    WareClickListener wareClickListener = null;
    DrawActionListener drawActionListener = null;

    public AdapterMoneyLogerAccount(Context context){

        this.context = context;
        items = new ArrayList<>();
    }

    public void setItemClickListener(ItemClickListener listener){

        itemClickListener = listener;
    }

    public void setWareClickListener(WareClickListener listener) {

        wareClickListener = listener;
    }

    public void setDrawActionListener(DrawActionListener listener) {

        drawActionListener = listener;
    }

    /**
     * Adds the entries at the end in their given order and redraws everything; others must be
     * non-null.
     */
    public void appendItems(List<TypeData> others){

        items.addAll(others);
        notifyDataSetChanged();
    }

    public void clearItems(){

        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Walks the list for an entry of the same type and, for draw records, the same id, then
     * replaces it in place and redraws; for any other type no entry can match, so the call changes
     * nothing.
     */
    public void updateItem(TypeData item){

        int index = -1;
        for(int i = 0; i < items.size(); ++ i){
            TypeData d = items.get(i);
            if(d.getType() == item.getType()){

                // only draw records (type 5) are matched by id
                if(5 == item.getType()){

                    UserDraw ud0 = (UserDraw)item.getData();
                    UserDraw ud1 = (UserDraw)d.getData();
                    // The incoming draw's id must be non-null, since equals is called on it.
                    if(ud0.getId().equals(ud1.getId())){

                        index = i;
                        break;
                    }
                }
            }
        }

        // With no match the list and the view are left untouched.
        if(-1 != index){
            items.set(index, item);
            notifyDataSetChanged();
        }
    }

    // ViewHolder
    public abstract class BaseLoggerViewHolder extends RecyclerView.ViewHolder{

        public BaseLoggerViewHolder(View v)
        {
            super(v);
        }

        /**
         * Implemented by LoggerViewHolder, which picks the bind method from the holder's own view
         * type.
         */
        abstract void bind(Object item, int position);
    }

    private class LoggerViewHolder extends BaseLoggerViewHolder {

        public LoggerViewHolder(View v) {
            super(v);
        }

        @Override
        void bind(Object item, int position) {

            // This is the holder's view type, which RecyclerView set from the adapter's
            // getItemViewType when the holder was created, so it matches the layout inflated in
            // createHolder.
            int t = getItemViewType();
            // A type outside 0 to 5 binds nothing.
            switch(t){

                case 0:
                    bindTitle(itemView, (TypeData)item, position);
                    break;

                case 1:
                    bindBill(itemView, (TypeData)item, position);
                    break;

                case 2:
                    bindSocialRecord(itemView, (TypeData)item, position);
                    break;

                case 3:
                    bindRole(itemView, (TypeData)item, position);
                    break;

                case 4:
                    bindWare(itemView, (TypeData)item, position);
                    break;

                case 5:
                    bindDraw(itemView, (TypeData)item, position);
                    break;
            }
        }
    }

    public LoggerViewHolder createHolder(ViewGroup parent, int viewType) {

        LoggerViewHolder ret = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Bills (1) and social records (2) share the account row layout; only their bind methods
        // differ.
        switch (viewType){

            case 0:
                ret = new LoggerViewHolder(inflater.inflate(R.layout.list_item_logger_title, parent, false));
                break;

            case 1:
                ret = new LoggerViewHolder(inflater.inflate(R.layout.list_item_logger_account, parent, false));
                break;

            case 2:
                ret = new LoggerViewHolder(inflater.inflate(R.layout.list_item_logger_account, parent, false));
                break;

            case 3:
                ret = new LoggerViewHolder(inflater.inflate(R.layout.list_item_invite, parent, false));
                break;

            case 4:
                ret = new LoggerViewHolder(inflater.inflate(R.layout.list_item_logger_order, parent, false));
                break;

            case 5:
                ret = new LoggerViewHolder(inflater.inflate(R.layout.list_item_logger_cash, parent, false));
                break;
        }

        return ret;
    }

    @Override
    public int getItemViewType(int position){
        // Using the entry's type as the view type means rows of one type only reuse holders
        // inflated for that type.
        return items.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder made here extends BaseLoggerViewHolder, so the cast holds.
        bindItem((BaseLoggerViewHolder) holder, position);
    }

    @Override
    public int getItemCount(){
        return (null == items) ? 0 : items.size();
    }

    public void bindItem(BaseLoggerViewHolder holder, int position){
        holder.bind(items.get(position), position);
    }

    public void bindTitle(View itemView, TypeData item, int position){

        TextView txtTitle = (TextView)itemView.findViewById(R.id.txtTitle);
        // The data is turned into a string by concatenation and rendered as HTML, so a title entry
        // can carry markup.
        txtTitle.setText(Html.fromHtml("" + item.getData()));
    }

    public void bindBill(View itemView, TypeData item, int position){

        itemView.findViewById(R.id.viewFrame);
        TextView txtName = (TextView)itemView.findViewById(R.id.txtName);
        TextView txtTime = (TextView)itemView.findViewById(R.id.txtTime);
        TextView txtMoney = (TextView)itemView.findViewById(R.id.txtMoney);
        View viewLine = (View)itemView.findViewById(R.id.viewLine);

        // The divider is hidden only under the last row; it is set both ways because holders are
        // reused at other positions.
        if (position == items.size() - 1)
            viewLine.setVisibility(View.INVISIBLE);
        else
            viewLine.setVisibility(View.VISIBLE);

        UserBill bill = (UserBill)item.getData();

        // time
        txtTime.setText(StringUtils.formatDate(bill.getTime() / 1000, "yyyy-MM-dd HH:mm:ss"));
        // name
        txtName.setText(Html.fromHtml("" + bill.getAnnotation()));

        // money
        String c = "";
        // Fun 0 gives a "+" sign in dark green, 1 gives "-" in dark red, and any other value shows
        // no sign in black.
        int color = Color.BLACK;
        if(0 == bill.getFun()){
            c = "+";
            color = context.getResources().getColor(R.color.green_dark);
        }
        else if(1 == bill.getFun()){
            c = "-";
            color = context.getResources().getColor(R.color.red_dark);
        }

        txtMoney.setTextColor(color);

        // For medium type 4 the amount is divided by 100 and printed with two decimals after the
        // coin name, e.g. fun 0 and 1234 give "+ <coin> 12.34 "; other types print the whole
        // number before the coin name, e.g. fun 1 and 50 give "- 50 <coin>".
        if (4 == bill.getMediumType())
            txtMoney.setText(String.format("%s %s %.2f ", c, DataUtils.getCoinName(bill.getMediumType()), bill.getMedium() / 100f));
        else
            txtMoney.setText(String.format("%s %d %s", c, bill.getMedium(), DataUtils.getCoinName(bill.getMediumType())));
    }

    public void bindSocialRecord(View itemView, TypeData item, int position){

        itemView.findViewById(R.id.viewFrame);
        TextView txtName = (TextView)itemView.findViewById(R.id.txtName);
        TextView txtTime = (TextView)itemView.findViewById(R.id.txtTime);
        TextView txtMoney = (TextView)itemView.findViewById(R.id.txtMoney);
        View viewLine = (View)itemView.findViewById(R.id.viewLine);

        // Social records show a plain count in txtMoney, with no sign and no color change.
        UserSocialRecord record = (UserSocialRecord)item.getData();

        if (position == items.size() - 1)
            viewLine.setVisibility(View.INVISIBLE);
        else
            viewLine.setVisibility(View.VISIBLE);

        // time
        txtTime.setText(StringUtils.formatDate(record.getTime() / 1000, "yyyy-MM-dd HH:mm:ss"));

        // title
        txtName.setText(Html.fromHtml(record.getAnnotation()+""));

        // count
        txtMoney.setText(record.getCount()+"");
    }

    public void bindRole(View itemView, TypeData item, int position){

        View viewFrame = itemView.findViewById(R.id.viewFrame);
        ImageView imgIcon = (ImageView)itemView.findViewById(R.id.imgIcon);
        TextView txtTitle = (TextView)itemView.findViewById(R.id.txtTitle);
        TextView txtDesc = (TextView)itemView.findViewById(R.id.txtDesc);
        TextView txtNum = (TextView)itemView.findViewById(R.id.txtNum);
        View viewLine = (View)itemView.findViewById(R.id.viewLine);

        if (position == items.size() - 1)
            viewLine.setVisibility(View.INVISIBLE);
        else
            viewLine.setVisibility(View.VISIBLE);

        // Role rows need a RoleUserTab whose getRoleTab() is non-null.
        RoleUserTab roleUserTab = (RoleUserTab)item.getData();
        RoleTab roleTab = roleUserTab.getRoleTab();

        // icon
        DataUtils.loadImageRounded(imgIcon, roleTab.getIcon(), 0, null);

        // title
        txtTitle.setText(Html.fromHtml("" + roleTab.getTitle()));

        txtDesc.setText(Html.fromHtml("" + roleTab.getInfo()));

        // count
        txtNum.setText(roleUserTab.getCount()+"");

        // click action
        viewFrame.setTag(item);
        // The item is kept as the view's tag so a tap on a recycled row reports the entry it shows
        // now, not the one bound first.
        viewFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps that ClickGuard.isFastClick flags are dropped before reaching the listener.
                if (ClickGuard.isFastClick())
                    return;

                TypeData td = (TypeData)v.getTag();
                if(null != itemClickListener)
                    itemClickListener.onItemClick(td);
            }
        });
    }

    public void bindWare(View itemView, TypeData item, int position){

        View viewFrame = itemView.findViewById(R.id.viewFrame);
        TextView txtCode = (TextView)itemView.findViewById(R.id.txtCode);
        TextView txtTime = (TextView)itemView.findViewById(R.id.txtTime);
        TextView txtStatus = (TextView)itemView.findViewById(R.id.txtStatus);
        ImageView imgGoods = (ImageView)itemView.findViewById(R.id.imgGoods);
        TextView txtGoodsName = (TextView)itemView.findViewById(R.id.txtGoodsName);
        TextView txtGoodsDesc = (TextView)itemView.findViewById(R.id.txtGoodsDesc);
        TextView txtMoney = (TextView)itemView.findViewById(R.id.txtMoney);
        TextView txtShare = (TextView)itemView.findViewById(R.id.txtShare);
        View viewLine = (View)itemView.findViewById(R.id.viewLine);

        if (position == items.size() - 1)
            viewLine.setVisibility(View.INVISIBLE);
        else
            viewLine.setVisibility(View.VISIBLE);

        UserWare userWare = (UserWare)item.getData();
        Ware ware = userWare.getWare();

        // An order without a Ware hides the whole row frame and binds nothing else; the VISIBLE
        // call below undoes this when the holder is reused for an order that has one.
        if (null == ware){

            viewFrame.setVisibility(View.GONE);
            return;
        }

        viewFrame.setVisibility(View.VISIBLE);

        // code
        txtCode.setText(userWare.getId()+"");

        // time
        txtTime.setText(StringUtils.formatDate(userWare.getCreateTime() / 1000, "yyyy-MM-dd"));

        // money
        if (4 == ware.getCostMediumType())
            txtMoney.setText(String.format("%s %.2f ", DataUtils.getCoinName(ware.getCostMediumType()), ware.getCostMedium() / 100f));
        else
            txtMoney.setText(String.format("%d %s", ware.getCostMedium(), DataUtils.getCoinName(ware.getCostMediumType())));

        // status
        String sStatus = "";
        // States 1 to 4 each map to a fixed label; any other state leaves the status text empty.
        if(1 == ((UserWare) userWare).getState())
            sStatus = "已下单";
        else if(2 == ((UserWare) userWare).getState())
            sStatus = "已付款";
        else if(3 == ((UserWare) userWare).getState())
            sStatus = "已发货";
        else if(4 == ((UserWare) userWare).getState())
            sStatus = "已退款";

        txtStatus.setText(sStatus);

        // ware icon
        DataUtils.loadImageRounded(imgGoods, ware.getIcon(), 0, R.drawable.logo_icon);

        // ware name
        txtGoodsName.setText(Html.fromHtml("" + ware.getName()));

        // desc
        txtGoodsDesc.setText(Html.fromHtml("" + ware.getInfo()));

        txtGoodsDesc.setVisibility(View.GONE);

        // share
        txtShare.setTag(userWare);
        // Share taps pass the UserWare stored in the tag, not the row's TypeData.
        txtShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UserWare uw = (UserWare)v.getTag();

                if (null != wareClickListener)
                    wareClickListener.onWareClick(uw);
            }
        });
    }

    public void bindDraw(View itemView, TypeData item, int position){

        View viewFrame = itemView.findViewById(R.id.viewFrame);
        TextView txtLabel = (TextView)itemView.findViewById(R.id.txtLabel);
        TextView txtCode = (TextView)itemView.findViewById(R.id.txtCode);
        TextView txtTime = (TextView)itemView.findViewById(R.id.txtTime);
        TextView txtStatus = (TextView)itemView.findViewById(R.id.txtStatus);
        ImageView imgIcon = (ImageView)itemView.findViewById(R.id.imgIcon);
        TextView txtNickname = (TextView)itemView.findViewById(R.id.txtNickname);
        TextView txtAccount = (TextView)itemView.findViewById(R.id.txtAccount);
        TextView txtMoney = (TextView)itemView.findViewById(R.id.txtMoney);
        View viewLine = (View)itemView.findViewById(R.id.viewLine);
        View viewOper = (View)itemView.findViewById(R.id.viewOper);
        View txtOperAccept = (View)itemView.findViewById(R.id.txtOperAccept);
        View txtOperRefund = (View)itemView.findViewById(R.id.txtOperRefund);
        View txtOperRefuse = (View)itemView.findViewById(R.id.txtOperRefuse);

        if (position == items.size() - 1)
            viewLine.setVisibility(View.INVISIBLE);
        else
            viewLine.setVisibility(View.VISIBLE);

        UserDraw userDraw = (UserDraw)item.getData();
        // The TypeData tag must be a Boolean, since unboxing a null tag throws; true allows the
        // admin buttons for pending draws.
        boolean bShowAdmin = (Boolean)item.getTag();

        // account type
        txtLabel.setText((1 == userDraw.getDrawAccount().getType())
                ? "微信账户" : (2 == userDraw.getDrawAccount().getType())
                ? "支付宝账户" : "");

        // status
        int color = 0;
        String sStatus = "";
        // States 1 to 4 each get a label and a color; for any other state the label is empty and
        // color stays 0, which as an Android color int is fully transparent.
        if(1 == userDraw.getState()) {
            sStatus = "已提交";
            color = context.getResources().getColor(R.color.red_dark);
        }
        else if(2 == userDraw.getState()) {
            sStatus = "已转账";
            color = context.getResources().getColor(R.color.green_dark);
        }
        else if(3 == userDraw.getState()) {
            sStatus = "已退款";
            color = context.getResources().getColor(R.color.purple);
        }
        else if(4 == userDraw.getState()) {
            sStatus = "已拒绝";
            color = context.getResources().getColor(R.color.gray_dark);
        }

        txtStatus.setText(sStatus);
        txtStatus.setTextColor(color);

        txtCode.setText(userDraw.getId()+"");
        txtTime.setText(StringUtils.formatDate(userDraw.getTime() / 1000, "yyyy-MM-dd HH:mm:ss"));

        txtNickname.setText("昵称" + " : " + userDraw.getDrawAccount().getNickname());
        txtAccount.setText("账号" + " : " + userDraw.getDrawAccount().getAccount());

        // Account types 1 and 2 load a bundled icon through Picasso; any other type clears the
        // image so a reused row does not keep the previous icon.
        if(1 == userDraw.getDrawAccount().getType())
            Picasso.with(App.getInstance()).load(R.drawable.icon_weixin).into(imgIcon);
        else if(2 == userDraw.getDrawAccount().getType())
            Picasso.with(App.getInstance()).load(R.drawable.icon_zhifubao).into(imgIcon);
        else
            imgIcon.setImageBitmap(null);

        // money
        if (4 == userDraw.getMediumType())
            txtMoney.setText(String.format("%s %.2f ", DataUtils.getCoinName(userDraw.getMediumType()), userDraw.getMedium() / 100f));
        else
            txtMoney.setText(String.format("%d %s", userDraw.getMedium(), DataUtils.getCoinName(userDraw.getMediumType())));

        // The accept, refund and refuse buttons show only when admin mode is on and the draw is in
        // state 1; e.g. an admin viewing a state-2 draw sees none of them.
        viewOper.setVisibility((bShowAdmin && (1 == userDraw.getState())) ? View.VISIBLE : View.GONE);

        // Each button carries the UserDraw in its tag and calls the matching DrawActionListener
        // method; with no listener set, the tap does nothing.
        txtOperAccept.setTag(userDraw);
        txtOperAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UserDraw ud = (UserDraw)v.getTag();

                if (null != drawActionListener)
                    drawActionListener.onAccept(ud);
            }
        });

        txtOperRefund.setTag(userDraw);
        txtOperRefund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UserDraw ud = (UserDraw)v.getTag();

                if (null != drawActionListener)
                    drawActionListener.onRefund(ud);
            }
        });

        txtOperRefuse.setTag(userDraw);
        txtOperRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UserDraw ud = (UserDraw)v.getTag();

                if (null != drawActionListener)
                    drawActionListener.onRefuse(ud);
            }
        });
    }

    /**
     * Gets the TypeData of a tapped role row.
     */
    public interface ItemClickListener{
        void onItemClick(TypeData item);
    }

    public interface WareClickListener {
        void onWareClick(UserWare ware);
    }

    /**
     * Gets one of the three admin actions chosen for a draw record.
     */
    public interface DrawActionListener {
        void onAccept(UserDraw draw);
        void onRefund(UserDraw draw);
        void onRefuse(UserDraw draw);
    }
}
