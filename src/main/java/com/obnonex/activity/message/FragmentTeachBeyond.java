/*
 * Builds the tutor dashboard. After binding, setPageClass wires six tappable views and fills two
 * counters from the stored user, and onClick sends each tap to one action. Most actions open
 * ActivityFragment with a fragment class name under "key". The city item may open a profile
 * prompt, and the QR item fetches the tutor room for the user's location code and shows its code
 * in a dialog. The two dialog fields are shared between these actions and onDestroyView, which
 * dismisses whatever is still open.
 */
package com.obnonex.activity.message;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.ActivityFragment;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.mine.FragmentMyLogerAccount;
import com.obnonex.activity.mine.edit.ActivityMineEdit;
import com.obnonex.base.BaseFragment;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.room.TutorRoom;
import com.obnonex.entity.user.User;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.dialog.DialogCommonTips;
import com.obnonex.views.dialog.DialogTaskJoinWx;

import cm.common.util.StringUtils;

public class FragmentTeachBeyond extends BaseFragment implements View.OnClickListener {
    private Unbinder unbinder = null;

    @BindView(R.id.txtNumTudi)
    TextView txtNumTudi = null;

    @BindView(R.id.txtNumCoin)
    TextView txtNumCoin = null;

    @BindView(R.id.viewNumTudi)
    View viewNumTudi = null;

    @BindView(R.id.viewNumCoin)
    View viewNumCoin = null;

    @BindView(R.id.viewCityTeachers)
    View viewCityTeachers = null;

    @BindView(R.id.viewQrcode)
    View viewQrcode = null;

    @BindView(R.id.viewMyTeacher)
    View viewMyTeacher = null;

    @BindView(R.id.viewRewardReadme)
    View viewRewardReadme = null;

    @BindView(R.id.frameContents)
    View frameContents = null;

    /**
     * Holds the open city prompt; it is reset to null when the prompt is cancelled, replaced or
     * the view is destroyed.
     */
    DialogCommonTips tipsDialog = null;
    /**
     * Holds the open QR dialog; showQrcodeDialog dismisses any previous one before storing a new
     * one.
     */
    DialogTaskJoinWx joinWxDialog = null;


    public static FragmentTeachBeyond newInstance(Bundle bundle) {
        FragmentTeachBeyond fragment = new FragmentTeachBeyond();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_teach_beyond, container, false);

        unbinder = ButterKnife.bind(this, view);

        // initViews always returns true in this class, so setPageClass runs on every inflation.
        if(initViews(view)) {
            setPageClass(getClass());
        }
        else {
            showToast("Init UI Error !");
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();

        // Dismissing any open dialog here keeps it from outliving the view it was shown over.
        if(tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }

        if(joinWxDialog != null) {
            joinWxDialog.dismiss();
            joinWxDialog = null;
        }
    }

    @Override
    protected boolean initViews(View view) {
        return true;
    }

    @Override
    protected boolean setPageClass(Class clazz) {
        super.setPageClass(clazz);

        viewNumTudi.setOnClickListener(this);
        viewNumCoin.setOnClickListener(this);
        viewCityTeachers.setOnClickListener(this);
        viewQrcode.setOnClickListener(this);
        viewMyTeacher.setOnClickListener(this);
        viewRewardReadme.setOnClickListener(this);

        // The city item is hidden from the start, even though its click listener is set above.
        viewCityTeachers.setVisibility(View.GONE);

        User user = PrefStore.getUser();
        if(user != null) {
            // Prefixing with "" turns each count into text, so setText never gets a bare number
            // that it would read as a resource id. With no stored user, both fields keep the
            // layout's text.
            txtNumTudi.setText("" + user.getCountStudent());
            txtNumCoin.setText("" + user.getCountBillTutor());
        }

        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        // A tap too soon after the previous one, as judged by ClickGuard, is ignored, so a double
        // tap does not open a screen twice.
        if (ClickGuard.isFastClick()) {
            return;
        }

        int id = v.getId();
        if(id == R.id.viewNumTudi) {//徒弟
            openStudentList();
        }
        else if(id == R.id.viewNumCoin) {//奖励
            openRewardAccount();
        }
        else if(id == R.id.viewCityTeachers) {
            showCityTips();
        }
        else if(id == R.id.viewQrcode) {
            loadGroupQrcode();
        }
        else if(id == R.id.viewMyTeacher) {
            openMyTeacher();
        }
        else if(id == R.id.viewRewardReadme) {
            openReadme();
        }
    }

    /**
     * 打开徒弟列表
     */
    public void openStudentList() {
        //跳转到ActivityFragment
        Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
        // ActivityFragment receives only the FragmentStudent class name under "key"; no other
        // extras are added.
        intent.putExtra("key", FragmentStudent.class.getName());
        startActivity(intent);
    }

    /**
     * 打开奖励记录
     */
    public void openRewardAccount() {
        //跳转到ActivityFragment
        Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
        intent.putExtra("key", FragmentMyLogerAccount.class.getName());
        // Besides the fragment name, the intent carries bill-type 1, type 202 and a title for the
        // account screen.
        intent.putExtra("bill-type", 1);
        intent.putExtra("type", 202);
        intent.putExtra("title", "奖励");

        startActivity(intent);
    }

    /**
     * 显示城市群tips
     */
    public void showCityTips() {
        //获取当前登录用户信息
        User user = PrefStore.getUser();
        // Without a stored user the tap does nothing, not even a toast.
        if (user == null) {
            return;
        }

        // An empty location code leads to a prompt that offers to open profile editing; with a
        // code set, only a toast is shown.
        if (StringUtils.isEmpty(user.getLocationCode())) {
            // Any earlier prompt is dismissed first, so tipsDialog only ever tracks one.
            if(tipsDialog != null) {
                tipsDialog.dismiss();
                tipsDialog = null;
            }

            tipsDialog = new DialogCommonTips(getActivity(), "温馨提示", "您还未完善城市信息，是否前往？");
            tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
                @Override
                public void onCancel(Dialog dialog) {
                    if(tipsDialog != null) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }
                }

                @Override
                public void onOk(Dialog dialog) {
                    //跳转到完善个人资料
                    Intent intent = new Intent(App.getInstance(), ActivityMineEdit.class);
                    startActivity(intent);
                }
            });

            tipsDialog.setCancelButton(true, "放弃");
            tipsDialog.setOkButton(true, "立即前往");

            // Taps outside do not close the prompt, but the back key still does because it stays
            // cancelable.
            tipsDialog.setCanceledOnTouchOutside(false);
            tipsDialog.setCancelable(true);
            tipsDialog.show();
        }
        else {
            showToast("敬请期待！");
        }
    }

    /**
     * 加载群二维码
     */
    public void loadGroupQrcode() {
        // The fetch is posted to the fragment's handler rather than run inline, and the activity
        // captured at tap time becomes the dialog's context.
        getHandler().post(new GroupQrcodeTask(getActivity()));
    }

    /**
     * 打开我的老师
     */
    public void openMyTeacher() {
        //跳转到ActivityFragment
        Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
        intent.putExtra("key", FragmentTeacher.class.getName());
        startActivity(intent);
    }

    /**
     * 打开说明
     */
    public void openReadme() {
        //跳转到ActivityFragment
        Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
        intent.putExtra("key", FragmentTeachReadme.class.getName());
        startActivity(intent);
    }

    /**
     * 获取并显示导师群二维码
     */
    public class GroupQrcodeTask implements Runnable {
        /**
         * Context for building the QR dialog, taken when the task is created.
         */
        Context context = null;

        public GroupQrcodeTask(Context actvity) {
            this.context = actvity;
        }

        @Override
        public void run() {
            // The fragment may be detached by the time the posted task runs; in that case nothing
            // is fetched.
            if (!isFragmentReady()) {
                return;
            }

            fetchQrcode();
        }

        /**
         * 获取群二维码
         */
        protected void fetchQrcode() {
            //获取当前登录用户信息
            User user = PrefStore.getUser();
            if (user == null) {
                showToast("请先登陆用户！");
                return;
            }

            // The room is looked up by the user's location code, which is sent even when it is
            // empty.
            final String locationCode = user.getLocationCode();


            ResponseCallback apiCallback = new ResponseCallback() {
                @Override
                public void onSuccess(Object result) {
                    final TutorRoom room = (TutorRoom) result;

                    // A null room leads to a toast instead of a dialog.
                    if (room != null) {
                        final String codeUrl = room.getCodeUrl();

                        // The dialog is built in a second posted task that checks readiness again,
                        // because the fragment can go away while the request is pending. Any
                        // exception from building or showing the dialog is only printed.
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFragmentReady()) {return;}

                                try {
                                    showQrcodeDialog(codeUrl);
                                }
                                catch (Exception e) {e.printStackTrace();}
                            }
                        });
                    }
                    else {
                        showToast("您还未加入导师群！");
                    }
                }

                @Override
                public void onFailure(Throwable e) {
                    // Every failure gets the same network-error toast, and the cause is not
                    // logged.
                    showToast("网络异常，请稍后重试！");
                }
            };

            ApiClient.getInstance().loadTutorRoom(apiCallback, locationCode);
        }

        /**
         * 显示二维码对话框
         */
        protected void showQrcodeDialog(String codeUrl) {
            // Replaces any QR dialog still open, so joinWxDialog points at the newest one.
            if(joinWxDialog != null) {
                joinWxDialog.dismiss();
                joinWxDialog = null;
            }

            joinWxDialog = new DialogTaskJoinWx(context, codeUrl, new DialogTaskJoinWx.JoinWxListener() {
                @Override
                public void onClose(Dialog dialog) {
                    // Closing clears the field, so onDestroyView and the next show skip it.
                    if(joinWxDialog != null) {
                        joinWxDialog.dismiss();
                        joinWxDialog = null;
                    }
                }
            });

            // The back key closes the dialog, but taps outside do not.
            joinWxDialog.setCanceledOnTouchOutside(false);
            joinWxDialog.setCancelable(true);
            joinWxDialog.show();
        }
    }
}
