package com.obnonex.data;

import com.obnonex.entity.chat.ImEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * 即时通讯事件
 */
public class ImEventCache {

    private static ImEventCache instance;
    private final int maxEventsPerKey = 20;//消息数量

    public static ImEventCache getInstance() {
        if (instance == null) {
            synchronized (ImEventCache.class) {
                if (instance == null) {
                    instance = new ImEventCache();
                }
            }
        }
        return instance;
    }

    private ImEventCache() {
    }

    //消息缓存（按照业务保存）
    private Map<String, String> messages = new HashMap<String, String>();

    //即时通讯业务状态(业务类型同messages)
    private Map<String, Boolean> enabledFlags = new HashMap<String, Boolean>();

    //未读消息数
    private Map<String, Integer> unreadCounts = new HashMap<String, Integer>();

    //即时通讯事件(业务类型同messages)
    private Map<String, Vector<ImEvent>> events = new HashMap<String, Vector<ImEvent>>();

    /**
     * Returns the live map, so changes made by callers affect addEvent and isEnabled.
     */
    public Map<String, Boolean> getEnabledFlags() {
        return enabledFlags;
    }

    /**
     * null when no event has been recorded for the context.
     */
    public Vector<ImEvent> getEvents(String context) {
        return events.get(context);
    }

    /**
     * Events are kept only for a context already registered through setMessageState; otherwise the
     * event is dropped.
     */
    public void addEvent(String context, ImEvent event) {
        Boolean flag = enabledFlags.get(context);
        if (flag == null) {
            return;
        }

        Vector<ImEvent> events = this.events.get(context);
        if (events == null) {
            events = new Vector<ImEvent>();
            events.add(event);
            this.events.put(context, events);
        } else {
            events.add(event);
        }

        // Keeps at most 20 events per context by dropping the oldest; one add exceeds the cap by
        // at most one, so one removal suffices.
        if (events.size() > maxEventsPerKey) {
            events.remove(0);
        }

        Boolean status = isEnabled(context);

        int unreadCount = 0;
        // status is non-null here because of the check at the top; unread counts grow only while
        // the context is disabled.
        if (status == null || !status) {//监听中，未读数量保持为零
            Integer count = unreadCounts.get(context);
            if (count == null) {
                unreadCount = 1;
                unreadCounts.put(context, unreadCount);
            } else {
                unreadCount = count;
                unreadCount++;
                unreadCounts.remove(context);
                unreadCounts.put(context, unreadCount);
            }
        }
    }

    //指定业务IM是否开启
    public Boolean isEnabled(String context) {
        return enabledFlags.get(context);
    }

    //获取指定业务IM消息
    public String getMessage(String context) {
        return messages.get(context);
    }

    //设置指定业务IM的消息与状态
    public void setMessageState(String context, String message, boolean flag) {
        messages.put(context, message);

        if (enabledFlags.get(context) != null) {
            enabledFlags.remove(context);
        }
        enabledFlags.put(context, flag);

        // Enabling clears this context's unread count; disabling leaves it to grow with each new
        // event.
        if (flag) {
            Integer count = unreadCounts.get(context);
            if (count != null) {
                unreadCounts.remove(context);
            }
        }
    }

    //获取所有业务未读消息数 
    public Integer getTotalUnreadCount() {
        int total = 0;
        for (Map.Entry<String, Integer> entry : unreadCounts.entrySet()) {
            if (entry.getValue() != null) {
                total += entry.getValue();
            }
        }
        return total;
    }

    //指定业务的未读消息数
    public Integer getUnreadCount(String context) {
        // Missing or null counts read as 0.
        for (Map.Entry<String, Integer> entry : unreadCounts.entrySet()) {
            if (entry.getValue() != null) {
                if (entry.getKey().equals(context)) {
                    return entry.getValue();
                }
            }
        }
        return 0;
    }

    //清空未读消息数
    public void clearUnreadCounts() {
        unreadCounts.clear();
    }

    //清空消息缓存
    public void clearEvents() {
        events.clear();
    }
}
