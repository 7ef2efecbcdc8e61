/*
 * Builds the club page. When the user belongs to a club, it shows the club's icon and name, a
 * button panel and a member list; otherwise it shows a search area and a club list to join from.
 * Every onStart calls loadOrg, whose result is posted as an OrgUpdater: its constructor stores the
 * club in org, and its run swaps the child fragment in frameContents. Joining arrives through
 * onOrgJoined from the list fragment, and leaving goes through a confirm dialog, quitOrg,
 * exitChatRoom and an OrgUpdater with null. The tips and QR dialogs are held in fields, so at most
 * one of each is shown and both close in onDestroyView.
 */
package com.obnonex.activity.kaihei;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cm.common.util.Logger;
import cm.common.util.StringUtils;

import com.norratec.HttpManager;
import com.norratec.ResponseCallback;
import com.norratec.RoomApi;
import com.obnonex.ActivityFragment;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.beaner.ActivityApplyPlatemate;
import com.obnonex.activity.mine.organization.FragmentOrganization;
import com.obnonex.activity.people.FragmentPeople;
import com.obnonex.activity.room.ActivityImRoom;
import com.obnonex.base.BaseFragment;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.org.Org;
import com.obnonex.entity.user.User;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.StatusViewHelper;
import com.obnonex.views.dialog.DialogCommonTips;
import com.obnonex.views.dialog.DialogQrcode;

/**
 * 俱乐部
 */
public class FragmentClub extends BaseFragment implements View.OnClickListener, FragmentOrgList.OrgJoinListener, StatusViewHelper.StatusListener {

    private Unbinder unbinder = null;

    @BindView(R.id.imgOrgIcon)      ImageView   imgOrgIcon = null;    // 俱乐部Logo
    @BindView(R.id.txtOrgName)      TextView    txtOrgName = null;    // 俱乐部名字
    @BindView(R.id.btnGame)         Button      btnGame = null;       // 开黑
    @BindView(R.id.btnBarcode)      Button      btnBarcode = null;    // 二维码
    @BindView(R.id.btnRank)         Button      btnRank = null;       // 排行
    @BindView(R.id.btnSuperman)     Button      btnSuperman = null;   // 超神
    @BindView(R.id.btnChatHall)     Button      btnChatHall = null;   // 聊天
    @BindView(R.id.btnOrg)          Button      btnOrg = null;        // 公会
    @BindView(R.id.btnExit)         Button      btnExit = null;       // 退出
    @BindView(R.id.btnSearch)       Button      btnSearch = null;     // 搜索
    @BindView(R.id.viewPanel)       View        viewPanel = null;     // 控制面板
    @BindView(R.id.viewSearch)      View        viewSearch = null;    // 搜索
    @BindView(R.id.frameContents)    View       frameContents = null; // 显示内容
    @BindView(R.id.txtSupport)      TextView    txtSupport = null;    // 最下面的底条

    StatusViewHelper frameController = null;  // 控件显示状态
    boolean          ready           = false; // 内容是否准备好了

    /**
     * Assigned in the OrgUpdater constructor rather than in run, so it changes as soon as an
     * update is created, even when run later skips because the view is gone.
     */
    Org org = null;                           // 当前所加入的组织
    /**
     * Kept across updates, so going back to the list reuses the same instance, while
     * memberFragment is discarded each time the list is shown.
     */
    FragmentOrgList orgListFragment = null;   // 俱乐部列表
    FragmentPeople memberFragment = null;     // 俱乐部成员

    // 退出确认的对话框
    DialogCommonTips tipsDialog = null;

    // 二维码对话框
    DialogQrcode qrcodeDialog = null;


    public static FragmentClub newInstance(Bundle args) {
        FragmentClub fragment = new FragmentClub();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_club, container, false);
        // Binding must come before setPageClass, which attaches listeners and typefaces to the
        // bound fields.
        unbinder = ButterKnife.bind(this, view);

        // When initViews fails, nothing is wired and the panel and search views keep their layout
        // visibility.
        if(initViews(view)) {
            setPageClass(getClass());
        }
        else {
            showToast("Init UI Error !");
        }

        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields; an OrgUpdater still queued relies on its isFragmentReady check
        // not to touch them.
        unbinder.unbind();

        // 关闭显示的对话框
        if(tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }

        // 关闭显示的二维码
        if(qrcodeDialog != null) {
            qrcodeDialog.dismiss();
            qrcodeDialog = null;
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    // 初始化界面
    @Override
    protected boolean initViews(View view) {
        // 主框架
        ViewGroup parentView = view.findViewById(R.id.frame_parent);
        // A missing frame_parent still counts as success; only a failed create returns false.
        if(parentView != null) {
            frameController = StatusViewHelper.create(getActivity(), this, parentView);
            if(frameController == null) {
                return false;
            }
        }

        return true;
    }


    @Override
    protected boolean setPageClass(Class pageClass) {
        super.setPageClass(pageClass);

        Bundle args = getArguments();
        btnExit.setOnClickListener(this);
        btnOrg.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        btnGame.setOnClickListener(this);
        btnBarcode.setOnClickListener(this);
        btnRank.setOnClickListener(this);
        btnSuperman.setOnClickListener(this);
        btnChatHall.setOnClickListener(this);
        txtSupport.setOnClickListener(this);

        // Every button except txtSupport gets the same typeface from App.
        btnExit.setTypeface(App.getInstance().getIconTypeface());
        btnSearch.setTypeface(App.getInstance().getIconTypeface());
        btnGame.setTypeface(App.getInstance().getIconTypeface());
        btnBarcode.setTypeface(App.getInstance().getIconTypeface());
        btnRank.setTypeface(App.getInstance().getIconTypeface());
        btnSuperman.setTypeface(App.getInstance().getIconTypeface());
        btnChatHall.setTypeface(App.getInstance().getIconTypeface());
        btnOrg.setTypeface(App.getInstance().getIconTypeface());

        // Both the panel and the search area start hidden, and only OrgUpdater.run shows one of
        // them, so after a failed loadOrg both stay hidden.
        viewPanel.setVisibility(View.GONE);
        viewSearch.setVisibility(View.GONE);
        txtSupport.setVisibility(View.GONE);
        return true;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Reloading on every start means the page follows joins or exits made on other screens.
        refresh();
    }


    @Override
    public void refresh() {
        // 取消页面是否准备好的判断，每次都强制刷新
        if(ready) {
        }

        // 获取我的俱乐部
        loadOrg();
    }


    @Override
    public void onClick(View view) {

        // Taps that ClickGuard reports as too fast are dropped before dispatch.
        if(ClickGuard.isFastClick())
            return;

        switch(view.getId()) {
            case R.id.btnExit:
                // 退出俱乐部
                showExitTips();
                break;

            case R.id.btnSearch:
                // 搜索公会
                showSearchTip();
                break;

            case R.id.btnGame:
                // 开黑
                openGame();
                break;

            case R.id.btnBarcode:
                // 二维码
                showBarcode();
                break;

            case R.id.btnRank:
                // 排行
                showRankTip();
                break;

            case R.id.btnSuperman:
                // 超神
                showSupermanTip();
                break;

            case R.id.btnChatHall:
                // 聊天室
                openChatRoom();
                break;

            case R.id.btnOrg:
                // 公会
                openOrgSettings();
                break;

            case R.id.txtSupport:
                // 底条
                showSupportTip();
                break;
        }
    }


    // -----------------------------------------------------------------------
    // 点击退出按钮
    // -----------------------------------------------------------------------
    public void showExitTips() {
        // Closing any earlier dialog first keeps just one confirmation on screen.
        if(tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }

        tipsDialog = new DialogCommonTips(getActivity(), "温馨提示", "是否退出俱乐部？");

        tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
            @Override
            public void onOk(Dialog dialog) {
                // The dialog is closed and forgotten before exitOrg runs, so the request starts
                // with no confirmation left open.
                if(tipsDialog != null) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }

                // 退出俱乐部
                exitOrg();
            }


            @Override
            public void onCancel(Dialog dialog) {
                if(tipsDialog != null) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }
            }
        });

        tipsDialog.setCancelButton(true, "取消");
        tipsDialog.setOkButton(true, "确定");

        // 点击外部不关闭
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.setCancelable(true);
        tipsDialog.show();
    }


    // -----------------------------------------------------------------------
    // 搜索
    // -----------------------------------------------------------------------
    public void showSearchTip() {
        showToast("敬请期待!");
    }


    // -----------------------------------------------------------------------
    // 工会
    // -----------------------------------------------------------------------
    public void openOrgSettings() {
        // Holders of role 9 or role 0 get their organization fetched and its page opened; everyone
        // else falls through to the apply screen below.
        boolean isPlatemate = DataUtils.hasUserRole(PrefStore.getUser(), 9);
        boolean isCaptain   = DataUtils.hasUserRole(PrefStore.getUser(), 0);
        if(isPlatemate || isCaptain) {
            // 获取组织后打开公会页面
            HttpManager.getInstance().getOrg(new ResponseCallback() {
                @Override
                public void onSuccess(Object args) {
                    Org org = (Org)args;
                    if(org != null) {
                        Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
                        intent.putExtra("key", FragmentOrganization.class.getName());
                        // The Org object itself travels as an extra keyed by its class name, so
                        // Org has to be Serializable or Parcelable for this putExtra overload to
                        // compile.
                        intent.putExtra(Org.class.getName(), org);
                        startActivity(intent);
                    }
                    else {
                        showToast("获取公会信息失败！");
                    }
                }


                @Override
                public void onError(Throwable t) {
                    showToast("网络异常，请稍后重试！");
                }
            }, 5);

            return;
        }

        // 非会长或副会长，申请俱乐部
        Intent intent = new Intent(App.getInstance(), ActivityApplyPlatemate.class);
        intent.putExtra("id", org.getId());
        startActivity(intent);
    }


    // -----------------------------------------------------------------------
    // 打开聊天室
    // -----------------------------------------------------------------------
    public void openChatRoom() {
        // Without a club there is no room id, since the chat room shares the club's id.
        if(org == null) {
            showToast("您还未加入俱乐部！");
            return;
        }

        Intent intent = new Intent(App.getInstance(), ActivityImRoom.class);
        intent.putExtra("room-id", org.getId());  // 聊天室ID=俱乐部ID
        startActivity(intent);
    }


    // -----------------------------------------------------------------------
    // 底条
    // -----------------------------------------------------------------------
    public void showSupportTip() {
        showToast("敬请期待!");
    }


    // -----------------------------------------------------------------------
    // 开黑
    // -----------------------------------------------------------------------
    public void openGame() {
        Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
        intent.putExtra("key", FragmentGameManager.class.getName());
        startActivity(intent);
    }


    // -----------------------------------------------------------------------
    // 二维码
    // -----------------------------------------------------------------------
    public void showBarcode() {
        if(org == null) {
            showToast("您还未加入俱乐部！");
            return;
        }

        // An empty code URL ends here with a toast, so the dialog is only built for a club that
        // has one.
        String codeUrl = org.getCodeUrl();
        if(StringUtils.isEmpty(codeUrl)) {
            showToast("俱乐部还未更新二维码！");
            return;
        }

        // An older QR dialog is closed before a new one is built, so only one shows.
        if(qrcodeDialog != null) {
            qrcodeDialog.dismiss();
            qrcodeDialog = null;
        }

        qrcodeDialog = new DialogQrcode(getActivity(), "二维码", "", codeUrl);
        qrcodeDialog.setCanceledOnTouchOutside(true);
        qrcodeDialog.setCancelable(true);
        qrcodeDialog.show();
    }


    // -----------------------------------------------------------------------
    // 排行
    // -----------------------------------------------------------------------
    public void showRankTip() {
        showToast("敬请期待!");
    }


    // -----------------------------------------------------------------------
    // 超神
    // -----------------------------------------------------------------------
    public void showSupermanTip() {
        showToast("敬请期待!");
    }


    // -----------------------------------------------------------------------
    // 获取“我的俱乐部”
    // -----------------------------------------------------------------------
    protected void loadOrg() {
        // Null results are posted too, so a user with no club gets the search and list view.
        // Errors are only logged and leave org and the display as they were.
        HttpManager.getInstance().getOrg(new ResponseCallback() {
            @Override
            public void onSuccess(Object args) {
                Org org = (Org)args;
                getHandler().post(new OrgUpdater(org));
            }

            @Override
            public void onError(Throwable t) {
                Logger.log("我的组织", "错误 -> " + t);
            }
        }, 4);
    }


    // -----------------------------------------------------------------------
    // 退出组织（俱乐部）
    // -----------------------------------------------------------------------
    protected void exitOrg() {
        // Both the stored user and a shown club are needed; without either, no request is sent.
        User user = PrefStore.getUser();
        if(user == null || org == null)
            return;

        // 请求退出俱乐部
        HttpManager.getInstance().quitOrg(new ResponseCallback() {
            @Override
            public void onSuccess(Object args) {
                // 同时退出俱乐部的聊天室
                exitChatRoom(org.getId());

                // 成功退出俱乐部
                getHandler().post(new OrgUpdater(null));
            }


            @Override
            public void onError(Throwable t) {
                Logger.log("退出组织", "错误 -> " + t);
            }
        }, 4, user.getId(), org.getId());
    }


    // 更新俱乐部显示
    class OrgUpdater implements Runnable {

        /**
         * The field is set here, at construction, so callers see the new org before run executes.
         */
        public OrgUpdater(Org org) {
            FragmentClub.this.org = org;
        }

        @Override
        public void run() {
            // When isFragmentReady reports false, nothing on screen changes, but org has already
            // been updated by the constructor.
            if (!isFragmentReady()) return;

            // 界面显示
            if(org == null) {
                // 尚未加入，显示搜索和列表页面
                viewPanel.setVisibility(View.GONE);
                viewSearch.setVisibility(View.VISIBLE);
                // remove 成员页面
                removeFragment(memberFragment);
                memberFragment = null;

                // 显示列表页面
                if(orgListFragment == null) {
                    // The list is built once and kept, so later runs without a club reuse it.
                    Bundle args = new Bundle();
                    args.putInt("type", 4);
                    orgListFragment = FragmentOrgList.newInstance(args);
                }

                // 监听加入俱乐部
                orgListFragment.setListener(FragmentClub.this);

                // The list takes frameContents, the same container the member list uses, so only
                // one of the two is shown at a time.
                switchFragment(orgListFragment, frameContents);
            }
            else {
                // 显示加入的俱乐部Icon和名称
                DataUtils.loadImageCircleNoCache(imgOrgIcon, org.getIcon(), 1, R.drawable.user_null);

                txtOrgName.setText(org.getName());

                // 显示成员列表和控制面板
                viewPanel.setVisibility(View.VISIBLE);
                viewSearch.setVisibility(View.GONE);
                // remove 俱乐部列表
                removeFragment(orgListFragment);

                // 显示我的俱乐部
                if(memberFragment == null) {
                    // The member fragment is built with the id of the club shown here, and is
                    // dropped when the club list is shown. Later runs for this club reuse it.
                    Bundle args = new Bundle();
                    args.putInt("type",                        6);
                    args.putString("target-id",                org.getId());
                    args.putInt("target-type",                 4);
                    memberFragment = FragmentPeople.newInstance(args);
                }

                switchFragment(memberFragment, frameContents);
            }
        }
    }


    // 加入组织后回调
    @Override
    public void onOrgJoined(Org org) {
        // 更新俱乐部显示
        getHandler().post(new OrgUpdater(org));

        // 通知房间切换
        this.onRoomChanged(org.getId());
    }


    // --------------------------------------------------------------------
    // 退出聊天室
    // --------------------------------------------------------------------
    protected void exitChatRoom(String roomId) {
        // 请求退出指定聊天室
        RoomApi.getInstance().quitRoom2(new ResponseCallback() {
            @Override
            public void onSuccess(Object args) {
                // The broadcast with this action and the room id under id goes out only after the
                // server confirms the quit, telling registered receivers which room was left.
                Intent intent = new Intent("action_youmei_im_channel_exit");
                intent.putExtra("id", roomId);
                App.getInstance().sendBroadcast(intent);
            }

            @Override
            public void onError(Throwable t) {
                // On failure, only a log line is written and no broadcast is sent.
                Logger.log("退出房间", "错误 -> " + t);
            }
        }, roomId);
    }


    // --------------------------------------------------------------------
    // 房间切换时调用，默认不处理
    // --------------------------------------------------------------------
    protected void onRoomChanged(String roomId) {

    }


}
