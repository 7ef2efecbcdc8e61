/*
 * Shows a list of fan-review entries, each with a picture and pass and refuse buttons, and
 * forwards taps to a caller-supplied AgentFansActionListener. Items arrive through appendItems or
 * leave through clearItems, and each call refreshes the whole list. RecyclerView then asks
 * getItemViewType, builds a holder through createItemViewHolder and binds it through
 * bindViewHolder, which ends in bindReviewView. Each clickable view carries its TypeData as a tag,
 * so a click reports the item bound to that view at click time rather than the one captured when
 * the handler was made.
 */
package com.obnonex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import cm.common.util.StringUtils;

import com.bumptech.glide.Glide;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.entity.interactive.AgentFans;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;

import java.util.ArrayList;
import java.util.List;

public class AgentFansReviewAdapter extends RecyclerView.Adapter {
    Context context = null;
    List<TypeData> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseAgentFansViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * The listener may be null; every click handler checks it before calling.
     */
    public AgentFansReviewAdapter(Context context, AgentFansActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Callbacks for taps on a row: onItemClick for the picture or the frame, and onReviewDecision
     * with pass true for the pass button and false for the refuse button.
     */
    public interface AgentFansActionListener {
        void onItemClick(TypeData item);

        void onReviewDecision(TypeData item, boolean pass);
    }

    AgentFansActionListener listener = null;

    public void appendItems(List<TypeData> newItems) {
        this.items.addAll(newItems);
        this.notifyDataSetChanged();
    }

    public void clearItems() {
        this.items.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Only view type 1 maps to a layout here, so getItemViewType, which reads TypeData.getType,
     * must report 1 for entries this adapter is to show.
     */
    public BaseAgentFansViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        BaseAgentFansViewHolder result = null;
        switch (viewType) {
            case 1:
                result = new AgentFansViewHolder(inflater.inflate(R.layout.list_item_review_agentfans, parent, false));
                break;
        }
        return result;
    }

    public void bindViewHolder(BaseAgentFansViewHolder holder, int position) {
        holder.bind(this.items.get(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        return this.items.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return (null == this.items) ? 0 : this.items.size();
    }

    private class AgentFansViewHolder extends BaseAgentFansViewHolder {
        public AgentFansViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(Object itemData, int position) {
            // The holder checks its own view type again, so an item reaching bind with another
            // type leaves the row untouched.
            if (getItemViewType() == 1) {
                bindReviewView(this.itemView, (TypeData) itemData, position);
            }
        }
    }

    public abstract class BaseAgentFansViewHolder extends RecyclerView.ViewHolder {
        public BaseAgentFansViewHolder(View itemView) {
            super(itemView);
        }

        abstract void bind(Object itemData, int position);
    }

    /**
     * Wires one row from an AgentFans entry held in TypeData.getData; the cast assumes every
     * item's data is an AgentFans. Because rows are recycled, each branch below either sets or
     * clears both the picture and its click handler.
     */
    protected void bindReviewView(View itemView, TypeData data, int position) {
        View viewFrame = itemView.findViewById(R.id.viewFrame);
        View viewPicture = itemView.findViewById(R.id.viewPicture);
        ImageView imgPicture = (ImageView) itemView.findViewById(R.id.imgPicture);
        Button btnPass = (Button) itemView.findViewById(R.id.btnPass);
        Button btnRefuse = (Button) itemView.findViewById(R.id.btnRefuse);
        AgentFans agentFans = (AgentFans) data.getData();
        String strPicture = agentFans.getImage();
        // With an image URL the picture loads through Glide and tapping it opens the item. With an
        // empty URL a default drawable is shown and the picture's click handler is removed, so a
        // recycled row drops the previous item's tap.
        if (!StringUtils.isEmpty(strPicture)) {
            Glide.with(App.getInstance()).asBitmap()
                    .load(strPicture)
                    .into(imgPicture);
            viewPicture.setTag(data);
            viewPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A true result from ClickGuard.isFastClick discards the tap; the same check
                    // guards each button and the frame.
                    if (ClickGuard.isFastClick()) {
                        return;
                    }
                    TypeData _data = (TypeData) view.getTag();
                    if (null != listener) {
                        listener.onItemClick(_data);
                    }
                }
            });
        } else {
            Glide.with(context).asBitmap()
                    .load(R.drawable.default_image)
                    .into(imgPicture);
            viewPicture.setOnClickListener(null);
        }
        // Tags are refreshed on every bind so the pass and refuse handlers report the row's
        // current item.
        btnPass.setTag(data);
        btnPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                TypeData _data = (TypeData) view.getTag();
                if (null != listener) {
                    listener.onReviewDecision(_data, true);
                }
            }
        });
        btnRefuse.setTag(data);
        btnRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                TypeData _data = (TypeData) view.getTag();
                if (null != listener) {
                    listener.onReviewDecision(_data, false);
                }
            }
        });
        // The whole frame opens the item too, even when there is no picture.
        viewFrame.setTag(data);
        viewFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                TypeData _data = (TypeData) view.getTag();
                if (null != listener) {
                    listener.onItemClick(_data);
                }
            }
        });
    }
}
