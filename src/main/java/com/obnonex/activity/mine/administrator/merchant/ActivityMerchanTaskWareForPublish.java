/*
 * Lets an administrator create or edit one reward rule (a MerchantTaskWare) for a MerchantTaskItem
 * passed in the launching Intent, then sends it to the server through ApiClient. setPageClass
 * reads the extras and, when a MerchantTaskWare extra is present, fills the form from it. The two
 * selector TextViews keep the chosen ware id and reward type in their view tags, and publish reads
 * them back from there. The ware is picked in two steps: MerchantWarePicker loads the merchants,
 * then the wares of the chosen merchant, and shows each list in a single-choice dialog posted to
 * the activity's handler. On a non-null server reply the page finishes with RESULT_OK so the
 * calling list can reload.
 */
package com.obnonex.activity.mine.administrator.merchant;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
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
import com.obnonex.data.DataUtils;
import com.obnonex.entity.merchant.Merchant;
import com.obnonex.entity.merchant.MerchantTaskItem;
import com.obnonex.entity.merchant.MerchantTaskWare;
import com.obnonex.entity.merchant.MerchantWare;
import com.obnonex.tools.ClickGuard;

import java.util.ArrayList;
import java.util.List;

public class ActivityMerchanTaskWareForPublish extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.imgBack) ImageView imgBack; { imgBack = null; }
    @BindView(R.id.btnCommit) Button btnCommit; { btnCommit = null; }
    @BindView(R.id.txtMerchanWareSelect) TextView txtMerchanWareSelect; { txtMerchanWareSelect = null; }
    @BindView(R.id.txtTriangleMerchanWare) TextView txtTriangleMerchanWare; { txtTriangleMerchanWare = null; }
    @BindView(R.id.txtTypeSelect) TextView txtTypeSelect; { txtTypeSelect = null; }
    @BindView(R.id.txtTriangleType) TextView txtTriangleType; { txtTriangleType = null; }
    @BindView(R.id.edtDesc) EditText edtDesc; { edtDesc = null; }
    @BindView(R.id.edtCount) EditText edtCount; { edtCount = null; }
    @BindView(R.id.edtRankStart) EditText edtRankStart; { edtRankStart = null; }
    @BindView(R.id.edtRankEnd) EditText edtRankEnd; { edtRankEnd = null; }
    @BindView(R.id.edtRankTotal) EditText edtRankTotal; { edtRankTotal = null; }
    @BindView(R.id.viewRankPanel) View viewRankPanel; { viewRankPanel = null; }

    /**
     * Task the rule belongs to. setPageClass finishes the page when this extra is missing, so
     * later methods use it without a null check.
     */
    MerchantTaskItem taskItem; { taskItem = null; }
    /**
     * Rule being edited, or null when creating. This decides whether setPageClass fills the form
     * and whether publish calls update or save.
     */
    MerchantTaskWare taskWare; { taskWare = null; }


    @Override
    protected boolean isNeedImmersion() {
        return true;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchan_task_ware_publish);
        ButterKnife.bind(this);
        if (isNeedImmersion()) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }
    }
    /**
     * Called from onCreate after ButterKnife.bind, so the bound views are set by now. It wires the
     * click listeners, gives the two triangle marker views the app's icon typeface, and then reads
     * the extras. It returns false when the task item is missing, after finish() has been
     * requested.
     */
    @Override
    protected boolean setPageClass(Class cls) {
        super.setPageClass(cls);

        imgBack.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        txtMerchanWareSelect.setOnClickListener(this);
        txtTypeSelect.setOnClickListener(this);
        txtTriangleMerchanWare.setTypeface(App.getInstance().getIconTypeface());
        txtTriangleType.setTypeface(App.getInstance().getIconTypeface());

        Intent intent = getIntent();
        // Optional extra; when it is present the page works in edit mode.
        taskWare = (MerchantTaskWare)intent.getSerializableExtra(MerchantTaskWare.class.getName());
        MerchantTaskItem item = (MerchantTaskItem)intent.getSerializableExtra(MerchantTaskItem.class.getName());
        if (item == null){
            showToast("参数错误！");
            finish();
            return false;
        }
        taskItem = item;

        if (taskWare != null){
            //编辑
            if (taskWare.getMerchantWare() != null){
                txtMerchanWareSelect.setText(Html.fromHtml(taskWare.getMerchantWare().getName()));
                // publish submits the tag, not the shown text, as the ware id, and it casts the
                // tag to Integer.
                txtMerchanWareSelect.setTag(taskWare.getMerchantWareId());
            }
            txtTypeSelect.setText(DataUtils.getRankTypeName(taskWare.getRewardType()));
            // The reward type is kept in the tag the same way, so publish never has to parse the
            // label.
            txtTypeSelect.setTag(taskWare.getRewardType());
            if (!StringUtils.isEmpty(taskWare.getAnnotate())){
                edtDesc.setText(taskWare.getAnnotate()+"");
            }
            // Count is always written. The rank fields are filled only when set, so null values
            // stay as blank inputs.
            edtCount.setText(taskWare.getCount()+"");
            if (taskWare.getRankStart() != null){
                edtRankStart.setText(taskWare.getRankStart()+"");
            }
            if (taskWare.getRankEnd() != null){
                edtRankEnd.setText(taskWare.getRankEnd()+"");
            }
            if (taskWare.getRankTotal() != null){
                edtRankTotal.setText(taskWare.getRankTotal()+"");
            }
            // The rank panel is shown only for reward type 0, the same rule the type picker and
            // publish apply.
            if (taskWare.getRewardType() == 0){
                viewRankPanel.setVisibility(View.VISIBLE);
            } else {
                viewRankPanel.setVisibility(View.GONE);
            }
        }

        return true;
    }
    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    public void onClick(View v) {
        // Drops the click when ClickGuard.isFastClick reports true.
        if (ClickGuard.isFastClick()) return;

        int viewId = v.getId();
        switch (viewId){
            case R.id.imgBack:{
                closeActivity();
            }break;
            case R.id.btnCommit:{
                publish();
            }break;
            case R.id.txtMerchanWareSelect:{
                openMerchantPicker();
            }break;
            case R.id.txtTypeSelect:{
                showTypePicker();
            }break;
        }
    }
    public void closeActivity() {
        finish();
    }
    public void openMerchantPicker(){
        // The picker runs through the activity handler; its network loads start in
        // MerchantWarePicker.run.
        getHandler().post(new MerchantWarePicker());
    }
    /**
     * Offers reward types 0 and 1, and adds type 2 only when the task item's code flag is Boolean
     * true; a null flag counts as false. The list position is the type value, so tapping the third
     * entry stores type 2.
     */
    public void showTypePicker(){
        String names[];
        if (taskItem.getCode() != null && taskItem.getCode()){
            names = new String[]{
                    DataUtils.getRankTypeName(0),
                    DataUtils.getRankTypeName(1),
                    DataUtils.getRankTypeName(2)
            };
        } else {
            names = new String[]{
                    DataUtils.getRankTypeName(0),
                    DataUtils.getRankTypeName(1),
            };
        }
        new AlertDialog.Builder(getActivity2()).setTitle("【类型选择】")
                .setSingleChoiceItems(names, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int type = 0;
                        if (which == 0){
                            type = 0;
                        } else if (1 == which){
                            type = 1;
                        } else if (2 == which){
                            type = 2;
                        } else {
                            return;
                        }

                        txtTypeSelect.setText(DataUtils.getRankTypeName(type));
                        txtTypeSelect.setTag(type);
                        // the rank inputs only apply to type 0
                        if (type == 0){
                            viewRankPanel.setVisibility(View.VISIBLE);
                        } else {
                            viewRankPanel.setVisibility(View.GONE);
                        }
                        dialog.dismiss();
                    }
                }).show().setCanceledOnTouchOutside(true);
    }
    /**
     * Checks the form in order and stops at the first problem with a toast: a ware chosen, a type
     * chosen, a non-empty description, a parsed count, and for type 0 a rank range or total. It
     * then copies the values into the edited rule or a new one and calls update or save to match.
     */
    public void publish(){
        Integer merchanId = (Integer) txtMerchanWareSelect.getTag();
        if (merchanId == null){
            showToast("请选择商户物品！");
            return;
        }
        Integer rewardType = (Integer) txtTypeSelect.getTag();
        if (rewardType == null){
            showToast("请选择奖励类型！");
            return;
        }
        String desc = edtDesc.getText().toString().trim();
        if (StringUtils.isEmpty(desc)){
            // The field's hint text serves as the error message.
            showToast(edtDesc.getHint().toString()); return;
        }
        String strCount = edtCount.getText().toString().trim();
        // -1 marks a missing or unparsable number
        int count = StringUtils.toInt(strCount, -1);
        // Only -1 is rejected, so 0 and other negative numbers pass. Typing -1 itself reads as a
        // missing count.
        if (-1 == count){
            showToast(edtCount.getHint().toString());
            return;
        }
        // For reward types other than 0 the rank values stay -1 and are stored as null below,
        // which clears any ranks an edited rule had.
        int rankStart = -1, rankEnd = -1, rankTotal = -1;
        if (rewardType == 0){
            String strRankStart = edtRankStart.getText().toString().trim();
            String strRankEnd = edtRankEnd.getText().toString().trim();
            String strRankTotal = edtRankTotal.getText().toString().trim();
            rankStart = StringUtils.toInt(strRankStart, -1);
            rankEnd = StringUtils.toInt(strRankEnd, -1);
            rankTotal = StringUtils.toInt(strRankTotal, -1);
            // Takes either a total or both ends of a range. Start 1 and end 5 with no total
            // passes; start 3 with no end and no total is rejected; a total of 10 alone passes.
            if ( -1 == rankTotal && ( -1 == rankStart || -1 == rankEnd )){
                showToast("请输入起始排名序号和结束排名序号，或者总体排名序号！");
                return;
            }
        }

        MerchantTaskWare item;
        if (taskWare != null){
            // Editing changes the passed-in rule object itself, so any field not set below keeps
            // its value for the update call.
            item = taskWare;
        } else {
            item = new MerchantTaskWare();
        }
        item.setTaskItemId(taskItem.getId());
        item.setMerchantWareId(merchanId);
        item.setCount(count);
        item.setRewardType(rewardType);
        item.setAnnotate(desc);
        // Turns the -1 marker back into null, so an unset rank bound is sent as absent rather than
        // as -1.
        item.setRankStart(-1 == rankStart?null:rankStart);
        item.setRankEnd(-1 == rankEnd?null:rankEnd);
        item.setRankTotal(-1 == rankTotal?null:rankTotal);

        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onResult(Object response) {
                // A null reply counts as a failed publish and leaves the form open for another
                // try.
                if (response != null){
                    showToast("发布成功！");
                    // RESULT_OK is the value the list screen checks before it reloads.
                    setResult(Activity.RESULT_OK, null);
                    finish();
                } else {
                    showToast("发布失败！");
                }
            }
            @Override
            public void onFailure(Throwable t) {
                showToast("网络异常，请稍后重试！");
            }
        };

        if (taskWare != null){
            ApiClient.getInstance().updateMerchantTaskWare2(callback, item);
        } else {
            ApiClient.getInstance().saveMerchantTaskWare(callback, item);
        }
    }

    /**
     * Loads the merchants and then the wares through chained callbacks. Each result is posted to
     * the handler and dropped when hasActivity() reports the page gone, because a reply can arrive
     * after the user has left.
     */
    class MerchantWarePicker implements Runnable{
        public void run() {
            if (!hasActivity()) return;

            ApiClient.getInstance().loadMerchants(new ResponseCallback() {
                @Override
                public void onResult(Object o) {
                    // Unchecked cast: the callback result is taken to be a list of Merchant.
                    final List<Merchant> response = (List<Merchant>) o;
                    if (response != null){
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (!hasActivity()) return;
                                showMerchantDialog(response);
                            }
                        });
                    } else {
                        showToast("获取数据失败！");
                    }
                }
                @Override
                public void onFailure(Throwable t) {
                    showToast("网络异常，请稍后重试！");
                }
            });
        }
        /**
         * A null or empty list shows no dialog. One label is built per merchant in list order, so
         * the dialog position indexes straight back into response.
         */
        protected void showMerchantDialog(final List<Merchant> response){
            if (response == null || response.size() <= 0) return;

            List<String> optList = new ArrayList<>();
            Merchant it;
            for (int i=0; i<response.size(); ++i){
                it = response.get(i);
                optList.add(it.getName());
            }
            String[] strArray = optList.toArray(new String[optList.size()]);
            new AlertDialog.Builder(getActivity2()).setTitle("【商户选择】")
                    .setSingleChoiceItems(strArray, -1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog closes at once. The ware list opens later, when
                            // loadMerchantWares answers for this merchant's id.
                            Merchant selectItem = response.get(which);

                            ApiClient.getInstance().loadMerchantWares(new ResponseCallback() {
                                @Override
                                public void onResult(Object o) {
                                    // This response hides the merchant list of the enclosing
                                    // method.
                                    final List<MerchantWare> response = (List<MerchantWare>) o;
                                    if (response != null){
                                        getHandler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (!hasActivity()) return;
                                                showWareDialog(response);
                                            }
                                        });
                                    } else {
                                        showToast("获取数据失败!");
                                    }
                                }
                                @Override
                                public void onFailure(Throwable t) {
                                    showToast("网络异常，请稍后重试！");
                                }
                            }, selectItem.getId());
                            dialog.dismiss();
                        }
                    }).show().setCanceledOnTouchOutside(true);
        }
        /**
         * Uses the same position-to-item mapping as the merchant dialog. Choosing a ware here is
         * the only place that writes a new ware id into the selector tag.
         */
        protected void showWareDialog(final List<MerchantWare> response){
            if (response == null || response.size() <= 0) return;

            List<String> optList = new ArrayList<>();
            MerchantWare it;
            for (int i=0; i<response.size(); ++i){
                it = response.get(i);
                optList.add(it.getName());
            }
            String[] strArray = optList.toArray(new String[optList.size()]);
            new AlertDialog.Builder(getActivity2()).setTitle("【商品选择】")
                    .setSingleChoiceItems(strArray, -1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MerchantWare selectItem = response.get(which);
                            txtMerchanWareSelect.setText(selectItem.getName());
                            txtMerchanWareSelect.setTag(selectItem.getId());
                            dialog.dismiss();
                        }
                    }).show().setCanceledOnTouchOutside(true);
        }
    }
}
