/*
 * Lets the user fill in a merchant ware and submit it, either creating a new one or updating the
 * ware passed in the launching Intent. setPageClass wires the click listeners and pre-fills the
 * form from that ware. Clicks then open an image picker whose result is uploaded, a unit-cost list
 * loaded from ApiClient, or a chain of shop, ware group and ware dialogs run through
 * ShopPickerTask and WareGroupPickerTask. Picked values live as view tags: the icon URL on
 * imageSelect, the unit type on txtUnitCostSelect and the ware id on txtShopWareSelect. commit
 * reads the fields and tags, checks them in order, and calls update or save depending on whether a
 * ware was passed in.
 */
package com.obnonex.activity.mine.administrator.merchant;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.app.LiveTag;
import com.obnonex.entity.medium.Ware;
import com.obnonex.entity.medium.WareGroup;
import com.obnonex.entity.merchant.MerchantWare;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.dialog.DialogUploadProgress;
import me.nereo.multi_image_selector.MultiImageSelector;

import java.util.ArrayList;
import java.util.List;

/**
 * Needs an int "target-id" extra and may take a serialized MerchantWare extra keyed by the class
 * name; without a valid id the page closes at once.
 */
public class ActivityMerchanWareForPublish extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.imgBack)
    ImageView imgBack = null;
    @BindView(R.id.btnCommit)
    Button btnCommit = null;
    @BindView(R.id.edtName)
    EditText edtName = null;
    @BindView(R.id.edtDesc)
    EditText edtDesc = null;
    @BindView(R.id.edtURL)
    EditText edtURL = null;
    @BindView(R.id.imageSelect)
    ImageView imageSelect = null;
    @BindView(R.id.edtCostMedium)
    EditText edtCostMedium = null;
    @BindView(R.id.txtUnitCostSelect)
    TextView txtUnitCostSelect = null;
    @BindView(R.id.txtTriangleUnitCost)
    TextView txtTriangleUnitCost = null;
    @BindView(R.id.txtShopWareSelect)
    TextView txtShopWareSelect = null;
    @BindView(R.id.txtTriangleShopWare)
    TextView txtTriangleShopWare = null;

    /**
     * Merchant the ware is saved under, read from the "target-id" extra; stays -1 until
     * setPageClass accepts a valid id.
     */
    int merchantId = -1;
    /**
     * Ware being edited, or null for a new one; commit writes the form into this same object when
     * present and chooses update over save from it.
     */
    MerchantWare merchantWare = null;

    /**
     * Returning true makes onCreate go on to setPageClass.
     */
    @Override
    protected boolean isNeedImmersion() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchan_ware_publish);
        // Binding has to happen before setPageClass, because that method uses the bound views
        // straight away.
        ButterKnife.bind(this);
        if (isNeedImmersion()) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }
    }

    /**
     * Registers listeners, sets the icon typeface, reads the Intent extras and pre-fills the form;
     * returns false and finishes the activity when the id extra is absent.
     */
    @Override
    protected boolean setPageClass(Class clazz) {
        super.setPageClass(clazz);

        imgBack.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        imageSelect.setOnClickListener(this);
        txtUnitCostSelect.setOnClickListener(this);
        txtShopWareSelect.setOnClickListener(this);

        txtTriangleUnitCost.setTypeface(App.getInstance().getIconTypeface());
        txtTriangleShopWare.setTypeface(App.getInstance().getIconTypeface());

        // an existing ware is passed in when editing, none when publishing a new one
        merchantWare = (MerchantWare) getIntent().getSerializableExtra(MerchantWare.class.getName());

        // -1 is also the default for a missing extra, so an extra explicitly set to -1 is refused
        // the same way.
        int tmpId = getIntent().getIntExtra("target-id", -1);
        if(-1 == tmpId) {
            showToast("参数错误！");
            finish();
            return false;
        }
        merchantId = tmpId;


        // Pre-filling sets the same tags commit reads, so an edited ware can be committed without
        // touching any picker; the ware id tag is set only when the ware has one, otherwise commit
        // asks for a pick.
        if (null != merchantWare) {
            if (!StringUtils.isEmpty(merchantWare.getName()))
                edtName.setText(merchantWare.getName() + "");
            if (!StringUtils.isEmpty(merchantWare.getInfo()))
                edtDesc.setText(merchantWare.getInfo() + "");
            if (!StringUtils.isEmpty(merchantWare.getUrl()))
                edtURL.setText(merchantWare.getUrl() + "");
            DataUtils.loadImage(imageSelect, merchantWare.getIcon(), 0, null);
            imageSelect.setTag(merchantWare.getIcon());
            edtCostMedium.setText(merchantWare.getCostMedium() + "");
            txtUnitCostSelect.setText(DataUtils.getCoinName(merchantWare.getCostMediumType()));
            txtUnitCostSelect.setTag(merchantWare.getCostMediumType());
            if(null!=merchantWare.getWareId()) {
                txtShopWareSelect.setText(String.format("物品Id(%d)", merchantWare.getWareId()));
                txtShopWareSelect.setTag(merchantWare.getWareId());
            }
        }

        return true;
    }


    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    public void onClick(View v) {
        // Clicks that ClickGuard reports as fast are dropped before dispatch, which keeps a double
        // tap from calling commit twice or opening two dialogs.
        if (ClickGuard.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.imgBack:
                closeActivity();
                break;
            case R.id.btnCommit:
                commit();
                break;
            case R.id.imageSelect:
                pickIcon();
                break;
            case R.id.txtUnitCostSelect:
                loadUnitCostOptions();
                break;
            case R.id.txtShopWareSelect:
                showShopDialog();
                break;
        }
    }


    public void closeActivity() {
        finish();
    }


    /**
     * Request code 7 has to match the check in onActivityResult.
     */
    public void pickIcon() {
        openImageSelector(7);
    }


    /**
     * Fetches the options with argument 2; a non-null list is shown through the handler, a null
     * list only shows a toast, and an error is only logged.
     */
    public void loadUnitCostOptions() {
        ApiClient.getInstance().loadLiveTags(new ResponseCallback() {
            @Override
            public void onResult(Object o) {
                final List<LiveTag> items = (List<LiveTag>) o;
                if (null != items) {
                    // The dialog is posted through the handler instead of being shown inside the
                    // callback, and it is skipped if hasActivity reports the page gone.
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!hasActivity()) {
                                return;
                            }
                            showUnitCostDialog(items);
                        }
                    });
                } else {
                    showToast("获取数据失败！");
                }
            }

            @Override
            public void onError(Throwable error) {
                Logger.log("获取记录列表", "错误 -> " + error);
            }
        }, 2);
    }

    /**
     * Starts the shop, ware group, ware dialog chain; each step opens or posts the next one.
     */
    public void showShopDialog() {
        getHandler().post(new ShopPickerTask());
    }

    /**
     * Checks run in the order name, description, icon, cost, unit, ware and stop at the first
     * failure with a toast, reusing a text field's hint as the message; the URL is optional and
     * may be empty.
     */
    public void commit() {
        String strName = edtName.getText().toString().trim();
        if (StringUtils.isEmpty(strName)) {
            showToast(edtName.getHint().toString());
            return;
        }
        String strDesc = edtDesc.getText().toString().trim();
        if (StringUtils.isEmpty(strDesc)) {
            showToast(edtDesc.getHint().toString());
            return;
        }
        String strIcon = (String) imageSelect.getTag();
        if (null == strIcon) {
            showToast("请选择图标！");
            return;
        }
        // -1 is both the fallback for text that does not convert and the rejection value, so "abc"
        // and "-1" are both refused while "0" passes.
        int intCostMedium = StringUtils.toInt(edtCostMedium.getText().toString().trim(), -1);
        if (-1 == intCostMedium) {
            showToast(edtCostMedium.getHint().toString());
            return;
        }
        // These tags are boxed Integers set by the pickers, by pre-fill or by fillFromWare; null
        // means nothing has been chosen yet.
        Integer unitType = (Integer) txtUnitCostSelect.getTag();
        if (null == unitType) {
            showToast("请选择价值单位！");
            return;
        }
        Integer wareId = (Integer) txtShopWareSelect.getTag();
        if (null == wareId) {
            showToast("请选择物品！");
            return;
        }
        String strURL = edtURL.getText().toString().trim();

        // When editing, the passed-in ware is changed in place, which keeps any fields the form
        // does not cover, and it goes to updateMerchantWare; otherwise a new object goes to
        // saveMerchantWare.
        MerchantWare tmp = null;
        if (null != merchantWare)
            tmp = merchantWare;
        else
            tmp = new MerchantWare();
        tmp.setMerchantId(merchantId);
        tmp.setName(strName);
        tmp.setInfo(strDesc);
        tmp.setUrl(strURL);
        tmp.setIcon(strIcon);
        tmp.setCostMedium(intCostMedium);
        tmp.setCostMediumType(unitType);
        tmp.setWareId(wareId);

        ResponseCallback rsp = new ResponseCallback() {
            @Override
            public void onResult(Object o) {
                // Any non-null result counts as success: RESULT_OK is returned to the caller and
                // the page closes, while a null result leaves the form open for another try.
                if (null != o) {
                    showToast("发布成功！");
                    setResult(RESULT_OK, null);
                    finish();
                } else {
                    showToast("发布失败！");
                }
            }

            @Override
            public void onError(Throwable error) {
                showToast("网络异常，请稍后重试！");
            }
        };
        if (null != merchantWare)
            ApiClient.getInstance().updateMerchantWare(rsp, tmp);
        else
            ApiClient.getInstance().saveMerchantWare(rsp, tmp);
    }


    /**
     * Configures the selector for a single picture, with the camera option and no preselected
     * images.
     */
    private void openImageSelector(int requestCode) {
        MultiImageSelector config = MultiImageSelector.create(ActivityMerchanWareForPublish.this);
        config.showCamera(true);
        config.count(1);
        config.multi();
        config.origin((ArrayList<String>) null);
        config.start(this, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from pickIcon are handled; the chosen file is uploaded through
        // DialogUploadProgress, and the first returned server URL becomes both the shown image and
        // the imageSelect tag that commit requires.
        if (requestCode == 7 && resultCode == RESULT_OK) {
            List<String> listFilePath = data.getStringArrayListExtra("select_result");
            if (null != listFilePath && listFilePath.size() > 0) {
                DialogUploadProgress dlg = new DialogUploadProgress(getActivity2(), listFilePath, new DialogUploadProgress.UploadCallback() {
                    @Override
                    public void onFinished(Dialog dialog, List<String> saveServerUrls) {
                        dialog.dismiss();

                        // The dialog is dismissed first, then this check stops view updates if the
                        // page went away during the upload.
                        if (!hasActivity()) {
                            return;
                        }

                        if (null != saveServerUrls && saveServerUrls.size() > 0) {
                            String suc = saveServerUrls.get(0);
                            DataUtils.loadImage(imageSelect, suc, 0, R.drawable.default_image);
                            imageSelect.setTag(suc);
                        } else {
                            // On failure the old tag is kept, so an icon chosen earlier stays
                            // selected.
                            showToast("上传图片失败！");
                        }
                    }
                });
                dlg.setCanceledOnTouchOutside(false);
                // A touch outside does not close the upload dialog, but the back key does.
                dlg.setCancelable(true);
                dlg.show();
            }
        }
    }


    /**
     * Lists the loaded options by name; picking one shows its name and stores its value, converted
     * to int, as the unit tag, with -1 when the conversion fails.
     */
    protected void showUnitCostDialog(final List<LiveTag> items) {
        List<String> listText = new ArrayList<>();
        for (LiveTag item : items) {
            listText.add(item.getName());
        }
        String[] array = listText.toArray(new String[listText.size()]);

        AlertDialog dlg = new AlertDialog.Builder(getActivity2())
                .setTitle("【价值单位选择】")
                .setSingleChoiceItems(array, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LiveTag item = items.get(which);
                        txtUnitCostSelect.setText(item.getName() + "");
                        txtUnitCostSelect.setTag(StringUtils.toInt(item.getValue(), -1));
                        dialog.dismiss();
                    }
                }).show();
        dlg.setCanceledOnTouchOutside(true);
    }

    /**
     * Shows a fixed list of four shops and maps the chosen position to the id passed to
     * loadWareGroups, so positions 0 to 3 give 1, 10, 11 and 12; the groups that come back are
     * posted as a WareGroupPickerTask.
     */
    class ShopPickerTask implements Runnable {
        @Override
        public void run() {
            if (!hasActivity()) {
                return;
            }

            String[] array = new String[4];
            array[0] = "兑换商店";
            array[1] = "牛币商店";
            array[2] = "贡豆商店";
            array[3] = "提现商店";

            AlertDialog dlg = new AlertDialog.Builder(getActivity2())
                    .setTitle("【商店选择】")
                    .setSingleChoiceItems(array, -1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            int shopIndex = -1;
                            if (0 == which) //兑换商店
                                shopIndex = 1;
                            else if (1 == which) //牛币商店
                                shopIndex = 10;
                            else if (2 == which) //贡豆商店
                                shopIndex = 11;
                            else if (3 == which) //提现商店
                                shopIndex = 12;
                            else
                                return;

                            final int finalShopIndex = shopIndex;
                            ApiClient.getInstance().loadWareGroups(new ResponseCallback() {
                                @Override
                                public void onResult(Object o) {
                                    // A null list shows a toast, while an empty list is passed on
                                    // and WareGroupPickerTask then shows nothing.
                                    List<WareGroup> wareGroups = (List<WareGroup>) o;
                                    if (null == wareGroups) {
                                        showToast("获取商店物品失败！");
                                        return;
                                    }

                                    getHandler().post(new WareGroupPickerTask(wareGroups));
                                }

                                @Override
                                public void onError(Throwable error) {
                                    showToast("网络异常，请稍后重试！");
                                }
                            }, finalShopIndex);
                            // The shop dialog closes right away, before the ware groups arrive.
                            dialog.dismiss();
                        }
                    }).show();
            dlg.setCanceledOnTouchOutside(true);
        }
    }


    /**
     * Second and third steps of the chain: pick one of the loaded groups, then one of that group's
     * wares; the chosen ware sets the ware id tag and fills still-empty fields through
     * fillFromWare.
     */
    class WareGroupPickerTask implements Runnable {

        List<WareGroup> wareGroups = null;

        public WareGroupPickerTask(List<WareGroup> wareGroups) {
            this.wareGroups = wareGroups;
        }

        @Override
        public void run() {
            if (!hasActivity()) {
                return;
            }

            showWareGroupDialog(wareGroups);
        }

        protected void showWareGroupDialog(final List<WareGroup> wareGroups) {
            // A null or empty list ends the chain silently, with no dialog.
            if (null == wareGroups || wareGroups.size() <= 0) {
                return;
            }

            List<String> listText = new ArrayList<>();
            for (WareGroup item : wareGroups) {
                listText.add(item.getTitle());
            }
            String[] array = listText.toArray(new String[listText.size()]);

            AlertDialog dlg = new AlertDialog.Builder(getActivity2())
                    .setTitle("【物品组选择】")
                    .setSingleChoiceItems(array, -1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            WareGroup wareGroup = wareGroups.get(which);
                            dialog.dismiss();
                            showWareDialog(wareGroup.getWares());
                        }
                    }).show();
            dlg.setCanceledOnTouchOutside(true);
        }

        protected void showWareDialog(final List<Ware> wares) {
            // A group with no wares also ends the chain without any message.
            if (null == wares || wares.size() <= 0) {
                return;
            }

            List<String> listText = new ArrayList<>();
            for (Ware item : wares) {
                listText.add(item.getName());
            }
            String[] array = listText.toArray(new String[listText.size()]);

            AlertDialog dlg = new AlertDialog.Builder(getActivity2())
                    .setTitle("【物品选择】")
                    .setSingleChoiceItems(array, -1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Ware ware = wares.get(which);
                            dialog.dismiss();
                            txtShopWareSelect.setText(String.format("物品Id(%d)", ware.getId()));
                            // The ware id is stored as the tag that commit casts to Integer.
                            txtShopWareSelect.setTag(ware.getId());
                            fillFromWare(ware);
                        }
                    }).show();
            dlg.setCanceledOnTouchOutside(true);
        }
    }


    /**
     * Copies ware details only into fields that are still empty or untagged, so anything typed,
     * picked or pre-filled earlier is kept. For example, with only a name typed, the description,
     * icon, cost and unit come from the ware while the name stays.
     */
    public void fillFromWare(Ware ware) {
        if (StringUtils.isEmpty(edtName.getText().toString().trim())) {
            edtName.setText(ware.getName() + "");
        }
        if (StringUtils.isEmpty(edtDesc.getText().toString().trim())) {
            edtDesc.setText(ware.getInfo() + "");
        }
        // The test is on the tag rather than the image, because the tag is what commit reads.
        if (null == imageSelect.getTag()) {
            DataUtils.loadImage(imageSelect, ware.getIcon(), 0, null);
            imageSelect.setTag(ware.getIcon());
        }
        if (StringUtils.isEmpty(edtCostMedium.getText().toString().trim())) {
            edtCostMedium.setText(ware.getCostMedium() + "");
        }
        if (null == txtUnitCostSelect.getTag()) {
            txtUnitCostSelect.setText(DataUtils.getCoinName(ware.getCostMediumType()));
            txtUnitCostSelect.setTag(ware.getCostMediumType());
        }
    }
}
