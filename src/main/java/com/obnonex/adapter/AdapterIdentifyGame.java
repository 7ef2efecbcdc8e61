/*
 * Lists games and platforms together with the user's linked account for each and its verification
 * status. Each entry is a TypeData: type 1 holds a Game tagged with an optional UserGame, and type
 * 2 holds a Platform tagged with an optional UserPlatform that setPlatformTags fills in from a map
 * keyed by platform ID. Both types use one ItemHolder, which dispatches on its view type to
 * bindGameView or bindPlatformView. Taps on a row, on a verified icon or on the verify link go to
 * ItemListener or UserGameListener when one is set. Each bind first resets every field, because
 * row views are recycled.
 */
package com.obnonex.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnonex.R;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.app.Game;
import com.obnonex.entity.app.GameChannel;
import com.obnonex.entity.app.GameRegion;
import com.obnonex.entity.app.Platform;
import com.obnonex.entity.user.UserGame;
import com.obnonex.entity.user.UserPlatform;
import com.obnonex.struct.TypeData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdapterIdentifyGame extends RecyclerView.Adapter {

    Context context = null;
    /**
     * Owned by the adapter: it is created empty in the constructor, only ever appended to, and its
     * tags are changed in place.
     */
    List<TypeData> items = null;

    public interface ItemListener {
        void onItemClick(TypeData data);
        void onIconClick(String iconUrl);
    }

    public interface UserGameListener {
        void onUserGameClick(UserGame userGame);
    }

    /**
     * Either listener may stay null, and every click handler checks before calling it.
     */
    ItemListener itemListener = null;
    UserGameListener userGameListener = null;

    public AdapterIdentifyGame(Context context) {
        this.context = context;

        items = new ArrayList<>();
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Appends, then refreshes the whole list, which also rebinds the previous last row so that its
     * separator line shows again.
     */
    public void addItems(List<TypeData> itemList) {
        items.addAll(itemList);
        notifyDataSetChanged();
    }

    /**
     * Only type 2 entries are touched, and their IDs are matched against the map keys. A platform
     * with no entry in the map keeps whatever tag it already had, so this method never removes a
     * tag.
     */
    public void setPlatformTags(Map<Integer, UserPlatform> userPlatforms) {
        for (TypeData data : items) {
            if(2 == data.getType()) {
                Platform platform = (Platform) data.getData();
                UserPlatform userPlatform = userPlatforms.get(platform.getId());
                if(userPlatform != null) {
                    data.setTag(userPlatform);
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Both view types get an ItemHolder and differ only in layout; an unknown type returns null.
     */
    public BaseHolder createItemHolder(ViewGroup parent, int viewType) {
        BaseHolder holder = null;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 1: {
                View v = inflater.inflate(R.layout.list_item_identify_game, parent, false);
                holder = new ItemHolder(v);
            }
            return holder;

            case 2: {
                View v = inflater.inflate(R.layout.list_item_identify_platform, parent, false);
                holder = new ItemHolder(v);
            }
            return holder;
        }

        return holder;
    }

    /**
     * The index is passed through to the bind methods, which use it to detect the last row.
     */
    public void bindItemHolder(BaseHolder holder, int idx) {
        TypeData data = items.get(idx);
        holder.bind(data, idx);
    }

    /**
     * The entry's type is the view type, so createItemHolder only ever sees 1 or 2 for this data.
     */
    public int getItemViewType(int idx) {
        return items.get(idx).getType();
    }

    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    //--------------------------------------------------------------
    //RecyclerView.Adapter:

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int idx = position;
        bindItemHolder((BaseHolder) holder, idx);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    //------------------------------------------------------
    public abstract class BaseHolder extends RecyclerView.ViewHolder {
        public BaseHolder(View itemView) {
            super(itemView);
        }

        abstract void bind(Object o, int pos);
    }

    private class ItemHolder extends BaseHolder {
        public ItemHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(Object o, int pos) {
            // This is the view type the holder was created with, so it always matches the layout
            // inflated for it; any other type binds nothing.
            switch (getItemViewType()) {
                case 1: {
                    TypeData data = (TypeData) o;
                    bindGameView(itemView, data, pos);
                }
                break;

                case 2: {
                    TypeData data = (TypeData) o;
                    bindPlatformView(itemView, data, pos);
                }
                break;
            }
        }
    }

    public void bindGameView(View v, TypeData typeData, int idx) {

        View vFrame = v.findViewById(R.id.viewFrame);
        ImageView imgIcon = (ImageView) v.findViewById(R.id.imgIcon);
        TextView txtGameName = (TextView) v.findViewById(R.id.txtGameName);
        TextView txtNickname = (TextView) v.findViewById(R.id.txtNickname);
        TextView txtArea = (TextView) v.findViewById(R.id.txtArea);
        TextView txtLevel = (TextView) v.findViewById(R.id.txtLevel);
        TextView txtStatus = (TextView) v.findViewById(R.id.txtStatus);
        TextView txtVerifyInfo = (TextView) v.findViewById(R.id.txtVerifyInfo);
        View vLine = v.findViewById(R.id.viewLine);

        // Only the last row hides its separator. INVISIBLE rather than GONE keeps the row height
        // the same.
        if (idx == items.size() - 1) {
            vLine.setVisibility(View.INVISIBLE);
        } else {
            vLine.setVisibility(View.VISIBLE);
        }

        Game game = (Game) typeData.getData();
        // The user's record for this game, or null when the user has none.
        UserGame userGame = (UserGame) typeData.getTag();

        //Game name:
        txtGameName.setText(game.getName());

        //Icon:
        String imagePath = game.getIcon();
        // Clearing the tag first keeps a recycled icon from carrying an earlier row's image path.
        // For a verified game (state 3), the user's own image replaces the game icon and tapping
        // it reports that path through onIconClick. For any other state of a present record, the
        // tap listener is removed.
        imgIcon.setTag(null);
        if (userGame != null) {
            if (3 == userGame.getState()) {
                imagePath = userGame.getImagePath();

                imgIcon.setTag(imagePath);
                // The path is read from the view's tag at click time, so the tap reports whatever
                // was bound most recently.
                imgIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String imagePath = (String)view.getTag();
                        if(itemListener != null) {
                            itemListener.onIconClick(imagePath);
                        }
                    }
                });
            }
            else {
                imgIcon.setOnClickListener(null);
            }
        }
        DataUtils.loadImage(imgIcon, imagePath, 0, null);

        //Game's channel name:
        String channelName = "";

        //Game's region name:
        String regionName = "";

        //Usergame's nickname:
        String nickname = "";

        //Verify click:
        txtVerifyInfo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        // setFlags on the line above replaces all paint flags with the underline flag alone, so
        // anti-aliasing has to be switched on again afterwards.
        txtVerifyInfo.getPaint().setAntiAlias(true);//抗锯齿
        // The link is hidden and emptied and the status is set to gray and empty before any state
        // is applied, so a recycled row cannot show an older row's status.
        txtVerifyInfo.setVisibility(View.GONE);
        txtVerifyInfo.setText("");
        txtStatus.setTextColor(context.getResources().getColor(R.color.gray_half));
        txtStatus.setText("");

        //Get user game val:
        if (userGame != null) {

            nickname = userGame.getUsername();

            // Channel and region names are looked up by ID in the game's lists, and the first
            // match wins. A missing list or no match leaves that name empty.
            List<GameChannel> gameChannels = game.getGameChannels();
            if (gameChannels != null) {
                for (GameChannel channel : gameChannels) {
                    if (channel.getId() == userGame.getChannelId()) {
                        channelName = channel.getName();
                        break;
                    }
                }
            }

            List<GameRegion> gameRegions = game.getGameRegions();
            if (gameRegions != null) {
                for (GameRegion region : gameRegions) {
                    if (region.getId() == userGame.getRegionId()) {
                        regionName = region.getName();
                        break;
                    }
                }
            }

            // State 3 is verified and shown in orange. All other states are gray: 1 asks the user
            // to verify with a link to do so, 2 is in progress, and 4 (failed) and 5 (error) offer
            // a link to view the reason. Any other value leaves the status text empty.
            if(3 == userGame.getState()) {
                txtStatus.setTextColor(context.getResources().getColor(R.color.orange));
                txtStatus.setText("已认证");
            }
            else {
                txtStatus.setTextColor(context.getResources().getColor(R.color.gray_half));
                if(1 == userGame.getState()) {
                    txtStatus.setText("请认证");
                    txtVerifyInfo.setVisibility(View.VISIBLE);
                    txtVerifyInfo.setText("前往认证");
                }
                else if(2 == userGame.getState()) {
                    txtStatus.setText("认证中");
                }
                else if(4 == userGame.getState()) {
                    txtStatus.setText("认证失败");
                    txtVerifyInfo.setVisibility(View.VISIBLE);
                    txtVerifyInfo.setText("查看原因");
                }
                else if(5 == userGame.getState()) {
                    txtStatus.setText("认证异常");
                    txtVerifyInfo.setVisibility(View.VISIBLE);
                    txtVerifyInfo.setText("查看原因");
                }
            }

            // Carries the current UserGame on the link's tag so a tap reports the record bound at
            // that moment. The listener is attached even when the link is hidden.
            txtVerifyInfo.setTag(userGame);
            txtVerifyInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    UserGame userGame = (UserGame) view.getTag();
                    if (userGameListener != null) {
                        userGameListener.onUserGameClick(userGame);
                    }
                }
            });
        }

        //User game's attributes:
        txtNickname.setText(nickname);
        // The channel name goes into txtArea and the region name into txtLevel. Without a
        // UserGame, all three fields are set empty.
        txtArea.setText(channelName);
        txtLevel.setText(regionName);

        //Item click:
        vFrame.setTag(typeData);
        // The whole TypeData reaches onItemClick through the frame's tag, whether or not the row
        // has a user record.
        vFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData typeData = (TypeData) v.getTag();
                if (itemListener != null) {
                    itemListener.onItemClick(typeData);
                }
            }
        });
    }

    public void bindPlatformView(View v, TypeData typeData, int idx) {

        View vFrame = v.findViewById(R.id.viewFrame);
        ImageView imgIcon = (ImageView) v.findViewById(R.id.imgIcon);
        TextView txtStatus = (TextView) v.findViewById(R.id.txtStatus);
        TextView txtPlatformName = (TextView) v.findViewById(R.id.txtPlatformName);
        TextView txtId = (TextView) v.findViewById(R.id.txtId);
        TextView txtAccount = (TextView) v.findViewById(R.id.txtAccount);
        TextView txtNickname = (TextView) v.findViewById(R.id.txtNickname);
        TextView txtFansNum = (TextView) v.findViewById(R.id.txtFansNum);
        View vLine = v.findViewById(R.id.viewLine);

        if (idx == items.size() - 1) {
            vLine.setVisibility(View.INVISIBLE);
        } else {
            vLine.setVisibility(View.VISIBLE);
        }

        Platform platform = (Platform) typeData.getData();
        // Null when setPlatformTags found no UserPlatform for this platform's ID.
        UserPlatform userPlatform = (UserPlatform) typeData.getTag();

        //Platform name:
        txtPlatformName.setText(platform.getName());

        //Reset default state:
        txtStatus.setTextColor(context.getResources().getColor(R.color.gray_dark));
        // Defaults for a platform the user has not linked: gray not-verified status, empty account
        // fields, and the fan count hidden.
        txtStatus.setText("未认证");
        txtId.setText("");
        txtAccount.setText("");
        txtNickname.setText("");
        txtFansNum.setText("");
        txtFansNum.setVisibility(View.GONE);

        //Icon:
        String imagePath = platform.getIcon();
        // The icon tag and tap listener are cleared for every row. They are restored only for a
        // verified link (state 1), where the linked account's own icon replaces the platform icon.
        imgIcon.setTag(null);
        imgIcon.setOnClickListener(null);

        if (userPlatform != null) {

            txtId.setText("ID：" + userPlatform.getPlatformUserId());
            txtAccount.setText("账号：" + userPlatform.getPlatformUnionId());
            txtNickname.setText("昵称：" + userPlatform.getPlatformUserName());

            // The fan count line appears only when the count is non-null.
            if(userPlatform.getFansCount() != null) {
                txtFansNum.setText("粉丝量：" + userPlatform.getFansCount());
                txtFansNum.setVisibility(View.VISIBLE);
            }

            if(1 == userPlatform.getState()) {
                imagePath = userPlatform.getPlatformUserIcon();

                imgIcon.setTag(imagePath);
                imgIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String imagePath = (String)view.getTag();
                        if(itemListener != null) {
                            itemListener.onIconClick(imagePath);
                        }
                    }
                });
            }

            // State 1 is orange with the verified text, and state 2 is blue with the not-passed
            // text. Every other value, including 0, is blue with the pending-review text.
            if(1 == userPlatform.getState()) {
                txtStatus.setTextColor(context.getResources().getColor(R.color.orange));
                txtStatus.setText("已认证");
            }
            else if(2 == userPlatform.getState()) {
                txtStatus.setTextColor(context.getResources().getColor(R.color.blue));
                txtStatus.setText("未通过");
            }
            else {
                txtStatus.setTextColor(context.getResources().getColor(R.color.blue));
                txtStatus.setText("待审核");
            }
        }

        // Loaded after the state checks, so it shows the account icon when the link is verified
        // and the platform icon otherwise.
        DataUtils.loadImage(imgIcon, imagePath, 0, null);

        //Item click:
        vFrame.setTag(typeData);
        vFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData typeData = (TypeData) v.getTag();
                if (itemListener != null) {
                    itemListener.onItemClick(typeData);
                }
            }
        });
    }
}
