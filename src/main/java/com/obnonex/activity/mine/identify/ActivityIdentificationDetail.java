/*
 * Collects and submits a player's profile for one game: nickname, channel, region, up to four
 * heroes, lane and team mode. The Game arrives as an intent extra, and setPageClass fetches the
 * player's saved UserGame for it. checkGameConfig then gates bindGame, which resets the form and
 * restores any saved values. Each choice is kept as a tag on a view: channel id on txtTitleArea,
 * region id on txtTitleLevel, lane and team on their text views, and hero ids on the four slot
 * images. commit reads those tags back, asks for confirmation, and SubmitUserGameTask saves or
 * updates the record before handing off to ActivityIdentificationVerify.
 */
package com.obnonex.activity.mine.identify;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.Logger;
import cm.common.util.StringUtils;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.message.ActivityPrivateMsgIm;
import com.obnonex.base.BaseActivity;
import com.obnonex.base.JsonUtil;
import com.obnonex.data.CacheData;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.data.database.dbClass.table_msg_user;
import com.obnonex.entity.app.DiscernConfig;
import com.obnonex.entity.app.Game;
import com.obnonex.entity.app.GameChannel;
import com.obnonex.entity.app.GameHero;
import com.obnonex.entity.app.GameRegion;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserGame;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.BottomDialog;
import com.obnonex.views.StatusViewHelper;
import com.obnonex.views.dialog.DialogCommonTips;
import com.obnonex.views.wheelview.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
    游戏认证资料认证
 */
public class ActivityIdentificationDetail extends BaseActivity
        implements View.OnClickListener, StatusViewHelper.StatusListener {

    @BindView(R.id.imgBack)
    ImageView imgBack = null;
    @BindView(R.id.btnContact)
    Button btnContact = null;
    @BindView(R.id.imgGameIcon)
    ImageView imgGameIcon = null;
    @BindView(R.id.txtGameName)
    TextView txtGameName = null;
    @BindView(R.id.edtGameNickname)
    EditText edtGameNickname = null;
    @BindView(R.id.viewAreaBtns)
    View viewAreaBtns = null;
    @BindView(R.id.txtArea1)
    TextView txtArea1 = null;
    @BindView(R.id.txtArea2)
    TextView txtArea2 = null;
    @BindView(R.id.txtAreaSelect)
    TextView txtAreaSelect = null;
    @BindView(R.id.txtLevelSelect)
    TextView txtLevelSelect = null;
    @BindView(R.id.txtTitleArea)
    TextView txtTitleArea = null;
    @BindView(R.id.txtTitleLevel)
    TextView txtTitleLevel = null;
    @BindView(R.id.txtCommit)
    TextView txtCommit = null;
    @BindView(R.id.viewPanel)
    View viewPanel = null;
    @BindView(R.id.viewHero)
    View viewHero = null;
    @BindView(R.id.imageView1)
    ImageView imageView1 = null;
    @BindView(R.id.imageView2)
    ImageView imageView2 = null;
    @BindView(R.id.imageView3)
    ImageView imageView3 = null;
    @BindView(R.id.imageView4)
    ImageView imageView4 = null;
    @BindView(R.id.txtNickname1)
    TextView txtNickname1 = null;
    @BindView(R.id.txtNickname2)
    TextView txtNickname2 = null;
    @BindView(R.id.txtNickname3)
    TextView txtNickname3 = null;
    @BindView(R.id.txtNickname4)
    TextView txtNickname4 = null;
    @BindView(R.id.imageDelete1)
    ImageView imageDelete1 = null;
    @BindView(R.id.imageDelete2)
    ImageView imageDelete2 = null;
    @BindView(R.id.imageDelete3)
    ImageView imageDelete3 = null;
    @BindView(R.id.imageDelete4)
    ImageView imageDelete4 = null;
    @BindView(R.id.txtSelectRoad)
    TextView txtSelectRoad = null;
    @BindView(R.id.txtSelectScore)
    TextView txtSelectScore = null;


    boolean ready = false;
    /**
     * The game being profiled, taken from the launching intent; bindGame assigns the same object
     * again when it runs.
     */
    Game game = null;
    /**
     * Server record for this game; it stays null until getUserGame returns one. Whether it is set
     * decides the commit button label, and its id decides whether SubmitUserGameTask saves a new
     * record or updates an existing one.
     */
    UserGame userGame = null;
    /**
     * The bottom sheet and wheel views are inflated once, on first use, and shared by
     * showChannelPicker and showRegionPicker. Each of those reloads the items and rebinds the OK
     * and cancel listeners before showing, so the picker opened last owns them.
     */
    BottomDialog bottomDialog = null;
    View wheelViewLayout = null;
    WheelView wheelView = null;
    View okButton = null;
    View cancelButton = null;
    /**
     * Set only when OK is pressed in a picker, and used to preselect the wheel the next time that
     * picker opens. Values restored by bindGame do not set these, so after a restore the wheel
     * starts at index 0.
     */
    GameRegion selectedRegion = null;
    GameChannel selectedChannel = null;

    /**
     * Hero ids sent on submit. Each slot clear method removes its hero's id from this list, and
     * onActivityResult replaces the list with the ids returned by the hero picker.
     */
    List<Integer> selectedHeroIds = new ArrayList<>();

    /**
     * Returning true makes onCreate run setPageClass, which holds the page's whole setup.
     */
    @Override
    protected boolean isNeedImmersion() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_identification_detail);
        // Views must be bound before setPageClass registers listeners on them.
        ButterKnife.bind(this);
        if (isNeedImmersion()) {
            //设置界面操作
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }
    }

    /**
     * Wires the click listeners, reads the Game extra and starts loading the saved record. It
     * returns false only when the extra is missing, after closing the page.
     */
    @Override
    protected boolean setPageClass(Class pageClass) {
        super.setPageClass(pageClass);

        imgBack.setOnClickListener(this);
        btnContact.setOnClickListener(this);
        txtArea1.setOnClickListener(this);
        txtArea2.setOnClickListener(this);
        txtAreaSelect.setOnClickListener(this);
        txtLevelSelect.setOnClickListener(this);
        txtSelectRoad.setOnClickListener(this);
        txtSelectScore.setOnClickListener(this);
        txtCommit.setOnClickListener(this);
        viewHero.setOnClickListener(this);
        imageDelete1.setOnClickListener(this);
        imageDelete2.setOnClickListener(this);
        imageDelete3.setOnClickListener(this);
        imageDelete4.setOnClickListener(this);

        // Start with the two channel buttons shown; bindGame switches to the picker when a game
        // has three or more channels.
        viewAreaBtns.setVisibility(View.VISIBLE);
        txtAreaSelect.setVisibility(View.GONE);

        Intent intent = getIntent();
        // The Game is read as a Serializable extra keyed by its class name. Without it there is
        // nothing to profile, so the page closes.
        Game game = (Game) intent.getSerializableExtra(Game.class.getName());
        if (game == null) {
            showToast("参数错误！");
            finish();
            return false;
        }

        this.game = game;

        // Empty all four hero slots so that fillHeroes later starts placing heroes from the first
        // slot.
        clearHeroSlot1();
        clearHeroSlot2();
        clearHeroSlot3();
        clearHeroSlot4();

        // Both outcomes post to the handler before touching views and check hasActivity so nothing
        // runs against a finished page. A null record still binds the game, so a first-time user
        // gets an empty form. onError only logs, so in that case the form is not bound.
        ApiClient.getInstance().getUserGame(new ResponseCallback() {
            @Override
            public void onSuccess(final Object data) {
                UserGame userGame = (UserGame) data;
                if (userGame != null) {
                    ActivityIdentificationDetail.this.userGame = userGame;

                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!hasActivity()) {
                                return;
                            }

                            checkGameConfig(ActivityIdentificationDetail.this.game);
                        }
                    });
                } else {
                    Logger.log("认证", "获取游戏认证信息失败！");
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!hasActivity()) {
                                return;
                            }

                            checkGameConfig(ActivityIdentificationDetail.this.game);
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.log("认证", "获取游戏认证信息异常！");
            }
        }, game.getId());

        return true;
    }

    /**
     * Binds the game only when its configs include an entry with step 3 and it has at least one
     * channel. Otherwise it returns false and the form keeps its initial state.
     */
    protected boolean checkGameConfig(Game game) {
        if (game == null) return false;

        DiscernConfig discernConfig3 = null;
        List<DiscernConfig> discernConfigList = game.getDiscernConfigs();
        // Takes the first config whose step is 3; later ones are ignored.
        for (DiscernConfig discernConfig : discernConfigList) {
            if (discernConfig.getStep() == 3) {
                discernConfig3 = discernConfig;
                break;
            }
        }
        if (discernConfig3 == null) return false;

        List<GameChannel> gameChannels = game.getGameChannels();
        if (gameChannels != null && gameChannels.size() > 0) {
            bindGame(game,userGame);

            return true;
        }

        return false;
    }

    /**
     * Fills the form from the game, then from userGame when that record belongs to the same game.
     * Everything is reset first so that values from an earlier bind do not linger when a field has
     * nothing to restore.
     */
    protected  void bindGame(Game game,UserGame userGame)
    {
        //刷新界面
        this.game = game;
        DataUtils.loadImageRounded(imgGameIcon,game.getIcon(),1,R.drawable.logo_icon);
        txtGameName.setText(game.getName());

        //各种重置,存在数据再恢复 防止显示错误
        {
            viewAreaBtns.setVisibility(View.VISIBLE);
            txtAreaSelect.setVisibility(View.GONE);
            // Channel buttons hold the channel id as a tag. With one channel only txtArea1 shows,
            // and with two both show. With three or more, both buttons are hidden and
            // txtAreaSelect, which opens the wheel picker, is shown instead. A null list leaves
            // the buttons as set above.
            List<GameChannel> gameChannelList = game.getGameChannels();
            if (gameChannelList != null) {
                txtArea1.setVisibility(View.INVISIBLE);
                txtArea2.setVisibility(View.INVISIBLE);
                if (gameChannelList.size() >= 1) {
                    txtArea1.setText(gameChannelList.get(0).getName());
                    txtArea1.setTag(gameChannelList.get(0).getId());
                    txtArea1.setVisibility(View.VISIBLE);
                }
                if (gameChannelList.size() >= 2) {
                    txtArea2.setText(gameChannelList.get(1).getName());
                    txtArea2.setTag(gameChannelList.get(1).getId());
                    txtArea2.setVisibility(View.VISIBLE);
                }
                if (gameChannelList.size() >= 3) {
                    viewAreaBtns.setVisibility(View.GONE);
                    txtAreaSelect.setVisibility(View.VISIBLE);
                }
            }
            txtArea1.setBackgroundResource(R.drawable.bg_gray_round_edge);
            txtArea1.setTextColor(Color.BLACK);
            txtArea2.setBackgroundResource(R.drawable.bg_gray_round_edge);
            txtArea2.setTextColor(Color.BLACK);
            txtAreaSelect.setBackgroundResource(R.drawable.bg_gray_round_edge);
            txtAreaSelect.setTextColor(Color.BLACK);
            txtLevelSelect.setBackgroundResource(R.drawable.bg_gray_round_edge);
            txtLevelSelect.setTextColor(Color.BLACK);
            txtSelectRoad.setBackgroundResource(R.drawable.bg_gray_round_edge);
            txtSelectRoad.setTextColor(Color.BLACK);
            txtSelectScore.setBackgroundResource(R.drawable.bg_gray_round_edge);
            txtSelectScore.setTextColor(Color.BLACK);
            // Clearing the tags on txtTitleArea and txtTitleLevel makes commit treat area and
            // level as unchosen until they are restored or picked.
            txtAreaSelect.setText("");
            txtTitleArea.setTag(null);
            txtLevelSelect.setText("");
            txtTitleLevel.setTag(null);
            txtSelectRoad.setText("");
            txtSelectScore.setText("");

            // The wheel tag caches the last scrolled name. Clearing it stops a name left from an
            // earlier bind from being matched by a picker's OK handler.
            if (wheelView != null) {
                wheelView.setTag(null);
            }
        }

        txtCommit.setText(userGame==null?"下一步":"修改");//认证过后再点开是修改资料

        // Only a record for this same game is restored; otherwise the form stays reset.
        if (userGame != null && userGame.getGameId()==game.getId()) {
            {
                //出战英雄
                selectedHeroIds = userGame.getPreHero();
                fillHeroes(selectedHeroIds);
            }

            String username = userGame.getUsername();
            if (!StringUtils.isEmpty(username)) {
                edtGameNickname.setText(username);
                edtGameNickname.setSelection(username.length());
            }

            // The saved channel id goes into the tag commit reads, whether or not it matches a
            // shown button. A button is highlighted only when its tag equals it. For example, with
            // channels 5 and 8 and a saved id of 8, txtArea2 is highlighted.
            int channelId = userGame.getChannelId();
            txtTitleArea.setTag(channelId);
            Integer areaId1 = (Integer) txtArea1.getTag();
            if (areaId1 != null && areaId1==channelId) {
                txtArea1.setBackgroundResource(R.drawable.bg_red_round_edge);
                txtArea1.setTextColor(getResources().getColor(R.color.red_dark));
            }
            Integer areaId2 = (Integer) txtArea2.getTag();
            if (areaId2 != null && areaId2==channelId) {
                txtArea2.setBackgroundResource(R.drawable.bg_red_round_edge);
                txtArea2.setTextColor(getResources().getColor(R.color.red_dark));
            }


            // The region id goes straight into the tag commit reads, and its name is looked up
            // only for display. An id with no matching region leaves the text empty but still
            // counts as chosen at commit.
            int regionId = userGame.getRegionId();
            txtTitleLevel.setTag(regionId);
            // The channel name is written to txtAreaSelect, which is visible only when the game
            // has three or more channels.
            String channelName = "";
            List<GameChannel> gameChannels = game.getGameChannels();
            if (gameChannels != null) {
                for (GameChannel channel : gameChannels) {
                    if (channel.getId() == channelId) {
                        channelName = channel.getName();
                        break;
                    }
                }
            }
            if (!StringUtils.isEmpty(channelName)) {
                txtAreaSelect.setText(channelName);
                txtAreaSelect.setBackgroundResource(R.drawable.bg_red_round_edge);
                txtAreaSelect.setTextColor(getResources().getColor(R.color.red_dark));
            }

            String regionName = "";
            List<GameRegion> gameRegions = game.getGameRegions();
            if (gameRegions != null) {
                for (GameRegion region : gameRegions) {
                    if (region.getId() == regionId) {
                        regionName = region.getName();
                        break;
                    }
                }
            }
            if (!StringUtils.isEmpty(regionName)) {
                txtLevelSelect.setText(regionName);
                txtLevelSelect.setBackgroundResource(R.drawable.bg_red_round_edge);
                txtLevelSelect.setTextColor(getResources().getColor(R.color.red_dark));
            }

            //常走路线
            Integer line = userGame.getPreLine();
            // The lane is stored as a number and shown through DataUtils.getLaneName; its tag is
            // the value submit sends.
            if (line != null) {
                String text = DataUtils.getLaneName(line);
                txtSelectRoad.setText(text);
                txtSelectRoad.setBackgroundResource(R.drawable.bg_red_round_edge);
                txtSelectRoad.setTextColor(getResources().getColor(R.color.red_dark));
                txtSelectRoad.setTag(line);
            }
            //上分方式
            Integer team = userGame.getPreTeam();
            // Team 0 shows the first mode label and team 1 the second. Any other number shows an
            // empty but highlighted field and is still kept as the tag.
            if (team != null) {
                String text = "";
                if (0 == team) {
                    text = "单排";
                } else if (1 == team) {
                    text = "双排";
                }
                txtSelectScore.setText(text);
                txtSelectScore.setBackgroundResource(R.drawable.bg_red_round_edge);
                txtSelectScore.setTextColor(getResources().getColor(R.color.red_dark));
                txtSelectScore.setTag(team);
            }

        }

    }

    @Override
    public void refresh() {
        if (ready) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismiss the confirmation dialog so it does not outlive the page.
        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that arrive too soon after the previous one are dropped, for every button handled
        // here.
        if (ClickGuard.isFastClick()) return;

        int id = v.getId();
        switch (id) {
            case R.id.imgBack: {
                goBack();
                break;
            }
            case R.id.btnContact: {
                contactService();
                break;
            }
            case R.id.txtArea1: {
                selectArea1();
                break;
            }
            case R.id.txtArea2: {
                selectArea2();
                break;
            }
            case R.id.txtAreaSelect: {
                showChannelPicker();
                break;
            }
            case R.id.txtLevelSelect: {
                showRegionPicker();
                break;
            }
            case R.id.txtCommit: {
                commit();
                break;
            }

            //----出战英雄
            case R.id.viewHero: {
                chooseHeroes();
                break;
            }
            case R.id.imageDelete1: {
                clearHeroSlot1();
                break;
            }
            case R.id.imageDelete2: {
                clearHeroSlot2();
                break;
            }
            case R.id.imageDelete3: {
                clearHeroSlot3();
                break;
            }
            case R.id.imageDelete4: {
                clearHeroSlot4();
                break;
            }
            case R.id.txtSelectRoad: {
                showRoadDialog();
                break;
            }
            case R.id.txtSelectScore: {
                showScoreDialog();
                break;
            }
        }
    }

    public void goBack() {
        finish();
    }

    public void contactService() {
        // Fetches a contact user from the server, then opens a private chat between the signed-in
        // user and that contact.
        ApiClient.getInstance().loadGm(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                final User serviceUser = (User) data;
                if (serviceUser != null) {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!hasActivity()) {
                                return;
                            }

                            // Without a stored signed-in user there is no sender id for the chat,
                            // so a busy message is shown instead.
                            User mySelfUser = PrefStore.getUser();
                            if (mySelfUser == null) {
                                showToast("客服繁忙，请稍后再试！");
                                return;
                            }

                            // Both ids are turned into strings. The chat row is serialized into
                            // the intent under the table_msg_user class name for
                            // ActivityPrivateMsgIm.
                            table_msg_user msgUser = new table_msg_user(
                                    mySelfUser.getId() + "", serviceUser.getId() + "",
                                    serviceUser.getNickname(), serviceUser.getAvatar());
                            Intent intent = new Intent(App.getInstance(), ActivityPrivateMsgIm.class);
                            intent.putExtra(table_msg_user.class.getName(), DataUtils.serialize(msgUser));
                            startActivity(intent);
                        }
                    });
                } else {
                    Logger.log("获取客服", "失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.log("获取客服", "错误 -> " + e);
            }
        });
    }

    public void selectArea1() {
        // Copies this button's channel id tag into txtTitleArea, the tag commit reads, and
        // highlights this button while greying out the other.
        txtTitleArea.setTag(txtArea1.getTag());

        txtArea1.setTextColor(getResources().getColor(R.color.red_dark));
        txtArea2.setTextColor(getResources().getColor(R.color.black));

        txtArea1.setBackgroundResource(R.drawable.bg_red_round_edge);
        txtArea2.setBackgroundResource(R.drawable.bg_gray_round_edge);
    }

    public void selectArea2() {
        // Mirror of selectArea1 for the second channel button.
        txtTitleArea.setTag(txtArea2.getTag());

        txtArea1.setTextColor(getResources().getColor(R.color.black));
        txtArea2.setTextColor(getResources().getColor(R.color.red_dark));

        txtArea1.setBackgroundResource(R.drawable.bg_gray_round_edge);
        txtArea2.setBackgroundResource(R.drawable.bg_red_round_edge);
    }

    /**
     * Opens the shared wheel with the channel names. OK maps the chosen name back to a channel,
     * stores it, and puts its id on txtTitleArea.
     */
    public void showChannelPicker() {
        final List<GameChannel> gameChannels = game.getGameChannels();
        if (gameChannels == null) {
            showToast("游戏配置异常");
            return;
        }

        if (wheelViewLayout == null) {
            wheelViewLayout = LayoutInflater.from(getActivity2()).inflate(R.layout.dialog_whell_view, null);
            wheelView = wheelViewLayout.findViewById(R.id.wheel_view_wv);
            okButton = wheelViewLayout.findViewById(R.id.tv_ok);
            cancelButton = wheelViewLayout.findViewById(R.id.tv_cancel);
        }

        // Preselect the previously chosen channel by matching ids. With nothing chosen, the wheel
        // sits at index 0 and its tag is preset to the first name, so pressing OK without
        // scrolling picks that channel.
        int defaultSel = 0;
        if (selectedChannel != null) {
            for (int i = 0; i < gameChannels.size(); i++) {
                GameChannel channel = gameChannels.get(i);
                if (selectedChannel.getId() == channel.getId()) {
                    defaultSel = i;
                    break;
                }
            }
        } else {
            GameChannel channel = gameChannels.get(0);
            wheelView.setTag(channel.getName());
        }

        List<String> items = new ArrayList<>();
        for (GameChannel channel : gameChannels) {
            items.add(channel.getName());
        }
        wheelView.setItems(items, defaultSel);
        // Scrolling records the current name in the tag, which the OK handler reads first.
        wheelView.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index, String item) {
                wheelView.setTag(item);
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name comes from the tag, falling back to the wheel's selected item when the
                // tag is empty. It is then matched against the channel names; with no match the
                // handler returns without dismissing the sheet.
                String tag = (String) wheelView.getTag();
                if (StringUtils.isEmpty(tag)) {
                    tag = wheelView.getSelectedItem();
                }

                GameChannel selGameChannel = null;
                List<GameChannel> gameChannels = game.getGameChannels();
                if (gameChannels != null) {
                    for (GameChannel gameChannel : gameChannels) {
                        if (tag.equals(gameChannel.getName())) {
                            selGameChannel = gameChannel;
                            break;
                        }
                    }
                }

                if (selGameChannel == null) return;

                selectedChannel = selGameChannel;

                // The name goes through Html.fromHtml, so any markup in it is rendered rather than
                // shown as text.
                txtAreaSelect.setText(Html.fromHtml(selectedChannel.getName()));
                txtAreaSelect.setBackgroundResource(R.drawable.bg_red_round_edge);
                txtAreaSelect.setTextColor(getResources().getColor(R.color.red_dark));
                txtTitleArea.setTag(selectedChannel.getId());

                bottomDialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });

        // If the sheet is already showing, the items and listeners above are refreshed but show is
        // not called again.
        if (bottomDialog != null && bottomDialog.isShowing()) {
            return;
        }

        // The sheet is built once, with the shared layout as its content.
        if (bottomDialog == null) {
            bottomDialog = new BottomDialog(getActivity2(), R.style.ActionSheetDialogStyle);
            bottomDialog.setContentView(wheelViewLayout);
        }

        bottomDialog.show();
    }

    /**
     * Same flow as showChannelPicker, but over regions, writing the region id to txtTitleLevel.
     */
    public void showRegionPicker() {
        final List<GameRegion> gameRegions = game.getGameRegions();
        if (gameRegions == null) {
            showToast("游戏配置异常");
            return;
        }

        if (wheelViewLayout == null) {
            wheelViewLayout = LayoutInflater.from(getActivity2()).inflate(R.layout.dialog_whell_view, null);
            wheelView = wheelViewLayout.findViewById(R.id.wheel_view_wv);
            okButton = wheelViewLayout.findViewById(R.id.tv_ok);
            cancelButton = wheelViewLayout.findViewById(R.id.tv_cancel);
        }

        // Preselect the previously chosen region by id. With none chosen, the tag is preset to the
        // first name so OK without scrolling picks it.
        int defaultSel = 0;
        if (selectedRegion != null) {
            for (int i = 0; i < gameRegions.size(); i++) {
                GameRegion region = gameRegions.get(i);
                if (selectedRegion.getId() == region.getId()) {
                    defaultSel = i;
                    break;
                }
            }
        } else {
            GameRegion region = gameRegions.get(0);
            wheelView.setTag(region.getName());
        }

        List<String> items = new ArrayList<>();
        for (GameRegion region : gameRegions) {
            items.add(region.getName());
        }
        wheelView.setItems(items, defaultSel);
        wheelView.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index, String item) {
                wheelView.setTag(item);
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resolves the region name from the tag or the selected item. It returns without
                // dismissing when no region has that name.
                String tag = (String) wheelView.getTag();
                if (StringUtils.isEmpty(tag)) {
                    tag = wheelView.getSelectedItem();
                }

                GameRegion selGameRegion = null;
                List<GameRegion> regions = game.getGameRegions();
                if (regions != null) {
                    for (GameRegion region : regions) {
                        if (tag.equals(region.getName())) {
                            selGameRegion = region;
                            break;
                        }
                    }
                }

                if (selGameRegion == null) return;

                selectedRegion = selGameRegion;

                // Besides the display text, the region id tag is the value commit later validates
                // and submits.
                txtLevelSelect.setText(Html.fromHtml(selectedRegion.getName()));
                txtLevelSelect.setBackgroundResource(R.drawable.bg_red_round_edge);
                txtLevelSelect.setTextColor(getResources().getColor(R.color.red_dark));
                txtTitleLevel.setTag(selectedRegion.getId());

                bottomDialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });

        if (bottomDialog != null && bottomDialog.isShowing()) {
            return;
        }

        if (bottomDialog == null) {
            bottomDialog = new BottomDialog(getActivity2(), R.style.ActionSheetDialogStyle);
            bottomDialog.setContentView(wheelViewLayout);
        }

        bottomDialog.show();
    }

    /**
     * Offers five lanes, labelled by DataUtils.getLaneName for 0 to 4, with nothing preselected.
     * The tapped index becomes the lane number; for example, tapping the third entry stores 2 in
     * txtSelectRoad's tag.
     */
    protected void showRoadDialog() {
        final String[] items = new String[5];
        items[0] = DataUtils.getLaneName(0);
        items[1] = DataUtils.getLaneName(1);
        items[2] = DataUtils.getLaneName(2);
        items[3] = DataUtils.getLaneName(3);
        items[4] = DataUtils.getLaneName(4);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity2());
        builder.setTitle("【选择常走路线】");
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The branches map which to the same number, so the stored lane always equals the
                // tapped position.
                int road = 0;
                if (0 == which) {
                    road = 0;
                } else if (1 == which) {
                    road = 1;
                } else if (2 == which) {
                    road = 2;
                } else if (3 == which) {
                    road = 3;
                } else if (4 == which) {
                    road = 4;
                }
                String text = items[which];
                txtSelectRoad.setText(text);
                txtSelectRoad.setBackgroundResource(R.drawable.bg_red_round_edge);
                txtSelectRoad.setTextColor(getResources().getColor(R.color.red_dark));
                txtSelectRoad.setTag(road);

                dialog.dismiss();
            }
        });
        // Tapping outside closes the dialog without changing the current lane.
        builder.show().setCanceledOnTouchOutside(true);
    }

    /**
     * Two modes: the first stores 0 and the second stores 1 in txtSelectScore's tag, matching how
     * bindGame turns 0 and 1 back into labels.
     */
    protected void showScoreDialog() {
        final String[] items = new String[2];
        items[0] = "单排";
        items[1] = "双排";

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity2());
        builder.setTitle("【选择上分方式】");
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int multiple = 0;
                if (0 == which) {
                    multiple = 0;
                } else if (1 == which) {
                    multiple = 1;
                }
                String text = items[which];
                txtSelectScore.setText(text);
                txtSelectScore.setBackgroundResource(R.drawable.bg_red_round_edge);
                txtSelectScore.setTextColor(getResources().getColor(R.color.red_dark));
                txtSelectScore.setTag(multiple);

                dialog.dismiss();
            }
        });
        builder.show().setCanceledOnTouchOutside(true);
    }

    /**
     * Confirmation dialog, held in a field so onDestroy can dismiss it and commit can reuse an
     * instance that is still set.
     */
    DialogCommonTips tipsDialog = null;
    /**
     * Validates nickname, channel and region in that order, stopping at the first missing one with
     * a toast. It then shows a confirmation with their names before anything is sent. Lane, team
     * and heroes are optional.
     */
    public void commit() {
        final String nickname = edtGameNickname.getText().toString();
        if (StringUtils.isEmpty(nickname)) {
            showToast("请输入游戏昵称");
            return;
        }
        // The tag was set by a channel button, the picker or bindGame; null means no channel has
        // been chosen.
        final Integer areaId = (Integer) txtTitleArea.getTag();
        if (areaId == null) {
            showToast("请选择游戏区域");
            return;
        }
        final Integer levelId = (Integer) txtTitleLevel.getTag();
        if (levelId == null) {
            showToast("请选择游戏水平");
            return;
        }

        // Ids are mapped back to names only for the confirmation text; an id with no match shows
        // an empty name.
        String areaName = "";
        List<GameChannel> gameChannels = game.getGameChannels();
        if (gameChannels != null) {
            for (GameChannel gameChannel : gameChannels) {
                if (gameChannel.getId() == areaId) {
                    areaName = gameChannel.getName();
                    break;
                }
            }
        }

        String levelName = "";
        List<GameRegion> gameRegions = game.getGameRegions();
        if (gameRegions != null) {
            for (GameRegion region : gameRegions) {
                if (region.getId() == levelId) {
                    levelName = region.getName();
                    break;
                }
            }
        }

        // The dialog text is fixed when the dialog is built. OK and cancel both drop the
        // reference, so the next commit builds a fresh dialog with the current values.
        if (tipsDialog == null) {
            final String title = "确认提示";
            final String content1 = "昵称：" + nickname;
            final String content2 = "系统：Android";
            final String content3 = "区域：" + areaName;
            final String content4 = "水平：" + levelName;

            tipsDialog = new DialogCommonTips(this, title, content1, content2, content3, content4);
            tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
                @Override
                public void onOk(Dialog dialog) {
                    if (tipsDialog != null) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }

                    // The new record carries the existing id only when userGame is set. That id is
                    // what sends SubmitUserGameTask down the update path instead of save.
                    UserGame newUserGame = new UserGame();
                    if (userGame != null) {
                        newUserGame.setId(userGame.getId());
                    }
                    newUserGame.setGameId(game.getId());
                    newUserGame.setUsername(nickname);
                    newUserGame.setChannelId(areaId);
                    newUserGame.setRegionId(levelId);
                    newUserGame.setPreHero(selectedHeroIds);
                    // Lane and team tags stay null if they were never picked or restored. The
                    // update path then leaves them out of its params.
                    newUserGame.setPreLine((Integer) txtSelectRoad.getTag());
                    newUserGame.setPreTeam((Integer) txtSelectScore.getTag());

                    // The request runs as a separate handler message, which first checks that the
                    // page still exists.
                    getHandler().post(new SubmitUserGameTask(newUserGame));
                }

                @Override
                public void onCancel(Dialog dialog) {
                    if (tipsDialog != null) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }
                }
            });
        }
        tipsDialog.show();
    }

    /**
     * Sends one UserGame to the server. Its field named game holds that record and shadows the
     * page's Game inside run.
     */
    class SubmitUserGameTask implements Runnable {
        UserGame game = null;
        public SubmitUserGameTask(UserGame game) {
            this.game = game;
        }

        @Override
        public void run() {
            if (!hasActivity()) {
                return;
            }

            // Either branch stores the returned record and opens ActivityIdentificationVerify with
            // the Game and the record under their class names. It uses request code 15 and then
            // closes this page. A null record or an error shows a toast and leaves the form open.
            ResponseCallback callback = new ResponseCallback() {
                @Override
                public void onSuccess(Object data) {
                    UserGame userGame = (UserGame) data;
                    if (userGame != null) {
                        if (ActivityIdentificationDetail.this.userGame == null) {
                            ActivityIdentificationDetail.this.userGame = userGame;
                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!hasActivity()) {
                                        return;
                                    }

                                    Intent intent = new Intent(App.getInstance(), ActivityIdentificationVerify.class);
                                    intent.putExtra(Game.class.getName(), ActivityIdentificationDetail.this.game);
                                    intent.putExtra(UserGame.class.getName(), ActivityIdentificationDetail.this.userGame);
                                    startActivityForResult(intent, 15);
                                    finish();
                                }
                            });
                        } else {
                            ActivityIdentificationDetail.this.userGame = userGame;
                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!hasActivity()) {
                                        return;
                                    }

                                    Intent intent = new Intent(App.getInstance(), ActivityIdentificationVerify.class);
                                    intent.putExtra(Game.class.getName(), ActivityIdentificationDetail.this.game);
                                    intent.putExtra(UserGame.class.getName(), ActivityIdentificationDetail.this.userGame);
                                    startActivityForResult(intent, 15);
                                    finish();
                                }
                            });
                        }
                    } else {
                        Logger.log("保存修改认证的游戏信息", "失败");
                        showToast("提交认证信息失败！");
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Logger.log("保存修改认证的游戏信息", "错误 -> " + e);
                    showToast("网络异常，请稍后重试！");
                }
            };

            // An empty record id means a first submit, so it is saved. Otherwise game, username,
            // channel, region and the heroes, lane and team chosen are sent as string params to
            // the update call.
            if (StringUtils.isEmpty(game.getId())) {
                ApiClient.getInstance().saveUserGame(callback, game);
            } else {
                Map<String, String> params = new HashMap<>();
                params.put("gameId", game.getGameId() + "");
                params.put("username", game.getUsername() + "");
                params.put("channelId", game.getChannelId() + "");
                params.put("regionId", game.getRegionId() + "");
                // Optional values are added only when non-null, and the hero id list is sent as
                // JSON text.
                if (game.getPreHero() != null) params.put("preHero", JsonUtil.toJson(game.getPreHero()));
                if (game.getPreLine() != null) params.put("preLine", game.getPreLine() + "");
                if (game.getPreTeam() != null) params.put("preTeam", game.getPreTeam() + "");
                // The update call is addressed by the record's game id.
                ApiClient.getInstance().updateUserGame2(callback, game.getGameId(), params);
            }
        }
    }

    //-----------------------
    //出战英雄
    public void chooseHeroes() {
        // Opens the hero picker with request code 17; onActivityResult fills the slots from its
        // result.
        Intent intent = new Intent(App.getInstance(), ActivitySelectGameHeros.class);
        startActivityForResult(intent, 17);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 15 is the verify page; a successful result there closes this page as well.
        if (15 == requestCode) {
            if (RESULT_OK==resultCode) {
                finish();
            }
        }else if (17 == requestCode) {
            if (RESULT_OK==resultCode) {
                // All slots are cleared before refilling so that the returned list fully replaces
                // what was shown. Each clear also removes that slot's hero from selectedHeroIds.
                clearHeroSlot1();
                clearHeroSlot2();
                clearHeroSlot3();
                clearHeroSlot4();

                // Ids arrive as an Integer list extra keyed by List's class name. An empty or
                // missing list keeps the slots cleared and does not replace selectedHeroIds.
                List<Integer> heroIds = data.getIntegerArrayListExtra(List.class.getName());
                if (heroIds != null && heroIds.size() > 0) {
                    selectedHeroIds = heroIds;
                    fillHeroes(selectedHeroIds);
                }
            }
        }
    }

    /**
     * Places each id's hero into the first free slot, a free slot being one whose image tag is
     * null. Ids missing from the cached hero list, or past the fourth slot, are not shown but stay
     * in the list. For example, ids 7, 99 and 3 with 99 not cached put hero 7 in slot 1 and hero 3
     * in slot 2.
     */
    protected void fillHeroes(List<Integer> heroIds) {
        if (heroIds == null) return;
        // Without a cached hero list nothing is drawn.
        List<GameHero> gameHeroes = CacheData.getInstance().getListGameHero();
        if (gameHeroes == null) return;

        for (Integer heroId : heroIds) {
            GameHero hero = null;
            for (GameHero hero1 : gameHeroes) {
                if (heroId == hero1.getId()) {
                    hero = hero1;
                    break;
                }
            }
            if (hero != null) {
                if (imageView1.getTag() == null) {
                    setHeroSlot1(hero);
                } else if (imageView2.getTag() == null) {
                    setHeroSlot2(hero);
                } else if (imageView3.getTag() == null) {
                    setHeroSlot3(hero);
                } else if (imageView4.getTag() == null) {
                    setHeroSlot4(hero);
                }
            }
        }
    }

    /**
     * Removes this slot's hero id from selectedHeroIds, then resets the slot to its placeholder.
     * Its delete button is hidden and disabled so it cannot be tapped while the slot is empty.
     */
    protected void clearHeroSlot1() {
        Integer heroId = (Integer) imageView1.getTag();
        if (heroId != null && selectedHeroIds != null) {
            // Only the first matching id is removed. remove is called with the Integer object, so
            // it removes by value rather than by index. The break right after remove ends the loop
            // before the iterator sees the change.
            for (Integer id : selectedHeroIds) {
                if (id != null && id.intValue() == heroId.intValue()) {
                    selectedHeroIds.remove(id);
                    break;
                }
            }
        }

        // A null tag is what marks the slot as free for fillHeroes.
        imageView1.setTag(null);
        imageView1.setImageResource(R.drawable.user_null);
        txtNickname1.setText("");
        imageDelete1.setVisibility(View.INVISIBLE);
        imageDelete1.setEnabled(false);
    }

    /**
     * Same as clearHeroSlot1, for the second slot.
     */
    protected void clearHeroSlot2() {
        Integer heroId = (Integer) imageView2.getTag();
        if (heroId != null && selectedHeroIds != null) {
            for (Integer id : selectedHeroIds) {
                if (id != null && id.intValue() == heroId.intValue()) {
                    selectedHeroIds.remove(id);
                    break;
                }
            }
        }

        imageView2.setTag(null);
        imageView2.setImageResource(R.drawable.user_null);
        txtNickname2.setText("");
        imageDelete2.setVisibility(View.INVISIBLE);
        imageDelete2.setEnabled(false);
    }

    /**
     * Same as clearHeroSlot1, for the third slot.
     */
    protected void clearHeroSlot3() {
        Integer heroId = (Integer) imageView3.getTag();
        if (heroId != null && selectedHeroIds != null) {
            for (Integer id : selectedHeroIds) {
                if (id != null && id.intValue() == heroId.intValue()) {
                    selectedHeroIds.remove(id);
                    break;
                }
            }
        }

        imageView3.setTag(null);
        imageView3.setImageResource(R.drawable.user_null);
        txtNickname3.setText("");
        imageDelete3.setVisibility(View.INVISIBLE);
        imageDelete3.setEnabled(false);
    }

    /**
     * Same as clearHeroSlot1, for the fourth slot.
     */
    protected void clearHeroSlot4() {
        Integer heroId = (Integer) imageView4.getTag();
        if (heroId != null && selectedHeroIds != null) {
            for (Integer id : selectedHeroIds) {
                if (id != null && id.intValue() == heroId.intValue()) {
                    selectedHeroIds.remove(id);
                    break;
                }
            }
        }

        imageView4.setTag(null);
        imageView4.setImageResource(R.drawable.user_null);
        txtNickname4.setText("");
        imageDelete4.setVisibility(View.INVISIBLE);
        imageDelete4.setEnabled(false);
    }

    /**
     * The hero id tag marks the slot as taken and is the value clearHeroSlot1 later removes from
     * selectedHeroIds. The delete button is shown and enabled.
     */
    protected void setHeroSlot1(GameHero hero) {
        imageView1.setTag(hero.getId());
        DataUtils.loadImageRounded(imageView1, hero.getIcon(), 0, R.drawable.user_null);
        txtNickname1.setText(hero.getCname() + "");
        imageDelete1.setVisibility(View.VISIBLE);
        imageDelete1.setEnabled(true);
    }

    /**
     * Same as setHeroSlot1, for the second slot.
     */
    protected void setHeroSlot2(GameHero hero) {
        imageView2.setTag(hero.getId());
        DataUtils.loadImageRounded(imageView2, hero.getIcon(), 0, R.drawable.user_null);
        txtNickname2.setText(hero.getCname() + "");
        imageDelete2.setVisibility(View.VISIBLE);
        imageDelete2.setEnabled(true);
    }

    /**
     * Same as setHeroSlot1, for the third slot.
     */
    protected void setHeroSlot3(GameHero hero) {
        imageView3.setTag(hero.getId());
        DataUtils.loadImageRounded(imageView3, hero.getIcon(), 0, R.drawable.user_null);
        txtNickname3.setText(hero.getCname() + "");
        imageDelete3.setVisibility(View.VISIBLE);
        imageDelete3.setEnabled(true);
    }

    /**
     * Same as setHeroSlot1, for the fourth slot.
     */
    protected void setHeroSlot4(GameHero hero) {
        imageView4.setTag(hero.getId());
        DataUtils.loadImageRounded(imageView4, hero.getIcon(), 0, R.drawable.user_null);
        txtNickname4.setText(hero.getCname() + "");
        imageDelete4.setVisibility(View.VISIBLE);
        imageDelete4.setEnabled(true);
    }



}
