/*
 * An invite screen: setPageClass wires seven click targets, shows the user's invite total and
 * fills ten text rows with fixed rule text. onClick routes each target to a handler. The three
 * share icons all open ActivityInviteLetter with a channel title and an app package, while the
 * other targets open web pages, a tutorial or the invite list. onDestroy releases the bitmap and
 * dialog fields.
 */
package com.obnonex.activity.mine;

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
import com.obnonex.base.BaseActivity;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.media.Media;
import com.obnonex.entity.user.User;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.dialog.ShareDialog;
import cm.common.util.BitmapUtils;
import cm.common.util.StringUtils;

public class ActivityActorInvites extends BaseActivity implements View.OnClickListener {
    /**
     * Released through BitmapUtils.recycle in onDestroy.
     */
    Bitmap bitmap = null;
    @BindView(R.id.imgBack)
    ImageView imgBack = null;
    @BindView(R.id.imgInviteByWxChat)
    ImageView imgInviteByWxChat = null;
    @BindView(R.id.imgInviteByWxFriend)
    ImageView imgInviteByWxFriend = null;
    @BindView(R.id.imgInviteMore)
    ImageView imgInviteMore = null;
    /**
     * Dismissed in onDestroy if set, so its window is not left attached to a finished activity.
     */
    ShareDialog loadingDialog = null;
    @BindView(R.id.btnMine)
    Button btnMine = null;
    @BindView(R.id.txt1)
    TextView txt1 = null;
    @BindView(R.id.txt10)
    TextView txt10 = null;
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
    @BindView(R.id.txtNumInvites)
    TextView txtNumInvites = null;
    @BindView(R.id.txtReadme)
    View txtReadme = null;
    @BindView(R.id.viewMyInvites)
    View viewMyInvites = null;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_actor_invites);
        ButterKnife.bind(this);
        // isNeedImmersion always returns true, so the error toast is never shown.
        if (isNeedImmersion()) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected boolean setPageClass(Class cls) {
        super.setPageClass(cls);
        this.imgBack.setOnClickListener(this);
        this.btnMine.setOnClickListener(this);
        this.viewMyInvites.setOnClickListener(this);
        this.txtReadme.setOnClickListener(this);
        this.imgInviteByWxChat.setOnClickListener(this);
        this.imgInviteByWxFriend.setOnClickListener(this);
        this.imgInviteMore.setOnClickListener(this);
        // Without a stored user the count keeps its layout text.
        User user = PrefStore.getUser();
        if (user != null) {
            // If both counts are numbers, they are added before the empty string turns the sum
            // into text, so 3 first-level and 2 second-level invites show as 5.
            this.txtNumInvites.setText(user.getCountInvite() + user.getCountInviteSecond() + "");
        }
        // The rule text is fixed: txt1, txt3, txt5 and txt7 carry four section headings, txt2,
        // txt4, txt6 and txt8 carry their bodies indented with full-width spaces, and txt9 and
        // txt10 hold only the indent.
        this.txt1.setText(Html.fromHtml("一、要求"));
        this.txt2.setText(Html.fromHtml("　　被邀请的主播的粉丝数不能低于1万"));
        this.txt3.setText(Html.fromHtml("二、奖励"));
        this.txt4.setText(Html.fromHtml("　　被邀请主播的每一万粉丝量给您奖励5000豆宝（价值5元)"));
        this.txt5.setText(Html.fromHtml("三、规则"));
        this.txt6.setText(Html.fromHtml("　　每一万粉丝量需要一个邀请激活"));
        this.txt7.setText(Html.fromHtml("四、示例"));
        this.txt8.setText(Html.fromHtml("　　主播A有100万粉丝量，您邀请了主播A，主播A有一个粉丝在示例APP上激活，您能得到5000豆宝，最多能得到5000乘100个豆宝"));
        this.txt9.setText(Html.fromHtml("　　"));
        this.txt10.setText(Html.fromHtml("　　"));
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
    public void onDestroy() {
        super.onDestroy();
        // Recycles the bitmap, then nulls the field so no reference to the recycled bitmap
        // remains.
        BitmapUtils.recycle(this.bitmap);
        this.bitmap = null;
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
    }

    @Override
    public void onClick(View view) {
        if (!ClickGuard.isFastClick()) {
            // Taps within ClickGuard's fast-click window are dropped; unknown ids do nothing.
            switch (view.getId()) {
                case R.id.btnMine:
                    openInviteWeb();
                    return;
                case R.id.imgBack:
                    goBack();
                    return;
                case R.id.imgInviteByWxChat:
                    shareByWeChat();
                    return;
                case R.id.imgInviteByWxFriend:
                    shareToMoments();
                    return;
                case R.id.imgInviteMore:
                    shareByQQ();
                    return;
                case R.id.txtReadme:
                    openTutorial();
                    return;
                case R.id.viewMyInvites:
                    openInviteCollection();
                    return;
                default:
                    return;
            }
        }
    }

    public void goBack() {
        finish();
    }

    public void openInviteWeb() {
        String value = PrefStore.getClientConfig(5010).getValue();
        if (!StringUtils.isEmpty(value)) {
            // The token is appended only when config entry 5010 is non-empty: an entry X becomes
            // X?token=T for stored token T, and an empty entry is passed on unchanged.
            value = value + String.format("?token=%s", PrefStore.getToken());
        }
        // Opens ActivityWeb with the resulting value under cover-url, even when it is empty.
        Intent intent = new Intent(App.getInstance(), ActivityWeb.class);
        intent.putExtra("cover-url", value);
        startActivity(intent);
    }

    public void openInviteCollection() {
        startActivity(new Intent(App.getInstance(), ActivityInviteCollection.class));
    }

    public void openTutorial() {
        // Users with role 8 get the tutorial from config entry 5004 and all others from 5005; an
        // empty value opens nothing.
        String value = PrefStore.getClientConfig(DataUtils.hasUserRole(PrefStore.getUser(), 8) ? 5004 : 5005).getValue();
        if (!TextUtils.isEmpty(value)) {
            // Video tutorials play in-app; anything else opens as a web page
            if (-1 != value.indexOf("mp4")) {
                // The check is a plain substring match, so any value containing mp4 anywhere is
                // treated as video; the Media gets type 2, an empty poster and the value as its
                // URL.
                Media media = new Media();
                media.setPoster("");
                media.setType(2);
                media.setMediaUrl(value);
                // ActivityFragment is given FragmentMedia's class name under key, plus the media,
                // a title and flags for no fullscreen and autoplay.
                Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
                intent.putExtra("key", FragmentMedia.class.getName());
                intent.putExtra("title", "邀请教程");
                intent.putExtra(Media.class.getName(), media);
                intent.putExtra("is-need-fullscreen", false);
                intent.putExtra("is-auto-play", true);
                startActivity(intent);
                return;
            }
            Intent intent2 = new Intent(App.getInstance(), ActivityWeb.class);
            intent2.putExtra("cover-url", value);
            startActivity(intent2);
        }
    }

    public void shareByWeChat() {
        // WeChat chat and Moments pass the same package and differ only in the title extra.
        shareInviteLetter("微信", "com.tencent.mm");
    }

    public void shareToMoments() {
        shareInviteLetter("朋友圈", "com.tencent.mm");
    }

    public void shareByQQ() {
        shareInviteLetter("QQ", "com.tencent.mobileqq");
    }

    /**
     * str is passed as the title and str2 as the target app package; key is always 3 from this
     * screen.
     */
    protected void shareInviteLetter(String str, String str2) {
        Intent intent = new Intent(App.getInstance(), ActivityInviteLetter.class);
        intent.putExtra("title", str);
        intent.putExtra("package", str2);
        intent.putExtra("key", 3);
        startActivity(intent);
    }

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }
}
