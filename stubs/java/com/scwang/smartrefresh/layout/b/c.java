// Stand-in for SmartRefreshLayout's SpinnerStyle under its obfuscated name b.c (same constants).
package com.scwang.smartrefresh.layout.b;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public final class c {
	public static final SpinnerStyle Translate = SpinnerStyle.Translate;
	public static final SpinnerStyle Scale = SpinnerStyle.Scale;
	public static final SpinnerStyle FixedBehind = SpinnerStyle.FixedBehind;
	public static final SpinnerStyle FixedFront = SpinnerStyle.FixedFront;
	public static final SpinnerStyle MatchLayout = SpinnerStyle.MatchLayout;

	private c() {}
}
