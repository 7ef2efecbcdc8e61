/*
 * Lets an administrator fill in and publish an activity item inside an activity group, either
 * creating a new one or editing one passed in. onCreate binds the views and calls setPageClass,
 * which reads the group and optional activity from the intent extras and prefills the form when an
 * activity is given. The picked reward rule, the picked effort and the uploaded icon URL are kept
 * as view tags on txtRuleSelect, txtActsSelect and imageSelect, and submit later reads them back
 * from there. submit checks the fields in a fixed order and stops at the first one that is
 * missing. It then copies the values into an Activity and calls updateActivity or saveActivity.
 * The icon comes from the image picker started with request code 7, which onActivityResult matches
 * before it uploads the chosen file.
 */
package com.obnonex.activity.mine.administrator;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.obnonex.data.DataUtils;
import com.obnonex.entity.activity.Activity;
import com.obnonex.entity.activity.ActivityGroup;
import com.obnonex.entity.activity.Effort;
import com.obnonex.entity.activity.RewardRule;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.dialog.DialogUploadProgress;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

public class ActivityTaskItemForPublish extends BaseActivity implements View.OnClickListener {

	@BindView(R.id.imgBack)
	ImageView imgBack = null;
	@BindView(R.id.btnCommit)
	Button btnCommit = null;
	@BindView(R.id.edtName)
	EditText edtName = null;
	@BindView(R.id.edtTitle)
	EditText edtTitle = null;
	@BindView(R.id.edtDesc)
	EditText edtDesc = null;
	@BindView(R.id.imageSelect)
	ImageView imageSelect = null;
	@BindView(R.id.edtURL)
	EditText edtURL = null;
	@BindView(R.id.edtBillTips)
	EditText edtBillTips = null;
	@BindView(R.id.edtStep)
	EditText edtStep = null;
	@BindView(R.id.txtRuleSelect)
	TextView txtRuleSelect = null;
	@BindView(R.id.txtTriangleRule)
	TextView txtTriangleRule = null;
	@BindView(R.id.txtActsSelect)
	TextView txtActsSelect = null;
	@BindView(R.id.txtTriangleAct)
	TextView txtTriangleAct = null;

	/**
	 * Set by setPageClass only after the intent check passes; activity stays null when creating,
	 * and submit uses that to choose between update and save.
	 */
	ActivityGroup group = null;
	Activity activity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_item_publish);
		ButterKnife.bind(this);

		if(isNeedImmersion()){
			setPageClass(this.getClass());
		}else {
			showToast("Init UI Error !");
		}
	}

    @Override
	protected boolean setPageClass(Class clz){
		super.setPageClass(clz);
		imgBack.setOnClickListener(this);
		btnCommit.setOnClickListener(this);
		imageSelect.setOnClickListener(this);
		txtRuleSelect.setOnClickListener(this);
		txtActsSelect.setOnClickListener(this);

		txtTriangleRule.setTypeface(App.getInstance().getIconTypeface());
		txtTriangleAct.setTypeface(App.getInstance().getIconTypeface());

		// These locals shadow the fields, so the fields are assigned only once the group is known
		// to be present.
		ActivityGroup group = (ActivityGroup)getIntent().getSerializableExtra(ActivityGroup.class.getName());
		Activity activity = (Activity)getIntent().getSerializableExtra(Activity.class.getName());

		if(group == null)
		{
			showToast("参数错误！");
			// Without a group the method returns before the fields are assigned, so group and
			// activity stay null and nothing is prefilled.
			return false;
		}

		this.group = group;
		this.activity = activity;

		if(activity != null)
        {
			// Concatenating with an empty string turns each getter result into text, which also
			// covers the numeric step below.
			edtName.setText(""+activity.getName());
			edtTitle.setText(""+activity.getTitle());
			edtDesc.setText(""+activity.getDes());
			edtURL.setText(""+activity.getUrl());
			edtBillTips.setText(""+activity.getBillAnnotation());
            edtStep.setText(""+activity.getStep());
            DataUtils.loadImage(imageSelect, activity.getIcon(), 0, R.drawable.default_image);
            // The existing icon URL goes into the tag so that an edit passes submit's image check
            // without a new upload.
            imageSelect.setTag(activity.getIcon());

			if(activity.getRewardRule() != null)
			{
                txtRuleSelect.setText(activity.getRewardRule().getName());
                // The tag holds the rule id rather than the name, because submit reads the id from
                // here.
                txtRuleSelect.setTag(activity.getRuleId());
			}

            if(activity.getEffort() != null)
			{
                txtActsSelect.setText(activity.getEffort().getAnnotations());
                txtActsSelect.setTag(activity.getEffort().getId());
            }
        }

		return true;
	}
	
	@Override
	public void onClick(View v) {
		// Clicks that ClickGuard reports as fast are dropped before the switch, so a quick double
		// tap cannot open two dialogs or send two submits.
		if(ClickGuard.isFastClick())return;

		switch (v.getId()) {
		case R.id.imgBack:
			goBack();
			break;
		case R.id.btnCommit:
			submit();
			break;
		case R.id.imageSelect:
            selectImages();
            break;
        case R.id.txtRuleSelect:
            loadRules();
            break;
        case R.id.txtActsSelect:
            loadEfforts();
            break;
		default:
			break;
		}
	}
	
	public void goBack(){
		finish();
	}

	public void selectImages(){
		openImagePicker(7);
	}

    public void loadRules(){
		ApiClient.getInstance().loadRewardRules(new ResponseCallback() {
			@Override
			public void onSuccess(Object result) {
				final List<RewardRule> rules = (List<RewardRule>) result;
				// A null or empty list shows an error toast instead of an empty dialog.
				if(rules != null && rules.size() > 0)
				{
					getHandler().post(new Runnable() {
						@Override
						public void run() {
							// The callback can arrive after the screen has gone, so the dialog is
							// skipped when hasActivity() reports false.
							if(!hasActivity())return;

                            showRuleDialog(rules);
                        }
					});
                }
                else
				{
                    showToast("获取数据失败！");
                }
            }

            @Override
            public void onFailure(Throwable error) {
                showToast("网络异常，请稍后重试！");
            }
        });
	}

    public void loadEfforts(){
		ApiClient.getInstance().loadEfforts(new ResponseCallback() {
			@Override
			public void onSuccess(Object result) {
				final List<Effort> efforts = (List<Effort>) result;
				if(efforts != null && efforts.size() > 0)
				{
					getHandler().post(new Runnable() {
						@Override
						public void run() {
							if(!hasActivity())return;

                            showEffortDialog(efforts);
                        }
					});
                }
                else
				{
                    showToast("获取数据失败！");
                }
            }

            @Override
            public void onFailure(Throwable error) {
                showToast("网络异常，请稍后重试！");
            }
        });
	}

    /**
     * The dialog rows are built in the same order as rules, so the clicked index i selects the
     * matching RewardRule.
     */
    protected void showRuleDialog(final List<RewardRule> rules) {
		final String[] items;

		List<String> list = new ArrayList<String>();
		for(RewardRule rule : rules)
		{
			list.add(rule.getTitle());
		}
		items = list.toArray(new String[list.size()]);

		android.app.AlertDialog dlg = new AlertDialog.Builder(getActivity2())
				.setTitle("【奖励规则选择】")
				.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int i) {
						RewardRule rp = rules.get(i);
						txtRuleSelect.setText(""+rp.getTitle());
                        // The id stored here is the one that submit casts to Integer and sends as
                        // ruleId.
                        txtRuleSelect.setTag(rp.getId());
						dialog.dismiss();
					}
				})
				.show();
		dlg.setCanceledOnTouchOutside(true);
	}

    /**
     * Works like showRuleDialog, but shows effort annotations and stores the effort id in the
     * txtActsSelect tag.
     */
    protected void showEffortDialog(final List<Effort> efforts) {
		final String[] items;

		List<String> list = new ArrayList<String>();
		for(Effort effort : efforts)
		{
			list.add(effort.getAnnotations());
		}
		items = list.toArray(new String[list.size()]);

		android.app.AlertDialog dlg = new AlertDialog.Builder(getActivity2())
				.setTitle("【事件选择】")
				.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int i) {
                        Effort effort = efforts.get(i);
						txtActsSelect.setText(""+effort.getAnnotations());
                        txtActsSelect.setTag(effort.getId());
						dialog.dismiss();
					}
				})
				.show();
		dlg.setCanceledOnTouchOutside(true);
	}

    public void submit(){
		String name = edtName.getText().toString().trim();
		if(StringUtils.isEmpty(name)){
			showToast("请输入名称！");
			return;
		}

		String title = edtTitle.getText().toString().trim();
		if(StringUtils.isEmpty(title)){
			showToast("请输入标题！");
			return;
		}

		String desc = edtDesc.getText().toString().trim();
		if(StringUtils.isEmpty(desc)){
			showToast("请输入说明！");
			return;
		}

		// The tag is set only by prefill or by a finished upload, so a screen that has only picked
		// an image without uploading it still fails this check.
		String icon = (String)imageSelect.getTag();
		if(StringUtils.isEmpty(icon))
		{
            showToast("请选择图片");
            return;
		}


		String url = edtURL.getText().toString().trim();
		if(StringUtils.isEmpty(url)){
			showToast("请输入URL");
			return;
		}

		String billTips = edtBillTips.getText().toString().trim();
		if(StringUtils.isEmpty(billTips))
		{
            showToast("请输入账单描述");
            return;
		}


        String strStep = edtStep.getText().toString().trim();
		// Any result below zero, including the -1 default passed here, is rejected, so 0 is the
		// smallest accepted step; for example "3" gives 3, while text that cannot be parsed falls
		// back to -1.
		int step = StringUtils.toInt(strStep, -1);
		if(step < 0)
		{
            showToast("请输入排序编号");
            return;
		}

		// A null tag means no rule was picked in this session and none came from the edited
		// activity.
		Integer ruleId = (Integer)txtRuleSelect.getTag();
		if(ruleId == null)
		{
            showToast("请选择规则");
            return;
        }

        Integer effortId = (Integer)txtActsSelect.getTag();
        if(effortId == null)
		{
            showToast("请选择事件");
            return;
        }

		// When editing, the object passed in is changed in place, so any fields not set below keep
		// what it already held.
		final Activity activity = (this.activity != null) ? this.activity : new Activity();
		activity.setName(name);
		activity.setTitle(title);
		activity.setDes(desc);
		activity.setIcon(icon);
		activity.setUrl(url);
		activity.setBillAnnotation(billTips);
        activity.setStep(step);
		activity.setRuleId(ruleId);
		activity.setEffortId(effortId);
		activity.setGroupId(this.group.getId());
		
		ResponseCallback callback = new ResponseCallback(){

			@Override
			public void onSuccess(Object result) {
				// A null result is treated as a failure even though the request itself came back.
				if(result != null)
				{
					showToast("发布成功！");
					// The launching screen gets RESULT_OK with no data intent before this screen
					// closes.
					setResult(RESULT_OK, null);
					finish();
				}
				else
				{
					showToast("发布失败！");
				}
			}
			
			@Override
			public void onFailure(Throwable error) {
				showToast("网络异常，请稍后重试！");
			}		
		};

		// 编辑已有活动时更新，否则新建保存
		if(this.activity != null)
		{
			ApiClient.getInstance().updateActivity(callback, activity);
		}
		else
		{
            ApiClient.getInstance().saveActivity(callback, activity);
		}
	}

	/**
	 * 打开图片选择器
	 */
	private void openImagePicker(int requestCode) {
        MultiImageSelector builder = MultiImageSelector.create(this);
        builder.showCamera(true); // show camera
        // A count of 1 limits the picker to one image, even though multi mode is enabled.
        builder.count(1);
        builder.multi();
        builder.origin(null);
        // The request code passed in must match the 7 that onActivityResult checks, or the result
        // is ignored.
        builder.start(this, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 7 && resultCode == RESULT_OK)
		{
			// The picker returns the chosen local paths under the "select_result" key.
			List<String> result = data.getStringArrayListExtra("select_result");
			if(result != null && result.size() > 0)
            {
                // The chosen paths are uploaded and the callback receives the resulting remote
                // URLs.
                DialogUploadProgress dlg = new DialogUploadProgress(getActivity2(), result, new DialogUploadProgress.UploadCallback(){

                    @Override
                    public void onFinished(Dialog dialog, List<String> urls) {
                        // The progress dialog is dismissed first, so it closes even when the
                        // screen has already gone.
                        dialog.dismiss();

                        if(!hasActivity())return;

						if(urls != null && urls.size() > 0)
                        {
							// Only the first URL is kept; its preview is shown and the tag is
							// stored for submit.
							String url = urls.get(0);
                        	DataUtils.loadImage(imageSelect, url, 0, R.drawable.default_image);
                            imageSelect.setTag(url);
                        }
                        else
                        {
                        	showToast("上传图片失败！");
                        }
                	}

                });
				// Touches outside the dialog do not close it, but the back key still can.
				dlg.setCanceledOnTouchOutside(false);
				dlg.setCancelable(true);
                dlg.show();
            }
		}
	}
	
	@Override
	protected boolean isNeedImmersion() {
		// Returns true, so onCreate always goes on to setPageClass.
		return true;
	}

}
