/*
 * Hosts a FragmentTask in the frameContents container for the user whose id arrives in the user-id
 * intent extra, plus a back button. onCreate inflates and binds the layout, then setPageClass
 * reads the id. It hands the id and position 3 to the fragment through a Bundle and swaps the
 * fragment into the container.
 */
package com.obnonex.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnonex.R;
import com.obnonex.activity.mine.task.FragmentTask;
import com.obnonex.base.BaseActivity;
import com.obnonex.tools.ClickGuard;

/**
 * 邀请奖励
 */
public class ActivityMineIviteReward extends BaseActivity
                                 implements View.OnClickListener{

    /** 返回按键 */
    @BindView(R.id.imgBack)
    ImageView imgBack = null;

    /** 内容 */
    @BindView(R.id.frameContents)
    View frameContents = null;


    /** 用户ID */
    long userId = -1;


    @Override
    protected boolean isNeedImmersion() {
        return true;
    }


    @Override
     protected void onCreate(Bundle inState) {
        super.onCreate(inState);

        setContentView(R.layout.activity_mine_invite_reward);
        ButterKnife.bind(this);
        if (this.isNeedImmersion()) {
            this.setPageClass(this.getClass());
        }
        else{
            this.showToast("Init UI Error !");
        }
    }


    @Override
    protected boolean setPageClass(Class pageClass) {
        super.setPageClass(pageClass);

        this.imgBack.setOnClickListener(this);

        // -1 is the default when the extra is missing and is also refused if sent; either way a
        // toast shows, no fragment is created and the content area stays empty.
        long userId = getIntent().getLongExtra("user-id", -1);
        if(-1 == userId){
            showToast("参数错误！");
            return false;
        }
        else{
            this.userId = userId;
        }

        // The fragment receives the same user-id key this activity read, together with position 3.
        Bundle bundle = new Bundle();
        bundle.putInt("position", 3);
        bundle.putLong("user-id", userId);
        FragmentTask fragment = FragmentTask.newInstance(bundle);
        this.switchFragment(fragment, this.frameContents);

        return true;
    }


    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    public void onClick(View v) {
        // Fast repeat taps are dropped before the id switch.
        if(ClickGuard.isFastClick()){
            return;
        }

        switch (v.getId()){
            case R.id.imgBack:{
                this.back();
                break;
            }
            default:{
                break;
            }
        }
    }


    public void back(){
        this.finish();
    }
}
