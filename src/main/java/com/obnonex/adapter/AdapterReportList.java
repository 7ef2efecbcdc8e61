/*
 * A RecyclerView adapter that shows a list of names, each with a check icon, drawn green when
 * checked and gray when not. Items are appended with addItems, and each row's click hands its
 * ChooseItem to the registered OnChooseListener. The adapter does not change check state on a
 * click. The listener must call selectItem to move the check, and every change redraws the whole
 * list through notifyDataSetChanged.
 */
package com.obnonex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnonex.App;
import com.obnonex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter is raw, so onBindViewHolder casts each holder to ChooseViewHolder. The cast holds
 * because createItemHolder creates every holder.
 */
public class AdapterReportList extends RecyclerView.Adapter {
    Context context = null;
    List<ChooseItem> items = null;

    public interface OnChooseListener {
        void onChoose(ChooseItem item);
    }

    public static class ChooseItem {
        private String name = "";
        private boolean checked = false;

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        protected boolean canEqual(Object other) {
            return other instanceof ChooseItem;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof ChooseItem)) return false;
            ChooseItem other = (ChooseItem) o;
            // The canEqual call makes equality symmetric: a subclass that overrides canEqual can
            // refuse to equal a plain ChooseItem.
            if (!other.canEqual(this)) return false;
            Object this$name = getName(), other$name = other.getName();
            if (this$name == null ? other$name != null : !((Object) this$name).equals(other$name)) return false;
            return isChecked() == other.isChecked();
        }

        @Override
        public int hashCode() {
            int result = 1;
            Object $name = getName();
            result = result * 59 + (($name == null) ? 43 : $name.hashCode());
            // The hash depends on the checked flag. Calling setChecked on an item held in a
            // hash-based collection changes its hash.
            return result * 59 + (isChecked() ? 79 : 97);
        }

        @Override
        public String toString() {
            return "AdapterReportList.TChooise(name=" + getName() + ", isCheck=" + isChecked() + ")";
        }

        public ChooseItem(String name, boolean checked) {
            this.name = name;
            this.checked = checked;
        }

        public String getName() {
            return this.name;
        }

        public boolean isChecked() {
            return this.checked;
        }
    }

    public class ChooseViewHolder extends RecyclerView.ViewHolder {
        public ChooseViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ChooseViewHolder tempHolder = (ChooseViewHolder) holder;
        bindHolder(tempHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    OnChooseListener chooseListener = null;

    public AdapterReportList(Context context) {
        this.context = context;
        items = new ArrayList<ChooseItem>();
    }

    public void setChooseListener(OnChooseListener chooseListener) {
        this.chooseListener = chooseListener;
    }

    /**
     * Appends without removing duplicates. Redrawing the whole list also rebinds the old last row,
     * so its divider comes back.
     */
    public void addItems(List<ChooseItem> tempList) {
        items.addAll(tempList);
        notifyDataSetChanged();
    }

    /**
     * Matches by name only, so newItem need not be an instance from the list. For items A
     * (checked) and B, selectItem(B) unchecks A and checks B. Every item sharing B's name would be
     * checked too.
     */
    public void selectItem(ChooseItem newItem) {
        for (int i = 0; i < items.size(); i++) {
            ChooseItem item = items.get(i);
            if (newItem.getName().equals(item.getName())) {
                item.setChecked(true);
            } else {
                item.setChecked(false);
            }
        }
        notifyDataSetChanged();
    }

    public ChooseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View itemView = layoutInflater.inflate(R.layout.list_item_chooise, parent, false);
        return new ChooseViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void bindHolder(ChooseViewHolder holder, int position) {
        ChooseItem item = items.get(position);
        bindItem(holder, item, position);
    }

    public void bindItem(ChooseViewHolder holder, ChooseItem item, final int pos) {
        View viewFrame = holder.itemView.findViewById(R.id.viewFrame);
        TextView txtCheck = (TextView) holder.itemView.findViewById(R.id.txtCheck);
        TextView txtName = (TextView) holder.itemView.findViewById(R.id.txtName);
        View viewLine = (View) holder.itemView.findViewById(R.id.viewLine);

        // Only the last row hides its divider line. INVISIBLE keeps the row height the same as
        // rows that show the line.
        if (pos == items.size() - 1) {
            viewLine.setVisibility(View.INVISIBLE);
        } else {
            viewLine.setVisibility(View.VISIBLE);
        }

        // The check glyph is drawn with the icon typeface from the App singleton, so its text must
        // be an icon character in that font.
        txtCheck.setTypeface(App.getInstance().getIconTypeface());
        txtCheck.setTextColor(item.isChecked() ? Color.GREEN : Color.GRAY);

        txtName.setText(item.getName());
        txtName.setTextColor(item.isChecked() ? Color.GREEN : Color.GRAY);

        // The tag stores the item now bound to this recycled view, and the click reads it back
        // from there rather than from a captured position. A new listener replaces the old one on
        // each bind.
        viewFrame.setTag(item);
        viewFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChooseItem item = (ChooseItem) view.getTag();
                // With no listener set, clicks are ignored.
                if (null != chooseListener) {
                    chooseListener.onChoose(item);
                }
            }
        });
    }
}
