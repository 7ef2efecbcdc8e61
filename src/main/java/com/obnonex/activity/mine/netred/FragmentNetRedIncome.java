/*
 * Shows an income screen. The layout is inflated and bound, then setPageClass attaches the click
 * handler and places a FragmentMyLogerAccount, built with "type" set to 10, inside frameContents.
 * Tapping txtAdd opens a DialogCommonInput held in inputDialog. A confirmed entry is parsed as an
 * int, checked to be non-negative and sent through ApiClient.celebAddUserBill2. The open, cancel,
 * success and onDestroyView paths each dismiss any existing dialog and null inputDialog, so at
 * most one dialog is referenced at a time.
 */
package com.obnonex.activity.mine.netred;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cm.common.util.StringUtils;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.R;
import com.obnonex.activity.mine.FragmentMyLogerAccount;
import com.obnonex.base.BaseFragment;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.dialog.DialogCommonInput;

/** 牛仔收入 */
public class FragmentNetRedIncome extends BaseFragment implements View.OnClickListener {
    /**
     * Set in onCreateView; onDestroyView unbinds it, which nulls txtAdd and frameContents.
     */
    private Unbinder unbinder = null;

    @BindView(R.id.txtAdd)
    TextView txtAdd = null;
    @BindView(R.id.frameContents)
    View frameContents = null;

    /**
     * Only reference to the input dialog; null before the first open and after any dismissal.
     */
    DialogCommonInput inputDialog = null;

    public static FragmentNetRedIncome newInstance(Bundle bundle) {
        FragmentNetRedIncome fragment = new FragmentNetRedIncome();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_netred_income, container,false);
        unbinder = ButterKnife.bind(this, view);
        // initViews here always returns true, so the error toast branch is not reached by this
        // class's own code.
        boolean result = initViews(view);

        if (result) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call txtAdd and frameContents are null; a second unbind would throw
        // IllegalStateException from the binding.
        unbinder.unbind();

        // Dismissed here so the dialog does not outlive the view it was opened from.
        if(inputDialog != null) {
            inputDialog.dismiss();
            inputDialog = null;
        }
    }

    @Override
    protected boolean setPageClass(Class pageClass) {
        super.setPageClass(pageClass);

        txtAdd.setOnClickListener(this);

        Bundle bundle = new Bundle();
        bundle.putInt("type", 10);
        // The embedded account fragment gets type 10 through its arguments and is shown inside
        // frameContents.
        switchFragment(FragmentMyLogerAccount.newInstance(bundle), frameContents);

        return true;
    }

    @Override
    protected boolean initViews(View view) {
        return true;
    }

    @Override
    public void onClick(View view) {
        // Taps that ClickGuard.isFastClick reports as too quick are dropped before any dialog
        // work.
        if (ClickGuard.isFastClick())
            return;

        int id = view.getId();
        if (id == R.id.txtAdd) {
            showInputDialog();
        }
    }

    /** 填写用户的每日收入 */
    public void showInputDialog() {
        if(inputDialog != null) {
            inputDialog.dismiss();
            inputDialog = null;
        }

        inputDialog = new DialogCommonInput(getActivity(),
                "牛仔收入", "",
                "填写您的每日收入，以便用户更好的参与您的活动！",
                new DialogCommonInput.CommonInputListener() {
                    @Override
                    public void onConfirm(Dialog dialog, String inputText) {
                        // -1 is passed as the second argument; any value below 0 gets a toast and
                        // the dialog stays open, so 0 is accepted while -5 is refused.
                        int iValue = StringUtils.parseInt(inputText, -1);
                        if(iValue < 0) {
                            showToast("请输入收入数值!");
                            return;
                        }

                        ApiClient.getInstance().celebAddUserBill2(
                                new ResponseCallback() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        // A null result counts as failure: a toast is shown and
                                        // the dialog stays open for another try; onFailure does
                                        // the same with a different message.
                                        if (result != null) {
                                            showToast("操作成功，请稍后刷新！");

                                            // Dismissal is posted to the fragment's handler and
                                            // skipped when isFragmentReady() is false, so a late
                                            // reply leaves the dialog field alone.
                                            getHandler().post(
                                                    new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (!isFragmentReady()) {
                                                                return;
                                                            }

                                                            if (inputDialog != null) {
                                                                inputDialog.dismiss();
                                                                inputDialog = null;
                                                            }
                                                        }
                                                    }
                                            );
                                        } else {
                                            showToast("操作失败！");
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable error) {
                                        showToast("参数错误！");
                                    }
                                },
                                iValue
                        );
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        if(inputDialog != null) {
                            inputDialog.dismiss();
                            inputDialog = null;
                        }
                    }
                });

        // Both flags true let the user close the dialog with the back key or a tap outside it.
        boolean cancel = true;
        inputDialog.setCanceledOnTouchOutside(cancel);
        inputDialog.setCancelable(cancel);
        inputDialog.show();
    }


}
