/*
 * Handles a cash withdrawal paid out from the coin balance. onStart calls loadBalance. Its
 * RestMoneyTask finds the medium of type 2, shows the balance and stores that medium as
 * txtRestMoney's tag. fillAllMoney and submitCash both read the balance from that tag and stop
 * with a toast while it is unset. The chosen payout channel is kept only as the radio glyph text
 * in txtZhifubao and txtWeixin, and submitCash reads it back from there. After checking the input,
 * submitCash shows a confirmation dialog, and its OK button sends one submitDraw2 request, guarded
 * by drawPending.
 */
package com.obnonex.activity.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.mine.logger.ActivityCashLogerManager;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.medium.UserMedium;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.dialog.DialogCommonTips;

import java.util.List;

public class ActivityMineCash extends BaseActivity implements View.OnClickListener
{
    @BindView(R.id.imgBack) ImageView imgBack = null;
    @BindView(R.id.btnHistory) Button btnHistory = null;
    @BindView(R.id.viewZhifubao) View viewZhifubao = null;
    @BindView(R.id.viewWeixin) View viewWeixin = null;
    @BindView(R.id.txtZhifubao) TextView txtZhifubao = null;
    @BindView(R.id.txtWeixin) TextView txtWeixin = null;
    @BindView(R.id.edtNickname) EditText edtNickname = null;
    @BindView(R.id.edtAccount) EditText edtAccount = null;
    @BindView(R.id.edtMoneyNum) EditText edtMoneyNum = null;
    @BindView(R.id.txtRestMoney) TextView txtRestMoney = null;
    @BindView(R.id.viewCashAll) View viewCashAll = null;
    @BindView(R.id.btnSubmit) Button btnSubmit = null;

    final int pageSize = 1000;
    /**
     * Serves two purposes: it is the rounding step in floorToTen and the minimum coin count that
     * submitCash accepts.
     */
    final int minAmount = 10;

    DialogCommonTips confirmDialog = null;
    /**
     * Set before the request goes out and cleared only on the failure paths. On success the
     * activity finishes with the flag still set, so OK cannot resend.
     */
    volatile boolean drawPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_cash);
        ButterKnife.bind(this);

        if (isNeedImmersion()) {
            setPageClass(this.getClass());
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissing here keeps the dialog window from outliving the destroyed activity.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }

    @Override
    protected boolean setPageClass(Class cls)
    {
        super.setPageClass(cls);

        imgBack.setOnClickListener(this);
        btnHistory.setOnClickListener(this);
        viewZhifubao.setOnClickListener(this);
        viewWeixin.setOnClickListener(this);
        viewCashAll.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        txtZhifubao.setTypeface(App.getInstance().getIconTypeface());
        txtWeixin.setTypeface(App.getInstance().getIconTypeface());

        // These initial glyphs are overwritten at once by selectWeixin below, which makes
        // txtWeixin the default selection.
        txtZhifubao.setText(getResources().getString(R.string.icon_radio_check));
        txtWeixin.setText(getResources().getString(R.string.icon_radio_uncheck));

        edtMoneyNum.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                String txt = s.toString().trim();
                if(!StringUtils.isEmpty(txt)){
                    // Keeps the cursor after the last character each time the amount text changes.
                    edtMoneyNum.setSelection(txt.length());
                }
            }
        });

        selectWeixin();

        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The balance is reloaded each time the page starts, e.g. after returning from the history
        // screen.
        loadBalance();
    }

    @Override public void onClick(View v) {
        if(ClickGuard.isFastClick()) return;

        switch (v.getId()){
            case R.id.imgBack:{
                hideKeyboardAndFinish();
            }break;

            case R.id.btnHistory:{
                openCashHistory();
            }break;

            case R.id.viewZhifubao:{
                selectAlipay();
            }break;

            case R.id.viewWeixin:{
                selectWeixin();
            }break;

            case R.id.viewCashAll:{
                fillAllMoney();
            }break;

            case R.id.btnSubmit:{
                submitCash();
            }break;
        }
    }

    public void hideKeyboardAndFinish() {
        InputMethodManager imm = (InputMethodManager)getActivity2().getSystemService(Context.INPUT_METHOD_SERVICE);
        View rootView = getWindow().getDecorView();
        // The soft keyboard is hidden before finishing so it does not stay on screen over the
        // previous activity.
        imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        finish();
    }

    public void openCashHistory()
    {
        Intent intent = new Intent(this, ActivityCashLogerManager.class);
        startActivity(intent);
    }

    public void selectAlipay()
    {
        txtZhifubao.setText(getResources().getString(R.string.icon_radio_check));
        // Only the glyphs and hints change here; submitCash works out the channel later by
        // comparing these texts.
        txtWeixin.setText(getResources().getString(R.string.icon_radio_uncheck));

        edtNickname.setHint("请输入支付宝昵称");
        edtAccount.setHint("请输入支付宝账号");
    }

    public void selectWeixin()
    {
        txtZhifubao.setText(getResources().getString(R.string.icon_radio_uncheck));
        txtWeixin.setText(getResources().getString(R.string.icon_radio_check));

        edtNickname.setHint("请输入微信昵称");
        edtAccount.setHint("请输入微信账号");
    }

    public void fillAllMoney()
    {
        // The tag is set only by RestMoneyTask, so it stays null until a balance load has
        // succeeded.
        UserMedium freeCoin = (UserMedium)txtRestMoney.getTag();
        if(null == freeCoin){
            showToast("您的余额不足！");
            return;
        }

        // 1000 coins are worth one cash unit
        int curCount = freeCoin.getCount();
        // Uses integer division followed by rounding down to tens, e.g. 25600 coins gives 25 and
        // then 20, while 9999 coins gives 9 and then 0.
        float maxAmount = floorToTen(curCount / 1000);
        edtMoneyNum.setText(""+(int)maxAmount);
    }

    public void submitCash()
    {
        final UserMedium freeCoin = (UserMedium)txtRestMoney.getTag();
        if(null == freeCoin){
            showToast("您的余额不足！");
            return;
        }

        // This compares the raw coin count with minAmount, so any balance of 10 or more passes
        // this check.
        if(freeCoin.getCount() < minAmount){
            showToast("最低提现余额不足"+minAmount+DataUtils.getCoinName(freeCoin.getMediumType()));
            return;
        }

        String noneIconStr = getResources().getString(R.string.icon_radio_check);
        String zhifubaoStr = txtZhifubao.getText().toString();
        String weixinStr = txtWeixin.getText().toString();

        // One of the two texts must equal the checked glyph; the select methods keep exactly one
        // of them checked.
        if(!(noneIconStr.equals(zhifubaoStr) || noneIconStr.equals(weixinStr))){
            showToast("请选择到账平台");
            return;
        }

        // 1 = WeChat, 2 = Alipay
        int channel = 0;
        if(noneIconStr.equals(weixinStr)){
            channel = 1;
        }else if(noneIconStr.equals(zhifubaoStr)) {
            channel = 2;
        }

        // Every channel other than 1 is given the second label.
        final String channelStr = 1==channel ? "微信" : "支付宝";
        final String nickname = edtNickname.getText().toString().trim();
        final String account = edtAccount.getText().toString().trim();
        String moneyNum = edtMoneyNum.getText().toString().trim();

        // Only the account is required, and the toast reuses the hint, which names the currently
        // selected platform. The nickname may be empty.
        if(StringUtils.isEmpty(account)){
            showToast(edtAccount.getHint().toString());
            return;
        }

        if(StringUtils.isEmpty(moneyNum)){
            showToast("请输入提现金额");
            return;
        }

        double inputInt = 0;
        try {
            // Unparsable text leaves the value at 0, which the multiple-of-ten check below
            // rejects.
            inputInt = Double.valueOf(moneyNum);
        } catch (Exception e) {
            e.printStackTrace();
        }

        final int finalInputInt = (int)inputInt;
        // Input "12.9" truncates to 12 and floors to 10; "7" floors to 0 and is refused.
        final double realAmount = floorToTen(finalInputInt);
        if(realAmount <= 0){
            showToast("请输入10元倍数的提现金额！");
            return;
        }

        // Every unit costs 1000 coins, so 30 units need 30000 coins, and the request fails when
        // the balance has fewer.
        final int costCount = (int)(realAmount * 1000);
        if(costCount > freeCoin.getCount()){
            showToast("剩余提现余额不足");
            return;
        }

        // Any dialog left from an earlier tap is closed before a new one replaces it.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }

        confirmDialog = new DialogCommonTips(getActivity2(), "温馨提示", String.format("提现平台：%s", channelStr),
                String.format(channelStr + "昵称：%s", nickname), String.format(channelStr + "账号：%s", account),
                String.format("提现金额：%s %s", realAmount, DataUtils.getCoinName(4)),
                String.format("花费余额：%s %s", costCount, DataUtils.getCoinName(2)));
        // The channel is copied into a final local because the anonymous listener below can only
        // capture final values.
        final int drawChannel = channel;
        confirmDialog.setListener(new DialogCommonTips.CommonTipsListener() {
                    @Override
                    public void onCancel(Dialog dlg) {
                        if (confirmDialog != null) {
                            confirmDialog.dismiss();
                            confirmDialog = null;
                        }
                    }

                    @Override
                    public void onOk(Dialog dlg) {
                        // The flag blocks repeated OK taps while a request is already in flight.
                        if (drawPending) return;
                        drawPending = true;

                        ResponseCallback callback = new ResponseCallback() {
                            @Override
                            public void ok(Object object) {
                                // Any non-null response counts as success. The UI work is posted
                                // to the handler and skipped if the activity is already gone.
                                if(object != null) {
                                    getHandler().post(new Runnable() {
                                        @Override public void run() {
                                            if (!hasActivity()) return;

                                            if (confirmDialog != null) {
                                                confirmDialog.dismiss();
                                                confirmDialog = null;
                                            }
                                            showToast("提现申请成功！");
                                            finish();
                                        }
                                    });
                                }else{
                                    // Clearing the flag lets the user press OK again on the
                                    // dialog, which is still open.
                                    drawPending = false;
                                    showToast("提现申请失败！");
                                }
                            }

                            @Override
                            public void fail(Throwable error) {
                                drawPending = false;
                                showToast("网络异常，请稍后重试！");
                            }
                        };

                        // The request carries the coin cost, not the rounded cash amount shown in
                        // the dialog.
                        ApiClient.getInstance().submitDraw2(callback, drawChannel, nickname, account, costCount);
                    }
                });
        confirmDialog.setCancelButton(true, "放弃");
        confirmDialog.setOkButton(true, "确定");
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setCancelable(false);
        confirmDialog.show();
    }

    // Rounds down to a multiple of 10; anything below 10 gives 0
    protected float floorToTen(int input)
    {
        // For example, 9 gives 0, 37 gives 30 and 40 gives 40.
        if(input < minAmount) return 0;
        int r = input % minAmount;
        if(r != 0){
            return input - r;
        }

        return input;
    }

    protected void loadBalance()
    {
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void ok(Object object) {
                List<UserMedium> mediums = (List<UserMedium>)object;
                if(mediums != null){
                    // Views are updated inside a posted runnable; a failed or null response leaves
                    // the previous text and tag unchanged.
                    getHandler().post(new RestMoneyTask(mediums));
                }else{
                    Logger.log("获取用户余额", "失败");
                }
            }

            @Override
            public void fail(Throwable error) {
                Logger.log("获取用户余额", "错误 -> "+error);
            }
        };

        ApiClient.getInstance().loadAllMedium(callback);
    }

    class RestMoneyTask implements Runnable{
        List<UserMedium> mediums = null;

        public RestMoneyTask(List<UserMedium> mediums){
            this.mediums = mediums;
        }

        @Override
        public void run() {
            if(!hasActivity()) return;
            // An empty list changes nothing, so an earlier tag stays in place.
            if(mediums == null || mediums.size() <= 0) return;

            UserMedium freeCoin = null;

            for(UserMedium medium : mediums){
                // Only the first medium of type 2 is used as the withdrawable balance.
                if(2 == medium.getMediumType()){
                    freeCoin = medium;
                    break;
                }
            }

            if(null != freeCoin){
                // With 25600 coins, the line shows the count 25600 and the cash equivalent 25.60.
                String text = String.format("账户余额%d %s，相当于%.2f%s", freeCoin.getCount(),
                        DataUtils.getCoinName(freeCoin.getMediumType()),
                        freeCoin.getCount()*1.f/1000,
                        DataUtils.getCoinName(4));
                txtRestMoney.setText(text);
                txtRestMoney.setTag(freeCoin);
            }
        }
    }
}
