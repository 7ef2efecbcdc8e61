/*
 * Serializable holder of a single invite count.
 */
package com.obnonex.entity.activity;

import java.io.Serializable;

import lombok.Data;

@Data
public class InviteMediumCount implements Serializable {

    private int count;

}
