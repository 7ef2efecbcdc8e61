/*
 * Shows a single teaching page whose one active control opens the reward activity. onCreateView
 * inflates the layout and binds txtNewerTask through ButterKnife. Only when initViews reports
 * success does it call setPageClass, which is where the click listener is attached. onDestroyView
 * releases the binding, and clicks pass through ClickGuard before being dispatched by view id.
 */
package com.obnonex.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.home.ActivityHomeReward;
import com.obnonex.base.BaseFragment;
import com.obnonex.tools.ClickGuard;

public class FragmentTeachReadme extends BaseFragment implements OnClickListener {

    static public FragmentTeachReadme newInstance(Bundle args) {
        FragmentTeachReadme fragment = new FragmentTeachReadme();
        fragment.setArguments(args);
        return fragment;
    }

    private Unbinder unbinder = null;
    @BindView(R.id.txtNewerTask)
    View txtNewerTask = null;

    public FragmentTeachReadme() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_teach_readme, container, false);
        // Binding must come before setPageClass, because that method dereferences txtNewerTask to
        // attach the listener.
        unbinder = ButterKnife.bind(this, view);
        if (false == initViews(view)) {
            showToast("Init UI Error !");
        } else {
            setPageClass(getClass());
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Uses the unbinder set in onCreateView, so this relies on onCreateView having run first.
        unbinder.unbind();
    }

    @Override
    protected boolean initViews(View root) {
        return true;
    }

    @Override
    protected boolean setPageClass(Class aClass) {
        super.setPageClass(aClass);

        // 1.新手任务
        this.txtNewerTask.setOnClickListener(this);

        return true;
    }

    @Override
    public void onClick(View v) {
        // Returns early whenever ClickGuard reports a fast click, so such a tap opens nothing.
        if (ClickGuard.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.txtNewerTask:
                gotoReward();
                break;

            default:
                break;
        }
    }

    public void gotoReward() {
        // The application object serves as the intent's context, while the launch goes through the
        // fragment's own startActivity.
        Intent intent = new Intent(App.getInstance(), ActivityHomeReward.class);
        startActivity(intent);
    }

}
