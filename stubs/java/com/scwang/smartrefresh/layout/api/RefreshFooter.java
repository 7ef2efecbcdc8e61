// Stand-in for SmartRefreshLayout's RefreshFooter: the view shown under the content while loading more.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
	View getView();

	default void onLoading(boolean loading) {}
}
