package com.obnonex.struct;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.Setter;

@Data
public class ChatItem implements Serializable
{
    public int getType()
    {
        return type;
    }
    
    /**
     * Allowed values for type.
     */
    public static final int CHAT_TITLE = 0;
    public static final int CHAT_LEFT = 1;
    public static final int CHAT_RIGHT = 2;
    public static final int CHAT_SIMPLE = 3;

    @Setter
    private int type;
    
    @Setter
    private String msgContent = "";
    
    @Setter
    private String icon = "";
    
    @Setter
    private String name = "";
    
    @Setter
    private String uid = "";
    
    /**
     * Integer rather than int, so null means no value is set.
     */
    @Setter
    private Integer resid = null;
    
    @Setter
    private String role = "";
    
    @Setter
    private MessageInfo messageInfo = null;
    
    /**
     * Arguments are stored as given, so a null replaces the empty-string default.
     */
    public ChatItem(int type,String msgContent,String icon,String name,String uid,Integer resid)
    {
        this.type = type;
        this.msgContent = msgContent;
        this.icon = icon;
        this.name = name;
        this.uid = uid;
        this.resid = resid;
    }

    @Data
    @AllArgsConstructor
    public static class MessageInfo
    {
        String msgId = "";
        String msgStatus = "";
        String mediaType = "";
        String mediaExtra = "";
        long msgTimeMs = 0;
    }
    
    /**
     * Six-argument form plus message metadata; without it messageInfo stays null.
     */
    public ChatItem(int type,String msgContent,String icon,String name,String uid,Integer resid,MessageInfo info)
    {
        this(type,msgContent,icon,name,uid,resid);
        
        this.messageInfo = info;
    }
}
