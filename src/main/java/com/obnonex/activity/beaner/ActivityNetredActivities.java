/*
 * An interaction page that shows FragmentNetredActivities inside frameContents and links to four
 * other pages. onCreate binds the views and runs setPageClass, which wires one click listener for
 * all five clickable views and installs the fragment. onClick then routes each view id to its open
 * method. Publishing is the only page started for a result.
 */
package com.obnonex.activity.beaner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.base.BaseActivity;
import com.obnonex.tools.ClickGuard;

/**
 * 互动——口碑活动
 */
public class ActivityNetredActivities extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.imgBack)
    ImageView imgBack = null;
    @BindView(R.id.btnPublish)
    Button btnPublish = null;

    @BindView(R.id.frameContents)
    View frameContents = null;
    @BindView(R.id.viewCustomer)
    View viewCustomer = null;
    @BindView(R.id.viewCustomerSample)
    View viewCustomerSample = null;

    @BindView(R.id.viewActivities)
    View viewActivities = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netred_activities);
        ButterKnife.bind(this);
        if (isNeedImmersion()) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected boolean setPageClass(Class c) {
        super.setPageClass(c);
        imgBack.setOnClickListener(this);
        btnPublish.setOnClickListener(this);

        viewCustomer.setOnClickListener(this);
        viewCustomerSample.setOnClickListener(this);

        viewActivities.setOnClickListener(this);

        // The arguments are built before the fragment is created, because newInstance receives
        // them directly.
        Bundle args = new Bundle();
        args.putBoolean("is-self", true);
        switchFragment(FragmentNetredActivities.newInstance(args), frameContents);

        return true;
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickGuard.isFastClick reports as too quick are dropped, so a double tap does
        // not open a page twice.
        if (ClickGuard.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.imgBack:
                goBack();
                break;
            case R.id.btnPublish:
                openPublish();
                break;

            case R.id.viewActivities:
                openTask();
                break;
            case R.id.viewCustomer:
                openCustomer();
                break;
            case R.id.viewCustomerSample:
                openCustomerSample();
                break;
        }
    }

    // 返回
    public void goBack() {
        finish();
    }

    // 去发布
    public void openPublish() {
        Intent intent = new Intent(App.getInstance(), ActivityNetredActsPublish.class);
        // Request code 17 is passed, but onActivityResult below only calls the superclass, so this
        // class does nothing with the publish result.
        startActivityForResult(intent, 17);
    }

    public void openCustomer() {
        Intent intent = new Intent(App.getInstance(), ActivityNetredCustomer.class);
        startActivity(intent);
    }

    public void openCustomerSample() {
        Intent intent = new Intent(App.getInstance(), ActivityNetredCustomerSample.class);
        startActivity(intent);
    }

    public void openTask() {
        Intent intent = new Intent(App.getInstance(), ActivityNetredTask.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }
}
