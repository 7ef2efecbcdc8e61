/*
 * An interaction page that shows FragmentNetredCustomer inside frameContents and has a publish
 * button that opens an add page. onCreate binds the views and runs setPageClass, which wires the
 * back and publish clicks and installs the fragment with empty arguments. onClick ignores taps
 * that ClickGuard reports as too fast.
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
 * 互动——口碑客户
 */
public class ActivityNetredCustomer extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.imgBack)
    ImageView imgBack = null;
    @BindView(R.id.btnPublish)
    Button btnPublish = null;

    @BindView(R.id.frameContents)
    View frameContents = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netred_customer);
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

        Bundle args = new Bundle();
        switchFragment(FragmentNetredCustomer.newInstance(args), frameContents);

        return true;
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.imgBack:
                goBack();
                break;
            case R.id.btnPublish:
                openAdd();
                break;
        }
    }

    // 返回
    public void goBack() {
        finish();
    }

    // 去发布
    public void openAdd() {
        Intent intent = new Intent(App.getInstance(), ActivityNetredCustomerAdd.class);
        // Started for a result with request code 17, but onActivityResult only calls the
        // superclass, so this class does not refresh the fragment itself.
        startActivityForResult(intent, 17);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only defers to BaseActivity.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }
}
