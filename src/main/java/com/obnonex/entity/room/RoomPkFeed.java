/*
 * Pairs a hall room with PK rooms, with Lombok getters and setters only.
 */
package com.obnonex.entity.room;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

// 房间PK推荐位

@Getter
@Setter
public class RoomPkFeed implements Serializable {

	private Room hall; //中控大厅
	
	private List<Room> pkItems; //pk房间列表
}
