/*
 * Hosts a WebView that loads the URL passed in the fragment arguments under "cover-url", with a
 * status view for loading and failure states and an optional progress bar. onCreateView binds the
 * views, builds the status helper and then reads the URL; onStart starts the first load and the
 * status helper's retry runs it again. PageClient keeps http(s) navigation inside the WebView,
 * cancels on SSL errors and posts start and failure events to the status view. ChromeClient
 * forwards page titles to a TitleListener and drives the progress bar.
 */
package com.obnonex.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cm.common.util.StringUtils;
import cm.common.util.Logger;

import com.obnonex.R;
import com.obnonex.base.BaseFragment;
import com.obnonex.views.StatusViewHelper;

public class FragmentWeb extends BaseFragment implements StatusViewHelper.StatusListener {
  /**
   * Set in onCreateView and released in onDestroyView, so the bound view fields are only valid
   * between those two calls.
   */
  private Unbinder unbinder = null;

  @BindView(R.id.webView)
  WebView webView = null;

  @BindView(R.id.progressBar)
  ProgressBar progressBar = null;

  /**
   * Read from the arguments in setPageClass and loaded by setupWebView.
   */
  String coverUrl = "";

  /**
   * False by default, and while it is false the progress bar is never reset, shown or updated.
   */
  boolean progressEnabled = false;

  StatusViewHelper statusView = null;

  /**
   * May stay null, in which case titles are only logged.
   */
  TitleListener titleListener = null;

  public void setTitleListener(TitleListener titleListener) {
    this.titleListener = titleListener;
  }

  public interface TitleListener {
    void onTitleChanged(String title);
  }

  public static FragmentWeb newInstance(Bundle args) {
    FragmentWeb fragment = new FragmentWeb();
    fragment.setArguments(args);
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.view_web, container, false);

    this.unbinder = ButterKnife.bind(this, view);

    // setPageClass, which reads the URL, runs only when the status helper could be built;
    // otherwise a toast is shown and coverUrl keeps its empty value.
    if (this.initViews(view)) {
      this.setPageClass(this.getClass());
    } else {
      this.showToast("Init UI Error !");
    }

    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    this.unbinder.unbind();
  }

  @Override
  protected boolean initViews(View rootView) {
    // A layout without frame_parent has no status view, which still counts as success; the
    // callbacks below check statusView for null.
    ViewGroup parent = (ViewGroup) rootView.findViewById(R.id.frame_parent);
    if (parent != null) {
      this.statusView = StatusViewHelper.create(this.getActivity(), this, parent);
      if (this.statusView == null) {
        return false;
      }
    }

    return true;
  }

  @Override
  protected boolean setPageClass(Class pageClass) {
    super.setPageClass(pageClass);

    Bundle arguments = this.getArguments();
    // A missing or empty URL finishes the host activity, since there is nothing to load.
    this.coverUrl = arguments.getString("cover-url");
    if (StringUtils.isEmpty(this.coverUrl)) {
      this.showToast("参数错误！");
      this.getActivity().finish();
      return false;
    }

    if (this.progressEnabled) {
      // Starts hidden at 0 of 100, the same scale WebChromeClient reports progress on.
      this.progressBar.setVisibility(View.GONE);
      this.progressBar.setMax(100);
      this.progressBar.setProgress(0);
    }

    return true;
  }

  @Override
  public void onStart() {
    super.onStart();

    // getUrl() stays null until a load has begun, so only the first start loads the page and later
    // starts leave it as it is.
    if (this.webView != null && this.webView.getUrl() == null) {
      this.setupWebView();
    }
  }

  @Override
  public void retryLoad() {
    // Called by the status helper; runs the full setup again, reinstalling the clients and bridge
    // before loading coverUrl.
    this.setupWebView();
  }

  @SuppressLint("JavascriptInterface")
  public void setupWebView() {
    try {
      this.configureSettings(this.webView);
      this.webView.setHorizontalScrollBarEnabled(true);
      this.webView.setVerticalScrollBarEnabled(false);
      this.webView.requestFocusFromTouch();

      this.webView.setWebViewClient(new PageClient());
      this.webView.setWebChromeClient(new ChromeClient());

      // Page scripts reach JsBridge as the global object android; only methods marked
      // @JavascriptInterface are callable.
      this.webView.addJavascriptInterface(new JsBridge(), "android");

      this.webView.loadUrl(this.coverUrl);
    } catch (Exception e) {
      // A failure anywhere in setup is only printed, leaving the WebView without a page.
      e.printStackTrace();
    }
  }

  protected void configureSettings(WebView webView) {
    WebSettings settings = webView.getSettings();
    settings.setJavaScriptEnabled(true);
    // The file-URL access flags exist from API 16 and the mixed content mode from Lollipop, hence
    // the version checks.
    if (Build.VERSION.SDK_INT >= 16) {
      settings.setAllowFileAccessFromFileURLs(false);
      settings.setAllowUniversalAccessFromFileURLs(false);
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }
    settings.setPluginState(WebSettings.PluginState.ON);
    settings.setUseWideViewPort(false);
    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    settings.supportMultipleWindows();
    // Pages are always fetched from the network rather than the HTTP cache.
    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    settings.setAllowFileAccess(true);
    settings.setNeedInitialFocus(true);
    settings.setJavaScriptCanOpenWindowsAutomatically(true);
    settings.setLoadWithOverviewMode(true);
    settings.setLoadsImagesAutomatically(true);
    settings.setBlockNetworkImage(false);
    settings.setSavePassword(false);
  }

  private class JsBridge {
    @JavascriptInterface
    public void test() {
      // Called from page script as android.test(); it runs on a thread owned by the WebView, not
      // the UI thread.
      FragmentWeb.this.showToast("test");
    }
  }

  private class PageClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // Returning false lets the WebView load the URL itself; returning true cancels the
      // navigation.
      if (TextUtils.isEmpty(url)) {
        return false;
      }

      // Only http(s) pages are loaded in the WebView; other schemes are swallowed
      if (url.startsWith("http") || url.startsWith("https")) {
        return false;
      }

      return true;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      // Any certificate problem aborts the load rather than proceeding.
      handler.cancel();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      Logger.log("WebViewClient", "onPageStarted");

      // Posted to the front of the handler's queue so the loading state appears before other
      // pending UI work.
      FragmentWeb.this.getHandler().postAtFrontOfQueue(new Runnable() {
        @Override
        public void run() {
          if (FragmentWeb.this.statusView != null) {
            FragmentWeb.this.statusView.onLoadStarted();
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
    public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
      super.onReceivedError(view, errorCode, description, failingUrl);

      Logger.log("WebViewClient", "onReceivedError");

      FragmentWeb.this.getHandler().postAtFrontOfQueue(new Runnable() {
        @Override
        public void run() {
          // The runnable runs later, when the fragment may no longer be ready, so it checks before
          // touching the status view.
          if (!FragmentWeb.this.isFragmentReady()) {
            return;
          }

          if (FragmentWeb.this.statusView != null) {
            FragmentWeb.this.statusView.onLoadFailed();
          }
        }
      });
    }
  }

  private class ChromeClient extends WebChromeClient {
    @Override
    public void onReceivedTitle(WebView view, String title) {
      Logger.log("WebChromeClient", "TITLE=" + title);
      if (titleListener != null) {
        // The concatenation turns a null title into the text "null" instead of passing null on.
        titleListener.onTitleChanged("" + title);
      }

      super.onReceivedTitle(view, title);
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
      if (FragmentWeb.this.progressEnabled) {
        // The bar hides once progress reaches 100 and shows for any lower value, e.g. 40 shows it
        // at 40 of 100.
        if (100 == progress) {
          FragmentWeb.this.progressBar.setVisibility(View.GONE);
        } else {
          FragmentWeb.this.progressBar.setVisibility(View.VISIBLE);
        }

        FragmentWeb.this.progressBar.setProgress(progress);
      }
    }
  }

  public void reloadWeb() {
    // Does nothing while isFragmentReady() is false.
    if (!this.isFragmentReady()) {
      return;
    }

    this.webView.reload();
  }
}
