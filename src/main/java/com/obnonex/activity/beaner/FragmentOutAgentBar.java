/*
 * Shows a bar of actions for one agent's profile. It reads the User serialized into the fragment
 * arguments, wires seven bound text buttons and routes their clicks to popups, dialogs, network
 * calls and activity launches. Successful network results are applied by posting Runnable tasks to
 * getHandler(), and each task checks isFragmentReady() first because the view may be gone by then.
 * The tips and token dialog fields are shared slots: code that opens one first dismisses and
 * clears the old instance, while the fans-group dialog is reused until closed. The subscribe state
 * is loaded on every onStart and stored as a Boolean tag on txtFocus, which focusActor reads back.
 */
package com.obnonex.activity.beaner;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.norratec.ServiceApi;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.message.ActivityPrivateMsgIm;
import com.obnonex.base.BaseFragment;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.data.database.dbClass.table_msg_user;
import com.obnonex.entity.app.Game;
import com.obnonex.entity.app.Platform;
import com.obnonex.entity.interactive.AgentFans;
import com.obnonex.entity.interactive.UserInviteCode;
import com.obnonex.entity.user.InviteCode;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserAgent;
import com.obnonex.entity.user.UserPlatform;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.ActionPopup;
import com.obnonex.views.dialog.DialogActorTokenAcitivies;
import com.obnonex.views.dialog.DialogCommonTips;
import com.obnonex.views.dialog.DialogOutAgentFansGroup;

import cm.common.util.BitmapUtils;
import cm.common.util.StringUtils;

import java.util.List;

/**
 * Build it with newInstance so that both the serialized User argument and the refresh listener are
 * present; the listener lives only in a field, not in the arguments.
 */
public class FragmentOutAgentBar extends BaseFragment implements View.OnClickListener {

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, which nulls the
     * seven bound view fields.
     */
    private Unbinder unbinder = null;
    @BindView(R.id.txtActorAll)
    TextView txtActorAll = null;
    @BindView(R.id.txtFocus)
    TextView txtFocus = null;
    @BindView(R.id.txtActivities)
    TextView txtActivities = null;
    @BindView(R.id.txtMingwen)
    TextView txtMingwen = null;
    @BindView(R.id.txtChuzhuang)
    TextView txtChuzhuang = null;
    @BindView(R.id.txtOpenPlatform)
    TextView txtOpenPlatform = null;
    @BindView(R.id.txtRefresh)
    TextView txtRefresh = null;
    /**
     * Receives onRefresh2 when txtRefresh is clicked; when null, refresh does nothing.
     */
    OnRefreshListener listener = null;
    /**
     * Set only in setPageClass, after deserialization succeeds; the null checks in the click
     * handlers cover the case where it was never set.
     */
    User user = null;
    /**
     * One slot shared by the auth-info dialog, the low-fans notice, the success tip and the
     * platform prompt; each caller dismisses the previous dialog before replacing it, so at most
     * one of them is open.
     */
    DialogCommonTips tipsDialog = null;
    DialogOutAgentFansGroup fansGroupDialog = null;
    DialogActorTokenAcitivies actorTokenDialog = null;

    protected void setListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public interface OnRefreshListener {
        public void onRefresh2();
    }

    /**
     * args must carry the User serialized by DataUtils under User.class.getName(), or setPageClass
     * finishes the host activity.
     */
    public static FragmentOutAgentBar newInstance(Bundle args, OnRefreshListener listener) {
        FragmentOutAgentBar fragment = new FragmentOutAgentBar();
        fragment.setArguments(args);
        fragment.setListener(listener);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_out_agent_bar, container, false);
        // Binding must happen before setPageClass, which attaches click listeners to the bound
        // fields.
        unbinder = ButterKnife.bind(this, view);
        // initViews here always returns true, so setPageClass runs on every view creation.
        if (initViews(view)) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing the dialogs and clearing their fields stops later callbacks from reusing a
        // dialog built for a destroyed view.
        unbinder.unbind();
        if (null != tipsDialog) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
        if (null != fansGroupDialog) {
            fansGroupDialog.dismiss();
            fansGroupDialog = null;
        }
        if (null != actorTokenDialog) {
            actorTokenDialog.dismiss();
            actorTokenDialog = null;
        }
    }

    @Override
    protected boolean setPageClass(Class cls) {
        super.setPageClass(cls);
        txtActorAll.setOnClickListener(this);
        txtFocus.setOnClickListener(this);
        txtActivities.setOnClickListener(this);
        txtMingwen.setOnClickListener(this);
        txtChuzhuang.setOnClickListener(this);
        txtOpenPlatform.setOnClickListener(this);
        txtRefresh.setOnClickListener(this);

        // These three buttons start hidden, although their click handlers stay wired.
        txtActivities.setVisibility(View.GONE);
        txtMingwen.setVisibility(View.GONE);
        txtChuzhuang.setVisibility(View.GONE);

        Bundle args = getArguments();
        // A local is used so the field keeps its old value unless a user is actually read.
        User user = null;
        // Any exception while reading or deserializing the byte array under User.class.getName()
        // is logged and leaves user null.
        try {
            user = (User) DataUtils.deserialize(args.getByteArray(User.class.getName()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The bar cannot work without a user, so the host activity is finished and false is
        // returned.
        if (null == user) {
            showToast("参数错误！");
            getActivity().finish();
            return false;
        }
        this.user = user;

        return true;
    }

    @Override
    protected boolean initViews(View view) {
        return true;
    }

    @Override
    public void onStart() {
        // The subscribe state is reloaded each time the fragment starts, including when the user
        // returns from an activity launched here.
        super.onStart();
        loadFansState();
    }

    /**
     * Applies a fetched AgentFans to the focus button; the tag it stores is what focusActor checks
     * to refuse a second subscription.
     */
    class UpdateFocusTask implements Runnable {

        AgentFans fans = null;

        public UpdateFocusTask(AgentFans fans) {
            this.fans = fans;
        }

        @Override
        public void run() {
            if (!isFragmentReady()) {
                return;
            }
            // state 2 means the user has already subscribed
            boolean isFocus = 2 == fans.getState()? true : false;
            // Example: state 2 gives tag true and hides the button; any other state shows the
            // reward label, keeps it visible and sets the tag to false.
            txtFocus.setText(isFocus? "已订阅" : "订阅有奖");
            txtFocus.setVisibility(isFocus? View.GONE : View.VISIBLE);
            txtFocus.setTag(isFocus);
        }

    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickGuard.isFastClick reports are dropped before dispatch, so a double tap
        // cannot open two dialogs or launch twice.
        if (ClickGuard.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.txtActorAll:
                showPopupMenu();
                break;
            case R.id.txtFocus:
                focusActor();
                break;
            case R.id.txtActivities:
                requestInviteCode();
                break;
            case R.id.txtMingwen:
                notifyMingwenNotOpen();
                break;
            case R.id.txtChuzhuang:
                notifyChuzhuangNotOpen();
                break;
            case R.id.txtOpenPlatform:
                openPlatform();
                break;
            case R.id.txtRefresh:
                refresh();
                break;
        }
    }

    public void showPopupMenu() {
        int[] location = new int[2];
        // Fills location with the screen x and y of the button's top-left corner.
        txtActorAll.getLocationOnScreen(location);

        ActionPopup actionPopup = new ActionPopup(getActivity(), new ActionPopup.OnActionClickListener() {
            @Override
            public void onActionClick(ActionPopup actionPopup, ActionPopup.ActionItem actionItem) {
                actionPopup.dismiss();
                int id = actionItem.getId();
                // These ids match the ActionItem ids passed below: 0 opens the auth info, 1 the
                // fans group, and any other id is ignored.
                if (0 == id) {
                    showAuthInfo();
                } else if (1 == id) {
                    showFansGroup();
                }
            }
        }, new ActionPopup.ActionItem(0, "豆播资料", null), new ActionPopup.ActionItem(1, "粉丝群", null));
        actionPopup.setBackgroundDrawable(getActivity().getResources().getDrawable(R.color.transparent));
        // The popup is placed at the button's x and 100dp above its top edge, converted to pixels
        // for the screen density; e.g. a top at y=1500 on a 3x screen gives y=1200.
        actionPopup.showAtLocation(txtActorAll, Gravity.NO_GRAVITY, location[0], location[1] - BitmapUtils.dipToPx(App.getInstance(), 100.0F));
    }

    /**
     * Stops without feedback when the user has no agent record, but shows a toast when the game or
     * platform id cannot be resolved through DataUtils.
     */
    public void showAuthInfo() {
        if (null == user) {
            showToast("正在获取豆播信息，请稍后重试！");
            return;
        }
        UserAgent userAgent = user.getUserAgent();
        if (null == userAgent) {
            return;
        }
        Game game = DataUtils.getGameById(userAgent.getGameId());
        if (game == null) {
            showToast("游戏信息不存在！");
            return ;
        }
        Platform platform = DataUtils.getPlatformById(userAgent.getPlatformId());
        if (null == platform) {
            showToast("平台信息不存在！");
            return;
        }
        UserPlatform userPlatform = userAgent.getUserPlatform();
        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
        // A missing UserPlatform only blanks the platform id and nickname lines; it does not abort
        // the dialog.
        tipsDialog = new DialogCommonTips(getActivity(), "认证信息", "豆播等级："+ DataUtils.getUserTypeName(userAgent.getLevel()), "主营游戏："+game.getName(), "直播平台："+platform.getName(), "平台ID："+(null == userPlatform ? "" : userPlatform.getPlatformUserId()), "平台昵称："+(null == userPlatform ? "" : userPlatform.getPlatformUserName()), "豆播简介："+userAgent.getInfo());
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
            }
        });
        // Only the close button is shown; both callbacks clear tipsDialog so the slot is free for
        // the next dialog.
        tipsDialog.setCancelButton(false, "");
        tipsDialog.setOkButton(true, "关闭");
        tipsDialog.show();
    }

    public void showFansGroup() {
        if (null == user) {
            showToast("正在获取豆播信息，请稍后重试！");
            return;
        }
        UserAgent userAgent = user.getUserAgent();
        if (null == userAgent) {
            return;
        }
        // An existing dialog is shown again as it is; its close callback clears the field, so the
        // next call builds a fresh one from the current agent.
        if (null == fansGroupDialog) {
            fansGroupDialog = new DialogOutAgentFansGroup(getActivity(), userAgent, new DialogOutAgentFansGroup.CloseListener() {
                @Override
                public void onClose(Dialog dialog) {
                    if (null != fansGroupDialog) {
                        fansGroupDialog.dismiss();
                        fansGroupDialog = null;
                    }
                }
            });
        }
        fansGroupDialog.setCanceledOnTouchOutside(false);
        fansGroupDialog.setCancelable(true);
        fansGroupDialog.show();
    }

    public void focusActor() {
        // A null tag means loadFansState has not delivered yet, which is treated as not
        // subscribed.
        Boolean focus = (Boolean) txtFocus.getTag();
        if (focus != null && focus) {
            showToast("您已经订阅！");
            return;
        }
        final UserAgent userAgent = user.getUserAgent();
        if (null == userAgent) {
            showToast("暂无豆播信息！");
            return;
        }
        Integer fans = userAgent.getMediumFans();
        // An agent whose mediumFans is null or not positive cannot be subscribed to; e.g. with 0
        // the notice appears and its OK button opens a private chat with the agent's uid instead.
        if (null == fans || fans <= 0) {
            if (null != tipsDialog) {
                tipsDialog.dismiss();
                tipsDialog = null;
            }
            tipsDialog = new DialogCommonTips(getActivity(), "温馨提示", "豆播的粉豆数量不足。", "暂时无法订阅！");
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
                    if (null != tipsDialog) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }
                    openPrivateChat(userAgent.getUid());
                }
            });
            tipsDialog.setCancelButton(true, "关闭");
            tipsDialog.setOkButton(true, "聊一聊");
            tipsDialog.setCanceledOnTouchOutside(false);
            tipsDialog.setCancelable(false);
            tipsDialog.show();
            return;
        }
        // The launch is posted so that OpenLivingFocusTask can check isFragmentReady before
        // starting the activity.
        getHandler().post(new OpenLivingFocusTask(userAgent));
    }

    class OpenLivingFocusTask implements Runnable {

        UserAgent userAgent = null;

        public OpenLivingFocusTask(UserAgent userAgent) {
            this.userAgent = userAgent;
        }
        @Override
        public void run() {
            if (!isFragmentReady()) {
                return;
            }
            Intent intent = new Intent(App.getInstance(), ActivityLivingFocus.class);
            // The agent is passed under its class name; the receiving activity must read the same
            // key.
            intent.putExtra(UserAgent.class.getName(), userAgent);
            startActivity(intent);
        }
    }

    public void requestInviteCode() {
        if (null == user) {
            showToast("正在获取豆播信息，请稍后重试！");
            return;
        }
        // The first returned code, or null when the list is missing or empty, is handed to the
        // token dialog through the handler.
        ApiClient.getInstance().listInviteCodes(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                List<InviteCode> inviteCodelist = (List<InviteCode>) data;
                InviteCode inviteCode = null != inviteCodelist && inviteCodelist.size()>0? inviteCodelist.get(0) : null;
                getHandler().post(new ShowActorTokenTask(inviteCode));
            }

            @Override
            public void onFailure(Throwable error) {
                // A failure is reported with a toast straight from the callback, and no dialog
                // opens.
                showToast("网络异常，请稍后重试！");
            }
        }, user.getId(), 0);
    }

    class ShowActorTokenTask implements Runnable {

        InviteCode inviteCode = null;

        public ShowActorTokenTask(InviteCode inviteCode) {
            this.inviteCode = inviteCode;
        }

        @Override
        public void run() {
            if (!isFragmentReady()) {
                return;
            }
            showActorTokenDialog(inviteCode);
        }

        /**
         * Replaces any open token dialog. Confirming with empty text only shows a toast and leaves
         * the dialog open; otherwise the text is sent to consumeInviteCode.
         */
        protected void showActorTokenDialog(InviteCode inviteCode) {
            if (null == user.getUserAgent()) {
                showToast("暂无豆播信息！");
                return;
            }
            if (null != actorTokenDialog) {
                actorTokenDialog.dismiss();
                actorTokenDialog = null;
            }
            actorTokenDialog = new DialogActorTokenAcitivies(getActivity(), inviteCode, new DialogActorTokenAcitivies.Listener() {
                @Override
                public void onCancel(Dialog dialog) {
                    if (null != actorTokenDialog) {
                        actorTokenDialog.dismiss();
                        actorTokenDialog = null;
                    }
                }

                @Override
                public void onConfirm(Dialog dialog, String content) {
                    if (StringUtils.isEmpty(content)) {
                        showToast("请输入内容！");
                        return;
                    }

                    ApiClient.getInstance().consumeInviteCode(new ResponseCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            UserInviteCode item = (UserInviteCode) data;
                            if (null != item) {
                                // Both tasks go to the same handler in order, so the token dialog
                                // is dismissed before ShowTipsTask opens the success tip.
                                getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isFragmentReady()) {
                                            return;
                                        }
                                        if (null != actorTokenDialog) {
                                            actorTokenDialog.dismiss();
                                            actorTokenDialog = null;
                                        }
                                    }
                                });
                                getHandler().post(new ShowTipsTask("参加活动成功！请在\"我的\"->\"经纪人\"中关注您的福利情况！"));
                            } else {
                                // A successful call with a null body is reported as a failed join.
                                showToast("参加活动失败！");
                            }
                        }

                        @Override
                        public void onFailure(Throwable error) {

                        }
                    }, content);
                }
            });
            actorTokenDialog.setCanceledOnTouchOutside(false);
            actorTokenDialog.setCancelable(true);
            actorTokenDialog.show();
        }

    }

    /**
     * Shows message in the shared tips slot with only a close button; it is posted after a
     * successful invite-code consume.
     */
    class ShowTipsTask implements Runnable {

        String message = "";

        public ShowTipsTask(String message) {
            this.message = message;
        }

        @Override
        public void run() {
            if (!isFragmentReady()) {
                return;
            }
            if (null != tipsDialog) {
                tipsDialog.dismiss();
                tipsDialog = null;
            }
            tipsDialog = new DialogCommonTips(getActivity(), "温馨提示", message);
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
                    if (null != tipsDialog) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }
                }
            });
            tipsDialog.setCancelButton(true, "关闭");
            // Hides the OK button, so the dialog can close only through its close button or the
            // back key.
            tipsDialog.setOkButton(false, "");
            tipsDialog.setCanceledOnTouchOutside(false);
            tipsDialog.setCancelable(true);
            tipsDialog.show();
        }
    }

    public void notifyMingwenNotOpen() {
        showToast("暂未开放！");
    }

    public void notifyChuzhuangNotOpen() {
        showToast("暂未开放！");
    }

    public void openPlatform() {
        if (null == user) {
            showToast("正在获取豆播信息，请稍后重试！");
            return;
        }
        UserAgent userAgent = user.getUserAgent();
        if (null == userAgent) {
            return;
        }
        final UserPlatform userPlatform = userAgent.getUserPlatform();

        // userPlatform is captured before the prompt so that OK passes it to jumpToPlatform; if it
        // is null, jumpToPlatform does nothing.
        if (null != tipsDialog) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
        tipsDialog = new DialogCommonTips(getActivity(), "温馨提示", "前往直播平台？");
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
                if (null != tipsDialog) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }
                jumpToPlatform(userPlatform);
            }
        });
        tipsDialog.setCancelButton(true, "取消");
        tipsDialog.setOkButton(true, "确定");
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.setCancelable(true);
        tipsDialog.show();
    }

    protected void jumpToPlatform(UserPlatform userPlatform) {
        if (null == userPlatform) {
            return;
        }
        String idString = userPlatform.getPlatformUserId();
        // The id is copied first so the user can still paste it into the platform app if the
        // intent below fails.
        if (DataUtils.copyToClipboard(App.getInstance(), ""+idString)) {
            showToast("直播平台ID已复制！");
        }
        // numeric ids can be opened directly, otherwise just launch the platform app
        if (-1L != StringUtils.toLong(idString, -1L)) {
            // For example "123456" parses to 123456 and opens the profile URI, while "abc" yields
            // the -1 default and launches the app; an id of exactly "-1" also takes the launch
            // branch.
            try {
                Uri uri = DataUtils.getPlatformProfileUri(userPlatform.getPlatformId(), idString);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
                showToastDelayed("请检查是否安装了直播平台！", 1000);
            }
        } else {
            Platform platform = DataUtils.getPlatformById(userPlatform.getPlatformId());
            // An unknown platform id does nothing in this branch.
            if (null != platform) {
                String packageName = platform.getPkg();
                DataUtils.launchApp(App.getInstance(), packageName, false);
            }
        }
    }

    /**
     * Hands the refresh to the listener given to newInstance; the bar itself reloads nothing here.
     */
    public void refresh() {
        if (null != listener) {
            listener.onRefresh2();
        }
    }

    /**
     * Skipped when no user was read; a null AgentFans or a failed call leaves the focus button and
     * its tag as they were.
     */
    protected void loadFansState() {
        if (null == user) {
            return;
        }
        ApiClient.getInstance().getAgentFans2(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                AgentFans item = (AgentFans) data;
                if (null != item) {
                    getHandler().post(new UpdateFocusTask(item));
                }
            }
            @Override
            public void onFailure(Throwable error) {

            }
        }, user.getId());
    }

    protected void openPrivateChat(final long uid) {
        // Looks up the agent's basic profile by uid, then opens the IM screen on the handler once
        // the lookup succeeds.
        ServiceApi.getBasicUserInfo(""+uid, new ResultListener() {
            @Override
            public void onResult(boolean success, Object data) {
                User user = (User) data;
                if (success && user != null) {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFragmentReady()) {
                                return;
                            }
                            // Without a stored current user there is no sender id, so the chat is
                            // not opened.
                            User me = PrefStore.getUser();
                            if (me == null) {
                                return;
                            }
                            // The chat record pairs the signed-in user's id with the agent's id,
                            // nickname and avatar.
                            table_msg_user msgUser = new table_msg_user(""+me.getId(), ""+user.getId(), user.getNickname(), user.getAvatar());
                            Intent intent = new Intent(App.getInstance(), ActivityPrivateMsgIm.class);
                            // The record is passed serialized under table_msg_user's class name;
                            // ActivityPrivateMsgIm must deserialize it with the same key.
                            intent.putExtra(table_msg_user.class.getName(), DataUtils.serialize(msgUser));
                            startActivity(intent);
                        }
                    });
                }
            }
        });
    }
}
