// Stand-in for SmartRefreshLayout: shows its content child; pulling down past the top fires refresh, pulling up past the end fires load-more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements com.scwang.smartrefresh.layout.api.RefreshLayout {
	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;
	private RefreshFooter footer;
	private boolean enableRefresh = true, enableLoadMore;
	private boolean refreshing, loading;
	private final int touchSlop;
	private float downY;
	private int offset;

	public SmartRefreshLayout(Context context) { this(context, null); }

	public SmartRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	private View content() {
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (footer == null || v != footer.getView()) return v;
		}
		return null;
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		int w = 0, h = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			boolean isFooter = footer != null && v == footer.getView();
			measureChild(v, widthSpec, isFooter ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED) : heightSpec);
			w = Math.max(w, v.getMeasuredWidth());
			if (!isFooter) h = Math.max(h, v.getMeasuredHeight());
		}
		setMeasuredDimension(resolveSize(Math.max(w, getSuggestedMinimumWidth()), widthSpec),
				resolveSize(Math.max(h, getSuggestedMinimumHeight()), heightSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l, height = b - t;
		View content = content();
		int footerH = footer == null ? 0 : footer.getView().getMeasuredHeight();
		int shift = loading ? footerH : 0;
		if (content != null) content.layout(0, offset - shift, width, offset - shift + height);
		if (footer != null) footer.getView().layout(0, height - shift, width, height - shift + footerH);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			return false;
		}
		if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || refreshing || loading) return false;
		float dy = ev.getY() - downY;
		View content = content();
		if (dy > touchSlop && enableRefresh) return content == null || !content.canScrollVertically(-1);
		if (dy < -touchSlop && enableLoadMore) return content == null || !content.canScrollVertically(1);
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float dy = ev.getY() - downY;
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				return true;
			case MotionEvent.ACTION_MOVE:
				offset = dy > 0 && enableRefresh ? (int) (dy / 2) : 0;
				requestLayout();
				return true;
			case MotionEvent.ACTION_UP:
				offset = 0;
				requestLayout();
				if (dy > getHeight() / 8f + touchSlop && enableRefresh) autoRefresh();
				else if (dy < -touchSlop && enableLoadMore) autoLoadMore();
				return true;
			case MotionEvent.ACTION_CANCEL:
				offset = 0;
				requestLayout();
				return true;
		}
		return false;
	}

	/**
	 * The library animates its header open before it calls the refresh listener; this stub draws
	 * no header and calls the listener at once, inside this call.
	 */
	@Override
	public boolean autoRefresh() {
		if (refreshing || loading || !enableRefresh) return false;
		refreshing = true;
		if (refreshListener != null) refreshListener.onRefresh(this);
		return true;
	}

	public boolean autoLoadMore() {
		if (refreshing || loading || !enableLoadMore) return false;
		setLoading(true);
		if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
		return true;
	}

	private void setLoading(boolean value) {
		loading = value;
		if (footer != null) footer.onLoading(value);
		requestLayout();
	}

	@Override
	public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
		if (this.footer != null) removeView(this.footer.getView());
		this.footer = footer;
		if (footer != null) addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return this;
	}

	@Override
	public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
		return this;
	}

	@Override
	public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
		if (listener != null) enableLoadMore = true;
		return this;
	}

	@Override
	public SmartRefreshLayout setEnableRefresh(boolean enabled) {
		enableRefresh = enabled;
		return this;
	}

	@Override
	public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
		enableLoadMore = enabled;
		return this;
	}

	/**
	 * The library closes its header with an animation after the delay; here the delay only clears
	 * the refreshing flag.
	 */
	@Override
	public SmartRefreshLayout finishRefresh(int delayed) {
		postDelayed(() -> refreshing = false, Math.max(0, delayed));
		return this;
	}

	@Override
	public SmartRefreshLayout finishLoadMore(int delayed) {
		postDelayed(() -> setLoading(false), Math.max(0, delayed));
		return this;
	}

	@Override
	public boolean isRefreshing() { return refreshing; }

	@Override
	public boolean isLoading() { return loading; }
}
