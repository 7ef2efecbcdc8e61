// Stand-in for SmartRefreshLayout's OnRefreshListener under its obfuscated name d.c (override any one a_ overload).
package com.scwang.smartrefresh.layout.d;

import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface c extends OnRefreshListener {
	@Override
	default void onRefresh(RefreshLayout layout) { a_(layout); }

	default void a_(RefreshLayout layout) { a_((j) layout); }

	default void a_(j layout) { a_((com.scwang.smartrefresh.layout.a.RefreshLayout) layout); }

	default void a_(com.scwang.smartrefresh.layout.a.RefreshLayout layout) {}
}
