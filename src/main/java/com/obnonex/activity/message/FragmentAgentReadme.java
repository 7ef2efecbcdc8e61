/*
 * A fragment that lets the signed-in user open a private chat with an agent account whose id is
 * the user's location code. onCreateView inflates the layout and binds views, then setPageClass
 * attaches the click listener. A click on txtContact runs contactAgent, which either asks the user
 * to complete their city in ActivityMineEdit or loads the agent through ApiClient. The loaded
 * agent goes to OpenChatTask, posted on the fragment's handler, which builds a table_msg_user
 * record and launches ActivityPrivateMsgIm. tipsDialog is shared by contactAgent, its dialog
 * callbacks and onDestroyView.
 */
package com.obnonex.activity.message;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.mine.edit.ActivityMineEdit;
import com.obnonex.base.BaseFragment;
import com.obnonex.data.DataUtils;
import com.obnonex.data.database.dbClass.table_msg_user;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.user.User;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.dialog.DialogCommonTips;
import cm.common.util.StringUtils;

public class FragmentAgentReadme extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onCreateView by ButterKnife.bind and released in onDestroyView; a binding throws if
     * unbound twice.
     */
    private Unbinder unbinder = null;
    @BindView(R.id.txtContact)
    View txtContact = null;
    /**
     * The prompt currently showing, kept so a new one can replace it and onDestroyView can dismiss
     * it; reset to null whenever dismissed.
     */
    DialogCommonTips tipsDialog = null;

    public static FragmentAgentReadme newInstance(Bundle args) {
        FragmentAgentReadme fragment = new FragmentAgentReadme();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.view_agent_readme, container, false);
        unbinder = ButterKnife.bind(this, view);

        // initViews here always returns true, so setPageClass, which attaches the click listener,
        // runs on every view creation.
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

        unbinder.unbind();

        if(tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
    }

    @Override
    protected boolean setPageClass(Class c) {
        super.setPageClass(c);

        // The listener is attached here, so clicks are handled only after setPageClass has run.
        txtContact.setOnClickListener(this);

        return true;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    protected boolean initViews(View contentView) {

        return true;
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.isFastClick())
            return;

        int vid = v.getId();

        if (vid == R.id.txtContact) {
            contactAgent();
        }
    }


    public void contactAgent() {

        User currentUser = PrefStore.getUser();
        if(currentUser == null) {
            showToast("请先登陆用户！");
            return;
        }

        // the agent is looked up by the user's location code
        int agentId = StringUtils.toInt(currentUser.getLocationCode(), -1);
        // The location code is parsed with -1 passed as default; a result of zero or below, e.g. a
        // code that parses to 0, means no agent id, so the user is asked to fill in their city
        // instead.
        if(agentId <= 0) {
            // Any prompt still open is dismissed first so at most one is showing.
            if(tipsDialog != null) {
                tipsDialog.dismiss();
                tipsDialog = null;
            }

            tipsDialog = new DialogCommonTips(getActivity(), "温馨提示", "您还未完善城市信息，是否前往？") ;

            tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
                @Override
                public void onCancel(Dialog dialog) {
                    if(tipsDialog != null) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }
                }

                @Override
                public void onOk(Dialog dialog) {
                    if(tipsDialog != null) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }

                    // This only opens the editor; contactAgent is not retried, so the user must
                    // tap again once the city is saved.
                    Intent intent = new Intent(App.getInstance(), ActivityMineEdit.class);
                    startActivity(intent);

             }
            });

            tipsDialog.setCancelButton(true, "放弃");
            tipsDialog.setOkButton(true, "立即前往");
            tipsDialog.setCanceledOnTouchOutside(false);
            tipsDialog.setCancelable(true);
            tipsDialog.show();
            return;
        }

        // agentId is the id of the user to load; the reply may come after the fragment is gone, so
        // UI work is handed to OpenChatTask instead of being done in the callback.
        ApiClient.getInstance().loadUser(
                new ResponseCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        User user = (User) obj;
                        // A null result ends the flow without any message.
                        if (user == null)
                            return;

                        getHandler().post(new OpenChatTask(user));
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        showToast("网络异常，请稍后重试！");
                    }
                }, agentId);
    }

    class OpenChatTask implements Runnable {

        User user = null;

        public OpenChatTask(User u) {
            user = u;
        }

        @Override
        public void run() {
            // The fragment may have been detached while the request was in flight, so nothing is
            // started then.
            if (!isFragmentReady())
                return;

            User iam = PrefStore.getUser();
            if(iam == null)
                return;

            // Ids become strings by concatenation, e.g. 42 becomes "42"; the record pairs the
            // signed-in user with the agent, plus the agent's nickname and avatar, and is passed
            // serialized under table_msg_user's class name.
            table_msg_user mu = new table_msg_user("" + iam.getId(), "" + user.getId(), user.getNickname(), user.getAvatar());
            Intent intent = new Intent(App.getInstance(), ActivityPrivateMsgIm.class);
            intent.putExtra(table_msg_user.class.getName(), DataUtils.serialize(mu));
            startActivity(intent);
        }
    }

}
