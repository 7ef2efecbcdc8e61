/*
 * Configures a people-list screen from the launching Intent and hosts a FragmentPeople that shows
 * the list. onCreate binds the views and then calls setPageClass. setPageClass reads the integer
 * "type" extra, checks the extras that type needs, sets the title, and passes the type, status,
 * user id and role to the fragment in a Bundle. A missing or unknown value shows an error toast
 * and finishes the activity before any fragment is created. The back image finishes the activity.
 */
package com.obnonex.activity.people;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnonex.R;
import com.obnonex.base.BaseActivity;
import com.obnonex.tools.ClickGuard;

public class ActivityPeople extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.txtTitle)
    TextView txtTitle = null;

    @BindView(R.id.imgBack)
    ImageView imgBack = null;

    @BindView(R.id.frameFocusFans)
    View frameFocusFans = null;

    /**
     * Set only once setPageClass has passed validation, so it stays null when the activity
     * finishes on bad input.
     */
    FragmentPeople fragment = null;

    /**
     * 类型（对应标题）：
     * 0，徒弟；
     * 1，关注；
     * 2，粉丝；
     * 3，朋友；
     * 4，我的学员；
     * 7，我的粉丝；
     * 9，我的大使；
     * 11，军团成员（带状态）；
     * 14，军团粉丝；
     * 15，角色成员列表
     */
    int pageType = -1;
    /**
     * These three keep -1 for page types that don't read them and are still forwarded as -1. For
     * example, type 3 sends user-id -1, status -1 and user-role -1.
     */
    long userId = -1;
    int userRole = -1;
    int status = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_focus_fans);
        // Binding must come first, because setPageClass dereferences imgBack and txtTitle.
        ButterKnife.bind(this);

        if(isNeedImmersion()){
            // The false result of setPageClass is not checked here, since setPageClass already
            // toasts and finishes on bad input.
            setPageClass(this.getClass());
        }else{
            showToast("Init UI Error !");
        }

    }

    @Override
    protected boolean isNeedImmersion(){
        return true;
    }

    @Override
    protected boolean setPageClass(Class pageClass){
        super.setPageClass(pageClass);

        imgBack.setOnClickListener(this);

        Intent intent = this.getIntent();
        // -1 is the "absent" sentinel, so a caller that really passes -1 is treated the same as
        // one that passes nothing.
        int type = intent.getIntExtra("type", -1);
        if(-1 == type){
            showToast("参数错误！");
            this.finish();
            return false;
        }
        pageType = type;

        // Types 1, 2 and 14 need "user-id", 15 needs "user-role", and 11 needs both "user-id" and
        // "status". Types 0, 3, 4, 7 and 9 need only the type. Any other value, such as 5, falls
        // to the final error branch.
        if(1 == pageType){
            txtTitle.setText("关注");
            long id1 = intent.getLongExtra("user-id", -1);
            if(-1 == id1){
                showToast("参数错误！");
                this.finish();
                return false;
            }
            userId = id1;
        }else if(2 == pageType){
            txtTitle.setText("粉丝");
            long id2 = intent.getLongExtra("user-id", -1);
            if(-1 == id2){
                showToast("参数错误！");
                this.finish();
                return false;
            }
            userId = id2;
        }else if(3 == pageType){
            txtTitle.setText("朋友");
        }else if(0 == pageType){
            txtTitle.setText("徒弟");
        }else if(9 == pageType){
            txtTitle.setText("我的大使");
        }else if(4 == pageType){
            txtTitle.setText("我的学员");
        }else if(7 == pageType){
            txtTitle.setText("我的粉丝");
        }else if(14 == pageType){
            txtTitle.setText("军团粉丝");
            long id14 = intent.getLongExtra("user-id", -1);
            if(-1 == id14){
                showToast("参数错误！");
                this.finish();
                return false;
            }
            userId = id14;
        }else if(15 == pageType){
            txtTitle.setText("角色成员列表");
            int role15 = intent.getIntExtra("user-role", -1);
            if(-1 == role15){
                showToast("参数错误！");
                this.finish();
                return false;
            }
            userRole = role15;
        }else if(11 == pageType){
            txtTitle.setText("军团成员");
            long id11 = intent.getLongExtra("user-id", -1);
            int status11 = intent.getIntExtra("status", -1);
            if(-1 == id11 || -1 == status11){
                showToast("参数错误！");
                this.finish();
                return false;
            }
            userId = id11;
            status = status11;
        }else{
            showToast("参数错误！");
            this.finish();
            return false;
        }

        // The fragment gets the same keys the Intent used, so fields that were not filled arrive
        // as -1.
        Bundle bundle = new Bundle();
        bundle.putInt("type", pageType);
        bundle.putInt("status", status);
        bundle.putLong("user-id", userId);
        bundle.putInt("user-role", userRole);

        fragment = FragmentPeople.newInstance(bundle);
        // The fragment is placed in the frameFocusFans container view.
        switchFragment(fragment, frameFocusFans);

        return true;
    }

    @Override
    public void onClick(View v){
        // Clicks that ClickGuard reports as too quick are dropped.
        if(ClickGuard.isFastClick()){
            return;
        }

        switch (v.getId()){
            case R.id.imgBack:
                goBack();
                break;
        }
    }

    public void goBack(){
        this.finish();
    }

}
