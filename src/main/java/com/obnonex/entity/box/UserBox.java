/*
 * Per-user holder for one box, identified by boxId and uid, with a creation time and two int
 * counts; unlike Box it is not Serializable.
 */
package com.obnonex.entity.box;

import lombok.Data;

@Data
public class UserBox {

	private int boxId;
	private long uid;
	private long timeCreate;
	private int count;
	private int totalCount;

	public int getBoxId() {
		return boxId;
	}

	public long getUid() {
		return uid;
	}

	public long getTimeCreate() {
		return timeCreate;
	}

	public int getCount() {
		return count;
	}

	public int getTotalCount() {
		return totalCount;
	}

}
