/*
 * Runs the screen where a user links an account on a live-streaming platform to their profile. The
 * user chooses a platform, either from the "target-id" extra or from a bottom wheel picker, and
 * pastes the share link of their profile page there. Committing extracts a URL and opens
 * ActivityQueryPlatformUser for a result. onActivityResult then submits a UserPlatform record to
 * the server, after an identity and duplicate check unless it matches the record already loaded.
 * refreshPlatformState loads that server record for the chosen platform into userPlatform, the
 * share field and the commit label. Network callbacks post their UI work through the activity
 * handler and stop if hasActivity() is false; selectedPlatform, userPlatform and hintDialog are
 * shared by all of these paths.
 */
package com.obnonex.activity.beaner;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.StringUtils;
import cm.common.util.Logger;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.ActivityFragment;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.ActivityWeb;
import com.obnonex.activity.kaihei.FragmentMedia;
import com.obnonex.activity.message.ActivityPrivateMsgIm;
import com.obnonex.base.BaseActivity;
import com.obnonex.base.share.AuthInfo;
import com.obnonex.base.share.ShareLinkParser;
import com.obnonex.data.CacheData;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.data.database.dbClass.table_msg_user;
import com.obnonex.entity.app.Platform;
import com.obnonex.entity.media.Media;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserPlatform;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.BottomDialog;
import com.obnonex.views.StatusViewHelper;
import com.obnonex.views.dialog.DialogCommonProgress;
import com.obnonex.views.dialog.DialogCommonTips;
import com.obnonex.views.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity itself listens for clicks on every bound control and routes them through onClick,
 * so a new button needs both a setOnClickListener call in setPageClass and a case in the switch.
 */
public class ActivityPlatformAuth extends BaseActivity implements View.OnClickListener, StatusViewHelper.StatusListener {

    //返回
    @BindView(R.id.imgBack)
    ImageView  imgBack = null;
    //联系客服
    @BindView(R.id.btnContact)
    Button btnContact = null;

    //选择平台
    @BindView(R.id.txtSelectPlatform)
    TextView txtSelectPlatform = null;
    //平台分享
    @BindView(R.id.edtPlatformShare)
    EditText edtPlatformShare = null;
    /**
     * Clear button for the share field, drawn with the app's icon typeface; the text watcher shows
     * it only while the trimmed input is non-empty.
     */
    @BindView(R.id.txtShowCtl)
    TextView txtShowCtl = null;

    //下载APP
    @BindView(R.id.txtDownload)
    TextView txtDownload = null;
    //打开APP
    @BindView(R.id.txtOpenPlatform)
    TextView txtOpenPlatform = null;
    //提交审核
    @BindView(R.id.txtCommit)
    TextView txtCommit = null;

    //视频教程
    @BindView(R.id.txtVideoReadme)
    TextView txtVideoReadme = null;

    //我的认证
    boolean authLoaded = false;

    /**
     * Server record for the selected platform, set only by UpdateAuthStateTask; onActivityResult
     * compares its platform user id with the newly queried one to skip the duplicate check.
     */
    UserPlatform userPlatform = null;
    /**
     * Null until a platform comes from the intent or the picker; commitAuth and
     * showOpenPlatformTips refuse to continue while it is null.
     */
    Platform selectedPlatform = null;
    /**
     * Untrimmed share text saved at commit time and forwarded to ActivityPlatformAuth2 when the
     * query activity returns without RESULT_OK.
     */
    String shareUrl = "";

    /**
     * The picker dialog and its view are created on first use and reused afterwards; the wheel's
     * tag holds the name of the item currently highlighted.
     */
    BottomDialog platformDialog = null;
    View platformDialogView = null;
    WheelView platformWheel = null;

    /**
     * Buttons inside the inflated picker view; their listeners are reassigned every time the
     * picker opens.
     */
    View okButton = null;
    View cancelButton = null;

    //tips对话框
    DialogCommonTips tipsDialog = null;
    /**
     * Dismissed and cleared in onDestroy together with the two tip dialogs.
     */
    DialogCommonProgress progressDialog = null;
    /**
     * Shared by showOpenPlatformTips and ShowTipsTask; each creator dismisses the previous
     * instance first, so at most one hint dialog exists.
     */
    DialogCommonTips hintDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_platform_auth);
        // Binding must follow setContentView, otherwise the @BindView fields would not find their
        // views.
        ButterKnife.bind(this);

        // The override at the end of this class returns true, so with this class as is the flow
        // goes on to setPageClass.
        if (!isNeedImmersion()) {
            showToast("Init UI Error !");
            return;
        }

        // The overridden setPageClass below does the listener wiring and reads the intent extras.
        setPageClass(getClass());
    }

    @Override
    protected boolean setPageClass(Class pageClass) {
        // The base setup runs first, before any of the bound views are used.
        super.setPageClass(pageClass);
        imgBack.setOnClickListener(this);
        btnContact.setOnClickListener(this);
        txtSelectPlatform.setOnClickListener(this);
        txtCommit.setOnClickListener(this);
        txtVideoReadme.setOnClickListener(this);

        txtDownload.setOnClickListener(this);
        txtOpenPlatform.setOnClickListener(this);

        txtShowCtl.setOnClickListener(this);
        // INVISIBLE rather than GONE keeps the icon's space, so the input does not shift when the
        // icon appears.
        txtShowCtl.setVisibility(View.INVISIBLE);
        txtShowCtl.setTypeface(App.getInstance().getIconTypeface());

        Intent arguments = getIntent();
        // -1 means no platform was preselected; in that case the label stays empty until the
        // picker is used.
        int targetId = arguments.getIntExtra("target-id", -1);

        // Reset comes before applying the target so the label starts gray and empty even if the id
        // lookup fails.
        resetPlatformSelection();

        if (-1 != targetId) {
            // A lookup miss leaves selectedPlatform null; refreshPlatformState then returns at
            // once and the label keeps its reset look.
            selectedPlatform = DataUtils.getPlatformById(targetId);

            if (null != selectedPlatform) {
                txtSelectPlatform.setText(Html.fromHtml(selectedPlatform.getName()));
                txtSelectPlatform.setBackgroundResource(R.drawable.bg_red_round_edge);
                txtSelectPlatform.setTextColor(getResources().getColor(R.color.red_dark));
            }

            refreshPlatformState(selectedPlatform);
        }

        // Only afterTextChanged does work; it also fires for setText calls from code, such as
        // clearShareInput and UpdateAuthStateTask, so the clear icon follows those changes too.
        edtPlatformShare.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimmed, so input made only of spaces still hides the clear icon.
                String text = editable.toString().trim();

                if (!StringUtils.isEmpty(text)) {
                    txtShowCtl.setVisibility(View.VISIBLE);
                } else {
                    txtShowCtl.setVisibility(View.INVISIBLE);
                }
            }
        });

        return true;
    }

    //重置选定的平台
    protected void resetPlatformSelection() {
        // Gray edge and black text are the unselected look; choosing a platform switches to the
        // red edge and dark red text.
        txtSelectPlatform.setBackgroundResource(R.drawable.bg_gray_round_edge);
        txtSelectPlatform.setTextColor(Color.BLACK);
        txtSelectPlatform.setText("");

        edtPlatformShare.setText("");

        // The wheel is null until the picker first opens; clearing its tag makes the picker's OK
        // handler fall back to getSelectedItem().
        if (null != platformWheel) {
            platformWheel.setTag(null);
        }
    }

    @Override
    public void refreshData() {
        if (!authLoaded) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // refreshData is called on every start, including a return from the query activity or any
        // other screen.
        refreshData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each dialog is dismissed and nulled so none stays attached to the destroyed window.
        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (hintDialog != null) {
            hintDialog.dismiss();
            hintDialog = null;
        }
    }

    @Override
    public void onClick(View view) {
        // ClickGuard drops fast repeated taps for every control handled here, including the picker
        // and commit buttons.
        if (ClickGuard.isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.imgBack:
                goBack();
                break;
            case R.id.btnContact:
                contactService();
                break;
            case R.id.txtSelectPlatform:
                showPlatformPicker();
                break;
            case R.id.txtCommit:
                commitAuth();
                break;
            case R.id.txtVideoReadme:
                showVideoReadme();
                break;
            case R.id.txtDownload:
                downloadPlatformApp();
                break;
            case R.id.txtOpenPlatform:
                showOpenPlatformTips();
                break;
            case R.id.txtShowCtl:
                clearShareInput();
                break;
        }
    }

    public void goBack() {
        finish();
    }

    //客服
    public void contactService() {
        // Asks the server for a customer-service user; a null result or a failure is only logged,
        // with nothing shown to the user.
        ApiClient.getInstance().loadGm(new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                final User user = (User) result;

                if (user != null) {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // The request may finish after the screen closed; this check stops a
                            // chat screen from opening then.
                            if (!hasActivity()) {
                                return;
                            }

                            User curUser = PrefStore.getUser();
                            // Without a stored current user no chat key can be built, so a busy
                            // message is shown instead.
                            if ( null == curUser )
                            {
                                showToast("客服繁忙，请稍后再试！");
                                return;
                            }

                            // Both ids become strings through "" + concatenation; the record pairs
                            // the current user with the service user's id, nickname and avatar.
                            table_msg_user toMsgUser = new table_msg_user("" + curUser.getId(),
                                    "" + user.getId(), user.getNickname(), user.getAvatar());

                            Intent intent = new Intent(App.getInstance(), ActivityPrivateMsgIm.class);
                            // The chat screen receives the record serialized under the class's
                            // full name as the extra key.
                            intent.putExtra(table_msg_user.class.getName(), DataUtils.serialize(toMsgUser));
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

    //清空输入分享链接
    public void clearShareInput() {
        edtPlatformShare.setText("");
    }

    //下载APP
    public void downloadPlatformApp() {
        // The tag holds the package name written by refreshPlatformState; before any platform is
        // chosen it is empty and the tap does nothing.
        String platformPackage = (String) txtDownload.getTag();

        if (StringUtils.isEmpty(platformPackage)) {
            return;
        }

        DataUtils.openAppMarket(App.getInstance(), platformPackage);
    }

    //查询打开平台的提示
    public void showOpenPlatformTips() {
        if (null == selectedPlatform) {
            showToast("请选择平台！");
            return;
        }

        // Any earlier hint dialog is closed before a new one replaces it in the shared field.
        if (null != hintDialog) {
            hintDialog.dismiss();
            hintDialog = null;
        }

        //温馨提示
        hintDialog = new DialogCommonTips(getActivity2(), "温馨提示", "前往直播平台，打开个人主页并复制分享链接");
        hintDialog.setListener(new DialogCommonTips.CommonTipsListener() {
            @Override
            public void onCancel(Dialog dialog) {
                if (null != hintDialog) {
                    hintDialog.dismiss();
                    hintDialog = null;
                }
            }

            @Override
            public void onOk(Dialog dialog) {
                if (null != hintDialog) {
                    hintDialog.dismiss();
                    hintDialog = null;
                }

                // The package is looked up again by the selected id; when the lookup finds
                // nothing, no app is launched.
                Platform platform = DataUtils.getPlatformById(selectedPlatform.getId());
                if (null != platform) {
                    String platformPackage = platform.getPkg();
                    DataUtils.launchApp(App.getInstance(), platformPackage, false);
                }
            }
        });
        hintDialog.setCancelButton(true, "取消");
        hintDialog.setOkButton(true, "确定");
        // Touching outside does not close the dialog, but the back key does, because it stays
        // cancelable.
        hintDialog.setCanceledOnTouchOutside(false);
        hintDialog.setCancelable(true);
        hintDialog.show();
    }

    //显示平台选择器
    public void showPlatformPicker() {
        // The cached list is copied so the picker works on its own list; a null cache gives an
        // empty copy and the config error toast.
        List<Platform> listPlat = new ArrayList<Platform>();

        List<Platform> platformList = CacheData.getInstance().getListPlatforms();

        if (null != platformList) {
            for (Platform aPlat : platformList) {
                listPlat.add(aPlat);
            }
        }

        if (listPlat.size() <= 0) {
            showToast("平台配置异常");
            return;
        }

        // Inflated only once; later openings reuse this view, the wheel and both buttons.
        if (null == platformDialogView) {
            platformDialogView = LayoutInflater.from(getActivity2()).inflate(R.layout.dialog_whell_view, null);
            platformWheel = (WheelView) platformDialogView.findViewById(R.id.wheel_view_wv);

            okButton = platformDialogView.findViewById(R.id.tv_ok);
            cancelButton = platformDialogView.findViewById(R.id.tv_cancel);
        }

        //列表默认索引
        int itemIndex = 0;

        // Starts the wheel on the current selection. Example: if the selected id matches the third
        // cached platform, itemIndex becomes 2; if no id matches, it stays 0 and the first
        // platform is highlighted.
        if (selectedPlatform != null) {
            for (int i = 0; i < listPlat.size(); i++) {
                Platform aPlatform = listPlat.get(i);

                if (selectedPlatform.getId() == aPlatform.getId()) {
                    itemIndex = i;
                    break;
                }
            }

            // The tag is seeded because onItemSelected may not fire when the user confirms without
            // scrolling.
            platformWheel.setTag(listPlat.get(itemIndex).getName());
        } else {
            Platform firstPlatform = listPlat.get(0);

            platformWheel.setTag(firstPlatform.getName());
        }

        List<String> aItemList = new ArrayList<>();
        for (Platform aItem : listPlat) {
            aItemList.add(aItem.getName());
        }

        // Names are shown in cache order, so itemIndex lines up with listPlat.
        platformWheel.setItems(aItemList, itemIndex);

        platformWheel.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index, String item) {
                // Each scroll stop stores the new name, which the OK handler reads.
                platformWheel.setTag(item);
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String selProName = (String) platformWheel.getTag();

                // Falls back to the wheel's own selection when the tag was cleared by
                // resetPlatformSelection.
                if (StringUtils.isEmpty(selProName)) {
                    selProName = platformWheel.getSelectedItem();
                }

                Platform selPlatform = null;

                // The cache is read again and matched by display name; with duplicate names the
                // first match wins.
                List<Platform> platformList = CacheData.getInstance().getListPlatforms();

                if (null != platformList) {
                    for (Platform aPlatform : platformList) {
                        if (selProName.equals(aPlatform.getName())) {
                            selPlatform = aPlatform;
                            break;
                        }
                    }
                }

                // With no match the previous selection is kept, but the dialog is still dismissed
                // below.
                if (null != selPlatform) {
                    selectedPlatform = selPlatform;

                    txtSelectPlatform.setText(Html.fromHtml(selectedPlatform.getName()));
                    txtSelectPlatform.setBackgroundResource(R.drawable.bg_red_round_edge);
                    txtSelectPlatform.setTextColor(getResources().getColor(R.color.red_dark));

                    refreshPlatformState(selectedPlatform);
                }

                platformDialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                platformDialog.dismiss();
            }
        });

        // When the dialog is already showing, only its items and listeners were refreshed above.
        if ((null != platformDialog) && platformDialog.isShowing()) {
            return;
        }

        // Created once with the shared view; later calls only show it again.
        if (null == platformDialog) {
            platformDialog = new BottomDialog(getActivity2(), R.style.ActionSheetDialogStyle);

            platformDialog.setContentView(platformDialogView);
        }

        platformDialog.show();
    }


    //检查平台用户
    public void queryPlatformUser() {
        // An empty trimmed input shows the field's hint text as the error message.
        String shareStr = edtPlatformShare.getText().toString().trim();
        if (StringUtils.isEmpty(shareStr)) {
            showToast(edtPlatformShare.getHint().toString());
            return;
        }

        //提取分享链接
        String coverUrl = ShareLinkParser.extractUrl(shareStr);

        if (StringUtils.isEmpty(coverUrl)) {
            showToast("请检查您的分享链接！");
            return;
        }

        //查询平台用户
        Intent authIntent = new Intent(App.getInstance(), ActivityQueryPlatformUser.class);
        // commitAuth has already rejected a null selectedPlatform, so getPkg is safe to call on
        // this path.
        Platform platform = selectedPlatform;
        String platPkg = platform.getPkg();
        authIntent.putExtra("package", platPkg);
        authIntent.putExtra("cover-url", coverUrl);
        // Request code 17 is the one onActivityResult handles; the query activity gets the
        // platform package and the extracted URL.
        startActivityForResult(authIntent, 17);
    }


    //提交认证
    public void commitAuth() {
        // Commit checks the platform, then the raw text, stores it in shareUrl, and hands off to
        // queryPlatformUser for link extraction.
        if ( null == selectedPlatform ) {
            showToast("请选择直播平台！");
            return;
        }

        String platformShare = edtPlatformShare.getText().toString();
        if ( StringUtils.isEmpty(platformShare))
        {
            showToast("请输入直播平台人个主页分享的复制链接！");
            return;
        }

        // Saved before the query so the non-OK branch of onActivityResult can forward it to
        // ActivityPlatformAuth2.
        shareUrl = platformShare;

        queryPlatformUser();

    }

    public void showVideoReadme() {
        // The tutorial address comes from client config; an empty value makes the tutorial button
        // do nothing.
        String webUrl = PrefStore.getClientConfig(4003).getValue();

        if (TextUtils.isEmpty(webUrl)) {
            return;
        }

        // Any address containing "mp4" anywhere is played in the in-app media fragment, for
        // example ".../guide.mp4"; any other address opens in the web activity.
        if (-1 != webUrl.indexOf("mp4")) {
            Media videoMedia = new Media();
            videoMedia.setPoster("");
            videoMedia.setType(2);
            videoMedia.setMediaUrl(webUrl);

            Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
            intent.putExtra("key", FragmentMedia.class.getName());
            intent.putExtra("title", "视频教程");
            intent.putExtra(Media.class.getName(), videoMedia);
            intent.putExtra("is-need-fullscreen", false);
            intent.putExtra("is-auto-play", true);
            startActivity(intent);
        } else {
            Intent intent = new Intent(App.getInstance(), ActivityWeb.class);
            intent.putExtra("cover-url", webUrl);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the query started by queryPlatformUser is handled; other request codes pass through
        // to the base class alone.
        if (17 == requestCode) {
            //申请认证
            if (Activity.RESULT_OK == resultCode) {
                //解析个人信息关键字
                AuthInfo authInfo = (AuthInfo) data.getSerializableExtra(AuthInfo.class.getName());
                // The URL sent back by the query activity becomes the stored profile link of the
                // new record.
                final String fromUrl = data.getStringExtra("cover-url");
                final String curAuthName = authInfo.getUserName();
                final String curFindName = authInfo.getFindName();

                //当前已经有认证信息，或者已提交平台审核信息
                boolean hasAuthOrPending = false;

                // True only when a server record is loaded and its platform user id equals the
                // queried one; the user is re-submitting their own account, so the name and
                // existence checks are skipped.
                if (null != userPlatform) {
                    String platformUserId = authInfo.getPlatformUserId();
                    String curPlatUerId = userPlatform.getPlatformUserId();
                    hasAuthOrPending = (curPlatUerId.equals(platformUserId));
                }

                if (hasAuthOrPending) {
                    // The record combines the selected platform id with the queried account data
                    // and is sent with state 1.
                    UserPlatform curUserPlatForm = new UserPlatform();
                    curUserPlatForm.setPlatformId(selectedPlatform.getId());  //平台ID
                    curUserPlatForm.setPlatformUserUrl(fromUrl); //个人链接
                    curUserPlatForm.setPlatformUserName(authInfo.getUserName());  //平台用户名
                    curUserPlatForm.setPlatformUserId(authInfo.getPlatformUserId());    //平台用户ID
                    curUserPlatForm.setPlatformUnionId(authInfo.getUnionId());   //平台用户联合ID
                    curUserPlatForm.setPlatformUserIcon(authInfo.getUserIcon()); //平台用户图标
                    curUserPlatForm.setState(1);
                    curUserPlatForm.setFansCount(authInfo.getFansCount());     //平台粉丝数
                    //提交服务器审核
                    getHandler().post(new SubmitAuthTask(curUserPlatForm));
                } else {
                    //关键字数据异常
                    if (!StringUtils.isEmpty(curFindName) && !curFindName.equals(curAuthName)) {
                        // A non-empty find name that differs from the account's user name means
                        // the pasted link belongs to someone else; the tip is shown and nothing is
                        // submitted. An empty find name skips this check.
                        getHandler().post(new ShowTipsTask("请粘贴本人的认证信息！"));

                        return;
                    }

                    // Asks whether this platform user id is already linked on this platform; a
                    // null or false answer counts as free and leads to submission, true shows the
                    // already-verified tip.
                    ApiClient.getInstance().checkUserPlatformExist2(new ResponseCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            Boolean exist = (Boolean) result;

                            if ((null == exist) || !exist) {
                                UserPlatform curUserPlatForm = new UserPlatform();
                                curUserPlatForm.setPlatformId(selectedPlatform.getId());  //平台ID
                                curUserPlatForm.setPlatformUserUrl(fromUrl); //个人链接
                                curUserPlatForm.setPlatformUserName(authInfo.getUserName());  //平台用户名
                                curUserPlatForm.setPlatformUserId(authInfo.getPlatformUserId());    //平台用户ID
                                curUserPlatForm.setPlatformUnionId(authInfo.getUnionId());   //平台用户联合ID
                                curUserPlatForm.setPlatformUserIcon(authInfo.getUserIcon()); //平台用户图标
                                curUserPlatForm.setState(1);
                                curUserPlatForm.setFansCount(authInfo.getFansCount());     //平台粉丝数
                                //提交服务器审核
                                getHandler().post(new SubmitAuthTask(curUserPlatForm));
                            } else {

                                getHandler().post(new ShowTipsTask("该直播平台用户已经认证，请联系管理员！"));
                            }
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            showToast("网络异常，请稍后重试！");
                        }
                    }, selectedPlatform.getId(), authInfo.getPlatformUserId());
                }
            } else {
                //下一部
                Intent curIntent = new Intent(App.getInstance(), ActivityPlatformAuth2.class);
                // The query did not return RESULT_OK, so the flow moves to ActivityPlatformAuth2
                // with the platform id and raw share text, and this screen closes.
                Platform platform = selectedPlatform;
                curIntent.putExtra("target-id", platform.getId());
                curIntent.putExtra("cover-url", shareUrl);
                startActivity(curIntent);

                finish();
            }
        }
    }

    /**
     * Shows a message in the shared hint dialog with only a close button, replacing any hint
     * already open.
     */
    class ShowTipsTask implements Runnable {
        String message = "";

        public ShowTipsTask(String message) {
            this.message = message;
        }

        @Override
        public void run() {
            if (!hasActivity()) {
                return;
            }

            if (hintDialog != null) {
                hintDialog.dismiss();
                hintDialog = null;
            }

            //确认对话框
            hintDialog = new DialogCommonTips(getActivity2(), "温馨提示", message);
            hintDialog.setListener(new DialogCommonTips.CommonTipsListener() {
                @Override
                public void onCancel(Dialog dialog) {
                    if (hintDialog != null) {
                        hintDialog.dismiss();
                        hintDialog = null;
                    }
                }

                @Override
                public void onOk(Dialog dialog) {
                    if (hintDialog != null) {
                        hintDialog.dismiss();
                        hintDialog = null;
                    }
                }
            });
            hintDialog.setCancelButton(true, "关闭");
            // The OK button is hidden, so close or back are the only ways out.
            hintDialog.setOkButton(false, "");
            hintDialog.setCanceledOnTouchOutside(false);
            hintDialog.setCancelable(true);
            hintDialog.show();
        }
    }

    /**
     * Sends the record to the server; the state in the reply decides the outcome: 1 means
     * verified, 0 means waiting for review, anything else is a failure.
     */
    class SubmitAuthTask implements Runnable {
        UserPlatform platform = null;

        public SubmitAuthTask(UserPlatform userPlatform) {
            platform = userPlatform;
        }

        @Override
        public void run() {
            if (!hasActivity()) {
                return;
            }

            ApiClient.getInstance().saveUserPlatform2(new ResponseCallback() {
                @Override
                public void onSuccess(Object result) {
                    UserPlatform aUserPlatform = (UserPlatform) result;

                    if (aUserPlatform != null) {
                        if (1 == aUserPlatform.getState()) {
                            showToast("认证成功！");
                            // Only a verified result returns RESULT_OK to the caller; a pending
                            // submission closes the screen without setting a result.
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else if (aUserPlatform.getState() == 0) {
                            //已提交认证，待审核
                            showToast("认证信息已提交，请耐心等待审核结果！");
                            finish();
                        } else {
                            // On failure the screen stays open so the user can try again.
                            showToast("认证失败！");
                        }
                    } else {
                        showToast("认证异常！");
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    showToast("网络异常，请稍后重试！");
                }
            }, platform);
        }
    }

    /**
     * Updates the download button for the chosen platform and starts loading the user's record for
     * it; null does nothing.
     */
    protected void refreshPlatformState(Platform platform) {
        if (null == platform) {
            return;
        }

        // The package name is kept on the download button for downloadPlatformApp.
        txtDownload.setTag(platform.getPkg());

        //未安装时显示下载
        if (!DataUtils.isAppInstalled(platform.getPkg())) {
            // The download button appears only while the platform app is not installed on the
            // device.
            txtDownload.setVisibility(View.VISIBLE);
        } else {
            txtDownload.setVisibility(View.GONE);
        }

        // The record is fetched by platform id; a null result leaves the screen unchanged and a
        // failure is only logged.
        ApiClient.getInstance().getUserPlatform2(new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                UserPlatform serverUserPlatform = (UserPlatform) result;

                if (null != serverUserPlatform) {
                    getHandler().post(new UpdateAuthStateTask(serverUserPlatform));
                }
            }

            @Override
            public void onFailure(Throwable error) {
                Logger.log("查询平台认证", "错误 -> " + error);
            }
        }, platform.getId());
    }

    /**
     * Applies a server record to the screen; records without a platform user id are ignored, so
     * userPlatform and the form keep their values.
     */
    class UpdateAuthStateTask implements Runnable {
        UserPlatform platform = null;

        public UpdateAuthStateTask(UserPlatform userPlatform) {
            platform = userPlatform;
        }

        @Override
        public void run() {
            if (!hasActivity()) {
                return;
            }

            if (null != platform && !StringUtils.isEmpty(platform.getPlatformUserId())) {
                // Storing the record here lets onActivityResult recognise a re-submission of the
                // same account.
                userPlatform = platform;

                //显示个人主页链接
                edtPlatformShare.setText("" + platform.getPlatformUserUrl());

                // State 0 labels the button as already submitted, 1 as change verification, and
                // any other state as apply for verification.
                if (platform.getState() == 0) {
                    txtCommit.setText("已提交认证");
                } else if (1 == platform.getState()) {
                    txtCommit.setText("修改认证");
                } else {
                    txtCommit.setText("申请认证");
                }
            }
        }
    }

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }
}
