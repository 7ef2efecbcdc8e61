/*
 * Shows one user's avatar, id and nickname on a detail screen. onCreate inflates the layout and
 * binds the views. isNeedImmersion then attaches a StatusViewHelper to the frame_parent container
 * when the layout has one. Only if that succeeds does setPageClass decode the User from the intent
 * and fill the views. If the user is missing or cannot be decoded, the screen closes.
 */
package com.obnonex.activity.kaihei;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnonex.R;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.user.User;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.StatusViewHelper;

//声优详情页面
public class ActivityActorDetail extends BaseActivity
        implements View.OnClickListener, StatusViewHelper.StatusListener {

    @BindView(R.id.imgBack)
    ImageView imgBack = null;
    @BindView(R.id.imgIcon)
    ImageView imgIcon = null;
    @BindView(R.id.txtId)
    TextView txtId = null;
    @BindView(R.id.txtName)
    TextView txtName = null;

    StatusViewHelper frameHelper = null;
    boolean initialized = false;
    User user = null;

    //--------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actor_detail);
        ButterKnife.bind(this);

        if (isNeedImmersion()) {
            setPageClass(this.getClass());
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected boolean isNeedImmersion() {
        // frame_parent is optional: without it no helper is created, the method still returns true
        // and frameHelper stays null.
        final ViewGroup frameParent = (ViewGroup) findViewById(R.id.frame_parent);
        if (frameParent != null) {
            frameHelper = StatusViewHelper.create(this, this, frameParent);
            if (frameHelper == null)
                return false;
        }

        return true;
    }

    @Override
    protected boolean setPageClass(Class clazz) {
        super.setPageClass(clazz);

        imgBack.setOnClickListener(this);

        User user = null;
        try {
            // The extra is keyed by the User class name and holds bytes that DataUtils.deserialize
            // turns back into a User. Any exception from reading, decoding or casting leaves user
            // null, so the check below rejects it.
            byte[] data = getIntent().getByteArrayExtra(User.class.getName());
            user = (User) DataUtils.deserialize(data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (user == null) {
            showToast("参数错误！");
            finish();
            return false;
        }
        // The field is set only after the null check, so it is non-null whenever setPageClass
        // returned true.
        this.user = user;

        DataUtils.loadImageCircle(imgIcon, user.getAvatar(), 
                1, R.drawable.user_null);
        // String concatenation turns the id into text and renders a null nickname as the text
        // "null" instead of throwing.
        txtId.setText("" + user.getId());
        txtName.setText("" + user.getNickname());

        return true;
    }

    //--------------------------------------------------------------------------------
    @Override
    public void loadData() {
        if (initialized) {

        } else {

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // loadData runs on every onStart, including each return to this screen from another one.
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickGuard.isFastClick reports as too quick are dropped before any action
        // runs.
        if (ClickGuard.isFastClick())
            return;

        switch (v.getId()) {
            case R.id.imgBack:
                closePage();
                break;
        }
    }

    //--------------------------------------------------------------------------------
    public void closePage() {
        finish();
    }
}
