package com.obnonex.activity.message;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnonex.R;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.database.DbMgr;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.user.User;
import com.obnonex.receiver.ServiceBroadcastReceiver;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.BadgeView;
import com.obnonex.views.dialog.DialogCommonTips;

import cm.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Three-tab page for message types 3, 4 and 5. Tab index 0, 1 and 2 maps to those types in that
 * order in the fragments, badges and clear logic.
 */
public class ActivityMyOtherMsg extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.imgBack)
    ImageView imgBack=null;
    @BindView(R.id.btnClear)
    Button btnClear=null;
    @BindView(R.id.viewPager)
    ViewPager viewPager =null;
    @BindView(R.id.viewTab1)
    View viewTab1=null;
    @BindView(R.id.barTab1)
    View barTab1=null;
    @BindView(R.id.txtTab1)
    TextView txtTab1=null;
    @BindView(R.id.viewTab2)
    View viewTab2=null;
    @BindView(R.id.barTab2)
    View barTab2=null;
    @BindView(R.id.txtTab2)
    TextView txtTab2=null;
    @BindView(R.id.viewTab3)
    View viewTab3=null;
    @BindView(R.id.barTab3)
    View barTab3=null;
    @BindView(R.id.txtTab3)
    TextView txtTab3=null;

    OtherMsgPagerAdapter pagerAdapter=null;
    List<Fragment> fragments=null;
    ServiceBroadcastReceiver msgReceiver=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_other_msg);
        ButterKnife.bind(this);

        if (isNeedImmersion()) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }

        // The receiver is registered in onCreate and unregistered in onDestroy, so it lives as
        // long as the activity. clearMessages and refreshUnreadState broadcast this same action.
        IntentFilter filter=new IntentFilter();
        filter.addAction("action.im.msg.update");
        msgReceiver =new ServiceBroadcastReceiver(handler5);
        registerReceiver(msgReceiver,filter);
    }

    @Override
    protected boolean setPageClass(Class pageClass) {
        super.setPageClass( pageClass);

        imgBack.setOnClickListener(this);
        btnClear.setOnClickListener(this);
        viewTab1.setOnClickListener(this);
        viewTab2.setOnClickListener(this);
        viewTab3.setOnClickListener(this);

        // List order sets the pager order: index 0 is type 3, 1 is type 4 and 2 is type 5,
        // matching setTabSelected and refreshBadges.
        fragments=new ArrayList<>();
        {
            Bundle bundle=new Bundle();
            bundle.putInt("type",3);
            FragmentOtherMsg fragment=FragmentOtherMsg.newInstance(bundle);
            fragments.add(fragment);
        }

        {
            Bundle bundle=new Bundle();
            bundle.putInt("type",4);
            FragmentOtherMsg fragment=FragmentOtherMsg.newInstance(bundle);
            fragments.add(fragment);
        }

        {
            Bundle bundle=new Bundle();
            bundle.putInt("type",5);
            FragmentOtherMsg fragment=FragmentOtherMsg.newInstance(bundle);
            fragments.add(fragment);
        }

        // This guard keeps the adapter and page listener from being attached twice if setPageClass
        // runs again. The fragments list is rebuilt on every call, and the adapter reads that
        // field directly.
        if(null==pagerAdapter){
            pagerAdapter=new OtherMsgPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);

            // The selected index from a swipe keeps the tab highlight in step with the pager.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    setTabSelected(i);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }

        // The page opens on the first tab, both highlighted and shown.
        selectFirstTab();

        return true;
    }



    @Override
    public void onStart(){
        super.onStart();

        // Badges are recounted each time the page becomes visible, so unread counts changed
        // elsewhere show up.
        refreshBadges();

    }

    @Override
    public void onDestroy(){
        super.onDestroy();

        // Removing the receiver and any queued handler messages stops badge refreshes on a
        // destroyed activity.
        unregisterReceiver(msgReceiver);
        handler5.removeCallbacksAndMessages(null);

        // Leaving the page resets unread counts for types 3, 4 and 5 and broadcasts type -1.
        refreshUnreadState();
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat taps are dropped so the dialog or a tab switch does not fire twice.
        if (ClickGuard.isFastClick()) {
            return;
        }

        switch (view.getId()){
            case R.id.imgBack:
                finishPage();
                break;
            case R.id.btnClear:
                clearMessages();
                break;
            case R.id.viewTab1:
                selectFirstTab();
                break;
            case R.id.viewTab2:
                selectSecondTab();
                break;
            case R.id.viewTab3:
                selectThirdTab();
                break;
        }
    }

    /**
     * 监听按下返回键
     */
    @Override
    public void onBackPressed() {
        finishPage();
    }

    /**
     * 关闭页面
     */
    public void finishPage(){
        finish();
    }

    /**
     * After confirmation, deletes all stored messages of types 3, 4 and 5 for the stored user.
     * Returns at once when no user is stored.
     */
    public void clearMessages(){

        final String userIdString;
        User user= PrefStore.getUser();
        if(null!=user){
            // Kept as a final string because the dialog listener reads it later.
            userIdString=user.getId()+"";
        }
        else{
            return;
        }

        DialogCommonTips dialogCommonTips=new DialogCommonTips(getActivity2(),"温馨提示","是否确定清空");
        dialogCommonTips.setListener(new DialogCommonTips.CommonTipsListener() {
            @Override
            public void onOk(Dialog dlg) {
                dlg.dismiss();
                // A broadcast for a type goes out only when its delete returns true, so listeners
                // reload only on an actual change.
                if(DbMgr.instance().deleteMsgDataAllByType(userIdString,3)){
                    Intent intent=new Intent("action.im.msg.update");
                    intent.putExtra("type",3);
                    sendBroadcast(intent);
                }

                if(DbMgr.instance().deleteMsgDataAllByType(userIdString,4)){
                    Intent intent=new Intent("action.im.msg.update");
                    intent.putExtra("type",4);
                    sendBroadcast(intent);
                }

                if(DbMgr.instance().deleteMsgDataAllByType(userIdString,5)){
                    Intent intent=new Intent("action.im.msg.update");
                    intent.putExtra("type",5);
                    sendBroadcast(intent);
                }

                // Unread counts are reset even when none of the three deletes returned true.
                refreshUnreadState();
            }

            @Override
            public void onCancel(Dialog dlg) {
                dlg.dismiss();
            }
        });

        dialogCommonTips.show();
    }

    /**
     * Resets unread counts for types 3, 4 and 5, then broadcasts type -1 for all of them. Skipped
     * when no user is stored.
     */
    protected void refreshUnreadState(){
        User user=PrefStore.getUser();
        if(null!=user){
            DbMgr.instance().clearOtherMsgUnreadCount(user.getId()+"",
                    3,4,5);
            Intent intent=new Intent("action.im.msg.update");
            intent.putExtra("type", -1);
            sendBroadcast(intent);
        }
    }

    // --------------------- 标签页选择 --------------------
    public void selectFirstTab(){
        setTabSelected(0);
        viewPager.setCurrentItem(0);
    }

    public void selectSecondTab(){
        setTabSelected(1);
        viewPager.setCurrentItem(1);
    }

    public void selectThirdTab(){
        setTabSelected(2);
        viewPager.setCurrentItem(2);
    }

    /**
     * 修改标签选择状态
     */
    public void setTabSelected(int selectedPos){
        if(0==selectedPos){
            txtTab1.setTextColor(getResources().getColor(R.color.red));
            txtTab2.setTextColor(getResources().getColor(R.color.gray_dark));
            txtTab3.setTextColor(getResources().getColor(R.color.gray_dark));

            barTab1.setBackgroundColor(getResources().getColor(R.color.red));
            barTab2.setBackgroundColor(Color.TRANSPARENT);
            barTab3.setBackgroundColor(Color.TRANSPARENT);
        }
        else if(1==selectedPos){
            txtTab1.setTextColor(getResources().getColor(R.color.gray_dark));
            txtTab2.setTextColor(getResources().getColor(R.color.red));
            txtTab3.setTextColor(getResources().getColor(R.color.gray_dark));

            barTab1.setBackgroundColor(Color.TRANSPARENT);
            barTab2.setBackgroundColor(getResources().getColor(R.color.red));
            barTab3.setBackgroundColor(Color.TRANSPARENT);
        }
        else if(2==selectedPos){
            txtTab1.setTextColor(getResources().getColor(R.color.gray_dark));
            txtTab2.setTextColor(getResources().getColor(R.color.gray_dark));
            txtTab3.setTextColor(getResources().getColor(R.color.red));

            barTab1.setBackgroundColor(Color.TRANSPARENT);
            barTab2.setBackgroundColor(Color.TRANSPARENT);
            barTab3.setBackgroundColor(getResources().getColor(R.color.red));
        }
    }

    /**
     * Fed by ServiceBroadcastReceiver. Only what 3 with arg1 other than 2 refreshes the badges.
     * Returning false passes the message on to the Handler's own handleMessage.
     */
    Handler handler5=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if(msg.what==3 && 2!=msg.arg1) {
                refreshBadges();
            }
            return false;
        }
    });

    /**
     * A tab shows a dot when its type has any unread messages, and a count of zero or less hides
     * it. Example: 3 unread messages of type 4 put the dot on the second tab only.
     */
    protected void refreshBadges(){

        User user=PrefStore.getUser();
        if(null!=user){

            {
                int tipsCount=DbMgr.instance().getAllMsgUnreadCountByType(user.getId()+"",
                        3);

                // The empty text is what makes updateBadge hide the badge, so the white colour is
                // never drawn.
                String tipsText=(tipsCount<=0)?"":"●";
                int tipsColor=(tipsCount<=0)?Color.WHITE:(Color.RED);
                updateBadge(viewTab1, tipsText, tipsColor);
            }

            {
                int tipsCount=DbMgr.instance().getAllMsgUnreadCountByType(user.getId()+"",
                        4);

                String tipsText=(tipsCount<=0)?"":"●";
                int tipsColor=(tipsCount<=0)?Color.WHITE:(Color.RED);
                updateBadge(viewTab2, tipsText, tipsColor);
            }

            {
                int tipsCount=DbMgr.instance().getAllMsgUnreadCountByType(user.getId()+"",
                        5);

                String tipsText=(tipsCount<=0)?"":"●";
                int tipsColor=(tipsCount<=0)?Color.WHITE:(Color.RED);
                updateBadge(viewTab3, tipsText, tipsColor);
            }

        }
    }

    /**
     * Each tab gets one BadgeView, created on first use and cached in the tab's tag, so refreshes
     * reuse it. The tag is cast to BadgeView and must hold nothing else.
     */
    protected void updateBadge(View tabView, String msg, int color){
        BadgeView badgeView= null;

        if(null==tabView.getTag()) {
            badgeView = new BadgeView(tabView.getContext());
            tabView.setTag(badgeView);
        }
        else {
            badgeView=(BadgeView)tabView.getTag();
        }

        if(!StringUtils.isEmpty(msg)) {
            badgeView.setBadgeGravity(Gravity.TOP| Gravity.CENTER_HORIZONTAL);
            badgeView.setBadgeMargin(12,0,0,0);

            // A red dot sits on a transparent background; any other colour is drawn on a red
            // background.
            if(Color.RED==color) {
                badgeView.setBadgeBackground(10, Color.TRANSPARENT);
                badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
            }
            else {
                badgeView.setBadgeBackground(10, Color.RED);
                badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
            }
            badgeView.setTextColor(color);

            badgeView.setText(msg);
            badgeView.setTargetView(tabView);
            badgeView.invalidate();
            badgeView.setVisibility(View.VISIBLE);
        }
        else {
            badgeView.setVisibility(View.GONE);
        }
    }


    /**
     * Pages come straight from the activity's fragments list, so its current size is the page
     * count.
     */
    public class OtherMsgPagerAdapter extends FragmentPagerAdapter {

        public OtherMsgPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }
    }


    @Override
    protected boolean isNeedImmersion() {
        return true;
    }
}
