/*
 * Groups media items under a title and one of three positions, and holds the Media list itself.
 */
package com.obnonex.entity.media;

import java.util.List;

import lombok.Data;

/**
 * Group
 */
@Data
public class MediaGroup {
    public final static int POSITION_GAME_HERO = 0;
    public final static int POSITION_GAME_DEFAULT = 1;
    public final static int POSITION_AGENT_FANS_HELPER = 2;

    private int id;
    private String title;
    /**
     * Uses this class's POSITION_ values numbered from 0, not those of Media.
     */
    private int position;

    private List<Media> medias;
}
