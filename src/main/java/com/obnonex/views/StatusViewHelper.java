/*
 * Puts a white, clickable overlay holding a spinner and an error text into a container, and
 * toggles it to show loading, error, or the real content. A tap on the error text switches to
 * loading and calls back into the page through retry. retry finds, by reflection, the first hook
 * in a fixed order that the page's class overrides and runs only that one. create is the entry
 * point; attach and the showLoaded/onLoadFailed style methods only forward to it and the show
 * methods.
 */
package com.obnonex.views;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Shows loading or error over a container's content when asked; a tap on error retries.
 */
public class StatusViewHelper {

    /** The page behind the status view. Each page overrides the one of these it reloads with. */
    public interface StatusListener {
        default void onRetry() {}
        default void onReload() {}
        default void lazyLoad() {}
        default void loadIfNeeded() {}
        default void loadDataIfNeeded() {}
        default void ensureLoaded() {}
        default void reloadIfNeeded() {}
        default void refreshIfNeeded() {}
        default void refreshIfNotLoaded() {}
        default void refreshOnVisible() {}
        default void refreshState() {}
        default void retryLoad() {}
        default void applyFlags() {}
        default void checkAuthState() {}
        default void prepareState() {}
        default void onPageShown() {}
        default void onPageVisible() {}
        default void loadOnVisible() {}
        default void loadData() {}
        default void reload() {}
        default void refreshData() {}
        default void refresh() {}
    }

    // Most specific first: pages also declare plain refresh/reload/... helpers beside their override.
    private static final String[] RETRY_METHODS = {"onRetry", "onReload", "lazyLoad", "loadIfNeeded",
            "loadDataIfNeeded", "ensureLoaded", "reloadIfNeeded", "refreshIfNeeded", "refreshIfNotLoaded",
            "refreshOnVisible", "refreshState", "retryLoad", "applyFlags", "checkAuthState", "prepareState",
            "onPageShown", "onPageVisible", "loadOnVisible", "loadData", "reload", "refreshData", "refresh"};

    /** Runs the listener method that the page overrides. */
    static void retry(StatusListener listener) {
        // Tries names in order and stops at the first the page overrides, so a page overriding
        // both onRetry and refresh gets only onRetry; if none is overridden, nothing runs.
        for (String name : RETRY_METHODS) {
            try {
                // getMethod sees only public methods, inherited ones included; for a default that
                // is not overridden it returns the interface's own method, which the next check
                // skips.
                Method m = listener.getClass().getMethod(name);
                if (m.getDeclaringClass() != StatusListener.class) {
                    // Needed when the page class is not public, such as an anonymous or private
                    // inner class, where invoke would otherwise be refused.
                    m.setAccessible(true);
                    m.invoke(listener);
                    return;
                }
            } catch (NoSuchMethodException | IllegalAccessException e) {
                // not this one
            } catch (InvocationTargetException e) {
                // A failure inside the hook is rethrown with its cause rather than swallowed, so
                // it is not treated like a missing method.
                throw new RuntimeException(e.getCause());
            }
        }
    }

    private final StatusListener listener;
    private final FrameLayout statusView;
    private final ProgressBar progress;
    private final TextView errorText;

    private StatusViewHelper(Activity activity, StatusListener listener, ViewGroup parent) {
        this.listener = listener;
        statusView = new FrameLayout(activity);
        // Clickable so touches on the overlay do not reach the content below it.
        statusView.setClickable(true);
        statusView.setBackgroundColor(Color.WHITE);
        progress = new ProgressBar(activity);
        statusView.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        errorText = new TextView(activity);
        errorText.setText("加载失败，点击重试");
        errorText.setGravity(Gravity.CENTER);
        statusView.addView(errorText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        errorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loading is shown before the hook runs, so the hook can switch to content or
                // error itself, even synchronously.
                showLoading();
                if (StatusViewHelper.this.listener != null) {
                    retry(StatusViewHelper.this.listener);
                }
            }
        });
        // In a LinearLayout it goes first, so it is seen before the content; elsewhere it lies on top.
        parent.addView(statusView, parent instanceof LinearLayout ? 0 : -1, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Starts hidden; nothing shows until a show method is called.
        showContent();
    }

    /** Puts a (hidden) status view over the content of parent; null when it can't. */
    public static StatusViewHelper create(Activity activity, StatusListener listener, ViewGroup parent) {
        // Returns null instead of throwing, so callers must check. A null listener is allowed, and
        // then the retry tap only shows loading.
        if (activity == null || parent == null) {
            return null;
        }
        return new StatusViewHelper(activity, listener, parent);
    }

    public static StatusViewHelper attach(Activity activity, StatusListener listener, ViewGroup parent) {
        return create(activity, listener, parent);
    }

    public void showLoading() {
        show(true);
    }

    public void showError() {
        show(false);
    }

    private void show(boolean loading) {
        statusView.setVisibility(View.VISIBLE);
        // In a LinearLayout, bringToFront would move the overlay to the end of the children, so
        // there it stays first.
        if (!(statusView.getParent() instanceof LinearLayout)) {
            // Raises the overlay again above children added after it.
            statusView.bringToFront();
        }
        // Exactly one of the spinner and the error text is visible in each state.
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        errorText.setVisibility(loading ? View.GONE : View.VISIBLE);
    }

    public void showContent() {
        statusView.setVisibility(View.GONE);
    }

    public void showLoaded() { showContent(); }
    public void showLoadFailed() { showError(); }
    public void onLoadStarted() { showLoading(); }
    public void onLoadFailed() { showError(); }
}
