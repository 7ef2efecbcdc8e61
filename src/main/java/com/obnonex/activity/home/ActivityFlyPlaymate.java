/*
 * Shows one list screen with a back button, a service button and an animation view that leads to a
 * playmate page. setPageClass wires the click listeners, places a FragmentHomeFly list into
 * frameContents and checks the stored user's roles. The role result is saved as a Boolean tag on
 * lottieAnimationView. When that view is tapped, onClick calls openPlaymate, which reads the tag
 * and chooses which activity to open.
 */
package com.obnonex.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.acts.ActivityMineServeManager;
import com.obnonex.activity.beaner.ActivityApplyPlatemate;
import com.obnonex.activity.message.ActivityMyPlaymate;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.user.User;
import com.obnonex.tools.ClickGuard;

public class ActivityFlyPlaymate extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.imgBack)
    ImageView imgBack = null;
    @BindView(R.id.btnExt)
    Button btnExt = null;
    @BindView(R.id.lottieAnimationView)
    View lottieAnimationView = null;
    @BindView(R.id.frameContents)
    View frameContents = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fly_playmate);
        ButterKnife.bind(this);
        // isNeedImmersion returns true here, so setPageClass runs right after binding.
        if (isNeedImmersion()) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected boolean setPageClass(Class pageClass) {
        super.setPageClass(pageClass);

        imgBack.setOnClickListener(this);
        btnExt.setOnClickListener(this);
        lottieAnimationView.setOnClickListener(this);

        // 列表部分
        Bundle bundle = new Bundle();
        // Fixed arguments: list position 1, is-show false and value true, the same pair that
        // ActivityFlyCollection sends for read-only screens.
        bundle.putInt("position", 1);
        bundle.putBoolean("is-show", false);
        bundle.putBoolean("value", true);
        switchFragment(FragmentHomeFly.newInstance(bundle), frameContents);

        // User with role code 9 or role code 0 gets access; the flag is computed once here and is
        // not refreshed later in this class.
        User user = PrefStore.getUser();
        boolean isExpert = DataUtils.hasUserRole(user, 9);
        boolean isAdmin = DataUtils.hasUserRole(user, 0);
        boolean isAccess = isExpert || isAdmin;
        // Storing the flag on the clicked view lets openPlaymate read it without keeping a
        // separate field.
        lottieAnimationView.setTag(Boolean.valueOf(isAccess));

        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onClick(View view) {
        // Too-fast repeat taps are ignored before any activity is started.
        if (ClickGuard.isFastClick()) return;

        switch (view.getId()) {
            case R.id.imgBack:
                goBack();
                break;
            case R.id.btnExt:
                openServeManager();
                break;
            case R.id.lottieAnimationView:
                openPlaymate();
                break;
        }
    }

    public void goBack() {
        this.finish();
    }

    public void openServeManager() {
        Intent intent = new Intent(App.getInstance(), ActivityMineServeManager.class);
        startActivity(intent);
    }

    public void openPlaymate() {
        boolean isShow = false;
        // A missing tag, or a tag that holds false, leaves isShow false; only a tag holding true
        // takes the first branch.
        Object object = lottieAnimationView.getTag();
        Boolean value = null;
        if (null != object) {
            value = (Boolean) object;
            if (null != value && true == value.booleanValue()) {
                isShow = true;
            }
        }
        // Users with access go to ActivityMyPlaymate with position "user-playmate"; everyone else
        // goes to ActivityApplyPlatemate.
        if (isShow) {
            Intent intent = new Intent(App.getInstance(), ActivityMyPlaymate.class);
            intent.putExtra("position", "user-playmate");
            startActivity(intent);
        } else {
            startActivity(new Intent(App.getInstance(), ActivityApplyPlatemate.class));
        }
    }

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }
}
