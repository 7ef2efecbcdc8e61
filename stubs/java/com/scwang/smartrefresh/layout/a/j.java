// Stand-in for SmartRefreshLayout's RefreshLayout under its obfuscated name a.j.
package com.scwang.smartrefresh.layout.a;

public interface j extends com.scwang.smartrefresh.layout.api.RefreshLayout {
}
