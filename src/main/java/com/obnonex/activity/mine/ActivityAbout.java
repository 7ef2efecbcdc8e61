/*
 * An about screen: onCreate inflates and binds the layout, then setPageClass wires click handlers
 * and fills in the version and a config-provided text. Taps on the back icon finish the activity.
 * The two license rows each open ActivityWeb with a URL read from client config entries 13 and 14.
 */
package com.obnonex.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnonex.R;
import com.obnonex.activity.ActivityWeb;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.PrefStore;
import com.obnonex.tools.AppUtil;
import com.obnonex.tools.ClickGuard;

public class ActivityAbout extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.imgBack)
    ImageView imgBack = null;
    @BindView(R.id.imgIcon)
    ImageView imgIcon = null;
    @BindView(R.id.txtOffical)
    TextView txtOffical = null;
    @BindView(R.id.txtVersion)
    TextView txtVersion = null;
    @BindView(R.id.viewLicensePrivate)
    View viewLicensePrivate = null;
    @BindView(R.id.viewLicenseRegister)
    View viewLicenseRegister = null;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_mine_about);
        // Binding must follow setContentView, since the views are looked up in the layout it
        // installs.
        ButterKnife.bind(this);
        // isNeedImmersion returns true here, so setPageClass always runs.
        if (isNeedImmersion()) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected boolean setPageClass(Class cls) {
        super.setPageClass(cls);
        this.imgBack.setOnClickListener(this);
        this.viewLicenseRegister.setOnClickListener(this);
        this.viewLicensePrivate.setOnClickListener(this);
        // A version name of 2.4.1 is shown as v2.4.1.
        this.txtVersion.setText(String.format("v%s", AppUtil.getVersionName(this)));
        // Text comes from client config entry 12 held by PrefStore.
        this.txtOffical.setText(PrefStore.getClientConfig(12).getValue());
        return true;
    }

    @Override
    public void onClick(View view) {
        if (!ClickGuard.isFastClick()) {
            int id = view.getId();
            // Any id other than imgBack goes through the switch and returns; only imgBack falls
            // through to goBack, and unknown ids do nothing.
            if (id != R.id.imgBack) {
                switch (id) {
                    case R.id.viewLicensePrivate:
                        openPrivateLicense();
                        return;
                    case R.id.viewLicenseRegister:
                        openRegisterLicense();
                        return;
                    default:
                        return;
                }
            }
            goBack();
        }
    }

    public void goBack() {
        finish();
    }

    public void openRegisterLicense() {
        String value = PrefStore.getClientConfig(13).getValue();
        Intent intent = new Intent(this, ActivityWeb.class);
        // ActivityWeb receives the address under the cover-url extra key.
        intent.putExtra("cover-url", value);
        startActivity(intent);
    }

    public void openPrivateLicense() {
        // Same flow as openRegisterLicense, with config entry 14.
        String value = PrefStore.getClientConfig(14).getValue();
        Intent intent = new Intent(this, ActivityWeb.class);
        intent.putExtra("cover-url", value);
        startActivity(intent);
    }

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }
}
