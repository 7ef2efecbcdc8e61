/*
 * Shows the task groups screen by placing FragmentTaskGroups in the shared activity_common_logger
 * layout. isNeedImmersion always returns true, so onCreate always runs setPageClass. setPageClass
 * sets the title, hides the extra button and the included view, and shows frameContents as the
 * fragment's container. Only the back button acts on a click.
 */
package com.obnonex.activity.mine.administrator;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnonex.R;
import com.obnonex.base.BaseActivity;
import com.obnonex.tools.ClickGuard;

public class ActivityTaskGroups  extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.imgBack)
    ImageView imgBack = null;
    @BindView(R.id.btnExt)
    Button btnExt = null;
    @BindView(R.id.txtTitle)
    TextView txtTitle = null;
    @BindView(R.id.includeView)
    View includeView = null;
    @BindView(R.id.frameContents)
    View frameContents = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_common_logger);

        ButterKnife.bind(this);

        if (isNeedImmersion()) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean setPageClass(Class cls) {
        super.setPageClass(cls);

        imgBack.setOnClickListener(this);
        // btnExt gets this listener, but it is hidden below and has no case in onClick.
        btnExt.setOnClickListener(this);

        txtTitle.setText("任务组");
        btnExt.setVisibility(View.GONE);

        includeView.setVisibility(View.GONE);
        frameContents.setVisibility(View.VISIBLE);

        // The fragment gets an empty Bundle, and switchFragment places it in frameContents, which
        // was made visible just above.
        FragmentTaskGroups fragmentTaskGroups = FragmentTaskGroups.newInstance(new Bundle());
        switchFragment(fragmentTaskGroups, frameContents);

        return true;
    }

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickGuard reports as fast clicks are ignored.
        if (ClickGuard.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.imgBack:
                goBack();
                break;
            default:
                break;
        }
    }

    public void goBack() {
        finish();
    }
}
