/*
 * Shows a list of live-video entries, where each TypeData wraps a DataFeed whose key is a Blog and
 * whose value is a User. bindLivingView draws the avatar, nickname, a LIVE marker and a cover
 * sized from the image URL's width and height query parameters. appendItems adds to the end and
 * trims the list from the front once it passes 80 entries, clearItems empties it, and both refresh
 * the whole list. Taps reach an optional LivingActionListener set through setListener: the avatar
 * and nickname report the User, and the cover and frame report the TypeData.
 */
package com.obnonex.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cm.common.util.BitmapUtils;
import cm.common.util.Logger;
import cm.common.util.StringUtils;

import com.bumptech.glide.Glide;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.timeline.Blog;
import com.obnonex.entity.user.User;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class LivingVideoAdapter extends RecyclerView.Adapter {
    BaseActivity activity = null;
    List<TypeData> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseLivingViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public LivingVideoAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    public interface LivingActionListener {
        void onUserClick(User user);

        void onItemClick(TypeData item);
    }

    LivingActionListener listener = null;

    public void setListener(LivingActionListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the adapter's own list object, so changes made through it do not call
     * notifyDataSetChanged.
     */
    public List<TypeData> getItems() {
        return this.items;
    }

    public void appendItems(List<TypeData> newItems) {
        this.items.addAll(newItems);
        // Once the list grows past 80 items, drop the oldest ones from the front
        if (this.items.size() > 80) {
            // Trimming keeps the newest 40: size minus 40 entries are removed from index 0. For
            // example, 70 items plus 20 new gives 90, so reduce_sz is 50 and 50 items go, leaving
            // the last 40.
            int reduce_sz = this.items.size() - 40;
            Logger.log("处理ITEM", String.format("back pre 增加 %d 条，剩余 %d 条", newItems.size(), this.items.size()));
            // The pre-decrement makes the loop run exactly reduce_sz times; the size check stops
            // it if the list runs out first.
            while (this.items.size() > 0 && --reduce_sz >= 0) {
                this.items.remove(0);
            }
        }
        Logger.log("处理ITEM", String.format("back 结束剩余总 %d 条", this.items.size()));
        this.notifyDataSetChanged();
    }

    public void clearItems() {
        this.items.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Linear scan by blog id that returns the first match's position, or -1 when none matches.
     * Each item's data must be a DataFeed with a non-null Blog key for the casts and the getId
     * call to succeed.
     */
    public int indexOfBlogId(String blogId) {
        for (int pos = 0; pos < this.items.size(); pos++) {
            TypeData item = this.items.get(pos);
            DataFeed value = (DataFeed) item.getData();
            Blog blog = (Blog) value.getK();
            if (blog.getId().equals(blogId)) {
                return pos;
            }
        }
        return -1;
    }

    /**
     * Only view type 0 maps to a layout, matching the check in LivingViewHolder.bind.
     */
    public BaseLivingViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        BaseLivingViewHolder result = null;
        switch (viewType) {
            case 0:
                result = new LivingViewHolder(inflater.inflate(R.layout.list_item_living_video, parent, false));
                break;
        }
        return result;
    }

    public void bindViewHolder(BaseLivingViewHolder holder, int position) {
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

    public class LivingViewHolder extends BaseLivingViewHolder {
        public LivingViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(Object itemData, int position) {
            if (getItemViewType() == 0) {
                bindLivingView(this.itemView, (TypeData) itemData, position);
            }
        }
    }

    public abstract class BaseLivingViewHolder extends RecyclerView.ViewHolder {
        public BaseLivingViewHolder(View itemView) {
            super(itemView);
        }

        abstract void bind(Object itemData, int position);
    }

    /**
     * Reads the DataFeed from TypeData.getData, taking the Blog from getK and the User from getV.
     * Every click handler reads its view's tag at click time, so a recycled row reports the item
     * it was last bound to.
     */
    public void bindLivingView(View itemView, TypeData data, int position) {
        View viewFrame = itemView.findViewById(R.id.viewFrame);
        View viewLine = itemView.findViewById(R.id.viewLine);
        View viewCover = itemView.findViewById(R.id.viewCover);
        ImageView imgHead = (ImageView) itemView.findViewById(R.id.imgHead);
        ImageView imgCover = (ImageView) itemView.findViewById(R.id.imgCover);
        TextView txtPlatform = (TextView) itemView.findViewById(R.id.txtPlatform);
        TextView txtNickname = (TextView) itemView.findViewById(R.id.txtNickname);
        DataFeed valueData = (DataFeed) data.getData();
        Blog blog = (Blog) valueData.getK();
        User user = (User) valueData.getV();
        // Without both a Blog and a User the method returns before touching any view or listener.
        if (null == blog || null == user) return;
        DataUtils.loadImageCircle(imgHead, user.getAvatar(), 1, R.drawable.user_null);
        // The avatar and the nickname both carry the User as their tag, so either one reports the
        // same user for this row.
        imgHead.setTag(user);
        imgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                User _user = (User) view.getTag();
                if (null != listener) {
                    listener.onUserClick(_user);
                }
            }
        });
        txtNickname.setText(user.getNickname());
        txtNickname.setTag(user);
        txtNickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                User _user = (User) view.getTag();
                if (null != listener) {
                    listener.onUserClick(_user);
                }
            }
        });
        // Text and colour are reset first so a recycled row does not keep LIVE from an earlier
        // item; only blog type 5 shows it, in green.
        txtPlatform.setText("");
        txtPlatform.setTextColor(activity.getResources().getColor(R.color.gray_dark));
        if (5 == blog.getType()) {
            txtPlatform.setText("LIVE");
            txtPlatform.setTextColor(activity.getResources().getColor(R.color.green_dark));
        }
        // Only the first image in the blog's list is used as the cover; a null or empty list
        // leaves the URL empty.
        String blogImageUrl = "";
        List<String> blogImages = blog.getImages();
        if (null != blogImages) {
            if (blogImages.size() > 0) {
                blogImageUrl = blogImages.get(0);
            }
        }
        if (!StringUtils.isEmpty(blogImageUrl)) {
            Uri blogImageUri = Uri.parse(blogImageUrl);
            // StringUtils.parseInt is given -1 as its fallback, and either value being -1 skips
            // the resize, leaving the cover's layout params as they were.
            int imageWidth = StringUtils.parseInt(blogImageUri.getQueryParameter("width"), -1);
            int imageHeight = StringUtils.parseInt(blogImageUri.getQueryParameter("height"), -1);

            // Size the cover to half the screen width, keeping the image's aspect ratio
            if (-1 != imageWidth && -1 != imageHeight) {
                int _scrWidth = ScreenUtils.getScreenWidth(activity);
                int _margin = BitmapUtils.dipToPx(App.getInstance(), 3.f);
                ViewGroup.LayoutParams _layoutParams = imgCover.getLayoutParams();
                // Worked example: on a 1080 px wide screen where 3 dp is 9 px, the width is (1080
                // - 18) / 2 = 531. An image with width=400 and height=600 then gets a height of
                // 531 * 1.5 = 796.
                _layoutParams.width = (_scrWidth - _margin * 2) / 2;
                // The ratio is computed in double through the 1. factor, so integer division does
                // not truncate it to a whole number.
                _layoutParams.height = (int) (_layoutParams.width * (imageHeight * 1. / imageWidth));
                imgCover.setLayoutParams(_layoutParams);
            }
            Glide.with(App.getInstance()).asBitmap()
                    .load(blogImageUrl)
                    .into(imgCover);
            viewCover.setTag(data);
            viewCover.setOnClickListener(new View.OnClickListener() {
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
        } else {
            // With no cover URL a default drawable is shown and the cover's tap handler is
            // removed; the frame below still reports the item.
            Glide.with(activity).asBitmap()
                    .load(R.drawable.default_living)
                    .into(imgCover);
            viewCover.setOnClickListener(null);
        }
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
