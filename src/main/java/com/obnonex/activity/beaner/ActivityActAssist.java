/*
 * Shows the account that the signed-in user assists, with that account's play link and living
 * switch, and lets the user change both. setPageClass, called from onCreate, reads the stored
 * user's role entry for 33 and keeps its endue uid in userId; if the role or the uid is missing,
 * it finishes the page. onStart fetches basic info for userId. GuardUpdateTask fills in the avatar
 * and nickname, then posts AgentUpdateTask, which enables the link label and the switch and sets
 * them from the agent. View tags carry the state: a non-null switch tag means living, and the link
 * label's tag holds the saved platform code. updateLiving reads both tags.
 */
package com.obnonex.activity.beaner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.Logger;
import cm.common.util.StringUtils;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.norratec.ServiceApi;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.ActivityPersonal;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserAgent;
import com.obnonex.entity.user.UserRole;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ResultListener;

public class ActivityActAssist extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.imgBack)
    ImageView imgBack = null;
    @BindView(R.id.imgGuardIcon)
    ImageView imgGuardIcon = null;
    @BindView(R.id.txtGuardAcotr)
    TextView txtGuardAcotr = null;
    @BindView(R.id.txtLabelUrl)
    TextView txtLabelUrl = null;
    @BindView(R.id.switchStatus)
    Switch switchStatus = null;
    @BindView(R.id.txtCodesManager)
    TextView txtCodesManager = null;

    /**
     * Id of the assisted account, taken from the role entry. It stays -1 until setPageClass finds
     * one. The same id goes to the info lookup, the living update and both pages this screen
     * launches.
     */
    long userId = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_assist);
        ButterKnife.bind(this);
        // isNeedImmersion here always returns true, so the else branch runs and setPageClass wires
        // up the views.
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
    }

    @Override
    protected boolean setPageClass(Class pageClass) {
        super.setPageClass(pageClass);
        imgBack.setOnClickListener(this);
        imgGuardIcon.setOnClickListener(this);
        txtLabelUrl.setOnClickListener(this);
        switchStatus.setOnClickListener(this);
        txtCodesManager.setOnClickListener(this);
        // The link label and the switch start empty and disabled until AgentUpdateTask runs, so no
        // edit or toggle can be sent before agent data is shown. updateSwitch(false) clears the
        // switch tag, so the first toggle reads as "turn on".
        txtLabelUrl.setText("");
        txtLabelUrl.setEnabled(false);
        switchStatus.setEnabled(false);
        updateSwitch(false);
        User u = PrefStore.getUser();
        UserRole userRole = DataUtils.getUserRole(u, 33);
        // The do/while(false) lets each failed check break to the shared finish() below; only the
        // success path returns early.
        do {
            if(null == userRole) {
                showToast("您还未拥有该角色！");
                break;
            }
            // A boxed Long that may be null. A null uid ends the page just like a missing role.
            Long id = userRole.getEndueUid();
            if(null == id) {
                showToast("您还没有协助的豆播！");
                break;
            }
            userId = id;
            return true;
        }while(false);
        finish();
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // View work from the result is posted through getHandler as a task rather than done inside
        // the callback.
        ServiceApi.getBasicUserInfo("" + userId, new ResultListener() {
            @Override
            public void onResult(boolean bSucc, Object data) {
                if(true == bSucc) {
                    User u = (User)data;
                    GuardUpdateTask guardTask = new GuardUpdateTask(u);
                    getHandler().post(guardTask);
                }
                else {
                    showToast("获取豆播用户信息异常！");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        do {
            // Rapid repeated taps are dropped, so one tap cannot fire a navigation or a living
            // update twice.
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
                case R.id.txtCodesManager:
                {
                    openCodesManager();
                }
                break;
                case R.id.txtLabelUrl:
                {
                    openPlayUrlConfig();
                }
                break;
                case R.id.switchStatus:
                {
                    // Passing null makes updateLiving derive the target state from the switch tag
                    // rather than from the caller.
                    updateLiving(null);
                }
                break;
            }
        } while (false);
    }

    public void goBack(){
        finish();
    }

    public void openPlayUrlConfig() {
        // The label's current text goes out as "value" so the config page can prefill its edit
        // box; an empty label leaves that box blank.
        String strTag = txtLabelUrl.getText().toString();
        Intent intent = new Intent(App.getInstance(), ActivityActorPlayUrlConfig.class);
        intent.putExtra("value", strTag);
        intent.putExtra("user-id", userId);
        startActivity(intent);
    }

    public void updateLiving(Boolean isLiving) {
        // no value given: toggle from the switch's current state
        if(null == isLiving) {
            boolean b = true;
            if(null != switchStatus.getTag()) {
                b = false;
            }
            isLiving = b;
        }
        if(isLiving == true) {
            // The tag is checked, not the visible text, because only AgentUpdateTask sets it, from
            // the agent's platformCode. Turning on with no saved code resets the switch, shows a
            // toast and sends no request.
            String aliCode = (String)txtLabelUrl.getTag();
            if(StringUtils.isEmpty(aliCode)) {
                updateSwitch(false);
                showToast("请先配置开播链接！");
                return;
            }
        }
        // On a non-null agent, AgentUpdateTask redraws the link and switch from the server's
        // values. A null result or an error only logs and shows a toast.
        ResponseCallback cb = new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                UserAgent userAgent = (UserAgent)result;
                if(null != userAgent) {
                    AgentUpdateTask agentTask = new AgentUpdateTask(userAgent);
                    getHandler().post(agentTask);
                }
                else {
                    Logger.log("豆播信息修改", "失败");
                    showToast("修改失败！");
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.log("豆播信息修改", "错误 -> " + e);
                ActivityActAssist.this.showToast("网络异常，请稍后重试！");
            }
        };
        // Turns the Boolean into the text "true" or "false", which is sent as the "living" field.
        String strValue = "" + isLiving;
        ApiClient.getInstance().updateUserAgentField(cb, userId, "living", strValue);
    }

    protected void openCodesManager() {
        Intent it = new Intent(App.getInstance(), ActivityMerchanCodeMgr.class);
        it.putExtra("user-id", userId);
        startActivity(it);
    }

    protected void updateSwitch(boolean isLiving) {
        // The tag mirrors the checked state: Boolean true when living and null otherwise, because
        // updateLiving tests the tag for null to choose the toggle direction.
        switchStatus.setTag(true == isLiving ? (Object) true : null);
        switchStatus.setChecked(isLiving);
    }

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }

    /**
     * Posted to the handler after the info lookup succeeds. It shows the assisted account and then
     * chains AgentUpdateTask with that account's agent.
     */
    class GuardUpdateTask implements Runnable{
        User user = null;

        public GuardUpdateTask(User u) {
            user = u;
        }

        @Override
        public void run() {
            do {
                // The post may run after the page is gone; hasActivity skips all view work in that
                // case.
                if(false == hasActivity()) {
                    break;
                }
                // The hint is set before the null check, so a null user still shows the
                // placeholder.
                txtGuardAcotr.setHint("还没有协助的豆播");
                if(null == user) {
                    break;
                }
                int defImg = R.drawable.user_null;
                DataUtils.loadImageCircleNoCache(imgGuardIcon, user.getAvatar(), 0, defImg);
                // The user is kept as the icon's tag and read back in this new listener, which
                // replaces the activity's onClick for the icon. A tap then opens ActivityPersonal
                // with the serialized user stored under the User class name.
                imgGuardIcon.setTag(user);
                imgGuardIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        User u = (User)v.getTag();
                        do {
                            if(null == u) {
                                showToast("您还未协助豆播！");
                                break;
                            }
                            Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
                            byte[] sAnchor = DataUtils.serialize(u);
                            intent.putExtra(User.class.getName(), sAnchor);
                            startActivity(intent);
                        }while(false);
                    }
                });
                // Example: nickname "Ann" with id 7 shows as "Ann(ID7)".
                txtGuardAcotr.setText(user.getNickname() + String.format("(ID%d)", user.getId()));
                // A user with no agent still posts the task, which then enables the controls with
                // an empty link and the switch off.
                AgentUpdateTask agentTask = new AgentUpdateTask(user.getUserAgent());
                getHandler().post(agentTask);
            }while(false);
        }
    }

    /**
     * Draws the agent's platform code and living flag. It is shared by the first load and by the
     * response to a living update.
     */
    class AgentUpdateTask implements Runnable {
        UserAgent agent = null;

        public AgentUpdateTask(UserAgent userAgent) {
            agent = userAgent;
        }

        @Override
        public void run() {
            do {
                if(false == hasActivity()) {
                    break;
                }
                txtLabelUrl.setEnabled(true);
                switchStatus.setEnabled(true);
                Boolean isLiving = null;
                String platformCode = null;
                if(null != agent) {
                    isLiving = agent.getLiving();
                    agent.getState();
                    platformCode = agent.getPlatformCode();
                }
                // A null platform code leaves the label's existing tag and text in place, so a
                // response without a code does not clear one already shown.
                if(null != platformCode) {
                    txtLabelUrl.setTag(platformCode);
                    txtLabelUrl.setText(platformCode);
                }
                String hint = "未 设 置";
                txtLabelUrl.setHint(hint);
                boolean bLiving = true;
                // Only a Boolean true turns the switch on; a null or false living value gives off.
                if(null == isLiving || false == isLiving) {
                    bLiving = false;
                }
                updateSwitch(bLiving);
            } while (false);
        }
    }
}
