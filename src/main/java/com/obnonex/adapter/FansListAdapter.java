/*
 * Shows a mixed list of rows in a RecyclerView, where each TypeData item's getType() picks both
 * the layout and the binding routine: 1 for a user tile, 2 for a row with grant and look actions,
 * 3 for an agent-fans record with up to two configurable buttons. Items are appended with addItems
 * and removed with clearItems, and each call forces a full refresh. createHolder inflates the
 * layout for the view type, and TypedViewHolder.bind later calls the matching bind method with the
 * item at that position. Clicks go to listeners held in fields that are read at click time, so
 * listeners can be set or replaced after construction.
 */
package com.obnonex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnonex.R;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.interactive.AgentFans;
import com.obnonex.entity.user.User;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;

import java.util.ArrayList;
import java.util.List;

import cm.common.util.StringUtils;

public class FansListAdapter extends RecyclerView.Adapter  {
    public interface OnGrantActionListener {
        void onGrant(int uid);
        void onLook(int uid);
    }

    public interface OnPrimaryClickListener {
        void onPrimaryClick(TypeData typeData);
    }

    public interface OnSecondaryClickListener {
        void onSecondaryClick(TypeData typeData);
    }

    public interface OnItemClickListener2 {
        void onItemClick(TypeData typeData);
    }

    Context context = null;
    /**
     * Backing list in display order, indexed directly by adapter position. Every TypeData should
     * report a type of 1, 2 or 3 so that createHolder can build a holder for it.
     */
    List<TypeData> items = new ArrayList<TypeData>();
    /**
     * Empty by default, which keeps btn1 hidden on agent-fans rows until setPrimaryButton supplies
     * non-empty text; the secondary text works the same way for btn2.
     */
    String primaryButtonText = "";
    String secondaryButtonText = "";
    /**
     * All four listeners may stay null, because every click handler checks for null before calling
     * one.
     */
    OnItemClickListener2 itemListener = null;
    OnGrantActionListener grantListener = null;
    OnPrimaryClickListener primaryListener = null;
    OnSecondaryClickListener secondaryListener = null;

    public FansListAdapter(Context context2, OnItemClickListener2 listener2) {
        context = context2;
        itemListener = listener2;
    }

    /**
     * Only rows of type 2 use this listener, and both its onGrant and onLook receive the uid
     * stored on that row.
     */
    public void setGrantListener(OnGrantActionListener listener2){
        grantListener = listener2;
    }

    /**
     * The text applies only to rows bound afterwards, because this does not notify the adapter and
     * rows already on screen keep their old button until rebound. The listener is read at click
     * time, so replacing it takes effect at once.
     */
    public void setPrimaryButton(String text, OnPrimaryClickListener listener2) {
        primaryButtonText = text;
        primaryListener = listener2;
    }

    /**
     * Same rules as setPrimaryButton, applied to btn2.
     */
    public void setSecondaryButton(String text, OnSecondaryClickListener listener2) {
        secondaryButtonText = text;
        secondaryListener = listener2;
    }

    /**
     * Appends after the existing items rather than replacing them, then redraws the whole list; a
     * null list throws from addAll.
     */
    public void addItems(List<TypeData> typeDataList){
        items.addAll(typeDataList);
        notifyDataSetChanged();
    }

    /**
     * Empties the list so getItemCount becomes 0 and every row disappears at the next layout pass.
     */
    public void clearItems(){
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast holds because createHolder only ever returns TypedViewHolder, a
        // BaseItemViewHolder subclass.
        BaseItemViewHolder vh = (BaseItemViewHolder)viewHolder;
        bindHolder(vh, position);
    }

    public BaseItemViewHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // View types 1 to 3 come from TypeData.getType() through getItemViewType; any other type
        // falls through to the null return below.
        switch (viewType) {
            case 1:
                return new TypedViewHolder(inflater.inflate(R.layout.list_item_add_user, parent, false));
            case 2:
                return new TypedViewHolder(inflater.inflate(R.layout.list_item_admin_role_user, parent, false));
            case 3:
                return new TypedViewHolder(inflater.inflate(R.layout.list_item_agent_fans, parent, false));
        }

        return null;
    }

    /**
     * Hands the holder the item at this position. The holder picks the bind method from its own
     * view type, which matches the item because RecyclerView only reuses a holder for the same
     * view type.
     */
    public void bindHolder(BaseItemViewHolder holder, int position) {
        TypeData typeData = items.get(position);
        holder.bind(typeData, position);
    }

    @Override
    public int getItemViewType(int position) {
        TypeData typeData = items.get(position);
        return typeData.getType();
    }

    @Override
    public int getItemCount() {
        return null==items ? 0 : items.size();
    }

    /**
     * Requires typeData.getData() to be a User. It shows the user panel and hides the add icon
     * with INVISIBLE, so the icon still keeps its space in the layout.
     */
    protected void bindUser(View itemView, TypeData typeData, int position) {
        View viewFrame = itemView.findViewById(R.id.viewFrame);
        ImageView imgAdd = itemView.findViewById(R.id.imgAdd);
        View viewPanel = itemView.findViewById(R.id.viewPanel);
        ImageView imgIcon = itemView.findViewById(R.id.imgIcon);
        TextView txtName = itemView.findViewById(R.id.txtName);

        viewPanel.setVisibility(View.VISIBLE);
        imgAdd.setVisibility(View.INVISIBLE);

        User user = (User)typeData.getData();

        // The nickname goes through DataUtils.ellipsizeText with a limit of 10 before it is
        // displayed.
        String nickname = DataUtils.ellipsizeText(user.getNickname(), 10);
        txtName.setText(nickname);

        DataUtils.loadImageRounded(imgIcon, user.getAvatar(), 1,
                R.drawable.user_null);

        // The item rides on the view's tag so the click handler reads back the item bound to this
        // row.
        viewFrame.setTag(typeData);
        viewFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TypeData typeData = (TypeData)view.getTag();
                if (itemListener != null) {
                    itemListener.onItemClick(typeData);
                }
            }
        });
    }

    /**
     * Expects the data to be the target uid as an Integer and the tag to be the nickname as a
     * String. Both text actions carry the same uid, and grantListener decides between grant and
     * look.
     */
    protected void bindGrant(View itemView, TypeData typeData, int position) {
        View viewFrame = itemView.findViewById(R.id.viewFrame);
        ImageView imgIcon = itemView.findViewById(R.id.imgIcon);
        TextView txtName = itemView.findViewById(R.id.txtName);
        TextView txtGrant = itemView.findViewById(R.id.txtGrant);
        TextView txtLook = itemView.findViewById(R.id.txtLook);

        Integer targetUid = (Integer)typeData.getData();

        String nickname = (String)typeData.getTag();
        txtName.setText(nickname);

        txtGrant.setTag(targetUid);
        txtGrant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unboxing the tag to int means a null uid throws here, when clicked, and not at
                // bind time.
                int targetUid = (Integer)view.getTag();
                if (grantListener != null) {
                    grantListener.onGrant(targetUid);
                }
            }
        });

        txtLook.setTag(targetUid);
        txtLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int targetUid = (Integer)view.getTag();
                if (grantListener != null) {
                    grantListener.onLook(targetUid);
                }
            }
        });
    }

    /**
     * Requires an AgentFans payload. Fills the time line and two ID lines, then shows btn1 and
     * btn2 only when their texts are set; tapping the icon goes to itemListener.
     */
    protected void bindAgentFans(View itemView, TypeData typeData, int position) {
        View viewFrame = itemView.findViewById(R.id.viewFrame);
        ImageView imgIcon = itemView.findViewById(R.id.imgIcon);
        TextView txtTime = itemView.findViewById(R.id.txtTime);

        TextView txt1 = itemView.findViewById(R.id.txtInfo1);
        TextView txt2 = itemView.findViewById(R.id.txtInfo2);
        Button btn1 = itemView.findViewById(R.id.btn1);
        Button btn2 = itemView.findViewById(R.id.btn2);

        AgentFans fans = (AgentFans)typeData.getData();

        // The stored time is divided by 1000 before it is formatted with the yyyy-MM-dd HH:mm
        // pattern.
        String date = StringUtils.formatTime(fans.getTime() / 1000, "yyyy-MM-dd HH:mm");
        txtTime.setText(date);
        txt1.setText("用户ID：" + fans.getUid());
        txt2.setText("豆播ID：" + fans.getAgentUid());

        // The button is hidden first because holders are recycled, so a row that showed it for
        // earlier data does not keep it once the text is empty.
        btn1.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(primaryButtonText)) {
            btn1.setText(primaryButtonText);
            btn1.setVisibility(View.VISIBLE);
            btn1.setTag(typeData);
            btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Drops clicks that ClickGuard reports as too fast, so a double tap does not
                    // fire the action twice.
                    if (ClickGuard.isFastClick()) {
                        return ;
                    }

                    TypeData typeData = (TypeData)view.getTag();
                    if (primaryListener != null) {
                        primaryListener.onPrimaryClick(typeData);
                    }
                }
            });
        }

        btn2.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(secondaryButtonText)) {
            btn2.setText(secondaryButtonText);
            btn2.setVisibility(View.VISIBLE);
            btn2.setTag(typeData);
            btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickGuard.isFastClick()) {
                        return ;
                    }

                    TypeData typeData = (TypeData)view.getTag();
                    if (secondaryListener != null) {
                        secondaryListener.onSecondaryClick(typeData);
                    }
                }
            });
        }

        // Here the avatar, not the whole frame, opens the item, with the same fast-click filter as
        // the buttons.
        imgIcon.setTag(typeData);
        imgIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickGuard.isFastClick()) {
                    return ;
                }

                TypeData typeData = (TypeData)view.getTag();
                if (itemListener != null) {
                    itemListener.onItemClick(typeData);
                }
            }
        });
    }

    /**
     * A non-static inner class, so holders can call the adapter's bind methods directly; bind
     * receives the TypeData for the position.
     */
    public abstract class BaseItemViewHolder extends RecyclerView.ViewHolder {
        public BaseItemViewHolder(View v) {
            super(v);
        }

        abstract void bind(Object data, int position);
    }

    private class TypedViewHolder extends BaseItemViewHolder {
        public TypedViewHolder(View v) {
            super(v);
        }

        @Override
        void bind(Object data, int position) {
            // This is the holder's own view type, fixed when createHolder built it; an unknown
            // type binds nothing.
            switch (getItemViewType()) {
                case 1:
                    bindUser(itemView, (TypeData)data, position);
                    break;
                case 2:
                    bindGrant(itemView, (TypeData)data, position);
                    break;
                case 3:
                    bindAgentFans(itemView, (TypeData)data, position);
                    break;
            }
        }
    }
}
