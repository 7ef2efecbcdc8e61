/*
 * Video record keyed by uuid with poster and video URLs. Every field is a reference or boxed type,
 * so each can be null.
 */
package com.obnonex.entity.user;

import lombok.Data;

@Data
public class AgentVideo {
    private String uuid;
    private Long uid;
    private String poster;
    private String videoUrl;

    private Integer size;
    private Integer secondSize;
    private Long timeCreate;
}
