/*
 * Serializable room notification with a type, a room id and a string map of data. getLong and
 * getInt read numbers from that map and never throw.
 */
package com.obnonex.entity.chat;

import java.io.Serializable;
import java.util.Map;

import lombok.Data;

@Data
public class NotifyEvent implements Serializable {

    private int type;
    private String roomId;
    private Map<String, String> data;

    public int getInt(String key) {
        // Casts the long, so values outside int range wrap, e.g. 4294967297 gives 1.
        return (int) getLong(key);
    }

    /** 0 when the key is missing or not a number */
    public long getLong(String key) {
        String value = data == null ? null : data.get(key);
        try {
            // The value is trimmed first, so " 42 " reads as 42, while "4.2" fails to parse and
            // gives 0.
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

}
