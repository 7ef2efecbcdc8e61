// Stand-in for SmartRefreshLayout's SpinnerStyle under its obfuscated name b.SpinnerStyle (same constants).
package com.scwang.smartrefresh.layout.b;

public final class SpinnerStyle {
	public static final com.scwang.smartrefresh.layout.constant.SpinnerStyle Translate = com.scwang.smartrefresh.layout.constant.SpinnerStyle.Translate;
	public static final com.scwang.smartrefresh.layout.constant.SpinnerStyle Scale = com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale;
	public static final com.scwang.smartrefresh.layout.constant.SpinnerStyle FixedBehind = com.scwang.smartrefresh.layout.constant.SpinnerStyle.FixedBehind;
	public static final com.scwang.smartrefresh.layout.constant.SpinnerStyle FixedFront = com.scwang.smartrefresh.layout.constant.SpinnerStyle.FixedFront;
	public static final com.scwang.smartrefresh.layout.constant.SpinnerStyle MatchLayout = com.scwang.smartrefresh.layout.constant.SpinnerStyle.MatchLayout;

	private SpinnerStyle() {}
}
