// Stand-in for YouMe IM SDK com.youme.imsdk.YIMMessageBodyText (text message body).
package com.youme.imsdk;

public class YIMMessageBodyText {
    private final String content;

    YIMMessageBodyText(String content) {
        this.content = content;
    }

    public String getMessageContent() {
        return content;
    }
}
