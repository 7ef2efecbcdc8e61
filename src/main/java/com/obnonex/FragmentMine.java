/*
 * Runs the user's own profile page. It shows a profile header, three currency counters and a
 * popularity count, plus entry points that open other activities, some of them only for certain
 * user roles. onCreateView binds the views, wires them up through setPageClass and registers a
 * broadcast receiver. onStart then fetches the user record and onResume fetches currency balances.
 * Each network result is posted to the fragment's handler as a Runnable that first checks
 * isFragmentReady. UserInfoUpdater stores role flags as view tags, and the click handlers read
 * them later. onDestroyView releases the binding, the receiver, queued handler messages and any
 * open dialog.
 */
package com.obnonex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.norratec.ServiceApi;
import com.obnonex.activity.ActivityPersonal;
import com.obnonex.activity.ActivityShopping;
import com.obnonex.activity.acts.ActivityMineServeManager;
import com.obnonex.activity.beaner.ActivityApplyStar;
import com.obnonex.activity.beaner.ActivityAuthActor;
import com.obnonex.activity.beaner.ActivityIdentificationBeaner;
import com.obnonex.activity.beaner.ActivityOutAgentTools;
import com.obnonex.activity.home.ActivityCommonMoney;
import com.obnonex.activity.home.ActivityHomeRoleMaster;
import com.obnonex.activity.message.ActivityMyInnerAgent;
import com.obnonex.activity.message.ActivityUserSearch;
import com.obnonex.activity.message.FragmentAgentReadme;
import com.obnonex.activity.mine.ActivityAgentLeader;
import com.obnonex.activity.mine.ActivityCustomer;
import com.obnonex.activity.mine.ActivityMineInvites;
import com.obnonex.activity.mine.ActivitySetting;
import com.obnonex.activity.mine.edit.ActivityMineEdit;
import com.obnonex.activity.mine.identify.FragmentVerifyGame;
import com.obnonex.activity.mine.identify.FragmentVerifyPlatform;
import com.obnonex.activity.mine.netred.ActivityNetRedManager;
import com.obnonex.base.BaseFragment;
import com.obnonex.data.CacheData;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.app.LiveApp;
import com.obnonex.entity.medium.MediumRate;
import com.obnonex.entity.medium.UserMedium;
import com.obnonex.entity.user.User;
import com.obnonex.receiver.ServiceBroadcastReceiver;
import com.obnonex.tools.AppUtil;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.TextViewStatus;
import com.obnonex.views.callback.StatusListener;
import com.obnonex.views.dialog.DialogCommonTips;
import com.obnonex.views.dialog.DialogMediumChange;
import com.obnonex.views.dialog.DialogQrcode;
import com.obnonex.views.dialog.DialogRoomCreate;
import cm.common.util.Logger;

import java.util.List;

public class FragmentMine extends BaseFragment implements View.OnClickListener,StatusListener{

    /**
     * Holds the ButterKnife binding made in onCreateView. onDestroyView releases it, so the bound
     * view fields must not be touched after that.
     */
    private Unbinder unbinder = null;
    @BindView(R.id.txtUser) TextView txtUser = null;
    @BindView(R.id.txtId) TextView txtId = null;
    @BindView(R.id.txtSignature) TextView txtSignature = null;
    @BindView(R.id.imgHead) ImageView imgHead = null;
    @BindView(R.id.txtEditInfo) TextView txtEditInfo = null;

    /**
     * The three currency counters and the popularity counter are all clickable. Each one plays
     * scaleAnim before it opens its detail page.
     */
    @BindView(R.id.txtNumDoupiao) TextViewStatus txtNumDoupiao = null;
    @BindView(R.id.txtNumDoujiao) TextViewStatus txtNumDoujiao = null;
    @BindView(R.id.txtNumDoubi) TextViewStatus txtNumDoubi = null;
    @BindView(R.id.txtNumPopular) TextViewStatus txtNumPopular = null;
    @BindView(R.id.viewNumPopular) View viewNumPopular = null;
    @BindView(R.id.viewPerson) View viewPerson = null;
    @BindView(R.id.viewSetting) View viewSetting = null;
    @BindView(R.id.txtSettingLabel) View txtSettingLabel = null;
    @BindView(R.id.viewCharge) View viewCharge = null;
    @BindView(R.id.viewAuthPlatform) View viewAuthPlatform = null;
    @BindView(R.id.viewAuthGame) View viewAuthGame = null;
    @BindView(R.id.viewSearch) View viewSearch = null;
    @BindView(R.id.viewExchange) View viewExchange = null;
    @BindView(R.id.viewPlaymateServe) View viewPlaymateServe = null;
    @BindView(R.id.viewCustomer) View viewCustomer = null;
    @BindView(R.id.viewInnerAgent) View viewInnerAgent = null;
    @BindView(R.id.viewStarFinder) View viewStarFinder = null;
    @BindView(R.id.viewNetRed) View viewNetRed = null;
    @BindView(R.id.viewMaster) View viewMaster = null;
    @BindView(R.id.viewAuthActor) View viewAuthActor = null;
    @BindView(R.id.txtAuthActor) TextView txtAuthActor = null;

    /**
     * Only ever set back to false, when handler2 receives a message with what == 5.
     */
    boolean isLoading = false;
    /**
     * Created and registered in onCreateView, and unregistered in onDestroyView. Each view
     * creation therefore pairs with exactly one registration.
     */
    ServiceBroadcastReceiver receiver = null;
    /**
     * Each dialog reference is kept so that a new one can replace an old one and so onDestroyView
     * can dismiss whatever is still open.
     */
    DialogRoomCreate roomCreateDialog = null;
    DialogCommonTips commonTipsDialog = null;
    DialogMediumChange mediumChangeDialog = null;
    DialogQrcode qrcodeDialog = null;
    /**
     * The last balance list returned by loadMoneyCounts. MediumChangeTask reads it and refuses to
     * proceed while it is still null.
     */
    List<UserMedium> userMediums = null;
    /**
     * Loaded in setPageClass and shared by all four counter views, so it is null until
     * setPageClass has run.
     */
    Animation scaleAnim;

    public static FragmentMine newInstance() {
        return new FragmentMine();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The views must be bound before setPageClass, because setPageClass dereferences the bound
        // fields right away.
        View v = inflater.inflate(R.layout.view_mine, container, false);
        unbinder = ButterKnife.bind(this, v);

        // initViews here always returns true, so setPageClass always runs on view creation.
        if(initViews(v)){
            setPageClass(this.getClass());
        }
        else{
            showToast("Init UI Error !");
        }

        // The receiver forwards to handler2 and listens for the message-update and logout actions.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.im.msg.update");
        filter.addAction("main.user.logout");
        receiver = new ServiceBroadcastReceiver(handler2);
        getActivity().registerReceiver(receiver, filter);

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding comes before the dialogs are dismissed. Any Runnable still queued is removed
        // from handler2 only, while work posted to getHandler() depends on isFragmentReady to skip
        // stale views.
        unbinder.unbind();
        getActivity().unregisterReceiver(receiver);
        handler2.removeCallbacksAndMessages(null);

        // Each dialog is dismissed and nulled, so that a later MediumChangeTask or
        // onActivityResult sees no stale dialog.
        if(roomCreateDialog != null){
            roomCreateDialog.dismiss();
            roomCreateDialog = null;
        }
        if(commonTipsDialog != null){
            commonTipsDialog.dismiss();
            commonTipsDialog = null;
        }
        if(mediumChangeDialog != null){
            mediumChangeDialog.dismiss();
            mediumChangeDialog = null;
        }
        if(qrcodeDialog != null){
            qrcodeDialog.dismiss();
            qrcodeDialog = null;
        }
    }

    @Override
    protected boolean initViews(View v) {
        return true;
    }

    @Override
    protected boolean setPageClass(Class clazz) {
        super.setPageClass(clazz);

        viewPerson.setOnClickListener(this);
        txtEditInfo.setOnClickListener(this);
        viewSetting.setOnClickListener(this);
        viewCharge.setOnClickListener(this);
        viewAuthPlatform.setOnClickListener(this);
        viewAuthGame.setOnClickListener(this);
        viewSearch.setOnClickListener(this);
        viewExchange.setOnClickListener(this);
        viewCustomer.setOnClickListener(this);
        viewPlaymateServe.setOnClickListener(this);
        viewInnerAgent.setOnClickListener(this);
        viewStarFinder.setOnClickListener(this);
        viewNetRed.setOnClickListener(this);
        viewMaster.setOnClickListener(this);
        viewAuthActor.setOnClickListener(this);
        txtNumDoupiao.setOnClickListener(this);
        txtNumDoujiao.setOnClickListener(this);
        txtNumDoubi.setOnClickListener(this);
        txtNumPopular.setOnClickListener(this);
        viewNumPopular.setOnClickListener(this);

        // The edit button shows a glyph from the app's icon font rather than plain text.
        txtEditInfo.setTypeface(App.getInstance().getIconTypeface());

        //隐藏未开放
        viewExchange.setVisibility(View.GONE);
        // The setting-row label starts hidden and is shown only when the cached update info
        // reports a newer version code. For example, installed 12 and server 14 shows it;
        // installed 14 and server 14 keeps it hidden.
        txtSettingLabel.setVisibility(View.GONE);
        // 设置，是否显示NEW标签
        LiveApp info = CacheData.getInstance().getApkUpdateInfo();
        if(info != null){
            int vCode = AppUtil.getVersionCode(App.getInstance());
            int apiCode = info.getCode();
            // A version code of -1 is treated as unknown and never shows the label.
            if(-1 != vCode && vCode < apiCode){
                txtSettingLabel.setVisibility(View.VISIBLE);
            }
        }

        scaleAnim = AnimationUtils.loadAnimation(App.getInstance(), R.anim.anim_scale);

        // The header is cleared first. The cached user is then posted to the front of the handler
        // queue, so saved data appears before the fresh fetch started in onStart posts its own
        // update.
        txtUser.setText("");
        txtId.setText("");
        txtSignature.setText("");
        User u = PrefStore.getUser();
        if(u != null){
            getHandler().postAtFrontOfQueue(new UserInfoUpdater(u));
        }
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshes the profile every time the fragment becomes visible. The balances are
        // refreshed separately in onResume.
        loadUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume means the counters reflect any spending or exchange done in the
        // screens this page opened.
        loadMoneyCounts();
    }

    @Override
    public void loadUserInfo() {
        // On success with a non-null user, the user is first saved to PrefStore, so later click
        // handlers such as openPersonal and openActorAuth read the new data. The header is then
        // updated through the handler. Failures are ignored and the previously shown data remains.
        ServiceApi.getUserInfo(new ResultListener() {
            @Override
            public void onResult(boolean success, Object data) {
                User user = (User)data;
                if(success && user != null){
                    PrefStore.saveUser(user);
                    FragmentMine.this.getHandler().post(new UserInfoUpdater(user));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps return here before any activity is launched, which keeps duplicate
        // screens from opening.
        if(ClickGuard.isFastClick()) return;

        switch(v.getId()){
            case R.id.viewPerson:
                openPersonal();
                break;

            case R.id.txtEditInfo:
                openMineEdit();
                break;

            case R.id.txtNumDoupiao:
                openDoupiaoDetail();
                break;
            case R.id.txtNumDoubi:
                openDoubiDetail();
                break;
            case R.id.txtNumDoujiao:
                openDoujiaoDetail();
                break;
            // The popularity number and its surrounding row both lead to the invites page.
            case R.id.txtNumPopular:
            case R.id.viewNumPopular:
                openInvites();
                break;

            case R.id.viewSetting:
                openSetting();
                break;
            case R.id.viewCharge:
                openCharge();
                break;
            case R.id.viewAuthPlatform:
                openPlatformAuth();
                break;
            case R.id.viewAuthGame:
                openGameAuth();
                break;
            case R.id.viewSearch:
                openSearch();
                break;
            case R.id.viewExchange:
                startExchange();
                break;
            case R.id.viewCustomer:
                openCustomer();
                break;
            case R.id.viewPlaymateServe:
                openServeManager();
                break;

            case R.id.viewInnerAgent:
                openInnerAgent();
                break;

            case R.id.viewStarFinder:
                openStarFinder();
                break;

            case R.id.viewNetRed:
                openNetRed();
                break;

            case R.id.viewMaster:
                openMaster();
                break;

            case R.id.viewAuthActor:
                openActorAuth();
                break;

            default:
                break;
        }
    }

    public void openPersonal(){
        // Request code 1 is matched in onActivityResult. An OK result there re-runs setPageClass
        // to redraw the page from the cached user.
        Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
        // The personal page receives an editable flag and the cached user, serialized under the
        // User class name as the extra key.
        intent.putExtra("is-editable", true);
        intent.putExtra(User.class.getName(), DataUtils.serialize(PrefStore.getUser()));
        startActivityForResult(intent, 1);
    }

    public void openMineEdit(){
        Intent intent = new Intent(App.getInstance(), ActivityMineEdit.class);
        startActivity(intent);
    }

    public void openDoupiaoDetail(){
        txtNumDoupiao.startAnimation(scaleAnim);
        Intent intent = new Intent(App.getInstance(), ActivityCommonMoney.class);
        // The type extra uses the same medium type numbers that loadMoneyCounts matches: 5 for
        // doupiao, 6 for doujiao and 0 for doubi.
        intent.putExtra("type", 5);
        startActivity(intent);
    }

    public void openDoujiaoDetail(){
        txtNumDoujiao.startAnimation(scaleAnim);
        Intent intent = new Intent(App.getInstance(), ActivityCommonMoney.class);
        intent.putExtra("type", 6);
        startActivity(intent);
    }

    public void openDoubiDetail(){
        txtNumDoubi.startAnimation(scaleAnim);
        Intent intent = new Intent(App.getInstance(), ActivityCommonMoney.class);
        intent.putExtra("type", 0);
        startActivity(intent);
    }

    public void openInvites(){
        txtNumPopular.startAnimation(scaleAnim);
        Intent intent = new Intent(App.getInstance(), ActivityMineInvites.class);
        startActivity(intent);
    }

    public void openSetting(){
        Intent intent = new Intent(App.getInstance(), ActivitySetting.class);
        startActivity(intent);
    }

    public void openCharge(){
        Intent intent = new Intent(App.getInstance(), ActivityShopping.class);
        startActivity(intent);
    }

    public void openPlatformAuth(){
        // ActivityFragment hosts whatever fragment class name is passed under key. Here that is
        // the platform verification fragment.
        Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
        intent.putExtra("key", FragmentVerifyPlatform.class.getName());
        startActivity(intent);
    }

    public void openGameAuth(){
        Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
        intent.putExtra("key", FragmentVerifyGame.class.getName());
        startActivity(intent);
    }

    public void openSearch(){
        Intent intent = new Intent(App.getInstance(), ActivityUserSearch.class);
        startActivity(intent);
    }

    public void startExchange(){
        // Posted rather than run directly, so the rate lookup starts from the handler.
        // MediumExchangeTask checks isFragmentReady before it makes any network call.
        getHandler().post(new MediumExchangeTask());
    }

    public void openCustomer(){
        Intent intent = new Intent(App.getInstance(), ActivityCustomer.class);
        startActivity(intent);
    }

    public void openServeManager(){
        Intent intent = new Intent(App.getInstance(), ActivityMineServeManager.class);
        startActivity(intent);
    }

    public void openInnerAgent(){
        // The tag is set by UserInfoUpdater. A null tag, meaning no update has run yet, counts as
        // not having the role, so the readme page opens instead.
        Boolean isInnerAgent = (Boolean)viewInnerAgent.getTag();
        if(isInnerAgent != null && isInnerAgent){
            Intent intent = new Intent(App.getInstance(), ActivityMyInnerAgent.class);
            startActivity(intent);
        }
        else{
            Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
            intent.putExtra("key", FragmentAgentReadme.class.getName());
            startActivity(intent);
        }
    }

    public void openStarFinder(){
        // Holders of the role open the leader page; everyone else, or anyone clicking before the
        // tag is set, gets the apply page.
        Boolean isStarFinder = (Boolean)viewStarFinder.getTag();
        if(isStarFinder != null && isStarFinder){
            Intent intent = new Intent(App.getInstance(), ActivityAgentLeader.class);
            startActivity(intent);
        }
        else{
            Intent intent = new Intent(App.getInstance(), ActivityApplyStar.class);
            startActivity(intent);
        }
    }

    public void openNetRed(){
        // Without the role flag, only a toast is shown and nothing opens. UserInfoUpdater also
        // hides this row for users who lack the role.
        Boolean isNetRed = (Boolean)viewNetRed.getTag();
        if(isNetRed != null && isNetRed){
            Intent intent = new Intent(App.getInstance(), ActivityNetRedManager.class);
            startActivity(intent);
        }
        else{
            showToast("您还未拥有该角色！");
        }
    }

    public void openMaster(){
        // The tag holds the OR of several role checks made in UserInfoUpdater. The row is hidden
        // whenever that result is false.
        Boolean isMaster = (Boolean)viewMaster.getTag();
        if(isMaster != null && isMaster){
            Intent intent = new Intent(App.getInstance(), ActivityHomeRoleMaster.class);
            startActivity(intent);
        }
        else{
            showToast("您还未拥有该角色！");
        }
    }

    public void openActorAuth(){
        // Reads the role directly from the cached user rather than from a view tag. It uses the
        // same role 8 that UserInfoUpdater uses to choose the button label.
        User user = PrefStore.getUser();
        boolean isActor = DataUtils.hasUserRole(user, 8);
        DataUtils.hasUserRole(user, 33);
        if(isActor) {
            Intent intent = new Intent(App.getInstance(), ActivityOutAgentTools.class);
            startActivity(intent);
        }
        else{
            Intent intent = new Intent(App.getInstance(), ActivityAuthActor.class);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Request 1 comes from openPersonal. An OK result re-runs the whole page setup.
        if(1 == requestCode){
            if(Activity.RESULT_OK == resultCode) {
                setPageClass(this.getClass());
            }
        }
        else if(requestCode == 7){// 创建房间选择图片返回
            if(Activity.RESULT_OK == resultCode) {
                List<String> result = data.getStringArrayListExtra("select_result");
                // Only the first selected path is used. The result is dropped when the list is
                // empty or no room-creation dialog is open.
                if (result!=null && result.size() > 0 && roomCreateDialog != null) {
                    roomCreateDialog.setBackground(result.get(0));
                }
            }
        } else if(17 == requestCode){
            if(Activity.RESULT_OK == resultCode) {
                Intent intent = new Intent(App.getInstance(), ActivityIdentificationBeaner.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Only what == 5 has an effect, and it clears isLoading. Returning false lets the Handler go
     * on to its own handleMessage for every message.
     */
    Handler handler2 = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what == 5){
                isLoading = false;
            }

            return false;
        }
    });

    protected void loadMoneyCounts(){
        // On a non-null list, the list is cached in userMediums for the exchange flow. Each
        // currency is then picked out by medium type, and the counts are posted to the handler for
        // display.
        ApiClient.getInstance().loadAllMedium(new ResponseCallback(){
            @Override
            public void onSuccess(Object obj) {
                List<UserMedium> list = (List<UserMedium>)obj;
                if(list != null) {
                    userMediums = list;

                    //获取自有币种
                    int doupiao = 0;
                    int doujiao = 0;
                    int doubi = 0;
                    for(UserMedium medium : list){
                        if(medium.getMediumType() == 5){
                            doupiao = medium.getCount();
                        }
                        else if(medium.getMediumType() == 6){
                            doujiao = medium.getCount();
                        }
                        else if(medium.getMediumType() == 0){
                            doubi = medium.getCount();
                        }
                    }
                    getHandler().post(new MoneyCountUpdater(doupiao, doujiao, doubi));
                }
                else {
                    Logger.log("获取Money", "失败");
                }
            }

            @Override
            public void onError(Throwable error) {
                Logger.log("获取Money", "异常");
            }
        });
    }

    /**
     * Second step of the exchange flow. Given a rate, it checks the cached balance of the source
     * currency and opens the amount dialog, or shows a toast saying the balance is too low.
     */
    class MediumChangeTask implements Runnable{
        MediumRate rate = null;

        public MediumChangeTask(MediumRate rate){
            this.rate = rate;
        }

        @Override
        public void run() {
            if(!isFragmentReady()) return;

            if(userMediums == null){
                showToast("获取数据出现异常，请稍后重试！");
                return;
            }

            //查找待转换的币种
            UserMedium medium = null;
            // Takes the first cached balance whose type equals the rate's source type. If none
            // matches, medium stays null and the flow falls into the insufficient-balance branch.
            for(UserMedium item : userMediums){
                if(item.getMediumType() == rate.getFromMediumType()){
                    medium = item;
                    break;
                }
            }

            // The balance must be at least the rate's from-amount. For example, holding 50 against
            // a from-amount of 100 shows the toast naming the coin and the required 100.
            if(medium != null && medium.getCount() >= rate.getFromMedium()){
                // Any earlier exchange dialog is dismissed first, so at most one is open at a
                // time.
                if(mediumChangeDialog != null){
                    mediumChangeDialog.dismiss();
                    mediumChangeDialog = null;
                }
                mediumChangeDialog = new DialogMediumChange(getActivity(), medium.getCount(), rate, new DialogMediumChange.ChangeListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        if(mediumChangeDialog != null){
                            mediumChangeDialog.dismiss();
                            mediumChangeDialog = null;
                        }
                    }

                    @Override
                    public void onConfirm(Dialog dialog, int count) {
                        // The dialog stays open while the request runs. It is dismissed only when
                        // the server returns a non-null result.
                        requestExchange(count, rate);
                    }
                });
                mediumChangeDialog.setCanceledOnTouchOutside(false);
                mediumChangeDialog.setCancelable(true);
                mediumChangeDialog.show();
            }
            else{
                String tips = String.format("您的%s数量不足%d，不能进行转换！",
                        DataUtils.getCoinName(rate.getFromMediumType()),
                        rate.getFromMedium());
                showToast(tips);
            }
        }

        /**
         * Sends the chosen count together with the target type and the source type. On success it
         * dismisses the dialog and reloads all balances, so both counters and userMediums are
         * refreshed.
         */
        protected void requestExchange(int count, MediumRate rate){
            ApiClient.getInstance().changeMedium2(new ResponseCallback(){
                @Override
                public void onSuccess(Object obj) {
                    if(obj != null){
                        showToast("转换成功！");
                        if(mediumChangeDialog != null){
                            mediumChangeDialog.dismiss();
                            mediumChangeDialog = null;
                        }
                        loadMoneyCounts();
                    }
                    else{
                        showToast("转换失败！");
                    }
                }

                @Override
                public void onError(Throwable error) {
                    showToast("网络异常，请稍后重试！");
                }
            }, count, rate.getMediumType(), rate.getFromMediumType());
        }
    }

    /**
     * First step of the exchange flow. It fetches the rate list and looks for the single pairing
     * from medium type 6 to type 0.
     */
    class MediumExchangeTask implements Runnable{
        @Override
        public void run() {
            if(!isFragmentReady()) return;

            ApiClient.getInstance().listMediumRates(new ResponseCallback(){
                @Override
                public void onSuccess(Object obj) {
                    List<MediumRate> list = (List<MediumRate>)obj;
                    if(list != null){
                        //查找豆角转豆币的汇率
                        MediumRate rate = null;
                        // Only the first rate with source 6 and target 0 is used. Any other
                        // pairing leads to the unsupported toast.
                        for(MediumRate item : list){
                            if(item.getFromMediumType() == 6 && item.getMediumType() == 0){
                                rate = item;
                                break;
                            }
                        }
                        if(rate != null){
                            // The rate is handed to MediumChangeTask through the handler, which
                            // re-checks isFragmentReady before any dialog is built.
                            getHandler().post(new MediumChangeTask(rate));
                            return;
                        }
                        showToast("暂不支持该类型转换！");
                        return;
                    }
                    showToast("暂不支持转换！");
                }

                @Override
                public void onError(Throwable error) {
                    showToast("网络异常，请稍后重试！");
                }
            });
        }
    }

    /**
     * Carries the three counts from the network callback to the UI. Values are passed through
     * DataUtils.formatCount before display.
     */
    class MoneyCountUpdater implements Runnable{
        int doupiao = 0;
        int doujiao = 0;
        int doubi = 0;

        public MoneyCountUpdater(int doupiao, int doujiao, int doubi){
            this.doupiao = doupiao;
            this.doujiao = doujiao;
            this.doubi = doubi;
        }

        @Override
        public void run() {
            // Skips the update entirely when the fragment is not ready, so the counters keep their
            // old text until the next load.
            if(!isFragmentReady()) return;

            txtNumDoupiao.setText(DataUtils.formatCount(doupiao) + "");
            txtNumDoujiao.setText(DataUtils.formatCount(doujiao) + "");
            txtNumDoubi.setText(DataUtils.formatCount(doubi) + "");
        }
    }

    /**
     * Draws the profile header and computes every role-based entry point from one User. Both the
     * cached copy and the freshly fetched copy go through this same path.
     */
    class UserInfoUpdater implements Runnable{
        User user = null;

        public UserInfoUpdater(User u){
            user = u;
        }

        @Override
        public void run() {
            if(!isFragmentReady()) return;

            // Every bound view is null-checked here. The role section below uses viewInnerAgent,
            // viewStarFinder, viewNetRed, txtAuthActor, viewMaster and viewCharge without checks.
            if(user != null){
                if(txtUser != null) txtUser.setText(user.getNickname());
                if(txtId != null) txtId.setText(user.getId() + "");
                // The intro is cut down through DataUtils.ellipsizeText with a limit of 30.
                if(txtSignature != null) txtSignature.setText(DataUtils.ellipsizeText(user.getIntro(), 30));
                if(imgHead != null) DataUtils.loadImageCircleNoCache(imgHead, user.getAvatar(), 1, R.drawable.userpic);
                if(txtNumPopular != null) txtNumPopular.setText(DataUtils.formatCount(user == null ? 0 : user.getCountPopularity()) + "");//人气值
            }
            else{
                if(txtUser != null) txtUser.setText("");
                if(txtId != null) txtId.setText("");
                if(txtSignature != null) txtSignature.setText("");
            }

            //设置内经纪人入口
            boolean b1 = DataUtils.hasUserRole(user, 7);
            // The tag is the only place the click handler learns the role, so this must run before
            // openInnerAgent can route a member to its own page.
            viewInnerAgent.setTag(b1);

            //设置明星猎人入口
            b1 = DataUtils.hasUserRole(user, 13);
            viewStarFinder.setTag(b1);

            //设置网络红人入口
            b1 = DataUtils.hasUserRole(user, 23);
            viewNetRed.setTag(b1);
            // The net-red row follows its role: it is visible only when role 23 is present.
            viewNetRed.setVisibility(b1 ? View.VISIBLE : View.GONE);

            boolean isActor = DataUtils.hasUserRole(user, 8);
            txtAuthActor.setText(isActor ? "我是豆播" : "豆播申请");

            //设置个人大师入口
            boolean b2 = DataUtils.hasUserRole(user, 2);
            boolean b3 = DataUtils.hasUserRole(user, 20);
            boolean b5 = DataUtils.hasUserRole(user, 16);
            boolean b6 = DataUtils.hasUserRole(user, 22);
            boolean b7 = DataUtils.hasUserRole(user, 28);
            boolean b8 = DataUtils.hasUserRole(user, 31);
            boolean b9 = DataUtils.hasUserRole(user, 27);
            boolean b10 = DataUtils.hasUserRole(user, 30);
            boolean b11 = DataUtils.hasUserRole(user, 32);
            boolean b12 = DataUtils.hasUserRole(user, 34);
            boolean b13 = DataUtils.hasUserRole(user, 36);

            boolean b21 = b2 || b3 || b5 || b6 || b7 || b8 || b9 || b10 || b11 || b12 || b13;
            viewMaster.setTag(b21);
            viewMaster.setVisibility(b21 ? View.VISIBLE : View.GONE);

            //是否显示充值按钮
            viewCharge.setVisibility(View.GONE);

            //个人、场内经纪人入口
            viewStarFinder.setVisibility(View.GONE);
        }
    }
}
