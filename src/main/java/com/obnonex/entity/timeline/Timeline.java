/*
 * Timeline entry identified by id, user and time that carries a blog post and a shared post, plus
 * the fields it inherits from Resource.
 */
package com.obnonex.entity.timeline;

import com.obnonex.entity.Resource;
import com.obnonex.entity.action.Share;

import java.io.Serializable;

import lombok.Data;

@Data
public class Timeline extends Resource implements Serializable {
    private String id;    // 资源id
    private long uid;    // 用户id
    private long time;         // 时间

    /** 动态 */
    private Blog blog;
    /** 帖子分享 */
    private Share share;    // 可以获取帖子分享对象的内容
}
