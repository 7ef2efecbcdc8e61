/*
 * Places one overlay on a media item as a rectangle given by x, y, width and height, with a target
 * type and a shape.
 */
package com.obnonex.entity.media;

import lombok.Data;

/**
 * Patch
 */
@Data
public class MediaPatch {

    //Type
    public static final int TYPE_QR_CODE = 0;
    public static final int TYPE_USER_HEARD = 1;
    public static final int TYPE_AGENT_HEARD = 2;

    //Shape
    public static final int SHAPE_SQURAE = 0;
    public static final int SHAPE_CICLE = 1;

    private int id;
    private float x;
    private float y;
    private float width;
    private float height;
    /**
     * Stored as a float, though Media ids are ints.
     */
    private float mediaId;

    /**
     * Holds one of the TYPE_ values; shape holds one of the SHAPE_ values.
     */
    private int targetType;
    private int shape;
}
