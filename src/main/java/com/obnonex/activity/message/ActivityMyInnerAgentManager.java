/*
 * Lets a user holding role 7 grant that role to another user and, when their role 7 level allows
 * it, update the tutor group image stored for their location. onCreate binds the views and runs
 * setPageClass, which wires the click listeners, caches the stored user in currentUser and closes
 * the page if that user lacks role 7. A click goes either to the grant flow, which checks the
 * target user and region before calling appointRole2, or to the group flow. In the group flow the
 * upload button starts the image picker, and the first uploaded link is passed to the group
 * dialog's showQrCode. Each dialog is kept in a field so that a new one replaces the old and
 * onDestroy can dismiss whatever is still open, and the grant flow shows its notices through
 * ShowTipsRunnable posted to the activity handler.
 */
package com.obnonex.activity.message;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.norratec.ServiceApi;
import com.obnonex.R;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.room.TutorRoom;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserRole;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.dialog.DialogAgentForUser;
import com.obnonex.views.dialog.DialogCommonTips;
import com.obnonex.views.dialog.DialogQrcode;
import com.obnonex.views.dialog.DialogTeachGroupManager;
import com.obnonex.views.dialog.DialogUploadProgress;

import java.util.List;

import cm.common.util.Logger;
import cm.common.util.StringUtils;
import me.nereo.multi_image_selector.MultiImageSelector;

public class ActivityMyInnerAgentManager extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.imgBack)
    ImageView imgBack = null;

    @BindView(R.id.viewAgentAuth)
    View viewAgentAuth = null;

    @BindView(R.id.viewMgrGroup)
    View viewMgrGroup = null;

    /**
     * Each dialog field holds at most one live instance: opening a new one dismisses the old, and
     * onDestroy dismisses any left open.
     */
    DialogCommonTips tipsDialog = null;
    DialogQrcode qrcodeDialog = null;
    DialogAgentForUser agentDialog = null;
    DialogTeachGroupManager groupDialog = null;

    /**
     * Set in setPageClass from the stored user; the grant and group flows read its roles and
     * location code, so it must be set before either dialog is confirmed.
     */
    User currentUser = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_inner_agent_manager);

        ButterKnife.bind(this);

        // isNeedImmersion always returns true in this class, so setPageClass always runs here and
        // the error toast branch is not reached.
        if (this.isNeedImmersion()) {
            setPageClass(this.getClass());
        }
        else {
            this.showToast("Init UI Error !");
        }
    }

    @Override
    protected boolean setPageClass(Class clz) {
        super.setPageClass(clz);

        // Listeners are wired before the user checks, so the buttons respond even when the method
        // returns false early.
        imgBack.setOnClickListener(this);

        viewAgentAuth.setOnClickListener(this);
        viewMgrGroup.setOnClickListener(this);

        User user = PrefStore.getUser();
        // With no stored user the method returns false, the page stays open, and currentUser
        // remains null.
        if (user == null) {
            showToast("请先登陆用户！");
            return false;
        }
        currentUser = user;

        //如果不是大使，退出界面
        if (!DataUtils.hasUserRole(PrefStore.getUser(), 7)) {
            showToast("您还未成为大使！");
            finish();
            return false;
        }

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismissing every open dialog here keeps none attached to the window after the activity
        // is destroyed.
        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }

        if (qrcodeDialog != null) {
            qrcodeDialog.dismiss();
            qrcodeDialog = null;
        }

        if (agentDialog != null) {
            agentDialog.dismiss();
            agentDialog = null;
        }

        if (groupDialog != null) {
            groupDialog.dismiss();
            groupDialog = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    //点击事件
    @Override
    public void onClick(View view) {

        //快速点击拦截
        if (ClickGuard.isFastClick()) {
            return;
        }

        // Only the three views wired in setPageClass reach this switch; any other id falls to
        // default and is ignored.
        int vid = view.getId();
        switch (vid) {
            case R.id.imgBack:
                onBackClick();
                break;
            case R.id.viewAgentAuth:
                showAgentAuthDialog();
                break;
            case R.id.viewMgrGroup:
                showGroupManagerDialog();
                break;
            default:
                break;
        }
    }

    // 点击返回按钮
    public void onBackClick() {
        finish();
    }

    //点击授权
    public void showAgentAuthDialog() {
        // Reads the stored user afresh instead of using currentUser; with none stored, no dialog
        // opens.
        User user = PrefStore.getUser();
        if (user == null) {
            return;
        }

        // Any earlier grant dialog is dismissed first so only one is ever showing.
        if (agentDialog != null) {
            agentDialog.dismiss();
            agentDialog = null;
        }
        agentDialog = new DialogAgentForUser(getActivity2(), user, null, new DialogAgentForUser.AgentForUserListener() {
            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(Dialog dialog, long uid, int userRole, int agentRole) {

                // The uid is turned into a string for the lookup, and the returned target user
                // must pass three checks (found, lacking role 7, same region) before the grant is
                // sent.
                ServiceApi.getBasicUserInfo(uid + "", new ResultListener() {
                    @Override
                    public void onResult(boolean success, Object obj) {
                        // This user shadows the outer one: from here on, user is the target and
                        // currentUser is the granter.
                        User user = (User) obj;
                        if (!success || user == null) {
                            showToast("查询不到该用户信息！");
                            return;
                        } else {
                            // A target that already has role 7 gets a notice and nothing is sent.
                            UserRole role = DataUtils.getUserRole(user, 7);
                            if (role != null) {
                                ShowTipsRunnable action = new ShowTipsRunnable(
                                        "该用户已经是大使！"
                                );
                                // Notices are posted to the activity handler instead of shown in
                                // place, and ShowTipsRunnable re-checks hasActivity when it runs,
                                // since the page may have closed while the lookup was in flight.
                                getHandler().post(action);
                                return;
                            }

                            // A granter who holds role 2 skips the region check and may grant to
                            // any user found.
                            boolean isCrossLocationCheckRequired = true;

                            //当前用户拥有角色2时不做跨省检测
                            if (DataUtils.hasUserRole(currentUser, 2)) {
                                isCrossLocationCheckRequired = false;
                            }

                            //交叉省检测
                            if (isCrossLocationCheckRequired) {
                                String fromLc = currentUser.getLocationCode();
                                String toLc = user.getLocationCode();
                                // A missing location code on either side counts as out of range.
                                if (StringUtils.isEmpty(fromLc) || StringUtils.isEmpty(toLc)) {
                                    ShowTipsRunnable action = new ShowTipsRunnable(
                                            "该用户不在您的管辖范围"
                                    );
                                    getHandler().post(action);
                                    return;
                                }

                                // Only the first two characters are compared, each parsed as an
                                // integer with 0 on failure. For example, 110105 and 110228 both
                                // give 11 and pass, while 110105 and 310101 give 11 and 31 and are
                                // rejected. A non-numeric prefix gives 0, which tt <= 0 rejects
                                // even when both sides match.
                                int ft = StringUtils.parseIntOrDefault(fromLc.substring(0, 2), 0);
                                int tt = StringUtils.parseIntOrDefault(toLc.substring(0, 2), 0);
                                if (ft != tt || tt <= 0) {
                                    ShowTipsRunnable action = new ShowTipsRunnable(
                                            "该用户不在您的管辖范围"
                                    );
                                    getHandler().post(action);
                                    return;
                                }
                            }

                            //授权
                            ResponseCallback callback = new ResponseCallback() {

                                @Override
                                public void onSuccess(Object obj) {
                                    // Two runnables are queued in order: this success notice
                                    // first, then the one that closes the grant dialog, and each
                                    // checks the activity before acting.
                                    ShowTipsRunnable action = new ShowTipsRunnable(
                                            "授权成功，请稍后刷新！"
                                    );
                                    getHandler().post(action);

                                    getHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!hasActivity()) {
                                                return;
                                            }

                                            // The field is dismissed and cleared, not just the
                                            // dialog argument of onConfirm, so onDestroy has
                                            // nothing left to close.
                                            if (agentDialog != null) {
                                                agentDialog.dismiss();
                                                agentDialog = null;
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Errors are logged and shown as a generic failure notice, and
                                    // the grant dialog stays open.
                                    String exInfo = "错误 -> " + e;
                                    Logger.error("用户角色授权", exInfo);

                                    ShowTipsRunnable action = new ShowTipsRunnable(
                                            "授权失败！"
                                    );
                                    getHandler().post(action);
                                }

                            };
                            // The uid, userRole and agentRole values are passed through exactly as
                            // the dialog reported them in onConfirm.
                            ApiClient.getInstance().appointRole2(callback, uid, userRole, agentRole);
                        }
                    }
                });

            }
        });
        // Back can close the dialog but a touch outside cannot; every dialog on this page uses the
        // same pair of settings.
        agentDialog.setCancelable(true);
        agentDialog.setCanceledOnTouchOutside(false);
        agentDialog.show();
    }

    //显示导师群管理
    public void showGroupManagerDialog() {

        // The group dialog opens only when the role 7 level is zero or a multiple of 10000. For
        // example, level 3200000 leaves remainders 0 and 0 and passes, while 3201500 leaves 1500
        // modulo 10000 and is refused. A missing role or a negative level is refused as well.
        UserRole userRole = DataUtils.getUserRole(currentUser, 7);

        boolean isProvinceManager = false;
        if (userRole != null && userRole.getLevel() >= 0) {
            int level = userRole.getLevel();
            int level000000 = level % 1000000;
            int level0000 = level % 10000;
            int level00 = level % 100;
            if (level00 == 0 && level0000 == 0) {
                isProvinceManager = true;
            }
        }

        if (!isProvinceManager) {
            showToast("只有省大使才可以管理导师群！");
            return;
        }

        // An earlier group dialog is dismissed so only one is showing.
        if (groupDialog != null) {
            groupDialog.dismiss();
            groupDialog = null;
        }

        groupDialog = new DialogTeachGroupManager(getActivity2(), new DialogTeachGroupManager.TeachGroupListener() {
            @Override
            public void onCancel(Dialog dialog) {
                if (groupDialog != null) {
                    groupDialog.dismiss();
                    groupDialog = null;
                }
            }

            @Override
            public void onConfirm(Dialog dialog, String path) {
                // The room is looked up by the granter's location code and then updated by its id
                // in a second call, so the two requests run strictly one after the other.
                String ptCode = currentUser.getLocationCode();

                ResponseCallback callback1 = new ResponseCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        TutorRoom room = (TutorRoom) obj;
                        // A null room means no room came back for that code, and nothing is
                        // updated.
                        if (room != null) {
                            ResponseCallback callback2 = new ResponseCallback() {
                                @Override
                                public void onSuccess(Object obj) {
                                    // A null reply counts as a failed upload; on success the group
                                    // dialog is closed through the handler after the activity
                                    // check.
                                    if (obj != null) {
                                        ActivityMyInnerAgentManager.this.showToast("上传成功！");

                                        getHandler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (!hasActivity()) {
                                                    return;
                                                }

                                                if (groupDialog != null) {
                                                    groupDialog.dismiss();
                                                    groupDialog = null;
                                                }
                                            }
                                        });
                                    }
                                    else {
                                        ActivityMyInnerAgentManager.this.showToast("上传失败！");
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    ActivityMyInnerAgentManager.this.showToast("网络异常，请稍后重试！");
                                }
                            };

                            ApiClient.getInstance().updateTutorRoom2(callback2, room.getId(), path);
                        } else {
                            ActivityMyInnerAgentManager.this.showToast("服务器繁忙中，请稍后再试！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ActivityMyInnerAgentManager.this.showToast("网络异常，请稍后重试！");
                    }
                };
                ApiClient.getInstance().loadTutorRoom(callback1, ptCode);
            }

            @Override
            public void onUpload(Dialog dialog) {
                // The picked image comes back through onActivityResult, not through this listener.
                openImagePicker();
            }
        });
        groupDialog.setCancelable(true);
        groupDialog.setCanceledOnTouchOutside(false);
        groupDialog.show();

    }

    //打开本地图片
    private void openImagePicker() {
        // The request code 7 passed to start below must match the check in onActivityResult, or
        // the picked image is ignored.
        MultiImageSelector selector = MultiImageSelector.create(ActivityMyInnerAgentManager.this);

        //是否显示摄像头
        selector.showCamera(true);

        //单选
        selector.count(1);
        selector.multi();
        selector.origin(null);

        //进入图片选择器，请求码 7
        selector.start(ActivityMyInnerAgentManager.this, 7);
    }

    //选择图片回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request 7 that comes back with RESULT_OK is handled; any other result
        // does nothing.
        if (requestCode == 7 && resultCode == RESULT_OK) {
            List<String> paths = data.getStringArrayListExtra("select_result");
            if (paths != null && paths.size() > 0) {
                // The chosen paths are uploaded by the progress dialog, and when it finishes only
                // the first returned link is used.
                DialogUploadProgress progDlg = new DialogUploadProgress(getActivity2(), paths, new DialogUploadProgress.UploadCallback() {
                    @Override
                    public void onFinished(Dialog dlg, List<String> links) {
                        dlg.dismiss();

                        if (links != null && links.size() > 0) {

                            // The progress dialog is dismissed before this check, and a null or
                            // empty link list only closes it.
                            if (!hasActivity()) {
                                return;
                            }

                            // If the group dialog has already been closed, the uploaded link is
                            // dropped.
                            if (null != groupDialog) {
                                groupDialog.showQrCode(links.get(0));
                            }

                        }
                    }
                });
                progDlg.setCanceledOnTouchOutside(false);
                progDlg.setCancelable(true);
                progDlg.show();
            }
        }
    }

    // 弹出提示框
    class ShowTipsRunnable implements Runnable {
        /**
         * The message is fixed when the runnable is built and shown later, when the handler runs
         * it.
         */
        String message = "";

        public ShowTipsRunnable(String info) {
            message = info;
        }

        @Override
        public void run() {
            // The page may be gone by the time the handler runs this, so it checks before building
            // a dialog.
            if (!hasActivity()) {
                return;
            }

            // A newer notice replaces any notice still showing.
            if (tipsDialog != null) {
                tipsDialog.dismiss();
                tipsDialog = null;
            }

            tipsDialog = new DialogCommonTips(getActivity2(), "温馨提示", message);
            // Both callbacks clear the field, so the next notice starts from an empty slot.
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
            tipsDialog.setCancelButton(true, "关闭");
            tipsDialog.setOkButton(false, "");
            tipsDialog.setCanceledOnTouchOutside(false);
            tipsDialog.setCancelable(true);
            tipsDialog.show();
        }

    }

    @Override
    protected boolean isNeedImmersion() {
        // Returning true makes onCreate always take the setPageClass path.
        return true;
    }

}
