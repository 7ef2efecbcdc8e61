/*
 * Hosts a FragmentWeb for the URL passed in the "cover-url" extra, with a title bar and a "more"
 * menu. setPageClass stores the URL, builds the fragment with that same extra in its arguments and
 * registers the activity as its title listener, so page titles come back through onTitleChanged.
 * The menu acts on the tapped item's title: it can close the page, reload the fragment, share to
 * WeChat or open the URL outside the app. Both the back icon and the back key finish the activity.
 */
package com.obnonex.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.BitmapUtils;
import cm.common.util.StringUtils;

import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.DataUtils;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.dialog.ShareDialog;
import com.obnonex.views.popmenu.PopMenuItem;
import com.obnonex.views.popmenu.TitlePopup;

import java.io.File;

public class ActivityWeb extends BaseActivity implements View.OnClickListener, FragmentWeb.TitleListener {

    @BindView(R.id.imgBack)//!--返回按钮-->
    ImageView imgBack = null;

    @BindView(R.id.imgMore)//!--显示更多-->
    ImageView imgMore = null;

    @BindView(R.id.txtTitle)//!--标题-->
    TextView txtTitle = null;

    @BindView(R.id.frameContents)//!--内容
    View frameContents = null;

    /**
     * Copied from the intent; sharing and the browser option use it.
     */
    String url = "";

    FragmentWeb fragment = null;

    ShareDialog shareDialog = null;

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);

        if (isNeedImmersion()) {
            setPageClass(getClass());
        } else showToast("Init UI Error !");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog = null;
        }
    }

    @Override
    protected boolean setPageClass(Class pageClass) {
        super.setPageClass(pageClass);

        imgBack.setOnClickListener(this);

        imgMore.setOnClickListener(this);

        String coverUrl = getIntent().getStringExtra("cover-url");
        // A missing or empty URL finishes the activity before any fragment is created.
        if (StringUtils.isEmpty(coverUrl)) {
            showToast("参数错误！");
            finish();
            return false;
        }

        url = coverUrl;

        txtTitle.setText("");

        Bundle arguments = new Bundle();
        arguments.putString("cover-url", coverUrl);

        fragment = FragmentWeb.newInstance(arguments);
        switchFragment(fragment, frameContents);
        // Registers for title updates only if the fragment was created.
        if (fragment != null)
            fragment.setTitleListener(this);

        return true;
    }

    @Override
    public void onBackPressed() {
        // The back key finishes the activity through onBackClick, the same way the back icon does.
        onBackClick();
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.isFastClick())
            return;

        switch (v.getId()) {
            case R.id.imgBack: {
                onBackClick();
            }
            break;

            case R.id.imgMore: {
                showMoreMenu();
            }
            break;

        }
    }

    public void onBackClick() {
        finish();
    }

    public void showMoreMenu() {
        TitlePopup popup = new TitlePopup(this, -2, -2);
        popup.setItemOnClickListener(new TitlePopup.OnItemClickListener2() {
            @Override
            public void onItemClick(PopMenuItem item, int pos) {
                // Dispatch is by title string, so these labels must match the ones passed to
                // addAction below.
                if (item.title.equals("关闭")) {
                    finish();
                } else if (item.title.equals("刷新")) {
                    if (fragment != null)
                        fragment.reloadWeb();
                } else if (item.title.equals("分享")) {
                    showShareDialog();
                } else if (item.title.equals("浏览器打开")) {
                    openInBrowser();
                }
            }
        });
        popup.addAction(new PopMenuItem(this, "关闭", -1));
        popup.addAction(new PopMenuItem(this, "刷新", -1));
        popup.addAction(new PopMenuItem(this, "分享", -1));
        popup.addAction(new PopMenuItem(this, "浏览器打开", -1));

        popup.show(imgMore);
    }

    @Override
    public void onTitleChanged(final String title) {
        // Posted to the handler because the callback may not arrive on the UI thread; if the
        // activity is gone, the title is left unchanged.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!hasActivity())
                    return;

                txtTitle.setText(title);
            }
        });
    }

    public void shareNews(boolean shareToSession) {
        // The share thumbnail is decoded from a fixed file under the app's storage path and
        // recycled once the share call returns.
        String imgSrc = StringUtils.getStoragePath(App.getInstance()) + "/~news.jpg";
        Bitmap bmpShare = DataUtils.decodeSampledBitmap(new File(imgSrc).getAbsolutePath());
        // The title comes from txtTitle's tag, not its text; a null tag gives an empty title.
        String title = txtTitle.getTag() == null ? "" : "" + txtTitle.getTag();
        String text = "";
        String url = this.url;
        DataUtils.shareWebpageToWeChat(shareToSession, title, text, url, bmpShare);
        BitmapUtils.recycle(bmpShare);
    }

    public void showShareDialog() {
        if (null == shareDialog) {
            shareDialog = new ShareDialog(this, new ShareDialog.OnShareListener() {
                @Override
                public void onShare(Dialog dialog, int type) {
                    // Type 1 shares with shareToSession true and type 16 with false; any other
                    // type only closes the dialog.
                    if (1 == type)
                        shareNews(true);
                    else if (16 == type)
                        shareNews(false);

                    // The dialog is dropped after each share, so the next showShareDialog builds a
                    // new one.
                    if (shareDialog != null) {
                        shareDialog.dismiss();
                        shareDialog = null;
                    }
                }
            });
        }
        shareDialog.show();
    }

    public void openInBrowser() {
        try {
            // Opens the stored URL with an ACTION_VIEW intent; any exception, such as no app to
            // handle it, shows a toast instead.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            startActivity(intent);
        } catch (Exception e) {
            showToast("未找到合适的浏览器！");
        }
    }
}
