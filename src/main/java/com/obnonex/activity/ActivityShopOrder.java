/*
 * Collects delivery or contact details for a redeemable item passed in the launching Intent and
 * returns them to the caller as an activity result. setPageClass reads the item's post type and
 * relabels four input rows, deciding which rows to hide and which to mark required with a star.
 * Submitting first fetches the device's bound accounts. The callback posts AccountListCheckTask to
 * the handler, which either shows the confirmation dialog or posts BindAccountPromptTask. Both
 * dialogs share the tipsDialog field, so each show dismisses whatever it holds first, and
 * onDestroy dismisses it too.
 */
package com.obnonex.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.StringUtils;

import com.norratec.ServiceApi;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.medium.Ware;
import com.obnonex.entity.user.AccountBinder;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ResultListener;
import com.obnonex.tools.RequestHelper;
import com.obnonex.views.dialog.DialogCommonTips;

import java.util.List;

public class ActivityShopOrder extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.imgBack)
    ImageView imgBack = null;

    @BindView(R.id.imgGoods)
    ImageView imgGoods = null;

    @BindView(R.id.txtGoodsName)
    TextView txtGoodsName = null;

    @BindView(R.id.txtGoodsDesc)
    TextView txtGoodsDesc = null;

    @BindView(R.id.edtName)
    EditText edtName = null;

    @BindView(R.id.edtPhone)
    EditText edtPhone = null;

    @BindView(R.id.edtCode)
    EditText edtCode = null;

    @BindView(R.id.edtAddress)
    EditText edtAddress = null;

    @BindView(R.id.btnCommit)
    Button btnCommit = null;

    @BindView(R.id.txtLabel1)
    TextView txtLabel1 = null;

    @BindView(R.id.txtLabel2)
    TextView txtLabel2 = null;

    @BindView(R.id.txtLabel3)
    TextView txtLabel3 = null;

    @BindView(R.id.txtLabel4)
    TextView txtLabel4 = null;

    @BindView(R.id.view1)
    View view1 = null;

    @BindView(R.id.view2)
    View view2 = null;

    @BindView(R.id.view3)
    View view3 = null;

    @BindView(R.id.view4)
    View view4 = null;

    @BindView(R.id.txtStar1)
    TextView txtStar1 = null;

    @BindView(R.id.txtStar2)
    TextView txtStar2 = null;

    @BindView(R.id.txtStar3)
    TextView txtStar3 = null;

    @BindView(R.id.txtStar4)
    TextView txtStar4 = null;

    @BindView(R.id.txtRestNum)
    TextView txtRestNum = null;

    @BindView(R.id.edtContent)
    EditText edtContent = null;

    /**
     * Item read from the launch Intent in setPageClass and sent back unchanged in the result
     * Intent on confirm.
     */
    Ware ware = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_order);
        // Binding must come before setPageClass, which dereferences the bound views.
        ButterKnife.bind(this);
        // isNeedImmersion returns true in this class, so setPageClass runs on every create.
        if (isNeedImmersion()) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears whichever of the two dialogs tipsDialog currently holds.
        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
    }

    @Override
    protected boolean setPageClass(Class clazz) {
        super.setPageClass(clazz);

        imgBack.setOnClickListener(this);
        btnCommit.setOnClickListener(this);

        // All stars start hidden and each post-type branch below reveals the required ones; any
        // other post type leaves no row required and none hidden.
        txtStar1.setVisibility(View.INVISIBLE);
        txtStar2.setVisibility(View.INVISIBLE);
        txtStar3.setVisibility(View.INVISIBLE);
        txtStar4.setVisibility(View.INVISIBLE);

        // This local shadows the field, which is only assigned after the null check, so a missing
        // extra finishes the activity and returns false before any view is filled.
        Ware ware = (Ware) getIntent().getSerializableExtra(Ware.class.getName());
        if (ware == null) {
            showToast("参数错误！");
            finish();
            return false;
        }
        this.ware = ware;

        // A null post type maps to -1, which matches no branch.
        int postType = -1;
        if (ware.getPostType() != null) {
            postType = ware.getPostType();
        }
        // Type 0 requires name, phone and address, and removes the third row (view3).
        if (postType == 0) {
            txtLabel1.setText("名　　字");
            txtLabel2.setText("联系电话");
            txtLabel3.setText("");
            txtLabel4.setText("邮寄地址");
            txtStar1.setVisibility(View.VISIBLE);
            txtStar2.setVisibility(View.VISIBLE);
            txtStar3.setVisibility(View.INVISIBLE);
            txtStar4.setVisibility(View.VISIBLE);
            edtName.setHint("请输入名字");
            edtPhone.setHint("请输入联系电话");
            edtCode.setHint("");
            edtAddress.setHint("请输入邮寄地址");
            view3.setVisibility(View.GONE);
        } else if (1 == postType) {
            txtLabel1.setText("名　　字");
            txtLabel2.setText("联系电话");
            txtLabel3.setText("提现账号");
            txtLabel4.setText("");
            txtStar1.setVisibility(View.INVISIBLE);
            txtStar2.setVisibility(View.INVISIBLE);
            txtStar3.setVisibility(View.VISIBLE);
            txtStar4.setVisibility(View.INVISIBLE);
            edtName.setHint("请输入名字");
            edtPhone.setHint("请输入联系电话");
            edtCode.setHint("微信提现请输入微信号，支付宝提现请输入支付宝号");
            edtAddress.setHint("");
            view4.setVisibility(View.GONE);
        } else if (2 == postType) {
            txtLabel1.setText("昵　　称");
            txtLabel2.setText("联系电话");
            txtLabel3.setText("微信号码");
            txtLabel4.setText("游戏区服");
            txtStar1.setVisibility(View.INVISIBLE);
            txtStar2.setVisibility(View.INVISIBLE);
            txtStar3.setVisibility(View.INVISIBLE);
            txtStar4.setVisibility(View.VISIBLE);
            edtName.setHint("请输入昵称");
            edtPhone.setHint("请输入联系电话");
            edtCode.setHint("请输入微信号码");
            edtAddress.setHint("请输入游戏区服(例如:QQ区)");
        }

        // Concatenating with "" turns a null name or info into the text "null" instead of passing
        // null to fromHtml.
        txtGoodsName.setText(Html.fromHtml("" + ware.getName()));
        txtGoodsDesc.setText(Html.fromHtml("" + ware.getInfo()));

        String picUrl = ware.getIcon();
        DataUtils.loadImageRoundedNoCache(imgGoods, picUrl, 0, R.drawable.logo_icon);

        // The limit comes from the optional "max-text-count" extra and is 200 when that extra is
        // absent.
        final int maxCount = getIntent().getIntExtra("max-text-count", 200);
        txtRestNum.setText(String.format("%d/%d", 0, maxCount));
        edtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length over the limit. Example with limit 200:
                // pasting up to 205 chars gives textLeft -5, so the counter first reads 205/200.
                // Deleting indices 200 to 205 then re-enters this watcher with length 200, which
                // rewrites it as 200/200.
                int textLeft = maxCount - s.length();
                txtRestNum.setText(String.format("%d/%d", maxCount - textLeft, maxCount));
                // Trim anything typed beyond the limit
                if (textLeft < 0) {
                    edtContent.getText().delete(maxCount, s.length());
                }
            }
        });
        // Setting empty text fires the watcher once, so the counter starts from the edit's actual
        // state.
        edtContent.setText("");
        return true;
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickGuard reports as fast clicks are dropped, so a double tap does not start
        // two account requests.
        if (ClickGuard.isFastClick()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.imgBack) {
            onBackClick();
        } else if (id == R.id.btnCommit) {
            requestAccountList();
        }

    }

    public void onBackClick() {
        finish();
    }

    public void requestAccountList() {
        // No field is validated here; showConfirmDialog validates only after the account list
        // arrives.
        ServiceApi.getDeviceAccounts(RequestHelper.getDevice(this), new ResultListener() {
            @Override
            public void onResult(boolean success, Object obj) {
                // Any non-null result is taken as the account list whatever the success flag says;
                // null is treated as a network failure.
                List<AccountBinder> list = (List<AccountBinder>) obj;
                if (list != null) {
                    // Posting to the activity handler means the dialogs are built there rather
                    // than inside the request callback.
                    getHandler().post(new AccountListCheckTask(list));
                } else {
                    showToast("网络异常，请稍后重试！");
                }
            }
        });
    }

    /**
     * Shared by the confirm dialog and the bind-account prompt; it holds at most one of them at a
     * time.
     */
    DialogCommonTips tipsDialog = null;

    protected void showConfirmDialog() {

        String name = edtName.getText().toString().trim();
        String phone = edtPhone.getText().toString().trim();
        String code = edtCode.getText().toString().trim();
        String address = edtAddress.getText().toString().trim();
        String content = edtContent.getText().toString().trim();

        final String label1 = txtLabel1.getText().toString();
        String label2 = txtLabel2.getText().toString();
        String label3 = txtLabel3.getText().toString();
        String label4 = txtLabel4.getText().toString();

        // A visible star marks a required field
        boolean bStar1 = (txtStar1.getVisibility() == View.VISIBLE);
        boolean bStar2 = (txtStar2.getVisibility() == View.VISIBLE);
        boolean bStar3 = (txtStar3.getVisibility() == View.VISIBLE);
        boolean bStar4 = (txtStar4.getVisibility() == View.VISIBLE);


        // itemCount starts at 1 for the title entry and each visible row adds one. infoType gives
        // each visible row its own hex digit: 0x01 name, 0x10 phone, 0x100 code, 0x1000 address.
        int itemCount = 1;
        int infoType = 0;
        // Rows are checked in order. The first visible required row left blank shows its hint as a
        // toast and aborts. Hidden rows are never checked, even if starred.
        if (view1.getVisibility() == View.VISIBLE) {
            if (StringUtils.isEmpty(name) && bStar1) {
                Toast.makeText(getActivity2(), edtName.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }
            itemCount++;
            infoType |= 0x01;
        }
        if (view2.getVisibility() == View.VISIBLE) {
            if (StringUtils.isEmpty(phone) && bStar2) {
                Toast.makeText(getActivity2(), edtPhone.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }
            itemCount++;
            infoType |= 0x10;
        }
        if (view3.getVisibility() == View.VISIBLE) {
            if (StringUtils.isEmpty(code) && bStar3) {
                Toast.makeText(getActivity2(), edtCode.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }
            itemCount++;
            infoType |= 0x100;
        }
        if (view4.getVisibility() == View.VISIBLE) {
            if (StringUtils.isEmpty(address) && bStar4) {
                Toast.makeText(getActivity2(), edtAddress.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }
            itemCount++;
            infoType |= 0x1000;
        }

        // Example: rows 1, 2 and 4 visible with row 3 gone gives itemCount 4 and infoType 0x1011,
        // so items holds the title followed by the name, phone and address lines. idx never passes
        // itemCount because both come from the same visibility tests.
        String[] items = new String[itemCount];
        items[0] = "收货信息提示";
        int idx = 1;

        if ((infoType & 0x01) == 0x01) {
            items[idx] = label1 + ": " + name;
            idx++;
        }
        if ((infoType & 0x10) == 0x10) {
            items[idx] = label2 + ": " + phone;
            idx++;
        }
        if ((infoType & 0x100) == 0x100) {
            items[idx] = label3 + ": " + code;
            idx++;
        }
        if ((infoType & 0x1000) == 0x1000) {
            items[idx] = label4 + ": " + address;
            idx++;
        }

        // Replaces any dialog already held, so two are never shown together.
        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
        tipsDialog = new DialogCommonTips(getActivity2(), items);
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
                // All five values go back, including those from hidden rows, which carry whatever
                // text those edits contain.
                Intent data = new Intent();
                data.putExtra(Ware.class.getName(), ware);
                data.putExtra("user-name", name);
                data.putExtra("phone", phone);
                data.putExtra("address", address);
                data.putExtra("post_code", code);
                data.putExtra("content", content);
                // The caller receives RESULT_OK with these extras; choosing cancel instead leaves
                // the page open for further edits.
                setResult(RESULT_OK, data);
                finish();
            }
        });
        tipsDialog.setCancelButton(true, "放弃");
        tipsDialog.setOkButton(true, "确定");
        // Touching outside does not close the dialog, but setCancelable(true) still lets the back
        // key close it.
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.setCancelable(true);
        tipsDialog.show();
    }

    /**
     * Runs on the handler after the account request and holds the list the callback received.
     */
    class AccountListCheckTask implements Runnable {
        List<AccountBinder> accounts = null;

        public AccountListCheckTask(List<AccountBinder> accountsIn) {
            accounts = accountsIn;
        }

        @Override
        public void run() {
            // Skips all work once the activity is gone, since the request may complete after it
            // closes.
            if (!hasActivity()) {
                return;
            }
            // An empty list means no account is bound; the prompt is posted as a separate handler
            // task rather than shown inline.
            if (accounts == null || accounts.size() <= 0) {
                getHandler().post(new BindAccountPromptTask());
            } else {
                showConfirmDialog();
            }
        }
    }

    /**
     * Tells the user an account must be bound before redeeming, and offers to open the binding
     * screen.
     */
    class BindAccountPromptTask implements Runnable {

        @Override
        public void run() {
            if (!hasActivity()) {
                return;
            }

            if (tipsDialog != null) {
                tipsDialog.dismiss();
                tipsDialog = null;
            }

            tipsDialog = new DialogCommonTips(getActivity2(), "温馨提示", "您的游豆角还未绑定账号！", "绑定账号之后才可以进行兑换！");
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
                    // No setResult call precedes finish here, so the caller gets the default
                    // canceled result.
                    App.getInstance().openBindAccountScreen();
                    finish();
                }
            });
            tipsDialog.setCancelButton(true, "放弃");
            tipsDialog.setOkButton(true, "前往绑定");
            tipsDialog.setCanceledOnTouchOutside(false);
            tipsDialog.setCancelable(true);
            tipsDialog.show();
        }
    }


}
