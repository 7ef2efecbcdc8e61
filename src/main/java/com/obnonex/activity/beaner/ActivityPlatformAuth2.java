/*
 * Lets the user link a live-streaming platform account for verification: pick a platform from the
 * cached list, fill in an ID or account, a nickname, a share link and an avatar, then submit it
 * all to the server. The chosen Platform, the avatar URL kept in imgAdd's tag, and authState are
 * shared state. The picker, the query result, the upload flow and submitAuth all read and write
 * them. Choosing a platform calls bindPlatform, which fetches any saved record and fills the form
 * through FillInfoTask. Callback results reach the UI as Runnable tasks posted to the activity
 * handler, and each task first checks hasActivity.
 */
package com.obnonex.activity.beaner;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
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

import com.squareup.picasso.Picasso;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.near.ActivityImages;
import com.obnonex.base.BaseActivity;
import com.obnonex.base.share.AuthInfo;
import com.obnonex.base.share.ShareLinkParser;
import com.obnonex.data.CacheData;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.app.Platform;
import com.obnonex.entity.user.UserPlatform;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.BottomDialog;
import com.obnonex.views.StatusViewHelper;
import com.obnonex.views.dialog.DialogCommonProgress;
import com.obnonex.views.dialog.DialogCommonTips;
import com.obnonex.views.dialog.DialogUploadProgress;
import com.obnonex.views.wheelview.WheelView;
import me.nereo.multi_image_selector.MultiImageSelector;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles every click itself through onClick, which dispatches on the view ID; checkAuthState is
 * the StatusListener hook and also runs on every start.
 */
public class ActivityPlatformAuth2 extends BaseActivity implements View.OnClickListener, StatusViewHelper.StatusListener {

    /**
     * Filled by ButterKnife.bind in onCreate; the null initial values hold until then, so
     * setPageClass must run only after binding.
     */
    @BindView(R.id.imgBack)
    ImageView imgBack = null;

    // 所选平台
    @BindView(R.id.txtSelectPlatform)
    TextView txtSelectPlatform = null;

    // 直播平台ID
    @BindView(R.id.edtPlatformId)
    EditText edtPlatformId = null;

    // 直播平台账号
    @BindView(R.id.edtPlatformAccount)
    EditText edtPlatformAccount = null;

    // 直播平台昵称
    @BindView(R.id.edtPlatformNickname)
    EditText edtPlatformNickname = null;

    // 分享
    @BindView(R.id.edtPlatformShare)
    EditText edtPlatformShare = null;
    /**
     * Clear control for the share link field; its text is an icon glyph drawn with the app icon
     * typeface, and afterTextChanged shows it only while the field holds non-blank text.
     */
    @BindView(R.id.txtShowCtl)
    TextView txtShowCtl = null;

    // 查询
    @BindView(R.id.txtQueryPlatformUser)
    TextView txtQueryPlatformUser = null;

    // 下载
    @BindView(R.id.txtDownload)
    TextView txtDownload = null;

    // 提交
    @BindView(R.id.txtCommit)
    TextView txtCommit = null;

    // 上传图片
    @BindView(R.id.imgAdd)
    ImageView imgAdd = null;
    /**
     * Visible only after an uploaded image has loaded into the avatar slot; clicking it restores
     * the placeholder through clearImage.
     */
    @BindView(R.id.imgDelete)
    ImageView imgDelete = null;

    // 加载标识
    boolean loading = false;
    // 认证状态
    int authState = 0;

    /**
     * Share link passed in through the cover-url extra; when non-empty it prefills and locks the
     * share field and hides the query button.
     */
    String coverUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind so the annotated views can be found.
        setContentView(R.layout.activity_platform_auth2);
        ButterKnife.bind(this);
        // isNeedImmersion returns true here, so setup always goes through setPageClass; the toast
        // branch only matters if a subclass returns false.
        if (isNeedImmersion()) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }
    }

    /**
     * Serves as the setup hook: wires the click listeners, reads the intent extras, resets the
     * form, applies any preselected platform and returns true.
     */
    @Override
    protected boolean setPageClass(Class page_class) {
        super.setPageClass(page_class);

        imgBack.setOnClickListener(this);
        // 所选平台
        txtSelectPlatform.setOnClickListener(this);
        // 提交
        txtCommit.setOnClickListener(this);
        // 查询
        txtQueryPlatformUser.setOnClickListener(this);
        // 下载
        txtDownload.setOnClickListener(this);
        // 添加头像
        imgAdd.setOnClickListener(this);
        imgDelete.setOnClickListener(this);
        // 清空分享链接
        txtShowCtl.setOnClickListener(this);
        // Starts hidden because the share field starts empty; the watcher added below toggles it
        // as the text changes.
        txtShowCtl.setVisibility(View.INVISIBLE);
        txtShowCtl.setTypeface(App.getInstance().getIconTypeface());

        // 填充数据
        Intent intent = getIntent();
        // -1 means no preselected platform; any other value is looked up with
        // DataUtils.getPlatformById.
        int targetId = intent.getIntExtra("target-id", -1);
        coverUrl = intent.getStringExtra("cover-url");

        // 重置
        clearImage();
        // resetForm empties the share field, so the preset link must be written after it, as done
        // next.
        resetForm();
        if (!StringUtils.isEmpty(coverUrl)) {
            edtPlatformShare.setText(coverUrl);
            // The supplied link is locked and the query button hidden. The text is set before the
            // watcher is attached, so it does not make the clear control visible.
            edtPlatformShare.setEnabled(false);
            txtQueryPlatformUser.setVisibility(View.GONE);
        }

        // When no cached platform matches the ID, the label keeps its reset look and bindPlatform
        // returns at once on the null.
        if (-1 != targetId) {
            // 查询
            selectedPlatform = DataUtils.getPlatformById(Integer.valueOf(targetId));
            if (selectedPlatform != null) {
                // 已选平台
                txtSelectPlatform.setText(Html.fromHtml(selectedPlatform.getName()));
                txtSelectPlatform.setBackgroundResource(R.drawable.bg_red_round_edge);
                txtSelectPlatform.setTextColor(getResources().getColor(R.color.red_dark));
            }
            // 绑定平台
            bindPlatform(selectedPlatform);
        }

        // 编辑
        edtPlatformShare.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed so a field holding only spaces counts as empty and hides the clear
                // control.
                String text = s.toString().trim();
                if (!StringUtils.isEmpty(text)) {
                    txtShowCtl.setVisibility(View.VISIBLE);
                } else {
                    txtShowCtl.setVisibility(View.INVISIBLE);
                }
            }
        });

        return true;
    }

    /**
     * Returns the platform label to its gray unselected look and empties all four text fields;
     * clearing wheelView's tag drops the name remembered from an earlier picker session.
     */
    protected void resetForm() {
        // 所选平台
        txtSelectPlatform.setBackgroundResource(R.drawable.bg_gray_round_edge);
        txtSelectPlatform.setTextColor(Color.BLACK);
        txtSelectPlatform.setText("");
        // 直播平台ID
        edtPlatformId.setText("");
        // 直播平台账号
        edtPlatformAccount.setText("");
        // 直播平台昵称
        edtPlatformNickname.setText("");
        // 复制个人主页链接
        edtPlatformShare.setText("");
        if (wheelView != null) {
            wheelView.setTag(null);
        }
    }

    @Override
    public void checkAuthState() {
        if (loading) {
            return;
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including returns from the query, preview and image selector
        // screens.
        checkAuthState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each dialog is dismissed and its field nulled, so no dialog window stays attached to the
        // destroyed activity.
        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        if (warnDialog != null) {
            warnDialog.dismiss();
            warnDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Drops clicks that ClickGuard reports as too fast, before any dispatch takes place.
        if (ClickGuard.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.imgBack:
                onBack();
                break;
            case R.id.txtSelectPlatform:
                showPlatformPicker();
                break;
            case R.id.txtQueryPlatformUser:
                queryPlatformUser();
                break;
            case R.id.txtCommit:
                submitAuth();
                break;
            case R.id.imgAdd:
                pickImage();
                break;
            case R.id.imgDelete:
                clearImage();
                break;
            case R.id.txtDownload:
                downloadPlatform();
                break;
            case R.id.txtShowCtl:
                clearShare();
                break;
        }
    }

    public void onBack() {
        finish();
    }

    public void clearShare() {
        edtPlatformShare.setText("");
    }

    protected void downloadPlatform() {
        // The tag holds the package name set by bindPlatform; with no platform bound it is null
        // and nothing opens.
        String pkg = (String) txtDownload.getTag();
        if (StringUtils.isEmpty(pkg)) {
            return;
        }
        DataUtils.openAppMarket(App.getInstance(), pkg);
    }

    Platform selectedPlatform = null;
    BottomDialog platformDialog = null;
    View dialogView = null;
    WheelView wheelView = null;
    View okView = null;
    View cancelView = null;

    /**
     * Shows a bottom wheel dialog listing cached platforms by name with the current one
     * preselected; on OK it resolves the name back to a Platform and rebinds the form.
     */
    public void showPlatformPicker() {
        final List<Platform> list = new ArrayList<Platform>();
        // Copied into a new list, so the code below works on a snapshot; a null cache yields an
        // empty list and the toast below.
        List<Platform> data = CacheData.getInstance().getListPlatforms();
        if (data != null) {
            for (Platform login_config : data) {
                list.add(login_config);
            }
        }

        if (list.size() <= 0) {
            showToast("平台配置异常");
            return;
        }

        // The dialog view and its wheel are inflated once and reused on later calls, so wheel
        // state such as its tag carries over between openings.
        if (dialogView == null) {
            dialogView = LayoutInflater.from(getActivity2()).inflate(R.layout.dialog_whell_view, null);
            wheelView = (WheelView) dialogView.findViewById(R.id.wheel_view_wv);
            okView = dialogView.findViewById(R.id.tv_ok);
            cancelView = dialogView.findViewById(R.id.tv_cancel);
        }

        // 默认选中当前平台
        int wheelIndex = 0;
        // Matches by ID to find the wheel's start index. If the selected platform has the same ID
        // as the third cached entry, wheelIndex becomes 2; with no match it stays 0.
        if (selectedPlatform != null) {
            for (int ii = 0; ii < list.size(); ii++) {
                Platform plat_beaner = list.get(ii);
                if (selectedPlatform.getId() == plat_beaner.getId()) {
                    wheelIndex = ii;
                    break;
                }
            }
        } else {
            Platform plat_beaner = list.get(0);
            wheelView.setTag(plat_beaner.getName());
        }

        // 设置数据源
        List<String> reasons = new ArrayList<String>();
        for (Platform c : list) {
            reasons.add(c.getName());
        }
        // The tag is set to the starting item's name, so pressing OK without scrolling still
        // yields a name; onItemSelected keeps the tag in step as the wheel moves.
        wheelView.setItems(reasons, wheelIndex);
        wheelView.setTag(reasons.get(wheelIndex));

        wheelView.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int i, String s) {
                wheelView.setTag(s);
            }
        });

        // Listeners are reassigned on every call; they read this activity's fields and fetch the
        // cache again rather than using the local list.
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = (String) wheelView.getTag();
                if (StringUtils.isEmpty(name)) {
                    name = wheelView.getSelectedItem();
                }

                // 按名称查找平台
                Platform currPlatform = null;
                List<Platform> platforms = CacheData.getInstance().getListPlatforms();
                if (platforms != null) {
                    for (Platform plt : platforms) {
                        // Lookup is by display name, so when two cached platforms share a name the
                        // first one wins.
                        if (name.equals(plt.getName())) {
                            currPlatform = plt;
                            break;
                        }
                    }
                }

                if (currPlatform != null) {
                    // Switching to a different platform discards entered or queried data, unlocks
                    // the fields and the avatar that a query locked, drops the avatar and resets
                    // authState to 0. Reselecting the same platform keeps everything.
                    if (selectedPlatform != null && selectedPlatform.getId() != currPlatform.getId()) {
                        edtPlatformId.setText("");
                        edtPlatformAccount.setText("");
                        edtPlatformNickname.setText("");
                        edtPlatformId.setEnabled(true);
                        edtPlatformAccount.setEnabled(true);
                        edtPlatformNickname.setEnabled(true);
                        imgAdd.setEnabled(true);
                        clearImage();
                        authState = 0;
                    }
                    selectedPlatform = currPlatform;
                    // 已选平台
                    txtSelectPlatform.setText(Html.fromHtml(selectedPlatform.getName()));
                    txtSelectPlatform.setBackgroundResource(R.drawable.bg_red_round_edge);
                    txtSelectPlatform.setTextColor(getResources().getColor(R.color.red_dark));
                    // 绑定平台
                    bindPlatform(selectedPlatform);
                }

                // Dismisses even when no platform matched the name, which leaves the previous
                // selection unchanged.
                platformDialog.dismiss();
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                platformDialog.dismiss();
            }
        });

        // Returns only after the listeners are refreshed, so a second click while the dialog is
        // open changes nothing visible.
        if (platformDialog != null && platformDialog.isShowing()) {
            return;
        }

        if (platformDialog == null) {
            // Created once and bound to the reused view; later calls only show it again.
            platformDialog = new BottomDialog(getActivity2(), R.style.ActionSheetDialogStyle);
            platformDialog.setContentView(dialogView);
        }

        platformDialog.show();
    }

    /**
     * Requires a platform and a share link, extracts a cover URL with ShareLinkParser, and opens
     * ActivityQueryPlatformUser with the platform package and that URL. The reply arrives in
     * onActivityResult under request code 17.
     */
    public void queryPlatformUser() {
        if (selectedPlatform == null) {
            showToast("请选择直播平台！");
            return;
        }

        String share = edtPlatformShare.getText().toString().trim();
        if (StringUtils.isEmpty(share)) {
            // The field's hint doubles as the prompt text.
            showToast(edtPlatformShare.getHint().toString());
            return;
        }

        // This local shadows the coverUrl field, which keeps the value from the intent.
        String coverUrl = ShareLinkParser.parseCoverUrl(share);
        if (StringUtils.isEmpty(coverUrl)) {
            showToast("请检查您的分享链接！");
            return;
        }

        Intent intent = new Intent(App.getInstance(), ActivityQueryPlatformUser.class);
        intent.putExtra("package", selectedPlatform.getPkg());
        intent.putExtra("cover-url", coverUrl);
        startActivityForResult(intent, 17);
    }

    /**
     * Once an avatar is set, its URL lives in imgAdd's tag, so a click previews it in
     * ActivityImages instead of picking a new one; deleting it first lets the user choose again.
     */
    public void pickImage() {
        String path = (String) imgAdd.getTag();
        if (!StringUtils.isEmpty(path)) {
            ArrayList<String> litpics = new ArrayList<String>();
            litpics.add(path);
            // 查看图片
            Intent intent = new Intent(App.getInstance(), ActivityImages.class);
            intent.putStringArrayListExtra("list", litpics);
            startActivity(intent);
            return;
        }

        openImageSelector();
    }

    /**
     * Resets the avatar slot: placeholder image, no tag so that submitAuth asks for an image
     * again, and no delete button.
     */
    public void clearImage() {
        Picasso.with(App.getInstance()).load(R.drawable.img_add).into(imgAdd);
        imgAdd.setTag(null);
        imgDelete.setVisibility(View.GONE);
    }

    /**
     * Confirmation dialog for submitAuth; both buttons null it, so the next submit rebuilds it
     * with the current values.
     */
    DialogCommonTips tipsDialog = null;
    DialogCommonProgress progressDialog = null;
    /**
     * The one message dialog owned by TipsTask; a new message replaces any that is still showing.
     */
    DialogCommonTips warnDialog = null;

    /**
     * Checks the inputs in order: platform, then ID or account, nickname, share link and avatar
     * tag. The first one that fails shows a toast and stops. If all pass, it shows a summary
     * dialog, and its OK builds the UserPlatform and posts SubmitAuthTask.
     */
    public void submitAuth() {
        if (selectedPlatform == null) {
            showToast("请选择直播平台！");
            return;
        }

        // 直播平台ID
        String platformId = edtPlatformId.getText().toString();
        // 直播平台账号
        String platformAccount = edtPlatformAccount.getText().toString();
        // Either value is enough: an empty ID with a filled account passes, and only both empty
        // stops here.
        if (StringUtils.isEmpty(platformId) && StringUtils.isEmpty(platformAccount)) {
            showToast("请输入直播平台ID或者直播平台账号！");
            return;
        }

        // 直播平台昵称
        final String nickName = edtPlatformNickname.getText().toString();

        if (StringUtils.isEmpty(nickName)) {
            showToast("请输入直播平台昵称！");
            return;
        }

        // 复制个人主页链接
        final String shareUrl = edtPlatformShare.getText().toString();
        if (StringUtils.isEmpty(shareUrl)) {
            showToast("请输入直播平台人个主页分享的复制链接！");
            return;
        }

        // 上传图片
        final String headUrl = (String) imgAdd.getTag();
        if (StringUtils.isEmpty(headUrl)) {
            showToast("上传个人主页头像");
            return;
        }

        // Built only when absent; because both buttons null it, the summary lines match the inputs
        // each time it is shown again.
        if (tipsDialog == null) {
            String tips1 = "直播平台：" + selectedPlatform.getName();
            String tips2 = "直播平台ID：" + platformId;
            String tips3 = "直播平台账号：" + platformAccount;
            String tips4 = "直播平台昵称：" + nickName;
            String tips5 = "复制链接：" + shareUrl;

            tipsDialog = new DialogCommonTips(this, "确认提示", tips1, tips2, tips3, tips4, tips5);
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

                    UserPlatform platform = new UserPlatform();
                    platform.setPlatformId(selectedPlatform.getId());
                    platform.setPlatformUserName(nickName);
                    platform.setPlatformUserId(platformId);
                    platform.setPlatformUnionId(platformAccount);
                    platform.setPlatformUserUrl(shareUrl);
                    platform.setPlatformUserIcon(headUrl);
                    // authState is 1 only after the form was filled from a matching query result;
                    // otherwise it stays 0.
                    platform.setState(authState);

                    // 提交认证
                    getHandler().post(new SubmitAuthTask(platform));
                }
            });
        }
        tipsDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 17 is the request code passed by queryPlatformUser; 7 is the image selector code from
        // openImageSelector.
        if (17 == requestCode) {
            if (RESULT_OK == resultCode) {
                AuthInfo authInfo = (AuthInfo) data.getSerializableExtra(AuthInfo.class.getName());
                String nickName = authInfo.getNickname();

                String checkName = authInfo.getCheckName();
                // Accepts the result when no check name is given or when it equals the nickname; a
                // check name "A" with nickname "B" is rejected with a warning dialog.
                if (StringUtils.isEmpty(checkName) || checkName.equals(nickName)) {
                    edtPlatformId.setText(authInfo.getPlatformUserId());
                    edtPlatformAccount.setText(authInfo.getPlatformAccount());
                    edtPlatformNickname.setText(authInfo.getNickname());

                    // Queried values are locked, so what is submitted matches what the query
                    // returned; choosing a different platform unlocks them.
                    edtPlatformId.setEnabled(false);
                    edtPlatformAccount.setEnabled(false);
                    edtPlatformNickname.setEnabled(false);

                    // The avatar is locked too and its delete button hidden, since the URL came
                    // from the query result.
                    imgAdd.setEnabled(false);
                    imgDelete.setVisibility(View.GONE);

                    DataUtils.loadImage(imgAdd, authInfo.getAvatarUrl(), 0, null);

                    // 平台认证
                    imgAdd.setTag(authInfo.getAvatarUrl());

                    // 审核通过的
                    authState = 1;
                } else {
                    getHandler().post(new TipsTask("请粘贴本人的认证信息！"));
                }
            }
        } else if (requestCode == 7) {
            if (resultCode == RESULT_OK) {
                // 图片路径 list
                List<String> selectList = data.getStringArrayListExtra("select_result");
                if (selectList != null && selectList.size() > 0) {
                    String imagePath = selectList.get(0);
                    uploadImage(imagePath);
                }
            }
        }
    }

    /**
     * Opens the image selector screen with the camera enabled, capped at one image and with
     * nothing preselected; the result comes back under request code 7.
     */
    private void openImageSelector() {
        MultiImageSelector selector = MultiImageSelector.create(getActivity2());
        selector.showCamera(true);
        // 只选一张
        selector.count(1);
        selector.multi();
        selector.origin((ArrayList) null);
        // 开启图片选择页
        selector.start(ActivityPlatformAuth2.this, 7);
    }

    /**
     * Uploads one local image through DialogUploadProgress. On success it posts LoadImageTask with
     * the first returned path, so the slot shows and stores the uploaded URL rather than the local
     * path.
     */
    protected void uploadImage(String imagePath) {
        List<String> paths = new ArrayList<String>();
        paths.add(imagePath);

        DialogUploadProgress uploadDialog = new DialogUploadProgress(getActivity2(), paths, new DialogUploadProgress.UploadCallback() {
            @Override
            public void onFinished(Dialog dialog, List<String> uploadPath) {
                // 关闭窗口
                dialog.dismiss();
                // The dialog is closed first in every case; the rest is skipped if the activity is
                // already gone by the time the callback fires.
                if (!hasActivity()) {
                    return;
                }

                // 成功
                if (uploadPath != null && uploadPath.size() > 0) {
                    String path = uploadPath.get(0);
                    getHandler().post(new LoadImageTask(path));
                } else {
                    showToast("上传图片失败！");
                }
            }
        });

        // Back can cancel the upload dialog, but a tap outside it cannot.
        uploadDialog.setCanceledOnTouchOutside(false);
        uploadDialog.setCancelable(true);
        uploadDialog.show();
    }

    /**
     * Shows a message in warnDialog with only a close button; it is posted as a Runnable so
     * callers can queue it on the handler.
     */
    class TipsTask implements Runnable {
        String message = "";

        public TipsTask(String msg) {
            message = msg;
        }

        @Override
        public void run() {
            if (!hasActivity()) {
                return;
            }

            // Any dialog still showing is closed first, so only one warning exists at a time.
            if (warnDialog != null) {
                warnDialog.dismiss();
                warnDialog = null;
            }

            warnDialog = new DialogCommonTips(getActivity2(), "温馨提示", message);
            warnDialog.setListener(new DialogCommonTips.CommonTipsListener() {
                @Override
                public void onCancel(Dialog dialog) {
                    if (warnDialog != null) {
                        warnDialog.dismiss();
                        warnDialog = null;
                    }
                }

                @Override
                public void onOk(Dialog dialog) {
                    if (warnDialog != null) {
                        warnDialog.dismiss();
                        warnDialog = null;
                    }
                }
            });

            warnDialog.setCancelButton(true, "关闭");
            // The OK button is turned off, which leaves close as the only choice.
            warnDialog.setOkButton(false, "");

            warnDialog.setCanceledOnTouchOutside(false);
            warnDialog.setCancelable(true);
            warnDialog.show();
        }
    }

    /**
     * Loads a remote image into the avatar slot and records its URL in the tag that submitAuth
     * later sends; it also shows the delete button, even when FillInfoTask is the caller.
     */
    class LoadImageTask implements Runnable {
        String imageUrl = "";

        public LoadImageTask(String url) {
            imageUrl = url;
        }

        @Override
        public void run() {
            if (!hasActivity()) {
                return;
            }

            DataUtils.loadImage(imgAdd, imageUrl, 0, null);
            imgAdd.setTag(imageUrl);

            imgDelete.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the UserPlatform to the server. On success, state 1 or 0 sets RESULT_OK and closes the
     * screen with a matching toast. Any other state shows a failure toast and keeps the form. A
     * null reply shows an error toast.
     */
    class SubmitAuthTask implements Runnable {
        UserPlatform platform = null;

        public SubmitAuthTask(UserPlatform plat) {
            platform = plat;
        }

        @Override
        public void run() {
            if (!hasActivity()) {
                return;
            }
            // 保存平台
            ApiClient.getInstance().saveUserPlatform2(new ResponseCallback() {
                @Override
                public void onSuccess(Object data) {
                    // This local shadows the task's platform field; it is the server's reply, not
                    // the object that was sent.
                    UserPlatform platform = (UserPlatform) data;
                    if (platform != null) {
                        if (1 == platform.getState()) {
                            showToast("认证成功！");
                            setResult(RESULT_OK);
                            finish();
                        } else if (platform.getState() == 0) {
                            showToast("认证信息已提交，请耐心等待审核结果！");
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            showToast("认证失败！");
                        }
                    } else {
                        showToast("认证异常！");
                    }
                }

                @Override
                public void onError(Throwable err) {
                    // On any error the screen stays open with the entered data, so the user can
                    // submit again.
                    showToast("网络异常，请稍后重试！");
                }
            }, platform);
        }
    }

    /*********************
     * 绑定平台
     *********************/

    protected void bindPlatform(Platform data) {
        // Null happens when the intent's target ID matched no cached platform.
        if (data == null) {
            return;
        }

        // The package is stored on the download button for downloadPlatform; the button is shown
        // only while that app is not installed.
        txtDownload.setTag(data.getPkg());
        if (!DataUtils.isAppInstalled(data.getPkg())) {
            txtDownload.setVisibility(View.VISIBLE);
        } else {
            txtDownload.setVisibility(View.GONE);
        }

        // Fetches this user's saved record for the platform ID. A result fills the form through
        // the handler; an error is only logged and leaves the form as it is.
        ApiClient.getInstance().getUserPlatform2(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                UserPlatform platform = (UserPlatform) data;
                if (platform != null) {
                    getHandler().post(new FillInfoTask(platform));
                }
            }

            @Override
            public void onError(Throwable err) {
                Logger.log("查询平台认证", "错误 -> " + err);
            }
        }, data.getId());
    }

    /**
     * Fills the form from a saved record and labels the commit button by its state: 0 means
     * pending review, 1 approved, anything else a fresh application. A record with an empty
     * platform user ID is treated as no record. Unlike a query result, it leaves the fields
     * editable and authState unchanged.
     */
    class FillInfoTask implements Runnable {
        UserPlatform platform = null;

        public FillInfoTask(UserPlatform plat) {
            platform = plat;
        }

        @Override
        public void run() {
            if (!hasActivity()) {
                return;
            }

            if (platform == null) {
                return;
            }
            if (StringUtils.isEmpty(platform.getPlatformUserId())) {
                return;
            }

            // 直播平台ID
            edtPlatformId.setText(platform.getPlatformUserId());
            // 直播平台账号
            edtPlatformAccount.setText(platform.getPlatformUnionId());
            // 直播平台昵称
            edtPlatformNickname.setText(platform.getPlatformUserName());

            // 加载平台头像
            getHandler().post(new LoadImageTask(platform.getPlatformUserIcon()));

            // 设置状态
            if (platform.getState() == 0) {
                txtCommit.setText("已提交认证（待审核）");
            } else if (1 == platform.getState()) {
                txtCommit.setText("修改认证（已通过）");
            } else {
                txtCommit.setText("申请认证");
            }
        }
    }

    /**
     * Returning true makes onCreate always run setPageClass.
     */
    @Override
    protected boolean isNeedImmersion() {
        return true;
    }
}
