/*
 * Describes one media item with its URL, poster, text, size, link target, display position and
 * group, plus the patches placed over it.
 */
package com.obnonex.entity.media;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class Media implements Serializable{

    //PositionId
    public final static int POSITION_UTU = 1;
    public final static int POSITION_ATU = 2;
    public final static int POSITION_ATA = 3;
    public final static int POSITION_UTATU = 4;

    //type
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_MUSIC = 1;
    public static final int TYPE_VIDEO = 2;

    private int id;
    /**
     * Holds one of TYPE_IMAGE, TYPE_MUSIC or TYPE_VIDEO.
     */
    private int type;
    private String mediaUrl;
    private String poster;
    private String title;
    private String info;
    /**
     * An int, so sizes above Integer.MAX_VALUE cannot be held.
     */
    private int mediaSize;

    private String targetUrl;
    private String cname;
    /**
     * Holds a Media POSITION_ value, numbered from 1.
     */
    private int position;
    private int groupId;

    private List<MediaPatch> mediaPatches;
}
