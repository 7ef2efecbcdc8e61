/*
 * Shows a mixed list of text titles, box items and box records in a RecyclerView. Each entry is a
 * TypeData whose type (0, 1 or 2) picks both the layout and the bind method. Callers replace,
 * append or clear the whole list, and every change ends with a full notifyDataSetChanged. Views
 * are created and bound here directly by type, bypassing the base adapter's convert step. Under a
 * GridLayoutManager each type also gets its own span width.
 */
package com.obnonex.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obnonex.R;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.box.BoxItem;
import com.obnonex.entity.box.UserBoxRecord;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.RelativeTimeFormatter;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AdapterBox extends BaseMultiItemQuickAdapter {

    public interface BoxCallback {

    }

    /**
     * Used only to resolve colour resources when binding title rows.
     */
    Context context = null;
    BoxCallback callback = null;

    /**
     * Passes no initial data and registers the same three type numbers that onCreateDefViewHolder,
     * onBindViewHolder and spanSizeForType switch on, so a new item type has to be added in all
     * four places.
     */
    public AdapterBox(Context context) {
        super(null);
        this.context = context;

        addItemType(0, R.layout.multi_item_text_title);
        addItemType(1, R.layout.list_item_box_item);
        addItemType(2, R.layout.list_item_box_logger);
    }

    public void replaceData(List<TypeData> data) {
        setNewData(data);
        notifyDataSetChanged();
    }

    public void appendData(List<TypeData> data) {
        addData(data);
        notifyDataSetChanged();
    }

    public void clearData() {
        setNewData(null);
        notifyDataSetChanged();
    }

    //--------------------------------------------------------------
    //RecyclerView.Adapter:

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The position indexes the data list directly, and the entry's own type chooses the bind
        // method; a type other than 0, 1 or 2 leaves the row unbound.
        int idx = position;
        TypeData data = (TypeData)getData().get(idx);
        int type = data.getType();

        if(type == 0) {//文本标题
            bindTextItem(holder.itemView, data, idx);
        } else if(1 == type) {//盒子项
            bindBoxItem(holder.itemView, data, idx);
        } else if(2 == type) {//记录
            bindLoggerItem(holder.itemView, data, idx);
        }
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        super.onCreateDefViewHolder(parent, viewType);

        View v = null;
        // The parent is passed only for layout parameters, with attachToRoot false, because the
        // RecyclerView attaches the view itself.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if(viewType == 0) {
            v = inflater.inflate(R.layout.multi_item_text_title, parent, false);
        } else if(1 == viewType) {
            v = inflater.inflate(R.layout.list_item_box_item, parent, false);
        } else if(2 == viewType) {
            v = inflater.inflate(R.layout.list_item_box_logger, parent, false);
        }

        ItemViewHolder holder = new ItemViewHolder(v);
        return holder;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        item.getClass().getName();
    }

    //--------------------------------------------------------------
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager mgr = recyclerView.getLayoutManager();

        //Manage recyclerview with GridLayoutManager, set span size for each view type:
        if (mgr instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) mgr);
            // Asks spanSizeForType for each position and falls back to the grid's full span count
            // when that returns 0. For example, with 6 spans a title fills a row, and three box
            // items of 2 spans each share one row.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    int realSpanSize = spanSizeForType(type);
                    if (realSpanSize > 0) {
                        return realSpanSize;
                    } else {
                        return gridManager.getSpanCount();
                    }
                }
            });
        }
    }

    /**
     * The view type comes from the data, so it matches the types registered in the constructor and
     * a recycled holder is reused only for entries of the same kind.
     */
    public int getItemViewType(int idx) {
        return ((TypeData)getData().get(idx)).getType();
    }

    /**
     * Returns 0 instead of failing when the data list is null.
     */
    public int getItemCount() {
        return getData() == null ? 0 : getData().size();
    }

    //--------------------------------------------------------------
    class ItemViewHolder extends BaseViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    //--------------------------------------------------------------
    //Type item bind:

    protected void bindTextItem(View v, TypeData data, int idx) {
        View vFrame = v.findViewById(R.id.viewFrame);
        TextView txtContent = (TextView) v.findViewById(R.id.txtContent);

        // Title entries carry their text as a String. An optional Integer tag is treated as a
        // colour resource ID and resolved through the context.
        String textData = (String) data.getData();
        Object tagData = data.getTag();

        txtContent.setText(textData);

        if (tagData != null && tagData instanceof Integer) {
            int textColor = ((Integer) tagData).intValue();
            txtContent.setTextColor(context.getResources().getColor(textColor));
        }
    }

    protected void bindBoxItem(View v, TypeData data, int idx) {
        View vFrame = v.findViewById(R.id.viewFrame);
        ImageView imgIcon = (ImageView) v.findViewById(R.id.imgIcon);
        TextView txtName = (TextView) v.findViewById(R.id.txtName);

        // The name and the icon both come from the box item's ware, and logo_icon is passed as the
        // default drawable for the icon.
        BoxItem boxItem = (BoxItem) data.getData();
        txtName.setText(boxItem.getWare().getName());

        DataUtils.loadImageRoundedNoCache(imgIcon, boxItem.getWare().getIcon(), 1, R.drawable.logo_icon);
    }

    protected void bindLoggerItem(View v, TypeData data, int idx) {
        View vFrame = v.findViewById(R.id.viewFrame);
        TextView txtName = (TextView) v.findViewById(R.id.txtName);
        TextView txtTime = (TextView) v.findViewById(R.id.txtTime);

        UserBoxRecord boxRecord = (UserBoxRecord) data.getData();
        // The record comment is parsed as HTML, so any markup in it is shown styled rather than as
        // raw text.
        txtName.setText(Html.fromHtml("" + boxRecord.getComment()));

        // getTime() is used as epoch milliseconds, as Date(long) expects, then wrapped in a
        // Calendar because that is what RelativeTimeFormatter.format takes.
        Date recordTime = new Date(boxRecord.getTime());
        Calendar recordTimeCal = Calendar.getInstance();
        recordTimeCal.setTime(recordTime);
        txtTime.setText(new RelativeTimeFormatter().format(recordTimeCal));
    }

    /**
     * Titles and records get 6 spans and box items get 2. Any other type returns 0, which the
     * lookup in onAttachedToRecyclerView replaces with the grid's full span count.
     */
    protected int spanSizeForType(int type) {
        int ret = 0;

        switch (type) {

            case 0: { //Text title
                ret = 6;
            }
            break;

            case 1: {
                ret = 2;
            }
            break;

            case 2: {
                ret = 6;
            }
            break;
        }

        return ret;
    }
}
