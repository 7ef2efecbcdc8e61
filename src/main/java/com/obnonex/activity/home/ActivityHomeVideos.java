/*
 * Hosts a single fragment screen. It passes the string extra "target-id" to a FragmentHomeVideos
 * shown in frameContents. The txtChange icon closes the screen, and setResultId lets a caller
 * return an id as the RESULT_OK result. Setup runs from onCreate through setPageClass, which uses
 * views bound just before it.
 */
package com.obnonex.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.StringUtils;

import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.base.BaseActivity;
import com.obnonex.tools.ClickGuard;

public class ActivityHomeVideos extends BaseActivity implements View.OnClickListener
{
    @BindView(R.id.txtChange)          TextView txtChange = null;
    @BindView(R.id.frameContents)      View frameContents = null;

    /**
     * One intent is reused across setResultId calls, so a later id overwrites the "id" extra of
     * the same result.
     */
    Intent resultIntent = new Intent();


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_videos);
        ButterKnife.bind(this);

        if (isNeedImmersion()) {
            setPageClass(this.getClass());
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }

    @Override
    protected boolean setPageClass(Class classType)
    {
        super.setPageClass(classType);
        txtChange.setOnClickListener(this);
        txtChange.setTypeface(App.getInstance().getIconTypeface());

        // A missing extra gives null, and that null is still put into the fragment's bundle.
        String targetId = getIntent().getStringExtra("target-id");
        Bundle data = new Bundle();
        data.putString("target-id", targetId);

        switchFragment(FragmentHomeVideos.newInstance(data), frameContents);

        return true;
    }

    public void setResultId(String resultId) {
        // An empty id returns early, leaving any earlier result as it was rather than clearing it.
        if (StringUtils.isEmpty(resultId)) return;
        resultIntent.putExtra("id", resultId);
        setResult(RESULT_OK, resultIntent);
    }

    @Override
    public void onClick(View view)
    {
        if (ClickGuard.isFastClick()) return;

        int id = view.getId();
        if (id == R.id.txtChange) {
            goBack();
        }
    }

    public void goBack() {
        finish();
    }
}
