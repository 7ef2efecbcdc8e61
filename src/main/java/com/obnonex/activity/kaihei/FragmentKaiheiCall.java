/*
 * Hosts a FragmentBeanMaster in its content frame and offers three text buttons. Two of them open
 * ActivityFragment with a "key" extra naming a fragment class, and the third only shows a toast.
 * onCreateView binds the views and runs initViews, which attaches a StatusViewHelper when the
 * layout has frame_parent. Only if initViews succeeds does it call setPageClass, which wires the
 * listeners and inserts the child fragment.
 */
package com.obnonex.activity.kaihei;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obnonex.ActivityFragment;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.mine.identify.FragmentVerifyPersonal;
import com.obnonex.activity.mine.organization.FragmentOrganization;
import com.obnonex.activity.people.FragmentBeanMaster;
import com.obnonex.base.BaseFragment;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.StatusViewHelper;

public class FragmentKaiheiCall extends BaseFragment implements View.OnClickListener, StatusViewHelper.StatusListener {
    private Unbinder unbinder = null;

    @BindView(R.id.frameContents)
    View frameContents = null;
    @BindView(R.id.txtAuth)
    TextView txtAuth = null;
    @BindView(R.id.txtOrg)
    TextView txtOrg = null;
    @BindView(R.id.txtCall)
    TextView txtCall = null;

    /**
     * Stays null when the layout has no frame_parent view.
     */
    StatusViewHelper frameHelper = null;

    boolean ready = false;

    public FragmentKaiheiCall(){

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.view_kaihei_call, container, false);
        unbinder = ButterKnife.bind(this, root);

        if(initViews(root)) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields. This runs once for each created view, matching the single bind
        // in onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void refreshState() {
        if(ready) {

        }
    }

    @Override
    protected boolean initViews(View view) {
        // A missing frame_parent is allowed and leaves frameHelper null. Only a failed create
        // makes initViews return false, and then setPageClass is skipped and the buttons get no
        // listeners.
        ViewGroup frame_parent = (ViewGroup)view.findViewById(R.id.frame_parent);
        if(frame_parent != null) {
            frameHelper = StatusViewHelper.create(getActivity(), this, frame_parent);
            if(frameHelper == null){
                return false;
            }
        }

        return true;
    }

    @Override
    protected boolean setPageClass(Class page) {
        super.setPageClass(page);

        txtAuth.setOnClickListener(this);
        txtOrg.setOnClickListener(this);
        txtCall.setOnClickListener(this);

        Bundle intent = getArguments();
        Bundle data = new Bundle();
        // A new child built with an empty Bundle is inserted each time setPageClass runs, which
        // means once per onCreateView.
        switchFragment(FragmentBeanMaster.newInstance(data), frameContents);

        return true;
    }

    @Override
    public void onStart() {
        super.onStart();

        refreshState();
    }

    @Override
    public void onClick(View v) {
        // Ignores repeated taps inside ClickGuard's window, so one burst of taps opens one
        // activity.
        if(ClickGuard.isFastClick()) {
            return;
        }

        switch(v.getId()){
            case R.id.txtAuth:
                openVerify();
                break;
            case R.id.txtOrg:
                openOrganization();
                break;
            case R.id.txtCall:
                showComingSoon();
                break;
        }
    }

    public void openVerify(){
        // The intent is built on the application context. Its "key" extra carries the fully
        // qualified class name of the fragment for ActivityFragment.
        Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
        intent.putExtra("key", FragmentVerifyPersonal.class.getName());
        startActivity(intent);
    }

    public void openOrganization(){
        Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
        intent.putExtra("key", FragmentOrganization.class.getName());
        startActivity(intent);
    }

    public void showComingSoon(){
        showToast("敬请期待");
    }
}
