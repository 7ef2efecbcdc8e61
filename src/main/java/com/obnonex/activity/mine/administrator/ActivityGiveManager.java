/*
 * Manages one of two bean types, chosen by the intent extra "type". Value 11 or 12 sets the title
 * and a page type of 207 or 209. setPageClass embeds FragmentMyLogerAccount with bill type 1, so
 * the fragment lists that page type's bills with toMe set to false. The give button opens
 * DialogGiveGongdou, whose confirm sends addDevoteBill with the entered user id and amount plus
 * this activity's type. A successful reply closes the dialog and shows a toast.
 */
package com.obnonex.activity.mine.administrator;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.R;
import com.obnonex.activity.mine.FragmentMyLogerAccount;
import com.obnonex.base.BaseActivity;
import com.obnonex.entity.medium.UserBill;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.dialog.DialogGiveGongdou;

public class ActivityGiveManager extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.txtTitle)
    TextView txtTitle = null;
    @BindView(R.id.imgBack)
    ImageView imgBack = null;
    @BindView(R.id.btnGive)
    Button btnGive = null;
    @BindView(R.id.frameContents)
    View frameContents = null;

    /**
     * The raw intent type, 11 or 12; it is later passed to addDevoteBill, while the fragment
     * receives the mapped page type.
     */
    int type = -1;

    //赠送对话框
    DialogGiveGongdou giveDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_give_manager);
        ButterKnife.bind(this);

        if(isNeedImmersion()) {
            setPageClass(getClass());//设置类型
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from outliving the activity window it was shown in.
        super.onDestroy();

        if(giveDialog != null) {
            giveDialog.dismiss();
            giveDialog = null;
        }
    }

    @Override
    protected boolean setPageClass(Class cls) {
        super.setPageClass(cls);

        imgBack.setOnClickListener(this);
        btnGive.setOnClickListener(this);

        Intent intent = getIntent();
        // Stays -1 for any type other than 11 or 12; the fragment then rejects its -1 "type"
        // argument with a toast and loads nothing.
        int pageType = -1;
        int ty = intent.getIntExtra("type", -1);
        if(-1 == ty) {
            showToast("参数错误！");
            return false;
        }
        type = ty;

        if(11 == ty) {
            txtTitle.setText("贡豆管理");
            pageType = 207;
        } else if(12 == ty) {
            txtTitle.setText("视频豆管理");
            pageType = 209;
        }

        Bundle bd = new Bundle();
        // Bill type 1 is neither 0 nor 2, so the fragment calls loadBills with toMe false and the
        // page type.
        bd.putInt("bill-type", 1);
        bd.putInt("type", pageType);

        switchFragment(FragmentMyLogerAccount.newInstance(bd), frameContents);
        return true;
    }

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }

    @Override
    public void onClick(View view) {
        if (ClickGuard.isFastClick()) {
            return;
        }

        int id = view.getId();
        if(id == R.id.btnGive) {
            showGiveDialog();
        } else if(id == R.id.imgBack) {
            closeActivity();
        }
    }

    public void closeActivity() {
        finish();
    }

    public void showGiveDialog() {
        // Any earlier dialog is closed first, so at most one give dialog is open.
        if(giveDialog != null) {
            giveDialog.dismiss();
            giveDialog = null;
        }

        giveDialog = new DialogGiveGongdou(getActivity2(), new DialogGiveGongdou.GiveGongdouListener() {
            @Override
            public void onCancel(Dialog dialog) {
                if(giveDialog != null) {
                    giveDialog.dismiss();
                    giveDialog = null;
                }
            }

            @Override
            public void onGive(Dialog dialog, long userId, int amount) {
                ApiClient.getInstance().addDevoteBill(new ResponseCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        final UserBill bill = (UserBill)data;
                        // The reply is handled on the main thread, and it is ignored once the
                        // activity is gone.
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if(!hasActivity()) {
                                    return;
                                }

                                if(giveDialog != null) {
                                    giveDialog.dismiss();
                                    giveDialog = null;
                                }

                                // A null bill in the reply is reported as a failure; in either
                                // case the dialog has already been closed.
                                showToast(bill != null ? "操作成功！" : "操作失败！");
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable error) {

                    }
                }, userId, amount, type);
            }
        });

        // Touches outside the dialog do not close it, but the back key still cancels it.
        giveDialog.setCanceledOnTouchOutside(false);
        giveDialog.setCancelable(true);
        giveDialog.show();
    }
}
