/*
 * Checks whether an int array holds nothing but zeros.
 */
package com.obnonex.tools;

public class ArrayUtils {
    /** True when every element is 0 (e.g. all permissions granted); true for an empty array. */
    public static boolean isAllZero(int[] values) {
        // A null array also counts as all zero, and the loop stops at the first non-zero value.
        if (values != null) {
            for (int v : values) {
                if (v != 0) {
                    return false;
                }
            }
        }
        return true;
    }
}
