/*
 * Hosts a FragmentLivingVideo inside its frameContents container and offers an entry view that
 * opens ActivityFragment showing FragmentDynamic. onCreateView binds the views and runs initViews,
 * which always returns true here, then setPageClass does the content setup. Clicks pass through
 * ClickGuard before the view id decides the action.
 */
package com.obnonex.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obnonex.ActivityFragment;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.beaner.FragmentLivingVideo;
import com.obnonex.activity.near.FragmentDynamic;
import com.obnonex.base.BaseFragment;
import com.obnonex.tools.ClickGuard;

public class FragmentHomeDiscover extends BaseFragment implements View.OnClickListener {

    private Unbinder unbinder = null;

    @BindView(R.id.frameContents)
    View frameContents = null;

    @BindView(R.id.imageView1)
    ImageView imageView1 = null;
    @BindView(R.id.imageView2)
    ImageView imageView2 = null;

    @BindView(R.id.imageView3)
    ImageView imageView3 = null;

    @BindView(R.id.txtDesc)
    TextView txtDesc = null;

    @BindView(R.id.viewDynamic)
    View viewDynamic = null;

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.view_home_discover, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        if (initViews(rootView)) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    protected boolean setPageClass(Class c) {
        super.setPageClass(c);

        // The listener is set even though the view is hidden, so it only fires if something makes
        // viewDynamic visible again.
        viewDynamic.setOnClickListener(this);
        viewDynamic.setVisibility(View.GONE);

        // Places a new FragmentLivingVideo with empty arguments into frameContents through the
        // base class's switchFragment.
        switchFragment(FragmentLivingVideo.newInstance(new Bundle()), frameContents);
        return true;
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped by ClickGuard before any id check.
        if (ClickGuard.isFastClick()) return;
        if (v.getId() == R.id.viewDynamic) {
            openDynamic();
        }
    }

    public void openDynamic() {
        // ActivityFragment is told which fragment to host by class name under the key extra, with
        // type 1 passed alongside.
        Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
        intent.putExtra("key", FragmentDynamic.class.getName());
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    @Override
    protected boolean initViews(View rootView) {
        return true;
    }

}
