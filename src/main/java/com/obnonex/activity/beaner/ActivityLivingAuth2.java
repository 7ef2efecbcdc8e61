/*
 * Runs the step where a user picks a live-streaming platform, pastes the share link from their
 * profile page, and starts verification for an army application. onCreate binds the views, then
 * setPageClass reads the Army and UserPlatform extras and an optional preselected platform id.
 * Commit checks the selection and the link, extracts a cover URL, and starts
 * ActivityQueryPlatformUser with request code 17. The result either submits directly through
 * saveUserArmy2 when the army's shadow rule matches the returned platform user id, or forwards to
 * ActivityLivingAuth3 and finishes. selectedPlatform, army and platform are shared by these steps,
 * and commitTipsDialog is reused by several dialogs.
 */
package com.obnonex.activity.beaner;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.Logger;
import cm.common.util.StringUtils;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.base.BaseActivity;
import com.obnonex.base.JsonUtil;
import com.obnonex.base.share.AuthInfo;
import com.obnonex.base.share.ShareLinkParser;
import com.obnonex.data.CacheData;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.app.Platform;
import com.obnonex.entity.user.Army;
import com.obnonex.entity.user.UserArmy;
import com.obnonex.entity.user.UserPlatform;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.BottomDialog;
import com.obnonex.views.StatusViewHelper;
import com.obnonex.views.dialog.DialogCommonProgress;
import com.obnonex.views.dialog.DialogCommonTips;
import com.obnonex.views.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

public class ActivityLivingAuth2 extends BaseActivity implements View.OnClickListener,StatusViewHelper.StatusListener{

    /**
     * Filled by ActivityLivingAuth2_ViewBinding when ButterKnife.bind runs in onCreate, so all
     * bound views are null before that call.
     */
    @BindView(R.id.txtTitle)
    TextView txtTitle=null;
    @BindView(R.id.imgBack)
    ImageView imgBack=null;
    @BindView(R.id.txtSelectPlatform)
    TextView txtSelectPlatform=null;
    @BindView(R.id.edtPlatformShare)
    EditText edtPlatformShare=null;
    @BindView(R.id.txtShowCtl)
    TextView txtShowCtl=null;
    @BindView(R.id.txtDownload)
    TextView txtDownload=null;

    @BindView(R.id.txtCommit)
    TextView txtCommit=null;
    @BindView(R.id.txtOpenPlatform)
    TextView txtOpenPlatform=null;
    boolean loaded=false;
    /**
     * The user's platform record from the launching intent; it is passed on to ActivityLivingAuth3
     * and used to open the platform home page.
     */
    UserPlatform platform=null;
    /**
     * Supplies the shadow rule checked in onActivityResult and the uid sent by submitAuth.
     */
    Army army=null;
    /**
     * Set either by the picker's OK button or by the target-id extra; onCommitClick refuses to
     * continue while it is null.
     */
    Platform selectedPlatform =null;
    /**
     * Holds the untrimmed link saved by onCommitClick, while queryPlatformUser reads and trims the
     * field text again itself.
     */
    String shareUrl="";

    /**
     * The picker dialog and its views are built on the first showPlatformPicker call and reused
     * afterwards.
     */
    BottomDialog platformDialog=null;
    View platformDialogView=null;
    WheelView platformWheel=null;
    View okView=null;
    View cancelView=null;

    /**
     * commitTipsDialog is shared by showOpenPlatformDialog and TipsRunnable, and each dismisses
     * any earlier one before creating its own; tipsDialog and progressDialog are only dismissed in
     * onDestroy.
     */
    DialogCommonTips tipsDialog=null;
    DialogCommonProgress progressDialog=null;
    DialogCommonTips commitTipsDialog=null;
    /**
     * Returns true, so onCreate always takes the setPageClass branch.
     */
    @Override
    protected boolean isNeedImmersion() {
        return true;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_platform_auth);

        // Must run before setPageClass, which dereferences the bound views at once.
        ButterKnife.bind(this);

        if(isNeedImmersion()) {
            setPageClass(this.getClass());
        }else{
            showToast("Init UI Error !");
        }

    }

    /**
     * Registers click listeners and reads the extras. If either Army or UserPlatform is missing it
     * shows a toast and returns false early, so the selection is not reset and the share-text
     * watcher is never attached; onCreate ignores the return value and the screen stays open.
     */
    @Override
    protected boolean setPageClass(Class cls) {
        super.setPageClass(cls);
        imgBack.setOnClickListener(this);
        txtSelectPlatform.setOnClickListener(this);
        txtCommit.setOnClickListener(this);
        txtDownload.setOnClickListener(this);
        txtOpenPlatform.setOnClickListener(this);
        txtShowCtl.setOnClickListener(this);

        txtShowCtl.setVisibility(View.INVISIBLE);
        Typeface iconTypeface = App.getInstance().getIconTypeface();
        txtShowCtl.setTypeface(iconTypeface);

        txtTitle.setText("牛仔军团认证");
        // A default of -1 means no platform is preselected.
        int targetId = getIntent().getIntExtra("target-id", -1);
        Army army = (Army) getIntent().getSerializableExtra(Army.class.getName());
        UserPlatform platform = (UserPlatform) getIntent().getSerializableExtra(UserPlatform.class.getName());
        if(army!=null&&platform!=null){
            this.army=army;
            this.platform=platform;
        }else{
            showToast("参数错误！");
            return false;
        }

        // Resetting first clears the fields, so the preselection applied just below is not
        // overwritten.
        resetSelection();

        if(-1!=targetId) {
            selectedPlatform = DataUtils.getPlatformById(targetId);
            if(selectedPlatform!=null) {
                txtSelectPlatform.setText(Html.fromHtml(selectedPlatform.getName()));
                txtSelectPlatform.setBackgroundResource(R.drawable.bg_red_round_edge);
                txtSelectPlatform.setTextColor(getResources().getColor(R.color.red_dark));
            }
            // Called even when the lookup returned null, because updateDownloadButton returns
            // early on null.
            updateDownloadButton(selectedPlatform);
        }


        // Shows the clear button only while the trimmed text is non-empty; input of only spaces,
        // such as "  ", keeps it invisible.
        edtPlatformShare.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(!StringUtils.isEmpty(editable.toString().trim())){
                    txtShowCtl.setVisibility(View.VISIBLE);
                }else{
                    txtShowCtl.setVisibility(View.INVISIBLE);
                }
            }
        });

        return true;
    }
    /**
     * Restores the gray unselected style, empties the share text and clears the wheel tag so the
     * OK handler cannot read a stale name. It does not reset selectedPlatform to null.
     */
    protected void resetSelection(){
        txtSelectPlatform.setBackgroundResource(R.drawable.bg_gray_round_edge);
        txtSelectPlatform.setTextColor(Color.BLACK);
        txtSelectPlatform.setText("");
        edtPlatformShare.setText("");
        if(platformWheel!=null){
            platformWheel.setTag(null);
        }
    }

    @Override
    public void refreshState() {
        if(loaded){

            return;
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        refreshState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(tipsDialog!=null) {
            tipsDialog.dismiss();
            tipsDialog=null;
        }
        if(progressDialog!=null) {
            progressDialog.dismiss();
            progressDialog=null;
        }
        if(commitTipsDialog!=null) {
            commitTipsDialog.dismiss();
            commitTipsDialog=null;
        }
    }

    @Override
    public void onClick(View view) {
        // Drops rapid repeated taps on any of the six buttons before dispatching by view id.
        if (ClickGuard.isFastClick()) {
            return;
        }
        switch (view.getId()){
            case R.id.imgBack:
                onBackClick();
                break;
            case R.id.txtSelectPlatform:
                showPlatformPicker();
                break;
            case R.id.txtShowCtl:
                clearShareInput();
                break;
            case R.id.txtDownload:
                downloadPlatformApp();
                break;
            case R.id.txtCommit:
                onCommitClick();
                break;
            case R.id.txtOpenPlatform:
                showOpenPlatformDialog();
                break;
        }
    }
    public void onBackClick() {
        finish();
    }

    public void clearShareInput(){
        edtPlatformShare.setText("");
    }

    protected void downloadPlatformApp(){
        // The tag is the package name stored by updateDownloadButton; it is null until a platform
        // has been chosen, so the download tap does nothing.
        String url=(String)txtDownload.getTag();
        if(StringUtils.isEmpty(url)){
            return;
        }
        DataUtils.openAppMarket(App.getInstance(),url);
    }
    /**
     * OK copies the platform user id and opens the platform profile; Cancel only closes the
     * dialog.
     */
    public void showOpenPlatformDialog(){
        if(commitTipsDialog!=null){
            commitTipsDialog.dismiss();
            commitTipsDialog=null;
        }
        commitTipsDialog = new DialogCommonTips(getActivity2(), "温馨提示", "前往直播平台，进入主播的个人主页，复制分享的链接");
        commitTipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
            @Override
            public void onCancel(Dialog dialog) {
                if(commitTipsDialog!=null){
                    commitTipsDialog.dismiss();
                    commitTipsDialog=null;
                }
            }
            @Override
            public void onOk(Dialog dialog) {
                if(commitTipsDialog!=null){
                    commitTipsDialog.dismiss();
                    commitTipsDialog=null;
                }

                openPlatformHomePage(platform);
            }
        });
        commitTipsDialog.setCancelButton(true, "取消");
        commitTipsDialog.setOkButton(true, "确定");
        commitTipsDialog.setCanceledOnTouchOutside(false);
        commitTipsDialog.setCancelable(true);
        commitTipsDialog.show();
    }

    /**
     * Copies the platform user id to the clipboard. If the id parses as a long, it opens the
     * profile URI with ACTION_VIEW and shows a delayed toast if that fails, for example when no
     * app handles the URI. Otherwise it launches the platform app by package name. For example,
     * "12345" opens the profile URI, while "abc" parses to the -1 default and launches the app. An
     * id of "-1" also takes the launch branch.
     */
    protected void openPlatformHomePage(UserPlatform platform){
        if(platform==null){
            return;
        }
        String anchorId=platform==null?"":(platform.getPlatformUserId()+"");
        if(DataUtils.copyToClipboard(App.getInstance(), ""+anchorId)){
            showToast("直播平台ID已复制！");
        }

        long uid= StringUtils.toLong(anchorId,-1L);
        if(-1L!=uid){
            try {
                Uri uri= DataUtils.getPlatformProfileUri(platform.getPlatformId(),anchorId);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }catch(Exception e){
                e.printStackTrace();
                showToastDelayed("请检查是否安装了直播平台！",1000);
            }
        }else{
            Platform p=DataUtils.getPlatformById(platform.getPlatformId());
            if(p!=null) {
                String pkgName = p.getPkg();
                DataUtils.launchApp(App.getInstance(), pkgName, false);
            }
        }
    }

    public void showPlatformPicker() {
        // Copies the cached platform list; a null or empty cache shows a toast and no picker.
        List<Platform> platforms=new ArrayList<Platform>();
        List<Platform> temp=CacheData.getInstance().getListPlatforms();
        if(temp!=null){
            for(Platform p:temp){
                platforms.add(p);
            }
        }
        if(platforms.size()<=0){
            showToast("平台配置异常");
            return;
        }

        if (platformDialogView == null) {
            platformDialogView = LayoutInflater.from(getActivity2()).inflate(
                    R.layout.dialog_whell_view, null);
            platformWheel = (WheelView) platformDialogView.findViewById(R.id.wheel_view_wv);
            okView = platformDialogView.findViewById(R.id.tv_ok);
            cancelView=platformDialogView.findViewById(R.id.tv_cancel);
        }

        // Finds the index of the current selection by id and falls back to 0 when no id matches.
        // The tag is seeded with that name so pressing OK without scrolling still resolves a
        // platform.
        int selected=0;
        if(selectedPlatform!=null){
            for(int index=0;index<platforms.size();index++){
                Platform p=platforms.get(index);
                if(selectedPlatform.getId()==p.getId()){
                    selected=index;
                    break;
                }
            }
            platformWheel.setTag(platforms.get(selected).getName());
        }else{
            Platform p=platforms.get(0);
            platformWheel.setTag(p.getName());
        }

        List<String> list=new ArrayList<String>();
        for(Platform p:platforms){
            list.add(p.getName());
        }
        platformWheel.setItems(list, selected);
        // The listeners are set again on each call, so they always use the current list and the
        // reused views.
        platformWheel.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int selectIndex, String item) {
                platformWheel.setTag(item);
            }
        });
        okView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Resolves the platform by name against a fresh read of the cache, and the first
                // match wins when names repeat. If no name matches, the selection stays as it was,
                // but the dialog still closes.
                String gradeName=(String)platformWheel.getTag();
                if(StringUtils.isEmpty(gradeName)){
                    gradeName=platformWheel.getSelectedItem();
                }

                Platform target = null;
                List<Platform> temp=CacheData.getInstance().getListPlatforms();
                if(temp!=null){
                    for(Platform p:temp){
                        if(gradeName.equals(p.getName())){
                            target=p;
                            break;
                        }
                    }
                }

                if(target!=null) {
                    selectedPlatform =target;
                    txtSelectPlatform.setText(Html.fromHtml(selectedPlatform.getName()));
                    txtSelectPlatform.setBackgroundResource(R.drawable.bg_red_round_edge);
                    txtSelectPlatform.setTextColor(getResources().getColor(R.color.red_dark));
                    updateDownloadButton(selectedPlatform);
                }
                platformDialog.dismiss();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                platformDialog.dismiss();
            }
        });

        // A dialog that is already showing is not shown again, but the listeners above have still
        // been replaced.
        if (platformDialog != null && platformDialog.isShowing()) {
            return;
        }
        if(platformDialog ==null) {
            platformDialog = new BottomDialog(getActivity2(), R.style.ActionSheetDialogStyle);
            platformDialog.setContentView(platformDialogView);
        }
        platformDialog.show();
    }

    /**
     * Requires selectedPlatform to be non-null, which onCommitClick checks first. An empty trimmed
     * link shows the field's hint as a toast, and a link with no parsable cover URL stops here.
     * Request code 17 must match the check in onActivityResult.
     */
    public void queryPlatformUser(){
        String shareUrl = edtPlatformShare.getText().toString().trim();
        if (StringUtils.isEmpty(shareUrl)) {
            showToast(edtPlatformShare.getHint().toString());
            return;
        }
        String coverUrl = ShareLinkParser.parseCoverUrl(shareUrl);
        if(StringUtils.isEmpty(coverUrl)){
            showToast("请检查您的分享链接！");
            return;
        }

        Intent intent = new Intent(App.getInstance(),ActivityQueryPlatformUser.class);
        intent.putExtra("package",selectedPlatform.getPkg());
        intent.putExtra("cover-url",coverUrl);
        startActivityForResult(intent,17);
    }
    /**
     * The empty check uses the untrimmed text, so input of only spaces gets past it and is
     * rejected later by queryPlatformUser's trimmed check.
     */
    public void onCommitClick(){
        if(selectedPlatform==null){
            showToast("请选择直播平台！");
            return;
        }
        String shareUrl = edtPlatformShare.getText().toString();
        if (StringUtils.isEmpty(shareUrl)) {
            showToast("请输入直播平台人个主页分享的复制链接！");
            return;
        }

        this.shareUrl=shareUrl;
        queryPlatformUser();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(17==requestCode){
            if(-1==resultCode){
                final AuthInfo authInfo = (AuthInfo) data.getSerializableExtra(AuthInfo.class.getName());
                data.getStringExtra("cover-url");
                String platformName=authInfo.getPlatformName();
                String anchorId=authInfo.getAnchorId();
                String platformUserId=authInfo.getPlatformUserId();
                String platformUserIdCheck=authInfo.getPlatformUserIdCheck();
                // The mismatch check applies only when the check value is non-empty. The tips
                // dialog is posted to the handler, and the user stays on this screen.
                if(!StringUtils.isEmpty(platformUserIdCheck)&&!platformUserIdCheck.equals(platformUserId)){
                    getHandler().post(new TipsRunnable("请粘贴本人的认证信息！"));
                    return;
                }

                // Only a configured shadow rule that matches allows a direct submit
                boolean matched=false;
                // An empty shadow, or a position other than 0 or 1, leaves matched false and
                // forwards to ActivityLivingAuth3. Positions 0 and 1 call the same matcher with
                // their boolean flags swapped.
                String shadow=army.getShadow();
                if(!StringUtils.isEmpty(shadow)){
                    int shadow_position=army.getShadowPosition();
                    if(0==shadow_position){
                        matched=JsonUtil.isChineseSuffixMatch(shadow,platformUserId,true,false);
                    }else if(1==shadow_position){
                        matched=JsonUtil.isChineseSuffixMatch(shadow,platformUserId,false,true);
                    }
                }

                if(!matched){
                    Intent intent = new Intent(App.getInstance(),ActivityLivingAuth3.class);
                    intent.putExtra(UserPlatform.class.getName(),platform);
                    intent.putExtra(Army.class.getName(),army);
                    startActivity(intent);
                    finish();
                }else {
                    // The first argument is always 1 here; it is the value sent as the platform
                    // parameter of saveUserArmy2.
                    submitAuth(1,platformUserId,anchorId);
                }
            }else {
                Intent intent = new Intent(App.getInstance(),ActivityLivingAuth3.class);
                intent.putExtra(UserPlatform.class.getName(),platform);
                intent.putExtra(Army.class.getName(),army);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Runs on the handler and returns if the activity is gone. Otherwise it replaces any open
     * commitTipsDialog with a message dialog that has only a close button.
     */
    class TipsRunnable implements Runnable{
        String message="";
        public TipsRunnable(String message){
            this.message=message;
        }
        @Override
        public void run() {
            if(!hasActivity()){
                return;
            }

            if(commitTipsDialog!=null){
                commitTipsDialog.dismiss();
                commitTipsDialog=null;
            }
            commitTipsDialog = new DialogCommonTips(getActivity2(), "温馨提示", message);
            commitTipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
                @Override
                public void onCancel(Dialog dialog) {
                    if(commitTipsDialog!=null){
                        commitTipsDialog.dismiss();
                        commitTipsDialog=null;
                    }
                }
                @Override
                public void onOk(Dialog dialog) {
                    if(commitTipsDialog!=null){
                        commitTipsDialog.dismiss();
                        commitTipsDialog=null;
                    }
                }
            });
            commitTipsDialog.setCancelButton(true, "关闭");
            commitTipsDialog.setOkButton(false, "");
            commitTipsDialog.setCanceledOnTouchOutside(false);
            commitTipsDialog.setCancelable(true);
            commitTipsDialog.show();
        }
    }

    /**
     * Stores the package name as the download tag and shows the download button only when that
     * package is not installed. A null target leaves the button and its tag unchanged.
     */
    protected void updateDownloadButton(Platform target){
        if(target==null){
            return;
        }

        String url=target.getPkg();
        txtDownload.setTag(url);

        //是否安装了APP
        boolean isInstall=DataUtils.isAppInstalled(url);
        //没有安装，显示下载按钮
        if(!isInstall){
            txtDownload.setVisibility(View.VISIBLE);
        } else {
            txtDownload.setVisibility(View.GONE);
        }
    }
    /**
     * A non-null UserArmy with state 1 reports an approval that already exists, and any other
     * state reports a pending review; both then post finish. A null result shows a failure toast
     * and keeps the screen open. onError only logs the error and shows the user nothing.
     */
    protected void submitAuth(int platform,String platformUserId,String anchorId){
        ApiClient.getInstance().saveUserArmy2(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                UserArmy userArmy = (UserArmy)data;
                if(userArmy!=null) {
                    if(1== userArmy.getState()){
                        showToast("您已经通过审核！");
                    }else{
                        showToast("申请已提交，请耐心等待审核结果！");
                    }
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if(!hasActivity()){
                                return;
                            }
                            finish();
                        }
                    });
                }else{
                    showToast("申请失败，请稍候再试！");
                }
            }
            @Override
            public void onError(Throwable error) {
                Logger.log("申请军团", "错误 -> " + error);
            }
        },platform,army.getUid(),platformUserId,anchorId);
    }
}
