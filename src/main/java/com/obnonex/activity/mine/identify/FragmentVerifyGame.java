/*
 * Shows the user's verification card for one cached game and lets the user edit hero, lane and
 * team preferences for it, then turns the saved preferences into a shareable image. setPageClass
 * picks the game from the cached game list, and each onStart calls refresh, which fetches the
 * user's record for that game and posts RefreshGameRunnable to fill the card, hero slots, lane and
 * team. Preference edits go through submitPreference, which creates or updates the record on the
 * server and then reloads it, so the screen is always redrawn from the server's answer. Tapping a
 * verify link fetches the verification result and shows ShowIdentifyTipsRunnable's dialog. The
 * first preferred hero's media drives ShareImageRunnable, which composites a QR code and logo onto
 * a downloaded picture.
 */
package com.obnonex.activity.mine.identify;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cm.common.util.BitmapUtils;
import cm.common.util.Logger;
import cm.common.util.StringUtils;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.norratec.ServiceApi;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.mine.ActivityInviteLetter;
import com.obnonex.activity.near.ActivityImages;
import com.obnonex.adapter.AdapterIdentifyGame;
import com.obnonex.base.BaseFragment;
import com.obnonex.base.JsonUtil;
import com.obnonex.data.CacheData;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.app.Game;
import com.obnonex.entity.app.GameChannel;
import com.obnonex.entity.app.GameHero;
import com.obnonex.entity.app.GameRegion;
import com.obnonex.entity.internal.DiscernUserInfo;
import com.obnonex.entity.media.Media;
import com.obnonex.entity.media.MediaGroup;
import com.obnonex.entity.media.MediaPatch;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserGame;
import com.obnonex.helper.AppHelper;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ImageUtils;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.StatusViewHelper;
import com.obnonex.views.dialog.DialogCommonTips;
import com.obnonex.views.dialog.DialogGameNotExists;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FragmentVerifyGame extends BaseFragment implements View.OnClickListener, StatusViewHelper.StatusListener {
    final int pageType = 1;

    private Unbinder unbinder = null;
    @BindView(R.id.viewFrame)
    View viewFrame = null;
    @BindView(R.id.imgGameIcon)
    ImageView imgGameIcon;
    @BindView(R.id.txtGameName)
    TextView txtGameName;

    @BindView(R.id.viewImageTank1)
    View viewImageTank1 = null;
    @BindView(R.id.viewImageTank2)
    View viewImageTank2 = null;
    @BindView(R.id.viewImageTank3)
    View viewImageTank3 = null;
    @BindView(R.id.viewImageTank4)
    View viewImageTank4 = null;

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

    @BindView(R.id.txtEdtHero)
    TextView txtEdtHero;
    @BindView(R.id.txtEdtRoad)
    TextView txtEdtRoad;
    @BindView(R.id.txtEdtScore)
    TextView txtEdtScore;

    @BindView(R.id.txtRoad)
    TextView txtRoad;
    @BindView(R.id.txtScore)
    TextView txtScore;

    @BindView(R.id.txtEdtAuth)
    TextView txtEdtAuth;

    @BindView(R.id.viewMyShare)
    View viewMyShare;
    @BindView(R.id.imageMyShare)
    ImageView imageMyShare;
    /**
     * Composite share image built once by buildShareBitmap and then returned from cache on later
     * calls; the fragment owns it and recycles it in onDestroyView, which also resets it so the
     * next build starts fresh.
     */
    Bitmap shareBitmap = null;

    View rootView = null;
    Game game = null;
    /**
     * Last record loaded by loadUserGame; while it is null, submitPreference creates a new record
     * instead of updating one.
     */
    UserGame userGame = null;
    StatusViewHelper frameHelper = null;
    boolean needRefresh = false;

    /**
     * Kept so ShowIdentifyTipsRunnable can update an open dialog instead of stacking a second one,
     * and so onDestroyView can dismiss it.
     */
    DialogCommonTips tipsDialog = null;
    DialogGameNotExists notExistsDialog = null;

    /**
     * Both listeners are created in setPageClass; until then they are null, and the click handlers
     * set up in bindGameItem check for null before using them.
     */
    AdapterIdentifyGame.ItemListener itemListener = null;
    AdapterIdentifyGame.UserGameListener verifyListener = null;

    /**
     * Arguments are stored with the fragment so the system can recreate it with the same bundle.
     */
    public static FragmentVerifyGame newInstance(Bundle bundle) {
        FragmentVerifyGame fragment = new FragmentVerifyGame();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.view_verify_game, container, false);
        // ButterKnife must bind before initViews and setPageClass run, because setPageClass uses
        // the bound views straight away.
        unbinder = ButterKnife.bind(this, rootView);

        this.rootView = rootView;
        // setPageClass is only reached when initViews succeeds; on failure the view is still
        // returned but no listeners or game are set up.
        if (initViews(rootView)) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Unbinding first means no bound view is used after this point; runnables posted earlier
        // return early through isFragmentReady().
        super.onDestroyView();
        unbinder.unbind();

        BitmapUtils.recycleBitmap(shareBitmap);
        shareBitmap = null;
        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
        if (notExistsDialog != null) {
            notExistsDialog.dismiss();
            notExistsDialog = null;
        }
    }

    @Override
    protected boolean initViews(View rootView) {
        ViewGroup frameLayout = rootView.findViewById(R.id.frame_parent);
        if (frameLayout != null) {
            frameHelper = StatusViewHelper.create(getActivity(), this, frameLayout);
            if (frameHelper == null) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected boolean setPageClass(Class clazz) {
        super.setPageClass(clazz);

        txtEdtHero.setOnClickListener(this);
        txtEdtRoad.setOnClickListener(this);
        txtEdtScore.setOnClickListener(this);
        txtEdtAuth.setOnClickListener(this);

        viewMyShare.setVisibility(View.GONE);
        imageMyShare.setImageBitmap(null);

        Bundle bundle = getArguments();
        List<TypeData> listGames = new ArrayList<>();
        Game kaiheiGame = null;
        // Scans the cached game list for the entry whose package name matches a fixed value; if
        // several match, the last one wins as game.
        List<Game> dataList = CacheData.getInstance().getListKaiheiGames();
        if (dataList != null) {
            for (Game game : dataList) {
                if (game.getPkgName().equals("com.tencent.tmgp.sgame")) {
                    listGames.add(new TypeData(1, game, null));
                    kaiheiGame = game;
                }
            }
        }
        // With no matching game the page cannot work, so it asks AppHelper to reload the game and
        // hero lists for a later visit, shows a toast and closes the activity.
        if (kaiheiGame == null) {
            AppHelper.refreshGameList();
            AppHelper.refreshGameHeroList();
            showToast("游戏信息未获取，请稍后再试！");
            getActivity().finish();
            return false;
        } else {
            game = kaiheiGame;
        }

        // Item clicks of type 1 open the identification detail for the game; icon clicks open the
        // image viewer with a one-item list, and blank paths are ignored.
        itemListener = new AdapterIdentifyGame.ItemListener() {
            @Override
            public void onItemClick(TypeData data) {
                if (1 == data.getType()) {
                    Game game = (Game) data.getData();
                    UserGame userGame = (UserGame) data.getTag();
                    Intent intent = new Intent(App.getInstance(), ActivityIdentificationDetail.class);
                    intent.putExtra(Game.class.getName(), game);
                    startActivity(intent);
                }
            }

            @Override
            public void onIconClick(String imagePath) {
                if (StringUtils.isBlank(imagePath)) {
                    return;
                }

                ArrayList<String> data = new ArrayList<>();
                data.add(imagePath);
                Intent intent = new Intent(App.getInstance(), ActivityImages.class);
                intent.putStringArrayListExtra("list", data);
                startActivity(intent);
            }
        };

        // Status 1 is skipped, so a verification lookup is only requested for records in any other
        // state.
        verifyListener = new AdapterIdentifyGame.UserGameListener() {
            @Override
            public void onUserGameClick(UserGame userGame) {
                if (!isFragmentReady()) {
                    return;
                }

                if (1 != userGame.getState()) {
                    requestDiscernInfo(userGame);
                }
            }
        };

        {
            // Draws the card once without a user record so the name and icon appear before the
            // server answers; RefreshGameRunnable redraws it with the record later.
            bindGameItem(rootView, new TypeData(1, kaiheiGame, null), 0);
            DataUtils.loadImageRounded(imgGameIcon, kaiheiGame.getIcon(), 1, R.drawable.logo_icon);
            txtGameName.setText(kaiheiGame.getName());
        }
        return true;
    }

    @Override
    public void refresh() {
        boolean failToast = needRefresh;
        loadUserGame();
        loadUser();
    }

    @Override
    public void onStart() {
        super.onStart();
        refresh();
    }

    @Override
    public void onClick(View v) {
        // Fast repeat taps are dropped, so one tap cannot open the same selector or dialog twice.
        if (ClickGuard.isFastClick()) {
            return;
        }

        int viewId = v.getId();
        switch (viewId) {
            case R.id.txtEdtHero: {
                openHeroSelector();
            }
            break;
            case R.id.txtEdtRoad: {
                showRoadDialog();
            }
            break;
            case R.id.txtEdtScore: {
                showTeamDialog();
            }
            break;
            case R.id.txtEdtAuth: {
                openIdentifyDetail();
            }
            break;
        }
    }

    public void openHeroSelector() {
        // Request code 17 is matched in onActivityResult to read the chosen hero ids.
        Intent intent = new Intent(App.getInstance(), ActivitySelectGameHeros.class);
        startActivityForResult(intent, 17);
    }

    public void showRoadDialog() {
        // The choice index maps one to one onto a lane id from 0 to 4, and the same ids give the
        // list labels through DataUtils.getLaneName.
        String[] names = {DataUtils.getLaneName(0), DataUtils.getLaneName(1), DataUtils.getLaneName(2), DataUtils.getLaneName(3), DataUtils.getLaneName(4)};
        new AlertDialog.Builder(getActivity()).setTitle("【选择常走路线】").setSingleChoiceItems(names, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int lineId = 0;
                if (0 == which) {
                    lineId = 0;
                } else if (1 == which) {
                    lineId = 1;
                } else if (2 == which) {
                    lineId = 2;
                } else if (3 == which) {
                    lineId = 3;
                } else if (4 == which) {
                    lineId = 4;
                }
                dialog.dismiss();

                String name = names[which];
                // The lane id is sent as its decimal string, e.g. choosing the third item sends
                // "2" for preLine and 2 as the value for a new record.
                submitPreference("preLine", "" + lineId, lineId);
            }
        }).show().setCanceledOnTouchOutside(true);
    }

    public void showTeamDialog() {
        // Index 0 stores team 0 and index 1 stores team 1; RefreshGameRunnable maps the stored
        // value back onto these two labels.
        String[] names = {"单排", "双排"};
        new AlertDialog.Builder(getActivity()).setTitle("【选择上分方式】").setSingleChoiceItems(names, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int team = 0;
                if (0 == which) {
                    team = 0;
                } else if (1 == which) {
                    team = 1;
                }
                dialog.dismiss();
                submitPreference("preTeam", "" + team, team);
            }
        }).show().setCanceledOnTouchOutside(true);
    }

    public void openIdentifyDetail() {
        Intent intent = new Intent(App.getInstance(), ActivityIdentificationDetail.class);
        intent.putExtra(Game.class.getName(), game);
        startActivity(intent);
    }

    /**
     * Fills the game card from a TypeData whose data is the Game and whose tag is the optional
     * UserGame; views are looked up by id inside parentView and all text is reset first, so a
     * redraw never leaves values from the previous record.
     */
    protected void bindGameItem(View parentView, TypeData data, int index) {
        ImageView imgIcon = (ImageView) parentView.findViewById(R.id.imgIcon);
        TextView txtName = (TextView) parentView.findViewById(R.id.txtName);
        TextView txtNickname = (TextView) parentView.findViewById(R.id.txtNickname);
        TextView txtArea = (TextView) parentView.findViewById(R.id.txtArea);
        TextView txtLevel = (TextView) parentView.findViewById(R.id.txtLevel);
        TextView txtStatus = (TextView) parentView.findViewById(R.id.txtStatus);
        TextView txtVerifyInfo = (TextView) parentView.findViewById(R.id.txtVerifyInfo);
        View viewLine = parentView.findViewById(R.id.viewLine);
        ImageView imgArrow = (ImageView) parentView.findViewById(R.id.imgArrow);

        viewFrame.setVisibility(View.VISIBLE);
        viewLine.setVisibility(View.INVISIBLE);
        imgArrow.setVisibility(View.INVISIBLE);

        // A null item hides the whole card and stops; callers in this class always pass a non-null
        // item.
        if (data == null) {
            viewFrame.setVisibility(View.GONE);

            txtVerifyInfo.setVisibility(View.INVISIBLE);
            return;
        } else {
            txtVerifyInfo.setVisibility(View.VISIBLE);
        }

        Game game = (Game) data.getData();
        UserGame userGame = (UserGame) data.getTag();
        String nickName = "";
        String areaName = "";
        String levelName = "";
        txtName.setText(game.getName());
        String imagePath = game.getIcon();
        imgIcon.setTag(null);
        if (userGame != null) {
            // Only a record in state 3 swaps the game icon for the record's own image and makes
            // the icon open it full screen; the path travels in the view tag so the shared click
            // handler can read it.
            if (3 == userGame.getState()) {
                imagePath = userGame.getImagePath();
                imgIcon.setTag(imagePath);
                imgIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String imagePath = (String) v.getTag();
                        if (itemListener != null) {
                            itemListener.onIconClick(imagePath);
                        }
                    }
                });
            } else {
                imgIcon.setOnClickListener(null);
            }
        }
        DataUtils.loadImageRounded(imgIcon, imagePath, 0, null);
        // Underlines the verify link text; the link stays hidden unless the state below makes it
        // visible.
        txtVerifyInfo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        txtVerifyInfo.getPaint().setAntiAlias(true);
        txtVerifyInfo.setVisibility(View.GONE);
        txtVerifyInfo.setText("");
        if (userGame != null) {
            nickName = userGame.getUsername();

            List<GameChannel> channels = game.getGameChannels();
            if (channels != null) {
                for (GameChannel channel : channels) {
                    if (channel.getId() == userGame.getChannelId()) {
                        areaName = channel.getName();
                        break;
                    }
                }
            }
            List<GameRegion> regions = game.getGameRegions();
            if (regions != null) {
                for (GameRegion region : regions) {
                    if (region.getId() == userGame.getRegionId()) {
                        levelName = region.getName();
                        break;
                    }
                }
            }

            // State 3 shows the orange verified label; states 4 and 5 show the link with a reason
            // prompt, state 1 sets link text but keeps it hidden, and other states show only a
            // status label or none.
            int state = userGame.getState();
            if (3 == state) {
                txtStatus.setTextColor(getResources().getColor(R.color.orange));
                txtStatus.setText("已认证");
            } else {
                txtStatus.setTextColor(getResources().getColor(R.color.gray_half));
                if (1 == state) {
                    txtStatus.setText("请认证");
                    txtVerifyInfo.setVisibility(View.GONE);
                    txtVerifyInfo.setText("前往认证");
                } else if (2 == state) {
                    txtStatus.setText("认证中");
                } else if (4 == state) {
                    txtStatus.setText("认证失败");
                    txtVerifyInfo.setVisibility(View.VISIBLE);
                    txtVerifyInfo.setText("查看原因");
                } else if (5 == state) {
                    txtStatus.setText("认证异常");
                    txtVerifyInfo.setVisibility(View.VISIBLE);
                    txtVerifyInfo.setText("查看原因");
                }
            }
            // The record rides on the link's tag so the click handler passes exactly the record
            // drawn here to verifyListener.
            txtVerifyInfo.setTag(userGame);
            txtVerifyInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserGame userGame1 = (UserGame) v.getTag();
                    if (verifyListener != null) {
                        verifyListener.onUserGameClick(userGame1);
                    }
                }
            });
        }
        txtNickname.setText(nickName);
        txtArea.setText(areaName);
        txtLevel.setText(levelName);
    }

    /**
     * Asks the server for the verification result of this record (the id plus a fixed type
     * argument 3) and, on success, posts the dialog to the fragment's handler so all view work
     * happens there.
     */
    protected void requestDiscernInfo(UserGame userGame) {
        ApiClient.getInstance().loadDiscernResult(new ResponseCallback() {
            @Override
            public void onResponse(Object o) {
                DiscernUserInfo result = (DiscernUserInfo) o;
                if (result != null) {
                    getHandler().post(new ShowIdentifyTipsRunnable(result, userGame));
                } else {
                    Logger.log("获取游戏认证信息", "失败");
                    showToast("获取认证信息失败！");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.log("获取游戏认证信息", "错误 -> " + throwable);
                showToast("网络异常，请稍后重试！");
            }
        }, userGame.getId(), 3);
    }

    /**
     * Sends the accepted verification result to the server; a non-null reply triggers loadUserGame
     * so the card shows the new state, while failures are only logged.
     */
    protected void submitIdentify(DiscernUserInfo discernUserInfo) {
        ApiClient.getInstance().acceptDiscern2(new ResponseCallback() {
            @Override
            public void onResponse(Object o) {
                UserGame userGame = (UserGame) o;
                if (userGame != null) {
                    showToast("提交成功！");

                    loadUserGame();
                } else {
                    Logger.log("接受游戏认证信息", "失败");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.log("接受游戏认证信息", "错误 -> " + throwable);
            }
        }, discernUserInfo);
    }

    /**
     * Fetches the user's record for the selected game; a non-null answer replaces the userGame
     * field before RefreshGameRunnable is posted, so later preference edits update rather than
     * create.
     */
    protected void loadUserGame() {
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onResponse(Object o) {
                UserGame result = (UserGame) o;
                if (result != null) {
                    userGame = result;
                    getHandler().post(new RefreshGameRunnable(result));
                } else {
                    Logger.log("获取认证的游戏信息", "失败");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.log("获取认证的游戏信息", "错误 -> " + throwable);
            }
        };
        // game is set in setPageClass; nothing is loaded when it was not found.
        if (game == null) {
            return;
        }
        ApiClient.getInstance().getUserGame(callback, game.getId());
    }

    /**
     * Refreshes the cached user profile; buildShareBitmap later reads the user id from PrefStore,
     * so this keeps the QR link tied to the current account.
     */
    protected void loadUser() {
        ServiceApi.getUserInfo(new ResultListener() {
            @Override
            public void onResult(boolean succeed, Object result) {
                User user = (User) result;
                if (succeed && user != null) {
                    PrefStore.saveUser(user);
                }
            }
        });
    }

    /**
     * Redraws the card and preference rows from one record; it returns early if the fragment is
     * not ready, since the network reply may arrive after the view is gone.
     */
    class RefreshGameRunnable implements Runnable {
        UserGame userGame = null;

        public RefreshGameRunnable(UserGame userGame) {
            this.userGame = userGame;
        }

        @Override
        public void run() {
            if (!isFragmentReady()) {
                return;
            }

            bindGameItem(rootView, new TypeData(1, game, userGame), 0);

            // All four hero slots are cleared first, and a slot's tag being null is what marks it
            // as free while the preferred heroes are placed below.
            viewImageTank1.setTag(null);
            imageView1.setImageResource(R.drawable.user_null);
            txtNickname1.setText("");

            viewImageTank2.setTag(null);
            imageView2.setImageResource(R.drawable.user_null);
            txtNickname2.setText("");

            viewImageTank3.setTag(null);
            imageView3.setImageResource(R.drawable.user_null);
            txtNickname3.setText("");

            viewImageTank4.setTag(null);
            imageView4.setImageResource(R.drawable.user_null);
            txtNickname4.setText("");

            viewMyShare.setVisibility(View.GONE);
            imageMyShare.setImageBitmap(null);

            List<GameHero> listHeros = CacheData.getInstance().getListGameHero();
            if (listHeros != null) {
                List<Integer> preHero = userGame.getPreHero();
                if (preHero != null) {
                    // Preferred hero ids are placed in list order into the first free slot; ids
                    // missing from the cached hero list are skipped and any after the fourth found
                    // hero are dropped, e.g. ids [5, 99, 8] with 99 unknown fill slots 1 and 2.
                    for (int heroId : preHero) {
                        GameHero findHero = null;
                        for (GameHero hero : listHeros) {
                            if (heroId == hero.getId()) {
                                findHero = hero;
                                break;
                            }
                        }
                        if (findHero != null) {
                            if (viewImageTank1.getTag() == null) {
                                // Only the hero that lands in the first slot starts loading share
                                // media, so the share image always follows the top preferred hero.
                                loadHeroMedia(findHero);

                                viewImageTank1.setTag(findHero.getId());
                                DataUtils.loadImageRoundedNoCache(imageView1, findHero.getIcon(), 0, R.drawable.user_null);
                                txtNickname1.setText("" + findHero.getCname());
                            } else if (viewImageTank2.getTag() == null) {
                                viewImageTank2.setTag(findHero.getId());
                                DataUtils.loadImageRoundedNoCache(imageView2, findHero.getIcon(), 0, R.drawable.user_null);
                                txtNickname2.setText("" + findHero.getCname());
                            } else if (viewImageTank3.getTag() == null) {
                                viewImageTank3.setTag(findHero.getId());
                                DataUtils.loadImageRoundedNoCache(imageView3, findHero.getIcon(), 0, R.drawable.user_null);
                                txtNickname3.setText("" + findHero.getCname());
                            } else if (viewImageTank4.getTag() == null) {
                                viewImageTank4.setTag(findHero.getId());
                                DataUtils.loadImageRoundedNoCache(imageView4, findHero.getIcon(), 0, R.drawable.user_null);
                                txtNickname4.setText("" + findHero.getCname());
                            }
                        }
                    }
                }
            }

            // The lane row keeps its old text when the lane name is blank, so an unknown lane id
            // does not wipe the label.
            String laneName = DataUtils.getLaneName(userGame.getPreLine());
            if (!StringUtils.isBlank(laneName)) {
                txtRoad.setText(laneName);
            }

            // The team is a nullable Integer; only 0 and 1 give a label, and any other value
            // leaves the row as it was.
            Integer team = userGame.getPreTeam();
            String teamName = "";
            if (team != null) {
                if (team == 0) {
                    teamName = "单排";
                } else if (team == 1) {
                    teamName = "双排";
                }
            }
            if (!StringUtils.isBlank(teamName)) {
                txtScore.setText(teamName);
            }
        }
    }

    /**
     * Builds the verification result dialog: the record's game is looked up in the cached list,
     * the result's region id is turned into a region name, and a missing game, region list or name
     * changes or aborts the dialog.
     */
    class ShowIdentifyTipsRunnable implements Runnable {
        DiscernUserInfo info = null;
        UserGame userGame = null;

        public ShowIdentifyTipsRunnable(DiscernUserInfo info, UserGame userGame) {
            this.info = info;
            this.userGame = userGame;
        }

        @Override
        public void run() {
            if (!isFragmentReady()) {
                return;
            }

            List<Game> listGames = CacheData.getInstance().getListKaiheiGames();
            if (listGames == null) {
                showToast("游戏信息异常");
                return;
            }
            Game findGame = null;
            // The record's game id is matched against the cached games rather than using the game
            // field, so the dialog works for whichever record was tapped.
            for (Game game : listGames) {
                if (userGame.getGameId() == game.getId()) {
                    findGame = game;
                    break;
                }
            }
            if (findGame == null) {
                showToast("不存在游戏配置");
                return;
            }
            final Game targetGame = findGame;

            List<GameRegion> listRegions = findGame.getGameRegions();
            if (listRegions == null) {
                showToast("游戏配置异常");
                return;
            }
            String region = "";
            // A region id with no match leaves region blank, which below turns the dialog into a
            // failure message with no accept button.
            for (GameRegion gameRegion : listRegions) {
                if (gameRegion.getId() == info.getRegionId()) {
                    region = gameRegion.getName();
                    break;
                }
            }

            String message;
            boolean accept = true;
            if (StringUtils.isBlank(region)) {
                message = "认证失败！";
                accept = false;
            } else {
                message = "水平：" + region;
            }

            // A dialog that is no longer showing is discarded and rebuilt, while one still on
            // screen only gets its title and message replaced and keeps its listener.
            if (tipsDialog != null && !tipsDialog.isShowing()) {
                tipsDialog = null;
            }
            if (tipsDialog == null) {
                tipsDialog = new DialogCommonTips(getActivity(), "游戏认证信息", message);
                tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        if (tipsDialog != null) {
                            tipsDialog.dismiss();
                            tipsDialog = null;
                        }

                        submitIdentify(info);
                    }

                    @Override
                    public void onOk(Dialog dialog) {
                        if (tipsDialog != null) {
                            tipsDialog.dismiss();
                            tipsDialog = null;
                        }

                        Intent intent = new Intent(App.getInstance(), ActivityIdentificationDetail.class);
                        intent.putExtra(Game.class.getName(), targetGame);
                        startActivity(intent);
                    }
                });
            } else {
                tipsDialog.setMessages(new String[]{"游戏认证信息", message});
            }
            // The accept button is shown only when a region name was found; the verify-again
            // button is always shown.
            if (accept) {
                tipsDialog.setCancelButton(true, "接受认证");
            } else {
                tipsDialog.setCancelButton(false, "");
            }
            tipsDialog.setOkButton(true, "重新认证");

            tipsDialog.setCanceledOnTouchOutside(true);
            tipsDialog.setCancelable(true);
            tipsDialog.show();
        }
    }

    /**
     * Turns one hero media item into the share image: downloads its picture, draws patches over
     * it, shows it in the share panel and saves a copy that the panel's tap opens in the invite
     * letter page.
     */
    class ShareImageRunnable implements Runnable {
        Media media = null;

        public ShareImageRunnable(Media media) {
            this.media = media;
        }

        @Override
        public void run() {
            if (!isFragmentReady()) {
                return;
            }

            if (media == null) {
                return;
            }
            // A null media item, which loadHeroMedia can post when no position-1 media exists,
            // ends here without any request.
            loadShareImage(media.getTargetUrl(), media.getMediaPatches());
        }

        protected void loadShareImage(String imageUrl, List<MediaPatch> listPatches) {
            // The download callback only checks the file; decoding and drawing are posted back to
            // the fragment's handler, and isFragmentReady() is checked again because the view may
            // be gone by then.
            App.getInstance().downloadImage(imageUrl, new ResultListener() {
                @Override
                public void onResult(boolean succeed, Object result) {
                    File downloadFile = (File) result;
                    if (!succeed || downloadFile == null) {
                        showToast("更新资源失败，请稍后再试！");
                        return;
                    }

                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFragmentReady()) {
                                return;
                            }

                            Bitmap bitmap = buildShareBitmap(listPatches, downloadFile.getAbsolutePath());
                            if (bitmap != null) {
                                viewMyShare.setVisibility(View.VISIBLE);
                                imageMyShare.setImageBitmap(bitmap);

                                // The image always goes to the same file name in the save
                                // directory, so each new build overwrites the previous copy.
                                String filenName = StringUtils.getSaveDir(App.getInstance()) + "/1.jpg";

                                // The click listener is only attached when the JPEG save at
                                // quality 90 succeeds, because the invite page is given the saved
                                // path, not the bitmap.
                                if (ImageUtils.saveAsJpeg(bitmap, filenName, 90)) {
                                    imageMyShare.setTag(filenName);
                                    imageMyShare.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Object obj = v.getTag();
                                            String localUrl = (String) obj;
                                            Intent intent = new Intent(App.getInstance(), ActivityInviteLetter.class);
                                            intent.putExtra("position", -1);
                                            intent.putExtra("url-image", localUrl);
                                            startActivity(intent);
                                        }
                                    });
                                }
                            }
                        }
                    });
                }
            });
        }

        /**
         * Returns the cached shareBitmap when one exists, so a second hero load in the same view
         * shows the first image; otherwise null patches or a blank path give null.
         */
        protected Bitmap buildShareBitmap(List<MediaPatch> listPatches, String headImagePath) {
            if (shareBitmap != null) {
                return shareBitmap;
            }

            if (listPatches == null || StringUtils.isBlank(headImagePath)) {
                return null;
            }

            // The QR code encodes the client config value with key 35 plus the user id, e.g. user
            // id 42 gives that value followed by "?uid=42"; it is drawn square at 100 dp converted
            // to pixels.
            long uid = PrefStore.getUser().getId();
            Context context = App.getInstance();
            int codeWidth = BitmapUtils.dp2px(context, 100);
            String qrUrlNat = PrefStore.getClientConfig(35).getValue();
            String qrUrl = qrUrlNat + String.format("?uid=%d", uid);
            Bitmap bitmap = com.zxing.client.QrEncoder.encodeQrCode(qrUrl, codeWidth, codeWidth);

            String logoPath = context.getCacheDir().getAbsolutePath() + "/logo_icon.png";
            File file = new File(logoPath);
            // The logo is copied from the assets into the cache directory once and decoded from
            // that file on later builds.
            if (!file.exists()) {
                DataUtils.copyAssetToFile(App.getInstance(), "logo_icon.png", context.getCacheDir().getAbsolutePath());
            }
            Bitmap bitmapHead = ImageUtils.decodeFile(headImagePath);
            Bitmap bitmapLogo = ImageUtils.decodeFile(logoPath);
            // Either decode failing aborts the build with null; the QR bitmap already made is then
            // not recycled here.
            if (bitmapHead == null || bitmapLogo == null) {
                return null;
            }

            // The three inputs are recycled right after drawing because drawPatches copies them
            // onto a new canvas; only the result is kept in shareBitmap.
            shareBitmap = drawPatches(listPatches, bitmapHead, bitmap, bitmapLogo, null);
            BitmapUtils.recycleBitmap(bitmapLogo);
            BitmapUtils.recycleBitmap(bitmap);
            BitmapUtils.recycleBitmap(bitmapHead);
            return shareBitmap;
        }

        /**
         * Copies the head picture onto a new bitmap of the same size and config, then draws each
         * patch into its own rectangle: type 0 draws the QR code, type 1 the logo and type 2 the
         * menu image, the last only when bitmapMenu is non-null, which buildShareBitmap never
         * passes.
         */
        public Bitmap drawPatches(List<MediaPatch> listPatches, Bitmap bitmapHead, Bitmap bitmapQr, Bitmap bitmapIcon, Bitmap bitmapMenu) {
            Bitmap bitmapDraw = Bitmap.createBitmap(bitmapHead.getWidth(), bitmapHead.getHeight(), bitmapHead.getConfig());
            Canvas canvas = new Canvas(bitmapDraw);
            canvas.drawBitmap(bitmapHead, 0, 0, null);

            for (MediaPatch mediaPatch : listPatches) {
                // A patch at x 20, y 30 with width 100 and height 100 gives the rectangle 20,30 to
                // 120,130 and a width of 100, which is the size handed to circleCrop.
                RectF dstRect = new RectF(mediaPatch.getX(), mediaPatch.getY(), mediaPatch.getX() + mediaPatch.getWidth(), mediaPatch.getY() + mediaPatch.getHeight());
                float dstWidth = dstRect.width();
                if (mediaPatch.getTargetType() == 0) {
                    canvas.drawBitmap(bitmapQr, new Rect(0, 0, bitmapQr.getWidth(), bitmapQr.getHeight()), dstRect, null);
                }
                // Shape 0 draws the logo as is; any other shape draws a circle-cropped copy, which
                // is recycled after use while the shared logo bitmap is kept for later patches.
                if (1 == mediaPatch.getTargetType()) {
                    Bitmap targetBitmap;
                    if (mediaPatch.getShape() == 0) {
                        targetBitmap = bitmapIcon;
                    } else {
                        targetBitmap = circleCrop(bitmapIcon, dstWidth);
                    }

                    canvas.drawBitmap(targetBitmap, new Rect(0, 0, targetBitmap.getWidth(), targetBitmap.getHeight()), dstRect, null);
                    if (targetBitmap != bitmapIcon) {
                        BitmapUtils.recycleBitmap(targetBitmap);
                    }
                }
                if (2 == mediaPatch.getTargetType() && bitmapMenu != null) {
                    Bitmap targetBitmap;
                    if (mediaPatch.getShape() == 0) {
                        targetBitmap = bitmapMenu;
                    } else {
                        targetBitmap = circleCrop(bitmapIcon, dstWidth);
                    }

                    canvas.drawBitmap(targetBitmap, new Rect(0, 0, targetBitmap.getWidth(), targetBitmap.getHeight()), dstRect, null);
                    BitmapUtils.recycleBitmap(targetBitmap);
                }
            }
            return bitmapDraw;
        }

        /**
         * Scales the source to a size by size square and keeps only the pixels inside the
         * inscribed circle; the float size is truncated, so 99.6 gives a 99 pixel square.
         */
        public Bitmap circleCrop(Bitmap bitmap, float size) {
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) size, (int) size, true);
            Bitmap cropBitmap = Bitmap.createBitmap((int) size, (int) size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(cropBitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            float radius = size / 2f;
            // The circle is drawn first as the mask; with SRC_IN the scaled bitmap then shows only
            // where the circle already has alpha, and the corners stay transparent.
            canvas.drawCircle(radius, radius, radius, paint);
            paint.reset();

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(scaledBitmap, 0, 0, paint);
            BitmapUtils.recycleBitmap(scaledBitmap);
            return cropBitmap;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (17 == requestCode && Activity.RESULT_OK == resultCode) {
            List<Integer> listHeroIds = data.getIntegerArrayListExtra(List.class.getName());
            if (listHeroIds != null && listHeroIds.size() > 0) {
                // The ids are sent as JSON for an update and as the raw list for a new record,
                // e.g. [3, 7] serialized by JsonUtil.
                submitPreference("preHero", JsonUtil.toJson(listHeroIds), listHeroIds);
            }
        }
    }

    /**
     * Saves one preference named by pref; with no loaded record it builds a new UserGame holding
     * only the game id and that value, otherwise it sends a one-entry map of pref to its JSON
     * text, and both paths reload the record on success.
     */
    protected void submitPreference(String pref, String json, Object data) {
        // The pref name selects which setter receives data, so data must be the matching type: a
        // List of Integer for preHero and an Integer for preLine or preTeam.
        if (userGame == null) {
            UserGame userGame1 = new UserGame();
            userGame1.setGameId(game.getId());
            if (pref.equals("preHero")) {
                userGame1.setPreHero((List<Integer>) data);
            }
            if (pref.equals("preLine")) {
                userGame1.setPreLine((Integer) data);
            }
            if (pref.equals("preTeam")) {
                userGame1.setPreTeam((Integer) data);
            }

            ApiClient.getInstance().saveUserGame(new ResponseCallback() {
                @Override
                public void onResponse(Object o) {
                    UserGame result = (UserGame) o;
                    if (result != null) {
                        showToast("操作成功！");
                        loadUserGame();
                    } else {
                        showToast("操作失败！");
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    showToast("网络异常，请稍后重试！");
                }
            }, userGame1);
        } else {
            // Only the changed preference is sent, keyed by its name, so the other stored
            // preferences are left as they are on the server.
            Map<String, String> map = new HashMap<>();
            map.put(pref, json);

            ApiClient.getInstance().updateUserGame2(new ResponseCallback() {
                @Override
                public void onResponse(Object o) {
                    UserGame result = (UserGame) o;
                    if (result != null) {
                        showToast("操作成功！");
                        loadUserGame();
                    } else {
                        showToast("操作失败！");
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    showToast("网络异常，请稍后重试！");
                }
            }, game.getId(), map);
        }
    }

    /**
     * Picks the hero's media at position 1 from its own media group; if there is none it fetches
     * the media groups with argument 1 from the server and searches only the first group returned.
     */
    protected void loadHeroMedia(GameHero gameHero) {
        Media media = null;
        MediaGroup mediaGroup = gameHero.getMediaGroup();
        if (mediaGroup != null) {
            List<Media> listMedia = mediaGroup.getMedias();
            if (listMedia != null) {
                for (Media media1 : listMedia) {
                    if (1 == media1.getPosition()) {
                        media = media1;
                        break;
                    }
                }
            }
        }
        // A local match is posted straight away; the server path posts a runnable even when no
        // position-1 media is found, and ShareImageRunnable then stops on the null.
        if (media != null) {
            getHandler().post(new ShareImageRunnable(media));
        } else {
            ApiClient.getInstance().listMediaGroup2(new ResponseCallback() {
                @Override
                public void onResponse(Object o) {
                    List<MediaGroup> listGroup = (List<MediaGroup>) o;
                    if (listGroup != null && listGroup.size() > 0) {
                        MediaGroup group = listGroup.get(0);
                        Media findMedia = null;
                        if (group != null) {
                            List<Media> listMedia = group.getMedias();
                            if (listMedia != null) {
                                for (Media media1 : listMedia) {
                                    if (1 == media1.getPosition()) {
                                        findMedia = media1;
                                        break;
                                    }
                                }
                            }
                        }
                        // Posting to the fragment's handler puts the image work behind
                        // isFragmentReady(), so a reply after the view is destroyed does nothing.
                        getHandler().post(new ShareImageRunnable(findMedia));
                    } else {
                        showToast("查询资源失败，请稍后再试！");
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    showToast("网络异常，请稍后重试！");
                }
            }, 1);
        }
    }
}
