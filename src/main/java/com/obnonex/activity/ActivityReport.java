/*
 * Runs a screen where the user writes a feedback, report or appeal text, optionally adds a phone
 * number and up to nine images, and sends it to the server. onCreate binds the views and then
 * calls setPageClass, which reads the intent extras, validates them for the chosen mode and sets
 * up the text counter and image grid. Submitting splits the chosen images into already-uploaded
 * URLs and local files. Local files are uploaded through a progress dialog first, then a
 * SubmitReportTask is posted to the handler to call the API with the final URL list and the stored
 * report, target-type and target-id values.
 */
package com.obnonex.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.Logger;
import cm.common.util.StringUtils;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.R;
import com.obnonex.adapter.ImageSelectAdapter;
import com.obnonex.base.BaseActivity;
import com.obnonex.helper.AppHelper;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.dialog.DialogUploadProgress;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

public class ActivityReport extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.imgBack)
    ImageView imgBack = null;
    @BindView(R.id.txtTitle)
    TextView txtTitle = null;
    @BindView(R.id.txtRestNum)
    TextView txtRestNum = null;
    @BindView(R.id.edtContent)
    EditText edtContent = null;
    @BindView(R.id.edtPhone)
    EditText edtPhone = null;
    @BindView(R.id.btnCommit)
    Button btnCommit = null;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView = null;

    /**
     * Screen mode from the "type" extra: 0 feedback, 1 report, 2 appeal; -1 means not yet read.
     */
    int mode = -1;
    /**
     * -1 marks an unset value; it is sent to the API unchanged when the mode does not require it,
     * so feedback submits targetType -1 and an empty targetId.
     */
    int reportType = -1;
    int targetType = -1;
    String targetId = "";
    ImageSelectAdapter imageAdapter = null;
    /**
     * Mixed list of local file paths and http URLs; it may stay null when no "list" extra is given
     * and nothing has been picked.
     */
    ArrayList<String> selectedImages = null;
    /**
     * Limits both the selector's pick count and the adapter's shown count, so the two stay in
     * step.
     */
    int maxImageCount = 9;
    ArrayList<String> localImagePaths = null;
    ArrayList<String> remoteImageUrls = null;

    //Override
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        ButterKnife.bind(this);
        // isNeedImmersion always returns true here, so setPageClass always runs and the toast
        // branch is never reached.
        if (isNeedImmersion()) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected boolean setPageClass(Class clsName) {
        super.setPageClass(clsName);
        imgBack.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        // A missing extra reads as -1, which is the value every check below treats as invalid.
        int iType = getIntent().getIntExtra("type", -1);
        int iReportType = getIntent().getIntExtra("report-type", -1);
        int iTargetType = getIntent().getIntExtra("target-type", -1);
        String strTargetId = getIntent().getStringExtra("target-id");
        if (-1 == iType) {
            showToast("参数错误！");
            finish();
            return false;
        }
        mode = iType;
        ArrayList<String> list = getIntent().getStringArrayListExtra("list");
        if (null != list) {
            selectedImages = list;
        }
        String strTitle = "";
        String strContentHint = "";
        // Any other mode value passes validation with an empty title and hint and no report fields
        // set.
        if (mode == 0) {
            strTitle = "建议与反馈";
            strContentHint = "请留下您的宝贵意见或建议，我们将努力改进";
            if (-1 == iReportType) {
                showToast("参数错误！");
                finish();
                return false;
            }
            reportType = iReportType;
        } else if (1 == mode) {
            strTitle = "举报";
            strContentHint = "请输入您的举报内容，我们将尽快核查";
            if (-1 == iReportType ||
                    -1 == iTargetType ||
                    StringUtils.isEmpty(strTargetId)) {
                showToast("参数错误！");
                finish();
                return false;
            }
            reportType = iReportType;
            targetType = iTargetType;
            targetId = strTargetId;
        } else if (2 == mode) {
            strTitle = "申诉";
            strContentHint = "请输入您的申诉内容，我们将尽快核查";
            if (-1 == iReportType ||
                    -1 == iTargetType ||
                    StringUtils.isEmpty(strTargetId)) {
                showToast("参数错误！");
                finish();
                return false;
            }
            reportType = iReportType;
            targetType = iTargetType;
            targetId = strTargetId;
        }
        txtTitle.setText(strTitle);
        edtContent.setHint(strContentHint);
        edtPhone.setHint("请留下手机号码，以便我们回复您");
        // The button starts disabled and is enabled only by the watcher once the content is
        // non-empty.
        btnCommit.setEnabled(false);
        btnCommit.setTextColor(getResources().getColor(R.color.gray_dark));
        // Defaults to 200 characters when the caller gives no limit.
        final int maxTextCount = getIntent().getIntExtra("max-text-count", 200);
        txtRestNum.setText(String.format("%d/%d", 0, maxTextCount));
        edtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A negative remainder means the text is too long; for a limit of 200 and a
                // 205-character paste, the counter first shows 205/200.
                int iRestNum = maxTextCount - editable.length();
                txtRestNum.setText(String.format("%d/%d", maxTextCount - iRestNum, maxTextCount));
                // Cut off anything beyond the maximum length
                if (iRestNum < 0) {
                    // Deleting from the Editable fires afterTextChanged again, which redraws the
                    // counter as 200/200 and leaves a remainder of zero, so the delete runs once.
                    edtContent.getText().delete(maxTextCount, editable.length());
                }
                // Checks the untrimmed text, so whitespace alone enables the button; submitReport
                // rejects it after trimming.
                if (!StringUtils.isEmpty(editable.toString())) {
                    btnCommit.setEnabled(true);
                    btnCommit.setTextColor(getResources().getColor(R.color.green_half));
                } else {
                    btnCommit.setEnabled(false);
                    btnCommit.setTextColor(getResources().getColor(R.color.gray_dark));
                }
            }
        });
        // Setting the text fires the watcher once, so the counter and button state are drawn at
        // once instead of waiting for the first keystroke.
        edtContent.setText("");
        // Four image cells per row, laid out vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        imageAdapter = new ImageSelectAdapter(this, new ImageSelectAdapter.AddClickListener() {
            @Override
            public void onAddClick() {
                openImageSelector();
            }
        });
        imageAdapter.setImagePaths(selectedImages);
        imageAdapter.setMaxCount(maxImageCount);
        recyclerView.setAdapter(imageAdapter);
        return true;
    }

    @Override
    public void onClick(View view) {
        // Taps that ClickGuard reports as too fast are dropped, which keeps a double tap from
        // sending two reports.
        if (ClickGuard.isFastClick()) {
            return;
        }
        int iId = view.getId();
        if (iId == R.id.imgBack) {
            closePage();
        } else if (iId == R.id.btnCommit) {
            submitReport();
        }
    }

    //Func
    public void closePage() {
        finish();
    }

    public void submitReport() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard before any toast or dialog shows.
        inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        final String content = edtContent.getText().toString().trim();
        // When handleUri reports that it consumed the content, the text is cleared and nothing is
        // submitted.
        if (AppHelper.handleUri(this, content)) {
            edtContent.setText("");
            return;
        }
        final String phone = edtPhone.getText().toString().trim();
        List<String> imageUrlList = new ArrayList<>();
        // Copies the selection so that later changes to selectedImages do not affect this
        // submission.
        if (null != selectedImages && selectedImages.size() > 0) {
            for (String url : selectedImages) {
                imageUrlList.add(url);
            }
        }
        // This check runs on the trimmed text, so input made only of spaces is refused with a
        // toast here.
        if (StringUtils.isEmpty(content)) {
            showToast("请先填写内容描述！");
            return;
        }
        if (imageUrlList.size() > 0) {
            localImagePaths = new ArrayList<>();
            remoteImageUrls = new ArrayList<>();
            // Entries starting with "http" are already uploaded; the rest are local files
            for (String imageUrl : imageUrlList) {
                // Sorts entries by prefix: those starting with "http" are sent again as they are,
                // all others are uploaded as files.
                if (imageUrl.startsWith("http")) {
                    remoteImageUrls.add(imageUrl);
                } else {
                    localImagePaths.add(imageUrl);
                }
            }
            if (localImagePaths.size() > 0) {
                DialogUploadProgress dlg = new DialogUploadProgress(ActivityReport.this, localImagePaths, new DialogUploadProgress.UploadCallback() {
                    @Override
                    public void onFinished(Dialog dialog, List<String> imageUrls) {
                        // An upload that returns null or an empty list submits nothing; the dialog
                        // is closed in either case, and the user can tap again.
                        if (imageUrls != null && imageUrls.size() > 0) {
                            List<String> imageUrlList = new ArrayList<>();
                            // The final list puts the existing remote URLs first and the newly
                            // uploaded ones after them, so the order can differ from the grid.
                            imageUrlList.addAll(remoteImageUrls);
                            imageUrlList.addAll(imageUrls);
                            getHandler().post(new SubmitReportTask(content, phone, imageUrlList));
                        }
                        dialog.dismiss();
                    }
                });
                // Touching outside cannot close the dialog, but the back key can.
                dlg.setCanceledOnTouchOutside(false);
                dlg.setCancelable(true);
                dlg.show();
            } else {
                getHandler().post(new SubmitReportTask(content, phone, remoteImageUrls));
            }
        } else {
            getHandler().post(new SubmitReportTask(content, phone, new ArrayList<String>()));
        }
    }

    private void openImageSelector() {
        MultiImageSelector config = MultiImageSelector.create(this);
        config.showCamera(true);
        config.count(maxImageCount);
        config.multi();
        // Passes the current selection so the picker opens with those images already ticked.
        config.origin(selectedImages);
        // Request code 7 must match the check in onActivityResult.
        config.start(this, 7);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 7 && resultCode == RESULT_OK) {
            //获取选择器返回的数据
            selectedImages = data.getStringArrayListExtra("select_result");
            imageAdapter.setImagePaths(selectedImages);
            imageAdapter.notifyDataSetChanged();
        }
    }

    //task
    class SubmitReportTask implements Runnable {
        /**
         * Snapshot of one submission's inputs; the report type and target fields are read from the
         * activity when run executes.
         */
        String content = "";
        String phone = "";
        List<String> images = null;

        public SubmitReportTask(String content, String phone, List<String> images) {
            super();
            this.content = content;
            this.phone = phone;
            this.images = images;
        }

        @Override
        public void run() {
            // The callback closes the screen only on a non-null result; a null result shows a
            // failure toast, and an error is only logged with no message to the user.
            ApiClient.getInstance().submitReport(new ResponseCallback() {
                @Override
                public void onResult(Object data) {
                    if (null != data) {
                        showToast("提交成功！");
                        finish();
                    } else {
                        showToast("提交失败，请稍后再试！");
                    }
                }

                @Override
                public void onError(Throwable error) {
                    Logger.log("提交建议与反馈", "错误 -> " + error);
                }
            }, content, phone, images, reportType, targetType, targetId);
        }
    }

    //Overide
    @Override
    protected boolean isNeedImmersion() {
        return true;
    }
}
