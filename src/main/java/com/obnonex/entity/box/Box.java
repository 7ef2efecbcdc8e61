/*
 * Serializable description of a box and the BoxItem entries it holds; Lombok @Data generates
 * setters, equals, hashCode and toString from every field.
 */
package com.obnonex.entity.box;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class Box implements Serializable {

	private int id;
	private String icon;
	private String name;
	private String info;
	private String url;
	private int medium;
	private int mediumType;
	/**
	 * getBoxItems returns this same list, not a copy, so a caller's changes show here.
	 */
	private List<BoxItem> boxItems;

	public int getId() {
		return id;
	}

	public String getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}

	public String getInfo() {
		return info;
	}

	public String getUrl() {
		return url;
	}

	public int getMedium() {
		return medium;
	}

	public int getMediumType() {
		return mediumType;
	}

	public List<BoxItem> getBoxItems() {
		return boxItems;
	}

}
