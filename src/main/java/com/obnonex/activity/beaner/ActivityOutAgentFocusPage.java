/*
 * Shows another user's live-platform profile and game preferences, and lets the current user start
 * following them. onCreate binds the views and calls setPageClass, which reads the "user-id"
 * extra, hides the content and wires the clicks. Each onStart calls loadAgentInfo, whose callback
 * stores user and userAgent and posts an AgentInfoUpdater to fill the views. focusAgent takes the
 * agent from txtActFocus's tag and checks the logged-in user's platforms: it opens
 * ActivityLivingFocus, shows a review toast, or opens a dialog that leads to ActivityPlatformAuth.
 * tipsDialog holds the one dialog instance, which is dismissed before it is replaced and when the
 * activity is destroyed.
 */
package com.obnonex.activity.beaner;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.CacheData;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.app.Game;
import com.obnonex.entity.app.GameHero;
import com.obnonex.entity.app.GameRegion;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserAgent;
import com.obnonex.entity.user.UserGame;
import com.obnonex.entity.user.UserPlatform;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.dialog.DialogCommonTips;

import cm.common.util.StringUtils;

import java.util.List;

public class ActivityOutAgentFocusPage extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.imgBack)
    ImageView imgBack = null;
    @BindView(R.id.frameContents)
    View frameContents = null;
    @BindView(R.id.txtActFocus)
    TextView txtActFocus = null;

    @BindView(R.id.imgIcon)
    ImageView imgIcon = null;
    @BindView(R.id.txtNickname)
    TextView txtNickname = null;
    @BindView(R.id.txtId)
    TextView txtId = null;
    @BindView(R.id.txtAccount)
    TextView txtAccount = null;

    @BindView(R.id.viewInfo)
    View viewInfo = null;
    @BindView(R.id.txtInfo)
    TextView txtInfo = null;

    @BindView(R.id.viewPlaymate)
    View viewPlaymate = null;
    @BindView(R.id.txtGameInfo)
    TextView txtGameInfo = null;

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

    /**
     * Holds -1 until setPageClass copies a valid id from the intent; it is then passed to every
     * load request.
     */
    long userId = -1;
    /**
     * Written by the load callback. The dialog's onOk later reads userAgent from here, not from
     * the button tag.
     */
    User user = null;
    UserAgent userAgent = null;
    /**
     * Only one tips dialog exists at a time; each place that shows or closes it also nulls this
     * field.
     */
    DialogCommonTips tipsDialog = null;

    @Override
    protected boolean isNeedImmersion() {
        // Returning true sends onCreate down the setPageClass branch.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_agent_focus_page);
        // Binding must come before setPageClass, because that method dereferences the bound views
        // straight away.
        ButterKnife.bind(this);
        if (isNeedImmersion()) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from staying attached after the activity is destroyed.
        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
    }

    @Override
    protected boolean setPageClass(Class aClass) {
        super.setPageClass(aClass);
        imgBack.setOnClickListener(this);
        txtActFocus.setOnClickListener(this);
        //获取参数
        final long aid = getIntent().getLongExtra("user-id", -1);
        if (-1 == aid) {
            showToast("参数错误！");
            finish();
            return false;
        } else {
            userId = aid;
        }
        // Clears the placeholder text and hides every section. frameContents stays hidden until
        // AgentInfoUpdater receives both an agent and a user.
        txtNickname.setText("");
        txtId.setText("");
        txtAccount.setText("");
        viewInfo.setVisibility(View.GONE);
        txtInfo.setText("");
        viewPlaymate.setVisibility(View.GONE);
        viewImageTank1.setVisibility(View.GONE);
        viewImageTank2.setVisibility(View.GONE);
        viewImageTank3.setVisibility(View.GONE);
        viewImageTank4.setVisibility(View.GONE);
        frameContents.setVisibility(View.GONE);
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading in onStart refreshes the data each time the page returns, for example after
        // coming back from ActivityPlatformAuth.
        loadAgentInfo();
    }

    @Override
    public void onClick(View v) {
        // Any click that ClickGuard flags is dropped before the view id is checked.
        if (ClickGuard.isFastClick()) {
            return;
        }
        final int id = v.getId();
        if (R.id.imgBack == id) {
            close();
        } else if (R.id.txtActFocus == id) {
            focusAgent();
        }
    }

    public void close() {
        finish();
    }

    public void focusAgent() {
        // Only AgentInfoUpdater sets this tag, after a load that returned both objects. A null tag
        // therefore means the data is not ready, so a reload is started and the user is asked to
        // wait.
        final UserAgent agent = (UserAgent) txtActFocus.getTag();
        if (null == agent) {
            loadAgentInfo();
            showToast("正在获取豆播信息，请稍候！");
            return;
        }
        // Looks for the logged-in user's platform entry with the same platform id as the agent.
        // State 1 is the only state this code accepts as approved.
        final User user = PrefStore.getUser();
        UserPlatform platform = null;
        final List<UserPlatform> platforms = user.getUserPlatforms();
        if (platforms != null) {
            for (UserPlatform item : platforms) {
                if (item.getPlatformId() == agent.getPlatformId()) {
                    platform = item;
                    break;
                }
            }
        }
        // There are three outcomes: no matching platform opens the auth prompt, any state other
        // than 1 shows the review toast, and state 1 opens the follow page with the agent.
        if (null == platform) {
            showAuthTips();
        } else if (1 != platform.getState()) {
            showToast("您的平台认证正在审核，请等通过后再试！");
        } else {
            final Intent intent = new Intent(App.getInstance(), ActivityLivingFocus.class);
            intent.putExtra(UserAgent.class.getName(), agent);
            startActivity(intent);
        }
    }

    protected void showAuthTips() {
        // Any earlier dialog is dismissed first, so repeated taps never stack two prompts.
        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
        tipsDialog = new DialogCommonTips(getActivity2(), "温馨提示", "您还未认证直播平台，请先前往认证！");
        tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
            @Override
            public void onCancel(Dialog dialog) {
                if (tipsDialog != null) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }
            }

            @Override
            public void onOk(Dialog dialog) {
                if (tipsDialog != null) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }
                // Repeats the platform lookup against the userAgent field. If a platform in state
                // 1 now matches, neither branch runs and the dialog simply closes.
                final User user = PrefStore.getUser();
                UserPlatform platform = null;
                final List<UserPlatform> platforms = user.getUserPlatforms();
                if (platforms != null) {
                    for (UserPlatform item : platforms) {
                        if (item.getPlatformId() == userAgent.getPlatformId()) {
                            platform = item;
                            break;
                        }
                    }
                }
                if (null == platform) {
                    final Intent intent = new Intent(App.getInstance(), ActivityPlatformAuth.class);
                    // The auth page receives the agent's platform id so it knows which platform to
                    // verify.
                    intent.putExtra("target-id", userAgent.getPlatformId());//要认证的平台id
                    startActivity(intent);
                } else if (1 != platform.getState()) {
                    showToast("您的平台认证正在审核，请等通过后再试！");
                }
            }
        });
        tipsDialog.setCancelButton(true, "放弃");
        tipsDialog.setOkButton(true, "前往认证");
        // Touching outside does not close the prompt, but back does, because the dialog stays
        // cancelable.
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.setCancelable(true);
        tipsDialog.show();
    }

    protected void loadAgentInfo() {
        ApiClient.getInstance().getAgentByUser(new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                final DataFeed feed = (DataFeed) o;
                if (null != feed) {
                    // The feed carries the viewed user as V and the agent as K. Both are stored on
                    // the activity before the update is posted, so focus and dialog code can read
                    // them.
                    user = (User) feed.getV();
                    userAgent = (UserAgent) feed.getK();
                    // View updates go through the activity's handler, and the runnable keeps its
                    // own references to this pair.
                    getHandler().post(new AgentInfoUpdater(userAgent, user));
                } else {
                    // With a null feed the content stays hidden and the button keeps no tag.
                    showToast("获取豆播信息失败！");
                }
            }

            @Override
            public void onFailure(Throwable e) {
                showToast("网络异常，请稍后重试！");
            }
        }, userId);
    }

    /**
     * Fills the page from one agent and user pair. It is run through the activity's handler after
     * each successful load.
     */
    class AgentInfoUpdater implements Runnable {
        UserAgent agent = null;
        User user = null;

        public AgentInfoUpdater(UserAgent agent, User user) {
            this.agent = agent;
            this.user = user;
        }

        @Override
        public void run() {
            // When hasActivity() reports false, the result is dropped and no view is touched.
            if (!hasActivity()) {
                return;
            }
            // If either object is null nothing is shown, and the focus button gets no tag, so taps
            // keep triggering reloads.
            if (null != agent && null != user) {
                txtActFocus.setTag(agent);
                //此Agent是否已关注
                final Boolean fans = agent.getFans();
                // Only Boolean.TRUE hides the button; null counts as not following. This code
                // never shows the button again once it is hidden.
                if (fans != null && fans == true) {
                    txtActFocus.setVisibility(View.GONE);
                }
                showAgentInfo();
                frameContents.setVisibility(View.VISIBLE);
            }
        }

        protected void showAgentInfo() {
            final UserPlatform userPlatform = agent.getUserPlatform();
            // Platform details are filled in only for state 1. Otherwise the name, ID and account
            // fields stay empty and viewInfo stays hidden.
            if (userPlatform != null && 1 == userPlatform.getState()) {
                DataUtils.loadImageCircle(imgIcon, userPlatform.getPlatformUserIcon(), 0, R.drawable.user_null);
                String html = String.format("直播平台昵称：<font color=\"#FF7F00\">%s</font>", userPlatform.getPlatformUserName());
                txtNickname.setText(Html.fromHtml(html));
                html = String.format("直播平台ID：<font color=\"#FF7F00\">%s</font>", userPlatform.getPlatformUserId());
                txtId.setText(Html.fromHtml(html));
                html = String.format("直播平台账号：<font color=\"#FF7F00\">%s</font>", userPlatform.getPlatformUnionId());
                txtAccount.setText(Html.fromHtml(html));
                //更多资料
                if (!StringUtils.isEmpty(agent.getInfo())) {
                    viewInfo.setVisibility(View.VISIBLE);
                    // The agent's info text is itself rendered as HTML.
                    txtInfo.setText(Html.fromHtml(agent.getInfo()));
                }
            }
            //擅长资料
            viewImageTank1.setVisibility(View.GONE);
            viewImageTank2.setVisibility(View.GONE);
            viewImageTank3.setVisibility(View.GONE);
            viewImageTank4.setVisibility(View.GONE);
            List<UserGame> list = user.getUserGames();
            // A null or empty game list leaves viewPlaymate hidden.
            if (list != null && list.size() > 0) {
                //默认展示第1个台位
                final UserGame userGame = list.get(0);
                //展示前四个英雄
                final List<GameHero> heroes = CacheData.getInstance().getListGameHero();
                if (heroes != null) {
                    // Each matched hero takes the first slot that is not yet visible, and matches
                    // after the fourth are ignored. For example, preHero [5, 9, 7] with 9 missing
                    // from the cache fills slot 1 with hero 5 and slot 2 with hero 7.
                    final List<Integer> preHero = userGame.getPreHero();
                    if (preHero != null) {
                        for (Integer preId : preHero) {
                            GameHero hero = null;
                            for (GameHero item : heroes) {
                                if (preId == item.getId()) {
                                    hero = item;
                                    break;
                                }
                            }
                            if (hero != null) {
                                if (viewImageTank1.getVisibility() != View.VISIBLE) {
                                    viewImageTank1.setVisibility(View.VISIBLE);
                                    DataUtils.loadImageRounded(imageView1, hero.getIcon(), 0, R.drawable.user_null);
                                    txtNickname1.setText("" + hero.getCname());
                                } else if (viewImageTank2.getVisibility() != View.VISIBLE) {
                                    viewImageTank2.setVisibility(View.VISIBLE);
                                    DataUtils.loadImageRounded(imageView2, hero.getIcon(), 0, R.drawable.user_null);
                                    txtNickname2.setText("" + hero.getCname());
                                } else if (viewImageTank3.getVisibility() != View.VISIBLE) {
                                    viewImageTank3.setVisibility(View.VISIBLE);
                                    DataUtils.loadImageRounded(imageView3, hero.getIcon(), 0, R.drawable.user_null);
                                    txtNickname3.setText("" + hero.getCname());
                                } else if (viewImageTank4.getVisibility() != View.VISIBLE) {
                                    viewImageTank4.setVisibility(View.VISIBLE);
                                    DataUtils.loadImageRounded(imageView4, hero.getIcon(), 0, R.drawable.user_null);
                                    txtNickname4.setText("" + hero.getCname());
                                }
                            }
                        }
                    }
                }
                //查找开黑的游戏实体
                GameRegion gameRegion = null;
                // Finds the cached game by the user's gameId, then the region by regionId within
                // that game. If either is missing, gameRegion stays null and region stays empty.
                List<Game> games = CacheData.getInstance().getListKaiheiGames();
                if (games != null) {
                    Game matched = null;
                    for (Game game : games) {
                        if (userGame.getGameId() == game.getId()) {
                            matched = game;
                            break;
                        }
                    }
                    if (matched != null) {
                        List<GameRegion> regions = matched.getGameRegions();
                        if (regions != null) {
                            for (GameRegion region : regions) {
                                if (userGame.getRegionId() == region.getId()) {
                                    gameRegion = region;
                                    break;
                                }
                            }
                        }
                    }
                }

                //段位
                String region = "";
                if (gameRegion != null) {
                    region = gameRegion.getName();
                }
                //常走路线
                String prelines = DataUtils.getLaneName(userGame.getPreLine());
                //上分方式
                String preTeam = "";
                // 0 maps to "单排" and 1 maps to "双排". Null or any other value leaves preTeam empty
                // and drops that line.
                if (userGame.getPreTeam() != null) {
                    if (userGame.getPreTeam() == 0) {
                        preTeam = "单排";
                    } else if (userGame.getPreTeam() == 1) {
                        preTeam = "双排";
                    }
                }
                //资料拼接
                String strInfo = "";
                // Each non-empty part is appended with two line breaks. For example, with only
                // region and preTeam set, the text has two entries and no route line.
                if (!StringUtils.isEmpty(region)) {
                    strInfo = strInfo + String.format("段位信息：<font color=\"#26A69A\">%s</font><br><br>", region);
                }
                if (!StringUtils.isEmpty(prelines)) {
                    strInfo = strInfo + String.format("常走路线：<font color=\"#26A69A\">%s</font><br><br>", prelines);
                }
                if (!StringUtils.isEmpty(preTeam)) {
                    strInfo = strInfo + String.format("上分方式：<font color=\"#26A69A\">%s</font><br><br>", preTeam);
                }
                // The text is cleared first, so a load where all three parts are empty does not
                // leave earlier text behind.
                txtGameInfo.setText("");
                if (!StringUtils.isEmpty(strInfo)) {
                    txtGameInfo.setText(Html.fromHtml(strInfo));
                }
                //游戏资料
                viewPlaymate.setVisibility(View.VISIBLE);
            }
        }
    }

}
