/*
 * Resolves a platform user from a cover URL passed in the launch intent and returns the result to
 * the caller. setPageClass validates the "package" and "cover-url" extras, registers a listener on
 * event id 0, then starts detection: for one package by loading the URL in a JavaScript-enabled
 * WebView whose finished pages are handed to the PlatformDetector bridge, for the other by calling
 * the detector directly. The listener retries on an empty user id, finishes with RESULT_OK on a
 * found one, and a 10-second timeout closes the page otherwise. queryCount is shared by every
 * attempt path and drives the retry cap.
 */
package com.obnonex.activity.beaner;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.StringUtils;

import com.obnonex.R;
import com.obnonex.base.BaseActivity;
import com.obnonex.base.event.EventCenter;
import com.obnonex.base.event.EventListener;
import com.obnonex.base.share.AuthInfo;
import com.obnonex.base.platform.PlatformDetector;
import com.obnonex.entity.event.Event;
import com.obnonex.tools.ClickGuard;

public class ActivityQueryPlatformUser extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.imgBack)
    ImageView imgBack = null;

    @BindView(R.id.webView)
    WebView webView = null;

    @BindView(R.id.txtMsg)
    TextView txtMsg = null;


    final int retryLimit = 10;
    /**
     * Number of detection attempts started; incremented by onPageFinished and detectUser, and
     * checked against 3 in the event listener.
     */
    int queryCount = 0;
    String packageName = "";

    /**
     * Kept so it can be returned in the result intent next to the AuthInfo.
     */
    String coverUrl = "";
    /**
     * Held in a field so onDestroy can remove the same listener instance it registered.
     */
    EventListener detectedListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_platform_user);

        ButterKnife.bind(this);

        // isNeedImmersion returns true in this class, so this branch only runs if a subclass
        // overrides it.
        if (!isNeedImmersion()) {
            showToast("Init UI Error !");
            return;
        }

        setPageClass(this.getClass());
    }

    @Override
    protected boolean setPageClass(Class aClass) {
        super.setPageClass(aClass);

        imgBack.setOnClickListener(this);


        Intent intent = getIntent();
        final String packageName = intent.getStringExtra("package");
        final String url = intent.getStringExtra("cover-url");

        // Both extras are required; without either, no listener, load or timeout is set up.
        if (StringUtils.isEmpty(url) || StringUtils.isEmpty(packageName)) {
            showToast("参数错误！");
            return false;
        }

        coverUrl = url;
        this.packageName = packageName;

        final PlatformDetector detector = PlatformDetector.getInstance();

        EventCenter.getInstance().addListener(0, detectedListener = new EventListener() {
            @Override
            public void onEvent(Event event) {
                final AuthInfo authInfo = (AuthInfo) event.getData();

                // An empty user id means the attempt produced no user, so it is treated as a
                // failed attempt.
                if (StringUtils.isEmpty(authInfo.getUserId())) {
                    // Trace: the first attempt sets queryCount to 1, failures at 1 and 2 retry,
                    // and the failure at 3 gives up, so at most three attempts run.
                    if (queryCount >= 3) {
                        // UI work is posted to the page handler because the event can come from
                        // the JavaScript bridge thread rather than the main thread.
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                showToast("查询信息失败！");
                                finish();
                            }
                        });
                    } else {
                        //retry
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (!hasActivity()) {
                                    return;
                                }


                                // Shows the number of the attempt about to start, e.g. queryCount
                                // 1 shows 2.
                                txtMsg.setText(String.format("正在进行第%d次查询，请稍候...", queryCount + 1));

                                // Each package retries the way it started: the first reloads the
                                // page, the second re-runs direct detection.
                                if (ActivityQueryPlatformUser.this.packageName.equals("com.smile.gifmaker")) {
                                    webView.reload();
                                } else if (ActivityQueryPlatformUser.this.packageName.equals("com.ss.android.ugc.aweme")) {
                                    detectUser(detector, coverUrl);
                                }
                            }
                        });
                    }
                } else {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!hasActivity()) {
                                return;
                            }

                            Intent intent = new Intent();
                            intent.putExtra(AuthInfo.class.getName(), authInfo);
                            intent.putExtra("cover-url", coverUrl);
                            setResult(Activity.RESULT_OK, intent);
                            finish();

                            // Clears the pending 10-second timeout so its failure toast and finish
                            // do not run after a successful result.
                            getHandler().removeCallbacksAndMessages(null);
                        }
                    });
                }
            }
        });

        // Packages other than these two start no detection, leaving only the timeout to close the
        // page.
        if (packageName.equals("com.smile.gifmaker")) {
            loadWebPage(detector, url);
        } else if (packageName.equals("com.ss.android.ugc.aweme")) {
            detectUser(detector, url);
        }

        // give up after a timeout
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showToast("查询信息失败！");
                finish();
            }
        }, 10000);

        return true;
    }

    @Override
    protected void onDestroy() {
        // Unregisters before teardown so later events on id 0 do not reach a destroyed page.
        EventCenter.getInstance().removeListener(0, detectedListener);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickGuard.isFastClick flags are ignored.
        if (!ClickGuard.isFastClick()) {
            if (v.getId() == R.id.imgBack) {
                closePage();
            }
        }
    }

    public void closePage() {
        finish();
    }

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }

    protected void loadWebPage(final PlatformDetector detector, final String url) {
        webView.getSettings().setJavaScriptEnabled(true);
        // The bridge is named after the detector's simple class name, which the script injected in
        // onPageFinished uses to reach it.
        webView.addJavascriptInterface(detector, PlatformDetector.class.getSimpleName());

        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // setAppCacheEnabled(true): removed from SDK 33+ (a no-op there), so not called
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        String userAgent = "Mozilla/5.0 (Linux; Android 5.1.1; MX4 Pro Build/LMY48W; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/66.0.3359.126 MQQBrowser/6.2 TBS/044705 Mobile Safari/537.36 MMWEBID/8075 MicroMessenger/7.0.4.1420(0x2700043C) Process/tools NetType/WIFI Language/zh_CN";
        webView.getSettings().setUserAgentString(userAgent);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Navigations stay inside this WebView, so redirects also reach onPageFinished.
                webView.loadUrl(s);
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                // Each finished page, redirects included, counts as one attempt.
                queryCount++;
                // hand the page's HTML to the JavaScript bridge
                webView.loadUrl("javascript:window." +
                        PlatformDetector.class.getSimpleName() +
                        ".detector('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>','" + packageName + "');");
                super.onPageFinished(webView, s);
            }
        });
        webView.loadUrl(url);
    }

    protected void detectUser(PlatformDetector detector, final String url) {
        // Detection runs on the URL itself without loading a page.
        queryCount++;
        detector.detector(url, packageName);
    }


}
