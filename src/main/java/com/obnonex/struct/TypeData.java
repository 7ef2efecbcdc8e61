/*
 * Serializable holder pairing an int type with untyped data and tag payloads, built through the
 * all-arguments constructor.
 */
package com.obnonex.struct;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class TypeData implements Serializable {
    private int type = 0;
    private Object data = null;
    private Object tag = null;

    @Override
    public String toString() {
        return String.format("%s %s %s",type+"",data+"",tag+"");
    }
}
