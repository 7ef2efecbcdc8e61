/*
 * A comment on a target with text, images, a score and a targetUid, and equality compares only
 * these four fields.
 */
package com.obnonex.entity.action;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 评论的数据类
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class Comment extends BaseAction implements Serializable {

    private String content;
    private List<String> images;
    private float score;
    private long targetUid;


}
