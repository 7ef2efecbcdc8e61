/*
 * Lombok data holder for a video: its URL, poster, text, tag ids, size, uploader user id and
 * creation time.
 */
package com.obnonex.entity.timeline;

import java.util.List;

import lombok.Data;

/**
 * 视频
 */
@Data
public class Video {
    private String id;
    private String url;
    private String poster;
    private String content;
    private String title;
    private List<Integer> tagIds;
    private long size;


    private long uid;       // 上传者的用户id
    private long timeCreate;
}
