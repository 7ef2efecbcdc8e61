/*
 * Walks a user through three steps toward joining an Army: verifying their live-streaming
 * platform, subscribing to the Army's owner, and changing their platform nickname to carry the
 * Army's marker. onCreate binds the views, and setPageClass wires the clicks and reads the Army
 * extra and its Platform, finishing the activity if either is missing. Each onStart reloads the
 * owner's profile, the platform verification and the subscription state through asynchronous
 * callbacks. These callbacks post Runnable tasks to the handler, and the tasks touch views only
 * while the activity still exists. The tags that the tasks store on txtStep1 and txtStep2 gate the
 * step clicks and the final query that opens ActivityLivingAuth2.
 */
package com.obnonex.activity.beaner;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
import com.obnonex.entity.app.Platform;
import com.obnonex.entity.interactive.AgentFans;
import com.obnonex.entity.user.Army;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserAgent;
import com.obnonex.entity.user.UserPlatform;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.StatusViewHelper;
import com.obnonex.views.dialog.DialogCommonInput;
import com.obnonex.views.dialog.DialogCommonProgress;
import com.obnonex.views.dialog.DialogCommonTips;
import com.obnonex.views.dialog.DialogUploadProgress;

import java.util.List;

public class ActivityLivingAuth extends BaseActivity implements View.OnClickListener, StatusViewHelper.StatusListener {

    @BindView(R.id.imgBack)
    ImageView imgBack = null;
    
    @BindView(R.id.btnReadme)
    TextView btnReadme = null;
    
    @BindView(R.id.imgActorHead)
    ImageView imgActorHead = null;
    
    @BindView(R.id.txtActorId)
    TextView txtActorId = null;
    
    @BindView(R.id.txtActorName)
    TextView txtActorName = null;
    
    @BindView(R.id.txtActorReadme)
    TextView txtActorReadme = null;
    
    @BindView(R.id.txtStep1)
    TextView txtStep1 = null;

    @BindView(R.id.txtStep2)
    TextView txtStep2 = null;

    @BindView(R.id.txtStep3)
    TextView txtStep3 = null;

    @BindView(R.id.txt1)
    TextView txt1 = null;

    @BindView(R.id.txt2)
    TextView txt2 = null;

    @BindView(R.id.txt3)
    TextView txt3 = null;

    @BindView(R.id.txtQueryPlamformInfo)
    TextView txtQueryPlamformInfo = null;

    /**
     * Set from the intent in setPageClass; its platform id and uid feed every request and
     * navigation below.
     */
    Army army = null;

    /**
     * Last result of loadPlatformAuth, which may be null. showPlatformTips hands it to
     * openPlatformLive, which returns at once while it is null.
     */
    UserPlatform userPlatform = null;

    /**
     * The Army owner's profile from getBasicUserInfo, cached so openSubscribe and openActorProfile
     * fetch it only while it is null. Every fetch overwrites it, even with null data.
     */
    User user = null;

    boolean ready = false;

    /**
     * The Army's Platform, resolved once in setPageClass; its id goes to ActivityLivingAuth2 as
     * "target-id".
     */
    Platform platform = null;

    // 弹窗
    DialogUploadProgress uploadDialog = null;
    DialogCommonProgress progressDialog = null;
    /**
     * tipsDialog is shared by the readme, nickname and unverified dialogs. Each opener dismisses
     * the previous instance first, and both listener buttons null the field. onDestroy dismisses
     * whichever of the four dialogs is still set.
     */
    DialogCommonTips tipsDialog = null;
    DialogCommonInput inputDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated before ButterKnife.bind, because binding looks up the
        // annotated ids in it.
        setContentView(R.layout.activity_living_auth);

        ButterKnife.bind(this);

        // isNeedImmersion returns true here, so the error branch runs only in a subclass that
        // overrides it.
        if (isNeedImmersion()) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected boolean setPageClass(Class clz) {
        super.setPageClass(clz);

        this.imgBack.setOnClickListener(this);
        this.btnReadme.setOnClickListener(this);
        this.imgActorHead.setOnClickListener(this);
        this.txtStep1.setOnClickListener(this);
        this.txtStep2.setOnClickListener(this);
        this.txtStep3.setOnClickListener(this);
        this.txtQueryPlamformInfo.setOnClickListener(this);

        // The Army arrives as a Serializable extra keyed by its class name. Without it no request
        // can be built, so the activity finishes and returns false.
        Army army = (Army) getIntent().getSerializableExtra(Army.class.getName());
        if (army == null) {
            showToast("参数错误！");
            finish();
            return false;
        } else {
            this.army = army;
        }

        // An Army whose platform id is unknown to DataUtils also ends the screen.
        Platform platform = DataUtils.getPlatformById(army.getPlatformId());
        if (platform == null) {
            showToast("直播平台暂不存在！");
            finish();
            return false;
        } else {
            this.platform = platform;
        }

        // Clears the owner card and resets the step labels to their pending text; AgentInfoTask
        // and the step tasks overwrite them when data arrives.
        this.txtActorId.setText("");
        this.txtActorName.setText("");
        this.txtActorReadme.setText("");
        this.txtStep1.setText("【前往认证】");
        this.txtStep2.setText("【前往订阅】");
        this.txtStep3.setText("【修改马甲】");

        return true;
    }

    @Override
    public void loadData() {
        boolean isReady = this.ready;
        
        // Each load reports through its own callback and posted task, so the owner card, step 1
        // and step 2 update independently of one another.
        loadUserInfo();
        loadPlatformAuth();
        loadAgentFans();
        
        // Runs last on every load; it is empty here and meant for subclasses.
        onLoadExtra();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloading on each onStart refreshes the step states when the user comes back from
        // ActivityPlatformAuth or ActivityLivingFocus.
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismisses and drops any dialog still held, so no dialog outlives the activity window.
        if (uploadDialog != null) {
            uploadDialog.dismiss();
            uploadDialog = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
        if (inputDialog != null) {
            inputDialog.dismiss();
            inputDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores a tap that ClickGuard reports as too fast, so a double tap does not start two
        // activities or dialogs.
        if (ClickGuard.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.imgBack: {
                goBack();
            } break;
            case R.id.btnReadme: {
                showReadmeDialog();
            } break;
            case R.id.imgActorHead: {
                openActorProfile();
            } break;
            case R.id.txtStep1: {
                openPlatformAuth();
            } break;
            case R.id.txtStep2: {
                openSubscribe();
            } break;
            case R.id.txtStep3: {
                showPlatformTips();
            } break;
            case R.id.txtQueryPlamformInfo: {
                queryPlatformInfo();
            } break;
            // Other ids are ignored.
            default: {

            } break;
        }
    }

    /**
     * Empty extension point called at the end of each loadData.
     */
    protected void onLoadExtra() {

    }

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }

    public void goBack() {
        finish();
    }

    // 介绍
    public void showReadmeDialog() {
        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }

        tipsDialog = new DialogCommonTips(getActivity2(),
                "温馨提示",
                "专属头衔，身份的象征；",
                "专属牛币数值奖励；",
                "专属牛币礼品商店。",
                "专属活动，军团超值活动。"
        );
        tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
            @Override
            public void onCancel(Dialog dialog) {
                if (tipsDialog != null) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }
            }

            @Override
            public void onOk(Dialog dialog) {
                if (tipsDialog != null) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }
            }
        });
        // Only the close button is shown and the OK button is hidden with empty text, so both
        // listener paths just close the dialog.
        tipsDialog.setCancelButton(true, "关闭");
        tipsDialog.setOkButton(false, "");
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.setCancelable(true);
        tipsDialog.show();
    }

    // 查询平台认证
    public void queryPlatformInfo() {
        // The signed-in user as stored by PrefStore; loadUserInfo's getUserInfo call refreshes it
        // on each load.
        User user = PrefStore.getUser();
        if (null == user) {
            showToast("请先登陆用户！");
            return;
        }

        List<UserPlatform> userPlatforms = user.getUserPlatforms();
        // Only the first UserPlatform is checked. A null entry or any state other than 1 shows the
        // review-pending toast; an empty or null list goes to showUnauthorizedTips instead.
        if (null != userPlatforms && userPlatforms.size() > 0) {
            UserPlatform platform = userPlatforms.get(0);
            if (null == platform || 1 != platform.getState()) {
                showToast("您的平台认证正在审核，请等通过后再试！");
                return;
            }

            // FansStepTask sets this tag. It is null until a subscription record has arrived and
            // false when that record's state is not 2, so the query stops until the tag is true.
            Boolean stepFans = (Boolean) this.txtStep2.getTag();
            if (stepFans == null || !stepFans) {
                showToast("请先前往订阅！");
                return;
            }

            // Passes the approved UserPlatform, the Army and this screen's platform id, then
            // finishes so that back skips this screen.
            Intent intent = new Intent(App.getInstance(), ActivityLivingAuth2.class);
            intent.putExtra(UserPlatform.class.getName(), platform);
            intent.putExtra(Army.class.getName(), army);
            intent.putExtra("target-id", this.platform.getId());
            startActivity(intent);
            finish();
        } else {
            showUnauthorizedTips();
        }
    }
    
    // 平台认证
    public void openPlatformAuth() {
        // A true tag from PlatformStepTask means step 1 already passed, so the tap does nothing; a
        // null or false tag opens verification.
        Boolean stepPlatform = (Boolean) this.txtStep1.getTag();
        if (stepPlatform != null && stepPlatform) {
            return;
        }

        Intent intent = new Intent(App.getInstance(), ActivityPlatformAuth.class);
        intent.putExtra("target-id", this.army.getPlatformId());
        startActivity(intent);
    }

    // 粉丝认证
    public void openSubscribe() {
        Boolean stepFans = (Boolean) this.txtStep2.getTag();
        if (stepFans != null && stepFans) {
            return;
        }

        // Uses the cached owner when present; otherwise fetches it and caches the result, which
        // may be null. FocusNavigateTask then navigates only when it receives a non-null user.
        if (null != this.user) {
            getHandler().post(new FocusNavigateTask(user));
        } else {
            ServiceApi.getBasicUserInfo("" + this.army.getUid(), new ResultListener() {
                @Override
                public void onResult(boolean isOk, Object data) {
                    User user = (User) data;
                    ActivityLivingAuth.this.user = user;

                    getHandler().post(new FocusNavigateTask(ActivityLivingAuth.this.user));
                }
            });
        }
    }
    
    // 马甲提示
    public void showPlatformTips() {
        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }

        tipsDialog = new DialogCommonTips(getActivity2(),
                "温馨提示",
                "前往直播平台，关注主播并截图"
        );
        tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
            @Override
            public void onCancel(Dialog dialog) {
                if (tipsDialog != null) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }
            }

            @Override
            public void onOk(Dialog dialog) {
                if (tipsDialog != null) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }

                // Uses whatever loadPlatformAuth last stored at the moment OK is pressed.
                openPlatformLive(userPlatform);
            }
        });
        tipsDialog.setCancelButton(true, "取消");
        tipsDialog.setOkButton(true, "确定");
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.setCancelable(true);
        tipsDialog.show();
    }

    // 前往直播平台
    protected void openPlatformLive(UserPlatform userPlatform) {
        if (null == userPlatform) {
            return;
        }

        String targetId = userPlatform.getPlatformUserId();

        // The platform user id is copied and the toast shown whenever copying succeeds, before
        // either launch path below runs.
        if (DataUtils.copyToClipboard(App.getInstance(), "" + targetId)) {
            showToast("直播平台ID已复制！");
        }

        // A numeric id such as "12345" parses to 12345 and opens the profile URI. A non-numeric id
        // such as "abc" falls back to -1 and launches the platform app by package instead, and an
        // id of exactly "-1" takes that same branch.
        long lTargetId = StringUtils.toLong(targetId, (long)-1);
        if (-1 != lTargetId) {
            // startActivity throws when no installed app handles the URI; the exception is caught
            // and a delayed toast is shown instead of crashing.
            try {
                Uri uri = DataUtils.getPlatformProfileUri(userPlatform.getPlatformId(), targetId);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                showToastDelayed("请检查是否安装了直播平台！", 1000);
            }
        } else {
            // 非数字 ID 时直接启动平台应用
            Platform platform = DataUtils.getPlatformById(userPlatform.getPlatformId());
            // With no known Platform for the id, nothing more happens after the copy.
            if (null != platform) {
                String packageName = platform.getPkg();
                DataUtils.launchApp(App.getInstance(), packageName, false);
            }
        }
    }
    
    // 主播个人主页
    public void openActorProfile() {
        // Same cache-or-fetch flow as openSubscribe, but it opens the owner's personal page.
        if (null != this.user) {
            getHandler().post(new PersonalNavigateTask(user));
        } else {
            ServiceApi.getBasicUserInfo("" + this.army.getUid(), new ResultListener() {
                @Override
                public void onResult(boolean isOk, Object data) {
                    User user = (User) data;
                    ActivityLivingAuth.this.user = user;

                    getHandler().post(new PersonalNavigateTask(ActivityLivingAuth.this.user));
                }
            });
        }
    }

    // 加载用户信息
    protected void loadUserInfo() {
        // Fetches the Army owner by uid and replaces the cached user even when the call fails.
        // AgentInfoTask is posted only when the call succeeds with a non-null user.
        ServiceApi.getBasicUserInfo("" + this.army.getUid(), new ResultListener() {
            @Override
            public void onResult(boolean isSuccess, Object data) {
                User user = (User) data;
                ActivityLivingAuth.this.user = user;

                if (isSuccess && null != user) {
                    UserAgent userAgent = user.getUserAgent();
                    List<UserPlatform> platforms = user.getUserPlatforms();
                    getHandler().post(new AgentInfoTask(userAgent, platforms));
                }
            }
        });

        // Separately refreshes the signed-in user saved in PrefStore, which queryPlatformInfo
        // reads; a failed call leaves the stored copy unchanged.
        ServiceApi.getUserInfo(new ResultListener() {
            @Override
            public void onResult(boolean isSuccess, Object data) {
                User user = (User) data;
                if (isSuccess && null != user) {
                    PrefStore.saveUser(user);
                }
            }
        });
    }

    /**
     * Fills the owner card and the three step texts on the UI thread. It finishes the screen when
     * the owner has no UserAgent or no UserPlatform entries.
     */
    class AgentInfoTask implements Runnable {
        UserAgent agent = null;
        List<UserPlatform> platforms = null;

        public AgentInfoTask(UserAgent agent, List<UserPlatform> platforms) {
            this.agent = agent;
            this.platforms = platforms;
        }

        @Override
        public void run() {
            // The callback may land after the activity has gone, so views are touched only while
            // hasActivity holds.
            if (!hasActivity()) {
                return;
            }

            if (null == this.agent) {
                showToast("该军团主人还不是豆播！");
                finish();
                return;
            }
            if (null == this.platforms || this.platforms.size() <= 0) {
                showToast("该军团主人还未认证平台！");
                finish();
                return;
            }

            UserPlatform platform = this.platforms.get(0);

            // Only the first platform is shown, and a null entry yields empty strings.
            // Concatenating with "" turns a null id or name returned by the platform into the text
            // "null".
            String platformNo = "" + ((null == platform) ? "" : platform.getPlatformUserId());
            String platformName = "" + ((null == platform) ? "" : platform.getPlatformUserName());
            String qq = this.agent.getQqCode();
            String wx = this.agent.getWxCode();
            String headIcon = (null == platform) ? "" : platform.getPlatformUserIcon();

            DataUtils.loadImage(imgActorHead, headIcon, 0, R.drawable.user_null);

            String info = this.agent.getInfo();
            txtActorReadme.setText(StringUtils.isEmpty(info) ? "" : info);
            txtActorName.setText(StringUtils.isEmpty(platformName) ? "" : platformName);
            txtActorId.setText(StringUtils.isEmpty(platformNo) ? "" : platformNo);

            String position = "";
            // Position 0 picks the prefix wording, 1 the suffix wording, and any other value
            // leaves it blank. For example, shadow "ABC" with position 1 makes step three ask for
            // a nickname with the suffix wording and "xxx@ABC".
            int shadowPosition = army.getShadowPosition();
            if (0 == shadowPosition) {
                position = "前缀";
            } else if (1 == shadowPosition) {
                position = "后缀";
            }
            txt1.setText("一、认证直播平台");
            txt2.setText(String.format("二、订阅\"%s\"", platformName));
            txt3.setText(String.format("三、打开直播平台的个人主页，\n修改平台昵称%s为 xxx@%s", position, army.getShadow()));
        }
    };

    // 平台认证进度
    class PlatformStepTask implements Runnable {
        UserPlatform platform = null;

        public PlatformStepTask(UserPlatform platform) {
            this.platform = platform;
        }

        @Override
        public void run() {
            if (!hasActivity()) {
                return;
            }

            // Tri-state result: null when there is no record, true when state is 1, and false
            // otherwise. It is stored as the tag that openPlatformAuth reads, and the label is
            // hidden once verification has passed.
            Boolean isOk = (null == this.platform) ? null : (1 == platform.getState());
            txtStep1.setText((isOk != null && isOk) ? "【已通过】" : "【前往认证】");
            txtStep1.setTag(isOk);
            txtStep1.setVisibility((isOk != null && isOk) ? View.GONE : View.VISIBLE);
        }
    };

    // 加载平台认证
    protected void loadPlatformAuth() {
        // Requests verification for the Army's platform and caches the result. The task is posted
        // even for a null result, so step 1 falls back to its pending label. Errors are only
        // logged, and step 1 keeps its previous state.
        ApiClient.getInstance().getUserPlatform2(new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                UserPlatform platform = (UserPlatform) result;
                ActivityLivingAuth.this.userPlatform = platform;

                getHandler().post(new PlatformStepTask(platform));
            }

            @Override
            public void onError(Throwable error) {
                Logger.log("查询平台认证", "错误 -> " + error);
            }
        }, this.army.getPlatformId());
    };

    class FansStepTask implements Runnable {
        AgentFans fans = null;

        public FansStepTask(AgentFans fans) {
            this.fans = fans;
        }

        @Override
        public void run() {
            if (!hasActivity()) {
                return;
            }

            // For subscriptions, state 2 counts as passed, unlike state 1 for platform
            // verification; the tag gates openSubscribe and queryPlatformInfo.
            Boolean isOk = (null == this.fans) ? null : (2 == fans.getState());
            txtStep2.setText((isOk != null && isOk) ? "【已通过】" : "【前往订阅】");
            txtStep2.setTag(isOk);
            txtStep2.setVisibility((isOk != null && isOk) ? View.GONE : View.VISIBLE);
        }
    };

    // 加载粉丝认证
    protected void loadAgentFans() {
        ApiClient.getInstance().getAgentFans2(new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                AgentFans fans = (AgentFans) result;

                // A null record posts nothing, and onError is empty, so in both cases txtStep2
                // keeps its earlier tag and text.
                if (null != fans) {
                    getHandler().post(new FansStepTask(fans));
                }
            }

            @Override
            public void onError(Throwable error) {

            }
        }, this.army.getUid());
    }

    /**
     * Opens ActivityLivingFocus with the owner's UserAgent when a user was loaded.
     */
    class FocusNavigateTask implements Runnable {
        User user = null;

        public FocusNavigateTask(User user) {
            this.user = user;
        }

        @Override
        public void run() {
            if (!hasActivity()) {
                return;
            }

            if (null != user) {
                Intent intent = new Intent(App.getInstance(), ActivityLivingFocus.class);
                intent.putExtra(UserAgent.class.getName(), ActivityLivingAuth.this.user.getUserAgent());
                startActivity(intent);
            }
        }
    }

    /**
     * Opens ActivityPersonal with the owner passed in serialized form under the User class name.
     */
    class PersonalNavigateTask implements Runnable {
        User user = null;

        public PersonalNavigateTask(User user) {
            this.user = user;
        }

        @Override
        public void run() {
            if (!hasActivity()) {
                return;
            }

            if (null != user) {
                Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
                intent.putExtra(User.class.getName(), DataUtils.serialize((Object) user));
                startActivity(intent);
            }
        }
    };

    // 显示未认证提示
    protected void showUnauthorizedTips() {
        // Replaces any open tips dialog with the unverified prompt; OK leads into
        // openPlatformAuth, whose tag check still applies.
        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }

        tipsDialog = new DialogCommonTips(getActivity2(),
                "温馨提示",
                "您还未认证直播平台，请先前往认证！"
        );
        tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
            @Override
            public void onCancel(Dialog dialog) {
                if (tipsDialog != null) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }
            }

            @Override
            public void onOk(Dialog dialog) {
                if (tipsDialog != null) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }
                openPlatformAuth();
            }
        });
        tipsDialog.setCancelButton(true, "放弃");
        tipsDialog.setOkButton(true, "前往认证");
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.setCancelable(true);
        tipsDialog.show();
    }

}
