// Stand-in for SmartRefreshLayout's RefreshLayout interface.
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
}
