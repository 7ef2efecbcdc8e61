/*
 * Collects a live-platform user's details and saves them through ApiClient.savePlatformUser2. The
 * platform comes from a dialog over CacheData's platform list and is stored twice: as the id in
 * txtPlatformSelect's tag, which commit reads, and as selectedPlatform, which queryUser reads.
 * queryUser turns the share link into a cover URL and opens ActivityQueryPlatformUser with request
 * 17; its AuthInfo result fills the id, account, nickname and icon. The image picker uses request
 * 7; the chosen file is uploaded through DialogUploadProgress, and the returned path is kept in
 * imageSelect's tag as the icon. A successful save sets RESULT_OK and finishes.
 */
package com.obnonex.activity.beaner;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.StringUtils;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.base.BaseActivity;
import com.obnonex.base.share.AuthInfo;
import com.obnonex.base.share.ShareLinkParser;
import com.obnonex.data.CacheData;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.app.Platform;
import com.obnonex.entity.interactive.PlatformUser;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.dialog.DialogUploadProgress;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

public class ActivityNetredCustomerAdd extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.imgBack)
    ImageView imgBack = null;
    @BindView(R.id.txtQuery)
    TextView txtQuery = null;
    @BindView(R.id.txtPlatformSelect)
    TextView txtPlatformSelect = null;
    @BindView(R.id.txtPlatformTriangle)
    TextView txtPlatformTriangle = null;
    @BindView(R.id.edtId)
    EditText edtId = null;
    @BindView(R.id.edtAccount)
    EditText edtAccount = null;
    @BindView(R.id.edtUsername)
    EditText edtUsername = null;
    @BindView(R.id.edtPlatformShare)
    EditText edtPlatformShare = null;
    @BindView(R.id.txtShowCtl)
    TextView txtShowCtl = null;
    @BindView(R.id.imageSelect)
    ImageView imageSelect = null;
    @BindView(R.id.btnCommit)
    Button btnCommit = null;

    /**
     * Set only by the platform dialog, together with txtPlatformSelect's tag; queryUser checks
     * this field while commit checks the tag.
     */
    Platform selectedPlatform = null;

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netred_customer_add);
        ButterKnife.bind(this);

        // isNeedImmersion returns true here, so setPageClass always runs; it must run after
        // ButterKnife.bind because it uses the bound views.
        if (isNeedImmersion()) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected boolean setPageClass(Class pageClass) {
        super.setPageClass(pageClass);
        imgBack.setOnClickListener(this);
        imageSelect.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        txtQuery.setOnClickListener(this);
        txtShowCtl.setOnClickListener(this);
        txtPlatformSelect.setOnClickListener(this);
        // Starts hidden; the watcher below shows it only while the trimmed share text is
        // non-empty.
        txtShowCtl.setVisibility(View.INVISIBLE);
        txtShowCtl.setTypeface(App.getInstance().getIconTypeface());
        txtPlatformTriangle.setTypeface(App.getInstance().getIconTypeface());

        // A null tag means no platform is chosen; commit stops on that.
        txtPlatformSelect.setText("");
        txtPlatformSelect.setTag(null);

        // Show the clear control only while a share link is entered
        edtPlatformShare.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString().trim();
                if (!StringUtils.isEmpty(input)) {
                    txtShowCtl.setVisibility(View.VISIBLE);
                } else {
                    txtShowCtl.setVisibility(View.INVISIBLE);
                }
            }
        });

        return true;
    }

    @Override
    public void onClick(View view) {
        // Every click is dropped when ClickGuard.isFastClick returns true.
        if (ClickGuard.isFastClick())
            return;

        switch (view.getId()) {
            case R.id.imgBack:
                goBack();
                break;
            case R.id.imageSelect:
                selectImage();
                break;
            case R.id.btnCommit:
                commit();
                break;
            case R.id.txtPlatformSelect:
                showPlatformPicker();
                break;
            case R.id.txtQuery:
                queryUser();
                break;
            case R.id.txtShowCtl:
                clearShareLink();
                break;
        }
    }

    public void goBack(){
        finish();
    }

    /**
     * Returns silently when the cached platform list is null or empty. The dialog entries are
     * built in the same order as the list, so index i maps straight back to it; picking entry 2
     * selects platforms.get(2).
     */
    public void showPlatformPicker(){
        final List<Platform> platforms = CacheData.getInstance().getListPlatforms();
        if (platforms == null || platforms.size() <= 0)
            return;

        List<String> items = new ArrayList<>();
        for (Platform p : platforms) {
            items.add(p.getName());
        }

        String[] strings = items.toArray(new String[items.size()]);

        // A checked index of -1 means no entry is preselected.
        new AlertDialog.Builder(getActivity2()).setTitle("【选择直播平台】").setSingleChoiceItems(strings, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
                Platform p = platforms.get(i);
                if (p != null) {
                    txtPlatformSelect.setText(p.getName());
                    txtPlatformSelect.setTag(p.getId());
                    selectedPlatform = p;
                }
            }
        }).show().setCanceledOnTouchOutside(true);
    }

    public void clearShareLink(){
        edtPlatformShare.setText("");
    }

    public void selectImage(){
        openImagePicker(7);
    }

    public void commit(){
        // The tag was set from p.getId() in showPlatformPicker; null means no platform has been
        // picked.
        Integer platformId = (Integer) txtPlatformSelect.getTag();
        if (platformId == null){
            showToast("请选择平台！");
            return;
        }

        String userId = edtId.getText().toString().trim();
        String unionId = edtAccount.getText().toString().trim();
        // Only one of the two is required: an empty id with the account "abc" passes, but two
        // empty fields stop here.
        if (StringUtils.isEmpty(userId) && StringUtils.isEmpty(unionId)){
            showToast("请输入直播平台ID或直播平台账号！");
            return;
        }

        String username = edtUsername.getText().toString().trim();
        if (StringUtils.isEmpty(username)){
            showToast("请输入直播平台昵称！");
            return;
        }

        String share = edtPlatformShare.getText().toString();
        if (StringUtils.isEmpty(share)){
            showToast("请输入直播平台人个主页分享的复制链接！");
            return;
        }

        // This stays null when no image was uploaded or queried, and it is sent as is.
        String icon = (String) imageSelect.getTag();

        PlatformUser entity = new PlatformUser();
        entity.setPlatformId(platformId);
        entity.setPlatformUserId(userId);
        entity.setPlatformUnionId(unionId);
        entity.setPlatformUserName(username);
        entity.setPlatformUserIcon(icon);
        entity.setPlatformUrl(share);

        ApiClient.getInstance().savePlatformUser2(new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                // A null result counts as failure; only a non-null result closes the screen with
                // RESULT_OK.
                if (o != null){
                    showToast("发布成功！");
                    setResult(RESULT_OK, null);
                    finish();
                }else {
                    showToast("发布失败！");
                }
            }

            @Override
            public void onError(Throwable t) {
                showToast("网络异常，请稍后重试！");
            }
        }, entity);
    }

    /**
     * Requires a selected platform and a share link that ShareLinkParser can turn into a non-empty
     * cover URL; an empty link shows the field's hint as the message.
     */
    public void queryUser(){
        if (selectedPlatform == null){
            showToast("请选择直播平台！");
            return;
        }

        String share = edtPlatformShare.getText().toString().trim();
        if (StringUtils.isEmpty(share)){
            showToast(edtPlatformShare.getHint().toString());
            return;
        }

        String coverUrl = ShareLinkParser.extractCoverUrl(share);
        if (StringUtils.isEmpty(coverUrl)){
            showToast("请检查分享链接！");
            return;
        }

        // Sends the platform's package and the cover URL; request code 17 is matched in
        // onActivityResult.
        Intent i = new Intent(App.getInstance(), ActivityQueryPlatformUser.class);
        i.putExtra("package", selectedPlatform.getPkg());
        i.putExtra("cover-url", coverUrl);
        startActivityForResult(i, 17);
    }

    /**
     * Opens the picker for a single image with a camera option; request code 7 is matched in
     * onActivityResult.
     */
    private void openImagePicker(int requestCode) {
        MultiImageSelector config = MultiImageSelector.create(this);
        config.showCamera(true);
        config.count(1);
        config.multi();
        config.origin((ArrayList<String>) null);
        config.start(this, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 7) {
            if (resultCode == RESULT_OK) {
                // Get the result list of select image paths
                List<String> path = data.getStringArrayListExtra("select_result");
                if (path != null && path.size() > 0) {
                    // Uploads the chosen paths; the callback gets the uploaded paths, and only the
                    // first is used as the icon.
                    final DialogUploadProgress dialog = new DialogUploadProgress(getActivity2(), path, new DialogUploadProgress.UploadCallback() {
                        @Override
                        public void onFinished(Dialog dlg, List<String> list) {
                            dlg.dismiss();

                            // The activity may be gone by the time the upload ends, so the views
                            // are not touched then.
                            if (!hasActivity()) {
                                return;
                            }

                            if (list != null && list.size() > 0) {
                                String iconPath = list.get(0);
                                DataUtils.loadImage(imageSelect, iconPath, 0, R.drawable.default_image);
                                // commit reads this tag as the icon, so the uploaded path is what
                                // gets saved, not the local file path.
                                imageSelect.setTag(iconPath);
                            } else {
                                showToast("上传图片失败！");
                            }
                        }
                    });

                    // A tap outside the dialog cannot close it during the upload, but the back key
                    // still can.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(true);
                    dialog.show();
                }
            }
        }else if (17 == requestCode && RESULT_OK == resultCode){
            // The AuthInfo is read under its class name; the values overwrite whatever the user
            // typed in the id, account and nickname fields.
            AuthInfo authInfo = (AuthInfo) data.getSerializableExtra(AuthInfo.class.getName());
            edtId.setText(authInfo.getUserId());
            edtAccount.setText(authInfo.getUnionId());
            edtUsername.setText(authInfo.getUserName());
            DataUtils.loadImage(imageSelect, authInfo.getIcon(), 0, null);
            // This replaces any icon path set by an earlier upload, so the last action, upload or
            // query, decides the saved icon.
            imageSelect.setTag(authInfo.getIcon());
        }
    }
}
