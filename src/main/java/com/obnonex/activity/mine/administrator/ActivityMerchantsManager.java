/*
 * Administrator menu screen that opens one of five management screens or closes itself. onCreate
 * inflates the layout and binds the views with Butter Knife. setPageClass then attaches this
 * activity as click listener to the back image and the five buttons. onClick drops clicks rejected
 * by ClickGuard and maps each view id to a method that starts the matching activity.
 */
package com.obnonex.activity.mine.administrator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.mine.administrator.merchant.ActivityMerchanRewarder;
import com.obnonex.activity.mine.administrator.merchant.ActivityMerchanTaskItems;
import com.obnonex.activity.mine.administrator.merchant.ActivityMerchanTasks;
import com.obnonex.activity.mine.administrator.merchant.ActivityMerchants;
import com.obnonex.base.BaseActivity;
import com.obnonex.tools.ClickGuard;

public class ActivityMerchantsManager extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.imgBack)
    ImageView imgBack = null;
    @BindView(R.id.btnMerchant)
    Button btnMerchant = null;
    @BindView(R.id.btnMerchanTask)
    Button btnMerchanTask = null;
    @BindView(R.id.btnMerchanTaskItem)
    Button btnMerchanTaskItem = null;
    @BindView(R.id.btnRewarder)
    Button btnRewarder = null;
    @BindView(R.id.btnRobotor)
    Button btnRobotor = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_merchants_manager);
        // Must follow setContentView, because binding looks up the ids in the inflated layout; the
        // annotated fields stay null until it runs.
        ButterKnife.bind(this);

        // isNeedImmersion is overridden below to return true, so setup goes on to setPageClass.
        if(isNeedImmersion()) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected boolean setPageClass(Class cls) {
        // The base version runs first, then the listeners are wired; all six fields must already
        // be bound, or these calls throw NullPointerException.
        super.setPageClass(cls);

        imgBack.setOnClickListener(this);
        btnMerchant.setOnClickListener(this);
        btnMerchanTask.setOnClickListener(this);
        btnMerchanTaskItem.setOnClickListener(this);
        btnRewarder.setOnClickListener(this);
        btnRobotor.setOnClickListener(this);
        return true;
    }

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }

    @Override
    public void onClick(View view) {
        // When ClickGuard.isFastClick() returns true, the click is ignored before its id is looked
        // at.
        if(ClickGuard.isFastClick())return;

        // Ids not listed fall into the empty default and do nothing.
        switch(view.getId()) {
            case R.id.imgBack:
                goBack();
                break;
            case R.id.btnMerchant:
                openMerchants();
                break;
            case R.id.btnMerchanTask:
                openMerchantTasks();
                break;
            case R.id.btnMerchanTaskItem:
                openMerchantTaskItems();
                break;
            case R.id.btnRewarder:
                openRewarder();
                break;
            case R.id.btnRobotor:
                openRobotor();
                break;
            default:
                break;
        }
    }

    public void goBack() {
        finish();
    }

    public void openMerchants() {
        // The intent takes App.getInstance() as its context but is started from this activity, so
        // the new screen opens in this activity's task.
        Intent intent = new Intent(App.getInstance(), ActivityMerchants.class);
        startActivity(intent);
    }

    public void openMerchantTasks() {
        Intent intent = new Intent(App.getInstance(), ActivityMerchanTasks.class);
        startActivity(intent);
    }

    public void openMerchantTaskItems() {
        Intent intent = new Intent(App.getInstance(), ActivityMerchanTaskItems.class);
        startActivity(intent);
    }

    public void openRewarder() {
        Intent intent = new Intent(App.getInstance(), ActivityMerchanRewarder.class);
        startActivity(intent);
    }

    public void openRobotor() {
        // ActivityRobotor has no import, so it resolves from this same package.
        Intent intent = new Intent(App.getInstance(), ActivityRobotor.class);
        startActivity(intent);
    }
}
