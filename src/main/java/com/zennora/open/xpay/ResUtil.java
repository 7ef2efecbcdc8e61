/*
 * Resolves resource ids by name against the package of the hosting context, and converts dp to
 * pixels with the screen density.
 */
package com.zennora.open.xpay;

import android.content.Context;

/** Resources are looked up by name, so the pay pages work in whichever package hosts them. */
public class ResUtil {
  public static int getIdentifier(Context context, String name, String type) {
    return context.getResources().getIdentifier(name, type, context.getPackageName());
  }

  /**
   * The same lookup as getIdentifier, only with type given before name.
   */
  public static int getResId(Context context, String type, String name) {
    return getIdentifier(context, name, type);
  }

  public static int dpToPx(Context context, float dp) {
    // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example, 3
    // dp at density 1.5 gives 4.5 + 0.5 = 5.
    return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
  }
}
