/*
 * Shows one organization passed in the fragment arguments: its round icon and name in a header, a
 * people list embedded below, and three header buttons for a quit confirmation, a QR-code dialog
 * and a logger action. onCreateView binds the views with ButterKnife and runs initViews to attach
 * a status helper. It then runs setPageClass, which reads the Org argument, fills the header and
 * swaps in FragmentPeople, or finishes the host activity when the argument is missing. The quit
 * and QR dialogs are kept in fields so that only one of each is open, and onDestroyView dismisses
 * both after unbinding the views.
 */
package com.obnonex.activity.mine.organization;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norratec.HttpManager;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.people.FragmentPeople;
import com.obnonex.base.BaseFragment;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.org.Org;
import com.obnonex.entity.user.User;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.StatusViewHelper;
import com.obnonex.views.dialog.DialogCommonTips;
import com.obnonex.views.dialog.DialogQrcode;

import cm.common.util.StringUtils;

public class FragmentOrganization extends BaseFragment implements View.OnClickListener, StatusViewHelper.StatusListener {

    /**
     * Holds the binding created in onCreateView; onDestroyView calls unbind on it, and a second
     * unbind on the same binding throws.
     */
    private Unbinder unbinder = null;

    /**
     * Attaches args as the fragment arguments; setPageClass later reads an Org stored under
     * Org.class.getName() from them.
     */
    public static FragmentOrganization newInstance(Bundle args) {
        FragmentOrganization fragment = new FragmentOrganization();
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentOrganization() {
    }

    @BindView(R.id.btnExit)
    Button btnExit = null;
    @BindView(R.id.imgIcon)
    ImageView imgIcon = null;
    @BindView(R.id.txtName)
    TextView txtName = null;
    @BindView(R.id.btnQrcode)
    Button btnQrcode = null;
    @BindView(R.id.btnLogger)
    Button btnLogger = null;
    @BindView(R.id.frameContents)
    View frameContents = null;

    /**
     * Organization taken from the arguments in setPageClass; it stays null until then, which is
     * why showQrcode checks it before reading the QR URL.
     */
    Org org = null;
    /**
     * Created by initViews over the frame_parent layout, or left null when that layout is absent.
     */
    StatusViewHelper stateManager = null;
    boolean loaded = false;
    /**
     * Dialogs currently on screen; each show method dismisses the previous one first, and
     * onDestroyView dismisses both so that no dialog outlives the view.
     */
    DialogQrcode qrcodeDialog = null;
    DialogCommonTips tipsDialog = null;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.view_organization, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // setPageClass wires the listeners and reads the arguments, so it runs only after
        // initViews has succeeded and the bound views are set.
        if (initViews(rootView)) {
            setPageClass(this.getClass());
        } else {
            showToast("Init UI Error !");
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if(qrcodeDialog != null) {
            qrcodeDialog.dismiss();
            qrcodeDialog = null;
        }
        if(tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
    }

    @Override
    protected boolean initViews(View rootView) {

        // A missing frame_parent is not an error, because the helper simply stays null and
        // initialisation still succeeds; only a failed create returns false.
        ViewGroup layoutContents = (ViewGroup) rootView.findViewById(R.id.frame_parent);
        if(layoutContents != null) {
            this.stateManager = StatusViewHelper.create(this.getActivity(), this, layoutContents);
            if(stateManager == null) return false;
        }

        return true;
    }

    @Override
    protected boolean setPageClass(Class clazz) {

        super.setPageClass(clazz);

        this.btnExit.setOnClickListener(this);
        this.btnQrcode.setOnClickListener(this);
        this.btnLogger.setOnClickListener(this);

        // All three header buttons draw their text with the app's icon typeface.
        App app = App.getInstance();
        this.btnExit.setTypeface(app.getIconTypeface());
        this.btnQrcode.setTypeface(app.getIconTypeface());
        this.btnLogger.setTypeface(app.getIconTypeface());

        // Requires arguments set through newInstance. A null Org shows a parameter-error toast and
        // finishes the host activity.
        Org argOrg = (Org)this.getArguments().getSerializable(Org.class.getName());
        if(argOrg == null) {
            this.showToast("参数错误！");
            this.getActivity().finish();
            return false;
        }
        org = argOrg;

        // Loads the icon as a circle without caching, and falls back to the user_null drawable.
        DataUtils.loadImageCircleNoCache(this.imgIcon, org.getIcon(), 1, R.drawable.user_null);
        this.txtName.setText(org.getName());

        // Arguments for the embedded people list: type 6, with the organization's id and type as
        // its target. The list is shown inside frameContents.
        Bundle bundle = new Bundle();
        bundle.putInt("type", 6);
        bundle.putString("target-id", org.getId());
        bundle.putInt("target-type", org.getType());
        this.switchFragment(FragmentPeople.newInstance(bundle), frameContents);

        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        this.loadData();
    }

    @Override
    public void loadData() {
        if(!this.loaded) {
        }
    }

    @Override
    public void onClick(View v) {

        // Drops any click that ClickGuard reports as coming too soon after a previous one.
        if(ClickGuard.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.btnExit:
                this.showExitDialog();
                break;

            case R.id.btnQrcode:
                this.showQrcode();
                break;

            case R.id.btnLogger:
                this.openLogger();
                break;
        }
    }

    public void showExitDialog() {

        // Dismisses an earlier confirmation so that a repeated tap replaces it instead of stacking
        // a second dialog.
        if(tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }

        tipsDialog = new DialogCommonTips(getActivity(), "温馨提示", "是否退出公会？");
        tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
            @Override
            public void onCancel(Dialog dialog) {
                // The null check skips the dismiss when the field was already cleared, for example
                // by onDestroyView.
                if(tipsDialog != null) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }
            }

            @Override
            public void onOk(Dialog dialog) {
                if(tipsDialog != null) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }
                // The quit request is sent only after the dialog has closed.
                exitOrganization();
            }
        });
        tipsDialog.setCancelButton(true, "取消");
        tipsDialog.setOkButton(true, "确定");
        // Touching outside does not close this dialog, but the back key does because it is
        // cancelable.
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.setCancelable(true);
        tipsDialog.show();
    }

    public void exitOrganization() {

        // Without a stored user, nothing is sent and no message is shown.
        User user = PrefStore.getUser();
        if(user == null) return;

        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                showToast("退出公会成功！");
                // Finishes the activity one second after the success toast, but only if
                // isFragmentReady still holds once the delay is over.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(!isFragmentReady()) return;
                        getActivity().finish();
                    }
                }, 1000);
            }
            @Override
            public void onFailure(Throwable error) {
                showToast("网络异常，请稍后重试！");
            }
        };

        // Sends the organization type, the user id and the organization id; the callback shows
        // either a success toast or a network-error toast.
        HttpManager.getInstance().quitOrg(callback, org.getType(), user.getId(), org.getId());
    }

    public void showQrcode() {

        // With no Org, or with an empty code URL, a toast is shown instead of an empty dialog.
        if(org == null) {
            this.showToast("您还未加入俱乐部！");
            return;
        }

        String codeUrl = org.getCodeUrl();
        if(StringUtils.isEmpty(codeUrl)) {
            this.showToast("俱乐部还未更新二维码！");
            return;
        }

        if(qrcodeDialog != null) {
            qrcodeDialog.dismiss();
            qrcodeDialog = null;
        }

        // The second text is empty and codeUrl is the image to show. Unlike the quit dialog, this
        // one closes on an outside touch.
        qrcodeDialog = new DialogQrcode(this.getActivity(), "公会二维码", "", codeUrl);
        qrcodeDialog.setCanceledOnTouchOutside(true);
        qrcodeDialog.setCancelable(true);
        qrcodeDialog.show();
    }

    public void openLogger() {
    }
}
