/*
 * Shows two personal verification entries, a gender row and a Beaner row, and opens their capture,
 * appeal and detail flows. Each onStart runs a chain of three requests: user info is fetched and
 * saved to PrefStore, then the game list, then the user's agent record. The list and agent are
 * kept in fields, and two Runnables posted to the fragment's handler pick out the matching games
 * and fill in the rows. setPageClass must run first, because it wires the click listeners and
 * hides both rows and both appeal labels until a matching game turns up. Clicks are dispatched by
 * view id, and the tips dialog is dismissed again in onDestroyView.
 */
package com.obnonex.activity.mine.identify;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.norratec.ServiceApi;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.beaner.ActivityIdentificationBeaner;
import com.obnonex.adapter.AdapterReportList;
import com.obnonex.base.BaseFragment;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.app.Game;
import com.obnonex.entity.app.Platform;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserAgent;
import com.obnonex.entity.user.UserPlatform;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.StatusViewHelper;
import com.obnonex.views.dialog.DialogCommonTips;
import com.obnonex.views.dialog.DialogReportList;
import cm.common.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the four views wired in setPageClass and dispatches on their
 * ids.
 */
public class FragmentVerifyPersonal extends BaseFragment implements View.OnClickListener, StatusViewHelper.StatusListener {

    /**
     * Stores the Bundle as the fragment's arguments; nothing in this class reads them back.
     */
    public static FragmentVerifyPersonal newInstance(Bundle params) {
        FragmentVerifyPersonal fg = new FragmentVerifyPersonal();
        fg.setArguments(params);
        return fg;
    }

    /**
     * Returned by ButterKnife.bind and released in onDestroyView; after that every bound view
     * field below is null.
     */
    private Unbinder unbinder = null;
    @BindView(R.id.viewGender) View viewGender = null;
    @BindView(R.id.imgGender) ImageView imgGender = null;
    @BindView(R.id.txtGenderLabel) TextView txtGenderLabel = null;
    @BindView(R.id.txtGenderVerify) TextView txtGenderVerify = null;
    @BindView(R.id.txtGenderAppeal) TextView txtGenderAppeal = null;
    @BindView(R.id.viewBeaner) View viewBeaner = null;
    @BindView(R.id.imgBeaner) ImageView imgBeaner = null;
    @BindView(R.id.txtBeanerLabel) TextView txtBeanerLabel = null;
    @BindView(R.id.txtBeanerVerify) TextView txtBeanerVerify = null;
    @BindView(R.id.txtBeanerAppeal) TextView txtBeanerAppeal = null;

    /**
     * Set to true once a game list arrives; refreshData reloads whether or not it is set.
     */
    boolean gamesLoaded = false;
    /**
     * Latest game list. It must be assigned before loadUserAgent runs, because that callback posts
     * this field to BeanerStatusUpdater.
     */
    List<Game> gameList = null;

    /**
     * Picked out of gameList by unique name inside the posted runnables. Until a match is found
     * they stay null, and the launch handlers refuse to start while they are null.
     */
    Game genderGame = null;
    Game beanerGame = null;
    User currentUser = null;
    /**
     * Filled by loadUserAgent and read by BeanerStatusUpdater, openBeanerIdentify and
     * showPlatformInfo; it may still be null when any of them runs.
     */
    UserAgent userAgent = null;

    /**
     * At most one tips dialog is held. It is dismissed and cleared before a replacement is
     * created, from its own buttons, and when the view is destroyed.
     */
    DialogCommonTips tipsDialog = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.view_verify_personal, container, false);
        unbinder = ButterKnife.bind(this, v);
        // initViews here always returns true, so setPageClass runs on every view creation.
        if (!initViews(v))
        {
            showToast("Init UI Error !");
        }
        else setPageClass(getClass());
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls every bound view, so runnables that arrive later check isFragmentReady
        // before touching them.
        unbinder.unbind();
        if (null != tipsDialog)
        {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
    }

    @Override
    protected boolean setPageClass(Class cls) {
        super.setPageClass(cls);
        viewGender.setOnClickListener(this);
        txtGenderAppeal.setOnClickListener(this);
        viewBeaner.setOnClickListener(this);
        txtBeanerAppeal.setOnClickListener(this);
        viewGender.setVisibility(View.GONE);
        txtGenderAppeal.setVisibility(View.GONE);
        viewBeaner.setVisibility(View.GONE);
        txtBeanerAppeal.setVisibility(View.GONE);
        return true;
    }

    @Override
    public void refreshData() {
        if (!gamesLoaded)
        {
            loadUserAndGames();
        }
        else
        {
            loadUserAndGames();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean initViews(View rootView) {
        return true;
    }


    @Override
    public void onClick(View v) {
        // A click that ClickGuard reports as a fast repeat is dropped before the id switch.
        if (ClickGuard.isFastClick())
        {
            return;
        }
        int id = v.getId();
        switch (id)
        {
            case R.id.viewGender:
                openGenderCamera();
                break;
            case R.id.txtGenderAppeal:
                appealGender();
                break;
            case R.id.viewBeaner:
                openBeanerIdentify();
                break;
            case R.id.txtBeanerAppeal:
                showPlatformInfo();
                break;
        }
    }

    /**
     * Starts ActivityCamera with genderGame stored under Game's fully qualified class name. If no
     * matching game was found yet, it shows an error toast instead.
     */
    public void openGenderCamera()
    {
        if (null == genderGame)
        {
            showToast("参数错误！");
            return;
        }
        Intent intent = new Intent(App.getInstance(), ActivityCamera.class);
        intent.putExtra(Game.class.getName(), genderGame);
        startActivity(intent);
    }


    public void appealGender()
    {
        showReportDialog();
    }

    /**
     * Like openGenderCamera, but also passes userAgent under UserAgent's class name; that extra
     * may be null if the agent request has not answered.
     */
    public void openBeanerIdentify()
    {
        if (null == beanerGame)
        {
            showToast("参数错误！");
            return;
        }
        Intent intent = new Intent(App.getInstance(), ActivityIdentificationBeaner.class);
        intent.putExtra(Game.class.getName(), beanerGame);
        intent.putExtra(UserAgent.class.getName(), userAgent);
        startActivity(intent);
    }


    /**
     * Builds a read-only dialog of the agent's level, main game, platform and platform account. It
     * returns without a dialog when there is no agent, and with a toast when the game or platform
     * id is not found through DataUtils.
     */
    public void showPlatformInfo()
    {
        if (null == userAgent)
        {
            return;
        }
        UserPlatform platform = userAgent.getUserPlatform();

        // 游戏
        Game game = DataUtils.getGameById(userAgent.getGameId());
        if (null == game)
        {
            showToast("游戏信息不存在！");
            return;
        }
        // 平台
        Platform temp = DataUtils.getPlatformById(userAgent.getPlatformId());
        if (null == temp)
        {
            showToast("平台信息不存在！");
            return;
        }

        // Closes any earlier dialog first, so only the newest one stays referenced in tipsDialog.
        if (null != tipsDialog)
        {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
        // When the agent has no UserPlatform, the ID and nickname lines keep their label with an
        // empty value.
        tipsDialog = new DialogCommonTips(
                getActivity(),
                "认证信息",
                "豆播等级：" + DataUtils.getUserTypeName(userAgent.getLevel()),
                "主营游戏：" + game.getName(),
                "直播平台：" + temp.getName(),
                "平台ID：" + ((null == platform) ? "" : "" + platform.getPlatformUserId()),
                "平台昵称：" + ((null == platform) ? "" : "" + platform.getPlatformUserName())
        );
        tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
            @Override
            public void onCancel(Dialog dialog) {
                if (null != tipsDialog)
                {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }
            }

            @Override
            public void onOk(Dialog dialog) {
                if (null != tipsDialog)
                {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }
            }
        });
        // Only the OK button is shown; both callbacks just dismiss the dialog and clear the field.
        tipsDialog.setCancelButton(false, "");
        tipsDialog.setOkButton(true, "关闭");
        tipsDialog.show();
    }






    /**
     * Opens the report dialog with type 2, does nothing if the fragment is not ready, and keeps
     * the dialog open when the user touches outside it.
     */
    protected void showReportDialog()
    {
        if (!isFragmentReady())
        {
            return;
        }
        int reportType = 2;
        DialogReportList dialog = new DialogReportList(getActivity(), reportType, new DialogReportList.ReportCallback() {
            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onSubmit(final Dialog dialog, AdapterReportList.ChooseItem item, String content) {
                // The id sent is the signed-in user's own id from PrefStore. With no saved user,
                // submit does nothing and the dialog stays open.
                User user = PrefStore.getUser();
                if (null == user)
                {
                    return;
                }
                ArrayList<String> listImages = new ArrayList<String>();
                final String reportedUserId = "" + user.getId();
                // Arguments after the callback are passed by position: the typed content, an empty
                // string, an empty image list, 1, 5 and the user id. The chosen item is not sent.
                ApiClient.getInstance().submitReport(new ResponseCallback() {
                            @Override
                            public void onResponse(Object o) {
                                // On a non-null response the dismiss is posted to the handler and
                                // a success toast is shown. A null response shows a failure toast
                                // and leaves the dialog open for another try.
                                if (null != o) {
                                    getHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialog.dismiss();
                                        }
                                    });
                                    showToast("提交成功！");
                                }
                                else
                                {
                                    showToast("提交失败，请稍后再试！");
                                }
                            }

                            @Override
                            public void onFailure(Throwable throwable) {
                                Logger.log("提交建议与反馈", "错误 -> " + throwable);
                            }
                        }
                        , content, "", listImages, 1, 5, reportedUserId);
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }








    /**
     * Step one of the chain: nothing further loads unless the user request succeeds with data, and
     * then nothing loads unless the game list request succeeds.
     */
    protected void loadUserAndGames()
    {
        ServiceApi.getUserInfo(new ResultListener() {
            @Override
            public void onResult(boolean result, Object data) {
                if (!result || null == data)
                {
                    return;
                }
                currentUser = (User) data;
                // This save matters because both posted runnables read the user back from
                // PrefStore rather than from currentUser.
                PrefStore.saveUser(currentUser);

                ServiceApi.getGameList(3, new ResultListener() {
                    @Override
                    public void onResult(boolean result, Object gameData) {
                        if (!result || null == gameData)
                        {
                            return;
                        }
                        final List<Game> gameList = (List<Game>) gameData;
                        if (null != gameList)
                        {
                            gamesLoaded = true;
                            Handler mHandler = getHandler();
                            // The field is set before loadUserAgent, so that callback posts this
                            // same list to BeanerStatusUpdater.
                            FragmentVerifyPersonal.this.gameList = gameList;
                            mHandler.post(new GameListChecker(gameList));
                            loadUserAgent();
                        }
                        else Logger.log("获取开车游戏列表", "失败");
                    }
                });
            }
        });
    }

    /**
     * Runs on the fragment's handler. It finds the gender game in the loaded list, shows its row
     * and labels it, then marks the row verified if the saved user has role 0.
     */
    class GameListChecker implements Runnable
    {
        List<Game> games = null;
        public GameListChecker(List<Game> _games)
        {
            games = _games;
        }

        @Override
        public void run() {
            if (!isFragmentReady())
            {
                return;
            }
            if (null == games || games.size() <= 0)
            {
                return;
            }
            // The first game whose unique name equals Game.UNIQUE_NAME_FEMALE wins. genderGame is
            // not reset between loads, so an earlier match is kept.
            for (Game game : games)
            {
                if (Game.UNIQUE_NAME_FEMALE.equals(game.getUniqueName()))
                {
                    genderGame = game;
                    break;
                }
            }
            if (null == genderGame)
            {
                return;
            }
            viewGender.setVisibility(View.VISIBLE);
            txtGenderLabel.setText(genderGame.getName());
            // Role 0 is what ActivityCamera waits for, so a verified user gets no second capture.
            if (DataUtils.hasUserRole(PrefStore.getUser(), 0))
            {
                // Removing the listener makes the shown row inert, so openGenderCamera can no
                // longer be reached from it.
                viewGender.setOnClickListener(null);
                txtGenderVerify.setText("已认证");
            }
        }
    }
    /**
     * Runs on the fragment's handler after the agent request answers. It finds the "gameman" game,
     * shows its row, then sets the row's status from the saved user's roles and the agent state.
     */
    class BeanerStatusUpdater implements Runnable
    {
        List<Game> games = null;

        public BeanerStatusUpdater(List<Game> _games)
        {
            games = _games;
        }

        @Override
        public void run() {
            if (!isFragmentReady())
            {
                return;
            }
            if (null == games || games.size() <= 0)
            {
                return;
            }
            for (Game game : games)
            {
                // The first game whose unique name is "gameman" becomes beanerGame; later matches
                // are ignored.
                if (game.getUniqueName().equals("gameman"))
                {
                    beanerGame = game;
                    break;
                }
            }

            if (null != beanerGame)
            {
                viewBeaner.setVisibility(View.VISIBLE);
                txtBeanerLabel.setText(beanerGame.getName());
            }

            currentUser = PrefStore.getUser();
            if (null != currentUser)
            {
                // With role 8 the row shows as verified: its click is removed and the game icon is
                // loaded round into imgBeaner, with user_null as the placeholder. When an agent
                // exists, the appeal label is shown and, through onClick, opens showPlatformInfo.
                if (DataUtils.hasUserRole(currentUser, 8))
                {
                    viewBeaner.setOnClickListener(null);
                    if (null != beanerGame)
                    {
                        DataUtils.loadImageCircleNoCache(imgBeaner, beanerGame.getIcon(), 1, R.drawable.user_null);
                    }
                    txtBeanerVerify.setText("已认证");
                    txtBeanerVerify.setTextColor(getResources().getColor(R.color.orange));
                    if (null != userAgent)
                    {
                        txtBeanerAppeal.setVisibility(View.VISIBLE);
                        txtBeanerAppeal.setText("查看");
                    }
                }
                else if (null != userAgent)
                {
                    // Without role 8 the label follows the agent state. State 0 and state 2 each
                    // set their own text, and any other state leaves the text unchanged.
                    if (userAgent.getState() == 0)
                    {
                        txtBeanerVerify.setText("审核中");
                    }
                    else if (2 == userAgent.getState())
                    {
                        txtBeanerVerify.setText("认证失败");
                    }
                }
            }
        }
    }

    /**
     * The response is stored in userAgent, even if null, before BeanerStatusUpdater is posted with
     * the current gameList. A failure is only logged, so the Beaner row is not updated.
     */
    protected void loadUserAgent()
    {
        ApiClient.getInstance().loadUserAgent(
            new ResponseCallback() {
                @Override
                public void onResponse(Object o) {
                    userAgent = (UserAgent) o;
                    Handler mHandler = getHandler();
                    mHandler.post(new BeanerStatusUpdater(gameList));
                }

                @Override
                public void onFailure(Throwable throwable) {
                    Logger.log("获取豆播认证","失败");
                }
            }
        );
    }
}
