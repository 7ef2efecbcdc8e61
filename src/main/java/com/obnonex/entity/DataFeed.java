/*
 * Pairs one value of generic type K with one of type V, with Lombok accessors.
 */
package com.obnonex.entity;

import java.io.Serializable;

import lombok.Data;

@Data
public class DataFeed<K, V> implements Serializable {

    private K k;
    private V v;

}
