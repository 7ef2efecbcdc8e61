/*
 * Backs a chat RecyclerView of ChatItem rows whose int type picks the layout and the binding: 0 is
 * a text row, 1 and 2 are left and right bubbles sharing bindBubble, and 3 is a key and value row.
 * addMessage appends messages, and updateMessage replaces a message in place by matching its
 * MessageInfo time in milliseconds. Both first call trimMessages, which drops the oldest rows
 * beyond 99. Bubble rows report avatar taps, bubble taps and long presses through three optional
 * listeners that are looked up at click time.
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

import cm.common.util.StringUtils;

import com.squareup.picasso.Picasso;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.data.DataUtils;
import com.obnonex.struct.ChatItem;
import com.obnonex.views.BubbleViewGroup;
import com.obnonex.views.LinearLayoutEx;

import java.io.File;
import java.util.ArrayList;

public class MultiChatAdapter extends RecyclerView.Adapter<MultiChatAdapter.BaseViewHolder> {
    Context context = null;
    /**
     * Oldest message first; trimming removes from index 0.
     */
    ArrayList<ChatItem> messages = new ArrayList<>();
    public interface OnAvatarClickListener {
        public void onAvatarClick(ChatItem message);
    }
    OnAvatarClickListener avatarListener = null;

    public interface OnMessageLongClickListener {
        /**
         * Besides the message, receives the bubble view and the last raw screen coordinates that
         * view recorded.
         */
        public void onMessageLongClick(ChatItem message, View v, float x, float y);
    }
    OnMessageLongClickListener longClickListener = null;

    public interface OnMessageClickListener {
        public void onMessageClick(ChatItem message);
    }
    OnMessageClickListener clickListener = null;

    public MultiChatAdapter(Context context) {
        super();
        this.context = context;
    }

    public void setAvatarClickListener(OnAvatarClickListener listener) {
        avatarListener = listener;
    }

    public void setClickListener(OnMessageClickListener listener) {
        clickListener = listener;
    }

    public void setLongClickListener(OnMessageLongClickListener listener) {
        longClickListener = listener;
    }

    /**
     * Trims before adding, so after the add the list can hold 100 rows; a null message still trims
     * but adds nothing.
     */
    public void addMessage(ChatItem message) {
        trimMessages();
        if (message != null) {
            messages.add(message);
            notifyDataSetChanged();
        }
    }

    public void updateMessage(long msgTimeMs, ChatItem message) {
        trimMessages();
        if (message != null) {
            int pos = -1;
            // Only the first row whose MessageInfo time equals msgTimeMs is replaced, and rows
            // without MessageInfo are skipped. With no match, the message is appended at the end.
            for (int  i = 0; i < messages.size(); ++i) {
                ChatItem.MessageInfo msgInfo = messages.get(i).getMessageInfo();
                if (msgInfo != null && msgTimeMs == msgInfo.getMsgTimeMs()) {
                    pos = i;
                    break;
                }
            }
            if (-1 == pos) {
                messages.add(message);
            } else {
                messages.set(pos, message);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * With 105 rows, cnt is 6, the loop removes index 0 six times, and 99 rows remain. The adapter
     * is notified only when something was removed.
     */
    public void trimMessages() {
        if (messages.size() > 99) {
            int cnt = messages.size() - 99;
            while (--cnt >= 0)
            {
                messages.remove(0);
            }
            notifyDataSetChanged();
        }
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // A type outside 0 to 3 leaves holder null.
        switch (viewType) {
            case 0:
                holder = new ChatHolder(inflater.inflate(R.layout.list_item_chat_title, parent, false));
                break;
            case 1:
                holder = new ChatHolder(inflater.inflate(R.layout.list_item_chat_left, parent, false));
                break;
            case 2:
                holder = new ChatHolder(inflater.inflate(R.layout.list_item_chat_right, parent, false));
                break;
            case 3:
                holder = new ChatHolder(inflater.inflate(R.layout.list_item_chat_simple, parent, false));
                break;
        }
        return holder;
    }

    public void bindHolder(BaseViewHolder holder, final int position) {
        holder.bind(messages.get(position), position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseHolder, int position) {
        bindHolder(baseHolder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return messages.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return (null == messages ? 0 : messages.size());
    }

    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        abstract void bind(Object data, int position);
    }

    private class ChatHolder extends BaseViewHolder {
        public ChatHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(Object data, int position)
        {
            int type = getItemViewType();
            switch (type) {
                case 0:
                    bindText(this.itemView, (ChatItem)data, position);
                    break;
                // Types 1 and 2 share one binder, which picks the side-specific bubble color from
                // the type.
                case 1:
                case 2:
                    bindBubble(this.itemView, (ChatItem)data, position);
                    break;
                case 3:
                    bindKeyValue(this.itemView, (ChatItem)data, position);
                    break;
            }
        }
    }

    protected void bindText(View itemView, ChatItem message, int position)
    {
        TextView txtMsg = itemView.findViewById(R.id.txtMsg);
        View viewMsgBg = itemView.findViewById(R.id.viewMsgBg);

        txtMsg.setText(Html.fromHtml(message.getMsgContent()));

        // A positive resid replaces the background with that drawable resource; null or zero keeps
        // the layout's own background.
        Integer res = message.getResid();
        if (res != null && res.intValue() > 0) {
            viewMsgBg.setBackgroundResource(res);
        }
    }

    protected void bindKeyValue(View itemView, ChatItem message, int position)
    {
        TextView txtKey = itemView.findViewById(R.id.txtKey);
        TextView txtVal = itemView.findViewById(R.id.txtVal);

        txtKey.setText(Html.fromHtml(message.getName()));
        txtVal.setText(Html.fromHtml(message.getMsgContent()));

        // A positive resid is passed to setTextColor as the color value; otherwise the gray_light
        // color resource is used.
        Integer res = message.getResid();
        if (res != null && res.intValue() > 0) {
            txtVal.setTextColor(res);
        } else {
            txtVal.setTextColor(context.getResources().getColor(R.color.gray_light));
        }
    }

    protected void bindBubble(View itemView, ChatItem message, int position)
    {
        BubbleViewGroup bubbleViewGroup = itemView.findViewById(R.id.bubbleViewGroup);
        ImageView imgHead = itemView.findViewById(R.id.imgHead);
        ImageView imgView = itemView.findViewById(R.id.imgView);
        TextView txtMsg = itemView.findViewById(R.id.txtMsg);
        TextView txtName = itemView.findViewById(R.id.txtName);
        View viewRole = itemView.findViewById(R.id.viewRole);
        TextView txtRole = itemView.findViewById(R.id.txtRole);
        TextView txtStatus = itemView.findViewById(R.id.txtStatus);

        // The role badge is hidden unless the role text is non-empty, and it is reset on each bind
        // so a recycled view does not keep an earlier badge.
        viewRole.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(message.getRole())) {
            viewRole.setVisibility(View.VISIBLE);
            txtRole.setText(Html.fromHtml(message.getRole()));
        }

        //L
        int bubbleColor = Color.WHITE;
        // Type 1 keeps white and type 2 gets the argb value below; the white default also covers
        // any other type.
        if (1 == message.getType()) {
            bubbleColor = Color.argb(0xFF, 0xFF, 0xFF, 0xFF);
        }//R
        else if (2 == message.getType()) {
            bubbleColor = Color.argb(0xFF, 0xA0, 0xE7, 0x5A);
        }
        bubbleViewGroup.setBackgroundColor(bubbleColor);

        DataUtils.loadImage(imgHead, message.getIcon(), 1, R.drawable.userpic);
        imgHead.setTag(message);
        imgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ChatItem message = (ChatItem)v.getTag();
                if (avatarListener != null) {
                    avatarListener.onAvatarClick(message);
                }
            }
        });

        // All three optional views start hidden and are shown below only by the case that needs
        // them, because recycled views keep their previous state.
        imgView.setVisibility(View.GONE);
        txtMsg.setVisibility(View.GONE);
        txtStatus.setVisibility(View.GONE);

        // Without MessageInfo the status view stays hidden and no status icon is set.
        ChatItem.MessageInfo msgInfo = message.getMessageInfo();
        if (msgInfo != null) {
            String msgStatus = msgInfo.getMsgStatus();
            // Status codes are compared as strings. 256 clears the text and leaves it hidden, 1
            // and 17 both show the ok icon in different colors, 4096 shows the failed icon, and
            // any other value shows the arrow-up icon in gray.
            if (msgStatus.equals("256"))
            {
                txtStatus.setText("");
            } else if (msgStatus.equals("1"))
            {
                txtStatus.setVisibility(View.VISIBLE);
                txtStatus.setText(context.getResources().getString(R.string.icon_ok));
                txtStatus.setTextColor(Color.rgb(255, 127, 0));
            } else if (msgStatus.equals("4096"))
            {
                txtStatus.setVisibility(View.VISIBLE);
                txtStatus.setText(context.getResources().getString(R.string.icon_failed));
                txtStatus.setTextColor(Color.rgb(220, 20, 60));
            } else if (msgStatus.equals("17"))
            {
                txtStatus.setVisibility(View.VISIBLE);
                txtStatus.setText(context.getResources().getString(R.string.icon_ok));
                txtStatus.setTextColor(Color.rgb(0, 204, 0));
            } else {
                txtStatus.setVisibility(View.VISIBLE);
                txtStatus.setText(context.getResources().getString(R.string.icon_arrow_up));
                txtStatus.setTextColor(Color.rgb(102, 102, 102));
            }
            // The status strings are drawn with the App's icon typeface.
            txtStatus.setTypeface(App.getInstance().getIconTypeface());
        }

        String msgContent = message.getMsgContent();
        // For image messages the content is the image source. Text starting with http is loaded as
        // a URL resized to 128 by 128 pixels, and any other non-empty text is loaded as a local
        // file path at its own size.
        if (msgInfo != null && "image".equals(msgInfo.getMediaType())) {
            txtMsg.setVisibility(View.GONE);
            txtMsg.setText("");

            imgView.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(msgContent)) {
                if (msgContent.startsWith("http")) {
                    Picasso.with(App.getInstance()).load(msgContent)
                            .resize(128, 128)
                            .into(imgView);
                } else {
                    Picasso.with(App.getInstance()).load(new File(msgContent))
                            .into(imgView);
                }
            }
        } else {
            imgView.setVisibility(View.GONE);
            // Clearing the bitmap keeps a recycled holder from showing an earlier message's image.
            imgView.setImageBitmap(null);

            String msgText = msgContent;
            if (!StringUtils.isEmpty(msgText)) {
                // Newlines become <br> because Html.fromHtml treats raw newlines as whitespace,
                // which would join the lines.
                msgText = msgText.replace("\n", "<br>");
            }
            txtMsg.setVisibility(View.VISIBLE);
            txtMsg.setText(Html.fromHtml(msgText));
        }

        if (StringUtils.isEmpty(message.getName())) {
            txtName.setVisibility(View.GONE);
        } else {
            txtName.setVisibility(View.VISIBLE);
            txtName.setText(Html.fromHtml(message.getName()));
        }

        // A positive resid is passed to setTextColor for the sender name only.
        Integer res = message.getResid();
        if (res != null && res.intValue() > 0) {
            txtName.setTextColor(res);
        }

        bubbleViewGroup.setTag(message);
        bubbleViewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ChatItem message = (ChatItem)v.getTag();
                if (clickListener != null) {
                    clickListener.onMessageClick(message);
                }
            }
        });

        // Returning true consumes the long press, so the click listener does not also fire for the
        // same press.
        bubbleViewGroup.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The cast requires the bubble view to be a LinearLayoutEx, whose getters supply
                // the last raw touch position.
                LinearLayoutEx bubbleViewGroup = (LinearLayoutEx) v;

                final ChatItem message = (ChatItem)v.getTag();
                if (longClickListener != null) {
                    longClickListener.onMessageLongClick(message, v, bubbleViewGroup.getmLastTouchRawX(), bubbleViewGroup.getmLastTouchRawY());
                    return true;
                }
                // Without a listener, returning false reports the long press as not consumed.
                return false;
            }
        });
    }
}
