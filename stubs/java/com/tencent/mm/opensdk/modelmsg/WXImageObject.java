// Stand-in for WeChat OpenSDK com.tencent.mm.opensdk.modelmsg.WXImageObject.
package com.tencent.mm.opensdk.modelmsg;

import android.graphics.Bitmap;

/**
 * Keeps the Bitmap as given, unlike the SDK's WXImageObject, which compresses it into imageData
 * bytes.
 */
public final class WXImageObject implements WXMediaMessage.IMediaObject {
    public final Bitmap bitmap;

    public WXImageObject(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
