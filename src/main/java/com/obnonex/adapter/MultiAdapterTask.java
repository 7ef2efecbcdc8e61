/*
 * Renders a mixed RecyclerView list in which each row is a TypeData whose integer type, from 0 to
 * 13, selects both the inflated layout and the bind method that fills it. createHolder inflates a
 * layout for the type, and TypedTaskHolder.bind routes each row to the matching bindXxx method
 * through getItemViewType. Callers fill the list through mergeData, updateUserActivity,
 * updateCrowdTarget and clear, each of which notifies RecyclerView itself. Taps are reported
 * through five optional listener interfaces. The shared oper1Text, oper2Text, mode and
 * showSignUpPanel fields change how every row renders, so they should be set before data arrives.
 */
package com.obnonex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.activity.Activity;
import com.obnonex.entity.activity.ActivityGroup;
import com.obnonex.entity.activity.Effort;
import com.obnonex.entity.activity.RewardRule;
import com.obnonex.entity.activity.UserActivity;
import com.obnonex.entity.interactive.CrowdTarget;
import com.obnonex.entity.interactive.PlaymatePool;
import com.obnonex.entity.merchant.Merchant;
import com.obnonex.entity.merchant.MerchantTask;
import com.obnonex.entity.merchant.MerchantTaskItem;
import com.obnonex.entity.merchant.MerchantTaskOrder;
import com.obnonex.entity.merchant.MerchantTaskWare;
import com.obnonex.entity.merchant.MerchantWare;
import com.obnonex.entity.push.PushItem;
import com.obnonex.entity.user.User;
import com.obnonex.struct.TypeData;

import cm.common.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for rows of TypeData. It is declared with a raw RecyclerView.Adapter, so
 * onBindViewHolder receives a plain ViewHolder and must cast it to TaskHolder. That cast holds
 * because createHolder only ever builds TypedTaskHolder instances.
 */
public class MultiAdapterTask extends RecyclerView.Adapter {

    /**
     * Used by bindActivity to resolve a colour resource. Inflation and toasts do not use it: they
     * take the parent's context or App.getInstance().
     */
    Context context = null;
    /**
     * Backing list shared by every mutator and bind method. The bind methods also read its size to
     * hide the divider on the last row. getItemCount guards against null, but no code here ever
     * assigns null to it.
     */
    List<TypeData> items = new ArrayList<>();
    /**
     * When empty, every bind method hides the txtOper1 button. When non-empty, the button shows
     * this text. The field is shared by all row types that have the button.
     */
    String oper1Text = "";
    /**
     * Same rule as oper1Text, applied to txtOper2. The exception is bindSimpleActivity, which only
     * checks that this field is non-empty and then writes its own state label onto the button.
     */
    String oper2Text = "";

    /**
     * Each listener stays null until its setter is called. Every click handler checks for null, so
     * an unset listener simply swallows the tap.
     */
    OnItemListener itemListener = null;
    OnOper1Listener oper1Listener = null;
    OnOper2Listener oper2Listener = null;
    OnUserClickListener userClickListener = null;
    OnCrowdActionListener crowdActionListener = null;

    /**
     * Starts at -1. Only the value 3 changes anything: bindActivity then hides the action button
     * and shows a coloured status label instead.
     */
    int mode = -1;
    /**
     * Read by bindCrowdTarget to show or hide the sign-up panel on every crowd-target row.
     */
    boolean showSignUpPanel = false;

    /**
     * Two overloads are used. Row-frame taps cast the tag to TypeData, so they resolve to
     * onItemClick(TypeData). The bindActivity action button passes v.getTag() uncast, so it
     * resolves to onItemClick(Object) and delivers the raw Activity or UserActivity.
     */
    public interface OnItemListener {
        void onItemClick(TypeData typeData);
        void onItemClick(Object object);
    }
    /**
     * Fired from the txtOper1 button. It receives the row's whole TypeData.
     */
    public interface OnOper1Listener {
        void onOper1(TypeData typeData);
    }
    /**
     * Fired from the txtOper2 button. It is also fired from the viewMoreUser area of crowd-target
     * rows, so implementations should check the row type.
     */
    public interface OnOper2Listener {
        void onOper2(TypeData typeData);
    }
    /**
     * Fired when one of the first three deduplicated playmate avatars on a crowd-target row is
     * tapped.
     */
    public interface OnUserClickListener {
        void onUserClick(User user);
    }
    /**
     * Receives an action code, the row's CrowdTarget, and two PlaymatePool values taken from the
     * row's Pair tag. Their order depends on which checkbox fired, as described in
     * bindCrowdTarget.
     */
    public interface OnCrowdActionListener {
        void onCrowdAction(int action, CrowdTarget crowdTarget, PlaymatePool chkedPlaymatePool, PlaymatePool uncheckPlaymatePool);
    }

    public void setItemListener(OnItemListener listener) {
        this.itemListener = listener;
    }
    /**
     * Stores the label and the handler together. Rows already on screen keep their old buttons
     * until they are bound again, so call this before loading data or follow it with a notify.
     */
    public void setOper1(String text, OnOper1Listener listener) {
        this.oper1Text = text;
        this.oper1Listener = listener;
    }
    public void setOper2(String text, OnOper2Listener listener) {
        this.oper2Text = text;
        this.oper2Listener = listener;
    }
    public void setUserClickListener(OnUserClickListener listener) {
        this.userClickListener = listener;
    }
    public void setCrowdActionListener(OnCrowdActionListener listener) {
        this.crowdActionListener = listener;
    }

    /**
     * Only affects later bindings, because no notify is issued here.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }
    /**
     * Only takes effect on later bindings, because no notify is issued here.
     */
    public void setShowSignUpPanel(boolean show) {
        this.showSignUpPanel = show;
    }

    public MultiAdapterTask(Context context) {
        this.context = context;
    }
    /**
     * Merges a page of rows into items. Existing type-0 rows are keyed by the string of their
     * data, and type-1 rows by activity id. An incoming title whose key already exists is dropped.
     * An incoming type-1 row whose key exists replaces the old row at the same index. Every other
     * incoming row is appended. Example: items holds title "A" at 0 and Activity id 7 at 1;
     * merging ["A", Activity 7, Activity 9] gives [A, new Activity 7, Activity 9].
     */
    public void mergeData(List<TypeData> list) {
        // Keys are strings, so title text and ids share one key space. A title whose text equals
        // an activity id's decimal form maps to the same entry.
        Map<String, Integer> map = new HashMap<>();
        for( int i = 0; i < items.size(); i++) {
            TypeData typeData = items.get(i);
            if( typeData.getType() == 0 ) {
                // The "" + prefix turns a null title into the key "null", so null data still gets
                // a key.
                map.put("" + typeData.getData(), i );
            } else if( 1 == typeData.getType() ) {
                Object object = typeData.getData();
                if( object instanceof Activity ) {
                    Activity activity = (Activity)object;
                    map.put("" + activity.getId(), i );
                }
                else if( object instanceof UserActivity ) {
                    UserActivity userActivity = (UserActivity)object;
                    // A UserActivity is keyed by its activity id, not by its own id. This lets an
                    // incoming Activity with that id replace it in place, and the reverse as well.
                    map.put("" + userActivity.getActivityId(), i );
                }
            }
        }
        // The map is built only from items that existed before the merge. Duplicates inside the
        // incoming list are not detected: two new rows with the same key are both appended.
        for( TypeData typeData : list ) {
            if( typeData.getType() == 0 ) {
                // map.get already returns an Integer, so the cast has no effect. A null result
                // means no existing title row has this text.
                if( (Integer)map.get("" + typeData.getData()) == null ) {
                    items.add(typeData);
                }
            } else if( 1 == typeData.getType() ) {
                Object object = typeData.getData();
                if( object instanceof Activity ) {
                    Activity activity = (Activity)object;
                    Integer index = (Integer)map.get("" + activity.getId());
                    if( index == null ) {
                        items.add(typeData);
                    } else {
                        // items.set keeps the row's position, so the view stays in place and is
                        // only rebound with the new data.
                        items.set(index, typeData);
                    }
                }
                else if( object instanceof  UserActivity ) {
                    UserActivity userActivity = (UserActivity)object;
                    Integer index = (Integer)map.get("" + userActivity.getActivityId() );
                    if( index == null ) {
                        items.add(typeData);
                    } else {
                        items.set(index, typeData);
                    }
                }
            } else {
                // Row types other than 0 and 1 have no identity key, so they are always appended.
                // Merging the same page twice duplicates them.
                items.add(typeData);
            }
        }

        // A full refresh follows every merge, including one that changed nothing.
        notifyDataSetChanged();
    }
    /**
     * Finds the first type-12 row whose CrowdTarget id equals the given one (compared with ==) and
     * replaces only its tag, the Pair of pools that bindCrowdTarget and its checkbox handlers
     * read. The row's CrowdTarget data is left as it was. If no row matches, nothing is notified.
     */
    public void updateCrowdTarget(TypeData data) {
        for( TypeData item : items ) {
            // A row is skipped unless both it and the argument are type 12. That check makes the
            // CrowdTarget casts below valid.
            if( 12 != item.getType()
                    || item.getType() != data.getType() ) {
                continue;
            }
            CrowdTarget itemCrowdTarget = (CrowdTarget)item.getData();
            CrowdTarget crowdTargetTarget = (CrowdTarget)data.getData();
            if( itemCrowdTarget.getId() == crowdTargetTarget.getId() ) {
                item.setTag(data.getTag());
                // The whole list is refreshed even though only one row changed.
                notifyDataSetChanged();
                break;
            }
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }
    /**
     * Replaces the data of the first type-1 row holding a UserActivity with the same activity id,
     * and returns that row's index, or -1 when none matches. Rows holding a plain Activity with
     * that id are not considered.
     */
    public int updateUserActivity(UserActivity userActivity) {
        for( int i = 0; i < items.size(); i++) {
            TypeData typeData = items.get(i);
            if( typeData.getType() == 1 ) {
                if( typeData.getData() instanceof UserActivity ) {
                    UserActivity itemActivity = (UserActivity) typeData.getData();
                    if( userActivity.getActivityId() == itemActivity.getActivityId() ) {
                        // The TypeData is changed in place, so the items.set that follows stores
                        // the same object again. Only the single changed row is redrawn.
                        typeData.setData(userActivity);
                        items.set(i, typeData);
                        notifyItemChanged(i);
                        return i;
                    }
                }
            }
        }
        return -1;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
    /**
     * Safe only because createHolder produces TaskHolder subclasses exclusively.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((TaskHolder) holder, position);
    }

    /**
     * Base holder that receives the row's TypeData as an Object. Subclasses decide how to cast and
     * draw it.
     */
    public abstract class TaskHolder extends RecyclerView.ViewHolder {
        public TaskHolder(View itemView) {
            super(itemView);
        }
        abstract void bind(Object object, int position);
    }
    /**
     * Single concrete holder for every row type. The view type it was created for decides which
     * bind method runs.
     */
    private class TypedTaskHolder extends TaskHolder {
        public TypedTaskHolder(View itemView) {
            super(itemView);
        }
        @Override
        void bind(Object object, int position) {
            // getItemViewType() is the type the holder was created with, taken from
            // TypeData.getType(). Because the holder's layout was inflated for that same type, the
            // bind method always finds the ids it expects.
            switch (getItemViewType()) {
                case 0:
                    bindTitle(itemView, (TypeData) object, position);
                    break;
                case 1:
                    bindActivity(itemView, (TypeData) object, position);
                    break;
                case 2:
                    bindActivityGroup(itemView, (TypeData) object, position);
                    break;
                case 3:
                    bindSimpleActivity(itemView, (TypeData) object, position);
                    break;
                case 4:
                    bindEffort(itemView, (TypeData) object, position);
                    break;
                case 5:
                    bindRewardRule(itemView, (TypeData) object, position);
                    break;
                case 6:
                    bindMerchant(itemView, (TypeData) object, position);
                    break;
                case 7:
                    bindMerchantWare(itemView, (TypeData) object, position);
                    break;
                case 8:
                    bindMerchantTask(itemView, (TypeData) object, position);
                    break;
                case 9:
                    bindMerchantTaskItem(itemView, (TypeData) object, position);
                    break;
                case 10:
                    bindMerchantTaskWare(itemView, (TypeData) object, position);
                    break;
                case 11:
                    bindPushItem(itemView, (TypeData) object, position);
                    break;
                case 12:
                    bindCrowdTarget(itemView, (TypeData) object, position);
                    break;
                case 13:
                    bindMerchantTaskOrder(itemView, (TypeData) object, position);
                    break;
            }
        }
    }

    /**
     * Several types share one layout: 2 and 4 use list_item_text, and 3 and 5 through 11 plus 13
     * use list_item_simple_desc_oper. The bind methods for those types therefore look up the same
     * view ids.
     */
    public TaskHolder createHolder(ViewGroup parent, int typeId) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (typeId) {
            case 0: {
                View itemView = inflater.inflate( R.layout.multi_item_task_title, parent, false);
                return new TypedTaskHolder(itemView);
            }
            case 1: {
                View itemView = inflater.inflate( R.layout.multi_item_task_item, parent, false);
                return new TypedTaskHolder(itemView);
            }
            case 2: {
                View itemView = inflater.inflate( R.layout.list_item_text, parent, false);
                return new TypedTaskHolder(itemView);
            }
            case 3: {
                View itemView = inflater.inflate( R.layout.list_item_simple_desc_oper, parent, false);
                return new TypedTaskHolder(itemView);
            }
            case 4: {
                View itemView = inflater.inflate( R.layout.list_item_text, parent, false);
                return new TypedTaskHolder(itemView);
            }
            case 5: {
                View itemView = inflater.inflate( R.layout.list_item_simple_desc_oper, parent, false);
                return new TypedTaskHolder(itemView);
            }
            case 6: {
                View itemView = inflater.inflate( R.layout.list_item_simple_desc_oper, parent, false);
                return new TypedTaskHolder(itemView);
            }
            case 7: {
                View itemView = inflater.inflate( R.layout.list_item_simple_desc_oper, parent, false);
                return new TypedTaskHolder(itemView);
            }
            case 8: {
                View itemView = inflater.inflate( R.layout.list_item_simple_desc_oper, parent, false);
                return new TypedTaskHolder(itemView);
            }
            case 9: {
                View itemView = inflater.inflate( R.layout.list_item_simple_desc_oper, parent, false);
                return new TypedTaskHolder(itemView);
            }
            case 10: {
                View itemView = inflater.inflate( R.layout.list_item_simple_desc_oper, parent, false);
                return new TypedTaskHolder(itemView);
            }
            case 11: {
                View itemView = inflater.inflate( R.layout.list_item_simple_desc_oper, parent, false);
                return new TypedTaskHolder(itemView);
            }
            case 12: {
                View itemView = inflater.inflate( R.layout.list_item_crowd_target, parent, false);
                return new TypedTaskHolder(itemView);
            }
            case 13: {
                View itemView = inflater.inflate( R.layout.list_item_simple_desc_oper, parent, false);
                return new TypedTaskHolder(itemView);
            }
        }
        // Reached for any type outside 0 to 13. Returning null from onCreateViewHolder makes
        // RecyclerView fail, so every TypeData placed in items must use one of these types.
        return null;
    }

    /**
     * Passes the TypeData itself, not its inner data. Every bind method then reads both getData()
     * and getTag().
     */
    public void bindHolder(TaskHolder holder, int position) {
        holder.bind( items.get(position), position );
    }

    /**
     * A row's TypeData type doubles as its RecyclerView view type. That keeps recycled views
     * within the layout family built for that type.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Type-0 header row whose data must be a String. Tapping the frame sends the whole TypeData to
     * the item listener.
     */
    public void bindTitle(View view, TypeData typeData, int position) {
        View viewFrame = view.findViewById(R.id.viewFrame);
        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        String title = (String) typeData.getData();
        // The "" + concatenation shows "null" instead of throwing when the title is missing.
        txtTitle.setText("" + title);
        // The click handler reads the row from the view's tag at click time, so a rebound recycled
        // view always reports its current row.
        viewFrame.setTag(typeData);
        viewFrame.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData typeData = (TypeData)v.getTag();
                if( itemListener != null ) {
                    itemListener.onItemClick(typeData);
                }
            }
        });
    }
    /**
     * Type-1 row whose data is an Activity or a UserActivity. Both show an icon, a title and a
     * description. A UserActivity adds the reward, a progress count, an optional status label in
     * mode 3, and a changed action button depending on its status. The action button reports the
     * raw object, and the frame reports the TypeData.
     */
    public void bindActivity(View view, TypeData typeData, int position) {
        View viewFrame = view.findViewById(R.id.viewFrame);
        View viewLine = view.findViewById(R.id.viewLine);
        ImageView imgIcon = (ImageView)view.findViewById(R.id.imgIcon);
        TextView txtTitle = (TextView)view.findViewById(R.id.txtTitle);
        TextView txtDiv = (TextView)view.findViewById(R.id.txtDiv);
        TextView txtDesc = (TextView)view.findViewById(R.id.txtDesc);
        TextView txtNum = (TextView)view.findViewById(R.id.txtNum);
        TextView txtDoTask = (TextView)view.findViewById(R.id.txtDoTask);
        TextView txtStatus = (TextView)view.findViewById(R.id.txtStatus);
        // The divider is hidden only under the last row of the whole list. It must be set both
        // ways because views are recycled.
        if( position == items.size() - 1 ) {
            viewLine.setVisibility(View.GONE);
        } else {
            viewLine.setVisibility(View.VISIBLE);
        }
        Object object = typeData.getData();

        // The tag must be a Boolean or null. Any other tag type makes this cast throw.
        Boolean needFinish = (Boolean)typeData.getTag();
        if(needFinish!= null && needFinish) {
            txtDoTask.setTextColor(Color.WHITE);
            txtDoTask.setBackgroundResource(R.drawable.selector_click_red_oval);
        } else {
            txtDoTask.setTextColor(Color.BLACK);
            txtDoTask.setBackgroundResource(R.drawable.selector_click_gray_cycle_edg);
        }

        // Every field is reset before filling, so a recycled view never shows text, enabled state
        // or colour left from its previous row.
        txtTitle.setText("");
        txtDiv.setText("");
        txtDesc.setText("");
        txtNum.setText("");
        txtDoTask.setText("前往");
        txtDoTask.setTextColor(Color.BLACK);
        txtDoTask.setEnabled(true);
        txtStatus.setText("");
        // In mode 3 the action button is hidden entirely. Its text and listener are still set
        // below.
        txtDoTask.setVisibility( mode != 3 ? View.VISIBLE : View.GONE);

        if( object instanceof Activity ) {
            Activity activity = (Activity)object;

            // Circular icon, loaded through DataUtils.
            DataUtils.loadImageCircle(imgIcon, activity.getIcon(), 0, null);

            txtTitle.setText(Html.fromHtml("" + activity.getTitle()));
            txtDesc.setText(Html.fromHtml("" + activity.getDes()));
            txtNum.setText("");
        }
        else if( object instanceof UserActivity ) {
            UserActivity userActivity = (UserActivity)object;

            // getActivity() must be non-null here; the title and description below also come from
            // it.
            DataUtils.loadImageCircle(imgIcon, userActivity.getActivity().getIcon(), 0, null);

            txtTitle.setText(Html.fromHtml("" + userActivity.getActivity().getTitle()));
            txtDesc.setText(Html.fromHtml("" + userActivity.getActivity().getDes()));
            // The reward amount is shown followed by the coin name that DataUtils derives from the
            // medium type.
            txtNum.setText("" + userActivity.getMedium()
                    + DataUtils.getCoinName(userActivity.getMediumType()));

            // Progress appears only for multi-step goals. For example, finish 2 and target 5 shows
            // "(2/5)", while a target of 1 leaves txtDiv empty.
            if( userActivity.getTarget() > 1 ) {
                txtDiv.setText(String.format("(%d/%d)",
                        userActivity.getFinish(),
                        userActivity.getTarget()
                        ));
            }

            // Status values 0 to 3 each map to one label and one RGB colour. Any other value shows
            // an empty label in black.
            if( mode == 3) {
                int color = Color.BLACK;
                String text = "";
                if( userActivity.getStatus() == 0 ) {
                    text = "已接受";
                    color = Color.rgb(2,123,227);
                }
                else if( 1 == userActivity.getStatus() ) {
                    text = "已完成";
                    color = Color.rgb(38,166,154);
                }
                else if( 2 == userActivity.getStatus() ) {
                    text = "已领奖";
                    color = Color.rgb(33,186,69);
                }
                else if( 3 == userActivity.getStatus() ) {
                    text = "已失败";
                    color = Color.rgb(193,0,21);
                }
                txtStatus.setText(text);
                txtStatus.setTextColor(color);
            }

            // Status 1 swaps the button label and turns it orange. Status 2 swaps the label and
            // disables the button, so taps are no longer delivered. Other statuses keep the
            // defaults set above.
            if( 1 == userActivity.getStatus() ) {
                txtDoTask.setText("领取");
                txtDoTask.setTextColor(context.getResources().getColor(R.color.orange));
            }
            else if( 2 == userActivity.getStatus() ) {
                txtDoTask.setText("已完成");
                txtDoTask.setEnabled(false);
            }
        }
        else {
            // Data of any other class leaves the row with the cleared fields, and returns before
            // the tags and listeners below are set.
            return;
        }

        // The tag here is the raw Activity or UserActivity, not the TypeData. The uncast
        // v.getTag() therefore reaches onItemClick(Object).
        txtDoTask.setTag(object);
        txtDoTask.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object object = v.getTag();
                if( itemListener != null ) {
                    itemListener.onItemClick(object);
                }
            }
        });
        viewFrame.setTag(typeData);
        viewFrame.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData typeData = (TypeData)v.getTag();
                if( itemListener != null ) {
                    itemListener.onItemClick(typeData);
                }
            }
        });
    }
    /**
     * Type-2 row showing the ActivityGroup title as HTML. Tapping the frame sends the TypeData to
     * the item listener.
     */
    public void bindActivityGroup(View view, TypeData typeData, int position) {
        View viewFrame = view.findViewById(R.id.viewFrame);
        View viewLine = view.findViewById(R.id.viewLine);
        TextView txtContent = (TextView)view.findViewById(R.id.txtContent);
        if( position == items.size() - 1 ) {
            viewLine.setVisibility(View.GONE);
        } else {
            viewLine.setVisibility(View.VISIBLE);
        }
        ActivityGroup activityGroup = (ActivityGroup)typeData.getData();
        txtContent.setText(Html.fromHtml("" + activityGroup.getTitle()));
        viewFrame.setTag(typeData);
        viewFrame.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData typeData = (TypeData)v.getTag();
                if( itemListener != null ) {
                    itemListener.onItemClick(typeData);
                }
            }
        });
    }
    /**
     * Type-3 row for a plain Activity with up to two buttons. It sets no frame click listener.
     */
    public void bindSimpleActivity(View view, TypeData typeData, int position) {
        View viewFrame = view.findViewById(R.id.viewFrame);
        ImageView imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        TextView txtDesc = (TextView) view.findViewById(R.id.txtDesc);
        TextView txtOper1 = (TextView) view.findViewById(R.id.txtOper1);
        TextView txtOper2 = (TextView) view.findViewById(R.id.txtOper2);

        Activity activityItem = (Activity) typeData.getData();

        DataUtils.loadImage(imgIcon, activityItem.getIcon(), 0, null);

        txtTitle.setText(Html.fromHtml("" + activityItem.getTitle()));
        txtDesc.setText(Html.fromHtml("" + activityItem.getDes()));

        // The button is hidden first and shown again only when a label is configured, so recycled
        // rows do not keep a stale button.
        txtOper1.setVisibility(View.GONE);
        if( !StringUtils.isEmpty(oper1Text) ) {
            txtOper1.setText(oper1Text);
            txtOper1.setVisibility(View.VISIBLE);
            txtOper1.setTag(typeData);
            txtOper1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TypeData typeData = (TypeData) v.getTag();
                    if (oper1Listener != null) {
                        oper1Listener.onOper1(typeData);
                    }
                }
            });
        }

        // oper2Text only switches this button on. The label and background come from the
        // activity's state instead: null and 0 share one look, 1 has another, and any other value
        // leaves an empty label over the background an earlier binding set.
        txtOper2.setVisibility(View.GONE);
        if( !StringUtils.isEmpty(oper2Text) ) {
            String hasMember = "";
            // getState() is compared against null, so it returns a boxed value. The null check
            // prevents an unboxing exception in the comparison below.
            if (activityItem.getState() != null) {
                if (activityItem.getState() == 0) {
                    hasMember = "已启用";
                    txtOper2.setBackgroundResource(R.drawable.selector_click_sky);
                } else if (1 == activityItem.getState()) {
                    hasMember = "已禁用";
                    txtOper2.setBackgroundResource(R.drawable.selector_click_gray);
                }
            } else {
                hasMember = "已启用";
                txtOper2.setBackgroundResource(R.drawable.selector_click_sky);
            }
            txtOper2.setText(hasMember);
            txtOper2.setVisibility(View.VISIBLE);

            // The same oper2Listener is used no matter which state label is showing, so the
            // handler must read the state itself.
            txtOper2.setTag(typeData);
            txtOper2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TypeData typeData = (TypeData) v.getTag();
                    if (oper2Listener != null) {
                        oper2Listener.onOper2(typeData);
                    }
                }
            });
        }
    }
    /**
     * Type-4 row that only shows the Effort annotations as HTML. No listener is attached.
     */
    public void bindEffort(View view, TypeData typeData, int position) {
        View viewFrame = view.findViewById(R.id.viewFrame);
        View viewLine = view.findViewById(R.id.viewLine);
        TextView txtContent = (TextView) view.findViewById(R.id.txtContent);
        Effort item = (Effort) typeData.getData();
        if ( position == items.size() - 1 ) {
            viewLine.setVisibility(View.GONE);
        } else {
            viewLine.setVisibility(View.VISIBLE);
        }
        txtContent.setText(Html.fromHtml("" + item.getAnnotations()));
    }
    /**
     * Type-5 row for a RewardRule. It has no image, shows name and title, and offers the two
     * configured buttons but no frame click.
     */
    public void bindRewardRule(View view, TypeData typeData, int position) {
        View viewFrame = view.findViewById(R.id.viewFrame);
        ImageView imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        TextView txtDesc = (TextView) view.findViewById(R.id.txtDesc);
        TextView txtOper1 = (TextView) view.findViewById(R.id.txtOper1);
        TextView txtOper2 = (TextView) view.findViewById(R.id.txtOper2);

        RewardRule rewardRule = (RewardRule) typeData.getData();

        // The shared list_item_simple_desc_oper layout has an icon slot. This row type hides it.
        imgIcon.setVisibility(View.GONE);

        txtTitle.setText(Html.fromHtml("" + rewardRule.getName()));
        txtDesc.setText(Html.fromHtml("" + rewardRule.getTitle()));

        txtOper1.setVisibility(View.GONE);
        if( !StringUtils.isEmpty(oper1Text) ) {
            txtOper1.setText(oper1Text);
            txtOper1.setVisibility(View.VISIBLE);
            txtOper1.setTag(typeData);
            txtOper1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TypeData typeData = (TypeData) v.getTag();
                    if (oper1Listener != null) {
                        oper1Listener.onOper1(typeData);
                    }
                }
            });
        }
        txtOper2.setVisibility(View.GONE);
        if( !StringUtils.isEmpty(oper2Text) ) {
            txtOper2.setText(oper2Text);
            txtOper2.setVisibility(View.VISIBLE);
            txtOper2.setTag(typeData);
            txtOper2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TypeData typeData = (TypeData) v.getTag();
                    if (oper2Listener != null) {
                        oper2Listener.onOper2(typeData);
                    }
                }
            });
        }
    }
    /**
     * Type-6 row for a Merchant: icon, name, info, the two configured buttons, and a frame click
     * that sends the TypeData to the item listener.
     */
    public void bindMerchant(View view, TypeData typeData, int position) {
        View viewFrame = view.findViewById(R.id.viewFrame);
        ImageView imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        TextView txtDesc = (TextView) view.findViewById(R.id.txtDesc);
        TextView txtOper1 = (TextView) view.findViewById(R.id.txtOper1);
        TextView txtOper2 = (TextView) view.findViewById(R.id.txtOper2);

        Merchant merchant = (Merchant) typeData.getData();

        DataUtils.loadImage(imgIcon, merchant.getIcon(), 0, null);

        txtTitle.setText(Html.fromHtml("" + merchant.getName()));
        txtDesc.setText(Html.fromHtml("" + merchant.getInfo()));

        txtOper1.setVisibility(View.GONE);
        if( !StringUtils.isEmpty(oper1Text) ) {
            txtOper1.setText(oper1Text);
            txtOper1.setVisibility(View.VISIBLE);
            txtOper1.setTag(typeData);
            txtOper1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TypeData typeData = (TypeData) v.getTag();
                    if (oper1Listener != null) {
                        oper1Listener.onOper1(typeData);
                    }
                }
            });
        }
        txtOper2.setVisibility(View.GONE);
        if( !StringUtils.isEmpty(oper2Text) ) {
            txtOper2.setText(oper2Text);
            txtOper2.setVisibility(View.VISIBLE);
            txtOper2.setTag(typeData);
            txtOper2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TypeData typeData = (TypeData) v.getTag();
                    if (oper2Listener != null) {
                        oper2Listener.onOper2(typeData);
                    }
                }
            });
        }

        viewFrame.setTag(typeData);
        viewFrame.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData typeData = (TypeData)v.getTag();
                if( itemListener != null ) {
                    itemListener.onItemClick(typeData);
                }
            }
        });
    }
    /**
     * Type-7 row for a MerchantWare, laid out and wired the same way as the merchant row.
     */
    public void bindMerchantWare(View view, TypeData typeData, int position) {
        View viewFrame = view.findViewById(R.id.viewFrame);
        ImageView imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        TextView txtDesc = (TextView) view.findViewById(R.id.txtDesc);
        TextView txtOper1 = (TextView) view.findViewById(R.id.txtOper1);
        TextView txtOper2 = (TextView) view.findViewById(R.id.txtOper2);

        MerchantWare merchantWare = (MerchantWare) typeData.getData();

        DataUtils.loadImage(imgIcon, merchantWare.getIcon(), 0, null);

        txtTitle.setText(Html.fromHtml("" + merchantWare.getName()));
        txtDesc.setText(Html.fromHtml("" + merchantWare.getInfo()));

        txtOper1.setVisibility(View.GONE);
        if( !StringUtils.isEmpty(oper1Text) ) {
            txtOper1.setText(oper1Text);
            txtOper1.setVisibility(View.VISIBLE);
            txtOper1.setTag(typeData);
            txtOper1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TypeData typeData = (TypeData) v.getTag();
                    if (oper1Listener != null) {
                        oper1Listener.onOper1(typeData);
                    }
                }
            });
        }
        txtOper2.setVisibility(View.GONE);
        if( !StringUtils.isEmpty(oper2Text) ) {
            txtOper2.setText(oper2Text);
            txtOper2.setVisibility(View.VISIBLE);
            txtOper2.setTag(typeData);
            txtOper2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TypeData typeData = (TypeData) v.getTag();
                    if (oper2Listener != null) {
                        oper2Listener.onOper2(typeData);
                    }
                }
            });
        }

        viewFrame.setTag(typeData);
        viewFrame.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData typeData = (TypeData)v.getTag();
                if( itemListener != null ) {
                    itemListener.onItemClick(typeData);
                }
            }
        });
    }
    /**
     * Type-8 row for a MerchantTask. Besides the usual icon, text, buttons and frame click,
     * txtExtra acts as a link that copies the task id.
     */
    public void bindMerchantTask(View view, TypeData typeData, int position) {
        View viewFrame = view.findViewById(R.id.viewFrame);
        ImageView imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        TextView txtDesc = (TextView) view.findViewById(R.id.txtDesc);
        TextView txtOper1 = (TextView) view.findViewById(R.id.txtOper1);
        TextView txtOper2 = (TextView) view.findViewById(R.id.txtOper2);
        TextView txtExtra = (TextView) view.findViewById(R.id.txtExtra);

        MerchantTask merchantTask = (MerchantTask) typeData.getData();

        DataUtils.loadImage(imgIcon, merchantTask.getIcon(), 0, null);

        txtTitle.setText(Html.fromHtml("" + merchantTask.getTitle()));
        txtDesc.setText(Html.fromHtml("" + merchantTask.getInfo()));

        txtExtra.setText("【复制ID】");
        // The tag is the MerchantTask itself, not the TypeData. The handler below casts it back to
        // read the id.
        txtExtra.setTag(merchantTask);
        txtExtra.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MerchantTask merchantTask = (MerchantTask)v.getTag();
                // The id is turned into its decimal text before copying.
                String id = "" + merchantTask.getId();
                // The toast appears only when copyToClipboard reports success. A failed copy gives
                // no feedback.
                if( DataUtils.copyToClipboard(App.getInstance(), id) ) {
                    Toast.makeText(App.getInstance(), "复制ID成功！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        txtOper1.setVisibility(View.GONE);
        if( !StringUtils.isEmpty(oper1Text) ) {
            txtOper1.setText(oper1Text);
            txtOper1.setVisibility(View.VISIBLE);
            txtOper1.setTag(typeData);
            txtOper1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TypeData typeData = (TypeData) v.getTag();
                    if (oper1Listener != null) {
                        oper1Listener.onOper1(typeData);
                    }
                }
            });
        }
        txtOper2.setVisibility(View.GONE);
        if( !StringUtils.isEmpty(oper2Text) ) {
            txtOper2.setText(oper2Text);
            txtOper2.setVisibility(View.VISIBLE);
            txtOper2.setTag(typeData);
            txtOper2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TypeData typeData = (TypeData) v.getTag();
                    if (oper2Listener != null) {
                        oper2Listener.onOper2(typeData);
                    }
                }
            });
        }

        viewFrame.setTag(typeData);
        viewFrame.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData typeData = (TypeData)v.getTag();
                if( itemListener != null ) {
                    itemListener.onItemClick(typeData);
                }
            }
        });
    }
    /**
     * Type-9 row for a MerchantTaskItem. It has no image, shows the title and a full start-to-end
     * time range, and offers the two buttons and a frame click.
     */
    public void bindMerchantTaskItem(View view, TypeData typeData, int position) {
        View viewFrame = view.findViewById(R.id.viewFrame);
        ImageView imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        TextView txtDesc = (TextView) view.findViewById(R.id.txtDesc);
        TextView txtOper1 = (TextView) view.findViewById(R.id.txtOper1);
        TextView txtOper2 = (TextView) view.findViewById(R.id.txtOper2);

        MerchantTaskItem merchantTaskItem = (MerchantTaskItem) typeData.getData();

        imgIcon.setVisibility(View.GONE);

        // Both times are divided by 1000 with integer division before formatting, so the remainder
        // is dropped. For example, 1700000000999 becomes 1700000000.
        String timeStart = StringUtils.formatTime( merchantTaskItem.getTimeStart()/1000L, "yyyy-MM-dd HH:mm:ss");
        String timeEnd = StringUtils.formatTime( merchantTaskItem.getTimeEnd()/1000L, "yyyy-MM-dd HH:mm:ss");

        txtTitle.setText(Html.fromHtml("" + merchantTaskItem.getTitle()));
        // Plain text without HTML parsing, so the " - " separator appears as written.
        txtDesc.setText("" + timeStart + " - " + timeEnd);

        txtOper1.setVisibility(View.GONE);
        if( !StringUtils.isEmpty(oper1Text) ) {
            txtOper1.setText(oper1Text);
            txtOper1.setVisibility(View.VISIBLE);
            txtOper1.setTag(typeData);
            txtOper1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TypeData typeData = (TypeData) v.getTag();
                    if (oper1Listener != null) {
                        oper1Listener.onOper1(typeData);
                    }
                }
            });
        }
        txtOper2.setVisibility(View.GONE);
        if( !StringUtils.isEmpty(oper2Text) ) {
            txtOper2.setText(oper2Text);
            txtOper2.setVisibility(View.VISIBLE);
            txtOper2.setTag(typeData);
            txtOper2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TypeData typeData = (TypeData) v.getTag();
                    if (oper2Listener != null) {
                        oper2Listener.onOper2(typeData);
                    }
                }
            });
        }
        viewFrame.setTag(typeData);
        viewFrame.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData typeData = (TypeData)v.getTag();
                if( itemListener != null ) {
                    itemListener.onItemClick(typeData);
                }
            }
        });
    }
    /**
     * Type-10 row for a MerchantTaskWare. The title is the reward-type name plus the annotation,
     * and the description is the count plus the ware name when one is linked.
     */
    public void bindMerchantTaskWare(View view, TypeData typeData, int position) {
        View viewFrame = view.findViewById(R.id.viewFrame);
        ImageView imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        TextView txtDesc = (TextView) view.findViewById(R.id.txtDesc);
        TextView txtOper1 = (TextView) view.findViewById(R.id.txtOper1);
        TextView txtOper2 = (TextView) view.findViewById(R.id.txtOper2);

        MerchantTaskWare merchantTaskWare = (MerchantTaskWare) typeData.getData();

        imgIcon.setVisibility(View.GONE);

        // The "" + concatenation turns a null rank name into "null" rather than throwing. Two
        // spaces separate it from the annotation.
        String title = "" + DataUtils.getRankTypeName(merchantTaskWare.getRewardType());
        title += "  " + merchantTaskWare.getAnnotate();

        // %d requires getCount() to return an integer type; otherwise String.format throws at bind
        // time.
        String desc = "" + String.format("数量:%d", merchantTaskWare.getCount());
        // The ware name is appended only when a MerchantWare is attached, so the description can
        // be just the count.
        if( merchantTaskWare.getMerchantWare() != null ) {
            desc += String.format("  物品:%s", merchantTaskWare.getMerchantWare().getName());
        }

        txtTitle.setText(Html.fromHtml("" + title));
        txtDesc.setText(Html.fromHtml("" + desc));

        txtOper1.setVisibility(View.GONE);
        if( !StringUtils.isEmpty(oper1Text) ) {
            txtOper1.setText(oper1Text);
            txtOper1.setVisibility(View.VISIBLE);
            txtOper1.setTag(typeData);
            txtOper1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TypeData typeData = (TypeData) v.getTag();
                    if (oper1Listener != null) {
                        oper1Listener.onOper1(typeData);
                    }
                }
            });
        }
        txtOper2.setVisibility(View.GONE);
        if( !StringUtils.isEmpty(oper2Text) ) {
            txtOper2.setText(oper2Text);
            txtOper2.setVisibility(View.VISIBLE);
            txtOper2.setTag(typeData);
            txtOper2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TypeData typeData = (TypeData) v.getTag();
                    if (oper2Listener != null) {
                        oper2Listener.onOper2(typeData);
                    }
                }
            });
        }

        viewFrame.setTag(typeData);
        viewFrame.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData typeData = (TypeData)v.getTag();
                if( itemListener != null ) {
                    itemListener.onItemClick(typeData);
                }
            }
        });
    }
    /**
     * Type-11 row for a PushItem. It shows the content as its title and a label for its state,
     * plus the two buttons and a frame click.
     */
    public void bindPushItem(View view, TypeData typeData, int position) {
        View viewFrame = view.findViewById(R.id.viewFrame);
        ImageView imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        TextView txtDesc = (TextView) view.findViewById(R.id.txtDesc);
        TextView txtOper1 = (TextView) view.findViewById(R.id.txtOper1);
        TextView txtOper2 = (TextView) view.findViewById(R.id.txtOper2);

        PushItem pushItem = (PushItem) typeData.getData();

        imgIcon.setVisibility(View.GONE);

        String stateStr = "";
        // States 0 and 1 each have a label. Any other value leaves the description empty.
        if( pushItem.getState() == 0 ) {
            stateStr = "正常";
        }
        else if( 1 == pushItem.getState() ) {
            stateStr = "无效";
        }

        String title = pushItem.getContent();
        String desc = "" + stateStr;

        txtTitle.setText(Html.fromHtml("" + title));
        txtDesc.setText(Html.fromHtml("" + desc));

        txtOper1.setVisibility(View.GONE);
        if( !StringUtils.isEmpty(oper1Text) ) {
            txtOper1.setText(oper1Text);
            txtOper1.setVisibility(View.VISIBLE);
            txtOper1.setTag(typeData);
            txtOper1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TypeData typeData = (TypeData) v.getTag();
                    if (oper1Listener != null) {
                        oper1Listener.onOper1(typeData);
                    }
                }
            });
        }
        txtOper2.setVisibility(View.GONE);
        if( !StringUtils.isEmpty(oper2Text) ) {
            txtOper2.setText(oper2Text);
            txtOper2.setVisibility(View.VISIBLE);
            txtOper2.setTag(typeData);
            txtOper2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TypeData typeData = (TypeData) v.getTag();
                    if (oper2Listener != null) {
                        oper2Listener.onOper2(typeData);
                    }
                }
            });
        }

        viewFrame.setTag(typeData);
        viewFrame.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData typeData = (TypeData)v.getTag();
                if( itemListener != null ) {
                    itemListener.onItemClick(typeData);
                }
            }
        });
    }
    /**
     * Type-12 row for a CrowdTarget. Its tag must be a Pair of PlaymatePool values, and
     * bindCrowdTarget reads that pair to mark signup and set the two checkboxes. The row shows up
     * to three distinct playmate avatars. The avatars report users, the checkboxes report actions,
     * viewMoreUser goes to oper2Listener, and the frame goes to the item listener.
     */
    public void bindCrowdTarget(View view, TypeData typeData, int position) {
        View viewFrame = view.findViewById(R.id.viewFrame);
        View viewLine = view.findViewById(R.id.viewLine);
        ImageView imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
        View viewTitle = view.findViewById(R.id.viewTitle);
        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        TextView txtDesc = (TextView) view.findViewById(R.id.txtDesc);
        TextView txtOper1 = (TextView) view.findViewById(R.id.txtOper1);
        TextView txtOper2 = (TextView) view.findViewById(R.id.txtOper2);
        TextView txtExtra = (TextView) view.findViewById(R.id.txtExtra);

        View viewImageTank1 = view.findViewById(R.id.viewImageTank1);
        View viewImageTank2 = view.findViewById(R.id.viewImageTank2);
        View viewImageTank3 = view.findViewById(R.id.viewImageTank3);
        ImageView imageView1 = (ImageView) view.findViewById(R.id.imageView1);
        ImageView imageView2 = (ImageView) view.findViewById(R.id.imageView2);
        ImageView imageView3 = (ImageView) view.findViewById(R.id.imageView3);
        TextView txtNickname1 = (TextView) view.findViewById(R.id.txtNickname1);
        TextView txtNickname2 = (TextView) view.findViewById(R.id.txtNickname2);
        TextView txtNickname3 = (TextView) view.findViewById(R.id.txtNickname3);
        final View viewMoreUser = view.findViewById(R.id.viewMoreUser);
        TextView txtLabelAdvise= (TextView) view.findViewById(R.id.txtLabelAdvise);

        View viewAdvis= view.findViewById(R.id.viewAdvis);
        View viewSplit = view.findViewById(R.id.viewSplit);
        View viewPanelBaoming= view.findViewById(R.id.viewPanelBaoming);
        CheckBox chkChannelWX = (CheckBox) view.findViewById(R.id.chkChannelWX);
        CheckBox chkChannelQQ = (CheckBox) view.findViewById(R.id.chkChannelQQ);

        // Both buttons and the title are hidden unconditionally. setText on txtTitle below
        // therefore has no visible effect while it stays GONE.
        txtOper2.setVisibility(View.GONE);
        txtOper1.setVisibility(View.GONE);
        txtTitle.setVisibility(View.GONE);

        if ( position == items.size() - 1 ) {
            viewLine.setVisibility(View.GONE);
        } else {
            viewLine.setVisibility(View.VISIBLE);
        }
        CrowdTarget crowdTarget = (CrowdTarget) typeData.getData();
        // The tag must be a non-null Pair; a null tag throws on tag.first. Either element may be
        // null, and null is read as "not in that pool".
        Pair<PlaymatePool, PlaymatePool> tag = (Pair<PlaymatePool, PlaymatePool>)typeData.getTag();
        PlaymatePool chkedPlaymatePool = tag.first;
        PlaymatePool uncheckPlaymatePool = tag.second;

        // Each slot is reset to INVISIBLE rather than GONE, which keeps the row height steady
        // while only the used slots are revealed.
        List<User> playmates = crowdTarget.getPlaymates();
        //头像初始化
        viewImageTank1.setVisibility(View.INVISIBLE);
        viewImageTank2.setVisibility(View.INVISIBLE);
        viewImageTank3.setVisibility(View.INVISIBLE);
        txtLabelAdvise.setVisibility(View.INVISIBLE);
        if( playmates != null &&  playmates.size() > 0 ) {
            // Remove duplicate users, keeping the first occurrence from the end
            Map<Long, User> playmatesMap = new HashMap<>();
            // Walking backwards means removing index k never shifts the indices still to be
            // visited. For example, ids [A, B, A] keep A at 2, keep B at 1 and drop A at 0, which
            // leaves [B, A]. The removal changes the list that getPlaymates() returned.
            for( int k = playmates.size() - 1; k >= 0; k-- ) {
                User user = playmates.get(k);
                // Users are keyed by getId(), so two User objects with the same id count as
                // duplicates.
                if( playmatesMap.get(user.getId()) == null ) {
                    playmatesMap.put(user.getId(), user);
                } else {
                    playmates.remove(k);
                }
            }

            // The label is shown whenever the original list was non-empty. After deduplication at
            // least one user always remains, so it never labels an empty row.
            txtLabelAdvise.setVisibility(View.VISIBLE);

            // This local listener shadows the field of the same name, which is why the field is
            // reached through MultiAdapterTask.this.
            View.OnClickListener userClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    User user = (User) v.getTag();
                    if (MultiAdapterTask.this.userClickListener != null) {
                        MultiAdapterTask.this.userClickListener.onUserClick(user);
                    }
                }
            };
            // Slots are filled in list order, up to three. With two users, slot 3 stays INVISIBLE.
            if( playmates.size() > 0 ) {
                User user = playmates.get(0);
                DataUtils.loadImageCircleNoCache(imageView1, user.getAvatar(), 0, null);
                viewImageTank1.setVisibility(View.VISIBLE);
                imageView1.setTag(user);
                imageView1.setOnClickListener(userClickListener);
                // Nicknames go through DataUtils.ellipsizeText with a limit of 12 before display.
                String nickText = DataUtils.ellipsizeText(user.getNickname(), 12);
                txtNickname1.setText(nickText);
            }
            if( playmates.size() > 1 ) {
                User user = playmates.get(1);
                DataUtils.loadImageCircleNoCache(imageView2, user.getAvatar(), 0, null);
                viewImageTank2.setVisibility(View.VISIBLE);
                imageView2.setTag(user);
                imageView2.setOnClickListener(userClickListener);
                String nickText = DataUtils.ellipsizeText(user.getNickname(), 12);
                txtNickname2.setText(nickText);
            }
            if( playmates.size() > 2 ) {
                User user = playmates.get(2);
                DataUtils.loadImageCircleNoCache(imageView3, user.getAvatar(), 0, null);
                viewImageTank3.setVisibility(View.VISIBLE);
                imageView3.setTag(user);
                imageView3.setOnClickListener(userClickListener);
                String nickText = DataUtils.ellipsizeText(user.getNickname(), 12);
                txtNickname3.setText(nickText);
            }
        }

        // R.drawable.logo_icon is passed as the last argument to loadImageRoundedNoCache.
        DataUtils.loadImageRoundedNoCache(imgIcon, crowdTarget.getIcon(), 0, R.drawable.logo_icon);
        String extra = "";
        // The label appears when either pool is present. It is cleared only when both are null, so
        // a recycled row loses a stale label.
        if( chkedPlaymatePool == null && uncheckPlaymatePool == null) {
            extra = "";
        } else {
            extra = "已报名";
        }
        txtExtra.setText(extra);


        txtTitle.setText(Html.fromHtml("" + crowdTarget.getTitle()));
        txtDesc.setText(Html.fromHtml("" + crowdTarget.getInfo()));

        // The split line and the advice view are always hidden on this row type.
        viewSplit.setVisibility(View.GONE);
        viewAdvis.setVisibility(View.GONE);
        // The panel holding the two checkboxes follows the adapter-wide flag, not anything in the
        // row.
        viewPanelBaoming.setVisibility(showSignUpPanel ? View.VISIBLE : View.GONE);

        // Each checkbox's checked state mirrors one element of the tag: chkChannelWX uses the
        // first, chkChannelQQ the second.
        chkChannelWX.setChecked(chkedPlaymatePool != null);
        chkChannelWX.setTag(typeData);
        chkChannelWX.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pools are read again from the TypeData at click time rather than captured at
                // bind time, so a tag replaced by updateCrowdTarget is what gets reported.
                TypeData typeData = (TypeData)v.getTag();
                CrowdTarget crowdTarget = (CrowdTarget) typeData.getData();
                Pair<PlaymatePool, PlaymatePool> tag = (Pair<PlaymatePool, PlaymatePool>)typeData.getTag();
                PlaymatePool chkedPlaymatePool = tag.first;
                PlaymatePool uncheckPlaymatePool = tag.second;
                if( crowdActionListener != null ) {
                    // Action 8 passes the pair in its stored order: first element, then second.
                    crowdActionListener.onCrowdAction(8, crowdTarget, chkedPlaymatePool, uncheckPlaymatePool);
                }
            }
        });
        chkChannelQQ.setChecked(uncheckPlaymatePool != null);
        chkChannelQQ.setTag(typeData);
        chkChannelQQ.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData typeData = (TypeData)v.getTag();
                CrowdTarget crowdTarget = (CrowdTarget) typeData.getData();
                Pair<PlaymatePool, PlaymatePool> tag = (Pair<PlaymatePool, PlaymatePool>)typeData.getTag();
                PlaymatePool chkedPlaymatePool = tag.first;
                PlaymatePool uncheckPlaymatePool = tag.second;
                if( crowdActionListener != null ) {
                    // Action 9 passes the pair in reverse: the second element goes in the
                    // chkedPlaymatePool parameter and the first in uncheckPlaymatePool.
                    crowdActionListener.onCrowdAction(9, crowdTarget, uncheckPlaymatePool, chkedPlaymatePool);
                }
            }
        });

        // Reuses oper2Listener rather than a dedicated one, so an oper2 handler can receive a
        // crowd-target row even though that row hides txtOper2.
        viewMoreUser.setTag(typeData);
        viewMoreUser.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData typeData = (TypeData)v.getTag();
                if( oper2Listener != null ) {
                    oper2Listener.onOper2(typeData);
                }
            }
        });

        viewFrame.setTag(typeData);
        viewFrame.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData typeData = (TypeData)v.getTag();
                if( itemListener != null ) {
                    itemListener.onItemClick(typeData);
                }
            }
        });
    }
    /**
     * Type-13 row whose data is a MerchantTaskItem and whose tag is an optional MerchantTaskOrder.
     * The order's uid goes into txtExtra, the parent task's icon and the item's time span fill the
     * row, and the usual buttons and frame click are attached.
     */
    public void bindMerchantTaskOrder(View view, TypeData typeData, int position) {
        View viewFrame = view.findViewById(R.id.viewFrame);
        ImageView imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        TextView txtDesc = (TextView) view.findViewById(R.id.txtDesc);
        TextView txtOper1 = (TextView) view.findViewById(R.id.txtOper1);
        TextView txtOper2 = (TextView) view.findViewById(R.id.txtOper2);
        TextView txtExtra = (TextView) view.findViewById(R.id.txtExtra);

        MerchantTaskItem taskItem = (MerchantTaskItem) typeData.getData();
        MerchantTaskOrder order = (MerchantTaskOrder)typeData.getTag();

        // txtExtra is written only when an order is present. With a null tag it keeps whatever
        // text the layout or an earlier binding left.
        if( order != null ) {
            // %d requires getUid() to return an integer type; otherwise String.format throws when
            // binding.
            String extra = String.format("（豆角ID %d）", order.getUid());
            txtExtra.setText(extra);
        }

        // The icon comes from the item's parent MerchantTask, so getMerchantTask() must be
        // non-null.
        DataUtils.loadImage(imgIcon, taskItem.getMerchantTask().getIcon(), 0, null);

        String timeStart = StringUtils.formatTime( taskItem.getTimeStart()/1000L, "yyyy-MM-dd HH:mm:ss");
        // The end uses a time-only pattern while the start includes the date, so the row reads as
        // one date followed by a start and end time. Both values are divided by 1000 first, as in
        // bindMerchantTaskItem.
        String timeEnd = StringUtils.formatTime( taskItem.getTimeEnd()/1000L, "HH:mm:ss");

        txtTitle.setText(Html.fromHtml("" + taskItem.getTitle()));
        txtDesc.setText("" + timeStart + " -> " + timeEnd);

        txtOper1.setVisibility(View.GONE);
        if( !StringUtils.isEmpty(oper1Text) ) {
            txtOper1.setText(oper1Text);
            txtOper1.setVisibility(View.VISIBLE);
            txtOper1.setTag(typeData);
            txtOper1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TypeData typeData = (TypeData) v.getTag();
                    if (oper1Listener != null) {
                        oper1Listener.onOper1(typeData);
                    }
                }
            });
        }
        txtOper2.setVisibility(View.GONE);
        if( !StringUtils.isEmpty(oper2Text) ) {
            txtOper2.setText(oper2Text);
            txtOper2.setVisibility(View.VISIBLE);
            txtOper2.setTag(typeData);
            txtOper2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TypeData typeData = (TypeData) v.getTag();
                    if (oper2Listener != null) {
                        oper2Listener.onOper2(typeData);
                    }
                }
            });
        }

        // As with the other rows, the frame reports the TypeData. The attached order is still
        // reachable through its tag.
        viewFrame.setTag(typeData);
        viewFrame.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData typeData = (TypeData)v.getTag();
                if( itemListener != null ) {
                    itemListener.onItemClick(typeData);
                }
            }
        });
    }

}
