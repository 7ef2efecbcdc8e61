/*
 * Shows the invite page: how many users the current user has invited, a ten-line reward
 * description, and controls that open the invitor page, the invite records, a tutorial, a
 * push-setting dialog and three invite-letter screens. onCreate inflates the layout and binds the
 * views, then setPageClass makes this activity the click listener of the eight clickable views and
 * fills the texts from the stored user. Every click goes through onClick, which drops fast repeat
 * taps before switching on the view id. Whether the stored user has role 8 picks the description
 * wording, the tutorial config key and the key sent to the invite letter screen.
 */
package com.obnonex.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnonex.ActivityFragment;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.ActivityWeb;
import com.obnonex.activity.kaihei.FragmentMedia;
import com.obnonex.activity.message.FragmentMineInvitor;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.media.Media;
import com.obnonex.entity.user.User;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.dialog.DialogInvitePushSetting;
import com.obnonex.views.dialog.ShareDialog;

import cm.common.util.BitmapUtils;

/**
 * 邀请
 */
public class ActivityMineInvites extends BaseActivity
                                 implements View.OnClickListener{

    /** 返回按键 */
    @BindView(R.id.imgBack)
    ImageView imgBack = null;

    /** 我的邀请人 */
    @BindView(R.id.btnAdviser)
    Button btnAdviser = null;

    /** 邀请他人数量 */
    @BindView(R.id.txtNumInvites)
    TextView txtNumInvites = null;

    /** 我的邀请记录 */
    @BindView(R.id.viewMyInvites)
    View viewMyInvites = null;

    /** 邀请说明 */
    @BindView(R.id.txtReadme)
    View txtReadme = null;

    /** 邀请推送 */
    @BindView(R.id.txtMoreReward)
    TextView txtMoreReward = null;

    /** 微信邀请 */
    @BindView(R.id.imgInviteByWxChat)
    ImageView imgInviteByWxChat = null;

    /** 朋友圈邀请 */
    @BindView(R.id.imgInviteByWxFriend)
    ImageView imgInviteByWxFriend = null;

    /** QQ邀请 */
    @BindView(R.id.imgInviteMore)
    ImageView imgInviteMore = null;

    /**
     * txt1 to txt10 hold the numbered reward description; setPageClass chooses their wording by
     * role 8.
     */
    @BindView(R.id.txt1)
    TextView txt1 = null;
    @BindView(R.id.txt2)
    TextView txt2 = null;
    @BindView(R.id.txt3)
    TextView txt3 = null;
    @BindView(R.id.txt4)
    TextView txt4 = null;
    @BindView(R.id.txt5)
    TextView txt5 = null;
    @BindView(R.id.txt6)
    TextView txt6 = null;
    @BindView(R.id.txt7)
    TextView txt7 = null;
    @BindView(R.id.txt8)
    TextView txt8 = null;
    @BindView(R.id.txt9)
    TextView txt9 = null;
    @BindView(R.id.txt10)
    TextView txt10 = null;

    /**
     * Owned by this activity: onDestroy recycles it and drops the reference.
     */
    Bitmap bitmap = null;

    /**
     * Dismissed and dropped in onDestroy if still set.
     */
    ShareDialog loadingDialog = null;


    /**
     * Returning true makes onCreate go on to setPageClass.
     */
    @Override
    protected boolean isNeedImmersion() {
        return true;
    }


    @Override
     protected void onCreate(Bundle inState) {
        super.onCreate(inState);

        // The order is layout, then binding, then setPageClass, because the listeners and texts
        // set there need the bound fields to be non-null.
        setContentView(R.layout.activity_mine_invites);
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

        // Each view registered here is handled by a case in onClick, so a new clickable view needs
        // both a listener here and a case there.
        this.imgBack.setOnClickListener(this);
        this.btnAdviser.setOnClickListener(this);
        this.viewMyInvites.setOnClickListener(this);
        this.txtReadme.setOnClickListener(this);
        this.txtMoreReward.setOnClickListener(this);
        this.imgInviteByWxChat.setOnClickListener(this);
        this.imgInviteByWxFriend.setOnClickListener(this);
        this.imgInviteMore.setOnClickListener(this);

        User user = PrefStore.getUser();
        boolean isRole8 = DataUtils.hasUserRole(user, 8);

        // With no stored user the count text is not set and keeps whatever the layout gives it.
        if(null != user) {
            // The parentheses make the two counts add before string concatenation: counts 3 and 2
            // show "5", where without them the text would be "32".
            this.txtNumInvites.setText("" + (user.getCountInvite() + user.getCountInviteSecond()));
        }

        // Both branches fill the same ten lines with the same numbers; only the wording and the
        // reward unit differ.
        if(isRole8){
            this.txt1.setText(Html.fromHtml("一、" + "分享专属邀请函"));
            this.txt2.setText(Html.fromHtml("二、" + "粉丝下载APP"));
            this.txt3.setText(Html.fromHtml("三、" + "粉丝每日签到获取豆宝奖励"));
            this.txt4.setText(Html.fromHtml("四、" + "奖励规则"));

            // The leading full-width spaces indent the rule lines below line four.
            this.txt5.setText(Html.fromHtml("　　" + "粉丝注册成功奖励50个豆宝"));
            this.txt6.setText(Html.fromHtml("　　" + "粉丝第一天签到奖励50个豆宝"));
            this.txt7.setText(Html.fromHtml("　　" + "粉丝第二天签到奖励100个豆宝"));
            this.txt8.setText(Html.fromHtml("　　" + "粉丝第三至六天签到每天奖励20个豆宝"));

            this.txt9.setText(Html.fromHtml("　　" + "粉丝第七天签到奖励400个豆宝（粉丝完成邀请任务）"));
            this.txt10.setText(Html.fromHtml("　　" + "总计可获得700豆宝"));
        }
        else{
            this.txt1.setText(Html.fromHtml("一、" + "分享专属邀请函"));
            this.txt2.setText(Html.fromHtml("二、" + "邀请用户下载APP"));
            this.txt3.setText(Html.fromHtml("三、" + "邀请用户每日签到获取粉豆奖励"));
            this.txt4.setText(Html.fromHtml("四、" + "奖励规则"));

            this.txt5.setText(Html.fromHtml("　　" + "邀请用户注册成功奖励50个豆币"));
            this.txt6.setText(Html.fromHtml("　　" + "邀请用户第一天签到奖励50个豆币"));
            this.txt7.setText(Html.fromHtml("　　" + "邀请用户第二天签到奖励100个豆币"));
            this.txt8.setText(Html.fromHtml("　　" + "邀请用户第三至六天签到每天奖励20个豆币"));

            this.txt9.setText(Html.fromHtml("　　" + "邀请用户第七天签到奖励400个豆币（邀请用户完成邀请任务）"));
            this.txt10.setText(Html.fromHtml("　　" + "总计可获得700豆币"));
        }

        // Reports success in every case; nothing in this setup returns false.
        return true;
    }


    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy(){
        super.onDestroy();

        // Releases the bitmap and the dialog held by this activity and nulls both references so
        // nothing uses them after destruction.
        BitmapUtils.recycle(this.bitmap);
        this.bitmap = null;

        if(null != this.loadingDialog){
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
    }


    @Override
    public void onClick(View v) {
        // Taps that ClickGuard.isFastClick reports as too quick return here before any action.
        if(ClickGuard.isFastClick()){
            return;
        }

        switch (v.getId()){
            case R.id.imgBack:{
                this.back();
                break;
            }
            case R.id.btnAdviser:{
                this.openInvitor();
                break;
            }
            case R.id.viewMyInvites:{
                this.openInviteCollection();
                break;
            }
            case R.id.txtReadme:{
                this.openTutorial();
                break;
            }
            case R.id.txtMoreReward:{
                this.showPushSetting();
                break;
            }
            case R.id.imgInviteByWxChat:{
                this.shareToWxChat();
                break;
            }
            case R.id.imgInviteByWxFriend:{
                this.shareToWxFriend();
                break;
            }
            case R.id.imgInviteMore:{
                this.shareToQq();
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


    public void openInvitor(){
        // The key extra carries the class name of FragmentMineInvitor to ActivityFragment.
        Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
        intent.putExtra("key", FragmentMineInvitor.class.getName());
        this.startActivity(intent);
    }


    public void showPushSetting(){
        // Both callbacks only dismiss the dialog.
        DialogInvitePushSetting dialog = new DialogInvitePushSetting(this.getActivity2(),
                new DialogInvitePushSetting.InvitePushSettingListener(){
            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
            @Override
            public void onConfirm(Dialog dialog, String text) {
                dialog.dismiss();
            }
        });
        // A touch outside the dialog does not close it, but the back key does because it stays
        // cancelable.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();
    }


    public void openInviteCollection() {
        Intent intent = new Intent(App.getInstance(), ActivityInviteCollection.class);
        this.startActivity(intent);
    }


    public void openTutorial() {
        // Role 8 users read the tutorial address from client config key 5004, all others from key
        // 5005.
        User user = PrefStore.getUser();
        boolean isRole8 = DataUtils.hasUserRole(user, 8);
        // client config keys of the invite tutorial
        int key = isRole8 ? 5004 : 5005;

        String url = PrefStore.getClientConfig(key).getValue();
        // Nothing opens when the configured address is null or empty.
        if(TextUtils.isEmpty(url)){
            return;
        }

        // Any address containing "mp4" anywhere, not only at its end, is played in FragmentMedia
        // with auto play on and fullscreen off; any other address opens in ActivityWeb under the
        // cover-url extra.
        if(-1 != url.indexOf("mp4")){
            // The media object travels as an extra keyed by its class name, with an empty poster
            // and type 2.
            Media media = new Media();
            media.setPoster("");
            media.setType(2);
            media.setMediaUrl(url);

            Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
            intent.putExtra("key", FragmentMedia.class.getName());
            intent.putExtra("title", "邀请教程");
            intent.putExtra(Media.class.getName(), media);
            intent.putExtra("is-need-fullscreen", false);
            intent.putExtra("is-auto-play", true);
            this.startActivity(intent);
        }
        else {
            Intent intent = new Intent(App.getInstance(), ActivityWeb.class);
            intent.putExtra("cover-url", url);
            this.startActivity(intent);
        }
    }


    public void shareToWxChat() {
        this.shareToApp("微信", "com.tencent.mm");
    }


    /**
     * Passes the same package as shareToWxChat; only the title differs.
     */
    public void shareToWxFriend() {
        this.shareToApp("朋友圈", "com.tencent.mm");
    }

    public void shareToQq() {
        this.shareToApp("QQ", "com.tencent.mobileqq");
    }


    /**
     * Opens ActivityInviteLetter with the title, the package name and key 2 for role 8 users or 1
     * otherwise; this method does no sharing itself.
     */
    protected void shareToApp(String appTitle, String appPackage) {
        User user = PrefStore.getUser();
        boolean isRole8 = DataUtils.hasUserRole(user, 8);

        Intent intent = new Intent(App.getInstance(), ActivityInviteLetter.class);
        intent.putExtra("title", appTitle);
        intent.putExtra("package", appPackage);
        intent.putExtra("key", isRole8 ? 2 : 1);
        startActivity(intent);
    }
}
