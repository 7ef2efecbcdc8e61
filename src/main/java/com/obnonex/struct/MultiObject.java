package com.obnonex.struct;

import lombok.Data;
import lombok.Setter;

/**
 * Holds up to five untyped values tagged by type.
 */
@Data
public class MultiObject
{
    /**
     * Lombok keeps this getter and does not generate getType.
     */
    public int getType()
    {
        return type;
    }
    
    @Setter
    private int type;
    
    @Setter
    private Object obj1;
    
    @Setter
    private Object obj2;
    
    @Setter
    private Object obj3;
    
    @Setter
    private Object obj4;
    
    @Setter
    private Object obj5;
}
