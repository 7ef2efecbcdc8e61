// Stand-in for Picasso's NetworkPolicy flags (disk-cache and offline rules for a download).
package com.squareup.picasso;

public enum NetworkPolicy {
	NO_CACHE(1), NO_STORE(1 << 1), OFFLINE(1 << 2);

	final int index;

	NetworkPolicy(int index) { this.index = index; }

	public static boolean shouldReadFromDiskCache(int policy) { return (policy & NO_CACHE.index) == 0; }

	public static boolean shouldWriteToDiskCache(int policy) { return (policy & NO_STORE.index) == 0; }

	public static boolean isOfflineOnly(int policy) { return (policy & OFFLINE.index) != 0; }
}
