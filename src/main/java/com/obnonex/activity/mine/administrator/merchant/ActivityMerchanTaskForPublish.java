/*
 * Lets the user enter a merchant task's title, description, link, icon and merchant, then creates
 * the task or updates an existing one. When the launch intent carries a MerchantTask under its
 * class name, setPageClass prefills the form and submit sends an update; otherwise submit saves a
 * new task. The chosen icon path and merchant id are held as view tags on imageSelect and
 * txtMerchantSelect. The upload callback and the merchant chooser write these tags, and submit
 * reads them back. The icon flow goes from pickIcon to onActivityResult with request code 7, then
 * to the upload dialog, whose first returned path becomes the icon.
 */
package com.obnonex.activity.mine.administrator.merchant;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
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
import com.obnonex.data.DataUtils;
import com.obnonex.entity.merchant.Merchant;
import com.obnonex.entity.merchant.MerchantTask;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.dialog.DialogUploadProgress;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

//添加/修改商户任务
public class ActivityMerchanTaskForPublish extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.imgBack)
    ImageView imgBack = null;
    @BindView(R.id.btnCommit)
    Button btnCommit = null;

    @BindView(R.id.edtTitle)
    EditText edtTitle = null;
    @BindView(R.id.edtDesc)
    EditText edtDesc = null;
    @BindView(R.id.edtURL)
    EditText edtURL = null;
    @BindView(R.id.imageSelect)
    ImageView imageSelect = null;
    @BindView(R.id.txtMerchantSelect)
    TextView txtMerchantSelect = null;
    @BindView(R.id.txtTriangleMerchant)
    TextView txtTriangleMerchant = null;

    MerchantTask task = null; //进入的任务item不为空，修改任务

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchan_task_publish);
        ButterKnife.bind( this);

        if(isNeedImmersion())
            setPageClass(getClass());
        else
            showToast("Init UI Error !");
    }

    @Override
    protected boolean setPageClass(Class clazz) {
        super.setPageClass(clazz);

        imgBack.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        imageSelect.setOnClickListener(this);
        txtMerchantSelect.setOnClickListener(this);
        // The triangle label uses the app's icon typeface.
        txtTriangleMerchant.setTypeface(App.getInstance().getIconTypeface());

        // A missing extra leaves task null, so the form starts empty. Each text field is filled
        // only when its stored value is non-empty; otherwise the hint stays visible.
        task = (MerchantTask)getIntent().getSerializableExtra(MerchantTask.class.getName());
        if(task != null) {
            // Stored text is shown literally, so any markup in it is kept as typed.
            if (!StringUtils.isEmpty(task.getTitle()))
                edtTitle.setText(task.getTitle());

            if (!StringUtils.isEmpty(task.getInfo()))
                edtDesc.setText(task.getInfo());

            if (!StringUtils.isEmpty(task.getUrl()))
                edtURL.setText(task.getUrl());

            // The icon tag is set even when the stored icon is null, and in that case submit still
            // asks for an icon.
            DataUtils.loadImage(imageSelect,
                    task.getIcon(), 0, null);
            imageSelect.setTag(task.getIcon());

            // The merchant tag is set only when the task carries a merchant object; without one,
            // the user must choose a merchant before submit will pass.
            if(task.getMerchant() != null) {
                txtMerchantSelect.setText(task.getMerchant().getName());
                txtMerchantSelect.setTag(task.getMerchantId());
            }
        }
        return true;
    }

    @Override
    protected boolean isNeedImmersion() {
        // Always true, so setPageClass runs on every create.
        return true;
    }

    @Override
    protected void onStart(){
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        // Fast repeat taps are ignored, which limits duplicate requests from a double tap on
        // commit.
        if(ClickGuard.isFastClick())
            return;

        final int id = v.getId();
        if(id == R.id.imgBack) {
            closePage();
        }
        else if(id == R.id.txtMerchantSelect) {
            loadMerchants();
        }
        else if(id == R.id.imageSelect) {
            pickIcon();
        }
        else if(id == R.id.btnCommit) {
            submit();
        }
    }

    public void closePage(){
        finish();
    }

    public void pickIcon(){
        // Request code 7 must match the check in onActivityResult.
        openImagePicker(7);
    }

    public void loadMerchants(){
        // A non-null list is shown through the handler, and only if the activity still exists,
        // since the response can come after the page has closed. A null list shows an error toast,
        // and an empty list opens nothing.
        ApiClient.getInstance().loadMerchants(new ResponseCallback(){
            @Override
            public void onSuccess(Object result) {
                final List<Merchant> merchants = (List<Merchant>)result;
                if(merchants != null){
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!hasActivity())
                                return;

                            showMerchantChooser(merchants);
                        }
                    });
                }
                else{
                    showToast("获取数据失败！");
                }
            }

            @Override
            public void onFailure(Throwable e) {
                showToast("网络异常，请稍后重试！");
            }
        });
    }

    public void submit(){
        // Checks run in the order title, description, icon, merchant and stop at the first gap;
        // for an empty text field, the field's hint is shown as the message.
        String title = edtTitle.getText().toString().trim();
        if(StringUtils.isEmpty(title)) {
            showToast(edtTitle.getHint().toString());
            return;
        }
        String info = edtDesc.getText().toString().trim();
        if(StringUtils.isEmpty(info)) {
            showToast(edtDesc.getHint().toString());
            return;
        }
        String icon = (String)imageSelect.getTag();
        if(icon == null){
            showToast("请选择图标！");
            return;
        }
        Integer merchantId = (Integer)txtMerchantSelect.getTag();
        if(merchantId == null){
            showToast("请选择商户！");
            return;
        }

        // The link is optional and may be sent as an empty string.
        String url = edtURL.getText().toString().trim();

        // Editing changes the received task object itself, so any fields the form does not set are
        // sent as they came in.
        MerchantTask mt = task!=null ? task : new MerchantTask();
        mt.setTitle(title);
        mt.setInfo(info);
        mt.setUrl(url);
        mt.setIcon(icon);
        mt.setMerchantId(merchantId);

        ResponseCallback callback = new ResponseCallback(){
            @Override
            public void onFailure(Throwable e) {
                showToast("网络异常，请稍后重试！");
            }

            @Override
            public void onSuccess(Object data) {
                // Only a non-null response counts as success; RESULT_OK is then set before finish
                // so the caller's onActivityResult can react.
                if(data != null) {
                    showToast("发布成功！");

                    setResult(RESULT_OK, null);
                    finish();
                }
                else {
                    showToast("发布失败！");
                }
            }
        };
        // task decides the call: update for a prefilled task, save for a new one.
        if(task != null) {
            ApiClient.getInstance().updateMerchantTask(callback, mt);
        }
        else {
            ApiClient.getInstance().saveMerchantTask(callback, mt);
        }
    }

    private void openImagePicker(int requestCode) {
        MultiImageSelector selector = MultiImageSelector.create(this);
        // Shows the camera entry, allows at most one image and preselects nothing.
        selector.showCamera(true);
        selector.count(1);
        selector.multi();
        selector.origin((ArrayList<String>) null);
        selector.start( this, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 7 with RESULT_OK is handled; the picker returns its paths under
        // select_result.
        if(7 == requestCode){
            if(RESULT_OK == resultCode) {
                List<String> paths = data.getStringArrayListExtra("select_result");
                if(paths != null && paths.size() > 0) {
                    // The picked paths go through the upload dialog first, so the icon tag ends up
                    // holding the path the upload returned, not the picked path.
                    DialogUploadProgress uploadDialog = new DialogUploadProgress(
                            getActivity2(), paths,
                            new DialogUploadProgress.UploadCallback(){
                        @Override
                        public void onFinished(Dialog dialog, List<String> result) {
                            dialog.dismiss();
                            if (!hasActivity())
                                return;

                            // Only the first returned path is used; a null or empty result keeps
                            // the previous icon and shows a toast.
                            if (result != null && result.size() > 0) {
                                String path = result.get(0);
                                DataUtils.loadImage(imageSelect, path, 0, R.drawable.default_image);
                                imageSelect.setTag(path);
                            } else {
                                showToast("上传图片失败！");
                            }
                        }
                    });
                    // The back key can cancel the upload dialog, but a touch outside it cannot.
                    uploadDialog.setCanceledOnTouchOutside(false);
                    uploadDialog.setCancelable(true);
                    uploadDialog.show();
                }
            }
        }
    }

    protected void showMerchantChooser(final List<Merchant> merchants) {
        // A null or empty list opens nothing. Names are built in the same order as merchants, so
        // the index the dialog reports maps straight back to the matching merchant.
        if (merchants != null && merchants.size() > 0) {
            List<String> tempArray = new ArrayList<>();
            for (Merchant merchant : merchants) {
                tempArray.add(merchant.getName());
            }
            String tempStrs[] = tempArray.toArray(new String[tempArray.size()]);

            new AlertDialog.Builder(getActivity2())
                    .setTitle("【商户选择】")
                    .setSingleChoiceItems(tempStrs, -1,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog, int which) {
                                    // Picking an item stores the merchant's name as text and its
                                    // id as the tag, then closes the dialog at once.
                                    Merchant merchant = merchants.get(which);
                                    txtMerchantSelect.setText(merchant.getName());
                                    txtMerchantSelect.setTag(merchant.getId());

                                    dialog.dismiss();
                                }
                            }).show().setCanceledOnTouchOutside(true);
        }
    }
}
