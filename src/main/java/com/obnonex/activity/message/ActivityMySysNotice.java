/*
 * Shows a notice screen whose single ViewPager page is a FragmentOtherMsg created with type 1, and
 * lets the signed-in user clear messages of that type. onCreate inflates the layout and binds
 * views, then setPageClass sets the click listeners, builds the fragment list and adapter, and
 * selects page 0. Clearing goes through a confirmation dialog that deletes type 1 messages in
 * DbMgr and broadcasts "action.im.msg.update". Unread counts for type 1 are reset after clearing
 * and again in onDestroy, each time followed by a broadcast carrying type -1.
 */
package com.obnonex.activity.message;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnonex.R;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.PrefStore;
import com.obnonex.data.database.DbMgr;
import com.obnonex.entity.user.User;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.dialog.DialogCommonTips;

import java.util.ArrayList;
import java.util.List;

public class ActivityMySysNotice extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.imgBack) ImageView imgBack = null;
    @BindView(R.id.btnClear) Button btnClear = null;

    @BindView(R.id.viewPager) ViewPager viewPager = null;
    /**
     * Holds the tab row; setPageClass hides it, so the single tab is never shown.
     */
    @BindView(R.id.viewTable) View viewTable = null;

    //Tab
    @BindView(R.id.viewTab1) View viewTab1 = null;
    @BindView(R.id.barTab1) View barTab1 = null;
    @BindView(R.id.txtTab1) TextView txtTab1 = null;

    //Adapter
    NoticePagerAdapter pagerAdapter = null;

    //Fragment
    List<Fragment> fragments = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //布局
        setContentView(R.layout.activity_my_notice);

        //ButterKnife
        ButterKnife.bind(this);

        //初始化
        if(isNeedImmersion()){
            // isNeedImmersion returns true in this class, so setPageClass runs and the toast
            // branch is not taken here.
            setPageClass(getClass());
        }else{
            showToast("Init UI Error !");
        }
    }

    @Override
    protected boolean setPageClass(Class pageClass) {
        // The base setup runs before any bound view is used.
        super.setPageClass(pageClass);

        //监听
        imgBack.setOnClickListener(this);
        btnClear.setOnClickListener(this);

        viewTab1.setOnClickListener(this);

        //隐藏Tab
        viewTable.setVisibility(View.GONE);

        //添加Fragment
        fragments = new ArrayList<>();

        // The type 1 given to the fragment is the same message type that confirmClear deletes and
        // clearUnreadCount resets.
        Bundle args = new Bundle();
        args.putInt("type", 1);
        FragmentOtherMsg f4 = FragmentOtherMsg.newInstance(args);
        fragments.add(f4);

        // ViewPage + Adapter
        if(pagerAdapter == null){
            // The adapter reads the fragments field on every getCount and getItem call, so the
            // list must be filled before setAdapter. The list is rebuilt on each setPageClass
            // call, while the adapter and page listener are added only the first time.
            pagerAdapter = new NoticePagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int index) {
                    // Keeps the tab colours in step when the page changes by swiping.
                    updateTabColor(index);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }

        //默认选中
        selectSystemTab();

        // The return value is not read by onCreate.
        return true;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();

        // Leaving the screen resets the type 1 unread counts, so the messages are treated as read
        // even if nothing was cleared.
        clearUnreadCount();
    }

    @Override
    public void onClick(View view) {
        // Taps that ClickGuard reports as too fast are dropped and no action runs.
        if(!ClickGuard.isFastClick()) {

            int id = view.getId();
            switch (id) {
                //返回
                case R.id.imgBack:
                    goBack();
                    break;
                //清空
                case R.id.btnClear:
                    confirmClear();
                    break;

                case R.id.viewTab1:
                    selectSystemTab();
                    break;
            }

        }
    }

    @Override
    public void onBackPressed() {
        // The system back key takes the same path as the back icon.
        goBack();
    }

    public void goBack() {
        finish();
    }

    //清空
    public void confirmClear(){

        // With no stored user, no dialog appears and nothing is deleted.
        final User user = PrefStore.getUser();
        if(user != null) {

            String str_title = "温馨提示";
            String content = "是否确定清空";

            // The numeric id becomes a string by concatenation, e.g. 42 gives "42".
            final String userId = "" + user.getId();

            DialogCommonTips dialogTips = new DialogCommonTips(getActivity2(), str_title, content);
            dialogTips.setListener(new DialogCommonTips.CommonTipsListener() {
                @Override
                public void onCancel(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onOk(Dialog dialog) {
                    dialog.dismiss();

                    // The update broadcast is sent only when the delete reports success, but the
                    // unread reset below runs either way.
                    if(DbMgr.instance().deleteMsgDataAllByType(userId, 1)){

                        Intent intent = new Intent("action.im.msg.update");
                        // Type 1 tells receivers which message type was deleted.
                        intent.putExtra("type", 1);
                        sendBroadcast(intent);
                    }
                    clearUnreadCount();
                }
            });
            dialogTips.show();
        }
    }

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }

    /**
     * Resets the stored user's unread counts for type 1 and then broadcasts an update with type
     * -1. It does nothing when no user is stored.
     */
    protected void clearUnreadCount(){

        User user = PrefStore.getUser();
        if (user != null) {
            String userId = "" + user.getId();
            DbMgr.instance().clearAllMsgUnreadCount(userId, 1);

            Intent intent = new Intent("action.im.msg.update");
            // This is -1, not the 1 sent after a delete, so receivers can tell a read reset from a
            // deletion.
            intent.putExtra("type", -1);
            sendBroadcast(intent);
        }
    }

    //选择系统信息Tab
    public void selectSystemTab(){
        // Colours are set directly because selecting a page that is already current may not
        // trigger onPageSelected.
        updateTabColor(0);
        viewPager.setCurrentItem(0);
    }

    //更新标签颜色
    public void updateTabColor(int index){

        //选中
        if(index == 0){
            // Only index 0 is handled. Any other index leaves the colours as they are.
            txtTab1.setTextColor(getResources().getColor(R.color.red));
            barTab1.setBackgroundColor(getResources().getColor(R.color.red));
        }
    }

    //Adapter
    public class NoticePagerAdapter extends FragmentPagerAdapter {

        public NoticePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Follows the size of the fragments list, which is one page here.
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

}
