// Stand-in for YouMe voice engine com.youme.voiceengine.mgr.YouMeManager (native loader; nothing to load here).
package com.youme.voiceengine.mgr;

import android.content.Context;

public class YouMeManager {
    public static void Init(Context context) {
    }
}
