/*
 * Shows one image loaded from a URL under a title, both passed as intent extras, with a back icon
 * that finishes the page. onCreate binds the views, and because isNeedImmersion always returns
 * true, setPageClass always runs to read the extras. An empty cover-url shows a toast and finishes
 * the page before anything is displayed.
 */
package com.obnonex.activity.mine.task;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnonex.R;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.DataUtils;
import com.obnonex.tools.ClickGuard;

public class ActivityShowUrlImage extends BaseActivity implements View.OnClickListener {

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }

    @BindView(R.id.imgBack)
    ImageView imgBack = null;
    @BindView(R.id.imgView)
    ImageView imgView = null;
    @BindView(R.id.txtTitle)
    TextView txtTitle = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_show_url_image);
        ButterKnife.bind(this);
        if (isNeedImmersion()) {
            setPageClass(this.getClass());
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected boolean setPageClass(Class clazz) {

        super.setPageClass(clazz);

        this.imgBack.setOnClickListener(this);

        // The title comes from the extra named key and may be null; only the image URL is
        // required.
        String title = this.getIntent().getStringExtra("key");
        String coverUrl = this.getIntent().getStringExtra("cover-url");
        if(TextUtils.isEmpty(coverUrl)) {
            this.showToast("参数错误！");
            this.finish();
            return false;
        }

        this.txtTitle.setText(title);
        DataUtils.loadImage(this.imgView, coverUrl, 0, null);

        return true;
    }

    @Override
    public void onClick(View v) {

        // Taps on back that ClickGuard reports as too fast are ignored.
        if(ClickGuard.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.imgBack:
                goBack();
                break;
        }
    }

    public void goBack() {
        this.finish();
    }
}
