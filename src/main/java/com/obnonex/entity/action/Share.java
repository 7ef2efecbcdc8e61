/*
 * A share of a target with text, an integer destn and an embedded Blog, and equality ignores
 * inherited fields.
 */
package com.obnonex.entity.action;

import com.obnonex.entity.timeline.Blog;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = false)
@Data
public class Share extends BaseAction implements Serializable {

    private String content;
    private int destn;
    private Blog blog;

}
