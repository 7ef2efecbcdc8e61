/*
 * Lets the user publish a new shop ware into a group, or edit an existing one. onCreate binds the
 * views and then calls setPageClass, which reads the group id and an optional Ware from the
 * intent, fills the fixed cost-unit list and, when editing, pre-fills the form. The chosen cost
 * unit and the uploaded cover image are kept as view tags on txtCostUnitSelect and imageSelect,
 * and submitWare reads them back from there. Choosing a cover runs the multi-image selector and
 * then an upload dialog, whose first result becomes the image tag. submitWare validates the form
 * and calls saveWare2 for a new ware or updateWare2 for an edited one; a non-null reply closes the
 * page with RESULT_OK.
 */
package com.obnonex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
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
import com.obnonex.entity.medium.Ware;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.dialog.DialogUploadProgress;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

public class ActivityShopWarePuslish extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.imgBack)//!--返回按钮-->
    ImageView imgBack = null;

    @BindView(R.id.edtName)//!--商品名称-->
    EditText edtName = null;

    @BindView(R.id.edtDesc)//!--商品详情-->
    EditText edtDesc = null;

    @BindView(R.id.edtCostMedium)//!--数额-->
    EditText edtCostMedium = null;

    @BindView(R.id.txtCostUnitSelect)//!--数额单位选择-->
    TextView txtCostUnitSelect = null;

    @BindView(R.id.txtCostUnitTriangle)//!--数额单位指示三角-->
    TextView txtCostUnitTriangle = null;

    @BindView(R.id.imageSelect)//!--选择商品封面图片-->
    ImageView imageSelect = null;

    @BindView(R.id.btnCommit)//!--提交发布-->
    Button btnCommit = null;

    /**
     * Group id from the intent's "id" extra; -1 means it is absent, and in that case setPageClass
     * finishes the page.
     */
    int groupId = -1;

    /**
     * Non-null means edit mode: this same object is changed in submitWare and sent to updateWare2.
     */
    Ware editingWare = null;

    /**
     * Pairs of (cost medium type code, label). The list order is the order shown in the unit
     * dialog, so the dialog's selected index maps straight into this list.
     */
    List<Pair<Integer, String>> costUnits = new ArrayList<>();

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_ware_publish);
        ButterKnife.bind(this);

        // isNeedImmersion returns true here, so setPageClass runs right after the views are bound.
        if (isNeedImmersion()) {
            setPageClass(getClass());
        } else showToast("Init UI Error !");
    }

    @Override
    protected boolean setPageClass(Class pageClass) {
        super.setPageClass(pageClass);

        imgBack.setOnClickListener(this);

        txtCostUnitSelect.setOnClickListener(this);

        imageSelect.setOnClickListener(this);

        //!--提交发布
        btnCommit.setOnClickListener(this);

        // Applies the app's icon typeface to the triangle label.
        txtCostUnitTriangle.setTypeface(App.getInstance().getIconTypeface());


        // May be null; it is used only to pre-fill the form and to pick the update call.
        editingWare = (Ware) getIntent().getSerializableExtra(Ware.class.getName());
        // A local that shadows the field; the field is set only after the -1 check passes.
        int groupId = getIntent().getIntExtra("id", -1);
        if (-1 == groupId) {
            showToast("参数错误！");
            finish();
            return false;
        }

        this.groupId = groupId;

        // The code is what is stored as the ware's cost medium type; the label is what the user
        // sees.
        costUnits.add(Pair.create(0, "豆币"));
        costUnits.add(Pair.create(2, "豆宝"));
        costUnits.add(Pair.create(9, "粉豆"));
        costUnits.add(Pair.create(11, "贡豆"));

        if (editingWare != null) {
            edtName.setText(editingWare.getName());
            edtDesc.setText(editingWare.getInfo());
            edtCostMedium.setText("" + editingWare.getCostMedium());

            // Looks up the label for the ware's stored type. For example, type 9 shows "粉豆" and
            // sets tag 9. If no entry matches, the tag stays null and submitWare will ask the user
            // to choose a unit.
            for (Pair<Integer, String> i : costUnits) {
                if (i.first.intValue() == editingWare.getCostMediumType()) {
                    txtCostUnitSelect.setText(i.second);
                    txtCostUnitSelect.setTag(i.first);
                    break;
                }
            }


            DataUtils.loadImage(imageSelect, editingWare.getIcon(), 0, R.drawable.default_image);
            // The tag holds the icon string that gets submitted, so an existing cover passes the
            // image check without a new upload.
            imageSelect.setTag(editingWare.getIcon());
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        // Drops taps that come too soon after the previous one.
        if (ClickGuard.isFastClick())
            return;

        switch (v.getId()) {
            case R.id.imgBack: {
                onBackClick();
            }
            break;

            case R.id.txtCostUnitSelect: {
                showUnitDialog();
            }
            break;

            case R.id.imageSelect: {
                onImageSelectClick();
            }
            break;

            case R.id.btnCommit: {
                submitWare();
            }
            break;
        }
    }

    public void onBackClick() {
        finish();
    }

    public void showUnitDialog() {
        List<String> items = new ArrayList<>();
        for (Pair<Integer, String> i : costUnits) {
            items.add(i.second);
        }


        // Labels are in costUnits order; checked item -1 means nothing is preselected.
        String[] itemArray = items.toArray(new String[items.size()]);
        new AlertDialog
                .Builder(getActivity2())
                .setTitle("【选择单位】")
                .setSingleChoiceItems(itemArray, -1,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the index of the tapped item in costUnits; its code
                                // goes into the tag that submitWare reads.
                                Pair<Integer, String> city = costUnits.get(which);
                                txtCostUnitSelect.setText(city.second);
                                txtCostUnitSelect.setTag(city.first);

                                dialog.dismiss();
                            }
                        }
                )
                .show()
                .setCanceledOnTouchOutside(true);
    }

    public void onImageSelectClick() {
        // Request code 7 is the one onActivityResult checks for.
        startImagePicker(7);
    }

    public void submitWare() {
        String name = edtName.getText().toString().trim();
        if (StringUtils.isEmpty(name)) {
            showToast(edtName.getHint().toString());
            return;
        }

        String desc = edtDesc.getText().toString().trim();
        if (StringUtils.isEmpty(desc)) {
            showToast(edtDesc.getHint().toString());
            return;
        }

        String costMediumStr = edtCostMedium.getText().toString().trim();
        // Text that is not a number falls back to -1 and counts as missing; for example "abc"
        // becomes -1 and shows the field hint. A typed "-1" is rejected the same way.
        int costMedium = StringUtils.toInt(costMediumStr, -1);
        if (-1 == costMedium) {
            showToast(edtCostMedium.getHint().toString());
            return;
        }

        // The tag is set only by the unit dialog or by the edit pre-fill; null means no unit has
        // been chosen yet.
        Integer selectType = (Integer) txtCostUnitSelect.getTag();

        if (null == selectType) {
            showToast("请选择数额单位！");
            return;
        }

        // The tag is set only after a successful upload or by the edit pre-fill.
        String icon = (String) imageSelect.getTag();
        if (StringUtils.isEmpty(icon)) {
            showToast("请选择商品图片");
            return;
        }

        Ware tagObj = null;
        // Only new wares get the group id, type 200 and post type 0; an edited ware keeps its own
        // values for these.
        if (editingWare != null) {
            tagObj = editingWare;
        } else {
            tagObj = new Ware();

            tagObj.setGroupId(groupId);

            tagObj.setType(200);
            tagObj.setPostType(0);
        }

        tagObj.setName(name);
        tagObj.setInfo(desc);

        tagObj.setIcon(icon);

        tagObj.setCostMedium(costMedium);
        tagObj.setCostMediumType(selectType);

        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                // A null result counts as a failure even though the call itself succeeded.
                if (null != result) {
                    showToast("发布成功！");

                    // Posted to the handler. The hasActivity check skips setResult and finish if
                    // the page is already gone.
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!hasActivity())
                                return;

                            setResult(Activity.RESULT_OK, null);
                            finish();
                        }
                    });
                } else {
                    showToast("发布失败！");
                }
            }

            @Override
            public void onFailure(Throwable t) {
                showToast("网络异常，请稍后重试！");
            }
        };

        // Creates a new ware or updates the existing one, depending on edit mode.
        if (editingWare == null)
            ApiClient.getInstance().saveWare2(callback, tagObj);
        else ApiClient.getInstance().updateWare2(callback, tagObj);
    }

    private void startImagePicker(int requestCode) {
        MultiImageSelector config = MultiImageSelector.create(ActivityShopWarePuslish.this);
        config.showCamera(true);
        // A limit of 1 in multi mode returns a list that holds at most one path.
        config.count(1);
        config.multi();
        // No images are preselected in the picker.
        config.origin((ArrayList<String>) null);
        config.start(this, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (7 == requestCode
                && Activity.RESULT_OK == resultCode) {
            // "select_result" is the extra key that holds the picked file paths.
            final List<String> filePathList = data.getStringArrayListExtra("select_result");
            if (filePathList != null && filePathList.size() > 0) {
                // The dialog uploads the local paths and reports the result strings; only the
                // first result is used.
                DialogUploadProgress dialog = new DialogUploadProgress(
                        getActivity2(),
                        filePathList,
                        new DialogUploadProgress.UploadCallback() {

                            @Override
                            public void onFinished(Dialog dialog, List<String> results) {
                                dialog.dismiss();

                                // The dialog is dismissed first, then view updates are skipped if
                                // the activity is gone.
                                if (!hasActivity())
                                    return;

                                if (results == null || results.size() <= 0) {
                                    showToast("上传图片失败！");
                                } else {
                                    final String result = results.get(0);
                                    // Shows the uploaded image and stores the result string as the
                                    // tag that submitWare sends as the icon.
                                    DataUtils.loadImage(imageSelect, result, 0, ((int) R.drawable.default_image));
                                    imageSelect.setTag(result);
                                }
                            }
                        }
                );

                // A tap outside does not close the upload dialog, but the back key can still
                // cancel it.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(true);
                dialog.show();
            }
        }
    }
}
