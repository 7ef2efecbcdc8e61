/*
 * Shows a list of activity tickets as RecyclerView rows. Tickets sit in one list that addTickets
 * appends to and clearTickets empties, and both redraw every row. onCreateViewHolder inflates one
 * row layout, and onBindViewHolder goes through bindItem to bindTicket. bindTicket fills each row
 * from the ticket's fields and the cached game list. A tap on a row's frame sends that row's
 * ticket to the listener given to setListener.
 */
package com.obnonex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.data.CacheData;
import com.obnonex.entity.activity.TicketReward;
import com.obnonex.entity.activity.UserActivityTicket;
import com.obnonex.entity.app.Game;
import cm.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AdapterKeiheiLoger extends RecyclerView.Adapter<AdapterKeiheiLoger.TicketViewHolder> {

    Context context = null;

    /**
     * Backing list, created empty in the constructor. getItemCount and bindItem both read it, so
     * row positions are indexes into this list.
     */
    List<UserActivityTicket> tickets = null;
    /**
     * May stay null. The click handler checks it before calling, so taps with no listener are
     * ignored.
     */
    OnTicketClickListener listener = null;

    public AdapterKeiheiLoger(Context context) {
        super();

        this.context = context;

        tickets = new ArrayList<UserActivityTicket>();
    }

    public void setListener(OnTicketClickListener listener) {
        this.listener = listener;
    }

    /**
     * Appends rather than replaces, so callers wanting a fresh list call clearTickets first. Every
     * row is rebound afterwards, not just the new ones.
     */
    public void addTickets(List<UserActivityTicket> tickets) {
        this.tickets.addAll(tickets);

        notifyDataSetChanged();
    }

    public void clearTickets() {
        this.tickets.clear();

        notifyDataSetChanged();
    }

    @Override
    public TicketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * viewType is ignored, so every row uses the same layout. Inflating with attachToRoot false
     * leaves adding the view to the RecyclerView.
     */
    public TicketViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.list_item_kaihei_logger, parent, false);

        TicketViewHolder viewHolder = new TicketViewHolder(itemView);

        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return tickets.size();
    }

    @Override
    public void onBindViewHolder(TicketViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(TicketViewHolder holder, int position) {
        bindTicket(holder, tickets.get(position), position);
    }

    /**
     * The holder caches no child views, so each bind looks them all up again with findViewById.
     * Every view's state is set on every call because recycled rows keep whatever the previous
     * ticket left.
     */
    public void bindTicket(TicketViewHolder holder, UserActivityTicket ticket, int pos) {
        View viewFrame = holder.itemView.findViewById(R.id.viewFrame);

        TextView txtId = (TextView)holder.itemView.findViewById(R.id.txtId);
        TextView txtTimeBegin = (TextView)holder.itemView.findViewById(R.id.txtTimeBegin);
        TextView txtTimeEnd = (TextView)holder.itemView.findViewById(R.id.txtTimeEnd);
        ImageView imgResult = (ImageView) holder.itemView.findViewById(R.id.imgResult);
        TextView txtGameInfo = (TextView)holder.itemView.findViewById(R.id.txtGameInfo);
        TextView txtGameTime = (TextView) holder.itemView.findViewById(R.id.txtGameTime);
        TextView txtStatus = (TextView)holder.itemView.findViewById(R.id.txtStatus);
        TextView txtOtherInfo = (TextView)holder.itemView.findViewById(R.id.txtOtherInfo);

        TextView txtMediaum = (TextView) holder.itemView.findViewById(R.id.txtMediaum);
        TextView txtHoor = (TextView) holder.itemView.findViewById(R.id.txtHoor);

        View viewLine = holder.itemView.findViewById(R.id.viewLine);

        View viewNum = holder.itemView.findViewById(R.id.viewNum);
        ImageView imgNum1 = (ImageView) holder.itemView.findViewById(R.id.imgNum1);
        ImageView imgNum0 = (ImageView) holder.itemView.findViewById(R.id.imgNum0);

        // Only the last row hides its separator. INVISIBLE keeps the row's height, and the else
        // branch restores the line on a recycled view that was last before.
        if (pos == tickets.size() - 1) {
            viewLine.setVisibility(View.INVISIBLE);
        } else {
            viewLine.setVisibility(View.VISIBLE);
        }

        // Concatenating with an empty string makes the id text. Passing an int to setText would
        // instead be taken as a string resource id.
        txtId.setText(""+ticket.getId());

        // timestamps are in milliseconds, the formatter takes seconds
        Long timeBegin = ticket.getTimeBegin();
        String tbText = "报名时间：";
        // A null or non-positive time leaves only the label with no date.
        if (timeBegin != null && timeBegin > 0) {
            tbText = "报名时间：" + StringUtils.formatTime(timeBegin / 1000, "yyyy-MM-dd HH:mm");
        }
        txtTimeBegin.setText(tbText);

        Long timeEnd = ticket.getTimeEnd();
        String teText = "提交时间：";
        if (timeEnd != null && timeEnd > 0) {
            teText = "提交时间：" + StringUtils.formatTime(timeEnd / 1000, "yyyy-MM-dd HH:mm");
        }
        txtTimeEnd.setText(teText);

        // States 1 to 5 each get a fixed label, and any other value leaves the status empty. Only
        // state 3 sets isColorText, which colours the status and, further down, reveals the reward
        // texts.
        String stateText = "";
        boolean isColorText = false;
        if (1 == ticket.getState()) {
            isColorText = false;
            stateText = "已生成";
        } else if (2 == ticket.getState()) {
            isColorText = false;
            stateText = "已提交";
        } else if (3 == ticket.getState()) {
            isColorText = true;
            stateText = "已领奖";
        } else if (4 == ticket.getState()) {
            isColorText = false;
            stateText = "已超时";
        } else if (5 == ticket.getState()) {
            isColorText = false;
            stateText = "已取消";
        }
        txtStatus.setText(stateText);
        if (isColorText) {
            txtStatus.setTextColor(Color.argb(255, 44, 133, 48));
        } else {
            txtStatus.setTextColor(Color.GRAY);
        }

        // Three-way outcome: true, false or unknown (null). It picks the medal image and the
        // reward text colour.
        Boolean result = null;
        // Both outcome views start hidden so a recycled row never shows both. Exactly one of them
        // is made visible below.
        imgResult.setVisibility(View.GONE);
        viewNum.setVisibility(View.GONE);
        if (ticket.getGameRank() != null) {
            result = true;

            // rank is shown as two digit images, clamped to 0..99
            int num = Math.max(0, Math.min(99, ticket.getGameRank()));
            int[] numsIconRes = new int[]{R.drawable.num_0, R.drawable.num_1, R.drawable.num_2, R.drawable.num_3,
                    R.drawable.num_4, R.drawable.num_5, R.drawable.num_6, R.drawable.num_7, R.drawable.num_8, R.drawable.num_9};
            // Tens and units pick the two digit images. A rank of 7 gives 0 and 7 and shows 07. A
            // rank of 150 is clamped to 99 and shows 99, and a negative rank shows 00.
            int nNum1 = num / 10;
            int nNum0 = num % 10;
            int nRes1 = numsIconRes[nNum1];
            int nRes0 = numsIconRes[nNum0];
            viewNum.setVisibility(View.VISIBLE);
            Picasso.with(App.getInstance()).load(nRes1).into(imgNum1);
            Picasso.with(App.getInstance()).load(nRes0).into(imgNum0);
        } else {
            if (ticket != null) {
                // A game result of 1 means true and 2 means false. Null or any other value leaves
                // the outcome unknown.
                Integer gameResult = ticket.getGameResult();
                result = null;
                if (gameResult != null) {
                    if (1 == gameResult) {
                        result = true;
                    } else if (2 == gameResult) {
                        result = false;
                    }
                }
            }

            imgResult.setVisibility(View.VISIBLE);
            // With no known outcome the image is cleared, but the view stays visible so its space
            // in the row is kept.
            if (result == null) {
                imgResult.setImageBitmap(null);
            } else {
                int idRes = R.drawable.icon_gold_medal;
                if (result) {
                    idRes = R.drawable.icon_gold_medal;
                } else {
                    idRes = R.drawable.icon_failed_medal;
                }
                Picasso.with(App.getInstance()).load(idRes).into(imgResult);
            }
        }

        // Each matching reward overwrites the text, so if a type appears more than once the last
        // one wins. A type that is missing leaves its text empty.
        String mediumText = "";
        String hoorText = "";
        List<TicketReward> trewards = ticket.getRewards();
        if (trewards != null) {
            for (TicketReward trw : trewards) {
                if (TicketReward.TYPE_MEDIUM_LUCK == trw.getType()) {
                    mediumText = String.format("%d 豆角", trw.getValue());
                    continue;
                }

                if (TicketReward.TYPE_HONOR == trw.getType()) {
                    hoorText = String.format("%d 荣耀", trw.getValue());
                }
            }
        }
        txtMediaum.setText(mediumText);
        // Orange only when the outcome is true, otherwise gray. Both texts are visible only for
        // state 3, and INVISIBLE keeps their space in the layout.
        txtMediaum.setTextColor(result != null && result ? Color.argb(255, 255, 127, 0) : Color.GRAY);
        txtMediaum.setVisibility(isColorText ? View.VISIBLE : View.INVISIBLE);
        txtHoor.setText(hoorText);
        txtHoor.setTextColor(result != null && result ? Color.argb(255, 255, 127, 0) : Color.GRAY);
        txtHoor.setVisibility(isColorText ? View.VISIBLE : View.INVISIBLE);


        // The game name is the first cached game whose id matches. It stays empty when the cache
        // list is null or nothing matches.
        String gameName = "";
        List<Game> games = CacheData.getInstance().getListKaiheiGames();
        if (games != null) {
            for (Game game : games) {
                if (game.getId() == ticket.getGameId()) {
                    gameName = game.getName();
                    break;
                }
            }
        }
        Integer mvp = ticket.getGameMvp();
        // The suffix is added only when getGameMvp returns exactly 0.
        if (mvp != null && mvp == 0) {
            gameName = gameName + " | mvp";
        }
        txtGameInfo.setText(gameName);

        Long startTime = ticket.getGameStartTime();
        String stText = "游戏时间：";
        if (startTime != null && startTime > 0) {
            stText = stText + StringUtils.formatTime(startTime / 1000, "yyyy-MM-dd HH:mm");
        }
        // Milliseconds are truncated to whole minutes: 150000 ms is 150 s, which gives 2. Anything
        // under 60000 ms gives 0. A missing duration still leaves the space separator after the
        // time text.
        Long duration = ticket.getGameDuration();
        String duText = "";
        if (duration != null && duration > 0) {
            duText = String.format("耗时%d分钟", (int)(duration / 1000 / 60));
        }
        txtGameTime.setText(stText + " " + duText);

        // Cleared on every bind so a recycled row shows no earlier text.
        txtOtherInfo.setText("");

        // The handler reads the ticket from the frame's tag rather than capturing it. Each bind
        // replaces both the tag and the listener, so a tap always reports the row's current
        // ticket.
        viewFrame.setTag(ticket);
        viewFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActivityTicket ticket = (UserActivityTicket)v.getTag();

                if (listener != null) {
                    listener.onTicketClick(ticket);
                }
            }
        });
    }

    /**
     * Holds only the row's root view. All lookups happen in bindTicket.
     */
    public class TicketViewHolder extends RecyclerView.ViewHolder {
        public TicketViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Receives the ticket of a tapped row, read from the frame's tag.
     */
    public interface OnTicketClickListener {
        void onTicketClick(UserActivityTicket ticket);
    }
}
