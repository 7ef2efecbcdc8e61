/*
 * Administrator screen that hosts an editable FragmentRewards in the activity_common_logger
 * layout, with a title and an extra header button (btnExt). That button starts
 * ActivityRewardItemForPublish for a result. When the result is RESULT_OK under request code 17,
 * the fragment is refreshed after a one-second delay.
 */
package com.obnonex.activity.mine.administrator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.base.BaseActivity;
import com.obnonex.tools.ClickGuard;

public class ActivityPublishRewards extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.imgBack)
    ImageView imgBack = null;
    @BindView(R.id.btnExt)
    Button btnExt = null;
    @BindView(R.id.txtTitle)
    TextView txtTitle = null;
    @BindView(R.id.includeView)
    View includeView = null;
    @BindView(R.id.frameContents)
    View frameContents = null;

    FragmentRewards rewardsFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout serves other screens too, so setPageClass hides includeView and shows
        // frameContents to use it as the fragment container.
        setContentView(R.layout.activity_common_logger);
        ButterKnife.bind(this);

        if(isNeedImmersion()) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean setPageClass(Class cls) {
        super.setPageClass(cls);

        imgBack.setOnClickListener(this);
        btnExt.setOnClickListener(this);

        txtTitle.setText("福利管理");
        btnExt.setText("发布");
        btnExt.setVisibility(View.VISIBLE);
        includeView.setVisibility(View.GONE);
        frameContents.setVisibility(View.VISIBLE);

        Bundle arguments = new Bundle();
        arguments.putBoolean("is-editable", true);
        // The reference is kept so onActivityResult can call refresh on the same instance that was
        // passed to switchFragment.
        rewardsFragment = FragmentRewards.newInstance(arguments);
        switchFragment(rewardsFragment, frameContents);
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }

    @Override
    public void onClick(View view) {
        if(ClickGuard.isFastClick())return;

        int id = view.getId();
        switch(id) {
            case R.id.imgBack:
                goBack();
                break;
            case R.id.btnExt:
                openPublish();
                break;
            default:
                break;
        }
    }

    public void goBack() {
        finish();
    }

    public void openPublish() {
        Intent intent = new Intent(App.getInstance(), ActivityRewardItemForPublish.class);
        // Request code 17 must match the check in onActivityResult, or a successful publish will
        // not refresh the list.
        startActivityForResult(intent, 17);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // -1 is Activity.RESULT_OK; any other result code leaves the list as it is.
        if((17) == requestCode
            && -1 == resultCode) {

            // The refresh runs on the handler after 1000 ms; by then the activity may be
            // finishing, so the task first checks hasActivity() and the fragment reference.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!hasActivity())return;

                    if(null != rewardsFragment) {
                        rewardsFragment.refresh();
                    }
                }
            }, 1000);
        }
    }
}
