// Stand-in for SmartRefreshLayout's RefreshLayout in the obfuscated package a.
package com.scwang.smartrefresh.layout.a;

public interface RefreshLayout extends j {
}
