// Stand-in for SmartRefreshLayout's RefreshLayout interface (real names plus the obfuscated a/b/c/e/g).
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
	RefreshLayout setRefreshFooter(RefreshFooter footer);

	RefreshLayout setOnRefreshListener(OnRefreshListener listener);

	RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

	RefreshLayout setEnableRefresh(boolean enabled);

	RefreshLayout setEnableLoadMore(boolean enabled);

	RefreshLayout finishRefresh(int delayed);

	RefreshLayout finishLoadMore(int delayed);

	boolean autoRefresh();

	boolean isRefreshing();

	boolean isLoading();

	default RefreshLayout a(boolean enabled) { return setEnableLoadMore(enabled); }

	default RefreshLayout a(RefreshFooter footer) { return setRefreshFooter(footer); }

	default RefreshLayout a(OnRefreshListener listener) { return setOnRefreshListener(listener); }

	default RefreshLayout a(OnLoadMoreListener listener) { return setOnLoadMoreListener(listener); }

	default RefreshLayout b(boolean enabled) { return setEnableRefresh(enabled); }

	default RefreshLayout c(int delayed) { return finishRefresh(delayed); }

	default RefreshLayout e(int delayed) { return finishLoadMore(delayed); }

	default boolean g() { return isRefreshing(); }
}
