/*
 * Shows the logged-in user's student list. onCreateView inflates view_student and binds its views,
 * then setPageClass wires the button, reads the stored user and embeds a FragmentPeople list into
 * frameContents. Without a stored user it stops after a toast, and no list is embedded.
 */
package com.obnonex.activity.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obnonex.R;
import com.obnonex.activity.people.FragmentPeople;
import com.obnonex.base.BaseFragment;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.user.User;
import com.obnonex.tools.ClickGuard;

public class FragmentStudent extends BaseFragment implements View.OnClickListener {
    private Unbinder unbinder = null;

    @BindView(R.id.viewYes)
    View viewYes = null;

    @BindView(R.id.viewNo)
    View viewNo = null;

    @BindView(R.id.frameContents)
    View frameContents = null;

    @BindView(R.id.btnGoto)
    View btnGoto = null;

    //当前登录用户信息
    User user = null;


    public static FragmentStudent newInstance(Bundle bundle) {
        FragmentStudent fragment = new FragmentStudent();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_student, container, false);

        // The binding fills the @BindView fields, so it has to run before setPageClass, which
        // dereferences btnGoto, viewYes, viewNo and frameContents.
        unbinder = ButterKnife.bind(this, view);

        if(initViews(view)) {
            setPageClass(getClass());
        }
        else {
            showToast("Init UI Error !");
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Nulls the bound view fields once the view is gone; calling unbind a second time throws.
        unbinder.unbind();
    }

    @Override
    protected boolean initViews(View view) {
        return true;
    }

    @Override
    protected boolean setPageClass(Class clazz) {
        super.setPageClass(clazz);

        btnGoto.setOnClickListener(this);

        //获取参数
        getArguments();

        //获取当前登录用户信息
        User user = PrefStore.getUser();
        if (user == null) {
            showToast("请先登陆用户！");
            return false;
        }

        this.user = user;

        // Of the two status views, only viewYes ends up visible and viewNo stays hidden.
        viewYes.setVisibility(View.GONE);
        viewNo.setVisibility(View.GONE);
        viewYes.setVisibility(View.VISIBLE);

        //用户列表fragment
        Bundle args = new Bundle();
        // The child list gets type 0 and the current user's id, and switchFragment places it
        // inside frameContents.
        args.putInt("type", 0);
        args.putLong("user-id", user.getId());
        FragmentPeople fragmentPeople = FragmentPeople.newInstance(args);
        switchFragment(fragmentPeople, frameContents);

        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        // A tap that ClickGuard reports as coming too fast after the previous one is dropped, so a
        // double tap does not run the action twice.
        if (ClickGuard.isFastClick()) {
            return;
        }

        int id = v.getId();
        if(id == R.id.btnGoto) {
           onGotoClick();
        }
    }

    public void onGotoClick() {

    }
}
