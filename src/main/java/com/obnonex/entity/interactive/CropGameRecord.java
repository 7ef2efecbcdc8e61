/*
 * Lombok data holder for one user's game record, with times, result, medium and leader flag.
 */
package com.obnonex.entity.interactive;

import lombok.Data;

@Data
public class CropGameRecord {

    private String id;
    private long uid;
    private long timeStart;
    private long timeEnd;
    private int result;
    private int medium;
    private int mediumType;
    private boolean leader;
}
