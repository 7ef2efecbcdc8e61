/*
 * Screen that walks the user through getting an agent role, showing a different control set for
 * each agent state. On start, loadAgentInfo fetches the current UserAgent, keeps it in the agent
 * field and posts a StateUpdater that picks what is shown. The one operation button either submits
 * an invite code, when no agent exists, or opens the identification screen for an existing agent.
 * A successful code submission calls loadAgentInfo again, so the screen redraws from fresh server
 * data rather than from the submit response.
 */
package com.obnonex.activity.beaner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.obnonex.activity.ActivityCommonReadme;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.user.UserAgent;
import com.obnonex.tools.ClickGuard;

public class ActivityOutAgentTools extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.imgBack)
    ImageView imgBack = null;

    @BindView(R.id.frameContents)
    View frameContents = null;

    @BindView(R.id.txtTips)
    TextView txtTips = null;
    @BindView(R.id.btnOper)
    Button btnOper = null;
    @BindView(R.id.btnRoleReadme)
    Button btnRoleReadme = null;

    @BindView(R.id.viewNot)
    View viewNot = null;
    @BindView(R.id.edtAskCode)
    TextView edtAskCode = null;
    @BindView(R.id.txtContactWeixin)
    TextView txtContactWeixin = null;

    UserAgent agent = null;

    FragmentOutAgentTools fragment = null;

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }

    /**
     * Views must be bound before setPageClass runs, because setPageClass dereferences the injected
     * fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_agent_tools);

        ButterKnife.bind(this);

        if (isNeedImmersion()) {
            setPageClass(this.getClass());
        } else {
            showToast("Init UI Error !");
        }
    }

    /**
     * Wires all four clickable views to this activity and hides every state-dependent view. The
     * screen stays blank until the first StateUpdater decides what to show.
     */
    @Override
    protected boolean setPageClass(Class pageClass) {

        super.setPageClass(pageClass);

        imgBack.setOnClickListener(this);
        btnOper.setOnClickListener(this);
        txtContactWeixin.setOnClickListener(this);
        btnRoleReadme.setOnClickListener(this);

        btnOper.setVisibility(View.GONE);

        viewNot.setVisibility(View.GONE);
        frameContents.setVisibility(View.GONE);

        txtTips.setVisibility(View.GONE);

        return true;
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    /**
     * Reloading here rather than in onCreate also refreshes the state when the user returns from
     * the identification or readme screens.
     */
    @Override
    protected void onStart() {

        super.onStart();

        loadAgentInfo();
    }

    @Override
    public void onClick(View v) {

        // Taps that ClickGuard reports as too fast are dropped, which keeps a double tap from
        // submitting the same code twice.
        if (ClickGuard.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.imgBack:
                closeActivity();
                break;
            case R.id.btnOper:
                onOperClick();
                break;
            case R.id.btnRoleReadme:
                openReadme();
                break;
            case R.id.txtContactWeixin:
                copyWeixin();
                break;
        }
    }

    public void closeActivity() {

        // The keyboard is dismissed before finishing so it does not stay on screen over the
        // previous activity.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

        finish();
    }

    public void openReadme() {

        Intent intent = new Intent(App.getInstance(), ActivityCommonReadme.class);

        // The readme screen reads this "type" extra to pick which text it shows.
        int type = 8;
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * Branches on the agent field set by loadAgentInfo. While no agent is known, the button
     * submits the trimmed invite code. Otherwise it hands the agent to the identification screen.
     */
    public void onOperClick() {

        if (agent == null) {

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

            final String strAskCode = edtAskCode.getText().toString().trim();
            // An empty or whitespace-only code shows a prompt and returns without any network
            // call.
            if (StringUtils.isEmpty(strAskCode)) {
                showToast("请输入邀请码！");
                return;
            }

            ResponseCallback callback = new ResponseCallback() {
                @Override
                public void onSuccess(Object data) {
                    if ((UserAgent) data == null) {
                        showToast("您的邀请码验证不正确！");
                    } else {
                        // Success does not redraw from the returned data. It refetches, and the
                        // fresh result reaches the UI through StateUpdater.
                        loadAgentInfo();
                        showToast("验证邀请码成功！");
                    }
                }

                @Override
                public void onFailure(Throwable error) {

                    // A failed request is only logged, so the user sees no message.
                    Logger.error("豆播邀请码验证", "错误 -> " + error);
                }
            };

            ApiClient.getInstance().createAgent(callback, strAskCode);

        } else {

            Intent intent = new Intent(App.getInstance(), ActivityIdentificationBeaner.class);
            // The agent is passed under its class name as the extra key, so the receiving screen
            // must read it with that same key.
            intent.putExtra(UserAgent.class.getName(), agent);
            startActivity(intent);
        }
    }

    public void copyWeixin() {

        String str = "12345678";

        if (DataUtils.copyToClipboard(App.getInstance(), str)) {
            showToast("复制微信号成功！");
        }
    }

    /**
     * Applies one agent snapshot to the views on the handler's thread. Each branch sets the button
     * text, button visibility and which of viewNot or frameContents shows.
     */
    class StateUpdater implements Runnable {

        UserAgent agent = null;

        public StateUpdater(UserAgent model) {
            agent = model;
        }

        @Override
        public void run() {

            // The activity may have been closed while the request was in flight, so no views are
            // touched then.
            if (!hasActivity()) {
                return;
            }

            txtTips.setVisibility(View.GONE);

            // A null agent means no code has been accepted yet, so only the invite-code area and
            // the submit button are shown.
            if (agent == null) {

                btnOper.setText("提交邀请码");
                btnOper.setVisibility(View.VISIBLE);

                viewNot.setVisibility(View.VISIBLE);
                frameContents.setVisibility(View.GONE);

            } else {
                if (agent.getState() == 0) {

                    btnOper.setText("豆播申请");
                    btnOper.setVisibility(View.VISIBLE);

                    viewNot.setVisibility(View.GONE);
                    // INVISIBLE rather than GONE keeps the container's layout space while the tips
                    // text is shown.
                    frameContents.setVisibility(View.INVISIBLE);

                    txtTips.setVisibility(View.VISIBLE);
                    txtTips.setText("请填写您的申请资料。\n\n审核将在一个工作日内完成！");

                } else if (1 == agent.getState()) {

                    btnOper.setText("");
                    btnOper.setVisibility(View.GONE);

                    viewNot.setVisibility(View.GONE);
                    frameContents.setVisibility(View.VISIBLE);

                    // The fragment is created once and reused on later updates, so repeated
                    // onStart refreshes do not build new instances.
                    if (fragment == null) {
                        Bundle args = new Bundle();
                        fragment = FragmentOutAgentTools.newInstance(args);
                    }

                    switchFragment(fragment, frameContents);

                } else {

                    // Any state other than 0 or 1 is treated as awaiting review, and the button is
                    // disabled so the user cannot act on it.
                    btnOper.setEnabled(false);
                    btnOper.setText("待审核");
                    btnOper.setVisibility(View.VISIBLE);

                    viewNot.setVisibility(View.GONE);
                    frameContents.setVisibility(View.INVISIBLE);

                    txtTips.setVisibility(View.VISIBLE);
                    txtTips.setText("您的申请资料已经提交。\n\n请耐心等待审核结果！");
                }
            }
        }
    }

    protected void loadAgentInfo() {

        ResponseCallback callback = new ResponseCallback() {

            @Override
            public void onSuccess(Object data) {
                // The field is assigned before posting so onOperClick sees the latest agent, and
                // the updater receives its own reference.
                agent = (UserAgent) data;
                getHandler().post(new StateUpdater(agent));
            }

            @Override
            public void onFailure(Throwable error) {

                Logger.error("获取豆播认证", "失败");
            }
        };

        ApiClient.getInstance().loadUserAgent(callback);
    }

}
