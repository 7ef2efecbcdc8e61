/*
 * Checklist screen with three verification steps and a contact-support link. onStart fires three
 * independent requests, for platform records, the user profile and the agent record, which can
 * complete in any order. Each result is posted to the handler as a task that sets its step's
 * label, stores a passed flag as the view tag and hides the step once it has passed. Click
 * handlers read those tags to decide whether to open the step's screen, so a step whose load
 * failed or is still pending stays clickable. The third step also needs the platform field, which
 * only loadPlatformAuth sets.
 */
package com.obnonex.activity.beaner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norratec.ResponseCallback;
import com.norratec.ServiceApi;
import com.norratec.ApiClient;
import com.obnonex.ActivityFragment;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.message.ActivityPrivateMsgIm;
import com.obnonex.activity.mine.identify.FragmentVerifyGame;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.DataUtils;
import com.obnonex.data.database.dbClass.table_msg_user;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserAgent;
import com.obnonex.entity.user.UserGame;
import com.obnonex.entity.user.UserPlatform;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ResultListener;
import cm.common.util.Logger;

import java.util.List;

//主播认证
public class ActivityAuthActor extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.imgBack)
    ImageView imgBack = null;
    @BindView(R.id.txtStep1)
    TextView txtStep1 = null;
    @BindView(R.id.txtStep2)
    TextView txtStep2 = null;
    @BindView(R.id.txtStep3)
    TextView txtStep3 = null;
    @BindView(R.id.txtContact)
    TextView txtContact = null;

    /**
     * Written from the network callback and read on click; it is set only to a record with state 1
     * and is never reset to null here, so once found it survives later reloads.
     */
    UserPlatform platform = null;

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_actor);
        ButterKnife.bind(this);
        if (isNeedImmersion()) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected boolean setPageClass(Class params) {
        super.setPageClass(params);

        imgBack.setOnClickListener(this);
        txtStep1.setOnClickListener(this);
        txtStep2.setOnClickListener(this);
        txtStep3.setOnClickListener(this);
        txtContact.setOnClickListener(this);

        // Labels stay blank until each request answers; a step whose request fails keeps blank
        // text and no tag.
        txtStep1.setText("");
        txtStep2.setText("");
        txtStep3.setText("");
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Each request updates only its own step, so their order does not matter.
        loadPlatformAuth();
        loadUserInfo();
        loadAgentAuth();
    }

    @Override
    public void onClick(View v) {

        if (ClickGuard.isFastClick()) {
            return;
        }

        switch (v.getId()) {

            case R.id.imgBack:
                closeActivity();
                break;

            case R.id.txtStep1:
                onPlatformStepClick();
                break;

            case R.id.txtStep2:
                onGameStepClick();
                break;

            case R.id.txtStep3:
                onActorStepClick();
                break;

            case R.id.txtContact:
                contactService();
                break;
        }
    }

    public void closeActivity() {
        finish();
    }

    //平台认证
    public void onPlatformStepClick() {
        // The tag is null when no result has arrived or there is no record, and false when the
        // check failed; both cases open the screen. True means passed, and then the click does
        // nothing.
        Boolean passed = (Boolean) txtStep1.getTag();
        if (passed == null || !passed) {
            Intent intent = new Intent(App.getInstance(), ActivityPlatformAuth.class);
            startActivity(intent);
        }
    }

    //游戏认证
    public void onGameStepClick() {
        Boolean passed = (Boolean) txtStep2.getTag();
        if (passed == null || !passed) {
            Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
            // ActivityFragment receives the verify-game fragment's class name under key.
            intent.putExtra("key", FragmentVerifyGame.class.getName());
            startActivity(intent);
        }
    }

    //主播认证
    public void onActorStepClick() {
        // The third step is blocked until a platform record with state 1 has been found, which is
        // the same state PlatformStepTask treats as passed.
        if (platform == null) {
            showToast("请先完成 平台认证");
            return;
        }

        Boolean passed = (Boolean) txtStep3.getTag();
        if (passed == null || !passed) {
            Intent intent = new Intent(App.getInstance(), ActivityIdentificationBeaner.class);
            startActivity(intent);
        }
    }

    //联系客服
    public void contactService() {
        ApiClient.getInstance().loadGm(new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                User contact = (User) result;
                // A null contact is only logged, and the user gets no feedback.
                if (contact != null) {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!hasActivity()) {
                                return;
                            }

                            // A stored current user is needed to build the conversation; without
                            // one, a busy message is shown instead.
                            User user = PrefStore.getUser();
                            if (user == null) {
                                showToast("客服繁忙，请稍后再试！");
                                return;
                            }

                            // Conversation row keyed by both user ids as strings, carrying the
                            // contact's nickname and avatar; it is serialized and passed under the
                            // row class's name.
                            table_msg_user contactUser = new table_msg_user("" + user.getId(), "" + contact.getId(), contact.getNickname(), contact.getAvatar());

                            Intent intent = new Intent(App.getInstance(), ActivityPrivateMsgIm.class);
                            intent.putExtra(table_msg_user.class.getName(), DataUtils.serialize(contactUser));
                            startActivity(intent);
                        }
                    });
                } else {
                    Logger.log("获取客服", "失败");
                }
            }

            @Override
            public void onFailure(Throwable error) {
                Logger.log("获取客服", "错误 -> " + error);
            }
        });
    }

    //加载平台认证
    protected void loadPlatformAuth() {
        ApiClient.getInstance().listUserPlatforms(new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                List<UserPlatform> list = (List<UserPlatform>) result;
                if (list != null && list.size() > 0) {
                    // The first record with state 1 wins; for states [0, 1, 1] the entry at index
                    // 1 is chosen. When none matches, platform keeps its earlier value.
                    for (UserPlatform item : list) {
                        if (1 == item.getState()) {
                            platform = item;
                            break;
                        }
                    }
                }
                // Posted even when nothing matched, so the step shows its pending label.
                getHandler().post(new PlatformStepTask(platform));
            }

            @Override
            public void onFailure(Throwable error) {
                Logger.log("查询平台认证", "错误 -> " + error);
            }
        });
    }

    //加载用户信息
    protected void loadUserInfo() {
        ServiceApi.getUserInfo(new ResultListener() {
            @Override
            public void onResult(boolean success, Object result) {
                User user = (User) result;
                // On failure nothing is posted, so step two keeps blank text and a null tag.
                if (success) {
                    //保存本地
                    PrefStore.saveUser(user);
                    getHandler().post(new GameStepTask(user));
                }
            }
        });
    }

    //加载认证信息
    protected void loadAgentAuth() {
        ApiClient.getInstance().loadUserAgent(new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                UserAgent agent = (UserAgent) result;
                // A null agent is still posted and produces the apply label with a null tag.
                getHandler().post(new AgentStepTask(agent));
            }

            @Override
            public void onFailure(Throwable error) {
                Logger.log("获取豆播认证", "失败");
            }
        });
    }

    //更新Agent认证信息
    class AgentStepTask implements Runnable {

        UserAgent agent = null;

        public AgentStepTask(UserAgent agent) {
            this.agent = agent;
        }

        @Override
        public void run() {
            if (!hasActivity()) {
                return;
            }

            // Three-valued flag: null without a record, true for state 1, and false otherwise;
            // every value other than true shows the apply label and keeps the step visible.
            Boolean passed = null;
            if (agent != null) {
                passed = (1 == agent.getState());
            }

            txtStep3.setText(passed != null && passed ? "【已通过】" : "【前往申请】");
            txtStep3.setTag(passed);
            txtStep3.setVisibility(passed != null && passed ? View.GONE : View.VISIBLE);
        }
    }

    //更新游戏认证信息
    class GameStepTask implements Runnable {

        User user = null;

        public GameStepTask(User user) {
            this.user = user;
        }

        @Override
        public void run() {
            if (!hasActivity()) {
                return;
            }

            if (user == null) {
                return;
            }

            // Starts at false rather than null, so a loaded user with no games gets a false tag.
            Boolean passed = false;
            List<UserGame> gameList = user.getUserGames();
            if (gameList != null) {
                for (UserGame userGame : gameList) {
                    // State 3 counts as approved; for games with states [1, 3], passed becomes
                    // true at the second entry.
                    if (3 == userGame.getState()) {
                        //审核通过
                        passed = true;
                        break;
                    }
                }
            }

            txtStep2.setText(passed != null && passed ? "【已通过】" : "【前往填写】");
            txtStep2.setTag(passed);
            txtStep2.setVisibility(passed != null && passed ? View.GONE : View.VISIBLE);
        }
    }

    //更新平台认证信息
    class PlatformStepTask implements Runnable {

        /**
         * Shadows the activity's platform field, so run uses the value captured when the task was
         * posted.
         */
        UserPlatform platform = null;

        public PlatformStepTask(UserPlatform info) {
            this.platform = info;
        }

        @Override
        public void run() {
            if (!hasActivity()) {
                return;
            }

            Boolean passed = null;
            if (platform != null) {
                passed = (1 == platform.getState());
            }

            txtStep1.setText(passed != null && passed ? "【已通过】" : "【前往认证】");
            txtStep1.setTag(passed);
            txtStep1.setVisibility(passed != null && passed ? View.GONE : View.VISIBLE);
        }
    }
}
