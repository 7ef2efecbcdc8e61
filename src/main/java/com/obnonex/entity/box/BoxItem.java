/*
 * Serializable link from a box to one ware, holding boxId, wareId, a proportion and the referenced
 * Ware object.
 */
package com.obnonex.entity.box;

import com.obnonex.entity.medium.Ware;
import lombok.Data;

import java.io.Serializable;

@Data
public class BoxItem implements Serializable {

	private int id;
	private int boxId;
	private int wareId;
	private int proportion;
	/**
	 * Set apart from wareId, so the two can disagree.
	 */
	private Ware ware;

	public int getId() {
		return id;
	}

	public int getBoxId() {
		return boxId;
	}

	public int getWareId() {
		return wareId;
	}

	public int getProportion() {
		return proportion;
	}

	public Ware getWare() {
		return ware;
	}

}
