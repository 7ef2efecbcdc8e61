/*
 * Displays a grid of images from TagWraper items, binding each one by turning its payload into a
 * URL string. Every view type uses the same image layout, and each image frame's height depends on
 * how many items the whole adapter holds: a lone item gets a taller frame than several items do.
 * When the adapter is attached to a grid, cell widths come from getSpanForType by item type.
 */
package com.obnonex.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obnonex.R;
import com.obnonex.data.DataUtils;
import com.obnonex.struct.TagWraper;

import cm.common.util.BitmapUtils;

public class MultiImageAdapter extends BaseMultiItemQuickAdapter {
    /**
     * When neither flag is set the image is pinned to the start of its frame; either flag centres
     * it instead.
     */
    boolean compact;
    boolean centered;

    Context context;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Replaces the library's binding. Each item is cast to TagWraper and its data is joined to
        // an empty string, so a null payload becomes the text null.
        TagWraper wraper = (TagWraper)getData().get(position);
        wraper.getItemType();
        bindImage((BaseViewHolder) holder, wraper.getData() + "");
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        super.onCreateDefViewHolder(parent, viewType);

        // Every view type inflates the same multi_item_image layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.multi_item_image,
                parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        switch (item.getClass().getName()) {
            case "java.lang.String":
                break;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            // A position whose type maps to a span of 0 takes the whole row. With 6 grid spans,
            // type 0 fills the row, type 1 fits three to a row, and any other type spans all 6.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    int span = getSpanForType(type);
                    if (span > 0)
                        return span;
                    else
                        return gridLayoutManager.getSpanCount();
                }
            });
        }
    }

    protected void bindImage(BaseViewHolder helper, String url) {
        View viewFrame = helper.itemView.findViewById(R.id.viewFrame);
        ImageView imageView = helper.itemView.findViewById(R.id.imageView);

        if (!compact && !centered) {
            imageView.setScaleType(ImageView.ScaleType.FIT_START);
        }
        else {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        // a single image gets a frame twice as tall
        int scale = 2;
        // mData.size() counts every item in the adapter, not the items in one row. With two or
        // more items each frame is 80dp high, while a lone item gets 160dp and a different load
        // mode.
        if (mData.size() > 1) {
            scale = 1;
            DataUtils.loadImage(imageView, url, 2, null);
        }
        else {
            scale = 2;
            DataUtils.loadImage(imageView, url, 5, null);
        }

        ViewGroup.LayoutParams lp = viewFrame.getLayoutParams();
        lp.height = BitmapUtils.dpToPx(context, 80) * scale;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        viewFrame.setLayoutParams(lp);
    }

    /**
     * Protected, so instances are made only by subclasses or by code in this package.
     */
    protected MultiImageAdapter() {
        super(null);
    }

    /**
     * Returns 0 for unknown types, which the span lookup turns into full width.
     */
    protected int getSpanForType(int type) {
        switch (type) {
            case 0:
                return 6;
            case 1:
                return 2;
            default:
                return 0;
        }
    }

    class ImageViewHolder extends BaseViewHolder {
        public ImageViewHolder(View view) {
            super(view);
        }
    }
}
