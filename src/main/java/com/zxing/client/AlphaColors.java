/*
 * Holds alpha channel values, each taken with Color.alpha from a fixed ARGB constant, so every
 * field is an int from 0 to 255 rather than a full color.
 */
package com.zxing.client;

import android.graphics.Color;

public final class AlphaColors {

	/** 不透明的颜色 */
	public static final int alphaOpaque = Color.alpha(0xFF000000);
	/** 不透明的红色 */
	public static final int alphaOpaqueRed = Color.alpha(0xFFFF0000);
	/** 半透明的颜色 */
	public static final int alphaTranslucent = Color.alpha(0x60000000);
	/** 最低透明度的颜色 */
	public static final int alphaMaskLight = Color.alpha(0xC0FFFF00);
	/** 中等透明度的颜色 */
	public static final int alphaMaskMedium = Color.alpha(0xB0000000);
}
