/*
 * Serializable bean carrying a code, uid, nullable targetId, count, annotation and time, with
 * Lombok deriving accessors, equality and toString from all six fields.
 */
package com.obnonex.entity.user;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode
@ToString
@Setter
@Getter
public class UserSocialRecord implements Serializable {

	private String code;
	private long uid;
	private Long targetId;
	private int count;
	private String annotation;
	private long time;

}
