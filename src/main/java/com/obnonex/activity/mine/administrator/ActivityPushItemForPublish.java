/*
 * Provides the form for creating or editing a push item with text content, a chosen effort and a
 * state of 0 or 1. setPageClass fills the form from a PushItem Intent extra when one is passed.
 * The effort picker loads efforts through ApiClient into a single-choice dialog, and the status
 * picker offers two fixed choices; both keep the chosen id in their TextView's tag. submit reads
 * those tags back and calls updatePushItem2 for an existing item or savePushItem2 for a new one. A
 * non-null answer ends the page with RESULT_OK.
 */
package com.obnonex.activity.mine.administrator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.StringUtils;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.base.BaseActivity;
import com.obnonex.entity.activity.Effort;
import com.obnonex.entity.push.PushItem;
import com.obnonex.tools.ClickGuard;

import java.util.ArrayList;
import java.util.List;

//发布push条目页面
public class ActivityPushItemForPublish extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.imgBack) ImageView imgBack = null;
    @BindView(R.id.btnCommit) Button btnCommit = null;
    @BindView(R.id.edtContent) EditText edtContent = null;
    @BindView(R.id.txtSelectEffort) TextView txtSelectEffort = null;
    @BindView(R.id.txtTriangleEffort) TextView txtTriangleEffort = null;
    @BindView(R.id.txtSelectStatus) TextView txtSelectStatus = null;
    @BindView(R.id.txtTriangleStatus) TextView txtTriangleStatus = null;

    /**
     * Item being edited, or null when the page was opened to create a new item. submit chooses
     * between update and save by this field, and when editing it writes the form values into this
     * same object.
     */
    PushItem pushItem = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_item_publish);
        ButterKnife.bind(this);

        if(isNeedImmersion()){
            setPageClass(this.getClass());
        }else{
            showToast("Init UI Error !");
        }
    }

    @Override
    protected boolean isNeedImmersion(){
        return true;
    }

    @Override
    protected boolean setPageClass(Class clz){
        super.setPageClass(clz);

        imgBack.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        txtSelectEffort.setOnClickListener(this);
        txtSelectStatus.setOnClickListener(this);
        // Both triangle markers are drawn with the app's icon typeface.
        txtTriangleEffort.setTypeface(App.getInstance().getIconTypeface());
        txtTriangleStatus.setTypeface(App.getInstance().getIconTypeface());

        pushItem = (PushItem) getIntent().getSerializableExtra(PushItem.class.getName());
        if(pushItem != null){
            edtContent.setText(pushItem.getContent() + "");

            if(pushItem != null){
                txtSelectEffort.setText(pushItem.getEffort().getAnnotations());
                // Tags set here are Strings such as "5", while the dialogs later store Integers;
                // submit accepts both kinds.
                txtSelectEffort.setTag(pushItem.getEffortId() + "");
            }

            String status = "";
            // Only states 0 and 1 get a label. Any other state leaves the status text empty, while
            // its number still goes into the tag.
            if(pushItem.getState() == 0){
                status = "正常";
            }else if(1 == pushItem.getState()){
                status = "无效";
            }
            txtSelectStatus.setText(status);
            txtSelectStatus.setTag(pushItem.getState() + "");
        }

        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.isFastClick()) {
            return;
        }

        int viewId = v.getId();
        switch (viewId){
            case R.id.imgBack:{
                goBack();
            }
            break;
            case R.id.txtSelectEffort:{
                loadEfforts();
            }
            break;
            case R.id.txtSelectStatus:{
                showStatusDialog();
            }
            break;
            case R.id.btnCommit:{
                submit();
            }
            break;
        }
    }

    public void goBack(){
        finish();
    }

    public void loadEfforts(){
        ResponseCallback callback = new ResponseCallback(){
            @Override
            public void onSuccess(final Object obj) {
                // A null or empty list is treated as a failure and shows a toast instead of an
                // empty dialog.
                final List<Effort> efforts = (List<Effort>) obj;
                if(efforts == null || efforts.size() <= 0) {
                    showToast("获取数据失败！");
                    return;
                }

                // The dialog is built inside a Runnable posted to the activity's handler. It is
                // not built at all if hasActivity reports the page gone.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if(!hasActivity()){
                            return;
                        }

                        showEffortDialog(efforts);
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                showToast("网络异常，请稍后重试！");
            }
        };

        // Each tap on the effort field sends a new request; nothing is kept between taps.
        ApiClient.getInstance().loadEfforts(callback);
    }

    /**
     * 选择条目状态
     */
    public void showStatusDialog() {
        final String[] statusArray = new String[]{"正常","失效"};
        AlertDialog dialog = new AlertDialog
                .Builder(getActivity2())
                .setTitle("【事件选择】")
                //单选列表,-1表示不默认选中任何项,最后一个参数为点击选项后的监听
                .setSingleChoiceItems(statusArray, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The chosen index becomes the stored state as an Integer tag: index 0
                        // stores 0 and index 1 stores 1. Any other index returns without changing
                        // the field or closing the dialog.
                        Integer tag = null;
                        if(which == 0){
                            tag = 0;
                        }else if(1 == which){
                            tag = 1;
                        }else{
                            return;
                        }

                        txtSelectStatus.setText(statusArray[which]);
                        txtSelectStatus.setTag(tag);

                        dialog.dismiss();
                    }
                })
                .show();

        dialog.setCanceledOnTouchOutside(true);
    }

    protected void showEffortDialog(final List<Effort> efforts) {
        // Labels are the efforts' annotations in list order, so the dialog index maps straight
        // back to efforts.get(which). For example, picking the third label stores the id of the
        // third Effort.
        List<String> typeStrs = new ArrayList<>();
        for(Effort item : efforts){
            typeStrs.add(item.getAnnotations());
        }
        String[] chainArray = (String[]) typeStrs.toArray(new String[typeStrs.size()]);

        AlertDialog dialog = new AlertDialog
                .Builder(getActivity2())
                .setTitle("【事件选择】")
                //单选列表,-1表示不默认选中任何项,最后一个参数为点击选项后的监听
                .setSingleChoiceItems(chainArray, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Effort selected = efforts.get(which);
                        txtSelectEffort.setText(selected.getAnnotations() + "");
                        txtSelectEffort.setTag(selected.getId());
                        dialog.dismiss();
                    }
                })
                .show();

        // Touching outside closes the dialog and leaves the current selection and tag unchanged.
        dialog.setCanceledOnTouchOutside(true);
    }

    public void submit(){
        String content = edtContent.getText().toString().trim();
        // When the content is empty after trimming, the edit field's hint is shown as the message,
        // so the hint text also serves as the prompt.
        if(StringUtils.isEmpty(content)){
            String hint = edtContent.getHint().toString();
            showToast(hint);
            return;
        }

        //编辑已有条目时标签为字符串
        Object effortTag = txtSelectEffort.getTag();
        // A String tag such as "5" is parsed to 5, and an Integer tag from the dialog is used as
        // is. With no tag set, the cast gives null and the check below stops the submit.
        Integer effortId = (effortTag instanceof String) ? Integer.valueOf((String) effortTag) : (Integer) effortTag;
        if(effortId == null){
            showToast("请选择事件！");
            return;
        }

        Object statusTag = txtSelectStatus.getTag();
        // Status follows the same rule: "1" from an edited item becomes 1, and a missing tag stops
        // the submit with a prompt.
        Integer status = (statusTag instanceof String) ? Integer.valueOf((String) statusTag) : (Integer) statusTag;
        if(status == null){
            showToast("请选择状态！");
            return;
        }

        PushItem commitObj = null;
        // When editing, the passed-in object is changed in place, so fields this form does not
        // touch keep their loaded values in the request.
        if(pushItem != null){
            commitObj = pushItem;
        }else{
            commitObj = new PushItem();
        }

        commitObj.setContent(content);
        commitObj.setEffortId(effortId);
        commitObj.setState(status);
        ResponseCallback callback = new ResponseCallback(){
            @Override
            public void onSuccess(Object obj) {
                // Success is judged only by a non-null response object. Setting RESULT_OK before
                // finish is what lets the opening page react to the change.
                if(obj != null) {
                    showToast("发布成功！");
                    setResult(Activity.RESULT_OK, null);
                    finish();
                }else{
                    showToast("发布失败！");
                }
            }

            @Override
            public void onError(Throwable e) {
                showToast("网络异常，请稍后重试！");
            }
        };

        // The same null test on pushItem that chose the object also picks the endpoint, so a new
        // object goes to save and an edited one goes to update.
        if(pushItem != null){
            ApiClient.getInstance().updatePushItem2(callback, commitObj);
        }else {
            ApiClient.getInstance().savePushItem2(callback, commitObj);
        }
    }
    
}
