// Stand-in for Picasso's MemoryPolicy (skip the memory cache on read and/or write).
package com.squareup.picasso;

public enum MemoryPolicy {
	NO_CACHE(1), NO_STORE(1 << 1);

	final int index;

	MemoryPolicy(int index) { this.index = index; }
}
