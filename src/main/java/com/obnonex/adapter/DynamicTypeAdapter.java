/*
 * Shows a list of TypeData choices, each drawn as an icon glyph and a label, and highlights the
 * one whose type matches selectedType. Every row uses one layout; bindTypeItem reads a Pair of
 * string resource id and label from the item's data, and a Boolean from its tag. That Boolean sets
 * the white or gray colour of unhighlighted rows and decides which listener method a tap calls. A
 * tap does not move the highlight; callers pass the chosen item to setSelectedType, which repaints
 * every row.
 */
package com.obnonex.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.struct.TypeData;

import java.util.List;

public class DynamicTypeAdapter extends RecyclerView.Adapter
{
    public final int defaultType = 0;

    Activity activity = null;
    List<TypeData> items = null;
    /**
     * Stays null when no item matches; then no row is highlighted.
     */
    Integer selectedType = null;
    OnTypeSelectListener listener = null;

    //动态类型监听器接口
    public interface OnTypeSelectListener
    {
        void onTypeSelected(TypeData item);
        void onTypeUnselected(TypeData item);
    }

    /**
     * selectType is kept only if some item has that type: with item types 0, 6 and 7, passing 9
     * leaves selectedType null. The list is kept by reference, not copied.
     */
    public DynamicTypeAdapter(Activity activity, int selectType, List<TypeData> items, OnTypeSelectListener listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;

        if(null != items)
        {
            for (TypeData typeData : items)
            {
                int type = typeData.getType();
                if(type == selectType)
                {
                    selectedType = type;
                    break;
                }
            }
        }
    }

    /**
     * A null item is ignored; the type is stored without checking that any row has it.
     */
    public void setSelectedType(TypeData item)
    {
        if(item == null)
            return;
        selectedType = item.getType();
        notifyDataSetChanged();
    }

    public abstract class BaseHolder extends RecyclerView.ViewHolder
    {
        public BaseHolder(View itemView) {
            super(itemView);
        }

        abstract void bind(Object data, int position);
    }

    @Override
    public int getItemViewType(int position)
    {
        // One row layout (type 0) serves every item; the item's own type (0, 6-15) is only its data.
        return 0;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType)
        {
            case 0:
                return new TypeHolder(inflater.inflate(R.layout.list_item_dynamic_type, parent, false));
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindHolder((BaseHolder) holder, position);
    }

    public void bindHolder(BaseHolder holder, int position)
    {
        TypeData item = items.get(position);
        holder.bind(item, position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    private class TypeHolder extends BaseHolder
    {

        public TypeHolder( View itemView )
        {
            super(itemView);
        }

        @Override
        void bind(Object data, int position)
        {
            //选项
            switch(getItemViewType())
            {
                case 0:
                {
                    bindTypeItem(itemView, (TypeData)data, position);
                    break;
                }

                default:
                {
                    break;
                }
            }
        }
    }

    public void bindTypeItem( View view, final TypeData data, int position )
    {
        // Reads the row from items by position; bindHolder passes that same element as data.
        TypeData item = items.get(position);
        int type = item.getType();
        Pair datapair = (Pair)item.getData();

        Boolean status = (Boolean)item.getTag();
        // first is passed to setText(int), so it must be a string resource id.
        Integer icon = (Integer)datapair.first;
        String content = (String)datapair.second;

        View frameView = view.findViewById(R.id.viewFrame);
        TextView iconView = view.findViewById(R.id.txtIcon);
        TextView nameView = view.findViewById(R.id.txtName);

        iconView.setText(icon.intValue());
        iconView.setTypeface(App.getInstance().getIconTypeface());
        nameView.setText("" + content);

        // The highlighted row gets 14sp yellow text; other rows get 12sp text.
        if(null != selectedType && selectedType.intValue() == type)
        {
            nameView.setTextSize( TypedValue.COMPLEX_UNIT_SP, 14 );
            nameView.setTextColor( activity.getResources().getColor(R.color.yellow));
            iconView.setTextColor( activity.getResources().getColor(R.color.yellow));
        }
        else
        {
            nameView.setTextSize( TypedValue.COMPLEX_UNIT_SP, 12 );
            // Unboxing in the ternary needs a non-null tag for unhighlighted rows, while the click
            // handler treats a null tag as false.
            nameView.setTextColor( activity.getResources().getColor( status ? R.color.white :  R.color.gray) );
            iconView.setTextColor( activity.getResources().getColor( status ? R.color.white :  R.color.gray) );
        }

        frameView.setTag(item);
        frameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                TypeData item = (TypeData)v.getTag();
                Boolean status = (Boolean)item.getTag();

                // A tag of true calls onTypeSelected; false or null calls onTypeUnselected.
                if( null != status && status )
                {
                    if(null != listener)
                    {
                        listener.onTypeSelected(item);
                    }
                }
                else
                {
                    if(null != listener)
                    {
                        listener.onTypeUnselected(item);
                    }
                }
            }
        });
    }
}
