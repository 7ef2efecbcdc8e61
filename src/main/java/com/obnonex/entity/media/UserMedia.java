/*
 * Serializable Lombok data record tying a user id to one media entry and a time.
 */
package com.obnonex.entity.media;

import java.io.Serializable;

import lombok.Data;

/**用户媒体（头衔和交易券）
 */
@Data
public class UserMedia implements Serializable {
    private String id;

    /**
     * 具体媒体
     */
    private int mediaId;

    private long time;

    private long uid;
}
