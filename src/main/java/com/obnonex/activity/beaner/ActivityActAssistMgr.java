/*
 * Lists users who hold role 33 in an embedded FragmentPeople and lets the current user grant that
 * role to someone else. Tapping btnGrant opens the chooser dialog. Confirming a user id fetches
 * that user's basic info. A user who already holds the role is rejected with a toast; otherwise
 * saveRole is called, and the result is shown through TipsDialogTask. At most one chooser and one
 * tips dialog are held in fields. Each is dismissed before it is replaced and again in onDestroy.
 */
package com.obnonex.activity.beaner;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.norratec.ServiceApi;
import com.obnonex.R;
import com.obnonex.activity.people.FragmentPeople;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.user.User;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.dialog.DialogChooseUser;
import com.obnonex.views.dialog.DialogCommonTips;

public class ActivityActAssistMgr extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.imgBack)
    ImageView imgBack = null;
    @BindView(R.id.btnGrant)
    TextView btnGrant = null;
    @BindView(R.id.frameContents)
    View frameContents = null;

    /**
     * Current chooser dialog, or null. It is set only in showChooseUserDialog and cleared on
     * cancel, after a successful grant and in onDestroy.
     */
    DialogChooseUser chooseUserDialog = null;
    /**
     * Current result dialog, or null. It is replaced by each TipsDialogTask run and cleared by
     * either of its buttons.
     */
    DialogCommonTips tipsDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_assist_mgr);
        ButterKnife.bind(this);
        if(true != isNeedImmersion()) {
            showToast("Init UI Error !");
        }
        else {
            setPageClass(getClass());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a dialog from outliving the activity's window.
        if(null != chooseUserDialog) {
            chooseUserDialog.dismiss();
            chooseUserDialog = null;
        }
        if(null != tipsDialog) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
    }

    @Override
    protected boolean setPageClass(Class pageClass) {
        super.setPageClass(pageClass);
        imgBack.setOnClickListener(this);
        btnGrant.setOnClickListener(this);
        // The fragment gets "type" 15 and "user-role" 33 and fills frameContents; the page shows
        // no list of its own.
        Bundle param = new Bundle();
        param.putInt("type", 15);
        param.putInt("user-role", 33);
        FragmentPeople peopleFrag = FragmentPeople.newInstance(param);
        switchFragment(peopleFrag, frameContents);
        return true;
    }

    @Override
    public void onClick(View v) {
        do {
            if(ClickGuard.isFastClick()) {
                break;
            }
            int viewId = v.getId();
            switch (viewId){
                case R.id.imgBack:
                {
                    goBack();
                }
                break;
                case R.id.btnGrant:
                {
                    showChooseUserDialog();
                }
                break;
            }
        } while (false);
    }

    public void goBack(){
        finish();
    }

    public void showChooseUserDialog(){
        do {
            // Any open chooser is closed first, so repeated taps never stack dialogs.
            if(null != chooseUserDialog) {
                chooseUserDialog.dismiss();
                chooseUserDialog = null;
            }
            chooseUserDialog = new DialogChooseUser(getActivity2(), new DialogChooseUser.ChooseUserListener() {
                @Override
                public void onCancel(Dialog dialog) {
                    do {
                        if(null != chooseUserDialog) {
                            chooseUserDialog.dismiss();
                            chooseUserDialog = null;
                        }
                    } while (false);
                }

                @Override
                public void onConfirm(Dialog dialog, final long userId) {
                    do {
                        // Confirming does not close the chooser. It stays open until saveRole
                        // succeeds, so after a rejection or a failure another user can be picked.
                        ServiceApi.getBasicUserInfo("" + userId, new ResultListener() {
                            @Override
                            public void onResult(boolean bSucc, Object data) {
                                do {
                                    // A failed lookup or null data ends silently, with no toast.
                                    if (true != bSucc || null == data) {
                                        break;
                                    }
                                    User u = (User) data;
                                    // 33 is the assistant role
                                    if (DataUtils.hasUserRole(u, 33)) {
                                        showToast("该用户已经是 豆播助理！");
                                        break;
                                    }
                                    // Grants role 33 to the chosen id. A non-null result counts as
                                    // success.
                                    ApiClient.getInstance().saveRole(new ResponseCallback() {
                                        @Override
                                        public void onSuccess(Object result) {
                                            do {
                                                if (null != result) {
                                                    // Two tasks are posted in order: first the success
                                                    // dialog, then the chooser dismissal. The dismissal
                                                    // checks hasActivity because the page may have
                                                    // closed in the meantime.
                                                    TipsDialogTask tipsTask = new TipsDialogTask("授权成功，请稍后刷新！");
                                                    getHandler().post(tipsTask);
                                                    getHandler().post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            do {
                                                                if (false == hasActivity()) {
                                                                    break;
                                                                }
                                                                if (null != chooseUserDialog) {
                                                                    chooseUserDialog.dismiss();
                                                                    chooseUserDialog = null;
                                                                }
                                                            } while (false);
                                                        }
                                                    });
                                                } else {
                                                    // On failure only the tips dialog is shown; the
                                                    // chooser stays open.
                                                    TipsDialogTask tipsTask = new TipsDialogTask("授权失败！");
                                                    getHandler().post(tipsTask);
                                                }
                                            } while (false);
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // A network error shows only a toast and leaves the
                                            // chooser open for a retry.
                                            showToast("网络异常，请稍后重试！");
                                        }
                                    }, userId, 33);
                                } while (false);
                            }
                        });
                    } while (false);
                }
            });
            // Touches outside the chooser are ignored, but the back key can still cancel it.
            chooseUserDialog.setCanceledOnTouchOutside(false);
            chooseUserDialog.setCancelable(true);
            chooseUserDialog.show();
        }while(false);
    }

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }

    /**
     * Shows one message in a DialogCommonTips with only the cancel button enabled. It is always
     * run through the handler, after hasActivity is checked.
     */
    class TipsDialogTask implements Runnable {
        String message = "";
        public TipsDialogTask(String msg) {
            message = msg;
        }

        @Override
        public void run() {
            do {
                if(false == hasActivity()) {
                    break;
                }
                // A newer result replaces any tips dialog still on screen.
                if(null != tipsDialog) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }
                tipsDialog = new DialogCommonTips(getActivity2(),"温馨提示", message);
                tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        do {
                            // Both the cancel and OK callbacks dismiss the dialog and clear the
                            // field in the same way.
                            if(null != tipsDialog) {
                                tipsDialog.dismiss();
                                tipsDialog = null;
                            }
                        } while (false);
                    }

                    @Override
                    public void onOk(Dialog dialog) {
                        do {
                            if(null != tipsDialog) {
                                tipsDialog.dismiss();
                                tipsDialog = null;
                            }
                        } while (false);
                    }
                });
                tipsDialog.setCancelButton(true, "关闭");
                // The OK button is set off with an empty label, leaving the cancel button as the
                // only way out besides the back key.
                tipsDialog.setOkButton(false, "");
                tipsDialog.setCanceledOnTouchOutside(false);
                tipsDialog.setCancelable(true);
                tipsDialog.show();
            } while (false);
        }
    }
}
