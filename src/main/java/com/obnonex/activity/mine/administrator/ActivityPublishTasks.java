/*
 * Hosts the task-management screen for one ActivityGroup. onCreate binds the views and calls
 * setPageClass, which reads the group from the launching Intent, sets up the shared header and
 * puts a FragmentTasks built with the same group into frameContents. The header button opens
 * ActivityTaskItemForPublish with that group under request code 17. A RESULT_OK answer to that
 * request makes the page ask the fragment to refresh one second later.
 */
package com.obnonex.activity.mine.administrator;

import android.app.Activity;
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
import com.obnonex.entity.activity.ActivityGroup;
import com.obnonex.tools.ClickGuard;

public class ActivityPublishTasks extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.imgBack) ImageView imgBack = null;
    @BindView(R.id.btnExt) Button btnExt = null;
    @BindView(R.id.txtTitle) TextView txtTitle = null;
    @BindView(R.id.includeView) View includeView = null;
    @BindView(R.id.frameContents) View frameContents = null;

    /**
     * Group read from the Intent extra keyed by ActivityGroup's class name. It stays null when
     * that extra is missing, and it is passed on both to the fragment and to the publish page.
     */
    ActivityGroup activityGroup = null;

    /**
     * Fragment shown in frameContents. onActivityResult calls refresh on it only when it was
     * created, so a page that could not read its group ignores publish results.
     */
    FragmentTasks tasksFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_logger);
        ButterKnife.bind(this);

        // isNeedImmersion always returns true here, so the toast branch is not reached and
        // setPageClass runs right after binding.
        if(isNeedImmersion()){
            setPageClass(this.getClass());
        }else{
            showToast("Init UI Error !");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean isNeedImmersion(){
        return true;
    }

    @Override
    protected boolean setPageClass(Class clz){
        super.setPageClass(clz);

        imgBack.setOnClickListener(this);
        btnExt.setOnClickListener(this);

        ActivityGroup copyActivity = (ActivityGroup) getIntent().getSerializableExtra(ActivityGroup.class.getName());
        // Without a group the method shows an error toast and returns before the title, the button
        // text and the fragment are set up. The click listeners set above stay active.
        if(copyActivity == null){
            showToast("参数错误！");
            return false;
        }
        activityGroup = copyActivity;

        txtTitle.setText("任务管理");
        btnExt.setText("发布");
        btnExt.setVisibility(View.VISIBLE);
        // The layout's includeView is hidden and frameContents is shown, so the fragment fills the
        // content area.
        includeView.setVisibility(View.GONE);
        frameContents.setVisibility(View.VISIBLE);

        Bundle bundle = new Bundle();
        bundle.putSerializable(ActivityGroup.class.getName(), activityGroup);
        tasksFragment = FragmentTasks.newInstance(bundle);
        switchFragment(tasksFragment, frameContents);

        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        // A tap is ignored when ClickGuard reports a fast click, so a quick double tap does not
        // run the action twice.
        if (ClickGuard.isFastClick()) {
            return;
        }

        int viewId = v.getId();
        switch (viewId){
            case R.id.imgBack:{
                goBack();
            }
            break;
            case R.id.btnExt:{
                openPublishPage();
            }
            break;
        }
    }

    public void goBack(){
        finish();
    }

    public void openPublishPage() {
        Intent intent = new Intent(App.getInstance(), ActivityTaskItemForPublish.class);
        intent.putExtra(ActivityGroup.class.getName(), activityGroup);
        // 17 is the request code matched in onActivityResult. Other codes and results other than
        // RESULT_OK leave the fragment untouched.
        startActivityForResult(intent, 17);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(17 == requestCode && Activity.RESULT_OK == resultCode){
            // The refresh runs one second later on the activity's handler. It is skipped if
            // hasActivity reports by then that the page is gone.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!hasActivity()){
                        return;
                    }

                    if(tasksFragment != null){
                        tasksFragment.refresh();
                    }
                }
            }, 1000);
        }
    }

}
