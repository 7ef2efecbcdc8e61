/*
 * Lets an agent leader request a new invite code and copy it to the clipboard. onCreateView
 * inflates and binds the layout; initViews always returns true, so setPageClass then registers
 * this fragment as click listener for the create and copy views. A create tap calls the API and,
 * on a non-null reply, posts InviteCodeRunnable to the fragment's handler, which writes the code
 * into txtCode and shows the copy view only when a code exists. A copy tap reads back whatever
 * txtCode currently shows.
 */
package com.obnonex.activity.mine.agentleader;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.obnonex.entity.user.InviteCode;
import com.obnonex.tools.ClickGuard;

public class FragmentAgentLeaderCode extends BaseFragment implements View.OnClickListener {

    private Unbinder unbinder = null;
    @BindView(R.id.txtCreateCode) TextView txtCreateCode = null;
    @BindView(R.id.txtCopyCode) TextView txtCopyCode = null;
    @BindView(R.id.txtCode) TextView txtCode = null;

    public static FragmentAgentLeaderCode newInstance(Bundle args) {
        FragmentAgentLeaderCode fragment = new FragmentAgentLeaderCode();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.view_agent_leader_code, container, false);
        unbinder = ButterKnife.bind(this, view);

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
        // unbind nulls the bound views, so any later access must check isFragmentReady first, as
        // InviteCodeRunnable does.
        unbinder.unbind();
    }

    @Override
    protected boolean setPageClass(Class currentClass) {
        super.setPageClass(currentClass);

        txtCreateCode.setOnClickListener(this);
        txtCopyCode.setOnClickListener(this);

        return true;
    }

    @Override
    public void onClick(View view) {
        if (ClickGuard.isFastClick())
            return;

        int id = view.getId();
        switch (id){
            case R.id.txtCreateCode:
                requestInviteCode();
                break;
            case R.id.txtCopyCode:
                copyInviteCode();
                break;
        }
    }

    public void requestInviteCode() {
        // The reply is not applied directly; a non-null result is handed to the handler so the
        // views are updated from its thread.
        ApiClient.getInstance().createInviteCode2(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                InviteCode inviteCode = (InviteCode) data;
                if (null != inviteCode) {
                    getHandler().post(new InviteCodeRunnable(inviteCode));
                } else {
                    showToast("生成邀请码失败！");
                }
            }

            @Override
            public void onError(Throwable error) {
                showToast("网络异常，请稍后重试！");
            }
        }, 0);
    }

    /**
     * Copies exactly the text shown, which is empty before a code has been created; the success
     * toast appears only when copyToClipboard returns true.
     */
    public void copyInviteCode() {
        String strCode = txtCode.getText().toString();
        if (DataUtils.copyToClipboard(App.getInstance(), strCode)) {
            showToast("复制成功！");
        }
    }

    @Override
    protected boolean initViews(View view) {

        return true;
    }

    /**
     * Carries one API reply to the handler and applies it only while the fragment's view is still
     * usable.
     */
    class InviteCodeRunnable implements Runnable
    {
        InviteCode code = null;

        public InviteCodeRunnable(InviteCode code) {
            this.code = code;
        }

        @Override
        public void run() {

            // The reply can arrive after onDestroyView has unbound the views; this check prevents
            // writing to cleared fields.
            if (!isFragmentReady())
                return;

            String strCode = code.getCode();
            txtCode.setText(StringUtils.isEmpty(strCode)? "" : strCode);
            // INVISIBLE rather than GONE keeps the copy view's space in the layout while hiding it
            // for an empty code.
            txtCopyCode.setVisibility(StringUtils.isEmpty(strCode) ? View.INVISIBLE : View.VISIBLE);
        }
    }

}
