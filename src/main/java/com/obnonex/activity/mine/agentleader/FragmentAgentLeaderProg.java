/*
 * Hosts the agent leader progress page: onCreateView inflates view_agent_leader_prog and binds it,
 * and onDestroyView releases that binding. Since initViews always returns true, setPageClass
 * always runs, but it only calls the base version and registers no click listeners. onClick
 * applies the fast-click guard and reads the view id without acting on it.
 */
package com.obnonex.activity.mine.agentleader;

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

public class FragmentAgentLeaderProg extends BaseFragment implements View.OnClickListener {

    private Unbinder unbinder = null;

    public static FragmentAgentLeaderProg newInstance(Bundle args) {
        FragmentAgentLeaderProg fragment = new FragmentAgentLeaderProg();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.view_agent_leader_prog, container, false);
        // The returned Unbinder is kept so onDestroyView can release the binding; no view fields
        // are declared for it to fill.
        unbinder = ButterKnife.bind(this, view);

        if (initViews(view)) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Assumes onCreateView already ran and set unbinder; unbind throws if the same binding is
        // released twice.
        unbinder.unbind();
    }

    @Override
    protected boolean setPageClass(Class currentClass) {
        super.setPageClass(currentClass);

        return true;
    }

    @Override
    public void onClick(View view) {
        if (ClickGuard.isFastClick())
            return;

        view.getId();
    }

    @Override
    protected boolean initViews(View view) {

        return true;
    }

}
