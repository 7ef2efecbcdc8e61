/*
 * Shows the signed-in user's counts and a grid of tool tiles. Each tile opens another screen,
 * gates a contact dialog on popularity, or starts a video publish flow. Every onStart fetches the
 * user record and the medium counts; the callbacks post Runnables that fill the bound TextViews
 * only while the fragment is ready. The upload tile opens a create dialog that launches the media
 * picker. onActivityResult hands the picked video back to that dialog, and submit uploads video
 * and cover, then posts a blog entry. Each of the three dialog fields holds at most one live
 * dialog.
 */
package com.obnonex.activity.beaner;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cm.common.util.Logger;
import cm.common.util.StringUtils;

import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.norratec.ServiceApi;
import com.obnonex.ActivityFragment;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.config.ConfigHolder;
import com.obnonex.activity.ActivityWeb;
import com.obnonex.activity.home.ActivityCommonMoney;
import com.obnonex.activity.home.ActivityFlyCollection;
import com.obnonex.activity.mine.ActivityActorInvites;
import com.obnonex.activity.people.ActivityPeople;
import com.obnonex.activity.people.FragmentRoleUsers;
import com.obnonex.base.BaseFragment;
import com.obnonex.data.CacheData;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.medium.UserMedium;
import com.obnonex.entity.user.User;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.StatusViewHelper;
import com.obnonex.views.dialog.DialogCommonTips;
import com.obnonex.views.dialog.DialogUploadProgress;
import com.obnonex.views.dialog.DialogVideoCreate;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves both as the click handler for every tile and as the status listener given to
 * StatusViewHelper; the view fields are filled by the generated binding in onCreateView and nulled
 * again on unbind.
 */
public class FragmentOutAgentTools extends BaseFragment implements View.OnClickListener, StatusViewHelper.StatusListener {

    /**
     * Set by ButterKnife.bind in onCreateView; onDestroyView calls unbind on it, so a view must
     * have been created before it is destroyed.
     */
    private Unbinder unbinder = null;

    /**
     * The five count tiles. setPageClass calls setOnClickListener on each without a null check, so
     * the binding must have filled them first.
     */
    @BindView(R.id.viewNumFans)
    View viewNumFans = null;

    @BindView(R.id.viewNumPopular)
    View viewNumPopular = null;

    @BindView(R.id.viewNumVideo)
    View viewNumVideo = null;

    @BindView(R.id.viewNumDoufan)
    View viewNumDoufan = null;

    @BindView(R.id.viewNumDoubao)
    View viewNumDoubao = null;

    /**
     * Targets for the fetched counts; written only from the updater Runnables, after
     * isFragmentReady passes.
     */
    @BindView(R.id.txtNumFans)
    TextView txtNumFans = null;

    @BindView(R.id.txtNumPopular)
    TextView txtNumPopular = null;

    @BindView(R.id.txtNumVideo)
    TextView txtNumVideo = null;

    @BindView(R.id.txtNumDoufan)
    TextView txtNumDoufan = null;

    @BindView(R.id.txtNumDoubao)
    TextView txtNumDoubao = null;

    /**
     * Action tiles, each mapped to a single handler in onClick.
     */
    @BindView(R.id.viewUploadVideo)
    View viewUploadVideo = null;

    @BindView(R.id.viewActorInfo)
    View viewActorInfo = null;

    @BindView(R.id.viewActsCar)
    View viewActsCar = null;

    @BindView(R.id.viewActsScore)
    View viewActsScore = null;

    @BindView(R.id.viewGrowFans)
    View viewGrowFans = null;

    @BindView(R.id.viewGrowPopr)
    View viewGrowPopr = null;

    @BindView(R.id.viewGrowHot)
    View viewGrowHot = null;

    @BindView(R.id.viewActivities)
    View viewActivities = null;

    @BindView(R.id.viewInviteActor)
    View viewInviteActor = null;

    @BindView(R.id.viewAlterActorShow)
    View viewAlterActorShow = null;

    /**
     * Last user returned by loadUserInfo; null until the first successful response, and the three
     * growth checks refuse to proceed while it is null.
     */
    User currentUser = null;

    /**
     * Created in initViews only when the layout has a frame_parent container; stays null
     * otherwise.
     */
    StatusViewHelper viewHelper = null;

    boolean initDone = false;

    /**
     * Every path that creates one of these dialogs first dismisses and nulls the old one, and
     * onDestroyView dismisses all three so none outlives the view.
     */
    DialogVideoCreate videoCreateDialog = null;
    DialogUploadProgress uploadDialog = null;
    DialogCommonTips tipsDialog = null;

    /**
     * Passes the caller's bundle through unchanged as the fragment arguments.
     */
    public static FragmentOutAgentTools newInstance(Bundle intentArgs) {
        FragmentOutAgentTools fragment = new FragmentOutAgentTools();
        fragment.setArguments(intentArgs);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Binding must run right after inflation because setPageClass dereferences the bound
        // views.
        View rootView = inflater.inflate(R.layout.view_out_agent_tool, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Listeners are wired only when initViews succeeds; on failure the tiles stay inert and a
        // toast is shown.
        if(initViews(rootView))
            setPageClass(getClass());
        else
            showToast("Init UI Error !");
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls every bound view field, so any Runnable posted later must check
        // isFragmentReady before touching them.
        unbinder.unbind();

        if(videoCreateDialog != null) {
            videoCreateDialog.dismiss();
            videoCreateDialog = null;
        }

        if(uploadDialog != null) {
            uploadDialog.dismiss();
            uploadDialog = null;
        }

        if(tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
    }

    @Override
    protected boolean initViews(View rootView) {
        ViewGroup frameParent = rootView.findViewById(R.id.frame_parent);
        if(frameParent != null) {
            viewHelper = StatusViewHelper.create(getActivity(), this, frameParent);
            if(viewHelper == null)
                return false;
        }
        return true;
    }

    /**
     * Besides the base class work, registers this fragment as the click listener on all fifteen
     * tiles and returns true.
     */
    @Override
    protected boolean setPageClass(Class clazz) {
        super.setPageClass(clazz);
        Bundle args = getArguments();

        viewNumFans.setOnClickListener(this);
        viewNumPopular.setOnClickListener(this);
        viewNumVideo.setOnClickListener(this);
        viewNumDoufan.setOnClickListener(this);
        viewNumDoubao.setOnClickListener(this);
        viewUploadVideo.setOnClickListener(this);
        viewActorInfo.setOnClickListener(this);
        viewActsCar.setOnClickListener(this);
        viewActsScore.setOnClickListener(this);
        viewGrowFans.setOnClickListener(this);
        viewGrowPopr.setOnClickListener(this);
        viewGrowHot.setOnClickListener(this);
        viewActivities.setOnClickListener(this);
        viewInviteActor.setOnClickListener(this);
        viewAlterActorShow.setOnClickListener(this);

        return true;
    }

    @Override
    public void prepareState() {
        if(!initDone)
        {
        }
    }

    /**
     * Runs on every start, not only the first, so the counts refresh whenever the page returns;
     * both loads are asynchronous and land later through posted Runnables.
     */
    @Override
    public void onStart() {
        super.onStart();
        prepareState();
        loadUserInfo();
        loadMoneyStats();
    }

    @Override
    public void onClick(View v) {
        // Drops clicks that ClickGuard reports as too rapid, so a double tap opens one screen or
        // dialog, not two.
        if (ClickGuard.isFastClick()) {
            return;
        }
        // Each tile id maps to exactly one handler; any other id does nothing.
        switch (v.getId()) {
            case R.id.viewNumFans:{
                openFansPeople();
            }
            break;
            case R.id.viewNumPopular:{
                openRoleUsers();
            }
            break;
            // Each count tile opens ActivityCommonMoney with the same type number that
            // loadMoneyStats reads for that tile's count: 12 for the video tile, 9 for the doufan
            // tile, 2 for the doubao tile.
            case R.id.viewNumVideo: {
                openFansIncome();
            } break;
            case R.id.viewNumDoufan: {
                openVideoIncome();
            } break;
            case R.id.viewNumDoubao: {
                openCoinIncome();
            } break;
            case R.id.viewUploadVideo: {
                showVideoUpload();
            } break;
            case R.id.viewActorInfo: {
                openActorInfo();
            } break;
            case R.id.viewActsCar: {
                openCarActs();
            } break;
            case R.id.viewActsScore: {
                openScoreActs();
            } break;
            case R.id.viewGrowFans: {
                checkFansGrowth();
            } break;
            case R.id.viewGrowPopr: {
                checkPopularGrowth();
            } break;
            case R.id.viewGrowHot: {
                checkHotGrowth();
            } break;
            case R.id.viewActivities: {
                openActivityWeb();
            } break;
            case R.id.viewInviteActor: {
                openActorInvites();
            } break;
            case R.id.viewAlterActorShow: {
                openShowWeb();
            } break;
        }
    }

    /**
     * The application context only names the target component; the fragment's startActivity
     * launches it through the host activity.
     */
    public void openFansPeople() {
        Intent intent = new Intent(App.getInstance(), ActivityPeople.class);
        intent.putExtra("type", 7);
        startActivity(intent);
    }

    /**
     * Opens the generic ActivityFragment host, which receives the class name of the fragment to
     * show under key, plus type and id extras.
     */
    public void openRoleUsers() {
        Intent intent = new Intent(App.getInstance(), ActivityFragment.class);

        intent.putExtra("key", FragmentRoleUsers.class.getName());
        intent.putExtra("type", 7000);
        intent.putExtra("id", 19);

        startActivity(intent);
    }

    public void openVideoIncome()
    {
        Intent intent = new Intent(App.getInstance(), ActivityCommonMoney.class);
        intent.putExtra("type", 9);
        startActivity(intent);
    }

    public void openFansIncome()
    {
        Intent intent = new Intent(App.getInstance(), ActivityCommonMoney.class);
        intent.putExtra("type", 12);
        startActivity(intent);
    }

    public void openCoinIncome()
    {
        Intent intent = new Intent(App.getInstance(), ActivityCommonMoney.class);
        intent.putExtra("type", 2);
        startActivity(intent);
    }

    public void openActorInfo() {
        Intent intent = new Intent(App.getInstance(), ActivityOutAgentInfo.class);
        startActivity(intent);
    }

    /**
     * Both acts tiles open the same collection screen in editable mode and differ only in the
     * position extra, 2 or 3.
     */
    public void openCarActs() {
        Intent intent = new Intent(App.getInstance(), ActivityFlyCollection.class);
        intent.putExtra("is-editable", true);
        intent.putExtra("position", 2);
        startActivity(intent);
    }

    public void openScoreActs() {
        Intent intent = new Intent(App.getInstance(), ActivityFlyCollection.class);
        intent.putExtra("is-editable", true);
        intent.putExtra("position", 3);
        startActivity(intent);
    }

    /**
     * Popularity gates: this tile needs 200, the popular tile 500, the hot tile 1000. If the user
     * is not loaded yet, a fetch starts and the click is dropped, so the user must tap again.
     * Example: popularity 350 passes here but fails the 500 and 1000 gates.
     */
    public void checkFansGrowth() {
        if(currentUser == null) {
            loadUserInfo();
            showToast("正在获取用户信息！");
            return;
        }
        if(currentUser.getCountPopularity() < 200) {
            showToast("人气到200开放！");
            return;
        }
        // Posted to the handler so the dialog is built there and can bail out if the fragment has
        // gone meanwhile.
        getHandler().post(new ContactTipsTask());
    }

    public void checkPopularGrowth() {
        if(currentUser == null) {
            loadUserInfo();
            showToast("正在获取用户信息！");
            return;
        }
        if(currentUser.getCountPopularity() < 500) {
            showToast("人气到500开放！");
            return;
        }
        getHandler().post(new ContactTipsTask());
    }

    public void checkHotGrowth() {
        if(currentUser == null) {
            loadUserInfo();
            showToast("正在获取用户信息！");
            return;
        }
        if(currentUser.getCountPopularity() < 1000) {
            showToast("人气到1000开放！");
            return;
        }
        getHandler().post(new ContactTipsTask());
    }

    public void openActivityWeb() {
        // The URL from client config 5500 is passed on as-is.
        String url = PrefStore.getClientConfig(5500).getValue();

        Intent intent = new Intent(App.getInstance(), ActivityWeb.class);
        intent.putExtra("cover-url", url);
        startActivity(intent);
    }

    public void openActorInvites() {
        Intent intent = new Intent(App.getInstance(), ActivityActorInvites.class);
        startActivity(intent);
    }

    public void openShowWeb() {
        String url = PrefStore.getClientConfig(5503).getValue();

        // Appends the stored token as a query string only when the configured URL is non-empty.
        // Example: a base X with token T becomes X?token=T.
        if (!StringUtils.isEmpty(url)) {
            String token = PrefStore.getToken();
            url += String.format("?token=%s", token);
        }

        Intent intent = new Intent(App.getInstance(), ActivityWeb.class);
        intent.putExtra("cover-url", url);
        startActivity(intent);
    }

    public void showVideoUpload() {
        // Maximum video duration in milliseconds, defaults to five minutes
        int maxDuration = StringUtils.toInt(PrefStore.getClientConfig(32).getValue(), 300 * 1000);
        // Integer division turns the millisecond limit into whole minutes for the hint: 300000
        // gives 5, while 90000 gives 1 because the remainder is dropped.
        String inTips = String.format("目前只支持播放长度为%d分钟内的mp4格式视频", maxDuration / 1000 / 60);
        if(videoCreateDialog != null) {
            videoCreateDialog.dismiss();
            videoCreateDialog = null;
        }
        // The anonymous listener reads and writes the outer field, so a cancel or a later upload
        // result acts on whichever create dialog is current.
        videoCreateDialog = new DialogVideoCreate(getActivity(), inTips, true, new DialogVideoCreate.VideoCreateListener() {
            @Override
            public void onCancel(Dialog dialog) {
                if(videoCreateDialog != null) {
                    videoCreateDialog.dismiss();
                    videoCreateDialog = null;
                }
            }

            @Override
            public void onSelectVideo() {
                // Opens the picker for one item with the same duration limit as the hint; the
                // result returns to onActivityResult under request code 16.
                Intent intent = new Intent(App.getInstance(), PickerActivity.class);
                intent.putExtra("select_mode", 102);
                intent.putExtra("max_select_duration", maxDuration);
                intent.putExtra("max_select_size", -1);
                intent.putExtra("max_select_count", 1);
                intent.putExtra("default_list", new ArrayList<String>());
                startActivityForResult(intent, 16);
            }

            @Override
            public void onSubmit(Dialog dialog, String title, String coverPath, String videoPath) {
                if(!isFragmentReady())
                    return;

                // Order matters: the upload callback reads index 0 as the video URL and index 1 as
                // the cover URL, so the video must stay first.
                List<String> pathList = new ArrayList<>();
                pathList.add(videoPath);
                pathList.add(coverPath);

                if(uploadDialog != null) {
                    uploadDialog.dismiss();
                    uploadDialog = null;
                }
                uploadDialog = new DialogUploadProgress(getActivity(), pathList, new DialogUploadProgress.UploadCallback() {
                    @Override
                    public void onFinished(Dialog dialog, List<String> urlList) {
                        // Anything but exactly two URLs, including a null list, counts as failure
                        // and stops before the blog call.
                        if(urlList == null || urlList.size() != 2) {
                            showToast("上传失败！");
                            if(uploadDialog != null) {
                                uploadDialog.dismiss();
                                uploadDialog = null;
                            }
                            return;
                        }

                        String videoUrl = urlList.get(0);
                        String coverUrl = urlList.get(1);

                        // Without cached location data the post goes out with an empty place name
                        // and coordinates 0.0, 0.0.
                        ConfigHolder.LocationInfo gpsInfo = CacheData.getInstance().getGpsData();
                        String gpsName = "";
                        double gpsLongitude = 0.0;
                        double gpsLatitude = 0.0;
                        if(gpsInfo != null) {
                            gpsName = gpsInfo.name;
                            gpsLongitude = gpsInfo.longitude;
                            gpsLatitude = gpsInfo.latitude;
                        }

                        // Only the video URL goes in this list; the cover URL is passed as its own
                        // final argument.
                        List<String> imageUrls = new ArrayList<>();
                        imageUrls.add(videoUrl);

                        ApiClient.getInstance().addBlog(new ResponseCallback() {
                            @Override
                            public void onResponse(Object obj) {
                                // Dialog teardown is posted to the handler and gated on
                                // isFragmentReady, while the toast is shown straight from the
                                // callback.
                                getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(!isFragmentReady())
                                            return;
                                        if(uploadDialog != null) {
                                            uploadDialog.dismiss();
                                            uploadDialog = null;
                                        }
                                        if(videoCreateDialog != null) {
                                            videoCreateDialog.dismiss();
                                            videoCreateDialog = null;
                                        }
                                    }
                                });

                                // A null response object counts as a failed publish even though
                                // onResponse was called.
                                if(obj != null)
                                    showToast("发布视频成功！");
                                else
                                    showToast("发布视频失败！");
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                Logger.log("提交建议与反馈","错误 -> " + t);
                                getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(!isFragmentReady())
                                            return;
                                        if(uploadDialog != null) {
                                            uploadDialog.dismiss();
                                            uploadDialog = null;
                                        }
                                        if(videoCreateDialog != null) {
                                            videoCreateDialog.dismiss();
                                            videoCreateDialog = null;
                                        }
                                    }
                                });
                                showToast("发布视频失败！");
                            }
                        }, title, gpsName, gpsLongitude, gpsLatitude, imageUrls, 4, "", coverUrl);
                    }
                });
                // Outside taps cannot close the upload dialog, but the back key can.
                uploadDialog.setCanceledOnTouchOutside(false);
                uploadDialog.setCancelable(true);
                uploadDialog.show();
            }
        });
        videoCreateDialog.setCanceledOnTouchOutside(false);
        videoCreateDialog.setCancelable(true);
        videoCreateDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only request 16 with the picker's result code; the first picked item goes to the
        // create dialog, if it is still open.
        super.onActivityResult(requestCode, resultCode, data);
        // 19901026 is the result code returned by the media picker
        if (requestCode == 16 && 19901026 == resultCode) {
            ArrayList<Media> select = data.getParcelableArrayListExtra("select_result");
            Logger.log("select", "select.size" + select.size());

            // An empty selection leaves the dialog unchanged.
            if(select.size() > 0) {
                Media media = select.get(0);
                Logger.log("media", media.path);
                Logger.log("media", "s:" + media.size);

                if(videoCreateDialog != null) {
                    videoCreateDialog.setMedia(media);
                }
            }
        }
    }

    /**
     * On success caches the user in memory and in PrefStore, then posts the UI update; a failed or
     * empty result changes nothing and shows no message.
     */
    protected void loadUserInfo() {
        ServiceApi.getUserInfo(new ResultListener() {
            @Override
            public void onResult(boolean success, Object obj) {
                User user = (User)obj;
                if(success && user != null) {
                    currentUser = user;
                    PrefStore.saveUser(user);

                    getHandler().post(new UserStatsUpdater(user));
                }
            }
        });
    }

    /**
     * For each of the three types the last matching entry wins, and a type with no entry shows 0.
     */
    protected void loadMoneyStats() {
        ApiClient.getInstance().loadAllMedium(new ResponseCallback() {
            @Override
            public void onResponse(Object obj) {
                List<UserMedium> userMediumList = (List<UserMedium>)obj;
                if(userMediumList != null) {
                    int videoCount  = 0;
                    int fansCount   = 0;
                    int coinCount   = 0;
                    for(UserMedium userMedium : userMediumList) {
                        if(userMedium.getMediumType() == 12)
                            videoCount = userMedium.getCount();
                        else if(userMedium.getMediumType() == 9)
                            fansCount = userMedium.getCount();
                        else if(userMedium.getMediumType() == 2)
                            coinCount = userMedium.getCount();
                    }
                    // Argument order ties type 12 to the video text, 9 to doufan and 2 to doubao.
                    getHandler().post(new CountsUpdater(videoCount, fansCount, coinCount));
                } else {
                    Logger.log("获取Money", "失败");
                }
            }
            @Override
            public void onFailure(Throwable t) {
                Logger.log("获取Money", "异常");
            }
        });
    }

    /**
     * Keeps the user from this response, so the update shows it even if currentUser changes before
     * the Runnable runs.
     */
    class UserStatsUpdater implements Runnable {
        User user = null;
        public UserStatsUpdater(User user) {
            this.user = user;
        }
        @Override
        public void run() {
            if(!isFragmentReady())
                return;

            txtNumFans.setText("" + user.getCountAgentFans());
            txtNumPopular.setText("" + user.getCountPopularity());
        }
    }

    /**
     * Fields are named for the text views they fill: the fansCount from loadMoneyStats arrives as
     * doufanCount and coinCount as doubaoCount.
     */
    class CountsUpdater implements Runnable {
        int videoCount = 0;
        int doufanCount = 0;
        int doubaoCount = 0;

        public CountsUpdater(int videoCount, int doufanCount, int doubaoCount) {
            this.videoCount     = videoCount;
            this.doufanCount    = doufanCount;
            this.doubaoCount    = doubaoCount;
        }

        @Override
        public void run() {
            if(!isFragmentReady())
                return;

            // The video count is shown raw, while the other two go through DataUtils.formatCount.
            txtNumVideo.setText("" + videoCount);
            txtNumDoufan.setText("" + DataUtils.formatCount(doufanCount));
            txtNumDoubao.setText("" + DataUtils.formatCount(doubaoCount));
        }
    }

    class ContactTipsTask implements Runnable {
        @Override
        public void run() {
            if(!isFragmentReady())
                return;

            // Replaces any dialog left from an earlier run so only one is shown.
            if(tipsDialog != null) {
                tipsDialog.dismiss();
                tipsDialog = null;
            }

            String title = "温馨提示";
            String message = "请联系客服微信 support_wechat_01";

            tipsDialog = new DialogCommonTips(getActivity(), title, message);
            tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
                @Override
                public void onCancel(Dialog dialog) {
                    if(tipsDialog != null){
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }
                }
                @Override
                public void onOk(Dialog dialog) {
                    if(tipsDialog != null){
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }

                    // Copies the support account id to the clipboard; the confirmation toast
                    // appears only when the copy reports success.
                    String uid = "support_wechat_01";
                    if(DataUtils.copyToClipboard(App.getInstance(), uid))
                        Toast.makeText(App.getInstance(), "微信号已复制！", Toast.LENGTH_SHORT).show();
                }
            });
            tipsDialog.setCancelButton(true, "关闭");
            tipsDialog.setOkButton(true, "复制微信号");
            // Outside taps cannot close the dialog, but the back key can.
            tipsDialog.setCanceledOnTouchOutside(false);
            tipsDialog.setCancelable(true);
            tipsDialog.show();
        }
    }
}
