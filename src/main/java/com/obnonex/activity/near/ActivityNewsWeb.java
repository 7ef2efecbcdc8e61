/*
 * Loads the address passed as the "cover-url" extra into a WebView, with a title-bar menu to
 * close, reload or share the page. setPageClass reads the extras, starts a background download of
 * the share image, fires an optional stats request and records a read through ApiClient, whose
 * returned id is kept in readId. The page loads in onStart and again on each onRetry from the
 * status view, while the two web clients drive the progress bar, status view and title. The back
 * key, the back image and the close menu item all go through finishWithResult, which hands newsId
 * and readId back to the caller once the read was recorded.
 */
package com.obnonex.activity.near;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.BitmapUtils;
import cm.common.util.Logger;
import cm.common.util.StringUtils;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.action.Read;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.FileDownloader;
import com.obnonex.views.StatusViewHelper;
import com.obnonex.views.dialog.ShareDialog;
import com.obnonex.views.popmenu.PopMenuItem;
import com.obnonex.views.popmenu.TitlePopup;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * Implementing StatusListener lets the status view's retry call onRetry, which reloads the page.
 */
public class ActivityNewsWeb extends BaseActivity implements View.OnClickListener, StatusViewHelper.StatusListener {

    @BindView(R.id.imgBack)
    ImageView imgBack = null;

    @BindView(R.id.imgMore)
    ImageView imgMore = null;

    @BindView(R.id.txtTitle)
    TextView txtTitle = null;

    @BindView(R.id.webView)
    WebView webView = null;

    @BindView(R.id.progressBar)
    ProgressBar progressBar = null;

    /**
     * Container handed to StatusViewHelper in isNeedImmersion; the binding fetches it as a plain
     * View, so it is cast to ViewGroup there.
     */
    @BindView(R.id.viewParent)
    View viewParent = null;

    // 状态视图
    StatusViewHelper statusView = null;

    boolean pageLoaded = false;

    // 分享对话框
    ShareDialog shareDialog = null;

    // 传入参数
    // 1. 分享ID
    String newsId = "";

    // 2. 分享标题
    String newsTitle = "";

    // 3. 封面网址
    String coverUrl = "";

    // 4. 统计网址
    String execUrl = "";

    // 5. 图片地址
    String imageUrl = "";

    // 是否显示进度条
    boolean progressEnabled = true;

    // 阅读ID
    String readId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_web);
        ButterKnife.bind(this);

        // isNeedImmersion here builds the status view; it returns false only when creation yields
        // null, and then the page is never set up and only a toast shows.
        if(isNeedImmersion()){
            setPageClass(getClass());
        }else {
            showToast("Init UI Error !");
        }
    }

    // 重载方法
    @Override
    protected boolean isNeedImmersion() {

        // 状态视图辅助
        ViewGroup viewGroup = (ViewGroup)viewParent;
        // With no parent view the helper is skipped and true is returned, leaving statusView null;
        // the web client checks for that before using it.
        if(null != viewGroup) {
            statusView = StatusViewHelper.create(this, this, viewGroup);
            if (null == statusView) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected boolean setPageClass(Class page){
        super.setPageClass(page);

        // 事件监听
        imgBack.setOnClickListener(this);
        imgMore.setOnClickListener(this);

        // 传入参数
        newsId = getIntent().getStringExtra("id");
        newsTitle = getIntent().getStringExtra("title");
        coverUrl = getIntent().getStringExtra("cover-url");
        execUrl = getIntent().getStringExtra("url-exec");
        imageUrl = getIntent().getStringExtra("url-image");

        // 判断数据是否存在
        if(StringUtils.isEmpty(newsId) || StringUtils.isEmpty(coverUrl)){
            showToast("参数错误！");
            finish();
            return false;
        }

        // 设置标题
        if(!StringUtils.isEmpty(newsTitle)) {
            // 限制标题长度
            txtTitle.setText(DataUtils.ellipsizeText(newsTitle, TITLE_MAX_LENGTH));
            txtTitle.setTag(newsTitle);
        }else{
            txtTitle.setText("");
            txtTitle.setTag("");
        }

        // 保存封面图片到本地，分享的时候用
        if(!StringUtils.isEmpty(imageUrl)){
            // The cover is fetched now so that shareNews can later read it from a local file.
            downloadCover(imageUrl);
        }

        // 进度条
        if(progressEnabled) {
            // The bar starts hidden at 0 of 100; onProgressChanged shows it while progress is
            // below 100.
            progressBar.setVisibility(View.GONE);
            progressBar.setMax(100);
            progressBar.setProgress(0);
        }

        // 执行统计
        if(!StringUtils.isEmpty(execUrl)){
            requestUrl(execUrl);
        }

        // 打点
        recordRead();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(null != shareDialog){
            shareDialog.dismiss();
            shareDialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    // 打点
    protected void recordRead(){
        // Response data is cast to Read; a null result only logs, leaving readId empty so
        // finishWithResult sets no result.
        ApiClient.getInstance().markRead(new ResponseCallback(){
            @Override
            public void onSuccess(Object data) {
                Read read = (Read)data;
                if(null != read) {
                    readId = read.getId();
                }else{
                    Logger.log("打点", "失败");
                }
            }
            @Override
            public void onError(Throwable e) {
                Logger.log("打点", "错误 -> " + e);
            }
        }, "", newsId, 10, 1);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // 加载HTML => 详情链接
        loadWebView();
    }

    // 请求地址
    Call call = null;
    /**
     * Fires a GET whose response body only reaches the log; nothing on screen depends on it.
     */
    public void requestUrl(String url){
        OkHttpClient client = new OkHttpClient();
        call = client.newCall(new Request.Builder()
                .get()
                .url(url)
                .build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.log("onResponse", "failure");
            }
            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                if(null == body){
                    Logger.log("onResponse", "failed");
                }else {
                    try {
                        Logger.log("onResponse", "success " + body.string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    // 下载封面
    protected void downloadCover(final String url){
        // The download goes to a temporary file and is copied to the final name only on success,
        // so a failed download does not replace the image shareNews reads; deleteQuietly also
        // accepts a missing old file.
        final File tmpFile = new File(StringUtils.getAppDir(App.getInstance()) + "/tmp_~news.jpg");
        FileDownloader.getInstance().download(App.getInstance(), url, tmpFile.getPath(), new FileDownloader.DownloadListener() {
            @Override
            public void onSuccess() {
                Logger.log("新闻图片", "下载成功");
                File destFile = new File(StringUtils.getAppDir(App.getInstance()) + "/~news.jpg");
                try {
                    FileUtils.deleteQuietly(destFile);
                    FileUtils.copyFile(tmpFile, destFile);
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onProgress(int progress) {

            }
            @Override
            public void onFailure2() {
                Logger.log("新闻图片", "下载失败");
            }
        });
    }

    // 标题最大长度
    final int TITLE_MAX_LENGTH = 20;

    @Override
    public void onRetry() {
        // Retry reapplies the settings and clients before loading the address again.
        loadWebView();
    }

    @Override
    public void onClick(View v) {
        if(ClickGuard.isFastClick()) return;

        int vId = v.getId();
        switch (vId) {
            case R.id.imgBack:
                finishWithResult();
                break;
            case R.id.imgMore:
                showMoreMenu();
                break;
        }
    }

    public void finishWithResult() {
        // A result with the "id" extra and readId under the Read class name is set only when both
        // are non-empty; otherwise the activity finishes with Android's default result.
        if(!StringUtils.isEmpty(newsId) && !StringUtils.isEmpty(readId)) {
            Intent intent = new Intent();
            intent.putExtra("id", newsId);
            intent.putExtra(Read.class.getName(), readId);
            setResult(RESULT_OK, intent);
        }

        finish();
    }

    // 显示更多菜单
    public void showMoreMenu(){
        // A new popup is built on every tap, and items are matched by their title strings, so
        // renaming an item needs the same change in the listener.
        final TitlePopup titlePopup = new TitlePopup(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titlePopup.setOnItemClickListener(new TitlePopup.OnItemClickListener() {
            @Override
            public void onItemClick(PopMenuItem item, int pos) {
                if(item.title.equals("关闭")){
                    finishWithResult();
                }else if(item.title.equals("刷新")){
                    webView.reload();
                }else if(item.title.equals("分享")){
                    showShareDialog();
                }
            }
        });
        titlePopup.addAction(new PopMenuItem(this, "关闭", -1));
        titlePopup.addAction(new PopMenuItem(this, "刷新", -1));
        titlePopup.addAction(new PopMenuItem(this, "分享", -1));
        titlePopup.show(imgMore);
    }

    private class NewsChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            Logger.log("WebChromeClient", "TITLE=" + title);
            // The page's own title fills the bar only when no title came from the intent, and its
            // tag gets the full text for sharing.
            if(StringUtils.isEmpty(newsTitle) && null != txtTitle) {
                txtTitle.setText(DataUtils.ellipsizeText(title, TITLE_MAX_LENGTH));
                txtTitle.setTag("" + title);
            }
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            if(progressEnabled) {
                // 隐藏进度条
                if (100 == progress) {
                    progressBar.setVisibility(View.GONE);
                }
                // 显示进度条
                else {
                    progressBar.setVisibility(View.VISIBLE);
                }
                // 设置
                progressBar.setProgress(progress);
            }
        }
    }

    private class NewsWebViewClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link loads in this same WebView; returning true reports that the app handled
            // the navigation itself.
            view.loadUrl(url);
            return true;
        }
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // An SSL error cancels the load, so pages with certificate errors are not shown.
            handler.cancel();
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.log("WebViewClient", "onPageStarted");

            // 显示加载提示
            getHandler().postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    if(null != statusView) {
                        statusView.showLoading();
                    }
                }
            });
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.log("WebViewClient", "onPageFinished");
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Logger.log("WebViewClient", "onReceivedError");
            // 显示异常提示提示
            getHandler().postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    if(null != statusView) {
                        statusView.showError();
                    }
                }
            });
        }
    }

    @SuppressLint("JavascriptInterface")
    public void loadWebView(){
        try{
            // Any failure while configuring or loading is only logged, leaving the page as it was.
            configureWebSettings(webView);

            webView.setHorizontalScrollBarEnabled(true);
            webView.setVerticalScrollBarEnabled(false);
            webView.requestFocusFromTouch();

            // set Custom WebClient
            webView.setWebViewClient(new NewsWebViewClient());
            webView.setWebChromeClient(new NewsChromeClient());

            //  load内容
            webView.loadUrl(coverUrl);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    protected void configureWebSettings(WebView webview){
        WebSettings webSettings = webview.getSettings();

        // JavaScript is on while cross-origin access from file URLs is off, and plain file access
        // is on.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        webSettings.setPluginState(WebSettings.PluginState.ON);

        // setting
        webSettings.setUseWideViewPort(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.supportMultipleWindows();

        // set cache：不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setAllowFileAccess(true);
        webSettings.setNeedInitialFocus(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setLoadWithOverviewMode(true);

        // set image
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setSavePassword(false);
    }

    // 分享
    public void shareNews(boolean isTimeline){
        // Same path that downloadCover copies the finished image to.
        File bmpFile = new File(StringUtils.getAppDir(App.getInstance()) + "/~news.jpg");
        Bitmap bitmap = DataUtils.decodeSampledBitmap(bmpFile.getAbsolutePath());

        // The tag holds the untruncated title; a null tag becomes an empty string.
        String title = txtTitle.getTag() == null ? "" : "" + txtTitle.getTag();
        DataUtils.shareWebpageToWeChat(isTimeline, title, "", coverUrl, bitmap);

        // 释放图片资源
        BitmapUtils.recycle(bitmap);
    }

    // 显示分享面板
    public void showShareDialog(){
        // The dialog is created lazily and cleared after any choice, so the next share builds a
        // fresh one; onDestroy also dismisses one left open.
        if(null == shareDialog){
            shareDialog = new ShareDialog(this, new ShareDialog.OnShareListener() {
                @Override
                public void onShare(Dialog dialog, int type) {
                    // Type 1 calls shareNews with true and 16 with false; any other type only
                    // closes the dialog.
                    if (1 == type) {
                        shareNews(true);
                    }
                    else if (16 == type) {
                        shareNews(false);
                    }
                    // 关闭
                    if (null != shareDialog) {
                        shareDialog.dismiss();
                        shareDialog = null;
                    }
                }
            });
        }
        shareDialog.show();
    }
}
