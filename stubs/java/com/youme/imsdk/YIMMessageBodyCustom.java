// Stand-in for YouMe IM SDK com.youme.imsdk.YIMMessageBodyCustom (custom message body, raw bytes).
package com.youme.imsdk;

public class YIMMessageBodyCustom {
    private final byte[] content;

    YIMMessageBodyCustom(byte[] content) {
        this.content = content;
    }

    public byte[] getMessageContent() {
        return content;
    }
}
