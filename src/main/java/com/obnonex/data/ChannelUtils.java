package com.obnonex.data;

/**
 * 当前渠道工具类
 */
public class ChannelUtils {
    public static final String getChannelName() {

        // Fixed to "official", which matches no branch below, so the method returns "".
        String channel = "official";

        if ("xiaomi".equals(channel)) {
            return "小米";
        } else if ("huawei".equals(channel)) {
            return "华为";
        } else if ("oppo".equals(channel)) {
            return "OPPO";
        } else if ("vivo".equals(channel)) {
            return "VIVO";
        } else if ("360".equals(channel)) {
            return "360";
        } else if ("yingyongbao".equals(channel)) {
            return "应用宝";
        } else if ("baidu".equals(channel)) {
            return "百度";
        } else if ("anzhi".equals(channel)) {
            return "安智";
        } else if ("wandoujia".equals(channel)) {
            return "豌豆荚";
        } else if ("levovo".equals(channel)) {
            return "联想";
        } else if ("meizu".equals(channel)) {
            return "魅族";
        } else {
            // Unknown channels yield an empty string, never null.
            return "";
        }
    }
}
