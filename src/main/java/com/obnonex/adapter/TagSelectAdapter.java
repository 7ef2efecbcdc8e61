/*
 * Lists area entries for single selection, each TypeData holding a ChinaAreaData Province (type
 * 1), City (type 2) or District (type 3) as data and a String as tag. All three types share one
 * text layout and holder; the bind method picked by type compares the entry's code with
 * selectedTag to draw the chosen row black and bold and the rest dark gray. A tap stores the
 * tapped entry's code, rebinds every row, and then calls OnTagSelectListener. selectByTag sets the
 * selection from outside: it stores its argument and looks it up among the item tags, while
 * highlighting compares against the data codes.
 */
package com.obnonex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnonex.R;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ChinaAreaData;

import java.util.ArrayList;
import java.util.List;

public class TagSelectAdapter extends RecyclerView.Adapter
{
    Context context = null;
    List<TypeData> items = new ArrayList<>();
    /**
     * Holds the value compared with each row's code to decide the highlighted row.
     */
    String selectedTag = "";
    OnTagSelectListener listener = null;

    //监听器接口
    public interface OnTagSelectListener
    {
        void onTagSelected(TypeData item);
    }

    public TagSelectAdapter(Context context, OnTagSelectListener listener)
    {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Appends and rebinds every row; duplicates are kept.
     */
    public void addItems(List<TypeData> items)
    {
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    public void clear()
    {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the position and data of the first item whose tag equals the argument, or (-1, null)
     * if none does; selectedTag is set either way. With tags "a" and "b", selectByTag("b") returns
     * (1, data of row 1). Every item tag must be a non-null String, since equals is called on it.
     */
    public Pair<Integer, Object> selectByTag(String tag)
    {
        selectedTag = tag;
        Object data = null;
        int position = -1;

        for (int i = 0; i < items.size(); i++)
        {
            TypeData item = items.get(i);
            if (((String)item.getTag()).equals(tag))
            {
                position = i;
                data = item.getData();
                break;
            }
        }

        notifyDataSetChanged();
        return Pair.create(position, data);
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
        TypeData item = items.get(position);
        return item.getType();
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Types 1, 2 and 3 share one layout; the holder later switches on the type to pick the
        // bind method.
        switch(viewType)
        {
            case 1:
            case 2:
            case 3:
                return new TextItemHolder(inflater.inflate(R.layout.list_item_text, parent, false));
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

    private class TextItemHolder extends BaseHolder
    {

        public TextItemHolder(View itemView)
        {
            super(itemView);
        }

        @Override
        void bind(Object data, int position)
        {
            //选项
            switch(getItemViewType())
            {
                case 1:
                {
                    bindOption(itemView, (TypeData)data, position);
                    break;
                }

                case 2:
                {
                    bindCategory(itemView, (TypeData)data, position);
                    break;
                }

                case 3:
                {
                    bindSort(itemView, (TypeData)data, position);
                    break;
                }
            }
        }
    }

    public void bindOption( View view, final TypeData data, int position )
    {
        View frameView = view.findViewById(R.id.viewFrame);
        TextView contentView = view.findViewById(R.id.txtContent);

        ChinaAreaData.Province province = (ChinaAreaData.Province)data.getData();
        // The highlight is recomputed on every bind, so recycled rows never keep an old bold
        // state.
        boolean selected = province.getCode().equals(selectedTag);
        contentView.setTextColor( selected ? Color.BLACK : Color.DKGRAY );
        contentView.getPaint().setFakeBoldText(selected);
        contentView.setText(province.getName());

        frameView.setTag(data);
        frameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData data = (TypeData)v.getTag();
                ChinaAreaData.Province tagData = (ChinaAreaData.Province)data.getData();

                // Setting the code and rebinding every row clears the bold from the previously
                // chosen row before the listener hears of the new one.
                selectedTag = tagData.getCode();
                notifyDataSetChanged();

                if(null != listener)
                {
                    listener.onTagSelected(data);
                }
            }
        });
    }

    public void bindCategory( View view, final TypeData data, int position )
    {
        View frameView = view.findViewById(R.id.viewFrame);
        TextView contentView = view.findViewById(R.id.txtContent);

        // Same steps as bindOption, with a City payload.
        ChinaAreaData.City city = (ChinaAreaData.City)data.getData();
        boolean selected = city.getCode().equals(selectedTag);
        contentView.setTextColor( selected ? Color.BLACK : Color.DKGRAY );
        contentView.getPaint().setFakeBoldText(selected);
        contentView.setText(city.getName());

        frameView.setTag(data);
        frameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData data = (TypeData)v.getTag();
                ChinaAreaData.City tagData = (ChinaAreaData.City)data.getData();

                selectedTag = tagData.getCode();
                notifyDataSetChanged();

                if(null != listener)
                {
                    listener.onTagSelected(data);
                }
            }
        });
    }

    public void bindSort( View view, final TypeData data, int position )
    {
        View frameView = view.findViewById(R.id.viewFrame);
        TextView contentView = view.findViewById(R.id.txtContent);

        // Same steps as bindOption, with a District payload.
        ChinaAreaData.District district = (ChinaAreaData.District)data.getData();
        boolean selected = district.getCode().equals(selectedTag);
        contentView.setTextColor( selected ? Color.BLACK : Color.DKGRAY );
        contentView.getPaint().setFakeBoldText(selected);
        contentView.setText(district.getName());

        frameView.setTag(data);
        frameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData data = (TypeData)v.getTag();
                ChinaAreaData.District tagData = (ChinaAreaData.District)data.getData();

                selectedTag = tagData.getCode();
                notifyDataSetChanged();

                if(null != listener)
                {
                    listener.onTagSelected(data);
                }
            }
        });
    }
}
