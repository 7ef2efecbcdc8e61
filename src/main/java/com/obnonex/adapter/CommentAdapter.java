/*
 * Feeds a RecyclerView with a mixed list of TypeData rows whose type number picks the row layout:
 * 1 a title text, 2 and 6 a comment (6 with a star layout), 3 and 4 fixed rows that bind nothing,
 * and 5 a row with a tappable more text. Callers build the list with addItem, addUniqueItem,
 * removeItemByType and insertItem; getItemViewType hands each row's type to onCreateViewHolder,
 * and onBindViewHolder passes the row to its holder's bind. Comment rows carry a DataFeed pairing
 * a Comment with its User, and taps are forwarded to the CommentListener given to the constructor.
 * Of the mutators, only insertItem notifies the list itself.
 */
package com.obnonex.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnonex.R;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.action.Comment;
import com.obnonex.entity.user.User;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.RelativeTimeFormatter;
import com.obnonex.views.XRatingBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter
{
    BaseActivity activity = null;
    /**
     * Rows in display order; every adapter position is an index into this list.
     */
    List<TypeData> items = new ArrayList<>();
    /**
     * May be null; each click handler checks it before calling.
     */
    CommentListener listener = null;

    //更多观点监听器接口
    public interface CommentListener
    {
        /**
         * Receives the User stored on the tapped avatar.
         */
        void onAvatarClick(User user);
        /**
         * Fired both by the comment text and by the surrounding frame.
         */
        void onCommentClick(User user);
        void onMoreClick();
    }

    public CommentAdapter(BaseActivity activity, CommentListener listener)
    {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Null items are dropped; no change notification is sent, so the caller must notify.
     */
    public void addItem(TypeData item)
    {
        if(null != item)
        {
            items.add(item);
        }
    }

    /**
     * Uniqueness is by type, not identity: with rows of types [1, 2, 2], adding type 5 appends at
     * index 3 and returns true, while adding another type 1 returns false and leaves the list as
     * it was. topItem must not be null, since its getType is called. No notification is sent.
     */
    public boolean addUniqueItem(TypeData topItem)
    {
        for (int i = 0; i < items.size(); i++)
        {
            TypeData item = items.get(i);
            if(topItem.getType() == item.getType())
            {
                return false;
            }
        }

        items.add(topItem);
        return true;
    }

    /**
     * Removes only the first row of the given type and returns its former index, or -1 if none
     * matched; no notification is sent, so the caller must report the removal.
     */
    public int removeItemByType(int type)
    {
        for (int i = 0; i < items.size(); i++)
        {
            TypeData item = items.get(i);
            if(type == item.getType())
            {
                items.remove(i);
                return i;
            }
        }

        return -1;
    }

    /**
     * Returns the index of the first type-1 row, or -1 if there is none.
     */
    public int findTitlePosition()
    {
        for (int i = 0; i < getItemCount(); i++)
        {
            TypeData item = items.get(i);
            if(1 == item.getType())
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Places the item just before the first type-2 row, else right after the last title seen, else
     * at the top. Rows [1, 2, 2] give index 1; rows [1, 3] give index 1 via the title; rows [3]
     * give 0. Type-6 rows do not stop the scan, so rows [1, 6] also give index 1.
     */
    public int insertItem(TypeData item)
    {
        int insertCommentIndex = -1;
        int titleIndex = -1;

        for (int i = 0; i < getItemCount(); i++)
        {
            TypeData commentItem = items.get(i);
            if(1 == commentItem.getType())
            {
                titleIndex = i;
                continue;
            }
            else if(2 == commentItem.getType())
            {
                //插在第一条评论之前
                insertCommentIndex = i;
                break;
            }
        }

        if(-1 != insertCommentIndex)
        {
            items.add(insertCommentIndex, item);
        }
        else if(-1 != titleIndex)
        {
            insertCommentIndex = titleIndex + 1;
            items.add(insertCommentIndex, item);
        }
        else
        {
            insertCommentIndex = 0;
            items.add(insertCommentIndex, item);
        }

        // Every branch above sets an index of 0 or more, so this always runs. It reports the new
        // row as inserted, so the list moves the rows below it down by one.
        if(-1 != insertCommentIndex)
        {
            notifyItemInserted(insertCommentIndex);
        }

        return insertCommentIndex;
    }

    /**
     * Each holder receives the whole TypeData row and casts its payload itself.
     */
    public abstract class BaseHolder extends RecyclerView.ViewHolder
    {
        public BaseHolder(View itemView) {
            super(itemView);
        }

        abstract void bind(Object data);
    }

    @Override
    public int getItemViewType(int position)
    {
        TypeData item = items.get(position);
        return item.getType();
    }

    /**
     * Types 2 and 6 share CommentHolder; its bind checks ratingBar for null, so it works on a
     * layout without one.
     */
    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch(viewType)
        {
            case 1:
                return new TitleHolder(inflater.inflate(R.layout.multi_item_text_title, parent, false));

            case 2:
                return new CommentHolder(inflater.inflate(R.layout.multi_item_dynamic_comment, parent, false));

            case 3:
                return new EmptyHolder(inflater.inflate(R.layout.multi_item_dynamic_comment_empty, parent, false));

            case 4:
                return new NoMoreHolder(inflater.inflate(R.layout.multi_item_dynamic_comment_no_more, parent, false));

            case 5:
                return new MoreHolder(inflater.inflate(R.layout.multi_item_dynamic_comment_has_more, parent, false));

            case 6:
                return new CommentHolder(inflater.inflate(R.layout.multi_item_star_comment, parent, false));
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // The cast holds because onCreateViewHolder only creates BaseHolder subclasses.
        bindHolder((BaseHolder) holder, position);
    }

    public void bindHolder(BaseHolder holder, int position)
    {
        TypeData item = items.get(position);
        holder.bind(item);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    private class TitleHolder extends BaseHolder
    {
        TextView contentView = null;

        public TitleHolder(View itemView)
        {
            super(itemView);

            contentView = itemView.findViewById(R.id.txtContent);
        }

        @Override
        void bind(Object data)
        {
            TypeData item = (TypeData)data;
            // A title row's payload must be a String.
            String content = (String)item.getData();
            contentView.setText(content);
        }
    }

    private class EmptyHolder extends BaseHolder
    {
        public EmptyHolder(View itemView)
        {
            super(itemView);
        }

        @Override
        void bind(Object data)
        {

        }
    }

    private class NoMoreHolder extends BaseHolder
    {
        public NoMoreHolder(View itemView)
        {
            super(itemView);
        }

        @Override
        void bind(Object data)
        {

        }
    }

    private class MoreHolder extends BaseHolder
    {
        TextView moreView = null;

        public MoreHolder(View itemView)
        {
            super(itemView);
            moreView = itemView.findViewById(R.id.txtMore);
        }

        @Override
        void bind(Object data)
        {
            // The listener is set again on every bind; the row's data itself is not read.
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    if(null != listener)
                    {
                        listener.onMoreClick();
                    }
                }
            });
        }
    }

    private class CommentHolder extends BaseHolder
    {
        View frameView = null;
        ImageView avatarView = null;
        TextView nameView = null;
        TextView timeView = null;
        TextView infoView = null;
        XRatingBar ratingBar = null;

        public CommentHolder(View itemView)
        {
            super(itemView);

            frameView = itemView.findViewById(R.id.viewFrame);
            avatarView = itemView.findViewById(R.id.imgHead);
            nameView = itemView.findViewById(R.id.txtName);
            timeView = itemView.findViewById(R.id.txtTime);
            infoView = itemView.findViewById(R.id.txtInfo);
            ratingBar = itemView.findViewById(R.id.ratingBar);
        }

        @Override
        void bind(Object data)
        {
            TypeData item = (TypeData)data;
            // The payload is a DataFeed whose K is the Comment and whose V is the User.
            DataFeed feed = (DataFeed)item.getData();
            Comment comment = (Comment) feed.getK();
            User user = (User)feed.getV();
            if(null == comment || null == user)
            {
                // GONE collapses the row, so it takes no space in the list.
                frameView.setVisibility(View.GONE);
                return;
            }

            frameView.setVisibility(View.VISIBLE);

            //头像，名称，时间，内容，评分
            DataUtils.loadImageCircle(avatarView, ((User)feed.getV()).getAvatar(), 1, R.drawable.userpic);
            nameView.setText( ((User)feed.getV()).getNickname() );

            // getTime is passed to Date as epoch milliseconds, and the resulting Calendar is
            // handed to RelativeTimeFormatter for the displayed text.
            Date date = new Date(((Comment)feed.getK()).getTime());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            RelativeTimeFormatter timeFormatter = new RelativeTimeFormatter();
            String timeStr = timeFormatter.format(calendar);
            timeView.setText(timeStr);

            // Concatenating with "" turns a null content into the text "null" before Html.fromHtml
            // renders any markup.
            String content = "" + ((Comment)feed.getK()).getContent();
            infoView.setText(Html.fromHtml(content));

            //头像点击
            avatarView.setTag(feed.getV());
            // The User is kept as the view's tag, and the click reads it back from the view at tap
            // time.
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    User user = (User)v.getTag();
                    if(null != listener)
                    {
                        listener.onAvatarClick(user);
                    }
                }
            });

            //内容点击
            infoView.setTag(feed.getV());
            infoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    User user = (User)v.getTag();
                    if(null != listener)
                    {
                        listener.onCommentClick(user);
                    }
                }
            });

            //评论点击
            frameView.setTag(feed.getV());
            frameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    User user = (User)v.getTag();
                    if(null != listener)
                    {
                        listener.onCommentClick(user);
                    }
                }
            });

            //星星评论
            if(null != ratingBar)
            {
                // Clamps the score to 0..5 before the int cast: 7 becomes 5 and -1 becomes 0; a
                // fractional score loses its fraction in the cast.
                int rateScore = (int) Math.max(0, Math.min(5, comment.getScore()));
                ratingBar.setCountNum(5);
                ratingBar.setCountSelected(rateScore);
                ratingBar.setCanEdit(false);
            }
        }
    }

}
