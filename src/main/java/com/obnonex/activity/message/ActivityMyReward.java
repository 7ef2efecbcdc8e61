package com.obnonex.activity.message;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnonex.R;
import com.obnonex.base.BaseActivity;
import com.obnonex.tools.ClickGuard;

/**
 * Hosts one FragmentMyReward in frameReward, chosen by the "type" extra.
 */
public class ActivityMyReward extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.imgBack)
    ImageView imgBack=null;
    @BindView(R.id.frameReward)
    View frameReward=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_reward);
        ButterKnife.bind(this);

        if (isNeedImmersion()) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected boolean setPageClass(Class pageClass) {
        super.setPageClass( pageClass);

        imgBack.setOnClickListener(this);

        // -1 is the default that marks a missing extra; such a launch closes the page.
        int type=getIntent().getIntExtra("type",-1);
        if(-1==type){
            showToast("参数错误！");
            finish();
            return false;
        }

        // Only 0 and 1 load a fragment. Any other value leaves the frame empty with the page still
        // open.
        if(1==type){
            Bundle bundle=new Bundle();
            bundle.putInt("type",1);
            FragmentMyReward fragment= FragmentMyReward.newInstance(bundle);
            switchFragment(fragment,frameReward);
        }
        else if(0==type){
            Bundle bundle=new Bundle();
            bundle.putInt("type",0);
            FragmentMyReward fragment= FragmentMyReward.newInstance(bundle);
            switchFragment(fragment,frameReward);
        }

        return true;
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();


    }

    @Override
    public void onClick(View view) {
        // Rapid repeat taps are dropped.
        if (ClickGuard.isFastClick()) {
            return;
        }

        switch (view.getId()){
            case R.id.imgBack:
                finishPage();
                break;
        }
    }

    /**
     * 关闭页面
     */
    public void finishPage(){
        finish();
    }

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }
}
