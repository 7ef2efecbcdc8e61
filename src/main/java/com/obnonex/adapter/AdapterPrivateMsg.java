package com.obnonex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.data.DataUtils;
import com.obnonex.data.ImEventCache;
import com.obnonex.data.database.dbClass.table_msg_data;
import com.obnonex.data.database.dbClass.table_msg_user;
import com.obnonex.entity.chat.ImContent;
import com.obnonex.struct.MultiObject;
import com.obnonex.tools.RelativeTimeFormatter;
import com.obnonex.views.LinearLayoutEx;

import cm.common.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Conversation list adapter. Each MultiObject holds the table_msg_user in obj1, the unread count
 * (Integer) in obj2, the latest table_msg_data in obj3 and, for system rows, an optional ImContent
 * in obj4. Its type must be one of the three constants below.
 */
public class AdapterPrivateMsg extends RecyclerView.Adapter {
    final int ITEM_MSG_TYPE_C2C = 1;
    final int ITEM_MSG_TYPE_SYS = 2;
    final int ITEM_MSG_TYPE_GROUP = 3;

    Context context = null;
    List<MultiObject> items = null;
    ItemActionListener itemListener = null;
    ItemLongClickListener longClickListener = null;

    public abstract class AbstractMsgViewHolder extends RecyclerView.ViewHolder {
        public AbstractMsgViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * 绑定数据
         * @param data
         * @param pos
         */
        abstract void bind(Object data, int pos);
    }

    private class MsgViewHolder extends AbstractMsgViewHolder {
        public MsgViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(Object data, int pos) {
            switch (getItemViewType()) {
                case ITEM_MSG_TYPE_C2C:
                    bindMsgView(itemView, (MultiObject) data, pos);
                    break;
                case ITEM_MSG_TYPE_SYS:
                    bindMsgView(itemView, (MultiObject) data, pos);
                    break;
                case ITEM_MSG_TYPE_GROUP:
                    bindMsgView(itemView, (MultiObject) data, pos);
                    break;
            }
        }

    }

    public AdapterPrivateMsg(Context context) {
        this.context = context;
        items = new ArrayList<MultiObject>();
    }

    public void setItemListener(ItemActionListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setLongClickListener(ItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * Updates C2C and system rows in place when their userid already exists, appends the rest,
     * then re-sorts the whole list. Group rows in tempList are ignored. The map is not updated on
     * append, so a new userid that appears twice in tempList is added twice.
     */
    public void mergeByUserId(List<MultiObject> tempList) {
        Map<String, Integer> existMap = new HashMap<>();
        for (int i = 0; i < items.size(); i++) {
            MultiObject mo = items.get(i);
            if (ITEM_MSG_TYPE_C2C == mo.getType() || ITEM_MSG_TYPE_SYS == mo.getType()) {
                String userid = ((table_msg_user) mo.getObj1()).getUserid();
                // When a userid repeats in items, the first index found is the one that gets
                // updated.
                if (null == existMap.get(userid)) {
                    existMap.put(userid, i);
                }
            }
        }

        for (MultiObject mo : tempList) {
            if (ITEM_MSG_TYPE_C2C == mo.getType() || ITEM_MSG_TYPE_SYS == mo.getType()) {
                String userid = ((table_msg_user) mo.getObj1()).getUserid();
                Integer index = existMap.get(userid);
                if (null != index) {
                    items.get(index).setObj1(mo.getObj1());
                    items.get(index).setObj2(mo.getObj2());
                    items.get(index).setObj3(mo.getObj3());
                } else {
                    items.add(mo);
                }
            }
        }

        // Sorts newest first. Every item, group rows included, must carry a table_msg_data in
        // obj3.
        Collections.sort(items, new Comparator<MultiObject>() {
            @Override
            public int compare(MultiObject mo1, MultiObject mo2) {
                return compareByTime(mo1, mo2);
            }

            public int compareByTime(MultiObject mo1, MultiObject mo2) {
                table_msg_data msg1 = (table_msg_data) mo1.getObj3();
                table_msg_data msg2 = (table_msg_data) mo2.getObj3();
                // Times 100 and 200 give 100 - 200 < 0, which returns 1, so the item with time 200
                // sorts ahead.
                return msg1.getTime() - msg2.getTime() < 0 ? 1 : -1;
            }
        });

        notifyDataSetChanged();
    }

    /**
     * Same merge as mergeByUserId, but keyed by the message time as a string. Two conversations
     * whose last messages share a timestamp land on the same row.
     */
    public void mergeByTime(List<MultiObject> tempList) {
        Map<String, Integer> existMap = new HashMap<>();
        for (int i = 0; i < items.size(); i++) {
            MultiObject mo = items.get(i);
            if (ITEM_MSG_TYPE_C2C == mo.getType() || ITEM_MSG_TYPE_SYS == mo.getType()) {
                String key = "" + ((table_msg_data) mo.getObj3()).getTime();
                if (null == existMap.get(key)) {
                    existMap.put(key, i);
                }
            }
        }

        for (MultiObject mo : tempList) {
            if (ITEM_MSG_TYPE_C2C == mo.getType() || ITEM_MSG_TYPE_SYS == mo.getType()) {
                String userid = "" + ((table_msg_data) mo.getObj3()).getTime();
                Integer index = existMap.get(userid);
                if (null != index) {
                    items.get(index).setObj1(mo.getObj1());
                    items.get(index).setObj2(mo.getObj2());
                    items.get(index).setObj3(mo.getObj3());
                } else {
                    items.add(mo);
                }
            }
        }

        Collections.sort(items, new Comparator<MultiObject>() {
            @Override
            public int compare(MultiObject mo1, MultiObject mo2) {
                return compareByTime(mo1, mo2);
            }

            public int compareByTime(MultiObject mo1, MultiObject mo2) {
                table_msg_data msg1 = (table_msg_data) mo1.getObj3();
                table_msg_data msg2 = (table_msg_data) mo2.getObj3();
                return msg1.getTime() - msg2.getTime() < 0 ? 1 : -1;
            }
        });

        notifyDataSetChanged();
    }

    /**
     * Only system rows are compared, despite the wider outer check. The scan stops at the first
     * match, and only that row is redrawn.
     */
    public void updateMsgRead(table_msg_data newMsgData) {
        int pos = -1;
        for (int i = 0; i < items.size(); i++) {
            MultiObject mo = items.get(i);
            if (ITEM_MSG_TYPE_C2C == mo.getType() || ITEM_MSG_TYPE_SYS == mo.getType()) {
                if (ITEM_MSG_TYPE_SYS == mo.getType()) {
                    table_msg_data itemMsg = (table_msg_data) mo.getObj3();
                    if (itemMsg.compareTo(newMsgData)) {
                        itemMsg.setRead(newMsgData.isRead());
                        pos = i;
                        break;
                    }
                }
            }
        }
        if (-1 != pos) {
            notifyItemChanged(pos);
        }
    }

    /**
     * Group rows are matched by owner uid, and the whole MultiObject is replaced. An unmatched
     * item is appended at the end without re-sorting.
     */
    public void updateUserItem(MultiObject mo) {
        table_msg_user user = (table_msg_user) mo.getObj1();
        int pos = -1;
        for (int i = 0; i < items.size(); i++) {
            MultiObject itemMo = items.get(i);
            if (ITEM_MSG_TYPE_GROUP == itemMo.getType()) {
                table_msg_user itemMsgUser = (table_msg_user) itemMo.getObj1();
                if (user.getOwnerUid().equals(itemMsgUser.getOwnerUid())) {
                    pos = i;
                    items.set(pos, mo);
                    break;
                }
            }
        }
        if (-1 == pos) {
            items.add(mo);
            notifyItemInserted(items.size() - 1);
        } else {
            notifyItemChanged(pos);
        }
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Removes group rows. The loop walks backwards so each removal does not shift indices still to
     * be visited.
     */
    public void removeUserItems() {
        for (int i = items.size() - 1; i >= 0; i--) {
            MultiObject itemMo = items.get(i);
            if (ITEM_MSG_TYPE_GROUP == itemMo.getType()) {
                items.remove(i);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps only C2C rows whose userid is in userList. A null or empty list removes every C2C row.
     * System and group rows are never touched.
     */
    public void removeMissingUsers(List<table_msg_user> userList) {
        Map<String, table_msg_user> userMap = new HashMap<>();
        if (null != userList) {
            for (table_msg_user user : userList) {
                userMap.put(user.getUserid(), user);
            }
        }
        int removeSize = 0;
        for (int i = items.size() - 1; i >= 0; i--) {
            MultiObject itemMo = items.get(i);
            if (ITEM_MSG_TYPE_C2C == itemMo.getType()) {
                table_msg_user itemMsgUser = (table_msg_user) itemMo.getObj1();
                if (null == userMap.get(itemMsgUser.getUserid())) {
                    items.remove(i);
                    removeSize++;
                }
            }
        }
        if (removeSize > 0) {
            notifyDataSetChanged();
        }
    }

    /**
     * Only system rows are examined. For source 1, a row must match owner, user and exact time.
     * For any other source, every row with the same owner, user and source is removed.
     */
    public void removeMsgs(table_msg_data msgData) {
        int removeSize = 0;
        for (int i = items.size() - 1; i >= 0; i--) {
            MultiObject item = items.get(i);
            if (ITEM_MSG_TYPE_SYS == item.getType()) {
                table_msg_data existData = (table_msg_data) item.getObj3();
                if (1 == msgData.getSourceFrom()) {
                    if (existData.getOwnerUid().equals(msgData.getOwnerUid()) &&
                            existData.getUserid().equals(msgData.getUserid()) &&
                            existData.getTime() == msgData.getTime()) {
                        items.remove(i);
                        removeSize++;
                    }
                } else {
                    if (existData.getOwnerUid().equals(msgData.getOwnerUid()) &&
                            existData.getUserid().equals(msgData.getUserid()) &&
                            existData.getSourceFrom() == msgData.getSourceFrom()) {
                        items.remove(i);
                        removeSize++;
                    }
                }
            }
        }
        if (removeSize > 0) {
            notifyDataSetChanged();
        }
    }

    /**
     * All three types share one layout. Any other type yields null, so getItemViewType must only
     * ever return these constants.
     */
    public AbstractMsgViewHolder createItemHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View itemView;

        switch (viewType) {
            case ITEM_MSG_TYPE_C2C:
                itemView = layoutInflater.inflate(R.layout.list_item_private_msg, parent, false);
                return new MsgViewHolder(itemView);
            case ITEM_MSG_TYPE_SYS:
                itemView = layoutInflater.inflate(R.layout.list_item_private_msg, parent, false);
                return new MsgViewHolder(itemView);
            case ITEM_MSG_TYPE_GROUP:
                itemView = layoutInflater.inflate(R.layout.list_item_private_msg, parent, false);
                return new MsgViewHolder(itemView);
            default:
                return null;
        }
    }

    public void bindHolder(AbstractMsgViewHolder holder, int position) {
        MultiObject data = items.get(position);
        holder.bind(data, position);
    }

    @Override
    public int getItemViewType(int position) {
        MultiObject multiObject = items.get(position);
        return multiObject.getType();
    }

    @Override
    public int getItemCount() {
        return null == items ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AbstractMsgViewHolder tempHolder = (AbstractMsgViewHolder) holder;
        bindHolder(tempHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * obj2 is unboxed directly, so it must be a non-null Integer.
     */
    public void bindMsgView(View viewItem, MultiObject data, final int position) {
        LinearLayoutEx viewFrame = (LinearLayoutEx) viewItem.findViewById(R.id.viewFrame);
        ImageView imgIcon = (ImageView) viewItem.findViewById(R.id.imgIcon);
        TextView txtName = (TextView) viewItem.findViewById(R.id.txtName);
        TextView txtMsg = (TextView) viewItem.findViewById(R.id.txtMsg);
        TextView txtTime = (TextView) viewItem.findViewById(R.id.txtTime);
        TextView txtBadge = (TextView) viewItem.findViewById(R.id.txtBadge);
        TextView txtTitle = (TextView) viewItem.findViewById(R.id.txtTitle);

        table_msg_user msgUser = (table_msg_user) data.getObj1();
        int unreadCount = (Integer) data.getObj2();
        table_msg_data msg = (table_msg_data) data.getObj3();

        // Holders are recycled across types, so the title is hidden first. Otherwise a non-group
        // row could keep a group title from an earlier bind.
        txtTitle.setVisibility(View.GONE);
        if (data.getType() == ITEM_MSG_TYPE_GROUP) {
            String groupName = ImEventCache.getInstance().getMessage(msgUser.getOwnerUid());
            if (StringUtils.isEmpty(groupName)) {
                groupName = "";
            }
            txtTitle.setVisibility(View.VISIBLE);
            txtTitle.setText("群聊 " + groupName);
        }

        int defIcon = R.drawable.userpic;
        // Source 1 rows fall back to the logo instead of the user picture.
        if (1 == msg.getSourceFrom()) {
            defIcon = R.drawable.logo_icon;
        }

        if (StringUtils.isEmpty(msgUser.getUserimg())) {
            Picasso.with(App.getInstance()).load(defIcon).into(imgIcon);
        } else {
            DataUtils.loadImageCircleNoCache(imgIcon, msgUser.getUserimg(), 1, defIcon);
        }
        txtName.setText(msgUser.getUsername());

        // Cleared first so a recycled row with empty content does not show the previous text.
        txtMsg.setText("");
        if (!TextUtils.isEmpty(msg.getContent())) {
            if (2 == msg.getSourceFrom()) {
                msg.getObj();
                msg.getArg1();
                String msgType = msg.getArg2();
                msg.getArg3();

                // Images show a placeholder. Other content is cut to 40 by DataUtils.ellipsizeText
                // before being parsed as HTML.
                if ("image".equals(msgType)) {
                    txtMsg.setText("[图片]");
                } else {
                    String strContent = msg.getContent();
                    txtMsg.setText(Html.fromHtml(DataUtils.ellipsizeText(strContent, 40)));
                }
            } else if (1 == msg.getSourceFrom()) {
                // Overrides the name set above. The ImContent icon load is issued after the user
                // image load for the same view.
                txtName.setText("【系统消息】");
                ImContent imcontent = (ImContent) data.getObj4();
                if (null != imcontent) {
                    txtMsg.setText(Html.fromHtml(imcontent.getContent()));
                    // 绑定图标
                    DataUtils.loadImageCircleNoCache(imgIcon, imcontent.getIcon(), 1, defIcon);
                } else {
                    txtMsg.setText(msg.getContent());
                }
            } else {
                txtMsg.setText(msg.getContent());
            }
        }

        // The message time is used as epoch milliseconds through Date.
        Date msgDate = new Date(msg.getTime());
        Calendar msgCal = Calendar.getInstance();
        msgCal.setTime(msgDate);

        RelativeTimeFormatter formatter = new RelativeTimeFormatter();
        CharSequence timeStr = formatter.format(msgCal);
        txtTime.setText(timeStr);

        // The badge is hidden for zero or negative counts, but its text is still set.
        txtBadge.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
        txtBadge.setText("" + unreadCount);

        // The tag carries the bound data, so the click reports whatever was bound most recently to
        // this view.
        imgIcon.setTag(data);
        imgIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MultiObject mo = (MultiObject) view.getTag();
                if (null != itemListener) {
                    itemListener.onIconClick(mo);
                }
            }
        });

        viewFrame.setTag(data);
        viewFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MultiObject mo = (MultiObject) view.getTag();
                if (null != itemListener) {
                    itemListener.onItemClick(mo);
                }
            }
        });
        viewFrame.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Passes the last raw touch coordinates recorded by the frame along with the item.
                LinearLayoutEx viewFrame = (LinearLayoutEx) view;
                MultiObject mo = (MultiObject) view.getTag();
                if (null != longClickListener) {
                    longClickListener.onItemLongClick(mo, view, viewFrame.getmLastTouchRawX(), viewFrame.getmLastTouchRawY());
                }
                // Returning true consumes the long press, so the regular click listener does not
                // also fire.
                return true;
            }
        });
    }

    public interface ItemActionListener {
        void onIconClick(MultiObject mo);

        void onItemClick(MultiObject mo);
    }

    public interface ItemLongClickListener {
        void onItemLongClick(MultiObject mo, View view, float lastTouchRawX, float lastTouchRawY);
    }

}
