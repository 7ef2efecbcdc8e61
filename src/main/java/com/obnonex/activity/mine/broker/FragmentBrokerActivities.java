/*
 * Shows a single fixed text line as the fourth broker page and loads no data. onCreateView
 * inflates the layout, binds txtTest and calls setPageClass to fill it; onDestroyView releases the
 * binding.
 */
package com.obnonex.activity.mine.broker;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obnonex.R;
import com.obnonex.base.BaseFragment;
import com.obnonex.tools.ClickGuard;

public class FragmentBrokerActivities extends BaseFragment implements View.OnClickListener {

    private Unbinder unbinder = null;

    @BindView(R.id.txtTest)
    TextView txtTest = null;


    /**
     * The bundle is stored as the fragment's arguments as given; ActivityBroker passes an empty
     * one.
     */
    public static FragmentBrokerActivities newInstance(Bundle data) {

        FragmentBrokerActivities fragment = new FragmentBrokerActivities();

        fragment.setArguments(data);

        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.view_test_readme, container, false);

        // The Unbinder is kept so onDestroyView can release these views; the binding must exist
        // before setPageClass writes to txtTest.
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

        // Calling unbind twice on the same binding throws, so each onCreateView must create a
        // fresh binding.
        unbinder.unbind();
    }

    @Override
    protected boolean initViews(View rootView) {
        return true;
    }

    @Override
    protected boolean setPageClass(Class pageClass) {
        super.setPageClass(pageClass);

        txtTest.setText("敬请期待");

        return true;
    }

    @Override
    public void onClick(View v) {

        if (ClickGuard.isFastClick())
            return;

        switch (v.getId()) {

        }
    }

}
