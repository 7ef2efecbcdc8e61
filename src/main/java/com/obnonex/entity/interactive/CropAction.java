/*
 * Holds only the add and remove member action codes, 0 and 1.
 */
package com.obnonex.entity.interactive;

public class CropAction {

    public static final int ACTION_ADD_MEMBER = 0;
    public static final int ACTION_REMOVE_MEMBER = 1;
}
