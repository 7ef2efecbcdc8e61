/*
 * A form for publishing an activity with a title, a description and one image. Picking an image
 * opens a selector with request code 7. The result starts an upload dialog, and the uploaded URL
 * is stored as the tag of imageSelect. submit reads the two text fields and that tag, sends them
 * to the server, and on success returns RESULT_OK and closes the page.
 */
package com.obnonex.activity.beaner;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.StringUtils;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.R;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.interactive.CelebActivity;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.dialog.DialogUploadProgress;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

public class ActivityNetredActsPublish extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.imgBack)
    ImageView imgBack = null;

    @BindView(R.id.edtTitle)
    EditText edtTitle = null;
    @BindView(R.id.edtContent)
    EditText edtContent = null;
    @BindView(R.id.imageSelect)
    ImageView imageSelect = null;

    @BindView(R.id.btnCommit)
    Button btnCommit = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netred_acts_publish);
        ButterKnife.bind(this);
        if (isNeedImmersion()) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }

    }

    @Override
    protected boolean setPageClass(Class c) {
        super.setPageClass(c);
        imgBack.setOnClickListener(this);
        imageSelect.setOnClickListener(this);

        btnCommit.setOnClickListener(this);

        return true;
    }


    @Override
    public void onClick(View v) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.imgBack:
                goBack();
                break;
            case R.id.imageSelect:
                pickImage();
                break;
            case R.id.btnCommit:
                submit();
                break;

        }
    }

    // 返回
    public void goBack() {
        finish();
    }

    // 选择照片
    public void pickImage() {
        // 选择图片
        openImagePicker(7);
    }

    /**
     * 提交
     */
    public void submit() {
        String title = edtTitle.getText().toString().trim();
        // Inputs are trimmed first, so text made only of spaces counts as empty.
        if (StringUtils.isEmpty(title)) {
            showToast("请输入标题！");
            return;
        }
        String content = edtContent.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            showToast("请输入说明！");
            return;
        }
        // The tag is set only by the upload callback in onActivityResult, so the form cannot be
        // sent until an upload has succeeded.
        String ico = (String) imageSelect.getTag();
        if (StringUtils.isEmpty(ico)) {
            showToast("请选择图片");
            return;
        }
        CelebActivity act = new CelebActivity();
        act.setTitle(title);
        act.setInfo(content);
        act.setIcon(ico);
        // Any non-null response counts as success; RESULT_OK is set before finish so the page that
        // opened this one receives it.
        ApiClient.getInstance().saveCelebActivity2(new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                if (response != null) {
                    showToast("发布成功！");

                    setResult(Activity.RESULT_OK,null);
                    // 返回
                    finish();
                } else {
                    showToast("发布失败！");
                }
            }

            @Override
            public void onError(Throwable e) {
                showToast("网络异常，请稍后重试！");
            }
        }, act);
    }

    /**
     * 打开图片选择
     *
     * @param requestCode
     */
    private void openImagePicker(int requestCode) {
        // The selector shows a camera entry and, with count 1, returns at most one path even in
        // multi mode.
        MultiImageSelector builder = MultiImageSelector.create(ActivityNetredActsPublish.this);
        // 显示相机按钮
        builder.showCamera(true);

        // 最大选择图片数量
        builder.count(1);

        builder.multi();

        // 设置默认选中的列表,可选参数
        builder.origin((ArrayList<String>) null);

        // 显示
        builder.start(ActivityNetredActsPublish.this, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 7 matches the value pickImage passes to openImagePicker; other codes fall through
        // untouched.
        switch (requestCode) {
            case 7: {
                if (resultCode == Activity.RESULT_OK) {
                    // A cancelled pick or an empty selection starts no upload.
                    List<String> pathSelects = data.getStringArrayListExtra("select_result");
                    if (pathSelects != null && pathSelects.size() > 0) {
                        // The callback dismisses the dialog and checks that the activity still
                        // exists before touching imageSelect. Only the first remote URL is used,
                        // both for the preview and as the tag.
                        DialogUploadProgress dlg = new DialogUploadProgress(getActivity2(), pathSelects, new DialogUploadProgress.UploadCallback() {
                            @Override
                            public void onFinished(final Dialog dialog, List<String> remoteUrls) {
                                dialog.dismiss();
                                if (!hasActivity()) {
                                    return;
                                }
                                if (remoteUrls != null && remoteUrls.size() > 0) {
                                    String urlImg0 = remoteUrls.get(0);
                                    DataUtils.loadImage(imageSelect, urlImg0, 0, R.drawable.default_image);
                                    imageSelect.setTag(urlImg0);
                                } else {
                                    showToast("上传图片失败！");
                                }
                            }
                        });
                        // Touching outside does not close the upload dialog, but the back key can
                        // still cancel it.
                        dlg.setCanceledOnTouchOutside(false);
                        dlg.setCancelable(true);
                        dlg.show();
                    }
                }
            }
            break;
        }
    }

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }
}
