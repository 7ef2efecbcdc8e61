/*
 * Shows a mixed list of user rows in a RecyclerView, backed by one list of TypeData entries. Each
 * entry's type, 1 to 6, picks a layout in createItemViewHolder. UserViewHolder.bindData sends the
 * row to the bind method for that type, which fills the views from the entry's User data and its
 * tag. The setters store display options and listeners in fields that are read only while a row is
 * bound, so they take effect on the next bind or notify. Clicks are passed to the listeners
 * through the TypeData, User or Pair stored in the clicked view's tag, so a recycled view always
 * reports the row it was last bound to.
 */
package com.obnonex.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cm.common.util.StringUtils;

import com.squareup.picasso.Picasso;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.data.CacheData;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.activity.InviteMediumCount;
import com.obnonex.entity.app.Game;
import com.obnonex.entity.app.GameRegion;
import com.obnonex.entity.app.Platform;
import com.obnonex.entity.interactive.CrowdTaskItem;
import com.obnonex.entity.interactive.Playmate;
import com.obnonex.entity.internal.RecommendItem;
import com.obnonex.entity.internal.UserRank;
import com.obnonex.entity.org.Org;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserAgent;
import com.obnonex.entity.user.UserArmy;
import com.obnonex.entity.user.UserGame;
import com.obnonex.entity.user.UserPlatform;
import com.obnonex.entity.user.UserSocial;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.AreaManager;
import com.obnonex.tools.ClickGuard;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uses the raw RecyclerView.Adapter type. onCreateViewHolder and onBindViewHolder work with
 * BaseViewHolder2, which is declared at the bottom of this class.
 */
public class UserListAdapter extends RecyclerView.Adapter {

    /**
     * Used to build the nested game adapter and its layout manager in bindUserItem, and as the
     * toast context when a phone number is copied in bindAgentItem.
     */
    Context context = null;
    /**
     * Rows are shown in list order, and the bind position indexes into this list. Every bind
     * method compares the position with the current size to hide the divider on the last row.
     */
    List<TypeData> typeDataList = new ArrayList<>();

    /**
     * Fixed by the constructor and never changed afterwards. When null, bindUserItem fills its
     * value slots from the row tag. When set, it shows the rank index and the game strip; the
     * values 100 and 101 then choose what goes into the first value slot.
     */
    Integer mode = null;
    /**
     * Null drops the location from the follower line completely, because the check requires a
     * non-null value before looking at true or false.
     */
    Boolean showLocation = true;//true:按地区编码显示地名, false:显示城市名称
    /**
     * An empty string hides btn1 in bindSimpleUserItem. Note that bindSimpleUserItem overwrites
     * this field when showAgentButton is set, and the new value carries over to rows bound later.
     */
    String firstButtonText = "";
    /**
     * An empty string hides btn2. Unlike the first text, no bind method changes this field.
     */
    String secondButtonText = "";
    /**
     * Written by setMode. Only bindRoleUserItem reads it, and only the values 8 and 0 have an
     * effect there. Null or any other value leaves the identify badge hidden and the platform slot
     * empty.
     */
    Integer actionType = null;//角色类型值
    /**
     * When true, user rows tagged with a UserAgent get a subscribe button and a red reward note in
     * bindSimpleUserItem.
     */
    boolean showAgentButton = false;
    /**
     * Set together with regionNames in setGame. bindUserItem reads both only in mode 101.
     */
    Game game = null;
    /**
     * Maps region id to region name for the current game. It is null when no game is set and empty
     * when the game is missing from the cache.
     */
    Map<Integer, String> regionNames = null;

    /**
     * Receives frame clicks for every row type and clicks from the nested game strip. Like every
     * listener field here, it may be null, and each click handler checks for null before calling
     * it.
     */
    OnUserClickListener userClickListener = null;
    /**
     * Receives avatar (imgIcon) clicks for every row type.
     */
    OnItemClickListener2 itemClickListener = null;
    /**
     * Holds the OnAgentClickListener. Clicks on imgPlatform in role and agent rows call it with
     * the row's UserAgent.
     */
    OnAgentClickListener platformClickListener = null;
    /**
     * Holds the OnPlatformClickListener. bindUserItem calls it when viewShow1 shows a UserPlatform
     * tag.
     */
    OnPlatformClickListener platformOpenListener = null;
    OnFirstActionListener firstActionListener = null;
    OnSecondActionListener secondActionListener = null;
    /**
     * Called by the underlined or extra text link (txtExt), with the user and the tag object that
     * belongs to that row kind.
     */
    OnUserActionListener userActionListener = null;
    /**
     * Receives the six management buttons of agent rows.
     */
    AgentActionListener agentListener = null;

    /**
     * A null mode puts bindUserItem into tag-driven mode. Any other value turns on the ranked
     * layout.
     */
    public UserListAdapter(Context context, Integer mode) {
        this.context = context;
        this.mode = mode;
    }

    public void setUserClickListener(OnUserClickListener userClickListener) {
        this.userClickListener = userClickListener;
    }

    public void setItemClickListener(OnItemClickListener2 itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setAgentClickListener(OnAgentClickListener platformClickListener) {
        this.platformClickListener = platformClickListener;
    }

    public void setPlatformOpenListener(OnPlatformClickListener platformOpenListener) {
        this.platformOpenListener = platformOpenListener;
    }

    /**
     * The text and the callback are read when a row is bound, so calling this after rows are shown
     * has no visible effect until the next notify.
     */
    public void setFirstButton(String text, OnFirstActionListener firstActionListener) {
        this.firstButtonText = text;
        this.firstActionListener = firstActionListener;
    }

    /**
     * As with the first button, an empty or null text keeps btn2 hidden on the next bind.
     */
    public void setSecondButton(String text, OnSecondActionListener secondActionListener) {
        this.secondButtonText = text;
        this.secondActionListener = secondActionListener;
    }

    public void setUserActionListener(OnUserActionListener userActionListener) {
        this.userActionListener = userActionListener;
    }

    public void setAgentListener(AgentActionListener agentListener) {
        this.agentListener = agentListener;
    }

    /**
     * Appends to the end of the list and rebinds every row. Because of this, the row that was last
     * before the call shows its divider again. Passing null makes addAll throw a
     * NullPointerException.
     */
    public void addItems(List<TypeData> results) {
        typeDataList.addAll(results);
        notifyDataSetChanged();
    }

    /**
     * Empties the list and rebinds. Display settings and listeners are kept.
     */
    public void clear() {
        typeDataList.clear();
        notifyDataSetChanged();
    }

    /**
     * Does a linear search for the first entry whose data is a User with the given id, then
     * removes it and rebinds. For example, with users 5, 7 and 7, removeUser(7) removes only the
     * entry at index 1. If nothing matches, the list is left unchanged and no notify happens.
     */
    public void removeUser(long userId) {

        if (null == typeDataList || typeDataList.size() <= 0) return;

        int index = -1;
        // j holds the size taken before the loop. That is safe because nothing is removed until
        // after the loop ends.
        for (int i = 0, j = typeDataList.size(); i < j; i++) {
            TypeData data = typeDataList.get(i);
            Object object = data.getData();
            if (null != object && object instanceof User) {
                User user = (User) object;
                if (userId == user.getId()) {
                    index = i;
                    break;
                }
            }
        }

        // An index of -1 means no match was found.
        if (-1 != index) {
            typeDataList.remove(index);
            notifyDataSetChanged();
        }
    }

    /**
     * Looks up the game with the same id in the cached game list and copies its regions into a new
     * id-to-name map. It does not notify, so rows that are already bound keep their old text until
     * the caller refreshes.
     */
    public void setGame(Game game) {
        this.game = game;

        if (null != this.game) {

            // A fresh map replaces any earlier one. If the game is not in the cache, the map stays
            // empty, and later region lookups in mode 101 return null.
            this.regionNames = new HashMap<>();
            List<Game> games = CacheData.getInstance().getListKaiheiGames();

            if (null != games) {
                for (Game g : games) {
                    if (game.getId() == g.getId()) {

                        List<GameRegion> gameRegions = g.getGameRegions();
                        if (null != gameRegions) {

                            for (GameRegion gameRegion : gameRegions) {
                                regionNames.put(gameRegion.getId(), gameRegion.getName());
                            }
                        }

                        // Stops at the first cached game with a matching id. Regions of any later
                        // duplicate are ignored.
                        break;
                    }
                }
            }

        } else {
            // Clearing the map together with the game makes mode 101 skip the region lookup.
            this.regionNames = null;
        }
    }

    /**
     * Replaces the data of the first entry holding a User with the same id; the entry's type and
     * tag stay as they were. It notifies even when no entry matched. The argument is dereferenced
     * for every User entry it is compared with, so it must not be null.
     */
    public void updateUser(User user) {

        if (null == typeDataList) return;

        for (TypeData data : typeDataList) {
            Object object = data.getData();
            if (object instanceof User) {

                User u = (User) object;
                if (user.getId() == u.getId()) {
                    data.setData(user);
                    break;
                }
            }
        }

        notifyDataSetChanged();
    }

    public void setShowLocation(Boolean showLocation) {
        this.showLocation = showLocation;
    }

    /**
     * Writes actionType, not mode. Only bindRoleUserItem is affected; bindUserItem's mode keeps
     * its constructor value.
     */
    public void setMode(int actionType) {
        this.actionType = actionType;
    }

    public void setShowAgentButton(boolean showAgentButton) {
        this.showAgentButton = showAgentButton;
    }


    /**
     * The entry's type must be one of 1 to 6. createItemViewHolder builds holders only for those
     * values, and UserViewHolder binds only those values.
     */
    @Override
    public int getItemViewType(int position) {
        return typeDataList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return null == typeDataList ? 0 : typeDataList.size();
    }

    /**
     * Fills a list_item_user row (type 1). When mode is set, it shows a rank index, a value slot
     * and a horizontal strip of the user's games. Otherwise the tag's class decides what the two
     * value slots (viewShow1 and viewShow2) and the extra link show. The views are recycled, so
     * every visibility and listener this row depends on is either reset at the start or set on
     * each branch.
     */
    public void bindUserItem(View view, final TypeData typeData, int position) {

        final View viewFrame = view.findViewById(R.id.viewFrame);
        final ImageView imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
        final ImageView imgGender = (ImageView) view.findViewById(R.id.imgGender);
        final TextView txtName = (TextView) view.findViewById(R.id.txtName);
        final TextView txtInfo1 = (TextView) view.findViewById(R.id.txtInfo1);
        final TextView txtInfo2 = (TextView) view.findViewById(R.id.txtInfo2);

        final View viewExtInfo = view.findViewById(R.id.viewExtInfo);
        final View viewLine = view.findViewById(R.id.viewLine);

        final TextView txtIndex = (TextView) view.findViewById(R.id.txtIndex);
        final View viewShow1 = view.findViewById(R.id.viewShow1);
        final TextView txtShowValue1 = (TextView) view.findViewById(R.id.txtShowValue1);
        final TextView txtShowName1 = (TextView) view.findViewById(R.id.txtShowName1);
        final View viewShow2 = view.findViewById(R.id.viewShow2);
        final TextView txtShowValue2 = (TextView) view.findViewById(R.id.txtShowValue2);
        final TextView txtShowName2 = (TextView) view.findViewById(R.id.txtShowName2);
        final RecyclerView recyclerViewGame = (RecyclerView) view.findViewById(R.id.recyclerViewGame);
        final View viewBgGenderAge = view.findViewById(R.id.viewBgGenderAge);
        final TextView txtGender = (TextView) view.findViewById(R.id.txtGender);
        final TextView txtAge = (TextView) view.findViewById(R.id.txtAge);
        final TextView txtIdentify = (TextView) view.findViewById(R.id.txtIdentify);
        final View viewRole = view.findViewById(R.id.viewRole);
        final TextView txtIconRole = (TextView) view.findViewById(R.id.txtIconRole);
        final TextView txtRole = (TextView) view.findViewById(R.id.txtRole);

        final TextView txtExt = (TextView) view.findViewById(R.id.txtExt);


        // Resets the value slots and the extra link first, so a recycled row does not show values
        // or fire the click from its previous user.
        viewShow1.setVisibility(View.INVISIBLE);
        viewShow2.setVisibility(View.INVISIBLE);
        txtExt.setVisibility(View.GONE);
        txtExt.setOnClickListener(null);

        // The data must be a User or null; any other class throws ClassCastException.
        User data = (User) typeData.getData();
        final Object tag = typeData.getTag();

        if (null == data) {
            // INVISIBLE rather than GONE keeps the row's height for an empty entry. Returning here
            // skips all later binding.
            viewFrame.setVisibility(View.INVISIBLE);
            return;
        } else {
            viewFrame.setVisibility(View.VISIBLE);
        }

        // Role 0 controls only whether the badge is visible. Its text is set either way.
        if (DataUtils.hasUserRole(data, 0)) {
            txtIdentify.setVisibility(View.VISIBLE);
        } else {
            txtIdentify.setVisibility(View.GONE);
        }
        txtIdentify.setText(DataUtils.getRoleName(0));

        String userLabel = DataUtils.getUserLabel(data);
        if (StringUtils.isEmpty(userLabel)) {
            viewRole.setVisibility(View.GONE);
        } else {
            viewRole.setVisibility(View.VISIBLE);
        }

        // Gender 2 gets the pink background; every other value, including unknown, gets blue. The
        // same rule colours the gender and age badge below.
        viewRole.setBackgroundResource(2 == data.getGender() ? R.drawable.bg_pink_round : R.drawable.bg_blue_round);
        txtIconRole.setTypeface(App.getInstance().getIconTypeface());
        txtRole.setText(userLabel);

        txtGender.setTypeface(App.getInstance().getIconTypeface());
        txtGender.setText(2 == data.getGender() ? R.string.icon_female : R.string.icon_male);
        viewBgGenderAge.setBackgroundResource(2 == data.getGender() ? R.drawable.bg_pink_round : R.drawable.bg_blue_round);

        // The age is the difference between the calendar years only. A birthday late in one year,
        // with today early in the next year, already gives 1. Math.max clamps future birthdays to
        // 0. A non-positive timestamp, which includes any date before the epoch, leaves the age
        // empty.
        String age = "";
        if (data.getBirthday() > 0) {
            Calendar calendar = Calendar.getInstance();

            calendar.setTime(new Date(data.getBirthday()));
            int yearBirth = calendar.get(Calendar.YEAR);

            calendar.setTime(new Date(System.currentTimeMillis()));
            int yearCur = calendar.get(Calendar.YEAR);

            age = Integer.toString(Math.max(0, yearCur - yearBirth));
        }
        txtAge.setText(age);

        // With mode null, the extra info block stays GONE and the intro line stays visible. The
        // mode branch below swaps the two.
        viewExtInfo.setVisibility(View.GONE);//默认都为GONE
        txtInfo1.setVisibility(View.VISIBLE);//默认都为VISIBLE

        if (null != mode) {

            viewExtInfo.setVisibility(View.VISIBLE);
            txtInfo1.setVisibility(View.GONE);

            viewShow1.setVisibility(View.VISIBLE);
            viewShow2.setVisibility(View.INVISIBLE);

            // Mode 100 shows the UserRank tag's value as a formatted count. If there is no
            // UserRank tag, the slot is blank.
            if (100 == mode) {

                if (null != tag && tag instanceof UserRank) {
                    txtShowValue1.setText(DataUtils.formatCount(((UserRank) tag).getRankValue()));
                    txtShowName1.setText("荣耀");
                } else {
                    txtShowValue1.setText("");
                    txtShowName1.setText("");
                }
            } else if (101 == mode) {

                String rank = "";
                // Both game and regionNames must be set, which only a call to setGame with a
                // non-null game does. Otherwise the value is left empty.
                if (null != game && null != regionNames) {
                    UserGame ug = null;
                    Collection<UserGame> userGameList = data.getUserGames();
                    if (null != userGameList) {
                        for (UserGame u : userGameList) {
                            if (u.getGameId() == game.getId()) {
                                ug = u;
                                break;
                            }
                        }
                    }
                    if (null != ug) {
                        if ("刺激战场".equals(game.getName())) {
                            rank = rank + ug.getValue();
                        } else {
                            // This returns null when the entry's region id is not in the map built
                            // by setGame.
                            rank = regionNames.get(ug.getRegionId());
                        }
                    }
                }
                txtShowValue1.setText(rank);
                if (null != tag && tag instanceof UserRank) {
                    txtShowName1.setText(String.format("%s 荣耀", DataUtils.formatCount(((UserRank) tag).getRankValue())));
                } else {
                    txtShowName1.setText("");
                }
                // In mode 101 the label view is hidden, so only the value from the game entry is
                // visible.
                txtShowName1.setVisibility(View.GONE);
            }

            // A new nested adapter is created on every bind. Taps on a game chip are passed to
            // userClickListener.onGameClick, together with the UserGame stored in that chip.
            InviteGameAdapter adapter = new InviteGameAdapter(context, new InviteGameAdapter.ItemClickListener() {
                @Override
                public void onItemSelected(TypeData item) {
                    UserGame userGame = (UserGame) item.getData();
                    if (null != userClickListener) {
                        userClickListener.onGameClick(userGame);
                    }
                }
            });

            List<UserGame> userGames = data.getUserGames();
            // With no games, the nested adapter is still attached, but it stays empty.
            if (null != userGames && userGames.size() > 0) {

                List<TypeData> items = new ArrayList<TypeData>();
                for (UserGame userGame : userGames) {
                    // Each game is wrapped with type value 2 and a null tag before it is handed to
                    // the nested adapter.
                    TypeData item = new TypeData(2, userGame, null);
                    items.add(item);
                }
                adapter.addItems(items);
            }

            // A new horizontal layout manager is attached on each bind, together with the new
            // adapter.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerViewGame.setLayoutManager(layoutManager);
            recyclerViewGame.setAdapter(adapter);
        } else {

            // Mode null: the tag's class chooses the content. The checks run in order, and the
            // first class that matches wins.
            if (null != tag && tag instanceof InviteMediumCount) {

                viewShow1.setVisibility(View.VISIBLE);
                txtShowValue1.setText("");
                txtShowName1.setText("");

                // The invite count is written into viewShow2's texts, while viewShow1 is shown
                // blank.
                viewShow2.setVisibility(View.GONE);
                txtShowValue2.setText("" + ((InviteMediumCount) tag).getCount());
                txtShowName2.setText("进贡豆角");
            } else if (null != tag && tag instanceof Integer) {

                int type = (int) tag;
                // Only these Integer tag values show the popularity count. Any other Integer
                // leaves both slots INVISIBLE, as reset at the top.
                if (1 == type
                        || 2 == type
                        || 8 == type
                        || 0 == type
                        || -1 == type) {


                    viewShow2.setVisibility(View.INVISIBLE);
                    viewShow1.setVisibility(View.VISIBLE);
                    txtShowValue1.setText(DataUtils.formatCount(data.getCountPopularity()));
                    txtShowName1.setText("人气");
                }
            } else if (null != tag && tag instanceof UserPlatform) {

                UserPlatform up = (UserPlatform) tag;

                Platform platform = DataUtils.getPlatformById(up.getPlatformId());
                String platformName = null == platform ? "" : platform.getName();

                // The UserPlatform is kept in the view's tag so that the click reads the value of
                // the current bind, not a captured one.
                viewShow1.setTag(up);
                viewShow1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        UserPlatform tag = (UserPlatform) v.getTag();
                        if (null != platformOpenListener) {
                            platformOpenListener.onPlatformClick(tag);
                        }
                    }
                });

                viewShow2.setVisibility(View.INVISIBLE);
                viewShow1.setVisibility(View.VISIBLE);
                // Shows the platform's user id, labelled with the platform name and "ID". When the
                // platform id is not known to DataUtils, only "ID" is shown.
                txtShowValue1.setText("" + up.getPlatformUserId());
                txtShowName1.setText(platformName + "ID");
            } else if (null != tag && tag instanceof UserArmy) {

                UserArmy ua = (UserArmy) tag;

                // The army's platform gives the label, and the id itself comes from the UserArmy.
                Platform platform = DataUtils.getPlatformById(ua.getArmy().getPlatformId());
                String platformName = null == platform ? "" : platform.getName();

                viewShow2.setVisibility(View.INVISIBLE);
                viewShow1.setVisibility(View.VISIBLE);
                txtShowValue1.setText("" + ua.getPlatformUserId());
                txtShowName1.setText(platformName + "ID");
            } else if (null != tag && tag instanceof UserSocial) {

                UserSocial us = (UserSocial) tag;
                // The second slot becomes visible only when the social entry has a count.
                // Otherwise it stays INVISIBLE from the reset.
                if (null != us.getCount()) {
                    viewShow2.setVisibility(View.VISIBLE);
                    txtShowValue2.setText(DataUtils.formatCount(us.getCount()));
                    txtShowName2.setText("积分");
                }

                // Only social type 4 gets the extra link. It passes Pair(user, social) to
                // userActionListener after the fast-click check.
                if (4 == us.getType()) {
                    txtExt.setVisibility(View.VISIBLE);
                    txtExt.setText("牛仔账单");
                    txtExt.setTag(Pair.create(data, us));
                    txtExt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 防止快速点击
                            if (ClickGuard.isFastClick()) {
                                return;
                            }

                            Pair<User, UserSocial> pair = (Pair<User, UserSocial>) v.getTag();
                            User user = pair.first;
                            UserSocial userSocial = pair.second;

                            if (null != userActionListener) {
                                userActionListener.onAction(user, userSocial);
                            }
                        }
                    });
                } else {
                    txtExt.setVisibility(View.GONE);
                }

                // Picks the first of the user's platforms whose state is 1. If there is none, the
                // first slot keeps the INVISIBLE state from the reset.
                List<UserPlatform> ups = data.getUserPlatforms();
                UserPlatform userPlatform = null;
                if (null != ups) {
                    for (UserPlatform up : ups) {
                        if (1 == up.getState()) {
                            userPlatform = up;
                            break;
                        }
                    }
                }

                if (null != userPlatform) {

                    Platform platform = DataUtils.getPlatformById(userPlatform.getPlatformId());
                    String platformName = null == platform ? "" : platform.getName();

                    viewShow1.setVisibility(View.VISIBLE);
                    txtShowValue1.setText("" + userPlatform.getPlatformUserId());
                    txtShowName1.setText(platformName + "ID");

                    // The click reads the id back from the tag as a String, copies it to the
                    // clipboard and shows a toast only if the copy succeeded.
                    viewShow1.setTag(userPlatform.getPlatformUserId());
                    viewShow1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String text = (String) v.getTag();
                            App app = App.getInstance();
                            if (DataUtils.copyToClipboard(app, text)) {
                                Toast.makeText(app, "复制成功！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            } else {
                // For no tag, or a tag of an unhandled class, both slots are hidden and the first
                // slot's texts are cleared.
                viewShow2.setVisibility(View.INVISIBLE);
                viewShow1.setVisibility(View.INVISIBLE);

                txtShowValue1.setText("");
                txtShowName1.setText("");
            }
        }

        // Hides the divider only on the last row at the time of binding.
        if (position == (typeDataList.size() - 1)) {
            viewLine.setVisibility(View.INVISIBLE);
        } else {
            viewLine.setVisibility(View.VISIBLE);
        }

        // Loads the avatar as a circle, with the userpic drawable as the default image.
        DataUtils.loadImageCircleNoCache(imgIcon, data.getAvatar(), 1, R.drawable.userpic);

        // The gender icon appears only when the extra info block is hidden, that is when mode is
        // null. Gender 1 and 2 pick an icon, and any other value clears the image.
        imgGender.setVisibility(viewExtInfo.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        if (imgGender.getVisibility() == View.VISIBLE) {
            if (1 == data.getGender() || 2 == data.getGender()) {

                int resId = (2 == data.getGender() ? R.drawable.icon_women : R.drawable.icon_men);
                Picasso.with(App.getInstance()).load(resId).into(imgGender);
            } else {
                imgGender.setImageBitmap(null);
            }
        }

        String introduction = "";
        if (!StringUtils.isEmpty(data.getIntro())) {
            // The intro is ellipsized to 30. When it is empty, the fixed text on the next line is
            // shown instead.
            introduction = introduction + DataUtils.ellipsizeText(data.getIntro(), 30);
        }

        txtInfo1.setText(StringUtils.isEmpty(introduction) ? "这个用户很神秘，什么都没有留下" : introduction);

        String countInfo = "";
        // Starts with the follower count. For example, 12 followers gives "12位粉丝".
        countInfo = countInfo + String.format("%d位粉丝", data.getCountFollowed());
        // The location is added only when the location code and the city are both non-empty and
        // showLocation is non-null. true then appends the parent area name that AreaManager looks
        // up from the code, and false appends the city. Both follow two spaces.
        if (!StringUtils.isEmpty(data.getLocationCode()) && null != showLocation && !StringUtils.isEmpty(data.getCity())) {

            countInfo = countInfo + "  ";
            if (showLocation) {
                countInfo = countInfo + AreaManager.getInstance().getParentName(data.getLocationCode());
            } else {
                countInfo = countInfo + data.getCity();
            }
        }

        txtInfo2.setText(countInfo);

        txtName.setText(data.getNickname() + "");

        // The rank number is 1-based and is shown only in mode rows. Position 0 shows "1".
        txtIndex.setVisibility(null != mode ? View.VISIBLE : View.GONE);
        txtIndex.setText(position + 1 + "");

        // The avatar and the row frame carry the same TypeData but report to different listeners:
        // avatar taps go to itemClickListener and frame taps go to userClickListener.onItemClick.
        // Both skip taps that ClickGuard reports as too fast.
        imgIcon.setTag(typeData);
        imgIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 防止快速点击
                if (ClickGuard.isFastClick()) {
                    return;
                }

                TypeData tag = (TypeData) v.getTag();

                if (null != itemClickListener) {
                    itemClickListener.onItemClick(tag);
                }
            }
        });

        viewFrame.setTag(typeData);
        viewFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 防止快速点击
                if (ClickGuard.isFastClick()) {
                    return;
                }

                TypeData tag = (TypeData) v.getTag();

                if (null != userClickListener) {
                    userClickListener.onItemClick(tag);
                }
            }
        });
    }

    /**
     * Fills a list_item_simple_user row (type 2). The common user fields are followed by one
     * optional block chosen by the tag's class: a game region level, agent live status, a link for
     * a playmate, army or platform, or a recommendation note. Two buttons follow, whose texts come
     * from the adapter fields.
     */
    public void bindSimpleUserItem(View view, final TypeData typeData, int position) {

        final View viewFrame = view.findViewById(R.id.viewFrame);
        final ImageView imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
        final ImageView imgGender = (ImageView) view.findViewById(R.id.imgGender);
        final TextView txtName = (TextView) view.findViewById(R.id.txtName);
        final TextView txtInfo1 = (TextView) view.findViewById(R.id.txtInfo1);
        final TextView txtInfo2 = (TextView) view.findViewById(R.id.txtInfo2);

        final View viewExtInfo = view.findViewById(R.id.viewExtInfo);
        final View viewLine = view.findViewById(R.id.viewLine);
        final View viewBgGenderAge = view.findViewById(R.id.viewBgGenderAge);
        final TextView txtGender = (TextView) view.findViewById(R.id.txtGender);
        final TextView txtAge = (TextView) view.findViewById(R.id.txtAge);
        final TextView txtIdentify = (TextView) view.findViewById(R.id.txtIdentify);
        final View viewRole = view.findViewById(R.id.viewRole);
        final TextView txtIconRole = (TextView) view.findViewById(R.id.txtIconRole);
        final TextView txtRole = (TextView) view.findViewById(R.id.txtRole);

        final View viewLevel = view.findViewById(R.id.viewLevel);
        final TextView txtLevel = (TextView) view.findViewById(R.id.txtLevel);
        final Button btn1 = (Button) view.findViewById(R.id.btn1);
        final Button btn2 = (Button) view.findViewById(R.id.btn2);
        final View viewStatus = view.findViewById(R.id.viewStatus);
        final TextView txtStatus = (TextView) view.findViewById(R.id.txtStatus);
        final TextView txtExt = (TextView) view.findViewById(R.id.txtExt);
        // The extra link is reset on every bind, because only some tag kinds set it again.
        txtExt.setVisibility(View.GONE);
        txtExt.setOnClickListener(null);

        User user = (User) typeData.getData();
        final Object tag = typeData.getTag();

        if (null == user) {
            // Unlike bindUserItem, an empty entry collapses the row completely.
            viewFrame.setVisibility(View.GONE);
            return;
        } else {
            viewFrame.setVisibility(View.VISIBLE);
        }

        if (DataUtils.hasUserRole(user, 0)) {
            txtIdentify.setVisibility(View.VISIBLE);
        } else {
            txtIdentify.setVisibility(View.GONE);
        }
        txtIdentify.setText(DataUtils.getRoleName(0));

        String userLabel = DataUtils.getUserLabel(user);
        if (StringUtils.isEmpty(userLabel)) {
            viewRole.setVisibility(View.GONE);
        } else {
            viewRole.setVisibility(View.VISIBLE);
        }

        viewRole.setBackgroundResource(2 == user.getGender() ? R.drawable.bg_pink_round : R.drawable.bg_blue_round);
        txtIconRole.setTypeface(App.getInstance().getIconTypeface());
        txtRole.setText(userLabel);

        txtGender.setTypeface(App.getInstance().getIconTypeface());
        txtGender.setText(2 == user.getGender() ? R.string.icon_female : R.string.icon_male);
        viewBgGenderAge.setBackgroundResource(2 == user.getGender() ? R.drawable.bg_pink_round : R.drawable.bg_blue_round);

        String age = "";
        if (user.getBirthday() > 0) {
            Calendar calendar = Calendar.getInstance();

            calendar.setTime(new Date(user.getBirthday()));
            int yearBirth = calendar.get(Calendar.YEAR);

            calendar.setTime(new Date(System.currentTimeMillis()));
            int yearCur = calendar.get(Calendar.YEAR);

            age = Integer.toString(Math.max(0, yearCur - yearBirth));
        }
        txtAge.setText(age);

        // viewExtInfo is always made visible here, so the gender icon check below always hides
        // imgGender in this layout.
        viewExtInfo.setVisibility(View.VISIBLE);
        txtInfo1.setVisibility(View.VISIBLE);//默认都为VISIBLE

        if (position == (typeDataList.size() - 1)) {
            viewLine.setVisibility(View.INVISIBLE);
        } else {
            viewLine.setVisibility(View.VISIBLE);
        }

        DataUtils.loadImageCircleNoCache(imgIcon, user.getAvatar(), 1, R.drawable.userpic);

        imgGender.setVisibility(viewExtInfo.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        if (imgGender.getVisibility() == View.VISIBLE) {
            if (1 == user.getGender() || 2 == user.getGender()) {

                int resId = (2 == user.getGender() ? R.drawable.icon_women : R.drawable.icon_men);
                Picasso.with(App.getInstance()).load(resId).into(imgGender);
            } else {
                imgGender.setImageBitmap(null);
            }
        }

        String introduction = "";
        if (!StringUtils.isEmpty(user.getIntro())) {
            introduction = introduction + DataUtils.ellipsizeText(user.getIntro(), 30);
        }

        txtInfo1.setText(StringUtils.isEmpty(introduction) ? "这个用户很神秘，什么都没有留下" : introduction);
        // The intro text is set, but the line is then hidden, so this layout shows only the
        // follower and location line under the name.
        txtInfo1.setVisibility(View.GONE);

        String countInfo = "";
        countInfo = countInfo + String.format("%d位粉丝", user.getCountFollowed());
        if (!StringUtils.isEmpty(user.getLocationCode()) && null != showLocation && !StringUtils.isEmpty(user.getCity())) {

            countInfo = countInfo + "  ";
            if (showLocation) {
                countInfo = countInfo + AreaManager.getInstance().getParentName(user.getLocationCode());
            } else {
                countInfo = countInfo + user.getCity();
            }
        }

        txtInfo2.setText(countInfo);
        txtName.setText(user.getNickname() + "");

        // The status and level blocks start hidden, and only the matching tag branch shows one of
        // them.
        viewStatus.setVisibility(View.GONE);
        viewLevel.setVisibility(View.GONE);

        // A Game tag shows the name of the user's region for that game. It looks up the first
        // UserGame with the game's id. The level block stays GONE when the user has no entry for
        // that game.
        if (null != tag && tag instanceof Game) {

            Game g = (Game) tag;
            UserGame ug = null;

            Collection<UserGame> userGameList = user.getUserGames();
            if (null != userGameList) {
                for (UserGame u : userGameList) {
                    if (u.getGameId() == g.getId()) {
                        ug = u;
                        break;
                    }
                }
            }

            String text = "";
            if (null != ug) {
                GameRegion region = DataUtils.getGameRegion(g, ug.getRegionId());
                text = region.getName();
            }
            txtLevel.setText(text);
            viewLevel.setVisibility(StringUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        } else {

            Boolean isLiving = null;
            if (null != tag && tag instanceof UserAgent) {

                UserAgent userAgent = (UserAgent) tag;

                Boolean isFans = null == userAgent ? null : userAgent.getFans();

                // When the user is already a fan, the text becomes empty, so the btn1 block
                // further down hides the button. Otherwise the subscribe text is shown and the
                // button is enabled. The value is written to the shared firstButtonText field, so
                // rows bound later use it too.
                if (showAgentButton) {
                    firstButtonText = (null != isFans && isFans) ? "" : "订阅豆播";
                    btn1.setText(firstButtonText);
                    btn1.setEnabled(null == isFans || !isFans);

                    // The red reward note is shown only together with the agent button option.
                    txtExt.setText("奖励200豆币");
                    txtExt.setTextColor(0xFFFF0000);
                    txtExt.setVisibility(View.VISIBLE);
                }

                if (null != userAgent) {
                    isLiving = userAgent.getLiving();
                    userAgent.getState();
                }
                // Green means the agent is live; a null or false value gives white. viewStatus is
                // then set GONE, so this status is not displayed in the simple row.
                txtStatus.setText(null != isLiving && isLiving ? "已开播" : "未开播");
                txtStatus.setTextColor(null != isLiving && isLiving ? 0xFF00FF00 : 0xFFFFFFFF);
                viewStatus.setVisibility(View.GONE);
            } else if (null != tag && tag instanceof Playmate) {

                final Playmate playmate = (Playmate) tag;

                txtExt.setText("查看资料");
                txtExt.setVisibility(View.VISIBLE);
                // setFlags replaces all paint flags with the underline flag alone, so
                // anti-aliasing has to be switched back on afterwards.
                txtExt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                txtExt.getPaint().setAntiAlias(true);

                // The link sends Pair(user, playmate) to userActionListener. The same pattern with
                // the UserArmy or UserPlatform is used in the next two branches.
                txtExt.setTag(Pair.create(user, playmate));
                txtExt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 防止快速点击
                        if (ClickGuard.isFastClick()) {
                            return;
                        }

                        Pair<User, Playmate> pair = (Pair<User, Playmate>) v.getTag();
                        User user = pair.first;
                        Playmate playmate = pair.second;

                        if (null != userActionListener) {
                            userActionListener.onAction(user, playmate);
                        }
                    }
                });
            } else if (null != tag && tag instanceof UserArmy) {

                UserArmy userArmy = (UserArmy) tag;

                // Shows the army's platform user id in the status block. This status block is
                // visible, unlike the agent branch.
                txtStatus.setText("平台ID：" + userArmy.getPlatformUserId());
                txtStatus.setTextColor(0xFFFFFFFF);
                viewStatus.setVisibility(View.VISIBLE);

                txtExt.setText("前往平台");
                txtExt.setVisibility(View.VISIBLE);
                txtExt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                txtExt.getPaint().setAntiAlias(true);

                txtExt.setTag(Pair.create(user, userArmy));
                txtExt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 防止快速点击
                        if (ClickGuard.isFastClick()) {
                            return;
                        }

                        Pair<User, UserArmy> pair = (Pair<User, UserArmy>) v.getTag();
                        User user = pair.first;
                        UserArmy userArmy = pair.second;

                        if (null != userActionListener) {
                            userActionListener.onAction(user, userArmy);
                        }
                    }
                });
            } else if (null != tag && tag instanceof UserPlatform) {

                UserPlatform userPlatform = (UserPlatform) tag;

                // Same layout as the army branch, but the id comes from the UserPlatform tag.
                txtStatus.setText("平台ID：" + userPlatform.getPlatformUserId());
                txtStatus.setTextColor(0xFFFFFFFF);
                viewStatus.setVisibility(View.VISIBLE);

                txtExt.setText("前往平台");
                txtExt.setVisibility(View.VISIBLE);
                txtExt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                txtExt.getPaint().setAntiAlias(true);

                txtExt.setTag(Pair.create(user, userPlatform));
                txtExt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 防止快速点击
                        if (ClickGuard.isFastClick()) {
                            return;
                        }

                        Pair<User, UserPlatform> pair = (Pair<User, UserPlatform>) v.getTag();
                        User user = pair.first;
                        UserPlatform userPlatform = pair.second;

                        if (null != userActionListener) {
                            userActionListener.onAction(user, userPlatform);
                        }
                    }
                });
            } else if (null != tag && tag instanceof RecommendItem) {

                // Replaces the follower and location line with the recommendation annotation,
                // shown in red.
                txtInfo2.setText("" + ((RecommendItem) tag).getAnnotation());
                txtInfo2.setTextColor(0xFFFF0000);
                txtInfo2.setVisibility(View.VISIBLE);
            }
        }

        // btn1 appears only when firstButtonText is non-empty. Its tag Pair(user, tag) gives
        // firstActionListener the user and the raw row tag, which may be null.
        btn1.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(firstButtonText)) {
            btn1.setText(firstButtonText);
            btn1.setVisibility(View.VISIBLE);
            btn1.setTag(Pair.create(user, tag));
            btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // 防止快速点击
                    if (ClickGuard.isFastClick()) {
                        return;
                    }

                    Pair<User, Object> tag = (Pair<User, Object>) v.getTag();

                    User user = tag.first;
                    Object data = tag.second;

                    if (null != firstActionListener) {
                        firstActionListener.onAction(user, data);
                    }
                }
            });
        }

        // Same rule for btn2, using secondButtonText and secondActionListener.
        btn2.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(secondButtonText)) {
            btn2.setText(secondButtonText);
            btn2.setVisibility(View.VISIBLE);
            btn2.setTag(Pair.create(user, tag));
            btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // 防止快速点击
                    if (ClickGuard.isFastClick()) {
                        return;
                    }

                    Pair<User, Object> tag = (Pair<User, Object>) v.getTag();

                    User user = tag.first;
                    Object data = tag.second;

                    if (null != secondActionListener) {
                        secondActionListener.onAction(user, data);
                    }
                }
            });
        }

        imgIcon.setTag(typeData);
        imgIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 防止快速点击
                if (ClickGuard.isFastClick()) {
                    return;
                }

                TypeData tag = (TypeData) v.getTag();

                if (null != itemClickListener) {
                    itemClickListener.onItemClick(tag);
                }
            }
        });

        viewFrame.setTag(typeData);
        viewFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 防止快速点击
                if (ClickGuard.isFastClick()) {
                    return;
                }

                TypeData tag = (TypeData) v.getTag();

                if (null != userClickListener) {
                    userClickListener.onItemClick(tag);
                }
            }
        });
    }

    /**
     * Fills a list_item_role_user row (type 3) for one role chosen by actionType. With 8, the
     * badge and platform come from the user's UserAgent; with 0, they come from role 0 and the
     * user's organisations. Other values show only the common fields.
     */
    public void bindRoleUserItem(View view, final TypeData typeData, int position) {

        final View viewFrame = view.findViewById(R.id.viewFrame);
        final ImageView imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
        final ImageView imgGender = (ImageView) view.findViewById(R.id.imgGender);
        final TextView txtName = (TextView) view.findViewById(R.id.txtName);
        final TextView txtInfo1 = (TextView) view.findViewById(R.id.txtInfo1);

        final View viewExtInfo = view.findViewById(R.id.viewExtInfo);
        final View viewLine = view.findViewById(R.id.viewLine);
        final View viewBgGenderAge = view.findViewById(R.id.viewBgGenderAge);
        final TextView txtGender = (TextView) view.findViewById(R.id.txtGender);
        final TextView txtAge = (TextView) view.findViewById(R.id.txtAge);
        final TextView txtIdentify = (TextView) view.findViewById(R.id.txtIdentify);
        final View viewRole = view.findViewById(R.id.viewRole);
        final TextView txtIconRole = (TextView) view.findViewById(R.id.txtIconRole);
        final TextView txtRole = (TextView) view.findViewById(R.id.txtRole);
        final TextView txtFans = (TextView) view.findViewById(R.id.txtFans);

        final ImageView imgPlatform = (ImageView) view.findViewById(R.id.imgPlatform);
        final TextView txtPlatform = (TextView) view.findViewById(R.id.txtPlatform);
        final View viewStatus = view.findViewById(R.id.viewStatus);
        final TextView txtStatus = (TextView) view.findViewById(R.id.txtStatus);

        // The divider is set before the null check, so it is correct even for an empty entry.
        if (position == (typeDataList.size() - 1)) {
            viewLine.setVisibility(View.INVISIBLE);
        } else {
            viewLine.setVisibility(View.VISIBLE);
        }

        User data = (User) typeData.getData();

        if (null == data) {
            viewFrame.setVisibility(View.INVISIBLE);
            return;
        } else {
            viewFrame.setVisibility(View.VISIBLE);
        }

        viewStatus.setVisibility(View.GONE);

        boolean showIdentify = false;

        if (null != actionType) {
            // For actionType 8, the identify badge is shown only when the user's agent state is 1.
            // The live status is computed, but viewStatus stays GONE.
            if (8 == actionType) {
                txtIdentify.setText(DataUtils.getRoleName(8));
                UserAgent userAgent = data.getUserAgent();
                Boolean isLiving = null;
                if (null != userAgent) {
                    isLiving = userAgent.getLiving();
                    showIdentify = 1 == userAgent.getState();
                }
                txtStatus.setText(null != isLiving && isLiving ? "已开播" : "未开播");
                txtStatus.setTextColor(null != isLiving && isLiving ? 0xFF00FF00 : 0xFFFFFFFF);
                viewStatus.setVisibility(View.GONE);
            } else if (0 == actionType) {
                txtIdentify.setText(DataUtils.getRoleName(0));
                showIdentify = DataUtils.hasUserRole(data, 0);
            }
        }
        txtIdentify.setVisibility(showIdentify ? View.VISIBLE : View.GONE);
        // Prints the follower count after the label, for example "粉丝 12".
        txtFans.setText(String.format("粉丝 %d", data.getCountFollowed()));

        String userLabel = DataUtils.getUserLabel(data);
        if (StringUtils.isEmpty(userLabel)) {
            viewRole.setVisibility(View.GONE);
        } else {
            viewRole.setVisibility(View.VISIBLE);
        }

        viewRole.setBackgroundResource(2 == data.getGender() ? R.drawable.bg_pink_round : R.drawable.bg_blue_round);
        txtIconRole.setTypeface(App.getInstance().getIconTypeface());
        txtRole.setText(userLabel);

        txtGender.setTypeface(App.getInstance().getIconTypeface());
        txtGender.setText(2 == data.getGender() ? R.string.icon_female : R.string.icon_male);
        viewBgGenderAge.setBackgroundResource(2 == data.getGender() ? R.drawable.bg_pink_round : R.drawable.bg_blue_round);

        txtName.setText(data.getNickname() + "");


        String age = "";
        if (data.getBirthday() > 0) {
            Calendar calendar = Calendar.getInstance();

            calendar.setTime(new Date(data.getBirthday()));
            int yearBirth = calendar.get(Calendar.YEAR);

            calendar.setTime(new Date(System.currentTimeMillis()));
            int yearCur = calendar.get(Calendar.YEAR);

            age = Integer.toString(Math.max(0, yearCur - yearBirth));
        }
        txtAge.setText(age);
        DataUtils.loadImageCircleNoCache(imgIcon, data.getAvatar(), 1, R.drawable.userpic);

        // This method never sets viewExtInfo, so the gender icon follows whatever visibility that
        // view already has in this layout.
        imgGender.setVisibility(viewExtInfo.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        if (imgGender.getVisibility() == View.VISIBLE) {
            if (1 == data.getGender() || 2 == data.getGender()) {

                int resId = (2 == data.getGender() ? R.drawable.icon_women : R.drawable.icon_men);
                Picasso.with(App.getInstance()).load(resId).into(imgGender);
            } else {
                imgGender.setImageBitmap(null);
            }
        }

        String introduction = "";
        if (!StringUtils.isEmpty(data.getIntro())) {
            introduction = introduction + DataUtils.ellipsizeText(data.getIntro(), 30);
        }

        txtInfo1.setText(StringUtils.isEmpty(introduction) ? "这个用户很神秘，什么都没有留下" : introduction);

        String username = "";
        String iconUrl = "";

        // The platform click is cleared first, so a recycled row without an active agent platform
        // does not fire the previous row's agent.
        imgPlatform.setOnClickListener(null);
        if (null != actionType) {
            if (8 == actionType) {
                UserAgent userAgent = data.getUserAgent();
                if (null != userAgent) {
                    // An agent platform is shown only for agent state 1, and only when DataUtils
                    // knows the platform id. Tapping its icon passes the UserAgent to
                    // platformClickListener.onAgentClick.
                    if (1 == userAgent.getState()) {

                        Platform platform = DataUtils.getPlatformById(userAgent.getPlatformId());
                        if (null != platform) {

                            iconUrl = platform.getIcon();
                            username = platform.getName();

                            imgPlatform.setTag(userAgent);
                            imgPlatform.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 防止快速点击
                                    if (ClickGuard.isFastClick()) {
                                        return;
                                    }

                                    UserAgent tag = (UserAgent) v.getTag();
                                    if (null != platformClickListener) {
                                        platformClickListener.onAgentClick(tag);
                                    }
                                }
                            });
                        }
                    }
                }
            } else if (0 == actionType) {

                // For role 0, the first organisation with type 1 gives the icon and name. A user
                // without the role, or without such an organisation, gets an empty slot.
                if (DataUtils.hasUserRole(data, 0)) {

                    Org org = null;
                    List<Org> orgs = data.getOrgs();
                    if (null != orgs) {

                        for (Org o : orgs) {
                            if (1 == o.getType()) {
                                org = o;
                                break;
                            }
                        }
                    }

                    if (null != org) {
                        iconUrl = org.getIcon();
                        username = org.getName();
                    }
                }
            }
        }

        // Both the icon URL and the name must be non-empty; otherwise the icon and the label are
        // cleared together.
        if (StringUtils.isEmpty(iconUrl) || StringUtils.isEmpty(username)) {
            imgPlatform.setImageBitmap(null);
            txtPlatform.setText(null);
        } else {

            DataUtils.loadImageRoundedNoCache(imgPlatform, iconUrl, 1, null);
            txtPlatform.setText(username);
        }

        imgIcon.setTag(typeData);
        imgIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 防止快速点击
                if (ClickGuard.isFastClick()) {
                    return;
                }

                TypeData tag = (TypeData) v.getTag();

                if (null != itemClickListener) {
                    itemClickListener.onItemClick(tag);
                }
            }
        });

        viewFrame.setTag(typeData);
        viewFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 防止快速点击
                if (ClickGuard.isFastClick()) {
                    return;
                }

                TypeData tag = (TypeData) v.getTag();

                if (null != userClickListener) {
                    userClickListener.onItemClick(tag);
                }
            }
        });
    }

    /**
     * Fills a list_item_agent_oper row (type 4) for managing agent applications. It needs both a
     * User as data and a UserAgent as tag. Any other tag class throws ClassCastException, and a
     * null in either collapses the row. Which decision buttons appear depends on the agent's
     * state.
     */
    public void bindAgentItem(View view, final TypeData typeData, int position) {
        final View viewFrame = view.findViewById(R.id.viewFrame);
        final View viewLine = view.findViewById(R.id.viewLine);
        final ImageView imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
        final ImageView imgGender = (ImageView) view.findViewById(R.id.imgGender);
        final TextView txtName = (TextView) view.findViewById(R.id.txtName);
        final TextView txtID = (TextView) view.findViewById(R.id.txtID);
        final ImageView imgPlatform = (ImageView) view.findViewById(R.id.imgPlatform);
        final TextView txtPlatform = (TextView) view.findViewById(R.id.txtPlatform);
        final TextView txtFansNum = (TextView) view.findViewById(R.id.txtFansNum);
        final TextView txtGameName = (TextView) view.findViewById(R.id.txtGameName);
        final TextView txtPlatformAccount = (TextView) view.findViewById(R.id.txtPlatformAccount);
        final TextView txtPlatformNickname = (TextView) view.findViewById(R.id.txtPlatformNickname);
        final TextView txtLevel = (TextView) view.findViewById(R.id.txtLevel);
        final TextView txtPhone = (TextView) view.findViewById(R.id.txtPhone);
        final Button btnAgentPass = (Button) view.findViewById(R.id.btnAgentPass);
        final Button btnAgentRefuse = (Button) view.findViewById(R.id.btnAgentRefuse);
        final Button btnAgentFireout = (Button) view.findViewById(R.id.btnAgentFireout);
        final Button btnSetUserAgent = (Button) view.findViewById(R.id.btnSetUserAgent);
        final Button btnSetUserGame = (Button) view.findViewById(R.id.btnSetUserGame);
        final Button btnShowInfo = (Button) view.findViewById(R.id.btnShowInfo);

        if (position == (typeDataList.size() - 1)) {
            viewLine.setVisibility(View.INVISIBLE);
        } else {
            viewLine.setVisibility(View.VISIBLE);
        }

        User user = (User) typeData.getData();
        UserAgent userAgent = (UserAgent) typeData.getTag();

        if (null == user || null == userAgent) {
            viewFrame.setVisibility(View.GONE);
            return;
        } else {
            viewFrame.setVisibility(View.VISIBLE);
        }

        txtName.setText(user.getNickname() + "");
        txtID.setText(user.getId() + "");

        DataUtils.loadImageCircleNoCache(imgIcon, user.getAvatar(), 1, R.drawable.userpic);

        // imgGender's visibility is never set here, so the icon is loaded only when the layout
        // already shows that view.
        if (imgGender.getVisibility() == View.VISIBLE) {
            if (1 == user.getGender() || 2 == user.getGender()) {

                int resId = (2 == user.getGender() ? R.drawable.icon_women : R.drawable.icon_men);
                Picasso.with(App.getInstance()).load(resId).into(imgGender);
            } else {
                imgGender.setImageBitmap(null);
            }
        }

        // The game comes from the agent's game id. The platform account and nickname come from the
        // agent's UserPlatform, and each is blank when that is null.
        Game game = DataUtils.getGameById(userAgent.getGameId());
        UserPlatform userPlatform = userAgent.getUserPlatform();

        txtGameName.setText(null == game ? "" : game.getName() + "");
        txtPlatformAccount.setText(null == userPlatform ? "" : userPlatform.getPlatformUserId() + "");
        txtPlatformNickname.setText(null == userPlatform ? "" : userPlatform.getPlatformUserName() + "");
        txtLevel.setText(DataUtils.getUserTypeName(userAgent.getLevel()) + "");
        txtPhone.setText("" + userAgent.getPhone());

        // Tapping the phone number copies it from the tag and shows a toast only when the copy
        // succeeded.
        txtPhone.setTag(userAgent.getPhone());
        txtPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String text = (String) v.getTag();
                App app = App.getInstance();
                if (DataUtils.copyToClipboard(app, text)) {
                    Toast.makeText(context, "电话号码已复制", Toast.LENGTH_SHORT).show();
                }
            }
        });

        String username = "";
        String iconUrl = "";

        Platform platform = DataUtils.getPlatformById(userAgent.getPlatformId());
        if (null != platform) {
            iconUrl = platform.getIcon();
            username = platform.getName();
        }

        // The fan count is hidden when the agent has no UserPlatform or no count. A count of, for
        // example, 1500 is shown through DataUtils.formatCount after the label.
        Integer fansNum = null == userPlatform ? null : userPlatform.getFansCount();
        txtFansNum.setVisibility(null == fansNum ? View.GONE : View.VISIBLE);
        txtFansNum.setText(String.format("粉丝量 %s", null == fansNum ? 0 : DataUtils.formatCount(fansNum)));

        // The platform icon is shown and clickable only when the platform is known and has both an
        // icon and a name. Otherwise the listener is removed and the slot cleared.
        if (StringUtils.isEmpty(iconUrl) || StringUtils.isEmpty(username)) {
            imgPlatform.setOnClickListener(null);
            imgPlatform.setImageBitmap(null);
            txtPlatform.setText(null);
        } else {

            DataUtils.loadImageRoundedNoCache(imgPlatform, iconUrl, 1, null);
            txtPlatform.setText(username);

            imgPlatform.setTag(userAgent);
            imgPlatform.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 防止快速点击
                    if (ClickGuard.isFastClick()) {
                        return;
                    }

                    UserAgent tag = (UserAgent) v.getTag();
                    if (null != platformClickListener) {
                        platformClickListener.onAgentClick(tag);
                    }
                }
            });
        }

        // Set agent, set game and show info are always visible. The pass, refuse and fire buttons
        // start hidden and are opened up by state below.
        btnAgentPass.setVisibility(View.GONE);
        btnAgentRefuse.setVisibility(View.GONE);
        btnAgentFireout.setVisibility(View.GONE);
        btnSetUserAgent.setVisibility(View.VISIBLE);
        btnSetUserGame.setVisibility(View.VISIBLE);
        btnShowInfo.setVisibility(View.VISIBLE);

        // State 4 shows pass and refuse, state 1 shows fire, and state 2 shows pass and fire. Any
        // other state shows none of the three.
        if (4 == userAgent.getState()) {
            btnAgentPass.setVisibility(View.VISIBLE);
            btnAgentRefuse.setVisibility(View.VISIBLE);
        } else if (1 == userAgent.getState()) {
            btnAgentFireout.setVisibility(View.VISIBLE);
        } else if (2 == userAgent.getState()) {
            btnAgentPass.setVisibility(View.VISIBLE);
            btnAgentFireout.setVisibility(View.VISIBLE);
        }

        // Each management button carries the user in its tag and calls the matching
        // AgentActionListener method. These handlers do not go through ClickGuard.
        btnAgentPass.setTag(user);
        btnAgentPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User user = (User) v.getTag();

                if (null != agentListener) {
                    agentListener.onPass(user);
                }
            }
        });

        btnAgentRefuse.setTag(user);
        btnAgentRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User user = (User) v.getTag();

                if (null != agentListener) {
                    agentListener.onRefuse(user);
                }
            }
        });

        btnAgentFireout.setTag(user);
        btnAgentFireout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User user = (User) v.getTag();

                if (null != agentListener) {
                    agentListener.onFireout(user);
                }
            }
        });

        btnSetUserAgent.setTag(user);
        btnSetUserAgent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User user = (User) v.getTag();

                if (null != agentListener) {
                    agentListener.onSetAgent(user);
                }
            }
        });

        btnSetUserGame.setTag(user);
        btnSetUserGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User user = (User) v.getTag();

                if (null != agentListener) {
                    agentListener.onSetGame(user);
                }
            }
        });

        btnShowInfo.setTag(user);
        btnShowInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User user = (User) v.getTag();

                if (null != agentListener) {
                    agentListener.onShowInfo(user);
                }
            }
        });

        imgIcon.setTag(typeData);
        imgIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 防止快速点击
                if (ClickGuard.isFastClick()) {
                    return;
                }

                TypeData tag = (TypeData) v.getTag();

                if (null != itemClickListener) {
                    itemClickListener.onItemClick(tag);
                }
            }
        });

        viewFrame.setTag(typeData);
        viewFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 防止快速点击
                if (ClickGuard.isFastClick()) {
                    return;
                }

                TypeData tag = (TypeData) v.getTag();

                if (null != userClickListener) {
                    userClickListener.onItemClick(tag);
                }
            }
        });
    }

    /**
     * Fills a list_item_tiny_user row (type 5) with the avatar, name and id of the user, and a
     * reward text when the tag is a CrowdTaskItem. The data is dereferenced without a null check,
     * so every entry of this type must hold a User.
     */
    public void bindDescItem(View view, final TypeData typeData, int position) {

        final View viewFrame = view.findViewById(R.id.viewFrame);
        final View viewLine = view.findViewById(R.id.viewLine);
        final ImageView imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
        final TextView txtUserName = (TextView) view.findViewById(R.id.txtUserName);
        final TextView txtUserId = (TextView) view.findViewById(R.id.txtUserId);
        final TextView txtDesc = (TextView) view.findViewById(R.id.txtDesc);

        if (position == (typeDataList.size() - 1)) {
            viewLine.setVisibility(View.INVISIBLE);
        } else {
            viewLine.setVisibility(View.VISIBLE);
        }

        User data = (User) typeData.getData();
        final Object tag = typeData.getTag();

        DataUtils.loadImageCircleNoCache(imgIcon, data.getAvatar(), 1, R.drawable.user_null);

        txtUserName.setText(data.getNickname());
        // Shows the user's numeric id after the fixed prefix.
        txtUserId.setText("游豆角号 : " + data.getId());
        if (null != tag && tag instanceof CrowdTaskItem) {
            CrowdTaskItem item = (CrowdTaskItem) tag;
            // Formats the medium amount and the coin name for its type, for example "30 " followed
            // by the name, and parses the result as HTML, so markup in the coin name is rendered.
            txtDesc.setText(Html.fromHtml(String.format("%d %s", item.getMedium(), DataUtils.getCoinName(item.getMediumType()))));
        } else {
            txtDesc.setText("");
        }

        imgIcon.setTag(typeData);
        imgIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 防止快速点击
                if (ClickGuard.isFastClick()) {
                    return;
                }

                TypeData tag = (TypeData) v.getTag();

                if (null != itemClickListener) {
                    itemClickListener.onItemClick(tag);
                }
            }
        });

        viewFrame.setTag(typeData);
        viewFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The frame click here has no fast-click check, unlike the avatar click above.
                TypeData tag = (TypeData) v.getTag();

                if (null != userClickListener) {
                    userClickListener.onItemClick(tag);
                }
            }
        });
    }

    /**
     * Fills a list_item_little_user row (type 6) with only the avatar and the nickname, ellipsized
     * to 12. As in bindDescItem, the data must be a non-null User.
     */
    public void bindSimpleNameItem(View view, final TypeData typeData, int position) {
        final View viewFrame = view.findViewById(R.id.viewFrame);
        final ImageView imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
        final TextView txtUserName = (TextView) view.findViewById(R.id.txtUserName);

        User data = (User) typeData.getData();
        DataUtils.loadImageCircleNoCache(imgIcon, data.getAvatar(), 1, R.drawable.user_null);
        txtUserName.setText(DataUtils.ellipsizeText(data.getNickname(), 12));

        imgIcon.setTag(typeData);
        imgIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 防止快速点击
                if (ClickGuard.isFastClick()) {
                    return;
                }

                TypeData tag = (TypeData) v.getTag();

                if (null != itemClickListener) {
                    itemClickListener.onItemClick(tag);
                }
            }
        });

        viewFrame.setTag(typeData);
        viewFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData tag = (TypeData) v.getTag();

                if (null != userClickListener) {
                    userClickListener.onItemClick(tag);
                }
            }
        });
    }

    /**
     * Inflates the layout for types 1 to 6, each wrapped in a UserViewHolder that binds by the
     * same type. Any other type gets null.
     */
    public BaseViewHolder2 createItemViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 1:
                return new UserViewHolder(inflater.inflate(R.layout.list_item_user, parent, false));
            case 2:
                return new UserViewHolder(inflater.inflate(R.layout.list_item_simple_user, parent, false));
            case 3:
                return new UserViewHolder(inflater.inflate(R.layout.list_item_role_user, parent, false));
            case 4:
                return new UserViewHolder(inflater.inflate(R.layout.list_item_agent_oper, parent, false));
            case 5:
                return new UserViewHolder(inflater.inflate(R.layout.list_item_tiny_user, parent, false));
            case 6:
                return new UserViewHolder(inflater.inflate(R.layout.list_item_little_user, parent, false));
        }
        return null;
    }

    /**
     * Passes the whole TypeData and its position to the holder, which chooses the bind method by
     * its own view type.
     */
    public void bindItem(BaseViewHolder2 holder, int position) {
        holder.bindData(typeDataList.get(position), position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates BaseViewHolder2 subclasses.
        bindItem((BaseViewHolder2) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Because getItemViewType returns the type the holder was created for, the layout inflated in
     * createItemViewHolder always matches the bind method chosen here. A type outside 1 to 6 binds
     * nothing.
     */
    private class UserViewHolder extends BaseViewHolder2 {

        public UserViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bindData(Object data, int position) {

            switch (getItemViewType()) {
                case 1:
                    bindUserItem(itemView, (TypeData) data, position);
                    break;
                case 2:
                    bindSimpleUserItem(itemView, (TypeData) data, position);
                    break;
                case 3:
                    bindRoleUserItem(itemView, (TypeData) data, position);
                    break;
                case 4:
                    bindAgentItem(itemView, (TypeData) data, position);
                    break;
                case 5:
                    bindDescItem(itemView, (TypeData) data, position);
                    break;
                case 6:
                    bindSimpleNameItem(itemView, (TypeData) data, position);
                    break;
            }
        }
    }

    /**
     * The shared holder base. bindData is package-private and receives the raw row object and its
     * position.
     */
    public abstract class BaseViewHolder2 extends RecyclerView.ViewHolder {

        public BaseViewHolder2(View itemView) {
            super(itemView);
        }

        abstract void bindData(Object data, int position);

    }

    /**
     * onGameClick comes from the game strip in mode rows of bindUserItem. onItemClick comes from a
     * tap on the row frame of any type.
     */
    public interface OnUserClickListener {

        void onGameClick(UserGame userGame);

        void onItemClick(TypeData data);
    }

    /**
     * Fired by avatar taps in every row type, with the row's TypeData.
     */
    public interface OnItemClickListener2 {
        void onItemClick(TypeData data);
    }

    /**
     * Fired by the platform icon in role rows with actionType 8 and in agent rows.
     */
    public interface OnAgentClickListener {
        void onAgentClick(UserAgent userAgent);
    }

    /**
     * Fired only from viewShow1 in bindUserItem rows whose tag is a UserPlatform.
     */
    public interface OnPlatformClickListener {
        void onPlatformClick(UserPlatform userPlatform);
    }

    /**
     * Called from btn1 with the row's user and its raw tag, which may be null.
     */
    public interface OnFirstActionListener {
        void onAction(User user, Object tag);
    }

    /**
     * Called from btn2 with the same user and tag pair as the first button.
     */
    public interface OnSecondActionListener {
        void onAction(User user, Object tag);
    }

    /**
     * Called from the extra link, with a UserSocial, Playmate, UserArmy or UserPlatform as the
     * second argument, depending on the row.
     */
    public interface OnUserActionListener {
        void onAction(User user, Object tag);
    }

    /**
     * Each method matches one management button of an agent row. Pass, refuse and fire can only be
     * reached when the agent's state shows those buttons.
     */
    public interface AgentActionListener {
        void onPass(User user);

        void onRefuse(User user);

        void onFireout(User user);

        void onSetAgent(User user);

        void onSetGame(User user);

        void onShowInfo(User user);
    }
}
