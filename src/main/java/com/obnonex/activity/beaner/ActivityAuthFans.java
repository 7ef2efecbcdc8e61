/*
 * Shows a three-step checklist for a user's agent (platform verification, subscription and game
 * verification), plus a button that opens a chat with customer service. setPageClass reads the
 * User passed in the intent and picks the verified platform that matches the agent's platform. If
 * either is missing, it closes the screen. Each onStart fires three independent requests and posts
 * each result to the handler, where a runnable per step sets that step's label, stores the passed
 * flag as the view's tag, and hides the step once it has passed. The click handlers read those
 * tags, so a finished step does nothing, and step 2 also waits for the platform request to return
 * a value.
 */
package com.obnonex.activity.beaner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.norratec.ServiceApi;
import com.obnonex.ActivityFragment;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.message.ActivityPrivateMsgIm;
import com.obnonex.activity.mine.identify.FragmentVerifyGame;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.data.database.dbClass.table_msg_user;
import com.obnonex.entity.interactive.AgentFans;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserAgent;
import com.obnonex.entity.user.UserGame;
import com.obnonex.entity.user.UserPlatform;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ResultListener;

import cm.common.util.Logger;

import java.util.List;

public class ActivityAuthFans extends BaseActivity implements View.OnClickListener {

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
     * User passed in the intent under User's class name; set once in setPageClass and read by
     * loadFansState and UserAgentRunnable.
     */
    User user = null;
    /**
     * Verified platform chosen in setPageClass; its id drives both the platform query and the
     * platform auth screen.
     */
    UserPlatform platform = null;
    /**
     * Result of the latest platform query, null until one returns a value; openLivingFocus refuses
     * to proceed while it is null.
     */
    UserPlatform remotePlatform = null;


    /**
     * Always true, so onCreate always goes on to setPageClass and the error toast is never
     * reached.
     */
    @Override
    protected boolean isNeedImmersion() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_fans);
        ButterKnife.bind(this);

        if(isNeedImmersion()) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }
    }

    /**
     * Wires the listeners and sets the prompt labels, then checks the intent data. It returns
     * false and finishes the activity when the User, its UserAgent or a matching verified platform
     * is missing.
     */
    @Override
    protected boolean setPageClass(Class clazz) {
        super.setPageClass(clazz);

        imgBack.setOnClickListener(this);
        txtStep1.setOnClickListener(this);
        txtStep2.setOnClickListener(this);
        txtStep3.setOnClickListener(this);
        txtContact.setOnClickListener(this);

        txtStep1.setText("【前往认证】");
        txtStep2.setText("【前往订阅】");
        txtStep3.setText("【前往认证】");


        User user = (User) getIntent().getSerializableExtra(User.class.getName());
        if(user == null) {
            showToast("参数错误！");
            finish();
            return false;
        }
        this.user = user;

        UserAgent userAgent = user.getUserAgent();
        if(userAgent == null) {
            showToast("该豆播的认证信息异常！");
            finish();
            return false;
        }

        UserPlatform authedPlatform = null;
        int agentPlatId = userAgent.getPlatformId();

        // first platform that is verified and matches the agent's platform
        List<UserPlatform> platforms = user.getUserPlatforms();
        if (null != platforms) {
            for (UserPlatform p : platforms) {
                // Example: with agent platform id 5 and platforms [{id 5, state 0}, {id 7, state
                // 1}, {id 5, state 1}], the loop skips the first (state not 1) and the second
                // (other id) and takes the third. An empty or null list leaves authedPlatform
                // null.
                if(1 == p.getState() && p.getPlatformId() == agentPlatId) {
                    authedPlatform = p;
                    break;
                }
            }
        }
        if(authedPlatform == null) {
            showToast("该豆播的平台认证信息异常！");
            finish();
            return false;
        }
        platform = authedPlatform;

        return true;
    }


    /**
     * Runs all three status queries each time the screen becomes visible, so returning from a
     * verification screen refreshes the steps; the queries are independent and may finish in any
     * order.
     */
    @Override
    protected void onStart() {
        super.onStart();

        loadPlatformState();
        loadFansState();
        loadUser();
    }

    @Override
    public void onClick(View v) {
        // Drops the click when ClickGuard reports it came too soon after the previous one.
        if (ClickGuard.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.imgBack:
                goBack();
                break;
            case R.id.txtContact:
                contactService();
                break;
            case R.id.txtStep1:
                openPlatformAuth();
                break;
            case R.id.txtStep2:
                openLivingFocus();
                break;
            case R.id.txtStep3:
                openVerifyGame();
                break;
            default:
                break;
        }
    }

    public void goBack(){
        finish();
    }

    public void openPlatformAuth() {
        // The tag is null before the platform query returns, false while the step is open, and
        // true once it has passed; only true blocks navigation.
        Boolean stateFlag = (Boolean) txtStep1.getTag();
        if(stateFlag != null && stateFlag){
            return;
        }

        Intent intent = new Intent(App.getInstance(), ActivityPlatformAuth.class);
        // Passes the chosen platform's id so the auth screen targets that platform.
        intent.putExtra("target-id", platform.getPlatformId());
        startActivity(intent);
    }

    public void openLivingFocus() {
        // Step 2 needs a platform result from loadPlatformState; the check is only that
        // remotePlatform is non-null, not what state it holds.
        if(remotePlatform == null) {
            showToast("请先完成 平台认证");
            return;
        }

        Boolean stateFlag = (Boolean) txtStep2.getTag();
        if(stateFlag != null && stateFlag){
            return;
        }

        // Opening the subscription screen is posted to the handler rather than started directly.
        getHandler().post(new ActivityAuthFans.UserAgentRunnable(user));
    }

    public void openVerifyGame() {
        Boolean stateFlag = (Boolean) txtStep3.getTag();
        if(stateFlag != null && stateFlag){
            return;
        }

        Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
        intent.putExtra("key", FragmentVerifyGame.class.getName());
        startActivity(intent);
    }


    /**
     * Fetches the service account, then, on the handler, builds a chat entry from the stored own
     * user and the fetched account and opens the private message screen with that entry serialized
     * into the intent. A null account or an error is only logged.
     */
    public void contactService(){
        ApiClient.getInstance().loadGm(new ResponseCallback(){
            @Override
            public void onSuccess(Object result) {
                final User gm = (User) result;
                if(gm != null) {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // The request may return after the activity is gone, in which case the
                            // runnable stops here.
                            if(!hasActivity()) return;

                            User myUser = PrefStore.getUser();
                            if(myUser == null){
                                showToast("客服繁忙，请稍后再试！");
                                return;
                            }

                            table_msg_user msg_user = new table_msg_user(
                                    "" + myUser.getId(),
                                    "" + gm.getId(),
                                    gm.getNickname(),
                                    gm.getAvatar());

                            Intent intent = new Intent(App.getInstance(), ActivityPrivateMsgIm.class);
                            intent.putExtra(table_msg_user.class.getName(), DataUtils.serialize(msg_user));
                            startActivity(intent);
                        }
                    });
                }
                else {
                    Logger.log("获取客服", "失败");
                }
            }

            @Override
            public void onError(Throwable error) {
                Logger.log("获取客服", "错误 -> "+error);
            }
        });
    }


    /**
     * Applies the platform query result to step 1: a platform with state 1 marks the step passed
     * and hides it, while a null platform stores a null tag, which leaves the step clickable.
     */
    class PlatformStatusUpdater implements Runnable {

        UserPlatform platform = null;
        public PlatformStatusUpdater(UserPlatform platform) {
            this.platform = platform;
        }

        @Override
        public void run() {
            if(!hasActivity()) return;

            Boolean stateOK = null;
            if(null != platform) {
                stateOK = (1 == platform.getState());
            }

            txtStep1.setText(stateOK!=null && stateOK ? "【已通过】" : "【前往认证】");
            txtStep1.setTag(stateOK);
            txtStep1.setVisibility(stateOK!=null && stateOK ? View.GONE : View.VISIBLE);
        }
    }

    protected void loadPlatformState() {
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(final Object result) {
                UserPlatform up = (UserPlatform) result;
                // Stored before the post, even when null, so openLivingFocus sees the latest
                // answer.
                remotePlatform = up;
                getHandler().post(new ActivityAuthFans.PlatformStatusUpdater(up));
            }
            @Override
            public void onError(Throwable error) {
                Logger.log("查询平台认证", "错误 -> "+error);
            }
        };

        ApiClient.getInstance().getUserPlatform2(callback, platform.getPlatformId());
    }


    /**
     * Step 2 counts as passed only at fans state 2; any other state keeps the subscribe prompt
     * visible.
     */
    class FansStatusUpdater implements Runnable {

        AgentFans fans = null;
        public FansStatusUpdater(AgentFans fans) {
            this.fans = fans;
        }

        @Override
        public void run() {
            if(!hasActivity()) return;

            Boolean stateOK = null;
            if(null != fans) {
                stateOK = (2 == fans.getState());
            }

            txtStep2.setText(stateOK!=null && stateOK ? "【已通过】" : "【前往订阅】");
            txtStep2.setTag(stateOK);
            txtStep2.setVisibility(stateOK!=null && stateOK ? View.GONE : View.VISIBLE);
        }
    }

    protected void loadFansState() {
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(final Object result) {
                final AgentFans af = (AgentFans) result;
                // A null result posts nothing, so step 2 keeps its previous label and tag.
                if(af != null){
                    getHandler().post(new FansStatusUpdater(af));
                }
            }
            @Override
            public void onError(Throwable error) {}
        };

        ApiClient.getInstance().getAgentFans2(callback, user.getId());
    }


    /**
     * Step 3 passes when any of the freshly loaded user's games has state 3. For example, states
     * [1, 3, 2] pass at the second entry, while an empty or null list leaves the step open.
     * stateOK starts at false rather than null, so the tag here is always a real Boolean.
     */
    class GameStatusUpdater implements Runnable {

        User user = null;
        public GameStatusUpdater(User user) {
            this.user = user;
        }

        @Override
        public void run() {
            if(!hasActivity()) return;
            if(user == null) return;

            Boolean stateOK = false;

            List<UserGame> games = user.getUserGames();
            if(games != null) {
                for(UserGame ug : games){
                    if(3 == ug.getState()) {
                        stateOK = true;
                        break;
                    }
                }
            }

            txtStep3.setText(stateOK!=null && stateOK ? "【已通过】" : "【前往认证】");
            txtStep3.setTag(stateOK);
            txtStep3.setVisibility(stateOK!=null && stateOK ? View.GONE : View.VISIBLE);
        }
    }

    protected void loadUser() {
        ResultListener listener = new ResultListener() {
            @Override
            public void onResult(boolean isOK, final Object result) {
                final User user = (User) result;
                if(isOK) {
                    // The fresh user replaces the stored one before the UI update, so a later
                    // PrefStore.getUser in contactService sees it.
                    PrefStore.saveUser(user);

                    getHandler().post(new ActivityAuthFans.GameStatusUpdater(user));
                }
            }
        };
        ServiceApi.getUserInfo(listener);
    }


    /**
     * Opens the subscription screen, passing the agent of the activity's user.
     */
    class UserAgentRunnable implements Runnable {

        User user = null;
        public UserAgentRunnable(User user) {
            this.user = user;
        }

        @Override
        public void run() {
            if(!hasActivity()) return;

            if(user != null) {
                Intent intent = new Intent(App.getInstance(), ActivityLivingFocus.class);
                intent.putExtra(UserAgent.class.getName(), ActivityAuthFans.this.user.getUserAgent());
                startActivity(intent);
            }
        }
    }

}
