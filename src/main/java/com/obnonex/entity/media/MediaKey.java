/*
 * Carries a media key with its CDN token, host, suffix, owner uid and time; equality ignores the
 * inherited Resource fields.
 */
package com.obnonex.entity.media;

import com.obnonex.entity.Resource;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Description: 获取媒体Key
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class MediaKey extends Resource implements Serializable{

    private String cdnToken;
    private String host;
    private String key;
    private String suffix;
    private long uid;
    private long time;

}
