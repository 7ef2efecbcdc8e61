/*
 * Defines an ORMLite-persisted message row with Lombok-generated accessors, both constructors,
 * equals and hashCode. Every column starts as an empty string, zero or false, and integer
 * constants name the source and status codes.
 */
package com.obnonex.data.database.dbClass;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@DatabaseTable
public class table_msg_data implements Serializable
{
    private static final long serialVersionUID = 1L;

    @SuppressWarnings("unused")
    public static final int FROM_SYSTEM_NOTICE = 1;
    @SuppressWarnings("unused")
    public static final int FROM_USER_CHAT = 2;
    @SuppressWarnings("unused")
    public static final int FROM_LOOK_HOMEPAGE = 3;
    @SuppressWarnings("unused")
    public static final int FROM_BLOG_MESSAGE = 4;
    @SuppressWarnings("unused")
    public static final int FROM_BLOG_PRAISE = 5;
    @SuppressWarnings("unused")
    public static final int FROM_ROOM_CHAT = 6;

    @SuppressWarnings("unused")
    public static final int STATUS_SENDOK = 1;
    @SuppressWarnings("unused")
    public static final int STATUS_RECEIVED = 1 << 8;
    /**
     * Evaluates to 17 because << binds before |, so it sets the same low bit as STATUS_SENDOK plus
     * bit 4; STATUS_RECEIVED is 256 and STATUS_FAILED is 4096.
     */
    @SuppressWarnings("unused")
    public static final int STATUS_READOK = 1 | 1 << 4;
    @SuppressWarnings("unused")
    public static final int STATUS_FAILED = 1 << 12;

    @DatabaseField
    String ownerUid = "";
    @DatabaseField
    String userid = "";
    @DatabaseField
    long time = 0;
    @DatabaseField
    boolean isSender = false;
    @DatabaseField
    boolean isRead = false;
    @DatabaseField
    String content = "";
    @DatabaseField
    int sourceFrom = 0;
    @DatabaseField
    String extern = "";
    @DatabaseField
    String obj = "";
    @DatabaseField
    String arg1 = "";
    @DatabaseField
    String arg2 = "";
    @DatabaseField
    String arg3 = "";

    /**
     * Matches only on ownerUid, userid and time, ignoring content and every other column, unlike
     * the Lombok equals; a null argument or a null ownerUid here throws NullPointerException.
     */
    public boolean compareTo(table_msg_data data){
        return ownerUid.equals(data.ownerUid) && userid.equals(data.userid) && time == data.time;
    }
}
