/*
 * Drives a full-page video feed in which each TypeData wraps a DataFeed pairing a Blog with its
 * User, and may carry a WealTask as its tag. prependItems and appendItems grow the list at either
 * end, and once it passes 80 entries they cut it back to 40 from the opposite end.
 * clearTagsByBlogId drops the WealTask from matching items. bindVideoView fills a row and starts
 * its video. The praise icon runs togglePraise, which sends an add or delete request through
 * sendPraiseRequest and then updates the Blog, the icon and the count; other taps go to an
 * optional VideoActionListener.
 */
package com.obnonex.adapter;

import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayerStandard;

import cm.common.util.BitmapUtils;
import cm.common.util.Logger;
import cm.common.util.StringUtils;

import com.bumptech.glide.Glide;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.internal.WealTask;
import com.obnonex.entity.timeline.Blog;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserAgent;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class VideoFeedAdapter extends RecyclerView.Adapter {
    /**
     * Static, so one list is shared by every instance and outlives any single adapter; it is
     * separate from items, which each instance keeps and binds.
     */
    static List<TypeData> sharedItems = new ArrayList<>();
    BaseActivity activity = null;
    List<TypeData> items = new ArrayList<>();

    public interface VideoAdapterMarker {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseVideoViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public VideoFeedAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    VideoAdapterMarker callback = null;

    public static List<TypeData> getSharedItems() {
        return sharedItems;
    }

    public static void setSharedItems(List<TypeData> sharedItems) {
        VideoFeedAdapter.sharedItems = sharedItems;
    }

    public interface VideoActionListener {
        void onAvatarClick(Blog blog, User user);

        void onCommentClick(Blog blog, User user);

        void onShareClick(Blog blog, User user);

        void onRewardClick(Blog blog, User user);
    }

    VideoActionListener listener = null;

    public void setListener(VideoActionListener listener) {
        this.listener = listener;
    }

    /**
     * An empty newItems adds nothing either way; a non-empty batch is inserted at index 0 in its
     * own order.
     */
    public void prependItems(List<TypeData> newItems) {
        if (newItems.size() > 0) {
            this.items.addAll(0, newItems);
        } else {
            this.items.addAll(newItems);
        }
        // Once the list grows past 80 items, drop the oldest ones from the end
        if (this.items.size() > 80) {
            // Example: 30 items plus 60 prepended gives 90, so reduce_sz is 50 and 50 items are
            // removed from the end, leaving the first 40, all from the new batch.
            int reduce_sz = this.items.size() - 40;
            Logger.log("处理ITEM", String.format("front pre 增加 %d 条，剩余 %d 条", newItems.size(), this.items.size()));
            while (this.items.size() > 0 && --reduce_sz >= 0) {
                this.items.remove(this.items.size() - 1);
            }
        }
        Logger.log("处理ITEM", String.format("front 结束剩余总 %d 条", this.items.size()));
        this.notifyDataSetChanged();
    }

    public void appendItems(List<TypeData> newItems) {
        this.items.addAll(newItems);
        // Once the list grows past 80 items, drop the oldest ones from the front
        if (this.items.size() > 80) {
            int reduce_sz = this.items.size() - 40;
            Logger.log("处理ITEM", String.format("back pre 增加 %d 条，剩余 %d 条", newItems.size(), this.items.size()));
            // Removing from index 0 keeps the last 40, the opposite end from prependItems.
            while (this.items.size() > 0 && --reduce_sz >= 0) {
                this.items.remove(0);
            }
        }
        Logger.log("处理ITEM", String.format("back 结束剩余总 %d 条", this.items.size()));
        this.notifyDataSetChanged();
    }

    /**
     * Sets the tag to null on every item whose blog id matches and returns how many changed.
     * Because bindVideoView reads the tag as a WealTask, the next bind hides the reward label for
     * those rows. The list is refreshed even when the count is 0.
     */
    public int clearTagsByBlogId(String blogId) {
        int nClearNum = 0;
        for (TypeData item : this.items) {
            DataFeed value = (DataFeed) item.getData();
            Blog blog = (Blog) value.getK();
            if (blog.getId().equals(blogId)) {
                item.setTag(null);
                nClearNum++;
            }
        }
        this.notifyDataSetChanged();
        return nClearNum;
    }

    /**
     * Returns the first position whose Blog id equals blogId, or -1; the casts assume every item
     * holds a DataFeed with a Blog key.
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
     * Only view type 0 has a layout, the same type VideoViewHolder.bind checks.
     */
    public BaseVideoViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        BaseVideoViewHolder result = null;
        switch (viewType) {
            case 0:
                result = new VideoViewHolder(inflater.inflate(R.layout.list_item_video_page, parent, false));
                break;
        }
        return result;
    }

    public void bindViewHolder(BaseVideoViewHolder holder, int position) {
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

    public class VideoViewHolder extends BaseVideoViewHolder {
        public VideoViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(Object itemData, int position) {
            if (getItemViewType() == 0) {
                bindVideoView(this.itemView, (TypeData) itemData, position);
            }
        }
    }

    public abstract class BaseVideoViewHolder extends RecyclerView.ViewHolder {
        public BaseVideoViewHolder(View itemView) {
            super(itemView);
        }

        abstract void bind(Object itemData, int position);
    }

    /**
     * Binds one full-page row and starts playback. The Blog and User come from the DataFeed's getK
     * and getV, and the item's tag, if any, is the WealTask behind the reward label. Each click
     * handler reads its view's tag at click time.
     */
    public void bindVideoView(View itemView, TypeData data, int position) {
        JZVideoPlayerStandard videoView = (JZVideoPlayerStandard) itemView.findViewById(R.id.jzVideoView);
        TextView txtNickname = (TextView) itemView.findViewById(R.id.txtNickname);
        TextView txtInfo = (TextView) itemView.findViewById(R.id.txtInfo);
        CircleImageView imgIcon = (CircleImageView) itemView.findViewById(R.id.imgIcon);
        TextView txtCommentIcon = (TextView) itemView.findViewById(R.id.txtCommentIcon);
        TextView txtCommentNum = (TextView) itemView.findViewById(R.id.txtCommentNum);
        TextView txtPraiseIcon = (TextView) itemView.findViewById(R.id.txtPraiseIcon);
        TextView txtPraiseNum = (TextView) itemView.findViewById(R.id.txtPraiseNum);
        TextView txtShareIcon = (TextView) itemView.findViewById(R.id.txtShareIcon);
        TextView txtRewardEvent = (TextView) itemView.findViewById(R.id.txtRewardEvent);
        txtPraiseIcon.setTypeface(App.getInstance().getIconTypeface());
        txtCommentIcon.setTypeface(App.getInstance().getIconTypeface());
        txtShareIcon.setTypeface(App.getInstance().getIconTypeface());
        DataFeed valueData = (DataFeed) data.getData();
        Blog blog = (Blog) valueData.getK();
        User user = (User) valueData.getV();
        WealTask wealTask = (WealTask) data.getTag();
        int nAgentType = 0;
        // The root view is tagged with the blog id of the row it shows.
        itemView.setTag(blog.getId());
        // nAgentType becomes 1 only when the user has a UserAgent whose state is 1; it gates both
        // the reward label and the share icon.
        UserAgent _agent = user.getUserAgent();
        if (null != _agent) {
            if (1 == _agent.getState()) {
                nAgentType = 1;
            }
        }
        // The reward label is hidden and unhooked first so a recycled row never keeps an earlier
        // item's task; it is shown only when this item has a WealTask and nAgentType is 1.
        txtRewardEvent.setText("");
        txtRewardEvent.setVisibility(View.GONE);
        txtRewardEvent.setOnClickListener(null);
        if (null != wealTask) {
            if (1 == nAgentType) {
                txtRewardEvent.setTag(valueData);
                txtRewardEvent.setText(wealTask.getTitle());
                txtRewardEvent.setVisibility(View.VISIBLE);
                txtRewardEvent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DataFeed _feed = (DataFeed) view.getTag();
                        if (null != listener) {
                            listener.onRewardClick((Blog) _feed.getK(), (User) _feed.getV());
                        }
                    }
                });
            }
        }
        DataUtils.loadImageCircle(imgIcon, user.getAvatar(), 0, R.drawable.user_null);
        imgIcon.setTag(valueData);
        imgIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DataFeed _feed = (DataFeed) view.getTag();
                if (null != listener) {
                    listener.onAvatarClick((Blog) _feed.getK(), (User) _feed.getV());
                }
            }
        });
        imgIcon.setBorderColor(Color.WHITE);
        imgIcon.setBorderWidth(BitmapUtils.dipToPx(this.activity, 1.f));
        // Counts default to 0 and pass through DataUtils.formatCount before display.
        int blogCountPraise = 0;
        int blogCountComment = 0;
        if (null != blog) {
            blogCountPraise = blog.getCountPraise();
            blogCountComment = blog.getCountComment();
        }
        txtPraiseNum.setText(DataUtils.formatCount(blogCountPraise) + "");
        txtCommentNum.setText(DataUtils.formatCount(blogCountComment) + "");
        txtCommentIcon.setTag(valueData);
        txtCommentIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DataFeed _feed = (DataFeed) view.getTag();
                if (null != listener) {
                    listener.onCommentClick((Blog) _feed.getK(), (User) _feed.getV());
                }
            }
        });
        Boolean isPraise = blog.getPraise();
        // A null praise flag counts as not praised and gives the gray colour.
        txtPraiseIcon.setTextColor(this.activity.getResources().getColor((null != isPraise && isPraise) ? R.color.red_dark : R.color.gray_light));
        // The tag pairs the feed with this row's count view, so togglePraise can update both the
        // icon and the number.
        txtPraiseIcon.setTag(Pair.create(valueData, txtPraiseNum));
        txtPraiseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Pair<DataFeed, TextView> _feedPair = (Pair<DataFeed, TextView>) view.getTag();
                DataFeed _feed = _feedPair.first;
                TextView _labelView = _feedPair.second;
                // Only a logged-in user stored in PrefStore can toggle; with no stored user the
                // tap does nothing.
                User _loginUser = PrefStore.getUser();
                if (null != _loginUser) {
                    togglePraise((Blog) _feed.getK(), _loginUser.getId(), (User) _feed.getV(), (TextView) view, _labelView);
                }
            }
        });
        // Share is shown only when nAgentType is 1.
        txtShareIcon.setVisibility(nAgentType != 0 ? View.VISIBLE : View.GONE);
        txtShareIcon.setTag(valueData);
        txtShareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DataFeed _feed = (DataFeed) view.getTag();
                if (null != listener) {
                    listener.onShareClick((Blog) _feed.getK(), (User) _feed.getV());
                }
            }
        });
        txtNickname.setText("@" + user.getNickname());
        String blogContent = blog.getContent();
        // Blog content is rendered as HTML; empty content clears the text.
        txtInfo.setText(StringUtils.isEmpty(blogContent) ? "" : Html.fromHtml(blogContent));
        String blogTargetUrl = blog.getTargetUrl();
        String blogImageUrl = "";
        List<String> blogImages = blog.getImages();
        if (null != blogImages) {
            if (blogImages.size() > 0) {
                blogImageUrl = blogImages.get(0);
            }
        }
        // The thumbnail is loaded into the player only when the blog has a first image.
        if (!StringUtils.isEmpty(blogImageUrl)) {
            Glide.with(this.activity).load(blogImageUrl).into(videoView.thumbImageView);
        }
        videoView.setUp(blogTargetUrl, 0, new Object[]{""});
        // Binding starts the video unless the player reports that it is already the current one
        // playing.
        if (!videoView.isCurrentPlay()) {
            videoView.startVideo();
        }
    }

    /**
     * Sends the opposite of the blog's current praise state, then applies the result only when the
     * request succeeds and returns a Boolean. True marks the blog praised, adds 1 and calls
     * DataUtils.recordAction; false unmarks it and subtracts 1. Any other result leaves the blog
     * unchanged.
     */
    public void togglePraise(final Blog blog, long userId, final User user, final TextView praiseIcon, final TextView praiseNum) {
        sendPraiseRequest(new ResultListener() {
            @Override
            public void onResult(boolean isOk, Object result) {
                if (isOk) {
                    if ((result instanceof Boolean)) {
                        if ((boolean) result) {
                            blog.setPraise(true);
                            int countPraise = blog.getCountPraise() + 1;
                            blog.setCountPraise(countPraise < 0 ? 0 : countPraise);
                            DataUtils.recordAction(user, 5, blog.getId());
                        } else {
                            blog.setPraise(false);
                            int countPraise = blog.getCountPraise() - 1;
                            // Counts are clamped at 0, so unpraising a blog that shows 0 keeps it
                            // at 0 instead of -1.
                            blog.setCountPraise(countPraise < 0 ? 0 : countPraise);
                        }
                        // new Handler() binds to the Looper of the thread running this callback,
                        // so that thread must have one; the view update runs later on it and is
                        // skipped if activity.hasActivity returns false.
                        final Handler _ha = new Handler();
                        _ha.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!activity.hasActivity()) return;
                                Boolean isPraise = blog.getPraise();
                                praiseIcon.setTextColor(activity.getResources().getColor((null != isPraise && isPraise) ? R.color.red_dark : R.color.gray_light));
                                praiseNum.setText("" + blog.getCountPraise());
                            }
                        });
                    }
                }
            }
        }, userId, blog.getId(), blog.getPraise());
    }

    /**
     * A praised blog, with isPraised true, sends deletePraise; anything else, null included, sends
     * addPraise with the user id. On success both pass the server result to the listener with isOk
     * true. On error they only log and show a Toast, so togglePraise never runs its update and the
     * blog stays as it was.
     */
    protected void sendPraiseRequest(final ResultListener listener, long userId, String blogId, Boolean isPraised) {
        if (null != isPraised && isPraised) {
            ResponseCallback callback = new ResponseCallback() {
                @Override
                public void onSuccess(Object result) {
                    if (null != listener) {
                        listener.onResult(true, result);
                    }
                }

                @Override
                public void onError(Throwable error){
                    Logger.log("删除点赞", "错误 -> " + error);
                    Toast.makeText(activity, "网络异常，请稍后重试！", Toast.LENGTH_SHORT).show();
                }
            };
            ApiClient.getInstance().deletePraise(callback, blogId);
        } else {
            ResponseCallback callback = new ResponseCallback() {
                @Override
                public void onSuccess(Object result) {
                    if (null != listener) {
                        listener.onResult(true, result);
                    }
                }

                @Override
                public void onError(Throwable error) {
                    Logger.log("添加点赞", "错误 -> " + error);
                    Toast.makeText(activity, "网络异常，请稍后重试！", Toast.LENGTH_SHORT).show();
                }
            };
            ApiClient.getInstance().addPraise(callback, userId, blogId);
        }
    }
}
