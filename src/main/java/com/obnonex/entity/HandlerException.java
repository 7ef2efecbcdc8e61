/*
 * A checked exception that carries only a message, so callers must catch or declare it.
 */
package com.obnonex.entity;

import java.io.Serializable;

public class HandlerException  extends Exception implements Serializable {
    private static final long serialVersionUID = 1L;

    public HandlerException(String message) {
        super(message);
    }
}
