// Stand-in for YouMe IM SDK com.youme.imsdk.YIMMessage (a received message, built from the backend's im/poll answer).
package com.youme.imsdk;

public class YIMMessage {
    private final long messageId;
    private final int messageType;
    private final String senderId;
    private final long createTime;
    private final Object body;

    YIMMessage(long messageId, int messageType, String senderId, long createTime, Object body) {
        this.messageId = messageId;
        this.messageType = messageType;
        this.senderId = senderId;
        this.createTime = createTime;
        this.body = body;
    }

    public long getMessageID() { return messageId; }

    public int getMessageType() { return messageType; }

    public String getSenderID() { return senderId; }

    public long getCreateTime() { return createTime; }

    /** A YIMMessageBodyText for type 1, a YIMMessageBodyCustom for type 2. */
    public Object getMessageBody() { return body; }
}
