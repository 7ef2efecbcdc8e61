/*
 * Shows a news feed in a RecyclerView built from TypeData entries of three types: 1 news with one
 * image, 2 news with up to three images, 3 a time tag row with a refresh label. getItemViewType
 * returns the entry's type, createHolder inflates the matching layout, and NewsViewHolder.bind
 * switches on the same type to pick the bind method. New pages come in through prependItems or
 * appendItems, which both cap the list at 80 entries by trimming the opposite end, and
 * removeTimeTag drops the time tag entry. Every row passes its TypeData to one optional
 * NewsClickListener when tapped.
 */
package com.obnonex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.data.DataUtils;
import com.obnonex.struct.TNewsManager;
import com.obnonex.struct.TypeData;
import cm.common.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AdapterNews extends RecyclerView.Adapter {

    Context context = null;
    /**
     * Types 1 and 2 hold a TNewsManager.NewsUnit and type 3 holds a String; the bind methods cast
     * to these.
     */
    List<TypeData> items = null;
    NewsClickListener newsClickListener = null;

    public AdapterNews(Context context){

        this.context = context;
        items = new ArrayList<>();
    }

    public void setClickListener(NewsClickListener listener){

        newsClickListener = listener;
    }

    /**
     * Removes only the first type 3 entry and returns the index it had, or -1 if there was none;
     * the list is redrawn in both cases.
     */
    public int removeTimeTag(){

        int iRet = -1;
        for(int i = 0; i < items.size(); ++ i) {
            if(3 == items.get(i).getType()) {

                iRet = i;
                items.remove(i);
                break;
            }
        }

        notifyDataSetChanged();

        return iRet;
    }

    public void prependItems(List<TypeData> others){

        // New entries go before the existing ones, keeping their given order.
        items.addAll(0, others);

        // keep at most 80 items, dropping from the end
        if (items.size() > 80) {

            // Removes diff entries from the tail, e.g. 70 held plus 20 prepended gives 90, diff
            // 10, and the last 10 of the former entries are dropped.
            int diff = items.size() - 80;
            int delNum = 0;
            for (int i = items.size() - 1; i >= 0; --i) {

                items.remove(i);
                ++delNum;
                if (delNum >= diff)
                    break;
            }
        }

        notifyDataSetChanged();
    }

    public void appendItems(List<TypeData> others){

        items.addAll(others);

        // keep at most 80 items, dropping from the front
        if (items.size() > 80) {

            // Trims from the head instead, e.g. 70 held plus 20 appended gives 90, diff 10, and
            // index 0 is removed ten times, leaving the last 80.
            int diff = items.size() - 80;
            int delNum = 0;
            for (int i = 0; i < items.size(); ++i) {

                // The loop always removes index 0, so i only counts passes and delNum decides when
                // to stop.
                items.remove(0);
                ++delNum;
                if (delNum >= diff)
                    break;
            }
        }

        notifyDataSetChanged();
    }

    // ViewHolder
    public abstract class BaseNewsViewHolder extends RecyclerView.ViewHolder{

        public BaseNewsViewHolder(View v)
        {
            super(v);
        }

        abstract void bind(Object item, int position);
    }

    private class NewsViewHolder extends BaseNewsViewHolder {

        public NewsViewHolder(View v) {
            super(v);
        }

        @Override
        void bind(Object item, int position) {

            // Types other than 1 to 3 bind nothing.
            int t = getItemViewType();
            switch(t){

                case 1:
                    bindNews(itemView, (TypeData)item, position);
                    break;

                case 2:
                    bindNewsWithImages(itemView, (TypeData)item, position);
                    break;

                case 3:
                    bindTime(itemView, (TypeData)item, position);
                    break;
            }
        }
    }

    public BaseNewsViewHolder createHolder(ViewGroup parent, int viewType) {

        BaseNewsViewHolder ret = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Type 1 uses the one-image layout, 2 the multi-image layout and 3 the time tag layout.
        switch (viewType){

            case 1:
                ret = new NewsViewHolder(inflater.inflate(R.layout.list_item_news_img_one, parent, false));
                break;

            case 2:
                ret = new NewsViewHolder(inflater.inflate(R.layout.list_item_news_img_more, parent, false));
                break;

            case 3:
                ret = new NewsViewHolder(inflater.inflate(R.layout.list_item_time_tag_refresh, parent, false));
                break;
        }

        return ret;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseNewsViewHolder) holder, position);
    }

    public void bindItem(BaseNewsViewHolder holder, int position){
        holder.bind(items.get(position), position);
    }

    @Override
    public int getItemViewType(int position){
        // The type code doubles as the view type, keeping the three layouts in separate holder
        // pools.
        return items.get(position).getType();
    }

    @Override
    public int getItemCount(){
        return (null == items) ? 0 : items.size();
    }

    public void bindNews(View itemView, TypeData item, int position){

        View viewFrame = itemView.findViewById(R.id.viewFrame);
        TextView txtTitle = (TextView)itemView.findViewById(R.id.txtTitle);
        TextView txtTags = (TextView)itemView.findViewById(R.id.txtTags);
        View viewLine = (View)itemView.findViewById(R.id.viewLine);
        ImageView imgView = (ImageView)itemView.findViewById(R.id.imgView);

        TNewsManager.NewsUnit newsUnit = (TNewsManager.NewsUnit)item.getData();

        // Tags may be null or empty, which leaves the tag line blank.
        List<TNewsManager.NewsTag> tags = newsUnit.getTags();

        if (position == items.size() - 1)
            viewLine.setVisibility(View.INVISIBLE);
        else
            viewLine.setVisibility(View.VISIBLE);

        txtTitle.setText(newsUnit.getTitle());

        String sTags = "";
        if(null != tags && tags.size() > 0){

            // Each tag text is followed by two spaces, e.g. tags A and B give "A  B  ".
            for(Iterator<TNewsManager.NewsTag> itr = tags.iterator(); itr.hasNext();)
                sTags += (itr.next().getText() + "  ");
        }

        txtTags.setText(sTags);

        // Only the first image URL is used; with no URLs or an empty first one the view is cleared
        // and hidden, and a later bind with a URL shows it again.
        String sUrl = "";
        List<String> imgs = newsUnit.getImgs();
        if(null != imgs && imgs.size() > 0)
            sUrl = imgs.get(0);

        if (StringUtils.isEmpty(sUrl)) {
            imgView.setImageBitmap(null);
            imgView.setVisibility(View.GONE);
        }
        else{
            imgView.setVisibility(View.VISIBLE);

            DataUtils.loadImage(imgView, sUrl, 0, null);
        }

        // The tag holds the bound item so a tap on a recycled row reports the entry it shows now.
        viewFrame.setTag(item);
        viewFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TypeData td = (TypeData)v.getTag();

                if(null != newsClickListener)
                    newsClickListener.onItemClick(td);
            }
        });
    }

    public void bindNewsWithImages(View itemView, TypeData item, int position){

        View viewFrame = itemView.findViewById(R.id.viewFrame);
        TextView txtTitle = (TextView)itemView.findViewById(R.id.txtTitle);
        TextView txtTags = (TextView)itemView.findViewById(R.id.txtTags);
        View viewLine = (View)itemView.findViewById(R.id.viewLine);
        ImageView imgView1 = (ImageView)itemView.findViewById(R.id.imgView1);
        ImageView imgView2 = (ImageView)itemView.findViewById(R.id.imgView2);
        ImageView imgView3 = (ImageView)itemView.findViewById(R.id.imgView3);

        TNewsManager.NewsUnit newsUnit = (TNewsManager.NewsUnit)item.getData();

        List<TNewsManager.NewsTag> tags = newsUnit.getTags();

        if (position == items.size() - 1)
            viewLine.setVisibility(View.INVISIBLE);
        else
            viewLine.setVisibility(View.VISIBLE);

        txtTitle.setText(newsUnit.getTitle());

        String sTags = "";
        if(null != tags && tags.size() > 0){

            for(Iterator<TNewsManager.NewsTag> itr = tags.iterator(); itr.hasNext();)
                sTags += (itr.next().getText() + "  ");
        }

        txtTags.setText(sTags);

        // Every branch sets the visibility of all three image views, since a reused holder may
        // still hide views from an earlier row; e.g. two URLs fill imgView1 and imgView2 and hide
        // imgView3.
        List<String> imgs = newsUnit.getImgs();

        if (null != imgs && imgs.size() > 0) {

            loadImage(imgView1, imgs.get(0));

            if(imgs.size() > 1){

                loadImage(imgView2, imgs.get(1));

                if(imgs.size() > 2)
                    loadImage(imgView3, imgs.get(2));
                else
                    imgView3.setVisibility(View.GONE);

            }
            else{

                imgView2.setVisibility(View.GONE);
                imgView3.setVisibility(View.GONE);
            }
        }
        else{

            imgView1.setVisibility(View.GONE);
            imgView2.setVisibility(View.GONE);
            imgView3.setVisibility(View.GONE);
        }

        viewFrame.setTag(item);
        viewFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TypeData td = (TypeData)v.getTag();

                if(null != newsClickListener)
                    newsClickListener.onItemClick(td);
            }
        });
    }

    /**
     * Clears and hides the view for an empty URL; otherwise makes it visible again and loads the
     * URL through DataUtils.loadImage.
     */
    protected void loadImage(ImageView imgView, String sUrl){

        if (StringUtils.isEmpty(sUrl)) {
            imgView.setImageBitmap(null);
            imgView.setVisibility(View.GONE);
        }
        else{
            imgView.setVisibility(View.VISIBLE);

            DataUtils.loadImage(imgView, sUrl, 0, null);
        }
    }

    public void bindTime(View itemView, TypeData item, int position){

        View viewFrame = itemView.findViewById(R.id.viewFrame);
        TextView txtTime = (TextView)itemView.findViewById(R.id.txtTime);
        TextView txtContent = (TextView)itemView.findViewById(R.id.txtContent);
        TextView txtRefresh = (TextView)itemView.findViewById(R.id.txtRefresh);
        // The refresh label is drawn with the app's icon typeface.
        txtRefresh.setTypeface(App.getInstance().getIconTypeface());

        // Type 3 data must be a String; it is shown unchanged.
        txtTime.setText((String)item.getData());

        viewFrame.setTag(item);
        // Taps on the time tag go to the same listener as news taps, so the listener must tell
        // them apart by the TypeData type.
        viewFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TypeData td = (TypeData)v.getTag();
                if(null != newsClickListener)
                    newsClickListener.onItemClick(td);
            }
        });
    }

    /**
     * Gets the tapped TypeData for every row type.
     */
    public interface NewsClickListener{
        void onItemClick(TypeData item);
    }
}
