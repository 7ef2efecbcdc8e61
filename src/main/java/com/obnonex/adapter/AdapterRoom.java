/*
 * Shows a mixed list of TypeData entries in a RecyclerView, drawing each one with one of four row
 * layouts chosen by the entry's type: 0 room, 1 activity, 2 auction log, 3 organization.
 * getItemViewType reads the type from the entry, createItemViewHolder inflates the matching layout
 * into a TypedViewHolder, and onBindViewHolder goes through bindItem to that holder's bind, which
 * calls the matching bind method. Entries live in one list that addData appends to and clearData
 * empties, and each call refreshes every row. Room and activity rows, and the organization row's
 * button, pass the tapped row's TypeData to the single registered OnItemClickListener2 after a
 * ClickGuard check.
 */
package com.obnonex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnonex.R;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.interactive.UserSaleItem;
import com.obnonex.entity.medium.Ware;
import com.obnonex.entity.org.Org;
import com.obnonex.entity.room.Room;
import com.obnonex.entity.room.RoomActivity;
import com.obnonex.entity.user.User;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.DateParser;

import cm.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AdapterRoom extends RecyclerView.Adapter {


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds for holders made by createItemViewHolder, which wraps each layout it
        // inflates in a TypedViewHolder.
        bindItem((ItemViewHolder)viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int typeView) {
        return createItemViewHolder(viewGroup, typeView);
    }

    /**
     * Receives the TypeData of the tapped row, or of the row whose organization button was tapped.
     */
    public interface OnItemClickListener2 {
        void onItemClick(TypeData item);
    }

    Context context = null;
    /**
     * Created empty in the constructor and shared by every bind method, which reads its size and
     * entries.
     */
    List<TypeData> data = null;
    /**
     * Stays null until setOnItemClickListener is called; every click handler checks it before
     * calling.
     */
    OnItemClickListener2 listener = null;

    public AdapterRoom(Context context) {
        this.context = context;
        this.data = new ArrayList<>();
    }

    public void setOnItemClickListener(OnItemClickListener2 listener){
        this.listener = listener;
    }

    /**
     * A full refresh is needed and not just an insert notice: activity and auction rows hide their
     * divider only on the last row, so appending changes which already-bound row must show its
     * divider again.
     */
    public void addData(List<TypeData> data){
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void clearData(){
        this.data.clear();
        notifyDataSetChanged();
    }

    /**
     * Each case value matches a TypeData.getType() value from getItemViewType, and every case
     * builds the same TypedViewHolder, which later picks its bind method from that same view type.
     */
    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder viewHolder = null;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = null;

        switch(viewType) {
            case 0:
                view = inflater.inflate(R.layout.list_item_room, parent, false);
                viewHolder = new TypedViewHolder(view);
                break;
            case 1:
                view = inflater.inflate(R.layout.list_item_room_activities, parent, false);
                viewHolder = new TypedViewHolder(view);
                break;
            case 2:
                view = inflater.inflate(R.layout.list_item_room_actuion_logger, parent, false);
                viewHolder = new TypedViewHolder(view);
                break;
            case 3:
                view = inflater.inflate(R.layout.list_item_organization, parent, false);
                viewHolder = new TypedViewHolder(view);
                break;
            default:
                break;
        }

        return viewHolder;
    }

    /**
     * The holder, not this method, decides how the entry is drawn, based on the view type it was
     * created for.
     */
    public void bindItem(ItemViewHolder viewHolder, int position) {
        viewHolder.bind(data.get(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        // The returned value selects both the layout in createItemViewHolder and the bind method
        // in TypedViewHolder.bind, so it needs to be one of 0 to 3.
        return data.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * A room row expects a Room in getData() and its owner User in getTag(); the room image and
     * name come mostly from the user.
     */
    public void bindRoomItem(View itemView, TypeData typeData, int position) {

        View viewFrame = itemView.findViewById(R.id.viewFrame);
        ImageView imgVideo = itemView.findViewById(R.id.imgVideo);
        ImageView imgIcon = itemView.findViewById(R.id.imgIcon);
        TextView txtName = itemView.findViewById(R.id.txtName);

        Room room = (Room)typeData.getData();
        User user = (User)typeData.getTag();

        String roomIcon = user.getAvatar();
        String videoIcon = room.getPoster();

        // When the room has no poster the owner's avatar is shown instead, so an empty poster with
        // avatar A loads A into both images.
        DataUtils.loadImageRounded(imgVideo,
                StringUtils.isEmpty(videoIcon) ? user.getAvatar() : videoIcon,
                2,
                R.drawable.default_image);
        DataUtils.loadImageCircle(imgIcon, roomIcon, 1, R.drawable.userpic);

        txtName.setText(user.getNickname());

        // The tag is reset on each bind because row views are recycled, and the click handler
        // reads the TypeData from this tag.
        viewFrame.setTag(typeData);
        viewFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Taps that ClickGuard.isFastClick reports as too quick are dropped and never
                // reach the listener.
                if (ClickGuard.isFastClick()) {
                    return;
                }

                TypeData item = (TypeData)view.getTag();
                if (null != listener) {
                    listener.onItemClick(item);
                }
            }
        });
    }

    /**
     * An activity row expects a RoomActivity in getData() and shows its title, content, a relative
     * day with start and end times, and a state label.
     */
    public void bindActivityItem(View itemView, TypeData typeData, int position) {

        View viewFrame = itemView.findViewById(R.id.viewFrame);
        View viewLine = itemView.findViewById(R.id.viewLine);
        ImageView imgIcon = itemView.findViewById(R.id.imgIcon);
        TextView txt1 = itemView.findViewById(R.id.txt1);
        TextView txt2 = itemView.findViewById(R.id.txt2);
        TextView txt3 = itemView.findViewById(R.id.txt3);
        TextView txtStatus = itemView.findViewById(R.id.txtStatus);

        // Both branches are set because recycled rows keep the previous visibility; with 5 entries
        // only position 4 hides its divider, and INVISIBLE keeps the divider's space.
        int count = data.size();
        if (position == count-1) {
            viewLine.setVisibility(View.INVISIBLE);
        } else {
            viewLine.setVisibility(View.VISIBLE);
        }

        RoomActivity activity = (RoomActivity)typeData.getData();
        DataUtils.loadImageRounded(imgIcon, activity.getIcon(),
                2,
                R.drawable.default_image);

        // The activity times are divided by 1000 into seconds, the same unit as
        // System.currentTimeMillis() / 1000 below and as the day bounds they are compared with.
        long timeBegin = activity.getTimeBegin() / 1000;
        long timeEnd = activity.getTimeEnd() / 1000;


        String sTimeStart = StringUtils.formatTime(timeBegin, "yyyy-MM-dd");
        String sTimeNow = StringUtils.formatTime(System.currentTimeMillis() / 1000, "yyyy-MM-dd");

        // Today's first and last second are parsed back from today's formatted date, giving the
        // window that the tomorrow and day-after windows are shifted from.
        long timeToday1 = DateParser.parseDate(sTimeNow + " 00:00:00", 1);
        long timeToday2 = DateParser.parseDate(sTimeNow + " 23:59:59", 1);

        // One day is 86400 seconds, so tomorrow runs from today's start plus 86400 through today's
        // end plus 86400, inclusive.
        long timeTomorrow1 = timeToday1 + 60 * 60 * 24;
        long timeTomorrow2 = timeToday2 + 60 * 60 * 24;

        long timeTheDayAfterTomorrow1 = timeToday1 + 2 * 60 * 60 * 24;
        long timeTheDayAfterTomorrow2 = timeToday2 + 2 * 60 * 60 * 24;

        // Today is decided by comparing formatted dates, and the other two days by inclusive range
        // checks on the start time.
        boolean today = sTimeStart.equals(sTimeNow);
        boolean tomorrow = timeTomorrow1 <= timeBegin && timeBegin <= timeTomorrow2;
        boolean dayaftertomorrow = timeTheDayAfterTomorrow1 <= timeBegin && timeBegin <= timeTheDayAfterTomorrow2;

        txt1.setText(activity.getTitle());
        txt2.setText(activity.getContent());
        // The label reads today, tomorrow or the day after tomorrow in Chinese, otherwise the
        // start date as yyyy-MM-dd, followed by start and end times, such as "明天 14:00 - 16:00".
        txt3.setText(String.format("%s %s - %s",
                today ? "今天" : (tomorrow ? "明天" : (dayaftertomorrow ? "后天" : sTimeStart)),
                StringUtils.formatTime(timeBegin, "HH:mm"),
                StringUtils.formatTime(timeEnd, "HH:mm")));

        // States 0, 1 and 2 show "about to start", "in progress" and "ended" in Chinese; any other
        // state clears the text so a recycled row keeps no old label.
        if (activity.getState() == 0) {
            txtStatus.setText("即将开始");
        } else if (1 == activity.getState()) {
            txtStatus.setText("正在进行中");
        } else if (2 == activity.getState()) {
            txtStatus.setText("已经结束");
        } else {
            txtStatus.setText("");
        }

        // Each text view keeps the frame in its tag and forwards taps to it with performClick, so
        // tapping the text runs the frame's guarded handler and reports this row.
        txt1.setTag(viewFrame);
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View v = (View)view.getTag();
                v.performClick();
            }
        });
        txt2.setTag(viewFrame);
        txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View v = (View)view.getTag();
                v.performClick();
            }
        });
        txt3.setTag(viewFrame);
        txt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View v = (View)view.getTag();
                v.performClick();
            }
        });

        // The frame's own tag holds the TypeData, while the text views' tags hold the frame
        // itself, so both sets of tags are needed for a tap to reach the listener.
        viewFrame.setTag(typeData);
        viewFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (ClickGuard.isFastClick()) {
                    return;
                }

                TypeData item = (TypeData)view.getTag();
                if (null != listener) {
                    listener.onItemClick(item);
                }
            }
        });
    }

    /**
     * An auction log row expects a UserSaleItem in getData() and shows its ware, id, state,
     * creation time and price; this row sets no click handler.
     */
    public void bindAuctionLogItem(View itemView, TypeData typeData, int position) {

        View viewFrame = itemView.findViewById(R.id.viewFrame);
        View viewLine = itemView.findViewById(R.id.viewLine);
        ImageView imgIcon = itemView.findViewById(R.id.imgIcon);
        TextView txtId = itemView.findViewById(R.id.txtId);
        TextView txtStatus = itemView.findViewById(R.id.txtStatus);
        TextView txtTime = itemView.findViewById(R.id.txtTime);
        TextView txtWare = itemView.findViewById(R.id.txtWare);
        TextView txtMediaum = itemView.findViewById(R.id.txtMediaum);

        int count = data.size();
        if (position == count-1) {
            viewLine.setVisibility(View.INVISIBLE);
        } else {
            viewLine.setVisibility(View.VISIBLE);
        }

        UserSaleItem item = (UserSaleItem)typeData.getData();
        Ware ware = item.getWare();
        DataUtils.loadImageRounded(imgIcon, ware.getIcon(), 0, null);
        txtId.setText(item.getSaleItemId());

        // The default label means "unprocessed"; states 1, 2 and 3 replace it with "bid won",
        // "paid" and "shipped" in Chinese.
        String status = "未处理";
        if (1 == item.getState()) {
            status = "竞拍成功";
        } else if (2 == item.getState()) {
            status = "已付款";
        } else if (3 == item.getState()) {
            status = "已发货";
        }
        txtStatus.setText(status);

        // The creation time is divided by 1000 so it is in seconds, as the formatter is used
        // elsewhere in this class.
        txtTime.setText(StringUtils.formatTime(item.getTimeCreate() / 1000, "yyyy-MM-dd HH:mm:ss"));
        // The ware name is parsed as HTML, so its markup is rendered rather than shown as text.
        txtWare.setText(Html.fromHtml(ware.getName()));
        // For medium type 4 the amount is stored in hundredths and shown after the coin name with
        // two decimals, so 1234 becomes "<name> 12.34 "; any other type shows the whole number
        // before the name, so 50 becomes "50 <name>".
        if (4 == item.getMediumType()) {
            txtMediaum.setText(String.format("%s %.2f ",
                    DataUtils.getCoinName(item.getMediumType()),
                    item.getMedium() /100.0f));
        } else {
            txtMediaum.setText(String.format("%d %s",
                    item.getMedium(),
                    DataUtils.getCoinName(item.getMediumType())));
        }
    }

    /**
     * An organization row expects an Org in getData() and a room id String in getTag(); only the
     * button takes taps, and it appears only when the room id is not empty.
     */
    public void bindOrgItem(View itemView, TypeData typeData, int position) {

        View viewFrame = itemView.findViewById(R.id.viewFrame);
        ImageView imgIcon = itemView.findViewById(R.id.imgIcon);
        TextView txtName = itemView.findViewById(R.id.txtName);
        TextView txtInfo = itemView.findViewById(R.id.txtInfo);
        Button btnExt = itemView.findViewById(R.id.btnExt);

        Org org = (Org)typeData.getData();
        String roomId = (String)typeData.getTag();
        DataUtils.loadImageCircle(imgIcon, org.getIcon(), 1,  R.drawable.user_null);

        txtName.setText(org.getName());
        // The description is shortened by DataUtils.ellipsizeText with a limit of 32.
        txtInfo.setText(DataUtils.ellipsizeText(org.getInfo(), 32));

        btnExt.setText(StringUtils.isEmpty(roomId) ? "" : roomId);
        // GONE, unlike INVISIBLE, frees the button's space when the organization has no room id.
        btnExt.setVisibility(StringUtils.isEmpty(roomId) ? View.GONE : View.VISIBLE);
        btnExt.setTag(typeData);
        btnExt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (ClickGuard.isFastClick()) {
                    return;
                }

                TypeData item = (TypeData)view.getTag();
                if (null != listener) {
                    listener.onItemClick(item);
                }
            }
        });
    }

    /**
     * Holders built by this adapter extend this type so that bindItem can pass any entry without
     * knowing its type.
     */
    public abstract class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        abstract void bind(Object item, int position);
    }

    private class TypedViewHolder extends ItemViewHolder {
        public TypedViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(Object item, int position) {
            // getItemViewType() is the type this holder was created with, so the layout inflated
            // in createItemViewHolder and the bind method chosen here always match.
            switch(getItemViewType()) {
                case 0:
                    bindRoomItem(itemView, (TypeData)item, position);
                    break;
                case 1:
                    bindActivityItem(itemView, (TypeData)item, position);
                    break;
                case 2:
                    bindAuctionLogItem(itemView, (TypeData)item, position);
                    break;
                case 3:
                    bindOrgItem(itemView, (TypeData)item, position);
                    break;
                default:
                    break;
            }
        }
    }
}
