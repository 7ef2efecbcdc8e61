// Stand-in for Picasso's MemoryPolicy under its obfuscated name n.
package com.squareup.picasso;

public enum n {
	NO_CACHE(1), NO_STORE(1 << 1);

	final int index;

	n(int index) { this.index = index; }
}
