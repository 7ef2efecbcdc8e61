/*
 * Form for publishing a task tied to a FansTask that must arrive in the launching Intent under its
 * class name. The user enters a title and content, picks a target type with two radio buttons, and
 * chooses one of their activities from a dialog filled by a server call. The chosen CelebActivity
 * is kept as the tag of txtActsSelect. commitTask checks the inputs, sends a CelebActivityTask
 * built from them and the FansTask, and on a non-null reply returns RESULT_OK and closes.
 */
package com.obnonex.activity.beaner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.Logger;
import cm.common.util.StringUtils;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.base.BaseActivity;
import com.obnonex.entity.CursorPage;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.interactive.CelebActivity;
import com.obnonex.entity.interactive.CelebActivityTask;
import com.obnonex.entity.interactive.FansTask;
import com.obnonex.entity.user.User;
import com.obnonex.tools.ClickGuard;

import java.util.ArrayList;
import java.util.List;

public class ActivityNetredTaskAdd extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.imgBack) ImageView imgBack = null;

    @BindView(R.id.edtTitle) EditText edtTitle = null;
    @BindView(R.id.edtContent) EditText edtContent = null;

    @BindView(R.id.radioByFans) RadioButton radioByFans = null;
    @BindView(R.id.radioByAgentCode) RadioButton radioByAgentCode = null;

    @BindView(R.id.txtActsSelect) TextView txtActsSelect = null;
    @BindView(R.id.txtTriangle) TextView txtTriangle = null;

    @BindView(R.id.btnCommit) Button btnCommit = null;

    /**
     * Non-null whenever setPageClass returned true; commitTask reads its id and icon.
     */
    FansTask fansTask = null;

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_netred_task_add);
        ButterKnife.bind(this);

        if(isNeedImmersion()){
            setPageClass(this.getClass());
        }else{
            showToast("Init UI Error !");
        }
    }

    @Override
    protected boolean setPageClass(Class pageClass){

        super.setPageClass(pageClass);

        imgBack.setOnClickListener(this);
        btnCommit.setOnClickListener(this);

        radioByFans.setOnClickListener(this);
        radioByAgentCode.setOnClickListener(this);
        txtActsSelect.setOnClickListener(this);

        txtTriangle.setTypeface(App.getInstance().getIconTypeface());

        Intent intent = getIntent();
        FansTask fansTask = (FansTask)intent.getSerializableExtra(FansTask.class.getName());
        // Without the FansTask extra no task can be built, so the page toasts, finishes and
        // returns false before resetting any inputs.
        if(fansTask==null){
            showToast("参数错误！");
            finish();
            return false;
        }

        this.fansTask = fansTask;

        // Starts with empty inputs and the fans option checked, which commitTask maps to target
        // type 0.
        edtTitle.setText("");
        edtContent.setText("");
        radioByFans.setChecked(true);
        radioByAgentCode.setChecked(false);

        return true;
    }

    @Override
    public void onClick(View view) {

        if(ClickGuard.isFastClick()) return;

        switch (view.getId()){
            case R.id.imgBack:
                closePage();
                break;
            case R.id.txtActsSelect:
                loadActivities();
                break;
            case R.id.btnCommit:
                commitTask();
                break;
            default:break;
        }
    }

    public void closePage(){
        finish();
    }

    public void loadActivities(){

        // The request passes a limit of 20, a null third argument and the status array {1, 0}.
        // Only the content of the one page returned is offered in the picker.
        int supLimit = 20;
        int[] status = new int[]{1, 0};

        ApiClient.getInstance().cursorMyCelebActivity2(new ResponseCallback() {

            @Override
            public void onResponse(Object resp) {
                // The callback result is cast unchecked to a cursor page of feeds. A null page is
                // only logged, and a page with null content does nothing at all.
                CursorPage<DataFeed<CelebActivity, User>> cursor = (CursorPage<DataFeed<CelebActivity, User>>)resp;
                if(cursor!=null){

                    List<DataFeed<CelebActivity, User>> feeds = cursor.getContent();
                    if(feeds!=null){
                        // The dialog is not built here but in ActivityPicker.run, posted through
                        // getHandler().
                        getHandler().post(new ActivityPicker(feeds));
                    }
                }else{
                    Logger.log("获取豆爷列表", "失败");
                }
            }

            @Override
            public void onFailure(Throwable t) {
                showToast("网络异常，请稍后重试！");
            }

        }, supLimit, null, status);
    }

    public void commitTask(){

        // Checks run in the order title, content, activity, and the first failure shows a toast
        // and stops. The empty-field messages reuse each EditText's hint text.
        String title = edtTitle.getText().toString().trim();
        if(StringUtils.isEmpty(title)){
            showToast(""+edtTitle.getHint());
            return;
        }

        String info = edtContent.getText().toString().trim();
        if(StringUtils.isEmpty(info)){
            showToast(""+edtContent.getHint());
            return;
        }

        // The fans option gives target type 0, otherwise 3. For example, with the agent-code radio
        // checked, the task is sent with type 3.
        int targetType = radioByFans.isChecked() ? 0 : 3;
        // In the shown code, only ActivityPicker.selectActivity sets this tag, so it stays null
        // until the user picks an activity from the dialog.
        CelebActivity celebActivity = (CelebActivity) txtActsSelect.getTag();
        if(celebActivity==null){
            showToast("请选择活动！");
            return;
        }

        CelebActivityTask task = new CelebActivityTask();
        // The target id and icon come from the FansTask received at start, and the activity id
        // comes from the picked CelebActivity.
        task.setTargetId(fansTask.getId());
        task.setTargetType(targetType);
        task.setCelebActivityId(celebActivity.getId());
        task.setTitle(title);
        task.setInfo(info);
        task.setIcon(fansTask.getIcon());

        ApiClient.getInstance().saveCelebActivityTask(new ResponseCallback() {

            @Override
            public void onResponse(Object resp) {
                // Any non-null reply counts as success; its content is not inspected.
                if(resp!=null){
                    showToast("发布成功！");
                    setResult(RESULT_OK, null);
                    finish();
                }else{
                    showToast("发布失败！");
                }
            }

            @Override
            public void onFailure(Throwable t) {
                showToast("网络异常，请稍后重试！");
            }

        }, task);
    }

    /**
     * Runnable carrying one loaded list. run shows the list as a single-choice dialog whose
     * positions line up with feeds.
     */
    class ActivityPicker implements Runnable{

        List<DataFeed<CelebActivity, User>> feeds = null;


        public ActivityPicker(List<DataFeed<CelebActivity, User>> feeds){
            this.feeds = feeds;
        }

        @Override
        public void run() {

            // Returns early when hasActivity() is false, so no dialog is built in that case.
            if(!hasActivity()) return;

            if(feeds!=null&&feeds.size()>0){

                List<String> items2 = new ArrayList<>();
                for(DataFeed<CelebActivity, User> feed : feeds){
                    // Each item shows the title of the feed's getK() value, so position i in items
                    // is position i in feeds.
                    items2.add(feed.getK().getTitle());
                }

                final String [] items = items2.toArray(new String[items2.size()]);
                // -1 opens the dialog with no item checked.
                int selIndex = -1;

                android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getActivity2())
                        .setTitle("【选择活动】")
                        .setSingleChoiceItems(items, selIndex, new android.content.DialogInterface .OnClickListener() {
                            public void onClick(android.content.DialogInterface dialog,final int which) {

                                String item = items[which];
                                // which indexes feeds directly because items were built in the
                                // same order. For example, tapping the third title selects
                                // feeds.get(2).
                                DataFeed<CelebActivity, User> feed = feeds.get(which);
                                selectActivity(feed.getK());
                                dialog.dismiss();
                            }
                        })
                        .show();
                alertDialog.setCanceledOnTouchOutside(true);
            }else{
                // An empty list, as opposed to a null one, reaches here and tells the user no
                // activity exists.
                showToast("您还未发布活动！");
            }
        }

        /**
         * Stores the activity as the tag read by commitTask and shows its title in the selector.
         */
        protected void selectActivity(CelebActivity activity){
            txtActsSelect.setTag(activity);
            txtActsSelect.setText(activity.getTitle());
        }
    }
}
