/*
 * Shows a reviewer menu with a back button and two buttons, each of which opens a separate review
 * activity. setPageClass, called from onCreate after binding, attaches this activity as the click
 * listener. onClick dispatches on the view ID after a fast-click check.
 */
package com.obnonex.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.beaner.ActivityAgentFansReview;
import com.obnonex.activity.near.ActivityDynamicReview;
import com.obnonex.base.BaseActivity;
import com.obnonex.tools.ClickGuard;

//审核员中心
public class ActivityReviewer extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.imgBack)
    ImageView imgBack = null;

    @BindView(R.id.btnReviewDynamic)
    Button btnReviewDynamic = null;
    @BindView(R.id.btnReviewAgentFans)
    Button btnReviewAgentFans = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reviewer);
        ButterKnife.bind(this);
        boolean needImmersion = isNeedImmersion();
        if (needImmersion) {
            // Runs after ButterKnife.bind so the listeners are attached to bound buttons and not
            // to null fields.
            setPageClass(this.getClass());
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected boolean setPageClass(Class clazz) {
        super.setPageClass(clazz);
        imgBack.setOnClickListener(this);
        btnReviewDynamic.setOnClickListener(this);
        btnReviewAgentFans.setOnClickListener(this);
        return true;
    }

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickGuard.isFastClick flags are dropped before any ID is checked.
        if (ClickGuard.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.imgBack: {
                goBack();
                break;
            }
            case R.id.btnReviewDynamic: {
                openDynamicReview();
                break;
            }
            case R.id.btnReviewAgentFans: {
                openAgentFansReview();
                break;
            }
        }
    }

    public void goBack() {
        finish();
    }

    public void openDynamicReview() {
        // The application context only identifies the target component; the launch itself goes
        // through this activity's startActivity.
        startActivity(new Intent(App.getInstance(), ActivityDynamicReview.class));
    }

    public void openAgentFansReview() {
        startActivity(new Intent(App.getInstance(), ActivityAgentFansReview.class));
    }

}
