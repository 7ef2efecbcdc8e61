/*
 * Shows a read-only summary of a crowd task passed in through the launching Intent, and closes on
 * either the back icon or the finish button. onCreate inflates the layout and binds the annotated
 * view fields. Because isNeedImmersion returns true, it always goes on to setPageClass, which
 * reads the CrowdTask extra and fills the radio buttons, section visibility and text fields.
 * Clicks pass through ClickGuard first, so a tap that follows another too quickly is dropped.
 */
package com.obnonex.activity.acts.crowd;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.StringUtils;

import com.obnonex.R;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.interactive.CrowdTarget;
import com.obnonex.entity.interactive.CrowdTask;
import com.obnonex.tools.ClickGuard;

public class ActivityCrowdPublishReview extends BaseActivity implements View.OnClickListener {
	
	@BindView(R.id.imgBack)
	ImageView imgBack = null;
	
	@BindView(R.id.radioByMedium)
	RadioButton radioByMedium = null;
	@BindView(R.id.radioByTime)
	RadioButton radioByTime = null;
	
	@BindView(R.id.viewByTime)
	View viewByTime = null;
	@BindView(R.id.viewByMedium)
	View viewByMedium = null;
	
	@BindView(R.id.txtSelectWare)
	TextView txtSelectWare = null;
	@BindView(R.id.txtExpireTime)
	TextView txtExpireTime = null;
	@BindView(R.id.txtTotalMedium)
	TextView txtTotalMedium = null;
	@BindView(R.id.txtMediumMin)
	TextView txtMediumMin = null;
	@BindView(R.id.txtMediumMax)
	TextView txtMediumMax = null;
	@BindView(R.id.txtUnit)
	TextView txtUnit = null;
	@BindView(R.id.txtDesc)
	TextView txtDesc = null;
	
	@BindView(R.id.btnFinish)
	Button btnFinish = null;
	

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crowd_publish_review);
		ButterKnife.bind(this);
		
		if(isNeedImmersion()) {
			setPageClass(this.getClass());
		}
		else {
			showToast("Init UI Error !");
		}
    }

	@Override
	protected boolean setPageClass(Class pageClass) {
		super.setPageClass(pageClass);
		imgBack.setOnClickListener(this);
		btnFinish.setOnClickListener(this);

		// The task is looked up with its class's full name as the extra key, so the launcher must
		// put it under that same key. A missing extra shows the parameter-error toast, closes the
		// screen and returns false.
		CrowdTask crowdTask = (CrowdTask) getIntent().getSerializableExtra(CrowdTask.class.getName());
		if (crowdTask == null) {
			showToast("参数错误！");
			finish();
			return false;
		}

		int type = crowdTask.getType();
		CrowdTarget crowdTarget = crowdTask.getCrowdTarget();

		// Type 0 checks the medium option and shows only the medium section. Type 1 only swaps the
		// checked radio and leaves both sections as the layout set them. Any other value changes
		// neither.
		if (type == 0) {
			radioByMedium.setChecked(true);
			radioByTime.setChecked(false);
			viewByMedium.setVisibility(View.VISIBLE);
			viewByTime.setVisibility(View.GONE);
		} else if (1 == type) {
			radioByMedium.setChecked(false);
			radioByTime.setChecked(true);
		}

		txtSelectWare.setText(Html.fromHtml(crowdTarget.getTitle()));

		// Expire time is in milliseconds; the formatter takes seconds
		String strExpireTime = "";
		if (crowdTask.getTimeExpire() != null) {
			// The division is on whole numbers, so any sub-second part is dropped; for example,
			// 90,500 ms becomes 90 s. A null expiry leaves the text empty.
			strExpireTime = StringUtils.formatTime(crowdTask.getTimeExpire() / 1000, "yyyy-MM-dd HH:mm");
		}
		txtExpireTime.setText(strExpireTime);

		// Prepending an empty string turns each numeric value into its decimal text for setText.
		txtTotalMedium.setText("" + crowdTarget.getMedium());
		txtMediumMin.setText("" + crowdTask.getMinPreMedium());
		txtMediumMax.setText("" + crowdTask.getMaxItemMedium());
		txtUnit.setText(DataUtils.getCoinName(crowdTarget.getMediumType()));
		txtDesc.setText(Html.fromHtml("" + crowdTarget.getInfo()));

		return true;
	}
	
	@Override
    protected void onStart() {
        super.onStart();
    }

	@Override
	protected boolean isNeedImmersion() {
		return true;
	}
	
	@Override
	public void onClick(View v) {
		if (ClickGuard.isFastClick()) {
			return;
		}
		
		int id = v.getId();
		switch (id) {
			case R.id.imgBack:
				back();
				break;

			case R.id.btnFinish:
				onFinishClick();
				break;

			default:
				break;
		}
	}
	
	public void back() {
		finish();
	}

	public void onFinishClick() {
		finish();
	}
}
