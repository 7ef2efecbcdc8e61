/*
 * Hosts a FragmentDynamic list of type 3 inside frameContents, and holds an entry view that opens
 * the dynamic feed of type 1 in ActivityFragment. onCreateView binds the views, then setPageClass
 * sets the click listener, hides the entry view and swaps in the child fragment.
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
import com.obnonex.activity.near.FragmentDynamic;
import com.obnonex.base.BaseFragment;
import com.obnonex.tools.ClickGuard;

public class FragmentHomeFocus extends BaseFragment implements View.OnClickListener {

    private Unbinder unbind = null;
    @BindView(R.id.viewForStatusBar)View viewForStatusBar = null;
    @BindView(R.id.frameContents)View frameContents = null;
    @BindView(R.id.viewDynamic)View viewDynamic = null;
    @BindView(R.id.imageView1)ImageView imageView1 = null;
    @BindView(R.id.imageView2)ImageView imageView2 = null;
    @BindView(R.id.imageView3)ImageView imageView3 = null;
    @BindView(R.id.txtDesc)TextView txtDesc = null;

    public static FragmentHomeFocus newInstance(Bundle bundle){
        FragmentHomeFocus fragment = new FragmentHomeFocus();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_home_focus, container, false);
        unbind = ButterKnife.bind(this, view);

        // initViews always returns true, so setPageClass always runs after binding.
        if (initViews(view)) {
            setPageClass(getClass());
        }
        else
            showToast("Init UI Error !");

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields after the base teardown.
        unbind.unbind();
    }

    @Override
    protected boolean initViews(View view) {
        return true;
    }

    @Override
    protected boolean setPageClass(Class pageClass) {
        super.setPageClass(pageClass);

        viewDynamic.setOnClickListener(this);
        viewDynamic.setVisibility(View.GONE);

        Bundle bundleDynamic = new Bundle();
        // The embedded list uses type 3, while openDynamic opens the full screen with type 1.
        bundleDynamic.putInt("type", 3);
        // switchFragment places the child fragment into frameContents.
        switchFragment(FragmentDynamic.newInstance(bundleDynamic), frameContents);

        return true;
    }

    @Override
    public void onClick(View v) {
        // A rapid repeat tap is dropped.
        if (ClickGuard.isFastClick())
            return;
        int id = v.getId();
        if (R.id.viewDynamic == id)
            openDynamic();
    }

    public void openDynamic(){
        // Opens ActivityFragment with the FragmentDynamic class name under "key" and type 1.
        Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
        intent.putExtra("key", FragmentDynamic.class.getName());
        intent.putExtra("type", 1);
        startActivity(intent);
    }
}
