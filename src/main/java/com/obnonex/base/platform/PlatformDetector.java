/*
 * Called from a WebView page's JavaScript, or directly with a shared link, with text and a package
 * name. detector pulls id, union id, name, icon and fans values out of the text by key patterns,
 * fills an AuthInfo and posts it as EVENT_DETECTED through EventCenter. A field that is not found
 * stays null, and the event is posted even when nothing matched.
 */
package com.obnonex.base.platform;

import android.webkit.JavascriptInterface;

import com.obnonex.base.event.EventCenter;
import com.obnonex.base.share.AuthInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the account out of a video app's shared page (or link) and posts it as event 0.
 */
public class PlatformDetector {
    public static final int EVENT_DETECTED = 0;
    private static final PlatformDetector instance = new PlatformDetector();

    public static PlatformDetector getInstance() {
        return instance;
    }

    /** text: the page's HTML (sent from the page's JavaScript) or the shared link; packageName: the app. */
    @JavascriptInterface
    public void detector(String text, String packageName) {
        AuthInfo info = new AuthInfo();
        info.setPlatformName(packageName);
        // One found value fills several AuthInfo fields, so code reading any of them sees it.
        String id = find(text, "user_?[iI]d|uid|userEid|sec_uid");
        info.setUserId(id);
        info.setPlatformUserId(id);
        info.setUnionId(find(text, "union_?[iI]d|kwaiId|unique_id|short_id"));
        info.setPlatformAccount(info.getUnionId());
        String name = find(text, "user_?[nN]ame|nickname|nick_name");
        info.setUserName(name);
        info.setNickname(name);
        String icon = find(text, "head_?url|avatar(?:_?[uU]rl|_thumb)?|user_?[iI]con");
        info.setIcon(icon);
        info.setUserIcon(icon);
        info.setAvatarUrl(icon);
        String fans = find(text, "fans|fan_?[cC]ount|follower_count");
        // Fans is kept only when it is 1 to 9 digits, which always fits an int. Text such as "12k"
        // or a 10-digit number gives null.
        info.setFansCount(fans == null || !fans.matches("\\d{1,9}") ? null : Integer.valueOf(fans));
        EventCenter.getInstance().post(EVENT_DETECTED, info);
    }

    /** Value of the first "key":"value", key=value or key: value whose key matches. */
    private static String find(String text, String keys) {
        if (text == null) {
            return null;
        }
        // The keys are joined as alternatives, and the value runs up to a quote, &, comma, closing
        // brace, whitespace or <. For example "uid":"123" and uid=123&x both give 123. The first
        // match in the text wins.
        Matcher m = Pattern.compile("[\"']?(?:" + keys + ")[\"']?\\s*[:=]\\s*[\"']?([^\"'&,}\\s<]+)").matcher(text);
        return m.find() ? m.group(1) : null;
    }
}
