// Stands in for the maker's utility library cm.common (BitmapUtils: dp<->px, recycle, rotate, NV21 decode).
package cm.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapUtils {

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dip2px(Context context, float dp) { return dpToPx(context, dp); }
    public static int dipToPx(Context context, float dp) { return dpToPx(context, dp); }
    public static int dp2px(Context context, float dp) { return dpToPx(context, dp); }

    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public static void recycleBitmap(Bitmap bitmap) { recycle(bitmap); }

    /** Turns by degrees, mirrors left-right when mirror; recycles the source when recycleSource and a new bitmap was made. */
    public static Bitmap rotate(Bitmap src, int degrees, boolean recycleSource, boolean mirror) {
        if (src == null || (degrees % 360 == 0 && !mirror)) {
            return src;
        }
        Matrix m = new Matrix();
        m.postRotate(degrees);
        if (mirror) {
            m.postScale(-1, 1);
        }
        Bitmap out = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
        if (recycleSource && out != src) {
            src.recycle();
        }
        return out;
    }

    /** NV21 (camera preview) frame of width x height to ARGB_8888 pixels. */
    public static int[] decodeToArgb(byte[] nv21, int width, int height) {
        int frame = width * height;
        int[] argb = new int[frame];
        for (int j = 0; j < height; j++) {
            int uvp = frame + (j >> 1) * width;
            int u = 0, v = 0;
            for (int i = 0; i < width; i++) {
                int y = (0xff & nv21[j * width + i]) - 16;
                if (y < 0) y = 0;
                if ((i & 1) == 0) {
                    v = (0xff & nv21[uvp++]) - 128;
                    u = (0xff & nv21[uvp++]) - 128;
                }
                int y1192 = 1192 * y;
                int r = clamp(y1192 + 1634 * v);
                int g = clamp(y1192 - 833 * v - 400 * u);
                int b = clamp(y1192 + 2066 * u);
                argb[j * width + i] = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
            }
        }
        return argb;
    }

    private static int clamp(int c) {
        return c < 0 ? 0 : (c > 262143 ? 262143 : c);
    }
}
