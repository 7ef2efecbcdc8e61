/*
 * Backs a RecyclerView in which each TypeData row carries an int type from 0 to 7, and that type
 * picks both the inflated layout and the bind method. getItemViewType reads the row's type and
 * createHolder inflates the matching layout into a ShopHolder. ShopHolder.bind then switches on
 * the holder's view type to call one bind method, which casts getData() to a WareGroup, a String
 * or a Ware depending on the type. Clicks go out through three optional listeners that are looked
 * up at click time, while the two button captions are read at bind time. selectItem marks one
 * group row as selected through row tags and redraws the list.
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

import com.obnonex.R;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.medium.Ware;
import com.obnonex.entity.medium.WareGroup;
import com.obnonex.struct.TypeData;

import java.util.ArrayList;
import java.util.List;

public class MultiAdapterKaiheiShop extends RecyclerView.Adapter<MultiAdapterKaiheiShop.BaseViewHolder> {
    Context context = null;
    /**
     * Rows in display order; adapter position n is items.get(n), and both the view type and the
     * bound data come from that entry.
     */
    List<TypeData> items = new ArrayList<>();
    /**
     * Captions for the two optional buttons in type 6 and 7 rows, where an empty caption hides the
     * button. They are read at bind time, and setOper1/setOper2 do not notify the adapter, so rows
     * already on screen keep the old caption until they are rebound.
     */
    String oper1Text = "";
    String oper2Text = "";

    /**
     * onItemClick receives the whole row for a tap on a row frame; onWareClick receives only the
     * Ware for a tap on the choose button of type 2 and type 4 rows.
     */
    public interface OnItemClickListener2
    {
        public void onItemClick(TypeData typeData);
        public void onWareClick(Ware ware);
    }

    public interface OnOper1ClickListener {
        public void onOper1Click(TypeData typeData);
    }

    public interface OnOper2ClickListener {
        public void onOper2Click(TypeData typeData);
    }

    /**
     * Any of the three may stay null; each click handler checks its listener when the tap happens,
     * so a listener set after rows are bound still receives later clicks.
     */
    OnItemClickListener2 itemListener = null;
    OnOper1ClickListener oper1Listener = null;
    OnOper2ClickListener oper2Listener = null;

    public MultiAdapterKaiheiShop(Context context) {
        super();
        this.context = context;
    }

    public void setItemListener(OnItemClickListener2 listener) {
        itemListener = listener;
    }

    public void setOper1(String oper1Text, OnOper1ClickListener listener) {
        this.oper1Text = oper1Text;
        oper1Listener = listener;
    }

    public void setOper2(String oper2Text, OnOper2ClickListener listener) {
        this.oper2Text = oper2Text;
        oper2Listener = listener;
    }

    /**
     * Appends after the existing rows and redraws everything; passing the same list twice shows
     * its rows twice.
     */
    public void addItems(List<TypeData> itemList) {
        items.addAll(itemList);
        notifyDataSetChanged();
    }

    /**
     * Drops every row but keeps the listeners and captions.
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Only a type 0 row triggers selection; for any other type the call does nothing and nothing
     * is redrawn.
     */
    public void selectItem(TypeData typeData) {
        if (typeData.getType() == 0) {
            WareGroup group = (WareGroup) typeData.getData();
            for (TypeData typeData2 : items) {
                // Ids are compared as strings built by concatenation, so ids compare by their
                // text. For example, selecting group 5 among rows with ids 3, 5 and 7 tags only
                // the middle row true and the other two false.
                if (("" + group.getId()).equals(("" + ((WareGroup)typeData2.getData()).getId()))) {
                    typeData2.setTag(true);
                } else {
                    typeData2.setTag(false);
                }
            }
            this.notifyDataSetChanged();
        }
    }

    /**
     * Types 2 and 3 inflate the same layout and differ only in how they are bound; a type outside
     * 0 to 7 leaves holder null.
     */
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0:
                holder = new ShopHolder(inflater.inflate(R.layout.list_item_shop_store_title, parent, false));
                break;
            case 1:
                holder = new ShopHolder(inflater.inflate(R.layout.list_item_shop_store_label, parent, false));
                break;
            case 2:
                holder = new ShopHolder(inflater.inflate(R.layout.list_item_shop_store_data, parent, false));
                break;
            case 3:
                holder = new ShopHolder(inflater.inflate(R.layout.list_item_shop_store_data, parent, false));
                break;
            case 4:
                holder = new ShopHolder(inflater.inflate(R.layout.list_item_shop_store_select, parent, false));
                break;
            case 5:
                holder = new ShopHolder(inflater.inflate(R.layout.multi_item_text_title, parent, false));
                break;
            case 6:
                holder = new ShopHolder(inflater.inflate(R.layout.list_item_simple_oper, parent, false));
                break;
            case 7:
                holder = new ShopHolder(inflater.inflate(R.layout.list_item_simple_desc_oper, parent, false));
                break;
        }
        return holder;
    }

    /**
     * The position is passed along only because bindWareDetail needs it to decide on the divider.
     */
    public void bindHolder(BaseViewHolder holder, final int position) {
        holder.bind(items.get(position), position);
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
        // Using the row's own type as the view type means RecyclerView reuses a holder only for
        // rows of that same type, which keeps each bind method's casts matched to its layout.
        return items.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return (null == items ? 0 : items.size());
    }

    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        abstract void bind(Object data, int position);
    }

    private class ShopHolder extends BaseViewHolder {
        public ShopHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(Object data, int position)
        {
            // This is the type the holder was created with, and it equals the row's type because a
            // holder is only bound to rows of its own type.
            int type = getItemViewType();
            switch (type) {
                case 0:
                    bindTitle(this.itemView, (TypeData)data, position);
                    break;
                case 1:
                    bindLabel(this.itemView, (TypeData)data, position);
                    break;
                case 2:
                    bindWareIcon(this.itemView, (TypeData)data, position);
                    break;
                case 3:
                    bindWareSimple(this.itemView, (TypeData)data, position);
                    break;
                case 4:
                    bindWareDetail(this.itemView, (TypeData)data, position);
                    break;
                case 5:
                    bindContent(this.itemView, (TypeData)data, position);
                    break;
                case 6:
                    bindSimpleOper(this.itemView, (TypeData)data, position);
                    break;
                case 7:
                    bindSimpleDescOper(this.itemView, (TypeData)data, position);
                    break;
            }
        }
    }

    public void bindTitle(View itemView, final TypeData typeData, int position)
    {
        View viewFrame = itemView.findViewById(R.id.viewFrame);
        TextView txtName = itemView.findViewById(R.id.txtName);
        View viewLine = itemView.findViewById(R.id.viewLine);

        // The title goes through Html.fromHtml, so markup in it is rendered; concatenating with an
        // empty string turns a null title into the text null.
        txtName.setText(Html.fromHtml("" + ((WareGroup)typeData.getData()).getTitle()));

        // The tag is written by selectItem; a row never passed through selectItem has a null tag
        // and is drawn unselected, with the gray background and normal weight.
        Boolean bSelect = (Boolean)typeData.getTag();
        viewFrame.setBackgroundColor(bSelect != null && bSelect ? Color.WHITE : Color.rgb(243, 243, 243));
        txtName.getPaint().setFakeBoldText(bSelect != null && bSelect);

        // The handler reads the row back from the frame's tag rather than from the parameter, so
        // the tag has to be set again on every bind of a recycled view.
        viewFrame.setTag(typeData);
        viewFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData data2 = (TypeData)v.getTag();
                if (itemListener != null) {
                    itemListener.onItemClick(data2);
                }
            }
        });
    }

    public void bindLabel(View itemView, final TypeData typeData, int position)
    {
        View viewFrame = itemView.findViewById(R.id.viewFrame);
        TextView txtName = itemView.findViewById(R.id.txtName);

        // Type 1 rows carry a plain String as their data, not a WareGroup.
        txtName.setText((String)typeData.getData());

        viewFrame.setTag(typeData);
        viewFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData data2 = (TypeData)v.getTag();
                if (itemListener != null) {
                    itemListener.onItemClick(data2);
                }
            }
        });
    }

    public void bindWareIcon(View itemView, final TypeData typeData, int position)
    {
        View viewFrame = itemView.findViewById(R.id.viewFrame);
        ImageView imgIcon = itemView.findViewById(R.id.imgIcon);
        TextView txtDesc1 = itemView.findViewById(R.id.txtDesc1);
        TextView txtDesc2 = itemView.findViewById(R.id.txtDesc2);
        TextView txtChoose = itemView.findViewById(R.id.txtChoose);

        // Types 2, 3, 4 and 7 carry a Ware as their data.
        final Ware ware = (Ware)typeData.getData();

        DataUtils.loadImage(imgIcon, ware.getIcon(), 0, R.drawable.logo_icon);
        txtDesc1.setText(Html.fromHtml(ware.getName()));
        // The price line is the cost amount, a space, then the coin name looked up from the cost
        // type.
        txtDesc2.setText(ware.getCostMedium() + " " + DataUtils.getCoinName(ware.getCostMediumType()));
        // The choose button is wired only when the inflated layout contains it; a tap on it goes
        // to onWareClick with the Ware, apart from taps on the frame.
        if (txtChoose != null) {
            txtChoose.setTag(ware);
            txtChoose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Ware data2 = (Ware)v.getTag();
                    if (itemListener != null) {
                        itemListener.onWareClick(data2);
                    }
                }
            });
        }

        viewFrame.setTag(typeData);
        viewFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData data2 = (TypeData)v.getTag();
                if (itemListener != null) {
                    itemListener.onItemClick(data2);
                }
            }
        });
    }

    public void bindWareSimple(View itemView, final TypeData typeData, int position)
    {
        View viewFrame = itemView.findViewById(R.id.viewFrame);
        ImageView imgIcon = itemView.findViewById(R.id.imgIcon);
        TextView txtDesc1 = itemView.findViewById(R.id.txtDesc1);
        TextView txtDesc2 = itemView.findViewById(R.id.txtDesc2);
        TextView txtChoose = itemView.findViewById(R.id.txtChoose);

        final Ware ware = (Ware)typeData.getData();

        DataUtils.loadImage(imgIcon, ware.getIcon(), 0, R.drawable.logo_icon);
        txtDesc1.setText(Html.fromHtml(ware.getName()));
        txtDesc2.setText(ware.getCostMedium() + " " + DataUtils.getCoinName(ware.getCostMediumType()));
        // Type 3 uses the same layout as type 2 but hides the choose button, so only the frame
        // responds to taps.
        txtChoose.setVisibility(View.GONE);

        viewFrame.setTag(typeData);
        viewFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData data2 = (TypeData)v.getTag();
                if (itemListener != null) {
                    itemListener.onItemClick(data2);
                }
            }
        });
    }

    public void bindWareDetail(View itemView, final TypeData typeData, int position)
    {
        View viewFrame = itemView.findViewById(R.id.viewFrame);
        View viewLine = itemView.findViewById(R.id.viewLine);
        ImageView imgIcon = itemView.findViewById(R.id.imgIcon);
        TextView txtDesc1 = itemView.findViewById(R.id.txtDesc1);
        TextView txtDesc2 = itemView.findViewById(R.id.txtDesc2);
        TextView txtChoose = itemView.findViewById(R.id.txtChoose);

        // Hides the divider under the last row of the whole list, whatever the other rows' types.
        // For example, with 10 rows only position 9 loses it.
        if (position == items.size() - 1) {
            viewLine.setVisibility(View.GONE);
        } else {
            viewLine.setVisibility(View.VISIBLE);
        }

        final Ware ware = (Ware)typeData.getData();

        DataUtils.loadImage(imgIcon, ware.getIcon(), 0, R.drawable.logo_icon);
        // The name is set on a view that is hidden, so only the info text is visible in this row
        // type.
        txtDesc1.setVisibility(View.GONE);
        txtDesc1.setText(Html.fromHtml(ware.getName()));
        txtDesc2.setText(Html.fromHtml("" + ware.getInfo()));
        txtChoose.setTag(ware);
        txtChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Ware data2 = (Ware)v.getTag();
                if (itemListener != null) {
                    itemListener.onWareClick(data2);
                }
            }
        });

        viewFrame.setTag(typeData);
        viewFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData data2 = (TypeData)v.getTag();
                if (itemListener != null) {
                    itemListener.onItemClick(data2);
                }
            }
        });
    }

    /**
     * Type 5 rows only display the group title and get no click handler.
     */
    public void bindContent(View itemView, final TypeData typeData, int position)
    {
        View viewFrame = itemView.findViewById(R.id.viewFrame);
        TextView txtContent = itemView.findViewById(R.id.txtContent);

        txtContent.setText("" + ((WareGroup)typeData.getData()).getTitle());
    }

    public void bindSimpleOper(View itemView, final TypeData typeData, int position)
    {
        View viewFrame = itemView.findViewById(R.id.viewFrame);
        TextView txtTitle = itemView.findViewById(R.id.txtTitle);
        TextView txtOper1 = itemView.findViewById(R.id.txtOper1);
        TextView txtOper2 = itemView.findViewById(R.id.txtOper2);

        txtTitle.setText("" + ((WareGroup)typeData.getData()).getTitle());

        // Visibility is reset to hidden before the check because a recycled view may still show a
        // button from an earlier row after the caption has become empty.
        txtOper1.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(oper1Text)) {
            txtOper1.setText(oper1Text);
            txtOper1.setVisibility(View.VISIBLE);
            txtOper1.setTag(typeData);
            // Both button handlers pass the whole row, so callers can tell group rows (type 6)
            // from ware rows (type 7) by its type.
            txtOper1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TypeData data2 = (TypeData)v.getTag();
                    if (oper1Listener != null) {
                        oper1Listener.onOper1Click(data2);
                    }
                }
            });
        }

        txtOper2.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(oper2Text)) {
            txtOper2.setText(oper2Text);
            txtOper2.setVisibility(View.VISIBLE);
            txtOper2.setTag(typeData);
            txtOper2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TypeData data2 = (TypeData)v.getTag();
                    if (oper2Listener != null) {
                        oper2Listener.onOper2Click(data2);
                    }
                }
            });
        }

        viewFrame.setTag(typeData);
        viewFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData data2 = (TypeData)v.getTag();
                if (itemListener != null) {
                    itemListener.onItemClick(data2);
                }
            }
        });
    }

    /**
     * Uses the same button logic as bindSimpleOper, but the row carries a Ware shown with its
     * icon, name and info.
     */
    public void bindSimpleDescOper(View itemView, final TypeData typeData, int position)
    {
        View viewFrame = itemView.findViewById(R.id.viewFrame);
        ImageView imgIcon = itemView.findViewById(R.id.imgIcon);
        TextView txtTitle = itemView.findViewById(R.id.txtTitle);
        TextView txtDesc = itemView.findViewById(R.id.txtDesc);
        TextView txtOper1 = itemView.findViewById(R.id.txtOper1);
        TextView txtOper2 = itemView.findViewById(R.id.txtOper2);

        final Ware ware = (Ware)typeData.getData();

        // Unlike the other ware rows, this load passes null where they pass the logo drawable.
        DataUtils.loadImage(imgIcon, ware.getIcon(), 0, null);
        txtTitle.setText("" + ware.getName());
        txtDesc.setText("" + ware.getInfo());

        txtOper1.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(oper1Text)) {
            txtOper1.setText(oper1Text);
            txtOper1.setVisibility(View.VISIBLE);
            txtOper1.setTag(typeData);
            txtOper1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TypeData data2 = (TypeData)v.getTag();
                    if (oper1Listener != null) {
                        oper1Listener.onOper1Click(data2);
                    }
                }
            });
        }

        txtOper2.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(oper2Text)) {
            txtOper2.setText(oper2Text);
            txtOper2.setVisibility(View.VISIBLE);
            txtOper2.setTag(typeData);
            txtOper2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TypeData data2 = (TypeData)v.getTag();
                    if (oper2Listener != null) {
                        oper2Listener.onOper2Click(data2);
                    }
                }
            });
        }

        viewFrame.setTag(typeData);
        viewFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData data2 = (TypeData)v.getTag();
                if (itemListener != null) {
                    itemListener.onItemClick(data2);
                }
            }
        });
    }
}
