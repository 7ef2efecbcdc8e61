/*
 * Screen for creating or editing a reward rule: text fields hold the name, title and three integer
 * amounts, and three tappable labels open single-choice dialogs that store the chosen option's
 * value as the label's tag. onCreate binds the views, then setPageClass wires the listeners and,
 * if the launching intent carries a serialized RewardRule, fills the form from it. onStart fetches
 * the option list so SelectBillTypeTask can restore that rule's bill type on the main thread.
 * Every network callback that touches the UI posts a Runnable through getHandler() and checks
 * hasActivity() first. submit validates the fields in order, copies them into the existing or a
 * new rule, and calls update or save to match.
 */
package com.obnonex.activity.mine.administrator;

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

import cm.common.util.Logger;
import cm.common.util.StringUtils;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.activity.RewardRule;
import com.obnonex.entity.app.LiveTag;
import com.obnonex.tools.ClickGuard;

import java.util.ArrayList;
import java.util.List;

/**
 * 奖励规则-发布界面
 * 
 */
public class ActivityRewardRulesForPublish extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Assigned by ButterKnife.bind in onCreate and null before that, like every bound view below.
	 */
	@BindView(R.id.imgBack)
	ImageView 	imgBack 	= null;
	@BindView(R.id.btnCommit)
	Button		btnCommit	= null;

	@BindView(R.id.edtName)
	EditText	edtName				= null;
	@BindView(R.id.edtTitle)
	EditText	edtTitle			= null;
	@BindView(R.id.edtMedium)
	EditText	edtMedium			= null;
	@BindView(R.id.edtInviteMedium)
	EditText	edtInviteMedium		= null;
	@BindView(R.id.edtSecondMedium)
	EditText	edtSecondMedium		= null;
	@BindView(R.id.txtSelectBillType)
	TextView    txtSelectBillType	= null;
	@BindView(R.id.txtTriangleBillType)
	TextView	txtTriangleBillType = null;
	@BindView(R.id.txtSelectUnitUser)
	TextView    txtSelectUnitUser	= null;
	@BindView(R.id.txtTriangleUnitUser)
	TextView	txtTriangleUnitUser = null;
	@BindView(R.id.txtSelectUnitActor)
	TextView    txtSelectUnitActor	= null;
	@BindView(R.id.txtTriangleUnitActor)
	TextView	txtTriangleUnitActor = null;
	
	/**规则*/
	RewardRule rewardRule = null;
	
	/**
	 * Returns true here, so onCreate takes the setPageClass branch; the error toast is reached
	 * only if an override returns false.
	 */
	@Override
	protected boolean isNeedImmersion() {
		return true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reward_rule_publish);
		// Binding must happen before setPageClass, which dereferences the bound views.
		ButterKnife.bind(this);
		
		if (this.isNeedImmersion()) {
			this.setPageClass(getClass());
		} else {
			this.showToast("Init UI Error !");
		}
	}

	/**
	 * Registers this activity as the click listener, gives the triangle labels the app's icon
	 * typeface so they draw glyphs, and loads the optional rule to edit.
	 */
	@Override
	protected boolean setPageClass(Class pageClass) {
		super.setPageClass(pageClass);
		
		imgBack.setOnClickListener(this);
		btnCommit.setOnClickListener(this);
		
        txtSelectBillType.setOnClickListener(this);
        txtSelectUnitUser.setOnClickListener(this);
        txtSelectUnitActor.setOnClickListener(this);

		txtTriangleBillType.setTypeface(App.getInstance().getIconTypeface());
		txtTriangleUnitUser.setTypeface(App.getInstance().getIconTypeface());
		txtTriangleUnitActor.setTypeface(App.getInstance().getIconTypeface());
		
		// The extra is keyed by RewardRule's class name; null means a new rule is being published,
		// non-null means edit mode, and submit branches on this same field.
		rewardRule = (RewardRule) getIntent().getSerializableExtra(RewardRule.class.getName());
		if (null != rewardRule) {
			// Appending "" turns each value, numeric or not, into text for setText.
			edtName.setText(rewardRule.getName() + "");
			edtTitle.setText(rewardRule.getTitle() + "");
			edtMedium.setText(rewardRule.getMedium() + "");
			edtInviteMedium.setText(rewardRule.getParentMedium() + "");
			edtSecondMedium.setText(rewardRule.getGrandpaMedium() + "");
			// The bill type label starts empty even in edit mode; SelectBillTypeTask fills it once
			// the list requested in onStart arrives, and until then submit finds a null tag here.
			txtSelectBillType.setText("");
			txtSelectBillType.setTag(null);
			txtSelectUnitUser.setText(DataUtils.formatCount(rewardRule.getMediumType()));
			// Tags are stored as strings because submit casts getTag() to String before parsing.
			txtSelectUnitUser.setTag(rewardRule.getMediumType() + "");
			txtSelectUnitActor.setText(DataUtils.formatCount(rewardRule.getAgentMediumType()));
			txtSelectUnitActor.setTag(rewardRule.getAgentMediumType() + "");
		}
		
		return true;
	}
	
	/**
	 * onStart runs after onCreate and again each time the screen comes back to the foreground, so
	 * the fetch and bill-type restore repeat on every start.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		this.loadLiveTags();
	}
	
	@Override
    public void onClick(View v) {
		
    	// Taps that ClickGuard reports as too fast are dropped, which keeps a double tap from
    	// opening two dialogs or submitting twice.
    	if (ClickGuard.isFastClick()) {
            return;
        }
    	
    	// Each of the five views registered in setPageClass maps to one action; any other id is
    	// ignored.
    	switch (v.getId()) {
			case R.id.imgBack:
				this.goBack();
				break;
			case R.id.txtSelectBillType:
				this.requestBillTypes();
				break;
			case R.id.txtSelectUnitUser:
				this.requestUserUnits();
				break;
			case R.id.txtSelectUnitActor:
				this.requestActorUnits();
				break;
			case R.id.btnCommit:
				this.submit();
				break;
	        default:
	            break;
    	}
    }
	
	/**返回*/
    public void goBack() {
    	this.finish();
    }
    
    /**获取账单类型列表*/
    public void requestBillTypes() {
    	// The unchecked cast assumes the reply is a List of LiveTag; the dialog is built in a
    	// Runnable posted to getHandler() and skipped once hasActivity() is false, and a failure
    	// is only logged.
    	ApiClient.getInstance().loadLiveTags(new ResponseCallback() {
			@Override
			public void onSuccess(final Object ret) {
				
				final List<LiveTag> list = (List<LiveTag>) ret;
				if (list != null) {
					getHandler().post(new Runnable() {
						@Override
						public void run() {
							
					    	if (!hasActivity()) {
					    		return;
					    	}
					    	
					    	showBillTypeDialog(list);
						}
					});
				}
				else {
					//获取失败
					showToast("获取数据失败！");
				}
			}
			@Override
			public void onFailure(Throwable error) {
				Logger.log("获取记录列表", "错误 -> " + error);
			}
		}, 3);
    }
    
    /**获取用户奖励单位列表*/
    public void requestUserUnits() {
    	// Same flow as requestBillTypes but with a different trailing argument, and the chosen
    	// option fills the user unit label.
    	ApiClient.getInstance().loadLiveTags(new ResponseCallback() {
			@Override
			public void onSuccess(final Object ret) {
				
				final List<LiveTag> list = (List<LiveTag>) ret;
				if (list != null) {
					getHandler().post(new Runnable() {
						@Override
						public void run() {
							
					    	if (!hasActivity()) {
					    		return;
					    	}
					    	
					    	showUserUnitDialog(list);
						}
					});
				}
				else {
					//获取失败
					showToast("获取数据失败！");
				}
			}
			@Override
			public void onFailure(Throwable error) {
				Logger.log("获取记录列表", "错误 -> " + error);
			}
		}, 2);
    }
    
    /**获取豆播奖励单位列表*/
    public void requestActorUnits() {
    	// Sends the same request as requestUserUnits; only the dialog it opens, and so the label
    	// it fills, differs.
    	ApiClient.getInstance().loadLiveTags(new ResponseCallback() {
			@Override
			public void onSuccess(final Object ret) {
				
				final List<LiveTag> list = (List<LiveTag>) ret;
				if (list != null) {
					getHandler().post(new Runnable() {
						@Override
						public void run() {
							
					    	if (!hasActivity()) {
					    		return;
					    	}
					    	
					    	showActorUnitDialog(list);
						}
					});
				}
				else {
					//获取失败
					showToast("获取数据失败！");
				}
			}
			@Override
			public void onFailure(Throwable error) {
				Logger.log("获取记录列表", "错误 -> " + error);
			}
		}, 2);
    }
    
    /**选择账单类型*/
    protected void showBillTypeDialog(final List<LiveTag> list) {
    	
    	// Names are copied in list order, so row i of the dialog maps straight back to
    	// list.get(i).
    	List<String> strs = new ArrayList<String>();
    	for (LiveTag tag : list) {
    		strs.add(tag.getName());
    	}
    	final String[] items = strs.toArray(new String[strs.size()]);
    	
		// A checked index of -1 preselects nothing. For example, with tags A (value "1") and B
		// (value "2"), tapping the second row sets the text to "B" and the tag to "2".
		AlertDialog.Builder dia = new AlertDialog.Builder(getActivity2())
			.setTitle("【账单类型选择】")
			.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int i) {
					
					LiveTag tag = list.get(i);
					txtSelectBillType.setText(tag.getName() + "");
					txtSelectBillType.setTag(tag.getValue());
					dialog.dismiss();
				}
			});
		// Tapping outside cancels the dialog and leaves the label unchanged.
		dia.show().setCanceledOnTouchOutside(true);
    }
    
    /**用户奖励单位选择*/
    protected void showUserUnitDialog(final List<LiveTag> list) {
    	
    	// Same index mapping as showBillTypeDialog; the choice goes to the user unit label.
    	List<String> strs = new ArrayList<String>();
    	for (LiveTag tag : list) {
    		strs.add(tag.getName());
    	}
    	final String[] items = strs.toArray(new String[strs.size()]);
    	
		AlertDialog.Builder dia = new AlertDialog.Builder(getActivity2())
			.setTitle("【用户奖励单位选择】")
			.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int i) {
					
					LiveTag tag = list.get(i);
					txtSelectUnitUser.setText(tag.getName() + "");
					txtSelectUnitUser.setTag(tag.getValue());
					dialog.dismiss();
				}
			});
		dia.show().setCanceledOnTouchOutside(true);
    }
    
    /**播主奖励单位选择*/
    protected void showActorUnitDialog(final List<LiveTag> list) {
    	
    	// Same index mapping as showBillTypeDialog; the choice goes to the actor unit label.
    	List<String> strs = new ArrayList<String>();
    	for (LiveTag tag : list) {
    		strs.add(tag.getName());
    	}
    	final String[] items = strs.toArray(new String[strs.size()]);
    	
		AlertDialog.Builder dia = new AlertDialog.Builder(getActivity2())
			.setTitle("【豆播奖励单位选择】")
			.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int i) {
					
					LiveTag tag = list.get(i);
					txtSelectUnitActor.setText(tag.getName() + "");
					txtSelectUnitActor.setTag(tag.getValue());
					dialog.dismiss();
				}
			});
		dia.show().setCanceledOnTouchOutside(true);
    }
    
	/**提交*/
    public void submit() {
    	
    	// Fields are checked top to bottom, and the first failure shows that field's hint as a
    	// toast and stops.
    	String name = edtName.getText().toString().trim();
    	if (StringUtils.isEmpty(name)) {
    		this.showToast(edtName.getHint().toString());
    		return;
    	}
    	
    	String title = edtTitle.getText().toString().trim();
    	if (StringUtils.isEmpty(title)) {
    		this.showToast(edtTitle.getHint().toString());
    		return;
    	}
    	
    	// -1 is passed as toInt's fallback, and any result of -1 is rejected, so an entered -1 is
    	// refused just like a blank field.
    	int valMedium = StringUtils.toInt(edtMedium.getText().toString().trim(), -1);
    	if (-1 == valMedium) {
    		this.showToast(edtMedium.getHint().toString());
    		return;
    	}
    	
    	int valInviteMedium = StringUtils.toInt(edtInviteMedium.getText().toString().trim(), -1);
    	if (-1 == valInviteMedium) {
    		this.showToast(edtInviteMedium.getHint().toString());
    		return;
    	}
    	
    	int valSecondMedium = StringUtils.toInt(edtSecondMedium.getText().toString().trim(), -1);
    	if (-1 == valSecondMedium) {
    		this.showToast(edtSecondMedium.getHint().toString());
    		return;
    	}
    	
    	int valBillType = StringUtils.toInt((String) txtSelectBillType.getTag(), -1);
    	if (-1 == valBillType) {
    		this.showToast("请选择账单类型！");
    		return;
    	}
    	
    	String strUserType = (String) txtSelectUnitUser.getTag();
    	String strActorType = (String) txtSelectUnitActor.getTag();
    	int valUserType = StringUtils.toInt(strUserType, -1);
    	int valActorType = StringUtils.toInt(strActorType, -1);
    	// Only one of the two units has to be chosen; the other is stored with whatever toInt
    	// returns for its tag, -1 when the fallback is used.
    	if (-1 == valUserType && -1 == valActorType) {
    		this.showToast("请选择 用户奖励单位 或 豆播奖励单位！");
    		return;
    	}
    	
    	RewardRule rule = null;
    	// In edit mode the object from the intent is changed in place, and the same null check at
    	// the end picks update over save.
    	if (rewardRule != null) {
    		rule = rewardRule;
    	}
    	else {
    		rule = new RewardRule();
    	}
    	rule.setName(name);
    	rule.setTitle(title);
    	rule.setMedium(valMedium);
    	rule.setParentMedium(valInviteMedium);
    	rule.setGrandpaMedium(valSecondMedium);
    	rule.setBillType(valBillType);
    	rule.setMediumType(valUserType);
    	rule.setAgentMediumType(valActorType);
    	
    	ResponseCallback callback = new ResponseCallback() {
			@Override
			public void onSuccess(Object ret) {
				
				// A non-null reply counts as success: RESULT_OK goes back to the launching
				// activity and the screen closes, while a null reply keeps the form open.
				if (ret != null) {
					showToast("发布成功！");
					setResult(RESULT_OK, null);
					finish();
				}
				else {
					showToast("发布失败！");
				}
			}
			@Override
			public void onFailure(Throwable error) {
				showToast("网络异常，请稍后重试！");
			}
		};
		if (rewardRule != null) {
			ApiClient.getInstance().updateRewardRule(callback, rule);
		}
		else {
			ApiClient.getInstance().saveRewardRule(callback, rule);
		}
    }
    
    
    /**
     * Holds the latest list received by loadLiveTags.
     */
    List<LiveTag> liveTags = null;
    
    /**拉取账单类型，回显规则已选的账单类型*/
    public void loadLiveTags() {
    	
    	// Uses the same trailing argument as requestBillTypes, so it gets the list that the bill
    	// type dialog offers.
    	ApiClient.getInstance().loadLiveTags(new ResponseCallback() {
			@Override
			public void onSuccess(final Object ret) {
				
				final List<LiveTag> list = (List<LiveTag>) ret;
				if (list != null) {
					
					liveTags = list;
					
					getHandler().post(new SelectBillTypeTask(list));
				}
			}
			@Override
			public void onFailure(Throwable error) {
				Logger.log("获取记录列表", "错误 -> " + error);
			}
		}, 3);
    }
	
	/**
	 * Finds the first tag whose numeric value equals the edited rule's bill type and shows it on
	 * the label. For example, billType 2 with tag values "1" and "2" selects the second; with no
	 * match the label stays empty.
	 */
	class SelectBillTypeTask implements Runnable {

		List<LiveTag> tags = null;
		
		public SelectBillTypeTask(List<LiveTag> tags) {
			this.tags = tags;
		}
		
		@Override
		public void run() {
			
			// Posted from a network callback, so it may run after the screen has closed.
			if (!hasActivity()) {
				return;
			}
			
			// Nothing to restore when publishing a new rule.
			if (tags == null || rewardRule == null) {
				return;
			}
			
			LiveTag select = null;
			
			for (LiveTag tag : tags) {
				int val = StringUtils.toInt(tag.getValue(), -1);
				if (rewardRule.getBillType() == val) {
					select = tag;
					break;
				}
			}
			
			if (select != null) {
				txtSelectBillType.setText(select.getName());
	    		txtSelectBillType.setTag(select.getValue());
			}
		}
	}
}
