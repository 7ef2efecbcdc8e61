// Stand-in for YouMe voice engine com.youme.voiceengine.api: no audio; reports init/join/leave and members back through the callback on the main thread.
package com.youme.voiceengine;

import android.os.Handler;
import android.os.Looper;

public class api {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static YouMeCallBackInterface callback;
    private static String channel, user;
    private static boolean micMute, speakerMute, mobileNetwork = true;

    private static void event(final int type, final String channelId, final Object param) {
        main.post(() -> { if (callback != null) callback.onEvent(type, 0, channelId, param); });
    }

    public static void SetCallback(YouMeCallBackInterface cb) { callback = cb; }

    public static int init(String appKey, String appSecret, int serverRegion, String regionExt) {
        event(0, "", null);
        return 0;
    }

    public static int unInit() {
        channel = null;
        return 0;
    }

    public static void setToken(String token) { }

    public static int joinChannelSingleMode(String userId, String channelId, int role) {
        user = userId;
        channel = channelId;
        event(2, channelId, userId);
        return 0;
    }

    public static int leaveChannelAll() {
        final String left = channel, me = user;
        channel = null;
        if (left != null) main.post(() -> {
            if (callback != null) callback.onMemberChange(left, new MemberChange[]{new MemberChange(me, false)}, true);
        });
        event(5, "", null);
        return 0;
    }

    /** Only this user is ever in a stand-in channel. */
    public static int getChannelUserList(final String channelId, int maxCount, boolean notifyMemberChange) {
        final MemberChange[] members = channelId.equals(channel) ? new MemberChange[]{new MemberChange(user, true)} : new MemberChange[0];
        main.post(() -> { if (callback != null) callback.onMemberChange(channelId, members, false); });
        return 0;
    }

    public static void setMicrophoneMute(boolean mute) { micMute = mute; }

    public static boolean getMicrophoneMute() { return micMute; }

    public static void setSpeakerMute(boolean mute) { speakerMute = mute; }

    public static boolean getSpeakerMute() { return speakerMute; }

    public static void setVolume(int volume) { }

    public static void setUseMobileNetworkEnabled(boolean enabled) { mobileNetwork = enabled; }

    public static boolean getUseMobileNetworkEnabled() { return mobileNetwork; }

    public static void setAudioEffectType(int type) { }

    public static void setReverbEnabled(boolean enabled) { }

    public static String getSdkInfo() { return "youme voice stand-in"; }
}
