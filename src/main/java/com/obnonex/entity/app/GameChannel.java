/*
 * Serializable channel record tied to a game by gameId, with Lombok-generated accessors.
 */
package com.obnonex.entity.app;

import lombok.Data;

import java.io.Serializable;

@Data
public class GameChannel implements Serializable {
    private int id;
    private String name;
    private int gameId;
}
