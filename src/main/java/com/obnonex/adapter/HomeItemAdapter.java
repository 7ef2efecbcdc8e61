/*
 * Runs the home screen list with three row kinds chosen by TypeData type: 0 an entry with icon,
 * optional flag icon and HTML title and description, 1 an entry holding a Lottie view, and 2 a
 * pair of underlined links. Rows of types 0 and 1 hand the tapped TypeData to
 * OnHomeItemClickListener, while the links in type 2 open ActivityWeb with a URL read from client
 * config. Each mutator calls notifyDataSetChanged, so the whole list rebinds after any change. All
 * three types share HomeHolder, which switches on its view type to pick the bind method.
 */
package com.obnonex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cm.common.util.StringUtils;
import com.airbnb.lottie.LottieAnimationView;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.ActivityWeb;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.app.BaseItem;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;

import java.util.ArrayList;
import java.util.List;

public class HomeItemAdapter extends RecyclerView.Adapter
{
    /**
     * Used to start ActivityWeb from the link rows.
     */
    Activity activity = null;
    List<TypeData> items = new ArrayList<>();
    OnHomeItemClickListener listener = null;

    //主界面列表监听器接口
    public interface OnHomeItemClickListener
    {
        void onItemClick(TypeData item);
    }

    public HomeItemAdapter(Activity activity, OnHomeItemClickListener listener)
    {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Appends after any existing rows; duplicates are kept.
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

    public boolean containsType(int itemType)
    {
        for (TypeData item : items)
        {
            if(itemType == (int)item.getType())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * An index past the last row appends: with 3 rows, index 2 inserts at 2, while index 3 or 10
     * appends at 3. A negative index passes the check and reaches add, which throws
     * IndexOutOfBoundsException.
     */
    public void insertItem(int index, TypeData item)
    {
        if(index <= items.size()-1)
        {
            items.add(index, item);
        }
        else
        {
            items.add(item);
        }

        this.notifyDataSetChanged();
    }

    /**
     * Removes only the first matching row. The break right after remove stops the for-each before
     * its iterator advances again, which would otherwise throw ConcurrentModificationException.
     */
    public void removeItemByType(int itemType)
    {
        for (TypeData item : items)
        {
            if(itemType == (int)item.getType() )
            {
                items.remove(item);
                this.notifyDataSetChanged();
                break;
            }
        }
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

        switch(viewType)
        {
            case 0:
                return new HomeHolder(inflater.inflate(R.layout.list_item_home_item, parent, false));

            case 1:
                return new HomeHolder(inflater.inflate(R.layout.list_item_home_joinus, parent, false));

            case 2:
                return new HomeHolder(inflater.inflate(R.layout.list_item_home_readme, parent, false));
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

    private class HomeHolder extends BaseHolder
    {

        public HomeHolder( View itemView )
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
                    bindHomeItem(itemView, (TypeData)data, position);
                    break;
                }

                case 1:
                {
                    bindJoinUsItem(itemView, (TypeData)data, position);
                    break;
                }

                case 2:
                {
                    bindReadmeItem(itemView, (TypeData)data, position);
                    break;
                }
            }
        }
    }

    protected void bindHomeItem( View view, final TypeData item, int position )
    {
        View frameView = view.findViewById(R.id.viewFrame);
        ImageView iconView = view.findViewById(R.id.imgIcon);
        ImageView flagIconView = view.findViewById(R.id.imgFlagIcon);
        TextView titleView = view.findViewById(R.id.txtTitle);
        TextView descView = view.findViewById(R.id.txtDesc);
        View lineView =  view.findViewById(R.id.viewLine);

        // Hides the divider on the first row only; since each change rebinds every row, the first
        // row is always current.
        if(0 == position)
        {
            lineView.setVisibility(View.INVISIBLE);
        }
        else
        {
            lineView.setVisibility(View.VISIBLE);
        }

        BaseItem itemData = (BaseItem)item.getData();
        DataUtils.loadImageCircleNoCache(iconView, itemData.getIcon(), 0, null);

        // With no flag icon the image is cleared, so a recycled row does not keep the previous
        // row's flag.
        if(StringUtils.isEmpty(itemData.getFlagIcon()))
        {
            flagIconView.setImageBitmap(null);
        }
        else
        {
            DataUtils.loadImageNoCache(flagIconView, itemData.getFlagIcon(), 0, null);
        }

        // Title and info are rendered as HTML markup.
        titleView.setText(Html.fromHtml(itemData.getTitle()));
        descView.setText(Html.fromHtml(itemData.getInfo()));

        frameView.setTag(item);
        frameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                TypeData item = (TypeData)v.getTag();
                if(null != listener)
                {
                    listener.onItemClick(item);
                }
            }
        });
    }

    protected void bindJoinUsItem( View view, final TypeData item, int position )
    {
        View frameView = view.findViewById(R.id.viewFrame);
        LottieAnimationView animationView = view.findViewById(R.id.lottieAnimationView);
        // The TypeData is kept as the frame's tag, and the click reads it back at tap time.
        frameView.setTag(item);
        frameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData item = (TypeData) v.getTag();
                if (null != listener) {
                    listener.onItemClick(item);
                }
            }
        });
    }

    protected void bindReadmeItem( View view, final TypeData item, int position )
    {
        TextView fansView = view.findViewById(R.id.txtReadmeFans);
        TextView actorView = view.findViewById(R.id.txtReadmeActor);

        // Both URLs are read again from client config entries 5504 and 5505 on every bind; an
        // empty URL hides its link.
        String fansUrl = PrefStore.getClientConfig(5504).getValue();
        String actorUrl = PrefStore.getClientConfig(5505).getValue();

        fansView.setTag(fansUrl);
        fansView.setVisibility(StringUtils.isEmpty(fansUrl) ? View.GONE : View.VISIBLE);
        // setFlags replaces all paint flags with underline alone, so anti-aliasing is then
        // switched back on.
        fansView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        fansView.getPaint().setAntiAlias(true);
        fansView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                // Taps for which ClickGuard.isFastClick returns true are dropped.
                if(ClickGuard.isFastClick())
                {
                    return;
                }
                // The URL comes from the view's tag, and an empty one opens nothing.
                String url = (String)v.getTag();
                if(StringUtils.isEmpty(url))
                {
                    return;
                }

                //打开内部网页界面
                Intent intent = new Intent(App.getInstance(), ActivityWeb.class);
                intent.putExtra("cover-url", url);
                activity.startActivity( intent );
            }

        });

        actorView.setTag(actorUrl);
        actorView.setVisibility(StringUtils.isEmpty(actorUrl) ? View.GONE : View.VISIBLE);
        actorView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        actorView.getPaint().setAntiAlias(true);
        actorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(ClickGuard.isFastClick())
                {
                    return;
                }
                // Same steps as the fans link, using the actor URL from this view's tag.
                String url = (String)v.getTag();
                if(StringUtils.isEmpty(url))
                {
                    return;
                }

                //打开内部网页界面
                Intent intent = new Intent(App.getInstance(), ActivityWeb.class);
                intent.putExtra("cover-url", url);
                activity.startActivity( intent );
            }

        });
    }
}
