// Stand-in for Picasso's Callback (real onSuccess/onError, obfuscated a/b; override either name).
package com.squareup.picasso;

public interface Callback {
	default void onSuccess() { a(); }

	default void onError() { b(); }

	default void a() { onSuccess(); }

	default void b() { onError(); }
}
