/*
 * Presents a form for creating or editing a merchant task item and sends it through ApiClient.
 * Each selector TextView keeps its chosen value in its view tag, and its visible text only mirrors
 * that value. setPageClass fills text and tags from an item passed in the launching intent. The
 * dialog and picker methods overwrite them, and commit reads the tags back, checking each required
 * field in turn before building the item. Merchant task and effort choices are fetched from the
 * server first, then shown through the handler only if the activity still exists. Edit mode
 * depends only on whether taskItem is non-null, and that also decides whether commit updates or
 * saves.
 */
package com.obnonex.activity.mine.administrator.merchant;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.obnonex.data.DataUtils;
import com.obnonex.entity.activity.Effort;
import com.obnonex.entity.merchant.MerchantTask;
import com.obnonex.entity.merchant.MerchantTaskItem;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.datepicker.DatePickerDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A single OnClickListener implementation serves every clickable view, and onClick dispatches on
 * the view id to a dialog, a date picker, commit or finish.
 */
public class ActivityMerchanTaskItemForPublish extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.imgBack)
    ImageView imgBack = null;

    @BindView(R.id.btnCommit)
    Button btnCommit = null;

    @BindView(R.id.txtMerchanTaskSelect)
    TextView txtMerchanTaskSelect = null;

    @BindView(R.id.txtTriangleMerchanTask)
    TextView txtTriangleMerchanTask = null;


    @BindView(R.id.edtTitle)
    EditText edtTitle = null;

    @BindView(R.id.txtEffortSelect)
    TextView txtEffortSelect = null;

    @BindView(R.id.txtTriangleEffort)
    TextView txtTriangleEffort = null;

    @BindView(R.id.txtPositionSelect)
    TextView txtPositionSelect = null;

    @BindView(R.id.txtTrianglePosition)
    TextView txtTrianglePosition = null;

    @BindView(R.id.txtShowBeginSelect)
    TextView txtShowBeginSelect = null;

    @BindView(R.id.txtTriangleShowBegin)
    TextView txtTriangleShowBegin = null;

    @BindView(R.id.txtShowEndSelect)
    TextView txtShowEndSelect = null;

    @BindView(R.id.txtTriangleShowEnd)
    TextView txtTriangleShowEnd = null;

    @BindView(R.id.txtRealBeginSelect)
    TextView txtRealBeginSelect = null;

    @BindView(R.id.txtTriangleRealBegin)
    TextView txtTriangleRealBegin = null;

    @BindView(R.id.txtRealEndSelect)
    TextView txtRealEndSelect = null;

    @BindView(R.id.txtTriangleRealEnd)
    TextView txtTriangleRealEnd = null;

    @BindView(R.id.txtStatusSelect)
    TextView txtStatusSelect = null;

    @BindView(R.id.txtTriangleStatus)
    TextView txtTriangleStatus = null;

    @BindView(R.id.txtLifeSelect)
    TextView txtLifeSelect = null;

    @BindView(R.id.txtTriangleLife)
    TextView txtTriangleLife = null;

    @BindView(R.id.checkIsCode)
    CheckBox checkIsCode = null;

    @BindView(R.id.checkIsAutoActive)
    CheckBox checkIsAutoActive = null;


    /**
     * Non-null only when the intent carried a MerchantTaskItem. Commit then writes the form values
     * into this same object before sending it, so any field the form does not set keeps the value
     * it arrived with.
     */
    MerchantTaskItem taskItem = null;

    /**
     * Replaced by a new dialog on every showDatePicker call, so it only ever refers to the most
     * recently opened picker.
     */
    DatePickerDialog datePicker = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchan_task_item_publish);
        // Binding has to happen before setPageClass runs, because setPageClass dereferences the
        // bound views straight away.
        ButterKnife.bind(this);

        // isNeedImmersion returns true in this class, so the toast branch runs only if a subclass
        // overrides it to return false.
        if(isNeedImmersion()) {
            setPageClass(getClass());
        }
        else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected boolean setPageClass(Class clazz) {
        super.setPageClass(clazz);

        // Every clickable view is routed to this activity's onClick.
        imgBack.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        txtMerchanTaskSelect.setOnClickListener(this);
        txtEffortSelect.setOnClickListener(this);
        txtPositionSelect.setOnClickListener(this);
        txtShowBeginSelect.setOnClickListener(this);
        txtShowEndSelect.setOnClickListener(this);
        txtRealBeginSelect.setOnClickListener(this);
        txtRealEndSelect.setOnClickListener(this);
        txtStatusSelect.setOnClickListener(this);
        txtLifeSelect.setOnClickListener(this);

        // The icon typeface makes the triangle TextViews draw their text as icon glyphs, not as
        // letters.
        txtTriangleMerchanTask.setTypeface(App.getInstance().getIconTypeface());
        txtTrianglePosition.setTypeface(App.getInstance().getIconTypeface());
        txtTriangleEffort.setTypeface(App.getInstance().getIconTypeface());
        txtTriangleShowBegin.setTypeface(App.getInstance().getIconTypeface());
        txtTriangleShowEnd.setTypeface(App.getInstance().getIconTypeface());
        txtTriangleRealBegin.setTypeface(App.getInstance().getIconTypeface());
        txtTriangleRealEnd.setTypeface(App.getInstance().getIconTypeface());
        txtTriangleStatus.setTypeface(App.getInstance().getIconTypeface());
        txtTriangleLife.setTypeface(App.getInstance().getIconTypeface());


        // An existing item passed in means edit mode
        taskItem = (MerchantTaskItem) getIntent().getSerializableExtra(MerchantTaskItem.class.getName());


        // Both text and tag are filled for each field. Commit reads only the tags, so a field with
        // text but no tag still counts as unselected.
        if (taskItem != null) {
            if(!StringUtils.isEmpty(taskItem.getTitle()))edtTitle.setText(""+taskItem.getTitle());
            if(taskItem.getMerchantTask() != null){
                txtMerchanTaskSelect.setText(Html.fromHtml(taskItem.getMerchantTask().getTitle()));
                // The tag comes from the item's merchantTaskId, not from the nested task object,
                // while the displayed title comes from the nested object.
                txtMerchanTaskSelect.setTag(taskItem.getMerchantTaskId());
            }
            if(taskItem.getEffort() != null){
                txtEffortSelect.setText(Html.fromHtml(taskItem.getEffort().getAnnotations()));
                txtEffortSelect.setTag(taskItem.getEffortId());
            }
            txtPositionSelect.setText(DataUtils.getActivityTypeName(taskItem.getPosition()));
            txtPositionSelect.setTag(taskItem.getPosition());

            // Stored times are in milliseconds and are divided by 1000 before formatting. For
            // example, 1700000000000 ms is passed to formatTime as 1700000000. The tag keeps the
            // full millisecond value.
            txtShowBeginSelect.setText(StringUtils.formatTime(taskItem.getTimeShowStart() / 1000, "yyyy-MM-dd HH:mm"));
            txtShowBeginSelect.setTag(taskItem.getTimeShowStart());
            txtShowEndSelect.setText(StringUtils.formatTime(taskItem.getTimeShowEnd() / 1000, "yyyy-MM-dd HH:mm"));
            txtShowEndSelect.setTag(taskItem.getTimeShowEnd());

            txtRealBeginSelect.setText(StringUtils.formatTime(taskItem.getTimeStart() / 1000, "yyyy-MM-dd HH:mm"));
            txtRealBeginSelect.setTag(taskItem.getTimeStart());
            txtRealEndSelect.setText(StringUtils.formatTime(taskItem.getTimeEnd() / 1000, "yyyy-MM-dd HH:mm"));
            txtRealEndSelect.setTag(taskItem.getTimeEnd());


            txtStatusSelect.setText(DataUtils.getStatusName(taskItem.getState()));
            txtStatusSelect.setTag(taskItem.getState());

            // Any restart period other than the exact day or week value also shows this label,
            // while the tag below keeps the raw value. For example, 3600000 displays as the first
            // option but is sent back unchanged on commit.
            String life = "无";

            // Restart period in milliseconds: one day or one week
            Long restartLife = taskItem.getRestartLife();
            if(restartLife != null){
                // Comparing a Long with a long literal unboxes the Long, which is why the null
                // check above must come first.
                if(restartLife == 86400000L){
                    life = "每天";
                }else if(restartLife == 604800000L){
                    life = "每周";
                }
            }

            txtLifeSelect.setText(life);
            // A null tag is valid here, because commit treats the restart life as optional.
            txtLifeSelect.setTag(taskItem.getRestartLife());


            Boolean isCode = taskItem.getCode();
            // A null Boolean counts as unchecked, which also avoids the NullPointerException that
            // unboxing null would throw.
            checkIsCode.setChecked(isCode != null && isCode);

            Boolean isAutoActive = taskItem.getAutoActive();
            checkIsAutoActive.setChecked(isAutoActive != null && isAutoActive);
        }


        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();


        
    }

    @Override
    public void onClick(View view) {


        // Rapid repeat taps are dropped before the dispatch, so one tap cannot open two dialogs or
        // send two commits.
        if (ClickGuard.isFastClick()) return;
        switch (view.getId()) {
            case R.id.imgBack:
                onBack();
                break;
            case R.id.btnCommit:
                commit();
                break;
            case R.id.txtMerchanTaskSelect:
                showMerchantTaskDialog();
                break;
            case R.id.txtEffortSelect:
                showEffortDialog();
                break;
            case R.id.txtPositionSelect:
                showPositionDialog();
                break;
            case R.id.txtShowBeginSelect:
                showShowBeginPicker();
                break;
            case R.id.txtShowEndSelect:
                showShowEndPicker();
                break;
            case R.id.txtRealBeginSelect:
                showRealBeginPicker();
                break;
            case R.id.txtRealEndSelect:
                showRealEndPicker();
                break;
            case R.id.txtStatusSelect:
                showStatusDialog();
                break;
            case R.id.txtLifeSelect:
                showLifeDialog();
                break;
            default:
                break;
        }
    }

    public void onBack(){
        finish();
    }

    public void showMerchantTaskDialog(){
        // The list arrives in a callback and is shown through getHandler. The hasActivity check
        // skips the dialog if the activity went away while the request was in flight. An empty
        // list passes this path but opens no dialog, because showMerchantTasks ignores empty
        // lists.
        ApiClient.getInstance().loadMerchantTasks(new ResponseCallback() {
            @Override
            public void onSuccess(final Object responseObj) {
                final List<MerchantTask> list = (List<MerchantTask>) responseObj;
                if(list != null){

                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if(!hasActivity())return;

                            showMerchantTasks(list);

                        }
                    });
                }else{
                    // A null response is treated as a load failure, which is separate from the
                    // network error path.
                    showToast("获取数据失败！");
                }
            }

            @Override
            public void onFailure(Throwable error) {
                showToast("网络异常，请稍后重试！");
            }
        });
    }

    public void showEffortDialog(){
        // Follows the same load, post and hasActivity pattern as showMerchantTaskDialog, but for
        // efforts.
        ApiClient.getInstance().loadEfforts(new ResponseCallback() {
            @Override
            public void onSuccess(final Object responseObj) {
                final List<Effort> list = (List<Effort>) responseObj;
                if(list != null){

                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if(!hasActivity())return;

                            showEfforts(list);
                        }
                    });
                }else{
                    showToast("获取数据失败！");
                }
            }

            @Override
            public void onFailure(Throwable error) {
                showToast("网络异常，请稍后重试！");
            }
        });
    }

    public void showPositionDialog(){
        // The order of these labels in arr must match the index-to-key chain in the click handler
        // below, or a tap would store a different type than the one shown.
        final String a = DataUtils.getActivityTypeName("activity");
        final String b = DataUtils.getActivityTypeName("game-daily");
        final String c = DataUtils.getActivityTypeName("sign-in");
        final String d = DataUtils.getActivityTypeName("agent-fans");
        final String e = DataUtils.getActivityTypeName("role-playmate");
        String[] arr = new String[]{a, b,c,d,e};
        new AlertDialog.Builder(getActivity2()).setTitle("【类型选择】")
                .setSingleChoiceItems(arr, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which){
                        String type = null;

                        // Maps the tapped index back to the same key whose label sits at that
                        // position in arr.
                        if(which == 0)type = "activity";
                        else if(1 == which)type = "game-daily";
                        else if(2 == which)type = "sign-in";
                        else if(3 == which)type = "agent-fans";
                        else if(4 == which)type = "role-playmate";
                        else {
                            // With five items this branch cannot be reached. Returning without
                            // dismissing would leave the dialog open.
                            return;
                        }

                        txtPositionSelect.setText(DataUtils.getActivityTypeName(type));
                        txtPositionSelect.setTag(type);

                        dialog.dismiss();
                    }
                }).show().setCanceledOnTouchOutside(true);
    }
    public void showShowBeginPicker(){

        // The tag is null for a new item, and showDatePicker then opens at the current time.
        Long time = (Long) txtShowBeginSelect.getTag();

        showDatePicker(time, new ResultListener() {

            @Override
            public void onResult(boolean success,Object data) {
                // The success flag is ignored. The picked value is unboxed straight to a long and
                // stored in milliseconds, like the prefilled times.
                long date = (long) data;
                txtShowBeginSelect.setText(StringUtils.formatTime(date / 1000, "yyyy-MM-dd HH:mm"));
                txtShowBeginSelect.setTag(date);
            }
        });
    }

    public void showShowEndPicker(){

        Long time = (Long) txtShowEndSelect.getTag();

        showDatePicker(time, new ResultListener() {

            @Override
            public void onResult(boolean success,Object data) {
                long date = (long) data;
                txtShowEndSelect.setText(StringUtils.formatTime(date / 1000, "yyyy-MM-dd HH:mm"));
                txtShowEndSelect.setTag(date);
            }
        });
    }

    public void showRealBeginPicker(){

        Long time = (Long) txtRealBeginSelect.getTag();

        showDatePicker(time, new ResultListener() {

            @Override
            public void onResult(boolean success,Object data) {
                long date = (long) data;
                txtRealBeginSelect.setText(StringUtils.formatTime(date / 1000, "yyyy-MM-dd HH:mm"));
                txtRealBeginSelect.setTag(date);
            }
        });
    }

    public void showRealEndPicker(){

        Long time = (Long) txtRealEndSelect.getTag();

        showDatePicker(time, new ResultListener() {

            @Override
            public void onResult(boolean success,Object data) {
                long date = (long) data;
                txtRealEndSelect.setText(StringUtils.formatTime(date / 1000, "yyyy-MM-dd HH:mm"));
                txtRealEndSelect.setTag(date);
            }
        });
    }

    public void showStatusDialog(){
        // Labels are listed in the order 0, 1, 3, 2. The handler maps index 2 to state 3 and index
        // 3 to state 2, so arr and the mapping must be changed together.
        final String a = DataUtils.getStatusName(0);
        final String b = DataUtils.getStatusName(1);
        final String c = DataUtils.getStatusName(3);
        final String d = DataUtils.getStatusName(2);
        String[] arr = new String[]{a, b,c,d};
        new AlertDialog.Builder(getActivity2()).setTitle("【状态选择】")
                .setSingleChoiceItems(arr, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which){
                        // Index 2 stores state 3 and index 3 stores state 2, matching the label
                        // order built above.
                        int type = -1;

                        if(which == 0)type = 0;
                        else if(1 == which)type = 1;
                        else if(2 == which)type = 3;
                        else if(3 == which)type = 2;
                        else {
                            return;
                        }

                        txtStatusSelect.setText(DataUtils.getStatusName(type));
                        txtStatusSelect.setTag(type);

                        dialog.dismiss();
                    }
                }).show().setCanceledOnTouchOutside(true);
    }

    public void showLifeDialog(){
        // These labels match the ones setPageClass shows for a null period, the day period and the
        // week period.
        final String a = "无";
        final String b = "每天";
        final String c = "每周";
        String[] arr = new String[]{a, b,c};
        new AlertDialog.Builder(getActivity2()).setTitle("【周期选择】")
                .setSingleChoiceItems(arr, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which){
                        Long type = null;

                        // Choosing the first option stores null, which commit sends as an empty
                        // restart life.
                        if(which == 0)type = null;
                        else if(1 == which)type = 86400000L;
                        else if(2 == which)type = 604800000L;
                        else {
                            return;
                        }

                        // The text is taken from arr[which], so the shown label and the stored
                        // period always come from the same index.
                        txtLifeSelect.setText( arr[which]);
                        txtLifeSelect.setTag(type);

                        dialog.dismiss();
                    }
                }).show().setCanceledOnTouchOutside(true);
    }


    /**
     * Tags are checked in form order, and the first missing required value shows its own toast and
     * stops. Nothing is built or sent until every required value is present. Restart life and the
     * two checkboxes are not validated.
     */
    public void commit(){

        Integer taskId = (Integer) txtMerchanTaskSelect.getTag();
        if (taskId == null) {
            showToast("请选择商户模板");
            return;
        }

        String title = edtTitle.getText().toString().trim();
        if (StringUtils.isEmpty(title)) {
            // The title field's hint text is reused as the error message, so changing the hint in
            // the layout changes this toast too.
            String hint = edtTitle.getHint().toString();
            showToast(hint);
            return;
        }

        Integer effortId = (Integer)txtEffortSelect.getTag();
        if (effortId == null) {
            showToast("请选择事件");
            return;
        }

        // The position tag holds a type key string such as "sign-in", not the display label.
        String position = (String)txtPositionSelect.getTag();
        if (position == null) {
            showToast("请选择位置");
            return;
        }


        Long showStart = (Long)txtShowBeginSelect.getTag();
        if (showStart == null) {
            showToast("请选择展示开始时间");
            return;
        }

        Long showEnd = (Long)txtShowEndSelect.getTag();
        if (showEnd == null) {
            showToast("请选择展示结束时间");
            return;
        }

        Long realStart = (Long)txtRealBeginSelect.getTag();
        if (realStart == null) {
            showToast("请选择实际开始时间");
            return;
        }

        Long realEnd = (Long)txtRealEndSelect.getTag();
        if (realEnd == null) {
            showToast("请选择实际结束时间");
            return;
        }

        Integer state = (Integer)txtStatusSelect.getTag();
        if (state == null) {
            showToast("请选择状态");
            return;
        }

        Long life = (Long)txtLifeSelect.getTag();
        boolean isCode = checkIsCode.isChecked();
        boolean isAuto = checkIsAutoActive.isChecked();


        // Reusing taskItem in edit mode keeps any fields this form does not touch, so the update
        // request carries them unchanged.
        MerchantTaskItem item = null;
        if(taskItem != null){
            item = taskItem;
        }else{
            item = new MerchantTaskItem();
        }

        item.setTitle(title);
        item.setMerchantTaskId(taskId.intValue());
        item.setPosition(position);
        item.setEffortId(effortId.intValue());
        item.setTimeShowStart(showStart);
        item.setTimeShowEnd(showEnd);
        item.setTimeStart(realStart);
        item.setTimeEnd(realEnd);
        item.setState(state);

        item.setRestartLife(life);
        item.setCode(isCode);
        item.setAutoActive(isAuto);


        // Any non-null response counts as success. RESULT_OK lets the launching screen know a save
        // happened before this activity finishes.
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                if (responseObj != null) {

                    showToast("发布成功！");
                    setResult(RESULT_OK,null);
                    finish();
                } else {
                    showToast("发布失败！");
                }
            }

            @Override
            public void onFailure(Throwable error) {
                showToast("网络异常，请稍后重试！");
            }
        };


        // Update the existing item in edit mode, otherwise create a new one
        if(taskItem != null){
            ApiClient.getInstance().updateMerchantTaskItem2(callback, item);
        }else{
            ApiClient.getInstance().saveMerchantTaskItem2(callback, item);
        }


    }

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }




    /**
     * Titles are run through Html.fromHtml and toString to get plain text for the list. Appending
     * "" turns a null title into the text "null" instead of throwing. The list order matches the
     * input list, so which indexes straight into it.
     */
    protected void showMerchantTasks(List<MerchantTask> list) {
        if (list != null && list.size() > 0){
            List<String> tmpList = new ArrayList<>();
            for (MerchantTask task : list) {
                String title = Html.fromHtml(task.getTitle() + "").toString();
                tmpList.add(title);
            }
            String[] titles = tmpList.toArray(new String[tmpList.size()]);

            new AlertDialog.Builder(getActivity2()).setTitle("【商户模板选择】")
                    .setSingleChoiceItems(titles, -1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            MerchantTask task = list.get(which);
                            txtMerchanTaskSelect.setText(Html.fromHtml(task.getTitle() + ""));
                            // The tag holds the task id, which commit casts back to Integer.
                            txtMerchanTaskSelect.setTag(task.getId());

                            dialog.dismiss();
                        }
                    }).show().setCanceledOnTouchOutside(true);
        }
    }

    /**
     * Effort annotations are used as plain text here, while setPageClass passes them through
     * Html.fromHtml, so the same effort can look different after prefill and after picking.
     */
    protected void showEfforts(List<Effort> list) {
        if (list != null && list.size() > 0){
            List<String> tmpList = new ArrayList<>();
            for (Effort effort : list) {
                String title = effort.getAnnotations();
                tmpList.add(title);
            }
            String[] titles = tmpList.toArray(new String[tmpList.size()]);

            new AlertDialog.Builder(getActivity2()).setTitle("【事件选择】")
                    .setSingleChoiceItems(titles, -1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            Effort effort = list.get(which);
                            txtEffortSelect.setText(effort.getAnnotations());
                            // The tag holds the effort id, which commit casts back to Integer.
                            txtEffortSelect.setTag(effort.getId());

                            dialog.dismiss();
                        }
                    }).show().setCanceledOnTouchOutside(true);
        }
    }

    protected void showDatePicker(Long time, ResultListener listener) {

        // A stored time at or below zero falls back to the current time, so the picker always
        // opens on a real date.
        long curTime = StringUtils.getLong(time, 0l);
        if (curTime <= 0l) curTime = System.currentTimeMillis();

        // Selectable range: one year (in ms) around now
        long maxDate = System.currentTimeMillis() + 31536000000L;
        long minDate = System.currentTimeMillis() - 31536000000L;

        // A chosen date is passed to the listener with success set to true. The listener is
        // null-checked before the call.
        datePicker = new DatePickerDialog(getActivity2(), new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(long date) {
                if (listener != null) listener.onResult(true, date);
            }
        }, minDate, maxDate);

        // Cancelling the dialog fires no listener, so the field's text and tag stay as they were.
        datePicker.setCancelable(true);
        datePicker.setShowTime(true);
        datePicker.setScrollLoop(true);
        datePicker.setShowAnim(true);
        // Opens the picker at curTime, which is the field's existing value or the current time.
        datePicker.show(curTime);


    }
}
