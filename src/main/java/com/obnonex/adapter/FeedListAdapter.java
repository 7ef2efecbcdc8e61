/*
 * Renders a mixed RecyclerView list of TypeData entries: an optional user profile header (type 0)
 * and feed posts (type 1), where each post entry carries a DataFeed whose getK is the Blog and
 * getV its author User. Each entry's type doubles as its view type, so createItemHolder inflates
 * the matching layout and ContentViewHolder.bind sends the entry to bindUserHeader or
 * bindBlogItem. Binding stores the bound objects in view tags and attaches click handlers that
 * read them back and forward them to whichever optional listeners the host has set. Mutators such
 * as addItems, clearItems, setHeaderUser, updateBlogPraise and removeBlog change the shared items
 * list and notify the RecyclerView themselves. Display settings (mode, showStatus, button texts,
 * showImages) are read only at bind time, so they take effect on rows bound after they are set.
 */
package com.obnonex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.config.ConfigHolder;
import com.obnonex.location.GeoUtils;
import com.obnonex.location.LatLng;
import com.obnonex.activity.near.ActivityImages;
import com.obnonex.data.CacheData;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.timeline.Blog;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserGame;
import com.obnonex.entity.user.UserSocial;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import cm.common.util.BitmapUtils;
import cm.common.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FeedListAdapter extends RecyclerView.Adapter {

    /**
     * Callbacks from both row kinds: the header raises game, follower-count, following-count,
     * follow and edit events, while blog rows raise user, blog, praise, reward and game events.
     */
    public interface OnItemActionListener
    {
        void onUserClick(User user);
        void onBlogClick(DataFeed<Blog, User> data);
        void onBlogPraiseClick(Blog blog, User user);
        void onBlogRewardClick(Blog blog, User user);
        void onGameClick(UserGame userGame);
        /**
         * The count passed to onFollowerCountClick and onFollowingCountClick is the value stored
         * in the clicked view's tag at bind time, not one re-read from the user.
         */
        void onFollowerCountClick(int count);
        void onFollowingCountClick(int count);
        void onFollowClick();
        void onEditClick();
    }

    /**
     * Raised only by the header's edit-info icon, with the id of the user shown in that header.
     */
    public interface OnUserIdClickListener{
        void onUserIdClick(long userId);
    }

    Context context = null;
    List<TypeData> items = new ArrayList<TypeData>();
    /**
     * Decides whether the distance label may appear: bindBlogItem shows it only when mode is 2 or
     * 3 and a distance could be computed, and keeps it hidden for any other value.
     */
    int mode = -1;
    /**
     * When true, each blog row shows its review-state label; since it is read during binding, rows
     * already on screen keep their old look until rebound.
     */
    boolean showStatus = false;
    /**
     * One-shot switch for the header: when false, bindUserHeader skips loading the poster and
     * avatar and sets this back to true, so the following header bind loads them again.
     */
    boolean showImages = true;
    /**
     * A non-empty text makes button A visible on every blog row with that label; an empty text
     * keeps it hidden. buttonBText follows the same rule for button B.
     */
    String buttonAText = "";
    String buttonBText = "";

    /**
     * Optional listeners; every click handler checks for null before calling, so rows bind and
     * clicks are ignored when none is set.
     */
    OnItemActionListener itemListener = null;
    OnUserIdClickListener userIdClickListener = null;

    OnBlogButtonAListener buttonAListener = null;
    OnBlogButtonBListener buttonBListener = null;

    /**
     * Raised by the optional per-row buttons A and B, with the Blog of the row whose button was
     * tapped.
     */
    public interface OnBlogButtonAListener{
        void onBlogButtonAClick(Blog blog);
    }

    public interface OnBlogButtonBListener{
        void onBlogButtonBClick(Blog blog);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position){
        // createItemHolder builds a ContentViewHolder for both known view types, so this cast to
        // the base holder type holds for every holder it returns.
        bindItem((BaseViewHolder2) holder, position);
    }

    /**
     * Listeners start null, status is off and both button texts are empty, so rows bind with no
     * buttons, no status label and no callbacks until the setters are called.
     */
    public FeedListAdapter(Context context, int mode){
        this.context = context;
        this.mode = mode;
    }

    public void setItemListener(OnItemActionListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setUserIdClickListener(OnUserIdClickListener userIdClickListener){
        this.userIdClickListener = userIdClickListener;
    }

    public void setButtonAListener(OnBlogButtonAListener buttonAListener){
        this.buttonAListener = buttonAListener;
    }

    public void setButtonBListener(OnBlogButtonBListener buttonBListener){
        this.buttonBListener = buttonBListener;
    }

    /**
     * These setters only store the value and notify nothing; call a refresh afterwards if visible
     * rows must change.
     */
    public void setShowStatus(boolean showStatus){
        this.showStatus = showStatus;
    }

    public void setButtonAText(String buttonAText){
        this.buttonAText = buttonAText;
    }

    public void setButtonBText(String buttonBText){
        this.buttonBText = buttonBText;
    }

    /**
     * Appends after any existing entries, including a header at index 0, and redraws the whole
     * list; addAll copies the elements, so later changes to the caller's list do not reach the
     * adapter.
     */
    public void addItems(List<TypeData> items){
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Removes every feed entry but keeps a type 0 header that sits at index 0. Example: [header,
     * blog, blog] becomes [header], [blog, blog] becomes [], and an empty list stays empty.
     */
    public void clearItems(){
        int lenAll = items.size();
        boolean hasHeader = lenAll > 0 && 0 == items.get(0).getType();
        if(hasHeader){
            // Walking from the end down to index 1 removes each entry without shifting the indexes
            // still to be visited; index 0, the header, is never touched.
            for(int i = lenAll - 1; i >= 1; i--){
                items.remove(i);
            }
        }
        else{
            items.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Places the header at index 0 in three cases: an empty list gets it appended, a list starting
     * with a non-header gets it inserted in front, and an existing header is replaced in place.
     * The showImages argument affects only the next header bind.
     */
    public void setHeaderUser(User user, boolean showImages){
        this.showImages = showImages;
        if(items.size() <= 0){
            items.add(new TypeData(0, user, null));
            notifyItemChanged(0);
        }
        else{
            if(items.get(0).getType() != 0){
                // Inserting at the front shifts every feed row down by one position, which is why
                // the whole list is refreshed instead of a single item.
                items.add(0, new TypeData(0, user, null));
                notifyDataSetChanged();
            }
            else{
                items.set(0, new TypeData(0, user, null));
                notifyItemChanged(0);
            }
        }
    }

    /**
     * Finds the first type 1 entry whose blog id equals blogId, writes the praise flag and both
     * counts into that entry's Blog and redraws only that row. If nothing matches, the list is
     * unchanged; an exception raised during the search, such as from a null blogId, is caught and
     * printed.
     */
    public void updateBlogPraise(String blogId, boolean isPriase, int countPraise, int countComment){
        try{
            for(int i =0; i < items.size(); i++){
                TypeData data = items.get(i);
                if(1 == data.getType()){
                    DataFeed<Blog, User> feed = (DataFeed<Blog, User>)data.getData();
                    if(feed != null){
                        if(blogId.equals(feed.getK().getId())){
                            feed.getK().setPraise(isPriase);
                            feed.getK().setCountPraise(countPraise);
                            feed.getK().setCountComment(countComment);
                            // Returning after the first match means later entries with the same
                            // blog id keep their old values.
                            notifyItemChanged(i);
                            return;
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Removes the first type 1 entry whose blog id matches and refreshes the whole list, because
     * every later position shifts up by one; an id with no match leaves the list as it is, and
     * exceptions are caught and printed.
     */
    public void removeBlog(String blogId){
        try{
            for(int i =0; i < items.size(); i++){
                TypeData data = items.get(i);
                if(1 == data.getType()){
                    DataFeed<Blog, User> feed = (DataFeed<Blog, User>)data.getData();
                    if(blogId.equals(feed.getK().getId())){
                        items.remove(i);
                        notifyDataSetChanged();
                        return;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * One holder class serves both view types; it keeps no view references, so each bind looks its
     * views up again with findViewById on itemView.
     */
    public class ContentViewHolder extends BaseViewHolder2 {

        public ContentViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(Object item, int position) {
            // The holder's view type was fixed at creation from the entry's TypeData type, so it
            // picks the bind method that matches the layout inflated for it; any other type binds
            // nothing.
            switch (getItemViewType()) {
                case 0:
                    bindUserHeader(itemView, (TypeData) item);
                    break;
                case 1:
                    bindBlogItem(itemView, (TypeData) item, position);
                    break;
            }
        }
    }

    /**
     * Inflates the profile layout for type 0 and the feed item layout for type 1, using parent for
     * layout params without attaching to it, as RecyclerView requires; there is no layout for any
     * other type and null is returned.
     */
    public BaseViewHolder2 createItemHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType){
            case 0:
                return new ContentViewHolder(inflater.inflate(R.layout.multi_item_personal_info, parent, false));
            case 1:
                return new ContentViewHolder(inflater.inflate(R.layout.list_item_dynamic, parent, false));
        }
        return null;
    }

    /**
     * Hands over the raw TypeData at this position; the holder's bind casts it back to TypeData
     * before filling the views.
     */
    public void bindItem(BaseViewHolder2 holder, final int position) {
        holder.bind(items.get(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        // The entry's TypeData type is used directly as the view type, so 0 and 1 map straight to
        // the two layouts in createItemHolder.
        return items.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return items == null ?0:items.size();
    }

    /**
     * Base holder for one list entry; subclasses receive the entry object and its adapter position
     * in bind.
     */
    public abstract class BaseViewHolder2 extends RecyclerView.ViewHolder {
        public BaseViewHolder2(final View itemView) {
            super(itemView);
        }
        abstract void bind(Object item, int position);
    }

    /**
     * Fills the profile header from the User in the entry: badges, gender and age pill, game
     * strip, poster and avatar, id and level, follow counts, and either the follow button or the
     * edit controls, each wired to the matching listener call.
     */
    public void bindUserHeader(View view, TypeData item){

        TextView txtEditInfo = view.findViewById(R.id.txtEditInfo);
        ImageView imgBackground = (ImageView) view.findViewById(R.id.imgBackground);
        ImageView imgHead = (ImageView) view.findViewById(R.id.imgHead);
        ImageView imgGender = (ImageView) view.findViewById(R.id.imgGender);
        ImageView imgIdentfiy = view.findViewById(R.id.imgIdentfiy);
        TextView txtNickname = (TextView) view.findViewById(R.id.txtNickname);
        TextView txtId = (TextView) view.findViewById(R.id.txtId);
        TextView txtLevel = (TextView) view.findViewById(R.id.txtLevel);
        TextView txtScore = view.findViewById(R.id.txtScore);
        TextView txtOrderCount = (TextView) view.findViewById(R.id.txtOrderCount);
        TextView txtCarCount = (TextView) view.findViewById(R.id.txtCarCount);
        View viewCarCount = view.findViewById(R.id.viewCarCount);
        View viewScore = view.findViewById(R.id.viewScore);
        TextView txtNumFocus = (TextView) view.findViewById(R.id.txtNumFocus);
        TextView txtNumFans = (TextView) view.findViewById(R.id.txtNumFans);
        View viewNumFocus = view.findViewById(R.id.viewNumFocus);
        View viewNumFans = view.findViewById(R.id.viewNumFans);
        View viewPanelNums = view.findViewById(R.id.viewPanelNums);
        TextView txtFocus = (TextView) view.findViewById(R.id.txtFocus);
        TextView txtEdit = (TextView) view.findViewById(R.id.txtEdit);
        TextView txtHoorScore = (TextView) view.findViewById(R.id.txtHoorScore);
        RecyclerView recyclerViewGame = (RecyclerView) view.findViewById(R.id.recyclerViewGame);
        View viewBgGenderAge = view.findViewById(R.id.viewBgGenderAge);
        TextView txtGender = (TextView) view.findViewById(R.id.txtGender);
        TextView txtAge = (TextView) view.findViewById(R.id.txtAge);
        TextView txtIdentify = view.findViewById(R.id.txtIdentify);
        View viewRole = view.findViewById(R.id.viewRole);
        TextView txtIconRole = view.findViewById(R.id.txtIconRole);
        TextView txtRole = view.findViewById(R.id.txtRole);
        View viewMark = view.findViewById(R.id.viewMark);
        TextView txtIconMark = view.findViewById(R.id.txtIconMark);
        TextView txtMark = view.findViewById(R.id.txtMark);
        View viewHoorScore = view.findViewById(R.id.viewHoorScore);

        final User user = (User)item.getData();

        viewHoorScore.setVisibility(View.GONE);

        txtEditInfo.setTypeface(App.getInstance().getIconTypeface());
        // The id goes into the tag boxed and the click handler casts it to Long, which holds as
        // long as getId yields a long.
        txtEditInfo.setTag(user.getId());
        txtEditInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long userId = (Long)v.getTag();
                if(userIdClickListener != null){
                    userIdClickListener.onUserIdClick(userId);
                }
            }
        });

        // Badge, role label, invite mark, gender pill, age and game strip are set up here exactly
        // as in bindBlogItem, so a change to one usually needs the same change in the other.
        txtIdentify.setVisibility(DataUtils.hasUserRole(user, 0) ? View.VISIBLE:View.GONE);
        txtIdentify.setText(DataUtils.getRoleName(0));

        String label = DataUtils.getUserLabel(user);
        viewRole.setVisibility(!StringUtils.isEmpty(label) ? View.VISIBLE : View.GONE);
        // Gender 2 selects the pink background and the female icon; every other value, including
        // unknown ones, falls back to blue and the male icon.
        viewRole.setBackgroundResource(2 == user.getGender() ? R.drawable.bg_pink_round : R.drawable.bg_blue_round);
        txtIconRole.setTypeface(App.getInstance().getIconTypeface());
        txtRole.setText(label);

        viewMark.setVisibility(StringUtils.isEmpty(user.getInviteFlag()) ? View.GONE : View.VISIBLE);
        txtIconMark.setTypeface(App.getInstance().getIconTypeface());
        txtMark.setText(user.getInviteFlag() + "");

        imgIdentfiy.setVisibility(DataUtils.hasUserRole(user, 15) ? View.VISIBLE : View.GONE);

        txtGender.setTypeface(App.getInstance().getIconTypeface());
        txtGender.setText( (2 == user.getGender()) ? R.string.icon_female : R.string.icon_male);
        viewBgGenderAge.setBackgroundResource(2 == user.getGender() ? R.drawable.bg_pink_round : R.drawable.bg_blue_round);

        String ageText = "";
        // Age is only the difference of calendar years, clamped at 0: someone born late in one
        // year and viewed early in a year twenty later is shown as 20, one more than the full
        // years lived. A birthday of 0 or less leaves the age empty.
        if(user.getBirthday() > 0){ //年龄
            Calendar date = Calendar.getInstance();
            date.setTime(new Date(user.getBirthday()));
            int yearBrith = date.get(Calendar.YEAR);
            date.setTime(new Date(System.currentTimeMillis()));
            int age = Math.max(0, date.get(Calendar.YEAR) - yearBrith);
            ageText = age + "";
        }
        txtAge.setText(ageText);

        //游戏列表
        InviteGameAdapter adapterGame = new InviteGameAdapter(context, new InviteGameAdapter.ItemClickListener(){
                    @Override
                    public void onItemSelected(TypeData item) {
                        UserGame userGame = (UserGame)item.getData();
                        if(itemListener != null){
                            itemListener.onGameClick(userGame);
                        }
                    }
                }
        );
        // A new game adapter and horizontal layout manager are built on every bind, replacing
        // whatever a previous bind set on this recycled view; games are wrapped as TypeData type
        // 2, and a tap forwards the UserGame to onGameClick.
        List<UserGame> listUserGames = user.getUserGames();
        // With a null or empty game list nothing is added to the new adapter before it is
        // attached.
        if(listUserGames != null && listUserGames.size() > 0){
            List<TypeData> listData = new ArrayList<>();
            for(UserGame userGame : listUserGames){
                listData.add(new TypeData(2, userGame, null));
            }
            adapterGame.addItems(listData);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewGame.setLayoutManager(layoutManager);
        recyclerViewGame.setAdapter(adapterGame);

        // The poster loads as RGB_565, which uses half the memory per pixel of ARGB_8888, and with
        // Picasso's memory cache neither read nor written, so a changed image at the same URL is
        // not served from memory.
        if(showImages) {
            String bannerUrl = user.getAvatar();
            String posterUrl = user.getPoster();

            Picasso.with(App.getInstance())
                    .load(posterUrl)
                    .config(Bitmap.Config.RGB_565)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .into(imgBackground);

            DataUtils.loadImageCircleNoCache(imgHead, bannerUrl, 1, R.drawable.userpic);
            // The avatar URL kept in the tag is what a tap opens, as a one-element "list" extra
            // for ActivityImages; an empty URL, or a tap inside ClickGuard's fast-click window,
            // does nothing.
            imgHead.setTag(bannerUrl);
            imgHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickGuard.isFastClick()) {
                        return;
                    }
                    String image = (String) v.getTag();
                    if (StringUtils.isEmpty(image)) {
                        return;
                    }
                    ArrayList<String> list = new ArrayList<>();
                    list.add(image);
                    Intent intent = new Intent(App.getInstance(), ActivityImages.class);
                    intent.putStringArrayListExtra("list", list);
                    context.startActivity(intent);
                }
            });
        }
        else{
            // Only a skipped load sets the flag back, so setHeaderUser(user, false) suppresses
            // image loading for exactly one header bind.
            showImages = true;
        }

        txtNickname.setText(user.getNickname());
        txtId.setText(String.format("ID:%d", user.getId()));

        imgGender.setVisibility(View.GONE);
        if(imgGender.getVisibility() == View.VISIBLE){
            if(1 == user.getGender() || 2 == user.getGender()){
                int rs = 2 == user.getGender() ? R.drawable.icon_women : R.drawable.icon_men;
                Picasso.with(App.getInstance()).load(rs).into(imgGender);
            }
            else{
                imgGender.setImageBitmap(null);
            }
        }

        txtLevel.setText("Lv" + user.getLevel());

        txtScore.setText("");
        txtOrderCount.setText("");
        txtCarCount.setText("");
        viewCarCount.setVisibility(View.GONE);
        viewScore.setVisibility(View.GONE);

        // The counts are stored as Integer tags; the handlers below read the tags of viewNumFocus
        // and viewNumFans, set separately, through StringUtils.getIntOrDefault with 0 as the
        // default argument.
        txtNumFocus.setText(user.getCountFollowing() + "");
        txtNumFocus.setTag(user.getCountFollowing());
        txtNumFans.setText(user.getCountFollowed() + "");
        txtNumFans.setTag(user.getCountFollowed());
        viewNumFocus.setTag(user.getCountFollowing());
        viewNumFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                int num = StringUtils.getIntOrDefault(v.getTag(), 0);
                if (itemListener != null) {
                    itemListener.onFollowingCountClick(num);
                }
            }
        });

        txtHoorScore.setText("");

        viewNumFans.setTag(user.getCountFollowed());
        viewNumFans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                int num = StringUtils.getIntOrDefault(v.getTag(), 0);
                if (itemListener != null) {
                    itemListener.onFollowerCountClick(num);
                }
            }
        });

        // The follow button shows only when a stored user exists and is viewing someone else; with
        // no stored user, or on one's own profile, the edit controls show instead. An entry from
        // getUserSocial(user, 0) with state 0 marks the user as already followed.
        User userMy = PrefStore.getUser();
        boolean isFollow = false;
        if(userMy != null && userMy.getId() != user.getId())
        {
            UserSocial userSocial = DataUtils.getUserSocial(user, 0);
            isFollow = userSocial != null && userSocial.getState() == 0;
            txtFocus.setText(isFollow ? "已关注" : "+ 关注");
            txtFocus.setTextColor(isFollow ? Color.DKGRAY : Color.RED);
            txtFocus.setBackgroundResource(isFollow ? R.drawable.selector_click_gray_edg : R.drawable.selector_click_red_edg);
            txtFocus.setVisibility(View.VISIBLE);
            txtEdit.setVisibility(View.GONE);
            txtEditInfo.setVisibility(View.GONE);
        }
        else {
            txtFocus.setVisibility(View.GONE);
            txtEdit.setVisibility(View.VISIBLE);
            txtEditInfo.setVisibility(View.VISIBLE);
        }
        // Both handlers are attached whatever the visibility, and neither passes a user or follow
        // state, so the listener must know which profile and state it acts on.
        txtFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                if (itemListener != null) {
                    itemListener.onFollowClick();
                }
            }
        });
        txtEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                if (itemListener != null) {
                    itemListener.onEditClick();
                }
            }
        });
    }

    /**
     * An empty URL hides the view and clears its bitmap so a recycled view does not keep a
     * previous image; otherwise the view is shown and loading is passed to DataUtils.loadImage
     * with the given mode.
     */
    protected void addImage(ImageView imageView, String imageUrl, int mode) {
        if(StringUtils.isEmpty(imageUrl)){
            imageView.setImageBitmap(null);
            imageView.setVisibility(View.GONE);
        }
        else{
            imageView.setVisibility(View.VISIBLE);
            DataUtils.loadImage(imageView, imageUrl, mode, null);
        }
    }

    /**
     * Fills one feed row from the entry's DataFeed; if the Blog or the User is null, the method
     * returns before any view is changed. All views are looked up again on each bind.
     */
    public void bindBlogItem(View view, TypeData item, int position){

        View viewFrame = view.findViewById(R.id.viewFrame);
        ImageView imgHead = view.findViewById(R.id.imgHead);
        ImageView imgIdentfiy = view.findViewById(R.id.imgIdentfiy);
        TextView txtNickname = (TextView) view.findViewById(R.id.txtNickname);
        TextView txtContent = (TextView) view.findViewById(R.id.txtContent);
        TextView txtExp = (TextView) view.findViewById(R.id.txtExp);

        View viewImages = view.findViewById(R.id.viewImages);
        ImageView imgView1 = (ImageView) view.findViewById(R.id.imgView1);
        ImageView imgView2 = (ImageView)view.findViewById(R.id.imgView2);
        ImageView imgView3 = (ImageView)view.findViewById(R.id.imgView3);

        View viewAddress = view.findViewById(R.id.viewAddress);
        View viewDistance = view.findViewById(R.id.viewDistance);
        TextView txtAddress = (TextView) view.findViewById(R.id.txtAddress);
        TextView txtDistance = (TextView) view.findViewById(R.id.txtDistance);
        TextView txtDateTime = (TextView) view.findViewById(R.id.txtDateTime);

        TextView txtCommentIcon = (TextView) view.findViewById(R.id.txtCommentIcon);
        TextView txtCommentNum = (TextView) view.findViewById(R.id.txtCommentNum);
        View viewPraise = (View)view.findViewById(R.id.viewPraise);
        TextView txtPraiseIcon = (TextView) view.findViewById(R.id.txtPraiseIcon);
        TextView txtPraiseNum = (TextView) view.findViewById(R.id.txtPraiseNum);
        View viewReward = (View)view.findViewById(R.id.viewReward);
        TextView txtRewardIcon = (TextView) view.findViewById(R.id.txtRewardIcon);
        TextView txtRewardNum = (TextView) view.findViewById(R.id.txtRewardNum);
        View viewLine = view.findViewById(R.id.viewLine);
        View viewBgGenderAge = view.findViewById(R.id.viewBgGenderAge);
        TextView txtStatus = (TextView) view.findViewById(R.id.txtStatus);
        RecyclerView recyclerViewGame = (RecyclerView) view.findViewById(R.id.recyclerViewGame);
        TextView txtGender = (TextView) view.findViewById(R.id.txtGender);
        TextView txtAge = (TextView) view.findViewById(R.id.txtAge);
        TextView txtIdentify = view.findViewById(R.id.txtIdentify);
        View viewRole = view.findViewById(R.id.viewRole);
        TextView txtIconRole = view.findViewById(R.id.txtIconRole);
        TextView txtRole = view.findViewById(R.id.txtRole);
        View viewMark = view.findViewById(R.id.viewMark);
        TextView txtIconMark = view.findViewById(R.id.txtIconMark);
        TextView txtMark = view.findViewById(R.id.txtMark);
        View viewPanel = view.findViewById(R.id.viewYuewanPanel);
        ImageView imgGame = view.findViewById(R.id.imgGame);
        ImageView imgUser1 = view.findViewById(R.id.imgUser1);
        ImageView imgUser2 = view.findViewById(R.id.imgUser2);
        ImageView imgUser3 = view.findViewById(R.id.imgUser3);
        ImageView imgUser4 = view.findViewById(R.id.imgUser4);
        ImageView imgPlay = view.findViewById(R.id.imgPlay);
        Button btnBlogEx = view.findViewById(R.id.btnBlogEx);

        Button btnA = view.findViewById(R.id.btnA);
        Button btnB = view.findViewById(R.id.btnB);

        DataFeed<Blog, User> dataFeed = (DataFeed<Blog, User>) item.getData();
        Blog blog = dataFeed.getK();
        User user = dataFeed.getV();
        if(blog == null || user == null){
            return;
        }

        // Hiding first matters because rows are recycled: without it, a row bound after the text
        // is cleared would keep a button shown by an earlier bind. Each button carries its Blog in
        // the tag.
        btnA.setVisibility(View.GONE);
        if(!StringUtils.isEmpty(buttonAText)){
            btnA.setText(buttonAText);
            btnA.setVisibility(View.VISIBLE);
            btnA.setTag(blog);
            btnA.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickGuard.isFastClick()) {
                        return;
                    }
                    Blog blog = (Blog)v.getTag();
                    if(buttonAListener != null){
                        buttonAListener.onBlogButtonAClick(blog);
                    }
                }
            });
        }

        btnB.setVisibility(View.GONE);
        if(!StringUtils.isEmpty(buttonBText)){
            btnB.setText(buttonBText);
            btnB.setVisibility(View.VISIBLE);
            btnB.setTag(blog);
            btnB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickGuard.isFastClick()) {
                        return;
                    }
                    Blog blog = (Blog)v.getTag();
                    if(buttonBListener != null){
                        buttonBListener.onBlogButtonBClick(blog);
                    }
                }
            });
        }

        // State 1 and state 2 each have their own label; any other value, including 0, shows the
        // pending-review label.
        if(showStatus){
            txtStatus.setVisibility(View.VISIBLE);
            int state = blog.getState();
            if(1 == state) {
                txtStatus.setText("已通过");
            }else if(2 == state) {
                txtStatus.setText("未通过");
            }
            else{
                txtStatus.setText("待审核");
            }
        }
        else {
            txtStatus.setVisibility(View.GONE);
        }

        //动态类型：4=单视频
        int blogType = blog.getType() != null ? blog.getType() : 0;
        // A null blog type counts as 0, so only an explicit 4 shows the play overlay and changes
        // the image scaling and click behavior further down.
        if(4 == blogType){
            imgPlay.setVisibility(View.VISIBLE);
        }
        else{
            imgPlay.setVisibility(View.GONE);
        }

        txtIdentify.setVisibility(DataUtils.hasUserRole(user, 0) ? View.VISIBLE:View.GONE);
        txtIdentify.setText(DataUtils.getRoleName(0));

        String label = DataUtils.getUserLabel(user);
        viewRole.setVisibility(!StringUtils.isEmpty(label) ? View.VISIBLE : View.GONE);
        viewRole.setBackgroundResource(2 == user.getGender() ? R.drawable.bg_pink_round : R.drawable.bg_blue_round);
        txtIconRole.setTypeface(App.getInstance().getIconTypeface());
        txtRole.setText(label);

        viewMark.setVisibility(StringUtils.isEmpty(user.getInviteFlag()) ? View.GONE : View.VISIBLE);
        txtIconMark.setTypeface(App.getInstance().getIconTypeface());
        txtMark.setText(user.getInviteFlag() + "");

        //游戏列表
        InviteGameAdapter adapterGame = new InviteGameAdapter(context, new InviteGameAdapter.ItemClickListener(){
                    @Override
                    public void onItemSelected(TypeData item) {
                        UserGame userGame = (UserGame)item.getData();
                        if(itemListener != null){
                            itemListener.onGameClick(userGame);
                        }
                    }
                }
        );
        List<UserGame> listUserGames = user.getUserGames();
        if(listUserGames != null && listUserGames.size() > 0){
            List<TypeData> listData = new ArrayList<>();
            for(UserGame userGame : listUserGames){
                listData.add(new TypeData(2, userGame, null));
            }
            adapterGame.addItems(listData);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewGame.setLayoutManager(layoutManager);
        recyclerViewGame.setAdapter(adapterGame);

        int countPraise = 0;
        int countComment = 0;
        if(blog != null){
            countPraise = blog.getCountPraise();
            countComment = blog.getCountComment();
        }

        txtPraiseIcon.setTypeface(App.getInstance().getIconTypeface());
        txtCommentIcon.setTypeface(App.getInstance().getIconTypeface());
        txtRewardIcon.setTypeface(App.getInstance().getIconTypeface());

        txtPraiseNum.setText(DataUtils.formatCount(countPraise) + "");
        txtCommentNum.setText(DataUtils.formatCount(countComment) + "");
        // The praise icon turns red only when getPraise is Boolean TRUE; null or false use the
        // gray_dark color from resources.
        txtPraiseIcon.setTextColor((blog.getPraise() != null && blog.getPraise()) ? Color.RED : context.getResources().getColor(R.color.gray_dark));

        viewPraise.setVisibility(View.VISIBLE);
        viewPraise.setTag(dataFeed);
        // The praise and reward handlers skip the ClickGuard check used by most other handlers
        // here, so each tap reaches the listener.
        viewPraise.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              DataFeed<Blog, User> feed = (DataFeed<Blog, User>)v.getTag();
                                              if(itemListener != null){
                                                  itemListener.onBlogPraiseClick(feed.getK(), feed.getV());
                                              }
                                          }
                                      }
        );

        imgIdentfiy.setVisibility(DataUtils.hasUserRole(user, 15) ? View.VISIBLE : View.GONE);

        txtRewardNum.setText("打赏");
        viewReward.setVisibility(View.GONE);
        viewReward.setTag(dataFeed);

        viewReward.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  DataFeed<Blog, User> feed = (DataFeed<Blog, User>)v.getTag();
                  if(itemListener != null){
                      itemListener.onBlogRewardClick(feed.getK(), feed.getV());
                  }
              }
          }
        );

        // Image area: hidden when the blog has no images; otherwise each row is 80dp tall and a
        // single image gets two rows, so one image is 160dp high and two or three images share
        // 80dp. At most three images are drawn, but a tap passes the full list.
        List<String> images = null;
        {
            viewImages.setVisibility(View.GONE);

            images = blog.getImages();
            if (images != null && images.size() > 0) {

                viewImages.setVisibility(View.VISIBLE);

                int mImagesHeightRow = 1;
                if (images.size() == 1) {
                    mImagesHeightRow = 2;
                }

                ViewGroup.LayoutParams layoutParams = viewImages.getLayoutParams();
                layoutParams.height = BitmapUtils.dpToPx(App.getInstance(), 80) * mImagesHeightRow;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                viewImages.setLayoutParams(layoutParams);

                // INVISIBLE keeps an empty slot's space in the layout, while GONE gives it up, so
                // a single image uses GONE for the unused slots and two images use INVISIBLE for
                // the third.
                int colSecond = (images.size() <= 1) ? View.GONE : View.INVISIBLE;
                int imageType = 2;
                ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_START;
                // Only a video post with exactly one image gets FIT_CENTER and load mode 3; every
                // other case uses FIT_START and mode 2, both passed through addImage to
                // DataUtils.loadImage.
                if (images.size() == 1 && 4 == blogType) {
                    scaleType = ImageView.ScaleType.FIT_CENTER;
                    imageType = 3;
                }

                imgView1.setScaleType(scaleType);
                imgView2.setScaleType(scaleType);
                imgView3.setScaleType(scaleType);

                if (images != null && images.size() > 0) {

                    // Example with two images: slots one and two load, and slot three becomes
                    // INVISIBLE; with one image, slots two and three both become GONE.
                    addImage(imgView1, images.get(0), imageType);
                    if (images.size() > 1) {
                        addImage(imgView2, images.get(1), imageType);
                        if (images.size() > 2) {
                            addImage(imgView3, images.get(2), imageType);
                        } else {
                            imgView3.setVisibility(colSecond);
                        }
                    } else {
                        imgView2.setVisibility(colSecond);
                        imgView3.setVisibility(colSecond);
                    }
                }else{
                    imgView1.setVisibility(View.GONE);
                    imgView2.setVisibility(View.GONE);
                    imgView3.setVisibility(View.GONE);
                }

                // Video posts open the post itself through onBlogClick, with the DataFeed in the
                // tag; other posts open ActivityImages with all their image URLs.
                if (4 == blogType) {
                    //视频缩略图添加点击事件
                    viewImages.setTag(dataFeed);
                    viewImages.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ClickGuard.isFastClick()) {
                                return;
                            }
                            DataFeed<Blog, User> fd = (DataFeed<Blog, User>) v.getTag();
                            if (itemListener != null) {
                                itemListener.onBlogClick(fd);
                            }
                        }
                    });
                } else {
                    // The click copies the tagged list into a new ArrayList, because
                    // putStringArrayListExtra takes an ArrayList, and ignores a null or empty
                    // list.
                    viewImages.setTag(blog.getImages());
                    viewImages.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List<String> im = (List<String>) v.getTag();
                            if (im == null || im.size() <= 0) {
                                return;
                            }
                            Intent intent = new Intent(App.getInstance(), ActivityImages.class);
                            intent.putStringArrayListExtra("list", new ArrayList<>(im));
                            context.startActivity(intent);
                        }
                    });
                }
            }
        }

        // The distance needs a cached GPS fix from CacheData; without one the distance text stays
        // empty and its view stays hidden. Blog coordinates are passed as (Y, X), the same
        // latitude-then-longitude order as the current fix.
        ConfigHolder.LocationInfo infoLocation = CacheData.getInstance().getGpsData();

        String distanceText = "";
        if (blog != null && infoLocation != null){

            double currentX = infoLocation.longitude;
            double currentY = infoLocation.latitude;
            double distance = GeoUtils.calculateDistance(new LatLng(currentY, currentX), new LatLng(blog.getY(), blog.getX()));
            // The result is treated as meters: 850.4 shows " 850 m", and 2340 becomes 2.34 and
            // shows " 2.3 km".
            if (distance < 1000) {
                distanceText = String.format(" %.0f m", distance);
            } else {
                distance /= 1000;
                distanceText = String.format(" %.1f km", distance);
            }
        }

        // An empty avatar URL shows the bundled userpic directly; otherwise DataUtils loads a
        // rounded image, with userpic passed to it as well.
        if(StringUtils.isEmpty(user.getAvatar())){
            Picasso.with(App.getInstance()).load(R.drawable.userpic).into(imgHead);
        }
        else {
            DataUtils.loadImageRoundedNoCache(imgHead, user.getAvatar(), 1, R.drawable.userpic);
        }
        // The author User is kept in the tag, so a tap gives onUserClick the author of the row as
        // it is currently bound.
        imgHead.setTag(user);
        imgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                User ur = (User)v.getTag();
                if(itemListener != null){
                    itemListener.onUserClick(ur);
                }
            }
        });

        txtNickname.setText(user.getNickname());
        // TextUtils.isEmpty treats null as empty, so a missing location hides the address row as
        // well.
        viewAddress.setVisibility(TextUtils.isEmpty(blog.getLocation()) == true ? View.GONE:View.VISIBLE);
        txtAddress.setText(blog.getLocation());

        txtGender.setTypeface(App.getInstance().getIconTypeface());
        txtGender.setText( (2 == user.getGender()) ? R.string.icon_female : R.string.icon_male);
        viewBgGenderAge.setBackgroundResource(2 == user.getGender() ? R.drawable.bg_pink_round : R.drawable.bg_blue_round);

        String ageText = "";
        // Same year-only age rule as in the header: a birthday of 0 or less gives an empty age,
        // and a future birth year is clamped to 0.
        if(user.getBirthday() > 0){ //年龄
            Calendar date = Calendar.getInstance();
            date.setTime(new Date(user.getBirthday()));
            int yearBrith = date.get(Calendar.YEAR);
            date.setTime(new Date(System.currentTimeMillis()));
            int age = Math.max(0, date.get(Calendar.YEAR) - yearBrith);
            ageText = age + "";
        }
        txtAge.setText(ageText);

        //日期
        String dateTimeText = "";
        // Both timestamps are divided by 1000 before formatting, so they reach formatTime in the
        // same unit. Only the date strings are compared: a post from today shows "今天 " plus its
        // HH:mm, and a post from any other day shows just yyyy-MM-dd with no time.
        String time = StringUtils.formatTime(blog.getTime() / 1000, "yyyy-MM-dd");
        String timeTime = StringUtils.formatTime(blog.getTime() / 1000, "HH:mm");
        String timeNow = StringUtils.formatTime(System.currentTimeMillis() / 1000, "yyyy-MM-dd");
        if(time.equals(timeNow)){
            time = "今天 " + timeTime;
        }
        dateTimeText = time;
        txtDateTime.setText(dateTimeText);

        // Hidden by default; shown only when a distance text exists and mode is 2 or 3. Modes 0
        // and 1 still set the text but leave it hidden.
        viewDistance.setVisibility(View.GONE);
        if(!StringUtils.isEmpty(distanceText) ){
            txtDistance.setText(distanceText);
            if(mode == 0){

            }
            else if(mode == 1){

            }
            else if(mode == 2){
                viewDistance.setVisibility(View.VISIBLE);
            }
            else if(mode == 3){
                viewDistance.setVisibility(View.VISIBLE);
            }
        }

        // Content longer than 100 characters is cut to its first 100 plus "..." and the expand
        // toggle is shown; for example, 150 characters show 100 plus "...", while exactly 100 show
        // in full with no toggle.
        final String textContent = blog.getContent();
        if(!StringUtils.isEmpty(textContent)){
            if(textContent.length() > 100){ //显示默认100个字
                String text = textContent.substring(0, 100) + "...";

                txtContent.setText(Html.fromHtml(text));
                // The content view's tag holds the expanded state and starts as false on each
                // bind; the toggle's tag pairs that view with the full text, so the handler works
                // from tags alone.
                txtContent.setTag(false);
                txtExp.setVisibility(View.VISIBLE);
                txtExp.setTag(Pair.create(txtContent, textContent));
                txtExp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Pair<TextView, String> pair = (Pair<TextView, String>)v.getTag();
                        TextView text = pair.first;
                        String content = pair.second;
                        // Each tap flips the flag, relabels the toggle, and renders either the
                        // full text or the same 100-character cut used at bind time.
                        boolean isEx = (Boolean)text.getTag();
                        isEx = !isEx;
                        text.setTag(isEx);
                        TextView txtExp = (TextView)v;
                        txtExp.setText(isEx ? "收缩阅读":"展开阅读");

                        if(isEx == false){
                            String limitText = content.substring(0, 100) + "...";
                            text.setText(Html.fromHtml(limitText));
                        }
                        else{
                            text.setText(Html.fromHtml(content));
                        }
                    }
                });
            }
            else{
                txtContent.setText(Html.fromHtml(textContent));
                txtExp.setVisibility(View.GONE);
            }
        }
        else {
            txtContent.setText("");
            txtExp.setVisibility(View.GONE);
        }

        // The panel becomes INVISIBLE and keeps its space, and btnBlogEx is cleared, hidden and
        // enabled on every bind; nothing later in this method shows either again.
        viewPanel.setVisibility(View.INVISIBLE);

        btnBlogEx.setTag(null);
        btnBlogEx.setVisibility(View.GONE);
        btnBlogEx.setEnabled(true);

        User acc = PrefStore.getUser();
        int s = mode;

        // A tap anywhere on the frame opens the post through onBlogClick, with ClickGuard dropping
        // rapid repeats.
        viewFrame.setTag(dataFeed);
        viewFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                DataFeed<Blog, User> feed = (DataFeed<Blog, User>)v.getTag();
                if(itemListener != null){
                    itemListener.onBlogClick(feed);
                }
            }
        });
    }
}
