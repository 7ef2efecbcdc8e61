/*
 * Hosts FragmentCrowdFunding under a title taken from the intent, and passes the "id" and
 * "target-id" extras on to it. setPageClass reads the extras and puts the fragment into frameTank.
 * It also turns btnExt into a button that forwards to the fragment's openCrowdLogger, while the
 * back image closes the activity.
 */
package com.obnonex.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnonex.R;
import com.obnonex.activity.acts.crowd.FragmentCrowdFunding;
import com.obnonex.base.BaseActivity;
import com.obnonex.tools.ClickGuard;

public class ActivityCrowdFunding extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.txtTitle)
    TextView txtTitle = null;

    @BindView(R.id.imgBack)
    ImageView imgBack = null;

    @BindView(R.id.btnExt)
    Button btnExt = null;

    @BindView(R.id.frameTank)
    View frameTank = null;

    FragmentCrowdFunding fragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fragment);
        ButterKnife.bind(this);

        // The else branch is never taken, since isNeedImmersion here always returns true.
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
    protected boolean setPageClass(Class pageClass) {

        super.setPageClass(pageClass);

        imgBack.setOnClickListener(this);

        String title = getIntent().getStringExtra(
                "title"
        );

        String id = getIntent().getStringExtra(
                "id"
        );
        // -1 is passed to the fragment when no "target-id" extra exists; a missing "id" is passed
        // as null.
        int targetId = getIntent().getIntExtra(
                "target-id", -1
        );

        // Concatenating with "" turns a missing title extra into the text "null".
        txtTitle.setText("" + title);

        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putInt("target-id", targetId);
        // The fragment is kept in a field so the btnExt handler can reach the same instance.
        fragment = FragmentCrowdFunding.newInstance(bundle);

        switchFragment(fragment, frameTank);

        btnExt.setText("往期记录");
        btnExt.setVisibility(View.VISIBLE);
        btnExt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both click handlers drop taps for which ClickGuard.isFastClick() returns true.
                if (ClickGuard.isFastClick()) {

                    return;
                }

                if (fragment != null) {

                    fragment.openCrowdLogger();
                }
            }
        });

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        if (ClickGuard.isFastClick()) {

            return;
        }

        if (v.getId() == R.id.imgBack) {

            goBack();
        }
    }

    public void goBack() {

        finish();
    }
}
