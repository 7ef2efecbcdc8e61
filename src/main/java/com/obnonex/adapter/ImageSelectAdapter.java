/*
 * Shows image paths in a RecyclerView, plus a trailing add tile while fewer than maxCount images
 * are held. View type 1 is the add tile, which calls AddClickListener. View type 2 is an image
 * loaded with Picasso from a URL or a local file, with an optional delete button. The list given
 * to setImagePaths is kept by reference, so deletions made here are visible to the caller.
 * setImagePaths does not notify the adapter, so the caller must refresh it.
 */
package com.obnonex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.obnonex.App;
import com.obnonex.R;

import java.io.File;
import java.util.ArrayList;

public class ImageSelectAdapter
        extends RecyclerView.Adapter
{
    private Context context;
    private LayoutInflater inflater = null;
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * With the default of 9, a list of 9 paths shows 9 rows and no add tile.
     */
    private int maxCount = 9;
    /**
     * When false, image rows hide the delete button and get no delete handler.
     */
    private boolean deletable = true;

    public void setDeletable(boolean deletable)
    {
        this.deletable = deletable;
    }

    AddClickListener listener = null;
    public interface AddClickListener
    {
        public void onAddClick();
    }

    public ImageSelectAdapter(Context context, AddClickListener listener)
    {
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    public void setMaxCount(int maxCount)
    {
        this.maxCount = maxCount;
    }

    public void setImagePaths(ArrayList<String> items)
    {
        // A null list becomes an empty one, which shows the add tile alone.
        imagePaths = (items == null) ? new ArrayList<String>(): items;
    }

    @Override
    public int getItemCount()
    {
        // one extra slot for the add button while below the limit
        int arraySize = imagePaths.size() < maxCount ? imagePaths.size() + 1 : imagePaths.size();
        return arraySize;
    }

    @Override
    public int getItemViewType(int position)
    {
        if (isAddPosition(position))
            return 1;
        else
            return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createImageViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindImage((ImageViewHolder) holder, position);
    }

    public ImageViewHolder createImageViewHolder(ViewGroup parent, int viewType)
    {
        View view = inflater.inflate(R.layout.list_item_image_select, parent, false);
        return new ImageViewHolder(view);
    }

    // the add button sits right after the last image
    private boolean isAddPosition(int position)
    {
        int size = (imagePaths.size() == 0) ? 0 : imagePaths.size() - 0;
        // Once maxCount is reached, getItemCount equals the list size, so this position is never
        // bound and no add tile appears.
        return position == size;
    }

    public void bindImage(final ImageViewHolder holder, int position)
    {
        if (getItemViewType(position) == 1)
        {
            Picasso.with(App.getInstance()).load(R.drawable.img_add).into(holder.imageView);
            holder.imageView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (listener != null)
                    {
                        listener.onAddClick();
                    }
                }
            });
            holder.deleteButton.setVisibility(View.INVISIBLE);
        }
        else
        {
            if (deletable)
            {
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.deleteButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {

                        // The adapter position is read at click time because the bound position
                        // goes stale after earlier deletions. NO_POSITION is skipped for a holder
                        // being removed.
                        int position = holder.getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION)
                        {
                            imagePaths.remove(position);
                            notifyItemRemoved(position);
                            // Dropping below maxCount brings the add slot back as a new last row.
                            if (imagePaths.size() == maxCount - 1)
                            {
                                notifyItemInserted(imagePaths.size());
                            }
                            // Rebinds the rows from the removed index onward, so their images and
                            // delete handlers match the shifted indices.
                            notifyItemRangeChanged(position, imagePaths.size());
                        }
                    }
                });
            }
            else
            {
                holder.deleteButton.setVisibility(View.INVISIBLE);
            }

            String filePath = imagePaths.get(position);
            // Paths starting with "http" load as URLs and all others as local files. Both skip
            // Picasso's memory cache and are center-cropped to 256 by 256.
            if(filePath.startsWith("http"))
            {
                Picasso.with(holder.itemView.getContext())
                        .load(filePath)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .placeholder(R.drawable.mis_default_error)
                        .resize(256, 256)
                        .centerCrop()
                        .into(holder.imageView);
            }
            else
            {
                Picasso.with(holder.itemView.getContext())
                        .load(new File(filePath))
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .placeholder(R.drawable.mis_default_error)
                        .resize(256, 256)
                        .centerCrop()
                        .into(holder.imageView);
            }
        }
    }

    /**
     * Holds the image view and its delete button.
     */
    public class ImageViewHolder
            extends RecyclerView.ViewHolder
    {
        ImageView imageView;
        LinearLayout deleteButton;

        public ImageViewHolder(View view)
        {
            super(view);

            imageView = (ImageView) view.findViewById(R.id.fiv);
            deleteButton = (LinearLayout) view.findViewById(R.id.ll_del);
        }
    }
}
