/*
 * Static helpers for chat messages. They check an ImMessage's type, then parse its JSON content
 * into an ImEvent or NotifyEvent through JsonUtil. They also read typed values out of a
 * NotifyEvent's string map and map coin-type codes to display names. The parsing helpers return
 * null for a wrong type, blank content or unparsable JSON; a null message throws
 * NullPointerException.
 */
package com.obnonex.base;

import com.obnonex.entity.chat.ImEvent;
import com.obnonex.entity.chat.ImMessage;
import com.obnonex.entity.chat.NotifyEvent;

import java.util.Collection;
import java.util.Map;

//消息工具类
public class MessageUtil
{
    public static boolean isCollectionEmpty(Collection<?> coll)
    {
        // Null is treated the same as an empty collection.
        return coll == null || coll.isEmpty();
    }

    //获取房间IM消息
    public static ImEvent getRoomImEvent(ImMessage roomImMessage)
    {
        //判断类型
        if(roomImMessage.getType()!= ImMessage.TYPE_ROOM_IM)
        {
            // Only TYPE_ROOM_IM messages are parsed; any other type gives null.
            return null;
        }

        //消息文本内容
        String eventString= roomImMessage.getContent();

        //判断非空
        if(JsonUtil.isBlank(eventString))
        {
            return null;
        }

        //生成对象
        ImEvent imEvent=null;
        // Uses the Class overload, so malformed JSON yields null rather than an exception.
        imEvent=JsonUtil.fromJson(eventString, ImEvent.class);
        return  imEvent;
    }

    //获取房间通知消息体
    public static NotifyEvent getRoomNotifyEvent(ImMessage roomNotifyMessage)
    {
        //判断类型
        if(roomNotifyMessage.getType()!= ImMessage.TYPE_ROOM_NOTIFY)
        {
            // Only TYPE_ROOM_NOTIFY messages are parsed; any other type gives null.
            return null;
        }

        //消息文本内容
        String contentString= roomNotifyMessage.getContent();

        //判断非空
        if(JsonUtil.isBlank(contentString))
        {
            return null;
        }

        //生成对象
        NotifyEvent notifyEvent=null;
        // Malformed JSON yields null through JsonUtil's Class overload.
        notifyEvent=JsonUtil.fromJson(contentString, NotifyEvent.class);
        return  notifyEvent;
    }

    //获取私信消息内容
    public static ImEvent getPrivateImEvent(ImMessage privateImMessage)
    {
        //判断类型
        if(privateImMessage.getType()!= ImMessage.TYPE_MY_PRIVATE)
        {
            // Only TYPE_MY_PRIVATE messages are parsed, into the same ImEvent type used for room
            // messages.
            return null;
        }

        //消息文本内容
        String eventString= privateImMessage.getContent();

        //判断非空
        if(JsonUtil.isBlank(eventString))
        {
            return null;
        }

        //生成对象
        ImEvent imEvent=null;
        // Malformed JSON yields null through JsonUtil's Class overload.
        imEvent=JsonUtil.fromJson(eventString, ImEvent.class);
        return  imEvent;
    }



    //试着从通知携带的数据集合取值
    public static <T> T getEventData(NotifyEvent notifyEvent,String key,Class<T> cls)
    {
        T result = null;
        try
        {
            // A null notifyEvent or a null data map throws inside the try and ends as null.
            Map<String, String> data = notifyEvent.getData();
            boolean hasValue = data.containsKey(key);
            if (!hasValue)
            {
                return result;
            }
            // Each value is itself JSON: a stored "5" read with Integer.class gives 5, and a key
            // mapped to null gives null.
            result = JsonUtil.fromJson(data.get(key),cls);
        }
        catch (Exception e)
        {
            result = null;
        }
        return result;
    }



    //货币类型名称
    public static String getCoinTypeName(int coinType)
    {
        // Codes 0 to 12, 100 and 101 have their own names; any other code falls to the default
        // name.
        String name="";
        switch (coinType)
        {
            case 0:
                name="豆币";
                break;
            case 1:
                name="阳光";
                break;
            case 2:
                name="豆宝";
                break;
            case 3:
                name="游戏币";
                break;
            case 4:
                name="金钱";
                break;
            case 5:
                name="门票";
                break;
            case 6:
                name="豆角";
                break;
            case 7:
                name="花";
                break;
            case 8:
                name="人气值";
                break;
            case 9:
                name="豆粉";
                break;
            case 10:
                name="牛仔收入";
                break;
            case 11:
                name="贡豆";
                break;
            case 12:
                name="视频豆";
                break;
            case 100:
                name="牛币";
                break;
            case 101:
                name="荣耀值";
                break;
            default:
                name="豆角活波";
                break;
        }
        return name;
    }

}
