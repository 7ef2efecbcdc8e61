/*
 * Shows a form where the user picks one game and one streaming platform, checks eligibility, and
 * submits the pair as a UserAgent record before moving on to ActivityIdentificationBeaner2. On
 * every start it requests the user's existing agent record and their platform list, and applies
 * each result in a runnable posted to the activity handler. The two wheel pickers share one
 * BottomDialog, one WheelView and one pair of OK/cancel views, and each opening rebinds the items
 * and listeners. Commit checks the review state, the platform verification, the follower count and
 * both picks, then asks for confirmation and posts SubmitAgentTask. That task either saves a new
 * record or updates the existing one.
 */
package com.obnonex.activity.beaner;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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
import com.obnonex.data.CacheData;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.data.database.dbClass.table_msg_user;
import com.obnonex.entity.app.Game;
import com.obnonex.entity.app.Platform;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserAgent;
import com.obnonex.entity.user.UserPlatform;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.BottomDialog;
import com.obnonex.views.StatusViewHelper;
import com.obnonex.views.dialog.DialogCommonProgress;
import com.obnonex.views.dialog.DialogCommonTips;
import com.obnonex.views.wheelview.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityIdentificationBeaner extends BaseActivity implements View.OnClickListener, StatusViewHelper.StatusListener {

    @BindView(R.id.imgBack)
    ImageView imgBack = null;

    @BindView(R.id.btnContact)
    Button btnContact = null;

    @BindView(R.id.txtSelectGame)
    TextView txtSelectGame = null;

    @BindView(R.id.txtSelectPlatform)
    TextView txtSelectPlatform = null;

    @BindView(R.id.txtTriangleGame)
    TextView txtTriangleGame = null;

    @BindView(R.id.txtTrianglePlatform)
    TextView txtTrianglePlatform = null;

    @BindView(R.id.txtContact)
    TextView txtContact = null;

    @BindView(R.id.txtCommit)
    TextView txtCommit = null;

    boolean inited = false;

    /**
     * Agent record returned by the server, or null when there is none. While it is null,
     * SubmitAgentTask calls saveAgent instead of updateUserAgent. State 4 blocks commit and blocks
     * the move to the next step.
     */
    UserAgent userAgent = null;
    Game selectedGame = null;
    Platform selectedPlatform = null;
    /**
     * Verified platform entry that matches the platform picked in the dialog. Only the platform
     * dialog's OK handler sets it, so a platform restored by ShowAgentInfo still has to be picked
     * in the dialog before commit gets past its null check.
     */
    UserPlatform userPlatform = null;

    /**
     * Only the user's platforms whose state is 1, as kept by FilterPlatforms. It stays null or
     * keeps its previous value when a response has none.
     */
    List<UserPlatform> userPlatforms = null;

    /**
     * Created on the first open and then reused by both pickers. Its content view is always
     * wheelDialogView.
     */
    BottomDialog bottomDialog = null;
    /**
     * Inflated lazily by whichever picker opens first. wheelView, okView and cancelView are looked
     * up from it at the same time.
     */
    View wheelDialogView = null;
    WheelView wheelView = null;
    View okView = null;
    View cancelView = null;

    DialogCommonTips tipsDialog = null;

    DialogCommonProgress progressDialog = null;

    /**
     * Binds the views with ButterKnife before setPageClass runs, because setPageClass dereferences
     * the bound fields. isNeedImmersion returns true here, so the toast branch is not reached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mine_bean_identification);

        // 控件绑定注解
        ButterKnife.bind(this);

        if (isNeedImmersion()) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }
    }

    /**
     * Wires every clickable view to onClick and gives the two triangle views the app's icon
     * typeface. It then applies the unselected style, a grey rounded edge with black text, which
     * the pickers replace with red once a value is chosen.
     */
    @Override
    protected boolean setPageClass(Class pageClass) {
        super.setPageClass(pageClass);

        // 设置按钮监听
        imgBack.setOnClickListener(this);
        btnContact.setOnClickListener(this);
        txtSelectGame.setOnClickListener(this);
        txtSelectPlatform.setOnClickListener(this);
        txtCommit.setOnClickListener(this);
        txtContact.setOnClickListener(this);

        // 设置字体
        txtTriangleGame.setTypeface(App.getInstance().getIconTypeface());
        txtTrianglePlatform.setTypeface(App.getInstance().getIconTypeface());

        txtSelectGame.setBackgroundResource(R.drawable.bg_gray_round_edge);
        txtSelectGame.setTextColor(Color.BLACK);

        txtSelectPlatform.setBackgroundResource(R.drawable.bg_gray_round_edge);
        txtSelectPlatform.setTextColor(Color.BLACK);

        return true;
    }

    /**
     * Starts both server requests one after the other. Each response is applied by its own posted
     * runnable, so either one may finish first.
     */
    @Override
    public void loadData() {
        if (!inited) {

        }

        loadUserAgent();
        loadPlatforms();
    }

    /**
     * Calls loadData on every start, so returning from another screen refreshes the agent record
     * and the platform list.
     */
    @Override
    public void onStart() {
        super.onStart();

        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 清理对话框
        if (null != tipsDialog) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
        if (null != progressDialog) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Clicks that ClickGuard reports as too fast are dropped. btnContact and txtContact both open
     * the customer-service chat.
     */
    @Override
    public void onClick(View view) {
        // 快速点击检测不触发点击事件
        if (ClickGuard.isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.imgBack:
                goBack();
                break;
            case R.id.btnContact:
                contactService();
                break;
            case R.id.txtContact:
                contactService();
                break;
            case R.id.txtCommit:
                commit();
                break;
            case R.id.txtSelectGame:
                showGameDialog();
                break;
            case R.id.txtSelectPlatform:
                showPlatformDialog();
                break;
        }
    }

    /**
     * 返回操作
     */
    public void goBack() {
        finish();
    }

    /**
     * Opens the game picker over the cached game list and shows a toast when that list is null.
     * The wheel starts at the previously selected game when one is set.
     */
    public void showGameDialog() {
        List<Game> games = CacheData.getInstance().getListKaiheiGames();
        if (null == games) {
            showToast("游戏配置异常");
            return;
        }

        if (null == wheelDialogView) {
            wheelDialogView = LayoutInflater.from(getActivity2()).inflate(R.layout.dialog_whell_view, null);
            wheelView = (WheelView) wheelDialogView.findViewById(R.id.wheel_view_wv);
            okView = wheelDialogView.findViewById(R.id.tv_ok);
            cancelView = wheelDialogView.findViewById(R.id.tv_cancel);
        }

        // 定位已选中的游戏
        int index = 0;
        Game selected = null;
        if (null != selectedGame) {
            for (int i = 0; i < games.size(); i++) {
                Game agent = games.get(i);
                // A previous selection is located by its id. A game not in the list opens the
                // wheel at index 0.
                if (selectedGame.getId() == agent.getId()) {
                    index = i;
                    break;
                }
            }
        }
        else {
            // The tag holds the chosen name and is read before the wheel's current item. It is
            // preset here so OK works without any scroll. With a selection already made, the tag
            // is set below to the game at the located index.
            selected = games.get(0);
            wheelView.setTag(selected.getName());
        }

        wheelView.setTag(games.get(index).getName());

        // Names are added in the same order as games, so index points at the same game in both
        // lists.
        List<String> items = new ArrayList<String>();
        for (Game item : games) {
            items.add(item.getName());
        }
        wheelView.setItems(items, index);
        // Every scroll stores the current name in the tag, which the OK handler reads first.
        wheelView.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index, String item) {
                wheelView.setTag(item);
            }
        });
        // Resolves the chosen name back to a Game by re-reading the cached list and taking the
        // first game with an equal name. Two games with the same name therefore resolve to the
        // earlier one.
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Game game = null;

                // The wheel's selected item is used only when the tag is empty.
                String item = (String) wheelView.getTag();
                if (StringUtils.isEmpty(item)) {
                    item = wheelView.getSelectedItem();
                }
                List<Game> list = CacheData.getInstance().getListKaiheiGames();
                if (null != list) {
                    for (Game agent : list) {
                        if (item.equals(agent.getName())) {
                            game = agent;
                            break;
                        }
                    }
                }
                // When no game matches the name, nothing changes and the dialog stays open.
                if (null == game) {
                    return;
                }

                selectedGame = game;
                // The name is rendered through Html.fromHtml here, while ShowAgentInfo sets the
                // plain name.
                txtSelectGame.setText(Html.fromHtml(game.getName()));
                txtSelectGame.setBackgroundResource(R.drawable.bg_red_round_edge);
                txtSelectGame.setTextColor(getResources().getColor(R.color.red_dark));

                bottomDialog.dismiss();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
            }
        });

        // If the sheet is already showing, the new items and listeners still take effect, but show
        // is skipped.
        if (null != bottomDialog && bottomDialog.isShowing()) {
            return;
        }
        if (null == bottomDialog) {
            bottomDialog = new BottomDialog(getActivity2(), R.style.ActionSheetDialogStyle);
            bottomDialog.setContentView(wheelDialogView);
        }
        bottomDialog.show();
    }

    /**
     * Offers only the platforms that the user has verified. It intersects the cached platform list
     * with userPlatforms by platform id and keeps the cache's order.
     */
    public void showPlatformDialog() {
        // userPlatforms is filled asynchronously by FilterPlatforms, so opening the picker before
        // that response arrives shows this toast.
        if (null == userPlatforms || userPlatforms.size() <= 0) {
            showToast("请先前往平台认证！");
            return;
        }

        // Keyed by platform id. If two verified entries share an id, the later entry in
        // userPlatforms wins.
        final Map<Integer, UserPlatform> map = new HashMap<Integer, UserPlatform>();
        for (UserPlatform item : userPlatforms) {
            map.put(item.getPlatformId(), item);
        }

        List<Platform> platforms = new ArrayList<Platform>();
        List<Platform> list1 = CacheData.getInstance().getListPlatforms();
        if (null != list1) {
            for (Platform item : list1) {
                // Example: cached platforms with ids 1, 2 and 3 and verified entries for 3 and 1
                // give the list [1, 3], in cache order.
                if (null != map.get(item.getId())) {
                    platforms.add(item);
                }
            }
        }

        // Reached when none of the verified ids appear in the cached platform list, or when that
        // cache is null.
        if (platforms.size() <= 0) {
            showToast("平台配置异常");
            return;
        }

        if (null == wheelDialogView) {
            wheelDialogView = LayoutInflater.from(getActivity2()).inflate(R.layout.dialog_whell_view, null);
            wheelView = (WheelView) wheelDialogView.findViewById(R.id.wheel_view_wv);
            okView = wheelDialogView.findViewById(R.id.tv_ok);
            cancelView = wheelDialogView.findViewById(R.id.tv_cancel);
        }

        // 定位已选中的平台
        int index = 0;
        Platform selected = null;
        // A previous pick is located by id, and a platform no longer offered opens the wheel at
        // index 0.
        if (null != selectedPlatform) {
            for (int i = 0; i < platforms.size(); i++) {
                Platform agent = platforms.get(i);
                if (selectedPlatform.getId() == agent.getId()) {
                    index = i;
                    break;
                }
            }
        }
        else {
            selected = platforms.get(0);
            wheelView.setTag(selected.getName());
        }

        wheelView.setTag(platforms.get(index).getName());

        List<String> items = new ArrayList<String>();
        for (Platform item : platforms) {
            items.add(item.getName());
        }
        wheelView.setItems(items, index);
        wheelView.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index, String item) {
                wheelView.setTag(item);
            }
        });
        // Maps the chosen name to a Platform the same way the game picker does. It matches against
        // the full cached list, not only the filtered one.
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Platform platform = null;

                String item = (String) wheelView.getTag();
                if (StringUtils.isEmpty(item)) {
                    item = wheelView.getSelectedItem();
                }
                List<Platform> list = CacheData.getInstance().getListPlatforms();
                if (null != list) {
                    for (Platform agent : list) {
                        if (item.equals(agent.getName())) {
                            platform = agent;
                            break;
                        }
                    }
                }
                if (null == platform) {
                    return;
                }

                // The map captured from this opening supplies the verified entry that commit later
                // checks for follower count.
                userPlatform = map.get(platform.getId());
                selectedPlatform = platform;

                txtSelectPlatform.setText(Html.fromHtml(platform.getName()));
                txtSelectPlatform.setBackgroundResource(R.drawable.bg_red_round_edge);
                txtSelectPlatform.setTextColor(getResources().getColor(R.color.red_dark));

                bottomDialog.dismiss();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
            }
        });

        if (null != bottomDialog && bottomDialog.isShowing()) {
            return;
        }
        if (null == bottomDialog) {
            bottomDialog = new BottomDialog(getActivity2(), R.style.ActionSheetDialogStyle);
            bottomDialog.setContentView(wheelDialogView);
        }
        bottomDialog.show();
    }

    /**
     * Asks the server for the service account and opens a private chat with it. The UI work is
     * posted to the handler and skipped once the activity is gone.
     */
    public void contactService() {
        // 获取客服信息
        ApiClient.getInstance().loadGm(new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                final User serviceUser = (User) object;
                if (null != serviceUser) {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!hasActivity())
                                return;

                            // 跳转聊天窗口
                            User loginUser = PrefStore.getUser();
                            // Without a stored login user there is no sender id for the chat
                            // record, so only a busy toast is shown.
                            if (null == loginUser) {
                                showToast("客服繁忙，请稍后再试！");
                                return;
                            }
                            // Both ids are stored as strings, built by appending "" to the numeric
                            // ids.
                            table_msg_user user = new table_msg_user(loginUser.getId() + "", serviceUser.getId() + "",
                                    serviceUser.getNickname(), serviceUser.getAvatar());

                            Intent intent = new Intent(App.getInstance(), ActivityPrivateMsgIm.class);
                            // The chat screen receives the record serialized by DataUtils, under
                            // the extra key named after table_msg_user.
                            intent.putExtra(table_msg_user.class.getName(), DataUtils.serialize(user));
                            ActivityIdentificationBeaner.this.startActivity(intent);
                        }
                    });
                }
                else {
                    Logger.log("获取客服", "失败");
                }
            }

            @Override
            public void onFailure(Throwable error) {
                Logger.log("获取客服", "错误 -> " + error);
            }
        });
    }

    /**
     * Runs its checks in a fixed order and shows the first failure as a toast. Only when all pass
     * does it ask for confirmation.
     */
    public void commit() {
        // 提交时判断
        if (null != userAgent && 4 == userAgent.getState()) {
            showToast("正在审核中，请耐心等待！");
            return;
        }

        if (null == userPlatform) {
            showToast("您还没有通过平台认证！");
            return;
        }

        // A null count passes this check. For example, 9999 is rejected while 10000 and null both
        // continue.
        Integer fans = userPlatform.getFansCount();
        if (null != fans && fans < 10000) {
            showToast("您的粉丝数量不足10000，暂时不受理！");
            return;
        }

        if (null == selectedGame) {
            showToast("请选择主营游戏！");
            return;
        }

        if (null == selectedPlatform) {
            showToast("请选择直播平台！");
            return;
        }

        // 显示提示框
        if (null != tipsDialog) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
        String content1 = "主营游戏：" + selectedGame.getName();
        String content2 = "直播平台：" + selectedPlatform.getName();
        tipsDialog = new DialogCommonTips(this, "确认提示", content1, content2);
        tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
            @Override
            public void onCancel(Dialog dialog) {
                if (null != tipsDialog) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }
            }

            @Override
            public void onOk(Dialog dialog) {
                // 提交选择的游戏和平台
                if (null != tipsDialog) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }
                // The new record carries only the game and platform ids. SubmitAgentTask sets the
                // state, and the server supplies the rest.
                UserAgent userAgent = new UserAgent();
                userAgent.setGameId(selectedGame.getId());
                userAgent.setPlatformId(selectedPlatform.getId());

                getHandler().post(new SubmitAgentTask(userAgent));
            }
        });
        tipsDialog.show();
    }

    /**
     * Stores the response in userAgent as soon as it arrives, then posts ShowAgentInfo to update
     * the views. A failure is only logged, so userAgent keeps its previous value.
     */
    protected void loadUserAgent() {
        ApiClient.getInstance().loadUserAgent(new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                userAgent = (UserAgent) object;
                getHandler().post(new ShowAgentInfo(userAgent));
            }

            @Override
            public void onFailure(Throwable error) {
                Logger.log("获取豆播认证", "失败");
            }
        });
    }

    /**
     * Posts the raw list to FilterPlatforms, which keeps only the entries with state 1. A failure
     * logs the error and shows a network toast.
     */
    protected void loadPlatforms() {
        ApiClient.getInstance().listUserPlatforms(new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                List<UserPlatform> value = (List<UserPlatform>) object;

                // 提交任务
                getHandler().post(new FilterPlatforms(value));
            }

            @Override
            public void onFailure(Throwable error) {
                Logger.log("查询平台认证", "错误 -> " + error);
                showToast("网络异常，请稍后重试！");
            }
        });
    }

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }

    /**
     * Applies a loaded agent record to the form by prefilling both selections and labeling the
     * commit button with the record's state.
     */
    class ShowAgentInfo implements Runnable {

        UserAgent agent = null;

        public ShowAgentInfo(UserAgent agent) {
            this.agent = agent;
        }

        @Override
        public void run() {
            if (!hasActivity())
                return;

            // 显示认证信息
            if (null != agent) {
                // 显示游戏
                selectedGame = DataUtils.getGameById(agent.getGameId());
                // An id that has no match in DataUtils leaves the selection null and the text view
                // unchanged.
                if (null != selectedGame) {
                    txtSelectGame.setText(selectedGame.getName());
                    txtSelectGame.setBackgroundResource(R.drawable.bg_red_round_edge);
                    txtSelectGame.setTextColor(getResources().getColor(R.color.red_dark));
                }
                // 显示平台
                selectedPlatform = DataUtils.getPlatformById(agent.getPlatformId());
                if (null != selectedPlatform) {
                    txtSelectPlatform.setText(selectedPlatform.getName());
                    txtSelectPlatform.setBackgroundResource(R.drawable.bg_red_round_edge);
                    txtSelectPlatform.setTextColor(getResources().getColor(R.color.red_dark));
                }
            }

            // 根据豆播认证状态显示
            if (null == agent) {
                // With no record, the button offers the first step.
                txtCommit.setText("下一步");
            }
            else {
                // The label starts empty, so a state outside 0 to 4 leaves the button with no
                // text.
                String value = "";

                // The states map as follows: 0 awaits documents, 4 awaits review, 1 passed, 3
                // deleted and 2 rejected. For example, state 4 shows the pending-review label, and
                // commit also refuses in that state.
                int state = agent.getState();
                if (0 == state) {
                    value = "待资料验证";
                }
                else if (4 == state) {
                    value = "待审核";
                }
                else if (1 == state) {
                    value = "已通过";
                }
                else if (3 == state) {
                    value = "已删除";
                }
                else if (2 == state) {
                    value = "已拒绝";
                }
                txtCommit.setText(value);
            }
        }
    }

    /**
     * Keeps only the non-null platform entries with state 1. Example: entries with states [1, 0,
     * 1] keep two entries, while [0, 2] keep none.
     */
    class FilterPlatforms implements Runnable {

        List<UserPlatform> platforms = null;

        public FilterPlatforms(List<UserPlatform> platforms) {
            this.platforms = platforms;
        }

        @Override
        public void run() {
            if (!hasActivity())
                return;

            List<UserPlatform> list = new ArrayList<UserPlatform>();
            if (null != platforms && platforms.size() > 0) {
                for (UserPlatform item : platforms) {
                    if (null == item)
                        continue;
                    if (1 == item.getState()) {
                        list.add(item);
                    }
                }
            }

            // With no verified entries the toast is shown and userPlatforms is left as it was, not
            // cleared.
            if (list.size() <= 0) {
                showToast("您还未认证直播平台，请先前往认证！");
            }
            else {
                userPlatforms = list;
            }
        }
    }

    /**
     * Submits the confirmed pick on the UI thread through the handler. On success it opens the
     * next step with the server's returned record.
     */
    class SubmitAgentTask implements Runnable {

        UserAgent agent = null;

        public SubmitAgentTask(UserAgent agent) {
            this.agent = agent;
        }

        @Override
        public void run() {
            if (!hasActivity())
                return;

            // Without a logged-in user the task ends silently, with no toast.
            final User loginUser = PrefStore.getUser();
            if (null == loginUser)
                return;

            // Every submission, new or updated, is sent with state 0.
            agent.setState(0);
            ResponseCallback callback = new ResponseCallback() {
                @Override
                public void onSuccess(Object object) {
                    // A null response is treated as a failure and shown as a toast. Only a
                    // non-null record moves the flow forward.
                    final UserAgent value = (UserAgent) object;
                    if (null != value) {
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (!hasActivity())
                                    return;

                                // userAgent is checked again because the loaded record may report
                                // review state 4 by this time, and in that case the screen stays
                                // open.
                                if (null != userAgent && 4 == userAgent.getState()) {
                                    return;
                                }

                                // 前往下一步认证
                                Intent intent = new Intent(App.getInstance(), ActivityIdentificationBeaner2.class);
                                // The record returned by the server, not the one that was sent, is
                                // passed on under the UserAgent class-name key.
                                intent.putExtra(UserAgent.class.getName(), value);
                                startActivity(intent);

                                // The activity finishes after starting the next step, so going
                                // back skips this form.
                                finish();
                            }
                        });
                    }
                    else {
                        Logger.log("提交豆播认证", "失败");
                        showToast("提交认证信息失败！");
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Logger.log("提交豆播认证", "错误 -> " + error);
                    showToast("网络异常，请稍后重试！");
                }
            };

            // The choice between insert and update depends on whether loadUserAgent has returned a
            // record. The update call also needs the logged-in user's id.
            if (null == userAgent) {
                // 提交新的
                ApiClient.getInstance().saveAgent(callback, agent);
            }
            else {
                // 修改
                ApiClient.getInstance().updateUserAgent(callback, loginUser.getId(), agent);
            }
        }
    }
}
