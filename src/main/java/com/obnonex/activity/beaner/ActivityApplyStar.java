/*
 * Screen that submits an application through ApiClient and shows its current state and any granted
 * invite code. onCreate binds the views, then setPageClass wires every clickable view to the
 * single onClick dispatcher, and onStart fetches the application each time the screen becomes
 * visible. Network callbacks do not update views directly: they post ApplyStatusTask or
 * ShowTipTask to the activity handler, and each task returns early once hasActivity reports false.
 * The rules dialog and the tip dialog share the tipDialog field, so each one dismisses whatever is
 * already open, and onDestroy closes any dialog that remains.
 */
package com.obnonex.activity.beaner;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.mine.ActivityInviteLetter;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.user.AgentLeader;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.dialog.DialogCommonTips;
import cm.common.util.Logger;

//申请星探
public class ActivityApplyStar extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.imgBack)
    ImageView imgBack = null;
    @BindView(R.id.txtCodes)
    TextView txtCodes = null;
    @BindView(R.id.txtStatus)
    TextView txtStatus = null;
    @BindView(R.id.txtCopyCode)
    TextView txtCopyCode = null;
    @BindView(R.id.txtDetail)
    TextView txtDetail = null;
    @BindView(R.id.txtLetter)
    TextView txtLetter = null;
    @BindView(R.id.btnCommit)
    Button btnCommit = null;

    /**
     * Single shared dialog slot: every path that opens a dialog first dismisses and nulls the
     * previous one, so onDestroy has at most one dialog to close.
     */
    DialogCommonTips tipDialog = null;

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_star);
        // Binding must come before setPageClass, which attaches listeners to these fields; until
        // bind runs they are still null.
        ButterKnife.bind(this);
        // isNeedImmersion returns true in this class, so setPageClass runs on every create.
        if (isNeedImmersion()) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (tipDialog != null) {
            tipDialog.dismiss();
            tipDialog = null;
        }
    }

    @Override
    protected boolean setPageClass(Class params) {
        super.setPageClass(params);

        imgBack.setOnClickListener(this);
        txtCopyCode.setOnClickListener(this);
        txtDetail.setOnClickListener(this);
        txtLetter.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Reloading in onStart refreshes the code and the button each time the user comes back,
        // for example from the invite-letter screen.
        loadAgentInfo();
    }

    @Override
    public void onClick(View v) {
        // When ClickGuard.isFastClick reports true, the click is dropped before dispatch, so a
        // quick double tap cannot submit twice or stack dialogs.
        if (ClickGuard.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.imgBack:
                closeActivity();
                break;

            case R.id.txtCopyCode:
                copyInviteCode();
                break;

            case R.id.txtDetail:
                showRulesDialog();
                break;

            case R.id.txtLetter:
                openInviteLetter();
                break;

            case R.id.btnCommit:
                onCommitClick();
                break;
        }
    }

    public void closeActivity() {
        finish();
    }

    public void onCommitClick() {
        submitApply();
    }

    //复制邀请码
    public void copyInviteCode() {
        // The code is read from the tag rather than the text because ApplyStatusTask sets the tag
        // only when the server returned a code; with no tag, nothing is copied and no toast
        // appears.
        Object tag = txtCodes.getTag();
        if (tag != null) {
            String code = "" + tag;
            // The success toast appears only when copyToClipboard returns true.
            if (DataUtils.copyToClipboard(App.getInstance(), code)) {
                Toast.makeText(App.getInstance(), "复制邀请码成功！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //邀请豆播流程
    public void showRulesDialog() {
        String[] MESSAGE_LINES = {
                "邀请豆播流程",
                "1、洽谈主播：粉丝量>1000，人品良好。",
                "2、发放专属邀请函，主播下载APP",
                "3、发放邀请码",
                "4、主播提交资料",
                "5、星探主管审核通过",
                "6、主播开播资料填写",
                "7、成功开播测试",
                "8、领取20￥奖励"
        };

        // Replaces any dialog already in the shared slot before creating the rules dialog.
        if (tipDialog != null) {
            tipDialog.dismiss();
            tipDialog = null;
        }
        tipDialog = new DialogCommonTips(getActivity2(), MESSAGE_LINES);
        tipDialog.setListener(new DialogCommonTips.CommonTipsListener() {
            @Override
            public void onOk(Dialog dlg) {

            }

            @Override
            public void onCancel(Dialog dlg) {
                // Clearing the field on close lets the next dialog start fresh and keeps onDestroy
                // from dismissing a dialog that is already gone.
                if (tipDialog != null) {
                    tipDialog.dismiss();
                    tipDialog = null;
                }
            }
        });
        tipDialog.setCancelButton(true, "关闭");
        tipDialog.setOkButton(false, "");
        // A touch outside does not close the dialog, but setCancelable(true) still lets the back
        // key cancel it.
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.setCancelable(true);
        tipDialog.show();
    }

    //邀请函
    public void openInviteLetter() {
        Intent intent = new Intent(App.getInstance(), ActivityInviteLetter.class);
        // The letter screen receives the int extra key set to 1.
        intent.putExtra("key", 1);
        startActivity(intent);
    }

    //加载星探申请信息
    protected void loadAgentInfo() {
        ApiClient.getInstance().getAgentLeader2(new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                // A null result is passed through unchanged; ApplyStatusTask ignores it.
                AgentLeader info = (AgentLeader) result;
                getHandler().post(new ApplyStatusTask(info));
            }

            @Override
            public void onFailure(Throwable error) {
                // Failures are only logged, so the screen keeps whatever code and button state it
                // already showed.
                Logger.log("获取打手信息", "错误 -> " + error);
            }
        });
    }

    //申请星探
    public void submitApply() {
        ApiClient.getInstance().submitAgentLeader2(new ResponseCallback() {

            @Override
            public void onSuccess(Object result) {
                AgentLeader info = (AgentLeader) result;
                // A null result counts as a failed submission and opens the tip dialog; a non-null
                // one reuses ApplyStatusTask, so the button shows the new state at once.
                if (info != null) {
                    getHandler().post(new ApplyStatusTask(info));
                } else {
                    //提交失败，需要友好提示
                    getHandler().post(new ShowTipTask("提交申请失败！"));
                }
            }

            @Override
            public void onFailure(Throwable error) {
                showToast("网络异常，请稍后重试！");
            }
        });
    }

    //显示提示
    class ShowTipTask implements Runnable {

        /**
         * Body text for the tip dialog, which shows it under a fixed title.
         */
        String message = "";

        public ShowTipTask(String message) {
            this.message = message;
        }

        @Override
        public void run() {
            // The activity may have finished between post and run; skipping here avoids creating a
            // dialog for a window that is gone.
            if (!hasActivity()) {
                return;
            }

            if (tipDialog != null) {
                tipDialog.dismiss();
                tipDialog = null;
            }

            // Both buttons dismiss the dialog and empty the shared slot.
            tipDialog = new DialogCommonTips(getActivity2(), "温馨提示", message);
            tipDialog.setListener(new DialogCommonTips.CommonTipsListener() {
                @Override
                public void onOk(Dialog dlg) {
                    if (tipDialog != null) {
                        tipDialog.dismiss();
                        tipDialog = null;
                    }
                }

                @Override
                public void onCancel(Dialog dlg) {
                    if (tipDialog != null) {
                        tipDialog.dismiss();
                        tipDialog = null;
                    }
                }
            });
            tipDialog.setCancelButton(true, "关闭");
            tipDialog.setOkButton(false, "");
            tipDialog.setCanceledOnTouchOutside(false);
            tipDialog.setCancelable(true);
            tipDialog.show();
        }
    }

    //显示信息
    class ApplyStatusTask implements Runnable {

        /**
         * Snapshot of the server reply; a null value makes run do nothing.
         */
        AgentLeader leader = null;

        public ApplyStatusTask(AgentLeader leader) {
            this.leader = leader;
        }

        @Override
        public void run() {
            if (!hasActivity()) {
                return;
            }

            if (leader == null) {
                return;
            }

            // A granted code is shown and kept as the tag that copyInviteCode reads.
            if (leader.getCode() != null) {
                txtCodes.setText(leader.getCode());
                txtCodes.setTag(leader.getCode());
            }

            // Button mapping: state 0 leaves it enabled with the submitted label, 1 disables it
            // with the success label so no resubmit is possible, and 2 re-enables it with the
            // rejected label so the user can apply again. Any other value leaves the button as it
            // was.
            int state = leader.getState();
            if (state == 0) {
                btnCommit.setEnabled(true);
                btnCommit.setText("申请已提交");
            } else if (1 == state) {
                btnCommit.setEnabled(false);
                btnCommit.setText("申请成功");
            } else if (2 == state) {
                btnCommit.setEnabled(true);
                btnCommit.setText("申请已拒绝");
            }
        }
    }
}
