/*
 * Shows the broker readme layout as a fragment: onCreateView inflates and binds it, initViews
 * always succeeds so setPageClass runs, and onDestroyView releases the ButterKnife bindings.
 */
package com.obnonex.activity.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obnonex.R;
import com.obnonex.base.BaseFragment;
import com.obnonex.tools.ClickGuard;

public class FragmentBrokerReadme extends BaseFragment implements View.OnClickListener {
    private Unbinder unbinder = null;

    /**
     * Arguments attached here survive fragment re-creation, unlike constructor parameters.
     */
    public static FragmentBrokerReadme newInstance(Bundle bundle) {
        FragmentBrokerReadme fragmentBrokerReadme = new FragmentBrokerReadme();
        fragmentBrokerReadme.setArguments(bundle);
        return fragmentBrokerReadme;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View inflate = layoutInflater.inflate(R.layout.view_broker_readme, viewGroup, false);
        this.unbinder = ButterKnife.bind(this, inflate);
        if (initViews(inflate)) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields so they do not outlive the view hierarchy.
        this.unbinder.unbind();
    }

    @Override
    public void onClick(View view) {
        if (!ClickGuard.isFastClick()) {
            view.getId();
        }
    }

    @Override
    protected boolean initViews(View view) {
        // Always true, so the error toast in onCreateView is never shown.
        return true;
    }

    @Override
    protected boolean setPageClass(Class cls) {
        super.setPageClass(cls);
        return true;
    }
}
