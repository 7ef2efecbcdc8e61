/*
 * Shows a support menu with back, feedback, customer service, help and cooperation entries, all
 * handled by one click listener that opens another screen or shows a toast. onCreate inflates the
 * layout and binds the views, then setPageClass attaches the listener. Customer service is fetched
 * asynchronously from ApiClient; once the result is back on the activity's handler, it opens a
 * private chat between the stored user and the returned account. Help opens a web page whose URL
 * comes from the cached client config.
 */
package com.obnonex.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.Logger;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.ActivityReport;
import com.obnonex.activity.ActivityWeb;
import com.obnonex.activity.message.ActivityPrivateMsgIm;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.data.database.dbClass.table_msg_user;
import com.obnonex.entity.user.User;
import com.obnonex.tools.ClickGuard;

public class ActivityCustomer extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.imgBack)
    ImageView imgBack = null;

    @BindView(R.id.viewFeedback)
    View viewFeedback = null;

    @BindView(R.id.viewCS)
    View viewCS = null;

    @BindView(R.id.viewHelp)
    View viewHelp = null;

    @BindView(R.id.viewCooperation)
    View viewCooperation = null;

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mine_customer);
        // Binding must come before setPageClass, because setPageClass calls setOnClickListener on
        // these fields and they are null until bound.
        ButterKnife.bind(this);

        if (isNeedImmersion()) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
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
        viewFeedback.setOnClickListener(this);
        viewCS.setOnClickListener(this);
        viewHelp.setOnClickListener(this);
        viewCooperation.setOnClickListener(this);

        return true;
    }

    @Override
    public void onClick(View v) {
        // Clicks for which ClickGuard.isFastClick reports true are dropped before any id check.
        if(ClickGuard.isFastClick()){
            return;
        }

        switch(v.getId()){
            case R.id.imgBack:
                closePage();
                break;
            case R.id.viewFeedback:
                openFeedback();
                break;
            case R.id.viewCS:
                openCustomerService();
                break;
            case R.id.viewHelp:
                openHelp();
                break;
            case R.id.viewCooperation:
                showComingSoon();
                break;
         }
    }

    public void closePage() {
        finish();
    }

    public void openFeedback() {
        Intent intent = new Intent(App.getInstance(), ActivityReport.class);
        intent.putExtra("type", 0);
        intent.putExtra("report-type", 6);
        startActivity(intent);
    }

    public void openCustomerService() {
        // The request is asynchronous and both outcomes only log or post work, so this method
        // returns before any screen opens.
        ApiClient.getInstance().loadGm(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                final User service = (User) data;
                // A null result is treated as failure and only logged; the user sees no message.
                if (service != null) {
                    // The chat opens from a Runnable on the activity's handler, and hasActivity is
                    // checked first so nothing starts if the page is gone when the response
                    // arrives.
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if(!hasActivity()){
                                return;
                            }

                            User u = PrefStore.getUser();
                            // Without a stored user there is no sender id for the chat record, so
                            // a busy toast is shown instead.
                            if(u == null){
                                showToast("客服繁忙，请稍后再试！");
                                return;
                            }

                            // Both ids become strings by concatenation with the empty string, and
                            // the service account's nickname and avatar fill the peer side of the
                            // record.
                            table_msg_user msg_user = new table_msg_user(""+u.getId(), ""+service.getId(), service.getNickname(), service.getAvatar());
                            Intent intent = new Intent(App.getInstance(), ActivityPrivateMsgIm.class);
                            // The record crosses the Intent in serialized form under
                            // table_msg_user's class name, and ActivityPrivateMsgIm must read it
                            // back with that same key.
                            intent.putExtra(table_msg_user.class.getName(), DataUtils.serialize(msg_user));
                            startActivity(intent);
                        }
                    });
                } else {
                    Logger.log("获取客服", "失败");
                }
            }

            @Override
            public void onError(Throwable error) {
                Logger.log("获取客服", "错误 -> " + error);
            }
        });
    }

    public void openHelp() {
        String url = PrefStore.getClientConfig(34).getValue();
        // TextUtils.isEmpty covers both null and the empty string, so a missing help URL makes the
        // tap do nothing.
        if(TextUtils.isEmpty(url)){
            return;
        }

        Intent intent = new Intent(App.getInstance(), ActivityWeb.class);
        intent.putExtra("cover-url", url);
        startActivity(intent);
    }

    public void showComingSoon() {
        showToast("敬请期待！");
    }
}
