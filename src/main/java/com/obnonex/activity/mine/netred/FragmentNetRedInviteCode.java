/*
 * Shows the user's invite code and lets them create, copy or void it. Each onStart requests the
 * user's codes from ApiClient and displays the first one. Creating and voiding also call
 * ApiClient. Each reply that reaches the views is wrapped in an InviteCodeUpdater posted to the
 * fragment's handler, which writes the code, expiry time and status into the bound views.
 * btnDisable starts disabled and is enabled only when the shown code has state 0.
 */
package com.obnonex.activity.mine.netred;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cm.common.util.StringUtils;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.base.BaseFragment;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.user.InviteCode;
import com.obnonex.entity.user.User;
import com.obnonex.tools.ClickGuard;

import java.util.List;

/** 邀请码的生成、复制与作废 */
public class FragmentNetRedInviteCode extends BaseFragment implements View.OnClickListener {
    /**
     * Set in onCreateView; onDestroyView unbinds it, nulling all six bound views.
     */
    private Unbinder unbinder = null;

    @BindView(R.id.txtAdd)
    TextView txtAdd = null;
    @BindView(R.id.txtCode)
    TextView txtCode = null;
    @BindView(R.id.txtTime)
    TextView txtTime = null;
    @BindView(R.id.txtCopyCode)
    TextView txtCopyCode = null;
    @BindView(R.id.txtStatus)
    TextView txtStatus = null;
    @BindView(R.id.btnDisable)
    Button btnDisable = null;

    public static FragmentNetRedInviteCode newInstance(Bundle bundle) {
        FragmentNetRedInviteCode fragment = new FragmentNetRedInviteCode();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_netred_invitecode, container,false);
        unbinder = ButterKnife.bind(this, view);
        boolean result = initViews(view);

        if (result) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    protected boolean setPageClass(Class pageClass) {
        super.setPageClass(pageClass);

        txtAdd.setOnClickListener(this);
        txtCopyCode.setOnClickListener(this);
        btnDisable.setOnClickListener(this);

        // Stays disabled until an InviteCodeUpdater shows a code whose state is 0.
        btnDisable.setEnabled(false);
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to the screen requests the list again.
        loadInviteCode();
    }

    @Override
    protected boolean initViews(View view) {
        return true;
    }

    @Override
    public void onClick(View view) {
        if (ClickGuard.isFastClick())
            return;

        int id = view.getId();
        if (id == R.id.txtAdd) {
            generateInviteCode();
        } else if (id == R.id.txtCopyCode) {
            copyInviteCode();
        } else if (id == R.id.btnDisable) {
            disableInviteCode();
        }
    }

    /** 生成邀请码 */
    public void generateInviteCode() {
        ApiClient.getInstance().createInviteCode2(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                InviteCode result = (InviteCode) data;
                if (result != null) {
                    // A null reply shows the failure toast without clearing the views, so the
                    // previous code stays on screen.
                    getHandler().post(new InviteCodeUpdater(result));
                } else {
                    showToast("生成邀请码失败！");
                }
            }

            @Override
            public void onFailure(Throwable error) {
                showToast("网络异常，请稍后重试！");
            }
        }, 1);

    }

    /** 复制 txtCode */
    public void copyInviteCode() {
        String inviteCode = txtCode.getText().toString();
        // Nothing is copied while txtCode is empty, e.g. before any code has loaded.
        if (StringUtils.isEmpty(inviteCode))
            return;

        boolean result = DataUtils.copyToClipboard(App.getInstance(), inviteCode);
        // Only a true result from copyToClipboard gives the success toast; a false one is silent.
        if (result) {
            showToast("复制成功！");
        }
    }

    /** 作废邀请码 */
    public void disableInviteCode() {
        String inviteCode = txtCode.getText().toString();
        // The shown code is checked only for emptiness and is not passed to the request, so the
        // call is sent only once some code is displayed.
        if (StringUtils.isEmpty(inviteCode))
            return;

        ApiClient.getInstance().disableInviteCode2(
                new ResponseCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        InviteCode result = (InviteCode) data;
                        // A null reply is still posted; InviteCodeUpdater returns on null, leaving
                        // the views unchanged.
                        getHandler().post(new InviteCodeUpdater(result));
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        showToast("网络异常，请稍后重试！");
                    }
                }
        );
    }

    /** 获取用户的邀请码 */
    protected void loadInviteCode() {
        final User user = PrefStore.getUser();
        // With no stored user no request is sent and the views keep their current text.
        if(user == null) {
            return;
        }

        ApiClient.getInstance().listInviteCodes(
                new ResponseCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        List result = (List) data;
                        // Only the first entry is used; an empty or null list leaves the views as
                        // they were.
                        if (result != null && result.size() > 0) {
                            final InviteCode inviteCode = (InviteCode) result.get(0);

                            getHandler().post(new InviteCodeUpdater(inviteCode));
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        showToast("网络异常，请稍后重试！");
                    }
                },
                user.getId(),
                1
        );
    }

    /**
     * Carries one InviteCode through getHandler() and copies it into the views; shared by the
     * load, create and disable replies.
     */
    class InviteCodeUpdater implements Runnable {
        InviteCode code = null;

        public InviteCodeUpdater(InviteCode code) {
            this.code = code;
        }

        @Override
        public void run() {
            // Returns before touching any view when isFragmentReady() is false; the bound fields
            // are null once onDestroyView has unbound them.
            if (!isFragmentReady()) {
                return;
            }

            if(code == null)
                return;

            String strCode = code.getCode();
            Long timeExpire = code.getTimeExpire();

            txtCode.setText(strCode);
            // The copy control is made invisible, not gone, when the code text is empty, so it
            // keeps its place in the layout.
            txtCopyCode.setVisibility(
                    StringUtils.isEmpty(strCode) ? View.INVISIBLE : View.VISIBLE
            );

            String timeString = "";
            // A null, zero or negative expiry leaves the time text empty; otherwise the value is
            // divided by 1000 before formatting, so 90000 becomes 90.
            if(timeExpire != null && timeExpire > 0) {
                timeString = StringUtils.formatTime(timeExpire / 1000, "yyyy-MM-dd HH:mm");
            }

            txtTime.setText(timeString);

            // Reset to disabled first so any state other than 0 leaves it off: 0 shows "有效" and
            // enables it, 1 shows "无效", anything else shows "未知".
            btnDisable.setEnabled(false);
            String statusString = "未知";
            if(code.getState() == 0) {
                statusString = "有效";
                btnDisable.setEnabled(true);
            } else if (1 == code.getState()) {
                statusString = "无效";
            }

            txtStatus.setText(
                    statusString
            );
        }
    }
}
