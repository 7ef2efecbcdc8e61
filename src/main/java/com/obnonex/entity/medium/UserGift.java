/*
 * Lombok data holder that extends LiveBill with identifier fields.
 */
package com.obnonex.entity.medium;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Equality ignores inherited LiveBill fields.
 */
@Data
@EqualsAndHashCode(callSuper=false)
public class UserGift extends LiveBill implements Serializable {
	private String id;
	private long actorId;
	private int giftId;
	
	private String serialId;
	private String roomId;
	private String pkId;

}
