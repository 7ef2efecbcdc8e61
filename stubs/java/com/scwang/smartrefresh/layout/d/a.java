// Stand-in for SmartRefreshLayout's OnLoadMoreListener under its obfuscated name d.a (override any one a overload).
package com.scwang.smartrefresh.layout.d;

import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public interface a extends OnLoadMoreListener {
	@Override
	default void onLoadMore(RefreshLayout layout) { a(layout); }

	default void a(RefreshLayout layout) { a((j) layout); }

	default void a(j layout) { a((com.scwang.smartrefresh.layout.a.RefreshLayout) layout); }

	default void a(com.scwang.smartrefresh.layout.a.RefreshLayout layout) {}
}
