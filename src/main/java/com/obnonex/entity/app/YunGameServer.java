/*
 * Holds one server record: its id, code, name, description, a service fee that may be null, and
 * the games grouped under it.
 */
package com.obnonex.entity.app;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class YunGameServer implements Serializable {

    /**
     * 自增Id
     */
    private int id;

    /**
     * 标识code
     */
    private String code;

    /**
     * 描述
     */
    private String des;

    /**
     * 名字
     */
    private String name;

    /**
     * 服务费
     */
    private Integer cost;

    /**
     * 游戏组合信息
     */
    private List<Game> games;
}
