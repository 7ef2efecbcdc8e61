/*
 * Serves as a pass-through entry screen. On start it copies its own launch intent, points the copy
 * at SplashActivity in a new task, and finishes, so the splash screen receives the original
 * action, data and extras.
 */
package com.obnonex;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.obnonex.base.BaseActivity;

public class LaunchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (isNeedImmersion()) {
            setPageClass(this.getClass());
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected void onStart(){
        super.onStart();

        // Cloning keeps the caller's action, data and extras. Only the component is replaced here,
        // and setFlags replaces all flags with NEW_TASK.
        Intent intent = (Intent)getIntent().clone();
        intent.setComponent(new ComponentName(this, SplashActivity.class));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        finish();
    }

    @Override
    protected boolean isNeedImmersion(){
        return true;
    }

    @Override
    protected boolean setPageClass(Class pageClass){
        super.setPageClass(pageClass);

        return true;
    }
}
