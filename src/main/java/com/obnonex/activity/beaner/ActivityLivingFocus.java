/*
 * Runs the screen where a user subscribes to the agent passed in the launching intent, proves it
 * with a screenshot, and receives a reward. Setup and reloads fill the view tags that the later
 * steps read: the platform-auth record goes on txtAuth and the chosen image path goes on imgAdd.
 * After the tap on commit, the progress dialog uploads the image, and onUploadComplete posts
 * SubmitFansTask. That task saves the record and posts StartAuditTask, which polls the recognition
 * state through AuditPollTask and, on success, polls for the reward bill through BillPollTask. The
 * dialog's result code then decides whether onConfirm returns RESULT_OK with the caller's key,
 * clears the image, or only closes the dialog.
 */
package com.obnonex.activity.beaner;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.squareup.picasso.Picasso;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.norratec.ServiceApi;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.home.HomeItemJumper;
import com.obnonex.activity.message.ActivityPrivateMsgIm;
import com.obnonex.activity.near.ActivityImages;
import com.obnonex.adapter.BannerItemViewHolder;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.data.database.dbClass.table_msg_user;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.app.BaseItem;
import com.obnonex.entity.app.LiveIntent;
import com.obnonex.entity.app.Platform;
import com.obnonex.entity.interactive.AgentFans;
import com.obnonex.entity.interactive.PlatformUserFans;
import com.obnonex.entity.medium.UserBill;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserAgent;
import com.obnonex.entity.user.UserPlatform;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ResultListener;
import com.obnonex.tools.ScreenUtils;
import com.obnonex.views.StatusViewHelper;
import com.obnonex.views.dialog.DialogCommonTips;
import com.obnonex.views.dialog.DialogFocusOutAgentProgress;

import cm.common.util.Logger;
import cm.common.util.StringUtils;
import me.nereo.multi_image_selector.MultiImageSelector;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The views are bound by ButterKnife. Most async callbacks post their view work through
 * getHandler() and check hasActivity() before they touch views or dialogs.
 */
public class ActivityLivingFocus extends BaseActivity implements View.OnClickListener, StatusViewHelper.StatusListener {

    @BindView(R.id.imgBack)
    ImageView imgBack = null;
    @BindView(R.id.btnContact)
    Button btnContact = null;
    @BindView(R.id.txtLabelFocus1)
    TextView txtLabelFocus1 = null;
    @BindView(R.id.txtLabelFocus2)
    TextView txtLabelFocus2 = null;

    @BindView(R.id.viewStep1)
    View viewStep1 = null;
    @BindView(R.id.txt1)
    TextView txt1 = null;
    @BindView(R.id.imgSample)
    ImageView imgSample = null;
    @BindView(R.id.imgAdd)
    ImageView imgAdd = null;
    @BindView(R.id.imgDelete)
    ImageView imgDelete = null;
    @BindView(R.id.txtCommit)
    TextView txtCommit = null;
    @BindView(R.id.txtAuth)
    TextView txtAuth = null;
    @BindView(R.id.txtOpenPlatform)
    TextView txtOpenPlatform = null;
    @BindView(R.id.convenientBanner)
    ConvenientBanner convenientBanner = null;

    //返回Key
    String resultKey = null;

    /**
     * Set by openLivePlatform. onAddClick only lets the user attach a screenshot once this is
     * true, and until then it sends the user to the open-platform prompt.
     */
    boolean platformOpened = false;
    boolean isReady = false;

    /**
     * Taken from the intent in setPageClass, which finishes the screen when it is absent. Its uid
     * and platform id parameterise almost every request below.
     */
    UserAgent agent = null;
    /**
     * Filled by loadUserInfo with the first platform of the agent's basic info. openLivePlatform
     * returns without doing anything while this is still null.
     */
    UserPlatform userPlatform = null;
    /**
     * Stays -1 when the intent carries no "user-role" extra. Only the value 23 switches submit,
     * audit and bill lookup to the platform-user-fans calls and to targetId.
     */
    int userRole = -1;
    String targetId = "";
    /**
     * Holds at most one dialog at a time, because onCommitClick dismisses any previous one. The
     * posted tasks null-check it, since confirm, report and onDestroy clear it while a poll may
     * still be pending.
     */
    DialogFocusOutAgentProgress progressDialog = null;

    //防反复弹框
    DialogCommonTips tipsDialog = null;

    //审核状态轮询器
    AuditPollTask auditPoller = new AuditPollTask();

    /**
     * Returns true, so onCreate takes the setPageClass branch every time.
     */
    @Override
    protected boolean isNeedImmersion() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //初始化
        setContentView(R.layout.activity_living_focus);

        // Must run before setPageClass, because that method dereferences the bound views right
        // away.
        ButterKnife.bind(this);

        if(isNeedImmersion()) {
            setPageClass(getClass());
        }
        else {
            showToast("Init UI Error !");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both dialogs are dismissed here so that they do not outlive the activity's window after
        // destruction.
        if(null != progressDialog) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        if(null != tipsDialog) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
    }

    @Override
    protected boolean setPageClass(Class pageClass) {
        // Click listeners are attached before the intent is checked, so they exist even on the
        // path that finishes early.
        super.setPageClass(pageClass);

        //点击事件
        imgBack.setOnClickListener(this);
        btnContact.setOnClickListener(this);
        imgSample.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        imgDelete.setOnClickListener(this);
        txtCommit.setOnClickListener(this);
        txtAuth.setOnClickListener(this);
        txtOpenPlatform.setOnClickListener(this);

        // Stays hidden until setupBanner receives a non-empty list.
        convenientBanner.setVisibility(View.GONE);

        //参数
        userRole = getIntent().getIntExtra("user-role", -1);
        // getStringExtra gives null when the extra is absent. For role 23 this value is sent as-is
        // to the save call and the bill lookup.
        targetId = getIntent().getStringExtra("target-id");
        resultKey = getIntent().getStringExtra("key");
        UserAgent currAgent = (UserAgent)getIntent().getSerializableExtra(UserAgent.class.getName());
        // Without a UserAgent, none of the agent-based steps can run. The screen shows a toast,
        // finishes, and returns false so that binding and step 1 are skipped.
        if(null == currAgent) {
            showToast("参数错误！");
            finish();

            return false;
        }

        agent = currAgent;

        //绑定数据
        bindPlatformInfo();

        //Show step1
        viewStep1.setVisibility(View.VISIBLE);

        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        // The banner gets the full screen width and a height of width × 0.5625. For example, 1080
        // px wide gives (int)607.5 = 607 px tall. The size is recomputed every time the window
        // regains focus.
        if(hasFocus) {
            //Banner尺寸
            Point screenSize = StringUtils.getDisplaySize(this);
            ViewGroup.LayoutParams lp = convenientBanner.getLayoutParams();
            lp.width = screenSize.x;
            lp.height = (int)(lp.width * 0.5625);
            convenientBanner.setLayoutParams(lp);
        }
    }

    protected void bindPlatformInfo() {
        String name = "";

        // When the platform is not known locally, name stays empty and the open-platform label
        // falls back to the generic text.
        Platform platform = DataUtils.getPlatformById(agent.getPlatformId());
        if(null != platform) {
            name = platform.getName();
            platform.getFansDiscernImage();
        }

        //Tips
        String msg = "平台认证";
        txt1.setText(Html.fromHtml(String.format(msg)));
        txtOpenPlatform.setText(StringUtils.isEmpty(name) ? "【打开平台】" : String.format("【打开%s】", name));

        txtAuth.setText("");
        txtOpenPlatform.setText(String.format("【打开%s】", name));

        // The platform id is stored as the tag so the click handler can copy it to the clipboard
        // as text.
        txt1.setTag(agent.getPlatformId());
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userId = ""+v.getTag();
                if(DataUtils.copyToClipboard(App.getInstance(), userId)) {
                    showToast("复制成功！");
                }
            }
        });

        // A null tag on imgAdd means no screenshot has been chosen. onCommitClick refuses to
        // submit in that state, and onAddClick opens the picker instead of the viewer.
        imgAdd.setTag(null);
        imgDelete.setVisibility(View.GONE);
    }

    /**
     * Posted after the save succeeds. It restarts the shared poller's clock so that each
     * submission gets its own 10 s window, then posts that single auditPoller instance.
     */
    class StartAuditTask implements Runnable {

        @Override
        public void run() {
            if (!hasActivity()) {
                return;
            }

            if(null != progressDialog) {
                progressDialog.showLoading("正在审核中，请稍后...");
            }

            auditPoller.resetStartTime();
            getHandler().post(auditPoller);
        }
    }

    /**
     * Posted from onUploadComplete with the first uploaded URL and the auth record that
     * onCommitClick captured. It chooses the save endpoint by role.
     */
    class SubmitFansTask implements Runnable {

        String imagePath = "";
        UserPlatform platform = null;

        public SubmitFansTask(String imagePath, UserPlatform platform) {
            this.imagePath = imagePath;
            this.platform = platform;
        }

        @Override
        public void run() {
            if (!hasActivity()) {
                return;
            }

            if(null != progressDialog) {
                progressDialog.showMessage("传图完成，正在进行识别...");
            }

            // This branch is taken only when userRole is 23. It saves against the platform id,
            // targetId, agent uid and the image URL; the other branch saves with just uid and URL.
            if(-1 != userRole && 23 == userRole) {
                ApiClient.getInstance().savePlatformUserFans2(new ResponseCallback() {

                    @Override
                    public void onSuccess(Object object) {
                        // A non-null response counts as saved and starts auditing. A null response
                        // puts a failure message in the dialog, and no polling starts.
                        if (null != object) {
                            getHandler().post(new StartAuditTask());
                        } else {
                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!hasActivity()) {
                                        return;
                                    }

                                    if (null != progressDialog) {
                                        progressDialog.showMessage("提交资料失败！");
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A network error only shows a toast. The dialog keeps its previous
                        // message and no audit is started.
                        showToast("网络异常，请稍后重试！");
                    }
                }, platform.getPlatformId(), targetId, agent.getUid(), imagePath);
            }
            else {
                ApiClient.getInstance().saveAgentFans(new ResponseCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        if (null != object) {
                            getHandler().post(new StartAuditTask());
                        }
                        else {
                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!hasActivity()) {
                                        return;
                                    }

                                    if (null != progressDialog) {
                                        progressDialog.showMessage("提交资料失败！");
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        showToast("网络异常，请稍后重试！");
                    }
                }, agent.getUid(), imagePath);
            }
        }
    }

    /**
     * Polls the recognition state of the submitted screenshot. The instance is shared, so
     * startTime persists across reposts and is reset only through resetStartTime.
     */
    class AuditPollTask implements Runnable {
        /**
         * This timeout is checked only when a response arrives. Each round therefore costs the
         * request time plus the 1 s repost delay.
         */
        final long timeoutMs = 10000;
        long startTime = 0;

        public AuditPollTask() {
            resetStartTime();
        }

        public void resetStartTime() {
            startTime = System.currentTimeMillis();
        }

        @Override
        public void run() {
            if (!hasActivity()) {
                return;
            }

            long uid = agent.getUid();

            // Reads the auth record that RefreshAuthStateTask stored on txtAuth. If that record
            // has been cleared, the poller shows the auth prompt and stops without reposting.
            UserPlatform platform = (UserPlatform)txtAuth.getTag();
            if(null == platform) {
                showAuthRequiredDialog();
                return;
            }

            ResponseCallback callback = new ResponseCallback() {
                @Override
                public void onSuccess(Object object) {
                    if(-1 != userRole && 23 == userRole) {
                        PlatformUserFans fans = (PlatformUserFans)object;

                        // A state of 2 means recognised, and the poller moves on to the bill poll
                        // keyed by targetId. A state of 3 means rejected. Any other state, or a
                        // null response, keeps polling until the timeout.
                        if (null != fans && 2 == fans.getState()) {
                            //识别成功
                            getHandler().post(new BillPollTask(targetId));
                        } else if (null != fans && 3 == fans.getState()) {
                            //识别失败
                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!hasActivity()) {
                                        return;
                                    }

                                    // When the server gives no recognition detail, a generic
                                    // failure text is shown; otherwise its detail text is used.
                                    String msg = StringUtils.isEmpty(fans.getDiscernInfo()) ? "订阅失败！" : "" + fans.getDiscernInfo();
                                    if (null != progressDialog) {
                                        // Result code 2 makes onConfirm clear the selected
                                        // screenshot so the user can pick another.
                                        progressDialog.showMessageWithResult(msg, 2);
                                    }
                                }
                            });
                        } else {
                            long curr = System.currentTimeMillis();
                            // For example, with startTime at t = 0, a pending reply at t = 9.5 s
                            // reposts, and the next pending reply at about t = 10.6 s reaches the
                            // limit and shows the timeout message.
                            if (curr - startTime >= timeoutMs) {
                                //轮询超时
                                getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!hasActivity()) {
                                            return;
                                        }

                                        if (null != progressDialog) {
                                            progressDialog.showMessage("订阅失败，请稍后再试！");
                                        }
                                    }
                                });
                            } else {
                                //1s后继续轮询
                                getHandler().postDelayed(auditPoller, 1000);
                            }
                        }
                    }
                    else {
                        // The agent-fans path mirrors the role-23 branch, but the bill poll is
                        // keyed by the id of the returned AgentFans record.
                        AgentFans fans = (AgentFans)object;
                        if (null != fans && 2 == fans.getState()) {
                            //识别成功
                            getHandler().post(new BillPollTask(fans.getId()));
                        } else if (null != fans && 3 == fans.getState()) {
                            //识别失败
                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!hasActivity()) {
                                        return;
                                    }

                                    String msg = StringUtils.isEmpty(fans.getDiscernInfo()) ? "订阅失败！" : "" + fans.getDiscernInfo();
                                    if (null != progressDialog) {
                                        progressDialog.showMessageWithResult(msg, 2);
                                    }
                                }
                            });
                        } else {
                            long curr = System.currentTimeMillis();
                            if (curr - startTime >= timeoutMs) {
                                //轮询超时
                                getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!hasActivity()) {
                                            return;
                                        }

                                        if (null != progressDialog) {
                                            progressDialog.showMessage("订阅失败，请稍后再试！");
                                        }
                                    }
                                });
                            } else {
                                //1s后继续轮询
                                getHandler().postDelayed(auditPoller, 1000);
                            }
                        }
                    }
                }

                // A failed request ends the polling: only an error message is shown and nothing is
                // reposted.
                @Override
                public void onError(Throwable throwable) {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!hasActivity()) {
                                return;
                            }

                            if (null != progressDialog) {
                                progressDialog.showMessage("审核出现问题，请稍后再试！");
                            }
                        }
                    });
                }
            };

            // For role 23, the state is looked up by platform id and platform user id; otherwise
            // it is looked up by the agent's uid.
            if(-1 != userRole && 23 == userRole) {
                ApiClient.getInstance().loadPlatformUserFans(callback, platform.getPlatformId(), platform.getPlatformUserId());
            }
            else {
                ApiClient.getInstance().getAgentFans2(callback, uid);
            }
        }
    }

    /**
     * Polls for the reward bill created for a resource id. Each instance keeps its own start time
     * and reposts itself every 2 s until a bill arrives or 10 s pass.
     */
    class BillPollTask implements Runnable {
        String target = "";
        long startTime = 0;

        /**
         * The clock starts at construction, so the 10 s window counts from the moment recognition
         * succeeded.
         */
        public BillPollTask(String targetId) {
            target = targetId;
            startTime = System.currentTimeMillis();
        }

        @Override
        public void run() {
            if (!hasActivity()) {
                return;
            }

            if(null != progressDialog) {
                progressDialog.showLoading("订阅成功，正在获取奖励...");
            }

            // Every run first shows the loading text and then issues one bill request. The outcome
            // either finishes with a dialog result or schedules the next run.
            requestBill(new ResultListener() {
                @Override
                public void onResult(boolean ok, Object obj) {
                    if(ok) {
                        //奖励获取成功
                        UserBill bill = (UserBill)obj;
                        // The message joins the bill's annotation, the medium amount and the coin
                        // name for its medium type, separated by spaces.
                        final String msg = String.format("%s %d %s", bill.getAnnotation(), bill.getMedium(), DataUtils.getCoinName(bill.getMediumType()));
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (!hasActivity()) {
                                    return;
                                }

                                if(null != progressDialog) {
                                    // Result -1 is the success code: onConfirm answers it by
                                    // returning RESULT_OK to the caller and finishing.
                                    progressDialog.showMessageWithResult(msg, -1);
                                }
                            }
                        });
                    }
                    else {
                        long curr = System.currentTimeMillis();
                        // The comparison is strict, so a miss at exactly 10000 ms still reposts
                        // once more. This differs from the >= check in the audit poll.
                        if (curr - startTime > 10000) {
                            //10s超时
                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!hasActivity()) {
                                        return;
                                    }

                                    if(null != progressDialog) {
                                        // When no bill arrives in time, the subscription is still
                                        // reported as successful, with result -1, just without the
                                        // reward text.
                                        progressDialog.showMessageWithResult("订阅成功！", -1);
                                    }
                                }
                            });
                        }
                        else {
                            //2s后继续轮询
                            getHandler().postDelayed(BillPollTask.this, 2000);
                        }
                    }
                }
            }, target);
        }

        /**
         * Converts the bill lookup into a boolean result: ok is true only when a non-null bill was
         * returned. A network error counts as a miss, so the poll continues until its timeout.
         */
        protected void requestBill(final ResultListener listener, String resourceId) {
            ApiClient.getInstance().loadBillByResource(new ResponseCallback() {
                @Override
                public void onSuccess(Object object) {
                    UserBill bill = (UserBill)object;
                    if(null != listener) {
                        listener.onResult(null != bill, bill);
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    showToast("网络异常，请稍后重试！");
                    if(null != listener) {
                        listener.onResult(false, null);
                    }
                }
            }, resourceId);
        }
    }

    /**
     * The three requests are independent and their replies can arrive in any order. Each one
     * updates its own state through its own callback or task.
     */
    @Override
    public void loadData(){
        loadPlatformAuth();
        loadUserInfo();
        loadAgentFans();
    }

    /**
     * Everything reloads each time the screen becomes visible. Coming back from the auth screen
     * therefore refreshes the txtAuth tag and the follow label.
     */
    @Override
    public void onStart() {
        super.onStart();

        loadData();
        loadBanners();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Turning is stopped only when pages exist, which matches the condition under which it was
        // started.
        if (null != convenientBanner && null != convenientBanner.getDataList()) {
            convenientBanner.stopTurning();
        }
    }

    protected void loadBanners() {
        if(null == convenientBanner) {
            return;
        }

        // Activities are fetched only while the banner has no pages, so later onStart calls reuse
        // the pages already loaded.
        if(null == convenientBanner.getDataList() || convenientBanner.getDataList().size() <= 0) {
            ServiceApi.getActivities(new ResultListener() {
                @Override
                public void onResult(final boolean ok, final Object obj) {
                    // The result is handed to the handler because setupBanner and startTurning
                    // change views.
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (ok && null != obj) {
                                @SuppressWarnings("unchecked")
                                List<LiveIntent> banners = (List<LiveIntent>) obj;
                                setupBanner(banners);

                                // Auto-paging at 6 s intervals starts only if setupBanner actually
                                // installed pages.
                                if(null != convenientBanner.getDataList()) {
                                    //开始自动翻页
                                    convenientBanner.startTurning(6000);
                                }
                            } else {
                                setupBanner(null);
                            }
                        }
                    });
                }
            }, 2);
        }

        // This covers a restart when pages already exist, for example after onStop stopped the
        // turning.
        if(null != convenientBanner.getDataList()) {
            //开始自动翻页
            convenientBanner.startTurning(6000);
        }
    }

    protected void setupBanner(List<LiveIntent> banners) {
        if(null == convenientBanner) {
            return;
        }

        // A null or empty list hides the banner instead of installing zero pages.
        if (null != banners && banners.size() > 0) {
            convenientBanner.setVisibility(View.VISIBLE);
            convenientBanner.setPages(new CBViewHolderCreator() {
                @Override
                public Holder createHolder(View itemView) {
                    return createItemHolder(itemView);
                }

                public BannerItemViewHolder createItemHolder(View itemView) {
                    return new BannerItemViewHolder(itemView);
                }

                @Override
                public int getLayoutId() {
                    return R.layout.banner_item;
                }
            }, banners)
                    .setPageIndicator(new int[]{R.drawable.dot_normal, R.drawable.dot_focused})
                    .setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // The click reads the URL from the banner's own data list at that
                            // position. It wraps the URL in a BaseItem and hands it to
                            // HomeItemJumper for navigation.
                            String url = ((LiveIntent) convenientBanner.getDataList().get(position)).getUrl();
                            BaseItem item = new BaseItem();
                            item.setUrl(url);
                            getHandler().post(new HomeItemJumper(item, ActivityLivingFocus.this, getHandler()));
                        }
                    });
        } else {
            convenientBanner.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that come too quickly after the previous one are dropped for every button on this
        // screen.
        if(ClickGuard.isFastClick()) {return;}

        switch (v.getId()) {
            case R.id.imgBack:
                onBackClick();
                break;
            case R.id.btnContact:
                onContactClick();
                break;
            case R.id.imgSample:
                onSampleClick();
                break;
            case R.id.imgAdd:
                onAddClick();
                break;
            case R.id.imgDelete:
                onDeleteClick();
                break;
            case R.id.txtCommit:
                onCommitClick();
                break;
            case R.id.txtAuth:
                onAuthClick();
                break;
            case R.id.txtOpenPlatform:
                onOpenPlatformClick();
                break;
            default:
                break;
        }
    }

    public void onBackClick() {
        finish();
    }

    public void onContactClick() {
        openCustomerService();
    }

    public void onSampleClick() {
        // The sample viewer opens only when imgSample carries an image path as its tag.
        String imagePath = (String) imgSample.getTag();
        if (StringUtils.isEmpty(imagePath)) {
            return;
        }

        ArrayList<String> images = new ArrayList<String>();
        images.add(imagePath);

        Intent intent = new Intent(App.getInstance(), ActivityImages.class);
        intent.putStringArrayListExtra("list", images);
        intent.putExtra("is-editable", false);
        startActivity(intent);
    }

    public void onAddClick() {
        if(platformOpened) {
            UserPlatform platform = (UserPlatform) txtAuth.getTag();
            // Attaching a screenshot requires an auth record with state 1. A missing record leads
            // to the auth prompt; a pending one leads there as well, and from there onAuthClick
            // shows a toast.
            if (null == platform || 1 != platform.getState()) {
                showAuthRequiredDialog();
                return;
            }

            // With no image chosen, the tap opens the picker. Otherwise it opens the chosen image
            // in ActivityImages, without the is-editable flag that the sample viewer sets.
            String imagePath = (String) imgAdd.getTag();
            if (StringUtils.isEmpty(imagePath)) {
                openImagePicker();
            } else {
                ArrayList<String> images = new ArrayList<String>();
                images.add(imagePath);

                Intent intent = new Intent(App.getInstance(), ActivityImages.class);
                intent.putStringArrayListExtra("list", images);
                startActivity(intent);
            }
        }
        else {
            onOpenPlatformClick();
        }
    }

    public void onDeleteClick() {
        // The add button gets its placeholder back and its tag is cleared, which returns the
        // screen to the no-screenshot state.
        Picasso.with(App.getInstance()).load(R.drawable.img_add).into(imgAdd);
        imgAdd.setTag(null);
        imgDelete.setVisibility(View.GONE);
    }

    /**
     * The commit is checked in this order: an auth record exists, its state is 1, the agent's
     * platform is known locally, and a screenshot is chosen. The first check that fails stops the
     * commit with a prompt or toast.
     */
    public void onCommitClick() {
        UserPlatform platform = (UserPlatform) txtAuth.getTag();
        if (null == platform) {
            showAuthRequiredDialog();
            return;
        }

        if (1 != platform.getState()) {
            showToast("您的平台认证正在审核，请等通过后再试！");
            return;
        }

        Platform currPlatform = DataUtils.getPlatformById(agent.getPlatformId());
        if (null == currPlatform) {
            showToast("平台信息不存在！");
            return;
        }

        String imagePath = (String) imgAdd.getTag();
        if (StringUtils.isEmpty(imagePath)) {
            showToast("请添加截图");
            return;
        }

        List<String> images = new ArrayList<String>();
        images.add(imagePath);

        // Any earlier progress dialog is closed so that only one upload flow is driving the shared
        // field.
        if(null != progressDialog) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // The dialog receives the platform and a one-item image list, and it reports back through
        // this callback. The platform captured here is the one SubmitFansTask later submits
        // against.
        progressDialog = new DialogFocusOutAgentProgress(this, currPlatform, images, new DialogFocusOutAgentProgress.UploadCallback(){

            @Override
            public void onConfirm(Dialog dialog, int result) {
                if(null != progressDialog) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }

                // Result -1 returns the caller's key with RESULT_OK. Result 2 clears the
                // screenshot. Any other code only closes the dialog.
                if(-1 == result) {
                    //返回成功
                    Intent intent = new Intent();
                    intent.putExtra("key", resultKey);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                else if(2 == result) {
                    onDeleteClick();
                }
            }

            @Override
            public void onUploadComplete(Dialog dialog, List<String> urls) {
                // Only the first uploaded URL is submitted. An empty or null list stops the flow
                // with a toast.
                if(null != urls && urls.size() > 0) {
                    String imagePath = urls.get(0);
                    getHandler().post(new SubmitFansTask(imagePath, platform));
                }
                else {
                    showToast("上传图片失败！");
                }
            }

            @Override
            public void onReport(Dialog dialog) {
                // Sends a report tied to the agent's uid. A non-null reply closes the dialog and
                // finishes the screen; a null reply only shows a toast.
                ApiClient.getInstance().submitReport(new ResponseCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        if (null != object) {
                            showToast("提交成功！");
                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!hasActivity()) {
                                        return;
                                    }

                                    if (null != progressDialog) {
                                        progressDialog.dismiss();
                                        progressDialog = null;
                                    }

                                    finish();
                                }
                            });
                        } else {
                            showToast("提交失败，请稍后再试！");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Logger.log("提交建议与反馈", "错误 -> " + throwable);
                    }
                }, "", "", null, 5, 13, "" + agent.getUid());
            }
        });
        // Touches outside the dialog do not close it, but the back key still can.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    public void onAuthClick() {
        UserPlatform platform = (UserPlatform)txtAuth.getTag();

        // Without any auth record, the auth screen opens for this agent's platform. A pending
        // record only shows a toast, and an approved record makes the tap do nothing.
        if(null == platform) {
            Intent intent = new Intent(App.getInstance(), ActivityPlatformAuth.class);
            intent.putExtra("target-id", agent.getPlatformId());
            startActivity(intent);
        }
        else if(1 != platform.getState()) {
            showToast("您的平台认证正在审核，请等通过后再试！");
            return;
        }
    }

    public void onOpenPlatformClick() {
        // Any open tips dialog is replaced, so that at most one is ever on screen.
        if(null != tipsDialog) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }

        tipsDialog = new DialogCommonTips(getActivity2(), "温馨提示", "前往直播平台，关注主播并截图");
        tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
            @Override
            public void onCancel(Dialog dialog) {
                if(null != tipsDialog) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }
            }

            @Override
            public void onOk(Dialog dialog) {
                if(null != tipsDialog) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }

                // Confirming leads to the live platform. Simply cancelling leaves platformOpened
                // unchanged.
                openLivePlatform();
            }
        });
        tipsDialog.setCancelButton(true, "取消");
        tipsDialog.setOkButton(true, "确定");
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.setCancelable(true);
        tipsDialog.show();
    }

    protected void openLivePlatform() {
        // Nothing happens until loadUserInfo has stored userPlatform. In that case platformOpened
        // also stays false.
        if(null == agent || null == this.userPlatform) {
            return;
        }

        UserPlatform currUserPlatform = this.userPlatform;
        String userId = (null == currUserPlatform) ? "" : "" + currUserPlatform.getPlatformUserId();
        // The platform user id is copied first, so the user can paste it into the platform app
        // even if the launch below fails.
        if (DataUtils.copyToClipboard(App.getInstance(), "" + userId)) {
            showToast("直播平台ID已复制！");
        }

        // parseLong yields the default of -1 for non-numeric text. A numeric id opens the profile
        // URI with ACTION_VIEW; otherwise the platform's app is launched by package name.
        if (-1L != StringUtils.parseLong(userId, -1L)) {
            try {
                Uri uri = DataUtils.getPlatformProfileUri(currUserPlatform.getPlatformId(), userId);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (Exception ex) {
                ex.printStackTrace();
                showToastDelayed("请检查是否安装了直播平台！", 1000);
            }
        } else {
            // The app package comes from the locally known Platform. When the platform is unknown,
            // no app is launched.
            Integer platformId = currUserPlatform.getPlatformId();

            Platform platform = DataUtils.getPlatformById(platformId);
            if (null != platform) {
                String pkg = platform.getPkg();
                DataUtils.launchApp(App.getInstance(), pkg, false);
            }
        }

        //设置状态
        platformOpened = true;
    }

    /**
     * The tips field is shared with onOpenPlatformClick, so any open tips dialog is dismissed
     * before this prompt is shown.
     */
    protected void showAuthRequiredDialog() {
        if(null != tipsDialog) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }

        tipsDialog = new DialogCommonTips(getActivity2(), "温馨提示", "您还未认证直播平台，请先前往认证！");
        tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
            @Override
            public void onCancel(Dialog dialog) {
                if(null != tipsDialog) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }
            }

            @Override
            public void onOk(Dialog dialog) {
                if(null != tipsDialog) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }

                // Going through onAuthClick means the auth screen opens only when no record
                // exists. A pending record yields a toast instead.
                onAuthClick();
            }
        });
        tipsDialog.setCancelButton(true, "放弃");
        tipsDialog.setOkButton(true, "前往认证");
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.setCancelable(true);
        tipsDialog.show();
    }

    protected void loadUserInfo() {
        ServiceApi.getUserInfo(new ResultListener() {
            @Override
            public void onResult(boolean ok, Object obj) {
                User user = (User) obj;
                if (ok && null != user) {
                    // The signed-in user is saved to PrefStore. openCustomerService reads it from
                    // there when it builds the chat session.
                    PrefStore.saveUser(user);
                }
            }
        });

        // Only the first platform of the agent's basic profile is kept. An empty list leaves
        // userPlatform unchanged.
        ServiceApi.getBasicUserInfo("" + agent.getUid(), new ResultListener() {
            @Override
            public void onResult(boolean ok, Object obj) {
                User user = (User) obj;
                if (ok) {
                    List<UserPlatform> platforms = user.getUserPlatforms();
                    if (platforms.size() > 0) {
                        userPlatform = platforms.get(0);
                    }
                }
            }
        });
    }

    /**
     * Fetches the user's auth record for the agent's platform.
     */
    protected void loadPlatformAuth() {
        ApiClient.getInstance().getUserPlatform2(new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                UserPlatform platform = (UserPlatform)object;
                // The result is posted even when it is null, so the tag is cleared and the
                // go-to-auth label is shown again.
                getHandler().post(new RefreshAuthStateTask(platform));
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.log("查询平台认证", "错误 -> " + throwable);
            }

        }, agent.getPlatformId());
    }

    /**
     * Fetches the agent's follow state for this user.
     */
    protected void loadAgentFans() {
        ApiClient.getInstance().getAgentByUser(new ResponseCallback() {

            @Override
            public void onSuccess(Object object) {
                DataFeed data = (DataFeed) object;
                if (null != data) {
                    // The agent record arrives wrapped in a DataFeed. A null feed leaves the
                    // follow labels as they are.
                    UserAgent aft = (UserAgent) data.getK();
                    getHandler().post(new RefreshFollowStateTask(aft));
                }
            }

            @Override
            public void onError(Throwable throwable) {}
        }, agent.getUid());
    }

    /**
     * Copies the fetched auth record into txtAuth's tag. That tag is what the add, commit and
     * audit-poll steps read.
     */
    class RefreshAuthStateTask implements Runnable {
        UserPlatform platform = null;

        public RefreshAuthStateTask(UserPlatform platform) {
            this.platform = platform;
        }

        @Override
        public void run() {
            if (!hasActivity()) {
                return;
            }

            // Null means there is no record. This differs from false, which means a record exists
            // whose state is not 1.
            Boolean isAuthed = null;

            if(null != platform) {
                isAuthed = (1 == platform.getState());
            }

            txtAuth.setTag(platform);
            txtAuth.setText(null != isAuthed && isAuthed ? "【已通过】" : "【前往认证】");
            txtAuth.setVisibility(null != isAuthed && isAuthed ? View.GONE : View.VISIBLE);

            // Once auth is approved, both the auth link and the step 1 panel are hidden.
            if (null != isAuthed && isAuthed) {
                viewStep1.setVisibility(View.GONE);
            }
        }
    }

    class RefreshFollowStateTask implements Runnable {
        /**
         * This field shadows the activity's agent and holds the freshly fetched record, not the
         * intent's one.
         */
        UserAgent agent = null;

        public RefreshFollowStateTask(UserAgent agent) {
            this.agent = agent;
        }

        @Override
        public void run() {
            if (!hasActivity()) {
                return;
            }

            if(null == agent) {
                return;
            }

            Boolean isFans = agent.getFans();
            txtLabelFocus1.setText(null != isFans && isFans ? "已订阅豆播" : "订阅豆播");

            // A confirmed follow sets RESULT_OK with the caller's key but does not finish the
            // screen, so closing it later still reports success.
            if (null != isFans && isFans) {
                //返回成功
                Intent intent = new Intent();
                intent.putExtra("key", resultKey);
                setResult(RESULT_OK, intent);
            }

            UserPlatform userPlatform = agent.getUserPlatform();
            if (null != userPlatform) {
                // The platform user name is shortened to 12 characters and shown in parentheses.
                String userName = DataUtils.ellipsizeText(userPlatform.getPlatformUserName(), 12);
                String name = String.format("(%s)", userName);
                txtLabelFocus2.setText(name);
            }
        }
    }

    /**
     * Opens a single-image picker with the camera option shown and no preselection.
     */
    private void openImagePicker() {
        MultiImageSelector selector = MultiImageSelector.create(getActivity2());
        selector.showCamera(true);
        selector.count(1);
        selector.multi();
        selector.origin(null);
        // Request code 7 must match the check in onActivityResult.
        selector.start(this, 7);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return for request 7 is handled. The first selected path becomes
        // imgAdd's tag and shows the delete button.
        if(requestCode == 7 && resultCode == RESULT_OK) {
            List<String> mSelectPath = data.getStringArrayListExtra("select_result");
            if(null != mSelectPath && mSelectPath.size() > 0) {
                String selectedImage = mSelectPath.get(0);
                imgAdd.setTag(selectedImage);
                imgDelete.setVisibility(View.VISIBLE);

                int width = ScreenUtils.getScreenWidth(App.getInstance());
                int height = ScreenUtils.getScreenHeight(App.getInstance());

                // The preview is decoded at a quarter of the screen size. For example, a 1080×1920
                // screen gives 270×480.
                Picasso.with(App.getInstance()).load(new File(selectedImage)).resize(width / 4, height / 4).into(imgAdd);
            }
        }
    }

    /**
     * Loads a support account and opens a private chat with it.
     */
    protected void openCustomerService() {
        ApiClient.getInstance().loadGm(new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                final User mUser = (User) object;
                if (null != mUser) {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!hasActivity()) {
                                return;
                            }

                            // The chat needs the locally saved user from loadUserInfo. If that
                            // user is missing, a busy toast is shown instead.
                            User user = PrefStore.getUser();
                            if (null == user) {
                                showToast("客服繁忙，请稍后再试！");
                                return;
                            }

                            // The chat row pairs the own user id with the support account's id,
                            // nickname and avatar. It is serialized into the intent under the
                            // class name.
                            table_msg_user chatUser = new table_msg_user(""+user.getId(), ""+mUser.getId(), mUser.getNickname(), mUser.getAvatar());
                            Intent intent = new Intent(App.getInstance(), ActivityPrivateMsgIm.class);
                            intent.putExtra(table_msg_user.class.getName(), DataUtils.serialize(chatUser));
                            startActivity(intent);
                        }
                    });
                }
                else {
                    Logger.log("获取客服", "失败");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.log("获取客服", "错误 -> " + throwable);
            }
        });
    }
}
