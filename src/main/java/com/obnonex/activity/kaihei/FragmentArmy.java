/*
 * Builds the army page: two coin counters and a row of entries that open related screens.
 * onCreateView inflates the layout and binds views through ButterKnife, sets up a
 * StatusViewHelper, then setPageClass wires the click listeners and fills the counters from the
 * stored user. Every onStart calls refresh, which runs loadArmy: the fetched UserArmy goes into
 * the army field, the basic info for its uid is then requested, and a SocialCountUpdater posted to
 * the fragment's handler writes the count of the type-4 social entry into the first counter. The
 * army field gates the QR code and member list actions, and the QR dialog lives in a field so only
 * one is shown and it closes with the view.
 */
package com.obnonex.activity.kaihei;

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

import cm.common.util.Logger;
import cm.common.util.StringUtils;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.norratec.ServiceApi;
import com.obnonex.ActivityFragment;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.beaner.ActivityApplyStar;
import com.obnonex.activity.home.ActivityCommonMoney;
import com.obnonex.activity.home.ActivityHomeCode;
import com.obnonex.activity.mine.ActivityAgentLeader;
import com.obnonex.activity.mine.FragmentMyLogerAccount;
import com.obnonex.activity.people.ActivityPeople;
import com.obnonex.base.BaseFragment;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserArmy;
import com.obnonex.entity.user.UserSocial;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.StatusViewHelper;
import com.obnonex.views.dialog.DialogQrcode;

import java.util.List;

/**
 * A single onClick serves all seven entry views registered in setPageClass, and the StatusListener
 * side lets the fragment itself be handed to StatusViewHelper.create.
 */
public class FragmentArmy extends BaseFragment implements View.OnClickListener, StatusViewHelper.StatusListener {

    private Unbinder unbinder = null;

    @BindView(R.id.txtNumNiubi)      TextView txtNumNiubi = null;       // 牛币
    @BindView(R.id.txtNumDoubi)      TextView txtNumDoubi = null;       // 豆币

    @BindView(R.id.viewNumNiubi)     View     viewNumNiubi  = null;     // 牛币数
    @BindView(R.id.viewNumDoubi)     View     viewNumDoubi  = null;     // 豆币数
    @BindView(R.id.viewStar)         View     viewStar      = null;     // 我的明星
    @BindView(R.id.viewQrcode)       View     viewQrcode    = null;     // 微信群
    @BindView(R.id.viewShop)         View     viewShop      = null;     // 牛币商店
    @BindView(R.id.viewMembers)      View     viewMembers   = null;     // 所有成员
    @BindView(R.id.viewCodes)        View     viewCodes     = null;     // 我的二维码
    @BindView(R.id.frameContents)     View    frameContents  = null;     // 显示内容

    /**
     * Null until loadArmy succeeds, then replaced by each successful response; showQrcode and
     * openMembers only show a toast while it is null.
     */
    UserArmy army = null;                      // 军团

    StatusViewHelper frameController = null;   // 控件显示状态
    boolean          ready           = false;  // 内容是否准备好了


    public static FragmentArmy newInstance(Bundle args) {
        FragmentArmy fragment = new FragmentArmy();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_army, container, false);
        // Binding has to come before initViews and setPageClass, which use the bound fields; the
        // returned Unbinder is kept so onDestroyView can clear them.
        unbinder = ButterKnife.bind(this, view);

        // setPageClass runs only when initViews succeeds; on failure no listeners are attached,
        // the counters are left as laid out and only a toast is shown.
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
        // Sets every bound view field back to null, so code that runs later, such as a queued
        // SocialCountUpdater, has to check isFragmentReady before touching them.
        unbinder.unbind();

        // 关闭显示的二维码
        if(qrcodeDialog != null) {
            // The dialog was built on the activity, so dismissing it here keeps it from staying on
            // screen after the fragment's view is gone.
            qrcodeDialog.dismiss();
            qrcodeDialog = null;
        }
    }


    // 初始化界面
    @Override
    protected boolean initViews(View view) {
        // 主框架
        ViewGroup parentView = view.findViewById(R.id.frame_parent);
        // A layout without frame_parent still counts as success with frameController left null;
        // only a failed StatusViewHelper.create makes this return false.
        if(parentView != null) {
            frameController = StatusViewHelper.create(getActivity(), this, parentView);
            if(frameController == null) {
                return false;
            }
        }

        return true;
    }


    @Override
    protected boolean setPageClass(Class pageClass) {
        super.setPageClass(pageClass);

        Bundle args = getArguments();

        viewNumNiubi.setOnClickListener(this);
        viewNumDoubi.setOnClickListener(this);
        viewStar.setOnClickListener(this);
        viewQrcode.setOnClickListener(this);
        viewShop.setOnClickListener(this);
        viewMembers.setOnClickListener(this);
        viewCodes.setOnClickListener(this);

        // 不显示明星申请菜单，隐藏
        viewStar.setVisibility(View.GONE);

        // The first counter starts at 0 and is filled in later by SocialCountUpdater, while the
        // second comes straight from the stored user; with no stored user, both keep their layout
        // text.
        User user = PrefStore.getUser();
        if(user != null) {
            txtNumNiubi.setText("" + 0);
            txtNumDoubi.setText("" +  user.getCountBillArmy());
        }

        return true;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Reloading on every start means that coming back from any screen opened here fetches the
        // army again.
        refresh();
    }


    @Override
    public void refresh() {
        // 取消页面是否准备好的判断，每次都强制刷新军团
        if(ready) {
        }

        // 主动拉军团数据
        loadArmy();
    }


    @Override
    public void onClick(View view) {

        // Taps that ClickGuard reports as too fast are dropped before the switch, so they open
        // nothing.
        if(ClickGuard.isFastClick())
            return;

        switch(view.getId()) {
            case R.id.viewNumNiubi:
                // 点击 牛币
                openCoinMoney();
                break;

            case R.id.viewNumDoubi:
                // 点击 豆币
                openDoubiBill();
                break;

            case R.id.viewStar:
                // 点击 我的明星
                openStar();
                break;

            case R.id.viewQrcode:
                // 点击 微信群
                showQrcode();
                break;

            case R.id.viewShop:
                // 点击 牛币商店
                openShop();
                break;

            case R.id.viewMembers:
                // 点击 所有成员
                openMembers();
                break;

            case R.id.viewCodes:
                // 点击 我的二维码
                openCodes();
                break;
        }
    }


    // 打开 牛币
    public void openCoinMoney() {
        Intent intent = new Intent(App.getInstance(), ActivityCommonMoney.class);
        intent.putExtra("type", 100);
        startActivity(intent);
    }


    // 打开 豆币流水帐
    public void openDoubiBill() {
        Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
        intent.putExtra("key", FragmentMyLogerAccount.class.getName());
        intent.putExtra("bill-type", 1);
        intent.putExtra("type", 203);
        intent.putExtra("title", "奖励");
        startActivity(intent);
    }


    // 打开 我的明星
    public void openStar() {
        // Role 13 picks the leader page over the apply page; setPageClass hides this entry, so it
        // only runs if that visibility is changed.
        boolean isStar = DataUtils.hasUserRole(PrefStore.getUser(), 13);
        if(isStar) {
            Intent intent = new Intent(App.getInstance(), ActivityAgentLeader.class);
            startActivity(intent);
        }
        else {
            Intent intent = new Intent(App.getInstance(), ActivityApplyStar.class);
            startActivity(intent);
        }
    }


    // 弹出二维码
    DialogQrcode qrcodeDialog = null;
    public void showQrcode() {
        if(army == null) {
            showToast("您还未加入军团！");
            return;
        }

        String codeUrl = army.getArmy().getCodeUrl();
        // An empty code URL ends here with a toast, so DialogQrcode is only built when the army
        // has a URL.
        if(StringUtils.isEmpty(codeUrl)) {
            showToast("军团还未更新二维码！");
            return;
        }

        // Any dialog left from an earlier tap is closed first, so at most one is on screen.
        if(qrcodeDialog != null) {
            qrcodeDialog.dismiss();
            qrcodeDialog = null;
        }

        qrcodeDialog = new DialogQrcode(getActivity(), "军团微信群", "欢迎微信扫码加入军团！", codeUrl);
        qrcodeDialog.setCanceledOnTouchOutside(true);
        qrcodeDialog.setCancelable(true);
        qrcodeDialog.show();
    }


    // 打开商店
    public void openShop() {
        Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
        intent.putExtra("key", FragmentKaiheiShop.class.getName());
        intent.putExtra("type", 10);
        intent.putExtra("title", "牛币商店");
        startActivity(intent);
    }


    // 打开 所有成员
    public void openMembers() {
        if(army == null) {
            showToast("您还未加入军团！");
            return;
        }

        Intent intent = new Intent(App.getInstance(), ActivityPeople.class);
        intent.putExtra("type", 11);
        // The member list is keyed by getArmyUid, while loadArmy uses getUid for the social
        // lookup.
        intent.putExtra("user-id", army.getArmyUid());
        intent.putExtra("status", 1);
        startActivity(intent);
    }


    // 打开 我的二维码
    public void openCodes() {
        Intent intent = new Intent(App.getInstance(), ActivityHomeCode.class);
        startActivity(intent);
    }


    // 获取军团信息
    protected void loadArmy() {
        // Each successful call replaces army with the response. A null response leaves army null,
        // which blocks the QR and member actions and skips the social lookup. On error, only a log
        // line is written and the previous army is kept.
        ApiClient.getInstance().getUserArmy2(new ResponseCallback() {
            @Override
            public void onSuccess(Object args) {
                UserArmy army = (UserArmy) args;
                FragmentArmy.this.army = army;

                // 获取用户社交状态
                if(FragmentArmy.this.army != null) {
                    loadSocials(FragmentArmy.this.army.getUid());
                }
            }


            @Override
            public void onError(Throwable t) {
                Logger.log("获取军团认证", "错误 -> " + t);
            }
        });
    }


    // 获取用户社交状态
    protected void loadSocials(long userId) {
        ServiceApi.getBasicUserInfo("" + userId, new ResultListener() {
            @Override
            public void onResult(final boolean success, final Object args) {
                if (success && args != null) {
                    User user = (User)args;
                    // The counter update is posted to the fragment's handler instead of being done
                    // inside this listener, so it runs on that handler's thread.
                    getHandler().post(new SocialCountUpdater(user.getUserSocials()));
                }
            }
        });
    }


    // 更新 button 上的数量显示
    class SocialCountUpdater implements Runnable {

        /**
         * Only the first match is taken; if the list is null or has no type-4 entry it stays null,
         * and run then changes nothing.
         */
        UserSocial target = null;   // 类型为 4 的社交数据

        public SocialCountUpdater(List<UserSocial> socials) {
            if (socials != null) {
                for (UserSocial social : socials) {
                    if (4 == social.getType()) {
                        target = social;
                        break;
                    }
                }
            }
        }

        @Override
        public void run() {
            // When isFragmentReady reports false, the update is skipped, so a result that arrives
            // after the view is destroyed does not touch the cleared fields.
            if (!isFragmentReady()) return;

            if (null == target)
                return;

            // Example: a type-4 entry with count 12 shows "12", replacing the 0 set in
            // setPageClass.
            txtNumNiubi.setText("" + target.getCount());
        }
    }

}
